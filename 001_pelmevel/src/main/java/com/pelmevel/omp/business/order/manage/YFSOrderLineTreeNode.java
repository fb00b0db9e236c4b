package com.pelmevel.omp.business.order.manage;

import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.ycp.common.YCPTreeNode;

/**
 *     A node of the order line tree, holding a reference to an order line.
 */
public class YFSOrderLineTreeNode extends YCPTreeNode {


	/**
	 * Null until it is set. Callers must handle a node that has no line attached.
	 */
	private YFS_Order_Line orderLine = null;

	public YFS_Order_Line getOrderLine() {
		return this.orderLine;
	}

	public void setOrderLine(YFS_Order_Line orderLine) {
		this.orderLine = orderLine;
	}
}
