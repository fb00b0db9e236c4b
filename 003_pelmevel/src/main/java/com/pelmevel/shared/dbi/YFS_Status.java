package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_StatusBase.
 */
public abstract class YFS_Status extends com.pelmevel.shared.dbclasses.YFS_StatusBase {
}
