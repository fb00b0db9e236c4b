/*
 * Supports a business-rules detail screen for customer rules. createInputDocument names seven rule
 * fields in a RulesList document: the five customer entitlement fields plus
 * GET_CUSTOMER_GRADE_FROM_SBI and USER_GROUP_FOR_CUSOMER_USERS. setDefaults flattens the detail
 * model's rule elements into attributes keyed by RuleSetFieldName, then sets display text on the
 * CustomerEntitlements entries under MasterData.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;

public class OMPCustomerRulesBehavior extends YCPBusinessRulesDtlBehavior {
	
	public boolean isFormModelRequired(){
		return true;
	}
	
	/**
	 * Each Rules child carries only a RuleSetFieldName, with no value or organization.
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

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "GET_CUSTOMER_GRADE_FROM_SBI");

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "USER_GROUP_FOR_CUSOMER_USERS");
		
		return doc;
	}
	
	public void setDefaults() {

		YFCElement elem = getDetailModelElement();
		// After this, each rule listed above is read as an attribute of elem named after its
		// RuleSetFieldName, holding its RuleSetValue.
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false, "RuleSetValue", false);	
		// The combo list read here is CustomerEntitlements, the same MasterData child the
		// entitlement screens use.
		this.setComboBoxDesc("CustomerEntitlements");
	}
	
    private void setComboBoxDesc(String childName){
        YFCElement comboBoxValuesElem = (YFCElement)getDetailModelElement().getChildElement("MasterData", true).getChildElement(childName, true);
        
        for (Iterator i = comboBoxValuesElem.getChildren(); i.hasNext();) {
            YFCElement tElem = (YFCElement) i.next();
            // Entries whose Id is empty or missing keep no DisplayDescription. The others get
            // getString applied to their Description.
            if (!(YFCCommon.isVoid(tElem.getAttribute("Id")))) {
            	tElem.setAttribute("DisplayDescription", getString(tElem.getAttribute("Description")));
                }
            }
        }

}
