/*
 * Supports an organization-level entitlement rules screen holding the single rule
 * ORG_ITEM_ENTITLEMENT_STRATEGY. setDefaults flattens the detail model's rule elements into
 * attributes keyed by RuleSetFieldName. It then sets DisplayDescription on each
 * CustomerEntitlements entry under MasterData that has a non-empty Id, using getString on its
 * Description.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;

public class OMPOrgCustomerEntitlementRulesBehavior extends YCPBusinessRulesDtlBehavior{

	public boolean isFormModelRequired(){
		return true;
	}

	public YFCDocument createInputDocument(){
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		

		YFCElement child = elem.createChild("Rules");
		// This is the only rule requested, and it carries just its field name.
		child.setAttribute("RuleSetFieldName", "ORG_ITEM_ENTITLEMENT_STRATEGY");

		return doc;
	}

	public void setDefaults() {

		YFCElement elem = getDetailModelElement();
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false,
				"RuleSetValue", false);
		this.setComboBoxDesc("CustomerEntitlements");
	}

	private void setComboBoxDesc(String childName){
		YFCElement comboBoxValuesElem = (YFCElement)getDetailModelElement().getChildElement("MasterData", true).getChildElement(childName, true);
		for (Iterator i = comboBoxValuesElem.getChildren(); i.hasNext();) {
			YFCElement tElem = (YFCElement) i.next();
			if (!(YFCCommon.isVoid(tElem.getAttribute("Id")))) {
				tElem.setAttribute("DisplayDescription", getString(tElem.getAttribute("Description")));
			}
		}
	}

}
