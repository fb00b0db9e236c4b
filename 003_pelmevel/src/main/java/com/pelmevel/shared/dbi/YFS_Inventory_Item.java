/*
 * Extends the generated inventory item base with an abstract alert-raised flag and an item
 * identifier, and redeclares the lock list accessor.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemBase;

import java.util.List;

public abstract class YFS_Inventory_Item extends YFS_Inventory_ItemBase {


	public abstract boolean isAlertRaised();

	public abstract void setIsAlertRaised(boolean alertRaised);

	/**
	 * Passes straight through to the base class and returns its list unchanged.
	 */
	public List getInventoryItemLockList() {
		return super.getInventoryItemLockList();
    }

	public abstract String getItemIdentifier();

}
