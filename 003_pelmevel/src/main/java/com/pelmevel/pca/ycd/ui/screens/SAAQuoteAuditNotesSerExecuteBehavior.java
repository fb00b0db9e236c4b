/*
 * Detail behavior for the quote notes service rule. setDefaults passes the detail model to
 * YCPDomUtils.convertElementsIntoAttributes, keyed by RuleSetFieldName and RuleSetValue.
 * massageInputDocument appends a Rules child naming SAA_SERVICE_TO_LOG_QUOTE_NOTES to the document
 * before it is sent.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.SAAQuoteAuditNotesSerExecute;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class SAAQuoteAuditNotesSerExecuteBehavior extends YCPDetailsBehavior{

	private SAAQuoteAuditNotesSerExecute myForm;
	
	public SAAQuoteAuditNotesSerExecuteBehavior() {  
	}	
	public boolean isFormModelRequired() { return true; }

	public void setDefaults() {
		myForm = (SAAQuoteAuditNotesSerExecute) getForm();
		YFCElement elem = getDetailModelElement();	
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false,
				"RuleSetValue", false);
	}
	
	/**
	 * Changes the given document in place and returns the same instance.
	 */
	public YFCDocument massageInputDocument(YFCDocument doc){
		YFCElement elem = doc.getDocumentElement();
		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","SAA_SERVICE_TO_LOG_QUOTE_NOTES");
		return doc;
	}
}
