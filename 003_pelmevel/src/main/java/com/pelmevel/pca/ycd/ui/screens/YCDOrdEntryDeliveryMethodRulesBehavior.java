/*
 * Keeps the delivery radio button in line with the rule for showing delivery as a fulfillment
 * method. setDefaults caches the form, attaches one listener to the show-delivery checkbox, and
 * applies the rule to the incoming model. Each time the checkbox fires, the listener applies the
 * rule again to the form's current model. When the flag is "Y" the delivery radio is enabled; for
 * any other value it is disabled, and a default method of "DEL" is rewritten to "SHP".
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDOrdEntryDeliveryMethodRules;
import com.pelmevel.ycp.ui.screens.YCPSimpleBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

import java.awt.event.ActionListener;

public class YCDOrdEntryDeliveryMethodRulesBehavior extends YCPSimpleBehavior
{
	/**
	 * Set by setDefaults; the listener and enableDeliveryMethod dereference it, so setDefaults
	 * must run before any checkbox event.
	 */
	private YCDOrdEntryDeliveryMethodRules myForm = null;
	/**
	 * Stays null until the first setDefaults; the null check in setupAllowDeliveryListener keeps
	 * repeated setDefaults calls from attaching a second listener.
	 */
	private ActionListener showDeliveryListener = null;

	
	public YCDOrdEntryDeliveryMethodRulesBehavior() {
		super();
	}

	/**
	 * This method is used to indicate whether the FormModel is Required or not. 
	 * Return false implies the FormModel is not required.
	 */
	public boolean isFormModelRequired()
	{
		return true;
	}

	public void setDefaults(YFCElement elem) {
		// Must be assigned before setupAllowDeliveryListener, which registers on a field of this
		// form.
		myForm = (YCDOrdEntryDeliveryMethodRules) getForm();
		setupAllowDeliveryListener();
		changeDeliveryMethod(elem);
	}
	
	private void setupAllowDeliveryListener(){
		if(null == showDeliveryListener){
			createAllowDeliveryListeners();
			myForm.cbShowDelivery.addActionListener(showDeliveryListener);
		}
	}
	
	private void createAllowDeliveryListeners(){
		
		showDeliveryListener = new java.awt.event.ActionListener(){

			public void actionPerformed(java.awt.event.ActionEvent e) {
				
				YFCElement elem = myForm.getModel();
				changeDeliveryMethod(elem);		
			
			}
		};
		
	}
	
	private void changeDeliveryMethod(YFCElement elem){
		String fulfillmentLevel = elem.getAttribute("YCD_SHOW_DELIVERY_AS_FULFILLMENT_METHOD");
		enableDeliveryMethod(fulfillmentLevel,elem);
	}
	
	private void enableDeliveryMethod(String fulfillmentLevel,YFCElement elem){
		
		if(YFCObject.equals("Y",fulfillmentLevel )){
			myForm.radDelivery.setEnabled(true);
		}else{
			String defaultMethod = elem.getAttribute("YCD_DEFAULT_DELIVERY_METHOD");
			// For example, a flag of "N" with a default of "DEL" leaves the model holding "SHP",
			// so the stored default does not point at the radio being disabled.
			if(YFCObject.equals("DEL",defaultMethod)){
				//set the default method to SHP
				elem.setAttribute("YCD_DEFAULT_DELIVERY_METHOD","SHP");
			}
			myForm.radDelivery.setEnabled(false);
		}
	}
}
