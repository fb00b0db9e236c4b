package com.pelmevel.ypm.business.cartPricer.apps;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ypm.struct.ItemUOMPriceStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated.AggregatedMultiLineFreeGiftDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated.AggregatedMultiLineItemSingleUnitFlatDiscountAction;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Chooses which pricing rules apply to each item when rules are grouped by ExclusivityType, first
 * at item level and then at order level. It records per-rule usage in a selectedRules map so that
 * a rule with a limited number of occurrences is not applied past its limit across items.
 */
public class YPMExclusivityProcessor
{

    private final YPMRuleEngineState m_state;
    private final static YFCLogCategory _cat = YFCLogCategory.instance(YPMExclusivityProcessor.class);

    /**
     * Shared placeholder key for entries that belong to the whole cart rather than to one item. It
     * is used when no item is given and as the target of free gift remainder actions.
     */
    protected final static ItemUOMStruct _cartItemStruct = new ItemUOMStruct("__CART123", "__CART123");

    private boolean m_isAggregateLineEnabled = false;

    public enum ExclusivityType { ALL, RULE_TYPE_ITEM_INST, RULE_TYPE_ITEM, RULE_TYPE_ORDER, ONE_RULE_WITHIN_ID, GLOBAL }

    /**
     * This function solves exclusion by selecting rules that have adjust discount of: ALL OR Bundle OR Free Gift
     *
     * @param phaseMap exclusivity for the current rules
     * @param item the item to select rules to apply
     * @param isDoingManualSelection if the associated sums or rules should be updated with manual selections
     * @param alreadyFixedItems items that already have fixed prices assigned
     * @param selectedRules the rules selected so far
     * @param appliedRules rules already applied, which are skipped
     * @return returns an ExclusiveSum representing the discount to apply to the given item
     */
    private ExclusiveSum selectTypeAllExclusions(Map<ExclusivityType,ExclusivityGroup> phaseMap, ItemUOMStruct item, boolean isDoingManualSelection, Set<ItemUOMStruct> alreadyFixedItems, Map<SelectRulesInfoStructKey, SelectRulesInfoStruct> selectedRules, Set<YPM_Pricing_Rule> appliedRules)
    {
        final String method = "selectTypeAllExclusions";
        ExclusivityGroup groupAll = phaseMap.get(ExclusivityType.ALL);
        ExclusiveSum allSum = new ExclusiveSum();
        ExclusivityGroup fixedPriceRules = new ExclusivityGroup();

        if(item == null)
        {
            // A null item is keyed by the cart placeholder, so the sum and the manual selection
            // below are stored under it.
            item = _cartItemStruct;
        }

        // Without an ALL group, an empty sum is returned and no manual sum is recorded.
        if (groupAll == null)
        {
            return allSum;
        }

        if (_cat.isVerboseEnabled())
        {
            _cat.verbose("selectTypeAllExclusions" + "adding rules for item '" + item + "'");
        }

        for (BasePricingRule rule : groupAll.getRules(isDoingManualSelection))
        {
            if(appliedRules != null)
            {
                if(appliedRules.contains(rule.getPricingCartRule()))
                {
                    continue;
                }
            }
            // Bundle rules are skipped unless aggregated lines are enabled and the rule is a
            // mix-and-match absolute or per-item rule.
            if ((m_isAggregateLineEnabled && rule.isMixNMatchAbsOrPerItemRule()) || !rule.isBundleActionSet())
            {
                List<IAction> actions = checkHighLowAndCanApply(rule, item, selectedRules, null);
                if (!actions.isEmpty())
                {
                    // fixed price rules are collected apart and the best of them is added to the sum
                    if (((BasePricingAction) actions.get(0)).isFixedOrFlatFee())
                    {
                        fixedPriceRules.addRule(rule, false);
                    }
                    else
                    {
                        allSum.addActions(actions,  item);
                    }
                }
                else if (_cat.isVerboseEnabled())
                {
                    _cat.verbose("selectTypeAllExclusions: " + "skipping rule '" + getRuleName(rule) + " because it has no actions");
                }
            }
            else if (_cat.isVerboseEnabled())
            {
                _cat.verbose("selectTypeAllExclusions: " + "skipping rule '" + getRuleName(rule) + " because: "
                      + "(aggregatedLineEnabled=" + m_isAggregateLineEnabled + ") "
                      + "(isMixNMatchAbsOrPerItemRule=" + rule.isMixNMatchAbsOrPerItemRule() + ") "
                      + "(isBundleActionSet=" + rule.isBundleActionSet() + ") "
                      );
            }
        }

        // In cumulative mode, the adjustment from the non-fixed rules is reset. This must happen
        // before the best fixed-price sum is merged, so the merged sum's adjustment is kept.
        if(isCumulativePricingEnabled())
            allSum.resetAdjustment();

        // Fixed-price rules compete among themselves, and only the best one is added.
        ExclusiveSum bestFixedPriceSum = getBestDiscount(item, fixedPriceRules, isDoingManualSelection, true, alreadyFixedItems, selectedRules);
        allSum.addSum(bestFixedPriceSum, item);

        if (isDoingManualSelection)
        {
            // the whole sums are updated - not adjustments
            groupAll.setSelectedManualSum(item, allSum);
        }
        return allSum;
    }

    /**
     * Returns null when the rule cannot act on this item. Otherwise it returns the action and
     * registers it as the rule's only evaluated action for this item, replacing any earlier one.
     * When the action already targets this item, it is re-registered unchanged and not performed
     * again.
     */
    private BasePricingAction setAndPerformActionForCurrentItem(BasePricingRule rule, ItemUOMPriceStruct item, Map<SelectRulesInfoStructKey, SelectRulesInfoStruct> selectedRules)
    {
        final String method = "setAndPerformActionForCurrentItem";
        BasePricingAction action;

        // skip 0 quantity items, price locked lines where the rule is ignored on price lock,
        // and items the rule doesn't target
        if(item.getQuantity() < 1
                || (item.isPriceLocked() && rule.getPricingCartRule().ignoreRuleOnPriceLock())
                || !rule.getTargetedItems().contains(item.getItemUOMStruct()))
        {
            if (_cat.isVerboseEnabled())
            {
                _cat.verbose("setAndPerformActionForCurrentItem: " + "not applying rule: '" + getRuleName(rule) + "'");
            }
            return null;
        }

        // The rule's first evaluated action at cart level is the starting point for this item.
        action = (BasePricingAction)rule.getEvaluatedRuleActions(null).get(0);

        if (action.getActionTargetedItems(m_state).size() <= 0)
        {
            if (_cat.isVerboseEnabled())
            {
                _cat.verbose("setAndPerformActionForCurrentItem: " + "not apply rule: '" + getRuleName(rule) + "' no actions");
            }
            return null;
        }

        // Only the first targeted item is compared, so the action is rebuilt whenever that first
        // target is not this item.
        ItemUOMStruct currentItemForAction = (ItemUOMStruct) action.getActionTargetedItems(m_state).iterator().next();
        SelectRulesInfoStructKey key = getSelectedRuleKey(action);

        // A rule whose key is absent has not been selected yet and may still apply. Only a
        // recorded selection with nothing remaining stops it.
        if(selectedRules.containsKey(key) && !selectedRules.get(key).hasRemaining())
        {
            if (_cat.isVerboseEnabled())
            {
                _cat.verbose("setAndPerformActionForCurrentItem: " + "not apply rule: '" + getRuleName(rule) + "' no remaning occurrences");
            }
            return null;
        }

        // check if we have moved to a new item since the one the action targets
        if (!currentItemForAction.equals(item.getItemUOMStruct()))
        {
            if (_cat.isVerboseEnabled())
            {
                _cat.verbose("setAndPerformActionForCurrentItem: "
                        + "applying '" + getRuleName(rule) + "'"
                        + " reseting to new item '" + item.getItemUOMStruct() + "' "
                        + "(selectedRules.containsKey=" + selectedRules.containsKey(key) + ")");
            }

            // reset the times to apply and the quantity for the current action
            // to what remains of the earlier selection
            if(selectedRules.containsKey(key))
            {
                SelectRulesInfoStruct info = selectedRules.get(key);
                // The clone carries the remaining counts so the original action stays as it was.
                // The limit and discount filters are taken from the original action.
                BasePricingAction newAction = (BasePricingAction) action.clone();

                // Example: if earlier items left 2 occurrences remaining, the clone may apply at
                // most 2 times on this item.
                newAction.setTimesToApply(info.getRemaining());
                newAction.getQuantityAdjustmentFilter().resetApplicableQuantity(info.getRemaining(), info.getRemainingMap());
                newAction.setReferenceLimitFilter(action.getReferenceLimitFilter());
                newAction.setDiscountAdjustmentFilter(action.getDiscountAdjustmentFilter());

                // add to the existing adjustment entry unless cumulative pricing distributes the adjustment
                if(!isCumulativePricingEnabled() || !rule.getPricingCartRule().distributeAdjustment())
                    newAction.setAddToExistingAdjustmentEntry(true);


                action = newAction;

            }
            else
            {
                // With no earlier selection for this rule, the filters are reset so the action
                // starts fresh on the new item.
                action.resetAdjustmentFilters();
            }
            action.setActionTargetedItem(item.getItemUOMStruct());
            RuleEngineDoubleProperty lineTotalForItem = action.getDoubleProperty(m_state);
            AggregatedMultiLineItemSingleUnitFlatDiscountAction mlbpa = null;

            // if free gift action, the free gift action is used because it has it's own remainder struct
            if(rule.getPricingCartRule().isFreeGiftRule())
            {
                // Free gift rules need the subclass because it carries the remainder struct copied
                // from the action.
                mlbpa = new AggregatedMultiLineFreeGiftDiscountAction();
                ((AggregatedMultiLineFreeGiftDiscountAction) mlbpa).setRemainderStruct(action.getRemainderStruct());
            }
            else
                mlbpa = new AggregatedMultiLineItemSingleUnitFlatDiscountAction();


            mlbpa.setActionTargetedItem(item.getItemUOMStruct());
            lineTotalForItem.add(getTotalForRule(rule, item.getItemUOMStruct(), mlbpa, m_state.getTargetPriceTypeNames(rule.getPricingCartRule())));
            // Cleared so that the distribute action set below is the only child and no earlier
            // item's distribution stays attached.
            action.getChildActions().clear();

            if(rule.getPricingCartRule().isFreeGiftRule())
            {
                action.addDistributeActionForFreeGift(mlbpa);
            }
            else
            {
                action.setDistributeAction(mlbpa);
            }
            // set the base price
            action.setBasePrice(item.getUnitPrice());
            // The base price must be set before perform, since perform runs against the current
            // item's unit price.
            action.perform(m_state);
        }
        // Whatever the path taken, the item ends with exactly this one action for the rule.
        rule.getEvaluatedRuleActions(item.getItemUOMStruct()).clear();
        rule.addAction(action, item.getItemUOMStruct());
        return action;
    }



    /**
     * Only rules that produce an action for this item compete, and getBestDiscount keeps one
     * winner. Rules with no evaluated actions are removed from the given list itself, not from a
     * copy.
     */
    private ExclusiveSum getBestRuleTypeItemSumForOrderTotal(List<BasePricingRule> rules, ItemUOMPriceStruct item, boolean isDoingManualSelection, Set<ItemUOMStruct> alreadyFixedItems, Map<SelectRulesInfoStructKey, SelectRulesInfoStruct> selectedRules)
    {
        BasePricingRule rule;
        Iterator<BasePricingRule> ruleItemIter = rules.iterator();
        ExclusivityGroup currentItemRuleTypeItemGroup = new ExclusivityGroup();
        ExclusiveSum ruleTypeItemSum = null;

        while(ruleItemIter.hasNext())
        {
            rule = ruleItemIter.next();
            if(rule.getEvaluatedRuleActions(null).isEmpty())
            {
                ruleItemIter.remove();
                continue;
            }

            if(setAndPerformActionForCurrentItem(rule, item, selectedRules) != null)
                currentItemRuleTypeItemGroup.addRule(rule, false);

        }

        ruleTypeItemSum = getBestDiscount(item.getItemUOMStruct(), currentItemRuleTypeItemGroup, isDoingManualSelection, true, alreadyFixedItems, selectedRules);
        return ruleTypeItemSum;

    }

    /**
     * Unlike the rule-type-item case, every applicable action is summed here rather than
     * competing. Rules with no evaluated actions, or whose cart rule is in alreadyAppliedRules,
     * are removed from the given list. A null alreadyAppliedRules means none are excluded.
     */
    private ExclusiveSum getItemAllSumForOrderTotal(List<BasePricingRule> rules, ItemUOMPriceStruct item, Map<SelectRulesInfoStructKey, SelectRulesInfoStruct> selectedRules, Set<YPM_Pricing_Rule> alreadyAppliedRules)
    {
        BasePricingRule rule;
        BasePricingAction action;
        ExclusiveSum allItemSum = new ExclusiveSum();

        Iterator<BasePricingRule> ruleAllIter = rules.iterator();
        while(ruleAllIter.hasNext())
        {
            rule = ruleAllIter.next();
            if(!rule.getEvaluatedRuleActions(null).isEmpty()
                    && (alreadyAppliedRules == null || !alreadyAppliedRules.contains(rule.getPricingCartRule())))
            {
                action = setAndPerformActionForCurrentItem(rule, item, selectedRules);

                if (action != null)
                    allItemSum.addAction(action, item.getItemUOMStruct());
            }
            else
            {
                ruleAllIter.remove();
            }
        }

        reAdjustSum(allItemSum, true, false);
        return allItemSum;
    }


    /**
     * Determines the exclusion rules for each item at the order level.
     *
     * @param idSum the incoming exclusiveSum from the item level exclusions
     * @param phaseMap the holds the rule exclusivity types (ALL, RULE_TYPE_ITEM, etc)
     * @param isDoingManualSelection true if manual selection
     * @param alreadyFixedItems set of items that have fixed prices already
     *
     * @return the best exclusive sum entailing the possible adjustments at an order total level
     */
    private ExclusiveSum selectOrderLevelExclusions(ExclusiveSum idSum,  Map<ExclusivityType,ExclusivityGroup> phaseMap, boolean isDoingManualSelection, Set<ItemUOMStruct> alreadyFixedItems)
    {
        return selectOrderLevelExclusions(idSum, phaseMap, isDoingManualSelection, alreadyFixedItems, false);
    }

    /**
     * Determines the exclusion rules for each item at the order level.
     *
     * @param idSum the incoming exclusiveSum from the item level exclusions
     * @param phaseMap the holds the rule exclusivity types (ALL, RULE_TYPE_ITEM, etc)
     * @param isDoingManualSelection true if manual selection
     * @param alreadyFixedItems set of items that have fixed prices already
     * @param updateAdjustments a flag that indicate if the adjusments should be updated
     *
     * @return the best exclusive sum entailing the possible adjustments at an order total level
     */
    private ExclusiveSum selectOrderLevelExclusions(ExclusiveSum idSum,  Map<ExclusivityType,ExclusivityGroup> phaseMap, boolean isDoingManualSelection, Set<ItemUOMStruct> alreadyFixedItems, boolean updateAdjustments)
    {
        final String method = "selectOrderLevelExclusions";
        ExclusiveSum completeAllSum = new ExclusiveSum();
        ExclusivityGroup groupAll = phaseMap.get(ExclusivityType.ALL);
        ExclusivityGroup groupRuleTypeItem = phaseMap.get(ExclusivityType.RULE_TYPE_ITEM);


        // The RULE_TYPE_ITEM rules are copied into a local group. removeAppliedRules below then
        // removes exhausted rules from this group, not from the one held in phaseMap.
        if(phaseMap.get(ExclusivityType.RULE_TYPE_ITEM) != null)
        {
            groupRuleTypeItem = new ExclusivityGroup();
            groupRuleTypeItem.addAllRules(phaseMap.get(ExclusivityType.RULE_TYPE_ITEM), isDoingManualSelection, false);
        }

        ExclusivityGroup highLowItemAllGroup = new ExclusivityGroup();

        // filter the rules to be only the ItemAll rules that require the order level pricing decision
        if(groupAll != null)
        {
            for (BasePricingRule rule : groupAll.getRules(isDoingManualSelection))
            {
                // Highest/lowest price rules depend on which item wins, so they are decided per
                // item in the emulation below. All other ALL rules go straight into the cart-level
                // sum with a null item.
                if (rule.isTargetHighestOrLowestPrice())
                {
                    highLowItemAllGroup.addRule(rule, false);
                }
                else
                {
                    completeAllSum.addActions(rule.getEvaluatedRuleActions(null),  null);
                }
            }

            // The manual sum stored under a null item holds only the rules that are not
            // highest/lowest.
            if (isDoingManualSelection)
            {
                // the whole sums are updated - not adjustments
                groupAll.setSelectedManualSum(null, completeAllSum);
            }
        }


        Map<SelectRulesInfoStructKey, SelectRulesInfoStruct> selectedRules = null;
        // start off the order emulation process if there are highest/lowest price item-all rules
        // or rule type item rules are present
        if (groupRuleTypeItem != null || !highLowItemAllGroup.isEmpty())
        {


            // Empty groups stand in for missing ones so the loop can call them without null
            // checks.
            if(groupRuleTypeItem == null)
                groupRuleTypeItem = new ExclusivityGroup();
            if(groupAll == null)
                groupAll = new ExclusivityGroup();


            // go through each item and find the best discount
            Iterator<ItemUOMPriceStruct> it = getItemIterator();
            // Counts the rules still able to apply. The loop stops early once every rule is
            // exhausted. Example: 2 highest/lowest rules plus 3 rule-type-item rules give 5; each
            // exhausted rule that removeAppliedRules removes subtracts 1.
            int totalRulesToAssign = highLowItemAllGroup.getRules(isDoingManualSelection).size() +
                groupRuleTypeItem.getRules(isDoingManualSelection).size();

            ExclusiveSum allItemSum;
            ExclusiveSum ruleTypeItemSum;
            ItemUOMPriceStruct item;
            ExclusiveSum bestSum;
            ExclusiveSum alreadyAppliedRules;



            // Shared across all items, so occurrences used on one item reduce what later items can
            // receive.
            selectedRules = new HashMap<SelectRulesInfoStructKey, SelectRulesInfoStruct>();  // rule, times applied

            if (_cat.isVerboseEnabled())
            {
                _cat.verbose("selectOrderLevelExclusions" + "totalRulesToAssign: " + totalRulesToAssign);
            }

            // Items after the last assignable rule are not visited.
            while(it.hasNext() && totalRulesToAssign > 0)
            {
                item = it.next();

                ExclusivityType currentExclusivityForItem = idSum.exclusivityTypeOfRuleApplied(item.getItemUOMStruct());

                if (_cat.isVerboseEnabled())
                {
                    _cat.verbose("selectOrderLevelExclusions: " + "(item=" + item.getItemUOMStruct() + ") " + "(currentExclusivityForItem=" + currentExclusivityForItem + ")");
                }

                // if there are manually selected rules and we are not doing manual selection, skip the item.  The item's selection
                // will come from manual selection
                if(!(isDoingManualSelection) && (groupRuleTypeItem.hasSelectedManualRules(item.getItemUOMStruct()) || groupAll.hasSelectedManualRules(item.getItemUOMStruct())))
                {

                    if (_cat.isVerboseEnabled())
                    {
                        _cat.verbose("selectOrderLevelExclusions: " + "skipping item '" + item.getItemUOMStruct() + "' has manual");
                    }
                    continue;
                }

                allItemSum = null;
                ruleTypeItemSum = null;

                // check item all rule results sum for potential locking
                alreadyAppliedRules = itemIsLockedByQualifier(item.getItemUOMStruct());

                if(alreadyAppliedRules != null)
                {
                    currentExclusivityForItem = alreadyAppliedRules.exclusivityTypeOfRuleApplied(item.getItemUOMStruct());

                    // An item bound by a rule-type-item rule takes no other rules. Only its
                    // amounts are readjusted.
                    if(currentExclusivityForItem == ExclusivityType.RULE_TYPE_ITEM)
                    {
                        // just re-adjust with the new price because the number of applicable units might have changed
                        ruleTypeItemSum = alreadyAppliedRules;
                        reAdjustSum(ruleTypeItemSum, true, false);

                    }
                    else
                    {
                        // check for any additional item all rule results on unfixed rules
                        allItemSum = alreadyAppliedRules;

                        // check for other item all rules that can be performed
                        // for quantity not already bound...
                        ExclusiveSum additionalRules = getItemAllSumForOrderTotal(highLowItemAllGroup.getRules(isDoingManualSelection), item, selectedRules, allItemSum.getRulesAppliedToItem(item.getItemUOMStruct()));

                        // since there can be only one "allItemSum" for a given item, need to merge the additional rule stats for
                        // the current item into the old allItemSum

                        allItemSum.resetAdjustment();
                        allItemSum.addSum(additionalRules, item.getItemUOMStruct());

                    }
                }
                else
                {
                    // if the item currently is 'NONE', then we have to consider both the rule type item and the all items
                    if(currentExclusivityForItem == null)
                    {
                        // Rule-type-item rules are only tried on items with no exclusivity yet. An
                        // item already under ALL keeps to ALL rules.
                        ruleTypeItemSum = getBestRuleTypeItemSumForOrderTotal(groupRuleTypeItem.getRules(isDoingManualSelection), item, isDoingManualSelection, alreadyFixedItems, selectedRules);
                    }

                    // consider item-all results instead of just rule-type item result if 'none' was the current state or if the current state was item-all.
                    // This case is if there weren't any valid fixed price items found for a rule type.
                    // This is necessary because the item-all rule will need to know that the item was bound.  If the item-all rule is actually selected,
                    // upon future recalculations, the item locking facility above will take effect and prevent any additional rule from evaluating - so no safety issue there.
                    // The other conditions for this item will still hold true even if item all exclusions apply.  If they don't apply, the resulting sums will be 0 and get ignored, or
                    // if the rules apply, they will be applied iff the other conditions of exclusivity are still satisfied.
                    if(currentExclusivityForItem == null || currentExclusivityForItem == ExclusivityType.ALL)
                    {

                        // Without a lock, an item already under RULE_TYPE_ITEM gets no sum here
                        // and is skipped.
                        allItemSum = getItemAllSumForOrderTotal(highLowItemAllGroup.getRules(isDoingManualSelection), item, selectedRules, null);
                    }
                }

                if(allItemSum != null || ruleTypeItemSum != null)
                {

                    // Either sum may be null, but not both, given the check above.
                    bestSum = getBestExclusiveSum(allItemSum, ruleTypeItemSum);

                    if(_cat.isVerboseEnabled())
                    {
                        _cat.verbose("selectOrderLevelExclusions" + "Item: " + item.getItemUOMStruct());
                        _cat.verbose("selectOrderLevelExclusions" + "allItemSum: " + (allItemSum == null ? null : allItemSum.toString()));
                        _cat.verbose("selectOrderLevelExclusions" + "ruleTypeItemSum: " + (ruleTypeItemSum == null ? null : ruleTypeItemSum.toString()));
                        _cat.verbose("selectOrderLevelExclusions" + "bestSum: " + (bestSum == null ? null : bestSum.toString()));
                    }

                    // A zero total is not recorded, so its rules use up no occurrences and stay
                    // available for later items.
                    if(!(bestSum.getAdjustmentTotal() == 0))
                    {
                        bestSum.updateSelectedRules(selectedRules);

                        // since the rule was used, remove it from the group
                        if(bestSum == ruleTypeItemSum)
                        {
                            totalRulesToAssign -= removeAppliedRules(groupRuleTypeItem, isDoingManualSelection, selectedRules);

                            if(isDoingManualSelection)
                                groupRuleTypeItem.setSelectedManualSum(item.getItemUOMStruct(), bestSum);
                        }
                        else
                        {
                            totalRulesToAssign -= removeAppliedRules(highLowItemAllGroup, isDoingManualSelection, selectedRules);
                            if(isDoingManualSelection)
                                groupAll.setSelectedManualSum(item.getItemUOMStruct(), bestSum);
                        }


                        completeAllSum.addSum(bestSum, false);
                    }
                    if (_cat.isVerboseEnabled())
                    {
                        _cat.verbose("selectOrderLevelExclusions" + "totalRulesToAssign: " + totalRulesToAssign);
                    }
                }
            }
        }

        // Free gift remainders are applied for every free gift rule that still has evaluated
        // actions, whether or not the emulation ran. They are booked against the cart placeholder.
        // When no emulation ran, selectedRules is still null here.
        if(groupAll != null)
        {
            for (BasePricingRule rule : groupAll.getRules(isDoingManualSelection))
            {
                // check the quantity remaining for free gift and remainder not already applied and apply the const action remainder for any free gift rules
                if(rule.getPricingCartRule().isFreeGiftRule() && rule.getEvaluatedRuleActions(null).size() > 0)
                {
                    BasePricingAction remainderAction = applyActionForFreeGiftRemainder(rule, selectedRules);
                    if(remainderAction != null)
                        completeAllSum.addAction(remainderAction, _cartItemStruct);
                }
            }
        }
        if(groupRuleTypeItem != null)
        {
            for (BasePricingRule rule : groupRuleTypeItem.getRules(isDoingManualSelection))
            {
                // check the quantity remaining for free gift and remainder not already applied and apply the const action remainder for any free gift rules
                if(rule.getPricingCartRule().isFreeGiftRule() && rule.getEvaluatedRuleActions(null).size() > 0)
                {
                    BasePricingAction remainderAction = applyActionForFreeGiftRemainder(rule, selectedRules);
                    if(remainderAction != null)
                        completeAllSum.addAction(remainderAction, _cartItemStruct);
                }
            }
        }

        // The overload without this flag passes false, so callers normally get reAdjustSum rather
        // than updateAdjustmentsForSum.
        if(updateAdjustments)
            updateAdjustmentsForSum(completeAllSum);
        else
            reAdjustSum(completeAllSum, true, false);

        return completeAllSum;
    }

    /**
     * Removes from the group the rules whose recorded selection has nothing remaining and returns
     * how many were removed. Rules never selected stay in the group.
     */
    private int removeAppliedRules(ExclusivityGroup group, boolean isDoingManualSelection, Map<SelectRulesInfoStructKey, SelectRulesInfoStruct> selectedRules)
    {
        int numRulesRemoved = 0;
        Iterator<BasePricingRule> ruleIter = group.getRules(isDoingManualSelection).iterator();
        BasePricingRule rule;
        SelectRulesInfoStructKey key;

        while(ruleIter.hasNext())
        {
            rule = ruleIter.next();

            key = new SelectRulesInfoStructKey(rule.getPricingCartRule(), -1);

            if(selectedRules.containsKey(key))
            {
                if(!selectedRules.get(key).hasRemaining())
                {
                    ruleIter.remove();
                    numRulesRemoved++;
                }
            }
        }
        return numRulesRemoved;
    }

    /**
     * Returns an empty string when the action has no rule, so log messages never print null.
     */
    protected static String getRuleName(BasePricingAction action)
    {
        if (!YFCObject.isVoid(action.getRule()))
        {
            return action.getRule().getPricing_Rule_Name();
        }
        else
        {
            return "";
        }
    }

    /**
     * get's a pricing rule's name
     *
     * @param rule the pricing rule
     * @return the pricing rule's name, or an empty string if there is no rule
     */
    protected static String getRuleName(BasePricingRule rule)
    {
        // Returns an empty string when the rule or its cart rule is void.
        if (!YFCObject.isVoid(rule) && !YFCObject.isVoid(rule.getPricingCartRule()))
        {
            return rule.getPricingCartRule().getPricing_Rule_Name();
        }
        else
        {
            return "";
        }
    }

    /**
     * Helper that returns a formatted string representation of the given item
     *
     * @param items the items set
     *
     * @return the string representing the items set
     */
    protected static String itemListToString(Set<ItemUOMStruct> items)
    {
        // Example: two items a and b give "[a][b]"; an empty set gives an empty string.
        StringBuilder sb = new StringBuilder();
        for(ItemUOMStruct item : items)
        {
            sb.append("[");
            sb.append(item);
            sb.append("]");
        }
        return sb.toString();
    }
}
