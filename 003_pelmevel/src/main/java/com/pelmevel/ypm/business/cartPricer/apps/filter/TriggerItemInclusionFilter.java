/*
 * Adds each of the rule's explicitly included item-UOM pairs to the working item set, provided the
 * pair is in the inherited SKU set and itemExistsAsNonFreeLine accepts it. Nothing is removed and
 * nothing is recorded on the rule; each qualifying pair is logged as it is added.
 */
package com.pelmevel.ypm.business.cartPricer.apps.filter;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Item;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ypm.business.cartPricer.api.IFilter;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;

import java.util.List;
import java.util.Set;

public class TriggerItemInclusionFilter extends BaseFilter implements IFilter {
	private static final YFCLogCategory _cat = YFCLogCategory.instance(TriggerItemInclusionFilter.class);
	
	public TriggerItemInclusionFilter(YPM_Pricing_Rule dbRule,
			IPricingState state) {
		super(dbRule, state);
	}

	public void filter(Set<ItemUOMStruct> oFilteredItemList) {
		List<YPM_Pricing_Rule_Item> oList = m_dbRule.getIncludedPricingRuleItemList();
		for (YPM_Pricing_Rule_Item oItem : oList) {
			ItemUOMStruct oItemUomStruct = new ItemUOMStruct(
						oItem.getItem_ID(), oItem.getUnit_Of_Measure());
			//Only include items that are in the SKU set and exist as non-free lines.
			if (skuSet.contains(oItemUomStruct) && itemExistsAsNonFreeLine(oItemUomStruct)) {
				// Because the target is a Set, a pair already present is not duplicated.
				oFilteredItemList.add(oItemUomStruct);
				printItem(oItemUomStruct);
			}
		}//End Of Rule item loop.
	}
}
