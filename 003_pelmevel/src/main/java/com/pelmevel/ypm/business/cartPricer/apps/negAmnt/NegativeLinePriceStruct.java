/*
 * Negative-amount structure for line prices that applies to every pricing action, since
 * shouldCheck returns true unconditionally.
 */
package com.pelmevel.ypm.business.cartPricer.apps.negAmnt;

import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.LineInfo;

import java.util.HashMap;
import java.util.Map;

public class NegativeLinePriceStruct extends NegativeAmountStruct
{

	public NegativeLinePriceStruct(String amountType, HashMap<String, Map<String,LineInfo>> lineAmountMap, boolean isNegativeAllowed)
	{
		super(amountType, lineAmountMap, isNegativeAllowed);
	}

	@Override
	public boolean shouldCheck(BasePricingAction action)
	{
		return true;
	}
}
