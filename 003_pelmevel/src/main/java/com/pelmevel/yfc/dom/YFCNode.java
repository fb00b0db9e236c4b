package com.pelmevel.yfc.dom;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import com.pelmevel.yfc.core.YFCObject;

/**
 * Wrapper of a DOM node. Each DOM node has exactly one wrapper, kept in the node's user data, so
 * wrappers of the same node compare equal with ==.
 */
public class YFCNode extends YFCObject {

	/**
	 * The user-data key under which a node's wrapper is stored.
	 */
	static final String WRAPPER_KEY = "com.pelmevel.yfc.dom.YFCNode";

	final Node node;

	YFCNode(Node node) {
		this.node = node;
		// The wrapper registers itself here, so constructing a second one replaces the first; only
		// wrap should construct wrappers. With no UserDataHandler, a clone or import of the node
		// does not take this wrapper and gets its own on first use.
		node.setUserData(WRAPPER_KEY, this, null);
	}

	/**
	 * The wrapper of a DOM node, made on first use; null for null.
	 */
	static YFCNode wrap(Node node) {
		if (node == null) {
			return null;
		}
		Object o = node.getUserData(WRAPPER_KEY);
		if (o instanceof YFCNode) {
			return (YFCNode) o;
		}
		// Attributes, text, comments and other node types get a plain YFCNode.
		switch (node.getNodeType()) {
		case Node.ELEMENT_NODE:
			return new YFCElement(node);
		case Node.DOCUMENT_NODE:
			return new YFCDocument((Document) node);
		default:
			return new YFCNode(node);
		}
	}

	public YFCNode appendChild(YFCNode child) {
		node.appendChild(child.node);
		return child;
	}

	/**
	 * Removes the child and returns it; null (no child to remove) does nothing.
	 */
	public YFCNode removeChild(YFCNode child) {
		if (child != null) {
			node.removeChild(child.node);
		}
		return child;
	}

	public YFCNode cloneNode(boolean deep) {
		return wrap(node.cloneNode(deep));
	}

	/**
	 * The attributes as a new map of name to value, in document order. Changing the map does not
	 * change the node. A node other than an element gives an empty map.
	 */
	public Map<String, String> getAttributes() {
		Map<String, String> map = new LinkedHashMap<String, String>();
		NamedNodeMap attrs = node.getAttributes();
		// Only elements give attributes, so a document or text node yields an empty map.
		if (node.getNodeType() == Node.ELEMENT_NODE && attrs != null) {
			for (int i = 0; i < attrs.getLength(); i++) {
				Node attr = attrs.item(i);
				map.put(attr.getNodeName(), attr.getNodeValue());
			}
		}
		return map;
	}

	/**
	 * Same as getAttributes(): the map is always a detached copy, whatever the flag asks.
	 */
	public Map<String, String> getAttributes(boolean bCopy) {
		return getAttributes();
	}

	/**
	 * Puts this node's attributes into the given map.
	 */
	public void getAttributes(Map map, boolean bCopy) {
		map.putAll(getAttributes());
	}

	public YFCNode getFirstChild() {
		return wrap(node.getFirstChild());
	}

	public YFCNode getNextSibling() {
		return wrap(node.getNextSibling());
	}

	public YFCNode getParentNode() {
		return wrap(node.getParentNode());
	}

	public boolean hasChildNodes() {
		return node.hasChildNodes();
	}

	public String getNodeName() {
		return node.getNodeName();
	}

	public short getNodeType() {
		return node.getNodeType();
	}

	public String getNodeValue() {
		return node.getNodeValue();
	}

	public YFCDocument getOwnerDocument() {
		return (YFCDocument) wrap(node.getOwnerDocument());
	}
}
