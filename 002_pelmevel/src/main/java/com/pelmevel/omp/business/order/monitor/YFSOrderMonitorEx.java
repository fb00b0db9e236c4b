/*
 * Monitors an order by checking configured monitor rules against each of its status records, then
 * stores on the order header the earliest time it needs to be checked again. The public
 * monitorOrder loads the header, with or without a row lock depending on a property. It attaches
 * schedules and holds to the lines, raises an auto-cancel event once the auto-cancel date has
 * passed, and collects one rule evaluator per status, rule and, for hold rules, hold type into a
 * consolidation handler. getOrdersForMonitoring and its where-clause builder select open orders
 * that are due, in key order, one batch at a time. getConditionBuf merges order, line, schedule
 * and release data into one buffer.
 */
package com.pelmevel.omp.business.order.monitor;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbi.YFS_Monitor_Rule;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.util.YCPStageRolloutUtils;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.common.YCPMonitorRulesManager;
import com.pelmevel.ycp.monitor.YCPMonitorConsolidationHandler;
import com.pelmevel.ycp.monitor.YCPMonitorRuleEvaluator;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({ "rawtypes", "unused", "unchecked" })
public class YFSOrderMonitorEx implements YFSDatabaseTypes, YFSStatusDefns,
    OMPErrorCodes, YFSConsts, YFSErrors, YFSAPILiterals, YFSTransactionEvents,
    YFSRulesDefn
{
    
    // Shared by all instances and used for the timers around the two public entry points.
    private static YFCLogCategory cat =
        YFCLogCategory.instance(YFSOrderMonitorEx.class);
    
    public YFSOrderMonitorEx()
    {
        cat.debug("YFSOrderMonitorEx");
    }
    
    // Reads OrderHeaderKey from argBuf, runs the monitor steps and writes the header back. The
    // steps must run in this order: ProcessAutoCancel may clear the auto-cancel date, and the
    // private monitorOrder then uses whatever date remains to cap the next alert time.
    public void monitorOrder(YFSContext ctx, Map argBuf)
    {
        
        cat.beginTimer("monitorOrder");
        try
        {
            String sOrderHeaderKey =
                (String) argBuf.get("OrderHeaderKey");
            YFS_Order_Header oOrder = null;
            // When the property is true, the header is read without a lock while rules are
            // evaluated, and a locked copy is fetched only just before the update.
            boolean bNOLOCK =
                YFCConfigurator.getInstance().getBooleanProperty(
                    "yfs.order.monitor.nolock", false);
            if (bNOLOCK)
            {
                oOrder =
                    YFSSuperOrderManager.getOrderHeader(ctx, "", "",
                        sOrderHeaderKey,
                        "NO_LOCK", null);
                
            }
            else
            {
                oOrder =
                    YFSSuperOrderManager.getOrderHeader(ctx, "", "",
                        sOrderHeaderKey,
                        "WAIT", null);
            }
            populateOrder(ctx, oOrder);
            ProcessAutoCancel(ctx, oOrder);
            monitorOrder(ctx, oOrder);
            if (bNOLOCK)
            {
                // reload the order with a lock and carry over the computed dates
                YTimestamp auto_Cancel_Date = oOrder.getAuto_Cancel_Date();
                YTimestamp next_Alert_Ts = oOrder.getNext_Alert_Ts();
                // Only the two dates computed in this run are copied onto the locked copy, so no
                // other value changed on the unlocked object reaches the update.
                oOrder =
                    YFS_Order_HeaderDBHome.getInstance()
                        .selectWithPKForUpdWait(ctx, sOrderHeaderKey);
                oOrder.setAuto_Cancel_Date(auto_Cancel_Date);
                oOrder.setNext_Alert_Ts(next_Alert_Ts);
            }
            try
            {
                oOrder.update();
            }
            catch (YFCException e)
            {
                // When the update fails, the header is read again, and the error is rethrown only
                // if the row still exists, so an order removed during monitoring ends without an
                // error.
                YFS_Order_Header oCkOrder =
                    YFS_Order_HeaderDBHome.getInstance().selectWithPK(ctx,
                        sOrderHeaderKey);
                if (oCkOrder != null)
                {
                    throw e;
                }
            }
        }
        finally
        {
            cat.endTimer("monitorOrder");
        }
    }
    
    // Loads schedules and holds onto the order before monitor rules are evaluated against its
    // status records.
    private void populateOrder(YFSContext ctx, YFS_Order_Header oOrder)
    {
        oOrder.pushSchedulesToOrderLine(ctx);
        oOrder.pushOrderHolds(ctx);
    }
    
    /**
     * Raise event if auto-cancel required
     * 
     * @param ctx
     * @param oOrder
     */
    private void ProcessAutoCancel(YFSContext ctx, YFS_Order_Header oOrder)
    {
        // A void auto-cancel date means no auto-cancel is pending, and nothing happens.
        if (!YFCCommon.isVoid(oOrder.getAuto_Cancel_Date()))
        {
            YTimestamp currentTime =
                YTimestamp.newTimestamp(ctx.getDBDate());
            if (currentTime.gte(oOrder.getAuto_Cancel_Date(), false))
            {
                YFSEventManager oEventManager = new YFSEventManager();
                boolean bEventRequired =
                    oEventManager.isRaiseEventReqd(ctx,
                        "ORDER_MONITOR_EX", "ON_AUTO_CANCEL");
                // The date is cleared only when the event is raised, so if the event is not
                // configured the date stays and is checked again on each run.
                if (bEventRequired)
                {
                    YFSOrderMonitorXMLProvider oXMLProvider =
                        new YFSOrderMonitorXMLProvider();
                    YFCDocument outDoc =
                        oXMLProvider.getAutoCancelEventDocument(ctx, oOrder,
                            "ORDER_MONITOR_EX", "ON_AUTO_CANCEL");
                    oEventManager.raiseEvent(ctx,
                        oOrder.getOrderHeaderBuf(ctx), outDoc,
                        "ORDER_MONITOR_EX", "ON_AUTO_CANCEL", null);
                    // Clearing the date keeps the event from being raised again and stops the date
                    // from capping the next alert time.
                    oOrder.setAuto_Cancel_Date(YTimestamp.getNullTimestamp());
                }
            }
        }
    }
    
    // Read once when the class is loaded, so a change to the property takes effect only after a
    // restart.
    static boolean skipBackorderedRec =
        YFCConfigurator.getInstance().getBooleanProperty(
            "yfs.skip.boStatus.records", false);
    
    private void monitorOrder(YFSContext ctx, YFS_Order_Header oOrder)
    {
        Map oPipelineRules = new HashMap();
        YCPMonitorConsolidationHandler oHandler =
            new YCPMonitorConsolidationHandler();
        oHandler.setXMLFormatter(new YFSOrderMonitorXMLProvider());
        YTimestamp nextAlertTs = YTimestamp.getHighTimestamp();
        List lstStatus = oOrder.getStatusCollection();
        YTimestamp currentTime =
            YTimestamp.newTimestamp(ctx.getDBDate());
        YFSOrderMonitorUserExitProvider oUEProvider =
            new YFSOrderMonitorUserExitProvider();
        for (Iterator it = lstStatus.iterator(); it.hasNext();)
        {
            YFS_Order_Release_Status oSt =
                (YFS_Order_Release_Status) it.next();
            // skip backordered status records when configured
            if (skipBackorderedRec && oSt.getStatus().startsWith("1400"))
            {
                continue;
            }
            // Rules are looked up for each status by the pipeline of that status, the order's
            // enterprise and the order's creation time.
            List oRules =
                getRulesForPipeline(ctx, oPipelineRules, oSt.getPipeline_Key(),
                    oOrder.getEnterprise_Code(), oOrder.getCreatets());
            for (Iterator ruleIt = oRules.iterator(); ruleIt.hasNext();)
            {
                YFS_Monitor_Rule oRule =
                    (YFS_Monitor_Rule) ruleIt.next();
                // A hold rule gets one evaluator per hold type that applies to the status's line.
                // If there are no such holds, the rule adds nothing for this status.
                if (!YFCCommon.isVoid(oRule.getHold_Type_Key()))
                {
                    List oOrderHoldTypeList =
                        getHoldTypeListForOrderStatus(oOrder, oSt);
                    for (Iterator oHoldIter = oOrderHoldTypeList.iterator(); oHoldIter
                        .hasNext();)
                    {
                        YFS_Order_Hold_Type oOrderHoldType =
                            (YFS_Order_Hold_Type) oHoldIter.next();
                        YFSOrderMonitorDataProvider oDp =
                            new YFSOrderMonitorDataProvider(oSt,
                                oOrderHoldType);
                        YCPMonitorRuleEvaluator oEval =
                            new YCPMonitorRuleEvaluator(ctx, oRule, oDp,
                                currentTime, oUEProvider);
                        oHandler.addEvaluator(oEval);
                    }
                }
                else
                {
                    // A rule without a hold type gets exactly one evaluator for the status, with
                    // no hold type.
                    YFSOrderMonitorDataProvider oDp =
                        new YFSOrderMonitorDataProvider(oSt, null);
                    YCPMonitorRuleEvaluator oEval =
                        new YCPMonitorRuleEvaluator(ctx, oRule, oDp,
                            currentTime, oUEProvider);
                    oHandler.addEvaluator(oEval);
                }
            }
        }
        // The handler returns the next alert time across all evaluators. If the auto-cancel date
        // is earlier, it replaces that time, so the order is selected again by the cancel date.
        // For example, a next alert on the 10th with auto-cancel on the 5th stores the 5th.
        nextAlertTs = oHandler.process(ctx);
        if (!YFCCommon.isVoid(oOrder.getAuto_Cancel_Date())
            && nextAlertTs.gt(oOrder.getAuto_Cancel_Date(), false))
            nextAlertTs = oOrder.getAuto_Cancel_Date();
        oOrder.setNext_Alert_Ts(nextAlertTs);
    }
    
    // Asks the rules manager for ORDER_MONITOR rules of the given organization and pipeline,
    // passing the order date through to it.
    private List getRulesForPipeline(YFSContext oEnv, Map oPipelineRules,
        String sPipelineKey, String sOrgCode, YTimestamp sOrderDate)
    {
        List colMonitorRules =
            YCPMonitorRulesManager.getInstance().getMonitoringRules(oEnv,
                sOrgCode, "ORDER_MONITOR", sPipelineKey, sOrderDate);
        return colMonitorRules;
    }
    
    // Returns at most NumRecordsToBuffer headers that are due for monitoring. To page through
    // them, a caller passes the largest key of the previous batch as sLastOrderKey to get the next
    // batch.
    public List getOrdersForMonitoring(YFSContext ctx, String eKey, Map argBuf,
        String sLastOrderKey)
    {
        cat.beginTimer("getOrdersForMonitoring");
        List colOrders = new ArrayList();
        if (cat.isVerboseEnabled())
        {
            cat.verbose("Parameters :" + eKey);
        }
        // fetch records in batches
        String sNumTasksToBuffer =
            (String) argBuf.get("NumRecordsToBuffer");
        int iNumTasksToBuffer = 5000; // default records to be fetched
        // used when argBuf has no value
        if (!YFCUtils.isVoid(sNumTasksToBuffer))
        {
            // A non-numeric NumRecordsToBuffer makes the Integer constructor throw
            // NumberFormatException.
            iNumTasksToBuffer = new Integer(sNumTasksToBuffer).intValue();
        }
        PLTQueryBuilder sSQLStmnt =
            getOrdersForMonitoringWhereClause(ctx, eKey, argBuf, sLastOrderKey);
        // explicitly fetch only Order Header Key
        Set oSet = new HashSet();
        oSet.add("OrderHeaderKey");
        //get required number of records
        colOrders =
            YFS_Order_HeaderDBHome.getInstance().listWithWhere(ctx, sSQLStmnt,
                iNumTasksToBuffer, oSet);
        cat.endTimer("getOrdersForMonitoring");
        return colOrders;
    }
    
    public PLTQueryBuilder getOrdersForMonitoringWhereClause(YFSContext ctx,
        String eKey, Map argBuf, String sLastOrderKey)
    {
        
        String sDocType =
            (String) argBuf.get("DocumentType");
        String sLeadTime = (String) argBuf.get("LeadTime");
        int iLeadTime = 1;
        if (!YFCUtils.isVoid(sLeadTime))
        {
            iLeadTime = new Integer(sLeadTime).intValue();
        }
        // The cutoff is the database date shifted by LeadTime times -60, where LeadTime defaults
        // to 1. Orders whose next alert time is at or before this cutoff are selected.
        YTimestamp nextAlertTs =
            YTimestamp.newTimestamp(ctx.getDBDate(),
                iLeadTime * -60);
        // Build the SQL statement
        PLTQueryBuilder sSQLStmnt = new PLTQueryBuilder();
        // Only open orders are considered. The enterprise condition is added only when eKey is
        // given.
        sSQLStmnt.appendString("ORDER_CLOSED", "=", "N");
        sSQLStmnt.appendAND().appendYDate("NEXT_ALERT_TS", "<=", nextAlertTs);
        if (!YFCUtils.isVoid(eKey))
        {
            sSQLStmnt.appendAND().appendString("ENTERPRISE_KEY", "=", eKey);
        }
        sSQLStmnt.appendAND().appendString("DOCUMENT_TYPE", "=", sDocType);
        if (!YFCUtils.isVoid(sLastOrderKey))
        {
            // The strict greater-than excludes the last order of the previous batch, so no order
            // is returned twice when paging.
            sSQLStmnt.appendAND().appendString("ORDER_HEADER_KEY", ">",
                sLastOrderKey);
        }
        // Adds the rollout version condition taken from argBuf to the same query.
        YCPStageRolloutUtils.appendRolloutVersionToQueryBuilder(argBuf,
            sSQLStmnt, true);
        // order by key so paging through with sLastOrderKey works
        sSQLStmnt
            .appendOrderBy(" ORDER BY ORDER_HEADER_KEY ");
        if (cat.isDebugEnabled())
        {
            cat.debug("*************sSQLStmnt: "
                + sSQLStmnt.getReadableWhereClause());
        }
        return sSQLStmnt;
    }
    
    // Builds the buffer from the header, then loads line data into it, then the schedule if one is
    // given, then the release only if it has a key. oOrderLine is always dereferenced, so it must
    // not be null.
    public static YFCDataBuf getConditionBuf(YFSContext ctx,
        YFS_Order_Header oOrder, YFS_Order_Release oOrderRelease,
        YFS_Order_Line oOrderLine, YFS_Order_Line_Schedule oToSchedule)
    {
        YFCDataBuf oBuf = oOrder.getOrderHeaderBuf(ctx);
        oOrderLine.loadOrderLineBuf(ctx, oBuf);
        if (oToSchedule != null)
            oToSchedule.getOrderLineScheduleBuf(ctx, oBuf);
        if (oOrderRelease != null
            && !YFCUtils.isVoid(oOrderRelease.getOrder_Release_Key()))
        {
            oOrderRelease.getOrderReleaseBuf(ctx, oBuf);
        }
        return oBuf;
    }
    
    // Copies the line's own hold types, so adding to the list leaves the line's list untouched. It
    // then appends order-level holds, which are those with a void line key, because such holds
    // apply to every line.
    private List getHoldTypeListForOrderStatus(YFS_Order_Header oOrder,
        YFS_Order_Release_Status oSt)
    {
        List oOrderHoldTypeList =
            new ArrayList(oSt.getOrderLine().getOrderHoldTypeList());
        List oMasterHoldTypeList = oOrder.getOrderHoldTypeList();
        for (Iterator oIter = oMasterHoldTypeList.iterator(); oIter.hasNext();)
        {
            YFS_Order_Hold_Type oOrderHoldType =
                (YFS_Order_Hold_Type) oIter.next();
            if (YFCUtils.isVoid(oOrderHoldType.getOrder_Line_Key()))
            {
                oOrderHoldTypeList.add(oOrderHoldType);
            }
        }
        return oOrderHoldTypeList;
    }
    
}
