/*
 * Tracks, for one criterion and its required condition quantity, the item states registered as
 * candidates, the running sum of their quantities, and an accumulated combination ratio.
 * registerAsCandidate and removeCandidate keep totalQty in step with the list. The object is also
 * its own iterator over the candidates.
 */
package com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo;

import com.pelmevel.ysc.util.YSCDoubleUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class RuleCriteriaState implements Iterable<ItemBeanState>,Iterator<ItemBeanState>{
	private RuleCriteria criteria;
	private double totalQty;
	private double conditionQty;
	private double combinationRatio;
	private ArrayList<ItemBeanState> itemBeanStates = new ArrayList<ItemBeanState>();
	private Iterator<ItemBeanState> iter;
	
	public RuleCriteriaState(RuleCriteria criteria, double conditionQty) {
		this.criteria = criteria;
		this.conditionQty = conditionQty;
	}
	public double getTotalQty() {
		return totalQty;
	}
	public double getConditionQty() {
		return this.conditionQty;
	}
	public void registerAsCandidate(ItemBeanState iBeanState) {
		this.itemBeanStates.add(iBeanState);
		this.totalQty += iBeanState.getQty();
	}
	/**
	 * Each increment is rounded with roundOff to 3 places before it is added, while the stored sum
	 * is rounded to 2 places only when read.
	 */
	public double incrementCombinationRatio(double byRatio) {
		combinationRatio += YSCDoubleUtils.roundOff(byRatio, 3);
		return getCombinationRatio();
	}
	public double getCombinationRatio() {
		return YSCDoubleUtils.roundOff(combinationRatio, 2);
	}
	public Iterator<ItemBeanState> iterator() {
		this.iter = itemBeanStates.iterator();
		return this;
	}
	public boolean hasNext() {
		return this.iter.hasNext();
	}
	public ItemBeanState next() {
		return this.iter.next();
	}
	/**
	 * Removing through the iterator drops the item but leaves totalQty unchanged, unlike
	 * removeCandidate.
	 */
	public void remove() {
		this.iter.remove();
	}
	/**
	 * Subtracts the item's current quantity, so that quantity must not change between registration
	 * and removal, or totalQty drifts.
	 */
	public void removeCandidate(ItemBeanState iBeanState) {
		this.itemBeanStates.remove(iBeanState);
		this.totalQty -= iBeanState.getQty();
	}
	public RuleCriteria getCriteria() {
		return this.criteria;
	}
	public boolean containsItemBeanState(ItemBeanState iBeanState) {
		return itemBeanStates.contains(iBeanState);
	}
	public ArrayList<ItemBeanState> getItemBeanStatesList() {
		return itemBeanStates;
	}
	/**
	 * Keeps only the elements of a copy that are equal to the argument, then returns the first
	 * stored match, or null when none matches. The candidate list itself is not changed.
	 */
	public ItemBeanState getItemBeanState(ItemBeanState iBeanState) {
		ArrayList<ItemBeanState> tempItemBeanStates = new ArrayList<ItemBeanState>(itemBeanStates);
		ArrayList<ItemBeanState>iBeanStateList = new ArrayList<ItemBeanState>(1);
		iBeanStateList.add(iBeanState);
		tempItemBeanStates.retainAll(iBeanStateList );
		if(tempItemBeanStates != null && tempItemBeanStates.size() > 0)
				return tempItemBeanStates.get(0);
		else 
			return null;
	}
}
