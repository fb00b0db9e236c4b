/*
 * Supplies the installation-rules detail screen with its rule values and validates the ship advice
 * number settings. createInputDocument names each rule to fetch; setDefaults flattens the returned
 * rules into attributes of the detail model element, sets CREATE_CHAINED_ORD_SYNCH to Y when it is
 * empty, and ties the enabled state of the maximum ship advice length field to the numeric ship
 * advice checkbox. setDefaults also records the loaded length as a baseline. The checkbox listener
 * and hasError both read that baseline, and both use myForm, so they depend on setDefaults having
 * run first.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.pm.ui.screens.forms.YCPInstallationRules;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class YCPInstallationRulesBehavior extends YCPBusinessRulesDtlBehavior {
	/**
	 * Assigned in setDefaults; the checkbox listener and hasError both dereference it.
	 */
	YCPInstallationRules myForm = null;
	/**
	 * Built lazily on the first setDefaults call, then reused on later calls.
	 */
	ActionListener useNumericShipAdviceNoListener = null;
	/**
	 * Sequence length as loaded, used as the baseline for the listener's reset and for hasError's
	 * change warning.
	 */
	int _iMaxShipAdviceNoLength = 0;

	public boolean isFormModelRequired() {
		return true;
	}

	/**
	 * Each createChild returns a new Rules element, so reusing child only changes which element
	 * receives the next RuleSetFieldName. This yields thirty-two rules, including the three that
	 * setDefaults and hasError read.
	 */
	public YFCDocument createInputDocument() {
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		YFCElement child = elem.createChild("Rules");
		
		child.setAttribute("RuleSetFieldName","INVENTORY_CONSOLIDATION");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","EMAIL_SERVER_NAME");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","EMAIL_SERVER_IP");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","EMAIL_PROTOCOL");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","EMAIL_SERVER_PORT");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","CATALOG_MAINTENANCE_MODEL");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","ENCRYPT_CREDIT_CARD_PAYMENT_TYPE_GROUP");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","ENCRYPT_STORED_VALUE_CARD_PAYMENT_TYPE_GROUP");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","ENCRYPT_CUSTOMER_ACCOUNT_PAYMENT_TYPE_GROUP");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","ENCRYPT_OTHER_PAYMENT_TYPE_GROUP");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","ENCRYPT_ADDNL_ATTRIBUTES_CREDIT_CARD_PAYMENT_TYPE_GROUP");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","ENCRYPT_PAYMENT_REFERENCE1_CREDIT_CARD_PAYMENT_TYPE_GROUP");
		
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","PICKLIST_BARCODES_FONT_ENABLED");
		
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","CAPACITY_CONSOLIDATION");
		
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","USE_OLD_HOLD_FUNCTIONALITY");
		
		child = elem.createChild("Rules");
		// USE_NUMERIC_SHIP_ADVICE_NO and MAX_SHIP_ADVICE_NO_SEQ_LENGTH, requested here, drive the
		// field enabling in setDefaults and the checks in hasError.
		child.setAttribute("RuleSetFieldName","USE_NUMERIC_SHIP_ADVICE_NO");
		
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","MAX_SHIP_ADVICE_NO_SEQ_LENGTH");
		
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","SUM_AND_MAINTAIN_TOTAL_SUPPLY_DEMAND_FOR_TAG");
		
        child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "USE_LOGICAL_KITS");		

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "IS_PROCUREMENT_OF_SUBSTITUTES_ALLOWED");		
		
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "IBA_AGENT_EXEC_INTERVAL");	
        
		child = elem.createChild("Rules");
		// If this rule comes back empty, setDefaults sets it to Y.
		child.setAttribute("RuleSetFieldName", "CREATE_CHAINED_ORD_SYNCH");	
 
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "ALLOW_WORK_ORDER_SERVICE_ITEM_GROUP_SWITCH");
	
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "INHERIT_PROCESS_MODEL");
		
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "USE_CALENDAR_FOR_PROCESSING_TIME");
		
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "IS_EXTENDED_VALIDATION_ALLOWED");
		child = elem.createChild("Rules");
        child.setAttribute("RuleSetFieldName", "IS_GLOBAL_USER");
		
		child = elem.createChild("Rules");
        child.setAttribute("RuleSetFieldName", "USE_DEPRECATED_PRICING_ENGINE");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "USE_OLD_DATA_ACCESS_POLICY_FUNCTIONALITY");
	    child = elem.createChild("Rules");
        child.setAttribute("RuleSetFieldName", "DEFAULT_USER_FROM_CUSTOMER_ORG");

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "USE_EXACT_ZIP_CODE_MATCH");

		child = elem.createChild("Rules");
        child.setAttribute("RuleSetFieldName", "RELEASE_ORDER_ON_DATE_TIME");
		
		return doc;
	}

	public void setDefaults() {
		// The cast requires the form to be a YCPInstallationRules, which exposes the checkbox and
		// length field used below.
		myForm = (YCPInstallationRules) getForm();
		YFCElement elem = getDetailModelElement();
		// Called with the field-name and value attribute names, so later steps can read each rule
		// as an attribute named after its RuleSetFieldName, as the CREATE_CHAINED_ORD_SYNCH check
		// does.
		YCPDomUtils.convertElementsIntoAttributes(elem, elem,
				"RuleSetFieldName", false, "RuleSetValue", false);

		// defaults to 'Y' when not set
		if(YFCCommon.isVoid(getDetailModelElement().getAttribute("CREATE_CHAINED_ORD_SYNCH")))
				getDetailModelElement().setAttribute("CREATE_CHAINED_ORD_SYNCH", "Y");
		
		// disable max ship advice seq no if not using numeric ship advice no
		myForm.txtMaxShipAdviceNoLength.setEnabled(elem.getBooleanAttribute("USE_NUMERIC_SHIP_ADVICE_NO"));
		// The null guard keeps one listener instance across repeated setDefaults calls.
		if(useNumericShipAdviceNoListener == null)
		{
			useNumericShipAdviceNoListener = new ActionListener()
			{
				public void actionPerformed(ActionEvent e) {
					YFCElement root = getDetailModelElement();
					// The listener reads the flag from the model element, not from the checkbox,
					// when deciding whether to enable the length field.
					if(root.getBooleanAttribute("USE_NUMERIC_SHIP_ADVICE_NO"))
					{
						myForm.txtMaxShipAdviceNoLength.setEnabled(true);
					}
					else
					{
						myForm.txtMaxShipAdviceNoLength.setEnabled(false);
						// Unchecking restores the baseline and discards any length typed while the
						// field was enabled. Example: the value loads as 10, the user types 12,
						// then unchecks; the attribute returns to 10, so hasError sees no change
						// and shows no warning.
						getDetailModelElement().setAttribute("MAX_SHIP_ADVICE_NO_SEQ_LENGTH", _iMaxShipAdviceNoLength);
					}
				}
				
			};
		}	
		myForm.chkUseNumericShipAdviceNo.addActionListener(useNumericShipAdviceNoListener);
		// The baseline is read after the defaulting above, so it reflects the model as the screen
		// first shows it.
		_iMaxShipAdviceNoLength = getDetailModelElement().getIntAttribute("MAX_SHIP_ADVICE_NO_SEQ_LENGTH");
	}

	public boolean OKtoFireUIChange() {
		return false;
	}
	
	/**
	 * The parent's errors take priority. An empty length blocks the save whether or not numeric
	 * ship advice numbers are on. A changed length only warns and still returns false, so the save
	 * goes ahead.
	 */
	public boolean hasError() {

		if(super.hasError())
			return true;

		if(YFCCommon.isVoid(getDetailModelElement().getAttribute("MAX_SHIP_ADVICE_NO_SEQ_LENGTH")))
		{
			showError(myForm, getString("Maximum_Length_Of_Ship_Advice_Number_Must_Be_Entered"));
			return true;
		}
		
		int iNewMaxShipAdviceNoLength = getDetailModelElement().getIntAttribute("MAX_SHIP_ADVICE_NO_SEQ_LENGTH");
		// Example: the baseline is 10 and the new value is 8, so the warning appears once and
		// validation still passes.
		if(iNewMaxShipAdviceNoLength != _iMaxShipAdviceNoLength )
		{
			showWarningWithoutOption(myForm, getString("Warning_Changing_Max_Lenth_Ship_Advice_No_May_Result_In_Non_Unique_Ship_Advice_No"));
		}

		return false;
	}
}
