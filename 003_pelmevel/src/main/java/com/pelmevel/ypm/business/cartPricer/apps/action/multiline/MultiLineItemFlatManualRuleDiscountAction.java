/*
 * Supplies the per-line action for the manual-rule multi-line flow: the inherited execute calls
 * getLineAction for each targeted line, and this class builds a flat manual-rule discount for it.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action.multiline;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.priced.YPMPricedManualRuleAdjustment;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.ItemFlatManualRuleDiscountAction;

public class MultiLineItemFlatManualRuleDiscountAction extends MultiLineItemManualRuleDiscountAction
{
    public MultiLineItemFlatManualRuleDiscountAction(YPM_Pricing_Rule_Action action)
    {
        super(action);
    }

    protected BasePricingAction getLineAction(String productIndex, YPMPricedManualRuleAdjustment hdrAdjToApply, String sPriceTypeName)
    {
        // The line index string is turned into an Integer, so a non-numeric index throws
        // NumberFormatException here; hdrAdjToApply may be null when the parent rejected it.
        return new ItemFlatManualRuleDiscountAction(new Integer(productIndex),
                                                    this.ruleAction,
                                                    hdrAdjToApply,
                                                    getQuantityAdjustmentFilter(),
                                                    this.getDiscountAdjustmentFilter(),
                                                    sPriceTypeName);
    }
}
