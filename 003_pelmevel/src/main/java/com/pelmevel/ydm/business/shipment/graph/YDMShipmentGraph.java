package com.pelmevel.ydm.business.shipment.graph;

import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.solver.YCPGraph;
import com.pelmevel.ycp.solver.YCPGraphEdge;
import com.pelmevel.ydm.business.YDMWorkflowBridge;

import java.util.HashMap;
import java.util.Map;

/**
* Extend Graph to hold some more information for shipment processing
*/
public class YDMShipmentGraph extends YCPGraph {
	/**
	 * Held for the whole build; getPickUpStatus reads its DB context and document type, so it must
	 * be set before any pickup status lookup.
	 */
	private YFS_Shipment		oShipment			= null;
	private boolean				bIsShipOrder		= false;
	/**
	 * Pickup statuses cached per order header key for the life of this graph; a repeat lookup for
	 * the same order never goes back to the status manager.
	 */
	Map							oPickUpStatusMap	= new HashMap();

	/**
	* Sets the shipment being worked upon
	*/
	public void setShipment(YFS_Shipment oShipment) {
		this.oShipment = oShipment;
	}

	/**
	* Gets the shipment being worked upon
	*/
	public YFS_Shipment getShipment() {
		return this.oShipment;
	}

	/**
	* This method creates a new YCPGraphEdge
	* 
	* @param sName
	* 			: Name of the edge to be created
	*/
	public YCPGraphEdge newGraphEdge(String sName) {
		// Overridden so every edge the base graph creates is a YDMShipmentGraphEdge, which the
		// builder casts to without a check.
		return new YDMShipmentGraphEdge(sName);
	}

	/**
	* This method creates a new YCPGraphNode
	*/
	public YDMShipmentGraphNode newGraphNode() {
		// Narrowed return type lets callers use the shipment-specific node without casting.
		return new YDMShipmentGraphNode();
	}

	/**
	* Sets the type of transaction - ship order or shipment
	* 
	* @param bIsShipOrder
	* 			: true when doing ship order
	*/
	public void setShipOrderTransaction(boolean bIsShipOrder) {
		this.bIsShipOrder = bIsShipOrder;
	}

	/**
	* Returns true if ship order is being done. False otherwise
	*/
	public boolean isShipOrderTransaction() {
		return this.bIsShipOrder;
	}

	/**
	* Given an order header key, this method returns the pick up order release
	* statuses for the order, cached per order
	* 
	* @param sOrderHeaderKey
	* 			: Order header key of the Order that is being processed
	*/
	public java.util.List getPickUpStatus(String sOrderHeaderKey) {
		if (oPickUpStatusMap.containsKey(sOrderHeaderKey))
			return (java.util.List) oPickUpStatusMap.get(sOrderHeaderKey);

		// The base transaction depends on the flag, so it should be set before the first lookup;
		// an order already cached keeps the statuses fetched under the earlier setting.
		String sBaseTransactionId = "INCLUDE_SHIPMENT";
		if (isShipOrderTransaction())
			sBaseTransactionId = "SHIP_ORDER";

		YFSContext oEnv = (YFSContext) oShipment.getDBContext();
		String sTransactionId =
		    YDMWorkflowBridge.getTransactionIdForDocumentType(oEnv, oShipment.getDocument_Type(), "ORDER_FULFILLMENT", sBaseTransactionId);

		// Passed in as an output collection for the call; its contents are not read here.
		java.util.List colPipeline = new java.util.ArrayList();
		java.util.List oORSList =
		    OMPFactory.getInstance().getStatusManager().getPickupStatus(
		        oEnv,
		        sOrderHeaderKey,
		        null,
		        null,
		        null,
		        "ORDER",
		        null,
		        sTransactionId,
		        colPipeline);
		// An empty or null result is cached too, so the order is not looked up again.
		oPickUpStatusMap.put(sOrderHeaderKey, oORSList);
		return oORSList;
	}

	/**
	* Gets the graph node for a shipment line
	* 
	* @param oShipmentLine
	* 			: Shipment line being searched for
	*/
	public YDMShipmentGraphNode getNode(YFS_Shipment_Line oShipmentLine) {
		// Node names are the XML name of the owning table plus the key: order-backed lines are
		// keyed by order line, so several shipment lines for one order line share a node; other
		// lines get one node each.
		if (oShipmentLine.isOrderAvailableOnSystem())
			return (YDMShipmentGraphNode) getNode(YFS_Order_HeaderDBHome.getInstance().getXMLName() + oShipmentLine.getOrder_Line_Key());
		return (YDMShipmentGraphNode) getNode(YFS_ShipmentDBHome.getInstance().getXMLName() + oShipmentLine.getShipment_Line_Key());
	}

	/**
	* Gets the parent graph node for a child shipment line
	* 
	* @param oShipmentLine
	* 			: Child shipment line
	*/
	public YDMShipmentGraphNode getParentNode(YFS_Shipment_Line oShipmentLine) {
		if (oShipmentLine.isOrderAvailableOnSystem()) {
			String key = "";
			// A new line has no stored parent shipment line key yet, so the parent is found
			// through the order line's bundle parent; an existing line goes through its parent
			// shipment line to reach the same order line key.
			if (oShipmentLine.isNewRecord()) {
				key = oShipmentLine.getOrderLine().getBundle_Parent_Order_Line_Key();
			} else {
				key = oShipmentLine.getShipment().getShipmentLine(oShipmentLine.getParent_Shipment_Line_Key()).getOrder_Line_Key();
			}
			return (YDMShipmentGraphNode) getNode(YFS_Order_HeaderDBHome.getInstance().getXMLName() + key);
		}
		return (YDMShipmentGraphNode) getNode(YFS_ShipmentDBHome.getInstance().getXMLName() + oShipmentLine.getParent_Shipment_Line_Key());
	}
}
