/*
 * Finds receipt purge tasks by building its own SQL WHERE clause on the task queue. A task
 * qualifies when it belongs to the given transaction, is available now, is not on hold, and its
 * data key is a receipt header of the criteria's EnterpriseCode. executeTask does nothing;
 * YFSReceiptPurgeAgent only calls getJobs on this class and does the deletion itself.
 */
package com.pelmevel.omp.agent.yfspurge;

import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.agent.server.YCPTaskQueueAgent;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.List;
import java.util.Set;

public class YFSReceiptPurgeTaskQueueAgent extends YCPTaskQueueAgent {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSReceiptPurgeTaskQueueAgent.class);

	public void executeTask(YFSEnvironment env,
			org.w3c.dom.Document executionMessage) throws Exception {
		// Do nothing else as this is supposed to be a Purge Agent
	}

	/**
	 * Returns at most iNumAgentTasksToBuffer rows. The transaction key is fixed, so the ordering
	 * is effectively by TASK_Q_KEY. This lets the "TASK_Q_KEY > last key" filter continue right
	 * after the previous batch, while a void last key starts from the first task.
	 */
	protected List getTaskQueueDataList(YFSContext oEnv,
			String sTransactionKey, int iNumAgentTasksToBuffer,
			String sLastQueueKey, Set columnsToFetch, YFCDocument criteria,
			org.w3c.dom.Document lastExecutionMessage) {

		try {

			cat.beginTimer("YFSReceiptPurgeTaskQueueAgent.getTaskQueueDataList");

			YFCElement root = criteria.getDocumentElement();
			String sEntCode = root.getAttribute("EnterpriseCode");

			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
						+ sTransactionKey + ":" + iNumAgentTasksToBuffer + ":"
						+ sLastQueueKey + ":" + sEntCode);
			}

			// Every quoted value goes through escapeLiteral. For example, an enterprise code O'X
			// is written as 'O''X'.
			StringBuffer sWhereClause = new StringBuffer(255);

			sWhereClause.append(" WHERE TRANSACTION_KEY = '").append(
					escapeLiteral(sTransactionKey)).append("'");
			// Compared against the database's sysdate literal, so a task moved to a later date
			// stays out of the results until that date arrives.
			sWhereClause.append(" AND   AVAILABLE_DATE  <= ").append(
					oEnv.getSysdateLiteral());
			sWhereClause.append(" AND HOLD_FLAG <> 'Y'");
			sWhereClause.append(" AND DATA_KEY IN ");
			sWhereClause
					.append(
							" (SELECT RECEIPT_HEADER_KEY FROM YFS_RECEIPT_HEADER WHERE ENTERPRISE_CODE = '")
					.append(escapeLiteral(sEntCode)).append("')");

			// The last key from the previous batch is the paging cursor.
			if (!YFCUtils.isVoid(sLastQueueKey)) {
				sWhereClause.append(" AND TASK_Q_KEY > '" + escapeLiteral(sLastQueueKey) + "'");
			}
			sWhereClause
					.append(" ORDER BY TRANSACTION_KEY, TASK_Q_KEY, AVAILABLE_DATE ");

			return YFS_Task_QueueDBHome.getInstance().listWithWhere(oEnv,
					sWhereClause.toString(), iNumAgentTasksToBuffer,
					columnsToFetch);
		} finally {
			cat.endTimer("YFSReceiptPurgeTaskQueueAgent.getTaskQueueDataList");
		}

	}

	// Doubles single quotes so the value stays inside its SQL string literal
	private static String escapeLiteral(String sValue) {
		return sValue == null ? null : sValue.replace("'", "''");
	}
}
