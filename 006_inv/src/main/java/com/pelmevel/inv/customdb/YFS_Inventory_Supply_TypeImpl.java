package com.pelmevel.inv.customdb;

/**
 * A row of YFS_INVENTORY_SUPPLY_TYPE.
 */
public class YFS_Inventory_Supply_TypeImpl extends com.pelmevel.shared.dbi.YFS_Inventory_Supply_Type
{
}
