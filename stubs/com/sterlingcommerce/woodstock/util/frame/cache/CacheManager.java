/*
 * Stand-in for the cache framework of the maker's platform, which no registry serves; only the
 * members pelmevel calls. Named caches held in this JVM, each bounded to a number of entries
 * (least recently used dropped first) and filled on a miss by its ICacheLoader.
 */
package com.sterlingcommerce.woodstock.util.frame.cache;

import java.util.Hashtable;

public class CacheManager {

	private static final Hashtable<String, Entry> caches = new Hashtable<String, Entry>();

	private CacheManager() {
	}

	/** Creates the cache, its loader being the class of the given name; an existing cache stays. */
	public static void addCache(String cacheName, int maxSize, String loaderClass) throws ReflectiveOperationException {
		ICacheLoader loader = (ICacheLoader) Class.forName(loaderClass).getDeclaredConstructor().newInstance();
		synchronized (caches) {
			if (!caches.containsKey(cacheName))
				caches.put(cacheName, new Entry(maxSize, loader));
		}
	}

	/** The held value, else the value the loader gives for the key, which is then held. */
	public static Object get(String cacheName, Object key) {
		Entry entry = caches.get(cacheName);
		if (entry == null)
			return null;
		synchronized (entry) {
			Object cacheKey = entry.loader == null ? key : entry.loader.verifyKey(key);
			if (cacheKey == null)
				return null;
			Object value = entry.datamap.get(cacheKey);
			if (value == null && entry.loader != null) {
				value = entry.loader.load(cacheKey);
				if (value != null)
					entry.datamap.put(cacheKey, value);
			}
			return value;
		}
	}

	public static void addToCache(String cacheName, Object key, Object value) {
		Entry entry = caches.get(cacheName);
		if (entry == null)
			return;
		synchronized (entry) {
			entry.datamap.put(key, value);
		}
	}

	public static boolean containsKey(String cacheName, Object key) {
		Entry entry = caches.get(cacheName);
		if (entry == null)
			return false;
		synchronized (entry) {
			return entry.datamap.containsKey(key);
		}
	}

	public static void remove(String cacheName, Object key) {
		Entry entry = caches.get(cacheName);
		if (entry == null)
			return;
		synchronized (entry) {
			entry.datamap.remove(key);
		}
	}

	public static void clear(String cacheName) {
		Entry entry = caches.get(cacheName);
		if (entry == null)
			return;
		synchronized (entry) {
			entry.datamap.clear();
		}
	}

	/** Whether the named cache is held outside this JVM; this stand-in holds every cache here. */
	public static boolean isExternalCache(String cacheName) {
		return false;
	}

	/** The caches by name. */
	public static Hashtable getCacheHash() {
		return caches;
	}
}
