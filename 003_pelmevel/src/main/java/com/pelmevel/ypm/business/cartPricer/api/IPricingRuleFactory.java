package com.pelmevel.ypm.business.cartPricer.api;

import com.comergent.api.appservices.rulesEngine.IRule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;

import java.util.List;

/**
 * Builds the rules that the rule engine runs for one priceable entity.
 */
public interface IPricingRuleFactory {
	/**
	 * ApplicableItemRuleAction casts the firing rule to IBasePricingRule, so the rules it serves
	 * must implement that.
	 */
	public List<IRule> getRules(YFSContext oCtx, IYPMPriceableEntity priceable);
}
