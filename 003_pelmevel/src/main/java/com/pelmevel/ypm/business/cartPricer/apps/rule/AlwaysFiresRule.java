package com.pelmevel.ypm.business.cartPricer.apps.rule;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingRule;

import java.util.ArrayList;

/**
 * Used for internal usage when we need to run a set of actions that are not loaded via the DB 
 */
public class AlwaysFiresRule extends BasePricingRule
{
    /**
     * Passes a null database rule, since these actions do not come from a stored rule.
     */
    public AlwaysFiresRule(IAction actionToPerform,YFSContext oCtx)
	{
		super(null, actionToPerform,oCtx);
	}
    
    public AlwaysFiresRule(ArrayList actionsToPerform)
    {
        super(actionsToPerform);
    }

	@Override
	public String getRuleName()
	{
		return "AlwaysFiresRule";
	}
	
	@Override
	public ArrayList<IAction> getRuleActions()
	{
		return getActions();
	}
	
	@Override
	public String toString()
	{
		// Names the rule after its first action's class so logs show what it ran; falls back to
		// the fixed rule name when there are no actions.
		return !getRuleActions().isEmpty() ? getRuleActions().get(0).getClass().getSimpleName() : getRuleName();
	}

}
