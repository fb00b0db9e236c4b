/*
 * Item quantity rule that reports its own name and shares all line selection and tier logic with
 * EnhancedItemQuantityRule.
 */
package com.pelmevel.ypm.business.cartPricer.apps.rule;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.ypm.business.cartPricer.api.TieredQuantityActions;

import java.util.List;

public class EnhancedItemShippingDiscountRule extends EnhancedItemQuantityRule {
	
	public EnhancedItemShippingDiscountRule(YFSContext oCtx,
			YPM_Pricing_Rule dbRule, List<TieredQuantityActions> actionList,
			YTimestamp pricingDate) {
		super(oCtx, dbRule, actionList, pricingDate); 
	}
	
	public String getRuleName() {
		return ("ItemShippingDiscountRule");
	}
	
	/**
	 * Target presence here also requires the inherited qualifying amount check and may record a
	 * rejected rule.
	 */
	public boolean isRuleTargetPresent() {
		return isRuleTriggerAndTargetConditionSatisfied();
	}
}
