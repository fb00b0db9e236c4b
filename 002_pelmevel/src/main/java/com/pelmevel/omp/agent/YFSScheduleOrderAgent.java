/*
 * Schedules orders queued as task-queue records. getTaskQueueDataList fetches due records for the
 * current transaction in key order. Each record is then handed to executeTask, which copies
 * scheduling options from the TransactionFilters element onto a ScheduleOrder document and passes
 * it, with the record, to YFSScheduleUpdate.scheduleOrder. getPendingJobCount reuses the same
 * where-clause builder, without paging, ordering or hints, to count outstanding work. Optional SQL
 * hints are read from system properties into instance fields on each fetch and are applied only
 * when the database type is 1.
 */
package com.pelmevel.omp.agent;

import com.pelmevel.omp.business.order.schedule.YFSScheduleUpdate;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.agent.server.YCPTaskQueueAgent;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSStatusDefns;

import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * This class gets the orders available for scheduling from YFS_TASK_Q and schedules each of them through
 * <code>YFSScheduleUpdate.scheduleOrder</code>.
 * 
 * The <code>OrderFilter</code> attribute of the criteria restricts the orders picked up: "B" picks up only orders
 * that have release status quantity in a 1300 or 1310 status, "N" picks up only orders that have none.
 * <ul>
 * <li>The following attributes of <code>TransactionFilters</code> are passed on to the schedule order document when
 * set: <code>NextTaskQInterval</code>, <code>OptimizationType</code>, <code>ScheduleAndRelease</code>,
 * <code>IgnoreReleaseDate</code> and <code>OrderFilter</code>.
 * <li><code>MaximumRecords</code> is passed on only when it is greater than zero.
 * </ul>
 */

public class YFSScheduleOrderAgent extends YCPTaskQueueAgent implements YFSStatusDefns, YFSAPILiterals {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSScheduleOrderAgent.class.getName());

	/**
	 * Hint texts and the property names they were read from. getTaskQueueDataList sets them and
	 * they stay on the instance, so they keep their previous values whenever getApiName() is void.
	 */
	private String sOuterHint = "";
	private String sInnerHint = "";
	private String sProp1 = "";
	private String sProp2 = "";

	/**
	 * Returns at most iMaxRecs due task-queue rows after sLastQKey. The timer is ended in finally
	 * even if the query throws.
	 */
	protected List getTaskQueueDataList(YFSContext oEnv, String sCurrentTransaction, int iMaxRecs, String sLastQKey,
			Set columnsToFetch, YFCDocument criteria, Document lastExecutionMessage) {
		try {

			cat.beginTimer("getTaskQueueDataList");
			if (cat.isVerboseEnabled()) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sCurrentTransaction + ":" + iMaxRecs
						+ ":" + sLastQKey + ":" + YFCLogUtil.toString(criteria) + ":"
						+ YFCLogUtil.toString(lastExecutionMessage));
			}

			// Use old hold functionality
			String sUseOldHold = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, new YFCDataBuf(), "ORDER",
					"USE_OLD_HOLD_FUNCTIONALITY");
			// Any rule value other than "Y", including a missing one, selects the newer hold
			// handling. That filters on the task record's own HOLD_FLAG rather than the order
			// header's.
			boolean bUseOldHold = YFCCommon.equals(sUseOldHold, "Y");

			// Property names come from the API name, so an API named X reads
			// yfs.X.getjobs.hint.outer and yfs.X.getjobs.hint.inner. A void value later skips that
			// hint.
			if (!YFCUtils.isVoid(getApiName())) {
				sProp1 = "yfs." + getApiName() + ".getjobs.hint.outer";
				sOuterHint = YFSSystem.getProperty(sProp1);

				sProp2 = "yfs." + getApiName() + ".getjobs.hint.inner";
				sInnerHint = YFSSystem.getProperty(sProp2);

			}

			YFCElement inpCritElem = criteria.getDocumentElement();
			String sOrderFilter = inpCritElem.getAttribute("OrderFilter");

			YFS_Task_QueueDBHome oTaskQueueDBHome = YFS_Task_QueueDBHome.getInstance();

			// Set the sql hint statements, if set, for DB type 1
			if ((oEnv.getDBType(oTaskQueueDBHome) == 1)) {
				if (!YFCUtils.isVoid(sOuterHint)) {
					oTaskQueueDBHome.setIndexHint(YFCEntityDBHome.fixDBString(sOuterHint));
				}
			}

			// The transaction key is fixed, so ordering by TRANSACTION_KEY and then TASK_Q_KEY
			// returns rows in key order. That lets the last key of one batch serve as the
			// exclusive start of the next.
			PLTQueryBuilder qry = getWhereClauseForTaskQueue(oEnv, inpCritElem, sLastQKey, bUseOldHold, sOrderFilter,
					sInnerHint, true, true, oTaskQueueDBHome);

			cat.sqldebug("Where clause:" + qry.getReadableWhereClause());

			return oTaskQueueDBHome.listWithWhere(oEnv, qry, iMaxRecs, columnsToFetch);
		} finally {
			cat.endTimer("getTaskQueueDataList");
		}
	}

	/**
	 * Processes one queued record. The input carries the task-queue key and a TransactionFilters
	 * element. A record that no longer exists is skipped, with an error logged only when the
	 * yantra.agent.logmessage system property is true. Any exception is rethrown wrapped in a new
	 * YFCException.
	 */
	public void executeTask(YFSEnvironment env, Document inDoc) {
		try {
			cat.beginTimer("scheduleOrderAgent");
			YFCDocument inYFCDoc = YFCDocument.getDocumentFor(inDoc);
			YFCElement root = inYFCDoc.getDocumentElement();

			if (cat.isVerboseEnabled()) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(root));
			}
			// Get the task queue record
			YFS_Task_Queue oTq = YFS_Task_QueueDBHome.getInstance().selectWithKey((YFSContext) env, root);
			if (oTq == null) {
				if (Boolean.getBoolean("yantra.agent.logmessage")) {
					cat.error("Task Q not found");
				}
				return;
			}

			// Now we can start building the ScheduleOrder xml document
			YFCDocument oDoc = YFCDocument.createDocument();
			YFCElement elemTransactionFilters = root.getChildElement("TransactionFilters");
			YFCElement eOrderHeader = oDoc.createElement("ScheduleOrder");
			oDoc.appendChild(eOrderHeader);

			if (!YFCUtils.isVoid(elemTransactionFilters.getAttribute("NextTaskQInterval"))) {
				eOrderHeader.setAttribute("NextTaskQInterval",
						elemTransactionFilters.getAttribute("NextTaskQInterval"));
			}

			// The record's data object is cast to an order header, and that header's key names the
			// order to schedule.
			eOrderHeader.setAttribute("OrderHeaderKey",
					((YFS_Order_Header) oTq.getDataObject()).getOrder_Header_Key());

			if (!YFCUtils.isVoid(elemTransactionFilters.getAttribute("OptimizationType"))) {
				eOrderHeader.setAttribute("OptimizationType", elemTransactionFilters.getAttribute("OptimizationType"));
			}

			if (!YFCUtils.isVoid(elemTransactionFilters.getAttribute("ScheduleAndRelease"))) {
				eOrderHeader.setAttribute("ScheduleAndRelease",
						elemTransactionFilters.getAttribute("ScheduleAndRelease"));
			}
			if (!YFCUtils.isVoid(elemTransactionFilters.getAttribute("IgnoreReleaseDate"))) {
				eOrderHeader
						.setAttribute("IgnoreReleaseDate", elemTransactionFilters.getAttribute("IgnoreReleaseDate"));
			}
			if (!YFCUtils.isVoid(elemTransactionFilters.getAttribute("OrderFilter"))) {
				eOrderHeader.setAttribute("OrderFilter", elemTransactionFilters.getAttribute("OrderFilter"));
			}

			// The original text is forwarded only when its integer value is above zero, so "25" is
			// passed while "0" or "-3" is dropped.
			if (!YFCUtils.isVoid(elemTransactionFilters.getAttribute("MaximumRecords"))
					&& YFCDoubleUtils.greaterThan(elemTransactionFilters.getIntAttribute("MaximumRecords"), 0.0)) {
				eOrderHeader.setAttribute("MaximumRecords", elemTransactionFilters.getAttribute("MaximumRecords"));
			}

			if (cat.isVerboseEnabled()) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(eOrderHeader));
			}

			// Call YFSScheduleUpdate.scheduleOrder with the schedule
			// order document
			YFSScheduleUpdate.scheduleOrder((YFSContext) env, oDoc, oTq);
		} catch (Exception ex) {
			throw new YFCException(ex);
		} finally {
			cat.endTimer("scheduleOrderAgent");
		}
	}

	/**
	 * Counts due records with no start key, no hints and no order clause. The old-hold flag is
	 * passed as false, so records with HOLD_FLAG 'Y' are always excluded and the header-hold
	 * subquery is never added.
	 */
	public long getPendingJobCount(YFSContext oCtx, YFCElement oCritElem) {
		cat.beginTimer("getPendingJobCount");
		long lRetVal = 0;
		String sOrderFilter = oCritElem.getAttribute("OrderFilter");
		YFS_Task_QueueDBHome oTQDBhome = YFS_Task_QueueDBHome.getInstance();
		PLTQueryBuilder qry = getWhereClauseForTaskQueue(oCtx, oCritElem, null, false, sOrderFilter, null, false, false,
				oTQDBhome);

		lRetVal = oTQDBhome.countWithWhere(oCtx, qry);

		cat.endTimer("getPendingJobCount");
		return lRetVal;
	}

	/**
	 * Builds the filter shared by fetch and count. For example, sLastQKey K5, OrderFilter N and
	 * old hold off yield TRANSACTION_KEY = tx AND AVAILABLE_DATE <= sysdate AND TASK_Q_KEY > 'K5'
	 * AND HOLD_FLAG <> 'Y' AND NOT EXISTS (release status 1300/1310 with quantity > 0). The
	 * rollout-version condition follows, then ORDER BY when requested.
	 */
	private PLTQueryBuilder getWhereClauseForTaskQueue(YFSContext oCtx, YFCElement elemCriteria, String sLastQKey,
			boolean bUseOldHoldFlag, String sOrderFilter, String sSQLInnerHint, boolean appendOrderBy,
			boolean checkTaskQHoldFlag, YFCEntityDBHome dbHome) {
		String sCurrentTransaction = elemCriteria.getAttribute("TransactionKey");

		YFS_Task_QueueDBHome oTQDBhome = YFS_Task_QueueDBHome.getInstance();
		PLTQueryBuilder qBldr = new PLTQueryBuilder(oTQDBhome);

		qBldr.appendString("TRANSACTION_KEY", "=", sCurrentTransaction);
		qBldr.appendAND().append("AVAILABLE_DATE <= " + oCtx.getSysdateLiteral(oTQDBhome.getTableName())).appendSpace();
		String sHint = "";
		// The inner hint goes right after SELECT in each subquery, and only when dbHome reports
		// database type 1. Otherwise an empty string is inserted.
		if (!YFCCommon.isVoid(sSQLInnerHint)) {
			if (oCtx.getDBType(dbHome) == 1) {
				sHint = sSQLInnerHint;
			}
		}

		if (!YFCUtils.isVoid(sLastQKey)) {
			qBldr.appendAND().appendString("TASK_Q_KEY", ">", sLastQKey);
		}
		if (!bUseOldHoldFlag)
		{
			qBldr.appendAND().appendString("HOLD_FLAG", "<>", "Y");
		}

		// The order-header hold subquery needs an OrderFilter, checkTaskQHoldFlag and old hold
		// handling all together. With old hold on and no filter, no hold condition is added at
		// all.
		if (!YFCUtils.isVoid(sOrderFilter)) {
			if (checkTaskQHoldFlag) {
				if (bUseOldHoldFlag) {
					// Skip orders whose header is on hold
					qBldr.append(" AND EXISTS (SELECT ");
					qBldr.append(sHint);
					qBldr.append(
							" '1' FROM YFS_ORDER_HEADER YOH WHERE YOH.ORDER_HEADER_KEY = YFS_TASK_Q.DATA_KEY  AND YOH.HOLD_FLAG <> 'Y' ) ");

				}
			}
			// An OrderFilter value other than B or N adds no release-status condition.
			if (sOrderFilter.equals("B")) {
				qBldr.append(" AND EXISTS (SELECT ");
				qBldr.append(sHint);
				qBldr.append(
						" '1' FROM YFS_ORDER_RELEASE_STATUS YORS WHERE YORS.ORDER_HEADER_KEY = YFS_TASK_Q.DATA_KEY AND ( YORS.STATUS LIKE '1300%' OR YORS.STATUS LIKE '1310%') AND YORS.STATUS_QUANTITY > 0 ) ");
			} else if (sOrderFilter.equals("N")) {
				qBldr.append(" AND NOT EXISTS (SELECT ");
				qBldr.append(sHint);
				qBldr.append(
						" '1' FROM YFS_ORDER_RELEASE_STATUS YORS WHERE YORS.ORDER_HEADER_KEY = YFS_TASK_Q.DATA_KEY AND ( YORS.STATUS LIKE '1300%' OR YORS.STATUS LIKE '1310%') AND YORS.STATUS_QUANTITY > 0 ) ");
			}
		}

		appendRolloutVersionToQueryBuilder(elemCriteria, qBldr, true);
		if (appendOrderBy) {
			qBldr.appendOrderBy("TRANSACTION_KEY, TASK_Q_KEY, AVAILABLE_DATE");

		}
		if (cat.isDebugEnabled()) {
			cat.debug(" sWhereClause :  " + qBldr.getReadableWhereClause());
		}

		return qBldr;
	}

	/**
	 * Adds the rollout version to the lock parameters built by the parent class.
	 */
	@Override
	protected String getLockParameters(Document inMessage) {
		String sLockParams = super.getLockParameters(inMessage);
		sLockParams = appendRolloutVersion(sLockParams);
		return sLockParams;
	}

}
