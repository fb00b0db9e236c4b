package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Inventory_Demand_Dtls that YFS_Inventory_Demand_DtlsBase makes for each row.
 */
public class YFS_Inventory_Demand_DtlsImpl extends YFS_Inventory_Demand_Dtls {
}
