package com.pelmevel.shared.dbclasses;

/**
 * The home that extensions of the YFS_CUSTOMER_CONTACT home build on; it keeps no copy of its
 * own and reads the table, so a list always holds the rows written in the transaction.
 */
public class YFS_Customer_ContactDBCacheHome extends YFS_Customer_ContactDBHome {

	/**
	 * Protected so that only subclasses create it; super() loads the attribute map.
	 */
	protected YFS_Customer_ContactDBCacheHome() {
		super();
	}
}
