/*
 * Defines the abstract contract for a task entity built on YFS_TaskBase, so that callers can work
 * with tasks without knowing the concrete subclass. The contract covers several groups of
 * operations: status checks, lifecycle changes such as create, change, cancel, reject, complete
 * and status moves, links between parent, child, consolidated and successor tasks, hold and
 * validation checks, and lookups of related item, organization, shipment and dimension data. Every
 * method that touches task data is abstract, so its behavior, ordering rules and null handling are
 * decided by the subclass. The only concrete state is one untyped hang-off object per instance,
 * stored and returned as given.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_TaskBase;
import com.pelmevel.shared.ycp.YCPDimension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;
import java.util.Map;

public abstract class YFS_Task extends YFS_TaskBase {


    public abstract boolean isPreventedField(String attribute);

    public abstract String getModificationType(String attribute);


    public abstract Map getTaskBuf();

    public abstract boolean isTaskCanceled();

    public abstract String getStatusDescription();

    public abstract String getStatusDescription(String status);

    public abstract YCPDimension getContainerDimensions();

    public abstract YCPDimension getTaskDimensions();

    public abstract YFS_Item getItemDetails();

    public abstract YFS_Organization getOrganization();

    public abstract String getActivity_Group_Id();

    public abstract String getActivity_Code();

    public abstract YFS_Task getParentTask();

    public abstract void setParentTask(YFS_Task task);

    public abstract List getChildTaskList();

    public abstract void setChildTaskList(List childTaskList);

    public abstract void addChildTask(YFS_Task task);

    public abstract void setConsolTaskList(List consolTaskList);

    public abstract List getConsolTaskList();

    public abstract boolean isMultiUserSubTask();

    public abstract boolean isMultiUserParentTask();

    public abstract boolean isItemLevel();

    public abstract boolean isItemClassificationLevel();

    public abstract boolean isTaskInProgressStatus();

    public abstract boolean isMultiUserTaskAssignable(String quantity);

    public abstract List getMultiUserSubTasks();

    public abstract void registerTaskInProgress(YFCElement oElem);

    public abstract void registerTaskInProgress();

    public abstract void registerTaskCompletion(YFCElement oElem);

    public abstract void registerTaskCompletion();

    public abstract void registerTaskCompletionWithProxy();

    public abstract void cancelTask(YFCElement oTaskElem);

    public abstract void cancelTask();

    public abstract void cancelTaskWithProxy();

    public abstract void changeTask();

    public abstract void finalizeTask();

    public abstract void createTask();

    public abstract YFS_Task rejectTask(boolean bMoveStatus);

    public abstract void changeStatus(String taskStatus);

    public abstract void changeStatusInBatchMode(String executeBatchStatus);

    public abstract YFS_Task createSummaryTask();

    /**
     * Is Task in Completed state
     */
    public abstract boolean isTaskInCompletedStatus();

    /**
     * Is Task in Canceled state
     */
    public abstract boolean isTaskInCanceledStatus();

    /**
     * Is Task in suggested state
     */
    public abstract boolean isTaskInSuggestedStatus();

    /**
     * Is Task in In progress state
     */
    public abstract boolean isTaskInInProgressStatus();

    /**
     * Is Task in Held state
     */
    public abstract boolean isTaskInHeldStatus();

    /**
     * Is Task in Open state
     */
    public abstract boolean isTaskInOpenStatus();

    public abstract boolean isTaskInDraftStatus();

    public abstract boolean isTaskHeldForException();

    public abstract boolean isTaskHeldForDependency();

    public abstract boolean isTaskHeldForBatch();

    public abstract YFS_Task_Status_Audit moveStatus(String tranKey);

    public abstract List getDependendentTaskList();

    public abstract boolean hasQuantityChanged(YFCElement taskElement);

    public abstract String determineTaskStatus();

    public abstract String determineTaskStatusExcludeDraft();

    public abstract String generateTaskId();

    public abstract void validateTask();

    public abstract void setTaskDefaultAttributes();

    public abstract YFCDocument getTaskDetails(String taskPrimaryKey);

    public abstract YFCDocument getTaskDetails(YFCDocument taskKeyDetailsDoc);

    public abstract YFS_Task getConsolidatedTaskObject();

    public abstract void setCreateTaskOnSuccessEventRequired(boolean value);

    public abstract void raiseEventIfRequired(YFSContext context, String taskType, String taskQuantity);

    public abstract void raiseEventIfRequired(YFSContext context, String taskType, String taskQuantity,
                                              YFS_Shipment shipDtls);

    public abstract void validateHoldsForTask(YFCElement taskElement);

    public abstract void validateParentTask(YFCElement inputTask);

    public abstract boolean isBeingPacked();

    public abstract boolean isTaskPickIntoOutboundContainer();

    public abstract String getOutboundContainerType();

    public abstract boolean isSummaryTask();

    public abstract String getBuyer();

    public abstract YFS_Shipment getShipmentFromHeirarchy();

    public abstract YFS_Task getFirstSuccessorTask();

    /**
     * Indicates if the task is executed through drop off.
     */
    public abstract boolean isTaskExecuteThroughDropOff();

    public abstract boolean isMultiStepTask();

    public abstract boolean isAdhoc();

    public abstract void setActivityCode(String activityCode);

    public abstract String getActivityCode();

    public abstract void setHoldOnTaskForException(String status);

    public abstract String getHoldOnTaskForException();

    public abstract void copyReferences(YFS_Task consolidatedTask);

    public abstract boolean isInventoryDependentSuccessorTask(YFS_Task targetTask);

    public abstract boolean isSystemSuggestedContainerization();

    public abstract boolean isModificationAllowed(String strModificationErrorCode, boolean bIgnorePriority);

    public abstract double getAvailableQuantity();

    public abstract void setAvailableQuantity(double quantity);

    public abstract boolean isExecutedUsingVoice();

    public abstract boolean isFullLPNTask();

    public abstract String getPrimaryReference();


    /**
     * Stores the given reference as is, with no copy, type check or null check, and replaces any
     * earlier value. No other method of this class reads it, so only the callers that set and get
     * it give it meaning.
     */
    public void setHangOffObject(Object ob) {
        hangOffObject = ob;
    }

    /**
     * Returns the object last passed to setHangOffObject, or null if it has never been set.
     */
    public Object getHangOffObject() {
        return hangOffObject;
    }

    /**
     * Declared after its accessors, which Java allows. It starts as null, and each task instance
     * holds its own value.
     */
    private Object hangOffObject = null;

    public abstract boolean suggestTaskOnInventoryShortage();

    public abstract boolean cancelTaskOnInventoryShortage();
}
