package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.date.YDate;

/**
 * The concrete inventory alert that YFS_Inventory_AlertsBase makes for each row: what is
 * available is what is available on hand.
 */
public class YFS_Inventory_AlertsImpl extends YFS_Inventory_Alerts {

	/**
	 * Both answers come from the on-hand columns alone, with no other quantity added.
	 */
	public double getAvailableQuantity() {
		return getOnhand_Available_Quantity();
	}

	public YDate getAvailableDate() {
		return getOnhand_Available_Date();
	}
}
