package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Customer_Account_BalanceBase;

/**
 * <br>
 * Table Name : YFS_CUSTOMER_ACCOUNT_BALANCE
 **/
 public abstract class YFS_Customer_Account_Balance extends YFS_Customer_Account_BalanceBase
{
	
} //End of YFS_Customer_Account_Balance class
