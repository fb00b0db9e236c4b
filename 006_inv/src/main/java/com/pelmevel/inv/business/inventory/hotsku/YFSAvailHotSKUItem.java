package com.pelmevel.inv.business.inventory.hotsku;

import com.pelmevel.shared.omp.promising.YFSPromiseSupply;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This is the main hot sku item representing every item involved in the order
 * promising logic. This class keeps track of availability of the item against
 * date and the associated logic if the item has to be treated as hot or cold
 * sku.
 */
public class YFSAvailHotSKUItem {

    private static YFCLogCategory cat = YFCLogCategory.instance(YFSAvailHotSKUItem.class);
    private String invenotryOrg = "";
    private String itemId = "";
    private String uom = "";
    private String productClass = "";
    private boolean currentlyHot = false;
    private YFSAvailHotSKUWindow prevWindow = null;
    private YFSAvailHotSKUWindow currWindow = null;
    private Map nodeAvailability = Collections.synchronizedMap(new HashMap());
    private YTimestamp lastAvailabilityUpdateTime = null;
    private double movingAverageOfRequests = 0.0;
    private int totalRequests = 0;

    /**
     * Returns whether the inventory engine should be invoked to determine the
     * availability of the item or not.
     * 
     * @param shipNodes
     * @param scheduleNode
     * @param targetDate
     * @param reqQty
     * @param demandType
     * @param minShipByDate
     * @return
     */
    public boolean doesItemNeedToBeLocked(Collection shipNodes, String scheduleNode, YDate targetDate,
            double reqQty, String demandType, YDate minShipByDate) {
        // All window, average and availability state is changed under this item's monitor, so
        // concurrent promising calls see one consistent window and hot flag.
        synchronized (this) {
            // Check/Reset tracking windows
            checkAndResetWindows();

            // Increment the total requests
            currWindow.incrementRequestCount();
            if (reqQty > 0.0) {
                // Running mean over positive requests only: with an average of 4 over 3 requests
                // and reqQty 8, the new average is (4*3+8)/4 = 5. Zero or negative quantities
                // leave both the average and the count unchanged.
                this.movingAverageOfRequests = (this.movingAverageOfRequests * this.totalRequests + reqQty)
                        / (this.totalRequests + 1);
                this.totalRequests++;
            }

            // If not currently hot, then
            if (currentlyHot == false) {
                // A cold item stays in the manager map until a previous window exists, so it is
                // dropped only after it has gone through at least one reset as cold.
                if (checkIfRequiresRemovalFromMap()) {
                    YFSAvailHotSkuManager.getInstance().removeHotItemFromMap(getInvenotryOrg(), getItemId(),
                            getUom(), getProductClass());
                    cat.debug("Lock required. Removed Item: " + invenotryOrg + ":" + itemId + ":" + uom + ":"
                            + productClass + " from Hot SKU map.");
                }
                // Cold items always go to the inventory engine; cached availability is consulted
                // only while the item is hot.
                return true;
            } else {
                // With neither ship nodes nor a schedule node there is nothing to check, so a hot
                // item skips the lock.
                if ((shipNodes == null || shipNodes.size() == 0) && YFCUtils.isVoid(scheduleNode)) {
                    YFSAvailHotSkuManager.logExtraMessage(this, null, "Lock not required. No Node(s) Given for Item");
                    return false;
                } else {
                    // A schedule node takes precedence over the ship node list, and only that node
                    // is checked.
                    if (!YFCUtils.isVoid(scheduleNode)) // Check the availability
                                                             // only
                    // for the schedule node (Re-schedule case)
                    {
                        if (doesNodeNeedToBeLocked(scheduleNode, targetDate, reqQty, demandType, minShipByDate)) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        // Any single node that needs a lock forces a lock for the whole request;
                        // false is returned only when every node can be served from cached
                        // availability.
                        for (Iterator i = shipNodes.iterator(); i.hasNext();) {
                            String s = (String) i.next();
                            if (doesNodeNeedToBeLocked(s, targetDate, reqQty, demandType, minShipByDate)) {
                                return true;
                            }
                        }
                        return false;
                    }
                }
            }
        }
    }

    /**
     * This method checks if the window length is over. If yes, then based on
     * the last two windows, it decides whether the item should be changed back
     * to a cold sku. The algorithm works as follows. If total requests and
     * abnormal locks in both windows are below their thresholds, then SKU
     * should be changed back to cold.
     */
    private void checkAndResetWindows() {
        // Cutoff is now minus the window length, e.g. a 10 minute window gives an offset of -600
        // seconds. A window that started before the cutoff has expired.
        YTimestamp resetTrackingWindow = YTimestamp.newTimestamp(null,
                (int) (-1.0 * YFSAvailHotSkuManager.windowTimeInMinutes * 60.0));

        // Check if the current window needs to be re-initialized.
        if (currWindow == null || resetTrackingWindow.after(currWindow.getWindowStartTimestamp())) {
            // The windows rotate as saved previous <- previous <- current, so the cold decision
            // below sees the two most recently completed windows.
            YFSAvailHotSKUWindow savedPrevWindow = this.prevWindow;
            this.prevWindow = this.currWindow;
            this.currWindow = new YFSAvailHotSKUWindow();
            this.currWindow.setWindowStartTimestamp(YTimestamp.newTimestamp());
            cat.debug(" Reset window for Item: " + invenotryOrg + ":" + itemId + ":" + uom + ":"
                    + productClass);
            cat.debug(" Current window: startTime:" + currWindow.getWindowStartTimestamp().getString());

            // If prevWindow is null, then wait till the prevWindow is filled.
            // Do not take any decision on the basis of previous and current
            // windows
            // only.
            if (savedPrevWindow == null || this.prevWindow == null) {
                return;
            }

            cat.debug(" Previous window: StartTime:" + prevWindow.getWindowStartTimestamp().getString());
            cat.debug(" \t\t\t     TotalRequests:" + prevWindow.getTotalRequests());
            cat.debug(" \t\t\t     AbnormalLockCount:" + prevWindow.getAbnormalLockCount());
            cat
                    .debug(" Saved Previous window: StartTime:"
                            + savedPrevWindow.getWindowStartTimestamp().getString());
            cat.debug(" \t\t\t           TotalRequests:" + savedPrevWindow.getTotalRequests());
            cat
                    .debug(" \t\t\t           AbnormalLockCount:"
                            + savedPrevWindow.getAbnormalLockCount());

            // If both of the last 2 windows had fewer requests than needed to
            // stay hot and fewer abnormal locks than needed to switch to hot,
            // then turn the item into a cold sku.
            if (savedPrevWindow.getTotalRequests() < YFSAvailHotSkuManager.minTrackingWindowCountForKeepingAsHotSKU
                    && prevWindow.getTotalRequests() < YFSAvailHotSkuManager.minTrackingWindowCountForKeepingAsHotSKU
                    && savedPrevWindow.getAbnormalLockCount() < YFSAvailHotSkuManager.numberOfAbnormalLocksForSwitchToHotSKU
                    && prevWindow.getAbnormalLockCount() < YFSAvailHotSkuManager.numberOfAbnormalLocksForSwitchToHotSKU) {
                this.currentlyHot = false;
                cat.info("Turning Item: [" + invenotryOrg + ":" + itemId + ":" + uom + ":" + productClass
                        + "] into a cold SKU as total requests in last 2 windows were :"
                        + savedPrevWindow.getTotalRequests() + " and " + prevWindow.getTotalRequests());
                cat.info("Also total locks over threshold limits were restricted to:"
                        + savedPrevWindow.getAbnormalLockCount() + " and " + prevWindow.getAbnormalLockCount());
            }
        }
    }

    /**
     * This method determines if the requested item should be locked for the
     * given node based on quantity. The latest availability record of the node
     * on or before the target date is used.
     * <ul>
     * <li>If no availability is known for the demand type or node, return true
     * (unless the item is in the skip lock list)</li>
     * <li>If availQty is more than the larger of avg*qtyMultiplier and
     * reqQty*highRequestQtyMultiplier, return false</li>
     * <li>If availQty is less than or equal to zero and no min ship by date is
     * given, return false</li>
     * <li>Else return true</li>
     * </ul>
     * 
     * @param node
     * @param targetDate
     * @param reqQty
     * @param demandType
     * @param minShipByDate
     * @return
     */
    private boolean doesNodeNeedToBeLocked(String node, YDate targetDate, double reqQty,
            String demandType, YDate minShipByDate) {
        // Availability is stored per demand type and then per ship node. It is filled only by
        // registerAvailability.
        Map mDemandTypeNodAvailMap = (Map) nodeAvailability.get(demandType);
        if (mDemandTypeNodAvailMap == null) {
            YFSAvailHotSkuManager.logExtraMessage(this, null, "Lock required. No Availability for DemandType: "
                    + demandType);
            // Items in the skip lock list are not locked even when no
            // availability is known for the demand type.
            if (YFSAvailHotSkuManager.getInstance().getSkipLockInventoryItemList().contains(itemId)) {
                cat
                        .debug("Not locking because itemid was found in skipAvailabilitycache list for Item: "
                                + invenotryOrg
                                + ":"
                                + itemId
                                + ":"
                                + uom
                                + ":"
                                + productClass);
                return false;
            }
            return true;
        }
        List nodeAvailList = (List) mDemandTypeNodAvailMap.get(node);
        if (nodeAvailList == null) {
            YFSAvailHotSkuManager.logExtraMessage(this, null, "Lock required. No Availability for Node: "
                    + node);
            return true;
        }

        // Check if the available qty for any date is more than the average
        // order quantity.
        double maxAvail = 0.0;
        // The threshold is the larger of the average times qtyMultiplier and reqQty times
        // highRequestQtyMultiplier. For example, with an average of 5 and a multiplier of 3
        // against reqQty 2 and a multiplier of 4, the threshold is max(15, 8) = 15.
        double minQtyReqForNotLocking = 0.0;
        if (YFCDoubleUtils.greaterThan(this.movingAverageOfRequests
                * YFSAvailHotSkuManager.qtyMultiplier, reqQty
                * YFSAvailHotSkuManager.highRequestQtyMultiplier)) {
            minQtyReqForNotLocking = this.movingAverageOfRequests * YFSAvailHotSkuManager.qtyMultiplier;
        } else {
            minQtyReqForNotLocking = reqQty * YFSAvailHotSkuManager.highRequestQtyMultiplier;
        }
        if (YFSAvailHotSkuManager.isLogExtraEnabled()) {
            StringBuffer sMessage = new StringBuffer();
            sMessage.append("Hot SKU Information.\n");
            sMessage.append("  Minimum quantity required for locking is: " + minQtyReqForNotLocking
                    + " \n");
            sMessage.append("  MovingAverage is: " + this.movingAverageOfRequests + " \n");
            sMessage.append("  Total Number of Requests is: " + this.totalRequests + " \n");
            sMessage.append("  Requested qty is: " + reqQty);
            sMessage.append("  Demand Type is: " + demandType);
            sMessage.append("  Requested date is: " + targetDate.getString());
            sMessage.append("  Requested node is: " + node);
            if (minShipByDate != null) {
                sMessage.append("  MinShipByDate is: " + minShipByDate.getString());
            } else {
                sMessage.append("  MinShipByDate is: null");
            }
            YFSAvailHotSkuManager.logExtraMessage(this, null, sMessage.toString());
        }
        // Find "valid" node having maximum availability date
        YFSAvailHotSKUNode hotNode = null;
        YFSAvailHotSKUNode maxAvailDateHotNode = null;
        // Starting from the low date means any record dated on or before the target date can be
        // chosen. Records dated after the target date are ignored.
        YDate maxAvailDate = YDate.getLowDate();
        for (int i = 0; i < nodeAvailList.size(); i++) {
            hotNode = (YFSAvailHotSKUNode) nodeAvailList.get(i);

            if (hotNode.getAvailDate().lte(targetDate)) // Valid date
            {
                // Strict after: when two records share the latest date, the first one in the list
                // is kept.
                if (hotNode.getAvailDate().after(maxAvailDate)) // Max date
                {
                    maxAvailDateHotNode = hotNode;
                    maxAvailDate = hotNode.getAvailDate();
                }
            }
        }

        // If the max availability for the node is found
        if (maxAvailDateHotNode != null) {
            double dAvailQty = maxAvailDateHotNode.getAvailQtyForDate(targetDate, minShipByDate);
            if (YFSAvailHotSkuManager.isLogExtraEnabled()) {
                StringBuffer sMessage = new StringBuffer();
                sMessage.append("Found Available Quantity: " + dAvailQty + " At Node: "
                        + maxAvailDateHotNode.getNode() + " Req Date: " + targetDate.getString());
                if (minShipByDate != null) {
                    sMessage.append(" MinShipByDate is: " + minShipByDate.getString());
                } else {
                    sMessage.append(" MinShipByDate is: null");
                }
                YFSAvailHotSkuManager.logExtraMessage(this, maxAvailDateHotNode, sMessage.toString());
            }
            // If available qty is more than avg * multiplier or (reqQty *
            // high request multiplier)
            if (dAvailQty > minQtyReqForNotLocking) {
                YFSAvailHotSkuManager.logExtraMessage(this, maxAvailDateHotNode,
                        "Lock not required. Node availability is more than minQtyReqForNotLocking.");
                return false;
            }

            // If there is no availability at the node and no min ship by date
            // is required, then no lock is needed.
            if (dAvailQty <= 0.0 && minShipByDate == null) {
                YFSAvailHotSkuManager.logExtraMessage(this, maxAvailDateHotNode,
                        "Lock not required. Node availablity is 0.");
                return false;
            }
        }

        YFSAvailHotSkuManager.logExtraMessage(this, maxAvailDateHotNode,
                "Lock required. Availability could not be determined.");
        return true;
    }

    /**
     * Returns whether the item should be removed the hot sku list or not.
     * 
     * @return
     */
    private boolean checkIfRequiresRemovalFromMap() {
        // If item is cold sku and a previous window exists, return true.
        if (!isCurrentlyHot() && (getPrevWindow() != null)) {
            return true;
        }

        return false;
    }

    /**
     * Register time taken by the inventory server to process this request and
     * return the results.
     * 
     * @param seconds
     */
    public void registerAbnormalLockTime(double seconds) {
        synchronized (this) {
            // Durations below the abnormal threshold return before the window check, so they
            // neither roll windows nor count.
            if (YFCDoubleUtils.lessThan(seconds, YFSAvailHotSkuManager.secondsToClassifyAsAbnormalTime)) {
                return;
            }

            // Check/Reset tracking windows
            checkAndResetWindows();

            // Increment the abnormal locks
            currWindow.incrementAbnormalLockcount();

            // If the count of abnormal locks reaches the number of allowable
            // locks, then set item as hot.
            if (currWindow.getAbnormalLockCount() >= YFSAvailHotSkuManager.numberOfAbnormalLocksForSwitchToHotSKU) {
                currentlyHot = true;
                cat.info("Turning/retaining Item: [" + invenotryOrg + ":" + itemId + ":" + uom + ":"
                        + productClass + "] into a hot sku as abnormal lock count has increased now to:"
                        + currWindow.getAbnormalLockCount());
            }
        }
    }

    /**
     * This method registers the availability for a locked SKU. It maintains a
     * map of the following format:
     * 
     * < DemandType , Map > Map format: < ShipNode , List of YFSAvailHotSKUNode >
     * 
     * Inquired nodes without any availability get an entry with zero quantity
     * on the current date.
     * 
     * @param availList
     * @param endDate
     * @param demandType
     * @param colInquiredNodes
     * @param currDate
     */
    public void registerAvailability(Collection availList, YDate endDate, String demandType,
            List colInquiredNodes, YDate currDate) {
        synchronized (this) {
            // The inner map for a demand type is created once and then reused across calls, so
            // nodes seen earlier remain unless they are overwritten.
            if (!this.nodeAvailability.containsKey(demandType)) {
                this.nodeAvailability.put(demandType, new HashMap());
            }

            Map mDemandTypeNodeAvailabilityMap = (Map) this.nodeAvailability.get(demandType);

            Map mNodeAvailMap = new HashMap();

            // Group the incoming supply records by ship node key. Records with the same key are
            // kept in input order.
            for (Iterator i = availList.iterator(); i.hasNext();) {
                YFSPromiseSupply availability = (YFSPromiseSupply) i.next();
                List availList1 = (List) mNodeAvailMap.get(availability.getShipnode_Key());
                if (YFCCommon.isVoid(availList1)) {
                    availList1 = new ArrayList();
                }
                availList1.add(availability);
                mNodeAvailMap.put(availability.getShipnode_Key(), availList1);
            }

            for (Iterator i = mNodeAvailMap.keySet().iterator(); i.hasNext();) {

                String sShipNodeKey = (String) i.next();
                if (!mDemandTypeNodeAvailabilityMap.containsKey(sShipNodeKey)) {
                    mDemandTypeNodeAvailabilityMap.put(sShipNodeKey, new ArrayList(4));
                }

                List nodeAvailList = (List) mDemandTypeNodeAvailabilityMap.get(sShipNodeKey);
                List avaiList = (List) mNodeAvailMap.get(sShipNodeKey);

                if (avaiList == null) {
                    avaiList = new ArrayList();
                }

                for (Iterator k = avaiList.iterator(); k.hasNext();) {
                    YFSPromiseSupply availability = (YFSPromiseSupply) k.next();
                    // found is set per supply record, so each record without an entry on or after
                    // its first ship date adds a new date entry.
                    boolean found = false;
                    for (int j = 0; j < nodeAvailList.size(); j++) {
                        YFSAvailHotSKUNode hsn = (YFSAvailHotSKUNode) nodeAvailList.get(j);
                        // Existing entries dated on or after the first ship date are zeroed, so
                        // they can be summed again in the final pass.
                        if (hsn.getAvailDate().gte(availability.getFirstShipDate())) {
                            hsn.setAvailQty(0.0);
                            if (!availability.getLastShipDate().equals(YDate.getHighDate())) {
                                hsn.resetColShipByDateAvail(avaiList);
                            }
                            found = true;
                        }
                    }
                    // A new dated entry is created only when no existing entry was on or after
                    // this record's first ship date.
                    if (!found) {
                        YFSAvailHotSKUNode hsn = new YFSAvailHotSKUNode();
                        hsn.setNode(availability.getShipnode_Key());
                        hsn.setAvailDate(availability.getFirstShipDate());
                        if (!availability.getLastShipDate().equals(YDate.getHighDate())) {
                            hsn.resetColShipByDateAvail(avaiList);
                        }
                        nodeAvailList.add(hsn);
                    }
                }
            }

            // Inquired nodes that returned no supply get a single zero entry on currDate, so a
            // later check finds zero availability instead of missing data and does not lock only
            // because data is absent.
            for (Iterator i = colInquiredNodes.iterator(); i.hasNext();) {
                String sShipNodeKey = (String) i.next();
                if (mDemandTypeNodeAvailabilityMap.containsKey(sShipNodeKey)) {
                    continue;
                }

                List nodeAvailList = new ArrayList();
                YFSAvailHotSKUNode hsn = new YFSAvailHotSKUNode();
                hsn.setNode(sShipNodeKey);
                hsn.setAvailQty(0.0);
                hsn.setAvailDate(currDate);
                nodeAvailList.add(hsn);

                cat.debug("Adding empty nodeAvailList against the ShipNode : " + sShipNodeKey
                        + " , for DemandType : " + demandType);
                mDemandTypeNodeAvailabilityMap.put(sShipNodeKey, nodeAvailList);
            }

            // Second pass over the same nodes: it adds each record's quantity to every entry whose
            // date falls in that record's first to last ship date range. It must run after the
            // zeroing pass above, or quantities would double count.
            for (Iterator i = mNodeAvailMap.keySet().iterator(); i.hasNext();) {
                String sShipNodeKey = (String) i.next();
                List nodeAvailList = (List) mDemandTypeNodeAvailabilityMap.get(sShipNodeKey);
                List avaiList = (List) mNodeAvailMap.get(sShipNodeKey);
                if (avaiList == null) {
                    avaiList = new ArrayList();
                }

                for (Iterator k = avaiList.iterator(); k.hasNext();) {
                    YFSPromiseSupply availability = (YFSPromiseSupply) k.next();
                    for (int j = 0; j < nodeAvailList.size(); j++) {
                        YFSAvailHotSKUNode hsn = (YFSAvailHotSKUNode) nodeAvailList.get(j);
                        if (hsn.getAvailDate().gte(availability.getFirstShipDate())
                                && hsn.getAvailDate().lte(availability.getLastShipDate())) {
                            // Ship by date quantities are registered only while the entry is still
                            // zero, that is, before the first record adds to it. This keeps them
                            // from being added twice.
                            if (YFCDoubleUtils.equals(hsn.getAvailQty(), 0.0)
                                    && !availability.getLastShipDate().equals(YDate.getHighDate())) {
                                hsn.registerShipByDateAvail(avaiList);
                            }
                            hsn.setAvailQty(availability.getAvailableQty() + hsn.getAvailQty());
                        }
                    }
                }
            }

        }
    }

    /**
     * Returns whether the inventory tables should be worked on in update mode.
     * This is false while the item is a hot sku.
     */
    public boolean doWorkInUpdateModeForInventoryTables() {
        synchronized (this) {
            // Check/Reset tracking windows
            checkAndResetWindows();

            // Increment the total requests
            currWindow.incrementRequestCount();

            // A hot item does not work on inventory tables in update mode. A cold item always
            // does, and is also dropped from the map once a previous window exists.
            if (currentlyHot) {
                return false;
            } else {
                if (checkIfRequiresRemovalFromMap()) {
                    YFSAvailHotSkuManager.getInstance().removeHotItemFromMap(getInvenotryOrg(), getItemId(),
                            getUom(), getProductClass());
                    return true;
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * @return Returns the currentlyHot.
     */
    public boolean isItemMarkedAsHot() {
        return this.currentlyHot;
    }

    /**
     * @return Returns the currentlyHot.
     */
    public boolean isCurrentlyHot() {
        return this.currentlyHot;
    }

    /**
     * @return Returns the lastAvailabilityUpdateTime.
     */
    public YTimestamp getLastAvailabilityUpdateTime() {
        return this.lastAvailabilityUpdateTime;
    }

    /**
     * @return Returns the movingAverageOfRequests.
     */
    public double getMovingAverageOfRequests() {
        return this.movingAverageOfRequests;
    }

    /**
     * @return Returns the totalRequests.
     */
    public int getTotalRequests() {
        return this.totalRequests;
    }

    /**
     * @return Returns the currWindow.
     */
    public YFSAvailHotSKUWindow getCurrWindow() {
        return this.currWindow;
    }

    /**
     * @return Returns the prevWindow.
     */
    public YFSAvailHotSKUWindow getPrevWindow() {
        return this.prevWindow;
    }

    /**
     * @return Returns the invenotryOrg.
     */
    public String getInvenotryOrg() {
        return this.invenotryOrg;
    }

    /**
     * @return Returns the itemId.
     */
    public String getItemId() {
        return this.itemId;
    }

    /**
     * @return Returns the productClass.
     */
    public String getProductClass() {
        return this.productClass;
    }

    /**
     * @return Returns the uom.
     */
    public String getUom() {
        return this.uom;
    }

    /**
     * @param string
     *            The invenotryOrg to set.
     */
    public void setInvenotryOrg(String string) {
        this.invenotryOrg = string;
    }

    /**
     * @param string
     *            The itemId to set.
     */
    public void setItemId(String string) {
        this.itemId = string;
    }

    /**
     * @param string
     *            The productClass to set.
     */
    public void setProductClass(String string) {
        this.productClass = string;
    }

    /**
     * @param string
     *            The uom to set.
     */
    public void setUom(String string) {
        this.uom = string;
    }

    /**
     * Test method used only to validate the contents of the
     * nodeAvailabilityMap.
     */
    @SuppressWarnings("unused")
    private Map getNodeAvailabilityForTesting() {
        return this.nodeAvailability;
    }
}
