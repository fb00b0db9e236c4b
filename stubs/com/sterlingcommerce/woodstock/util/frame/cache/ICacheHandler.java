/*
 * Stand-in for the cache framework of the maker's platform, which no registry serves; only the
 * members pelmevel calls. Receives the change notices of a cache registered with CacheUtil.
 */
package com.sterlingcommerce.woodstock.util.frame.cache;

import java.io.Serializable;

public interface ICacheHandler {

	void handleCache(String cacheName, Serializable key, Serializable value, String operation);
}
