/*
 * Business rules detail behavior for four pickup and delivery line rules: createInputDocument
 * lists each by RuleSetFieldName under RulesList, and setDefaults flattens the loaded rule entries
 * into attributes of the detail element.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDPickupLineRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCDPickupLineRulesBehavior extends YCPBusinessRulesDtlBehavior {
	YCDPickupLineRules myForm = null;
	public boolean isFormModelRequired() {

		return true;
	}
	public void setDefaults() {
		
		myForm = (YCDPickupLineRules) getForm();
		YFCElement elem = getDetailModelElement();
		YCPDomUtils.convertElementsIntoAttributes(elem, elem,
				"RuleSetFieldName", false, "RuleSetValue", false);
		
	}
	public YFCDocument createInputDocument() {
		YFCDocument doc=YFCDocument.createDocument("RulesList");
		YFCElement elem=doc.getDocumentElement();
		YFCElement child  = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_MODIFY_PICK_POST_REL");
		
		// child is reused for each new Rules element; the earlier ones stay attached to RulesList,
		// so the document ends with four siblings in this order.
		child  = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_CANCEL_PICKUP_LINES");
		
		child  = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_MODIFY_DEL_POST_REL");
		
		child  = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_CANCEL_DEL_LINES");
		return doc;
	}
	    
}
