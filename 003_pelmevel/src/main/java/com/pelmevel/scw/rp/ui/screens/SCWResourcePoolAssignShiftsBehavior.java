/*
 * Builds the shift-assignment screen for a service resource in a resource pool by placing two
 * inner detail panels, a calendar panel and an efficiency panel, on the form. setDefaults first
 * makes sure the detail model holds a full ServiceResource record, then addInnerPanels derives
 * each panel's input document from that model. The calendar key comes from the resource itself or,
 * failing that, from the pool's ship node planning calendar. The panel fields hold the current
 * inner panels so they can be replaced instead of stacked.
 */
package com.pelmevel.scw.rp.ui.screens;

import com.pelmevel.scw.rp.ui.screens.forms.SCWResourcePoolAssignShifts;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.event.ActionListener;

public class SCWResourcePoolAssignShiftsBehavior extends YCPDetailsBehavior{
	
	/**
	 * Set in setDefaults and used as the host form when the inner panels are added, so setDefaults
	 * must run before addInnerPanels.
	 */
	private SCWResourcePoolAssignShifts myForm;
	YFCPanel calendarPanel = null;
	YFCPanel efficienciesPanel = null;
	YFCPanel efficiencyPanel = null;

	ActionListener lkpCalendarListener = null;
	/**
	 * Root of whichever input document is being built; it points at the Calendar root first and is
	 * then reassigned to the ServiceResourceEfficiency root.
	 */
	YFCElement eModelElementInDoc = null;
	public void setDefaults(){
		myForm = (SCWResourcePoolAssignShifts)getForm();
		YFCElement inputElement = getDetailModelElement();
		// With no CalendarKey the model is treated as partial, so the full ServiceResource is
		// fetched by its key and replaces the detail model before the panels read it.
		if(YFCObject.isVoid(inputElement.getAttribute("CalendarKey"))){
			YFCDocument inDoc = YFCDocument.createDocument("ServiceResource");
			inDoc.getDocumentElement().setAttribute("ServiceResourceKey", inputElement.getAttribute("ServiceResourceKey"));
			YFCDocument outDoc = getForm().getFrame().post("/yantra/entities/ServiceResource/get", "", inDoc);
			setDetailModelDocument(outDoc);
		}
		addInnerPanels();
	}
	YFCElement eOrigModel = null;
	private void addInnerPanels(){
			YFCDocument inDoc = YFCDocument.createDocument("Calendar");
			YFCElement eModelElem = getDetailModelElement();
			eModelElementInDoc = inDoc.getDocumentElement();
			eModelElementInDoc.setAttribute("ServiceResourceKey", eModelElem.getAttribute("ServiceResourceKey"));
			
			// An own CalendarKey wins and is marked FromNodePlanning "N"; otherwise the ship
			// node's PlanningCalendarKey is used with "Y", and if neither exists only
			// ServiceResourceKey is set.
			if(!YFCObject.isVoid(eModelElem.getAttribute("CalendarKey"))){
				eModelElementInDoc.setAttribute("CalendarKey",eModelElem.getAttribute("CalendarKey"));
				eModelElementInDoc.setAttribute("ResourcePoolKey",eModelElem.getAttribute("ResourcePoolKey"));
				eModelElementInDoc.setAttribute("ServiceResourceId",eModelElem.getAttribute("ServiceResourceId"));
				
				eModelElementInDoc.setAttribute("OrganizationCode", eModelElem.getChildElement("ResourcePool").getAttribute("Node"));
				eModelElementInDoc.setAttribute("FromNodePlanning", "N");
			}
			else if(!YFCElement.isVoid(eModelElem.getChildElement("ResourcePool"))){
				if(!YFCElement.isVoid(eModelElem.getChildElement("ResourcePool").getChildElement("ShipNode"))){
					if(!YFCElement.isVoid(eModelElem.getChildElement("ResourcePool").getChildElement("ShipNode").getAttribute("PlanningCalendarKey"))){
				 
						eModelElementInDoc.setAttribute("CalendarKey",eModelElem.getChildElement("ResourcePool").getChildElement("ShipNode").getAttribute("PlanningCalendarKey"));
						eModelElementInDoc.setAttribute("ResourcePoolKey",eModelElem.getAttribute("ResourcePoolKey"));
						eModelElementInDoc.setAttribute("ServiceResourceId",eModelElem.getAttribute("ServiceResourceId"));
						eModelElementInDoc.setAttribute("OrganizationCode", eModelElem.getChildElement("ResourcePool").getAttribute("Node"));
						eModelElementInDoc.setAttribute("FromNodePlanning", "Y");
					}
						
				}
				
			}
			
			
			
			YFCElement parentCalendarElem = null;
			// ParentCalendarKey defaults to the calendar chosen above, for example a node planning
			// calendar, unless ServiceResourceCalendar/InheritFromCalendar carries a non-void
			// CalendarKey, which then replaces it.
			String sIneritedCalendarKey = eModelElementInDoc.getAttribute("CalendarKey");
			
			if(!YFCObject.isVoid(eModelElem.getChildElement("ServiceResourceCalendar"))){
				if(!YFCObject.isVoid(eModelElem.getChildElement("ServiceResourceCalendar").getChildElement("InheritFromCalendar"))){
					parentCalendarElem = eModelElem.getChildElement("ServiceResourceCalendar").getChildElement("InheritFromCalendar");
					if(!YFCObject.isVoid(parentCalendarElem.getAttribute("CalendarKey"))){
						 sIneritedCalendarKey = parentCalendarElem.getAttribute("CalendarKey");
					}
				}
			}
			eModelElementInDoc.setAttribute("ParentCalendarKey", sIneritedCalendarKey);
			addInnerCalendarDetailPanel(inDoc, false);
		
			inDoc = YFCDocument.createDocument("ServiceResourceEfficiency");
			// The model element is read again here, and this efficiency document is scoped to the
			// pool's node with Purpose fixed to "WMS-RT".
			eModelElem = getDetailModelElement();
			eModelElementInDoc = inDoc.getDocumentElement();
			eModelElementInDoc.setAttribute("ServiceResourceKey", eModelElem.getAttribute("ServiceResourceKey"));
			eModelElementInDoc.setAttribute("Purpose", "WMS-RT");
			eModelElementInDoc.setAttribute("Node", eModelElem.getChildElement("ResourcePool").getAttribute("Node"));
			addInnerEfficienciesPanel(inDoc);	

	}
	private void addInnerEfficienciesPanel(YFCDocument inDoc){
		
		// Removing the previous panel first keeps repeated calls from leaving duplicate efficiency
		// panels on the form.
		if(efficienciesPanel != null){
			getForm().remove(efficienciesPanel);	    		
	    }
		efficienciesPanel = YCPScreenUtils.addInnerPanelDetailToForm("YWMC197", myForm.pnlResourceEfficiency, myForm, inDoc);
	}
	private void addInnerCalendarDetailPanel(YFCDocument inDoc, boolean bCalendarInherited){
		
		if(calendarPanel != null){
			getForm().remove(calendarPanel);	    		
	    }
		// The returned panel is kept so a later call can remove it before adding its replacement
		// inside pnlCalendar.
		calendarPanel = YCPScreenUtils.addInnerPanelDetailToForm("YWMC098", myForm.pnlCalendar, myForm, inDoc);
	}
}
