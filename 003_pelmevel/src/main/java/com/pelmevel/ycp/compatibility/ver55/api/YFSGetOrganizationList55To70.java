/*
 * Forwards getOrganizationList calls to YCPApiImpl, with template, input and output left as given.
 * callApi unwraps the YFCDocument to its DOM Document for the implementation and wraps a non-null
 * reply back.
 */
package com.pelmevel.ycp.compatibility.ver55.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.api.YCPApiImpl;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;

import org.w3c.dom.Document;

public class YFSGetOrganizationList55To70 extends YCPBCApiSupport{

	@Override
	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate) {
		return prevTemplate;
	}
	
	@Override
	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
		return prevInXML;
	}

	@Override
	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML,
			YFCDocument origInXML) {
		YCPApiImpl oYCPApiImpl = new YCPApiImpl();
		// Nothing is caught here, so exceptions from getOrganizationList propagate as thrown.
		Document outDoc = oYCPApiImpl.getOrganizationList(oCtx, inXML.getDocument());
		// A null list result is passed on as null, not wrapped.
		if(outDoc != null) {
			return YFCDocument.getDocumentFor(outDoc);
		}
		else {
			return null;
		}		
	}
	
	@Override
	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML, YFCDocument prevTemplateXML, YFCDocument modTemplateXML) {
		return apiOutXML;
	}
	
	@Override
	public String getApiName(){
		return "getOrganizationList";
	}
}
