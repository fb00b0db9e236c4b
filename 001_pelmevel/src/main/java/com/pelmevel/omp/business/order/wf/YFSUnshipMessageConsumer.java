package com.pelmevel.omp.business.order.wf;

import com.pelmevel.omp.business.order.catchweight.YFSShipmentCatchWeightHandler;
import com.pelmevel.omp.business.order.status.YFSChangeStatus;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.omp.wf.YFSOrderMessageData;
import com.pelmevel.shared.omp.wf.YFSOrderMessageLine;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSMessageData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Listens for this starting event of Unship's OMP Workflow.
 *
 */
public class YFSUnshipMessageConsumer extends YFSShipMessageConsumer {

    /**
     * Process the message for Unship.
     *
     */
    @Override
    public void receiveMessage(YFSContext oEnv, String sTransactionId,
            YFSMessageData oMessageData) {

        ((YFSOrderMessageData)oMessageData).setTransactionId(sTransactionId);
        
        // Orders and lines loaded or changed by the steps below collect here, so
        // doDatabaseUpdates-style saving happens once, in doOrderUpdates, after every step has
        // run.
        Map oOrdersToUpdate = new HashMap();

        // Handle shipment level catch weights.
        YFSShipmentCatchWeightHandler.getInstance().handleShipmentCatchWeight(
                oEnv, oMessageData, oOrdersToUpdate);

        // Partial ships are NOT supported in Unship, only full unships.
        ((YFSOrderMessageData)oMessageData).setPartialMoveAllowed(false);
        
        // Change line and header status
        YFSChangeStatus.getInstance().doStatusChangesForAnOrder(oEnv,
                oMessageData);

        // Update individual Order Line Shipped qty, then the bundle qty
        updateOrderLineShippedQty(oEnv, oMessageData, oOrdersToUpdate);

        // Update the orders
        YFSConsumerUtils.getInstance().doOrderUpdates(oEnv, oOrdersToUpdate);

        // Chained parents are told only after this order's status, quantities and updates are
        // done, so they see the unshipped state.
        sendMessageToChainedParents(oEnv, sTransactionId, oMessageData);

    }

    /*
     * this method is specialized from the one in Ship. The main difference is
     * that the quantity in this method is subtracted from shipped Quantity,
     * rather than added, and bundle qty is computed after the individual qty
     * is subtracted.
     */
    @Override
    protected void updateOrderLineShippedQty(YFSContext oEnv,
            YFSMessageData oMessageData, Map oOrdersToUpdate) {

        // The message is assumed to be order message data; any other type fails this cast.
        YFSOrderMessageData oOrderMessageData = (YFSOrderMessageData) oMessageData;

        // Create a map of the order headers to keep a unique set of headers to
        // update
        Map oBundleOrderMap = new HashMap();
        // Iterate through message lines and update the shipped qty for each
        // line
        List oMessageLineList = oOrderMessageData.getMessageLineList();
        // Each message line lowers its own order line's shipped quantity before any bundle parent
        // is recomputed, because the bundle totals are derived from the component quantities.
        for (Iterator i = oMessageLineList.iterator(); i.hasNext();) {
            YFSOrderMessageLine oMessageLine = (YFSOrderMessageLine) i.next();
            String sOrderLineKey = oMessageLine.getOrderLineKey();
            String sOrderHeaderKey = oMessageLine.getOrderHeaderKey();
            YFS_Order_Line oLine = YFSConsumerUtils.getInstance()
                    .getOrderLine(oEnv, sOrderLineKey, sOrderHeaderKey,
                            oOrdersToUpdate);
            // Subtracts the unshipped quantity, e.g. shipped 5 minus message quantity 2 leaves 3;
            // nothing here stops the result going below zero.
            oLine
                    .setShipped_Quantity(oLine.getShipped_Quantity()
                            - oMessageLine.getQuantity());
            oLine.getOrder().setTransactionId(
                    ((YFSOrderMessageData)oMessageData).getTransactionId());
            
            // Save order header if this line is a bundle component
            if (oLine.isBundleComponent()
                    && !oBundleOrderMap.containsKey(sOrderHeaderKey)) {
                // Only the first component per order header is kept, so each order's bundle lines
                // are recomputed once however many components it has.
                oBundleOrderMap.put(sOrderHeaderKey, oLine.getOrder());
            }
        }

        // Iterate through unique order header set and update each bundle
        // line's Shipped Quantity
        for (Iterator oIter = oBundleOrderMap.entrySet().iterator(); oIter
                .hasNext();) {
            Map.Entry oEntry = (Map.Entry) oIter.next();
            YFS_Order_Header oOrderHeader = (YFS_Order_Header) oEntry.getValue();

            // Runs after the loop so the bundle shipped quantity sees every component already
            // reduced.
            YFSBundleUtils.setBundleLineShippedQtys(oEnv, oOrderHeader,
                    "UNSHIP_SHIPMENT",
                    oOrdersToUpdate);
  
        }
    }

    @Override
    protected String getBaseTransactionId() {
    	// Must match the transaction id passed to setBundleLineShippedQtys above.
    	return "UNSHIP_SHIPMENT";
    }
}
