/*
 * Gives one fixed amount per line for a price type, on a single unit however many the line holds.
 * execute reads the line's unit weight for that price type. getAdjustment asks the quantity filter
 * for one unit, gets the amount from calculateAdustment and caps it through the discount filter.
 * The entry is added only when isActionAdjustmentApplicable accepts the capped amount.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.yfc.core.YFCObject;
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
public class ItemSingleUnitFlatDiscountAction extends BasePriceTypePricingAction {
    private double dAdjustmentPerLine = 0.0;
    /**
     * When set through setQuantityForAdjustment, this replaces the filtered quantity in the
     * returned AdjustedQuantity. The amount itself is still worked out from the filtered quantity.
     */
    private Double dAdjustedQuantity = null;
    
    IUnitPriceFilter oUnitPriceFilter = null;

    public ItemSingleUnitFlatDiscountAction( 
    		int item, double dAdjustmentPerLine, YPM_Pricing_Rule_Action action, 
            IQuantityAdjustmentFilter oQuantityFilter, IDiscountAdjustmentFilter oDiscountFilter, String priceTypeName) {

        super( item, action, oQuantityFilter, oDiscountFilter, priceTypeName);
        this.dAdjustmentPerLine = dAdjustmentPerLine;
    }
    
    public ItemSingleUnitFlatDiscountAction( 
    		int item, double dAdjustmentPerLine, YPM_Pricing_Rule_Action action, 
            IQuantityAdjustmentFilter oQuantityFilter, IDiscountAdjustmentFilter oDiscountFilter, 
            IUnitPriceFilter unitPriceFilter, String priceTypeName) {

        super( item, action, oQuantityFilter, oDiscountFilter, priceTypeName);
        this.dAdjustmentPerLine = dAdjustmentPerLine;
        this.oUnitPriceFilter = unitPriceFilter;
    }
    
    public void setQuantityForAdjustment(double quantity){
    	dAdjustedQuantity = quantity;
    }
    
    /**
     * Picks the line property by rule kind. Item rules use lineAdjustment, other rules in the
     * PRICING category use orderAdjustment, and every other rule uses shippingChargeAdjustment.
     */
    protected String  getLinePropertyNameForAdjustment() {
    	if(ruleAction.getPricingRule().isItemRule())
    	{
    		return "lineAdjustment";
    	}
    	if(YFCObject.equals(ruleAction.getPricingRule().getRule_Category(), "PRICING"))
    	{
    		return "orderAdjustment";
    	}
    	else {
    		return "shippingChargeAdjustment";
    	}
    }

    public void execute(IState oIState) {

        RuleEngineDoubleProperty dProp = YPMPriceTypeUtils.getUnitWeight(oIState, m_itemName, Integer.toString(lineId), priceTypeName, null);
        AdjustedQuantity adjAmount = getAdjustment(oIState, dProp);

        if ( isActionAdjustmentApplicable(oIState, adjAmount.getAdjustment())) {
            addAdjustmentEntry( oIState, adjAmount, priceTypeName);
        }
    }
    
    private AdjustedQuantity getAdjustment(IState oIState, RuleEngineDoubleProperty oUnitPrice) {

      // Starts from one unit. If the quantity filter returns 0 or less, calculateAdustment gives
      // 0.
      double applicableQuantity = 1.0;

      applicableQuantity = getApplicableQuantity(oIState, applicableQuantity, priceTypeName);
      double adj = calculateAdustment(oUnitPrice, dAdjustmentPerLine, applicableQuantity);
      double maxAdj = getApplicableDiscount(adj);
      
      return new AdjustedQuantity( getDoubleProperty(oIState).add(maxAdj), dAdjustedQuantity != null ? dAdjustedQuantity : applicableQuantity);
    	
    }
    
    private double calculateAdustment(RuleEngineDoubleProperty oUnitWeight, double dAdjustmentPerLine, double applicableQuantity) {
    	// Returns the whole per-line amount for any positive quantity whose unit weight passes the
    	// unit price filter; with no filter every weight passes. The amount is never scaled, so
    	// 0.5 units and 1 unit get the same value.
    	if(applicableQuantity > 0 && (oUnitPriceFilter == null || oUnitPriceFilter.canApply(oUnitWeight.doubleValue()))) {
    		return dAdjustmentPerLine;
    	}
    	// A rejected weight or a quantity of 0 gives no adjustment, though the entry still carries
    	// the quantity.
    	return 0d;
    }
    
}
