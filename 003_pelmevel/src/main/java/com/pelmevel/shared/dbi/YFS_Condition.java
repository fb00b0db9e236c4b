package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_ConditionBase.
 */
public abstract class YFS_Condition extends com.pelmevel.shared.dbclasses.YFS_ConditionBase {
}
