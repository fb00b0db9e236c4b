package com.pelmevel.yfc.dom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.NodeList;

/**
 * The nodes found by a lookup, live as the DOM's node list: a node removed from the document
 * leaves the list, and the nodes after it move up. An iterator walks the nodes as they were when
 * it started.
 */
public class YFCNodeList<T extends YFCNode> implements Iterable<T> {

	private final NodeList nodes;

	YFCNodeList(NodeList nodes) {
		this.nodes = nodes;
	}

	public int getLength() {
		return nodes.getLength();
	}

	/**
	 * The node at the index, or null when the index is out of range.
	 */
	@SuppressWarnings("unchecked")
	public T item(int index) {
		return (index < 0 || index >= nodes.getLength()) ? null : (T) YFCNode.wrap(nodes.item(index));
	}

	public Iterator<T> iterator() {
		// The snapshot keeps a walk from skipping nodes as removals shift the live list.
		List<T> snapshot = new ArrayList<T>(getLength());
		for (int i = 0; i < getLength(); i++) {
			snapshot.add(item(i));
		}
		// The iterator's remove throws UnsupportedOperationException.
		return Collections.unmodifiableList(snapshot).iterator();
	}
}
