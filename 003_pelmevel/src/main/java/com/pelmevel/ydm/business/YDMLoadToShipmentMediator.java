/*
 * Sends a workflow message that concerns a load on to each shipment of that load. Every public
 * entry point reads the load key from the message and queries the load's shipments once. Each
 * message then goes through sendMessageToShipment, which looks up the transaction's agent class,
 * creates it by reflection and hands it a per-shipment message. sendStatusChangeMessage groups
 * listeners by transaction id and messages only shipments whose pipeline matches one of that
 * transaction's listeners, carrying a base drop status. The other two entry points message every
 * shipment, with either a fixed transaction id or one resolved from each shipment's pipeline.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Pipeline_Listener;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YFSMessageConsumer;
import com.pelmevel.ycp.wf.server.YFSMessageMediator;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YDMLoadToShipmentMediator extends YFSMessageMediator {
	
	/**
	 * sendStatusChangeMessage
	 * @param oEnv
	 * @param colListeners
	 * @param oWFMessageData
	 */
	public void sendStatusChangeMessage (YFSContext oEnv,
		List colListeners,
		YFSWorkFlowMessageData oWFMessageData) {
	
		//transactionID / List<Listener>
		Map transactionMap = getTransactionMap(oEnv, colListeners);

		// The load key is the message's entity key; every shipment on that load is fetched once
		// here and reused for every transaction in the map.
		String sLoadKey = YDMWorkflowBridge.getEntityKeyFromWorkFlowMessage (oEnv, oWFMessageData);
		List oShipmentList = getShipmentsForLoad(oEnv, sLoadKey);

		Iterator i = transactionMap.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry oTranEntry = (Map.Entry) i.next();
			String sTransactionId = (String) oTranEntry.getKey();
			List colTxnListeners = (List) oTranEntry.getValue();

			// Keeps only the shipments whose pipeline key equals some listener's pipeline key for
			// this transaction.
			List oShipmentListForTran = getShipmentsForTransaction(oEnv, colTxnListeners, oShipmentList);

			String sBaseDropStatus = null;
			// With no listeners the status stays null, and getShipmentsForTransaction returns an
			// empty list, so no shipment is messaged for that transaction.
			if (colTxnListeners.size() > 0) {
				sBaseDropStatus = getBaseDropStatusFromListener(oEnv, colTxnListeners, oWFMessageData);
			}

			Iterator j = oShipmentListForTran.iterator();
			while (j.hasNext ()) {
				YFS_Shipment oShipment = (YFS_Shipment) j.next();
				sendMessageToShipment(oEnv, sTransactionId, oShipment, sBaseDropStatus);
			}
		}
	}
	
	/**
	 * Finds the first listener whose listening-to status equals the drop status of the message's
	 * first line, and returns that listener's drop status. Example: listeners (listen "A", drop
	 * "B") and (listen "C", drop "D") with a message drop status of "C" give "D". It returns null
	 * when the first line is null, its drop status is void or no listener matches.
	 */
	private String getBaseDropStatusFromListener (YFSContext oEnv, List colListeners, YFSWorkFlowMessageData oWFMessageData) {
		
		YFSWorkFlowMessageLine oWFMsgLine = (YFSWorkFlowMessageLine) oWFMessageData.getMessageLineList().get(0);
		if (oWFMsgLine == null) {
			return(null);
		}
		
		String sListenedToStatus = oWFMsgLine.getDropStatus();
		if (YFCUtils.isVoid(sListenedToStatus)) {
			return (null);
		}

		String sBaseDropStatus = null;
		Iterator i = colListeners.iterator();
		// The loop stops at the first match, so when two listeners listen to the same status the
		// earlier one in the list wins.
		while (i.hasNext() && sBaseDropStatus == null) {
			YFS_Pipeline_Listener oListener = (YFS_Pipeline_Listener) i.next();
			if (sListenedToStatus.equals(oListener.getListening_To_Status())) {
				sBaseDropStatus = oListener.getDrop_Status();
			}
		}
		return (sBaseDropStatus);
	}
	/**
	 * sendMessageToBaseTransaction - sends the message to every shipment of the load
	 * @param oEnv
	 * @param sBaseProcessType - the base process type that has the route
	 * @param sBaseTransactionId - the id of the base transaction (which will match with one of the routes)
	 * @param oWFMessageData
	 */
	@Override
	public void sendMessageToBaseTransaction (YFSContext oEnv, String sBaseProcessType, String sBaseTransactionId, YFSWorkFlowMessageData oWFMessageData) {
		String sLoadKey = YDMWorkflowBridge.getEntityKeyFromWorkFlowMessage (oEnv, oWFMessageData);
		List oShipmentList = getShipmentsForLoad(oEnv, sLoadKey);
		Iterator i = oShipmentList.iterator();
		while (i.hasNext()) {
			YFS_Shipment oShipment = (YFS_Shipment) i.next();

			//determine sTransactionId from :
			//	pipeline for the shipment
			// transaction base key
			// a given key 
			String sTransactionId = YDMWorkflowBridge.getTransactionIdForBaseTransactionId (oEnv, oShipment.getPipeline_Key(), "", sBaseTransactionId);
			
			// A null base drop status leaves the message without one.
			sendMessageToShipment (oEnv, sTransactionId, oShipment, null);
		}
	}
	
	/**
	 * sendMessageToTransaction
	 * @param oEnv
	 * @param sTransactionId
	 * @param oWFMessageData
	 */
	public void sendMessageToTransaction (YFSContext oEnv, String sTransactionId, YFSWorkFlowMessageData oWFMessageData) {
		String sLoadKey = YDMWorkflowBridge.getEntityKeyFromWorkFlowMessage (oEnv, oWFMessageData);
		List oShipmentList = getShipmentsForLoad(oEnv, sLoadKey);
		Iterator i = oShipmentList.iterator();
		while (i.hasNext()) {
			YFS_Shipment oShipment = (YFS_Shipment) i.next();
			// Every shipment of the load gets the same transaction id, with no pipeline filtering.
			sendMessageToShipment (oEnv, sTransactionId, oShipment, null);
		}
	}	
	
	

	//getShipments
	private List getShipmentsForLoad(YFSContext oEnv, String sLoadKey) {

		PLTQueryBuilder builder = getShipmentWhereClause (oEnv, sLoadKey);

		// Integer.MAX_VALUE as the row limit leaves the result uncapped, so every shipment of a
		// large load is returned.
		List listShipment = YFS_ShipmentDBHome.getInstance().listWithWhereUnCommited(oEnv, builder, Integer.MAX_VALUE);

		return(listShipment);
	}
	
	/**
	 * Builds a Shipment query template whose nested LoadShipments/LoadShipment element carries the
	 * load key, then turns it into a prepared-statement where clause through the shipment home.
	 */
	PLTQueryBuilder getShipmentWhereClause (YFSContext env, String sLoadKey) {
		YFCDocument oDoc = YFCDocument.createDocument("Shipment");
		YFCElement oElem = oDoc.getDocumentElement();
		YFCElement oLoadShipmentsElem = oElem.createChild( "LoadShipments" );
		YFCElement oLoadShipmentElem = oLoadShipmentsElem.createChild( "LoadShipment");
		oLoadShipmentElem.setAttribute("LoadKey", sLoadKey);

		YFCQueryBuilder.EntityNode oNode = YFS_ShipmentDBHome.getInstance().getWhereClauseNodePS(env, oElem);
		PLTQueryBuilder builder = new YFCQueryBuilder().getWhereClausePS(oNode);
		return(builder);
	}
	
	private List getShipmentsForTransaction(YFSContext oEnv, List colListeners, List oShipmentList) {
		List oShipmentListForTran = new ArrayList();
		
		for (int i=0; i<oShipmentList.size(); i++) {
			YFS_Shipment oShipment = (YFS_Shipment) oShipmentList.get(i);
			
			for (int j=0; j<colListeners.size(); j++) {
				YFS_Pipeline_Listener oListener = (YFS_Pipeline_Listener) colListeners.get(j);
				
				// The break ensures each shipment is added at most once, even when several
				// listeners share its pipeline key.
				if (YFCObject.equals (oListener.getPipeline_Key(), oShipment.getPipeline_Key())) {
					oShipmentListForTran.add(oShipment);
					break;
				}
			}
		}
		return (oShipmentListForTran);
	}
	
	/**
	 * Builds a new message for each shipment, keyed by that shipment's key.
	 */
	private void sendMessageToShipment (YFSContext oEnv, String sTransactionId, YFS_Shipment oShipment, String sBaseDropStatus) {
		YDMShipmentMessageData oMessageData = new YDMShipmentMessageData();
		oMessageData.setEntityKey(oShipment.getShipment_Key());

		// A void status is skipped, so the message keeps whatever base drop status it had on
		// construction.
		if (!YFCUtils.isVoid(sBaseDropStatus)) {
			oMessageData.setBaseDropStatus(sBaseDropStatus);
		}
		
		//get the message consumer from the transaction
		YFS_Transaction oTran = YFS_TransactionDBHome.getInstance().selectWithTranID( oEnv, sTransactionId );
		// The consumer class name comes from the transaction's agent Java class, and a new
		// consumer instance is created for every shipment.
		String sConsumerClass = oTran.getAgent_Java_Class();
			

		try {
			YFSMessageConsumer oConsumer = (YFSMessageConsumer) Class.forName(sConsumerClass).newInstance();
			oConsumer.receiveMessage(oEnv, sTransactionId, oMessageData);
		} catch(Exception ex) {
			// Any failure, whether loading or creating the class or thrown by receiveMessage, is
			// wrapped and rethrown, which also ends the calling loop before the remaining
			// shipments are messaged.
			throw new YFCException(ex);
		}
	}
}
