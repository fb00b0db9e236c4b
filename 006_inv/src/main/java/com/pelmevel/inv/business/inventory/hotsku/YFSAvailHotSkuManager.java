/*
 * Tracks items whose inventory locks have taken abnormally long (hot SKUs) and answers, per item,
 * whether to lock and whether to use update mode. The state is one shared instance holding a
 * synchronized map from item id to a list of hot item objects, each keyed by inventory org, item
 * id, unit of measure and product class. registerLockTime creates an entry once a lock time
 * reaches the abnormal threshold. doesItemNeedToBeLocked, registerAvailability and
 * useUpdateModeForInventoryTables then find that entry and defer to it, using defaults when there
 * is none. Public static fields hold tuning values shared by every caller, and the map is capped,
 * with a purge of stale entries.
 */
package com.pelmevel.inv.business.inventory.hotsku;

import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFSAvailHotSkuManager
{

    /**
     * Logger whose debug level, together with bShowExtraMessagesAsInfo, decides whether
     * logExtraMessage writes anything.
     */
    private static YFCLogCategory       cat       = YFCLogCategory
                                                          .instance (YFSAvailHotSkuManager.class);
    /**
     * Each key is an item id, and its value is a List of YFSAvailHotSKUItem; several entries can
     * share one id when org, uom or product class differ. Lookups, removals and creation run
     * inside synchronized(this), so reading a list and changing it happen as one step among these
     * methods.
     */
    private Map                         itemMap   = Collections
                                                          .synchronizedMap (new HashMap ());
    public static int                   minTrackingWindowCountForKeepingAsHotSKU        = 3;
    /**
     * Lock time in seconds. registerLockTime ignores shorter times, and
     * getSleepTimeInMSWhenLockNoWaitFails divides it into sleep intervals.
     */
    public static double                secondsToClassifyAsAbnormalTime                 = 0.5;
    public static int                   numberOfAbnormalLocksForSwitchToHotSKU          = 1;
    public static double                windowTimeInMinutes                             = 20.0;
    /**
     * Minutes. During a purge, an entry is dropped when its current window started before now
     * minus this value.
     */
    public static double                itemMapPurgeLeadTime                            = 10.0;
    public static double                qtyMultiplier                                   = 30.0;
    public static double                highRequestQtyMultiplier                        = 2.0;
    /**
     * Caps the number of item id keys in itemMap, not the number of hot item objects.
     */
    public static int                   iMaxItemMapSize                                 = 1000;
    /**
     * When true and debug was off at startup, logExtraMessage writes at info instead of debug.
     */
    public static boolean               bShowExtraMessagesAsInfo = false;
    public static boolean bDebugEnable = false;
    public static boolean               bUseHotSKUFeature = false;

    public static boolean                bUseTimeOutLocking = false;
    /**
     * Inventory adjustments lock the inventory item records unless this is turned off; without
     * the lock they go through INVUpdateInventoryWithoutLockDriver.
     */
    public static boolean               bLockInventoryItemDuringInventoryAdjustments = true;
    /**
     * Number of no-wait lock attempts that fit within secondsToClassifyAsAbnormalTime; it is the
     * divisor basis for the sleep time.
     */
    public static int iNumberOfLockWithNoWaitAttemptsWithinTheAbnormalTime = 3 ;
    /**
     * Static list shared by every caller. It is read and replaced only through the accessors
     * below.
     */
    public static ArrayList             skipLockInventoryItemList = new ArrayList();

    /**
     * Created eagerly when the class loads, so bDebugEnable is set at that moment.
     */
    private static YFSAvailHotSkuManager _instance = new YFSAvailHotSkuManager ();

    public static YFSAvailHotSkuManager getInstance ()
    {
        return _instance;
    }

    /*
     * Keeps a copy of the debug level setting taken when the singleton is created.
     */
    private YFSAvailHotSkuManager ()
    {
        // Overwrites the static flag each time an instance is constructed; only _instance is
        // created here.
        bDebugEnable = YFCLogManager.isLevelEnabled(10000);
    }


    /*
     * Check if the item needs to be locked. Items without a hot sku object in the map are always
     * locked; otherwise the hot sku item object decides.
     */
    public boolean doesItemNeedToBeLocked (String InventoryOrg, String itemId, String uom,
            String pc, Collection nodes, String node,
            YDate startDate, YDate endDate, double requestQty, String sDemandType, YDate minShipByDate)
    {
        // A void demand type is replaced by a single space, so the item object always receives a
        // non-void value.
        if (YFCCommon.isVoid(sDemandType))
            sDemandType = " ";
        // Only the lookup runs under the lock; the hot item's own decision runs outside it.
        YFSAvailHotSKUItem hotItem = getHotItemFromMap (InventoryOrg, itemId, uom, pc);

        if (hotItem == null)
            return true;

        return hotItem.doesItemNeedToBeLocked (nodes, node, startDate, requestQty, sDemandType, minShipByDate);
    }

    /*
     * Remove the matching hot item objects from the map.
     */
    public void removeHotItemFromMap (String InventoryOrg, String itemId, String uom, String pc)
    {
        synchronized (this)
        {
            // The map is keyed by item id alone, so the list is then filtered on all four key
            // fields.
            List hotItems = (List) itemMap.get (itemId);

            if (hotItems == null)
                return;

            Iterator hotItemIter = hotItems.iterator ();
            while (hotItemIter.hasNext ())
            {
                YFSAvailHotSKUItem hotItem = (YFSAvailHotSKUItem) hotItemIter.next ();
                // Every matching entry is removed, not just the first one.
                if ( YFCUtils.equals (hotItem.getInvenotryOrg(), InventoryOrg)
                        && YFCUtils.equals (hotItem.getItemId (), itemId)
                        && YFCUtils.equals (hotItem.getProductClass(), pc)
                        && YFCUtils.equals (hotItem.getUom(), uom))
                {
                    // Removing through the iterator lets the loop continue over the same list.
                    hotItemIter.remove ();
                }
            }

            // Dropping the empty list keeps the map's key count equal to the ids that still have
            // entries, and that count is what iMaxItemMapSize limits.
            if (hotItems.size () == 0)
                itemMap.remove (itemId);
        }
    }

    /*
     * Get the hot sku item object from the map. If there is no such object then return null
     */
    private YFSAvailHotSKUItem getHotItemFromMap (String InventoryOrg, String itemId, String uom, String pc)
    {
        synchronized (this)
        {
            List hotItems = (List) itemMap.get (itemId);

            if (hotItems == null)
                return null;

            YFSAvailHotSKUItem hotItem;
            // Returns the first match in insertion order, or null when none of the four fields
            // line up.
            for (int idx = 0; idx < hotItems.size (); idx++)
            {
                hotItem = (YFSAvailHotSKUItem) hotItems.get (idx);
                if ( YFCUtils.equals (hotItem.getInvenotryOrg(), InventoryOrg)
                        && YFCUtils.equals (hotItem.getItemId (), itemId) && YFCUtils.equals (hotItem.getProductClass(), pc)
                        && YFCUtils.equals (hotItem.getUom(), uom))
                {
                    return hotItem;
                }
            }
            return null;
        }

    }

    /*
     * Call this method to register the amount of time taken for locking operation. The hot sku item
     * object can be retrieved from the map or created if it doesnt already exist.
     */
    public void registerLockTime (String InventoryOrg, String itemId, String uom, String pc, double lockSeconds)
    {
        // Example with the default of 0.5: a 0.3 second lock returns here and creates no entry,
        // while a 0.5 second lock goes on to be registered.
        if (YFCDoubleUtils.lessThan (lockSeconds, secondsToClassifyAsAbnormalTime))
            return;

        YFSAvailHotSKUItem hotItem = getHotItemFromMap (InventoryOrg, itemId, uom, pc);
        if (hotItem == null)
        {
            // Returns null when the map is full and the purge freed nothing.
            hotItem = createHotItemInMap (InventoryOrg, itemId, uom, pc);
        }
        // Guards the full-map case, in which this lock time is simply not recorded.
        if (hotItem != null)
        {
            hotItem.registerAbnormalLockTime (lockSeconds);
        }
    }

    /*
     * Create a hot sku item object in the map.
     */
    private YFSAvailHotSKUItem createHotItemInMap (String InventoryOrg, String itemId, String uom, String pc)
    {
        synchronized (this)
        {
            // The purge runs only once the key count reaches the cap.
            if (itemMap.size () >= iMaxItemMapSize)
            {
                logExtraMessage (
                        null,
                        null,
                        "hotsku.ItemMap has reached its maximum size of : "
                                        + iMaxItemMapSize + ". Trying to cleanup the map..");
                Iterator itemIdIter = itemMap.keySet ().iterator ();
                while (itemIdIter.hasNext ())
                {
                    String sItemId = (String) itemIdIter.next ();
                    List hotItems = (List) itemMap.get (sItemId);
                    if (hotItems != null)
                    {
                        Iterator hotItemIter = hotItems.iterator ();
                        while (hotItemIter.hasNext ())
                        {
                            YFSAvailHotSKUItem hotItem = (YFSAvailHotSKUItem) hotItemIter.next ();
                            if (hotItem != null)
                            {
                                YFSAvailHotSKUWindow currentWindow = hotItem.getCurrWindow ();
                                if (currentWindow != null && currentWindow.getWindowStartTimestamp () != null)
                                {
                                    // The cutoff is recomputed for each item. The lead time is
                                    // cast to int, so 10.7 minutes becomes 10.
                                    YFCDate oCurrentDate = YFCDateUtils.getCurrentDate (true);
                                    YFCDateUtils.addMinutes (oCurrentDate, (int) (-1.0 * itemMapPurgeLeadTime));
                                    // Example: now is 12:30, so the cutoff is 12:20, and a window
                                    // that started at 12:15 is removed. Entries with no current
                                    // window or no start timestamp are kept.
                                    if (oCurrentDate.gt (currentWindow.getWindowStartTimestamp (), false))
                                    {
                                        hotItemIter.remove ();
                                    }
                                }
                            }
                        }
                        // An item id whose list became empty is removed through the key iterator,
                        // which lowers the count checked just below.
                        if (hotItems.size () == 0 && itemMap.containsKey (sItemId))
                            itemIdIter.remove ();
                    }
                }

                logExtraMessage (null, null, "ItemMap size after cleanup is: " + itemMap.size ());
            }

            // Still at the cap after the purge, so the method logs an error and creates nothing.
            if (itemMap.size () >= iMaxItemMapSize)
            {
                cat.error ("HotSKU has reached the item map size yfs.hotsku.maxItemMapSizeInMemory = "
                        + iMaxItemMapSize + " and system could not clean up the map.");
                return null;
            }

            // The first hot item for an id gets a new list stored under that id.
            List hotItems = (List) itemMap.get (itemId);
            if (hotItems == null)
            {
                hotItems = new ArrayList ();
                itemMap.put (itemId, hotItems);
            }


            // The new entry carries only its four key fields; the caller registers the lock time
            // on it afterwards.
            YFSAvailHotSKUItem hotItem = new YFSAvailHotSKUItem ();
            hotItem.setInvenotryOrg (InventoryOrg);
            hotItem.setItemId (itemId);
            hotItem.setUom (uom);
            hotItem.setProductClass (pc);

            hotItems.add (hotItem);
            logExtraMessage (hotItem, null, "is now a hot SKU candidate.");

            return hotItem;
        }

    }

    /*
     * Call this method to register item availability. The hot sku item object is retrieved from
     * the map; nothing is done if it is not there.
     */
    public void registerAvailability (String InventoryOrg, String itemId, String uom, String pc, Collection avail,
            String sDemandType, List colInquiredNodes, YDate currDate)
    {
        if (YFCCommon.isVoid(sDemandType))
            sDemandType = " ";
        YFSAvailHotSKUItem hotItem = getHotItemFromMap (InventoryOrg, itemId, uom, pc);
        if (hotItem == null)
            return;

        hotItem.registerAvailability (avail, null, sDemandType, colInquiredNodes, currDate);
    }

    /*
     * Check if the update mode for inventory tables can be used. Items without a hot sku object in
     * the map always use it; otherwise the hot sku item object decides.
     */
    public boolean useUpdateModeForInventoryTables (String InventoryOrg, String itemId, String uom, String pc)
    {
        YFSAvailHotSKUItem hotItem = getHotItemFromMap (InventoryOrg, itemId, uom, pc);
        if (hotItem == null)
            return true;
        // An existing entry decides; items with no entry get true above.
        return hotItem.doWorkInUpdateModeForInventoryTables ();
    }

    /*
     * Method for testing purposes
     */
    public Map onlyTestMode_getItemMap ()
    {
        // Returns the live map, not a copy.
        return itemMap;
    }

    public static boolean isLogExtraEnabled ()
    {
        // Equivalent to bShowExtraMessagesAsInfo OR debug enabled on this category.
        return ( !bShowExtraMessagesAsInfo && cat.isDebugEnabled ()) || bShowExtraMessagesAsInfo;
    }

    public static void logExtraMessage (YFSAvailHotSKUItem item, YFSAvailHotSKUNode node,
            String sMessage)
    {
        if (isLogExtraEnabled ())
        {
            StringBuffer sb = new StringBuffer ();
            if (item != null)
            {
                // Example prefix: "Item:ORG:ITEM:UOM:PC", then ":Node:N1" when a node is given,
                // then a space and the message.
                sb.append("Item:").append(item.getInvenotryOrg()).append(":").append (item.getItemId ()).append (":");
                sb.append(item.getUom()).append(":").append(item.getProductClass());
            }
            if (node != null)
            {
                if (sb.length () > 0)
                    sb.append (":");
                sb.append ("Node:").append (node.getNode ());
            }
            sb.append (" ").append (sMessage);
            // Info is used only when the flag is set, debug was off at startup and verbose logging
            // is off; otherwise the message goes to debug.
            if (bShowExtraMessagesAsInfo && !bDebugEnable && ! YFCLogManager.verboseEnabled)
                cat.info (sb.toString ());
            else
                cat.debug (sb.toString ());
        }
    }

    public long getSleepTimeInMSWhenLockNoWaitFails ()
    {
        // With defaults, 0.5 * 1000 / (3 - 1) = 250 ms; the cast to long drops any fraction.
        return (long) (secondsToClassifyAsAbnormalTime * 1000.0 / (iNumberOfLockWithNoWaitAttemptsWithinTheAbnormalTime - 1));
    }

    /**
     * @return the skipLockInventoryItemList
     */
    public static ArrayList getSkipLockInventoryItemList ()
    {
        // Returns the shared static list itself.
        return skipLockInventoryItemList;
    }

    /**
     * @param skipLockInventoryItemList the skipLockInventoryItemList to set
     */
    public static void setSkipLockInventoryItemList (ArrayList skipLockInventoryItemList)
    {
        // Replaces the static reference for every caller of the manager.
        YFSAvailHotSkuManager.skipLockInventoryItemList = skipLockInventoryItemList;
    }





}
