/*
 * Sets up the capacity rules screen. It asks for four rule records by RuleSetFieldName. After they
 * load, it reads their values as attributes of the model element. The spanning checkbox controls
 * whether the non-working minutes field can be edited, and clearing the checkbox also resets that
 * value in the model to 0.
 */
package com.pelmevel.inv.ui.screens;

import com.pelmevel.inv.ui.screens.forms.INVCapacityRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/**
 * <p>
 * Behaviour class for business rule INVCapacityRules.
 * </p>
 */

public class INVCapacityRulesBehavior extends YCPBusinessRulesDtlBehavior {
	
	/**
	 * Set in setDefaults before the listener exists, then read by the listener each time the
	 * checkbox changes.
	 */
	INVCapacityRules myForm = null;
	/**
	 * Stays null until the first setDefaults call, which creates it and adds it to the checkbox.
	 */
	ItemListener chkAllowSpanningListener = null;
	
	public boolean isFormModelRequired() {
		return true;
	}
	
	public YFCDocument createInputDocument() {
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","DEFAULT_CAPACITY_RESERVATION_EXPIRATION_TIME");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","CAPACITY_SLOT_SPANNING_ALLOWED");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","SPAN_NONWORKING_MINUTES");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","IGNORE_PRERESERVED_CAPACITY");
		return doc;
	}

	public void setDefaults() {
		myForm = (INVCapacityRules) getForm();
		YFCElement elem = getDetailModelElement();
		// After this call the rule values are read as attributes of elem, as the next line does
		// for the spanning flag.
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false, "RuleSetValue", false);
		myForm.txtSpanNonworkingMins.setEditable(elem.getBooleanAttribute("CAPACITY_SLOT_SPANNING_ALLOWED"));
		// Later calls to setDefaults skip this step, so the checkbox never gets a second copy of
		// the listener.
		if(chkAllowSpanningListener == null){
		    createListener();
		    myForm.chkAllowSpanning.addItemListener(chkAllowSpanningListener);
		}
	}
	
	private void createListener(){
	    chkAllowSpanningListener = new ItemListener(){
		public void itemStateChanged(ItemEvent e) {
		    YFCElement modelElem = myForm.getModel();
		    // The value is reset only when spanning is turned off, so a disabled spanning rule
		    // never saves a stale minute count.
		    if (e.getSource() instanceof JCheckBox) {
			JCheckBox cb = (JCheckBox)e.getSource();
			if(!cb.isSelected()){
			    modelElem.setAttribute("SPAN_NONWORKING_MINUTES",0L);
			    myForm.txtSpanNonworkingMins.setEditable(false);
			}
			if (cb.isSelected()) {
				myForm.txtSpanNonworkingMins.setEditable(true);
			}   
		    }
    	    	}		
	    };
	}
}
