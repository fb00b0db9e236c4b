/*
 * Holds the free gift quantity that actions of one rule still have to give, along with a flag
 * saying whether an action of the rule has run. The constructor sets the remaining quantity to
 * quantityToConsume only when the target is chosen by lowest or highest price, when exactly one
 * target item is passed in, or when the rule's single included target is not excluded. Otherwise
 * the quantity stays -1.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Item;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;

import java.util.Set;

public class FreeGiftRemainderStruct {
	private boolean ruleHasExecutedAction = false;

	/**
	 * -1 means no quantity was determined; FreeGiftRemainderAction treats a negative value as the
	 * header-level case.
	 */
	private Double remainingFreeGiftQuantity = -1.0d;

	public FreeGiftRemainderStruct(YPM_Pricing_Rule_Action ruleAction,
			double quantityToConsume, Set<ItemUOMStruct> m_targetItems,
			Set<ItemUOMStruct> targetExcludedItemSet) {
		boolean isHighestOrLowestPricedTarget = "LOW_PRICED_ITEM"
				.equals(ruleAction.getTarget_Item_Determination_Rule())
				|| "HIGH_PRICED_ITEM"
						.equals(ruleAction.getTarget_Item_Determination_Rule());
		// When Usage is lowest/highest price use the quantity left over from
		// splits
		// for remaining free gift quantity.
		if (isHighestOrLowestPricedTarget || m_targetItems.size() == 1) {
			remainingFreeGiftQuantity = quantityToConsume;
		}

		YPM_Pricing_Rule dbRule = ruleAction.getPricingRule();
		if (dbRule.hasOnlySingleTargetItem()) {
			YPM_Pricing_Rule_Target_Item targetItem = (YPM_Pricing_Rule_Target_Item) dbRule
					.getIncludedTargetItemList().get(0);
			ItemUOMStruct targetStruct = new ItemUOMStruct(
					targetItem.getTarget_Item_ID(), targetItem.getTarget_UOM());
			if (!targetExcludedItemSet.contains(targetStruct)) {
				remainingFreeGiftQuantity = quantityToConsume;
			}
		}
	}

	public double getRemainingFreeGiftQuantity() {
		// Unboxes the stored Double; the field is never set to null here.
		return remainingFreeGiftQuantity;
	}

	public void decrementRemainingFreeGiftQty(double consumedQuantity) {
		// Subtracts with no lower bound, so 2 minus 0.5 leaves 1.5.
		remainingFreeGiftQuantity -= consumedQuantity;
	}

	public void setRuleHasExecutedAction(boolean flag) {
		this.ruleHasExecutedAction = flag;
	}

	public boolean getRuleHasExecutedAction() {
		return ruleHasExecutedAction;
	}
}
