/*
 * Reduces item shipping charges toward a flat fee per unit by creating one
 * ItemSingleUnitAbsShippingAction child for each default-price line and performing it at once.
 * With distribution enabled, one adjustment is computed from the total quantity and total shipping
 * weight. That adjustment is split across lines by their ShippingCharge, and the last line takes
 * whatever the earlier children did not apply. Otherwise each line gets its own adjustment from
 * its own quantity and charge, and the applied amounts and quantities the children report are
 * summed onto this action.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.ItemSingleUnitAbsShippingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBaseItemShippingAction;
import com.pelmevel.ypm.business.pricetype.ItemUOMPriceTypePriceStruct;

import java.util.Iterator;

public class AggregatedMultiLineItemFlatFeeShippingAction extends
		MultiLineBaseItemShippingAction {

	public AggregatedMultiLineItemFlatFeeShippingAction(
			YPM_Pricing_Rule_Action theRuleAction) {
		super(theRuleAction);
	}

	public void execute(IState state) {
		if (isDistributionEnabled(state)) {
			// Do distribution of the specified flat amount over all the lines
			// proportionate to the weight

			double dTotalWeightShipping = getTotalShippingWeight(state);

			// With zero total shipping weight, nothing is computed, no children are created and
			// this action's adjustment and quantity are not set. The check also keeps the
			// proportional division below from dividing by zero.
			if (dTotalWeightShipping != 0) {

				RuleEngineDoubleProperty totalAdj = getDoubleProperty(state);
				double applicableQty = getApplicableQuantity(state,
						getTotalQuantity(), YPMConstants.YPM_DEFAULT_PRICE);

				// Fee times quantity, minus the shipping charged on that share of the units; a
				// negative result is the amount to take off. Example: fee 5, applicable quantity 4
				// of 4 and total shipping 30 give 20 - 30 = -10.
				double dAdjAmount = (ruleAction.getAdjustment() * applicableQty)
						- (dTotalWeightShipping * (applicableQty / this
								.getTotalQuantity()));

				// A fee at or above the current shipping would not lower the charge, so any
				// non-negative result becomes no adjustment.
				if (YFCDoubleUtils.greaterThanEqualTo(dAdjAmount, 0.0))
					dAdjAmount = 0.0;

				dAdjAmount = getApplicableDiscount(dAdjAmount);

				// totalAdj now holds the whole adjustment, and each non-last line's share below is
				// taken from it rather than from the running balance.
				totalAdj.add(dAdjAmount);

				setAdjustmentToApply(dAdjAmount);
				setAdjustedQuantity(applicableQty);
				// The coupon count is recorded only against the first targeted item, using the
				// full applicable quantity.
				updateCouponQuantityCountForItem(state,
						 (ItemUOMStruct) getActionTargetedItems(state)
						.iterator().next(), applicableQty);

				// dRemaining starts at the full adjustment and drops by what each child actually
				// applied, so the last line absorbs any amount the earlier children did not take.
				double dRemaining = totalAdj.doubleValue();
				Iterator<ItemUOMPriceTypePriceStruct> iter = getLineIndices(
						YPMConstants.YPM_DEFAULT_PRICE).iterator();
				while (iter.hasNext()) {
					ItemUOMPriceTypePriceStruct ptpStruct = (ItemUOMPriceTypePriceStruct) iter
							.next();
					String index = ptpStruct.getLineIndex();

					BasePricingAction discount = null;

					// Every line but the last gets a share weighted by its ShippingCharge.
					// Example: -10 over lines charging 20 and 10 gives the first line -6.67, and
					// the last line takes the remaining -3.33.
					if (iter.hasNext()) {
						double dLineWeightShipping = getNumeric(state,
								"line[" + index + "]", "ShippingCharge")
								.getProperty().doubleValue();

						if (areAllLinesZero())
							dLineWeightShipping = 1; // default to distribute
														// equally

						double dLineAdjustment = totalAdj.doubleValue()
								* dLineWeightShipping / dTotalWeightShipping;

						discount = new ItemSingleUnitAbsShippingAction(
								new Integer(index).intValue(), dLineAdjustment,
								ruleAction, null, null);
					} else {
						// Last one, so take the balance
						discount = new ItemSingleUnitAbsShippingAction(
								new Integer(index).intValue(), dRemaining,
								ruleAction, null, null);
					}

					addChildAction(discount);
					discount.setQualiferLinesInfo(getQualiferLinesInfo());
					discount.setIsPartOfMultiLineAction(true);
					discount.perform(state);
					dRemaining -= discount.getAdjustmentToApply();
				}
			}

		} else {

			// Without distribution, each line is priced on its own quantity and charge, and this
			// action's totals are the sums of what the children applied.
			double adjTotal = 0;
			double adjQty = 0;

			// adjust each line separately

			for (ItemUOMPriceTypePriceStruct ptpStruct : getLineIndices(YPMConstants.YPM_DEFAULT_PRICE)) {
				String index = ptpStruct.getLineIndex();

				double lineQuantity = getNumeric(state,
						"line[" + index + "]", "quantity").getProperty()
						.doubleValue();

				double lineShippingCharge = getRuleEngineDoubleProperty(state,
						"line[" + index + "]", "ShippingCharge").doubleValue();

				// from the line determine the quantity it can be
				// applied to
				double applicableQty = getApplicableQuantity(state,
						lineQuantity, YPMConstants.YPM_DEFAULT_PRICE);

				// The same formula applied per line, with the charge scaled to the applicable part
				// of the line. Example: fee 3, line quantity 2 all applicable and charge 10 give 6
				// - 10 = -4.
				double dLineAdjust = (ruleAction.getAdjustment() * applicableQty)
						- (lineShippingCharge * (applicableQty / lineQuantity));

				if (YFCDoubleUtils.greaterThanEqualTo(dLineAdjust, 0.0))
					dLineAdjust = 0.0;

				RuleEngineDoubleProperty lineAdjust = getDoubleProperty(state).add(dLineAdjust);

				// Unlike the distributed branch, this child gets the discount adjustment filter,
				// and the amount is not passed through getApplicableDiscount.
				BasePricingAction discount = new ItemSingleUnitAbsShippingAction(
						new Integer(index).intValue(), lineAdjust
								.doubleValue(), ruleAction, null,
						getDiscountAdjustmentFilter());

				addChildAction(discount);
				discount.setQualiferLinesInfo(getQualiferLinesInfo());
				discount.setIsPartOfMultiLineAction(true);
				discount.perform(state);

				adjTotal += discount.getAdjustmentToApply();
				adjQty += discount.getAdjustedQuantity();

			}

			setAdjustmentToApply(adjTotal);
			setAdjustedQuantity(adjQty);

			// The coupon count uses the summed quantity the children reported, recorded against
			// the first targeted item.
			updateCouponQuantityCountForItem(state,  (ItemUOMStruct) getActionTargetedItems(state)
					.iterator().next(), adjQty);
		}

	}

}
