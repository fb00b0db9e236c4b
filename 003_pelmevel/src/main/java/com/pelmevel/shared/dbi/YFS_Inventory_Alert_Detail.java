package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_Inventory_Alert_DetailBase.
 */
public abstract class YFS_Inventory_Alert_Detail extends com.pelmevel.shared.dbclasses.YFS_Inventory_Alert_DetailBase {
}
