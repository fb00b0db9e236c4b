package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inventory_ActivityBase;

/**
 * <br>
 * Table Name : YFS_INVENTORY_ACTIVITY
 **/
 public abstract class YFS_Inventory_Activity extends YFS_Inventory_ActivityBase
{
	
} //End of YFS_Inventory_Activity class
