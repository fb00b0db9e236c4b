/*
 * Applies a manual-rule discount across several cart lines. execute looks up a header-level manual
 * adjustment for m_itemName at the default price and drops it if validation fails. Then, for each
 * target price type, it creates one child per line through the abstract getLineAction that
 * subclasses provide. The child adjustments are summed into this action's adjustment, and the
 * per-line consumed quantities give its adjusted quantity. hdrAdjustmentApplied is set while the
 * lines are processed and decides whether the action is reported as not applied.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action.multiline;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.priced.YPMPricedManualRuleAdjustment;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.pricetype.ItemUOMPriceTypePriceStruct;

import java.util.Iterator;

public abstract class MultiLineItemManualRuleDiscountAction extends MultiLineBasePricingAction
{
    /**
     * Becomes true once a processed line has no line-level manual adjustment for either its price
     * type or the default price. It holds across all price types within execute, and this class
     * never sets it back to false.
     */
    protected boolean hdrAdjustmentApplied = false;

    public MultiLineItemManualRuleDiscountAction(YPM_Pricing_Rule_Action action)
    {
        super(action);
    }

    public void execute(IState state)
    {
        double adjTotal = 0;

        // get the manual rule adjustment
        YPMPricedManualRuleAdjustment hdrAdjToApply = getManualRuleAdjustmentToApply(state,
                                                                                     m_itemName,
                                                                                     YPMConstants.YPM_DEFAULT_PRICE);

        if (hdrAdjToApply != null)
        {
            if (!validatePassedManualAdjustment(hdrAdjToApply))
            {
                // A rejected header adjustment is passed on as null, so the children are built
                // without it and the line loop skips the header-applied check.
                hdrAdjToApply = null;
            }
        }

        for (String sPriceTypeName : this.getTargetPriceTypeNames(state))
        {
            adjTotal += createLineActions(state, sPriceTypeName, hdrAdjToApply);
        }

        setAdjustmentToApply(adjTotal);
        double quantity = getTotalConsumedQtyForThisAction();
        setAdjustedQuantity(quantity);
        // When no line qualified, for example because every line carried its own manual adjustment
        // or there was no valid header adjustment, the action reports YPM_RULE_NOT_APPLIED.
        if (!hdrAdjustmentApplied)
        {
            setActionExecutionStatus("YPM_RULE_NOT_APPLIED", null, true);
        }

    }

    /**
     * Creates one child line action per targeted line of the given price type and
     * returns the summed adjustment.
     */
    private double createLineActions(IState state, String sPriceTypeName, YPMPricedManualRuleAdjustment hdrAdjToApply)
    {
        double adjTotal = 0;
        // No budget is set here: Double.MAX_VALUE minus realistic adjusted quantities stays
        // positive, so the loop in effect visits every line.
        double dTimesToApply = Double.MAX_VALUE;

        Iterator<ItemUOMPriceTypePriceStruct> iter = getLineIndexIterator(state, sPriceTypeName);
        while (iter.hasNext() && YFCDoubleUtils.greaterThan(dTimesToApply, 0))
        {
            ItemUOMPriceTypePriceStruct ptpStruct = (ItemUOMPriceTypePriceStruct) iter.next();
            String productIndex = ptpStruct.getLineIndex();
            // The path line[index] is used after the child has run to look up a manual adjustment
            // specific to this line.
            String path = (new StringBuffer("line[")).append(productIndex).append("]").toString();
            BasePricingAction discount = this.getLineAction(productIndex, hdrAdjToApply, sPriceTypeName);
            this.addChildAction(discount);
            discount.setQualiferLinesInfo(getQualiferLinesInfo());
            discount.setQuantityRemainingMap(this.getQuantityRemainingMap());
            discount.setNthItemStruct(getNthItemStruct());
            discount.useNthItem(this.useNthItem(state, sPriceTypeName));
            discount.perform(state);
            adjTotal += discount.getAdjustmentToApply();
            dTimesToApply = dTimesToApply - discount.getAdjustedQuantity();
            this.setLinePriceTypeConsumedQuantityForThisAction(state,
                                                               productIndex,
                                                               sPriceTypeName,
                                                               discount.getAdjustedQuantity());
            // The lookup first tries the line's own price type and then falls back to the default
            // price. Only when both return null is the header adjustment treated as applied, and
            // once the flag is set the lookups stop for later lines.
            if (hdrAdjToApply != null && !this.hdrAdjustmentApplied)
            {
                YPMPricedManualRuleAdjustment adjToApply = getManualRuleAdjustmentToApply(state,
                                                                                          path,
                                                                                          sPriceTypeName);
                if (null == adjToApply)
                {
                    adjToApply = getManualRuleAdjustmentToApply(state,
                                                                path,
                                                                YPMConstants.YPM_DEFAULT_PRICE);
                    if (null == adjToApply)
                    {
                        this.hdrAdjustmentApplied = true;
                    }
                }
            }
        }
        return adjTotal;
    }

    protected abstract BasePricingAction getLineAction(String productIndex,
                                                       YPMPricedManualRuleAdjustment hdrAdjToApply,
                                                       String sPriceTypeName);

}
