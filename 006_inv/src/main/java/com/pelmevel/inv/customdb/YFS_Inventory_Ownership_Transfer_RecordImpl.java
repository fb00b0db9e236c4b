package com.pelmevel.inv.customdb;

/**
 * A row of YFS_INVENTORY_OWNERSHIP_TRANSFER_RECORD.
 */
public class YFS_Inventory_Ownership_Transfer_RecordImpl extends com.pelmevel.shared.dbi.YFS_Inventory_Ownership_Transfer_Record
{
}
