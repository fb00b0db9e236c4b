/*
 * Fixes the identity of the event auditor for this screen. init keeps the incoming element and
 * stamps Tranid PRESENT_QUOTE, Eventid ON_SUCCESS and EventAuditorType TRANSACTION_EVENT on it
 * before super.init. This is the combination the quote audit detail counts as sent to customer.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.SAAQuoteAuditQuoteNegotiationSentToCustomer;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class SAAQuoteAuditQuoteNegotiationSentToCustomerBehavior extends
		YCPDetailsBehavior {

	private YFCElement inputElement;
	private SAAQuoteAuditQuoteNegotiationSentToCustomer myForm;

	public void init(Object obj) {
		inputElement = (YFCElement) obj;
		// inputElement must be assigned first, because setDefaults writes to it.
		setDefaults();
		super.init(obj);
	}

	public void setDefaults() {
		myForm = (SAAQuoteAuditQuoteNegotiationSentToCustomer) getForm();
		inputElement.setAttribute("Tranid", "PRESENT_QUOTE");
		inputElement.setAttribute("Eventid", "ON_SUCCESS");
		inputElement.setAttribute("EventAuditorType", "TRANSACTION_EVENT");
	}

	public YFCDocument createInputDocument() {
		YFCDocument doc = YFCDocument.createDocument("EventAuditor");
		doc.getDocumentElement();
		return doc;
	}

}
