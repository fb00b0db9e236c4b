package com.pelmevel.ypm.business.cartPricer.apps;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ypm.business.cartPricer.apps.action.DeferredAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated.BundledActionSet;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class YPMExclusivityProcessor {
	private static final YFCLogCategory _cat = YFCLogCategory.instance(YPMExclusivityProcessor.class);

	/*
	 *  Stores different types within an exclusivity category grouping
	 */
	public enum ExclusivityType {
		ALL,
		RULE_TYPE_ITEM_INST, /* for ruletypeitem any item not part of instance but can be in others*/
		RULE_TYPE_ITEM,
		RULE_TYPE_ORDER,
		ONE_RULE_WITHIN_ID,
		GLOBAL
	}

	/*
	 *  A struct to contain the best sum, and the sum total of all the
	 *  possible sums for one item, this takes into account priority,
	 *  categories
	 */
	private static class ItemExclusiveSumStruct {
		private final ExclusiveSum allSum;	// sum of the total possible adjustments for the item across all groups
		private final ExclusiveSum bestSum;	// sum of the best exclusive adjustments

		ItemExclusiveSumStruct(ExclusiveSum allSum, ExclusiveSum bestSum) {
			this.allSum = allSum;
			this.bestSum = bestSum;
		}
		ExclusiveSum getAllSum() {
			return allSum;
		}
		ExclusiveSum getBestSum() {
			return bestSum;
		}
	}

	private final YPMRuleEngineState m_state;


	//	indicates whether aggreagetLine scenario for MnM condition is enabled or not
	private boolean m_isAggregateLineEnabled = false;

	/**
	 *
	 * When found a rule set that lets items go threw, create a BundleExclusiveSum and adds it to the lists sums
	 * @return created or null on error or not added
	 */

	private BundleExclusiveSumStruct addActionToBundleActionSets(BasePricingRule rule, BasePricingAction bpa,
			Map<ItemUOMStruct, ItemExclusiveSumStruct> itemSumMap, /* map containing each item, and the best sum and priority for that surround item
																		currently in play */
			Set<ItemUOMStruct> alreadyFixedItems, /* list of all items that have been consumed by bundle actions, in case we need to break up
			a given action item*/
			Set<BundleExclusiveSumStruct> comboSumSet, /* set that the bundle sum will be added to */
			Set<BundleExclusiveSumStruct> bundleGroup  /* keep a group of the bundles added by the aggregatelinescenario, so we can decide which to keep */) {

		String method = "addActionToBundleActionSets";
		// Computed before the unwrap below, since afterwards bpa is no longer a DeferredAction. It
		// lets a deferred highest/lowest-price action through the zero-total check even when its
		// sum is 0.0.
		boolean isHighLowAndDeferred = (bpa instanceof DeferredAction) && rule.isTargetHighestOrLowestPrice();

		if (bpa instanceof DeferredAction) {
			// From here on, items, sums and the fixed-price test all come from the inner action,
			// not the deferred wrapper.
			bpa = ((DeferredAction)bpa).getDeferredAction();
		}


		//
		// Add the total items for a given bundle together, add up the entire set of items that
		// are covered by a rule
		//


		ExclusiveSum currentBundleSum = new ExclusiveSum();

		// If the rule is a bundle, get it's entire list of items to be affected, else we only need a sum for
		// this action's items

		Set<ItemUOMStruct> actionItems = bpa.getActionTargetedItems(m_state);

		if(rule.isBundleActionSet()) {
			// A bundle set's items are rebuilt from its children, so the set's own targeted items
			// are dropped.
			actionItems = new HashSet<>(actionItems.size());
			currentBundleSum.addChildActions(bpa);

			for(BasePricingAction child : bpa.getChildActions()) {
				// Children whose adjustment is exactly 0.0 add no items, so they never lock or
				// conflict with other rules.
				if(child.getAdjustmentToApply() != 0.0) {
	                actionItems.addAll(child.getActionTargetedItems(m_state));
				}
			}

		} else {
			// Requires at least one targeted item, because next() on an empty set throws. Only
			// that first item is recorded in the sum.
			currentBundleSum.addAction(bpa, bpa.getActionTargetedItems(m_state).iterator().next());
		}

		// An empty item set is always skipped. A fixed-price action is skipped if even one of its
		// items is already in alreadyFixedItems.
		if (!actionItems.isEmpty() && (!bpa.isFixedPrice() || Collections.disjoint(alreadyFixedItems, actionItems))) {
			// bpa is not fixed price, or none of its items have already been fixed by another bundle

			boolean skipBecauseItemLockedOrRuleAlreadyApplied = false;

			for (ItemUOMStruct itm : actionItems) {
				ExclusiveSum alreadyLockedSum = itemIsLockedByQualifier(itm);
				if (alreadyLockedSum != null) {
					// the item is used by another rule with exclusivity

					Set<YPM_Pricing_Rule> appliedRules = alreadyLockedSum.getRulesAppliedToItem(itm);

                    // This check must come before the same-rule check, so that items shared by two
                    // instance-exclusive rules are not rejected. Past this point, sharing a locked
                    // item is allowed only when both sides are ALL.
                    if(alreadyLockedSum.exclusivityTypeOfRuleApplied(itm) == ExclusivityType.RULE_TYPE_ITEM_INST
                    		&& rule.getExclusivityType() == ExclusivityType.RULE_TYPE_ITEM_INST) {
                    	// item instance exclusivity on both sides lets the item be covered by multiple rules

                    	continue;

                    }else if (appliedRules.contains(rule.getPricingCartRule())) {
                    	// Special case where we can pick one of two adjustments but not both
                    	//skip line;
                    	skipBecauseItemLockedOrRuleAlreadyApplied = true;
                    	break;

                    } else if( alreadyLockedSum.exclusivityTypeOfRuleApplied(itm) != ExclusivityType.ALL) {
                    	// cant continue if many already applied rules
                    	skipBecauseItemLockedOrRuleAlreadyApplied = true;
                    	break;

                    } else if (rule.getExclusivityType() != ExclusivityType.ALL) {
                    	// cant continue if many already applied rules
                    	skipBecauseItemLockedOrRuleAlreadyApplied = true;
                    	break;
                    }

				}
			}

			if (skipBecauseItemLockedOrRuleAlreadyApplied) {
				return null;
			}
			// Zero totals are dropped, except for deferred highest/lowest-price actions.
			if( !isHighLowAndDeferred && currentBundleSum.getAdjustmentTotal() == 0.0) {
				if(_cat.isVerboseEnabled())
					_cat.verbose("addActionToBundleActionSets: sum total is zero for rule '" + getRuleName(rule) + "'");
				return null; // skip empty bundles
			}

			ExclusiveSum currentCompleteSum = currentBundleSum;

			//
			// Compute the complete priority sums
			//
			if(ExclusivityType.ALL != rule.getExclusivityType()) {
				// For all other types of exclusivity , the calculation is straight forward, we can just
				// compare the sums of the components.
				// if an item contained in the rule has a best sum with a higher priority it is automatically
				// not consider for this combo

				boolean canConsider = true;
				// Every action item needs an entry in itemSumMap, or get() returns null here. An
				// item whose best sum has priority 0, or is of type ALL or RULE_TYPE_ITEM_INST,
				// never blocks the rule.
				for(ItemUOMStruct item : actionItems) {
					// if even one item has a higher priority than this one it is an automatic pass
					if( itemSumMap.get(item).getBestSum().getType() !=
							ExclusivityType.ALL /* All and Type Item Instance are both treated as expected */ &&
						itemSumMap.get(item).getBestSum().getType() !=
								ExclusivityType.RULE_TYPE_ITEM_INST /* All and Type Item Instance are both treated as expected */ &&
						itemSumMap.get(item).getBestSum().getExclusivePriority() > 0 &&
						currentBundleSum.getExclusivePriority() < itemSumMap.get(item).getBestSum().getExclusivePriority())
					{
						// found an element that has a higher priority than the combo being considered, early exit
						canConsider = false;
						break;
					}
				}
				if(!canConsider) {
					if( _cat.isVerboseEnabled() ) {
						_cat.verbose("addActionToBundleActionSets RuleTypeItem : individual items have higher priority skipping rule '" + getRuleName(rule) + "'");
					}
					return null;
				} // else category is ok, continue along
			} else {
				// this rule has all exclusivity at item level
				// since items are mixed with different exclusivities at the bundle level, compute sum from scratch based on combo
				// of the previous items sums
				currentCompleteSum = new ExclusiveSum();

				// With ALL exclusivity, the complete sum is every item's all-sum plus this bundle.
				// For example, item sums of 2.0 and 3.0 with a bundle of 5.0 give 10.0.
				for(ItemUOMStruct item : actionItems) {
					// we combine the total sums of the items together thereby getting a complete sum,
					// passing whether the bundle has fixed price items

					currentCompleteSum.addSum(itemSumMap.get(item).getAllSum(), currentBundleSum.hasFixedPriceItems(), item, false);
				}
				// now add the currentBundle too
				currentCompleteSum.addSum(currentBundleSum, true);
			}
			// reset price because we might have updated it above
			reAdjustSum(currentBundleSum, false, false);

			// bundleGroup may be null, in which case the struct is not tied to any group.
			BundleExclusiveSumStruct bundleStruct = new BundleExclusiveSumStruct(actionItems, rule, bpa, bundleGroup);
			bundleStruct.setSums(currentBundleSum, currentCompleteSum);
			comboSumSet.add(bundleStruct);
			return bundleStruct;

		} else {
			if(_cat.isVerboseEnabled())
				_cat.verbose("addActionToBundleActionSetsexiting rule already applied to overlapping elements, skippying rule '" + getRuleName(rule) + "' items : " + itemListToString(actionItems));
		}
		return null;
	}

	/*
	 *  Adds a bundle sum for each evaluated action of the rule to the combo sum set
	 */
	private void addRuleToBundleActionSets(BasePricingRule rule, Map<ItemUOMStruct, ItemExclusiveSumStruct> itemSumMap,
			/* map containing each item, and the best sum and priority for that surround item
			   currently in play */

			Set<ItemUOMStruct> alreadyFixedItems, /* list of all items that have been consumed by bundle actions, in case we need to break up a given action item*/
			Set<BundleExclusiveSumStruct> comboSumSet /* set that the bundle sum will be added to */) {
		String method = "addRuleToBundleActionSetsMap";
		// Instance-exclusive rules always go on. Other rules need to be bundle sets with at least
		// one evaluated action.
		if(!(rule.isExclusivityTypeRuleTypeItemInstance()) &&
				( !rule.isBundleActionSet() || rule.getEvaluatedRuleActions(null).isEmpty())) {
			// we only care about bundles
			if(_cat.isVerboseEnabled())
				_cat.verbose("addRuleToBundleActionSetsMapskipping rule '" + getRuleName(rule) + "' is empty or not a bundleSet");
			return;
		}

		Set<BundleExclusiveSumStruct> bundleGroup = new HashSet<BundleExclusiveSumStruct>();

		for (IAction iaction : rule.getEvaluatedRuleActions(null)) {

			// In this mode every evaluated action must be a BundledActionSet, or the cast fails.
			// Its inner actions share one bundleGroup.
			if (rule.isMixNMatchAbsOrPerItemRule() && m_isAggregateLineEnabled) {

				// the external aggregatedLineRule was converted into a new evaluated BundleActionSet
				// where we need its inner bundle sets to be evaluated for exclusivity, else we can ignore this
				// level

				BundledActionSet bas = (BundledActionSet)iaction;

				Iterator<IAction> actionsIterator = bas.getActionList().iterator();

				while (actionsIterator.hasNext()) {
					IAction biaction = actionsIterator.next();

					addActionToBundleActionSets(rule, (BasePricingAction)biaction, itemSumMap, alreadyFixedItems, comboSumSet, bundleGroup);

				}
				// Each outer action starts a fresh group, so only its own inner bundles compete
				// with each other.
				bundleGroup = new HashSet<BundleExclusiveSumStruct>();

			}else {
				if (! rule.isTargetHighestOrLowestPrice()) {
					// Once set to null, bundleGroup stays null for the rest of the rule. Unless
					// the rule targets the highest or lowest price, no actions are grouped. If it
					// does, all of its actions share one group.
					bundleGroup = null;
				}

				addActionToBundleActionSets(rule, (BasePricingAction)iaction, itemSumMap, alreadyFixedItems, comboSumSet, bundleGroup);
			}
        }
	}

	private void addBundleActionSetsToSet(boolean isDoingManualSelection, ExclusivityGroup group,
			Map<ItemUOMStruct, ItemExclusiveSumStruct> itemSumMap,
			Set<ItemUOMStruct> alreadyFixedItems, Set<BundleExclusiveSumStruct> comboSumSet) {
		// A null group adds nothing.
		if( group != null ) {
			for(BasePricingRule rule : group.getRules(isDoingManualSelection)) {
				addRuleToBundleActionSets(rule, itemSumMap, alreadyFixedItems, comboSumSet);
			}
		}
	}


	/**
	 * Merges entry by entry: an existing inner key is overwritten by the source value, and keys
	 * missing from the source are kept. The target's inner maps are separate HashMaps, not the
	 * source's maps.
	 */
	private void copyQuantityMap(Map<String, HashMap<String, Double>> mapToCopyTo, Map<String, HashMap<String, Double>> mapToCopyFrom) {
		for (String index : mapToCopyFrom.keySet()) {
			if (!mapToCopyTo.containsKey(index)) {
				HashMap<String, Double> m = new HashMap<>();

				mapToCopyTo.put(index, m);
			}
			HashMap<String, Double> m = mapToCopyTo.get(index);
			m.putAll(mapToCopyFrom.get(index));
		}
	}

}
