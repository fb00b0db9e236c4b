package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Entity_Custom_AttributeBase;

/**
 * <br>
 * Table Name : YFS_ENTITY_CUSTOM_ATTRIBUTE
 **/
 public abstract class YFS_Entity_Custom_Attribute extends YFS_Entity_Custom_AttributeBase
{
	
} //End of YFS_Entity_Custom_Attribute class
