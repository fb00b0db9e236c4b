/*
 * Backs a business-rules detail screen for the single rule YCD_WEB_CHANNEL_VERSION.
 * createInputDocument requests it, and setDefaults caches the form and reshapes the loaded detail
 * model in place using RuleSetFieldName and RuleSetValue.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDWebChannelVersionRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCDWebChannelVersionRulesBehavior extends
		YCPBusinessRulesDtlBehavior {

	
	YCDWebChannelVersionRules myForm = null;
	
	
	public boolean isFormModelRequired() {
		return true;
	}
	
	public void setDefaults(){
		myForm = (YCDWebChannelVersionRules)getForm();
		YFCElement elem = getDetailModelElement();
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName",
				false, "RuleSetValue", false);
	}
	
	/**
	 * Builds a RulesList holding one Rules child that names only its field.
	 */
	public YFCDocument createInputDocument() {
	    YFCDocument doc = YFCDocument.createDocument("RulesList");
	    YFCElement elem = doc.getDocumentElement();
	    
	    YFCElement child = elem.createChild("Rules");
	    child.setAttribute("RuleSetFieldName", "YCD_WEB_CHANNEL_VERSION");
	    
	    return doc;
	}
}
