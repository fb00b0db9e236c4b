package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Inventory_Alert_Detail that YFS_Inventory_Alert_DetailBase makes for each row.
 */
public class YFS_Inventory_Alert_DetailImpl extends YFS_Inventory_Alert_Detail {
}
