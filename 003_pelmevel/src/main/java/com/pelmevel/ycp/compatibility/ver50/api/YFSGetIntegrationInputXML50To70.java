/*
 * Bridges getIntegrationInputXML callers that spell the root attribute errorTxnId with the
 * 5.5-to-7.0 class, which uses ErrorTxnId. convertTemplate renames the attribute on the template
 * root, convertInput passes input through unchanged, callApi hands the DOM to the 5.5-to-7.0
 * class's execute and wraps the result, and convertOutput renames ErrorTxnId back on the output
 * root.
 */
package com.pelmevel.ycp.compatibility.ver50.api;

import com.pelmevel.interop.japi.YIFApi;
import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.ycp.compatibility.ver55.api.YFSGetIntegrationInputXML55To70;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

public class YFSGetIntegrationInputXML50To70 extends
		com.pelmevel.ycp.bcsupport.YCPBCApiSupport {

	public YFCDocument convertTemplate(YFSContext oCtx,
			YFCDocument prevTemplate) {
		return convert50to55(prevTemplate);
	}

	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
		return prevInXML;
	}

	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML,
			YFCDocument origInXML) {
		YFSGetIntegrationInputXML55To70 api55 = new YFSGetIntegrationInputXML55To70();
		Document outDoc = api55.execute(oCtx, inXML.getDocument());
		return YFCDocument.getDocumentFor(outDoc);
	}

	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML,
			YFCDocument prevTemplateXML, YFCDocument modTemplateXML) {
		return convert55to50(apiOutXML);
	}

	public String getApiName() {
		return "getIntegrationInputXML";
	}

	/**
	 * Edits the document in place and returns it; a null document or one without a root comes back
	 * untouched. Only the root is changed, so <X errorTxnId="E1"/> becomes <X ErrorTxnId="E1"/>
	 * while nested errorTxnId attributes stay as they are.
	 */
	public YFCDocument convert50to55(YFCDocument doc) {
		if (doc != null) {
			YFCElement root = doc.getDocumentElement();
			if (root != null) {
				String value = root.removeAttribute("errorTxnId");
				// ErrorTxnId is set only when the removal yields a value, so a root without
				// errorTxnId gains no new attribute.
				if (value != null) {
					root.setAttribute("ErrorTxnId", value);
				}
			}
		}
		return doc;
	}

	/**
	 * Mirror of convert50to55 for output: <X ErrorTxnId="E1"/> becomes <X errorTxnId="E1"/>, in
	 * place, root only.
	 */
	public YFCDocument convert55to50(YFCDocument doc) {
		if (doc != null) {
			YFCElement root = doc.getDocumentElement();
			if (root != null) {
				String value = root.removeAttribute("ErrorTxnId");
				if (value != null) {
					root.setAttribute("errorTxnId", value);
				}
			}
		}
		return doc;
	}

	public static void main(String args[]) throws Exception {
		YIFApi api = YIFClientFactory.getInstance().getApi();
		YFCDocument envDoc = YFCDocument.createDocument("YFSEnvironment");
		YFCElement envRoot = envDoc.getDocumentElement();
		envRoot.setAttribute("userId", "yantra");
		envRoot.setAttribute("progId", "yantra");
		YFSEnvironment oEnv = api.createEnvironment(envDoc.getDocument());
		YFCDocument inDoc = YFCDocument
				.parse("<IntegrationError ErrorTxnId=\"IntError1\"/>");

		try {
			// Calls the API by name through the client API rather than through this class's
			// methods, and prints either the result or the exception.
			Document outDoc = api.invoke(oEnv, "getIntegrationInputXML", inDoc.getDocument());
			if (outDoc != null) {
				System.out.println("Out XML is: "
						+ (YFCDocument.getDocumentFor(outDoc)).getString());
			}
		} catch (Exception e) {
			System.out.println(e);
		}
	}
}
