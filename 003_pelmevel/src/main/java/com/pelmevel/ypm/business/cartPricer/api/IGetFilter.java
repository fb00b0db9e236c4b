package com.pelmevel.ypm.business.cartPricer.api;

import com.pelmevel.shared.ypm.struct.ItemUOMStruct;

import java.util.Set;

/**
 * Filter that, beyond narrowing a set, reports which items it actually allows.
 */
public interface IGetFilter extends IFilter {
	/**************************************************************************
	 * Get the filtered items, i.e. items that are actually allowed by the
	 * filter. Calling with current set of items The items are sent so that the
	 * filter can chooose to update its state on these items
	 **************************************************************************/
	public Set<ItemUOMStruct> getFilteredItems(Set<ItemUOMStruct> selectedItems);
}
