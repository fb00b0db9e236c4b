package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_Base_Config_TaskBase.
 */
public abstract class YFS_Base_Config_Task extends com.pelmevel.shared.dbclasses.YFS_Base_Config_TaskBase {
}
