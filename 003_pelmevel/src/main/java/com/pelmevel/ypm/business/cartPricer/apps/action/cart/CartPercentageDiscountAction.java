/*
 * Applies a percentage discount on the cart total for each target price type. A static helper gets
 * the per-application amount from getBasePrice, scales it, records an adjustment entry and
 * optionally runs the distribute action. When cumulative pricing is on and the rule targets the
 * highest or lowest price, execute builds a fresh child action for each price type, copying this
 * action's filters, distribute action and targeted items; otherwise this action itself runs for
 * every price type. The amounts reported by each run are summed into this action's adjustment to
 * apply.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action.cart;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated.AggregatedMultiLineItemSingleUnitFlatDiscountAction;
import com.pelmevel.ypm.business.cartPricer.bizAPI.AdjustedQuantity;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;

public class CartPercentageDiscountAction extends CartTotalBasePricingAction {

  private static final YFCLogCategory _cat = YFCLogCategory.instance(CartPercentageDiscountAction.class);

  public CartPercentageDiscountAction(YPM_Pricing_Rule_Action action) {
    super(action);
  }

  /**
   * Static so the same steps run either for this action or for a child created in execute; all
   * state is read from and written to the action passed in.
   */
  private static void executeAction(IState state, CartPercentageDiscountAction action, String sPriceTypeName) {

    double[] result = action.getBasePrice(state, action.getDistributeAction(), false, sPriceTypeName, action.getRuleAction().getAdjustment());
    // Index 1 of the array returned by getBasePrice is used as the adjustment for one application.
    double perApplicationAdj = result[1];

    double timesToApply = 1.0;

    if (action.isTargetHighestOrLowestPrice()) {
      timesToApply = action.getTimesToApplyForOrderTotalRule(state, action.getQuantityAdjustmentFilter(), sPriceTypeName);
    }
    // For example, -2.5 per application over 4 applications gives -10 before getApplicableDiscount
    // is applied.
    double adj = perApplicationAdj * timesToApply;
    double dAdjustmentApplied = action.getApplicableDiscount(adj);
    action.addAdjustmentEntry(state, new AdjustedQuantity(action.getDoubleProperty(state).add(dAdjustmentApplied), timesToApply), sPriceTypeName);

    if (action.getDistributeAction() != null)
      ((AggregatedMultiLineItemSingleUnitFlatDiscountAction)action.getDistributeAction()).setAdjustmentForPriceType(sPriceTypeName, dAdjustmentApplied);
    if (action.getRule().distributeAdjustment()) {

      boolean prevValue = action.getDistributeAction().considerForDBRuleTotalAdj();
      action.getDistributeAction().considerForDBRuleTotalAdj(false);
      action.getDistributeAction().perform(state);
      action.getDistributeAction().considerForDBRuleTotalAdj(prevValue);
    }

  }

  public void execute(IState state) {
    CartPercentageDiscountAction action = this;
    double totalAdj = 0.0;

    if (((YPMRuleEngineState) state).isCumulativePricingEnabled() && isTargetHighestOrLowestPrice()) {
      // Old children are removed before new ones are added, so children from an earlier call don't
      // remain.
      getChildActions().clear();
    }

    for (String sPriceTypeName : getTargetPriceTypeNames(state)) {

      if (((YPMRuleEngineState) state).isCumulativePricingEnabled() && isTargetHighestOrLowestPrice()) {
        action = new CartPercentageDiscountAction(getRuleAction());
        action.setTimesToApply(getTimesToApply(sPriceTypeName));
        action.setQuantityAdjustmentFilter(getQuantityAdjustmentFilter());
        action.setDiscountAdjustmentFilter(getDiscountAdjustmentFilter());
        action.setReferenceLimitFilter(getReferenceLimitFilter());
        action.setDistributeAction(getDistributeAction());
        action.addActionTargetedItem(getActionTargetedItems(state));
        action.setAddToExistingAdjustmentEntry(addToExistingAdjustmentEntry());
        addChildAction(action);
      }
      executeAction(state, action, sPriceTypeName);
      setConsumedQuantityForPriceType(sPriceTypeName, action.getAdjustedQuantity());
      // Without children, action is this, so each price type adds this action's current value
      // again.
      totalAdj += action.getAdjustmentToApply();
    }

    if (((YPMRuleEngineState) state).isCumulativePricingEnabled() && isTargetHighestOrLowestPrice()) {
      clearDistributeAction();
    }

    // getChildActions() holds entries only when child or distribute actions were added.
    if (!getChildActions().isEmpty()) {
      addActionTargetedItem(((BasePricingAction) getChildActions().get(0)).getActionTargetedItems(state));
    }
    setAdjustmentToApply(totalAdj);
  }
}
