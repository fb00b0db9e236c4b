package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inv_Node_TypeBase;

/**
 * <br>
 * Table Name : YFS_INV_NODE_TYPE
 **/
 public abstract class YFS_Inv_Node_Type extends YFS_Inv_Node_TypeBase
{
	
} //End of YFS_Inv_Node_Type class
