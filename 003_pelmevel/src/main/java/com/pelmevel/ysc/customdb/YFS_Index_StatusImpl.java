package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Index_Status;
import com.pelmevel.yfc.util.YFCCommon;

/**
 * The state of a search index (YFS_INDEX_STATUS): whether indexing and searching work.
 */
public class YFS_Index_StatusImpl extends YFS_Index_Status {

	public boolean isIndexWorking() {
		// Only the value "Y" counts as working; "N" and any other value read as not working.
		return YFCCommon.equals(getIndex_Working(), "Y");
	}

	public boolean isSearchWorking() {
		// Uses the same rule as isIndexWorking: only "Y" counts.
		return YFCCommon.equals(getSearch_Working(), "Y");
	}
}
