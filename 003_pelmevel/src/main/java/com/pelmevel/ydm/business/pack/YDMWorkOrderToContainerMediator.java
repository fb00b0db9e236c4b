/*
 * Forwards a workflow message raised for a work order to the shipment container matched by the
 * work order's LPN number, LPN type and shipment key, by running the consumer class configured on
 * the target transaction. Each public entry point resolves the work order key from the message,
 * finds the container through getContainerForWorkOrder, and returns quietly when there is none.
 * The entry points differ only in how the target transaction id is chosen. sendStatusChangeMessage
 * alone also passes a base drop status taken from the listeners. Apart from the static logger, no
 * state is shared between calls.
 */
package com.pelmevel.ydm.business.pack;

import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_OrderDBHome;
import com.pelmevel.shared.dbi.YFS_Pipeline_Listener;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YFSMessageConsumer;
import com.pelmevel.ycp.wf.server.YFSMessageMediator;
import com.pelmevel.ydm.business.YDMWorkflowBridge;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YDMWorkOrderToContainerMediator extends YFSMessageMediator {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(YDMWorkOrderToContainerMediator.class.getName());	

	public YDMWorkOrderToContainerMediator() {
		super();
	}

    /**
     * The container is resolved once, before the loop, and every transaction in the map from
     * getTransactionMap is offered the same container. A transaction whose listeners are on a
     * different pipeline is skipped with continue, so the remaining transactions are still
     * processed.
     */
    public void sendStatusChangeMessage(YFSContext oCtx, List colListeners, YFSWorkFlowMessageData oWFMessageData) {
        cat.debug("In Work Order To Container Status Listener: sendStatusChangeMessage");
        Map transactionMap = getTransactionMap(oCtx, colListeners);
        String sWorkOrderKey = YDMWorkflowBridge.getEntityKeyFromWorkFlowMessage(oCtx, oWFMessageData);
        YFS_Shipment_Container oShipmentContainer = getContainerForWorkOrder(oCtx, sWorkOrderKey);
        if (YFCObject.isVoid(oShipmentContainer)) {
            return;
        }
        for (Iterator i = transactionMap.entrySet().iterator(); i.hasNext();) {
            java.util.Map.Entry oTranEntry = (java.util.Map.Entry) i.next();
            String sTransactionId = (String) oTranEntry.getKey();
            List colTxnListeners = (List) oTranEntry.getValue();
            String sBaseDropStatus = null;
            // The drop status is looked up before the pipeline check, so it can be computed for a
            // transaction that is then skipped. When it stays null, the message goes out with no
            // base drop status.
            if (colTxnListeners.size() > 0) {
                sBaseDropStatus = getBaseDropStatusFromListener(oCtx, colTxnListeners, oWFMessageData);
            }
            if (!IsShipmentContainerForTransaction(oCtx, colTxnListeners, oShipmentContainer)) {
                continue;
            }
            sendMessageToShipmentContainer(oCtx, sTransactionId, oShipmentContainer, sBaseDropStatus);
        }

    }

    /**
     * The first message line's drop status is taken as the status being listened to, and the drop
     * status of the first listener listening to it is returned. For a line with status S and
     * listeners (listening T, drop A) then (listening S, drop B), the result is B. The result is
     * null when the line or its status is missing, or when no listener matches.
     */
    private String getBaseDropStatusFromListener(YFSContext oEnv, List colListeners, YFSWorkFlowMessageData oWFMessageData) {
        YFSWorkFlowMessageLine oWFMsgLine = (YFSWorkFlowMessageLine) oWFMessageData.getMessageLineList().get(0);
        if (oWFMsgLine == null) {
            return null;
        }
        String sListenedToStatus = oWFMsgLine.getDropStatus();
        if (YFCUtils.isVoid(sListenedToStatus)) {
            return null;
        }
        String sBaseDropStatus = null;
        for (Iterator i = colListeners.iterator(); i.hasNext();) {
            if (sBaseDropStatus != null) {
                break;
            }
            YFS_Pipeline_Listener oListener = (YFS_Pipeline_Listener) i.next();
            if (sListenedToStatus.equals(oListener.getListening_To_Status())) {
                sBaseDropStatus = oListener.getDrop_Status();
            }
        }
        return sBaseDropStatus;
    }

	/**
	 * The base transaction id is mapped to the transaction id used on the container's pipeline, so
	 * the container decides the target transaction. The base process type argument is not read.
	 */
	public void sendMessageToBaseTransaction(YFSContext oCtx, String sBaseProcessType, String sBaseTransactionId, YFSWorkFlowMessageData oWFMessageData) {
		cat.debug("In WorkOrder To ShipmentContainer Status Listener: sendMessageToBaseTransaction");
		String sWorkOrderKey = YDMWorkflowBridge.getEntityKeyFromWorkFlowMessage(oCtx, oWFMessageData);
		YFS_Shipment_Container oShipmentContainer = getContainerForWorkOrder(oCtx, sWorkOrderKey);
		if (YFCObject.isVoid(oShipmentContainer))
			return;
		String sTransactionId = YDMWorkflowBridge.getTransactionIdForBaseTransactionId(
			oCtx,
			oShipmentContainer.getPipeline_Key(),
			"",
			sBaseTransactionId);
		sendMessageToShipmentContainer(oCtx, sTransactionId, oShipmentContainer, null);
	}
	
	/**
	 * The caller's transaction id is used as is, with no pipeline lookup and no base drop status.
	 */
	public void sendMessageToTransaction(YFSContext oCtx, String sTransactionId, YFSWorkFlowMessageData oWFMessageData) {
		cat.debug("In WorkOrder To ShipmentContainer Status Listener: sendMessageToTransaction");
		String sWorkOrderKey = YDMWorkflowBridge.getEntityKeyFromWorkFlowMessage(oCtx, oWFMessageData);
		YFS_Shipment_Container oShipmentContainer = getContainerForWorkOrder(oCtx, sWorkOrderKey);
		if (YFCObject.isVoid(oShipmentContainer))
			return;
		sendMessageToShipmentContainer(oCtx, sTransactionId, oShipmentContainer, null);
	}

	 /**
	  * A work order with no LPN number never reaches a container. Otherwise the selectWithWhere
	  * result is returned as is, and the callers check it with isVoid.
	  */
	 private YFS_Shipment_Container getContainerForWorkOrder(YFSContext oCtx, String sWorkOrderKey) {
	        cat.debug("In Work Order To Container Status Listener: getContainerForWorkOrder");	
		YFS_Work_Order oWorkOrder = YFS_Work_OrderDBHome.getInstance().selectWithPK(oCtx, sWorkOrderKey);
		if(YFCObject.isVoid(oWorkOrder.getLPN_No()))
			return null;
		String sLPNNo = oWorkOrder.getLPN_No();
		String sLPNType = oWorkOrder.getLPN_Type();
		String sShipmentKey = oWorkOrder.getShipment_Key();
		PLTQueryBuilder builder = getShipmentContainerWhereClause(sLPNNo, sLPNType, sShipmentKey);
		YFS_Shipment_Container oShipmentContainer = YFS_Shipment_ContainerDBHome.getInstance().selectWithWhere(oCtx,builder);
		return oShipmentContainer;
	}

	/**
	 * The LPN number is matched against ContainerScm and the LPN type against ContainerType. A
	 * container therefore matches only when all three work order values agree with it.
	 */
	PLTQueryBuilder getShipmentContainerWhereClause(String sLPNNo, String sLPNType, String sShipmentKey) {
		YFCElement queryElem = YFCDocument.createDocument(YFS_Shipment_ContainerDBHome.getInstance().getXMLName()).getDocumentElement();
		queryElem.setAttribute("ContainerScm", sLPNNo);
		queryElem.setAttribute("ContainerType", sLPNType);
		queryElem.setAttribute("ShipmentKey", sShipmentKey);
		// only containers that are already on a pipeline
		queryElem.setAttribute("PipelineKeyQryType", "NOTVOID");
		PLTQueryBuilder builder = YFS_Shipment_ContainerDBHome.getInstance().getWhereClausePS(queryElem);
		builder.appendWhereByDefault();
		return builder;
	}	

	/**
	 * Returns true as soon as any listener shares the container's pipeline key. It returns false
	 * for an empty list or when no listener matches.
	 */
	private boolean IsShipmentContainerForTransaction(YFSContext oCtx, List colListeners, YFS_Shipment_Container oShipmentContainer) {
		cat.debug("In WorkOrder To ShipmentContainer Status Listener: IsShipmentContainerForTransaction");
		for (int j = 0; j < colListeners.size(); j++) {
			YFS_Pipeline_Listener oListener = (YFS_Pipeline_Listener) colListeners.get(j);
			if (YFCObject.equals(oListener.getPipeline_Key(), oShipmentContainer.getPipeline_Key()))
				return true;
		}
		return false;
	}

    /**
     * The base drop status is set only when it is non-void, so null and empty values both leave it
     * unset. A new consumer instance is created by reflection on every call, using the
     * transaction's agent Java class name.
     */
    private void sendMessageToShipmentContainer(YFSContext oCtx, String sTransactionId, YFS_Shipment_Container oShipmentContainer, String sBaseDropStatus) {
        cat.debug("In WorkOrder To ShipmentContainer Status Listener: sendMessageToShipmentContainer");
        YDMContainerMessageData oMessageData = new YDMContainerMessageData();
        oMessageData.setEntityKey(oShipmentContainer.getShipment_Container_Key());
        if (!YFCObject.isVoid(sBaseDropStatus))
            oMessageData.setBaseDropStatus(sBaseDropStatus);
        YFS_Transaction oTran = YFS_TransactionDBHome.getInstance().selectWithTranID(oCtx, sTransactionId);
        String sConsumerClass = oTran.getAgent_Java_Class();
        YFSMessageConsumer oConsumer;
        // Any failure in loading, creating or casting the class, or inside receiveMessage, is
        // rethrown wrapped in YFCException.
        try {
            oConsumer = (YFSMessageConsumer) Class.forName(sConsumerClass).newInstance();
            oConsumer.receiveMessage(oCtx, sTransactionId, oMessageData);
        } catch (Exception ex) {
            throw new YFCException(ex);
        }
    }

}
