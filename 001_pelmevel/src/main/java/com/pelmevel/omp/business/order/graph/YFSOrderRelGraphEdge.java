package com.pelmevel.omp.business.order.graph;

import com.pelmevel.shared.dbi.YFS_Order_Line_Relationship;
import com.pelmevel.ycp.solver.YCPGraphEdge;

/**
 * Edge between 2 orderline objects in the order graph.
 */

public class YFSOrderRelGraphEdge extends YCPGraphEdge {

	public YFSOrderRelGraphEdge(String name)
	{
		super (name);
	}

	private YFS_Order_Line_Relationship orderLineRelationship = null;


	/**
	 * Holds the relationship row this edge was built from; getAssociation returns it.
	 */
	public void setRelationShip(YFS_Order_Line_Relationship oOrderLineRel) {
		orderLineRelationship = oOrderLineRel;

	}

	/**
	 * Return the order line relationship
	 */
	public YFS_Order_Line_Relationship getAssociation() {
		return orderLineRelationship;
	}

}
