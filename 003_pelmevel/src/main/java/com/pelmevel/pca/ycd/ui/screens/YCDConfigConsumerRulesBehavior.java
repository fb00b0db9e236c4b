/*
 * Loads the default consumer user role rule. createInputDocument builds the RulesList request,
 * scoped to the input's OrganizationCode when one is given, and setDefaults flattens the returned
 * Rules elements into attributes on the detail model.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDConfigConsumerRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

/** 
* Behavior class for the consumer rules screen
 */

public class YCDConfigConsumerRulesBehavior extends
	YCPBusinessRulesDtlBehavior {
    YCDConfigConsumerRules myForm = null;

    
    public boolean isFormModelRequired() {
	return true;
    }
    public void setDefaults() {
	myForm = (YCDConfigConsumerRules) getForm();
	YFCElement elem = getDetailModelElement();
	
	YCPDomUtils.convertElementsIntoAttributes(elem,elem,"RuleSetFieldName",false,"RuleSetValue",false);
    }
    
    public YFCDocument createInputDocument() {
	YFCDocument doc = YFCDocument.createDocument("RulesList");
	YFCElement elem = doc.getDocumentElement();
	
	// The code is copied only when the input element exists and its OrganizationCode is not void;
	// otherwise the request carries no organization.
	if(!YFCCommon.isVoid(getInputElement()) && !YFCCommon.isVoid(getInputElement().getAttribute("OrganizationCode"))){                 
	    elem.setAttribute("OrganizationCode",getInputElement().getAttribute("OrganizationCode"));
	}
	YFCElement child = elem.createChild("Rules");
	child.setAttribute("RuleSetFieldName", "YCD_DEFAULT_CONSUMER_USER_ROLE");
	return doc;
    }
    
}
