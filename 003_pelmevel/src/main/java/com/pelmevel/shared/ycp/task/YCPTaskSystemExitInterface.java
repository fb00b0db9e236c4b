package com.pelmevel.shared.ycp.task;

import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.shared.dbi.YFS_Batch_Rule;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;

/**
 * Looked up per activity group through YCPTaskInterfaceHandler.getSystemExitClass.
 */
public interface YCPTaskSystemExitInterface {

    /**
     * Called for a task after its predecessor, previousTask, has been cancelled.
     */
    void afterPredecessorTaskCancel(YFSContext ctx, YFS_Task task,
            YFS_Task previousTask);
    
    /**
     * Called for a task after its predecessor, previousTask, has completed.
     */
    void afterPredecessorTaskComplete(YFSContext ctx, YFS_Task task,
            YFS_Task previousTask);

    /**
     * Returning false disallows the named operation on the task.
     */
    boolean isModificationAllowed(YFSContext ctx, String sOperation,
            YFS_Task task);

    /**
     * Returns whether the task can be purged.
     */
    boolean verifyTaskCanBePurged(YFSContext ctx, YFS_Task task);
    
    /**
     * Receives both the getNextTaskList input and its output element for the task.
     */
    void verifyOutputXML(YFSContext ctx, YFS_Task task, YFCElement getNextTaskListIn, YFCElement fcGetNextTaskListOut);

    /**
     * This method intends to customize the where clause provided for creation
     * of the new batches.
     */
    String getWhereClauseToCreateBatch(YFSContext context,
            YFS_Task_Type taskType, YFS_Batch_Rule batchRule,
            YFCElement inXml);

    /*
     * It intends to perform any additional checks before including a task in a
     * batch.
     */
    boolean canTaskBeIncludedInBatch(YFSContext context, YFS_Task task,
            YFS_Batch batch, List taskList);

    /**
     * Counterpart of canTaskBeIncludedInBatch, called for removing a task from a batch.
     */
    boolean canTaskBeRemovedFromBatch(YFSContext context, YFS_Task task,
            YFS_Batch batch);

    void validateUser(YFSContext ctx, YFS_Task task);

    void validateCreateTask(YFSContext ctx, YFS_Task task);

    /**
     * Returns the ORDER BY clause used for creating batches for the given
     * batch rule.
     */
    String getOrderByClauseToCreateBatch(YFS_Batch_Rule batchRule);
}
