/*
 * Negative-amount structure for shipping charges that applies only to actions whose rule is an
 * item rule in the SHIPPING category.
 */
package com.pelmevel.ypm.business.cartPricer.apps.negAmnt;

import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.LineInfo;

import java.util.HashMap;
import java.util.Map;

public class NegativeShippingChargeStruct extends NegativeAmountStruct
{

	public NegativeShippingChargeStruct(String amountType, HashMap<String, Map<String,LineInfo>> lineAmountMap, boolean isNegativeAllowed)
	{
		super(amountType, lineAmountMap, isNegativeAllowed);
	}

	@Override
	public boolean shouldCheck(BasePricingAction action)
	{
		// Calling equals on the literal makes a null rule category yield false instead of
		// throwing.
		return "SHIPPING".equals(action.getRule().getRule_Category()) && action.getRule().isItemRule();
	}
}
