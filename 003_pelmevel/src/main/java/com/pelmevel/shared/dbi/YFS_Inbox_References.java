package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_Inbox_ReferencesBase.
 */
public abstract class YFS_Inbox_References extends com.pelmevel.shared.dbclasses.YFS_Inbox_ReferencesBase {
}
