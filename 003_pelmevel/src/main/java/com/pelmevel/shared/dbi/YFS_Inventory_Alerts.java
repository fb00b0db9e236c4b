/*
 * Adds two abstract accessors to the generated alert base, an available quantity and an available
 * date, and two string keys that name those values.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inventory_AlertsBase;
import com.pelmevel.yfc.date.YDate;

public abstract class YFS_Inventory_Alerts extends YFS_Inventory_AlertsBase {

	/**
	 * Public string keys whose text matches the names of the two abstract getters below.
	 */
	public static final String AVAILABLE_QUANTITY = "AvailableQuantity";
	public static final String AVAILABLE_DATE = "AvailableDate";

	public abstract double getAvailableQuantity() ;


	public abstract YDate getAvailableDate() ;


}
