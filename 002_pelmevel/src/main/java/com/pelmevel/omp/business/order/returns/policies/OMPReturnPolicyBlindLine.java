package com.pelmevel.omp.business.order.returns.policies;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

/**
 * Policy "BLIND_LINE" in the "RETURNS" domain, run only against lines flagged as blind lines.
 */
public class OMPReturnPolicyBlindLine extends OMPRunReturnPolicyForOrderLines {

	private static YFCLogCategory cat;

	static {
		cat = YFCLogCategory.instance(OMPReturnPolicyBlindLine.class);
	}

	/**
	 * Public constructor
	 * 
	 * @param ctx
	 *            YFSContext object
	 * @param oReturnOrder
	 *            The return order object
	 */
	public OMPReturnPolicyBlindLine(YFSContext ctx,
			YFS_Order_Header oReturnOrder, boolean bInquiry) {
		super(ctx, "BLIND_LINE",
				"RETURNS", oReturnOrder,
				bInquiry);
		cat.debug("Blind line return policy initialized.");
	}

	/**
	 * Checks the pre-condition before executing the policy. If condition is
	 * false, then the policy is not run
	 * 
	 * @return boolean - true, if pre-condition is matched, false otherwise
	 */
	@Override
	public boolean checkPreCondition() {
		if (cat.isDebugEnabled()) cat.debug("Checking pre condition for:" + getOrderLine());

		// Only an exact "Y" runs the policy; null, empty or any other value skips the line.
		return YFCCommon.equals(getOrderLine().getIs_Blind_Line(),
				"Y");
	}
}
