package com.pelmevel.inv.customdb;

import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.inv.INVFactory;

/**
 * A row of YFS_INVENTORY_ITEM: an item, unit of measure and product class in an inventory
 * organization.
 */
public class YFS_Inventory_ItemImpl extends YFS_Inventory_Item
{
	/**
	 * Starts false and is changed only through the setter.
	 */
	private boolean bAlertRaised = false;

	public boolean isAlertRaised() {
		return bAlertRaised;
	}

	public void setIsAlertRaised(boolean alertRaised) {
		bAlertRaised = alertRaised;
	}

	/**
	 * The identifier inventory alerts are raised under for this item.
	 */
	public String getItemIdentifier() {
		// The identifier is built from organization, item, product class and unit of measure,
		// passed in that order.
		return INVFactory.getInstance().getInventoryAlertItemIdentifier(getOrganization_Code(), getItem_Id(),
				getProduct_Class(), getUom());
	}
}
