package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Inventory_Demand_Addnl that YFS_Inventory_Demand_AddnlBase makes for each row.
 */
public class YFS_Inventory_Demand_AddnlImpl extends YFS_Inventory_Demand_Addnl {
}
