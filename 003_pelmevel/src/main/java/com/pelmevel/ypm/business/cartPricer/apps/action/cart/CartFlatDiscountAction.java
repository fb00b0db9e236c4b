/*
 * Applies a flat cart discount for each target price type, scaled by how many times the
 * order-total rule applies, and then optionally spreads it over lines through the distribute
 * action. For each price type the amount is worked out on a property obtained from the cart's
 * order adjustment through getBaseCopy, recorded as an adjustment entry, and handed to the
 * distribute action, which then runs once after the loop when the rule asks for distribution.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action.cart;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated.AggregatedMultiLineItemSingleUnitFlatDiscountAction;
import com.pelmevel.ypm.business.cartPricer.bizAPI.AdjustedQuantity;

public class CartFlatDiscountAction extends BasePricingAction {

  private static final YFCLogCategory _cat = YFCLogCategory.instance(CartFlatDiscountAction.class);

  public CartFlatDiscountAction(YPM_Pricing_Rule_Action action) {
    super(action);
  }

  public void execute(IState state) {
    for (String sPriceTypeName : getTargetPriceTypeNames(state)) {
      RuleEngineDoubleProperty orderAdjEntry =
          getRuleEngineDoubleProperty(state, "cart", "orderAdjustment").getBaseCopy();
      double timesToApply =
          this.getTimesToApplyForOrderTotalRule(state, getQuantityAdjustmentFilter(),
              sPriceTypeName);
      // The configured amount times the applications, for example -5 applied 3 times gives -15;
      // getApplicableDiscount then turns this into the amount that is actually recorded.
      double desiredAdj = ruleAction.getAdjustment() * timesToApply;
      double applicableAdjustment = getApplicableDiscount(desiredAdj);

      orderAdjEntry.add(applicableAdjustment);

      double dAdjustmentApplied = orderAdjEntry.doubleValue();
      this.addAdjustmentEntry(state, new AdjustedQuantity(getDoubleProperty(state).add(
          dAdjustmentApplied), timesToApply), sPriceTypeName);
      if (getDistributeAction() != null)
        ((AggregatedMultiLineItemSingleUnitFlatDiscountAction)getDistributeAction()).setAdjustmentForPriceType(sPriceTypeName, dAdjustmentApplied);
    }

    if (ruleAction.getPricingRule().distributeAdjustment() && getDistributeAction() != null) {
      AggregatedMultiLineItemSingleUnitFlatDiscountAction distributeAction =
          ((AggregatedMultiLineItemSingleUnitFlatDiscountAction) getDistributeAction());
      boolean prevValue = distributeAction.considerForDBRuleTotalAdj();
      // perform runs with this flag off, and the earlier value is put back afterwards so the
      // distribute action keeps its own setting.
      distributeAction.considerForDBRuleTotalAdj(false);
      distributeAction.perform(state);
      distributeAction.considerForDBRuleTotalAdj(prevValue);
    }
  }
}
