/*
 * Handles a return rules detail screen. createInputDocument asks for the single rule
 * ORD_SRCH_WINDOW_RET, and setDefaults then reshapes the detail model that comes back so that each
 * rule value is stored as an attribute.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.OMPReturnRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class OMPReturnRulesBehavior extends YCPBusinessRulesDtlBehavior{
	OMPReturnRules myForm = null;

	public OMPReturnRulesBehavior() {
		super();
	}
	
	public boolean isFormModelRequired(){
		return true;
	}
	
    public YFCDocument createInputDocument() {
        YFCDocument doc = YFCDocument.createDocument("RulesList");
        YFCElement elem = doc.getDocumentElement();
        YFCElement child = elem.createChild("Rules");
        child.setAttribute("RuleSetFieldName", "ORD_SRCH_WINDOW_RET");
        return doc;
    }
	
	/**
	 * Turns the rule elements of the detail model into attributes keyed by their rule name
	 */
	public void setDefaults(){
		myForm = (OMPReturnRules)getForm();
		YFCElement elem = getDetailModelElement();
		// The same element is both source and target, so the new attributes land on the detail
		// model root itself, next to the rule elements they come from.
		YCPDomUtils.convertElementsIntoAttributes(elem,elem,"RuleSetFieldName", false, "RuleSetValue", false);
	}
	
	
}
