package com.pelmevel.omp.business.order.manage;
import com.pelmevel.omp.business.order.graph.YFSOrderGraph;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphEdge;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;
import com.pelmevel.omp.business.order.trandep.YFSOrderTransactionDependencyEvaluator;
import com.pelmevel.omp.business.order.trandep.YFSOrderTransactionDependencyUtils;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Appt;
import com.pelmevel.shared.dbi.YFS_Work_Order_Prod_Del;
import com.pelmevel.shared.dbi.YFS_Work_Order_Service_Line;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class YFSOrderValidationIterator extends YFSOrderIterator implements
                YFSConsts, YFSAPILiterals, OMPErrorCodes, OMPConstants {

    private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderValidationIterator.class);

    /**
     * Matches on both category and name and returns the first match, or null when the derived line
     * has no such charge.
     */
    private static YFS_Line_Charges getReturnLineCharge(YFSContext oEnv, YFS_Line_Charges lineCharge, YFS_Order_Line derivedLine) {
        Iterator itr = derivedLine.getCharges(oEnv, false).iterator();
        while(itr.hasNext()) {
            YFS_Line_Charges returnCharge = (YFS_Line_Charges) itr.next();
            if(YFCCommon.equals(returnCharge.getCharge_Category(), lineCharge.getCharge_Category()) &&
                            YFCCommon.equals(returnCharge.getCharge_Name(), lineCharge.getCharge_Name())){
                    return returnCharge;
            }
        }
        return null;
    }

    /**
     * The purpose of this method is to make sure that order line level changes are pushed to the work order only when
     * it is required.
     */
    public static void flagWorkOrderIfNeeded(YFSContext oEnv, YFS_Order_Line oOrderLine) {
        // Lines without a current work order have nothing to flag.
        if(YFCCommon.isVoid(oOrderLine.getCurrent_Work_Order_Key())) {
            return;
        }
        //in case of triggered tasks do not update for this order line
        if(YFCCommon.equals(oOrderLine.getOrder().getPropagatingFromWorkOrderKey(), oOrderLine.getCurrent_Work_Order_Key())) {
            return;
        }
        YFS_Work_Order oWorkOrder = oOrderLine.getCurrentWorkOrder();

        if(oOrderLine.hasAttributeChanged("", "LineTotal")) {
            oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
        }

        double changedQty = oOrderLine.getChangedQty("");
        // Quantity is pushed only on a non-zero change. Removal of the matching work order row
        // also happens only through this path.
        if(!YFCDoubleUtils.equals(changedQty, 0.0)) {
            adjustQuantityInWorkOrderLine(oEnv, oWorkOrder, oOrderLine);
            oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
        }

        if(YFCCommon.equals(oOrderLine.getAttribute("LineAssociationChanged"), "Y")) {
            oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
        }

        if(oOrderLine.hasOptionsChanged()) {
            oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
        }

        if(oOrderLine.isUpdateRequiredForCapacityCalculationDueToAnswersChange()) {
            oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
        }

        if(oOrderLine.isUpdateRequiredDueToAssociatedProdQtyChange()) {
            oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
        }

        if(oOrderLine.hasAttributeChanged("", "PromisedApptStartDate") ||
                        oOrderLine.hasAttributeChanged("", "PromisedApptEndDate")) {
            List apptList = oWorkOrder.getWorkOrderAppointmentList();
            //only the first appointment is updated
            if(apptList.size() > 0) {
                // If the line has no promised start date, the first appointment is cancelled
                // instead of updated. With no appointments, nothing is flagged here.
                YFS_Work_Order_Appt oAppt = (YFS_Work_Order_Appt) apptList.get(0);
                if(oOrderLine.getPromised_Appt_Start_Date() != null) {
                    oAppt.setPromised_Appt_Start_Date(oOrderLine.getPromised_Appt_Start_Date());
                    oAppt.setPromised_Appt_End_Date(oOrderLine.getPromised_Appt_End_Date());
                }
                else {
                    oAppt.setAction("Cancel");
                }
                oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
            }
        }

        if(oOrderLine.hasAttributeChanged("", "ShipToKey")) {
            oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
            // A line that clears its own address falls back to the header's ship-to.
            if(YFCCommon.isVoid(oOrderLine.getShip_To_Key())) {
                oWorkOrder.setService_Location_Address_Key(oOrderLine.getOrder().getShip_To_Key());
            }
            else {
                oWorkOrder.setService_Location_Address_Key(oOrderLine.getShip_To_Key());
            }
        } else if(oOrderLine.getOrder().hasAttributeChanged("", "ShipToKey") && YFCCommon.isVoid(oOrderLine.getShip_To_Key())) {
            //in case header attribute was changed, we need to process it only for order lines without their own address
            oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
            // Lines with their own ship-to ignore a header ship-to change.
            oWorkOrder.setService_Location_Address_Key(oOrderLine.getOrder().getShip_To_Key());
        }

        if(oOrderLine.hasAttributeChanged("", "FulfillmentType")) {
            //the order line fulfillment type has changed.. push it to work order
            oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
        }
        if(oOrderLine.hasAttributeChanged("", "LevelOfService")) {
            //the order line LOS has changed.. push it to work order
            oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
        }
    }

    private static void adjustQuantityInWorkOrderLine(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFS_Order_Line oOrderLine) {

        if(YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD")) {
            List prodLineList = oWorkOrder.getWorkOrderProdDelList();

            YFS_Work_Order_Prod_Del oProdDel = null;
            // Only the first row matching the order line is touched.
            Iterator itr = prodLineList.iterator();
            while(itr.hasNext()) {
                oProdDel = (YFS_Work_Order_Prod_Del) itr.next();
                if(YFCCommon.equals(oProdDel.getOrder_Line_Key(), oOrderLine.getOrder_Line_Key())) {

                    //if order line was removed, we remove it from the work order line too
                    if(YFCUtils.equals(oOrderLine.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE) ||
                                    YFCUtils.equals(oOrderLine.getAction(), YFSManageOrderUtils.YFS_ACTION_DELETE)) {
                        //load the order line before the record is moved to the deleted list
                        oProdDel.getOrderLine();
                        oWorkOrder.getDeletedWorkOrderProdDelList().add(oProdDel);
                        // Removal goes through the iterator so the list can change during
                        // iteration.
                        itr.remove();
                        return;
                    } else {
                        //Adjust the quantity
                        oProdDel.setQuantity_Required(oProdDel.getQuantity_Required() + oOrderLine.getChangedQty(""));
                        // The quantity is adjusted by the line's change. For example, 4 required
                        // with a change of -1 becomes 3.
                        return;
                    }
                }
            }
        } else {
            List serviceLineList = oWorkOrder.getWorkOrderServiceLineList();

            YFS_Work_Order_Service_Line oServiceDel = null;
            Iterator itr = serviceLineList.iterator();
            while(itr.hasNext()) {
                oServiceDel = (YFS_Work_Order_Service_Line) itr.next();
                if(YFCCommon.equals(oServiceDel.getOrder_Line_Key(), oOrderLine.getOrder_Line_Key())) {
                    //if order line was removed, we remove it from the work order line too
                    if(YFCUtils.equals(oOrderLine.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE) ||
                                    YFCUtils.equals(oOrderLine.getAction(), YFSManageOrderUtils.YFS_ACTION_DELETE) ||
                                    YFCUtils.equals((String) oOrderLine.getAttribute("IsDelete"), "Y")) {
                        // Service rows are also removed when the line is flagged IsDelete, and the
                        // removed row itself is marked as order-initiated.
                        oServiceDel.getOrderLine();
                        oWorkOrder.getDeletedWorkOrderServiceLineList().add(oServiceDel);
                        oServiceDel.setAttribute("ModInitiatedByOrder","Y");
                        itr.remove();
                        break;
                    } else {
                        //Adjust the quantity
                        oServiceDel.setQuantity_Required(oServiceDel.getQuantity_Required() + oOrderLine.getChangedQty(""));
                        break;
                    }
                }
            }
        }
    }

    private boolean inventoryUpdatesRequired(YFSContext oEnv, String sOrgCode) {
        boolean bInventoryUpdatesRequired = false;
        // A blank organization never needs inventory updates, and no lookup is done.
        if(YFCCommon.isVoid(sOrgCode)) {
            return bInventoryUpdatesRequired;
        }

        YFS_Organization oObj = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv, sOrgCode);
        // An unknown organization is an error rather than a false result.
        if(oObj == null) {
            YFCException ex = new YFCException("YCP0040");
            ex.setAttribute("OrganizationCode", sOrgCode);
            throw ex;
        }

        // Either a published inventory or an externally kept inventory is enough.
        if(YFCCommon.equals(oObj.getInventory_Published(), "Y") || YFCCommon.equals(oObj.getInventory_Kept_Externally(), "Y")) {
            bInventoryUpdatesRequired = true;
        }

        cat.debug("Organization : " + sOrgCode + " InventoryUpdatesRequired : " + bInventoryUpdatesRequired);
        return bInventoryUpdatesRequired;
    }

    private void analyzeDependencyOnDateChange(YFSContext oEnv, YFS_Order_Header oOrder) {
        //check if we need to process this order
        if(!YFSOrderTransactionDependencyUtils.needToProcessOrderForTranCompletion(oEnv, oOrder)) {
            return;
        }
        //If this is a new order, then don't bother evaluating this
        if(oOrder.isNewRecord()) {
            // Only already-saved orders register date changes.
            return;
        }

        boolean bTaskQDateToBePushed = false;
        if(oOrder.hasAttributeChanged("", "OrderDate")) {
            bTaskQDateToBePushed = true;
        }

        // Only loaded line and date lists are inspected; unloaded ones are not checked.
        if(!bTaskQDateToBePushed && oOrder.isOrderLineListLoaded()) {
            Iterator itr = oOrder.getOrderLineList().iterator();
            while(itr.hasNext() && !bTaskQDateToBePushed) {
                YFS_Order_Line oLine = (YFS_Order_Line) itr.next();
                if(oLine.hasAttributeChanged("", "ReqShipDate") || oLine.hasAttributeChanged("", "ReqDeliveryDate")) {
                    bTaskQDateToBePushed = true;
                    // This break also ends the outer line loop.
                    break;
                }
                if(!bTaskQDateToBePushed && oLine.isOrderDateListLoaded()) {
                    Iterator itr1 = oLine.getOrderDateList().iterator();
                    while(itr1.hasNext()) {
                        YFS_Order_Date oDate = (YFS_Order_Date) itr1.next();
                        //just look for any recent changes
                        if(oDate.hasAttributeSinceCheckPoint("")) {
                            // This break only leaves the date loop; the outer loop stops on the
                            // flag.
                            bTaskQDateToBePushed = true;
                            break;
                        }
                    }
                }
            }
        }

        if(bTaskQDateToBePushed) {
            YFSOrderTransactionDependencyEvaluator.registerDateChangesForOrder(oEnv, oOrder);
        }
    }

    public static void setBundleQuantities(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFSOrderGraph graph) {
        //to avoid doing this more than once in series of update operations
        if(YFCCommon.equals(oOrderHeader.getAttribute("BundleQuantityComputed"), "Y")) {
            return;
        }
        if(!quantityComputationNeeded(oEnv, oOrderHeader)) {
            return;
        }

        // Marked only after the need check, so a call that found nothing to do lets later calls
        // check again. Because the mark is set before propagating, an exception still leaves it
        // set.
        oOrderHeader.setAttribute("BundleQuantityComputed", "Y");

        Collection oNodeList = graph.getNodes();
        Iterator i = oNodeList.iterator();

        //push the quantity of each top level bundle parent down to its components
        while(i.hasNext()) {
            YFSOrderGraphNode oNode = (YFSOrderGraphNode) i.next();
            YFS_Order_Line oLine = oNode.getOrderLine();
            if(YFCCommon.equals(oLine.getKit_Code(), "BUNDLE")) {
                //only top level bundle lines
                if(YFCCommon.isVoid(oLine.getBundle_Parent_Order_Line_Key())) {
                    // Only top-level bundles start a pass; nested bundles are reached through
                    // recursion.
                    if(oLine.isNewRecord()) {
                        propagateBundleParentQtyDownForNewLine(oEnv, oLine);
                    } else {
                        propagateBundleParentQtyDown(oEnv, oLine);
                    }
                }
            }
        }

        // Order matters: parent quantities are pushed down first, and the bundles are then
        // recomputed from the resulting component quantities.
        propagateComponentQtyToBundleParent(oEnv, oOrderHeader, graph);
    }

    /**
     * The method recomputes the quantity of each top level BUNDLE line from its component lines.
     */
    public static void propagateComponentQtyToBundleParent(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFSOrderGraph graph) {
        Collection oNodeList = graph.getNodes();
        Iterator i = oNodeList.iterator();

        while(i.hasNext()) {
            YFSOrderGraphNode oNode = (YFSOrderGraphNode) i.next();
            YFS_Order_Line oLine = oNode.getOrderLine();
            if(YFCCommon.equals(oLine.getKit_Code(), "BUNDLE")) {
                //only top level bundle lines
                if(YFCCommon.isVoid(oLine.getBundle_Parent_Order_Line_Key())) {
                    // New non-drop-ship bundles are skipped because their components were just
                    // derived from them.
                    if(!oLine.isNewRecord()) {
                        propagateComponentQtyUp(oEnv, oNode);
                    }
                    else if(oLine.isNewRecord() && YFCCommon.equals(oLine.getOrder().getChain_Type(), "DROP_SHIP")) {
                        propagateComponentQtyUp(oEnv, oNode);
                    }
                }
            }
        }
    }
    /**
     * Description: Sets Quantity of Each Component lines => Orderd_qty * Qty_of_component = Ordered_qty of each component lines.
     *              Situations:
     *              1. When the ordered quantity of the bundle item is zero, we set the quantity of all the component items to zero.
     *              2. When a component item is out of ratio and its quantity is greater than ( quantity * qty_of_component )
     *                 of the Bundle item, an exception is thrown.
     */
    private static void propagateBundleParentQtyDownForNewLine(YFSContext oEnv, YFS_Order_Line oLine) {
        // New drop-ship bundles keep the component quantities as given; the up pass sets the
        // bundle from them instead.
        if(oLine.isNewRecord() && YFCCommon.equals(oLine.getOrder().getChain_Type(), "DROP_SHIP")) {
            return;
        }
        List componentList = oLine.getBundleComponentLineList();
        Iterator itr = componentList.iterator();
        while(itr.hasNext()) {
            YFS_Order_Line oCompLine = (YFS_Order_Line) itr.next();
            if(YFCCommon.equals(oCompLine.getItem_Group_Code(), "PROD") && oCompLine.getKit_Qty() != null) {
                if(!oCompLine.isBundleComponentOutOfRatio()) {
                    // Component = bundle x kit quantity. For example, bundle 2 with kit quantity 3
                    // gives 6. Non-positive results are clamped to 0.
                    oCompLine.setOrdered_Qty(oLine.getOrdered_Qty() * oCompLine.getKit_Qty().doubleValue());
                    if(oCompLine.getOrdered_Qty() <= 0) {
                        oCompLine.setOrdered_Qty(0);
                    }
                }
                else {
                   //component is out of ratio: the bundle quantity must still cover it
                   if(oLine.getOrdered_Qty()<=0) oCompLine.setOrdered_Qty(0);
                   else if(oLine.getOrdered_Qty() * oCompLine.getKit_Qty().doubleValue() < oCompLine.getOrdered_Qty())
                  {
                   // Reached when bundle x kit quantity is below the component's own quantity. For
                   // example, bundle 2, kit quantity 3 and component 7 throw.
                   YFCException ex = new YFCException("OMP79_0024");
                   ex.setAttribute("TransactionalLineId", oLine.getTransactional_Line_Id());
                   ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
                   ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
                   ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
                   ex.setAttribute("OrderedQty", String.valueOf(oLine.getOrdered_Qty()));
                   throw ex;
                  }
                }
            }
            // Recursion runs after the component's quantity is set, so nested components scale
            // from the new value. This applies whatever the component's item group.
            if(YFCCommon.equals(oCompLine.getKit_Code(), "BUNDLE")) {
                propagateBundleParentQtyDownForNewLine(oEnv, oCompLine);
            }
        }
    }

    /**
     * This method pushes a change in the ordered quantity of the bundle parent down to its component lines,
     * scaled by each component's kit quantity.
     */
    public static void propagateBundleParentQtyDown(YFSContext oEnv, YFS_Order_Line oLine) {
        // A missing old value leaves the change at 0. Components are then not adjusted, but nested
        // bundles are still walked.
        Double oldValue = (Double) oLine.getOldValue("", "OrderedQty");
        double dChangeInQty = 0;
        double dOldQty = 0;
        if(oldValue != null) {
            dOldQty = ((Double) oldValue).doubleValue();
            dChangeInQty = oLine.getOrdered_Qty() - dOldQty;
        }
        // The delta is computed first, but new drop-ship bundles are never pushed down.
        if(oLine.isNewRecord() && YFCCommon.equals(oLine.getOrder().getChain_Type(), "DROP_SHIP")) {
            return;
        }
        List componentList = oLine.getBundleComponentLineList();
        Iterator itr = componentList.iterator();
        while(itr.hasNext()) {
            YFS_Order_Line oCompLine = (YFS_Order_Line) itr.next();
            if(dChangeInQty != 0) {
                // A bundle set to zero zeroes every component, whatever its item group or kit
                // quantity.
                if(YFCDoubleUtils.equals(oLine.getOrdered_Qty(), 0)) {
                    oCompLine.setOrdered_Qty(0);
                }
                else {
                    if(YFCCommon.equals(oCompLine.getItem_Group_Code(), "PROD") && oCompLine.getKit_Qty() != null
                                    && !oCompLine.hasAttributeChanged("", "OrderedQty")) {
                        //component lines derived from an original order line are left alone
                        if(!YFCCommon.isVoid(oCompLine.getOrig_Order_Line_Key())) {
                            // This skips the nested-bundle recursion below for this component as
                            // well.
                            continue;
                        }
                        else if(dChangeInQty > 0) {
                            // Scaled increase. For example, bundle 2 -> 5 with kit quantity 3 adds
                            // 9 to the component.
                            oCompLine.setOrdered_Qty(oCompLine.getOrdered_Qty() + (dChangeInQty * oCompLine.getKit_Qty()));
                        }
                        else {
                            // The value returned is the part of the reduction that could not be
                            // applied. A leftover is tolerated only when everything on the bundle
                            // is cancelled.
                            double dRemaining = setReducedQty(oEnv, oLine, oCompLine, dChangeInQty * oCompLine.getKit_Qty().doubleValue());
                            if(dRemaining > 0 && !isEverythingCancelled(oEnv, oLine)) {
                                YFCException ex = new YFCException("YFS10131");
                                ex.setAttribute("OrderHeaderKey", oCompLine.getOrder().getOrder_Header_Key());
                                ex.setAttribute("OrderLineKey", oCompLine.getOrder_Line_Key());
                                ex.setAttribute("ItemID", oCompLine.getItem_Id());
                                // Reported as a positive amount. For example, a change of -2 with
                                // kit quantity 3 gives 6.
                                ex.setAttribute("QtyToBeChanged", String.valueOf(-1 * dChangeInQty * oCompLine.getKit_Qty().doubleValue()));
                                ex.setAttribute("QtyNotAvailable", String.valueOf(dRemaining));
                                throw ex;
                            }
                        }
                    }
                }
            }
            // Nested bundles are handled after this component's own adjustment. New ones get the
            // full ratio recomputation and existing ones get the delta.
            if(YFCCommon.equals(oCompLine.getKit_Code(), "BUNDLE")) {
                if(oCompLine.isNewRecord()) {
                    propagateBundleParentQtyDownForNewLine(oEnv, oCompLine);
                } else {
                    propagateBundleParentQtyDown(oEnv, oCompLine);
                }
            }
        }
    }

    private static void propagateComponentQtyUp(YFSContext oEnv, YFSOrderGraphNode oNode) {
        YFS_Order_Line oLine = oNode.getOrderLine();
        // Recompute from components only when the bundle quantity was not itself changed in this
        // call, except for drop-ship orders, which always recompute.
        if(!oLine.hasAttributeChanged("", "OrderedQty") || YFCCommon.equals(oLine.getOrder().getChain_Type(), "DROP_SHIP")) {
            // -1 means no counted component edge was seen; if it is still -1 after the loop, the
            // bundle quantity is left unchanged.
            double qty = -1;
            // Starts high so that the first edge quantity always becomes the minimum.
            double minQty = Integer.MAX_VALUE;
            boolean bAllComponentMaintainsKitQty = true;

            Collection edges= oNode.getChildEdges();
            Iterator itr = edges.iterator();
            while(itr.hasNext()) {
               YFSOrderGraphEdge graphEdge = (YFSOrderGraphEdge)itr.next();
               //component line edges only
               if(YFCCommon.equals(graphEdge.getEdgeType(), 5L)) {
                   YFSOrderGraphNode childNode = (YFSOrderGraphNode) graphEdge.getChildNode();
                   YFS_Order_Line childLine = childNode.getOrderLine();
                   cat.debug("+++++++++++++++++++" + childLine.getItem_Id() + ":" + oLine.getItem_Id() + ":" + ((YFSOrderGraphNode)graphEdge.getParentNode()).getOrderLine().getItem_Id());

                   // Components derived from an original order line are skipped, so they affect
                   // neither the max, the min nor the all-components flag.
                   if(!YFCCommon.isVoid(childLine.getOrig_Order_Line_Key())) {
                       continue;
                   }

                   Double edgeQty = getQtyFromEdge(oEnv, graphEdge);
                   cat.debug("+++++++++++++++++++" + oLine.getItem_Id() + ":" + edgeQty);

                   if(edgeQty != null) {
                        if(edgeQty.doubleValue() > qty) {
                            qty = edgeQty.doubleValue();
                        }
                        if(edgeQty < minQty) {
                            minQty = edgeQty.doubleValue();
                        }
                   } else {
                        // An edge with no quantity does not stop the loop, but it blocks a zero
                        // result from being applied further down.
                        bAllComponentMaintainsKitQty = false;
                   }

               }
           }

            if(qty != -1 ) {
                // Throws only if the largest component-derived quantity exceeds the bundle
                // quantity and the components disagree. For example, edge quantities 2 and 4 with
                // a bundle quantity of 3 throw. Equal quantities 4 and 4 pass, and the bundle
                // becomes 4.
                if(qty > oLine.getOrdered_Qty() && minQty < qty && !YFCCommon.equals(oLine.getOrder().getChain_Type(), "DROP_SHIP")) {
                    //components disagree and some of them need more than the current bundle quantity
                    YFCException ex = new YFCException("OMP79_0019");
                    ex.setAttribute("TransactionalLineId", oLine.getTransactional_Line_Id());
                    ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
                    ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
                    ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
                    ex.setAttribute("OrderedQty", String.valueOf(oLine.getOrdered_Qty()));
                    throw ex;
                }
                else  if(qty == 0 && bAllComponentMaintainsKitQty || qty != 0 ) {
                    oLine.setOrdered_Qty(qty);
                }
            }

            cat.debug("************************" + oLine.getItem_Id() + ":" + oLine.getOrdered_Qty());
        }
    }

}
