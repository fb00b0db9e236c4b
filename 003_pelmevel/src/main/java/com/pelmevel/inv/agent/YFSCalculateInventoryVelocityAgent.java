package com.pelmevel.inv.agent;

import com.pelmevel.inv.business.inventory.YFSInventoryUpdateImpl;
import com.pelmevel.inv.core.INVItemNodeVelocityCacheImpl;
import com.pelmevel.inv.core.INVItemNodeVelocityDumpCacheImpl;
import com.pelmevel.shared.dbclasses.YFS_Distribution_RuleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ActivityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Node_VelocityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Node_Velocity_DumpDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Distribution_Rule;
import com.pelmevel.shared.dbi.YFS_Inventory_Activity;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Item_Node_Velocity;
import com.pelmevel.shared.dbi.YFS_Item_Node_Velocity_Dump;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Sourcing_Config;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSSourcingStruct;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.common.YCPOrgConfiguration;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.dblaypgm.YFSDBHome;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

/*
 * Agent to update inventory activity records based on activity observed last
 * hour
 * 
 */
public class YFSCalculateInventoryVelocityAgent extends YCPAbstractAgent {
	private final String NORMAL = "01";
	private static final int MINWINSIZE = INVItemNodeVelocityDumpCacheImpl.MIN_WINDOW_INTERNVAL_MINUTES;
	private final int MAXWINSIZE = 60;
	private static final String MAX_WINDOW = "MaxWindow";
	private static final String NEW_PEAK_QTY = "NewPeakQty";
	private static final String EXISTING_QTY = "ExistingQty";
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSCalculateInventoryVelocityAgent.class.getName());

	/*
	 * Runs a job. Message definition: <CalculateInventoryVelocityJob
	 * 
	 * Mode='' InventoryItemKey='' />
	 * 
	 * 
	 * 
	 * @param oEnv The environment context.
	 * 
	 * @param message The message containing the data for this job.
	 */
	@Override
	public void executeJob(YFSEnvironment oEnv, Document executionMessage) throws Exception {
		cat.beginTimer("executeJob");
		YFCElement message = YFCDocument.getDocumentFor(executionMessage).getDocumentElement();
		String sMode = message.getAttribute("Mode");
		YFSContext oCtx = (YFSContext) oEnv;

		if (sMode.equals(NORMAL)) {
			int iHourCount = 0;
			// The post-increment makes this run twice, with iHour 1 and then 2. The last full hour
			// is processed first, then the hour before it.
			while (iHourCount++ < 2) {
				executeJobNormal(oCtx, message, iHourCount);
			}
		} else {
			executeJobHot(oCtx, message);
		}
		cat.endTimer("executeJob");

	}

	PLTQueryBuilder getNormalJobQuery(String sInvItemKey, YTimestamp tWindowStart, YTimestamp tWindowEnd) {
		PLTQueryBuilder query = new PLTQueryBuilder(YFS_Item_Node_Velocity_DumpDBHome.getInstance(), true);

		query.appendString("INVENTORY_ITEM_KEY", "=", sInvItemKey);
		query.appendAND().appendYTimestamp("WINDOW_START", ">=", tWindowStart);
		query.appendAND().appendYTimestamp("WINDOW_END", "<=", tWindowEnd);
		query.appendAND().appendNotVoid("SHIP_NODE");
		query.appendOrderBy("SHIP_NODE, WINDOW_START");

		if (cat.isDebugEnabled())
			cat.debug(query.getReadableWhereClause());

		return query;

	}

	/*
	 * For each IID/node combo keeps track of the minimum activity per window as
	 * well as the maximum observed activity for all times.
	 * 
	 * Updates inventory_activity table based on the new peak observed. If an
	 * existing peak is found, checks to see if needs to be updated and if so,
	 * finds in the activity table an existing activity record and recalculates
	 * the next processing time. If no existing peak is found, inserts a new
	 * record.
	 * 
	 * 
	 * @param oCtx The environment context.
	 * 
	 * @param message The message containing the data for this job.
	 * 
	 * @param iHour Which hour back from now is processed (1 = the last full hour).
	 */
	public void executeJobNormal(YFSContext oCtx, YFCElement message, int iHour) throws Exception {
		cat.beginTimer("executeJobNormal");

		// The window end is the current DB time moved back (iHour-1) hours and truncated to the
		// hour. At 14:37, iHour 1 gives 13:00-14:00 and iHour 2 gives 12:00-13:00.
		Double dSecondsEnd = -(iHour - 1) * 60.0 * 60.0;
		YTimestamp tWindowEnd = YTimestamp.newTimestamp(oCtx.getDBDate(), dSecondsEnd.longValue());
		tWindowEnd.setMinutes(0);
		tWindowEnd.setSeconds(0);
		Double dSecondsStart = -1 * 60.0 * 60.0; // from one hour ago;
		YTimestamp tWindowStart = YTimestamp.newTimestamp(tWindowEnd, dSecondsStart.longValue());
		if (cat.isDebugEnabled())
			cat.debug("hour being processed: " + iHour + " Window start: " + tWindowStart + " Window end: "
					+ tWindowEnd);

		long lCountOfDumpsDeleted = 0;
		long lCountOfItemsProcessed = 0;
		// Dumps with a void ship node are aggregated per distribution group first, across all
		// items in the message. Their count is added to the processed total here.
		long lCountOfDumpsProcessed = executeNormalJobNullNode(oCtx, message, tWindowStart, tWindowEnd);
		for (YFCElement aMsg : message.getChildren()) {
			lCountOfItemsProcessed++;
			String sInvItemKey = aMsg.getAttribute("InventoryItemKey");
			PLTQueryBuilder query = getNormalJobQuery(sInvItemKey, tWindowStart, tWindowEnd);
			if (cat.isSqldebugEnabled())
				cat.sqldebug(query.getReadableWhereClause());
			List<YFS_Item_Node_Velocity_Dump> dumps = YFS_Item_Node_Velocity_DumpDBHome.getInstance()
					.listWithWhere(oCtx, query, Integer.MAX_VALUE);
			lCountOfDumpsProcessed += dumps.size();
			if (dumps.size() > 0) {
				boolean bHrsOfSupplyCostEnabled = isHoursOfSupplyCostEnabledForRTAM(oCtx, sInvItemKey);

				YTimestamp oDate = dumps.get(0).getWindow_Start();
				if (cat.isDebugEnabled()) {
					cat.debug("window start from dump: " + oDate);
					cat.debug("List of Matched Dump Reocords");
					for (YFS_Item_Node_Velocity_Dump oDump : dumps)
						cat.debug(oDump);
				}
				HashSet<String> oShipNodes = new HashSet<String>();
				String sShipNode = null;
				List<YFS_Item_Node_Velocity_Dump> oNodeDumps = null;
				Map oPeaks = initializePeaksObject();
				Iterator<YFS_Item_Node_Velocity_Dump> iter = dumps.iterator();
				// This grouping needs the dumps ordered by SHIP_NODE, as getNormalJobQuery does. A
				// node's list is closed and its peaks saved when the first dump of a different
				// node arrives. The set only tells whether the node has been seen before.
				while (iter.hasNext()) {
					YFS_Item_Node_Velocity_Dump aDump = iter.next();
					if (oShipNodes.contains(aDump.getShip_Node())) {
						sShipNode = aDump.getShip_Node();
						oNodeDumps.add(aDump);
					} else {
						if (oNodeDumps != null) {
							oPeaks = initializePeaksObject();
							getCurrentPeaks(oNodeDumps, oPeaks);
							if (cat.isDebugEnabled())
								cat.debug("current time period peaks: " + sInvItemKey.trim() + "/" + sShipNode.trim()
										+ " " + oPeaks.get("MIN") + " " + oPeaks.get("MAX"));
							setNewPeaks(oCtx, oPeaks, sInvItemKey, sShipNode, oDate, bHrsOfSupplyCostEnabled);
						}
						oNodeDumps = new ArrayList<YFS_Item_Node_Velocity_Dump>();
						oNodeDumps.add(aDump);
						sShipNode = aDump.getShip_Node();
						oShipNodes.add(sShipNode);
					} // if
				} // for dumps
				// The list is never null here, because dumps is non-empty. The last node has no
				// following dump to close it, so its peaks are saved after the loop.
				if (!oNodeDumps.isEmpty()) {
					oPeaks = initializePeaksObject();
					getCurrentPeaks(oNodeDumps, oPeaks);
					if (cat.isDebugEnabled()) 
						cat.debug("current time period peaks: " + sInvItemKey.trim() + "/" + sShipNode.trim() + " "
								+ oPeaks.get("MIN") + " " + oPeaks.get("MAX"));
					setNewPeaks(oCtx, oPeaks, sInvItemKey, sShipNode, oDate, bHrsOfSupplyCostEnabled);
				}
			}
			// Dumps are deleted only on the older pass. This removes everything for the item
			// ending at or before that hour's end, for example up to 13:00 when run at 14:37. The
			// last full hour's dumps stay for the next run and for hot mode.
			if (iHour > 1) {
				lCountOfDumpsDeleted += cleanTable(oCtx, sInvItemKey, tWindowEnd);
			}
		}
		// Activity records that setNewPeaks queued with addToBatchForInsert are written here, once
		// per call.
		YFS_Inventory_ActivityDBHome.getInstance().executeBatch(oCtx, YFS_Inventory_Activity.newInstance(oCtx));

		YFCStatisticsContextFactory.getContext().addToStatistic("NumInventoryItemsProcessed", lCountOfItemsProcessed);
		YFCStatisticsContextFactory.getContext().addToStatistic("NumItemNodeVelocityDumpProcessed",
				lCountOfDumpsProcessed);
		YFCStatisticsContextFactory.getContext().addToStatistic("NumItemNodeVelocityDumpDeleted",
				lCountOfDumpsDeleted);

		cat.endTimer("executeJobNormal");

	}

	/**
	 * Only MAX is seeded. A null MIN means no window total has been recorded yet, and setNewPeaks
	 * checks for that before comparing MIN.
	 */
	private Map<String, Double> initializePeaksObject() {
		Map<String, Double> ret = new HashMap<String, Double>();
		ret.put("MAX", 0.0);

		return ret;
	}

	/*
	 * Update location group peak quantity in min window and max window based on
	 * dumps.
	 * 
	 * @param oCtx
	 * 
	 * @param message
	 * 
	 * @param tWinStart
	 * 
	 * @param tWinEnd
	 * 
	 * @return number of dumps processed
	 */
	public long executeNormalJobNullNode(YFSContext oCtx, YFCElement message, YTimestamp tWinStart,
			YTimestamp tWinEnd) {
		cat.beginTimer("executeNormalJobNullNode");

		long lDumpsProcessed = 0;
		for (YFCElement aMsg : message.getChildren()) {
			String sInvItemKey = aMsg.getAttribute("InventoryItemKey");
			YFS_Inventory_Item oInvItem = INVFactory.getCache(oCtx).getInventoryItem(oCtx, sInvItemKey);

			// Need to see if there are dumps with a null ship node at all;
			// if there are, process them at distribution group level
			PLTQueryBuilder dumpQuery = new PLTQueryBuilder(YFS_Item_Node_Velocity_DumpDBHome.getInstance(), true);
			dumpQuery.appendString("INVENTORY_ITEM_KEY", "=", sInvItemKey);
			dumpQuery.appendAND().appendYTimestamp("WINDOW_START", ">=", tWinStart);
			dumpQuery.appendAND().appendYTimestamp("WINDOW_END", "<=", tWinEnd);
			dumpQuery.appendOrderBy("SHIP_NODE DESC, WINDOW_START");

			List<YFS_Item_Node_Velocity_Dump> colDumps = YFS_Item_Node_Velocity_DumpDBHome.getInstance()
					.listWithWhere(oCtx, dumpQuery, Integer.MAX_VALUE);

			// Only the first row is checked for a void ship node. The result depends on the
			// SHIP_NODE DESC ordering placing such rows first.
			if (!colDumps.isEmpty() && YFCCommon.isVoid(colDumps.get(0).getShip_Node())) {
				lDumpsProcessed += colDumps.size();
				List<YFS_Common_Code> colDistGrp = YFSRuleManager.getCommonCodeList(oCtx, "DIST_GRP_LVL_MTR",
						oInvItem.getOrganization_Code());
				// If the organization monitors no distribution group, no null-node velocity is
				// written for this item.
				if (colDistGrp.isEmpty())
					continue;

				Map dgPeaks = initializePeaksObject();
				// Do this for each monitored distribution group.
				// Prepare the peaks of distribution group by aggregating all
				// the nodes in the distribution group.
				// The highest peak is saved as the velocity record with a null node.
				for (Iterator<YFS_Common_Code> dgIter = colDistGrp.iterator(); dgIter.hasNext();) {
					YFS_Common_Code oCommonCodeDG = dgIter.next();
					YFS_Distribution_Rule oDG = YFS_Distribution_RuleDBHome.getInstance()
							.selectWithPK(oCtx, oCommonCodeDG.getCode_Value());
					if (oDG != null) {
						YFSSourcingStruct oSourcingStruct = INVFactory.getInstance().getSourcingStructCache()
								.getSourcingStructForDistributionRuleForMonitoring(oCtx, oDG.getOwner_Key(),
										oDG.getDistribution_Rule_Id(), oInvItem.getItem_Id(), oInvItem.getUom(),
										oInvItem.getProduct_Class(), null);
						Set<String> colShipNodes = new HashSet<String>();
						colShipNodes.addAll(oSourcingStruct.getInternalSourcedShipNodeKeys());
						colShipNodes.addAll(oSourcingStruct.getExternalSourcedShipNodeKeys());
						List<YFS_Item_Node_Velocity_Dump> oNodeDumps = new ArrayList<YFS_Item_Node_Velocity_Dump>();
						for (Iterator<YFS_Item_Node_Velocity_Dump> dumpsIter = colDumps.iterator(); dumpsIter
								.hasNext();) {
							YFS_Item_Node_Velocity_Dump aDump = dumpsIter.next();
							// Each group's peaks combine the void-node dumps with the dumps of the
							// nodes it sources from, both internal and external.
							if (YFCCommon.isVoid(aDump.getShip_Node()) || colShipNodes.contains(aDump.getShip_Node())) {
								oNodeDumps.add(aDump);
							}
						}
						Map oPeaks = initializePeaksObject();
						getCurrentPeaks(oNodeDumps, oPeaks);
						// Only the group with the strictly highest total is kept, and its MIN goes
						// with it. If no group's total exceeds 0, MIN stays null.
						if (YFCDoubleUtils.greaterThan((Double) oPeaks.get("MAX"), (Double) dgPeaks.get("MAX"))) {
							dgPeaks.put("MAX", oPeaks.get("MAX"));
							dgPeaks.put("MIN", oPeaks.get("MIN"));
						}
					}
				}
				// The group-level record is stored with a null node and dated by the window start.
				// Hours-of-supply handling is never applied to it.
				setNewPeaks(oCtx, dgPeaks, sInvItemKey, null, tWinStart, false);
			}
		}
		cat.endTimer("executeNormalJobNullNode");
		return lDumpsProcessed;
	}

	public void executeJobHot(YFSContext oCtx, YFCElement message) throws Exception {
		cat.beginTimer("executeJobHot");
		try {
			String sInvItemKey = message.getAttribute("InventoryItemKey");
			String sShipNode = message.getAttribute("ShipNode");

			boolean bHrsOfSupplyCostEnabled = isHoursOfSupplyCostEnabledForRTAM(oCtx, sInvItemKey);
			YFS_Inventory_Activity oInvAct = YFSInventoryUpdateImpl.getInstance().getExistingActivity(oCtx, sInvItemKey,
					sShipNode);

			// if an activity doesn't exist for this item+node combo, don't
			// bother calculating peak
			if (YFCCommon.isVoid(oInvAct) && !bHrsOfSupplyCostEnabled) {
				if (cat.isDebugEnabled())
					cat.debug("No activities to update - skipping processing");
				return;
			}

			Map<String, Object> hotItem = calculateSuddenlyHotData(oCtx, sInvItemKey, sShipNode);
			if (hotItem.get(MAX_WINDOW) == null)
				return;
			processHotItem(oCtx, sInvItemKey, sShipNode, (YTimestamp) hotItem.get(MAX_WINDOW),
					(Double) hotItem.get(NEW_PEAK_QTY), (Double) hotItem.get(EXISTING_QTY), oInvAct,
					bHrsOfSupplyCostEnabled);
		} finally {
			cat.endTimer("executeJobHot");
		}
	}

	/*
	 * Calculates the largest quantity in a single window of the current hour,
	 * the total quantity of the current hour and the latest window start.
	 * 
	 * @param oCtx
	 * 
	 * @param sInvItemKey
	 * 
	 * @param sShipNode
	 * 
	 * @return Map with MAX_WINDOW, NEW_PEAK_QTY and EXISTING_QTY
	 */
	private Map<String, Object> calculateSuddenlyHotData(YFSContext oCtx, String sInvItemKey, String sShipNode) {
		cat.beginTimer("calculateSuddenlyHotData");

		// Set the timestamp to the beginning of the current hour (zero minutes,
		// seconds is good enough)
		YTimestamp tsWindowHour = YTimestamp.newTimestamp(oCtx.getDBDate(), 0);
		tsWindowHour.setMinutes(0);
		tsWindowHour.setSeconds(0);

		PLTQueryBuilder query = new PLTQueryBuilder(YFS_Item_Node_Velocity_DumpDBHome.getInstance());
		query.appendString("SHIP_NODE", "=", sShipNode);
		query.appendAND().appendString("INVENTORY_ITEM_KEY", "=", sInvItemKey);
		query.appendAND().appendYTimestamp("WINDOW_START", ">=", tsWindowHour);
		query.appendOrderBy("WINDOW_START");
		if (cat.isSqldebugEnabled())
			cat.sqldebug(query.getReadableWhereClause());
		List<YFS_Item_Node_Velocity_Dump> colDumps = YFS_Item_Node_Velocity_DumpDBHome.getInstance().listWithWhere(oCtx,
				query, Integer.MAX_VALUE);

		double dNewMinPeak = 0.0;
		double dExistingQty = 0.0;
		YTimestamp tsMaxRecordedWindow = null;

		Map<String, Object> colReturn = new HashMap<String, Object>();
		colReturn.put(NEW_PEAK_QTY, 0.0);

		for (YFS_Item_Node_Velocity_Dump oDump : colDumps) {
			dExistingQty += oDump.getQuantity_Change();
			// A dump whose start is later than any seen so far opens a new window and closes the
			// previous running total. Any other dump is added to the running total. With windows
			// 14:00 (2, 3) and 14:15 (4), the result is NEW_PEAK_QTY 5, EXISTING_QTY 9 and
			// MAX_WINDOW 14:15.
			if (YFCDateUtils.GT(oDump.getWindow_Start(), tsMaxRecordedWindow, true)) { // if a new window starts
				// keep the window total if it is greater than the largest so far
				if (YFCDoubleUtils.greaterThan(dNewMinPeak, (Double) colReturn.get(NEW_PEAK_QTY))) {
					colReturn.put(NEW_PEAK_QTY, dNewMinPeak);
				}
				tsMaxRecordedWindow = oDump.getWindow_Start();
				dNewMinPeak = oDump.getQuantity_Change();
			} else { // still the same window, keep counting
				dNewMinPeak += oDump.getQuantity_Change();
			}
		}
		// This stays null when there are no dumps for the item and node in the current hour.
		colReturn.put(MAX_WINDOW, tsMaxRecordedWindow);
		// keep the last window total if it is greater than the largest so far
		if (YFCDoubleUtils.greaterThan(dNewMinPeak, (Double) colReturn.get(NEW_PEAK_QTY))) {
			colReturn.put(NEW_PEAK_QTY, dNewMinPeak);
		}
		colReturn.put(EXISTING_QTY, dExistingQty);

		if (cat.isDebugEnabled())
			cat.debug("new peak: " + colReturn);

		cat.endTimer("calculateSuddenlyHotData");
		return colReturn;
	}

	/*
	 * Extrapolates likely max quantity for the hour. If likely max is greater
	 * than max recorded, updates the next processing time of the given activity
	 * record, or, when there is no activity record and this item/node
	 * combination is being used for hours of supply cost, inserts a stub
	 * activity record.
	 * 
	 * @param sInvItemKey
	 * 
	 * @param sShipNode
	 * 
	 * @param tsWinStart
	 * 
	 * @param dMinPeak
	 * 
	 * @param dExistingQuantity
	 * 
	 * @param oInvAct
	 * 
	 * @param bHrsOfSupplyCostEnabled
	 */
	private void processHotItem(YFSContext oCtx, String sInvItemKey, String sShipNode, YTimestamp tsWinStart,
			Double dMinPeak, Double dExistingQuantity, YFS_Inventory_Activity oInvAct, boolean bHrsOfSupplyCostEnabled) {
		cat.beginTimer("processHotItem");

		int iMin = tsWinStart.getMinutes();
		if (cat.isDebugEnabled()) {
			cat.debug("Minutes: " + iMin);
			cat.debug("Minutes modulous size = " + iMin + "%" + MINWINSIZE + " = " + (iMin % MINWINSIZE));
		}
		// round minutes to multiple of min window size
		iMin -= (iMin % MINWINSIZE);

		// remainder in minutes, divided by min windows, -1 for min window
		int iRemainingWindows = ((MAXWINSIZE - iMin) / MINWINSIZE) - 1;

		// This projects the hour total by assuming each remaining window repeats the largest
		// window so far. Continuing the example, 9 + 5*1 = 14.
		Double dNewPeak = dExistingQuantity + (dMinPeak * iRemainingWindows);

		if (cat.isDebugEnabled()) {
			cat.debug("Minutes=" + iMin);
			cat.debug("RemainingWindows = (60-" + iMin + ")/" + MINWINSIZE + "-1=" + iRemainingWindows);
			cat.debug("NewPeak = Existing(" + dExistingQuantity + ") + MinPeak(" + dMinPeak + ")*RemainingWindows = "
					+ dNewPeak);
		}

		Double dCurrentPeak = INVItemNodeVelocityCacheImpl.getInstance().getPeakInMaxWindow(oCtx, sInvItemKey,
				sShipNode);
		// if this is a new peak, update activity table. if activity table does
		// not have a record for this IID/Node combination, the changes just get
		// ignored, unless hours of supply cost is enabled.
		if (dCurrentPeak != null && YFCDoubleUtils.greaterThan(dNewPeak, dCurrentPeak)) {
			if (oInvAct != null) {
				// update this activity's processing time
				if (bHrsOfSupplyCostEnabled && oInvAct.getNext_Processing_Ts() == null) {
					// if hours of supply cost is enabled and the processing Ts
					// is not set, then the agent
					// might already be picking this for processing. So do not
					// change the processing time
					cat.endTimer("processHotItem");
					return;
				}

				// With hours of supply cost enabled, the processing time is set to null. Otherwise
				// it is recalculated from the projected peak and the activity's creation time.
				YTimestamp tsNextProcessing = bHrsOfSupplyCostEnabled ? null
						: YFSInventoryUpdateImpl.getInstance().calculateNextProcessingTimeForActivity(oCtx, sInvItemKey,
								sShipNode, dNewPeak, oInvAct.getCreatets());
				oInvAct.setNext_Processing_Ts(tsNextProcessing);
				oInvAct.update();

				YFCStatisticsContextFactory.getContext().addToStatistic("NumHotItemNodeVelocity", 1.0);

				if (cat.isDebugEnabled())
					cat.debug("Based on activity's Createts(" + oInvAct.getCreatets().getString()
							+ "), next processing time is " + oInvAct.getNext_Processing_Ts());
			} else if (bHrsOfSupplyCostEnabled) {
				// create a stub inventory activity entry. next processing ts
				// remains null
				oInvAct = YFS_Inventory_Activity.newInstance(oCtx);
				oInvAct.setInventory_Item_Key(sInvItemKey);
				oInvAct.setNode_Key(sShipNode);
				// This stub is inserted immediately, unlike in normal mode, where inserts are
				// batched.
				oInvAct.insert();
			}
		}
		cat.endTimer("processHotItem");
	}

	/*
	 * Checks to see if need to update velocity object with values from this hour.
	 * Then recalculates the next processing time on the existing unprocessed
	 * activity record (if it exists). If the record does not exist and hours of
	 * supply cost is enabled, queues one with no date for insert when the peak
	 * is new or higher.
	 * 
	 * 
	 * @param oCtx
	 * 
	 * @param oPeaks
	 * 
	 * @param sInvItemKey
	 * 
	 * @param sShipNode
	 * 
	 * @param oDate
	 * 
	 * @param bHrsOfSupplyCostEnabled
	 */
	private void setNewPeaks(YFSContext oCtx, Map<String, Double> oPeaks, String sInvItemKey, String sShipNode,
			YTimestamp oDate, boolean bHrsOfSupplyCostEnabled) {
		cat.beginTimer("setNewPeaks");

		YFS_Item_Node_Velocity oItemNodeVel = null;

		// The cached peak is read before the velocity row is inserted or updated. The activity
		// logic below therefore compares the hour's peaks against the earlier value.
		Double dCurrentPeak = INVItemNodeVelocityCacheImpl.getInstance().getPeakInMaxWindow(oCtx, sInvItemKey,
				sShipNode);
		PLTQueryBuilder qBldr = queryWithItemNode(new PLTQueryBuilder(YFS_Item_Node_Velocity_DumpDBHome.getInstance()),
				sInvItemKey, sShipNode);
		// There is one velocity row per item, node and date of oDate. Every hour of the same day
		// is merged into that row.
		qBldr.appendAND().appendYDate("VELOCITY_DATE", "=", oDate.getYDate());

		oItemNodeVel = (YFS_Item_Node_Velocity) YFS_Item_Node_VelocityDBHome.getInstance().selectWithWhere(oCtx, qBldr);
		if (YFCCommon.isVoid(oItemNodeVel)) {
			cat.debug("no current peak found, inserting");
			oItemNodeVel = (YFS_Item_Node_Velocity) YFS_Item_Node_VelocityDBHome.getInstance()
					.newEntityInstance(oCtx);
			oItemNodeVel.setInventory_Item_Key(sInvItemKey);
			oItemNodeVel.setShip_Node(sShipNode);
			oItemNodeVel.setQuantity_In_Max_Window(oPeaks.get("MAX"));
			oItemNodeVel.setQuantity_In_Min_Window(oPeaks.get("MIN"));
			oItemNodeVel.setVelocity_Date(oDate);

			YFCStatisticsContextFactory.getContext().addToStatistic("NumItemNodeVelocityUpdated", 1.0);
			oItemNodeVel.insert();

		} else {
			// existing peak found, check if we have updated it, if we have,
			// mark record dirty
			if (YFCDoubleUtils.lessThan(oItemNodeVel.getQuantity_In_Max_Window(), (oPeaks.get("MAX")).doubleValue())) {
				oItemNodeVel.setQuantity_In_Max_Window(oPeaks.get("MAX"));
				if (oPeaks.get("MIN") != null && YFCDoubleUtils
						.lessThan(oItemNodeVel.getQuantity_In_Min_Window(), (oPeaks.get("MIN")).doubleValue())) {
					oItemNodeVel.setQuantity_In_Min_Window(oPeaks.get("MIN"));
				}
			}

			if (oItemNodeVel.hasChanged()) {
				cat.debug("new peak found, updating");

				YFCStatisticsContextFactory.getContext().addToStatistic("NumItemNodeVelocityUpdated", 1.0);
				oItemNodeVel.update();
			}
		}

		// if there is an existing activity record, check if the processing time
		// needs to be updated
		YFS_Inventory_Activity oInvAct = YFSInventoryUpdateImpl.getInstance().getExistingActivity(oCtx, sInvItemKey,
				sShipNode);
		// An activity is queued only for a new combination, or when the peak rises. It is inserted
		// in batch when executeJobNormal finishes.
		if (YFCCommon.isVoid(oInvAct) && bHrsOfSupplyCostEnabled) {
			if (YFCCommon.isVoid(dCurrentPeak)
					|| YFCDoubleUtils.greaterThan((oPeaks.get("MAX")).doubleValue(), dCurrentPeak)) {
				// if this is a new item/node combination, create the inventory
				// activity entry if item/node velocity has to be calculated
				// because of hours of supply cost
				oInvAct = YFS_Inventory_Activity.newInstance(oCtx);
				oInvAct.setInventory_Item_Key(sInvItemKey);
				oInvAct.setNode_Key(sShipNode);
				YFS_Inventory_ActivityDBHome.getInstance().addToBatchForInsert(oCtx, oInvAct);
			}
		} else if (!YFCCommon.isVoid(oInvAct) && (oInvAct.getProcessed_Flag().equals("N")
				|| oInvAct.getProcessed_Flag().equals("F"))) { // only update
			// unprocessed
			// records
			YTimestamp tsNextProcessing = null;
			boolean bUpdateActivityForHrsOfSupplyCost = false;
			// With no cached peak the activity is left unchanged.
			if (!YFCObject.isVoid(dCurrentPeak)) {
				if (YFCDoubleUtils.lessThan(dCurrentPeak, (oPeaks.get("MAX")).doubleValue())) {
					cat.debug("new peak is greater than the current peak - update the associated activity");
					if (bHrsOfSupplyCostEnabled) { // with hours of supply cost
						// enabled, if the processing
						// time is not set on the
						// activity, then the agent
						// might already be picking
						// this activity up for
						// processing. So only
						// change the processing
						// time if it is already
						// set
						if (oInvAct.getNext_Processing_Ts() != null) {
							bUpdateActivityForHrsOfSupplyCost = true;
						}
					} else {
						tsNextProcessing = YFSInventoryUpdateImpl.getInstance().calculateNextProcessingTimeForActivity(
								oCtx, sInvItemKey, sShipNode, oPeaks.get("MAX"), oInvAct.getCreatets());
					}
				} else { // original peak is bigger
					cat.debug(
							"original peak is greater than the new peak - revert the timestamp on the associated activity");
					tsNextProcessing = YFSInventoryUpdateImpl.getInstance().calculateNextProcessingTimeForActivity(
							oCtx, sInvItemKey, sShipNode, dCurrentPeak, oInvAct.getCreatets());
				}
			}
			// if we should update the activity...
			if (tsNextProcessing != null || bUpdateActivityForHrsOfSupplyCost) {
				oInvAct.setNext_Processing_Ts(tsNextProcessing);
				oInvAct.update();

				if (cat.isDebugEnabled())
					cat.debug("Based on activity's Createts(" + oInvAct.getCreatets().getString()
							+ "), next processing time is " + oInvAct.getNext_Processing_Ts());
			}
		}
		cat.endTimer("setNewPeaks");
	}

	/*
	 * Sums all quantity changes into MAX and keeps the largest single window
	 * total in MIN.
	 * 
	 * 
	 * @param dumps
	 * 
	 * @param oPeaks
	 */
	private void getCurrentPeaks(List<YFS_Item_Node_Velocity_Dump> dumps, Map<String, Double> oPeaks) {
		Iterator<YFS_Item_Node_Velocity_Dump> oIter = dumps.iterator();
		HashMap<YTimestamp, Double> aMap = new HashMap<YTimestamp, Double>();
		while (oIter.hasNext()) {
			YFS_Item_Node_Velocity_Dump aDump = oIter.next();
			oPeaks.put("MAX", (oPeaks.get("MAX")).doubleValue() + aDump.getQuantity_Change());
			YTimestamp oWinStart = aDump.getWindow_Start();
			if (!aMap.containsKey(oWinStart)) {
				aMap.put(oWinStart, aDump.getQuantity_Change());
			} else {
				aMap.put(oWinStart, aMap.get(oWinStart).doubleValue() + aDump.getQuantity_Change());
			}
			// if no previous window peak, or the current window's total is larger
			if (oPeaks.get("MIN") == null
					|| YFCDoubleUtils.greaterThan(aMap.get(oWinStart).doubleValue(), oPeaks.get("MIN").doubleValue())) {
				oPeaks.put("MIN", aMap.get(oWinStart));
			}
		}
	}

	/*
	 * Retrieves list of documents to run for this agent.
	 * 
	 * @param oEnv The environment context.
	 * 
	 * @param criteria Document as obtained from getJobs.
	 * 
	 * @param lastMessageCreated Document as obtained from getJobs.
	 * 
	 * 
	 * 
	 * 
	 * 
	 * @return List of job data.
	 */
	@Override
	public List getJobs(YFSEnvironment oEnv, Document criteria, Document lastMessageCreated) throws Exception {
		cat.beginTimer("getJobs");
		List jobs = null;
		try {
			YFSContext oCtx = (YFSContext) oEnv;

			YFCElement rootCriteria = YFCDocument.getDocumentFor(criteria).getDocumentElement();
			String sMode = rootCriteria.getAttribute("Mode");

			YFCElement lastMessage = null;
			if (lastMessageCreated != null)
				lastMessage = YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement();

			int iNumTasksToBuffer = rootCriteria.getIntAttribute("NumRecordsToBuffer");
			// NumRecordsToBuffer defaults to 5000 when absent or zero.
			iNumTasksToBuffer = iNumTasksToBuffer == 0 ? 5000 : iNumTasksToBuffer;

			if (sMode.equals(NORMAL)) {
				return getNormalJobs(oCtx, lastMessage, rootCriteria);
			} else {
				return getHotJobs(oCtx, lastMessage, rootCriteria);
			}

		} finally {
			cat.endTimer("getJobs");

		}
	}

	/*
	 * Selects velocity dump records ordered by inventory item and batches them
	 * in groups of NumberOfItemsToProcess distinct items per job. This is
	 * to require fewer agent tasks (ie information is processed in larger chunks).
	 * 
	 * @param oCtx
	 * 
	 * @param lastMessage
	 * 
	 * @param criteria The criteria for collecting jobs.
	 * 
	 * @return list of jobs, or null if there are none
	 */
	private List getNormalJobs(YFSContext oCtx, YFCElement lastMessage, YFCElement criteria) {
		cat.beginTimer("getNormalJobs");

		List jobs = new ArrayList();
		int iNumTasksToBuffer = criteria.getIntAttribute("NumRecordsToBuffer");
		iNumTasksToBuffer = iNumTasksToBuffer == 0 ? 5000 : iNumTasksToBuffer;
		String sMode = criteria.getAttribute("Mode");
		// Each normal job carries up to this many distinct inventory items as child elements
		// (default 1).
		int iNumItems = criteria.getIntAttribute("NumberOfItemsToProcess", 1);

		HashSet<String> oItemSet = new HashSet<String>();
		int iProcessedItems = 0;
		int iTaskCount = 0;
		// Paging resumes after the item key of the last message, so a restart continues from where
		// the previous batch ended.
		PLTQueryBuilder query = getNormalJobsQry(oCtx,
				lastMessage == null ? null : lastMessage.getAttribute("InventoryItemKey"));
		if (cat.isSqldebugEnabled())
			cat.sqldebug(query.getReadableWhereClause());
		List<YFS_Item_Node_Velocity_Dump> dumps = null;
		String sLastKey = null;
		YFCDocument aJobMsg = YFCDocument.createDocument("CalculateInventoryVelocityJob");
		aJobMsg.getDocumentElement().setAttribute("Mode", "01");
		YFCElement eTemplate = getJobsTemplate();

		dumps = YFS_Item_Node_Velocity_DumpDBHome.getInstance().listWithWhere(oCtx, query, iNumItems * iNumTasksToBuffer);
		while (iTaskCount < iNumItems * iNumTasksToBuffer && dumps != null && !dumps.isEmpty()) {
			Iterator<YFS_Item_Node_Velocity_Dump> oDumpIter = dumps.iterator();
			while (oDumpIter.hasNext()) {
				YFS_Item_Node_Velocity_Dump aDump = oDumpIter.next();
				sLastKey = aDump.getInventory_Item_Key();
				// The set spans all pages, so an item is added to at most one job.
				if (!oItemSet.contains(sLastKey)) {
					oItemSet.add(sLastKey);
					YFCDocument aDumpDoc = YFCDocument.createDocument();
					YFCElement elemMessage = aDump.getXML(aDumpDoc, eTemplate);
					aJobMsg.getDocumentElement().importNode(elemMessage);
					iProcessedItems++;
					if (iProcessedItems >= iNumItems) {
						iTaskCount++;
						// The job records its last item key. getJobs passes that key back as the
						// resume point.
						aJobMsg.getDocumentElement().setAttribute("InventoryItemKey", sLastKey);
						jobs.add(aJobMsg.getDocument());
						if (cat.isDebugEnabled())
							cat.debug(aJobMsg.getDocumentElement());
						aJobMsg = YFCDocument.createDocument("CalculateInventoryVelocityJob");
						aJobMsg.getDocumentElement().setAttribute("Mode", "01");
						iProcessedItems = 0;
					}
				}
			}
			// The next page starts after the last item key read. Reading stops once the task count
			// reaches the buffer size.
			if (iTaskCount < iNumTasksToBuffer) {
				query = getNormalJobsQry(oCtx, sLastKey);
				if (cat.isSqldebugEnabled())
					cat.sqldebug(query.getReadableWhereClause());
				dumps = YFS_Item_Node_Velocity_DumpDBHome.getInstance().listWithWhere(oCtx, query, iNumTasksToBuffer);
			} else {
				dumps = null;
			}
		}
		// just in case we broke out of the loop with stuff in the message (ie
		// leftovers), send it as well
		if (aJobMsg.getDocumentElement().hasChildNodes()) {
			aJobMsg.getDocumentElement().setAttribute("InventoryItemKey", sLastKey);
			jobs.add(aJobMsg.getDocument());

		}

		cat.endTimer("getNormalJobs");
		if (jobs.isEmpty())
			return null;
		else
			return jobs;

	}

	/*
	 * Queries velocity dumps where quantity in window is greater than the quantity
	 * in min window peak.
	 * 
	 * @param oCtx
	 * 
	 * @param lastMessage
	 * 
	 * @param criteria The criteria for collecting jobs.
	 * 
	 * @return list of jobs, or null if there are none
	 */
	private List getHotJobs(YFSContext oCtx, YFCElement lastMessage, YFCElement criteria) {
		cat.beginTimer("getHotJobs");

		List jobs = null;
		int iNumTasksToBuffer = criteria.getIntAttribute("NumRecordsToBuffer");
		iNumTasksToBuffer = iNumTasksToBuffer == 0 ? 5000 : iNumTasksToBuffer;

		String sMode = criteria.getAttribute("Mode");

		PLTQueryBuilder query = getHotJobsQry(oCtx,
				lastMessage == null ? null : lastMessage.getAttribute("ItemNodeVelocityDumpKey"));

		// The complete SQL statement is taken from the builder's text and executed directly.
		List<YFS_Item_Node_Velocity_Dump> dumps = getJobsDumpValues(oCtx, query.getReadableWhereClause(),
				iNumTasksToBuffer);

		if (!dumps.isEmpty()) {
			// create a map from inventory item key+node to the highest dump key
			// instance. will overwrite existing entries if the inv item
			// key/node combination already exists.
			HashMap<String, YFS_Item_Node_Velocity_Dump> dumpMap = new HashMap<String, YFS_Item_Node_Velocity_Dump>();
			for (YFS_Item_Node_Velocity_Dump aDump : dumps) {
				String key = aDump.getInventory_Item_Key() + ":" + aDump.getShip_Node();
				// Dump keys are compared as strings. The highest one per item and node is kept, so
				// each pair yields exactly one hot job.
				if (dumpMap.containsKey(key)) {
					if (dumpMap.get(key).getItem_Node_Velocity_Dump_Key()
							.compareTo(aDump.getItem_Node_Velocity_Dump_Key()) < 0) {
						dumpMap.put(key, aDump);
					}
				} else {
					dumpMap.put(key, aDump);
				}
			}

			// create a job for each remaining dump instance
			jobs = new ArrayList(dumps.size());
			Iterator<String> mapIter;
			YFCDocument docMessage = null;
			mapIter = dumpMap.keySet().iterator();
			while (mapIter.hasNext()) {
				YFS_Item_Node_Velocity_Dump aDump = dumpMap.get(mapIter.next());

				docMessage = YFCDocument.createDocument("SuddenlyHotJob");
				YFCElement docElement = docMessage.getDocumentElement();
				// This key becomes the resume point for the next getJobs call in hot mode.
				docElement.setAttribute("ItemNodeVelocityDumpKey", aDump.getItem_Node_Velocity_Dump_Key());
				docElement.setAttribute("Mode", sMode);
				docElement.setAttribute("InventoryItemKey", aDump.getInventory_Item_Key());
				docElement.setAttribute("ShipNode", aDump.getShip_Node());

				jobs.add(docMessage.getDocument());
			}
		}
		cat.endTimer("getHotJobs");

		return jobs;
	}

	/*
	 * Creates template for jobs items.
	 * 
	 * @return
	 */
	private YFCElement getJobsTemplate() {
		YFCDocument docTemplate = YFCDocument.createDocument("ItemNodeVelocityDump");
		YFCElement elemTemplate = docTemplate.getDocumentElement();
		elemTemplate.setAttribute("ItemNodeVelocityDumpKey", "");
		elemTemplate.setAttribute("InventoryItemKey", "");
		elemTemplate.setAttribute("ShipNode", "");
		elemTemplate.setAttribute("WindowStart", "");
		elemTemplate.setAttribute("QuantityChange", "");
		return elemTemplate;
	}

	private PLTQueryBuilder getNormalJobsQry(YFSContext oCtx, String sLastItemKey) {

		PLTQueryBuilder query = new PLTQueryBuilder(YFS_Item_Node_Velocity_DumpDBHome.getInstance(), false);
		if (!YFCCommon.isVoid(sLastItemKey)) {
			query.appendWHERE().appendString("INVENTORY_ITEM_KEY", ">", sLastItemKey);
		}
		query.appendOrderBy("INVENTORY_ITEM_KEY");
		return query;
	}

	/*
	 * Returns SQL query of the form:
	 * 
	 * SELECT MAX(ITEM_NODE_VELOCITY_DUMP_KEY) INVDKEY, INVENTORY_ITEM_KEY, SHIP_NODE from
	 * YFS_ITEM_NODE_VELOCITY_DUMP YFS_ITEM_NODE_INVENTORY_DUMP WHERE
	 * ITEM_NODE_VELOCITY_DUMP_KEY > lastkey AND WINDOW_START >= start of current hour
	 * GROUP BY INVENTORY_ITEM_KEY, SHIP_NODE, WINDOW_START, MIN_WINDOW_PEAK
	 * HAVING SUM(QUANTITY_CHANGE) > MIN_WINDOW_PEAK ORDER BY INVDKEY;
	 */
	private PLTQueryBuilder getHotJobsQry(YFSContext oCtx, String sLastDumpKey) {
		PLTQueryBuilder qBldr = new PLTQueryBuilder(false);
		// The column order here must match the positional reads in getJobsDumpValues.
		qBldr.append(
				"SELECT MAX(ITEM_NODE_VELOCITY_DUMP_KEY) INVDKEY, INVENTORY_ITEM_KEY, SHIP_NODE from YFS_ITEM_NODE_VELOCITY_DUMP YFS_ITEM_NODE_INVENTORY_DUMP");
		qBldr.appendWHERE();
		if (!YFCCommon.isVoid(sLastDumpKey)) {
			qBldr.appendString("ITEM_NODE_VELOCITY_DUMP_KEY", ">", sLastDumpKey).appendAND();
		}

		YTimestamp tsWindowHour = YTimestamp.newTimestamp(oCtx.getDBDate(), 0);
		tsWindowHour.setMinutes(0);
		tsWindowHour.setSeconds(0);
		qBldr.appendYTimestamp("WINDOW_START", ">=", tsWindowHour);
		qBldr.append(" GROUP BY INVENTORY_ITEM_KEY, SHIP_NODE, WINDOW_START, MIN_WINDOW_PEAK");
		// Only windows of the current hour whose total change exceeds the stored min-window peak
		// are selected.
		qBldr.append(" HAVING SUM(QUANTITY_CHANGE) > MIN_WINDOW_PEAK ");
		qBldr.appendOrderBy("INVDKEY");
		if (cat.isSqldebugEnabled())
			cat.sqldebug(qBldr.getReadableWhereClause());
		return qBldr;
	}

	/*
	 * Adds trailing clause to query to select for a given item and node
	 * combination.
	 * 
	 * @param query
	 * 
	 * @param sInvItemKey
	 * 
	 * @param sShipNode
	 * 
	 * @return the same query
	 */
	private PLTQueryBuilder queryWithItemNode(PLTQueryBuilder query, String sInvItemKey, String sShipNode) {
		query.appendString("INVENTORY_ITEM_KEY", "=", sInvItemKey);
		query.appendAND().appendString("SHIP_NODE", "=", sShipNode);
		return query;
	}

	private long cleanTable(YFSContext oCtx, String sInvItemKey, YTimestamp tWindowEnd) {

		PLTQueryBuilder qBldr = new PLTQueryBuilder(YFS_Item_Node_Velocity_DumpDBHome.getInstance());
		qBldr.appendString("INVENTORY_ITEM_KEY", "=", sInvItemKey);
		qBldr.appendAND().appendYTimestamp("WINDOW_END", "<=", tWindowEnd);

		if (cat.isSqldebugEnabled())
			cat.sqldebug("cleanTable: " + qBldr.getReadableWhereClause());
		return YFS_Item_Node_Velocity_DumpDBHome.getInstance().deleteWithWhere(oCtx, qBldr);
	}

	/*
	 * Runs the given SQL and maps each row to a velocity dump record.
	 */
	private static List<YFS_Item_Node_Velocity_Dump> getJobsDumpValues(YFSContext oCtx, String sSQL, int maxRows) {
		cat.beginTimer("getDumpValues");

		List<YFS_Item_Node_Velocity_Dump> dumpList = new ArrayList<YFS_Item_Node_Velocity_Dump>();

		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = YFS_Item_Node_Velocity_DumpDBHome.getInstance().createStatementForList(oCtx, maxRows);
			rs = executeSQLSelect(stmt, sSQL, maxRows);

			while (rs.next()) {
				YFS_Item_Node_Velocity_Dump dump = YFS_Item_Node_Velocity_Dump.newInstance(oCtx);
				// Columns are read by position: the maximum dump key, the item key, then the ship
				// node.
				dump.setItem_Node_Velocity_Dump_Key(rs.getString(1));
				dump.setInventory_Item_Key(rs.getString(2));
				dump.setShip_Node(rs.getString(3));

				YFS_Item_Node_Velocity_DumpDBHome.getInstance().getObjectFromRS(oCtx, rs, dump);

				dumpList.add(dump);
			}
			rs.close();
		} catch (Exception e) {
			YFCException ex = new YFCException(e, "Failed retrieving key list");
			throw ex;
		} finally {
			// The statement is closed even when reading fails. Failures are rethrown as
			// YFCException.
			YFSDBHome.closeStatement(stmt);
			cat.endTimer("getDumpValues");
		}
		return dumpList;

	}

	private static ResultSet executeSQLSelect(Statement stmt, String sSQL, int maxRows) {
		cat.beginTimer("executeSQLSelect");
		ResultSet rs = null;
		try {
			// A value of 0 or less leaves the driver's row limit unchanged.
			if (maxRows > 0) {
				stmt.setMaxRows(maxRows);
			}
			if (cat.isSqldebugEnabled())
				cat.sqldebug(sSQL);

			rs = stmt.executeQuery(sSQL);
		} catch (Exception e) {
			YFCException ex = new YFCException(e, "Failed Executing SQL");
			ex.setAttribute("SQLStatement", sSQL);
			throw ex;
		} finally {
			cat.endTimer("executeSQLSelect");
		}

		return rs;
	}

	public boolean isHoursOfSupplyCostEnabledForRTAM(YFSContext oCtx, String sInvItemKey) {
		YFS_Inventory_Item oInvItem = INVFactory.getCache(oCtx).getInventoryItem(oCtx, sInvItemKey);

		// should take the org level where the sourcing
		// configuration is defined
		YFS_Organization configOrg = getConfigOrgForSourcingConfig(oCtx, YCPFactory.getCache(oCtx)
				.getOrganization(oCtx, oInvItem.getOrganization_Code()));
		YFS_Sourcing_Config oSourcingConfig = configOrg.getSourcing_Config();
		// This is true only with smart sourcing allowed, landed cost used, and a hours of supply
		// cost factor above 0.
		if (oSourcingConfig != null && YFCCommon.equals(oSourcingConfig.getIs_Smart_Sourcing_Allowed(), "Y")
				&& YFCCommon.equals(oSourcingConfig.getUse_Landed_Cost(), "Y")
				&& oSourcingConfig.getHours_Of_Supply_Cost_Factor() != null) {
			return YFCDoubleUtils.greaterThan(oSourcingConfig.getHours_Of_Supply_Cost_Factor().doubleValue(), 0.0d);
		}
		return false;
	}

	// should check the org level where the sourcing configuration is
	// defined
	protected static YFS_Organization getConfigOrgForSourcingConfig(YFSContext oCtx, YFS_Organization oOrganization) {
		YCPOrgConfiguration orgConfig = YCPConfigurationManager.getInstance().getOrganizationListWithEntity(oCtx,
				oOrganization.getOrganization_Code(), "", "", "", "YFS_SOURCING_CONFIG", "", "");
		YFS_Organization configOrg = oOrganization;
		// The first organization holding a sourcing configuration is used. Otherwise the item's
		// own organization is used.
		if (orgConfig.getOrgList().size() > 0)
			configOrg = (YFS_Organization) orgConfig.getOrgList().get(0);
		return configOrg;
	}
}
