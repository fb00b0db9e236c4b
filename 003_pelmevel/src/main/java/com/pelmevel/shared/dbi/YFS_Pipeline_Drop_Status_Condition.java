package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_Pipeline_Drop_Status_ConditionBase.
 */
public abstract class YFS_Pipeline_Drop_Status_Condition extends com.pelmevel.shared.dbclasses.YFS_Pipeline_Drop_Status_ConditionBase {
}
