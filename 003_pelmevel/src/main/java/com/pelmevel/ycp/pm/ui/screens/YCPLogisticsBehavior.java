/*
 * Edits six logistics rules. It keeps a checkbox flag, AdvancedTransitTimeFlag, in step with the
 * rule ADVANCED_TRANSITTIME_CALCULATION. On load, the rules are flattened into attributes, and
 * encodeType derives the flag: "N" when the value is blank or "00", "Y" otherwise. The flag then
 * enables or disables the carrier service lookup and two radios. Toggling the checkbox rewrites
 * the rule value. On save, decodeType forces "00" when the flag is off. hasError also requires a
 * UOM whenever a distance per day is set.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.pm.ui.screens.forms.YCPLogistics;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.ui.util.YFCUIUtils;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;

public class YCPLogisticsBehavior extends YCPBusinessRulesDtlBehavior {

	YCPLogistics	myForm				= null;
	private boolean	uomMandatory		= false;

	@Override
	public boolean isFormModelRequired(){
		return true;
	}

	@Override
	public YFCDocument createInputDocument() {
		// Create input document
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "DELIVERY_LEAD_TIME");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "DEFAULT_DISTANCE_PER_DAY");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "DEFAULT_DISTANCE_UOM");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "ADVANCED_TRANSITTIME_CALCULATION");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "ROUND_UP_TRANSIT_TIME_TO_NEAREST_DAY");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "DEFAULT_CARRIER_SERVICE_FOR_TRANSFER");
		return doc;
	}
	@Override
	public void setDefaults(){

		myForm = (YCPLogistics) getForm();
		myForm.radDummyUseAdvancedTransitTime.setVisible(false);
		YFCElement elem = getDetailModelElement();
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false,
				"RuleSetValue", false);
		// Must follow the conversion above, because it reads the rule as an attribute of the
		// element.
		encodeType(elem);
		boolean useAdvancedTransitTime = getDetailModelElement().getBooleanAttribute(
				"AdvancedTransitTimeFlag");
		// Passing true keeps a stored nonzero value on load, so "02" stays "02" with the flag "Y".
		// When the flag is "N", the carrier service rule is still reset to a single space.
		enableRoundUpAndServiceRadio(useAdvancedTransitTime, true);

	}
	@Override
	public EventHandler[] getEventHandlers(){
		// The third handler binds the chkAdvancedTransitTime action to the public method by name.
		// Renaming chkAdvancedTransitTimePerformed would break that binding.
		return (new EventHandler[] {
		new YFCBehavior.EventHandler("btnSave", "btnSaveActionPerformed", "action",
		"actionPerformed", true),
		new YFCBehavior.EventHandler("btnExtendedAttributes",
						"btnExtendedAttributesActionPerformed", "action", "actionPerformed"),
		new EventHandler("chkAdvancedTransitTime",
						"chkAdvancedTransitTimePerformed",
						"action","actionPerformed")

		});
	}

	/**
	 * Disabling writes "00" to the calculation rule and a single space to the carrier service
	 * rule. Enabling from the checkbox writes "01", replacing any other nonzero value. Enabling on
	 * load writes nothing.
	 */
	private void enableRoundUpAndServiceRadio(boolean enableRoundUpandService,boolean fromDefault){
		myForm.lkpDefaultCarrierServTransfer.setEnabled(enableRoundUpandService);
		myForm.radCarrierService.setEnabled(enableRoundUpandService);
		myForm.radService.setEnabled(enableRoundUpandService);
		if(!enableRoundUpandService){
			getDetailModelElement()
			.setAttribute("ADVANCED_TRANSITTIME_CALCULATION", "00");
			getDetailModelElement().setAttribute("DEFAULT_CARRIER_SERVICE_FOR_TRANSFER", " ");
		}
		else if(!fromDefault)
		{
			getDetailModelElement()
			.setAttribute("ADVANCED_TRANSITTIME_CALCULATION", "01");	
		}
	}
	public void chkAdvancedTransitTimePerformed(ActionEvent ev)throws YFCException{
		JCheckBox box = null;
		// The cast assumes the event comes from a JCheckBox. The selected state after the click
		// decides the branch.
		box = (JCheckBox)ev.getSource();
		if(box.isSelected()){
			enableRoundUpAndServiceRadio(true,false);
		}
		else
		{
			enableRoundUpAndServiceRadio(false, false);
		}

	}
	@Override
	public void beforeSaveActions(YFCElement elem) {
		// decodeType runs before the superclass so that the superclass sees the corrected
		// calculation value.
		decodeType(elem);
		super.beforeSaveActions(elem);
	}
	@Override
	public boolean hasError(){
		// Superclass errors win, and the UOM check runs only when there are none.
		boolean hasError = super.hasError();
		if(hasError)
			return true;
		hasError = setUOMMandatory();
		return hasError;

	}
	private boolean setUOMMandatory(){
		double distancePerDay = getDetailModelElement()
		.getDoubleAttribute("DEFAULT_DISTANCE_PER_DAY");
		// A distance of 0 needs no unit. With 250 and a void DEFAULT_DISTANCE_UOM, an error naming
		// UOM is shown and true is returned.
		if(distancePerDay==0)
			return false;
		if(YFCCommon.isVoid(getDetailModelElement().getAttribute("DEFAULT_DISTANCE_UOM"))){
			showError(getForm(), YFCUIUtils.getFormattedString("Mandatory_ErrorMessage", getString("UOM")));
			return true;
		}
		return false;
	}
	private void decodeType(YFCElement elem){
		// When the flag is true, whatever value the checkbox handler left is kept as it is.
		if(!elem.getBooleanAttribute("AdvancedTransitTimeFlag"))
			elem.setAttribute("ADVANCED_TRANSITTIME_CALCULATION", "00");
	}
	private void encodeType(YFCElement elem){
		String required = elem.getAttribute("ADVANCED_TRANSITTIME_CALCULATION");
		if(YFCCommon.isVoid(required)||required.equals("00"))
		{
			elem.setAttribute("AdvancedTransitTimeFlag", "N");
		}
		else
		{
			elem.setAttribute("AdvancedTransitTimeFlag", "Y");
		}
	}

}
