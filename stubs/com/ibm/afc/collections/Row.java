/*
 * Stand-in for the in-memory collections of the maker's platform, which no registry serves; only
 * the members pelmevel calls. One row of a Table: the object and its column values.
 */
package com.ibm.afc.collections;

public class Row<T> {

	private final T content;
	final String[] values;

	Row(T content, String[] values) {
		this.content = content;
		this.values = values;
	}

	public T getContent() {
		return content;
	}
}
