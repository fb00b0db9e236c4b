/*
 * Supplies one business-rules detail screen with the YCD_ORDER_AGE rule. createInputDocument
 * builds the request for that rule field. setDefaults then turns the returned rule elements into
 * attributes on the detail model, so the form reads each value by its rule name.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDAddLineRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCDAddLineRulesBehavior extends
		YCPBusinessRulesDtlBehavior {
	YCDAddLineRules myForm = null;
	public boolean isFormModelRequired() {
		return true;
	}
	public void setDefaults() {
		myForm = (YCDAddLineRules) getForm();
		YFCElement elem = getDetailModelElement();
		// Source and target are the same element, so each RuleSetFieldName becomes an attribute of
		// the detail model whose value comes from RuleSetValue.
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false,"RuleSetValue", false);
	}

	public YFCDocument createInputDocument() {
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_ORDER_AGE");
		return doc;
	}
}
