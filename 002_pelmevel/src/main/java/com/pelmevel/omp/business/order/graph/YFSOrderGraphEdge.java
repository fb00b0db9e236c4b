/*
 * Graph edge that can carry an association record and reports from that record's flag whether
 * scheduling of the child is held until completion.
 */
package com.pelmevel.omp.business.order.graph;

import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.ycp.solver.YCPGraphEdge;

public class YFSOrderGraphEdge extends YCPGraphEdge {
	public YFSOrderGraphEdge(String sKey) {
		super(sKey);
	}

	private YFS_Order_Prod_Ser_Assoc prodSerAssc = null;

	/**
	 * True only when an association is set and its hold flag equals "Y" in any case; a null
	 * association or flag gives false.
	 */
	public boolean isHoldChildSchForCompletion() {
		if (prodSerAssc == null) {
			return false;
		} else if (prodSerAssc.getHold_Sched_Till_Completion() == null) {
			return false;
		} else {
			return prodSerAssc.getHold_Sched_Till_Completion()
					.equalsIgnoreCase("Y");
		}
	}

	public void setAssociation(YFS_Order_Prod_Ser_Assoc oProdSerAssc) {
		prodSerAssc = oProdSerAssc;
	}

	public YFS_Order_Prod_Ser_Assoc getAssociation() {
		return prodSerAssc;
	}
}
