/*
 * Drives the allocation detail form: it maps save and two header check boxes to handler methods
 * and fills model defaults when the form loads. setData fills default model attributes and
 * disables dependent controls, then attaches one listener each to the consolidation window and
 * allow-reservation check boxes. Those listeners re-enable the controls or reset them to their
 * defaults. myForm is assigned only in setDefaults, and every other method dereferences it, so
 * setDefaults must run first. hasError adds two checks after the inherited validation.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.pm.ui.screens.forms.YCPAllocationDtl;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * This class is a Form Behavior file to the YCPAllocationDtl class. It sets up Listeners for the various components of the form.
 *
 */
public class YCPAllocationDtlBehavior extends YCPDetailsBehavior {

	YCPAllocationDtl myForm = null;
	
	/**
	 * Kept in fields so that the setup methods attach each listener only once.
	 */
	ActionListener chkAddOptCriteriaListener = null;
	ActionListener chkAllowReservationListener = null;
	
	public YFCBehavior.EventHandler[] getEventHandlers() {
		return new YFCBehavior.EventHandler[]{
				new YFCBehavior.EventHandler("btnSave", "btnSaveActionPerformed","action", "actionPerformed",true),
				new YFCBehavior.EventHandler("chkShipFromSingleNode", "chkShipFromSingleNodePerformed", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("chkShipComplete", "chkShipCompletePerformed", "action", "actionPerformed"),
			};
	}
	
	/**
	 * This method is used to set up additional components for the form during loading of the form.
	 */
	public void setData() {
		// Defaults are applied before the listeners are attached, so the controls start in the
		// state that matches the model values.
		super.setData();
		setAddOptCriteriaDefaults();
		setupAddOptCriteria();
		setupAllowReservationsDefaults();
		setupAllowReservationsListener();
	}
	
	/**
	 * This method is used to set up necessary defaults
	 */
	public void setDefaults() {
		myForm = (YCPAllocationDtl) getForm();

		// Only an explicit true flag disables the line check box. An empty or false flag leaves it
		// untouched.
		if(!YFCCommon.isVoid(getDetailModelElement().getAttribute("ShipSingleNodeFlag")) && getDetailModelElement().getBooleanAttribute("ShipSingleNodeFlag")){
			disableAndCheckLineShipSingleNode(true);
		}
		if(!YFCCommon.isVoid(getDetailModelElement().getAttribute("ShipCompleteFlag")) && getDetailModelElement().getBooleanAttribute("ShipCompleteFlag")){
			disableAndCheckLineShipComplete(true);
		}
	}

	public void setAddOptCriteriaDefaults()
	{
		// Empty delay flags default to "Y", the same values the listener restores when the window
		// is unticked.
		if(YFCCommon.isVoid(getDetailModelElement().getAttribute("DelayCurrentShipment"))){
        	getDetailModelElement().setAttribute("DelayCurrentShipment","Y");
        }
		if(YFCCommon.isVoid(getDetailModelElement().getAttribute("DelayCurrentProcurements"))){
        	getDetailModelElement().setAttribute("DelayCurrentProcurements","Y");
        }
		// An empty or "N" window flag disables the window text and both delay boxes until the
		// consolidation check box is ticked.
		if(YFCCommon.isVoid(getDetailModelElement().getAttribute("UseShipmentConsolidationWindow"))||
				YFCCommon.equals(getDetailModelElement().getAttribute("UseShipmentConsolidationWindow"), "N")){
        	myForm.txtShipmentWindow.setEnabled(false);
            myForm.chkDelayShipment.setEnabled(false);
            myForm.chkDelayProcurement.setEnabled(false);
		}	
	}
	
	public void setupAddOptCriteria()
	{
		// The null guard stops a second setData call from adding a duplicate listener.
		if(YFCObject.isNull(chkAddOptCriteriaListener)){
			createAddOptCriteriaListener();
			myForm.chkShipmentWindow.addActionListener(chkAddOptCriteriaListener);
		}
	}
	
	public void createAddOptCriteriaListener()
	{
		chkAddOptCriteriaListener = new ActionListener(){			
			public void actionPerformed(ActionEvent ev) 		
			{
				
				if( myForm.chkShipmentWindow.isSelected() )
                {
                	myForm.txtShipmentWindow.setEnabled(true);
                	myForm.chkDelayShipment.setEnabled(true);
                    myForm.chkDelayProcurement.setEnabled(true);
                }
  
                // Unticking clears the window value and resets both delay flags to "Y", so
                // checkShipmentWindow cannot fail on a stale blank value.
                if( !(myForm.chkShipmentWindow.isSelected()))
                {
                	myForm.txtShipmentWindow.setEnabled(false);
                	getDetailModelElement().setAttribute("ShipmentConsolidationWindow","");
            		myForm.txtShipmentWindow.requestFocus();
                	myForm.txtShipmentWindow.transferFocus();
                	getDetailModelElement().setAttribute("DelayCurrentShipment","Y");
                	getDetailModelElement().setAttribute("DelayCurrentProcurements","Y");
                	myForm.chkDelayShipment.setEnabled(false);
                    myForm.chkDelayProcurement.setEnabled(false);

                }	
					
            }			
		};
		
	}
	
	public void setupAllowReservationsDefaults()
	{
		if(YFCCommon.isVoid(getDetailModelElement().getAttribute("ReserveKitsOutOfRatio"))){
        	getDetailModelElement().setAttribute("ReserveKitsOutOfRatio","Y");
        }
		if(YFCCommon.isVoid(getDetailModelElement().getAttribute("IgnoreFillQuantityForReservations"))){
        	getDetailModelElement().setAttribute("IgnoreFillQuantityForReservations","Y");
        }
		// Reservation sub-options stay disabled while reservation during scheduling is empty or
		// "N".
		if(YFCCommon.isVoid(getDetailModelElement().getAttribute("IsReservationAllowedDuringScheduling")) || 
         		YFCCommon.equals(getDetailModelElement().getAttribute("IsReservationAllowedDuringScheduling"), "N"))
         {
        	myForm.chkIgnoreFillQty.setEnabled(false);
            myForm.chkReserveKits.setEnabled(false);
         }
	}
	
	public void setupAllowReservationsListener()
	{
		if(YFCObject.isNull(chkAllowReservationListener)){
			createAllowReservationsListener();
			myForm.chkAllowReservation.addActionListener(chkAllowReservationListener);
		}
	}
	
	public void createAllowReservationsListener()
	{
		chkAllowReservationListener = new ActionListener(){			
			public void actionPerformed(ActionEvent ev) 		
			{
				if( myForm.chkAllowReservation.isSelected() )
                {
					myForm.chkIgnoreFillQty.setEnabled(true);
					myForm.chkReserveKits.setEnabled(true);
                }
  
                // Unticking sets both criteria to "Y", so re-enabling reservations starts from a
                // state that passes checkReservations.
                if(!(myForm.chkAllowReservation.isSelected()))
                {
                	myForm.chkIgnoreFillQty.setEnabled(false);
                	myForm.chkReserveKits.setEnabled(false);
                	getDetailModelElement().setAttribute("ReserveKitsOutOfRatio","Y");
                    getDetailModelElement().setAttribute("IgnoreFillQuantityForReservations","Y");
				}
            }			
		};
		
	}
	
	/**
	 * Each check runs only if the earlier ones found nothing, so at most one error message is
	 * shown.
	 */
	public boolean hasError(){
		boolean hasError = false;
		hasError = super.hasError();
		//2 methods defined to validate important checks on the screen controls
		if(!hasError)
			hasError = checkShipmentWindow();
		if(!hasError)
			hasError = checkReservations();	
		
		return hasError;
	}
	
	//Method to validate check to see if shipment consolidation window check box is selected and corresponding text box value 
	public boolean checkShipmentWindow(){
		// Fails when the box is ticked but the window value is empty, for example ticked with
		// blank text.
		if(myForm.chkShipmentWindow.isSelected() && YFCCommon.isVoid(getDetailModelElement().getAttribute("ShipmentConsolidationWindow"))){
    		showError(myForm, getString("Please_Enter_Shipment_Consolidation_Window"));
    		return true;
		}
		return false;
	}
	
	//Method to validate if atleast one of the reservation criteria checkbox is selected 
	public boolean checkReservations(){
		// For example, allowed Y with both criteria N fails, while either criterion Y passes.
		if(getDetailModelElement().getBooleanAttribute("IsReservationAllowedDuringScheduling") && 
				(!getDetailModelElement().getBooleanAttribute("ReserveKitsOutOfRatio") && 
				!getDetailModelElement().getBooleanAttribute("IgnoreFillQuantityForReservations"))){
    		showError(myForm, getString("Please_Select_Atleast_One_Reservation_Criteria"));
    		return true;
		}
		return false;
	}
	
	/**
	 * The source must be a JCheckBox. The line check box follows the header box state.
	 */
	public void chkShipFromSingleNodePerformed(ActionEvent ev) throws YFCException{

		JCheckBox box = null;
		box = (JCheckBox) ev.getSource();
		if (box.isSelected())
        	disableAndCheckLineShipSingleNode(true);
		else
			disableAndCheckLineShipSingleNode(false);
	}

	/**
	 * Disables the line level single node check box when the header flag is set and marks the line flag as set;
	 * otherwise enables the check box again.
	 */
	
	private void disableAndCheckLineShipSingleNode(boolean disableAndCheck){
		
		// The line box is enabled exactly when the header flag is off. Unticking the header does
		// not reset the line flag.
		myForm.chkLineShipFromSingleNode.setEnabled(!disableAndCheck);
		if(disableAndCheck)
		{
			getDetailModelElement().setAttribute("LineShipSingleNodeFlag",disableAndCheck);
		}
		
	}
	
	public void chkShipCompletePerformed(ActionEvent ev) throws YFCException{
		JCheckBox box = null;
		box = (JCheckBox) ev.getSource();
		if (box.isSelected())
        	disableAndCheckLineShipComplete(true);
		else
			disableAndCheckLineShipComplete(false);
	}
	/**
	 * The behaviour is the same as the Ship Single Node.
	 * @param disableAndCheck
	 */
	private void disableAndCheckLineShipComplete(boolean disableAndCheck){
		
		// Same as the single node case: ticking sets LineShipCompleteFlag to true, and unticking
		// only re-enables the line box.
		myForm.chkLineShipComplete.setEnabled(!disableAndCheck);
		if(disableAndCheck)
		{
			getDetailModelElement().setAttribute("LineShipCompleteFlag",disableAndCheck);
		}
		
	}
}
