/*
 * Coupon variant of the item quantity configurator: after the parent's defaulting runs, an
 * exclusive coupon whose exclusivity type is ALL is narrowed to RULE_TYPE_ITEM.
 */
package com.pelmevel.ypm.business.pricingRule.manage.coupon;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.ypm.business.cartPricer.apps.YPMExclusivityProcessor;
import com.pelmevel.ypm.business.pricingRule.manage.YPMItemQtyPricingRuleConfigurator;

public class YPMItemQtyCouponConfigurator extends YPMItemQtyPricingRuleConfigurator {
	
	private YPM_Pricing_Rule aRule = null;
	
	public YPMItemQtyCouponConfigurator(YPM_Pricing_Rule aRule) {
		super(aRule);
		// The same rule goes to the parent and is also kept here for doDefaulting.
		this.aRule = aRule;
	}
	
	public void doDefaulting() {
		// Parent defaulting runs first, so the exclusivity narrowing below is applied last and
		// wins.
		super.doDefaulting();
		YPMExclusivityProcessor.ExclusivityType exclusivityType = YPMExclusivityProcessor.ExclusivityType.valueOf(aRule.getExclusivity_Type());
		if (aRule.getCoupon().isExclusive() && exclusivityType.compareTo(YPMExclusivityProcessor.ExclusivityType.ALL)==0){
			aRule.setExclusivity_Type(YPMExclusivityProcessor.ExclusivityType.RULE_TYPE_ITEM.toString());
		}
	}
}
