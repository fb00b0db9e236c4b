/*
 * Configures the receipt-specific business-rules screen around a single rule. createInputDocument
 * requests only ALLOW_RECEIPT_OF_UNEXPECTED_ITEMS, and setDefaults flattens the loaded rule into
 * an attribute of the detail model keyed by its field name.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.pm.ui.screens.forms.YCPReceiptSpecificRules;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCPReceiptSpecificRulesBehavior
		extends YCPBusinessRulesDtlBehavior {

	YCPReceiptSpecificRules myForm = null;
	
	public YCPReceiptSpecificRulesBehavior() {
		super();
	}
	
	public boolean isFormModelRequired() {
		return true;
	}
	
	public YFCDocument createInputDocument() {
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","ALLOW_RECEIPT_OF_UNEXPECTED_ITEMS");
		return doc;
	}
	
	public void setDefaults() {
		YFCElement elem = getDetailModelElement();
		// No default is filled in afterwards, so an unset rule stays empty in the model.
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false, "RuleSetValue", false);
	}
}
