package com.pelmevel.inv.customdb;

/**
 * A row of YFS_INVENTORY_DEMAND_TYPE.
 */
public class YFS_Inventory_Demand_TypeImpl extends com.pelmevel.shared.dbi.YFS_Inventory_Demand_Type
{
}
