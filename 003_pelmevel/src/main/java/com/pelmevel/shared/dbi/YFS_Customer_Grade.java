package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Customer_GradeBase;

/**
 * <br>
 * Table Name : YFS_CUSTOMER_GRADE
 **/
 public abstract class YFS_Customer_Grade extends YFS_Customer_GradeBase
{
	
} //End of YFS_Customer_Grade class
