package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_IBA_TriggerBase;

/**
 * <br>
 * Table Name : YFS_IBA_TRIGGER
 **/
 public abstract class YFS_IBA_Trigger extends YFS_IBA_TriggerBase
{
	
} //End of YFS_IBA_Trigger class
