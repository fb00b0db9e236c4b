/*
 * Adapts getAdditionalServicesForLine with the same price handling as the options adapter, calling
 * its static helpers. Templates gain Price from OptionPrice and outputs gain OptionPrice from
 * Price on ItemOption elements, in place. Input passes through, and callApi wraps a non-null
 * YFSApiImpl result as a YFCDocument or returns null.
 */
package com.pelmevel.omp.compatibility.ver55.api;

import com.pelmevel.omp.api.YFSApiImpl;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;

import org.w3c.dom.Document;

public class OMPGetAdditionalServicesForLine55sp2To70sp3 extends YCPBCApiSupport{

	public YFCDocument convertTemplate(YFSContext oCtx,
			YFCDocument prevTemplate) {
		OMPGetAdditionalOptionsForLine55sp2To70sp3.convertTemplate(prevTemplate);
		return prevTemplate;
	}

	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML,
			YFCDocument prevTemplateXML, YFCDocument modTemplateXML) {
		OMPGetAdditionalOptionsForLine55sp2To70sp3.convertOutput(apiOutXML);
		return apiOutXML;
	}

	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
		return prevInXML;
	}

	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML) {
		Document ret = new YFSApiImpl().getAdditionalServicesForLine(oCtx, inXML
				.getDocument());
	    // A null from the implementation is returned as null rather than wrapped.
	    if (ret != null) 
	    	return YFCDocument.getDocumentFor(ret);
	    else 
	    	return null;

	}

	public String getApiName() {
		return "getAdditionalServicesForLine";
	}

}
