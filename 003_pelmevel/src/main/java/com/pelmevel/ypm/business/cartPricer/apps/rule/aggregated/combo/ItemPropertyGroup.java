package com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Represents a group of common properties, whose qty is to be aggregated to
 * check against a suitable aggregated quantity promotion rule
 * 
 */
public class ItemPropertyGroup implements Iterator<ItemProperty>, Iterable<ItemProperty> {

	/**
	 * Returns this so that calls can be chained.
	 */
	public ItemPropertyGroup addItemProperty(ItemProperty iProperty) {
		itemProperties.add(iProperty);
		return this;
	}
	
	/**
	 * Acts as its own iterator, so nested or concurrent loops over one group interfere with each
	 * other; belongsTo's inner loop relies on each group being iterated only once at a time.
	 */
	@Override
	public Iterator<ItemProperty> iterator() {
		iter = itemProperties.iterator();
		return this;
	}

	@Override
	public boolean hasNext() {
		return iter.hasNext();
	}

	@Override
	public ItemProperty next() {
		return iter.next();
	}
	
	@Override
	public void remove() {
		// Removal is not supported
	}
	
	private ArrayList<ItemProperty> itemProperties = new ArrayList<ItemProperty>();
	private Iterator<ItemProperty> iter;
}
