package com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.apps.action.FreeGiftDiscountAction;
import com.pelmevel.ypm.business.pricetype.ItemUOMPriceTypePriceStruct;

import java.util.Iterator;

/**
 * Pricing rule action that applies a free gift discount across multiple lines.
 *
 */
public class AggregatedMultiLineFreeGiftDiscountAction extends AggregatedMultiLineItemSingleUnitFlatDiscountAction {

	@Override
	public void execute(IState state) {

		// If the free gift item to adjust the price is same as
		// that of the item triggering the pricing rule, then
		// the following code snippet is required to force the
		// trigger's unit price to be subtracted from this action.
		// i.e. The item matching the criteria must be consumed.
		//
		RuleEngineDoubleProperty totalAdj = getDoubleProperty(state);
		// The action as a whole counts as one adjusted unit; each child free gift action reports
		// its own consumed quantity separately.
		setAdjustedQuantity(1);


		if (getLineIndices(YPMConstants.YPM_DEFAULT_PRICE).size() > 0) {

			// The line chosen by unit price gets the single coupon count, once per execution,
			// before any child action runs.
			Integer index = getHighestOrLowestLineUnitPrice(state, YPMConstants.YPM_DEFAULT_PRICE);
			if (index != null) {
				ItemUOMStruct oItemStruct = getItemUomStruct(state, index.toString());
				updateCouponQuantityCountForItem(state, oItemStruct, 1);
			}
		}

		Iterator<ItemUOMPriceTypePriceStruct> lineIter = getLineIndexIterator(state, YPMConstants.YPM_DEFAULT_PRICE);
		while ( lineIter.hasNext() ) {
			ItemUOMPriceTypePriceStruct ptpStruct = lineIter.next();
			String productIndex = ptpStruct.getLineIndex();

			FreeGiftDiscountAction discount = new FreeGiftDiscountAction(new Integer(productIndex), ruleAction,
					getQuantityAdjustmentFilter(), getDiscountAdjustmentFilter(), this.getUnitPriceFilter(state, YPMConstants.YPM_DEFAULT_PRICE));

			discount.setRemainderStruct(getRemainderStruct());
			discount.setQualiferLinesInfo(this.getQualiferLinesInfo());
			discount.setIsPartOfMultiLineAction(true);

			discount.perform(state);
			addChildAction(discount);

			// The shared remainder struct is reduced after each line so the next child action sees
			// only the free gift quantity still left.
			getRemainderStruct().decrementRemainingFreeGiftQty(discount.getQuantityConsumed());
			totalAdj.add(discount.getAdjustmentToApply());
		}

		// The result is the running property total, so any value it held before this call is part
		// of the adjustment.
		setAdjustmentToApply((Double) totalAdj.getValue());
	}
}
