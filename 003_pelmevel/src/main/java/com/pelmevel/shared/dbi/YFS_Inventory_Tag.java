/*
 * Adds abstract checks to the generated inventory tag base: an all-empty test, a full match
 * against a filter tag, and a partial match that also takes the main inventory struct.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inventory_TagBase;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;

public abstract class YFS_Inventory_Tag extends YFS_Inventory_TagBase {
	public abstract boolean areAllAttributesEmpty();

	public abstract boolean matchesFilterCriteria(YFS_Inventory_Tag filterTag);

	/**
	 * Unlike the full match, this takes the main struct as extra input alongside the filter tag.
	 */
	public abstract boolean matchesPartialFilterCriteria(
			YFS_INVENTORY_MAIN_STRUCT mainS, YFS_Inventory_Tag filterTag);
}
