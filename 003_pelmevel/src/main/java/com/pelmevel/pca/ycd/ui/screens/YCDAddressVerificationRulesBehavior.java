/*
 * Supplies one business-rules detail screen with the YCD_MUST_VERIFY_ADDRESS_IF_AVS_DOWN rule.
 * createInputDocument asks for that single field. setDefaults keeps a typed reference to the form
 * and flattens the returned rules into attributes on the detail model, keyed by rule name.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDAddressVerificationRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCDAddressVerificationRulesBehavior extends
		YCPBusinessRulesDtlBehavior {
	YCDAddressVerificationRules myForm = null;
	public boolean isFormModelRequired() {
		return true;
	}
	public void setDefaults() {
		myForm = (YCDAddressVerificationRules) getForm();
		YFCElement elem = getDetailModelElement();
		// Converting in place puts the rule value directly on the element the form is bound to.
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false,"RuleSetValue", false);
	}

	public YFCDocument createInputDocument() {
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_MUST_VERIFY_ADDRESS_IF_AVS_DOWN");
		return doc;
	}
}
