/*
 * Implements OMPTransitTimeAndDateCalculator by forwarding every call unchanged to the matching
 * static method of YFSTransitTimeAndDateCalculator, which does the ship date, delivery date and
 * distance work.
 */
package com.pelmevel.omp.business.order;

import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.omp.OMPTransitTimeAndDateCalculator;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YCPTransitCalculationInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;

public class OMPTransitTimeAndDateCalculatorImpl implements OMPTransitTimeAndDateCalculator {

    public YTimestamp getEarliestShipTSForOnOrAfterDeliveryTS(YFSContext oEnv, YCPAddressData oData,
            YFS_Calendar shipCal, YFS_Calendar recvCal, YTimestamp deliveryTS, boolean endOfShiftBased) {
        return YFSTransitTimeAndDateCalculator.getEarliestShipTSForOnOrAfterDeliveryTS(oEnv, oData,
                shipCal, recvCal, deliveryTS, endOfShiftBased);
    }

    public YTimestamp getEarliestPossibleDeliveryTSFromShipTS(YFSContext oEnv, YCPAddressData oData,
            YFS_Calendar shipCal, YFS_Calendar recvCal, YTimestamp shipTS) {
        return YFSTransitTimeAndDateCalculator.getEarliestPossibleDeliveryTSFromShipTS(oEnv, oData,
                shipCal, recvCal, shipTS);
    }

    /**
     * The distance overloads take their inputs from a transit-calculation interface, from address
     * data, or from two coordinate pairs; the first two forward their argument as is.
     */
    public double getDistance(YFSContext oEnv, YCPTransitCalculationInterface oInterface) {
        return YFSTransitTimeAndDateCalculator.getDistance(oEnv, oInterface);
    }

    public double getDistance(YFSContext oEnv, YCPAddressData oData) {
        return YFSTransitTimeAndDateCalculator.getDistance(oEnv, oData);
    }

    /**
     * The Double arguments are unboxed with doubleValue before forwarding, so a null latitude or
     * longitude throws NullPointerException here.
     */
    public double getDistance(Double lat1, Double lon1, Double lat2, Double lon2) {
        return YFSTransitTimeAndDateCalculator.getDistance(lat1.doubleValue(), lon1.doubleValue(), lat2.doubleValue(), lon2.doubleValue());
    }

}
