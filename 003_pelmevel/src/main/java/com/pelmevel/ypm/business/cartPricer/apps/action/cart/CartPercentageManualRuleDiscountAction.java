/*
 * Handles a percentage discount on the cart total whose rate may be set manually. When a valid
 * manual adjustment exists for the default price, it follows the same per-price-type path as the
 * non-manual percentage action: a helper takes the per-application amount from getBasePrice,
 * scales it, records an entry and optionally runs the distribute action, using fresh child actions
 * when cumulative pricing is on and the rule targets the highest or lowest price. Without a valid
 * manual adjustment nothing is applied; each price type instead receives a suggestion holding the
 * available amount and the maximum manual amount from getBasePrice.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action.cart;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.priced.YPMPricedManualRuleAdjustment;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated.AggregatedMultiLineItemSingleUnitFlatDiscountAction;
import com.pelmevel.ypm.business.cartPricer.bizAPI.AdjustedQuantity;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;

public class CartPercentageManualRuleDiscountAction extends CartTotalBasePricingAction {

  private static final YFCLogCategory _cat = YFCLogCategory.instance(CartPercentageManualRuleDiscountAction.class);

  public CartPercentageManualRuleDiscountAction(YPM_Pricing_Rule_Action action) {
    super(action);
  }

  /**
   * The adjustment passed in is the manual rate, or the rule's rate when the manual entry has
   * none, and it is handed to getBasePrice as the basis for the result.
   */
  private static void executeAction(IState state, CartPercentageManualRuleDiscountAction action, String sPriceTypeName, Double adjustment) {

    double[] result = action.getBasePrice(state, action.getDistributeAction(), false, sPriceTypeName, adjustment);

    double perApplicationAdj = result[1];

    RuleEngineDoubleProperty orderAdjustment =
        (RuleEngineDoubleProperty) (action.getRuleEngineDoubleProperty(state, "cart", "orderAdjustment").getBaseCopy());

    double timesToApply = 1.0;
    if (action.isTargetHighestOrLowestPrice()) {
      timesToApply = action.getTimesToApplyForOrderTotalRule(state, action.getQuantityAdjustmentFilter(), sPriceTypeName);
    }

    // With a per-application amount of -3 and 2 applications, -6 is added, and the property's
    // resulting value becomes the applied amount.
    orderAdjustment.add(perApplicationAdj * timesToApply);

    double dAdjustmentApplied = orderAdjustment.doubleValue();
    // Records the applications on the action that ran; execute separately records that action's
    // adjusted quantity on the parent for the same price type.
    action.setConsumedQuantityForPriceType(sPriceTypeName, timesToApply);

    action.addAdjustmentEntry(state, new AdjustedQuantity(action.getDoubleProperty(state).add(dAdjustmentApplied), timesToApply), sPriceTypeName);

    if (action.getDistributeAction() != null)
      ((AggregatedMultiLineItemSingleUnitFlatDiscountAction)action.getDistributeAction()).setAdjustmentForPriceType(sPriceTypeName, dAdjustmentApplied);

    if (action.getRule().distributeAdjustment()) {
      boolean prevValue = action.getDistributeAction().considerForDBRuleTotalAdj();
      action.getDistributeAction().considerForDBRuleTotalAdj(false);
      AggregatedMultiLineItemSingleUnitFlatDiscountAction distributeAction =
          ((AggregatedMultiLineItemSingleUnitFlatDiscountAction) action.getDistributeAction());
      distributeAction.perform(state);
      action.getDistributeAction().considerForDBRuleTotalAdj(prevValue);
    }
  }

  public void execute(IState state) {
    YPMPricedManualRuleAdjustment adjToApply = getManualRuleAdjustmentToApply(state, "cart", YPMConstants.YPM_DEFAULT_PRICE);

    if (adjToApply != null && validatePassedManualAdjustment(adjToApply)) {
      // A manual entry without an amount falls back to the rule's configured rate.
      Double adjustment = adjToApply.getAdjustment() == null ? ruleAction.getAdjustment() : adjToApply.getAdjustment();

      CartPercentageManualRuleDiscountAction action = this;
      double totalAdj = 0.0;

      // Children from an earlier call are cleared so that each call starts with one child per
      // price type.
      if (((YPMRuleEngineState) state).isCumulativePricingEnabled() && isTargetHighestOrLowestPrice()) {
        getChildActions().clear();
      }

      for (String sPriceTypeName : getTargetPriceTypeNames(state)) {
        if (((YPMRuleEngineState) state).isCumulativePricingEnabled() && isTargetHighestOrLowestPrice()) {
          action = new CartPercentageManualRuleDiscountAction(getRuleAction());
          action.setTimesToApply(getTimesToApply(sPriceTypeName));
          action.setQuantityAdjustmentFilter(getQuantityAdjustmentFilter());
          action.setDiscountAdjustmentFilter(getDiscountAdjustmentFilter());
          action.setReferenceLimitFilter(getReferenceLimitFilter());
          action.setDistributeAction(getDistributeAction());
          action.addActionTargetedItem(getActionTargetedItems(state));
          action.setAddToExistingAdjustmentEntry(addToExistingAdjustmentEntry());
          addChildAction(action);
        }
        executeAction(state, action, sPriceTypeName, adjustment);
        setConsumedQuantityForPriceType(sPriceTypeName, action.getAdjustedQuantity());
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
    } else {
      RuleEngineDoubleProperty adjValue =
          (RuleEngineDoubleProperty) (getRuleEngineDoubleProperty(state, "cart", "orderAdjustment").getBaseCopy());

      for (String sPriceTypeName : getTargetPriceTypeNames(state)) {
        double[] result =
            getBasePrice(state, getDistributeAction(), false, sPriceTypeName, null == ruleAction.getAdjustment() ? 0.0 : ruleAction.getAdjustment());

        double perApplicationAdj = result[1];
        // Index 2 is used as the largest manual adjustment per application.
        double maxManPerApplicationAdj = result[2];

        // Always 1 in this branch, so both amounts below equal the per-application values.
        double timesToApply = 1.0;

        Double dAdjAvail = ruleAction.getAdjustment() == null ? null : (Double) (adjValue.multiply(0.0).add(perApplicationAdj * timesToApply).doubleValue());

        Double dMaxAdjAvail =
            ruleAction.getMaximum_Manual_Adjustment() == null ? null : (Double) (adjValue.multiply(0.0)
                .add(maxManPerApplicationAdj * timesToApply).doubleValue());

        // A null available amount is suggested as 0.0 at quantity 1; the maximum stays null when
        // the rule has none.
        addApplicableManualRuleSuggestion(state, null, new AdjustedQuantity(
            getDoubleProperty(state).add(dAdjAvail == null ? 0.0 : dAdjAvail), 1), null, dMaxAdjAvail, sPriceTypeName);
      }
    }
  }
}
