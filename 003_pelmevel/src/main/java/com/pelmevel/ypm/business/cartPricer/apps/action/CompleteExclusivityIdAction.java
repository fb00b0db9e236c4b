/*
 * Runs the exclusivity processor's completion step for one exclusivity id, fixed at construction,
 * when the rule engine executes this action. The processor receives this action too, and the state
 * must be a YPMRuleEngineState or the cast fails.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;

public class CompleteExclusivityIdAction extends BasePricingAction {
    private static final YFCLogCategory _cat = YFCLogCategory
            .instance(LineTotalAction.class);

    private final String _exclusivityId;

    public CompleteExclusivityIdAction(String exclusivityId) {
        _exclusivityId = exclusivityId;
    }

    @Override
    public void execute(IState state) {
        _cat.beginTimer("execute");
        // The finally block ends the "execute" timer even if the processor call throws.
        try {
            ((YPMRuleEngineState) state).getExclusivityProcessor()
                    .completeExclusivityId(_exclusivityId, this);
        } finally {
            _cat.endTimer("execute");
        }
    }
}
