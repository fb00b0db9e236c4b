package com.pelmevel.yfc.dblayer;

import java.util.List;
import java.util.Set;

/**
 * A list of entities that also finds them by the value of an indexed attribute.
 */
public interface SCIndexedEntityList<E> extends List<E>
{
	void setColumnsToIndex(Set<String> columnsToIndex);

	/**
	 * The entities whose attribute with this XML name has the value, compared by string form.
	 */
	List<E> getList(String colXMLAttr, String colValue);

	/**
	 * Adds the entity; with bReindex, an entity already in the list is kept once, under its
	 * current attribute values.
	 */
	boolean add(E e, boolean bReindex);
}
