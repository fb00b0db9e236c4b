/*
 * Asks for eighteen named financial rules, then prepares the returned detail model and the form
 * for editing. createInputDocument builds a RulesList with one Rules child per rule name.
 * setDefaults converts the model element's Rules children into attributes keyed by
 * RuleSetFieldName, fills three rules that come back blank, and then hides controls according to
 * the application code. The form reference is cached in setDefaults, and
 * hideControlsBasedOnAppCode depends on it having been set there.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.pm.ui.screens.forms.YCPFinancialRulesDetail;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPConfigurationObj;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

public class YCPFinancialRulesDetailBehavior extends YCPBusinessRulesDtlBehavior {

	/**
	 * Assigned only in setDefaults. Both private helpers read it, so they must not run before
	 * setDefaults.
	 */
	YCPFinancialRulesDetail	myForm	= null;

	@Override
	public boolean isFormModelRequired(){
		return true;
	}

	@Override
	public YFCDocument createInputDocument() {
		// Create input document
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		// Each Rules child carries just a RuleSetFieldName. The order of the children follows the
		// order of the calls below.
		YFCElement elem = doc.getDocumentElement();
		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
		"HOLD_FOR_AUTHORIZATION");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
		"IS_MULTIPLE_REQ_ALLOWED");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
		"EXCEED_CHARGE_AMOUNT_FOR_REFUND");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
		"VALIDATE_CHARGE_NAME_AND_CATEGORY");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
		"SAFE_DAYS_PERIOD_FOR_EXPIRATION");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
		"APPLY_PRICE_CHANGE_TO_INVOICED_QTY");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
		"INVOICE_PARENT_ON_LAST_COMP_IN_KIT_INVOICE");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
		"INVOICE_BEFORE_CREATION");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
		"PREVENT_INVOICES_PAYING_FOR_EACH_OTHER");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
		"USE_HOLD_TYPE_CUSTOMER_ACCOUNT");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
		"DATE_TO_USE_FOR_PRICING");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
		"CHARGE_NAME_FOR_SHIPPING");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
		"INVOICE_OPEN_HDR_CHG_TAX_ON_INV_COMPLETE");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
		"DISASSOCIATE_PAYMENT_OF_RETURN_AND_EXCHANGE");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
		"PERMIT_CREDIT_MEMO_DISTRIBUTING_BEFORE_INVOICING");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
		"PRIORITIZE_INVOICED_OVER_ASYNC_REQUEST");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
		"DO_NOT_CONSOL_DEBITS_OR_CREDITS");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
		"USE_PMNT_CARD_TYPE_CONF_LEVEL");
		return doc;
	}

	@Override
	public void setDefaults() {
		myForm = (YCPFinancialRulesDetail) getForm();
		YFCElement elem = getDetailModelElement();
		// The element is both source and target. The blank checks below read rule names such as
		// DATE_TO_USE_FOR_PRICING as attributes of the model element, so this conversion must run
		// first.
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName",
				false, "RuleSetValue", false);
		// A rule counts as unset when its attribute is void. Here that gives the kit invoicing
		// rule a default of "Y". A value already present, including "N", is left as it is.
		if (YFCCommon.isVoid(getDetailModelElement().getAttribute("INVOICE_PARENT_ON_LAST_COMP_IN_KIT_INVOICE"))) {
			getDetailModelElement().setAttribute(
					"INVOICE_PARENT_ON_LAST_COMP_IN_KIT_INVOICE", "Y");
		}
		if (YFCCommon.isVoid(getDetailModelElement().getAttribute("PRIORITIZE_INVOICED_OVER_ASYNC_REQUEST"))) {
			getDetailModelElement().setAttribute(
					"PRIORITIZE_INVOICED_OVER_ASYNC_REQUEST", "Y");
		}
		// Same pattern, but the pricing date rule defaults to "00" rather than "Y".
		if (YFCCommon.isVoid(elem.getAttribute("DATE_TO_USE_FOR_PRICING"))) {
			elem.setAttribute("DATE_TO_USE_FOR_PRICING", "00");
		}
		hideControlsBasedOnAppCode();
	}

	private void hideControlsBasedOnAppCode() {
		// The application code comes from the form's "ConfigurationObject" client property.
		YCPConfigurationObj configObj = (YCPConfigurationObj)myForm.getClientProperty("ConfigurationObject");
		String applicationCode = configObj.getApplicationCode();
		// For "omr", the common controls are hidden and so is the whole invoice rules panel. The
		// two checks compare against different literals, so at most one branch runs. Any other
		// code leaves every control visible.
		if(YFCCommon.equals("omr", applicationCode)) {
			hideCommonCntrls();
			myForm.pnlInvoiceRules.setVisible(false);
		}
		// For "oms", the invoice panel stays visible, but the refund excess checkbox and the
		// invoices paying each other checkbox are hidden along with the common set.
		if(YFCCommon.equals("oms", applicationCode)) {
			hideCommonCntrls();
			myForm.chkExceedChargesForReturn.setVisible(false);
			myForm.chkPreventInvoicesPayingOthInvoice.setVisible(false);
		}
	}

	/**
	 * Only calls setVisible(false). Nothing here makes these controls visible again once they are
	 * hidden.
	 */
	private void hideCommonCntrls() {
		// Primary Pane
		myForm.chkHoldOrderForAuth.setVisible(false);
		myForm.chkSameAuthmultiple.setVisible(false);
		myForm.chkPriceChgToInvoiceQty.setVisible(false);
		// Other Details
		myForm.lblExpirationDays.setVisible(false);
		myForm.txtExpirationDays.setVisible(false);
		myForm.lblHoldTypeForNoFunds.setVisible(false);
		myForm.lkpHoldTypeForNoFunds.setVisible(false);
		// Invoices Rules
		myForm.chkInvoiceOpenHdrChgTaxOnInvComplete.setVisible(false);
		myForm.chkDisassocPaymentOfReturnAndExchange.setVisible(false);
		myForm.chkPermitCreditDistributeBeforeInvoice.setVisible(false);
		myForm.chkDoNotConsolDebitsOrCredits.setVisible(false);
	}
}
