/*
 * Assigns tasks to a user and releases them again, starting from either an XML input document or a
 * list of task objects. Acceptance sorts the tasks by id and expands consolidated tasks into their
 * children. It then checks manual user-transaction constraints and auto user constraints, and
 * finally re-reads, validates and moves each task to status "1200" with the user set. Auto
 * constraints are rows recording which users hold a task type's primary reference value, capped by
 * the task type's maximum user count; they are inserted on acceptance and removed on rejection
 * once the user has no remaining tasks on that value. Rejection blanks the assignee unless a
 * manual assignment is retained, resets the status to "1100" or deletes multi-user sub-tasks, and
 * calls an after-reject extension point; only the main harness commits or rolls back the context.
 */
package com.pelmevel.ycp.em.server;

import com.pelmevel.shared.dbclasses.YFS_Auto_User_ConstraintsDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_User_Tran_ConstraintsDBHome;
import com.pelmevel.shared.dbi.YFS_Auto_User_Constraints;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.dbi.YFS_User_Tran_Constraints;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.task.YCPApplicationProxyInterface;
import com.pelmevel.shared.ycp.task.YCPTaskInterfaceHandler;
import com.pelmevel.shared.ysc.struct.YSCAfterRejectTasksStruct;
import com.pelmevel.shared.ysc.struct.YSCValidateInDocBeforeAcceptTasksStruct;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YCPLockTask
{
	/**
	 * Single logger shared by the static main harness and by every instance; it is used only for
	 * debug output and timers.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YCPLockTask.class);
	/**
	 * Standalone harness: builds a context, parses a fixed input file into a document, runs the
	 * document form of acceptTasks, logs the output and then commits or rolls back depending on
	 * sCommit. Any exception is only printed.
	 */
	public static void main (String args[])
	{
		try
		{
			YFSContext oEnv = new YCPContext("YFS","YFS");
			YFCDocument doc	= null;
			File x = new File("c:/TestData/accepttask.txt");
			FileReader xml = new FileReader(x);
			doc = YFCDocument.parse(xml);
			YCPLockTask o = new YCPLockTask();
			YFCDocument outDoc = o.acceptTasks(oEnv, doc);
			cat.debug("OutDoc:" + outDoc.getString());
			String sCommit = "1";
			if(YFCUtils.equals(sCommit,"1"))
			{
				oEnv.commit();
				System.out.println("committed");
			}
			else
			{
				oEnv.rollback();
				System.out.println("rollback");
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Convenience overload that passes empty strings as both the application id and the assignment
	 * number.
	 */
	public List acceptTasks(YFSContext oEnv, List taskList, String sUserId)
	{
		return acceptTasks(oEnv, taskList, sUserId, "", "");
	}

	/**
	 * Confirms the user exists before any task is touched. A failure is rethrown with the
	 * AssignedToUserId attribute added, so the caller can see which id was rejected.
	 */
	public List acceptTasks(YFSContext oEnv, List taskList, String sUserId, String applicationId, String sAssignmentNo)
	{
		try
		{
			cat.debug("Checking to see if " + sUserId + " is a valid user...");
			YCPFactory.getInstance().getUser(oEnv, sUserId, null);
			cat.debug("User is VALID!!!!!!!!!!!!!!");
		}
		catch(YFCException ye)
		{
			cat.debug("OOOOPPPPPPSSSSSSS!!!!!!!!:)");
			ye.setAttribute("AssignedToUserId",sUserId);
			throw ye;
		}
		// execute sorts taskList in place and can replace entries in it, so the caller's list
		// changes as well as the returned one.
		taskList = execute(oEnv, taskList, sUserId, applicationId, sAssignmentNo);
		return taskList;
	}

	/**
	 * Accepts each task in id order and returns only those that were actually accepted. Rejected
	 * tasks are not listed, because every inner step reports success only by appending to outList.
	 */
	private List execute(YFSContext oEnv, List taskList, String sUserId, String applicationId, String sAssignmentNo)
	{
		List outList = new ArrayList();

		// The sort is a string comparison of task ids, so for example "10" sorts before "9".
		sortTaskList(taskList);

		int size = taskList.size();

		for(int i=0;i < size;i++)
		{
        	YFS_Task oTask = (YFS_Task)taskList.get(i);
        	// A multi-user parent task is tried only when isMultiUserTaskAssignable allows this
        	// user. Any other task is always tried.
        	if(!oTask.isMultiUserParentTask() || oTask.isMultiUserTaskAssignable(sUserId))
        	{
		        // Comparing sizes before and after is the only way to learn whether this task was
		        // accepted, since the inner execute returns nothing.
		        int oldSize = outList.size();
		        execute(oEnv,oTask,sUserId,outList, applicationId, sAssignmentNo);
		        int newSize = outList.size();
		        if(oTask.isMultiUserParentTask() && newSize > oldSize)
		        {
		            // For a multi-user parent, the entry appended last is the sub-task created for
		            // this user. Writing it back makes the caller's list hold the sub-task instead
		            // of the parent.
		            taskList.set(i, outList.get(newSize-1));
		        }
        	}
        }

        // User presence is marked once per call, using only the first accepted task. It goes
        // through the proxy class that YCPTaskInterfaceHandler resolves for the application id.
        if (outList.size() > 0 && !YFCObject.isVoid(applicationId))
        {
			YFS_Task oTask = (YFS_Task)outList.get(0);
			YCPTaskInterfaceHandler handler = new YCPTaskInterfaceHandler();
			YCPApplicationProxyInterface o = handler.getApplicationProxyClass(applicationId);
			o.markUserPresence(oEnv,oTask,sUserId, "PICK");
        }
        return outList;
	}

    /**
     * A consolidated task is expanded into its child tasks. Any other task goes straight to the
     * constraint checks, which append it to outList if it gets accepted.
     */
    private void execute(YFSContext oEnv, YFS_Task oTask, String sUserId, List outList, String sApplicationId, String sAssignmentNo)
    {

        if(YFCObject.equals(oTask.getIs_Consolidated_Task(),"Y"))
        {
            List taskList = oTask.getConsolTaskList();
            handleConsolidatedTasks(oEnv,oTask,taskList,sUserId,outList, sApplicationId, sAssignmentNo);
        }
        else
          checkConstraints(oEnv,oTask,sUserId,outList, sAssignmentNo);
    }

    /**
     * All-or-nothing acceptance of a consolidated task. Children are accepted one by one into a
     * private list, and the parent is added to outList only if every child ends up in status
     * "1200" and assigned to sUserId.
     */
    public void handleConsolidatedTasks(YFSContext oEnv, YFS_Task oTask, List consolTaskList, String sUserId, List outList, String sApplicationId, String sAssignmentNo)
    {
        if(cat.isDebugEnabled())
            cat.debug("Handling Consolidated Tasks, consolTaskList.size(): " + consolTaskList.size());
        List acceptedTaskList = new ArrayList();
        boolean allTasksAccepted;

        // An empty child list starts the flag as false. The loop then never runs, rejectTasks gets
        // an empty list and the parent is not added.
        allTasksAccepted = consolTaskList.size() > 0;

        sortTaskList(consolTaskList);

        /* for each consolidated task, if it is assignable
           to the user and status=ASSIGNED, then accept it
           else reject the assigned tasks. */
        for(Iterator i = consolTaskList.iterator(); i.hasNext() && allTasksAccepted; )
        {
            YFS_Task ob = (YFS_Task)i.next();
            // This recursion can reach nested consolidated children. Successes go to
            // acceptedTaskList rather than outList, so they can be rolled back together below.
            execute(oEnv,ob,sUserId,acceptedTaskList, sApplicationId, sAssignmentNo);
            if(cat.isDebugEnabled())
                cat.debug("TaskId: " + ob.getTask_Id() + "|" + "TaskStatus: " + ob.getTask_Status() + "|" + " TaskUserId: " + ob.getAssigned_To_User_Id());
            // This check relies on lockTask copying the new status and user back onto ob itself.
            // The loop stops at the first child that was not accepted.
            allTasksAccepted = YFCObject.equals(ob.getTask_Status(), "1200") &&
                               YFCObject.equals(ob.getAssigned_To_User_Id(), sUserId);
        }

        if (allTasksAccepted)
        {
            // The parent gets its user and status through plain setters. The children, by
            // contrast, were moved through changeStatus in lockTask.
            oTask.setAssigned_To_User_Id(sUserId);
            oTask.setTask_Status("1200");
            outList.add(oTask);
        }
        else
        {
            // Releases only the children accepted before the failure, and the rejected ones are
            // not reported in outList.
            rejectTasks(oEnv, acceptedTaskList);
        }
    }

    
    /**
     * Sorts the given list in place by task id using String.compareTo, which is a lexicographic
     * order.
     */
    private void sortTaskList(List taskList)
    {
		Collections.sort(taskList,new Comparator<YFS_Task>()
		 {
			 public int compare(YFS_Task ob1, YFS_Task ob2)
					 {
						 return ob1.getTask_Id().compareTo(ob2.getTask_Id());
					 }
		 }
		);
	}

    /**
     * Decides whether sUserId may take the task, in this order: already assigned to the user, then
     * a matching manual constraint, then auto constraints. It locks the task on the first rule
     * that passes.
     */
    private void checkConstraints(YFSContext oEnv, YFS_Task oTask, String sUserId, List outList, String sAssignmentNo)
    {

        // A task already assigned to this user skips every constraint check.
        if(!YFCObject.isVoid(oTask.getAssigned_To_User_Id()) && YFCObject.equals(oTask.getAssigned_To_User_Id(),sUserId))
        {
            lockTask(oEnv,oTask,sUserId,outList, sAssignmentNo);
            return;
        }
        try
        {
            cat.debug("Checking manual constraints");
            if(manualConstraint(oEnv,oTask,sUserId))
            {
                lockTask(oEnv,oTask,sUserId,outList, sAssignmentNo);
                return;
            }
        }
        catch(Exception e)
        {
            // manualConstraint throws when a matching manual constraint belongs to another user.
            // Any exception raised while building the clause also ends up here, and both cases
            // return without locking or checking auto constraints.
            return;
        }
        //If manual transaction does not match then match auto.
        cat.debug("Checking auto constraints");
        if(autoConstraint(oEnv,oTask,sUserId,true))
        {
            int oldSize = outList.size();
            lockTask(oEnv,oTask,sUserId,outList, sAssignmentNo);
            // If the auto check passed but lockTask added nothing, a second call with bAccept
            // false removes the constraint again, once the user holds no tasks on that reference
            // value.
            if(outList.size() == oldSize)
                autoConstraint(oEnv,oTask,sUserId,false);
            return;
        }
    }

    /**
     * With bAccept true, this checks the task type's user cap and inserts an auto constraint for
     * the user if they have none on this reference value; false is returned only when the cap is
     * full. With bAccept false, it removes the user's constraint through removeAutoConstraint. A
     * cap of zero or less, a missing primary reference, an unmapped attribute or a void column
     * name or value all return true without touching any rows.
     */
    public boolean autoConstraint(YFSContext oEnv, YFS_Task oTask, String sUserId, boolean bAccept)
    {
        YFS_Task_Type taskType = oTask.getTaskType();
        if(taskType.getMax_Users_Allowed() <= 0)
        {
            cat.debug("auto constraints true, can lock the task");
            return true;
        }

        String primaryTaskReference = taskType.getPrimary_Task_Reference();
        if(!YFCCommon.isVoid(primaryTaskReference))
        {
            if(YFS_Auto_User_ConstraintsDBHome.getInstance().getAttribute(primaryTaskReference)==null)
            {
                 return true;
            }

            String sColName = YFS_Auto_User_ConstraintsDBHome.getInstance().getAttribute(primaryTaskReference).getColumnName();
            String sColValue = (String)oTask.getValue(primaryTaskReference);
            if(YFCObject.isVoid(sColName) || YFCObject.isVoid(sColValue))
            {
                cat.debug("Either ColumnName : " + sColName +"or ColumnValue :" + sColValue + " is VOID...returning....");
                return true;
            }

            // This first cap check runs before the task type row is locked, so a full cap fails
            // fast.
            if(bAccept) {
            	if(!doesMaxUserConstraintSatisfied(oEnv, taskType, sColName, sColValue, sUserId)) {
            		return false;
            	}
            }
            
            //if none of the order in the batch is assigned to the user
            // then find whether this task type has max allowed constraint
            //If it has, then check does that much number have been assigned too
            PLTQueryBuilder oPLT = new PLTQueryBuilder();
            oPLT.appendWHERE().appendString(sColName,"=",sColValue);
            oPLT.appendAND().appendString("ASSIGNED_TO_USER_ID","=",sUserId);
            oPLT.append(" AND ACTIVE_FLAG='Y' ");
            oPLT.appendAND().appendString("TASK_TYPE","=",oTask.getTask_Type());
            oPLT.appendAND().appendString("ORGANIZATION_CODE","=",oTask.getOrganization_Code());
            cat.debug("sWhere clause is: " + oPLT.getReadableWhereClause());
            // Counts this user's active constraints on the same reference value, task type and
            // organization. Zero means the user does not yet hold this value.
            int i =  YFS_Auto_User_ConstraintsDBHome.getInstance().countWithWhere(oEnv, oPLT);
            if(i <= 0 && bAccept)
            {
				/// Lock for update should be used to prevent parallel accesses
				// for auto constraint creation.
				YFS_Task_Type lockedTaskType = lockTaskType(oEnv, oTask.getTask_Type(), oTask.getOrganization_Code());
            	
	            // The cap is checked again against the task type row just read under lock. This
	            // time the limit comes from that re-read row rather than from the task's cached
	            // type.
	            if(!doesMaxUserConstraintSatisfied(oEnv, lockedTaskType, sColName, sColValue, sUserId)) {
	            	return false;
	            }
	            insertAutoConstraint(oEnv,oTask,sUserId);
	            cat.debug("auto constraints true, can lock the task");
            }
            else if(i > 0 && !bAccept)
            {
                removeAutoConstraint(oEnv,oTask,sUserId);
            }

            return true;
        }
        else
        {
            cat.debug("There are no auto constraints true, can lock the task");
            return true;
        }
    }
    
    /**
     * True while other users hold fewer active constraints on this reference value than the cap.
     * Otherwise only holders that are logged in count. For example, with a cap of 2 and three
     * other holders of whom one is logged in, the count is 1, which is below 2, so the result is
     * true.
     */
    private boolean doesMaxUserConstraintSatisfied(YFSContext oEnv, YFS_Task_Type oTaskType, String sColName, String sColValue, String sUserId) {
        PLTQueryBuilder oPLT = new PLTQueryBuilder();
        oPLT.appendWHERE().appendString(sColName,"=",sColValue);
        oPLT.appendAND().appendString("ASSIGNED_TO_USER_ID","<>",sUserId);
        oPLT.appendAND().appendString("ACTIVE_FLAG","=","Y");
        oPLT.appendAND().appendString("TASK_TYPE","=",oTaskType.getTask_Type());
        oPLT.appendAND().appendString("ORGANIZATION_CODE","=",oTaskType.getOrganization_Code());
        // At most 1000 other holders are read. The list size is compared with the cap first,
        // before any user lookups.
        List autoUserConstraintList = YFS_Auto_User_ConstraintsDBHome.getInstance().listWithWhereUnCommited(oEnv, oPLT, 1000);
        long maxUsers = oTaskType.getMax_Users_Allowed();
        if(autoUserConstraintList.size() < maxUsers) {
        	return true;
        }
        int count = 0;
        Iterator i = autoUserConstraintList.iterator();
    	while(i.hasNext()) {
    		YFS_Auto_User_Constraints constraints = (YFS_Auto_User_Constraints)i.next();
    		YFS_User user = constraints.getUser();
    		// Holders whose user row is void or who are not logged in do not use up a place under
    		// the cap.
    		if(!YFCObject.isVoid(user) && user.isLoggedIn()) {
    			count++;
    		}
    	}
    	
    	if(count >= maxUsers) {
            cat.debug("auto constraints false, can not lock the task");
            return false;
        }
    	else {
    		return true;
    	}
    }
    
    /**
     * Reads the task type row by type and organization code with both flags set, and returns it
     * for use as the fresh source of the user cap.
     */
    private YFS_Task_Type lockTaskType(YFSContext ctx, String sTaskType, String sNode) {
        PLTQueryBuilder oPLT = new PLTQueryBuilder();
        oPLT.appendWHERE().appendString("TASK_TYPE","=",sTaskType);
        oPLT.appendAND().appendString("ORGANIZATION_CODE","=",sNode);
        return YFS_Task_TypeDBHome.getInstance().selectWithWhere(ctx,oPLT,true,true);
    }


    /**
     * Returns false when no clause can be built or no constraint row matches, and true when the
     * matching row is assigned to sUserId. It throws when the matching row belongs to someone
     * else.
     */
    private boolean manualConstraint(YFSContext oEnv, YFS_Task oTask,String sUserId)
    {
        PLTQueryBuilder oPLT = new PLTQueryBuilder();
        // The builder created on the line above is discarded; only the clause returned here is
        // used.
        oPLT = getClauseToFindManualConstraint(oEnv,oTask);


        if(oPLT == null || !oPLT.hasQueryAdded())
        {
            cat.debug("1.manualConstraint false, can not lock the task");
            return false;
        }
        YFS_User_Tran_Constraints o = YFS_User_Tran_ConstraintsDBHome.getInstance().selectWithWhere(oEnv, oPLT);
        if(o == null)
        {
            cat.debug("2.manualConstraint false, can not lock the task");
            return false;
        }
        if(YFCCommon.equals(sUserId,o.getAssigned_To_User_Id()))
        {
            cat.debug("3.manualConstraint true.");
            return true;
        }
        // checkConstraints catches this exception and leaves the task unlocked.
        throw new YFCException("Can not assign");
    }

    /**
     * Builds a WHERE clause that matches user-transaction constraint rows against the task's
     * values. It iterates the constraint's XML attribute names, reads the task value for each, and
     * skips names with no database column, housekeeping names, non-positive Double or Long values,
     * dates and void values. Returns null when no condition was added.
     */
    public static PLTQueryBuilder getClauseToFindManualConstraint(YFSContext oEnv, YFS_Task oTask)
    {
        Set XMLAttributes = YFS_User_Tran_Constraints.getXMLAttributeNames();
        PLTQueryBuilder oPLT = new PLTQueryBuilder();
        for(Iterator i = XMLAttributes.iterator();i.hasNext();)
        {
            String XMLName = (String)i.next();
            Object sValue = oTask.getValue(XMLName);
            if(YFS_User_Tran_ConstraintsDBHome.getInstance().getAttribute(XMLName)==null)
            {
                continue;
            }
            String sColumnName = YFS_User_Tran_ConstraintsDBHome.getInstance().getAttribute(XMLName).getColumnName();
            if(houseKeepingWord(XMLName))
                continue;
            Class attrType = sValue.getClass();
            cat.debug("***Class is: " + attrType.getName());
            // Numeric values of zero or less, and all dates, are left out, so they never narrow
            // the match.
            if ( (attrType == java.lang.Double.class && (sValue == null || ((Double)sValue).doubleValue() <= 0)) ||
                 (attrType == java.lang.Long.class && (sValue == null || ((Long)sValue).longValue() <= 0)) ||
                 (sValue instanceof YDate) ) {
                continue;
            }
            cat.debug("Attribute type:" + attrType);
            if (!YFCCommon.isVoid(sValue))
            {
                if(oPLT.hasQueryAdded())
                    oPLT.appendAND();
                // Each column accepts either the task's value or a single blank, so a blank column
                // in a constraint row acts as a wildcard. For example, two attributes with task
                // values A and B give (col1 = A OR col1 = ' ') AND (col2 = B OR col2 = ' ').
                oPLT.appendOpenParenthesis().appendString(sColumnName,"=",sValue.toString());
                oPLT.appendOR().appendString(sColumnName,"="," ").appendCloseParenthesis();
            }
        }

        if(oPLT.hasQueryAdded())
            return oPLT;

        return null;
    }


    /**
     * Inserts an active auto constraint linking sUserId to this task type, organization and
     * primary reference value. The reference value is copied from the task under the attribute
     * named by the task type.
     */
    private void insertAutoConstraint(YFSContext oEnv, YFS_Task oTask, String sUserId)
    {
        cat.debug("inserting auto constraint");
        YFS_Auto_User_Constraints o = YFS_Auto_User_Constraints.newInstance(oEnv);
        o.setAssigned_To_User_Id(sUserId);
        String taskType = oTask.getTask_Type();
        o.setTask_Type(taskType);

        String sXMLName = oTask.getTaskType().getPrimary_Task_Reference();
        o.setAttrForXMLName(sXMLName,oTask.getValue(sXMLName));
        o.setActive_Flag("Y");
        o.setOrganization_Code(oTask.getOrganization_Code());
        o.insert();
    }


    /**
     * Deletes the user's active auto constraint for this reference value only when the user has no
     * remaining tasks on it in statuses "1100", "1200" or "1300". Nothing is deleted if no
     * matching row is found.
     */
    private void removeAutoConstraint(YFSContext oEnv, YFS_Task oTask, String sUserId)
    {

        int iCount = getTaskCountForConstraint(oEnv,oTask,sUserId);
        if(cat.isDebugEnabled())
            cat.debug("no of tasks for same primary reference: " + iCount);
        if(iCount <= 0)
        {

            String sColName = YFS_Auto_User_ConstraintsDBHome.getInstance().getAttribute(oTask.getTaskType().getPrimary_Task_Reference()).getColumnName();
            PLTQueryBuilder oPLT = new PLTQueryBuilder();
            oPLT.appendWHERE().appendString(sColName,"=",oTask.getValue(oTask.getTaskType().getPrimary_Task_Reference()).toString());
            oPLT.appendAND().appendString("ASSIGNED_TO_USER_ID","=",sUserId);
            oPLT.appendAND().appendString("ACTIVE_FLAG","=","Y");
            oPLT.appendAND().appendString("TASK_TYPE","=",oTask.getTask_Type());
            oPLT.appendAND().appendString("ORGANIZATION_CODE","=",oTask.getOrganization_Code());

            if(cat.isDebugEnabled())
                cat.debug("whereclause to delete auto constraint: " + oPLT.getReadableWhereClause());
            YFS_Auto_User_Constraints oConstraint = YFS_Auto_User_ConstraintsDBHome.getInstance().selectWithWhere(oEnv, oPLT);
            if(!YFCObject.isVoid(oConstraint))
            {
                oConstraint.delete();
            }
        }
    }

    /**
     * Counts tasks on the same primary reference value, task type and organization that are
     * assigned to sUserId and are in one of the three listed statuses.
     */
    private int getTaskCountForConstraint(YFSContext oEnv, YFS_Task oTask, String sUserId)
    {
        String sColName;
        sColName = YFS_TaskDBHome.getInstance().getAttribute(oTask.getTaskType().getPrimary_Task_Reference()).getColumnName();
        PLTQueryBuilder oPLT = new PLTQueryBuilder();
        oPLT.appendWHERE().appendString(sColName,"=",String.valueOf((Object)oTask.getValue(oTask.getTaskType().getPrimary_Task_Reference())));
        oPLT.appendAND().appendString("ASSIGNED_TO_USER_ID","=",sUserId);
        oPLT.appendAND().appendString("TASK_TYPE","=",oTask.getTask_Type());
        oPLT.appendAND().appendString("ORGANIZATION_CODE","=",oTask.getOrganization_Code());
        oPLT.appendAND().appendStringForIN("TASK_STATUS",new String[] {"1100", "1200", "1300"});
        return YFS_TaskDBHome.getInstance().countWithWhere(oEnv,oPLT);
    }

	/**
	 * Accepts one task for sUserId. It re-reads the task with the "NO_WAIT" option and returns
	 * silently, adding nothing to outList, when that read gives null, when the task belongs to
	 * another user, when the move to "1200" is not an allowed transition, or when validation
	 * fails.
	 */
	private void lockTask(YFSContext oEnv,YFS_Task oTask, String sUserId, List outList, String sAssignmentNo)
	{
		cat.debug("Locking...." + oTask.getTask_Id());
		// For a multi-user parent, a new sub-task is created first, and the rest of this method
		// then works on that sub-task instead of the parent.
		oTask = handleMultiUserSubTask(oEnv,oTask);
		YFS_Task oLockedTask = YFS_TaskCustomDBHome.getInstance().getTaskObject(oEnv,oTask.getTask_Key(),oTask.getTask_Id(),"NO_WAIT",false);
		if (oLockedTask != null)
		{
			boolean byPassValidations = false;
			if (!YFCObject.isVoid(oLockedTask.getAssigned_To_User_Id()))
			{
				if(!YFCObject.equals(oLockedTask.getAssigned_To_User_Id(), sUserId))
					return;
				// Re-accepting a task the user already holds in "1200" skips both the transition
				// check and validation.
				if(YFCObject.equals(oLockedTask.getTask_Status(), "1200"))
					byPassValidations = true;
			}
			if(!byPassValidations)
			{
				if(!YCPTaskStatusTransition.isStatusTransitionAllowed(oLockedTask.getTask_Status(), "1200"))
					return;
				try
				{
					validateTask(oEnv,oLockedTask, "ACCEPT_TASK");
				}
				catch(YFCException ex)
				{
					// A validation failure is swallowed, so a single bad task does not stop the
					// other tasks in the same call.
					return;
				}
			}
            //Copy consolidated task id. In case of a consolidated task, the consolidated task
            // id is required to find it's child tasks.
            oLockedTask.setConsolidated_Task_Id(oTask.getConsolidated_Task_Id());
			oLockedTask.setAssigned_To_User_Id(sUserId);
			// The assignment number is set before changeStatus, so that both are applied to the
			// locked task together.
			setAssignmentNoForVoiceBasedTasks(oEnv,oLockedTask, sAssignmentNo);
			oLockedTask.changeStatus("1200");
			outList.add(oLockedTask);
			
			//Now update oTask as this task might be further handled down the line
            oTask.setAssigned_To_User_Id(oLockedTask.getAssigned_To_User_Id());
            oTask.setTask_Status(oLockedTask.getTask_Status());
			//Assignment related info also.
            oTask.setAssignment_No(oLockedTask.getAssignment_No());
            oTask.setAssign_Status(oLockedTask.getAssign_Status());
		}
	}

	/**
	 * This API will set the assignment no and assign status
	 * @param env
	 */
	private boolean setAssignmentNoForVoiceBasedTasks(YFSContext env, YFS_Task oTask, String sAssignmentNo)
	{
		// Only tasks whose type has a voice workflow id get an assignment number, and the false
		// return is ignored by lockTask. The timer is ended in finally, so it closes even when an
		// exception is thrown.
		try
		{
			cat.beginTimer("setAssignmentNoForVoiceBasedTasks");
			if(YFCObject.isVoid(oTask.getTaskType().getVoice_Work_Flow_Id()))
				return false;

			if(YFCObject.isVoid(sAssignmentNo))
			{
				// Without a caller-supplied number, each task gets its own sequence value. A
				// supplied number, in contrast, is shared by every task accepted in the same call.
				sAssignmentNo = generateAssignmentNo(env,oTask);
				cat.debug("Generated Assignment No:" + sAssignmentNo);
			}
			oTask.setAssignment_No(sAssignmentNo);
			oTask.setAssign_Status("ASSIGNED");
			return true;
		}
		finally
		{
			cat.endTimer("setAssignmentNoForVoiceBasedTasks");
		}
	}

	/**
	 * This API will generate and return the Assignment no for voice based task.
	 * @param env
	 */
	private String generateAssignmentNo(YFSContext env, YFS_Task oTask)
	{
		// Each call draws the next value from the database sequence "SEQ_ASSIGNMENT_NO".
		return String.valueOf(env.getNextDBSeqNo("SEQ_ASSIGNMENT_NO"));
	}

    /**
     * Returns ordinary tasks unchanged. For a multi-user parent, it clones the task, blanks the
     * key and id, links the clone to the parent and marks it as a non-parent, then creates it as a
     * new task that can be assigned to this user.
     */
    private YFS_Task handleMultiUserSubTask(YFSContext oEnv, YFS_Task oTask)
    {
        if(!oTask.isMultiUserParentTask())
            return oTask;

        YFS_Task oMultiUserSubTask = (YFS_Task) oTask.clone();
        oMultiUserSubTask.setTask_Key(" ");
        oMultiUserSubTask.setTask_Id(" ");
        oMultiUserSubTask.setParent_Task_Id(oTask.getTask_Id());
        oMultiUserSubTask.setIs_Parent("N");
        oMultiUserSubTask.createTask();

        return oMultiUserSubTask;
    }

    
    /**
     * True only for names that map to "Y" in preventedFieldsMap, meaning audit, key and flag
     * columns that must not become manual-constraint conditions.
     */
    public static boolean houseKeepingWord(String sName)
     {
         String val = (String) preventedFieldsMap.get(sName);
         if(YFCUtils.equals(val,"Y"))
               return true;
             else
               return false;
    }
    /**
     * Filled once by the static block below. Lookups of unlisted names return null and therefore
     * count as not housekeeping.
     */
    static Map preventedFieldsMap = new HashMap();
     static
     {
         preventedFieldsMap.put("Createprogid","Y");
         preventedFieldsMap.put("Createts","Y");
         preventedFieldsMap.put("Createuserid","Y");
         preventedFieldsMap.put("Lockid","Y");
         preventedFieldsMap.put("Modifyprogid","Y");
         preventedFieldsMap.put("Modifyts","Y");
         preventedFieldsMap.put("Modifyuserid","Y");
         preventedFieldsMap.put("UserTranConstraintsKey","Y");
         preventedFieldsMap.put("AutoUserConstraintsKey","Y");
         preventedFieldsMap.put("UserId","Y");
         preventedFieldsMap.put("ActiveFlag","Y");
    }

    /**
     * Document entry point for accepting tasks. It validates the input, checks the UserId, accepts
     * the tasks and builds the output XML from the accepted tasks only.
     */
    public YFCDocument acceptTasks(YFSContext oEnv, YFCDocument inDoc)
    {
        List taskList = validateInDoc(oEnv,inDoc);
        YFCElement eRoot = inDoc.getDocumentElement();
        String sUserId = eRoot.getAttribute("UserId");
        try
        {
            YCPFactory.getInstance().getUser(oEnv,sUserId,null);
        }
        catch(YFCException ye)
        {
            cat.debug("Invalid user: " + sUserId);
            // The invalid id is attached under the Username attribute here, whereas the list-based
            // overload uses AssignedToUserId.
            ye.setAttribute("Username",sUserId);
            throw ye;
        }
        // The application id defaults to "WMS", so presence marking in execute happens whenever at
        // least one task is accepted.
        taskList = execute(oEnv, taskList, sUserId, getApplicationId(inDoc), inDoc.getDocumentElement().getAttribute("AssignmentNo"));
        YFCDocument outDoc = YCPTaskSchedulerHelper.getOutputXML(oEnv, sUserId, taskList, "acceptTasks");
        return outDoc;
    }

	//If the user id is missing or there are no tasks, then throw an exception
    private List validateInDoc(YFSContext oEnv, YFCDocument inDoc)
    {
        // Requires a UserId and at least one Task element. It then loads the tasks with the
        // canProceed check and passes them with the user to the validate-before-accept extension
        // point.
        List outTaskList = new ArrayList();
        YFCElement eRoot = inDoc.getDocumentElement();
        String sUserId = eRoot.getAttribute("UserId");
        if(YFCCommon.isVoid(eRoot.getAttribute("UserId")))
            throw new YFCException("YCP0149");
        YFCNodeList taskList = eRoot.getElementsByTagName("Task");
        if(taskList != null && taskList.getLength() > 0)
        {
        	// Every Task element must carry canProceed as true. Otherwise getTasks throws and no
        	// task in the request is accepted.
        	outTaskList = getTasks(oEnv, inDoc, true);
        	YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			YSCValidateInDocBeforeAcceptTasksStruct struct = new YSCValidateInDocBeforeAcceptTasksStruct();
			struct.setTaskList(outTaskList);
			struct.setUserId(sUserId);
        	epr.invokeExtensions(oEnv, "com.pelmevel.ysc.ep.validateInDocBeforeAcceptTasksEP", struct);
        	return outTaskList;
        }
        else
        {
            YFCException ex = new YFCException("YCP0147");
            ex.setAttribute("UserId", sUserId);
            throw ex;
        }
    }

    /**
     * A missing or void ApplicationId falls back to "WMS".
     */
    private String getApplicationId(YFCDocument inDoc)
    {
        YFCElement root = inDoc.getDocumentElement();
        String applicationId	= root.getAttribute("ApplicationId");
        if (YFCCommon.isVoid(applicationId))
            applicationId = "WMS";
        return applicationId;
    }

    /**
     * Throws YCP0155 for summary tasks and YCP0139 when the task's rules refuse sModType. The
     * exception attributes carry the task's identity, status and users, so the failure can be
     * reported.
     */
    private void validateTask(YFSContext oEnv, YFS_Task oTask, String sModType)
	{
		if(oTask.isSummaryTask())
		{
			YFCException ex = new YFCException("YCP0155");
			ex.setAttribute("TaskId",oTask.getTask_Id());
			ex.setAttribute("TaskKey",oTask.getTask_Key());
			ex.setAttribute("TaskStatus",oTask.getTask_Status());
			ex.setAttribute("StatusDescription",oTask.getStatusDescription());
			throw ex;
		}
		if(!oTask.isModificationAllowed(sModType,false))
		{
			YFCException ex = new YFCException("YCP0139");
			ex.setAttribute("TaskId",oTask.getTask_Id());
			ex.setAttribute("TaskKey",oTask.getTask_Key());
			ex.setAttribute("TaskStatus",oTask.getTask_Status());
			ex.setAttribute("StatusDescription",oTask.getStatusDescription());
			ex.setAttribute("AssignedToUserId",oTask.getAssigned_To_User_Id());
			ex.setAttribute("Env User",oEnv.getUserId());
			throw ex;
		}
	}

	/**
	 * Releases each task in id order, handling consolidated tasks through their children. Tasks
	 * that cannot be re-read, are summary tasks or refuse "REJECT_TASK" are skipped quietly rather
	 * than failing the call.
	 */
	public List rejectTasks(YFSContext oEnv, List taskList)
	{
		List outList = new ArrayList();
		sortTaskList(taskList);
		for(Iterator i = taskList.iterator(); i.hasNext(); )
		{
			YFS_Task oTask = (YFS_Task)i.next();
			if(YFCObject.equals(oTask.getIs_Consolidated_Task(),"Y"))
			{
				rejectConsolidatedTask(oEnv,oTask,outList);
			}
			else
			{
				// The retain decision is made before the re-read, because the
				// RetainUserIfManuallyAssigned attribute was set on the incoming object and not on
				// the re-read one.
				boolean bUnassignUser = true;
				//If RetainUserIfManuallyAssigned attribute is Y then
				//do not unassign user when condition below satisfies.
				if (YFCObject.equals((Object)oTask.getAttribute("RetainUserIfManuallyAssigned"),"Y") &&
					!YFCObject.isVoid(oTask.getManually_Assigned_User_Id()))
				{
					//Here only AssignedToUserId is being retained. Status will be
					//updated and ManuallyAssignedUserId will be erased
					//irrespective of what the attribute is set to
					bUnassignUser = false;
					cat.debug("Retaining AssignedToUserId for TaskId " + oTask.getTask_Id() + "since it was manually assigned");
				}
				//As a task will be rejected, it will make it available for other users
				oTask = YFS_TaskCustomDBHome.getInstance().getTaskObject(oEnv, oTask.getTask_Key(), oTask.getTask_Id(), "WAIT", true);
				if(oTask == null)
					continue;
				if(oTask.isSummaryTask())
					continue;
				if(!oTask.isModificationAllowed("REJECT_TASK",false))
					continue;
				// Validation is turned off here because the summary and modification checks above
				// already ran.
				outList.add(rejectTask(oEnv, oTask, bUnassignUser, false));
			}
		}
		return outList;
	}
	
	/**
	 * The previous assignee is captured first, so the constraint cleanup and the extension point
	 * still see who held the task after the user is blanked.
	 */
	private YFS_Task rejectTask(YFSContext oEnv, YFS_Task oTask, boolean bUnAssignUser, boolean bValidate) {
		String sUserId = oTask.getAssigned_To_User_Id();
		if(bValidate) {
			validateTask(oEnv, oTask, "REJECT_TASK");
		}
		if(bUnAssignUser)
		{
			oTask.setAssigned_To_User_Id(" ");
			oTask.setManually_Assigned_User_Id(" ");
		}
		// A multi-user sub-task is deleted outright. Any other task is detached from its
		// consolidation, has its assignment data cleared and is moved to "1100".
		if(oTask.isMultiUserSubTask()) {
			YFS_TaskCustomDBHome.getInstance().deleteMultiUserSubTask(oEnv,oTask);
		}
		else {
			oTask.setConsolidated_Task_Id(" ");
            oTask.setAssignment_No(null);
            oTask.setAssign_Status(null);
			oTask.changeStatus("1100");
		}

		// Constraint cleanup runs after the user is blanked and the status is reset. It is skipped
		// when the user is retained, because that user still holds the task.
		if(bUnAssignUser) {
			autoConstraint(oEnv,oTask,sUserId,false);
		}
		// The extension point receives the task, the previous user and whether that user was
		// unassigned.
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		YSCAfterRejectTasksStruct struct = new YSCAfterRejectTasksStruct();
		struct.setTask(oTask);
		struct.setUserId(sUserId);
		struct.setUnAssignUser(bUnAssignUser);
		epr.invokeExtensions(oEnv, "com.pelmevel.ysc.ep.afterRejectTasksEP", struct);
		return oTask;
	}
	
	/**
	 * Public form of rejectTask that always runs validateTask first, so a summary task or a
	 * refused rejection throws instead of being skipped.
	 */
	public YFS_Task rejectTask(YFSContext oEnv, YFS_Task oTask, boolean bUnAssignUser) {
		return rejectTask(oEnv, oTask, bUnAssignUser, true);
	}
	
    /**
     * Rejects every child of a consolidated task, then marks the parent unassigned in status
     * "1100". Only the parent is added to outList.
     */
    private void rejectConsolidatedTask(YFSContext oEnv, YFS_Task oTask, List outList)
    {
        List taskList = oTask.getConsolTaskList();
        //unassign only if its retainassigneduser = N ( in that case task is not manually
        // assigned) or its empty
        for(Iterator i = taskList.iterator(); i.hasNext(); ) {
            YFS_Task oChildTask = (YFS_Task)i.next();
            // Each child inherits the parent's retain flag, since rejectTasks reads that flag from
            // each task it receives.
            oChildTask.setAttribute("RetainUserIfManuallyAssigned",(String)oTask.getAttribute("RetainUserIfManuallyAssigned"));
        }
        rejectTasks(oEnv, taskList);
        oTask.setAssigned_To_User_Id(" ");
        oTask.setTask_Status("1100");
        outList.add(oTask);
    }

    /**
     * Document entry point for rejecting tasks. Tasks are loaded without the canProceed check, and
     * the output is built with an empty user id.
     */
    public YFCDocument rejectTasks(YFSContext oEnv, YFCDocument inDoc)
    {
        List taskList = getTasks(oEnv, inDoc, false);
        List outList = rejectTasks(oEnv, taskList);
        YFCDocument outDoc = YCPTaskSchedulerHelper.getOutputXML(oEnv, "", outList, "rejectTasks");
        return outDoc;
    }

    /**
     * Turns each Task element into a task object, throwing at the first element that has neither
     * TaskKey nor TaskId, that matches no stored task, or that is a summary task. An input with no
     * Task elements throws YCP0147.
     */
    private List getTasks(YFSContext oEnv, YFCDocument inDoc, boolean checkForProceed)
    {
        List outTaskList = new ArrayList();
        YFCElement eRoot = inDoc.getDocumentElement();
        YFCNodeList taskList = eRoot.getElementsByTagName("Task");

        if(taskList != null && taskList.getLength() > 0)
        {
            int len = taskList.getLength();
            for(int i = 0; i < len; i++)
            {
                YFCElement ele = (YFCElement) taskList.item(i);
                // Elements flagged IsConsolidatedTask are not looked up in the database; they are
                // built from the element's own XML instead.
                boolean isDummyTask = ele.getBooleanAttribute("IsConsolidatedTask", false);

                String sTaskKey = ele.getAttribute("TaskKey");
                String sTaskId = ele.getAttribute("TaskId");
                if(YFCObject.isVoid(sTaskKey) && YFCObject.isVoid(sTaskId))
                {
                   YFCException ex = new YFCException("YCP0147");
                   ex.setAttribute("TaskKey", sTaskKey);
                   ex.setAttribute("TaskId", sTaskId);
                   throw ex;
                }
                YFS_Task oTask = null;
                if(!isDummyTask)
                {
	                oTask = YFS_TaskDBHome.getInstance().selectWithKey(oEnv,ele);
	                if(oTask == null)
	                {
	                    YFCException ex = new YFCException("YCP0045");
	                    ex.setAttribute("TaskKey", sTaskKey);
	                    ex.setAttribute("TaskId", sTaskId);
	                    throw ex;
	                }
	                if(YFCObject.equals(oTask.getIs_Summary_Task(),"Y"))
	                {
	                	YFCException e = new YFCException("YCP0155");
	                	e.setAttribute("TaskId",sTaskId);
	                	e.setAttribute("TaskKey",sTaskKey);
	                	e.setAttribute("IsSummaryTask",oTask.getIs_Summary_Task());
	                	throw e;
	                }
                }
                else
                {
                	oTask = YFS_Task.newInstance(oEnv);
                	oTask.readXML(ele);
                	// The task built from XML is replaced by the consolidated task object it
                	// resolves to, which is where getConsolTaskList later finds the child tasks.
                	oTask = oTask.getConsolidatedTaskObject();
                }
                // The root's RetainUserIfManuallyAssigned value is copied onto every task, because
                // the reject path reads that flag per task.
                oTask.setAttribute("RetainUserIfManuallyAssigned",eRoot.getAttribute("RetainUserIfManuallyAssigned"));
                //in case of accept, canproceed = true in input for that consolidated task 
                // means that the underlying tasks can be locked since they compliment
                // each other perfectly.
                if(!checkForProceed)
                {
                    outTaskList.add(oTask);
                    continue;
                }

                if(ele.getBooleanAttribute("canProceed"))
                    outTaskList.add(oTask);
                else
                {
                    YFCException ex = new YFCException("YSC80_0009");
                    ex.setAttribute("TaskId", oTask.getTask_Id());
                    throw ex;
                }
            }
            return outTaskList;
        }
        else
        {
            YFCException ex = new YFCException("YCP0147");
            throw ex;
        }
    }

}
