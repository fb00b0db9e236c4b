package com.pelmevel.omp.business.order.wf;

import com.pelmevel.omp.business.order.discrepancy.YFSTranDiscrepancyHandler;
import com.pelmevel.omp.business.order.status.YFSChangeStatus;
import com.pelmevel.shared.omp.wf.YFSOrderMessageData;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSMessageData;
import com.pelmevel.ycp.wf.server.YFSMessageConsumer;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.HashMap;
import java.util.Map;

public class YFSOrderMessageConsumer
implements
	YFSMessageConsumer,
	YFSAPILiterals,
	YFSErrors,
	YFSConsts
{

		/**
		 * Receives an Order Message
		 * 
		 * @param oEnv - Yantra Context
		 * @param sTransactionId - Transaction Id
		 * @param oMessageData - an Order Message
		 */
		@Override
		public void receiveMessage(YFSContext oEnv, String sTransactionId, YFSMessageData oMessageData) {
			//Set the transaction id on the message
			((YFSOrderMessageData)oMessageData).setTransactionId(sTransactionId);
			// Filled by the discrepancy handler and written to the database in one step at the
			// end.
			Map oOrdersToUpdate = new HashMap();

			// Allow partial moves for this message
			((YFSOrderMessageData)oMessageData).setPartialMoveAllowed(true);

			// Change Status	
			YFSChangeStatus.getInstance().doStatusChangesForAnOrder(oEnv, oMessageData);
			// Raise the status change event before handling discrepancies
			YFSListenerUtils.raiseListenerOnStatusChangeEventIfReqd(oEnv, sTransactionId, (YFSOrderMessageData)oMessageData);

			//Handle Tran Discrepancy (if any)
			YFSTranDiscrepancyHandler.getInstance().handleTranDiscrepancy(oEnv, oMessageData, "01", oOrdersToUpdate);

			// Apply the collected order updates to the Database
			YFSConsumerUtils.getInstance().doOrderUpdates(oEnv, oOrdersToUpdate);
		}

}
