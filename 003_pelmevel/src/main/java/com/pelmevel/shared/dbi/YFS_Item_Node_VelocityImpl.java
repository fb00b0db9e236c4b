package com.pelmevel.shared.dbi;

import com.pelmevel.inv.core.INVItemNodeVelocityCacheImpl;

/**
 * The concrete YFS_Item_Node_Velocity (an item's demand at a node on a day) that
 * YFS_Item_Node_VelocityBase makes for each row.
 */
public class YFS_Item_Node_VelocityImpl extends YFS_Item_Node_Velocity {

	/**
	 * A changed velocity changes its item's peaks, so they are dropped from the cache.
	 */
	public void performPreInsertOrUpdateRoutine() {
		// Runs for inserts as well as updates.
		clearCache();
	}

	/**
	 * Drops the cached velocity peaks of the record's inventory item.
	 */
	public void clearCache() {
		// Keyed by InventoryItemKey alone, so the cached peaks for every node of this item are
		// dropped.
		INVItemNodeVelocityCacheImpl.getInstance().handleCache("INVVelocityPeakCache", "InventoryItemKey",
				getInventory_Item_Key(), null);
	}
}
