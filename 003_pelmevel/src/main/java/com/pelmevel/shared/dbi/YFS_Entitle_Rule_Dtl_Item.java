package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Entitle_Rule_Dtl_ItemBase;

/**
 * <br>
 * Table Name : YFS_ENTITLE_RULE_DTL_ITEM
 **/
 public abstract class YFS_Entitle_Rule_Dtl_Item extends YFS_Entitle_Rule_Dtl_ItemBase
{
	
} //End of YFS_Entitle_Rule_Dtl_Item class
