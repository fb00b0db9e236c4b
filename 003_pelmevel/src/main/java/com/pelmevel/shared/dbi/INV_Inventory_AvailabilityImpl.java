package com.pelmevel.shared.dbi;

/**
 * The concrete INV_Inventory_Availability that INV_Inventory_AvailabilityBase makes for each row.
 */
public class INV_Inventory_AvailabilityImpl extends INV_Inventory_Availability {
}
