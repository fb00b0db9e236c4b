package com.pelmevel.ypm.util;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Base of the pricing beans that read and write themselves as XML. Each subclass registers a map of
 * XML name to property name; the property is reached through its bean getter and setter. Subclasses
 * take over single names through the append / read hooks, which return true once they handled one.
 */
public abstract class YPMXMLAwareSupport {

	/**
	 * Static and shared by every subclass.
	 */
	protected static YFCLogCategory _cat = YFCLogCategory.instance(YPMXMLAwareSupport.class);

	/**
	 * XML name to property name. Properties are reached as get/is/set plus the property name.
	 */
	protected Map<String, String> getRegisteredXMLAttributeMap() {
		// With the default empty map nothing is written or read.
		return Collections.emptyMap();
	}

	/**
	 * Writes this object under the template's element name.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template) {
		// Without a template the element takes the class's simple name.
		String elementName = template == null ? getClass().getSimpleName() : template.getTagName();
		return getXML(doc, template, elementName);
	}

	/**
	 * Writes the registered properties; with a template only the names it holds.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		YFCElement retVal = doc.createElement(elementName);
		for (Map.Entry<String, String> entry : getRegisteredXMLAttributeMap().entrySet()) {
			String xmlName = entry.getKey();
			// With a template a name is written only when the template holds it as an attribute or
			// as a child element.
			if (template != null && !template.hasAttribute(xmlName) && template.getChildElement(xmlName) == null) {
				continue;
			}
			// A hook that returns true stops the property getter from being called at all.
			if (appendChildListXMLForListElement(xmlName, retVal, template) || appendChildXMLForElement(xmlName, retVal, template)) {
				continue;
			}
			Object value = getProperty(entry.getValue());
			// A null property writes neither an attribute nor an element.
			if (value == null) {
				continue;
			}
			YFCElement childTemplate = template == null ? null : template.getChildElement(xmlName);
			// Collections are tested first, so a list bean is written as a list, never as a single
			// child.
			if (value instanceof Collection) {
				YFCElement listElem = retVal.createChild(xmlName);
				// The item name drives both the item template lookup and the entry tag, e.g.
				// LineItems gives LineItem.
				String itemName = getListItemName(xmlName);
				YFCElement itemTemplate = childTemplate == null ? null : childTemplate.getChildElement(itemName);
				// A template whose list child has other item names still shapes the entries
				// through its first child element.
				if (childTemplate != null && itemTemplate == null) {
					itemTemplate = childTemplate.getFirstChildElement();
				}
				// The list element already exists here, so a hook that writes the entries itself
				// fills it and the loop is skipped.
				if (appendChildXMLForElement(itemName, listElem, itemTemplate)) {
					continue;
				}
				for (Object item : (Collection<?>) value) {
					YFCElement itemElem = getChildXML(doc, item, itemTemplate, itemName);
					if (itemElem != null) {
						listElem.appendChild(itemElem);
					}
				}
			} else if (value instanceof YPMXMLAwareSupport || value instanceof YFCEntity || value instanceof YFCDocument
					|| value instanceof YFCElement) {
				YFCElement childElem = getChildXML(doc, value, childTemplate, xmlName);
				if (childElem != null) {
					retVal.appendChild(childElem);
				}
			} else if (value instanceof YTimestamp) {
				// The timestamp and date branches come before the plain YFCDate one, so each keeps
				// its own attribute format.
				retVal.setDateTimeAttribute(xmlName, (YFCDate) value);
			} else if (value instanceof YDate) {
				retVal.setDateAttribute(xmlName, (YFCDate) value);
			} else if (value instanceof YFCDate) {
				retVal.setAttribute(xmlName, (YFCDate) value);
			} else if (value instanceof Boolean) {
				retVal.setAttribute(xmlName, ((Boolean) value).booleanValue());
			} else if (value instanceof Double) {
				retVal.setAttribute(xmlName, (Double) value);
			} else if (value instanceof Map) {
				// Maps are never written.
				continue;
			} else {
				// Any other value is written through toString, e.g. an Integer 5 as "5".
				retVal.setAttribute(xmlName, value.toString());
			}
		}
		return retVal;
	}

	private YFCElement getChildXML(YFCDocument doc, Object value, YFCElement template, String elementName) {
		if (value instanceof YPMXMLAwareSupport) {
			return ((YPMXMLAwareSupport) value).getXML(doc, template, elementName);
		}
		if (value instanceof YFCEntity) {
			return ((YFCEntity) value).getXML(doc, template, elementName);
		}
		YFCElement source = value instanceof YFCDocument ? ((YFCDocument) value).getDocumentElement()
				: value instanceof YFCElement ? (YFCElement) value : null;
		// A value of no known type becomes an element whose text is String.valueOf of it.
		if (source == null) {
			YFCElement itemElem = doc.createElement(elementName);
			itemElem.setNodeValue(String.valueOf(value));
			return itemElem;
		}
		// Documents and elements are copied under the new name: attributes and children are kept,
		// the source tag name is not.
		YFCElement copy = doc.createElement(elementName);
		Map<String, String> attrs = new java.util.HashMap<String, String>();
		source.getAttributes(attrs);
		copy.setAttributes(attrs);
		for (YFCElement child : source.getChildren()) {
			copy.importNode(child);
		}
		return copy;
	}

	/**
	 * Name of one entry of a list element: LineItems gives LineItem, HeaderTaxes gives HeaderTax,
	 * PaymentTypeList gives PaymentType.
	 */
	protected String getListItemName(String sListElementName) {
		// The length check keeps a bare "List" unchanged, since it then matches no later rule.
		if (sListElementName.endsWith("List") && sListElementName.length() > 4) {
			return sListElementName.substring(0, sListElementName.length() - 4);
		}
		// After x only "es" is dropped, so HeaderTaxes gives HeaderTax and not HeaderTa.
		if (sListElementName.endsWith("xes")) {
			return sListElementName.substring(0, sListElementName.length() - 2);
		}
		if (sListElementName.endsWith("s")) {
			return sListElementName.substring(0, sListElementName.length() - 1);
		}
		// Names that match no rule are used unchanged as the item name.
		return sListElementName;
	}

	/**
	 * Reads the registered attributes and child elements of the given element into this object.
	 */
	public void readXML(YFCElement elem) {
		if (elem == null) {
			return;
		}
		for (Map.Entry<String, String> entry : getRegisteredXMLAttributeMap().entrySet()) {
			String xmlName = entry.getKey();
			// An attribute wins over a child element of the same name.
			if (elem.hasAttribute(xmlName)) {
				setProperty(entry.getValue(), elem.getAttribute(xmlName));
				continue;
			}
			YFCElement childElem = elem.getChildElement(xmlName);
			if (childElem == null) {
				continue;
			}
			if (readChildListXMLForListElement(xmlName, childElem) || readChildXMLForElement(xmlName, childElem)) {
				continue;
			}
			Object value = getNewObjectForElementName(xmlName);
			// No object, or a List object, marks a list element; any other object reads the child
			// element directly.
			if (value == null || value instanceof List) {
				// a list element: each entry the class knows by name is read into a new object
				List<Object> list = value == null ? new ArrayList<Object>() : (List<Object>) value;
				for (YFCElement itemElem : childElem.getChildren()) {
					Object item = getNewObjectForElementName(itemElem.getTagName());
					if (item != null) {
						// Entries whose tag the class does not know are skipped.
						list.add(readObject(item, itemElem));
					}
				}
				// With no list object and no known entries the property is left as it was; a List
				// object is set even when empty.
				if (value == null && list.isEmpty()) {
					continue;
				}
				value = list;
			} else {
				value = readObject(value, childElem);
			}
			// Nothing happens when no setter takes the value's type.
			setObjectProperty(entry.getValue(), value);
		}
	}

	/**
	 * The flag tells whether the XML comes from an override user exit; by default it reads alike.
	 */
	public void readXML(YFCElement elem, boolean overrideUE) {
		// The flag is ignored here; subclasses may use it.
		readXML(elem);
	}

	private Object readObject(Object item, YFCElement itemElem) {
		if (item instanceof YPMXMLAwareSupport) {
			((YPMXMLAwareSupport) item).readXML(itemElem);
		} else if (item instanceof YFCEntity) {
			((YFCEntity) item).basicReadXML(itemElem);
		} else if (item instanceof YFCDocument) {
			((YFCDocument) item).getDocumentElement().importNode(itemElem);
		}
		// Items of other types are returned unread.
		return item;
	}

	/**
	 * Writes a whole list element; true when this class wrote the named list itself.
	 */
	protected boolean appendChildListXMLForListElement(String sListElementName, YFCElement retVal, YFCElement template) {
		return false;
	}

	/**
	 * Writes a child element; true when this class wrote the named child itself.
	 */
	protected boolean appendChildXMLForElement(String sChildElementName, YFCElement retVal, YFCElement template) {
		return false;
	}

	/**
	 * Reads a whole list element; true when this class read the named list itself.
	 */
	protected boolean readChildListXMLForListElement(String sListElementName, YFCElement listElem) {
		return false;
	}

	/**
	 * Reads a child element; true when this class read the named child itself.
	 */
	protected boolean readChildXMLForElement(String childElementName, YFCElement childElem) {
		return false;
	}

	/**
	 * The empty object (a bean or a list) that a child element of the given name is read into.
	 */
	protected Object getNewObjectForElementName(String sElementName) {
		return null;
	}

	protected boolean equals(String s1, String s2) {
		return YFCObject.equals(s1, s2);
	}

	protected boolean isVoid(Object o) {
		return YFCObject.isVoid(o);
	}

	private Object getProperty(String property) {
		// "get" is tried before "is"; only public methods are found.
		for (String prefix : new String[] { "get", "is" }) {
			try {
				Method getter = getClass().getMethod(prefix + property);
				return getter.invoke(this);
			} catch (NoSuchMethodException e) {
				// try the next prefix
			} catch (Exception e) {
				// Any other failure is logged at debug level and the property counts as null, so
				// it is not written.
				_cat.debug("Reading property " + property + " failed: " + e);
				return null;
			}
		}
		return null;
	}

	private void setObjectProperty(String property, Object value) {
		// The first matching public setter in getMethods order is used; a failing call is only
		// logged.
		for (Method setter : getClass().getMethods()) {
			if (setter.getName().equals("set" + property) && setter.getParameterTypes().length == 1
					&& setter.getParameterTypes()[0].isInstance(value)) {
				try {
					setter.invoke(this, value);
				} catch (Exception e) {
					_cat.debug("Setting property " + property + " failed: " + e);
				}
				return;
			}
		}
	}

	private void setProperty(String property, String sValue) {
		for (Method setter : getClass().getMethods()) {
			if (!setter.getName().equals("set" + property) || setter.getParameterTypes().length != 1) {
				continue;
			}
			Class<?> type = setter.getParameterTypes()[0];
			Object value;
			// String and Object setters take the text as it is, even when empty.
			if (type == String.class || type == Object.class) {
				value = sValue;
			} else if (YFCObject.isVoid(sValue)) {
				if (type.isPrimitive()) {
					// A primitive setter cannot take null, so void text moves on to the next
					// overload.
					continue;
				}
				value = null;
			} else if (type == Double.class || type == double.class) {
				// Parsing happens outside the try, so unparsable numbers throw
				// NumberFormatException out of readXML.
				value = Double.valueOf(sValue);
			} else if (type == Integer.class || type == int.class) {
				value = Integer.valueOf(sValue);
			} else if (type == Long.class || type == long.class) {
				value = Long.valueOf(sValue);
			} else if (type == Boolean.class || type == boolean.class) {
				// Only "Y" or "true" in any case give true; "N", "yes" or "1" give false.
				value = Boolean.valueOf("Y".equals(sValue) || "true".equalsIgnoreCase(sValue));
			} else if (type == YTimestamp.class || type == YDate.class || type == YFCDate.class) {
				value = type == YTimestamp.class ? YTimestamp.newTimestamp(sValue)
						: type == YDate.class ? YDate.newDate(sValue) : new YFCDate(sValue);
			} else {
				// A setter of any other type is passed over for the next overload.
				continue;
			}
			try {
				setter.invoke(this, value);
			} catch (Exception e) {
				_cat.debug("Setting property " + property + " failed: " + e);
			}
			// Stops after the first setter that was given a value, even if its call failed.
			return;
		}
	}
}
