/*
 * Drives the equipment type detail screen. init copies ScreenMode into the detail model and the
 * form model. For a model with an EquipmentType, it enables or disables the three modeling radio
 * buttons according to whether equipment of that type exists at its node. Saving gathers the form
 * model with its child form elements and refuses a type modeled as Case that holds more than one
 * EquipmentTypeDetail; otherwise the inherited save runs. The three radio buttons share one
 * handler.
 */
package com.pelmevel.scw.wl.ui.screens;

import com.pelmevel.scw.ui.screens.SCWDetailsBehavior;
import com.pelmevel.scw.wl.ui.screens.forms.SCWModelingEquipmentTypeDtl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;

import java.awt.event.ActionEvent;
import java.util.Iterator;

/**
 * Behavior for SCWEquipmentTypeDtl 
 */
public class SCWEquipmentTypeDtlBehavior extends SCWDetailsBehavior {

	private String sScreenMode 				= null;
	private String sNode 					= null;	

	// Local Attributes for Java control handling
	private SCWModelingEquipmentTypeDtl myForm = null;	
	
	public void init(Object obj) {
		super.init(obj);

		setDefaults();
		// init assumes its argument is a YFCElement; any other type fails this cast.
		YFCElement oModelElem = (YFCElement) obj;		
		sScreenMode = oModelElem.getAttribute("ScreenMode");
		sNode		  = oModelElem.getAttribute("Node");

		YFCElement rootElement = (YFCElement) getForm().getModel();

		rootElement.setAttribute("ScreenMode", sScreenMode);

		myForm = (SCWModelingEquipmentTypeDtl) getForm();

		// Without an EquipmentType there is nothing to look up, so the buttons keep their current
		// state.
		if(!YFCObject.isVoid(rootElement.getAttribute("EquipmentType")))
			handleRadioButtons(rootElement);

		
		getForm().setModel(rootElement);
	}

	public void setDefaults() {
		YFCElement elemInput = getInputElement();
		String sMode = elemInput.getAttribute("ScreenMode");
		YFCElement elemModel = getDetailModelElement();

		elemModel.setAttribute("ScreenMode",sMode);
	}

	public YFCBehavior.EventHandler[] getEventHandlers() {
		return new EventHandler[] {
				new EventHandler("btnSave","btnSaveActionPerformed","action","actionPerformed", true),	
				new EventHandler("rbLocation","btnLocationSelectedActionPerformed","action","actionPerformed"),
				new EventHandler("rbCase","btnLocationSelectedActionPerformed","action","actionPerformed"),
				new EventHandler("rbPallet","btnLocationSelectedActionPerformed","action","actionPerformed"),
		}; 
	}

	public void beforeSaveActions(YFCElement detailsElement) {                 
	}

	public void btnSaveActionPerformed(java.awt.event.ActionEvent ev) {

		YFCElement detailsElement =  getDetailModelDocument().getDocumentElement();

		detailsElement = (YFCElement) getForm().getModel(); 		
		setPreAndPostfixes(detailsElement);
		appendChildFormElements(detailsElement);

		if(!YFCObject.isVoid(detailsElement)){

			// Example: ModeledAs "Case" with two EquipmentTypeDetail children shows the localized
			// error and returns before super.btnSaveActionPerformed, so nothing is saved. With one
			// child, or any other ModeledAs, the save proceeds.
			if(detailsElement.getAttribute("ModeledAs").equals("Case")){
				YFCElement oEquipmentTypeDetails = detailsElement.getChildElement("EquipmentTypeDetails");
				if( !YFCObject.isVoid(oEquipmentTypeDetails) ){
					if(hasMultipleSlotDefinitions(oEquipmentTypeDetails)){
						String sMessage = getString("Equipment_Type_Modelled_as_Case_Cannot_have_multiple_Slot_definitions");
						showError(myForm, sMessage);		
						return;
					}
				}
			}			
		}

		super.btnSaveActionPerformed(ev);
	}

	private boolean hasMultipleSlotDefinitions(YFCElement oEquipmentTypeDetails){

		int count = 0;

		// Counts only children tagged EquipmentTypeDetail and stops once a second one is seen, so
		// other child tags never affect the result.
		for (Iterator itr = (Iterator) oEquipmentTypeDetails.getChildren(); itr.hasNext();) {
			YFCElement oChild = (YFCElement) itr.next();
			if(oChild.getTagName().equals("EquipmentTypeDetail"))
				count++;
			if(count > 1)
				break;
		}

		if(count > 1 )
			return true;		
		else
			return false;
	}

	/**
	 * Disables the modeling radio buttons when equipment of this type already exists.
	 */
	private void handleRadioButtons(YFCElement oModelElem){

		YFCDocument inDocEquipment = YFCDocument.createDocument("Equipment");
		YFCElement elemEquipment = inDocEquipment.getDocumentElement();
		elemEquipment.setAttribute("EquipmentType", oModelElem.getAttribute("EquipmentType"));
		elemEquipment.setAttribute("Node", oModelElem.getAttribute("Node"));

		// Posts an Equipment list query filtered by the model's EquipmentType and Node.
		YFCDocument listEquipmentOutDoc = getForm().getFrame().post("/yantra/entities/Equipment/list", " ", inDocEquipment);

		// A void reply leaves the buttons as they are. Otherwise any child node in the reply
		// disables all three buttons, and an empty reply enables them.
		if(!YFCObject.isVoid(listEquipmentOutDoc)){

			YFCElement listEquipmentOutDocElem = listEquipmentOutDoc.getDocumentElement();
			int oNumberofSlots = listEquipmentOutDocElem.getChildNodes().getLength(); 

			myForm = (SCWModelingEquipmentTypeDtl) getForm();

			if(oNumberofSlots > 0){				
				myForm.rbCase.setEnabled(false);
				myForm.rbLocation.setEnabled(false);
				myForm.rbPallet.setEnabled(false);				
			}else{
				myForm.rbCase.setEnabled(true);
				myForm.rbLocation.setEnabled(true);
				myForm.rbPallet.setEnabled(true);				
			}
		}		
	}

	public void btnLocationSelectedActionPerformed(java.awt.event.ActionEvent ev){			

		myForm = (SCWModelingEquipmentTypeDtl) getForm();

		// The current model is set back onto the form only when rbLocation is not the selected
		// button.
		if(!myForm.rbLocation.isSelected()){			
			YFCElement rootElement = (YFCElement) getForm().getModel();
			getForm().setModel(rootElement);
		}

	}

}
