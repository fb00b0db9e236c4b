/*
 * Finds audit rows for the YFS_ORGANIZATION table whose MODIFYTS is older than a cutoff set by the
 * lead days, and purges them one job at a time. getPurgeJobs pages through matching rows in
 * AUDIT_KEY order, up to NumRecordsToBuffer per call, and emits one message per row that carries
 * its AuditKey. The AuditKey of the last message becomes the lower bound for the next page. purge
 * reads that key back, reloads the audit row and calls PrgCallUE. It then passes the audit header
 * rows that share the row's AUDIT_TRAN_KEY, and then the audit row itself, to the inherited purge
 * overloads. getPendingJobCount uses the same filter without the key bound.
 */
package com.pelmevel.ycp.agent.server.purge;

import com.pelmevel.shared.dbclasses.YFS_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Audit_HeaderDBHome;
import com.pelmevel.shared.dbi.YFS_Audit;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

public class YCPOrganizationAuditPurgeAgent extends YCPAbstractPurgeAgent	implements YCPPurgeConstants
{

	private static YFCLogCategory cat = YFCLogCategory.instance(YCPOrganizationAuditPurgeAgent.class.getName());

	public boolean isPurgeForNetMarket()
	{
		return true;
	}

	public void purge(YFSEnvironment env, org.w3c.dom.Document executionMessage)
	{
		// The timer starts before the try and ends in finally, so it is closed even on the early
		// return when the row is gone.
		cat.beginTimer("purge:" + getApiName());
		try
		{

			YFCDocument docExecutionMessage = YFCDocument.getDocumentFor(executionMessage);
			YFCElement elemExecutionMessage = docExecutionMessage
					.getDocumentElement();
			// The whole root element is the lookup input; it carries the AuditKey attribute that
			// getPurgeJobs wrote.
			YFS_Audit oAudit = YFS_AuditDBHome
					.getInstance().selectWithKey((YFSContext) env,
					elemExecutionMessage);

			// if audit has been purged in the meanwhile, return
			if (oAudit == null)
				return;
			// The user exit gets the table code and key before any header or audit row is handed
			// to purge.
			PrgCallUE((YFSContext) env, YFS_Audit.getTableCode(), oAudit
					.getAudit_Key());

			auditPurge((YFSContext) env, oAudit);
		}
		finally
		{

			cat.endTimer("purge:" + getApiName());
		}
	}

	public long getPendingJobCount(YFSContext ctx, YFCElement elemCriteria)
	{
		cat.beginTimer("getPendingJobCount");
		long lRetVal = 0;

		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		// A null last key makes getSpecificSQL skip the key bound, so the count covers every row
		// past the cutoff.
		getSpecificSQL(ctx, oPLT, null);

		lRetVal = YFS_AuditDBHome.getInstance()
				.countWithWhere(ctx, oPLT);

		cat.endTimer("getPendingJobCount");
		return lRetVal;
	}

	public List getPurgeJobs(YFSEnvironment env,
			Document criteria,
			Document lastMessageCreated)
	{
		cat.beginTimer("createPurgeMessages:" + getApiName());
		try
		{
			List purgeMessages = null;

			YFCDocument docCriteria = YFCDocument.getDocumentFor(criteria);
			YFCElement elemCriteria = docCriteria.getDocumentElement();

			// If the criteria lack the attribute, each page lists up to 5000 rows.
			int iNumTasksToBuffer = elemCriteria.getIntAttribute(
					"NumRecordsToBuffer",
					5000);
			YFCElement oLastMessageElem = null;

			// The empty string marks the first page; getSpecificSQL treats it as void and adds no
			// key bound.
			String oLastTableKey = "";
			PLTQueryBuilder oPLT = new PLTQueryBuilder();

			if (lastMessageCreated != null)
			{
				oLastMessageElem = YFCDocument.getDocumentFor(
						lastMessageCreated).getDocumentElement();
				oLastTableKey = oLastMessageElem.getAttribute("AuditKey");

			}

			getSpecificSQL((YFSContext) env, oPLT, oLastTableKey);
			// Ordering by AUDIT_KEY makes the "greater than last key" bound move forward without
			// skipping or repeating rows.
			oPLT.appendOrderBy("AUDIT_KEY");

			List l = YFS_AuditDBHome.getInstance()
					.listWithWhere((YFSContext) env, oPLT,
					iNumTasksToBuffer);

			if (l.size() == 0)
			{
				// An empty page returns null, not an empty list.
				return purgeMessages;
			}
			else
			{
				purgeMessages = new ArrayList(l.size());
			}

			int indx = 0;

			for (Iterator i = l.iterator(); i.hasNext();)
			{
				YFS_Audit oAudit = (YFS_Audit) i.next();
				// The root element and its attribute are both named AuditKey, and purge reads that
				// attribute back.
				YFCDocument oDoc = YFCDocument.createDocument("AuditKey");
				YFCElement root = oDoc.getDocumentElement();
				root.setAttribute("AuditKey", oAudit.getAudit_Key());
				purgeMessages.add(oDoc.getDocument());
			}
			return purgeMessages;
		}
		finally
		{
			cat.endTimer("createPurgeMessages:" + getApiName());
		}
	}

	// funcion to build SQL for appending to WhereClause.
	private void getSpecificSQL(YFSContext oEnv,
			PLTQueryBuilder oPLT,
			String sLastTableKey)
	{

		// The cutoff comes from the database date, not the JVM clock. With lead days of 30, only
		// rows modified more than 30 days before that date match.
		YDate Tempdate = oEnv.getDBDate().getYDate();

		Tempdate = YDate.newDate(Tempdate, -getLeadDays());
		cat.debug("Date after computing:" + Tempdate);

		oPLT.appendWHERE().appendYDate("MODIFYTS", "<", Tempdate);
		// This fixed filter limits the purge to audit rows of the organization table.
		oPLT.append(" AND TABLE_NAME IN ('YFS_ORGANIZATION') ");

		// Paging resumes after the last key sent; getPurgeJobs orders the rows by AUDIT_KEY.
		if (!YFCUtils.isVoid(sLastTableKey))
			oPLT.appendAND().appendString("AUDIT_KEY", ">", sLastTableKey);
	}

	private boolean auditPurge(YFSContext oEnv, YFS_Audit oAudit)
	{
		//delete from the AUDIT_HEADER table
		String sMasterKey = oAudit.getAudit_Tran_Key();

		cat.beginTimer("purgeAuditHeader");
		// Header rows go to purge before the audit row they belong to.
		purgeAuditHeader(oEnv, "AUDIT_TRAN_KEY", sMasterKey);
		cat.endTimer("purgeAuditHeader");

		cat.beginTimer("purge");
		purge(oEnv, oAudit);
		cat.endTimer("purge");

		YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
		if (oCtx != null)
		{
			// The statistic grows by one for each audit row processed in this call.
			oCtx.addToStatistic("NumOrganizationAuditRecordsPurged", 1);
		}

		return true;
	}

	private void purgeAuditHeader(YFSContext oEnv,
			String sColumnName,
			String sValue)
	{
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE().appendString(sColumnName, "=", sValue);

		// Integer.MAX_VALUE as the limit fetches every header row for the transaction key in one
		// list.
		List l = YFS_Audit_HeaderDBHome
				.getInstance().listWithWhere(oEnv, oPLT,
				Integer.MAX_VALUE);
		purge(oEnv, l);
	}
}
