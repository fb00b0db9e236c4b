/*
 * Backs the detail screen for two delivery-line rules. setDefaults binds the typed form and
 * reshapes the detail model. createInputDocument names the rule fields to load.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDDeliveryLineRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCDDeliveryLineRulesBehavior extends YCPBusinessRulesDtlBehavior {
	
	YCDDeliveryLineRules myForm = null;
	
	public boolean isFormModelRequired() {
		return true;
	}
	
	public void setDefaults() {
		myForm = (YCDDeliveryLineRules)getForm();
		YFCElement elem = getDetailModelElement();
		// Rewrites the detail model in place, keyed by RuleSetFieldName and valued by
		// RuleSetValue.
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false, "RuleSetValue", false);
	}
	
	/**
	 * Use this to create the input doc.
	 */
	public YFCDocument createInputDocument() {
		// Builds a RulesList with one Rules child for each of the two rule field names.
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","YCD_MODIFY_DEL_POST_REL");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","YCD_CANCEL_DEL_LINES");
		return doc ;
	}
	
}
