/*
 * Stand-in for the JSON library (package org.apache.commons.json) that the maker ships and no
 * registry serves; only the members pelmevel calls. Turns an XML document into JSON: the root
 * element becomes the one member of the result, named by its tag; an element is an object whose
 * members are its attributes, its child elements (by tag) and, when it has text, "content".
 */
package org.apache.commons.json.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class XML {

	private XML() {
	}

	/**
	 * @param verbose true puts every child element in an array, even a single one; false uses an
	 *            array only for tags that repeat
	 */
	public static String toJson(InputStream xml, boolean verbose) throws SAXException, IOException {
		Element root;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(false);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			root = factory.newDocumentBuilder().parse(xml).getDocumentElement();
		} catch (ParserConfigurationException e) {
			throw new SAXException(e);
		}
		JSONObject result = new JSONObject();
		result.put(root.getTagName(), toObject(root, verbose));
		return result.toString();
	}

	@SuppressWarnings("unchecked")
	private static JSONObject toObject(Element element, boolean verbose) {
		JSONObject o = new JSONObject();
		NamedNodeMap attrs = element.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			Node a = attrs.item(i);
			o.put(a.getNodeName(), a.getNodeValue());
		}
		StringBuilder text = new StringBuilder();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				Element child = (Element) n;
				String tag = child.getTagName();
				JSONObject value = toObject(child, verbose);
				Object existing = o.get(tag);
				if (existing instanceof List) {
					((List<Object>) existing).add(value);
				} else if (existing != null) {
					List<Object> list = new ArrayList<Object>();
					list.add(existing);
					list.add(value);
					o.put(tag, list);
				} else if (verbose) {
					List<Object> list = new ArrayList<Object>();
					list.add(value);
					o.put(tag, list);
				} else {
					o.put(tag, value);
				}
			} else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(n.getNodeValue());
			}
		}
		if (text.toString().trim().length() > 0)
			o.put("content", text.toString().trim());
		return o;
	}
}
