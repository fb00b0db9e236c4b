/*
 * Applies a free gift discount across several lines by running one FreeGiftDiscountAction per line
 * for the default price type and summing their adjustments. All lines share one remainder struct,
 * so gift quantity consumed on earlier lines is taken off before later lines run. The rule is
 * marked as having executed only when the total adjustment is not zero.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action.multiline;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ypm.business.cartPricer.apps.action.FreeGiftDiscountAction;
import com.pelmevel.ypm.business.pricetype.ItemUOMPriceTypePriceStruct;

public class MultiLineFreeGiftDiscountAction extends
		MultiLineBasePricingAction {

	public MultiLineFreeGiftDiscountAction(YPM_Pricing_Rule_Action action) {
		super(action);
	}

	public void execute(IState state) {
		double totalAdj = 0.0D;
		for (ItemUOMPriceTypePriceStruct ptpStruct : getLineIndices(YPMConstants.YPM_DEFAULT_PRICE)) {

			String productIndex = ptpStruct.getLineIndex();

			FreeGiftDiscountAction discount = new FreeGiftDiscountAction(
					Integer.valueOf(productIndex), this.ruleAction,
					getQuantityAdjustmentFilter(),
					getDiscountAdjustmentFilter(),
					getUnitPriceFilter(state, YPMConstants.YPM_DEFAULT_PRICE));

			// Each per-line action is registered as a child before it runs and is flagged as part
			// of this multi-line action.
			addChildAction(discount);
			discount.setRemainderStruct(getRemainderStruct());
			discount.setIsPartOfMultiLineAction(true);
                        discount.setQualiferLinesInfo(getQualiferLinesInfo());
			discount.perform(state);
			// Decremented after each child runs so the next line sees only the free quantity still
			// left; for example, 3 free units with 2 consumed on the first line leave 1 for the
			// rest.
			getRemainderStruct().decrementRemainingFreeGiftQty(
					discount.getQuantityConsumed());

			totalAdj += discount.getAdjustmentToApply();
		}

		if (!YFCCommon.equals(totalAdj, 0.0D)) {
			getRemainderStruct().setRuleHasExecutedAction(true);
		}

		// The summed total across all lines becomes this action's adjustment; it stays 0 when no
		// line consumed a gift.
		setAdjustmentToApply(totalAdj);
	}
}
