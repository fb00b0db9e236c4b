package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.pm.ui.screens.forms.YCPInventoryDemandTypeDtl;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.core.YFCObject;

import java.awt.event.ActionEvent;

public class YCPInventoryDemandTypeDtlBehavior extends YCPDetailsBehavior {
	
	
    YCPInventoryDemandTypeDtl myForm = null;
	
    /**
     * Validates that demand type cannot
     * be longer than 20 characters
     *
     *  @return boolean
     */
    public boolean isInvalidDemandTypeLength() {
    	boolean errorExists = false;
    	
        if (getMode() == 0 
            && myForm.getModel().getAttribute("DemandType").trim().length() > 20) {
            showError(myForm, getString("Demand_Type_cannot_exceed_20_characters"));
            errorExists = true;
        }
        
        return errorExists;
    }

    /**
     * Performs validation before saving the current demand type
     * 
     * @param   ActionEvent 
     */
    public void btnSaveActionPerformed(ActionEvent ev) {
        
    	// The form is looked up before validation, because isInvalidDemandTypeLength reads myForm.
    	myForm = (YCPInventoryDemandTypeDtl) getForm(); 
        if (isInvalidDemandTypeLength()) {
            return;
        }
       
        super.btnSaveActionPerformed(ev);
    }
	
    /**
     * Radio Buttons on the Screen is manually updated for the 
     * saved values
     */
    public void setDefaults() {
    	myForm = (YCPInventoryDemandTypeDtl)getForm();
    	
    	// In any mode other than 1, an empty CommittedLevel defaults to Released, and the radio
    	// button is selected to match because it does not follow the model by itself.
    	if (this.getMode() != 1) {
	    	if (YFCObject.isVoid(this.getDetailModelElement().getAttribute("CommittedLevel"))) {
	    		this.getDetailModelElement().setAttribute("CommittedLevel", "Released");
	    		this.getDetailModelElement().setAttribute("CommittedLevelDesc", getString("Released"));
	    		myForm.radReleased.setSelected(true);
	    	}
    	}
    }
}
