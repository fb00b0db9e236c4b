/*
 * Reads three non-global totals from the state's exclusivity processor: the shipping discount for
 * the order total price type, the header shipping surcharge and the line shipping discount. The
 * state must be a YPMRuleEngineState for the cast to succeed.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action.cart.shipping;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;

public class ApplyMaxShippingChargeAdjustmentAction extends BasePricingAction {
	
	@Override
	public void execute(IState state) {

		double nonGlobalShippingDiscountForOrderTotalPriceType = 0.0d;
		double nonGlobalHeaderShippingSurchargeTotal = 0.0d;
		double nonGlobalLineShippingDiscountTotal = 0.0d;
		nonGlobalShippingDiscountForOrderTotalPriceType = ((YPMRuleEngineState)state).getExclusivityProcessor().getNonGlobalShippingDiscountTotal();
		nonGlobalHeaderShippingSurchargeTotal = ((YPMRuleEngineState)state).getExclusivityProcessor().getNonGlobalShippingSurchargeTotal();
		nonGlobalLineShippingDiscountTotal =  ((YPMRuleEngineState)state).getExclusivityProcessor().getNonGlobalLineShippingDiscountTotal();
	
	}

}
