/*
 * Splits the adjustment and quantity already held by this action over the lines as single-unit
 * flat discount children. When distribution is deferred or disabled, the split is by quantity at
 * one per-unit rate, optionally letting the nth-item struct decide each line's quantity. Otherwise
 * the split is by each line's extendedPrice. In both modes a running remainder makes the final
 * line absorb any difference. The action's own adjustment and quantity are not changed.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.ItemSingleUnitFlatDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBasePricingAction;
import com.pelmevel.ypm.business.pricetype.ItemUOMPriceTypePriceStruct;

import java.util.Iterator;

public class AggregatedMultiLineItemFixedPriceDiscountAction extends MultiLineBasePricingAction {

	public AggregatedMultiLineItemFixedPriceDiscountAction(YPM_Pricing_Rule_Action action) {
		super(action);
	}

	public void execute(IState state) {

		if ( deferDistribution(state) || (!isDistributionEnabled(state))  ) {
			
			// Per-unit rate = total adjustment / quantity, e.g. -10.0 over 3 units ≈ -3.333.
			double perUnitAdjustment = (getAdjustmentToApply() / getAdjustedQuantity());

			double dRemainingQty = getAdjustedQuantity();
			double dRemainingAdj = getAdjustmentToApply() ;

			boolean doingNthItem = false;
			// The nth-item struct is initialized with the full quantity and then supplies each
			// line's quantity.
			if ( (getNthItemStruct() != null) && (useNthItem(state, YPMConstants.YPM_DEFAULT_PRICE)) ) {
				doingNthItem = true;
				getNthItemStruct().initialize(state, dRemainingQty, true);
			}

			Iterator<ItemUOMPriceTypePriceStruct> iter = getLineIndexIterator(state, YPMConstants.YPM_DEFAULT_PRICE);
			while ( iter.hasNext() ) {
				ItemUOMPriceTypePriceStruct ptpStruct = iter.next();
				String index = ptpStruct.getLineIndex();
				// Once the quantity is used up the method returns, leaving later lines untouched.
				if ( YFCDoubleUtils.lessThanEqualTo(dRemainingQty, 0) ) {
					return;
				}

				double lineQuantity = getRemaingQuantity(state, index, YPMConstants.YPM_DEFAULT_PRICE);

				// Lines with no remaining quantity are skipped without creating a child.
				if ( YFCDoubleUtils.lessThanEqualTo(lineQuantity, 0) ) {
					continue;
				}

				double adjustQuantity;
				double lineAdjust;

				// A line smaller than the quantity left takes all its units at the per-unit rate.
				// Otherwise it takes what is left, and if that covers the rest it gets the exact
				// remaining adjustment. Example: with -10.0 over lines of 1 and 2 units, the first
				// gets -3.333 and the second gets -10.0 minus what the first applied.
				if ( YFCDoubleUtils.lessThan(lineQuantity, dRemainingQty) ) {
					adjustQuantity = (doingNthItem) ? (getNthItemStruct().getApplicableQty(state, index)) : (lineQuantity);
					lineAdjust = adjustQuantity * perUnitAdjustment;
				} else {
					adjustQuantity = (doingNthItem) ? (getNthItemStruct().getApplicableQty(state, index)) : (dRemainingQty);
					lineAdjust = ( adjustQuantity >= dRemainingQty ) ? (dRemainingAdj) : (adjustQuantity * perUnitAdjustment);
				}

				ItemSingleUnitFlatDiscountAction discount = new ItemSingleUnitFlatDiscountAction(Integer.valueOf(index).intValue(),
						lineAdjust, ruleAction, null, null, YPMConstants.YPM_DEFAULT_PRICE);

				addChildAction(discount);
				discount.setQualiferLinesInfo(this.getQualiferLinesInfo());
				discount.setIsPartOfMultiLineAction(true);

				// The child is told the quantity it covers, not only the amount.
				discount.setQuantityForAdjustment(adjustQuantity);

				discount.perform(state);

				dRemainingQty -= adjustQuantity;
				// The remainder drops by what the child actually applied, which may differ from
				// lineAdjust.
				dRemainingAdj -= discount.getAdjustmentToApply();
			}

		} else {

			// Adjustment done to line is same as modified cart adjustment
			//	
			double dRemaining = getAdjustmentToApply();
			Iterator<ItemUOMPriceTypePriceStruct> iter = getLineIndexIterator(state, YPMConstants.YPM_DEFAULT_PRICE);
			while ( iter.hasNext() ) {
				ItemUOMPriceTypePriceStruct ptpStruct = iter.next();
				String index = ptpStruct.getLineIndex();
				BasePricingAction discount = null;
				if(iter.hasNext()) {
					double dLineExtendedPrice = getNumeric(state, "line[" + index + "]", "extendedPrice").getProperty().doubleValue();
					if(areAllLinesZero())
						dLineExtendedPrice = 1;
					// Share = total × line extendedPrice / total weight, e.g. -10.0 × 40 / 100 =
					// -4.0; the last line instead gets the remainder.
					double dPerLineAdjusment = getAdjustmentToApply() *  dLineExtendedPrice / getTotalWeight(state, YPMConstants.YPM_DEFAULT_PRICE);
					discount = new ItemSingleUnitFlatDiscountAction(Integer.valueOf(index).intValue(), dPerLineAdjusment, ruleAction, null, null, YPMConstants.YPM_DEFAULT_PRICE);
				}
				else {
					discount = new ItemSingleUnitFlatDiscountAction(Integer.valueOf(index).intValue(), dRemaining, ruleAction, null, null, YPMConstants.YPM_DEFAULT_PRICE);
				}

				addChildAction(discount);
				discount.setQualiferLinesInfo(this.getQualiferLinesInfo());
				discount.setIsPartOfMultiLineAction(true);

				discount.perform(state);

				dRemaining = dRemaining - discount.getAdjustmentToApply();

			}
		}
	}
}
