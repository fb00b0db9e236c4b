/*
 * Removes from a candidate item set the items that fail the minimum-price qualifier on the rule's
 * first action. getFilteredItems reads the qualifier type and amount, lets getNotQualifiedItems
 * collect the failing items, then removes them from the caller's set and returns them.
 * toFilterTriggerItems decides whether trigger or target qualifier types apply; a qualifier for
 * the other side removes nothing. Prices come from per-line unitPrice or extendedPrice state
 * entries, found through the cart's itemLineIndexMap.
 */
package com.pelmevel.ypm.business.cartPricer.apps.filter;

import com.comergent.api.appservices.rulesEngine.IStateEntry;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ypm.business.cartPricer.api.IFilter;
import com.pelmevel.ypm.business.cartPricer.api.IGetFilter;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MinimumPriceExclusionFilter extends BaseFilter implements
        IFilter, IGetFilter 
{
    private static final YFCLogCategory _cat = YFCLogCategory
                                                .instance(MinimumPriceExclusionFilter.class);
    /**
     * Named values for the constructor's toFilterTriggerItems argument: true selects trigger
     * qualifiers, false selects target ones.
     */
    public static boolean TRIGGER_FILTER = true;
    public static boolean TARGET_FILTER  = false;
    /**
     * Defaults to false, so the two-argument constructor filters target items.
     */
    boolean toFilterTriggerItems         = false;

    public MinimumPriceExclusionFilter(YPM_Pricing_Rule dbRule,
                                       IPricingState state) 
    {
        super(dbRule, state);
    }

    public MinimumPriceExclusionFilter(YPM_Pricing_Rule dbRule,
                                       IPricingState state, 
                                       boolean toFilterTriggerItems)
    {
        // Chaining runs the BaseFilter setup first; the flag is read only later, when filtering
        // runs.
        this(dbRule, state);
        this.toFilterTriggerItems = toFilterTriggerItems;
    }

    @Override
    public void filter(Set<ItemUOMStruct> oFilteredItemList) 
    {
        // The returned set of removed items is dropped here, but the caller's set is still changed
        // in place.
        getFilteredItems(oFilteredItemList);
    }

    @Override
    public Set<ItemUOMStruct> getFilteredItems(Set<ItemUOMStruct> oFilteredItemList) 
    {
        // Only the first action is consulted; any further actions play no part in this filter.
        List<YPM_Pricing_Rule_Action> dbRuleActionList = m_dbRule.getPricing_Rule_ActionList();
        Set<ItemUOMStruct> removedItems = new HashSet<ItemUOMStruct>();
        if (!YFCCommon.isVoid(dbRuleActionList) && dbRuleActionList.size() > 0)
        {
            YPM_Pricing_Rule_Action dbRuleAction = dbRuleActionList.get(0);
            String qualifyingAmountType = dbRuleAction.getQualifier_Amount_Type();
            Double qualifyingAmount = dbRuleAction.getQualifier_Amount();
            // Both a type and an amount are needed; without either, nothing is removed and an
            // empty set is returned.
            if (!YFCCommon.isVoid(qualifyingAmountType) && !YFCCommon.isVoid(qualifyingAmount))
            {
                // Collects failing items without touching the set being scanned.
                getNotQualifiedItems(qualifyingAmountType, qualifyingAmount, removedItems, oFilteredItemList);
                // Removal happens after the scan; removing during the iteration inside
                // getNotQualifiedItems would throw ConcurrentModificationException.
                oFilteredItemList.removeAll(removedItems);
            }
        }
        return removedItems;
    }

    private void getNotQualifiedItems(String qualifyingAmountType, 
                                      Double qualifyingAmount,
                                      Set<ItemUOMStruct> removedItems, 
                                      Set<ItemUOMStruct> oFilteredItemList)
    {
        // Running sum of each item's extended price, used only in the aggregated total comparison.
        Double totalExtendedPrice = 0.0;

        // A trigger-mode filter ignores target qualifier types and returns with nothing collected.
        if (toFilterTriggerItems &&
                (YFCCommon.equals(qualifyingAmountType, YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TARGET_MINIMUM_UNIT_PRICE)
                || YFCCommon.equals(qualifyingAmountType, YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TARGET_MINIMUM_TOTAL_EXTENDED_PRICE)
                || YFCCommon.equals(qualifyingAmountType, YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TARGET_MINIMUM_CUMULATIVE_EXTENDED_PRICE)
                ))
        {
            // If trigger items are being processed, we cannot entertain a 
            // dbruleaction with type of target.
            return;
        }
        else if (!toFilterTriggerItems &&
                (YFCCommon.equals(qualifyingAmountType, YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TRIGGER_MINIMUM_UNIT_PRICE)
                || YFCCommon.equals(qualifyingAmountType, YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TRIGGER_MINIMUM_TOTAL_EXTENDED_PRICE)
                || YFCCommon.equals(qualifyingAmountType, YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TRIGGER_MINIMUM_CUMULATIVE_EXTENDED_PRICE)
                ))
        {
            // If target items are being processed, we cannot entertain a 
            // dbruleaction with type of trigger.
            return;
        }

        // Are unit prices being compared, or total prices?
        boolean isUnitPriceComparision = 
            toFilterTriggerItems ?
                    YFCCommon.equals(qualifyingAmountType, YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TRIGGER_MINIMUM_UNIT_PRICE) :
                        YFCCommon.equals(qualifyingAmountType, YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TARGET_MINIMUM_UNIT_PRICE);

        // When rules are processed sequentially, cumulative extended price
        // qualifiers are not evaluated by this filter.
        boolean considerAlreadyAppliedRules = 
            ((YPMRuleEngineState)m_state).processRulesSequentiallyById() &&
                (YFCCommon.equals(qualifyingAmountType, YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TARGET_MINIMUM_CUMULATIVE_EXTENDED_PRICE)
                       || YFCCommon.equals(qualifyingAmountType, YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TRIGGER_MINIMUM_CUMULATIVE_EXTENDED_PRICE));
                       
        // Cumulative types are never unit-price types, so under sequential processing any
        // cumulative qualifier ends the method here with nothing removed.
        if (considerAlreadyAppliedRules && !isUnitPriceComparision) {
            return;
        }
        // Iterates the caller's set without removing from it; failing items go only into
        // removedItems.
        for (Iterator<ItemUOMStruct> iterator = oFilteredItemList.iterator(); iterator.hasNext();) 
        {
            ItemUOMStruct itemStruct = (ItemUOMStruct) iterator.next();
            // In unit mode this is the first line's unitPrice; otherwise it is the sum of the
            // item's extendedPrice values across all its lines.
            Double itemPrice = getItemUnitPrice(itemStruct, isUnitPriceComparision);
            // With aggregated line quantities, total comparisons add each item to a running sum
            // instead of testing it alone.
            if (!isUnitPriceComparision && m_state.getPriceable().aggregateLineQuantityEnabled()) 
            {
                totalExtendedPrice = totalExtendedPrice + itemPrice;
            }
            else if (itemPrice.compareTo(qualifyingAmount) < 0) 
            {
                // The comparison is strict. For example, against a qualifier of 10.0, an item
                // priced 8.5 is removed and one priced exactly 10.0 is kept.
                removedItems.add(itemStruct);
            }
        }
        // The aggregated check is all or nothing. For example, items at 4.0 and 5.0 against 10.0
        // give a total of 9.0, so both are removed; items at 6.0 and 5.0 give 11.0, so both are
        // kept.
        if (!isUnitPriceComparision && m_state.getPriceable().aggregateLineQuantityEnabled() &&
                totalExtendedPrice.compareTo(qualifyingAmount) < 0) {
            removedItems.addAll(oFilteredItemList);
        }
    }

    /**
     * The item must have at least one index in itemLineIndexMap, and each referenced line must
     * already have its price entry, because getStateEntry creates no default.
     */
    private Double getItemUnitPrice(ItemUOMStruct itemStruct, boolean unitPrice)
    {
        Map<ItemUOMStruct, List<String>> itemLineIndexMap = (Map<ItemUOMStruct, List<String>>)getString("cart", "itemLineIndexMap").getProperty().getValue();

        Double itemUnitPrice = 0.0;
        List<String> itemIndexes = itemLineIndexMap.get(itemStruct);            

        if (unitPrice)
        {
            // Only the item's first line supplies the unit price; any other lines are not read.
            IStateEntry ret = m_state.getStateEntry("line[" + itemIndexes.get(0) + "]", "unitPrice");
            return (ret.getProperty().doubleValue());
        }
        else
        {
            // Sums extendedPrice over all of the item's lines. For example, lines priced 3.0 and
            // 4.5 give 7.5.
            for (String index: itemIndexes)
            {
                IStateEntry ret = m_state.getStateEntry("line[" + index + "]", "extendedPrice");
                itemUnitPrice  = itemUnitPrice + ret.getProperty().doubleValue();
            }
        }

        return itemUnitPrice;
    }
}
