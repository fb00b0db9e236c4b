/*
 * Aligns the schedules of bundle parent order lines with those of their component lines by moving
 * the parent's status quantities onto schedules that carry the components' ship and delivery dates
 * and nodes. syncDatesForBundleItems picks flagged top-level bundle parents and hands each to
 * syncDatesForBundleLines, which recurses into nested bundle parents first. Component schedules
 * are grouped into YFSSyncDateStruct entries that hold per-line quantities. When every PROD
 * component has a kit quantity, these become whole-kit parent quantities split across dates;
 * otherwise the whole ordered quantity takes the latest dates. Each split goes through
 * YFSMoveStatusManager.moveStatus, and only when the target schedule actually differs.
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

@SuppressWarnings("rawtypes")
public class YFSSyncDateUtils
{
    private static YFCLogCategory cat = YFCLogCategory
        .instance(YFSSyncDateUtils.class);

    /**
     * This is the main method.
     */
    public void syncDatesForBundleItems(final YFSContext oEnv,
        YFS_Order_Header oOrder)
    {
        cat.debug("********syncDatesForBundleItems***********");
        // Entry point: nothing happens unless the order carries SyncScheduleDateRequired = "Y".
        // Afterwards the order flag is reset to "N" even if no line qualified, so a repeated call
        // does nothing until the flag is set again.
        if (!YFCUtils.equals((String) oOrder
            .getAttribute("SyncScheduleDateRequired"), "Y"))
        {
            return;
        }
        YFS_Order_Line rootParent = null;
        for (Iterator iter = oOrder.getOrderLineList().iterator(); iter
            .hasNext();)
        {
            YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
            // Only top-level bundle parents (parents that are not also components) start a sync
            // here; nested parents are reached through the recursion in syncDatesForBundleLines,
            // so this loop skips them.
            if (oLine.isBundleParent() && !oLine.isBundleComponent())
            {
                if (YFCUtils.equals((String) oLine
                    .getAttribute("SyncScheduleDateRequired"), "Y"))
                {
                    rootParent = oLine;
                    syncDatesForBundleLines(oEnv, rootParent);
                    // Clearing the line flag after its sync keeps a later call from syncing this
                    // parent again unless the flag is set anew.
                    oLine.setAttribute("SyncScheduleDateRequired", "N");
                }
            }
        }
        oOrder.setAttribute("SyncScheduleDateRequired", "N");
        cat.debug("********end of syncDatesForBundleItems***********");
    }

    /**
     * Syncs one bundle parent with its PROD components; non-PROD components are ignored
     * throughout. Both branches gather the same date structs. They differ only in how the parent
     * quantity is then divided: by complete kits per date group when checkForKitQuantity is true,
     * or all at once onto the latest group when it is false.
     */
    private void syncDatesForBundleLines(final YFSContext oEnv,
        YFS_Order_Line bundleParent)
    {
        if (cat.isDebugEnabled())
        {
            cat.debug("syncDatesForBundleLines" + bundleParent.getItem_Id());
        }
        List compList = bundleParent.getBundleComponentLineList();
        List colStruct = new ArrayList();
        // The mode is chosen once for the whole bundle: a single PROD component without a usable
        // kit quantity sends every component through the else branch.
        boolean bBundleMaintainsRatio = checkForKitQuantity(compList);
        if (bBundleMaintainsRatio)
        {
            // create the list of DateStructure
            for (Iterator iter = compList.iterator(); iter.hasNext();)
            {
                YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
                if (!YFCCommon.equals(oLine.getItem_Group_Code(),
                    "PROD"))
                {
                    continue;
                }

                // A nested bundle parent is processed by the recursive call before its schedules
                // are read into colStruct. After that it contributes to this parent's groups like
                // any other component.
                if (oLine.isBundleParent())
                {
                    syncDatesForBundleLines(oEnv, oLine);
                    createDateStructList(oLine, colStruct);
                }
                else
                {
                    createDateStructList(oLine, colStruct);
                }
            }
            // Without any component schedule that has a qualifying status there is nothing to
            // align to, so the parent is left unchanged. This also guarantees a non-empty list to
            // the steps below.
            if (colStruct.size() == 0)
            {
                return;
            }
            List colStatus = bundleParent.getStatusCollection();
            // Only the parent's qualifying statuses are redistributed; sorting them by status
            // code, then dates, fixes the order in which applyChanges consumes them.
            List colStatusToBeSorted = filterOutOrderReleaseStatus(colStatus);
            Collections.sort(colStatusToBeSorted,
                new OrderReleaseStatusComparator());
            // Sorting the groups by ship date, delivery date and nodes lets the earliest dates
            // take quantity first in applyChanges, and puts the latest group last, where
            // createDateStructForShipIndependent looks for it.
            Collections.sort(colStruct, new DateStructComparator());
            // fill the map by the rest of the stuff
            fillMapByRestOfTheLine(bundleParent, colStruct);
            double totalParentQty = deceideHowMuchEachStructCanGiveToItsParent(colStruct);
            double orderedQty = bundleParent.getOrdered_Qty();
            // Ordered quantity not covered by whole kits in any single group goes to an extra
            // struct appended at the end, so it is applied after all regular groups.
            createDateStructForShipIndependent(colStruct, totalParentQty,
                orderedQty);
            // apply changes
            applyChanges(oEnv, colStatusToBeSorted, colStruct, bundleParent);
        }
        else
        // when the kit quantity is not maintained
        {
            // Gathering is identical to the kit branch above; only the way the parent quantity is
            // assigned afterwards differs.
            for (Iterator iter = compList.iterator(); iter.hasNext();)
            {
                YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
                if (!YFCCommon.equals(oLine.getItem_Group_Code(),
                    "PROD"))
                {
                    continue;
                }

                if (oLine.isBundleParent())
                {
                    syncDatesForBundleLines(oEnv, oLine);
                    createDateStructList(oLine, colStruct);
                }
                else
                {
                    createDateStructList(oLine, colStruct);
                }
            }
            // Same early exit as in the kit branch; it also keeps
            // checkDateStructAndReturnStructWithLatestESDAndEDD from reading a null last struct.
            if (colStruct.size() == 0)
            {
                return;
            }
            List colStatus = bundleParent.getStatusCollection();
            List colStatusToBeSorted = filterOutOrderReleaseStatus(colStatus);
            Collections.sort(colStatusToBeSorted,
                new OrderReleaseStatusComparator());
            Collections.sort(colStruct, new DateStructComparator());
            double orderedQty = bundleParent.getOrdered_Qty();
            // After sorting, the last group holds the latest ship date, so the whole ordered
            // quantity is given those dates.
            YFSSyncDateStruct syncDateStruct = checkDateStructAndReturnStructWithLatestESDAndEDD(
                colStruct, orderedQty);
            applyChangesForKitQtyNotMaintained(oEnv, colStatusToBeSorted,
                syncDateStruct, bundleParent);
        }
    }

    /**
     * Moves up to syncDateStruct.parentQty of the parent's status quantity onto the single target
     * struct, taking statuses in sorted order. Example: parentQty 5 with statuses of 3 and 4 moves
     * 3 from the first and 2 from the second, then the loop stops because changeQty is 0. Unlike
     * applyChanges, it reads quantities straight from each status and keeps no shared map, since
     * only one struct is applied.
     */
    private void applyChangesForKitQtyNotMaintained(final YFSContext oEnv,
        List colStatusAfterSort, YFSSyncDateStruct syncDateStruct,
        YFS_Order_Line bundleParent)
    {
        YFS_Order_Header oOrder = bundleParent.getOrder();
        double changeQty = syncDateStruct.parentQty;
        for (Iterator it = colStatusAfterSort.iterator(); it.hasNext()
            && changeQty > 0;)
        {
            YFS_Order_Release_Status oFromStatus = (YFS_Order_Release_Status) it
                .next();
            double oldQty = oFromStatus.getStatus_Quantity();
            double dMoveQty = 0;
            if (oldQty > changeQty)
            {
                dMoveQty = changeQty;
                changeQty = 0;
            }
            else if (oldQty <= changeQty)
            {
                dMoveQty = oldQty;
                changeQty = changeQty - oldQty;
            }
            // The target schedule starts as a copy of the status's current schedule, or a new
            // instance when there is none, so fields the struct does not set are carried over.
            YFS_Order_Line_Schedule oOriginalSchedule = oFromStatus
                .getSchedule();
            YFS_Order_Line_Schedule oToScheduleOverrideAttributes = null;
            if (oOriginalSchedule != null)
                oToScheduleOverrideAttributes = (YFS_Order_Line_Schedule) oOriginalSchedule
                    .copyObject();
            else
                oToScheduleOverrideAttributes = (YFS_Order_Line_Schedule) YFS_Order_Line_Schedule
                    .newInstance(oEnv);

            if (cat.isDebugEnabled())
            {
                cat.debug("Attributes of date struct"
                    + syncDateStruct.maxParentQty + ":"
                    + syncDateStruct.parentQty + ":"
                    + syncDateStruct.expectedDeliveryDate + ":"
                    + syncDateStruct.expectedShipDate + ":"
                    + syncDateStruct.receivingNode + ":"
                    + syncDateStruct.shipNode + "Move Qty" + dMoveQty);
            }
            // A status that already matches the struct is not moved, but its quantity still counts
            // against changeQty because the split was computed above.
            if (setScheduleDatesIfNecessary(syncDateStruct, bundleParent,
                oToScheduleOverrideAttributes))
            {
                cat
                    .debug("Attributes of date struct different than the current order line schedule.");
                YFSMoveStatusStruct oMoveStatusStruct = fillMoveStatusStruct(
                    oOrder, bundleParent, oToScheduleOverrideAttributes,
                    oOrder.getTransactionId(), oFromStatus);
                YFSMoveStatusManager.getInstance().moveStatus(oEnv,
                    oMoveStatusStruct, oFromStatus, dMoveQty);

            }
        }
    }

    /**
     * Overwrites each field of the target schedule that differs from the struct and reports
     * whether any did. Dates are compared with YFCDateUtils.EQ and nodes with YFCCommon.equals.
     * The ship node is not touched for deliver-together bundles, so for them only the dates and
     * the receiving node can trigger a move.
     */
    private boolean setScheduleDatesIfNecessary(
        YFSSyncDateStruct syncDateStruct, YFS_Order_Line bundleParent,
        YFS_Order_Line_Schedule oToScheduleOverrideAttributes)
    {
        boolean bAnyChanged = false;
        if (!YFCDateUtils.EQ(
            oToScheduleOverrideAttributes.getExpected_Shipment_Date(),
            syncDateStruct.expectedShipDate, true))
        {
            bAnyChanged = true;
            oToScheduleOverrideAttributes
                .setExpected_Shipment_Date(syncDateStruct.expectedShipDate);
        }

        if (!YFCDateUtils.EQ(
            oToScheduleOverrideAttributes.getExpected_Delivery_Date(),
            syncDateStruct.expectedDeliveryDate, true))
        {
            bAnyChanged = true;
            oToScheduleOverrideAttributes
                .setExpected_Delivery_Date(syncDateStruct.expectedDeliveryDate);
        }
        // if parent is not Deliver together bundle, change ShipNode
        if (!YFCCommon.equals(oToScheduleOverrideAttributes.getShip_Node(),
            syncDateStruct.shipNode)
            && !bundleParent.isDeliverTogetherBundle())
        {
            bAnyChanged = true;
            oToScheduleOverrideAttributes.setShip_Node(syncDateStruct.shipNode);
        }

        if (!YFCCommon.equals(oToScheduleOverrideAttributes
            .getReceiving_Node(), syncDateStruct.receivingNode))
        {
            bAnyChanged = true;
            oToScheduleOverrideAttributes
                .setReceiving_Node(syncDateStruct.receivingNode);
        }
        return bAnyChanged;
    }

    /**
     * Builds the single struct used when kit quantities are not maintained. Dates come from the
     * last struct in the sorted list, which has the latest ship date. Nodes are copied only when
     * every struct has the same ship and receiving node as the first; otherwise they are not
     * assigned on the new struct. parentQty is the full ordered quantity. The caller guarantees
     * that colStruct is non-empty.
     */
    private YFSSyncDateStruct checkDateStructAndReturnStructWithLatestESDAndEDD(
        List colStruct, double orderedQty)
    {
        YFSSyncDateStruct newSyncDateStruct = new YFSSyncDateStruct();
        int i = 0;
        String shipNode = null;
        String receivingNode = null;
        boolean same = true;
        YFSSyncDateStruct lastSyncDateStruct = null;
        for (Iterator iter = colStruct.iterator(); iter.hasNext();)
        {
            YFSSyncDateStruct syncDateStruct = (YFSSyncDateStruct) iter.next();
            if (i == 0)
            {
                shipNode = syncDateStruct.shipNode;
                receivingNode = syncDateStruct.receivingNode;
            }

            // Once a struct with other nodes is found, same stays false for the rest of the loop
            // and is not checked again.
            if (same)
            {
                if (YFCCommon.equals(shipNode, syncDateStruct.shipNode)
                    && YFCCommon.equals(receivingNode,
                        syncDateStruct.receivingNode))
                {
                    same = true;
                }
                else
                {
                    same = false;
                }
            }
            i++;
            lastSyncDateStruct = syncDateStruct;
        }
        newSyncDateStruct.expectedDeliveryDate = lastSyncDateStruct.expectedDeliveryDate;
        newSyncDateStruct.expectedShipDate = lastSyncDateStruct.expectedShipDate;
        if (same)
        {
            newSyncDateStruct.receivingNode = lastSyncDateStruct.receivingNode;
            newSyncDateStruct.shipNode = lastSyncDateStruct.shipNode;
        }
        newSyncDateStruct.parentQty = orderedQty;
        return newSyncDateStruct;
    }

    /**
     * Returns true only when every PROD line has a non-null, non-zero kit quantity. Non-PROD lines
     * do not affect the result, and a list with no PROD lines yields true.
     */
    private boolean checkForKitQuantity(List lineList)
    {
        boolean kitFlag = true;
        for (Iterator iter = lineList.iterator(); iter.hasNext();)
        {
            YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
            if (!YFCCommon.equals(oLine.getItem_Group_Code(),
                "PROD"))
            {
                continue;
            }
            if (oLine.getKit_Qty() == null
                || oLine.getKit_Qty().doubleValue() == 0.0)
            {
                kitFlag = false;
            }
        }
        return kitFlag;
    }

    /**
     * Gives every struct an entry for each PROD component that has a kit quantity, set to 0 where
     * that component has nothing in the group, so the kit calculation sees all components. Entries
     * already present keep their quantity.
     */
    private void fillMapByRestOfTheLine(YFS_Order_Line bundleParent,
        List structlist)
    {
        for (Iterator iter = structlist.iterator(); iter.hasNext();)
        {
            YFSSyncDateStruct syncDateStruct = (YFSSyncDateStruct) iter.next();
            List lineList = bundleParent.getBundleComponentLineList();
            for (Iterator lineiter = lineList.iterator(); lineiter.hasNext();)
            {
                YFS_Order_Line oLine = (YFS_Order_Line) lineiter.next();
                if (!YFCCommon.equals(oLine.getItem_Group_Code(),
                    "PROD"))
                {
                    continue;
                }
                if (oLine.getKit_Qty() == null)
                {
                    continue;
                }
                Map oMap = syncDateStruct.oMap;
                if (!oMap.containsKey(oLine))
                {
                    oMap.put(oLine, new Double(0));
                }
            }
        }
    }

    /**
     * Chooses the last struct, in sorted order, whose parentQty differs from maxParentQty, that
     * is, a group where some component holds more than the complete kits. A new struct is appended
     * with that group's dates, empty nodes and the quantity not covered by kits. Example: ordered
     * 10, with groups giving 4 and 3 kits, totals 7, so the new struct carries 3. If every group
     * has parentQty equal to maxParentQty, nothing is added.
     */
    private void createDateStructForShipIndependent(List colStruct,
        double totalParentQty, double orderedQty)
    {
        YFSSyncDateStruct oStruct = null;
        for (Iterator iter = colStruct.iterator(); iter.hasNext();)
        {
            YFSSyncDateStruct syncDateStruct = (YFSSyncDateStruct) iter.next();
            if (cat.isDebugEnabled())
            {
                cat.debug("Order in the list"
                    + syncDateStruct.expectedDeliveryDate + ":"
                    + syncDateStruct.expectedShipDate);
            }
            if (syncDateStruct.parentQty != syncDateStruct.maxParentQty)
            {
                oStruct = syncDateStruct;
            }
        }
        // The remainder struct copies the chosen group's dates, so the leftover quantity follows
        // that group's schedule dates.
        if (oStruct != null)
        {
            YFSSyncDateStruct syncDateStruct = new YFSSyncDateStruct();
            syncDateStruct.expectedDeliveryDate = oStruct.expectedDeliveryDate;
            syncDateStruct.expectedShipDate = oStruct.expectedShipDate;
            syncDateStruct.parentQty = orderedQty - totalParentQty;
            syncDateStruct.shipNode = "";
            syncDateStruct.receivingNode = "";
            if (cat.isDebugEnabled())
            {
                cat.debug("Ship Independent"
                    + syncDateStruct.expectedDeliveryDate + ":"
                    + syncDateStruct.expectedShipDate);
            }
            colStruct.add(syncDateStruct);

        }
    }

    /**
     * Distributes the parent's sorted statuses over the sorted structs. Example: structs needing 4
     * and then 6, with statuses of 3 and 5. The first struct moves all 3 and then 1, leaving 4
     * free on the second status. The second struct skips the drained first status and moves 4 from
     * the second.
     */
    private void applyChanges(final YFSContext oEnv,
        List colStatusAfterSort, List colStruct, YFS_Order_Line bundleParent)
    {
        YFS_Order_Header oOrder = bundleParent.getOrder();
        if (cat.isDebugEnabled())
        {
            cat.debug("Size of datestruct" + colStruct.size());
        }

        // Built once for all structs, so the free quantity carries over from one struct to the
        // next.
        Map statusQtyMap = prepareStatusQtyMapOfParentLine(colStatusAfterSort);

        for (Iterator iter = colStruct.iterator(); iter.hasNext();)
        {
            YFSSyncDateStruct syncDateStruct = (YFSSyncDateStruct) iter.next();
            // Each struct asks for its own parentQty; a struct with 0, such as a group missing a
            // component, moves nothing.
            double changeQty = syncDateStruct.parentQty;
            if (cat.isDebugEnabled())
            {
                cat.debug("Attributes of date struct"
                    + syncDateStruct.maxParentQty + ":"
                    + syncDateStruct.parentQty + ":"
                    + syncDateStruct.expectedDeliveryDate + ":"
                    + syncDateStruct.expectedShipDate + ":"
                    + syncDateStruct.receivingNode + ":"
                    + syncDateStruct.shipNode);
            }
            // Stops as soon as the struct's quantity is covered, leaving later statuses for the
            // structs that follow.
            for (Iterator it = colStatusAfterSort.iterator(); it.hasNext()
                && changeQty > 0;)
            {
                YFS_Order_Release_Status oFromStatus = (YFS_Order_Release_Status) it
                    .next();

                Double mapQty = (Double) statusQtyMap.get(oFromStatus
                    .getOrder_Release_Status_Key());

                double oldQty = 0;
                if (mapQty != null)
                    oldQty = mapQty.doubleValue();

                double dMoveQty = 0;
                // A status marked "N" was fully drained earlier. The attribute lives on the status
                // object itself, so every later struct sees it.
                if (YFCCommon.equals(oFromStatus
                    .getAttribute("NeedToConsiderAgain"), "N"))
                {
                    continue;
                }
                if (cat.isDebugEnabled())
                {
                    cat.debug("Available:" + oldQty);
                }

                if (oldQty > changeQty)
                {
                    dMoveQty = changeQty;
                    changeQty = 0;
                }
                else if (oldQty <= changeQty)
                {
                    dMoveQty = oldQty;
                    changeQty = changeQty - oldQty;
                    oFromStatus.setAttribute("NeedToConsiderAgain", "N");
                }
                YFS_Order_Line_Schedule oOriginalSchedule = oFromStatus
                    .getSchedule();
                YFS_Order_Line_Schedule oToScheduleOverrideAttributes = null;
                if (oOriginalSchedule != null)
                    oToScheduleOverrideAttributes = (YFS_Order_Line_Schedule) oOriginalSchedule
                        .copyObject();
                else
                    oToScheduleOverrideAttributes = (YFS_Order_Line_Schedule) YFS_Order_Line_Schedule
                        .newInstance(oEnv);

                if (cat.isDebugEnabled())
                {
                    cat.debug("Attributes of date struct"
                        + syncDateStruct.maxParentQty + ":"
                        + syncDateStruct.parentQty + ":"
                        + syncDateStruct.expectedDeliveryDate + ":"
                        + syncDateStruct.expectedShipDate + ":"
                        + syncDateStruct.receivingNode + ":"
                        + syncDateStruct.shipNode + "Move Qty" + dMoveQty);
                }
                if (setScheduleDatesIfNecessary(syncDateStruct, bundleParent,
                    oToScheduleOverrideAttributes))
                {
                    cat
                        .debug("Attributes of date struct different than the current order line schedule.");
                    YFSMoveStatusStruct oMoveStatusStruct = fillMoveStatusStruct(
                        oOrder, bundleParent, oToScheduleOverrideAttributes,
                        oOrder.getTransactionId(), oFromStatus);
                    YFSMoveStatusManager.getInstance().moveStatus(oEnv,
                        oMoveStatusStruct, oFromStatus, dMoveQty);
                }

                // The free quantity is reduced whether or not a move is made, so a later struct
                // does not take quantity this struct already holds.
                statusQtyMap.put(oFromStatus
                    .getOrder_Release_Status_Key(), new Double(oldQty
                    - dMoveQty));
            }
        }
    }

    /**
     * For each struct, the parent quantity is the smallest number of whole kits any component can
     * supply from that group: floor(qty / kitQty) per component, taking the minimum, while
     * maxParentQty keeps the largest. Example: component A with qty 5 and kit 2 gives 2, B with
     * qty 3 and kit 1 gives 3, so parentQty is 2 and maxParentQty is 3. A component with a 0 entry
     * gives 0 kits. Returns the sum of parentQty over all structs.
     */
    private double deceideHowMuchEachStructCanGiveToItsParent(List colStruct)
    {
        double totalParentQty = 0;
        for (Iterator iter = colStruct.iterator(); iter.hasNext();)
        {
            YFSSyncDateStruct syncDateStruct = (YFSSyncDateStruct) iter.next();
            Map oMap = syncDateStruct.oMap;
            Set oKey = oMap.keySet();
            double parentqty = 0;
            double maxQty = 0;
            double kitQty;
            int i = 0;
            for (Iterator it = oKey.iterator(); it.hasNext();)
            {
                YFS_Order_Line oLine = (YFS_Order_Line) it.next();
                if (oLine.getKit_Qty() == null)
                {
                    continue;
                }
                double qty = ((Double) oMap.get(oLine)).doubleValue();
                kitQty = oLine.getKit_Qty();
                if (kitQty != 0)
                {
                    // The int cast drops partial kits: 5 / 2 = 2.5 becomes 2.
                    int tempQty = (int) (qty / kitQty);
                    if (i == 0)
                    {
                        parentqty = tempQty;

                    }
                    else if (tempQty < parentqty)
                    {
                        parentqty = tempQty;
                    }
                    if (tempQty > maxQty)
                    {
                        maxQty = tempQty;
                    }
                }
                i++;
            }
            syncDateStruct.parentQty = parentqty;
            syncDateStruct.maxParentQty = maxQty;
            totalParentQty += parentqty;
            if (cat.isDebugEnabled())
            {
                cat.debug("How much each struct can give to its parent"
                    + syncDateStruct.maxParentQty + ":"
                    + syncDateStruct.parentQty + ":"
                    + syncDateStruct.expectedDeliveryDate + ":"
                    + syncDateStruct.expectedShipDate + ":"
                    + syncDateStruct.receivingNode + ":"
                    + syncDateStruct.shipNode);
            }
        }
        return totalParentQty;

    }

    /**
     * Adds this line's scheduled quantities to the date groups in colStruct. Each schedule with
     * qualifying statuses is matched to a group with the same ship and delivery day (compared
     * through getYDate) and the same ship and receiving node; if none matches, a new group is
     * created. Two schedules of one line that fall into the same group add up in that group's map
     * entry.
     */
    private void createDateStructList(YFS_Order_Line oLine, List colStruct)
    {
        List scheduleList = getScheduleListForLine(oLine);
        if (cat.isDebugEnabled())
        {
            cat.debug("*********" + scheduleList.size() + "**********"
                + oLine.getItem_Id());
        }
        for (Iterator i = scheduleList.iterator(); i.hasNext();)
        {
            YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule) i
                .next();
            int existFlag = 0;
            YFSSyncDateStruct dateStruct = null;
            for (Iterator structIter = colStruct.iterator(); structIter
                .hasNext();)
            {
                YFSSyncDateStruct odateStruct = (YFSSyncDateStruct) structIter
                    .next();
                if (oSchedule.getExpected_Delivery_Date().getYDate().equals(
                    odateStruct.expectedDeliveryDate.getYDate())
                    && oSchedule.getExpected_Shipment_Date().getYDate().equals(
                        odateStruct.expectedShipDate.getYDate())
                    && YFCUtils.equals(odateStruct.shipNode, oSchedule
                        .getShip_Node())
                    && YFCUtils.equals(odateStruct.receivingNode, oSchedule
                        .getReceiving_Node()))
                {
                    dateStruct = odateStruct;
                    existFlag = 1;
                }

            }
            if (existFlag == 0)
            {
                YFSSyncDateStruct syncDateStruct = new YFSSyncDateStruct();
                syncDateStruct.expectedDeliveryDate = oSchedule
                    .getExpected_Delivery_Date();
                syncDateStruct.expectedShipDate = oSchedule
                    .getExpected_Shipment_Date();
                syncDateStruct.receivingNode = oSchedule.getReceiving_Node();
                syncDateStruct.shipNode = oSchedule.getShip_Node();
                double qty = 0;
                List oStatusCol = oLine.getStatusCollection();
                List tempStatusCol = filterOutOrderReleaseStatus(oStatusCol);

                for (Iterator iter = tempStatusCol.iterator(); iter.hasNext();)
                {
                    YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) iter
                        .next();
                    // Only statuses pointing at this schedule are counted, so each status adds to
                    // the group of its own schedule and no other.
                    if (YFCUtils.equals(oStatus.getOrder_Line_Schedule_Key(),
                        oSchedule.getOrder_Line_Schedule_Key()))
                    {
                        qty = qty + oStatus.getStatus_Quantity();
                    }

                }
                if (!syncDateStruct.oMap.containsKey(oLine))
                {
                    syncDateStruct.oMap.put(oLine, new Double(qty));
                }
                else
                {
                    Double old = ((Double) syncDateStruct.oMap.get(oLine));
                    syncDateStruct.oMap.put(oLine, new Double(qty
                        + old.doubleValue()));
                }
                if (cat.isDebugEnabled())
                {
                    cat.debug("date struct"
                        + syncDateStruct.expectedDeliveryDate.getYDate() + ":"
                        + syncDateStruct.expectedShipDate + ":"
                        + syncDateStruct.receivingNode + ":"
                        + syncDateStruct.shipNode);
                }
                colStruct.add(syncDateStruct);
            }
            if (existFlag == 1)
            {
                double qty = 0;
                List oStatusCol = oLine.getStatusCollection();
                List tempStatusCol = filterOutOrderReleaseStatus(oStatusCol);

                for (Iterator iter = tempStatusCol.iterator(); iter.hasNext();)
                {
                    YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) iter
                        .next();
                    if (YFCUtils.equals(oStatus.getOrder_Line_Schedule_Key(),
                        oSchedule.getOrder_Line_Schedule_Key()))
                    {
                        qty = qty + oStatus.getStatus_Quantity();
                    }

                }
                if (!dateStruct.oMap.containsKey(oLine))
                {
                    dateStruct.oMap.put(oLine, new Double(qty));
                }
                else
                {
                    Double old = ((Double) dateStruct.oMap.get(oLine));
                    dateStruct.oMap.put(oLine, new Double(qty
                        + old.doubleValue()));
                }
                if (cat.isDebugEnabled())
                {
                    cat.debug("date struct if exist"
                        + dateStruct.expectedDeliveryDate + ":"
                        + dateStruct.expectedShipDate + ":"
                        + dateStruct.receivingNode + ":" + dateStruct.shipNode);
                }

            }

        }
        cat.debug("End of Create List");
    }

    /**
     * Builds the move request for one parent status. The target status is the source status
     * itself, so the move keeps the status and only applies the override schedule attributes. When
     * the order has a pending change, bUpdateStatusRecord is set to false; otherwise the struct's
     * default is kept.
     */
    public YFSMoveStatusStruct fillMoveStatusStruct(
        YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
        YFS_Order_Line_Schedule oToScheduleOverride, String sTransactionId,
        YFS_Order_Release_Status fromStatus)
    {
        YFSMoveStatusStruct oMoveStruct = new YFSMoveStatusStruct();
        oMoveStruct.oOrderHeader = oOrderHeader;
        oMoveStruct.oOrderLine = oOrderLine;
        oMoveStruct.sTransactionId = sTransactionId;
        oMoveStruct.oToScheduleOverrideAttributes = oToScheduleOverride;
        oMoveStruct.sToStatus = fromStatus.getStatus();
        if (oOrderHeader.isPendingChangeOnOrder())
        {
            oMoveStruct.bUpdateStatusRecord = false;
        }
        return oMoveStruct;
    }

    /**
     * Returns the line's schedules that have at least one qualifying status, in the order of
     * line.getScheduleList(). Schedules whose statuses are all filtered out are dropped.
     */
    private List getScheduleListForLine(YFS_Order_Line line)
    {
        List colOrderReleaseStatus = line.getStatusCollection();
        List colOrderReleaseStatusAfterFiltered = filterOutOrderReleaseStatus(colOrderReleaseStatus);
        Set orderScheduleKey = new HashSet();
        for (Iterator i = colOrderReleaseStatusAfterFiltered.iterator(); i
            .hasNext();)
        {
            YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i
                .next();
            orderScheduleKey.add(oStatus.getOrder_Line_Schedule_Key());
        }
        List colAllSchedule = line.getScheduleList();
        List colSchedule = new ArrayList();
        for (Iterator i = colAllSchedule.iterator(); i.hasNext();)
        {
            YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule) i
                .next();
            if (orderScheduleKey.contains(oSchedule
                .getOrder_Line_Schedule_Key()))
            {
                colSchedule.add(oSchedule);
            }
        }
        return colSchedule;
    }

    /**
     * method to filter out the order release Status
     */
    private List filterOutOrderReleaseStatus(List colOrderReleaseStatus)
    {
        List colOrderReleaseStatusNew = new ArrayList();
        for (Iterator i = colOrderReleaseStatus.iterator(); i.hasNext();)
        {
            YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i
                .next();
            // Keeps only statuses with a positive quantity whose code neither starts with "1400"
            // nor sorts after "3700.7777" as a string; for example "3700" is kept and "3700.8" is
            // dropped. Every status collection read elsewhere in this class passes through this
            // filter.
            if (!YFCDoubleUtils.greaterThan(oStatus.getStatus_Quantity(), 0.0))
            {
                continue;
            }
            if (oStatus.getStatus().startsWith("1400"))
            {
                continue;
            }
            if (oStatus.getStatus().compareTo("3700.7777") > 0)
            {
                continue;
            }
            colOrderReleaseStatusNew.add(oStatus);
        }
        return colOrderReleaseStatusNew;
    }

    /**
     * Orders parent statuses by status code using YFCCommon.compareStrings, and equal codes by
     * schedule ship date and then delivery date, each compared by day. A status with a void code
     * is placed before the other, and results are normalized to -1, 0 or 1. For equal codes, both
     * statuses must have a schedule, because getSchedule() is dereferenced.
     */
    static class OrderReleaseStatusComparator implements Comparator
    {
        public OrderReleaseStatusComparator()
        {
        }

        public int compare(Object o1, Object o2)
        {
            YFS_Order_Release_Status ofirstStatus = (YFS_Order_Release_Status) o1;
            YFS_Order_Release_Status osecondStatus = (YFS_Order_Release_Status) o2;
            if (YFCCommon.isVoid(ofirstStatus.getStatus()))
            {
                return -1;
            }

            if (YFCCommon.isVoid(osecondStatus.getStatus()))
            {
                return -1;
            }
            int returnValue = YFCCommon.compareStrings(ofirstStatus.getStatus(),
                osecondStatus.getStatus());
            if (returnValue == 0)
            {
                if (ofirstStatus.getSchedule().getExpected_Shipment_Date()
                    .getYDate().lt(
                        osecondStatus.getSchedule()
                            .getExpected_Shipment_Date().getYDate(), true))
                {
                    return -1;
                }
                else if (ofirstStatus.getSchedule()
                    .getExpected_Shipment_Date().getYDate().gt(
                        osecondStatus.getSchedule()
                            .getExpected_Shipment_Date().getYDate(), true))
                {
                    return 1;
                }
                else if (ofirstStatus.getSchedule()
                    .getExpected_Delivery_Date().getYDate().lt(
                        osecondStatus.getSchedule()
                            .getExpected_Delivery_Date().getYDate(), true))
                {
                    return -1;
                }
                else if (ofirstStatus.getSchedule()
                    .getExpected_Delivery_Date().getYDate().gt(
                        osecondStatus.getSchedule()
                            .getExpected_Delivery_Date().getYDate(), true))
                {
                    return 1;
                }
            }
            else if (returnValue > 0)
            {
                returnValue = 1;
            }
            else if (returnValue < 0)
            {
                returnValue = -1;
            }
            return returnValue;

        }

    }

    /**
     * Orders date structs by ship day, then delivery day, then ship node, then receiving node. The
     * latest ship date therefore ends up last, which is where
     * checkDateStructAndReturnStructWithLatestESDAndEDD and createDateStructForShipIndependent
     * look. A struct with a void ship date is placed before the other.
     */
    static class DateStructComparator implements Comparator
    {
        public DateStructComparator()
        {
        }

        public int compare(Object o1, Object o2)
        {
            YFSSyncDateStruct ofirstStruct = (YFSSyncDateStruct) o1;
            YFSSyncDateStruct osecondStruct = (YFSSyncDateStruct) o2;
            if (YFCCommon.isVoid(ofirstStruct.expectedShipDate))
            {
                return -1;
            }
            if (YFCCommon.isVoid(osecondStruct.expectedShipDate))
            {
                return -1;
            }
            if (ofirstStruct.expectedShipDate.getYDate().lt(
                osecondStruct.expectedShipDate.getYDate(), true))
            {
                return -1;
            }
            else if (ofirstStruct.expectedShipDate.getYDate().gt(
                osecondStruct.expectedShipDate.getYDate(), true))
            {
                return 1;
            }
            else if (ofirstStruct.expectedDeliveryDate.getYDate().lt(
                osecondStruct.expectedDeliveryDate.getYDate(), true))
            {
                return -1;
            }
            else if (ofirstStruct.expectedDeliveryDate.getYDate().gt(
                osecondStruct.expectedDeliveryDate.getYDate(), true))
            {
                return 1;
            }
            String firstShipNode = ofirstStruct.shipNode;
            String secondShipNode = osecondStruct.shipNode;
            int returnValue = YFCCommon.compareStrings(firstShipNode,
                secondShipNode);

            if (returnValue == 0)
            {
                String firstReceivingNode = ofirstStruct.receivingNode;
                String secondReceivingNode = osecondStruct.receivingNode;
                returnValue = YFCCommon.compareStrings(firstReceivingNode,
                    secondReceivingNode);
                if (returnValue > 0)
                {
                    returnValue = 1;
                }
                else if (returnValue < 0)
                {
                    returnValue = -1;
                }
            }
            else if (returnValue > 0)
            {
                returnValue = 1;
            }
            else if (returnValue < 0)
            {
                returnValue = -1;
            }
            return returnValue;
        }
    }

    /**
     * Takes a snapshot of each status's quantity, keyed by order release status key. applyChanges
     * reads and reduces these values instead of the status quantities, so quantity already given
     * to one struct is not offered to the next.
     */
    private Map prepareStatusQtyMapOfParentLine(List colStatusAfterSort)
    {
        Map statusQtyMap = new HashMap();
        Iterator itr = colStatusAfterSort.iterator();
        while (itr.hasNext())
        {
            YFS_Order_Release_Status o = (YFS_Order_Release_Status) itr.next();
            statusQtyMap.put(o.getOrder_Release_Status_Key(), new Double(o
                .getStatus_Quantity()));
        }

        return statusQtyMap;
    }

}
