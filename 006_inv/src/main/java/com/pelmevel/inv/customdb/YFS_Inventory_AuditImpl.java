package com.pelmevel.inv.customdb;

/**
 * A row of YFS_INVENTORY_AUDIT.
 */
public class YFS_Inventory_AuditImpl extends com.pelmevel.shared.dbi.YFS_Inventory_Audit
{
}
