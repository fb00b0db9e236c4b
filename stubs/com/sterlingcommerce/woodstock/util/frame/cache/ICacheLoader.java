/*
 * Stand-in for the cache framework of the maker's platform, which no registry serves; only the
 * members pelmevel calls. Loads the value of a key that a named cache does not hold yet.
 */
package com.sterlingcommerce.woodstock.util.frame.cache;

public interface ICacheLoader {

	/** The value for the key, or null when there is none to cache. */
	Object load(Object key);

	int refresh(Object key, Object value);

	/** The key to use for the cache, or null when the key is not valid for it. */
	Object verifyKey(Object key);
}
