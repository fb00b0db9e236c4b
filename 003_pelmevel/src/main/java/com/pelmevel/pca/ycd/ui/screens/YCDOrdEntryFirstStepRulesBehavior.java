/*
 * Decides whether order entry opens on customer identification or on item entry, kept as two
 * sequence attributes on the model. setDefaults caches the form, attaches one listener to each of
 * the two radio buttons, and syncs the radios and attributes from the model before the inherited
 * defaults run. After the sync, and after each radio click, one attribute holds "1" and the other
 * holds "2". Each listener reads the form's model when the event fires, not the element that was
 * passed to setDefaults.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDOrdEntryFirstStepRules;
import com.pelmevel.ycp.ui.screens.YCPSimpleBehavior;
import com.pelmevel.yfc.dom.YFCElement;

import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

public class YCDOrdEntryFirstStepRulesBehavior extends YCPSimpleBehavior
{

	/**
	 * Set by setDefaults before setupRadioButtons uses it, so both must run in that order.
	 */
	private YCDOrdEntryFirstStepRules myForm = null;
	private ActionListener custStepFirstListener = null;
	private ActionListener itemStepFirstListener = null;
	
	public YCDOrdEntryFirstStepRulesBehavior() {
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
	
	/**
	 * This method sets the default values of form component.
	 * @param  elem
	 */
	 
	public void setDefaults(YFCElement elem) {
		
		myForm = (YCDOrdEntryFirstStepRules) getForm();
		setupRadioButtons(elem);
		// Runs last, so the inherited default handling sees the sequence attributes already
		// normalized.
		super.setDefaults(elem);
	}
	
	public void setupRadioButtons(YFCElement elem){
		if(null == custStepFirstListener){
			createCustSeqListeners();
			myForm.radCustIdentification.addActionListener(custStepFirstListener);
		}
		
		if(null == itemStepFirstListener){
			createItemSeqListeners();
			myForm.radItemEntry.addActionListener(itemStepFirstListener);
		}
		
		// Only an exact "1" puts customer identification first. Any other value, such as "2" or an
		// empty string, selects item entry and rewrites the customer sequence to "2".
		if("1".equals(elem.getAttribute("YCD_CUSTOMER_SCR_SEQ"))){
			myForm.radCustIdentification.setSelected(true);
			myForm.radItemEntry.setSelected(false);
			elem.setAttribute("YCD_MULTI_LINE_SCR_SEQ", "2");
		}else{
			myForm.radItemEntry.setSelected(true);
			myForm.radCustIdentification.setSelected(false);
			elem.setAttribute("YCD_MULTI_LINE_SCR_SEQ", "1");
			elem.setAttribute("YCD_CUSTOMER_SCR_SEQ", "2");
		}
			
	}
	
	private void createCustSeqListeners(){
		custStepFirstListener = new java.awt.event.ActionListener(){

			public void actionPerformed(java.awt.event.ActionEvent e) {
				
				// The cast relies on this listener being attached only to radCustIdentification,
				// which is a radio button.
				JRadioButton rb = (JRadioButton)e.getSource();
				YFCElement elem = getForm().getModel();
				
				rb.setSelected(true);
				// Customer first means customer "1" and multi-line "2", the same pair that
				// setupRadioButtons writes.
				elem.setAttribute("YCD_CUSTOMER_SCR_SEQ","1");
				elem.setAttribute("YCD_MULTI_LINE_SCR_SEQ", "2");
			}
		};
	}
	
	private void createItemSeqListeners(){
		itemStepFirstListener = new java.awt.event.ActionListener(){

			public void actionPerformed(java.awt.event.ActionEvent e) {
				
				JRadioButton rb = (JRadioButton)e.getSource();
				YFCElement elem = getForm().getModel();

				// The listener only re-selects the clicked button; it never clears the other radio
				// itself.
				rb.setSelected(true);
				elem.setAttribute("YCD_MULTI_LINE_SCR_SEQ","1");
				elem.setAttribute("YCD_CUSTOMER_SCR_SEQ", "2");
			}
		};
	}

}
