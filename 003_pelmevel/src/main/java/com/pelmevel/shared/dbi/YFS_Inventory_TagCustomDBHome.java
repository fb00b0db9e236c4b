/*
 * Gives one shared instance, created from a fixed class name when the interface is initialised,
 * that resolves a tag number for an item from a criteria element.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCClassUtil;

public interface YFS_Inventory_TagCustomDBHome {
	/**
	 * The implementing class name is written inline here rather than held in a constant, so
	 * renaming that class means editing this literal.
	 */
	static final YFS_Inventory_TagCustomDBHome instance = (YFS_Inventory_TagCustomDBHome) YFCClassUtil
			.newInstance("com.pelmevel.inv.customdb.YFS_Inventory_TagCustomDBImpl");

	public String getTagNumberFromCriteriaForItem(YFSContext YFSContext,
			YFCElement criteriaElement, YFS_Item item);
}
