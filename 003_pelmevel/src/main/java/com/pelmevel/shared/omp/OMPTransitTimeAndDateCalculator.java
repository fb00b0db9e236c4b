package com.pelmevel.shared.omp;

import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YCPTransitCalculationInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;

/**
 * Interface to determine transit time and date.
 */
public interface OMPTransitTimeAndDateCalculator {


    /**
     * afterContext picks whether the returned ship time fits on or after the delivery time rather
     * than strictly at it.
     */
    public YTimestamp getEarliestShipTSForOnOrAfterDeliveryTS(YFSContext context, YCPAddressData toAddressData,
            YFS_Calendar deliveryCalendar, YFS_Calendar shipCalendar, YTimestamp deliveryTS, boolean afterContext
);

    /**
     * Works forward from the ship time, in the opposite direction to
     * getEarliestShipTSForOnOrAfterDeliveryTS.
     */
    public YTimestamp getEarliestPossibleDeliveryTSFromShipTS(YFSContext context, YCPAddressData toAddressData,
            YFS_Calendar shipFromCalendar, YFS_Calendar shipToCalendar, YTimestamp shipTS
);

    /**
     * The two endpoints come from the proxy.
     */
    public double getDistance(YFSContext context, YCPTransitCalculationInterface proxy);

	/**
	 * The endpoints come from a single address data object.
	 */
	public double getDistance(YFSContext context, YCPAddressData addressData);

    /**
     * Distance between two points given by latitude and longitude.
     * @param lat1
     * @param lon1
     * @param lat2
     * @param lon2
     * @return the distance
     */

	public double getDistance(Double lat1, Double lon1, Double lat2, Double lon2
);


}
