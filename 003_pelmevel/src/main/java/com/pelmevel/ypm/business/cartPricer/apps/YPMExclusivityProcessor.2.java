package com.pelmevel.ypm.business.cartPricer.apps;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.comergent.api.appservices.rulesEngine.IStateEntry;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Item;
import com.pelmevel.shared.ypm.struct.ItemUOMPriceStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.apps.action.DeferredAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.FreeGiftRemainderAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.MaxAbsoluteAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated.AggregatedMultiLineFreeGiftDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated.BundledActionSet;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.util.YPMFreeGiftUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YPMExclusivityProcessor {
	private static final YFCLogCategory _cat = YFCLogCategory.instance(YPMExclusivityProcessor.class);
	private final YPMRuleEngineState m_state;
	private boolean m_isAbsoluteFirstEnabled = false;
	private boolean m_isAggregateLineEnabled = false;

	/**
	 * Remove/ignore all but the best of rules whose actions would affect the same line items.
	 * @return the sum with the lowest adjustment total among the group's rules of the leading
	 * exclusive priority, or an empty sum if no rule yields an adjustment
	 */
	private ExclusiveSum getBestDiscount(final ItemUOMStruct item, final ExclusivityGroup g, 
			final boolean isDoingManualSelection, final boolean excludeBundleSets, 
			final Set<ItemUOMStruct> alreadyFixedItems, 
			final Map<SelectRulesInfoStructKey, SelectRulesInfoStruct> selectedRules) {
		String method = "getBestDiscount";
		_cat.beginTimer(method);
		try {
			final List<BasePricingRule> list = g.getRules(isDoingManualSelection);
			double bestAdjustment = Double.MAX_VALUE;
			ExclusiveSum bestSum = new ExclusiveSum();
			if (list.isEmpty()) {
				return bestSum;
			}
			long priority = 0l;
			BasePricingRule rule;
			// for every rule of the group
			for (final Iterator<BasePricingRule> it = list.iterator(); it.hasNext();) {
				rule = it.next();
				final ExclusiveSum sum = new ExclusiveSum();
				final List<IAction> actions = checkHighLowAndCanApply(rule, item, selectedRules, null);
				addActionsToSum(rule, actions, item, excludeBundleSets, alreadyFixedItems, sum);
				if (sum.getAdjustmentTotal() == 0.0) {
					// the rule adjusts nothing; skip it
					continue;
				}
				// The sum is readjusted before it is compared, so the comparison sees the
				// readjusted total.
				reAdjustSum(sum, false, false);
				// The leading priority comes from the first rule whose sum is nonzero. If that
				// priority is below 1, the next adjusting rule sets it again.
				if (priority < 1l) priority = rule.getExclusivePriority();
				// Only rules that share the exclusive priority of the first adjusting rule
				// compete. The first rule with a lower exclusive priority ends the search, so the
				// rules after it are never evaluated.
				if (rule.getExclusivePriority() < priority) break;
				// The comparison is strict, so on equal totals the earlier rule stays best.
				// Because bestAdjustment starts at Double.MAX_VALUE, the first nonzero sum always
				// wins this test.
				if (sum.getAdjustmentTotal() < bestAdjustment) {
					bestAdjustment = sum.getAdjustmentTotal();
					bestSum = sum;
				}
			}
			if (isDoingManualSelection)
				g.setSelectedManualSum(item, bestSum);
			return bestSum;
		} finally {
			_cat.endTimer(method);
		}
	}

	/*
	* Find the exclusively group "best" of best and contender
	*/
	private ExclusiveSum getBestExclusiveSum(final ExclusiveSum best, final ExclusiveSum contender) {
		ExclusiveSum bestReturn = null;
		if (best != null && contender != null) {
			// A zero total always loses to a nonzero one. When both totals are nonzero, the lower
			// total wins and a tie keeps best.
			if (best.getAdjustmentTotal() != 0.0 && contender.getAdjustmentTotal() != 0.0) {
				if (contender.getAdjustmentTotal() < best.getAdjustmentTotal()) {
					bestReturn = contender;
				} else {
					bestReturn = best;
				}
			} else if (best.getAdjustmentTotal() != 0.0 && contender.getAdjustmentTotal() == 0.0) {
				bestReturn = best;
			} else if (best.getAdjustmentTotal() == 0.0 && contender.getAdjustmentTotal() != 0.0) {
				bestReturn = contender;
			} else if (best.getAdjustmentTotal() == 0.0 && contender.getAdjustmentTotal() == 0.0) {
				// neither adjusts anything: return the one that has some actions to perform or defer 
				if (best.hasActions())
					bestReturn = best;
				else if (contender.hasActions()) bestReturn = contender;
				else bestReturn = best;
			}
		} else if (best == null && contender != null) { 
			bestReturn = contender;
		} else if (contender == null && best != null) { 
			bestReturn = best;
		}
		// The result is null only when both inputs are null.
		return bestReturn;
	}
	/**
	 * Returns the actions of the rule that can be applied, taking highest or lowest price
	 * targeting into account.
	 * 
	 * @param rule
	 * @param item the item to apply to, or null for all items
	 * @param selectedRules
	 * @param quantityMap
	 * @return array list of actions
	 */
	private List<IAction> checkHighLowAndCanApply(final BasePricingRule rule, final ItemUOMStruct item, 
			final Map<SelectRulesInfoStructKey, SelectRulesInfoStruct> selectedRules,
			final Map<String, HashMap<String, Double>> quantityMap) {
		String method = "checkHighLowAndCanApply";
		if (!rule.isTargetHighestOrLowestPrice()) return rule.getEvaluatedRuleActions(item);
		if (_cat.isVerboseEnabled())
			_cat.verbose(method + ": rule '" + getRuleName(rule) + "' isTargetHighestOrLowestPrice" + 
					"(item=" + item + ") " + 
					"(rule.isMixNMatchAbsOrPerItemRule=" + rule.isMixNMatchAbsOrPerItemRule() + ")" + 
					"(m_isAggregateLineEnabled=" + m_isAggregateLineEnabled + ") ");
		// Order total rules are applied directly for a given item. Without an item, they run
		// across the cart from their seed item.
		if (!rule.getPricingCartRule().isItemRule()) {
			if (item != null) {
				return  rule.getEvaluatedRuleActions(item);
			}
			return performAllOrdertTotalActions(rule, selectedRules);
		}
		if (m_isAggregateLineEnabled && rule.isMixNMatchAbsOrPerItemRule()) {
			if (item != null) {
				List<IAction> actions = new ArrayList<IAction>(1);
				for (final IAction action : rule.getEvaluatedRuleActions(null)) {
					// In aggregate-line mode every evaluated action of a mix-and-match rule must
					// be a BundledActionSet, or this cast fails.
					BundledActionSet bas = (BundledActionSet) action;
					// For a single item, only the first bundled set that holds an action for that
					// item contributes.
					if (bas.getActionForItem(item) != null) {
						actions.add(bas.getActionForItem(item));
						break;
					}
				}
				return checkHighLowAndCanApply(actions, item, selectedRules, rule.getPricingCartRule().isFreeGiftRule(), quantityMap);
			} else {
				List<IAction> actions = new ArrayList<IAction>();
				for (final IAction action : rule.getEvaluatedRuleActions(null)) {
					BundledActionSet bas = (BundledActionSet) action;
					actions.addAll(checkHighLowAndCanApply(bas.getActionList(), item, selectedRules, rule.getPricingCartRule().isFreeGiftRule(), quantityMap));
				}
				return actions;
			}
		} else {
			return checkHighLowAndCanApply(rule.getEvaluatedRuleActions(item), item, selectedRules, rule.getPricingCartRule().isFreeGiftRule(), quantityMap);
		}
	}

	/**
	 * Performs an order total rule on the items following the item that seeded its first action,
	 * while occurrences remain, and adds the free gift remainder for free gift rules.
	 */
	private List<IAction> performAllOrdertTotalActions(final BasePricingRule rule, 
			Map<SelectRulesInfoStructKey, SelectRulesInfoStruct> selectedRules) {
		String method = "performAllOrdertTotalActions";
		List<IAction> actionsToReturn = new ArrayList<IAction>();
		if (rule.getEvaluatedRuleActions(null).isEmpty()) {
			if (_cat.isVerboseEnabled())
				_cat.verbose(method + ": no actions to select for rule '" + getRuleName(rule) + "'");
			return actionsToReturn;
		}
		// seed with the first action
		BasePricingAction action = (BasePricingAction) rule.getEvaluatedRuleActions(null).get(0);
		// A seed action that targets no items yields only a free gift remainder, and only for free
		// gift rules.
		if (action.getActionTargetedItems(m_state).size() <= 0) {
			if (rule.getPricingCartRule().isFreeGiftRule()) {
				if (rule.getEvaluatedRuleActions(null).size() > 0) {
					if (_cat.isVerboseEnabled())
						_cat.verbose(method + ": generating free gift action for rule '" + getRuleName(rule) + "'");
					// With no selected rules, the remainder action configures its filters from the
					// rule action rather than from remaining occurrences.
					final BasePricingAction remainderAction = applyActionForFreeGiftRemainder(rule, null);   
					if (remainderAction != null) actionsToReturn.add(remainderAction);
					return actionsToReturn;		
				}
			} else {
				if (_cat.isVerboseEnabled())
					_cat.verbose(method + ": no actions to select for rule '" + getRuleName(rule) + "'");
			}
			return actionsToReturn;
		}
		actionsToReturn.add(action);
		/*
		 * update the struct to reflect the initial remaining occurrences for this rule
		 */
		SelectRulesInfoStruct selectedInfo = new SelectRulesInfoStruct();
		selectedInfo.initialize(m_state, action);
		// A seed that uses up all occurrences is returned alone. It is not registered in
		// selectedRules, and no free gift remainder is added.
		if (!selectedInfo.hasRemaining()) {
			if (_cat.isVerboseEnabled())
				_cat.verbose(method + ": no remaining actions to perform for rule '" + getRuleName(rule) + "'");
			return actionsToReturn;
		} 
		final SelectRulesInfoStructKey key = getSelectedRuleKey(action);
		// Without a caller map, a local map is used. The free gift remainder step below still sees
		// the occurrences recorded here, but the caller never does.
		if (selectedRules == null) selectedRules = new HashMap<SelectRulesInfoStructKey, SelectRulesInfoStruct>(1); 
		// The entry is registered before the item loop because setAndPerformActionForCurrentItem
		// receives selectedRules.
		selectedRules.put(key, selectedInfo);
		ItemUOMStruct currentItemForAction = (ItemUOMStruct) action.getActionTargetedItems(m_state).iterator().next();
		if (_cat.isVerboseEnabled())
			_cat.verbose(method + "rule '" + getRuleName(rule) + "' item + '" + currentItemForAction + "'");
		Iterator<ItemUOMPriceStruct> it = getItemIterator();
		/*
		 * advance to item that seeded the rule
		 */
		ItemUOMPriceStruct item;
		while (it.hasNext()) {
			item = it.next();
			// The walk skips items up to and including the seed item. If the seed item is not in
			// the iterator, nothing after this loop is applied.
			if (currentItemForAction.equals(item)) break;
		}
		// Only items after the seed item are tried, and the walk stops as soon as the rule has no
		// remaining occurrences.
		while (it.hasNext() && selectedInfo.hasRemaining()) {
			item = it.next();
			if (!canApplyOrderTotalRule(rule.getPricingCartRule(), item.getItemUOMStruct())) continue;
			final BasePricingAction ruleAction = setAndPerformActionForCurrentItem(rule, item, selectedRules);
			if (ruleAction != null) {
				selectedInfo.updateInfo(m_state, ruleAction);
				actionsToReturn.add(ruleAction);
			}
		} // items loop
		if (rule.getPricingCartRule().isFreeGiftRule() && rule.getEvaluatedRuleActions(null).size() > 0) {
			final BasePricingAction remainderAction = applyActionForFreeGiftRemainder(rule, selectedRules);   
			if (remainderAction != null) actionsToReturn.add(remainderAction);
		}
		return actionsToReturn;
	}
	/**
	 * Awards the remaining free gift quantity of the rule's first action, creating a free gift
	 * line when the rule has a single target item that is not globally excluded.
	 */
	private BasePricingAction applyActionForFreeGiftRemainder(final BasePricingRule rule, 
			final Map<SelectRulesInfoStructKey, SelectRulesInfoStruct> selectedRules) {
		final YPM_Pricing_Rule dbRule = rule.getPricingCartRule();
		BasePricingAction action = (BasePricingAction) rule.getEvaluatedRuleActions(null).get(0);
		ItemUOMStruct freeGiftTargetItem = null;
		if (dbRule .hasOnlySingleTargetItem()) {
			YPM_Pricing_Rule_Target_Item targetItem = (YPM_Pricing_Rule_Target_Item) dbRule.getIncludedTargetItemList().get(0);
			ItemUOMStruct targetStruct = new ItemUOMStruct(targetItem.getTarget_Item_ID(), targetItem.getTarget_UOM());
			IStateEntry stateExcludedItems = m_state.getStateEntry("cart", "GloballyExcludedTar");
			Set<ItemUOMStruct> targetExcludedItemSet = new HashSet<ItemUOMStruct>();
			if (!YFCCommon.isVoid(stateExcludedItems)) {
				targetExcludedItemSet.addAll((Set<ItemUOMStruct>)stateExcludedItems.getProperty().getValue());
			}
			// A single target that appears in the cart's globally excluded set gets no free gift
			// line. The remainder is then only recorded as an award quantity.
			if (!targetExcludedItemSet.contains(targetStruct)) {				
				freeGiftTargetItem = targetStruct;
			}
		}
		final SelectRulesInfoStructKey key = getSelectedRuleKey(action);
		if (selectedRules != null && selectedRules.containsKey(key)) { 
			final SelectRulesInfoStruct info = selectedRules.get(key);
			// For a rule already selected, a clone is limited to the remaining occurrences, so the
			// first action of the rule keeps its own settings.
			action = (BasePricingAction) action.clone();
			action.setTimesToApply(info.getRemaining());
			action.getQuantityAdjustmentFilter().resetApplicableQuantity(info.getRemaining(), info.getRemainingMap());
		} else {
			action.configureActionAdjustmentFilters(action.getRuleAction());
		}
		// A zero remaining quantity performs nothing and returns null.
		if (YFCDoubleUtils.greaterThan(action.getRemainderStruct().getRemainingFreeGiftQuantity(), 0d)) {
			if ((!YFCCommon.isVoid(freeGiftTargetItem))) {
				/* 
				* perform the free gift on a new free gift line
				*/
				YPMFreeGiftUtils freeGiftUtils = new YPMFreeGiftUtils();
				AggregatedMultiLineFreeGiftDiscountAction freeGiftMlbpa = new AggregatedMultiLineFreeGiftDiscountAction();
				freeGiftMlbpa.addActionTargetedItem(action.getActionTargetedItems(m_state));
				freeGiftMlbpa.setDiscountAdjustmentFilter(action.getDiscountAdjustmentFilter());
				freeGiftMlbpa.setRemainderStruct(action.getRemainderStruct());
				action.addDistributeActionForFreeGift(freeGiftMlbpa);
				Integer lineIndex = freeGiftUtils.createNewFreeGiftLine(m_state, freeGiftTargetItem, freeGiftMlbpa);
				// If no free gift line could be created, nothing is awarded and no action is
				// returned.
				if (lineIndex == null) return null;
				RuleEngineDoubleProperty lineTotalForItem = action.getDoubleProperty(m_state); 
				lineTotalForItem.add(getTotalForRule(
						rule, freeGiftTargetItem, freeGiftMlbpa, m_state.getTargetPriceTypeNames(rule.getPricingCartRule())));
				action.perform(m_state);
				return action;
			}
			m_state.updateFreeGiftAwardQuantity(action.getRuleAction(), action.getRemainderStruct().getRemainingFreeGiftQuantity());
			// Only the unselected path completes the action here. The cloned action of an
			// already-selected rule is returned without completion.
			if (selectedRules == null || !selectedRules.containsKey(key)) action.completePerform(m_state);
			return action;
		} else if (YFCDoubleUtils.greaterThan(0d,action.getRemainderStruct().getRemainingFreeGiftQuantity()) && 
				!action.getRemainderStruct().getRuleHasExecutedAction()) {
			/* negative remaining quantity with no executed action: complete the action
			* with a zero adjustment and a zero award quantity
			*/
			action.setAdjustmentToApply(0d);
			// This branch completes the action but still returns null, so the caller adds no
			// action.
			m_state.updateFreeGiftAwardQuantity(action.getRuleAction(),0d);
			action.completePerform(m_state);
		}
		return null;
	}
	/**
	 * Performs the given actions of a rule, continuing with the remaining occurrences of a rule
	 * that was already selected, and returns the performed actions.
	 * 
	 * @param allActions
	 * @param item the item to apply to, or null for all items
	 * @param selectedRules
	 * @param isFreeGiftRule
	 * @param quantityMap 
	 * @return the performed actions
	 */
	private List<IAction> checkHighLowAndCanApply (final List<IAction> allActions, ItemUOMStruct item, 
			final Map<SelectRulesInfoStructKey, SelectRulesInfoStruct> selectedRules, 
			final boolean isFreeGiftRule, final Map<String, HashMap<String, Double>> quantityMap) {
		String method = "checkHighLowAndCanApply";
		// An empty input is returned as is, not copied.
		if (allActions.isEmpty()) return allActions;
		BasePricingAction action = (BasePricingAction)allActions.get(0);
		ArrayList<IAction> performedActions = new ArrayList<IAction>(allActions.size());
		/* 
		 * if we have already dealt with this rule, continue with its remaining occurrences
		 */
		SelectRulesInfoStructKey key = getSelectedRuleKey(action);
		if (_cat.isVerboseEnabled())
			_cat.verbose(method + ": (selectedRules.size=" + (selectedRules == null ? null : selectedRules.size()) + ") " + 
					"(selectedRules.containsKey=" + (selectedRules == null ? null : selectedRules.containsKey(key)) + ")");
		// For a rule that was already dealt with, only its first action is performed again,
		// limited to the remaining occurrences, and the other actions are not looked at.
		if (selectedRules != null && selectedRules.containsKey(key)) {
			if (_cat.isVerboseEnabled())
				_cat.verbose(method + " peforming additional actions for rule '" + 
						action.getRule().getPricing_Rule_Name() + "'");
			final SelectRulesInfoStruct selectedInfo = selectedRules.get(key);
			if (selectedInfo.hasRemaining()) {
				action = performDeferredAction(action,selectedInfo, quantityMap, false);
				performedActions.add(action);
			}
		} else {
			if (action instanceof DeferredAction) {
				action = performDeferredAction(action, quantityMap, false);
			}
			// A deferred first action that yields nothing returns an empty list, even for a free
			// gift rule.
			if (action == null) return performedActions;
			performedActions.add(action);
			if (item == null) {
				SelectRulesInfoStruct selectedInfo = new SelectRulesInfoStruct();
				selectedInfo.initialize(m_state, action);
				// Occurrences are tracked in a local map per action key, so they never reach
				// selectedRules.
				Map<SelectRulesInfoStructKey, SelectRulesInfoStruct> appliedCriteria = 
					new HashMap<SelectRulesInfoStructKey, SelectRulesInfoStruct>();
				appliedCriteria.put(key, selectedInfo);
				final Iterator<IAction> actionIter = allActions.iterator();
				actionIter.next(); // skip first, already handled
				if (_cat.isVerboseEnabled())
					_cat.verbose(method + " peforming additional actions for rule '" + 
							action.getRule().getPricing_Rule_Name() + "'");
				while (actionIter.hasNext()) {
					action = (BasePricingAction) actionIter.next();
					key = getSelectedRuleKey(action);
					selectedInfo = null;
					if (appliedCriteria.containsKey(key)) {
						selectedInfo = (SelectRulesInfoStruct) appliedCriteria.get(key);
					}
					// An action whose key has no occurrences left is skipped. A null result ends
					// the whole walk.
					if ((selectedInfo == null || selectedInfo.hasRemaining()) ) {
						action = performDeferredAction(action, selectedInfo, quantityMap, false);
						if (action == null) break;
						performedActions.add(action);
						if (selectedInfo ==null) {
							selectedInfo = new SelectRulesInfoStruct();
							selectedInfo.initialize(m_state, action);
							appliedCriteria.put (key, selectedInfo);
						} else {
							selectedInfo.updateInfo(m_state, action);
						}
					} 
				}
			}
		}
		/*
		 * for free gift rules, keep the trailing remainder action
		 */
		if (isFreeGiftRule) {
			action = (BasePricingAction)allActions.get(allActions.size()-1);
			// A trailing remainder action is kept even if it was never performed. contains avoids
			// adding it twice.
			if ((action instanceof FreeGiftRemainderAction) && !performedActions.contains(action)) performedActions.add(action);
		}
		return performedActions;
	}

	/**
	 * Performs the (deferred) action for the remaining occurrences recorded in selectedInfo.
	 */
	private BasePricingAction performDeferredAction(final BasePricingAction action,
			final SelectRulesInfoStruct selectedInfo, final Map<String, HashMap<String, Double>> quantityMap, final boolean clearAll) {
		// Without recorded occurrences, this delegates to the other overload and clearAll is not
		// passed on.
		if (selectedInfo == null) return performDeferredAction(action, quantityMap, false);
		String method = "performDeferredAction";
		if (_cat.isVerboseEnabled())	_cat.verbose("performDeferredActionRule: '" + action.getRule().getPricing_Rule_Name() + "' has " + selectedInfo.getRemaining() + "occurrences");

		final BasePricingAction actionToPerform;
		if (action instanceof DeferredAction) {
			actionToPerform = ((DeferredAction) action).getDeferredAction();
		} else
			actionToPerform = action;

		// Except for regular actions with a maximum absolute adjustment, the rule action is
		// replaced by the one recorded as applied.
		if (!actionToPerform.isRegularWithMaxAbsoluteAdjustment()) actionToPerform.setRuleAction(selectedInfo.getActionApplied());

		actionToPerform.setQuantityRemainingMap(quantityMap);

		// Clearing child actions and zeroing the adjustment and adjusted quantity makes the
		// perform below start from zero.
		if (clearAll || (!actionToPerform.isFixedOrFlatFee() && !actionToPerform.getChildActions().isEmpty())) {
			actionToPerform.clearChildActions(getState());
			actionToPerform.setAdjustmentToApply(0d);
			actionToPerform.setAdjustedQuantity(0d);
		}
		/*
		 * reset the rule restrictions to the remaining occurrences
		 */
		if ("SPECIFIC_NUMBER".equals(actionToPerform.getRuleAction().getWhen_To_Apply())) {
			actionToPerform.getQuantityAdjustmentFilter().resetApplicableQuantity(selectedInfo.getRemaining(), selectedInfo.getRemainingMap());
		} else {
			actionToPerform.resetTimesToApply(selectedInfo.getRemaining(), selectedInfo.getRemainingMap());
		}
		final Double remaininAdj = selectedInfo.getRemainingAdjustment();
		// A recorded remaining adjustment requires the discount filter to be a
		// MaxAbsoluteAdjustmentFilter, or the cast fails.
		if (remaininAdj != null) {
			((MaxAbsoluteAdjustmentFilter)actionToPerform.getDiscountAdjustmentFilter()).setRemaining(remaininAdj.doubleValue());
		}
		if (!YFCObject.isVoid(actionToPerform.getNthItemStruct())) actionToPerform.getNthItemStruct().reset();

		// Highest or lowest price actions must be MultiLineBasePricingActions here. With
		// distribution enabled, they add to the existing adjustment entry instead of creating a
		// new one.
		if (actionToPerform.isTargetHighestOrLowestPrice() && ((MultiLineBasePricingAction) actionToPerform).isDistributionEnabled(m_state)) {
			actionToPerform.setAddToExistingAdjustmentEntry(true);
		}
		actionToPerform.perform(m_state);
		// The unwrapped action is returned, not the DeferredAction around it.
		return actionToPerform;
	}
}
