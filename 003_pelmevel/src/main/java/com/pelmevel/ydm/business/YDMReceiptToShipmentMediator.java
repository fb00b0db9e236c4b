/*
 * Forwards receipt workflow messages to the shipment the receipt belongs to. Each of the three
 * entry points takes the receipt header key from the message, loads the receipt through OMPFactory
 * and uses its shipment. sendStatusChangeMessage delivers once per transaction in the listener
 * map, while the other two deliver to a single transaction. Delivery builds YDMShipmentMessageData
 * keyed by the shipment key, looks up the transaction's agent Java class, instantiates it by
 * reflection and hands the message to its receiveMessage.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Pipeline_Listener;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YFSMessageConsumer;
import com.pelmevel.ycp.wf.server.YFSMessageMediator;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
 * Handles sending of workflow messages from 'Receipt' workflow to
 * 'Order Deliveries' workflow by invoking the message consumer of 'Order Deliveries' workflow
 */
public class YDMReceiptToShipmentMediator extends YFSMessageMediator {

	private static YFCLogCategory cat = YFCLogCategory.instance(YDMReceiptToShipmentMediator.class.getName());

	public void sendStatusChangeMessage(YFSContext oCtx, List colListeners, YFSWorkFlowMessageData oWFMessageData) {

		cat.debug("In Receipt To Shipment Status Listener: sendStatusChangeMessage");
		// Get Transaction Id mapping
		Map transactionMap = getTransactionMap(oCtx, colListeners);

		// Get Entity Key
		String sReceiptHeaderKey = YDMWorkflowBridge.getEntityKeyFromWorkFlowMessage(oCtx, oWFMessageData);

		// Get Shipment object
		YFS_Shipment oShipment = getShipmentForReceipt(oCtx, sReceiptHeaderKey);

		// Iterate over transactionId and send message to specific to respective
		// transactions
		Iterator i = transactionMap.entrySet().iterator();
		// A transaction is sent the message only when one of its listeners has the same pipeline
		// as the shipment.
		while (i.hasNext()) {
			Map.Entry oTranEntry = (Map.Entry) i.next();
			String sTransactionId = (String) oTranEntry.getKey();

			List colTxnListeners = (List) oTranEntry.getValue();
			String sBaseDropStatus = null;
			// An empty listener list leaves the base drop status null, so the message goes out
			// without one.
			if (colTxnListeners.size() > 0) {
				sBaseDropStatus = getBaseDropStatusFromListener(oCtx, colTxnListeners, oWFMessageData);
			}
			// Check if the shipment belongs to this transaction
			if (IsShipmentForTransaction(oCtx, (List) oTranEntry.getValue(), oShipment)) {
				sendMessageToShipment(oCtx, sTransactionId, oShipment, sBaseDropStatus);
			}
		}
	}

	/**
	 * Uses only the first message line: its drop status is matched against each listener's
	 * listening-to status, and the first match's drop status is returned. With line status B and
	 * listeners (A to X), (B to Y), (B to Z) the result is Y; no match, a null first line or a
	 * void drop status gives null.
	 */
	private String getBaseDropStatusFromListener(YFSContext oEnv, List colListeners,
	        YFSWorkFlowMessageData oWFMessageData) {

		YFSWorkFlowMessageLine oWFMsgLine = (YFSWorkFlowMessageLine) oWFMessageData.getMessageLineList().get(0);
		if (oWFMsgLine == null) {
			return null;
		}

		String sListenedToStatus = oWFMsgLine.getDropStatus();
		if (YFCUtils.isVoid(sListenedToStatus)) {
			return null;
		}

		String sBaseDropStatus = null;

		for (Iterator i = colListeners.iterator(); i.hasNext() && sBaseDropStatus == null;) {

			YFS_Pipeline_Listener oListener = (YFS_Pipeline_Listener) i.next();
			if (sListenedToStatus.equals(oListener.getListening_To_Status())) {
				sBaseDropStatus = oListener.getDrop_Status();
			}
		}

		return sBaseDropStatus;
	}

	@Override
	public void sendMessageToBaseTransaction(YFSContext oCtx, String sBaseProcessType, String sBaseTransactionId,
	        YFSWorkFlowMessageData oWFMessageData) {

		cat.debug("In Receipt To Shipment Status Listener: sendMessageToBaseTransaction");

		// Get Entity Key
		String sReceiptHeaderKey = YDMWorkflowBridge.getEntityKeyFromWorkFlowMessage(oCtx, oWFMessageData);

		// Get Shipment object
		YFS_Shipment oShipment = getShipmentForReceipt(oCtx, sReceiptHeaderKey);
		// Maps the base transaction to the transaction configured for the shipment's pipeline; no
		// base drop status is sent on this path.
		String sTransactionId = YDMWorkflowBridge.getTransactionIdForBaseTransactionId(oCtx,
		        oShipment.getPipeline_Key(), "", sBaseTransactionId);
		sendMessageToShipment(oCtx, sTransactionId, oShipment, null);

	}

	public void sendMessageToTransaction(YFSContext oCtx, String sTransactionId, YFSWorkFlowMessageData oWFMessageData) {

		cat.debug("In Receipt To Shipment Status Listener: sendMessageToTransaction");

		// Get Entity Key
		String sReceiptHeaderKey = YDMWorkflowBridge.getEntityKeyFromWorkFlowMessage(oCtx, oWFMessageData);

		// Get Shipment object
		YFS_Shipment oShipment = getShipmentForReceipt(oCtx, sReceiptHeaderKey);
		sendMessageToShipment(oCtx, sTransactionId, oShipment, null);
	}

	private YFS_Shipment getShipmentForReceipt(YFSContext oCtx, String sReceiptHeaderKey) {

		cat.debug("In Receipt To Shipment Status Listener: getShipmentForReceipt");
		// The receipt is looked up by its key alone, with the three remaining arguments left
		// empty.
		YFS_Receipt_Header oReceipt = OMPFactory.getInstance().getReceiptHeader(oCtx, sReceiptHeaderKey, "", "", "");
		YFS_Shipment oShipment = oReceipt.getShipment();
		return oShipment;
	}

	/**
	 * True when any listener's pipeline key equals the shipment's pipeline key; the loop returns
	 * at the first match.
	 */
	private boolean IsShipmentForTransaction(YFSContext oCtx, List colListeners, YFS_Shipment oShipment) {

		cat.debug("In Receipt To Shipment Status Listener: IsShipmentForTransaction");
		for (int j = 0; j < colListeners.size(); j++) {
			YFS_Pipeline_Listener oListener = (YFS_Pipeline_Listener) colListeners.get(j);
			if (YFCObject.equals(oListener.getPipeline_Key(), oShipment.getPipeline_Key())) {
				return true;
			}

		}
		return false;
	}

	private void sendMessageToShipment(YFSContext oCtx, String sTransactionId, YFS_Shipment oShipment,
	        String sBaseDropStatus) {

		cat.debug("In Receipt To Shipment Status Listener: sendMessageToShipment");
		YDMShipmentMessageData oMessageData = new YDMShipmentMessageData();
		oMessageData.setEntityKey(oShipment.getShipment_Key());

		// The base drop status is set only when it is non-void and is otherwise left unset on the
		// message.
		if (!YFCUtils.isVoid(sBaseDropStatus)) {
			oMessageData.setBaseDropStatus(sBaseDropStatus);
		}
		// The consumer class comes from the transaction's agent Java class, so the transaction
		// must exist and name a class that implements YFSMessageConsumer and has a no-argument
		// constructor.
		YFS_Transaction oTran = YFS_TransactionDBHome.getInstance().selectWithTranID(oCtx, sTransactionId);
		String sConsumerClass = oTran.getAgent_Java_Class();

		try {
			YFSMessageConsumer oConsumer = (YFSMessageConsumer) Class.forName(sConsumerClass).newInstance();
			oConsumer.receiveMessage(oCtx, sTransactionId, oMessageData);
		} catch (Exception ex) {

			throw new YFCException(ex);
		}
	}

}
