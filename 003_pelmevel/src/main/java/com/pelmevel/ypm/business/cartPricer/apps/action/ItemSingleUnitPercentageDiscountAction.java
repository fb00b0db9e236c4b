/*
 * Takes a percentage off one unit of a line for a price type. execute reads the line's unit weight
 * for that price type. getAdjustment asks the quantity filter for one unit, takes the percentage
 * of that weight and caps it through the discount filter. The entry is added only when
 * isActionAdjustmentApplicable accepts the result.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.ypm.business.cartPricer.api.IDiscountAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.api.IQuantityAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.api.IUnitPriceFilter;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.apps.action.priceType.BasePriceTypePricingAction;
import com.pelmevel.ypm.business.cartPricer.bizAPI.AdjustedQuantity;
import com.pelmevel.ypm.business.pricetype.YPMPriceTypeUtils;

/**
 * This action is applied only once per line: it discounts a particular line
 * of the item only ONCE.
 */
public class ItemSingleUnitPercentageDiscountAction extends BasePriceTypePricingAction {

    /**
     * Percent as a whole number, so 15 means 15 percent; calculateAdustment scales it by .01.
     */
    private double dPercent = 0.0;
    
    IUnitPriceFilter oUnitPriceFilter = null;

    public ItemSingleUnitPercentageDiscountAction( 
    		int item, double dPercent, YPM_Pricing_Rule_Action action, 
            IQuantityAdjustmentFilter oQuantityFilter, IDiscountAdjustmentFilter oDiscountFilter, String priceTypeName) {

        super( item, action, oQuantityFilter, oDiscountFilter, priceTypeName);
        this.dPercent = dPercent;
    }

    public ItemSingleUnitPercentageDiscountAction( 
    		int item, double dPercent, YPM_Pricing_Rule_Action action, 
            IQuantityAdjustmentFilter oQuantityFilter, IDiscountAdjustmentFilter oDiscountFilter, 
            IUnitPriceFilter unitPriceFilter, String priceTypeName) {

        super( item, action, oQuantityFilter, oDiscountFilter, priceTypeName);
        this.dPercent = dPercent;
        this.oUnitPriceFilter = unitPriceFilter;
    }

    public void execute(IState oIState) {

        RuleEngineDoubleProperty dProp = YPMPriceTypeUtils.getUnitWeight(oIState, m_itemName, Integer.toString(lineId), priceTypeName, null);
        AdjustedQuantity adjAmount = getAdjustment(oIState, dProp);

        if ( isActionAdjustmentApplicable(oIState, adjAmount.getAdjustment())) {
            addAdjustmentEntry( oIState, adjAmount, priceTypeName);
        }
    }    
    
    private AdjustedQuantity getAdjustment(IState oIState, RuleEngineDoubleProperty oUnitWeight) {
        // The quantity filter is asked for one unit. Its answer is stored as the adjusted quantity
        // even when the amount below is 0.
        double quantity = getApplicableQuantity(oIState, 1.0, priceTypeName);
        double adj = calculateAdustment(oUnitWeight, quantity);
        double maxAdj = getApplicableDiscount(adj);
        return new AdjustedQuantity(getDoubleProperty(oIState).add(maxAdj), quantity);
    }
    
    private double calculateAdustment(RuleEngineDoubleProperty oUnitWeight, double applicableQuantity) {
    	double adjAmount = 0d;
    	// A quantity of 0 or less, or a weight the unit price filter rejects, leaves the amount at
    	// 0.
    	if(applicableQuantity > 0 && (oUnitPriceFilter == null || oUnitPriceFilter.canApply(oUnitWeight.doubleValue()))) {
    		// Example: 15 percent of a unit weight of 40.00 gives 6.00. The result is not
    		// multiplied by the quantity, so any positive quantity gives this one-unit amount.
    		adjAmount = (dPercent * .01 * oUnitWeight.doubleValue());
    	}
    	return adjAmount;
    }
}
