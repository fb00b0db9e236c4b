/*
 * Computes, for one ship node that receives stock by transfer from a procurement node, the dynamic
 * ship dates that node can offer on each day. loadShipDate gathers the procurement node's ship
 * times for a day, using the transfer schedule's cut-offs when any exist and otherwise that node's
 * own dynamic ship dates. Each time is run through transit time to get the earliest ship-node ship
 * time, then back to the latest procurement ship time that still meets it. The results are grouped
 * by ship-node day and stored in the inherited range. Two values carry across calls: a memoized
 * cut-off flag and the latest effective-until timestamp, which links each new ship date to the one
 * before it.
 */
package com.pelmevel.omp.business.promising.dynamicShipDates.shipDateCache;

import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.omp.business.order.transferschedule.OMPTransferScheduleDateCalculatorImpl;
import com.pelmevel.omp.business.promising.dynamicShipDates.OMPDynamicShipDate;
import com.pelmevel.omp.business.promising.dynamicShipDates.OMPDynamicShipDateCalculator;
import com.pelmevel.omp.business.promising.dynamicShipDates.OMPDynamicShipDateRange;
import com.pelmevel.shared.dbclasses.YFS_Node_Transfer_ScheduleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Node_Transfer_Schedule_OverrideDBHome;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Calendar_Shift;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.util.YSCBestPathLine;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeSet;

public class OMPProcurementShipDateCache extends OMPShipDateCache
{
    private static final YFCLogCategory cat = YFCLogCategory.instance(OMPProcurementShipDateCache.class);
    
    /**
     * Fixed line passed to the best-path address lookup, since this calculation has no real order
     * line; it returns a single space for item, product class and UOM, and "1" for the line id.
     */
    private static class OMPProcurementShipDateLine implements YSCBestPathLine
    {

        /*
         * (non-Javadoc)
         * 
         * @see com.pelmevel.shared.ysc.util.YSCBestPathLine#getItem_Id()
         */
        @Override
        public String getItem_Id()
        {
            return " ";
        }

        /*
         * (non-Javadoc)
         * 
         * @see com.pelmevel.shared.ysc.util.YSCBestPathLine#getLineId()
         */
        @Override
        public String getLineId()
        {
            return "1";
        }

        /*
         * (non-Javadoc)
         * 
         * @see com.pelmevel.shared.ysc.util.YSCBestPathLine#getProduct_Class()
         */
        @Override
        public String getProduct_Class()
        {
            return " ";
        }

        /*
         * (non-Javadoc)
         * 
         * @see com.pelmevel.shared.ysc.util.YSCBestPathLine#getUom()
         */
        @Override
        public String getUom()
        {
            return " ";
        }
    }
    
    /**
     * One stateless instance shared by every cache of this type.
     */
    private static final OMPProcurementShipDateLine oBestPathLine = new OMPProcurementShipDateLine();
    
    private final String sDeliveryMethod;
    private final String sProcureFromNode;
    /**
     * Largest effective-until seen so far across all loadShipDate calls on this instance; it is
     * never reset, so later days build on earlier ones.
     */
    private YTimestamp tsLastEffectiveDate = null;
    /**
     * Null until hasTransferScheduleCutOff first runs; after that it holds the answer for the life
     * of the instance.
     */
    private Boolean bHasCutOffs = null;

    public OMPProcurementShipDateCache(String sInvOrg, String sShipNode, String sProcurementNode, String sDelMethod)
    {
        super(sInvOrg, sShipNode);
        sDeliveryMethod = sDelMethod;
        sProcureFromNode = sProcurementNode;
    }
    
    /**
     * The base updateCachedShipDates calls this once per day, in ascending order and under its
     * lock, so the effective-date chain moves forward in time.
     */
    @Override
    protected void loadShipDate(YFSContext ctx, YDate date)
    {
        cat.beginTimer("loadDynamicShipmentDateForProcurement");
        cat.debug("Calculating for ShipNode (%s) for %s", shipNodeKey, date);
        
        YFCDataBuf oDataBuf = new YFCDataBuf();
        oDataBuf.append("EnterpriseCode", sInventoryOrganizationCode);
            
        // Carrier service from the enterprise's system rules, used to find the transfer path when
        // no other service is given.
        String sDefaultCarrierServiceCode = YFSRuleManager.getSystemRules(ctx, oDataBuf, "ORDER", "DEFAULT_CARRIER_SERVICE_FOR_TRANSFER");

        
        // True only when the ship node's flag is exactly "Y"; both transit calculations below
        // receive it.
        boolean bUseShipNodeEndOfShift = YFCCommon.equals("Y", YCPFactory.getInstance().getShipNode(ctx, shipNodeKey).getUse_End_Of_Shift_Time());
                                                          
        // Address and transit data for the leg from the procurement node to this ship node; every
        // calculation below reuses it.
        YCPAddressData oTransferData = YSCFactory.getCache(ctx).getAddressData(ctx,oBestPathLine, sInventoryOrganizationCode,sProcureFromNode,shipNodeKey, null, sDefaultCarrierServiceCode, true, null);
        
        Map<YDate, Set<OMPDynamicShipDate>> mapShipNodeShipDates = new HashMap<YDate, Set<OMPDynamicShipDate>>();
        
        // Returns the procurement times in ascending order when cut-offs are used (TreeSet), or in
        // the calculator's order otherwise.
        Collection<YTimestamp> colProcurementShipDates = getProcurementShipmentDates(ctx, oTransferData, date);
        
        // Looks only at dates already in the cache, because this day's new dates are added to the
        // range after the loop.
        OMPDynamicShipDate previousShipDate = determinePreviousDynamicShipDate(date);
        
        for (YTimestamp procurementDate : colProcurementShipDates)
        {
            // When procurement ships on the given day, what is the earliest day the ship node may
            // ship the order?
            //
            YTimestamp tsShipNodeShipDate = YFSTransitTimeAndDateCalculator.getEarliestShipTSForFinalNodeGivenTransferShipTS(ctx, oTransferData, procurementDate, bUseShipNodeEndOfShift, null);

            // Determine the latest procurement shipment time that still allows the ship node
            // to ship on or before that date
            //
            YTimestamp tsProcurementShipDate = YFSTransitTimeAndDateCalculator.getLatestShipTSForOnOrBeforeShipTSOfFinalNode(ctx, oTransferData, tsShipNodeShipDate, bUseShipNodeEndOfShift);
            
            OMPDynamicShipDate oShipDateDueToProcurement = new OMPDynamicShipDate(tsShipNodeShipDate, getLastEffectiveDateForProcureFromNode(ctx), tsProcurementShipDate, shipNodeKey, sProcureFromNode, previousShipDate);
            
            // The key is the ship-node day, which can fall after the requested day once transit
            // time is added, so one call may add dates to later days.
            Set<OMPDynamicShipDate> setDates = mapShipNodeShipDates.get(tsShipNodeShipDate.getYDate());
            if(null == setDates)
            {
                setDates =new HashSet<OMPDynamicShipDate>();                          
                mapShipNodeShipDates.put(tsShipNodeShipDate.getYDate(), setDates);
            }
            
            setDates.add(oShipDateDueToProcurement);
            
            cat.debug("Created new dynamic shipment date, ProcurementNode=%s, ProcurementShipmentDate=%s, ShipNodeShipDate=%s, DynamicShipDate=%s", sProcureFromNode, tsProcurementShipDate, tsShipNodeShipDate, oShipDateDueToProcurement);
                
            setLastEffectiveDateForProcureFromNode(oShipDateDueToProcurement.getEffectiveUntilDate());
            previousShipDate = oShipDateDueToProcurement; // keep track of the previous date in case we need it
        }
        
        // Adding whole sets per day after the loop keeps determinePreviousDynamicShipDate from
        // seeing dates created by this same call.
        OMPDynamicShipDateRange oRange = getCachedShipDateRange();
        for(Map.Entry<YDate, Set<OMPDynamicShipDate>> entry : mapShipNodeShipDates.entrySet())
        {
            oRange.addShipDatesForDay(entry.getKey(), entry.getValue());
        }
        
        cat.endTimer("loadDynamicShipmentDateForProcurement");
    }

    /**
     * Takes the last ship date cached for the day before or the current day; when that sub-range
     * is empty, last() throws NoSuchElementException and null is returned.
     */
    private OMPDynamicShipDate determinePreviousDynamicShipDate(YDate dateCurrent) {
        // grab the calculated dynamic ship dates for the node
        //
        
        try
        {
            OMPDynamicShipDateRange oRange = getCachedShipDateRange();
            OMPDynamicShipDate previous = (OMPDynamicShipDate)oRange.getSubRange(YDate.newDate(dateCurrent, -1),  dateCurrent).getAllShipDates().last();
            
            return previous;
        }
        catch (NoSuchElementException e)
        {
            return null;
        }
    }

    /**
     * Walks through one day and collects every procurement ship timestamp that falls on it.
     */
    private Collection<YTimestamp> getProcurementShipmentDates(YFSContext ctx, YCPAddressData oData, YDate date)
    {
        cat.beginTimer("getProcurementShipmentDates");
        Collection<YTimestamp> colResults = null;
        if (hasTransferScheduleCutOff(ctx))
        {
            // TreeSet sorts the timestamps and drops a result that the loop finds twice.
            colResults = new TreeSet<YTimestamp>();
            YFS_Calendar oProcurementShippingCalendar = YCPFactory.getCache(ctx).getShipNode(ctx, sProcureFromNode).getShippingCalendar();
            int iHourlyOffset = 0;
            // The search starts at the beginning of the requested day.
            YTimestamp tsTest = date.getYTimestamp();
            
            // Runs while the test time is on the same day as date (date-only comparison).
            while(YFCDateUtils.EQ(tsTest, date, false))
            {
                YTimestamp tsResult = OMPTransferScheduleDateCalculatorImpl.getInstance().getNextShipTS(ctx, oData, tsTest, oProcurementShippingCalendar, true);
                
                // A next ship time on a later day ends the search for this day.
                if (YFCDateUtils.GT(tsResult, date, false)) 
                    break;
                
                colResults.add(tsResult);
                
                /*
                 * If the next ship time is the test time itself, move on to the next whole hour
                 * from the start of the day; otherwise continue just after the time found.
                 */
                if(YFCDateUtils.EQ(tsTest, tsResult, true))
                {
                    // For example, if the test time is 00:00 and the result is also 00:00, the
                    // offset becomes 1 and the next test is 01:00; this guarantees progress when
                    // the calculator keeps returning its input.
                    YTimestamp yTimestamp = date.getYTimestamp();
                    tsTest = YTimestamp.newTimestamp(yTimestamp, (++iHourlyOffset) * 60 * 60);
                    // increment iHourlyOffset by one hour.
                }
                else
                {
                    // Moves one second past the result (the unit that 60*60 treats as an hour
                    // above), so the same time is not found again, and resyncs the hour offset
                    // from the start of the day.
                    tsTest = YTimestamp.newTimestamp(tsResult, 1);
                    iHourlyOffset = YFCDateUtils.diffInHours(date, tsTest);
                }
            }
        } else
        {
            cat.debug("Getting dynamic shipment dates for ProcurementNode (%s) for %s", oData.getShipNode(), date);
            // Uses the procurement node's own ship dates for delivery method "SHP" over the single
            // day date..date, keeping each one's maximum shipment time.
            Collection<OMPDynamicShipDate> colProcurementShipDateObjects =  OMPDynamicShipDateCalculator.getInstance().getDynamicShipmentDatesForNode(ctx, oData.getShipNode(), sInventoryOrganizationCode,"SHP", date, date);
            
            colResults = new ArrayList<YTimestamp>(colProcurementShipDateObjects.size());
            for (OMPDynamicShipDate oDynamicDate : colProcurementShipDateObjects)
            {
                colResults.add( oDynamicDate.getMaxShipmentDate() );
            }
        }
                
        cat.debug("%s Sorted ShipDates (%s): %s", oData.getShipNode(), colResults.size(),colResults);
        cat.endTimer("getProcurementShipmentDates");
        
        return colResults;
    }
    
    /**
     * Checks the weekly transfer schedule from the procurement node to the ship node for any
     * non-void weekday cut-off, then checks the override table's CUT_OFF_TIME only if none was
     * found.
     */
    private boolean hasTransferScheduleCutOff(YFSContext ctx)
    {
        if(null == bHasCutOffs)
        {
            PLTQueryBuilder qry = new PLTQueryBuilder(YFS_Node_Transfer_ScheduleDBHome.getInstance(), true);
            
            qry.appendString("FROM_NODE", "=", sProcureFromNode)
                .appendAND()
                .appendString("TO_NODE", "=", shipNodeKey)
                .appendAND()
                .appendOpenParenthesis()
                    .appendNotVoid("SUNDAY_CUT_OFF_TIME")
                    .appendOR()
                    .appendNotVoid("MONDAY_CUT_OFF_TIME")
                    .appendOR()
                    .appendNotVoid("TUESDAY_CUT_OFF_TIME")
                    .appendOR()
                    .appendNotVoid("WEDNESDAY_CUT_OFF_TIME")
                    .appendOR()
                    .appendNotVoid("THURSDAY_CUT_OFF_TIME")
                    .appendOR()
                    .appendNotVoid("FRIDAY_CUT_OFF_TIME")
                    .appendOR()
                    .appendNotVoid("SATURDAY_CUT_OFF_TIME")
                .appendCloseParenthesis();
                
            
            // A non-null result from selectWithWhere is treated as "at least one matching row".
            bHasCutOffs = null != YFS_Node_Transfer_ScheduleDBHome.getInstance().selectWithWhere(ctx, qry);
            if(!bHasCutOffs)
            {
                qry = new PLTQueryBuilder(YFS_Node_Transfer_Schedule_OverrideDBHome.getInstance(), true);
                
                qry.appendString("FROM_NODE", "=", sProcureFromNode)
                    .appendAND()
                    .appendString("TO_NODE", "=", shipNodeKey)
                    .appendAND()
                    .appendNotVoid("CUT_OFF_TIME");
                bHasCutOffs = null != YFS_Node_Transfer_Schedule_OverrideDBHome.getInstance().selectWithWhere(ctx, qry);
            }
        }
        return bHasCutOffs;
    }

    /**
     * Keeps the maximum, so an earlier effective-until never moves the chain back.
     */
    private void setLastEffectiveDateForProcureFromNode(YTimestamp effectiveUntilDate)
    {
        if(null == tsLastEffectiveDate || YFCDateUtils.GT(effectiveUntilDate, tsLastEffectiveDate, true))
        {
            tsLastEffectiveDate = effectiveUntilDate;
        }
    }
    
    private YTimestamp getLastEffectiveDateForProcureFromNode(YFSContext ctx )
    {
        return null == tsLastEffectiveDate ? YTimestamp.getLowTimestamp() : tsLastEffectiveDate;
    }

    /**
     * The override of loadShipDate never calls this, because ship dates here come from procurement
     * timing rather than calendar shifts; the base loadShipDate is the caller.
     */
    @Override
    protected List<YFS_Calendar_Shift> getShiftsForDOW(YFSContext ctx, YDate date)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString()
    {
        return "OMPProcurementShipDateCache [sDeliveryMethod=" + sDeliveryMethod + ", sProcureFromNode=" + sProcureFromNode + ", shipNodeKey=" + shipNodeKey + ", sInventoryOrganizationCode=" + sInventoryOrganizationCode
                + "]";
    }
    
   
    
}
