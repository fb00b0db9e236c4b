/*
 * Requires an aggregate status, default bill-to, ship-to and sold-to addresses, and a default
 * payment method, using the same signatures YFS_Customer declares.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Customer_ContactBase;

/**
 * <br>
 * Table Name : YFS_CUSTOMER_CONTACT
 **/
 public abstract class YFS_Customer_Contact extends YFS_Customer_ContactBase
{
	public abstract String getAggStatus();
	public abstract YFS_Person_Info getDefaultBillToAddress();
	public abstract YFS_Person_Info getDefaultShipToAddress();
	public abstract YFS_Person_Info getDefaultSoldToAddress();
	public abstract YFS_Customer_Payment_Method getDefaultPaymentMethod();
	
} //End of YFS_Customer_Contact class
