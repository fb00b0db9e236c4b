/*
 * Sets the cart's order total in the rule engine state from two other cart properties. It only
 * reads those two, so the steps that compute the subtotal and the adjusted shipping total must run
 * before it.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action.cart;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;

/**
 * Last summation step: the order total is the order subtotal plus the adjusted shipping total.
 */
public class CartTotalAction extends BasePricingAction {

  public CartTotalAction() {
    super();
  }

  public void execute(IState state) {
    RuleEngineDoubleProperty orderTotal = getRuleEngineDoubleProperty(state, "cart", "orderTotal");
    RuleEngineDoubleProperty orderSubTotal = getRuleEngineDoubleProperty(state, "cart", "orderSubTotal");
    RuleEngineDoubleProperty adjustedShippingTotal =
        getRuleEngineDoubleProperty(state, "cart", "adjustedShippingTotal");
    // Multiplying by zero first clears any total an earlier step left, so the total is replaced
    // rather than added to; for example, subtotal 100 and adjusted shipping 7.5 give 107.5.
    orderTotal.multiply(Double.valueOf(0.0)).add(
        Double.valueOf(orderSubTotal.doubleValue() + adjustedShippingTotal.doubleValue()));
  }
}
