package com.pelmevel.yfc.dom;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The nodes found by a lookup, as they were when it ran; later changes to the document do not
 * change the list.
 */
public class YFCNodeList<T extends YFCNode> implements Iterable<T> {

	private final List<T> nodes;

	YFCNodeList(List<T> nodes) {
		this.nodes = nodes;
	}

	public int getLength() {
		return nodes.size();
	}

	/**
	 * The node at the index, or null when the index is out of range.
	 */
	public T item(int index) {
		return (index < 0 || index >= nodes.size()) ? null : nodes.get(index);
	}

	public Iterator<T> iterator() {
		return Collections.unmodifiableList(nodes).iterator();
	}
}
