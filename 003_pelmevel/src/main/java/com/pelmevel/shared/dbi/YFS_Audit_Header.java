package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_Audit_HeaderBase.
 */
public abstract class YFS_Audit_Header extends com.pelmevel.shared.dbclasses.YFS_Audit_HeaderBase {
}
