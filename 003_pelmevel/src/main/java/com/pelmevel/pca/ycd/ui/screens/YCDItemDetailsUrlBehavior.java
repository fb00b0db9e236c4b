package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDItemDetailsUrl;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Behavior class associated with Item Details URL rules.
 */
public class YCDItemDetailsUrlBehavior extends YCPBusinessRulesDtlBehavior {
	/** specifies the relevant form */
	YCDItemDetailsUrl myForm = null;
	
	/*
	 * Overriding super method to return true
	 * 
	 */
	public boolean isFormModelRequired() {
		return true;
	}
	
	/**
	 * Overriding default method.
	 */
	public void setDefaults() {
		myForm = (YCDItemDetailsUrl)getForm();
		
		YFCElement elem = getDetailModelElement();
		// Turns the YCD_ITEM_ASSET_URL rule element into an attribute on the model so the form can
		// bind to it.
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false, "RuleSetValue", false);
	}

	
	/**
	* Overriding default method.
	*/
	public YFCDocument createInputDocument() {
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();

		// Only one rule is requested, so the flattened model holds the single YCD_ITEM_ASSET_URL
		// attribute.
		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_ITEM_ASSET_URL");

		return doc;
	}
		
}
