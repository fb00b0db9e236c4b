package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_UomBase.
 */
public abstract class YFS_Uom extends com.pelmevel.shared.dbclasses.YFS_UomBase {
}
