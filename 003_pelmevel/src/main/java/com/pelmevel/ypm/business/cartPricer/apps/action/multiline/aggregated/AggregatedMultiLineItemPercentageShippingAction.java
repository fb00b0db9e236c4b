/*
 * Applies a percentage off shipping charges through child actions on default-price lines. With
 * distribution enabled, one adjustment equal to the percentage of total shipping weight is split
 * across lines by ShippingCharge using ItemSingleUnitAbsShippingAction children. The last line
 * takes the balance, measured from each line's shippingChargeAdjustment. Otherwise lines are
 * walked in order, each ItemPercentageShippingAction child covering up to its line's quantity
 * until getTimesToApply reaches zero. The children's amounts and quantities are then summed onto
 * this action.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.ItemPercentageShippingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.ItemSingleUnitAbsShippingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBaseItemShippingAction;
import com.pelmevel.ypm.business.pricetype.ItemUOMPriceTypePriceStruct;

import java.util.Iterator;

public class AggregatedMultiLineItemPercentageShippingAction extends MultiLineBaseItemShippingAction {

	public AggregatedMultiLineItemPercentageShippingAction(YPM_Pricing_Rule_Action theRuleAction) {
		super(theRuleAction);
	}

	public void execute(IState state) {

		if (isDistributionEnabled(state)) // Do distribution
		{
			// The line picked by unit price is used only to choose the item whose coupon count is
			// updated.
			Integer index = getHighestOrLowestLineUnitPrice(state, YPMConstants.YPM_DEFAULT_PRICE);

			RuleEngineDoubleProperty totalAdj = getDoubleProperty(state);

			double dTotalWeightShipping = getTotalShippingWeight(state);

			// The adjusted quantity is set to the full total quantity before the weight check, so
			// it holds even when no adjustment is made.
			setAdjustedQuantity(getTotalQuantity());

			if (dTotalWeightShipping != 0) {
				
				// Percent times total shipping, passed through getApplicableDiscount. Example: 10
				// percent of 50 gives 5.
				double adjAmount = getApplicableDiscount(ruleAction
						.getAdjustment()
						* dTotalWeightShipping
						* .01);
				
				ItemUOMStruct oItemStruct = getItemUomStruct(state, index
						.toString());
						
				// The coupon count is 1 because the whole distributed adjustment counts as one
				// application.
				updateCouponQuantityCountForItem(state, oItemStruct, 1);

				totalAdj.add(adjAmount);
				
				double dRemaining = totalAdj.doubleValue();
				// This action reports the full total here, not the sum of what the children later
				// apply.
				setAdjustmentToApply(dRemaining);
				
				
				Iterator<ItemUOMPriceTypePriceStruct> iter = getLineIndices(YPMConstants.YPM_DEFAULT_PRICE).iterator();
				while (iter.hasNext()) {
					ItemUOMPriceTypePriceStruct ptpStruct =  iter.next();
					String productIndex = ptpStruct.getLineIndex();

					BasePricingAction discount = null;

					RuleEngineDoubleProperty shippingChargeAdjustment = getRuleEngineDoubleProperty(
							state, "line[" + productIndex + "]",
							"shippingChargeAdjustment");

					// The line's shippingChargeAdjustment is read before the child runs, so the
					// change the child makes can be measured afterwards.
					double dOldVal = shippingChargeAdjustment.doubleValue();

					if (iter.hasNext()) {
						double dLineWeightShipping = getNumeric(state,
								"line[" + productIndex + "]", "ShippingCharge")
								.getProperty().doubleValue();

						if (areAllLinesZero())
							dLineWeightShipping = 1; // default to distribute
														// equally

						double dPerLineAdjusment = totalAdj.doubleValue()
								* dLineWeightShipping / dTotalWeightShipping;

						discount = new ItemSingleUnitAbsShippingAction(
								new Integer(productIndex).intValue(),
								dPerLineAdjusment, ruleAction, null,
								null);
					} else {
						// Last one, so take the balance
						discount = new ItemSingleUnitAbsShippingAction(
										new Integer(productIndex).intValue(),
										dRemaining, ruleAction, null, null);
					}

					addChildAction(discount);
					discount.setQualiferLinesInfo(getQualiferLinesInfo());
					discount.setIsPartOfMultiLineAction(true);
					discount.perform(state);
					// The balance drops by the change the child made to the line's
					// shippingChargeAdjustment, so the last line covers whatever the earlier lines
					// did not take.
					dRemaining -= (shippingChargeAdjustment.doubleValue() - dOldVal);
				}
			}

		} else {

			double totalAdj = 0;
			double adjQty = 0;

			// walk thru the lines until we hit a zero
			// remaining quantity, or all the lines get
			// adjusted
			Iterator<ItemUOMPriceTypePriceStruct> iter = getLineIndexIterator(state, YPMConstants.YPM_DEFAULT_PRICE);

			// getTimesToApply is read again on each pass, so the walk stops once it reaches zero
			// even if lines are left.
			while (iter.hasNext()
					&& YFCDoubleUtils.greaterThan(getTimesToApply(YPMConstants.YPM_DEFAULT_PRICE), 0)) {

				ItemUOMPriceTypePriceStruct ptpStruct =  iter.next();
				String productIndex = ptpStruct.getLineIndex();

				// The line quantity comes from the line's quantity property, read as a Double.
				Double v = (Double) getString(state,
						"line[" + productIndex + "]", "quantity")
						.getProperty().getValue();

				double dTimesToApply = getTimesToApply(YPMConstants.YPM_DEFAULT_PRICE);

				// If the total times to apply is > than
				// qty on this line, only apply to what's on this
				// line. Otherwise apply to as much as necessary
				// within this line.

				BasePricingAction discount = null;

				// Caps the units at the line's quantity. Example: 5 times to apply on a line of 3
				// uses 3 here.
				if (YFCDoubleUtils.greaterThanEqualTo(dTimesToApply, v))
					dTimesToApply = v;

				discount = new ItemPercentageShippingAction(new Integer(productIndex)
						.intValue(), ruleAction, dTimesToApply,
						getQuantityAdjustmentFilter(), getDiscountAdjustmentFilter(), null);

				addChildAction(discount);
				discount.setQualiferLinesInfo(getQualiferLinesInfo());
				discount.setIsPartOfMultiLineAction(true);
				// The child's execute is called directly, whereas the distributed branch calls
				// perform.
				discount.execute(state);

				// Totals come from what each child reports after running, not from the requested
				// units.
				totalAdj += discount
						.getAdjustmentToApply();

				adjQty += discount.getAdjustedQuantity();
			}
			

			setAdjustedQuantity(adjQty);
			setAdjustmentToApply(totalAdj);
		}

	}

	
}
