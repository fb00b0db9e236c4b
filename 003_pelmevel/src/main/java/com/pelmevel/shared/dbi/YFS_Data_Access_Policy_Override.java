package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Data_Access_Policy_OverrideBase;

/**
 * <br>
 * Table Name : YFS_DATA_ACCESS_POLICY_OVERRIDE
 **/
 public abstract class YFS_Data_Access_Policy_Override extends YFS_Data_Access_Policy_OverrideBase
{
	
} //End of YFS_Data_Access_Policy_Override class
