package com.pelmevel.ypm.business.cartPricer.api;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule;

/**
 * A rule of the rule engine built from a pricing rule record.
 */
public interface IBasePricingRule {
	/**
	 * ApplicableItemRuleAction records this record when the rule fires.
	 */
	public YPM_Pricing_Rule getPricingCartRule();
}
