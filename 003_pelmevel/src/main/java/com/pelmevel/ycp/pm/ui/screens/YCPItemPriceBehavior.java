/*
 * Runs when the item price model is set. It works out a region schema key for the item group and
 * disables the region lookup when no key is found. The input's ItemGroupCode is first folded from
 * its option variant: DSOPT becomes DS and PSOPT becomes PS. The code then looks for a matching
 * entry under MasterData/RegionUsages, and any match writes its RegionSchemaKey onto the model
 * root. Before save, the flat RegionKey and RegionKey_RegionName attributes are copied onto the
 * Region child.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.pm.ui.screens.forms.YCPItemPrice;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Iterator;

public class YCPItemPriceBehavior extends YCPDetailsBehavior {

	private YCPItemPrice myForm = null;
	/**
	 * The root of the detail model document, cached in setData for both helpers.
	 */
	private YFCElement modelElement;


	/*************************************************************************************************************************************************
	 * Overrides YCPDetailsBehavior.setData() which is called whenever the modelForm is set correctly
	 * This method sets the RegionSchemaKey depending upon the ItemGroupCode and disables the region lookup when there is none
	 *
	 ************************************************************************************************************************************************/
	@Override
	public void setData() {
		super.setData();
		myForm = (YCPItemPrice) getForm();
		modelElement = getDetailModelDocument().getDocumentElement();
		// The order matters. setRegionLookup reads the RegionSchemaKey that this call may have
		// just written.
		setRegionSchemaForLookup();
		setRegionLookup();
	}

	private void setRegionSchemaForLookup() {
		YFCElement inputElem = getInputElement();
		String itemGroupCode = inputElem.getAttribute("ItemGroupCode");
		// Example: an input group of "DSOPT" is matched against usages whose ItemGroupCode is
		// "DS".
		if(YFCObject.equals(itemGroupCode, "DSOPT")){
			itemGroupCode = "DS";
		}
		else if(YFCObject.equals(itemGroupCode, "PSOPT")){
			itemGroupCode = "PS"; 
		}
		if(!YFCObject.isVoid(itemGroupCode)){
			YFCElement masterDataElem = modelElement.getChildElement("MasterData");
			if(masterDataElem != null){
				YFCElement regionUsageListElem = masterDataElem.getChildElement("RegionUsages");
				if(regionUsageListElem != null){
					// The loop has no break. If several usages share the group code, the
					// RegionSchemaKey of the last one wins. If none match, the model keeps
					// whatever key it already had.
					YFCIterable children  = regionUsageListElem.getChildren();
					for(; ((Iterator) children).hasNext() ; ){
						YFCElement regionUsageElem = (YFCElement)((Iterator) children).next();
						String regionUsageItemGroupCode = regionUsageElem.getAttribute("ItemGroupCode");
						if(YFCObject.equals(itemGroupCode, regionUsageItemGroupCode)){
							String regionSchemaKey  = regionUsageElem.getAttribute("RegionSchemaKey");
							modelElement.setAttribute("RegionSchemaKey", regionSchemaKey);
						}
					}
				}
			}
		}
	}

	private void setRegionLookup() {
		String regionSchemaKey = modelElement.getAttribute("RegionSchemaKey");
		// Only disables the lookup. A non-empty key leaves the lookup's enabled state unchanged.
		if(YFCObject.isVoid(regionSchemaKey)){
			myForm.lkpRegion.setEnabled(false);
		}
	}

	@Override
	public void beforeSaveActions(YFCElement elem){
		// These values are read from the saved element itself. The Region child gets them only
		// when it exists; otherwise nothing is copied.
		String regionKey = elem.getAttribute("RegionKey");
		String regionName = elem.getAttribute("RegionKey_RegionName");
		
		YFCElement regionElem = elem.getChildElement("Region");
		if(regionElem != null){
			regionElem.setAttribute("RegionKey", regionKey);
			regionElem.setAttribute("RegionName", regionName);
		}	
	}

}
