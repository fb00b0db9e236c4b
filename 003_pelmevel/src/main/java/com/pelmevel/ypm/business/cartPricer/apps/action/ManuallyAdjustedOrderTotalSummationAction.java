/*
 * Pricing rule action whose only work is to ask the state's exclusivity processor to select its
 * non-global manual order-total actions.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;

public class ManuallyAdjustedOrderTotalSummationAction extends
		BasePricingAction
{

	public void execute(IState state)
	{
		((YPMRuleEngineState) state).getExclusivityProcessor()
		        .selectNonGlobalManualOrderTotalActions();
		
	}
}
