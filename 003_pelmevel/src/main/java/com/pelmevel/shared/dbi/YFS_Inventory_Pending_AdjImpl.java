package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Inventory_Pending_Adj that YFS_Inventory_Pending_AdjBase makes for each row.
 */
public class YFS_Inventory_Pending_AdjImpl extends YFS_Inventory_Pending_Adj {
}
