package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Equipment_DetailBase;

/**
 * <br>
 * Table Name : YFS_EQUIPMENT_DETAIL
 **/
 public abstract class YFS_Equipment_Detail extends YFS_Equipment_DetailBase
{
	
} //End of YFS_Equipment_Detail class
