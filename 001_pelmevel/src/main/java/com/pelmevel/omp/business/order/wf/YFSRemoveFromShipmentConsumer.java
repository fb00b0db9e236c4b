/*
 * Consumes a remove-from-shipment workflow message by stamping the transaction id onto the order
 * message data and passing it to the remove-shipment discrepancy handler's shared instance.
 */
package com.pelmevel.omp.business.order.wf;

import com.pelmevel.omp.business.order.discrepancy.YFSTranDiscrHandlerForRemoveShipment;
import com.pelmevel.shared.omp.wf.YFSOrderMessageData;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSMessageData;
import com.pelmevel.ycp.wf.server.YFSMessageConsumer;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSStatusDefns;

public class YFSRemoveFromShipmentConsumer implements YFSMessageConsumer,
        YFSAPILiterals, YFSErrors, YFSConsts, YFSStatusDefns {

    /**
     * The cast means the message data must be a YFSOrderMessageData; any other type fails with a
     * ClassCastException before the handler runs.
     */
    public void receiveMessage(YFSContext oEnv, String sTransactionId,
            YFSMessageData oMessageData) {
        ((YFSOrderMessageData) oMessageData).setTransactionId(sTransactionId);
        YFSTranDiscrHandlerForRemoveShipment.getInstance()
                .handleTranDiscrepancy(oEnv, oMessageData);
    }
}
