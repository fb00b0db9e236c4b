/*
 * Builds solver graphs over an order's lines: a line graph whose nodes are order lines and a
 * relationship graph whose nodes are pairs of line and relationship type. For the line graph,
 * nodes are created for the passed lines first, and then edges are drawn from dependencies, bundle
 * parents, product-service associations and delivery lines already on work orders. The line graph
 * can then be filled with quantities, dates and release statuses and analyzed. The relationship
 * graph is built from the header's line relationship list, and the same edge name is refused a
 * second time. No state is kept between calls; each graph passed in is filled in place and
 * returned.
 */
package com.pelmevel.omp.business.order.graph;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Relationship;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Prod_Del;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.solver.YCPGraphEdge;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Static helper with no instance state; every method works on the graph object passed in.
 */
public class YFSOrderGraphUtil
{

	/**
	 * Used only for debug tracing while line nodes are created.
	 */
	private static YFCLogCategory cat = YFCLogCategory
	.instance(YFSOrderGraphUtil.class); //@@PMD::SUPPRESS::OMPCustomLogging


	/**
	 * Method to create order line graph from list of order lines
	 */
	public static YFSOrderGraph getOrderGraph(YFSContext oEnv, List colLines,
			YFS_Order_Header oOrderHeader, YFSOrderGraph graph,
			List validStatusCollection, boolean bAnalyze) throws YFCException
	{

		// Nodes and edges must exist before the header is attached and before node data is filled,
		// since filling and analysis walk the graph's nodes.
		populateNodesInOrderLineGraph(oEnv, colLines, oOrderHeader, graph);

		graph.setOrderHeader(oOrderHeader);

		// Node data is filled when statuses are supplied or when analysis is requested, so
		// analysis always runs on filled nodes even with a null status list.
		if ((validStatusCollection != null) || bAnalyze)
		{
			fillNodeData(graph, validStatusCollection);
		}

		if (bAnalyze)
		{
			YFSOrderAnalyzeGraph.analyze(graph);
		}

		return graph;

	}

	/**
	 * Unlike getOrderGraph, no node data is filled and no analysis is run for the relationship
	 * graph.
	 */
	public static YFSOrderRelGraph getOrderRelGraph(YFSContext oEnv,
			List colLines, YFS_Order_Header oOrderHeader,
			YFSOrderRelGraph graph) throws YFCException
	{

		populateNodesInOrderRelLineGraph(oEnv, colLines, oOrderHeader, graph);

		graph.setOrderHeader(oOrderHeader);

		return graph;

	}

	private static void populateNodesInOrderRelLineGraph(YFSContext oEnv,
			List colLines, YFS_Order_Header oOrderHeader,
			YFSOrderRelGraph graph)
	{
		YFSOrderRelGraphNode oNode = null;
		// Only the header's relationship records drive this graph; lines in colLines that appear
		// in no relationship get no node.
		List oList = oOrderHeader.getOrderLineRelationshipList();
		if (oList.size() > 0)
		{

			Iterator itr = oList.iterator();

			while (itr.hasNext())
			{
				YFS_Order_Line_Relationship oOrderLineRel = (YFS_Order_Line_Relationship) itr.next();

				for (int i = 0; i < colLines.size(); i++)
				{

					YFS_Order_Line oOrderLine = (YFS_Order_Line) colLines.get(i);

					// A line matches a relationship record when it is either its parent or its
					// child, so each pass over colLines checks both ends.
					if ((YFCCommon.equals(oOrderLine.getOrder_Line_Key(), oOrderLineRel.getParent_Order_Line_Key())) || (YFCCommon.equals(oOrderLine.getOrder_Line_Key(), oOrderLineRel.getChild_Order_Line_Key())))
					{

						// A line in several relationships of the same type would otherwise get
						// duplicate nodes; the name is line key plus relationship type, so line L1
						// in types A and B yields two nodes, L1A and L1B.
						if (graph.getNode(oOrderLine.getOrder_Line_Key()
								+ oOrderLineRel.getRelationship_Type()) == null)
						{
							oNode = (YFSOrderRelGraphNode) graph.newGraphNode();
							oNode.setName(oOrderLine.getOrder_Line_Key()
									+ oOrderLineRel.getRelationship_Type());
							oNode.setRelationshipType(oOrderLineRel.getRelationship_Type());
							oNode.setOrderLine(oOrderLine);
							oNode.setOrderHeader(oOrderHeader);
							graph.addNode(oNode);
						}
					}
				}
			}
		}

		// Second pass, after all nodes exist, links parent to child within the same relationship
		// type by looking up the composite node names.
		YFSOrderRelGraphNode oParentNode = null;
		YFSOrderRelGraphNode oChildNode = null;

		if (oList.size() > 0)
		{

			Iterator itr = oList.iterator();

			while (itr.hasNext())
			{
				YFS_Order_Line_Relationship oOrderLineRel = (YFS_Order_Line_Relationship) itr.next();

				oParentNode = (YFSOrderRelGraphNode) graph.getNode(oOrderLineRel.getParent_Order_Line_Key()
						+ oOrderLineRel.getRelationship_Type());
				oChildNode = (YFSOrderRelGraphNode) graph.getNode(oOrderLineRel.getChild_Order_Line_Key()
						+ oOrderLineRel.getRelationship_Type());

				Collection edges = graph.getEdges();

				// Checked before each createEdge so a repeated relationship record stops the build
				// with an exception instead of adding a second edge.
				validateBeforeCreateEdge(edges, oOrderLineRel);

				YFSOrderRelGraphEdge edge = (YFSOrderRelGraphEdge) graph.createEdge(oParentNode,
						oChildNode, 0, false, oOrderLineRel.getParent_Order_Line_Key()
								+ oOrderLineRel.getRelationship_Type()
								+ oOrderLineRel.getChild_Order_Line_Key());
				edge.setRelationShip(oOrderLineRel);
				// Every relationship edge is tagged with type 6 and is not bidirectional.
				edge.setEdgeType(6);

			}
		}
	}

	private static void validateBeforeCreateEdge(Collection edges,
			YFS_Order_Line_Relationship oOrderLineRel)
	{

		for (Iterator iter = edges.iterator(); iter.hasNext();)
		{
			YCPGraphEdge edge = (YCPGraphEdge) iter.next();

			// The edge name compared here is built exactly as in the createEdge call: parent key,
			// relationship type, child key concatenated with no separator.
			if (YFCCommon.equals(edge.getName(),
					oOrderLineRel.getParent_Order_Line_Key()
						+ oOrderLineRel.getRelationship_Type()
						+ oOrderLineRel.getChild_Order_Line_Key()))
			{
				// The exception carries the parent key, child key and relationship type so the
				// duplicate can be identified.
				YFCException ex = new YFCException("OMP79_0026");
				ex.setAttribute("ParentOrderLineKey",
						oOrderLineRel.getParent_Order_Line_Key());
				ex.setAttribute("ChildOrderLineKey",
						oOrderLineRel.getChild_Order_Line_Key());
				ex.setAttribute("RelationshipType",
						oOrderLineRel.getRelationship_Type());
				throw ex;
			}

		}

	}

	/**
	 * Method to create graph nodes from the order line collection passed in
	 */
	public static YFSOrderGraph populateNodesInOrderLineGraph(YFSContext oEnv,
			List colLines, YFS_Order_Header oOrderHeader, YFSOrderGraph graph)
			throws YFCException
	{
		// Schedules are pushed to the lines before any node reads line data, so nodes see the
		// lines' current schedules.
		YFSOrderGraphNode oNode = null;

		// push the schedules to the order lines
		oOrderHeader.pushSchedulesToOrderLine(oEnv);
		// Create nodes for all the orderlines passed in. If we pass in only a
		// single orderline then the
		// graph will have only that

		for (int i = 0; i < colLines.size(); i++)
		{

			YFS_Order_Line oOrderLine = (YFS_Order_Line) colLines.get(i);
			if (cat.isDebugEnabled())
			{
				cat.debug("Creating graph for line "
						+ oOrderLine.getOrder_Line_Key());
			}

			// First pass gives every line a node named by its line key; the second pass relies on
			// these names to find both ends of each edge.
			oNode = (YFSOrderGraphNode) graph.newGraphNode();

			oNode.setName(oOrderLine.getOrder_Line_Key());
			oNode.setOrderLine(oOrderLine);
			oNode.setOrderHeader(oOrderHeader);
			graph.addNode(oNode);
		}

		// Now create dependents and composite edges
		YFSOrderGraphNode oParentNode = null;

		for (int i = 0; i < colLines.size(); i++)
		{

			YFS_Order_Line oOrderLine = (YFS_Order_Line) colLines.get(i);
			oNode = (YFSOrderGraphNode) graph.getNode(oOrderLine.getOrder_Line_Key());

			// If Dependent on other line
			if (!YFCUtils.isVoid(oOrderLine.getDependent_On_Line_Key()))
			{
				// Since the graph is referenced always from the perspective of
				// the order line
				// Dependency should be interpreted considering all fulfiller
				// lines as parent nodes
				oParentNode = (YFSOrderGraphNode) graph.getNode(oOrderLine.getDependent_On_Line_Key());
				// Dependency edge runs from the line depended on to the dependent line, is created
				// bidirectional and gets type 1; its name is the two keys joined.
				YFSOrderGraphEdge edge = (YFSOrderGraphEdge) graph.createEdge(oParentNode, oNode, 0, true, oOrderLine.getDependent_On_Line_Key()
						+ oOrderLine.getOrder_Line_Key()); // forward ref is
														// true
				edge.setEdgeType(1);
			}
			// If has a parent order line
			if (!YFCUtils.isVoid(oOrderLine.getBundle_Parent_Order_Line_Key()))
			{
				oParentNode = (YFSOrderGraphNode) graph.getNode(oOrderLine.getBundle_Parent_Order_Line_Key());
				// Bundle edge runs from the bundle parent to the component line, one way, with
				// type 5.
				YFSOrderGraphEdge edge = (YFSOrderGraphEdge) graph.createEdge(oParentNode, oNode, 0, false, oOrderLine.getBundle_Parent_Order_Line_Key()
						+ oOrderLine.getOrder_Line_Key());
				edge.setEdgeType(5);

			}
			// Product-Service Association (excluding product lines and
			// delivery service lines already on a work order)
			if (!oOrderLine.getItem_Group_Code().equals("PROD")
					&& !(oNode.isDeliveryServiceLine() && oNode.getCurrentWorkOrder() != null))
			{
				YFS_Order_Prod_Ser_Assoc oProdSerAssc = null;
				YFSOrderGraphNode oChildNode = null;

				// A null association list is tolerated by the loop condition and simply produces
				// no edges.
				List col = oOrderLine.getProductLineAssociationList();

				for (int j = 0; col != null && j < col.size(); j++)
				{
					oProdSerAssc = (YFS_Order_Prod_Ser_Assoc) col.get(j);
					boolean bidirectional = false;
					int edgeType = 3;
					double offset = oProdSerAssc.getService_Time_Offset();


					// For a delivery line the service line is the parent and the product line the
					// child, with offset forced to zero, a bidirectional edge of type 2, and the
					// child remembers the service node it is delivered by.
					if (oOrderLine.getItem_Group_Code().equals("DS"))
					{
						// if this is a delivery line link it to the service
						// line for which it works

						oParentNode = (YFSOrderGraphNode) graph.getNode(oProdSerAssc.getService_Line_Key());
						oChildNode = (YFSOrderGraphNode) graph.getNode(oProdSerAssc.getProduct_Line_Key());

						// do not link up delivery lines referring to frozen delivery item.
						if (oChildNode == null || oChildNode.getCurrentWorkOrder() != null)
							continue;

						edgeType = 2;
						bidirectional = true;

						oChildNode.setSrvcNodeUsedForDelivery(oParentNode);
						offset = 0;
					}
					else
					{
						// Associations whose service and product lines sit on the same non-empty
						// current work order are skipped, since both are already tied by that work
						// order.
						if ((YFCCommon.equals(oProdSerAssc.getServiceLine().getCurrent_Work_Order_Key(), oProdSerAssc.getProductLine().getCurrent_Work_Order_Key()))
							&& !YFCCommon.isVoid(oProdSerAssc.getServiceLine().getCurrent_Work_Order_Key()))
						{
							continue;
						}

						// The sign of the offset picks the direction: for -2 the service line is
						// parent and the product child with weight 2; for 3 the product is parent
						// and the service child with weight 3; for 0 the product is parent with
						// weight 0.
						if (oProdSerAssc.getService_Time_Offset() < 0)
						{
							// if the offset is negative, then product must be
							// started early(negative edge)
							oParentNode = (YFSOrderGraphNode) graph.getNode(oProdSerAssc.getService_Line_Key());
							oChildNode = (YFSOrderGraphNode) graph.getNode(oProdSerAssc.getProduct_Line_Key());
							offset = -offset;

						}
						else if (oProdSerAssc.getService_Time_Offset() > 0)
						{
							// if the offset is positive, then service must be
							// done before the product start(positive edge)
							oChildNode = (YFSOrderGraphNode) graph.getNode(oProdSerAssc.getService_Line_Key());
							oParentNode = (YFSOrderGraphNode) graph.getNode(oProdSerAssc.getProduct_Line_Key());

						}
						else
						{
							// if the offset is zero, then product and service
							// must be coordinated
							oChildNode = (YFSOrderGraphNode) graph.getNode(oProdSerAssc.getService_Line_Key());
							oParentNode = (YFSOrderGraphNode) graph.getNode(oProdSerAssc.getProduct_Line_Key());

						}
					}


					// Non-delivery association edges keep the default type 3 and one-way
					// direction; the edge is named by the association key.
					YFSOrderGraphEdge edge = (YFSOrderGraphEdge) graph.createEdge(oParentNode, oChildNode, offset, bidirectional, oProdSerAssc.getOrder_Prod_Ser_Assoc_Key());

					edge.setAssociation(oProdSerAssc);
					edge.setEdgeType(edgeType);

				}
			}
		}

		// Work orders are gathered from all lines on the header, not just colLines, so delivery
		// links can reach lines frozen on earlier work orders.
		Set workOrders = getCurrentWorkOrderList(oEnv, oOrderHeader);

		// Link up previously frozen delivery lines to the service line
		if ((workOrders != null) && (workOrders.size() > 0))
		{

			Iterator itrWorkOrders = workOrders.iterator();
			YFS_Work_Order wo;

			while (itrWorkOrders.hasNext())
			{
				wo = (YFS_Work_Order) itrWorkOrders.next();
				// Work orders without product delivery entries or without a primary service line
				// have nothing to link and are skipped.
				if ((wo.getWorkOrderProdDelList().size() == 0)
						|| YFCCommon.isVoid(wo.getPrimaryServiceLineKey()))
					continue;
				String lineKey =wo.getPrimaryServiceLineKey();
				// The service node is looked up first by the plain primary service line key and
				// then by the key resolved for this order header; if neither is in the graph the
				// work order is skipped.
				oParentNode = (YFSOrderGraphNode) graph.getNode(lineKey);
				if (oParentNode == null)
					oParentNode = (YFSOrderGraphNode) graph.getNode(wo.getPrimaryServiceLineKey(oOrderHeader.getOrder_Header_Key()));
				if (oParentNode == null)
					continue;

				List oWorkOrderProdDelList = wo.getWorkOrderProdDelList(oOrderHeader.getOrder_Header_Key());
				for (int j = 0; j < oWorkOrderProdDelList.size(); j++)
				{
					String productLineKey = ((YFS_Work_Order_Prod_Del) oWorkOrderProdDelList.get(j)).getOrder_Line_Key();

					YFSOrderGraphNode oChildNode = (YFSOrderGraphNode) graph.getNode(productLineKey);

					// Only product lines present in the graph and already on a work order are
					// linked here; other delivery lines were handled through associations above.
					if (oChildNode == null || YFCCommon.isVoid(oChildNode.getOrderLine().getCurrent_Work_Order_Key()))
						continue;

					boolean bidirectional = true;
					int edgeType = 2;
					double offset = 0;

					oChildNode.setSrvcNodeUsedForDelivery(oParentNode);

					{
						// The edge name joins work order key and product line key with "::",
						// keeping it distinct from association-keyed edge names.
						String key = wo.getWork_Order_Key() + "::" + productLineKey;
						YFSOrderGraphEdge edge = (YFSOrderGraphEdge) graph.createEdge(oParentNode, oChildNode, 0, true, key);
						edge.setEdgeType(edgeType);
					}
				}

			}
		}


		return graph;
	}

	private static Set getCurrentWorkOrderList(YFSContext oEnv,
			YFS_Order_Header oOrderHeader)
	{
		// Returns an empty set, never null, when no line has a current work order; each work order
		// is read through the shared cache.
		Set colWorkOrders = new HashSet();
		List colLines = oOrderHeader.getOrderLineList();
		if (colLines != null && colLines.size() > 0)
		{
			Iterator itrLines = colLines.iterator();
			YFS_Order_Line oLine;
			while (itrLines.hasNext())
			{
				oLine = (YFS_Order_Line) itrLines.next();
				if (!YFCCommon.isVoid(oLine.getCurrent_Work_Order_Key()))
				{
					YFS_Work_Order oWorkOrder;
					oWorkOrder = VASFactory
							.getInstance().getCache(oEnv)
							.getWorkOrder(oEnv, oLine.getCurrent_Work_Order_Key(), true);
					colWorkOrders.add(oWorkOrder);
				}

			}
		}
		return colWorkOrders;
	}

	/**
	 * Fill qty and schedule dates to nodes from services like availability,
	 * scheduling etc
	 */
	private static void fillNodeData(YFSOrderGraph graph, List colAllValidStatus)
	{
		// Delivery service nodes are held back so they are filled only after every other node has
		// its quantity and dates.
		List dsNodes = new ArrayList();
		Iterator i = graph.getNodes().iterator();

		while (i.hasNext())
		{
			YFSOrderGraphNode node = (YFSOrderGraphNode) i.next();

			// delivery services are fired up later
			if (YFCCommon.equals(node.getItemGroupCode(), "DS"))
			{
				dsNodes.add(node);
				continue;
			}

			node.fillNodeQtyAndDate();

			List nodeStatus = null;
			if (colAllValidStatus != null)
			{
				// Statuses are narrowed to this node's line; the filter returns an empty list, not
				// null, so any non-null input leads to the update call below.
				nodeStatus = getFilteredStatusForLine(colAllValidStatus, node.getOrderLine()
						.getOrder_Line_Key());
			}

			// Update valid status and update available quantity
			// to node
			if (nodeStatus != null)
				node.setValidStatusUpdatingAvailableQty(nodeStatus);

		}

		//second pass to update delivery services
		for (int j = 0; j < dsNodes.size(); j++)
		{
			YFSOrderGraphNode node = (YFSOrderGraphNode) dsNodes.get(j);
			node.fillNodeQtyAndDate();

		}



	}

	/**
	 * Get filtered status records
	 */
	private static List getFilteredStatusForLine(List colIn,
			String sOrderLineKey)
	{
		// Linear scan that keeps input order; a null line key on either side is compared through
		// YFCUtils.equals.
		List colOut = new ArrayList();

		for (int i = 0; i < colIn.size(); i++)
		{
			YFS_Order_Release_Status oInRec = (YFS_Order_Release_Status) colIn.get(i);

			if (YFCUtils.equals(oInRec.getOrder_Line_Key(), sOrderLineKey))
			{
				colOut.add(oInRec);
			}
		}

		return colOut;

	}


}
