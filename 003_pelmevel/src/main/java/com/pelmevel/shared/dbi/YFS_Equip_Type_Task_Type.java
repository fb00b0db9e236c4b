package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Equip_Type_Task_TypeBase;

/**
 * <br>
 * Table Name : YFS_EQUIP_TYPE_TASK_TYPE
 **/
 public abstract class YFS_Equip_Type_Task_Type extends YFS_Equip_Type_Task_TypeBase
{
	
} //End of YFS_Equip_Type_Task_Type class
