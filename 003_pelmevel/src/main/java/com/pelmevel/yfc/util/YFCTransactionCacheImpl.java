package com.pelmevel.yfc.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Objects cached for the transaction, kept per table code and then per key.
 */
public class YFCTransactionCacheImpl implements YFCTransactionCache {

	/**
	 * An inner map is made on the first add for its table code and dropped whole by clear(table).
	 */
	private final Map<String, Map<Object, Object>> entities = new HashMap<String, Map<Object, Object>>();

	/**
	 * The objects cached for the table code by key; null when none were cached.
	 */
	protected Map getEntityMap(String sTableCode) {
		// This is the cache's own map, so a change made through it changes the cache.
		return entities.get(sTableCode);
	}

	public Object getObjectFromCache(String sTableCode, String sKey) {
		Map<Object, Object> entityMap = entities.get(sTableCode);
		return entityMap == null ? null : entityMap.get(sKey);
	}

	public void addObjectToCache(String sTableCode, String sKey, Object obj) {
		Map<Object, Object> entityMap = entities.get(sTableCode);
		if (entityMap == null) {
			entityMap = new HashMap<Object, Object>();
			entities.put(sTableCode, entityMap);
		}
		// A null object is stored like any other. It reads back as null, the same as a miss.
		entityMap.put(sKey, obj);
	}

	public void clear() {
		// Drops every table code at once.
		entities.clear();
	}

	public void clear(String sTableCode) {
		entities.remove(sTableCode);
	}

	/**
	 * Drops the object cached under the key; a null key drops all of the table code.
	 */
	public void clear(String sTableCode, String sKey) {
		if (sKey == null) {
			clear(sTableCode);
			return;
		}
		Map<Object, Object> entityMap = entities.get(sTableCode);
		if (entityMap != null)
			entityMap.remove(sKey);
	}
}
