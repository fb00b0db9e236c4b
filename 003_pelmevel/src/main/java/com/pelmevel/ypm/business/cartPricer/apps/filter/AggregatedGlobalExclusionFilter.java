/*
 * Gathers the items named by a list of global exclusion filters, records them in the shared
 * pricing state as trigger or target exclusions, and then removes them from the input set. Each
 * filter is called with a new empty set, so what it returns does not depend on the input set's
 * contents. With the association flag the results are intersected, and any null or empty result
 * yields nothing. Without it, their non-empty results are unioned.
 */
package com.pelmevel.ypm.business.cartPricer.apps.filter;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ypm.business.cartPricer.api.IFilter;
import com.pelmevel.ypm.business.cartPricer.api.IGetFilter;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AggregatedGlobalExclusionFilter extends BaseFilter implements IFilter {

	private static final YFCLogCategory _cat = YFCLogCategory.instance(AggregatedGlobalExclusionFilter.class);
	boolean bAssociationFlag = false;
	List<IGetFilter> globalFiltersList = new ArrayList<IGetFilter>();
	boolean bTriggerExclusion = false;
	
	public AggregatedGlobalExclusionFilter(boolean associationFlag, boolean triggerExclusion, YPM_Pricing_Rule dbRule, IPricingState state){
		super(dbRule, state);
		bAssociationFlag = associationFlag;
		bTriggerExclusion = triggerExclusion;
	}

	public void addFilter(IGetFilter globalFilter) {
		globalFiltersList.add(globalFilter);
	}

	@Override
	public void filter(Set<ItemUOMStruct> inputFilteredItemList){
		
		Set<ItemUOMStruct> oFilteredItemList = new HashSet<ItemUOMStruct>();
		
		if(bAssociationFlag) {
			Set<ItemUOMStruct> oCommonItemList = null;
			for (IGetFilter ofilter : globalFiltersList) {
				Set<ItemUOMStruct> filteredItemList = ofilter.getFilteredItems(new HashSet<ItemUOMStruct>());
				if( (filteredItemList == null) || (filteredItemList != null && filteredItemList.size()==0) ){
					oCommonItemList = null;
					break;
				}
				if(oCommonItemList == null){
					oCommonItemList = new HashSet<ItemUOMStruct>(filteredItemList); //copied since the returned set may not support retainAll
				}else if(oCommonItemList.size()>0 ){
					oCommonItemList.retainAll(filteredItemList);
				}
			}
			if(oCommonItemList != null)
				oFilteredItemList.addAll(oCommonItemList);
		}else{	
			// In the union case, filters returning {A} and {B} give {A,B} to exclude.
			for (IGetFilter ofilter : globalFiltersList) {				
				Set<ItemUOMStruct> filteredItemList = ofilter.getFilteredItems(new HashSet<ItemUOMStruct>());
				if(!YFCCommon.isVoid(filteredItemList))
					oFilteredItemList.addAll(filteredItemList);
			}
		}
		// The state and the input set change only when at least one item was collected.
		if(oFilteredItemList.size()>0) {
			if(bTriggerExclusion){
				// The "cart" entry must already hold a mutable set, and items added here
				// accumulate across calls.
				Set<ItemUOMStruct> triggerExcludedItems = (Set<ItemUOMStruct>)m_state.getStateEntry("cart", "GloballyExcludedTrig")
				.getProperty().getValue();
				triggerExcludedItems.addAll(oFilteredItemList);
			}else{
				Set<ItemUOMStruct> targetExcludedItems = (Set<ItemUOMStruct>)m_state.getStateEntry("cart", "GloballyExcludedTar")
				.getProperty().getValue();
				targetExcludedItems.addAll(oFilteredItemList);
			}
			inputFilteredItemList.removeAll(oFilteredItemList);
		}
	}
}
