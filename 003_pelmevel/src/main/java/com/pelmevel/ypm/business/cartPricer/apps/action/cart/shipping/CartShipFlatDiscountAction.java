/*
 * Applies a flat shipping discount through the cart's nonFlatFeeShippingChargeAdjustment property.
 * The cumulative amount is first passed through getApplicableDiscount, and the result is then
 * capped so charge plus adjustment never goes below zero. The applied change is recorded as an
 * adjustment entry and, when the rule distributes adjustments, spread through the distribute
 * action.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action.cart.shipping;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated.AggregatedMultiLineItemSingleUnitFlatDiscountAction;
import com.pelmevel.ypm.business.cartPricer.bizAPI.AdjustedQuantity;

public class CartShipFlatDiscountAction extends BasePricingAction {

	public CartShipFlatDiscountAction(YPM_Pricing_Rule_Action action) {
		super(action);
	}

	public void execute(IState state) {
		RuleEngineDoubleProperty defaultValue = (RuleEngineDoubleProperty) getRuleEngineDoubleProperty(
				state, "cart", "shippingAdjustment");
		defaultValue = defaultValue.getBaseCopy();
		RuleEngineDoubleProperty nonFlatFeeShippingAdjustment = getRuleEngineDoubleProperty(
				state, "cart", "nonFlatFeeShippingChargeAdjustment", defaultValue);
		RuleEngineDoubleProperty shippingCharge = (RuleEngineDoubleProperty) getRuleEngineDoubleProperty(
				state, "cart", "ShippingCharge");

		double dOldVal = nonFlatFeeShippingAdjustment.doubleValue();
		double adjAmount = ruleAction.getAdjustment();
		// The limit is applied to the cumulative total, old plus new, and only the difference from
		// the old value is added.
		double applicbaleAdjAmount = getApplicableDiscount(adjAmount+dOldVal);
		adjAmount = applicbaleAdjAmount - dOldVal;
		nonFlatFeeShippingAdjustment.add(adjAmount);
		double dFinalValue = shippingCharge.doubleValue() + nonFlatFeeShippingAdjustment.doubleValue();
		
		// For example, with charge 8, old 0 and an applicable amount of -10, the final value is
		// -2, so 2 is added back and the applied adjustment becomes -8.
		if( YFCDoubleUtils.lessThan(dFinalValue, 0.0) ) {
			nonFlatFeeShippingAdjustment.add( (-1.0 * dFinalValue));
		}
		double adjustment = nonFlatFeeShippingAdjustment.doubleValue() - dOldVal;
		
		addAdjustmentEntry(state, Double.valueOf(defaultValue.add(ruleAction.getAdjustment()).doubleValue()),
				new AdjustedQuantity(getDoubleProperty(state).add(adjustment), 1),
				YPMConstants.YPM_DEFAULT_PRICE);

		// getDistributeAction must hold an AggregatedMultiLineItemSingleUnitFlatDiscountAction
		// here, or the cast fails.
		if(ruleAction.getPricingRule().distributeAdjustment()){
			AggregatedMultiLineItemSingleUnitFlatDiscountAction distributeAction = (AggregatedMultiLineItemSingleUnitFlatDiscountAction)this.getDistributeAction();
			distributeAction.setAdjustment(nonFlatFeeShippingAdjustment.doubleValue() - dOldVal);
			// The flag is switched off only for this perform call and then restored, so the
			// distribute action's other uses keep their previous setting.
			boolean prevValue = distributeAction.considerForDBRuleTotalAdj();
			distributeAction.considerForDBRuleTotalAdj(false);			
			distributeAction.perform(state);
			distributeAction.considerForDBRuleTotalAdj(prevValue);
		}
		
	}
}
