/*
 * Fixes the identity of the event auditor for this screen. init keeps the incoming element and
 * stamps Tranid SEND_FOR_APPROVAL, Eventid ON_STATUS_CHANGE and EventAuditorType TRANSACTION_EVENT
 * on it before super.init, so the base class starts from those values. createInputDocument returns
 * an empty EventAuditor document.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.SAAQuoteAuditQuoteNegotiationSentToApproval;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class SAAQuoteAuditQuoteNegotiationSentToApprovalBehavior extends YCPDetailsBehavior{

	private SAAQuoteAuditQuoteNegotiationSentToApproval myForm;
	private YFCElement inputElement;
	
	public void init(Object obj){
		inputElement = (YFCElement) obj;
		// inputElement must be assigned first, because setDefaults writes to it.
		setDefaults();
		super.init(obj);
	}
	
	public void setDefaults() {
		myForm = (SAAQuoteAuditQuoteNegotiationSentToApproval) getForm();
		inputElement.setAttribute("Tranid","SEND_FOR_APPROVAL");
		inputElement.setAttribute("Eventid","ON_STATUS_CHANGE");
		inputElement.setAttribute("EventAuditorType","TRANSACTION_EVENT");
	}
	public YFCDocument createInputDocument() {
		YFCDocument doc = YFCDocument.createDocument("EventAuditor");
		doc.getDocumentElement();
		return doc;
	}
}
