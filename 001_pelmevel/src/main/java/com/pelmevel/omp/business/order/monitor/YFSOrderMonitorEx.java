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
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.common.YCPMonitorRulesManager;
import com.pelmevel.ycp.monitor.YCPMonitorConsolidationHandler;
import com.pelmevel.ycp.monitor.YCPMonitorRuleEvaluator;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.util.YFCCommon;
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

/**
 * This class implements the 'monitor' method for the OrderMonitorEx object
 *
 */
public class YFSOrderMonitorEx implements YFSDatabaseTypes,YFSStatusDefns,OMPErrorCodes,YFSConsts,YFSErrors,YFSAPILiterals,YFSTransactionEvents,YFSRulesDefn {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderMonitorEx.class);
	
	public YFSOrderMonitorEx() {
		cat.debug("YFSOrderMonitorEx");
	}
	
	/**
	 * This API needs to accept a Map with the Entries<br>
	 * 1. OrderHeaderKey (String)
	 *
	 * This API does not return a result.
	 *
	 * Sample usage: monitorOrder(ctx, oArgBuff)
	 *
	 */
	public void monitorOrder(YFSContext ctx, Map argBuf) {
		cat.beginTimer("monitorOrder");
		// Loads the order, runs auto-cancel, evaluates the monitor rules and saves the result. All
		// of this must happen before the update so the new Next_Alert_Ts and the cleared
		// auto-cancel date are stored together.
		try {
			String sOrderHeaderKey = (String) argBuf.get("OrderHeaderKey");
			
			// The order header is fetched with "WAIT", and its status list, schedules and holds
			// are read by the steps that follow.
			YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(ctx, "", "", sOrderHeaderKey, "WAIT", null);
			
			populateOrder(ctx, oOrder);
			
			ProcessAutoCancel(ctx, oOrder);
			
			monitorOrder(ctx, oOrder);
			
			try {
				YFS_Order_HeaderDBHome.getInstance().update(ctx, oOrder);
			} catch (YFCException e) {
				// A failed update is rethrown only when the order still exists. If the row is
				// gone, the order simply dropped out of the monitoring set and the failure is
				// ignored.
				YFS_Order_Header oCkOrder = 
						YFS_Order_HeaderDBHome.getInstance().selectWithPK(ctx, sOrderHeaderKey);
				//It's possible that orders could have dropped out of the monitoring
				//set as soon as this set was fetched. So it's ok if this fails with
				//a NULL. The order would have been dropped from the NEXT_ALERT_TS<=CURRENTDB_TS set.
				if (oCkOrder != null) {
					throw e;
				}
			}
		} finally {
			cat.endTimer("monitorOrder");
		}
	}
	
	/**
	 * This api loads all the child objects
	 * @param oOrder
	 */
	private void populateOrder(YFSContext ctx, YFS_Order_Header oOrder) {
		// Schedules and holds must be pushed onto the order before monitoring, because the
		// hold-type lookups and the data providers read them from the loaded objects.
		oOrder.pushSchedulesToOrderLine(ctx);
		oOrder.pushOrderHolds(ctx);
	}
	private void ProcessAutoCancel(YFSContext ctx, YFS_Order_Header oOrder) {
		// Does nothing when no auto-cancel date is set or the date is still in the future.
		if (!YFCCommon.isVoid(oOrder.getAuto_Cancel_Date())) {
			YTimestamp currentTime = YTimestamp.newTimestamp(ctx.getDBDate());
			if (currentTime.gte(oOrder.getAuto_Cancel_Date(), false)) {
				//raise event
				YFSEventManager oEventManager = new YFSEventManager();
				boolean bEventRequired = oEventManager.isRaiseEventReqd(ctx, "ORDER_MONITOR_EX", "ON_AUTO_CANCEL");
				if (bEventRequired) {
					YFSOrderMonitorXMLProvider oXMLProvider = new YFSOrderMonitorXMLProvider();
					YFCDocument outDoc = oXMLProvider.getAutoCancelEventDocument(ctx, oOrder, "ORDER_MONITOR_EX", "ON_AUTO_CANCEL");
					oEventManager.raiseEvent(ctx, oOrder.getOrderHeaderBuf(ctx),
							outDoc, "ORDER_MONITOR_EX", "ON_AUTO_CANCEL",
					null);
					// The date is cleared only when the event was actually raised. If the event is
					// not configured, the date stays set and keeps pulling Next_Alert_Ts forward
					// on every run.
					oOrder.setAuto_Cancel_Date(YTimestamp.getNullTimestamp());
				}
			}
		}
	}
	/**
	 * Loop through different release status in each order and get the rules for the
	 * order and any sub-rules using chained rules.
	 * @param oOrder
	 */
	private void monitorOrder(YFSContext ctx, YFS_Order_Header oOrder) {
		Map oPipelineRules = new HashMap();
		YCPMonitorConsolidationHandler oHandler= new YCPMonitorConsolidationHandler();
		oHandler.setXMLFormatter(new YFSOrderMonitorXMLProvider());
		// This starting value is overwritten by process() below.
		YTimestamp nextAlertTs = YTimestamp.getHighTimestamp();
		List lstStatus = oOrder.getStatusCollection();
		YTimestamp currentTime = YTimestamp.newTimestamp(ctx.getDBDate());
		YFSOrderMonitorUserExitProvider oUEProvider = new YFSOrderMonitorUserExitProvider();

		for (Iterator it=lstStatus.iterator();it.hasNext();) {
			//each master order for each release status has multiple orders for each hold type
			//so get the rules for each hold type separately. This will help us maintain the
			//criteria table simple
			YFS_Order_Release_Status oSt = (YFS_Order_Release_Status) it.next();
			// Rules are looked up by pipeline, enterprise and order create date. The
			// oPipelineRules map is passed along but is not read by the lookup.
			List oRules = getRulesForPipeline(ctx, oPipelineRules,
					oSt.getPipeline_Key(), oOrder.getEnterprise_Code(), oOrder.getCreatets());
			for (Iterator ruleIt=oRules.iterator();ruleIt.hasNext();) {
				YFS_Monitor_Rule oRule = (YFS_Monitor_Rule) ruleIt.next();
				// A rule tied to a hold type gets one evaluator per applicable hold, counting both
				// line holds and header-level holds. If the status has no such holds, the rule
				// adds no evaluator at all.
				if (!YFCCommon.isVoid(oRule.getHold_Type_Key())) {
					List oOrderHoldTypeList = getHoldTypeListForOrderStatus(oOrder, oSt);
					for (Iterator oHoldIter=oOrderHoldTypeList.iterator();oHoldIter.hasNext();) {
						YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type)oHoldIter.next();
						YFSOrderMonitorDataProvider oDp = new YFSOrderMonitorDataProvider(oSt,oOrderHoldType);
						YCPMonitorRuleEvaluator oEval = new YCPMonitorRuleEvaluator(ctx, oRule, oDp,currentTime,oUEProvider);
						oHandler.addEvaluator(oEval);
					}
				} else {
					YFSOrderMonitorDataProvider oDp = new YFSOrderMonitorDataProvider(oSt,null);
					YCPMonitorRuleEvaluator oEval = new YCPMonitorRuleEvaluator(ctx, oRule, oDp,currentTime,oUEProvider);
					oHandler.addEvaluator(oEval);
				}
			}
		}
		
		//process will raise alert if needed
		nextAlertTs = oHandler.process(ctx);
		
		// An auto-cancel date earlier than the rule-driven time wins. For example, a rule time of
		// 10:00 and an auto-cancel date of 09:00 give a Next_Alert_Ts of 09:00, so the order is
		// picked up again in time to auto-cancel.
		if (!YFCCommon.isVoid(oOrder.getAuto_Cancel_Date())) {
			//if there is an auto cancel date, use it as next alert ts if it is earlier
			if (nextAlertTs.gt(oOrder.getAuto_Cancel_Date(), false))
				nextAlertTs = oOrder.getAuto_Cancel_Date();
		}
		oOrder.setNext_Alert_Ts(nextAlertTs);
	}

	/**
	 * This api computes the rules set up for pipeline and order organization
	 * @param oEnv
	 * @param oPipelineRules
	 * @param sPipelineKey
	 * @param sOrgCode
	 * @param sOrderDate
	 * @return
	 */
	private List getRulesForPipeline(YFSContext oEnv, Map oPipelineRules, String sPipelineKey,
			String sOrgCode, YTimestamp sOrderDate) {
			List colMonitorRules = YCPMonitorRulesManager.getInstance()
										.getMonitoringRules(oEnv, sOrgCode, "ORDER_MONITOR",sPipelineKey,
												sOrderDate);
			return colMonitorRules;
	}

	/**
	 * This method accepts a Map which contains the following<br>
	 * 1. NumRecordsToBuffer (String)<br>
	 * This return a list of Order Key's.
	 * Sample Invocation: getOrdersForMonitoring(ctx, eKey, oMap, sLastOrderKey)
	 */
	public List getOrdersForMonitoring(YFSContext ctx, String eKey, Map argBuf, String sLastOrderKey) {
		cat.beginTimer("getOrdersForMonitoring");
		List colOrders = new ArrayList();
		if(YFCLogManager.verboseEnabled)
			cat.verbose("Parameters :" + eKey);
		
		String sNumTasksToBuffer = (String)argBuf.get("NumRecordsToBuffer");
		// Defaults to 5000 rows. A non-numeric NumRecordsToBuffer throws NumberFormatException.
		int iNumTasksToBuffer = 5000;
		if (!YFCUtils.isVoid(sNumTasksToBuffer)) {
			iNumTasksToBuffer = (new Integer(sNumTasksToBuffer)).intValue();
		}
		PLTQueryBuilder sSQLStmnt = getOrdersForMonitoringWhereClause(ctx, eKey, argBuf, sLastOrderKey);
		Set oSet = new HashSet();
		oSet.add("OrderHeaderKey");
		// Only ORDER_HEADER_KEY is selected, so the returned headers carry just their keys.
		colOrders = YFS_Order_HeaderDBHome.getInstance().listWithWhere(ctx, sSQLStmnt, iNumTasksToBuffer, oSet);
		cat.endTimer("getOrdersForMonitoring");
		return colOrders;
	}
	
	public PLTQueryBuilder getOrdersForMonitoringWhereClause(YFSContext ctx, String eKey, Map argBuf, String sLastOrderKey) {
		String sDocType = (String) argBuf.get("DocumentType");
		PLTQueryBuilder sSQLStmnt = new PLTQueryBuilder();
		sSQLStmnt.appendString("ORDER_CLOSED", "=", "N");
		// Picks only open orders whose next alert time is due by the database clock. An order that
		// moves past this window between fetch and update is the case tolerated in monitorOrder.
		sSQLStmnt.appendAND().appendYDate("NEXT_ALERT_TS", "<=", ctx.getDBDate());
		// A void enterprise key leaves the query open to all enterprises. DocumentType, however,
		// is always filtered, even when it is null.
		if (!YFCUtils.isVoid(eKey))
			sSQLStmnt.appendAND().appendString("ENTERPRISE_KEY", "=", eKey);
		sSQLStmnt.appendAND().appendString("DOCUMENT_TYPE", "=", sDocType);
		// Keyset paging: the ascending ORDER_HEADER_KEY order, combined with "> last key", lets
		// the next batch start where the previous batch ended.
		if (!YFCUtils.isVoid(sLastOrderKey)) {
			sSQLStmnt.appendAND().appendString("ORDER_HEADER_KEY", ">", sLastOrderKey);
		}
		sSQLStmnt.appendOrderBy(" ORDER BY ORDER_HEADER_KEY ");
		cat.debug("*************sSQLStmnt: " +  sSQLStmnt.getReadableWhereClause());
		return sSQLStmnt;
	}
	
	public static YFCDataBuf getConditionBuf(YFSContext ctx, YFS_Order_Header oOrder,
			YFS_Order_Release oOrderRelease, YFS_Order_Line oOrderLine, YFS_Order_Line_Schedule oToSchedule) {
		YFCDataBuf oBuf = oOrder.getOrderHeaderBuf(ctx);
		// The order line is required and must not be null. The schedule and release are optional,
		// and a release with a void key is skipped.
		oOrderLine.getOrderLineBuf(ctx,oBuf);
		if (oToSchedule != null) {
			oToSchedule.getOrderLineScheduleBuf(ctx, oBuf);
		}
		
		if (oOrderRelease != null && !YFCUtils.isVoid(oOrderRelease.getOrder_Release_Key())) {
			oOrderRelease.getOrderReleaseBuf(ctx, oBuf);
		}
		return oBuf;
	}
	
	/**
	 * This api added order line order hold type list and order hold type list(without any line key) 
	 * @param oOrder
	 * @param oSt
	 * @return
	 */
	private List getHoldTypeListForOrderStatus(YFS_Order_Header oOrder, YFS_Order_Release_Status oSt) {
		// The copy keeps the header-level holds below from being added to the line's own list.
		List oOrderHoldTypeList = new ArrayList(oSt.getOrderLine()
				.getOrderHoldTypeList());
		List oMasterHoldTypeList = oOrder.getOrderHoldTypeList();
		for(Iterator oIter=oMasterHoldTypeList.iterator();oIter.hasNext();) {
			YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type)oIter.next();
			// Only holds with no line key apply to every line. Holds that belong to other lines
			// are left out.
			if (YFCUtils.isVoid(oOrderHoldType.getOrder_Line_Key())) {
				oOrderHoldTypeList.add(oOrderHoldType);
			}
		}
		return oOrderHoldTypeList;
	}
}
