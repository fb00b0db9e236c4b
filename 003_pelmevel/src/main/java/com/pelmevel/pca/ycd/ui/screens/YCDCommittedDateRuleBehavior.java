/*
 * Loads the single YCD_USE_COMMITTED_DATES rule for a business-rules detail screen. setDefaults
 * keeps a typed reference to the form. It then flattens the returned rule elements into attributes
 * on the detail model, so fields bind by rule name.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDCommittedDateRule;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCDCommittedDateRuleBehavior extends
		YCPBusinessRulesDtlBehavior {

	private YCDCommittedDateRule myForm = null;

	public boolean isFormModelRequired() {
		return true;
	}
	public void setDefaults() {
		myForm = (YCDCommittedDateRule) getForm();
		YFCElement elem = getDetailModelElement();
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false,"RuleSetValue", false);

	}

	/**
	 * Only this one rule field is requested, so only it appears on the detail model after
	 * flattening.
	 */
	public YFCDocument createInputDocument() {
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		YFCElement child= elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_USE_COMMITTED_DATES");
		return doc;
	}
}
