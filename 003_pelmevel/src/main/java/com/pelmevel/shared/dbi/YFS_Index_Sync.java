package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Index_SyncBase;

/**
 * <br>
 * Table Name : YFS_INDEX_SYNC
 **/
 public abstract class YFS_Index_Sync extends YFS_Index_SyncBase
{
	/**
	 * Separate set and clear calls for the sync state, which isInSync reads back.
	 */
	public abstract void setInSync();
	public abstract void setNotInSync();
	public abstract boolean isInSync();
	
} //End of YFS_Index_Sync class
