package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_Status_AuditBase.
 */
public abstract class YFS_Status_Audit extends com.pelmevel.shared.dbclasses.YFS_Status_AuditBase {
}
