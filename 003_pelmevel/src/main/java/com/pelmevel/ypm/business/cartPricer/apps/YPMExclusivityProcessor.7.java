package com.pelmevel.ypm.business.cartPricer.apps;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.struct.ItemUOMPriceStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.apps.action.DeferredAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated.BundledActionSet;
import com.pelmevel.ypm.business.cartPricer.apps.action.priceType.BasePriceTypePricingAction;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.business.pricetype.YPMPriceTypeUtils;
import com.pelmevel.ysc.util.YSCDoubleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Works out which pricing rule actions apply to each item. It does this by comparing the sums
 * produced by the different exclusivity groups.
 */
public class YPMExclusivityProcessor
{
    private static final YFCLogCategory _cat = YFCLogCategory.instance(YPMExclusivityProcessor.class);
    private final YPMRuleEngineState m_state;
    private boolean m_isAggregateLineEnabled = false;

    public static enum ExclusivityType { ALL, RULE_TYPE_ITEM_INST, RULE_TYPE_ITEM, RULE_TYPE_ORDER, ONE_RULE_WITHIN_ID, GLOBAL };

    // Holds, for one item, the sum of the ALL rules and the best sum found
    private static class ItemExclusiveSumStruct
    {
        private final ExclusiveSum allSum;
        private final ExclusiveSum bestSum;

        ItemExclusiveSumStruct(ExclusiveSum allSum, ExclusiveSum bestSum) { this.allSum = allSum; this. bestSum = bestSum; }
        ExclusiveSum getAllSum() { return allSum; };
        ExclusiveSum getBestSum() { return bestSum; }
    }

    /*
     * Removes any actions that will affect zero quantities/value
     * and performs any deferred actions. requries updated quantity map.
     */
    private List<IAction> performDeferredActionsAndRemoveZeroAdjustmentActions( List<IAction> actions, Map<String, HashMap<String, Double>> quantityMap )
    {
        boolean hasDeferredActions = false;

        Iterator<IAction> iter = actions.iterator();
        while (iter.hasNext())
        {
            IAction current = iter.next();
            if (current instanceof DeferredAction) {
                hasDeferredActions = true;
            }
            else if (current instanceof BasePricingAction && 
                     isActionAdjustmentApplicable((BasePricingAction)current) == false)
            {
                // This first pass removes entries from the caller's list itself, even when a new
                // list is returned below.
                iter.remove();
            }
        }

        if (hasDeferredActions)
        {
            // Every remaining action is performed again against the updated quantities, not only
            // the deferred ones. Each entry is cast to BasePricingAction, so a DeferredAction must
            // also be one.
            List<IAction> undeferredActions = new ArrayList<IAction>(actions.size());
            for (IAction current : actions)
            {
                BasePricingAction newAction = performDeferredAction((BasePricingAction) current, quantityMap, false);
                if (isActionAdjustmentApplicable(newAction) == true) {
                    undeferredActions.add(newAction);
                }
            }

            actions = undeferredActions;
        }

        return actions;
    }

    // performs the (deferred) action with the given remaining quantities;
    // returns null if the rule's maximum absolute adjustment is already reached
    private BasePricingAction performDeferredAction(BasePricingAction action, Map<String, HashMap<String,Double>> quantityMap, boolean clearAll)
    {
        final String method = "performDeferredAction2";
        if (_cat.isVerboseEnabled()) _cat.verbose( "performDeferredAction2 peforming action for rule '" + action.getRule().getPricing_Rule_Name() + "' for first time" );
        if (action instanceof DeferredAction)
        {
		    // perform the deferred action and throw the DeferredAction away
		    action = ((DeferredAction)action).getDeferredAction();
        }
        BasePricingRule rule = getBasePricingRule(action.getRule());

	    // Check if the action is still applicable
  	    if (rule.isRegularMixNMatchAbsOrPerItemRule()) {
            if (!YFCCommon.isVoid(action.getRuleAction().getMax_Absolute_Adjustment())) {
    		    double amtLeft = rule.getAdjustmentAppliedForRule();
			    // Magnitudes are compared so that a cap kept as a negative discount works the same
			    // way. For example, -30 already applied against a cap of -25 stops the action.
			    if (YFCDoubleUtils.greaterThanEqualTo(Math.abs(amtLeft), 
                                                  Math.abs(action.getRuleAction().getMax_Absolute_Adjustment().doubleValue())))
				    return null; // don't complete the action
            }
	    }
    
 	    // Clear the action's current children, if any
	    if (clearAll || (!action.isFixedOrFlatFee() && !action.getChildActions().isEmpty()))
	    {
		    action.clearChildActions(getState());
		    action.setAdjustmentToApply(0.0);
		    action.setAdjustedQuantity(0.0);
	    }

	    // Reset the action if target is highest/lowest price
 	    if (clearAll || action.isTargetHighestOrLowestPrice())
	    {
		    // reset any coupon overrides before we reset adjustment filters
		    rule.applyCouponOverrides(action.getDiscountAdjustmentFilter(), action);
		    
		    action.resetAdjustmentFilters();
		    action.reset();
	    }

        // The remaining quantities must be set before perform, because perform reads them.
        action.setQuantityRemainingMap(quantityMap);
        action.perform(m_state);

        return action;
    }

    // subtracts the quantities used by the given actions from the quantity map
    private void updateQuantityMap(List<IAction> actions, Map<String, HashMap<String,Double>> quantityMap)
    {
        for (IAction action : actions)
        {
            // Multi-line actions update the map themselves. A single-line action with a negative
            // line id leaves the map unchanged.
            if (action instanceof MultiLineBasePricingAction) {
                Map<String, HashMap<String, Double>> actionQtyMap = null;
                if (action instanceof MultiLineBasePricingAction) {
                    ((MultiLineBasePricingAction)action).updateRemainingQuantityMap(m_state, quantityMap);
                }
            } else if (((BasePricingAction)action).getLineId() >= 0) {
                // Keys are the line id as text, then the price type name. Actions that have no
                // price type use the default price.
                String lineIndex = Integer.toString(((BasePricingAction)action).getLineId());
                HashMap<String,Double> map = quantityMap.get(lineIndex);
                if (null == map) {
                    map = new HashMap<String,Double>();
                    quantityMap.put(lineIndex, map);
                }
                String sPriceTypeName = (action instanceof BasePriceTypePricingAction)? 
                    ((BasePriceTypePricingAction)action).getPriceTypeName(): YPMConstants.YPM_DEFAULT_PRICE;
                Double currentQty = map.get(sPriceTypeName);
                if (currentQty == null) {
                    // The first time a line and price type is seen, the count starts from the
                    // line's full quantity.
                    currentQty = ((BasePricingAction)action).getNumeric(m_state, "line[" + lineIndex + "]", "quantity").getProperty().doubleValue();
                }
                // For example, a line with quantity 5 and an action that adjusted 3 leaves 2. A
                // second action on the same key that adjusted 2 then leaves 0.
                map.put(sPriceTypeName, currentQty - ((BasePricingAction)action).getAdjustedQuantity());
            }
        }

        if (_cat.isVerboseEnabled())
        {
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            for (Map.Entry<String, HashMap<String,Double>> entry : quantityMap.entrySet())
            {
                sb.append("{Line ").append(entry.getKey()).append(":");
                for (Map.Entry<String,Double> entry2 : entry.getValue().entrySet())
                {
                    sb.append("[PriceType ").append(entry2.getKey()).append(", ");
                    sb.append(entry2.getValue()).append("]");
                }
                sb.append("}");
            }
            sb.append("]");
            _cat.verbose("UpdatedQuantityMap: " + sb.toString());
        }
    }

	// Add the rule's actions to the sum, skipping those that interfere with already fixed items
	private void addActionsToSum(BasePricingRule rule, List<IAction> actions, ItemUOMStruct item, 
                                 boolean excludeBundleSets, Set<ItemUOMStruct> alreadyFixedItems, ExclusiveSum sum)
	{
        final String method = "addActionsToSum";
        // A null or empty list leaves the sum unchanged.
        if ((actions == null) || (actions.isEmpty())) { return; }

        if (_cat.isVerboseEnabled())
        {
            _cat.verbose(new StringBuilder().append("addActionsToSum: ")
                                            .append("(item="          ).append(item                  ).append(") ")
                                            .append("(rule="          ).append(getRuleName(rule)     ).append(") ")
                                            .append("(actions.size="  ).append(actions.size()        ).append(") ")
                                            .append("(excludeBundleSets=").append(excludeBundleSets  ).append(") ")
                                            .append("(rule.isBundleActionSet="  ).append(rule.isBundleActionSet()  ).append(") ")
                                            .append("(alreadyFixedItems.isEmpty=").append(alreadyFixedItems.isEmpty()).append(") ")
                                            .append("(alreadyFixedItems=")         .append(itemListToString(alreadyFixedItems)).append(") ")
                                            .toString());
        }

        // optimization: if alreadyFixedItems is empty, then we can just add the whole thing without checking
        if ((alreadyFixedItems.isEmpty() == true) && (excludeBundleSets == false))
        {
            if (rule.isBundleActionSet())
            {
                sum.addChildActionsList(actions);
            }
            else
            {
                sum.addActions(actions, item);
            }
        }
        else
        {
            // some of the items were already fixed so go through the actions one by one and add them only if they don't interfere
            for (IAction action : actions)
            {
                BasePricingAction bpa = (BasePricingAction) action;
                
                // When bundle sets are excluded, every action of a bundle set rule is skipped. A
                // fixed or flat fee action is skipped if it targets any item that is already
                // fixed. Other actions are added even when they touch fixed items.
                if (((excludeBundleSets == true) && (rule.isBundleActionSet())) ||
                    ((bpa.isFixedOrFlatFee()) && (Collections.disjoint(alreadyFixedItems, bpa.getActionTargetedItems(m_state)) == false)))
                {
                    if (_cat.isVerboseEnabled()) _cat.verbose("addActionsToSum: skipping actions for rule '" + getRuleName(rule) + "'");
                    continue;
                }
    
                // For bundle action set rules, the children of the action go into the sum rather
                // than the action itself.
                if (rule.isBundleActionSet())
                {
                    sum.addChildActions(bpa);
                }
                else
                {
                    sum.addAction(action, item);
                }
            }
        }
        if (_cat.isVerboseEnabled()) _cat.verbose("addActionsToSum: sum for rule '" + getRuleName(rule) + "': " + ((sum == null) ? null : sum.toString()));
	}

    // compare rules for exclusive sums based on priority, per unit adjustment and then rule name
    private static class RuleTypeItemInstSort implements Comparator<BasePricingRule>
    {
        private final ItemUOMStruct m_item;
        private final IState m_state;
        private final boolean m_aggregateLine;

        RuleTypeItemInstSort(ItemUOMStruct item, IState state, boolean aggregateLine) { m_item = item; m_state = state; m_aggregateLine = aggregateLine; }

        /**
         * Sorts by exclusive priority from highest to lowest, then by per unit adjustment from
         * lowest to highest, then by rule name.
         */
        public int compare(BasePricingRule rule1, BasePricingRule rule2)
        {
            Long rule1Priority = rule1.getExclusivePriority();
            Long rule2Priority = rule2.getExclusivePriority();

            // higher exclusive priority sorts first
            int result = rule2Priority.compareTo(rule1Priority);

            if (result == 0)
            {
                Double rule1Adj = getPerUnitAdjustment(rule1);
                Double rule2Adj = getPerUnitAdjustment(rule2);

                // lower per unit adjustment sorts first
                result = rule1Adj.compareTo(rule2Adj);

                if (result == 0)
                {
                    // The rule name is the final tie breaker, so equal rules always sort in the
                    // same order.
                    result = getRuleName(rule1).compareTo(getRuleName(rule2));
                }
            }
            return result;
        }

        private double getPerUnitAdjustment(BasePricingRule rule)
        {
            // With no item, every rule gets 0, so only priority and name decide the order.
            if (m_item == null) return 0.0d;
            IAction action = null;
            if (m_aggregateLine && rule.isMixNMatchAbsOrPerItemRule())
            {
                // when aggregating by line, we want the bundled action subset for the given item
                for (Object bundled : rule.getEvaluatedRuleActions(null))
                    if (((BundledActionSet) bundled).getActionForItem(m_item) != null) {
                        action = ((BundledActionSet)bundled).getActionForItem(m_item);
                        break;
                    }
            }
            else {
                // Only the first evaluated action for the item is used to rank the rule.
                action = (IAction) rule.getEvaluatedRuleActions(m_item).get(0);
            }

            MultiLineBasePricingAction pricingAction = null;
            // A deferred action is ranked by the action it wraps, which must be a
            // MultiLineBasePricingAction.
            if (action instanceof DeferredAction) {
                pricingAction = (MultiLineBasePricingAction)((DeferredAction)action).getDeferredAction();
            }
            else {
                pricingAction = (MultiLineBasePricingAction)action;
            }
            double totalAdj = 0.0d;
            
            // if the adjustment type is FIXED_LINE_PRICE, want the per unit difference between the adjustment and the line price
            if ("FIXED_LINE_PRICE".equals(pricingAction.getRuleAction().getAdjustment_Type()))
            {
                int index = pricingAction.getHighestOrLowestLineUnitPrice(m_state, true, YPMConstants.YPM_DEFAULT_PRICE);
                double unitPrice = rule.getNumeric("line[" + index + "]", "unitPrice").getProperty().doubleValue();
                // FIXED_LINE_PRICE is turned into a per unit difference from the line price. For
                // example, a fixed price of 20 for quantity 2 on a line with unit price 15 gives
                // (20 - 15 * 2) / 2 = -5 per unit.
                totalAdj = (pricingAction.getRuleAction().getAdjustment() - (unitPrice * pricingAction.getRuleAction().getQuantity())) / 
                            pricingAction.getRuleAction().getQuantity();
            }
            else if ("PERCENT".equals(pricingAction.getRuleAction().getAdjustment_Type()))
            {
                for (String priceType : pricingAction.getLineIndices().keySet())
                {
                    int index = pricingAction.getHighestOrLowestLineUnitPrice(m_state, true, priceType);
                    double unitWeight = YPMPriceTypeUtils.getUnitWeight(m_state, "line[" + index + "]", Integer.toString(index), priceType, null).doubleValue();
                    // Each price type adds unit weight times the adjustment taken as a percentage.
                    // For example, a unit weight of 40 with an adjustment of 10 adds 4.0.
                    totalAdj += (unitWeight * 0.01d * pricingAction.getRuleAction().getAdjustment());
                }
            }
            else // Amount or per unit
            {
                for (String priceType : pricingAction.getLineIndices().keySet())
                {
                    double adj = pricingAction.getRuleAction().getAdjustment();
    
                    // check for adjustments greater than line unit prices
                    if (!pricingAction.getRuleAction().getPricingRule().allowAdjustmentGreaterThanUnitPrice())
                    {
                        int index = pricingAction.getHighestOrLowestLineUnitPrice(m_state, true, priceType);
                        double unitWeight = YPMPriceTypeUtils.getUnitWeight(m_state, "line[" + index + "]", Integer.toString(index), priceType, null).doubleValue();
                        // adjustment is amount or per unit, so check if magnitude greater than unit weight
                        if (YSCDoubleUtils.greaterThan(Math.abs(adj), unitWeight)) adj = -1.0d * unitWeight;
                    }
                    
                    totalAdj += adj;
                }
            }
            return totalAdj;
        }
    }
    
    // get the best discount of the group for the given rule type, unless manual rules were selected in it
    private ExclusiveSum selectRuleTypeExclusions(Map<ExclusivityType, ExclusivityGroup> phaseMap, ExclusivityType ruleType, boolean isDoingManualSelection, Set<ItemUOMStruct> alreadyFixedItems)
    {
        ExclusivityGroup group = phaseMap.get(ruleType);
        ExclusiveSum sum       = new ExclusiveSum(ruleType);
        // A missing group, or a group with manually selected rules (checked with a null item),
        // gives an empty sum of the requested type.
        if ((group != null) && (group.hasSelectedManualRules(null) == false))
        {
            sum = getBestDiscount(null, group, isDoingManualSelection, false, alreadyFixedItems, null);
        }
        return sum;
    }

    // determine the ALL sum and the best exclusive sum per item
    private Map<ItemUOMStruct, ItemExclusiveSumStruct> getItemLevelExclusions(Map<ExclusivityType, ExclusivityGroup> phaseMap, boolean isDoingManualSelection, Map<SelectRulesInfoStructKey, SelectRulesInfoStruct> selectedRules, Set<ItemUOMStruct> itemSubSet, Set<ItemUOMStruct> alreadyFixedItems)
    {
        final String method = "getItemLevelExclusions";
        _cat.beginTimer(method);
        try {
            TreeSet<ItemUOMPriceStruct> itemHighLowLineIndexSet = getItemHighLowLineIndexMap();
            Map<ItemUOMStruct, ItemExclusiveSumStruct> itemSumMap = new HashMap<ItemUOMStruct, ItemExclusiveSumStruct>(itemHighLowLineIndexSet.size()); // lookup for exclusive sum struct per item
            ExclusivityGroup groupAll = phaseMap.get(ExclusivityType.ALL);
            ExclusivityGroup groupRuleTypeItem = phaseMap.get(ExclusivityType.RULE_TYPE_ITEM);
            ExclusivityGroup groupRuleTypeItemInst = phaseMap.get(ExclusivityType.RULE_TYPE_ITEM_INST);
            // This map is shared by all items in the loop below, so quantities used for one item
            // are not available to later items.
            Map<String, HashMap<String,Double>> quantityMap = new HashMap<String, HashMap<String,Double>>();

            // copy over mixnmatchline manually selected rule quantities onto quantity remaining map.
            if( !isDoingManualSelection ) {
                ExclusivityGroup groupRuleTypeInstItem = phaseMap.get(ExclusivityType.RULE_TYPE_ITEM_INST);
                if (groupRuleTypeInstItem != null) {
                    copyQuantityMap(quantityMap, groupRuleTypeInstItem.getManualQuantityMap());
                }
            }

            for (Iterator<ItemUOMPriceStruct> it = getItemIterator(); it.hasNext(); )
            {
                ItemUOMPriceStruct item = (ItemUOMPriceStruct) it.next();

                // Items outside the given subset are skipped. An item that comes back through
                // another price struct is evaluated only once.
                if (((itemSubSet == null) || (itemSubSet.contains(item.getItemUOMStruct()))) &&
                    (itemSumMap.containsKey(item.getItemUOMStruct())) == false)
                {
                    ExclusiveSum ruleTypeItemSum = new ExclusiveSum(ExclusivityType.RULE_TYPE_ITEM);
                    ExclusiveSum allItemSum      = new ExclusiveSum(ExclusivityType.ALL);
                    ExclusiveSum ruleTypeItemInstSum       = new ExclusiveSum(ExclusivityType.RULE_TYPE_ITEM_INST);
                    ItemUOMStruct currentItemUOMStruct = item.getItemUOMStruct();
                    // If a qualifier has already locked the item, its existing sum is reused. Only
                    // rules of that same type not yet applied may be added to it.
                    ExclusiveSum alreadyAppliedActionsSum = itemIsLockedByQualifier(currentItemUOMStruct);

                    if (alreadyAppliedActionsSum != null)
                    {
                        ExclusivityType type = alreadyAppliedActionsSum.exclusivityTypeOfRuleApplied(currentItemUOMStruct);
                        if (type == ExclusivityType.ALL)
                        {
                            allItemSum = alreadyAppliedActionsSum;
                            ExclusiveSum additionalActions = selectTypeAllExclusions(phaseMap, currentItemUOMStruct, isDoingManualSelection, alreadyFixedItems, selectedRules, alreadyAppliedActionsSum.getRulesAppliedToItem(currentItemUOMStruct));
                            allItemSum.resetAdjustment();
                            allItemSum.addSum(additionalActions, currentItemUOMStruct);
                        }
                        else if (type == ExclusivityType.RULE_TYPE_ITEM_INST)
                        {
                            ruleTypeItemInstSum = alreadyAppliedActionsSum;
        
                            // in order to properly calculate mixnmatch calculations, the quantity must be updated
                            updateQuantityMap(alreadyAppliedActionsSum.getItemActions(currentItemUOMStruct), quantityMap);

                            ExclusiveSum additionalActions = selectRuleTypeItemInstanceExclusions(phaseMap, currentItemUOMStruct, isDoingManualSelection, alreadyFixedItems, selectedRules, alreadyAppliedActionsSum.getRulesAppliedToItem(currentItemUOMStruct), quantityMap);
                            ruleTypeItemInstSum.addSum(additionalActions, currentItemUOMStruct);
                            reAdjustSum(ruleTypeItemInstSum, true, false);
                        }
                        else
                        {
                            ruleTypeItemSum = alreadyAppliedActionsSum;
                            reAdjustSum(ruleTypeItemSum, true, false);
                        }
                    }
                    else
                    {
                        // first get the best All rule if any is needed
				        if (  isDoingManualSelection || 
                              !manualRulesSelected(item, groupRuleTypeItem, groupRuleTypeItemInst) )
                        {
					        allItemSum = selectTypeAllExclusions(phaseMap, currentItemUOMStruct, isDoingManualSelection, alreadyFixedItems, selectedRules, null);
                        }

                        if (isDoingManualSelection || !manualRulesSelected(item, groupAll, groupRuleTypeItemInst))
                        {
				            // then try to apply a RULE_TYPE_ITEM discount
					        ruleTypeItemSum = selectRuleTypeItemExclusions(phaseMap, currentItemUOMStruct, isDoingManualSelection, alreadyFixedItems, selectedRules);
                        }

                        if (isDoingManualSelection || !manualRulesSelected(item, groupAll, groupRuleTypeItem))
                        {
		                    // then try to apply a RULE_TYPE_ITEM_INST discount
		                    ruleTypeItemInstSum = selectRuleTypeItemInstanceExclusions(phaseMap, currentItemUOMStruct, isDoingManualSelection, alreadyFixedItems, selectedRules, null, quantityMap);
                            reAdjustSum(ruleTypeItemInstSum, true, false);
                        }
                    }

                    if (_cat.isVerboseEnabled())
                    {
                        _cat.verbose( "getItemLevelExclusions: Comparing for Item: " + currentItemUOMStruct + " ...");
                        _cat.verbose( "getItemLevelExclusions: AllSum: " + ((allItemSum == null) ? null :allItemSum.toString()));
                        _cat.verbose( "getItemLevelExclusions: RuleTypeItemSum: " + ((ruleTypeItemSum == null) ? null : ruleTypeItemSum.toString()));
                        _cat.verbose( "getItemLevelExclusions: RuleTypeItemInstanceSum: " + ((ruleTypeItemInstSum == null) ? null : ruleTypeItemInstSum.toString()));
                    }

		            // The ALL sum is kept on its own, next to the best of the ALL, item instance
		            // and item sums.
		            ItemExclusiveSumStruct itemSumStruct = new ItemExclusiveSumStruct(allItemSum, getBestExclusiveSum(allItemSum, getBestExclusiveSum(ruleTypeItemInstSum, ruleTypeItemSum)));
                    itemSumMap.put(currentItemUOMStruct, itemSumStruct);
                
                    // The rules chosen here go into selectedRules, which later items in this loop
                    // receive as well.
                    if (m_isAggregateLineEnabled) { itemSumStruct.getBestSum().updateSelectedRules(selectedRules); }
                }
            }

            return itemSumMap;
        } finally {
            _cat.endTimer(method);
        }
    }
    
    private boolean manualRulesSelected(ItemUOMPriceStruct item, ExclusivityGroup group1, ExclusivityGroup group2)
    {
        // True when either group is present and has manual rules selected for this item.
        return ((group1 != null && group1.hasSelectedManualRules(item.getItemUOMStruct())) ||
                (group2 != null && group2.hasSelectedManualRules(item.getItemUOMStruct())));
    }
    
    private ExclusiveSum selectItemLevelExclusions(Map<ExclusivityType, ExclusivityGroup> phaseMap, boolean isDoingManualSelection, Set<ItemUOMStruct> alreadyFixedItems, boolean checkingExtended)
    {
        // A new selectedRules map is made on every call, so selections never carry over between
        // calls.
        Map<SelectRulesInfoStructKey, SelectRulesInfoStruct> selectedRules = new HashMap<SelectRulesInfoStructKey, SelectRulesInfoStruct>(); // for use by ExclusiveSum if aggregate line is enabled
        
        // determine the best bundle that can be applied for each item
        Map<ItemUOMStruct, ItemExclusiveSumStruct> itemSumMap = getItemLevelExclusions(phaseMap, isDoingManualSelection, selectedRules, null, alreadyFixedItems);
        ExclusiveSum itemLevelSum = new ExclusiveSum();
        
        itemLevelSum = selectItemLevelBundleExclusions(isDoingManualSelection, itemSumMap, phaseMap, alreadyFixedItems, checkingExtended);

        return itemLevelSum;
    }
}
