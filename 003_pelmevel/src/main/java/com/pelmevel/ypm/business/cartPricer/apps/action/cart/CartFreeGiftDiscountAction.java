/*
 * Applies a cart-level free-gift discount by letting the free-gift distribute action work out the
 * amount and spread it over lines, then adding what it distributed to the cart's order adjustment.
 * The distribute action must be an AggregatedMultiLineFreeGiftDiscountAction, and its result is
 * read only after perform has run.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action.cart;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated.AggregatedMultiLineFreeGiftDiscountAction;
import com.pelmevel.ypm.business.cartPricer.bizAPI.AdjustedQuantity;

public class CartFreeGiftDiscountAction extends CartTotalBasePricingAction {

  private static final YFCLogCategory _cat = YFCLogCategory.instance(CartFreeGiftDiscountAction.class);

  public CartFreeGiftDiscountAction(YPM_Pricing_Rule_Action action) {
    super(action);
  }

  /**
   * Left empty, so no remainder step runs for this action.
   */
  public void executeRemainder(IState state) {
  }

  public void execute(IState state) {
    getBasePrice(state, getDistributeAction(), true, YPMConstants.YPM_DEFAULT_PRICE, 0);
    double timesToApply = 1.0;
    // Applications stay at 1 unless the rule targets the highest or lowest price.
    if(isTargetHighestOrLowestPrice()){
      timesToApply = getTimesToApplyForOrderTotalRule(state, getQuantityAdjustmentFilter(), YPMConstants.YPM_DEFAULT_PRICE);
    }
    

    AggregatedMultiLineFreeGiftDiscountAction distributeAction =
        ((AggregatedMultiLineFreeGiftDiscountAction) getDistributeAction());
    // The discount filter is set before perform so that the distribution uses it.
    distributeAction.setDiscountAdjustmentFilter(getDiscountAdjustmentFilter());
    boolean prevValue = distributeAction.considerForDBRuleTotalAdj();
    distributeAction.considerForDBRuleTotalAdj(false);
    distributeAction.perform(state);
    distributeAction.considerForDBRuleTotalAdj(prevValue);

    // The recorded amount is whatever the distribute action reports, not a value computed here.
    double adjustmentDistributed = distributeAction.getAdjustmentToApply();

    RuleEngineDoubleProperty orderAdjustment =
        getRuleEngineDoubleProperty(state, "cart", "orderAdjustment");
    orderAdjustment.add(adjustmentDistributed);

    double dAdjustmentApplied = adjustmentDistributed;
    this.addAdjustmentEntry(state, new AdjustedQuantity(getDoubleProperty(state).add(dAdjustmentApplied), timesToApply), YPMConstants.YPM_DEFAULT_PRICE, false);
  }
}
