/*
 * Backs a business-rules detail screen for one rule. setDefaults caches the typed form and folds
 * the loaded rule rows into attributes of the model element, and createInputDocument builds the
 * query that asks for that single rule.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDTransactionDisplayRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCDTransactionDisplayRulesBehavior extends YCPBusinessRulesDtlBehavior {


    public boolean isFormModelRequired(){
        return true;
    }

	YCDTransactionDisplayRules myForm = null;

	public void setDefaults() {
		myForm = (YCDTransactionDisplayRules) getForm();
		YFCElement elem = getDetailModelElement();
		// Source and target are the same element, so the rule children become attributes of the
		// model element itself, named by RuleSetFieldName and valued by RuleSetValue.
		YCPDomUtils.convertElementsIntoAttributes(elem, elem,"RuleSetFieldName", false,"RuleSetValue",false);

	}

	/**
	 * The result is a RulesList root with exactly one Rules child naming the rule.
	 */
	public YFCDocument createInputDocument() {
        YFCDocument doc = YFCDocument.createDocument("RulesList");
        YFCElement elem = doc.getDocumentElement();
		YFCElement dispQty = elem.createChild("Rules");
		dispQty.setAttribute("RuleSetFieldName","YCD_USE_TRANSACTIONAL_QUANTITY");
        return doc;
    }

}
