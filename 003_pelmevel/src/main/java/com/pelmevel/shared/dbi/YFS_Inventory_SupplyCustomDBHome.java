/*
 * Gives one shared instance for checking whether tagged inventory exists at a ship node. The
 * instance is created from the class name constant when the interface is first initialised.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCClassUtil;

public interface YFS_Inventory_SupplyCustomDBHome {

	/**
	 * Fully qualified name handed to YFCClassUtil.newInstance. Renaming or moving that class means
	 * this string must change with it.
	 */
	static final String implementingClass = "com.pelmevel.inv.customdb.YFS_Inventory_SupplyCustomDBHomeImpl";

	/**
	 * As an interface field this is implicitly public static final, so every caller uses the same
	 * object.
	 */
	static final YFS_Inventory_SupplyCustomDBHome instance = (YFS_Inventory_SupplyCustomDBHome) YFCClassUtil
			.newInstance(implementingClass);

	boolean isTaggedInventoryExistsInShipNode(YFSContext YFSContext,
			String shipNode);

}
