/*
 * Records a free gift at header level: execute registers a header adjustment entry on the rule
 * engine state, passing the rule action, its qualifier line map and the award quantity given at
 * construction, and computes no price itself.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action.cart;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;

public class FreeGiftHeaderLevelAction extends CartTotalBasePricingAction
{
    private static final YFCLogCategory _cat = YFCLogCategory.instance(FreeGiftHeaderLevelAction.class);
    
    public FreeGiftHeaderLevelAction(YPM_Pricing_Rule_Action action, Double awardQuantity)
    {
        super(action);
        this.awardQuantity = awardQuantity;
    }
    
    /**
     * Passed unchanged to the state in execute; it may be null if the caller supplies null.
     */
    private Double awardQuantity = null;
    
    public void execute(IState state) {
        ((YPMRuleEngineState)state).addFreeGiftHeaderAdjustmentEntry(ruleAction, this.getQualifierLineMap(),
             this.awardQuantity);
    }
}
