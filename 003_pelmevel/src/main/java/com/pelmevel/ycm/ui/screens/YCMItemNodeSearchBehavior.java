/*
 * Runs the item node search screen. When IsExposedInWMS is set, init hides the node lookup and its
 * label, and a search only runs when the form model has a Node value; otherwise an error is shown.
 * Reset passes straight through to the base behavior.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycm.ui.screens.forms.YCMItemNodeSearch;
import com.pelmevel.ycp.ui.screens.YCPSearchBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

import java.awt.event.ActionEvent;

public class YCMItemNodeSearchBehavior extends YCPSearchBehavior {

    private YCMItemNodeSearch myForm = null;

    public void setDefaults() {
    	// Cached for validateMandatoryFields; btnSearchActionPerformed assigns it again before
    	// use.
    	myForm = (YCMItemNodeSearch)getForm();         
    }

    public void init(Object obj){

    	super.init(obj);

		YFCElement oModelElem = (YFCElement) obj;
		if(oModelElem.getBooleanAttribute("IsExposedInWMS",false)) {
			myForm= (YCMItemNodeSearch)getForm();
			myForm.lkpNode.setVisible(false);
			myForm.lblNode.setVisible(false);
		}

    }

    public EventHandler[] getEventHandlers(){
        EventHandler[] eventHandlers = {
            new EventHandler("btnSearch", "btnSearchActionPerformed", "action", "actionPerformed", true),
            new EventHandler("btnReset", "btnResetActionPerformed", "action", "actionPerformed", true)
        };
        return eventHandlers;
    }

	
	public void btnResetActionPerformed(ActionEvent ev){			
		super.btnResetActionPerformed(ev);
		
	}

    public void btnSearchActionPerformed(ActionEvent ev){

	   myForm = (YCMItemNodeSearch)getForm();
	   boolean bValError = validateMandatoryFields();

	   // A missing node stops here after the error is shown, so the base search never runs.
	   if(bValError)
		   	return;
	   
	   super.btnSearchActionPerformed(ev);
        
    }

    private boolean validateMandatoryFields(){

    	boolean errorExists = false;
    	// The Node value is read from the form's model, not from the lookup widget.
    	if(YFCObject.isVoid(myForm.getModel().getAttribute("Node"))) {
    		showError(myForm, this.getString("Node_Must_be_Specified"));
    		errorExists = true;
    	}
        	
    	return errorExists;
    }    
}
