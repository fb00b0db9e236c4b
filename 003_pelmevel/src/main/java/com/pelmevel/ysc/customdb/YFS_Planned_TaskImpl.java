/*
 * Declares no members of its own, so all behavior comes from YFS_Planned_Task.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Planned_Task;

public class YFS_Planned_TaskImpl extends YFS_Planned_Task {
}
