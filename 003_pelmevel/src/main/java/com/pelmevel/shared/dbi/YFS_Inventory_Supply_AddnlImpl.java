package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Inventory_Supply_Addnl that YFS_Inventory_Supply_AddnlBase makes for each row.
 */
public class YFS_Inventory_Supply_AddnlImpl extends YFS_Inventory_Supply_Addnl {
}
