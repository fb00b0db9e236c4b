/*
 * Adapts the release-change API for callers of the older version. Template, input and output come
 * back as the very objects passed in, and callApi runs changeRelease on a new YFSApiImpl and wraps
 * its DOM result.
 */
package com.pelmevel.omp.compatibility.ver55.api;

import com.pelmevel.omp.api.YFSApiImpl;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;

import org.w3c.dom.Document;

public class OMPChangeRelease55To70 extends YCPBCApiSupport {
	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate) {
		YFCDocument oOut = prevTemplate;
		return oOut;
	}

	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
		YFCDocument oOut = prevInXML;
		return oOut;
	}

	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML,YFCDocument origInXML) {
		YFSApiImpl impl	= new YFSApiImpl();
		// A null document from changeRelease becomes a null return; anything else is wrapped as a
		// YFCDocument.
		Document oDoc	=	impl.changeRelease(oCtx,inXML.getDocument());
		if(oDoc != null ) {
			return YFCDocument.getDocumentFor(oDoc);
		}
		else return null;
	}

	public YFCDocument convertOutput(YFSContext oCtx,YFCDocument apiOutXML,
			YFCDocument prevTemplateXML,YFCDocument modTemplateXML) {
		YFCDocument oOut = apiOutXML;
		return oOut;
	}

	public String getApiName() {
		return "changeRelease";
	}
}
