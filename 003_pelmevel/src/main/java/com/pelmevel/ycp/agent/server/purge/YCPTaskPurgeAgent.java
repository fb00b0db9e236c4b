/*
 * Selects tasks with status 2000 or 9000 last modified before the purge-until date, decides which
 * can be purged, emits one message per task, and then deletes each task with its related rows.
 * getPurgeJobs builds the query through getSpecificSQL and pages forward by TASK_KEY after the key
 * of the last message. canTaskBePurged and canSummaryTaskBePurged recurse over dependents and
 * children, sharing two maps keyed by task id: accepted tasks and rejected ones. That way a task
 * already judged is not judged again. purge handles one message at a time and does the deletes.
 * getPendingJobCount reuses the same filter to count the backlog.
 */
package com.pelmevel.ycp.agent.server.purge;

import com.pelmevel.shared.dbclasses.YFS_Auto_User_ConstraintsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_Status_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_User_Tran_ConstraintsDBHome;
import com.pelmevel.shared.dbi.YFS_Auto_User_Constraints;
import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.dbi.YFS_User_Tran_Constraints;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPBatchLocationHistoryStruct;
import com.pelmevel.shared.ycp.task.YCPTaskInterfaceHandler;
import com.pelmevel.shared.ycp.task.YCPTaskSystemExitInterface;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.em.server.YCPLockTask;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

public class YCPTaskPurgeAgent extends YCPAbstractPurgeAgent {

	private static YFCLogCategory cat = YFCLogCategory.instance(YCPTaskPurgeAgent.class);

	public boolean isPurgeForNetMarket() {
		return true;
	}
	
	public List getPurgeJobs(YFSEnvironment oEnv, Document criteria, Document lastMessageCreated) {
		cat.beginTimer("createPurgeMessages");
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(criteria) + ":"
					+ YFCLogUtil.toString(lastMessageCreated));

		List colPurge = new ArrayList();
		Map taskMap = new HashMap();
		Map disallowedTasks = new HashMap();
		try {
			PLTQueryBuilder oPLT = new PLTQueryBuilder();

			List oDocList = null;

			YFCElement oCritElem = YFCDocument.getDocumentFor(criteria).getDocumentElement();

			// Defaults to 5000 rows per query; in the per-node branch the limit applies to each
			// node, so the total can reach nodes × limit.
			int iNumTasksToBuffer = oCritElem.getIntAttribute("NumRecordsToBuffer", 5000);
			cat.debug("Num Tasks: " + iNumTasksToBuffer);

			YFCElement oLastMessageElem = null;
			String oLastTableKey = "";
			// With no previous message the key stays empty, so getSpecificSQL adds no TASK_KEY
			// lower bound and the scan starts from the first key.
			if (lastMessageCreated != null) {
				oLastMessageElem = YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement();
				oLastTableKey = oLastMessageElem.getAttribute("TaskKey");
			}

			String sOrganizationCode = oCritElem.getAttribute("OrganizationCode");

			String sAgentCriteria = oCritElem.getAttribute("AgentCriteriaGroup");
			// Nodes are used only when no organization code is given but an agent criteria group
			// is; each node's Ship_Node value is then passed as the organization code.
			if (YFCCommon.isVoid(sOrganizationCode) && !YFCCommon.isVoid(sAgentCriteria)) {
				List nodeList = getNodeList((YFSContext) oEnv, sAgentCriteria);
				Iterator itr = nodeList.iterator();
				while (itr.hasNext()) {

					YFS_Ship_Node oShipNode = (YFS_Ship_Node) itr.next();
					// A fresh builder is used on every pass, so each node gets its own WHERE clause.
					oPLT = new PLTQueryBuilder();
					getSpecificSQL((YFSContext) oEnv, oPLT, oLastTableKey, oShipNode.getShip_Node());

					if (cat.isDebugEnabled()) {
						cat.debug("Creating Message for shipnode:-" + oShipNode.getShipnode_Key());
						cat.debug("##################SQL:" + oPLT.getReadableWhereClause());
					}

					colPurge.addAll(YFS_TaskDBHome.getInstance().listWithWhere((YFSContext) oEnv, oPLT,
							iNumTasksToBuffer));
				}
			} else {
				getSpecificSQL((YFSContext) oEnv, oPLT, oLastTableKey, sOrganizationCode);

				if (cat.isDebugEnabled()) {
					cat.debug("##################SQL:" + oPLT.getReadableWhereClause());
				}
				colPurge = YFS_TaskDBHome.getInstance().listWithWhere((YFSContext) oEnv, oPLT, iNumTasksToBuffer);
			}

			cat.debug("##################Purge Size:" + colPurge.size());
			if (colPurge.size() > 0) {
				oDocList = new ArrayList();

				Iterator i = colPurge.iterator();
				while (i.hasNext()) {
					YFS_Task oTask = (YFS_Task) i.next();
					// A task already accepted earlier, for example as a dependent of a prior row,
					// returns false here and is also put in disallowedTasks, but it stays in
					// taskMap and so still gets a message.
					if (canTaskBePurged((YFSContext) oEnv, oTask, taskMap, disallowedTasks)) {
						appendTask(oTask, taskMap);
					} else {
						appendTask(oTask, disallowedTasks);
					}
				}

				// Messages come from taskMap, so they include dependents and children accepted
				// during the checks, not only rows read; HashMap order means message order is not
				// TASK_KEY order.
				Set taskSet = taskMap.keySet();
				Iterator i1 = taskSet.iterator();
				while (i1.hasNext()) {
					String sName = (String) i1.next();
					YFS_Task oTask = (YFS_Task) taskMap.get(sName);
					YFCDocument docOutMessage = YFCDocument.createDocument(getApiName());
					YFCElement elemOutMessage = docOutMessage.getDocumentElement();
					elemOutMessage.setAttribute("TaskKey", oTask.getTask_Key());
					cat.debug("********** TASK WILL BE PURGED:" + oTask.getTask_Id());
					oDocList.add(docOutMessage.getDocument());
				}

				// When rows were read but none qualified, one message carries the last row's key
				// with IgnoreDisallowedTask=Y; purge does nothing for it. If it is passed back as
				// lastMessageCreated, the next query starts after these rows.
				if (oDocList.isEmpty()) {
					YFS_Task oLastTask = (YFS_Task) colPurge.get(colPurge.size() - 1);
					YFCDocument docOutMessage = YFCDocument.createDocument(getApiName());
					YFCElement elemOutMessage = docOutMessage.getDocumentElement();
					elemOutMessage.setAttribute("TaskKey", oLastTask.getTask_Key());
					elemOutMessage.setAttribute("IgnoreDisallowedTask", "Y");
					oDocList.add(docOutMessage.getDocument());
				}
			}
			// Null rather than empty when the query returned no rows.
			return oDocList;
		} finally {
			colPurge.clear();
			colPurge = null;
			taskMap.clear();
			taskMap = null;
			disallowedTasks.clear();
			disallowedTasks = null;
			cat.endTimer("createPurgeMessages");
		}
	}

	/**
	 * Reads every ship node in the group, with no row limit.
	 */
	private List getNodeList(YFSContext oEnv, String sAgentCriteria) {
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE().appendString("AGENT_CRITERIA_GROUP", "=", sAgentCriteria);
		List nodeList = YFS_Ship_NodeDBHome.getInstance().listWithWhere(oEnv, oPLT, Integer.MAX_VALUE);
		return nodeList;
	}

	/**
	 * Keeps ORDER BY TASK_KEY, which the paging by "TASK_KEY > last key" needs so that no row
	 * between calls is skipped.
	 */
	private void getSpecificSQL(final YFSContext oEnv, final PLTQueryBuilder oPLT, final String sLastTableKey,
			final String sOrganizationCode) {
		getSpecificSQL(oEnv, oPLT, sLastTableKey, sOrganizationCode, false);
	}

	/**
	 * Example: org "X" and last key "K1" give ORGANIZATION_CODE='X' AND TASK_STATUS
	 * IN('2000','9000') AND MODIFYTS < purge date AND TASK_KEY > 'K1' ORDER BY TASK_KEY.
	 */
	private void getSpecificSQL(final YFSContext oEnv, final PLTQueryBuilder oPLT, final String sLastTableKey,
			final String sOrganizationCode, final boolean ignoreOrderBy) {
		cat.beginTimer("getSpecificSQL");
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + oPLT.getReadableWhereClause() + ":"
					+ sLastTableKey);

		YFCDate Tempdate = getPurgeUntilDate(oEnv);

		oPLT.appendWHERE();

		// The trailing AND is added only with the org term, so the status term is first when no
		// organization code is given.
		if (!YFCCommon.isVoid(sOrganizationCode)) {
			oPLT.appendString("ORGANIZATION_CODE", "=", sOrganizationCode);
			oPLT.appendAND();
		}

		oPLT.append("TASK_STATUS IN( '2000','9000')");
		oPLT.appendAND().appendYDate("MODIFYTS", "<", Tempdate);

		if (!YFCUtils.isVoid(sLastTableKey)) {
			oPLT.appendAND().appendString("TASK_KEY", ">", sLastTableKey);
		}

		if (!ignoreOrderBy) {
			oPLT.appendOrderBy("TASK_KEY");
		}

		cat.debug("Sql: " + oPLT.getReadableWhereClause());
		cat.endTimer("getSpecificSQL");
	}

	/**
	 * Returns false at once for an id already in either map. Dependents are checked depth-first;
	 * each must meet the criteria, pass this check recursively and, for a summary task, pass the
	 * summary check. The first failure marks that dependent disallowed and rejects this task.
	 * Passing dependents enter taskMap only if their own verification passes.
	 */
	private boolean canTaskBePurged(final YFSContext oEnv, final YFS_Task oTask, final Map taskMap,
			final Map disallowedTasks) {

		YFS_Task temp = (YFS_Task) taskMap.get(oTask.getTask_Id());
		if (temp != null) {
			cat.debug("Task already added:" + oTask.getTask_Id());
			return false;
		}

		temp = (YFS_Task) disallowedTasks.get(oTask.getTask_Id());
		if (temp != null) {
			cat.debug("Task already disallowed:" + oTask.getTask_Id());
			return false;
		}

		List taskList = oTask.getDependendentTaskList();
		if (taskList != null && taskList.size() > 0) {
			cat.debug("*********Size of dependents:" + taskList.size());

			Iterator i = taskList.iterator();
			while (i.hasNext()) {
				YFS_Task oSuccessorTask = (YFS_Task) i.next();

				if (!purgeCriteriaMet(oEnv, oSuccessorTask)) {
					appendTask(oSuccessorTask, disallowedTasks);
					return false;
				} else {
					if (!canTaskBePurged(oEnv, oSuccessorTask, taskMap, disallowedTasks)) {
						appendTask(oSuccessorTask, disallowedTasks);
						return false;
					} else if (YFCCommon.equals(oTask.getIs_Summary_Task(), "Y")
							&& !canSummaryTaskBePurged(oEnv, oSuccessorTask, taskMap, disallowedTasks)) {
						appendTask(oSuccessorTask, disallowedTasks);
						return false;
					} else {
						if (verifyTaskCanBePurged(oEnv, oSuccessorTask)) {
							appendTask(oSuccessorTask, taskMap);
						}
					}
				}
			}
		}
		// A non-summary task is judged by its system exit; a summary task passes only if all its
		// children do.
		if (!YFCCommon.equals(oTask.getIs_Summary_Task(), "Y")) {
			return verifyTaskCanBePurged(oEnv, oTask);
		} else if (canSummaryTaskBePurged(oEnv, oTask, taskMap, disallowedTasks)) {
			return true;
		} else {
			appendTask(oTask, disallowedTasks);
			return false;
		}
	}

	/**
	 * Each child must meet the criteria and pass canTaskBePurged; it enters taskMap before the
	 * next child is checked. With no children, only the final verification decides, and that
	 * always returns true for Is_Summary_Task "Y".
	 */
	private boolean canSummaryTaskBePurged(final YFSContext oEnv, final YFS_Task oTask, final Map taskMap,
			final Map disallowedTasks) {
		cat.debug("############ Inside canSummaryTaskBePurged for:" + oTask.getTask_Id());
		List childTasksList = oTask.getChildTaskList();
		cat.debug("######### Size of child tasks:" + childTasksList.size());
		Iterator i = childTasksList.iterator();
		while (i.hasNext()) {
			YFS_Task oChildTask = (YFS_Task) i.next();
			if (!purgeCriteriaMet(oEnv, oChildTask)) {
				appendTask(oChildTask, disallowedTasks);
				return false;
			} else {
				if (!canTaskBePurged(oEnv, oChildTask, taskMap, disallowedTasks)) {
					appendTask(oChildTask, disallowedTasks);
					return false;
				}
			}
			appendTask(oChildTask, taskMap);
		}
		return verifyTaskCanBePurged(oEnv, oTask);
	}

	/**
	 * Keeps the first task stored under an id; later tasks with the same id are ignored.
	 */
	private void appendTask(final YFS_Task oTask, final Map taskMap) {
		YFS_Task temp = (YFS_Task) taskMap.get(oTask.getTask_Id());
		if (temp == null) {
			taskMap.put(oTask.getTask_Id(), oTask);
		}
	}

	/**
	 * Applies the query's status and date filter in memory to related tasks that the query did not
	 * select; the purge date is fetched again on each call.
	 */
	private boolean purgeCriteriaMet(final YFSContext oEnv, final YFS_Task oTask) {
		if ((YFCUtils.equals(oTask.getTask_Status(), "2000") || YFCUtils.equals(oTask.getTask_Status(), "9000"))) {
			YFCDate Tempdate = getPurgeUntilDate(oEnv);
			if (oTask.getModifyts().lt(Tempdate, true)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Steps run in order: batch status is read, PrgCallUE is called, and audits and user
	 * constraints are removed before the task itself. purgeAutoUserConstraints counts matching
	 * tasks and needs this task still present.
	 */
	public void purge(YFSEnvironment oEnv, Document executionMessage) {
		cat.beginTimer("purge");
		try {
			if (YFCLogManager.verboseEnabled)
				cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(executionMessage));

			YFCElement oExecMessageElem = YFCDocument.getDocumentFor(executionMessage).getDocumentElement();
			// Marker messages from getPurgeJobs only carry the paging key, so they are skipped.
			boolean bIgnoreTaskPurge = oExecMessageElem.getBooleanAttribute("IgnoreDisallowedTask");
			if (bIgnoreTaskPurge) {
				return;
			}

			String oTableKey = oExecMessageElem.getAttribute("TaskKey");

			PLTQueryBuilder oPLT = new PLTQueryBuilder();

			oPLT.appendWHERE().appendString("TASK_KEY", "=", oTableKey);
			YFS_Task oTask = YFS_TaskDBHome.getInstance().selectWithWhere((YFSContext) oEnv, oPLT);
			// The task may already be gone, for example purged by an earlier message, in which
			// case nothing is done.
			if (oTask == null) {
				return;
			}

			cat.debug("About to purge: " + oTask.getTask_Id());

			// The batch check happens before any delete, so its status is taken as it stood before
			// this task was removed.
			YFS_Batch oBatch = oTask.getBatch();
			boolean bBatchPurgable = false;
			if (oBatch != null) {
				bBatchPurgable = verifyBatchCanBePurged((YFSContext) oEnv, oBatch);
			}

			PrgCallUE((YFSContext) oEnv, YFS_Task.getTableCode(), oTableKey);

			PLTQueryBuilder oPLT2 = new PLTQueryBuilder();
			oPLT2.appendWHERE().appendString("TASK_KEY", "=", oTask.getTask_Key());

			List auditList = YFS_Task_Status_AuditDBHome.getInstance().listWithWhere((YFSContext) oEnv, oPLT2,
					Integer.MAX_VALUE);
			purge(oEnv, auditList);

			purgeUserConstraints((YFSContext) oEnv, oTask);

			purge(oEnv, oTask);
			YFCStatisticsContextFactory.getContext().addToStatistic("NumTasksPurged", 1.0);

			if (bBatchPurgable) {
				purge(oEnv, oBatch);
				YFCStatisticsContextFactory.getContext().addToStatistic("NumBatchesPurged", 1.0);

				// The list starts empty, so besides the batch only entries added by
				// beforePurgeTaskBatchEP extensions are purged.
				List locationList = new ArrayList();
				YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
				YCPBatchLocationHistoryStruct oStruct = new YCPBatchLocationHistoryStruct();
				oStruct.setOBatch(oBatch);
				oStruct.setLocationList(locationList);
				epr.invokeExtensions((YFSContext) oEnv, "com.pelmevel.ycp.ep.beforePurgeTaskBatchEP", oStruct);
				locationList = oStruct.getLocationList();

				purge(oEnv, locationList);
			}
		} finally {
			cat.endTimer("purge");
		}
	}

	/**
	 * Summary tasks always pass; other tasks are judged by the system exit class chosen from their
	 * task type's activity group.
	 */
	private boolean verifyTaskCanBePurged(final YFSContext oEnv, final YFS_Task oTask) {
		cat.debug("**********************************************************************************");
		cat.debug("Verify Task can be purged:" + oTask.getTask_Id());

		if (YFCCommon.equals(oTask.getIs_Summary_Task(), "Y")) {
			return true;
		}

		YCPTaskInterfaceHandler handler = new YCPTaskInterfaceHandler();
		YCPTaskSystemExitInterface o = handler.getSystemExitClass(oTask.getTaskType().getActivity_Group_Id());
		return o.verifyTaskCanBePurged(oEnv, oTask);

	}

	/**
	 * A batch qualifies only with status 2000 or 9000; a null batch gives false.
	 */
	private boolean verifyBatchCanBePurged(final YFSContext oEnv, final YFS_Batch oBatch) {
		if (oBatch != null
				&& (YFCCommon.equals(oBatch.getStatus(), "2000") || YFCCommon.equals(oBatch.getStatus(), "9000"))) {
			return true;
		}

		return false;
	}

	/**
	 * Only non-summary tasks have their user constraints purged.
	 */
	private void purgeUserConstraints(YFSContext oEnv, YFS_Task oTask) {
		if (!oTask.getIs_Summary_Task().equals("Y")) {
			purgeAutoUserConstraints(oEnv, oTask);
			purgeManualUserConstraints(oEnv, oTask);
		}
	}

	/**
	 * Auto constraints are deleted only when the task type limits users (above zero) and exactly
	 * one task shares this type, primary reference value and organization. Example: three such
	 * tasks give a count of 3, so the method returns and the constraints stay. The same WHERE
	 * clause then selects the constraints, so its columns must exist on both tables.
	 */
	private void purgeAutoUserConstraints(YFSContext oEnv, YFS_Task oTask) {
		YFS_Task_Type oTaskType = oTask.getTaskType();
		long maxUsersAllowed = oTaskType.getMax_Users_Allowed();
		PLTQueryBuilder oPLT = new PLTQueryBuilder();

		// Get all the tasks from YFS_Task where Primary_Task_Reference = Entity
		// and Task_Type = Task_Type and OrgCode = OrgCode
		if (maxUsersAllowed > 0) {
			oPLT.appendWHERE().appendString("TASK_TYPE", "=", oTask.getTask_Type());
			String primaryTaskReference = oTaskType.getPrimary_Task_Reference();

			if (!YFCCommon.isVoid(primaryTaskReference)) {
				String referenceValue = (String) oTask.getValue(primaryTaskReference);
				// The reference term is added only when the auto constraint table defines that
				// attribute.
				if (YFS_Auto_User_ConstraintsDBHome.getInstance().getAttribute(primaryTaskReference) != null) {
					String columnName = YFS_Auto_User_ConstraintsDBHome.getInstance()
							.getAttribute(primaryTaskReference).getColumnName();
					oPLT.appendAND().appendString(columnName, "=", referenceValue);
				}
			}

			if (!YFCCommon.isVoid(oTask.getOrganization_Code())) {
				oPLT.appendAND().appendString("ORGANIZATION_CODE", "=", oTask.getOrganization_Code());
			}

			int taskCount = YFS_TaskDBHome.getInstance().countWithWhere(oEnv, oPLT);

			if (taskCount != 1) {
				return;
			}

			List autoUserConstraints = YFS_Auto_User_ConstraintsDBHome.getInstance().listWithWhere(oEnv, oPLT,
					Integer.MAX_VALUE);
			Iterator iter = autoUserConstraints.iterator();
			while (iter.hasNext()) {
				YFS_Auto_User_Constraints autoUserConstraint = (YFS_Auto_User_Constraints) iter.next();
				autoUserConstraint.delete();
			}
		}
	}

	/**
	 * Manual constraints are deactivated with Active_Flag "N", not deleted, and only when no other
	 * task matches them.
	 */
	private void purgeManualUserConstraints(YFSContext oEnv, YFS_Task oTask) {
		PLTQueryBuilder oPLT = YCPLockTask.getClauseToFindManualConstraint(oEnv, oTask);
		cat.debug("Where clause for Manual Constraint is: " + oPLT.getReadableWhereClause());
		List userConstraints = YFS_User_Tran_ConstraintsDBHome.getInstance().listWithWhere(oEnv, oPLT,
				Integer.MAX_VALUE);
		Iterator i = userConstraints.iterator();
		while (i.hasNext()) {
			YFS_User_Tran_Constraints oTranConstraint = (YFS_User_Tran_Constraints) i.next();
			if (canTranConstraintBePurged(oEnv, oTranConstraint, oTask)) {
				cat.debug("TranConstraint to be purged: " + oTranConstraint.getUser_Tran_Constraints_Key());
				oTranConstraint.setActive_Flag("N");
				oTranConstraint.update();
			}
		}
	}

	/**
	 * Builds a query for tasks other than this one that match every set, non-housekeeping
	 * attribute of the constraint. Returns true only when the count is zero.
	 */
	private boolean canTranConstraintBePurged(YFSContext oEnv, YFS_User_Tran_Constraints oTranConstraint,
			YFS_Task oTask) {
		Set attributes = YFS_User_Tran_Constraints.getXMLAttributeNames();

		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE().appendString("TASK_ID", "<>", oTask.getTask_Id());
		boolean firstIter = true;

		Iterator i = attributes.iterator();
		while (i.hasNext()) {
			String attribute = (String) i.next();
			if (YCPLockTask.houseKeepingWord(attribute)) {
				continue;
			}

			if (YFS_User_Tran_ConstraintsDBHome.getInstance().getAttribute(attribute) == null) {
				continue;
			}
			String sColName = YFS_User_Tran_ConstraintsDBHome.getInstance().getAttribute(attribute).getColumnName();
			Object sColValue = oTranConstraint.getValue(attribute);

			// Unset numeric values and dates are not used to match tasks
			if (sColValue instanceof Double && ((Double) sColValue).doubleValue() <= 0) {
				continue;
			}
			if (sColValue instanceof Long && ((Long) sColValue).longValue() <= 0) {
				continue;
			}

			if (sColValue instanceof YDate) {
				continue;
			}
			cat.debug("Attribute type:" + sColValue);
			// Empty values add no term; every remaining value is compared as a string.
			if (!YFCCommon.isVoid(sColValue)) {

				oPLT.appendAND().appendString(sColName, "=", sColValue.toString());
			}
		}

		cat.debug("Where clause for Task in manual constraint is: " + oPLT.getReadableWhereClause());
		int count = YFS_TaskDBHome.getInstance().countWithWhere(oEnv, oPLT);

		if (count > 0)
			return false;

		return true;

	}
	
	
	/**
	 * Same filter with no last key and no ORDER BY, since a count needs neither.
	 * AgentCriteriaGroup is not read, so an empty organization code counts across all
	 * organizations.
	 */
	public long getPendingJobCount(YFSContext ctx, YFCElement elemCriteria) {
		cat.beginTimer("getPendingJobCount");
		
		long lRetVal = 0L;
		
		String sOrganizationCode = elemCriteria.getAttribute("OrganizationCode");
		
		PLTQueryBuilder oPLT = new PLTQueryBuilder(); 
		getSpecificSQL(ctx , oPLT , null , sOrganizationCode , true);	
		
		lRetVal = YFS_TaskDBHome.getInstance().countWithWhere(ctx , oPLT);
		
		cat.endTimer("getPendingJobCount");	
		
		return lRetVal;
	}

}
