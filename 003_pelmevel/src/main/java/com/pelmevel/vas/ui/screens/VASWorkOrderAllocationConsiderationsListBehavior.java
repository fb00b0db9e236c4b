/*
 * Adds readable descriptions to the rows of the allocation considerations list. On init, on every
 * change event and on every create event, modifyModel posts three list requests through the form's
 * frame: inventory demand types, inventory supply types and SERVICE_ITEM_GROUP common codes. It
 * turns each reply into a code-to-description table, writes a description attribute next to three
 * code attributes on each row, and sets the edited element back as the model.
 */
package com.pelmevel.vas.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Hashtable;
import java.util.Iterator;

public class VASWorkOrderAllocationConsiderationsListBehavior extends 
YCPGenericListBehavior {
	private YFCElement rootElem = null;
	@Override
	public void init(Object obj) {
		super.init(obj);
		modifyModel();
	}

	// Adds description attributes for the demand type, supply type and service item group codes,
	// falling back to the code itself when no description is found
	private void modifyModel(){
	// The rows are edited in place on the list data's document element, which is set back as the
	// model at the end.
	YFCElement modelElement = this.getListData().getDocumentElement();	
	YFCDocument demandTypeInDoc = YFCDocument.createDocument("InventoryDemandType");
	YFCDocument demandTypeOutDoc=this.getForm().getFrame().post("/yantra/entities/InventoryDemandType/list", "", demandTypeInDoc);
	// Hashtable rejects null keys and values, so a reply element whose code or description comes
	// back null makes put throw; a repeated code keeps the last description read.
	Hashtable demandTypes=new Hashtable();
	for (Iterator iterator = demandTypeOutDoc.getDocumentElement().getChildren(); iterator.hasNext();) {
		YFCElement demandType = (YFCElement) iterator.next();
		demandTypes.put(demandType.getAttribute("DemandType"), demandType.getAttribute("Description"));
	}
	
	YFCDocument supplyTypeInDoc = YFCDocument.createDocument("InventorySupplyType");
	YFCDocument supplyTypeOutDoc=this.getForm().getFrame().post("/yantra/entities/InventorySupplyType/list", "", supplyTypeInDoc);
	Hashtable supplyTypes=new Hashtable();
	for (Iterator iterator = supplyTypeOutDoc.getDocumentElement().getChildren(); iterator.hasNext();) {
		YFCElement supplyType = (YFCElement) iterator.next();
		supplyTypes.put(supplyType.getAttribute("SupplyType"), supplyType.getAttribute("Description"));
	}
	
	YFCDocument serviceItemGroupInDoc = YFCDocument.createDocument("CommonCode");
	YFCElement inElem =serviceItemGroupInDoc.getDocumentElement();
	// Only common codes of this type are requested; each CodeValue is keyed to its
	// CodeShortDescription, the same pair the detail form's lookup uses.
	inElem.setAttribute("CodeType", "SERVICE_ITEM_GROUP");
	YFCDocument serviceItemGroupOutDoc=this.getForm().getFrame().post("/yantra/entities/CommonCode/list", "", serviceItemGroupInDoc);
	Hashtable serviceitemGroups=new Hashtable();
	for (Iterator iterator = serviceItemGroupOutDoc.getDocumentElement().getChildren(); iterator.hasNext();) {
		YFCElement serviceItemGroup = (YFCElement) iterator.next();
		serviceitemGroups.put(serviceItemGroup.getAttribute("CodeValue"), serviceItemGroup.getAttribute("CodeShortDescription"));
	}
	
	for (Iterator iterator = modelElement.getChildren(); iterator.hasNext();) {
		YFCElement allocationConsideration=(YFCElement) iterator.next();
		
		// Example: if the table maps ABC to Reserved, a row with DemandTypeForConsumed ABC gets
		// DemandTypeForConsumedDescription Reserved, while a row with XYZ, absent from the table,
		// gets XYZ itself.
		if(demandTypes.containsKey(allocationConsideration.getAttribute("DemandTypeForConsumed"))){
		String demandTypeDesc=(String)demandTypes.get(allocationConsideration.getAttribute("DemandTypeForConsumed"));
		allocationConsideration.setAttribute("DemandTypeForConsumedDescription", demandTypeDesc);
		}
		else{
			allocationConsideration.setAttribute("DemandTypeForConsumedDescription", allocationConsideration.getAttribute("DemandTypeForConsumed"));
		}
		
		
		
		// Of the supply type attributes, only SupplyTypeForCreated gets a description, using the
		// same lookup-or-copy rule.
		if(supplyTypes.containsKey(allocationConsideration.getAttribute("SupplyTypeForCreated"))){
			String supplyTypeDesc=(String)supplyTypes.get(allocationConsideration.getAttribute("SupplyTypeForCreated"));
			allocationConsideration.setAttribute("SupplyTypeForCreatedDescription", supplyTypeDesc);
			}
			else{
				allocationConsideration.setAttribute("SupplyTypeForCreatedDescription", allocationConsideration.getAttribute("SupplyTypeForCreated"));
			}
		if(serviceitemGroups.containsKey(allocationConsideration.getAttribute("ServiceItemGroupCode"))){
			String serviceItemGroupDesc=(String)serviceitemGroups.get(allocationConsideration.getAttribute("ServiceItemGroupCode"));
			allocationConsideration.setAttribute("ServiceItemGroupCodeDescription", serviceItemGroupDesc);
			}
			else{
				allocationConsideration.setAttribute("ServiceItemGroupCodeDescription", allocationConsideration.getAttribute("ServiceItemGroupCode"));
			}
	}
	this.setModel(modelElement);
	}
	
	@Override
	public void handleChange(YCPUIChangeEvent event) {
		super.handleChange(event);
		// modifyModel runs after the base handling and repeats all three lookup posts, so each
		// change or create costs three requests.
		modifyModel();
	}
	
	@Override
	public void handleCreate(YCPUIChangeEvent event) {
		super.handleCreate(event);
		modifyModel();
	}
}
