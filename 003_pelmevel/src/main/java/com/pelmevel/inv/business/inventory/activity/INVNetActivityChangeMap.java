/*
 * Accumulates net quantity changes per inventory item key and node key. On persistAndClear it
 * inserts one inventory activity for each item and node whose net total is not zero, then removes
 * that item from the map. Because put adds to a running total, offsetting changes cancel out and
 * create no activity.
 */
package com.pelmevel.inv.business.inventory.activity;

import com.pelmevel.inv.business.inventory.YFSInventoryUpdateImpl;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/*
 * Class to hold the nodes and related activity to be persisted during Commit.
 */
public class INVNetActivityChangeMap extends ConcurrentHashMap<String, ConcurrentHashMap<String, Double>> {
	
	
	private static YFCLogCategory cat = YFCLogCategory.instance(INVNetActivityChangeMap.class);
	
	private static final long serialVersionUID = 1L;

	/*
	 * Accumulate the quantity change for the given item and node
	 */
	public void put(String invItemKey, String nodeKey, Double qty) {
		cat.beginTimer("put");
		cat.debug("put Item: "+invItemKey+" shipNode: "+ nodeKey + " qty: "+ qty);
		
		// ConcurrentHashMap rejects null keys, so a missing node is stored under this marker and
		// turned back into null before the activity is inserted.
		if(nodeKey==null)
			nodeKey = "{null}";
		
		ConcurrentHashMap<String, Double> updateMap = null;
		if (this.containsKey(invItemKey)) {
			updateMap = this.get(invItemKey);
		}
		
		if (updateMap == null)
			updateMap =  new ConcurrentHashMap<String, Double>(); 
		
		// For example, puts of 5.0 and then -5.0 for one item and node leave 0.0, which
		// persistAndClear skips.
		Double updateQty = 0.0;
		if (updateMap.containsKey(nodeKey)) {
			updateQty = updateMap.get(nodeKey);
		}
		
		updateMap.put(nodeKey, updateQty + qty);	
		
		// Needed to register a newly created inner map; for an existing one it stores the same map
		// again.
		super.put(invItemKey, updateMap);	
		cat.endTimer("put");
	}
	
	/*
	 * Persist node activity to DB and clear the Map 
	 */
	public void persistAndClear(YFSContext oCtx) {
		
		cat.beginTimer("commitAndClear");
		
		YFSInventoryUpdateImpl inventory= YFSInventoryUpdateImpl.getInstance();
		
		Iterator<String> keys = ((AbstractMap<String, ConcurrentHashMap<String, Double>>) this).keySet().iterator();
		while(keys.hasNext()){
			String itemKey = keys.next();
			ConcurrentHashMap<String, Double> oMap = this.get(itemKey);
			
			Iterator<String> innerKeys =  ((AbstractMap<String, Double>) oMap).keySet().iterator();
			String shipNodeKey = null;
			while (innerKeys.hasNext()) {
				shipNodeKey = innerKeys.next();
				
				//Avoid creating an activity record for a net change of '0' quantity for a node.
				if(!YFCDoubleUtils.equals(oMap.get(shipNodeKey), 0.0D)) {
					cat.debug("Create activity for : "+itemKey + "/" + (shipNodeKey.equals("{null}") ? "empty":shipNodeKey) + " " + oMap.get(shipNodeKey));
					
					if(shipNodeKey.equals("{null}"))
						shipNodeKey=null;
	
					inventory.insertInventoryActivity(oCtx, itemKey, shipNodeKey);					
				}
			}
			// Removing entries while iterating over the keys is allowed because ConcurrentHashMap
			// iterators are weakly consistent.
			oMap.clear();
			this.remove(itemKey);
		}
		cat.endTimer("commitAndClear");
	}

}
