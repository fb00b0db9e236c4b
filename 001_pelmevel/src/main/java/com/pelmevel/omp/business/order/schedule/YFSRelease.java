/*
 * Releases an order by putting a schedule header into release mode, building the order graph,
 * checking whether the order can go ahead, and then either deferring the task or running
 * scheduling and the post-schedule updates. releaseOrder sets every header option before
 * createGraph and canOrderBeProcessed read the header. canOrderBeProcessed checks holds and
 * order-level conditions. Unless the allocate date is ignored, it also drops statuses whose next
 * release date is in the future from each non-delivery-service node. checkNodeValidity hides nodes
 * or marks them invalid, records failure codes, and offers next-processing times to the header,
 * which carries state through every step.
 */
package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSStatusDefns;

import java.util.Collection;
import java.util.Iterator;

public class YFSRelease
  extends YFSSchedule
  implements YFSConsts, YFSStatusDefns
{

    public YFSRelease()
    {
    }

    public void releaseOrder(YFSContext oEnv, YFSSchHeader oScheduleHeader)
    {
        // The mode and option settings below all happen before createGraph, so graph building and
        // validation see release settings: no procurement, substitution, work orders, merging or
        // landed cost, and an intent to update.
        oScheduleHeader.setMode("Release");
        YFSSchCommon.readOrderDataForPromising(oEnv, oScheduleHeader);
        oScheduleHeader.setIgnoreUnpromised(true);
        oScheduleHeader.setIgnorePromised(true);
        oScheduleHeader.setConsiderMinProcessingTime(false);
        oScheduleHeader.setProcurementAllowed(false);
        oScheduleHeader.setSubstitutionAllowed(false);
        oScheduleHeader.setTrySegmentChangeWorkOrderCreation(false);
        oScheduleHeader.setTryWorkOrderCreation(false);
        oScheduleHeader.setIsLandedCostUsed(false);
        oScheduleHeader.setIsMergingAllowed(false);
        oScheduleHeader.setIntendToUpdate(true);
        String sDemandType = oScheduleHeader.getOrderHeader().getDocument().getDemandTypeForRelease();
        
        // If the document defines no release demand type, the fixed value "DEMAND_FOR_RELEASE" is
        // used instead.
        if(YFCUtils.isVoid(sDemandType))
        	sDemandType = "DEMAND_FOR_RELEASE";

        oScheduleHeader.setDemandType(sDemandType);
        // The minimum and maximum solution counts are both fixed at 5. The product search window
        // comes from the promising rule's allowed shipment delay days, and the service search
        // window is zero.
        oScheduleHeader.setMaxSolutions(5);
        oScheduleHeader.setMinSolutions(5);
        oScheduleHeader.setProductSearchWindow(oScheduleHeader.getPromisingRule().getAllowed_Shipment_Delay_Days());
        oScheduleHeader.setUseUnplannedInventory("N");
        oScheduleHeader.setServiceSearchWindow(0L);
        createGraph(oEnv, oScheduleHeader);
        // When the order cannot be processed, the task is re-registered only if the header holds a
        // next processing date. Otherwise the method returns with no registration and no updates.
        if(!canOrderBeProcessed(oEnv, oScheduleHeader))
        {
            if(oScheduleHeader.getNextProcessingDate() != null)
                YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, oScheduleHeader.getQueue(), true, oScheduleHeader.getNextProcessingDate(), null, null, false);
            return;
        } else
        {
            // Scheduling must run before doPostScheduleUpdates, which receives the same header and
            // its queue.
            processScheduling(oEnv, oScheduleHeader);
            YFSScheduleUpdate.doPostScheduleUpdates(oEnv, oScheduleHeader, oScheduleHeader.getQueue());
            return;
        }
    }

    /**
     * Fixed capacity counts only for a line untouched so far. For example, a completed or released
     * quantity of 1 gives 0, while zero for both gives the line's fixed capacity per line.
     */
    protected static double getFixedCapacityForDS(YFSOrderGraphNode node)
    {
        if(node.getTotalCompletedQty() > 0.0D || node.getTotalReleasedQty() > 0.0D)
            return 0.0D;
        else
            return node.getOrderLine().getFixed_Capacity_Qty_Per_Line();
    }

    protected void checkNodeValidity(YFSContext oEnv, YFSSchHeader oScheduleHeader, YFSSchGraphNode oNode)
    {
        // A line with delivery method "DEL" is hidden unless the order's document allows releases
        // for products being delivered.
        if(!oNode.getOrderHeader().getDocument().createReleaseForProductsBeingDelivered() && YFCCommon.equals(oNode.getOrderLine().getDelivery_Method(), "DEL"))
        {
            oNode.setVisible(false);
            oNode.addValidationFailures(YFSSchConsts.PROD_DELIVERED_AS_PART_WORK_ORDER);
        }
        YTimestamp now = oScheduleHeader.getNow();
        // The else-if means a node still needing an appointment never also gets the
        // past-appointment failure. A past appointment counts only when the line requires one and
        // its last date is before the header's now.
        if(oNode.yetToTakeAppointment())
        {
            oNode.setValidNode(false);
            oNode.addValidationFailures(YFSSchConsts.NEEDS_AN_APPT_TO_SCH);
        } else
        if(oNode.requiresAppointment() && !YFCCommon.isVoid(oNode.getLastApptDate()) && oNode.getLastApptDate().before(now))
        {
            oNode.setValidNode(false);
            oNode.addValidationFailures(YFSSchConsts.APPT_IN_THE_PAST);
        }
        // Delivery service lines are exempt from the nothing-left check. Any other line with zero
        // unreleased quantity is hidden.
        if(!oNode.isDeliveryServiceLine() && oNode.getTotalUnreleasedQty() == 0.0D)
        {
            oNode.setVisible(false);
            oNode.addValidationFailures(YFSSchConsts.NO_MORE_LEFT_TO_SCH);
        }
        // The unreleased total is scheduled plus unscheduled quantity. For example, 4 scheduled
        // and 6 unscheduled give 10.
        double dTotalUnreleased = oNode.getTotalScheduledQty() + oNode.getTotalUnscheduledQty();
        // Ship-complete orders and lines requiring delivery need the whole unreleased quantity
        // available. For example, 10 unreleased with 8 available makes the node invalid.
        if((oScheduleHeader.isLineShipComplete() || oNode.requiresDelivery()) && oNode.getTotalAvailableForTransactionQty() < dTotalUnreleased)
        {
            oNode.setValidNode(false);
            oNode.addValidationFailures(YFSSchConsts.UNAVAIL_FOR_SHIP_COMPLETE);
        }
        // The fill quantity acts as a minimum release. With fill 5: 3 unreleased and 2 available
        // hides the node (FILL_QTY_NOT_REMAINING); 10 unreleased and 2 available marks it invalid;
        // 3 unreleased and 6 available adds nothing.
        double dMinReq = oNode.getOrderLine().getFill_Quantity();
        if(dTotalUnreleased > 0.0D)
            if(dTotalUnreleased < dMinReq && oNode.getTotalAvailableForTransactionQty() < dMinReq)
            {
                oNode.setVisible(false);
                oNode.addValidationFailures(YFSSchConsts.FILL_QTY_NOT_REMAINING);
            } else
            if(oNode.getTotalAvailableForTransactionQty() < dMinReq)
            {
                oNode.setValidNode(false);
                oNode.addValidationFailures(YFSSchConsts.FILL_QTY_NOT_AVAILABLE);
            }
        // With no fill minimum and nothing available, the node is hidden. The failure code then
        // depends on whether any quantity is still unreleased.
        if(dMinReq == 0.0D && oNode.getTotalAvailableForTransactionQty() == 0.0D)
        {
            oNode.setVisible(false);
            if(dTotalUnreleased > 0.0D)
            {
                // The node was just hidden, so the visibility test holds here. A bundle component
                // (not a parent) with fulfillment mode "01" also hides its parent and siblings,
                // with the child-can't-schedule reason.
                if(oNode.getOrderLine().isBundleComponent() && !oNode.getOrderLine().isBundleParent() && !oNode.isVisible() && YFCCommon.equals(oNode.getOrderLine().getBundle_Fulfillment_Mode(), "01"))
                    setParentAndSiblingsVisibleRecursively(oNode, false, YFSSchConsts.YFS_SCH_CANT_RSN_CHILD_CANT_SCHEDULE);
                if(oScheduleHeader.doesLineHaveUnmetTransactionDependencies(oNode.getOrderLine().getOrder_Line_Key()))
                    oNode.addValidationFailures(YFSSchConsts.UNMET_TRANSACTION_DEPENDENCY);
            } else
            {
                oNode.addValidationFailures(YFSSchConsts.QTY_NOT_AVL_FOR_SCH_YET);
            }
        }
        // Only invalid nodes that still have valid statuses offer their next processing time to
        // the header through pullForwardNextProcessingTS.
        if(!oNode.isValidNode() && oNode.getValidStatusCollection() != null && oNode.getValidStatusCollection().size() > 0)
        {
            YTimestamp defaultNextProcessingTimestamp = YFSScheduleUtil.getNextProcessingTS(oEnv, oScheduleHeader, oNode);
            oScheduleHeader.pullForwardNextProcessingTS(defaultNextProcessingTimestamp);
        }
        // The line-hold check runs last and applies regardless of the checks above.
        checkNodeValidityForOrderLineHold(oScheduleHeader, oNode);
    }

    /**
     * For each valid status, a release date is computed from its line schedule's expected shipment
     * date and ship node. Statuses whose date is later than now are removed through the iterator,
     * and that date is offered to the header. Their quantities are summed.
     */
    private static void filterOutFutureReleaseDate(YFSContext oEnv, YFSSchHeader oScheduleHeader, YFSOrderGraphNode oNode)
    {
        Collection col = oNode.getValidStatusCollection();
        YTimestamp releaseDate = null;
        double removedQty = 0.0D;
        YFS_Order_Release_Status oStatus;
        for(Iterator i = col.iterator(); i.hasNext();)
        {
            oStatus = (YFS_Order_Release_Status)i.next();
            YFS_Order_Line_Schedule orderLineSchedule = oNode.getOrderLine().getSchedule(oStatus.getOrder_Line_Schedule_Key());
            releaseDate = YFSScheduleUpdate.getNextReleaseDate(oEnv, orderLineSchedule.getExpected_Shipment_Date(), orderLineSchedule.getShip_Node(), oNode.getOrderLine());
            // Statuses whose release date is not later than now stay in the collection.
            if(!YFCDateUtils.GT(releaseDate, oScheduleHeader.getNow(), false))
                continue;
            i.remove();
            removedQty += oStatus.getStatus_Quantity();
            oScheduleHeader.pullForwardNextProcessingTS(releaseDate);
        }

        // The available quantity drops by the removed total. For example, statuses of 4 and 6 with
        // only the 6 in the future leave available reduced by 6.
        oNode.setTotalAvailableForTransactionQty(oNode.getTotalAvailableForTransactionQty() - removedQty);
    }

    /**
     * The result comes from the header's isAvailableAtAll, not directly from oktoProcess.
     * oktoProcess only decides whether future releases are filtered first.
     */
    public boolean canOrderBeProcessed(YFSContext oEnv, YFSSchHeader oScheduleHeader)
    {
        oScheduleHeader.getNow();
        checkOrderForHoldType(oEnv, oScheduleHeader);
        boolean oktoProcess = checkIfOrderCanBeProcessed(oEnv, oScheduleHeader);
        if(oktoProcess && !oScheduleHeader.isIgnoreAllocateDate())
            filterFutureReleases(oEnv, oScheduleHeader);
        return oScheduleHeader.isAvailableAtAll();
    }

    /**
     * Delivery service lines are skipped, so their statuses and available quantity are never
     * filtered by release date.
     */
    private void filterFutureReleases(YFSContext oEnv, YFSSchHeader oScheduleHeader)
    {
        YFSOrderGraphNode node;
        for(Iterator i = oScheduleHeader.getGraph().getNodes().iterator(); i.hasNext();)
        {
            node = (YFSOrderGraphNode)i.next();
            if(node.isDeliveryServiceLine())
                continue;
            filterOutFutureReleaseDate(oEnv, oScheduleHeader, node);
        }

    }

    private void checkNodeValidityForOrderLineHold(YFSSchHeader oScheduleHeader, YFSSchGraphNode oNode)
    {
        // A hold on the line for the header's base transaction hides the node with the
        // order-line-hold failure.
        boolean bHoldTransaction = oNode.checkNodeValidityForOrderLineHold(oScheduleHeader.getBaseTransactionId());
        if(bHoldTransaction)
        {
            oNode.setVisible(false);
            oNode.addValidationFailures(YFSSchConsts.ORDER_LINE_HOLD_PREVENT_SCHEDULE);
        }
    }
}
