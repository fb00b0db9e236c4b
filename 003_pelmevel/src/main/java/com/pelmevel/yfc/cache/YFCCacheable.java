package com.pelmevel.yfc.cache;

/**
 * A holder of cached records that can drop what it keeps, so that the records are read again.
 */
public interface YFCCacheable
{
	/**
	 * After this, the next read must load the records again.
	 */
	public void refresh();
}
