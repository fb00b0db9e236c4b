/*
 * Removes from the caller's item set every item that fully matches at least one group of the
 * rule's excluded trigger attribute values. It returns those items and also appends them to the
 * rule's excluded-trigger-attribute removed list. Each group is resolved through the trigger
 * attribute-to-product map by intersecting the item lists of its values, and the groups are
 * unioned.
 */
package com.pelmevel.ypm.business.cartPricer.apps.filter;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Attribute_Value;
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

public class TriggerItemAttributeExclusionFilter extends BaseFilter implements IGetFilter {

    @SuppressWarnings("unused")
    private final static YFCLogCategory _cat =
        YFCLogCategory.instance(TriggerItemAttributeExclusionFilter.class);

    public TriggerItemAttributeExclusionFilter(YPM_Pricing_Rule dbRule,
        IPricingState state) {
        super(dbRule, state);
    }

    public void filter(Set<ItemUOMStruct> oFilteredItemList) {
        getFilteredItems(oFilteredItemList);
    }

    /**
     * Returns null when the rule has no excluded trigger attribute groups, and otherwise a new set
     * that may be empty. The input set must be non-null whenever groups exist.
     */
    public Set<ItemUOMStruct> getFilteredItems(Set<ItemUOMStruct> oFilteredItemList) {
        Map<ItemAttributeStruct, List<ItemUOMStruct>> ftrProdMap =
            getTriggerAttributeProductMap();
        ItemAttributeStruct oDummyAttr;
        Set<ItemUOMStruct> filteredItems = null;
        HashSet<ItemUOMStruct> groupFeatureItems;
        if (m_dbRule.getExcludedPricingRuleAttributeMap().size() > 0) {
            filteredItems = new HashSet<ItemUOMStruct>();
            List<YPM_Pricing_Rule_Attribute_Value> targetAttrList = null;

            for (Long groupId : m_dbRule.getExcludedPricingRuleAttributeMap().keySet()) {
                targetAttrList =
                        m_dbRule.getExcludedPricingRuleAttributeMap().get(groupId);
                groupFeatureItems = null;

                // Unlike the target filters, this loop never breaks early: every value is visited,
                // and an empty intersection simply stays empty. Example: values A (items x,y), B
                // (item y) and C (no items) give {x,y}, then {y}, then {}.
                for (YPM_Pricing_Rule_Attribute_Value triggerAttrValue : targetAttrList) {

                    oDummyAttr = triggerAttrValue.getItemAttributeStruct();
                    // The first value seeds the group, and it may seed it with an empty set. An
                    // empty value at any position therefore empties the whole group.
                    if (groupFeatureItems == null) {
                        groupFeatureItems = new HashSet<ItemUOMStruct>();
                        if(!YFCCommon.isVoid(ftrProdMap.get(oDummyAttr))){
                            groupFeatureItems.addAll(ftrProdMap.get(oDummyAttr));
                        }
                        // continue skips the intersection step, so the seeding value is not
                        // intersected with itself.
                        continue;
                    } else {
                        if(!YFCCommon.isVoid(ftrProdMap.get(oDummyAttr))){
                            groupFeatureItems.retainAll(ftrProdMap.get(oDummyAttr));
                        } else {
                            groupFeatureItems.clear();
                        }
                    }
                }
                oFilteredItemList.removeAll(groupFeatureItems);

                filteredItems.addAll(groupFeatureItems);
            }
            // Items are recorded on the rule only after all groups are done, so the rule's list
            // receives the union across groups.
            m_dbRule.getExcludedTriggerAttribute_RemovedStructList().addAll(filteredItems);
        }
        return filteredItems;
    }

}
