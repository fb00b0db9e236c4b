package com.pelmevel.vas.agent.server.purge;

import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_OrderDBHome;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.dbi.YFS_Wo_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Appt;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component_Tag;
import com.pelmevel.shared.dbi.YFS_Work_Order_Status_Audit;
import com.pelmevel.shared.dbi.YFS_Work_Order_Tag;
import com.pelmevel.shared.vas.struct.VASActivityDemandValidatorStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.vas.business.workorder.VASWorkOrderCommon;
import com.pelmevel.ycp.agent.server.purge.YCPTaskQueuePurgeAgent;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

/**
 * <br>
 * This purge agent is responsible completely for purging Work Order related
 * tables.<br>
 * <br>
 * 
 */
public class VASWorkOrderPurgeAgent extends YCPTaskQueuePurgeAgent {
	/**
	 * Category for logging
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(VASWorkOrderPurgeAgent.class.getName());

	/**
	 * This override performs the purging of the Work Order specifically.<br>
	 * <br>
	 * The algorithm is as follows:<br>
	 * <br>
	 * Get the work order associated with the task queue entry (from
	 * <i>document</i> which should be an <i>YFS_Task_Queue</i> element). If
	 * the work order cannot be retrieved, or it does not belong to this
	 * enterprise, then return immediately.<br>
	 * <br>
	 * Get the transaction for the work order and try to see if the work order
	 * can be purged for that particular transaction. The criteria are a) the
	 * purge lead days should have elapsed since the work order was last
	 * modified, b) the associated order or order lines should no longer be
	 * present, and c) the status of the work order should be one of the
	 * pickup statuses for the transaction, as specified in the pipeline
	 * definition.<br>
	 * <br>
	 * If the work order cannot be purged now, reschedule the task. Return
	 * immediately.<br>
	 * <br>
	 * If the work order can be purged now, then invoke the purge user exit and
	 * do the purging. Purging is done using the following sequence of calls.
	 * <ol>
	 * <li>
	 * <b>purgeActivityDemands</b></li>
	 * <li>
	 * <b>purgeWorkOrderStatusAudits</b></li>
	 * <li>
	 * <b>purgeWorkOrderDtls</b></li>
	 * <li>
	 * <b>purgeWorkOrderHoldTypeTables</b></li><li>
	 * The work order itself</li></ol>
	 * 
	 * 
	 * 
	 */
	public void purge(YFSEnvironment oEnv, Document executionMessage) {
		if (YFCLogUtil.isTimerEnabled())
			cat.beginTimer("purge");
		try {
			if (YFCLogManager.verboseEnabled)
				cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
						+ YFCLogUtil.toString(executionMessage));
			YFSContext oCtx = (YFSContext) oEnv;
			YFCElement oExecMessageElem = YFCDocument.getDocumentFor(
					executionMessage).getDocumentElement();
			YFS_Task_Queue oTaskQueue = YFS_Task_QueueDBHome.getInstance()
					.selectWithKey(oCtx, oExecMessageElem);
			// 1. Check if the entry can be found.
			if (YFCObject.isVoid(oTaskQueue))
				return;
			YFS_Work_Order oWorkOrder = (YFS_Work_Order) oTaskQueue
					.getDataObject();
			// 2. check if the Work Order can be found.
			if (YFCObject.isVoid(oWorkOrder)) {
				cat.debug("WorkOrder void");
				return;
			}
			// Work orders that belong to another enterprise are left untouched, and their task
			// queue entry is neither rescheduled nor completed by this agent.
			if (!YFCObject.equals(oWorkOrder.getEnterprise_Code(),
					getEnterpriseCode())) {
				cat.debug("oWorkOrder Not for this enterpise");
				cat.debug("Enterpise: " + oWorkOrder.getEnterprise_Code()
						+ ":;" + getEnterpriseCode());
				return;
			}
			String sTransactionKey = oTaskQueue.getTransaction_Key();
			// 3. check if the transaction of the given work order can be
			// found.
			YFS_Transaction oTransaction = YFS_TransactionDBHome.getInstance()
					.selectWithPK(oCtx, sTransactionKey);
			if (YFCObject.isVoid(oTransaction)) {
				// A missing transaction is treated as an error instead of a quiet return, because
				// without its id neither the pipeline pickup status check nor a reschedule is
				// possible.
				YFCException ex = VASWorkOrderCommon.createWorkOrderException(
						oWorkOrder, "YCP0063");
				ex.setAttribute("TransactionKey", sTransactionKey);
				throw ex;
			}
			// 4. check if the work order can be purged now - time, state etc. if not reschedule and return.
			if (!canWorkOrderBePurged(oCtx, oTransaction.getTranid(), oWorkOrder)) {
				/*for rescheduling no delegates are supposed to get executed.
				  So marking following two arguments as null	
				 */			
				if(!YFCObject.isVoid(oTaskQueue)) {
					// The new task date comes from the work order's last modify time, so the task
					// wakes up once the lead days since that change have passed, and not a fixed
					// time after this run.
					YFCDate tsNewTaskDate = getAvailableForPurgeDate(oWorkOrder.getModifyts());
					YTimestamp tNewTaskDate = YTimestamp.newTimestamp(tsNewTaskDate);
					// The true argument makes this a reschedule to tNewTaskDate rather than a
					// completion, so the task queue entry stays and is processed again later.
					YFSWorkFlowManager.registerProcessCompletion(oCtx, oTaskQueue, true, tNewTaskDate, null, null,false);
				}
				return;
			}
			cat.debug("WorkOrder is eligible for purge");
			// oWorkOrder has been found for deletion.Lock the direct object for update
			oWorkOrder = YFS_Work_OrderDBHome.getInstance()
					.selectWithPKForUpdWait(oCtx,
							oWorkOrder.getWork_Order_Key());
			String sWorkOrderKey = oWorkOrder.getWork_Order_Key();
			// 5. A WorkOrder has been found for purge. Invoke the purge user
			// exit to let an extended table be purged.
			PrgCallUE(oCtx, YFS_Work_Order.getTableCode(), sWorkOrderKey);
			// Now that the extended tables have been dealt with, get rid of the
			// rest of the data.
			// Purge objects which are referenced in this Work Order.
			purgeActivityDemands(oCtx, "Work_Order_Key", oWorkOrder);
			purgeWorkOrderStatusAudits(oCtx, "Work_Order_Key", oWorkOrder);
			// Order matters here. Status audits and their details are already gone, details are
			// deleted next, then hold types and their logs, and the work order row is deleted
			// last, after everything that refers to it.
			purgeWorkOrderDtls(oCtx, "Work_Order_Key", oWorkOrder);
			purgeWorkOrderHoldTypeTables(oCtx, "Work_Order_Key", oWorkOrder);
			// Finally delete the Work Order itself
			purge(oCtx, oWorkOrder);
			// Registering completion with false and no next date ends the task queue entry. This
			// is only reached after every delete above has returned, so a failure part way through
			// leaves the task in place.
			YFSWorkFlowManager.registerProcessCompletion(oCtx, oTaskQueue,
					false, null,null, null, false);
			YFCStatisticsContextFactory.getContext().addToStatistic(
					"NumWorkOrdersPurged", 1.0);
		} // try
		finally {
			if (YFCLogUtil.isTimerEnabled())
				cat.endTimer("purge");
		}
	} // purge

	/**
	 * This method checks if a work order can be purged based on whether the
	 * work order's associated order or order lines are still present, whether
	 * the work order's lead days have elapsed, and whether its status is a
	 * pickup status of the transaction.
	 * 
	 * 
	 * @param oCtx
	 *            Context for DB access.
	 * 
	 * @param sTransactionId
	 *            Transaction id used for the pipeline status check.
	 * 
	 * @param oWorkOrder
	 *            Work Order to check.
	 * 
	 * @return a boolean. true if the @oWorkOrder may be purged, false
	 *         otherwise.
	 */
	private boolean canWorkOrderBePurged(YFSContext oCtx, String sTransactionId, 
			YFS_Work_Order oWorkOrder) {
		cat.debug("canWorkOrderBePurged");
		// 1. Do a purge lead day check.
		if (!canBePurgedBasedOnLeadDays(oCtx, oWorkOrder.getModifyts()))
			return false;
		// 2. If the service item group is neither PS nor DS, the associated
		// order must already be in history; otherwise no order lines may remain.
		if (!YFCObject.isVoid(oWorkOrder.getService_Item_Group_Code())
				&& !(YFCObject.equals(oWorkOrder.getService_Item_Group_Code(),
				"PS")) && !(YFCObject.equals(oWorkOrder.getService_Item_Group_Code(),
				"DS"))) {
			// For groups other than PS and DS, a work order with no order header key, or whose
			// header can no longer be loaded, passes this check. Only a live header that is not in
			// history blocks the purge.
			if (!YFCCommon.isVoid(oWorkOrder.getOrder_Header_Key())
					&& oWorkOrder.getOrderHeader() != null
					&& !oWorkOrder.getOrderHeader().isHistory()) {
				cat.debug("WorkOrder cannot be purged since associated order is not purged.");
				return false;
			}
		}
		else {
			// PS and DS work orders, or ones with no service item group, are tied to order lines.
			// A null list counts the same as an empty one.
			List OrderLineList = oWorkOrder.getOrderLineList();
			if(OrderLineList != null && !OrderLineList.isEmpty()) {
				cat.debug("WorkOrder cannot be purged since oWorkOrder.getOrderLineList() is not empty. OrderLineList.size(): " + OrderLineList.size());
				return false;
			}
		}
		// Do a status check.
		if (YFSWorkFlowManager.isStatusInPipelinePickupTran(oCtx, oWorkOrder
				.getPipeline_Key(), sTransactionId, oWorkOrder
				.getStatus())) {
			cat.debug("WorkOrderCanBePurged");
			return true;
		}
		cat.debug("WorkOrderCannotBePurged");
		return false;
	}// canWorkOrderBePurged

	/**
	 * This method purges the Activity Demands of a given work order, as
	 * returned by the beforeDelete extension point, from the database.
	 * 
	 * @param oCtx
	 *            Context for DB calls.
	 * 
	 * @param sColumnName
	 *            The column name used for the logged where clause.
	 * 
	 * @param oWorkOrder
	 *            Work Order to which this activity demand belongs.
	 */

	private void purgeActivityDemands(YFSContext oCtx, String sColumnName,
			YFS_Work_Order oWorkOrder) {
		// Filter for activity demands: WORK_ORDER_KEY = key OR FOR_WORK_ORDER_KEY = key, where
		// both sides use the same work order key.
		PLTQueryBuilder whereClause = getWhereClauseForStruct(oWorkOrder);
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		VASActivityDemandValidatorStruct validatorStruct = new VASActivityDemandValidatorStruct();
		validatorStruct.setFilterClause(whereClause);
		// The extension point fills validatorStruct with the demand list matching the filter.
		// Whatever list it returns is exactly what gets purged.
		epr.invokeExtensions(oCtx,
					"com.pelmevel.vas.ep.YFS_Activity_Demand.beforeDelete",
					validatorStruct);
		List oActivityDemandList = validatorStruct.getActivityDemandList();
		if (cat.isDebugEnabled())
			cat.debug("Where:"
					+ getMasterClause(sColumnName, oWorkOrder
							.getWork_Order_Key()));
		purge(oCtx, oActivityDemandList);
	}
	/**
	 * This method purges the associated WorkOrderStatusAudits of a given work order
	 * and details and then purges it from database.
	 * 
	 * @param oCtx
	 *            Context for DB calls.
	 * 
	 * @param sColumnName
	 *            The column name used for the logged where clause.
	 * 
	 * @param oWorkOrder
	 *            Work Order to which this status audits belongs.
	 */
	private void purgeWorkOrderStatusAudits(YFSContext oCtx,
			String sColumnName, YFS_Work_Order oWorkOrder) {
		List workOrderStatusAuditList = oWorkOrder
				.getWorkOrderStatusAuditList();
		// Each status audit's detail rows are purged before the audit rows themselves, so no
		// detail is left pointing at a deleted audit.
		Iterator oIter = workOrderStatusAuditList.iterator();
		while (oIter.hasNext()) {
			YFS_Work_Order_Status_Audit oStatusAudit = (YFS_Work_Order_Status_Audit) oIter
					.next();
			purgeWorkOrderAuditDetails(oCtx, "Work_Order_Status_Audit_Key",
					oStatusAudit);
		}// while
		if (cat.isDebugEnabled())
			cat.debug("Where:"
					+ getMasterClause(sColumnName, oWorkOrder
							.getWork_Order_Key()));
		purge(oCtx, workOrderStatusAuditList);
	}// purgeWorkOrderStatusAudits

	/**
	 * This method purges the associated WorkOrderAuditDetails of a given work
	 * order status audit from the database.
	 * 
	 * @param oCtx
	 *            Context for DB calls.
	 * 
	 * @param sColumnName
	 *            The column name used for the logged where clause.
	 * 
	 * @param oStatusAudit
	 *            Status Audit to which this audit detail belongs.
	 */

	private void purgeWorkOrderAuditDetails(YFSContext oCtx,
			String sColumnName, YFS_Work_Order_Status_Audit oStatusAudit) {
		List workOrderAuditDetailList = oStatusAudit
				.getWorkOrderAuditDetailList();
		if (cat.isDebugEnabled())
			cat.debug("Where:"
					+ getMasterClause(sColumnName, oStatusAudit
							.getWork_Order_Status_Audit_Key()));
		purge(oCtx, workOrderAuditDetailList);
	}

	/**
	 * This method purges the associated WorkOrderActivityDtl, WorkOrderActivity
	 * , WorkOrderComponent, ServiceLine, Product Dlvry, Appointment, Tool,
	 * Notes and Tag details of a given work order from the database.
	 * 
	 * @param oCtx
	 *            Context for DB calls.
	 * 
	 * @param sColumnName
	 *            The column name used for the logged where clause.
	 * 
	 * @param oWorkOrder
	 *            WorkOrder to which this details belong.
	 */

	private void purgeWorkOrderDtls(YFSContext oCtx, String sColumnName,
			YFS_Work_Order oWorkOrder) {
		List workOrderActList = oWorkOrder.getWorkOrderActivityList();
		List workOrderActDtlList = oWorkOrder.getWork_Order_Activity_DtlList();
		List workOrderCompList = oWorkOrder.getWorkOrderComponentList();
		List workOrderServiceLines = oWorkOrder.getWorkOrderServiceLineList();
		List workOrderProdDels = oWorkOrder.getWorkOrderProdDelList();
		List workOrderAppts = oWorkOrder.getWorkOrderAppointmentList();
		List workOrderTools = oWorkOrder.getWorkOrderServiceToolList();
		List workOrderNotes = oWorkOrder.getWorkOrderNotesList();
		if (cat.isDebugEnabled())
			cat.debug("Where:"
					+ getMasterClause(sColumnName, oWorkOrder
							.getWork_Order_Key()));
		//1. Delete contents that this work order's children reference.
		Iterator oIter = workOrderAppts.iterator();
		while (oIter.hasNext()) {
			YFS_Work_Order_Appt oAppt = (YFS_Work_Order_Appt) oIter.next();

			if (oAppt != null) {
				// Purge the appointment users as well!
				List oApptUserList = oAppt.getWorkOrderAppointmentUserList();
				purge(oCtx, oApptUserList);
			}
		}
		// purge the tag.
		YFS_Work_Order_Tag oWorkOrderTag = oWorkOrder.getWorkOrderTag();
		if (oWorkOrderTag != null)
			purge(oCtx, oWorkOrderTag);
		// Purge the work order component tags. This has to be collected using a Loop.
		List compTagList =  new ArrayList();
		oIter = workOrderCompList.iterator();
		while (oIter.hasNext()) {
			YFS_Work_Order_Component oComponent = (YFS_Work_Order_Component) oIter
					.next();
			if (oComponent != null) {
				
				YFS_Work_Order_Component_Tag oComponentTag = oComponent
						.getWorkOrderComponentTag();
				if (oComponentTag != null)
					compTagList.add(oComponentTag);
			}
		}// while
		if(compTagList.size()>0) purge(oCtx, compTagList);
		//2. First purge work order components and activity dtls.
		purge(oCtx, workOrderCompList);
		purge(oCtx, workOrderActDtlList);
		//3. Delete Other Tables
		purge(oCtx, workOrderActList);
		purge(oCtx, workOrderServiceLines);
		purge(oCtx, workOrderProdDels);
		purge(oCtx, workOrderAppts);
		purge(oCtx, workOrderTools);
		purge(oCtx, workOrderNotes);
	}// purgeWorkOrderDtls

	/**
	 * This method purges the associated WorkOrderHoldTypeLog and then the
	 * WorkOrderHoldType
	 * 
	 * @param oCtx
	 *            Context for DB calls.
	 * 
	 * @param sColumnName
	 *            The column name used for the logged where clause.
	 * 
	 * @param oWorkOrder
	 *            WorkOrder to which this hold type belongs.
	 */

	private void purgeWorkOrderHoldTypeTables(YFSContext oCtx,
			String sColumnName, YFS_Work_Order oWorkOrder) {
		List workOrderHoldTypeList = oWorkOrder.getWorkOrderHoldTypeList();
		// Delete WorkOrderHoldTypeLog table contents for each hold type.
		Iterator oIter = workOrderHoldTypeList.iterator();
		while (oIter.hasNext()) {
			YFS_Wo_Hold_Type oHoldType = (YFS_Wo_Hold_Type) oIter.next();
			purgeWorkOrderHoldTypeLog(oCtx, "Work_Order_Hold_Type_Key",
					oHoldType);
		}// while
		if (cat.isDebugEnabled())
			cat.debug("Where:"
					+ getMasterClause(sColumnName, oWorkOrder
							.getWork_Order_Key()));
		// Now purge the WO hold type
		purge(oCtx, workOrderHoldTypeList);
	}// purgeWorkOrderHoldTypeTables

	/**
	 * This method purges the associated WorkOrderHoldTypeLogs
	 * 
	 * @param oCtx
	 *            Context for DB calls.
	 * 
	 * @param sColumnName
	 *            The column name used for the logged where clause.
	 * 
	 * @param oWoHoldType
	 *            Hold type to which these logs belong.
	 */

	private void purgeWorkOrderHoldTypeLog(YFSContext oCtx,
			String sColumnName, YFS_Wo_Hold_Type oWoHoldType) {
		List workOrderHoldTypeLogList = oWoHoldType
				.getWorkOrderHoldTypeLogList();
		if (cat.isDebugEnabled())
			cat.debug("Where:"
					+ getMasterClause(sColumnName, oWoHoldType
							.getWo_Hold_Type_Key()));
		purge(oCtx, workOrderHoldTypeLogList);
	}// purgeWorkOrderHoldTypeLog

	/**
	 * This helper method returns a where-clause which would have selected the
	 * records of the Work Order being passed in, by WORK_ORDER_KEY or
	 * FOR_WORK_ORDER_KEY.
	 * 
	 * @param oWorkOrder
	 *            Work Order for which the where clause has to be formed.
	 */
	PLTQueryBuilder getWhereClauseForStruct(YFS_Work_Order oWorkOrder) {
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr.appendString("WORK_ORDER_KEY", "=", oWorkOrder
				.getWork_Order_Key());
		// The OR joins two equality tests on the same key, so a row matches when either column
		// holds this work order's key.
		bldr.appendOR();
		bldr.appendString("FOR_WORK_ORDER_KEY", "=", oWorkOrder
				.getWork_Order_Key());
		return bldr;
	}
}
