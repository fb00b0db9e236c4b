/*
 * Removes the rule's explicitly excluded item-UOM pairs from the working item set and logs each
 * pair that was actually present and removed. Every excluded pair is recorded on the rule's
 * excluded-trigger-item removal list and returned, whether or not it was in the input.
 */
package com.pelmevel.ypm.business.cartPricer.apps.filter;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Item;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ypm.business.cartPricer.api.IFilter;
import com.pelmevel.ypm.business.cartPricer.api.IGetFilter;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TriggerItemExclusionFilter extends BaseFilter implements IFilter, IGetFilter {

	private static final YFCLogCategory _cat = YFCLogCategory.instance(TriggerItemExclusionFilter.class);

	public TriggerItemExclusionFilter(YPM_Pricing_Rule dbRule,
			IPricingState state) {
		super(dbRule, state);
	}

	public void filter(Set<ItemUOMStruct> oFilteredItemList) {
		getFilteredItems(oFilteredItemList);
	}
	
	public Set<ItemUOMStruct> getFilteredItems(Set<ItemUOMStruct> oFilteredItemList) {
		
		//Get all of the excluded items from the rule.
		List<YPM_Pricing_Rule_Item> oList = m_dbRule.getExcludedPricingRuleItemList();
		
		Set<ItemUOMStruct> removedItems = new HashSet<ItemUOMStruct>();
		
		Set<ItemUOMStruct> triggerExcludedItems = new HashSet<ItemUOMStruct>();
		for (YPM_Pricing_Rule_Item oItem : oList) {
			// Pairs are built from the rule item's ID and unit of measure, so the set lookup and
			// removal rely on ItemUOMStruct equality and hashing over those two values.
			ItemUOMStruct oItemUomStruct = new ItemUOMStruct(
						oItem.getItem_ID(), oItem.getUnit_Of_Measure());

			triggerExcludedItems.add(oItemUomStruct);
			if(oFilteredItemList.contains(oItemUomStruct))
			{
				oFilteredItemList.remove(oItemUomStruct);
				printItem(oItemUomStruct);
			}
			// Added unconditionally, so the returned set equals the rule's whole exclusion list,
			// not just the pairs found in the input set.
			removedItems.add(oItemUomStruct);
		}//End of all item-uom-set in a rule.
		
		//Record the excluded items on the rule.
		m_dbRule.getExcludedTriggerItem_RemovedStructList().addAll(triggerExcludedItems);
		
		return removedItems;
	}
}
