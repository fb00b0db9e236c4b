package com.pelmevel.ypm.business.cartPricer.apps;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ypm.struct.ItemUOMPriceStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBasePricingAction;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class YPMExclusivityProcessor {
	private static final YFCLogCategory _cat = YFCLogCategory.instance(YPMExclusivityProcessor.class);

	public enum ExclusivityType {
		ALL, RULE_TYPE_ITEM_INST, RULE_TYPE_ITEM, RULE_TYPE_ORDER, ONE_RULE_WITHIN_ID, GLOBAL
	}

	public enum Phase {
		/**
		 * Arguments are (isShipping, allowsRuleTypeItemExclusivity). ITEM, SHIPPING_SURCHARGE and
		 * LINE_SHIPPING_DISCOUNT take item level selection in getSelectedSum. ORDER_TOTAL and
		 * SHIPPING_DISCOUNT take order level selection.
		 */
		ITEM(false, true), ORDER_TOTAL(false, false), SHIPPING_DISCOUNT(true, false), SHIPPING_SURCHARGE(
				true, true), LINE_SHIPPING_DISCOUNT(true, true);

		private final boolean m_allowsRuleTypeItemExclusivity;

		private final boolean m_isShipping;

		/**
		 * The constructor parameter order is the reverse of the field declaration order.
		 */
		Phase(boolean isShipping, boolean allowsRuleTypeItemExclusivity) {
			m_isShipping = isShipping;
			m_allowsRuleTypeItemExclusivity = allowsRuleTypeItemExclusivity;
		}

		boolean allowsRuleTypeItemExclusivity() {
			return m_allowsRuleTypeItemExclusivity;
		}

		boolean isShipping() {
			return m_isShipping;
		}
	}

	private final Map<String, ExclusivityIdGroup> m_exclusiveIdsMap = new TreeMap<String, ExclusivityIdGroup>();

	private final YPMRuleEngineState m_state;

	private boolean m_hasHighestPriceRule = false;

	private boolean m_hasLowestPriceRule = false;

	private String m_primaryExclusiveId = "";

	/**
	 * Persists across calls and is cleared only when a fixed price overlap is resolved.
	 */
	private final Set<ItemUOMStruct> m_fixedItemsAcrossIds = new HashSet<ItemUOMStruct>();

	private final EnumMap<Phase, ExclusiveSum> m_phaseSums = new EnumMap<Phase, ExclusiveSum>(Phase.class);

	private static class ComboActionValueSorter implements Comparator<Set<ItemUOMStruct>> {

		private final Map<Set<ItemUOMStruct>, BasePricingAction> m_map;

		ComboActionValueSorter(Map<Set<ItemUOMStruct>, BasePricingAction> map) {
			m_map = map;
		}

		@Override
		public int compare(Set<ItemUOMStruct> k1, Set<ItemUOMStruct> k2) {
			// Equal adjustments fall back to hash code order so that distinct item sets with the
			// same amount are less likely to collapse into one TreeMap key. Every key compared
			// must be present in the map given to the constructor.
			int rc = Double.compare(m_map.get(k1).getAdjustmentToApply(), m_map.get(k2).getAdjustmentToApply());
			if (rc == 0) {
				rc = Integer.valueOf(k1.hashCode()).compareTo(Integer.valueOf(k2.hashCode()));
			}
			return rc;
		}
	}

	private double getNonGlobalActions(Phase phase, boolean isDoingManualSelection) {
		final String method = "getNonGlobalActions";

		// Collect each id's selected sum and the best fixed price action per item set
		Map<Set<ItemUOMStruct>, BasePricingAction> fixedPriceMap = new HashMap<Set<ItemUOMStruct>, BasePricingAction>();
		Map<String, ExclusiveSum> selectedSums = new HashMap<String, ExclusiveSum>(m_exclusiveIdsMap.size());
		boolean hasFixedPriceOverlap = false;
		for (String id : m_exclusiveIdsMap.keySet()) {
			ExclusiveSum selectedSum = getSelectedSum(id, phase, isDoingManualSelection, Collections
					.<ItemUOMStruct> emptySet());
			selectedSums.put(id, selectedSum);
			// The overlap check runs before this id's items are added to m_fixedItemsAcrossIds.
			// Otherwise each id would overlap with itself.
			if (!hasFixedPriceOverlap) {
				hasFixedPriceOverlap = !Collections.disjoint(selectedSum.getFixedPriceItems(), m_fixedItemsAcrossIds);
			}
			m_fixedItemsAcrossIds.addAll(selectedSum.getFixedPriceItems());
			for (Map.Entry<Set<ItemUOMStruct>, BasePricingAction> entry : selectedSum.getFixedPriceMap().entrySet()) {
				// For an identical item set, the action with the smaller adjustment wins. On a tie
				// the earlier id in sorted key order keeps its entry.
				if (!fixedPriceMap.containsKey(entry.getKey())) {
					fixedPriceMap.put(entry.getKey(), entry.getValue());
				} else if (entry.getValue().getAdjustmentToApply() < fixedPriceMap.get(entry.getKey())
						.getAdjustmentToApply()) {
					fixedPriceMap.put(entry.getKey(), entry.getValue());
				} else {
					if (_cat.isVerboseEnabled()) {
						_cat.verbose("getNonGlobalActions: better rule exists, excluding fixed price rule '"
								+ entry.getValue().getRule().getPricing_Rule_Name() + "' items: "
								+ itemListToString(entry.getKey()));
					}
				}
			}
		}
		if (hasFixedPriceOverlap) {
			if (_cat.isVerboseEnabled()) {
				_cat.verbose("getNonGlobalActions: has fixedPriceOverlap: Overlapping items : "
						+ itemListToString(m_fixedItemsAcrossIds));
			}
			Map<String, Set<ItemUOMStruct>> alreadyFixedItems = new HashMap<String, Set<ItemUOMStruct>>();
			TreeMap<Set<ItemUOMStruct>, BasePricingAction> sortedFixedPriceMap = new TreeMap<Set<ItemUOMStruct>, BasePricingAction>(
					new ComboActionValueSorter(fixedPriceMap));
			sortedFixedPriceMap.putAll(fixedPriceMap);
			// Only the local reference is dropped. The comparator still reads adjustments from
			// this map while the sorted map is drained.
			fixedPriceMap = null;
			// Rebuilt from the chosen entries only, so items of discarded fixed price rules no
			// longer count as fixed.
			m_fixedItemsAcrossIds.clear();
			// Greedy pass, smallest adjustment first. Each chosen entry claims its items, and
			// every later entry sharing any of those items is dropped.
			while (!sortedFixedPriceMap.isEmpty()) {
				Map.Entry<Set<ItemUOMStruct>, BasePricingAction> nextEntry = sortedFixedPriceMap.pollFirstEntry();
				String nextEntryId = getExclusivityId(nextEntry.getValue().getRule());
				m_fixedItemsAcrossIds.addAll(nextEntry.getKey());
				if (_cat.isVerboseEnabled()) {
					_cat.verbose("getNonGlobalActions: selecting fixed price rule exclus_id '" + nextEntryId + "' rule '"
							+ nextEntry.getValue().getRule().getPricing_Rule_Name() + "' items: "
							+ itemListToString(nextEntry.getKey()));
				}
				for (String id : m_exclusiveIdsMap.keySet()) {
					// Only ids other than the owner of the chosen rule are queued for
					// re-evaluation.
					if (!id.equals(nextEntryId)) {
						if (!Collections.disjoint(selectedSums.get(id).getFixedPriceItems(), nextEntry.getKey())) {
							if (!alreadyFixedItems.containsKey(id)) {
								alreadyFixedItems.put(id, new HashSet<ItemUOMStruct>());
							}
							alreadyFixedItems.get(id).addAll(nextEntry.getKey());
						}
					}
				}
				for (Iterator<Map.Entry<Set<ItemUOMStruct>, BasePricingAction>> it = sortedFixedPriceMap.entrySet()
						.iterator(); it.hasNext();) {
					Map.Entry<Set<ItemUOMStruct>, BasePricingAction> remainingEntry = it.next();
					if (!Collections.disjoint(remainingEntry.getKey(), nextEntry.getKey())) {
						if (_cat.isVerboseEnabled()) {
							_cat.verbose("getNonGlobalActions excluding fixed price rule '"
									+ remainingEntry.getValue().getRule().getPricing_Rule_Name() + "' items : "
									+ itemListToString(remainingEntry.getKey()));
						}

						it.remove();
					}
				}
			}
			// Re-evaluated ids get the items already fixed by other ids. The new result replaces
			// the first pass result in selectedSums.
			for (Map.Entry<String, Set<ItemUOMStruct>> entry : alreadyFixedItems.entrySet()) {
				if (_cat.isVerboseEnabled()) {
					_cat.verbose("getNonGlobalActions: re-evaluating id '" + entry.getKey()
							+ "' because of fixed price overlap");
				}
				ExclusiveSum selectedSum = getSelectedSum(entry.getKey(), phase, isDoingManualSelection, entry
						.getValue());
				selectedSums.put(entry.getKey(), selectedSum);
			}
		}
		// Phase sums accumulate across calls for the same phase rather than being reset.
		if (!m_phaseSums.containsKey(phase)) {
			m_phaseSums.put(phase, new ExclusiveSum());
		}
		ExclusiveSum phaseSum = m_phaseSums.get(phase);
		for (String id : selectedSums.keySet()) {
			ExclusiveSum selectedSum = selectedSums.get(id);
			ExclusivityIdGroup idMap = m_exclusiveIdsMap.get(id);
			ExclusiveSum idSum = idMap.getSum();
			ExclusiveSum idPhaseSum = idMap.getPhaseSum(phase);
			idPhaseSum.addSum(selectedSum, true);
			idSum.addSum(selectedSum, false);
			phaseSum.addSum(selectedSum, false);
			setSumActionsSelected(selectedSum);
		}

		updateAdjustmentsForSum(phaseSum);

		if (_cat.isVerboseEnabled()) {
			_cat.verbose("[Phase: " + phase + "] [Manual: " + isDoingManualSelection + "] [TotalAdj: " + phaseSum
					+ "]");
		}
		return phaseSum.getAdjustmentTotal();
	}

	/**
	 * Returns null in this class. It is protected so a subclass can supply a locking sum.
	 */
	protected ExclusiveSum itemIsLockedByQualifier(ItemUOMStruct item) {
		return null;
	}

	protected ExclusiveSum getItemLevelSelections(String id, boolean isDoingManualSelection,
			Set<ItemUOMStruct> alreadyFixed) {
		ExclusivityIdGroup idMap = m_exclusiveIdsMap.get(id);
		Map<ExclusivityType, ExclusivityGroup> phaseMap = idMap.get(Phase.ITEM);
		if (phaseMap.isEmpty()) {
			return new ExclusiveSum();
		}
		ExclusiveSum sum = selectItemLevelExclusions(phaseMap, false, alreadyFixed, true);

		return sum;
	}

	protected ExclusiveSum getOrderLevelSelections(String id, Set<ItemUOMStruct> alreadyFixed) {
		ExclusivityIdGroup idMap = m_exclusiveIdsMap.get(id);
		Map<ExclusivityType, ExclusivityGroup> phaseMap = idMap.get(Phase.ORDER_TOTAL);
		// Unlike the item level variant, an empty phase map yields null here, so callers must
		// check for null.
		if (phaseMap.isEmpty()) {
			return null;
		}
		ExclusiveSum sum = selectOrderLevelExclusions(idMap.getSum(), phaseMap, false, alreadyFixed, true);

		return sum;
	}

	protected ExclusiveSum getSelectedSum(String id, Phase phase, boolean isDoingManualSelection,
			Set<ItemUOMStruct> alreadyFixed) {
		_cat.beginTimer("getSelectedSum");
		try {
			ExclusivityIdGroup idMap = m_exclusiveIdsMap.get(id);
			Map<ExclusivityType, ExclusivityGroup> phaseMap = idMap.get(phase);
			if (phaseMap.isEmpty()) {
				return new ExclusiveSum();
			} 
			ExclusiveSum idSum = idMap.getSum();
			ExclusiveSum idPhaseSum = idMap.getPhaseSum(phase);
			// Short circuit return for recalcs if we already know that
			// we have something that will not change
			if (idSum.getType().compareTo(ExclusivityType.ONE_RULE_WITHIN_ID) == 0 ||
					idPhaseSum.getType().compareTo(ExclusivityType.RULE_TYPE_ORDER)>=0){
				return new ExclusiveSum();
			}

			// If the phase so far has picked rules, don't make it go
			// through order level comparisons.
			ExclusiveSum allOrItemSum = phase.allowsRuleTypeItemExclusivity() ? selectItemLevelExclusions(phaseMap,
					isDoingManualSelection, alreadyFixed, false) : selectOrderLevelExclusions(idSum, phaseMap,
					isDoingManualSelection, alreadyFixed);
			ExclusiveSum ruleTypeOrderSum = new ExclusiveSum();
			ExclusiveSum oneWithinId = new ExclusiveSum();
			ExclusiveSum selectedSum = new ExclusiveSum();

			// Once this id has actions in the phase, only the all/item selection is kept. Rule
			// type order and one-rule-within-id candidates are not built.
			if (idPhaseSum.hasActions()) {
				selectedSum = allOrItemSum;
			} else {
				ruleTypeOrderSum = selectRuleTypeExclusions(phaseMap, ExclusivityType.RULE_TYPE_ORDER,
						isDoingManualSelection, alreadyFixed);
				applyProratedAdjustmentsAndAssignRefs(isDoingManualSelection, ruleTypeOrderSum);

				// One-rule-within-id candidates require no manual rules on the id and
				// non-sequential processing. They also require either manual selection or an id
				// other than the primary one.
				if (!idSum.hasManualRules() && !isSequentialIdProcessing()
						&& (isDoingManualSelection || !m_primaryExclusiveId.equals(id))) {
					oneWithinId = selectRuleTypeExclusions(phaseMap, ExclusivityType.ONE_RULE_WITHIN_ID,
							isDoingManualSelection, alreadyFixed);
					applyProratedAdjustmentsAndAssignRefs(isDoingManualSelection, oneWithinId);
				}
				selectedSum = getBestExclusiveSum(getBestExclusiveSum(allOrItemSum, ruleTypeOrderSum), oneWithinId);
			}
			if (_cat.isVerboseEnabled()) {
				_cat.verbose("[Phase: " + phase + "]");
				_cat.verbose("[Id: " + id + "]");
				_cat.verbose("[isDoingManualSelection: " + isDoingManualSelection + "]");
				_cat.verbose("[PrimaryExclusiveId: " + m_primaryExclusiveId + "]");
				_cat.verbose("[AllOrItemSum: " + (allOrItemSum == null ? null : allOrItemSum.toString()) + "]");
				_cat.verbose("[RuleTypeOrderSum: " + (ruleTypeOrderSum == null ? null : ruleTypeOrderSum.toString())
						+ "]");
				_cat.verbose("[OneRuleWithIdSum: " + (oneWithinId == null ? null : oneWithinId.toString()) + "]");
				_cat
						.verbose("[SelectedSum: " + (selectedSum == null ? null : selectedSum.toString())
								+ "]");
				_cat
						.verbose("[IdPhaseSum: " + (idPhaseSum == null ? null : idPhaseSum.toString()) + "]");
				_cat.verbose("[IdSum: " + (idSum == null ? null : idSum.toString()) + "]");
			}
			return selectedSum;
		} finally {
			_cat.endTimer("getSelectedSum");
		}
	}

	private void applyProratedAdjustmentsAndAssignRefs(boolean isDoingManualSelection,
			ExclusiveSum ruleTypeOrderSum) {
		applyProratedAdjustments(false, isDoingManualSelection, ruleTypeOrderSum);
		assignReferncesForSum(isDoingManualSelection, ruleTypeOrderSum);

	}

	public Iterator<ItemUOMPriceStruct> getItemIterator() {
		if (_cat.isVerboseEnabled()) {
			_cat.verbose("getItemIterator: (m_hasLowestPriceRule=" + m_hasLowestPriceRule + ") "
					+ "(m_hasHighestPriceRule=" + m_hasHighestPriceRule + ") ");
		}
		// Lowest price order is used only when a lowest price rule exists and no highest price
		// rule does. With both present, the set's natural order is used.
		return getItemIterator(m_hasLowestPriceRule && !m_hasHighestPriceRule);
	}

	public Iterator<ItemUOMPriceStruct> getItemIterator(boolean lowestPrice) {
		TreeSet<ItemUOMPriceStruct> itemHighLowLineIndexSet = getItemHighLowLineIndexMap();
		// The lowest price order is the reverse of the set's natural iteration order.
		return lowestPrice ? itemHighLowLineIndexSet.descendingIterator() : itemHighLowLineIndexSet.iterator();
	}

	/**
	 * Does nothing for manual selection or a null sum. Each item is handled once, in price order.
	 */
	private void assignReferncesForSum(boolean isDoingManualSelection, ExclusiveSum sum) {
		if (!isDoingManualSelection && sum != null) {
			Iterator<ItemUOMPriceStruct> itemsItr = getItemIterator();
			Set<ItemUOMStruct> distributedItems = new HashSet<ItemUOMStruct>();
			Set<YPM_Pricing_Rule> appliedRules = new HashSet<YPM_Pricing_Rule>();
			while(itemsItr.hasNext()){
				ItemUOMStruct itemStruct =  itemsItr.next().getItemUOMStruct();
				List<IAction> actions =  sum.getItemActions(itemStruct);
				if (!actions.isEmpty() && !distributedItems.contains(itemStruct)) {
					distributedItems.add(itemStruct);
					for (IAction action: actions) {
						BasePricingAction bpa = (BasePricingAction) action;
						// Prorated actions and distribute-across highest/lowest actions are
						// skipped here. They are handled by applyProratedAdjustments instead.
						if (bpa.applyProratedAdjustment()) {
							continue;
						}
						if(bpa.isDistributeAcross()&&bpa.isTargetHighestOrLowestPrice()){
							continue;
						}
						if (action instanceof MultiLineBasePricingAction) {
							assignReferences((MultiLineBasePricingAction) bpa);
						} else if(bpa.getRule()!=null && !appliedRules.contains(bpa.getRule())){
							if(bpa.getQualiferLinesInfo()!=null){
								MultiLineBasePricingAction mlbpa = bpa.getQualiferLinesInfo().getAction();
								assignReferences(mlbpa);
								appliedRules.add(bpa.getRule());
							}
						}
					}
				}
			}
		}
	}
	/**
	 * In the non-final pass, prorated and distribute-across highest/lowest actions are grouped. In
	 * the final pass, non-prorated actions with a nonzero adjustment and qualifier lines info are
	 * grouped. Only ITEM phase rules take part.
	 */
	private void applyProratedAdjustments(boolean makeFinal, boolean isDoingManualSelection, ExclusiveSum sum) {
		_cat.beginTimer("applyProratedAdjustments");
		try {
			if (!isDoingManualSelection && sum != null) {

				// dont process indexes that are already in the set
				Set<String> usedIndexes = new HashSet<String>();
				// aggregate the indexes per rule for init later
				Map<YPM_Pricing_Rule, Set<QualifierLinesInfoStruct>> prorateGroups = new HashMap<YPM_Pricing_Rule, Set<QualifierLinesInfoStruct>>();
				Map<YPM_Pricing_Rule, Set<String>> ruleIndexMap = new HashMap<YPM_Pricing_Rule, Set<String>>();

				Iterator<ItemUOMPriceStruct> itemsItr = getItemIterator();
				Set<ItemUOMStruct> processedItems = new HashSet<ItemUOMStruct>();
				// gather adjustments that should have been distributed earlier
				// bubble up indexes that have adjustments which are distributed
				// across lines so they wont be counted again.
				while (itemsItr.hasNext()) {
					ItemUOMStruct itemStruct = itemsItr.next().getItemUOMStruct();
					if (processedItems.contains(itemStruct)) {
						continue;
					}
					processedItems.add(itemStruct);
					List<IAction> actions = sum.getItemActions(itemStruct);

					for (IAction action : actions) {
						BasePricingAction bpa = (BasePricingAction) action;
						if (getRulePhase(bpa.getRule()) != Phase.ITEM) {
							continue;
						}
						if (!makeFinal
								&& (bpa.applyProratedAdjustment() || bpa.isDistributeAcross()
										&& bpa.isTargetHighestOrLowestPrice())
								|| makeFinal
								&& (!bpa.applyProratedAdjustment() && bpa.getAdjustmentToApply() != 0 && !YFCObject
										.isVoid(bpa.getQualiferLinesInfo()))) {
							if (!prorateGroups.containsKey(bpa.getRule())) {
								prorateGroups.put(bpa.getRule(), new LinkedHashSet<QualifierLinesInfoStruct>());
							}
							prorateGroups.get(bpa.getRule()).add(bpa.getQualiferLinesInfo());
						}
						if (!ruleIndexMap.containsKey(bpa.getRule())) {
							ruleIndexMap.put(bpa.getRule(), new HashSet<String>());
						}
						Set<String> ruleIndexes = ruleIndexMap.get(bpa.getRule());
						if (action instanceof MultiLineBasePricingAction) {
							for (BasePricingAction child : ((MultiLineBasePricingAction) action).getChildActions()) {
								// Only lines with a nonzero adjustment and a non-negative line id
								// count as used.
								if (child.getAdjustmentToApply() != 0 && child.getLineId() >= 0) {
									ruleIndexes.add(Integer.toString(child.getLineId()));
									usedIndexes.add(Integer.toString(child.getLineId()));
								}
							}
						} else {
							if (bpa.getAdjustmentToApply() != 0 && bpa.getLineId() >= 0) {
								ruleIndexes.add(Integer.toString(bpa.getLineId()));
								usedIndexes.add(Integer.toString(bpa.getLineId()));
							}
						}
					}
				}
				// The final pass does not exclude lines already claimed by other rules.
				if (makeFinal) {
					usedIndexes.clear();
				}
				for (YPM_Pricing_Rule rule : prorateGroups.keySet()) {
					HashMap<String, QualifierLinesInfoStruct.ProrateStruct> prorating = new HashMap<String, QualifierLinesInfoStruct.ProrateStruct>();
					MultiLineBasePricingAction action = null;
					Map<String, HashMap<String, Double>> remainingQuantityMap = new HashMap<String, HashMap<String, Double>>();
					// The remaining quantity map is filled from every group of the rule before any
					// prorating. Each calculation therefore sees the rule's full quantities.
					for (QualifierLinesInfoStruct qis : prorateGroups.get(rule)) {
						qis.getAction().updateRemainingQuantityMap(m_state, remainingQuantityMap);
					}
					for (QualifierLinesInfoStruct qis : prorateGroups.get(rule)) {
						// The rule's first group's action decides the highest/lowest handling
						// below. Every key in prorateGroups has at least one entry, so action is
						// non-null after this loop.
						if (action == null) {
							action = qis.getAction();
						}
						for (String priceType : qis.getAction().getLineIndices().keySet()) {

							QualifierLinesInfoStruct.ProrateStruct prorateStruct = null;
							if (!prorating.containsKey(priceType)) {
								prorateStruct = new QualifierLinesInfoStruct.ProrateStruct();
								prorateStruct.ruleIndexes = ruleIndexMap.get(rule);
								prorating.put(priceType, prorateStruct);
							}
							prorateStruct = prorating.get(priceType);

							QualifierLinesInfoStruct.ProrateStruct ps = qis.calculateProratedAdjustment(false, usedIndexes, priceType,
									(action.isTargetHighestOrLowestPrice() && !action
											.isRegularWithMaxAbsoluteAdjustment()) ? remainingQuantityMap : null,
									prorateStruct);
							// Highest/lowest targets accumulate into one ProrateStruct per price
							// type and are prorated once below. Other actions are prorated
							// immediately per group.
							if (qis.getAction().isTargetHighestOrLowestPrice()
									&& !qis.getAction().isRegularWithMaxAbsoluteAdjustment()) {
								prorateStruct.add(ps);
							} else {
								QualifierLinesInfoStruct.performProrate(m_state, qis.getAction(), ps, makeFinal);
							}
						}
					}

					for (QualifierLinesInfoStruct.ProrateStruct prorateStruct : prorating.values()) {
						if (action.isTargetHighestOrLowestPrice() && !action.isRegularWithMaxAbsoluteAdjustment()) {
							QualifierLinesInfoStruct.performProrate(m_state, action, prorateStruct, makeFinal);
						}
						// In the non-final pass, lines consumed by this rule are excluded for the
						// rules processed after it.
						if (!makeFinal) {
							usedIndexes.addAll(prorateStruct.lineIndexes);
						}
					}
				}
			}
		} finally {
			_cat.endTimer("applyProratedAdjustments");
		}

	}

	protected void setSumActionsSelected(ExclusiveSum sum) {
		// Mark every action of the sum as selected
		if (sum != null) {
			// Reads the sum's action map directly. A null sum is ignored.
			for (ItemUOMStruct item : sum.m_itemActionsMap.keySet()) {
				for (IAction action : sum.getItemActions(item)) {
					((BasePricingAction) action).setExclusivityState(m_state, "SELECTED");
				}
			}
		}
	}

}
