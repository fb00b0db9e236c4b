package com.pelmevel.yfc.ui.util;

import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the place in a document that a binding path names. The path is
 * "[xml:]/Root/Child/.../@Attr" or "[xml:]/Root/Child@Attr"; "@Attr" alone names an attribute of
 * the element given. The first step names the root element: it is passed over when the element
 * given carries that name. Missing elements are created on the way when createNodes is on.
 */
public class XMLPeon {

	private final String[] elementPath;

	private final String attribute;

	private boolean createNodes = true;

	public XMLPeon(String path) {
		// Surrounding spaces are dropped before the prefix check, so " xml:/A@B" still binds.
		String p = path.trim();
		if (XMLBinding.isXMLBinding(p)) {
			p = p.substring(XMLBinding.PREFIX.length());
		}
		// The path splits at the last "@": "/Root/Child/@Attr" and "/Root/Child@Attr" both give
		// Child and Attr.
		int at = p.lastIndexOf('@');
		String elements = at < 0 ? p : p.substring(0, at);
		attribute = at < 0 ? null : p.substring(at + 1);
		List<String> steps = new ArrayList<String>();
		// Empty steps from leading, doubled or trailing slashes are skipped, so "/A//B/" gives A,
		// B.
		for (String step : elements.split("/")) {
			if (step.length() > 0) {
				steps.add(step);
			}
		}
		elementPath = steps.toArray(new String[steps.size()]);
	}

	public void setCreateNodes(boolean createNodes) {
		this.createNodes = createNodes;
	}

	/** The name after the last "@": an attribute, or for a list path the name of its entries. */
	public String getAttributeName() {
		return attribute;
	}

	/** The element the path leads to from the root given, or null when it is missing. */
	public YFCElement getElement(YFCElement root) {
		if (root == null) {
			return null;
		}
		YFCElement elem = root;
		int i = 0;
		// The first step is skipped only when it matches the root's name; otherwise it is looked
		// up as a child.
		if (elementPath.length > 0 && elementPath[0].equals(root.getNodeName())) {
			i = 1;
		}
		for (; i < elementPath.length; i++) {
			YFCElement child = elem.getChildElement(elementPath[i]);
			if (child == null) {
				if (!createNodes) {
					return null;
				}
				// With createNodes on, even a read changes the document by filling in the missing
				// path.
				child = elem.createChild(elementPath[i]);
			}
			elem = child;
		}
		return elem;
	}

	/** The attribute value, or null when the element or the attribute is missing. */
	public String getValue(YFCElement root) {
		YFCElement elem = getElement(root);
		if (elem == null || attribute == null || !elem.hasAttribute(attribute)) {
			return null;
		}
		return elem.getAttribute(attribute);
	}

	public void setValue(YFCElement root, String value) {
		YFCElement elem = getElement(root);
		if (elem != null && attribute != null) {
			// Null is stored as the empty string, so the attribute exists afterwards.
			elem.setAttribute(attribute, value == null ? "" : value);
		}
	}

	/** For a list path "/Root/List@Entry": the Entry children of the element reached. */
	public List<YFCElement> getList(YFCElement root) {
		List<YFCElement> list = new ArrayList<YFCElement>();
		YFCElement elem = getElement(root);
		if (elem != null) {
			for (YFCElement child : elem.getChildren()) {
				// With no attribute named, every child is an entry.
				if (attribute == null || attribute.equals(child.getNodeName())) {
					list.add(child);
				}
			}
		}
		return list;
	}
}
