/*
 * Requests two order rules, LINE_NO_STARTING_VALUE and ASSIGN_GROUP_SEQUENCE_NUMBER, as a
 * RulesList. On setDefaults, it converts the returned Rules children into attributes on the same
 * detail model element. No defaults are filled and the form is not touched.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCPOrderAttributesBehavior extends YCPBusinessRulesDtlBehavior {
	

	@Override
	public boolean isFormModelRequired(){
		return true;
	}

	@Override
	public YFCDocument createInputDocument() {
		// Create input document
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "LINE_NO_STARTING_VALUE");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "ASSIGN_GROUP_SEQUENCE_NUMBER");
		return doc;
	}
	@Override
	public void setDefaults(){

		YFCElement elem = getDetailModelElement();
		// The model element is both source and target, so the rule values end up as attributes
		// keyed by RuleSetFieldName.
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false,
				"RuleSetValue", false);
		
	}

}
