/*
 * Turns rule and data XML text into DOM documents, and turns elements back into text; any parser
 * or transformer failure is wrapped in a YFCException.
 */
package com.pelmevel.ycp.greex;

import com.pelmevel.yfc.util.YFCException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.InputSource;

/**
 * Reading and writing the XML of rules and their data.
 */
public class GreexXmlUtils
{
	public static Document createFromString(String sXml)
	{
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Namespace aware, so elements get local names, which rule evaluation compares when
			// they are present.
			factory.setNamespaceAware(true);
			return factory.newDocumentBuilder().parse(new InputSource(new StringReader(sXml)));
		} catch (Exception ex) {
			throw new YFCException(ex);
		}
	}

	public static String getString(Element elem)
	{
		// A null element gives null rather than an exception.
		if (elem == null) {
			return null;
		}
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// No XML declaration, so the text is only the element and its content, such as
			// <Greex>...</Greex>.
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter sw = new StringWriter();
			transformer.transform(new DOMSource(elem), new StreamResult(sw));
			return sw.toString();
		} catch (Exception ex) {
			throw new YFCException(ex);
		}
	}
}
