/*
 * Offers the java.util.List contract for entities while handing every call to an
 * SCIndexedEntityListImpl created per instance, so all storage and any indexing live in that
 * backing object. Besides the List methods, it exposes getList, which asks the backing list for
 * entries by an XML attribute name and value. It also exposes setColumnsToIndex, which passes the
 * chosen columns through.
 */
package com.pelmevel.shared.ysc.struct;

import com.pelmevel.yfc.dblayer.SCIndexedEntityList;
import com.pelmevel.yfc.dblayer.SCIndexedEntityListImpl;
import com.pelmevel.yfc.dblayer.YFCEntity;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

public class YSCIndexedEntityList<E extends YFCEntity> implements List<E> {

	/**
	 * Each wrapper owns its own backing list, assigned once in the constructor and never replaced.
	 */
	private SCIndexedEntityList<E> indexedList = null;
	
	public YSCIndexedEntityList() {
		super();
		indexedList = new SCIndexedEntityListImpl<E>();
	}

	public List<E> getList(String colXMLAttr, String colValue) {
		return indexedList.getList(colXMLAttr, colValue);
	}
	
	public void setColumnsToIndex(Set<String> columnsToIndex) {
		indexedList.setColumnsToIndex(columnsToIndex);
	}
	
	/**
	 * From here on, every List method forwards its arguments to the backing list unchanged and
	 * returns its result. Bounds, null handling and the views from iterator, listIterator and
	 * subList are whatever that implementation provides.
	 */
	public int size() {
		return indexedList.size();
	}

	public boolean isEmpty() {
		return indexedList.isEmpty();
	}

	public boolean contains(Object o) {
		return indexedList.contains(o);
	}

	public Iterator<E> iterator() {
		return indexedList.iterator();
	}

	public Object[] toArray() {
		return indexedList.toArray();
	}

	public <T> T[] toArray(T[] a) {
		return indexedList.toArray(a);
	}

	public boolean add(E e) {
		return indexedList.add(e);
	}

	public boolean remove(Object o) {
		return indexedList.remove(o);
	}

	public boolean containsAll(Collection<?> c) {
		return indexedList.containsAll(c);
	}

	public boolean addAll(Collection<? extends E> c) {
		return indexedList.addAll(c);
	}

	public boolean addAll(int index, Collection<? extends E> c) {
		return indexedList.addAll(index, c);
	}

	public boolean removeAll(Collection<?> c) {
		return indexedList.removeAll(c);
	}

	public boolean retainAll(Collection<?> c) {
		return indexedList.retainAll(c);
	}

	public void clear() {
		indexedList.clear();
	}

	public E get(int index) {
		return indexedList.get(index);
	}

	public E set(int index, E element) {
		return indexedList.set(index, element);
	}

	public void add(int index, E element) {
		indexedList.add(index, element);
	}

	public E remove(int index) {
		return indexedList.remove(index);
	}

	public int indexOf(Object o) {
		return indexedList.indexOf(o);
	}

	public int lastIndexOf(Object o) {
		return indexedList.lastIndexOf(o);
	}

	public ListIterator<E> listIterator() {
		return indexedList.listIterator();
	}

	public ListIterator<E> listIterator(int index) {
		return indexedList.listIterator(index);
	}

	public List<E> subList(int fromIndex, int toIndex) {
		return indexedList.subList(fromIndex, toIndex);
	}

}
