/*
 * Limits the resource pool region list by region schema and keeps it free of duplicate regions.
 * getData records RegionSchemaKey from the list input; while it is blank, all three action queries
 * return an empty array, so no actions are offered. Change and create events pass to the parent
 * only when no RegionServiced row already has the event's RegionKey.
 */
package com.pelmevel.inv.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListUIChangeBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;

public class INVResourcePoolRegionListBehavior extends YCPGenericListUIChangeBehavior {
	private String	regionSchemaKey;

	public void getData(YFCDocument doc) {
		super.getData(doc);
		YFCElement elem = getListInputDoc().getDocumentElement();
		this.regionSchemaKey = elem.getAttribute("RegionSchemaKey");
	}

	public String[] getTableRowSelectedActions() {
		if (!YFCObject.isVoid(this.regionSchemaKey)) {
			return super.getTableRowSelectedActions();
		}
		return getActionsForNoRegionSchema();
	}

	public String[] getRightClickActions() {
		if (!YFCObject.isVoid(this.regionSchemaKey)) {
			return super.getRightClickActions();
		}
		return getActionsForNoRegionSchema();
	}

	public String[] getNoTableRowSelectedActions() {
		if (!YFCObject.isVoid(this.regionSchemaKey)) {
			return super.getNoTableRowSelectedActions();
		}
		return getActionsForNoRegionSchema();
	}

	public String[] getActionsForNoRegionSchema() {
		String[] actions = new String[0];
		return actions;
	}

	public void doDelete() {
		super.doDelete();
		// After the parent deletes, the updated list root is fired as a UI change so other
		// listeners on this screen see the removal.
		YCPScreenUtils.fireUIChange(this, getListData().getDocumentElement(), 2);
	}

	public void handleChange(YCPUIChangeEvent event) {
		if (isUniqueRegionToBeAdded(event.getElement())) {
			super.handleChange(event);
		}
	}

	public void handleCreate(YCPUIChangeEvent event) {
		if (isUniqueRegionToBeAdded(event.getElement())) {
			super.handleCreate(event);
		}
	}

	protected boolean isUniqueRegionToBeAdded(YFCElement elem) {
		boolean isUniqueRegionToBeAdded = true;
		String regionKey = elem.getAttribute("RegionKey");
		// Scans only RegionServiced children of the list root and stops at the first match.
		// Example: a row with RegionKey R1 makes an event for R1 return false, so it is ignored.
		YFCIterable children = getListData().getDocumentElement().getChildren();
		while (((Iterator) children).hasNext()) {
			YFCElement childElem = (YFCElement) ((Iterator) children).next();
			if ((YFCCommon.equals(childElem.getNodeName(), "RegionServiced"))
					&& (YFCCommon.equals(childElem.getAttribute("RegionKey"), regionKey))) {
				isUniqueRegionToBeAdded = false;
				break;
			}
		}
		return isUniqueRegionToBeAdded;
	}
}
