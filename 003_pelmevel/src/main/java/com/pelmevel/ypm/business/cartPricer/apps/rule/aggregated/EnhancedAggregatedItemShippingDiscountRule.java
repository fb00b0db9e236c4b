/*
 * A shipping-discount variant of the enhanced aggregated item quantity rule. It reports the name
 * "ItemShippingDiscountRule" and treats its target as present only when the inherited check finds
 * both trigger and target conditions satisfied.
 */
package com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.ypm.business.cartPricer.api.TieredQuantityActions;

import java.util.List;

public class EnhancedAggregatedItemShippingDiscountRule extends EnhancedAggregatedItemQuantityRule {

	public EnhancedAggregatedItemShippingDiscountRule(YFSContext oCtx,
			YPM_Pricing_Rule dbRule, List<TieredQuantityActions> actionList,
			YTimestamp pricingDate) {
		super(oCtx, dbRule, actionList, pricingDate);
	}

	@Override
	public String getRuleName() {
		return "ItemShippingDiscountRule";
	}
	@Override
	public boolean isRuleTargetPresent() {
		return isRuleTriggerAndTargetConditionSatisfied();
	}
}
