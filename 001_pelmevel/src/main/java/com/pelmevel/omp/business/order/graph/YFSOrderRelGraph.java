package com.pelmevel.omp.business.order.graph;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.ycp.solver.YCPGraph;
import com.pelmevel.ycp.solver.YCPGraphEdge;

/**
 * Order relationship graph object
 */

public class YFSOrderRelGraph extends YCPGraph {


	private YFS_Order_Header orderHeader = null;

	/**
	 * Creates a relationship graph edge
	 */
	public YCPGraphEdge newGraphEdge(String name) {
		return new YFSOrderRelGraphEdge(name);
	}

	/**
	 * Creates a relationship graph node
	 */
	public YFSOrderRelGraphNode newGraphNode() {
		return new YFSOrderRelGraphNode();
	}
	/**
	 * @return Returns the orderHeader.
	 */
	public YFS_Order_Header getOrderHeader() {
		return orderHeader;
	}
	/**
	 * @param orderHeader The orderHeader to set.
	 */
	public void setOrderHeader(YFS_Order_Header orderHeader) {
		this.orderHeader = orderHeader;
	}


}
