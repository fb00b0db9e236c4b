/*
 * Turns entities that sit in a pipeline status but have no task queue row for a transaction into
 * Task messages, and inserts that task queue row when a message is executed. getJobs works in two
 * phases. With incomplete criteria and no previous message, it fans the criteria out into one copy
 * per pipeline, status, transaction and key type found by a table join. With complete criteria, it
 * picks a query builder by base process type, runs the single query that builder returns, and
 * appends Task messages derived from order or work order holds. Each builder returns a one-entry
 * map from SQL text to the entity DB home whose connection runs it. getPendingTasks reuses the
 * same builders in count mode.
 */
package com.pelmevel.omp.agent;

import com.pelmevel.shared.dbclasses.YFS_LoadDBHome;
import com.pelmevel.shared.dbclasses.YFS_Negotiation_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_Pipeline_Pickup_TranDBHome;
import com.pelmevel.shared.dbclasses.YFS_Process_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Wo_Hold_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_OrderDBHome;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Process_Type;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.dbi.YFS_Wo_Hold_Type;
import com.pelmevel.shared.ycp.YCPConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCDatabaseTypes;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * Agent whose getJobs produces messages and whose executeJob consumes them one at a time. The two
 * methods share no instance state; everything they need travels in the criteria and Task
 * documents.
 */
public class YFSTaskQueueSyncherAgent extends YCPAbstractAgent implements YFCDatabaseTypes, YCPConstants {

	/**
	 * Shared logger used for verbose and debug output and for named timers. Each beginTimer has a
	 * matching endTimer in a finally block, so a timer is closed even when a query throws.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSTaskQueueSyncherAgent.class);

	/**
	 * Builds a context from two empty arguments, does one primary-key lookup of a work order hold
	 * type and creates the agent. It then rolls back, so nothing done through the context is
	 * committed.
	 */
	public static void main(String[] args) throws Exception {
		YFSContext oEnv = new YCPContext("", "");

		YFS_Wo_Hold_TypeDBHome.getInstance().selectWithPK(oEnv, "20050405102839521996    ");

		new YFSTaskQueueSyncherAgent();
		oEnv.rollback();
	}

	/**
	 * This method returns a list of job messages.
	 * 
	 * If the criteria does not contain all of PipelineKey, Status, TransactionKey
	 * and TaskQKeyType and there is no lastMessageCreated, one clone of the
	 * criteria is returned per pipeline key, status, transaction key and
	 * task queue key type found for the process type key.
	 * 
	 * Otherwise the task messages for the entities that are not yet in the
	 * task queue are returned, followed by the hold type task messages.
	 * 
	 * Criteria attributes used:
	 * 		DocumentType="" 
	 * 			The document type of the agent for which messages 
	 * 			are to be created.
	 * 		ProcessType=""
	 * 			The process type of the agent, used to find the base process type.
	 * 		ProcessTypeKey=""
	 * 			The process type key of the agent for which messages 
	 * 			are to be created.
	 * 		PipelineKey=""
	 * 			The pipeline of the agent
	 * 		Status=""
	 * 			The status of the leading attribute of the agent
	 * 		TransactionKey=""
	 * 			The transaction key of the agent for which messages
	 * 			are to be created. 
	 * 		NumRecordsToBuffer=""
	 * 			The maximum number of task messages read from the pending
	 * 			entities (5000 if not set)
	 * 		TaskQKeyType=""
	 * 			The type of key in the message associated with the agent
	 * 
	 * @param env Handle to YFSContext that has 
	 * 				-- Connection and DB type
	 * 				-- Customization Layer handle
	 * 
	 * @param criteria							A document containing the criteria of the jobs that may be returned
	 * 
	 * @param lastMessageCreated    Optional    the last message created; its HeaderDataKey and, when missing in the criteria,
	 * 												its PipelineKey, Status, TransactionKey and TaskQKeyType are used
	 * 
	 * @return Returns a List of Document objects. If no more jobs
	 * 				can be or need be created, an empty list is returned
	 * 
	 */
	public List getJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) {
		// Paired with the endTimer in the finally block, which also runs for the early return of
		// the fan-out branch.
		cat.beginTimer("createMessages");

		try {
			if (cat.isVerboseEnabled()) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(criteria) + ":" + YFCLogUtil.toString(lastMessageCreated));
			}

			// The criteria are read through the YFC wrapper; the same element is later passed down
			// to the fan-out, the where-clause builders and the hold-type lookups.
			YFCDocument oCritDoc = YFCDocument.getDocumentFor(criteria);
			YFCElement oCritElem = oCritDoc.getDocumentElement();

			List oDocList = new ArrayList();
			// These four attributes decide the phase. A criteria copy produced by
			// getCriteriaMessageClonesByTableJoin carries all four, so a second call with such a
			// copy goes straight to the pending-entity query.
			String sPipelineKey = oCritElem.getAttribute("PipelineKey");
			String sStatus = oCritElem.getAttribute("Status");
			String sTransactionKey = oCritElem.getAttribute("TransactionKey");
			String sTaskQKeyType = oCritElem.getAttribute("TaskQKeyType");

			//If criteria does not contain PipeLine, Status, Transaction and taskQKeyType,
			//one criteria message is created per combination of them
			if (lastMessageCreated == null && (YFCObject.isVoid(sPipelineKey) || YFCObject.isVoid(sStatus) || YFCObject.isVoid(sTransactionKey) || YFCObject.isVoid(sTaskQKeyType))) {
				//this returns all the possibilities for all remaining keys
				return getCriteriaMessageClonesByTableJoin((YFSContext) env, oCritElem);
			}

			// A single space is the default header key when there is no previous message. It is
			// handed to the builders and hold-type methods as the last data key.
			String sLastDataKey = " ";

			if (lastMessageCreated != null) {
				YFCDocument oDoc = YFCDocument.getDocumentFor(lastMessageCreated);
				YFCElement oElem = oDoc.getDocumentElement();

				sLastDataKey = oElem.getAttribute("HeaderDataKey");
			}

			//If any of PipeLineKey, Status, TransactionKey or TaskQKeyType is 
			//void, all four are taken from the last message created,
			//even if only 1 of them is void
			if (lastMessageCreated != null && (YFCObject.isVoid(sPipelineKey) || YFCObject.isVoid(sStatus) || YFCObject.isVoid(sTransactionKey) || YFCObject.isVoid(sTaskQKeyType))) {
				// The previous message is read a second time here, so all four values come from
				// the same document and stay consistent with each other.
				YFCDocument olastDoc = YFCDocument.getDocumentFor(lastMessageCreated);
				YFCElement olastElem = olastDoc.getDocumentElement();

				sPipelineKey = olastElem.getAttribute("PipelineKey");
				sStatus = olastElem.getAttribute("Status");
				sTransactionKey = olastElem.getAttribute("TransactionKey");
				sTaskQKeyType = olastElem.getAttribute("TaskQKeyType");
			}

			// A value of 0 is replaced by 5000. A negative value is kept, and then the row loop in
			// createTaskQMessages stops before reading any row, so no pending-entity messages are
			// produced.
			int iNumAgentTasksToBuffer = oCritElem.getIntAttribute("NumRecordsToBuffer");

			if (0 == iNumAgentTasksToBuffer) {
				iNumAgentTasksToBuffer = 5000;
			}

			// The order matters: the map holds the SQL built for the base process type,
			// createTaskQMessages runs it, and only afterwards are the hold messages appended, so
			// pending-entity messages always come first in the list.
			Map oQueryEntityMap = getPendingTasksWhereClause((YFSContext) env, oCritElem, sLastDataKey, sPipelineKey, sStatus, sTransactionKey, sTaskQKeyType);
			oDocList = createTaskQMessages((YFSContext) env, oQueryEntityMap, sTransactionKey, sTaskQKeyType, iNumAgentTasksToBuffer);
			// This may return null: when the base process type is neither ORDER_FULFILLMENT nor
			// VAS, or when the old hold rule is set to Y. Hence the null check before addAll.
			List holdTypeMessages = getHoldTypeTaskQMessages((YFSContext)env, oCritElem, sLastDataKey, iNumAgentTasksToBuffer);
			if (holdTypeMessages != null && holdTypeMessages.size() > 0) {
				oDocList.addAll(holdTypeMessages);
			}
			
			return oDocList;

		} finally {
			cat.endTimer("createMessages");
		}
	}

	/**
	 * Creates one copy of the criteria per pipeline key, status, transaction key and task queue key type,
	 * found by joining YFS_PIPELINE_PICKUP_TRAN and YFS_TRANSACTION for the Process Type Key of the criteria. 
	 */
	private List getCriteriaMessageClonesByTableJoin(YFSContext env, YFCElement criteriaElem) {

		// Closed in the finally block after the statement and result set have been released.
		cat.beginTimer("getCriteriaMessageClonesByTableJoin");

		String sProcessTypeKey = criteriaElem.getAttribute("ProcessTypeKey");

		PLTQueryBuilder qry = new PLTQueryBuilder(false);
		qry.append("SELECT DISTINCT ");
		qry.append(" YFS_PIPELINE_PICKUP_TRAN.PIPELINE_KEY, YFS_PIPELINE_PICKUP_TRAN.STATUS ");
		qry.append(", YFS_TRANSACTION.TRANSACTION_KEY, YFS_TRANSACTION.TASK_Q_KEY_TYPE");
		qry.append(" FROM YFS_PIPELINE_PICKUP_TRAN, YFS_TRANSACTION ");

		// Single quotes are doubled before the key is placed in the literal, so a key such as O'X
		// becomes 'O''X' and cannot end the string early.
		qry.append(" WHERE YFS_TRANSACTION.PROCESS_TYPE_KEY = '").append(String.valueOf(sProcessTypeKey).replace("'", "''")).append("'");
		// Only transactions flagged to work off the task queue contribute combinations; other
		// transactions of the process type produce no criteria copy.
		qry.append(" AND YFS_TRANSACTION.WORKS_OFF_TASK_Q = 'Y' ");
		qry.append(" AND YFS_PIPELINE_PICKUP_TRAN.TRANSACTION_KEY = YFS_TRANSACTION.TRANSACTION_KEY");

		List aDocList = new ArrayList();

		Statement oStatement = null;
		ResultSet oResultSet = null;

		String sQry = qry.getReadableWhereClause(true);

		if (cat.isDebugEnabled())
			cat.debug("Parameters:" + YFCLogUtil.toString(env) + ":" + sQry);

		YFS_Pipeline_Pickup_TranDBHome oPPTDBhome = YFS_Pipeline_Pickup_TranDBHome.getInstance();

		try {
			// The statement runs on the connection that YSCExecuteSqlUtil picks for the pipeline
			// pickup transaction entity.
			oStatement = YSCExecuteSqlUtil.getConnectionForEntity(env, oPPTDBhome).createStatement();

			oResultSet = oStatement.executeQuery(sQry);
			while (oResultSet.next()) {
				// Each column is trimmed, so the void check and the attribute values below carry
				// no surrounding blanks.
				String sPipelineKey = oResultSet.getString(1).trim();
				String sStatus = oResultSet.getString(2).trim();
				String sTransationKey = oResultSet.getString(3).trim();
				String sTaskQKeyType = oResultSet.getString(4).trim();

				if (cat.isDebugEnabled())
					cat.debug("PipelineKey \t|\t Status \t|\t + TransactionKey \t|\t TaskQKeyType");

				// A row is skipped when any of its four values is void, so every returned copy has
				// all four keys set and takes the second phase of getJobs.
				if (!YFCObject.isVoid(sPipelineKey) && !YFCObject.isVoid(sStatus) && !YFCObject.isVoid(sTransationKey) && !YFCObject.isVoid(sTaskQKeyType)) {
					YFCDocument aDoc = YFCDocument.createDocument();
					// A deep import copies every attribute and child of the criteria, so each copy
					// still carries DocumentType, ProcessType and ProcessTypeKey, which the second
					// phase needs.
					aDoc.appendChild(aDoc.importNode(criteriaElem, true));

					YFCElement aElem = aDoc.getDocumentElement();

					if (cat.isDebugEnabled()) {
						printRow(sPipelineKey, sStatus, sTransationKey, sTaskQKeyType);
					}

					aElem.setAttribute("PipelineKey", sPipelineKey);
					aElem.setAttribute("Status", sStatus);
					aElem.setAttribute("TransactionKey", sTransationKey);
					aElem.setAttribute("TaskQKeyType", sTaskQKeyType);

					// The plain W3C document is added, matching the element type of the list that
					// getJobs returns.
					aDocList.add(aDoc.getDocument());
				}
			}
		} catch (SQLException e) {
			// The SQLException is wrapped in a YFCDBException that carries the readable SQL text,
			// so the failing statement shows up in the error.
			YFCDBException dbex = YFSEntityDBHome.getYFCException(env, e, env.getDBType(oPPTDBhome), null);
			dbex.setSqlStatement(qry.getReadableWhereClause());
			throw dbex;
		} finally {
			// A close failure throws from the finally block, and in Java that exception replaces
			// any exception already leaving the try block.
			try {
				if (oResultSet != null) {
					oResultSet.close();
				}

				if (oStatement != null) {
					oStatement.close();
				}

			} catch (SQLException e) {
				YFCDBException dbex = YFSEntityDBHome.getYFCException(env, e, env.getDBType(oPPTDBhome), null);
				dbex.setSqlStatement(qry.getReadableWhereClause());
				throw dbex;
			}

			cat.endTimer("getCriteriaMessageClonesByTableJoin");
		}
		return aDocList;
	}

	/**
	 * Writes one row of the combination table; the debug check makes it a no-op unless debug
	 * logging is on.
	 */
	private void printRow(String pipelineKey, String status, String transationKey, String taskQKeyType) {
		if (cat.isDebugEnabled())
			cat.debug(pipelineKey + "\t|\t" + status + "\t|\t" + transationKey + "\t|\t" + taskQKeyType);
	}

	/**
	 * Dispatches on the base process type, with isCount false so each builder selects key columns
	 * rather than a count. The two negotiation types share one builder and differ only in header
	 * entity: ORDER or ORDER_RELEASE. Any other base type yields an empty map, which
	 * createTaskQMessages turns into an empty list.
	 */
	private Map getPendingTasksWhereClause(YFSContext ctx, YFCElement oCritElem, String lastDataKey, String pipelineKey, String status, String transationKey, String taskQKeyType) {
		String sDocType = oCritElem.getAttribute("DocumentType");
		String sProcessType = oCritElem.getAttribute("ProcessType");

		//Get the Base Process Type. The where clause returned depends on the Base process type
		String sBaseProcessType = getBaseProcessType(ctx, sDocType, sProcessType);

		String sProcessTypeKey = oCritElem.getAttribute("ProcessTypeKey");

		if (YFCUtils.equals(sBaseProcessType, "ORDER_FULFILLMENT")) {
			return getFulfillmentWhereClause(ctx, sProcessTypeKey, lastDataKey, pipelineKey, status, transationKey, taskQKeyType, false);
		} else if (YFCUtils.equals(sBaseProcessType, "ORDER_DELIVERY")) {
			return getOrderDeliveryWhereClause(ctx, sProcessTypeKey, lastDataKey, pipelineKey, status, transationKey, taskQKeyType, false);
		} else if (YFCUtils.equals(sBaseProcessType, "LOAD_DELIVERY")) {
			return getLoadDeliveryWhereClause(ctx, sProcessTypeKey, lastDataKey, pipelineKey, status, transationKey, taskQKeyType, false);
		} else if (YFCUtils.equals(sBaseProcessType, "VAS")) {
			return getVASWhereClause(ctx, sProcessTypeKey, lastDataKey, pipelineKey, status, transationKey, taskQKeyType, false);
		} else if (YFCUtils.equals(sBaseProcessType, "ORDER_NEGOTIATION")) {
			return getNegotiationWhereClause(ctx, sProcessTypeKey, "ORDER", lastDataKey, pipelineKey, status, transationKey, taskQKeyType,
					false);
		} else if (YFCUtils.equals(sBaseProcessType, "RELEASE_NEGOTIATION")) {
			return getNegotiationWhereClause(ctx, sProcessTypeKey, "ORDER_RELEASE", lastDataKey, pipelineKey, status, transationKey, taskQKeyType, false);
		} else {
			return new HashMap();
		}

	}

	/**
	 * Reads the process type row matching both process type and document type. If there is no such
	 * row, a YCP0062 exception is thrown carrying both values, which aborts getJobs and
	 * getPendingTasks.
	 */
	private String getBaseProcessType(YFSContext oEnv, String sDocumentType, String sProcessType) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("PROCESS_TYPE", "=", sProcessType);
		qry.appendAND().appendString("DOCUMENT_TYPE", "=", sDocumentType);
		YFS_Process_Type oProcessType = YFS_Process_TypeDBHome.getInstance().selectWithWhere(oEnv, qry);

		if (oProcessType == null) {
			YFCException ex = new YFCException("YCP0062");
			ex.setAttribute("DocumentType", sDocumentType);
			ex.setAttribute("ProcessType", sProcessType);
			throw ex;
		}

		return oProcessType.getBase_Process_Type();
	}


	/**
	 * Runs the single query in the map; only the first key is read, and every builder puts exactly
	 * one entry in it. Column 1 is the header key. Column 2 is the release key for fulfillment, or
	 * a blank placeholder otherwise. Example: with key type OrderReleaseKey, a row (H1, R1) gives
	 * DataKey R1 and HeaderDataKey H1; with any other key type, the same row gives DataKey H1.
	 */
	private List createTaskQMessages(YFSContext oEnv, Map queryEntityMap, String transationKey, String taskQKeyType, int iMaxRows) {
		cat.beginTimer("createTaskQMessages");
		String sQuery = "";
		YFCEntityDBHome aEntityDBHome = null;
		Iterator iter = queryEntityMap.keySet().iterator();
		if (iter.hasNext()) {
			sQuery = (String) iter.next();
			aEntityDBHome = (YFCEntityDBHome) queryEntityMap.get(sQuery);
		}

		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sQuery);
		}

		List oDocList = new ArrayList();
		// The timer is closed here explicitly, because this return happens before the try block
		// whose finally would otherwise close it.
		if (YFCObject.isVoid(sQuery)) {
			cat.endTimer("createTaskQMessages");
			return oDocList;
		}
		org.w3c.dom.Document[] messages = null;

		Statement stmt = null;
		ResultSet oRS = null;
		try {
			stmt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, aEntityDBHome).createStatement();

			oRS = stmt.executeQuery(sQuery);
			int rnum = 0;
			// The row limit is tested before next(), so with a limit of 5000 exactly 5000 rows are
			// read and no further row is fetched.
			while (rnum < iMaxRows && oRS.next()) {
				YFCDocument oDoc = YFCDocument.createDocument("Task");
				YFCElement root = (YFCElement) (oDoc.getDocumentElement());

				//DataKey
				if (YFCObject.equals(taskQKeyType, "OrderReleaseKey")) {
					root.setAttribute("DataKey", oRS.getString(2).trim());
				} else {
					root.setAttribute("DataKey", oRS.getString(1).trim());
				}
				//TransActionKey
				root.setAttribute("TransactionKey", transationKey);
				//TaskQKeyType
				root.setAttribute("DataType", taskQKeyType);
				//Header Data Key
				root.setAttribute("HeaderDataKey", oRS.getString(1).trim());
				oDocList.add(oDoc.getDocument());

				rnum++;
			}
		} catch (SQLException ex) {
			// Unlike the close-failure path, this wrap names YFS_TASK_Q as the table in the error.
			YFCDBException dbex = YFCEntityDBHome.getYFCException(oEnv, ex, oEnv.getDBType(aEntityDBHome), "YFS_TASK_Q");
			dbex.setSqlStatement(sQuery);
			throw dbex;

		} finally {
			try {
				if (oRS != null) {
					oRS.close();
				}
				if (stmt != null) {
					stmt.close();
				}
			} catch (SQLException e) {
				YFCDBException dbex = YFSEntityDBHome.getYFCException(oEnv, e, oEnv.getDBType(aEntityDBHome), null);
				dbex.setSqlStatement(sQuery);
				throw dbex;
			}

			cat.endTimer("createTaskQMessages");
		}

		return oDocList;
	}

	/**
	 * Selects distinct header and release keys from release status rows that are in the given
	 * status and pipeline with a positive quantity, and that have no task queue row for the
	 * transaction and key type. With isCount set, it selects COUNT(DISTINCT header key) AS CNT
	 * instead, which getPendingTasks reads by that name.
	 */
	private Map getFulfillmentWhereClause(YFSContext oEnv, String sProcessType, String sLastDataKey, String sPipelineKey, String sStatus,
			String sTransationKey, String sTaskQKeyType, boolean isCount) {

		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sProcessType);
		}

		String YFS_ORDER_RELEASE_STATUS = "YFS_ORDER_RELEASE_STATUS.";
		String YFS_TASK_Q = "YFS_TASK_Q.";

		YFCEntityDBHome oOrderReleaseStatusDBHome = YFS_Order_Release_StatusDBHome.getInstance();

		YFCEntityDBHome oTaskQueueDBHome = YFS_Task_QueueDBHome.getInstance();

		PLTQueryBuilder queryTaskQ = new PLTQueryBuilder(oTaskQueueDBHome, false);
		PLTQueryBuilder queryORStatus = new PLTQueryBuilder(oOrderReleaseStatusDBHome, false);

		// Correlated subquery: it refers to the outer YFS_ORDER_RELEASE_STATUS table, so it only
		// works once it is embedded in the NOT EXISTS below.
		queryTaskQ.append("SELECT 'X' FROM YFS_TASK_Q ");
		queryTaskQ.appendWHERE();
		queryTaskQ.appendString(YFS_TASK_Q + oTaskQueueDBHome.getColumnName("TransactionKey"), "=", sTransationKey);

		queryTaskQ.appendAND();
		// The key type decides which outer column DATA_KEY is compared with, so it must match the
		// DataKey chosen in createTaskQMessages. Otherwise entities already queued would be
		// selected again.
		if (YFCObject.equals(sTaskQKeyType, "OrderReleaseKey")) {
			queryTaskQ.append(" YFS_TASK_Q.DATA_KEY=YFS_ORDER_RELEASE_STATUS.ORDER_RELEASE_KEY ");
		} else {
			queryTaskQ.append(" YFS_TASK_Q.DATA_KEY=YFS_ORDER_RELEASE_STATUS.ORDER_HEADER_KEY ");
		}
		queryTaskQ.appendAND();
		queryTaskQ.appendString(YFS_TASK_Q + oTaskQueueDBHome.getColumnName("DataType"), "=", sTaskQKeyType);


		queryORStatus.append(" SELECT " + YFSEntityDBHome.YANTRA_IDENTIFIER);
		if (isCount)
			queryORStatus.append(" COUNT(DISTINCT YFS_ORDER_RELEASE_STATUS.order_header_key) AS CNT ");
		else
			queryORStatus.append(" DISTINCT YFS_ORDER_RELEASE_STATUS.ORDER_HEADER_KEY, YFS_ORDER_RELEASE_STATUS.ORDER_RELEASE_KEY");
		queryORStatus.append(" FROM YFS_ORDER_RELEASE_STATUS ");

		queryORStatus.appendWHERE();
		queryORStatus.appendString(YFS_ORDER_RELEASE_STATUS + oOrderReleaseStatusDBHome.getColumnName("Status"), "=", sStatus);
		queryORStatus.appendAND();
		// Rows with zero quantity in the status are ignored, so a release that has fully moved out
		// of the status produces no task.
		queryORStatus.appendInteger(YFS_ORDER_RELEASE_STATUS + oOrderReleaseStatusDBHome.getColumnName("StatusQty"), ">", 0);
		queryORStatus.appendAND();
		queryORStatus.appendString(YFS_ORDER_RELEASE_STATUS + oOrderReleaseStatusDBHome.getColumnName("PipelineKey"), "=", sPipelineKey);
		queryORStatus.appendAND();
		// Entities that already have a queue row for this transaction and data type are excluded,
		// so repeated runs do not select them again.
		queryORStatus.append(" NOT EXISTS ");
		queryORStatus.appendOpenParenthesis();
		queryORStatus.appendQueryBuilder(queryTaskQ);
		queryORStatus.appendCloseParenthesis();

		Map oQueryEntityMap = new HashMap();
		// The map key is the executable SQL text; the value is the DB home whose connection must
		// run it.
		oQueryEntityMap.put(queryORStatus.getReadableWhereClause(), YFS_Order_Release_StatusDBHome.getInstance());

		return oQueryEntityMap;
	}


	/**
	 * Lists every transaction of the process type key; Integer.MAX_VALUE sets no practical cap on
	 * the number of rows.
	 */
	private List getTransactionsForProcessTypeKey(YFSContext oCtx, String sProcessTypeKey) {
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
		pltQryBuilder.appendString("PROCESS_TYPE_KEY", "=", sProcessTypeKey);
		if (cat.isDebugEnabled())
			cat.debug("Where clause: " + pltQryBuilder.getReadableWhereClause());
		List tranList = YFS_TransactionDBHome.getInstance().listWithWhere(oCtx, pltQryBuilder, Integer.MAX_VALUE);
		return tranList;
	}

	/**
	 * Selects negotiation headers of the given header entity in the given status and pipeline that
	 * have no task queue row for the transaction and key type. With isCount set, it returns a CNT
	 * count instead.
	 */
	private Map getNegotiationWhereClause(YFSContext oEnv, String sProcessType, String sEntityType, String sLastDataKey, String sPipelineKey,
			String sStatus, String sTransationKey, String sTaskQKeyType, boolean isCount) {
		if (cat.isVerboseEnabled()) 
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sProcessType + ":" + sEntityType);
			
		String YFS_NEG_HDR = "YFS_NEGOTIATION_HDR.";
		String YFS_TASK_Q = "YFS_TASK_Q.";

		YFCEntityDBHome oNegHdrDBHome = YFS_Negotiation_HdrDBHome.getInstance();
		YFCEntityDBHome oTaskQueueDBHome = YFS_Task_QueueDBHome.getInstance();

		PLTQueryBuilder queryTaskQ = new PLTQueryBuilder(oTaskQueueDBHome, false);
		PLTQueryBuilder queryNegHDR = new PLTQueryBuilder(oNegHdrDBHome, false);

		queryTaskQ.append("SELECT 'X' FROM YFS_TASK_Q ");
		queryTaskQ.appendWHERE();
		queryTaskQ.appendString(YFS_TASK_Q + oTaskQueueDBHome.getColumnName("TransactionKey"), "=", sTransationKey);
		queryTaskQ.appendAND();

		queryTaskQ.append(" YFS_TASK_Q.DATA_KEY=YFS_NEGOTIATION_HDR.NEGOTIATION_HDR_KEY ");

		queryTaskQ.appendAND();
		queryTaskQ.appendString(YFS_TASK_Q + oTaskQueueDBHome.getColumnName("DataType"), "=", sTaskQKeyType);

		queryNegHDR.append(" SELECT " + YFSEntityDBHome.YANTRA_IDENTIFIER);
		if (isCount)
			queryNegHDR.append(" COUNT(DISTINCT YFS_NEGOTIATION_HDR.NEGOTIATION_HDR_KEY) AS CNT ");
		else
			queryNegHDR.append(" DISTINCT YFS_NEGOTIATION_HDR.NEGOTIATION_HDR_KEY, ' ' ");
		queryNegHDR.append(" FROM YFS_NEGOTIATION_HDR ");

		queryNegHDR.appendWHERE();
		queryNegHDR.appendString(YFS_NEG_HDR + oNegHdrDBHome.getColumnName("HeaderEntity"), "=", sEntityType);
		queryNegHDR.appendAND();
		queryNegHDR.appendString(YFS_NEG_HDR + oNegHdrDBHome.getColumnName("Status"), "=", sStatus);
		queryNegHDR.appendAND();
		queryNegHDR.appendString(YFS_NEG_HDR + oNegHdrDBHome.getColumnName("PipelineKey"), "=", sPipelineKey);
		
		//no transactions for the process type key: the query must match nothing
		List<YFS_Transaction> tranList = getTransactionsForProcessTypeKey(oEnv, sProcessType);
		// The size is compared as a double, so the condition holds exactly when the list is empty.
		// Because 1=2 is false, a count query then returns 0.
		if (YFCDoubleUtils.equals(tranList.size(), 0.0)) {
			queryNegHDR.appendAND();
			queryNegHDR.append("(1=2) ");
		}
		
		queryNegHDR.appendAND();
		queryNegHDR.append(" NOT EXISTS ");
		queryNegHDR.appendOpenParenthesis();
		queryNegHDR.appendQueryBuilder(queryTaskQ);
		queryNegHDR.appendCloseParenthesis();

		Map oQueryEntityMap = new HashMap();
		oQueryEntityMap.put(queryNegHDR.getReadableWhereClause(), YFS_Negotiation_HdrDBHome.getInstance());

		return oQueryEntityMap;
	}


	/**
	 * Selects shipments that are open, in the given status and pipeline, and not yet queued for
	 * the transaction and key type. With isCount set, it returns a CNT count instead.
	 */
	private Map getOrderDeliveryWhereClause(YFSContext oEnv, String sProcessType, String sLastDataKey, String sPipelineKey, String sStatus,
			String sTransationKey, String sTaskQKeyType, boolean isCount) {
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sProcessType);
		}

		String YFS_SHIPMENT = "YFS_SHIPMENT.";
		String YFS_TASK_Q = "YFS_TASK_Q.";

		YFCEntityDBHome oShipmentDBHome = YFS_ShipmentDBHome.getInstance();
		YFCEntityDBHome oTaskQueueDBHome = YFS_Task_QueueDBHome.getInstance();

		PLTQueryBuilder queryTaskQ = new PLTQueryBuilder(oTaskQueueDBHome, false);
		PLTQueryBuilder queryShipment = new PLTQueryBuilder(oShipmentDBHome, false);

		queryTaskQ.append("SELECT 'X' FROM YFS_TASK_Q ");
		queryTaskQ.appendWHERE();
		queryTaskQ.appendString(YFS_TASK_Q + oTaskQueueDBHome.getColumnName("TransactionKey"), "=", sTransationKey);
		queryTaskQ.appendAND();

		queryTaskQ.append(" YFS_TASK_Q.DATA_KEY=YFS_SHIPMENT.SHIPMENT_KEY ");

		queryTaskQ.appendAND();
		queryTaskQ.appendString(YFS_TASK_Q + oTaskQueueDBHome.getColumnName("DataType"), "=", sTaskQKeyType);

		queryShipment.append(" SELECT " + YFSEntityDBHome.YANTRA_IDENTIFIER);
		if (isCount)
			queryShipment.append(" COUNT(DISTINCT YFS_SHIPMENT.shipment_key) AS CNT ");
		else
			queryShipment.append(" DISTINCT YFS_SHIPMENT.SHIPMENT_KEY, ' ' ");
		queryShipment.append(" FROM YFS_SHIPMENT ");

		queryShipment.appendWHERE();

		// The parentheses keep the OR inside the AND chain. Without them, a shipment with a blank
		// closed flag would match whatever its status, pipeline or queue row.
		queryShipment.appendOpenParenthesis();
		queryShipment.appendString(YFS_SHIPMENT + oShipmentDBHome.getColumnName("ShipmentClosedFlag"), "=", "N");
		queryShipment.appendOR();
		queryShipment.appendString(YFS_SHIPMENT + oShipmentDBHome.getColumnName("ShipmentClosedFlag"), "=", " ");
		queryShipment.appendCloseParenthesis();
		queryShipment.appendAND();
		queryShipment.appendString(YFS_SHIPMENT + oShipmentDBHome.getColumnName("Status"), "=", sStatus);
		queryShipment.appendAND();
		queryShipment.appendString(YFS_SHIPMENT + oShipmentDBHome.getColumnName("PipelineKey"), "=", sPipelineKey);
		queryShipment.appendAND();
		queryShipment.append(" NOT EXISTS ");
		queryShipment.appendOpenParenthesis();
		queryShipment.appendQueryBuilder(queryTaskQ);
		queryShipment.appendCloseParenthesis();

		Map oQueryEntityMap = new HashMap();
		oQueryEntityMap.put(queryShipment.getReadableWhereClause(), YFS_ShipmentDBHome.getInstance());

		return oQueryEntityMap;
	}

	/**
	 * Selects loads that are not closed, in the given status and pipeline, and not yet queued for
	 * the transaction and key type. With isCount set, it returns a CNT count instead.
	 */
	private Map getLoadDeliveryWhereClause(YFSContext oEnv, String sProcessType, String sLastDataKey, String sPipelineKey, String sStatus,
			String sTransationKey, String sTaskQKeyType, boolean isCount) {
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sProcessType);
		}

		String YFS_LOAD = "YFS_LOAD.";
		String YFS_TASK_Q = "YFS_TASK_Q.";

		YFCEntityDBHome oLoadDBHome = YFS_LoadDBHome.getInstance();
		YFCEntityDBHome oTaskQueueDBHome = YFS_Task_QueueDBHome.getInstance();

		PLTQueryBuilder queryTaskQ = new PLTQueryBuilder(oTaskQueueDBHome, false);
		PLTQueryBuilder queryLoad = new PLTQueryBuilder(oLoadDBHome, false);

		queryTaskQ.append("SELECT 'X' FROM YFS_TASK_Q ");
		queryTaskQ.appendWHERE();
		queryTaskQ.appendString(YFS_TASK_Q + oTaskQueueDBHome.getColumnName("TransactionKey"), "=", sTransationKey);
		queryTaskQ.appendAND();

		queryTaskQ.append(" YFS_TASK_Q.DATA_KEY=YFS_LOAD.LOAD_KEY ");

		queryTaskQ.appendAND();
		queryTaskQ.appendString(YFS_TASK_Q + oTaskQueueDBHome.getColumnName("DataType"), "=", sTaskQKeyType);

		queryLoad.append(" SELECT " + YFSEntityDBHome.YANTRA_IDENTIFIER);
		if (isCount)
			queryLoad.append(" COUNT(DISTINCT YFS_LOAD.load_key) AS CNT ");
		else
			queryLoad.append(" DISTINCT YFS_LOAD.LOAD_KEY, ' ' ");
		queryLoad.append(" FROM YFS_LOAD ");

		queryLoad.appendWHERE();

		//only loads that are not closed
		queryLoad.appendOpenParenthesis();
		queryLoad.appendString(YFS_LOAD + oLoadDBHome.getColumnName("LoadClosedFlag"), "=", "N");
		queryLoad.appendOR();
		queryLoad.appendString(YFS_LOAD + oLoadDBHome.getColumnName("LoadClosedFlag"), "=", " ");
		queryLoad.appendCloseParenthesis();

		queryLoad.appendAND();
		queryLoad.appendString(YFS_LOAD + oLoadDBHome.getColumnName("Status"), "=", sStatus);
		queryLoad.appendAND();
		queryLoad.appendString(YFS_LOAD + oLoadDBHome.getColumnName("PipelineKey"), "=", sPipelineKey);
		queryLoad.appendAND();
		queryLoad.append(" NOT EXISTS ");
		queryLoad.appendOpenParenthesis();
		queryLoad.appendQueryBuilder(queryTaskQ);
		queryLoad.appendCloseParenthesis();

		Map oQueryEntityMap = new HashMap();
		oQueryEntityMap.put(queryLoad.getReadableWhereClause(), YFS_LoadDBHome.getInstance());

		return oQueryEntityMap;
	}


	/**
	 * Selects work orders in the given status and pipeline that are not yet queued for the
	 * transaction and key type. Unlike the shipment and load queries, there is no closed-flag
	 * filter here.
	 */
	private Map getVASWhereClause(YFSContext oEnv, String sProcessType, String sLastDataKey, String sPipelineKey, String sStatus,
			String sTransationKey, String sTaskQKeyType, boolean isCount) {
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sProcessType);
		}

		String YFS_WORK_ORDER = "YFS_WORK_ORDER.";
		String YFS_TASK_Q = "YFS_TASK_Q.";

		YFCEntityDBHome oWorkOrderDBHome = YFS_Work_OrderDBHome.getInstance();
		YFCEntityDBHome oTaskQueueDBHome = YFS_Task_QueueDBHome.getInstance();

		PLTQueryBuilder queryTaskQ = new PLTQueryBuilder(oTaskQueueDBHome, false);
		PLTQueryBuilder queryWO = new PLTQueryBuilder(oWorkOrderDBHome, false);

		queryTaskQ.append("SELECT 'X' FROM YFS_TASK_Q ");
		queryTaskQ.appendWHERE();
		queryTaskQ.appendString(YFS_TASK_Q + oTaskQueueDBHome.getColumnName("TransactionKey"), "=", sTransationKey);
		queryTaskQ.appendAND();

		queryTaskQ.append(" YFS_TASK_Q.DATA_KEY=YFS_WORK_ORDER.WORK_ORDER_KEY ");

		queryTaskQ.appendAND();
		queryTaskQ.appendString(YFS_TASK_Q + oTaskQueueDBHome.getColumnName("DataType"), "=", sTaskQKeyType);

		queryWO.append(" SELECT " + YFSEntityDBHome.YANTRA_IDENTIFIER);
		if (isCount)
			queryWO.append(" COUNT(DISTINCT YFS_WORK_ORDER.WORK_ORDER_KEY) AS CNT ");
		else
			queryWO.append(" DISTINCT YFS_WORK_ORDER.WORK_ORDER_KEY, ' ' ");
		queryWO.append(" FROM YFS_WORK_ORDER ");

		queryWO.appendWHERE();
		queryWO.appendString(YFS_WORK_ORDER + oWorkOrderDBHome.getColumnName("Status"), "=", sStatus);
		queryWO.appendAND();
		queryWO.appendString(YFS_WORK_ORDER + oWorkOrderDBHome.getColumnName("PipeLineKey"), "=", sPipelineKey);
		queryWO.appendAND();
		queryWO.append(" NOT EXISTS ");
		queryWO.appendOpenParenthesis();
		queryWO.appendQueryBuilder(queryTaskQ);
		queryWO.appendCloseParenthesis();

		Map oQueryEntityMap = new HashMap();
		oQueryEntityMap.put(queryWO.getReadableWhereClause(), YFS_Work_OrderDBHome.getInstance());

		return oQueryEntityMap;
	}


	/**
	 * This will execute the message: a task queue entry is inserted for the
	 * data key, data type and transaction key of the message, if it does not exist yet.
	 * 
	 * @param env Handle to YFSContext that has 
	 * 				-- Connection and DB type
	 * 				-- Customization Layer handle.
	 * 
	 * @param executionMessage A Task document created by getJobs
	 * 
	 */
	public void executeJob(YFSEnvironment env, Document executionMessage) {

		// Closed in the outer finally block, which also runs for the early return after a YFC0001
		// insert failure.
		cat.beginTimer("executeMessage");

		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(executionMessage));
		}

		try {
			YFCElement oExecMessageElem = YFCDocument.getDocumentFor(executionMessage).getDocumentElement();

			String sDataKey = oExecMessageElem.getAttribute("DataKey");
			String sDataType = oExecMessageElem.getAttribute("DataType");
			String sTransactionKey = oExecMessageElem.getAttribute("TransactionKey");

			//check if the task Q already has this entry
			PLTQueryBuilder qry = new PLTQueryBuilder();

			// The same three-column match as shouldCreateTaskQMessage, so a message built by
			// getJobs and an existing row are recognised as the same entry.
			qry.appendString("TRANSACTION_KEY", "=", sTransactionKey);
			qry.appendAND().appendString("DATA_KEY", "=", sDataKey);
			qry.appendAND().appendString("DATA_TYPE", "=", sDataType);

			YFS_Task_Queue oExistQueue = YFS_Task_QueueDBHome.getInstance().selectWithWhere((YFSContext) env, qry);

			//nothing happens if the entry already exists
			if (oExistQueue == null) {
				// A new row is built only when none exists, so executing a duplicate message, such
				// as one repeated from the hold lists, creates nothing.
				YFS_Task_Queue oQueue = YFS_Task_Queue.newInstance((YFSContext) env);

				oQueue.setData_Type(sDataType);
				oQueue.setData_Key(sDataKey);
				oQueue.setTransaction_Key(sTransactionKey);

				try
				{
					// An insert failure with last error code YFC0001 ends the method quietly
					// without counting a statistic. Any other error code is rethrown to the
					// caller.
					YFS_Task_QueueDBHome.getInstance().insert((YFSContext) env, oQueue);
				}
				catch (YFCException ex) {
					if (YFCCommon.equals("YFC0001", ex.getLastErrorCode())) {
						return;
					}
					throw ex;
				}

				// The statistic is raised only after a successful insert. When no statistics
				// context is active, the counter is skipped.
				YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
				if (oCtx != null)
					oCtx.addToStatistic("NumTasksCreated", 1.0);

			}
		} finally {
			cat.endTimer("executeMessage");
		}

	}

	/**
	 * Gets the hold type based task queue messages
	 * @param ctx
	 * @param oCritElem
	 * @param sLastDataKey
	 * @param iNumAgentTasksToBuffer
	 * @return the messages, or null if the base process type has none
	 */
	private List getHoldTypeTaskQMessages(YFSContext ctx, YFCElement oCritElem, String sLastDataKey, int iNumAgentTasksToBuffer) {
		// Looks the base process type up again with the same criteria, so the same YCP0062 failure
		// applies here.
		String sDocType = oCritElem.getAttribute("DocumentType");
		String sProcessType = oCritElem.getAttribute("ProcessType");

		//Get the Base Process Type. The messages returned depend on the Base process type
		String sBaseProcessType = getBaseProcessType(ctx, sDocType, sProcessType);
		oCritElem.getAttribute("ProcessTypeKey");

		if (YFCUtils.equals(sBaseProcessType, "ORDER_FULFILLMENT")) {
			// For orders, hold messages come only when the USE_OLD_HOLD_FUNCTIONALITY rule is not
			// Y. When it is Y, control falls through to the null return.
			String sUseOldHold = YSCRuleCacheManager.getInstance().getRuleValue(ctx, new YFCDataBuf(), "ORDER", "USE_OLD_HOLD_FUNCTIONALITY");
			if (!YFCCommon.equals(sUseOldHold, "Y")) {
				return getHoldTypeTaskQMessagesForOrder(ctx, oCritElem, sLastDataKey, iNumAgentTasksToBuffer);			
			}
		} else if (YFCUtils.equals(sBaseProcessType, "VAS")) {
			return getHoldTypeTaskQMessagesForWorkOrder(ctx, oCritElem, sLastDataKey, iNumAgentTasksToBuffer);		
		}
		return null;
	}
	
	/**
	 * This will return a list of documents for task queue entries
	 * for order hold types in status 1100 (processing transaction)
	 * and 1200 (reject transaction)
	 * @param oEnv
	 * @param oCritElem
	 * @param sLastDataKey
	 * @param iNumAgentTasksToBuffer
	 * @return the Task documents
	 */
	private List getHoldTypeTaskQMessagesForOrder(YFSContext oEnv, YFCElement oCritElem, String sLastDataKey, int iNumAgentTasksToBuffer) {
		List ret = new ArrayList();
		// Two passes: holds in status 1100 use the hold type's processing transaction, and holds
		// in status 1200 use its reject transaction. If two holds on one order share a transaction
		// that has no queue row, both produce an identical message, because the check only looks
		// at the database. executeJob then inserts just one row.
		List colHoldTypes = getOrderHoldTypes(oEnv, "1100");
		for (Iterator itr = colHoldTypes.iterator(); itr.hasNext();) {
			YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type)itr.next();
			
			YFS_Hold_Type oHoldType = oOrderHoldType.getHoldType();
			// Hold rows without a hold type produce no message.
			if (oHoldType != null) {
				// shouldCreateTaskQMessage returns false for a null transaction, so the getter
				// calls below only run once a transaction is known to exist.
				boolean bCreateTaskQMessage = shouldCreateTaskQMessage(oEnv, oOrderHoldType.getOrder_Header_Key(), oHoldType.getProcessingTransaction()); 
				if (bCreateTaskQMessage) {
					YFCDocument oDoc = YFCDocument.createDocument("Task");
					YFCElement root = (YFCElement)(oDoc.getDocumentElement());
					root.setAttribute("DataKey", oOrderHoldType.getOrder_Header_Key());  //DataKey
					root.setAttribute("TransactionKey", oHoldType.getProcessingTransaction().getTransaction_Key());  //TransActionKey
					root.setAttribute("DataType", oHoldType.getProcessingTransaction().getTask_Q_Key_Type());  //TaskQKeyType
					root.setAttribute("HeaderDataKey", oOrderHoldType.getOrder_Header_Key());  //Header Data Key
					ret.add(oDoc.getDocument());
				}
			}
		}
		// Second pass over status 1200, where the reject transaction is the one checked and
		// written into the message.
		colHoldTypes = getOrderHoldTypes(oEnv, "1200");
		for (Iterator itr = colHoldTypes.iterator(); itr.hasNext();) {
			YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type)itr.next();
			
			YFS_Hold_Type oHoldType = oOrderHoldType.getHoldType();
			if (oHoldType != null) {
				boolean bCreateTaskQMessage = shouldCreateTaskQMessage(oEnv, oOrderHoldType.getOrder_Header_Key(), oHoldType.getRejectTransaction()); 
				if (bCreateTaskQMessage) {
					YFCDocument oDoc = YFCDocument.createDocument("Task");
					YFCElement root = (YFCElement)(oDoc.getDocumentElement());
					root.setAttribute("DataKey", oOrderHoldType.getOrder_Header_Key());  //DataKey
					root.setAttribute("TransactionKey", oHoldType.getRejectTransaction().getTransaction_Key());  //TransActionKey
					root.setAttribute("DataType", oHoldType.getRejectTransaction().getTask_Q_Key_Type());  //TaskQKeyType
					root.setAttribute("HeaderDataKey", oOrderHoldType.getOrder_Header_Key());  //Header Data Key
					ret.add(oDoc.getDocument());
				}
			}
		}
		return ret;
	}
	
	/**
	 * Checks if message should be created: the transaction exists and
	 * has no task queue entry for the entity yet
	 * @param env
	 * @param sEntityKey
	 * @param oTran
	 * @return true if the message should be created
	 */
	private boolean shouldCreateTaskQMessage(YFSContext env, String sEntityKey, YFS_Transaction oTran) {
		// A null transaction gives false. Otherwise the result is true only when no task queue row
		// matches the transaction key, entity key and the transaction's key type.
		if(oTran != null) {
			PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder();
			pltQueryBuilder.appendString("TRANSACTION_KEY", "=", oTran.getTransaction_Key());
			pltQueryBuilder.appendAND();
			pltQueryBuilder.appendString("DATA_KEY", "=", sEntityKey);
			pltQueryBuilder.appendAND();
			pltQueryBuilder.appendString("DATA_TYPE", "=", oTran.getTask_Q_Key_Type());
			int i = YFS_Task_QueueDBHome.getInstance().countWithWhere(env, pltQueryBuilder);
			if (i == 0) return true;
		}
		return false;
	}
	
	/**
	 * This will return a list of task queue entries based on hold types for work order
	 * @param oEnv
	 * @param oCritElem
	 * @param sLastDataKey
	 * @param iNumAgentTasksToBuffer
	 * @return the Task documents
	 */
	private List getHoldTypeTaskQMessagesForWorkOrder(YFSContext oEnv, YFCElement oCritElem, String sLastDataKey, int iNumAgentTasksToBuffer) {
		// Same two passes as for orders, keyed by work order key: status 1100 with the processing
		// transaction, then 1200 with the reject transaction. Here there is no rule check.
		List ret = new ArrayList();
		List colHoldTypes = getWorkOrderHoldTypes(oEnv, "1100");
		for (Iterator itr = colHoldTypes.iterator(); itr.hasNext();) {
			YFS_Wo_Hold_Type oWorkOrderHoldType = (YFS_Wo_Hold_Type)itr.next();
			YFS_Hold_Type oHoldType = oWorkOrderHoldType.getHoldType();
			if (oHoldType != null) {
				boolean bCreateTaskQMessage = shouldCreateTaskQMessage(oEnv, oWorkOrderHoldType.getWork_Order_Key(), oHoldType.getProcessingTransaction()); 
				if (bCreateTaskQMessage) {
					YFCDocument oDoc = YFCDocument.createDocument("Task");
					YFCElement root = (YFCElement)(oDoc.getDocumentElement());
					root.setAttribute("DataKey", oWorkOrderHoldType.getWork_Order_Key());  //DataKey
					root.setAttribute("TransactionKey", oHoldType.getProcessingTransaction().getTransaction_Key());  //TransActionKey
					root.setAttribute("DataType", oHoldType.getProcessingTransaction().getTask_Q_Key_Type());  //TaskQKeyType
					root.setAttribute("HeaderDataKey", oWorkOrderHoldType.getWork_Order_Key());  //Header Data Key
					ret.add(oDoc.getDocument());
				}
			}
		}
		colHoldTypes = getWorkOrderHoldTypes(oEnv, "1200");
		for (Iterator itr = colHoldTypes.iterator(); itr.hasNext();) {
			YFS_Wo_Hold_Type oWorkOrderHoldType = (YFS_Wo_Hold_Type)itr.next();
			YFS_Hold_Type oHoldType = oWorkOrderHoldType.getHoldType();
			if (oHoldType != null) {
				boolean bCreateTaskQMessage = shouldCreateTaskQMessage(oEnv, oWorkOrderHoldType.getWork_Order_Key(), oHoldType.getRejectTransaction()); 
				if (bCreateTaskQMessage) {
					YFCDocument oDoc = YFCDocument.createDocument("Task");
					YFCElement root = (YFCElement)(oDoc.getDocumentElement());
					root.setAttribute("DataKey", oWorkOrderHoldType.getWork_Order_Key());  //DataKey
					root.setAttribute("TransactionKey", oHoldType.getRejectTransaction().getTransaction_Key());  //TransActionKey
					root.setAttribute("DataType", oHoldType.getRejectTransaction().getTask_Q_Key_Type());  //TaskQKeyType
					root.setAttribute("HeaderDataKey", oWorkOrderHoldType.getWork_Order_Key());  //Header Data Key
					ret.add(oDoc.getDocument());
				}
			}
		}
		return ret;
	}

	/**
	 * get list of order hold types
	 * @param oEnv
	 * @param sStatus
	 * @return up to 500 order hold types in the status
	 */
	private List getOrderHoldTypes(YFSContext oEnv, String sStatus) {
		// At most 500 hold rows in the status are read per call, so each pass of the hold-message
		// methods sees no more than 500.
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("status", "=", sStatus);
		return YFS_Order_Hold_TypeDBHome.getInstance().listWithWhere(oEnv, qry, 500);
	}

	/**
	 * get list of work order hold types
	 * @param oEnv
	 * @param sStatus
	 * @return up to 500 work order hold types in the status
	 */
	private List getWorkOrderHoldTypes(YFSContext oEnv, String sStatus) {
		// Same 500-row cap as the order hold lookup, applied to work order holds.
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("status", "=", sStatus);
		return YFS_Wo_Hold_TypeDBHome.getInstance().listWithWhere(oEnv, qry, 500);		
	}
	
	
	/**
	 * Counts pending work for the criteria. Incomplete criteria give the number of criteria copies
	 * the fan-out would produce. Complete criteria give the CNT of the count-mode query for the
	 * base process type, or 0 when the type has no builder.
	 */
	public long getPendingTasks(YFSContext ctx, YFCElement oCritElem) {
		cat.beginTimer("getPendingJobCount");
		long lRetVal = 0;
		Map oQueryMap = new HashMap();
		try {
			String sPipelineKey = oCritElem.getAttribute("PipelineKey");
			String sStatus = oCritElem.getAttribute("Status");
			String sTransactionKey = oCritElem.getAttribute("TransactionKey");
			String sTaskQKeyType = oCritElem.getAttribute("TaskQKeyType");

			//If criteria does not contain PipeLine, Status, Transaction and taskQKeyType,
			//the number of criteria messages is returned
			if (YFCObject.isVoid(sPipelineKey) || YFCObject.isVoid(sStatus) || YFCObject.isVoid(sTransactionKey) || YFCObject.isVoid(sTaskQKeyType)) {
				// Same fan-out query as getJobs, so this count equals the number of copies getJobs
				// would return for these criteria.
				return getCriteriaMessageClonesByTableJoin(ctx, oCritElem).size();
			}

			String sDocType = oCritElem.getAttribute("DocumentType");
			String sProcessType = oCritElem.getAttribute("ProcessType");

			//Get the Base Process Type. The where clause returned depends on the Base process type
			String sBaseProcessType = getBaseProcessType(ctx, sDocType, sProcessType);

			String sProcessTypeKey = oCritElem.getAttribute("ProcessTypeKey");
			if (YFCUtils.equals(sBaseProcessType, "ORDER_FULFILLMENT")) {
				// isCount is true, so the query selects COUNT(...) AS CNT; the empty last data key
				// is passed through.
				oQueryMap = getFulfillmentWhereClause(ctx, sProcessType, "", sPipelineKey, sStatus, sTransactionKey, sTaskQKeyType, true);
			} else if (YFCUtils.equals(sBaseProcessType, "ORDER_NEGOTIATION")) {
				oQueryMap = getNegotiationWhereClause(ctx, sProcessTypeKey, "ORDER", "", sPipelineKey, sStatus, sTransactionKey, sTaskQKeyType, true);
			} else if (YFCUtils.equals(sBaseProcessType, "RELEASE_NEGOTIATION")) {
				oQueryMap = getNegotiationWhereClause(ctx,sProcessTypeKey,"ORDER_RELEASE","",sPipelineKey,sStatus, sTransactionKey, sTaskQKeyType, true);
			} else if (YFCUtils.equals(sBaseProcessType, "ORDER_DELIVERY")) {
				oQueryMap = getOrderDeliveryWhereClause(ctx, sProcessType, "", sPipelineKey, sStatus, sTransactionKey, sTaskQKeyType, true);
			} else if (YFCUtils.equals(sBaseProcessType, "LOAD_DELIVERY")) {
				oQueryMap = getLoadDeliveryWhereClause(ctx, sProcessType, "", sPipelineKey, sStatus, sTransactionKey, sTaskQKeyType, true);
			} else if (YFCUtils.equals(sBaseProcessType, "VAS")) {
				oQueryMap = getVASWhereClause(ctx, sProcessType, "", sPipelineKey, sStatus, sTransactionKey, sTaskQKeyType, true);
			}
			// When no branch matched, the map stays empty and sQuery stays empty, so no statement
			// is run and 0 is returned.
			YFCEntityDBHome aEntityDBHome = null;
			String sQuery = "";
			Iterator iter = oQueryMap.keySet().iterator();
			if (iter.hasNext()) {
				sQuery = (String) iter.next();
				aEntityDBHome = (YFCEntityDBHome) oQueryMap.get(sQuery);
			}
	 
			Statement stmt = null;
			ResultSet oRS = null;
			if (!YFCObject.isVoid(sQuery)) {
				try {
					stmt = YSCExecuteSqlUtil.getConnectionForEntity(ctx, aEntityDBHome).createStatement();
					oRS = stmt.executeQuery(sQuery);
					// A count query returns one row; if it returned several, the CNT of the last
					// row would win.
					while (oRS.next()) {
						lRetVal = oRS.getLong("CNT");
					}
				} catch (SQLException ex) {
					// Here the SQLException is wrapped in a plain YFCException without the SQL
					// text, unlike the query failures in the other methods.
					throw new YFCException(ex);
				} finally {
					try {
						if (oRS != null) {
							oRS.close();
						}
						if (stmt != null) {
							stmt.close();
						}
					} catch (SQLException e) {
						YFCDBException dbex = YFSEntityDBHome.getYFCException(ctx, e, ctx.getDBType(aEntityDBHome), null);
						dbex.setSqlStatement(sQuery);
						throw dbex;
					}
				}		 
			}
			// The timer is closed in the finally block on both this return and the early fan-out
			// return.
			return lRetVal;
		} finally {
			cat.endTimer("getPendingJobCount");
		}
	}
}
