package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_Monitor_AlertBase.
 */
public abstract class YFS_Monitor_Alert extends com.pelmevel.shared.dbclasses.YFS_Monitor_AlertBase {
}
