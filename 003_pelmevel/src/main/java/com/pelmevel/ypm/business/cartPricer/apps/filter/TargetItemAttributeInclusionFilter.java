/*
 * Adds to the caller's item set every item that fully matches at least one group of the rule's
 * included target attribute values, and returns the items it added. Each group is resolved through
 * the target attribute-to-product map by intersecting the item lists of its values, so an item
 * qualifies only if it carries every value in the group. The results of all groups are unioned.
 * The map is fetched before the rule is checked, even when there are no groups.
 */
package com.pelmevel.ypm.business.cartPricer.apps.filter;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Attribute_Value;
import com.pelmevel.shared.ypm.struct.ItemAttributeStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ypm.business.cartPricer.api.IGetFilter;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TargetItemAttributeInclusionFilter extends BaseFilter implements IGetFilter {

    @SuppressWarnings("unused")
    private final static YFCLogCategory _cat =
        YFCLogCategory.instance(TargetItemAttributeInclusionFilter.class);

    public TargetItemAttributeInclusionFilter(YPM_Pricing_Rule dbRule,
        IPricingState state) {
        super(dbRule, state);
    }

    public void filter(Set<ItemUOMStruct> oFilteredItemList) {
        getFilteredItems(oFilteredItemList);
    }

    /**
     * Returns null when the rule has no included target attribute values, and otherwise a new set
     * that may be empty. The input set must be non-null whenever groups exist, since it is written
     * to for each group.
     */
    public Set<ItemUOMStruct> getFilteredItems(Set<ItemUOMStruct> oFilteredItemList) {
        Map<ItemAttributeStruct, List<ItemUOMStruct>> ftrProdMap =
            getTargetAttributeProductMap();
        ItemAttributeStruct oDummyAttr;
        Set<ItemUOMStruct> filteredItems = null;
        HashSet<ItemUOMStruct> groupFeatureItems = null;
        if (m_dbRule.getIncludedTargetAttributeValueMap().size() > 0) {
            filteredItems = new HashSet<ItemUOMStruct>();
            for (List<YPM_Pricing_Rule_Target_Attribute_Value> targetAttrList : m_dbRule.getIncludedTargetAttributeValueMap()
                                                                                         .values()) {
                groupFeatureItems = null;
                for (YPM_Pricing_Rule_Target_Attribute_Value targetAttrValue : targetAttrList) {
                    oDummyAttr = targetAttrValue.getItemAttributeStruct();
                    // One value with no mapped items means the whole group matches nothing.
                    if(YFCCommon.isVoid(ftrProdMap.get(oDummyAttr))){
                        //No items mapped to this attribute value list. This combination of attribute values can't be fulfilled.
                        groupFeatureItems = new HashSet<ItemUOMStruct>();
                        break;
                    } else {
                        if (groupFeatureItems == null) {
                            // Copying into a new set keeps the retainAll below from altering the
                            // list held in the map.
                            groupFeatureItems =
                                    new HashSet<ItemUOMStruct>(ftrProdMap.get(oDummyAttr));
                        } else {
                            groupFeatureItems.retainAll(ftrProdMap.get(oDummyAttr));
                        }
                        // Once the intersection is empty, no later value can add items back, so
                        // the loop stops and the empty set adds nothing.
                        if (groupFeatureItems.size() == 0) {
                            break;
                        }
                    }
                }
                // Example: values A (items x,y) and B (item y) give {y}, which is added both to
                // the caller's set and to the returned set.
                oFilteredItemList.addAll(groupFeatureItems);
                filteredItems.addAll(groupFeatureItems);
            }
        }
        return filteredItems;
    }
}
