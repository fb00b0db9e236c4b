package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Item_Node_Velocity_DumpBase;

/**
 * The class YFS_Item_Node_Velocity_Dump represents record of 
 * YFS_Item_Node_Velocity_Dump table.
 */
public abstract class YFS_Item_Node_Velocity_Dump extends
		YFS_Item_Node_Velocity_DumpBase {

}
