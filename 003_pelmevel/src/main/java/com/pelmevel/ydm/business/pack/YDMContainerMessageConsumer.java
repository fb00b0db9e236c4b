package com.pelmevel.ydm.business.pack;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSMessageData;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.ycp.wf.server.YFSMessageConsumer;

/**
 * Class is used to consume the containers whose status are to be updated.
 * It invokes the methods to update the status and bbin processes.
 */

public class YDMContainerMessageConsumer implements YFSMessageConsumer {

	/**
	 * The message data must be a YDMContainerMessageData, or the cast of the base drop status
	 * throws.
	 */
	@Override
	public void receiveMessage(YFSContext oEnv, String sTransactionId,
			YFSMessageData oMessageData) {
		YDMContainerMoveStatusStruct oMoveStatusStruct = new YDMContainerMoveStatusStruct();
		YDMFactory.getInstance();
		// The container is looked up by the message entity key; a missing container makes the
		// later calls fail with a null reference.
		oMoveStatusStruct.oContainer = YDMFactory.getCache(oEnv).getShipmentContainer(oEnv, oMessageData.getEntityKey(),"","","");
		oMoveStatusStruct.sTransactionId = sTransactionId;
		oMoveStatusStruct.sBaseDropStatus = ((YDMContainerMessageData)oMessageData).getBaseDropStatus();
		YDMContainerStatusManager oContainerStatusManager = new YDMContainerStatusManager();
		// Status is changed before manifesting, so manifesting sees the new status.
		oContainerStatusManager.changeContainerStatus(oEnv,oMoveStatusStruct,false);
		oMoveStatusStruct.oContainer.manifestContainerGoingToBBN();
		
	}

}
