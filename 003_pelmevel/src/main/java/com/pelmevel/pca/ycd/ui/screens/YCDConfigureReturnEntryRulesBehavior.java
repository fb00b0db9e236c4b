/*
 * Backs the detail screen for five return-entry rules. setDefaults binds the typed form and turns
 * the detail model's rule elements into attributes. createInputDocument lists the field names of
 * those five rules.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDConfigureReturnEntryRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCDConfigureReturnEntryRulesBehavior extends YCPBusinessRulesDtlBehavior {
	
	YCDConfigureReturnEntryRules myForm = null;
	
	public boolean isFormModelRequired() {
		return true;
	}
	
	public void setDefaults() {
		myForm = (YCDConfigureReturnEntryRules)getForm();
		YFCElement elem = getDetailModelElement();
		// Source and target are the same element, keyed by RuleSetFieldName and valued by
		// RuleSetValue.
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false, "RuleSetValue", false);
	}
	
	/**
	 * Use this to create the input doc.
	 */
	public YFCDocument createInputDocument() {
		// Each rule gets its own Rules child under RulesList, and each child carries only its
		// RuleSetFieldName; adding a rule to the screen means adding one more child here.
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","YCD_SHOW_RESHIP_ON_RETURN_ENTRY");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","YCD_OVERRIDE_RETURN_POLICY_NOTE_TYPE");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","YCD_DEFAULT_EXCHANGE_TYPE");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","YCD_ALLOW_EXCHANGE_TYPE_TO_CHANGE");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","YCD_ALLOW_BLIND_RETURN");
		return doc ;
	}
	
}
