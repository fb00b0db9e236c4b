/*
 * Adds to the working item set every item-UOM pair that the category-to-product map lists under
 * any of the rule's included categories. Unlike the exclusion filters, it only grows the set and
 * records nothing on the rule; the collected pairs are also returned to the caller.
 */
package com.pelmevel.ypm.business.cartPricer.apps.filter;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Category;
import com.pelmevel.shared.ypm.struct.ItemCategoryStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ypm.business.cartPricer.api.IGetFilter;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TriggerItemCategoryInclusionFilter extends BaseFilter implements IGetFilter {

	private static final YFCLogCategory _cat = YFCLogCategory.instance(TriggerItemCategoryInclusionFilter.class); 

	public TriggerItemCategoryInclusionFilter(YPM_Pricing_Rule dbRule,
			IPricingState state) {
		super(dbRule, state);
	}
	public void filter(Set<ItemUOMStruct> oFilteredItemList) {
		getFilteredItems(oFilteredItemList);
	}
	public Set<ItemUOMStruct> getFilteredItems(Set<ItemUOMStruct> oFilteredItemList) {
		
		Map<  ItemCategoryStruct ,  List<ItemUOMStruct>> catProdMap  = getCategoryProductMap();
		Set<ItemUOMStruct> filteredItems = null;
		
		// With no included categories the method returns null and leaves the input set unchanged.
		if ( m_dbRule.getIncludedPricingRuleCategoryList().size() > 0) {		
			List<YPM_Pricing_Rule_Category> oList = m_dbRule.getIncludedPricingRuleCategoryList();
			
			filteredItems = new HashSet<ItemUOMStruct>();
			for (YPM_Pricing_Rule_Category oRuleCategory : oList) {
				ItemCategoryStruct oDummyCat = oRuleCategory
						.getItemCategoryStruct();
				if (!YFCCommon.isVoid(catProdMap.get(oDummyCat))) {
					List<ItemUOMStruct> oItemUomStructList = catProdMap
							.get(oDummyCat);
					// Each category's items are copied into a new list before being merged;
					// duplicates across categories collapse in the HashSet, so an item under two
					// included categories is added once.
					List<ItemUOMStruct> oQualifiedItems = new ArrayList<ItemUOMStruct> ();
					for (ItemUOMStruct oItemUomStruct : oItemUomStructList) {
						oQualifiedItems.add(oItemUomStruct);
					}
					filteredItems.addAll(oQualifiedItems);
				}
			}//End Of Rule category loop.
			oFilteredItemList.addAll(filteredItems);
		}
		return filteredItems;
	}
}
