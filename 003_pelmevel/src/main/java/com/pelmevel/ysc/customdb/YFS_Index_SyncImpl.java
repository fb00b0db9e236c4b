package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Index_Sync;
import com.pelmevel.yfc.util.YFCCommon;

/**
 * Whether a search index is in sync with the data of an enterprise (YFS_INDEX_SYNC, IN_SYNC).
 */
public class YFS_Index_SyncImpl extends YFS_Index_Sync {

	public void setInSync() {
		setIn_Sync("Y");
	}

	public void setNotInSync() {
		setIn_Sync("N");
	}

	/**
	 * Only "Y" reads as in sync. "N" from setNotInSync, or any other value, reads false.
	 */
	public boolean isInSync() {
		return YFCCommon.equals(getIn_Sync(), "Y");
	}
}
