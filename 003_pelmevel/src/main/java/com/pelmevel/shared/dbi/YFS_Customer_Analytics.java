package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Customer_AnalyticsBase;

/**
 * <br>
 * Table Name : YFS_CUSTOMER_ANALYTICS
 **/
 public abstract class YFS_Customer_Analytics extends YFS_Customer_AnalyticsBase
{
	
} //End of YFS_Customer_Analytics class
