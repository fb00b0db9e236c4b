package com.pelmevel.shared.dbclasses;

/**
 * The home that readers of YFS_RULES marked as cache readers go through; it keeps no copy of its
 * own and reads the table, so a rule lookup always sees the rows written in the transaction.
 */
public class YFS_RulesDBCacheHome extends YFS_RulesDBHome {

	/**
	 * Built when the class loads. getInstance always returns this one object, separate from the
	 * YFS_RulesDBHome instance.
	 */
	private static final YFS_RulesDBCacheHome _cacheInstance = new YFS_RulesDBCacheHome();

	protected YFS_RulesDBCacheHome() {
		super();
	}

	public static YFS_RulesDBCacheHome getInstance() {
		return _cacheInstance;
	}
}
