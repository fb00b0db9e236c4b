package com.pelmevel.ypm.business.cartPricer.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;

/**
 * Builds the rule engine state for one priceable entity and releases it after pricing.
 */
public interface IPricingStateFactory {
	/**
	 * ApplicableItemRuleAction casts the state built here to YPMRuleEngineState.
	 */
	public IPricingState getState(YFSContext oCtx, IYPMPriceableEntity priceable, IYPMPricer pricer);

	/**
	 * This is given the same pricer and entity the state was built for.
	 */
	public void releaseState(IPricingState state, IYPMPricer pricer, IYPMPriceableEntity priceable);
}
