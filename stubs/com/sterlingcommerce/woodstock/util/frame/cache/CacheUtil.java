/*
 * Stand-in for the cache framework of the maker's platform, which no registry serves; only the
 * members pelmevel calls. Keeps the cache handlers by cache name and passes a change of a cache
 * to its handler.
 */
package com.sterlingcommerce.woodstock.util.frame.cache;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheUtil {

	private static final CacheUtil instance = new CacheUtil();

	private final Map<String, ICacheHandler> handlers = new ConcurrentHashMap<String, ICacheHandler>();

	private CacheUtil() {
	}

	public static CacheUtil getInstance() {
		return instance;
	}

	public void registerCache(String cacheName, ICacheHandler handler) {
		handlers.put(cacheName, handler);
	}

	/** Passes the change to the handler registered for the cache, if any. */
	public void handleCache(String cacheName, Serializable key, Serializable value, String operation) {
		ICacheHandler handler = handlers.get(cacheName);
		if (handler != null)
			handler.handleCache(cacheName, key, value, operation);
	}

	/** The same, for a change made in a context; all JVMs of this stand-in are this one. */
	public void handleCache(Object context, String cacheName, Serializable key, Serializable value, String operation) {
		handleCache(cacheName, key, value, operation);
	}
}
