package com.pelmevel.ypm.business.cartPricer.apps.action;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.ypm.business.cartPricer.api.IDiscountAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.api.IQuantityAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.api.IUnitPriceFilter;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.bizAPI.AdjustedQuantity;

/**
 * This class is responsible for applying a FLAT reduction of the shipping cost
 * for the line of the item
 */
public class ItemSingleUnitAbsShippingAction extends BasePricingAction {

    private double dAdjustmentPerLine = 0.0;
    IUnitPriceFilter oUnitPriceFilter = null;

    /**
     * Constructor for the pricing action which is called whenever 
     * the filter eventually allows the action to be applied
     *
     * @param item The index of the line whose shipping cost is going to
     *               be reduced.
     *
     * @param action The ruleEngine action that issued this creation
     * 
     * @param oQuantityFilter The Quantity filter that must be applied before this
     *                        action is executed.
     */
    public ItemSingleUnitAbsShippingAction(int item , double dAdjustmentPerLine ,YPM_Pricing_Rule_Action action, IQuantityAdjustmentFilter oQuantityFilter, IDiscountAdjustmentFilter oDiscountFilter) {

        super( item ,action, oQuantityFilter, oDiscountFilter);
        this.dAdjustmentPerLine = dAdjustmentPerLine;

    }

    /**
     * Constructor for the pricing action which is called whenever 
     * the filter eventually allows the action to be applied
     *
     * @param item The index of the line whose shipping cost is going to
     *               be reduced.
     *
     * @param action The ruleEngine action that issued this creation
     * 
     * @param oQuantityFilter The Quantity filter that must be applied before this
     *                        action is executed.
     * 
     * @param unitPriceFilter The unit price rule to use
     */
    public ItemSingleUnitAbsShippingAction(int item , double dAdjustmentPerLine ,YPM_Pricing_Rule_Action action, IQuantityAdjustmentFilter oQuantityFilter, IDiscountAdjustmentFilter oDiscountFilter, IUnitPriceFilter unitPriceFilter) {
        super( item ,action, oQuantityFilter, oDiscountFilter);
        this.dAdjustmentPerLine = dAdjustmentPerLine;
        this.oUnitPriceFilter = unitPriceFilter;
    }

    /**
     * The property depends on the rule: item rules adjust the line, PRICING category rules adjust
     * the order, and all others adjust the shipping charge.
     */
    protected String  getLinePropertyNameForAdjustment() {
    	if(ruleAction.getPricingRule().isItemRule())
    	{
    		return "lineAdjustment";
    	}
    	else if(YFCObject.equals(ruleAction.getPricingRule().getRule_Category(), "PRICING"))
    	{
    		return "orderAdjustment";
    	}else {
    	
    		return "shippingChargeAdjustment";
    	}
    }
    
    /**
     *
     * Method that is called to execute the action
     *
     * @param oState The ruleEngine state against which we run the action.
     */
    public void execute(IState oState) {
        RuleEngineDoubleProperty oLineShippingCharge = getRuleEngineDoubleProperty(oState, "line"+"["+lineId+"]", "ShippingCharge");
        AdjustedQuantity adjAmount = getAdjustment(oState,oLineShippingCharge);

        if ( isActionAdjustmentApplicable(oState, adjAmount.getAdjustment())) {
            RuleEngineDoubleProperty lineShipChgAdjProp = null;
            lineShipChgAdjProp = getRuleEngineDoubleProperty(oState, "line"+"["+lineId+"]", "shippingChargeAdjustment");
            lineShipChgAdjProp.add(adjAmount.getAdjustment());
            addAdjustmentEntry( oState, adjAmount, YPMConstants.YPM_DEFAULT_PRICE);
        }
    }

    private AdjustedQuantity getAdjustment(IState oIState, RuleEngineDoubleProperty oLineShippingCharge) {

      AdjustedQuantity adjAmount = new AdjustedQuantity();
                        
      // When the unit price filter rejects the shipping charge, an empty AdjustedQuantity comes
      // back and execute applies nothing unless the state accepts it.
      if (oUnitPriceFilter == null || oUnitPriceFilter.canApply(oLineShippingCharge.doubleValue())) {

          // One unit is the starting quantity, which is what limits this action to a single
          // application per line.
          double applicableQuantity = 1.0;

          applicableQuantity = getApplicableQuantity(oIState, applicableQuantity, YPMConstants.YPM_DEFAULT_PRICE);
          // The flat per-line amount is passed through getApplicableDiscount so that it can be
          // capped; no quantity is multiplied in.
          adjAmount.setAdjustment(getDoubleProperty(oIState).add( getApplicableDiscount(dAdjustmentPerLine)));
          adjAmount.setAdjustedQuantity(applicableQuantity);
      } 

      return (adjAmount);
    }
}
