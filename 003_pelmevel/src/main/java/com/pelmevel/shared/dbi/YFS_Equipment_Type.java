package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Equipment_TypeBase;

/**
 * <br>
 * Table Name : YFS_EQUIPMENT_TYPE
 **/
 public abstract class YFS_Equipment_Type extends YFS_Equipment_TypeBase
{
	
} //End of YFS_Equipment_Type class
