package com.pelmevel.ysc.agent.datasync.purge;

import com.sterlingcommerce.woodstock.util.frame.colony.ColonyUtil;
import com.pelmevel.shared.dbclasses.YFS_Entity_ChangeDBHome;
import com.pelmevel.shared.ycp.YFSContext;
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
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Purge agent that deletes entity change records modified on or before the purge date,
 * once per table type.
 */
public class YSCEntityChangePurgeAgent extends PLTAbstractPurgeAgent {
	/**
	 * Deletes the entity change records modified on or before the PurgeUntilDate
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
			PLTQueryBuilder bldr = getChangeEntriesForPurge((YFSContext) env,
					oExecMessageElem, tsPurgeTillDate, sOrgCode);

			// Get instance to YFCStatsCtx object
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext();

			// Delete the records
			performDelete((YFSContext) env, bldr, oCtx, iNumTasksToBuffer, oExecMessageElem.getAttribute("TableType"));
		}

		cat.endTimer("purge");
	}

	/**
	 * Deletes the records matching bldr in the partition of the given table type
	 * and records the count in the statistics context.
	 */
	private void performDelete(YFSContext oEnv, PLTQueryBuilder bldr,
							   YFCStatisticsContext oCtx, int iNumTasksToBuffer, String tableType) {
		cat.beginTimer("performDelete");
		String partitionID = null;
		YFSContext ctx = oEnv;
		if(ColonyUtil.isEnabled()){
			// The partition pushed here is popped in the finally block; the TableType fact steers
			// the delete to that table type's pool.
			partitionID = ctx.getPoolResolver().pushPartition("performDelete");
			ctx.getPoolResolver().addFact("TableType", tableType);
		}
		int iNumRecPurged = 0;
		try {

			cat.sqldebug("Executing SQL: "
					+ bldr.getReadableWhereClause(true));
			// Deletes every matching row in one call; iNumTasksToBuffer is not applied here,
			// unlike the export table agent.
			iNumRecPurged = YFS_Entity_ChangeDBHome.getInstance().deleteWithWhere(oEnv, bldr);

			// With no statistics context the delete still runs but the count is not recorded.
			if (oCtx != null)
				if (isLiveMode()) {
					oCtx.addToStatistic(
							"NumEntityChangesPurged_Live",
							iNumRecPurged);
				} else {
					oCtx.addToStatistic(
							"NumEntityChangesPurged_Test",
							iNumRecPurged);
				}

		} finally {
			if (ColonyUtil.isEnabled()) {
				// Pops only if a partition was actually pushed, so an exception before
				// pushPartition does not pop a partition this method never pushed.
				if (!YFCObject.isVoid(partitionID)) {
					ctx.getPoolResolver().popPartition(partitionID);
				}
			}
			cat.endTimer("performDelete");
		}
	}

	/**
	 * Builds the query selecting entity change records of the organization
	 * modified on or before tsPurgeTillDate.
	 */
	protected PLTQueryBuilder getChangeEntriesForPurge(YFSContext ctx,
													   YFCElement criteria, YTimestamp tsPurgeTillDate, String orgCode) {
		// setup the query builder object to call getQuery of DBHome
		PLTQueryBuilder pltQryBuilder = PLTQueryBuilderHelper
				.createPLTQueryBuilder();

		if (cat.isDebugEnabled())
			cat.debug("purgeRecordsPriorToDate: " + tsPurgeTillDate);

		YFCDocument purgeDoc = YFCDocument
				.createDocument(YFS_Entity_ChangeDBHome.getInstance().getXMLName());
		YFCElement purgeElem = purgeDoc.getDocumentElement();
		// A void organization code adds no organization filter, so records of every organization
		// up to the date match.
		if (!YFCObject.isVoid(orgCode)) {
			purgeElem.setAttribute("OrganizationCode", orgCode);
		}
		// LE makes the date inclusive: records modified exactly at the purge date are purged too.
		purgeElem.setAttribute("ModifytsQryType", "LE");
		purgeElem.setAttribute("Modifyts", tsPurgeTillDate);
		// Replaces the builder created above; only the one built from purgeDoc is returned.
		pltQryBuilder = getSyncExportQuery(purgeDoc);
		cat.debug(pltQryBuilder.getReadableWhereClause());

		return pltQryBuilder;
	}

	PLTQueryBuilder getSyncExportQuery(YFCDocument purgeDoc){
		PLTQueryBuilder qBldr = new PLTQueryBuilder(YFS_Entity_ChangeDBHome.getInstance());
		PLTQueryBuilder qWhereClause = YFS_Entity_ChangeDBHome
				.getInstance().getWhereClausePS(
						purgeDoc.getDocumentElement());
		qBldr.appendQueryBuilder(qWhereClause);
		return qBldr;
	}

	@Override
	public List getPurgeJobs(YFSEnvironment env, Document criteria,
							 Document lastMessageCreated) {

		cat.beginTimer("getPurgeJobs");
		String partitionID = null;
		YFSContext ctx = (YFSContext)env;
		try{
			// print log if verbose logging is enabled
			if (YFCLogManager.verboseEnabled)
				cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
						+ YFCLogUtil.toString(criteria) + ":"
						+ YFCLogUtil.toString(lastMessageCreated));

			List oDocList = null; // created only when there is something to purge
			YFCElement oCritElem = YFCDocument.getDocumentFor(criteria)
					.getDocumentElement();
			// Defaults to 5000 when the criteria omit NumRecordsToBuffer; the value is only copied
			// into each job message.
			int iNumTasksToBuffer = oCritElem.getIntAttribute(
					"NumRecordsToBuffer", 5000);

			YFCElement oLastMessageElem = null;

			if (lastMessageCreated != null) {
				oLastMessageElem = YFCDocument.getDocumentFor(
						lastMessageCreated).getDocumentElement(); // convert the lastMessageCreated Document object to an element
			}
			// Builds at most one job per table type, so with both types holding old records the
			// list gets two messages, one CONFIGURATION and one MASTER.
			for(String tableType : tableTypeList){
				if (ColonyUtil.isEnabled()) {
					// Each table type is checked in its own partition so the probe query reads
					// that type's pool.
					partitionID = ctx.getPoolResolver().pushPartition("getPurgeJobs");
					ctx.getPoolResolver().addFact("TableType", tableType);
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
					PLTQueryBuilder qBldr = getChangeEntriesForPurge(ctx, oCritElem,
							purgeRecordsPriorToDate.getYTimestamp(), sOrgCode);
					// query to see if there is anything to purge
					List colAuditList = YFS_Entity_ChangeDBHome.getInstance().listWithWhere((YFSContext)env, qBldr, 1);

					if (colAuditList.size() > 0) {
						// The list is created once and shared across table types, so a second type
						// appends rather than replacing the first.
						if (oDocList == null) {
							oDocList = new ArrayList(1);
						}

						// create an document object that will hold the MAX create or modify ts date for which the records can be deleted
						YFCDocument oDoc = YFCDocument
								.createDocument("EntityChange");
						YFCElement root = oDoc.getDocumentElement();
						root.setAttribute("OrganizationCode", sOrgCode);
						root.setAttribute("PurgeUntilDate",
								(YFCDate) getPurgeUntilDate(ctx));
						root.setAttribute("NumRecordsToBuffer", iNumTasksToBuffer);
						// purge reads TableType back to pick the partition for the delete.
						root.setAttribute("TableType", tableType);
						oDocList.add(oDoc.getDocument());
					}
				}
				// Popped and cleared each iteration so the finally block does not pop it a second
				// time.
				if (ColonyUtil.isEnabled()) {
					((YFSContext) env).getPoolResolver().popPartition(partitionID);
					partitionID = null;
				}
			}

			// Null, not an empty list, when no table type had records to purge.
			return oDocList;

		}finally{
			if(ColonyUtil.isEnabled()){
				if (!YFCObject.isVoid(partitionID)) {
					((YFSContext) env).getPoolResolver().popPartition(partitionID);
				}
			}
			cat.endTimer("getPurgeJobs");
		}
	}




	protected YFCEntityDBHome getEntityDBHomeInstance() {
		return YFS_Entity_ChangeDBHome.getInstance();
	}

	protected YFCLogCategory getCategory() {
		return cat;
	}

	// private log category object
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YSCEntityChangePurgeAgent.class);
	/**
	 * Order fixes the order of the job messages: CONFIGURATION first, then MASTER.
	 */
	private static final String[] TABLETYPES = new String[] { "CONFIGURATION", "MASTER"};
	public static final ArrayList<String> tableTypeList = new ArrayList<String>(
			Arrays.asList(TABLETYPES));
}
