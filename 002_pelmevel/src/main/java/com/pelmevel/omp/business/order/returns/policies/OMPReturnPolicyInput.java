/*
 * Carries the parameters of a return policy run: the context, the order, a select method and the
 * inquiry flag, plus, for single-line runs, the line, a document type and a flag for whether the
 * order must be checked as a return. Only that last flag can change after construction.
 */
package com.pelmevel.omp.business.order.returns.policies;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.ycp.YFSContext;

public class OMPReturnPolicyInput {

	private YFSContext _ctx = null;
	private String _SelectMethod = null;
	private YFS_Order_Header _Order = null;
	private boolean _IsInquiry = false;
	private YFS_Order_Line _Line = null;
	private String _docType = null;
	/**
	 * Defaults to true, and the four-argument constructor leaves it that way; the return window
	 * policy copies it when it is built from this object.
	 */
	private boolean _bVerifyIfReturn = true;

	public OMPReturnPolicyInput(YFSContext ctx, YFS_Order_Header order,
			String sSelectMethod, boolean bInquiry) {
		super();
		_ctx = ctx;
		_SelectMethod = sSelectMethod;
		_Order = order;
		_IsInquiry = bInquiry;
	}

	public OMPReturnPolicyInput(YFSContext ctx, YFS_Order_Header order,
			YFS_Order_Line line, String sSelectMethod, String docType,
			boolean bVerifyIfReturn, boolean bInquiry) {
		this(ctx, order, sSelectMethod, bInquiry);
		_Line = line;
		_docType = docType;
		_bVerifyIfReturn = bVerifyIfReturn;
	}

	public YFSContext getContext() {
		return _ctx;
	}

	public String getSelectMethod() {
		return _SelectMethod;
	}

	public YFS_Order_Header getOrder() {
		return _Order;
	}

	public boolean isInquiry() {
		return _IsInquiry;
	}

	public YFS_Order_Line getOrderLine() {
		return _Line;
	}

	public String getDocType() {
		return _docType;
	}

	public void verifyIfReturnOrder(boolean flag) {
		_bVerifyIfReturn = flag;
	}

	public boolean verifyIfReturnOrder() {
		return _bVerifyIfReturn;
	}
}
