/*
 * Backs a reservation and availability-check rules screen that edits five rules and couples the
 * distribution rule ID combo to the real-time inventory check. setDefaults flattens the rules into
 * attributes and applies the starting enabled state. It then builds the listener and attaches it
 * to both availability radio buttons, and each click reapplies handleAvailabilitySelection from
 * the model. hasError requires a distribution rule ID whenever real-time checking is off.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDReservationCheckRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class YCDReservationCheckRulesBehavior extends YCPBusinessRulesDtlBehavior {

	YCDReservationCheckRules myForm = null;

	private ActionListener availabilityCheckListener =  null;

	public boolean isFormModelRequired() {
		return true;
	}

	public void setDefaults() {

		myForm = (YCDReservationCheckRules) getForm();

		YFCElement elem = getDetailModelElement();
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false, "RuleSetValue", false);
		// This must follow the flattening, since it reads YCD_REAL_TIME_INVENTORY_CHECK as an
		// attribute. createAvailabilityCheckListener has to run before setListener, which
		// registers the field it sets.
		handleAvailabilitySelection();
		createAvailabilityCheckListener();
		setListener();
	}
	
	private void setListener() {
		myForm.radRealTimeAvailability.addActionListener(availabilityCheckListener);
		myForm.radCachedAvailability.addActionListener(availabilityCheckListener);
	}
	
	private void createAvailabilityCheckListener() {
		availabilityCheckListener = new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				handleAvailabilitySelection();
			}
		};
	}
	
	private void handleAvailabilitySelection() {
		YFCElement elem = getDetailModelElement();
		if(elem != null) {
			// A real-time check of "Y" clears the stored distribution rule ID and disables its
			// combo; any other value, including empty, re-enables the combo without restoring a
			// cleared ID.
			String childItemAvailabilityCheck = elem.getAttribute("YCD_REAL_TIME_INVENTORY_CHECK");
			if("Y".equals(childItemAvailabilityCheck)) {
				elem.setAttribute("YCD_DISTRIBUTION_RULE_ID_VALUE", "");
				myForm.cmbDistributionRuleID.setEnabled(false);
			}
			else {
				myForm.cmbDistributionRuleID.setEnabled(true);
			}
		}
	}
	
	public YFCDocument createInputDocument() {

		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		
		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_POSTPONE_AVAILABILITY_CHECK");
		
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_AVAILABILITY_CHECK_IN_ITEM_INQUIRY");
		
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_RESERVATION_REQUIRED");
		
		YFCElement child2 = elem.createChild("Rules");
		child2.setAttribute("RuleSetFieldName", "YCD_REAL_TIME_INVENTORY_CHECK");
		
		YFCElement child3 = elem.createChild("Rules");
		child3.setAttribute("RuleSetFieldName", "YCD_DISTRIBUTION_RULE_ID_VALUE");

		return doc;

	}
	
	public boolean hasError() {
	
		YFCElement elem = getDetailModelElement();
		if(elem != null) {
			String childItemAvailabilityCheck = elem.getAttribute("YCD_REAL_TIME_INVENTORY_CHECK");
			String  distributionRuleID = elem.getAttribute("YCD_DISTRIBUTION_RULE_ID_VALUE");
			// Real time check not enabled and no distribution rule id given
			if(!"Y".equals(childItemAvailabilityCheck) && YFCCommon.isVoid(distributionRuleID)) {
				showError(myForm,getString("Invalid_Distibution_Rule_Id"));
				return true;
			}
		}
		return super.hasError();
	}

}
