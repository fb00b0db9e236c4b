/*
 * Processes a ship workflow message for an order. Catch weight, status changes, discrepancy
 * handling and shipped-quantity updates all receive one map of orders, which is then handed to
 * YFSConsumerUtils in a single doOrderUpdates call, so that call has to follow every step that
 * fills the map. After that, sendMessageToChainedParents builds fresh messages for lines chained
 * from other order lines and feeds each back into receiveMessage, so every level of a chain runs
 * the same flow with its own map. Last, an event is raised when the order is flagged as a voided
 * sale.
 */
package com.pelmevel.omp.business.order.wf;

import com.pelmevel.omp.business.order.catchweight.YFSShipmentCatchWeightHandler;
import com.pelmevel.omp.business.order.discrepancy.YFSTranDiscrepancyHandler;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.status.YFSChangeStatus;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.wf.YFSOrderMessageData;
import com.pelmevel.shared.omp.wf.YFSOrderMessageLine;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSMessageData;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YFSMessageConsumer;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSShipMessageConsumer implements YFSMessageConsumer,
        YFSAPILiterals, YFSErrors, YFSConsts, YFSTransactionEvents {

    /**
     * Also called recursively from sendMessageToChainedParents, with message data built for a
     * chained-from order and a transaction id derived from that order's document type.
     */
    public void receiveMessage(YFSContext oEnv, String sTransactionId,
            YFSMessageData oMessageData) {
        ((YFSOrderMessageData) oMessageData).setTransactionId(sTransactionId);

        // Local to this call, so a recursive call for a chained-from order starts with an empty
        // map of its own.
        Map oOrdersToUpdate = new HashMap();

        // Catch weight handling
        YFSShipmentCatchWeightHandler.getInstance().handleShipmentCatchWeight(
                oEnv, oMessageData, oOrdersToUpdate);

        // Allow partial moves for the status change
        ((YFSOrderMessageData) oMessageData).setPartialMoveAllowed(true);

        // Do status changes for the order & its lines
        YFSChangeStatus.getInstance().doStatusChangesForAnOrder(oEnv,
                oMessageData);
        YFSTranDiscrepancyHandler.getInstance().handleTranDiscrepancy(oEnv,
                oMessageData, "01", oOrdersToUpdate);

        // Update the shipped quantities for the order lines
        updateOrderLineShippedQty(oEnv, oMessageData, oOrdersToUpdate);

        // Performing order updates
        YFSConsumerUtils.getInstance().doOrderUpdates(oEnv, oOrdersToUpdate);

        // Update the parent order if this is a chained line
        sendMessageToChainedParents(oEnv, sTransactionId, oMessageData);
        
        //Do Raise an event if the order was a sale voided order
        raisePostVoidSaleEvent(oEnv,sTransactionId,oMessageData);
    }

    private void raisePostVoidSaleEvent(YFSContext oEnv, String sTransactionId, YFSMessageData oMessageData) {
        // The entity key is read as an order header key; during a recursive call it is the
        // chained-from order, so each order in a chain is checked on its own.
        String sOrderHeaderKey = ((YFSOrderMessageData) oMessageData).getEntityKey();
        YFS_Order_Header oOrderHeader = OMPFactory.getInstance().getOrderHeader(oEnv,
                sOrderHeaderKey, null, null, null, null);
        // The event document is built and the event raised only when the order is marked as a
        // voided sale and the event manager reports ON_SHIP_CONFIRM_POST_VOID as required for this
        // transaction.
        if(YFCCommon.equals(oOrderHeader.getSale_Voided(),"Y")) {
            YFSEventManager oEventManager = new YFSEventManager();
            boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv, sTransactionId, "ON_SHIP_CONFIRM_POST_VOID");
            if(bEventRequired) {
                YFCDocument eventDoc = getEventDocument(oEnv, oOrderHeader, sTransactionId, "ON_SHIP_CONFIRM_POST_VOID"); 
                oEventManager.raiseEvent(oEnv, oOrderHeader.getOrderHeaderBuf(oEnv), eventDoc, sTransactionId, "ON_SHIP_CONFIRM_POST_VOID", null);
            }
        }
    }

    private static YFCDocument getEventDocument(YFSContext oEnv,
            YFS_Order_Header oOrder, String sTranId, String sEventName) {
        // Enterprise key and document type are the lookup values for the event template; with no
        // template found the call fails with YFS10429 naming the event and transaction instead of
        // raising an event.
        YFCDataBuf oBuf = new YFCDataBuf();
        oBuf.append("EnterpriseCode",oOrder.getEnterprise_Key());
        oBuf.append("DocumentType",oOrder.getDocument_Type());
        
        YFCDocument sInTemplateXML=YCPTemplateManager.getInstance().getEventTemplate(oEnv,sTranId,sEventName,oBuf);
        if (sInTemplateXML == null) {
            YFCException ex = new YFCException("YFS10429");
            ex.setAttribute("EventName", sEventName);
            ex.setAttribute("TransactionId",sTranId);
            throw ex;
        }

           YFCElement templateRootNode=sInTemplateXML.getDocumentElement();
        // get the event xml
        YFCDocument outDoc = YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrder, templateRootNode);
        return outDoc;
    }

    /**
     * Adds each message line's quantity to its order line's shipped quantity, for example 3
     * already shipped plus a message quantity of 2 gives 5. Lines are fetched through
     * YFSConsumerUtils with the shared update map, the same map doOrderUpdates receives
     * afterwards.
     */
    protected void updateOrderLineShippedQty(YFSContext oEnv,
            YFSMessageData oMessageData, Map oOrdersToUpdate) {
        YFSOrderMessageData oOrderMessageData = (YFSOrderMessageData) oMessageData;
        YFSOrderMessageLine oMessageLine = null;
        YFS_Order_Line oLine = null;
        Map oBundleOrderMap = new HashMap();

        List oMessageLineList = oOrderMessageData.getMessageLineList();

        for (Iterator i = oMessageLineList.iterator(); i.hasNext();) {
            oMessageLine = (YFSOrderMessageLine) i.next();

            String sOrderLineKey = oMessageLine.getOrderLineKey();
            String sOrderHeaderKey = oMessageLine.getOrderHeaderKey();
            oLine = YFSConsumerUtils.getInstance().getOrderLine(oEnv,
                    sOrderLineKey, sOrderHeaderKey, oOrdersToUpdate);
            oLine.setShipped_Quantity(oLine.getShipped_Quantity()
                    + oMessageLine.getQuantity());
            oLine.getOrder().setTransactionId(
                    ((YFSOrderMessageData) oMessageData).getTransactionId());

            // Only the first order object seen per header key is kept, so each order with bundle
            // components gets one bundle recalculation after all its lines are updated.
            if (oLine.isBundleComponent()
                    && !oBundleOrderMap.containsKey(sOrderHeaderKey)) {
                oBundleOrderMap.put(sOrderHeaderKey, oLine.getOrder());
            }
        }

        Iterator oIter = oBundleOrderMap.entrySet().iterator();

        while (oIter.hasNext()) {
            Map.Entry oEntry = (Map.Entry) oIter.next();

            YFS_Order_Header oOrderHeader = (YFS_Order_Header) oEntry
                    .getValue();

            // Bundle lines are recalculated with the literal SHIP_ORDER, independent of
            // getBaseTransactionId, and receive the shared update map as well.
            YFSBundleUtils.setBundleLineShippedQtys(oEnv, oOrderHeader,
                    "SHIP_ORDER", oOrdersToUpdate);
        }
    }

    /**
     * In this function we walk thru' the message lines and find those lines
     * that are chained from another order line (other than procure-to-ship
     * chains). For each such line we construct a new message line with the
     * chained-from line, group them by order and process each group through
     * receiveMessage.
     * 
     * @param oEnv
     * @param sTransactionId
     * @param oMessageData
     */
    protected void sendMessageToChainedParents(YFSContext oEnv,
            String sTransactionId, YFSMessageData oMessageData) {
        // Product chains collect into orderMap and service chains into serviceOrderMap, each keyed
        // by the chained-from order header key; tempMap is only passed to getOrderLine for
        // chained-from lines and never reaches doOrderUpdates.
        Map orderMap = new HashMap();
        Map serviceOrderMap = new HashMap();
        Map tempMap = new HashMap();
        List colOrderMessageLine = ((YFSOrderMessageData) oMessageData)
                .getMessageLineList();
        YFSOrderMessageLine oMessageLine = null;
        YFS_Order_Header oHeader = null;
        YFS_Order_Line oLine = null;
        YFS_Order_Header oChainedHeader = null;
        YFS_Order_Line oChainedFromLine = null;
        YFSOrderMessageLine oChainedMessageLine = null;

        // At the end of this loop the chained-from message lines are grouped
        // by order
        for (Iterator i = colOrderMessageLine.iterator(); i.hasNext();) {
            oMessageLine = (YFSOrderMessageLine) i.next();
            oHeader = OMPFactory.getInstance().getOrderHeader(oEnv,
                    oMessageLine.getOrderHeaderKey(), null, null, null, null);
            oLine = oHeader.getOrderLine(oEnv, oMessageLine.getOrderLineKey(),
                    ((long) (0)), ((long) (0)));
            // A line is forwarded only if it has a chained-from key and its order's chain type is
            // not PROCURE_TO_SHIP; every other message line produces nothing here.
            if (!YFCUtils.isVoid(oLine.getChained_From_Order_Line_Key())
                    && !YFCCommon.equals(oHeader.getChain_Type(),
                            "PROCURE_TO_SHIP")) {
                // The clone is pointed at the chained-from line, remembers the chained-to line,
                // gets a single-space release key and has its moved quantity reset to zero.
                oChainedMessageLine = (YFSOrderMessageLine) oMessageLine
                        .clone();
                oChainedMessageLine.setOrderHeaderKey(oLine
                        .getChained_From_Order_Header_Key());
                oChainedMessageLine.setOrderLineKey(oLine
                        .getChained_From_Order_Line_Key());
                oChainedMessageLine.setChainedToLineKey(oLine.getOrder_Line_Key());
                oChainedMessageLine.setOrderReleaseKey(" ");

                // if basedropstatus is set, then set the drop status as void
                if (!YFCCommon.isVoid(oChainedMessageLine.getBaseDropStatus()))
                    oChainedMessageLine
                            .setDropStatus("");
                oChainedMessageLine.setQuantityMoved(0.0D);
                oChainedFromLine = YFSConsumerUtils.getInstance().getOrderLine(oEnv,
                        oChainedMessageLine.getOrderLineKey(),
                        oChainedMessageLine.getOrderHeaderKey(), tempMap);
                // Any item group code other than PROD, including an empty one, sends the line down
                // the service path, which later runs under DELIVER_ORDER.
                if (!YFCCommon.equals(oChainedFromLine.getItem_Group_Code(),
						"PROD")) {
                    addLineToOrderMessage(serviceOrderMap, oChainedMessageLine);
                } else {
                    // When the two lines carry different items, the chained-to item and unit of
                    // measure travel along; a chained-to line for item B against a chained-from
                    // line for item A sets ToItemId to B.
                    if (!YFCCommon.equals(oLine.getItem_Id(),
                            oChainedFromLine.getItem_Id())) {
                        oChainedMessageLine.setToItemId(oLine.getItem_Id());
                        oChainedMessageLine.setToUom(oLine.getUom());
                    }
                    addLineToOrderMessage(orderMap, oChainedMessageLine);
                }
            }
        }

        // Loop thru' the message lines in orderMap & create order message
        // data, and process it
        Set orderSet = orderMap.keySet();
        // HashMap key order is unspecified, so chained-from orders are processed in no set order,
        // and each receiveMessage call runs the whole ship flow again for that order.
        for (Iterator j = orderSet.iterator(); j.hasNext();) {

            String sOrderHeaderKey = (String) j.next();
            YFSOrderMessageData oChainedMessageData = new YFSOrderMessageData();
            oChainedMessageData.setEntityKey(sOrderHeaderKey);
            oChainedMessageData.setMessageLineList((List) orderMap
                    .get(sOrderHeaderKey));
            oHeader = OMPFactory.getInstance().getOrderHeader(oEnv,
                    sOrderHeaderKey, null, null, null, null);

            // We get the transaction id for the chained-from -order using
            // the document type.
            String sOrderTransactionId = YFSWorkFlowManager
                    .getTransactionIdForDocumentType(oEnv, oHeader
                            .getDocument_Type(), "ORDER_FULFILLMENT",
                            getBaseTransactionId());

            // Process the new message data for the chained-from order
            receiveMessage(oEnv, sOrderTransactionId,
                    (YFSMessageData) oChainedMessageData);
        }
        // Loop thru' the message lines in serviceOrderMap & create order
        // message data, and process it
        Set serviceOrderSet = serviceOrderMap.keySet();
        // Same as the loop above, except the base transaction is always DELIVER_ORDER whatever
        // getBaseTransactionId returns.
        for (Iterator j = serviceOrderSet.iterator(); j.hasNext();) {

            String sOrderHeaderKey = (String) j.next();
            YFSOrderMessageData oChainedMessageData = new YFSOrderMessageData();
            oChainedMessageData.setEntityKey(sOrderHeaderKey);
            oChainedMessageData.setMessageLineList((List) serviceOrderMap
                    .get(sOrderHeaderKey));
            oHeader = OMPFactory.getInstance().getOrderHeader(oEnv,
                    sOrderHeaderKey, null, null, null, null);

            // We get the transaction id for the chained-from -order using
            // the document type.
            String sOrderTransactionId = YFSWorkFlowManager
                    .getTransactionIdForDocumentType(oEnv, oHeader
                            .getDocument_Type(), "ORDER_FULFILLMENT",
						"DELIVER_ORDER");

            // Process the new message data for the chained-from order
            receiveMessage(oEnv, sOrderTransactionId,
                    (YFSMessageData) oChainedMessageData);
        }        
		

    }

    /**
     * Based on which inherited class it is, we send the base transaction for
     * the ORDER_FULFILLMENT pipeline.
     */
    protected String getBaseTransactionId() {
		// Read only by the product-chain loop of sendMessageToChainedParents; service chains do
		// not use it.
		return "SHIP_ORDER";
    }

    /**
     * Groups message lines by order header key, creating the list the first time a key appears;
     * the same line can be added more than once, and a null key forms its own group.
     */
    protected void addLineToOrderMessage(Map orderMessageMap,
            YFSOrderMessageLine oStruct) {

        List colTmp = null;

        if (!orderMessageMap.containsKey(oStruct.getOrderHeaderKey())) {
            orderMessageMap.put(oStruct.getOrderHeaderKey(), new ArrayList());
        }

        colTmp = (List) orderMessageMap.get(oStruct.getOrderHeaderKey());

        colTmp.add(oStruct);

    }

}
