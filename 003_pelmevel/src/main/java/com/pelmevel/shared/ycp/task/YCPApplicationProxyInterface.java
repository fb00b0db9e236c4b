package com.pelmevel.shared.ycp.task;

import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;

/**
 * This interface provides customization methods across Task Types for a
 * particular application such as WMS. Implementations are registered per
 * application and looked up through {@link YCPTaskInterfaceHandler}.
 */
public interface YCPApplicationProxyInterface {
    /**
     * This method gets called by the task framework during the implementation
     * of getNextTasks API. Customers can implement customized algorithm for
     * determination of the next task list for a given user.
     * 
     * @param context
     *            Context for the call
     * @param inputElem
     *            YCPGetNextBatch input
     * @return list of next tasks
     */
    List getNextTaskList(YFSContext context, YFCDocument inputElem);

    /**
     * This method intends to modify/change the sql query formed for retrieving
     * next set of tasks for a given user.
     * 
     * @param inputElem
     *            as passed to getNextTasks
     */
    PLTQueryBuilder getApplicationClause(YFSContext context,
            YFS_Task_Type eTaskType, PLTQueryBuilder query, int userId,
            int iLastTaskGroupId, YFCElement inputElem);

    /**
     * For an application, using this interface we can check whether a
     * particular user can accept the particular task or not.
     * 
     * @param context
     *            . Context for the call.
     * @return true if the particular task can be suggested to the user else
     *         false.
     */
    boolean canTaskBeSuggested(YFSContext context, YFS_Task oOFSTask,
            String sUserId);

    /**
     * Application can register its lock manager class to be used while
     * performing the task action for creating the DB Locks.
     */
    public YCPExecutionLockManager getExecutionLockManager(YFSContext context);

    /**
     * Application based custom ordering technique for the next set of tasks can
     * be implemented.
     */
    public YFCElement getOrderByClauseElement(List lTaskGroups,
            YFCElement elemInput);

    /**
     * Attributes which act as order by attributes.
     */
    public String getOrderByAttributes();

    /**
     * An application can determine whether a user can accept a task or not
     * based on custom business rules.
     */
    public boolean canTaskBeAccepted(YFSContext context, YFS_Task oOFSTask,
            String sUserId);

    /**
     * Records the presence of a user on a device for the given task.
     */
    public void markUserPresence(YFSContext context, YFS_Task task, String userId, String deviceId);
    
    /**
     * This method can be invoked by the logout interface.
     */
    public void clearUserPresence(YFSContext context, String userId, String deviceId);    

    /**
     * This method can be invoked by the login, logout interface for clearing the entries in the Auto User Constraint
     * table. 
     */
    public void clearAutoUserConstraints(YFSContext context, String userId, String deviceId);    
}
