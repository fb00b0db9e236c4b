package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.cache.YFCCacheable;

/**
 * The home that readers of YFS_SYNC_PROFILE marked as cache readers go through; it keeps no copy
 * of its own and reads the table, so there is nothing kept to drop on a refresh.
 */
public class YFS_Sync_ProfileDBCacheHome extends YFS_Sync_ProfileDBHome implements YFCCacheable {

	/**
	 * Protected like the parent constructor, so instances come only from subclasses or this
	 * package.
	 */
	protected YFS_Sync_ProfileDBCacheHome() {
		super();
	}

	public void refresh() {
	}
}
