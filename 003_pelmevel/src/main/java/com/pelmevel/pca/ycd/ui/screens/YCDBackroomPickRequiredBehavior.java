/*
 * Loads the two store backroom-pick rules, YCD_STORE_IS_BP_REQD and YCD_STORE_SHP_BP_REQD, for a
 * business-rules detail screen. setDefaults first copies the model's Node attribute into
 * OrganizationCode. It then flattens the returned rule elements into attributes on the same detail
 * model.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDBackroomPickRequired;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCDBackroomPickRequiredBehavior extends
		YCPBusinessRulesDtlBehavior {
	YCDBackroomPickRequired myForm = null;
	public boolean isFormModelRequired() {
		return true;
	}
	public void setDefaults() {
		myForm = (YCDBackroomPickRequired) getForm();
		YFCElement elem = getDetailModelElement();
		// Any existing OrganizationCode is overwritten with the Node value each time defaults are
		// set.
		String node = elem.getAttribute("Node");				
		elem.setAttribute("OrganizationCode", node);
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false,"RuleSetValue", false);
	}

	public YFCDocument createInputDocument() {
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		YFCElement child= elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_STORE_IS_BP_REQD");
		child= elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","YCD_STORE_SHP_BP_REQD");
		return doc;
	}

}
