package com.pelmevel.yfc.util;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.pelmevel.yfc.dom.YFCDocument;

/**
 * Replaces what matches a pattern in a value, or in the parts of it that a path selects.
 */
public class YFCTransformationUtil {

	/**
	 * For XML, the path is an XPath and the replacement is made in the value of each node it
	 * selects; the XML is returned. For any other value, the path is a pattern and the replacement
	 * is made in each part of the value it matches, or in the whole value when the path is void.
	 * The match is a regular expression; one that does not compile is taken literally.
	 */
	public static Object transformObject(String sMatch, String sReplace, String sPath, String sValue) {
		// A null value or a void match comes back unchanged.
		if (sValue == null || YFCCommon.isVoid(sMatch))
			return sValue;
		Pattern match = compile(sMatch);
		// Quoted so $ and \ in the replacement are taken literally, not as group references. A
		// null replacement deletes the matches.
		String sReplacement = Matcher.quoteReplacement(sReplace == null ? "" : sReplace);
		// Any value whose first non-blank character is < is handled as XML and must parse.
		if (sValue.trim().startsWith("<"))
			return transformXML(match, sReplacement, sPath, sValue);
		if (YFCCommon.isVoid(sPath))
			return match.matcher(sValue).replaceAll(sReplacement);
		Matcher part = compile(sPath).matcher(sValue);
		StringBuffer sb = new StringBuffer();
		// Each part is replaced by itself with the matches changed, and text outside the parts is
		// kept. With path \d+, match 1 and replacement 9, a1b12 gives a9b92.
		while (part.find())
			part.appendReplacement(sb, Matcher.quoteReplacement(match.matcher(part.group()).replaceAll(sReplacement)));
		part.appendTail(sb);
		return sb.toString();
	}

	private static Pattern compile(String sPattern) {
		try {
			return Pattern.compile(sPattern);
		} catch (PatternSyntaxException e) {
			// A match such as a+( is then taken as the literal text a+(.
			return Pattern.compile(Pattern.quote(sPattern));
		}
	}

	private static String transformXML(Pattern match, String sReplacement, String sXPath, String sXML) {
		try {
			Document doc = YFCDocument.newBuilder().parse(new InputSource(new StringReader(sXML)));
			NodeList nodes = (NodeList) XPathFactory.newInstance().newXPath().evaluate(sXPath, doc, XPathConstants.NODESET);
			for (int i = 0; i < nodes.getLength(); i++) {
				Node node = nodes.item(i);
				// For an element, the text is that of all its descendants. Setting it puts one
				// text node in place of its children.
				String sText = node.getTextContent();
				if (sText != null)
					node.setTextContent(match.matcher(sText).replaceAll(sReplacement));
			}
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// The output has no XML declaration, even when the input had one.
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(doc), new StreamResult(writer));
			return writer.toString();
		} catch (Exception e) {
			// Parse, XPath and output failures all come back as YFCException carrying the XPath.
			YFCException ex = new YFCException(e);
			ex.setAttribute("XPath", sXPath);
			throw ex;
		}
	}
}
