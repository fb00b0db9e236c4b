package com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLineReference;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingRule;
import com.pelmevel.ypm.business.cartPricer.apps.QualifierLinesInfoStruct;
import com.pelmevel.ypm.business.cartPricer.apps.action.DeferredAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.TargetLimitAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.ComboCountSolution;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.ItemBean;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.ItemBeanState;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.ItemComboCount;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.PromotionRule;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.RuleCriteriaState;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.business.pricetype.ItemUOMPriceTypePriceStruct;
import com.pelmevel.ysc.util.YSCDoubleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class FixedPriceBundledActionSet extends BundledActionSet {
    private static final YFCLogCategory _cat = YFCLogCategory
            .instance(FixedPriceBundledActionSet.class);

    private final boolean m_associateTargetCategories;

    private final boolean m_enableMixAndMatch;

    private final ComboCountSolution m_triggerCombinationSolution;

    private final double m_triggerCombinationCount;

    // Whether the trigger combination solution is reused in execute. Rules applied to ALL
    // never reuse it; their solution is recalculated in execute.
    private final boolean m_useTriggerSolution;

    /**
     * @param itemsToActions the target items and their actions, one action per item
     * @param comboSolution the combination count solution found for the trigger
     * @param useTriggerSolution if true then the trigger solution will be used, else
     *        the solution will be recalculated in execute
     */
    public FixedPriceBundledActionSet(final Map<ItemUOMStruct, List<IAction>> itemsToActions,
            final ComboCountSolution comboSolution, final boolean useTriggerSolution) {
        m_triggerCombinationSolution = comboSolution;
        m_triggerCombinationCount = comboSolution.getCombinationCount();
        for (final ItemUOMStruct item : itemsToActions.keySet()) {
            // Only the first action of each item is used, and any extra ones are only logged. An
            // empty list fails on get(0).
            if (itemsToActions.get(item).size() > 1) {
                _cat.error(
                        "Number of actions in list is expected to be only 1, actual size is: "
                                + itemsToActions.get(item).size() + " item: " + item.toString());
            }
            MultiLineBasePricingAction mba = (MultiLineBasePricingAction) itemsToActions
                    .get(item).get(0);
            // A deferred action is unwrapped so the set drives the underlying multi-line action
            // directly.
            if (mba instanceof DeferredAction) {
                mba = (MultiLineBasePricingAction) (((DeferredAction) mba).getDeferredAction());
            }
            m_itemsToActions.put(item, mba);
        }
        // The qualifier info, limit filter and rule action are taken from an arbitrary target
        // action. An empty map fails here, so at least one item is required.
        final BasePricingAction anAction = m_itemsToActions
                .get(m_itemsToActions.keySet().iterator().next());
        setQualiferLinesInfo(anAction.getQualiferLinesInfo());
        setReferenceLimitFilter(anAction.getReferenceLimitFilter());
        ruleAction = anAction.getRuleAction();
        // Rules applied to ALL always recalculate the solution, whatever the caller asked for.
        if (useTriggerSolution && "ALL".equals(ruleAction.getWhen_To_Apply())) {
            // Rules applied to ALL recalculate the solution in execute
            m_useTriggerSolution = false;
        } else {
            m_useTriggerSolution = useTriggerSolution;
        }
        final String associateTarget = ruleAction.getPricingRule()
                .getAssociate_Inclusion_Category_Attribute_For_Target();
        m_associateTargetCategories = YFCCommon.equals(associateTarget, "Y");
        final String enableMixAndMatch = ruleAction.getPricingRule().getEnable_Mix_N_Match_Items();
        m_enableMixAndMatch = YFCCommon.equals(enableMixAndMatch, "Y");
    }

    @Override
    public BasePricingAction getActionForItem(final ItemUOMStruct item) {
        return m_itemsToActions.get(item);
    }

    @Override
    public List<IAction> getActionList() {
        final List<IAction> list = new ArrayList<IAction>(m_itemsToActions.size());
        list.addAll(m_itemsToActions.values());
        return list;
    }

    @Override
    public void execute(final IState state) {
        // The adjustment is the difference between the summed unit weights of the targeted
        // components and the fixed price from the rule actions; it is then split between the
        // component actions
        getActionTargetedItems().clear();
        // The reference filter from a previous execution is dropped before this run.
        if (getQuantityAdjustmentFilter() != null) {
            getQuantityAdjustmentFilter().setReference_filter(null);
        }

        final boolean useTriggerQuantity = YFCCommon.equalsIgnoreCase(getRule()
                .getCopy_Trigger_Inclusions_To_Target_Inclusions(), "Y");
        final TargetLimitAdjustmentFilter oFlt = new TargetLimitAdjustmentFilter(ruleAction);

        ComboCountSolution countSolution = null;
        // Reuse the trigger solution if allowed, otherwise recalculate it for the targets
        if (m_useTriggerSolution) {
            countSolution = m_triggerCombinationSolution;
        } else {
            final List<ItemBean> targetItemBeans = getItemsForCombinationCount(state, this,
                    m_itemsToActions.keySet());

            final PromotionRule rule = getRuleForCombinationCount(state, this,
                    m_enableMixAndMatch, m_associateTargetCategories, useTriggerQuantity);

            final ItemComboCount count = new ItemComboCount();
            countSolution = count.solve(rule, targetItemBeans);
        }

        for (final MultiLineBasePricingAction mba : m_itemsToActions.values()) {
            mba.setQuantityRemainingMap(getQuantityRemainingMap());
            // Clear out the child actions, they are generated again below
            mba.getChildActions().clear();
        }

        // Sort items by unit price
        final SortedSet<ItemUOMStruct> sortedItems = new TreeSet<ItemUOMStruct>(
                new ItemUnitPriceComparator(state));
        sortedItems.addAll(m_itemsToActions.keySet());

        // Compute fixed prices based on number of combinations for each item
        final Map<ItemUOMStruct, Double> itemWeights = new HashMap<ItemUOMStruct, Double>();
        final Map<ItemUOMStruct, Double> itemQuantity = new HashMap<ItemUOMStruct, Double>();;

        // The combination count applied is derived from the trigger count and the solution's count
        // through the limit filters.
        double comboCount = getCombinationCount(ruleAction, oFlt,
                getReferenceLimitFilter(), m_triggerCombinationCount, countSolution
                        .getCombinationCount());
        double totalWeight = 0;
        double totalCombinationfixedPrice = 0;

        Map<String, Set<YPMPricingCouponLineReference>> refsMap = Collections
                .emptyMap();

        // With zero combinations no weight or fixed price is computed. The adjustment stays at the
        // property's starting value, and every item is skipped in the split.
        if (comboCount > 0) {
            final BasePricingRule brule = ((YPMRuleEngineState) state).getExclusivityProcessor()
                    .getBasePricingRule(getRule());
            boolean hasRefs = false;
            List<YPMPricingCouponLineReference> ruleRefs = null;
            if (brule != null) {
                if (brule.getPricingCartRule().isCouponRule()
                        && brule.getNumValidReferences() > 0) {
                    hasRefs = true;
                    // Reserves one reference for each whole combination. The combination count is
                    // truncated to an int.
                    ruleRefs = brule.getNextReferences(((int) comboCount),
                            YPMConstants.YPM_DEFAULT_PRICE,
                            getQualiferLinesInfo(), true);
                    refsMap = new HashMap<String, Set<YPMPricingCouponLineReference>>();
                }
            }

            for (final RuleCriteriaState iPropState : countSolution.getCriteriaList()) {
                final Iterator<ItemBeanState> itemIter = iPropState.iterator();
                double quantityNeeded = comboCount;
                // With the trigger solution and no copied trigger quantity, each combination takes
                // the rule's target quantity. In every other case the criteria's own condition
                // quantity per combination is used.
                if (!useTriggerQuantity && m_useTriggerSolution) {
                    // If we are using trigger solution then we have already found out the number of
                    // combinations and the instances of target therefore we can use this solution
                    // directly.
                    if (m_useTriggerSolution && !useTriggerQuantity) {
                        // Each combination needs the rule's target quantity
                        quantityNeeded = comboCount * getTargetQuantity();
                    }
                } else {
                    // If we are recalculating the solution then find the solution for the
                    // combinationCount number of items.
                    quantityNeeded = iPropState.getConditionQty() * comboCount;
                }
                // Sort the items of this criteria by unit price
                final Map<ItemUOMStruct, ItemBeanState> sortedItemBeamMap = new TreeMap<ItemUOMStruct, ItemBeanState>(
                        new ItemUnitPriceComparator(state));
                while (itemIter.hasNext()) {
                    final ItemBeanState itemBean = itemIter.next();
                    // Item beans with no quantity left in the solution are not considered.
                    if (itemBean.getQty() <= 0) {
                        continue;
                    }
                    final ItemUOMStruct item = new ItemUOMStruct(itemBean.getItemId(), itemBean
                            .getUom());
                    sortedItemBeamMap.put(item, itemBean);
                }

                final QualifierLinesInfoStruct.ReferenceTrackingStruct refStruct = hasRefs
                        ? new QualifierLinesInfoStruct.ReferenceTrackingStruct(
                                iPropState.getConditionQty(), ruleRefs) : null;

                for (final Map.Entry<ItemUOMStruct, ItemBeanState> entry : sortedItemBeamMap
                        .entrySet()) {
                    // Items from the solution that have no target action in this set are skipped.
                    // Otherwise they would use up the quantity needed.
                    if (YFCCommon.isVoid(m_itemsToActions.get(entry.getKey()))) {
                        // Trigger line has no target therefore dont process (otherwise it would
                        // consume the quantity)
                        continue;
                    }

                    // Take at most the quantity still needed from this item
                    double quantityFound = YSCDoubleUtils.min(entry.getValue().getQty(),
                            quantityNeeded);
                    itemQuantity.put(entry.getKey(), quantityFound);
                    double itemWeight = 0;
                    // compute weight
                    // Walk the lines of this item, consuming their remaining quantity at each
                    // line's unit weight until the quantity found is used up
                    final Iterator<ItemUOMPriceTypePriceStruct> lineIter = m_itemsToActions.get(
                            entry.getKey()).getLineIndexIterator(state,
                            YPMConstants.YPM_DEFAULT_PRICE);
                    while (lineIter.hasNext()) {
                        final ItemUOMPriceTypePriceStruct ptpStruct = lineIter.next();
                        final String index = ptpStruct.getLineIndex();
                        final double lineUnitPrice = ptpStruct.getUnitWeight().doubleValue();
                        final double lineQuantity = getRemaingQuantity(state, index,
                                YPMConstants.YPM_DEFAULT_PRICE);
                        final double quantityToWorkWith = YSCDoubleUtils.min(lineQuantity,
                                quantityFound);
                        itemWeight += (lineUnitPrice * quantityToWorkWith);
                        quantityFound -= quantityToWorkWith;

                        quantityNeeded -= quantityToWorkWith;
                        m_itemsToActions.get(entry.getKey())
                                .setLinePriceTypeConsumedQuantityForThisAction(state, index,
                                        YPMConstants.YPM_DEFAULT_PRICE, quantityToWorkWith);

                        if (hasRefs) {
                            refStruct.getReferences(quantityToWorkWith, index, null, refsMap);
                        }

                        // Stop when this item's found quantity is used up. Any remaining need is
                        // then met by the next item in price order.
                        if (YSCDoubleUtils.lessThanEqualTo(quantityFound, 0)) {
                            break;
                        }
                    }
                    totalWeight += (itemWeight);
                    itemWeights.put(entry.getKey(), itemWeight);
                    if (YSCDoubleUtils.lessThanEqualTo(quantityNeeded, 0)) {
                        break;
                    }
                }
            }
            // Determine total fixedPrice to be used based on number of combos
            final List<YPM_Pricing_Rule_Action> actions = ruleAction.getPricingRule()
                    .getPricing_Rule_ActionList();
            double comboQuantity = comboCount;
            // Walk the actions from last to first, taking as many whole multiples of each action
            // quantity as fit. The remainder carries to the next action. For example, actions of
            // quantity 1 at 10 and quantity 3 at 25 with 7 combos give 2*25 plus 1*10, which is
            // 60.
            for (int i = actions.size() - 1; i >= 0; i--) {
                final YPM_Pricing_Rule_Action action = actions.get(i);
                // If action quantity is not set use one
                double actionQuantity = 1.0d;
                if (!YFCObject.isVoid(action.getQuantity())) {
                    actionQuantity = action.getQuantity();
                }
                // Number of whole action quantities in the remaining combinations, e.g. 7 combos
                // with action quantity 3 gives 2.
                final int multiple = (int) (comboQuantity / actionQuantity);
                if (multiple >= 1) {
                    // Fixed price to apply is the fixedprice from the action * multiple
                    totalCombinationfixedPrice += (multiple * action.getAdjustment());
                    // The remainder is left for the earlier actions in the list. Combinations that
                    // fit no action add no fixed price.
                    comboQuantity = comboQuantity % actionQuantity;
                }
            }
        }

        final RuleEngineDoubleProperty totalAdjustment = getDoubleProperty(state);

        if (YFCDoubleUtils.greaterThan(totalCombinationfixedPrice, 0)) {
            // For every combination of triggers that the quantities satisfy apply
            // a fixedPrice reduction
            totalAdjustment.add((totalWeight - totalCombinationfixedPrice) * -1);
        }
        setAdjustmentToApply(totalAdjustment.doubleValue());

        // Its a discount. Now lets split it between
        // lines.
        double dRemaining = totalAdjustment.doubleValue();
        for (final Iterator<ItemUOMStruct> it = sortedItems.iterator(); it.hasNext();) {
            final ItemUOMStruct item = it.next();
            // Items that were never consumed, or that consumed nothing, get no share and their
            // action is not performed.
            if (!itemWeights.containsKey(item)
                    || YFCDoubleUtils.lessThanEqualTo(itemWeights.get(item).doubleValue(), 0)) {
                continue;
            }
            final RuleEngineDoubleProperty itemAdjustment = getDoubleProperty(state);
            // The last item with a positive weight takes whatever adjustment is left. Rounding in
            // the proportional shares then cannot make the item adjustments differ from the total.
            if (!it.hasNext()) {
                // If is the last item applying then make the adjustment
                // equal to remaining adjustment
                itemAdjustment.add(dRemaining);
            } else {
                // adjustment is proportional to the item's share of the total weight
                final double itemWeight = itemWeights.get(item).doubleValue() / totalWeight;
                itemAdjustment.add(totalAdjustment.doubleValue()).multiply(itemWeight);
            }
            updateCouponQuantityCountForItem(state, item, itemQuantity.get(item).doubleValue());
            final MultiLineBasePricingAction mba = m_itemsToActions.get(item);
            mba.setAdjustedQuantity(itemQuantity.get(item).doubleValue());
            mba.setAdjustmentToApply(itemAdjustment.doubleValue());
            mba.getQualiferLinesInfo().setTotalAmountConsumed(comboCount);
            mba.getQualiferLinesInfo().setAssignedReferenceMap(refsMap);
            mba.setNthItemStruct(null);
            // Its already decided which items should be targeted using the combination count
            // solution. Setting nth item to false so we should not have to perform another search
            // using nth item to decide the targets
            mba.useNthItem(false);
            mba.perform(state);
            addActionTargetedItem(item);
            addChildAction(mba);
            dRemaining -= itemAdjustment.doubleValue();
        }
    }

    public Map<String, HashMap<String, Double>> getConsumedQuantityMapForThisAction() {
        final Map<String, HashMap<String, Double>> allMap = new HashMap<String, HashMap<String, Double>>();
        for (final MultiLineBasePricingAction mbp : m_itemsToActions.values()) {
            // Keys that repeat across actions keep the map from the action visited last.
            allMap.putAll(mbp.getConsumedQuantityMapForThisAction());
        }
        return allMap;
    }

    /**
     * Returns the number of target items required for the fixed price to be applicable once
     * @return the target quantity of the rule
     */
    private Double getTargetQuantity() {
        return QualifierLinesInfoStruct.getTargetQuantity(getRule());
    }
}
