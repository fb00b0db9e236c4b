/*
 * Sets up the RETURN_UNIT_PRICE_LIMIT validation in the RETURNS domain and adds no behaviour of
 * its own, so the precondition, input building and execution all come from
 * OMPRunReturnPolicyForOrderLines.
 */
package com.pelmevel.omp.business.order.returns.policies;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;

public class OMPReturnPolicyUnitPriceLimit extends
		OMPRunReturnPolicyForOrderLines {

	private static YFCLogCategory cat;

	static {
		cat = YFCLogCategory.instance(OMPReturnPolicyUnitPriceLimit.class);
	}

	/**
	 * Public constructor
	 * 
	 * @param ctx
	 *            YFSContext object
	 * @param oReturnOrder
	 *            The return order object
	 */
	public OMPReturnPolicyUnitPriceLimit(
			YFSContext ctx, 
			YFS_Order_Header oReturnOrder, 
			boolean bInquiry) {
		
		super(ctx, "RETURN_UNIT_PRICE_LIMIT",
				"RETURNS", oReturnOrder, bInquiry);
		
		cat.debug("Unit price return policy initialized.");
	}

	/**
	 * Single-line form: takes the order, line and document type from the input, for use with
	 * executePolicyForLine.
	 */
	public OMPReturnPolicyUnitPriceLimit(YFSContext ctx,
			OMPReturnPolicyInput input) {
		super(ctx, "RETURN_UNIT_PRICE_LIMIT",
				"RETURNS", input.getOrder(), input
						.getOrderLine(), input.getDocType(), input.isInquiry());
		cat.debug("Unit price return policy initialized.");
	}
}
