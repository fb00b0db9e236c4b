/*
 * Pricing rule built from a database rule and a single action, with its pricing date set at
 * construction; its action list is whatever the base class holds.
 */
package com.pelmevel.ypm.business.cartPricer.apps.rule;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingRule;

import java.util.ArrayList;

public class DoNothingRule extends BasePricingRule
{

    public DoNothingRule(YFSContext oCtx,YPM_Pricing_Rule dbRule,IAction action,YTimestamp pricingDate)
    {
        super(dbRule,action,oCtx);
        // Runs after the base constructor, which has already stored the database rule, action and
        // context.
        super.setPricingDate(pricingDate);
    }

    @Override
    public ArrayList<IAction> getRuleActions()
    {
        return getActions();
    }
    

}
