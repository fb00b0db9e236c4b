/*
 * Drives the dialog that edits one device parameter. setDefaults configures the value field from
 * the detail model's DataType, IsMandatory and Modifiable attributes. OK fires a UI change
 * carrying the form model and mode and then closes the dialog; it stays open while the form has
 * errors. Cancel closes without firing anything.
 */
package com.pelmevel.ycp.device.ui.screens;

import com.pelmevel.ycp.device.ui.screens.forms.YCPDeviceParameters;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;

public class YCPDeviceParametersBehavior extends YCPDetailsBehavior{
        
    YCPDeviceParameters myForm;
	
	@Override
	public void init(Object obj){
		super.init(obj);
	}
	
	 public void setDefaults(){
     	myForm = (YCPDeviceParameters)getForm();
     	// The binding data type is set only when the parameter declares a DataType.
     	String dataType = getDetailModelElement().getAttribute("DataType");
     	if (!YFCObject.isNull(dataType)){
     		myForm.txtParameterValue.putClientProperty("YFCXMLBinding.dataType", dataType);
     	}
     	
     	// A non-mandatory field also has its error flag cleared.
     	if (isMandatory()){
     		myForm.txtParameterValue.putClientProperty("YFCXMLBinding.isMandatory", "true");
     	}else{
     		myForm.txtParameterValue.putClientProperty("YFCXMLBinding.isMandatory", "false");
     		myForm.txtParameterValue.putClientProperty("YFC.HasError", Boolean.FALSE);
     	}
     	
     	// A parameter is read-only only when Modifiable is present and false.
     	if (!isModifiable()){
     		myForm.txtParameterValue.setEditable(false);
     	}
     	
   }
	
	public YFCBehavior.EventHandler[] getEventHandlers() {
     	// The OK handler is registered with an extra true flag that the Cancel handler does not
     	// pass.
     	return new YFCBehavior.EventHandler[] { new YFCBehavior.EventHandler("btnOK", "btnOKActionPerformed", "action", "actionPerformed", true),
                 					new YFCBehavior.EventHandler("btnCancel", "btnCancelActionPerformed", "action", "actionPerformed") };
}	 
	 

	 public void btnOKActionPerformed(ActionEvent ev) throws YFCException {
		
		 // With errors present, no change is fired and the dialog stays open.
		 if (hasError()){
			 return;
		 }
		 
	        YCPScreenUtils.fireUIChange(this, getForm().getModel(), getMode());
	        getForm().close(); 
   	}
    
    public void btnCancelActionPerformed(ActionEvent ev) throws YFCException {
    	getForm().close();
   	}
                  
    @Override
    public void setMode( YFCElement inputElement)    
    {
        // A non-empty Name means an existing parameter, which gives mode 1. No Name means a new
        // one, which gives mode 0; these are the numbers getMode in the list behavior uses for
        // modify and CreateNew.
        mode = 1;
        String existingName = inputElement.getAttribute("Name");
        if( YFCObject.isVoid(existingName) == false ) {
            mode = 1;
        } else{
            mode = 0;
        }        
    }
    
    private boolean isMandatory( ){
     	// An absent or empty IsMandatory counts as false, whereas an absent Modifiable counts as
     	// true.
     	return YFCCommon.isVoid(getDetailModelElement().getAttribute("IsMandatory")) ? false : (getDetailModelElement().getBooleanAttribute("IsMandatory"));
   }
    
    private boolean isModifiable( ){
     	return YFCCommon.isVoid(getDetailModelElement().getAttribute("Modifiable")) ? true : (getDetailModelElement().getBooleanAttribute("Modifiable"));
   }
    
}
