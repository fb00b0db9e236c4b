/*
 * Handles an order work-flow message by stamping it with the transaction id and allowing partial
 * moves. It then synchronises the order's status changes and raises a status-change listener event
 * if one is required. The fields must be set before the sync call reads the message.
 */
package com.pelmevel.omp.business.order.wf;

import com.pelmevel.shared.omp.wf.YFSOrderMessageData;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSMessageData;
import com.pelmevel.ycp.wf.server.YFSMessageConsumer;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

public class YFSChainedOrderMessageConsumer implements YFSMessageConsumer, YFSAPILiterals, YFSErrors, YFSConsts {

    public void receiveMessage(YFSContext oEnv, String sTransactionId, YFSMessageData oMessageData) {

        ((YFSOrderMessageData) oMessageData).setTransactionId(sTransactionId);
        ((YFSOrderMessageData) oMessageData).setPartialMoveAllowed(true);

        YFSStatusSyncher.synchStatusChangesForAnOrder(oEnv, oMessageData);

        YFSListenerUtils.raiseListenerOnStatusChangeEventIfReqd(oEnv, sTransactionId, 
                                                                (YFSOrderMessageData) oMessageData);
    }
}
