package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Entity_Attribute_DomainBase;

/**
 * <br>
 * Table Name : YFS_ENTITY_ATTRIBUTE_DOMAIN
 **/
 public abstract class YFS_Entity_Attribute_Domain extends YFS_Entity_Attribute_DomainBase
{
	
} //End of YFS_Entity_Attribute_Domain class
