package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Customer_CurrencyBase;

/**
 * <br>
 * Table Name : YFS_CUSTOMER_CURRENCY
 **/
 public abstract class YFS_Customer_Currency extends YFS_Customer_CurrencyBase
{
	
} //End of YFS_Customer_Currency class
