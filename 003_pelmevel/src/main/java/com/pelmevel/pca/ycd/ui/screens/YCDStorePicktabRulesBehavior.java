/*
 * Backs an in-store pick rules screen with two rules, YCD_IN_STORE_PICK_MODE and
 * YCD_STORE_IS_BP_REQD. createInputDocument names them, and setDefaults flattens the loaded rule
 * elements into attributes on the detail model keyed by RuleSetFieldName, with no listeners or
 * extra validation.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDStorePicktabRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCDStorePicktabRulesBehavior extends YCPBusinessRulesDtlBehavior {

	YCDStorePicktabRules myForm = null;

	public boolean isFormModelRequired() {
		return true;
	}

	/*
	 * 
	 * Use this method to define the rules being edited in this screen
	 * 
	 */
	public YFCDocument createInputDocument() {

		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();

		// There is one Rules child per edited rule, each carrying only its field name.
		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_IN_STORE_PICK_MODE");

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_STORE_IS_BP_REQD"); 

		return doc;

	}

	public void setDefaults() {

		myForm = (YCDStorePicktabRules) getForm();

		YFCElement elem = getDetailModelElement();
		YCPDomUtils.convertElementsIntoAttributes(elem, elem,
				"RuleSetFieldName", false,
				"RuleSetValue", false);

	}
}
