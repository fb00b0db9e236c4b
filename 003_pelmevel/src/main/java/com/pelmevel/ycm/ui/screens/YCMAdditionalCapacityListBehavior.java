/*
 * Keeps a UOMDescription attribute on each capacity row in step with its service type, both before
 * the table refreshes and after each accepted cell edit. The row's ServiceTypeID is looked up in
 * the MasterData ServiceTypes list to get a CapacityUOM. The Description of the matching
 * CapacityUOMs entry is then copied onto the row.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;

public class YCMAdditionalCapacityListBehavior extends YCPGenericListBehavior {
	
	public boolean cellValueEdited(YFCElement rowElement, int row, int col, String newValue)	{
		boolean retVal =super.cellValueEdited(rowElement, row, col, newValue);
		// A rejected edit returns early and leaves the row's description untouched.
		if (!(retVal))
			return retVal;
		setCapacityUOMDescription(rowElement);
		return retVal;
	}
	
	private void setCapacityUOMDescription(YFCElement elem) {
		String serviceTypeId = elem.getAttribute("ServiceTypeID");
		// Rows without a service type keep whatever description they already had.
		if (YFCCommon.isVoid(serviceTypeId))
			return;
		String capacityUom = "";
		Iterator i = null;
		YFCElement childElem =null;
		YFCElement masterDataElem = getListData().getDocumentElement().getChildElement("MasterData");
		// Without a MasterData child no lookup is done.
		if(!YFCCommon.isVoid(masterDataElem)){
			YFCElement serviceTypesElem = masterDataElem.getChildElement("ServiceTypes");
			for (i = serviceTypesElem.getChildren(); i.hasNext(); ) {
				childElem =  (YFCElement) i.next();
				// The first matching service type wins; if none matches, capacityUom stays empty
				// for the search below.
				if ( YFCCommon.equals(serviceTypeId,childElem.getAttribute("ServiceTypeID")) ) {
					capacityUom = childElem.getAttribute("CapacityUOM");
					break;
				}
			}
			YFCElement uomListElem =masterDataElem.getChildElement("CapacityUOMs");
			for (i = uomListElem.getChildren(); i.hasNext(); ) {
				childElem =  (YFCElement) i.next();
				if(YFCCommon.equals(capacityUom, childElem.getAttribute("UnitOfMeasure"))){
					// If no UOM entry matches, the row's existing UOMDescription is left as it is.
					elem.setAttribute("UOMDescription", childElem.getAttribute("Description"));
					break;
				}
			}
		}
	}
	
	protected void updateTableData()
	{
		Iterator i = null;		
		YFCElement childElem =null;
		for(i = getListData().getDocumentElement().getChildren(); i.hasNext() ; ) 
		{
			childElem = (YFCElement)i.next();
			// Only RegionAdditionalCapacity children are rows; other children, such as MasterData,
			// are skipped.
			if ( YFCCommon.equals(childElem.getNodeName(), "RegionAdditionalCapacity")){
				setCapacityUOMDescription(childElem);
			}
		}	
		// Descriptions are filled in first so that the parent's refresh shows them.
		super.updateTableData();
	}
}
