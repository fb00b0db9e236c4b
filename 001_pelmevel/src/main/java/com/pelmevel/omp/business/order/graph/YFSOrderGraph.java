package com.pelmevel.omp.business.order.graph;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.ycp.solver.YCPGraph;
import com.pelmevel.ycp.solver.YCPGraphEdge;

/**
 * A YCPGraph extension to handle Order Graph related data and functions
 *
 */
public class YFSOrderGraph extends YCPGraph{

	private YFS_Order_Header orderHeader = null;	
	
	public YCPGraphEdge newGraphEdge(String name) {
		
		return new YFSOrderGraphEdge(name);
		
	}	
	
	/**
	 * The return type is narrowed so callers get an order node without a cast.
	 */
	public YFSOrderGraphNode newGraphNode() {
		
		return new YFSOrderGraphNode();
		
	}

	/**
	 * @return the orderHeader
	 */
	public YFS_Order_Header getOrderHeader() {
		return orderHeader;
	}

	/**
	 * @param orderHeader the orderHeader to set
	 */
	public void setOrderHeader(YFS_Order_Header orderHeader) {
		this.orderHeader = orderHeader;
	}

	
}
