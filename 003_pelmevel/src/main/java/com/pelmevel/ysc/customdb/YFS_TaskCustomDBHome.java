/*
 * Looks up and lists task rows through the task table home and, for single lookups, its history
 * counterpart. Single tasks are fetched by key or id, with the select method choosing an unlocked
 * read, a waiting lock or a non-waiting lock. Most list methods follow one path: a fresh
 * PLTQueryBuilder goes through a chain of private append helpers, each adding an AND-joined
 * condition and returning the same builder, and YFS_TaskDBHome then runs it with a record cap.
 * Package-private builder variants are split from the public list methods so a where clause can be
 * built on its own. Several methods also link loaded tasks in memory by setting parent,
 * predecessor and child references.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbclasses.YFS_Base_Activity_GroupDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Status_Audit;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPGenericInputStruct;
import com.pelmevel.shared.ysc.struct.YSCWhereClauseForTaskListInputStruct;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.business.common.QueryBuilderUtil;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds no instance fields, so every method works only on its arguments and the shared DB home
 * singletons, and calls do not depend on one another's order.
 */
public class YFS_TaskCustomDBHome extends YFCObject {

    /**
     * Some debug calls are guarded by isDebugEnabled so their message strings are built only when
     * debug logging is on; the unguarded ones always concatenate.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YFS_TaskCustomDBHome.class);

    /**
     * Set on the first getInstance call and returned unchanged by every later call.
     */
    private static YFS_TaskCustomDBHome _instance = null;

    public static YFS_TaskCustomDBHome getInstance() {
        if (_instance == null) {
            _instance = new YFS_TaskCustomDBHome();
        }
        return _instance;
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private YFS_TaskCustomDBHome() {
    }

    /**
     * Get Unique Key for Task table
     * 
     * @param oEnv
     * @return
     */
    public String getNewTaskKey(YFSContext oEnv) {
        // Key generation is delegated to the task table home with the task table code, so keys
        // come from the same source that home uses for its own rows.
        return YFS_TaskDBHome.getInstance().getUniqueKey(oEnv, YFS_Task.getTableCode());
    }

    /**
     * Gets the Task object for the specified element.
     * 
     * @param oEnv
     * @param sTaskKey
     * @param sTaskId
     * @param sSelectMethod
     * @param bThrowError
     *            - Indicates whether error needs to be thrown if task not found
     * @return
     */
    public YFS_Task getTaskObject(YFSContext oEnv, String sTaskKey, String sTaskId, String sSelectMethod, boolean bThrowError) {
        // Wraps the three values in a Task element so they go through the same checks as the
        // element-based overload. No isHistory attribute is set here, unlike the two-argument
        // overload, which sets it to Y.
        YFCDocument queryDoc = YFCDocument.createDocument("Task");
        YFCElement eQuery = queryDoc.getDocumentElement();
        eQuery.setAttribute("TaskKey", sTaskKey);
        eQuery.setAttribute("TaskId", sTaskId);
        eQuery.setAttribute("SelectMethod", sSelectMethod);
        return getTaskObject(oEnv, eQuery, bThrowError);
    }

    public YFS_Task getTaskObject(YFSContext oEnv, YFCElement ele) {
        // isHistory is set on an element imported into a new document rather than on the passed
        // element itself. The lookup can then fall back to the history table.
        YFCDocument copyDoc = YFCDocument.createDocument();
        YFCElement eCopy = copyDoc.importNode(ele, true);
        copyDoc.appendChild(eCopy);
        eCopy.setAttribute("isHistory", "Y");
        // Passes true for bThrowError, so a task missing from both tables raises YCP0045 instead
        // of returning null.
        return getTaskObject(oEnv, copyDoc.getDocumentElement(), true);
    }

    /**
     * This method returns the caller a Task object corresponding to TaskKey Or
     * TaskId, looking in the history table as well when isHistory is set. If
     * lock is held, then either wait or no wait option is used as specified by
     * the select method; the WAIT select method always throws errors.
     * 
     * - null is returned if nothing is found and bThrowError is false.
     * 
     * - YCP0045 is thrown if nothing is found and bThrowError is true.
     */
    public YFS_Task getTaskObject(YFSContext oEnv, YFCElement eQuery, boolean bThrowError) {
        if (cat.isDebugEnabled()) {
            cat.debug("Input: " + eQuery);
        }
        YFS_Task oTask = null;
        // All three values are read before any lookup so that each error path below can attach
        // them to the exception it throws.
        String sSelectMethod = eQuery.getAttribute("SelectMethod");
        String sTaskKey = eQuery.getAttribute("TaskKey");
        String sTaskId = eQuery.getAttribute("TaskId");

        if (cat.isDebugEnabled()) {
            cat.debug("TaskKey: " + sTaskKey);
            cat.debug("TaskId: " + sTaskId);
            cat.debug("SelectMethod: " + sSelectMethod);
        }
        // Any select method other than WAIT, including NO_WAIT and blank, keeps the caller's flag
        // unchanged.
        bThrowError = equals(sSelectMethod, "WAIT") ? true : bThrowError;
        // Both identifiers empty is rejected even when bThrowError is false. Without this check
        // getFromPrimaryTable would build a builder with no WHERE condition at all.
        if (isVoid(sTaskKey) && isVoid(sTaskId)) {
            YFCException ex = new YFCException("YCP0147");
            ex.setAttribute("TaskKey", sTaskKey);
            ex.setAttribute("TaskId", sTaskId);

            throw ex;
        }

        try {
            // The primary table is always read first. The history table is read only when that
            // returns null and isHistory is true. Example: a key present only in history with
            // isHistory=Y gives null from the primary read and then the history row.
            oTask = getFromPrimaryTable(oEnv, sSelectMethod, sTaskKey, sTaskId);
            if (oTask == null && eQuery.getBooleanAttribute("isHistory")) {
                oTask = getFromHistoryTable(oEnv, sSelectMethod, sTaskKey, sTaskId);
            }
        } catch (YFCException ex) {
            // Any YFCException from either lookup is either enriched with the lookup context and
            // rethrown as the same object, or swallowed so the method returns null.
            if (bThrowError) {
                ex.setAttribute("TaskId", sTaskId);
                ex.setAttribute("TaskKey", sTaskKey);
                ex.setAttribute("SelectMethod", sSelectMethod);
                ex.setAttribute("UserId", oEnv.getUserId());
                throw ex;
            }
            // Do nothing and return null.
            return null;
        } catch (Exception ex) {
            // Any other exception is wrapped in a new YFCException, so callers that ask for errors
            // only ever see that one type, carrying the same four attributes as above.
            if (bThrowError) {
                YFCException yex = new YFCException(ex);
                yex.setAttribute("TaskId", sTaskId);
                yex.setAttribute("TaskKey", sTaskKey);
                yex.setAttribute("SelectMethod", sSelectMethod);
                yex.setAttribute("UserId", oEnv.getUserId());
                throw yex;
            }
            // Do nothing and return null.
            return null;
        }

        if (oTask == null) {

            // Reached only when neither table produced a row. Because WAIT forced the flag
            // earlier, a WAIT lookup always ends in the exception here.
            if (oTask == null && bThrowError) {
                YFCException ex = new YFCException("YCP0045");
                ex.setAttribute("TaskKey", sTaskKey);
                ex.setAttribute("TaskId", sTaskId);
                ex.setAttribute("SelectMethod", sSelectMethod);
                ex.setAttribute("UserId", oEnv.getUserId());
                throw ex;
            } else {
                // Do nothing and return null.
                return null;
            }
        }

        return oTask;
    }

    public List getTaskList(YFSContext oEnv, YFS_Task oCriteria, List activityGroupList, List taskStatusList) {
        // No where clause is built here. Extensions registered for the
        // beforeGetTaskListGetWhereClause point receive the criteria, activity groups and statuses
        // in the struct, and this method only reads back the clause they stored on it.
        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
        YSCWhereClauseForTaskListInputStruct oStruct = new YSCWhereClauseForTaskListInputStruct();
        oStruct.setActivityGroupList(activityGroupList);
        oStruct.setCriteria(oCriteria);
        oStruct.setTaskStatusList(taskStatusList);
        epr.invokeExtensions(oEnv, "com.pelmevel.ysc.ep.beforeGetTaskListGetWhereClause", oStruct);

        PLTQueryBuilder sWhere = ((YSCWhereClauseForTaskListInputStruct) oStruct).getWhereClause();
        cat.debug("Task criteria: " + sWhere);
        
        // No record cap is applied; every row matching the extension's clause is returned.
        return YFS_TaskDBHome.getInstance().listWithWhereUnCommited(oEnv, sWhere, Integer.MAX_VALUE);
    }
    
    public List getTaskList(YFSContext oEnv, YFCDocument inDoc) {
        // Delegates with the extra task-type restriction turned off.
        return getTaskList(oEnv, inDoc, false);
    }    

    /**
     * This method returns a list of Task objects according to the criteria
     * specified in the Input XML, limited to MaximumRecords when given.
     */
    public List getTaskList(YFSContext oEnv, YFCDocument inDoc, boolean bIncludeNonMobileTasks) {
        YFCElement eRoot = inDoc.getDocumentElement();
        PLTQueryBuilder builder = new PLTQueryBuilder();

        // The input-massaging extension runs inside this call before the clause is derived from
        // eRoot. Changes an extension makes to eRoot therefore reach both the where clause and the
        // ORDER BY computed next.
        builder = getWhereClauseForTaskType(builder, oEnv, eRoot);

        String sOrderByClause = YFS_TaskDBHome.getInstance().getOrderByClause(eRoot);

        // When the flag is true, results are limited to task types of the Node attribute's
        // organization whose execution device is Ticket or ExternalMHE. If no such type exists,
        // the appended 1=2 makes the whole AND chain false and the list is empty.
        if (bIncludeNonMobileTasks) {
            builder = appendTaskTypeClause(oEnv, builder, eRoot.getAttribute("Node"));
        }

        builder.appendOrderBy(sOrderByClause);

        int maxRecords = Integer.MAX_VALUE;

        // MaximumRecords is used only when present and non-blank. Example: a value of "   " keeps
        // Integer.MAX_VALUE, while "50" caps the result at 50 rows.
        if (eRoot.hasAttribute("MaximumRecords") && !"".equals(eRoot.getAttribute("MaximumRecords").trim())) {
            maxRecords = eRoot.getIntAttribute("MaximumRecords");
        }

        List taskList = YFS_TaskDBHome.getInstance().listWithWhereUnCommited(oEnv, builder, maxRecords);

        return taskList;
    }

    public List getTaskListForMultiLocnActivityGrp(YFSContext oEnv, YFCDocument inDoc) {
        YFCElement eRoot = inDoc.getDocumentElement();
        PLTQueryBuilder builder = new PLTQueryBuilder();

        // The same massaged base clause as getTaskList is built first. The multi-location
        // task-type condition from the package-private overload is then appended after it.
        builder = getWhereClauseForTaskType(builder, oEnv, eRoot);

        PLTQueryBuilder builder2 = new PLTQueryBuilder(false);
        builder2 = getTaskListForMultiLocnActivityGrp(oEnv, builder2, eRoot);

        builder.appendQueryBuilder(builder2);

        int maxRecords = Integer.MAX_VALUE;

        // Same MaximumRecords rule as in getTaskList: a blank value leaves the list uncapped.
        if (eRoot.hasAttribute("MaximumRecords") && !"".equals(eRoot.getAttribute("MaximumRecords").trim())) {
            maxRecords = eRoot.getIntAttribute("MaximumRecords");
        }

        List taskList = YFS_TaskDBHome.getInstance().listWithWhereUnCommited(oEnv, builder, maxRecords);

        return taskList;
    }

    PLTQueryBuilder getTaskListForMultiLocnActivityGrp(YFSContext oEnv, PLTQueryBuilder builder, YFCElement eRoot) {

        // Task types are resolved in a separate query first and then turned into an IN list on the
        // task table, rather than joining the two tables in one statement.
        PLTQueryBuilder oTaskTypeBuilder = PLTQueryBuilderHelper.createPLTQueryBuilder();
        String agid = eRoot.getAttribute("ActivityGroupId");
        String node = eRoot.getAttribute("Node");

        // A non-empty Node is ANDed in as an OrganizationCode condition ahead of the
        // OrganizationCode attribute's condition on the same column.
        if (!isVoid(node)) {
            oTaskTypeBuilder.appendString(YFS_Task_TypeDBHome.getInstance().getColumnName("OrganizationCode"), "=", node);
            oTaskTypeBuilder.appendAND();
        }

        // Without an ActivityGroupId, any activity group whose MultiLocation flag is Y qualifies,
        // via an inline subquery. The raw "IN (" opened here is closed by appendCloseParenthesis
        // at the end of the chain.
        if (isVoid(agid)) {
            oTaskTypeBuilder.appendString(YFS_Task_TypeDBHome.getInstance().getColumnName("OrganizationCode"), "=", eRoot
                    .getAttribute("OrganizationCode"));
            oTaskTypeBuilder.appendAND();
            oTaskTypeBuilder.append(YFS_Task_TypeDBHome.getInstance().getColumnName("ActivityGroupId")).append(" IN (");
            oTaskTypeBuilder.append(" SELECT ").append(YFS_Base_Activity_GroupDBHome.getInstance().getTableName()).append(
                    ".").append(YFS_Base_Activity_GroupDBHome.getInstance().getColumnName("ActivityGroupId"));
            oTaskTypeBuilder.append(" FROM ").append(YFS_Base_Activity_GroupDBHome.getInstance().getTableName()).append(
                    " WHERE ");
            oTaskTypeBuilder
                    .appendString(YFS_Base_Activity_GroupDBHome.getInstance().getColumnName("MultiLocation"), "=", "Y")
                    .appendCloseParenthesis();
        } else {
            // With an ActivityGroupId, only task types of that one group and the given
            // OrganizationCode are selected.
            oTaskTypeBuilder.appendString(YFS_Task_TypeDBHome.getInstance().getColumnName("OrganizationCode"), "=", eRoot
                    .getAttribute("OrganizationCode"));
            oTaskTypeBuilder.appendAND();
            oTaskTypeBuilder.appendString(YFS_Task_TypeDBHome.getInstance().getColumnName("ActivityGroupId"), "=", agid);
        }

        List<YFS_Task_Type> oTaskTypes = YFS_Task_TypeDBHome.getInstance().listWithWhere(oEnv, oTaskTypeBuilder,
                Integer.MAX_VALUE);

        // The AND is appended before the branch so both the IN list and the 1=2 fallback complete
        // it. The fallback keeps the SQL valid when no task type matched while still matching no
        // rows.
        builder.appendAND();

        if (oTaskTypes.size() > 0) {
            List<String> sTaskTypes = new ArrayList<String>();
            Iterator<YFS_Task_Type> itr = oTaskTypes.iterator();
            while (itr.hasNext()) {
                YFS_Task_Type oTaskType = itr.next();
                sTaskTypes.add(oTaskType.getTask_Type());
            }

            // The TaskType column is written qualified with the task table name.
            String sColName = YFS_TaskDBHome.getInstance().getTableName() + "."
                    + YFS_TaskDBHome.getInstance().getColumnName("TaskType");
            builder.appendStringForIN(sColName, sTaskTypes.toArray(new String[sTaskTypes.size()]));
        } else {
            builder.append(" 1=2 ");
        }

        return builder;
    }

    private PLTQueryBuilder getWhereClauseForTaskType(PLTQueryBuilder builder, YFSContext oEnv, YFCElement eRoot) {
        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
        // setError(false) is set before the extensions run. The struct carries eRoot itself, and
        // getWhereClausePS then reads eRoot only after the extensions return.
        YCPGenericInputStruct struct = new YCPGenericInputStruct();
        struct.setInputElement(eRoot);
        struct.setError(false);
        epr.invokeExtensions(oEnv, "com.pelmevel.ysc.ep.beforeGetTaskListMassageInputEP", struct);

        // The derived conditions are appended into the builder the caller passed, and the same
        // builder is returned.
        builder.appendQueryBuilder(YFS_TaskDBHome.getInstance().getWhereClausePS(eRoot));

        return builder;
    }

    /**
     * This method returns the open Task objects matching the criteria
     * specified in the reference element, ordered by predecessor task id.
     */
    public List getOpenTaskListForReferences(YFSContext oEnv, YFCElement eReference) {

        // The reference conditions are wrapped in parentheses so any OR they contain cannot bind
        // with the AND that joins the status block below.
        PLTQueryBuilder oPLTQry = new PLTQueryBuilder(false);
        oPLTQry.appendOpenParenthesis().appendQueryBuilder(YFS_TaskDBHome.getInstance().getWhereClausePS(eReference))
                .appendCloseParenthesis();

        PLTQueryBuilder oPLTStatus = new PLTQueryBuilder(false);
        // Only statuses 1100, 1050, 1400 and 1200 count here, ORed inside one parenthesised group.
        oPLTStatus.appendOpenParenthesis().appendString("TASK_STATUS", "=", "1100");
        oPLTStatus.appendOR().appendString("TASK_STATUS", "=", "1050");
        oPLTStatus.appendOR().appendString("TASK_STATUS", "=", "1400");
        oPLTStatus.appendOR().appendString("TASK_STATUS", "=", "1200");
        oPLTStatus.appendCloseParenthesis();

        PLTQueryBuilder oPLTWhere = new PLTQueryBuilder(false);
        // When the reference element yields no conditions, only the status filter applies, so
        // every task in those four statuses is returned regardless of reference.
        if (!oPLTQry.hasQueryAdded()) {
            oPLTWhere.appendWHERE().appendQueryBuilder(oPLTStatus);
        } else {
            oPLTWhere.appendWHERE().appendQueryBuilder(oPLTQry).appendAND().appendQueryBuilder(oPLTStatus);
        }
        // Ordering by PREDECESSOR_TASK_ID puts tasks that share a predecessor next to each other
        // in the result.
        oPLTWhere.appendOrderBy("PREDECESSOR_TASK_ID");

        cat.debug("Where for getOpenTaskListForReferences: " + oPLTWhere.getReadableWhereClause());
        return YFS_TaskDBHome.getInstance().listWithWhereUnCommited(oEnv, oPLTWhere, Integer.MAX_VALUE);

    }

    /**
     * This method will load the parent Task objects especially for children
     * (tasks) and create a map. The input is map of parent ids with children
     * tasks as list.
     * This approach reduces one-to-one db queries for getting parent task, but
     * instead queries DB only once to get all parent tasks.
     */
    public Map loadParentTasks(YFSContext oEnv, Map parentTasksWithChildren) {

        // A new empty map is returned, without any query, for null or empty input.
        Map parentTasks = new HashMap();

        if (parentTasksWithChildren == null || parentTasksWithChildren.isEmpty()) {
            return parentTasks;
        }

        // Builds one OR chain with a TASK_ID condition per map key. The hasNext check keeps a
        // trailing OR off the last one. Example: keys A and B give WHERE (TASK_ID='A' OR
        // TASK_ID='B'). Keys must be Strings because of the cast.
        PLTQueryBuilder oPLTWhere = new PLTQueryBuilder(false);
        oPLTWhere.appendWHERE().appendOpenParenthesis();

        Iterator i = parentTasksWithChildren.keySet().iterator();
        while (i.hasNext()) {
            String sId = (String) i.next();
            oPLTWhere.appendString("TASK_ID", "=", sId);
            if (i.hasNext()) {
                oPLTWhere.appendOR();
            }
        }

        oPLTWhere.appendCloseParenthesis();

        // A single uncapped query loads every parent at once instead of one query per key.
        List parentTaskList = YFS_TaskDBHome.getInstance().listWithWhereUnCommited(oEnv, oPLTWhere, Integer.MAX_VALUE);

        YFS_Task oParentTask = null;
        List childTaskList = null;

        for (Iterator i1 = parentTaskList.iterator(); i1.hasNext();) {
            oParentTask = (YFS_Task) i1.next();

            if (parentTasksWithChildren != null) {
                // Set this parent on each of its child tasks.
                childTaskList = (List) parentTasksWithChildren.get(oParentTask.getTask_Id());
                oParentTask.setChildTaskList(childTaskList);
                setParentTaskOnEachTask(childTaskList, oParentTask);
            } else {
                if (cat.isDebugEnabled()) {
                    cat.debug("No children found for this parent:" + oParentTask.getTask_Id() + ": Bug must exist!");
                }
            }
            // The result is keyed by task id. Ids with no row in the table are absent from the
            // returned map.
            parentTasks.put(oParentTask.getTask_Id(), oParentTask);
        }

        return parentTasks;
    }

    private String[] getEnterpriseCodesFromInventoryOrg(YFSContext oCtx, String sEnterpriseCode) {

        // Loads the given organization by primary key and reads its inventory organization code.
        // The second query then finds every organization sharing that code, including the given
        // one, since its own row matches.
        YFS_Organization org = YFS_OrganizationDBHome.getInstance().selectWithPK(oCtx, sEnterpriseCode);

        PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder();
        pltQueryBuilder.appendString(YFS_OrganizationDBHome.getInstance().getColumnName("InventoryOrganizationCode"), "=",
                org.getInventory_Organization_Code());

        List oOrgList = YFS_OrganizationDBHome.getInstance().listWithWhere(oCtx, pltQueryBuilder, Integer.MAX_VALUE);

        // The array is sized from the list and filled in list order, one organization code per
        // row.
        String[] orgArray = new String[oOrgList.size()];

        for (int i = 0; i < orgArray.length; i++) {
            YFS_Organization oOrg = (YFS_Organization) oOrgList.get(i);
            orgArray[i] = oOrg.getOrganization_Code();
        }
        return orgArray;
    }

    public List getOpenTaskListForCriteria(YFSContext oCtx, String sItemId, String sUom, String sProdClass, String sLocId,
            String sNode, String sEntCode) {
        // Same query as the capped overload but with no limit on the row count.
        return getOpenTaskListForCriteria(oCtx, sItemId, sUom, sProdClass, sLocId, sNode, sEntCode, Integer.MAX_VALUE);
    }

    public List getOpenTaskListForCriteria(YFSContext oCtx, String sItemId, String sUom, String sProdClass, String sLocId,
            String sNode, String sEntCode, int maxrecords) {

        List oTaskList = new ArrayList();

        // Tasks of every enterprise that shares the given enterprise's inventory organization are
        // searched, not only the given enterprise's own tasks.
        String[] enterpriseCodeArray = getEnterpriseCodesFromInventoryOrg(oCtx, sEntCode);

        PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder();
        // Every condition is appended unconditionally, so each argument is matched as given. The
        // location matches either the source or the target, and statuses 2000 and 9000 are
        // excluded. Example: location L1 finds a task moving stock out of L1 as well as one moving
        // stock into L1.
        pltQueryBuilder.appendString("ORGANIZATION_CODE", "=", sNode);
        pltQueryBuilder.appendAND().appendStringForIN("ENTERPRISE_KEY", enterpriseCodeArray);
        pltQueryBuilder.appendAND().appendOpenParenthesis().appendString("SOURCE_LOCATION_ID", "=", sLocId);
        pltQueryBuilder.appendOR().appendString("TARGET_LOCATION_ID", "=", sLocId).appendCloseParenthesis();
        pltQueryBuilder.appendAND().appendString("ITEM_ID", "=", sItemId);
        pltQueryBuilder.appendAND().appendString("UNIT_OF_MEASURE", "=", sUom);
        pltQueryBuilder.appendAND().appendString("PRODUCT_CLASS", "=", sProdClass);
        pltQueryBuilder.appendAND().appendStringForNotIN("TASK_STATUS", new String[] { "2000", "9000" });

        cat.debug("The where clause in getOpenTaskListForCriteria is " + pltQueryBuilder.getReadableWhereClause());
        oTaskList = YFS_TaskDBHome.getInstance().listWithWhereUnCommited(oCtx, pltQueryBuilder, maxrecords);

        return oTaskList;
    }

    /**
     * Sets parent task object to each child task.
     * 
     * @param childTaskList
     * @param oParentTask
     */
    private void setParentTaskOnEachTask(List childTaskList, YFS_Task oParentTask) {
        YFS_Task childTask = null;

        // A null list or a null parent leaves every task untouched.
        if (childTaskList == null || oParentTask == null) {
            return;
        }

        // Every child gets the parent reference and ThisMayBeLastTask=N. After the loop childTask
        // still holds the last element, so exactly that one is then switched to Y.
        for (Iterator i = childTaskList.iterator(); i.hasNext();) {
            childTask = (YFS_Task) i.next();
            childTask.setParentTask(oParentTask);
            childTask.setAttribute("ThisMayBeLastTask", "N");
        }

        // The isEmpty check is needed because childTask is still null after looping over an empty
        // list.
        if (!childTaskList.isEmpty()) {
            childTask.setAttribute("ThisMayBeLastTask", "Y");
        }
    }

    /**
     * This method returns the caller a Task object corresponding to TaskId.
     * - null is returned if the Task was not found and bThrowErrorIfNotFound is false.
     * - YCP0111 is thrown if the Task was not found and bThrowErrorIfNotFound is true.
     */
    public YFS_Task getTaskForTaskId(YFSContext ctx, String sTaskId, boolean bThrowErrorIfNotFound) {
        // An empty id fails with YCP0147 before any query is built.
        assertThat(!isVoid(sTaskId), "YCP0147");
        PLTQueryBuilder oPLT = new PLTQueryBuilder();
        oPLT.appendWHERE().appendString("TASK_ID", "=", sTaskId);
        // selectWithWhere returns at most one task. With bThrowErrorIfNotFound false, a missing
        // task is returned as null without error.
        YFS_Task oTask = YFS_TaskDBHome.getInstance().selectWithWhere(ctx, oPLT);
        if (bThrowErrorIfNotFound) {
            assertThat(!isNull(oTask), "YCP0111");
        }
        return oTask;
    }

    /**
     * Deletes a multi-user sub task together with its status audits.
     * Note that this would happen ONLY if this is a multi-user subtask. This
     * method will otherwise do nothing.
     */
    public void deleteMultiUserSubTask(YFSContext ctx, YFS_Task oTask) {

        // Any task that is not a multi-user subtask returns at once, with nothing deleted.
        if (!oTask.isMultiUserSubTask()) {
            return;
        }

        // Get all the status audits for the task
        List taskStatusAuditList = oTask.getTaskStatusAuditList();

        YFS_Task_Status_Audit taskStatusAudit = null;

        // Each status audit is deleted one by one before the task row itself is deleted.
        Iterator oIter = taskStatusAuditList.iterator();

        // run through the list and delete each audit object
        while (oIter.hasNext()) {
            taskStatusAudit = (YFS_Task_Status_Audit) oIter.next();
            taskStatusAudit.delete();
        }

        // delete the task object
        oTask.delete();
    }

    public YFS_Task getFromPrimaryTable(YFSContext oEnv, String sSelectMethod, String sTaskKey, String sTaskId) {

        YFS_Task oTask = null;

        PLTQueryBuilder oPLT = new PLTQueryBuilder();

        // When both identifiers are given, the key wins and the id is ignored.
        if (!isVoid(sTaskKey)) {
            oPLT.appendWHERE().appendString("TASK_KEY", "=", sTaskKey);
        } else if (!isVoid(sTaskId)) {
            oPLT.appendWHERE().appendString("TASK_ID", "=", sTaskId);
        }

        // A blank or NONE select method reads without a lock, capped at one row, and takes the
        // first. WAIT and NO_WAIT both call selectWithWhere with true as the first flag and differ
        // only in the second. Any other value leaves oTask null, which getTaskObject treats as not
        // found.
        if (isVoid(sSelectMethod) || (equals(sSelectMethod, "NONE"))) {
            List taskList = YFS_TaskDBHome.getInstance().listWithWhereUnCommited(oEnv, oPLT, 1);
            if (taskList != null && taskList.size() > 0) {
                oTask = (YFS_Task) taskList.get(0);
            }
        } else if (YFCUtils.equals(sSelectMethod, "WAIT")) {
            oTask = (YFS_Task) YFS_TaskDBHome.getInstance().selectWithWhere(oEnv, oPLT, true, true);
        } else if (YFCUtils.equals(sSelectMethod, "NO_WAIT")) {
            oTask = (YFS_Task) YFS_TaskDBHome.getInstance().selectWithWhere(oEnv, oPLT, true, false);
        }
        return oTask;
    }

    public YFS_Task getFromHistoryTable(YFSContext oEnv, String sSelectMethod, String sTaskKey, String sTaskId) {
        cat.debug("Looking in History Table");
        YFS_Task oTask = null;

        PLTQueryBuilder oPLT = new PLTQueryBuilder();

        // Mirrors getFromPrimaryTable against the history home, with the same key-over-id
        // precedence.
        if (!isVoid(sTaskKey)) {
            oPLT.appendWHERE().appendString("TASK_KEY", "=", sTaskKey);
        } else if (!isVoid(sTaskId)) {
            oPLT.appendWHERE().appendString("TASK_ID", "=", sTaskId);
        }

        // if sSelectMethod is void or NONE, then no lock and count only 1
        if (isVoid(sSelectMethod) || (equals(sSelectMethod, "NONE"))) {
            List taskList = YFS_Task_HDBHome.getInstance().listWithWhereUnCommited(oEnv, oPLT, 1);

            if (taskList != null && taskList.size() > 0) {
                oTask = (YFS_Task) taskList.get(0);
            }
        } else if (YFCUtils.equals(sSelectMethod, "WAIT")) {
            // The WAIT and NO_WAIT branches differ only in the last flag, just as in the
            // primary-table lookup. An unrecognised select method again yields null.
            oTask = YFS_Task_HDBHome.getInstance().selectWithWhere(oEnv, oPLT, true, true);
        } else if (YFCUtils.equals(sSelectMethod, "NO_WAIT")) {
            oTask = YFS_Task_HDBHome.getInstance().selectWithWhere(oEnv, oPLT, true, false);
        }
        return oTask;
    }

    public List getDependendentTaskList(YFSContext oEnv, YFS_Task oTask, boolean bIgnoreCancelComplete) {

        PLTQueryBuilder oPLTWhere = new PLTQueryBuilder();
        // Successors are the tasks whose PREDECESSOR_TASK_ID equals this task's id.
        oPLTWhere.appendWHERE().appendString("PREDECESSOR_TASK_ID", "=", oTask.getTask_Id());
 
        // Only when the flag is false are the five statuses and the sort order applied. When it is
        // true, successors of every status come back in no set order.
        if (!bIgnoreCancelComplete) {
            oPLTWhere.appendAND().append("TASK_STATUS IN('1050','1100','1200','1300','1400')");
            oPLTWhere
                    .appendOrderBy(" ORDER BY TASK_PRIORITY,REFERENCE_SORT_SEQUENCE,FINISH_NO_LATER_THAN,SOURCE_SORT_SEQUENCE,SOURCE_LOCATION_ID,TASK_ID ");
        }

        cat.debug("WHERE to getDependendentTaskList:" + oPLTWhere.getReadableWhereClause());

        List taskList = new ArrayList();
        // A task loaded from history has its successors read from the history table, and a current
        // task from the primary table.
        if (oTask.isHistory()) {
            taskList = YFS_Task_HDBHome.getInstance().listWithWhere(oEnv, oPLTWhere, Integer.MAX_VALUE);
        } else {
            taskList = YFS_TaskDBHome.getInstance().listWithWhereUnCommited(oEnv, oPLTWhere, Integer.MAX_VALUE);
        }

        YFS_Task oSuccessorTask;

        // Each successor is linked to this task as its predecessor and inherits this task's parent
        // reference, so the in-memory graph is built without further queries.
        for (Iterator i = taskList.iterator(); i.hasNext();) {
            oSuccessorTask = (YFS_Task) i.next();
            oSuccessorTask.setPredecessor_Task(oTask);
            oSuccessorTask.setParentTask(oTask.getParentTask());
        }

        return taskList;
    }

    public int getOpenChildTaskCount(YFSContext oEnv, String sTaskId) {
        PLTQueryBuilder oPLT = new PLTQueryBuilder();
        oPLT.appendWHERE().appendString("PARENT_TASK_ID", "=", sTaskId);
        // The quoted literal makes this a string comparison. For four-digit codes it orders the
        // same as numbers; for example, '1400' < '2000' holds.
        oPLT.append(" AND TASK_STATUS < '2000'");
        return YFS_TaskDBHome.getInstance().countWithWhere(oEnv, oPLT);
    }

    public int getCompletedChildTaskCount(YFSContext oEnv, String sTaskId) {
        PLTQueryBuilder oPLT = new PLTQueryBuilder();
        oPLT.appendWHERE().appendString("PARENT_TASK_ID", "=", sTaskId);
        // Counts only children in status 2000 exactly; any other status is not counted here.
        oPLT.append(" AND TASK_STATUS ='2000'");
        return YFS_TaskDBHome.getInstance().countWithWhere(oEnv, oPLT);
    }

    public void update(YFS_Task oTask) {
        oTask.update();
    }

    PLTQueryBuilder getSuccessorTasksWhereClause(PLTQueryBuilder builder, YFS_Task oTask) {
        // No WHERE and no leading AND are added here. The caller's builder must be ready to take
        // this as its first condition, and ordering matches getDependendentTaskList.
        builder.appendString("YFS_TASK.PREDECESSOR_TASK_ID", "=", oTask.getTask_Id());
        builder
                .appendOrderBy("TASK_PRIORITY,REFERENCE_SORT_SEQUENCE,FINISH_NO_LATER_THAN,SOURCE_SORT_SEQUENCE,SOURCE_LOCATION_ID,TASK_ID");
        return builder;
    }

    public List listWithWhereUnCommited(YFSContext oEnv, PLTQueryBuilder builder) {
        // Runs any prepared builder on the task table with no row cap.
        return YFS_TaskDBHome.getInstance().listWithWhereUnCommited(oEnv, builder, Integer.MAX_VALUE);
    }

    /**
     * This method returns the open consolidated task list associated with the
     * task passed in as parameter
     */
    public List getConsolTaskList(YFSContext oEnv, YFS_Task oTask) {
        // Stays null, not an empty list, when the task is not consolidated, so callers must check
        // for null.
        List consolTaskList = null;
        // Check if is_ConsolidatedTask is 'Y', if its not do nothing
        if (equals(oTask.getIs_Consolidated_Task(), "Y")) {
            // Falls back to the task key when the task id is blank, and matches that value against
            // CONSOLIDATED_TASK_ID.
            String id = !isVoid(oTask.getTask_Id()) ? oTask.getTask_Id() : oTask.getTask_Key();
            PLTQueryBuilder oPLTWhere = new PLTQueryBuilder();
            oPLTWhere.appendWHERE();
            oPLTWhere.appendString("CONSOLIDATED_TASK_ID", "=", id);
            // The raw appends produce AND TASK_STATUS IN('1050','1100','1200','1300','1400').
            oPLTWhere.append(" AND TASK_STATUS IN('").append("1050");
            oPLTWhere.append("','").append("1100");
            oPLTWhere.append("','").append("1200");
            oPLTWhere.append("','").append("1300");
            oPLTWhere.append("','").append("1400").append("')");
            oPLTWhere.appendOrderBy("TASK_ID ");
            consolTaskList = YFS_TaskDBHome.getInstance().listWithWhereUnCommited(oEnv, oPLTWhere, Integer.MAX_VALUE);
        }
        return consolTaskList;
    }

    public String getActivityGroupIdForSummaryTask(YFSContext oEnv, YFS_Task oTask) {
        String sActivityGrp = null;

        // A task with no task type is treated as a summary, and the group is taken from one of its
        // children. The query is ordered by TASK_KEY and read through selectWithWhere.
        if (YFCCommon.isVoid(oTask.getTaskType())) {
            PLTQueryBuilder oPLT = new PLTQueryBuilder();
            oPLT.appendWHERE().appendString("PARENT_TASK_ID", "=", YFCEntityDBHome.fixDBString(oTask.getTask_Id()));
            oPLT.appendOrderBy("TASK_KEY");
            YFS_Task oNewTask = YFS_TaskDBHome.getInstance().selectWithWhere(oEnv, oPLT);
            if (oNewTask != null) {
                if (!oNewTask.isSummaryTask()) {
                    sActivityGrp = oNewTask.getTaskType().getActivity_Group_Id();
                } else {
                    // Recursion walks down through summary children until a typed child is found.
                    // Example: summary S has summary child C, and C has child T of a type in group
                    // G, so the result is G. A summary with no child yields null.
                    sActivityGrp = getActivityGroupIdForSummaryTask(oEnv, oNewTask);
                }
            }
        } else {
            sActivityGrp = oTask.getTaskType().getActivity_Group_Id();
        }

        return sActivityGrp;
    }

    /**
     * This method returns the child task list associated with the task passed
     * in as parameter
     */
    public List getChildTaskList(YFSContext oEnv, YFS_Task oTask) {
        PLTQueryBuilder oPLT = new PLTQueryBuilder();
        // All children of the task are returned ordered by TASK_ID, whatever their status.
        oPLT.appendWHERE().appendString("PARENT_TASK_ID", "=", oTask.getTask_Id());
        oPLT.appendOrderBy("TASK_ID");
        cat.debug("WHERE to getChildTaskList:" + oPLT.getReadableWhereClause());
        return YFS_TaskDBHome.getInstance().listWithWhereUnCommited(oEnv, oPLT, Integer.MAX_VALUE);
    }

    public List getMultiUserSubTasks(YFSContext oEnv, YFS_Task oTask) {

        // Any task that is not a multi-user parent gets a new empty list, not null.
        if (!oTask.isMultiUserParentTask()) {
            return new ArrayList();
        }
        PLTQueryBuilder oPLT = new PLTQueryBuilder();
        oPLT.appendWHERE().appendString("PARENT_TASK_ID", "=", oTask.getTask_Id());
        return YFS_TaskDBHome.getInstance().listWithWhereUnCommited(oEnv, oPLT, Integer.MAX_VALUE);
    }

    public List getTasksToCompleteForShipment(YFSContext oEnv, String sOrgCode, List invItemList, String sLPNNo,
            String sShipmentKey, String sContainerNo, String sTargetLocation, String sSourceLocation, List serialList,
            String sTagNumber) {

        YFS_TaskDBHome oTaskDBHome = YFS_TaskDBHome.getInstance();
        PLTQueryBuilder builder = new PLTQueryBuilder();
        // The where clause is built by the package-private overload and then run uncapped.
        builder = getTasksToCompleteForShipment(oEnv, builder, sOrgCode, invItemList, sLPNNo, sShipmentKey, sContainerNo,
                sTargetLocation, sSourceLocation, serialList, sTagNumber);
        if (cat.isDebugEnabled()) {
            cat.debug("where clause is: " + builder.getReadableWhereClause());
        }

        return oTaskDBHome.listWithWhereUnCommited(oEnv, builder, Integer.MAX_VALUE);
    }

    PLTQueryBuilder getTasksToCompleteForShipment(YFSContext oEnv, PLTQueryBuilder builder, String sOrgCode, List invItemList,
            String sLPNNo, String sShipmentKey, String sContainerNo, String sTargetLocation, String sSourceLocation, List serialList,
            String sTagNumber) {

        // The organization condition comes first because appendOrganizationClause adds no leading
        // AND. Every later helper begins with AND.
        builder = appendOrganizationClause(builder, sOrgCode);
        // A blank shipment key is matched as a single space, so tasks without a shipment are
        // selected.
        builder = appendShipmentClause(builder, sShipmentKey);

        if (!isVoid(sContainerNo)) {
            builder = appendContainerClause(builder, sContainerNo);
        }

        if (!isVoid(invItemList)) {
            builder = appendItemClause(builder, invItemList);
        }

        // Only statuses 1400, 1050, 1100 and 1200 are considered, without 1300.
        builder = appendStatusClause(builder);

        if (!isVoid(sLPNNo)) {
            builder = appendSourceLPNClause(builder, sLPNNo);
        }

        if (!isVoid(sTagNumber)) {
            builder = appendTagNumberClause(builder, sTagNumber);
        }

        if (!isVoid(serialList)) {
            builder = appendSerialClause(builder, serialList);
        }

        if (!isVoid(sSourceLocation)) {
            builder = appendSourceLocationClause(builder, sSourceLocation);
        }

        // The target location is always applied, matching either that location or a blank one, so
        // sTargetLocation must not be null because it is trimmed.
        builder = appendTargetLocationClause(builder, sTargetLocation);

        builder = appendExceptionHoldClause(builder);
        // Limits results to task types of this organization whose execution device is Ticket or
        // ExternalMHE, then applies the shared ordering.
        builder = appendTaskTypeClause(oEnv, builder, sOrgCode);
        builder = appendOrderByClause(builder);
        return builder;
    }

    public List getTaskToBeCanceledForContainer(YFSContext oEnv, String sRcptHdrKey, String sLPNNo, String sNode) {

        YFS_TaskDBHome oTaskDBHome = YFS_TaskDBHome.getInstance();
        PLTQueryBuilder oTaskBuilder = PLTQueryBuilderHelper.createPLTQueryBuilder();

        // Each condition ends with a trailing AND. The last one is completed by
        // getTaskTypesForPutawayActivity, which always appends either an IN list or 1=2.
        oTaskBuilder.appendString(oTaskDBHome.getTableName() + "." + oTaskDBHome.getColumnName("OrganizationCode"), "=", sNode)
                .appendAND();
        oTaskBuilder.appendString(oTaskDBHome.getTableName() + "." + oTaskDBHome.getColumnName("ReceiptHeaderKey"), "=",
                sRcptHdrKey).appendAND();
        oTaskBuilder.appendString(oTaskDBHome.getTableName() + "." + oTaskDBHome.getColumnName("SourceLPNNo"), "=", sLPNNo)
                .appendAND();
        oTaskBuilder.appendStringForNotIN(oTaskDBHome.getTableName() + "." + oTaskDBHome.getColumnName("TaskStatus"),
                new String[] { "2000", "9000" }).appendAND();

        getTaskTypesForPutawayActivity(oEnv, sNode, oTaskDBHome, oTaskBuilder);

        return oTaskDBHome.listWithWhereUnCommited(oEnv, oTaskBuilder, Integer.MAX_VALUE);
    }

    private void getTaskTypesForPutawayActivity(YFSContext oEnv, String sNode, YFS_TaskDBHome oTaskDBHome,
            PLTQueryBuilder oTaskBuilder) {
        // Task types are looked up for the node with activity group PUTAWAY through
        // QueryBuilderUtil.getConfigData, keyed by the task type home's column names.
        Map<String, String> oCriteria = new HashMap<String, String>();
        YFS_Task_TypeDBHome oTaskTypeDBHome = YFS_Task_TypeDBHome.getInstance();
        oCriteria.put(oTaskTypeDBHome.getColumnName("ActivityGroupId"), "PUTAWAY");
        oCriteria.put(oTaskTypeDBHome.getColumnName("OrganizationCode"), sNode);

        List<String> sTaskTypes = QueryBuilderUtil.getConfigData(oEnv, "TaskType", oCriteria, oTaskTypeDBHome);
        // With no matching task type, 1=2 completes the pending AND so the query stays valid and
        // returns no rows.
        if (sTaskTypes.size() > 0) {
            oTaskBuilder.appendStringForIN(oTaskDBHome.getTableName() + "." + oTaskDBHome.getColumnName("TaskType"), sTaskTypes
                    .toArray(new String[sTaskTypes.size()]));
        } else {
            oTaskBuilder.append(" 1=2 ");
        }
    }

    public List getTaskToBeCanceledForSKU(YFSContext oEnv, String sItemId, String sPrdClass, String sUom, String sNode) {

        YFS_TaskDBHome oTaskDBHome = YFS_TaskDBHome.getInstance();
        PLTQueryBuilder oTaskBuilder = PLTQueryBuilderHelper.createPLTQueryBuilder();
        // The node condition is mandatory. Item, product class and unit of measure are each added
        // only when non-blank, so an all-blank call matches every SKU at the node.
        oTaskBuilder.appendString(oTaskDBHome.getTableName() + "." + oTaskDBHome.getColumnName("OrganizationCode"), "=", sNode);

        if (!isVoid(sItemId)) {
            oTaskBuilder.appendAND().appendString(oTaskDBHome.getTableName() + "." + oTaskDBHome.getColumnName("ItemId"), "=",
                    sItemId);
        }
        if (!isVoid(sPrdClass)) {
            oTaskBuilder.appendAND()
                    .appendString(oTaskDBHome.getTableName() + "." + oTaskDBHome.getColumnName("ProductClass"), "=", sPrdClass);
        }
        if (!isVoid(sUom)) {
            oTaskBuilder.appendAND().appendString(oTaskDBHome.getTableName() + "." + oTaskDBHome.getColumnName("UnitOfMeasure"),
                    "=", sUom);
        }
        // The status exclusion ends with AND for the same reason as in the container variant: the
        // putaway task-type helper supplies the final condition.
        oTaskBuilder.appendAND().appendStringForNotIN(oTaskDBHome.getTableName() + "." + oTaskDBHome.getColumnName("TaskStatus"),
                new String[] { "2000", "9000" }).appendAND();

        getTaskTypesForPutawayActivity(oEnv, sNode, oTaskDBHome, oTaskBuilder);

        return YFS_TaskDBHome.getInstance().listWithWhereUnCommited(oEnv, oTaskBuilder, Integer.MAX_VALUE);
    }

    public List getInprogressTasksForLPN(YFSContext oEnv, String sSourceLPN, String sNode) {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        // Restricts to tasks whose source or target LPN equals the given LPN and whose status is
        // exactly 1300.
        builder = getInprogressTasksForLPN(builder, sSourceLPN, sNode);
        List taskList = YFS_TaskDBHome.getInstance().listWithWhereUnCommited(oEnv, builder, Integer.MAX_VALUE);
        cat.debug("Inprogress tasks from LPN :" + taskList.size());

        return taskList;
    }

    PLTQueryBuilder getInprogressTasksForLPN(PLTQueryBuilder builder, String sSourceLPN, String sNode) {
        builder = appendOrganizationClause(builder, sNode);
        builder = appendSourceOrTargetLPNClause(builder, sSourceLPN);
        builder = appendInprogressStatusClause(builder);
        return builder;
    }

    public List getUncompletedTasksForLPN(YFSContext oEnv, String sSourceLPN, String sNode) {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        // Same LPN match as getInprogressTasksForLPN, but with the five-status set that includes
        // 1300.
        builder = getUncompletedTasksForLPN(builder, sSourceLPN, sNode);
        List taskList = YFS_TaskDBHome.getInstance().listWithWhereUnCommited(oEnv, builder, Integer.MAX_VALUE);
        cat.debug("uncompleted tasks from LPN :" + taskList.size());

        return taskList;
    }

    PLTQueryBuilder getUncompletedTasksForLPN(PLTQueryBuilder builder, String sSourceLPN, String sNode) {
        builder = appendOrganizationClause(builder, sNode);
        builder = appendSourceOrTargetLPNClause(builder, sSourceLPN);
        builder = appendStatusClause(builder, true);
        return builder;
    }

    public List getTasksToCompleteForShipment(YFSContext oEnv, String sOrgCode, String sItemId, String sProductClass, String sUOM,
            String sLPNNo, String sShipmentKey, String sContainerNo, String sTargetLocation, String sSourceLocation,
            List serialList, String sTagNumber) {

        YFS_TaskDBHome oTaskDBHome = YFS_TaskDBHome.getInstance();
        PLTQueryBuilder builder = new PLTQueryBuilder();
        // Single-item counterpart of the list-based overload. The item, product class and UOM
        // filters are applied separately, not as one grouped triple.
        builder = getTasksToCompleteForShipment(oEnv, builder, sOrgCode, sItemId, sProductClass, sUOM, sLPNNo, sShipmentKey,
                sContainerNo, sTargetLocation, sSourceLocation, serialList, sTagNumber);
        if (cat.isDebugEnabled()) {
            cat.debug("where clause is: " + builder.getReadableWhereClause());
        }
        return oTaskDBHome.listWithWhereUnCommited(oEnv, builder, Integer.MAX_VALUE);
    }

    PLTQueryBuilder getTasksToCompleteForShipment(YFSContext oEnv, PLTQueryBuilder builder, String sOrgCode, String sItemId,
            String sProductClass, String sUOM, String sLPNNo, String sShipmentKey, String sContainerNo, String sTargetLocation,
            String sSourceLocation, List serialList, String sTagNumber) {

        builder = appendOrganizationClause(builder, sOrgCode);
        builder = appendShipmentClause(builder, sShipmentKey);

        // Each of these filters matches the given value or a single-space value. Example: item ABC
        // matches tasks with item ABC and tasks with a blank item.
        if (!isVoid(sItemId)) {
            builder = appendItemClause(builder, sItemId);
        }

        if (!isVoid(sProductClass)) {
            builder = appendProductClassClause(builder, sProductClass);
        }

        if (!isVoid(sUOM)) {
            builder = appendUOMClause(builder, sUOM);
        }

        if (!isVoid(sLPNNo)) {
            builder = appendSourceLPNClause(builder, sLPNNo);
        }

        if (!isVoid(sContainerNo)) {
            builder = appendContainerClause(builder, sContainerNo);
        }
        // Same four statuses as the list-based overload, again without 1300.
        builder = appendStatusClause(builder);

        if (!isVoid(sSourceLocation)) {
            builder = appendSourceLocationClause(builder, sSourceLocation);
        }

        // Always applied, so a null target location cannot be passed here.
        builder = appendTargetLocationClause(builder, sTargetLocation);

        if (!isVoid(sTagNumber)) {
            builder = appendTagNumberClause(builder, sTagNumber);
        }

        if (!isVoid(serialList)) {
            builder = appendSerialClause(builder, serialList);
        }

        builder = appendExceptionHoldClause(builder);
        builder = appendTaskTypeClause(oEnv, builder, sOrgCode);
        builder = appendOrderByClause(builder);
        return builder;
    }

    /**
     * Returns the open tasks without a shipment for the passed wave no that
     * are to be considered for completion.
     */
    public List getTasksToCompleteForWave(YFSContext oEnv, String sOrgCode, String sItemId, String sProductClass, String sUOM,
            String sWaveNo, String sTargetLocation) {

        YFS_TaskDBHome oTaskDBHome = YFS_TaskDBHome.getInstance();
        PLTQueryBuilder builder = new PLTQueryBuilder();
        // The wave clause is built by the package-private overload and run uncapped.
        builder = getTasksToCompleteForWave(oEnv, builder, sOrgCode, sItemId, sProductClass, sUOM, sWaveNo, sTargetLocation);
        if (cat.isDebugEnabled()) {
            cat.debug("where clause is: " + builder.getReadableWhereClause());
        }

        return oTaskDBHome.listWithWhereUnCommited(oEnv, builder, Integer.MAX_VALUE);
    }

    /**
     * appends the wave no clause to the PLTQueryBuilder. Only Tasks that have a
     * wave no associated with the passed are considered for completion.
     */
    PLTQueryBuilder getTasksToCompleteForWave(YFSContext oEnv, PLTQueryBuilder builder, String sOrgCode, String sItemId,
            String sProductClass, String sUOM, String sWaveNo, String sTargetLocation) {

        builder = appendOrganizationClause(builder, sOrgCode);
        builder = appendWaveClause(builder, sWaveNo);
        // A single space forces a match on tasks that have no shipment, so tasks of the wave
        // already tied to a shipment are left out.
        builder = appendShipmentClause(builder, " ");

        if (!isVoid(sItemId)) {
            builder = appendItemClause(builder, sItemId);
        }

        if (!isVoid(sProductClass)) {
            builder = appendProductClassClause(builder, sProductClass);
        }

        if (!isVoid(sUOM)) {
            builder = appendUOMClause(builder, sUOM);
        }

        // The status, target location, exception hold, task type and ordering steps are the same
        // as in the shipment variants.
        builder = appendStatusClause(builder);
        builder = appendTargetLocationClause(builder, sTargetLocation);
        builder = appendExceptionHoldClause(builder);
        builder = appendTaskTypeClause(oEnv, builder, sOrgCode);
        builder = appendOrderByClause(builder);
        return builder;
    }

    public List getTasksToCancelForShipment(YFSContext oEnv, YFS_Shipment oShipment, String sTargetLocation) {

        PLTQueryBuilder builder = new PLTQueryBuilder();
        // The shipment's ship node key is passed as the organization code for the task query.
        builder = getTasksToCancelForShipment(oEnv, builder, oShipment.getShipnode_Key(), oShipment.getShipment_Key(),
                sTargetLocation);
        if (cat.isDebugEnabled()) {
            cat.debug("where clause is: " + builder.getReadableWhereClause());
        }

        return YFS_TaskDBHome.getInstance().listWithWhereUnCommited(oEnv, builder, Integer.MAX_VALUE);
    }

    PLTQueryBuilder getTasksToCancelForShipment(YFSContext oEnv, PLTQueryBuilder builder, String sOrgCode,
            String sShipmentKey, String sTargetLocation) {

        builder = appendOrganizationClause(builder, sOrgCode);
        builder = appendShipmentClause(builder, sShipmentKey);
        builder = appendStatusClause(builder);
        // Unlike the completion queries, the target location is optional here and is skipped when
        // blank.
        if (!isVoid(sTargetLocation)) {
            builder = appendTargetLocationClause(builder, sTargetLocation);
        }
        // Selects task types whose activity group has MultiLocation=Y, with no organization
        // condition, and reads at most 1000 of them.
        PLTQueryBuilder taskTypeQryBuilder = PLTQueryBuilderHelper.createPLTQueryBuilder();
        taskTypeQryBuilder.append(YFS_Task_TypeDBHome.getInstance().getColumnName("ActivityGroupId")).append(" IN (");
        taskTypeQryBuilder.append(" SELECT ").append(YFS_Base_Activity_GroupDBHome.getInstance().getTableName()).append(".")
                .append(YFS_Base_Activity_GroupDBHome.getInstance().getColumnName("ActivityGroupId"));
        taskTypeQryBuilder.append(" FROM ").append(YFS_Base_Activity_GroupDBHome.getInstance().getTableName()).append(" WHERE ");
        taskTypeQryBuilder.appendString(YFS_Base_Activity_GroupDBHome.getInstance().getColumnName("MultiLocation"), "=", "Y")
                .appendCloseParenthesis();

        List<YFS_Task_Type> oTaskTypes = YFS_Task_TypeDBHome.getInstance().listWithWhere(oEnv, taskTypeQryBuilder, 1000);

        // As in the multi-location list query, the AND is completed by either the IN list or 1=2.
        builder.appendAND();

        if (oTaskTypes.size() > 0) {
            List<String> sTaskTypes = new ArrayList<String>();
            Iterator<YFS_Task_Type> itr = oTaskTypes.iterator();
            while (itr.hasNext()) {
                YFS_Task_Type oTaskType = itr.next();
                sTaskTypes.add(oTaskType.getTask_Type());
            }

            String sColName = YFS_TaskDBHome.getInstance().getTableName() + "."
                    + YFS_TaskDBHome.getInstance().getColumnName("TaskType");
            builder.appendStringForIN(sColName, sTaskTypes.toArray(new String[sTaskTypes.size()]));
        } else {
            builder.append(" 1=2 ");
        }

        return builder;
    }

    // Doubles single quotes so that values can be embedded in SQL literals
    private static String escapeQuotes(String sValue) {
        // Example: O'Neil becomes O''Neil, so the value stays inside its quoted literal; null is
        // passed through as null.
        return sValue == null ? null : sValue.replace("'", "''");
    }

    private PLTQueryBuilder appendItemClause(PLTQueryBuilder builder, List invItemList) {
        // Each item becomes a group (ITEM_ID='x' AND PRODUCT_CLASS='y' AND UNIT_OF_MEASURE='z')
        // followed by OR. The trailing OR after the last item is completed by the blank-valued
        // group appended below.
        PLTQueryBuilder builder2 = new PLTQueryBuilder(false);

        Iterator i = invItemList.iterator();
        while (i.hasNext()) {
            YFS_Inventory_Item invItem = (YFS_Inventory_Item) i.next();
            builder2.append(" ( ").append(YFS_Task.getTableCode()).append(".").append(
                    YFS_TaskDBHome.getInstance().getColumnName("ItemId"));
            builder2.append(" = '").append(escapeQuotes(invItem.getItem_Id())).append("' AND ");
            builder2.append(YFS_Task.getTableCode()).append(".").append(
                    YFS_TaskDBHome.getInstance().getColumnName("ProductClass"));
            builder2.append(" = '").append(escapeQuotes(invItem.getProduct_Class())).append("' AND ");
            builder2.append(YFS_Task.getTableCode()).append(".").append(
                    YFS_TaskDBHome.getInstance().getColumnName("UnitOfMeasure"));
            builder2.append(" = '").append(escapeQuotes(invItem.getUom())).append("') ");
            builder2.append(" OR ");
        }

        // For an empty list builder2 is discarded and no condition is added. Example: two items
        // give AND ((item1 group) OR (item2 group) OR (blank group)).
        if (!isVoid(invItemList) && invItemList.size() > 0) {
            // For Header Tasks
            builder2.append(" ( ").append(YFS_Task.getTableCode()).append(".").append(
                    YFS_TaskDBHome.getInstance().getColumnName("ItemId"));
            builder2.append(" = ' ' AND ");
            builder2.append(YFS_Task.getTableCode()).append(".").append(
                    YFS_TaskDBHome.getInstance().getColumnName("ProductClass"));
            builder2.append(" = ' ' AND ");
            builder2.append(YFS_Task.getTableCode()).append(".").append(
                    YFS_TaskDBHome.getInstance().getColumnName("UnitOfMeasure"));
            builder2.append(" = ' ') ");
            builder.append(" AND (").appendQueryBuilder(builder2).append(")");
        }
        return builder;
    }

    private PLTQueryBuilder appendSerialClause(PLTQueryBuilder builder, List serialList) {
        // The copy lets a single space be added without changing the caller's list, so tasks
        // without a serial number also match. Elements must be Strings for the array conversion.
        ArrayList list = new ArrayList(serialList);

        if (!isVoid(serialList) && serialList.size() > 0) {
            // For Header Tasks
            list.add(" ");
            builder.appendAND().appendStringForIN(
                    YFS_Task.getTableCode() + "." + YFS_TaskDBHome.getInstance().getColumnName("SerialNo"),
                    (String[]) list.toArray(new String[list.size()]));
        }

        return builder;
    }

    private PLTQueryBuilder appendItemClause(PLTQueryBuilder builder, String sItemId) {
        builder.appendAND().appendOpenParenthesis();
        // The value is trimmed before comparison. The single-space alternative also matches tasks
        // that carry no item.
        builder.appendString(YFS_Task.getTableCode() + "." + YFS_TaskDBHome.getInstance().getColumnName("ItemId"), "=",
                sItemId.trim());
        builder.appendOR();
        builder.appendString(YFS_Task.getTableCode() + "." + YFS_TaskDBHome.getInstance().getColumnName("ItemId"), "=", " ");
        builder.appendCloseParenthesis();
        return builder;
    }

    private PLTQueryBuilder appendProductClassClause(PLTQueryBuilder builder, String sProductClass) {
        builder.appendAND().appendOpenParenthesis();
        // Same value-or-blank pattern as the item clause, applied to product class.
        builder.appendString(YFS_Task.getTableCode() + "." + YFS_TaskDBHome.getInstance().getColumnName("ProductClass"), "=",
                sProductClass.trim());
        builder.appendOR();
        builder.appendString(YFS_Task.getTableCode() + "." + YFS_TaskDBHome.getInstance().getColumnName("ProductClass"), "=", " ");
        builder.appendCloseParenthesis();
        return builder;
    }

    private PLTQueryBuilder appendUOMClause(PLTQueryBuilder builder, String sUOM) {
        builder.appendAND().appendOpenParenthesis();
        // Same value-or-blank pattern, applied to unit of measure.
        builder.appendString(YFS_Task.getTableCode() + "." + YFS_TaskDBHome.getInstance().getColumnName("UnitOfMeasure"), "=",
                sUOM.trim());
        builder.appendOR();
        builder.appendString(YFS_Task.getTableCode() + "." + YFS_TaskDBHome.getInstance().getColumnName("UnitOfMeasure"), "=", " ");
        builder.appendCloseParenthesis();
        return builder;
    }

    private PLTQueryBuilder appendOrganizationClause(PLTQueryBuilder builder, String sOrgCode) {
        // No leading AND is added, so this must be the first condition in a builder. The code is
        // trimmed, so it must not be null.
        builder.appendString(YFS_Task.getTableCode() + "." + YFS_TaskDBHome.getInstance().getColumnName("OrganizationCode"), "=",
                sOrgCode.trim());
        return builder;
    }

    private PLTQueryBuilder appendShipmentClause(PLTQueryBuilder builder, String sShipmentKey) {
        // A blank key is replaced by a single space before the comparison.
        if (isVoid(sShipmentKey)) {
            sShipmentKey = " ";
        }
        builder.appendAND().appendString(YFS_Task.getTableCode() + "." + YFS_TaskDBHome.getInstance().getColumnName("ShipmentKey"),
                "=", sShipmentKey);
        return builder;
    }

    /**
     * appends the wave clause to the PLTQueryBuilder. Only wave related tasks
     * are queryed for
     */
    private PLTQueryBuilder appendWaveClause(PLTQueryBuilder builder, String sWaveNo) {
        // The wave number is matched as given, with no trimming and no blank alternative.
        builder.appendAND().appendString(YFS_Task.getTableCode() + "." + YFS_TaskDBHome.getInstance().getColumnName("WaveNo"),
                "=", sWaveNo);
        return builder;
    }

    private PLTQueryBuilder appendContainerClause(PLTQueryBuilder builder, String sContainerNo) {
        // A trimmed container number or a single-space container number both match.
        builder.appendAND().appendOpenParenthesis();
        builder.appendString(YFS_Task.getTableCode() + "." + YFS_TaskDBHome.getInstance().getColumnName("ContainerNo"), "=",
                sContainerNo.trim());
        builder.appendOR().appendString(YFS_TaskDBHome.getInstance().getColumnName("ContainerNo"), "=", " ");
        builder.appendCloseParenthesis();

        return builder;
    }

    private PLTQueryBuilder appendStatusClause(PLTQueryBuilder builder) {
        return appendStatusClause(builder, false);
    }

    /**
     * appends the open task status clause
     *
     * @param builder
     * @param bConsiderInProgress
     *            boolean flag to indicate whether to consider tasks in progress
     * @return
     */
    private PLTQueryBuilder appendStatusClause(PLTQueryBuilder builder, boolean bConsiderInProgress) {

        // With the flag set, status 1300 is added to the four statuses used otherwise.
        if (bConsiderInProgress) {
            builder.appendAND().appendStringForIN(
                    YFS_Task.getTableCode() + "." + YFS_TaskDBHome.getInstance().getColumnName("TaskStatus"),
                    new String[] { "1300", "1400", "1050", "1100", "1200" });
        } else {
            builder.appendAND().appendStringForIN(
                    YFS_Task.getTableCode() + "." + YFS_TaskDBHome.getInstance().getColumnName("TaskStatus"),
                    new String[] { "1400", "1050", "1100", "1200" });
        }

        return builder;
    }

    /**
     * appends clause to include only the tasks that are inprogress
     *
     * @param builder
     *            - PLTQueryBuilder to which the clause should be appended
     * @return
     */
    private PLTQueryBuilder appendInprogressStatusClause(PLTQueryBuilder builder) {
        // Only status 1300 matches, compared as a single equality.
        builder.appendAND().appendString(YFS_Task.getTableCode() + "." + YFS_TaskDBHome.getInstance().getColumnName("TaskStatus"),
                "=", "1300");
        return builder;
    }

    public PLTQueryBuilder appendExceptionHoldClause(PLTQueryBuilder builder) {
        // Tasks match when ExceptionHold is N or the empty string.
        builder.appendAND().appendStringForIN(
                YFS_Task.getTableCode() + "." + YFS_TaskDBHome.getInstance().getColumnName("ExceptionHold"),
                new String[] { "N", "" });
        return builder;
    }

    public PLTQueryBuilder appendSourceLPNClause(PLTQueryBuilder builder, String sLPNNo) {
        // Defaults to also matching tasks whose source LPN is a single space.
        return appendSourceLPNClause(builder, sLPNNo, true);
    }

    /**
     * appends suitable where condition for sourceLPN
     * 
     * @param builder
     * @param sLPNNo
     * @param bConsiderVoid
     *            as to whether we need to consider empty source LPN or not
     * @return
     */
    public PLTQueryBuilder appendSourceLPNClause(PLTQueryBuilder builder, String sLPNNo, boolean bConsiderVoid) {
        // With bConsiderVoid false, only the exact trimmed LPN matches.
        builder.appendAND().appendOpenParenthesis();
        builder.appendString(YFS_Task.getTableCode() + "." + YFS_TaskDBHome.getInstance().getColumnName("SourceLPNNo"), "=",
                sLPNNo.trim());
        if (bConsiderVoid) {
            builder.appendOR().appendString(
                    YFS_Task.getTableCode() + "." + YFS_TaskDBHome.getInstance().getColumnName("SourceLPNNo"), "=", " ");
        }
        builder.appendCloseParenthesis();
        return builder;
    }

    /**
     * appends suitable where condition for both source and target LPN
     * 
     * @param builder
     * @param sLPNNo
     * @return
     */
    public PLTQueryBuilder appendSourceOrTargetLPNClause(PLTQueryBuilder builder, String sLPNNo) {
        // The same trimmed LPN is compared against both the source and the target LPN columns,
        // ORed in one parenthesised group.
        builder.appendAND().appendOpenParenthesis();
        builder.appendString(YFS_Task.getTableCode() + "." + YFS_TaskDBHome.getInstance().getColumnName("SourceLPNNo"), "=",
                sLPNNo.trim());
        builder.appendOR().appendString(YFS_Task.getTableCode() + "." + YFS_TaskDBHome.getInstance().getColumnName("TargetLPNNo"),
                "=", sLPNNo.trim());
        builder.appendCloseParenthesis();
        return builder;
    }

    /**
     * appends the where condition for source location
     *
     * @param builder
     * @param sLocationId
     * @return
     */
    public PLTQueryBuilder appendSourceLocationClause(PLTQueryBuilder builder, String sLocationId) {
        // Exact trimmed match only; unlike the target location clause, there is no single-space
        // alternative.
        builder.appendAND().appendString(
                YFS_Task.getTableCode() + "." + YFS_TaskDBHome.getInstance().getColumnName("SourceLocationId"), "=",
                sLocationId.trim());
        return builder;
    }

    private PLTQueryBuilder appendTargetLocationClause(PLTQueryBuilder builder, String sTargetLocation) {
        // The target location, trimmed, or a single space matches.
        builder.appendAND().appendOpenParenthesis();
        builder.appendString(YFS_Task.getTableCode() + "." + YFS_TaskDBHome.getInstance().getColumnName("TargetLocationId"), "=",
                sTargetLocation.trim());
        builder.appendOR().appendString(YFS_Task.getTableCode() + "." + YFS_TaskDBHome.getInstance().getColumnName("TargetLocationId"),
                "=", " ");
        builder.appendCloseParenthesis();
        return builder;
    }

    private PLTQueryBuilder appendTaskTypeClause(YFSContext oEnv, PLTQueryBuilder builder, String sOrgCode) {
        builder.appendAND();

        Map oCriteria = new HashMap();
        // The criteria map mixes a String value and a String[] value, which is why the mixed-type
        // lookup is used. The task type column name is then applied with the task table code.
        oCriteria.put("ORGANIZATION_CODE", sOrgCode);
        oCriteria.put("EXECUTION_DEVICE", new String[] { "Ticket", "ExternalMHE" });
        YFS_Task_TypeDBHome oInstance = YFS_Task_TypeDBHome.getInstance();
        List<String> sTaskTypes = QueryBuilderUtil.getConfigDataForMixedTypeCriteria(oEnv, "TaskType", oCriteria, oInstance);
        if (sTaskTypes.size() > 0) {
            builder.appendStringForIN(YFS_Task.getTableCode() + "." + oInstance.getColumnName("TaskType"), sTaskTypes
                    .toArray(new String[sTaskTypes.size()]));
        } else {
            builder.append(" 1=2 ");
        }
        return builder;
    }

    private PLTQueryBuilder appendTagNumberClause(PLTQueryBuilder builder, String sTagNumber) {
        // Same value-or-blank pattern, applied to tag number.
        builder.appendAND().appendOpenParenthesis();
        builder.appendString(YFS_Task.getTableCode() + "." + YFS_TaskDBHome.getInstance().getColumnName("TagNumber"), "=",
                sTagNumber.trim());
        builder.appendOR().appendString(YFS_Task.getTableCode() + "." + YFS_TaskDBHome.getInstance().getColumnName("TagNumber"),
                "=", " ");
        builder.appendCloseParenthesis();
        return builder;
    }

    private PLTQueryBuilder appendOrderByClause(PLTQueryBuilder builder) {
        // Sorts ascending by quantity, then descending by shipment key, serial and container, then
        // by source location.
        builder.appendOrderBy("QUANTITY, SHIPMENT_KEY DESC,SERIAL_NO DESC, CONTAINER_NO DESC, SOURCE_LOCATION_ID");
        return builder;
    }

    public boolean hasCommonTarget(List oTaskList) {
        // An empty list returns true.
        boolean bHasCommonTarget = true;
        String sFirstTarget = null;

        YFS_Task oTask;

        // The first non-blank target becomes the reference, and blank targets before it are
        // skipped. Example: targets "", A, A give true, while A, "", A give false, because the
        // blank is then compared with A.
        for (Iterator iter = oTaskList.iterator(); iter.hasNext();) {
            oTask = (YFS_Task) iter.next();
            if (isVoid(sFirstTarget)) {
                sFirstTarget = oTask.getTarget_Location_Id();
                continue;
            }

            if (!YFCObject.equals(sFirstTarget, oTask.getTarget_Location_Id())) {
                bHasCommonTarget = false;
                break;
            }
        }

        return bHasCommonTarget;
    }

    public List getOpenSuccessorTasks(YFS_Task oTask) {
        List taskList = new ArrayList();

        YFS_Task oChildTask;

        // Filters the task's already-loaded successors in memory without a query, keeping those
        // whose status is neither 9000 nor 2000.
        for (Iterator i = oTask.getSuccessorTaskList().iterator(); i.hasNext();) {
            oChildTask = (YFS_Task) i.next();
            if ((!equals("9000", oChildTask.getTask_Status())) && (!equals("2000", oChildTask.getTask_Status()))) {
                taskList.add(oChildTask);
            }
        }

        return taskList;
    }

    /**
     * Retrieves a list of Task objects exists for a batch. It is based on
     * batchNo and OrganizationCode
     */
    public List getTaskListForBatch(YFSContext oEnv, String sNode, String sBatchNo) {
        List taskList = new ArrayList();

        PLTQueryBuilder oPLTWhere = new PLTQueryBuilder();
        // Only node and batch number are matched, with no status filter, so closed tasks are
        // included.
        oPLTWhere.appendString(YFS_TaskDBHome.getInstance().getColumnName("OrganizationCode"), "=", sNode);
        oPLTWhere.appendAND().appendString(YFS_TaskDBHome.getInstance().getColumnName("BatchNo"), "=", sBatchNo);
        taskList = YFS_TaskDBHome.getInstance().listWithWhereUnCommited(oEnv, oPLTWhere, Integer.MAX_VALUE);
        return taskList;
    }

    /**
     * Retrieves a list of open Task objects attached to a container. It is
     * based on shipmentContainerKey and OrganizationCode
     */
    public List getOpenTasksForContainer(YFS_Shipment_Container oContainer, String sNode) {
        List taskList = new ArrayList();

        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder = getOpenTasksForContainer(builder, oContainer.getShipment_Container_Key(), sNode);
        // The query runs in the container's own DB context rather than a passed one.
        taskList = YFS_TaskDBHome.getInstance().listWithWhereUnCommited(oContainer.getDBContext(), builder, Integer.MAX_VALUE);
        return taskList;
    }

    PLTQueryBuilder getOpenTasksForContainer(PLTQueryBuilder builder, String sContkey, String sNode) {
        builder = appendOrganizationClause(builder, sNode);

        // Five statuses, including 1300, count as open here.
        builder.appendAND().appendStringForIN(
                YFS_Task.getTableCode() + "." + YFS_TaskDBHome.getInstance().getColumnName("TaskStatus"),
                new String[] { "1400", "1050", "1100", "1200", "1300" });
        builder.appendAND().appendString(YFS_TaskDBHome.getInstance().getColumnName("ShipmentContainerKey"), "=", sContkey);

        return builder;
    }

    /**
     * This method returns true if there are any open tasks of another task
     * type for the given source LPN No.
     */
    public boolean isOpenTasksExistForLPNExcludingTaskType(YFSContext oEnv, YFS_Task oTask, String sLPNNo) {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder = isOpenTasksExistForLPNExcludingTaskType(builder, oTask.getOrganization_Code(), oTask.getTask_Type(), sLPNNo);
        // Only the count is fetched, and any count above zero means such a task exists.
        int iCount = YFS_TaskDBHome.getInstance().countWithWhere(oEnv, builder);

        return iCount > 0;
    }

    PLTQueryBuilder isOpenTasksExistForLPNExcludingTaskType(PLTQueryBuilder builder, String orgcode, String ttype, String sLPNNo) {
        // Uses the five-status set and an exact source LPN match without the blank alternative,
        // then excludes the given task's own type with <>.
        builder = appendOrganizationClause(builder, orgcode);
        builder = appendStatusClause(builder, true);
        builder = appendSourceLPNClause(builder, sLPNNo, false);

        builder.appendAND().appendString(YFS_Task.getTableCode() + "." + YFS_TaskDBHome.getInstance().getColumnName("TaskType"),
                "<>", ttype);
        return builder;
    }

    /**
     * This method returns true if there are continuous replenishment
     * configurations and false otherwise
     * 
     * @param oEnv
     * @param shipNode
     * @return
     */
    public boolean isContinuousReplenishmentPerformed(YFSContext oEnv, String shipNode) {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        // Get the where clause for getting continuous replenishment tasks
        getWhereForTaskType(builder, shipNode);

        cat.debug("Where clause for checking continuous repl configuration :" + builder.getReadableWhereClause());

        // The count runs against the task type table, not the task table, so it checks
        // configuration rather than existing tasks.
        int count = YFS_Task_TypeDBHome.getInstance().countWithWhere(oEnv, builder);
        if (count > 0) {
            if (cat.isDebugEnabled()) {
                cat.debug(" continuous replenishment is performed at node " + shipNode);
            }
            return true;
        } else {
            if (cat.isDebugEnabled()) {
                cat.debug(" continuous replenishment is NOT performed at node " + shipNode);
            }
            return false;
        }
    }

    /**
     * This method will get the where clause to get continuous replenishment
     * tasks.
     * 
     * @param builder
     * @param sNode
     * @return
     */
    PLTQueryBuilder getWhereForTaskType(PLTQueryBuilder builder, String sNode) {
        // Append the Organization code
        builder.appendString("ORGANIZATION_CODE", "=", sNode);
        // Append the activity group id = REPLENISHMENT
        builder.appendAND();
        // A task type qualifies only with activity group REPLENISHMENT and HOLD_TASK_ON_CREATION
        // equal to R at the node.
        builder.appendString("ACTIVITY_GROUP_ID", "=", "REPLENISHMENT");
        // Append the hold task on creation
        builder.appendAND();
        builder.appendString("HOLD_TASK_ON_CREATION", "=", "R");
        return builder;
    }

    public boolean depositSKURequired(List<YFS_Task> oTaskList) {
        // Starts true and turns false at the first task whose type does not have Display_Each_Sku
        // Y, so an empty list returns true.
        boolean bSKUDepositRequired = true;

        for (Iterator<YFS_Task> i = oTaskList.iterator(); i.hasNext();) {
            YFS_Task oTask = i.next();
            YFS_Task_Type oTaskType = oTask.getTaskType();

            if (!equals(oTaskType.getDisplay_Each_Sku(), "Y")) {
                bSKUDepositRequired = false;
                break;
            }
        }

        cat.debug("bSKUDepositRequired " + bSKUDepositRequired);
        return bSKUDepositRequired;
    }

    public boolean successorTaskCreationRequiredForDepositSKU(YFS_Task oTask) {
        YFS_Task_Type oTaskType = oTask.getTaskType();

        // Each step is an && with the running result, so once it is false the later getters, such
        // as isFullLPNTask and getSuccessorTaskList, are not called.
        boolean bSKUDepositRequired = equals(oTaskType.getDisplay_Each_Sku(), "Y");
        bSKUDepositRequired = bSKUDepositRequired && !equals(oTaskType.getExec_Tasks_Thru_Dropoff(), "Y");
        bSKUDepositRequired = bSKUDepositRequired && equals(oTask.getSource_LPN_Type(), "Pallet");
        bSKUDepositRequired = bSKUDepositRequired && oTask.isFullLPNTask();
        // A task that already has successors never qualifies, even when every type and LPN
        // condition above holds.
        bSKUDepositRequired = bSKUDepositRequired && oTask.getSuccessorTaskList().size() == 0;

        cat.debug("Deposit SKU separately: " + bSKUDepositRequired);

        return bSKUDepositRequired;

    }
}
