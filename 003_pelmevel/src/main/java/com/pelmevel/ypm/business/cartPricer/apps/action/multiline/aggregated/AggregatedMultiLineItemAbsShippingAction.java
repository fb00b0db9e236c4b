/*
 * Applies an absolute per-unit shipping adjustment to the action's lines in one of two modes,
 * chosen by isDistributionEnabled. With distribution on, it computes one capped total from the
 * rule adjustment times the applicable quantity and records the coupon quantity on one line. It
 * then splits that total across lines in proportion to each line's ShippingCharge, and the last
 * line takes whatever is left. With distribution off, it runs one ItemAbsShippingAction per line
 * and sums their results. In both modes each child action is added, flagged as part of a
 * multi-line action, and performed against the same rule-engine state.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.ItemAbsShippingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.ItemSingleUnitAbsShippingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBaseItemShippingAction;
import com.pelmevel.ypm.business.pricetype.ItemUOMPriceTypePriceStruct;

import java.util.Iterator;

public class AggregatedMultiLineItemAbsShippingAction extends MultiLineBaseItemShippingAction {

	public AggregatedMultiLineItemAbsShippingAction(YPM_Pricing_Rule_Action action) {
		super(action);
	}

	public void execute(IState state) {
		
		if (isDistributionEnabled(state)) {
			
			RuleEngineDoubleProperty totalAdj = getDoubleProperty(state);
	
			double applicableQty = getApplicableQuantity(state, getTotalQuantity(), YPMConstants.YPM_DEFAULT_PRICE);
			// The requested amount is the per-unit rule adjustment times the applicable quantity,
			// e.g. -2.0 × 3 = -6.0; a zero result skips all per-line work.
			double requestedAdjAmount = ruleAction.getAdjustment() * applicableQty;
			if (requestedAdjAmount != 0) {	
				
				// The total shipping weight is read once and used as the divisor for every line's
				// share.
				double dTotalWeightShipping = getTotalShippingWeight(state);
				double adjAmount = getApplicableDiscount(requestedAdjAmount);
	
				// If trying to adjust more than maximum possible discount, reduce the effective
				// adjusted quantity to the amount needed to hit the maximum discount limit
				//
				if ( !YFCDoubleUtils.equals(requestedAdjAmount, adjAmount) ) {
					// When getApplicableDiscount caps the amount, the quantity becomes the whole
					// number of units needed to reach the cap, rounded up: adjustment -2.0 capped
					// to -5.0 gives ceil(2.5) = 3.
					applicableQty = Math.abs(Math.ceil(adjAmount / ruleAction.getAdjustment()));
				}
	
				// Update the coupon bean here since we know the output quantity and the item on
				// which discount is being applied
				// 
	
				if ( getLineIndices().size() > 0 ) {
	
					// The coupon count is recorded once, on the line picked by unit price, for the
					// whole applicable quantity.
					Integer index = getHighestOrLowestLineUnitPrice(state, YPMConstants.YPM_DEFAULT_PRICE);
					ItemUOMStruct oItemStruct = getItemUomStruct(state, index.toString());
					updateCouponQuantityCountForItem(state, oItemStruct, applicableQty);
				}
				totalAdj.add(adjAmount);
				setAdjustmentToApply(adjAmount);
				setAdjustedQuantity(applicableQty);
	
				// The remainder starts from the rounded total held in totalAdj, not from the raw
				// adjAmount.
				double dRemaining = totalAdj.doubleValue();
	
				Iterator<ItemUOMPriceTypePriceStruct> iter = getLineIndices(YPMConstants.YPM_DEFAULT_PRICE).iterator();
				while ( iter.hasNext() ) {
					ItemUOMPriceTypePriceStruct ptpStruct = iter.next();
					String productIndex = ptpStruct.getLineIndex();
					BasePricingAction discount = null;
	
					RuleEngineDoubleProperty shippingChargeAdjustment = getRuleEngineDoubleProperty(state, "line[" + productIndex + "]", "shippingChargeAdjustment");
					// The line's shippingChargeAdjustment is read before perform, so the change
					// afterwards shows what the child actually applied.
					double dOldVal = shippingChargeAdjustment.doubleValue();
					// Every line except the last gets a proportional share, and the last gets the
					// remainder, so rounding or capping on earlier lines still sums to the total.
					if(iter.hasNext()) {
						double dLineWeightShipping = getNumeric(state, "line[" + productIndex + "]", "ShippingCharge").getProperty().doubleValue();
						if(areAllLinesZero())
							dLineWeightShipping = 1;
						// Share = total × line charge / total weight, e.g. -6.0 × 10 / 30 = -2.0.
						double dPerLineAdjusment = (totalAdj.doubleValue() * dLineWeightShipping)/ dTotalWeightShipping;
						discount = new ItemSingleUnitAbsShippingAction(Integer.valueOf(productIndex).intValue(), dPerLineAdjusment, ruleAction, null, null);
					}
					else {
						discount = new ItemSingleUnitAbsShippingAction(Integer.valueOf(productIndex).intValue(), dRemaining, ruleAction, null, null);
					} 
	
					addChildAction(discount);
					discount.setQualiferLinesInfo(this.getQualiferLinesInfo());
					discount.setIsPartOfMultiLineAction(true);
	
					discount.perform(state);
	
					// The remainder is reduced by the line's real change, not by the share
					// requested, so anything an earlier line could not absorb carries to the last
					// line.
					dRemaining = dRemaining - (shippingChargeAdjustment.doubleValue() - dOldVal);
	
				}
			}			
		} else {
			
			double adjTotal = 0;
			double adjQty = 0;
			Iterator<ItemUOMPriceTypePriceStruct> iter = getLineIndexIterator(state, YPMConstants.YPM_DEFAULT_PRICE);
			// The times-to-apply check is repeated before each line, so the lines left over after
			// it stops being positive get no child action.
			while ( iter.hasNext() && YFCDoubleUtils.greaterThan(getTimesToApply(YPMConstants.YPM_DEFAULT_PRICE), 0) ) {
				ItemUOMPriceTypePriceStruct ptpStruct = iter.next();
				String productIndex = ptpStruct.getLineIndex();
				BasePricingAction discount = null;
	
				discount = new ItemAbsShippingAction(Integer.valueOf(productIndex), ruleAction,
														getQuantityAdjustmentFilter(), getDiscountAdjustmentFilter(), null);
				
				addChildAction(discount);
				discount.setQualiferLinesInfo(this.getQualiferLinesInfo());
				discount.setIsPartOfMultiLineAction(true);
	
				discount.perform(state);
				
				// This action's adjustment and quantity are the sums over the child actions.
				adjTotal+=discount.getAdjustmentToApply();
				adjQty+= discount.getAdjustedQuantity();		
			}
			setAdjustmentToApply(adjTotal);
			setAdjustedQuantity(adjQty);
		}
	}    

}
