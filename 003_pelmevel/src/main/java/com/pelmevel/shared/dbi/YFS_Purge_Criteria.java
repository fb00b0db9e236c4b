package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_Purge_CriteriaBase.
 */
public abstract class YFS_Purge_Criteria extends com.pelmevel.shared.dbclasses.YFS_Purge_CriteriaBase {
}
