/*
 * Adapts receiveOrder calls. convertInput hands the root element of the input to
 * OMPBCUtil.resolveBreakIntoComponentAttribute, using a helper built from the context, and returns
 * the same document, so any change is made in place. Template and output pass through unchanged.
 * callApi runs YFSReceiptApiImpl.receiveOrder on the inner W3C document and wraps a non-null
 * result.
 */
package com.pelmevel.omp.compatibility.ver55.api;

import com.pelmevel.omp.api.YFSReceiptApiImpl;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import org.w3c.dom.Document;

public class OMPReceiveOrder55To70  extends YCPBCApiSupport{

	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML) {
		YFSReceiptApiImpl oImpl = new YFSReceiptApiImpl();
		Document	oDoc = oImpl.receiveOrder(oCtx, inXML.getDocument()); 

		// A null result is returned as null rather than wrapped.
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
		// A null input skips the OMPBCUtil step and is returned as null.
		if(prevInXML != null){
			YFCElement oReceiptElement = prevInXML.getDocumentElement();
			OMPBCUtil oUtil = new OMPBCUtil(oCtx);
			oUtil.resolveBreakIntoComponentAttribute(oReceiptElement);
		}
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
		return "receiveOrder";
	}
}
