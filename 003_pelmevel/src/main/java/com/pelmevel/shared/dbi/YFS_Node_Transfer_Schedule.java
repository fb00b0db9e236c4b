/*
 * Abstract transfer schedule entity whose subclasses compute next and previous ship timestamps and
 * dates against YFS_Calendar objects, earliest and latest ship times for a delivery bound, and
 * transit days, and test dates for working status and effective range.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Node_Transfer_ScheduleBase;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;

public abstract class YFS_Node_Transfer_Schedule extends
        YFS_Node_Transfer_ScheduleBase {

    public abstract YTimestamp getNextShipTS(YTimestamp input, YFS_Calendar destnCalendar, boolean foldDateIfShipDatePassed);
 
    public abstract YTimestamp getPrevShipTS(YTimestamp shipTS, YFS_Calendar calendar, boolean useNextShipDayAsBase);
    
    public abstract YDate getNextShipDate(YDate date, YFS_Calendar destnCalendar);
    
    public abstract YTimestamp getEarliestShipTSForDeliveryOnOrAfterDate(YTimestamp deliveryTimestamp);
    public abstract YTimestamp getLatestShipTSForDeliveryOnOrBeforeDate(YTimestamp deliveryTimestamp);
    
    /**
     * Returns a double, so a transit time need not be a whole number of days.
     */
    public abstract double getTransitDaysGivenShipDate(YTimestamp tsShipDate);
    
    public abstract boolean isDateWorking(YDate date);
    public abstract boolean isDateWithinEffectiveRange(YDate date);
}
