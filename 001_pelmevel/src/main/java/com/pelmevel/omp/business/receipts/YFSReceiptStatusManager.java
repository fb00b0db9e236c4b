/*
 * Moves a receipt header from its current status to a drop status for a transaction, writes a
 * status audit row, closes the workflow task, and can raise an ON_SUCCESS event and return the
 * receipt XML. Input comes either from an XML document or from a prebuilt struct; when a task
 * queue key is present, the task queue record supplies the receipt and the transaction id. The
 * main path validates the struct, checks the current status against the transaction's pickup
 * statuses, derives the drop status from the workflow when none was given, updates and audits the
 * receipt, and then registers process completion. The instance field bTaskQInfoLoaded is shared
 * across calls on the same instance and changes how both task loading and the pickup check behave.
 */
package com.pelmevel.omp.business.receipts;

import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receipt_Status_Audit;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YFSReceiptStatusManager implements YFSAPILiterals, YFSConsts, YFSErrors
{
  private static YFCLogCategory cat = YFCLogCategory.instance(YFSReceiptStatusManager.class.getName());

  /**
   * Parses the XML into a struct and always asks for an output document; failures surface as
   * thrown YFCException, never as a null result.
   */
  public YFCDocument changeReceiptStatus(YFSContext oCtx, YFCDocument inDoc)
  {
    YFSReceiptMoveStatusStruct oMoveStatusStruct = loadMoveStatusStructFromInputDoc(oCtx, inDoc);

    YFCDocument outDoc = changeReceiptStatus(oCtx, oMoveStatusStruct, true);
    return outDoc;
  }

  /**
   * Validation must run first because it fills oReceipt from the task queue. Process completion is
   * registered even when the status change is skipped, but the ON_SUCCESS event fires only when a
   * move happened. With bGenerateOutDoc false the result is null.
   */
  public YFCDocument changeReceiptStatus(YFSContext oCtx, YFSReceiptMoveStatusStruct oMoveStatusStruct, boolean bGenerateOutDoc)
  {
    boolean bStatusChangeRequired = true;
    validateInputsAndSetDefaultsForReceiptMoveStatusStruct(oCtx, oMoveStatusStruct);

    if ((!(YFCObject.isVoid(oMoveStatusStruct.oReceipt.getStatus()))) && (!(oMoveStatusStruct.bDontValidatePickupStatus)) && (!(oMoveStatusStruct.acceptOutOfSequenceUpdates)))
    {
      // Returns false instead of throwing only when a task queue was loaded on this instance, so
      // task-driven calls skip the move quietly while direct calls fail with YFS10534.
      bStatusChangeRequired = checkIfReceiptStatusValidInPipelinePickUpTran(oCtx, oMoveStatusStruct);
    }
    if (bStatusChangeRequired)
    {
      moveStatus(oCtx, oMoveStatusStruct);
    }
    // Uses colPipelineDropStatusList, which moveStatus fills only when it had to derive the drop
    // status itself.
    registerProcessCompletion(oCtx, oMoveStatusStruct);
    if ((!(oMoveStatusStruct.bDontRaiseEvents)) && (bStatusChangeRequired))
    {
      raiseOnSuccessEventForReceipt(oCtx, oMoveStatusStruct.sTransactionId, oMoveStatusStruct.oReceipt);
    }

    YFCDocument outDoc = null;
    if (bGenerateOutDoc)
      outDoc = YFSSuperReceiptManager.getReceiptXML(oCtx, oMoveStatusStruct.oReceipt, null, "changeReceiptStatus");

    return outDoc;
  }

  /**
   * AcceptOutOfSequenceUpdates defaults to false and ReceiptStatusAudit may be absent. Without a
   * task key the receipt is looked up from the element and must exist and have a shipment; with a
   * key the receipt is resolved later during validation.
   */
  private YFSReceiptMoveStatusStruct loadMoveStatusStructFromInputDoc(YFSContext oCtx, YFCDocument inDoc)
  {
    YFSReceiptMoveStatusStruct oMoveStatusStruct = new YFSReceiptMoveStatusStruct();

    YFCElement inDocElem = inDoc.getDocumentElement();
    oMoveStatusStruct.sTaskQKey = inDocElem.getAttribute("TaskQKey");
    oMoveStatusStruct.sTransactionId = inDocElem.getAttribute("TransactionId");
    oMoveStatusStruct.sBaseDropStatus = inDocElem.getAttribute("BaseDropStatus");
    oMoveStatusStruct.eReceiptStatusAuditElem = inDocElem.getChildElement("ReceiptStatusAudit");
    oMoveStatusStruct.acceptOutOfSequenceUpdates = inDocElem.getBooleanAttribute("AcceptOutOfSequenceUpdates", false);

    if (YFCObject.isVoid(oMoveStatusStruct.sTaskQKey))
    {
      oMoveStatusStruct.oReceipt = YFSSuperReceiptManager.getInstance().getReceiptHeader(oCtx, inDocElem);

      if (YFCObject.isNull(oMoveStatusStruct.oReceipt))
      {
        // oReceipt is null here, so the thrown exception carries only the error code.
        throwErrorForReceipt(oCtx, oMoveStatusStruct.oReceipt, "YFS10532");
      }

      YFS_Shipment oShipment = oMoveStatusStruct.oReceipt.getShipment();

      if (YFCObject.isNull(oShipment))
      {
        throwErrorForReceipt(oCtx, oMoveStatusStruct.oReceipt, "YFS10533");
      }

    }
    else
    {
      // Sets oTaskQueue and replaces any TransactionId read from the document with the one derived
      // from the task queue.
      loadTaskQueueInfo(oCtx, oMoveStatusStruct.sTaskQKey, oMoveStatusStruct);
    }
    return oMoveStatusStruct;
  }

  /**
   * Set after the first successful task queue load and never cleared in the shown code; while
   * true, loadTaskQueueInfo does nothing and the pickup check returns false rather than throwing.
   */
  private boolean bTaskQInfoLoaded = false;

  private void loadTaskQueueInfo(YFSContext oCtx, String sTaskQueueKey, YFSReceiptMoveStatusStruct oMoveStatusStruct) {
    // The guard turns the second call from validation into a no-op after the input-document path
    // has already loaded the task.
    if ((!(this.bTaskQInfoLoaded)) && (!(YFCObject.isVoid(sTaskQueueKey)))) {
      oMoveStatusStruct.oTaskQueue = YFS_Task_QueueDBHome.getInstance().selectWithPK(oCtx, oMoveStatusStruct.sTaskQKey);

      if (YFCObject.isNull(oMoveStatusStruct.oTaskQueue)) {
        YFCException ex = new YFCException("YFS10406");
        ex.setAttribute("TaskQKey", oMoveStatusStruct.sTaskQKey);
        throw ex;
      }

      oMoveStatusStruct.sTransactionId = YFSWorkFlowManager.getTransactionIdFromTaskQueue(oCtx, oMoveStatusStruct.oTaskQueue);
      this.bTaskQInfoLoaded = true;
    }
  }

  /**
   * A loaded task queue overrides any receipt already in the struct. A receipt and a non-empty
   * transaction id are then required; YCP0046 is thrown with an empty TransactionId attribute.
   */
  private void validateInputsAndSetDefaultsForReceiptMoveStatusStruct(YFSContext oCtx, YFSReceiptMoveStatusStruct oMoveStatusStruct)
  {
    if (!(YFCObject.isVoid(oMoveStatusStruct.sTaskQKey))) {
      loadTaskQueueInfo(oCtx, oMoveStatusStruct.sTaskQKey, oMoveStatusStruct);
    }
    if (!(YFCObject.isNull(oMoveStatusStruct.oTaskQueue))) {
      oMoveStatusStruct.oReceipt = ((YFS_Receipt_Header)oMoveStatusStruct.oTaskQueue.getDataObject());
    }

    if (YFCObject.isNull(oMoveStatusStruct.oReceipt))
    {
      throwErrorForReceipt(oCtx, oMoveStatusStruct.oReceipt, "YFS10532");
    }

    if (YFCObject.isVoid(oMoveStatusStruct.sTransactionId))
    {
      YFCException ex = new YFCException("YCP0046");
      ex.setAttribute("TransactionId", "");
      throw ex;
    }
  }

  private boolean checkIfReceiptStatusValidInPipelinePickUpTran(YFSContext oCtx, YFSReceiptMoveStatusStruct oMoveStatusStruct)
  {
    boolean bProceedWithReceiptUpdates = true;

    bProceedWithReceiptUpdates = YFSWorkFlowManager.isStatusInPipelinePickupTran(oCtx, oMoveStatusStruct.oReceipt.getPipeline_Key(), oMoveStatusStruct.sTransactionId, oMoveStatusStruct.oReceipt.getStatus());

    if ((!(bProceedWithReceiptUpdates)) && (!(this.bTaskQInfoLoaded))) {
      YFCException ex = new YFCException("YFS10534");
      ex.setAttribute("TransactionId", oMoveStatusStruct.sTransactionId);
      ex.setAttribute("Status", oMoveStatusStruct.oReceipt.getStatus());
      throw ex;
    }

    return bProceedWithReceiptUpdates;
  }

  private void registerProcessCompletion(YFSContext oCtx, YFSReceiptMoveStatusStruct oMoveStatusStruct)
  {
    // Keep-open is always false and no new task date is given, so the task is registered as
    // finished.
    boolean bKeepTaskOpen = false;
    YTimestamp tNewTaskDate = null;
    List oPipelineList = null;
    YFSWorkFlowMessageData oWFMessageData = null;

    // No workflow message is built when the drop status was supplied explicitly; null is passed
    // instead.
    if ((oMoveStatusStruct.colPipelineDropStatusList != null) && (oMoveStatusStruct.colPipelineDropStatusList.size() != 0))
    {
      oWFMessageData = buildWorkFlowMessage(oCtx, "ReceiptHeaderKey", oMoveStatusStruct.oReceipt.getReceipt_Header_Key(), oMoveStatusStruct.colPipelineDropStatusList);
    }

    YFSOrderWorkFlowManager.registerOrderProcessCompletion(oCtx, oMoveStatusStruct.oTaskQueue, bKeepTaskOpen, tNewTaskDate, oWFMessageData, oPipelineList, false);
  }

  /**
   * A drop status already in the struct is used as is. Otherwise the workflow computes it from the
   * current status, the transaction, the optional base drop status, the receipt's condition data
   * and its pipeline. An empty result raises YFS10535 with the receipt, pipeline, transaction and
   * status attached.
   */
  public void moveStatus(YFSContext oCtx, YFSReceiptMoveStatusStruct oMoveStatusStruct)
  {
    if (YFCObject.isNull(oMoveStatusStruct.oReceipt))
    {
      throwErrorForReceipt(oCtx, oMoveStatusStruct.oReceipt, "YFS10532");
    }
    String sPickupStatus = oMoveStatusStruct.oReceipt.getStatus();
    String sDropStatus = oMoveStatusStruct.sDropStatus;

    if (YFCObject.isVoid(sDropStatus))
    {
      YFSPipelineStatusStruct oPipelineDropStatus = null;
      // A fresh list keeps entries from an earlier move out of the workflow message built later in
      // registerProcessCompletion.
      oMoveStatusStruct.colPipelineDropStatusList = new ArrayList();
      List oPipelineList = null;

      Map receiptConditionDataMap = oMoveStatusStruct.oReceipt.getReceiptKeyDataMap();
      YFCDataBuf oReceiptConditionDatBuf = new YFCDataBuf(receiptConditionDataMap);
      oPipelineDropStatus = YFSWorkFlowManager.getDropStatus(oCtx, sPickupStatus, oMoveStatusStruct.sTransactionId, oMoveStatusStruct.sBaseDropStatus, oReceiptConditionDatBuf, oMoveStatusStruct.oReceipt.getPipeline_Key(), oMoveStatusStruct.colPipelineDropStatusList, oPipelineList);

      sDropStatus = oPipelineDropStatus.sDropStatus;

      if (YFCObject.isVoid(sDropStatus))
      {
        YFCException ex = new YFCException("YFS10535");
        ex.setAttribute("ReceiptHeaderKey", oMoveStatusStruct.oReceipt.getReceipt_Header_Key());
        ex.setAttribute("PipelineKey", oMoveStatusStruct.oReceipt.getPipeline_Key());
        ex.setAttribute("TransactionId", oMoveStatusStruct.sTransactionId);
        ex.setAttribute("Status", oMoveStatusStruct.oReceipt.getStatus());
        throw ex;
      }
    }

    updateReceiptStatus(oCtx, sDropStatus, oMoveStatusStruct);
  }

  private void updateReceiptStatus(YFSContext oCtx, String sDropStatus, YFSReceiptMoveStatusStruct oMoveStatusStruct)
  {
    YFS_Receipt_Header oReceipt = oMoveStatusStruct.oReceipt;

    // Old status and date are captured before any change so the audit can record them.
    String sFromStatus = oReceipt.getStatus();
    YFCDate FromStatusDate = oReceipt.getStatus_Date();
    YFCDate ToStatusDate = oCtx.getDBDate();

    // Resets the next alert timestamp to a fixed early date on every move, even when the
    // comparison below leaves the status unchanged.
    oReceipt.setNext_Alert_Ts(new YFCDate("19000101000000"));

    if (!(YFCObject.isNull(oMoveStatusStruct.eReceiptStatusAuditElem)))
    {
      // StatusDate from the audit element wins; when that attribute is missing, the database date
      // is used.
      ToStatusDate = oMoveStatusStruct.eReceiptStatusAuditElem.getDateTimeAttribute("StatusDate", oCtx.getDBDate());
    }

    // Out-of-sequence updates only move the status forward
    if ((!(oMoveStatusStruct.acceptOutOfSequenceUpdates)) || 
      ((oMoveStatusStruct.acceptOutOfSequenceUpdates) && (sDropStatus.compareTo(sFromStatus) > 0)))
    {
      // The comparison is String ordering, not numeric: with from 1100, drop 1200 moves forward,
      // drop 1000 is skipped, and drop 900 moves because 9 sorts after 1. When skipped, the audit
      // still records old status equal to new.
      oReceipt.setStatus(sDropStatus);
      oReceipt.setStatus_Date(ToStatusDate);
    }

    // With this flag set, changes stay on the in-memory receipt only, yet the audit row below is
    // still inserted.
    if (!(oMoveStatusStruct.bDontExecuteReceiptDBUpdate))
    {
      oReceipt.update();
    }

    writeReceiptStatusAudit(oCtx, sFromStatus, FromStatusDate, oMoveStatusStruct);
  }

  /**
   * Values read from the audit element are applied first; key, old and new status and their dates
   * are set afterwards and so always override the XML. The new status is read from the receipt, so
   * it equals the old one when the move was skipped.
   */
  public void writeReceiptStatusAudit(YFSContext oCtx, String sFromStatus, YFCDate FromStatusDate, YFSReceiptMoveStatusStruct oMoveStatusStruct)
  {
    YFS_Receipt_Status_Audit oReceiptStatusAudit = YFS_Receipt_Status_Audit.newInstance(oCtx);
    oReceiptStatusAudit.setDBContext(oCtx);

    if (!(YFCObject.isNull(oMoveStatusStruct.eReceiptStatusAuditElem)))
    {
      oReceiptStatusAudit.readXML(oMoveStatusStruct.eReceiptStatusAuditElem);
    }

    oReceiptStatusAudit.setReceipt_Header_Key(oMoveStatusStruct.oReceipt.getReceipt_Header_Key());
    oReceiptStatusAudit.setOld_Status(sFromStatus);
    oReceiptStatusAudit.setNew_Status(oMoveStatusStruct.oReceipt.getStatus());
    oReceiptStatusAudit.setOld_Status_Date(FromStatusDate);
    oReceiptStatusAudit.setNew_Status_Date(oMoveStatusStruct.oReceipt.getStatus_Date());

    oReceiptStatusAudit.insert();
  }

  /**
   * Only the first pipeline entry is used, and get(0) throws on an empty list; the caller in this
   * class checks size first. The key map holds one entry, e.g. ReceiptHeaderKey to the receipt
   * key, and that key also becomes the entity key.
   */
  public static YFSWorkFlowMessageData buildWorkFlowMessage(YFSContext oCtx, String sTableKeyDataType, String sTableKey, List colPipelineStatusStruct)
  {
    YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();

    List colWorkFlowMessageLineList = new ArrayList();
    YFSPipelineStatusStruct oStruct = (YFSPipelineStatusStruct)colPipelineStatusStruct.get(0);

    YFSWorkFlowMessageLine oWFMessageLine = new YFSWorkFlowMessageLine();
    oWFMessageLine.setDropStatus(oStruct.sDropStatus);
    oWFMessageLine.setPipelineKey(oStruct.sPipelineKey);
    HashMap oMap = new HashMap();
    oMap.put(sTableKeyDataType, sTableKey);
    oWFMessageLine.setKeyMap(oMap);
    colWorkFlowMessageLineList.add(oWFMessageLine);

    oWFMessageData.setMessageLineList(colWorkFlowMessageLineList);
    oWFMessageData.setEntityKey(sTableKey);

    return oWFMessageData;
  }

  public static YFCDocument raiseOnSuccessEventForReceipt(YFSContext oCtx, String sTransactionId, YFS_Receipt_Header oReceipt)
  {
    // The same event document built here is handed, by its root element, to the raise step and
    // returned to the caller.
    YFCDocument outDoc = YFSSuperReceiptManager.getEventDocument(oCtx, oReceipt, sTransactionId, "ON_SUCCESS");
    YFSSuperReceiptManager.handleRaiseEvent(oCtx, oReceipt, sTransactionId, outDoc.getDocumentElement(), "ON_SUCCESS");
    return outDoc;
  }

  /**
   * Always throws. Receipt attributes are added only for a non-null receipt, and ShipNodeKey only
   * when that receipt has a shipment.
   */
  private void throwErrorForReceipt(YFSContext oCtx, YFS_Receipt_Header oReceipt, String sErrorCode)
  {
    YFCException oEx = new YFCException(sErrorCode);

    if (!(YFCObject.isNull(oReceipt)))
    {
      oEx.setAttribute("ReceiptHeaderKey", oReceipt.getReceipt_Header_Key());
      oEx.setAttribute("ReceiptNo", oReceipt.getReceipt_No());
      oEx.setAttribute("ReceivingNode", oReceipt.getReceivingNode_Key());
      oEx.setAttribute("ShipmentKey", oReceipt.getShipment_Key());
      if (!(YFCObject.isNull(oReceipt.getShipment())))
      {
        oEx.setAttribute("ShipNodeKey", oReceipt.getShipment().getShipnode_Key());
      }
    }
    throw oEx;
  }
}
