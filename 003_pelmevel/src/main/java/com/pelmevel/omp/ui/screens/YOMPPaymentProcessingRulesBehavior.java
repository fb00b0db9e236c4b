/*
 * Loads three rule-set values for a payment-processing rules screen and ties the
 * ignore-charge-on-draft checkbox to the draft-order processing checkbox. createInputDocument
 * names the rules to fetch. setDefaults flattens the returned model and hooks an item listener
 * onto the draft checkbox.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.YOMPPaymentProcessingRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class YOMPPaymentProcessingRulesBehavior extends
		YCPBusinessRulesDtlBehavior {

	YOMPPaymentProcessingRules myForm = null;
	ItemListener lineListener = null;
	
	public boolean isFormModelRequired() {
		return true;
	}

	public YFCDocument createInputDocument() {
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "USE_ENTERPRISE_CODE_FOR_PAYMENT");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "ENABLE_DRAFT_ORDER_PMNT_PROCESSING");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "IGNORE_CHARGE_ON_DRAFT");
		return doc;
	}

	public void setDefaults() {
		myForm = (YOMPPaymentProcessingRules) getForm();
		YFCElement elem = getDetailModelElement();
		// Flattens the rule children into attributes on the same element, keyed by
		// RuleSetFieldName and carrying RuleSetValue, for the checkboxes to bind to.
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false, "RuleSetValue", false);
		// The listener object is built only once and kept in lineListener.
		if(lineListener == null) {
			lineListener = new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (myForm.chkEnableDraftOrderProcessing == e.getSource()) {
						if(!getAllowToModify()) 
							return;
						// Unchecking draft processing disables the ignore-charge checkbox and
						// forces its model value to false. Checking only re-enables it and leaves
						// the value as it was. Nothing happens when the screen is not modifiable.
						if(e.getStateChange()==ItemEvent.DESELECTED)
						{
							YFCElement root = getDetailModelElement();
							myForm.chkIgnoreChargeDraftOrder.setEnabled(false);
							root.setAttribute("IGNORE_CHARGE_ON_DRAFT",false);
						}
						else {
							myForm.chkIgnoreChargeDraftOrder.setEnabled(true);
						}
					}
				}
			};
		}
		myForm.chkEnableDraftOrderProcessing.addItemListener(lineListener);
	}
}
