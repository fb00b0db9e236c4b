package com.pelmevel.ypm.business.cartPricer.apps.action;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.IDiscountAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.api.IQuantityAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.api.IUnitPriceFilter;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.bizAPI.AdjustedQuantity;

/**
 * This class is responsible for applying a percentage
 * reduction of the shipping cost.
 */
public class ItemPercentageShippingAction extends BasePricingAction {

    IUnitPriceFilter oUnitPriceFilter = null;
    /**
     * Negative means "not set": getAdjustment then uses the line quantity, while a value of zero
     * or more is used as given.
     */
    double dTimesToApply = -1.0;
    
    /**
     * Constructor for the pricing action which is called whenever 
     * the filter eventually allows the action to be applied
     *
     * @param nIndex The index of the line whose shipping cost is going to
     *               be reduced.
     *
     * @param action The ruleEngine action that issued this creation
     * 
     * @param oQuantityFilter The Quantity filter that must be applied before this
     *                        action is executed.
     * 
     * @param oUnitPriceFilter The unit price rule to use
     */
    public ItemPercentageShippingAction( int nIndex, YPM_Pricing_Rule_Action action, IQuantityAdjustmentFilter oQuantityFilter, IDiscountAdjustmentFilter oDiscountFilter, IUnitPriceFilter oUnitPriceFilter) {

        super( nIndex, action, oQuantityFilter, oDiscountFilter );
        this.oUnitPriceFilter = oUnitPriceFilter;
    }

    /**
     * Constructor for the pricing action which is called whenever 
     * the filter eventually allows the action to be applied
     *
     * @param nIndex The index of the line whose shipping cost is going to
     *               be reduced.
     *
     * @param action The ruleEngine action that issued this creation
     * 
     * @param timesToApply The quantity to apply the action to; negative means the line quantity
     * 
     * @param oQuantityFilter The Quantity filter that must be applied before this
     *                        action is executed.
     * 
     * @param oUnitPriceFilter The unit price rule to use
     */
    public ItemPercentageShippingAction( int nIndex, YPM_Pricing_Rule_Action action, double timesToApply, IQuantityAdjustmentFilter oQuantityFilter, IDiscountAdjustmentFilter oDiscountFilter, IUnitPriceFilter oUnitPriceFilter) {

        super( nIndex, action, oQuantityFilter, oDiscountFilter );
        this.dTimesToApply = timesToApply;
        this.oUnitPriceFilter = oUnitPriceFilter;
    }

    /**
     *
     * Method that is called to execute the action
     *
     * @param oState The ruleEngine state against which we run the action.
     *
     */
    public void execute(IState oState) {
        
        // All three line properties are looked up by the "line[lineId]" key; the names must match
        // the ones the rule engine state stores.
        RuleEngineDoubleProperty oLineShippingCharge = getRuleEngineDoubleProperty(oState, "line"+"["+lineId+"]", "ShippingCharge");
        RuleEngineDoubleProperty oLineQuantity = getRuleEngineDoubleProperty(oState, "line" + "["+ lineId + "]", "quantity");
        AdjustedQuantity adjAmount = getAdjustment(oState,oLineShippingCharge, oLineQuantity.doubleValue());

        if ( isActionAdjustmentApplicable(oState, adjAmount.getAdjustment())) {
            RuleEngineDoubleProperty oLineShippingChargeAdj = getRuleEngineDoubleProperty(oState,  "line" + "["+ lineId + "]", "shippingChargeAdjustment");
            oLineShippingChargeAdj.add(adjAmount.getAdjustment());
            
            // This gets the total reduction adjustment for this line because adjAmount.getAdjustment() is not the total until it is added to here
            RuleEngineDoubleProperty perUnitAdjustment = oLineShippingChargeAdj.getBaseCopy();
            // The per-unit entry divides the line adjustment by the line quantity, so a zero line
            // quantity gives an infinite or NaN per-unit value.
            perUnitAdjustment.add(adjAmount.getAdjustment() / oLineQuantity.doubleValue());
            addPerUnitAdjustmentEntry( oState, perUnitAdjustment.doubleValue(), adjAmount, YPMConstants.YPM_DEFAULT_PRICE );
        }
    }
    
    private AdjustedQuantity getAdjustment(IState oIState, RuleEngineDoubleProperty oLineShippingCharge, double lineQuantity) {

        AdjustedQuantity adjAmount = new AdjustedQuantity();
        
        if (oUnitPriceFilter == null || oUnitPriceFilter.canApply(oLineShippingCharge.doubleValue())) {
            // The starting quantity is dTimesToApply when it is zero or more, otherwise the full
            // line quantity, before getApplicableQuantity narrows it.
            Double applicableQty = getApplicableQuantity(oIState, ((dTimesToApply >= 0)? dTimesToApply:lineQuantity), YPMConstants.YPM_DEFAULT_PRICE);
            // The percentage is applied to the share of the line's shipping charge that
            // applicableQty covers; for example a charge of 20, an adjustment of 10 and 2 of 4
            // units gives 20 * 10 * .01 * 2 / 4 = 1.0.
            double adj = calculateAdustment(oLineShippingCharge, applicableQty, lineQuantity);
            double maxAdj = getApplicableDiscount(adj);
            // Only when getApplicableDiscount lowered the amount is the covered quantity
            // recomputed; an uncapped adjustment keeps applicableQty as it is.
            if(!YFCDoubleUtils.equals(maxAdj, adj)) {
            	RuleEngineDoubleProperty perUnit = getDoubleProperty(oIState);
            	// perUnit is the full-line percentage amount, shipping charge times adjustment
            	// percent, and it is the divisor in the recount below.
            	perUnit.add(oLineShippingCharge.doubleValue()).multiply(ruleAction.getAdjustment()).multiply(.01);
                // the discount was capped, so recompute the quantity that the capped adjustment covers
            	applicableQty =  Math.abs(Math.ceil((maxAdj/ perUnit.doubleValue()) * lineQuantity));
            }
            // When the unit price filter rejects the charge, none of these setters run and the
            // empty AdjustedQuantity is returned.
            adjAmount.setAdjustment(getDoubleProperty(oIState).add(maxAdj));
            adjAmount.setAdjustedQuantity(applicableQty);
            ItemUOMStruct oItemStruct = getItemUomStruct(oIState);
            // The coupon quantity count is updated with the quantity after any capping, so it
            // matches the quantity recorded on the adjustment.
            updateCouponQuantityCountForItem(oIState, oItemStruct, applicableQty);
        } 

        return ( adjAmount);
    }
    
    private double calculateAdustment(RuleEngineDoubleProperty oLineShippingCharge, double applicableQuantity, double lineQuantity) {
    	return ((oLineShippingCharge.doubleValue() * ruleAction.getAdjustment() * .01  * applicableQuantity) / lineQuantity);
    }
}
