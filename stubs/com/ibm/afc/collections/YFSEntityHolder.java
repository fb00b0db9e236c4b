/*
 * Stand-in for the in-memory collections of the maker's platform, which no registry serves; only
 * the members pelmevel calls. Objects indexed under key/value pairs (an object may have several
 * values for one key), selected by key and value or by a YFSExpressionParser expression.
 */
package com.ibm.afc.collections;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSEntityHolder<T> {

	/** For each object, in the order first put: its values by key. */
	private final Map<T, Map<String, Set<String>>> entries = new IdentityHashMap<T, Map<String, Set<String>>>();
	private final List<T> order = new ArrayList<T>();
	/** For each key and value: the objects put under it. */
	private final Map<String, Map<String, List<T>>> index = new HashMap<String, Map<String, List<T>>>();

	public YFSEntityHolder() {
	}

	public void put(T entity, String key, String value) {
		Map<String, Set<String>> values = entries.get(entity);
		if (values == null) {
			values = new HashMap<String, Set<String>>();
			entries.put(entity, values);
			order.add(entity);
		}
		Set<String> keyValues = values.get(key);
		if (keyValues == null) {
			keyValues = new HashSet<String>();
			values.put(key, keyValues);
		}
		if (keyValues.add(value)) {
			Map<String, List<T>> byValue = index.get(key);
			if (byValue == null) {
				byValue = new LinkedHashMap<String, List<T>>();
				index.put(key, byValue);
			}
			List<T> list = byValue.get(value);
			if (list == null) {
				list = new ArrayList<T>();
				byValue.put(value, list);
			}
			list.add(entity);
		}
	}

	/** The objects put under the key with the value, as a new list. */
	public List<T> selectWithKey(String key, String value) {
		Map<String, List<T>> byValue = index.get(key);
		List<T> list = byValue == null ? null : byValue.get(value);
		return list == null ? new ArrayList<T>() : new ArrayList<T>(list);
	}

	/** The objects that satisfy the expression, in the order they were first put. */
	public List<T> select(String query) {
		List<T> result = new ArrayList<T>();
		for (T entity : order) {
			final Map<String, Set<String>> values = entries.get(entity);
			boolean match = YFSExpressionParser.evaluate(query, new YFSExpressionParser.Matcher() {
				public boolean matches(String key, String value) {
					Set<String> keyValues = values.get(key);
					return keyValues != null && keyValues.contains(value);
				}
			});
			if (match)
				result.add(entity);
		}
		return result;
	}
}
