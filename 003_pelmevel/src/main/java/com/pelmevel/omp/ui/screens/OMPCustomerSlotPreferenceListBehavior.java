/*
 * Merges the service slots from MasterData into the customer's slot preference rows before the
 * table is drawn. Each ServiceSlotList entry is matched to a CustomerSlotPreference row by
 * identical StartTime and EndTime. A match gets the slot's description, and a slot without a match
 * gets a new row with every weekday set to N.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;

public class OMPCustomerSlotPreferenceListBehavior extends YCPGenericListBehavior{

	@Override
	protected void updateTableData() {

		YFCElement masterDataElem = (YFCElement)getListData().getDocumentElement().getChildElement("MasterData");
		// With no MasterData the list is shown as loaded, with no rows added or changed.
		if(YFCCommon.isVoid(masterDataElem))
		{
			super.updateTableData();
			return;
		}
		YFCElement childElem = null;
		YFCElement slotElem = null;
		String slotStartTime = null;
		String slotEndTime = null;
		String prefStartTime = null;
		String prefEndTime = null;
		boolean slotFound = false;
		String serviceSlotDesc = null;
		String tempServiceSlotDesc = null;
		YFCElement slotListElem = (YFCElement)masterDataElem.getChildElement("ServiceSlotList");
		for(Iterator it = slotListElem.getChildren();it.hasNext();)
		{
			childElem = (YFCElement)it.next();
			slotStartTime = childElem.getAttribute("StartTime");
			slotEndTime = childElem.getAttribute("EndTime");
			//getting the service slot desc 
			serviceSlotDesc = childElem.getAttribute("ServiceSlotDesc");
			
			//To handle if the customer preference already exists
			slotFound = false;

			// Children of the list root other than CustomerSlotPreference are ignored, and only
			// the first matching row is updated.
			for(Iterator it1 = getListData().getDocumentElement().getChildren(); it1.hasNext();)
			{
				slotElem = (YFCElement)it1.next();

				if(YFCCommon.equals(slotElem.getNodeName(),"CustomerSlotPreference"))
				{
					prefStartTime = slotElem.getAttribute("StartTime");
					prefEndTime = slotElem.getAttribute("EndTime");
					// Times are compared as strings, so 09:00 and 9:00 would not match.
					if(YFCCommon.equals(prefStartTime, slotStartTime) && 
						YFCCommon.equals(prefEndTime, slotEndTime))
					{
						tempServiceSlotDesc = serviceSlotDesc;
						slotElem.setAttribute("ServiceSlotDesc", tempServiceSlotDesc);
						slotFound = true;
						break;
					}
				}
			}
			// Example: slots 08:00-12:00 and 12:00-16:00, with a stored preference only for the
			// first. The first row gains ServiceSlotDesc, and a second row is added with all seven
			// days N.
			if(!slotFound)
			{
				YFCElement newElem = (YFCElement)getListData().getDocumentElement().createChild("CustomerSlotPreference");
				newElem.setAttribute("StartTime", slotStartTime);
				newElem.setAttribute("EndTime", slotEndTime);
				newElem.setAttribute("SundayPreferred", "N");
				newElem.setAttribute("MondayPreferred", "N");
				newElem.setAttribute("TuesdayPreferred", "N");
				newElem.setAttribute("WednesdayPreferred", "N");
				newElem.setAttribute("ThursdayPreferred", "N");
				newElem.setAttribute("FridayPreferred", "N");
				newElem.setAttribute("SaturdayPreferred", "N");
				newElem.setAttribute("ServiceSlotDesc", serviceSlotDesc);
				getListData().getDocumentElement().appendChild(newElem);
			}
		}

		// The base refresh runs after the merge so the added rows and descriptions are already in
		// the list data.
		super.updateTableData();
	}
}
