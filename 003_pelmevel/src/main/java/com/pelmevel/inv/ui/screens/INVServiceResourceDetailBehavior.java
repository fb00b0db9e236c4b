/*
 * Prepares and checks the service resource detail form. With loading raised, setDefaults fetches
 * the ship node for the input Node and loads its organization's calendars into MasterData. It then
 * wires the node and own calendar radio buttons and derives IsNodeCalendar from whether a
 * CalendarKey exists. An own calendar needs a CalendarKey to pass hasError, and MasterData and
 * ServiceResourceCalendar are stripped before saving.
 */
package com.pelmevel.inv.ui.screens;

import com.pelmevel.inv.ui.screens.forms.INVServiceResourceDetail;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.util.YFCUIUtils;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *
 * Behavior of the service resource detail form. It loads the calendars of the node's organization and lets the
 * user choose between the node calendar and an own calendar.
 *
 */
public class INVServiceResourceDetailBehavior extends YCPDetailsBehavior {
	
	// Cache references to all controls on the screen
	private INVServiceResourceDetail myForm = null;
	/**
	 * This is true only inside setDefaults, so the radio listener ignores events raised while the
	 * defaults are applied.
	 */
	private boolean loading = false;
        
    /**
     * This method takes care of setting the data for the form. 
     */
	@Override
    public void setDefaults() {
		loading = true;
		myForm = (INVServiceResourceDetail) getForm();
		setShipNodeMasterData();
		setupRadioButtons();
		setCalendarlkp();
		loading = false;
    }
	
	@Override
	public boolean hasError(){
		boolean bHasError = super.hasError();
        // The calendar check runs only when the base checks find no error.
        if (!bHasError)
        	bHasError = validateCalendar();
		return bHasError;
	}

	private boolean validateCalendar() {
		boolean bHasError = false;
		YFCElement eDetail = getDetailModelElement();
		// An own calendar means IsNodeCalendar is not true. For example, IsNodeCalendar N with an
		// empty CalendarKey fails and shows the mandatory message for the calendar label followed
		// by a colon.
		boolean bOwnCalendar = !(eDetail.getBooleanAttribute("IsNodeCalendar"));
		if (bOwnCalendar && YFCCommon.isVoid(eDetail.getAttribute("CalendarKey"))){
			bHasError = true;
			showError(myForm, YFCUIUtils.getFormattedString("Mandatory_ErrorMessage", 
					getString(myForm.lblCalendar.getText()) + ":"));
		}
		return bHasError;
	}
	
	@Override
	public void beforeSaveActions(YFCElement modelElem){
		// MasterData holds the calendar list fetched in setShipNodeMasterData. It and
		// ServiceResourceCalendar are removed from the detail model before saving.
		YFCElement masterDataElem = getDetailModelElement().getChildElement("MasterData");
		if(masterDataElem != null){
			getDetailModelElement().removeChild(masterDataElem);
		}
		YFCElement resourceCalendarElem = getDetailModelElement().getChildElement("ServiceResourceCalendar");
		if(resourceCalendarElem != null){
			getDetailModelElement().removeChild(resourceCalendarElem);
		}
	}

	ActionListener grpCalendarListener = null;

	private void setupRadioButtons(){
		// The null guard attaches the shared listener to both radio buttons once, however often
		// setDefaults runs.
		if (YFCObject.isNull(grpCalendarListener))
		{
			createListeners();

			myForm.radNodeCalendar.addActionListener(grpCalendarListener);
			myForm.radChooseCalendar.addActionListener(grpCalendarListener);
		}
	}

	public void createListeners()
	{
		grpCalendarListener = new ActionListener(){
			public void actionPerformed(ActionEvent e){			
				getDetailModelElement().getAttribute("IsNodeCalendar");  
				if(loading)
					return;
				if(myForm.radChooseCalendar.isSelected()){
					myForm.lkpCalendar.setEnabled(true);
					
				}else if(myForm.radNodeCalendar.isSelected()){
					// Choosing the node calendar disables the lookup and sets CalendarKey to a
					// single space, both on the detail model and on ServiceResourceCalendar when
					// that element exists.
					myForm.lkpCalendar.setEnabled(false);
					getDetailModelElement().setAttribute("CalendarKey", " ");
					YFCElement resourceCalendarElem = getDetailModelElement().getChildElement("ServiceResourceCalendar");
					if(resourceCalendarElem != null){
						resourceCalendarElem.setAttribute("CalendarKey", " ");
					}
				}
			}
		};
	}
	
	private void setCalendarlkp() {
		YFCElement detailsElem = getDetailModelElement();
		String calendarKey = getDetailModelElement().getAttribute("CalendarKey");  
		// A non-empty CalendarKey means an own calendar: IsNodeCalendar becomes N and the lookup
		// is enabled. Otherwise IsNodeCalendar becomes Y, the lookup is disabled and CalendarKey
		// becomes a single space.
		if (!YFCObject.isVoid(calendarKey)) 
		{
			detailsElem.setAttribute("IsNodeCalendar", "N");
			checkIsCalendarNode("N");
		}
		else 
		{
			detailsElem.setAttribute("IsNodeCalendar", "Y");
			checkIsCalendarNode("Y");
		}
		
	}
	
	private void checkIsCalendarNode(String isNodeCalendar) {
		if (YFCObject.equals(isNodeCalendar, "Y")) 
		{
			myForm.lkpCalendar.setEnabled(false);
			getDetailModelElement().setAttribute("CalendarKey", " ");
		}
		else
		{
			myForm.lkpCalendar.setEnabled(true);
		}
		
	}

	private void setShipNodeMasterData(){
	
			YFCElement inputElem = getInputElement();
			String nodeKey = inputElem.getAttribute("Node");
			
			// Without a Node in the input nothing is fetched, and MasterData keeps whatever
			// calendars it already had.
			if(YFCObject.isVoid(nodeKey)){
				return;
			} else {
				YFCElement actionData = getDetailModelElement();
				YFCElement masterDataElem = actionData.getChildElement("MasterData");
			
			// Old Calendars are removed first, so the fresh list replaces them rather than sitting
			// beside them.
			YFCElement masterCalendarsElem = masterDataElem.getChildElement("Calendars");
			if(masterCalendarsElem != null){
				masterDataElem.removeChild(masterCalendarsElem);
			}
			YFCDocument shipNodeDetailInDoc = YFCDocument.createDocument("ShipNode");
			YFCElement shipNodeDetailInElem = shipNodeDetailInDoc.getDocumentElement();
			shipNodeDetailInElem.setAttribute("ShipnodeKey", nodeKey);
	
			// Two calls are chained: the ship node lookup supplies NodeOrgCode, which becomes the
			// CallingOrganizationCode of the calendar list request.
			YFCDocument shipNodeDetailOutDoc = getForm().getFrame().post("/yantra/entities/ShipNode/get", "", shipNodeDetailInDoc);
			YFCElement shipNodeDetailOutElem = shipNodeDetailOutDoc.getDocumentElement();
			
			String nodeOrgCode = shipNodeDetailOutElem.getAttribute("NodeOrgCode");

			YFCDocument calendarInDoc = YFCDocument.createDocument("Calendar");
			YFCElement calendarInElem = calendarInDoc.getDocumentElement();

			calendarInElem.setAttribute("CallingOrganizationCode", nodeOrgCode);

			YFCDocument calendarOutDoc = getForm().getFrame().post("/yantra/entities/Calendar/list", "", calendarInDoc);
			// A null reply still creates an empty Calendars element, so MasterData ends up with a
			// Calendars child either way.
			if(calendarOutDoc != null){
				YFCElement calendarOutElem = calendarOutDoc.getDocumentElement();
				masterDataElem.importNode(calendarOutElem.cloneNode(true));
			} else {
				masterCalendarsElem = masterDataElem.createChild("Calendars");
			}
		}
	}
}
