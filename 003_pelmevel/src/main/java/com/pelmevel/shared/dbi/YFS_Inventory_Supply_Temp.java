/*
 * Declares an abstract temporary supply type that adds no members to its generated base class.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inventory_Supply_TempBase;

public abstract class YFS_Inventory_Supply_Temp extends YFS_Inventory_Supply_TempBase {
}
