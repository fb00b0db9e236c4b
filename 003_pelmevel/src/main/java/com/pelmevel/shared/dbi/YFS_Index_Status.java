package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Index_StatusBase;

/**
 * <br>
 * Table Name : YFS_INDEX_STATUS
 **/
public abstract class YFS_Index_Status extends YFS_Index_StatusBase
{
	/**
	 * Indexing and search are reported separately, so one can work while the other does not.
	 */
	public abstract boolean isIndexWorking();
	public abstract boolean isSearchWorking();
	
} //End of YFS_Index_Status class
