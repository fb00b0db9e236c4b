package com.pelmevel.shared.dbclasses;

/**
 * The home that readers of YFS_PROCESS_TYPE marked as cache readers go through; it keeps no copy
 * of its own and reads the table, so a lookup always sees the rows written in the transaction.
 */
public class YFS_Process_TypeDBCacheHome extends YFS_Process_TypeDBHome {

	/**
	 * This is a separate instance from the base _instance, so calling setInstance on the parent
	 * never changes what this getInstance returns.
	 */
	private static final YFS_Process_TypeDBCacheHome _cacheInstance = new YFS_Process_TypeDBCacheHome();

	protected YFS_Process_TypeDBCacheHome() {
		super();
	}

	public static YFS_Process_TypeDBCacheHome getInstance() {
		return _cacheInstance;
	}
}
