/*
 * Handles the free gift quantity left in the shared remainder struct once the other actions have
 * run. If the rule has a single included target item that is not excluded, the constructor keeps
 * it as the gift item. When quantity remains and that item is known, execute adds a new cart line
 * and runs a FreeGiftDiscountAction on it, taking that child's adjustment. With no known item, or
 * with a negative remainder before any action ran, a header-level child action runs instead and
 * completePerform follows.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Item;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.IUnitPriceFilter;
import com.pelmevel.ypm.business.cartPricer.apps.action.cart.FreeGiftHeaderLevelAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBasePricingAction;
import com.pelmevel.ypm.util.YPMFreeGiftUtils;

import java.util.Set;

public class FreeGiftRemainderAction extends MultiLineBasePricingAction {
	Double freeGiftUnitPrice = null;
	ItemUOMStruct freeGiftTargetItem = null;
	/**
	 * Set when a header-level child runs; isFreeGiftHeaderAction reports it.
	 */
	boolean isHeaderLevelAction = false;
	IUnitPriceFilter oUnitPriceFilter = null;

	public FreeGiftRemainderAction(YPM_Pricing_Rule_Action action,
			Set<ItemUOMStruct> m_targetItems, Set<ItemUOMStruct> targetExcludedItemSet) {
		super(action);
		YPM_Pricing_Rule dbRule = ruleAction.getPricingRule();
		// Multiple targets, or an excluded single target, leave freeGiftTargetItem null and force
		// the header-level path.
		if (dbRule.hasOnlySingleTargetItem()) {
			YPM_Pricing_Rule_Target_Item targetItem = (YPM_Pricing_Rule_Target_Item) dbRule
					.getIncludedTargetItemList().get(0);
			ItemUOMStruct targetStruct = new ItemUOMStruct(
					targetItem.getTarget_Item_ID(), targetItem.getTarget_UOM());
			if (!targetExcludedItemSet.contains(targetStruct)) {
				freeGiftTargetItem = targetStruct;
			}
		}
	}
	public ItemUOMStruct getFreeGiftTargetItem(){
		return freeGiftTargetItem;
	}

	@Override
	public void execute(IState state) {
		double totalAdj = 0.0d;
		// Only a quantity strictly above zero counts as remaining gift quantity; exactly zero
		// matches neither branch, so the adjustment is set to 0.
		if (YFCDoubleUtils.greaterThan(oRemainderStruct
				.getRemainingFreeGiftQuantity(), 0.0d)) {
			// Add new Line
			if (!YFCCommon.isVoid(freeGiftTargetItem)) {
				YPMFreeGiftUtils freeGiftUtils = new YPMFreeGiftUtils();
				Integer lineIndex = freeGiftUtils
						.createNewFreeGiftLine(state, freeGiftTargetItem, this);
				// If no line could be created, execution returns before the adjustment is set.
				if (lineIndex == null) {
					return;
				}
				FreeGiftDiscountAction discount =
                        new FreeGiftDiscountAction(lineIndex
								.intValue(), ruleAction, getQuantityAdjustmentFilter(),
								getDiscountAdjustmentFilter(), getUnitPriceFilter(state,
                                        YPMConstants.YPM_DEFAULT_PRICE));
				addChildAction(discount);
				// The child shares this remainder struct, so its consumption is capped by the same
				// remaining quantity.
				discount.setRemainderStruct(getRemainderStruct());
				discount.setIsPartOfMultiLineAction(true);
				// Every line index is set as a qualifier line before the info is handed to the
				// child, which then executes at once.
				getQualiferLinesInfo().setQualifierLines(getAllLineIndices());
				discount.setQualiferLinesInfo(getQualiferLinesInfo());
				discount.perform(state);
				totalAdj += discount.getAdjustmentToApply();
			} else {
				// The header-level child gets the full remaining quantity.
				isHeaderLevelAction = true;
				FreeGiftHeaderLevelAction discount =
                        new FreeGiftHeaderLevelAction(ruleAction,
						getRemainderStruct().getRemainingFreeGiftQuantity());
				addChildAction(discount);
				discount.setIsPartOfMultiLineAction(true);
				discount.setQualiferLinesInfo(getQualiferLinesInfo());
				discount.perform(state);

				// completePerform is called only on the header-level paths; the new-line path does
				// not call it.
				completePerform(state);
			}
		} else if (YFCDoubleUtils.greaterThan(0.0d, getRemainderStruct()
				.getRemainingFreeGiftQuantity())
				&& !getRemainderStruct().getRuleHasExecutedAction()) {
			isHeaderLevelAction = true;
			FreeGiftHeaderLevelAction discount =
                    new FreeGiftHeaderLevelAction(ruleAction, 0.0d);
			addChildAction(discount);
			discount.setIsPartOfMultiLineAction(true);
			discount.setQualiferLinesInfo(getQualiferLinesInfo());
			discount.perform(state);

			completePerform(state);
		}

		// Only the new-line path adds to totalAdj; the header-level paths leave 0.
		setAdjustmentToApply(totalAdj);
	}
	/**
	 * Returns the same item as getFreeGiftTargetItem.
	 */
	public ItemUOMStruct getTargetItem(){
		return freeGiftTargetItem;
	}
	@Override
	public boolean isFreeGiftHeaderAction() {
		return isHeaderLevelAction;
	}
}
