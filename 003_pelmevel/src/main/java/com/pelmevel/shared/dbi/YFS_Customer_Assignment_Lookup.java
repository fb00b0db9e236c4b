package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Customer_Assignment_LookupBase;

/**
 * <br>
 * Table Name : YFS_CUSTOMER_ASSIGNMENT_LOOKUP
 **/
 public abstract class YFS_Customer_Assignment_Lookup extends YFS_Customer_Assignment_LookupBase
{
	
} //End of YFS_Customer_Assignment_Lookup class
