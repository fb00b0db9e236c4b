/*
 * Declares two hooks that an application supplies through getExecutionLockManager, each taking the
 * task being acted on.
 */
package com.pelmevel.shared.ycp.task;

import com.pelmevel.shared.dbi.YFS_Task;

public interface YCPExecutionLockManager {

    public void registerLockIntent(YFS_Task oOFSTask);

    public void lockResources(YFS_Task oOFSTask);
}
