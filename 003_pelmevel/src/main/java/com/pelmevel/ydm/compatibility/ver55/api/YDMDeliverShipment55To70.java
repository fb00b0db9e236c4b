/*
 * Forwards deliverShipment to YDMApiImpl and wraps the resulting W3C Document in a YFCDocument.
 * Input, output and template are returned as received, and origInXML is unused.
 */
package com.pelmevel.ydm.compatibility.ver55.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.ydm.api.YDMApiImpl;
import com.pelmevel.yfc.dom.YFCDocument;

import org.w3c.dom.Document;

/**
 * This class manages converting 5.5 specific operations to the API in 7.0
 *
 */
public class YDMDeliverShipment55To70 extends YCPBCApiSupport {

	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML) {
		YDMApiImpl oImpl = new YDMApiImpl();
		// A null inXML cannot be handled, as its document is read directly; a null result is
		// passed back as null instead of an empty document.
		Document oDoc = oImpl.deliverShipment(oCtx, inXML.getDocument());
		if (oDoc != null) {
			return YFCDocument.getDocumentFor(oDoc);
		}
		return null;
	}

	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
		return prevInXML;
	}

	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML, YFCDocument prevTemplateXML,
			YFCDocument modTemplateXML) {
		return apiOutXML;
	}

	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate) {
		return prevTemplate;
	}

	/**
	 * @see com.pelmevel.ycp.bcsupport.YCPBCApiSupport#getApiName()
	 */
	public String getApiName() {
		return "deliverShipment";
	}
}
