/*
 * Backs the detail screen for two line-type rules. setDefaults binds the typed form and reshapes
 * the detail model into attribute form. createInputDocument names the two rule fields to load.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDExtraneousItemRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCDExtraneousItemRulesBehavior extends YCPBusinessRulesDtlBehavior {
	
	YCDExtraneousItemRules myForm = null;
	   public boolean isFormModelRequired() {
	      return true;
	}
		public void setDefaults() {
		myForm = (YCDExtraneousItemRules)getForm();
		YFCElement elem = getDetailModelElement();
		// The detail element is both source and target, keyed by RuleSetFieldName and valued by
		// RuleSetValue.
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false, "RuleSetValue", false);
	}
	
	/**
	 * Use this to create the input doc.
	 */
	public YFCDocument createInputDocument() {
		// Builds a RulesList with two Rules children, each naming only its RuleSetFieldName.
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
         YFCElement child = elem.createChild("Rules");
          child.setAttribute("RuleSetFieldName","YCD_EXTRANEOUS_LINE_TYPE");
         child = elem.createChild("Rules");
          child.setAttribute("RuleSetFieldName","YCD_WRONG_SHIPPED_LINE_TYPE");
		return doc;
	}
}
