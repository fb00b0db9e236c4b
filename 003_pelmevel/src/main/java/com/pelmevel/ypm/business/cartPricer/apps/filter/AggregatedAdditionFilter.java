package com.pelmevel.ypm.business.cartPricer.apps.filter;

import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ypm.business.cartPricer.api.IFilter;
import com.pelmevel.ypm.business.cartPricer.api.IGetFilter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A filter is used to narrow down the applicable items for the current action based on contraints set up in the
 * configuration.
 */
public class AggregatedAdditionFilter extends BaseFilter implements IFilter  {

	private static final YFCLogCategory _cat = YFCLogCategory.instance(AggregatedAdditionFilter.class);
	boolean bAssociationFlag = false;
	List<IGetFilter> inclusionFiltersList = new ArrayList<IGetFilter>();
	
	public AggregatedAdditionFilter(boolean associationFlag) {
		bAssociationFlag = associationFlag;
	}

	public void addFilter(IGetFilter inclusionFilter) {
		inclusionFiltersList.add(inclusionFilter);
	}

	/*
	 * This filter will have n number of filters and will be invoked with a set of lines.
	 * If association flag is set, only the items common to all filters are added to the set,
	 * else, each filter is applied to the set in turn.
	 */
	@Override
	public void filter(Set<ItemUOMStruct> oFilteredItemList)
	{
		// With association, only items every filter returns survive; filters are asked for fresh
		// sets, not the input set.
		if(bAssociationFlag) {
			Set<ItemUOMStruct> oCommonItemList = null;
			for (IGetFilter ofilter : inclusionFiltersList) {
				Set<ItemUOMStruct> filteredItemList = ofilter.getFilteredItems(new HashSet<ItemUOMStruct>());
				// One filter returning an empty set empties the intersection, so nothing is added.
				if(filteredItemList != null && filteredItemList.size()==0){
					oCommonItemList = null;
					break;
				}
				if(oCommonItemList == null){
					oCommonItemList = filteredItemList;
				}else if(oCommonItemList.size()>0 && filteredItemList != null){
					// Intersects in place, which changes the set the first filter returned.
					oCommonItemList.retainAll(filteredItemList);
				}
			}
			if(oCommonItemList != null)
				oFilteredItemList.addAll(oCommonItemList);
		}else{	
			// Without association, each filter works on the shared set in turn, so order can
			// matter.
			for (IGetFilter ofilter : inclusionFiltersList) {
				ofilter.filter(oFilteredItemList);
			}
		}
	}
}
