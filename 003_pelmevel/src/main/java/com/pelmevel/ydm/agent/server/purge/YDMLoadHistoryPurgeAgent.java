/*
 * Purges load history in two phases. getPurgeJobs selects a batch of load history rows whose
 * Modifyts is before the purge date, for the agent's enterprise and document type, starting after
 * the last LoadKey handed out, and turns each row into a Load message that carries only its
 * LoadKey. purge takes one such message, reads the load history row again, deletes every child
 * history row that names that key, and then deletes the load itself. getPendingJobCount counts the
 * remaining eligible loads with the same where clause but without the resume key. Two statistics
 * record how many loads and load shipments were purged.
 */
package com.pelmevel.ydm.agent.server.purge;

import com.pelmevel.shared.dbclasses.YFS_Additional_Date_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Load_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Load_Hold_Type_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Load_Hold_Type_Log_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Load_Shipment_Charge_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Load_Shipment_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Load_Status_Audit_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Load_Stop_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Loaded_Container_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Container_HDBHome;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.agent.server.purge.YCPAbstractPurgeAgent;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

public class YDMLoadHistoryPurgeAgent extends YCPAbstractPurgeAgent {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YDMLoadHistoryPurgeAgent.class);
	
	/**
	 * Statistic name that purge increments by one for each load it deletes.
	 */
	public static final String NUM_H_LOADS_PURGED = "NumLoadHistoriesPurged";
	/**
	 * Statistic name that purgeLoadShipmentHistory increases by the number of load shipment rows
	 * found for one load.
	 */
	public static final String NUM_H_LOAD_SHIPMENTS_PURGED = "NumLoadShipmentHistoriesPurged";
	
	@SuppressWarnings("unchecked")
	public List getPurgeJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) {
		cat.beginTimer("createPurgeMessages");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(criteria) + ":"
					+ YFCLogUtil.toString(lastMessageCreated));
		}
		// Ascending LOAD_KEY order makes the last message of a batch carry the largest key, so the
		// next call's "LoadKey greater than last key" filter resumes right after it without
		// repeating or skipping rows.
		String sOrderBy = " ORDER BY YFS_LOAD_H.LOAD_KEY ";
		List colPurge = new ArrayList();
		List oDocList = null;
		YFCElement oCritElem = YFCDocument.getDocumentFor(criteria)
				.getDocumentElement();
		// Caps how many load rows one call fetches; defaults to 5000 when the criteria lack
		// NumRecordsToBuffer.
		int iNumTasksToBuffer = oCritElem.getIntAttribute("NumRecordsToBuffer",
				5000);
		YFCElement oLastMessageElem = null;
		String sLastTableKey = "";
		// On the first call there is no previous message, so the key stays empty and the query
		// gets no lower bound on LoadKey.
		if (lastMessageCreated != null) {
			oLastMessageElem = YFCDocument.getDocumentFor(lastMessageCreated)
					.getDocumentElement();
			sLastTableKey = oLastMessageElem.getAttribute("LoadKey");
		}

		PLTQueryBuilder builder = getSpecificSQL((YFSContext) env, sLastTableKey);

		YFS_Load_HDBHome.getInstance().listWithWhere((YFSContext) env, builder,
				sOrderBy, colPurge, iNumTasksToBuffer);

		// When nothing matches, oDocList stays null and null is returned, not an empty list.
		if (colPurge.size() > 0) {
			oDocList = new ArrayList(colPurge.size());
			for (Iterator i = colPurge.iterator(); i.hasNext();) {
				YFS_Load oLoad = (YFS_Load) i.next();

				// Each message holds only the LoadKey; purge reads the row back by this key, and
				// the framework's last message supplies it as the resume point.
				YFCDocument oDoc = YFCDocument.createDocument("Load");
				YFCElement root = oDoc.getDocumentElement();
				root.setAttribute("LoadKey", oLoad.getLoad_Key());
				oDocList.add(oDoc.getDocument());
			}
		}

		cat.endTimer("createPurgeMessages");
		return oDocList;
	}
	public void purge(YFSEnvironment env, Document executionMessage) {
		cat.beginTimer("purge");
		try {
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
						+ YFCLogUtil.toString(executionMessage));
			}

			YFCElement oExecMessageElem = YFCDocument.getDocumentFor(
					executionMessage).getDocumentElement();
			String sMasterKey = oExecMessageElem.getAttribute("LoadKey");

			YFS_Load oLoad = YFS_Load_HDBHome.getInstance().selectWithPK(
					(YFSContext) env, sMasterKey);
			// If no history row has this key, nothing is deleted and the statistic is not
			// incremented.
			if (oLoad == null) {
				return;
			}

			// Called with the load table code and key before any child row is deleted.
			PrgCallUE((YFSContext) env, YFS_Load.getTableCode(), sMasterKey);
			purgeLoadStopHistory((YFSContext) env, "LOAD_KEY", sMasterKey);
			purgeLoadShipmentChargeHistory((YFSContext) env, "LOAD_KEY",
					sMasterKey);
			purgeLoadStatusAuditHistory((YFSContext) env, "LOAD_KEY",
					sMasterKey);
			purgeLoadContainersHistory((YFSContext) env, "LOAD_KEY", sMasterKey);
			purgeLoadedContainersHistory((YFSContext) env, "LOAD_KEY", sMasterKey);
			purgeLoadShipmentHistory((YFSContext) env, "LOAD_KEY", sMasterKey);
			// Additional dates are linked through their Reference_key column instead of LOAD_KEY,
			// and getAdditionalDatesWhereClause narrows them further by reference type.
			purgeAdditionalDatesHistory((YFSContext) env,
					"Reference_key", sMasterKey);
			purgeLoadHoldTypesHistory((YFSContext) env, "LOAD_KEY", sMasterKey);
			// The load row is deleted last, after all the rows that name its key.
			purge((YFSContext) env, oLoad);

			// Counted only when every delete above returned without throwing; the finally block
			// ends the timer either way.
			YFCStatisticsContextFactory.getContext().addToStatistic(NUM_H_LOADS_PURGED, 1.0);
		} finally {
			cat.endTimer("purge");
		}
	}

	/**
	 * Builds the "sColName equals sMasterKey" clause through the inherited getMasterClausePS;
	 * every child purge uses it, and the hold type logs use it with the hold type's own key.
	 */
	PLTQueryBuilder getMasterWhereClausePS(String sColName, String sMasterKey) {
		return getMasterClausePS(sColName, sMasterKey);
	}

	@SuppressWarnings("rawtypes")
	private void purgeLoadContainersHistory(YFSContext oEnv,
			String sColName, String sMasterKey) {
		cat.beginTimer("purgeLoadContainers");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ sColName + ":" + sMasterKey);
		}

		// Integer.MAX_VALUE as the limit fetches all containers of the load in one list.
		List colobjChildPurg = YFS_Shipment_Container_HDBHome.getInstance()
				.listWithWhere(oEnv,
						getMasterWhereClausePS(sColName, sMasterKey),
						Integer.MAX_VALUE);
		for (Iterator i = colobjChildPurg.iterator(); i.hasNext();) {
			YFS_Shipment_Container oContainer = (YFS_Shipment_Container) i.next();
			// A container's activity rows are deleted before the container itself.
			purge(oEnv, oContainer.getContainerActivityList());
			purge(oEnv, oContainer);
		}
		cat.endTimer("purgeLoadContainers");
	}
	
	@SuppressWarnings("rawtypes")
	private void purgeLoadedContainersHistory(YFSContext oEnv,
			String sColName, String sMasterKey) {
		cat.beginTimer("purgeLoadedContainers");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ sColName + ":" + sMasterKey);
		}

		List colobjChildPurg = YFS_Loaded_Container_HDBHome.getInstance()
				.listWithWhere(oEnv,
						getMasterWhereClausePS(sColName, sMasterKey),
						Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
		
		cat.endTimer("purgeLoadedContainers");
	}

	@SuppressWarnings("rawtypes")
	private void purgeLoadShipmentHistory(YFSContext oEnv,
			String sColName, String sMasterKey) {
		cat.beginTimer("purgeLoadShipment");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ sColName + ":" + sMasterKey);
		}
		
		List colobjChildPurg = YFS_Load_Shipment_HDBHome.getInstance()
				.listWithWhere(oEnv,
						getMasterWhereClausePS(sColName, sMasterKey),
						Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
		// Adds this load's shipment count, which is zero when the load had none.
		YFCStatisticsContextFactory.getContext().addToStatistic(NUM_H_LOAD_SHIPMENTS_PURGED, colobjChildPurg.size());
		
		cat.endTimer("purgeLoadShipment");
		
		
	}

	@SuppressWarnings("rawtypes")
	private void purgeAdditionalDatesHistory(YFSContext oEnv,
			String sColName, String sMasterKey) {
		cat.beginTimer("purgeAdditionalDates");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ sColName + ":" + sMasterKey);
		}
		PLTQueryBuilder builder = getAdditionalDatesWhereClause(
				sColName, sMasterKey);

		List colobjChildPurg = YFS_Additional_Date_HDBHome.getInstance()
				.listWithWhere(oEnv, builder, Integer.MAX_VALUE);

		purge(oEnv, colobjChildPurg);
		cat.endTimer("purgeAdditionalDates");
	}

	/**
	 * Only rows whose REFERENCE_TYPE equals "00" are matched, so additional dates with the same
	 * reference key but another type are kept.
	 */
	PLTQueryBuilder getAdditionalDatesWhereClause(String sColName,
			String sMasterKey) {
		PLTQueryBuilder builder = getMasterWhereClausePS(sColName, sMasterKey);
		builder.appendAND().appendString("REFERENCE_TYPE", "=",
				"00");
		return builder;
	}

	@SuppressWarnings("rawtypes")
	private void purgeLoadStatusAuditHistory(YFSContext oEnv,
			String sColName, String sMasterKey) {
		cat.beginTimer("purgeLoadStatusAudit");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ sColName + ":" + sMasterKey);
		}

		List colobjChildPurg = YFS_Load_Status_Audit_HDBHome.getInstance()
				.listWithWhere(oEnv,
						getMasterWhereClausePS(sColName, sMasterKey),
						Integer.MAX_VALUE);

		purge(oEnv, colobjChildPurg);
		cat.endTimer("purgeLoadStatusAudit");
	}

	@SuppressWarnings("rawtypes")
	private void purgeLoadStopHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeLoadStop");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ sColName + ":" + sMasterKey);
		}

		List colobjChildPurg = YFS_Load_Stop_HDBHome.getInstance()
				.listWithWhere(oEnv,
						getMasterWhereClausePS(sColName, sMasterKey),
						Integer.MAX_VALUE);

		purge(oEnv, colobjChildPurg);
		cat.endTimer("purgeLoadStop");
	}

	@SuppressWarnings("rawtypes")
	private void purgeLoadShipmentChargeHistory(YFSContext oEnv,
			String sColName, String sMasterKey) {
		cat.beginTimer("purgeLoadShipmentCharge");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ sColName + ":" + sMasterKey);
		}

		List colobjChildPurg = YFS_Load_Shipment_Charge_HDBHome.getInstance()
				.listWithWhere(oEnv,
						getMasterWhereClausePS(sColName, sMasterKey),
						Integer.MAX_VALUE);

		purge(oEnv, colobjChildPurg);
		cat.endTimer("purgeLoadShipmentCharge");
	}

	@SuppressWarnings("rawtypes")
	private void purgeLoadHoldTypesHistory(YFSContext oEnv,
			String sColName, String sMasterKey) {
		cat.beginTimer("purgeLoadHoldTypes");
		try {
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
						+ sColName + ":" + sMasterKey);
			}

			List colobjChildPurg = YFS_Load_Hold_Type_HDBHome.getInstance()
					.listWithWhere(oEnv,
							getMasterWhereClausePS(sColName, sMasterKey),
							Integer.MAX_VALUE);
			// Log rows of each hold type are deleted, keyed by Load_Hold_Type_Key, before the hold
			// type rows themselves.
			for (Iterator oIter = colobjChildPurg.iterator(); oIter.hasNext();) {
				YFS_Load_Hold_Type oLoadHoldType = (YFS_Load_Hold_Type) oIter.next();
				purgeLoadHoldTypeLogsHistory(oEnv, "Load_Hold_Type_Key",
						oLoadHoldType);

			}
			purge(oEnv, colobjChildPurg);

		} finally {
			cat.endTimer("purgeLoadHoldTypes");
		}
	}

	@SuppressWarnings("rawtypes")
	private void purgeLoadHoldTypeLogsHistory(YFSContext oEnv,
			String sColName, YFS_Load_Hold_Type oLoadHoldType) {
		cat.beginTimer("purgeLoadHoldTypeLogs");
		try {
			PLTQueryBuilder builder = getMasterWhereClausePS(sColName,
					oLoadHoldType.getLoad_Hold_Type_Key());
			List colobjChildPurg = YFS_Load_Hold_Type_Log_HDBHome
					.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
			purge(oEnv, colobjChildPurg);
		} finally {
			cat.endTimer("purgeLoadHoldTypeLogs");
		}
	}

	/**
	 * Gets the purge date from the inherited getPurgeUntilDate and the agent's enterprise code and
	 * document type, then builds the load selection; getPurgeJobs and getPendingJobCount both use
	 * it.
	 */
	private PLTQueryBuilder getSpecificSQL(YFSContext oEnv, String sTableKey) {
		
		cat.beginTimer("getSpecificSQL");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:"
					+ YFCLogUtil.toString(oEnv)
					+ sTableKey);
		}
		PLTQueryBuilder builder = null;
		
		YFCDate purgeRecordsPriorToDate = getPurgeUntilDate(oEnv);
		if(cat.isDebugEnabled()) {
			cat.debug("purgeRecordsPriorToDate: "+purgeRecordsPriorToDate);
		}
		String sEnterprise = this.getEnterpriseCode();
		String sDocType = getDocumentType();

		/**
		 * should purge all load master data whose modifyts is less than
		 * "purgetilldate"
		 */
		builder = getSpecificSql(sTableKey, purgeRecordsPriorToDate, sEnterprise, sDocType);
		
		cat.debug(" Load history purge whereclause is "+
				builder.getReadableWhereClause());
		cat.endTimer("getSpecificSQL");
		return builder;
	}
	
	/**
	 * Builds the where clause from a Load template: Modifyts LT the purge date, plus
	 * EnterpriseCode and DocumentType. For example, after a batch ending with LoadKey "K100", the
	 * next call also adds LoadKey GT "K100".
	 */
	PLTQueryBuilder getSpecificSql(String sTableKey,
			YFCDate purgeRecordsPriorToDate, String sEnterprise, String sDocType) {
		YFCDocument loadDoc = YFCDocument.createDocument("Load");
		loadDoc.getDocumentElement().setAttribute("ModifytsQryType", "LT");
		loadDoc.getDocumentElement().setAttribute("Modifyts", purgeRecordsPriorToDate);
		loadDoc.getDocumentElement().setAttribute("EnterpriseCode", sEnterprise);
		loadDoc.getDocumentElement().setAttribute("DocumentType", sDocType);
		// getPendingJobCount passes null and the first batch passes an empty key; a void key adds
		// no lower bound, so all eligible loads match.
		if (!YFCUtils.isVoid(sTableKey)) {
			loadDoc.getDocumentElement().setAttribute("LoadKeyQryType", "GT");
			loadDoc.getDocumentElement().setAttribute("LoadKey", sTableKey);

		}
		PLTQueryBuilder  builder = YFS_Load_HDBHome.getInstance().getWhereClausePS(loadDoc.getDocumentElement());
		builder.appendWhereByDefault();
		return builder;
	}
	/**
	 * Always true; the load selection filters on getDocumentType().
	 */
	public boolean isPurgeForDocumentType() {
		return true;
	}
	/**
	 * Counts the loads that getSpecificSQL selects, without a resume key, so the result is every
	 * eligible load that is left; elemCriteria is not read.
	 */
	public long getPendingJobCount(YFSContext ctx, YFCElement elemCriteria) {
		cat.beginTimer("getPendingJobCount");
		long lRetVal = 0L;
		PLTQueryBuilder builder = getSpecificSQL(ctx, null);
		lRetVal = YFS_Load_HDBHome.getInstance().countWithWhere(ctx,
				builder);
		cat.endTimer("getPendingJobCount");
		return lRetVal;
	}
}
