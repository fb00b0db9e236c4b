/*
 * Declares an abstract item node cost type that adds no members to its generated base class.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inventory_Item_Node_CostBase;

public abstract class YFS_Inventory_Item_Node_Cost extends YFS_Inventory_Item_Node_CostBase {
}
