package com.pelmevel.ydm.business.shipment.graph;

import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ydm.business.YDMChangeShipmentImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
* Utility class for building the YDMShipmentGraph
*/
public class YDMShipmentGraphUtil {
	private static YFCLogCategory	_cat	= YFCLogCategory.instance(YDMShipmentGraphUtil.class.getName());

	/**
	* Given a YDMShipmentGraph and Shipment Lines, this method creates the
	* graph with nodes and edges.
	* 
	* @param oEnv
	*            : YFSContext object
	* @param oShipmentLineList
	*            : Shipment Lines corresponding to the document
	* @param oShipment
	*            : Current Shipment
	* @param oGraph
	*            : YDMShipmentGraph object
	*/
	public static YDMShipmentGraph getShipmentBundleGraph(
	    YFSContext oEnv,
	    java.util.List oShipmentLineList,
	    YFS_Shipment oShipment,
	    YDMShipmentGraph oGraph) {
		// Order matters: shipment-only nodes and edges are built first, then order-backed nodes
		// and edges; both edge passes walk every node and skip the other kind.
		oGraph.setShipment(oShipment);

		// Create Nodes - For shipment lines
		populateBundleNodes(oEnv, oShipmentLineList, oGraph);

		// Create Edges
		addEdges(oEnv, oGraph);

		// Create Nodes - For order bundle components
		populateBundleNodesForOrder(oEnv, oShipmentLineList, oGraph);

		// Create Edges
		addEdgesForOrder(oEnv, oGraph);

		return oGraph;
	}

	/*
	 * Iterate through the shipment lines that correspond to order lines and
	 * populate graph nodes for those.
	 */
	private static void populateBundleNodesForOrder(YFSContext oEnv, java.util.List oShipmentLineList, YDMShipmentGraph oGraph) {
		YDMShipmentGraphNode oNode = null;
		for (int i = 0; i < oShipmentLineList.size(); i++) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oShipmentLineList.get(i);

			// Only corresponding to order's shipment lines
			if (!oShipmentLine.isOrderAvailableOnSystem())
				continue;

			// A bundle parent order line may appear only once in the shipment; a second occurrence
			// raises YDM80_0006 with the kit code.
			if (oShipmentLine.isBundleParentLine()) {
				// Only one node is allowed per bundle parent order line
				oNode = (YDMShipmentGraphNode) oGraph.getNode(oShipmentLine);
				if (oNode != null) {
					// Error, as multiple lines for the same item cannot be
					// part of the same document
					Map oErrDtls = new HashMap();
					oErrDtls.put("KitCode", oNode.getShipmentLine().getKit_Code());
					(new YDMChangeShipmentImpl()).throwErrorForShipmentLine(oEnv, oNode.getShipmentLine(), "YDM80_0006", oErrDtls);
				}

				oNode = oGraph.newGraphNode();
				oNode.setName(YFS_Order_HeaderDBHome.getInstance().getXMLName() + oShipmentLine.getOrder_Line_Key());
				oNode.setShipmentLine(oShipmentLine);
				oNode.setShipment(oGraph.getShipment());
				// Parent nodes hold their own line in the list, though quantity and action methods
				// use the single line directly.
				oNode.addShipmentLine(oShipmentLine);
				oGraph.addNode(oNode);
			} else if (oShipmentLine.isBundleComponentLine()) {
				oNode = oGraph.getNode(oShipmentLine);

				// The first component line fixes the node's representative line; later lines for
				// the same order line are only added to its list.
				if (oNode == null) { // First shipment line for this order line
					oNode = oGraph.newGraphNode();
					oNode.setShipmentLine(oShipmentLine);
					oNode.setName(YFS_Order_HeaderDBHome.getInstance().getXMLName() + oShipmentLine.getOrder_Line_Key());
					oNode.setShipment(oGraph.getShipment());
					oGraph.addNode(oNode);
				}
				oNode.addShipmentLine(oShipmentLine);
			}
		}
	}

	/*
	 * Adding edges for shipment lines that correspond to order lines
	 */
	private static void addEdgesForOrder(YFSContext oEnv, YDMShipmentGraph oGraph) {
		YDMShipmentGraphEdge edge = null;
		Iterator oIter = oGraph.getNodes().iterator();
		while (oIter.hasNext()) {
			YDMShipmentGraphNode oChildNode = (YDMShipmentGraphNode) oIter.next();
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oChildNode.getShipmentLine();

			// Only corresponding to order's shipment lines
			if (!oShipmentLine.isOrderAvailableOnSystem())
				continue;

			// if no parent then continue
			if (YFCObject.isVoid(oShipmentLine.getParent_Shipment_Line_Key())) {
				// Without a stored parent, only a new line whose order line has a bundle parent
				// gets an edge.
				if (!oShipmentLine.isNewRecord() || YFCObject.isVoid(oShipmentLine.getOrderLine().getBundle_Parent_Order_Line_Key()))
					continue;
			}

			// Find the parent node of this line
			YDMShipmentGraphNode oParentNode = oGraph.getParentNode(oShipmentLine);
			String key = "";
			if (oShipmentLine.isNewRecord()) {
				key = oShipmentLine.getOrderLine().getBundle_Parent_Order_Line_Key();
			} else {
				key = oShipmentLine.getShipment().getShipmentLine(oShipmentLine.getParent_Shipment_Line_Key()).getOrder_Line_Key();
			}

			// set edge
			if (!YFCObject.isVoid(oParentNode)) {
				edge =
				    (YDMShipmentGraphEdge) oGraph.createEdge(
				        oParentNode,
				        oChildNode,
				        0,
				        false,
				        YFS_Order_HeaderDBHome.getInstance().getXMLName() + key + oShipmentLine.getOrder_Line_Key());
				// Both builders give parent-to-child bundle edges type 5.
				edge.setEdgeType(5);
			}
		}
	}

	/*
	 * Iterate through the shipment lines and populate graph nodes for those.
	 */
	private static void populateBundleNodes(YFSContext oEnv, java.util.List oShipmentLineList, YDMShipmentGraph oGraph) {
		YFS_Shipment_Line oShipmentLine = null;
		YDMShipmentGraphNode oNode = null;
		for (int i = 0; i < oShipmentLineList.size(); i++) {
			oShipmentLine = (YFS_Shipment_Line) oShipmentLineList.get(i);

			// Shipment Lines only
			if (oShipmentLine.isOrderAvailableOnSystem())
				continue;

			oNode = oGraph.newGraphNode();
			oNode.setName(YFS_ShipmentDBHome.getInstance().getXMLName() + oShipmentLine.getShipment_Line_Key());
			_cat.verbose("Adding line with key into graph: " + oNode.getName());
			oNode.setShipmentLine(oShipmentLine);
			oNode.setShipment(oGraph.getShipment());
			oNode.addShipmentLine(oShipmentLine);
			oGraph.addNode(oNode);
		}
	}

	/*
	 * Adding edges for shipment lines
	 */
	private static void addEdges(YFSContext oEnv, YDMShipmentGraph oGraph) {
		YDMShipmentGraphEdge edge = null;
		Iterator oIter = oGraph.getNodes().iterator();
		while (oIter.hasNext()) {
			YDMShipmentGraphNode oChildNode = (YDMShipmentGraphNode) oIter.next();
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oChildNode.getShipmentLine();

			// Shipment Lines only
			if (oShipmentLine.isOrderAvailableOnSystem())
				continue;

			// if no parent then continue
			if (YFCObject.isVoid(oShipmentLine.getParent_Shipment_Line_Key()))
				continue;

			// Find the parent node of this line
			_cat.verbose(
			    "Adding line key : " + oShipmentLine.getParent_Shipment_Line_Key() + " as parent of : " + oShipmentLine.getShipment_Line_Key()
			        + " into graph");
			// The parent node is not checked for null here, unlike the order-backed pass.
			YDMShipmentGraphNode oParentNode = oGraph.getParentNode(oShipmentLine);
			// set edge
			edge = (YDMShipmentGraphEdge) oGraph.createEdge(
			    oParentNode,
			    oChildNode,
			    0,
			    false,
			    YFS_ShipmentDBHome.getInstance().getXMLName() + oShipmentLine.getParent_Shipment_Line_Key()
			        + oShipmentLine.getShipment_Line_Key());
			edge.setEdgeType(5);

		}
	}
}
