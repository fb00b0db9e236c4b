/*
 * Configures the quote transaction rules detail screen. createInputDocument requests three named
 * rule set fields. setDefaults then turns the rule elements in the detail model into attributes on
 * that same element, keyed by RuleSetFieldName with RuleSetValue.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.pm.ui.screens.forms.YCPQuoteTransactionRules;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCPQuoteTransactionRulesBehavior extends
		YCPBusinessRulesDtlBehavior {

	YCPQuoteTransactionRules myForm = null;

	public boolean isFormModelRequired() {
		
		return true;
	}
	
	public YFCDocument createInputDocument() {
		
		// Each Rules child names one rule set field to fetch, so showing another rule means adding
		// a child here.
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		
		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "ORDER_MONITOR_RELOG");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "PROPAGATE_REQ_DATE_TO_OLS");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","HOLD_TO_BE_APPLIED_FOR_ORDER_APPROVAL");
		return doc;
	}
	
	public void setDefaults() {
		myForm = (YCPQuoteTransactionRules) getForm();
		YFCElement elem = getDetailModelElement();
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false, "RuleSetValue", false);
	}	
	
}
