/*
 * Keeps entities in list order and answers getList by scanning every entity for the attribute's
 * value; nothing is stored per value, so a changed attribute is found under its new value.
 */
package com.pelmevel.yfc.dblayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An indexed entity list: getList returns the entities whose indexed attribute has the value.
 */
public class SCIndexedEntityListImpl<E> extends ArrayList<E> implements SCIndexedEntityList<E>
{
	private Set<String> columnsToIndex = new HashSet<String>();

	public void setColumnsToIndex(Set<String> columnsToIndex)
	{
		this.columnsToIndex = columnsToIndex == null ? new HashSet<String>() : columnsToIndex;
	}

	public List<E> getList(String colXMLAttr, String colValue)
	{
		List<E> l = new ArrayList<E>();
		// An attribute not set as indexed yields an empty list, even when some entities hold the
		// value.
		if (!columnsToIndex.contains(colXMLAttr)) {
			return l;
		}
		for (E e : this) {
			Object v = ((YFCEntity) e).getAttrForXMLName(colXMLAttr);
			// Values are compared by their string form, so a Long 5 matches "5"; a null colValue
			// matches only null attributes.
			if (colValue == null ? v == null : colValue.equals(v == null ? null : String.valueOf(v))) {
				l.add(e);
			}
		}
		return l;
	}

	public boolean add(E e, boolean bReindex)
	{
		if (bReindex) {
			// Walks backwards so each removal leaves the indices still to visit unchanged; matches
			// by identity, not equals.
			for (int i = size() - 1; i >= 0; i--) {
				if (get(i) == e) {
					remove(i);
				}
			}
		}
		return add(e);
	}
}
