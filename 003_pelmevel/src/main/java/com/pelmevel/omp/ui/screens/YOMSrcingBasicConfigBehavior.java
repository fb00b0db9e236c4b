/*
 * Drives a basic sourcing configuration form whose two radio options choose between sourcing rules
 * and the organization's own nodes. setDefaults fills a missing IsSourcingKept with false and
 * missing IsServiceSourcingKept and IsDeliverySourcingKept with true, then enables the default
 * distribution rule combo to match IsSourcingKept. The radio handlers switch that combo on or off,
 * and the fulfillment type combo is marked mandatory only while the rule combo is enabled. setMode
 * always puts the screen in mode 1.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.YOMSrcingBasicConfig;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class YOMSrcingBasicConfigBehavior extends YCPDetailsBehavior implements YCPUIChangeListener {

	private YOMSrcingBasicConfig myForm;
	/**
	 * Starts true so radio actions fired while defaults are applied are ignored; setDefaults
	 * clears it at its end.
	 */
	private boolean loading = true;
	
	public void setDefaults() {
		myForm = (YOMSrcingBasicConfig) getForm();
		if(YFCCommon.isVoid(getDetailModelElement().getAttribute("IsSourcingKept"))) {
			getDetailModelElement().setAttribute("IsSourcingKept", false);
		}
		// Because of the default written just above, an empty value reads as false here and the
		// rule combo starts disabled.
		enableCmbDefaultDistributionRule(getDetailModelElement().getBooleanAttribute("IsSourcingKept"));
		
		if(YFCCommon.isVoid(getDetailModelElement().getAttribute("IsServiceSourcingKept"))) {
			getDetailModelElement().setAttribute("IsServiceSourcingKept", true);
		}
		
		if(YFCCommon.isVoid(getDetailModelElement().getAttribute("IsDeliverySourcingKept"))) {
			getDetailModelElement().setAttribute("IsDeliverySourcingKept", true);
		}
		loading = false;
	}
	
	public EventHandler[] getEventHandlers() {
		
		return new EventHandler[] {
				 new EventHandler("btnSave", "btnSaveActionPerformed", "action", "actionPerformed", true),
				 new EventHandler("radUseSrcingRuleProd", "useSourcingRuleRadioSelected", "action", "actionPerformed"),
				 new EventHandler("radUseMyNodesProd", "useMyNodesRadioSelected", "action", "actionPerformed")
		};
	}
	
	public void handleChange(YCPUIChangeEvent event) {
		
	}

	public void handleCreate(YCPUIChangeEvent event) {
		
	}

	public void handleDelete(YCPUIChangeEvent event) {
		
	}
	
	public void useSourcingRuleRadioSelected(ActionEvent ev) {
		if (!loading) { 
			enableCmbDefaultDistributionRule(true);
		}
	}
	
	public void useMyNodesRadioSelected(ActionEvent ev) {
		if(!loading) {
			enableCmbDefaultDistributionRule(false);
		}
	}
	
	private void enableCmbDefaultDistributionRule(boolean enableCmbDefaultDistributionRule) {
		if(enableCmbDefaultDistributionRule) {
			myForm.cmbDefaultDistGrpRule.setEnabled(true);
			setFulfillmentTypeMandatory(true);
		} else {
			myForm.cmbDefaultDistGrpRule.setEnabled(false);
			// Turning the combo off also blanks DefaultDistributionRuleId so a rule chosen earlier
			// is not saved.
			getDetailModelElement().setAttribute("DefaultDistributionRuleId", "");
			setFulfillmentTypeMandatory(false);
		}
	}
	
	private void setFulfillmentTypeMandatory(boolean mandatory) {
		if (mandatory) {
			myForm.cmbFulFillmentType.putClientProperty("YFCXMLBinding.isMandatory", "true");
		} else {
			myForm.cmbFulFillmentType.putClientProperty("YFCXMLBinding.isMandatory", "false");
			// Resetting YFC.HasError drops an error mark left from when the field was mandatory.
			myForm.cmbFulFillmentType.putClientProperty("YFC.HasError", Boolean.FALSE);
		}
	}

	@Override
	public void setMode(YFCElement inputElement) {
		// The input element is ignored, and the superclass mode logic is never called.
		mode = 1; 
	}

}
