/*
 * For each shipment message line, it loads the order line, copies the line's modification reason
 * onto its order header, and splits the message quantity into the part absorbed by the line's
 * transaction discrepancy quantity and any excess. Absorbed parts are gathered as cloned "delete"
 * lines. The excess is either cancelled on the line's schedules or gathered as cloned "add" lines.
 * After every line is analysed, the delete batch and then the add batch go through
 * YFSChangeStatus, and only then are the cached orders saved, so all in-memory line changes are
 * written together.
 */
package com.pelmevel.omp.business.order.discrepancy;

import com.pelmevel.omp.business.order.status.YFSChangeStatus;
import com.pelmevel.omp.business.order.status.YFSOrderStatusManager;
import com.pelmevel.omp.business.order.wf.YFSConsumerUtils;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.wf.YFSOrderMessageData;
import com.pelmevel.shared.omp.wf.YFSOrderMessageLine;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSMessageData;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSStatusDefns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *
 * This class handles the transaction discrepancy quantity of order lines
 * for the message lines of a shipment.
 * 
 * The part of the message quantity covered by the line's transaction discrepancy
 * quantity is moved with base drop status 3350 and subtracted from the
 * Actual_Pricing_Quantity. 
 * 
 * If the remove quantity flag is set, the remaining quantity is cancelled from the
 * order line; otherwise it goes through a normal status change.
 */
public class YFSTranDiscrHandlerForRemoveShipment
   implements YFSAPILiterals, YFSConsts, YFSErrors, YFSStatusDefns, OMPConstants {

    private static YFCLogCategory _cat = 
            YFCLogCategory.instance(YFSTranDiscrHandlerForRemoveShipment.class);

    /**
     * Single shared instance; all working lists and maps live inside handleTranDiscrepancy, so
     * calls share no state.
     */
    private static YFSTranDiscrHandlerForRemoveShipment _instance =
            new YFSTranDiscrHandlerForRemoveShipment();

    private YFSTranDiscrHandlerForRemoveShipment() {
    }

    public static YFSTranDiscrHandlerForRemoveShipment getInstance() {
        return _instance;
    }

    public void handleTranDiscrepancy(YFSContext oEnv, YFSMessageData oMessageData) {

        _cat.beginTimer("handleTranDiscrepancy");
        YFSOrderMessageData oOrderMessageData = (YFSOrderMessageData) oMessageData;

        // Both lists collect clones of message lines, so the incoming message lines keep their
        // original quantities.
        List delMessageLineList = new ArrayList( );
        List addMessageLineList = new ArrayList( );
        // Shared cache of orders and lines loaded during this call; the same map is later handed
        // to doOrderUpdates to save them.
        Map oOrdersToUpdate = new HashMap();

        List oOrderMessageLineList = oOrderMessageData.getMessageLineList();
        Iterator i = oOrderMessageLineList.iterator();
        while (i.hasNext()) {
            YFSOrderMessageLine oOrderMessageLine = (YFSOrderMessageLine) i.next();
            String sOrderLineKey = oOrderMessageLine.getOrderLineKey();
            String sOrderHeaderKey = oOrderMessageLine.getOrderHeaderKey();
                
            YFS_Order_Line oOrderLine = 
                YFSConsumerUtils.getInstance().getOrderLine(oEnv, sOrderLineKey, sOrderHeaderKey, oOrdersToUpdate);

            // Reads the header from oOrdersToUpdate by header key, so it must run after
            // getOrderLine, which is given that same map.
            addOrderModificationReasons(oEnv, sOrderHeaderKey, oOrderMessageLine, oOrdersToUpdate);
            analyzeMessageLineForDiscr(oEnv, oOrderMessageLine, oOrderLine, delMessageLineList, addMessageLineList);
        }

        // Both status batches use the incoming message's entity key and transaction id, so all
        // lines are treated as belonging to one order.
        String sOrderHeaderKey = ((YFSOrderMessageData)oMessageData).getEntityKey();
        // The absorbed quantities are moved before the excess quantities.
        doStatusChanges(oEnv, delMessageLineList, oOrderMessageData.getTransactionId(), sOrderHeaderKey);
        doStatusChanges(oEnv, addMessageLineList, oOrderMessageData.getTransactionId(), sOrderHeaderKey);
        // Runs last so the discrepancy, pricing and ordered quantity changes made on cached lines
        // during analysis are saved.
        YFSConsumerUtils.getInstance().doOrderUpdates(oEnv, oOrdersToUpdate);
        _cat.endTimer("handleTranDiscrepancy");
    }

    private void addOrderModificationReasons(YFSContext oEnv, String sOrderHeaderKey,
            YFSOrderMessageLine oOrderMessageLine, Map oOrdersToUpdate) {
        
        YFS_Order_Header oOrder = (YFS_Order_Header) oOrdersToUpdate.get(sOrderHeaderKey);
        // Each message line overwrites the header's reason, so with several lines on one order the
        // last line processed wins.
        oOrder.setReasonCode(oOrderMessageLine.getModReasonCode());
        oOrder.setReasonText(oOrderMessageLine.getModReasonText());
    }

    private void doStatusChanges(YFSContext oCtx, List MessageLineList, String sTransactionId, String sOrderHeaderKey) {
        // Wraps the list in a fresh message; an empty list is still passed to
        // doStatusChangesForAnOrder.
        YFSOrderMessageData oMessageData = new YFSOrderMessageData();
        oMessageData.setMessageLineList(MessageLineList);
        oMessageData.setTransactionId(sTransactionId);
        oMessageData.setEntityKey(sOrderHeaderKey);
        YFSChangeStatus.getInstance().doStatusChangesForAnOrder(oCtx, oMessageData);
    }

    private void analyzeMessageLineForDiscr(
            YFSContext oCtx,
            YFSOrderMessageLine oOrderMessageLine,
            YFS_Order_Line oOrderLine,
            List delMessageLineList,
            List addMessageLineList) {

        String sOrderReleaseKey = oOrderMessageLine.getOrderReleaseKey();
        YFS_Order_Release oOrderRelease = null;
        // With a blank release key the release stays null, which processCancelQty takes to mean
        // the shipment has no release.
        if (!YFCObject.isVoid(sOrderReleaseKey)) {
            oOrderRelease = oOrderLine.getOrder().getOrderRelease(oCtx, sOrderReleaseKey, 0L);
        }

        double dQuantity = oOrderMessageLine.getQuantity();
        double dTranDiscQuantity = oOrderLine.getTran_Discrepancy_Quantity();
        double dDelQuantity = 0.0;
        double dAddQuantity = 0.0;

        // Example: quantity 5 with discrepancy 8 gives delete 5, add 0, discrepancy left 3;
        // quantity 10 with discrepancy 4 gives delete 4, add 6, discrepancy 0.
        if (dQuantity <= dTranDiscQuantity) {
            dDelQuantity = dQuantity;
            oOrderLine.setTran_Discrepancy_Quantity(oOrderLine.getTran_Discrepancy_Quantity() - dQuantity);
        } else {
            dDelQuantity = dTranDiscQuantity;
            dAddQuantity = dQuantity - dTranDiscQuantity;     // Since the checking of dQuantity with dTranDiscQuantity will ensure that dQuantity is always greater
            oOrderLine.setTran_Discrepancy_Quantity(0);
        }

        // update Actual Pricing Quantity
        double dPricingMoveQty = computeQuantityBasedUponPricingUOM(oCtx, dDelQuantity, oOrderLine);
        // Only the absorbed part is taken off the actual pricing quantity, converted to pricing
        // UOM first.
        oOrderLine.setActual_Pricing_Quantity(oOrderLine.getActual_Pricing_Quantity() - dPricingMoveQty);

        if (YFCDoubleUtils.greaterThan(dAddQuantity, 0)) {
            
            // With the remove flag set, the excess is cancelled from the line's schedules and
            // ordered quantity instead of going through a status change.
            if (oOrderMessageLine.isRemoveQtyFlag()) {
                processCancelQty(oCtx, oOrderLine, dAddQuantity, oOrderRelease);
                
            } else {
                // The clone keeps every other field of the message line; only the quantity is
                // replaced by the excess.
                YFSOrderMessageLine oAddMessageLine = (YFSOrderMessageLine) oOrderMessageLine.clone();
                oAddMessageLine.setQuantity(dAddQuantity);
                addMessageLineList.add(oAddMessageLine);
                
            }
        }
        // With a zero discrepancy quantity nothing is absorbed and no delete line is made.
        if (YFCDoubleUtils.greaterThan(dDelQuantity, 0)) {
            YFSOrderMessageLine oDelMessageLine = (YFSOrderMessageLine) oOrderMessageLine.clone();
            oDelMessageLine.setQuantity(dDelQuantity);
            // Absorbed quantity is forced into base drop status 3350, with the to-status update
            // turned off.
            oDelMessageLine.setBaseDropStatus("3350");
            oDelMessageLine.setToStatusUpdateRequiredFlag(false);
            delMessageLineList.add(oDelMessageLine);
        }

    }

    /**
     * Cancels dQuantity from matching status records by adding negative schedule changes, then
     * lowers the ordered quantity.
     */
    private void processCancelQty(YFSContext oCtx, YFS_Order_Line oOrderLine,
            double dQuantity, YFS_Order_Release oOrderRelease) {
        double qtyToCancel = dQuantity;

        // Only cancel statuses that can be picked up by the order's transaction
        YFS_Order_Header oOrder = oOrderLine.getOrder();
        List colStatus = oOrderLine.getStatusCollection();
        // If the order has no transaction id, no pickup filter is applied and every status of the
        // line is considered.
        if (!YFCCommon.isVoid(oOrder.getTransactionId())) {
            List colPipeLineKeys = YFSOrderStatusManager.getUniquePipelineList(colStatus);
            List colPipeLinePickupStatus = YFSWorkFlowManager.getPickupStatus(oCtx, colPipeLineKeys, new ArrayList(),
                    oOrder.getTransactionId());
            colStatus = YFSOrderStatusManager.getValidStatusCollection(colStatus, colPipeLinePickupStatus);
        }

        // from that collection, choose only the statuses which
        // match the release key, if the shipment is tied to a release, or only choose statuses with no release key
        // if the shipment is NOT tied to a release
        List colValidStatus = new ArrayList();
        Iterator i = colStatus.iterator();
        while (i.hasNext()) {
            YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();
            // A status qualifies if both it and the shipment have no release, or if its release
            // key equals the shipment's release key.
            if (oOrderRelease == null && YFCCommon.isVoid(oStatus.getOrder_Release_Key()))
                colValidStatus.add(oStatus);
            else if (oOrderRelease != null && YFCCommon.equals(oStatus.getOrder_Release_Key(), oOrderRelease.getOrder_Release_Key()))
                colValidStatus.add(oStatus);
        }
        if (_cat.isDebugEnabled())
            _cat.debug("Pipeline pickable status: " + colStatus.size() + " - after filter by release: " + colValidStatus.size());

        // iterate over valid statuses and cancel quantities as appropriate
        i = colValidStatus.iterator();
        // Cancels greedily in list order, taking the smaller of what remains and the status
        // quantity. Example: 6 to cancel over statuses of 4 and 5 gives changes of -4 and -2.
        while (qtyToCancel > 0 && i.hasNext()) {
            YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();
            _cat.debug("Status is " + oStatus.getStatus() + ", qty remaining to cancel is " + qtyToCancel);

            double dCancelQty = qtyToCancel;
            if (dCancelQty > oStatus.getStatus_Quantity()) dCancelQty = oStatus.getStatus_Quantity();

            YFS_Order_Line_Schedule oSch = YFS_Order_Line_Schedule.newInstance(oCtx);
            oSch.copyFrom(oStatus.getSchedule());
            // The copied schedule gets a blank key and a negative change in quantity, and is
            // appended to the line's modified schedule list.
            oSch.setOrder_Line_Schedule_Key(" ");
            oSch.setStatus(oStatus.getStatus());
            oSch.setChange_In_Quantity(-dCancelQty);
            if ( oOrderRelease != null )
                oSch.setOrder_Release_Key( oOrderRelease.getOrder_Release_Key() ); 
            oOrderLine.getModifiedScheduleList().add(oSch);
            qtyToCancel -= dCancelQty;
        }

        // Any quantity left without a matching status is only logged.
        if (qtyToCancel > 0) _cat.debug("Status records could not be found for some quantity to be cancelled by shipment");

        // The ordered quantity drops by the full dQuantity, whatever was matched on statuses
        // above.
        oOrderLine.setOrdered_Qty(oOrderLine.getOrdered_Qty() - dQuantity);
    }

    /**
     * Returns dQuantity unchanged when the line's UOM equals its pricing UOM, and otherwise
     * converts it through the order line.
     */
    private double computeQuantityBasedUponPricingUOM(YFSContext oEnv, double dQuantity, 
            YFS_Order_Line oOrderLine) {
        double dQty = dQuantity;
        if (!YFCCommon.equals(oOrderLine.getUom(), oOrderLine.getPricing_UOM())) {
            dQty = oOrderLine.computePricingQuantityBasedUponPricingUOM(oEnv, dQuantity);
        }
        return dQty;
    }
}
