/*
 * Adds to the caller's item set every item that fully matches at least one group of the rule's
 * included trigger attribute values, and returns those items. Each group is resolved through the
 * trigger attribute-to-product map by intersecting the item lists of its values. A value with no
 * mapped items drops the group entirely. The groups are unioned, and the caller's set is changed
 * only once, after all groups are done.
 */
package com.pelmevel.ypm.business.cartPricer.apps.filter;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Attribute_Value;
import com.pelmevel.shared.ypm.struct.ItemAttributeStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ypm.business.cartPricer.api.IGetFilter;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This Filter is used to filter out Triggers which do not satisfy the inclusion criteria
 *specified by Item Attribute Value
 */
public class TriggerItemAttributeInclusionFilter extends BaseFilter implements IGetFilter {

    @SuppressWarnings("unused")
    private final static YFCLogCategory _cat =
        YFCLogCategory.instance(TriggerItemAttributeInclusionFilter.class);

    public TriggerItemAttributeInclusionFilter(YPM_Pricing_Rule dbRule,
        IPricingState state) {
        super(dbRule, state);    }

    public void filter(Set<ItemUOMStruct> oFilteredItemList) {
        getFilteredItems(oFilteredItemList);
    }

    /**
     * Returns null when the rule has no included trigger attribute groups, and otherwise a new set
     * that may be empty. The input set is written to only when that result is non-empty.
     */
    public Set<ItemUOMStruct> getFilteredItems(Set<ItemUOMStruct> oFilteredItemList) {
        Map<ItemAttributeStruct, List<ItemUOMStruct>> ftrProdMap =
            getTriggerAttributeProductMap();
        ItemAttributeStruct oDummyAttr;
        Set<ItemUOMStruct> filteredItems = null;
        HashSet<ItemUOMStruct> groupFeatureItems = null;
        if (m_dbRule.getIncludedPricingRuleAttributeMap().size() > 0) {
            filteredItems = new HashSet<ItemUOMStruct>();
            List<YPM_Pricing_Rule_Attribute_Value> triggerAttrList = null;
            List<ItemUOMStruct> oItemUomStructList = null;
            for (Long groupId : m_dbRule.getIncludedPricingRuleAttributeMap().keySet()) {
                triggerAttrList =
                        m_dbRule.getIncludedPricingRuleAttributeMap().get(groupId);

                groupFeatureItems = null;
                for (YPM_Pricing_Rule_Attribute_Value triggerAttrValue : triggerAttrList) {

                    oDummyAttr = triggerAttrValue.getItemAttributeStruct();
                    oItemUomStructList = ftrProdMap.get(oDummyAttr);
                    // A value with no mapped items fails the whole group, since no item can then
                    // match all of its values.
                    if (!YFCObject.isVoid(oItemUomStructList)) {
                        // The first value's list is copied into a new set, so the retainAll below
                        // leaves the lists held in the map unchanged.
                        if (groupFeatureItems == null) {
                            groupFeatureItems = new HashSet<ItemUOMStruct>();
                            groupFeatureItems.addAll(oItemUomStructList);
                        } else {
                            groupFeatureItems.retainAll(oItemUomStructList);
                        }
                    } else {
                        // Resetting to null, rather than leaving an empty set, lets the check
                        // below skip the group. A group with no values also stays null and is
                        // skipped.
                        groupFeatureItems = null;
                        break;
                    }

                }
                if (groupFeatureItems != null) {
                    filteredItems.addAll(groupFeatureItems);
                }

            }
            // Example: a group with A (items x,y) and B (items y,z) yields {y}, and a group with C
            // (no items) is dropped, so the caller's set gains {y}.
            if (filteredItems.size() > 0) {
                oFilteredItemList.addAll(filteredItems);
            }
        }
        return filteredItems;
    }
}
