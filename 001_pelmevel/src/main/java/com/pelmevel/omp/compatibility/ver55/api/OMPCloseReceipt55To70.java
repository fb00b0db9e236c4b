/*
 * Adapts the receipt-closing API for callers of the older version. callApi hands the input DOM to
 * closeReceipt on a new YFSReceiptApiImpl and wraps the answer, while the conversion methods
 * return their argument untouched.
 */
package com.pelmevel.omp.compatibility.ver55.api;

import com.pelmevel.omp.api.YFSReceiptApiImpl;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;

import org.w3c.dom.Document;

public class OMPCloseReceipt55To70 extends YCPBCApiSupport {
	public YFCDocument callApi(YFSContext oCtx,
			YFCDocument inXML,YFCDocument origInXML ) {
			YFSReceiptApiImpl oImpl	= new YFSReceiptApiImpl();
			// When closeReceipt returns null, the method returns null instead of wrapping it.
			Document oDoc	=	oImpl.closeReceipt(oCtx,inXML.getDocument());
			if(oDoc != null ) {
				return YFCDocument.getDocumentFor(oDoc);
			}
			else return null;
	}

	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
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
		return "closeReceipt";
	}

}
