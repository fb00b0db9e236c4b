package com.pelmevel.yfc.util;

/**
 * A cache that lives for one transaction; each component extends it with its own lookups.
 */
public interface YFCTransactionCache {

	/**
	 * Objects are found by table code first, then by key.
	 */
	public Object getObjectFromCache(String sTableCode, String sKey);

	public void addObjectToCache(String sTableCode, String sKey, Object obj);

	/**
	 * Drops every object cached for the table code.
	 */
	public void clear(String sTableCode);
}
