/*
 * Backs the customer-search rules screen, where the customer-address radios decide whether the
 * business and consumer radios can be used. setDefaults binds the form, reshapes the model and
 * registers one listener on three address radios. init then disables the customer-type radios if
 * YCD_CUSTOMER_SEARCH is N. setModel raises isLoading so that the listener ignores events during a
 * model load.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDCustomerSearchRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class YCDCustomerSearchRulesBehavior extends YCPBusinessRulesDtlBehavior {
	
	// Declarations 
	YCDCustomerSearchRules myForm = null;
	ActionListener radCustAddressListener = null;
	/**
	 * True only while setModel is delegating to the base class; the radio listener returns at once
	 * while it is set.
	 */
	private boolean isLoading = false;
	
	public boolean isFormModelRequired() {
		return true;
	}
	
	@Override
	public void init(Object obj) {
		super.init(obj);
		// This relies on setDefaults having already assigned myForm.
		selectDefault();
	}
	
	@Override
	public void setModel(YFCElement modelElem){
		isLoading = true;
		super.setModel(modelElem);
		isLoading = false;
	} 
	
	public void selectDefault() {
		YFCElement modelElem = myForm.getModel();
		String custSearch = modelElem.getAttribute("YCD_CUSTOMER_SEARCH");
		// When the value is N, both customer-type radios end up unselected and disabled; any other
		// value leaves them as they are.
		if(YFCObject.equals(custSearch, "N")){
			myForm.setModel(modelElem);
			clearSelectionCustType(false);
			enableCustTypeOption(false);
		}
	}
	
	public void setDefaults() {
		// Init the typed form and modelElement reference for commonly used objects
		myForm = (YCDCustomerSearchRules)getForm();
		YFCElement elem = getDetailModelElement(); 
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, 
				"RuleSetFieldName", false, "RuleSetValue", false);
		
		// Listeners
		setCustAddressListener();
	}

	/**
	 * Use this to create the input doc.
	 */
	public YFCDocument createInputDocument() {
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","YCD_CUSTOMER_SEARCH");
		child = elem.createChild("Rules");
	    child.setAttribute("RuleSetFieldName","YCD_DEFAULT_CUST_SRCH");
		return doc ;
	}
	
	private void setCustAddressListener() {
		// The null check keeps one shared listener from being registered twice on the three
		// radios.
		if (YFCObject.isNull(radCustAddressListener)) {
			createListener();
			myForm.radCustAddress.addActionListener(radCustAddressListener);
			myForm.radExistingAddress.addActionListener(radCustAddressListener);
			myForm.radExternalAddress.addActionListener(radCustAddressListener);
		}
	}

	private void createListener() {
		radCustAddressListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Skips events fired during a model load, so loading does not clear or disable the
				// customer-type radios.
				if(isLoading) 
					return; 
				Object sourceObj = e.getSource();
				YFCElement modelElem = myForm.getModel();
				myForm.setModel(modelElem);
				
				// The customer-address and external-address radios enable the customer-type
				// choice. Existing address, the only other radio registered, deselects both
				// choices and disables them.
				if(YFCObject.equals(sourceObj,	myForm.radCustAddress) ||
				   YFCObject.equals(sourceObj,	myForm.radExternalAddress)) {
					enableCustTypeOption(true);
				} else {
					clearSelectionCustType(false);
					enableCustTypeOption(false);
				}
			}
		};
	}
	
	private void enableCustTypeOption (boolean value) {
		myForm.radBusiness.setEnabled(value);
		myForm.radConsumer.setEnabled(value);
	}
	
	/**
	 * The value goes to setSelected on both radios; callers pass false, which deselects both.
	 */
	private void clearSelectionCustType (boolean value) {
		myForm.radBusiness.setSelected(value);
		myForm.radConsumer.setSelected(value);
	}
}
