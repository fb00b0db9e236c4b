package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Inventory_Supply_Temp that YFS_Inventory_Supply_TempBase makes for each row.
 */
public class YFS_Inventory_Supply_TempImpl extends YFS_Inventory_Supply_Temp {
}
