package com.pelmevel.ycp.agent.server;

import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * An agent whose jobs are the task queue rows of its transaction (the criteria's TransactionKey)
 * that are due: AVAILABLE_DATE reached and not on hold, in task key order, NumRecordsToBuffer at a
 * time. Each job message is the row's TaskQueue element with the criteria as its
 * TransactionFilters child, and is executed by executeTask.
 */
public abstract class YCPTaskQueueAgent extends YCPAbstractAgent {

	/**
	 * This is the default page size when the criteria lack NumRecordsToBuffer.
	 */
	private static final int DEFAULT_RECORDS_TO_BUFFER = 5000;

	public abstract void executeTask(YFSEnvironment env, Document executionMessage) throws Exception;

	public void executeJob(YFSEnvironment env, Document executionMessage) throws Exception {
		executeTask(env, executionMessage);
	}

	public List getJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) {
		YFCDocument criteriaDoc = YFCDocument.getDocumentFor(criteria);
		YFCElement criteriaElem = criteriaDoc.getDocumentElement();
		String lastQKey = null;
		if (lastMessageCreated != null) {
			// The next page starts after the last message's TaskQKey; a job that failed still
			// moves the page forward.
			lastQKey = YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement().getAttribute("TaskQKey");
		}
		List tasks = getTaskQueueDataList((YFSContext) env, criteriaElem.getAttribute("TransactionKey"),
				criteriaElem.getIntAttribute("NumRecordsToBuffer", DEFAULT_RECORDS_TO_BUFFER), lastQKey, null, criteriaDoc,
				lastMessageCreated);
		List messages = new ArrayList(tasks.size());
		for (Iterator i = tasks.iterator(); i.hasNext();) {
			YFS_Task_Queue task = (YFS_Task_Queue) i.next();
			YFCDocument message = YFCDocument.createDocument();
			YFCElement root = task.getXML(message, null);
			message.appendChild(root);
			// Every criteria attribute is copied in, and getNextTaskQInterval reads
			// NextTaskQInterval from here.
			root.createChild("TransactionFilters").setAttributes(criteriaElem.getAttributes());
			messages.add(message.getDocument());
		}
		return messages;
	}

	/**
	 * The due task queue rows of the transaction after the last one listed.
	 */
	protected List getTaskQueueDataList(YFSContext ctx, String sTransactionKey, int iMaxRecords, String sLastQKey,
			Set columnsToFetch, YFCDocument criteria, Document lastExecutionMessage) {
		PLTQueryBuilder qry = getDueTasksQuery(ctx, sTransactionKey);
		if (!YFCCommon.isVoid(sLastQKey)) {
			// The keys are compared as strings, so key order must match string order: "10" sorts
			// before "9".
			qry.appendAND().appendString("TASK_Q_KEY", ">", sLastQKey);
		}
		// Ordering by the same column as the > condition stops pages from skipping or repeating
		// rows.
		qry.appendOrderBy("TASK_Q_KEY");
		return YFS_Task_QueueDBHome.getInstance().listWithWhere(ctx, qry, iMaxRecords, columnsToFetch);
	}

	/**
	 * The number of task queue rows of the criteria's transaction that are due.
	 */
	public long getPendingTasks(YFSContext ctx, YFCElement criteria) {
		// This counts with the same due conditions, without paging or the last key.
		return YFS_Task_QueueDBHome.getInstance().countWithWhere(ctx, getDueTasksQuery(ctx, criteria.getAttribute("TransactionKey")));
	}

	public long getPendingJobCount(YFSContext ctx, YFCElement criteria) {
		return getPendingTasks(ctx, criteria);
	}

	/**
	 * The seconds after which a task kept open is due again: the NextTaskQInterval of the
	 * message's TransactionFilters, else the agent's default.
	 */
	protected int getNextTaskQInterval(YFCElement message) {
		YFCElement filters = message.getChildElement("TransactionFilters");
		if (filters != null && !YFCCommon.isVoid(filters.getAttribute("NextTaskQInterval"))) {
			return filters.getIntAttribute("NextTaskQInterval");
		}
		// The default of 3600 seconds is one hour; the cast drops any fraction an override
		// returns.
		return (int) getNextTaskQIntervalDefaultTime();
	}

	protected double getNextTaskQIntervalDefaultTime() {
		return 3600;
	}

	private PLTQueryBuilder getDueTasksQuery(YFSContext ctx, String sTransactionKey) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("TRANSACTION_KEY", "=", sTransactionKey);
		// AVAILABLE_DATE is compared with the database's own date, not the JVM clock.
		qry.appendAND().append("AVAILABLE_DATE <= " + ctx.getSysdateLiteral()).appendSpace();
		// In SQL a NULL HOLD_FLAG does not satisfy <>, so rows with no flag are not due.
		qry.appendAND().appendString("HOLD_FLAG", "<>", "Y");
		return qry;
	}
}
