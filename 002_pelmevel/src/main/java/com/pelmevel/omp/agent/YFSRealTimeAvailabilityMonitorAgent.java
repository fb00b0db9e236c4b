/*
 * Finds inventory items that need a real-time availability check and then runs that check for each
 * one. getJobs reads the agent criteria and settles the monitor option, alert window, page size
 * and resume keys. It then calls getMessagesForMonitoring, which queries activities (option 1),
 * alerts or items (option 2), or items of one organization (option 3), and builds one
 * InventoryItem message per distinct item key. executeJob takes one such message and fills a
 * YFSMonitorCriteriaStruct from it and from the database. For option 1 it marks the item's
 * activities processed in a separately committed context, runs the monitor, restores the flag on
 * failure and finally deletes the processed activities. setActivityNodesBeingUpdated fills the
 * struct's node list, which the shared struct carries into the monitor.
 */
package com.pelmevel.omp.agent;

import com.ibm.icu.util.StringTokenizer;
import com.ibm.sterling.afc.cassandra.PLTCassandraUtil;
import com.pelmevel.omp.business.promising.YFSPromiseUtil;
import com.pelmevel.omp.business.rtam.YFSMonitorCriteriaStruct;
import com.pelmevel.omp.business.rtam.YFSRealTimeAvailabilityMonitor;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ActivityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_AlertsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbi.YFSRealTimeMonitorJob;
import com.pelmevel.shared.dbi.YFS_Inventory_Activity;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.dblaypgm.YFSDBHome;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * Real Time Availability Monitoring agent implementation. 
 * 
 */
public class YFSRealTimeAvailabilityMonitorAgent extends YCPAbstractAgent {

	/**
	 * Shared logger; its beginTimer/endTimer pairs bracket most methods, and its debug and
	 * sqldebug output is guarded by level checks.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSRealTimeAvailabilityMonitorAgent.class.getName());
	/**
	 * Column set passed to selectWithWhere in calculateProcessingDelayStatistic; it is filled once
	 * by the static block below and never changed afterwards.
	 */
	private static Set<String> setColumnsToSelectForRTAMDelayStatistic = new HashSet<String>();
	static{
		setColumnsToSelectForRTAMDelayStatistic.add("NextProcessingTs");
	}
	
	/**
	 * Delegates to the three-argument form with no previous message, so that call takes the DB
	 * date as the agent start timestamp.
	 */
	public List getJobs(YFSEnvironment env, Document criteria) {
		getJobs(env, criteria, null);
		return null;
	}
	
	/**
	 * Returns a list of documents each containing the details of item to be
	 * processed.
	 */

	public List getJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) {
		// The matching endTimer sits in the finally block, so the timer is closed even when the
		// query or message building throws.
		cat.beginTimer("getJobs");

		try {
			YFCElement rootCriteria = (YFCDocument.getDocumentFor(criteria)).getDocumentElement();

			YFCElement rootLastMessageElement = null;
			String sLastInventoryItemKey = null;
			String sLastInventoryAlertKey = null;
			YTimestamp tsAgentStart = null;
			// On a follow-up page the last message built supplies the resume keys and the original
			// AgentStartTimestamp, so every page of one run uses the same cut-off time; on the
			// first page the current DB date becomes that cut-off.
			if (lastMessageCreated != null) {
				rootLastMessageElement = (YFCDocument.getDocumentFor(lastMessageCreated)).getDocumentElement();
				sLastInventoryItemKey = rootLastMessageElement.getAttribute("InventoryItemKey");

				sLastInventoryAlertKey = rootLastMessageElement.getAttribute("InventoryAlertKey");
				tsAgentStart = rootLastMessageElement.getYTimestampAttribute("AgentStartTimestamp");
			} else {
				tsAgentStart = ((YFSContext) env).getDBDate();
			}
			
			if (cat.isDebugEnabled()) {
				cat.debug("LastInventoryItemKey=" + sLastInventoryItemKey);
				cat.debug("sLastInventoryAlertKey=" + sLastInventoryAlertKey);
			}

			String sInventoryOrganizationCode = rootCriteria.getAttribute("InventoryOrganizationCode");
			if (cat.isDebugEnabled()) {
				cat.debug("InventoryOrganizationCode=" + sInventoryOrganizationCode);
			}

			// Unknown or missing monitor options fall back to "1"
			String sMonitorOption = rootCriteria.getAttribute("MonitorOption");
			// && binds tighter than ||, so this reads as void OR (not 1 AND not 2 AND not 3); for
			// example "4" or a missing attribute becomes "1", while "3" is kept.
			if (YFCCommon.isVoid(sMonitorOption)
					|| (!YFCCommon.equals(sMonitorOption, "1"))
					&& (!YFCCommon.equals(sMonitorOption, "2"))
					&& (!YFCCommon.equals(sMonitorOption, "3"))) {
				sMonitorOption = "1";
			}

			if (cat.isDebugEnabled()) {
				cat.debug("MonitorOption=" + sMonitorOption);
			}

			// Fixed demand type, copied unchanged into every message for executeJob.
			String sDemandType = "OPEN_ORDER";

			String sItemStatuses = rootCriteria.getAttribute("ItemStatuses");
			if (cat.isDebugEnabled()) {
				cat.debug("ItemStatuses=" + sItemStatuses);
			}

			YTimestamp tsFromAlertRaisedOn = rootCriteria.getYTimestampAttribute("FromAlertTimestamp");
			if (cat.isDebugEnabled()) {
				cat.debug("FromAlertTimestamp=" + tsFromAlertRaisedOn);
			}

			// An explicit FromAlertTimestamp wins; otherwise a positive FromLastNumberOfHours is
			// turned into seconds before the DB date, e.g. 2.5 hours gives an offset of -9000
			// seconds. A zero or negative value leaves the window start void, which makes option 2
			// scan items instead of alerts.
			if (YFCCommon.isVoid(tsFromAlertRaisedOn)) {
				double dLastNumHour = rootCriteria.getDoubleAttribute("FromLastNumberOfHours");
				if (YFCDoubleUtils.greaterThan(dLastNumHour, 0.0D))
					tsFromAlertRaisedOn = YTimestamp.newTimestamp(((YFSContext) env).getDBDate(),
							(int) (dLastNumHour * -3600D));
			}

			int iNumTasksToBuffer = rootCriteria.getIntAttribute("NumRecordsToBuffer");
			// A value of 0 falls back to 5000, so each query returns at most 5000 rows and each
			// call returns at most 5000 messages.
			iNumTasksToBuffer = iNumTasksToBuffer != 0 ? iNumTasksToBuffer : 5000;
			if (cat.isDebugEnabled()) {
				cat.debug("Number of Tasks to buffer =" + iNumTasksToBuffer);
			}

			boolean bAlwaysRaiseEvent = rootCriteria
					.getBooleanAttribute("RaiseEventOnAllAvailabilityChanges");
			if (cat.isDebugEnabled()) {
				cat.debug("RaiseEventOnAllAvailabilityChanges = " + bAlwaysRaiseEvent);
			}

			List<Document> colMessages = getMessagesForMonitoring((YFSContext) env, sMonitorOption,
					sInventoryOrganizationCode, sLastInventoryItemKey, iNumTasksToBuffer, sDemandType, sItemStatuses,
					tsFromAlertRaisedOn, sLastInventoryAlertKey, tsAgentStart, bAlwaysRaiseEvent);

			return colMessages;
		} finally {
			cat.endTimer("getJobs");
		}
	}

	private List<Document> getMessagesForMonitoring(YFSContext oEnv, String sMonitorOption, String sInventoryOrgCode,
			String sLastItemKey, int iNumTasksToBuffer, String sDemandType, String sItemStatuses,
			YTimestamp tsFromAlertRaisedOn, String sLastInventoryAlertKey, YTimestamp tsAgentStart, boolean bAlwaysRaiseEvent)
	{
		cat.beginTimer("getMessagesForMonitoring");
		// Messages accumulate here; the loop below only runs again after filtering has emptied
		// this list, so a later page never mixes with earlier messages.
		List colItemList = new ArrayList();
		boolean allItemsFiltered = false;
		boolean isInitialCall = true;
		boolean lastFetch = false;

		// The first pass always runs. A later pass runs only when a full page was fetched and item
		// status filtering then removed every message, so the next page is read using the resume
		// key recorded at the end of that page.
		while ((allItemsFiltered || isInitialCall) && (!lastFetch)) {
			PLTQueryBuilder qry = new PLTQueryBuilder(false);
			YFCEntityDBHome currentDBHome = null;
			Set<String> columns = new HashSet<String>();

			// Option 1 reads activity rows that are still pending ('N') or flagged ('F').
			if (YFCCommon.equals(sMonitorOption, "1")) {
				currentDBHome = YFS_Inventory_ActivityDBHome.getInstance();
				qry.setCurrentDBHome(currentDBHome);
				
				columns.add("InventoryItemKey");
				columns.add("ProcessedFlag");
				columns.add("Purpose");

				qry.append(" WHERE (PROCESSED_FLAG = 'N' OR PROCESSED_FLAG = 'F') ");

				// Unless every change must raise an event, only activities whose next processing
				// time is void or falls within the buffer after the agent start are picked up.
				if (!bAlwaysRaiseEvent)
					appendNextProcessingTS(oEnv, qry, tsAgentStart, sInventoryOrgCode);

				// Both orderings put 'F' rows after 'N' rows and group by purpose before creation
				// time; the always-raise variant also sorts by next processing time.
				if (bAlwaysRaiseEvent) {
					qry.appendOrderBy("ORDER BY PROCESSED_FLAG, PURPOSE DESC, NEXT_PROCESSING_TS, CREATETS");
				} else {
					qry.appendOrderBy("ORDER BY PROCESSED_FLAG, PURPOSE DESC, CREATETS");
				}

			} else if (YFCCommon.equals(sMonitorOption, "2")) {
				// A window start selects the alerts table; without one, option 2 walks every
				// inventory item in key order.
				if (!YFCCommon.isVoid(tsFromAlertRaisedOn)) {
					// Monitoring by alert is not supported when Cassandra is enabled
					if (PLTCassandraUtil.isEnabled()) {
						throw new YFCException("OMP940_001");
					}	
					currentDBHome = YFS_Inventory_AlertsDBHome.getInstance();
					qry.setCurrentDBHome(currentDBHome);

					columns.add("InventoryAlertKey");
					columns.add("InventoryItemKey");

					qry.appendWHERE().appendOpenParenthesis();
					qry.appendString("ALERT_TYPE", "=", "REALTIME_ONHAND");
					qry.appendOR().appendString("ALERT_TYPE", "=",
							"REALTIME_FUTURE_MAX");
					qry.appendCloseParenthesis();

					// A null resume key becomes a single space, so the greater-than comparison is
					// always emitted; otherwise the trimmed key resumes after the last alert of
					// the previous page.
					sLastInventoryAlertKey = null == sLastInventoryAlertKey ? " " : sLastInventoryAlertKey.trim();
					qry.appendAND().appendString("INVENTORY_ALERT_KEY", ">", sLastInventoryAlertKey);

					// Ensure only Alerts created before the agent started are
					// re-calculated.
					qry.appendAND().appendYTimestamp("ALERT_RAISED_ON", "<=", tsAgentStart);

					// Together with the bound above, this keeps alerts between FromAlertTimestamp
					// and the agent start, both inclusive.
					qry.appendAND().appendYTimestamp("ALERT_RAISED_ON", ">=", tsFromAlertRaisedOn);

					qry.appendOrderBy(" ORDER BY INVENTORY_ALERT_KEY");
				} else {
					currentDBHome = YFS_Inventory_ItemDBHome.getInstance();
					qry.setCurrentDBHome(currentDBHome);

					columns.add("InventoryItemKey");

					// The key filter is added only when the resume key is non-void by
					// YFCCommon.isVoid; the ordering by key is what makes resuming with ">" work.
					sLastItemKey = null == sLastItemKey ? " " : sLastItemKey.trim();
					if (!YFCCommon.isVoid(sLastItemKey)) {
						qry.appendWHERE().appendString("INVENTORY_ITEM_KEY", ">", sLastItemKey);
					}

					qry.appendOrderBy(" ORDER BY INVENTORY_ITEM_KEY");
				}
			} else if (YFCCommon.equals(sMonitorOption, "3")) {
				currentDBHome = YFS_Inventory_ItemDBHome.getInstance();
				qry.setCurrentDBHome(currentDBHome);

				columns.add("InventoryItemKey");

				// Option 3 always emits a WHERE clause, falling back to a literal comparison with
				// a space, so the organization condition below can always start with AND.
				sLastItemKey = null == sLastItemKey ? " " : sLastItemKey.trim();
				if (YFCObject.isVoid(sLastItemKey))
					qry.append(" WHERE YFS_INVENTORY_ITEM.INVENTORY_ITEM_KEY > ' ' ");
				else
					qry.appendWHERE().appendString("YFS_INVENTORY_ITEM.INVENTORY_ITEM_KEY", ">", sLastItemKey);

				// Only option 3 restricts by InventoryOrganizationCode; for options 1 and 2 the
				// code is only copied into the messages.
				if (!YFCUtils.isVoid(sInventoryOrgCode)) {
					qry.appendAND().appendString("YFS_INVENTORY_ITEM.ORGANIZATION_CODE", "=", sInventoryOrgCode);
				}

				qry.appendOrderBy(" ORDER BY INVENTORY_ITEM_KEY");
			}

			try {
				// The property name is built from the agent's API name, e.g. API name X looks up
				// "yfs.X.getjobs.hint.outer"; when it is set, it becomes the index hint of the
				// home that runs the query.
				String sOuterHint = YFSSystem.getProperty("yfs." + getApiName() + ".getjobs.hint.outer");
				if (!YFCUtils.isVoid(sOuterHint))
					currentDBHome.setIndexHint(sOuterHint);

				if (cat.isSqldebugEnabled()) {
					cat.sqldebug("Executing: " + qry.getReadableWhereClause());
				}
				List<YFSRealTimeMonitorJob> results = new ArrayList<YFSRealTimeMonitorJob>();
				// Reads at most iNumTasksToBuffer rows, filling only the listed columns of each
				// result.
				currentDBHome.listEntitiesWithWhereClause(oEnv, qry, results, iNumTasksToBuffer, columns);

				int iRnum = 0;
				HashSet<String> setInvItemKeys = new HashSet<String>();
				// Activity and alert tables can hold several rows per item, so only the first row
				// for each item key becomes a message; for example, rows for keys A, A, B give two
				// messages. iRnum counts messages, not rows.
				for (YFSRealTimeMonitorJob aResult : results) {
					String sInvItemKey = aResult.getInventory_Item_Key();

					if (setInvItemKeys.contains(sInvItemKey)) {
						// Filter item keys if already present.
						continue;
					} else {
						setInvItemKeys.add(sInvItemKey);
					}

					iRnum++;
					YFCDocument oMessage = YFCDocument.createDocument("InventoryItem");

					YFCElement eRoot = oMessage.getDocumentElement();
					eRoot.setAttribute("InventoryItemKey", sInvItemKey);
					eRoot.setAttribute("InventoryOrganizationCode", sInventoryOrgCode);
					eRoot.setAttribute("MonitorOption", sMonitorOption);
					eRoot.setAttribute("DemandType", sDemandType);
					// Option 2 without Cassandra carries the alert key and both timestamps, which
					// getJobs reads back from lastMessageCreated when resuming. executeJob hands
					// the alert key to quick sync.
					if (YFCCommon.equals(sMonitorOption, "2")
							&& !PLTCassandraUtil.isEnabled()) {
						if (!YFCCommon.isVoid(tsFromAlertRaisedOn)) {
							eRoot.setAttribute("InventoryAlertKey", aResult.getInventory_Alert_Key());
						}
						eRoot.setAttribute("AgentStartTimestamp", tsAgentStart);
						eRoot.setAttribute("FromAlertTimestamp", tsFromAlertRaisedOn);

					} else if (YFCCommon.equals(sMonitorOption, "1")) {
						String sProcessedFlag = aResult.getProcessed_Flag();
						eRoot.setAttribute("ProcessedFlag", sProcessedFlag);

						if (cat.isDebugEnabled() && YFCCommon.equals(sProcessedFlag, "F")) {
							if (cat.isDebugEnabled()) {
								cat.debug("INVENTORY_ITEM_KEY: " + eRoot.getAttribute("InventoryItemKey"));
								cat.debug("PROCESSED_FLAG: " + sProcessedFlag);
							}
						}
						String sPurpose = aResult.getPurpose();
						if (!YFCCommon.isVoid(sPurpose)) {
							eRoot.setAttribute("Purpose", sPurpose.trim());
						}
					} else {
						eRoot.setAttribute("ItemStatuses", sItemStatuses);
					}

					eRoot.setAttribute("RaiseEventOnAllAvailabilityChanges", bAlwaysRaiseEvent);

					colItemList.add(oMessage.getDocument());

					// The message that fills the page records the resume keys. The next loop pass
					// reads them directly, and they also stay on that message for getJobs.
					if (iRnum == iNumTasksToBuffer) {
						sLastItemKey = eRoot.getAttribute("InventoryItemKey");
						if (YFCCommon.equals(sMonitorOption, "2")) {
							sLastInventoryAlertKey = eRoot.getAttribute("InventoryAlertKey");
						}
					}

					if (iRnum >= iNumTasksToBuffer) {
						break;
					}
				}
				// IF THIS IS THE LAST FETCH END THE CURSOR LOOP
				if (iRnum < iNumTasksToBuffer) {
					if (cat.isDebugEnabled()) {
						cat.debug("records fetched are less the buffer size so last fetch " + String.valueOf(iRnum)
								+ " " + String.valueOf(iNumTasksToBuffer));
					}
					lastFetch = true;
				}
			} catch (Exception ex) {
				throw new YFCException(ex);
			} finally {
				cat.endTimer("getMessagesForMonitoring");
			}

			// Taken before filtering, so a page that came back empty is not mistaken for one that
			// filtering emptied.
			boolean wasListVoid = colItemList.isEmpty();

			// Status filtering applies only to options 2 and 3 with ItemStatuses set; option 1
			// messages are never filtered here.
			if ((!YFCCommon.isVoid(sItemStatuses)) && ((YFCCommon.equals(sMonitorOption, "3"))
					|| (YFCCommon.equals(sMonitorOption, "2")))) {

				filterByItemStatus(oEnv, colItemList, sItemStatuses);
			}

			isInitialCall = false;
			// A non-empty page reduced to nothing sets allItemsFiltered, which triggers another
			// pass unless lastFetch is already set.
			if ((!wasListVoid) && colItemList.isEmpty()) {
				cat.debug("All the messages were filtered so calling getMessagesForMonitoring again");
				allItemsFiltered = true;
			} else {
				allItemsFiltered = false;
			}
		}
		return colItemList;
	}

	/**
	 * Appends AND (NEXT_PROCESSING_TS void OR NEXT_PROCESSING_TS <= start + buffer). For example,
	 * a 15-minute buffer with start 10:00 keeps rows due at or before 10:15 and rows with no time.
	 * The getJobs query and both queries in updateProcessedFlag share this condition.
	 */
	public static void appendNextProcessingTS(YFSContext oEnv, PLTQueryBuilder qry, YTimestamp tsAgentStart,
			String sInventoryOrgCode) {
		
		long lBufferMinutes = getBufferMinutes(oEnv, sInventoryOrgCode);

		qry.appendAND().appendOpenParenthesis()
				.appendVoid("NEXT_PROCESSING_TS").appendOR()
				.appendYTimestamp("NEXT_PROCESSING_TS", "<=",
						YTimestamp.newTimestamp(tsAgentStart, lBufferMinutes * 60L))
				.appendCloseParenthesis();
	}

	/**
	 * Reads RTAM_NEXT_PROCESSING_BUFFER_MIN for the organization. A non-numeric or missing value,
	 * since Long.valueOf(null) throws NumberFormatException, or a YFCException is logged, and 0 is
	 * returned.
	 */
	private static long getBufferMinutes(YFSContext oEnv, String sInventoryOrgCode) {

		long lBuffer = 0L;
		YFCDataBuf dataBuf = new YFCDataBuf();
		dataBuf.append("OrganizationCode", sInventoryOrgCode);

		try {
			lBuffer = Long.valueOf(YFSRuleManager.getSystemRules(oEnv, dataBuf, "INVENTORY",
					"RTAM_NEXT_PROCESSING_BUFFER_MIN"));
		} catch (NumberFormatException ex) {
			cat.error("Invalid value for rule RTAM_NEXT_PROCESSING_BUFFER_MIN. Using 0.");
		} catch (YFCException ex) {
			cat.error(ex);
		}
		return lBuffer;
	}

	/**
	 * Splits the comma list into trimmed statuses, e.g. "3000, 2000" gives 3000 and 2000. It then
	 * removes, in place through the iterator, every message whose inventory item is gone, whose
	 * item details are not found, or whose item status is not listed. An empty status list leaves
	 * the messages untouched.
	 */
	private static void filterByItemStatus(YFSContext oEnv, List colItemList, String sItemStatuses) {
		cat.beginTimer("filterByItemStatus");
		List colStatusList = new ArrayList();

		StringTokenizer token = new StringTokenizer(sItemStatuses, ",");
		String sTemp = null;
		while (token.hasMoreTokens()) {
			sTemp = token.nextToken();
			colStatusList.add(sTemp.trim());
		}

		if (colStatusList.size() > 0) {
			// Each remaining message costs one primary-key read plus one item-details lookup.
			Iterator i = colItemList.iterator();
			while (i.hasNext()) {
				YFCDocument oDoc = YFCDocument.getDocumentFor((Document) i.next());
				YFCElement eRoot = oDoc.getDocumentElement();
				String sInvItemKey = eRoot.getAttribute("InventoryItemKey");

				YFS_Inventory_Item oInvItem = YFS_Inventory_ItemDBHome.getInstance().selectWithPK(oEnv, sInvItemKey);
				if (oInvItem == null) {
					i.remove();
					continue;
				}
				YFS_Item oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv,
						oInvItem.getOrganization_Code(), oInvItem.getItem_Id(), oInvItem.getProduct_Class(),
						oInvItem.getUom());

				if ((oItem == null) || (!colStatusList.contains(oItem.getStatus()))) {
					i.remove();
				}
			}
		}
		cat.endTimer("filterByItemStatus");
	}

	/**
	 * This method will be called by the agentcriteria to process the each
	 * inventory item.
	 */
	public void executeJob(YFSEnvironment env, Document executionMessage) {

		cat.beginTimer("executeJob");

		YFSContext oEnv = (YFSContext) env;
		YFSMonitorCriteriaStruct oMonCriteria = new YFSMonitorCriteriaStruct();
		YFCDocument oMessage = YFCDocument.getDocumentFor(executionMessage);
		YFCElement eRoot = oMessage.getDocumentElement();

		// Must run first: it loads the inventory item by key, which the block below depends on.
		populateMonitorCriteria(oEnv, oMonCriteria, eRoot);

		// The inventory item may have been deleted; processing continues
		// without its details.
		if (oMonCriteria.oInvItem != null) {
			// Replaces the organization code from the message with the item's own organization,
			// which the velocity rule lookup later uses.
			oMonCriteria.sInvOrgCode = oMonCriteria.oInvItem.getOrganization_Code();

			oMonCriteria.oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv,
					oMonCriteria.oInvItem.getOrganization_Code(), oMonCriteria.oInvItem.getItem_Id(),
					oMonCriteria.oInvItem.getProduct_Class(), oMonCriteria.oInvItem.getUom());

			YFS_Organization oOrg = YFSPromiseUtil.getConfigOrganizationForSourcing(oEnv,
					oMonCriteria.oInvItem.getOrganization(), null);
			oMonCriteria.sSourcingConfigOrgCode = oOrg.getOrganization_Code();
		}

		// Option 2 with an availability event configured goes to quick sync with the item and
		// alert keys. Every other case, including option 2 without such an event, takes the
		// full-sync path below.
		if (YFCCommon.equals(oMonCriteria.sMonitorOption, "2") && isRaiseEventRequired(oEnv)) {
			YFSRealTimeAvailabilityMonitor.processQuickSync(oEnv, eRoot.getAttribute("InventoryItemKey"),
					eRoot.getAttribute("InventoryAlertKey"), oMonCriteria);
		} else {
			if (YFCCommon.equals(oMonCriteria.sMonitorOption, "1")) {
				// Moves the item's pending activities to 'Y' in a separately committed context
				// before monitoring. Always-raise or process-all widens this to every pending
				// activity, whatever its next processing time.
				int iUpdatedRows = updateProcessedFlag(oEnv, oMonCriteria, "Y",
						oMonCriteria.bAlwaysRaiseEvent || oMonCriteria.bProcessAllActivities);
				// Nothing to do if no activity was updated for this item.
				if (iUpdatedRows <= 0) {
					cat.debug("needsMonitoring: false => No activities for this item.");
					return;
				}
			}

			if (needsMonitoring(oEnv, oMonCriteria)) {
				try {
					YFSRealTimeAvailabilityMonitor.executeMonitor(oEnv, oMonCriteria);
				} catch (Exception ex) {
					// Puts back the flag the message carried, 'N' or 'F', using the same scope as
					// the forward update, before rethrowing.
					if (YFCCommon.equals(oMonCriteria.sMonitorOption, "1")) {
						// Restore the original processed flag
						updateProcessedFlag(oEnv, oMonCriteria, oMonCriteria.sProcessedFlag,
								oMonCriteria.bAlwaysRaiseEvent || oMonCriteria.bProcessAllActivities);
					}
					throw new YFCException(ex);
				}
			} else {
				// When no monitoring is needed, alerts are cleaned up through the full-sync path
				// instead.
				YFSRealTimeAvailabilityMonitor.deleteUnusedAlertsInFullSync(oEnv, oMonCriteria, true);
			}

			// The delay statistic must be taken before the delete, because it reads the very 'Y'
			// rows that deleteInventoryActivity removes.
			if (YFCCommon.equals(oMonCriteria.sMonitorOption, "1")) {
				if (isItemVelocityTracked(oEnv, oMonCriteria.sInvOrgCode))
					calculateProcessingDelayStatistic(oEnv, oMonCriteria.sInvItemKey);
				deleteInventoryActivity(oEnv, oMonCriteria.sInvItemKey);
			}
		}

		cat.endTimer("executeJob");
	}

	/**
	 * True only when the organization's CALCULATE_INV_VELOCITY rule is exactly "Y".
	 */
	private boolean isItemVelocityTracked(YFSContext oEnv, String sInvOrgCode) {
		YFCDataBuf dataBuf = new YFCDataBuf();
		dataBuf.put("OrganizationCode", sInvOrgCode);
		return YFCCommon.equals("Y", YFSRuleManager.getSystemRules(oEnv, dataBuf, "INVENTORY",
				"CALCULATE_INV_VELOCITY"));
	}

	/**
	 * Takes the earliest processed activity by next processing time, then creation time, and adds
	 * the minutes from that time to the current DB date to RTAMProcessingTotalDelayInMinutes. A
	 * void next processing time falls back to the creation time. For example, 10:00 against a DB
	 * date of 10:25 adds 25.
	 */
	private void calculateProcessingDelayStatistic(YFSContext oEnv, String sInvItemKey) {
		cat.beginTimer("calculateProcessingDelayStatistic");

		PLTQueryBuilder query = new PLTQueryBuilder(YFS_Inventory_ActivityDBHome.getInstance(), true);
		query.appendString("INVENTORY_ITEM_KEY", "=", sInvItemKey).appendAND()
				.appendString("PROCESSED_FLAG", "=", "Y")
				.appendOrderBy("NEXT_PROCESSING_TS ASC, CREATETS ASC");
		YFS_Inventory_Activity activity = YFS_Inventory_ActivityDBHome.getInstance().selectWithWhere(oEnv, query,
				setColumnsToSelectForRTAMDelayStatistic);

		if (null != activity) {
			YTimestamp now = oEnv.getDBDate();
			YTimestamp then = activity.getNext_Processing_Ts();

			if (null == then) {
				then = activity.getCreatets();
			}

			if (cat.isDebugEnabled()) {
				cat.debug("now: " + now.getString());
				cat.debug("then: " + then.getString());
				cat.debug("difference in minutes: " + YFCDateUtils.diffInMinutes(then, now));
			}
			YFCStatisticsContextFactory.getContext().addToStatistic("RTAMProcessingTotalDelayInMinutes",
					YFCDateUtils.diffInMinutes(then, now));
		}

		cat.endTimer("calculateProcessingDelayStatistic");
	}

	/**
	 * Copies the message attributes into the struct, using the agent API name as criteria ID. It
	 * then loads the inventory item by key; sItemIdentifier is set only when that item exists.
	 */
	private void populateMonitorCriteria(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria, YFCElement eRoot) {
		oMonCriteria.sInvItemKey = eRoot.getAttribute("InventoryItemKey");
		oMonCriteria.sInvOrgCode = eRoot.getAttribute("InventoryOrganizationCode");
		oMonCriteria.sMonitorOption = eRoot.getAttribute("MonitorOption");
		oMonCriteria.sDemandType = eRoot.getAttribute("DemandType");
		oMonCriteria.sAgentCriteriaId = getApiName();
		if (cat.isDebugEnabled()) {
			cat.debug("AgentCriteriaId : " + oMonCriteria.sAgentCriteriaId);
		}

		oMonCriteria.bAlwaysRaiseEvent = eRoot.getBooleanAttribute("RaiseEventOnAllAvailabilityChanges");
		oMonCriteria.sProcessedFlag = eRoot.getAttribute("ProcessedFlag");
		oMonCriteria.overriddenDistributionRuleId = eRoot.getAttribute("DistributionRuleId");
		oMonCriteria.sItemStatuses = eRoot.getAttribute("ItemStatuses");
		oMonCriteria.sPurpose = eRoot.getAttribute("Purpose");
		oMonCriteria.oInvItem = YFS_Inventory_ItemDBHome.getInstance().selectWithPK(oEnv, oMonCriteria.sInvItemKey);

		if (oMonCriteria.oInvItem != null) {
			oMonCriteria.sItemIdentifier = oMonCriteria.oInvItem.getItemIdentifier();
		}
	}

	/**
	 * With no item details, the result depends on the organization's default monitor rules. An
	 * item with neither monitor rule gives false. Any true result is then dropped when no
	 * availability change event is configured.
	 */
	private boolean needsMonitoring(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria) {
		YFS_Item oItem = oMonCriteria.oItem;
		boolean bNeedsMonitoring = true;

		if (oItem == null)
			bNeedsMonitoring = isDefaultMonitorRuleDefined(oEnv, oMonCriteria);
		else if ((YFCUtils.isVoid(oItem.getInventory_Monitor_Rule()))
				&& (YFCUtils.isVoid(oItem.getNode_Level_Inv_Monitor_Rule()))) {
			cat.debug("needsMonitoring: false => No monitor rule on item.");
			bNeedsMonitoring = false;
		}

		if ((bNeedsMonitoring) && (!isRaiseEventRequired(oEnv))) {
			cat.debug("needsMonitoring: false => Event not required.");
			bNeedsMonitoring = false;
		}

		if (cat.isDebugEnabled())
			cat.debug("needsMonitoring: " + bNeedsMonitoring);
		return bNeedsMonitoring;
	}

	/**
	 * True when either default rule, order-level or node-level, has a non-void value for the
	 * organization.
	 */
	private boolean isDefaultMonitorRuleDefined(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria) {
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("OrganizationCode", oMonCriteria.sInvOrgCode);
		String sOrgCode = oMonCriteria.sInvOrgCode;
		String sRuleID = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oDataBuf, "ORDER",
				"DEFAULT_INV_MON_RULE");
		String sNodeLevelRuleID = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oDataBuf, "ORDER",
				"DEFAULT_NODE_LEVEL_INV_MON_RULE");

		if ((YFCCommon.isVoid(sRuleID)) && (YFCCommon.isVoid(sNodeLevelRuleID))) {
			cat.debug("needsMonitoring: false => Item not found and no default monitor rule defined.");
			return false;
		}

		return true;
	}

	// True if either realtime availability change event is configured
	private boolean isRaiseEventRequired(YFSContext oEnv) {
		// The list event is checked only when the single-change event is not required.
		YFSEventManager oEventManager = new YFSEventManager();
		return (oEventManager.isRaiseEventReqd(oEnv, "REALTIME_ATP_MONITOR",
				"REALTIME_AVAILABILITY_CHANGE"))
				|| (oEventManager.isRaiseEventReqd(oEnv, "REALTIME_ATP_MONITOR",
						"REALTIME_AVAILABILITY_CHANGE_LIST"));
	}

	/**
	 * Builds an UPDATE plus a select with the same scope, collects the affected node keys through
	 * the select, and runs the update only if any node was found. Work runs and commits in a new
	 * context from the multi-schema helper, independent of the caller's transaction. Returns the
	 * row count, or 0 when nothing was updated.
	 */
	private int updateProcessedFlag(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria, String sToProcessedFlag, boolean bProcessAllActivities) {
		cat.beginTimer("updateProcessedFlag");

		int iRetVal = 0;
		YFSContext newCtx = null;
		PLTQueryBuilder sSQL = new PLTQueryBuilder(YFS_Inventory_ActivityDBHome.getInstance(), false);

		sSQL.append("UPDATE " + YFSEntityDBHome.YANTRA_IDENTIFIER + " YFS_INVENTORY_ACTIVITY");

		if (YFCCommon.equals(sToProcessedFlag, "Y")) {
			sSQL.append(" SET PROCESSED_FLAG = 'Y'");
		} else {
			sSQL.append(" SET ");
			sSQL.appendString("PROCESSED_FLAG", "=", sToProcessedFlag);
		}
		sSQL.appendWHERE().appendString("INVENTORY_ITEM_KEY", "=", oMonCriteria.sInvItemKey);

		// The row filter is the inverse of the target: moving to 'Y' touches 'N'/'F' rows, and any
		// other target touches 'Y' rows.
		if (YFCCommon.equals(sToProcessedFlag, "Y")) {
			sSQL.append(" AND ( PROCESSED_FLAG = 'N' OR PROCESSED_FLAG = 'F' ) ");
		} else {
			sSQL.append(" AND PROCESSED_FLAG = 'Y' ");
		}

		if (!bProcessAllActivities) {
			appendNextProcessingTS(oEnv, sSQL, oEnv.getDBDate(), oMonCriteria.sInvOrgCode);
		}

		// Where clause selecting the activities affected by the update
		PLTQueryBuilder sSelect = new PLTQueryBuilder(YFS_Inventory_ActivityDBHome.getInstance());
		// Only a target of "N" selects 'Y' rows; every other target, including "Y", selects 'N' or
		// 'F' rows.
		if (YFCCommon.equals(sToProcessedFlag, "N")) {
			// Done = Y
			sSelect.appendWHERE().appendString("INVENTORY_ITEM_KEY", "=", oMonCriteria.sInvItemKey);
			sSelect.appendAND().appendOpenParenthesis().appendString("PROCESSED_FLAG", "=", "Y")
					.appendCloseParenthesis();

			if (!bProcessAllActivities) {
				appendNextProcessingTS(oEnv, sSelect, oEnv.getDBDate(), oMonCriteria.sInvOrgCode);
			}
		} else {
			// Done = N || F
			sSelect.appendWHERE().appendString("INVENTORY_ITEM_KEY", "=", oMonCriteria.sInvItemKey);
			sSelect.appendAND().appendOpenParenthesis().appendString("PROCESSED_FLAG", "=", "N");
			sSelect.appendOR().appendString("PROCESSED_FLAG", "=", "F").appendCloseParenthesis();

			if (!bProcessAllActivities) {
				appendNextProcessingTS(oEnv, sSelect, oEnv.getDBDate(), oMonCriteria.sInvOrgCode);
			}
		}

		Statement stmt = null;
		Object[] pair = null;
		String classMethodName = "YFSRealTimeAvailabilityMonitorAgent.updateProcessedFlag";
		try {
			// The returned pair is also handed to removePartitionFromContext in the finally block.
			pair = YSCMultiSchemaHelper.ConnectionHelper.getNewContext(oEnv, classMethodName);
			newCtx = (YFSContext) pair[0];

			stmt = YSCExecuteSqlUtil.getConnectionForEntity(newCtx, YFS_Inventory_ActivityDBHome.getInstance())
					.createStatement();

			// Runs on the caller's context, not the new one, and appends to
			// oMonCriteria.colActivityNodes, whose size then decides whether the update runs.
			setActivityNodesBeingUpdated(oEnv, oMonCriteria, sSelect);

			// Skip the update when no activity nodes were found
			cat.sqldebug("Executing select on YFS_Inventory_Activity: " + sSQL.getReadableWhereClause());
			// With no nodes the update is skipped, but the commit below still runs.
			if (oMonCriteria.colActivityNodes.size() > 0) {
				if (cat.isSqldebugEnabled()) {
					cat.sqldebug("Executing SQL: " + sSQL.getReadableWhereClause());
				}
				iRetVal = stmt.executeUpdate(sSQL.getReadableWhereClause(true));
			}
			newCtx.commit();
			cat.debug("Inventory activities updated: %s", iRetVal);
		} catch (Exception ex) {
			// Rolls back the new context before wrapping; a failing rollback is thrown in place of
			// the original error.
			try {
				newCtx.rollback();
			} catch (Exception e) {
				throw new YFCException(e);
			}
			throw new YFCException(ex);
		} finally {
			cat.endTimer("updateProcessedFlag");
			YSCMultiSchemaHelper.ConnectionHelper.removePartitionFromContext(pair, classMethodName);
			YFSDBHome.closeStatement(stmt);
			try {
				// Closed only when the helper returned a context other than the caller's, so the
				// caller's context stays open.
				if (newCtx != oEnv) {
					newCtx.close();
					if (cat.isDebugEnabled()) {
						cat.debug("Closed the new Environment");
					}
				}
			} catch (Exception e) {
				throw new YFCException(e);
			}
		}
		return iRetVal;
	}

	/**
	 * Deletes the item's 'Y' activities in the caller's context and adds the count to
	 * NumInvActivitiesProcessed.
	 */
	private void deleteInventoryActivity(YFSContext yfsEnv, String sItem) {
		cat.beginTimer("deleteInventoryActivity");
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder();
		pltQueryBuilder.appendString("INVENTORY_ITEM_KEY", "=", sItem);
		pltQueryBuilder.appendAND();
		pltQueryBuilder.appendString("PROCESSED_FLAG", "=", "Y");

		int iRecordsDeleted = YFS_Inventory_ActivityDBHome.getInstance().deleteWithWhere(yfsEnv, pltQueryBuilder);
		YFCStatisticsContextFactory.getContext().addToStatistic("NumInvActivitiesProcessed", iRecordsDeleted);
		cat.endTimer("deleteInventoryActivity");
	}

	/**
	 * Runs SELECT DISTINCT(NODE_KEY) from the activity table with the given WHERE clause, trims
	 * each key, and adds it to the struct's node list. bActivityNodesRead is set only after every
	 * row is read without error.
	 */
	private static void setActivityNodesBeingUpdated(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria,
			PLTQueryBuilder sWhere) {
		cat.beginTimer("setActivityNodesBeingUpdated");
		PLTQueryBuilder qry = new PLTQueryBuilder(YFS_Inventory_ActivityDBHome.getInstance(), false);
		qry.append("SELECT " + YFSEntityDBHome.YANTRA_IDENTIFIER + " DISTINCT(NODE_KEY)");
		qry.append(" FROM YFS_INVENTORY_ACTIVITY");
		qry.append(" " + sWhere.getReadableWhereClause(true));

		Statement stmt = null;
		ResultSet rs = null;

		try {
			stmt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_Inventory_ActivityDBHome.getInstance())
					.createStatement();
			cat.sqldebug("Executing: " + qry.getReadableWhereClause());
			rs = stmt.executeQuery(qry.getReadableWhereClause(true));
			while (rs.next()) {
				String sNodeKey = rs.getString("NODE_KEY").trim();
				oMonCriteria.colActivityNodes.add(sNodeKey);
			}
			cat.debug("Activity Nodes Being Updated : " + oMonCriteria.colActivityNodes.toString());
			rs.close();
			oMonCriteria.bActivityNodesRead = true;
		} catch (Exception ex) {
			throw new YFCException(ex);
		} finally {
			cat.endTimer("setActivityNodesBeingUpdated");
			YFSDBHome.closeStatement(stmt);
		}
	}
}
