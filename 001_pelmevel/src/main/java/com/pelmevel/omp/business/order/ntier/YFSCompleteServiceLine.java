/*
 * Completes a service order line by moving its pickup-eligible quantities through the delivery
 * transaction. The public entry point reads the line, either by its key or through the order found
 * by enterprise, order number and document type. It rejects lines whose item group is PROD and
 * lines that have chained lines, then completes the line and returns its detail XML. Completion
 * builds one move-status struct that shares its inventory and workflow message lists with the
 * later inventory update and workflow registration. When any quantity moved, the parent order is
 * notified through the chained-order listener.
 */
package com.pelmevel.omp.business.order.ntier;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.get.YFSOrderLineDetail;
import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.omp.business.order.status.YFSOrderStatusManager;
import com.pelmevel.omp.business.order.wf.YFSListenerUtils;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.omp.business.order.wf.YFSSyncDateUtils;
import com.pelmevel.omp.customdbhelper.YFSOrderLineGetXMLHelper;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.wf.server.YFSMessageMediator;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// This class completes a Service Order Line
public class YFSCompleteServiceLine
{
  private static YFCLogCategory cat = YFCLogCategory.instance(YFSCompleteServiceLine.class);

  /**
   * Reading and validation throw before any status moves; the detail XML is shaped by the same
   * input root element that identified the line.
   */
  public YFCDocument completeServiceLine(YFSContext oEnv, YFCDocument inDoc)
  {
    YFS_Order_Line oOrderLine = readLine(oEnv, inDoc);
    validateLine(oEnv, oOrderLine);
    completeServiceLine(oEnv, oOrderLine);
    YFCDocument outDoc = YFCDocument.createDocument();
    YFSOrderLineDetail.getOrderLineDetailXML(oEnv, inDoc.getDocumentElement(), oOrderLine, outDoc, "completeServiceLine");
    return outDoc;
  }

  private YFS_Order_Line readLine(YFSContext oEnv, YFCDocument inDoc)
  {
    YFCElement rootNode = inDoc.getDocumentElement();

    String sOrderHeaderKey = rootNode.getAttribute("OrderHeaderKey");
    String sOrderLineKey = rootNode.getAttribute("OrderLineKey");
    String selectMethod = rootNode.getAttribute("SelectMethod");

    // Only a missing attribute defaults to WAIT; an empty string is passed through as given.
    if (selectMethod == null)
    {
      selectMethod = "WAIT";
    }

    // The order number path is used only when both keys are void. If only OrderLineKey is given,
    // the header key stays void and the line is fetched by that key.
    if (YFCUtils.isVoid(sOrderHeaderKey) && YFCUtils.isVoid(sOrderLineKey))
    {
      YFS_Order_Header oOrder =
        YFSSuperOrderManager.getOrderHeader(
          oEnv,
          rootNode.getAttribute("EnterpriseCode"),
          rootNode.getAttribute("OrderNo"),
          null,
          selectMethod,
          rootNode.getAttribute("DocumentType"));
      sOrderHeaderKey = oOrder.getOrder_Header_Key();
    }
    YFS_Order_Line oOrderLine =
      YFSSuperOrderManager.getOrderLine(
        oEnv,
        sOrderHeaderKey,
        rootNode.getAttribute("PrimeLineNo"),
        rootNode.getAttribute("SubLineNo"),
        rootNode.getAttribute("OrderLineKey"),
        null,
        true);

    // YFS10009 echoes the identifiers from the input, not from any order that was resolved, so the
    // resolved header key never appears here.
    if (oOrderLine == null)
    {
      YFCException ex = new YFCException("YFS10009");
      ex.setAttribute("OrderLineKey", rootNode.getAttribute("OrderLineKey"));
      ex.setAttribute("EnterpriseCode", rootNode.getAttribute("EnterpriseCode"));
      ex.setAttribute("OrderHeaderKey", rootNode.getAttribute("OrderHeaderKey"));
      ex.setAttribute("PrimeLineNo", rootNode.getAttribute("PrimeLineNo"));
      ex.setAttribute("SubLineNo", rootNode.getAttribute("SubLineNo"));

      throw (ex);
    }
    return oOrderLine;
  }

  private void validateLine(YFSContext oEnv, YFS_Order_Line oOrderLine)
  {
    // Lines whose item group is PROD are refused with OMP11072; the chained-line check below uses
    // OMP11084 with the same attribute set.
    if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD"))
    {
      YFCException ex = new YFCException("OMP11072");
      ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
      ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
      ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
      ex.setAttribute("OrderHeaderKey", oOrderLine.getOrder_Header_Key());
      ex.setAttribute("OrderNo", oOrderLine.getOrder().getOrder_No());
      ex.setAttribute("EnterpriseCode", oOrderLine.getOrder().getEnterprise_Key());
      ex.setAttribute("ItemID", oOrderLine.getItem_Id());
      ex.setAttribute("OrderedQty", String.valueOf(oOrderLine.getOrdered_Qty()));
      throw (ex);

    }
    if (YFSOrderLineGetXMLHelper.hasChainedLines(oOrderLine))
    {
      YFCException ex = new YFCException("OMP11084");
      ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
      ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
      ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
      ex.setAttribute("OrderHeaderKey", oOrderLine.getOrder_Header_Key());
      ex.setAttribute("OrderNo", oOrderLine.getOrder().getOrder_No());
      ex.setAttribute("EnterpriseCode", oOrderLine.getOrder().getEnterprise_Key());
      ex.setAttribute("ItemID", oOrderLine.getItem_Id());
      ex.setAttribute("OrderedQty", String.valueOf(oOrderLine.getOrdered_Qty()));
      throw (ex);
    }

  }

  /**
   * Public so a caller that already holds the line can complete it; this path applies neither
   * readLine nor validateLine.
   */
  public void completeServiceLine(YFSContext oEnv, YFS_Order_Line oOrderLine)
  {
    List colWorkFlowMessageLine = new ArrayList();
    List colInventoryStatus = new ArrayList();
    YFS_Order_Header oOrder = oOrderLine.getOrder();
    String sBaseTransactionId = "DELIVER_ORDER";
    String sBaseProcessType = "ORDER_FULFILLMENT";
    // The transaction is the one derived from base DELIVER_ORDER in the ORDER_FULFILLMENT process
    // type for the order's document type; the same id drives status selection, moves and events.
    String sProcessTypeKey =
      YFSWorkFlowManager.getProcessTypeForDocumentType(
        oEnv,
        oOrderLine.getOrder().getDocument_Type(),
        sBaseProcessType);

    String sTransactionId =
      YFSWorkFlowManager.getTransactionIdForBaseTransactionKey(oEnv, sProcessTypeKey, sBaseTransactionId);

    double dTotalQtyMoved = 0.0;
    // The struct holds the same two list objects that updateInventory and the workflow message
    // read later, so whatever moveStatus adds to them reaches those calls.
    YFSMoveStatusStruct oMoveStatusStruct =
      fillMoveStatusStruct(oEnv, oOrderLine, colWorkFlowMessageLine, colInventoryStatus, sTransactionId);
    List colValidStatus =
      YFSOrderStatusManager.getPickupStatus(
        oEnv,
        oOrderLine.getOrder_Header_Key(),
        oOrderLine.getOrder_Line_Key(),
        "",
        "",
        "ORDER_LINE",
        null,
        sTransactionId,
        new ArrayList());
    Iterator itr = colValidStatus.iterator();
    while (itr.hasNext())
    {
      YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) itr.next();
      // Each status record is asked to move its whole status quantity and the moved amounts are
      // summed; for example, records of 2 and 3 that move fully give a total of 5.
      double dMovedQty =
        YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStatusStruct, oStatus, oStatus.getStatus_Quantity());
      dTotalQtyMoved = dTotalQtyMoved + dMovedQty;
    }
    cat.debug("Qty moved:" + dTotalQtyMoved);
    YFSSyncDateUtils oSyncDate = new YFSSyncDateUtils();
    // Bundle dates are synced whether or not anything moved.
    oSyncDate.syncDatesForBundleItems(oEnv, oOrder);

    // Inventory, line events, workflow completion and the parent notification happen only when a
    // positive quantity moved; otherwise only the order date event is raised.
    if (dTotalQtyMoved > 0)
    {
      OMPFactory.getInstance().getInventoryManager().updateInventory(oEnv, oOrder, colInventoryStatus);
      oOrder.orderdateChangedandRaiseEvent();
      YFSListenerUtils.raiseEventForLine(oEnv, sTransactionId, oOrderLine);
      YFSWorkFlowMessageData oWFMessageData;
      oWFMessageData = new YFSWorkFlowMessageData();
      oWFMessageData.setMessageLineList(colWorkFlowMessageLine);
      YFSOrderWorkFlowManager.registerOrderProcessCompletion(
        oEnv,
        null,
        false,
        null,
        oWFMessageData,
        null,
        false);

      // The parent is told the total moved across all status records, not a per-record amount.
      callparentOrderAPI(oEnv, oOrderLine, dTotalQtyMoved);
    }
    else
    {
      oOrder.orderdateChangedandRaiseEvent();
    }

  }

  private static YFSMoveStatusStruct fillMoveStatusStruct(
    YFSContext oEnv,
    YFS_Order_Line oOrderLine,
    List colWorkFlowMessageLine,
    List colInventoryStatus,
    String sTransactionId)
  {
    YFSMoveStatusStruct oMoveStatusStruct = new YFSMoveStatusStruct();

    oMoveStatusStruct.sTransactionId = sTransactionId;
    oMoveStatusStruct.oOrderHeader = oOrderLine.getOrder();
    oMoveStatusStruct.oOrderLine = oOrderLine;
    oMoveStatusStruct.oToScheduleOverrideAttributes = null;

    oMoveStatusStruct.colInventoryStatus = colInventoryStatus;
    oMoveStatusStruct.colWorkFlowMessageLines = colWorkFlowMessageLine;
    return oMoveStatusStruct;
  }

  /**
  * This method is used to call the parent order and tell it a chained order line has delivered 
  * @param oEnv
  * @param oOrderLine
  * @param qtyMoved
  */
  private void callparentOrderAPI(YFSContext oEnv, YFS_Order_Line oOrderLine, double qtyMoved)
  {
    // Sends one message line keyed by this line's keys and its chained-from keys to the base
    // DELIVER_ORDER transaction of ORDER_FULFILLMENT through the chained-order-to-order mediator.
    YFSWorkFlowMessageData oMessageData = new YFSWorkFlowMessageData();
    String sBaseTransactionId = "DELIVER_ORDER";
    String sBaseProcessType = "ORDER_FULFILLMENT";
    YFSWorkFlowMessageLine oMessageLine = new YFSWorkFlowMessageLine();
    Map oMessageLineMap = oMessageLine.getKeyMap();
    oMessageLineMap.put("OrderLineKey", oOrderLine.getOrder_Line_Key());
    oMessageLineMap.put("OrderHeaderKey", oOrderLine.getOrder_Header_Key());
    oMessageLineMap.put("ChainedFromOrderLineKey", oOrderLine.getChained_From_Order_Line_Key());
    oMessageLineMap.put(
      "ChainedFromOrderHeaderKey",
      oOrderLine.getChained_From_Order_Header_Key());
    oMessageData.getMessageLineList().add(oMessageLine);
    // The quantity is set after the line is added, which is fine because the list holds the same
    // object.
    oMessageLine.setQuantity(qtyMoved);

    YFSMessageMediator oMediator =
      YFSMessageMediator.getMediator(YFSMessageMediator.YFS_CHAINED_ORDER_TO_ORDER_LISTENER_TYPE);

    oMediator.sendMessageToBaseTransaction(oEnv, sBaseProcessType, sBaseTransactionId, oMessageData);

  }

  /**
   * Standalone run: fetches a line by a fixed key with NO_WAIT, completes it directly, and
   * commits; any exception is only printed, so nothing is committed after a failure.
   */
  public static void main(String args[])
  {
    try
    {
      YFSContext oEnv = new YCPContext("YFS", "YFS");

      YFS_Order_Line oOrderLine =
        YFSSuperOrderManager.getOrderLine(oEnv, null, null, null, "20051210233649726523", "NO_WAIT");
      YFSCompleteServiceLine obj = new YFSCompleteServiceLine();
      obj.completeServiceLine(oEnv, oOrderLine);
      oEnv.commit();

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
