/*
 * A rule-engine action that, when executed, casts the incoming state to the pricing rule-engine
 * state and asks that state's exclusivity processor to select rules for the configured exclusivity
 * id and phase, passing itself as the acting rule. The work is timed on the class log category,
 * and the timer is closed in a finally block so it ends even when the cast or the selection
 * throws.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.YPMExclusivityProcessor;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;

/**
 * Has the exclusivity processor of the rule engine state select the rules of an exclusivity id for a phase.
 */
public class SelectExclusivityIdPhaseAction extends BasePricingAction
{
    
    private static final YFCLogCategory _cat =
	    YFCLogCategory.instance(SelectExclusivityIdPhaseAction.class);

	private final String _exclusivityId;


	private final YPMExclusivityProcessor.Phase _phase;

    public SelectExclusivityIdPhaseAction(
	    String exclusivityId,
	    YPMExclusivityProcessor.Phase phase)
    {
    	super();
    	_exclusivityId = exclusivityId;
    	_phase = phase;
    }
    
    @Override
    public void execute(IState inputState)
    {
    	_cat.beginTimer("execute");
    	try
    	{
    		// Any IState that is not a YPMRuleEngineState fails here with a ClassCastException.
    		YPMRuleEngineState ruleEngineState = (YPMRuleEngineState) inputState;
    		YPMExclusivityProcessor processor =
    			ruleEngineState.getExclusivityProcessor();
    		processor.selectRulesForPhase(_exclusivityId, _phase, this);
    	}
    	finally
    	{
        	_cat.endTimer("execute");
    	}
    }
    
}
