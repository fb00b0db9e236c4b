package com.pelmevel.omp.business.rtam;
import com.pelmevel.shared.dbclasses.INV_Inventory_Alert_Detail_RelationshipDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Alert_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_AlertsDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Alerts;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.dblaypgm.YFSDBHome;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YFSRealTimeAvailabilityMonitor {
	/**
	 * The <code>YFCLogCategory</code> Object Logger.
	 */
	public static YFCLogCategory cat = YFCLogCategory.instance(YFSRealTimeAvailabilityMonitor.class);

	/**
	 * Works out the new distribution group date when one node's date moves from oldDate to
	 * newDate. With firstDate the group date is the earliest over its nodes, otherwise the latest.
	 * The high timestamp stands for "no date". Example with firstDate: target 10th, node moves
	 * 12th to 8th, so 8th is returned; node moves 10th to 12th, so the group must be re-queried.
	 */
	private static YTimestamp getNewDate(YTimestamp oldDate, YTimestamp newDate, YTimestamp targetDate,
			boolean firstDate, YFSMonitorCriteriaStruct monCriteria, String orgKey, String distributionGrp,
			String deliveryMethod) {
		// A trio already queued for re-query stays at the high timestamp until the aggregate query
		// sets it. This early return also keeps its delivery method from being added twice.
		if (monCriteria.distGroupInventoryAlertsWhoseDatesNeedToBeQueried.get(orgKey) != null
				&& monCriteria.distGroupInventoryAlertsWhoseDatesNeedToBeQueried.get(orgKey)
						.containsKey(distributionGrp)
				&& monCriteria.distGroupInventoryAlertsWhoseDatesNeedToBeQueried.get(orgKey).get(distributionGrp)
						.contains(deliveryMethod)) {
			return YTimestamp.getHighTimestamp();
		}

		boolean datesNeedToBeQueriedAcrossAllNodes = false;
		if (oldDate == null)
			oldDate = YTimestamp.getHighTimestamp();

		if (newDate == null)
			newDate = YTimestamp.getHighTimestamp();

		if (targetDate == null)
			targetDate = YTimestamp.getHighTimestamp();

		// An unchanged node date cannot move the group date.
		if (YFCDateUtils.EQ(newDate, oldDate, false))
			return targetDate;

		boolean isNewDateHighDate = YFCDateUtils.EQ(newDate, YTimestamp.getHighTimestamp(), false);
		boolean isOldDateHighDate = YFCDateUtils.EQ(oldDate, YTimestamp.getHighTimestamp(), false);
		boolean isPostponed = (!isNewDateHighDate && !isOldDateHighDate && YFCDateUtils.GT(newDate, oldDate, false));
		boolean isAdvanced = (!isNewDateHighDate && !isOldDateHighDate && YFCDateUtils.LT(newDate, oldDate, false));

		if (firstDate) {
			if (isNewDateHighDate || isPostponed) {
				if (YFCDateUtils.EQ(targetDate, oldDate, false))
					datesNeedToBeQueriedAcrossAllNodes = true;
			} else if (isAdvanced) {
				if (YFCDateUtils.LT(newDate, targetDate, false))
					return newDate;
			} else if (isOldDateHighDate) {
				// An unset group date takes the first real node date.
				if (YFCDateUtils.EQ(targetDate, YTimestamp.getHighTimestamp(), false))
					return newDate;

				if (YFCDateUtils.LT(newDate, targetDate, false))
					return newDate;
			}
		} else if (isNewDateHighDate || isAdvanced) {
			if (YFCDateUtils.EQ(targetDate, oldDate, false))
				datesNeedToBeQueriedAcrossAllNodes = true;
		} else if (isPostponed) {
			if (YFCDateUtils.GT(newDate, targetDate, false))
				return newDate;
		} else if (isOldDateHighDate) {
			if (YFCDateUtils.EQ(targetDate, YTimestamp.getHighTimestamp(), false))
				return newDate;

			if (YFCDateUtils.GT(newDate, targetDate, false))
				return newDate;
		}

		// The moving node held the old group value and has left it in the loosening direction, so
		// another node may now decide it. The trio is queued for an aggregate query and the high
		// timestamp is returned meanwhile.
		if (datesNeedToBeQueriedAcrossAllNodes) {
			if (monCriteria.distGroupInventoryAlertsWhoseDatesNeedToBeQueried.get(orgKey) == null)
				monCriteria.distGroupInventoryAlertsWhoseDatesNeedToBeQueried.put(orgKey, new HashMap<>());

			List<String> delMethods = monCriteria.distGroupInventoryAlertsWhoseDatesNeedToBeQueried.get(orgKey)
					.get(distributionGrp);

			if (delMethods == null)
				delMethods = new ArrayList<>();

			delMethods.add(deliveryMethod);

			monCriteria.distGroupInventoryAlertsWhoseDatesNeedToBeQueried.get(orgKey).put(distributionGrp, delMethods);
			return YTimestamp.getHighTimestamp();
		}

		return targetDate;
	}

	/**
	 * Runs only when inventory is read for activity nodes alone, so that group dates queued by
	 * getNewDate get their aggregates over all nodes.
	 */
	private static void queryAndUpdateDistributionGroupInventoryAlertDatesIfRequired(YFSContext ctx,
			YFSMonitorCriteriaStruct monCriteria) {
		try {
			cat.beginTimer("queryAndUpdateDistributionGroupInventoryAlertDatesIfRequired");

			if ((!monCriteria.readInventoryForOnlyActivityNodes)
					|| (monCriteria.distGroupInventoryAlertsWhoseDatesNeedToBeQueried.isEmpty()))
				return;

			Map<String, String> minAggregateDatesToBeQueried = new HashMap<>();
			minAggregateDatesToBeQueried.put("OnhandAvailableDate", "MIN");
			minAggregateDatesToBeQueried.put("FirstFutureAvailableDate", "MIN");

			Map<String, String> maxAggregateDatesToBeQueried = new HashMap<>();
			maxAggregateDatesToBeQueried.put("FutureAvailableDate", "MAX");

			PLTQueryBuilder qryMinAggregate = getAggregateSelectQueryForInventoryAlertDates(
					minAggregateDatesToBeQueried);
			PLTQueryBuilder qryMaxAggregate = getAggregateSelectQueryForInventoryAlertDates(
					maxAggregateDatesToBeQueried);

			// Without this filter, any node with no future date would make the MAX the high date.
			PLTQueryBuilder ignoreHighDateQry = getIgnoreHighDateRecordsQuery("FutureAvailableDate");

			for (String orgKey : monCriteria.distGroupInventoryAlertsWhoseDatesNeedToBeQueried.keySet()) {
				Map<String, List<String>> distgroupDelMethodMap = monCriteria.distGroupInventoryAlertsWhoseDatesNeedToBeQueried
						.get(orgKey);

				for (String distGroup : distgroupDelMethodMap.keySet()) {
					for (String deliveryMethod : distgroupDelMethodMap.get(distGroup)) {
						YFS_Inventory_Alerts dGInvAlert = OMPInventoryAlertTransactionCacheManagerImpl
								.getInstance(ctx).getInventoryAlert(monCriteria, null, distGroup, orgKey,
										deliveryMethod, false);

						if (cat.isVerboseEnabled())
							cat.verbose(
									"Querying Aggregate Date  Values for Distribution Group "
											+ dGInvAlert.getDistribution_Rule_Id() + " and Delivery Method "
											+ dGInvAlert.getDelivery_Method());

						PLTQueryBuilder fromQueryForNodeInvAlerts = getFromClauseForNodeInventoryAlerts(ctx,
								monCriteria, distGroup, orgKey, deliveryMethod);

						PLTQueryBuilder qryMin = new PLTQueryBuilder(YFS_Inventory_AlertsDBHome.getInstance(), false);
						PLTQueryBuilder qryMax = new PLTQueryBuilder(YFS_Inventory_AlertsDBHome.getInstance(), false);

						qryMin.appendQueryBuilder(qryMinAggregate).appendQueryBuilder(fromQueryForNodeInvAlerts);

						qryMax.appendQueryBuilder(qryMaxAggregate)
								.appendQueryBuilder(fromQueryForNodeInvAlerts).appendAND()
								.appendQueryBuilder(ignoreHighDateQry);

						fireQueryAndSetDates(ctx, minAggregateDatesToBeQueried, qryMin, dGInvAlert);
						fireQueryAndSetDates(ctx, maxAggregateDatesToBeQueried, qryMax, dGInvAlert);

						dGInvAlert.update();
					}
				}
			}

			// Cleared only after every queued alert is updated. If an exception is thrown, the
			// queue is kept.
			monCriteria.distGroupInventoryAlertsWhoseDatesNeedToBeQueried.clear();
		} finally {
			cat.endTimer("queryAndUpdateDistributionGroupInventoryAlertDatesIfRequired");
		}
	}

	private static void fireQueryAndSetDates(YFSContext ctx, Map<String, String> aggregateDatesToBeQueried,
			PLTQueryBuilder query, YFS_Inventory_Alerts dGInvAlert) {
		Statement stmt = null;
		try {
			cat.beginTimer("fireQueryAndSetDates");

			YFS_Inventory_AlertsDBHome dbHomeInstance = 
					YFS_Inventory_AlertsDBHome.getInstance();
			
			stmt = YSCExecuteSqlUtil.getConnectionForEntity(ctx,dbHomeInstance).createStatement();

			if (cat.isVerboseEnabled())
				cat.verbose("Executing Custom Query: " + query.getReadableWhereClause());

			// Each column missing or empty in the result becomes the high date. With several rows
			// the last one wins, and with none the alert is left as it was.
			ResultSet rs = stmt.executeQuery(query.getReadableWhereClause(true));
			cat.debug("size of fetch for inventory alerts %s", rs.getFetchSize());
			while (rs.next()) {
				for (String dateXmlName : aggregateDatesToBeQueried.keySet()) {
					YDate aggregateDate = YDate.getHighDate();
					if (!YFCObject.isVoid(rs.getString(dateXmlName))) {
						String aggregateValue = rs.getString(dateXmlName).trim();
						if (cat.isVerboseEnabled())
							cat.verbose("Queried Value for " + dateXmlName + " is " + aggregateValue);

						aggregateDate = YDate.newDate(aggregateValue);
					} else {
						if (cat.isVerboseEnabled())
							cat.verbose("Queried Value for " + dateXmlName + " is null,so setting HighDate.");
					}
					dGInvAlert.setAttrForXMLName(dateXmlName, aggregateDate);
				}
			}
			rs.close();
		} catch (Exception ex) {
			// The SQL text is attached so the failing query shows in the error.
			YFCException e = new YFCException(ex);
			e.setAttribute("SQL", query.getReadableWhereClause());
			throw e;
		} finally {
			YFSDBHome.closeStatement(stmt);
			cat.endTimer("fireQueryAndSetDates");
		}
	}

	/**
	 * Acts only in full sync (monitor option "3") and never in API mode.
	 */
	public static void deleteUnusedAlertsInFullSync(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria,
			boolean bDeleteAllAlertsOfInvItem) {
		if (oMonCriteria.bIsAPIMode)
			return;
		if (!YFCCommon.equals(oMonCriteria.sMonitorOption, "3"))
			return;

		cat.beginTimer("deleteUnusedAlertsInFullSync");

		// By default only alerts outside colAlertsToRaiseEvent are removed; otherwise every alert
		// row of the item goes.
		if (!bDeleteAllAlertsOfInvItem) {
			OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv).deleteUnusedInventoryAlerts(
					oMonCriteria.sInvItemKey, oMonCriteria.colAlertsToRaiseEvent);
		} else {
			// Every alert row of the inventory item is deleted.
			PLTQueryBuilder oQry = new PLTQueryBuilder(true);
			YFCEntityDBHome oDBHome = null;
			int count = 0;

			// Relationship rows go first, then detail rows, then the alert rows themselves, so no
			// detail row is left pointing at an alert already deleted in this sequence.
			oDBHome = INV_Inventory_Alert_Detail_RelationshipDBHome.getInstance();
			oQry.setCurrentDBHome(oDBHome);
			oQry.appendString("INVENTORY_ITEM_KEY", "=", oMonCriteria.sInvItemKey);
			count = ((INV_Inventory_Alert_Detail_RelationshipDBHome) oDBHome).deleteWithWhere(oEnv, oQry);
			if (cat.isDebugEnabled())
				cat.debug("Number of INV_Inventory_Alert_Detail_Relationship records deleted = " + count);
			// The builder is reused, so its conditions must be cleared before the next table.
			oQry.clear();

			oDBHome = YFS_Inventory_Alert_DetailDBHome.getInstance();
			oQry.setCurrentDBHome(oDBHome);
			oQry.appendString("INVENTORY_ITEM_KEY", "=", oMonCriteria.sInvItemKey);
			count = ((YFS_Inventory_Alert_DetailDBHome) oDBHome).deleteWithWhere(oEnv, oQry);
			if (cat.isDebugEnabled())
				cat.debug("Number of YFS_Inventory_Alert_Detail records deleted = " + count);
			oQry.clear();

			oDBHome = YFS_Inventory_AlertsDBHome.getInstance();
			oQry.setCurrentDBHome(oDBHome);
			oQry.appendString("INVENTORY_ITEM_KEY", "=", oMonCriteria.sInvItemKey);
			count = ((YFS_Inventory_AlertsDBHome) oDBHome).deleteWithWhere(oEnv, oQry);
			if (cat.isDebugEnabled())
				cat.debug("Number of YFS_Inventory_Alerts records deleted = " + count);
		}

		cat.endTimer("deleteUnusedAlertsInFullSync");
	}

}
