package com.pelmevel.ysc.agent.datasync.purge;

import com.pelmevel.shared.dbclasses.YFS_Sync_DB_ExportDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.ycp.agent.server.purge.PLTAbstractPurgeAgent;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.dblaypgm.YFSDBHome;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Purge agent that deletes records from YFS_SYNC_DB_EXPORT modified on or before the purge date.
 * 
 */
public class YSCSyncExportTablePurgeAgent extends PLTAbstractPurgeAgent {
	/**
	 * Deletes the export records modified on or before the PurgeUntilDate
	 * held in executionMessage.
	 */
	public void purge(YFSEnvironment env, Document executionMessage) {
		cat.beginTimer("purge");

		// print log if verbose logging is enabled
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(env)
					+ ":"
					+ YFCLogUtil.toString(executionMessage));

		// convert the executionMessage Document object to an Element
		YFCElement oExecMessageElem = YFCDocument.getDocumentFor(
				executionMessage).getDocumentElement();

		// purge only when the message carries a PurgeUntilDate
		if (oExecMessageElem.hasAttribute("PurgeUntilDate")) {
			YTimestamp tsPurgeTillDate = oExecMessageElem
					.getYTimestampAttribute("PurgeUntilDate");
			int iNumTasksToBuffer = oExecMessageElem
					.getIntAttribute("NumRecordsToBuffer");
			String sOrgCode = oExecMessageElem.getAttribute("OrganizationCode");

			// setup the query builder object to call getQuery of DBHome
			PLTQueryBuilder bldr = getExportEntriesForPurge((YFSContext) env,
					oExecMessageElem, tsPurgeTillDate, sOrgCode);

			// Get instance to YFCStatsCtx object
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext();

			// Delete the records
			performDelete((YFSContext) env, bldr, oCtx, iNumTasksToBuffer);
		}

		cat.endTimer("purge");
	}

	/** 
	 * Deletes the records matching bldr with a plain SQL statement; on Oracle
	 * (DB type 1) the delete is limited to iNumTasksToBuffer rows.
	 */
	private void performDelete(YFSContext oEnv, PLTQueryBuilder bldr, YFCStatisticsContext oCtx, int iNumTasksToBuffer) {
		cat.beginTimer("performDelete");

		StringBuffer sqlStmnt = new StringBuffer();
		sqlStmnt.append("DELETE FROM YFS_SYNC_DB_EXPORT ");
		// A zero or negative buffer size, or any DB type other than 1, deletes every matching row
		// in one statement.
		if (iNumTasksToBuffer > 0
				&& oEnv.getDBType(YFS_Sync_DB_ExportDBHome.getInstance()) == 1) {
			// ROWNUM caps a single delete on Oracle; it changes the shared builder, so bldr must
			// not be reused for an unlimited query afterwards.
			bldr.appendAND().appendInteger("ROWNUM", "<=", iNumTasksToBuffer);
		}
		// The where clause is inlined as readable text rather than bound parameters, so values go
		// straight into the SQL string.
		sqlStmnt.append(bldr.getReadableWhereClause(true));

		int iNumRecPurged = 0;
		Statement stmt = null;
		try {

			cat.sqldebug("Executing SQL: " + sqlStmnt.toString());

			stmt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv,
					YFS_Sync_DB_ExportDBHome.getInstance()).createStatement();
			// Goes through a raw statement so the ROWNUM limit can be added; the count of deleted
			// rows is not added to oCtx.
			iNumRecPurged = stmt.executeUpdate(sqlStmnt.toString());

		} catch (SQLException ex) {
			// Wrapped so callers see the framework exception type; the finally block still closes
			// the statement.
			throw new YFCException(ex);
		} finally {
			YFSDBHome.closeStatement(stmt);
			cat.endTimer("performDelete");
		}
	}

	/**
	 * Builds the query selecting export records of the organization
	 * modified on or before tsPurgeTillDate.
	 */
	protected PLTQueryBuilder getExportEntriesForPurge(YFSContext ctx,
			YFCElement criteria, YTimestamp tsPurgeTillDate, String orgCode) {
		// setup the query builder object to call getQuery of DBHome
		PLTQueryBuilder pltQryBuilder = PLTQueryBuilderHelper
				.createPLTQueryBuilder();

		if (cat.isDebugEnabled())
			cat.debug("purgeRecordsPriorToDate: " + tsPurgeTillDate);

		YFCDocument purgeDoc = YFCDocument
				.createDocument(YFS_Sync_DB_ExportDBHome.getInstance().getXMLName());
		YFCElement purgeElem = purgeDoc.getDocumentElement();
		// Without an organization code the delete covers export records of all organizations.
		if (!YFCObject.isVoid(orgCode)) {
			purgeElem.setAttribute("OrganizationCode", orgCode);
		}
		// Inclusive bound: rows modified exactly at the purge date are deleted.
		purgeElem.setAttribute("ModifytsQryType", "LE");
		purgeElem.setAttribute("Modifyts", tsPurgeTillDate);
		pltQryBuilder = getSyncExportQuery(purgeDoc);
		cat.debug(pltQryBuilder.getReadableWhereClause());

		return pltQryBuilder;
	}

	PLTQueryBuilder getSyncExportQuery(YFCDocument purgeDoc){
		PLTQueryBuilder qBldr = new PLTQueryBuilder(YFS_Sync_DB_ExportDBHome.getInstance());
		PLTQueryBuilder qWhereClause = YFS_Sync_DB_ExportDBHome
				.getInstance().getWhereClausePS(
						purgeDoc.getDocumentElement());
		qBldr.appendQueryBuilder(qWhereClause);
		return qBldr;
	}

	@Override
	public List getPurgeJobs(YFSEnvironment env, Document criteria,
			Document lastMessageCreated) {

		cat.beginTimer("getPurgeJobs");
		try{
			// print log if verbose logging is enabled
			if (YFCLogManager.verboseEnabled)
				cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
						+ YFCLogUtil.toString(criteria) + ":"
						+ YFCLogUtil.toString(lastMessageCreated));

			List oDocList = null; // created only when there is something to purge
			YFSContext ctx = (YFSContext) env;
			YFCElement oCritElem = YFCDocument.getDocumentFor(criteria)
					.getDocumentElement();
			// Defaults to 5000 when NumRecordsToBuffer is absent; purge uses it as the Oracle row
			// cap.
			int iNumTasksToBuffer = oCritElem.getIntAttribute(
					"NumRecordsToBuffer", 5000);

			YFCElement oLastMessageElem = null;

			if (lastMessageCreated != null) {
				oLastMessageElem = YFCDocument.getDocumentFor(
						lastMessageCreated).getDocumentElement(); // convert the lastMessageCreated Document object to an element
			}

			// criteria for running the purge agent on cycle
			// nothing was published previously
			// Calculate the purge leadday period based on CRITERIA
			if (lastMessageCreated == null
					|| (oLastMessageElem
							.hasAttribute("PurgeUntilDate") && isLiveMode())) {
				int iPurgeLeadDay = oCritElem.getIntAttribute("PurgeLeadDays");
				super.setLeadDays(iPurgeLeadDay);
				cat.debug("Lead Days" + iPurgeLeadDay);
				YFCDate purgeRecordsPriorToDate = getPurgeUntilDate(ctx);
				String sOrgCode = getEnterpriseCode();
				PLTQueryBuilder qBldr = getExportEntriesForPurge(ctx, oCritElem,
						purgeRecordsPriorToDate.getYTimestamp(), sOrgCode);
				// query to see if there is anything to purge
				List colAuditList = YFS_Sync_DB_ExportDBHome.getInstance().listWithWhere((YFSContext)env, qBldr, 1);

				if (colAuditList.size() > 0) {
					// At most one job message per cycle, since this agent has a single table.
					oDocList = new ArrayList(1);

					// create an document object that will hold the MAX create or modify ts date for which the records can be deleted
					YFCDocument oDoc = YFCDocument
							.createDocument("SyncDBExport");
					YFCElement root = oDoc.getDocumentElement();
					root.setAttribute("OrganizationCode", sOrgCode);
					// The date is recomputed here instead of reusing purgeRecordsPriorToDate, so
					// both calls must return the same value for the probe and the job to agree.
					root.setAttribute("PurgeUntilDate",
							(YFCDate) getPurgeUntilDate(ctx));
					root.setAttribute("NumRecordsToBuffer", iNumTasksToBuffer);
					oDocList.add(oDoc.getDocument());
				}
			}

			// Null when nothing matched, not an empty list.
			return oDocList;

		}finally{
			cat.endTimer("getPurgeJobs");
		}
	}




	protected YFCEntityDBHome getEntityDBHomeInstance() {
		return YFS_Sync_DB_ExportDBHome.getInstance();
	}

	protected YFCLogCategory getCategory() {
		return cat;
	}

	// private log category object
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YSCSyncExportTablePurgeAgent.class);
}
