package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_Tran_Rollback_StatusBase.
 */
public abstract class YFS_Tran_Rollback_Status extends com.pelmevel.shared.dbclasses.YFS_Tran_Rollback_StatusBase {
}
