/*
 * Adapts the receipt-change API for callers of the older version. Input, output and template pass
 * through as the very objects given, and only callApi does work, running changeReceipt on a new
 * YFSReceiptApiImpl.
 */
package com.pelmevel.omp.compatibility.ver55.api;

import com.pelmevel.omp.api.YFSReceiptApiImpl;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;

import org.w3c.dom.Document;

/**
 * Old API call: changeReceipt ver 5.5
 * New API call: changeReceipt ver 7.0
 */
public class OMPChangeReceipt55To70 extends YCPBCApiSupport {
	public YFCDocument callApi(YFSContext oCtx,
			YFCDocument inXML,YFCDocument origInXML ) {
		YFSReceiptApiImpl oImpl	= new YFSReceiptApiImpl();
		// A null result from changeReceipt is passed on as null instead of being wrapped.
		Document oDoc	=	oImpl.changeReceipt(oCtx,inXML.getDocument());
		if(oDoc != null ) {
			return YFCDocument.getDocumentFor(oDoc);
		}
		else return null;
	}
	
	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
		// Returns the same document object, so later changes to it also change the caller's input.
		YFCDocument oOut = prevInXML;
		return oOut;
	}

	public YFCDocument convertOutput(YFSContext oCtx,
			YFCDocument apiOutXML,
			YFCDocument prevTemplateXML, YFCDocument modTemplateXML) {
		YFCDocument oOut = apiOutXML;
		return oOut;
	}

	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate) {
		YFCDocument oOut = prevTemplate;
		return oOut;
	}

	public String getApiName() {
		return "changeReceipt";
	}

}
