package com.pelmevel.ypm.business.cartPricer.api;

import com.pelmevel.shared.ypm.struct.ItemUOMStruct;

import java.util.Set;

/**
 * Unlike IFilter, takes no input set and returns the items that remain after filtering.
 */
public interface ISubFilter {
	/**************************************************************************
	 * Filter action.. This will be filtering some of the lines out and the set
	 *************************************************************************/
	public Set<ItemUOMStruct> filter();
}
