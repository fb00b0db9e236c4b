/*
 * Forwards getItemAssociations calls to YCMGetItemAssociations55sp2To70sp3, leaving the template,
 * input and output exactly as given. callApi only converts between YFCDocument and the DOM
 * Document the delegate takes.
 */
package com.pelmevel.ycm.compatibility.ver50.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.compatibility.ver55.api.YCMGetItemAssociations55sp2To70sp3;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;

import org.w3c.dom.Document;

public class YCMGetItemAssociations50sp2To70sp3 extends YCPBCApiSupport {


	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate) {
		return prevTemplate;
	}

	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
		return prevInXML;
	}

	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML,
			YFCDocument origInXML) {
		// A null input reaches the delegate as a null DOM document rather than failing here; a
		// null result likewise returns null.
		Document inDoc = null;
		if(inXML != null) {
			inDoc = inXML.getDocument();
		}
		Document outDoc = (new YCMGetItemAssociations55sp2To70sp3()).execute(oCtx, inDoc);
		if (outDoc == null) {
			return null;
		}
		return YFCDocument.getDocumentFor(outDoc);
	}

	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML,
			YFCDocument prevTemplateXML, YFCDocument modTemplateXML) {
		return apiOutXML;
	}

	public String getApiName() {
		return "getItemAssociations";
	}

}
