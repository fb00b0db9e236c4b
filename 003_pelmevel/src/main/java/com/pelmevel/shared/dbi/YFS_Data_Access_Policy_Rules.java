package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Data_Access_Policy_RulesBase;

/**
 * <br>
 * Table Name : YFS_DATA_ACCESS_POLICY_RULES
 **/
 public abstract class YFS_Data_Access_Policy_Rules extends YFS_Data_Access_Policy_RulesBase
{
	
} //End of YFS_Data_Access_Policy_Rules class
