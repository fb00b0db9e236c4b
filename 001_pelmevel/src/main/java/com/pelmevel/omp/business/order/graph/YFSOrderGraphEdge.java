package com.pelmevel.omp.business.order.graph;

import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.ycp.solver.YCPGraphEdge;

/**
 * This is a graph edge that may carry a product-service association, which controls holding the
 * child until the parent is complete.
 */
public class YFSOrderGraphEdge extends YCPGraphEdge {
	
	public YFSOrderGraphEdge(String name) {
		
		super(name);

	}

	private YFS_Order_Prod_Ser_Assoc prodSerAssc = null;

	/**
	 * @return whether the child is held from scheduling until the parent is complete
	 */
	public boolean isHoldChildSchForCompletion() {
		// An edge without an association never holds the child.
		if (prodSerAssc == null)
			return false;
		// Any case of "Y" counts as a hold.
		return (prodSerAssc.getHold_Sched_Till_Completion().equalsIgnoreCase("Y"));
	}

	/**
	 * @param oProdSerAssc
	 */
	public void setAssociation(YFS_Order_Prod_Ser_Assoc oProdSerAssc) {
		this.prodSerAssc = oProdSerAssc;
	}
	
	/**
	 * @return the prodSerAssc
	 */
	public YFS_Order_Prod_Ser_Assoc getAssociation() {
		return prodSerAssc;
	}

}
