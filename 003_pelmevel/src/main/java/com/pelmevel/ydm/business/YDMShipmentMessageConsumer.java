/*
 * Handles a shipment workflow message by loading the shipment from the cache by the message's
 * entity key. It packs the shipment, the transaction id and the message's base drop status into a
 * move-status struct. That struct is passed to the shipment status manager's changeShipmentStatus.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSMessageData;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.ycp.wf.server.YFSMessageConsumer;

public class YDMShipmentMessageConsumer implements YFSMessageConsumer {
	/**
	 * This is an implementation of YFSMessageConsumer please refer
	 * documentation of the same for details.
	 */
	@Override
	public void receiveMessage(YFSContext oEnv, String sTransactionId, YFSMessageData oMessageData) {
		YDMShipmentMoveStatusStruct oMoveStatusStruct = new YDMShipmentMoveStatusStruct();
		// The incoming message must be a YDMShipmentMessageData, or the cast throws
		// ClassCastException.
		YDMShipmentMessageData oShipmentMessageData= (YDMShipmentMessageData)oMessageData;
		oMoveStatusStruct.oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv, ( (YDMShipmentMessageData) oMessageData).getEntityKey(), true);
		oMoveStatusStruct.sTransactionId = sTransactionId;
		oMoveStatusStruct.sBaseDropStatus = oShipmentMessageData.getBaseDropStatus();
		
		YDMShipmentStatusManager oShipmentStatusManager=new YDMShipmentStatusManager();
		oShipmentStatusManager.changeShipmentStatus(oEnv,oMoveStatusStruct,false);
	}
}
