/*
 * Cancels pending warehouse tasks for a container or a shipment, and deletes the pack locks held
 * on outbound shipments. Both cancel paths list candidate tasks through the custom task DB home
 * and re-read each task with "NO_WAIT". They skip any task that comes back void, canceled, in
 * progress or completed, or that is already held in the caller's "AutoCompletedTaskList"
 * attribute, and send every other task to the cancelTask API in a document keyed by TaskKey. The
 * shipment path also sets an assignee and a reason text, and can then register completion of
 * in-progress tasks on the shipment's container LPNs.
 */
package com.pelmevel.ydm.business.task;

import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Transaction_LockDBHome;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Transaction_Lock;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.ysc.common.offline.YSCServiceCaller;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YDMTaskExecutionHelper {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YDMTaskExecutionHelper.class.getName());

	/**
	 * To set assigned user id
	 * 
	 * @param oEnv
	 * @param oTask
	 * @param rootElem
	 */
	private void assignUserId(YFSContext oEnv, YFS_Task oTask,
			YFCElement rootElem) {
		// The task's existing assignee wins. Otherwise the context user id is used only if it
		// resolves to a user record, and "admin" is used in every other case. For example, an
		// empty assignee with a context user id that has no user record gives "admin".
		if (YFCObject.isVoid(oTask.getAssigned_To_User_Id())) {
			if (!YFCObject.isVoid(oEnv.getUserId())
					&& isValidUserId(oEnv)) {
				rootElem.setAttribute("AssignedToUserId", oEnv.getUserId());
			} else {
				rootElem.setAttribute("AssignedToUserId", "admin");
			}
		} else {
			rootElem.setAttribute("AssignedToUserId",
					oTask.getAssigned_To_User_Id());
		}
		cat.debug("assigned user id : "
				+ rootElem.getAttribute("AssignedToUserId"));
	}

	/**
	 * To check if userId is valid one
	 * 
	 * @param oEnv
	 * @return
	 */
	private boolean isValidUserId(YFSContext oEnv) {
		String sUserId = oEnv.getUserId();
		if (!YFCObject.isVoid(sUserId)) {
			// Any non-null user returned by the factory counts as valid; a null result or a void
			// id returns false.
			YFS_User oUser = YSCFactory.getInstance().getUser(oEnv, sUserId,
					false);
			if (oUser != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * To create where clause for fetching user object
	 * 
	 * @param sUserId
	 * @return
	 */
	PLTQueryBuilder getUserWhereClause(String sUserId) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("LOGINID", "=", sUserId);
		return builder;
	}

	/**
	 * To cancel open tasks of a container
	 * 
	 * @param oEnv
	 * @param oContainer
	 * @param sNode
	 */
	public void cancelTasksOfContainer(YFSContext oEnv,
			YFS_Shipment_Container oContainer, String sNode) {
		if (YFCLogUtil.isTimerEnabled()) {
			cat.beginTimer("cancelTasksOfContainer");
		}
		YSCServiceCaller oServiceCaller = YSCServiceCaller.getInstance(oEnv);
		// Only the tasks this query returns for the container at sNode are candidates; the
		// statuses are checked again below on a fresh read of each task.
		List openTaskListForCntr = YFS_TaskCustomDBHome.getInstance()
				.getOpenTasksForContainer(oContainer, sNode);

		// This attribute may be absent, so the membership check below guards against null before
		// calling contains.
		List completedTaskList = (List) oContainer
				.getAttribute("AutoCompletedTaskList");

		Iterator i = openTaskListForCntr.iterator();
		while (i.hasNext()) {
			YFS_Task oTask = (YFS_Task) i.next();
			// The listed object is replaced by a fresh read, so the status checks below use its
			// current state; the read may return a void result, which is skipped.
			oTask = YFS_TaskCustomDBHome.getInstance().getTaskObject(oEnv,
					oTask.getTask_Key(), oTask.getTask_Id(), "NO_WAIT", false);

			//continue if task is null or completed/canceled/inprogress
			if (YFCObject.isVoid(oTask) || oTask.isTaskInCanceledStatus()
					|| oTask.isTaskInInProgressStatus()
					|| oTask.isTaskInCompletedStatus()) {
				continue;
			}

			// Tasks already in the auto-completed list are left alone, so the cancel does not act
			// on a task being completed by another path.
			if (completedTaskList != null && completedTaskList.contains(oTask)) {
				cat
						.debug("task is moved to offline mode completion..ignoring this task");
				continue;
			}
			YFCDocument inpDoc = YFCDocument.createDocument(YFS_TaskDBHome
					.getInstance().getXMLName());
			YFCElement rootElem = inpDoc.getDocumentElement();
			rootElem.setAttribute("TaskKey", oTask.getTask_Key());

			// One API call is made per surviving task; unlike the shipment path, no assignee or
			// reason text is sent.
			oServiceCaller.callApi(oEnv, "cancelTask", inpDoc);
		}
		if (YFCLogUtil.isTimerEnabled()) {
			cat.endTimer("cancelTasksOfContainer");
		}

	}

	/**
	 * To cancel all pick tasks for shipment
	 * 
	 * @param oEnv
	 * @param oShipment
	 * @param sLocation
	 */
	public void cancelAllPickTasksForShipment(YFSContext oEnv,
			YFS_Shipment oShipment, String sLocation) {
		// Delegates with bCompleteInprogressTasks set to false, so in-progress tasks on the
		// shipment's LPNs are not touched.
		cancelAllPickTasksForShipment(oEnv, oShipment, sLocation, false);
	}

	/**
	 * To cancel all pick tasks for the shipment
	 * 
	 * @param oEnv
	 * @param oShipment
	 * @param sLocation
	 * @param bCompleteInprogressTasks
	 */
	public void cancelAllPickTasksForShipment(YFSContext oEnv,
			YFS_Shipment oShipment, String sLocation,
			boolean bCompleteInprogressTasks) {
		if (YFCLogUtil.isTimerEnabled()) {
			cat.beginTimer("cancelAllPickTasksForShipment");
		}

		YSCServiceCaller oServiceCaller = YSCServiceCaller.getInstance(oEnv);
		List taskList = YFS_TaskCustomDBHome.getInstance()
				.getTasksToCancelForShipment(oEnv, oShipment, sLocation);

		List completedTaskList = (List) oShipment
				.getAttribute("AutoCompletedTaskList");
		Iterator i = taskList.iterator();
		while (i.hasNext()) {
			// A new document is built for each task, so attributes set for one task never carry
			// into the next call.
			YFCDocument inpDoc = YFCDocument.createDocument(YFS_TaskDBHome
					.getInstance().getXMLName());
			YFCElement rootElem = inpDoc.getDocumentElement();
			YFS_Task oTask = (YFS_Task) i.next();
			oTask = YFS_TaskCustomDBHome.getInstance().getTaskObject(oEnv,
					oTask.getTask_Key(), oTask.getTask_Id(), "NO_WAIT", false);

			//continue if task is null or completed/canceled/inprogress
			if (YFCObject.isVoid(oTask) || oTask.isTaskInCanceledStatus()
					|| oTask.isTaskInInProgressStatus()
					|| oTask.isTaskInCompletedStatus()) {
				continue;
			}

			if (completedTaskList != null && completedTaskList.contains(oTask)) {
				cat
						.debug("task is moved to offline mode completion..ignoring this task");
				continue;
			}
			rootElem.setAttribute("TaskKey", oTask.getTask_Key());
			// Fills AssignedToUserId on the same root element, using the rules in assignUserId.
			assignUserId(oEnv, oTask, rootElem);

			if (bCompleteInprogressTasks) {
				// The flag goes on the task object, not on the API input, and only when
				// in-progress completion was requested.
				oTask.setAttribute("ValidateSourceLPN", "N");
			}
			rootElem.setAttribute("ReasonText", "Packing Complete For Shipment");
			oServiceCaller.callApi(oEnv, "cancelTask", inpDoc);
		}
		// in-progress tasks for the shipment's container LPNs
		List inprogressTasks = new ArrayList();
		// This block runs only after every cancel call above has been made. Containers with a void
		// Container_Scm are skipped, and each lookup uses the shipment's node key.
		if (bCompleteInprogressTasks) {
			Iterator oIter = oShipment.getContainerList().iterator();
			while (oIter.hasNext()) {
				YFS_Shipment_Container oContainer = (YFS_Shipment_Container) oIter
						.next();
				if (!YFCObject.isVoid(oContainer.getContainer_Scm())) {
					List inprogressList = YFS_TaskCustomDBHome.getInstance()
							.getInprogressTasksForLPN(oEnv,
									oContainer.getContainer_Scm(),
									oShipment.getShipnode_Key());
					inprogressTasks.addAll(inprogressList);
				}
			}
			cat.debug("Total inprogress task list size:"
					+ inprogressTasks.size());
			Iterator i1 = inprogressTasks.iterator();
			while (i1.hasNext()) {
				YFS_Task oTask = (YFS_Task) i1.next();
				// Completion is registered on each task gathered from all LPNs; the list is built
				// with addAll and is not deduplicated.
				oTask.registerTaskCompletion();
			}
		}
		if (YFCLogUtil.isTimerEnabled()) {
			cat.endTimer("cancelAllPickTasksForShipment");
		}
	}

	/**
	 * To remove all transaction locks
	 * 
	 * @param oEnv
	 * @param oShipment
	 */
	public void removeShipmentTransactionLocks(YFSContext oEnv,
			YFS_Shipment oShipment) {
		// Inbound shipments are a no-op, and no locks are read or deleted for them.
		if( oShipment.isOutbound() ){
			PLTQueryBuilder builder = getTransactionLockWhereClause(oShipment
					.getShipnode_Key(), oShipment.getShipment_Key());
			// Integer.MAX_VALUE as the limit returns every matching lock row, and each one is
			// deleted in turn.
			List lockList = YFS_Transaction_LockDBHome.getInstance()
					.listWithWhereUnCommited(oEnv, builder, Integer.MAX_VALUE);
			Iterator i = lockList.iterator();
			while (i.hasNext()) {
				YFS_Transaction_Lock oLock = (YFS_Transaction_Lock) i.next();
				oLock.delete();
			}
		}
	}

	/**
	 * Matches rows where Node is the ship node, Purpose is LOCK_SHIPMENT_FOR_PACK, DataType is the
	 * shipment table code and DataKey is the shipment key. Column names are resolved through the
	 * lock DB home rather than written literally.
	 */
	PLTQueryBuilder getTransactionLockWhereClause(String sShipnode,
			String sShipmentKey) {
		PLTQueryBuilder builder = new PLTQueryBuilder(
				YFS_Transaction_LockDBHome.getInstance());
		builder.appendString(YFS_Transaction_LockDBHome.getInstance()
				.getColumnName("Node"), "=", sShipnode);
		builder.appendAND().appendString(
				YFS_Transaction_LockDBHome.getInstance().getColumnName(
						"Purpose"), "=", "LOCK_SHIPMENT_FOR_PACK");
		builder.appendAND()
				.appendString(
						YFS_Transaction_LockDBHome.getInstance().getColumnName(
								"DataType"), "=",
						YFS_Shipment.getTableCode());
		builder.appendAND().appendString(
				YFS_Transaction_LockDBHome.getInstance().getColumnName(
						"DataKey"), "=", sShipmentKey);
		return builder;
	}
}
