/*
 * Keeps per-transaction copies of database records so repeated lookups within one unit of work
 * read the database at most once per key. Most record types live in dataMap, a map from a table
 * code to an inner map of identifier to record, and are filled through addObjectToCache and read
 * through getObjectFromCache. Items and statuses use their own lazily created maps with composite
 * keys instead. Order headers and releases can also be found by scanning the cached records by
 * business fields, and getOrderRelease loads the owning header through getOrderHeader so the
 * release returned is the one held by that header. The clear overloads empty the side maps on
 * every call, whatever their arguments.
 */
package com.pelmevel.omp.business;

import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCACDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_StatusDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_SCAC;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Status;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class will be used to cache the DB objects that are general in nature.
 */
public class YFSTransactionDataCache implements YFSAPILiterals, YFSConsts, YFSErrors
{
    private static YFCLogCategory cat =
        YFCLogCategory.instance(YFSTransactionDataCache.class);
    /**
     * Outer map from a cache name (a table code in the shown callers) to a HashMap of identifier
     * to record; inner maps are created on first add and removed by clear.
     */
    private Map dataMap = new HashMap();

    /**
     * Created on the first getItem call and keyed by the pipe-joined organization, item, unit of
     * measure and product class string.
     */
    private HashMap mapItem = null;
    /**
     * Created on the first getStatus call; unlike dataMap lookups, a null stored here still counts
     * as a hit because containsKey is checked.
     */
    private HashMap mapStatus = null;
    /**
     * Emptied by clear whenever it has been set.
     */
    private Map mapDates = null;
    /**
     * Parsed once when the class loads from a fixed string in YFCUtils.APP_FORMAT; the field is
     * public, static and not final, so any code can reassign it.
     */
    public static YFCDate YFS_TIMESTAMP_HIGH_DATE =
        YFCUtils.StringToTimestamp(YFCUtils.APP_FORMAT,
            "25000101000000");
    public static YFCDate YFS_TIMESTAMP_LOW_DATE =
        YFCUtils.StringToTimestamp(YFCUtils.APP_FORMAT,
            "19000101000000");


    public YFSTransactionDataCache()
    {
    }

    /*
     * 	public methods to get entity specific(table) cache objects
     */

    public Map getEntityMap(String sCacheName)
    {
        // Returns the live inner map, so changes made by the caller alter the cache; null when
        // nothing has been added under this name.
        Map entityMap = (Map) dataMap.get(sCacheName);
        return entityMap;
    }

    /*
     * public methods to add/get any kind of entity specific db (YFS) object 
     */

    public void addObjectToCache(String sCacheName, String sIdentifier, Object objDB)
    {
        // The inner map is created on first use; a later add with the same identifier overwrites
        // the earlier record, and a null record is stored like any other value.
        if (!dataMap.containsKey(sCacheName))
        {
            dataMap.put(sCacheName, new HashMap());
        }
        Map entityMap = (Map) dataMap.get(sCacheName);
        entityMap.put(sIdentifier, objDB);
    }

    public Object getObjectFromCache(String sCacheName, String sIdentifier)
    {
        Object dbObj = null;
        Map entityMap = null;

        // Null comes back in three cases that callers cannot tell apart: no map for the name, no
        // entry for the identifier, or a stored null.
        if (dataMap.containsKey(sCacheName))
        {
            entityMap = (Map) dataMap.get(sCacheName);
        }

        if (entityMap != null)
        {
            dbObj = entityMap.get(sIdentifier);
        }
        return dbObj;
    }

    public void clear()
    {
        clear(null, null);
    }

    public void clear(String sEntity)
    {
        clear(sEntity, null);
    }

    public void clear(String sEntity, String sKey)
    {
        // The item, status and date maps are emptied on every overload, even when only one entity
        // or key is named.
        if (mapItem != null)
        {
            mapItem.clear();
        }
        if (mapStatus != null)
        {
            mapStatus.clear();
        }
        if (mapDates != null)
        {
            mapDates.clear();
        }

        // With both arguments void everything is dropped; the lookup below then finds nothing,
        // because dataMap is empty.
        if (YFCCommon.isVoid(sEntity) && YFCCommon.isVoid(sKey))
        {
            dataMap.clear();
        }

        Map entityMap = null;

        // For example, clear("X") drops the whole "X" map, while clear("X", "k") removes only "k"
        // and keeps the "X" map in place.
        if (dataMap.containsKey(sEntity))
        {
            entityMap = (Map) dataMap.get(sEntity);
        }

        if (entityMap != null)
        {
            if (YFCCommon.isVoid(sKey))
            {
                entityMap.clear();

                // no key given, so get rid of all the data for that entity
                dataMap.remove(sEntity);
            }
            else
            {
                if (entityMap.containsKey(sKey))
                {
                    entityMap.remove(sKey);
                }
            }
        }
    }

    /*
     * 	Public methods to Cache various type of DB Objects
     */

    public YFS_Ship_Node getShipNode(YFSContext oEnv, String sShipNode)
    {
        // A lookup that once stored null reads as a miss here, so a node not found earlier is
        // queried again on each call.
        Object dbObj = getObjectFromCache(YFS_Ship_Node.getTableCode(), sShipNode);

        YFS_Ship_Node oShipNode = null;

        if (dbObj != null)
        {
            oShipNode = (YFS_Ship_Node) dbObj;
        }

        if (oShipNode == null)
        {
            oShipNode =
                YFS_Ship_NodeDBHome.getInstance().selectWithPK(oEnv, sShipNode);
            // The result is cached before the null check, so a missing node is stored as null and
            // the call still throws below.
            addObjectToCache(YFS_Ship_Node.getTableCode(), sShipNode, oShipNode);
        }

        if (oShipNode == null)
        {
            // An unknown node ends the call with error YFS10048 carrying the node code, so callers
            // never get null.
            throw new YFCException("YFS10048", sShipNode);
        }
        return oShipNode;
    }

    public YFS_Order_Header getOrderHeaderFromCache(
        String sIdentifier,
        String sEnterpriseCode,
        String sOrderNo)
    {
        YFS_Order_Header oOrderHeader = null;

        Map entityMap = (Map) dataMap.get(YFS_Order_Header.getTableCode());
        if (entityMap == null)
        {
            return null;
        }

        // A given identifier is used only for a direct lookup; a miss returns null without trying
        // the enterprise and order number match.
        if (!YFCUtils.isVoid(sIdentifier))
        {
            oOrderHeader = (YFS_Order_Header) entityMap.get(sIdentifier);
            return oOrderHeader;
        }

        // The scan compares sEnterpriseCode with the header's enterprise key and returns the first
        // match in HashMap order.
        Iterator itr = entityMap.values().iterator();

        while (itr.hasNext())
        {
            oOrderHeader = (YFS_Order_Header) itr.next();
            if (oOrderHeader != null)
            {
                if (YFCUtils.equals(oOrderHeader.getOrder_No(), sOrderNo)
                    && YFCUtils.equals(
                        oOrderHeader.getEnterprise_Key(),
                        sEnterpriseCode))
                {
                    return oOrderHeader;
                }
            }
        }

        return null;
    }

    public YFS_Order_Header getOrderHeader(
        YFSContext oEnv,
        String sKey,
        String sEnterpriseCode,
        String sOrderNo,
        String sSelectMethod)
    {
        YFS_Order_Header oOrderHeader =
            getOrderHeaderFromCache(sKey, sEnterpriseCode, sOrderNo);

        if (oOrderHeader == null)
        {
            // Only the exact text "NO_WAIT" turns waiting off, so a null, "WAIT" or any other
            // value selects the waiting variants.
            boolean bWait = !YFCUtils.equals(sSelectMethod, "NO_WAIT");

            if (YFCUtils.isVoid(sKey))
            {
                PLTQueryBuilder qry = new PLTQueryBuilder();
                qry.appendString("ENTERPRISE_KEY", "=", sEnterpriseCode);
                qry.appendAND().appendString("ORDER_NO", "=", sOrderNo);
                // Without a primary key the header is found by enterprise and order number, trying
                // the YFS_Order_HeaderDBHome home first and the YFS_Order_Header_HDBHome home only
                // when that finds nothing.
                oOrderHeader =
                    YFS_Order_HeaderDBHome.getInstance().selectWithWhere(
                        oEnv,
                        qry,
                        true,
                        bWait);

                if (oOrderHeader == null)
                {
                    oOrderHeader =
                        YFS_Order_Header_HDBHome.getInstance().selectWithWhere(
                            oEnv,
                            qry,
                            true,
                            bWait);
                }
            }
            else
            {
                // With a key the header is read for update, waiting or not by bWait, again trying
                // the second home when the first returns null.
                if (bWait)
                {
                    oOrderHeader =
                        YFS_Order_HeaderDBHome.getInstance().selectWithPKForUpdWait(
                            oEnv,
                            sKey);
                }
                else
                {
                    oOrderHeader =
                        YFS_Order_HeaderDBHome.getInstance().selectWithPKForUpd(
                            oEnv,
                            sKey);
                }

                if (oOrderHeader == null)
                {
                    if (bWait)
                    {
                        oOrderHeader =
                            YFS_Order_Header_HDBHome.getInstance().selectWithPKForUpdWait(
                                oEnv,
                                sKey);
                    }
                    else
                    {
                        oOrderHeader =
                            YFS_Order_Header_HDBHome.getInstance().selectWithPKForUpd(
                                oEnv,
                                sKey);
                    }
                }
            }

            if (oOrderHeader != null)
            {
                // The cache key is replaced by the record's own primary key, so a header found by
                // order number is later also found by its key. If nothing was found, null is
                // cached under the caller's key and returned without an error.
                sKey = oOrderHeader.getOrder_Header_Key();
            }
            addObjectToCache(YFS_Order_Header.getTableCode(), sKey, oOrderHeader);
            cat.debug("*********** adding OH to TDC **************"); //$NON-NLS-1$
            cat.debug(
                "sKey: " + sKey + " oOrderHeader: " + oOrderHeader); //$NON-NLS-1$ //$NON-NLS-2$
            cat.debug("*********** adding OH to TDC **************"); //$NON-NLS-1$
        }
        return oOrderHeader;
    }

    public YFS_Order_Line findLineInReadOrders(
        YFSContext oEnv,
        String sKey,
        long lPrimeLine,
        long lSubLine,
        String sHeaderKey)
    {
        Map entityMap = null;

        if (dataMap.containsKey(YFS_Order_Header.getTableCode()))
        {
            entityMap = (Map) dataMap.get(YFS_Order_Header.getTableCode());
        }

        YFS_Order_Header oOrderHeader = null;
        YFS_Order_Line oOrderLine = null;

        if (entityMap != null)
        {
            // A header key takes priority: the scan stops at the first cached header with that key
            // and returns its line result, even when that result is null.
            if (!YFCUtils.isVoid(sHeaderKey))
            {
                Iterator itr = entityMap.values().iterator();

                while (itr.hasNext())
                {
                    oOrderHeader = (YFS_Order_Header) itr.next();
                    if (oOrderHeader != null
                        && YFCUtils.equals(
                            oOrderHeader.getOrder_Header_Key(),
                            sHeaderKey))
                    {
                        oOrderLine =
                            oOrderHeader.getOrderLine(oEnv, sKey, lPrimeLine, lSubLine);
                        break;
                    }
                }
            }
            else if (!YFCUtils.isVoid(sKey))
            {
                Iterator itr = entityMap.values().iterator();

                while (itr.hasNext())
                {
                    oOrderHeader = (YFS_Order_Header) itr.next();
                    if (oOrderHeader != null)
                    {
                        oOrderLine =
                            oOrderHeader.getOrderLine(oEnv, sKey, lPrimeLine, lSubLine);
                        if (oOrderLine != null)
                        {
                            break;
                        }
                    }
                }
            }
        }
        return oOrderLine;
    }

    public YFS_Organization getOrganization(YFSContext oEnv, String sOrganization)
    {
        Object dbObj = null;
        dbObj = getObjectFromCache(YFS_Organization.getTableCode(), sOrganization);
        YFS_Organization oOrganization = null;

        if (dbObj != null)
        {
            oOrganization = (YFS_Organization) dbObj;
        }

        // Same read-through pattern as getShipNode; a missing organization raises YFS10395 with
        // the code set as the OrganizationCode attribute.
        if (oOrganization == null)
        {
            oOrganization =
                YFS_OrganizationDBHome.getInstance().selectWithPK(
                    oEnv,
                    sOrganization);
            addObjectToCache(
                YFS_Organization.getTableCode(),
                sOrganization,
                oOrganization);
        }

        if (oOrganization == null)
        {
            YFCException ex = new YFCException("YFS10395");
            ex.setAttribute("OrganizationCode", sOrganization);
            throw ex;
        }
        return oOrganization;
    }


    public YFS_Item getItem(
        YFSContext oEnv,
        String sItemOrganization,
        String sItemId,
        String sUOM,
        String sProductClass)
    {
        if (mapItem == null)
        {
            mapItem = new HashMap();
        }

        // Items are keyed by organization, item ID, unit of measure and product class together.
        String sKey = sItemOrganization + "|" + sItemId + "|" + sUOM + "|" + sProductClass;
        YFS_Item oObj = null;
        YFS_Item oCopyObj = null;
        if (mapItem.containsKey(sKey))
        {
            oObj = (YFS_Item) mapItem.get(sKey);
        }
        else
        {
            // YFSItemManager.getItemDetails takes the product class before the unit of measure,
            // the reverse of this method's parameter order.
            oObj = YFSItemManager.getItemDetails(oEnv, sItemOrganization, sItemId, sProductClass, sUOM);

            // A miss is replaced by a new YFS_Item from newInstance and cached, so later calls for
            // the same key return that object instead of querying again.
            if (oObj == null)
            {
                oObj = YFS_Item.newInstance(oEnv);
            }
            mapItem.put(sKey, oObj);
        }

        return oObj;
    }

    public YFS_SCAC getSCAC(YFSContext oEnv, String sKey)
    {
        Object dbObj = null;
        dbObj = getObjectFromCache(YFS_SCAC.getTableCode(), sKey);
        YFS_SCAC oObj = null;

        if (dbObj != null)
        {
            oObj = (YFS_SCAC) dbObj;
        }

        // Unlike getShipNode, a missing carrier record is returned as null without an error, and
        // the lookup is repeated on later calls.
        if (oObj == null)
        {
            oObj = YFS_SCACDBHome.getInstance().selectWithPK(oEnv, sKey);
            addObjectToCache(YFS_SCAC.getTableCode(), sKey, oObj);
        }
        return oObj;
    }

    public YFS_Status getStatus(YFSContext oEnv, String sProcessType, String sStatus)
    {
        if (mapStatus == null)
        {
            mapStatus = new HashMap();
        }

        YFS_Status oStatus = null;
        // Both arguments are trimmed for the key, so a null argument throws NullPointerException;
        // the query below uses the untrimmed values.
        String sKey = sProcessType.trim() + sStatus.trim();
        if (mapStatus.containsKey(sKey))
        {
            oStatus = (YFS_Status) mapStatus.get(sKey);
        }
        else
        {
            PLTQueryBuilder qry = new PLTQueryBuilder();
            qry.appendString("STATUS", "=", sStatus);
            qry.appendAND().appendString("PROCESS_TYPE_KEY", "=", sProcessType);
            List colOrderStatus = new ArrayList();
            YFS_StatusDBHome.getInstance().listWithWhere(
                oEnv,
                qry,
                colOrderStatus,
                Integer.MAX_VALUE);
            // Only the first row returned is kept; with no rows a null is cached, and because
            // containsKey is used, later calls return that null without querying.
            if (colOrderStatus.size() > 0)
            {
                oStatus = (YFS_Status) colOrderStatus.get(0);
            }

            mapStatus.put(sKey, oStatus);
        }
        return oStatus;
    }

    public YFS_Shipment getShipment(YFSContext oEnv, String sKey)
    {
        Object dbObj = getObjectFromCache(YFS_Shipment.getTableCode(), sKey);
        YFS_Shipment oShipment = null;

        if (dbObj != null)
        {
            oShipment = (YFS_Shipment) dbObj;
        }

        // As with getSCAC, a missing shipment is returned as null and queried again on the next
        // call.
        if (oShipment == null)
        {
            oShipment = YFS_ShipmentDBHome.getInstance().selectWithPK(oEnv, sKey);
            addObjectToCache(YFS_Shipment.getTableCode(), sKey, oShipment);
        }
        return oShipment;
    }


    public YFS_Order_Release getOrderReleaseFromCache(
        String sIdentifier,
        String sOrderHeaderKey,
        long iReleaseNo)
    {
        YFS_Order_Release oOrderRelease = null;

        Map entityMap = (Map) dataMap.get(YFS_Order_Release.getTableCode());
        if (entityMap == null)
        {
            return null;
        }

        // As in getOrderHeaderFromCache, a given key means a direct lookup only, with no fallback
        // scan.
        if (!YFCUtils.isVoid(sIdentifier))
        {
            oOrderRelease = (YFS_Order_Release) entityMap.get(sIdentifier);
            return oOrderRelease;
        }

        Iterator itr = entityMap.values().iterator();

        while (itr.hasNext())
        {
            oOrderRelease = (YFS_Order_Release) itr.next();
            if (oOrderRelease != null)
            {
                // Otherwise a cached release matches when both its header key and its release
                // number equal the arguments.
                if (YFCUtils.equals(
                    oOrderRelease.getOrder_Header_Key(),
                    sOrderHeaderKey)
                    && oOrderRelease.getRelease_No() == iReleaseNo)
                {
                    return oOrderRelease;
                }
            }
        }

        return null;
    }


    /**
     * This utility takes Primary Key of OrderRelease, Order Header Key
     * and Release no. Returns YFS_Order_Release with its Order Header set,
     * or null if the Release cannot be found.
     */
    public YFS_Order_Release getOrderRelease(
        YFSContext oEnv,
        String sKey,
        String sOrderHeaderKey,
        long iReleaseNo,
        String sSelectMethod)
    {
        YFS_Order_Release oOrderRelease =
            getOrderReleaseFromCache(sKey, sOrderHeaderKey, iReleaseNo);

        if (oOrderRelease == null)
        {
            // Without a release key, the key is looked up by header key and release number; if no
            // row matches, sKey stays void for the reads below.
            if (YFCUtils.isVoid(sKey))
            {
                //1. Find the OrderReleaseKey
                PLTQueryBuilder qry = new PLTQueryBuilder();
                qry.appendString("ORDER_HEADER_KEY", "=", sOrderHeaderKey);
                qry.appendAND().appendLong("RELEASE_NO", "=", iReleaseNo);
                YFS_Order_Release oTmpHdr =
                    YFS_Order_ReleaseDBHome.getInstance().selectWithWhere(oEnv, qry);

                if (oTmpHdr != null)
                {
                    sKey = oTmpHdr.getOrder_Release_Key();
                }
            }

            //2. Read the release with the requested lock mode
            if (YFCUtils.equals("WAIT", sSelectMethod))
            {
                oOrderRelease =
                    YFS_Order_ReleaseDBHome.getInstance().selectWithPKForUpdWait(
                        oEnv,
                        sKey);
            }
            else if (YFCUtils.equals("NO_WAIT", sSelectMethod))
            {
                oOrderRelease =
                    YFS_Order_ReleaseDBHome.getInstance().selectWithPKForUpd(
                        oEnv,
                        sKey);
            }
            else
            {
                oOrderRelease =
                    YFS_Order_ReleaseDBHome.getInstance().selectWithPK(oEnv, sKey);
            }

            // A missing release returns null here before any header is loaded or anything is
            // cached.
            if (oOrderRelease == null)
            {
                return oOrderRelease;
            }

            //2.2 Get the parent in it .....
            YFS_Order_Header oOrderHeader =
                getOrderHeader(oEnv, oOrderRelease.getOrder_Header_Key(), null, null, sSelectMethod);

            // The release read from the database is replaced by the header's own instance for the
            // same key, so the cache and the header share one object; 0L is passed as the release
            // number because the key is already known.
            oOrderRelease = oOrderHeader.getOrderRelease(oEnv, sKey, 0L);
            oOrderRelease.setOrderHeader(oOrderHeader);

            //3.  Put it in the dataMap, so that its returned by the sKey..
            addObjectToCache(YFS_Order_Release.getTableCode(), sKey, oOrderRelease);
        }
        return oOrderRelease;
    }
}// End YFSTransactionDataCache
