/*
 * Turns the lines of a workflow message into order message lines collected in one map. For each
 * line it reads the line's key map and looks up the order line with the inherited getOrderLine.
 * When that order line exists, it copies the line's statuses, quantity, nodes, tags, dates and
 * reason codes into a new YFSOrderMessageLine. It then passes that line and the shared map to
 * addLineToOrderMessage. One static instance, returned by getInstance, serves all callers.
 */
package com.pelmevel.omp.business.order.wf;

import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.omp.wf.YFSOrderMessageLine;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.ycp.wf.server.YFSMessageMediator;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;

import java.util.HashMap;
import java.util.Map;

public class YFSOrderToOrderMediator extends YFSOrderMessageMediator {

	/**
	 * Static, so every caller of getInstance sees the same mediator until setInstance replaces it.
	 */
	private static YFSMessageMediator instance = new YFSOrderToOrderMediator();

	public YFSMessageMediator getInstance() {
		return instance;
	}

	public void setInstance(YFSMessageMediator oObj) {
		instance = oObj;
	}

	/**
	 * Returns whatever map addLineToOrderMessage builds; if no line resolves to an order line, the
	 * map comes back empty.
	 */
	@Override
	public Map getMessageLines(YFSContext oEnv, YFSWorkFlowMessageData oWFMessageData) {
		Map orderMap = new HashMap();
		String sOrderHeaderKey = null;
		String sOrderLineKey = null;
		YFSWorkFlowMessageLine oStruct = null;
		YFS_Order_Line oOrderLine = null;
		Map keyMap = null;
		for (int i = 0; i < oWFMessageData.getMessageLineList().size(); i++) {
			oStruct = (YFSWorkFlowMessageLine) oWFMessageData.getMessageLineList().get(i);

			keyMap = oStruct.getKeyMap();
			// The header and line keys are set only when present, so a key map lacking them keeps
			// the values read from an earlier message line.
			if (keyMap.containsKey("OrderHeaderKey")) {
				sOrderHeaderKey = (String) keyMap.get("OrderHeaderKey");
			}
			if (keyMap.containsKey("OrderLineKey")) {
				sOrderLineKey = (String) keyMap.get("OrderLineKey");
			}
			// The lookup takes the raw OrderLineKey from this key map, which may be null, instead
			// of the carried-over sOrderLineKey.
			oOrderLine = this.getOrderLine(oEnv, (String) keyMap.get("OrderLineKey"), sOrderHeaderKey);
			//if we got a listening line fill out the details and add it to the map
			if (oOrderLine != null) {
				YFSOrderMessageLine listeningOrderDetail = new YFSOrderMessageLine();

				listeningOrderDetail.setOrderHeaderKey(sOrderHeaderKey);
				listeningOrderDetail.setOrderLineKey(sOrderLineKey);

				listeningOrderDetail.setListenedToStatus(oStruct.getDropStatus());
				listeningOrderDetail.setListenedFromStatus(oStruct.getFromStatus());
				listeningOrderDetail.setValidateChainedLine(false);

				// The value must be present and not void, because toString on a missing value
				// would throw.
				if (keyMap.containsKey("ToReceivingNode") && !YFCCommon.isVoid(keyMap.get("ToReceivingNode"))) {
					listeningOrderDetail.setToReceivingNode(keyMap.get("ToReceivingNode").toString());
				}
				listeningOrderDetail.setOrderReleaseKey((String) keyMap.get("OrderReleaseKey"));
				listeningOrderDetail.setFromTagNo((String) keyMap.get("TagNumber"));
				listeningOrderDetail.setExactMatchFromTagNo((String) keyMap.get("ExactMatchFromTagNo"));
				// Key map dates are YFCDate objects, and the message line stores their YTimestamp
				// form.
				if (!YFCCommon.isVoid((YFCDate) keyMap.get("ShipByDate"))) {
					listeningOrderDetail.setFromShipByDate(((YFCDate) keyMap.get("ShipByDate")).getYTimestamp());
				}
				listeningOrderDetail.setFromItemId((String) keyMap.get("ItemID"));
				listeningOrderDetail.setFromUom((String) keyMap.get("UnitOfMeasure"));
				// The same ItemID and UnitOfMeasure fill both the from and the to fields.
				listeningOrderDetail.setToItemId((String) keyMap.get("ItemID"));
				listeningOrderDetail.setToUom((String) keyMap.get("UnitOfMeasure"));
				listeningOrderDetail.setFromDispositionCode((String) keyMap.get("DispositionCode"));
				listeningOrderDetail.setToTagNo((String) keyMap.get("ToTagNumber"));
				if (!YFCCommon.isVoid((YFCDate) keyMap.get("ToShipByDate"))) {
					listeningOrderDetail.setToShipByDate(((YFCDate) keyMap.get("ToShipByDate")).getYTimestamp());
				}
				listeningOrderDetail.setToDispositionCode((String) keyMap.get("ToDispositionCode"));
				// The From expected ship and delivery dates in the key map fill the To fields of
				// the message line.
				if (!YFCCommon.isVoid((YTimestamp) keyMap.get("FromExpectedShipDate"))) {
					listeningOrderDetail.setToExpectedShipDate(((YTimestamp) keyMap.get("FromExpectedShipDate")).getYTimestamp());
				}
				if (!YFCCommon.isVoid((YTimestamp) keyMap.get("FromExpectedDeliveryDate"))) {
					listeningOrderDetail.setToExpectedDeliveryDate(((YTimestamp) keyMap.get("FromExpectedDeliveryDate")).getYTimestamp());
				}
				listeningOrderDetail.setBaseDropStatus((String) keyMap.get("BaseDropStatus"));
				// Ship node and procure-from node are copied only when BaseDropStatus is exactly
				// "1300".
				if (YFCCommon.equals("1300", (String) keyMap.get("BaseDropStatus"))) {
					listeningOrderDetail.setToShipNode((String) keyMap.get("ShipNode"));
					listeningOrderDetail.setToProcureFromNode((String) keyMap.get("ProcureFromNode"));
				}
				
				// For "9000", the line is flagged to remove quantity, and the transaction id is
				// set on the order reached through the looked-up order line.
				if (YFCCommon.equals("9000", keyMap.get("BaseDropStatus"))) {
					listeningOrderDetail.setRemoveQtyFlag(true);
					oOrderLine.getOrder().setTransactionId((String)keyMap.get("TransactionId"));
				}
				
				listeningOrderDetail.setQuantity(oStruct.getQuantity());
				
				if(!YFCCommon.isVoid(keyMap.get("ModificationReasonCode"))) {
					listeningOrderDetail.setModReasonCode(keyMap.get("ModificationReasonCode").toString());				
				} 
				if(!YFCCommon.isVoid(keyMap.get("ModificationReasonText"))) {
					listeningOrderDetail.setModReasonText(keyMap.get("ModificationReasonText").toString());					
				} 
					
				// Only lines whose order line was found reach the map.
				this.addLineToOrderMessage(orderMap, listeningOrderDetail);
			}
		}
		return orderMap;
	}
}
