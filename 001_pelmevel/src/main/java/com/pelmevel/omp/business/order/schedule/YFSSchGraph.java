package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.omp.business.order.graph.YFSOrderGraph;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;

/**
 * Holds the schedule graph for an order.
 */
public class YFSSchGraph extends YFSOrderGraph {
	/**
	 * May stay null if the constructor was given null or setSchHeader(null) was called.
	 */
	private YFSSchHeader schHeader = null;

	/**
	 * Constructor for the scheduling graph.
	 * 
	 * @param oHeader the schedule header
	 */
	public YFSSchGraph(YFSSchHeader oHeader) {
		schHeader = oHeader;
	}

	/**
	 * Overrides the parent method to return a YFSSchGraphNode.
	 * 
	 * @return a new YFSSchGraphNode
	 */
	public YFSOrderGraphNode newGraphNode() {
		return new YFSSchGraphNode();
	}

	public YFSSchHeader getSchHeader() {
		return schHeader;
	}

	public void setSchHeader(YFSSchHeader header) {
		this.schHeader = header;
	}
}
