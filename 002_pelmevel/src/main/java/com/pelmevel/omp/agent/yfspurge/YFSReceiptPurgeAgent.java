/*
 * Purges a receipt and the rows that depend on it once its task queue entry comes due.
 * getPurgeJobs hands job selection to YFSReceiptPurgeTaskQueueAgent. purge loads the task named by
 * the execution message and reaches the receipt header through it. It drops receipts of another
 * enterprise and checks the rest with canReceiptBePurged. An ineligible receipt has its task moved
 * to a later date worked out from the receipt's modify timestamp. An eligible one is locked and
 * passed to PrgCallUE, its lines, status audits and instruction details are deleted before the
 * header, and the task is then completed.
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
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

public class YFSReceiptPurgeAgent extends YCPTaskQueuePurgeAgent {
    // Logging
    private static YFCLogCategory cat = (YFCLogCategory) YFCLogCategory
            .instance(YFSReceiptPurgeAgent.class.getName());

    /**
     * A new task queue agent is built on each call, and the criteria and last message go to its
     * getJobs unchanged, so paging and filtering rules live in that class.
     */
    public List getPurgeJobs(YFSEnvironment env, Document criteria,
                             Document lastMessageCreated) {
        YFSReceiptPurgeTaskQueueAgent oRcptPurgeTqAgent = new YFSReceiptPurgeTaskQueueAgent();
        return oRcptPurgeTqAgent.getJobs(env, criteria, lastMessageCreated);
    }

    /**
     * Runs one purge from the command line under a local context with a fixed user, organization
     * and hard-coded receipt header and task queue keys. The commit is reached only if purge
     * returns without throwing, since the catch just rethrows.
     */
    public static void main(String args[]) throws Exception {
        cat.verbose("IN main");
        YFSContext oCtx = new YCPContext("testuser", "testuser");
        oCtx.setOrganizationCode("DEFAULT");
        YFSReceiptPurgeAgent oPrgRcpt = new YFSReceiptPurgeAgent();
        YFCDocument inDoc = YFCDocument.createDocument("Receipt");
        YFCElement inDocElem = inDoc.getDocumentElement();
        inDocElem.setAttribute("ReceiptHeaderKey", "200307112038075555");
        inDocElem.setAttribute("TaskQKey", "200307112038175568");
        if (cat.isDebugEnabled()) {
            cat.debug("input : " + inDocElem);
        }
        try {
            oPrgRcpt.purge(oCtx, inDoc.getDocument());
        } catch (Exception e) {
            throw e;
        }
        oCtx.commit();
    }

    public void purge(YFSEnvironment oEnv, Document executionMessage) {
        cat.beginTimer("purge");
        if (cat.isVerboseEnabled()) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + YFCLogUtil.toString(executionMessage));
        }
        try {

            // The environment must be a YFSContext, because every database home call below takes
            // one; any other implementation fails here with a ClassCastException.
            YFSContext oCtx = (YFSContext) oEnv;
            YFCElement oExecMessageElem = YFCDocument
                    .getDocumentFor(executionMessage).getDocumentElement();
            // The root element of the execution message serves as the task queue key. If no task
            // row is found, the method returns quietly with nothing deleted and no task updated.
            YFS_Task_Queue oTaskQueue = (YFS_Task_Queue) YFS_Task_QueueDBHome
                    .getInstance().selectWithKey(oCtx, oExecMessageElem);
            if (YFCObject.isVoid(oTaskQueue)) {
                return;
            }
            // The task's data object is cast to a receipt header, so this agent expects tasks
            // whose data key names a receipt.
            YFS_Receipt_Header oReceipt = (YFS_Receipt_Header) oTaskQueue
                    .getDataObject();
            if (YFCObject.isVoid(oReceipt)) {
                cat.debug("Receipt void");
                return;
            }
            // A receipt of another enterprise is left alone and its task is not completed or
            // rescheduled here, so the task row stays as it is.
            if (!YFCObject.equals(oReceipt.getEnterprise_Code(),
                    this.getEnterpriseCode())) {
                cat.debug("Receipt Not for this enterpise");
                if (cat.isDebugEnabled()) {
                    cat.debug("Enterpise: " + oReceipt.getEnterprise_Code()
                            + ":;" + this.getEnterpriseCode());
                }
                return;
            }
            String sTransactionKey = oTaskQueue.getTransaction_Key();
            YFS_Transaction oTransaction = (YFS_Transaction) YFS_TransactionDBHome
                    .getInstance().selectWithPK(oCtx, sTransactionKey);
            // Unlike a missing task or receipt, a missing transaction is an error: YCP0063 is
            // thrown with the transaction key attached.
            if (YFCObject.isVoid(oTransaction)) {
                YFCException yex = new YFCException("YCP0063");
                yex.setAttribute("TransactionKey", sTransactionKey);
                throw yex;
            }
            // Check if receipt can be purged
            // Check if receipt is open
            if (!canReceiptBePurged(oCtx, oTransaction.getTranid(), oReceipt)) {
                if (!YFCObject.isVoid(oTaskQueue)) {
                    getKeyList(oTaskQueue);
                    // The next try date comes from the inherited getAvailableForPurgeDate applied
                    // to the receipt's last modify timestamp. The completion call passes true and
                    // that date, where a finished purge passes false and null.
                    YFCDate tsNewTaskDate = getAvailableForPurgeDate(oReceipt
                            .getModifyts());
                    YTimestamp tNewTaskDate = YTimestamp.newTimestamp(tsNewTaskDate);
                    YFSOrderWorkFlowManager.registerOrderProcessCompletion(
                            oCtx, oTaskQueue, true, tNewTaskDate, null, false);
                }

                return;
            }

            cat.debug("Receipt is eligible for purge");
            // lock receipt
            oReceipt = YFS_Receipt_HeaderDBHome.getInstance().selectWithPKForUpd(
                    (YFSContext) oCtx, oReceipt.getReceipt_Header_Key());

            // purge receipt lines
            // Purge receipt status audit
            // purge receipt itself

            String sReceiptHeaderKey = oReceipt.getReceipt_Header_Key();
            // The user exit gets the receipt header table code and key before any row is deleted.
            PrgCallUE(oCtx, YFS_Receipt_Header.getTableCode(),
                    sReceiptHeaderKey
            );
            // Children are deleted before the header. Lines and status audits match on
            // Receipt_Header_Key, while instruction details match on Reference_key holding the
            // same receipt key.
            purgeReceiptLines(oCtx, "Receipt_Header_Key", sReceiptHeaderKey);
            purgeReceiptStatusAudits(oCtx, "Receipt_Header_Key",
                    sReceiptHeaderKey);
            //Purge Instruction details having reference to Receipts
			purgeInstructionDetails(oCtx, "Reference_key",
                    sReceiptHeaderKey);

            // The header itself goes through the inherited entity purge, and the receipt counter
            // rises by one per purged receipt.
            purge(oCtx, (YFCEntity) oReceipt);
            YFCStatisticsContextFactory.getContext().addToStatistic(
                    "NumReceiptsPurged", 1.0d);
            YFSOrderWorkFlowManager.registerOrderProcessCompletion(oCtx,
                    oTaskQueue, false, null, null, false);
        } finally {
            cat.endTimer("purge");
        }
    }

    /**
     * Checks lead days first, so a receipt modified too recently returns false without any
     * shipment lookup. It then needs all five of these: the status counts as a pickup status for
     * this transaction in the receipt's pipeline; no shipment row exists for its Shipment_Key; it
     * is not open; no inspection is pending; and no inventory is available at the node. For
     * example, a closed receipt whose shipment row still exists returns false.
     */
    private boolean canReceiptBePurged(YFSContext oCtx,
                                       String sTransactionId, YFS_Receipt_Header oReceipt) {
        cat.debug("canReceiptBePurged");
        if (!canBePurgedBasedOnLeadDays(oCtx, oReceipt.getModifyts())) {
            cat.debug("Lead days criteria not satisfied");
            return false;
        }
        YFS_Shipment oShipment = (YFS_Shipment) YFS_ShipmentDBHome.getInstance()
                .selectWithPK((YFSContext) oCtx, oReceipt.getShipment_Key());

        if (YFSWorkFlowManager.isStatusInPipelinePickupTran(oCtx, oReceipt
                        .getPipeline_Key(), sTransactionId,
                oReceipt.getStatus())
                && YFCObject.isVoid(oShipment)
                && !oReceipt.isOpenReceipt()
                && !oReceipt.isInspectionPending()
                && !oReceipt.isInventoryAvailableAtNode()
        ) {
            cat.debug("ReceiptCanBePurged");
            return true;
        } else {
            cat.debug("ReceiptCannotBePurged");
            return false;
        }
    }

    /**
     * Integer.MAX_VALUE as the limit loads every matching line into one list. getMasterClausePS
     * drives the query, while getMasterClause only builds the logged text. The line counter rises
     * by the list size, which is 0 when there are no lines.
     */
    private void purgeReceiptLines(YFSContext oCtx,
                                   String sColumnName, String sValue) {
        List oReceiptLineList = YFS_Receipt_LineDBHome.getInstance()
                .listWithWhere((YFSContext) oCtx,
                        getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
        if (cat.isDebugEnabled()) {
            cat.debug("Where:" + getMasterClause(sColumnName, sValue));
        }
        purge(oCtx, oReceiptLineList);
        YFCStatisticsContextFactory.getContext().addToStatistic(
                "NumReceiptLinesPurged", oReceiptLineList.size());
    }

    /**
     * Uses the same all-rows query pattern as the line purge but adds to no statistic.
     */
    private void purgeReceiptStatusAudits(YFSContext oCtx, String sColumnName,
                                          String sValue) {
        List oReceiptStatusAuditList = YFS_Receipt_Status_AuditDBHome
                .getInstance().listWithWhere(
                        (YFSContext) oCtx,
                        getMasterClausePS(sColumnName, sValue),
                        Integer.MAX_VALUE);
        if (cat.isDebugEnabled()) {
            cat.debug("Where:" + getMasterClause(sColumnName, sValue));
        }
        purge(oCtx, oReceiptStatusAuditList);

    }

	/**
	 * Takes the column name from the caller. The only call passes Reference_key, so any
	 * instruction detail referencing the receipt key is deleted.
	 */
	private void purgeInstructionDetails(YFSContext oCtx, String sColumnName,
        String sValue) {
           List oInstructionDetailList = YFS_Instruction_DetailDBHome.getInstance()
                .listWithWhere((YFSContext) oCtx,
                        getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
           if (cat.isDebugEnabled()) {
           cat.debug("Where:" + getMasterClause(sColumnName, sValue));
            }
  			purge(oCtx, oInstructionDetailList);
        }



    /**
     * Returning true marks this agent as purging by document type.
     */
    public boolean isPurgeForDocumentType() {
        return true;
    }

    /**
     * Builds a one-entry list whose key type is the receipt header table code and whose key data
     * is the task's data key.
     */
    private List getKeyList(YFS_Task_Queue oTaskQueue) {
        List oDataKeyList = new ArrayList();
        YFSDataKeyStruct oDataKey = new YFSDataKeyStruct();
        // Set the Key type
        oDataKey.sKeyType = YFS_Receipt_Header
                .getTableCode();
        // Set the Table Key that will be locked
        oDataKey.sKeyData = oTaskQueue.getData_Key();
        // Add the Key to the list
        oDataKeyList.add(oDataKey);
        return oDataKeyList;
    }
}
