/*
 * Declares an abstract additional-supply type that adds no members to its generated base class.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inventory_Supply_AddnlBase;

public abstract class YFS_Inventory_Supply_Addnl extends YFS_Inventory_Supply_AddnlBase {
}
