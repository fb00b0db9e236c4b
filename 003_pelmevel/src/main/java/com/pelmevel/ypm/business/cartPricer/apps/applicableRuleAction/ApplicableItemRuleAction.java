package com.pelmevel.ypm.business.cartPricer.apps.applicableRuleAction;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.ypm.business.cartPricer.api.IBasePricingRule;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;

/**
 * Action of the applicable rules: a rule that fires is recorded as applicable, nothing is priced.
 */
public class ApplicableItemRuleAction extends BasePricingAction {

	/**
	 * This requires a YPMRuleEngineState and a current rule implementing IBasePricingRule.
	 * Anything else fails with ClassCastException.
	 */
	public void execute(IState state) {
		((YPMRuleEngineState) state).addToApplicablePricingRuleList(((IBasePricingRule) state.getCurrentRule())
				.getPricingCartRule());
	}
}
