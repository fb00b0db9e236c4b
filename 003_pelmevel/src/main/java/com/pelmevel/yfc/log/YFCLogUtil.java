package com.pelmevel.yfc.log;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

/**
 * Level checks for the process log level, and the text form of objects for log messages.
 */
public class YFCLogUtil {

	public static boolean isVerboseEnabled() {
		return YFCLogManager.isEnabled(YFCLogLevel.VERBOSE);
	}

	public static boolean isTimerEnabled() {
		return YFCLogManager.isEnabled(YFCLogLevel.TIMER);
	}

	public static boolean isDebugEnabled() {
		return YFCLogManager.isEnabled(YFCLogLevel.DEBUG);
	}

	/** The XML of documents, elements and DOM nodes; String.valueOf for anything else. */
	public static String toString(Object o) {
		// DOM nodes go through a JAXP transformer, without the XML declaration; if the transform
		// fails, String.valueOf is returned instead.
		if (o instanceof Node) {
			try {
				Transformer oTransformer = TransformerFactory.newInstance().newTransformer();
				oTransformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
				StringWriter oWriter = new StringWriter();
				oTransformer.transform(new DOMSource((Node) o), new StreamResult(oWriter));
				return oWriter.toString();
			} catch (Exception e) {
				return String.valueOf(o);
			}
		}
		// Everything else, framework documents and elements included, goes through the category's
		// conversion.
		return YFCLogCategory.toText(o);
	}
}
