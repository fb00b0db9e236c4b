/*
 * Edits a ship node's resource-planning attributes together with one service slot group named
 * "WMS-RP-" plus the node. setData fetches the ship node and, if needed, its planning calendar
 * description, while setDefaults gets or creates the slot group and keeps only its "AllDaySlot"
 * entry. init then copies the planning attributes and the group into the detail model, so it needs
 * outDocShipnode and outServiceSlotGroupElem filled first. A save writes the AllDaySlot parent
 * slot before the base save. After the save, child slots are created or modified under that
 * parent. Any time change to an existing slot is refused while capacity records use its old times.
 */
package com.pelmevel.scw.rp.ui.screens;

import com.pelmevel.scw.rp.ui.screens.forms.SCWNodePlanningAttributes;
import com.pelmevel.scw.ui.screens.SCWDetailsBehavior;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.event.ActionEvent;

public class SCWNodePlanningAttributesBehavior extends SCWDetailsBehavior
{
	SCWNodePlanningAttributes myForm = null;
	YFCElement rootElem = null;
	YFCElement inElem = null;
	/**
	 * Slot group returned by get or create in setDefaults; saveParentSlot and
	 * savingChildServiceSlots read its group key and first slot from it.
	 */
	YFCElement outServiceSlotGroupElem = null;
	/**
	 * Ship node document fetched in setData; init reads the planning attributes from its root.
	 */
	YFCDocument outDocShipnode = null;
	/**
	 * AllDaySlot times: set from the server slot in setDefaults, then overwritten from the form
	 * model in saveParentSlot.
	 */
	String startTime = "";
	String endTime = "";

	public void init(Object obj)
	{
		// Set before super.init because setData and setDefaults both read Node from inElem.
		inElem = (YFCElement)obj;
		super.init(obj);

		rootElem = getDetailModelElement();
		// afterSaveActions copies ShipNode back onto Node of the saved element.
		rootElem.setAttribute("ShipNode", rootElem.getAttribute("Node"));
		rootElem.setAttribute("ResourcePlanningUOM", outDocShipnode.getDocumentElement().getAttribute("ResourcePlanningUOM"));
		rootElem.setAttribute("PlanningCalendarKey", outDocShipnode.getDocumentElement().getAttribute("PlanningCalendarKey"));
		rootElem.setAttribute("SupplyDemandDifferenceThreshold", outDocShipnode.getDocumentElement().getAttribute("SupplyDemandDifferenceThreshold"));
		rootElem.setAttribute("DefaultPersonDayHours", outDocShipnode.getDocumentElement().getAttribute("DefaultPersonDayHours"));
		rootElem.importNode(outServiceSlotGroupElem);
	}

	public void setData(){
		YFCDocument inDocShipnode = YFCDocument.createDocument("ShipNode");
		YFCElement inElemShipnode = inDocShipnode.getDocumentElement();
		inElemShipnode.setAttribute("ShipNode", inElem.getAttribute("Node"));

		// Looks up the ship node by the Node of the init object; the result feeds init and the
		// calendar check below.
		outDocShipnode = getForm().getFrame().post("/yantra/entities/ShipNode/get","", inDocShipnode);

		super.setData();
		// One extra Calendar/get call is made only when a planning calendar key exists but no
		// description came with it. With a key and a description already present, no call is made.
		if(!YFCObject.isVoid(outDocShipnode.getDocumentElement().getAttribute("PlanningCalendarKey")) &&
				YFCObject.isVoid(outDocShipnode.getDocumentElement().getAttribute("PlanningCalendarKey_CalendarDescription"))){
			YFCDocument inDoc = YFCDocument.createDocument("Calendar");
			inDoc.getDocumentElement().setAttribute("CalendarKey",outDocShipnode.getDocumentElement().getAttribute("PlanningCalendarKey"));
			YFCDocument outPlanningCal = getForm().getFrame().post("/yantra/entities/Calendar/get", "",inDoc);

			if (!YFCObject.isVoid(outPlanningCal)) {
				String sCalDesc = outPlanningCal.getDocumentElement().getAttribute("CalendarDescription");
				getDetailModelElement().setAttribute("PlanningCalendarKey_CalendarDescription", sCalDesc);
			}
		}
	}

	/**
	 * Loads or creates the node's service slot group and keeps only its all-day slot.
	 */
	public void setDefaults()
	{
		myForm = (SCWNodePlanningAttributes) getForm();
		YFCDocument inServiceSlotGroupDoc = YFCDocument.createDocument("ServiceSlotGroup");
		YFCElement inServiceSlotGroupElem = inServiceSlotGroupDoc.getDocumentElement();
		// Both id and description are "WMS-RP-" plus the node, e.g. node N1 gives "WMS-RP-N1".
		inServiceSlotGroupElem.setAttribute("ServiceSlotGroupId", "WMS-RP-"+inElem.getAttribute("Node"));
		inServiceSlotGroupElem.setAttribute("ServiceSlotGroupDesc", "WMS-RP-"+inElem.getAttribute("Node"));
		inServiceSlotGroupElem.setAttribute("OrganizationKey",getCapacityOrg(inElem.getAttribute("Node"),getForm()));

		YFCDocument outServiceSlotGroupDoc = getForm().getFrame().post("/yantra/entities/ServiceSlotGroup/get","", inServiceSlotGroupDoc);
		// A void get result means no group exists, so one is created from the same input and the
		// panel is chosen from the new group's slot list.
		if(YFCObject.isVoid(outServiceSlotGroupDoc) ){
			outServiceSlotGroupDoc = getForm().getFrame().post("/yantra/entities/ServiceSlotGroup/create","", inServiceSlotGroupDoc);
			outServiceSlotGroupElem = outServiceSlotGroupDoc.getDocumentElement();
			showServiceSlotPanel(outServiceSlotGroupElem);
		}else{
			outServiceSlotGroupElem = outServiceSlotGroupDoc.getDocumentElement();
			// Keeps only slots described "AllDaySlot" and records their start and end times; if
			// several match, the last one's times remain.
			YFCIterable children = outServiceSlotGroupElem.getChildElement("ServiceSlotList", true).getChildren();
			while(children.hasNext())
			{
				YFCElement serviceSlot=(YFCElement) children.next();
				if(!YFCObject.equals(serviceSlot.getAttribute("ServiceSlotDesc"),"AllDaySlot")){
					outServiceSlotGroupElem.getChildElement("ServiceSlotList").removeChild(serviceSlot);
				}else{
					startTime = serviceSlot.getAttribute("StartTime");
					endTime = serviceSlot.getAttribute("EndTime");
				}

			}

			// The filtered group, now holding just the all-day slot, decides panel visibility and
			// is added to the detail model.
			showServiceSlotPanel(outServiceSlotGroupElem);
			getDetailModelElement().importNode(outServiceSlotGroupElem);
		}
	}

	public void showServiceSlotPanel(YFCElement outServiceSlotGroupElem){
		// A void group leaves panel visibility as it was. Otherwise the slot panel shows when the
		// list has a ServiceSlot child, and the filler shows when it does not.
		if(!YFCObject.isVoid(outServiceSlotGroupElem)){
			if(YFCObject.isVoid(outServiceSlotGroupElem.getChildElement("ServiceSlotList", true).getChildElement("ServiceSlot"))){
				myForm.pnlServiceSlot.setVisible(false);
				myForm.pnlFiller.setVisible(true);
			}else{
				myForm.pnlServiceSlot.setVisible(true);
				myForm.pnlFiller.setVisible(false);
			}
		}
	}

	public YFCBehavior.EventHandler[] getEventHandlers()
	{
		return new YFCBehavior.EventHandler[]{
				new YFCBehavior.EventHandler("btnSave", "btnSaveActionPerformed", "action",
				"actionPerformed", true)};
	}

	public void btnSaveActionPerformed(ActionEvent ev)
	{
		// An error on the form stops the save before any server call.
		if(hasError()){
			return;
		}

		// Runs before the base save so a newly created parent slot's key is on
		// outServiceSlotGroupElem when savingChildServiceSlots sets ParentSlotKey.
		saveParentSlot();

		super.btnSaveActionPerformed(ev);
	}

	private void saveParentSlot(){
		myForm = (SCWNodePlanningAttributes) getForm();
		// Reads the first ServiceSlot in the model's group list, which after setDefaults is the
		// all-day slot.
		startTime = myForm.getModel().getChildElement("ServiceSlotGroup").getChildElement("ServiceSlotList").getChildElement("ServiceSlot").getAttribute("StartTime");
		endTime = myForm.getModel().getChildElement("ServiceSlotGroup").getChildElement("ServiceSlotList").getChildElement("ServiceSlot").getAttribute("EndTime");
		String sServiceSlotKey = myForm.getModel().getChildElement("ServiceSlotGroup").getChildElement("ServiceSlotList").getChildElement("ServiceSlot").getAttribute("ServiceSlotKey");

		YFCDocument inServiceSlotDoc = YFCDocument.createDocument("ServiceSlot");
		YFCElement inServiceSlotElem = inServiceSlotDoc.getDocumentElement();
		inServiceSlotElem.setAttribute("ServiceSlotDesc", "AllDaySlot");
		inServiceSlotElem.setAttribute("ServiceSlotGroupKey", outServiceSlotGroupElem.getAttribute("ServiceSlotGroupKey"));
		inServiceSlotElem.setAttribute("ServiceSlotKey", sServiceSlotKey);
		// The listed slot is used only in the modify branch, as the stored version to compare
		// against.
		YFCDocument docParentServiceSlot = getForm().getFrame().post("/yantra/entities/ServiceSlot/list", "", inServiceSlotDoc);

		// No key means the parent slot is new: it is created with the form's times, and its new
		// key is written to the group's first slot.
		if (YFCObject.isVoid(sServiceSlotKey)) {
			inServiceSlotElem.setAttribute("StartTime", startTime);
			inServiceSlotElem.setAttribute("EndTime", endTime);
			YFCDocument docNewParentSlot = getForm().getFrame().post("/yantra/entities/ServiceSlot/create", "", inServiceSlotDoc);
			if (!YFCObject.isVoid(docNewParentSlot)) {
				outServiceSlotGroupElem.getChildElement("ServiceSlotList", true).getChildElement("ServiceSlot", true).setAttribute("ServiceSlotKey", docNewParentSlot.getDocumentElement().getAttribute("ServiceSlotKey"));
			}
		} else {
			// For an existing slot, work happens only if the start or end time differs from the
			// stored one, e.g. stored 08:00-20:00 against form 07:00-20:00.
			if(!YFCObject.equals(docParentServiceSlot.getDocumentElement().getChildElement("ServiceSlot").getAttribute("StartTime"), startTime) ||
					!YFCObject.equals(docParentServiceSlot.getDocumentElement().getChildElement("ServiceSlot").getAttribute("EndTime"), endTime) ){
				boolean isSlotInUse = false;
				// Validate if the Capacityperslot is associated to this Service slot
				YFCDocument inDoc = YFCDocument.createDocument("CapacityPerSlot");
				// Capacity-per-slot records for the node are matched on the stored, not the new,
				// times; any match raises the in-use error.
				YFCElement eResPool = inDoc.getDocumentElement().getChildElement("CapacityPerSlot", true).getChildElement("EffectiveDateRange", true);
				eResPool.setAttribute("Node", myForm.getModel().getAttribute("Node"));
				YFCDocument outDoc = getForm().getFrame().post("/yantra/entities/CapacityPerSlot/list", "",inDoc);
				YFCIterable children = outDoc.getDocumentElement().getChildren();
				while (children.hasNext()) {
					YFCElement eCapacityPerSlot = (YFCElement) children.next();
					String sStartTime = eCapacityPerSlot.getAttribute("StartTime");
					String sEndTime = eCapacityPerSlot.getAttribute("EndTime");
					if (YFCObject.equals(sStartTime, docParentServiceSlot.getDocumentElement().getChildElement("ServiceSlot").getAttribute("StartTime"))
							&& YFCObject.equals(sEndTime, docParentServiceSlot.getDocumentElement().getChildElement("ServiceSlot").getAttribute("EndTime"))
							&& !YFCObject.isVoid(docParentServiceSlot.getDocumentElement().getChildElement("ServiceSlot").getAttribute("ServiceSlotKey"))) {
						getForm().getFrame().popupError(getString("Service_Slot_Is_In_Use"));
						isSlotInUse = true;
						break;
					}
				}

				// Validate if the Capacity override is associated to this Service slot
				inDoc = YFCDocument.createDocument("CapacityOverride");
				// Capacity overrides are checked the same way, so either list can block the
				// change.
				eResPool = inDoc.getDocumentElement().getChildElement("CapacityOverride", true);
				eResPool.setAttribute("Node", myForm.getModel().getAttribute("Node"));
				outDoc = getForm().getFrame().post("/yantra/entities/CapacityOverride/list", "",inDoc);
				YFCIterable children1 = outDoc.getDocumentElement().getChildren();
				while (children1.hasNext()) {
					YFCElement eCapacityOverride = (YFCElement) children1.next();
					String sStartTime = eCapacityOverride.getAttribute("StartTime");
					String sEndTime = eCapacityOverride.getAttribute("EndTime");
					if (YFCObject.equals(sStartTime, docParentServiceSlot.getDocumentElement().getChildElement("ServiceSlot").getAttribute("StartTime"))
							&& YFCObject.equals(sEndTime, docParentServiceSlot.getDocumentElement().getChildElement("ServiceSlot").getAttribute("EndTime"))
							&& !YFCObject.isVoid(docParentServiceSlot.getDocumentElement().getChildElement("ServiceSlot").getAttribute("ServiceSlotKey"))) {
						getForm().getFrame().popupError(getString("Service_Slot_Is_In_Use"));
						isSlotInUse = true;
						break;
					}
				}

				// The modify is sent only when neither list matched the old times, using the
				// stored slot key.
				if(!isSlotInUse){
					inServiceSlotElem.setAttribute("StartTime", startTime);
					inServiceSlotElem.setAttribute("EndTime", endTime);
					inServiceSlotElem.setAttribute("ServiceSlotKey", docParentServiceSlot.getDocumentElement().getChildElement("ServiceSlot").getAttribute("ServiceSlotKey"));
					getForm().getFrame().post("/yantra/entities/ServiceSlot/modify", "", inServiceSlotDoc);
				}
			}
		}
	}


	public void afterSaveActions(YFCElement modelDoc)
	{
		// Restores Node from ShipNode, which init set, before the child slots are saved.
		modelDoc.setAttribute("Node", modelDoc.getAttribute("ShipNode"));
		savingChildServiceSlots(modelDoc);

	}

	public void savingChildServiceSlots(YFCElement elem)
	{
		myForm = (SCWNodePlanningAttributes) getForm();
		YFCElement childServiceSlots = getDetailModelElement().getChildElement("ServiceSlotGroup").getChildElement("ServiceSlotList");
		boolean isSlotInUse = false;

		// Walks the detail model's slot list. AllDaySlot entries are dropped here because
		// saveParentSlot already saved them. Keyless slots are created, and keyed slots may be
		// modified.
		for (YFCIterable i = childServiceSlots.getChildren(); i.hasNext();) {
			YFCElement childServiceSlot = (YFCElement) i.next();
			// Reset for each slot so one slot's in-use result does not block the next.
			isSlotInUse = false;
			if(YFCObject.equals(childServiceSlot.getAttribute("ServiceSlotDesc"), "AllDaySlot")){
				childServiceSlots.removeChild(childServiceSlot);
			}else{
				if(YFCObject.isVoid(childServiceSlot.getAttribute("ServiceSlotKey"))){
					// New child slots are linked to the group's first slot as parent and to the
					// group key before all their attributes are copied into the create input.
					childServiceSlot.setAttribute("ParentSlotKey", outServiceSlotGroupElem.getChildElement("ServiceSlotList").getChildElement("ServiceSlot").getAttribute("ServiceSlotKey"));
					childServiceSlot.setAttribute("ServiceSlotGroupKey", outServiceSlotGroupElem.getAttribute("ServiceSlotGroupKey"));
					YFCDocument inputDoc = YFCDocument.createDocument("ServiceSlot");
					YFCElement inputElem = inputDoc.getDocumentElement();
					inputElem.setAttributes(childServiceSlot.getAttributes());

					getForm().getFrame().post("/yantra/entities/ServiceSlot/create", "", inputDoc);
				}else{
					// Existing slots are only updated when the group has a key. They are then
					// fetched so their stored times can be compared with the edited ones.
					if(!YFCObject.isVoid(outServiceSlotGroupElem.getAttribute("ServiceSlotGroupKey"))){
						YFCDocument inExistingServiceSlot = YFCDocument.createDocument("ServiceSlot");
						YFCElement inExistingServiceSlotElem = inExistingServiceSlot.getDocumentElement();
						inExistingServiceSlotElem.setAttribute("ServiceSlotKey",childServiceSlot.getAttribute("ServiceSlotKey"));
						YFCDocument outExistingServiceSlot = getForm().getFrame().post("/yantra/entities/ServiceSlot/get","", inExistingServiceSlot);

						if(!outExistingServiceSlot.getDocumentElement().getAttribute("StartTime").equals(childServiceSlot.getAttribute("StartTime")) ||
								!outExistingServiceSlot.getDocumentElement().getAttribute("EndTime").equals(childServiceSlot.getAttribute("EndTime"))){
							YFCDocument inputDoc = YFCDocument.createDocument("ServiceSlot");
							YFCElement inputElem = inputDoc.getDocumentElement();
							YFCDocument inDoc = YFCDocument.createDocument("CapacityOverride");
							YFCElement eResPool = inDoc.getDocumentElement().getChildElement("CapacityOverride", true);
							eResPool.setAttribute("Node", myForm.getModel().getAttribute("Node"));
							YFCDocument outDoc = getForm().getFrame().post("/yantra/entities/CapacityOverride/list", "",inDoc);
							YFCIterable children1 = outDoc.getDocumentElement().getChildren();
							while (children1.hasNext()) {
								YFCElement eCapacityOverride = (YFCElement) children1.next();
								String sStartTime = eCapacityOverride.getAttribute("StartTime");
								String sEndTime = eCapacityOverride.getAttribute("EndTime");
								// As for the parent slot, overrides and per-slot capacity records
								// are matched on the stored times, and any match blocks the
								// modify.
								if (YFCObject.equals(sStartTime, outExistingServiceSlot.getDocumentElement().getAttribute("StartTime"))
										&& YFCObject.equals(sEndTime, outExistingServiceSlot.getDocumentElement().getAttribute("EndTime"))
										&& !YFCObject.isVoid(outExistingServiceSlot.getDocumentElement().getAttribute("ServiceSlotKey"))) {
									getForm().getFrame().popupError(getString("Service_Slot_Is_In_Use"));
									isSlotInUse = true;
									break;
								}
							}

							inDoc = YFCDocument.createDocument("CapacityPerSlot");
							eResPool = inDoc.getDocumentElement().getChildElement("CapacityPerSlot", true).getChildElement("EffectiveDateRange", true);
							eResPool.setAttribute("Node", myForm.getModel().getAttribute("Node"));
							outDoc = getForm().getFrame().post("/yantra/entities/CapacityPerSlot/list", "",inDoc);
							YFCIterable children2 = outDoc.getDocumentElement().getChildren();
							while (children2.hasNext()) {
								YFCElement eCapacityPerSlot = (YFCElement) children2.next();
								String sStartTime = eCapacityPerSlot.getAttribute("StartTime");
								String sEndTime = eCapacityPerSlot.getAttribute("EndTime");
								if (YFCObject.equals(sStartTime, outExistingServiceSlot.getDocumentElement().getAttribute("StartTime"))
										&& YFCObject.equals(sEndTime, outExistingServiceSlot.getDocumentElement().getAttribute("EndTime"))
										&& !YFCObject.isVoid(outExistingServiceSlot.getDocumentElement().getAttribute("ServiceSlotKey"))) {
									getForm().getFrame().popupError(getString("Service_Slot_Is_In_Use"));
									isSlotInUse = true;
									break;
								}
							}

							// All attributes of the edited slot, including its new times, form the
							// modify input.
							inputElem.setAttributes(childServiceSlot.getAttributes());
							if(!isSlotInUse){
								getForm().getFrame().post("/yantra/entities/ServiceSlot/modify", "", inputDoc);
							}
						}
					}
				}

			}
		}
	}

	/**
	 * Lists organizations whose code is the node and reads CapacityOrganizationCode from the first
	 * Organization element. "DEFAULT" is returned when the call gives nothing or the attribute is
	 * void.
	 */
	String getCapacityOrg(String node, YFCPanel form) {
		System.out.println("getCapacityOrggetCapacityOrg form: " + form);
		if (form != null) {
			System.out.println("getCapacityOrggetCapacityOrg form.getFrame: "
					+ form.getFrame());
		}
		String capacityOrg = "";
		YFCDocument orgDoc = YFCDocument.createDocument("Organization");
		orgDoc.getDocumentElement().setAttribute("OrganizationCode", node);
		YFCDocument outDoc = form.getFrame().post(
				"/yantra/entities/Organization/list", "", orgDoc);
		if (!YFCObject.isVoid(outDoc)) {
			capacityOrg = outDoc.getDocumentElement().getChildElement(
					"Organization", true).getAttribute("CapacityOrganizationCode");
		}
		if (YFCObject.isVoid(capacityOrg))
			capacityOrg ="DEFAULT";
		return capacityOrg;
	}

	public void closeThisPanel(){}

}
