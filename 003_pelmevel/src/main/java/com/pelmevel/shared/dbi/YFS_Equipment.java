package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_EquipmentBase;

/**
 * <br>
 * Table Name : YFS_EQUIPMENT
 **/
 public abstract class YFS_Equipment extends YFS_EquipmentBase
{
	
} //End of YFS_Equipment class
