/*
 * Backs a details dialog that, on OK, passes its form model to UI-change listeners and then
 * closes, and on Cancel only closes. The mode is always 1, and defaults add IsFromNode=Y to the
 * model.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;

public class YOMPMultipleRelationshipDtlBehavior extends YCPDetailsBehavior {

	@Override
	public void setDefaults() {
		// marks the model as opened from a node
		getDetailModelElement().setAttribute("IsFromNode", "Y");
	}

	@Override
	public void setMode(YFCElement inputElement) {
		// The input element is ignored. getMode then returns 1, and btnOKActionPerformed passes
		// that value to fireUIChange.
		mode = 1;
	}
	
	public YFCBehavior.EventHandler[] getEventHandlers()
	{
		// Maps each button's action event to the handler method of that name. Only the OK entry
		// passes the extra true argument.
		return new YFCBehavior.EventHandler[] {
			new YFCBehavior.EventHandler("btnOK", "btnOKActionPerformed", "action", "actionPerformed", true),
			new YFCBehavior.EventHandler("btnCancel", "btnCancelActionPerformed", "action", "actionPerformed")
		};	
	}
	
	public void btnOKActionPerformed(ActionEvent ev) throws YFCException {
		// When the form reports an error, OK does nothing and the dialog stays open. Otherwise
		// listeners get the model before the form closes.
		if(!getForm().hasError()) {
			YCPScreenUtils.fireUIChange(this, getForm().getModel(), getMode());
			getForm().close();
		}
	}
	
	public void btnCancelActionPerformed(ActionEvent ev) throws YFCException {
		getForm().close();
	}
}
