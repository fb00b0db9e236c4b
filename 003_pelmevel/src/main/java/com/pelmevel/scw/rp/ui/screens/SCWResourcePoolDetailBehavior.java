/*
 * Handles the resource pool detail screen. When a new pool is saved, it pulls capacity settings
 * from the pool's ship node. setDefaults marks capacity as not kept at resource level. On save,
 * setCapacityUOM looks up the node's planning UOM and calendar, the slot group id and capacity
 * organization are filled in, and the inherited save runs only when no planning-UOM error was
 * recorded. A missing planning UOM brings up a warning popup and stops the save.
 */
package com.pelmevel.scw.rp.ui.screens;

import com.pelmevel.scw.rp.ui.screens.forms.SCWResourcePoolDetail;
import com.pelmevel.scw.ui.screens.SCWDetailsBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

public class SCWResourcePoolDetailBehavior extends SCWDetailsBehavior {

	SCWResourcePoolDetail myForm = null;
	int mode;
	YFCElement rootElem = null;
	boolean hasError = false;

	@Override
	public void init(Object obj) {
		
		// The mode is captured before super.init so it reflects the state the screen was opened
		// in.
		mode = getMode();
		super.init(obj);
	}
	
	public void setDefaults(){
		
		rootElem = getDetailModelElement();
		rootElem.setAttribute("CapacityMaintainAtResourceLevel", "N");
	}

	private void setCapacityUOM(){
		
		YFCDocument inDoc = YFCDocument.createDocument("ShipNode");
		inDoc.getDocumentElement().setAttribute("ShipnodeKey", rootElem.getAttribute("NodeKey"));
		
		// The node lookup runs only when YFCObject.equals reports mode equal to 0L; otherwise
		// hasError keeps whatever value it last had.
		if (YFCObject.equals(mode, 0L)) {

			YFCDocument outDoc = getForm().getFrame().post("/yantra/entities/ShipNode/get", "", inDoc);

			if(!YFCObject.isVoid(outDoc)){
			
			String sPlanningUOM = outDoc.getDocumentElement().getAttribute("ResourcePlanningUOM");
			String sPlanningClanderKey = outDoc.getDocumentElement().getAttribute("PlanningCalendarKey");

			if(!YFCObject.isVoid(sPlanningUOM)){
				
				hasError = false;
				rootElem.setAttribute("CapacityUnitOfMeasure",sPlanningUOM);
				rootElem.setAttribute("CalendarKey",sPlanningClanderKey);
			}
			else{
				// A missing planning UOM sets hasError, which makes btnSaveActionPerformed return
				// before calling the inherited save.
				hasError = true;
				showWarningPopup();
			}	
		}
		
		}
	}
	
	private void showWarningMsg(String sWarnMsg) {
		
		getForm().getFrame().popupError(getString(sWarnMsg));
	}
	
	private void showWarningPopup(){
		try {
			// invokeAndWait blocks until the error popup has run on the event thread, and any
			// checked failure is rethrown wrapped in YFCException.
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {

					showWarningMsg("Define_Planning_Attributes_for_this_Node");
				}
			});
		} catch (Exception ex) {
			throw new YFCException(ex);
		}
	}

	public YFCBehavior.EventHandler[] getEventHandlers() {
		// Routes the btnSave button's action event to btnSaveActionPerformed.
		return new YFCBehavior.EventHandler[]{
				new YFCBehavior.EventHandler("btnSave", "btnSaveActionPerformed", "action", "actionPerformed", true)
		
		};
	}
	
	public void beforeSaveActions(YFCElement modelDoc) {
			
		 // Remove the ServiceResources element from the model before saving
		 YFCElement serviceResources = modelDoc.getChildElement("ServiceResources",true);  
		 modelDoc.removeChild(serviceResources);
	}

	@Override
	public void btnSaveActionPerformed(ActionEvent ev) {
		
		setCapacityUOM();
		YFCElement modelElement = getDetailModelElement();
		// For example, Node "N1" gives ServiceSlotGroupId "WMS-RP-N1"; this and the capacity
		// organization are written into the model even when the save is then abandoned.
		modelElement.setAttribute("ServiceSlotGroupId", "WMS-RP-" + getDetailModelElement().getAttribute("Node"));
		if (YFCObject.isVoid(modelElement.getAttribute("CapacityOrganizationCode"))) {			
			   String capacityOrg = new SCWNodePlanningAttributesBehavior().getCapacityOrg(modelElement.getAttribute("Node"), getForm());
			   modelElement.setAttribute("CapacityOrganizationCode", capacityOrg);			   
		   }
		if(hasError){
			return;
		}
		super.btnSaveActionPerformed(ev);
		
	}

}
