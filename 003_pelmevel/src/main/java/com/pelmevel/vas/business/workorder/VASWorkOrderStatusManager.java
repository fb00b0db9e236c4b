/*
 * Moves a work order to a new status along its workflow pipeline, records a status audit row for
 * the move, and closes the related task-queue entry. Input arrives either as an XML document or as
 * a prepared VASWorkOrderMoveStatusStruct that every step reads and fills in.
 * changeWorkOrderStatus validates the struct, checks that the current status may be picked up by
 * the transaction, calls moveStatus, then registers process completion, raises the success event
 * and builds the output. moveStatus resolves the drop status from the pipeline when none is given
 * and fills the drop-status list that registerProcessCompletion later turns into a workflow
 * message, so the move must run before completion is registered.
 */
package com.pelmevel.vas.business.workorder;

import com.pelmevel.shared.dbclasses.YFS_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Status_Audit;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.vas.business.util.VASWorkflowBridge;
import com.pelmevel.ycp.common.YCPAuditHeaderHandler;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds one piece of instance state, bTaskQInfoLoaded, so results can depend on earlier calls made
 * on the same instance.
 */
public class VASWorkOrderStatusManager {

  /**
   * Shared timer and debug logger for every method here.
   */
  private static YFCLogCategory cat = YFCLogCategory.instance(VASWorkOrderStatusManager.class.getName());
  
  /**
   * Document entry point: builds the struct from the input element, then runs the full flow with
   * output generation on and the input passed through.
   */
  public YFCDocument changeWorkOrderStatus(YFSContext oEnv, YFCDocument inpDoc) {
    VASWorkOrderMoveStatusStruct oMoveStatusStruct = loadMoveStatusStructFromInputDoc(oEnv, inpDoc);
    
    YFCDocument outDoc = changeWorkOrderStatus(oEnv, oMoveStatusStruct, true, inpDoc);
    return outDoc;
  }
  
  /**
   * Struct entry point without an input document, so the audit-key save and restore steps in the
   * full method are skipped.
   */
  public YFCDocument changeWorkOrderStatus(YFSContext oEnv, VASWorkOrderMoveStatusStruct oMoveStatusStruct, boolean bGenerateOutDoc) {
    return changeWorkOrderStatus(oEnv, oMoveStatusStruct, bGenerateOutDoc, null);
  }
    
  /**
   * Order matters: the task queue and work order are resolved before any check, the status moves
   * before completion is registered, and the event and output are produced only after the new
   * status is set on the work order.
   */
  public YFCDocument changeWorkOrderStatus(YFSContext oEnv, VASWorkOrderMoveStatusStruct oMoveStatusStruct, boolean bGenerateOutDoc, YFCDocument inDoc) {
    if (YFCLogUtil.isTimerEnabled())
      cat.beginTimer("<<--changeWorkOrderStatus-->>");
    try {
      
      // Stays true unless the pickup check below runs and finds the status outside the
      // transaction's pickup statuses.
      boolean bStatusChangeRequired = true;
      Set colPrevWOStatusAudits = new HashSet();
      
      // May load the task queue, replacing both the work order and the transaction id with the
      // values the task queue gives.
      validateInputsAndSetDefaultsForMoveStatusStruct(oEnv, oMoveStatusStruct);
          
      // When the input carries changeWorkOrderStatusAPIInvoke, the existing audit keys are saved
      // and cleared, so that keys set by the audit insert in this call are on the work order while
      // the audit header is written; the saved set is restored afterwards.
      if(!YFCObject.isVoid(inDoc)&& inDoc.getDocumentElement().getBooleanAttribute("changeWorkOrderStatusAPIInvoke")){
        colPrevWOStatusAudits = oMoveStatusStruct.oWorkOrder.getWorkOrderStatusAuditKeysSet();
        oMoveStatusStruct.oWorkOrder.clearKeysOnWorkOrderForAudit();
      }
      
      // Skipped when the work order has no status yet or when the caller turned validation off; in
      // both cases the move is always attempted.
      if (!YFCObject.isVoid(oMoveStatusStruct.oWorkOrder.getStatus()) && !oMoveStatusStruct.bDontValidatePickupStatus) {
        bStatusChangeRequired = checkIfWorkOrderStatusValidInPipelinePickUpTran(oEnv, oMoveStatusStruct);
      }
      
      if (bStatusChangeRequired)
        moveStatus(oEnv, oMoveStatusStruct);
      
      // Runs even when the move was skipped, so the task-queue entry is still handed to the
      // workflow manager.
      registerProcessCompletion(oEnv, oMoveStatusStruct);
      
      // No success event if the caller suppressed events or no status change happened.
      if (!oMoveStatusStruct.bDontRaiseEvents && bStatusChangeRequired) {
        VASWorkflowBridge.raiseOnSuccessEventForWorkOrder(oEnv, oMoveStatusStruct.sTransactionId, oMoveStatusStruct.oWorkOrder);
      }
      
      YFCDocument outDoc = null;
      // With bGenerateOutDoc false the method returns null.
      if (bGenerateOutDoc) {
        outDoc = VASWorkflowBridge.getWorkOrderOutDoc(oEnv, "changeWorkOrderStatus", oMoveStatusStruct.oWorkOrder, inDoc);
      }
      
      // Uses the reason code and text already on the work order, which writeWorkOrderStatusAudit
      // also copies into the audit row when the row has none.
      YCPAuditHeaderHandler.createAuditHeaderRecord(oEnv, oMoveStatusStruct.oWorkOrder, oMoveStatusStruct.oWorkOrder.getReason_Code(), oMoveStatusStruct.oWorkOrder.getReason_Text());
      
      // Runs only when the success path reaches it; an exception thrown earlier leaves the keys
      // cleared.
      if(!YFCObject.isVoid(inDoc)&& inDoc.getDocumentElement().getBooleanAttribute("changeWorkOrderStatusAPIInvoke")){
        oMoveStatusStruct.oWorkOrder.restoreKeysOnWorkOrderForAudit(colPrevWOStatusAudits);
      }
      
      return outDoc;
    } finally {
      if (YFCLogUtil.isTimerEnabled())
        cat.endTimer("<<--changeWorkOrderStatus-->>");
    }
    
  }
  
  /**
   * Completes the task with the task kept closed, no new task date and no pipeline list.
   */
  private void registerProcessCompletion(YFSContext oEnv, VASWorkOrderMoveStatusStruct oMoveStatusStruct) {
    boolean bKeepTaskOpen = false;
    YTimestamp tNewTaskDate = null;
    List colPipeline=null;
    YFSWorkFlowMessageData oWFMessageData =null;
    //build WorkflowMessageData using dropstatuslist
    if(oMoveStatusStruct.colPipelineDropStatusList!=null 
                      && oMoveStatusStruct.colPipelineDropStatusList.size()!=0){
          // The message is built only when moveStatus filled the drop-status list through a
          // pipeline lookup; with an explicit drop status the list stays as the caller left it,
          // and may be null.
          oWFMessageData= VASWorkflowBridge.buildWorkFlowMessage(oEnv,"WorkOrderKey",
                                    oMoveStatusStruct.oWorkOrder.getWork_Order_Key(),
                                    oMoveStatusStruct.colPipelineDropStatusList);
    }
    // A null task queue is passed on as is when the work order came straight from the input rather
    // than from a task queue.
    YFSWorkFlowManager.registerProcessCompletion(oEnv,
                              oMoveStatusStruct.oTaskQueue,
                              bKeepTaskOpen,
                              tNewTaskDate,
                              oWFMessageData,
                              colPipeline,
                              false);
  }
  
  /**
   * Public so callers can move a status without the validation, completion and event steps of
   * changeWorkOrderStatus.
   */
  public void moveStatus(YFSContext oEnv, VASWorkOrderMoveStatusStruct oMoveStatusStruct) {
    if (YFCLogUtil.isTimerEnabled())
      cat.beginTimer("<<--moveStatus-->>");
    try {
      // The error carries no work-order attributes here, since the work order is null.
      if (YFCObject.isNull(oMoveStatusStruct.oWorkOrder))
        throwErrorForWorkOrder(oEnv, oMoveStatusStruct.oWorkOrder, "YDM00006");
      
      String sPickupStatus = oMoveStatusStruct.oWorkOrder.getStatus();
      String sDropStatus = oMoveStatusStruct.sDropStatus;
      // An explicit drop status on the struct skips the pipeline lookup entirely.
      if (YFCObject.isVoid(sDropStatus)) {
        YFSPipelineStatusStruct oPipelineDropStatus = null;
        oMoveStatusStruct.colPipelineDropStatusList = new ArrayList();
        List colPipeline =null;
        // prepare record buffer for pipeline processing
        Map oWorkOrderConditionDataMap = oMoveStatusStruct.oWorkOrder.getWorkOrderKeyDataMap();
        YFCDataBuf oWorkOrderConditionDatBuf = new YFCDataBuf(oWorkOrderConditionDataMap);
        // The lookup uses the current status as pickup status, the transaction, an optional base
        // drop status and the work order's key data as condition input; it also fills
        // colPipelineDropStatusList for later use in the workflow message.
        oPipelineDropStatus = YFSWorkFlowManager.getDropStatus(oEnv, sPickupStatus, oMoveStatusStruct.sTransactionId, oMoveStatusStruct.sBaseDropStatus,
            oWorkOrderConditionDatBuf, oMoveStatusStruct.oWorkOrder.getPipeline_Key(), oMoveStatusStruct.colPipelineDropStatusList, colPipeline);
        sDropStatus = oPipelineDropStatus.sDropStatus;
        // No drop status from the pipeline means the transaction cannot move this work order from
        // its current status, reported with the keys needed to trace the pipeline.
        if (YFCObject.isVoid(sDropStatus)) {
          YFCException ex = VASWorkOrderCommon.createWorkOrderException(oMoveStatusStruct.oWorkOrder, "YDM00031");
          ex.setAttribute("WorkOrderKey", oMoveStatusStruct.oWorkOrder.getWork_Order_Key());
          ex.setAttribute("PipeLineKey", oMoveStatusStruct.oWorkOrder.getPipeline_Key());
          ex.setAttribute("TransactionId", oMoveStatusStruct.sTransactionId);
          ex.setAttribute("Status", oMoveStatusStruct.oWorkOrder.getStatus());
          throw ex;
        }
      }
      
      // Sets the status, updates the row and writes the audit record.
      updateWorkOrderStatus(oEnv, sDropStatus, oMoveStatusStruct);
      
    } finally {
      if (YFCLogUtil.isTimerEnabled())
        cat.endTimer("<<--moveStatus-->>");
    }
  }
  
  /**
   * The old status and date are read before they are overwritten, because the audit record needs
   * both the old and the new values.
   */
  private void updateWorkOrderStatus(YFSContext oEnv, String sDropStatus, VASWorkOrderMoveStatusStruct oMoveStatusStruct) {
    // we have the new status, time to set it
    YFS_Work_Order oWorkOrder = oMoveStatusStruct.oWorkOrder;
    
    String sFromStatus = oWorkOrder.getStatus();
    YFCDate FromStatusDate = oWorkOrder.getStatus_Date();
    YFCDate ToStatusDate = oEnv.getDBDate();
    
    // Reset on every status change, whatever the new status.
    oWorkOrder.setNext_Alert_Ts(new YFCDate("19000101000000"));
    
    // A StatusDate on the audit element overrides the database date; if the attribute is absent
    // the database date is used, so both paths fall back to the same value.
    if (oMoveStatusStruct.eWorkOrderStatusAuditElem != null)
      ToStatusDate = oMoveStatusStruct.eWorkOrderStatusAuditElem.getDateTimeAttribute("StatusDate", oEnv.getDBDate());
    
    oWorkOrder.setStatus(sDropStatus);
    oWorkOrder.setStatus_Date(ToStatusDate);
    // With bDontExecuteWorkOrderDBUpdate set only the in-memory object changes, but the audit row
    // below is still inserted.
    if (!oMoveStatusStruct.bDontExecuteWorkOrderDBUpdate)
      oWorkOrder.update();
    
    if (YFCLogUtil.isDebugEnabled())
      cat.debug(" In updateWorkOrderStatus " + oWorkOrder.getStatus() + " " + oWorkOrder.getStatus_Date());
    
    // The new status and date are read back from the work order inside this call, so they must
    // already be set.
    writeWorkOrderStatusAudit(oEnv, sFromStatus, FromStatusDate, oMoveStatusStruct);
  }
  
  /**
   * Element values are read first so that the key, old and new status, dates and transaction id
   * set afterwards always win; reason code and user id are only defaulted when the element left
   * them empty.
   */
  private void writeWorkOrderStatusAudit(YFSContext oEnv, String sFromStatus, YFCDate FromStatusDate, VASWorkOrderMoveStatusStruct oMoveStatusStruct) {
    // Write the status audit record
    YFS_Work_Order_Status_Audit oWorkOrderStatusAudit = YFS_Work_Order_Status_Audit.newInstance(oEnv);
    oWorkOrderStatusAudit.setDBContext(oEnv);
    
    if (oMoveStatusStruct.eWorkOrderStatusAuditElem != null)
      oWorkOrderStatusAudit.readXML(oMoveStatusStruct.eWorkOrderStatusAuditElem);
    
    oWorkOrderStatusAudit.setWork_Order_Key(oMoveStatusStruct.oWorkOrder.getWork_Order_Key());
    oWorkOrderStatusAudit.setOld_Status(sFromStatus);
    oWorkOrderStatusAudit.setNew_Status(oMoveStatusStruct.oWorkOrder.getStatus());
    
    oWorkOrderStatusAudit.setOld_Status_Date(FromStatusDate);
    oWorkOrderStatusAudit.setNew_Status_Date(oMoveStatusStruct.oWorkOrder.getStatus_Date());
    oWorkOrderStatusAudit.setTransaction_Id(oMoveStatusStruct.sTransactionId);
    
    // Set Audit Transaction ID
    if (oEnv.isTranAuditRequired()) {
      // A context without a transaction id gets the next one, so all audit rows in the same
      // context share one id.
      String sTxnId = oEnv.getTxnID();
      if (YFCCommon.isVoid(sTxnId)) {
        oEnv.setTxnID(oEnv.getNextTxnID());
        sTxnId = oEnv.getTxnID();
      }
      oWorkOrderStatusAudit.setAudit_Context_Id(sTxnId);
      String auditTranKey = ((YFCContext) oWorkOrderStatusAudit.getDBContext()).getAuditTranKey(YFS_AuditDBHome.getInstance());
      oWorkOrderStatusAudit.setAudit_Tran_Key(auditTranKey);
    }
    // Example: element with no ReasonCode and a work order whose reason code is set gives the
    // audit row the work order's code; an element code is kept as given.
    if (YFCObject.isVoid(oWorkOrderStatusAudit.getReason_Code()) && !YFCObject.isVoid(oMoveStatusStruct.oWorkOrder.getReason_Code()))
      oWorkOrderStatusAudit.setReason_Code(oMoveStatusStruct.oWorkOrder.getReason_Code());
    
    // Falls back to the user of the current context.
    if (YFCObject.isVoid(oWorkOrderStatusAudit.getAudit_User_Id()))
      oWorkOrderStatusAudit.setAudit_User_Id(oEnv.getUserId());
    
    // Add the status audit object to the existing collection for the work order
    if (oMoveStatusStruct.oWorkOrder.isWorkOrderStatusAuditListLoaded()) {
      // Added to the in-memory list only when it is already loaded, so the list matches the
      // database without forcing a load.
      oMoveStatusStruct.oWorkOrder.addWorkOrderStatusAudit(oWorkOrderStatusAudit);
      oWorkOrderStatusAudit.setWork_Order(oMoveStatusStruct.oWorkOrder);
    }
    
    // Insert happens after linking so the object in the list is the inserted one.
    oWorkOrderStatusAudit.insert();
    
    // The new audit key is recorded on the work order, which is what the save and restore in
    // changeWorkOrderStatus works around.
    if (!YFCObject.isVoid(oWorkOrderStatusAudit.getWork_Order_Status_Audit_Key()))
      oMoveStatusStruct.oWorkOrder.setKeysOnWorkOrderForAudit(oWorkOrderStatusAudit.getWork_Order_Status_Audit_Key());
    
    // Exposes the key to callers through the struct, even when it is empty.
    oMoveStatusStruct.sWorkOrderStsAuditKey = oWorkOrderStatusAudit.getWork_Order_Status_Audit_Key();
    
  }
  
  /**
   * Returns null when the context has written no audit; otherwise returns the struct it built,
   * which may carry an audit key.
   */
  public VASWorkOrderMoveStatusStruct logAuditsForChangedAttributes(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFCElement statusAuditElem, String sTransactionId) {
    YCPContext ctx = (YCPContext) oEnv;
    if (!ctx.hasAuditWritten())
      return null;
    
    VASWorkOrderMoveStatusStruct oMoveStatusStruct = new VASWorkOrderMoveStatusStruct();
    
    // All three flags are set so a caller reusing this struct does not update the row, raise
    // events or check pickup status.
    oMoveStatusStruct.bDontExecuteWorkOrderDBUpdate = true;
    oMoveStatusStruct.bDontRaiseEvents = true;
    oMoveStatusStruct.bDontValidatePickupStatus = true;
    
    oMoveStatusStruct.eWorkOrderStatusAuditElem = statusAuditElem;
    oMoveStatusStruct.oWorkOrder = oWorkOrder;
    oMoveStatusStruct.sTransactionId = sTransactionId;
    
    // A fresh manager is used, so this instance's task-queue flag is left untouched.
    new VASWorkOrderStatusManager().writeWorkOrderAuditDetails(oEnv, null, oMoveStatusStruct);
    
    return oMoveStatusStruct;
    
  }
  
  /**
   * Writes an audit row with old and new status both equal to the current status, recording a
   * change without a status move.
   */
  private void writeWorkOrderAuditDetails(YFSContext oEnv, YFS_Work_Order_Status_Audit oWorkOrderStatusAudit, VASWorkOrderMoveStatusStruct oMoveStatusStruct) {
    // Does nothing unless the struct has bLogStatusAuditDetails set, which
    // logAuditsForChangedAttributes does not set itself.
    if (!oMoveStatusStruct.bLogStatusAuditDetails)
      return;
    
    // A passed audit object is left as is; only a missing one is created and inserted.
    if (YFCObject.isVoid(oWorkOrderStatusAudit)) {
      
      oWorkOrderStatusAudit = YFS_Work_Order_Status_Audit.newInstance(oEnv);
      oWorkOrderStatusAudit.setDBContext(oEnv);
      
      if (oMoveStatusStruct.eWorkOrderStatusAuditElem != null)
        oWorkOrderStatusAudit.readXML(oMoveStatusStruct.eWorkOrderStatusAuditElem);
      
      oWorkOrderStatusAudit.setWork_Order_Key(oMoveStatusStruct.oWorkOrder.getWork_Order_Key());
      // Old and new status and date are the same value on purpose, since no move happens.
      oWorkOrderStatusAudit.setOld_Status(oMoveStatusStruct.oWorkOrder.getStatus());
      oWorkOrderStatusAudit.setNew_Status(oMoveStatusStruct.oWorkOrder.getStatus());
      
      oWorkOrderStatusAudit.setOld_Status_Date(oMoveStatusStruct.oWorkOrder.getStatus_Date());
      oWorkOrderStatusAudit.setNew_Status_Date(oMoveStatusStruct.oWorkOrder.getStatus_Date());
      oWorkOrderStatusAudit.setTransaction_Id(oMoveStatusStruct.sTransactionId);
      
      // Unlike writeWorkOrderStatusAudit, the transaction id and audit tran key are set without
      // checking isTranAuditRequired.
      String sTxnId = oEnv.getTxnID();
      if (YFCCommon.isVoid(sTxnId)) {
        oEnv.setTxnID(oEnv.getNextTxnID());
        sTxnId = oEnv.getTxnID();
      }
      
      oWorkOrderStatusAudit.setAudit_Context_Id(sTxnId);
      String auditTranKey = ((YFCContext) oWorkOrderStatusAudit.getDBContext()).getAuditTranKey(YFS_AuditDBHome.getInstance());
      oWorkOrderStatusAudit.setAudit_Tran_Key(auditTranKey);
      
      if (YFCObject.isVoid(oWorkOrderStatusAudit.getAudit_User_Id()))
        oWorkOrderStatusAudit.setAudit_User_Id(oEnv.getUserId());
      
      if (oMoveStatusStruct.oWorkOrder.isWorkOrderStatusAuditListLoaded()) {
        oMoveStatusStruct.oWorkOrder.addWorkOrderStatusAudit(oWorkOrderStatusAudit);
        oWorkOrderStatusAudit.setWork_Order(oMoveStatusStruct.oWorkOrder);
      }
      
      oWorkOrderStatusAudit.insert();
      
      if (!YFCObject.isVoid(oWorkOrderStatusAudit.getWork_Order_Status_Audit_Key()))
        oMoveStatusStruct.oWorkOrder.setKeysOnWorkOrderForAudit(oWorkOrderStatusAudit.getWork_Order_Status_Audit_Key());
      
      oMoveStatusStruct.sWorkOrderStsAuditKey = oWorkOrderStatusAudit.getWork_Order_Status_Audit_Key();
    }
    
  }
  
  /**
   * Asks the workflow bridge whether the current status is a pickup status for this pipeline and
   * transaction.
   */
  private boolean checkIfWorkOrderStatusValidInPipelinePickUpTran(YFSContext oEnv, VASWorkOrderMoveStatusStruct oMoveStatusStruct) {
    boolean bProceedWithUpdates = true;
    
    bProceedWithUpdates = VASWorkflowBridge.isStatusInPipelinePickupTran(oEnv, oMoveStatusStruct.oWorkOrder.getPipeline_Key(), oMoveStatusStruct.sTransactionId,
        oMoveStatusStruct.oWorkOrder.getStatus());
    
    // An invalid pickup status throws only when no task queue was loaded on this instance; with a
    // task queue it returns false and the caller skips the move and event but still completes the
    // task.
    if (!bProceedWithUpdates) {
      if (bTaskQInfoLoaded == false) {
        YFCException ex = VASWorkOrderCommon.createWorkOrderException(oMoveStatusStruct.oWorkOrder, "YDM00005");
        ex.setAttribute("TableName", YFS_Work_Order.getTableCode());
        ex.setAttribute("TransactionId", oMoveStatusStruct.sTransactionId);
        ex.setAttribute("Status", oMoveStatusStruct.oWorkOrder.getStatus());
        throw ex;
      }
    }
    return bProceedWithUpdates;
  }
  
  /**
   * Resolves the work order from the task queue when a key is given, then requires both a work
   * order and a transaction id.
   */
  private void validateInputsAndSetDefaultsForMoveStatusStruct(YFSContext oEnv, VASWorkOrderMoveStatusStruct oMoveStatusStruct) {
    if (!YFCObject.isVoid(oMoveStatusStruct.sTaskQKey))
      loadTaskQueueInfo(oEnv, oMoveStatusStruct.sTaskQKey, oMoveStatusStruct);
    
    // A loaded task queue always replaces any work order already set on the struct.
    if (oMoveStatusStruct.oTaskQueue != null)
      oMoveStatusStruct.oWorkOrder = (YFS_Work_Order) oMoveStatusStruct.oTaskQueue.getDataObject();
    
    if (oMoveStatusStruct.oWorkOrder == null)
      throwErrorForWorkOrder(oEnv, oMoveStatusStruct.oWorkOrder, "YDM00006");
    
    // The error is raised with an empty TransactionId attribute because no id is available to
    // report.
    if (YFCObject.isVoid(oMoveStatusStruct.sTransactionId)) {
      YFCException ex = VASWorkOrderCommon.createWorkOrderException(oMoveStatusStruct.oWorkOrder, "YCP0046");
      ex.setAttribute("TransactionId", "");
      throw ex;
    }
    
  }
  
  /**
   * Reads TaskQKey, TransactionId and BaseDropStatus from the root element; a TaskQKey takes
   * priority over identifying the work order directly from the element.
   */
  private VASWorkOrderMoveStatusStruct loadMoveStatusStructFromInputDoc(YFSContext oEnv, YFCDocument inpDoc) {
    VASWorkOrderMoveStatusStruct oMoveStatusStruct = new VASWorkOrderMoveStatusStruct();
    
    YFCElement inDocElem = inpDoc.getDocumentElement();
    oMoveStatusStruct.sTaskQKey = inDocElem.getAttribute("TaskQKey");
    oMoveStatusStruct.sTransactionId = inDocElem.getAttribute("TransactionId");
    oMoveStatusStruct.sBaseDropStatus = inDocElem.getAttribute("BaseDropStatus");
    
    // Without a task queue key the work order is looked up from the same input element through the
    // cache.
    if (YFCObject.isVoid(oMoveStatusStruct.sTaskQKey)) {
      oMoveStatusStruct.oWorkOrder = VASFactory.getInstance().getCache(oEnv).getWorkOrder(oEnv, inDocElem, false);
      if (oMoveStatusStruct.oWorkOrder == null)
        throwErrorForWorkOrder(oEnv, oMoveStatusStruct.oWorkOrder, "YDM00006");
    } else {
      loadTaskQueueInfo(oEnv, oMoveStatusStruct.sTaskQKey, oMoveStatusStruct);
    }
    
    // Checked after the task queue load, so when a TaskQKey is given the id tested is the one from
    // the task queue, not the one in the input.
    if (!YFCObject.isVoid(oMoveStatusStruct.sTransactionId)) {
      YFS_Transaction oTransaction = YFS_TransactionDBHome.getInstance().selectWithTranID(oEnv, oMoveStatusStruct.sTransactionId);
      if (oTransaction == null) {
        YFCException ex = new YFCException("YCP0063");
        ex.setAttribute("TransactionId", oMoveStatusStruct.sTransactionId);
        throw ex;
      }
    }
    
    // May be null; later steps check for null before using it.
    oMoveStatusStruct.eWorkOrderStatusAuditElem = inDocElem.getChildElement("WorkOrderStatusAudit");
    
    return oMoveStatusStruct;
  }
  
  /**
   * Set once a task queue is loaded; it is never reset, so further loads on the same instance are
   * skipped and the pickup check stops throwing.
   */
  private boolean bTaskQInfoLoaded = false;
  
  /**
   * Loads the task queue row and takes the transaction id from it, overwriting any id already on
   * the struct.
   */
  private void loadTaskQueueInfo(YFSContext oEnv, String sTaskQueueKey, VASWorkOrderMoveStatusStruct oMoveStatusStruct) {
    if (YFCLogUtil.isTimerEnabled())
      cat.beginTimer("<<--loadTaskQueueInfo-->>");
    
    try {
      
      // Example: a second call on the same instance with another key does nothing, since the flag
      // is already true.
      if (bTaskQInfoLoaded == false && !YFCObject.isVoid(sTaskQueueKey)) {
        oMoveStatusStruct.oTaskQueue = YFS_Task_QueueDBHome.getInstance().selectWithPK(oEnv, oMoveStatusStruct.sTaskQKey);
        if (oMoveStatusStruct.oTaskQueue == null) {
          YFCException ex = VASWorkOrderCommon.createWorkOrderException(oMoveStatusStruct.oWorkOrder, "YFS10406");
          ex.setAttribute("TaskQKey", oMoveStatusStruct.sTaskQKey);
          throw ex;
        }
        // The flag is set only after the load and the id lookup both return, so a missing row
        // leaves it false.
        oMoveStatusStruct.sTransactionId = VASWorkflowBridge.getTransactionIdFromTaskQueue(oEnv, oMoveStatusStruct.oTaskQueue);
        bTaskQInfoLoaded = true;
      }
      
    } finally {
      if (YFCLogUtil.isTimerEnabled())
        cat.endTimer("<<--loadTaskQueueInfo-->>");
    }
  }
  
  /**
   * Always throws; callers rely on this to stop when no work order is found.
   */
  private void throwErrorForWorkOrder(YFSContext oEnv, YFS_Work_Order oWorkOrder, String sErrorCode) {
    YFCException yex = new YFCException(sErrorCode);
    // With a null work order, which is how every call here uses it, the exception carries only the
    // error code.
    if (!YFCObject.isVoid(oWorkOrder)) {
      yex.setAttribute("WorkOrderNo", oWorkOrder.getWork_Order_No());
      yex.setAttribute("EnterpriseCode", oWorkOrder.getWork_Order_No());
      yex.setAttribute("NodeKey", oWorkOrder.getNode_Key());
    }
    
    throw yex;
  }
}
