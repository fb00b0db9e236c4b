/*
 * Keeps only those target candidates whose unit price is not above a reference trigger item's unit
 * price. It runs only when the current rule is a BasePricingRule, the db rule has actions, the
 * first action's target determination rule is "SAME_LOW_PRICE_ITEM", and trigger items exist.
 * sortItems wraps each item with its first line's unitPrice in a TreeSet ordered by
 * ItemUOMPriceStruct's own ordering. The first element of the sorted trigger set is the reference
 * price passed to deleteItemsWithMorePrice.
 */
package com.pelmevel.ypm.business.cartPricer.apps.filter;

import com.comergent.api.appservices.rulesEngine.IStateEntry;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.struct.ItemUOMPriceStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.IFilter;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingRule;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class SameOrLowestPriceThanTriggersFilter extends BaseFilter
        implements
            IFilter
{

    public SameOrLowestPriceThanTriggersFilter(YPM_Pricing_Rule dbRule,
                                               IPricingState state)
    {
        super(dbRule, state);
    }

    public void filter(Set<ItemUOMStruct> oFilteredItemList)
    {
        // A null or empty candidate set is returned without any change.
        if (oFilteredItemList != null && oFilteredItemList.size() > 0)
        {
            // to execute only for BasePricingRule
            if (m_state.getCurrentRule() instanceof BasePricingRule
                    && m_dbRule.getPricing_Rule_ActionList().size() > 0)
            {
                // Only the first action's target determination rule is checked.
                YPM_Pricing_Rule_Action ruleAction = (YPM_Pricing_Rule_Action) m_dbRule.getPricing_Rule_ActionList()
                        .get(0);
                if ("SAME_LOW_PRICE_ITEM".equals(ruleAction.getTarget_Item_Determination_Rule()))
                {
                    BasePricingRule basePricingRule = (BasePricingRule) m_state.getCurrentRule();
                    Set<ItemUOMStruct> triggerItems = basePricingRule.getTriggerItems();
                    // With no trigger items there is no reference price, so the candidates are
                    // left as they are.
                    if (triggerItems != null && triggerItems.size() > 0)
                    {
                        // sort trigger items
                        TreeSet<ItemUOMPriceStruct> sortedTriggerItems = sortItems(m_state,
                                                                                   triggerItems);
                        // sort target filtered items
                        TreeSet<ItemUOMPriceStruct> sortedTargetItems = sortItems(m_state,
                                                                                  oFilteredItemList);

                        // remove items with more price than trigger item from
                        // filtered
                        // list.
                        Set<ItemUOMStruct> removedListForThisItem = deleteItemsWithMorePrice(sortedTriggerItems.first(),
                                                                                             sortedTargetItems);

                        // Removal from the caller's set comes after both sorted sets are built, so
                        // the iteration in sortItems is never disturbed.
                        oFilteredItemList.removeAll(removedListForThisItem);
                    }
                }
            }
        }
    }

    /**
     * Uses a strict lessThan, so targets priced the same as the reference stay. For example, with
     * a reference of 10.0, targets at 8.0 and 10.0 are kept and one at 12.0 is removed.
     */
    private Set<ItemUOMStruct> deleteItemsWithMorePrice(ItemUOMPriceStruct itemPriceStruct,
                                                        Set<ItemUOMPriceStruct> sortedTargetItems)
    {

        Set<ItemUOMStruct> removedItems = new HashSet<ItemUOMStruct>();
        for (ItemUOMPriceStruct targetItemPriceStruct : sortedTargetItems)
        {
            if (YFCDoubleUtils.lessThan(itemPriceStruct.getUnitPrice(),
                                        targetItemPriceStruct.getUnitPrice()))
            {
                removedItems.add(targetItemPriceStruct.getItemUOMStruct());
            }
        }
        return removedItems;
    }

    /**
     * Each item must be a key of itemLineIndexMap with at least one index, and its first line must
     * have a unitPrice entry. The map is fetched again on every pass through the loop.
     */
    public TreeSet<ItemUOMPriceStruct> sortItems(IPricingState state,
                                                 Set<ItemUOMStruct> oItemList)
    {
        TreeSet<ItemUOMPriceStruct> lines = new TreeSet<ItemUOMPriceStruct>();

        for (ItemUOMStruct itemStruct : oItemList)
        {
            Map<ItemUOMStruct, List<String>> itemLineIndexMap = (Map<ItemUOMStruct, List<String>>) getString("cart",
                                                                                                             "itemLineIndexMap").getProperty()
                    .getValue();
            List<String> itemIndexes = itemLineIndexMap.get(itemStruct);
            // getStateEntry creates no default, unlike getString, so the entry must already exist.
            IStateEntry ret = m_state.getStateEntry("line[" + itemIndexes.get(0) + "]",
                                                    "unitPrice");
            ItemUOMPriceStruct line = new ItemUOMPriceStruct(itemStruct,
                                                             ret.getProperty()
                                                                     .doubleValue(),
                                                             false, 1.0,
                                                             itemIndexes);
            // Elements are ordered, and de-duplicated, by ItemUOMPriceStruct's comparison rather
            // than by item identity.
            lines.add(line);
        }
        return lines;
    }
}
