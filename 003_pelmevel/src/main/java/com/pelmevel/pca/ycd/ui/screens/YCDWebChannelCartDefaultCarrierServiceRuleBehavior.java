/*
 * Behavior for the default carrier service rule screen. It requires a form model, keeps the typed
 * form once defaults are set, and builds an input document that requests the single
 * SWC_DEFAULT_CARRIER_SERVICE_FOR_NEW_DRAFT_ORDERS rule.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDWebChannelCartDefaultCarrierServiceRule;
import com.pelmevel.ycp.ui.screens.YCPSimpleBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCDWebChannelCartDefaultCarrierServiceRuleBehavior extends
		YCPSimpleBehavior {

	private YCDWebChannelCartDefaultCarrierServiceRule myForm = null;

	public boolean isFormModelRequired() {
		return true;

	}

	@Override
	public void setDefaults() {
		myForm = (YCDWebChannelCartDefaultCarrierServiceRule) getForm();
	}

	public YFCDocument createInputDocument() {
		
		// Requests exactly one rule; no tag, document type or organization attributes are added
		// here.
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","SWC_DEFAULT_CARRIER_SERVICE_FOR_NEW_DRAFT_ORDERS");
		return doc;
	}
}
