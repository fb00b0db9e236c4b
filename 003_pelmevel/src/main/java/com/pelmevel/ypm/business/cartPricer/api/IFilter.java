package com.pelmevel.ypm.business.cartPricer.api;

import com.pelmevel.shared.ypm.struct.ItemUOMStruct;

import java.util.Set;

/**
 * description A filter is a pictoral representation of a set
 */
public interface IFilter {

	/*****************************************************************
	 * filters out the objects from the set of filtered objects. Update the
	 * collection by notifying the collection
	 *****************************************************************/
	public void filter(Set<ItemUOMStruct> subSet);
}
