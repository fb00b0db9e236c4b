package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_User_Act_AuditBase.
 */
public abstract class YFS_User_Act_Audit extends com.pelmevel.shared.dbclasses.YFS_User_Act_AuditBase {
}
