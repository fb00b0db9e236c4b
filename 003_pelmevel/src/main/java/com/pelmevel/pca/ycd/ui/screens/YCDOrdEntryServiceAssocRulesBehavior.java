/*
 * Backs the service-association rules details screen: it requests only the
 * YCD_SERVICE_RELATIONSHIP rule and, in setDefaults, turns each returned rule row into an
 * attribute on the detail model element.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDOrdEntryServiceAssocRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCDOrdEntryServiceAssocRulesBehavior extends
		YCPBusinessRulesDtlBehavior{
	
	private YCDOrdEntryServiceAssocRules myForm = null;

	public boolean isFormModelRequired() {
		return true;
	}

	/**
	 * Flattens each row's RuleSetFieldName into an attribute holding its RuleSetValue, on the
	 * model element itself.
	 */
	public void setDefaults() {

		myForm = (YCDOrdEntryServiceAssocRules) getForm();
		YFCElement elem = getDetailModelElement();
		YCPDomUtils.convertElementsIntoAttributes(elem, elem,
				"RuleSetFieldName", false, "RuleSetValue", false);
	}

	/**
	 * The query names the one rule, with no document type or organization attributes.
	 */
	@Override
	public YFCDocument createInputDocument() {
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();

		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_SERVICE_RELATIONSHIP");

		return doc;
	}
}
