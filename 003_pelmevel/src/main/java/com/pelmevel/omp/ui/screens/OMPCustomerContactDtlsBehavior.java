/*
 * Drives a dialog for one customer contact that embeds a list panel of the contact's additional
 * addresses. setDefaults caches the form and the detail model and rebuilds the inner list from a
 * copy of the CustomerAdditionalAddressList child, stamped with the contact's CustomerType. It
 * then locks the contact id when a contact key exists. On OK, validation also requires a currency
 * whenever a spending limit is set. When validation passes, the inner panel's model replaces the
 * address list in the detail model, a UI change is fired and the form closes.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.OMPCustomerContactDtls;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;

public class OMPCustomerContactDtlsBehavior extends YCPDetailsBehavior{
	OMPCustomerContactDtls myForm = null;
	YFCElement modelElement = null;
	private YFCPanel customerAddnlAddressListInnerPanel = null;
	public EventHandler[] getEventHandlers() {    
		return new EventHandler[] {
				new EventHandler( "btnOK", "btnOKActionPerformed", "action", "actionPerformed", true ),
				new EventHandler( "btnCancel", "btnCancelActionPerformed", "action", "actionPerformed" )
		};
	}

	/**
	 * myForm must be set first, because building the inner panel places it into
	 * myForm.pnlCustomerAddnlAddressList.
	 */
	public void setDefaults()
	{
		myForm = (OMPCustomerContactDtls)  getForm();
		modelElement = getDetailModelElement();
		addInnerPanelCustomerAddnlAddressList();
		setupScreen();


	}
	private void setupScreen() {
		// A non-empty key means an existing contact, so the id is locked; an empty key leaves it
		// editable.
		String sContactKey = modelElement.getAttribute("CustomerContactKey");
		if(!YFCCommon.isVoid(sContactKey))
		{
			myForm.txtContactID.setEditable(false);	
		}
		else
		{
			myForm.txtContactID.setEditable(true);	
		}
	}
	
	
	// mode 0 creates a new contact, mode 1 modifies an existing one
	public void setMode(YFCElement modelElement) {
		// Mode depends on CustomerContactID, not on the CustomerContactKey that setupScreen
		// checks: a void ID gives 0, anything else gives 1.
		String contactID = modelElement.getAttribute("CustomerContactID");
		if (YFCCommon.isVoid(contactID))
			mode = 0;
		else
			mode = 1;
	}
	public void btnOKActionPerformed(ActionEvent event) throws YFCException {
		if (getForm().hasError() || hasError() ) return;

		YFCElement customerAddnlAddressElem = getCustomerAddnlAddress();
		// The result is null if the inner panel was never built; the model is then fired without
		// touching the address list.
		if(null != customerAddnlAddressElem)
		{
			// The old list is removed before the panel's list is imported, so only the edited list
			// goes out with the event.
			YFCElement addnlAddressElemList = getDetailModelElement().getChildElement("CustomerAdditionalAddressList");
			if(addnlAddressElemList != null) {
				getDetailModelElement().removeChild(addnlAddressElemList);
			}
			getDetailModelElement().importNode(customerAddnlAddressElem);
		}
     	YCPScreenUtils.fireUIChange(this, getForm().getModel(), getMode());
		getForm().close();
	}
	
	/**
	 * Implementation of the EventHandler for btnCancelActionPerformed event. 
	 * Handler when button named btnCancel  is clicked.
	 */
	public void btnCancelActionPerformed(java.awt.event.ActionEvent Event) throws YFCException {
		getForm().close();
	}

	 public boolean hasError() {
		 
		 boolean hasError = super.hasError();
		 // Because of short-circuiting, the currency check and its error message run only when the
		 // base check found no error.
		 hasError = hasError || isInvalidCurrency();
		 return hasError;
	 }
	 private boolean isInvalidCurrency()
	 {
		 // Example: SpendingLimit "500" with an empty SpendingLimitCurrency shows the error and
		 // returns true; an empty SpendingLimit skips the check.
		 if (!YFCCommon.isVoid(getDetailModelElement().getAttribute("SpendingLimit"))) {
			 
				if(YFCCommon.isVoid(getDetailModelElement().getAttribute("SpendingLimitCurrency"))) {
					showError(myForm, getString("Spending_Limit_Currency_Is_Mandatory"));
					return true;
				}
			}
		 return false;
	 }


	private YFCElement getCustomerAddnlAddress() {

		YFCElement customerAddnlAddressElem = null;
		
		if(null != customerAddnlAddressListInnerPanel){
		
			customerAddnlAddressElem = customerAddnlAddressListInnerPanel.getModel();
		}
		return customerAddnlAddressElem;
	}
	
	public boolean isFormModelRequired() {
		return true;
	}
	private void addInnerPanelCustomerAddnlAddressList() 
	{
		
		// Removes any earlier panel so that calling this again does not stack two lists on the
		// form.
		if(customerAddnlAddressListInnerPanel != null)
		{
			getForm().remove(customerAddnlAddressListInnerPanel);
		}
		
		// The list is parsed from its string form into a separate document, so setting
		// CustomerType on that document's root leaves the detail model unchanged.
		YFCDocument inDoc = YFCDocument.getDocumentFor(getDetailModelElement().getChildElement("CustomerAdditionalAddressList",true).toString());
		String customerType = getDetailModelElement().getAttribute("CustomerType");
		
		YFCElement customerContactElem = inDoc.getDocumentElement();
		customerContactElem.setAttribute("CustomerType", customerType);
		
		// The returned panel is kept so OK can read its model and a later rebuild can remove it.
		customerAddnlAddressListInnerPanel = YCPScreenUtils.addInnerPanelListToForm("YOMP0196", myForm.pnlCustomerAddnlAddressList, myForm, inDoc);
	}
	
	/**
	 * The empty bodies mean change and create events reaching this behavior have no effect.
	 */
	public void handleChange(YCPUIChangeEvent e) {
	}
	
	public void handleCreate(YCPUIChangeEvent e) {
	}

}
