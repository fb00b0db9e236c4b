package com.pelmevel.ypm.business.cartPricer.apps.action.cart.shipping;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated.AggregatedMultiLineItemSingleUnitFlatDiscountAction;
import com.pelmevel.ypm.business.cartPricer.bizAPI.AdjustedQuantity;

/**
 * 
 * Use this class to apply a flat fee to the cart shipping charge.
 * 
 */

public class CartShipFlatFeeAction extends BasePricingAction {
    private static final YFCLogCategory _cat = YFCLogCategory
            .instance(CartShipFlatFeeAction.class);

    public CartShipFlatFeeAction(YPM_Pricing_Rule_Action action) {
        super(action);
    }

    public void execute(IState state) {

        RuleEngineDoubleProperty ruleEngineProperty = getRuleEngineDoubleProperty(
                state, "cart",
                "ShippingCharge");
        
        // The flat fee is the target shipping charge, so a charge already below it cannot be
        // raised to it and the rule is skipped instead of adding a positive adjustment.
        if (YFCDoubleUtils.lessThan(ruleEngineProperty.doubleValue(), this.ruleAction.getAdjustment()) ){
            _cat.verbose( "Shipping Charge is less than the flat fee adjustment, sc: "+ruleEngineProperty.doubleValue() + " ff: "+ this.ruleAction.getAdjustment());
            // the flat fee cannot be applied, so the action is marked as not applied
            setActionExecutionStatus("YPM_RULE_NOT_APPLIED", null, true);
            return;
        }
        // instead of setting the value to 0 finding the diff of the last
        // applied flat fee and the new one .
        RuleEngineDoubleProperty subTotalAdjRuleEngineProperty = getRuleEngineDoubleProperty(
                state, "cart",
                "orderAdjustment").getBaseCopy();
        // Adding Double.MAX_VALUE to the base copy before passing it as the fallback for the flat
        // fee property is kept as is; the value read below is taken from a base copy of that
        // property.
        subTotalAdjRuleEngineProperty.add(Double.MAX_VALUE);
        RuleEngineDoubleProperty flatFeeShippingChargeAdjRuleEngineProperty = getRuleEngineDoubleProperty(
                state, "cart",
                "flatFeeShippingChargeAdjustment",
                subTotalAdjRuleEngineProperty);
        _cat.verbose("Last applied flat fee shipping adjustment value is : " + flatFeeShippingChargeAdjRuleEngineProperty.doubleValue());
        _cat.verbose("New flat fee shipping adjustment value is : " + this.ruleAction.getAdjustment());
        // Worked example: shipping charge 20 and flat fee 5 give -(0 + 20) + 5 = -15, so the
        // charge becomes 5.
        double dAdjustment = flatFeeShippingChargeAdjRuleEngineProperty.
        // a base copy is used so that any adjustment already present on the
        // state property is ignored
        getBaseCopy().
        // add the shipping charge
                add(ruleEngineProperty).
                // negate and add the new flat fee
                multiply(Double.valueOf(-1)).add(ruleAction.getAdjustment()).doubleValue();
        // reset the property value to 0 and store the computed adjustment
        flatFeeShippingChargeAdjRuleEngineProperty.multiply(0.0).add(dAdjustment);

        // The adjusted quantity is the current property value plus the computed adjustment, for a
        // single unit at the default price type.
        addAdjustmentEntry(state, Double.valueOf(dAdjustment), new AdjustedQuantity(getDoubleProperty(state).add(dAdjustment),1), YPMConstants.YPM_DEFAULT_PRICE);
        
        if(ruleAction.getPricingRule().distributeAdjustment()){
            // The cast assumes the distribute action of a distributing rule is always an
            // aggregated single-unit flat discount action.
            AggregatedMultiLineItemSingleUnitFlatDiscountAction distributeAction = (AggregatedMultiLineItemSingleUnitFlatDiscountAction)getDistributeAction();
            distributeAction.setAdjustment(dAdjustment);
            // keep the distribution out of the DB rule total adjustment while performing it
            boolean prevValue = distributeAction.considerForDBRuleTotalAdj();
            distributeAction.considerForDBRuleTotalAdj(false);
            distributeAction.perform(state);
            //restore the prev value
            distributeAction.considerForDBRuleTotalAdj(prevValue);
        }
        
    }
}
