package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Customer_AssignmentBase;

/**
 * <br>
 * Table Name : YFS_CUSTOMER_ASSIGNMENT
 **/
 public abstract class YFS_Customer_Assignment extends YFS_Customer_AssignmentBase
{
	
} //End of YFS_Customer_Assignment class
