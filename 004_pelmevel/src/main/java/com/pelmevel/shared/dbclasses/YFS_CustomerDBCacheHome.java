package com.pelmevel.shared.dbclasses;

/**
 * The home that readers of YFS_CUSTOMER marked as cache readers go through; it keeps no copy of
 * its own and reads the table, so a count or list always sees the rows written in the
 * transaction.
 */
public class YFS_CustomerDBCacheHome extends YFS_CustomerDBHome {

	/**
	 * This is a separate instance from YFS_CustomerDBHome's own, and this getInstance hides the
	 * parent's static one.
	 */
	private static final YFS_CustomerDBCacheHome _cacheInstance = new YFS_CustomerDBCacheHome();

	protected YFS_CustomerDBCacheHome() {
		super();
	}

	public static YFS_CustomerDBCacheHome getInstance() {
		return _cacheInstance;
	}
}
