package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycm.ui.screens.forms.YCMItemInstructionCodeDtls;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;

/**
 * Title:         YCMItemInstructionCodeDtlsBehavior 
 * 
 * Description:   Behavior class for the ItemInstructionCode Details. 
 */

public class YCMItemInstructionCodeDtlsBehavior extends YCPDetailsBehavior {
	
	YCMItemInstructionCodeDtls myForm = null;
	
 /**
  * After the data is set the defaults are set in this method
  *
  */
	public void setDefaults() {                             
        // Reads OpenFromItemDetails from the model, default false; when it is true the instruction
        // type is locked because the item screen opened this detail.
        myForm = (YCMItemInstructionCodeDtls) getForm();
        //get the attribute that was checked in the origin screen
        boolean disableForCalledFromItem = getDetailModelElement().getBooleanAttribute("OpenFromItemDetails", false);
          // disable the Instruction type field
        if (disableForCalledFromItem){
        	myForm.lkpItemInstructionType.setEnabled(false);
        }
     }
}
