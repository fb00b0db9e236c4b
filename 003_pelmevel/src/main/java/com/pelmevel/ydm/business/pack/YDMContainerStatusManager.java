/*
 * Moves a shipment container from its current (pickup) status to a drop status under a
 * transaction. Input comes either from an XML document or from a caller-filled
 * YDMContainerMoveStatusStruct. The struct carries state between the steps: it is loaded from a
 * task queue row or a container key, validated, checked against the pipeline pickup rules, and
 * then passed through moveStatus. moveStatus resolves the drop status, writes the audit row,
 * persists the container and shipment, and may create a work order. After that the task is closed,
 * an event is raised and the output document is built. The instance field bTaskQInfoLoaded is
 * shared state: once a task queue row has been loaded, later loads on the same instance are
 * skipped, and a failed pickup check no longer throws.
 */
package com.pelmevel.ydm.business.pack;

import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_OrderDBHome;
import com.pelmevel.shared.dbi.YFS_Container_Status_Audit;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.ydm.business.YDMWorkflowBridge;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Class used to move the status of the container from one known status to
 * another.
 * 
 */
public class YDMContainerStatusManager {

  /**
   * Used only for the verbose trace of each status change in updateContainerStatus.
   */
  private static YFCLogCategory cat = YFCLogCategory.instance(YDMContainerStatusManager.class.getName());
 


  /**
   * Method to update the Container Status from an input document.
   *
   * @param oEnv
   *          the o env
   * @param oDocInput
   *          the o document input
   * @return the yfc document
   */
  public YFCDocument changeContainerStatus(final YFSContext oEnv, YFCDocument oDocInput) {
    // The document path always asks for an output document; callers that already hold a struct can
    // use the overload below to skip building it.
    YDMContainerMoveStatusStruct oMoveStatusStruct = loadMoveStatusStructFromInputDoc(oEnv, oDocInput);
    YFCDocument outDoc = changeContainerStatus(oEnv, oMoveStatusStruct, true);
    return outDoc;
  }

  /**
   * Method to update the Container Status.
   *
   * @param oEnv
   *          the o env
   * @param oMoveStatusStruct
   *          the o move status struct
   * @return the yfc document
   */
  public YFCDocument changeContainerStatus(final YFSContext oEnv,
                                          YDMContainerMoveStatusStruct oMoveStatusStruct,
                                          boolean bGenerateOutDoc) {
    boolean statusChangeRequired = true;
    // Sets oContainer, from the task queue when there is one, and guarantees both the container
    // and the transaction id are present, throwing otherwise.
    validateInputsAndSetDefaultsForContainerMoveStatusStruct(oEnv, oMoveStatusStruct);

    // The pickup check is skipped when the container has no status, when the caller opted out, or
    // when out-of-sequence updates are accepted. A false result is only possible once task queue
    // info is loaded; without it the check throws instead.
    if (!YFCObject.isVoid(oMoveStatusStruct.oContainer.getStatus()) && !oMoveStatusStruct.bDontValidatePickupStatus && !oMoveStatusStruct.acceptOutOfSequenceUpdates) {
      statusChangeRequired = checkIfContainerStatusValidInPipelinePickUpTran(oEnv, oMoveStatusStruct);
    }

    if (statusChangeRequired) {
      moveStatus(oEnv, oMoveStatusStruct);
      YCPExtensionPointRegistry oExePoint = YCPExtensionPointRegistry.getInstance();
      // The extension sees the container after moveStatus, which has already written it to the
      // database unless bDontExecuteContainerDBUpdate is set.
      oExePoint.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.afterChangeShipmentContainerStatus", oMoveStatusStruct.oContainer);
    }

    // Runs even when no status change was needed, so a task queue entry is still completed; it
    // relies on colPipelineDropStatusList, which moveStatus fills.
    registerProcessCompletion(oEnv, oMoveStatusStruct);
    // The success event needs both an actual status move and no opt-out by the caller.
    if (!oMoveStatusStruct.bDontRaiseEvents && statusChangeRequired) {
      YDMWorkflowBridge.raiseOnSuccessEventForContainer(oEnv,
                                                        oMoveStatusStruct.sTransactionId,
                                                        oMoveStatusStruct.oContainer);
    }

    YFCDocument outDoc = null;
    // Without bGenerateOutDoc the method returns null.
    if (bGenerateOutDoc) {
      outDoc = YDMWorkflowBridge.getContainerOutDoc(oEnv, "changeShipmentContainerStatus", oMoveStatusStruct.oContainer);
    }
    return outDoc;
  }

  /**
   * Without a TaskQKey the container is selected by the key attributes on the root element. With
   * one, the task queue row is loaded and supplies the transaction id, replacing any TransactionId
   * in the document.
   */
  private YDMContainerMoveStatusStruct loadMoveStatusStructFromInputDoc(YFSContext oEnv, YFCDocument oDocInput) {
    YDMContainerMoveStatusStruct oMoveStatusStruct = new YDMContainerMoveStatusStruct();
    YFCElement oElementInput = oDocInput.getDocumentElement();
    oMoveStatusStruct.sTaskQKey = oElementInput.getAttribute("TaskQKey");
    oMoveStatusStruct.sTransactionId = oElementInput.getAttribute("TransactionId");
    oMoveStatusStruct.sBaseDropStatus = oElementInput.getAttribute("BaseDropStatus");
    // A missing attribute means out-of-sequence updates are rejected.
    oMoveStatusStruct.acceptOutOfSequenceUpdates = oElementInput.getBooleanAttribute("AcceptOutOfSequenceUpdates", false);

    if (YFCObject.isVoid(oMoveStatusStruct.sTaskQKey)) {
      oMoveStatusStruct.oContainer = YFS_Shipment_ContainerDBHome.getInstance()
                                                                 .selectWithKey(oEnv, oElementInput);
      if (YFCObject.isNull(oMoveStatusStruct.oContainer)) {
        // The container is null here, so the YDM00006 exception carries only the error code.
        throwErrorForContainer(oEnv, oMoveStatusStruct.oContainer, "YDM00006");
      }
    } else {
      loadTaskQueueInfo(oEnv, oMoveStatusStruct.sTaskQKey, oMoveStatusStruct);
    }
    // A transaction id, when present, must derive from the CHANGE_CONTAINER_STATUS base
    // transaction, or YCP0063 is thrown. An empty id passes here but is rejected later with
    // YCP0046.
    if (!YFCObject.isVoid(oMoveStatusStruct.sTransactionId)
        && !YDMWorkflowBridge.isBaseTransaction(oEnv, oMoveStatusStruct.sTransactionId, "CHANGE_CONTAINER_STATUS")) {
      YFCException ex = new YFCException("YCP0063");
      ex.setAttribute("TransactionId", oMoveStatusStruct.sTransactionId);
      throw ex;
    }
    return oMoveStatusStruct;
  }

  /**
   * Once true it stays true for the life of this instance, so later calls skip loading and the
   * pickup check in checkIfContainerStatusValidInPipelinePickUpTran returns false instead of
   * throwing.
   */
  private boolean bTaskQInfoLoaded = false;

/**
 * The parameter is only tested for emptiness; the row itself is fetched with the struct's
 * sTaskQKey, which is the value every caller in this class passes.
 */
private void loadTaskQueueInfo(YFSContext oEnv, String sTaskQueueKey, YDMContainerMoveStatusStruct oMoveStatusStruct) {
    if (!bTaskQInfoLoaded) {
      if (!YFCObject.isVoid(sTaskQueueKey)) {
        oMoveStatusStruct.oTaskQueue = YFS_Task_QueueDBHome.getInstance()
                                                           .selectWithPK(oEnv, oMoveStatusStruct.sTaskQKey);
        if (YFCObject.isNull(oMoveStatusStruct.oTaskQueue)) {
          YFCException ex = new YFCException("YDM00032");
          ex.setAttribute("TaskQKey", oMoveStatusStruct.sTaskQKey);
          throw ex;
        }
        // Any transaction id already in the struct is overwritten by the one derived from the task
        // queue.
        oMoveStatusStruct.sTransactionId = YDMWorkflowBridge.getTransactionIdFromTaskQueue(oEnv, oMoveStatusStruct.oTaskQueue);

        bTaskQInfoLoaded = true;
      }
    }

  }

  /**
   * Called by changeContainerStatus before any status work. A loaded task queue always supplies
   * the container, replacing one the caller may have set.
   */
  private void validateInputsAndSetDefaultsForContainerMoveStatusStruct(YFSContext oEnv, YDMContainerMoveStatusStruct oMoveStatusStruct) {

    if (!YFCObject.isVoid(oMoveStatusStruct.sTaskQKey)) {
      loadTaskQueueInfo(oEnv, oMoveStatusStruct.sTaskQKey, oMoveStatusStruct);
    }
    if (!YFCObject.isNull(oMoveStatusStruct.oTaskQueue)) {
      // The task queue's data object is cast straight to a shipment container, so a task queue
      // built for another object type fails here with ClassCastException.
      oMoveStatusStruct.oContainer = (YFS_Shipment_Container) oMoveStatusStruct.oTaskQueue.getDataObject();
    }
    if (YFCObject.isNull(oMoveStatusStruct.oContainer)) {
      throwErrorForContainer(oEnv, oMoveStatusStruct.oContainer, "YDM00006");
    }

    // YCP0046 is thrown with an empty TransactionId attribute, since there is no id to report.
    if (YFCObject.isVoid(oMoveStatusStruct.sTransactionId)) {
      YFCException ex = new YFCException("YCP0046");
      ex.setAttribute("TransactionId", "");
      throw ex;
    }
 }

  /**
   * Returns the bridge's answer for whether the current status is a pickup status of the
   * transaction in the container's pipeline. A false answer throws YDM00005 unless a task queue
   * was loaded, in which case the caller skips the move quietly and still closes the task.
   */
  private boolean checkIfContainerStatusValidInPipelinePickUpTran(YFSContext oEnv, YDMContainerMoveStatusStruct oMoveStatusStruct) {
    boolean bProceedWithContainerUpdates = true;
    bProceedWithContainerUpdates = YDMWorkflowBridge.isStatusInPipelinePickupTran(oEnv,
                                                                                  oMoveStatusStruct.oContainer.getPipeline_Key(),
                                                                                  oMoveStatusStruct.sTransactionId,
                                                                                  oMoveStatusStruct.oContainer.getStatus());
    if (!bProceedWithContainerUpdates && !bTaskQInfoLoaded) {
      YFCException ex = new YFCException("YDM00005");
      ex.setAttribute("TransactionId", oMoveStatusStruct.sTransactionId);
      ex.setAttribute("Status", oMoveStatusStruct.oContainer.getStatus());
      throw ex;
    }
    return bProceedWithContainerUpdates;

  }

  /**
   * A workflow message is built only when moveStatus collected pipeline drop statuses. The task is
   * completed rather than kept open, with no new task date and no pipeline list. oTaskQueue may be
   * null when the struct was not built from a task.
   */
  private void registerProcessCompletion(YFSContext oEnv, YDMContainerMoveStatusStruct oMoveStatusStruct) {
    boolean bKeepTaskOpen = false;
    YTimestamp tNewTaskDate = null;
    List colPipeline = null;
    YFSWorkFlowMessageData oWFMessageData = null;

    if (oMoveStatusStruct.colPipelineDropStatusList != null && oMoveStatusStruct.colPipelineDropStatusList.size() != 0) {
      oWFMessageData = YDMWorkflowBridge.buildWorkFlowMessage(oEnv,
                                                              "ShipmentContainerKey",
                                                              oMoveStatusStruct.oContainer.getShipment_Container_Key(),
                                                              oMoveStatusStruct.colPipelineDropStatusList);
    }

    YFSWorkFlowManager.registerProcessCompletion(oEnv,
                                                 oMoveStatusStruct.oTaskQueue,
                                                 bKeepTaskOpen,
                                                 tNewTaskDate,
                                                 oWFMessageData,
                                                 colPipeline,
                                                 false);
  }

  /**
   * Defaults to true. It is false only when the container has a service item, the item is found,
   * and its Involves_Segment_Change is anything other than "Y". For example, a flag of "N" gives
   * false, while an item that cannot be found gives true.
   */
  private boolean isItemInvolvesSegmentChange(YFSContext oEnv, YDMContainerMoveStatusStruct oMoveStatusStruct) {
    boolean bInvolvesSegmentChange = true;
    YFS_Shipment_Container oContainer = oMoveStatusStruct.oContainer;
    if (!YFCObject.isVoid(oContainer.getService_Item_ID())) {
      YFS_Item oServiceItem = YCMFactory.getInstance()
                                        .getItemFactory()
                                        .getItemDetails(oEnv,
                                                        oContainer.getEnterprise_Code(),
                                                        oContainer.getService_Item_ID(),
                                                        "",
                                                        "");
      if (!YFCObject.isVoid(oServiceItem) && !YFCObject.equals(oServiceItem.getInvolves_Segment_Change(), "Y")) {
        bInvolvesSegmentChange = false;
      }
    }

    return bInvolvesSegmentChange;
  }

  /**
   * False for transactions derived from INCLUDE_IN_SHP_CONTAINER or INCLUDE_IN_INV_CONTAINER. For
   * these, when no drop status is given, no pipeline lookup happens and the container keeps its
   * status.
   */
  private boolean isDropStatusRequired(YFSContext oEnv, String sTranId) {
    return !(YDMWorkflowBridge.isBaseTransaction(oEnv, sTranId, "INCLUDE_IN_SHP_CONTAINER") || YDMWorkflowBridge.isBaseTransaction(oEnv,
                                                                                                                                     sTranId,
                                                                                                                                     "INCLUDE_IN_INV_CONTAINER"));
  }

  /**
   * Moves a container from the Pickup status to the Drop status. When no drop
   * status is given, looks it up from the pipeline using the pipeline key,
   * current pickup status, and the transaction id.
   *
   * @param oEnv
   *          the o env
   * @param oMoveStatusStruct
   *          the o move status struct
   */
  public void moveStatus(YFSContext oEnv, YDMContainerMoveStatusStruct oMoveStatusStruct) {
    if (YFCObject.isNull(oMoveStatusStruct.oContainer)) {
      throwErrorForContainer(oEnv, oMoveStatusStruct.oContainer, "YDM00006");
    }
    String sPickupStatus = oMoveStatusStruct.oContainer.getStatus();
    String sDropStatus = oMoveStatusStruct.sDropStatus;
    // Starts as the passed-in drop status, so the allowed-transaction lookup below then runs for
    // that status.
    String sNewContainerStatus = YFCObject.isVoid(sDropStatus) ? "" : sDropStatus;

    // The pipeline is consulted only when the caller gave no drop status and the transaction is
    // not an include-in-container one.
    if (YFCObject.isVoid(sDropStatus) && isDropStatusRequired(oEnv, oMoveStatusStruct.sTransactionId)) {
      // If the drop status is passed in then use it to change the item status
      // else query the pipeline to figure it.
      YFSPipelineStatusStruct oPipelineDropStatus = null;
      // Reset on every lookup; getDropStatus fills it, and registerProcessCompletion later turns
      // it into the workflow message.
      oMoveStatusStruct.colPipelineDropStatusList = new ArrayList();
List colPipeline = null;

      // The container's key data is wrapped as the condition data the pipeline lookup evaluates
      // against.
      Map containerConditionDataMap = oMoveStatusStruct.oContainer.getShipmentContainerKeyDataMap();

      YFCDataBuf oContainerConditionDatBuf = new YFCDataBuf(containerConditionDataMap);

      oPipelineDropStatus = YFSWorkFlowManager.getDropStatus(oEnv,
                                                             sPickupStatus,
                                                             oMoveStatusStruct.sTransactionId,
                                                             oMoveStatusStruct.sBaseDropStatus,
                                                             oContainerConditionDatBuf,
                                                             oMoveStatusStruct.oContainer.getPipeline_Key(),
                                                             oMoveStatusStruct.colPipelineDropStatusList,
                                                             colPipeline);
      // An empty drop status from the pipeline raises YDM00031 with the container, pipeline,
      // transaction and status, unless bAllowVoidDropStatus is set.
      sDropStatus = oPipelineDropStatus.sDropStatus;
      if (YFCObject.isVoid(sDropStatus) && !oMoveStatusStruct.bAllowVoidDropStatus) {
        YFCException ex = new YFCException("YDM00031");
        ex.setAttribute("ShipmentContainerKey", oMoveStatusStruct.oContainer.getShipment_Container_Key());
        ex.setAttribute("PipelineKey", oMoveStatusStruct.oContainer.getPipeline_Key());
        ex.setAttribute("TransactionId", oMoveStatusStruct.sTransactionId);
        ex.setAttribute("Status", oMoveStatusStruct.oContainer.getStatus());
        throw ex;
      }

      // When an empty drop status is allowed, the new status falls back to the current one, so the
      // work order check below looks up transactions allowed from the status the container already
      // has.
      sNewContainerStatus = YFCObject.isVoid(sDropStatus) ? oMoveStatusStruct.oContainer.getStatus() : sDropStatus;
    }

    // Nothing is written when the drop status is empty or equals the current status. For example,
    // current "A" and drop "A" changes neither the status nor the audit table.
    if (!YFCObject.isVoid(sDropStatus) && !YFCObject.equals(sDropStatus, oMoveStatusStruct.oContainer.getStatus())) {

      // Update container status
      updateContainerStatus(oEnv, sDropStatus, oMoveStatusStruct);
    }
    // The pack flag is recomputed on every call, whether or not the status moved.
    YDMContainerCommon.getInstance()
.setContainerPackFlag(oEnv,
                                                                                       oMoveStatusStruct.oContainer,
                                                                                       oMoveStatusStruct.oShipment,
                                                                                       oMoveStatusStruct.sTransactionId);

    // With bDontExecuteContainerDBUpdate set, the container and shipment changes stay in memory
    // for the caller to persist.
    if (!oMoveStatusStruct.bDontExecuteContainerDBUpdate) {
      oMoveStatusStruct.oContainer.update();
      if (oMoveStatusStruct.oContainer.isShipmentContainer()) {
        // The context's audit flag is saved here and restored after the shipment update. Audit
        // stays on only when a shipment was passed in and its Status or IsPackProcessComplete
        // changed.
        boolean bAuditRequired = oEnv.isTranAuditRequired();
        if (!YFCObject.isVoid(oMoveStatusStruct.oShipment)) {// Optimization if
                                                             // the shipment was
                                                             // passed in so
                                                             // that the
                                                             // shipment call
                                                             // would not have
                                                             // to be made
          if (!oMoveStatusStruct.oShipment.hasAttributeChanged("", "Status")
              && !oMoveStatusStruct.oShipment.hasAttributeChanged("", "IsPackProcessComplete")) {
            oEnv.setTranAuditRequired(false);
          }
        } else {
          oEnv.setTranAuditRequired(false);
        }
        // Without a passed shipment, updateShipment falls back to the container's own shipment.
        updateShipment(oEnv, oMoveStatusStruct.oContainer, oMoveStatusStruct.oShipment);
        oEnv.setTranAuditRequired(bAuditRequired);
      }
    }

    // Work order creation is considered only for containers with an SCM and a service item whose
    // item does not involve a segment change.
    if (!YFCObject.isVoid(oMoveStatusStruct.oContainer.getContainer_Scm())
        && !YFCObject.isVoid(oMoveStatusStruct.oContainer.getService_Item_ID())
        && !isItemInvolvesSegmentChange(oEnv, oMoveStatusStruct)) {
      String sEnterprise = oMoveStatusStruct.oContainer.getEnterprise_Code();
      String sShipNode = oMoveStatusStruct.oContainer.getShipnode_Key();
      String sContainerSCM = oMoveStatusStruct.oContainer.getContainer_Scm();
      String sContainerType = oMoveStatusStruct.oContainer.getContainer_Type();
      String sServiceItemId = oMoveStatusStruct.oContainer.getService_Item_ID();
      String sShipmentKey = oMoveStatusStruct.oContainer.getShipment_Key();

      PLTQueryBuilder builder = getWorkOrderWhereClause(sEnterprise,
                                                                  sShipNode,
                                                                  sContainerSCM,
                                                                  sContainerType,
                                                                  sServiceItemId,
                                                                  sShipmentKey);
      YFS_Work_Order oWorkOrder = null;
      oWorkOrder = YFS_Work_OrderDBHome.getInstance()
                                       .selectWithWhere(oEnv, builder);
      // A container that already has a matching work order never gets another one.
      if (YFCObject.isVoid(oWorkOrder)) {
        // Transactions allowed from the new status are scanned in order. The first one derived
        // from WO_CNTNR_STS_LISTENER creates one container work order and ends the method, so at
        // most one is created per call.
        List oTransactionList =
          YFSWorkFlowManager.getAllowedTransactions(oEnv,
                                                    oMoveStatusStruct.oContainer.getPipeline_Key(),
                                                    sNewContainerStatus);
        for (int i = 0; i < oTransactionList.size(); i++) {
          YFS_Transaction oTran = (YFS_Transaction) oTransactionList.get(i);
          if (YFSWorkFlowManager.isBaseTransaction(oEnv, oTran.getTranid(), "WO_CNTNR_STS_LISTENER")) {
            VASFactory.getInstance()
                      .getContainerManager(oEnv)
                      .createContainerWorkOrder(oEnv, oMoveStatusStruct.oContainer);
            return;
          }
        }
      }
    }
  }

  /**
   * Builds the lookup for an existing work order by filling a work order element with enterprise,
   * node, LPN number and type, service item and shipment key, then turning it into a where clause.
   */
  PLTQueryBuilder getWorkOrderWhereClause(String sEnterprise,
									   String sShipNode,
									   String sContainerSCM,
									   String sContainerType,
									   String sServiceItemId,
									   String sShipmentKey) {

	YFCElement queryElem = YFCDocument.createDocument(YFS_Work_OrderDBHome.getInstance().getXMLName())
	.getDocumentElement();
	queryElem.setAttribute("EnterpriseCode", sEnterprise);
	queryElem.setAttribute("NodeKey", sShipNode);
	queryElem.setAttribute("LPNNo", sContainerSCM);
	queryElem.setAttribute("LPNType", sContainerType);
	queryElem.setAttribute("ServiceItemID", sServiceItemId);
	queryElem.setAttribute("ShipmentKey", sShipmentKey);
	PLTQueryBuilder builder = YFS_Work_OrderDBHome.getInstance()
	.getWhereClausePS(queryElem);
	builder.appendWhereByDefault();
	return builder;
}

  /**
   * Updates the passed shipment if there is one, otherwise the container's own shipment. When
   * neither exists, nothing is written.
   */
  private void updateShipment(YFSContext oEnv, YFS_Shipment_Container oContainer, YFS_Shipment oShipment) {
    // Update the shipment header
    if (oShipment != null) { // shipment was loaded at some point
      oShipment.update();
    } else { // load it because it was not already loaded
      if (oContainer.getShipment() != null) {
        oContainer.getShipment().update();
      }
    }
  }

  /**
   * Records the old status and date before changing them. The new date is the DB date, or the
   * StatusDate of the supplied audit element, which itself defaults to the DB date.
   */
  private void updateContainerStatus(YFSContext oEnv, String sDropStatus, YDMContainerMoveStatusStruct oMoveStatusStruct) {
    YFS_Shipment_Container oContainer = oMoveStatusStruct.oContainer;

    if (YFCLogUtil.isVerboseEnabled()) {
      cat.verbose("Changing status for " + oContainer.getContainer_Scm()
          + " fromStatus " + oContainer.getStatus()
          + " toStatus" + sDropStatus);
    }
    String sFromStatus = oContainer.getStatus();
    YFCDate FromStatusDate = oContainer.getStatus_Date();
    YFCDate ToStatusDate = oEnv.getDBDate();
    if (!YFCObject.isNull(oMoveStatusStruct.eContainerStatusAuditElem)) {
      ToStatusDate = oMoveStatusStruct.eContainerStatusAuditElem.getDateTimeAttribute("StatusDate", oEnv.getDBDate());
    }

    // When out of sequence updates are accepted, the status only moves forward
    if (!oMoveStatusStruct.acceptOutOfSequenceUpdates || (oMoveStatusStruct.acceptOutOfSequenceUpdates && sDropStatus.compareTo(sFromStatus) > 0)) {
      // The forward check is a string comparison. From "1200" to "1100" is negative, so both
      // status and date stay; "900" compares above "1100" because '9' sorts after '1'. Without the
      // flag, any drop status is applied.
      oContainer.setStatus(sDropStatus);
      oContainer.setStatus_Date(ToStatusDate);
    }

    // The audit row is written even when the forward check kept the old status; in that case its
    // old and new status are the same.
    writeContainerStatusAudit(oEnv, sFromStatus, FromStatusDate, oMoveStatusStruct);
  }

  /**
   * Write container status audit.
   *
   * @param oEnv
   *          the o env
   * @param sFromStatus
   *          the s from status
   * @param FromStatusDate
   *          the from status date
   * @param oMoveStatusStruct
   *          the o move status struct
   */
  public void writeContainerStatusAudit(YFSContext oEnv,
                                        String sFromStatus,
                                        YFCDate FromStatusDate,
                                        YDMContainerMoveStatusStruct oMoveStatusStruct) {
    // Fields from the caller's audit element are read first, then key, statuses and dates
    // overwrite them. New status and date come from the container, so this must run after the
    // container is changed.
    YFS_Container_Status_Audit oContainerStatusAudit = YFS_Container_Status_Audit.newInstance(oEnv);
    oContainerStatusAudit.setDBContext(oEnv);
    if (!YFCObject.isNull(oMoveStatusStruct.eContainerStatusAuditElem)) {
      oContainerStatusAudit.readXML(oMoveStatusStruct.eContainerStatusAuditElem);
    }
    oContainerStatusAudit.setContainer_Key(oMoveStatusStruct.oContainer.getShipment_Container_Key());
    oContainerStatusAudit.setOld_Status(sFromStatus);
    oContainerStatusAudit.setNew_Status(oMoveStatusStruct.oContainer.getStatus());
    oContainerStatusAudit.setOld_Status_Date(FromStatusDate);
    oContainerStatusAudit.setNew_Status_Date(oMoveStatusStruct.oContainer.getStatus_Date());
    oContainerStatusAudit.insert();
  }

  // Exception Helpers

  private void throwErrorForContainer(YFSContext oEnv, YFS_Shipment_Container oContainer, String sErrorCode) {
    // Always throws. Callers in this class reach it only when the container is null, so the
    // exception carries just the error code.
    YFCException oEx = new YFCException(sErrorCode);
    if (!YFCObject.isNull(oContainer)) {
      oEx.setAttribute("ShipmentContainerKey", oContainer.getShipment_Container_Key());
      oEx.setAttribute("ContainerNo", oContainer.getContainer_No());
      oEx.setAttribute("ContainerScm", oContainer.getContainer_Scm());
    }
    throw oEx;
  }
}
