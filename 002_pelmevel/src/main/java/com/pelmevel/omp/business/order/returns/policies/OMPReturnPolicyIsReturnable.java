/*
 * Sets up the IS_RETURNABLE validation in the RETURNS domain, either across the lines of a return
 * order or for one line taken from an input object. Its precondition picks out lines whose item is
 * not marked as returnable.
 */
package com.pelmevel.omp.business.order.returns.policies;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

public class OMPReturnPolicyIsReturnable extends
		OMPRunReturnPolicyForOrderLines {

	private static YFCLogCategory cat;

	static {
		cat = YFCLogCategory.instance(OMPReturnPolicyIsReturnable.class);
	}

	/**
	 * Public constructor
	 * 
	 * @param ctx
	 *            YFSContext object
	 * @param oReturnOrder
	 *            The return order object
	 */
	public OMPReturnPolicyIsReturnable(YFSContext ctx,
			YFS_Order_Header oReturnOrder, boolean bInquiry) {
		super(ctx, "IS_RETURNABLE",
				"RETURNS", oReturnOrder,
				bInquiry);

		cat.debug("Returnable return policy initialized.");
	}

	public OMPReturnPolicyIsReturnable(YFSContext ctx, OMPReturnPolicyInput input) {
		super(ctx, "IS_RETURNABLE",
				"RETURNS", input.getOrder(), 
				input.getOrderLine(), input.getDocType(), input.isInquiry());
		
		cat.debug("Returnable return policy initialized.");		
	}

	@Override
	protected boolean checkPreCondition() {
		// Reads the flag from the line's item details. A blank flag is treated as "N", so an item
		// with no value passes the same as "N", while "Y" or any other value returns false.
		String isReturnable = getOrderLine().getItemDetails(false)
				.getIs_Returnable();
		// pick up default value
		if (YFCCommon.isVoid(isReturnable))
			isReturnable = "N";

		return YFCCommon.equals(isReturnable, "N");
	}
}
