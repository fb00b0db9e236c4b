/*
 * Declares an abstract pending adjustment type that adds no members to its generated base class.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inventory_Pending_AdjBase;

public abstract class YFS_Inventory_Pending_Adj extends
		YFS_Inventory_Pending_AdjBase {
}
