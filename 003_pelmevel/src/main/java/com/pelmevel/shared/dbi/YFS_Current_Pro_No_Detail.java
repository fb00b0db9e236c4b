package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Current_Pro_No_DetailBase;

/**
 * <br>
 * Table Name : YFS_CURRENT_PRO_NO_DETAIL
 **/
public abstract class YFS_Current_Pro_No_Detail extends YFS_Current_Pro_No_DetailBase
{
	
} //End of YFS_Current_Pro_No_Detail class
