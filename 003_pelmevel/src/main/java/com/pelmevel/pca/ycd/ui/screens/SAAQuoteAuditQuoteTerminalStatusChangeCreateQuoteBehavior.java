/*
 * Fixes the identity of the event auditor for this screen. init keeps the incoming element and
 * stamps Tranid ORDER_CREATE.0015, Eventid ON_SUCCESS and EventAuditorType TRANSACTION_EVENT
 * before super.init. This matches the create check in the quote audit detail. createInputDocument
 * returns an empty EventAuditor document.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.SAAQuoteAuditQuoteTerminalStatusChangeCreateQuote;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class SAAQuoteAuditQuoteTerminalStatusChangeCreateQuoteBehavior extends
		YCPDetailsBehavior {

	private SAAQuoteAuditQuoteTerminalStatusChangeCreateQuote myForm;
	private YFCElement inputElement;
	
	public void init(Object obj){
		inputElement = (YFCElement) obj;
		// inputElement must be assigned first, because setDefaults writes to it.
		setDefaults();
		super.init(obj);
	}

	@Override
	public void setDefaults() {
		myForm = (SAAQuoteAuditQuoteTerminalStatusChangeCreateQuote) getForm();
		inputElement.setAttribute("Tranid","ORDER_CREATE.0015");
		inputElement.setAttribute("Eventid","ON_SUCCESS");
		inputElement.setAttribute("EventAuditorType","TRANSACTION_EVENT");
	}

	public YFCDocument createInputDocument() {
		YFCDocument doc = YFCDocument.createDocument("EventAuditor");
		doc.getDocumentElement();
		return doc;
	}

}
