package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Inventory_Item_Node_Cost that YFS_Inventory_Item_Node_CostBase makes for each row.
 */
public class YFS_Inventory_Item_Node_CostImpl extends YFS_Inventory_Item_Node_Cost {
}
