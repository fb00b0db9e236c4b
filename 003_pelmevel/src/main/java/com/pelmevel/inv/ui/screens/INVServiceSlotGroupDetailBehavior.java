/*
 * Shapes the service slot group detail for save-as. When the input's ActionSaveAs is true, the
 * slots panel is hidden and child form elements are not appended. Before saving, any
 * ServiceSlotList in the model is replaced by the model of the form stored in the slots panel's
 * HandleToForm client property.
 */
package com.pelmevel.inv.ui.screens;

import com.pelmevel.inv.ui.screens.forms.INVServiceSlotGroupDetail;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;

public class INVServiceSlotGroupDetailBehavior extends YCPDetailsBehavior {

	private INVServiceSlotGroupDetail myForm = null;
	private boolean actionSaveAs = false;

	public void setDefaults(){
		myForm = (INVServiceSlotGroupDetail) getForm();
		boolean actionSaveAs= getInputElement().getBooleanAttribute("ActionSaveAs");
		if(actionSaveAs){
			myForm.pnlServiceSlots.setVisible(false);
		}
	}

	// Intentionally does nothing.
	public void closeThisPanel(){

	}

	@Override
	public void appendChildFormElements(YFCElement parentElem)
	{
		boolean actionSaveAs= getInputElement().getBooleanAttribute("ActionSaveAs");
		if(!(actionSaveAs)){
			super.appendChildFormElements(parentElem) ;
		}
	}

	public void beforeSaveActions(YFCElement modelDoc) {

		// Get the reference to the child form for a particular form.
		YFCPanel listPanel = (YFCPanel) myForm.pnlServiceSlots.getClientProperty("HandleToForm");
		YFCElement listModel = listPanel.getModel();

		// The old list is removed even when the panel has no model, and in that case the model
		// ends up without a list.
		YFCElement oldListElem = modelDoc.getChildElement("ServiceSlotList");
		if(oldListElem != null){
			modelDoc.removeChild(oldListElem);
		}
		if(listModel != null){
			modelDoc.importNode(listModel);
		}
	}
}
