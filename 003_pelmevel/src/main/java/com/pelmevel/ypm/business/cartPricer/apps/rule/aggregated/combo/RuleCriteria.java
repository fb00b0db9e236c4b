/*
 * Holds a rule's criteria as a list of property groups, each built from one list of properties,
 * and acts as its own iterator over those groups.
 */
package com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RuleCriteria implements Iterator <ItemPropertyGroup>, Iterable< ItemPropertyGroup>{
    private ArrayList<ItemPropertyGroup> ruleGroup = new ArrayList <ItemPropertyGroup>();
    private Iterator<ItemPropertyGroup> iter;
	public RuleCriteria addCriteriaGroup(List<ItemProperty> iProperties) {
		ItemPropertyGroup iPropertyGroup = new ItemPropertyGroup();
		for(ItemProperty itemProperty : iProperties) {
			iPropertyGroup.addItemProperty(itemProperty);
		}
		this.ruleGroup.add(iPropertyGroup);
		return this;
	}
	/**
	 * Resets the one shared cursor and returns this, so starting a new loop restarts any loop
	 * already in progress. Calling hasNext or next before the first iterator() call finds a null
	 * cursor.
	 */
	public Iterator<ItemPropertyGroup> iterator() {
		iter = ruleGroup.iterator();
		return this;
	}
	public boolean hasNext() {
		return iter.hasNext();
	}
	public ItemPropertyGroup next() {
		return iter.next();		
	}
	public void remove() { }

}
