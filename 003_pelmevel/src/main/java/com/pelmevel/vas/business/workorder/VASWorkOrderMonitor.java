/*
 * Finds work orders whose next alert time has passed, runs monitor rules against one work order,
 * and saves the next alert time that results. getWorkOrdersForMonitoring builds a filtered query
 * ordered by work order key and reads a buffered batch; callers can pass the last key they saw to
 * read the next batch. doWorkOrderMonitoring loads one work order by key from the cache.
 * monitorWorkOrder then fetches the pipeline's rules and builds an evaluator for each rule, or one
 * per hold type for hold rules. It runs them all through a single consolidation handler and writes
 * the returned timestamp back to the work order.
 */
package com.pelmevel.vas.business.workorder;

import com.pelmevel.shared.dbclasses.YFS_Work_OrderDBHome;
import com.pelmevel.shared.dbi.YFS_Monitor_Rule;
import com.pelmevel.shared.dbi.YFS_Wo_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.common.YCPMonitorRulesManager;
import com.pelmevel.ycp.monitor.YCPMonitorConsolidationHandler;
import com.pelmevel.ycp.monitor.YCPMonitorRuleEvaluator;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VASWorkOrderMonitor {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(VASWorkOrderMonitor.class.getName());

	/**
	 * Returns at most NumRecordsToBuffer work orders from the criteria element, in ascending work
	 * order key order, that match the monitoring filter.
	 */
	public List getWorkOrdersForMonitoring(YFSContext oEnv,
			String sEnterpriseCode, String sDocType, String sNode,
			String sLastWorkOrderKey, YFCElement eCritElem) {
		cat.beginTimer("getWorkOrdersForMonitoring");

		PLTQueryBuilder qBldr = getWhereClauseWithOrderBy(oEnv,
				sEnterpriseCode, sDocType, sNode, sLastWorkOrderKey, eCritElem);

		String sNumTasksToBuffer = eCritElem.getAttribute("NumRecordsToBuffer");
		// Defaults to 5000 when the attribute is absent or void; a value such as "200" limits the
		// batch to 200 rows, and a non-numeric value makes the Integer constructor throw
		// NumberFormatException.
		int iNumTasksToBuffer = 5000;
		if (!YFCObject.isVoid(sNumTasksToBuffer))
			iNumTasksToBuffer = (new Integer(sNumTasksToBuffer)).intValue();

		List oWorkOrderList = YFS_Work_OrderDBHome.getInstance().listWithWhere(
				oEnv, qBldr, iNumTasksToBuffer);
		cat.endTimer("getWorkOrdersForMonitoring");
		return oWorkOrderList;
	}

	private PLTQueryBuilder getWhereClauseWithOrderBy(YFSContext oEnv,
			String sEnterpriseCode, String sDocType, String sNode,
			String sLastWorkOrderKey, YFCElement eCritElem) {
		PLTQueryBuilder qBldr = getWorkOrdersForMonitoringWhereClause(oEnv,
				sEnterpriseCode, sDocType, sNode, sLastWorkOrderKey, eCritElem);
		cat.debug(" WhereClause For getting WorkOrders For monitoring "
				+ qBldr.getReadableWhereClause());
		// Ordering by key lets callers page through: the next call passes the last key of this
		// batch, and the GT filter then continues after it.
		return qBldr.appendOrderBy("YFS_WORK_ORDER.WORK_ORDER_KEY");
	}

	public PLTQueryBuilder getWorkOrdersForMonitoringWhereClause(
			YFSContext oEnv, String sEnterpriseCode, String sDocType,
			String sNode, String sLastWorkOrderKey, YFCElement eCritElem) {
		YFCDocument workOrderDoc = YFCDocument
				.createDocument(YFS_Work_OrderDBHome.getInstance().getXMLName());
		YFCElement workOrderElem = workOrderDoc.getDocumentElement();
		workOrderElem.setAttribute("EnterpriseCode", sEnterpriseCode);
		// LE against the database date keeps only work orders whose next alert time is now or
		// earlier.
		workOrderElem.setAttribute("NextAlertTsQryType", "LE");
		workOrderElem.setDateTimeAttribute("NextAlertTs", oEnv.getDBDate());

		// With no last key, the query starts from the lowest key.
		if (!YFCObject.isVoid(sLastWorkOrderKey)) {
			workOrderElem.setAttribute("WorkOrderKeyQryType", "GT");
			workOrderElem.setAttribute("WorkOrderKey", sLastWorkOrderKey);
		}

		if (!YFCObject.isVoid(sDocType)) {
			workOrderElem.setAttribute("DocumentType", sDocType);
		}

		if (!YFCObject.isVoid(sNode)) {
			workOrderElem.setAttribute("NodeKey", sNode);
		}

		PLTQueryBuilder qBldr = YFS_Work_OrderDBHome.getInstance()
				.getWhereClausePS(workOrderElem);
		qBldr.appendWhereByDefault();
		cat.debug(" WhereClause For getting WorkOrders For monitoring "
				+ qBldr.getReadableWhereClause());
		return qBldr;
	}

	public void doWorkOrderMonitoring(YFSContext oEnv, YFCElement criteriaElem) {

		YTimestamp nextAlertTs = YTimestamp.getHighTimestamp();

		// The key comes from the WorkOrderKey attribute of the criteria; a missing record is only
		// logged, and nothing is updated.
		YFS_Work_Order oWorkOrder = VASFactory.getInstance().getCache(oEnv)
				.getWorkOrder(oEnv, criteriaElem.getAttribute("WorkOrderKey"),
						false);

		if (oWorkOrder != null) {
			monitorWorkOrder(oEnv, oWorkOrder);
		} else {
			cat.debug("No Work Order record found for the passed WorkOrder Key : "
					+ criteriaElem.getAttribute("WorkOrderKey"));
		}
	}

	/**
	 * Builds every evaluator for the work order before a single process call, so the handler sees
	 * all rules together and returns one timestamp.
	 */
	private void monitorWorkOrder(YFSContext ctx, YFS_Work_Order oWorkOrder) {

		Map oPipelineRules = new HashMap();
		YCPMonitorConsolidationHandler oHandler = new YCPMonitorConsolidationHandler();
		oHandler.setXMLFormatter(new VASWorkOrderMonitorXMLProvider());
		YTimestamp nextAlertTs = YTimestamp.getHighTimestamp();
		// All evaluators get the same current time, so each rule is measured against the same
		// instant.
		YTimestamp currentTime = YTimestamp.newTimestamp(ctx.getDBDate());

		VASWorkOrderMonitorUserExitProvider oUe = new VASWorkOrderMonitorUserExitProvider();
		VASWorkOrderMonitorDataProvider oDp = null;

		List oRules = getRulesForPipeline(ctx, oPipelineRules, oWorkOrder
				.getPipeline_Key(), oWorkOrder.getEnterprise_Code(), oWorkOrder
				.getCreatets());
		Iterator ruleIt = oRules.iterator();
		while (ruleIt.hasNext()) {
			YFS_Monitor_Rule oRule = (YFS_Monitor_Rule) ruleIt.next();
			YCPMonitorRuleEvaluator oEval = null;

			// A rule with a hold type key gets one evaluator per hold type on the work order, each
			// with its own data provider; if the work order has no hold types, that rule adds no
			// evaluator.
			if (!YFCCommon.isVoid(oRule.getHold_Type_Key())) {
				Iterator oHoldIter = oWorkOrder.getWorkOrderHoldTypeList()
						.iterator();
				while (oHoldIter.hasNext()) {
					YFS_Wo_Hold_Type oWorkOrderHoldType = (YFS_Wo_Hold_Type) oHoldIter
							.next();
					oDp = new VASWorkOrderMonitorDataProvider(oWorkOrder,
							oWorkOrderHoldType);
					oEval = new YCPMonitorRuleEvaluator(ctx, oRule, oDp,
							currentTime, oUe);
					oHandler.addEvaluator(oEval);
				}
			} else {
				// Rules without a hold type get a provider with no hold type paired to it.
				oDp = new VASWorkOrderMonitorDataProvider(oWorkOrder, null);
				oEval = new YCPMonitorRuleEvaluator(ctx, oRule, oDp,
						currentTime, oUe);
				oHandler.addEvaluator(oEval);
			}
		}
		// The handler's result replaces the high timestamp set above and is stored on the work
		// order even if no evaluator was added.
		nextAlertTs = oHandler.process(ctx);
		performWorkOrderUpdates(ctx, oWorkOrder, nextAlertTs);
	}

	/**
	 * Rules are looked up for the WORK_ORDER_MONITOR transaction by enterprise, pipeline key and
	 * the work order's creation timestamp.
	 */
	private List getRulesForPipeline(YFSContext oEnv, Map oPipelineRules,
			String sPipelineKey, String sOrgCode, YTimestamp sOrderDate) {
		List oMonitorRuleList = YCPMonitorRulesManager.getInstance()
				.getMonitoringRules(oEnv, sOrgCode,
						"WORK_ORDER_MONITOR", sPipelineKey,
						sOrderDate);
		return oMonitorRuleList;
	}

	/**
	 * Sets Next_Alert_Ts and writes it through update, so the next query's NextAlertTs filter
	 * picks the order up again at that time.
	 */
	private void performWorkOrderUpdates(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, YFCDate minNextAlertTs) {
		oWorkOrder.setNext_Alert_Ts(minNextAlertTs);
		oWorkOrder.update();
	}
}
