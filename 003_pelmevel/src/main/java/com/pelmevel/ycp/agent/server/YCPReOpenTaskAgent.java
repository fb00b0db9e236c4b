package com.pelmevel.ycp.agent.server;

import com.pelmevel.shared.dbclasses.YFS_Auto_User_ConstraintsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_UserDBHome;
import com.pelmevel.shared.dbi.YFS_Auto_User_Constraints;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPRemoveAutoUserConstraintStruct;
import com.pelmevel.shared.ycp.task.YCPActivityGroupProxyInterface;
import com.pelmevel.shared.ycp.task.YCPTaskInterfaceHandler;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.em.server.YCPLockTask;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

public class YCPReOpenTaskAgent extends YCPAbstractAgent {
	private static YFCLogCategory cat = YFCLogCategory.instance(YCPReOpenTaskAgent.class);

	public void executeJob(YFSEnvironment env, Document executionMessage) {
		cat.beginTimer("executeJob");
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters: " + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(executionMessage));
		try {

			YFCElement execRoot = YFCDocument.getDocumentFor(executionMessage).getDocumentElement();
			String orgCode = execRoot.getAttribute("OrganizationCode");
			int iNumRecsToBuffer = execRoot.getIntAttribute("NumRecordsToBuffer", 5000);
			YFSContext ctx = (YFSContext) env;

			/*
			 * If an extension exists for removing auto user constraint, call that before
			 * reopening the tasks.
			 */
			YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			YCPRemoveAutoUserConstraintStruct struct = new YCPRemoveAutoUserConstraintStruct();
			cat.debug("Calling YCP_REMOVE_AUTO_USER_CONSTRAINTS_EP");
			struct.setExecRoot(execRoot);
			epr.invokeExtensions(ctx, "com.pelmevel.ycp.ep.removeAutoUserConstraintEP", struct);

			PLTQueryBuilder oPLT = new PLTQueryBuilder();
			oPLT = getWhereClause(ctx, execRoot);
			oPLT.appendOrderBy("TASK_KEY");
			List tasks = new ArrayList();
			/*
			 * Initially execute the query ONCE to get the first iNumRecsToBuffer records.
			 * The additional records, if any, are fetched in isNextIterationNeeded
			 */
			YFS_TaskDBHome.getInstance().listWithWhere(ctx, oPLT, tasks, iNumRecsToBuffer);

			if (tasks == null || tasks.size() <= 0) {
				cat.debug("There are no tasks matching the criteria.");
				return;
			}

			YFCDocument userDoc = YFCDocument.createDocument("User");
			YFCElement userRoot = userDoc.getDocumentElement();
			if (orgCode != null) {
				userRoot.setAttribute("OrganizationKey", orgCode);
			}
			YFCElement activityList = userRoot.createChild("UserActivityList");
			activityList.createChild("UserActivity");

			cat.debug("Calling YFCQueryBuilder.EntityNode from ReOpenTaskAgent with following XML: " + userRoot);
			YFCQueryBuilder.EntityNode query = YFS_UserDBHome.getInstance().getWhereClauseNode(ctx, userRoot);
			// Users are queried with an empty UserActivity child, which limits the result to users
			// with an activity record, that is, logged-in users.
			List users = YFS_UserDBHome.getInstance().listWithWhere(ctx, new YFCQueryBuilder().getWhereClause(query), Integer.MAX_VALUE);

			// An empty user list is not fatal: every suggested task then counts as having a
			// logged-out user.
			if (users == null || users.size() == 0) {
				cat.debug("There are no logged in users.");
			}
			YCPTaskInterfaceHandler handler = new YCPTaskInterfaceHandler();
			YCPActivityGroupProxyInterface proxy = null;
			int changedTasks = 0;
			boolean bProceedWithNextItr = true;
			// Each pass processes the current page of tasks, then isNextIterationNeeded refills
			// the same list in place with the next page or stops.
			while (bProceedWithNextItr) {
				List otherTaskList = new ArrayList();
				YCPLockTask lockTask = new YCPLockTask();
				Iterator i = tasks.iterator();
				while (i.hasNext()) {
					YFS_Task t = (YFS_Task) i.next();
					if (t.isSummaryTask())
						continue;
					cat.debug("TaskId : " + t.getTask_Id() + " TaskStatus : " + t.getTask_Status());

					if (t.isTaskInSuggestedStatus()) {
						String userId = t.getAssigned_To_User_Id();
						cat.debug("AssignedToUser : " + userId);
						if (t.isExecutedUsingVoice())
							continue;

						/*
						 * Dont bother proxy related processing for multi user task. The sub task is
						 * deleted once it is old or its assigned user is no longer logged in.
						 */
						if (t.isMultiUserSubTask()) {
							// A multi-user sub task is kept only while it is recent and its user
							// is still logged in; otherwise it is deleted rather than reopened.
							if (!isOldTask(ctx, t) && isUserLoggedIn(userId, users)) {
								continue;
							} else {
								YFS_TaskCustomDBHome.getInstance().deleteMultiUserSubTask(ctx, t);
								continue;
							}

						} else if (isOldTask(ctx, t)) {
							cat.debug(t.getTask_Id() + "is an old task...");
							// Reopen: status 1100 with a blank assigned user. The old assignee is
							// captured in userId beforehand so its auto constraint can still be
							// removed afterwards.
							t.moveStatus("1100");
							t.setAssigned_To_User_Id(" ");
							t.setInternal_App("Y");
							t.changeTask();
							// Only an old task drops the auto user constraint of its former user;
							// a recent task of a logged-out user keeps it unless it also tests old
							// below.
							lockTask.autoConstraint(ctx, t, userId, false);
							changedTasks++;
							continue;
						} else if (!isUserLoggedIn(userId, users)) {
							cat.debug(t.getTask_Id() + "is NOT as old task but user is no longer active...");
							proxy = handler.getActivityGroupProxyClass(t.getActivity_Group_Id());
							t.moveStatus("1100");
							t.setAssigned_To_User_Id(" ");
							t.setInternal_App("Y");
							t.changeTask();

							/*
							 * If the task being reopened is an old one then beside the removal of the
							 * assigned user and reopening the task, remove entries from the auto user
							 * constraints table for the current user.
							 */
							if (isOldTask(ctx, t)) {
								cat.debug(t.getTask_Id() + "is an old task...removing auto user constraints..");
								lockTask.autoConstraint(ctx, t, userId, false);
							}
							changedTasks++;
						}
					} else {
						/****
						 * Here we handle old tasks that are in unsuggested state, so that the auto
						 * user constraints of users who are no longer logged in get deleted.
						 ****/
						if (isOldTask(ctx, t)) {
							// Old tasks that are not in suggested status are not reopened; they
							// are only collected so that constraints of inactive users can be
							// cleared per page.
							otherTaskList.add(t);
						}

					}
				} /* while */
				processUnsuggestedTasks(ctx, otherTaskList);
				bProceedWithNextItr = isNextIterationNeeded(ctx, tasks, oPLT, iNumRecsToBuffer);
			}

			YFCStatisticsContext stats = YFCStatisticsContextFactory.getContext();
			if (stats != null) {
				stats.addToStatistic("TotalNumberOfTasksReOpened", changedTasks);
			}
		} finally {
			cat.endTimer("executeJob");
		}

	}

	private boolean isNextIterationNeeded(YFSContext ctx, List tasks, PLTQueryBuilder oPLT, int iNumRecsToBuffer) {
		// A short page means the query is exhausted. For example, with a buffer of 5000, a page of
		// 4999 rows ends the loop without querying again.
		if (tasks.size() < iNumRecsToBuffer)
			return false;
		else {
			/*
			 * Need to execute the query again
			 */
			String sLastTaskKey = ((YFS_Task) tasks.get(iNumRecsToBuffer - 1)).getTask_Key();
			tasks.clear();
			// Each page appends another TASK_KEY condition and ORDER BY to the same builder, so
			// later pages carry every earlier bound as well; the newest bound is the tightest.
			oPLT.appendAND().appendString("TASK_KEY", ">", sLastTaskKey);
			oPLT.appendOrderBy("TASK_KEY");
			YFS_TaskDBHome.getInstance().listWithWhere(ctx, oPLT, tasks, iNumRecsToBuffer);
			if (tasks == null || tasks.size() <= 0)
				return false;
		}
		return true;
	}

	private void processUnsuggestedTasks(YFSContext env, List aList) {

		if (aList == null || aList.size() <= 0)
			return;
		/* Map of "colname|colvalue" to the first task having it */
		Map primaryRefsCleaned = new HashMap();
		/****
		 * 1) Loop through the passed in list and get a unique [ column name ] [column
		 * value] pair of all the tasks. 2) For each of these task call
		 * deleteAutoUserConstraintsForInactiveUsers
		 */

		Iterator i = aList.iterator();
		while (i.hasNext()) {
			YFS_Task oTask = (YFS_Task) i.next();
			YFS_Task_Type oTaskType = oTask.getTaskType();
			// Only task types that cap the number of users can have auto user constraints worth
			// clearing.
			if (YFCObject.isVoid(oTaskType) || !(oTaskType.getMax_Users_Allowed() > 0))
				continue;
			String primaryTaskReference = oTaskType.getPrimary_Task_Reference();
			if (YFCObject.isVoid(primaryTaskReference)) {
				cat.debug("No auto constraints for task id $$" + oTask.getTask_Id());
				continue;
			}

			// Maps the task reference attribute to the matching column of the auto user
			// constraints table, which is used in the delete query.
			String sColName = YFS_Auto_User_ConstraintsDBHome.getInstance().getAttribute(primaryTaskReference).getColumnName();
			String sColValue = (String) oTask.getValue(primaryTaskReference);
			cat.debug("Constraints found for primaryTaskReference $$ " + sColName + " and reference value $$ " + sColValue);
			if (!YFCObject.isVoid(sColName) && !YFCObject.isVoid(sColValue)) {
				// The key joins column and value with "|";
				// deleteAutoUserConstraintsForInactiveUsers splits at the first "|", so a column
				// name must not contain one. Only the first task per key is kept, so each pair is
				// cleaned once per page.
				String sKey = sColName + "|" + sColValue;
				YFS_Task oTaskFromMap = (YFS_Task) primaryRefsCleaned.get(sKey);
				if (YFCObject.isVoid(oTaskFromMap)) {
					primaryRefsCleaned.put(sKey, oTask);
				}
			}

		} /* outer while */
		/*****
		 * Iterate through the unique [sColName] [sColValue] map and delete the
		 * corresponding active entries of users who are no longer logged in from the
		 * YFS_AUTO_USER_CONSTRAINTS table
		 */

		Iterator j = primaryRefsCleaned.keySet().iterator();
		while (j.hasNext()) {
			String key = (String) j.next();
			YFS_Task oTask = (YFS_Task) primaryRefsCleaned.get(key);
			if (YFCObject.isVoid(oTask))
				continue;
			deleteAutoUserConstraintsForInactiveUsers(env, key, oTask);

		}

	}

	private void deleteAutoUserConstraintsForInactiveUsers(YFSContext env, String key, YFS_Task oTask) {
		cat.beginTimer("deleteAutoUserConstraints");
		/*****
		 * The key is the column name and its value, separated by "|".
		 *****/
		int indexOfSeperator = key.indexOf("|");
		// Assumes the separator is present, which holds for keys built in processUnsuggestedTasks.
		String sColName = key.substring(0, indexOfSeperator);
		String sColValue = key.substring(indexOfSeperator + 1);
		cat.debug("sColName is: " + sColName + " and sColValue is: " + sColValue);
		PLTQueryBuilder oPLT = new PLTQueryBuilder();

		/*****
		 * Construct a query like the following and delete the returned records: (the
		 * records represent the ones which indicate inactive users) SELECT *
		 * FROM YFS_AUTO_USER_CONSTRAINTS WHERE <reference_name>=<col_val> AND
		 * ACTIVE_FLAG='Y' AND TASK_TYPE=<task type of the task passed in> AND
		 * ORGANIZATION_CODE=<organization code of the task passed in> AND NOT EXISTS (
		 * SELECT '1' FROM YFS_USER_ACTIVITY YFS_USER_ACTIVITY WHERE
		 * YFS_USER_ACTIVITY.USER_ID = YFS_AUTO_USER_CONSTRAINTS.ASSIGNED_TO_USER_ID)
		 */
		oPLT.appendWHERE().appendString(sColName, "=", sColValue);
		oPLT.appendAND().appendString("ACTIVE_FLAG", "=", "Y");
		oPLT.appendAND().appendString("TASK_TYPE", "=", oTask.getTask_Type());
		oPLT.appendAND().appendString("ORGANIZATION_CODE", "=", oTask.getOrganization_Code());
		// Raw SQL correlated with the outer table; it keeps only constraints whose assigned user
		// has no activity row, meaning the user is not logged in.
		oPLT.append(" AND NOT EXISTS  ( SELECT '1' FROM YFS_USER_ACTIVITY YFS_USER_ACTIVITY"
				+ " WHERE YFS_USER_ACTIVITY.USER_ID = YFS_AUTO_USER_CONSTRAINTS.ASSIGNED_TO_USER_ID)");
		cat.debug("Query for auto user: $$ " + oPLT.getReadableWhereClause());
		List constList = YFS_Auto_User_ConstraintsDBHome.getInstance().listWithWhere(env, oPLT, Integer.MAX_VALUE);
		Iterator j = constList.iterator();
		while (j.hasNext()) {
			YFS_Auto_User_Constraints oConstraint = (YFS_Auto_User_Constraints) j.next();
			oConstraint.delete();
		}
		cat.endTimer("deleteAutoUserConstraints");
	}

	private PLTQueryBuilder getWhereClause(YFSContext ctx, YFCElement execRoot) {
		String orgCode = execRoot.getAttribute("OrganizationCode");
		String agentCriteria = execRoot.getAttribute("AgentCriteriaGroup");
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		if (!YFCCommon.isVoid(orgCode)) {
			// An explicit organization code takes precedence over an agent criteria group. If the
			// group matches no ship nodes, no organization filter is added and every
			// organization's tasks qualify.
			oPLT.appendString("ORGANIZATION_CODE", "=", orgCode).appendAND();
		} else if (!YFCCommon.isVoid(agentCriteria)) {
			PLTQueryBuilder oPLT2 = new PLTQueryBuilder();
			oPLT2.appendString("AGENT_CRITERIA_GROUP", "=", agentCriteria);
			List nodeList = YFS_Ship_NodeDBHome.getInstance().listWithWhere(ctx, oPLT2, Integer.MAX_VALUE);
			if (nodeList.size() > 0) {
				List orgCodeList = new ArrayList();
				for (int i = 0; i < nodeList.size(); i++) {
					YFS_Ship_Node node = (YFS_Ship_Node) nodeList.get(i);
					orgCodeList.add(node.getNode_Org_Code());
				}
				oPLT.appendStringForIN("ORGANIZATION_CODE", (String[]) (String[]) orgCodeList.toArray(new String[orgCodeList.size()])).appendAND();
			}
		}

		// Suggested and unsuggested statuses are both fetched; the loop in executeJob sorts them
		// by isTaskInSuggestedStatus.
		oPLT.appendStringForIN("TASK_STATUS", new String[] { "1100", "1200", "9000" });
		cat.debug("ReOpenTaskAgent.executeJob whereClause : " + oPLT.getReadableWhereClause());
		return oPLT;

	}

	/**
	 * Returns true if the task was last modified longer ago than the reopen time,
	 * which is yfs.reopentask.time hours, or one hour when that property is not
	 * set. Currently this logic is used as an indicator for the assesment of
	 * whether the user might have logged in and now is logged out because of which
	 * the task has to be re-opened.
	 */

	private boolean isOldTask(YFSContext ctx, YFS_Task t) {
		long now = ctx.getDBDate().getYTimestamp().getTime();
		String sTimeOutHrs = YFSSystem.getProperty("yfs.reopentask.time");
		if (cat.isDebugEnabled())
			cat.debug("reopen time set in properties: " + sTimeOutHrs);
		long reopenTime = 60 * 60 * 1000;
		if (!YFCCommon.isVoid(sTimeOutHrs)) {
			// The property holds whole hours; a non-numeric value throws NumberFormatException.
			// For example, "3" gives 3 * 3600000 = 10800000 ms.
			reopenTime = reopenTime * Long.parseLong(sTimeOutHrs);
		}
		long taskTime = t.getModifyts().getTime();
		long timeToConsider = now - reopenTime;

		cat.debug("An Hour ago: " + timeToConsider);
		cat.debug("task modified: " + taskTime);
		// Strictly older than the cutoff; a task modified exactly at the cutoff is not old.
		if (taskTime < timeToConsider) {
			cat.debug("TaskId: " + t.getTask_Id() + " has been in suggested status for more than an hour. Modified: " + taskTime + " one hour ago it was: " + timeToConsider);
			return true;
		}
		return false;
	}

	private boolean isUserLoggedIn(String aUserId, List userList) {
		if (userList == null) {
			cat.debug("NO users logged in..");
			return false;
		}
		Iterator i = userList.iterator();
		while (i.hasNext()) {
			YFS_User user = (YFS_User) i.next();
			cat.debug("Logged in user : " + user.getLoginid());
			// aUserId must be non-null here, otherwise equals throws.
			if (aUserId.equals(user.getLoginid())) {
				cat.debug("Current user : " + aUserId + " is one among logged in users..");
				return true;
			}
		}
		cat.debug("Current user : " + aUserId + " is NOT one among logged in users..");
		return false;
	}

	/**
	 * Returns Org Code, Agent Group and Number of Records to retrieve in buffer
	 */
	public List getJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) {
		cat.beginTimer("getJobs");

		List jobs = new ArrayList();

		try {
			if (YFCLogManager.verboseEnabled)
				cat.verbose("Parameters: " + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(lastMessageCreated));

			// Only one job is produced per run; a follow-up call after a message has been created
			// returns an empty list.
			if (lastMessageCreated != null) {
				return jobs;
			}

			YFCElement criteriaRoot = YFCDocument.getDocumentFor(criteria).getDocumentElement();
			String orgCode = criteriaRoot.getAttribute("OrganizationCode");
			String agentCriteria = criteriaRoot.getAttribute("AgentCriteriaGroup");
			int iNumRecsToBuffer = criteriaRoot.getIntAttribute("NumRecordsToBuffer", 5000);

			YFCDocument doc = YFCDocument.createDocument("SuggestedTasks");
			YFCElement docRoot = doc.getDocumentElement();
			docRoot.setAttribute("OrganizationCode", orgCode);
			docRoot.setAttribute("AgentCriteriaGroup", agentCriteria);
			docRoot.setIntAttribute("NumRecordsToBuffer", iNumRecsToBuffer);
			jobs.add(doc.getDocument());

			return jobs;
		} finally {
			cat.endTimer("getJobs");
		}
	}

	/**
	 * Retrieves the count of tasks for a given org code and agent group that were
	 * last modified more than an hour ago.
	 */
	public long getPendingJobCount(YFSContext ctx, YFCElement inElem) {
		cat.beginTimer("getPendingJobCount");
		long lRetVal = 0;
		String orgCode = inElem.getAttribute("OrganizationCode");
		String sAgentCriteriaGroup = inElem.getAttribute("AgentCriteriaGroup");
		YFCDocument doc = YFCDocument.createDocument("SuggestedTasks");
		YFCElement docRoot = doc.getDocumentElement();
		docRoot.setAttribute("OrganizationCode", orgCode);
		docRoot.setAttribute("AgentCriteriaGroup", sAgentCriteriaGroup);

		long now = ctx.getDBDate().getYTimestamp().getTime();
		// Always one hour, ignoring yfs.reopentask.time, so this count can differ from what
		// isOldTask treats as old.
		long oneHour = 60 * 60 * 1000;
		YTimestamp oneHourAgo = YTimestamp.newTimestamp(now - oneHour);

		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendQueryBuilder(getWhereClause(ctx, docRoot));
		oPLT.appendAND().appendYDate("MODIFYTS", "<", oneHourAgo);

		lRetVal = YFS_TaskDBHome.getInstance().countWithWhere(ctx, oPLT);
		cat.endTimer("getPendingJobCount");
		return lRetVal;
	}

}
