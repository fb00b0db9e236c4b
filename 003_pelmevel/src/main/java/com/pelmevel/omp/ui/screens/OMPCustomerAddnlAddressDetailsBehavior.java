/*
 * Drives a dialog for one additional customer address. setDefaults first casts the form and caches
 * the detail model. It then disables the three default checkboxes, hangs one shared item listener
 * on the bill-to, ship-to and sold-to checkboxes, and lets setupScreen restore state from the
 * model. Unticking a role checkbox, when modification is allowed, disables and clears its default
 * checkbox and writes "N" for that default into the model. OK publishes the model with the mode
 * chosen by setMode and closes; Cancel only closes. The action handlers use myForm, which stays
 * null until setDefaults runs.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.OMPCustomerAddnlAddressDetails;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class OMPCustomerAddnlAddressDetailsBehavior extends YCPDetailsBehavior{
	
	OMPCustomerAddnlAddressDetails myForm = null;
	YFCElement modelElement = null;
	private ItemListener LandedCostListener = null;
	/**
	 * Binds each named control's action event to the handler method of the same name in this
	 * class; only the OK entry passes the extra true argument.
	 */
	public EventHandler[] getEventHandlers() {    
		return new EventHandler[] {
		new EventHandler( "btnOK", "btnOKActionPerformed", "action", "actionPerformed", true ),
		new EventHandler( "btnCancel", "btnCancelActionPerformed", "action", "actionPerformed" ),
		new EventHandler( "chkDefaultBillTo", "chkDefaultBillToActionPerformed", "action", "actionPerformed" ),
		new EventHandler( "chkDefaultShipTo", "chkDefaultShipToActionPerformed", "action", "actionPerformed" ),
		new EventHandler( "chkDefaultSoldTo", "chkDefaultSoldToActionPerformed", "action", "actionPerformed" )
		
		};
	}
	
	public void btnOKActionPerformed(ActionEvent event) throws YFCException {
		
		// Any error from the form or from this behavior leaves the dialog open and fires nothing.
		if (getForm().hasError() || hasError() ) return;
		// Listeners receive the form model together with the mode, 0 for a new address and 1 for
		// an existing one.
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
	
	public boolean isFormModelRequired() {
		return true;
	}


	
	/**
	 * Re-checks the role checkbox on each action of the default checkbox, so a default stays
	 * enabled only while its role is ticked.
	 */
	public void chkDefaultBillToActionPerformed(ActionEvent event)
	{
		if(myForm.chkBillTo.isSelected() )
		{
			myForm.chkDefaultBillTo.setEnabled(true);
		}
		else
		{
			myForm.chkDefaultBillTo.setEnabled(false);
		}
	}
	public void chkDefaultShipToActionPerformed(ActionEvent event)
	{
		if(myForm.chkShipTo.isSelected() )
		{
			myForm.chkDefaultShipTo.setEnabled(true);
		}
		else
		{
			myForm.chkDefaultShipTo.setEnabled(false);
		}
	}

	public void chkDefaultSoldToActionPerformed(ActionEvent event)
	{
		if(myForm.chkSoldTo.isSelected() )
		{
			myForm.chkDefaultSoldTo.setEnabled(true);
		}
		else
		{
			myForm.chkDefaultSoldTo.setEnabled(false);
		}
	}
	
	public void setDefaults()
	{
		myForm = (OMPCustomerAddnlAddressDetails)  getForm();
		modelElement = getDetailModelElement();
		// All three start disabled; setupScreen below re-enables each one whose role is "Y" in the
		// model.
		myForm.chkDefaultBillTo.setEnabled(false);
		myForm.chkDefaultShipTo.setEnabled(false);
		myForm.chkDefaultSoldTo.setEnabled(false);
		
		// The listener object is created once and shared; it tells the three sources apart by
		// comparing e.getSource() by identity.
		if ( LandedCostListener == null ){
			LandedCostListener = new ItemListener() {
				public void itemStateChanged( ItemEvent e ) {
					if ( myForm.chkBillTo == e.getSource() ) {
						// A state change of 1 is ItemEvent.SELECTED, so true means the box was
						// just ticked and false means it was unticked.
						enableBillTo(e.getStateChange()==1 );
						
					}
					else if ( myForm.chkShipTo == e.getSource() ) {
						enableShipTo(e.getStateChange()==1 );
					}
					else if ( myForm.chkSoldTo == e.getSource() ) {
						enableSoldTo(e.getStateChange()==1 );
					}
					
				}
			};
		}
		myForm.chkBillTo.addItemListener(LandedCostListener);
		myForm.chkShipTo.addItemListener(LandedCostListener);
		myForm.chkSoldTo.addItemListener(LandedCostListener);
		
		setupScreen();
	}
	private void setupScreen() {
		// A non-empty key means an existing address, so its id is locked; an empty or missing key
		// leaves the id editable for a new address.
		String sCustomerAddKey = modelElement.getAttribute("CustomerAdditionalAddressKey");
		if(!YFCCommon.isVoid(sCustomerAddKey))
		{
			myForm.txtAddressId.setEditable(false);	
		}
		else
		{
			myForm.txtAddressId.setEditable(true);	
		}
		
		// The match ignores case, so "y" also counts; any other value, including a missing
		// attribute, disables the default.
		if( ("Y".equalsIgnoreCase(modelElement.getAttribute("IsBillTo")))   )
		{
			myForm.chkDefaultBillTo.setEnabled(true);	
		}
	   else
	   {
		   myForm.chkDefaultBillTo.setEnabled(false);	
	   }
		
		if( ("Y".equalsIgnoreCase(modelElement.getAttribute("IsShipTo")))   )
		{
			myForm.chkDefaultShipTo.setEnabled(true);	
		}
	   else
	   {
		   myForm.chkDefaultShipTo.setEnabled(false);	
	   }
		
		if( ("Y".equalsIgnoreCase(modelElement.getAttribute("IsSoldTo")))   )
		{
			myForm.chkDefaultSoldTo.setEnabled(true);	
		}
	   else
	   {
		   myForm.chkDefaultSoldTo.setEnabled(false);	
	   }
	}
	
	private void enableBillTo(boolean value) 
	{
		// When modification is not allowed, neither the checkbox nor the model changes.
		if (getAllowToModify()) 
		{
			if ( ! value )
			{
				myForm.chkDefaultBillTo.setEnabled(false);
				// Writes straight into the model so the cleared default travels with the OK event.
				// Example: unticking Bill To while its default is ticked ends with
				// IsDefaultBillTo="N" and the default box unticked and disabled.
				getDetailModelElement().setAttribute("IsDefaultBillTo" ,"N");
				myForm.chkDefaultBillTo.setSelected(false);				
			}
			else
			{
				myForm.chkDefaultBillTo.setEnabled(true);
					
			}
		}
		
	}
	private void enableShipTo(boolean value) 
	{
		if (getAllowToModify()) 
		{
			if ( ! value )
			{
				// Same steps as enableBillTo, applied to the ship-to default.
				myForm.chkDefaultShipTo.setEnabled(false);
				getDetailModelElement().setAttribute("IsDefaultShipTo" ,"N");
				myForm.chkDefaultShipTo.setSelected(false);				
			}
			else
			{
				myForm.chkDefaultShipTo.setEnabled(true);
					
			}
		}
		
	}
	
	// mode 0 creates a new address, mode 1 modifies an existing one
	public void setMode(YFCElement modelElement) {
		// Reads the element passed in, not the cached field: a void key gives mode 0, any other
		// key gives 1.
		String customerAddKey = modelElement.getAttribute("CustomerAdditionalAddressKey");
		if (YFCCommon.isVoid(customerAddKey))
			mode = 0;
		else
			mode = 1;
	}
	private void enableSoldTo(boolean value) 
	{
		if (getAllowToModify()) 
		{
			if ( ! value )
			{
				// Same steps as enableBillTo, applied to the sold-to default.
				myForm.chkDefaultSoldTo.setEnabled(false);
				getDetailModelElement().setAttribute("IsDefaultSoldTo" ,"N");
				myForm.chkDefaultSoldTo.setSelected(false);				
			}
			else
			{
				myForm.chkDefaultSoldTo.setEnabled(true);
					
			}
		}
	}
}
