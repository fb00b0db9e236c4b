package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Entity_LockBase;

/**
 * <br>
 * Table Name : YFS_ENTITY_LOCK
 **/
 public abstract class YFS_Entity_Lock extends YFS_Entity_LockBase
{
	
} //End of YFS_Entity_Lock class
