package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDOrdEntryCustDBRules;
import com.pelmevel.ycp.ui.screens.YCPSimpleBehavior;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Behavior class associated with 
 * Customer Search Database(CDB) rules.
 */
public class YCDOrdEntryCustDBRulesBehavior  extends YCPSimpleBehavior {
	/** specifies the relevant form */
	private YCDOrdEntryCustDBRules myForm = null;
	
	/** Listener */
	private ActionListener custTypeListener = null;
	
	/*
	 * Overriding super method to return true
	 * 
	 */
	public boolean isFormModelRequired() {
		return true;
	}
	
	
	/**
	 * Overriding default method.
	 */
	public void setDefaults(YFCElement elem) {
		 /*
		  * get the reference of the form.
		  * setup the Listener with the form radio combo.
		  * set the default summary place holder.
		  * 
		  */
		myForm = (YCDOrdEntryCustDBRules)getForm();
		
		// The listener is registered once; later calls only refresh the summary text.
		setupSummaryListener();
		setSummaryPlaceHolder(elem);
		
		}
	
	// Summary Event Listener
	/**
	 * To set up the Event Listeners.
	 *
	 */
	private void setupSummaryListener() {
		
		if(null == custTypeListener) {
			createSummaryListeners();
			myForm.radBusiness.addActionListener(custTypeListener);
			myForm.radConsumer.addActionListener(custTypeListener);
		}
	}
	
	/**
	 * This method defines a custom listener which requires.
	 * to pick up the radio button value select by the user
	 */
	private void createSummaryListeners(){

			custTypeListener = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					//get the element
					YFCElement elem = myForm.getModel();
					// Reads the form model rather than the element passed to setDefaults, so the
					// summary follows the radio value the user just picked.
					setSummaryPlaceHolder(elem);
				}
			};
		
	}

	private void setSummaryPlaceHolder(YFCElement elem){
		String searchType = elem.getAttribute("YCD_DEFAULT_CUST_SRCH");
		putSummaryPlaceHolder(searchType, elem);
	}
	
	//This method sets the values
	private void putSummaryPlaceHolder(String searchType, YFCElement elem){
		// Code 01 shows the Business label and 02 the Consumer label; any other value leaves
		// YCD_DISP_SRCH_DESCRP unchanged.
		if("01".equals(searchType)){
			elem.setAttribute("YCD_DISP_SRCH_DESCRP",YFCFrame.getString("Business"));
		}else if("02".equals(searchType)){
			elem.setAttribute("YCD_DISP_SRCH_DESCRP",YFCFrame.getString("Consumer"));
		}
	}
	
}
