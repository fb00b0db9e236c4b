/*
 * Applies a percentage discount to the cart shipping charge and keeps a running cart-level total
 * of these non-flat-fee adjustments, so a repeated execution adds only the change since the last
 * one. The total is capped so that the shipping charge plus the adjustment does not go below zero.
 * The result is then recorded as an adjustment entry and, when the pricing rule asks for it,
 * spread across lines through the distribute action.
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

public class CartShipPercentageDiscountAction extends BasePricingAction {
    public CartShipPercentageDiscountAction(YPM_Pricing_Rule_Action action) {
        super(action);
    }
    
    public void execute(IState state) {
        // A base copy of the order adjustment is passed when fetching the stored shipping
        // adjustment, and it is reused later for the amount written to the adjustment entry.
        RuleEngineDoubleProperty subTotalAdjRuleEngineProperty = getRuleEngineDoubleProperty(
                state, "cart",
                "orderAdjustment").getBaseCopy();
        
        RuleEngineDoubleProperty ruleEngProperty = getRuleEngineDoubleProperty(
                state, "cart",
                "nonFlatFeeShippingChargeAdjustment",
                subTotalAdjRuleEngineProperty
               );
        
        RuleEngineDoubleProperty ruleShipEngProperty = getRuleEngineDoubleProperty(
                state, "cart",
                "ShippingCharge");
        double dOldVal =ruleEngProperty.doubleValue();
        // Raw amount for this rule: a shipping charge of 20 with an adjustment of -10 gives 20 *
        // -10 * 0.01 = -2.
        double adjAmount = ruleShipEngProperty.doubleValue() *
        ruleAction.getAdjustment() * 0.01;
        // The cumulative amount (old total plus the new amount) goes through
        // getApplicableDiscount, and subtracting dOldVal turns the result back into the increment
        // to add.
        double applicbaleAdjAmount = getApplicableDiscount(adjAmount+dOldVal);
        adjAmount = applicbaleAdjAmount - dOldVal;
        ruleEngProperty.add(adjAmount);
        double dFinalValue = ruleShipEngProperty.doubleValue() + ruleEngProperty.doubleValue();
        // Example: a shipping charge of 20 with a total adjustment of -25 gives -5, so 5 is added
        // back and the total becomes -20.
        if(YFCDoubleUtils.lessThan(dFinalValue,0)){
            // pushing a negative value so that shipping charge becomes 0
            ruleEngProperty.add(-1*dFinalValue);
        }
         // Net change made by this execution after capping; the adjusted quantity and the
         // distributed amount both use it.
         double adjustment = ruleEngProperty.doubleValue()-dOldVal;
         addAdjustmentEntry(state, Double.valueOf(
                 subTotalAdjRuleEngineProperty.add(
                 ruleShipEngProperty.doubleValue() *
                 ruleAction.getAdjustment().doubleValue() * 0.01).doubleValue()), new AdjustedQuantity(getDoubleProperty(state).add(adjustment),1), YPMConstants.YPM_DEFAULT_PRICE);
         
      if(ruleAction.getPricingRule().distributeAdjustment()){
        AggregatedMultiLineItemSingleUnitFlatDiscountAction distributeAction = (AggregatedMultiLineItemSingleUnitFlatDiscountAction)getDistributeAction();
        distributeAction.setAdjustment(ruleEngProperty.doubleValue()-dOldVal);
        // keep the distribution out of the DB rule total adjustment while
        // performing it
        boolean prevValue = distributeAction.considerForDBRuleTotalAdj();
        distributeAction.considerForDBRuleTotalAdj(false);
        distributeAction.perform(state);
        // restore the prev value
        distributeAction.considerForDBRuleTotalAdj(prevValue);
    }
   }
}
