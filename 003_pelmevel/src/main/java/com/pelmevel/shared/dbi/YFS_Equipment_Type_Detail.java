package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Equipment_Type_DetailBase;

/**
 * <br>
 * Table Name : YFS_EQUIPMENT_TYPE_DETAIL
 **/
 public abstract class YFS_Equipment_Type_Detail extends YFS_Equipment_Type_DetailBase
{
	
} //End of YFS_Equipment_Type_Detail class
