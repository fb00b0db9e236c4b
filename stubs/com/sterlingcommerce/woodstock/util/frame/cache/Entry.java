/*
 * Stand-in for the cache framework of the maker's platform, which no registry serves; only the
 * members pelmevel calls. One named cache of CacheManager: its entries, most recently used last,
 * its size limit and its loader.
 */
package com.sterlingcommerce.woodstock.util.frame.cache;

import java.util.LinkedHashMap;
import java.util.Map;

public class Entry {

	public final Map<Object, Object> datamap;

	final ICacheLoader loader;

	Entry(final int maxSize, ICacheLoader loader) {
		this.loader = loader;
		this.datamap = new LinkedHashMap<Object, Object>(16, 0.75f, true) {
			private static final long serialVersionUID = 1L;

			protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
				return maxSize > 0 && size() > maxSize;
			}
		};
	}
}
