/*
 * Loads three catalog rule settings and flattens them onto the detail model. createInputDocument
 * requests REDEFINE_ATTRIBUTE_GROUP, ALLOW_PREVIEWING_ITEM_DETAILS and NUMBER_OF_ATTR_FOR_SEARCH.
 * setDefaults then reshapes the returned rules into model attributes.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycm.ui.screens.forms.YCMCatalogRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

public class YCMCatalogRulesBehavior extends YCPBusinessRulesDtlBehavior {
	
	YCMCatalogRules myForm = null;

	public boolean isFormModelRequired() {
		return true;
	}

	public YFCDocument createInputDocument() {

		// Each Rules child names one setting by RuleSetFieldName, and adding a child here requests
		// another setting.
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "REDEFINE_ATTRIBUTE_GROUP");

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "ALLOW_PREVIEWING_ITEM_DETAILS");

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "NUMBER_OF_ATTR_FOR_SEARCH");

		return doc;
	}

	public void setDefaults() {
		YFCElement elem = getDetailModelElement();
		// RuleSetFieldName is given as the name source and RuleSetValue as the value source, so
		// that each rule can be read as an attribute named after its field, as the check below
		// relies on.
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false, "RuleSetValue", false);
		// A missing or empty preview setting defaults to Y.
		if( YFCCommon.isVoid(elem.getAttribute("ALLOW_PREVIEWING_ITEM_DETAILS")) )
			elem.setAttribute("ALLOW_PREVIEWING_ITEM_DETAILS", "Y");
	}
}
