/*
 * Applies a cart-level external coupon: the rule's adjustment is added straight onto the cart's
 * shared order adjustment, and the change it produced is recorded as one adjustment entry per
 * target price type.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action.cart;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.bizAPI.AdjustedQuantity;

public class CartExternalCouponAction extends BasePricingAction {

  private static final YFCLogCategory _cat = YFCLogCategory
      .instance(CartExternalCouponAction.class);

  public CartExternalCouponAction(YPM_Pricing_Rule_Action oDBAction) {
    super(oDBAction);
  }

  public void execute(IState state) {

    RuleEngineDoubleProperty orderAdjEntry =
        getRuleEngineDoubleProperty(state, "cart", "orderAdjustment");
    double dOldValue = orderAdjEntry.doubleValue();
    orderAdjEntry.add(ruleAction.getAdjustment());

    // Taking the difference, not the configured amount, records the change that add made; with an
    // old value of 10 and an adjustment of 5 this gives 5.
    double dAdjustmentApplied = orderAdjEntry.doubleValue() - dOldValue;

    for (String sPriceTypeName : getTargetPriceTypeNames(state)) {

      this.addAdjustmentEntry(state, new AdjustedQuantity(getDoubleProperty(state).add(
          dAdjustmentApplied), 1), sPriceTypeName);

    }
  }

}
