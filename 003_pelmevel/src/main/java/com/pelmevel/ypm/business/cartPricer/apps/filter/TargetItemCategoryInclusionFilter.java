/*
 * Adds to the caller's item set every item in any of the rule's included target categories, and
 * returns those items. Each category is looked up in the category-to-product map. A non-empty item
 * list goes into both the caller's set and a new result set, so the result is the union over all
 * categories.
 */
package com.pelmevel.ypm.business.cartPricer.apps.filter;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Category;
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

public class TargetItemCategoryInclusionFilter extends BaseFilter implements IGetFilter {

    @SuppressWarnings("unused")
    private final static YFCLogCategory _cat =
        YFCLogCategory.instance(TargetItemCategoryInclusionFilter.class);

    public TargetItemCategoryInclusionFilter(YPM_Pricing_Rule dbRule,
        IPricingState state) {
        super(dbRule, state);
    }

    public void filter(Set<ItemUOMStruct> oFilteredItemList) {
        getFilteredItems(oFilteredItemList);
    }

    /**
     * Returns null when the rule lists no included categories, and otherwise a new set that is
     * empty if no category maps to items. The input set must be non-null whenever at least one
     * category maps to items.
     */
    public Set<ItemUOMStruct> getFilteredItems(Set<ItemUOMStruct> oFilteredItemList) {
        Map<ItemCategoryStruct, List<ItemUOMStruct>> catProdMap =
            getCategoryProductMap();
        Set<ItemUOMStruct> filteredItems = null;
        if (m_dbRule.getIncludedTargetCategoryList().size() > 0) {
            filteredItems = new HashSet<ItemUOMStruct>();

            List<YPM_Pricing_Rule_Target_Category> oList =
                m_dbRule.getIncludedTargetCategoryList();
            ItemCategoryStruct oDummyCat;

            for (YPM_Pricing_Rule_Target_Category oRuleCategory : oList) {
                oDummyCat = oRuleCategory.getItemCategoryStruct();
                // Example: categories C1 (items x,y) and C2 (item y) add {x,y}; y appears once
                // because both targets are sets.
                if (!YFCCommon.isVoid(catProdMap.get(oDummyCat))) {
                    List<ItemUOMStruct> oItemUomStructList =
                        catProdMap.get(oDummyCat);
                    filteredItems.addAll(oItemUomStructList);
                    oFilteredItemList.addAll(oItemUomStructList);
                }
            }
        }
        return filteredItems;
    }

}
