/*
 * Passes getReceiptList calls through to YFSReceiptApiImpl without changing any document.
 * convertInput, convertOutput and convertTemplate each return their argument as received.
 */
package com.pelmevel.omp.compatibility.ver55.api;

import com.pelmevel.omp.api.YFSReceiptApiImpl;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;

import org.w3c.dom.Document;

public class OMPGetReceiptList55To70  extends YCPBCApiSupport{

	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML) {
		// The adapter has no fields, and a fresh implementation object is built on each call.
		YFSReceiptApiImpl oImpl = new YFSReceiptApiImpl();
		Document	oDoc = oImpl.getReceiptList(oCtx, inXML.getDocument()); 

		// A non-null W3C result is wrapped as a YFCDocument; null is returned as is.
		if( oDoc != null )
		{
		  return YFCDocument.getDocumentFor(oDoc);
		}
		else
		{
		  return null;
		}     
		
	}

	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
        return prevInXML;
	}

	public YFCDocument convertOutput(YFSContext oCtx,
			YFCDocument apiOutXML, YFCDocument prevTemplateXML, YFCDocument modTemplateXML) {
	    return apiOutXML;
	}

	public YFCDocument convertTemplate(YFSContext oCtx,
			YFCDocument prevTemplate) {
	    return prevTemplate;
	}

	public String getApiName() {
		return "getReceiptList";
	}
}
