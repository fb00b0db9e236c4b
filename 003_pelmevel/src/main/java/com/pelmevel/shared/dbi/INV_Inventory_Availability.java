package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from INV_Inventory_AvailabilityBase.
 */
public abstract class INV_Inventory_Availability extends com.pelmevel.shared.dbclasses.INV_Inventory_AvailabilityBase {
}
