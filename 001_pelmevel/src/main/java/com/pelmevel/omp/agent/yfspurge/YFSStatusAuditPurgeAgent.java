/*
 * Purges status audit rows last modified before the purge-until date, one message per row.
 * getPurgeJobs pages through these rows in STATUS_AUDIT_KEY order, starting after the key of
 * lastMessageCreated, and turns each row into a message built from a StatusAuditKey template.
 * purge reads the row back from such a message, calls PrgCallUE, deletes the row and counts it
 * under a live or test statistic. getPendingJobCount counts the same date-bounded rows without the
 * paging key.
 */
package com.pelmevel.omp.agent.yfspurge;

import com.pelmevel.shared.dbclasses.YFS_Status_AuditDBHome;
import com.pelmevel.shared.dbi.YFS_Status_Audit;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.purge.YCPAbstractPurgeAgent;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YFSStatusAuditPurgeAgent extends YCPAbstractPurgeAgent {

	private static String className = YFSStatusAuditPurgeAgent.class.getName();
	private static YFCLogCategory cat = YFCLogCategory.instance(className);

	/**
	 * A message whose key matches no row returns quietly, so a row already removed causes no
	 * error.
	 */
	public void purge(YFSEnvironment env,
			org.w3c.dom.Document executionMessage) {

		cat.beginTimer("purge:" + getApiName());
		try {
			YFCDocument docExecutionMessage = YFCDocument
					.getDocumentFor(executionMessage);
			YFCElement elemExecutionMessage = docExecutionMessage
					.getDocumentElement();

			YFS_Status_Audit oStatusAudit = YFS_Status_AuditDBHome
					.getInstance().selectWithKey((YFSContext) env,
							elemExecutionMessage);

			if (oStatusAudit == null)
				return;
			PrgCallUE((YFSContext) env, YFS_Status_Audit.getTableCode(),
					oStatusAudit.getStatus_Audit_Key());
			purge(env, oStatusAudit);

			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
			// Statistics are recorded only when a statistics context exists. The statistic name
			// depends on isLiveMode.
			if (oCtx != null) {
				if (isLiveMode())
					oCtx.addToStatistic("NumStatusAuditsPurged_Live",1.0D);
				else
					oCtx.addToStatistic("NumStatusAuditsPurged_Test",1.0D);
			}
		} finally {
			cat.endTimer("purge:" + getApiName());
		}
	}

	/**
	 * Returns null, not an empty list, when no rows remain. The batch size defaults to 5000 when
	 * NumRecordsToBuffer is absent.
	 */
	public List getPurgeJobs(YFSEnvironment env,
			org.w3c.dom.Document criteria,
			org.w3c.dom.Document lastMessageCreated) {

		cat.beginTimer("getPurgeJobs:" + getApiName());
		try {
			List purgeMessages = null;

			YFCDocument docCriteria = YFCDocument.getDocumentFor(criteria);
			YFCElement elemCriteria = docCriteria.getDocumentElement();

			YFSContext oEnv = (YFSContext) env;
			int iNumTasksToBuffer = elemCriteria.getIntAttribute(
					"NumRecordsToBuffer", 5000);

			YFS_Status_Audit oLastStatusAudit = null;
			// The last message of the previous batch is read back to a row so its key can serve as
			// the starting point for this batch.
			if (lastMessageCreated != null) {
				oLastStatusAudit = YFS_Status_AuditDBHome.getInstance()
						.selectWithKey(oEnv,
								YFCDocument.getDocumentFor(lastMessageCreated)
										.getDocumentElement());
			}
			List l = getStatusAuditRecords(oEnv, oLastStatusAudit,
					iNumTasksToBuffer);

			if (l.size() == 0)
				return purgeMessages;

			// Each message is produced by getXML with this template, whose only attribute is
			// StatusAuditKey, the key that purge later selects by.
			YFCDocument docTemplate = YFCDocument.createDocument("Template");
			YFCElement elemTemplate = docTemplate.getDocumentElement();
			elemTemplate.setAttribute("StatusAuditKey", "");

			purgeMessages = new ArrayList(l.size());

			for (Iterator i = l.iterator(); i.hasNext();) {
				YFS_Status_Audit oStatusAudit = (YFS_Status_Audit) i.next();
				YFCDocument docOutMessage = YFCDocument.createDocument();
				YFCElement elemOutMessage = oStatusAudit.getXML(docOutMessage,
						elemTemplate, getApiName());
				docOutMessage.appendChild(elemOutMessage);
				purgeMessages.add(docOutMessage.getDocument());
			}

			return purgeMessages;
		} finally {
			cat.endTimer("getPurgeJobs:" + getApiName());
		}
	}

	/**
	 * With a last row of key K, the query is MODIFYTS < purge-until date AND STATUS_AUDIT_KEY > K,
	 * ordered by STATUS_AUDIT_KEY and capped at iNumTasksToBuffer. Without a last row, only the
	 * date condition applies.
	 */
	private List getStatusAuditRecords(YFSContext oEnv,
			YFS_Status_Audit oLastStatusAudit, int iNumTasksToBuffer) {

		PLTQueryBuilder qry = new PLTQueryBuilder();

		YFCDate purgetillDate = getPurgeUntilDate(oEnv);
		qry.appendYDate("MODIFYTS", "<", purgetillDate);
		if (oLastStatusAudit != null) {
			qry.appendAND().appendString("STATUS_AUDIT_KEY", ">",
					oLastStatusAudit.getStatus_Audit_Key());
		}
		qry.appendOrderBy("STATUS_AUDIT_KEY");
		return YFS_Status_AuditDBHome.getInstance().listWithWhere(oEnv, qry,
				iNumTasksToBuffer);

	}

	public boolean isPurgeForDocumentType(){
		return true;
	}
	
	/**
	 * Uses only the date condition, so the count covers all remaining eligible rows, not the
	 * current batch. elemCriteria is not read.
	 */
	public long getPendingJobCount(YFSContext ctx, YFCElement elemCriteria) {
		cat.beginTimer("getPendingJobCount");
		long lRetVal = 0;
		YFCDate purgetillDate = getPurgeUntilDate(ctx);
		PLTQueryBuilder qBldr = getWhereClausePurgeUntilDate(purgetillDate);
		lRetVal = YFS_Status_AuditDBHome.getInstance().countWithWhere(ctx, qBldr);
		cat.endTimer("getPendingJobCount");
		return lRetVal;
	}
	private PLTQueryBuilder getWhereClausePurgeUntilDate(
			YFCDate purgetillDate) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendYDate("MODIFYTS", "<", purgetillDate);
		return builder;

	}

}
