/*
 * Gives one shared instance for checking whether tag-controlled items exist at a ship node. The
 * instance is created from the class name constant when the interface is first initialised.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCClassUtil;

public interface YFS_Inventory_ItemCustomDBHome {

	/**
	 * Fully qualified name handed to YFCClassUtil.newInstance. Renaming or moving that class means
	 * this string must change with it.
	 */
	static final String implementingClass = "com.pelmevel.inv.customdb.YFS_Inventory_ItemCustomDBHomeImpl";

	/**
	 * As an interface field this is implicitly public static final, so callers share one object
	 * set up at interface initialisation.
	 */
	static final YFS_Inventory_ItemCustomDBHome instance = (YFS_Inventory_ItemCustomDBHome) YFCClassUtil
			.newInstance(implementingClass);

	boolean isTagControlledItemExistsInShipNode(YFSContext YFSContext,
			String shipNode);

}
