/*
 * Adds abstract checks for whether this address is the default bill-to, ship-to or sold-to
 * address, plus a user ID getter.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Customer_Additional_AddressBase;

/**
 * <br>
 * Table Name : YFS_CUSTOMER_ADDITIONAL_ADDRESS
 **/
 public abstract class YFS_Customer_Additional_Address extends YFS_Customer_Additional_AddressBase
{
	public abstract boolean isDefaultBillTo();
	public abstract boolean isDefaultShipTo();
	public abstract boolean isDefaultSoldTo();
	public abstract String getUserID();

} //End of YFS_Customer_Additional_Address class
