package com.pelmevel.yfc.util;

import java.util.HashMap;
import java.util.Map;

/**
 * A map whose values are found by a fixed number of keys, one per level.
 */
public class YFCMultiLevelMap {

	private final int iLevels;
	private final Map<Object, Object> root = new HashMap<Object, Object>();

	public YFCMultiLevelMap(int iLevels) {
		this.iLevels = iLevels;
	}

	/**
	 * The value stored under the keys, one key per level; null when there is none.
	 */
	public Object get(Object... keys) {
		// A wrong number of keys is refused rather than read as a shorter path.
		checkLevels(keys.length);
		Map<Object, Object> level = root;
		for (int i = 0; i < keys.length - 1; i++) {
			// Every level but the last holds the maps of the next level; the last level holds the
			// values.
			level = (Map<Object, Object>) level.get(keys[i]);
			if (level == null)
				return null;
		}
		// With 1 level the loop is skipped and root itself holds the values.
		return level.get(keys[keys.length - 1]);
	}

	/**
	 * Stores a value: the arguments are one key per level, then the value.
	 */
	public void put(Object... keysAndValue) {
		// With 2 levels, put(a, b, v) makes root map a to a new map, and that map holds b -> v.
		checkLevels(keysAndValue.length - 1);
		Map<Object, Object> level = root;
		for (int i = 0; i < iLevels - 1; i++) {
			Map<Object, Object> next = (Map<Object, Object>) level.get(keysAndValue[i]);
			if (next == null) {
				next = new HashMap<Object, Object>();
				level.put(keysAndValue[i], next);
			}
			level = next;
		}
		level.put(keysAndValue[iLevels - 1], keysAndValue[iLevels]);
	}

	private void checkLevels(int iKeys) {
		if (iKeys != iLevels)
			throw new IllegalArgumentException(iKeys + " keys given for a map of " + iLevels + " levels");
	}
}
