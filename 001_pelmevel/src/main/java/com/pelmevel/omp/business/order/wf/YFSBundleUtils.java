/*
 * Derives the received and shipped quantities of bundle parent order lines from their component
 * lines. Both entry points build an order graph over the header's lines and start from each root
 * bundle line, meaning kit code BUNDLE with no bundle parent key. From there they recurse down
 * edges of type 5, so a nested bundle is computed before its parent reads it. The received path
 * writes the new quantity onto each bundle line and collects the lines that changed. The shipped
 * path also writes the quantity and records the change as status-change message lines, which the
 * Map overload turns into a status change and, except when unshipping, a discrepancy check.
 */
package com.pelmevel.omp.business.order.wf;

import com.pelmevel.omp.business.order.discrepancy.YFSTranDiscrepancyHandler;
import com.pelmevel.omp.business.order.graph.YFSOrderGraph;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphEdge;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphUtil;
import com.pelmevel.omp.business.order.status.YFSChangeStatus;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.omp.wf.YFSOrderMessageData;
import com.pelmevel.shared.omp.wf.YFSOrderMessageLine;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFSBundleUtils {

    /**
     * Recomputes the received quantity of every root bundle line on the order and adds to
     * parentLineListForStatus only those bundle lines whose received quantity actually changed.
     */
    public static void setBundleLineReceivedQtys(YFSContext oEnv, 
                                                 YFS_Order_Header oOrderHeader, 
                                                 List parentLineListForStatus, 
                                                 boolean bUnReceiveTransaction) {

        YFSOrderGraph oGraph = 
            YFSOrderGraphUtil.getOrderGraph(oEnv, oOrderHeader.getOrderLineList(), oOrderHeader, 
                                            new YFSOrderGraph(), null, false);

        for (Iterator i = oGraph.getNodes().iterator(); i.hasNext(); ) {

            YFSOrderGraphNode oNode = (YFSOrderGraphNode) i.next();
            YFS_Order_Line oLine = (YFS_Order_Line) oNode.getOrderLine();

            // Only roots start the recursion; a nested bundle has a bundle parent key and is
            // reached through its root's child edges, so the loop does not start it a second time.
            if (YFCCommon.equals(oLine.getKit_Code(), "BUNDLE") && 
                YFCCommon.isVoid(oLine.getBundle_Parent_Order_Line_Key())) {
                propagateComponentReceivedQtyToBundleParent(oNode, parentLineListForStatus, 
                                                            bUnReceiveTransaction);
            }
        }
    }

    /**
     * The bundle line's received quantity is the minimum, over its PROD components with a non-zero
     * ordered quantity, of how many whole bundles each component covers. Example: component A has
     * kit qty 2 and received 5, giving floor(5/2) = 2; component B has kit qty 3 and received 9,
     * giving 3; the bundle gets min(2, 3) = 2.
     */
    private static void propagateComponentReceivedQtyToBundleParent(YFSOrderGraphNode oNode, 
                                                                    List parentLineListForStatus, 
                                                                    boolean bUnReceiveTransaction) {
        YFS_Order_Line oLine = (YFS_Order_Line) oNode.getOrderLine();
        Collection oChildEdges = oNode.getChildEdges();
        // Starts at MAX_VALUE so the first qualifying component sets the minimum; it keeps this
        // value only when no component qualifies, which is handled after the loop.
        double dLineRecvdQty = Double.MAX_VALUE;
        boolean bAnyQtyLeftToReceive = false;

        for (Iterator itr = oChildEdges.iterator(); itr.hasNext(); ) {

            YFSOrderGraphEdge oGraphEdge = (YFSOrderGraphEdge) itr.next();

            // Only child edges of type 5 contribute; other edge types are ignored.
            if (YFCCommon.equals(oGraphEdge.getEdgeType(), 5L)) {

                YFSOrderGraphNode oChildNode = (YFSOrderGraphNode) oGraphEdge.getChildNode();
                YFS_Order_Line oCompLine = (YFS_Order_Line) oChildNode.getOrderLine();

                /*
				 * Propagate recvd. qty. up to bundle hdr. only if component
				 * is a Product with a non-zero ordered qty.
				 */

                if (YFCCommon.equals(oCompLine.getItem_Group_Code(), "PROD") && 
                    oCompLine.getOrdered_Qty() != 0) {

                    // First set child bundle's received qty.
                    if (YFCCommon.equals(oCompLine.getKit_Code(), "BUNDLE")) {
                        // Recursing first updates the nested bundle's received quantity before it
                        // is read below as this component's quantity.
                        propagateComponentReceivedQtyToBundleParent(oChildNode, parentLineListForStatus, 
                                                                    bUnReceiveTransaction);
                    }

                    double dParentCalcQty = 0;

                    // A null or zero kit qty skips the division, so there is no divide-by-zero; a
                    // non-positive received quantity counts as zero bundles.
                    if (oCompLine.getKit_Qty() != null && 
                        !YFCDoubleUtils.equals(oCompLine.getKit_Qty().doubleValue(), 0)) {

                        double dKitQty = oCompLine.getKit_Qty();

                        if (YFCDoubleUtils.greaterThan(oCompLine.getReceived_Quantity(), 0))
                            dParentCalcQty = Math.floor(oCompLine.getReceived_Quantity() / dKitQty);
                        else
                            dParentCalcQty = 0;
                    } else if (YFCDoubleUtils.greaterThanEqualTo(oCompLine.getReceived_Quantity(), 
                                                                 oCompLine.getOrdered_Qty())) {

                        // Without a kit qty, the component counts only once fully received and
                        // then contributes its received quantity. Otherwise the value stays 0,
                        // which forces the bundle's minimum to 0.
                        dParentCalcQty = oCompLine.getReceived_Quantity();
                    }

                    // One short component marks the bundle as still having quantity to receive,
                    // which blocks the raise to the ordered quantity below.
                    if (YFCDoubleUtils.lessThan(oCompLine.getReceived_Quantity(), oCompLine.getOrdered_Qty()))
                        bAnyQtyLeftToReceive = true;

                    dLineRecvdQty = YFCDoubleUtils.min(dParentCalcQty, dLineRecvdQty);
                }
            }
        }

        // If all the components are of qty 0 then set recvd. qty. as 0
        if (YFCDoubleUtils.equals(dLineRecvdQty, Double.MAX_VALUE)) {
            // No qualifying component: the quantity becomes 0 and the flag is set, so the
            // ordered-quantity override below cannot apply.
            dLineRecvdQty = 0;
            bAnyQtyLeftToReceive = true;
        }

    /*
         * If no component has qty. left to receive, set receivedQty of the
         * parent to the orderedQty. Propagate the change to status tables.
         */

        if (!YFCDoubleUtils.equals(oLine.getReceived_Quantity(), dLineRecvdQty) && 
            (bAnyQtyLeftToReceive == false) && 
            YFCDoubleUtils.lessThan(dLineRecvdQty, oLine.getOrdered_Qty())) {
            // Floor rounding can leave a fully received bundle below its ordered quantity.
            // Example: ordered 4 and every component complete, but the calculation gives 3; the
            // line is set to 4.
            dLineRecvdQty = oLine.getOrdered_Qty();
        }

        oLine.setReceived_Quantity(dLineRecvdQty);

        // The quantity is always written, but the line goes into the caller's list only when the
        // write changed the ReceivedQty attribute.
        if (oLine.hasAttributeChanged("", "ReceivedQty"))
            parentLineListForStatus.add(oLine);
    }

    /**
     * Computes the bundle shipped quantities and applies the resulting differences as status
     * changes on the order in a single message.
     */
    public static void setBundleLineShippedQtys(YFSContext oEnv, 
                                                YFS_Order_Header oOrderHeader, 
                                                String sBaseTransactionId, 
                                                Map oOrdersToUpdate) {

        List oOrderLineMsgList = new ArrayList();
        boolean bUnConfirmTransaction = false;

        // Unshipping reverses the quantities, which changes the drop status and quantity sign on
        // the message lines and skips the discrepancy check.
        if (YFCObject.equals(sBaseTransactionId, "UNSHIP_SHIPMENT"))
            bUnConfirmTransaction = true;

        setBundleLineShippedQtys(oEnv, oOrderHeader, oOrderLineMsgList, bUnConfirmTransaction);

        // No message is raised when no bundle line's shipped quantity moved.
        if (oOrderLineMsgList.size() > 0) {
            String sBaseProcessType = "ORDER_FULFILLMENT";
            // The fulfillment transaction matching the base transaction is resolved for this
            // order's document type, and the status change runs under it.
            String sOrderTransactionId = 
                YFSWorkFlowManager.getTransactionIdForDocumentType(oEnv, oOrderHeader.getDocument_Type(), 
                                                                   sBaseProcessType, sBaseTransactionId);

            YFSOrderMessageData oBundleMessageData = new YFSOrderMessageData();
            oBundleMessageData.setEntityKey(oOrderHeader.getOrder_Header_Key());
            oBundleMessageData.setMessageLineList(oOrderLineMsgList);
            oBundleMessageData.setTransactionId(sOrderTransactionId);

            // Partial moves are allowed, so each line's quantity can move on its own.
            oBundleMessageData.setPartialMoveAllowed(true);

            YFSChangeStatus.getInstance().doStatusChangesForAnOrder(oEnv, oBundleMessageData);

            if (bUnConfirmTransaction == false) {
                // The discrepancy handler receives the same message and the caller's orders map,
                // after the status change has been applied.
                YFSTranDiscrepancyHandler.getInstance().handleTranDiscrepancy(oEnv, oBundleMessageData, "01", 
                                                                              oOrdersToUpdate);
            }
        }
    }

    /**
     * Recomputes shipped quantities for root bundle lines and appends a message line to
     * oOrderLineMsgList for each bundle whose shipped quantity changed by a non-zero amount.
     */
    public static void setBundleLineShippedQtys(YFSContext oEnv, 
                                                YFS_Order_Header oOrderHeader, 
                                                List oOrderLineMsgList, 
                                                boolean bUnConfirmTransaction) {

        YFSOrderGraph oGraph = 
            YFSOrderGraphUtil.getOrderGraph(oEnv, oOrderHeader.getOrderLineList(), oOrderHeader, 
                                            new YFSOrderGraph(), null, false);

        for (Iterator i = oGraph.getNodes().iterator(); i.hasNext(); ) {

            YFSOrderGraphNode oNode = (YFSOrderGraphNode) i.next();
            YFS_Order_Line oLine = (YFS_Order_Line) oNode.getOrderLine();

            if (YFCCommon.equals(oLine.getKit_Code(), "BUNDLE") && 
                YFCCommon.isVoid(oLine.getBundle_Parent_Order_Line_Key())) {
                propagateComponentShippedQtyToBundleParent(oNode, oOrderLineMsgList, bUnConfirmTransaction);
            }
        }
    }

    /**
     * Mirrors the received-quantity calculation using shipped quantities: the minimum of whole
     * bundles shipped per PROD component. A nested bundle is handled first, and the result is
     * raised to the ordered quantity when nothing is left to ship.
     */
    private static void propagateComponentShippedQtyToBundleParent(YFSOrderGraphNode oNode, 
                                                                   List oOrderLineMsgList, 
                                                                   boolean bUnConfirmTransaction) {
        YFS_Order_Line oLine = (YFS_Order_Line) oNode.getOrderLine();
        Collection oChildEdges = oNode.getChildEdges();
        // MAX_VALUE survives only when no component qualifies; the check after the loop then turns
        // it into 0.
        double dLineShippedQty = Double.MAX_VALUE;
        boolean bAnyQtyLeftToShip = false;

        for (Iterator itr = oChildEdges.iterator(); itr.hasNext(); ) {

            YFSOrderGraphEdge oGraphEdge = (YFSOrderGraphEdge) itr.next();

            if (YFCCommon.equals(oGraphEdge.getEdgeType(), 5L)) {

                YFSOrderGraphNode oChildNode = (YFSOrderGraphNode) oGraphEdge.getChildNode();
                YFS_Order_Line oCompLine = (YFS_Order_Line) oChildNode.getOrderLine();

                /*
				 * Propagate shipped qty. up to bundle hdr. only if component
				 * is a Product with a non-zero ordered qty.
				 */

                if (YFCCommon.equals(oCompLine.getItem_Group_Code(), "PROD") && 
                    oCompLine.getOrdered_Qty() != 0) {

                    // First set child bundle's shipped qty.
                    if (YFCCommon.equals(oCompLine.getKit_Code(), "BUNDLE")) {
                        // The nested bundle's shipped quantity, and its message line, are produced
                        // before the parent reads that quantity.
                        propagateComponentShippedQtyToBundleParent(oChildNode, oOrderLineMsgList, 
                                                                   bUnConfirmTransaction);
                    }

                    double dParentCalcQty = 0;

                    // A null or zero kit qty avoids the division. Example: shipped 7 with kit qty
                    // 3 gives floor(7/3) = 2 bundles.
                    if (oCompLine.getKit_Qty() != null && 
                        !YFCDoubleUtils.equals(oCompLine.getKit_Qty().doubleValue(), 0)) {

                        double dKitQty = oCompLine.getKit_Qty();

                        if (YFCDoubleUtils.greaterThan(oCompLine.getShipped_Quantity(), 0))
                            dParentCalcQty = Math.floor(oCompLine.getShipped_Quantity() / dKitQty);
                        else
                            dParentCalcQty = 0;
                    } else if (YFCDoubleUtils.greaterThanEqualTo(oCompLine.getShipped_Quantity(), 
                                                                 oCompLine.getOrdered_Qty())) {

                        // Without a kit qty the component contributes only when fully shipped; a
                        // partial shipment leaves 0.
                        dParentCalcQty = oCompLine.getShipped_Quantity();
                    }

                    if (YFCDoubleUtils.lessThan(oCompLine.getShipped_Quantity(), oCompLine.getOrdered_Qty()))
                        bAnyQtyLeftToShip = true;

                    // The least-covered component limits the bundle.
                    dLineShippedQty = YFCDoubleUtils.min(dParentCalcQty, dLineShippedQty);
                }
            }
        }

        // If all the components are of qty 0 then set Shipped qty. as 0
        if (YFCDoubleUtils.equals(dLineShippedQty, Double.MAX_VALUE)) {
            dLineShippedQty = 0;
            bAnyQtyLeftToShip = true;
        }

    /*
         * Raise a status change on the parent for the difference between the
         * computed and the recorded shipped qty.
         */

        if (!YFCDoubleUtils.equals(oLine.getShipped_Quantity(), dLineShippedQty) || 
            !YFCDoubleUtils.greaterThan(dLineShippedQty, 0) || 
            YFCDoubleUtils.greaterThan(dLineShippedQty, 0) && (bAnyQtyLeftToShip == false)) {

            // Reached when the computed quantity differs from the recorded one, is not positive,
            // or is positive with nothing left to ship. Example: ordered 4, all components
            // complete, computed 3; the quantity becomes 4.
            if (bAnyQtyLeftToShip == false && 
                YFCDoubleUtils.lessThan(dLineShippedQty, oLine.getOrdered_Qty())) {
                dLineShippedQty = oLine.getOrdered_Qty();
            }

            // The difference is taken against the previous shipped quantity, before it is
            // overwritten below. A zero difference produces no message line.
            if (YFCDoubleUtils.equals(dLineShippedQty - oLine.getShipped_Quantity(), 0) == false) {

                fillOrderMessageLineForBundleOrderLine(oOrderLineMsgList, oLine, 
                                                       dLineShippedQty - oLine.getShipped_Quantity(), 
                                                       bUnConfirmTransaction);
            }
        }

        // Written whether or not a message line was emitted, so a parent bundle reads this value
        // on the next level up.
        oLine.setShipped_Quantity(dLineShippedQty);
    }

    /**
     * Builds one status-change line for a bundle line's quantity difference: drop status 3700 for
     * a normal shipment, or 1100 when unshipping.
     */
    private static void fillOrderMessageLineForBundleOrderLine(List oOrderLineMsgList, YFS_Order_Line oLine, 
                                                               double dDiffInQty, boolean bUnConfirmTransaction) {

        YFSOrderMessageLine orderMessageLine = new YFSOrderMessageLine();
        orderMessageLine.setOrderHeaderKey(oLine.getOrder_Header_Key());
        orderMessageLine.setOrderLineKey(oLine.getOrder_Line_Key());
        orderMessageLine.setQuantity(dDiffInQty);

        orderMessageLine.setExactMatchFromTagNo("Y");
        orderMessageLine.setBaseDropStatus("3700");

        if (bUnConfirmTransaction) {
            // On unship the difference is negative, for example shipped dropping from 5 to 3 gives
            // -2, so its absolute value 2 is sent.
            orderMessageLine.setQuantity(Math.abs(dDiffInQty));
            orderMessageLine.setBaseDropStatus("1100");
        }

        oOrderLineMsgList.add(orderMessageLine);
    }
}
