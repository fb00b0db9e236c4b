/*
 * Removes from the working item set every item-UOM pair that the inherited category-to-product map
 * lists under any of the rule's excluded categories. The removed pairs are returned to the caller
 * and also appended to the rule's excluded-trigger-category removal list, so later steps can see
 * what was dropped. filter() runs the same logic but discards the returned set.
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

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Removes all the item sets that belong to excluded trigger categories.
 */
public class TriggerItemCategoryExclusionFilter extends BaseFilter implements
		IGetFilter {
	private static final YFCLogCategory _cat = YFCLogCategory.instance(TriggerItemCategoryExclusionFilter.class);

	public TriggerItemCategoryExclusionFilter(YPM_Pricing_Rule dbRule,
			IPricingState state) {
		super(dbRule, state);
	}
	
	public void filter(Set<ItemUOMStruct> oFilteredItemList) {
		getFilteredItems(oFilteredItemList);
	}
	
	/**
	 * Returns null, not an empty set, when the rule has no excluded categories; in that case
	 * neither the input set nor the rule's removal list is touched.
	 */
	public Set<ItemUOMStruct> getFilteredItems(Set<ItemUOMStruct> oFilteredItemList) {
		
		Map<  ItemCategoryStruct ,  List<ItemUOMStruct>> catProdMap  = getCategoryProductMap();
		Set<ItemUOMStruct> filteredItems = null;
		if ( m_dbRule.getExcludedPricingRuleCategoryList().size() > 0) {
			
			{
				filteredItems = new HashSet<ItemUOMStruct>();
				List<YPM_Pricing_Rule_Category> oList = m_dbRule.getExcludedPricingRuleCategoryList();
			
				Set<ItemUOMStruct> triggerExcludedItems = new HashSet<ItemUOMStruct>();
				for (YPM_Pricing_Rule_Category oRuleCategory : oList) {
					ItemCategoryStruct oDummyCat = oRuleCategory
							.getItemCategoryStruct();
					
					// Categories with no mapped products are skipped, so an excluded category
					// absent from the map removes nothing.
					if (!YFCCommon.isVoid(catProdMap.get(oDummyCat))) {
						List<ItemUOMStruct> oItemUomStructList = catProdMap
								.get(oDummyCat);
						
						triggerExcludedItems.addAll(oItemUomStructList);
						
						oFilteredItemList.removeAll(oItemUomStructList);
						filteredItems.addAll(oItemUomStructList);
					}
				}//End Of Rule category loop.
				m_dbRule.getExcludedTriggerCategory_RemovedStructList().addAll(triggerExcludedItems);
			}
		}
		return filteredItems;
	}//End of func.
}
