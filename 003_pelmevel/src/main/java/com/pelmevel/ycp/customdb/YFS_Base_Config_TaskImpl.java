package com.pelmevel.ycp.customdb;

import com.pelmevel.shared.dbi.YFS_Base_Config_Task;

/**
 * A base configuration task row (YFS_BASE_CONFIG_TASK); all it does comes from YFS_Base_Config_TaskBase.
 */
public class YFS_Base_Config_TaskImpl extends YFS_Base_Config_Task {
}
