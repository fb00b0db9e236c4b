/*
 * Purges one receipt per task queue message. getPurgeJobs hands job discovery to
 * YFSReceiptPurgeTaskQueueAgent. purge loads the task named by the message and checks the
 * receipt's enterprise and its eligibility. It then deletes the receipt's lines, status audits,
 * instruction details and header, and marks the task complete. A receipt that is not yet eligible
 * is not deleted; its task is given a new date from getAvailableForPurgeDate, based on the
 * receipt's last modification time. purge itself never commits, and main commits only after purge
 * returns.
 */
package com.pelmevel.omp.agent.yfspurge;

import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.shared.dbclasses.YFS_Instruction_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_Status_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.purge.YCPTaskQueuePurgeAgent;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.wf.server.YFSDataKeyStruct;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.List;

public class YFSReceiptPurgeAgent extends YCPTaskQueuePurgeAgent {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSReceiptPurgeAgent.class.getName());

	/**
	 * Creates a fresh YFSReceiptPurgeTaskQueueAgent for each call and returns its job list
	 * unchanged. Its query already limits jobs to receipts of the enterprise in the criteria.
	 */
	public List getPurgeJobs(YFSEnvironment env, org.w3c.dom.Document criteria,
			org.w3c.dom.Document lastMessageCreated) {
		YFSReceiptPurgeTaskQueueAgent oRcptPurgeTqAgent = new YFSReceiptPurgeTaskQueueAgent();
		return oRcptPurgeTqAgent.getJobs(env, criteria, lastMessageCreated);
	}

	/**
	 * Runs a single purge outside the agent framework, using a Receipt message that carries a
	 * receipt header key and a task queue key. The commit happens only if purge does not throw.
	 */
	public static void main(String[] args) throws Exception {
		cat.verbose("IN main");

		YFSContext oCtx = new YCPContext("sampleuser", "sampleuser");
		oCtx.setOrganizationCode("DEFAULT");

		YFSReceiptPurgeAgent oPrgRcpt = new YFSReceiptPurgeAgent();
		YFCDocument inDoc = YFCDocument.createDocument("Receipt");
		YFCElement inDocElem = inDoc.getDocumentElement();
		inDocElem.setAttribute("ReceiptHeaderKey", "200307112038075555");
		inDocElem.setAttribute("TaskQKey", "200307112038175568");

		cat.debug("input : " + inDocElem);
		try {
			oPrgRcpt.purge(oCtx, inDoc.getDocument());
		} catch (Exception e) {
			throw e;
		}
		oCtx.commit();
	}

	/**
	 * Three cases return early and leave the task queue row untouched: no task matches the
	 * message, the task has no receipt, or the receipt belongs to another enterprise.
	 */
	public void purge(YFSEnvironment oEnv, org.w3c.dom.Document executionMessage) {

		cat.beginTimer("purge");
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(executionMessage));
		try {
			YFSContext oCtx = (YFSContext) oEnv;
			YFCElement oExecMessageElem = YFCDocument.getDocumentFor(
					executionMessage).getDocumentElement();

			// The task queue row is looked up from the key attributes on the message root element.
			YFS_Task_Queue oTaskQueue = YFS_Task_QueueDBHome.getInstance()
					.selectWithKey(oCtx, oExecMessageElem);
			if (YFCObject.isVoid(oTaskQueue)) {
				return;
			}

			// The receipt is the task's data object, so the cast assumes the task's data key
			// refers to a receipt header.
			YFS_Receipt_Header oReceipt = (YFS_Receipt_Header) oTaskQueue
					.getDataObject();

			if (YFCObject.isVoid(oReceipt)) {
				cat.debug("Receipt void");
				return;
			}
			if (!YFCObject.equals(oReceipt.getEnterprise_Code(),
					getEnterpriseCode())) {
				cat.debug("Receipt Not for this enterpise");
				cat.debug("Enterpise: " + oReceipt.getEnterprise_Code() + ":;"
						+ getEnterpriseCode());
				return;
			}

			String sTransactionKey = oTaskQueue.getTransaction_Key();
			YFS_Transaction oTransaction = YFS_TransactionDBHome.getInstance()
					.selectWithPK(oCtx, sTransactionKey);

			// A task whose transaction key matches no transaction aborts this purge with YCP0063,
			// with the key attached.
			if (YFCObject.isVoid(oTransaction)) {
				YFCException yex = new YFCException("YCP0063");
				yex.setAttribute("TransactionKey", sTransactionKey);
				throw yex;
			}

			if (canReceiptBePurged(oCtx, oTransaction.getTranid(), oReceipt)) {
				cat.debug("Receipt is eligible for purge");
			} else {
				if (!YFCObject.isVoid(oTaskQueue)) {
					getKeyList(oTaskQueue);
					// Reschedule the task for when the receipt becomes eligible
					YFCDate tsNewTaskDate = getAvailableForPurgeDate(oReceipt
							.getModifyts());
					YTimestamp tNewTaskDate = YTimestamp
							.newTimestamp(tsNewTaskDate);

					// Differs from the completion call at the end only by passing true and the new
					// date. The task queue query returns only rows whose AVAILABLE_DATE has
					// passed, so the task is picked up again after that date.
					YFSOrderWorkFlowManager.registerOrderProcessCompletion(
							oCtx, oTaskQueue, true, tNewTaskDate, null, null,
							false);

				}
				return;
			}

			// Re-reads the header by primary key through the for-update select, replacing the
			// task's data object before anything is deleted.
			oReceipt = YFS_Receipt_HeaderDBHome.getInstance().selectWithPKForUpd(
					oCtx, oReceipt.getReceipt_Header_Key());
			String sReceiptHeaderKey = oReceipt.getReceipt_Header_Key();
			// Runs before any row is removed, with the header's table code and key.
			PrgCallUE(oCtx, YFS_Receipt_Header.getTableCode(),
					sReceiptHeaderKey);

			// Child rows go before the header. Lines and status audits are matched on
			// Receipt_Header_Key, and instruction details on Reference_key holding the same
			// receipt header key.
			purgeReceiptLines(oCtx, "Receipt_Header_Key", sReceiptHeaderKey);
			purgeReceiptStatusAudits(oCtx, "Receipt_Header_Key",
					sReceiptHeaderKey);
			purgeInstructionDetails(oCtx, "Reference_key", sReceiptHeaderKey);

			purge(oCtx, oReceipt);
			
			
			YFCStatisticsContextFactory.getContext().addToStatistic("NumReceiptsPurged",1.0D);

			// Reached only after every delete above returned, so the task is closed only once its
			// receipt is gone.
			YFSOrderWorkFlowManager.registerOrderProcessCompletion(oCtx,
					oTaskQueue, false, null, null, null, false);
		} finally {
			cat.endTimer("purge");
		}
	}

	/**
	 * Lead days, counted from the receipt's modifyts, are checked first, and failing them skips
	 * the shipment lookup. After that, all five conditions must hold: the status is in the
	 * pipeline's pickup statuses for this transaction, no shipment exists for the receipt's
	 * shipment key, and the receipt is not open, not pending inspection and has no inventory
	 * available at the node. A false result makes purge reschedule the task.
	 */
	private boolean canReceiptBePurged(YFSContext oCtx, String sTransactionId,
			YFS_Receipt_Header oReceipt) {

		cat.debug("canReceiptBePurged");
		if (!canBePurgedBasedOnLeadDays(oCtx, oReceipt.getModifyts())) {
			cat.debug("Lead days criteria not satisfied");
			return false;
		}

		YFS_Shipment oShipment = YFS_ShipmentDBHome.getInstance().selectWithPK(
				oCtx, oReceipt.getShipment_Key());

		if (YFSWorkFlowManager.isStatusInPipelinePickupTran(oCtx, oReceipt
				.getPipeline_Key(), sTransactionId, oReceipt.getStatus())
				&& YFCObject.isVoid(oShipment) && !oReceipt.isOpenReceipt()
				&& !oReceipt.isInspectionPending()
				&& !oReceipt.isInventoryAvailableAtNode()) {
			cat.debug("ReceiptCanBePurged");

			return true;
		} else {
			cat.debug("ReceiptCannotBePurged");
			return false;
		}
	}

	/**
	 * Loads all matching receipt lines with no row cap, using the prepared form of the master
	 * clause, and deletes them. The list size is added to NumReceiptLinesPurged, so an empty list
	 * adds 0.
	 */
	private void purgeReceiptLines(YFSContext oCtx, String sColumnName,
			String sValue) {

		List oReceiptLineList = YFS_Receipt_LineDBHome.getInstance()
				.listWithWhere(oCtx, getMasterClausePS(sColumnName, sValue),
						Integer.MAX_VALUE);

		// Logs the literal form of the same clause that was used for the query.
		cat.debug("Where:" + getMasterClause(sColumnName, sValue));

		purge(oCtx, oReceiptLineList);

		YFCStatisticsContextFactory.getContext().addToStatistic("NumReceiptLinesPurged", oReceiptLineList.size());
	}

	/**
	 * Works like purgeReceiptLines for status audit rows, but records no statistic.
	 */
	private void purgeReceiptStatusAudits(YFSContext oCtx, String sColumnName,
			String sValue) {

		List oReceiptStatusAuditList = YFS_Receipt_Status_AuditDBHome
				.getInstance().listWithWhere(oCtx,
						getMasterClausePS(sColumnName, sValue),
						Integer.MAX_VALUE);

		cat.debug("Where:" + getMasterClause(sColumnName, sValue));

		purge(oCtx, oReceiptStatusAuditList);
	}

	/**
	 * Works like purgeReceiptLines for instruction detail rows, but records no statistic.
	 */
	private void purgeInstructionDetails(YFSContext oCtx, String sColumnName,
			String sValue) {
		List oInstructionDetailList = YFS_Instruction_DetailDBHome
				.getInstance().listWithWhere(oCtx,
						getMasterClausePS(sColumnName, sValue),
						Integer.MAX_VALUE);

		cat.debug("Where:" + getMasterClause(sColumnName, sValue));

		purge(oCtx, oInstructionDetailList);
	}

	@Override
	public boolean isPurgeForDocumentType(){
		return true;
	}
	
	/**
	 * Builds a one-element list that pairs the receipt header table code with the task's data key.
	 */
	private List getKeyList(YFS_Task_Queue oTaskQueue) {

		List oDataKeyList = new ArrayList();

		YFSDataKeyStruct oDataKey = new YFSDataKeyStruct();
		oDataKey.sKeyType = YFS_Receipt_Header.getTableCode();
		oDataKey.sKeyData = oTaskQueue.getData_Key();
		oDataKeyList.add(oDataKey);

		return oDataKeyList;
	}
}
