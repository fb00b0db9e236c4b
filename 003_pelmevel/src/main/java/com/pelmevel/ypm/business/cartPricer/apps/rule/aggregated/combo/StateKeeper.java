/*
 * Registers a two-way link between a criterion state and an item state, and records each distinct
 * state of both kinds in order of first registration.
 */
package com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class StateKeeper{
	private HashSet<RuleCriteriaState> iPropertySet = new HashSet<RuleCriteriaState>();
	private ArrayList<RuleCriteriaState> iPropertyStates = new ArrayList<RuleCriteriaState>();
	private HashSet<ItemBeanState> iBeanSet = new HashSet<ItemBeanState>();
	private ArrayList<ItemBeanState> iBeanStates = new ArrayList<ItemBeanState>();
	/**
	 * The sets only keep duplicates out of the keeper's lists. Registering the same pair twice
	 * still adds the item to the criterion's candidates twice and counts its quantity twice.
	 */
	public void registerAsCandidate(RuleCriteriaState iPropertyState,	ItemBeanState iBeanState) {
		iPropertyState.registerAsCandidate(iBeanState);
		iBeanState.registerAsCandidate(iPropertyState);
		if(!iPropertySet.contains(iPropertyState)) {
			iPropertySet.add(iPropertyState);
			iPropertyStates.add(iPropertyState);
		}
		if(!iBeanSet.contains(iBeanState)) {
			iBeanSet.add(iBeanState);
			iBeanStates.add(iBeanState);
		}
	}
	public List<RuleCriteriaState> getItemPropertyStates() {
		return this.iPropertyStates;
	}
	public List<ItemBeanState> getItemBeanStates() {
		return this.iBeanStates;
	}
}
