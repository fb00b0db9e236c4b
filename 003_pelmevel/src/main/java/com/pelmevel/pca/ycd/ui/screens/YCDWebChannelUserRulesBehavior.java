/*
 * Backs a business-rules detail screen for two user rules, SWC_ALLOW_REMEMBER_ME and
 * SWC_ALLOW_USER_PREFERENCES. createInputDocument requests both, and setDefaults caches the form
 * and reshapes the loaded detail model in place using RuleSetFieldName and RuleSetValue.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDWebChannelUserRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCDWebChannelUserRulesBehavior extends
		YCPBusinessRulesDtlBehavior {

	YCDWebChannelUserRules myForm = null;

	public boolean isFormModelRequired() {
		return true;
	}
	
	public void setDefaults(){
		myForm = (YCDWebChannelUserRules)getForm();
		YFCElement elem = getDetailModelElement();
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName",
				false, "RuleSetValue", false);
	}
	
	/**
	 * Each Rules child names only its field; no organization or document type is added.
	 */
	public YFCDocument createInputDocument() {
	    YFCDocument doc = YFCDocument.createDocument("RulesList");
	    YFCElement elem = doc.getDocumentElement();
	    YFCElement child = elem.createChild("Rules");
	    child.setAttribute("RuleSetFieldName", "SWC_ALLOW_REMEMBER_ME");
	    child = elem.createChild("Rules");
	    child.setAttribute("RuleSetFieldName", "SWC_ALLOW_USER_PREFERENCES");
	    return doc;
	}
}
