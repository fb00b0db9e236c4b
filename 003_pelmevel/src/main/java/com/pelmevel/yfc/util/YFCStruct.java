package com.pelmevel.yfc.util;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A struct whose public fields are written as XML through registered tags. A tag registered for
 * a class name names the element of a struct of that class; a tag registered for a field names
 * its attribute, or, for a list, the element that holds one element per entry.
 */
public class YFCStruct {

	/**
	 * Insertion order is kept, so attributes and lists are written in the order their tags were
	 * registered.
	 */
	private final Map<String, String> tags = new LinkedHashMap<String, String>();

	public void registerTag(String sName, String sTag) {
		tags.put(sName, sTag);
	}

	/**
	 * The struct as an element of the document. With a template, only the attributes the
	 * template element carries (all of them when it carries none) and the lists it has a child
	 * element for are written.
	 */
	public YFCElement getXML(YFCDocument oDoc, YFCElement eTemplate) {
		// With no tag registered for the class, the element is named by the simple class name.
		return getXML(oDoc, eTemplate, getTag(getClass().getName()));
	}

	private YFCElement getXML(YFCDocument oDoc, YFCElement eTemplate, String sElementName) {
		YFCElement eStruct = oDoc.createElement(sElementName);
		// A template element without attributes means every attribute is written.
		boolean bAllAttributes = eTemplate == null || !eTemplate.hasAttributes();
		for (Iterator<Map.Entry<String, String>> i = tags.entrySet().iterator(); i.hasNext();) {
			Map.Entry<String, String> entry = i.next();
			// Entries registered for a class name find no field and are skipped. They only name
			// elements.
			Field field = getField(entry.getKey());
			if (field == null)
				continue;
			String sTag = entry.getValue();
			Object value = getFieldValue(field);
			if (value instanceof List) {
				// Without a template, every list is written, and its items get no template either.
				YFCElement eListTemplate = eTemplate == null ? null : eTemplate.getChildElement(sTag);
				if (eTemplate != null && eListTemplate == null)
					continue;
				YFCElement eList = eStruct.createChild(sTag);
				for (Iterator j = ((List) value).iterator(); j.hasNext();) {
					Object item = j.next();
					// Entries that are not structs are left out of the list element.
					if (item instanceof YFCStruct) {
						YFCStruct oItem = (YFCStruct) item;
						// A tag this struct registered for the item's class wins over the item's
						// own. Otherwise the item's own tag is used, else its simple class name.
						String sItemTag = tags.get(item.getClass().getName());
						if (sItemTag == null)
							sItemTag = oItem.getTag(item.getClass().getName());
						YFCElement eItemTemplate = eListTemplate == null ? null : eListTemplate.getChildElement(sItemTag);
						eList.appendChild(oItem.getXML(oDoc, eItemTemplate, sItemTag));
					}
				}
			} else if (value != null && (bAllAttributes || eTemplate.hasAttribute(sTag))) {
				eStruct.setAttribute(sTag, value.toString());
			}
		}
		return eStruct;
	}

	private String getTag(String sName) {
		String sTag = tags.get(sName);
		if (sTag == null)
			sTag = sName.substring(sName.lastIndexOf('.') + 1);
		return sTag;
	}

	/**
	 * The public field of the name; null for a class name or a name that is no field.
	 */
	private Field getField(String sName) {
		try {
			// getField finds public fields only, inherited ones included.
			return getClass().getField(sName);
		} catch (NoSuchFieldException e) {
			return null;
		}
	}

	private Object getFieldValue(Field field) {
		try {
			return field.get(this);
		} catch (IllegalAccessException e) {
			throw new YFCException(e);
		}
	}
}
