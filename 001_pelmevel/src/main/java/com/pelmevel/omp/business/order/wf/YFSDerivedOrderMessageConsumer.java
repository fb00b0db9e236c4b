package com.pelmevel.omp.business.order.wf;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.status.YFSChangeStatus;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.omp.wf.YFSOrderMessageData;
import com.pelmevel.shared.omp.wf.YFSOrderMessageLine;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSMessageData;
import com.pelmevel.ycp.wf.server.YFSMessageConsumer;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.List;

/**
 * This class is the consumer for status changes of derived orders.
 */

public class YFSDerivedOrderMessageConsumer implements YFSMessageConsumer,
		YFSAPILiterals, YFSErrors, YFSConsts {

	/**
	 * Consumes the message and adds the status to the appropriate lines
	 */

	@Override
	public void receiveMessage(YFSContext oEnv, String sTransactionId,
			YFSMessageData oMessageData) {
		((YFSOrderMessageData) oMessageData).setTransactionId(sTransactionId);
		YFSChangeStatus.getInstance().doStatusChangesForAnOrder(oEnv,
				oMessageData);
		// Runs after the status change, and only once the status change has returned.
		updateHasDerivedChildOnParentOrder(oEnv, oMessageData);
		// raise event here
		YFSListenerUtils.raiseListenerOnStatusChangeEventIfReqd(oEnv,
				sTransactionId, (YFSOrderMessageData) oMessageData);
	}

	/**
	 * This method will update the HasDerivedChild field on the Parent Order
	 * header which is used to determine if a Chained Over order is a Mother
	 * Order or not
	 * 
	 * @param oEnv
	 * @param oMessageData
	 */
	private void updateHasDerivedChildOnParentOrder(YFSContext oEnv,
			YFSMessageData oMessageData) {

		List msgLineList = ((YFSOrderMessageData) oMessageData)
				.getMessageLineList();
		// Only the first message line is read, so all lines are taken to share one order; an empty
		// list throws here.
		YFSOrderMessageLine msgLine = (YFSOrderMessageLine) msgLineList.get(0);
		String sOrderHeaderKey = msgLine.getOrderHeaderKey();
		YFS_Order_Header parentOrder = (YFS_Order_Header) YFSSuperOrderManager
				.getOrderHeader(oEnv, "", "", sOrderHeaderKey, "", null);
		// An order that is not found is skipped, and the flag is never cleared here.
		if (parentOrder != null) {
			// Marks the order as having a derived child, which tells whether a chained order is a
			// mother order.
			parentOrder.setHas_Derived_Child("Y");
			YFS_Order_HeaderDBHome.getInstance().update(oEnv, parentOrder);
		}
	}

	/**
	 * Sets HasDerivedChild to Y on the given order and saves it.
	 */
	public static void internal_updateHasDerivedChildOnOrder(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		oOrderHeader.setHas_Derived_Child("Y");
		YFS_Order_HeaderDBHome.getInstance().update(oEnv, oOrderHeader);
	}
}
