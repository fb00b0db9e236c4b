package com.pelmevel.omp.business.order.returns.policies;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

/**
 *****************************************************************************************************************************************
 * This class is used for invoking the below mentioned Return Policies.
 * validation_id(s) :-
 * 1. BLIND_LINE
 *****************************************************************************************************************************************
 */

public class OMPReturnPolicyBlindLine extends OMPRunReturnPolicyForOrderLines {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(OMPReturnPolicyBlindLine.class);

	/**
	 * Constructor to be used when provided only the order as a parameter and validation id = BLIND_LINE.
	 * 
	 * @param ctx context from where this was invoked.
	 * @param oReturnOrder Order document of the return.
	 */
	public OMPReturnPolicyBlindLine(YFSContext ctx, YFS_Order_Header oReturnOrder, boolean bInquiry) {
		// Fixes the validation id and domain so this policy always picks up the BLIND_LINE
		// validation in the RETURNS domain.
		super(ctx, "BLIND_LINE", "RETURNS", oReturnOrder, bInquiry);
		cat.debug("Blind line return policy initialized.");
	}

	@Override
	public boolean checkPreCondition() {
		cat.debug("Checking pre condition for:" + getOrderLine());
        	// The policy runs only for lines flagged as blind lines; any other value, including
        	// null, skips it.
        	return YFCCommon.equals(getOrderLine().getIs_Blind_Line(), "Y");
	}

}
