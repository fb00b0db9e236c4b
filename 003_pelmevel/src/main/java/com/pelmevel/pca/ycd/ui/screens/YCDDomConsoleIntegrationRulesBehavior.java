/*
 * Backs the detail screen for the single console URL rule. setDefaults binds the typed form and
 * reshapes the detail model, and createInputDocument names the one rule field to load.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDDomConsoleIntegrationRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCDDomConsoleIntegrationRulesBehavior extends YCPBusinessRulesDtlBehavior {
	
	YCDDomConsoleIntegrationRules myForm = null;
	
	public boolean isFormModelRequired() {
		return true;
	}
	
	public void setDefaults() {
		myForm = (YCDDomConsoleIntegrationRules)getForm();
		YFCElement elem = getDetailModelElement();
		// Rewrites the detail model in place, with RuleSetFieldName as the key and RuleSetValue as
		// the value.
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false, "RuleSetValue", false);
	}
	public YFCDocument createInputDocument() {		
		// A single Rules child is requested, carrying only its field name.
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
        YFCElement child = elem.createChild("Rules");
        child.setAttribute("RuleSetFieldName","YCD_DOM_CONSOLE_URL");	
		return doc ;
	}
}
