/*
 * Picks tasks to hand to one user from the task table and fills a list up to the number the
 * request asks for. validateInputXML must run first: it checks the request, runs an extension
 * point that supplies the task types, task and user, and builds the shared data struct and query
 * maker that every later step reads. execute walks the task types in groups of equal priority, and
 * for each group queries in four phases: pre-assigned tasks, the user's specific constraints, auto
 * user constraints, then generic rules. Each phase repeats with a growing iteration number until
 * the list is full or no clause is left. Every candidate goes through appendTasks, which locks and
 * rechecks it, applies max-user limits and suggestion checks, and may merge it with others of its
 * task type through per-type consolidators kept in a map. Query results are cached by where-clause
 * text, and getOutputXML renders the final list through an API template.
 */
package com.pelmevel.ycp.em.server;

import com.pelmevel.shared.dbclasses.YFS_Auto_User_ConstraintsDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Auto_User_Constraints;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.dbi.YFS_User_Tran_Constraints;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPTaskSchedulerInputStruct;
import com.pelmevel.shared.ycp.struct.YCPTaskTypeWhereClauseStruct;
import com.pelmevel.shared.ycp.task.YCPActivityGroupProxyInterface;
import com.pelmevel.shared.ycp.task.YCPApplicationProxyInterface;
import com.pelmevel.shared.ycp.task.YCPTaskConsolidator;
import com.pelmevel.shared.ycp.task.YCPTaskInterfaceHandler;
import com.pelmevel.shared.ysc.YSCUserUtil;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.japi.ue.YCPCanTaskBeSuggestedUE;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.ysc.api.YSCUserExitProxy;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * State in the fields builds up across calls on the same instance: the where-clause cache, the
 * consolidator map and the replacement task list are never cleared here, so one execute call can
 * shape the next.
 */
public class YCPTaskSchedulerHelper {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YCPTaskSchedulerHelper.class);
	/**
	 * Created in validateInputXML and read by almost every method, so execute and its helpers need
	 * validateInputXML to have run on this instance first.
	 */
	private YCP_Task_Schedule_Struct _oDataStruct = null;
	/**
	 * Builds every where clause from the data struct; it is created only after the struct is fully
	 * populated.
	 */
	private YCPTaskSchedulerQueryMaker _queryMaker = null;
	/**
	 * Maps a clause's readable text to the task list fetched for it, so a repeated clause reuses
	 * the earlier rows instead of querying again.
	 */
	private Map oWhereClauseMap = new HashMap();

	/**
	 * Fetch limit of the most recent uncached query. processGenericConstraints compares a result's
	 * size with it to decide whether a full page came back. A cache hit does not update it, so it
	 * can still hold the limit of an older query.
	 */
	private int NumTasksLookingFor;

	private boolean bFromInductTote = false;
	private boolean bConsolidateAcrossBatchReference = false;
	/**
	 * Passed to the pre-assigned clause builder and changes which pre-assigned tasks that phase
	 * looks at.
	 */
	private boolean bDoNotConsiderPreSuggestedTasks = false;

	public void setDoNotConsiderPreSuggestedTasks(
			boolean doNotConsiderPreAssignedTasks) {
		bDoNotConsiderPreSuggestedTasks = doNotConsiderPreAssignedTasks;
	}

	public boolean isConsolidateAcrossBatchReference() {
		return bConsolidateAcrossBatchReference;
	}

	public void setConsolidateAcrossBatchReference(
			boolean consolidateAcrossBatchReference) {
		bConsolidateAcrossBatchReference = consolidateAcrossBatchReference;
	}

	/**
	 * Request root kept for getTaskTypeList, which reads ActivityGroupId, VoiceWorkFlowId and
	 * TaskType from it.
	 */
	private YFCElement root;
	/**
	 * Task types the extension point returned during validation; when this list is empty,
	 * getTaskTypeList looks for them another way.
	 */
	private List taskTypeList;

	/**
	 * Must be called before any execute overload. It rejects requests without UserId or
	 * OrganizationCode, then fills the data struct from both the request and what the extension
	 * point puts into the input struct.
	 */
	public void validateInputXML(YFSContext oEnv, YFCElement eRoot) {
		if (YFCCommon.isVoid(eRoot.getAttribute("UserId")))
			throw new YFCException("YCP0149");
		if (YFCCommon.isVoid(eRoot.getAttribute("OrganizationCode")))
			throw new YFCException("YCP0154");

		root = eRoot;
		_oDataStruct = new YCP_Task_Schedule_Struct(eRoot
				.getAttribute("ApplicationId"));

		// Extensions receive the root and may fill in the task type list, task, user and input
		// element that are read back below; the scheduler uses whatever they leave there.
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();

		YCPTaskSchedulerInputStruct oStruct = new YCPTaskSchedulerInputStruct();
		oStruct.setRoot(eRoot);
		epr.invokeExtensions(oEnv,
				"com.pelmevel.ycp.ep.beforeTaskSchedulerExecuteEP", oStruct);

		taskTypeList = oStruct.getTaskTypeList();
		YFS_Task task = oStruct.getTask();

		_oDataStruct.setTask(task);
		_oDataStruct.setUser(oStruct.getUser());
		_oDataStruct.setUserId(eRoot.getAttribute("UserId"));

		// The limit is applied only when the attribute is present and not blank; otherwise the
		// struct keeps its own default for the number of tasks to find.
		if (eRoot.hasAttribute("MaximumNumberOfTasks")
				&& !YFCCommon.isVoid(eRoot
						.getAttribute("MaximumNumberOfTasks")))
			_oDataStruct.setMaxRecords(eRoot
					.getIntAttribute("MaximumNumberOfTasks"));

		_oDataStruct.setInputElement(oStruct.getInputElement());

		// Created last because the query maker takes the data struct, and it must see the task,
		// user, limit and input element set above.
		_queryMaker = new YCPTaskSchedulerQueryMaker(_oDataStruct);

	}

	/**
	 * Runs the scheduler without auto-accept and with an empty user id.
	 */
	public List execute(YFSContext oEnv) {
		return execute(oEnv, false, "");
	}

	/**
	 * Records the induct-tote flag on the helper before delegating to the main execute.
	 */
	public List execute(YFSContext oEnv, boolean bAutoAccept, String sUserId,
			boolean bIsFromInductTote) {
		bFromInductTote = bIsFromInductTote;
		return execute(oEnv, bAutoAccept, sUserId);
	}

	/**
	 * Task types are consumed in runs of equal priority. Each run goes through processTaskType as
	 * a unit, and scanning stops once the master list holds the requested count. Afterwards,
	 * replacement tasks collected for cancelled candidates top up the list.
	 */
	public List execute(YFSContext oEnv, boolean bAutoAccept, String sUserId) {
		// This local list shadows the field of the same name and comes from getTaskTypeList, which
		// may fall back to the extension point.
		List taskTypeList = getTaskTypeList(oEnv);

		List masterTaskList = new ArrayList();

		boolean newTaskTypePriority = true;
		List taskTypeListByPriority = new ArrayList();
		cat
				.debug("######################################################################");

		cat.debug("$$$$$$$Size of taskTypes:" + taskTypeList.size());

		cat.verbose("NoOfTasksToFind : " + _oDataStruct.getNoOfTasksToFind());
		// Grouping is by consecutive equal priorities, so the list must arrive ordered by
		// priority. Example: priorities 1,1,2 give the group [t1,t2], which is processed when t3
		// is reached; [t3] is left for the check after the loop.
		for (Iterator i = taskTypeList.iterator(); i.hasNext()
				&& masterTaskList.size() < _oDataStruct.getNoOfTasksToFind();) {
			YFS_Task_Type oTaskType = (YFS_Task_Type) i.next();
			if (newTaskTypePriority) {
				taskTypeListByPriority.add(oTaskType);
				newTaskTypePriority = false;
				continue;
			}

			// Every member of the current group shares the first member's priority, so comparing
			// against element 0 is enough.
			if (((YFS_Task_Type) taskTypeListByPriority.get(0))
					.getTask_Type_Priority() == oTaskType
					.getTask_Type_Priority()) {
				taskTypeListByPriority.add(oTaskType);
				continue;
			}

			else {
				// The priority changed, so the finished group is processed and a new group is
				// started with the current type.
				processTaskType(oEnv, taskTypeListByPriority, masterTaskList,
						bAutoAccept, sUserId);
				taskTypeListByPriority = new ArrayList();
				taskTypeListByPriority.add(oTaskType);
			}
		}
		// process the last group of task types if more tasks are still needed
		if (masterTaskList.size() < _oDataStruct.getNoOfTasksToFind()
				&& taskTypeListByPriority.size() > 0) {
			cat.debug("if masterTaskList size is less than datastructs");
			processTaskType(oEnv, taskTypeListByPriority, masterTaskList,
					bAutoAccept, sUserId);
		}

		// Tasks that replaced cancelled candidates were set aside in newTaskList by appendTasks
		// and are only tried once every priority group is done.
		if (masterTaskList.size() < _oDataStruct.getNoOfTasksToFind()) {
			// The copy matters: appendTasks can add more replacements to newTaskList while it
			// walks tasksFound, and walking that same list would then fail.
			appendTasks(oEnv, new ArrayList(newTaskList), masterTaskList,
					bAutoAccept, sUserId, false);
		}

		return masterTaskList;
	}

	/**
	 * One consolidator per task type, created lazily by getTaskConsolidatorFromMap and removed by
	 * appendTask once its consolidation has been resolved.
	 */
	Map _taskConsolidatorMap = new HashMap();

	/**
	 * The four phases run in a fixed order. Each one after the first returns at once when the list
	 * is already full, and all of them append to the same master list.
	 */
	private void processTaskType(YFSContext oEnv, List taskTypeList,
			List masterTaskList, boolean bAutoAccept, String sUserId) {

		processPreAssignedTaskOnly(oEnv, taskTypeList, masterTaskList,
				bAutoAccept, sUserId);

		cat.debug("\n******** Processing Specific User Constraints");
		processSpecificUserConstraints(oEnv, taskTypeList, masterTaskList,
				bAutoAccept, sUserId);

		cat.debug("\n******** Processing Auto Constraints");
		processAutoUserConstraints(oEnv, taskTypeList, masterTaskList,
				bAutoAccept, sUserId);

		cat.debug("\n******** Processing Generic Constraints");
		processGenericConstraints(oEnv, taskTypeList, masterTaskList,
				bAutoAccept, sUserId);
	}

	/**
	 * First phase: tasks already assigned or suggested to this user. The iteration number lets the
	 * query maker widen or change the clause on each pass, and the loop ends when the list is full
	 * or no clause comes back.
	 */
	private void processPreAssignedTaskOnly(YFSContext oEnv, List taskTypeList,
			List masterTaskList, boolean bAutoAccept, String sUserId) {

		cat.debug("%%%%%%%%%Processing PREASSIGNED ONLY %%%%%%%%%%%%");

		int iteration = 1;

		PLTQueryBuilder sDefaultWhere = _queryMaker
				.getDefaultPreAssignedClause(oEnv, taskTypeList, iteration,
						bDoNotConsiderPreSuggestedTasks);

		List tasksFound = null;

		// The number 0 passed below marks this phase to the query maker; the later phases pass 1,
		// 2 and 3.
		while (masterTaskList.size() < _oDataStruct.getNoOfTasksToFind()) {
			// Each pass builds on a clone so the default clause stays unchanged for the next
			// iteration.
			PLTQueryBuilder sDefaultWhereTemp = sDefaultWhere.clone();
			PLTQueryBuilder sWhere = _queryMaker.getApplicationClause(oEnv,
					taskTypeList, sDefaultWhereTemp, iteration, 0);
			if (sWhere != null && sWhere.hasQueryAdded()) {

				sWhere = _queryMaker.appendOrderBy(oEnv, taskTypeList, sWhere,
						iteration, 0, tasksFound);

				cat.debug("sWhere = " + sWhere.getReadableWhereClause());

				// now get the list of tasks satisfying this WHERE clause:
				tasksFound = executeWhereClause(oEnv, sWhere, masterTaskList);

				// With this property set to Y, pre-assigned tasks skip the max-users check in
				// appendTasks; every other phase always applies it.
				String sOverrideMaxUserConstraint = YFCConfigurator.getInstance().getProperty(
						"yfs.override.user.constraints.for.manually.assigned.task", "N");
				boolean bOverrideMaxUserConstraint = YFCObject.equals(sOverrideMaxUserConstraint, "Y");
				cat.debug("Max user constraint is overriden: " + sOverrideMaxUserConstraint
						+ " and " + bOverrideMaxUserConstraint);
				appendTasks(oEnv, tasksFound, masterTaskList, bAutoAccept,
						sUserId, bOverrideMaxUserConstraint);

				iteration++;
			} else
				return;
		}

	}

	/**
	 * Second phase: runs only if the user has active transaction constraints. It then queries with
	 * those constraints, excluding constraint columns the request did not supply.
	 */
	private void processSpecificUserConstraints(YFSContext oEnv,
			List taskTypeList, List masterTaskList, boolean bAutoAccept,
			String sUserId) {

		cat.debug("%%%%%%%%%Processing SpecificUserConstraints %%%%%%%%%%%%");

		if (masterTaskList.size() >= _oDataStruct.getNoOfTasksToFind())
			return;

		// Stays empty unless constraints exist, which by this point they always do.
		Set attributesNotPassed = new HashSet();
		List manualConstraintList = YSCUserUtil
				.getActiveUserTranConstraintList(_oDataStruct.getUser());

		if (manualConstraintList.size() <= 0) {
			cat.debug("%%%%%%%%%No manual constraints %%%%%%%%%%%%");
			return;
		}

		if (manualConstraintList.size() > 0)
			attributesNotPassed = getAttributeNotPassedSet();

		int iteration = 1;

		// Built once; the loop below only adds per-iteration application clauses to clones of it.
		PLTQueryBuilder sDefaultWhere = _queryMaker
				.getDefaultSpecificUserConstraintClause(oEnv, taskTypeList,
						attributesNotPassed, manualConstraintList);

		List tasksFound = null;

		while (masterTaskList.size() < _oDataStruct.getNoOfTasksToFind()) {
			PLTQueryBuilder sDefaultWhereTemp = sDefaultWhere.clone();
			PLTQueryBuilder sWhere = _queryMaker.getApplicationClause(oEnv,
					taskTypeList, sDefaultWhereTemp, iteration, 1);
			if (sWhere != null && sWhere.hasQueryAdded()) {

				sWhere = _queryMaker.appendOrderBy(oEnv, taskTypeList, sWhere,
						iteration, 1, tasksFound);

				cat.debug("sWhere = " + sWhere.getReadableWhereClause());

				tasksFound = executeWhereClause(oEnv, sWhere, masterTaskList);

				appendTasks(oEnv, tasksFound, masterTaskList, bAutoAccept,
						sUserId);
				iteration++;
			} else
				break;
		}

	}

	/**
	 * Third phase: walks the user's active auto constraints that match this group's task types, in
	 * key order. It locks each one, queries for tasks under it, and turns it off when its last
	 * query found nothing.
	 */
	private void processAutoUserConstraints(YFSContext oEnv,
			List taskTypeList, List masterTaskList, boolean bAutoAccept,
			String sUserId) {

		cat.debug("%%%%%%%%%Processing processAutoUserConstraints %%%%%%%%%%%%");

		if (masterTaskList.size() >= _oDataStruct.getNoOfTasksToFind())
			return;

		Set attributesNotPassed = new HashSet();
		List autoConstraintList = YSCUserUtil
				.getActiveAutoUserConstraintList(_oDataStruct.getUser());

		if (autoConstraintList.size() <= 0) {
			cat.debug("%%%%%%%%%No auto constraints %%%%%%%%%%%%");
			return;
		}
		// Constraints for task types outside this priority group are dropped, so a constraint is
		// only considered alongside its own group.
		List filteredList = filterList(autoConstraintList, taskTypeList);
		attributesNotPassed = getAttributeNotPassedSet();
		for (Iterator oIter = filteredList.iterator(); oIter.hasNext()
				&& masterTaskList.size() < _oDataStruct.getNoOfTasksToFind();) {
			YFS_Auto_User_Constraints constraint = (YFS_Auto_User_Constraints) oIter
					.next();
			// Re-reads the row with an update lock, so the active flag checked below is current
			// and concurrent schedulers do not work the same constraint at the same time.
			try {
				constraint = YFS_Auto_User_ConstraintsDBHome.getInstance()
						.selectWithPKForUpd(oEnv,
								constraint.getAuto_User_Constraints_Key());
			} catch (Exception e) {
				// if unable to obtain the lock, just skip this constraint
				continue;
			}

			// A constraint whose re-read flag is no longer Y was deactivated elsewhere and is
			// skipped.
			if (!YFCObject.equals(constraint.getActive_Flag(), "Y")) {
				continue;
			} else if (!YFCObject.equals(constraint.getActive_Flag(), "N")) {
				int iteration = 1;
				PLTQueryBuilder sDefaultWhere = _queryMaker
						.getDefaultAutoUserConstraintClause(oEnv, taskTypeList,
								attributesNotPassed, constraint);
				List tasksFound = null;

				while (masterTaskList.size() < _oDataStruct
						.getNoOfTasksToFind()) {
					PLTQueryBuilder sDefaultWhereTemp = sDefaultWhere.clone();
					PLTQueryBuilder sWhere = _queryMaker.getApplicationClause(
							oEnv, taskTypeList, sDefaultWhereTemp, iteration, 2);
					if (sWhere != null && sWhere.hasQueryAdded()) {

						sWhere = _queryMaker
								.appendOrderBy(oEnv, taskTypeList, sWhere,
										iteration, 2, tasksFound);

						cat.debug("sWhere = " + sWhere.getReadableWhereClause());

						tasksFound = executeWhereClause(oEnv, sWhere,
								masterTaskList);

						appendTasks(oEnv, tasksFound, masterTaskList,
								bAutoAccept, sUserId);

						iteration++;
					} else
						break;
				}

				// tasksFound holds only the final query's result, so the constraint is deactivated
				// when the last pass returned no rows or no pass ran at all.
				if (tasksFound == null || tasksFound.size() == 0)
					deActivateAutoUserConstraint(oEnv, constraint);
			}

		}

	}

	/**
	 * Clears the active flag and writes it through the row locked earlier in
	 * processAutoUserConstraints.
	 */
	private void deActivateAutoUserConstraint(YFSContext oEnv,
			YFS_Auto_User_Constraints constraint) {
		constraint.setActive_Flag("N");
		constraint.update();
	}

	/**
	 * Keeps each constraint whose task type equals one in the list, adding it at most once thanks
	 * to the break. The result is sorted by constraint key ascending, which fixes the order in
	 * which constraints are locked.
	 */
	private List filterList(List aList, List taskTypeList) {
		List filteredList = new ArrayList();
		Iterator i = aList.iterator();
		while (i.hasNext()) {
			YFS_Auto_User_Constraints constraints = (YFS_Auto_User_Constraints) i
					.next();
			String taskType = constraints.getTask_Type();

			Iterator j = taskTypeList.iterator();
			while (j.hasNext()) {
				YFS_Task_Type oTaskType = (YFS_Task_Type) j.next();
				if (YFCUtils.equals(taskType, oTaskType.getTask_Type())) {
					filteredList.add(constraints);
					break;
				}
			}
		}

		Collections.sort(filteredList, new Comparator() {
			public int compare(Object ob1, Object ob2) {
				return compare((YFS_Auto_User_Constraints) ob1,
						(YFS_Auto_User_Constraints) ob2);
			}

			public int compare(YFS_Auto_User_Constraints ob1,
					YFS_Auto_User_Constraints ob2) {
				return ob1.getAuto_User_Constraints_Key()
						.compareTo(ob2.getAuto_User_Constraints_Key());
			}
		});
		return filteredList;

	}

	/**
	 * Last phase: rules not tied to a user constraint. When the query maker runs out of clauses,
	 * the last clause is re-run for as long as each fetch comes back exactly full, since a full
	 * page suggests more rows exist.
	 */
	private void processGenericConstraints(YFSContext oEnv,
			List taskTypeList, List masterTaskList, boolean bAutoAccept,
			String sUserId) {

		cat.debug("%%%%%%%%%Processing processGenericConstraints "
				+ "%%%%%%%%%%%%");

		if (masterTaskList.size() >= _oDataStruct.getNoOfTasksToFind())
			return;

		int iteration = 1;

		PLTQueryBuilder sDefaultWhere = _queryMaker
				.getDefaultGenericConstraintClause(oEnv, taskTypeList,
						_oDataStruct);

		List tasksFound = null;

		while (masterTaskList.size() < _oDataStruct.getNoOfTasksToFind()) {
			PLTQueryBuilder sDefaultWhereTemp = sDefaultWhere.clone();
			PLTQueryBuilder sAppWhere = _queryMaker.getApplicationClause(oEnv,
					taskTypeList, sDefaultWhereTemp, iteration, 3);

			// A null or empty clause means no more iteration levels, which sends control to the
			// refetch branch.
			if (sAppWhere != null && sAppWhere.hasQueryAdded()) {
				PLTQueryBuilder sWhere = _queryMaker
						.appendOrderBy(oEnv, taskTypeList, sAppWhere,
								iteration, 3, tasksFound);

				cat.debug("sWhere = " + sWhere.getReadableWhereClause());

				tasksFound = executeWhereClause(oEnv, sWhere, masterTaskList);

				appendTasks(oEnv, tasksFound, masterTaskList, bAutoAccept,
						sUserId);

				cat.verbose("iteration : " + iteration
						+ " size of masterTaskList : " + masterTaskList.size());

				iteration++;
			} else {
				cat.debug("_oDataStruct: " + _oDataStruct);
				cat.debug("masterTaskList: " + masterTaskList);
				cat.debug("tasksFound: " + tasksFound);
				cat.debug("NumTasksLookingFor: " + NumTasksLookingFor);
				// Starts true when nothing was fetched yet, so one more query is tried. Otherwise
				// it refetches only if the previous result exactly hit the fetch limit.
				boolean bLookForTasks = true;
				if (!YFCObject.isVoid(tasksFound))
					bLookForTasks = (tasksFound.size() == NumTasksLookingFor);

				while (bLookForTasks
						&& masterTaskList.size() < _oDataStruct
								.getNoOfTasksToFind()) {
					// Rebuilds the previous iteration's clause; the order-by is given the last
					// tasksFound so the query maker can build the next query from what was already
					// returned.
					sAppWhere = _queryMaker.getApplicationClause(oEnv,
							taskTypeList, sDefaultWhereTemp, iteration - 1, 3);
					PLTQueryBuilder sOrderBy = _queryMaker.appendOrderBy(oEnv,
							taskTypeList, sAppWhere, iteration, 3, tasksFound);

					tasksFound = executeWhereClause(oEnv, sOrderBy,
							masterTaskList);
					appendTasks(oEnv, tasksFound, masterTaskList,
							bAutoAccept, sUserId);
					// only grab again if the last task found size is at the
					// buffer size
					bLookForTasks = (tasksFound.size() == NumTasksLookingFor);
				}

				// Always leaves the outer loop here, because no further iteration levels exist.
				break;
			}
		}
	}

	/**
	 * Collects constraint-table attribute names, standard and extended, that the request's task
	 * reference attributes do not contain. The query maker excludes these from constraint
	 * matching. If the request passed no reference attributes, every name counts as not passed.
	 */
	private Set getAttributeNotPassedSet() {
		Set attributesNotPassed = new HashSet();
		Map passedAttributes = _oDataStruct.getTaskReferenceAttributes();
		Set DBAttributes = YFS_User_Tran_Constraints.getXMLAttributeNames();
		for (Iterator i = DBAttributes.iterator(); i.hasNext();) {
			String sDBAttribute = (String) i.next();

			if (!attributeExist(sDBAttribute, passedAttributes))
				attributesNotPassed.add(sDBAttribute);
		}

		Set DBExtendedAttributes = YFS_User_Tran_Constraints
				.getXMLExtendedAttributeNames();
		// A null extended set means there are no extended attributes, so only standard names are
		// returned.
		if (DBExtendedAttributes == null)
			return attributesNotPassed;

		Map passedExtendedAttributes = _oDataStruct
				.getTaskReferenceExtendedAttributes();
		for (Iterator i = DBExtendedAttributes.iterator(); i.hasNext();) {
			String sDBAttribute = (String) i.next();
			if (!attributeExist(sDBAttribute, passedExtendedAttributes))
				attributesNotPassed.add(sDBAttribute);
		}

		return attributesNotPassed;
	}

	/**
	 * A null map means nothing was passed, so the attribute is treated as missing.
	 */
	private boolean attributeExist(String sDBAttribute, Map passedAttributes) {
		if (passedAttributes == null)
			return false;

		return passedAttributes.containsKey(sDBAttribute);
	}

	/**
	 * Returns the validated task type list when it has entries. When it is empty and none of
	 * ActivityGroupId, VoiceWorkFlowId or TaskType is given, a second extension point supplies the
	 * list; if any of them is given, it returns an empty list and execute finds no tasks.
	 */
	private List getTaskTypeList(YFSContext oEnv)

	{

		if (taskTypeList.size() <= 0) {
			if (YFCCommon.isVoid(root.getAttribute("ActivityGroupId"))
					&& YFCObject.isVoid(root.getAttribute("VoiceWorkFlowId"))
					&& YFCObject.isVoid(root.getAttribute("TaskType"))) {
				YCPExtensionPointRegistry epr = YCPExtensionPointRegistry
						.getInstance();
				YCPTaskTypeWhereClauseStruct oStruct = new YCPTaskTypeWhereClauseStruct();
				oStruct.setRoot(root);
				epr
						.invokeExtensions(
								oEnv,
								"com.pelmevel.ycp.ep.beforeExecuteTaskSchedulerEP",
								oStruct);

				return oStruct.getTaskTypeList();
			} else {
				return new ArrayList();
			}
		} else
			return taskTypeList;
	}

	/**
	 * Runs a clause or reuses its cached result. On a miss, it fetches up to 100 times the number
	 * of tasks still needed, without waiting on committed data. Any non-empty result marks the
	 * request as having found tasks.
	 */
	private List executeWhereClause(YFSContext ofskContext,
			PLTQueryBuilder where, List masterTaskList)

	{
		cat.debug("###############Exceuting WHERE clause:"
				+ "########################");

		List oTaskList = new ArrayList();

		cat.debug(where);

		if (oWhereClauseMap.containsKey(where.getReadableWhereClause())) {
			oTaskList = getTaskListFromMap(where);
		} else {
			// Example: 5 tasks wanted and 2 already in the list gives a limit of (5 - 2) * 100 =
			// 300 rows.
			NumTasksLookingFor = (((_oDataStruct.getNoOfTasksToFind() - masterTaskList
					.size()) * 100));

			oTaskList = YFS_TaskDBHome.getInstance().listWithWhereUnCommited(
					ofskContext, where, NumTasksLookingFor);

			addTaskListToMap(where, oTaskList);
		}

		cat.debug("################## Tasks Found:" + oTaskList.size());

		// Once set true the flag is not reset here; only appendTasks can clear it.
		if (!_oDataStruct.getTaskFound() && oTaskList.size() > 0) {
			_oDataStruct.setTaskFound(true);
		}

		return oTaskList;

	}

	/**
	 * Default entry point: the max-users check is always applied.
	 */
	private void appendTasks(YFSContext oEnv, List tasksFound,
			List masterTaskList, boolean bAutoAccept, String sUserId) {
		appendTasks(oEnv, tasksFound, masterTaskList, bAutoAccept, sUserId,
				false);
	}

	/**
	 * Tasks that replace cancelled candidates; execute tries them after every priority group, and
	 * they build up across calls on this instance.
	 */
	List<YFS_Task> newTaskList = new ArrayList<YFS_Task>();

	/**
	 * Filters query rows into the master list. A row is locked and re-read, then must allow a move
	 * to status 1200, pass the max-users limit unless overridden, and pass every suggestion check.
	 * Accepted rows go to appendTask, with or without a consolidator. Replacements for cancelled
	 * rows are collected for execute.
	 */
	private void appendTasks(YFSContext oEnv, List tasksFound,
			List masterTaskList, boolean bAutoAccept, String sUserId,
			boolean bOverrideMaxUserConstraint) {
		if (tasksFound == null)
			return;
		// Counts rejected rows that turned out cancelled with no replacement, so the found flag
		// can be cleared when every row was like that.
		int iNumTasksCancelledButNotReplacedByNewTask = 0;
		cat.debug("appendTasks - number of tasks found : " + tasksFound.size());
		for (Iterator i = tasksFound.iterator(); i.hasNext()
				&& masterTaskList.size() < _oDataStruct.getNoOfTasksToFind();) {
			YFS_Task o = (YFS_Task) i.next();
			// Rows already in the list, alone or inside a consolidated task, are skipped before
			// any lock is taken.
			if (!masterListHasTask(o, masterTaskList)) {
				// A NO_WAIT read returns null when the row is locked elsewhere, and that row is
				// skipped rather than waited on.
				o = YFS_TaskCustomDBHome.getInstance().getTaskObject(oEnv,
						o.getTask_Key(), o.getTask_Id(), "NO_WAIT", false);
				if (o == null
						|| !YCPTaskStatusTransition.isStatusTransitionAllowed(
								o.getTask_Status(), "1200"))
					continue;

				// Check to see if there is a user constraint that applies to
				// this task
				if (bOverrideMaxUserConstraint || withinMaxUsers(oEnv, o)) {
					// Check to see if there is an external constraint that
					// applies to this task
					if (canTaskBeSuggested(oEnv, o, sUserId)) {
						// Stays null, and the task is added on its own, when the request sets
						// ConsolidateTasks to N or the activity group gives no consolidator.
						YCPTaskConsolidator oTaskConsolidator = null;

						// consolidation can be explicitly turned off
						if(!YFCObject.equals("N", _oDataStruct.getInputElement().getAttribute("ConsolidateTasks")))
						{
							oTaskConsolidator = getTaskConsolidatorFromMap(oEnv, o);
						}
						// The last argument tells appendTask whether more rows may follow in this
						// batch; when it is false, pending consolidations are resolved at once
						// instead of waiting for more tasks.
						appendTask(
								oEnv,
								o,
								masterTaskList,
								bAutoAccept,
								sUserId,
								oTaskConsolidator,
								(i.hasNext())
										&& (masterTaskList.size() < _oDataStruct
												.getNoOfTasksToFind()));
					} else {
						cat.debug("Task " + o.getTask_Id()
								+ " cannot be suggested to the user "
								+ sUserId);
						// A rejected task may have been cancelled during the checks; its
						// replacement, if one is attached, is kept for a later pass.
						boolean bTaskCancelled = o.isTaskInCanceledStatus();
						if (bTaskCancelled) {
							YFS_Task oNewTaskReplacingTheOriginal = (YFS_Task) o
									.getAttribute("NewTaskCreatedWhenOriginalGotCancelled");
							if (!YFCObject.isVoid(oNewTaskReplacingTheOriginal))
								newTaskList.add(oNewTaskReplacingTheOriginal);
							else
								iNumTasksCancelledButNotReplacedByNewTask++;
						}
					}
				} else {
					cat.debug("Task " + o.getTask_Id()
							+ " rejected because of user constraints");
				}
			}
		}

		// Example: 3 rows found, none added, all 3 cancelled without replacement, so the request
		// reports no task found.
		if (masterTaskList.size() == 0
				&& iNumTasksCancelledButNotReplacedByNewTask > 0
				&& iNumTasksCancelledButNotReplacedByNewTask == tasksFound
						.size())
			_oDataStruct.setTaskFound(false);

		// If nothing was added, a consolidator that is still pending is resolved so the user gets
		// its consolidated task. Which one is taken from the map's unordered values is not fixed.
		if (masterTaskList.size() == 0) {
			List consolidatorList = new ArrayList(_taskConsolidatorMap.values());
			if (!YFCObject.isVoid(consolidatorList)
					&& consolidatorList.size() > 0) {
				YCPTaskConsolidator oTaskConsolidator = (YCPTaskConsolidator) consolidatorList
						.get(0);
				if (!YFCObject.isVoid(oTaskConsolidator)) {
					cat.debug("masterTaskList is empty. But there are consolidated tasks");
					YFS_Task oLastConsolidatedTask = oTaskConsolidator
							.getConsolidatedTask();
					List lastConsolTaskList = oTaskConsolidator.getTaskList();
					if (!YFCObject.isVoid(oLastConsolidatedTask)
							&& !YFCObject.isVoid(lastConsolTaskList)
							&& lastConsolTaskList.size() > 0) {
						cat.debug("Adding the last consolidated task");
						addTaskToMasterList(oEnv, oLastConsolidatedTask,
								lastConsolTaskList, masterTaskList,
								bAutoAccept, sUserId);
					}

				}
			}
		}
	}

	/**
	 * Resolves every pending consolidator, lowest priority number first, skipping the task type
	 * being handled. A consolidator that merges successfully adds one consolidated task; one that
	 * does not adds its members one by one. Entries stay in the map.
	 */
	private void processConsolidatorList(YFSContext oEnv, List masterTaskList,
			boolean bAutoAccept, String sUserId, String skipTaskType) {
		cat.debug("processConsolidatorList with skip task type :" + skipTaskType);
		List consolidatorList = new ArrayList(_taskConsolidatorMap.values());
		// Priorities come from creation order in getTaskConsolidatorFromMap, so earlier
		// consolidators are resolved first.
		Collections.sort(consolidatorList, new Comparator() {
			public int compare(Object o1, Object o2) {
				return compare((YCPTaskConsolidator) o1,
						(YCPTaskConsolidator) o2);
			}

			private int compare(YCPTaskConsolidator c1, YCPTaskConsolidator c2) {
				if (c1.getPriority() > c2.getPriority()) {
					return 1;
				} else if (c1.getPriority() == c2.getPriority()) {
					return 0;
				} else {
					return -1;
				}
			}
		});
		for (Iterator i = consolidatorList.iterator(); i.hasNext()
				&& masterTaskList.size() < _oDataStruct.getNoOfTasksToFind();) {
			YCPTaskConsolidator oTaskConsolidator = (YCPTaskConsolidator) i
					.next();
			// The skipped type's consolidator is resolved separately by appendTask right after
			// this call.
			if (YFCObject.equals(
					oTaskConsolidator.getConsolidatedTask().getTask_Type(),
					skipTaskType))
				continue;
			if (oTaskConsolidator.performConsolidation()) {
				YFS_Task oConsolidatedTask = oTaskConsolidator
						.getConsolidatedTask();
				List consolTaskList = oTaskConsolidator.getTaskList();
				cat.debug("oConsolidatedTask.getTask_Type(): "
						+ oConsolidatedTask.getTask_Type());
				addTaskToMasterList(oEnv, oConsolidatedTask, consolTaskList,
						masterTaskList, bAutoAccept, sUserId);
			} else {
				List consolTaskList = oTaskConsolidator.getTaskList();
				for (Iterator j = consolTaskList.iterator(); j.hasNext()
						&& masterTaskList.size() < _oDataStruct
								.getNoOfTasksToFind();) {
					YFS_Task o = (YFS_Task) j.next();
					cat.debug("o.getTask_Type(): " + o.getTask_Type());
					List taskList = new ArrayList();
					taskList.add(o);
					addTaskToMasterList(oEnv, o, taskList, masterTaskList,
							bAutoAccept, sUserId);
				}
			}
		}
	}

	/**
	 * Tries to merge oTask into its type's consolidator. While merges succeed and more rows
	 * follow, nothing is added yet. A failed merge, or the last row, flushes what has been built
	 * up. After a failed merge the task is retried against a fresh consolidator or added alone.
	 */
	private void appendTask(YFSContext oEnv, YFS_Task oTask,
			List masterTaskList, boolean bAutoAccept, String sUserId,
			YCPTaskConsolidator oTaskConsolidator, boolean hasMoreTasks) {
		if (oTaskConsolidator != null) {
			if (isConsolidateAcrossBatchReference()) {
				oTaskConsolidator.setConsolidateAcrossBatchReference(true);
			}
			boolean bConsolidated = oTaskConsolidator.consolidateTask(oTask);
			if (cat.isDebugEnabled()) {
				cat.debug("oTask " + oTask.getTask_Id()
						+ " could be consolidated: " + bConsolidated);
				cat.debug("hasMoreTasks: " + hasMoreTasks);
			}
			// Cases: merged with more to come does nothing; not merged goes to the inner branch;
			// merged as the last row flushes everything.
			if (!bConsolidated || !hasMoreTasks) {
				if (!bConsolidated || hasMoreTasks) {
					// we are still not able to consolidate. let's evaluate what
					// has been consolidated till now
					// including a consolidated "zone" and recall
					// consolidateTask with the consolidated "zone" in
					// progress.
					processConsolidatorList(oEnv, masterTaskList, bAutoAccept,
							sUserId, oTask.getTask_Type());
					// Removed so getTaskConsolidatorFromMap builds a new consolidator for this
					// type if the task is retried below.
					_taskConsolidatorMap.remove(oTask.getTask_Type());
					if (oTaskConsolidator.performConsolidation()
							&& masterTaskList.size() < _oDataStruct
									.getNoOfTasksToFind()) {

						// Now that evaluation has been done and we know that is
						// necessary to invalidate the consolidation part in
						// progress, we could consider the new zone.
						YFS_Task oConsolidatedTask = oTaskConsolidator
								.getConsolidatedTask();
						List consolTaskList = oTaskConsolidator.getTaskList();
						addTaskToMasterList(oEnv, oConsolidatedTask,
								consolTaskList, masterTaskList, bAutoAccept,
								sUserId);

						// Verify if it fits now in an existing consolidation
						// part in progress
						if (hasMoreTasks) {
							// This call creates a new consolidator because the old one was
							// removed, giving the unmerged task a fresh start.
							oTaskConsolidator = getTaskConsolidatorFromMap(oEnv, oTask);
							appendTask(oEnv, oTask, masterTaskList,
									bAutoAccept, sUserId, oTaskConsolidator,
									hasMoreTasks);
						} else {
							if (!bConsolidated) {
								appendTask(oEnv, oTask, masterTaskList,
										bAutoAccept, sUserId, null, hasMoreTasks);
							}
						}
					} else {
						// Merging failed, so the members are added individually, then the current
						// task, each only while the list has room.
						List consolTaskList = oTaskConsolidator.getTaskList();
						for (Iterator j = consolTaskList.iterator(); j.hasNext()
								&& masterTaskList.size() < _oDataStruct
										.getNoOfTasksToFind();) {
							YFS_Task o = (YFS_Task) j.next();
							List taskList = new ArrayList();
							taskList.add(o);
							addTaskToMasterList(oEnv, o, taskList,
									masterTaskList, bAutoAccept, sUserId);
						}
						if (masterTaskList.size() < _oDataStruct
								.getNoOfTasksToFind()) {
							List taskList = new ArrayList();
							taskList.add(oTask);
							addTaskToMasterList(oEnv, oTask, taskList,
									masterTaskList, bAutoAccept, sUserId);
						}
					}
				} else if (bConsolidated && !hasMoreTasks) {
					// The last row merged, so every pending consolidator is resolved now, as no
					// later row will trigger it.
					processConsolidatorList(oEnv, masterTaskList, bAutoAccept,
							sUserId, "");
				}
			}
		} else if (masterTaskList.size() < _oDataStruct.getNoOfTasksToFind()) {
			if (cat.isDebugEnabled()) {
				cat.debug("oTask " + oTask.getTask_Id()
						+ " is not eligible for consolidation.");
			}
			// The task is added as a one-member list so addTaskToMasterList treats it the same as
			// a consolidation.
			List taskList = new ArrayList();
			taskList.add(oTask);
			addTaskToMasterList(oEnv, oTask, taskList, masterTaskList,
					bAutoAccept, sUserId);
		}
	}

	/**
	 * Adds a task, or a consolidated wrapper with its members, to the master list. With
	 * auto-accept it accepts first and adds only a task that ended in status 1200 assigned to
	 * sUserId. Without it, consolidated members must all be locked or nothing is added.
	 */
	private void addTaskToMasterList(YFSContext oEnv, YFS_Task oTask,
			List consolTaskList, List masterTaskList, boolean bAutoAccept,
			String sUserId) {
		// Auto-accept is switched off for task types whose Source_Task_Suggestion is 01, so those
		// are only suggested.
		bAutoAccept = bAutoAccept
				&& !YFCObject.equals(oTask.getTaskType().getSource_Task_Suggestion(),
						"01");

		if (bAutoAccept) {
			autoAcceptTask(oEnv, oTask, consolTaskList, sUserId);
			if (cat.isDebugEnabled()) {
				cat.debug("addTaskToMasterList oTask: "
						+ oTask.getTask_Id()
						+ " isDummy "
						+ YFCUtils.equals(oTask.getIs_Consolidated_Task(), "Y"));
				cat.debug("consolTaskList.size(): " + consolTaskList.size());
			}
			// For a one-member list, the member itself, not the wrapper passed in, is checked and
			// added.
			if (consolTaskList.size() == 1) {
				if (cat.isDebugEnabled()) {
					cat.debug("1. oTask.getTask_Status(): "
							+ oTask.getTask_Status() + "| oTask.getAssigned_To_User_Id(): " + oTask.getAssigned_To_User_Id());
				}
				oTask = (YFS_Task) consolTaskList.get(0);
				if (cat.isDebugEnabled()) {
					cat.debug("2. oTask.getTask_Status(): "
							+ oTask.getTask_Status() + "| oTask.getAssigned_To_User_Id(): " + oTask.getAssigned_To_User_Id());
				}
			}
			if (YFCObject.equals(oTask.getTask_Status(), "1200")
					&& YFCObject.equals(oTask.getAssigned_To_User_Id(),
							sUserId)) {
				cat.debug("Adding task:" + oTask.getTask_Id());
				if (!masterTaskList.contains(oTask))
					masterTaskList.add(oTask);
			}
		} else {
			// A consolidated wrapper is added only if every member can be locked without waiting;
			// the members are written back only when there are two or more.
			if (YFCObject.equals(oTask.getIs_Consolidated_Task(), "Y")) {
				boolean lockObtainedOnAllTasks = obtainLockOnAllConsolidatedTasks(
						oEnv, consolTaskList);
				if (!lockObtainedOnAllTasks)
					return;
				cat.debug("Adding task:" + oTask.getTask_Id());
				for (Iterator i = consolTaskList.iterator(); consolTaskList
						.size() > 1 && i.hasNext();) {
					YFS_Task o = (YFS_Task) i.next();
					o.update();
				}
			}

			if (!masterTaskList.contains(oTask))
				masterTaskList.add(oTask);
		}
	}

	/**
	 * Replaces each entry with a freshly locked copy. It returns false on the first row that
	 * cannot be locked; entries before that point are already replaced.
	 */
	private boolean obtainLockOnAllConsolidatedTasks(YFSContext oEnv,
			List consolTaskList) {
		// To prevent deadlocks, we will always try to acquire a lock on tasks
		// in ascending order of the task id
		Collections.sort(consolTaskList, new Comparator() {
			public int compare(Object o1, Object o2) {
				return compare((YFS_Task) o1, (YFS_Task) o2);
			}

			private int compare(YFS_Task t1, YFS_Task t2) {
				return t1.getTask_Id().compareTo(t2.getTask_Id());
			}
		});
		int size = consolTaskList.size();
		YFS_Task oLockedTask = null;
		for (int i = 0; i < size; i++) {
			YFS_Task oTask = (YFS_Task) consolTaskList.get(i);
			oLockedTask = YFS_TaskCustomDBHome.getInstance().getTaskObject(oEnv, oTask.getTask_Key(), oTask.getTask_Id(), "NO_WAIT", false);
			if (oLockedTask == null)
				return false;
			// The fresh read is given the consolidated task id held in memory, so that link
			// survives the swap.
			oLockedTask.setConsolidated_Task_Id(oTask.getConsolidated_Task_Id());
			consolTaskList.set(i, oLockedTask);
		}
		return true;
	}

	/**
	 * Returns this task type's consolidator, creating it through the activity group's proxy on
	 * first use. Priority is the map size after insertion, so the first type created gets 1 and
	 * the second gets 2. A null from the proxy is not cached and is asked for again next time.
	 */
	private YCPTaskConsolidator getTaskConsolidatorFromMap(YFSContext oEnv,
			YFS_Task oTask) {
		YCPTaskConsolidator oTaskConsolidator = null;
		if (_taskConsolidatorMap.containsKey(oTask.getTask_Type())) {
			oTaskConsolidator = (YCPTaskConsolidator) _taskConsolidatorMap
					.get(oTask.getTask_Type());
		} else {
			YCPTaskInterfaceHandler handler = new YCPTaskInterfaceHandler();
			YCPActivityGroupProxyInterface oProxyInterface = handler
					.getActivityGroupProxyClass(
							oTask.getActivity_Group_Id());
			oTaskConsolidator = oProxyInterface.getTaskConsolidator(oEnv,
					oTask);
			if (oTaskConsolidator != null) {
				_taskConsolidatorMap.put(oTask.getTask_Type(), oTaskConsolidator);
				oTaskConsolidator.setPriority(_taskConsolidatorMap.size());
			}
		}
		return oTaskConsolidator;
	}

	/**
	 * A consolidated task is accepted together with its members. A plain task is accepted only in
	 * status 1100; any other status leaves it unchanged.
	 */
	private void autoAcceptTask(YFSContext oEnv, YFS_Task oTask,
			List consolTaskList, String sUserId) {
		YCPLockTask oLockTask = new YCPLockTask();

		if (YFCObject.equals(oTask.getIs_Consolidated_Task(), "Y"))
			oLockTask.handleConsolidatedTasks(oEnv, oTask, consolTaskList,
					sUserId, new ArrayList(),
					_oDataStruct.getApplicationId(),
					_oDataStruct.getInputElement().getAttribute("AssignmentNo"));
		else if (YFCObject.equals(oTask.getTask_Status(), "1100"))
			oLockTask.acceptTasks(oEnv, consolTaskList, sUserId,
					_oDataStruct.getApplicationId(),
					_oDataStruct.getInputElement().getAttribute("AssignmentNo"));
	}

	/**
	 * Matches by task key, looking inside consolidated tasks at their member tasks, so a task
	 * already present inside a consolidation counts as present.
	 */
	private boolean masterListHasTask(YFS_Task aTask, List masterList) {
		for (Iterator i = masterList.iterator(); i.hasNext();) {
			YFS_Task task = (YFS_Task) i.next();
			if (YFCObject.equals("Y", task
					.getIs_Consolidated_Task())) {
				for (Iterator j = task.getConsolTaskList().iterator(); j
						.hasNext();) {
					YFS_Task oChildTask = (YFS_Task) j.next();
					if (YFCUtils.equals(aTask.getTask_Key(), oChildTask
							.getTask_Key()))
						return true;
				}
			} else {
				if (YFCUtils.equals(aTask.getTask_Key(), task.getTask_Key()))
					return true;
			}
		}
		return false;
	}

	/**
	 * A max-users value of 0 or less means no limit. Otherwise it counts active auto constraints
	 * of this task type held by other users, optionally narrowed to the same primary reference
	 * value. Users that are missing or logged out are not counted.
	 */
	private boolean withinMaxUsers(YFSContext oEnv, YFS_Task oTask) {
		long maxUsers = oTask.getTaskType().getMax_Users_Allowed();
		String primaryTaskReference = oTask.getTaskType()
				.getPrimary_Task_Reference();

		if (maxUsers > 0) {
			PLTQueryBuilder builder = new PLTQueryBuilder();
			getWhereForAutoUserCons(builder, oTask);

			if (!YFCCommon.isVoid(primaryTaskReference)) {
				// No column for the primary reference on the constraint table, or a blank column
				// or value, means the limit is not enforced.
				if(YFS_Auto_User_ConstraintsDBHome.getInstance().getAttribute(primaryTaskReference)==null){
					return true;
				}
				String sColName = YFS_Auto_User_ConstraintsDBHome.getInstance().getAttribute(primaryTaskReference).getColumnName();
				String referenceValue = (String) oTask.getValue(primaryTaskReference);
				if (YFCCommon.isVoid(sColName) || YFCObject.isVoid(referenceValue)) {
					cat
							.debug("Either ColumnName : " + sColName
									+ "or ColumnValue :" + referenceValue
									+ " is VOID...returning....");
					return true;
				}
				getAdditionalClause(builder, sColName, referenceValue);
			}

			int count = YFS_Auto_User_ConstraintsDBHome.getInstance()
					.countWithWhere(oEnv, builder);

			// Example: limit 2, count 3, one holder logged out gives 2, which is still at the
			// limit, so false. Only the first 1000 rows are checked for logged-out users.
			if (count >= maxUsers) {
				List autoUserConstraintList = YFS_Auto_User_ConstraintsDBHome
						.getInstance().listWithWhereUnCommited(oEnv, builder,
								1000);
				for (Iterator i = autoUserConstraintList.iterator(); i
						.hasNext();) {
					YFS_Auto_User_Constraints constraints = (YFS_Auto_User_Constraints) i
							.next();
					YFS_User user = constraints.getUser();
					if (YFCObject.isVoid(user) || !user.isLoggedIn()) {
						count--;
					}
				}
				if (count >= maxUsers) {
					return false;
				}
			}

		}
		return true;
	}

	/**
	 * Appends AND then column = value, relying on the builder already holding a condition.
	 */
	PLTQueryBuilder getAdditionalClause(PLTQueryBuilder builder,
			String sColName, String referenceValue) {

		builder.appendAND();
		builder.appendString(sColName, "=", referenceValue);

		return builder;
	}

	/**
	 * Builds: task type matches, active flag is Y, and the holder differs from the task's assigned
	 * user, or from the requesting user when the task is unassigned.
	 */
	PLTQueryBuilder getWhereForAutoUserCons(PLTQueryBuilder builder,
			YFS_Task oTask) {
		builder.appendString("TASK_TYPE", "=", oTask.getTask_Type());
		builder.appendAND();
		builder.appendString("ACTIVE_FLAG", "=", "Y");
		builder.appendAND();

		if (!YFCCommon.isVoid(oTask.getAssigned_To_User_Id())) {
			builder.appendString("ASSIGNED_TO_USER_ID", "<>",
					oTask.getAssigned_To_User_Id());
		} else {
			builder.appendString("ASSIGNED_TO_USER_ID", "<>",
					_oDataStruct.getUserId());
		}
		return builder;
	}

	/**
	 * Checks in order: multi-user parent assignability, the before extension point, the
	 * application proxy, then the user exit. Any refusal returns false.
	 */
	private boolean canTaskBeSuggested(YFSContext oEnv, YFS_Task oTask,
			String sUserId) {
		boolean canProceed = true;

		if ((oTask.isMultiUserParentTask())
				&& (!(oTask.isMultiUserTaskAssignable(sUserId)))) {
			canProceed = false;
		} else {
			// invoke the before extension point for canTaskBeSuggested
			cat.debug("Invoking WMSSCPlatformBeforeCanTaskBeSuggestedEP");
			YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			YCPTaskSchedulerInputStruct struct = new YCPTaskSchedulerInputStruct();
			struct.setTask(oTask);
			// default set to true
			struct.setCanProceed(true);
			epr.invokeExtensions(oEnv, "com.pelmevel.ycp.ep.beforeCanTaskBeSuggestedEP", struct);

			// Any extension can veto by clearing canProceed on the struct.
			canProceed = struct.getCanProceed();

			if (canProceed) {
				YCPTaskInterfaceHandler handler = new YCPTaskInterfaceHandler();
				YCPApplicationProxyInterface o = handler.getApplicationProxyClass(_oDataStruct
						.getApplicationId());

				// Copies these request flags onto the task so the application proxy's check can
				// read them.
				oTask.setAttribute("FromInductTote", _oDataStruct.getInputElement().getAttribute(
						"FromInductTote"));
				oTask.setAttribute("FilterTasksAssociatedWithCart", _oDataStruct.getInputElement()
						.getAttribute("FilterTasksAssociatedWithCart"));
				oTask.setAttribute("ForSorting", _oDataStruct.getInputElement().getAttribute(
						"ForSorting"));
				oTask.setAttribute("SuggestAlternateLocation", _oDataStruct.getInputElement()
						.getAttribute("SuggestAlternateLocation"));
				oTask.setAttribute("ConsolidateSerials", _oDataStruct.getInputElement().getAttribute(
						"ConsolidateSerials"));

				if (o.canTaskBeSuggested(oEnv, oTask, sUserId)) {
					return verifyExternally(oEnv, oTask, _oDataStruct
							.getInputElement());
				}
			}
		}
		return false;
	}

	/**
	 * With no user exit configured the task passes. Otherwise the exit's CanTaskBeSuggested
	 * attribute decides, and exit failures are rethrown with code YCP0053.
	 */
	private boolean verifyExternally(YFSContext oEnv, YFS_Task oTask,
			YFCElement eRoot) {
		try {
			String eCode = (YFCObject.isNull(oTask)) ? null : oTask
					.getEnterprise_Key();
			YCPCanTaskBeSuggestedUE ue = (YCPCanTaskBeSuggestedUE) YFSUserExitHelper
					.getUserExit(oEnv, eCode,
							"ycp.ue.canTaskBeSuggested.class");

			if (ue == null)
				return true;

			YSCUserExitProxy proxy = (YSCUserExitProxy) ue;
			proxy.setDefaultErrorCode("YCP0053");
			YFCDocument ueDoc = getUEInputXML(oEnv, oTask, eRoot);
			Document temp = ue.canTaskBeSuggested(oEnv.getEnvironment(), ueDoc
					.getDocument());

			YFCDocument outDoc = YFCDocument.getDocumentFor(temp);
			YFCElement outRoot = outDoc.getDocumentElement();

			return outRoot.getBooleanAttribute("CanTaskBeSuggested");
		} catch (YFSUserExitException e) {
			YFCException ex = new YFCException(e);
			YFCErrorDetails oError = new YFCErrorDetails("YCP0053",
					"ycp.ue.canTaskBeSuggested.class");
			throw ex.addError(oError);
		}
	}

	/**
	 * The exit template is required. The task is rendered through it, and if the template has a
	 * GetNextTask child, a deep copy of the request without its Template child is imported under
	 * the output root.
	 */
	private YFCDocument getUEInputXML(YFSContext oEnv, YFS_Task oTask, YFCElement eRoot) {
		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv,
				"ycp.ue.canTaskBeSuggested.class");
		if (sInTemplateXML == null) {
			YFCException ex = new YFCException("YCP0048");
			ex.setAttribute("UserExit", "ycp.ue.canTaskBeSuggested.class");
			throw ex;
		}
		// build the ue doc using the ue template and append the input element
		// at root level if the template asks for GetNextTask
		YFCDocument outDoc = oTask.getTaskDetails(sInTemplateXML);
		YFCElement templateRoot = sInTemplateXML.getDocumentElement();
		YFCElement templateChild = templateRoot
				.getChildElement("GetNextTask");

		if (templateChild != null) {

			YFCElement outRoot = outDoc.getDocumentElement();
			YFCElement cNode = (YFCElement) eRoot.cloneNode(true);

			// Only the first Template child of the copy is removed before it is imported.
			YFCElement temp = cNode.getChildElement("Template");

			if (temp != null) {
				cNode.removeChild(temp);
			}
			outRoot.importNode(cNode);
		}

		cat.debug("UE Input:" + outDoc.getString());
		return outDoc;
	}

	/**
	 * Static, so it uses no scheduler state. A null list gives an empty TaskList root without
	 * reading a template; otherwise a missing API template throws YCP0048.
	 */
	public static YFCDocument getOutputXML(YFSContext oEnv, String sUserId,
			List taskList, String sAPIName) {
		YFCDocument outDoc = YFCDocument.createDocument("TaskList");
		YFCElement eRoot = outDoc.getDocumentElement();

		if (taskList == null)
			return outDoc;

		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance()
				.getAPITemplate(oEnv, sAPIName, null, null);

		if (sInTemplateXML == null)
			throw new YFCException("YCP0048");

		YFCElement templateRoot = sInTemplateXML.getDocumentElement();

		// TotalNumberOfRecords and UserId are written only when the template's root asks for them.
		if (templateRoot.hasAttribute("TotalNumberOfRecords"))
			eRoot.setAttribute("TotalNumberOfRecords", taskList.size());
		YFCElement templateTask = templateRoot.getChildElement("Task");

		// only output the UserId if the template asks for it
		if (templateRoot.hasAttribute("UserId"))
			eRoot.setAttribute("UserId", sUserId);

		// Each task is rendered through the template's Task child, in list order.
		for (Iterator i = taskList.iterator(); i.hasNext();) {
			YFS_Task oTask = (YFS_Task) i.next();
			YFCElement eTask = oTask.getXML(outDoc, templateTask);
			eRoot.appendChild(eTask);
		}

		return outDoc;
	}

	/**
	 * Cache lookups use the readable clause text, so clauses that print the same share one cached
	 * result.
	 */
	private List getTaskListFromMap(PLTQueryBuilder where) {
		return (List) oWhereClauseMap.get(where.getReadableWhereClause());
	}

	private void addTaskListToMap(PLTQueryBuilder where, List oTaskList) {
		oWhereClauseMap.put(where.getReadableWhereClause(), oTaskList);
	}

	/**
	 * True once any query returned rows, unless appendTasks later found that every row was
	 * cancelled without a replacement.
	 */
	public boolean isTaskFound() {
		return _oDataStruct.getTaskFound();
	}
}
