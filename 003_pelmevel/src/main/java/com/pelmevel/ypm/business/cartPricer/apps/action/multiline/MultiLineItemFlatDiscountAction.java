/*
 * Applies a flat per-unit discount across several cart lines by handing each line to a child
 * ItemFlatDiscountAction. execute runs createLineActions once per target price type. Each run
 * spends a times-to-apply budget line by line until the budget is used up or the lines run out.
 * The summed child adjustments and the total consumed quantity become this action's own results.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action.multiline;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.ItemFlatDiscountAction;
import com.pelmevel.ypm.business.pricetype.ItemUOMPriceTypePriceStruct;

import java.util.Iterator;

public class MultiLineItemFlatDiscountAction extends MultiLineBasePricingAction
{
    public MultiLineItemFlatDiscountAction(YPM_Pricing_Rule_Action action)
    {
        super(action);
    }


    public void execute(IState state)
    {
        double adjTotal = 0;

        for (String sPriceTypeName : this.getTargetPriceTypeNames(state))
        {
            adjTotal += createLineActions(state, sPriceTypeName);
        }

        setAdjustmentToApply(adjTotal);
        // The adjusted quantity comes from the per-line consumed quantities recorded in
        // createLineActions, so it can only be read after every price type has been processed.
        double dConsumedQty = getTotalConsumedQtyForThisAction();
        setAdjustedQuantity(dConsumedQty);
        
    }
    
    private double createLineActions(IState state, String sPriceTypeName)
    {
    	double adjTotal = 0;
    	
    	// Each price type gets its own budget: with a budget of 5, a first line that adjusts 3
    	// units leaves 2 for the next line, and a line that then adjusts 2 brings it to 0 and ends
    	// the loop.
    	double dTimesToApply = getTimesToApply(sPriceTypeName);
        Iterator<ItemUOMPriceTypePriceStruct> iter = getLineIndexIterator(state, sPriceTypeName);
        while (iter.hasNext() && YFCDoubleUtils.greaterThan(dTimesToApply, 0))
        {
            ItemUOMPriceTypePriceStruct ptpStruct = (ItemUOMPriceTypePriceStruct) iter.next();
            String productIndex = ptpStruct.getLineIndex();
            BasePricingAction discount = null;
            discount = new ItemFlatDiscountAction(Integer.valueOf(productIndex).intValue(),
                                                  dTimesToApply,
                                                  this.ruleAction,
                                                  getQuantityAdjustmentFilter(),
                                                  getDiscountAdjustmentFilter(),
                                                  getUnitPriceFilter(state, sPriceTypeName), sPriceTypeName);
            this.addChildAction(discount);
            // Each child shares this action's qualifier info, remaining-quantity map and nth-item
            // settings, so every line works from the same bookkeeping as the parent.
            discount.setQualiferLinesInfo(getQualiferLinesInfo());
            discount.setQuantityRemainingMap(this.getQuantityRemainingMap());
            discount.setIsPartOfMultiLineAction(true);
            discount.setNthItemStruct(getNthItemStruct());
            discount.useNthItem(this.useNthItem(state, sPriceTypeName));

            discount.perform(state);
            adjTotal += discount.getAdjustmentToApply();
            // getAdjustedQuantity is read after perform, so the budget and the consumed-quantity
            // record are updated here, once the child has run.
            dTimesToApply = dTimesToApply - discount.getAdjustedQuantity();
            this.setLinePriceTypeConsumedQuantityForThisAction(state,
                                                               productIndex,
                                                               sPriceTypeName,
                                                               discount.getAdjustedQuantity());
        }
        
        return adjTotal;
    }

}
