/*
 * Applies a rule's fixed shipping adjustment to the cart without letting the shipping charge fall
 * below zero. It accumulates into the nonFlatFeeShippingChargeAdjustment property, seeded from a
 * base copy of shippingAdjustment, and records only the part of the adjustment that actually took
 * effect.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action.cart.shipping;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLine;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.bizAPI.AdjustedQuantity;

public class CartShipExternalCouponAction extends BasePricingAction  {

	private static final YFCLogCategory _cat = YFCLogCategory
			.instance(CartShipExternalCouponAction.class);
	YPMPricingCouponLine oCoupon = null;

	public CartShipExternalCouponAction(YPM_Pricing_Rule_Action oDBAction) {
		super(oDBAction);

	}

	public void execute(IState state) {
		RuleEngineDoubleProperty defaultValue = (RuleEngineDoubleProperty) getRuleEngineDoubleProperty(
				state, "cart", "shippingAdjustment");
		
		defaultValue = defaultValue.getBaseCopy();
		RuleEngineDoubleProperty nonFlatFeeShippingAdjustment = getRuleEngineDoubleProperty(
				state, "cart", "nonFlatFeeShippingChargeAdjustment", defaultValue);
		RuleEngineDoubleProperty shippingCharge = (RuleEngineDoubleProperty) getRuleEngineDoubleProperty(
				state, "cart", "ShippingCharge");
		// With no shipping charge there is nothing to reduce, so no adjustment and no entry are
		// recorded.
		if( YFCCommon.equals(shippingCharge.doubleValue(), 0.0) ) return;
		double dOldVal = nonFlatFeeShippingAdjustment.doubleValue(); 
		nonFlatFeeShippingAdjustment.add(ruleAction.getAdjustment());
		double dFinalValue = shippingCharge.doubleValue() + nonFlatFeeShippingAdjustment.doubleValue();
		// A discount larger than the remaining charge is cut back so charge plus adjustment is
		// exactly 0. For example, with charge 10, prior -3 and rule -12, the total would be -15,
		// giving -5, so 5 is added back and the net is -10.
		if( YFCDoubleUtils.lessThan(dFinalValue, 0.0) ) {
			nonFlatFeeShippingAdjustment.add( (-1.0 * dFinalValue));
		}
		// This is the adjustment actually applied by this action; it is -7 in the example above.
		double adjustment = nonFlatFeeShippingAdjustment.doubleValue() - dOldVal;
		addAdjustmentEntry(state, Double.valueOf(defaultValue.add(ruleAction.getAdjustment()).doubleValue()),
				new AdjustedQuantity(getDoubleProperty(state).add(adjustment), 1),
				YPMConstants.YPM_DEFAULT_PRICE);
	}
}
