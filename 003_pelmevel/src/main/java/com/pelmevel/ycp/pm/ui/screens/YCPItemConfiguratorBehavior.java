/*
 * Fetches three item configurator rules and flattens the returned rule list into attributes of the
 * detail model element. Validation adds nothing beyond the parent's check.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.pm.ui.screens.forms.YCPItemConfigurator;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCPItemConfiguratorBehavior extends YCPBusinessRulesDtlBehavior {

	YCPItemConfigurator myForm = null;

	public boolean isFormModelRequired() {
		return true;
	}

	/**
	 * The request carries one Rules child per rule name: MODEL_REPOSITORY, RULE_LOCATION and
	 * YIC_PROPERTY_FILES.
	 */
	public YFCDocument createInputDocument() {
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","MODEL_REPOSITORY");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","RULE_LOCATION");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","YIC_PROPERTY_FILES");
		
		return doc;
	}

	public void setDefaults() {
		myForm = (YCPItemConfigurator) getForm();
		YFCElement elem = getDetailModelElement();
		// Makes each rule readable as an attribute named by its RuleSetFieldName on the same
		// element.
		YCPDomUtils.convertElementsIntoAttributes(elem, elem,
				"RuleSetFieldName", false, "RuleSetValue", false);
	}

	public boolean OKtoFireUIChange() {
		return false;
	}
	
	/**
	 * Returns true only when the parent reports an error.
	 */
	public boolean hasError() {

		if(super.hasError())
			return true;

		return false;
	}
}
