/*
 * Builds the request document that names each transaction rule to load, then prepares the loaded
 * rules for the rules form. setDefaults must run after the form exists, because it stores the form
 * in myForm before calling the two private helpers that use it. It groups the cancel-action radio
 * buttons and flattens the returned Rules entries into attributes on the detail model element. It
 * then hides panels that do not apply to the current application code and fills in a default for
 * UNSCHEDULE_PROD_FROM_WO_MODE.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.pm.ui.screens.forms.YCPTransactionRules;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPConfigurationObj;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import javax.swing.ButtonGroup;

public class YCPTransactionRulesBehavior extends YCPBusinessRulesDtlBehavior {

	/**
	 * Stays null until setDefaults casts getForm() into it, so setupRadioButtons and
	 * hideControlsBasedOnAppCode only work after that assignment.
	 */
	YCPTransactionRules myForm = null;
	/**
	 * Holds the unschedule and cancel radio buttons together so that selecting one clears the
	 * other.
	 */
	ButtonGroup grpRadActionOnCancel = new ButtonGroup();

	public boolean isFormModelRequired() {
		return true;
	}

	public YFCDocument createInputDocument() {
		// Each Rules child names one rule by RuleSetFieldName, and only the names listed here are
		// requested, so a new rule shown on the form also needs its own child here.
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();

		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "INCLUDE_PRICE_INFO");

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "CANCEL_ORDER");
		
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
				"ACTION_ON_CANCEL_FROM_CHAINED_LINE");

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "ORDER_MONITOR_RELOG");

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "NEGOTIATION_MONITOR_RELOG");

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "CANCEL_PARENT_AFTER_WO_COMPLETION");

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "POST_VOID_SALE_CANCELLATION_WINDOW");
		
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "SYNCHRONIZE_DATES");

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "MINIMUM_RESHIP_WINDOW");

		// Rules for orders with pickup in store lines.
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "PROPAGATE_REQ_DATE_TO_OLS");

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
				"KEEP_REQ_AND_EXPECTED_DATES_IN_SYNC_FOR_PICKUP_LINES");

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "UNSCHEDULE_PROD_FROM_WO_MODE");

		// for order approval
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "HOLD_TO_BE_APPLIED_FOR_ORDER_APPROVAL");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "ORDER_HOLD_DUE_CUSTOMER_STATUS");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "ORDER_HOLD_DUE_PENDING_CHANGES");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "ORDER_PEND_CHANGE_EXPIRATION_HRS");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "AUTO_RESOLVE_APPROVAL_HOLD");
		
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "UPDATE_ORDER_DATE_ON_CONFIRM");

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "USE_INVENTORY_ITEM_CHAINED_ORDER_CREATE");
		
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "OVERSHIP_FROM_STATUS");
		
		child = elem.createChild("Rules");	      
	    child.setAttribute("RuleSetFieldName","VALIDATE_DRAFT_ORDER");	
		
		return doc;
	}

	/**
	 * This method sets few default values.
	 */
	public void setDefaults() {
		myForm = (YCPTransactionRules) getForm();

		// Runs before the conversion below, so in any mode other than edit mode the cancel-action
		// attribute is already set to "01" when the rules are flattened.
		setupRadioButtons();

		YFCElement elem = getDetailModelElement();

		/* to convert the input into different attributes */
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false,
				"RuleSetValue", false);

		// The later default check reads UNSCHEDULE_PROD_FROM_WO_MODE as a plain attribute of elem,
		// so it depends on the conversion above having run first.
		hideControlsBasedOnAppCode(elem);

		// Writes "01" only when the attribute is void, so a value that was already loaded is kept.
		if (YFCCommon.isVoid(elem
				.getAttribute("UNSCHEDULE_PROD_FROM_WO_MODE"))) {
			elem.setAttribute("UNSCHEDULE_PROD_FROM_WO_MODE", "01");
		}
	}

	private void setupRadioButtons() {
		grpRadActionOnCancel.add(myForm.radUnschedule);
		grpRadActionOnCancel.add(myForm.radCancel);

		// Unless in edit mode (1), initialize the radio button with unschedule option.
		if (getMode() != 1) {
			getDetailModelElement().setAttribute(
					"ACTION_ON_CANCEL_FROM_CHAINED_LINE", "01");
			myForm.radUnschedule.setSelected(true);
		}
	}

	/**
	 * Hides the panels that are not used for the current application code.
	 * 
	 * @param elem
	 */
	private void hideControlsBasedOnAppCode(YFCElement elem) {
		// Requires the form to carry a ConfigurationObject client property, because
		// getApplicationCode is called on the result without a null check.
		YCPConfigurationObj configObj = (YCPConfigurationObj) myForm
				.getClientProperty("ConfigurationObject");

		String applicationCode = configObj.getApplicationCode();

		// Example: "omr" hides the pickup, overship, pending-changes and synchronize panels; "oms"
		// hides pickup and overship; "omd" hides only synchronize; any other code leaves every
		// panel visible.
		if (YFCCommon.equals("omr", applicationCode)
				|| YFCCommon.equals("oms", applicationCode)) {
			myForm.pnlRulesForPickupLines.setVisible(false);
			myForm.pnlOvershipStatus.setVisible(false);
		}

		if (YFCCommon.equals("omr", applicationCode)) {
			myForm.pnlPendingOrderChanges.setVisible(false);
		}

		if (YFCCommon.equals("omr", applicationCode)
				|| YFCCommon.equals("omd", applicationCode)) {
			myForm.pnlSynchronizeItems.setVisible(false);
		}

	}

}
