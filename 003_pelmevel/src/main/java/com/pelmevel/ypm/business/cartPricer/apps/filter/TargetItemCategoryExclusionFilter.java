/*
 * Removes from the caller's item set the items in any of the rule's excluded target categories,
 * and returns the removed items. A non-empty precomputed set from the rule for identical trigger
 * and target categories is used directly. Otherwise each excluded category is looked up in the
 * category-to-product map and the item lists are unioned, so an item in any one excluded category
 * is removed.
 */
package com.pelmevel.ypm.business.cartPricer.apps.filter;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Category;
import com.pelmevel.shared.ypm.struct.ItemCategoryStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ypm.business.cartPricer.api.IGetFilter;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TargetItemCategoryExclusionFilter extends BaseFilter implements IGetFilter {

    @SuppressWarnings("unused")
    private final static YFCLogCategory _cat =
        YFCLogCategory.instance(TargetItemCategoryExclusionFilter.class);

    public TargetItemCategoryExclusionFilter(YPM_Pricing_Rule dbRule,
        IPricingState state) {
        super(dbRule, state);
    }

    public void filter(Set<ItemUOMStruct> oFilteredItemList) {
        getFilteredItems(oFilteredItemList);
    }

    /**
     * A null input and a rule with no excluded categories both yield null. The shortcut path
     * returns the set the rule handed out, not a new one.
     */
    public Set<ItemUOMStruct> getFilteredItems(Set<ItemUOMStruct> oFilteredItemList) {
        if (oFilteredItemList == null) {
            return null;
        }
        Map<ItemCategoryStruct, List<ItemUOMStruct>> catProdMap;
        Set<ItemUOMStruct> filteredItems = null;
        if (m_dbRule.getExcludedTargetCategoryList().size() > 0) {
            Set<ItemUOMStruct> excludedCategoryItemsList =
                m_dbRule.getExcludedItemsForIdenticalTriggerTargetCategory();
            if (!YFCObject.isVoid(excludedCategoryItemsList)) {
                oFilteredItemList.removeAll(excludedCategoryItemsList);
                return excludedCategoryItemsList;
            } else {
                catProdMap = getCategoryProductMap();
                filteredItems = new HashSet<ItemUOMStruct>();
                List<YPM_Pricing_Rule_Target_Category> oList =
                    m_dbRule.getExcludedTargetCategoryList();
                ItemCategoryStruct oDummyCat;
                List<ItemUOMStruct> list = null;

                // Categories missing from the map, or mapped to no items, are skipped. Example:
                // excluded categories C1 (items x,y) and C2 (no items) remove {x,y}.
                for (YPM_Pricing_Rule_Target_Category oRuleCategory : oList) {
                    oDummyCat = oRuleCategory.getItemCategoryStruct();
                    list = catProdMap.get(oDummyCat);
                    if (!YFCCommon.isVoid(list)) {
                        filteredItems.addAll(list);
                    }
                }
                // Removal happens once, after the union, so the returned set lists every matched
                // item, including ones that were never in the caller's set.
                oFilteredItemList.removeAll(filteredItems);
            }
        }
        return filteredItems;
    }
}
