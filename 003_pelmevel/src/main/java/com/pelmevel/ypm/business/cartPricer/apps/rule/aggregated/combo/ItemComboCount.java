/*
 * Computes how many times a cart's items can satisfy a promotion rule. initializeState builds one
 * RuleCriteriaState per criteria and one shared ItemBeanState per eligible item, and each criteria
 * accumulates a combination ratio of item qty over condition qty. For any-item rules, each item is
 * claimed by the first criteria that reaches it, and the floored per-criteria totals are summed.
 * Otherwise, each item that matches several criteria is kept by one and removed from the rest, and
 * the count is the lowest floored ratio. The mix-and-match flag chooses between fractional and
 * whole-multiple ratios throughout.
 */
package com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo;

import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Determines how many times the items can be combined to satisfy the
 * criteria of a promotion rule, and how the items are distributed across
 * the rule criteria
 * 
 */
public class ItemComboCount {
	public ComboCountSolution solve(PromotionRule rule, List<ItemBean> lineItems) {
		
		cat.beginTimer("solve");
		try {
			ComboCountSolution solution = new ComboCountSolution();
			StateKeeper stateKeeper = initializeState(rule, lineItems);
	
			// Any operator other than ANY_ITEM takes the all-items path.
			if (rule.allowAnyItemMatch()) {
				solution.setCombinationCount(solveAnyItemMatchRule(rule, stateKeeper));
			} else {
				solution.setCombinationCount(solveAllItemMatchRule(rule, stateKeeper));
			}
			// The solution takes the criteria states as the chosen path left them after its
			// removeCandidate and ratio updates.
			solution.setCriteriaList(stateKeeper.getItemPropertyStates());
			return solution;
		} finally {
			cat.endTimer("solve");
		}
	}
	
	private StateKeeper initializeState(PromotionRule rule, List<ItemBean> lineItems) {
		cat.beginTimer("initializeState");
		try {
			// Sorts the caller's list in place, largest qty first, so each criteria is offered
			// items in that order.
			Collections.sort(lineItems, ItemComboCount.itemQtyDescFuntion);
	
			// One ItemBeanState per item across all criteria, so an item that matches two criteria
			// shares a single state and claimed flag.
			HashMap<ItemBean, ItemBeanState> itemStateMap = new HashMap<ItemBean, ItemBeanState>();
			StateKeeper stateKeeper = new StateKeeper();
	
			Iterator<RuleCriteria> iter = rule.iterator();
			while (iter.hasNext()) {
				RuleCriteria criteria = iter.next();
	
				// Establish State entities for each rule-criteria
				RuleCriteriaState iPropertyState = new RuleCriteriaState(criteria, rule.getConditionQty(criteria));
				// A placeholder item with qty 0 is registered for every criteria without adding to
				// its ratio.
				stateKeeper.registerAsCandidate(iPropertyState, new ItemBeanState(new ItemBean("Dummy","Dummy",0)));
	
				// Associate this rule condition's state with all
				// eligible items
				for (ItemBean itemBean : lineItems) {
					if (itemBean.belongsTo(criteria)) {
						ItemBeanState iBeanState = itemStateMap.get(itemBean);
						if (iBeanState == null) {
							iBeanState = new ItemBeanState(itemBean);
							itemStateMap.put(itemBean, iBeanState);
						}
	
						// Set this decomposition as possible path to do the
						// mapping of combination
						if (rule.allowMixNmatch() == true) {
							// Apply mixnmatch
							stateKeeper.registerAsCandidate(iPropertyState, iBeanState);
							// Fractional share: qty 3 against condition qty 2 adds 1.5.
							iPropertyState.incrementCombinationRatio((double) iBeanState.getQty() / iPropertyState.getConditionQty());
						} else if (rule.registerAllItems() == true || iBeanState.getQty() >= iPropertyState.getConditionQty()) {
							// Count only whole multiples of the condition qty
							// per unique item
							stateKeeper.registerAsCandidate(iPropertyState, iBeanState);
							// Only whole multiples count: qty 3 against 2 adds 1. With
							// registerAllItems, a qty-1 item is registered but adds floor(0.5) =
							// 0; without it, items below the condition qty are skipped.
							iPropertyState.incrementCombinationRatio(Math.floor((double) iBeanState.getQty() / iPropertyState.getConditionQty()));
						}
					}
				}
			}
			return stateKeeper;
		} finally {
			cat.endTimer("initializeState");
		}
	}
	
	private double solveAnyItemMatchRule(PromotionRule rule, StateKeeper stateKeeper) {
		cat.beginTimer("solveAnyItemMatchRule");
	
		try {
			double anyItemCombinationRatio = 0.0;
			List<RuleCriteriaState> iPropertyStates = stateKeeper.getItemPropertyStates();
			// Criteria with the smallest condition qty come first, and ties go to the larger total
			// qty, so these criteria claim shared items first.
			Collections.sort(iPropertyStates, ItemComboCount.propertyConditionQtyAscFuntion);
			Iterator<RuleCriteriaState> iPropertyIter = iPropertyStates.iterator();
	
			// Iterate over each property
			while (iPropertyIter.hasNext()) {
				RuleCriteriaState itemPropertyState = iPropertyIter.next();
				double iPropertyCombinationRatio = 0.0;
				
				Iterator<ItemBeanState> iBeanIter = itemPropertyState.iterator();
				// Iterate over each item
				while (iBeanIter.hasNext()) {
					ItemBeanState iBeanState = iBeanIter.next();
					// An item not yet claimed by any criteria is claimed here, and its share
					// counts toward this criteria.
					if (iBeanState.isMarkedOn() == false) {
						iBeanState.markOn(itemPropertyState);
						if (rule.allowMixNmatch() == true) {
							iPropertyCombinationRatio += (double) iBeanState.getQty() / itemPropertyState.getConditionQty();
						} else {
							iPropertyCombinationRatio += Math.floor((double) iBeanState.getQty() / itemPropertyState.getConditionQty());
						}
					} else {
						// The item was already claimed by an earlier criteria, so its share is
						// taken back out of this criteria's stored ratio and it is dropped as a
						// candidate here.
						if (rule.allowMixNmatch() == true) {
							itemPropertyState.incrementCombinationRatio(-1.0 * ((double) iBeanState.getQty() / itemPropertyState.getConditionQty()));
						} else {
							itemPropertyState.incrementCombinationRatio(-1.0 * Math.floor((double) iBeanState.getQty() / itemPropertyState.getConditionQty()));
						}
						iBeanIter.remove();
						itemPropertyState.removeCandidate(iBeanState);
					}
				}
				// Each criteria adds whole combinations only: items of qty 3 and 2 against
				// condition qty 2 under mix-and-match give 2.5, which adds 2.
				anyItemCombinationRatio += Math.floor(iPropertyCombinationRatio);
			}
			return anyItemCombinationRatio;
		} finally {
			cat.endTimer("solveAnyItemMatchRule");
		}
	}
	
	private double solveAllItemMatchRule(PromotionRule rule, StateKeeper stateKeeper) {
		cat.beginTimer("solveAllItemMatchRule");
		try {
			establishAllItemMatchCombinationRatio(rule, stateKeeper);
			// Starts at Double.MAX_VALUE so the first criteria sets the minimum; with no criteria,
			// that value is returned.
			double allItemCombinationRatio = Double.MAX_VALUE;
	
			// Iterate over each property
			List<RuleCriteriaState> iPropertyStates = stateKeeper.getItemPropertyStates();
			Iterator<RuleCriteriaState> iPropertyIter = iPropertyStates.iterator();
			while (iPropertyIter.hasNext()) {
				RuleCriteriaState iPropertyState = iPropertyIter.next();
				// The scarcest criteria limits the count: floored ratios of 2 and 1 give 1.
				allItemCombinationRatio = Math.min(allItemCombinationRatio, Math.floor(iPropertyState.getCombinationRatio()));
			}
			return allItemCombinationRatio;
		} finally {
			cat.endTimer("solveAllItemMatchRule");
		}
	}

	private void establishAllItemMatchCombinationRatio(PromotionRule rule, StateKeeper stateKeeper) {
		cat.beginTimer("establishAllItemMatchCombinationRatio");
		try {
			List<ItemBeanState> iBeanStates = stateKeeper.getItemBeanStates();
			// Items with fewer possible criteria go first, and within a tie the larger qty goes
			// first.
			Collections.sort(iBeanStates, ItemComboCount.itemBeanStateQtyDescFuntion);
			Iterator<ItemBeanState> iBeanIter = iBeanStates.iterator();
	
			List<ItemBeanState> multiCriteriaItems = new ArrayList<ItemBeanState>();
			Map<ItemBeanState, List<RuleCriteriaState>> removedCriteriasForItems = new HashMap<ItemBeanState, List<RuleCriteriaState>>();
	
			// The first pass records every item with several criteria and every removal, so the
			// retry below can use both.
			boolean isGoodSolution = fillCriteriaBuckets(rule.allowMixNmatch(), iBeanIter, multiCriteriaItems, removedCriteriasForItems);
			
			// If the solution is bad AND there are items with ambiguous criteria
			// assignment, try another assignment order
			if (isGoodSolution == false && multiCriteriaItems.size() > 0) {
				if(cat.isDebugEnabled()) {
					cat.debug("Regular Solution is bad. Trying alternate. multiCriteriaItems.size()" + ": " + multiCriteriaItems.size());
				}
				// Restores every ratio and candidate that the first pass removed before
				// reassigning.
				reverseRemovalOfCriteria(rule.allowMixNmatch(), removedCriteriasForItems);
				// Retry with the ambiguous items sorted by criteria count, then Qty ASC
				Collections.sort(multiCriteriaItems, ItemComboCount.itemQtyAscFuntion);
				// The retry revisits only the ambiguous items, fewest criteria first and then
				// smallest qty first. It passes null so they are not collected again.
				isGoodSolution = fillCriteriaBuckets(rule.allowMixNmatch(), multiCriteriaItems.iterator(), null, removedCriteriasForItems);
			}
		} finally {
			cat.endTimer("establishAllItemMatchCombinationRatio");
		}
	}
	
	private boolean fillCriteriaBuckets(boolean allowMixNMatch, Iterator<ItemBeanState> iBeanIter, List<ItemBeanState> multiCriteriaItems, Map<ItemBeanState, List<RuleCriteriaState>> removedCriteriasForItems) {
		// Iterate over each item
		boolean isGoodSolution = true;
		double combinationRatio = Double.MAX_VALUE;
		while (iBeanIter.hasNext()) {
			ItemBeanState iBeanState = iBeanIter.next();
			
			// Collection happens before the good-solution check, so ambiguous items that come
			// after a failure are still gathered for the retry.
			if (multiCriteriaItems != null && iBeanState.getPossibleCriteriaCount() > 1) {
				multiCriteriaItems.add(iBeanState);
			}

			if (isGoodSolution) {
				// Criteria are ordered by what each would have left without this item, lowest
				// first; the item stays with the first criteria and is removed from all the
				// others.
				Iterator<RuleCriteriaState> iCriteriaIter = iBeanState.iterator(new PropertyCombinationRatioAscFuntion(iBeanState));
				boolean isFirst = true;

				// Iterate over each property
				while (iCriteriaIter.hasNext()) {
					RuleCriteriaState iCriteriaState = iCriteriaIter.next();
					
					if (isFirst == true) {
						isFirst = false;
					} else {
						combinationRatio = registerRemovalOfCriteria(allowMixNMatch, iBeanState, iCriteriaState, removedCriteriasForItems);
						// A removal that leaves a criteria below one whole combination marks the
						// pass as bad. Later items are still iterated but are no longer
						// reassigned.
						if (combinationRatio < 1.0) {
							isGoodSolution = false;
							break;
						}
					}
				}
			}
		}
		return isGoodSolution; 
	}
	
	/**
	 * Undoes registerRemovalOfCriteria for every recorded pair. It adds back the item's share,
	 * floored unless mix-and-match, and registers the item again as a candidate.
	 */
	public void reverseRemovalOfCriteria(boolean allowMixNMatch, Map<ItemBeanState, List<RuleCriteriaState>> removedCriteriasForItems) {
		for(ItemBeanState iBeanState : removedCriteriasForItems.keySet()) {
			for(RuleCriteriaState iCriteriaState : removedCriteriasForItems.get(iBeanState)) {
				if (allowMixNMatch == true) {
					iCriteriaState.incrementCombinationRatio(1.0 * ((double) iBeanState.getQty() / iCriteriaState.getConditionQty()));
				} else {
					iCriteriaState.incrementCombinationRatio(1.0 * Math.floor((double) iBeanState.getQty() / iCriteriaState.getConditionQty()));
				}
				iCriteriaState.registerAsCandidate(iBeanState);
			}
		}
	}
	
	/**
	 * Subtracts the item's share from the criteria, drops the item as a candidate and records the
	 * pair for reverseRemovalOfCriteria. It returns what incrementCombinationRatio yields, for the
	 * caller's below-1.0 test.
	 */
	private double registerRemovalOfCriteria(boolean allowMixNMatch, ItemBeanState iBeanState, RuleCriteriaState iCriteriaState, Map<ItemBeanState, List<RuleCriteriaState>> removedCriteriasForItems) {
		double combinationRatio = Double.MAX_VALUE;
		if (allowMixNMatch == true) {
			combinationRatio = iCriteriaState.incrementCombinationRatio(-1.0 * ((double) iBeanState.getQty()/ iCriteriaState.getConditionQty()));
		} else {
			combinationRatio = iCriteriaState.incrementCombinationRatio(-1.0 * Math.floor((double) iBeanState.getQty() / iCriteriaState.getConditionQty()));
		}
		iCriteriaState.removeCandidate(iBeanState);
		List<RuleCriteriaState> ruleCriteriaList = removedCriteriasForItems.get(iBeanState);
		if(ruleCriteriaList == null) { ruleCriteriaList = new ArrayList<RuleCriteriaState>(); removedCriteriasForItems.put(iBeanState, ruleCriteriaList);}
		ruleCriteriaList.add(iCriteriaState);
		return combinationRatio;
	}

	/**
	 * Orders by possible criteria count ascending, then by qty ascending.
	 */
	private static Comparator<ItemBeanState> itemQtyAscFuntion = new Comparator<ItemBeanState>() {
		@Override
		public int compare(ItemBeanState o1, ItemBeanState o2) {
			if(o1.getPossibleCriteriaCount() < o2.getPossibleCriteriaCount()) {
				return -1;
			} else if(o1.getPossibleCriteriaCount() > o2.getPossibleCriteriaCount()) {
				return 1;
			} else if(o1.getQty() < o2.getQty()) {
				return -1;
			} else if (o1.getQty() > o2.getQty()) {
				return 1;
			} else {
				return 0;
			}
		}
	};
	
	/**
	 * Orders by possible criteria count ascending, then by qty descending.
	 */
	private static Comparator<ItemBeanState> itemBeanStateQtyDescFuntion = new Comparator<ItemBeanState>() {
		@Override
		public int compare(ItemBeanState o1, ItemBeanState o2) {
			if(o1.getPossibleCriteriaCount() < o2.getPossibleCriteriaCount()) {
				return -1;
			} else if(o1.getPossibleCriteriaCount() > o2.getPossibleCriteriaCount()) {
				return 1;
			} else if(o1.getQty() < o2.getQty()) {
				return 1;
			} else if (o1.getQty() > o2.getQty()) {
				return -1;
			} else {
				return 0;
			}
		}
	};
	
	/**
	 * Orders by qty descending; equal quantities compare as 0.
	 */
	private static Comparator<ItemBean> itemQtyDescFuntion = new Comparator<ItemBean>() {
		@Override
		public int compare(ItemBean o1, ItemBean o2) {
			if(o1.getQty() < o2.getQty()) {
				return 1;
			} else if(o1.getQty() > o2.getQty()) {
				return -1;
			} else {
				return 0;
			}
		}
	};
	
	/**
	 * Compares criteria by ratio minus this item's unfloored share, even for whole-multiple rules.
	 * Example: item qty 4 in A (condition 2, ratio 3) and B (condition 4, ratio 1.5) gives A 1 and
	 * B 0.5, so B comes first and keeps the item.
	 */
	private static class PropertyCombinationRatioAscFuntion implements Comparator<RuleCriteriaState> {
		private ItemBeanState iBeanState;
		
		public PropertyCombinationRatioAscFuntion(ItemBeanState iBeanState) {
			this.iBeanState = iBeanState;
		}

		@Override
		public int compare(RuleCriteriaState o1, RuleCriteriaState o2) {
			double r1 = o1.getCombinationRatio() - (double) iBeanState.getQty() / o1.getConditionQty();
			double r2 = o2.getCombinationRatio() - (double) iBeanState.getQty() / o2.getConditionQty(); 

			if(r1 < r2) {
				return -1;
			} else if (r1 > r2) {
				return 1;
			} else {
				return 0;
			}
		}
	};
	
	/**
	 * Orders by condition qty ascending; equal condition quantities are ordered by total qty
	 * descending.
	 */
	private static Comparator<RuleCriteriaState> propertyConditionQtyAscFuntion = new Comparator<RuleCriteriaState>() {
		@Override
		public int compare(RuleCriteriaState o1, RuleCriteriaState o2) {
			double r1 = o1.getConditionQty(); 
			double r2 = o2.getConditionQty();
			if(r1 < r2) {
				return -1;
			} else if (r1 > r2) {
				return 1;
			} else {
				double i1 = o1.getTotalQty();
				double i2 = o2.getTotalQty();
				if(i1 > i2) {
					return -1;
				} else if(i1 < i2) {
					return 1;
				} else {
					return 0;
				}
			}
		}
	};
	
	private static final YFCLogCategory cat = YFCLogCategory.instance(ItemComboCount.class);
}
