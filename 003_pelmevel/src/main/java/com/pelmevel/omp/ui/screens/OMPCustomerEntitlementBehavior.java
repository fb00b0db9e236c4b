/*
 * Supports a business-rules detail screen for customer entitlement settings. createInputDocument
 * names five rule fields in a RulesList document. setDefaults flattens the detail model's rule
 * elements into attributes keyed by RuleSetFieldName, then fills display text for the
 * CustomerEntitlements entries under MasterData.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;

public class OMPCustomerEntitlementBehavior extends YCPBusinessRulesDtlBehavior {

	public boolean isFormModelRequired(){
		return true;
	}

	/**
	 * Each Rules child carries only a RuleSetFieldName, with no value or organization set here.
	 */
	public YFCDocument createInputDocument(){
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();

		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "SLOT_GROUP_FOR_CUST_PREF");

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "MANUAL_USER_ASSIGNMENT_TO_CUSTOMERS_REQUIRED");

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "DEFAULT_FROM_PARENT_CUST_DTLS");
		
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "ITEM_ENTITLEMENT_STRATEGY");
		
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "DIRECT_ASSIGNMENT_IF_EXISTS");

		return doc;
	}

	public void setDefaults() {

		YFCElement elem = getDetailModelElement();
		// After this call a rule such as ITEM_ENTITLEMENT_STRATEGY is read as an attribute of elem
		// itself, holding that rule's RuleSetValue.
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false,
				"RuleSetValue", false);
		this.setComboBoxDesc("CustomerEntitlements");
	}

    private void setComboBoxDesc(String childName){
        YFCElement comboBoxValuesElem = (YFCElement)getDetailModelElement().getChildElement("MasterData", true).getChildElement(childName, true);
        for (Iterator i = comboBoxValuesElem.getChildren(); i.hasNext();) {
            YFCElement tElem = (YFCElement) i.next();
            // Entries with an empty or missing Id are skipped and get no DisplayDescription. Each
            // remaining entry gets its Description passed through getString.
            if (!(YFCCommon.isVoid(tElem.getAttribute("Id")))) {
                tElem.setAttribute("DisplayDescription", getString(tElem.getAttribute("Description")));
                }
            }
        }

	}
