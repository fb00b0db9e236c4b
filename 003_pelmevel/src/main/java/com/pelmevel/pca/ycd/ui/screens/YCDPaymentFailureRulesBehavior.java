/*
 * Business rules detail behavior for the single authorization retry limit rule; it requires a form
 * model and reshapes rule entries in place on the detail element.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDPaymentFailureRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCDPaymentFailureRulesBehavior extends YCPBusinessRulesDtlBehavior {
	YCDPaymentFailureRules myForm = null;
	public boolean isFormModelRequired() {

		return true;
	}
	public void setDefaults() {
		
		myForm = (YCDPaymentFailureRules) getForm();
		YFCElement elem = getDetailModelElement();
		YCPDomUtils.convertElementsIntoAttributes(elem, elem,
				"RuleSetFieldName", false, "RuleSetValue", false);
		
	}
	public YFCDocument createInputDocument() {
		YFCDocument doc=YFCDocument.createDocument("RulesList");
		YFCElement elem=doc.getDocumentElement();
		YFCElement child  = elem.createChild("Rules");
		// The one Rules child names the only rule this screen edits.
		child.setAttribute("RuleSetFieldName", "YCD_AUTH_RETRY_LIMIT");
		return doc;
	}
}
