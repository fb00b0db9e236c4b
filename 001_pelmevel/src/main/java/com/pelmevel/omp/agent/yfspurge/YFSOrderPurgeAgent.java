/*
 * Purges order data, either for a whole order or only for its release status rows. purge()
 * receives one job message: a direct OrderHeaderKey from the draft-order modes, or a task queue
 * row for the order. It decides whether the order qualifies, then either purges the order with all
 * its child records or only deletes its zero-quantity release status rows. canBePurged chains the
 * checks on lead days, pipeline status, payment, negotiation, inventory type, reservation and
 * quote, and orderPurge clears child tables before handing the header to the base purge. When
 * nothing is purged, the task queue row is rescheduled from the later modify timestamp plus the
 * lead days.
 */
package com.pelmevel.omp.agent.yfspurge;

import com.pelmevel.omp.business.YFSInventoryManager;
import com.pelmevel.omp.business.order.status.YFSOrderStatusManager;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.omp.business.payment.YFSChargeSummary;
import com.pelmevel.shared.dbclasses.YFS_Answer_Set_TranDBHome;
import com.pelmevel.shared.dbclasses.YFS_Answer_TranDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_Tran_DistDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_Transaction_RequestDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_Transaction_Request_MapDBHome;
import com.pelmevel.shared.dbclasses.YFS_Credit_Card_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entity_AddressDBHome;
import com.pelmevel.shared.dbclasses.YFS_Header_ChargesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Instruction_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Supply_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Invoice_CollectionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Line_ChargesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Monitor_AlertDBHome;
import com.pelmevel.shared.dbclasses.YFS_Monitor_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Negotiation_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_NotesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_ApprovalDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Approval_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Audit_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Audit_LevelDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_DateDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_Type_LogDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_InvoiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Invoice_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_Line_ScheduleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_OptionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_RelationshipDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Req_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ScheduleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Src_CntrlDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Tran_CompDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_OverrideDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Pending_ChangeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Prod_Ser_AssocDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Ser_Prod_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_PMNT_Trans_ErrorDBHome;
import com.pelmevel.shared.dbclasses.YFS_PaymentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Planned_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_PromotionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Promotion_AwardDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receiving_DiscrepancyDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receiving_Discrepancy_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_Reference_TableDBHome;
import com.pelmevel.shared.dbclasses.YFS_Stop_Del_Req_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_Stop_Del_Req_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbclasses.YFS_Tax_BreakupDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Answer_Set_Tran;
import com.pelmevel.shared.dbi.YFS_Charge_Tran_Dist;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply_Type;
import com.pelmevel.shared.dbi.YFS_Monitor_Type;
import com.pelmevel.shared.dbi.YFS_Negotiation_Hdr;
import com.pelmevel.shared.dbi.YFS_Order_Approval;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Line_Relationship;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Planned_Task;
import com.pelmevel.shared.dbi.YFS_Purge_Criteria;
import com.pelmevel.shared.dbi.YFS_Receiving_Discrepancy;
import com.pelmevel.shared.dbi.YFS_Status_Inventory_Types;
import com.pelmevel.shared.dbi.YFS_Stop_Del_Req_Hdr;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.omp.struct.OMPOrderActivityDemandStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.shared.yic.YICFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.agent.server.YCPRunAgent;
import com.pelmevel.ycp.agent.server.YCPTaskQueueAgent;
import com.pelmevel.ycp.agent.server.purge.YCPAbstractPurgeAgent;
import com.pelmevel.ycp.agent.server.purge.YCPPurgeConstants;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.ycp.wf.server.YFSDataKeyStruct;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * Job discovery is split by the PurgeCode criteria attribute: the two draft modes query
 * YFS_ORDER_HEADER directly, and every other code goes through the task queue agent held in
 * tqAgent.
 */
public class YFSOrderPurgeAgent extends YCPAbstractPurgeAgent implements YCPPurgeConstants {

  /**
   * Internal modes picked in purge(): mode 0 purges the whole order, and mode 1 deletes only
   * release status rows whose status quantity is zero.
   */
  private static final int ModeIsOrderPurge = 0;
  private static final int ModeIsOrderReleaseStatusPurge = 1;
  /**
   * Helper whose executeTask does nothing; it is called only from getPurgeJobs and
   * getPendingJobCount to list and count task queue jobs for the non-draft purge codes.
   */
  protected YCPTaskQueueAgent tqAgent;

  /**
   * Command-line entry that builds a context, starts the generic agent runner with a criteria id
   * and an agent class name, and commits the context after the runner returns.
   */
  public static void main(String args[])
      throws Exception {
    YFSContext oEnv = new YCPContext("ORDER_PURGE", "ORDER_PURGE");
    String pargs[] = { "-criteriaId", "PURGE", "-className", "com.pelmevel.omp.agent.yfspurge.YFSOrderHistoryPurgeAgent" };
    System.out.println("go purge");
    YCPRunAgent.main(pargs);
    oEnv.commit();
  }

  /**
   * Creates tqAgent as an anonymous task queue agent; only its job listing and pending-count
   * behaviour is used, so executeTask is left empty.
   */
  public YFSOrderPurgeAgent() {
    super();
    tqAgent = new YCPTaskQueueAgent() {
      public void executeTask(YFSEnvironment env, Document executionMessage) {
      }
    };
  }

  private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderPurgeAgent.class.getName());

  /**
   * Pipeline status structures from the last non-draft canBePurged call. The field is overwritten
   * on each such call and read by the status loop in that same call, so its contents never carry
   * over in a way the loop uses.
   */
  private List _colPipelineStatusStruct = new ArrayList();
  /**
   * Passed to YFSWorkFlowManager.getPickupStatus on each non-draft canBePurged call; this class
   * never reads or writes it itself.
   */
  private List _colPipeline = new ArrayList();

  /**
   * Handles one job. If the message carries OrderHeaderKey, the order is locked and purged at
   * once, with or without the draft checks. Otherwise the task queue row named by the message
   * drives the choice between a full order purge, a release-status-only purge, or a reschedule of
   * the task.
   */
  public void purge(YFSEnvironment env, Document executionMessage) {
    YFCDocument inDoc = YFCDocument.getDocumentFor(executionMessage);

    YFSContext oEnv = (YFSContext) env;
    YFCElement root = inDoc.getDocumentElement();
    YFCElement transactionFilters = root.getChildElement("TransactionFilters");

    // Stays empty when TransactionFilters is absent, which keeps iMode at full order purge below.
    String sAdditionalPurgeCode = "";
    if (transactionFilters != null) {
      sAdditionalPurgeCode = transactionFilters.getAttribute("AdditionalPurgeCode");
    }
    YFS_Order_Header oOrder;
    // Messages built by getPurgeJobs for the two draft purge codes carry OrderHeaderKey; task
    // queue messages do not, so they go to the else branch.
    if (root.hasAttribute("OrderHeaderKey")) {
      oOrder = YFS_Order_HeaderDBHome.getInstance().selectWithPKForUpd(oEnv, root.getAttribute("OrderHeaderKey"));
      // DRAFTORDERPRG messages set IsDraftOrderPurge=Y. These run canBePurged in draft mode, which
      // skips the pipeline pickup lookup and puts payment checking on the draft credit-amount
      // rule.
      if (YFCCommon.equals(root.getAttribute("IsDraftOrderPurge"), "Y")) {
        if (canBePurged(oEnv, null, null, oOrder, true, false)) {
          PrgCallUE((YFSContext) env, YFS_Order_Header.getTableCode(), oOrder.getOrder_Header_Key());
          cat.beginTimer("DraftOrderPurge");
          orderPurge(oEnv, oOrder);
          cat.endTimer("DraftOrderPurge");
        }

      } else {
        // DRAFTORDERNOLINEPRG messages reach here. Their query already required draft flag Y, a
        // modify timestamp before the purge-until date and no order lines, so the order is purged
        // without canBePurged.
        PrgCallUE((YFSContext) env, YFS_Order_Header.getTableCode(), oOrder.getOrder_Header_Key());
        cat.beginTimer("DraftOrderPurgeWNoLines");
        orderPurge(oEnv, oOrder);
        cat.endTimer("DraftOrderPurgeWNoLines");
      }
      return;
    } else {

      // The task queue row is looked up from the message root; if another run already removed it,
      // there is nothing to do.
      YFS_Task_Queue oTaskQueue = YFS_Task_QueueDBHome.getInstance().selectWithKey(oEnv, root);
      if (oTaskQueue == null) {
        return;
      }

      String sOrderHeaderKey = oTaskQueue.getData_Key();

      oOrder = YFS_Order_HeaderDBHome.getInstance().selectWithPK((YFSContext) env, sOrderHeaderKey);

      if (oOrder == null) {
        return;
      }
      // An agent limited to one enterprise ignores orders of other enterprises and leaves their
      // task rows untouched.
      if (!YFCCommon.isVoid(getEnterpriseCode()) && !YFCCommon.equals(oOrder.getEnterprise_Key(), getEnterpriseCode())) {
        return;
      }

      String sTransactionKey = oTaskQueue.getTransaction_Key();
      YFS_Transaction oTran = YFS_TransactionDBHome.getInstance().selectWithPK((YFSContext) env, sTransactionKey);
      // A task row whose transaction key has no transaction record cannot supply the transaction
      // id that the pipeline check needs, so the job fails with YCP0063.
      if (oTran == null) {
        YFCException yex = new YFCException("YCP0063");
        yex.setAttribute("TransactionKey", sTransactionKey);
        throw yex;
      }

      // Starts at full order purge; the release-status mode is chosen only when an additional
      // purge code is configured and its date falls due first.
      int iMode = ModeIsOrderPurge;

      // Both dates are order modifyts plus lead days: the order lead days for a null code, and the
      // code's own lead days otherwise. Example with 90 and 30 days and the order modified 40 days
      // ago: now is before day 90 and day 30 is before day 90, so release-status mode is chosen.
      // At day 100 the order date has passed, so the mode stays full purge.
      if (!YFCCommon.isVoid(sAdditionalPurgeCode)) {
        YTimestamp tsForOrderPurge = getTrueAvailableDate(oEnv, oTaskQueue, oOrder, null);
        YTimestamp tsForOrderReleaseStatusPurge = getTrueAvailableDate(oEnv, oTaskQueue, oOrder, sAdditionalPurgeCode);

        if (YFCDateUtils.LT(oEnv.getDBDate(), tsForOrderPurge, true) && YFCDateUtils.LT(tsForOrderReleaseStatusPurge, tsForOrderPurge, true)) {
          // Order level purge time has not elapsed yet and the ORS purge falls due earlier.
          iMode = ModeIsOrderReleaseStatusPurge;
        }
      }

      // Purge criteria at order level
      if (iMode == ModeIsOrderPurge && canBePurged(oEnv, oTaskQueue, oTran.getTranid(), oOrder, false, false)) {
        // The header was first read without a lock. It is read again FOR UPDATE so that the
        // records purged are the locked, current ones.
        oOrder = YFS_Order_HeaderDBHome.getInstance().selectWithPKForUpd(oEnv, oOrder.getOrder_Header_Key());
        PrgCallUE((YFSContext) env, YFS_Order_Header.getTableCode(), oOrder.getOrder_Header_Key());
        cat.beginTimer("orderPurge");
        boolean bPurged = orderPurge(oEnv, oOrder);
        cat.endTimer("orderPurge");
        // Matches every task queue row for this order and data type, not just the row being
        // processed, so no other task row still points at the purged order.
        PLTQueryBuilder oTaskWhereClause = new PLTQueryBuilder();
        oTaskWhereClause.appendString("DATA_KEY", "=", oTaskQueue.getData_Key());
        oTaskWhereClause.appendAND();
        oTaskWhereClause.appendString("DATA_TYPE", "=", oTaskQueue.getData_Type());

        // orderPurge returns true on every path, so the third argument is always false here.
        // Completion is registered before the bulk delete of the task rows.
        YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, oTaskQueue, !bPurged, null, null, null, false);
        YFS_Task_QueueDBHome.getInstance().deleteWithWhere(oEnv, oTaskWhereClause);
        return;
      }

      // Purge criteria at ORS level
      if (iMode == ModeIsOrderReleaseStatusPurge && needsToPurgeORS((YFSContext) env, sAdditionalPurgeCode, oOrder)
          && canBePurged(oEnv, oTaskQueue, oTran.getTranid(), oOrder, false, true)) {
        // Reached in release-status mode when the additional code's lead days have passed since
        // the order modifyts, zero-quantity rows exist, and canBePurged passes with its lead-day
        // and child-order checks skipped.
        oOrder = YFS_Order_HeaderDBHome.getInstance().selectWithPKForUpd(oEnv, oOrder.getOrder_Header_Key());
        PrgCallUE((YFSContext) env, YFS_Order_Header.getTableCode(), oOrder.getOrder_Header_Key());

        cat.beginTimer("purgeOrderReleaseStatus");
        // false keeps rows with a non-zero status quantity; only the zero-quantity rows of this
        // order are deleted.
        purgeOrderReleaseStatus(oEnv, "Order_Header_key", oOrder.getOrder_Header_Key(), false);
        cat.endTimer("purgeOrderReleaseStatus");

        // Got to update TaskQueue if one is supplied.
        if (oTaskQueue != null) {
          // A null purge code reschedules the task with the order-level lead days, since the
          // zero-quantity rows are now gone.
          updateTaskQueueForPurgeCode(oEnv, oTaskQueue, oOrder, null);
        }
        return;
      }

      // Could not purge either. Got to adjust TaskQueue dates
      String sPurgeCodeForTaskQ = null;
      // The task is rescheduled with the additional code's lead days only while release-status
      // mode still has zero-quantity rows to wait for; in every other case the order-level lead
      // days apply.
      if (iMode == ModeIsOrderReleaseStatusPurge && oOrder.getZeroQtyStatusCollection().size() > 0) {
        sPurgeCodeForTaskQ = sAdditionalPurgeCode;
      }
      // Got to update TaskQueue if one is supplied.
      if (oTaskQueue != null) {
        updateTaskQueueForPurgeCode(oEnv, oTaskQueue, oOrder, sPurgeCodeForTaskQ);
      }
    }
  }

  /**
   * Reschedules the task row by registering completion with the new available date built from the
   * later of the order and task modify timestamps plus the lead days for sPurgeCode.
   */
  private void updateTaskQueueForPurgeCode(YFSContext oEnv, YFS_Task_Queue oTaskQueue, YFS_Order_Header oOrder, String sPurgeCode) {
    getKeyList(oTaskQueue);

    YTimestamp tNewTaskDate = getAvailableDate(oEnv, oTaskQueue, oOrder, sPurgeCode);
    cat.debug("TaskQAvailableDate is " + tNewTaskDate);
    YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, oTaskQueue, true, tNewTaskDate, null, null, false);
  }

  /**
   * Uses only the order's modifyts, unlike getAvailableDate. This keeps the two dates compared in
   * purge() on the same base, so they differ only by their lead days.
   */
  private YTimestamp getTrueAvailableDate(YFSContext oEnv, YFS_Task_Queue oTaskQueue, YFS_Order_Header oOrder, String sPurgeCode) {
    YFCDate tsNewTaskDateFromOrderModifyTs = getAvailableForPurgeDate(oEnv, oOrder.getModifyts(), sPurgeCode);
    YTimestamp tNewTaskDate = YTimestamp.newTimestamp(tsNewTaskDateFromOrderModifyTs);
    return tNewTaskDate;
  }

  /**
   * Example: order modified on day 10 and task row on day 12 with 30 lead days gives day 42. The
   * task timestamp is later, so it is the base, and the task cannot come due before 30 days after
   * the later change.
   */
  private YTimestamp getAvailableDate(YFSContext oEnv, YFS_Task_Queue oTaskQueue, YFS_Order_Header oOrder, String sPurgeCode) {
    YFCDate tsNewTaskDateFromOrderModifyTs;
    YFCDate tsNewTaskDateFromTaskQModifyTs;
    YTimestamp tNewTaskDate;

    // Base the new task date on the later of the order and task queue modify timestamps.
    if (oOrder.getModifyts().gte(oTaskQueue.getModifyts(), false)) {
      tsNewTaskDateFromOrderModifyTs = getAvailableForPurgeDate(oEnv, oOrder.getModifyts(), sPurgeCode);
      tNewTaskDate = YTimestamp.newTimestamp(tsNewTaskDateFromOrderModifyTs);
    } else {
      tsNewTaskDateFromTaskQModifyTs = getAvailableForPurgeDate(oEnv, oTaskQueue.getModifyts(), sPurgeCode);
      tNewTaskDate = YTimestamp.newTimestamp(tsNewTaskDateFromTaskQModifyTs);
    }
    return tNewTaskDate;
  }

  /**
   * True only when the lead days for the given code have passed since the order modifyts and the
   * order has at least one zero-quantity status record.
   */
  private boolean needsToPurgeORS(YFSContext env, String sAdditionalPurgeCode, YFS_Order_Header order) {
    Long lLeadDays = getLeadDays(sAdditionalPurgeCode);
    cat.debug("Order release status purge lead days is " + lLeadDays);
    if (lLeadDays != null) {
      // Lead days are turned into seconds for the timestamp offset: 30 days gives 30*24*60*60 =
      // 2,592,000 seconds added to the order modifyts, and the check passes once the DB date
      // reaches that point.
      if (YFCDateUtils.GTE(env.getDBDate(), YTimestamp.newTimestamp(order.getModifyts(), (lLeadDays.longValue() * 24 * 60 * 60)), true)) {
        cat.debug("Number of records with 0 status collection: " + order.getZeroQtyStatusCollection().size());
        return (order.getZeroQtyStatusCollection().size() > 0);
      } else {
        cat.debug("Order outside lead days");
      }
    }
    return false;
  }

  
  /**
   * Only ORDER_RELEASE_STATUS_PURGE has its own criteria lookup for the current enterprise and
   * document type. Any other code, including null, or a missing criteria record, falls back to the
   * agent's configured lead days.
   */
  private long getLeadDays(String sPurgeCode){
    if(YFCCommon.equals(sPurgeCode, "ORDER_RELEASE_STATUS_PURGE")){
      YFS_Purge_Criteria oCriteria = getPurgeCriteria(getEnterpriseCode(), getDocumentType(), sPurgeCode);
      if(oCriteria != null){
        return oCriteria.getLead_Days();
      }
    }
    return getLeadDays();
  }
  
  /**
   * Screens a job before the base handling. A TaskQKey message first locks its task row, waiting
   * for any other holder; a message with neither key is dropped.
   */
  @Override
  public void executeJob(YFSEnvironment env, Document executionMessage) {
    YFCDocument inYFCDoc = YFCDocument.getDocumentFor(executionMessage);
    YFCElement root = inYFCDoc.getDocumentElement();
    String taskQKey = root.getAttribute("TaskQKey");
    String orderHeaderKey = root.getAttribute("OrderHeaderKey");

    if (!YFCCommon.isVoid(taskQKey)) {
      // If another process finished and deleted the row while this one waited for the lock,
      // selecting returns null and the job ends without purging.
      YFS_Task_Queue oTq = YFS_Task_QueueDBHome.getInstance().selectWithPKForUpdWait((YFSContext) env, taskQKey);
      if (oTq == null) {
        cat.debug("Task Q record not found for key [" + taskQKey + "]");
        return;
      }
    } else if (YFCCommon.isVoid(orderHeaderKey)) {
      // A message with neither key names no order, so there is nothing for the base handling to
      // process.
      return;
    }
    super.executeJob(env, executionMessage);
  }

  /**
   * Purges every record tied to one order header, child tables first and the header last. Each
   * step filters by the order key on its own column name and times itself under the step's name in
   * cat. The boolean result is always true.
   */
  private boolean orderPurge(YFSContext oEnv, YFS_Order_Header oOrder) {
    String sMasterKey = oOrder.getOrder_Header_Key();
    cat.beginTimer("setHistoryPurgeDate");
    // Runs first so the history purge date is set on the in-memory header before that same object
    // is handed to purge at the end.
    setHistoryPurgeDate(oEnv, oOrder);
    cat.endTimer("setHistoryPurgeDate");

    cat.beginTimer("purgeChargeTransaction");
    // Each charge transaction's credit card and payment error rows are purged before the
    // transaction itself; the request and distribution tables follow with the same order key.
    purgeChargeTransaction(oEnv, "Order_Header_key", sMasterKey);
    cat.endTimer("purgeChargeTransaction");

    cat.beginTimer("purgeChargeTransactionRequest");
    purgeChargeTransactionRequest(oEnv, "Order_Header_key", sMasterKey);
    cat.endTimer("purgeChargeTransactionRequest");

    cat.beginTimer("purgeChargeTranDist");
    purgeChargeTranDist(oEnv, "Order_Header_key", sMasterKey);
    cat.endTimer("purgeChargeTranDist");

    cat.beginTimer("purgeInstructionDetail");
    // Instruction details are shared by several tables, so the TABLE_NAME filter limits this pass
    // to header-level rows; lines get their own pass with YFS_ORDER_LINE.
    purgeInstructionDetail(oEnv, "Reference_key", sMasterKey, "YFS_ORDER_HEADER");
    cat.endTimer("purgeInstructionDetail");

    cat.beginTimer("purgeOrderInvoice");
    purgeOrderInvoice(oEnv, "Order_Header_key", sMasterKey);
    cat.endTimer("purgeOrderInvoice");

    cat.beginTimer("purgeOrderLine");
    // Clears each line's dependent rows before the line itself; see purgeOrderLine.
    purgeOrderLine(oEnv, "Order_Header_key", sMasterKey);
    cat.endTimer("purgeOrderLine");

    cat.beginTimer("purgeOrderRelease");
    purgeOrderRelease(oEnv, "Order_Header_key", sMasterKey);
    cat.endTimer("purgeOrderRelease");

    cat.beginTimer("purgeOrderReleaseStatus");
    // true means every release status row of the order goes: the zero-quantity rows by bulk
    // delete, and the rest through the base purge.
    purgeOrderReleaseStatus(oEnv, "Order_Header_key", sMasterKey, true);
    cat.endTimer("purgeOrderReleaseStatus");

    cat.beginTimer("purgeReferenceTable");
    purgeReferenceTable(oEnv, "Table_key", sMasterKey, "YFS_ORDER_HEADER");
    cat.endTimer("purgeReferenceTable");

    cat.beginTimer("purgeAnswerSet");
    // Answer sets are keyed by the header table code, and each set's answers are purged before the
    // set.
    purgeAnswerSet(oEnv, "Primary_Table_Ref_Key", sMasterKey, YFS_Order_Header.getTableCode());
    cat.endTimer("purgeAnswerSet");

    cat.beginTimer("purgeOrderAudit");
    purgeOrderAudit(oEnv, "Order_Header_key", sMasterKey);
    cat.endTimer("purgeOrderAudit");

    cat.beginTimer("purgeHeaderCharges");
    purgeHeaderCharges(oEnv, "Header_Key", sMasterKey);
    cat.endTimer("purgeHeaderCharges");

    cat.beginTimer("purgeLineCharges");
    purgeLineCharges(oEnv, "Header_Key", sMasterKey);
    cat.endTimer("purgeLineCharges");

    cat.beginTimer("purgeTaxBreakup");
    purgeTaxBreakup(oEnv, "Header_Key", sMasterKey);
    cat.endTimer("purgeTaxBreakup");

    cat.beginTimer("purgeEntityAddr");
    // Addresses are purged twice: once where the order key is the entity key, and once where it is
    // the parent entity key.
    purgeEntityAddr(oEnv, "Entity_Key", sMasterKey);
    cat.endTimer("purgeEntityAddr");

    cat.beginTimer("purgeEntityAddr");
    purgeEntityAddr(oEnv, "ENTITY_PARENT_KEY", sMasterKey);
    cat.endTimer("purgeEntityAddr");

    cat.beginTimer("purgeNotes");
    purgeNotes(oEnv, "Table_Key", sMasterKey);
    cat.endTimer("purgeNotes");

    cat.beginTimer("purgePayment");
    purgePayment(oEnv, "Order_Header_Key", sMasterKey);
    cat.endTimer("purgePayment");

    cat.beginTimer("purgeMonitorAlerts");
    // Passes the header because the alert column is worked out from the document type's monitor
    // configuration and is not fixed.
    purgeMonitorAlerts(oEnv, oOrder, sMasterKey);
    cat.endTimer("purgeMonitorAlerts");

    cat.beginTimer("purgeOrderDate");
    purgeOrderDate(oEnv, "Order_Header_key", sMasterKey);
    cat.endTimer("purgeOrderDate");

    cat.beginTimer("purgeOrderLineOption");
    purgeOrderLineOption(oEnv, "Order_Header_key", sMasterKey);
    cat.endTimer("purgeOrderLineOption");

    cat.beginTimer("purgeOrderProdServAssoc");
    purgeOrderProdServAssoc(oEnv, "Order_Header_key", sMasterKey);
    cat.endTimer("purgeOrderProdServAssoc");

    cat.beginTimer("purgeOrderLineRelationship");
    purgeOrderLineRelationship(oEnv, "Order_Header_key", sMasterKey);
    cat.endTimer("purgeOrderLineRelationship");

    cat.beginTimer("purgeReceivingDiscrepancy");
    purgeReceivingDiscrepancy(oEnv, "Order_Header_key", sMasterKey);
    cat.endTimer("purgeReceivingDiscrepancy");

    cat.beginTimer("purgeOrderHoldType");
    purgeOrderHoldType(oEnv, "Order_Header_key", sMasterKey);
    cat.endTimer("purgeOrderHoldType");

    cat.beginTimer("purgePromotionAwards");
    purgePromotionAwards(oEnv, "Order_Header_key", sMasterKey);
    cat.endTimer("purgePromotionAwards");

    cat.beginTimer("purgePromotions");
    purgePromotions(oEnv, "Order_Header_key", sMasterKey);
    cat.endTimer("purgePromotions");

    cat.beginTimer("purgeActivityDemands");
    // The rows to purge come from extensions registered on the activity-demand beforeDelete point,
    // not from a query here.
    purgeActivityDemands(oEnv, oOrder);
    cat.endTimer("purgeActivityDemands");

    cat.beginTimer("purgeStopDeliveryRequests");
    purgeStopDeliveryRequests(oEnv, "Order_Header_key", sMasterKey);
    cat.endTimer("purgeStopDeliveryRequests");

    cat.beginTimer("purgeOrderOverride");
    purgeOrderOverride(oEnv, "Order_Header_key", sMasterKey);
    cat.endTimer("purgeOrderOverride");

    cat.beginTimer("purgeOrderTags");
    purgeOrderTags(oEnv, "Order_Header_key", sMasterKey);
    cat.endTimer("purgeOrderTags");

    cat.beginTimer("purgePendingChanges");
    purgePendingChanges(oEnv, "Order_Header_key", sMasterKey);
    cat.endTimer("purgePendingChanges");

    cat.beginTimer("purgeOrderApprovals");
    purgeOrderApprovals(oEnv, "Order_Header_key", sMasterKey);
    cat.endTimer("purgeOrderApprovals");

    // The column name comes from the planned task table's own mapping for EntityKey, and
    // purgePlannedTasks adds the header table code as the entity name.
    purgePlannedTasks(oEnv, YFS_Planned_TaskDBHome.getInstance().getColumnName("EntityKey"), sMasterKey);

    cat.beginTimer("purge");
    // The header is purged only after all child tables above, so no purged step is left pointing
    // at a missing header.
    purge(oEnv, oOrder);
    cat.endTimer("purge");

    // The order counter is only added when a statistics context is active for this thread.
    YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
    if (oCtx != null) {
      oCtx.addToStatistic("NumOrdersPurged", 1.0);
    }
    return true;
  }

  /**
   * Lists planned tasks whose entity key is the order key and whose entity name is the header
   * table code, then purges each one.
   */
  private void purgePlannedTasks(YFSContext oEnv, String sColName, String sMasterKey) {
    cat.beginTimer("purgePlannedTasks");
    if (YFCLogManager.verboseEnabled) {
      cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
    }

    PLTQueryBuilder qry = getMasterClausePS(sColName, sMasterKey);
    qry.appendAND().appendString(YFS_Planned_TaskDBHome.getInstance().getColumnName("EntityName"), "=", YFS_Order_Header.getTableCode());
    List colobjChildPurg = YFS_Planned_TaskDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
    YFS_Planned_Task oPlannedTask;
    Iterator i = colobjChildPurg.iterator();
    while (i.hasNext()) {
      oPlannedTask = (YFS_Planned_Task) i.next();
      purge(oEnv, oPlannedTask);
    }

    cat.endTimer("purgePlannedTasks");
  }

  /**
   * Leaves an existing history purge date alone. Otherwise it sets the date from the ORDERHISTPRG
   * criteria, starting at the DB date and passing the lines that qualify for additional retention
   * days.
   */
  private void setHistoryPurgeDate(YFSContext oEnv, YFS_Order_Header oOrder) {
    if (!YFCCommon.isVoid(oOrder.getPurge_History_Date())) {
      return;
    }

    YFS_Purge_Criteria oPC = getPurgeCriteria(getEnterpriseCode(), getDocumentType(), "ORDERHISTPRG");
    // The list can be empty when no line qualifies; the date is then computed from the criteria
    // and the DB date alone.
    List colEntities = getEntitiesToConsiderForAdditionalRetentionDays(oOrder);
    YFCDate oHistoryPurgeDate = getDateFromPurgeCriteriaAdditional(oPC, oEnv.getDBDate(), colEntities);
    if (!YFCCommon.isVoid(oHistoryPurgeDate)) {
      oOrder.setPurge_History_Date(oHistoryPurgeDate);
    }
  }

  /**
   * Keeps the order lines that have at least one status record passing
   * considerLineForAdditionalRetentionDays.
   */
  private List getEntitiesToConsiderForAdditionalRetentionDays(YFS_Order_Header oOrder) {
    List colEntities = new ArrayList();
    Iterator itr = oOrder.getOrderLineList().iterator();
    while (itr.hasNext()) {
      YFS_Order_Line oLine = (YFS_Order_Line) itr.next();
      if (considerLineForAdditionalRetentionDays(oLine)) {
        colEntities.add(oLine);
      }
    }
    return colEntities;
  }

  /**
   * A line qualifies once any of its status records has positive total quantity and a status that
   * starts with neither 9000 nor 9020.
   */
  private boolean considerLineForAdditionalRetentionDays(YFS_Order_Line oLine) {
    Iterator itr = oLine.getStatusCollection().iterator();
    while (itr.hasNext()) {
      YFS_Order_Release_Status oStat = (YFS_Order_Release_Status) itr.next();
      // Example: statuses 9000 (qty 2) and 3700 (qty 1) give true at the second record. Statuses
      // 9000 (qty 2) and 3700 (qty 0) give false, because a zero quantity fails even for a
      // qualifying status.
      if (!oStat.getStatus().startsWith("9000") && !oStat.getStatus().startsWith("9020") && oStat.getTotal_Quantity() > 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Like the other list-and-purge helpers, it lists every row matching the column and value with
   * no row limit and hands each row to the base purge.
   */
  private void purgeOrderLineOption(YFSContext oEnv, String sColumnName, String sValue) {
    List l;
    Iterator i;
    YFS_Order_Line_Option oOrderLineOption;
    l = YFS_Order_Line_OptionDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    i = (l).iterator();
    while (i.hasNext()) {
      oOrderLineOption = (YFS_Order_Line_Option) ((YFS_Order_Line_Option) i.next());
      purge(oEnv, oOrderLineOption);
    }
  }

  private void purgeOrderProdServAssoc(YFSContext oEnv, String sColumnName, String sValue) {
    List l;
    Iterator i;
    YFS_Order_Prod_Ser_Assoc oOrderProdSerAssoc;
    l = YFS_Order_Prod_Ser_AssocDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    i = (l).iterator();
    while (i.hasNext()) {
      oOrderProdSerAssoc = (YFS_Order_Prod_Ser_Assoc) ((YFS_Order_Prod_Ser_Assoc) i.next());
      purge(oEnv, oOrderProdSerAssoc);
    }
  }

  private void purgeOrderLineRelationship(YFSContext oEnv, String sColumnName, String sValue) {
    List l;
    Iterator i;
    YFS_Order_Line_Relationship oOrderLineRelationship;
    l = YFS_Order_Line_RelationshipDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    i = (l).iterator();
    while (i.hasNext()) {
      oOrderLineRelationship = (YFS_Order_Line_Relationship) ((YFS_Order_Line_Relationship) i.next());
      purge(oEnv, oOrderLineRelationship);
    }
  }

  private void purgeStopDeliveryRequests(YFSContext oEnv, String sColumnName, String sValue) {
    List l;
    Iterator i;
    YFS_Stop_Del_Req_Hdr oOrderLineStopDelivery;
    l = YFS_Stop_Del_Req_HdrDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    i = (l).iterator();
    while (i.hasNext()) {
      oOrderLineStopDelivery = (YFS_Stop_Del_Req_Hdr) ((YFS_Stop_Del_Req_Hdr) i.next());
      purge(oEnv, oOrderLineStopDelivery);
    }
  }

  /**
   * The credit card and payment error rows are purged per charge transaction, keyed by that
   * transaction's key, before the transaction itself.
   */
  private void purgeChargeTransaction(YFSContext oEnv, String sColumnName, String sValue) {
    List l;
    Iterator i;
    YFS_Charge_Transaction oChargeTran;
    l = YFS_Charge_TransactionDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    i = l.iterator();
    while (i.hasNext()) {
      oChargeTran = (YFS_Charge_Transaction) i.next();
      purgeCreditCardTrans(oEnv, "Charge_Transaction_key", oChargeTran.getCharge_Transaction_Key());
      purgePMNTTransError(oEnv, "Charge_Transaction_key", oChargeTran.getCharge_Transaction_Key());
      purge(oEnv, oChargeTran);
    }
  }

  /**
   * The where clause comes from getMasterClause, not getMasterClausePS, as it does for the request
   * map below. Each request's map rows are purged before the request.
   */
  private void purgeChargeTransactionRequest(YFSContext oEnv, String sColumnName, String sValue) {
    List l;
    Iterator i;
    YFS_Charge_Transaction_Request oChargeTranRequest;
    l = YFS_Charge_Transaction_RequestDBHome.getInstance().listWithWhere(oEnv, getMasterClause(sColumnName, sValue), Integer.MAX_VALUE);
    i = l.iterator();
    while (i.hasNext()) {
      oChargeTranRequest = (YFS_Charge_Transaction_Request) i.next();
      purgeChargeTransactionRequestMap(oEnv, "Charge_Tran_Request_key", oChargeTranRequest.getCharge_Tran_Request_Key());
      purge(oEnv, oChargeTranRequest);
    }
  }

  private void purgeChargeTranDist(YFSContext oEnv, String sColumnName, String sValue) {
    List l;
    Iterator i;
    YFS_Charge_Tran_Dist oChargeTranDist;
    l = YFS_Charge_Tran_DistDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    i = l.iterator();
    while (i.hasNext()) {
      oChargeTranDist = (YFS_Charge_Tran_Dist) i.next();
      purge(oEnv, oChargeTranDist);
    }
  }

  /**
   * Called once per charge transaction; the whole list goes to the list form of purge.
   */
  private void purgeCreditCardTrans(YFSContext oEnv, String sColumnName, String sValue) {
    List l;
    l = YFS_Credit_Card_TransactionDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    purge(oEnv, l);
  }

  private void purgeChargeTransactionRequestMap(YFSContext oEnv, String sColumnName, String sValue) {
    List l;
    l = YFS_Charge_Transaction_Request_MapDBHome.getInstance().listWithWhere(oEnv, getMasterClause(sColumnName, sValue), Integer.MAX_VALUE);
    purge(oEnv, l);
  }

  private void purgePMNTTransError(YFSContext oEnv, String sColumnName, String sValue) {
    List l;
    l = YFS_PMNT_Trans_ErrorDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    purge(oEnv, l);
  }

  /**
   * Filters on TABLE_NAME as well as the key column, since the same reference key value is matched
   * against rows owned by different tables.
   */
  private void purgeInstructionDetail(YFSContext oEnv, String sColumnName, String sValue, String sTableName) {
    PLTQueryBuilder qry = new PLTQueryBuilder();
    qry.appendString("TABLE_NAME", "=", sTableName);
    qry.appendAND().appendString(sColumnName, "=", sValue);
    List listOfDBObjects = YFS_Instruction_DetailDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
    purge(oEnv, listOfDBObjects);
  }

  private void purgeNotes(YFSContext oEnv, String sColumnName, String sValue) {
    List listOfDBObjects = YFS_NotesDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    purge(oEnv, listOfDBObjects);
  }

  private void purgePayment(YFSContext oEnv, String sColumnName, String sValue) {
    List listOfDBObjects = YFS_PaymentDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    purge(oEnv, listOfDBObjects);
  }

  private void purgeOrderDate(YFSContext oEnv, String sColumnName, String sValue) {
    List listOfDBObjects = YFS_Order_DateDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    purge(oEnv, listOfDBObjects);
  }

  /**
   * Looks up the monitor type for the order's document type under the ORDER_FULFILLMENT process
   * type. It finds which monitor type attribute holds the value OrderHeaderKey, and purges the
   * monitor alerts whose mapped column equals the order key. If either lookup finds nothing, no
   * alerts are touched.
   */
  private void purgeMonitorAlerts(YFSContext oEnv, YFS_Order_Header oOrderHeader, String sValue) {
    String sColumnName = "";
    String sFieldXMLName = "";
    String sFieldValue = "";
    String sProcessTypeKey = YCPStatusModification.getProcessType(oEnv, oOrderHeader.getDocument_Type(), "ORDER_FULFILLMENT");
    PLTQueryBuilder qry = new PLTQueryBuilder();
    qry.appendString("PROCESS_TYPE_KEY", "=", sProcessTypeKey);
    YFS_Monitor_Type oMonitorType = YFS_Monitor_TypeDBHome.getInstance().selectWithWhere(oEnv, qry);
    if (oMonitorType == null) {
      return;
    }
    Set oSet = YFS_Monitor_Type.getXMLAttributeNames();
    Iterator i = oSet.iterator();
    while (i.hasNext()) {
      sFieldXMLName = (String) i.next();
      // The check stops at the first attribute whose value is the string OrderHeaderKey; values
      // that are not strings are skipped by the instanceof test.
      if ((oMonitorType.getValue(sFieldXMLName) instanceof String) && YFCCommon.equals((String) oMonitorType.getValue(sFieldXMLName), "OrderHeaderKey")) {
        sColumnName = (YFS_Monitor_TypeDBHome.getInstance().getAttribute(sFieldXMLName)).getColumnName();
        break;
      }
    }
    // The same builder is cleared and reused, so the alert query holds only the column condition
    // and none of the process type filter.
    if (!YFCCommon.isVoid(sColumnName)) {
      qry.clear();
      qry.appendString(sColumnName, "=", sValue);
      List listOfDBObjects = YFS_Monitor_AlertDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
      purge(oEnv, listOfDBObjects);
    }
  }

  /**
   * Each discrepancy's detail rows are purged, keyed by the discrepancy key, before the
   * discrepancy.
   */
  private void purgeReceivingDiscrepancy(YFSContext oEnv, String sColumnName, String sValue) {
    List listOfDBObjects = YFS_Receiving_DiscrepancyDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    YFS_Receiving_Discrepancy oRecDiscr;
    Iterator i = listOfDBObjects.iterator();
    while (i.hasNext()) {
      oRecDiscr = (YFS_Receiving_Discrepancy) i.next();
      purgeReceivingDiscrepancyDtls(oEnv, "Receiving_Discrepancy_Key", oRecDiscr.getReceiving_Discrepancy_Key());
      purge(oEnv, oRecDiscr);
    }
  }

  private void purgeReceivingDiscrepancyDtls(YFSContext oEnv, String sColumnName, String sValue) {
    List l;
    l = YFS_Receiving_Discrepancy_DtlDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    purge(oEnv, l);
  }

  /**
   * Each invoice is handled like a small order: its header charges, line charges and tax breakups
   * are matched on Header_Key = invoice key, then its details and collections, and the invoice
   * goes last.
   */
  private void purgeOrderInvoice(YFSContext oEnv, String sColumnName, String sValue) {
    List listOfDBObjects = YFS_Order_InvoiceDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    YFS_Order_Invoice oOrdInvoice;
    Iterator i = listOfDBObjects.iterator();
    while (i.hasNext()) {
      oOrdInvoice = (YFS_Order_Invoice) i.next();
      purgeHeaderCharges(oEnv, "Header_Key", oOrdInvoice.getOrder_Invoice_Key());
      purgeLineCharges(oEnv, "Header_Key", oOrdInvoice.getOrder_Invoice_Key());
      purgeTaxBreakup(oEnv, "Header_Key", oOrdInvoice.getOrder_Invoice_Key());
      purgeOrderInvoiceDetail(oEnv, "Order_Invoice_key", oOrdInvoice.getOrder_Invoice_Key());
      purgeOrderInvoiceCollection(oEnv, "Order_Invoice_key", oOrdInvoice.getOrder_Invoice_Key());
      purge(oEnv, oOrdInvoice);
    }
  }

  private void purgeOrderInvoiceDetail(YFSContext oEnv, String sColumnName, String sValue) {
    List l;
    l = YFS_Order_Invoice_DetailDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    purge(oEnv, l);
  }

  private void purgeOrderInvoiceCollection(YFSContext oEnv, String sColumnName, String sValue) {
    List l;
    l = YFS_Invoice_CollectionDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    purge(oEnv, l);
  }

  /**
   * Deletes zero-quantity status rows in one statement and optionally purges the rest. The bulk
   * delete always filters on ORDER_HEADER_KEY, while sColumnName is used only for the non-zero
   * list.
   */
  private void purgeOrderReleaseStatus(YFSContext oEnv, String sColumnName, String sValue, boolean bAlsoPurgeNonZero) {
    YFS_Order_Release_StatusDBHome dbHome = YFS_Order_Release_StatusDBHome.getInstance();

    PLTQueryBuilder query = new PLTQueryBuilder(dbHome, true);
    query.appendString("ORDER_HEADER_KEY", "=", sValue);
    // StatusQty is mapped through the DB home so the real column name is used in the equality with
    // 0.0.
    query.appendAND().appendDouble(dbHome.getColumnName("StatusQty"), "=", 0.0);
    // The count is an extra query, so it runs only when debug logging would show it.
    if (cat.isDebugEnabled()) {
      cat.debug("Number of ORS to purge: " + dbHome.countWithWhere(oEnv, query));
    }
    // Zero-quantity rows are deleted directly and never passed to the base purge, so only the rows
    // listed later go through purge.
    dbHome.deleteWithWhere(oEnv, query);
    if (bAlsoPurgeNonZero) {
      List nonZeroList = YFS_Order_Release_StatusDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
      purge(oEnv, nonZeroList);
    }

  }

  /**
   * Loads every status row of the order and splits it by status quantity. Non-zero rows go to the
   * base purge when the flag is set, and zero rows are deleted one at a time.
   */
  @Deprecated
  private void DEPRECATEDpurgeOrderReleaseStatus(YFSContext oEnv, String sColumnName, String sValue, boolean bAlsoPurgeNonZero) {
    List zeroList = new ArrayList();
    List nonZeroList = new ArrayList();
    List allList = YFS_Order_Release_StatusDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    YFS_Order_Release_Status oStatus;
    Iterator itr = allList.iterator();
    while (itr.hasNext()) {
      oStatus = (YFS_Order_Release_Status) itr.next();
      // Split rule: any quantity other than 0, including negative ones, counts as non-zero.
      if (oStatus.getStatus_Quantity() != 0) {
        nonZeroList.add(oStatus);
      } else {
        zeroList.add(oStatus);
      }
    }
    if (bAlsoPurgeNonZero) {
      purge(oEnv, nonZeroList);
    }
    if (zeroList != null) {
      Iterator itr1 = zeroList.iterator();
      while (itr1.hasNext()) {
        oStatus = (YFS_Order_Release_Status) itr1.next();
        YFS_Order_Release_StatusDBHome.getInstance().delete(oEnv, oStatus);
      }
    }
  }

  /**
   * Each release's notes are purged, keyed by the release key, before the release.
   */
  private void purgeOrderRelease(YFSContext oEnv, String sColumnName, String sValue) {
    List l;
    Iterator i;
    YFS_Order_Release oOrderRel;
    l = YFS_Order_ReleaseDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    i = l.iterator();
    while (i.hasNext()) {
      oOrderRel = (YFS_Order_Release) ((YFS_Order_Release) i.next());
      purgeNotes(oEnv, "Table_Key", oOrderRel.getOrder_Release_Key());
      purge(oEnv, oOrderRel);
    }
  }

  /**
   * For each line of the order, clears references, instructions, kit lines, schedules, request
   * tags, service items, sourcing controls, transaction completions, the configuration and
   * stop-delivery details, then the line's notes, and purges the line last.
   */
  private void purgeOrderLine(YFSContext oEnv, String sColumnName, String sValue) {
    List l;
    Iterator i;
    YFS_Order_Line oOrderLine;
    String sOrderLineKey;
    l = YFS_Order_LineDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    i = l.iterator();
    while (i.hasNext()) {
      oOrderLine = (YFS_Order_Line) ((YFS_Order_Line) i.next());
      sOrderLineKey = oOrderLine.getOrder_Line_Key();

      cat.beginTimer("purgeReferenceTable");
      purgeReferenceTable(oEnv, "Table_key", sOrderLineKey, "YFS_ORDER_LINE");
      cat.endTimer("purgeReferenceTable");

      cat.beginTimer("purgeInstructionDetail");
      purgeInstructionDetail(oEnv, "Reference_key", sOrderLineKey, "YFS_ORDER_LINE");
      cat.endTimer("purgeInstructionDetail");

      cat.beginTimer("purgeOrderKitLine");
      purgeOrderKitLine(oEnv, "Order_Line_key", sOrderLineKey);
      cat.endTimer("purgeOrderKitLine");

      cat.beginTimer("purgeOrderLineSchedule");
      purgeOrderLineSchedule(oEnv, "Order_Line_key", sOrderLineKey);
      cat.endTimer("purgeOrderLineSchedule");

      cat.beginTimer("purgeOrderKitLineSchedule");
      purgeOrderKitLineSchedule(oEnv, "Order_Line_key", sOrderLineKey);
      cat.endTimer("purgeOrderKitLineSchedule");

      cat.beginTimer("purgeOrderLineRegTag");
      purgeOrderLineReqTag(oEnv, "Order_Line_key", sOrderLineKey);
      cat.endTimer("purgeOrderLineRegTag");

      cat.beginTimer("purgeOrderServiceProductItem");
      purgeOrderServiceProductItem(oEnv, "Order_Line_key", sOrderLineKey);
      cat.endTimer("purgeOrderServiceProductItem");

      cat.beginTimer("purgeSourcingControl");
      purgeSourcingControl(oEnv, "Order_Line_key", sOrderLineKey);
      cat.endTimer("purgeSourcingControl");

      cat.beginTimer("purgeOrderLineTranComplete");
      purgeOrderLineTranComplete(oEnv, "Order_Line_key", sOrderLineKey);
      cat.endTimer("purgeOrderLineTranComplete");

      // Not timed here, because purgeOrderLineBOM runs its own timer.
      purgeOrderLineBOM(oEnv, oOrderLine);

      cat.beginTimer("purgeStopDeliveryRequestDetail");
      purgeStopDeliveryRequestDetail(oEnv, "Order_Line_key", sOrderLineKey);
      cat.endTimer("purgeStopDeliveryRequestDetail");

      cat.beginTimer("purgeNotes");
      purgeNotes(oEnv, "Table_Key", sOrderLineKey);
      cat.endTimer("purgeNotes");

      cat.beginTimer("purge");
      purge(oEnv, oOrderLine);
      cat.endTimer("purge");
    }
  }

  /**
   * Only lines with a configuration key have a configuration to purge; the false argument is
   * passed to purgeConfiguration unchanged.
   */
  private void purgeOrderLineBOM(YFSContext ctx, YFS_Order_Line oOrderLine) {
    cat.beginTimer("purgeOrderLineBOM");
    if (!YFCCommon.isVoid(oOrderLine.getBom_Config_Key())) {
      YICFactory.getInstance().getBomPersistance().purgeConfiguration(ctx, oOrderLine.getBom_Config_Key(), false);
    }
    cat.endTimer("purgeOrderLineBOM");
  }

  private void purgeOrderServiceProductItem(YFSContext oEnv, String sColumnName, String sValue) {
    List l;
    l = YFS_Order_Ser_Prod_ItemDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    purge(oEnv, l);
  }

  private void purgeOrderKitLine(YFSContext oEnv, String sColumnName, String sValue) {
    List listOfDBObjects = YFS_Order_Kit_LineDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    purge(oEnv, listOfDBObjects);
  }

  private void purgeOrderLineSchedule(YFSContext oEnv, String sColumnName, String sValue) {
    List listOfDBObjects = YFS_Order_Line_ScheduleDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    purge(oEnv, listOfDBObjects);
  }

  private void purgeOrderKitLineSchedule(YFSContext oEnv, String sColumnName, String sValue) {
    List listOfDBObjects = YFS_Order_Kit_Line_ScheduleDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    purge(oEnv, listOfDBObjects);
  }

  private void purgeOrderLineReqTag(YFSContext oEnv, String sColumnName, String sValue) {
    List listOfDBObjects = YFS_Order_Line_Req_TagDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    purge(oEnv, listOfDBObjects);
  }

  private void purgeSourcingControl(YFSContext oEnv, String sColumnName, String sValue) {
    List listOfDBObjects = YFS_Order_Line_Src_CntrlDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    purge(oEnv, listOfDBObjects);
  }

  private void purgeOrderLineTranComplete(YFSContext oEnv, String sColumnName, String sValue) {
    List listOfDBObjects = YFS_Order_Line_Tran_CompDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    purge(oEnv, listOfDBObjects);
  }

  private void purgeStopDeliveryRequestDetail(YFSContext oEnv, String sColumnName, String sValue) {
    List listOfDBObjects = YFS_Stop_Del_Req_DtlDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    purge(oEnv, listOfDBObjects);
  }

  private void purgeEntityAddr(YFSContext oEnv, String sColumnName, String sValue) {
    List l;
    l = YFS_Entity_AddressDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    purge(oEnv, l);
  }

  private void purgeTaxBreakup(YFSContext oEnv, String sColumnName, String sValue) {
    List l;
    l = YFS_Tax_BreakupDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    purge(oEnv, l);
  }

  private void purgeLineCharges(YFSContext oEnv, String sColumnName, String sValue) {
    List l;
    l = YFS_Line_ChargesDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    purge(oEnv, l);
  }

  private void purgeHeaderCharges(YFSContext oEnv, String sColumnName, String sValue) {
    List l;
    l = YFS_Header_ChargesDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    purge(oEnv, l);
  }

  private void purgeOrderAudit(YFSContext oEnv, String sColumnName, String sValue) {
    List l;
    Iterator i;
    YFS_Order_Audit oOrderAudit;
    l = YFS_Order_AuditDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    i = l.iterator();
    while (i.hasNext()) {
      oOrderAudit = (YFS_Order_Audit) ((YFS_Order_Audit) i.next());
      purgeOrderAuditDetail(oEnv, "Order_Audit_Key", oOrderAudit.getOrder_Audit_Key());
      purgeOrderAuditLevel(oEnv, "Order_Audit_Key", oOrderAudit.getOrder_Audit_Key());
      purge(oEnv, oOrderAudit);
    }
  }

  private void purgeOrderAuditDetail(YFSContext oEnv, String sColumnName, String sValue) {
    List l;
    l = YFS_Order_Audit_DetailDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    purge(oEnv, l);
  }

  private void purgeOrderAuditLevel(YFSContext oEnv, String sColumnName, String sValue) {
    List l;
    l = YFS_Order_Audit_LevelDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    purge(oEnv, l);
  }

  private void purgeAnswerSet(YFSContext oEnv, String sColumnName, String sValue, String sTableName) {
    PLTQueryBuilder qry = new PLTQueryBuilder();
    qry.appendString("PRIMARY_TABLE_NAME", "=", sTableName);
    qry.appendAND().appendString(sColumnName, "=", sValue);
    List l, i;
    Iterator i1;
    YFS_Answer_Set_Tran oAnswerSet;
    l = YFS_Answer_Set_TranDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
    i = (l);
    i1 = i.iterator();
    while (i1.hasNext()) {
      oAnswerSet = (YFS_Answer_Set_Tran) ((YFS_Answer_Set_Tran) i1.next());
      purgeAnswer(oEnv, "Answer_Set_Tran_Key", oAnswerSet.getAnswer_Set_Tran_Key());
      purge(oEnv, oAnswerSet);
    }
  }

  private void purgeAnswer(YFSContext oEnv, String sColumnName, String sValue) {
    List l;
    l = YFS_Answer_TranDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    purge(oEnv, l);
  }

  private void purgeReferenceTable(YFSContext oEnv, String sColumnName, String sValue, String sTableName) {
    PLTQueryBuilder qry = new PLTQueryBuilder();
    qry.appendString("TABLE_NAME", "=", sTableName);
    qry.appendAND().appendString(sColumnName, "=", sValue);
    List l;
    l = YFS_Reference_TableDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
    purge(oEnv, l);
  }

  /**
   * Decides eligibility by running checks in a fixed order and returning at the first failure. The
   * order runs from lead days and child orders to the status pipeline, then payment, negotiation,
   * inventory status types, reservations and quotes. The release-status flag skips both lead-day
   * checks and the child-order check. The draft flag skips the pipeline pickup lookup and
   * matching.
   */
  private boolean canBePurged(YFSContext oEnv, YFS_Task_Queue oQueue, String sTransactionId, YFS_Order_Header oOrder, boolean isDraftOrder,
      boolean bOrderReleaseStatusPurgeChecks) {
    boolean bCanBePurged = true;
    String sStatus;
    boolean isFound;
    boolean bCancelledOrder = false, bOtherThanCancelledOrder = false;
    cat.beginTimer("canBePurged");
    try {
      // Order-level lead days are measured from the header modifyts; the per-status check in the
      // loop below also uses each status row's own modifyts.
      if (!bOrderReleaseStatusPurgeChecks && !canBePurgedBasedOnLeadDays(oEnv, oOrder.getModifyts())) {
        cat.debug("Lead days criteria at order level not satisfied");
        return false;
      }

      // An order with child orders stays until those are gone; release-status-only purges skip
      // this check because the header remains.
      if (!bOrderReleaseStatusPurgeChecks && oOrder.hasChildOrders(oEnv)) {
        return false;
      }

      // A pending adjustment invoice blocks the purge in every mode, including drafts.
      if (YFCCommon.equals(oOrder.getAdjustment_Invoice_Pending(), "Y")) {
        cat
            .info("Order has Adjustment Invoices to be generated. Order can be purged only after the generation of all adjustment invoices.");
        return false;
      }
      List colOrderStatus = oOrder.getStatusCollection();
      // An order with no status records returns true at once, skipping the payment, negotiation,
      // inventory, reservation and quote checks.
      if (colOrderStatus.size() == 0) {
        return true;
      }
      List colPipelineKey = new ArrayList();
      YFSPipelineStatusStruct oPipelineStatusStruct = null;
      isFound = false;
      sStatus = "";
      // The transaction's pickup statuses for the order's pipelines are loaded once here and
      // reused for every status row. An empty result means no status can match, so the order fails
      // at once.
      if (isDraftOrder == false) {
        colPipelineKey = YFSOrderStatusManager.getUniquePipelineList(colOrderStatus);
        // The result replaces the shared field, so this call's loop reads only the structures for
        // this order and transaction.
        _colPipelineStatusStruct = YFSWorkFlowManager.getPickupStatus(oEnv, colPipelineKey, _colPipeline, sTransactionId);
        if (_colPipelineStatusStruct.size() == 0) {
          return false;
        }

      }
      YFS_Order_Release_Status oOrderRelStatus;
      for (int i = 0; i < colOrderStatus.size(); i++) {
        oOrderRelStatus = (YFS_Order_Release_Status) colOrderStatus.get(i);
        sStatus = oOrderRelStatus.getStatus();
        isFound = false;
        // Every status row must also satisfy the lead days from its own modifyts, so a status
        // changed recently blocks the order even if the header is old.
        if (!bOrderReleaseStatusPurgeChecks && !canBePurgedBasedOnLeadDays(oEnv, oOrderRelStatus.getModifyts())) {
          cat.debug("Lead days criteria at status level not satisfied");
          return false;
        }
        // Statuses starting with 1400 or 9000 pass without a pipeline match; a 9000 status also
        // sets bCancelledOrder.
        if (sStatus.startsWith("1400") || sStatus.startsWith("9000")) {
          isFound = true;
          if (sStatus.startsWith("9000")) {
            bCancelledOrder = true;
          }
          continue;
        }
        // A non-draft status passes only if its status equals a pickup drop status of the same
        // pipeline. The first unmatched status ends the loop with false.
        if (isDraftOrder == false) {
          for (int j = 0; j < _colPipelineStatusStruct.size(); j++) {
            oPipelineStatusStruct = (YFSPipelineStatusStruct) _colPipelineStatusStruct.get(j);
            if (YFCCommon.equals(sStatus, oPipelineStatusStruct.sDropStatus)
                && YFCCommon.equals(oOrderRelStatus.getPipeline_Key(), oPipelineStatusStruct.sPipelineKey)) {
              isFound = true;
              bOtherThanCancelledOrder = true;
              break;
            }
          }

          if (!isFound) {
            cat.debug("Status criteria not met:" + oOrder.getOrder_Header_Key());
            bCanBePurged = false;
            break;
          }
        }
      }

      // Example: statuses 9000 and 1400 only give CANCEL=Y, because no pipeline match set the
      // other flag. Statuses 9000 and a matched drop status leave the attribute unset. For drafts
      // the other flag is never set, so any 9000 status marks CANCEL.
      if (bCancelledOrder && !bOtherThanCancelledOrder) {
        oOrder.setAttribute("CANCEL", "Y");
      }

      // Each later check runs only while the result is still true, so the first failing check
      // decides the debug message logged.
      if (bCanBePurged == true) {
        bCanBePurged = canOrderBePurged(oEnv, oOrder, isDraftOrder);
        if (!bCanBePurged) {
          cat.debug("Payment status criteria not met:" + oOrder.getOrder_Header_Key());
        }
      }

      if (bCanBePurged == true) {
        bCanBePurged = negotiationsAlreadyPurged(oEnv, oOrder);
      }

      if (bCanBePurged == true) {
        bCanBePurged = canOrderReleaseStatusListForOrderBePurged(oEnv, oOrder);
        if (!bCanBePurged) {
          cat.debug("Status Inventory Type criteria not met: " + oOrder.getOrder_Header_Key());
        }
      }

      if (bCanBePurged == true) {
        // Any order line reservation record blocks the purge.
        bCanBePurged = oOrder.getOrderLineReservationList().isEmpty() ? true : false;
        if (!bCanBePurged) {
          cat.debug("Order line reservation table contains records for this order.");
        }
      }

      if (bCanBePurged == true) {
        bCanBePurged = QuoteAlreadyPurged(oEnv, oOrder);
        if (!bCanBePurged) {
          cat.debug("Quote criteria not met: " + oOrder.getOrder_Header_Key());
        }
      }

      return bCanBePurged;

    } finally {
      cat.endTimer("canBePurged");
    }

  }

  /**
   * History orders, and orders whose buyer and seller both need no inventory update, pass at once.
   * Otherwise every line that is not a bundle parent must pass: PROD lines by their inventory
   * status types, all other item groups by the status threshold.
   */
  private boolean canOrderReleaseStatusListForOrderBePurged(YFSContext oEnv, YFS_Order_Header oOrder) {
    cat.debug("Begin canOrderReleaseStatusListForOrderBePurged for OrderHeaderKey: " + oOrder.getOrder_Header_Key());
    // A history order returns true before the buyer and seller inventory flags are read.
    if (oOrder.isHistory()) {
      cat.debug("***** Order is History order ***** return true");
      return true;
    }
    boolean bBuyerInvUpdateRequired;
    boolean bSellerInvUpdateRequired;
    bSellerInvUpdateRequired = oOrder.sellerInventoryUpdateRequried(oEnv);
    bBuyerInvUpdateRequired = oOrder.buyerInventoryUpdateRequried(oEnv);

    cat.debug("order buyer: " + oOrder.getBuyer_Organization_Code() + " (buyerUpdate: " + bBuyerInvUpdateRequired + ") *** order seller: "
        + oOrder.getSeller_Organization_Code() + " (sellerUpdate: " + bSellerInvUpdateRequired + ")");
    // With neither side updating inventory, no status can leave inventory figures to reconcile, so
    // the lines are not examined.
    if (!bBuyerInvUpdateRequired && !bSellerInvUpdateRequired) {
      cat.debug("***** Buyer & Seller do not require update ***** returning true");
      return true;
    }

    List lOrderLines = oOrder.getOrderLineList();
    YFS_Order_Line thisOrderLine;
    cat.debug("Order has " + lOrderLines.size() + " orderLine records");
    for (int i = 0, j = lOrderLines.size(); i < j; i++) {
      thisOrderLine = (YFS_Order_Line) lOrderLines.get(i);
      cat.debug("Checking if OrderLineKey " + thisOrderLine.getOrder_Line_Key() + " *** itemGroupCode: " + thisOrderLine.getItem_Group_Code()
          + " can be purged");
      // Bundle parents are skipped; only their component lines, which appear in the same line
      // list, are checked.
      if (!thisOrderLine.isBundleParent()) {
        if (YFCCommon.equals(thisOrderLine.getItem_Group_Code(), "PROD")) {
          if (!canOrderReleaseStatusListForProdOrderLineBePurged(oEnv, oOrder, bBuyerInvUpdateRequired, bSellerInvUpdateRequired, thisOrderLine)) {
            return false;
          }
        } else {
          if (!canOrderReleaseStatusListForServiceOrderLineBePurged(oEnv, oOrder, bBuyerInvUpdateRequired, bSellerInvUpdateRequired, thisOrderLine)) {
            return false;
          }
        }
      }
    }

    cat.debug("***** End canOrderReleaseStatusListForOrderBePurged ***** returning true");
    return true;
  }

  /**
   * A non-PROD line fails as soon as any of its status records has a status that
   * YFCCommon.compareStrings orders before 3700. The inventory flags passed in are not consulted.
   */
  private boolean canOrderReleaseStatusListForServiceOrderLineBePurged(YFSContext oEnv, YFS_Order_Header oOrder, boolean bBuyerInvUpdateRequired,
      boolean bSellerInvUpdateRequired, YFS_Order_Line oOrderLine) {
    cat.debug("Begin canOrderReleaseStatusListForServiceOrderLineBePurged for OrderLineKey: " + oOrderLine.getOrder_Line_Key());
    List lOrderReleaseStatus = oOrderLine.getStatusCollection();
    YFS_Order_Release_Status thisOrderReleaseStatus;
    cat.debug("OrderLine has " + lOrderReleaseStatus.size() + " Status records");
    for (int j = 0; j < lOrderReleaseStatus.size(); j++) {
      thisOrderReleaseStatus = (YFS_Order_Release_Status) lOrderReleaseStatus.get(j);
      cat.debug("OrderReleaseStatus Key: " + thisOrderReleaseStatus.getOrder_Release_Status_Key() + " *** Status: "
          + thisOrderReleaseStatus.getStatus());
      if (YFCCommon.compareStrings(thisOrderReleaseStatus.getStatus(), "3700") < 0) {
        cat.debug("FALSE: Service Line's OrderReleaseKey " + thisOrderReleaseStatus.getOrder_Release_Key() + " cannot be purged - status: "
            + thisOrderReleaseStatus.getStatus());
        return false;
      }
    }

    cat.debug("***** End canOrderReleaseStatusListForServiceOrderLineBePurged ***** returning true");
    return true;
  }

  /**
   * A PROD line passes only if every status record, except those exactly equal to 1400, resolves
   * to a status inventory type that canStatusInventoryTypeBePurged accepts. The lookup key is the
   * status, the line's FOB, whether the line is chained from another line, and whether the status
   * row chains to another line.
   */
  private boolean canOrderReleaseStatusListForProdOrderLineBePurged(YFSContext oEnv, YFS_Order_Header oOrder, boolean bBuyerInvUpdateRequired,
      boolean bSellerInvUpdateRequired, YFS_Order_Line oOrderLine) {
    YFS_Order_Release_Status thisOrderReleaseStatus;
    YFS_Status_Inventory_Types thisStatusInventoryType;
    cat.debug("Begin canOrderReleaseStatusListForProdOrderLineBePurged for OrderLineKey: " + oOrderLine.getOrder_Line_Key());
    // Computed once per line; only the chained-to flag changes from one status row to the next.
    String sHasChainedParent = YFCCommon.isVoid(oOrderLine.getChained_From_Order_Line_Key()) ? "N" : "Y";
    String sHasChild;
    List lOrderReleaseStatus = oOrderLine.getStatusCollection();
    cat.debug("OrderLine has " + lOrderReleaseStatus.size() + " Status records");
    for (int i = 0, j = lOrderReleaseStatus.size(); i < j; i++) {
      thisOrderReleaseStatus = (YFS_Order_Release_Status) lOrderReleaseStatus.get(i);
      // Exact match on 1400, whereas canBePurged matches with startsWith.
      if (YFCCommon.equals(thisOrderReleaseStatus.getStatus(), "1400")) {
        continue;
      }
      sHasChild = YFCCommon.isVoid(thisOrderReleaseStatus.getChained_To_Order_Line_Key()) ? "N" : "Y";
      cat.debug("OrderReleaseStatus Key: " + thisOrderReleaseStatus.getOrder_Release_Status_Key() + " *** Status: "
          + thisOrderReleaseStatus.getStatus() + " *** orderLine.fob: " + oOrderLine.getFob() + " *** orderLine.chainedParent: " + sHasChainedParent
          + " *** chainedChild: " + sHasChild);
      thisStatusInventoryType = YFSInventoryManager.getCorrectInventoryStatusRecord(oEnv, oOrder, thisOrderReleaseStatus.getStatus(),
          oOrderLine.getFob(), sHasChainedParent, sHasChild);
      if (YFCCommon.isVoid(thisStatusInventoryType)) {
        cat.debug("FALSE: Status Inventory Type for OrderLineKey " + oOrderLine.getOrder_Line_Key() + ", OrderReleaseStatusKey "
            + thisOrderReleaseStatus.getOrder_Release_Status_Key() + " cannot be found");
        // When no status inventory type is found, the line cannot be purged.
        return false;
      }
      // Only the inventory sides flagged as requiring updates are checked for this type.
      if (!canStatusInventoryTypeBePurged(oEnv, thisStatusInventoryType, bBuyerInvUpdateRequired, bSellerInvUpdateRequired)) {
        cat.debug("FALSE: Status Inventory Type for OrderLineKey " + oOrderLine.getOrder_Line_Key() + ", OrderReleaseStatusKey "
            + thisOrderReleaseStatus.getOrder_Release_Status_Key() + " cannot be purged");
        return false;
      }
      cat.debug("OrderReleaseKey: " + thisOrderReleaseStatus.getOrder_Release_Status_Key() + " can be purged");
    }

    cat.debug("***** End canOrderReleaseStatusListForProdOrderLineBePurged ***** returning true");
    return true;
  }

  /**
   * The log rows of every hold type are purged first, keyed by the hold type key, and then the
   * whole hold type list in one call.
   */
  private void purgeOrderHoldType(YFSContext oEnv, String sColumnName, String sValue) {
    List l = YFS_Order_Hold_TypeDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    Iterator oIter = l.iterator();
    YFS_Order_Hold_Type oHoldType;
    while (oIter.hasNext()) {
      oHoldType = (YFS_Order_Hold_Type) oIter.next();
      purgeOrderHoldTypeLog(oEnv, "Order_Hold_Type_Key", oHoldType);
    }
    purge(oEnv, l);
  }

  /**
   * The where clause text is logged only under debug, after the list has already been read.
   */
  private void purgeOrderHoldTypeLog(YFSContext oEnv, String sColumnName, YFS_Order_Hold_Type oHoldType) {
    PLTQueryBuilder qry = getMasterClausePS(sColumnName, oHoldType.getOrder_Hold_Type_Key());
    List l = YFS_Order_Hold_Type_LogDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
    if (cat.isDebugEnabled()) {
      cat.debug("Where:" + qry.getReadableWhereClause());
    }
    purge(oEnv, l);
  }

  private void purgePromotionAwards(YFSContext oEnv, String sColumnName, String sValue) {
    List l;
    l = YFS_Promotion_AwardDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    purge(oEnv, l);
  }

  private void purgePromotions(YFSContext oEnv, String sColumnName, String sValue) {
    List l;
    l = YFS_PromotionDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);

    purge(oEnv, l);
  }

  /**
   * Pending change rows are bulk-deleted with deleteWithWhere, not listed and passed to purge.
   */
  private void purgePendingChanges(YFSContext oEnv, String sColumnName, String sValue) {
    YFS_Order_Pending_ChangeDBHome.getInstance().deleteWithWhere(oEnv, getMasterClausePS(sColumnName, sValue));
  }

  /**
   * Approvals and approval details are each matched on the order key directly, and the approvals
   * are purged before the details are listed.
   */
  private void purgeOrderApprovals(YFSContext oEnv, String sColumnName, String sValue) {
    List<YFS_Order_Approval> l1 = YFS_Order_ApprovalDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    purge(oEnv, l1);
    List<YFS_Order_Approval_Detail> l2 = YFS_Order_Approval_DetailDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue),
        Integer.MAX_VALUE);
    purge(oEnv, l2);
  }

  /**
   * The extensions receive the header in the struct and fill its activity demand list; whatever
   * list they leave is handed to purge.
   */
  private void purgeActivityDemands(YFSContext oEnv, YFS_Order_Header oOrder) {
    YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
    OMPOrderActivityDemandStruct struct = new OMPOrderActivityDemandStruct();
    struct.setOrderHeader(oOrder);
    // If no extension adds demands, the list from the struct is purged as it stands.
    epr.invokeExtensions(oEnv, "com.pelmevel.omp.ep.YFS_Activity_Demand.beforeDelete", struct);
    List l = struct.getActivityDemandList();
    purge(oEnv, l);
  }

  private void purgeOrderOverride(YFSContext oEnv, String sColumnName, String sValue) {
    List l;
    l = YFS_Order_OverrideDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    purge(oEnv, l);
  }

  private void purgeOrderTags(YFSContext oEnv, String sColumnName, String sValue) {
    List l;
    l = YFS_Order_TagDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
    purge(oEnv, l);
  }

  /**
   * Runs the seller check, then the buyer check, each only when the flag for that side is set.
   * Either failure returns false; with both flags false the result is true.
   */
  private boolean canStatusInventoryTypeBePurged(YFSContext oEnv, YFS_Status_Inventory_Types obj, boolean bBuyerUpdateRequired,
      boolean bSellerUpdateRequired) {
    cat.debug("Begin canStatusInventoryTypeBePurged for StatusInventoryTypesKey: " + obj.getStatus_Inventory_Types_Key());
    if (bSellerUpdateRequired) {
      if (!canStatusInventoryTypeBePurgedForSeller(oEnv, obj)) {
        return false;
      }
    } else {
      cat.debug("seller update not required");
    }
    if (bBuyerUpdateRequired) {
      if (!canStatusInventoryTypeBePurgedForBuyer(oEnv, obj)) {
        return false;
      }
    } else {
      cat.debug("buyer update not required");
    }
    cat.debug("***** End canStatusInventoryTypeBePurged ***** returning true");
    return true;
  }

  /**
   * Fails only when a buyer supply type is set and its supply type record says on-hand supply is
   * N. A missing record or a void supply type passes.
   */
  private boolean canStatusInventoryTypeBePurgedForBuyer(YFSContext oEnv, YFS_Status_Inventory_Types obj) {
    // need to check the Supply Type onhand
    YFS_Inventory_Supply_Type oInventorySupplyType;
    cat.debug("Begin canStatusInventoryTypeBePurgedForBuyer for StatusInventoryTypesKey: " + obj.getStatus_Inventory_Types_Key());
    cat.debug("StatusInventoryTypes *** buyerSupplyType: " + obj.getBuyer_Supply_Type());
    if (!YFCCommon.isVoid(obj.getBuyer_Supply_Type())) {
      PLTQueryBuilder qry = new PLTQueryBuilder();
      qry.appendString("SUPPLY_TYPE", "=", obj.getBuyer_Supply_Type());
      oInventorySupplyType = YFS_Inventory_Supply_TypeDBHome.getInstance().selectWithWhere(oEnv, qry);
      if (!YFCCommon.isVoid(oInventorySupplyType)) {
        cat.debug("InventorySupplyType key: " + oInventorySupplyType.getInventory_Supply_Type_Key() + " and onhandSupply: "
            + oInventorySupplyType.getOnhand_Supply());
        if (YFCCommon.equals(oInventorySupplyType.getOnhand_Supply(), "N")) {
          cat.debug("FALSE: InventorySupplyType " + oInventorySupplyType.getSupply_Type() + " For Buyer is not onhand");
          return false;
        }
      }
    }

    cat.debug("***** End canStatusInventoryTypeBePurgedForBuyer ***** returning true");
    return true;
  }

  /**
   * Any seller demand type blocks the purge. Otherwise it fails only when the seller supply is
   * incremented, a seller supply type is set, and its record says on-hand supply is N.
   */
  private boolean canStatusInventoryTypeBePurgedForSeller(YFSContext oEnv, YFS_Status_Inventory_Types obj) {
    YFS_Inventory_Supply_Type oInventorySupplyType;
    cat.debug("Begin canStatusInventoryTypeBePurgedForSeller for StatusInventoryTypesKey: " + obj.getStatus_Inventory_Types_Key());
    cat.debug("StatusInventoryTypes *** sellerDemandType: " + obj.getSeller_Demand_Type() + " *** incrementSellerSupply: "
        + obj.getIncrement_Seller_Supply() + " *** sellerSupplyType: " + obj.getSeller_Supply_Type());
    // Checked before the supply rules, so a type with a demand type fails whatever its supply
    // settings.
    if (!YFCCommon.isVoid(obj.getSeller_Demand_Type())) {
      cat.debug("FALSE: StatusInventoryType " + obj.getStatus_Inventory_Types_Key() + " cannot be purged - Seller Demand type is not void.");
      return false;
    }
    // When the increment flag is anything but Y, the seller supply type is ignored and the type
    // passes.
    if (YFCCommon.equals(obj.getIncrement_Seller_Supply(), "Y")) {
      if (!YFCCommon.isVoid(obj.getSeller_Supply_Type())) {
        PLTQueryBuilder qry = new PLTQueryBuilder();
        qry.appendString("SUPPLY_TYPE", "=", obj.getSeller_Supply_Type());
        oInventorySupplyType = YFS_Inventory_Supply_TypeDBHome.getInstance().selectWithWhere(oEnv, qry);
        if (!YFCCommon.isVoid(oInventorySupplyType)) {
          cat.debug("InventorySupplyType key: " + oInventorySupplyType.getInventory_Supply_Type_Key() + " and onhandSupply: "
              + oInventorySupplyType.getOnhand_Supply());
          if (YFCCommon.equals(oInventorySupplyType.getOnhand_Supply(), "N")) {
            cat.debug("FALSE: InventorySupplyType " + oInventorySupplyType.getSupply_Type() + " for Seller is not onhand");
            return false;
          }
        }
      }
    }
    cat.debug("***** End canStatusInventoryTypeBePurgedForSeller ***** returning true");
    return true;
  }

  /**
   * True only when no negotiation header with entity ORDER exists for the trimmed order key; a
   * single match keeps the order.
   */
  private boolean negotiationsAlreadyPurged(YFSContext oEnv, YFS_Order_Header obj) {
    YFS_Negotiation_Hdr oNegHdr;
    PLTQueryBuilder qry = new PLTQueryBuilder();
    qry.appendString("HEADER_ENTITY", "=", "ORDER");
    qry.appendAND().appendString("HEADER_ENTITY_KEY", "=", obj.getOrder_Header_Key().trim());
    oNegHdr = YFS_Negotiation_HdrDBHome.getInstance().selectWithWhere(oEnv, qry);

    boolean purged = true;
    if (oNegHdr != null) {
      purged = false;
    }
    return purged;
  }

  /**
   * Passes orders marked CANCEL=Y by canBePurged, or orders the header's payment processing check
   * accepts. Otherwise only drafts can pass, and only when their charge summary credit amount
   * equals zero.
   */
  private boolean canOrderBePurged(YFSContext oEnv, YFS_Order_Header obj, boolean isDraftOrder) {
    boolean returnVal = false;
    // This attribute is set only by the status loop in canBePurged, so the check depends on that
    // call running first on the same header object.
    if (YFCCommon.equals("Y", (String) obj.getAttribute("CANCEL"))) {
      return true;
    }
    if (obj.canPurgeOrderBasedOnPaymentProcessing(oEnv)) {
      return true;
    }
    // Example: a draft with a credit amount of 15.0 fails and one with 0.0 passes; a non-draft
    // order that fails both earlier checks always fails.
    if (isDraftOrder) {
      YFSChargeSummary chargeSummary = new YFSChargeSummary(oEnv, obj, false);
      if (!YFCDoubleUtils.equals(chargeSummary.getCreditAmount(), 0.0)) {
        return false;
      }
      return true;
    }

    return returnVal;
  }

  /**
   * A Quote-sourced order is held while the header named by its linked source key still exists. A
   * void link, or any other source type, passes.
   */
  private boolean QuoteAlreadyPurged(YFSContext oEnv, YFS_Order_Header obj) {
    YFS_Order_Header oHdr = null;
    if (YFCCommon.equals("Quote", obj.getSource_Type())) {
      if (YFCCommon.isVoid(obj.getLinked_Source_Key()))
        return true;
      oHdr = YFS_Order_HeaderDBHome.getInstance().selectWithPK(oEnv, obj.getLinked_Source_Key().toString());
      if (!YFCCommon.isVoid(oHdr)) {
        return false;
      } else {
        return true;
      }
    }
    return true;
  }

  /**
   * Wraps the task's data key in a one-element list tagged with the header table code.
   */
  private List getKeyList(YFS_Task_Queue oTaskQueue) {
    List colDataKey = new ArrayList();
    YFSDataKeyStruct oDataKey = new YFSDataKeyStruct();
    oDataKey.sKeyType = YFS_Order_Header.getTableCode();
    oDataKey.sKeyData = oTaskQueue.getData_Key();
    colDataKey.add(oDataKey);

    return colDataKey;
  }

  /**
   * Tells the base agent that purge criteria are looked up per document type, which
   * getDocumentType then supplies to the criteria and query builders here.
   */
  public boolean isPurgeForDocumentType() {
    return true;
  }

  /**
   * Delegates to the shared order and shipment job lister in the base agent.
   */
  public List getJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) {
    return getJobsForOrderAndShipmentPurge(env, criteria, lastMessageCreated);
  }

  /**
   * DRAFTORDERNOLINEPRG and DRAFTORDERPRG page through draft headers ordered by key, building one
   * Order message each, with only the second adding IsDraftOrderPurge=Y. Any other code lists task
   * queue jobs. When a draft query finds nothing, the result is null.
   */
  public List getPurgeJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) {

    List oDocList = null;
    YFCDocument inpCrit = YFCDocument.getDocumentFor(criteria);
    YFCElement inpCritElem = inpCrit.getDocumentElement();
    if (YFCCommon.equals(inpCritElem.getAttribute("PurgeCode"), "DRAFTORDERNOLINEPRG")) {
      PLTQueryBuilder qry = new PLTQueryBuilder();
      List colPurge = new ArrayList();
      YFCElement oCritElem = YFCDocument.getDocumentFor(criteria).getDocumentElement();
      // The page size defaults to 5000 when the criteria omit NumRecordsToBuffer.
      int iNumTasksToBuffer = oCritElem.getIntAttribute("NumRecordsToBuffer", 5000);

      YFCElement oLastMessageElem = null;

      String sLastTableKey = "";

      // Paging: the last message's OrderHeaderKey becomes a lower bound, so the next page starts
      // after key K with ORDER_HEADER_KEY > K; the first call has no bound.
      if (lastMessageCreated != null) {
        oLastMessageElem = (YFCDocument.getDocumentFor(lastMessageCreated)).getDocumentElement();
        sLastTableKey = oLastMessageElem.getAttribute("OrderHeaderKey");
      }
      qry.appendQueryBuilder(getSpecificSQLDraftOrderWOLines((YFSContext) env, sLastTableKey));

      cat.debug("Where:" + qry.getReadableWhereClause());
      // ORDER BY ORDER_HEADER_KEY keeps pages consistent with the greater-than bound, so no header
      // is skipped or repeated between pages.
      YFS_Order_HeaderDBHome.getInstance().listWithWhere((YFSContext) env, qry, " ORDER BY ORDER_HEADER_KEY ", colPurge, iNumTasksToBuffer);
      if (colPurge.size() > 0) {
        cat.debug("Orders found:" + colPurge.size());
        oDocList = new ArrayList(colPurge.size());
        Iterator i = colPurge.iterator();
        while (i.hasNext()) {
          YFS_Order_Header oOrderHeader = (YFS_Order_Header) i.next();
          YFCDocument oDoc = YFCDocument.createDocument("Order");
          YFCElement root = oDoc.getDocumentElement();
          root.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
          cat.debug("Orders found:" + oDoc.toString());
          oDocList.add(oDoc.getDocument());
        }
      }

    } else if (YFCCommon.equals(inpCritElem.getAttribute("PurgeCode"), "DRAFTORDERPRG")) {
      PLTQueryBuilder qry = new PLTQueryBuilder();
      List colPurge = new ArrayList();
      YFCElement oCritElem = YFCDocument.getDocumentFor(criteria).getDocumentElement();
      int iNumTasksToBuffer = oCritElem.getIntAttribute("NumRecordsToBuffer", 5000);

      YFCElement oLastMessageElem = null;

      String sLastTableKey = "";

      if (lastMessageCreated != null) {
        oLastMessageElem = (YFCDocument.getDocumentFor(lastMessageCreated)).getDocumentElement();
        sLastTableKey = oLastMessageElem.getAttribute("OrderHeaderKey");
      }
      qry.appendQueryBuilder(getSpecificSQLForDraftOrder((YFSContext) env, sLastTableKey));

      cat.debug("Where:" + qry.getReadableWhereClause());
      YFS_Order_HeaderDBHome.getInstance().listWithWhere((YFSContext) env, qry, " ORDER BY ORDER_HEADER_KEY ", colPurge, iNumTasksToBuffer);
      if (colPurge.size() > 0) {
        cat.debug("Orders found:" + colPurge.size());
        oDocList = new ArrayList(colPurge.size());
        Iterator i = colPurge.iterator();
        while (i.hasNext()) {
          YFS_Order_Header oOrderHeader = (YFS_Order_Header) i.next();
          YFCDocument oDoc = YFCDocument.createDocument("Order");
          YFCElement root = oDoc.getDocumentElement();
          root.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
          // This flag sends purge() through the canBePurged check in draft mode; the no-lines
          // messages omit it and are purged without checks.
          root.setAttribute("IsDraftOrderPurge", "Y");
          cat.debug("Orders found:" + oDoc.toString());
          oDocList.add(oDoc.getDocument());
        }
      }
    }

    else {
      // Every other purge code, including an absent one, uses the task queue agent.
      oDocList = tqAgent.getJobs(env, criteria, lastMessageCreated);
    }
    return oDocList;
  }

  /**
   * Selects draft headers modified before the purge-until date, filtered by enterprise and
   * document type when the agent has them, and after sTableKey when paging.
   */
  private PLTQueryBuilder getSpecificSQLForDraftOrder(YFSContext oEnv, String sTableKey) {
    PLTQueryBuilder qry;
    YFCDate today = null;
    YFCDate purgeUntilDate = null;
    cat.beginTimer("getSpecificSQLDraftOrder");
    purgeUntilDate = getPurgeUntilDate(oEnv);

    qry = new PLTQueryBuilder(YFS_Order_HeaderDBHome.getInstance());

    today = oEnv.getDBDate();
    today.setBeginOfDay();
    // The purge-until date is compared with a strict less-than on the header modify timestamp.
    qry.appendYDate("YFS_ORDER_HEADER.MODIFYTS", "<", purgeUntilDate);

    if (!YFCCommon.isVoid(getEnterpriseCode())) {
      qry.appendAND().appendString("YFS_ORDER_HEADER.ENTERPRISE_KEY", "=", getEnterpriseCode());
    }

    if (!YFCCommon.isVoid(getDocumentType())) {
      qry.appendAND().appendString("YFS_ORDER_HEADER.DOCUMENT_TYPE", "=", getDocumentType());
    }
    qry.appendAND().appendString("YFS_ORDER_HEADER.DRAFT_ORDER_FLAG", "=", "Y");
    // Used to page through the records
    if (!YFCUtils.isVoid(sTableKey)) {
      // A null or void key, as passed by getPendingJobCount, leaves out the bound so the whole set
      // is counted.
      qry.appendAND().appendString("YFS_ORDER_HEADER.ORDER_HEADER_KEY", ">", sTableKey);
    }
    cat.debug(" Draft Order Header purge whereclause is " + qry.getReadableWhereClause());
    cat.endTimer("getSpecificSQLDraftOrder");
    return qry;
  }

  /**
   * Same filters as getSpecificSQLForDraftOrder, plus a NOT EXISTS subquery that keeps only
   * headers without a single order line row.
   */
  private PLTQueryBuilder getSpecificSQLDraftOrderWOLines(YFSContext oEnv, String sTableKey) {
    PLTQueryBuilder qry;
    YFCDate today = null;
    YFCDate purgeUntilDate = null;
    cat.beginTimer("getSpecificSQLDraftOrderWOLines");
    purgeUntilDate = getPurgeUntilDate(oEnv);

    qry = new PLTQueryBuilder(YFS_Order_HeaderDBHome.getInstance());

    today = oEnv.getDBDate();
    today.setBeginOfDay();
    qry.appendYDate("YFS_ORDER_HEADER.MODIFYTS", "<", purgeUntilDate);

    if (!YFCCommon.isVoid(getEnterpriseCode())) {
      qry.appendAND().appendString("YFS_ORDER_HEADER.ENTERPRISE_KEY", "=", getEnterpriseCode());
    }

    if (!YFCCommon.isVoid(getDocumentType())) {
      qry.appendAND().appendString("YFS_ORDER_HEADER.DOCUMENT_TYPE", "=", getDocumentType());
    }
    qry.appendAND().appendString("YFS_ORDER_HEADER.DRAFT_ORDER_FLAG", "=", "Y");

    // The subquery is written as raw SQL and joins on ORDER_HEADER_KEY, so it depends on these
    // physical table and column names.
    qry.appendAND().append("NOT EXISTS (" + " SELECT '1' FROM YFS_ORDER_LINE WHERE YFS_ORDER_LINE.ORDER_HEADER_KEY "
        + " = YFS_ORDER_HEADER.ORDER_HEADER_KEY" + " )");

    // Used to page through the records
    if (!YFCUtils.isVoid(sTableKey)) {
      qry.appendAND().appendString("YFS_ORDER_HEADER.ORDER_HEADER_KEY", ">", sTableKey);
    }
    cat.debug(" Draft Order Header With No Lines purge whereclause is " + qry.getReadableWhereClause());
    cat.endTimer("getSpecificSQLDraftOrderWOLines");
    return qry;
  }

  /**
   * Counts with the same where clauses as getPurgeJobs but without a paging key, so each draft
   * count covers all matching headers; other codes ask the task queue agent.
   */
  public long getPendingJobCount(YFSContext ctx, YFCElement elemCriteria) {
    if (YFCCommon.equals(elemCriteria.getAttribute("PurgeCode"), "DRAFTORDERNOLINEPRG")) {

      PLTQueryBuilder qry = new PLTQueryBuilder();
      qry.appendQueryBuilder(getSpecificSQLDraftOrderWOLines(ctx, null));
      return YFS_Order_HeaderDBHome.getInstance().countWithWhere(ctx, qry);
    } else if (YFCCommon.equals(elemCriteria.getAttribute("PurgeCode"), "DRAFTORDERPRG")) {

      PLTQueryBuilder qry = new PLTQueryBuilder();
      qry.appendQueryBuilder(getSpecificSQLForDraftOrder(ctx, null));
      return YFS_Order_HeaderDBHome.getInstance().countWithWhere(ctx, qry);
    }

    else {
      return tqAgent.getPendingTasks(ctx, elemCriteria);
    }

  }

  /**
   * Returns modifyts shifted forward by the lead days for sPurgeCode, with a null code using the
   * agent's configured lead days.
   */
  protected YFCDate getAvailableForPurgeDate(YFSContext ctx, YFCDate oModifyts, String sPurgeCode) {
    long lLeadDaysOrderPurge = getLeadDays(sPurgeCode);
    // The lead days are narrowed from long to int before the offset is applied.
    YFCDate offset = getOffsetDate((int) lLeadDaysOrderPurge, oModifyts.getYTimestamp());
    return offset;

  }
}
