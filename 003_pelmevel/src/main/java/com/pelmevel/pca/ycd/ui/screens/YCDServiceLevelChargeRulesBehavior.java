/*
 * Backs a service-level charge rules screen with one rule, YCD_USE_COMMITTED_DATES.
 * createInputDocument names it, and setDefaults flattens it into an attribute on the detail model
 * keyed by RuleSetFieldName; setModel adds nothing to the base binding.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDServiceLevelChargeRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCDServiceLevelChargeRulesBehavior extends YCPBusinessRulesDtlBehavior {

	YCDServiceLevelChargeRules myForm = null;

	public boolean isFormModelRequired() {
		return true;
	}

	public void setDefaults() {

		myForm = (YCDServiceLevelChargeRules) getForm();

		YFCElement elem = getDetailModelElement();
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false, "RuleSetValue", false);

	}

	/*
	 * 
	 * Use this method to define the rules being edited in this screen
	 * 
	 */
	public YFCDocument createInputDocument() {

		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();

		// This is the only rule this screen requests.
		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_USE_COMMITTED_DATES");
		return doc;

	}
	
	public void setModel(YFCElement modelElem) {
		super.setModel(modelElem);
	}

}
