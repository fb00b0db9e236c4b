/*
 * Fixes the identity of the event auditor for this screen. init keeps the incoming element and
 * stamps Tranid CREATE_ORD_FROM_QUOTE, Eventid ON_SUCCESS and EventAuditorType TRANSACTION_EVENT
 * before super.init. This matches the convert check in the quote audit detail. createInputDocument
 * returns an empty EventAuditor document.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.SAAQuoteAuditQuoteTerminalStatusChangeConvertQuote;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class SAAQuoteAuditQuoteTerminalStatusChangeConvertQuoteBehavior extends
		YCPDetailsBehavior {

	private SAAQuoteAuditQuoteTerminalStatusChangeConvertQuote myForm;

	private YFCElement inputElement;
	
	public void init(Object obj){
		inputElement = (YFCElement) obj;
		// inputElement must be assigned first, because setDefaults writes to it.
		setDefaults();
		super.init(obj);
	}	
	
	public void setDefaults() {
		myForm = (SAAQuoteAuditQuoteTerminalStatusChangeConvertQuote) getForm();
		inputElement.setAttribute("Tranid","CREATE_ORD_FROM_QUOTE");
		inputElement.setAttribute("Eventid","ON_SUCCESS");
		inputElement.setAttribute("EventAuditorType","TRANSACTION_EVENT");
	}
	
	public YFCDocument createInputDocument() {
		YFCDocument doc = YFCDocument.createDocument("EventAuditor");
		doc.getDocumentElement();
		return doc;
	}

}
