package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;

/**
 * Behavior for the enterprise participant detail screen. On OK the model is passed
 * on as a UI change and the form is closed.
 */
public class YCPEntParticipantBehavior extends YCPDetailsBehavior {
	
	
	public EventHandler[] getEventHandlers(){
		return new EventHandler[] { 
				new EventHandler("btnOK","btnOKActionPerformed","action","actionPerformed",true),
				new EventHandler("btnCancel","btnCancelActionPerformed","action","actionPerformed"),				
			};
	}
		
	public void btnOKActionPerformed(ActionEvent ev) throws YFCException {
		// The change is passed on and the form closed only when validation passes; on error the
		// form stays open.
		if (! getForm().hasError()) {
			YCPScreenUtils.fireUIChange(this, getForm().getModel(), getMode());
			getForm().close();
		}
	}

	
	public void btnCancelActionPerformed(ActionEvent ev) throws YFCException {
		getForm().close();
	}
}
