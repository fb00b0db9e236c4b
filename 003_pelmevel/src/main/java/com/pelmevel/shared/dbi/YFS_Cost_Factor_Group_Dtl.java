package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Cost_Factor_Group_DtlBase;

/**
 * <br>
 * Table Name : YFS_COST_FACTOR_GROUP_DTL
 **/
 public abstract class YFS_Cost_Factor_Group_Dtl extends YFS_Cost_Factor_Group_DtlBase
{
	
} //End of YFS_Cost_Factor_Group_Dtl class
