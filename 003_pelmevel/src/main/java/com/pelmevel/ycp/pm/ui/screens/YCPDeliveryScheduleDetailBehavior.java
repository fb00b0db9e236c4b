/*
 * Runs the delivery schedule detail screen: setDefaults captures the form and detail model, turns
 * on every day flag in create mode, and builds an inner list of date overrides. That inner list
 * reports its edits back to this behavior as a change listener, and handleChange, handleCreate and
 * beforeSaveActions copy its rows into the detail model through updateModel. hasError checks the
 * weekly schedule, then the overrides, then the superclass, and stops at the first failure.
 * setDefaults must run before validation or saving, because it sets modelElement and
 * listInnerPanel.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.pm.ui.screens.forms.YCPDeliveryScheduleDetail;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;

/**
 * Behavior for the delivery schedule detail screen. It extends YCPDetailsBehavior,
 * validates the weekly schedule and manages the inner list of date overrides.
 */
public class YCPDeliveryScheduleDetailBehavior extends YCPDetailsBehavior
		implements YCPUIChangeListener{

	YCPDeliveryScheduleDetail myForm;
	/**
	 * Stays null until addInnerPanel runs; updateModel relies on it already being set.
	 */
	private YFCPanel listInnerPanel = null;
	private YFCElement modelElement = null;
	
	public EventHandler[] getEventHandlers() {
		return new EventHandler[] { new EventHandler("btnSave",
				"btnSaveActionPerformed", "action", "actionPerformed", true),


		};
	}
	
	/**
	 * This method is used to insert into the template the date override items.
	 */
	private void addInnerPanel(){
		// If a list panel was built earlier it is removed first, so the form holds only one
		// override list.
		if(listInnerPanel != null) {
			getForm().remove(listInnerPanel);
		}
		
		// Parsing the element's text gives the inner list its own document, so edits there reach
		// the detail model only through updateModel.
		YFCDocument inDoc = YFCDocument.getDocumentFor(
								getDetailModelElement().getChildElement("CarrierServiceOverrideList", true).toString());
		YFCElement inElem = inDoc.getDocumentElement();

		
		// The parent's carrier service key and the record count as first loaded are put on the
		// list root before it is handed to the inner list screen.
		inElem.setAttribute("CarrierServiceKey", getDetailModelElement().getAttribute("CarrierServiceKey"));	
		inElem.setAttribute("InitialTotalNumberOfRecords", 
								inElem.getAttribute("TotalNumberOfRecords"));

		// The inner list screen is placed inside the ship date overrides panel and works on inDoc.
		listInnerPanel = YCPScreenUtils.addInnerPanelListToForm("YCPPM204",
				myForm.pnlShipDateOverrides, myForm, inDoc);
		// With this registered as its change listener, the inner list calls back into
		// handleChange, handleCreate and handleDelete.
		listInnerPanel.putClientProperty("UIChangeListener", this);
	}
	
	/**
	 * Overriden, to update the information in the models
	 */
	public void beforeSaveActions(YFCElement elem){
		// The override list is merged into the element before the superclass save steps run, so
		// the save carries the rows as they appear on screen.
		updateModel(elem);
		super.beforeSaveActions(elem);
	}
	/**
	 * Initializes the form references, the default checkbox values and the
	 * inner list of date overrides.
	 */
	public void setDefaults() {
		myForm = (YCPDeliveryScheduleDetail) getForm();
		// modelElement must be set before setDefaultCheckBoxValues, which writes to it.
		modelElement = getDetailModelElement();
		setDefaultCheckBoxValues();
		addInnerPanel();
	}
	
	/**
	 * While creating new, all transit and delivery days are set to Y.
	 */
	private void setDefaultCheckBoxValues(){
		// mode 0 is create mode
		if (getMode() == 0){
			modelElement.setAttribute("SundayTransit", "Y");
			modelElement.setAttribute("MondayTransit", "Y");
			modelElement.setAttribute("TuesdayTransit", "Y");
			modelElement.setAttribute("WednesdayTransit", "Y");
			modelElement.setAttribute("ThursdayTransit", "Y");
			modelElement.setAttribute("FridayTransit", "Y");
			modelElement.setAttribute("SaturdayTransit", "Y");
			
			modelElement.setAttribute("SundayDeliver", "Y");
			modelElement.setAttribute("MondayDeliver", "Y");
			modelElement.setAttribute("TuesdayDeliver", "Y");
			modelElement.setAttribute("WednesdayDeliver", "Y");
			modelElement.setAttribute("ThursdayDeliver", "Y");
			modelElement.setAttribute("FridayDeliver", "Y");
			modelElement.setAttribute("SaturdayDeliver", "Y");
		}
	}
	

	
	/**
	 * Replaces the override list of the given model with the one in the inner panel.
	 */
	private void updateModel(YFCElement modelElem) {
		// Ends any cell edit in progress, so a value still being typed is in the panel model
		// before it is read.
		YCPScreenUtils.stopCellEditing(listInnerPanel);
		YFCElement listElem = listInnerPanel.getModel();
	
		YFCElement childElem = modelElem.getChildElement("CarrierServiceOverrideList");
	
		// The old list is removed before the import, so the element never holds two override
		// lists.
		if (childElem != null){
			modelElem.removeChild(childElem);
		}

		if(listElem != null) {
			YFCIterable iter= listElem.getChildren("CarrierServiceOverride");
			while(iter.hasNext()){
				YFCElement overrideElem = (YFCElement)iter.next();
				// Each row gets the parent's carrier service key, including rows added in the
				// panel without one.
				overrideElem.setAttribute("CarrierServiceKey", modelElem.getAttribute("CarrierServiceKey"));	
			}
			modelElem.importNode(listElem);
		}	
	}
	
	public boolean hasError() {
		// The short-circuit order means only the first failing check shows a message, so schedule
		// errors come before override errors.
		boolean hasError = isValidWeeklySchedule() || isValidOverride() || super.hasError();
		return hasError;
	}
	
	/**
	 * This method ensures that atleast one day each is checked for Delivers On and Transfers On
	 */	
	private boolean isValidWeeklySchedule() {
		// Returns true when the schedule is invalid: at least one of the seven Deliver flags must
		// be "Y". If all are "N" or absent, the Delivers On message is shown.
		if((YFCCommon.equals(modelElement.getAttribute("SundayDeliver"), "Y")) ||
		   (YFCCommon.equals(modelElement.getAttribute("MondayDeliver"), "Y")) ||
		   (YFCCommon.equals(modelElement.getAttribute("TuesdayDeliver"), "Y")) ||
		   (YFCCommon.equals(modelElement.getAttribute("WednesdayDeliver"), "Y")) ||
		   (YFCCommon.equals(modelElement.getAttribute("ThursdayDeliver"), "Y")) ||
		   (YFCCommon.equals(modelElement.getAttribute("FridayDeliver"), "Y")) ||
		   (YFCCommon.equals(modelElement.getAttribute("SaturdayDeliver"), "Y"))
		   ){
			   ;
		}else{
			showError(getForm(),getString("Atleast_One_Day_Of_Week_Must_Be_Selected_For_Delivers_On"));
			return true;
		}
			
		if((YFCCommon.equals(modelElement.getAttribute("SundayTransit"), "Y")) ||
		   (YFCCommon.equals(modelElement.getAttribute("MondayTransit"), "Y")) ||
		   (YFCCommon.equals(modelElement.getAttribute("TuesdayTransit"), "Y")) ||
		   (YFCCommon.equals(modelElement.getAttribute("WednesdayTransit"), "Y")) ||
		   (YFCCommon.equals(modelElement.getAttribute("ThursdayTransit"), "Y")) ||
		   (YFCCommon.equals(modelElement.getAttribute("FridayTransit"), "Y")) ||
		   (YFCCommon.equals(modelElement.getAttribute("SaturdayTransit"), "Y"))
		   ){
			   ;
		}else{
			showError(getForm(),getString("Atleast_One_Day_Of_Week_Must_Be_Selected_For_Transfers_On"));
			return true;
		}
		return false;
	}	
	
	/**
	 * This methods ensures that if an Override exists then Override Date, Can Deliver and Can Transit must all be set
	 */	
	private boolean isValidOverride() {
		boolean hasError = false;
		if(listInnerPanel != null) {
			YCPScreenUtils.stopCellEditing(listInnerPanel);
			YFCElement listElem = listInnerPanel.getModel();
			YFCIterable iter= listElem.getChildren("CarrierServiceOverride");
			while(iter.hasNext()){
				YFCElement oDateOverride = (YFCElement)iter.next();
				String overridedate = oDateOverride.getAttribute("OverrideDate");
				String canDeliver = oDateOverride.getAttribute("CanDeliver");
				String canTransit = oDateOverride.getAttribute("CanTransit");
				// A row with all three fields empty is skipped. A row with only some fields filled
				// fails, for example a date with CanDeliver "Y" and CanTransit empty.
				if((!YFCCommon.isVoid(overridedate)) || 
				   (!YFCCommon.isVoid(canDeliver)) ||
				   (!YFCCommon.isVoid(canTransit))				
				   ){
					if((YFCCommon.isVoid(overridedate)) || 
					   (YFCCommon.isVoid(canDeliver)) ||
					   (YFCCommon.isVoid(canTransit))				
					   ){
						hasError = true;
						showError(getForm(),getString("If_Override_Exists_Then_Override_Date_Can_Deliver_And_Can_Transit_Must_All_Be_Entered"));
						return hasError;
					}
				}
			}						
		}
		return hasError;
	}
	
	/**
	 * Takes the override list from the inner panel into the detail model
	 * and resets the model on the screen.
	 */
	public void handleChange(YCPUIChangeEvent event) {
		// The panel's rows replace the model's override list, and setModel then refreshes the
		// screen from it.
		updateModel(getDetailModelElement());
		setModel(getDetailModelElement());
	}
	
	public void handleDelete(YCPUIChangeEvent event) {
		YFCElement selectedElem = event.getElement();
		YFCElement listElem = getDetailModelElement().getChildElement("CarrierServiceOverrideList");
		if(listElem != null){
			for(Iterator iter = listElem.getChildren(); iter.hasNext();){
				YFCElement overrideElem = (YFCElement)iter.next();
				// Rows are matched on CarrierServiceOverrideKey, and only the first match is
				// removed.
				if (YFCElement.equals(overrideElem.getTagName(), "CarrierServiceOverride") &&
						YFCCommon.equals(overrideElem.getAttribute("CarrierServiceOverrideKey"), selectedElem
								.getAttribute("CarrierServiceOverrideKey"))) {
					listElem.removeChild(overrideElem);
					// Keeps the count in step with the removed row, for example 3 becomes 2.
					if (listElem.hasAttribute("TotalNumberOfRecords")) {
						long totalRecordCount = listElem
								.getLongAttribute("TotalNumberOfRecords");
						totalRecordCount--;
						listElem.setAttribute("TotalNumberOfRecords",
								totalRecordCount);
					}
					break;
				}
			}
		}
		// When no override row remains, the schedule is marked as having no date overrides.
		if((listElem == null) ||(YFCCommon.isVoid(listElem.getChildElement("CarrierServiceOverride")))){
			getDetailModelElement().setAttribute("HasDateOverrides", "N");
		}
		// mode 1 is update mode
		YCPScreenUtils.fireUIChange(this, getDetailModelElement(),
				1);
	}
	
	/**
	 * A new row is taken in the same way as an edited one.
	 */
	public void handleCreate(YCPUIChangeEvent event){
		handleChange(event);
	}

}
