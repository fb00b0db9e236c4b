/*
 * Drives a list screen of service slots for one node. init builds an input document from an
 * element or a map, fetches the node's service slot group, and shows its slots without the all-day
 * slot. The delete handler checks capacity records before removing a slot. The shared listInputDoc
 * supplies the Node attribute to both the fetch and the delete checks, so init must run before any
 * button handler. A delete posts to the ServiceSlot delete endpoint and then lets the parent class
 * drop the row from the table.
 */
package com.pelmevel.scw.rp.ui.screens;

import com.pelmevel.scw.ui.screens.SCWGenericListBehavior;
import com.pelmevel.ycp.ui.screens.YCPUIScreenManager;
import com.pelmevel.ycp.ui.screens.forms.YCPGenericList;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SCWServiceSlotListBehavior extends SCWGenericListBehavior {
	
	/**
	 * Holds the screen input; its root Node attribute names the node for every server call in this
	 * class.
	 */
	private YFCDocument listInputDoc;
    protected YFCElement selectedElement = null;	
    private Map inMap = new HashMap(); 
    /**
     * Table model: the ServiceSlotList element from the group response after the AllDaySlot
     * entries are removed.
     */
    YFCElement elemServiceSlotList = null;
	protected YCPUIScreenManager scrnMgr;
	protected YCPGenericList myForm = null;
    
	public static final String YCP_LIST_MAXIMUM = "100";
	boolean resetTotalNumberOfRecords = false;
	
	/**
	 * Accepts a YFCElement, a map holding a YFCDocument under the key Document, or null. A null
	 * obj fails instanceof, casts to a null map and yields an empty document named after the
	 * screen entity. A map without Document gives the same result.
	 */
	public void init(Object obj)
	{
    	    
        scrnMgr = new YCPUIScreenManager(getForm());
            
        if ( obj instanceof YFCElement){
     	    
        	YFCElement elem = (YFCElement) obj;
    		listInputDoc = YFCDocument.createDocument();
    		// The element is imported with its whole subtree before being appended as the root of
    		// the new document.
    		YFCElement root = listInputDoc.importNode(elem, true);
    		listInputDoc.appendChild(root);
    		
     	} else {
     		
     		inMap = (HashMap) obj;
     		if (inMap == null) {
     			listInputDoc = YFCDocument.createDocument(this.scrnMgr.getEntityName());
     		} else if (!YFCObject.isNull(inMap.get("Document"))) {
     			
     			YFCDocument inDoc = (YFCDocument) inMap.get("Document");     		  				
    		  	listInputDoc = YFCDocument.createDocument();
    		  	YFCElement root = listInputDoc.importNode(inDoc.getDocumentElement(), true);
    		  	listInputDoc.appendChild(root);	
     		} else {
     			
         		listInputDoc = YFCDocument.createDocument(this.scrnMgr.getEntityName());
         		
         	}
     		
     	}
		
        super.init(obj);
        // Runs only after listInputDoc is built, since the fetch reads its Node attribute;
        // setModel then hands the filtered list to the table.
        fetchChildServiceSlots();
        setModel(elemServiceSlotList);
        
	}
	
	/**
	 * Asks for the group whose id and description are WMS-RP- followed by the node, so node N1
	 * gives WMS-RP-N1. The request is filed under the node's capacity organization, and the slot
	 * list is stored in elemServiceSlotList.
	 */
	private void fetchChildServiceSlots() {
		
		YFCDocument inServiceSlotGroupDoc = YFCDocument.createDocument("ServiceSlotGroup");
		YFCElement inServiceSlotGroupElem = inServiceSlotGroupDoc.getDocumentElement();
		inServiceSlotGroupElem.setAttribute("ServiceSlotGroupId", "WMS-RP-"+listInputDoc.getDocumentElement().getAttribute("Node"));
		inServiceSlotGroupElem.setAttribute("ServiceSlotGroupDesc", "WMS-RP-"+listInputDoc.getDocumentElement().getAttribute("Node"));
		// The organization key comes from the node planning behavior's helper for this node and
		// form.
		String capacityOrg = new SCWNodePlanningAttributesBehavior().getCapacityOrg(listInputDoc.getDocumentElement().getAttribute("Node"), getForm());
		inServiceSlotGroupElem.setAttribute("OrganizationKey", capacityOrg);
		
		YFCDocument outServiceSlotGroupDoc = getForm().getFrame().post("/yantra/entities/ServiceSlotGroup/get", "", inServiceSlotGroupDoc);
		
		// If the response has no ServiceSlotList child, an empty one is created so the list shows no slots.
		elemServiceSlotList = outServiceSlotGroupDoc.getDocumentElement().getChildElement("ServiceSlotList", true);
		
		// The all-day slot is not shown in the list
		for (Iterator children = elemServiceSlotList.getChildren();children.hasNext();) {
			
			YFCElement serviceSlot = (YFCElement) children.next();
			if (YFCObject.equals(serviceSlot.getAttribute("ServiceSlotDesc"), "AllDaySlot")) {
				elemServiceSlotList.removeChild(serviceSlot);
			}
				
		}
	
	}
	
	/**
	 * This method is used to set the Event Handlers for this Screen.
	 * 
	 * 	
	 * @return EventHandler[] The event handlers for this screen
	 */

	public YFCBehavior.EventHandler[] getEventHandlers() {
		EventHandler[] eventHandlers = {
				new EventHandler("btnDelete","btnDeleteActionPerformed", "action", "actionPerformed"),
				new EventHandler("btnSave","btnSaveActionPerformed", "action", "actionPerformed", true),
		};
		
		return eventHandlers;
	}
  /**
   * A slot is in use when its start and end times match a capacity override or a capacity-per-slot
   * record of the node. A match counts only when the selected row already has a ServiceSlotKey,
   * and it raises the in-use error.
   */
  public void btnDeleteActionPerformed(ActionEvent ev) {
      
	  selectedElement = getTableSelectedElement();
	  String sSelectedStartTime = selectedElement.getAttribute("StartTime");
	  String sSelectedEndTime = selectedElement.getAttribute("EndTime");
	  YFCDocument inDoc = YFCDocument.createDocument("CapacityOverride");
  	  // Passing true creates the nested CapacityOverride element, which carries the Node filter
  	  // for the list call.
  	  YFCElement eResPool = inDoc.getDocumentElement().getChildElement("CapacityOverride", true);
  	  eResPool.setAttribute("Node", listInputDoc.getDocumentElement().getAttribute("Node"));
  	  YFCDocument outDoc = getForm().getFrame().post("/yantra/entities/CapacityOverride/list", "", inDoc);
  	  
  	  boolean isSlotInUse = false;
  	  
  	  for (Iterator children = outDoc.getDocumentElement().getChildren();children.hasNext();) {
			
  		  YFCElement eCapacityOverride = (YFCElement) children.next();
			String sStartTime = eCapacityOverride.getAttribute("StartTime");
			String sEndTime = eCapacityOverride.getAttribute("EndTime");
			
		
			if (YFCObject.equals(sStartTime, sSelectedStartTime) && YFCObject.equals(sEndTime, sSelectedEndTime) && !YFCObject.isVoid(selectedElement.getAttribute("ServiceSlotKey"))) {
				getForm().getFrame().popupError(getString("Service_Slot_Is_In_Use"));
				isSlotInUse = true;
				break;
			} 
    		 
  	  }
  	  
  	  inDoc = YFCDocument.createDocument("CapacityPerSlot");
  	  // Here the Node filter sits on EffectiveDateRange inside CapacityPerSlot. This second check
  	  // runs even when the first one found a match.
  	  eResPool = inDoc.getDocumentElement().getChildElement("CapacityPerSlot", true).getChildElement("EffectiveDateRange", true);
  	  eResPool.setAttribute("Node", listInputDoc.getDocumentElement().getAttribute("Node"));
  	  outDoc = getForm().getFrame().post("/yantra/entities/CapacityPerSlot/list", "", inDoc);
  	  
  	  for (Iterator children = outDoc.getDocumentElement().getChildren();children.hasNext();) {
			
  		  YFCElement eCapacityPerSlot = (YFCElement) children.next();
			String sStartTime = eCapacityPerSlot.getAttribute("StartTime");
			String sEndTime = eCapacityPerSlot.getAttribute("EndTime");
			
		
			if (YFCObject.equals(sStartTime, sSelectedStartTime) && YFCObject.equals(sEndTime, sSelectedEndTime) && !YFCObject.isVoid(selectedElement.getAttribute("ServiceSlotKey"))) {
				getForm().getFrame().popupError(getString("Service_Slot_Is_In_Use"));
				isSlotInUse = true;
				break;
			} 
    		 
  	  }
  	  
  	  YFCDocument childServiceSlot;
  	  
  	// With a ServiceSlotGroupKey, the delete runs only if neither check matched. Without one, the
  	// slot is deleted whatever isSlotInUse holds.
  	if (!YFCObject.isVoid(selectedElement.getAttribute("ServiceSlotGroupKey"))) {
  		if (!isSlotInUse) {
  			childServiceSlot = YFCDocument.createDocument("ServiceSlot");
    	    // Every attribute of the selected row goes into the delete input, and the parent
    	    // handler then removes the row from the table.
    	    childServiceSlot.getDocumentElement().setAttributes(selectedElement.getAttributes());
    	    getForm().getFrame().post("/yantra/entities/ServiceSlot/delete", "", childServiceSlot);
    	    super.btnDeleteActionPerformed(ev);
    	}
  	} else {
  		childServiceSlot = YFCDocument.createDocument("ServiceSlot");
  	    childServiceSlot.getDocumentElement().setAttributes(selectedElement.getAttributes());
  	    getForm().getFrame().post("/yantra/entities/ServiceSlot/delete", "", childServiceSlot);
  	    super.btnDeleteActionPerformed(ev);
  	}
   	
    }

}
