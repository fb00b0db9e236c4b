/*
 * Declares task management operations that each take a context: rejecting or accepting tasks by a
 * list of ids, the latter for a user and device, fetching the next tasks or a task list from a
 * document, and cancelling tasks by reference.
 */
package com.pelmevel.shared.ycp.task;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;

public interface YCPTaskManagerInterface {
    /*
     * Task Management APIs
     */
    List rejectTasks(YFSContext ctx, List lTaskId);

    List acceptTasks(YFSContext ctx, List lTaskId, String sUserId, String sDeviceId);

    List getNextTaskList(YFSContext context, YFCDocument doc);

    void cancelTaskForReferences(YFSContext context, YFCElement taskInput);

    List getTaskList(YFSContext context, YFCDocument doc);
}
