package com.pelmevel.omp.business.order.returns.policies;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;

/**
 * Return policy that runs the return reason validation for the order lines
 */

public class OMPReturnPolicyReturnReason extends
		OMPRunReturnPolicyForOrderLines {

	private static YFCLogCategory cat;

	static {
		// The log category here is registered under OMPReturnPolicyUnitPriceLimit, so its messages
		// appear under that class.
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
	public OMPReturnPolicyReturnReason(YFSContext ctx,
			YFS_Order_Header oReturnOrder, boolean isInquiry) {
		super(ctx, "RETURN_REASON_VALIDATION",
				"RETURNS", oReturnOrder,
				isInquiry);

		cat.debug("Return reason return policy initialized.");
	}
}
