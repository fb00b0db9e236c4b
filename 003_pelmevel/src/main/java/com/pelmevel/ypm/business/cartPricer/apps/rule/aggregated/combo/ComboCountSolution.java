/*
 * Carries the result of ItemComboCount.solve: the combination count and the per-criteria states
 * holding the items left with each criteria. toString formats both as text, and getConditionQty
 * looks up the condition qty for one item.
 */
package com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the final output of the ItemComboCount invocation Can return the
 * determined combination count and corresponding item combination for an item
 * objects
 * 
 */
public class ComboCountSolution {
	
	private double combinationCount = 0.0;
	private List<RuleCriteriaState> criteriaList = new ArrayList<RuleCriteriaState>();

	public double getCombinationCount() {
		return combinationCount;
	}

	public void setCombinationCount(double combinationCount) {
		this.combinationCount = combinationCount;
	}

	public List<RuleCriteriaState> getCriteriaList() {
		return criteriaList;
	}

	public void setCriteriaList(List<RuleCriteriaState> criteriaList) {
		this.criteriaList = criteriaList;
	}

	@Override
	public String toString() {
		int count = 1;
		String value = "Combination Count is:" + this.getCombinationCount() + " || Distribution is below ";
		// Criteria are numbered from 1 in list order; each line shows its condition qty, then
		// every item ID and qty its iterator yields.
		for (RuleCriteriaState iPropState : this.getCriteriaList()) {
			value += "\n Criteria " + count++ + " " + iPropState.getConditionQty() + "\n";
			Iterator<ItemBeanState> itemStateIter = iPropState.iterator();
			while (itemStateIter.hasNext()) {
				ItemBeanState ItemState = itemStateIter.next();
				value += ItemState.getItemId() + " | " + ItemState.getQty() + " || ";
			}
		}
		return value;
	}
	
	public double getConditionQty(String sItemID, String sUOM) {
		// The -1 qty plays no part in ItemBeanState.equals or hashCode, which use only the item ID
		// and UOM key.
		ItemBeanState ibs = new ItemBeanState(new ItemBean(sItemID, sUOM, -1));
		for (RuleCriteriaState iPropState : this.getCriteriaList()) {
			if(iPropState.containsItemBeanState(ibs)) {
				return iPropState.getConditionQty();
			}
		}
		// Reached when no criteria in the list holds the item; otherwise the first match in list
		// order wins.
		return 0.0;
	}
}
