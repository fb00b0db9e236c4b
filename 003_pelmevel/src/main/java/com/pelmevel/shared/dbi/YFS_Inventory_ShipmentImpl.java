package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Inventory_Shipment that YFS_Inventory_ShipmentBase makes for each row.
 */
public class YFS_Inventory_ShipmentImpl extends YFS_Inventory_Shipment {
}
