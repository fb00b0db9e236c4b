/*
 * Same request-and-flatten flow as the consumer rules screen, but for two rules:
 * YCD_USE_CUSTOMER_PAYMENT_METHODS and YCD_DEFAULT_CONSUMER_USER_ROLE. createInputDocument adds
 * the input's OrganizationCode to the RulesList when one is present, and setDefaults turns each
 * returned rule into an attribute on the detail model.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDConfigCustomerDisplayRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

/** 
* Behavior class for the customer display rules screen
 */

public class YCDConfigCustomerDisplayRulesBehavior extends
	YCPBusinessRulesDtlBehavior {
    YCDConfigCustomerDisplayRules myForm = null;

    
    public boolean isFormModelRequired() {
	return true;
    }
    public void setDefaults() {
	myForm = (YCDConfigCustomerDisplayRules) getForm();
	YFCElement elem = getDetailModelElement();
	
	YCPDomUtils.convertElementsIntoAttributes(elem,elem,"RuleSetFieldName",false,"RuleSetValue",false);
    }
    
    public YFCDocument createInputDocument() {
	YFCDocument doc = YFCDocument.createDocument("RulesList");
	YFCElement elem = doc.getDocumentElement();
	
	// Skipped when there is no input element or its code is void, which leaves the request without
	// an organization.
	if(!YFCCommon.isVoid(getInputElement()) && !YFCCommon.isVoid(getInputElement().getAttribute("OrganizationCode"))){                 
	    elem.setAttribute("OrganizationCode",getInputElement().getAttribute("OrganizationCode"));
	}
	YFCElement child = elem.createChild("Rules");
	child.setAttribute("RuleSetFieldName", "YCD_USE_CUSTOMER_PAYMENT_METHODS");
	child = elem.createChild("Rules");
	child.setAttribute("RuleSetFieldName", "YCD_DEFAULT_CONSUMER_USER_ROLE");
	return doc;
    }
    
}
