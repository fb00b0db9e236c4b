/*
 * Backs a store pickup rules screen that edits eight rules and ties five distance and
 * fulfillment-type controls to the store-enabled checkbox. setDefaults flattens the rules into
 * attributes and calls setupCheckBox, which registers the checkbox listener once and applies the
 * saved state; each click reapplies that state from the checkbox. setModel raises isLoading so
 * binding does not toggle controls. hasError requires a distance and a distance UOM while the
 * store is enabled.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDStorePickupRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class YCDStorePickupRulesBehavior extends YCPBusinessRulesDtlBehavior {

	private YCDStorePickupRules myForm = null;
	
	private ActionListener storeEnabledListener = null;

	private boolean isLoading = false;
	
	public boolean isFormModelRequired() {
		return true;
	}

	public void setDefaults() {
		
		myForm = (YCDStorePickupRules) getForm();

		YFCElement elem = getDetailModelElement();
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false, "RuleSetValue", false);

		// Set up YCD Store Enabled checkbox
		setupCheckBox(elem.getAttribute("YCD_STORE_ENABLED"));
		
	}
	
	public YFCDocument createInputDocument()  {

		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();

		//Distance to Consider
		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_DISTANCE_TO_CONSIDER");
		
		//More Store Distance to Consider
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_MORE_STORE_DISTANCE_TO_CONSIDER");
		
		//Distance to Consider UOM
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_DISTANCE_UOM_TO_CONSIDER");
		
		//Store Enabled
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_STORE_ENABLED");
		
		//Standard Fulfillment Type
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_STORE_SEARCH");		
		
		//Extended Fulfillment Type
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_MORE_STORE_SEARCH");
		
		//Show Available Quantity on Alternate Stores
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_SHOW_AVAILABLE_QTY_ON_ALT_STORES");
		
		//Show Availability Panel
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_SHOW_AVAILABILITY_PANEL");
		
		return doc;

	}

	
	private void createListeners() {
		
		storeEnabledListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				e.getSource();
				
				// Reads the checkbox itself rather than the model attribute, so the enabled state
				// follows the click directly.
				setEnabledFields(myForm.chkStoreEnabled.isSelected());
				
			}
		};
	}
	
	private void setupCheckBox(String bStoreEnabled) {
		
		if (null == storeEnabledListener) {
			createListeners();
			myForm.chkStoreEnabled.addActionListener(storeEnabledListener);
		}
		
		// The null check stops a second setDefaults from adding the listener twice. Only the exact
		// value "Y" enables the controls; empty, null or "N" disable them.
		setEnabledFields(YFCCommon.equals("Y",bStoreEnabled));
	}
	
	private void setEnabledFields(boolean enableFields) {

		// Skipped while isLoading, so the model binding cannot change which controls are enabled.
		if(!isLoading) {
			myForm.cmbDistanceUOM.setEnabled(enableFields);
			myForm.txtDistanceToConsider.setEnabled(enableFields);
			myForm.txtMoreStoreDistanceToConsider.setEnabled(enableFields);
			myForm.lkpStandFulfillmentType.setEnabled(enableFields);
			myForm.lkpExtndedFulfillmentType.setEnabled(enableFields);
		}
		
	}
	
	public void setModel(YFCElement modelElem) {
		isLoading = true;
		super.setModel(modelElem);
		isLoading = false;
	}

	public boolean hasError(){

		boolean hasError = super.hasError();
		if (hasError)
			return hasError;
		
		YFCElement elem = getDetailModelElement();
		// Base-class errors come first. The two required values are checked only when
		// YCD_STORE_ENABLED reads as true, and the first missing one stops the check, so one
		// message shows at a time: for example, a distance of "10" with no UOM reports only the
		// UOM error.
		if (elem.getBooleanAttribute("YCD_STORE_ENABLED")) {
			
			if (YFCCommon.isVoid(elem.getAttribute("YCD_DISTANCE_TO_CONSIDER"))) {
				this.showError(myForm,
						getString("Distance_To_Consider_Is_Required"));
				return true;
			}
			
			if (YFCCommon.isVoid(elem.getAttribute("YCD_DISTANCE_UOM_TO_CONSIDER"))) {
				this.showError(myForm,
						getString("Distance_UOM_To_Consider_Is_Required"));
				return true;
			}
		}
		
		// This line is reached only when the base check passed, so the value returned is false.
		return hasError;
	}
}
