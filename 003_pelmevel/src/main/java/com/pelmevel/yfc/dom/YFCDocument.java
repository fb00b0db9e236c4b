package com.pelmevel.yfc.dom;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;

/**
 * Wrapper of a DOM document. Parsed documents keep no white-space-only text between elements.
 */
public class YFCDocument extends YFCNode {

	/**
	 * Shared by every document in the JVM, so setting it changes how setQtyAttribute writes
	 * quantities in all documents, not only this one.
	 */
	private static boolean doubleQuantity = false;

	private final Document doc;

	private YFCLocale locale;

	YFCDocument(Document doc) {
		super(doc);
		this.doc = doc;
	}

	/**
	 * An empty document, with no root element.
	 */
	public static YFCDocument createDocument() {
		// wrap gives a YFCDocument for a document node, so the cast holds; this document has no
		// root element until one is appended.
		return (YFCDocument) wrap(newBuilder().newDocument());
	}

	public static YFCDocument createDocument(String rootName) {
		YFCDocument ydoc = createDocument();
		ydoc.appendChild(ydoc.createElement(rootName));
		return ydoc;
	}

	public static YFCDocument createDocument(YFCLocale locale) {
		YFCDocument ydoc = createDocument();
		ydoc.setLocale(locale);
		return ydoc;
	}

	public static YFCDocument createDocument(String rootName, YFCLocale locale) {
		YFCDocument ydoc = createDocument(rootName);
		ydoc.setLocale(locale);
		return ydoc;
	}

	/**
	 * The wrapper of a DOM document; null for null.
	 */
	public static YFCDocument getDocumentFor(Document doc) {
		return (YFCDocument) wrap(doc);
	}

	/**
	 * The wrapper of a DOM document, given the locale; null for null.
	 */
	public static YFCDocument getDocumentFor(Document doc, YFCLocale locale) {
		YFCDocument ydoc = getDocumentFor(doc);
		if (ydoc != null) {
			ydoc.setLocale(locale);
		}
		return ydoc;
	}

	/**
	 * Parses XML text. Unlike parse(String), a malformed text throws an unchecked YFCException.
	 */
	public static YFCDocument getDocumentFor(String xml) {
		try {
			return parse(xml);
		} catch (SAXException e) {
			throw new YFCException(e.getMessage());
		} catch (IOException e) {
			throw new YFCException(e.getMessage());
		}
	}

	public static YFCDocument getDocumentFor(File file) {
		try {
			// Only the parser's message is carried into the YFCException, not the exception
			// itself.
			return wrapParsed(newBuilder().parse(file));
		} catch (SAXException e) {
			throw new YFCException(e.getMessage());
		} catch (IOException e) {
			throw new YFCException(e.getMessage());
		}
	}

	public static YFCDocument getDocumentForXMLFile(String fileName) {
		return getDocumentFor(new File(fileName));
	}

	public static YFCNode getNodeFor(Node node) {
		return wrap(node);
	}

	public static YFCDocument parse(String xml) throws SAXException, IOException {
		return wrapParsed(newBuilder().parse(new InputSource(new StringReader(xml))));
	}

	public static YFCDocument parse(InputStream in) throws SAXException, IOException {
		return wrapParsed(newBuilder().parse(in));
	}

	public static YFCDocument parse(Reader in) throws SAXException, IOException {
		return wrapParsed(newBuilder().parse(new InputSource(in)));
	}

	/**
	 * Whether quantities carry decimals; when off, quantities are whole numbers.
	 */
	public static boolean isDoubleQuantity() {
		return doubleQuantity;
	}

	public static void setDoubleQuantity(boolean b) {
		doubleQuantity = b;
	}

	public Document getDocument() {
		return doc;
	}

	public YFCElement getDocumentElement() {
		return (YFCElement) wrap(doc.getDocumentElement());
	}

	public YFCElement createElement(String tagName) {
		return (YFCElement) wrap(doc.createElement(tagName));
	}

	/**
	 * A copy of the element (and, when deep, of all below it) that belongs to this document but
	 * is not yet placed in it.
	 */
	public YFCElement importNode(YFCElement elem, boolean deep) {
		return (YFCElement) importNode((YFCNode) elem, deep);
	}

	public YFCNode importNode(YFCNode yNode, boolean deep) {
		return wrap(doc.importNode(yNode.node, deep));
	}

	/**
	 * All elements of the document with the name, in document order; "*" matches every element.
	 */
	public YFCNodeList<YFCElement> getElementsByTagName(String tagName) {
		return elementList(doc.getElementsByTagName(tagName));
	}

	/**
	 * A deep copy held in a new document with the same locale.
	 */
	public YFCDocument getCopy() {
		// The copy starts without a root, so importing the top-level children in order rebuilds
		// the root and any comments or processing instructions around it.
		YFCDocument copy = createDocument(locale);
		for (Node child = doc.getFirstChild(); child != null; child = child.getNextSibling()) {
			copy.doc.appendChild(copy.doc.importNode(child, true));
		}
		return copy;
	}

	public YFCLocale getLocale() {
		return locale;
	}

	public void setLocale(YFCLocale locale) {
		this.locale = locale;
	}

	/**
	 * A document is its own owner.
	 */
	public YFCDocument getOwnerDocument() {
		return this;
	}

	/**
	 * The XML text of the document, indented, without an XML declaration.
	 */
	public String getString() {
		return toXML(doc, true, false);
	}

	public String serializeToString() {
		return getString();
	}

	public String toString() {
		return getString();
	}

	/**
	 * Writes the document with an XML declaration and flushes the writer; the writer stays open.
	 */
	public void serialize(Writer out, boolean indent) throws IOException {
		out.write(toXML(doc, indent, true));
		out.flush();
	}

	public void serialize(Writer out) throws IOException {
		serialize(out, true);
	}

	/**
	 * Writes the document in UTF-8 and flushes the stream; the stream stays open.
	 */
	public void serialize(OutputStream out) throws IOException {
		// The writer is flushed but not closed, so the caller's stream stays open; it encodes in
		// UTF-8 to agree with the encoding that toXML declares.
		serialize(new OutputStreamWriter(out, StandardCharsets.UTF_8), true);
	}

	public static DocumentBuilder newBuilder() {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Element and attribute names are matched by their full qualified name, prefix
			// included.
			factory.setNamespaceAware(false);
			// External DTDs are not loaded and external entities are not resolved. A parser that
			// lacks one of these features makes newBuilder throw IllegalStateException.
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setXIncludeAware(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// Report parse errors only by the exception, not on the console as well.
			builder.setErrorHandler(new DefaultHandler());
			return builder;
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static YFCDocument wrapParsed(Document parsed) {
		// Blank text is removed before wrapping, so parsed documents never hold the formatting
		// white space of their source.
		removeBlankText(parsed);
		return (YFCDocument) wrap(parsed);
	}

	/**
	 * Drops the white-space-only text nodes that formatting leaves between elements.
	 */
	static void removeBlankText(Node parent) {
		Node child = parent.getFirstChild();
		while (child != null) {
			// The next sibling is read first because removing the child clears its sibling link.
			Node next = child.getNextSibling();
			// Only text nodes are dropped: CDATA sections and attribute values stay even when
			// blank. Text such as " x " is kept whole, untrimmed.
			if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().length() == 0) {
				parent.removeChild(child);
			} else if (child.getNodeType() == Node.ELEMENT_NODE) {
				removeBlankText(child);
			}
			child = next;
		}
	}

	static YFCNodeList<YFCElement> elementList(NodeList list) {
		return new YFCNodeList<YFCElement>(list);
	}

	static String toXML(Node node, boolean indent, boolean declaration) {
		try {
			// Each call makes its own transformer, so concurrent calls share no transformer.
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, declaration ? "no" : "yes");
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			if (indent) {
				t.setOutputProperty(OutputKeys.INDENT, "yes");
				// Two spaces per nesting level. This property is understood by the Apache-derived
				// transformer that ships with the JDK.
				t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			}
			StringWriter sw = new StringWriter();
			t.transform(new DOMSource(node), new StreamResult(sw));
			return sw.toString();
		} catch (TransformerException e) {
			throw new YFCException(e.getMessage());
		}
	}
}
