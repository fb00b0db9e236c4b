package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Customer_Sch_PreferenceBase;

/**
 * <br>
 * Table Name : YFS_CUSTOMER_SCH_PREFERENCE
 **/
 public abstract class YFS_Customer_Sch_Preference extends YFS_Customer_Sch_PreferenceBase
{
	
} //End of YFS_Customer_Sch_Preference class
