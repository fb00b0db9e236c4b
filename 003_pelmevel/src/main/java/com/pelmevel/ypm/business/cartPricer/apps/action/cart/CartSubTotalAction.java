/*
 * Adds the cart's line price total onto its order subtotal in the rule-engine state.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action.cart;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;

public class CartSubTotalAction extends BasePricingAction {

  public CartSubTotalAction() {
    super();
  }

  public void execute(IState state) {
    RuleEngineDoubleProperty orderSubTotal =
        getRuleEngineDoubleProperty(state, "cart", "orderSubTotal");
    RuleEngineDoubleProperty linePriceTotal =
        getRuleEngineDoubleProperty(state, "cart", "linePriceTotal");
    ((YPMRuleEngineState) state).getExclusivityProcessor().getNonGlobalOrderTotal();
    // add is used rather than assignment, so with a subtotal of 0 and a line total of 120 the
    // result is 120.
    orderSubTotal.add(linePriceTotal.doubleValue());
  }
}
