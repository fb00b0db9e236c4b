/*
 * Splits an incoming message in two. The children of its first context element are kept on the
 * environment as an XML string under SCWCContext, and the first child of its first body element
 * becomes the returned document. SCWCRetrieveContext later reads that stored string back.
 */
package com.pelmevel.scwc.business.integration;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.io.File;

import org.w3c.dom.Document;

public class SCWCSaveContext {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(SCWCSaveContext.class);
	private static String CONTEXT = "context";
	private static String BODY = "body";

	public Document saveContext(YFSEnvironment env, Document inXML) {
		cat.beginTimer("SCWCSaveContext.saveContext");

		YFCDocument inputDoc = YFCDocument.getDocumentFor(inXML);
		YFCElement rootElement = inputDoc.getDocumentElement();

		cat.debug("SaveContext input xml : \n" + rootElement);

		YFCElement contextElem = (YFCElement) rootElement.getElementsByTagName(
				CONTEXT).item(0);

		// A new context root is always built, so even without a context element an empty context
		// element is stored under SCWCContext.
		YFCDocument contextDoc = YFCDocument.createDocument(CONTEXT);
		YFCElement contextDocElem = contextDoc.getDocumentElement();

		if (!YFCCommon.isVoid(contextElem)) {
			for (YFCElement child : contextElem.getChildren()) {
				contextDocElem.importNode(child);
			}
		}

		cat.verbose("Saving Context : \n " + contextDocElem.toString());
		if (env != null) {
			((YFSContext) env).setUserObject("SCWCContext", contextDocElem
					.toString());
		}

		YFCNodeList<YFCElement> nodeList = rootElement.getElementsByTagName(BODY);

		YFCDocument outDoc = YFCDocument.createDocument();
		// Without a body element, nothing is imported into the returned document.
		if (nodeList.getLength() > 0) {
			YFCElement bodyElem = (YFCElement) nodeList.item(0);
			// Only the first child of body is kept; any siblings are dropped.
			YFCElement dataElem = (YFCElement) bodyElem.getChildren().next();
			
			YFCElement e = outDoc.importNode(dataElem, true);
			outDoc.appendChild(e);
		}

		cat.debug("SaveContext output xml : \n" + outDoc.getDocumentElement());

		cat.endTimer("SCWCSaveContext.saveContext");

		return outDoc.getDocument();
	}

	/**
	 * Runs the method on test_input.xml with no environment, so nothing is stored.
	 */
	public static void main(String[] args) {

		SCWCSaveContext test = new SCWCSaveContext();
		YFCDocument inXml = YFCDocument.getDocumentFor(new File("test_input.xml"));
		test.saveContext(null, inXml.getDocument());
	}
}
