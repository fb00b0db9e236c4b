/*
 * Describes a promotion rule as a map from each criteria to its condition qty. It also holds a
 * mix-and-match flag, an item operator and a flag for registering all items, which ItemComboCount
 * reads to choose how ratios are counted and which solve path runs.
 */
package com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Represents a promotion rule which is required to put suitable item objects in
 * proper combination. Each rule-criteria is associated with a condition
 * quantity value. Additionally, 3 attributes specify how a particular expression
 * of that rule is evaluated 
 * 
 */
public class PromotionRule implements Iterable<RuleCriteria>, Iterator<RuleCriteria> {

	public PromotionRule(String ruleId, boolean mixNmatchRule, ITEM_OPERATOR operator, boolean considerAllItems) {
		this.ruleId = ruleId;
		this.mixNmatchRule = mixNmatchRule;
		this.operator = operator;
		// The string is built once and leaves out considerAllItems and all criteria.
		this.toString = ruleId + "|" + mixNmatchRule + "|" + operator.toString();
		this.considerAllItems = considerAllItems;
	}

	public String getRuleId() {
		return ruleId;
	}

	public boolean allowMixNmatch() {
		return mixNmatchRule;
	}

	public boolean allowAnyItemMatch() {
		return operator == ITEM_OPERATOR.ANY_ITEM;
	}

	public boolean requireAllItemsMatch() {
		return operator == ITEM_OPERATOR.ALL_ITEMS;
	}

	public boolean registerAllItems() {
		return considerAllItems;
	}

	public void addCriteria(RuleCriteria criteria, double conditionQty) {
		// Adding the same criteria again replaces its condition qty.
		rules.put(criteria, conditionQty);
	}

	public double getConditionQty(RuleCriteria criteria) {
		// The criteria must have been added first: a missing key unboxes null and throws
		// NullPointerException.
		return rules.get(criteria);
	}

	@Override
	public Iterator<RuleCriteria> iterator() {
		// The rule is its own iterator, so each iterator() call resets one shared cursor. The
		// order follows the HashMap, not the order of insertion.
		iter = rules.keySet().iterator();
		return this;
	}

	@Override
	public boolean hasNext() {
		return iter.hasNext();
	}

	@Override
	public RuleCriteria next() {
		return iter.next();
	}

	@Override
	public void remove() {
	}

	@Override
	public String toString() {
		return this.toString;
	}

	private String ruleId;
	private boolean mixNmatchRule;
	private ITEM_OPERATOR operator;
	private HashMap<RuleCriteria, Double> rules = new HashMap<RuleCriteria, Double>();
	private Iterator<RuleCriteria> iter;
	private String toString;
	private boolean considerAllItems = false;
}
