/*
 * Multi-line action whose execution-status update is a no-op; it can be built from a rule action
 * or, through the no-argument constructor, with no rule action at all.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBasePricingAction;

public class DoNothingAction extends MultiLineBasePricingAction {

    public DoNothingAction(YPM_Pricing_Rule_Action action) {
        super(action);
    }

    public DoNothingAction() {
        // Passes null, so any base code that reads the rule action gets null.
        super(null);
    }

    @Override
    protected void updateExecutionStatus(IState state, String exlusivityStatus) {
        // do nothing
    }
}
