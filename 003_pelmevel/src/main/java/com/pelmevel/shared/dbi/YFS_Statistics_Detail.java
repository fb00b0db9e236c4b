package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_Statistics_DetailBase.
 */
public abstract class YFS_Statistics_Detail extends com.pelmevel.shared.dbclasses.YFS_Statistics_DetailBase {
}
