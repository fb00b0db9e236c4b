/*
 * Configures the order-entry rules detail screen. createInputDocument requests ten named rule
 * fields. setDefaults flattens the returned Rules elements into attributes on the detail model and
 * disables three wizard page fields. hasError then checks two sequence fields before saving,
 * reading the form that setDefaults stored.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDOrderEntryDtl;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.util.YFCUIUtils;
import com.pelmevel.yfc.util.YFCCommon;

public class YCDOrderEntryDtlBehavior extends YCPBusinessRulesDtlBehavior {
	
	/**
	 * Assigned in setDefaults and read by hasError, so setDefaults must run before validation.
	 */
	private YCDOrderEntryDtl myForm = null;
	
	private boolean isLoading = false;
	
	public boolean isFormModelRequired() {
		return true;
	}
		
	/**
	 * setDefaults - converts the rule elements into attributes and disables
	 * the fixed wizard page fields
	 */
	public void setDefaults() {
		
		myForm = (YCDOrderEntryDtl) getForm();
		YFCElement elem = getDetailModelElement();
		
		// Source and target are the same element, so the rule values end up as attributes of the
		// detail model itself.
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false, "RuleSetValue", false);
		
		disableWizardPages();
		
		
	}
	 
	
	private void disableWizardPages() {
		myForm.txtDeliveryMethod.setEnabled(false);
		myForm.txtEnterPayment.setEnabled(false);
		myForm.txtTakeDelivery.setEnabled(false);
		
	}
	
	/**
	 * createInputDocument - override this method to provide the input document for calling relevant APIs
	 * @return YFCDocument
	 */
	
	public YFCDocument createInputDocument() {
		// Ten Rules children, each carrying only a RuleSetFieldName, appended in the order listed.
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		
		YFCElement child =  elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_ORDER_ENTRY_APPT_REQ");
		
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_DEFAULT_DELIVERY_METHOD");
		
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_CUSTOMER_SCR_SEQ");
		
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_MULTI_LINE_SCR_SEQ");
		
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_CHOOSE_FULFILLMENT_SCR_SEQ");
		
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_DELIVERY_APPT_SCR_SEQ");
		
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_CONFIRM_PAYMENT_SCR_SEQ");
		
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_CORPORATE_USER_ENABLED");
		
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_DISPLAY_TAX_OPTIONS");
		
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCDDefaultOrderName");
	
		return doc;
	}
	
	/**
	 * This method is used to validate the details before the save button is pressed.
	 * @return boolean
	 */
	public boolean hasError() {
		// Errors reported by the superclass take precedence; the sequence checks run only when it
		// finds none.
		if(super.hasError()) {
			return true;
		}
		
		// Each of the two sequence fields must be "1" or "2"; for example, "1" and "3" fails here
		// with Error_Seq_Number_Not_Allowed.
		if( (YFCCommon.equals(myForm.txtEnterItems.getText(), "1") || myForm.txtEnterItems.getText().equals("2")) && (YFCCommon.equals(myForm.txtIdentifyCustomer.getText(), "1")|| myForm.txtIdentifyCustomer.getText().equals("2")))  
		{
		//do nothing
		}
		else
		{
			showError(myForm, YFCUIUtils.getString("Error_Seq_Number_Not_Allowed"));
			return true;
		}
		
		// After the range check, equal values such as "2" and "2" are rejected, so the only
		// accepted pairs are 1/2 and 2/1.
		if(YFCCommon.equals(myForm.txtEnterItems.getText(), myForm.txtIdentifyCustomer.getText()))
		{
			showError(myForm, YFCUIUtils.getString("Error_Seq_Number_Same"));
			return true;
		}

		return false;
	}

	@Override
	public void setModel(YFCElement modelElem) {
		// isLoading is true only while the superclass loads the model.
		isLoading = true;
		super.setModel(modelElem);
		isLoading = false;
	}
}
