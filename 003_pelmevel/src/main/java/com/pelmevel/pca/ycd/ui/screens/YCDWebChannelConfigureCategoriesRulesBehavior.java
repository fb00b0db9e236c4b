/*
 * Backs a business-rules detail screen for one rule, SWC_NUM_OF_CATEGORIES_DISPLAY.
 * createInputDocument requests that rule, and setDefaults caches the form and reshapes the loaded
 * detail model in place using RuleSetFieldName and RuleSetValue.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDWebChannelConfigureCategoriesRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCDWebChannelConfigureCategoriesRulesBehavior 
	extends YCPBusinessRulesDtlBehavior {
	
	YCDWebChannelConfigureCategoriesRules myForm = null;
	
	public boolean isFormModelRequired() {
		return true;
	}
	
	public void setDefaults(){
		myForm = (YCDWebChannelConfigureCategoriesRules)getForm();
		YFCElement elem = getDetailModelElement();
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName",
				false, "RuleSetValue", false);
	}
	
	/**
	 * Only the field name is set; the request carries no calling organization or document type.
	 */
	public YFCDocument createInputDocument() {
	    YFCDocument doc = YFCDocument.createDocument("RulesList");
	    YFCElement elem = doc.getDocumentElement();
	    YFCElement child = elem.createChild("Rules");
	    child.setAttribute("RuleSetFieldName", "SWC_NUM_OF_CATEGORIES_DISPLAY");
	    return doc;
	}
}
