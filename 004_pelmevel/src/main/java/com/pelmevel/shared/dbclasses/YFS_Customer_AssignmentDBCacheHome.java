package com.pelmevel.shared.dbclasses;

/**
 * The home that readers of YFS_CUSTOMER_ASSIGNMENT marked as cache readers go through; it keeps
 * no copy of its own and reads the table, so a list always holds the rows written in the
 * transaction.
 */
public class YFS_Customer_AssignmentDBCacheHome extends YFS_Customer_AssignmentDBHome {

	private static final YFS_Customer_AssignmentDBCacheHome _cacheInstance = new YFS_Customer_AssignmentDBCacheHome();

	protected YFS_Customer_AssignmentDBCacheHome() {
		super();
	}

	/**
	 * This static method hides the parent's getInstance, so callers naming this class get the
	 * separate cache instance.
	 */
	public static YFS_Customer_AssignmentDBCacheHome getInstance() {
		return _cacheInstance;
	}
}
