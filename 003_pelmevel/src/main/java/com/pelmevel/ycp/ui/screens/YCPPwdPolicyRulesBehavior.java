/*
 * Loads the password policy rules detail, requesting only the PWD_RST_EMAIL_CONF_RQD rule, and
 * flattens the returned rule elements into attributes on the model root.
 */
package com.pelmevel.ycp.ui.screens;

import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.forms.YCPPwdPolicyRules;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCPPwdPolicyRulesBehavior extends YCPBusinessRulesDtlBehavior {
	
	YCPPwdPolicyRules myForm	=	null;

	public boolean isFormModelRequired()  {
		return true;
	}

	public YFCDocument createInputDocument() {
		// The single Rules child limits the request to that one rule set field.
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "PWD_RST_EMAIL_CONF_RQD");
		return doc;
	}
	
	public void setDefaults() {
			
			myForm = (YCPPwdPolicyRules)getForm();
			
			YFCElement elem = this.getDetailModelElement();
			
			// get two elements in document as attributes
			YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false, "RuleSetValue", false);
			
	}
	
	
}
