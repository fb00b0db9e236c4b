/*
 * Passes copyOrder calls through unchanged. Template, output and input are each returned as the
 * same object, and callApi runs YFSApiImpl.copyOrder on the W3C document inside inXML.
 */
package com.pelmevel.omp.compatibility.ver55.api;

import com.pelmevel.omp.api.YFSApiImpl;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;

import org.w3c.dom.Document;

public class YFSCopyOrder55sp2To70sp3 extends YCPBCApiSupport{

	public YFCDocument convertTemplate(YFSContext oCtx,
			YFCDocument prevTemplate) {
		return prevTemplate;
	}

	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML,
			YFCDocument prevTemplateXML, YFCDocument modTemplateXML) {
		return apiOutXML;
	}

	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
		return prevInXML;
	}

	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML) {
		Document ret = new YFSApiImpl().copyOrder(oCtx, inXML.getDocument());
	    // Only a non-null result is wrapped as a YFCDocument; otherwise null goes back to the
	    // caller.
	    if (ret != null) 
	    	return YFCDocument.getDocumentFor(ret);
	    else 
	    	return null;

	}

	public String getApiName() {
		return "copyOrder";
	}

}
