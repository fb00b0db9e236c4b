package com.pelmevel.ypm.business.cartPricer.apps.applicableRule;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ypm.business.cartPricer.apps.rule.EnhancedItemShippingDiscountRule;

import java.util.ArrayList;

public class ApplicableItemShippingDiscountRule extends EnhancedItemShippingDiscountRule
{

    private static YFCLogCategory _cat = YFCLogCategory.instance(ApplicableItemShippingDiscountRule.class);

    /**
      * This constructor expects the database rule object to be supplied.
      *
      * @param oCtx                Yantra context.
      * @param ruleObject   		   the rule object
      * @param action               the action to add to the rule
      * @param pricingEffectiveDate date against which the pricing is done
      */
    public ApplicableItemShippingDiscountRule(YFSContext oCtx, YPM_Pricing_Rule ruleObject
                                , IAction action, YTimestamp pricingEffectiveDate )
    {
        // No action is passed to the parent constructor; the single action is added right after,
        // so the rule carries exactly the one supplied action.
        super(oCtx, ruleObject, null, pricingEffectiveDate);

        this.addAction(action);
    }

    /**
     * Get the actions that are applicable for the rule.
     *
     * @return 				the actions added to this rule.
     */
    @Override
    public ArrayList<IAction> getRuleActions()
    {
    	return getActions();
    }

     /**
     * Returns false only for a non-custom rule that has neither trigger items nor target items.
     *
     * @return true if the rule is custom or has trigger or target items, false otherwise
     */
    @Override
	 public boolean isRuleTriggerAndTargetConditionSatisfied()
    {
    	// A defined but empty item list counts as absent; unlike the combination and quantity
    	// rules, the lines filter is not overridden here.
    	return (isCustomRule || (b_triggerItemDefined && m_triggerItems.size() != 0)
                		|| (b_targetItemDefined && m_targetItems.size() != 0));
    }
}
