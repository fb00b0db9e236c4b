/*
 * When executed, hands itself to the exclusivity processor of the YPMRuleEngineState to finish
 * item exclusions; any other state type makes the cast fail.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;

public class CompleteItemExclusionsAction extends BasePricingAction {
    @Override
    public void execute(IState state) {
        ((YPMRuleEngineState) state).getExclusivityProcessor()
                .completeItemExclusions(this);
    }
}
