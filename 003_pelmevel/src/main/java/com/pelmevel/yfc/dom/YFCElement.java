package com.pelmevel.yfc.dom;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;

import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;

/**
 * Wrapper of a DOM element. An absent attribute reads as null (or as the default given); flags
 * are written "Y"/"N"; a null value is written as an empty attribute.
 */
public class YFCElement extends YFCNode {

	private final Element elem;

	YFCElement(Node node) {
		super(node);
		this.elem = (Element) node;
	}

	public Node getDOMNode() {
		return elem;
	}

	public String getTagName() {
		return elem.getTagName();
	}

	/**
	 * Registers a DOM event listener (for instance DOMAttrModified) on the wrapped element.
	 */
	public void addEventListener(String type, EventListener listener, boolean useCapture) {
		((EventTarget) elem).addEventListener(type, listener, useCapture);
	}

	/**
	 * The text held directly in the element, or null when it holds none.
	 */
	public String getNodeValue() {
		// sb stays null until text is found, so an element without text gives null rather than "".
		// Only direct children count: for <A>ab<B>c</B>d</A> the value is "abd".
		StringBuilder sb = null;
		for (Node child = elem.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (isText(child)) {
				if (sb == null) {
					sb = new StringBuilder();
				}
				sb.append(child.getNodeValue());
			}
		}
		return sb == null ? null : sb.toString();
	}

	/**
	 * Replaces the text held directly in the element; child elements stay.
	 */
	public void setNodeValue(String value) {
		Node child = elem.getFirstChild();
		while (child != null) {
			// The next sibling is read first because removing the child clears its sibling link.
			Node next = child.getNextSibling();
			if (isText(child)) {
				elem.removeChild(child);
			}
			child = next;
		}
		if (value != null) {
			// The new text goes after any child elements: on <A>x<B/></A>, setNodeValue("y") gives
			// <A><B/>y</A>. A null value only removes the old text.
			elem.appendChild(elem.getOwnerDocument().createTextNode(value));
		}
	}

	// ---- attributes

	public boolean hasAttribute(String name) {
		return elem.hasAttribute(name);
	}

	public boolean hasAttributes() {
		return elem.hasAttributes();
	}

	/**
	 * Removes the attribute and returns the value it had (null when absent).
	 */
	public String removeAttribute(String name) {
		// The value is read before removal so that it can be returned.
		String value = getAttribute(name);
		elem.removeAttribute(name);
		return value;
	}

	public String getAttribute(String name) {
		return elem.hasAttribute(name) ? elem.getAttribute(name) : null;
	}

	/**
	 * The value, or the default when the attribute is absent.
	 */
	public String getAttribute(String name, String defaultValue) {
		return elem.hasAttribute(name) ? elem.getAttribute(name) : defaultValue;
	}

	/**
	 * Puts every attribute of the element into the map.
	 */
	public void getAttributes(Map<String, String> map) {
		map.putAll(getAttributes());
	}

	/**
	 * Sets one attribute for each entry; values are written as their string form.
	 */
	public void setAttributes(Map<String, ?> map) {
		for (Map.Entry<String, ?> entry : map.entrySet()) {
			Object value = entry.getValue();
			setAttribute(entry.getKey(), value == null ? null : value.toString());
		}
	}

	public void setAttribute(String name, String value) {
		// A null value leaves the attribute present but empty, so hasAttribute is true afterwards
		// and getAttribute gives "".
		elem.setAttribute(name, value == null ? "" : value);
	}

	public void setAttribute(String name, int value) {
		setAttribute(name, String.valueOf(value));
	}

	public void setAttribute(String name, long value) {
		setAttribute(name, String.valueOf(value));
	}

	public void setAttribute(String name, double value) {
		setAttribute(name, formatDouble(value));
	}

	public void setAttribute(String name, boolean value) {
		setAttribute(name, value ? "Y" : "N");
	}

	public void setAttribute(String name, Double value) {
		setAttribute(name, value == null ? null : formatDouble(value.doubleValue()));
	}

	public void setAttribute(String name, Long value) {
		setAttribute(name, value == null ? null : value.toString());
	}

	public void setAttribute(String name, YFCDate value) {
		setAttribute(name, value == null ? null : value.getString());
	}

	public void setAttribute(String name, YTime value) {
		setAttribute(name, value == null ? null : value.getString());
	}

	public void setIntAttribute(String name, int value) {
		setAttribute(name, value);
	}

	public void setIntAttribute(String name, Integer value) {
		setAttribute(name, value == null ? null : value.toString());
	}

	public void setDoubleAttribute(String name, double value) {
		setAttribute(name, value);
	}

	public void setDoubleAttribute(String name, Double value) {
		setAttribute(name, value);
	}

	/**
	 * Writes a quantity. Unless quantities carry decimals (YFCDocument.setDoubleQuantity), a
	 * whole quantity is written without a fraction.
	 */
	public void setQtyAttribute(String name, double value) {
		// value == Math.rint(value) holds only for whole numbers, and NaN never passes it.
		// Infinity is excluded before the cast to long. 3.0 is written "3" and 3.5 is written
		// "3.5"; with double quantities on, 3.0 is written "3.0".
		if (!YFCDocument.isDoubleQuantity() && value == Math.rint(value) && !Double.isInfinite(value)) {
			setAttribute(name, String.valueOf((long) value));
		} else {
			setAttribute(name, value);
		}
	}

	public void setQtyAttribute(String name, Double value) {
		if (value == null) {
			// The cast selects the String overload, which writes an empty attribute.
			setAttribute(name, (String) null);
		} else {
			setQtyAttribute(name, value.doubleValue());
		}
	}

	/**
	 * Writes the date part only.
	 */
	public void setDateAttribute(String name, YFCDate value) {
		// The date's text is read again as a YDate, so that only the date part is written.
		setAttribute(name, value == null ? null : YDate.newDate(value.getString()).getString());
	}

	/**
	 * Writes the date and the time.
	 */
	public void setDateTimeAttribute(String name, YFCDate value) {
		setAttribute(name, value == null ? null : YTimestamp.newTimestamp(value).getString());
	}

	/**
	 * True for "Y" or "true" in any case; false otherwise, including when absent.
	 */
	public boolean getBooleanAttribute(String name) {
		return getBooleanAttribute(name, false);
	}

	/**
	 * The flag, or the default when the attribute is absent or blank.
	 */
	public boolean getBooleanAttribute(String name, boolean defaultValue) {
		String value = getAttribute(name);
		if (isVoid(value)) {
			return defaultValue;
		}
		// Trimmed, so " y " reads as true.
		value = value.trim();
		return "Y".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value);
	}

	/**
	 * 0 when absent or blank; a value that is not a number throws YFCException.
	 */
	public int getIntAttribute(String name) {
		return getIntAttribute(name, 0);
	}

	public int getIntAttribute(String name, int defaultValue) {
		String value = getAttribute(name);
		return isVoid(value) ? defaultValue : (int) toLong(name, value);
	}

	public long getLongAttribute(String name) {
		return getLongAttribute(name, 0L);
	}

	public long getLongAttribute(String name, long defaultValue) {
		String value = getAttribute(name);
		return isVoid(value) ? defaultValue : toLong(name, value);
	}

	public double getDoubleAttribute(String name) {
		return getDoubleAttribute(name, 0.0);
	}

	public double getDoubleAttribute(String name, double defaultValue) {
		String value = getAttribute(name);
		return isVoid(value) ? defaultValue : convertToDouble(name, value);
	}

	/**
	 * The value of the named attribute as a number: 0 when blank, YFCException when it is not a
	 * number.
	 */
	public double convertToDouble(String name, String value) {
		if (isVoid(value)) {
			return 0.0;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			throw new YFCException("Attribute " + name + " is not a number: [" + value + "]");
		}
	}

	/**
	 * The value of the named attribute as a timestamp: null when blank, YFCException naming the
	 * attribute when it is not a date.
	 */
	public YTimestamp convertToYTimestamp(String name, String value) {
		if (isVoid(value)) {
			return null;
		}
		try {
			return YTimestamp.newTimestamp(value);
		} catch (YFCException e) {
			// The message names the attribute; the cause is not kept.
			throw new YFCException("Attribute " + name + " is not a date: [" + value + "]");
		}
	}

	/**
	 * Dates read as null when absent or blank.
	 */
	public YFCDate getDateAttribute(String name) {
		String value = getAttribute(name);
		return isVoid(value) ? null : new YFCDate(value);
	}

	public YFCDate getDateTimeAttribute(String name) {
		return getDateAttribute(name);
	}

	public YFCDate getDateTimeAttribute(String name, YFCDate defaultValue) {
		YFCDate value = getDateAttribute(name);
		return value == null ? defaultValue : value;
	}

	public YDate getYDateAttribute(String name) {
		String value = getAttribute(name);
		return isVoid(value) ? null : YDate.newDate(value);
	}

	public YTimestamp getYTimestampAttribute(String name) {
		String value = getAttribute(name);
		return isVoid(value) ? null : YTimestamp.newTimestamp(value);
	}

	public YTime getTimeAttribute(String name) {
		String value = getAttribute(name);
		return isVoid(value) ? null : YTime.getYTime(value);
	}

	// ---- children

	/**
	 * The first child element with the name, or null.
	 */
	public YFCElement getChildElement(String name) {
		for (Node child = elem.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(name)) {
				return (YFCElement) wrap(child);
			}
		}
		return null;
	}

	/**
	 * The first child element with the name; when there is none and create is set, a new one is
	 * appended and returned.
	 */
	public YFCElement getChildElement(String name, boolean create) {
		YFCElement child = getChildElement(name);
		if (child == null && create) {
			// A created child goes after all existing children.
			child = createChild(name);
		}
		return child;
	}

	/**
	 * Appends a new child element with the name and returns it.
	 */
	public YFCElement createChild(String name) {
		YFCElement child = (YFCElement) wrap(elem.getOwnerDocument().createElement(name));
		appendChild(child);
		return child;
	}

	/**
	 * The child elements as they are now; removing the current one while walking is safe.
	 */
	public YFCIterable<YFCElement> getChildren() {
		// The list is taken now: children added later are not visited, and removing one does not
		// shift the walk.
		return new Children(childElements(null));
	}

	public YFCIterable<YFCElement> getChildren(String name) {
		return new Children(childElements(name));
	}

	public YFCNodeList<YFCNode> getChildNodes() {
		return new YFCNodeList<YFCNode>(elem.getChildNodes());
	}

	/**
	 * All elements below this one with the name, in document order; "*" matches every element.
	 */
	public YFCNodeList<YFCElement> getElementsByTagName(String name) {
		return YFCDocument.elementList(elem.getElementsByTagName(name));
	}

	public YFCElement getFirstChildElement() {
		Node child = elem.getFirstChild();
		while (child != null && child.getNodeType() != Node.ELEMENT_NODE) {
			child = child.getNextSibling();
		}
		return (YFCElement) wrap(child);
	}

	public YFCElement getLastChildElement() {
		Node child = elem.getLastChild();
		while (child != null && child.getNodeType() != Node.ELEMENT_NODE) {
			child = child.getPreviousSibling();
		}
		return (YFCElement) wrap(child);
	}

	public YFCElement getNextSiblingElement() {
		Node sibling = elem.getNextSibling();
		while (sibling != null && sibling.getNodeType() != Node.ELEMENT_NODE) {
			sibling = sibling.getNextSibling();
		}
		return (YFCElement) wrap(sibling);
	}

	public YFCElement getPreviousSiblingElement() {
		Node sibling = elem.getPreviousSibling();
		while (sibling != null && sibling.getNodeType() != Node.ELEMENT_NODE) {
			sibling = sibling.getPreviousSibling();
		}
		return (YFCElement) wrap(sibling);
	}

	/**
	 * The parent when it is an element; null for the document element.
	 */
	public YFCElement getParentElement() {
		Node parent = elem.getParentNode();
		// Both the document node and a missing parent give null.
		return (parent != null && parent.getNodeType() == Node.ELEMENT_NODE) ? (YFCElement) wrap(parent) : null;
	}

	public YFCNode insertBefore(YFCNode newChild, YFCNode refChild) {
		// A null reference child appends newChild at the end.
		elem.insertBefore(newChild.node, refChild == null ? null : refChild.node);
		return newChild;
	}

	/**
	 * Appends a deep copy of the element, which may belong to another document, and returns the
	 * copy.
	 */
	public YFCElement importNode(YFCElement source) {
		return (YFCElement) importNode((YFCNode) source);
	}

	public YFCNode importNode(YFCNode source) {
		// The source is copied into this document and left unchanged in its own.
		YFCNode copy = wrap(elem.getOwnerDocument().importNode(source.node, true));
		appendChild(copy);
		return copy;
	}

	/**
	 * Parses the XML text and appends its root element as a child.
	 */
	public void addXMLToNode(String xml) {
		importNode(YFCDocument.getDocumentFor(xml).getDocumentElement());
	}

	/**
	 * Gives the child element a new name; attributes and children stay.
	 */
	public YFCElement renameChildElement(YFCElement child, String newName) {
		// The node that renameNode returns is the one wrapped, because DOM may carry out a rename
		// by replacing the node.
		return (YFCElement) wrap(elem.getOwnerDocument().renameNode(child.node, null, newName));
	}

	// ---- sorting

	/**
	 * Sorts the child elements by the attributes, compared as text, ascending.
	 */
	public void sortChildren(String[] attrs) {
		sortChildren(attrs, true, false);
	}

	public void sortChildren(String[] attrs, boolean ascending) {
		sortChildren(attrs, ascending, false);
	}

	/**
	 * Sorts the child elements by the attributes in turn, compared as numbers when numeric is
	 * set (blank is 0) and as text otherwise (absent is ""). Equal children keep their order.
	 */
	public void sortChildren(final String[] attrs, final boolean ascending, final boolean numeric) {
		// List.sort is stable, so children with equal keys keep their order, descending sorts
		// included.
		List<YFCElement> children = childElements(null);
		children.sort(new Comparator<YFCElement>() {
			public int compare(YFCElement e1, YFCElement e2) {
				for (String attr : attrs) {
					int c;
					if (numeric) {
						// A value that is not a number throws YFCException in the middle of the
						// sort, and the children are left as they were.
						c = Double.compare(e1.getDoubleAttribute(attr), e2.getDoubleAttribute(attr));
					} else {
						// Text compares by UTF-16 code units and is case-sensitive: "B" sorts
						// before "a", and "10" before "9".
						c = e1.getAttribute(attr, "").compareTo(e2.getAttribute(attr, ""));
					}
					if (c != 0) {
						return ascending ? c : -c;
					}
				}
				return 0;
			}
		});
		for (YFCElement child : children) {
			// Appending moves each child to the end. After the sort, the elements follow any text
			// and other non-element children, which keep their order among themselves.
			elem.appendChild(child.node);
		}
	}

	public void sortNumericChildren(String[] attrs) {
		sortChildren(attrs, true, true);
	}

	public void sortNumericChildren(String[] attrs, boolean ascending) {
		sortChildren(attrs, ascending, true);
	}

	// ---- text

	/**
	 * The XML text of the element and all below it, indented.
	 */
	public String getString() {
		return YFCDocument.toXML(elem, true, false);
	}

	public String toString() {
		return getString();
	}

	private List<YFCElement> childElements(String name) {
		List<YFCElement> children = new ArrayList<YFCElement>();
		for (Node child = elem.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE && (name == null || child.getNodeName().equals(name))) {
				children.add((YFCElement) wrap(child));
			}
		}
		return children;
	}

	private static boolean isText(Node node) {
		return node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE;
	}

	private static String formatDouble(double d) {
		if (Double.isNaN(d) || Double.isInfinite(d)) {
			return String.valueOf(d);
		}
		return BigDecimal.valueOf(d).toPlainString();
	}

	private long toLong(String name, String value) {
		try {
			return Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			// The fallback accepts decimal and exponent forms and truncates toward zero: "12.9"
			// gives 12, "-1.5" gives -1, "1e3" gives 1000.
			return (long) convertToDouble(name, value);
		}
	}

	/**
	 * Child elements captured when the walk starts; each iterator() call starts a new walk.
	 */
	private static class Children implements YFCIterable<YFCElement> {

		private final List<YFCElement> list;

		private int next = 0;

		Children(List<YFCElement> list) {
			this.list = list;
		}

		public Iterator<YFCElement> iterator() {
			// Each iterator shares the captured list and starts again at the first element.
			return new Children(list);
		}

		public boolean hasNext() {
			return next < list.size();
		}

		public YFCElement next() {
			if (next >= list.size()) {
				throw new NoSuchElementException();
			}
			return list.get(next++);
		}

		/**
		 * Removes the element last returned from its parent.
		 */
		public void remove() {
			// Calling remove before next is an IllegalStateException. The list itself is
			// unchanged, so the walk goes on with the following element.
			if (next == 0) {
				throw new IllegalStateException();
			}
			YFCElement current = list.get(next - 1);
			Node parent = current.node.getParentNode();
			// An element already detached, for instance by a second remove, is left alone.
			if (parent != null) {
				parent.removeChild(current.node);
			}
		}
	}
}
