/*
 * Wraps the order that the return policies ran against and renders it as an order detail element
 * on request.
 */
package com.pelmevel.omp.business.order.returns.policies;

import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class OMPReturnPolicyResult {

	private YFS_Order_Header _Order = null;

	public OMPReturnPolicyResult(YFS_Order_Header order) {
		_Order = order;
	}

	private YFS_Order_Header getOrder() {
		return _Order;
	}

	/**
	 * Builds the element through the order detail output, shaped by the given template and placed
	 * in the given output document.
	 */
	public YFCElement getXML(YFSContext ctx, YFCDocument docOutput,
			YFCElement elemTemplate, String sElemName) {
		return YFSOrderDetail_New.getOrderDetailElement(ctx, getOrder(),
				elemTemplate, docOutput);
	}

}
