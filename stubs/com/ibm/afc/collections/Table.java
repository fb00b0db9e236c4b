/*
 * Stand-in for the in-memory collections of the maker's platform, which no registry serves; only
 * the members pelmevel calls. Objects held with a value for each named column, selected by a
 * YFSExpressionParser expression over the column values.
 */
package com.ibm.afc.collections;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Table<T> {

	private final String name;
	private final Map<String, Integer> columns = new HashMap<String, Integer>();
	private final List<Row<T>> rows = new ArrayList<Row<T>>();

	public Table(String name, String[] columnNames) {
		this.name = name;
		for (int i = 0; i < columnNames.length; i++)
			columns.put(columnNames[i], Integer.valueOf(i));
	}

	/** Adds the object with one value for each column, in the order of the column names. */
	public void add(T content, String[] values) {
		if (values.length != columns.size())
			throw new IllegalArgumentException(name + ": " + columns.size() + " values expected, got " + values.length);
		rows.add(new Row<T>(content, values.clone()));
	}

	/** The rows that satisfy the expression, in the order they were added, as a new list. */
	public List<Row<T>> get(String query) {
		List<Row<T>> result = new ArrayList<Row<T>>();
		for (final Row<T> row : rows) {
			boolean match = YFSExpressionParser.evaluate(query, new YFSExpressionParser.Matcher() {
				public boolean matches(String key, String value) {
					Integer index = columns.get(key);
					if (index == null)
						throw new IllegalArgumentException(name + " has no column " + key);
					return value.equals(row.values[index.intValue()]);
				}
			});
			if (match)
				result.add(row);
		}
		return result;
	}
}
