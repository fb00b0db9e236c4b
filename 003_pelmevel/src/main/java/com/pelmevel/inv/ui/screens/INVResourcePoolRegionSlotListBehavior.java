/*
 * Keeps a list of region-to-slot rows for a resource pool, stored as RegionServiced children of
 * the list data's document element. A new or changed region record that passes the inherited
 * uniqueness check becomes one row for each service slot in MasterData/ServiceSlotList. Editing
 * column 4 copies the value into IsPrimary on every row of that region. Deleting removes every row
 * that shares the selected row's RegionKey.
 */
package com.pelmevel.inv.ui.screens;

import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;

public class INVResourcePoolRegionSlotListBehavior extends INVResourcePoolRegionListBehavior {

	private String regionSchemaKey;

	/**
	 * This method is for handling new records added to the list.
	 *
	 * @param event
	 *            - YCPUIChangeEvent provides a way to get the new record added to list and other necessary information.
	 */
	@Override
	public void handleCreate(YCPUIChangeEvent event) {

		// Created records go through the same expansion as edits, so a new region also gets one
		// row per slot.
		handleChange(event);

	}

	/**
	 * This method is for handling modification of existing records of the list.
	 *
	 * @param event
	 *            - YCPUIChangeEvent provides a way to get the existing record modified and other necessary information.
	 */
	public void handleChange(YCPUIChangeEvent event) {
		event.getForm();
		YFCElement newRecord = event.getElement();

		// Rows are built only when the inherited check accepts the record; otherwise nothing is
		// added and no UI change fires.
		if(isUniqueRegionToBeAdded(newRecord)){
			YFCElement masterDataElem = getListData().getDocumentElement().getChildElement("MasterData");
			if(!YFCCommon.isVoid(masterDataElem)){
				YFCElement slotListElem = masterDataElem.getChildElement("ServiceSlotList");
				// Each slot yields one row, so three slots give a new region three rows. Each row
				// copies the slot's times and description, with every weekday flag and IsPrimary
				// starting at N.
				for(Iterator iterator = (Iterator) slotListElem.getChildren(); iterator.hasNext();){
					YFCElement childElem = (YFCElement) iterator.next();
					YFCElement newElem = getListData().getDocumentElement().createChild("RegionServiced");
					newElem.setAttribute("StartTime", childElem.getAttribute("StartTime"));
					newElem.setAttribute("EndTime", childElem.getAttribute("EndTime"));
					newElem.setAttribute("ServiceSlotDesc", childElem.getAttribute("ServiceSlotDesc"));

					newElem.setAttribute("SundayValid", "N");
					newElem.setAttribute("MondayValid", "N");
					newElem.setAttribute("TuesdayValid", "N");
					newElem.setAttribute("WednesdayValid", "N");
					newElem.setAttribute("ThursdayValid", "N");
					newElem.setAttribute("FridayValid", "N");
					newElem.setAttribute("SaturdayValid", "N");
					newElem.setAttribute("IsPrimary", "N");

					// The keys come from the edited record, not from the slot, and the
					// primary-flag and delete loops find a region's rows by this RegionKey.
					newElem.setAttribute("RegionKey", newRecord.getAttribute("RegionKey"));
					newElem.setAttribute("ResourcePoolKey", newRecord.getAttribute("ResourcePoolKey"));

					YFCElement newChildElem = newElem.createChild("Region");
					YFCElement newRecordChildElem = newRecord.getChildElement("Region");
					if(newRecordChildElem != null){
						newChildElem.setAttribute("RegionName", newRecordChildElem.getAttribute("RegionName"));
						newElem.appendChild(newChildElem);
					}
					getListData().getDocumentElement().appendChild(newElem);
					setTotalRecords(1);
				}
			}
			YCPScreenUtils.fireUIChange(this, getForm().getModel(), 1);
		}
	}

	public boolean cellValueEdited(YFCElement rowElement, int row, int col, String newValue) {
		boolean retVal = super.cellValueEdited(rowElement, row, col, newValue);
		if (!retVal)
			return retVal;

		// This runs only after the base class accepts the edit, and only an edit to column index 4
		// is spread across the region.
		if(col == 4){
			setIsPrimaryForRegion(rowElement, newValue);
		}

		return retVal;
	}

	private void setIsPrimaryForRegion(YFCElement elem, String isPrimary){
		String regionKey = elem.getAttribute("RegionKey");
		// Children with any other node name are skipped. If region R has three rows, setting one
		// of them to Y sets all three.
		for(Iterator iterator = (Iterator) getListData().getDocumentElement().getChildren(); iterator.hasNext();){
			YFCElement childElem = (YFCElement) iterator.next();
			if(YFCCommon.equals(childElem.getNodeName(), "RegionServiced")){
				if(YFCCommon.equals(childElem.getAttribute("RegionKey"), regionKey)){
					childElem.setAttribute("IsPrimary", isPrimary);
				}
			}
		}
	}

	/**
	 * This method is to delete rows from the list.
	 */

	@Override
	public void doDelete() {
		selectedElement= getTableSelectedElement();
		if (selectedElement != null) {
			// Rows are removed only when the user confirms the warning, but the UI change below
			// fires whenever a row is selected.
			if(showWarningMessage(myForm, "All_The_Slots_Serviced_By_The_Selected_Region_Will_Be_Deleted")){
				String regionKey = selectedElement.getAttribute("RegionKey");
				clearRowErrors();
				for(Iterator iterator = (Iterator) getListData().getDocumentElement().getChildren(); iterator.hasNext();){
					YFCElement childElem = (YFCElement) iterator.next();
					if(YFCCommon.equals(childElem.getAttribute("RegionKey"), regionKey)){
						getListData().getDocumentElement().removeChild(childElem);
						setTotalRecords(-1);
					}
				}
			}
			YCPScreenUtils.fireUIChange(this, getListData().getDocumentElement(), 2);
		}

	}

}
