/*
 * Keeps a per-instance memory cache of shipment, shipment container, load, load stop and load
 * shipment records on top of the inherited object cache, so repeated lookups in the same
 * transaction avoid the database. Each getter checks the cache first, then queries the live table
 * (and, for shipments and loads, the history table when live has no row), then stores what it
 * found. Shipments and loads are stored under three composite keys built by prepKey, in the plain
 * table-code map and also in a table-code-plus-"LOCK" map when read with a lock. Locked shipment
 * reads first look for an uncommitted shipment line and, if one exists, run a wave-validation
 * extension point. Containers, load stops and load shipments are stored under a single key and
 * otherwise found by scanning the cached values.
 */
package com.pelmevel.ydm.core;

import com.pelmevel.shared.dbclasses.YFS_LoadDBHome;
import com.pelmevel.shared.dbclasses.YFS_Load_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Load_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Load_StopDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.shared.dbi.YFS_Load_Stop;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMTransactionCache;
import com.pelmevel.shared.ydm.struct.YDMWaveValidationStruct;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCTransactionCacheImpl;

import java.util.Iterator;
import java.util.Map;

/**
 * This class is used as an interface to buffer DB queries across multiple
 * invocations. Retrieved database objects are cached into memory; objects
 * retrieved with a lock are additionally cached under a lock specific entry.
 */

public class YDMTransactionCacheImpl
        extends YFCTransactionCacheImpl
        implements YDMTransactionCache {

    /**
     * Shipment
     */
    @Override
    public YFS_Shipment getShipment(YFSContext oEnv, String sKey) {
        // Unlocked read; the overload chain then supplies bWait true, bThrowException true and a
        // null node key before reaching the six-argument form.
        return getShipment(oEnv, sKey, false);
    }

    @Override
    public YFS_Shipment getShipment(YFSContext oEnv, String sKey, boolean bWithLock) {
        return getShipment(oEnv, sKey, bWithLock, true);
    }

    @Override
    public YFS_Shipment getShipment(YFSContext oEnv, String sKey, boolean bWithLock, boolean bWait) {
        return getShipment(oEnv, sKey, bWithLock, bWait, true);
    }

    @Override
    public YFS_Shipment getShipment(YFSContext oEnv, String sKey, boolean bWithLock, boolean bWait,
                                    boolean bThrowException) {

        // The node key is null on this path, so a wave-validation struct built for a locked read
        // through these overloads carries no node.
        return getShipment(oEnv, null, sKey, bWithLock, bWait, bThrowException);

    }

    /**
     * Picks the select by lock mode: locked without wait uses selectWithPKForUpd, where a
     * YFCException is rethrown only if bThrowException is true and otherwise leaves the result
     * null; locked with wait uses selectWithPKForUpdWait; unlocked uses selectWithPK. The same
     * choice is then repeated against the history table.
     */
    private YFS_Shipment internalGetShipment(YFSContext oEnv, String sKey, boolean bWithLock, boolean bWait,
                                             boolean bThrowException) {
        //first try to get from the cache
        YFS_Shipment oShipment = getShipmentFromCache(oEnv, YFS_Shipment.getTableCode(),
                sKey, "", "", "", bWithLock);

        // Callers have already missed the cache, so in practice this branch always reaches the
        // live table.
        if (oShipment == null) {   // not found in cache look for it in live
            if (bWithLock && !bWait) {
                try {
                    oShipment = YFS_ShipmentDBHome.getInstance().selectWithPKForUpd(oEnv, sKey);
                } catch (YFCException ex) {
                    if (bThrowException) {
                        throw (ex);
                    }
                }
            } else {
                if (bWithLock && bWait) {
                    oShipment = YFS_ShipmentDBHome.getInstance().selectWithPKForUpdWait(oEnv, sKey);
                } else {
                    oShipment = YFS_ShipmentDBHome.getInstance().selectWithPK(oEnv, sKey);
                }
            }

        }
        // Also reached when the live locked select threw and the exception was swallowed, so a
        // non-throwing caller can get a history row or null.
        if (oShipment == null) {   // not found in live look for it in History
            if (bWithLock && !bWait) {
                try {
                    oShipment = YFS_Shipment_HDBHome.getInstance().selectWithPKForUpd(oEnv, sKey);
                } catch (YFCException ex) {
                    if (bThrowException) {
                        throw (ex);
                    }
                }
            } else {
                if (bWithLock && bWait) {
                    oShipment = YFS_Shipment_HDBHome.getInstance().selectWithPKForUpdWait(oEnv, sKey);
                } else {
                    oShipment = YFS_Shipment_HDBHome.getInstance().selectWithPK(oEnv, sKey);
                }
            }
        }
        // A null result is never cached, so a key with no row is queried again on the next call.
        if (oShipment != null) {
            addShipmentToCache(oShipment, bWithLock);
        }
        return oShipment;
    }

    /**
     * Resolves a shipment for the given node; the node key is used only to fill the
     * wave-validation struct, not in any cache key or query.
     */
    public YFS_Shipment getShipment(YFSContext oEnv, String nodeKey, String sShipmentKey, boolean bWithLock,
                                    boolean bWait, boolean bThrowException) {
        YFS_Shipment oShipment = null;
        // A void shipment key returns null without touching the cache or the database.
        if (YFCObject.isVoid(sShipmentKey)) {
            return oShipment;
        }

        String inputNodeKey = nodeKey;


        // A cached hit (from the LOCK map when bWithLock) returns before the uncommitted-line
        // check, so the extension point runs at most once per shipment key in the lock map.
        oShipment = getShipmentFromCache(oEnv, YFS_Shipment.getTableCode(),
                sShipmentKey, "", "", "", bWithLock);
        if (oShipment != null) {
            return oShipment;
        }
        //If wave validations required, should call the extension point only when there are any uncommited
        // SHIPMENT_LINE records. Note that uncommited requests will be returned only with LOCK option.

        if(!bWithLock) {
            // Unlocked reads skip the uncommitted-line check and the extension point entirely.
            return internalGetShipment(oEnv, sShipmentKey, bWithLock, bWait, bThrowException);
        }
        YFS_Shipment_Line uncommitedShipmentLine = null;
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("SHIPMENT_KEY", "=", sShipmentKey);

        // Reads uncommitted shipment lines of this shipment; only the first line returned is used.
        java.util.List oShipmentLineList =
                YFS_Shipment_LineDBHome.getInstance().listWithWhereUnCommited(oEnv, builder, 1);
        // A null or empty list means no uncommitted line, so no validation runs and the read
        // proceeds directly.
        if (oShipmentLineList != null && oShipmentLineList.size() > 0) {
            uncommitedShipmentLine = (YFS_Shipment_Line) oShipmentLineList.get(0);
            //Invoke the extension point to do wave validations.
            YDMWaveValidationStruct struct = new YDMWaveValidationStruct();
            struct.setNode(inputNodeKey);
            struct.setShipmentLine(uncommitedShipmentLine);
            struct.setThrowException(bThrowException);
            struct.setWait(bWait);
            struct.setWithLock(bWithLock);
            YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
            // Runs before the shipment is selected; an exception thrown by an extension propagates
            // and the select below does not happen.
            epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.validateBeforeGetShipmentEP", struct);
        }

        return internalGetShipment(oEnv, sShipmentKey, bWithLock, bWait, bThrowException);

    }

    /**
     * Same cache-then-database path as the locked getShipment, but without the uncommitted-line
     * check and the extension point.
     */
    @Override
    public YFS_Shipment getShipmentInbound(YFSContext oEnv, String sShipmentKey, boolean bWithLock, boolean bWait,
                                           boolean bThrowException) {
        YFS_Shipment oShipment = null;
        if (YFCObject.isVoid(sShipmentKey)) {
            return oShipment;
        }

        oShipment = getShipmentFromCache(oEnv, YFS_Shipment.getTableCode(),
                sShipmentKey, "", "", "", bWithLock);
        if (oShipment != null) {
            return oShipment;
        }

        return internalGetShipment(oEnv, sShipmentKey, bWithLock, bWait, bThrowException);
    }

    public YFS_Shipment getShipmentFromCache(YFSContext oEnv, String sIdentifier, String sShipmentKey,
                                             String sShipmentNo, String sShipNodeKey, String sSellerOrgCode) {
        return getShipmentFromCache(oEnv, sIdentifier, sShipmentKey, sShipmentNo, sShipNodeKey,
                sSellerOrgCode, false);
    }

    /**
     * sIdentifier and oEnv are not used; the map is always the shipment table code, plus "LOCK"
     * when bWithLock. A non-void shipment key wins: "S1" gives "S1|||"; otherwise shipment no
     * "100", node "N1", seller "ORG" give "|100|N1|ORG". Both forms match entries written by
     * addShipmentToCache.
     */
    public YFS_Shipment getShipmentFromCache(YFSContext oEnv, String sIdentifier, String sShipmentKey,
                                             String sShipmentNo, String sShipNodeKey, String sSellerOrgCode,
                                             boolean bWithLock) {
        YFS_Shipment oShipment;

        String key = null;
        if (YFCObject.isVoid(sShipmentKey)) {
            key = prepKey("", sShipmentNo, sShipNodeKey, sSellerOrgCode);
        } else {
            key = prepKey(sShipmentKey, "", "", "");
        }
        String sLock = "";
        if (bWithLock) {
            sLock = "LOCK";
        }
        oShipment = (YFS_Shipment) getObjectFromCache(YFS_Shipment.getTableCode() + sLock, key);
        return oShipment;
    }

    /**
     * Looks up by shipment number, ship node and seller, always unlocked; the empty key argument
     * makes the cache lookup use the unique-key form.
     */
    @Override
    public YFS_Shipment getShipmentWithUniqueKeys(YFSContext oEnv, String sShipmentNo, String sShipNodeKey,
                                                  String sSellerOrgCode) {
        Object dbObj = getShipmentFromCache(oEnv, YFS_Shipment.getTableCode(), "", sShipmentNo, sShipNodeKey,
                sSellerOrgCode);
        YFS_Shipment oShipment = null;
        if (dbObj != null) {
            oShipment = (YFS_Shipment) dbObj;
        }
        // On a cache miss, the attributes of a temporary Shipment element serve as the query
        // criteria, first on the live table and then on history.
        if (oShipment == null) {
            YFCDocument oTempDocument = YFCDocument.createDocument("Shipment");
            YFCElement oShipmentElem = oTempDocument.getDocumentElement();
            oShipmentElem.setAttribute("ShipmentNo", sShipmentNo);
            oShipmentElem.setAttribute("ShipNode", sShipNodeKey);
            oShipmentElem.setAttribute("SellerOrganizationCode", sSellerOrgCode);

            oShipment = YFS_ShipmentDBHome.getInstance().selectWithKey(oEnv, oShipmentElem);
            if (oShipment == null) {   // not found in live look for it in History
                oShipment = YFS_Shipment_HDBHome.getInstance().selectWithKey(oEnv, oShipmentElem);
            }
        }

        if (oShipment != null) {
            // Stored only in the unlocked map, so a later locked read of the same shipment still
            // goes to the database.
            addShipmentToCache(oShipment, false);
        }
        return oShipment;
    }

    /**
     * ShipmentContainer
     */
    @Override
    public YFS_Shipment_Container getShipmentContainer(YFSContext oCtx, String sContainerScm, String sShipmentKey,
                                                       String sLoadKey) {
        // Finds a container by SCM within a shipment and load; a void SCM returns null with no
        // lookup at all.
        if (YFCCommon.isVoid(sContainerScm)) {
            return null;
        }

        // Passes an empty container key and container number, so the cache is searched by the SCM
        // scan and then the container-number scan.
        YFS_Shipment_Container oContainer =
                getShipmentContainerFromCache("", sContainerScm, "", sShipmentKey, sLoadKey);
        if (oContainer != null) {
            return oContainer;
        }

        YFCElement oTempElem =
                YFCDocument.createDocument(YFS_Shipment_ContainerDBHome.getInstance().getXMLName())
                        .getDocumentElement();
        oTempElem.setAttribute("ContainerScm", sContainerScm);
        oTempElem.setAttribute("ShipmentKey", sShipmentKey);
        oTempElem.setAttribute("LoadKey", sLoadKey);

        // The where clause is built by the container DB home from the element's attributes;
        // selectWithWhere returns a single container or null.
        String sWhereClause = YFS_Shipment_ContainerDBHome.getInstance().getWhereClause(oTempElem);

        oContainer = YFS_Shipment_ContainerDBHome.getInstance().selectWithWhere(oCtx, "WHERE " + sWhereClause);
        // The result is cached under its own container key; a miss calls addObjectToCache with an
        // empty key and a null object.
        String sShipmentContainerKey = "";
        if (!YFCCommon.isVoid(oContainer)) {
            sShipmentContainerKey = oContainer.getShipment_Container_Key();
        }
        addObjectToCache(YFS_Shipment_Container.getTableCode(), sShipmentContainerKey, oContainer);
        return oContainer;
    }

    /**
     * SCM-only lookup; the cache scan compares shipment and load keys against empty strings, so
     * only cached containers that YFCCommon.equals treats as matching "" are hit.
     */
    public YFS_Shipment_Container getShipmentContainer(YFSContext oCtx, String sContainerScm) {
        if (YFCCommon.isVoid(sContainerScm)) {
            return null;
        }

        YFS_Shipment_Container oContainer = getShipmentContainerFromCache("", sContainerScm, "", "", "");
        if (oContainer != null) {
            return oContainer;
        }

        PLTQueryBuilder builder = new PLTQueryBuilder();
        // The query filters on the SCM alone, ordered by Createts descending, so when several
        // containers share an SCM the most recently created one is the first row and is the one
        // returned.
        getShipmentContainerWhereClause(sContainerScm, builder);

        java.util.List colContainerList = YFS_Shipment_ContainerDBHome.getInstance()
                .listWithWhere(oCtx, builder, 1);
        if (colContainerList.size() > 0) {
            oContainer = (YFS_Shipment_Container) colContainerList.get(0);
        }
        String sShipmentContainerKey = "";
        if (!YFCCommon.isVoid(oContainer)) {
            sShipmentContainerKey = oContainer.getShipment_Container_Key();
        }
        addObjectToCache(YFS_Shipment_Container.getTableCode(), sShipmentContainerKey, oContainer);
        return oContainer;
    }

    /**
     * Qualifies the column with the table name and trims the SCM before comparing; sContainerScm
     * must be non-null because trim is called on it, which the callers guarantee by returning
     * early on void input.
     */
    PLTQueryBuilder getShipmentContainerWhereClause(String sContainerScm, PLTQueryBuilder builder) {
        builder.appendString(
                YFS_Shipment_ContainerDBHome.getInstance().getTableName() + "." +
                        YFS_Shipment_ContainerDBHome.getInstance().getColumnName("ContainerScm"), "=",
                sContainerScm.trim());
        builder.appendOrderBy(YFS_Shipment_ContainerDBHome.getInstance().getColumnName("Createts") + " DESC");
        return builder;
    }

    /**
     * Delegates with an empty SCM, so the lookup uses the container key or else the container
     * number with shipment and load keys.
     */
    @Override
    public YFS_Shipment_Container getShipmentContainer(YFSContext oCtx, String sShipmentContainerKey,
                                                       String sContainerNo, String sShipmentKey, String sLoadKey) {
        return getShipmentContainer(oCtx, sShipmentContainerKey, "", sContainerNo, sShipmentKey, sLoadKey);
    }

    @Override
    public YFS_Shipment_Container getShipmentContainer(YFSContext oCtx, String sShipmentContainerKey,
                                                       String sContainerScm, String sContainerNo,
                                                       String sShipmentKey, String sLoadKey) {
        // A non-void container key makes the cache lookup a direct map get, with no scan.
        YFS_Shipment_Container oContainer =
                getShipmentContainerFromCache(sShipmentContainerKey, sContainerScm, sContainerNo, sShipmentKey,
                        sLoadKey);

        if (oContainer != null) {
            return oContainer;
        } 
        // Without a container key the row is found by container number, SCM, shipment key and load
        // key; with a key, by primary key.
        if (YFCCommon.isVoid(sShipmentContainerKey)) {
            YFCElement queryElem = YFCDocument.createDocument(
                    YFS_Shipment_ContainerDBHome.getInstance().getXMLName()).getDocumentElement();
            queryElem.setAttribute("ContainerNo", sContainerNo);
            queryElem.setAttribute("ContainerScm", sContainerScm);
            queryElem.setAttribute("ShipmentKey", sShipmentKey);
            queryElem.setAttribute("LoadKey", sLoadKey);

            String sWhereClause =
                    " WHERE " + YFS_Shipment_ContainerDBHome.getInstance().getWhereClause(queryElem);
            oContainer =
                    YFS_Shipment_ContainerDBHome.getInstance().selectWithWhere(oCtx, sWhereClause);
        } else {
            oContainer = YFS_Shipment_ContainerDBHome.getInstance().selectWithPK(oCtx, sShipmentContainerKey);
        }
        // Replaces the caller's key with the row's own key, so a container found by number "C7" is
        // cached under its real container key and later key lookups hit it.
        if (!YFCCommon.isVoid(oContainer)) {
            sShipmentContainerKey = oContainer.getShipment_Container_Key();
        }
        addObjectToCache(YFS_Shipment_Container.getTableCode(), sShipmentContainerKey, oContainer);

        return oContainer;
    }

    /**
     * Searches in order: direct get by container key, then a scan on SCM plus shipment and load
     * keys, then a scan on container number plus shipment and load keys; null if the table has no
     * entity map.
     */
    private YFS_Shipment_Container
    getShipmentContainerFromCache(String sShipmentContainerKey, String sContainerScm, String sContainerNo,
                                  String sShipmentKey, String sLoadKey) {
        YFS_Shipment_Container oContainer = null;

        Map oEntityMap = getEntityMap(YFS_Shipment_Container.getTableCode());
        if (YFCCommon.isVoid(oEntityMap)) {
            return null;
        }
        // A direct get returns whatever is stored, including null, without falling through to the
        // scans.
        if (!YFCCommon.isVoid(sShipmentContainerKey)) {
            oContainer = (YFS_Shipment_Container) oEntityMap.get(sShipmentContainerKey);
            return oContainer;
        }
        // container scm look up
        if (!YFCCommon.isVoid(sContainerScm)) {
            // Linear scan over all cached containers; void entries, such as a null stored after a
            // missed query, are skipped.
            for (Iterator iterator = oEntityMap.values().iterator(); iterator.hasNext();) {
                oContainer = (YFS_Shipment_Container) iterator.next();
                if (!YFCCommon.isVoid(oContainer)
                        && (YFCCommon.equals(oContainer.getContainer_Scm(), sContainerScm)
                        && YFCCommon.equals(oContainer.getShipment_Key(), sShipmentKey)
                        && YFCCommon.equals(oContainer.getLoad_Key(), sLoadKey))) {
                    return oContainer;
                }
            }
        }

        // container no look up
        for (Iterator iterator = oEntityMap.values().iterator(); iterator.hasNext();) {
            // Also runs when an SCM was given but no container matched it, comparing container
            // numbers, which are empty for the SCM-based callers.
            oContainer = (YFS_Shipment_Container) iterator.next();
            if (!YFCCommon.isVoid(oContainer) && (YFCCommon.equals(oContainer.getContainer_No(), sContainerNo)
                    && YFCCommon.equals(oContainer.getShipment_Key(), sShipmentKey)
                    && YFCCommon.equals(oContainer.getLoad_Key(), sLoadKey))) {
                return oContainer;
            }
        }

        return null;
    }

    /**
     * Load
     */
    @Override
    public YFS_Load getLoad(YFSContext oEnv, String sKey) {
        return getLoad(oEnv, sKey, false);
    }

    /**
     * Loads have no wait option: a locked read always uses selectWithPKForUpdWait on the live
     * table and then on history, and a void result is not cached.
     */
    @Override
    public YFS_Load getLoad(YFSContext oEnv, String sKey, boolean bWithLock) {
        YFS_Load oLoad;
        oLoad = getLoadFromCache(oEnv, sKey, "", bWithLock);
        if (oLoad == null) {
            if (bWithLock) {
                oLoad = YFS_LoadDBHome.getInstance().selectWithPKForUpdWait(oEnv, sKey);
            } else {
                oLoad = YFS_LoadDBHome.getInstance().selectWithPK(oEnv, sKey);
            }
        }
        if (oLoad == null) {   // not found in live look for it in History
            if (bWithLock) {
                oLoad = YFS_Load_HDBHome.getInstance().selectWithPKForUpdWait(oEnv, sKey);
            } else {
                oLoad = YFS_Load_HDBHome.getInstance().selectWithPK(oEnv, sKey);
            }
        }
        if (!YFCObject.isVoid(oLoad)) {
            addLoadToCache(oLoad, bWithLock);
        }
        return oLoad;
    }

    @Override
    public YFS_Load getLoadWithUniqueKeys(YFSContext oEnv, String sLoadNo) {
        return getLoadWithUniqueKeys(oEnv, sLoadNo, false);
    }
    
    /**
     * Looks up a load by load number; the query builder is built even on a cache hit and the same
     * builder is reused for the live and history queries, with both boolean arguments following
     * bWithLock.
     */
    @Override
    public YFS_Load getLoadWithUniqueKeys(YFSContext oEnv, String sLoadNo, boolean bWithLock) {
    	YFS_Load oLoad = getLoadFromCache(oEnv, "", sLoadNo, bWithLock);
		PLTQueryBuilder builder = new PLTQueryBuilder();
		getLoadWhereClause(sLoadNo, builder);
		if(oLoad == null) {
			if (bWithLock) {
	      		oLoad = YFS_LoadDBHome.getInstance().selectWithWhere(oEnv, builder, true, true);
			} else {
				oLoad = YFS_LoadDBHome.getInstance().selectWithWhere(oEnv, builder, false, false);
			}
		}
		if(oLoad == null) {			
			if (bWithLock) {
				oLoad = YFS_Load_HDBHome.getInstance().selectWithWhere(oEnv, builder, true, true);
			} else {
      		oLoad = YFS_Load_HDBHome.getInstance().selectWithWhere(oEnv, builder, false, false);
			}
		}
		if(oLoad != null) {
    		addLoadToCache(oLoad, bWithLock);
    	}
    	return oLoad;    	
    }

    
   /**
    * Single equality on LOAD_NO; no trimming, so the number must match exactly.
    */
   PLTQueryBuilder getLoadWhereClause(String sLoadNo, PLTQueryBuilder builder) {

		builder.appendString("LOAD_NO", "=", sLoadNo);
		return builder;
	}
    
    public YFS_Load getLoadFromCache(YFSContext oEnv, String sLoadKey, String sLoadNo) {
        return getLoadFromCache(oEnv, sLoadKey, sLoadNo, false);
    }

    /**
     * Key forms match addLoadToCache: a load key "L1" gives "L1|||" and a load number "200" gives
     * "|200||"; the map name gets the "LOCK" suffix for locked reads.
     */
    private YFS_Load getLoadFromCache(YFSContext oEnv, String sLoadKey, String sLoadNo, boolean bWithLock) {
        YFS_Load oLoad;
        String key = null;
        if (YFCObject.isVoid(sLoadKey)) {
            key = prepKey("", sLoadNo, "", "");
        } else {
            key = prepKey(sLoadKey, "", "", "");
        }
        String sLock = "";
        if (bWithLock) {
            sLock = "LOCK";
        }
        oLoad = (YFS_Load) getObjectFromCache(YFS_Load.getTableCode() + sLock, key);
        return oLoad;
    }

    /**
     * Joins four values into three "|"-separated slots, writing a void value as an empty slot, so
     * prepKey("", "100", "N1", "") is "|100|N1|". The position of each value therefore decides
     * which key form it produces.
     */
    private String prepKey(Object o1, Object o2, Object o3, Object o4) {
        StringBuffer key = new StringBuffer();
        if (!YFCObject.isVoid(o1)) {
            key.append(o1);
        }
        key.append("|");
        if (!YFCObject.isVoid(o2)) {
            key.append(o2);
        }
        key.append("|");
        if (!YFCObject.isVoid(o3)) {
            key.append(o3);
        }
        key.append("|");
        if (!YFCObject.isVoid(o4)) {
            key.append(o4);
        }

        return key.toString();
    }

    /**
     * Writes the same shipment under its primary-key, unique-key and combined keys, e.g. "S1|||",
     * "|100|N1|ORG" and "S1|100|N1|ORG". oShipment must be non-null because its getters are called
     * at once.
     */
    @Override
    public void addShipmentToCache(YFS_Shipment oShipment, boolean bWithLock) {
        String sPK = prepKey(oShipment.getShipment_Key(), "", "", "");
        String sUK = prepKey("", oShipment.getShipment_No(), oShipment.getShipnode_Key(),
                oShipment.getSeller_Organization_Code());
        String sAll = prepKey(oShipment.getShipment_Key(), oShipment.getShipment_No(), oShipment.getShipnode_Key(),
                oShipment.getSeller_Organization_Code());

        // A locked read fills both maps, so a later unlocked read hits it; an unlocked read fills
        // only the plain map, so a later locked read still selects with lock.
        if (bWithLock) {
            addObjectToCache(YFS_Shipment.getTableCode() + "LOCK", sPK, oShipment);
            addObjectToCache(YFS_Shipment.getTableCode() + "LOCK", sUK, oShipment);
            addObjectToCache(YFS_Shipment.getTableCode() + "LOCK", sAll, oShipment);
        }
        addObjectToCache(YFS_Shipment.getTableCode(), sPK, oShipment);
        addObjectToCache(YFS_Shipment.getTableCode(), sUK, oShipment);
        addObjectToCache(YFS_Shipment.getTableCode(), sAll, oShipment);
    }

    /**
     * Same scheme for loads, e.g. key "L1" and number "200" give "L1|||", "|200||" and "L1|200||";
     * oLoad must be non-null.
     */
    @Override
    public void addLoadToCache(YFS_Load oLoad, boolean bWithLock) {
        String sPK = prepKey(oLoad.getLoad_Key(), "", "", "");
        String sUK = prepKey("", oLoad.getLoad_No(), "", "");
        String sAll = prepKey(oLoad.getLoad_Key(), oLoad.getLoad_No(), "", "");

        if (bWithLock) {
            addObjectToCache(YFS_Load.getTableCode() + "LOCK", sPK, oLoad);
            addObjectToCache(YFS_Load.getTableCode() + "LOCK", sUK, oLoad);
            addObjectToCache(YFS_Load.getTableCode() + "LOCK", sAll, oLoad);
        }
        addObjectToCache(YFS_Load.getTableCode(), sPK, oLoad);
        addObjectToCache(YFS_Load.getTableCode(), sUK, oLoad);
        addObjectToCache(YFS_Load.getTableCode(), sAll, oLoad);
    }

    /**
     * Load Stop
     */
    @Override
    public YFS_Load_Stop getLoadStop(YFSContext oEnv, String sKey) {
        // The table-code argument is passed but not read; a miss always selects with lock and
        // wait, even though the caller asked for no lock, and caches the result under the given
        // key, even when it is null.
        Object dbObj = getLoadStopFromCache(oEnv, YFS_Load_Stop.getTableCode(), sKey, "", "", "");
        YFS_Load_Stop oLoadStop = null;
        if (dbObj != null) {
            oLoadStop = (YFS_Load_Stop) dbObj;
        }
        if (oLoadStop == null) {
            oLoadStop = YFS_Load_StopDBHome.getInstance().selectWithPKForUpdWait(oEnv, sKey);
            addObjectToCache(YFS_Load_Stop.getTableCode(), sKey, oLoadStop);
        }
        return oLoadStop;
    }

    /**
     * A non-void load stop key does a direct get; otherwise the cached stops are scanned for equal
     * stop node, load key and stop address key, skipping null entries.
     */
    public YFS_Load_Stop getLoadStopFromCache(YFSContext oEnv, String sIdentifier, String sLoadStopKey, String sLoadKey,
                                              String sStopNode, String sStopAddressKey) {
        YFS_Load_Stop oLoadStop = null;
        Map entityMap = getEntityMap(YFS_Load_Stop.getTableCode());
        if (entityMap == null) {
            return null;
        }
        if (!YFCCommon.isVoid(sLoadStopKey)) {
            oLoadStop = (YFS_Load_Stop) entityMap.get(sLoadStopKey);
            return oLoadStop;
        }
        for (Iterator itr = entityMap.values().iterator(); itr.hasNext();) {
            oLoadStop = (YFS_Load_Stop) itr.next();
            if (!(oLoadStop == null) && YFCCommon.equals(oLoadStop.getStop_Node(), sStopNode)
                    && YFCCommon.equals(oLoadStop.getLoad_Key(), sLoadKey) &&
                    YFCCommon.equals(oLoadStop.getStop_Address_Key(), sStopAddressKey)) {
                return oLoadStop;
            }
        }
        return null;
    }

    /**
     * Finds a load stop by load key, stop node and stop address key; a miss queries the live table
     * with both boolean flags true and caches under the row's key, or under "" when nothing was
     * found.
     */
    public YFS_Load_Stop getLoadStopWithUniqueKeys(YFSContext oEnv, String sLoadKey,
                                                   String sStopNode, String sStopAddressKey) {
        Object dbObj = getLoadStopFromCache(oEnv, YFS_Load_Shipment.getTableCode(), "", sLoadKey, sStopNode,
                sStopAddressKey);
        YFS_Load_Stop oLoadStop = null;
        if (dbObj != null) {
            oLoadStop = (YFS_Load_Stop) dbObj;
        }

        if (oLoadStop == null) {
            PLTQueryBuilder builder = new PLTQueryBuilder();
            getLoadStopWhereClause(sLoadKey, sStopNode, sStopAddressKey, builder);
            oLoadStop = YFS_Load_StopDBHome.getInstance().selectWithWhere(oEnv, builder, true, true);

            String sKey = "";
            if (oLoadStop != null) {
                sKey = oLoadStop.getLoad_Stop_Key();
            }
            addObjectToCache(YFS_Load_Stop.getTableCode(), sKey, oLoadStop);
        }
        return oLoadStop;
    }

    /**
     * Three ANDed equalities; the order of appends matches the column order of the criteria.
     */
    PLTQueryBuilder getLoadStopWhereClause(String sLoadKey, String sStopNode, String
            sStopAddressKey, PLTQueryBuilder builder) {

        builder.appendString("LOAD_KEY", "=", sLoadKey);
        builder.appendAND().appendString("STOP_NODE", "=", sStopNode);
        builder.appendAND().appendString("STOP_ADDRESS_KEY", "=", sStopAddressKey);
        return builder;
    }

    /**
     * Load Shipment
     */
    @Override
    public YFS_Load_Shipment
    getLoadShipmentWithUniqueKeys(YFSContext oEnv, String sShipmentKey, String sLoadKey) {
        // Cache lookup with an empty load shipment key forces the scan on shipment key and load
        // key.
        Object dbObj = getLoadShipmentFromCache(oEnv, YFS_Load_Shipment.getTableCode(), "", sShipmentKey, sLoadKey);
        YFS_Load_Shipment oLoadShipment = null;
        if (dbObj != null) {
            oLoadShipment = (YFS_Load_Shipment) dbObj;
        }
        if (oLoadShipment == null) {
            PLTQueryBuilder builder = new PLTQueryBuilder();
            getLoadShipmentWhereClause(sShipmentKey, sLoadKey, builder);
            // Both boolean flags are passed as true; the result is cached under its own key, or
            // under "" with a null value on a miss.
            oLoadShipment = YFS_Load_ShipmentDBHome.getInstance().selectWithWhere(oEnv, builder, true, true);

            String sKey = "";
            if (oLoadShipment != null) {
                sKey = oLoadShipment.getLoad_Shipment_Key();
            }
            addObjectToCache(YFS_Load_Shipment.getTableCode(), sKey, oLoadShipment);
        }
        return oLoadShipment;
    }

    /**
     * Two ANDed equalities on SHIPMENT_KEY and LOAD_KEY.
     */
    PLTQueryBuilder getLoadShipmentWhereClause(String sShipmentKey, String sLoadKey, PLTQueryBuilder builder) {

        builder.appendString("SHIPMENT_KEY", "=", sShipmentKey);
        builder.appendAND().appendString("LOAD_KEY", "=", sLoadKey);

        return builder;
    }

    /**
     * sIdentifier is not read; a non-void key does a direct get, otherwise the cached values are
     * scanned for equal shipment and load keys.
     */
    public YFS_Load_Shipment getLoadShipmentFromCache(YFSContext oEnv, String sIdentifier,
                                                      String sLoadShipmentKey, String sShipmentKey, String sLoadKey) {
        YFS_Load_Shipment oLoadShipment = null;
        Map entityMap = getEntityMap(YFS_Load_Shipment.getTableCode());
        if (entityMap == null) {
            return null;
        }
        if (!YFCCommon.isVoid(sLoadShipmentKey)) {
            oLoadShipment = (YFS_Load_Shipment) entityMap.get(sLoadShipmentKey);
            return oLoadShipment;
        }
        for (Iterator itr = entityMap.values().iterator(); itr.hasNext();) {
            oLoadShipment = (YFS_Load_Shipment) itr.next();
            if (!(oLoadShipment == null) && YFCCommon.equals(oLoadShipment.getShipment_Key(), sShipmentKey)
                    && YFCCommon.equals(oLoadShipment.getLoad_Key(), sLoadKey)) {
                return oLoadShipment;
            }
        }
        return null;
    }

    @Override
    public YFS_Load_Shipment getLoadShipment(YFSContext oEnv, String sKey) {
        Object dbObj = getLoadShipmentFromCache(oEnv, YFS_Load_Shipment.getTableCode(), sKey, "", "");
        YFS_Load_Shipment oLoadShipment = null;
        if (dbObj != null) {
            oLoadShipment = (YFS_Load_Shipment) dbObj;
        }
        if (oLoadShipment == null) {
            // Like getLoadStop, a cache miss always selects with lock and wait, and caches the
            // result under the given key even when it is null.
            oLoadShipment = YFS_Load_ShipmentDBHome.getInstance().selectWithPKForUpdWait(oEnv, sKey);
            addObjectToCache(YFS_Load_Shipment.getTableCode(), sKey, oLoadShipment);
        }
        return oLoadShipment;
    }

}
