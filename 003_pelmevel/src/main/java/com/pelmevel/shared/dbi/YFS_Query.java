package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_QueryBase.
 */
public abstract class YFS_Query extends com.pelmevel.shared.dbclasses.YFS_QueryBase {
}
