/*
 * Tracks one item's candidacy across rule criteria. registerAsCandidate gives each criteria a
 * keeper that shares this state's single signal, and markOn on a registered criteria bumps that
 * signal so isMarkedOn reports the item as claimed. The object is also its own iterator over the
 * registered criteria, so iterator() or iterator(Comparator) must be called before hasNext or
 * next. Each of those calls resets the one shared cursor.
 */
package com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

public class ItemBeanState implements Iterable<RuleCriteriaState>, Iterator<RuleCriteriaState> {

	public ItemBeanState(ItemBean itemBean) {
		this.itemBean = itemBean;
		key = itemBean.getKey() + "|State";
		signal = new SwitchSignal();
	}

	public String getItemId() {
		return itemBean.getItemId();
	}

	public String getUom() {
		return itemBean.getUom();
	}

	public double getQty() {
		return itemBean.getQty();
	}

	public void registerAsCandidate(RuleCriteriaState iPropertyState) {
		// Registering the same criteria again replaces its keeper with a fresh one whose counter
		// is zero.
		propertyStateKeeper.put(iPropertyState, new ItemPropertyStateKeeper(signal));
	}

	public void markOn(RuleCriteriaState iPropertyState) {
		ItemPropertyStateKeeper state = propertyStateKeeper.get(iPropertyState);
		// A criteria that was never registered is ignored, and the signal stays unchanged.
		if (state != null) {
			state.markOn();
		}
	}

	public boolean isMarkedOn() {
		return signal.value() > 0;
	}

	@Override
	public Iterator<RuleCriteriaState> iterator() {
		iter = propertyStateKeeper.keySet().iterator();
		return this;
	}
	
	public Iterator<RuleCriteriaState> iterator(Comparator<RuleCriteriaState> c) {
		// Sorts a copy of the registered criteria, leaving the map untouched; the order holds for
		// this pass only.
		ArrayList<RuleCriteriaState> list = new ArrayList<RuleCriteriaState>(propertyStateKeeper.keySet());
		Collections.sort(list, c);
		iter = list.iterator();
		return this;
	}

	@Override
	public boolean hasNext() {
		return iter.hasNext();
	}

	@Override
	public RuleCriteriaState next() {
		return iter.next();
	}

	@Override
	public void remove() {
	}
	
	public int getPossibleCriteriaCount() {
		return propertyStateKeeper.keySet().size();
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return key.equals(((ItemBeanState) obj).key);
	}

	@Override
	public String toString() {
		return key;
	}

	private String key;
	private ItemBean itemBean;
	private SwitchSignal signal;
	private HashMap<RuleCriteriaState, ItemPropertyStateKeeper> propertyStateKeeper = new HashMap<RuleCriteriaState, ItemPropertyStateKeeper>();

	private static class ItemPropertyStateKeeper {

		public ItemPropertyStateKeeper(SwitchSignal signal) {
			this.signal = signal;
		}

		public Integer value() {
			// Returns 1 only for the keeper marked on most recently: with keepers X then Y marked,
			// the signal is 2, X's counter is 1 and Y's is 2, so only Y yields 1.
			return ((signal.value() > 0) && (signal.value() == counter)) ? 1 : 0;
		}

		public void markOn() {
			signal.notifyOn();
			counter = signal.value();
		}

		public void markOff() {
			counter--;
		}

		private int counter;
		private SwitchSignal signal;
	}

	private static class SwitchSignal {
		public SwitchSignal() {
	
		}

		public void notifyOn() {
			counter++;
		}

		public int value() {
			return counter;
		}

		private int counter;
	}
	
	private Iterator<RuleCriteriaState> iter;
}
