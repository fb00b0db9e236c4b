package com.pelmevel.ypm.business.cartPricer.apps.applicableRule;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ypm.business.cartPricer.apps.rule.EnhancedCartTotalShippingRule;

import java.util.ArrayList;

public class ApplicableCartTotalShippingRule extends EnhancedCartTotalShippingRule
{

    private static YFCLogCategory _cat = YFCLogCategory.instance(ApplicableCartTotalShippingRule.class);

    /**
      * This constructor expects the database rule object to be supplied.
      *
      * @param oCtx                Yantra context.
      * @param ruleObject   		   the rule object
      * @param action               the action to add to the rule
      * @param pricingEffectiveDate date against which the pricing is done
      */
    public ApplicableCartTotalShippingRule(YFSContext oCtx, YPM_Pricing_Rule ruleObject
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
    	// Returns the actions added to this rule rather than any derived from the database rule.
    	return getActions();
    }

    /**
     * An applicable rule always treats its trigger and target conditions as satisfied.
     *
     * @return true
     */
    @Override
    public boolean isRuleTriggerAndTargetConditionSatisfied()
    {
        // Applicable rules skip trigger and target evaluation, so the supplied action always runs
        // once the rule is reached.
        return true;
    }
}
