/*
 * Applies a flat per-unit amount to the shipping surcharge of a line and of the cart.
 * getAdjustment multiplies the rule's adjustment by the quantity the quantity filter allows and
 * caps the product through the discount filter. execute then adds that amount to both surcharge
 * properties and records a per-unit entry, but only when isActionAdjustmentApplicable accepts the
 * amount.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.IAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.api.IDiscountAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.api.IQuantityAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.bizAPI.AdjustedQuantity;

/**
 * This class is responsible for applying a flat per-unit adjustment to the
 * shipping surcharge of the line and of the cart.
 */
public class ItemShipFlatDiscountAction extends BasePricingAction{

    IAdjustmentFilter oTargetFlt = null;

    public ItemShipFlatDiscountAction( int item, YPM_Pricing_Rule_Action action ,IQuantityAdjustmentFilter oQuantityFilter, IDiscountAdjustmentFilter oDiscountFilter) {
       super( item, action, oQuantityFilter, oDiscountFilter);
    }

    public void execute( IState oIState) {
    	
        AdjustedQuantity adjAmount = getAdjustment(oIState);

        if(isActionAdjustmentApplicable(oIState,adjAmount.getAdjustment())) {
            RuleEngineDoubleProperty oProp = getRuleEngineDoubleProperty(oIState, "extendedPrice").getBaseCopy();
            RuleEngineDoubleProperty oProp2 = getRuleEngineDoubleProperty(oIState, "shippingSurcharge",oProp);
            RuleEngineDoubleProperty oOrderSurcharge = getRuleEngineDoubleProperty(oIState, "cart", "shippingSurcharge",oProp);
            // The same capped amount goes to the line and to the cart, so each line that executes
            // adds its share to the cart surcharge.
            oProp2.add(adjAmount.getAdjustment());
            oOrderSurcharge.add(adjAmount.getAdjustment());
            // The per-unit entry is the rule's flat adjustment added to a base copy of unitPrice,
            // not the capped total divided by the quantity.
            RuleEngineDoubleProperty dPerUnitAdjustment = getRuleEngineDoubleProperty(oIState, "unitPrice").getBaseCopy();
            dPerUnitAdjustment.add(ruleAction.getAdjustment());
            addPerUnitAdjustmentEntry( oIState, dPerUnitAdjustment.doubleValue(), adjAmount, YPMConstants.YPM_DEFAULT_PRICE);
        }
    }

    private AdjustedQuantity getAdjustment(IState oIState) { 
            RuleEngineDoubleProperty oQuantityProp = getRuleEngineDoubleProperty(oIState, "quantity");
            Double applicableQty =  getApplicableQuantity(oIState,oQuantityProp.doubleValue(), YPMConstants.YPM_DEFAULT_PRICE);
            ItemUOMStruct oItemStruct = getItemUomStruct(oIState);
            // The coupon count is updated with the filtered quantity before the cap, so it does
            // not see any reduction made below.
            updateCouponQuantityCountForItem(oIState, oItemStruct, applicableQty);
            double adj = calculateAdustment(applicableQty);
            double maxAdj = getApplicableDiscount(adj);
            // Example: 2.00 per unit on 5 units gives 10.00. If the discount filter caps this at
            // 7.00, the quantity covered becomes ceil(7.00 / 2.00) = 4.
            if(!YFCDoubleUtils.equals(adj, maxAdj)) {
            	// don't round down if the adjustment is equal. This means that discount was set to max discount and thus applicableQty is the full amount and should not be reduced
            	applicableQty =  Math.abs(Math.ceil(maxAdj/ruleAction.getAdjustment()));
            }
            return new AdjustedQuantity(getDoubleProperty(oIState).add(maxAdj), applicableQty);
    }
    
    /**
     * The rule adjustment times the quantity; the price plays no part.
     */
    private double calculateAdustment(double applicableQuantity) {
    	return  (ruleAction.getAdjustment() * applicableQuantity);
    }
}
