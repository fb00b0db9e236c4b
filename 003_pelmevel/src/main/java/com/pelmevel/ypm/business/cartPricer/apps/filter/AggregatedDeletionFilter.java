/*
 * Removes from the caller's set the items picked out by a list of exclusion filters, which are
 * added through addFilter before filter runs. With the association flag, each filter is asked for
 * items from its own copy of the current set and the results are intersected, so filters returning
 * {A,B} and {B,C} remove only B. Without it, each filter acts on the set directly, one after
 * another.
 */
package com.pelmevel.ypm.business.cartPricer.apps.filter;

import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ypm.business.cartPricer.api.IFilter;
import com.pelmevel.ypm.business.cartPricer.api.IGetFilter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AggregatedDeletionFilter extends BaseFilter implements IFilter  {

	private static final YFCLogCategory _cat = YFCLogCategory.instance(AggregatedDeletionFilter.class);
	boolean bAssociationFlag = false;
	List<IGetFilter> exclusionFiltersList = new ArrayList<IGetFilter>();
	
	public AggregatedDeletionFilter(boolean associationFlag){
		bAssociationFlag = associationFlag;
	}

	public void addFilter(IGetFilter exclusionFilter) {
		exclusionFiltersList.add(exclusionFilter);
	}

	@Override
	public void filter(Set<ItemUOMStruct> oFilteredItemList )	{

		Set<ItemUOMStruct> oCommonItemList = null;

		if(bAssociationFlag) {
			for (IGetFilter ofilter : exclusionFiltersList) {
				// Each filter starts from a fresh copy of the whole current set, not from another
				// filter's result.
				Set<ItemUOMStruct> filteredItemList = new HashSet<ItemUOMStruct>(oFilteredItemList);
				filteredItemList = ofilter.getFilteredItems(filteredItemList);
				// An empty result stops the loop and empties the intersection, so nothing is
				// removed.
				if(filteredItemList != null && filteredItemList.size()==0) {
					oCommonItemList = null;
					break;
				}
				if(oCommonItemList == null){
					oCommonItemList = filteredItemList;
				}else if(oCommonItemList.size()>0 && filteredItemList != null){
					oCommonItemList.retainAll(filteredItemList);
				}
			}
			// Removes only items every exclusion filter matched.
			if(oCommonItemList != null)
				oFilteredItemList.removeAll(oCommonItemList);		
		} else {	
			for (IGetFilter ofilter : exclusionFiltersList) {				
				ofilter.filter(oFilteredItemList);
				// Once the set is empty, later filters have nothing left to exclude, so the loop
				// stops.
				if(oFilteredItemList != null && oFilteredItemList.size()<=0 ){
					break;
				}
			}
		}
	}
}
