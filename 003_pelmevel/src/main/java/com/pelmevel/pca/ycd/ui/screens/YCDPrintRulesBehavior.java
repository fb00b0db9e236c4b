/*
 * Backs a print rules detail screen that edits a single rule, YCD_PRINT_AT_ORDER_MODIFY:
 * createInputDocument names it, and setDefaults flattens the loaded rules into attributes on the
 * detail model keyed by RuleSetFieldName.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDPrintRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCDPrintRulesBehavior extends YCPBusinessRulesDtlBehavior {

	YCDPrintRules myForm = null;

	public boolean isFormModelRequired() {
		return true;
	}

	public void setDefaults() {

		myForm = (YCDPrintRules) getForm();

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
		
		// This is the only rule requested; adding a rule to this screen means adding another Rules
		// child here.
		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_PRINT_AT_ORDER_MODIFY");

		return doc;

	}

}
