/*
 * Backs the detail screen for two credit-card rules. setDefaults binds the typed form and reshapes
 * the detail model. createInputDocument names the rule fields to load.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDCreditCardRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCDCreditCardRulesBehavior extends YCPBusinessRulesDtlBehavior {

	YCDCreditCardRules myForm = null;

	public boolean isFormModelRequired() {
		return true;
	}

	public void setDefaults() {
		myForm = (YCDCreditCardRules) getForm();
		YFCElement elem = getDetailModelElement();
		// Rewrites the detail model in place, using RuleSetFieldName as the key and RuleSetValue
		// as the value.
		YCPDomUtils.convertElementsIntoAttributes(elem, elem,
				"RuleSetFieldName", false, "RuleSetValue", false);
	}

	/**
	 * Use this to create the input doc.
	 */
	public YFCDocument createInputDocument() {
		// Two Rules children, each holding one RuleSetFieldName, make up the RulesList request.
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","YCD_USE_CREDIT_CARD_NAME");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","YCD_REAL_TIME_AUTHORIZATION");
		return doc;
	}
}
