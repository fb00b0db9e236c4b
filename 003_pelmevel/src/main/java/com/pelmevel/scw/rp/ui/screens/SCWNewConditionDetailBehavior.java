/*
 * Drives a detail screen whose condition is chosen in a popup form. The condition button opens
 * form YCPWF009 with process, organization and current-condition parameters, and registers this
 * behavior as the popup's change listener. The popup's create and change events then replace the
 * model's Condition child with the element it returns. Before a save, and before the popup
 * reopens, the Condition child's ConditionKey is copied onto the detail model root, which is the
 * attribute bHasConditionSet tests.
 */
package com.pelmevel.scw.rp.ui.screens;

import com.pelmevel.scw.rp.ui.screens.forms.SCWNewConditionDetail;
import com.pelmevel.scw.ui.screens.SCWDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.ycp.wf.ui.screens.forms.YCPWFConditionDtl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

public class SCWNewConditionDetailBehavior extends SCWDetailsBehavior
		implements YCPUIChangeListener{

	/**
	 * The object passed to init; it supplies ProcessTypeKey and CallingOrganizationCode to the
	 * popup.
	 */
	YFCElement inElem=null;
	private YFCElement rootElem = null;
	SCWNewConditionDetail myForm;
	private static final String MODEL_ELEMENT_KEY = "MEK";

	public SCWNewConditionDetailBehavior() {
		super();
	}

	public void init(Object obj) {
		this.inElem = (YFCElement) obj;
		super.init(obj);
		// Read after super.init, so it holds whatever detail model the base class built from obj.
		rootElem = getDetailModelElement();
	}

	public YFCBehavior.EventHandler[] getEventHandlers() {
		return new YFCBehavior.EventHandler[] {
				new YFCBehavior.EventHandler("btnConditionValue",
						"btnConditionValueActionPerformed", "action",
						"actionPerformed"),
				new YFCBehavior.EventHandler("btnSave","btnSaveActionPerformed","action","actionPerformed",true)};
	}

	public void btnSaveActionPerformed(ActionEvent ev){
		// Copies the chosen condition's key onto the root before the base save runs; with no
		// Condition child, the root keeps its existing ConditionKey.
		YFCElement eCondition = getDetailModelElement().getChildElement("Condition");
		if(eCondition != null){
			getDetailModelElement().setAttribute("ConditionKey",eCondition.getAttribute("ConditionKey"));
		}
		super.btnSaveActionPerformed(ev);
	}

	/**
	 * Opens the condition detail popup for the condition value button.
	 */
	public void btnConditionValueActionPerformed(ActionEvent ev) {
		myForm = (SCWNewConditionDetail) getForm();
		Map params = new HashMap();
		params.put("ProcessTypeKey", inElem.getAttribute("ProcessTypeKey"));
		params.put("CallingOrganizationCode", inElem.getAttribute("CallingOrganizationCode"));
		params.put("ConditionType", "RESOURCE_PLANNING");
		params.put("FilePrefix", "resourceplanning");
		params.put("IgnoreRelatedEntities", "Y");
		// Same copy as in save, but a void key is skipped, so the root check below only sees a
		// condition that really has a key.
		if(!YFCObject.isVoid(getDetailModelElement().getChildElement("Condition"))){
			String sConditionKey = getDetailModelElement().getChildElement("Condition").getAttribute("ConditionKey");
			if(!YFCObject.isVoid(sConditionKey) ){
				getDetailModelElement().setAttribute("ConditionKey", sConditionKey);
			}
		}
		// When the root has a ConditionKey, the popup gets it under "MEK" plus the Condition
		// element to edit; otherwise it opens without either.
		if (bHasConditionSet()) {
			params.put(MODEL_ELEMENT_KEY, rootElem
					.getAttribute("ConditionKey"));
			params.put("ConditionElement", rootElem.getChildElement("Condition"));
		}
		// Registering this behavior lets the popup report back through handleCreate and
		// handleChange.
		params.put("UIChangeListener", this);
		YCPWFConditionDtl conditionDtlPanel = (YCPWFConditionDtl) newForm(
				"YCPWF009", params);

		// assistHandleMethods reads this property to know which child of the detail model to
		// replace.
		conditionDtlPanel.putClientProperty(
				"ElementNodeNameForWhichPopIsOpened", "Condition");
		myForm.getFrame().showDialog(conditionDtlPanel);
	}

	private boolean bHasConditionSet() {
		YFCElement eDetail = getDetailModelElement();
		if(eDetail != null)
		{
			// True only when a detail model exists and its ConditionKey is non-void.
			return !YFCCommon.isVoid(eDetail.getAttribute("ConditionKey"));
		}
		else {
			return false;
		}
	}

	public void handleChange(YCPUIChangeEvent event) {
		assistHandleMethods(event);
	}
	/**
	 * Deletions from the popup leave the model unchanged.
	 */
	public void handleDelete(YCPUIChangeEvent event) {

	}
	public void handleCreate(YCPUIChangeEvent event) {
		assistHandleMethods(event);
	}
	/**
	 * Shared by handleChange and handleCreate.
	 *
	 * @param event the change event from the popup
	 */
	private void assistHandleMethods(YCPUIChangeEvent event) {
		String elementNodeNameForWhichPopIsOpened = (String) event.getForm()
		.getClientProperty("ElementNodeNameForWhichPopIsOpened");

		YFCElement newElem = event.getElement();
		// Drop the master data that comes back with the popup element
		newElem.removeChild(newElem.getChildElement("MasterData", true));
		/*
		 * Replace the local element with the one returned from the popup.
		 */
		getDetailModelElement().removeChild(getDetailModelElement().getChildElement(elementNodeNameForWhichPopIsOpened));

		// A deep clone is imported in place of the removed child, and setModel then pushes the
		// updated element back to the form.
		getDetailModelElement().importNode(newElem.cloneNode(true));

		setModel(getDetailModelElement());
	}

}
