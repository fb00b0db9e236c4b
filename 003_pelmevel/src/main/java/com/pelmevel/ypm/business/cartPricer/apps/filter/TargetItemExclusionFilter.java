/*
 * Removes the rule's explicitly excluded target items, each keyed by item ID and unit of measure,
 * from the caller's item set, and returns what it removed. A non-empty precomputed set from the
 * rule for identical trigger and target items is removed as a whole. Otherwise each excluded item
 * row is turned into an ItemUOMStruct and removed one by one.
 */
package com.pelmevel.ypm.business.cartPricer.apps.filter;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Item;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ypm.business.cartPricer.api.IFilter;
import com.pelmevel.ypm.business.cartPricer.api.IGetFilter;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This Filter is used to filter out Items which are Explicitly specified as "Excluded
 * Target Items" of the rule.
 * */
public class TargetItemExclusionFilter extends BaseFilter implements IFilter, IGetFilter {

    @SuppressWarnings("unused")
    private final static YFCLogCategory _cat =
        YFCLogCategory.instance(TargetItemExclusionFilter.class);

    public TargetItemExclusionFilter(YPM_Pricing_Rule dbRule, IPricingState state) {

        super(dbRule, state);
    }

    public void filter(Set<ItemUOMStruct> oFilteredItemList) {

        getFilteredItems(oFilteredItemList);
    }

    /**
     * Returns null when the rule has no excluded target items. Otherwise it returns the removed
     * set, which on the shortcut path is the set the rule handed out.
     */
    public Set<ItemUOMStruct> getFilteredItems(Set<ItemUOMStruct> oFilteredItemList) {

        Set<ItemUOMStruct> removedItems = null;
        if (m_dbRule.getExcludedTargetItemList().size() > 0) {
            removedItems = m_dbRule.getExcludedItemsForIdenticalTriggerTargetItem();
            if (!YFCObject.isVoid(removedItems)) {
                oFilteredItemList.removeAll(removedItems);
            } else {
                removedItems = new HashSet<ItemUOMStruct>();
                List<YPM_Pricing_Rule_Target_Item> oList =
                    m_dbRule.getExcludedTargetItemList();
                ItemUOMStruct oItemUomStruct;
                for (YPM_Pricing_Rule_Target_Item oItem : oList) {

                    // A freshly built instance is removed, so whether it matches depends on
                    // ItemUOMStruct's equals and hashCode, not on object identity.
                    oItemUomStruct =
                            new ItemUOMStruct(oItem.getTarget_Item_ID(), oItem.getTarget_UOM());

                    oFilteredItemList.remove(oItemUomStruct);
                    // Every excluded item is recorded, even one that was not in the caller's set.
                    removedItems.add(oItemUomStruct);
                }
            }
        }
        return removedItems;
    }


}
