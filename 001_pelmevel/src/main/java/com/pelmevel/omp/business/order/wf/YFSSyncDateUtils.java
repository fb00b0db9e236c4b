/*
 * Aligns the schedule dates and nodes of bundle parent order lines with those of their product
 * component lines. syncDatesForBundleItems walks the top-level bundle parents that are flagged for
 * sync. syncDatesForBundleLines handles nested bundle parents first, then groups component
 * quantities into YFSSyncDateStruct buckets keyed by dates and nodes. When every component carries
 * a kit quantity, each bucket becomes a whole-kit parent quantity and the parent's release
 * statuses are split across the buckets; otherwise the whole ordered quantity gets the latest
 * dates. Changes are made by moving status quantity through YFSMoveStatusManager with an
 * overridden schedule.
 */
package com.pelmevel.omp.business.order.wf;

import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.omp.business.order.status.YFSSyncDateStruct;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSSyncDateUtils {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSSyncDateUtils.class);

	public YFSSyncDateUtils() {
	}

	/**
	 * Entry point, gated by the order-level SyncScheduleDateRequired flag. Only bundle parents
	 * that are not themselves components are started here, because nested parents are reached by
	 * recursion from their root. Each processed root has its flag reset to N, and the order flag
	 * is reset at the end, so a second call does nothing until something sets the flags to Y
	 * again.
	 */
	public void syncDatesForBundleItems(YFSContext oEnv, YFS_Order_Header oOrder) {
		cat.debug("********syncDatesForBundleItems***********");
		if (!(YFCUtils.equals((String) oOrder.getAttribute("SyncScheduleDateRequired"), "Y")))
			return;
		YFS_Order_Line rootParent = null;
		List lineList = oOrder.getOrderLineList();
		for (Iterator iter = lineList.iterator(); iter.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
			if (oLine.isBundleParent() && !oLine.isBundleComponent()) {
				if (YFCUtils.equals((String) oLine.getAttribute("SyncScheduleDateRequired"), "Y")) {
					rootParent = oLine;
					syncDatesForBundleLines(oEnv, rootParent);
					rootParent.setAttribute("SyncScheduleDateRequired", "N");
				}
			}
		}
		oOrder.setAttribute("SyncScheduleDateRequired", "N");
		cat.debug("********end of syncDatesForBundleItems***********");
	}

	/**
	 * Recursive per-parent step; only lines in item group PROD take part. The ratio branch needs
	 * checkForKitQuantity to be true, and both branches return without changes when no component
	 * has an active schedule.
	 */
	private void syncDatesForBundleLines(YFSContext oEnv, YFS_Order_Line bundleParent) {
		cat.debug("syncDatesForBundleLines" + bundleParent.getItem_Id());
		List compList = bundleParent.getBundleComponentLineList();
		List colStruct = new ArrayList();
		// This is true only if every PROD component has a non-zero kit quantity. It chooses
		// between proportional splitting and a single latest-date assignment.
		boolean bBundleMaintainsRatio = checkForKitQuantity(compList);
		if (bBundleMaintainsRatio) {
			for (Iterator iter = compList.iterator(); iter.hasNext();) {
				YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
				if (!(YFCCommon.equals(oLine.getItem_Group_Code(), "PROD")))
					continue;
				if (oLine.isBundleParent()) {
					// A nested parent is synced before its own schedules are collected, so the
					// outer bundle sees the child's updated dates.
					syncDatesForBundleLines(oEnv, oLine);
					createDateStructList(oLine, colStruct);
				} else
					createDateStructList(oLine, colStruct);
			}
			if (colStruct.size() == 0)
				return;
			List colStatus = bundleParent.getStatusCollection();
			List colStatusToBeSorted = filterOutOrderReleaseStatus(colStatus);
			// Parent statuses are consumed in status order, then by ship and delivery date, so
			// earlier statuses are assigned to earlier buckets first.
			Collections.sort(colStatusToBeSorted, new OrderReleaseStatusComparator());
			// Buckets must be sorted before createDateStructForShipIndependent, which picks the
			// last mismatched bucket in this order and appends its own after the sort.
			Collections.sort(colStruct, new DateStructComparator());
			// Every bucket must list every kitted component before kit counts are computed, so a
			// component absent from a bucket counts as zero.
			fillMapByRestOfTheLine(bundleParent, colStruct);
			double totalParentQty = deceideHowMuchEachStructCanGiveToItsParent(colStruct);
			double orderedQty = bundleParent.getOrdered_Qty();
			createDateStructForShipIndependent(colStruct, totalParentQty, orderedQty);
			applyChanges(oEnv, colStatusToBeSorted, colStruct, bundleParent);
		} else {
			for (Iterator iter = compList.iterator(); iter.hasNext();) {
				YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
				if (!(YFCCommon.equals(oLine.getItem_Group_Code(), "PROD")))
					continue;
				if (oLine.isBundleParent()) {
					syncDatesForBundleLines(oEnv, oLine);
					createDateStructList(oLine, colStruct);
				} else
					createDateStructList(oLine, colStruct);
			}
			if (colStruct.size() == 0)
				return;
			List colStatus = bundleParent.getStatusCollection();
			List colStatusToBeSorted = filterOutOrderReleaseStatus(colStatus);
			Collections.sort(colStatusToBeSorted, new OrderReleaseStatusComparator());
			Collections.sort(colStruct, new DateStructComparator());
			double orderedQty = bundleParent.getOrdered_Qty();
			YFSSyncDateStruct syncDateStruct = checkDateStructAndReturnStructWithLatestESDAndEDD(colStruct,
					orderedQty);
			applyChangesForKitQtyNotMaintained(oEnv, colStatusToBeSorted, syncDateStruct, bundleParent);
		}
	}

	/**
	 * Assigns one bucket's dates and nodes to the parent's statuses in sorted order until
	 * parentQty (the ordered quantity) is used up. Unlike applyChanges, it works from each
	 * status's raw quantity because only one bucket is applied.
	 */
	private void applyChangesForKitQtyNotMaintained(YFSContext oEnv, List colStatusAfterSort,
			YFSSyncDateStruct syncDateStruct, YFS_Order_Line bundleParent) {
		YFS_Order_Header oOrder = bundleParent.getOrder();
		double changeQty = syncDateStruct.parentQty;
		for (Iterator it = colStatusAfterSort.iterator(); it.hasNext() && changeQty > 0;) {
			YFS_Order_Release_Status oFromStatus = (YFS_Order_Release_Status) it.next();
			double oldQty = oFromStatus.getStatus_Quantity();
			double dMoveQty = 0.0D;
			// Example: changeQty 10 with statuses of 4 and 8. The first move is 4, leaving 6; the
			// second move is 6 and ends the loop.
			if (oldQty > changeQty) {
				dMoveQty = changeQty;
				changeQty = 0.0D;
			} else if (oldQty <= changeQty) {
				dMoveQty = oldQty;
				changeQty -= oldQty;
			}
			YFS_Order_Line_Schedule oOriginalSchedule = oFromStatus.getSchedule();
			YFS_Order_Line_Schedule oToScheduleOverrideAttributes = null;
			// A copy is edited, so the status's current schedule object is not altered when it is
			// compared with the bucket.
			if (oOriginalSchedule != null)
				oToScheduleOverrideAttributes = oOriginalSchedule.copyObject();
			else
				oToScheduleOverrideAttributes = YFS_Order_Line_Schedule.newInstance(oEnv);
			cat.debug("Attributes of date struct" + syncDateStruct.maxParentQty + ":" + syncDateStruct.parentQty + ":"
					+ syncDateStruct.expectedDeliveryDate + ":" + syncDateStruct.expectedShipDate + ":"
					+ syncDateStruct.receivingNode + ":" + syncDateStruct.shipNode + "Move Qty" + dMoveQty);
			// When dates and nodes already match, no move is made, but the quantity still counts
			// toward changeQty.
			if (setScheduleDatesIfNecessary(syncDateStruct, bundleParent, oToScheduleOverrideAttributes)) {
				cat.debug("Attributes of date struct different than the current order line schedule.");
				YFSMoveStatusStruct oMoveStatusStruct = fillMoveStatusStruct(oOrder, bundleParent,
						oToScheduleOverrideAttributes, oOrder.getTransactionId(), oFromStatus);
				YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStatusStruct, oFromStatus, dMoveQty);
			}
		}

	}

	/**
	 * Writes the bucket's ship date, delivery date, ship node and receiving node into the override
	 * schedule where they differ. It returns whether anything changed, which decides whether a
	 * status move is needed.
	 */
	private boolean setScheduleDatesIfNecessary(YFSSyncDateStruct syncDateStruct, YFS_Order_Line bundleParent,
			YFS_Order_Line_Schedule oToScheduleOverrideAttributes) {
		boolean bAnyChanged = false;
		if (!YFCDateUtils.EQ(oToScheduleOverrideAttributes.getExpected_Shipment_Date(), syncDateStruct.expectedShipDate,
				true)) {
			bAnyChanged = true;
			oToScheduleOverrideAttributes.setExpected_Shipment_Date(syncDateStruct.expectedShipDate);
		}
		if (!(YFCDateUtils.EQ(oToScheduleOverrideAttributes.getExpected_Delivery_Date(),
				syncDateStruct.expectedDeliveryDate, true))) {
			bAnyChanged = true;
			oToScheduleOverrideAttributes.setExpected_Delivery_Date(syncDateStruct.expectedDeliveryDate);
		}
		// The ship node is never overridden for a deliver-together bundle, even when it differs.
		if (!(YFCCommon.equals(oToScheduleOverrideAttributes.getShip_Node(), syncDateStruct.shipNode))
				&& !(bundleParent.isDeliverTogetherBundle())) {
			bAnyChanged = true;
			oToScheduleOverrideAttributes.setShip_Node(syncDateStruct.shipNode);
		}
		if (!(YFCCommon.equals(oToScheduleOverrideAttributes.getReceiving_Node(), syncDateStruct.receivingNode))) {
			bAnyChanged = true;
			oToScheduleOverrideAttributes.setReceiving_Node(syncDateStruct.receivingNode);
		}

		return bAnyChanged;
	}

	/**
	 * Used when kit ratios are not kept. The list arrives sorted, so the last bucket has the
	 * latest ship date and, among ties, the latest delivery date, and its dates are taken. Callers
	 * return earlier on an empty list, so lastSyncDateStruct is set by the time it is read.
	 */
	private YFSSyncDateStruct checkDateStructAndReturnStructWithLatestESDAndEDD(List colStruct, double orderedQty) {
		YFSSyncDateStruct newSyncDateStruct = new YFSSyncDateStruct();
		int i = 0;
		String shipNode = null;
		String receivingNode = null;
		boolean same = true;
		YFSSyncDateStruct lastSyncDateStruct = null;
		for (Iterator iter = colStruct.iterator(); iter.hasNext();) {
			YFSSyncDateStruct syncDateStruct = (YFSSyncDateStruct) iter.next();
			if (i == 0) {
				shipNode = syncDateStruct.shipNode;
				receivingNode = syncDateStruct.receivingNode;
			}
			// Once a bucket differs from the first bucket in ship or receiving node, same stays
			// false for the rest of the loop.
			if (same) {
				if (YFCCommon.equals(shipNode, syncDateStruct.shipNode)
						&& YFCCommon.equals(receivingNode, syncDateStruct.receivingNode))
					same = true;
				else
					same = false;
			}
			i++;
			lastSyncDateStruct = syncDateStruct;
		}
		newSyncDateStruct.expectedDeliveryDate = lastSyncDateStruct.expectedDeliveryDate;
		newSyncDateStruct.expectedShipDate = lastSyncDateStruct.expectedShipDate;
		// Nodes are copied only when all buckets share both nodes; otherwise they keep the values
		// a new YFSSyncDateStruct starts with.
		if (same) {
			newSyncDateStruct.receivingNode = lastSyncDateStruct.receivingNode;
			newSyncDateStruct.shipNode = lastSyncDateStruct.shipNode;

		}
		// The whole ordered quantity of the parent moves to these dates.
		newSyncDateStruct.parentQty = orderedQty;
		return newSyncDateStruct;
	}

	/**
	 * Non-PROD lines are ignored. An empty list yields true; the caller then finds no buckets and
	 * returns.
	 */
	private boolean checkForKitQuantity(List lineList) {
		boolean kitFlag;
		kitFlag = true;
		for (Iterator iter = lineList.iterator(); iter.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
			if (!(YFCCommon.equals(oLine.getItem_Group_Code(), "PROD")))
				continue;
			if (oLine.getKit_Qty() == null || oLine.getKit_Qty().doubleValue() == 0.0D) {
				kitFlag = false;
			}
		}

		return kitFlag;
	}

	/**
	 * Adds a 0 entry to each bucket for every kitted PROD component the bucket lacks. Example: a
	 * bucket holding only component A gets B→0, so its kit count becomes min(A's kits, 0) = 0.
	 */
	private void fillMapByRestOfTheLine(YFS_Order_Line bundleParent, List structlist) {

		for (Iterator iter = structlist.iterator(); iter.hasNext();) {
			YFSSyncDateStruct syncDateStruct = (YFSSyncDateStruct) iter.next();
			// The component list is fetched again for each bucket; entries already present keep
			// their quantity.
			List lineList = bundleParent.getBundleComponentLineList();
			for (Iterator lineiter = lineList.iterator(); lineiter.hasNext();) {
				YFS_Order_Line oLine = (YFS_Order_Line) lineiter.next();
				if (!(YFCCommon.equals(oLine.getItem_Group_Code(), "PROD")))
					continue;
				if (oLine.getKit_Qty() == null)
					continue;
				Map oMap = syncDateStruct.oMap;
				if (!(oMap.containsKey(oLine)))
					oMap.put(oLine, new Double(0.0D));
			}
		}
	}

	/**
	 * Handles quantity left over when buckets are unbalanced. It takes the last bucket in sorted
	 * order whose parentQty differs from maxParentQty and appends a bucket with that bucket's
	 * dates, blank nodes and the remaining quantity. Example: orderedQty 10 and totalParentQty 7
	 * add a bucket of 3.
	 */
	private void createDateStructForShipIndependent(List colStruct, double totalParentQty, double orderedQty) {
		YFSSyncDateStruct oStruct = null;
		for (Iterator iter = colStruct.iterator(); iter.hasNext();) {
			YFSSyncDateStruct syncDateStruct = (YFSSyncDateStruct) iter.next();
			cat.debug("Order in the list" + syncDateStruct.expectedDeliveryDate + ":"
					+ syncDateStruct.expectedShipDate);
			if (syncDateStruct.parentQty != syncDateStruct.maxParentQty) {
				oStruct = syncDateStruct;
			}
		}

		if (oStruct != null) {
			YFSSyncDateStruct syncDateStruct = new YFSSyncDateStruct();
			syncDateStruct.expectedDeliveryDate = oStruct.expectedDeliveryDate;
			syncDateStruct.expectedShipDate = oStruct.expectedShipDate;
			syncDateStruct.parentQty = orderedQty - totalParentQty;
			syncDateStruct.shipNode = "";
			syncDateStruct.receivingNode = "";
			cat.debug("Ship Independent" + syncDateStruct.expectedDeliveryDate + ":"
					+ syncDateStruct.expectedShipDate);
			// Appending after the sort means this bucket is applied last in applyChanges.
			colStruct.add(syncDateStruct);
		}
	}

	/**
	 * Walks the buckets in date order and gives each one parentQty units taken from the parent's
	 * sorted statuses. statusQtyMap tracks what remains per status, and NeedToConsiderAgain marks
	 * exhausted statuses. Example: statuses S1=4 and S2=6 with buckets of 5 and 5. Bucket one
	 * moves 4 from S1 (S1 is marked N) and 1 from S2 (S2 has 5 left); bucket two skips S1 and
	 * moves 5 from S2.
	 */
	private void applyChanges(YFSContext oEnv, List colStatusAfterSort, List colStruct, YFS_Order_Line bundleParent) {
		YFS_Order_Header oOrder = bundleParent.getOrder();
		cat.debug("Size of datestruct" + colStruct.size());
		Map statusQtyMap = prepareStatusQtyMapOfParentLine(colStatusAfterSort);
		for (Iterator iter = colStruct.iterator(); iter.hasNext();) {
			YFSSyncDateStruct syncDateStruct = (YFSSyncDateStruct) iter.next();
			double changeQty = syncDateStruct.parentQty;
			cat.debug("Attributes of date struct" + syncDateStruct.maxParentQty + ":" + syncDateStruct.parentQty + ":"
					+ syncDateStruct.expectedDeliveryDate + ":" + syncDateStruct.expectedShipDate + ":"
					+ syncDateStruct.receivingNode + ":" + syncDateStruct.shipNode);
			// The loop stops once the bucket's quantity is covered, even if statuses remain.
			for (Iterator it = colStatusAfterSort.iterator(); it.hasNext() && changeQty > 0;) {
				YFS_Order_Release_Status oFromStatus = (YFS_Order_Release_Status) it.next();
				Double mapQty = (Double) statusQtyMap.get(oFromStatus.getOrder_Release_Status_Key());
				double oldQty = 0.0D;
				if (mapQty != null)
					oldQty = ((Double) mapQty).doubleValue();
				double dMoveQty = 0.0D;
				// statuses already fully consumed by an earlier date struct are skipped
				if (YFCCommon.equals(oFromStatus.getAttribute("NeedToConsiderAgain"), "N"))
					continue;
				cat.debug("Available:" + oldQty);
				if (oldQty > changeQty) {
					dMoveQty = changeQty;
					changeQty = 0.0D;
				} else if (oldQty <= changeQty) {
					dMoveQty = oldQty;
					changeQty -= oldQty;
					// The mark is set on the status object itself, so it stays in effect for every
					// later bucket in this call.
					oFromStatus.setAttribute("NeedToConsiderAgain", "N");
				}
				YFS_Order_Line_Schedule oOriginalSchedule = oFromStatus.getSchedule();
				YFS_Order_Line_Schedule oToScheduleOverrideAttributes = null;
				if (oOriginalSchedule != null)
					oToScheduleOverrideAttributes = oOriginalSchedule.copyObject();
				else
					oToScheduleOverrideAttributes = YFS_Order_Line_Schedule.newInstance(oEnv);
				cat.debug("Attributes of date struct" + syncDateStruct.maxParentQty + ":" + syncDateStruct.parentQty
						+ ":" + syncDateStruct.expectedDeliveryDate + ":" + syncDateStruct.expectedShipDate + ":"
						+ syncDateStruct.receivingNode + ":" + syncDateStruct.shipNode + "Move Qty" + dMoveQty);
				if (setScheduleDatesIfNecessary(syncDateStruct, bundleParent, oToScheduleOverrideAttributes)) {
					cat.debug("Attributes of date struct different than the current order line schedule.");
					YFSMoveStatusStruct oMoveStatusStruct = fillMoveStatusStruct(oOrder, bundleParent,
							oToScheduleOverrideAttributes, oOrder.getTransactionId(), oFromStatus);
					YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStatusStruct, oFromStatus, dMoveQty);
				}
				// Available quantity is reduced whether or not a move was needed, so a later struct
				// does not take quantity this struct already holds.
				statusQtyMap.put(oFromStatus.getOrder_Release_Status_Key(),
						new Double(oldQty - dMoveQty));
			}

		}

	}

	/**
	 * Sets each bucket's parentQty (the fewest whole kits any component supplies) and maxParentQty
	 * (the most), and returns the sum of parentQty. Example: A→5 with kit 2 gives 2; B→9 with kit
	 * 3 gives 3; so parentQty is 2 and maxParentQty is 3.
	 */
	private double deceideHowMuchEachStructCanGiveToItsParent(List colStruct) {
		double totalParentQty = 0.0D;
		for (Iterator iter = colStruct.iterator(); iter.hasNext();) {
			YFSSyncDateStruct syncDateStruct = (YFSSyncDateStruct) iter.next();
			Map oMap = syncDateStruct.oMap;
			Set oKey = oMap.keySet();
			double parentqty = 0.0D;
			double maxQty = 0.0D;
			int i = 0;
			// parent quantity is the smallest number of whole kits any component can supply
			for (Iterator it = oKey.iterator(); it.hasNext();) {
				YFS_Order_Line oLine = (YFS_Order_Line) it.next();
				if (oLine.getKit_Qty() == null)
					continue;
				double qty = ((Double) oMap.get(oLine)).doubleValue();
				double kitQty = oLine.getKit_Qty().doubleValue();
				if (kitQty != 0.0D) {
					// The int cast truncates, so a partial kit adds nothing; for example 5 / 2
					// gives 2.
					int tempQty = (int) (qty / kitQty);
					if (i == 0)
						parentqty = tempQty;
					else if (tempQty < parentqty)
						parentqty = tempQty;
					if (tempQty > maxQty)
						maxQty = tempQty;
				}
				i++;
			}

			syncDateStruct.parentQty = parentqty;
			syncDateStruct.maxParentQty = maxQty;
			totalParentQty += parentqty;
			cat.debug("How much each struct can give to its parent" + syncDateStruct.maxParentQty + ":"
					+ syncDateStruct.parentQty + ":" + syncDateStruct.expectedDeliveryDate + ":"
					+ syncDateStruct.expectedShipDate + ":" + syncDateStruct.receivingNode + ":"
					+ syncDateStruct.shipNode);

		}

		return totalParentQty;
	}

	/**
	 * Merges one component line's active schedules into the shared bucket list. A schedule joins
	 * an existing bucket when getYDate() of both dates and both nodes match; otherwise it starts a
	 * new bucket. The quantity recorded for the line is the sum of its filtered statuses pointing
	 * at that schedule. Example: two schedules for A with the same dates and nodes, holding 3 and
	 * 2, give one bucket with A→5.
	 */
	private void createDateStructList(YFS_Order_Line oLine, List colStruct) {
		List scheduleList = getScheduleListForLine(oLine);
		cat.debug("*********" + scheduleList.size() + "**********" + oLine.getItem_Id());
		for (Iterator i = scheduleList.iterator(); i.hasNext();) {
			YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule) i.next();
			int existFlag = 0;
			YFSSyncDateStruct dateStruct = null;
			for (Iterator structIter = colStruct.iterator(); structIter.hasNext();) {
				YFSSyncDateStruct odateStruct = (YFSSyncDateStruct) structIter.next();
				if (oSchedule.getExpected_Delivery_Date().getYDate()
						.equals(odateStruct.expectedDeliveryDate.getYDate())
						&& oSchedule.getExpected_Shipment_Date().getYDate()
								.equals(odateStruct.expectedShipDate.getYDate())
						&& YFCUtils.equals(odateStruct.shipNode, oSchedule.getShip_Node())
						&& YFCUtils.equals(odateStruct.receivingNode, oSchedule.getReceiving_Node())) {
					dateStruct = odateStruct;
					existFlag = 1;
				}
			}

			// A new bucket is only created when no existing bucket matched, so every key
			// combination appears once in the list.
			if (existFlag == 0) {
				YFSSyncDateStruct syncDateStruct = new YFSSyncDateStruct();
				syncDateStruct.expectedDeliveryDate = oSchedule.getExpected_Delivery_Date();
				syncDateStruct.expectedShipDate = oSchedule.getExpected_Shipment_Date();
				syncDateStruct.receivingNode = oSchedule.getReceiving_Node();
				syncDateStruct.shipNode = oSchedule.getShip_Node();
				double qty = 0.0D;
				List oStatusCol = oLine.getStatusCollection();
				List tempStatusCol = filterOutOrderReleaseStatus(oStatusCol);
				for (Iterator iter = tempStatusCol.iterator(); iter.hasNext();) {
					YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) iter.next();
					if (YFCUtils.equals(oStatus.getOrder_Line_Schedule_Key(), oSchedule.getOrder_Line_Schedule_Key())) {
						qty += oStatus.getStatus_Quantity();
					}
				}

				if (!(syncDateStruct.oMap.containsKey(oLine))) {
					syncDateStruct.oMap.put(oLine, new Double(qty));
				} else {
					Double old = (Double) syncDateStruct.oMap.get(oLine);
					syncDateStruct.oMap.put(oLine, new Double(qty + old.doubleValue()));
				}
				cat.debug("date struct" + syncDateStruct.expectedDeliveryDate.getYDate() + ":"
						+ syncDateStruct.expectedShipDate + ":" + syncDateStruct.receivingNode + ":"
						+ syncDateStruct.shipNode);
				colStruct.add(syncDateStruct);
			}
			if (existFlag == 1) {
				double qty = 0.0D;
				List oStatusCol = oLine.getStatusCollection();
				List tempStatusCol = filterOutOrderReleaseStatus(oStatusCol);
				for (Iterator iter = tempStatusCol.iterator(); iter.hasNext();) {
					YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) iter.next();
					if (YFCUtils.equals(oStatus.getOrder_Line_Schedule_Key(), oSchedule.getOrder_Line_Schedule_Key())) {
						qty += oStatus.getStatus_Quantity();
					}
				}

				// Quantity from further matching schedules of the same line is added to the line's
				// existing entry.
				if (!(dateStruct.oMap.containsKey(oLine))) {
					dateStruct.oMap.put(oLine, new Double(qty));
				} else {
					Double old = (Double) dateStruct.oMap.get(oLine);
					dateStruct.oMap.put(oLine, new Double(qty + old.doubleValue()));
				}
				cat.debug("date struct if exist" + dateStruct.expectedDeliveryDate + ":"
						+ dateStruct.expectedShipDate + ":" + dateStruct.receivingNode + ":" + dateStruct.shipNode);
			}
		}

		cat.debug("End of Create List");
	}

	/**
	 * The target status is the source status itself, so the move changes only the schedule
	 * attributes, not the status. bUpdateStatusRecord is set to false only when the order has a
	 * pending change; otherwise it is left unchanged.
	 */
	public YFSMoveStatusStruct fillMoveStatusStruct(YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			YFS_Order_Line_Schedule oToScheduleOverride, String sTransactionId, YFS_Order_Release_Status fromStatus) {
		YFSMoveStatusStruct oMoveStruct = new YFSMoveStatusStruct();

		oMoveStruct.oOrderHeader = oOrderHeader;
		oMoveStruct.oOrderLine = oOrderLine;
		oMoveStruct.sTransactionId = sTransactionId;
		oMoveStruct.oToScheduleOverrideAttributes = oToScheduleOverride;
		oMoveStruct.sToStatus = fromStatus.getStatus();
		if (oOrderHeader.isPendingChangeOnOrder())
			oMoveStruct.bUpdateStatusRecord = false;

		return oMoveStruct;
	}

	/**
	 * Returns the line's schedules referenced by at least one status that passes
	 * filterOutOrderReleaseStatus, in the line's own schedule order. Schedules whose statuses are
	 * all filtered out are dropped.
	 */
	private List getScheduleListForLine(YFS_Order_Line line) {
		List colOrderReleaseStatus = line.getStatusCollection();
		List colOrderReleaseStatusAfterFiltered = filterOutOrderReleaseStatus(colOrderReleaseStatus);
		Set orderScheduleKey = new HashSet();
		for (Iterator i = colOrderReleaseStatusAfterFiltered.iterator(); i.hasNext();) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();
			orderScheduleKey.add(oStatus.getOrder_Line_Schedule_Key());
		}

		List colAllSchedule = line.getScheduleList();
		List colSchedule = new ArrayList();
		for (Iterator i1 = colAllSchedule.iterator(); i1.hasNext();) {
			YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule) i1.next();
			if (!orderScheduleKey.contains(oSchedule.getOrder_Line_Schedule_Key()))
				continue;
			colSchedule.add(oSchedule);
		}

		return colSchedule;
	}

	// keeps statuses with a positive quantity, outside the 1400 range and not beyond 3700.7777
	private List filterOutOrderReleaseStatus(List colOrderReleaseStatus) {
		List colOrderReleaseStatusNew = new ArrayList();
		for (Iterator i = colOrderReleaseStatus.iterator(); i.hasNext();) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();
			if (YFCDoubleUtils.greaterThan(oStatus.getStatus_Quantity(), 0.0D)
					&& !(oStatus.getStatus().startsWith("1400"))
					&& (oStatus.getStatus().compareTo("3700.7777") <= 0))
				colOrderReleaseStatusNew.add(oStatus);
		}

		return colOrderReleaseStatusNew;
	}

	/**
	 * Orders statuses by status string, then by their schedule's ship date and then delivery date;
	 * status results are normalized to -1, 0 or 1. A void status makes the method return -1 at
	 * once.
	 */
	static class OrderReleaseStatusComparator implements Comparator {

		public OrderReleaseStatusComparator() {
		}

		public int compare(Object o1, Object o2) {
			YFS_Order_Release_Status ofirstStatus = (YFS_Order_Release_Status) (YFS_Order_Release_Status) o1;
			YFS_Order_Release_Status osecondStatus = (YFS_Order_Release_Status) (YFS_Order_Release_Status) o2;
			if (YFCCommon.isVoid(ofirstStatus.getStatus()))
				return -1;
			if (YFCCommon.isVoid(osecondStatus.getStatus()))
				return -1;
			int returnValue = YFCCommon.compareStrings(ofirstStatus.getStatus(), osecondStatus.getStatus());
			if (returnValue == 0) {
				// Ties on status read the schedule of both statuses, so each tied status must have
				// a schedule with both dates set.
				if (ofirstStatus.getSchedule().getExpected_Shipment_Date().getYDate()
						.lt(osecondStatus.getSchedule().getExpected_Shipment_Date().getYDate(), true))
					return -1;
				if (ofirstStatus.getSchedule().getExpected_Shipment_Date().getYDate()
						.gt(osecondStatus.getSchedule().getExpected_Shipment_Date().getYDate(), true))
					return 1;
				if (ofirstStatus.getSchedule().getExpected_Delivery_Date().getYDate()
						.lt(osecondStatus.getSchedule().getExpected_Delivery_Date().getYDate(), true))
					return -1;
				if (ofirstStatus.getSchedule().getExpected_Delivery_Date().getYDate()
						.gt(osecondStatus.getSchedule().getExpected_Delivery_Date().getYDate(), true))
					return 1;

			} else if (returnValue > 0) {
				returnValue = 1;
			} else if (returnValue < 0)
				returnValue = -1;

			return returnValue;
		}
	}

	/**
	 * Orders buckets by ship date, then delivery date, then ship node, then receiving node. This
	 * order decides which bucket is last in checkDateStructAndReturnStructWithLatestESDAndEDD and
	 * createDateStructForShipIndependent.
	 */
	static class DateStructComparator implements Comparator {

		public DateStructComparator() {
		}

		public int compare(Object o1, Object o2) {
			YFSSyncDateStruct ofirstStruct = (YFSSyncDateStruct) (YFSSyncDateStruct) o1;
			YFSSyncDateStruct osecondStruct = (YFSSyncDateStruct) (YFSSyncDateStruct) o2;
			if (YFCCommon.isVoid(ofirstStruct.expectedShipDate))
				return -1;
			if (YFCCommon.isVoid(osecondStruct.expectedShipDate))
				return -1;
			if (ofirstStruct.expectedShipDate.getYDate().lt(osecondStruct.expectedShipDate.getYDate(), true))
				return -1;
			if (ofirstStruct.expectedShipDate.getYDate().gt(osecondStruct.expectedShipDate.getYDate(), true))
				return 1;
			if (ofirstStruct.expectedDeliveryDate.getYDate()
					.lt(osecondStruct.expectedDeliveryDate.getYDate(), true))
				return -1;
			if (ofirstStruct.expectedDeliveryDate.getYDate()
					.gt(osecondStruct.expectedDeliveryDate.getYDate(), true))
				return 1;
			String firstShipNode = ofirstStruct.shipNode;
			String secondShipNode = osecondStruct.shipNode;
			int returnValue = YFCCommon.compareStrings(firstShipNode, secondShipNode);
			if (returnValue == 0) {
				String firstReceivingNode = ofirstStruct.receivingNode;
				String secondReceivingNode = osecondStruct.receivingNode;
				returnValue = YFCCommon.compareStrings(firstReceivingNode, secondReceivingNode);
				if (returnValue > 0)
					returnValue = 1;
				else if (returnValue < 0)
					returnValue = -1;
			} else if (returnValue > 0) {
				returnValue = 1;
			} else if (returnValue < 0)
				returnValue = -1;
			return returnValue;
		}
	}
	
	/**
	 * Builds a key-to-quantity working copy of the parent's statuses, so applyChanges can subtract
	 * what each bucket takes without changing the status records' quantities. A duplicate key
	 * keeps the last status's quantity.
	 */
	private Map prepareStatusQtyMapOfParentLine(List colStatusAfterSort) {		
		Map statusQtyMap  = new HashMap();
		Iterator itr= colStatusAfterSort.iterator();
		while(itr.hasNext()){				
			YFS_Order_Release_Status o = (YFS_Order_Release_Status)itr.next();
			statusQtyMap.put(o.getOrder_Release_Status_Key(), new Double(o.getStatus_Quantity()));				
		}		
		return 	statusQtyMap;
	}	

}
