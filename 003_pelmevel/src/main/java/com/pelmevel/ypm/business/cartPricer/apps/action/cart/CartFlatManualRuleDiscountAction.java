/*
 * Handles a cart-level flat discount whose amount can be set manually. When a valid manual
 * adjustment exists for the default price, it is applied for each target price type, scaled by the
 * rule's applications, recorded as an adjustment entry and optionally spread over lines by the
 * distribute action. Without one, nothing is applied; instead each price type gets a suggestion
 * carrying the rule's own amount and its maximum manual adjustment.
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

public class CartFlatManualRuleDiscountAction extends BasePricingAction {

  private static final YFCLogCategory _cat = YFCLogCategory.instance(CartFlatManualRuleDiscountAction.class);

  public CartFlatManualRuleDiscountAction(YPM_Pricing_Rule_Action action) {
    super(action);
  }

  public void execute(IState state) {
    // Only the default price type's manual adjustment is looked up, and that same one is reused
    // for every target price type in the loop below.
    YPMPricedManualRuleAdjustment adjToApply = getManualRuleAdjustmentToApply(state, "cart", YPMConstants.YPM_DEFAULT_PRICE);

    if (adjToApply != null && validatePassedManualAdjustment(adjToApply)) {
      for (String sPriceTypeName : getTargetPriceTypeNames(state)) {
        double timesToApply = getTimesToApplyForOrderTotalRule(state, null, sPriceTypeName);

        // A manual entry with no amount falls back to the rule's configured adjustment.
        Double adjustment = adjToApply.getAdjustment() == null ? ruleAction.getAdjustment() : adjToApply.getAdjustment();

        RuleEngineDoubleProperty orderAdjEntry =
            (RuleEngineDoubleProperty) (getRuleEngineDoubleProperty(state, "cart", "orderAdjustment").getBaseCopy());

        // With an amount of -4 and 2 applications, -8 is added to the property.
        orderAdjEntry.add(adjustment.doubleValue() * timesToApply);

        double dAdjustmentApplied = orderAdjEntry.doubleValue();

        this.addAdjustmentEntry(state, new AdjustedQuantity(getDoubleProperty(state).add(dAdjustmentApplied), timesToApply), sPriceTypeName);
        if (getDistributeAction() != null)
          ((AggregatedMultiLineItemSingleUnitFlatDiscountAction)getDistributeAction()).setAdjustmentForPriceType(sPriceTypeName, dAdjustmentApplied);
      }
      if (ruleAction.getPricingRule().distributeAdjustment()) {
        AggregatedMultiLineItemSingleUnitFlatDiscountAction distributeAction =
            ((AggregatedMultiLineItemSingleUnitFlatDiscountAction) getDistributeAction());
        boolean prevValue = distributeAction.considerForDBRuleTotalAdj();
        // The flag is switched off only while perform runs and is then restored to its earlier
        // value.
        distributeAction.considerForDBRuleTotalAdj(false);
        distributeAction.perform(state);
        distributeAction.considerForDBRuleTotalAdj(prevValue);
      }
    } else {
      RuleEngineDoubleProperty adjValue = (RuleEngineDoubleProperty) (getRuleEngineDoubleProperty(state, "cart", "orderAdjustment")
          .getBaseCopy());

      for (String sPriceTypeName : getTargetPriceTypeNames(state)) {
        double timesToApply = this.getTimesToApplyForOrderTotalRule(state, null, sPriceTypeName);

        double adjustment = 0;
        if (ruleAction.getAdjustment() == null) {
          adjustment = 0;
        } else {
          // Starting from adjValue scaled by zero keeps the result in the property's own
          // arithmetic, while its value comes only from the rule amount times the applications; a
          // null rule amount leaves the suggestion at 0.
          adjustment = adjValue.multiply(0.0).add(ruleAction.getAdjustment() * timesToApply).doubleValue();
        }
        // The suggested quantity is fixed at 1, and the maximum is null when the rule defines
        // none.
        addApplicableManualRuleSuggestion(state, null, new AdjustedQuantity(
            getDoubleProperty(state).add(adjustment), 1), null, ruleAction.getMaximum_Manual_Adjustment() == null ? null
            : adjValue.multiply(0.0).add(ruleAction.getMaximum_Manual_Adjustment()).doubleValue(), sPriceTypeName);
      }
    }
  }
}
