package com.pelmevel.omp.business;

import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.omp.business.order.status.YFSOrderStatusManager;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.omp.business.order.wf.YFSSyncDateUtils;
import com.pelmevel.omp.negotiation.server.YCPModifyNegotiation;
import com.pelmevel.omp.negotiation.server.YCPNegotiationManager;
import com.pelmevel.shared.dbclasses.YFS_Additional_AttributeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Negotiation_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_Negotiation_RuleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Negotiable_Hdr_Attr;
import com.pelmevel.shared.dbi.YFS_Negotiable_Line_Attr;
import com.pelmevel.shared.dbi.YFS_Negotiation_Hdr;
import com.pelmevel.shared.dbi.YFS_Negotiation_Rule;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class YFSStartOrderNegotiation extends YFCObject implements OMPConstants {

  /* --- CONSTRUCTOR(S) --------------------------------------------------- */
  public YFSStartOrderNegotiation() {
    cat.debug("YFSStartOrderNegotiation");
  }

  /* --- PRIVATE MEMBER(S) ------------------------------------------------ */
  private static YFCLogCategory cat = YFCLogCategory.instance(YFSStartOrderNegotiation.class);

  YFSWorkFlowManager _oWorkFlowManager = new YFSWorkFlowManager();
  YFSOrderStatusManager _oOrderStatusManager = new YFSOrderStatusManager();
  YCPNegotiationManager _oNegotiationManager = new YCPNegotiationManager();
  YCPModifyNegotiation _oModifyNegotiation = new YCPModifyNegotiation();


  /**
   * Starts a negotiation for the order identified either by its header key
   * or by enterprise key and order number.
   *
   * @param oEnv           environment
   * @param sOrderHdrKey   order header key
   * @param sEnterpriseKey enterprise key
   * @param sOrderNo       order number
   * @exception YFCException if the order cannot be found or no negotiation was created
   */
  public void startOrderNegotiation(YFSContext oEnv, String sOrderHdrKey, String sEnterpriseKey, String sOrderNo) {
    cat.beginTimer("startOrderNegotiation");
    if (cat.isVerboseEnabled())
      cat.verbose("Parameters:" + sOrderHdrKey + ":" + sEnterpriseKey + ":" + sOrderNo);

    try {
      boolean isNegotiationCreated = true;

      List colPipeline = new ArrayList();
      YFS_Task_Queue oQueue = null;
      String sDocumentType = "";

      // validate
      if (isVoid(sOrderHdrKey) && (isVoid(sEnterpriseKey) || isVoid(sOrderNo))) {
        YFCException ex = new YFCException("YFS10364");
        ex.setAttribute("OrderHeaderKey", sOrderHdrKey);
        ex.setAttribute("EnterpriseKey", sEnterpriseKey);
        ex.setAttribute("OrderNo", sOrderNo);
        throw ex;
      }

      // With no header key, the order is resolved from the enterprise key and order number. The
      // header key from that lookup is used from here on.
      if (isVoid(sOrderHdrKey)) {
        YFS_Order_Header oOrderHdr = YFS_Order_Header.newInstance(oEnv);
        oOrderHdr = YFS_Order_HeaderDBHome.getInstance().selectWithEnterpriseKeyAndOrderNo(oEnv, sEnterpriseKey, sOrderNo);
        if (oOrderHdr == null) {
          YFCException ex = new YFCException("YFS10001");
          ex.setAttribute("OrderHeaderKey", sOrderHdrKey);
          ex.setAttribute("EnterpriseKey", sEnterpriseKey);
          ex.setAttribute("OrderNo", sOrderNo);
          throw ex;
        }
        sOrderHdrKey = oOrderHdr.getOrder_Header_Key();
      }

      // This path passes no task queue entry, so the order state checks inside return false
      // without registering completion, and that false is reported below as YFS10373.
      isNegotiationCreated = processStartOrderNegotiation(oEnv, sOrderHdrKey, colPipeline, oQueue, sDocumentType);

      if (!isNegotiationCreated) {
        // throw exception saying no negotiations were created
        YFCException ex = new YFCException("YFS10373");
        ex.setAttribute("OrderHeaderKey", sOrderHdrKey);
        ex.setAttribute("EnterpriseKey", sEnterpriseKey);
        ex.setAttribute("OrderNo", sOrderNo);
        throw ex;
      }
    } finally {
      cat.endTimer("startOrderNegotiation");
    }
  }

  /**
   * Creates a new negotiation for the order or adds its lines to an existing
   * modifiable one, then moves the order statuses.
   *
   * @param oEnv           environment
   * @param sOrderHdrKey   order header key
   * @param colPipeline    pipelines
   * @param oQueue         task queue entry, may be null
   * @param sDocumentType  expected document type, ignored when void
   * @return true if the negotiation was created or modified
   * @exception YFCException if creating or modifying the negotiation fails
   */
  public boolean processStartOrderNegotiation(YFSContext oEnv, String sOrderHdrKey, List colPipeline, YFS_Task_Queue oQueue, String sDocumentType) {

    cat.beginTimer("processStartOrderNegotiation");

    if (cat.isVerboseEnabled())
      cat.verbose("Parameters:" + sOrderHdrKey + ":" + YFCLogUtil.toString(colPipeline) + ":" + YFCLogUtil.toString(oQueue) + ":" + sDocumentType);

    try {

      List colOrderRelStatus = new ArrayList();
      List colPipelineStatusStruct = new ArrayList();
      List colOrderLine = new ArrayList();
      List colValidOrdRelStatus = new ArrayList();


      // The header is selected for update, so the row stays locked until the transaction ends,
      // which serializes concurrent starts on the same order.
      YFS_Order_Header oOrderHeader = YFS_Order_HeaderDBHome.getInstance().selectWithPKForUpd(oEnv, sOrderHdrKey);
      if (oOrderHeader == null)
        return false;
      // A void document type accepts any order. Otherwise a mismatch skips the order without
      // error.
      if (!isVoid(sDocumentType) && !YFCUtils.equals(oOrderHeader.getDocument_Type(), sDocumentType))
        return false;

      // Orders on hold are skipped silently. The caller sees false the same way it does for any
      // other rejected order.
      if (YFCCommon.equals(oOrderHeader.getHold_Flag(), "Y"))
        return false;
      // An order does not have a status against it
      colOrderRelStatus = oOrderHeader.getStatusCollection();
      // An order with no release status has nothing to move. Completion is still registered so a
      // queued task does not stay pending.
      if (colOrderRelStatus.size() == 0) {
        if (oQueue != null) {
          YFSWorkFlowMessageData oWFMessageData = makeWFMessageData(colPipelineStatusStruct, oOrderHeader);
          YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, oQueue, false, null, oWFMessageData, false);
        }
        return false;
      }
      // Verify Order Validity
      if (!verifyOrderForNegotiation(oEnv, oOrderHeader, colOrderRelStatus, oQueue, colOrderLine, colValidOrdRelStatus))
        return false;         // Process completion is registered in this function where needed

      // Checking if there are any existing negotiations for this order header or not
      List colNegotiationHdr = null;
      YFS_Negotiation_Hdr oNegotiationHdr = null;
      YFCDocument ordNegotiationDoc = YFCDocument.createDocument("Negotiations");
      YFCDocument modifyNegotiationDoc = null;
      ordNegotiationDoc.setLocale(oEnv.getYFCLocale());


      // Any failure while creating, modifying or moving statuses is wrapped as YFS10266 with the
      // order header key, including a YFCException thrown by the calls inside.
      try {
        // Getting all of the header negotiations for this order
        colNegotiationHdr = selectExistingNegotiations(oEnv, "ORDER", sOrderHdrKey);
        if (colNegotiationHdr.size() > 0) {
          // Get the "top" negotiation to which the order will be addded
          oNegotiationHdr = getLeastStatusNegotiation(oEnv, colNegotiationHdr);
          // If it can still be modified then adding order to it
          if (YCPModifyNegotiation.isNegotiationModifiable(oEnv, oNegotiationHdr, null, "NEGOTIATION", "ADD_LINE", true)) {
            modifyNegotiationDoc = getModifyOrderNegotiationXML(oEnv, colOrderLine, oNegotiationHdr);
            _oModifyNegotiation.modifyNegotiation(oEnv, modifyNegotiationDoc);
          }
          // If it cannot be modified create a new negotiation for the order
          else {
            List negHeaderAttrList = getNegotiableHeaderAttrList(oEnv, oOrderHeader);
            // HeaderTermsNegotiated is "N" when the rule has negotiable header attributes and "Y"
            // otherwise. The same choice is made in both create branches below.
            if (negHeaderAttrList != null && negHeaderAttrList.size() != 0) {
              getStartOrderNegotiationXML(oEnv, oOrderHeader, colOrderLine, ordNegotiationDoc, "N");
            } else {
              getStartOrderNegotiationXML(oEnv, oOrderHeader, colOrderLine, ordNegotiationDoc, "Y");
            }
            _oNegotiationManager.createNegotiation(oEnv, ordNegotiationDoc);
          }
        }
        // In case no previous negotiations were found for the order
        // create a new negotiation for the order
        else {
          List negHeaderAttrList = getNegotiableHeaderAttrList(oEnv, oOrderHeader);
          if (negHeaderAttrList != null && negHeaderAttrList.size() != 0) {
            getStartOrderNegotiationXML(oEnv, oOrderHeader, colOrderLine, ordNegotiationDoc, "N");
          } else {
            getStartOrderNegotiationXML(oEnv, oOrderHeader, colOrderLine, ordNegotiationDoc, "Y");
          }
          _oNegotiationManager.createNegotiation(oEnv, ordNegotiationDoc);
        }

        // Moving the status's in lock step for all of the order lines
        // that were released
        // The dates for all the related order lines will then be
        // synchronized
        List colWorkFlowMessageLine = new ArrayList();
        // Process modification and send results back to WorkflowManager
        processStatusUpdates(oEnv, oOrderHeader, colValidOrdRelStatus, colOrderLine, colPipelineStatusStruct, colWorkFlowMessageLine);

        // Registering the completion regardless.
        YFSWorkFlowMessageData oWFMessageData = makeWFMessageData(colPipelineStatusStruct, oOrderHeader);
        oWFMessageData.setMessageLineList(colWorkFlowMessageLine);
        YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, oQueue, false, null, oWFMessageData, false);

        return true;
      }
      catch (Exception e) {
        YFCException ex = new YFCException(e, "YFS10266");
        ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
        throw ex;
      }
    } finally {
      cat.endTimer("processStartOrderNegotiation");
    }

  }

  /**
   * Operation fetches the list of negotiablable attribute from the Neg rule.
   *
   * @param oEnv         environment
   * @param oOrderHeader order header
   * @return negotiable header attributes of the order's negotiation rule
   */
  private List getNegotiableHeaderAttrList(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
    String sNegotiationRuleId = oOrderHeader.getOrderNegotiationRule(oEnv);
    YFS_Negotiation_Rule oNegotiationRule = YFS_Negotiation_RuleDBHome.getInstance().selectWithPK(oEnv, sNegotiationRuleId);
    // Assumes the order resolves to an existing negotiation rule. A missing rule fails with a null
    // reference here.
    List lrNegotiableHdrAttrList = oNegotiationRule.getNegotiable_Hdr_AttrList();
    return lrNegotiableHdrAttrList;
  }

  /**
   * Builds the workflow message data with one line per pipeline status struct.
   *
   * @param colPipelineStatusStruct pipeline status structs
   * @param oOrderHeader            order header
   * @return the workflow message data
   */
  public YFSWorkFlowMessageData makeWFMessageData(List colPipelineStatusStruct, YFS_Order_Header oOrderHeader) {

    YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();
    List colWorkFlowMessageLines = new ArrayList();
    HashMap mapKeys = new HashMap();

    // Prepare a generic set of keys
    mapKeys.put(YFS_Order_Header.getTableCode(), oOrderHeader.getOrder_Header_Key());

    YFSPipelineStatusStruct oPipeLineStruct;

    for (Iterator i = colPipelineStatusStruct.iterator(); i.hasNext();) {
      oPipeLineStruct = (YFSPipelineStatusStruct) i.next();

      YFSWorkFlowMessageLine oWFMessageLine = new YFSWorkFlowMessageLine();
      oWFMessageLine.setDropStatus(oPipeLineStruct.sDropStatus);
      oWFMessageLine.setPipelineKey(oPipeLineStruct.sPipelineKey);
      oWFMessageLine.setKeyMap(mapKeys);

      colWorkFlowMessageLines.add(oWFMessageLine);

    }
    oWFMessageData.setMessageLineList(colWorkFlowMessageLines);

    return oWFMessageData;
  }

  /**
   * Moves the status of every given release status, then syncs dates and
   * updates inventory.
   */
  private void processStatusUpdates(YFSContext oEnv, YFS_Order_Header oOrderHeader, List colOrderRelStatus, List colOrderLine, List colPipelineStatusStruct, List colWorkFlowMessageLine) {

    cat.beginTimer("processStatusUpdates");

    try {
      List colInventoryStatus = new ArrayList();
      YFS_Order_Release_Status oOrderRelStatus;
      YFS_Order_Line oOrderLine = null;
      // The colOrderLine argument is replaced by every line on the header, so a status is checked
      // against all lines and not only the filtered negotiation lines.
      colOrderLine = oOrderHeader.getOrderLineList();
      for (int i = 0; i < colOrderRelStatus.size(); i++) {
        oOrderRelStatus = (YFS_Order_Release_Status) colOrderRelStatus.get(i);
        // verify if line belongs to handle to negotiate
        int j;
        for (j = 0; j < colOrderLine.size(); j++) {
          oOrderLine = (YFS_Order_Line) colOrderLine.get(j);
          if (YFCUtils.equals(oOrderRelStatus.getOrder_Line_Key(), oOrderLine.getOrder_Line_Key())) {
            break;
          }
        }

        // The inner loop reaches the end only when no line has the status's line key, which means
        // the data is inconsistent, so processing stops with YFS10185.
        if (j >= colOrderLine.size()) {
          // We have a serious set of corrupted data
          YFCException ex = new YFCException("YFS10185");
          ex.setAttribute("OrderLineKey", oOrderRelStatus.getOrder_Line_Key());
          throw ex;
        }
        moveStatus(oEnv, oOrderRelStatus, oOrderHeader, colWorkFlowMessageLine, colInventoryStatus);
      }

      // The batched status changes are executed before the date sync, the inventory update and the
      // date-change event, so those steps see the moved statuses.
      YFSMoveStatusManager.getInstance().executeStatusRelatedBatches(oEnv);

      YFSSyncDateUtils oSyncDate = new YFSSyncDateUtils();
      oSyncDate.syncDatesForBundleItems(oEnv, oOrderHeader);

      OMPFactory.getInstance().getInventoryManager().updateInventory(oEnv, oOrderHeader, colInventoryStatus);

      oOrderHeader.orderdateChangedandRaiseEvent();
    } finally {
      cat.endTimer("processStatusUpdates");
    }
  }

  /**
   * Moves the given release status to status 1230 with the start order
   * negotiation transaction.
   */
  private static void moveStatus(YFSContext oEnv, YFS_Order_Release_Status oStatus, YFS_Order_Header oOrderHeader, List colWorkFlowMessageLine, List colInventoryStatus) {

    YFSMoveStatusStruct oMoveStatusStruct = new YFSMoveStatusStruct();
    oMoveStatusStruct.sTransactionId = oOrderHeader.getStartOrderNegTransactionId(oEnv);
    // 1230 is the base status every negotiated release status is moved to.
    // verifyOrderForNegotiation uses the same value to treat statuses at or above it as already
    // past this step.
    oMoveStatusStruct.sToBaseStatus = "1230";
    oMoveStatusStruct.oOrderHeader = oOrderHeader;
    oMoveStatusStruct.oOrderLine = oOrderHeader.getOrderLine(oEnv, oStatus.getOrder_Line_Key(), 0L, 0L);
    oMoveStatusStruct.colInventoryStatus = colInventoryStatus;
    oMoveStatusStruct.colWorkFlowMessageLines = colWorkFlowMessageLine;

    double dMovedQty = YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStatusStruct, oStatus, oStatus.getStatus_Quantity());

    // A partial move is tolerated. The moved quantity is not checked against the status quantity.
    if (dMovedQty != oStatus.getStatus_Quantity()) {
      // Don't Throw Exceptions anymore
    }
  }

  /**
   * Builds the condition data buffer from the order header and the order line.
   */
  private YFCDataBuf getConditionData(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {
    YFCDataBuf oBuf = new YFCDataBuf();
    oBuf = oOrderHeader.getOrderHeaderBuf(oEnv);
    oOrderLine.loadOrderLineBuf(oEnv, oBuf);
    return oBuf;
  }

  /**
   * Checks whether the order can be negotiated and collects the release
   * statuses and order lines to negotiate.
   *
   * @param oEnv              environment
   * @param oOrderHeader      order header
   * @param colOrderRelStatus order release statuses
   * @param oQueue            task queue entry, may be null
   * @param colOrderLine      filled with the order lines to negotiate
   * @param colValidOrdRelStatus  Collection of ORder Release Status which should be negotiated if true is returned.
   * @return true if the order is valid for negotiation
   */
  private boolean verifyOrderForNegotiation(YFSContext oEnv, YFS_Order_Header oOrderHeader, List colOrderRelStatus, YFS_Task_Queue oQueue, List colOrderLine, List colValidOrdRelStatus) {
    cat.beginTimer("verifyOrderForNegotiation");
    try {
      List colPipelineKey = new ArrayList();
      List colPipelineStatusStruct = new ArrayList();
      YFSPipelineStatusStruct oPipelineStatusStruct = null;
      boolean isValidOrder = false;
      String sStatus = "";
      String sTempStatus = "";

      colPipelineKey = YFSOrderStatusManager.getUniquePipelineList(colOrderRelStatus);
      String sTransactionID = oOrderHeader.getStartOrderNegTransactionId(oEnv);
      oOrderHeader.getOrder_Header_Key();
      colPipelineStatusStruct = _oWorkFlowManager.getPickupStatus(oEnv, colPipelineKey, sTransactionID);

      // No pickup status for these pipelines under the start negotiation transaction means nothing
      // can move, so completion is registered with an empty drop list and the order is rejected.
      if (colPipelineStatusStruct.size() == 0) {

        if (oQueue != null) {
          List colTmpPipelineDropStatusStruct = new ArrayList();
          YFSWorkFlowMessageData oWFMessageData = makeWFMessageData(colTmpPipelineDropStatusStruct, oOrderHeader);
          YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, oQueue, false, null, oWFMessageData, false);
        }
        return isValidOrder;
      }

      boolean atLeastOneFound = false;
      boolean isMoreFound = true;
      for (int i = 0; i < colOrderRelStatus.size(); i++) {

        YFS_Order_Release_Status oOrderRelStatus = (YFS_Order_Release_Status) colOrderRelStatus.get(i);

        sStatus = oOrderRelStatus.getStatus();

        for (int j = 0; j < colPipelineStatusStruct.size(); j++) {
          oPipelineStatusStruct = (YFSPipelineStatusStruct) colPipelineStatusStruct.get(j);

          if (equals(sStatus, oPipelineStatusStruct.sDropStatus) && equals(oOrderRelStatus.getPipeline_Key(), oPipelineStatusStruct.sPipelineKey)) {
            isMoreFound = false;
            atLeastOneFound = true;

            // Order Release Status to be negotiated.
            colValidOrdRelStatus.add(oOrderRelStatus);
            break;
          }
        }

        // isMoreFound is never set back to true, so once any status matches a pickup status or is
        // at 1230 or beyond, no later status is checked against 1230.
        if (isMoreFound) {
          // Only the first four characters of the status are compared, so a status of at least
          // 1230 (for example "1230.100" gives 1230) stops a line that matched no pickup status
          // from blocking the order. A status shorter than four characters throws here.
          sTempStatus = sStatus.substring(0, 4);

          if (Integer.valueOf(sTempStatus).intValue() >= Integer.valueOf("1230").intValue())
            isMoreFound = false;
        }
      }

      // The order is valid only when at least one release status matched a pickup status. An order
      // where some statuses sit below 1230 without matching can still pass if an earlier status
      // already cleared the flag.
      if (!isMoreFound && atLeastOneFound) {
        isValidOrder = true;
      } else {
        isValidOrder = false;
        // Process completion is registered only when nothing matched. When some statuses matched
        // but the order is still rejected, the task queue entry is left as it is.
        if (!atLeastOneFound) {
          if (oQueue != null) {
            List colTmpPipelineDropStatusStruct = new ArrayList();
            YFSWorkFlowMessageData oWFMessageData = makeWFMessageData(colTmpPipelineDropStatusStruct, oOrderHeader);
            YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, oQueue, false, null, oWFMessageData, false);
          }
        }
      }


      if (isValidOrder) {
        // should be able to just use OrderLine list from the OrderHeader itself but filtering for efficient negotiation creation.
        // Adding the relevant Order lines in colOrderLine
        getUniqueOrderlineObjectList(oEnv, colValidOrdRelStatus, colOrderLine);
      }

      // Any line whose item group code is not PROD makes the whole order fail, even after valid
      // statuses and lines were collected into the caller's lists. No process completion is
      // registered on this path.
      if (hasServiceLines(oEnv, oOrderHeader))
        return false;

      return isValidOrder;
    } finally {
      cat.endTimer("verifyOrderForNegotiation");
    }
  }

  /**
   * Checks whether the order header has service lines or not
   *
   * @param oEnv
   * @param oOrderHeader
   * @return true if any line's item group code is not PROD
   */
  private boolean hasServiceLines(YFSContext oEnv, YFS_Order_Header oOrderHeader) {

    boolean bHasServiceLines = false;
    YFS_Order_Line oOrderLine = null;
    List colOrderLine = oOrderHeader.getOrderLineList();

    for (int i = 0; i < colOrderLine.size(); i++) {
      oOrderLine = (YFS_Order_Line) colOrderLine.get(i);
      // Itemtype filter, if the lines are service lines, then ignore the whole header
      if (!YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD")) {
        bHasServiceLines = true;
        break;
      }
    }
    return bHasServiceLines;
  }


  /**
   * Method to fetch the negotiation with least status from the list of Negotiation Headers
   *
   * @param oEnv
   * @param colNegotiationHdr
   * @return the negotiation header with the least status
   */
  private YFS_Negotiation_Hdr getLeastStatusNegotiation(YFSContext oEnv, List colNegotiationHdr) {

    cat.beginTimer("getLeastStatusNegotiation");
    int iStatus = 99999;
    int iIndex = 0;
    String sStatus = "";
    YFS_Negotiation_Hdr oNegotiationHdr = null;

    try {
      for (int i = 0; i < colNegotiationHdr.size(); i++) {
        oNegotiationHdr = (YFS_Negotiation_Hdr) colNegotiationHdr.get(i);
        sStatus = oNegotiationHdr.getStatus();

        if (!isVoid(sStatus)) {
          // The status is ranked by its first three characters as an integer, for example "1100"
          // ranks as 110. A status shorter than three characters, or one that is not numeric, ends
          // up in the catch and is rethrown as YFCException.
          sStatus = sStatus.substring(0, 3);
          // Checking the status of the negotiations header
          if (Integer.valueOf(sStatus).intValue() < iStatus) {
            iStatus = Integer.valueOf(sStatus).intValue();
            iIndex = i;
          }
        }
      }
      // If every status is void or none is below 99999, the first header is returned. The caller
      // only calls this when the list is not empty, so index 0 is always present.
      oNegotiationHdr = (YFS_Negotiation_Hdr) colNegotiationHdr.get(iIndex);

      return oNegotiationHdr;
    } catch (Exception e) {
      throw new YFCException(e);
    } finally {
      cat.endTimer("getLeastStatusNegotiation");
    }

  }

  /**
   * Method to make modify negotiation xml for adding an order to a Negotiaiton Header
   *
   * @param oEnv
   * @param colOrderLine
   * @param oNegotiationHdr
   * @return the ModifyNegotiation document
   */
  private YFCDocument getModifyOrderNegotiationXML(YFSContext oEnv, List colOrderLine, YFS_Negotiation_Hdr oNegotiationHdr) {

    cat.beginTimer("getModifyOrderNegotiationXML");
    try {
      YFCDocument modifyNegotiationDoc = YFCDocument.createDocument("ModifyNegotiation");
      modifyNegotiationDoc.setLocale(oEnv.getYFCLocale());

      YFCElement rootNode = modifyNegotiationDoc.getDocumentElement();
      rootNode.setAttribute("UserId", oEnv.getUserId());
      rootNode.setAttribute("TransactionId", oEnv.getProgID());
      // Override is set to Y so that the modify call does not have to come from the negotiation's
      // own parties.
      rootNode.setAttribute("Override", "Y");
      rootNode.setAttribute("SelectMethod", "WAIT");

      YFCElement negotiationNode = rootNode.createChild("Negotiation");
      negotiationNode.setAttribute("EnterpriseCode", oNegotiationHdr.getEnterprise_Key());
      negotiationNode.setAttribute("NegotiationNo", oNegotiationHdr.getNegotiation_No());
      negotiationNode.setAttribute("NegotiationHeaderKey", oNegotiationHdr.getNegotiation_Hdr_Key());

      YFS_Order_Line oOrderLine = null;
      for (Iterator i = colOrderLine.iterator(); i.hasNext();) {
        oOrderLine = (YFS_Order_Line) i.next();
        YFCElement addLineNode = negotiationNode.createChild("AddLine");
        // The rule is read from the existing negotiation header and not from the order, so added
        // lines use the negotiable attributes of that negotiation's rule.
        YFS_Negotiation_Rule oNegotiationRule = oNegotiationHdr.getNegotiation_Rule();
        populateLineLevelAttributes(oEnv, oOrderLine, addLineNode, oNegotiationRule.getNegotiable_Line_AttrList(), oOrderLine.getOrder().getDriverDateFromDocParams());
      }

      return modifyNegotiationDoc;
    } finally {
      cat.endTimer("getModifyOrderNegotiationXML");
    }
  }

  /**
   * Method to make xml for starting an order negotiation
   *
   * @param oEnv
   * @param oOrderHeader
   * @param colOrderLine
   * @param ordNegotiationDoc     document the Negotiation element is added to
   * @param sIsHdrTermsNegotiated value of HeaderTermsNegotiated
   */
  private void getStartOrderNegotiationXML(YFSContext oEnv, YFS_Order_Header oOrderHeader, List colOrderLine, YFCDocument ordNegotiationDoc, String sIsHdrTermsNegotiated) {

    cat.beginTimer("getStartOrderNegotiationXML");

    try {
      YFCElement rootNode = ordNegotiationDoc.getDocumentElement();
      YFCElement negotiationNode = rootNode.createChild("Negotiation");

      String sNegotiationRuleId = oOrderHeader.getOrderNegotiationRule(oEnv);
      String sDriverDate = oOrderHeader.getDriverDateFromDocParams();

      YFS_Negotiation_Rule oNegotiationRule = YFS_Negotiation_RuleDBHome.getInstance().selectWithPK(oEnv, sNegotiationRuleId);
      getHeaderLevelXMLForOrder(oEnv, oOrderHeader, negotiationNode, sIsHdrTermsNegotiated, oNegotiationRule.getNegotiable_Hdr_AttrList(), sDriverDate);
      getLineLevelXMLForOrder(oEnv, colOrderLine, negotiationNode, oNegotiationRule.getNegotiable_Line_AttrList(), sDriverDate);
    } catch (Exception e) {
      throw new YFCException(e);
    }

    finally {
      cat.endTimer("getStartOrderNegotiationXML");
    }
  }

  /**
   * Sets the header level attributes of the negotiation, with the extra
   * negotiable header attributes under an Extn element.
   *
   * @param oOrderHeader          order header
   * @param negotiationNode       Negotiation element
   * @param sIsHdrTermsNegotiated value of HeaderTermsNegotiated
   * @param colNegHdrAtt          negotiable header attributes
   */
  private void getHeaderLevelXMLForOrder(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFCElement negotiationNode, String sIsHdrTermsNegotiated, List colNegHdrAtt,
                                         String sDriverDate) {
    cat.beginTimer("getHeaderLevelXMLForOrder");
    if (cat.isVerboseEnabled()) {
      cat.verbose("Parameters:" + YFCLogUtil.toString(oOrderHeader) + ":" + YFCLogUtil.toString(negotiationNode) + ":" + sIsHdrTermsNegotiated);
    }

    try {

      negotiationNode.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
      negotiationNode.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
      negotiationNode.setAttribute("InitiatorOrgCode", oOrderHeader.getBuyer_Organization_Code());
      negotiationNode.setAttribute("NegotiatorOrgCode", oOrderHeader.getSeller_Organization_Code());
      negotiationNode.setAttribute("HeaderEntity", "ORDER");
      negotiationNode.setAttribute("HeaderEntityKey", oOrderHeader.getOrder_Header_Key());
      negotiationNode.setAttribute("DocumentNo", oOrderHeader.getOrder_No());
      negotiationNode.setAttribute("HeaderTermsNegotiated", sIsHdrTermsNegotiated);
      negotiationNode.setAttribute("ReleaseNo", "");
      negotiationNode.setAttribute("ApplicationAction", "");
      negotiationNode.setAttribute("ApplicationReference", "");
      negotiationNode.setAttribute("NegotiationRuleID", oOrderHeader.getOrderNegotiationRule(oEnv));
      negotiationNode.setAttribute("ShipDate", oOrderHeader.getReq_Ship_Date());
      negotiationNode.setAttribute("DeliveryDate", oOrderHeader.getReq_Delivery_Date());
      negotiationNode.setAttribute("PaymentTerms", oOrderHeader.getTerms_Code());
      negotiationNode.setAttribute("FreightTerms", oOrderHeader.getFob());

      if (colNegHdrAtt.size() > 0) {
        YFS_Negotiable_Hdr_Attr oNegHdrAttr;
        YFCElement extensionElement = null;
        for (Iterator i = colNegHdrAtt.iterator(); i.hasNext();) {
          oNegHdrAttr = (YFS_Negotiable_Hdr_Attr) i.next();
          String sAttrName = oNegHdrAttr.getAttribute_Name();

          // These four header attributes are already written as fixed Negotiation attributes
          // above, so they are skipped to keep them out of Extn.
          if (YFCUtils.equals(sAttrName, "ShipDate"))
            continue;

          if (YFCUtils.equals(sAttrName, "DeliveryDate"))
            continue;

          if (YFCUtils.equals(sAttrName, "PaymentTerms"))
            continue;

          if (YFCUtils.equals(sAttrName, "FreightTerms"))
            continue;

          Object obj = oOrderHeader.getAttrForXMLName(sAttrName);
          Class c = YFS_Order_Header.getAttributeType(sAttrName);

          // The Extn element is created lazily, so it appears only when at least one extra
          // attribute has a value. Values of a type not listed below are dropped.
          if (obj != null) {
            if (extensionElement == null) {
              extensionElement = negotiationNode.getOwnerDocument().createElement("Extn");
              negotiationNode.appendChild(extensionElement);
            }
            if (c == YFCDate.class) {
              extensionElement.setAttribute(sAttrName, (YFCDate) obj);
            } else
            if (c == String.class) {
              extensionElement.setAttribute(sAttrName, (String) obj);
            } else
            if (c == Integer.class) {
              extensionElement.setAttribute(sAttrName, ((Integer) obj).intValue());
            } else
            if (c == Double.class) {
              extensionElement.setAttribute(sAttrName, ((Double) obj).doubleValue());
            } else
            if (c == Long.class) {
              extensionElement.setAttribute(sAttrName, ((Long) obj).longValue());
            }

          }
        }

      }

    }
    finally {
      cat.endTimer("getHeaderLevelXMLForOrder");
    }

  }

  /**
   * Adds a NegotiationLine element for every order line.
   *
   * @param colOrderLine    order lines
   * @param negotiationNode Negotiation element
   */
  private void getLineLevelXMLForOrder(YFSContext oEnv, List colOrderLine, YFCElement negotiationNode, List colNegLineAttr, String sDriverDate) {
    cat.beginTimer("getLineLevelXMLForOrder");

    if (cat.isVerboseEnabled()) {
      cat.verbose("Parameters:" + YFCLogUtil.toString(colOrderLine) + ":" + YFCLogUtil.toString(negotiationNode));
    }

    try {
      YFCElement negotiationLinesNode = negotiationNode.createChild("NegotiationLines");
      YFS_Order_Line oOrderLine;
      YFCElement negotiationLineNode;

      for (Iterator i = colOrderLine.iterator(); i.hasNext();) {
        oOrderLine = (YFS_Order_Line) i.next();
        negotiationLineNode = negotiationLinesNode.getOwnerDocument().createElement("NegotiationLine");
        populateLineLevelAttributes(oEnv, oOrderLine, negotiationLineNode, colNegLineAttr, sDriverDate);
        negotiationLinesNode.appendChild(negotiationLineNode);
      }

    }
    finally {
      cat.endTimer("getLineLevelXMLForOrder");
    }

  }

  /**
   * Sets the line level attributes, with the extra negotiable line
   * attributes under an Extn element.
   *
   * @param oOrderLine order line
   * @param lineNode   line element
   */
  private void populateLineLevelAttributes(YFSContext oEnv, YFS_Order_Line oOrderLine, YFCElement lineNode, List colNegLineAttr, String sDriverDate) {
    cat.beginTimer("populateLineLevelAttributes");
    if (cat.isVerboseEnabled()) {
      cat.verbose("Parameters:" + YFCLogUtil.toString(oOrderLine) + ":" + YFCLogUtil.toString(lineNode));
    }

    try {
      lineNode.setAttribute("LineEntity", "ORDER_LINE");
      lineNode.setAttribute("LineEntityKey", oOrderLine.getOrder_Line_Key());
      lineNode.setAttribute("PrimeLineNo", oOrderLine.getPrime_Line_No());
      lineNode.setAttribute("SubLineNo", oOrderLine.getSub_Line_No());
      lineNode.setAttribute("ItemID", oOrderLine.getItem_Id());
      lineNode.setAttribute("UnitOfMeasure", oOrderLine.getUom());
      lineNode.setAttribute("ProductClass", oOrderLine.getProduct_Class());
      lineNode.setAttribute("Quantity", oOrderLine.getOriginal_Ordered_Qty());
      lineNode.setAttribute("ShipDate", oOrderLine.getReq_Ship_Date());
      lineNode.setAttribute("DeliveryDate", oOrderLine.getReq_Delivery_Date());
      lineNode.setAttribute("Price", oOrderLine.getUnit_Price());
      lineNode.setAttribute("FreightTerms", oOrderLine.getFob());

      if (colNegLineAttr.size() > 0) {
        YFS_Negotiable_Line_Attr oNegLineAttr;
        YFCElement extensionElement = null;
        for (Iterator i = colNegLineAttr.iterator(); i.hasNext();) {
          oNegLineAttr = (YFS_Negotiable_Line_Attr) i.next();
          String sAttrName = oNegLineAttr.getAttribute_Name();

          // These line attributes are already written as fixed line attributes above, so they are
          // skipped here. Quantity and the line numbers are not in this list.
          if (YFCUtils.equals(sAttrName, "ShipDate"))
            continue;

          if (YFCUtils.equals(sAttrName, "DeliveryDate"))
            continue;

          if (YFCUtils.equals(sAttrName, "Price"))
            continue;

          if (YFCUtils.equals(sAttrName, "FreightTerms"))
            continue;

          if (YFCUtils.equals(sAttrName, "ItemID"))
            continue;


          if (YFCUtils.equals(sAttrName, "ProductClass"))
            continue;

          if (YFCUtils.equals(sAttrName, "UnitOfMeasure"))
            continue;

          Object obj = oOrderLine.getAttrForXMLName(sAttrName);
          Class c = YFS_Order_Line.getAttributeType(sAttrName);

          if (obj != null) {
            if (extensionElement == null) {
              extensionElement = lineNode.getOwnerDocument().createElement("Extn");
              lineNode.appendChild(extensionElement);
            }
            if (c == YFCDate.class) {
              extensionElement.setAttribute(sAttrName, (YFCDate) obj);
            } else
            if (c == String.class) {
              extensionElement.setAttribute(sAttrName, (String) obj);
            } else
            if (c == Integer.class) {
              extensionElement.setAttribute(sAttrName, ((Integer) obj).intValue());
            } else
            if (c == Double.class) {
              extensionElement.setAttribute(sAttrName, ((Double) obj).doubleValue());
            } else
            if (c == Long.class) {
              extensionElement.setAttribute(sAttrName, ((Long) obj).longValue());
            }
          }
        }
      }

      // These are set after the Extn element is added. Attributes are not ordered relative to
      // child elements, so the position has no effect on the output.
      lineNode.setAttribute("ApplicationAction", "");
      lineNode.setAttribute("ApplicationReference", "");
    } finally {
      cat.endTimer("populateLineLevelAttributes");
    }
  }

  /**
   * Method to check for existing negotation header for the orderHeader
   *
   * @param oEnv
   * @param sHeaderEntity
   * @param sHeaderEntityKey
   * @return the matching negotiation headers
   */
  private List selectExistingNegotiations(YFSContext oEnv, String sHeaderEntity, String sHeaderEntityKey) {
    cat.beginTimer("selectExistingNegotiations");
    if (cat.isVerboseEnabled())
      cat.verbose("Parameters:" + sHeaderEntity + ":" + sHeaderEntityKey);

    try {
      PLTQueryBuilder qry = new PLTQueryBuilder();
      List colNegotiationHdr = new ArrayList();

      // All negotiations for the entity are returned regardless of status, with no row limit.
      qry.appendString("HEADER_ENTITY", "=", sHeaderEntity);
      qry.appendAND().appendString("HEADER_ENTITY_KEY", "=", sHeaderEntityKey);

      colNegotiationHdr = YFS_Negotiation_HdrDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);

      return colNegotiationHdr;
    } finally {
      cat.endTimer("selectExistingNegotiations");
    }

  }

  /**
   * Adds an AdditionalAttributes element with the additional attributes of
   * the given parent record.
   *
   * @param sParentTable    parent table
   * @param sParentKey      parent key
   * @param negotiationNode element the attributes are added to
   */
  private void getAdditionalAttributesNode(YFSContext oEnv, String sParentTable, String sParentKey, YFCElement negotiationNode) {
    cat.beginTimer("getAdditionalAttributesNode");
    if (cat.isVerboseEnabled()) {
      cat.verbose("Parameters:" + sParentTable + ":" + sParentKey + ":" + YFCLogUtil.toString(negotiationNode));
    }

    try {
      // Nothing is added when either key is void, and not even an empty AdditionalAttributes
      // element.
      if (!isVoid(sParentTable) && !isVoid(sParentKey)) {

        PLTQueryBuilder qry = new PLTQueryBuilder();
        qry.appendString("PARENT_TABLE", "=", sParentTable);
        qry.appendAND().appendString("PARENT_KEY", "=", sParentKey);

        List colAddnAttribute = new ArrayList();
        YFS_Additional_Attribute oAddnAttribute;
        colAddnAttribute = YFS_Additional_AttributeDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
        YFCElement addnAttributesNode = negotiationNode.createChild("AdditionalAttributes");
        YFCElement addnAttributeNode;

        for (Iterator i = colAddnAttribute.iterator(); i.hasNext();) {

          oAddnAttribute = (YFS_Additional_Attribute) i.next();
          addnAttributeNode = addnAttributesNode.getOwnerDocument().createElement("AdditionalAttribute");
          addnAttributeNode.setAttribute("Name", oAddnAttribute.getName());
          addnAttributeNode.setAttribute("Value", oAddnAttribute.getValue());
          addnAttributesNode.appendChild(addnAttributeNode);
        }
      }
    } finally {
      cat.endTimer("getAdditionalAttributesNode");
    }
  }

  /**
   * Always returns false.
   *
   * @param oNegotiationHdr negotiation header
   * @param oOrderHdr       order header
   * @return false
   */

  public boolean isNegotiationModifiable(YFSContext oEnv, YFS_Negotiation_Hdr oNegotiationHdr, YFS_Order_Header oOrderHdr) {

    return false;
  }

  /**
   * The function produces the unique list of YFS_Order_Line objects corresponding to the YFS_Order_Release_Status objects in the given list(colOrderRelStatus)
   * @param oEnv
   * @param colOrderRelStatus
   * @param colOrderLine
   */
  public void getUniqueOrderlineObjectList(YFSContext oEnv, List colOrderRelStatus, List colOrderLine) {

   cat.beginTimer("getUniqueOrderlineObjectList");

   if (cat.isVerboseEnabled()) {
     cat.verbose("Parameters:" + YFCLogUtil.toString(colOrderRelStatus) + ":" + YFCLogUtil.toString(colOrderLine));
   }

   try{
     // A set removes duplicate line keys when several release statuses belong to one line. The
     // iteration order of the set, and so the line order in the XML, is not defined.
     HashSet colOrderLineKeySet = new HashSet();
     String sOrderLineKey = "";
     YFS_Order_Release_Status oOrdRelStatus = null;
     YFS_Order_Line oOrderLine = null;

     for (int i = 0; i < colOrderRelStatus.size() ; i++) {
       oOrdRelStatus = (YFS_Order_Release_Status) colOrderRelStatus.get(i);
       //Adding OrderLineKey to set to get the uniqe order lines
       colOrderLineKeySet.add(oOrdRelStatus.getOrder_Line_Key());
     }

     for (Iterator j = colOrderLineKeySet.iterator(); j.hasNext();) {
       sOrderLineKey = (String) j.next();
       oOrderLine = YFS_Order_LineDBHome.getInstance().selectWithPK(oEnv, sOrderLineKey);
       // Line keys with no matching row are skipped, so the result can have fewer lines than there
       // are distinct keys.
       if (oOrderLine != null) {
         colOrderLine.add(oOrderLine);
       }
     }

   }
   finally{
     cat.endTimer("getUniqueOrderlineObjectList");
   }

 }

}
