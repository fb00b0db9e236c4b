/*
 * Drives the pickup schedule detail screen. It derives per-day pickup flags from the stored times,
 * keeps each day's time field editable only while its checkbox is ticked, and hosts an inner list
 * panel of date-specific overrides. The weekday checks work on the detail model held in
 * modelElement. The override rows live in the inner panel's own model until updateModel copies
 * them back. setDefaults must run first, since it sets myForm, modelElement and the inner panel
 * that the validation, save and change handlers then use. The panel's edits reach handleChange,
 * handleCreate and handleDelete, which keep the detail model in step.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.pm.ui.screens.forms.YCPPickupScheduleDetail;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

public class YCPPickupScheduleDetailBehavior extends YCPDetailsBehavior
		implements YCPUIChangeListener {
	/**
	 * Set in setDefaults from getForm(); the checkbox listener and the inner panel code read its
	 * controls through it.
	 */
	YCPPickupScheduleDetail myForm;
	/**
	 * Created once and shared by all seven weekday checkboxes; because it stays non-null, repeated
	 * setDefaults calls do not attach it a second time.
	 */
	ItemListener chkShipDayListener = null;
	/**
	 * Inner list of date overrides; it is null until the first addInnerPanel call, and validation
	 * and save read the override rows from its model.
	 */
	private YFCPanel listInnerPanel = null;
    /**
     * Detail model captured in setDefaults; both the weekday flag derivation and the weekday time
     * validation read it.
     */
    private YFCElement modelElement = null;
	/**
	 * Binds the btnSave action to the btnSaveActionPerformed handler by name.
	 */
	public YFCBehavior.EventHandler[] getEventHandlers() {
		return new YFCBehavior.EventHandler[] {
                new YFCBehavior.EventHandler("btnSave", "btnSaveActionPerformed", "action", "actionPerformed", true),
            };
	}
	
	private void addInnerPanel() {
		// Removes the panel built by an earlier setDefaults call, so reloading the screen replaces
		// the list instead of stacking a second one.
		if(listInnerPanel != null)
		{
		    getForm().remove(listInnerPanel);
		}
		// Parses a separate document from the text of the detail model's override list, so the
		// inner panel edits its own copy until updateModel imports it back.
		YFCDocument inDoc = YFCDocument.getDocumentFor(getDetailModelElement().getChildElement("NodeCarrierServicePickupOverrideList", true).toString());
		YFCElement inElem = inDoc.getDocumentElement();
		inElem.setAttribute("ShipnodeKey", getDetailModelElement().getAttribute("ShipnodeKey"));
		// Keeps the count as first loaded; for example, TotalNumberOfRecords 3 is also stored as
		// InitialTotalNumberOfRecords 3 before deletions lower it.
		inElem.setAttribute("InitialTotalNumberOfRecords", inElem.getAttribute("TotalNumberOfRecords"));
		listInnerPanel = YCPScreenUtils.addInnerPanelListToForm("YCPPM207", myForm.pnlShipDateOverrides, myForm, inDoc);
		// Stores this behavior on the panel under the UIChangeListener key; this behavior
		// implements the interface that declares handleChange, handleCreate and handleDelete.
		listInnerPanel.putClientProperty("UIChangeListener", this);
	}
	
	public void beforeSaveActions(YFCElement elem) {
		// Overrides are copied into the element before the superclass save steps run, so the saved
		// data carries the current table rows.
		updateModel(elem);
		super.beforeSaveActions(elem);
	}
	
	public void setDefaults()
	{
		myForm = (YCPPickupScheduleDetail)getForm();
		modelElement = getDetailModelElement();
		setInvisibleLabels();
		// Must follow the modelElement assignment above, which it reads.
		setCheckBoxValues();
		if(chkShipDayListener == null)
		{
			 createShipListener();
			 myForm.chkSunday.addItemListener(chkShipDayListener);
			 myForm.chkMonday.addItemListener(chkShipDayListener);
			 myForm.chkTuesday.addItemListener(chkShipDayListener);
			 myForm.chkWednesday.addItemListener(chkShipDayListener);
			 myForm.chkThursday.addItemListener(chkShipDayListener);
			 myForm.chkFriday.addItemListener(chkShipDayListener);
			 myForm.chkSaturday.addItemListener(chkShipDayListener);
		}
		// Rebuilt on every setDefaults call, unlike the listener, which is attached only once.
		addInnerPanel();
	}
	private void setInvisibleLabels()
	{
		myForm.lblSundayOverride.setVisible(false);
		myForm.lblMondayOverride.setVisible(false);
		myForm.lblTuesdayOverride.setVisible(false);
		myForm.lblWednesdayOverride.setVisible(false);
		myForm.lblThursdayOverride.setVisible(false);
		myForm.lblFridayOverride.setVisible(false);
		myForm.lblSaturdayOverride.setVisible(false);
	}
	
	/**
	 * A day counts as having a pickup whenever its time is non-empty; for example, a set
	 * MondayPickupTime gives MondayPickup Y. An empty time leaves the flag as it was rather than
	 * setting it to N.
	 */
	private void setCheckBoxValues()
	{
		if(!YFCCommon.isVoid(modelElement.getAttribute("SundayPickupTime")))
			modelElement.setAttribute("SundayPickup", "Y");
		if(!YFCCommon.isVoid(modelElement.getAttribute("MondayPickupTime")))
			modelElement.setAttribute("MondayPickup", "Y");
		if(!YFCCommon.isVoid(modelElement.getAttribute("TuesdayPickupTime")))
			modelElement.setAttribute("TuesdayPickup", "Y");
		if(!YFCCommon.isVoid(modelElement.getAttribute("WednesdayPickupTime")))
			modelElement.setAttribute("WednesdayPickup", "Y");
		if(!YFCCommon.isVoid(modelElement.getAttribute("ThursdayPickupTime")))
			modelElement.setAttribute("ThursdayPickup", "Y");
		if(!YFCCommon.isVoid(modelElement.getAttribute("FridayPickupTime")))
			modelElement.setAttribute("FridayPickup", "Y");
		if(!YFCCommon.isVoid(modelElement.getAttribute("SaturdayPickupTime")))
			modelElement.setAttribute("SaturdayPickup", "Y");
	}
	
	private void createShipListener()
	{
		// One listener serves all days and finds the day's time field through the checkbox's
		// SHIP_PICKUP_TIME_TEXT client property, so each checkbox relies on carrying that
		// property.
		chkShipDayListener =  new ItemListener() {
			public void itemStateChanged(ItemEvent e) 
			{
				// Writes go to the form's current model, not to the cached modelElement.
				YFCElement modelElem = myForm.getModel();
				if(e.getSource() instanceof JCheckBox)
				{
					JCheckBox cb = (JCheckBox)e.getSource();
					JTextField tf = (JTextField)cb.getClientProperty("SHIP_PICKUP_TIME_TEXT");
					// Unticking a day clears the model attribute named by the field's
					// ATTRIBUTE_NAME property and locks the field, so an unticked day keeps no
					// time.
					if(!cb.isSelected())
					{
						String attrName = (String)tf.getClientProperty("ATTRIBUTE_NAME");
						if(attrName != null && !"".equals(attrName))
								modelElem.setAttribute(attrName,"");
						tf.setEditable(false);
					}
					if(cb.isSelected())
						tf.setEditable(true);
				}
			}
	    };
	}
	
	/**
	 * Validates the weekly pickup times and the date overrides.
	 */
	public boolean hasError(){
		// Returns true when any check fails. The || short-circuits, so a weekday error skips both
		// the override check and the superclass check, and only one message is shown.
		boolean hasError = isValidPickupTime()
				|| isValidOverride()
				|| super.hasError();
		return hasError;
	}
	
	private boolean isValidOverride()
	{
		boolean hasError = false;
		// Before the first addInnerPanel call there are no overrides to check, so the result stays
		// false.
		if(listInnerPanel != null)
	    {
			// Commits a cell that is still being edited, so its value is in the model checked
			// below.
			YCPScreenUtils.stopCellEditing(listInnerPanel);
			YFCElement listElem = listInnerPanel.getModel();
			YFCNodeList oList = listElem.getElementsByTagName("NodeCarrierServicePickupOverride");
		    if (oList != null)
			{
				for (int i = 0; i < oList.getLength(); i++)
				{
					YFCElement oDateOverride = (YFCElement) oList.item(i);
					String overridedate = oDateOverride.getAttribute("OverrideDate");
					String canPickup = oDateOverride.getAttribute("CanPickup");
					String pickupTime = oDateOverride.getAttribute("PickupTime");
					// Rows with date, can-pickup and time all empty are skipped as blank lines.
					// Once any field of a row is filled, both date and can-pickup are required.
					// Checking stops at the first bad row. A row with CanPickup N has its
					// PickupTime cleared, so validation also edits the model.
					if(!(YFCCommon.isVoid(overridedate) && YFCCommon.isVoid(canPickup) && YFCCommon.isVoid(pickupTime)))
					{
						if(YFCCommon.isVoid(overridedate) || YFCCommon.isVoid(canPickup))
						{
							hasError =true;
							showError(getForm(),getString("If_Override_Exists_Both_Pick_Up_Date_And_Can_Pick_Up_Must_Be_Entered"));
							return hasError;
						}
						else if(YFCCommon.equals("Y", canPickup) && YFCCommon.isVoid(pickupTime))
						{
							hasError = true;
							// For example, a row with a date, CanPickup Y and no PickupTime
							// reports that date in the message.
							showError(getForm(),YCPScreenUtils.getFormatedString("Pick_Up_Time_Must_Be_Entered_For_Override_Date_arg0", overridedate));
							return hasError;
						}
						else if(YFCCommon.equals("N", canPickup))
							oDateOverride.setAttribute("PickupTime","");
					}
				}
			}
	    }
		return hasError;
	}

	/**
	 * Checks Sunday through Saturday in that order with else-if, so only the first day flagged Y
	 * without a time is reported; for example, if Monday and Friday both lack times, Monday is
	 * reported.
	 */
	private boolean isValidPickupTime()
	{
		boolean hasError = false;
		String dayString = "";
		if(YFCCommon.equals("Y", modelElement.getAttribute("SundayPickup")) && YFCCommon.isVoid(modelElement.getAttribute("SundayPickupTime")))
		{
			hasError = true;
			dayString = "Long_Sunday";
		}
		else if(YFCCommon.equals("Y", modelElement.getAttribute("MondayPickup")) && YFCCommon.isVoid(modelElement.getAttribute("MondayPickupTime")))
		{
			hasError = true;
			dayString = "Long_Monday";
		}
		else if(YFCCommon.equals("Y", modelElement.getAttribute("TuesdayPickup")) && YFCCommon.isVoid(modelElement.getAttribute("TuesdayPickupTime")))
		{
			hasError = true;
			dayString = "Long_Tuesday";
		}
		else if(YFCCommon.equals("Y", modelElement.getAttribute("WednesdayPickup")) && YFCCommon.isVoid(modelElement.getAttribute("WednesdayPickupTime")))
		{
			hasError = true;
			dayString = "Long_Wednesday";
		}
		else if(YFCCommon.equals("Y", modelElement.getAttribute("ThursdayPickup")) && YFCCommon.isVoid(modelElement.getAttribute("ThursdayPickupTime")))
		{
			hasError = true;
			dayString = "Long_Thursday";
		}
		else if(YFCCommon.equals("Y", modelElement.getAttribute("FridayPickup")) && YFCCommon.isVoid(modelElement.getAttribute("FridayPickupTime")))
		{
			hasError = true;
			dayString = "Long_Friday";
		}
		else if(YFCCommon.equals("Y", modelElement.getAttribute("SaturdayPickup")) && YFCCommon.isVoid(modelElement.getAttribute("SaturdayPickupTime")))
		{
			hasError = true;
			dayString = "Long_Saturday";
		}
		if(hasError)
			showError(getForm(), YCPScreenUtils.getFormatedString("Pick_Up_Time_Must_Be_Entered_For_arg0", getString(dayString)));
		return hasError;
	}
	
	/**
	 * Called before saving and on changes in the override table. This copies
	 * the overrides from the table into the model.
	 * @param modelElem
	 */
	private void updateModel(YFCElement modelElem){
	    // stop editing any cell.
		YCPScreenUtils.stopCellEditing(listInnerPanel);

	    // get a reference to the model for the inner panel.
	    YFCElement listElem = listInnerPanel.getModel();
	    
	    // check if model already has a list and if so, remove the list from model.
	    YFCElement childElem = modelElem
	            .getChildElement("NodeCarrierServicePickupOverrideList");
	    // Removing the old list first means importNode below leaves a single list rather than
	    // adding another one on each call.
	    if (childElem != null) {
	        modelElem.removeChild(childElem);
	    }

	    // Fix the parent keys if any
	    if (listElem != null) {
		    YFCIterable iter = listElem.getChildren("NodeCarrierServicePickupOverride");
		    while (iter.hasNext()) {
		    	YFCElement overrideElem = (YFCElement) iter.next();
		    	// Each override row takes ShipnodeKey and CarrierServiceCode from the detail
		    	// model, so newly added rows carry their parent keys.
		    	overrideElem.setAttribute("ShipnodeKey", modelElem.getAttribute("ShipnodeKey"));
		    	overrideElem.setAttribute("CarrierServiceCode", modelElem.getAttribute("CarrierServiceCode"));	
		    }

		    // copy the overrides from inner model into detail model.
		    modelElem.importNode(listElem);
	    }
	}
	
	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener#handleChange(com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent)
	 */
	public void handleChange(YCPUIChangeEvent event) {
	    //copy the table model also  to detail model.
	    updateModel(getDetailModelElement());
	    // Pushes the updated detail model back into the form so it shows the synced overrides.
	    setModel(getDetailModelElement());
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener#handleDelete(com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent)
	 */
	public void handleDelete(YCPUIChangeEvent event) {
	    // Get the event element (the selected row) and remove the override.
	    YFCElement selectedElem = event.getElement();

	    // Searches the detail model's list, not the inner panel's model, for the row to delete.
	    YFCElement listElem = getDetailModelElement().getChildElement("NodeCarrierServicePickupOverrideList");

	    if(listElem != null){
		    for (Iterator iter = listElem.getChildren(); iter.hasNext();) {
				YFCElement overrideElem = (YFCElement) iter
						.next();
				if (YFCElement
						.equals(overrideElem.getTagName(),
								"NodeCarrierServicePickupOverride")) {
					// Rows are matched by NodeServicePickupOverrideKey, and the loop breaks after
					// the first match, so at most one row is removed.
					if (YFCCommon.equals(
							overrideElem.getAttribute("NodeServicePickupOverrideKey"),
							selectedElem.getAttribute("NodeServicePickupOverrideKey"))) {
						listElem.removeChild(overrideElem);
			    		// check if entire number of records is present then reduce it by one.
			    		if (listElem.hasAttribute("TotalNumberOfRecords")){
			    			long totalRecordCount = listElem.getLongAttribute("TotalNumberOfRecords");
			    			// For example, a count of 3 becomes 2.
			    			totalRecordCount = totalRecordCount - 1;
			    			listElem.setAttribute("TotalNumberOfRecords", totalRecordCount);			    		
			    		}		    		
						break;
					}
				}
			}
	    }
	    
	    // Also covers a model that has no override list at all.
	    if((listElem == null) || YFCCommon.isVoid(listElem.getChildElement("NodeCarrierServicePickupOverride"))){
	    	// no overrides left on the model
	    	getDetailModelElement().setAttribute("HasDateOverrides", "N");
	    }	    
	    
	    // copy new model into page model for automatic save 
	    YCPScreenUtils.fireUIChange(this, getDetailModelElement(), 1);
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener#handleCreate(com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent)
	 */
	public void handleCreate(YCPUIChangeEvent event) {
	    // delegate to handleChange
	    handleChange(event);
	}
 
}
