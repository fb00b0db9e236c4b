/*
 * Builds a ResponseData document that places the context string saved earlier on the environment
 * under SCWCContext in front of a Body that holds the incoming document. It pairs with
 * SCWCSaveContext, which stores that string under the same key, so both must run on the same
 * context.
 */
package com.pelmevel.scwc.business.integration;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.io.File;

import org.w3c.dom.Document;

public class SCWCRetrieveContext {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(SCWCRetrieveContext.class);
	
	public Document retrieveContext(YFSEnvironment env, Document inXML) {
		cat.beginTimer("SCWCRetrieveContext.retrieveContext");
		YFCDocument inputDoc = YFCDocument.getDocumentFor(inXML);
		YFCElement rootElement = inputDoc.getDocumentElement();

		cat.debug("RetrieveContext input xml : \n" + rootElement);

		String contextStr = null;
		// With a null environment, as in main, no context is read and the response holds only
		// Body.
		if (env != null) {
			contextStr = (String) ((YFSContext) env)
					.getUserObject("SCWCContext");
		}
		cat.verbose("Saved Context : \n" + contextStr);

		YFCDocument contextDoc = YFCDocument.createDocument();
		YFCDocument outDoc = YFCDocument.createDocument("ResponseData");
		YFCElement outElem = outDoc.getDocumentElement();

		// A stored string that fails to parse is rethrown wrapped in YFCException.
		if (!YFCUtils.isVoid(contextStr)) {
			try {
				contextDoc = YFCDocument.parse(contextStr);
			} catch (Exception e) {
				throw new YFCException(e);
			}
			outElem.importNode(contextDoc.getDocumentElement());
		}

		// Body is created after the context import, so it always follows the context element.
		YFCElement bodyElem = outElem.createChild("Body");
		bodyElem.importNode(rootElement);

		cat.endTimer("SCWCRetrieveContext.retrieveContext");

		return outDoc.getDocument();
	}

	/**
	 * Runs the method on test_output.xml from the working directory without an environment and
	 * discards the result.
	 */
	public static void main(String[] args) {

		SCWCRetrieveContext test = new SCWCRetrieveContext();
		YFCDocument inXml = YFCDocument.getDocumentFor(new File("test_output.xml"));
		test.retrieveContext(null, inXml.getDocument());

	}

	private static String g_contextStr = "<context>\n<correlation xsi:type=\"io7:GetInvAvlMultiApiCorrelationContextType\">\n<GetInvAvlMultiApi xmlns=\"http://WCToSSFSMediationModule\">\n<APIInputExtn partNumber=\"HFU032_320101\" uom=\"C62\" onlineStoreIdentifier=\"AuroraESite\"/>\n</GetInvAvlMultiApi>\n</correlation>\n</context>";

}
