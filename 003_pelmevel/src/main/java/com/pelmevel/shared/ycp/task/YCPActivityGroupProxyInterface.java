package com.pelmevel.shared.ycp.task;

import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;
import java.util.Map;

/**
 * This interface provides customization methods for a specific activity group
 * of tasks. Implementations are registered per activity group and looked up
 * through {@link YCPTaskInterfaceHandler}.
 */
public interface YCPActivityGroupProxyInterface {
    /**
     * This method gets called by the task framework when modifying a task.
     * Implementation can modify tasks or perform any operation.
     * 
     * @param context The context for the request.
     * @param task The task to be modified.
     * @param inputDoc The PLT standard input for the API for modifying the
     *            task.
     * @return Cached instance of the modified task.
     */
    public YFS_Task changeTaskProxy(YFSContext context, YFS_Task task,
            YFCDocument inputDoc);
    
    /**
     * This method gets called by the task framework during registerTaskInProgress for any special processing. 
     * Applications should use this method to perform activity specific processing for these APIs.
     *
     * @param context The context for the request.
     * @param task The task which has to be marked in progress.
     * @param inputDoc The PLT standard input for the API for modifying the
     *            task.
     */
    public void registerTaskInProgressProxy(YFSContext context, YFS_Task task,
            YFCElement inputDoc);
    
    /**
     * This method gets called by the task framework during registerTaskComplete for any special processing. 
     * Applications should use this method to perform activity specific processing for these APIs.
     * 
     * @param context The context for the request.
     * @param task The task which has to be marked as complete.
     * @param inputDoc The PLT standard input for the API for modifying the
     *            task.
     */
    public void registerTaskCompletionProxy(YFSContext context, YFS_Task task,
            YFCElement inputDoc);
    
    /**
     * This method gets called by the task framework during registerTaskComplete for any special processing
     * without validations. 
     * 
     * @param context The context for the request.
     * @param task The task which has to be marked as complete.
     */
    public void registerTaskCompletionProxyNoValidations(YFSContext context, YFS_Task task);
    
    /**
     * This method gets called by the task framework during cancelTask for any special processing. 
     * Applications should use this method to perform activity specific processing for these APIs.
     * 
     * @param context The context for the request.
     * @param task The task being cancelled.
     */
    public void cancelTaskProxy(YFSContext context, YFS_Task task);

    /**
     * Called while creating new batches from the task. Client can make any
     * specific consolidation for the batched list or for individual batch from
     * the taskList.
     * 
     * @param context The context for the request.
     * @param taskType Task type which is passed for the new batches. 
     * @param taskList List of tasks passed for a batch.
     * @param optionsMap any options map which is needed  to create a batch.
     * @return List of batches.
     */
    public List createBatchForEachTaskType(YFSContext context, YFS_Task_Type taskType, List taskList, Map optionsMap );
    
    /**
     * This method gets called by the task framework during task consolidation. 
     * Applications should use this method to perform activity specific required during task
     * consolidation.
     *
     * @param context The context for the request.
     * @param task The task for which consolidator instance has to be returned.
     * @return  Instance of specific Task Consolidator based on activity.
     */
    public YCPTaskConsolidator getTaskConsolidator(YFSContext context, YFS_Task task);
    
    /**
     * This method gets called by the task framework during create task. 
     * Applications should use this method to verify whether task can be created or not.  Many validation
     * can be performed in this API before the task gets created.
     *
     * @param context The context for the request.
     * @param task The task which has to be created in system.
     * @return  true if task can be created else false.
     */
    public boolean validateTaskForCreateTask(YFSContext context, YFS_Task task);
}
