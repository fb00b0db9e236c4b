package com.pelmevel.omp.business.promising.dynamicShipDates.shipDateCache;

import com.pelmevel.omp.business.promising.dynamicShipDates.OMPDynamicShipDateRange;
import com.pelmevel.shared.dbi.YFS_Calendar_Shift;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.List;

/**
 * Caches and maintains data that is used in OMPDynamicShipDateRange calculations. This can include calendar data, transfer schedule data and resource pool data.
 */
public abstract class OMPShipDateCache
{

    private static YFCLogCategory         cat              = YFCLogCategory.instance(OMPShipDateCache.class);
    private OMPDynamicShipDateRange       shipDates        = null;
    protected String                      shipNodeKey      = null;
    protected String                      sInventoryOrganizationCode = null;

    /*
     * Prevent using the default constructor
     */
    private OMPShipDateCache()
    {
        // do nothing
    }

    protected OMPShipDateCache(String invOrg, String sShipNode)
    {
        this();
        sInventoryOrganizationCode = invOrg;
        shipNodeKey = sShipNode;
        shipDates = new OMPDynamicShipDateRange(sShipNode);
    }

    /**
     * Obtains all cached ship dates.
     * 
     * @return Cached ship dates.
     */
    public OMPDynamicShipDateRange getCachedShipDateRange()
    {
        return shipDates;
    }

    /**
     * Shift information for each day
     * 
     * @param ctx
     * @param date
     * @return shifts for the given day
     */
    protected abstract List<YFS_Calendar_Shift> getShiftsForDOW(YFSContext ctx, YDate date);
    
    /**
     * Adds any ship dates that do not exist in the cache for any ship date that falls
     * between startDate and endDate (inclusive).
     * @param ctx YFSContext
     * @param startDate First day of ship dates to add to the cache.
     * @param endDate Last day of ship dates to add to the cache.
     */
    public synchronized void updateCachedShipDates(YFSContext ctx, YDate startDate, YDate endDate)
    {
        // Resumes after the last day already computed, so repeated calls only load days that are
        // new. When the cache is empty or lags startDate, it starts at startDate.
        YDate computeStart = shipDates.getLatestDate();
        if (computeStart == null || computeStart.before(startDate))
            computeStart = startDate;
        else
            // if greater than or equal, start with the next day AFTER the latest date calculated
            computeStart = YDate.newDate(computeStart, 1);
        
        if (cat.isDebugEnabled())
            cat.debug("New days to calculate: " + YFCDoubleUtils.max(computeStart.diffDays(endDate) + 1, 0.0));
        
        // Loads each day in turn and includes endDate. Subclasses chain each day to the dates
        // already cached for the previous day, so the days must be loaded in ascending order.
        for (YDate currentDay = computeStart; currentDay.lte(endDate); currentDay = YDate.newDate(currentDay, 1))
        {
            loadShipDate(ctx, currentDay);
        }

        // Records endDate even when no day was loaded, for example when endDate is before the
        // computed start.
        shipDates.setLatestDate(endDate);

        cat.debug("removing dates before %s or %s", startDate, ctx.getDBDate());
        
        // Evicts dates before the earlier of startDate and the database date. A request that
        // starts in the past keeps its days, and older dates are dropped.
        getCachedShipDateRange().removeAllBefore(YFCDateUtils.LT(startDate, ctx.getDBDate(), false) ? startDate : ctx.getDBDate().getYDate());
    }

    /**
     * Calculate effective shipment dates. For the given date, identify all dynamic shipment dates using the shift list.
     * 
     * @param ctx
     *            context to be applied when caching ship dates
     * @param date
     *            date to be calculated and cached
     */
    protected synchronized void loadShipDate(YFSContext ctx, YDate date)
    {
        // The false flag is passed unchanged to the range. Subclasses with no shift model override
        // this method.
        shipDates.addShipDatesForShiftList(date, getShiftsForDOW(ctx, date), false);
    }

}
