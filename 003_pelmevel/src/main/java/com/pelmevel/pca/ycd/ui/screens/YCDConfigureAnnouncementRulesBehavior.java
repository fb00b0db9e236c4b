/*
 * Backs the detail screen for two announcement rules. setDefaults binds the typed form and
 * reshapes the detail model so that rule values become attributes. createInputDocument names the
 * two rule fields to load.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDConfigureAnnouncementRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCDConfigureAnnouncementRulesBehavior extends YCPBusinessRulesDtlBehavior {
	
	YCDConfigureAnnouncementRules myForm = null;
	
	public boolean isFormModelRequired() {
		return true;
	}
	
	public void setDefaults() {
		myForm = (YCDConfigureAnnouncementRules)getForm();
		YFCElement elem = getDetailModelElement();
		// The detail model is both source and target; RuleSetFieldName supplies the key and
		// RuleSetValue the value.
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false, "RuleSetValue", false);
	}
	/**
	 * Builds a RulesList root holding one Rules child for each rule field name, in this order.
	 */
	public YFCDocument createInputDocument() {		
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","YCD_ANNOUNCEMENT_EXCEPTION_TYPE");
		child = elem.createChild("Rules");
	    child.setAttribute("RuleSetFieldName","YCD_ANNOUNCEMENT_POLLING_INTERVAL");
		return doc ;
	}
}
