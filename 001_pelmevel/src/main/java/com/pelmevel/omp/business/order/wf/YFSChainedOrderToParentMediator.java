/*
 * Turns work-flow message lines from chained orders into order message lines aimed at the orders
 * and lines they were chained from. Each qualifying line copies the quantity, the from and to
 * statuses, and the node, tag and date details from the line's key map. It loads both the
 * chained-from line and the chained line to choose an item on substitution. Explicit item values
 * in the key map take precedence, and the results are collected through the inherited
 * addLineToOrderMessage.
 */
package com.pelmevel.omp.business.order.wf;

import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.omp.wf.YFSOrderMessageLine;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YFSMessageMediator;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.HashMap;
import java.util.Map;

public class YFSChainedOrderToParentMediator extends YFSOrderMessageMediator {

    /**
     * Single shared mediator returned by getInstance; setInstance replaces it for every caller,
     * since the field is static.
     */
    private static YFSMessageMediator instance = new YFSChainedOrderToParentMediator();

    public YFSMessageMediator getInstance() {
        return instance;
    }

    public void setInstance(YFSMessageMediator oObj) {
        YFSChainedOrderToParentMediator.instance = oObj;
    }

    /*
     * Builds order message lines for the orders that the message lines were
     * chained from, one per line having a chained-from order line key. When
     * the chained-from line uses a substitute whose fulfilled item is the item
     * of the chained line, the chained line's item and UOM are used as the
     * from and to item.
     */
    public Map getMessageLines(YFSContext oEnv, YFSWorkFlowMessageData oWFMessageData) {
        Map orderMap = new HashMap();
        String sOrderHeaderKey = null;

        YFSWorkFlowMessageLine oStruct = null;
        Map keyMap = null;

        for (int i = 0; i < oWFMessageData.getMessageLineList().size(); i++) {
            oStruct = (YFSWorkFlowMessageLine) oWFMessageData.getMessageLineList().get(i);
            keyMap = oStruct.getKeyMap();

            // Without an OrderHeaderKey in the key map the chained line is looked up with a null
            // header key.
            if (keyMap.containsKey("OrderHeaderKey") == true)
                sOrderHeaderKey = (String) keyMap.get("OrderHeaderKey");
            else
                sOrderHeaderKey = null;

            String sChainedFromLineKey = (String) keyMap.get("ChainedFromOrderLineKey");

            // Lines with no chained-from line key produce nothing, so orderMap holds only chained
            // lines.
            if (YFCUtils.isVoid(sChainedFromLineKey) == false) {

                YFSOrderMessageLine listeningOrderDetail = new YFSOrderMessageLine();

                String sChainedFromHeaderKey = (String) keyMap.get("ChainedFromOrderHeaderKey");
                String sOrderLineKey = (String) keyMap.get("OrderLineKey");

                listeningOrderDetail.setOrderHeaderKey(sChainedFromHeaderKey);
                listeningOrderDetail.setOrderLineKey(sChainedFromLineKey);
                // The message targets the chained-from line, and the chained line's key is kept as
                // the chained-to key.
                listeningOrderDetail.setChainedToLineKey(sOrderLineKey);

                listeningOrderDetail.setQuantity(oStruct.getQuantity());
                listeningOrderDetail.setListenedToStatus(oStruct.getDropStatus());
                listeningOrderDetail.setListenedFromStatus(oStruct.getFromStatus());

                // Both lines are fetched with the inherited getOrderLine; if either comes back
                // null the substitute item rule below is skipped.
                YFS_Order_Line oParentLine = 
                    getOrderLine(oEnv, (String) keyMap.get("ChainedFromOrderLineKey"), 
                                 sChainedFromHeaderKey);
                YFS_Order_Line oChildLine = getOrderLine(oEnv, (String) keyMap.get("OrderLineKey"), 
                                                         sOrderHeaderKey);

                // Applies when the parent used a substitute whose fulfilled item is the chained
                // line's item and the moved quantity does not exceed the chained line's ordered
                // quantity; both from and to become the chained line's item and UOM.
                if (oParentLine != null && oChildLine != null && oParentLine.isSubstituteUsed() && 
                    oParentLine.getFulfilledItemID().equals(oChildLine.getItem_Id()) && 
                    YFCDoubleUtils.lessThanEqualTo(oStruct.getQuantity(), oChildLine.getOrdered_Qty())) {

                    listeningOrderDetail.setFromItemId(oChildLine.getItem_Id());
                    listeningOrderDetail.setFromUom(oChildLine.getUom());
                    listeningOrderDetail.setToItemId(oChildLine.getItem_Id());
                    listeningOrderDetail.setToUom(oChildLine.getUom());
                }

                // From Info
                listeningOrderDetail.setFromReceivingNode((String) keyMap.get("FromReceivingNode"));
                listeningOrderDetail.setFromMergeNode((String) keyMap.get("FromMergeNode"));
                listeningOrderDetail.setFromShipNode((String) keyMap.get("FromShipNode"));
                listeningOrderDetail.setFromTagNo((String) keyMap.get("FromTagNo"));
                listeningOrderDetail.setExactMatchFromTagNo((String) keyMap.get("ExactMatchFromTagNo"));

                // Dates are copied only when present and are stored as timestamps via
                // getYTimestamp; absent dates leave the message fields unset.
                YFCDate dTemp = (YFCDate) keyMap.get("FromShipByDate");

                if (dTemp != null)
                    listeningOrderDetail.setFromShipByDate(dTemp.getYTimestamp());

                dTemp = (YFCDate) keyMap.get("FromExpectedShipDate");
                if (dTemp != null)
                    listeningOrderDetail.setFromExpectedShipDate(dTemp.getYTimestamp());

                dTemp = (YFCDate) keyMap.get("FromExpectedDeliveryDate");
                if (dTemp != null)
                    listeningOrderDetail.setFromExpectedDeliveryDate(dTemp.getYTimestamp());

                // To Info
                listeningOrderDetail.setToReceivingNode((String) keyMap.get("ToReceivingNode"));
                listeningOrderDetail.setToMergeNode((String) keyMap.get("ToMergeNode"));
                listeningOrderDetail.setToShipNode((String) keyMap.get("ToShipNode"));
                listeningOrderDetail.setToTagNo((String) keyMap.get("ToTagNo"));

                dTemp = (YFCDate) keyMap.get("ToShipByDate");
                if (dTemp != null)
                    listeningOrderDetail.setToShipByDate(dTemp.getYTimestamp());

                dTemp = (YFCDate) keyMap.get("ToExpectedShipDate");
                if (dTemp != null)
                    listeningOrderDetail.setToExpectedShipDate(dTemp.getYTimestamp());

                dTemp = (YFCDate) keyMap.get("ToExpectedDeliveryDate");
                if (dTemp != null)
                    listeningOrderDetail.setToExpectedDeliveryDate(dTemp.getYTimestamp());

                // Explicit to-item and from-item values in the key map override the substitute
                // item chosen above.
                if (YFCCommon.isVoid(keyMap.get("ToItemId")) == false) {
                    // The UOM is copied from the key map together with the item, so a missing
                    // ToUOM replaces the chained line's UOM set above.
                    listeningOrderDetail.setToItemId((String) keyMap.get("ToItemId"));
                    listeningOrderDetail.setToUom((String) keyMap.get("ToUOM"));
                }

                if (YFCCommon.isVoid(keyMap.get("FromItemId")) == false) {
                    // Same rule for the from side: FromUOM is always taken with FromItemId.
                    listeningOrderDetail.setFromItemId((String) keyMap.get("FromItemId"));

                    listeningOrderDetail.setFromUom((String) keyMap.get("FromUOM"));
                }

                // Keeps a link to the originating work-flow line on the built message line.
                listeningOrderDetail.setWorkFlowMessageLine(oStruct);

                // The inherited addLineToOrderMessage places the line into orderMap, which is
                // returned once every message line has been visited.
                addLineToOrderMessage(orderMap, listeningOrderDetail);
            }
        }

        return orderMap;
    }
}
