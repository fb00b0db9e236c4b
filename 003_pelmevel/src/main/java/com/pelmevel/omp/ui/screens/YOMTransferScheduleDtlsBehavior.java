/*
 * Drives the transfer schedule details form, which has one ship-day check box per weekday.
 * setDefaults reads ModifyFlagOverride from the input, defaulting to true. When it is false, the
 * screen is locked read-only and every later setAllowToModify call is forced to false. It also
 * locks the from node lookup when FromNode is set, hides each day's override label, and attaches
 * one shared item listener to all seven check boxes, tying each box to its transit days text
 * field.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.YOMTransferScheduleDtls;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class YOMTransferScheduleDtlsBehavior extends YCPDetailsBehavior {
	YOMTransferScheduleDtls myForm;
	ItemListener chkShipDayListener = null;
	/**
	 * Set in setDefaults; while true it overrides any permission passed to setAllowToModify.
	 */
	boolean isTransferInAndDisableModify = false;
	public void setDefaults() {
		isTransferInAndDisableModify = !getInputElement().getBooleanAttribute("ModifyFlagOverride", true);
		if (isTransferInAndDisableModify) {
			setAllowToModify(false);
		}
		myForm = (YOMTransferScheduleDtls) getForm();
		if (!YFCCommon.isVoid(getDetailModelElement().getAttribute("FromNode"))) {
			myForm.lkpFromNode.setEnabled(false);
		}
		setInvisibleLabels();
    	// The null check means repeated setDefaults calls attach the listener only once, so one
    	// toggle does not run it twice per box.
    	if (chkShipDayListener == null) {
    		createShipListener();
    		myForm.chkSunday.addItemListener(chkShipDayListener);
    		myForm.chkMonday.addItemListener(chkShipDayListener);
    		myForm.chkTuesday.addItemListener(chkShipDayListener);
    		myForm.chkWednesday.addItemListener(chkShipDayListener);
    		myForm.chkThursday.addItemListener(chkShipDayListener);
    		myForm.chkFriday.addItemListener(chkShipDayListener);
    		myForm.chkSaturday.addItemListener(chkShipDayListener);
    	}
	}
	public void setAllowToModify(boolean inAllowToModify) {
		if (isTransferInAndDisableModify) {
			// Always passes false here, whatever inAllowToModify was.
			super.setAllowToModify(!isTransferInAndDisableModify);
		} else {
			super.setAllowToModify(inAllowToModify);
		}
		
	}
	
	public void setAllowModify(boolean allow) {
		// Goes through the same override rule as setAllowToModify.
		setAllowToModify(allow);
    }	

	public boolean getAllowToModify() {
		return super.getAllowToModify(); 
	}

	private void setInvisibleLabels() {
		myForm.lblSundayOverride.setVisible(false);
		myForm.lblMondayOverride.setVisible(false);
		myForm.lblTuesdayOverride.setVisible(false);
		myForm.lblWednesdayOverride.setVisible(false);
		myForm.lblThursdayOverride.setVisible(false);
		myForm.lblFridayOverride.setVisible(false);
		myForm.lblSaturdayOverride.setVisible(false);
	}
	
	// Unchecking a ship day clears its transit days and locks the field; checking it unlocks the field.
	private void createShipListener() {
		chkShipDayListener = new ItemListener() {
		      public void itemStateChanged(ItemEvent e) {
		    	YFCElement modelElem = myForm.getModel();
		        if (e.getSource() instanceof JCheckBox) {
		        	JCheckBox cb = (JCheckBox)e.getSource();
		        	// Each box must carry SHIP_TRANSIT_DAYS_TEXT naming its text field, and that
		        	// field must carry ATTRIBUTE_NAME naming the model attribute it edits.
		        	JTextField tf = (JTextField)cb.getClientProperty("SHIP_TRANSIT_DAYS_TEXT");
		        	if (!cb.isSelected()) {
		        		String attrName = (String)tf.getClientProperty("ATTRIBUTE_NAME");
			        	// A null or empty attribute name skips the model update, but the field is
			        	// still locked.
			        	if (!"".equals(attrName) && attrName != null) {
		        			modelElem.setAttribute(attrName, "");	
			        	}
		        		tf.setEditable(false);
		        	}
		        	if (cb.isSelected()) {
		        		tf.setEditable(true);
		        	}
		        }
		      }
		};
	}

}
