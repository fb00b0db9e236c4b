/*
 * Supplies the per-line child for a multi-line manual-rule discount by overriding the factory hook
 * of MultiLineItemManualRuleDiscountAction. The override builds an
 * ItemPercentageManualRuleDiscountAction that applies the header-level manual adjustment to a
 * single line as a percentage.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action.multiline;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.priced.YPMPricedManualRuleAdjustment;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.ItemPercentageManualRuleDiscountAction;

public class MultiLineItemPercentageManualRuleDiscountAction extends MultiLineItemManualRuleDiscountAction{

    public MultiLineItemPercentageManualRuleDiscountAction(
            YPM_Pricing_Rule_Action action) {
        super(action);
    }

    @Override
    protected BasePricingAction getLineAction(String productIndex, YPMPricedManualRuleAdjustment hdrAdjToApply,String sPriceTypeName) {
        return new ItemPercentageManualRuleDiscountAction(new Integer(productIndex),
                                                               ruleAction,
                                                               hdrAdjToApply,
                                                               this.getQuantityAdjustmentFilter(),
                                                               this.getDiscountAdjustmentFilter(),
                                                               sPriceTypeName);
    }


}
