package com.pelmevel.ypm.business.cartPricer.apps;

import static com.pelmevel.ypm.business.cartPricer.apps.YPMExclusivityProcessor.ExclusivityType.ALL;
import static com.pelmevel.ypm.business.cartPricer.apps.YPMExclusivityProcessor.ExclusivityType.RULE_TYPE_ITEM;
import static com.pelmevel.ypm.business.cartPricer.apps.YPMExclusivityProcessor.ExclusivityType.RULE_TYPE_ITEM_INST;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.struct.ItemUOMPriceStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.priceType.BasePriceTypePricingAction;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Chooses among pricing rule sums under the exclusivity types. Bundle entries are weighed against
 * each item's best individual sum, and the winners are then distributed over lines.
 */
public class YPMExclusivityProcessor
{
    private static final YFCLogCategory _cat = YFCLogCategory
            .instance(YPMExclusivityProcessor.class);

	private final YPMRuleEngineState m_state;

    /**
     * Bundle selection here reads only the ALL, RULE_TYPE_ITEM_INST and RULE_TYPE_ITEM groups of
     * the phase map.
     */
    public static enum ExclusivityType {
        ALL,
        RULE_TYPE_ITEM_INST,
        RULE_TYPE_ITEM,
        RULE_TYPE_ORDER,
        ONE_RULE_WITHIN_ID,
        GLOBAL,
    }

    /**
     * Holds two sums for one item. The all-actions sum is used when a selected bundle covers items
     * partly used already. The best sum drives comparisons and fills leftover items. The
     * references are final, but the sums themselves are reset in place.
     */
    private static class ItemExclusiveSumStruct
    {
        private final ExclusiveSum allSum;
        private final ExclusiveSum bestSum;

        ItemExclusiveSumStruct(ExclusiveSum allSum, ExclusiveSum bestSum)
        {
            this.allSum = allSum;
            this.bestSum = bestSum;
        }

        ExclusiveSum getAllSum()
        {
            return allSum;
        }

        ExclusiveSum getBestSum()
        {
            return bestSum;
        }
    }

    /**
     * Greedily selects bundle entries in the tree's order, re-performs rules affected by each
     * pick, then fills the uncovered items with their best sums. checkingExtended only skips
     * distribution.
     */
    private ExclusiveSum selectItemLevelBundleExclusions(boolean isDoingManualSelection,
            Map<ItemUOMStruct, ItemExclusiveSumStruct> itemSumMap,
            Map<ExclusivityType, ExclusivityGroup> phaseMap,
            Set<ItemUOMStruct> alreadyFixedItems,
            boolean checkingExtended)
    {
        final String method = "selectItemLevelBundleExclusions";
        _cat.beginTimer(method);

        try {
            //////////////////////////////////////////////////////////////////////////////////
            // build up set of sums for all bundle action sets
            //////////////////////////////////////////////////////////////////////////////////
            SortedSet<BundleExclusiveSumStruct> sortedComboSumSet = new TreeSet<BundleExclusiveSumStruct>();
            // The TreeSet's ordering, not the order of these types, decides which entry is tried
            // first. An entry that compares equal to one already present is not added.
            for (ExclusivityType type : new ExclusivityType[] { ALL, RULE_TYPE_ITEM_INST, RULE_TYPE_ITEM }) {
                addBundleActionSetsToSet(isDoingManualSelection, phaseMap.get(type),
                        itemSumMap, alreadyFixedItems, sortedComboSumSet);
            }

            printBundleStruct("selectItemLevelBundleExclusions begin", sortedComboSumSet);

            ExclusiveSum itemLevelSum = new ExclusiveSum();
            Set<ItemUOMStruct> leftoverItems = new HashSet<ItemUOMStruct>();
            // Every item starts as leftover. Items leave when a selected entry covers them, and
            // the ones still here at the end get their own best sum.
            leftoverItems.addAll(itemSumMap.keySet());

            // check to see if there were any high/low rules that got excluded because of
            // the optimal bundle rule. if so, need to re-peform for those rules because
            // they could get changed now that bundle rule was excluded.
            boolean highOrLowRuleExcludedByBundle = false;

            Map<SelectRulesInfoStructKey, SelectRulesInfoStruct> selectedRules =
                new HashMap<SelectRulesInfoStructKey, SelectRulesInfoStruct>();

            Map<String, HashMap<String, Double>> remainingQuantityMap = new HashMap<String, HashMap<String, Double>>();

            // do a quantity check on manual selections
            if(!isDoingManualSelection)
            {
                ExclusivityGroup group = phaseMap.get(RULE_TYPE_ITEM_INST);
                if(group != null) {
                    copyQuantityMap(remainingQuantityMap, group.getManualQuantityMap());
                } 
            }

            // Each pass selects at most one entry and removes it. The loop also ends as soon as a
            // pass finds nothing to select.
            while (!sortedComboSumSet.isEmpty()) {
                BundleExclusiveSumStruct selectedComboBundle = null;
                ExclusiveSum selectedComboSum = null;

                for (BundleExclusiveSumStruct entry : sortedComboSumSet) {
                    //////////////////////////////////////////////////////////////////////////////////
                    // obtain the price adjustment for current entry,
                    // as well as for individual items
                    //////////////////////////////////////////////////////////////////////////////////
                    double individualSumTotalAdjsutment = 0;
                    // Starts at 0, so item priorities of 0 or less never raise it. An entry whose
                    // items all have priority 0 falls into the equal-priority branch when its own
                    // priority is 0.
                    long individualHighestPriority = 0;           	

                    ExclusiveSum currentEntrySum = entry.getCompleteSum();
                    ExclusivityType currentEntryType = currentEntrySum.getType();
                    long currentEntryPriority = currentEntrySum.getExclusivePriority();

                    ExclusivityType individualType = null;
                    boolean individualAllSameType = true;
                    boolean individualSumContainsBundleRule = false;
                    boolean shouldSelect = false;

                    for (ItemUOMStruct item : entry.getItems()) {
                        if(entry.getRule().isExclusivityTypeRuleTypeItemInstance())
                        {
                            // is the current item locked by this bundle? if so, then erase individual sum and use the 
                            // bundle sum since it is the exact amount altho a bit higher than individual entries.
                            ExclusiveSum alreadyLock = itemIsLockedByQualifier(item);
                            // Setting shouldSelect here forces selection at the decision chain
                            // below, whatever the adjustments are. The reset also happens before
                            // this item's best sum is added, so the item contributes 0 to the
                            // individual total.
                            if(alreadyLock != null && alreadyLock.getRulesAppliedToItem(item).contains(entry.getRule().getPricingCartRule())) {
                                shouldSelect = true;
                                itemSumMap.get(item).getBestSum().resetAdjustment();
                            }
                        }
                        // Every item of every entry must be a key in itemSumMap; otherwise this
                        // get returns null and the call throws.
                        individualSumTotalAdjsutment += itemSumMap.get(item).getBestSum().getAdjustmentTotal();

                        if (itemSumMap.get(item).getBestSum().getExclusivePriority() > individualHighestPriority)
                            individualHighestPriority = itemSumMap.get(item).getBestSum().getExclusivePriority();

                        // The type comes from the first item; any later item with a different
                        // best-sum type clears individualAllSameType. An entry with no items keeps
                        // a null type and a zero total.
                        if (individualType == null)
                            individualType = itemSumMap.get(item).getBestSum().getType();
                        else if (individualType != itemSumMap.get(item).getBestSum().getType())
                            individualAllSameType = false;

                        if (!individualSumContainsBundleRule)
                            individualSumContainsBundleRule = itemSumMap.get(item).getBestSum()
                                .containsRule(entry.getRule(), item);
                    }

                    // VERBOSE
                    if (_cat.isVerboseEnabled())
                        _cat.verbose("selectItemLevelBundleExclusions: " + "(rule= '"
                                + entry.getRule().getPricingCartRule().getPricing_Rule_Name()
                                + "') " + "(items= '" + itemListToString(entry.getItems())
                                + "') " + "(combo priority=" + currentEntryPriority + ") "
                                + "(individualHighestPriority=" + individualHighestPriority
                                + ") " + "(combo adjustment="
                                + currentEntrySum.getAdjustmentTotal() + ") "
                                + "(individual adjustment=" + individualSumTotalAdjsutment + ")");

                    //////////////////////////////////////////////////////////////////////////////////
                    // we need to select the entry if:
                    // 1. Combo adjustment < Sum of individual adjustments,
                    // 2. for non-ALL entries with a priority, the priority decides
                    // (equal priorities fall back to the adjustment comparison).
                    //////////////////////////////////////////////////////////////////////////////////
                    String selectReason = "";
                    // The order of these tests decides the outcome. A forced selection wins first.
                    // Then a nonzero entry against items that add up to exactly zero is taken. An
                    // entry that adds up to exactly zero is never taken. The zero tests are exact
                    // double comparisons, so a tiny leftover value counts as nonzero.
                    if(shouldSelect) {
                        // do nothing
                    }
                    else if (individualSumTotalAdjsutment == 0
                            && currentEntrySum.getAdjustmentTotal() != 0) {
                        shouldSelect = true;
                        selectReason = "individualZero";
                    }
                    else if (currentEntrySum.getAdjustmentTotal() == 0) {
                        selectReason = "current entry zero";
                        shouldSelect = false;
                    }
                    else if (individualAllSameType
                            && individualType == RULE_TYPE_ITEM_INST
                            && individualSumContainsBundleRule) {
                        // select the bundle because any item level manual
                        // rules included will already have been taken care
                        // of at the item level (in the entry.getTotal() call)
                        shouldSelect = true;
                        selectReason = "rule type inst + bundle";

                        // since we are taking the bundle and not the individual
                        // rules that were excluded by it, we need to set
                        // the item adjustment to 0??
                        for (ItemUOMStruct item : entry.getItems())
                            itemSumMap.get(item).getBestSum().resetAdjustment();
                    }
                    else if (currentEntryType == ALL || currentEntryPriority == 0) {
                        // A smaller (more negative) total wins. With a combo of -15 against items
                        // totalling -10 the entry is selected; with a combo of -8 it is not.
                        shouldSelect = (individualSumTotalAdjsutment == 0 || currentEntrySum.getAdjustmentTotal() < individualSumTotalAdjsutment);
                        selectReason = "entry is better";
                    }
                    else if (currentEntryPriority == individualHighestPriority) {
                        // With equal priorities, say 3 and 3, the choice falls back to the same
                        // smaller-adjustment-wins comparison.
                        shouldSelect = (currentEntrySum.getAdjustmentTotal() < individualSumTotalAdjsutment);
                        selectReason = "priority equal";
                    }
                    else {
                        // Here the priorities differ, so priority alone decides, whatever the
                        // adjustments are. With entry priority 5 and item best 3 the entry is
                        // selected. With entry priority 2 and item best 3 it is not.
                        shouldSelect = (individualHighestPriority < currentEntryPriority);
                        selectReason = "priority greater";
                    }

                    // VERBOSE
                    if (_cat.isVerboseEnabled())
                        _cat.verbose("selectItemLevelBundleExclusions: shouldSelect=" + shouldSelect + ", reason='" + selectReason + "'");

                    if (shouldSelect) {
                        //////////////////////////////////////////////////////////////////////////////////
                        // "Select" the current entry
                        //////////////////////////////////////////////////////////////////////////////////
                        selectedComboBundle = entry;
                        selectedComboSum = currentEntrySum;

                        // A partial overlap arises when ALL entries that share items are kept in
                        // the tree after an earlier ALL selection. Items already counted by that
                        // selection are skipped so they are not added twice. Item-instance entries
                        // always take their complete sum.
                        if(!leftoverItems.containsAll(entry.getItems()) && entry.getCompleteSum().getType() != RULE_TYPE_ITEM_INST)
                        {
                            // add the fixed price action sum in as 1st action because
                            // it is exclusive with any other combinations of sums the select adds.
                            itemLevelSum.addSum(entry.getFixedPriceOnlySum(), false);

                            // now the the bundle actions
                            itemLevelSum.addSum(entry.getBundleOnlySum(), false);

                            // now (at the end) add in all of the non-bundle item sums which may either
                            // be fixed price or no items
                            for (ItemUOMStruct item : entry.getItems()) {
                                // check to see if already used this item in final sum
                                if (!leftoverItems.contains(item))
                                    continue;
                                itemLevelSum.addSum(itemSumMap.get(item).getAllSum(), false);
                            }
                        } else {
                            // found our winner
                            itemLevelSum.addSum(currentEntrySum, false);
                        }

                        // Before removing the selected sum from itemLevelSum,
                        // check to see if should re-do high/low rules since can
                        // be impacted: if not perfect match and not a rule instance action,
                        // then high/low re-perform needs to be done, has selected rules
                        for (ItemUOMStruct item : entry.getItems())
                        {
                            // The flag is never cleared once set. One such item in any selected
                            // bundle is enough to rebuild the item-level exclusions after the
                            // loop.
                            if(itemSumMap.get(item).getBestSum().getType()
                                    != RULE_TYPE_ITEM_INST
                                    && itemSumMap.get(item).getBestSum().hasSelectedRules()) 
                            {
                                highOrLowRuleExcludedByBundle = true;
                            }
                        }

                        // The first qualifying entry in the set's order wins this pass. The rest
                        // are judged again next pass against the updated sums. The set is only
                        // changed after this loop exits; removing from the TreeSet inside this
                        // for-each would throw ConcurrentModificationException.
                        break;
                    }
                }

                // walked thru entire list, none of the remaining items match:
                // we are done
                if (selectedComboBundle == null)
                    break;

                // VERBOSE
                if (_cat.isVerboseEnabled())
                    _cat.verbose("selectItemLevelBundleExclusions selected: " + selectedComboBundle);

                //////////////////////////////////////////////////////////////////////////////////
                // remove selected bundle items from the leftover items, and
                // also any entries that are not compatible (Match of course
                // would have been removed already above, but if it's a
                // rule type item instance entry, then need to remove other rule
                // type item instance rules). So when there is a rule type item instance
                // rule, rules within the same phase will be in separate bundles. Leads
                // to exclusions so instead the bundle actions are going to be 
                // placed back in tree with the changes of any combined thresholds 
                // being achieved.
                //////////////////////////////////////////////////////////////////////////////////
                leftoverItems.removeAll(selectedComboBundle.getItems());
                sortedComboSumSet.remove(selectedComboBundle);
                // The entry is also taken out of its bundle group. A later re-perform that copies
                // the group then does not bring the selected entry back.
                selectedComboBundle.getBundleGroup().remove(selectedComboBundle);

                // The selected rules are recorded before the scan below, because that scan and the
                // re-performs consult hasRemaining on these records.
                selectedComboSum.updateSelectedRules(selectedRules);
                // Only item-instance selections consume quantity. The consumed amounts reduce
                // remainingQuantityMap, which the re-performs below are measured against.
                if(selectedComboBundle.getRule().getExclusivityType() == RULE_TYPE_ITEM_INST)
                {
                    for(Map.Entry<ItemUOMStruct, List<IAction>> entry2 : selectedComboSum.getPriceMap().entrySet())
                    {
                        updateQuantityMap(entry2.getValue(), remainingQuantityMap);
                    }
                }

                // A TreeSet, so entries are ordered like the main tree, and entries that compare
                // equal are queued once.
                Set<BundleExclusiveSumStruct> rulesToRePeform = new TreeSet<BundleExclusiveSumStruct>();

                // Removal goes through the iterator so the tree can shrink during the scan.
                for (Iterator<BundleExclusiveSumStruct> it = sortedComboSumSet.iterator(); it.hasNext();)
                {
                    BundleExclusiveSumStruct comboEntry = it.next();
                    ExclusiveSum comboEntrySum = comboEntry.getCompleteSum();
                    // entries sharing items with the selected bundle, or high/low entries of the
                    // same rule instance that still have adjustment left, are looked at again
                    if (!Collections.disjoint(comboEntry.getItems(), selectedComboBundle.getItems())
                            || (selectedComboSum.getType() == RULE_TYPE_ITEM_INST
                            && selectedComboBundle.getRule() == comboEntry.getRule()  
                            && comboEntry.getRule().isTargetHighestOrLowestPrice()
                            && comboEntry.getAction().getAdjustmentToApply() == 0.0
                            && (!selectedRules.containsKey(comboEntry.getSelectedKey()) || 
                                    (selectedRules.containsKey(comboEntry.getSelectedKey()) && selectedRules.get(comboEntry.getSelectedKey()).hasRemaining()))))
                    {
                        // Between two item-instance entries there is no outright exclusion. The
                        // whole bundle group of the overlapping entry is queued and re-performed
                        // against the quantities and selected rules now in force.
                        if(selectedComboSum.getType() == RULE_TYPE_ITEM_INST
                            && comboEntry.getRule().getExclusivityType() == RULE_TYPE_ITEM_INST)
                        {
                            it.remove();
                            rulesToRePeform.addAll(comboEntry.getBundleGroup());
                            continue;
                        }

                        // two ALL sums that do not both hold fixed price items
                        // can coexist, so keep the entry in the tree
                        if(selectedComboSum.getType() == ALL
                                && comboEntrySum.getType() == ALL
                                && (!selectedComboSum.hasFixedPriceItems() || !comboEntrySum.hasFixedPriceItems()))
                        {
                            continue;
                        }

                        if (_cat.isVerboseEnabled())
                        {
                            _cat.verbose("selectItemLevelBundleExclusions Excluding combo for items: "
                                    + selectedComboBundle.getRule().getPricingCartRule().getPricing_Rule_Name()
                                    + ": "
                                    + itemListToString(comboEntry.getItems()));
                            _cat.verbose("selectItemLevelBundleExclusions Excluding sum: "
                                    + comboEntrySum);
                        }
                        // Any other entry that overlaps is dropped for good in this call. Its rule
                        // is not re-performed.
                        it.remove();
                    }
                }

                printBundleStruct("selectItemLevelBundleExclusions redo", rulesToRePeform);

                // Perform the re-peform
                if(!rulesToRePeform.isEmpty())
                {
                    // Each queued entry is taken out of the tree and its group emptied before any
                    // re-perform. The group passed to addActionToBundleActionSets can then be
                    // refilled with fresh entries only.
                    for(BundleExclusiveSumStruct bundle : rulesToRePeform)
                    {
                        // need to remove current bundle from tree, that sum contained
                        /// the rule action for the input list of items. 
                        sortedComboSumSet.remove(bundle);
                        bundle.getBundleGroup().clear();
                    }   

                    // TODO: if the reAdjust of action actually drops back down to zero,
                    // then *something* went wrong during the reAdjust.

                    // need to rebuild using the combination across all items
                    // for high/low check...
                    Map<SelectRulesInfoStructKey, SelectRulesInfoStruct> tempSelectedRules =
                        new HashMap<SelectRulesInfoStructKey, SelectRulesInfoStruct>();
                    // This is a new map, so updates from the re-performs below do not reach
                    // selectedRules. Only the mappings are copied: the SelectRulesInfoStruct
                    // values are the same objects as in selectedRules.
                    tempSelectedRules.putAll(selectedRules);

                    for(BundleExclusiveSumStruct comboEntry : rulesToRePeform)
                    {
                        BasePricingRule brule = comboEntry.getRule();

                        BasePricingAction bpa = null;

                        //  lookup adjustment count using key. If the adjust is there,
                        // then perform a reAdjust using given threshold.
                        if(brule.isTargetHighestOrLowestPrice() && !brule.isBundleActionSet())
                        {                     
                            if(!tempSelectedRules.containsKey(comboEntry.getSelectedKey())) {
                                bpa = performDeferredAction(comboEntry.getAction(), remainingQuantityMap, true); 
                            } else if(tempSelectedRules.get(comboEntry.getSelectedKey()).hasRemaining()) {
                                bpa = performDeferredAction(comboEntry.getAction(), tempSelectedRules.get(comboEntry.getSelectedKey()), remainingQuantityMap, true); 
                            }
                        } else {
                            bpa = performDeferredAction(comboEntry.getAction(), remainingQuantityMap, true); 
                        }

                        if(bpa != null)
                        {
                            BundleExclusiveSumStruct newBundleStruct = addActionToBundleActionSets(brule, bpa,
                                itemSumMap, alreadyFixedItems, sortedComboSumSet, comboEntry.getBundleGroup());

                            if(newBundleStruct != null) {
                                newBundleStruct.getCompleteSum().updateSelectedRules(tempSelectedRules);
                            }
                        }
                    }         
                } 

                printBundleStruct("selectItemLevelBundleExclusions add", sortedComboSumSet);

            }

            // now check to see anything with high or low price was excluded because of a bundle
            // (since bundle can possibly stuff the action threshold). need to str up again
            // for the items that were ignored.
            if(highOrLowRuleExcludedByBundle) {
                _cat.verbose("selectItemLevelBundleExclusions: Re-Getting Item level exclusions: Bundle re-placed high/low");

                // start over with a fresh selected rules map
                Map<SelectRulesInfoStructKey, SelectRulesInfoStruct> redoSelectedRules =
                    new HashMap<SelectRulesInfoStructKey, SelectRulesInfoStruct>();

                itemLevelSum.updateSelectedRules(redoSelectedRules);
                // itemSumMap is replaced with exclusions rebuilt for the leftover items only. The
                // fresh selected-rules map is seeded with the rules already taken by itemLevelSum.
                // The loops below read this new map, so every leftover item must be a key in it.
                itemSumMap = getItemLevelExclusions(phaseMap, false, redoSelectedRules, leftoverItems, alreadyFixedItems);
            }

            // VERBOSE
            if (_cat.isVerboseEnabled())
                _cat.verbose("selectItemLevelBundleExclusions: leftover items : " + 
                        itemListToString(leftoverItems));

            ////////////////////////////////////////////////////////////////////////
            // for any manual rules that did not match entries in the tree
            // (above) add them in now since these must be applied
            ////////////////////////////////////////////////////////////////////////
            // TODO: if full rule set, then remove, unless partially
            // finished bundle
            if(isDoingManualSelection) {
                ExclusivityGroup group1 = phaseMap.get(RULE_TYPE_ITEM_INST);
                if(group1 != null) {
                    for (Map.Entry<ItemUOMStruct, List<IAction>> entry : itemLevelSum
                            .getPriceMap().entrySet())
                    {
                        ExclusiveSum sum = new ExclusiveSum();
                        sum.addActions(entry.getValue(), entry.getKey());
                        group1.setSelectedManualSum(entry.getKey(), sum);
                    }
                }
            } else {
                ExclusivityGroup group1 = phaseMap.get(RULE_TYPE_ITEM_INST);
                if(group1 != null) {
                    for (Map.Entry<ItemUOMStruct, ExclusiveSum> entry : 
                        group1.getSelectedManualRuleMap().entrySet())
                    {
                        itemLevelSum.addSum(entry.getValue(), entry.getKey());
                    }
                }
            }

            // TODO MAKE_BETTER this may not be *optimal* when same rule that was
            // excluded by bundle can get perfromed elsewhere for another item.
            // clean up the leftover item sums map. it may have sums that have empty
            // actions from the re-processing that was done
            for (Iterator<ItemUOMStruct> it = leftoverItems.iterator(); it.hasNext();) 
                if (!itemSumMap.get(it.next()).getBestSum().hasActions()) 
                    it.remove();

            for (ItemUOMStruct item : leftoverItems)
                itemLevelSum.addSum(itemSumMap.get(item).getBestSum(), false);

            // if checkingExtended is true, then this item selection is being done for
            // extended rules processsing and stanard rules processing has already
            // been done. So, to avoid handing distribution again moving exit
            // after bundle processing.
            if (!isDoingManualSelection && !checkingExtended)
                handleRulesWithDistribution(itemLevelSum);

            reAdjustSum(itemLevelSum, true, false);

            return itemLevelSum;
        }
        finally {
            _cat.endTimer(method);
        }
    }

    private void printBundleStruct(String message, Collection<BundleExclusiveSumStruct> bundles)
    {
        if (_cat.isVerboseEnabled())
            for (BundleExclusiveSumStruct b : bundles)
                _cat.verbose(message + ": " + b);
    }

    private void handleRulesWithDistribution(ExclusiveSum sum)
    {
        final String method = "handleRulesWithDistribution";
        _cat.beginTimer(method);
        if(_cat.isVerboseEnabled())
            _cat.verbose("handleDistribution Sum: " + sum.toString());
        try {
            // this set will contain indexes of all lines on which any RULE_APPLIED / ACTION_APPLIED event can be fired
            // for any of the rules in the current sum.
            // this set will be used to check if the line index used for evaluating a qualifier, is on a line which can have 
            // RULE_APPLIED / ACTION_APPLIED events firing, if so, the qualifier(which has degrees) can not be distributed
            Set<String> lineIndexActions = new HashSet<String>();
            Set<String> actualLinesWithActions = new HashSet<String>();

            // since multiline action can be of different pricetypes & we do not sim lines with differet pricetypes & then just let the 
            // rules engine pick the lines shifts the soln to the RulesEngine. 
            // the indexesWithAll set is used to determine if there are any line indexes applicable to all pricetypes, if so while using the qualifier 
            // to do a get or consume, we remove these from the set & then allow the RE to do sim of lines, this is only useful if there are more than one price types which can be adjusted on the line
            //
            // a map is used to keep track of the lines, indexed by the action that qualifies it, which contains information on which line can be rebated matchin the action context
            Map<YPM_Pricing_Rule, Set< String>> ruleIndexesMap = new HashMap<YPM_Pricing_Rule, Set<String>>();

            // this map is used to store the lines that can be matched | rebated under a price-type context.
            Map<YPM_Pricing_Rule, HashMap<String, Set< String>>> ruleIndexesPriceTypeMap = new HashMap<YPM_Pricing_Rule, HashMap<String, Set< String>>>(); 

            // map to store the quantity consumed for each price type
            Map<String, HashMap<String, Double>> remainingQuantityMap = new HashMap<String, HashMap<String, Double>>();

            Map<YPM_Pricing_Rule, Set<QualifierLinesInfoStruct>> prorateGroups = 
                new HashMap<YPM_Pricing_Rule, Set<QualifierLinesInfoStruct>>();

            // The iterator can give the same item more than once, so processedItems keeps each
            // item's actions to one pass.
            Iterator<ItemUOMPriceStruct> itemsItr = getItemIterator();
            Set<ItemUOMStruct> processedItems = new HashSet<ItemUOMStruct>();
            Set<QualifierLinesInfoStruct> qls = new HashSet<QualifierLinesInfoStruct>();
            while (itemsItr.hasNext())
            {
                ItemUOMStruct itemStruct = itemsItr.next().getItemUOMStruct();
                if (processedItems.contains(itemStruct))
                    continue;

                processedItems.add(itemStruct);

                for (IAction action : sum.getItemActions(itemStruct))
                {
                    BasePricingAction baction = (BasePricingAction) action;

                    // handle prorate sim groups
                    if (baction.applyProratedAdjustment() || 
                            (baction.isDistributeAcross() && baction.isTargetHighestOrLowestPrice())) 
                    {
                        // A LinkedHashSet keeps each rule's qualifier infos in first-seen order
                        // without repeats.
                        if (!prorateGroups.containsKey(baction.getRule()))
                            prorateGroups.put(baction.getRule(), new LinkedHashSet<QualifierLinesInfoStruct>());
                        prorateGroups.get(baction.getRule()).add(baction.getQualiferLinesInfo());
                    }

                    //////////////////////////////////////////////////
                    // fill out the indexes map
                    //////////////////////////////////////////////////
                    if (isActionAdjustmentApplicable(baction) && baction.getQualiferLinesInfo() != null && !qls.contains(baction.getQualiferLinesInfo())) 
                    {                    	    
                        baction.getQualiferLinesInfo().getAction().updateRemainingQuantityMap(m_state, remainingQuantityMap);
                        qls.add(baction.getQualiferLinesInfo());
                    }

                    Set< String> ruleIndexSet = null;
                    HashMap<String, Set< String>> ruleIndexesPriceType = null;

                    if (ruleIndexesMap.containsKey(baction.getRule()))
                    {
                        ruleIndexSet = ruleIndexesMap.get(baction.getRule());
                        ruleIndexesPriceType = ruleIndexesPriceTypeMap.get(baction.getRule());
                    }
                    else
                    {
                        ruleIndexSet = new HashSet< String>();
                        ruleIndexesMap.put(baction.getRule(), ruleIndexSet); 

                        ruleIndexesPriceType = new HashMap<String,  Set<String>>();
                        // Only the rule's target price types become keys. Each price type used
                        // below must be one of them, or the get returns null and the add throws.
                        for (String priceType : m_state.getTargetPriceTypeNames(baction.getRule()))
                        {
                            ruleIndexesPriceType.put(priceType, new HashSet< String>());
                        }

                        ruleIndexesPriceTypeMap.put(baction.getRule(), ruleIndexesPriceType); 
                    }

                    // handle mutli linee
                    if (action instanceof MultiLineBasePricingAction)
                    {
                        MultiLineBasePricingAction mba = (MultiLineBasePricingAction)action;
                        if(!mba.deferDistribution(m_state)) {
                            for(String priceType : mba.getLineIndices().keySet())
                            {
                                if(mba.getTotalConsumedQuantityForPriceType(priceType) > 0.0)
                                {
                                    ruleIndexSet.addAll(mba.getLineIndicesOnly(priceType));
                                    ruleIndexesPriceType.get(priceType).addAll(mba.getLineIndicesOnly(priceType));                    
                                }
                            }
                        }

                        for (BasePricingAction child : ((MultiLineBasePricingAction)action).getChildActions())
                        {
                            // A line id of -1 or less means the action has no line and is not
                            // recorded.
                            if (isActionAdjustmentApplicable(child) && child.getLineId() > -1)
                            {
                                actualLinesWithActions.add(Integer.toString(child.getLineId()));

                                // deferred distribution: record the child's line under its price type
                                if(mba.deferDistribution(m_state)) 
                                {
                                    ruleIndexSet.add(Integer.toString(child.getLineId()));
                                    String priceType = YPMConstants.YPM_DEFAULT_PRICE;
                                    if (child instanceof BasePriceTypePricingAction)
                                        priceType = ((BasePriceTypePricingAction)child).getPriceTypeName();

                                    ruleIndexesPriceType.get(priceType).add(Integer.toString(child.getLineId()));                    
                                }
                            }
                        }
                        // ruleIndexSet is shared by every action of the rule. This also copies
                        // single-line indexes recorded earlier for the rule, but not ones recorded
                        // after.
                        lineIndexActions.addAll(ruleIndexSet);
                        continue;                        
                    }
                    else if (isActionAdjustmentApplicable(baction) && baction.getLineId() > -1)
                    {
                        actualLinesWithActions.add(Integer.toString(baction.getLineId()));

                        String priceType = YPMConstants.YPM_DEFAULT_PRICE;
                        if(baction instanceof BasePriceTypePricingAction)
                        {
                            priceType = ((BasePriceTypePricingAction)baction).getPriceTypeName();
                        }

                        ruleIndexSet.add(Integer.toString(baction.getLineId()));
                        ruleIndexesPriceType.get(priceType).add(Integer.toString(baction.getLineId()));
                    }
                }
            }

            //////////////////////////////////////////////////
            // perform appropriate processing of proration
            // and group proration
            //////////////////////////////////////////////////
            Map<YPM_Pricing_Rule, HashSet<String>> appliedRules = new HashMap<YPM_Pricing_Rule, HashSet<String>>();
            Set<String> usedLineIndices = new HashSet<String>();
            Set<String> indexesWithAll = new HashSet<String>();
            processedItems.clear();
            // processedItems is cleared so it can dedupe the second pass. An item with no actions
            // is not marked.
            for (itemsItr = getItemIterator(); itemsItr.hasNext();)
            {
                ItemUOMStruct itemStruct = itemsItr.next().getItemUOMStruct();
                List<IAction> actions = sum.getItemActions(itemStruct);

                if (!actions.isEmpty() && !processedItems.contains(itemStruct))
                {
                    processedItems.add(itemStruct);
                    handleDistributionsAtItemLevel(actions, itemStruct, lineIndexActions, 
                            usedLineIndices, actualLinesWithActions, 
                            indexesWithAll, ruleIndexesMap, ruleIndexesPriceTypeMap, appliedRules, 
                            remainingQuantityMap, prorateGroups);
                }
            }
        }
        finally {
            _cat.endTimer(method);
        }
    }
}
