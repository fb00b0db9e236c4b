/*
 * Key for the aggregated-quantity map that pairs an item/UOM with an optional index; hashing and
 * equality both go through getKey, so two keys match exactly when their combined key strings
 * match.
 */
package com.pelmevel.ypm.business.pricingMgr.apps.pmComergent.core;

import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.core.YFCObject;

public class AggregatedQuantityMapKey {
	
	private ItemUOMStruct sku_uom = null;
	private Integer  index = null;
	
	public AggregatedQuantityMapKey(ItemUOMStruct sku_uom, Integer index){
		this.sku_uom = sku_uom;
		this.index = index;
	}
	
	public Integer getIndex(){
		return index;
	}
	
	public ItemUOMStruct getSku_Uom(){
		return sku_uom;
	}
	
	public Object getKey(){
		Object sku_uom_key = sku_uom.getKey();
		// A null index adds nothing, so the key for a null index is just the item/UOM key turned
		// into a string.
		String indexKey = (index == null)?"":index.toString(); 
		String ourKey = sku_uom_key + indexKey;
		return ourKey;
	}
	
	@Override
	public int hashCode(){
		return getKey().hashCode();
	}
	
	@Override
	public boolean equals(Object o){
		if (o == null || !(o instanceof AggregatedQuantityMapKey))
			return false;
		else{
			AggregatedQuantityMapKey other = (AggregatedQuantityMapKey)o;
			return YFCObject.equals(this.getKey(),other.getKey());
			
		}
	}

}
