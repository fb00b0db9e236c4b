/*
 * Spreads the rule's whole absolute shipping adjustment, rather than a per-unit amount, over the
 * distribution lines in proportion to their ShippingCharge. A shared distribution struct holds the
 * total and remaining adjustment. It is initialized only when not yet initialized, so a later
 * execute continues from what is left. Nothing is done when the total distribution weight is zero.
 * The adjusted quantity and the coupon count are both fixed at 1.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.ItemSingleUnitAbsShippingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBaseItemShippingAction;
import com.pelmevel.ypm.business.pricetype.ItemUOMPriceTypePriceStruct;

import java.util.Iterator;

public class AggregatedMultiLineItemAbsTotalShippingAction extends MultiLineBaseItemShippingAction {

	public AggregatedMultiLineItemAbsTotalShippingAction(YPM_Pricing_Rule_Action action) {
		super(action);
	}

	public void execute(IState state) {
		
		double dTotalWeightShippingForDistribution = getTotalShippingWeightForDistribution(state);
		
		// A zero weight skips all work and also keeps the share division from dividing by zero.
		if(dTotalWeightShippingForDistribution != 0) {
			if(!getItemQtyShipDistStruct().isInitialized()) {
				// The capped rule adjustment is added through the double property so the rounded
				// value is used, and it seeds both total and remaining.
				double dTotalAdj = getDoubleProperty(state).add(getApplicableDiscount(ruleAction.getAdjustment().doubleValue())).doubleValue();
				getItemQtyShipDistStruct().initialize(getLineIndicesForDistribution(YPMConstants.YPM_DEFAULT_PRICE).size(), dTotalAdj, dTotalAdj);
			}
			setAdjustedQuantity(1);
			
			if ( getLineIndices().size() > 0 ) {
	
				Integer index = getHighestOrLowestLineUnitPrice(state, YPMConstants.YPM_DEFAULT_PRICE);
				ItemUOMStruct oItemStruct = getItemUomStruct(state, index.toString());
				updateCouponQuantityCountForItem(state, oItemStruct, 1);
			}
			double adjToApply = 0;
			Iterator<ItemUOMPriceTypePriceStruct> iter = getLineIndices(YPMConstants.YPM_DEFAULT_PRICE).iterator();
			while ( iter.hasNext() ) {
				ItemUOMPriceTypePriceStruct ptpStruct = iter.next();
				String index = ptpStruct.getLineIndex();
				BasePricingAction discount = null;
				// The struct's isLastLine, not the iterator, decides which line receives the
				// remaining amount.
				if(!getItemQtyShipDistStruct().isLastLine()) {
					double dLineWeightShipping = getNumeric(state, "line[" + index + "]", "ShippingCharge").getProperty().doubleValue();
					if(areAllLinesZero())
						dLineWeightShipping = 1;
					// Share = struct total × line charge / distribution weight, e.g. -12.0 × 5 /
					// 20 = -3.0.
					double dLineAdjustment = (getItemQtyShipDistStruct().getTotalAdj() * dLineWeightShipping)/ dTotalWeightShippingForDistribution;
					discount = new ItemSingleUnitAbsShippingAction(Integer.valueOf(index).intValue(), dLineAdjustment, ruleAction, null, null);		
				}
				else {
					discount = new ItemSingleUnitAbsShippingAction(Integer.valueOf(index).intValue(), getItemQtyShipDistStruct().getRemAdj(), ruleAction, null, null);					
				} 
	
				addChildAction(discount);
				discount.setQualiferLinesInfo(this.getQualiferLinesInfo());
				discount.setIsPartOfMultiLineAction(true);
	
				discount.perform(state);
				// Recording the applied amount in the struct reduces its remaining adjustment for
				// the last line.
				getItemQtyShipDistStruct().distribute(discount.getAdjustmentToApply());
				adjToApply = adjToApply + discount.getAdjustmentToApply();
	
			}
			setAdjustmentToApply(adjToApply);
		}
	}

}
