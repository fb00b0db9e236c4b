package com.pelmevel.yfc.cache;

/**
 * Told when the cached records of a table it is registered with (registerCacheChangeListener on
 * the table's DB home) have changed, so it can drop what it derived from them.
 */
public interface CacheChangeListener
{
	/**
	 * Called once the records have changed; whatever was derived from them is stale.
	 */
	public void cacheChanged(CacheChangeEvent oEvent);
}
