package com.pelmevel.omp.business.order.graph;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.ycp.solver.YCPGraphNode;
import com.pelmevel.yfc.log.YFCLogCategory;

/**
 * Order line node in the Order Graph.
 */

public class YFSOrderRelGraphNode extends YCPGraphNode
{

	private YFSOrderRelGraphNode orderLineRelNode = null;
	private YFS_Order_Line orderLine = null;
	private YFS_Order_Header orderHeader = null;
	private String relationshipType = null;

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderRelGraphNode.class); //@@PMD::SUPPRESS::OMPCustomLogging


	/**
	 * Create a order line graph node
	 */
	public YFSOrderRelGraphNode() {

	}

	/**
	 * @return Returns the orderLine.
	 */
	public YFS_Order_Line getOrderLine() {
		return orderLine;
	}
	/**
	 * @param orderLine The orderLine to set.
	 */
	public void setOrderLine(YFS_Order_Line orderLine) {
		this.orderLine = orderLine;
	}

	/**
	 * @return Returns the orderHeader of the owning graph.
	 */
	public YFS_Order_Header getOrderHeader() {
		// Reads the header from the owning graph, not the value given to setOrderHeader, so it
		// needs the node added to a graph whose header is set.
		return ((YFSOrderRelGraph)getGraph()).getOrderHeader();
	}
	/**
	 * @param orderHeader The orderHeader to set.
	 */
	public void setOrderHeader(YFS_Order_Header orderHeader) {
		this.orderHeader = orderHeader;
	}

	public String getRelationshipType() {
		return relationshipType;
	}

	public void setRelationshipType(String relationshipType) {
		this.relationshipType = relationshipType;
	}

	/**
	 * Shows the line key and relationship type, the same two parts that make up the node name;
	 * throws if no order line is set.
	 */
	@Override
	public String toString(){

		return orderLine.getOrder_Line_Key() + "||" + getRelationshipType();

	}

}
