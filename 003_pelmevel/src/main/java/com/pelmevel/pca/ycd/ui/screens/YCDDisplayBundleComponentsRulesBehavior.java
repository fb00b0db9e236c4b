/*
 * Backs the detail screen for the single bundle-component display rule. setDefaults binds the
 * typed form and reshapes the detail model, and createInputDocument names the one rule field to
 * load.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDDisplayBundleComponentsRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCDDisplayBundleComponentsRulesBehavior extends YCPBusinessRulesDtlBehavior {

	YCDDisplayBundleComponentsRules myForm = null;
	
	public boolean isFormModelRequired() {
		return true;
	}
	
	public void setDefaults() {
		myForm = (YCDDisplayBundleComponentsRules)getForm();
		YFCElement elem = getDetailModelElement();
		// Source and target are the same detail element, keyed by RuleSetFieldName.
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false, "RuleSetValue", false);
	}
	public YFCDocument createInputDocument() {		
		// The RulesList holds exactly one Rules child.
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","YCD_DISPLAY_BUNDLE_COMPONENTS");		
		
		return doc ;
	}
}
