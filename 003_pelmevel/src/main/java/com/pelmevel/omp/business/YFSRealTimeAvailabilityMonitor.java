package com.pelmevel.omp.business;

import com.ibm.sterling.afc.cassandra.PLTCassandraQueryBuilder;
import com.ibm.sterling.afc.cassandra.PLTCassandraUtil;
import com.pelmevel.omp.agent.YFSRealTimeAvailabilityMonitorAgent;
import com.pelmevel.omp.business.order.OMPLandedCostCalculator;
import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.omp.business.promising.YFSPromiseRuleManager;
import com.pelmevel.omp.business.promising.YFSPromiseUtil;
import com.pelmevel.omp.business.rtam.OMPRTAMAlgorithmManager;
import com.pelmevel.shared.dbclasses.YFS_Distribution_RuleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ActivityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_AlertsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Org_RelationshipDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Kit_ItemDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Distribution_Rule;
import com.pelmevel.shared.dbi.YFS_Inventory_Activity;
import com.pelmevel.shared.dbi.YFS_Inventory_Alerts;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Monitor_Rules;
import com.pelmevel.shared.dbi.YFS_Inventory_Org_Relationship;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Kit_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Sourcing_Config;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSSourcingStruct;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.OMPMonitorDistributionGroupStruct;
import com.pelmevel.shared.omp.YFSMonitorCriteriaStruct;
import com.pelmevel.shared.omp.YFSMonitorNodeAvailStruct;
import com.pelmevel.shared.omp.YFSMonitorQuantityStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.util.YCPUtils;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.common.YCPOrgConfiguration;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.SCIndexedEntityList;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.dblaypgm.YFSDBHome;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetOverriddenDGForItemUE;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class YFSRealTimeAvailabilityMonitor {

    public static YFCLogCategory cat = YFCLogCategory.instance(YFSRealTimeAvailabilityMonitor.class);
    /**
     * Alert level codes stored on YFS_Inventory_Alerts, from most stock ("0", above the high
     * threshold) to least ("3", at or below the low threshold); getInventoryLevel picks one and
     * populateInventoryAlert maps it back to a threshold quantity.
     */
    private static final String YFS_ALERT_LEVEL_ABOVE_HIGH = "0";
    private static final String YFS_ALERT_LEVEL_BELOW_HIGH = "1";
    private static final String YFS_ALERT_LEVEL_BELOW_MED = "2";
    private static final String YFS_ALERT_LEVEL_BELOW_LOW = "3";
    /**
     * The two alert types written here. Lookups query both types together, so the on-hand alert
     * and the future alert for one node or group are the same record, and its type is switched as
     * on-hand crosses the low threshold.
     */
    public static final String YFS_ALERT_TYPE_REALTIME_ONHAND = "REALTIME_ONHAND";
    public static final String YFS_ALERT_TYPE_REALTIME_FUTURE_MAX = "REALTIME_FUTURE_MAX";

    private static Boolean bEnableBatch = null;

    /**
     * Reads yfs.rtam.alertbatchenabled (default true) on every call. When true, alert inserts and
     * updates are queued and written by monitorATP's executeBatch, and in monitor option "3"
     * lookups go through the per-item indexed alert cache instead of one query per struct.
     */
    private static Boolean isBatchEnabled() {
        return YFCConfigurator.getInstance().getBooleanProperty("yfs.rtam.alertbatchenabled", true);
    }

    private static Boolean bEnableUpfrontLock = null;

    /**
     * Reads yfs.rtam.lockalertsupfront (default true) on the first call only and keeps the answer
     * in the static field, so later property changes are not seen by this class.
     */
    private static Boolean isLockUpfrontEnabled() {
        if (bEnableUpfrontLock == null) {
            bEnableUpfrontLock = YFCConfigurator.getInstance().getBooleanProperty("yfs.rtam.lockalertsupfront", true);
        }
        return bEnableUpfrontLock;
    }

    /**
     * Runs one monitoring pass for a criteria whose rules, group maps and node maps
     * populateRulesAndNodes has already filled. It seeds empty availability structs, lets the
     * algorithm fill them, checks group-level structs and then node-level structs, and finally
     * flushes batched alert writes, sends the consolidated list event and, in full sync, deletes
     * alerts that were not raised. The finally block closes the timer even when a check throws.
     */
    public static void monitorATP(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria) {
        cat.beginTimer("monitorATP");
        try {
            // Build distribution wise data map
            Map<String, YFSMonitorNodeAvailStruct> mNodeAvailabilityMap =
                new HashMap<String, YFSMonitorNodeAvailStruct>();
            // Group structs are keyed by organization and then by distribution rule ID, while node
            // structs are keyed by node key alone.
            Map<String, Map<String, YFSMonitorNodeAvailStruct>> mDistrRuleAvailabilityMap =
                new HashMap<String, Map<String, YFSMonitorNodeAvailStruct>>();
            // Both maps are seeded before the algorithm reads supply, so it receives structs that
            // already carry their node key, or their rule ID and organization, and fills their
            // quantities and date maps in place.
            initializeNodeAvailabilityMap(oMonCriteria, mNodeAvailabilityMap);
            initializeDistributionRuleAvailabilityMap(oMonCriteria, mDistrRuleAvailabilityMap);
            // Read supply
            OMPRTAMAlgorithmManager.getInstance().getAlgorithm(oEnv, oMonCriteria)
                .populateNodeAvailabilityMaps(oEnv, oMonCriteria, mDistrRuleAvailabilityMap, mNodeAvailabilityMap);

            // for distr rule level check
            if (oMonCriteria.mGrpsInDistrLevelRule.size() > 0) {
                // Group-level checks cover every organization with enterprise-level groups; an
                // organization without a seeded map is skipped.
                for (String sOrgKey : oMonCriteria.mGrpsInDistrLevelRule.keySet()) {
                    Map<String, YFSMonitorNodeAvailStruct> mDistrLevelAvailStruct =
                        mDistrRuleAvailabilityMap.get(sOrgKey);
                    if (YFCCommon.isVoid(mDistrLevelAvailStruct)) {
                        continue;
                    }
                    for (YFSMonitorNodeAvailStruct oDistRuleLevelAvailStruct : mDistrLevelAvailStruct.values()) {
                        processMonitoringForAvailStruct(oEnv, oMonCriteria, oDistRuleLevelAvailStruct);
                    }
                }
            }

            // Node-level checks are skipped when the item's Bundle_Fulfillment_Mode is "02"; when
            // there is no item they still run, as long as node-level groups were found.
            if ((oMonCriteria.oItem == null
                || !YFCCommon.equals(oMonCriteria.oItem.getBundle_Fulfillment_Mode(), "02"))
                && oMonCriteria.mGrpsInNodeLevelDistrRule.size() > 0) {
                // For node level
                for (YFSMonitorNodeAvailStruct oNodeLevelAvailStruct : mNodeAvailabilityMap.values()) {
                    // Node structs are iterated from a map keyed by node, so a node that appears
                    // in several node-level groups or organizations is checked once.
                    processMonitoringForAvailStruct(oEnv, oMonCriteria, oNodeLevelAvailStruct);
                }
            }
            // Writes, as one batch, the alert inserts and updates that
            // insertOrUpdateInventoryAlert and updateInventoryAlert queued while batching was on.
            YFS_Inventory_AlertsDBHome.getInstance().executeBatch(oEnv, YFS_Inventory_Alerts.newInstance(oEnv));
            // Sends the AvailabilityChanges list document that raiseAlert built up in list mode;
            // nothing is sent if no alert was raised in that mode.
            raiseConsolidatedEvent(oEnv, oMonCriteria);
            // Passing false limits deletion to cached alerts of this item that were not raised
            // during this pass.
            deleteUnusedAlertsInFullSync(oEnv, oMonCriteria, false);
        } finally {
            cat.endTimer("monitorATP");
        }
    }

    /**
     * Seeds one availability struct per organization and distribution rule ID found in
     * mGrpsInDistrLevelRule, tagged with the rule ID and organization and with no node key; the
     * missing node key is what later marks a struct as group level. Structs and maps already
     * present are reused, so a second call keeps their quantities and only refreshes the tags.
     */
    public static void initializeDistributionRuleAvailabilityMap(YFSMonitorCriteriaStruct oMonCriteria,
        Map<String, Map<String, YFSMonitorNodeAvailStruct>> mDistrRuleAvailStruct) {
        if (oMonCriteria.mGrpsInDistrLevelRule.size() > 0) {
            for (String sOrgKey : oMonCriteria.mGrpsInDistrLevelRule.keySet()) {
                Map<String, YFSMonitorNodeAvailStruct> mDistGrpStruct = mDistrRuleAvailStruct.get(sOrgKey);
                if (mDistGrpStruct == null) {
                    mDistGrpStruct = new HashMap<String, YFSMonitorNodeAvailStruct>();
                }
                OMPMonitorDistributionGroupStruct distrGrpStruct =
                    oMonCriteria.mGrpsInDistrLevelRule.get(sOrgKey);
                for (String sDistrRuleID : distrGrpStruct.mNodesInDistLevelDistrRule.keySet()) {
                    YFSMonitorNodeAvailStruct oDistRuleLevelAvail = mDistGrpStruct.get(sDistrRuleID);
                    if (oDistRuleLevelAvail == null) {
                        oDistRuleLevelAvail = new YFSMonitorNodeAvailStruct();
                    }
                    oDistRuleLevelAvail.sOverridenDistributionRuleId = sDistrRuleID;
                    oDistRuleLevelAvail.sOrgKey = sOrgKey;
                    mDistGrpStruct.put(sDistrRuleID, oDistRuleLevelAvail);
                }
                mDistrRuleAvailStruct.put(sOrgKey, mDistGrpStruct);

            }

        }
    }

    /**
     * Creates one fresh struct per activity node across all organizations and node-level rules,
     * keyed only by node key. A node listed under two rules gets one entry, and the later put
     * replaces the earlier struct with a new empty one. Organizations or rules whose struct or
     * node set is null are skipped.
     */
    public static void initializeNodeAvailabilityMap(YFSMonitorCriteriaStruct oMonCriteria,
        Map<String, YFSMonitorNodeAvailStruct> mNodeAvailabilityMap) {
        for (String sOrgKey : oMonCriteria.mGrpsInNodeLevelDistrRule.keySet()) {
            OMPMonitorDistributionGroupStruct distrGrpStruct =
                oMonCriteria.mGrpsInNodeLevelDistrRule.get(sOrgKey);
            if (distrGrpStruct == null) {
                continue;
            }
            for (String sDistributionRuleID : distrGrpStruct.mActivityNodesInNodeLevelDistrRule.keySet()) {
                Set<String> colActivityNodesInNodeLevelDistrRule =
                    distrGrpStruct.mActivityNodesInNodeLevelDistrRule.get(sDistributionRuleID);
                if (colActivityNodesInNodeLevelDistrRule == null) {
                    continue;
                }
                for (String sNodeKey : colActivityNodesInNodeLevelDistrRule) {
                    YFSMonitorNodeAvailStruct oNewNodeAvail = new YFSMonitorNodeAvailStruct();
                    oNewNodeAvail.sNodeKey = sNodeKey;
                    mNodeAvailabilityMap.put(sNodeKey, oNewNodeAvail);
                }
            }
        }
    }

    private static void processMonitoringForAvailStruct(YFSContext oEnv,
        YFSMonitorCriteriaStruct oMonCriteria, YFSMonitorNodeAvailStruct oAvailStruct) {
        // A struct without a node key is a group struct and is checked against the
        // enterprise-level rule; node structs use the node-level rule.
        YFS_Inventory_Monitor_Rules oInvMonitorRule = null;
        if (YFCCommon.isVoid(oAvailStruct.sNodeKey)) {
            oInvMonitorRule = oMonCriteria.oInvMonitorRule;
        } else {
            oInvMonitorRule = oMonCriteria.oNodeLevelMonitorRule;
        }
        // The future summary is computed before either check because the on-hand alert and the
        // future alert both copy its dates and quantity, and the future check also classifies its
        // quantity.
        Map mFirstDateAvailDateMaxQtyMap = getEarliestDateMaxQty(oAvailStruct.mFutureDateQty);
        // The AvailabilityInformation XML is built only when the COMPUTE_AVAILABILITY_FOR_RTAM
        // rule was "Y"; otherwise completeDateQtyDoc is not set here.
        if (oMonCriteria.bComputeAvailabilityForRTAM) {
            populateAvailabilityInfoOnStruct(oMonCriteria, oAvailStruct);
        }
        String sLevel =
            monitorOnhandInventory(oEnv, oMonCriteria, oAvailStruct, mFirstDateAvailDateMaxQtyMap,
                oInvMonitorRule);
        // The future check runs only when on-hand is at or below the low threshold, because
        // monitorOnhandInventory writes no alert in that band; each struct therefore produces one
        // alert write per pass.
        if (YFCCommon.equals(sLevel, YFS_ALERT_LEVEL_BELOW_LOW)) {
            monitorFutureInventory(oEnv, oMonCriteria, oAvailStruct, mFirstDateAvailDateMaxQtyMap,
                oInvMonitorRule);
        }

    }

    /**
     * Acts only in monitor option "3" outside API mode. With bDeleteAllAlertsOfInvItem false it
     * deletes every cached alert of this item that is not in colAlertsToRaiseEvent; since option
     * "3" forces an event for every checked struct, these are alerts for nodes or groups not
     * checked in this pass. With true it deletes every alert row of the inventory item.
     */
    public static void deleteUnusedAlertsInFullSync(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria,
        boolean bDeleteAllAlertsOfInvItem) {

        if (!oMonCriteria.bIsAPIMode && YFCCommon.equals(oMonCriteria.sMonitorOption, "3")) {
            cat.beginTimer("deleteUnusedAlertsInFullSync");
            if (!bDeleteAllAlertsOfInvItem) {
                SCIndexedEntityList<YFS_Inventory_Alerts> indexListAlerts = oMonCriteria.indexListAlerts;
                List<YFS_Inventory_Alerts> colAlertsToRaiseEvent = oMonCriteria.colAlertsToRaiseEvent;

                ArrayList<String> ar = new ArrayList<String>();
                List<YFS_Inventory_Alerts> delAlerts = new ArrayList<YFS_Inventory_Alerts>();
                // A void index means there are no cached alerts to compare, so nothing is deleted
                // on this branch.
                if (!YFCCommon.isVoid(indexListAlerts)) {
                    Iterator<YFS_Inventory_Alerts> i = indexListAlerts.iterator();
                    while (i.hasNext()) {
                        YFS_Inventory_Alerts oAlert = i.next();
                        if (!colAlertsToRaiseEvent.contains(oAlert)) {
                            ar.add(oAlert.getInventory_Alert_Key());
                            delAlerts.add(oAlert);
                        }
                    }
                    if (cat.isDebugEnabled()) {
                        cat.debug("Number of YFS_Inventory_Alerts records deleted through stale DGs= "
                            + ar.size());
                    }
                    // Keys go to one IN-clause delete, and the same objects are then removed from
                    // the index so later lookups through this criteria do not return deleted rows.
                    if (ar.size() > 0) {
                        deleteInventoryAlert(oEnv, ar);
                        // also remove the deleted alerts from the index list
                        indexListAlerts.removeAll(delAlerts);
                    }
                }
            } else {
                PLTQueryBuilder oQry = new PLTQueryBuilder();
                YFCEntityDBHome oDBHome = YFS_Inventory_AlertsDBHome.getInstance();
                oQry.setCurrentDBHome(oDBHome);
                // Deletes by inventory item key alone, so alerts of every type, node and group of
                // the item are removed, including ones never loaded into the index.
                oQry.appendString("INVENTORY_ITEM_KEY", "=", oMonCriteria.oInvItem.getInventory_Item_Key());
                int count = ((YFS_Inventory_AlertsDBHome) oDBHome).deleteWithWhere(oEnv, oQry);
                if (cat.isDebugEnabled()) {
                    cat.debug("Number of YFS_Inventory_Alerts records deleted through stale monitor rules = "
                        + count);
                }
            }
            cat.endTimer("deleteUnusedAlertsInFullSync");
        }
    }

    /**
     * Deletes every alert row whose key is in ar with a single IN clause. The only caller in this
     * class passes a non-empty list.
     */
    static void deleteInventoryAlert(YFSContext oEnv, ArrayList<String> ar) {
        String[] alertArray = new String[ar.size()];
        ar.toArray(alertArray);
        PLTQueryBuilder qry = new PLTQueryBuilder(YFS_Inventory_AlertsDBHome.getInstance());
        qry.appendStringForIN("INVENTORY_ALERT_KEY", alertArray);
        YFS_Inventory_AlertsDBHome.getInstance().deleteWithWhere(oEnv, qry);
    }

    private static void populateAvailabilityInfoOnStruct(YFSMonitorCriteriaStruct oMonCriteria,
        YFSMonitorNodeAvailStruct oAvailStruct) {
        // Builds an AvailabilityInformation document with one AvailableInventory child per on-hand
        // date (IsOnhand "Y") followed by one per future date (IsOnhand "N"), each in its map's
        // iteration order, and stores it on the struct. populateInventoryAlert later saves the
        // document as text on the alert.
        YFCDocument avlInfoDoc = YFCDocument.createDocument("AvailabilityInformation");
        YFCElement avlInfoElem = avlInfoDoc.getDocumentElement();
        for (Iterator i = oAvailStruct.mOnhandDateQty.keySet().iterator(); i.hasNext();) {
            Object sDateKey = i.next();
            YFCElement avlInvElem = avlInfoElem.createChild("AvailableInventory");
            YFSMonitorQuantityStruct qtyStruct = (YFSMonitorQuantityStruct) oAvailStruct.mOnhandDateQty.get(sDateKey);
            avlInvElem.setAttribute("MaxShipDate", qtyStruct.tsMaxShipDate);
            avlInvElem.setAttribute("AvailableQuantity", qtyStruct.dQty);
            avlInvElem.setAttribute("IsOnhand", "Y");
            avlInvElem.setAttribute("EffectiveUntilDate", qtyStruct.tsEffectiveUntilDate);
        }

        for (Iterator i = oAvailStruct.mFutureDateQty.keySet().iterator(); i.hasNext();) {
            Object sDateKey = i.next();
            YFCElement avlInvElem = avlInfoElem.createChild("AvailableInventory");
            YFSMonitorQuantityStruct qtyStruct = (YFSMonitorQuantityStruct) oAvailStruct.mFutureDateQty.get(sDateKey);
            avlInvElem.setAttribute("MaxShipDate", qtyStruct.tsMaxShipDate);
            avlInvElem.setDoubleAttribute("AvailableQuantity", qtyStruct.dQty);
            avlInvElem.setAttribute("IsOnhand", "N");
            avlInvElem.setAttribute("EffectiveUntilDate", qtyStruct.tsEffectiveUntilDate);
        }
        oAvailStruct.completeDateQtyDoc = avlInfoDoc;

    }

    private static String monitorOnhandInventory(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria,
        YFSMonitorNodeAvailStruct oAvailStruct, Map mFirstDateAvailDateMaxQtyMap,
        YFS_Inventory_Monitor_Rules oInvMonitorRule) {
        // Set inventory level - BELOW_HIGH, BELOW_MED, BELOW_LOW
        String sLevel = getInventoryLevel(oEnv, oInvMonitorRule, oAvailStruct.dOnHandQty);
        // Below low onhand levels are handled by the future inventory check.
        if (!YFCCommon.equals(sLevel, YFS_ALERT_LEVEL_BELOW_LOW)) {
            // The alert is looked up for this struct's node, or for its group and organization,
            // and may be a new unsaved alert.
            YFS_Inventory_Alerts oInvAlert =
                getInventoryAlert(oEnv, oAvailStruct.sNodeKey, oAvailStruct.sOverridenDistributionRuleId,
                    oAvailStruct.sOrgKey, oMonCriteria, false);

            // An event is due when the stored level differs from the new one.
            boolean bRaiseAlert = !YFCCommon.equals(oInvAlert.getAlert_Level(), sLevel);
            // A stored alert of another type, such as one left as a future alert by an earlier
            // pass, also raises an event even when the level code matches.
            if (!YFCCommon.equals(oInvAlert.getAlert_Type(), YFS_ALERT_TYPE_REALTIME_ONHAND)) {
                bRaiseAlert = true;
            }
            // bAlwaysRaiseEvent, monitor option "3" and processed flag "F" each force an event
            // even when nothing changed.
            if (oMonCriteria.bAlwaysRaiseEvent || YFCCommon.equals(oMonCriteria.sMonitorOption, "3")
                || YFCCommon.equals(oMonCriteria.sProcessedFlag, "F")) {
                bRaiseAlert = true;
            }
            // The alert is filled before the write because insertOrUpdateInventoryAlert and
            // updateInventoryAlert copy its current field values.
            populateInventoryAlert(oEnv, oMonCriteria, oInvMonitorRule, oInvAlert, sLevel, oAvailStruct,
                mFirstDateAvailDateMaxQtyMap, YFS_ALERT_TYPE_REALTIME_ONHAND);
            insertOrUpdateInventoryAlert(oEnv, oInvAlert, bRaiseAlert, oMonCriteria,
                oAvailStruct.sOverridenDistributionRuleId);
            // Raised alerts are kept in colAlertsToRaiseEvent so deleteUnusedAlertsInFullSync does
            // not delete them at the end of a full sync.
            if (bRaiseAlert) {
                raiseAlert(oEnv, oInvAlert, oMonCriteria);
                oMonCriteria.colAlertsToRaiseEvent.add(oInvAlert);
            }
        }
        // Returns the level so processMonitoringForAvailStruct can run the future check when it is
        // "3". Example: with low 10, medium 20 and high 30, on-hand 25 gives "1"; if the stored
        // on-hand alert already has "1" and no forcing condition holds, it is updated without an
        // event.
        return sLevel;
    }

    private static String getInventoryLevel(YFSContext oEnv, YFS_Inventory_Monitor_Rules oInvMonitorRule,
        double dQty) {
        String sLevel = null;
        // Each test is inclusive, so a quantity equal to a threshold falls into the lower band.
        // Example: with Level3 10, Level2 20 and Level1 30, a quantity of 10 gives "3", 20 gives
        // "2", 30 gives "1" and 30.5 gives "0". The tests assume Level3 ≤ Level2 ≤ Level1; with
        // any other order the first test that matches wins.
        if (YFCDoubleUtils.lessThanEqualTo(dQty, oInvMonitorRule.getLead_Time_Level3_Qty())) {
            // Below Low
            sLevel = YFS_ALERT_LEVEL_BELOW_LOW;
        } else if (YFCDoubleUtils.lessThanEqualTo(dQty, oInvMonitorRule.getLead_Time_Level2_Qty())) {
            // Below Med
            sLevel = YFS_ALERT_LEVEL_BELOW_MED;
        } else if (YFCDoubleUtils.lessThanEqualTo(dQty, oInvMonitorRule.getLead_Time_Level1_Qty())) {
            // Below High
            sLevel = YFS_ALERT_LEVEL_BELOW_HIGH;
        } else {
            // + Infinity
            sLevel = YFS_ALERT_LEVEL_ABOVE_HIGH;
        }
        return sLevel;
    }

    private static YFS_Inventory_Alerts getInventoryAlertFromDB(YFSContext oEnv, String sNodeKey,
        String sOverridenDistributionRuleId, String sOrgKey, YFSMonitorCriteriaStruct oMonCriteria) {
        // Looks up one alert of either realtime type for the item and its virtual item identifier,
        // restricted to a node, or to a group when there is no node key; if none matches, a new
        // unsaved alert with the item key is returned. The found or new alert is then relabelled
        // by upgradeInventoryAlert to the current node, group and organization.
        PLTCassandraQueryBuilder qry =
            new PLTCassandraQueryBuilder(YFS_Inventory_AlertsDBHome.getInstance(), true, true);
        qry.appendString("INVENTORY_ITEM_KEY", "=", oMonCriteria.oInvItem.getInventory_Item_Key());
        OMPFactory.getInstance().getCassandraManager().appendVirtualItemIdentifier(oEnv, qry,
            oMonCriteria.sItemIdentifier, "=");

        // Group alerts are stored with a single blank SHIP_NODE, so a blank value is what selects
        // them.
        if (YFCCommon.isVoid(sNodeKey)) {
            qry.appendAND().appendString("SHIP_NODE", "=", " ");
            // With no override and no enterprise-level override, an alert on the default rule or
            // with a void rule ID is accepted.
            if (YFCCommon.isVoid(sOverridenDistributionRuleId) && !oMonCriteria.bEnterpriseDGOverridden) {
                qry.appendAND().appendOpenParenthesis().appendString("DISTRIBUTION_RULE_ID", "=",
                    oMonCriteria.sDefaultDistributionRule).appendOR().appendVoid("DISTRIBUTION_RULE_ID");
                qry.appendCloseParenthesis();
            } else if (oMonCriteria.bEnterpriseDGOverridden) {
                // When the enterprise group is overridden, the default rule field is the group
                // chosen by updateMonitoringDGListFromUE, so it is matched exactly.
                qry.appendAND().appendString("DISTRIBUTION_RULE_ID", "=", oMonCriteria.sDefaultDistributionRule);
            } else {
                qry.appendAND().appendString("DISTRIBUTION_RULE_ID", "=", sOverridenDistributionRuleId);
            }
            // Group alerts of this organization and alerts without an organization are both
            // accepted; upgradeInventoryAlert then fills the organization in.
            qry.appendAND().appendOpenParenthesis().appendString("ORGANIZATION_CODE", "=", sOrgKey);
            qry.appendOR().appendVoid("ORGANIZATION_CODE");
            qry.appendCloseParenthesis();
        } else {
            // Node alerts are matched by node only; their rule ID and organization are not part of
            // the lookup.
            qry.appendAND().appendString("SHIP_NODE", "=", sNodeKey);
        }

        // Both realtime types are queried together, so the alert a struct left at either type is
        // found again.
        qry.appendAND().appendOpenParenthesis().appendString("ALERT_TYPE", "=", YFS_ALERT_TYPE_REALTIME_ONHAND);
        qry.appendOR().appendString("ALERT_TYPE", "=", YFS_ALERT_TYPE_REALTIME_FUTURE_MAX).appendCloseParenthesis();
        YFS_Inventory_Alerts oInvAlert =
            YFS_Inventory_AlertsDBHome.getInstance().selectWithWhere(oEnv, qry);
        if (oInvAlert == null) {
            oInvAlert = YFS_Inventory_Alerts.newInstance(oEnv);
            oInvAlert.setInventory_Item_Key(oMonCriteria.oInvItem.getInventory_Item_Key());
        }
        // The item identifier is set on both found and new alerts, so alerts written through this
        // path carry the current identifier.
        oInvAlert.setItem_Identifier(oMonCriteria.sItemIdentifier);
        upgradeInventoryAlert(oEnv, oInvAlert, sNodeKey, sOverridenDistributionRuleId,
            oMonCriteria.sDefaultDistributionRule, oMonCriteria.bEnterpriseDGOverridden, sOrgKey);
        return oInvAlert;
    }

    private static YFS_Inventory_Alerts getInventoryAlert(YFSContext oEnv, String sNodeKey,
        String sOverridenDistributionRuleId, String sOrgKey, YFSMonitorCriteriaStruct oMonCriteria,
        boolean bRefresh) {
        // Uses the per-item cache only when batching is on and the monitor option is "3"; in every
        // other case each call queries the store. bRefresh only affects the cached path, where it
        // forces a reload of the index.
        if (isBatchEnabled() && YFCCommon.equals(oMonCriteria.sMonitorOption, "3")) {
            return getInventoryAlertFromCache(oEnv, sNodeKey, sOverridenDistributionRuleId, sOrgKey,
                oMonCriteria, bRefresh);
        }
        return getInventoryAlertFromDB(oEnv, sNodeKey, sOverridenDistributionRuleId, sOrgKey, oMonCriteria);
    }

    private static YFS_Inventory_Alerts getInventoryAlertFromCache(YFSContext oEnv, String sNodeKey,
        String sOverridenDistributionRuleId, String sOrgKey, YFSMonitorCriteriaStruct oMonCriteria,
        boolean bRefresh) {
        // The index is loaded on first use and reloaded whenever bRefresh is set, as it is after a
        // failed insert.
        if (oMonCriteria.indexListAlerts == null || bRefresh) {
            loadIndexListAlerts(oEnv, oMonCriteria);
        }
        YFS_Inventory_Alerts oInvAlert = null;
        List<YFS_Inventory_Alerts> listMatch = null;
        // A node struct takes the first alert indexed under its node, whatever its organization or
        // rule ID.
        if (!YFCCommon.isVoid(sNodeKey)) {
            listMatch = oMonCriteria.indexListAlerts.getList("Node", sNodeKey);
            if (!listMatch.isEmpty())
                oInvAlert = listMatch.get(0);
        } else {
            // Group structs search three times, stopping at the first hit: the given rule (or the
            // default rule if the enterprise group is overridden), then the default rule when it
            // is not overridden, then alerts with a blank rule ID. The first two searches accept
            // an alert whose organization is void or equal to sOrgKey; the third accepts only an
            // exact organization match.
            if (!YFCCommon.isVoid(sOverridenDistributionRuleId)) {
                String sDistributionRuleIDToUse = oMonCriteria.bEnterpriseDGOverridden ? oMonCriteria.sDefaultDistributionRule
                    : sOverridenDistributionRuleId;
                listMatch = oMonCriteria.indexListAlerts.getList("DistributionRuleId", sDistributionRuleIDToUse);
                Iterator<YFS_Inventory_Alerts> i = listMatch.iterator();
                while (i.hasNext() && oInvAlert == null) {
                    YFS_Inventory_Alerts alert = i.next();
                    if (!YFCCommon.isVoid(alert.getOrganization_Code())
                        && !YFCCommon.equals(sOrgKey, alert.getOrganization_Code())) {
                        continue;
                    }
                    oInvAlert = alert;
                }
            }

            // Example: override "DG2", enterprise group not overridden, no DG2 alert, and a DG1
            // default alert with no organization. This search returns that DG1 alert, and
            // upgradeInventoryAlert relabels it to DG2 with the default flag "N".
            if (oInvAlert == null && !oMonCriteria.bEnterpriseDGOverridden
                && !YFCCommon.isVoid(oMonCriteria.sDefaultDistributionRule)) {
                listMatch = oMonCriteria.indexListAlerts.getList("DistributionRuleId",
                    oMonCriteria.sDefaultDistributionRule);
                Iterator<YFS_Inventory_Alerts> i = listMatch.iterator();
                while (i.hasNext() && oInvAlert == null) {
                    YFS_Inventory_Alerts alert = i.next();
                    if (!YFCCommon.isVoid(alert.getOrganization_Code())
                        && !YFCCommon.equals(sOrgKey, alert.getOrganization_Code())) {
                        continue;
                    }
                    oInvAlert = alert;
                }
            }
            if (oInvAlert == null) {
                // Empty DG
                listMatch = oMonCriteria.indexListAlerts.getList("DistributionRuleId", " ");
                // Alerts with a blank rule ID and a void organization do not match here, because
                // YFCCommon.equals compares them with a non-void sOrgKey.
                Iterator<YFS_Inventory_Alerts> i = listMatch.iterator();
                while (i.hasNext() && oInvAlert == null) {
                    YFS_Inventory_Alerts alert = i.next();
                    if (YFCCommon.equals(sOrgKey, alert.getOrganization_Code())) {
                        oInvAlert = alert;
                    }
                }
            }
        }
        // No match in any search yields a new alert carrying only the item key until
        // upgradeInventoryAlert and populateInventoryAlert fill the rest.
        if (oInvAlert == null) {
            oInvAlert = YFS_Inventory_Alerts.newInstance(oEnv);
            oInvAlert.setInventory_Item_Key(oMonCriteria.oInvItem.getInventory_Item_Key());
        }
        oInvAlert.setItem_Identifier(oMonCriteria.sItemIdentifier);
        upgradeInventoryAlert(oEnv, oInvAlert, sNodeKey, sOverridenDistributionRuleId,
            oMonCriteria.sDefaultDistributionRule, oMonCriteria.bEnterpriseDGOverridden, sOrgKey);

        // New alerts, and alerts whose Node or DistributionRuleId index keys were just changed by
        // upgradeInventoryAlert, are re-added so the next lookup in this pass finds them under
        // their current keys.
        if (oInvAlert.isNewRecord() || oInvAlert.hasAttributeChanged("", "DistributionRuleId")
            || oInvAlert.hasAttributeChanged("", "Node")) {
            oMonCriteria.indexListAlerts.add(oInvAlert, true); // keep objects in the list to avoid going to
                                                               // Cassandra again
        }
        if (cat.isDebugEnabled()) {
            cat.debug("Getting inventory alert for Node=" + sNodeKey + ", DistributionRuleId="
                + sOverridenDistributionRuleId + ", DefaultDG=" + oMonCriteria.sDefaultDistributionRule);
            cat.debug("Found inventory alert key=" + oInvAlert.getInventory_Alert_Key());
        }
        return oInvAlert;
    }

    /**
     * Attribute names the alert list is indexed on; getInventoryAlertFromCache looks alerts up by
     * Node and DistributionRuleId.
     */
    private static Set<String> setAlertColumnsToIndex = new HashSet<String>();
    static {
        setAlertColumnsToIndex.add("Node");
        setAlertColumnsToIndex.add("DistributionRuleId");
        setAlertColumnsToIndex.add("OrganizationCode");
    }

    /**
     * The single column read from YFS_Inventory_Org_Relationship in addAdditonalCriteriaForVMI,
     * which only needs the parent inventory organization.
     */
    private static Set setInventoryOrgRelationshipColumns;
    static {
        setInventoryOrgRelationshipColumns = new HashSet();
        setInventoryOrgRelationshipColumns.add("INVENTORY_ORGANIZATION");
    }

    /**
     * Reads every alert of either realtime type for the item and virtual item identifier, with no
     * row limit, into an index on the columns above. The new index replaces any previous one, so
     * objects added to the old index during this pass are found only if the store returns them
     * again.
     */
    private static void loadIndexListAlerts(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria) {
        cat.beginTimer("loadIndexListAlerts");
        PLTCassandraQueryBuilder qry =
            new PLTCassandraQueryBuilder(YFS_Inventory_AlertsDBHome.getInstance(), true, true);
        qry.appendString("INVENTORY_ITEM_KEY", "=", oMonCriteria.oInvItem.getInventory_Item_Key());
        OMPFactory.getInstance().getCassandraManager().appendVirtualItemIdentifier(oEnv, qry,
            oMonCriteria.sItemIdentifier, "=");
        qry.appendAND().appendOpenParenthesis().appendString("ALERT_TYPE", "=", YFS_ALERT_TYPE_REALTIME_ONHAND);
        qry.appendOR().appendString("ALERT_TYPE", "=", YFS_ALERT_TYPE_REALTIME_FUTURE_MAX).appendCloseParenthesis();
        oMonCriteria.indexListAlerts =
            YFS_Inventory_AlertsDBHome.getInstance().indexedListWithWhere(oEnv, qry, Integer.MAX_VALUE, null,
                setAlertColumnsToIndex);
        cat.endTimer("loadIndexListAlerts");
    }

    /**
     * Sets an alert's organization, only when sOrgKey is not void, and its identity for the
     * current struct. Node alerts get the node and a null default flag, and their rule ID is left
     * as it was.
     */
    private static void upgradeInventoryAlert(YFSContext ctx, YFS_Inventory_Alerts invAlert, String nodeKey,
        String distributionRuleId, String defaultDistributionGroupId, boolean bEnterpriseDGOverridden,
        String sOrgKey) {
        if (!YFCCommon.isVoid(sOrgKey)) {
            invAlert.setOrganization_Code(sOrgKey);
        }
        // With the enterprise group overridden, a group alert always takes the chosen group with
        // flag "N", whatever rule the struct carries.
        if (YFCCommon.isVoid(nodeKey) && bEnterpriseDGOverridden) {
            invAlert.setDistribution_Rule_Id(defaultDistributionGroupId);
            invAlert.setIs_Default_Distribution_Group("N");
            return;
        } else if (YFCCommon.isVoid(nodeKey) && YFCCommon.isVoid(distributionRuleId)) {
            // With no rule on the struct, the alert takes the default rule and flag "Y".
            invAlert.setDistribution_Rule_Id(defaultDistributionGroupId);
            invAlert.setIs_Default_Distribution_Group("Y");
        } else if (YFCCommon.isVoid(nodeKey)) {
            // An explicit rule is stored as is. Example: with default "DG1", rule "DG1" gives "Y"
            // and rule "DG2" gives "N".
            invAlert.setDistribution_Rule_Id(distributionRuleId);
            if (YFCCommon.equals(distributionRuleId, defaultDistributionGroupId)) {
                invAlert.setIs_Default_Distribution_Group("Y");
            } else {
                invAlert.setIs_Default_Distribution_Group("N");
            }
        } else {
            invAlert.setIs_Default_Distribution_Group(null);
            invAlert.setShip_Node(nodeKey);
        }
    }

    private static YFS_Inventory_Alerts getInventoryAlertFormDBWithLock(YFSContext oEnv,
        YFS_Inventory_Alerts oAlert) {
        // Re-reads the alert row with a locking read, matching item key, node, type, level and
        // rule ID. A void node, type or level is matched as a single blank and a void rule ID with
        // a void test. Because populateInventoryAlert has already set the new type and level on
        // oAlert, this finds a row only when the stored type and level equal the new ones;
        // otherwise it returns null and updateInventoryAlert falls back to the primary key.
        PLTQueryBuilder pltSQL = new PLTQueryBuilder(YFS_Inventory_AlertsDBHome.getInstance(), true);
        pltSQL.appendString("INVENTORY_ITEM_KEY", "=", oAlert.getInventory_Item_Key());

        if (YFCCommon.isVoid(oAlert.getShip_Node())) {
            pltSQL.appendAND().appendString("SHIP_NODE", "=", " ");
        } else {
            pltSQL.appendAND().appendString("SHIP_NODE", "=", oAlert.getShip_Node());
        }

        if (YFCCommon.isVoid(oAlert.getAlert_Type())) {
            pltSQL.appendAND().appendString("ALERT_TYPE", "=", " ");
        } else {
            pltSQL.appendAND().appendString("ALERT_TYPE", "=", oAlert.getAlert_Type());
        }

        if (YFCCommon.isVoid(oAlert.getAlert_Level())) {
            pltSQL.appendAND().appendString("ALERT_LEVEL", "=", " ");
        } else {
            pltSQL.appendAND().appendString("ALERT_LEVEL", "=", oAlert.getAlert_Level());
        }

        if (YFCCommon.isVoid(oAlert.getDistribution_Rule_Id())) {
            pltSQL.appendAND().appendVoid("DISTRIBUTION_RULE_ID");
        } else {
            pltSQL.appendAND().appendString("DISTRIBUTION_RULE_ID", "=", oAlert.getDistribution_Rule_Id());
        }

        YFS_Inventory_Alerts oInvAlert =
            YFS_Inventory_AlertsDBHome.getInstance().selectWithWhere(oEnv, pltSQL, true, true);
        return oInvAlert;
    }

    private static void populateInventoryAlert(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria,
        YFS_Inventory_Monitor_Rules oInvMonitorRule, YFS_Inventory_Alerts oInvAlert, String sPresentLevel,
        YFSMonitorNodeAvailStruct oAvailStruct, Map mFutureDateQty, String sAlertType) {
        // Alert_Quantity becomes the threshold of the band that was reached, or the user-defined
        // infinite quantity when above high. Example: level "2" stores the Level2 quantity.
        double dQty = 0;
        if (YFCCommon.equals(sPresentLevel, YFS_ALERT_LEVEL_BELOW_HIGH)) {
            dQty = oInvMonitorRule.getLead_Time_Level1_Qty();
        } else if (YFCCommon.equals(sPresentLevel, YFS_ALERT_LEVEL_BELOW_MED)) {
            dQty = oInvMonitorRule.getLead_Time_Level2_Qty();
        } else if (YFCCommon.equals(sPresentLevel, YFS_ALERT_LEVEL_BELOW_LOW)) {
            dQty = oInvMonitorRule.getLead_Time_Level3_Qty();
        } else {
            dQty = YFSPromiseUtil.getUserDefinedInfiniteInventoryQty();
        }

        // Alert_Raised_On is set on every fill; updateInventoryAlert decides whether the stored
        // row takes it.
        oInvAlert.setAlert_Type(sAlertType);
        oInvAlert.setAlert_Level(sPresentLevel);
        oInvAlert.setAlert_Quantity(dQty);
        oInvAlert.setAlert_Raised_On(oEnv.getDBDate());
        // On-hand is capped at the user-defined infinite quantity. Example: with that quantity at
        // 1000, an on-hand of 1500 is stored as 1000.
        double dMaxOnhandAvailQty =
            YFCDoubleUtils.greaterThan(oAvailStruct.dOnHandQty,
                YFSPromiseUtil.getUserDefinedInfiniteInventoryQty()) ? YFSPromiseUtil.getUserDefinedInfiniteInventoryQty()
                : oAvailStruct.dOnHandQty;
        oInvAlert.setOnhand_Available_Quantity(dMaxOnhandAvailQty);
        // The on-hand date is the earliest key of the on-hand date map, or the high date when that
        // map is empty.
        Map mFirstDateAvailDateMaxQtyMapOnhand = getEarliestDateMaxQty(oAvailStruct.mOnhandDateQty);
        oInvAlert.setOnhand_Available_Date((YDate) mFirstDateAvailDateMaxQtyMapOnhand
            .get("FIRST_AVAIL_DATE"));
        // The future dates come from the summary made from the future date map: its earliest and
        // its latest date.
        oInvAlert.setFirst_Future_Available_Date((YDate) mFutureDateQty.get("FIRST_AVAIL_DATE"));
        oInvAlert.setFuture_Available_Date((YDate) mFutureDateQty.get("DATE"));
        // QUANTITY is the cumulative quantity at the latest future date, or 0 when there is no
        // future supply, and it is capped like on-hand.
        double dFutureQty = ((Double) mFutureDateQty.get("QUANTITY")).doubleValue();
        if (YFCDoubleUtils.greaterThan(dFutureQty, YFSPromiseUtil.getUserDefinedInfiniteInventoryQty())) {
            dFutureQty = YFSPromiseUtil.getUserDefinedInfiniteInventoryQty();
        }
        oInvAlert.setFuture_Available_Quantity(dFutureQty);

        // The full availability XML is stored as text only when it was built for this struct;
        // otherwise the field is cleared.
        if (!YFCObject.isVoid(oAvailStruct.completeDateQtyDoc)) {
            oInvAlert.setAvailability_Info(oAvailStruct.completeDateQtyDoc.toString());
        } else {
            oInvAlert.setAvailability_Info(null);
        }
        // Cost and coordinates apply only to node alerts; group alerts keep whatever cost and
        // coordinates they already had.
        if (!YFCCommon.isVoid(oInvAlert.getShip_Node())) {
            // Sourcing configuration is read for the inventory organization of the criteria, not
            // for the node.
            YFS_Sourcing_Config oSourcingConfig =
                YFSPromiseRuleManager.getSourcingConfig(oEnv, oMonCriteria.sInvOrgCode);
            if (oSourcingConfig != null
                && YFCCommon.equals(oSourcingConfig.getIs_Smart_Sourcing_Allowed(), "Y")) {
                // With landed cost on, each enabled component is computed for one unit and added.
                // Example: item cost 4.0 plus handling 1.5, without velocity tracking, gives an
                // estimated cost of 5.5; with landed cost off the cost is cleared.
                if (YFCCommon.equals(oSourcingConfig.getUse_Landed_Cost(), "Y")) {
                    double dCost = 0.00000;

                    if (cat.isDebugEnabled()) {
                        cat.debug("CostingForAlert " + oInvAlert);
                    }
                    // Compute Cost here
                    if (YFCCommon.equals(oSourcingConfig.getUse_Item_Cost(), "Y")) {
                        double dInvCost =
                            OMPLandedCostCalculator.getItemCost(oEnv, oMonCriteria.sInvOrgCode,
                                oMonCriteria.oInvItem.getItem_Id(), oMonCriteria.oInvItem.getUom(),
                                oMonCriteria.oInvItem.getProduct_Class(), oInvAlert.getShip_Node(), 1.0);
                        cat.debug("InventoryCost=" + dInvCost);
                        dCost += dInvCost;
                    }
                    if (YFCCommon.equals(oSourcingConfig.getUse_Handling_Cost(), "Y")) {
                        // Handling cost uses unit weight 0 and a blank weight UOM when the
                        // criteria has no catalog item.
                        double dHandlingCost =
                            OMPLandedCostCalculator.getOutboundHandlingCost(oEnv, oMonCriteria.sInvOrgCode,
                                oInvAlert.getShip_Node(), 1L, 1L, 1.0,
                                oMonCriteria.oItem == null ? 0.00000 : oMonCriteria.oItem.getUnit_Weight(),
                                oMonCriteria.oItem == null ? "" : oMonCriteria.oItem.getUnit_Weight_Uom());
                        cat.debug("HandlingCost=" + dHandlingCost);
                        dCost += dHandlingCost;
                    }
                    // Hours-of-supply cost is added only when item velocity is tracked for the
                    // inventory organization.
                    if (INVFactory.getInstance().getAvailabilityManager()
                        .isItemVelocityTracked(oEnv, oMonCriteria.sInvOrgCode)) {
                        // The hours-of-supply cost uses the on-hand quantity already capped on the
                        // alert above.
                        Double dHrsOfSupplyCostfactor = oSourcingConfig.getHours_Of_Supply_Cost_Factor();
                        double dHrsOfSupplyCost =
                            OMPLandedCostCalculator.getHoursOfSupplyCost(oEnv, oMonCriteria.sInvOrgCode,
                                oMonCriteria.oInvItem, oInvAlert.getOnhand_Available_Quantity(),
                                oInvAlert.getShip_Node(), dHrsOfSupplyCostfactor,
                                oSourcingConfig.getNode_Prty_Cst_Fctr_Crrncy(), 1.0);

                        if (cat.isDebugEnabled()) {
                            cat.debug("HoursOfSupplyCost=" + dHrsOfSupplyCost);
                        }
                        dCost += dHrsOfSupplyCost;
                    }
                    oInvAlert.setEstimated_Cost(dCost);
                } else {
                    oInvAlert.setEstimated_Cost(null);
                }
                // Compute node lat long
                double[] arrLatLong =
                    YFSTransitTimeAndDateCalculator.getShipNodeLatitudeAndLongitude(oEnv,
                        oInvAlert.getShip_Node());
                // A latitude or longitude equal to zero is stored as null.
                oInvAlert.setLatitude(YFCDoubleUtils.equals(arrLatLong[0], 0.000) ? null
                    : Double.valueOf(arrLatLong[0]));
                oInvAlert.setLongitude(YFCDoubleUtils.equals(arrLatLong[1], 0.000) ? null
                    : Double.valueOf(arrLatLong[1]));
            } else {
                // Without smart sourcing, cost and coordinates are cleared for node alerts.
                oInvAlert.setEstimated_Cost(null);
                oInvAlert.setLatitude(null);
                oInvAlert.setLongitude(null);
            }
        }
    }

    private static void insertOrUpdateInventoryAlert(YFSContext oEnv, YFS_Inventory_Alerts oAlert,
        boolean bRaiseAlert, YFSMonitorCriteriaStruct oMonCriteria, String sOverridenDistributionRuleId) {
        // Check for item status
        if (!YFCCommon.isVoid(oMonCriteria.sItemStatuses)) {
            // Status filter: sItemStatuses is split on commas and each token trimmed. Example:
            // "3000, 2000" gives 3000 and 2000, and an item in status 3000 passes. The filter
            // reads oMonCriteria.oItem, so it needs a catalog item whenever statuses are set.
            List<String> colStatusList = new ArrayList<String>();
            StringTokenizer token = new StringTokenizer(oMonCriteria.sItemStatuses, ",");
            String sTemp = null;
            while (token.hasMoreTokens()) {
                sTemp = token.nextToken();
                colStatusList.add(sTemp.trim());
            }
            // Returning here skips only the write; the caller still raises the event and records
            // the alert when bRaiseAlert is true.
            if (!colStatusList.contains(oMonCriteria.oItem.getStatus())) {
                return;
            }
        }

        // An alert without a key has never been stored and is inserted; an alert with a key goes
        // to updateInventoryAlert.
        if (YFCCommon.isVoid(oAlert.getInventory_Alert_Key())) {
            try {
                if (isBatchEnabled()) {
                    // With batching, the key is taken from the key generator before queuing, so
                    // the alert carries its key while its insert waits for executeBatch.
                    oAlert.setInventory_Alert_Key(YFS_Inventory_AlertsDBHome.getInstance().getKey(
                        oMonCriteria.oInvItem.getDBContext(),
                        YFS_Inventory_AlertsDBHome.getInstance().getTableName()));
                    sqldebug(oAlert);
                    YFS_Inventory_AlertsDBHome.getInstance().addToBatchForInsert(oEnv, oAlert);
                } else {
                    oAlert.insert();
                }
                // In cached mode the new alert is added to the index so later lookups in this pass
                // find it without reading the store.
                if (isBatchEnabled() && YFCCommon.equals(oMonCriteria.sMonitorOption, "3")) {
                    oMonCriteria.indexListAlerts.add(oAlert, true); // keep objects in the list to avoid going to
                                                                    // Cassandra again
                }
                // In API mode the inserted alert is also added to the InventoryAlertsListDoc
                // output.
                setInventoryAlertOnMonitorCriteria(oEnv, oAlert, oMonCriteria);
            } catch (YFCDBException e) {
                // The insert failed; reload the existing alert and update it instead.
                cat.error(e.toString());
                // On a failed insert the index or store is read again with refresh; if that still
                // finds no stored alert the exception is rethrown, otherwise the stored alert that
                // was found goes to updateInventoryAlert.
                YFS_Inventory_Alerts oDBAlert =
                    getInventoryAlert(oEnv, oAlert.getShip_Node(), sOverridenDistributionRuleId,
                        oAlert.getOrganization_Code(), oMonCriteria, true);
                if (oDBAlert.isNewRecord()) {
                    throw e;
                }
                updateInventoryAlert(oEnv, oDBAlert, bRaiseAlert, oMonCriteria);
            }
        } else {
            // Existing alerts are re-read or used directly and then written by
            // updateInventoryAlert.
            updateInventoryAlert(oEnv, oAlert, bRaiseAlert, oMonCriteria);
        }
    }

    private static void sqldebug(YFCEntity entity) {
        // When SQL debug is on, logs the table name and each changed attribute as name=value, for
        // example a table name followed by [AlertLevel=2,AlertType=REALTIME_ONHAND,] with a comma
        // after the last pair.
        if (cat.isSqldebugEnabled()) {
            StringBuilder sb = new StringBuilder(entity.getTableName());
            sb.append('[');
            for (String sAttr : entity.getChangedAttributes()) {
                sb.append(sAttr).append('=').append(entity.getAttrForXMLName(sAttr)).append(',');
            }
            sb.append(']');
            cat.sqldebug(sb.toString());
        }
    }

    private static void setInventoryAlertOnMonitorCriteria(YFSContext oEnv, YFS_Inventory_Alerts oAlert,
        YFSMonitorCriteriaStruct oMonCriteria) {
        // In API mode only, turns the alert into an InventoryAlert element per the caller's
        // template and imports it into InventoryAlertsListDoc. An Item child is added unless a
        // template exists without an Item child.
        if (oMonCriteria == null || !oMonCriteria.bIsAPIMode) {
            return;
        }
        YFS_Item oItem = (oMonCriteria == null) ? null : oMonCriteria.oItem;

        YFCDocument oDoc = YFCDocument.createDocument();
        YFCElement eRoot = oAlert.getXML(oDoc, oMonCriteria.templateElem, "InventoryAlert");
        YFS_Inventory_Item oInvItem = oMonCriteria.oInvItem;
        // Create the Item element and append it to the alert element
        //
        YFCElement eTemplate = oMonCriteria.templateElem;
        YFCElement eItemTemplate = null;
        if (null != eTemplate) {
            eItemTemplate = eTemplate.getChildElement("Item");
        }
        // A null template counts as include-all, so the Item element is added then too.
        if (eTemplate == null || eItemTemplate != null) {
            // The catalog item is read by the inventory item's organization, ID, product class and
            // UOM when the criteria has none; it is not stored back on the criteria.
            if (oItem == null && oInvItem != null) {
                oItem =
                    YCMFactory.getInstance().getItemFactory()
                        .getItemDetails(oEnv, oInvItem.getOrganization_Code(), oInvItem.getItem_Id(),
                            oInvItem.getProduct_Class(), oInvItem.getUom());
            }

            if (oItem != null) {
                YFCElement eItemElem = oItem.getXML(oDoc, eItemTemplate, "Item");

                boolean includeAll2 = false;
                Map amap2 = eItemTemplate == null ? null : eItemTemplate.getAttributes();
                // An Item template with no attributes counts as include-all, so ProductClass is
                // then added from the inventory item.
                if (amap2 == null || amap2.size() == 0) {
                    includeAll2 = true;
                }

                if ((includeAll2 || eItemTemplate.hasAttribute("ProductClass")) && null != oInvItem) {
                    eItemElem.setAttribute("ProductClass", oInvItem.getProduct_Class());
                }
                eRoot.appendChild(eItemElem);
            }
        }
        oMonCriteria.InventoryAlertsListDoc.getDocumentElement().importNode(eRoot);
    }

    private static void updateInventoryAlert(YFSContext oEnv, YFS_Inventory_Alerts oAlert,
        boolean bRaiseAlert, YFSMonitorCriteriaStruct oMonCriteria) {
        YFS_Inventory_Alerts oDBAlert = null;
        // With Cassandra enabled the passed object itself is written; otherwise the stored row is
        // re-read with a lock and the new values are copied onto it.
        if (PLTCassandraUtil.isEnabled()) {
            oDBAlert = oAlert;
        } else {
            // get the database object from db and lock it, matching on
            // Inventory_Item_Key, Ship_Node, Alert_Type, Alert_Level and
            // Distribution_Rule_Id
            oDBAlert = getInventoryAlertFormDBWithLock(oEnv, oAlert);
            // fall back to a lock by primary key
            if (oDBAlert == null) {
                // Fallback lock by primary key, used when the identifying columns no longer match
                // because the type or level changed.
                oDBAlert =
                    YFS_Inventory_AlertsDBHome.getInstance().selectWithPKForUpdWait(oEnv,
                        oAlert.getInventory_Alert_Key());
            }
        }

        // A missing row raises "Inventory Alert not found" carrying the item key, node, level and
        // type of the alert being written.
        if (oDBAlert == null) {
            YFCException ex = new YFCException("Inventory Alert not found");
            ex.setAttribute("InventoryItemKey", oAlert.getInventory_Item_Key());
            ex.setAttribute("ShipNode", oAlert.getShip_Node());
            ex.setAttribute("AlertLevel", oAlert.getAlert_Level());
            ex.setAttribute("AlertType", oAlert.getAlert_Type());
            throw ex;
        }

        // Copy data from input object
        oDBAlert.setAlert_Type(oAlert.getAlert_Type());
        // Action, quantities, dates, groups, availability text, cost and coordinates are all
        // copied; quantities are capped at the infinite quantity again.
        oDBAlert.setAlert_Level(oAlert.getAlert_Level());
        oDBAlert.setAlert_Action(oAlert.getAlert_Action());
        oDBAlert.setAlert_Quantity(oAlert.getAlert_Quantity());
        oDBAlert.setOnhand_Available_Date(oAlert.getOnhand_Available_Date());
        double dMaxOnhandAvailableQty =
            YFCDoubleUtils.greaterThan(oAlert.getOnhand_Available_Quantity(),
                YFSPromiseUtil.getUserDefinedInfiniteInventoryQty()) ? YFSPromiseUtil
                .getUserDefinedInfiniteInventoryQty() : oAlert.getOnhand_Available_Quantity();
        oDBAlert.setOnhand_Available_Quantity(dMaxOnhandAvailableQty);
        oDBAlert.setFirst_Future_Available_Date(oAlert.getFirst_Future_Available_Date());
        oDBAlert.setFuture_Available_Date(oAlert.getFuture_Available_Date());
        // The rule ID and default flag are copied, so a relabelling done by upgradeInventoryAlert
        // reaches the stored row.
        oDBAlert.setDistribution_Rule_Id(oAlert.getDistribution_Rule_Id());
        oDBAlert.setIs_Default_Distribution_Group(oAlert.getIs_Default_Distribution_Group());
        double dFutureQty = oAlert.getFuture_Available_Quantity();
        if (YFCDoubleUtils.greaterThan(dFutureQty, YFSPromiseUtil.getUserDefinedInfiniteInventoryQty())) {
            dFutureQty = YFSPromiseUtil.getUserDefinedInfiniteInventoryQty();
        }
        oDBAlert.setFuture_Available_Quantity(dFutureQty);
        oDBAlert.setAvailability_Info(oAlert.getAvailability_Info());
        oDBAlert.setEstimated_Cost(oAlert.getEstimated_Cost());
        oDBAlert.setLatitude(oAlert.getLatitude());
        oDBAlert.setLongitude(oAlert.getLongitude());
        // On the relational path an alert without an event keeps its stored raised-on date; on the
        // Cassandra path the written object already carries the date set by
        // populateInventoryAlert.
        if (bRaiseAlert) {
            oAlert.setAlert_Raised_On(oEnv.getDBDate());
            oDBAlert.setAlert_Raised_On(oAlert.getAlert_Raised_On());
        }
        // With batching the update waits for monitorATP's executeBatch; otherwise it is written
        // here.
        if (isBatchEnabled()) {
            YFS_Inventory_AlertsDBHome.getInstance().addToBatch(oEnv, oDBAlert);
            sqldebug(oDBAlert);
        } else {
            oDBAlert.update();
        }

        // Set the alert on output here.
        setInventoryAlertOnMonitorCriteria(oEnv, oAlert, oMonCriteria);

    }

    public static String getEventMode(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria) {
        // Returns the mode cached on the criteria when set. Otherwise it chooses
        // REALTIME_AVAILABILITY_CHANGE_LIST if that event is configured, else
        // REALTIME_AVAILABILITY_CHANGE, else "NONE". With a null criteria nothing is cached and
        // the checks repeat on every call.
        String sEventMode = (oMonCriteria == null) ? null : oMonCriteria.sEventMode;

        if (sEventMode == null) {
            YFSEventManager oEventMgr = new YFSEventManager();
            if (oEventMgr.isRaiseEventReqd(oEnv, "REALTIME_ATP_MONITOR",
                "REALTIME_AVAILABILITY_CHANGE_LIST")) {
                sEventMode = "REALTIME_AVAILABILITY_CHANGE_LIST";
            } else if (oEventMgr.isRaiseEventReqd(oEnv, "REALTIME_ATP_MONITOR",
                "REALTIME_AVAILABILITY_CHANGE")) {
                sEventMode = "REALTIME_AVAILABILITY_CHANGE";
            } else {
                sEventMode = "NONE";
            }
            // Memorize the value
            if (oMonCriteria != null) {
                // The mode and, for any mode except "NONE", its event template are cached on the
                // criteria; a missing template raises YFS10379 with the transaction and event IDs.
                oMonCriteria.sEventMode = sEventMode;
                if (!YFCCommon.equals(oMonCriteria.sEventMode, "NONE")) {
                    YFCDocument templateDoc =
                        YCPTemplateManager.getInstance().getEventTemplate(oEnv,
                            "REALTIME_ATP_MONITOR", oMonCriteria.sEventMode, new HashMap());
                    if (templateDoc == null) {
                        YFCException ex = new YFCException("YFS10379");
                        ex.setAttribute("TransactionId", "REALTIME_ATP_MONITOR");
                        ex.setAttribute("EventId", oMonCriteria.sEventMode);
                        throw ex;
                    }
                    oMonCriteria.elemEventTemplate = templateDoc.getDocumentElement();
                }
            }
        }
        return sEventMode;
    }

    public static void raiseAlert(YFSContext oEnv, YFS_Inventory_Alerts oAlert,
        YFSMonitorCriteriaStruct oMonCriteria) {
        // Publishes one alert according to the event mode. In list mode the alert is appended to
        // the consolidated document, and an event is raised here only when there is no criteria;
        // with a criteria, raiseConsolidatedEvent later sends all changes together. In single mode
        // one REALTIME_AVAILABILITY_CHANGE event is raised per alert.
        YFS_Inventory_Item oInvItem = (oMonCriteria == null) ? null : oMonCriteria.oInvItem;
        Map mPublishMap = new HashMap();

        // Read inventory item if needed
        if (oInvItem == null && !YFCCommon.isVoid(oAlert.getInventory_Item_Key())) {
            // The inventory item is read by the alert's item key when the criteria lacks it, and
            // stored on the criteria for later calls.
            oInvItem = YFS_Inventory_ItemDBHome.getInstance().selectWithPK(oEnv, oAlert.getInventory_Item_Key());
            if (oMonCriteria != null) {
                oMonCriteria.oInvItem = oInvItem;
            }
        }

        // The publish map carries EnterpriseCode only when the inventory item is known.
        if (oInvItem != null) {
            mPublishMap.put("EnterpriseCode", oInvItem.getOrganization_Code());
        }

        if (YFCCommon.equals(getEventMode(oEnv, oMonCriteria), "REALTIME_AVAILABILITY_CHANGE_LIST")) {
            YFCElement templateInvItem = getEventTemplate(oEnv, oMonCriteria);
            YFCDocument outDoc =
                prepareXMLForAvailabilityChangeListAlert(oEnv, oAlert, oMonCriteria, oInvItem,
                    templateInvItem, null);

            // In list mode the template's AvailabilityChanges/AvailabilityChange child decides
            // whether a change element is produced at all.
            YFCElement templateInventoryAlertList =
                templateInvItem.getChildElement("AvailabilityChanges");
            YFCElement templateInventoryAlert =
                (templateInventoryAlertList == null) ? null : templateInventoryAlertList
                    .getChildElement("AvailabilityChange");

            // With a criteria, the change stays in docConsolidatedAvailabilityChange until
            // raiseConsolidatedEvent sends it.
            if (templateInventoryAlert != null && oMonCriteria == null) {
                new YFSEventManager().raiseEvent(oEnv, mPublishMap, outDoc,
                    "REALTIME_ATP_MONITOR", "REALTIME_AVAILABILITY_CHANGE_LIST", null);
            }
        } else if (YFCCommon.equals(getEventMode(oEnv, oMonCriteria),
            "REALTIME_AVAILABILITY_CHANGE")) {
            // Without a criteria the monitor option and agent criteria ID are published as empty
            // strings.
            YFS_Item oItem = (oMonCriteria == null) ? null : oMonCriteria.oItem;
            String sMonitorOption = (oMonCriteria == null) ? "" : oMonCriteria.sMonitorOption;
            String sAgentCriteriaId = (oMonCriteria == null) ? "" : oMonCriteria.sAgentCriteriaId;

            YFCElement templateInventoryAlert = getEventTemplate(oEnv, oMonCriteria);
            YFCElement ePublishElem =
                getPublishXML(oEnv, YFCDocument.createDocument(), oAlert, oInvItem, oItem, sMonitorOption,
                    sAgentCriteriaId, templateInventoryAlert);
            // The single-change event gets its own document built from the element.
            new YFSEventManager().raiseEvent(oEnv, mPublishMap, YCPUtils.getNewDocumentFor(ePublishElem),
                "REALTIME_ATP_MONITOR", "REALTIME_AVAILABILITY_CHANGE", null);
        }
    }

    public static YFCDocument prepareXMLForAvailabilityChangeListAlert(YFSContext oEnv,
        YFS_Inventory_Alerts oInvAlert, YFSMonitorCriteriaStruct oMonCriteria, YFS_Inventory_Item oInvItem,
        YFCElement templateInvItem, YFCElement preprocessedInvItemOutput) {
        cat.beginTimer("prepareXMLForAvailabilityChangeListAlert");
        // Without a criteria, the item, monitor option and agent criteria ID are null or empty.
        YFS_Item oItem = (oMonCriteria == null) ? null : oMonCriteria.oItem;
        String sMonitorOption = (oMonCriteria == null) ? "" : oMonCriteria.sMonitorOption;
        String sAgentCriteriaId = (oMonCriteria == null) ? "" : oMonCriteria.sAgentCriteriaId;
        YFCDocument rtnDoc = null;

        // The consolidated root is built only on the first call for a criteria, from either the
        // preprocessed element's name and attributes or the inventory item's XML per template.
        if (oMonCriteria != null && oMonCriteria.docConsolidatedAvailabilityChange == null) {
            YFCElement elemInvItem = null;
            // A preprocessed element supplies only its name and attributes; its children are not
            // copied.
            if (preprocessedInvItemOutput != null) {
                rtnDoc = YFCDocument.createDocument(preprocessedInvItemOutput.getNodeName());
                elemInvItem = rtnDoc.getDocumentElement();
                elemInvItem.setAttributes(preprocessedInvItemOutput.getAttributes());
            } else {
                rtnDoc = YFCDocument.createDocument();
                elemInvItem = oInvItem.getXML(rtnDoc, templateInvItem);
                rtnDoc.appendChild(elemInvItem);
            }

            // The document is cached before the agent attributes and Item child are added, and all
            // later calls append to it.
            oMonCriteria.docConsolidatedAvailabilityChange = rtnDoc;
            setAgentAttributes(sMonitorOption, sAgentCriteriaId, templateInvItem, elemInvItem);

            // An Item child is added only when the template has one and the criteria has a catalog
            // item.
            YFCElement templateItemDetails = templateInvItem.getChildElement("Item");
            if (templateItemDetails != null && oItem != null) {
                elemInvItem.appendChild(oItem.getXML(rtnDoc, templateItemDetails));
            }

        }

        YFCElement templateAvailabilityChangeList =
            templateInvItem.getChildElement("AvailabilityChanges");
        YFCElement templateAvailabilityChange =
            (templateAvailabilityChangeList == null) ? null : templateAvailabilityChangeList
                .getChildElement("AvailabilityChange");

        // One AvailabilityChange element is appended per call when the template defines it.
        // Without it, the return value is null unless the document was created in this call.
        if (templateAvailabilityChange != null) {
            if (oMonCriteria != null) {
                rtnDoc = oMonCriteria.docConsolidatedAvailabilityChange;
            } else {
                // Without a criteria each call returns a fresh InventoryItem document holding just
                // this change.
                rtnDoc = YFCDocument.createDocument("InventoryItem");
            }

            YFCElement elemInventoryItem = rtnDoc.getDocumentElement();

            YFCElement elemAvailabilityChangeList =
                elemInventoryItem.getChildElement("AvailabilityChanges", true);
            YFCElement elemPublish =
                getPublishXML(oEnv, rtnDoc, oInvAlert, oInvItem, oItem, sMonitorOption, sAgentCriteriaId,
                    templateAvailabilityChange);
            elemAvailabilityChangeList.appendChild(elemPublish);
        }
        cat.endTimer("prepareXMLForAvailabilityChangeListAlert");
        return rtnDoc;
    }

    private static void setAgentAttributes(String sMonitorOption, String sAgentCriteriaId,
        YFCElement templateInvItem, YFCElement elemInvItem) {
        if (templateInvItem != null) {
            if (templateInvItem.hasAttribute("MonitorOption")) {
                elemInvItem.setAttribute("MonitorOption", sMonitorOption);
            }
            if (templateInvItem.hasAttribute("AgentCriteriaId")) {
                elemInvItem.setAttribute("AgentCriteriaId", sAgentCriteriaId);
            }
        }
    }

    private static YFCElement getPublishXML(YFSContext oEnv, YFCDocument oDoc,
        YFS_Inventory_Alerts oAlert, YFS_Inventory_Item oInvItem, YFS_Item oItem, String sMonitorOption,
        String sAgentCriteriaId, YFCElement templateAvailabilityChange) {
        cat.beginTimer("getPublishXML");
        // Turns one alert into an AvailabilityChange element per the template; Item and
        // InventoryItem children are added when the template is null or has those children.
        YFCElement eRoot = oAlert.getXML(oDoc, templateAvailabilityChange, "AvailabilityChange");

        // A null or attribute-less template counts as include-all for MonitorOption and
        // AgentCriteriaId.
        boolean includeAll = false;
        Map amap = (templateAvailabilityChange == null) ? null : templateAvailabilityChange.getAttributes();
        if (amap == null || amap.size() == 0) {
            includeAll = true;
        }

        if (includeAll || templateAvailabilityChange.hasAttribute("MonitorOption")) {
            eRoot.setAttribute("MonitorOption", sMonitorOption);
        }
        if (includeAll || templateAvailabilityChange.hasAttribute("AgentCriteriaId")) {
            eRoot.setAttribute("AgentCriteriaId", sAgentCriteriaId);
        }

        if (includeAll || eRoot.hasAttribute("Node")) {
            String shipNode = eRoot.getAttribute("Node");
            if (YFCCommon.isVoid(shipNode)) {
                String shipNodeTrimmed = shipNode.trim();
                eRoot.setAttribute("Node", shipNodeTrimmed);
            }
        }

        // Create the Item element and append it to the root of the
        // availability change
        //
        YFCElement eItemTemplate =
            (templateAvailabilityChange != null) ? templateAvailabilityChange.getChildElement("Item") : null;
        if (templateAvailabilityChange == null || eItemTemplate != null) {
            // The catalog item is read by the inventory item's organization, ID, product class and
            // UOM when the caller passes none.
            if (oItem == null && oInvItem != null) {
                oItem =
                    YCMFactory.getInstance().getItemFactory()
                        .getItemDetails(oEnv, oInvItem.getOrganization_Code(), oInvItem.getItem_Id(),
                            oInvItem.getProduct_Class(), oInvItem.getUom());
            }

            if (oItem != null) {
                YFCElement eItemElem = oItem.getXML(oDoc, eItemTemplate, "Item");

                boolean includeAll2 = false;
                Map amap2 = (eItemTemplate == null) ? null : eItemTemplate.getAttributes();
                if (amap2 == null || amap2.size() == 0) {
                    includeAll2 = true;
                }

                // ProductClass is taken from the inventory item, since the catalog item's XML
                // carries no product class of its own here.
                if (includeAll2 || eItemTemplate.hasAttribute("ProductClass")) {
                    eItemElem.setAttribute("ProductClass", oInvItem.getProduct_Class());
                }
                eRoot.appendChild(eItemElem);
            }
        }

        // Create the InventoryItem element and add the parent's details to it
        //
        if (oInvItem != null) {
            // The InventoryItem child is added only when the inventory item is known.
            YFCElement eInvItemTemplate =
                (templateAvailabilityChange != null)
                    ? templateAvailabilityChange.getChildElement("InventoryItem") : null;
            if (templateAvailabilityChange == null || eInvItemTemplate != null) {
                YFCElement eInvItemElem = oInvItem.getXML(oDoc, eInvItemTemplate, "InventoryItem");
                eRoot.appendChild(eInvItemElem);
            }
        }

        cat.endTimer("getPublishXML");
        return eRoot;
    }

    private static YFCElement getEventTemplate(YFSContext oEnv, YFSMonitorCriteriaStruct oStruct) {
        // Returns null for mode "NONE" and the template cached by getEventMode when a criteria is
        // given; otherwise the template is read on every call, and YFS10379 is raised when it is
        // missing.
        String sEventID = getEventMode(oEnv, oStruct);

        if (YFCCommon.equals(sEventID, "NONE")) {
            return null;
        } else if (oStruct == null) {
            YFCDocument templateDoc =
                YCPTemplateManager.getInstance().getEventTemplate(oEnv, "REALTIME_ATP_MONITOR",
                    sEventID, new HashMap());
            if (templateDoc == null) {
                YFCException ex = new YFCException("YFS10379");
                ex.setAttribute("TransactionId", "REALTIME_ATP_MONITOR");
                ex.setAttribute("EventId", sEventID);
                throw ex;
            }
            return templateDoc.getDocumentElement();
        } else {
            return oStruct.elemEventTemplate;
        }
    }

    private static void monitorFutureInventory(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria,
        YFSMonitorNodeAvailStruct oAvailStruct, Map mFirstDateAvailDateMaxQtyMap,
        YFS_Inventory_Monitor_Rules oInvMonitorRule) {

        // Classifies the cumulative quantity at the latest future date with the same thresholds
        // and writes the node or group alert as a future-max alert. Example: low 10, medium 20,
        // high 30, on-hand 5 and cumulative future 18 give level "2" of type REALTIME_FUTURE_MAX;
        // if the stored alert was an on-hand alert, the type change alone raises an event.
        double dMaxQty = ((Double) mFirstDateAvailDateMaxQtyMap.get("QUANTITY")).doubleValue();
        // Set inventory level
        String sLevel = getInventoryLevel(oEnv, oInvMonitorRule, dMaxQty);
        YFS_Inventory_Alerts oInvAlert =
            getInventoryAlert(oEnv, oAvailStruct.sNodeKey, oAvailStruct.sOverridenDistributionRuleId,
                oAvailStruct.sOrgKey, oMonCriteria, false);
        // The same raise rules as the on-hand check apply: a level change, a type change or a
        // forcing condition raises an event.
        boolean bRaiseAlert = !YFCCommon.equals(oInvAlert.getAlert_Level(), sLevel);
        if (!YFCCommon.equals(oInvAlert.getAlert_Type(), YFS_ALERT_TYPE_REALTIME_FUTURE_MAX)) {
            bRaiseAlert = true;
        }
        if (oMonCriteria.bAlwaysRaiseEvent || YFCCommon.equals(oMonCriteria.sMonitorOption, "3")
            || YFCCommon.equals(oMonCriteria.sProcessedFlag, "F")) {
            bRaiseAlert = true;
        }
        // The summary map passed here is the one built from the future date map, so the alert's
        // future dates and quantity come from it.
        populateInventoryAlert(oEnv, oMonCriteria, oInvMonitorRule, oInvAlert, sLevel, oAvailStruct,
            mFirstDateAvailDateMaxQtyMap, YFS_ALERT_TYPE_REALTIME_FUTURE_MAX);
        insertOrUpdateInventoryAlert(oEnv, oInvAlert, bRaiseAlert, oMonCriteria,
            oAvailStruct.sOverridenDistributionRuleId);
        if (bRaiseAlert) {
            raiseAlert(oEnv, oInvAlert, oMonCriteria);
            oMonCriteria.colAlertsToRaiseEvent.add(oInvAlert);
        }
    }

    private static Map getEarliestDateMaxQty(Map mFutureDateQty) {
        // Sorts the date keys, which must be YTimestamp values, and returns FIRST_AVAIL_DATE from
        // the earliest, DATE from the latest and QUANTITY as the latest entry's cumulative
        // quantity. Example: keys day 3 (cumulative 5) and day 9 (cumulative 12) give day 3, day 9
        // and 12.
        Map mRetMap = new HashMap(3);
        Set colDateSet = mFutureDateQty.keySet();
        if (mFutureDateQty.size() > 0 && colDateSet != null) {
            List colDateList = new ArrayList(colDateSet);
            Collections.sort(colDateList);
            YTimestamp oLastFutureDate = (YTimestamp) colDateList.get(colDateList.size() - 1);
            mRetMap.put("FIRST_AVAIL_DATE", ((YTimestamp) colDateList.get(0)).getYDate());
            mRetMap.put("DATE", oLastFutureDate.getYDate());
            YFSMonitorQuantityStruct qtyStruct = (YFSMonitorQuantityStruct) mFutureDateQty.get(oLastFutureDate);
            mRetMap.put("QUANTITY", qtyStruct.dCummulativeQty);
        } else {
            // An empty map gives the high date for both dates and a quantity of 0, which
            // getInventoryLevel places in the low band whenever Level3 is zero or more.
            mRetMap.put("FIRST_AVAIL_DATE", YDate.getHighDate());
            mRetMap.put("DATE", YDate.getHighDate());
            mRetMap.put("QUANTITY", new Double(0));
        }
        return mRetMap;
    }

    public static void processQuickSync(YFSContext oEnv, String sInventoryItemKey, String sInventoryAlertKey,
        YFSMonitorCriteriaStruct oMonCriteria) {
        // Raises events again for stored alerts without recomputing availability: all alerts of
        // the item and virtual identifier, or only the alert with the given key. The criteria must
        // not be null, because raiseConsolidatedEvent reads it.
        cat.beginTimer("processQuickSync");
        PLTCassandraQueryBuilder qry =
            new PLTCassandraQueryBuilder(YFS_Inventory_AlertsDBHome.getInstance(), true, true);
        if (YFCCommon.isVoid(sInventoryAlertKey)) {
            qry.appendString("INVENTORY_ITEM_KEY", "=", sInventoryItemKey);
            OMPFactory.getInstance().getCassandraManager().appendVirtualItemIdentifier(oEnv, qry,
                oMonCriteria.sItemIdentifier, "=");
        } else {
            qry.appendString("INVENTORY_ALERT_KEY", "=", sInventoryAlertKey);
        }
        Collection<YFS_Inventory_Alerts> colAlerts =
            YFS_Inventory_AlertsDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
        // Each alert goes through raiseAlert, so in list mode they collect in one consolidated
        // document that is sent below.
        for (YFS_Inventory_Alerts alert : colAlerts) {
            raiseAlert(oEnv, alert, oMonCriteria);
        }
        raiseConsolidatedEvent(oEnv, oMonCriteria);
        cat.endTimer("processQuickSync");
    }

    private static void raiseConsolidatedEvent(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria) {
        // Raise a consolidated event at the end of monitoring
        if (oMonCriteria.docConsolidatedAvailabilityChange != null) {
            // Sends the list document once, with the inventory item's organization as the
            // enterprise code when the item is known.
            Map mPublishMap = new HashMap();
            if (oMonCriteria.oInvItem != null) {
                mPublishMap.put("EnterpriseCode", oMonCriteria.oInvItem.getOrganization_Code());
            }
            new YFSEventManager().raiseEvent(oEnv, mPublishMap,
                oMonCriteria.docConsolidatedAvailabilityChange, "REALTIME_ATP_MONITOR",
                "REALTIME_AVAILABILITY_CHANGE_LIST", null);
        }
    }

    public static YFS_Inventory_Monitor_Rules getMonitoringRule(YFSContext oEnv, String orgcode,
        String sMonitorRuleID) {
        // Loads the named monitor rule for the enterprise into a new rule object.
        cat.beginTimer("getMonitoringRule");
        try {
            // A void rule ID, or a YFCException while reading the rule, yields null, so callers
            // treat an unreadable rule like an absent one.
            if (YFCCommon.isVoid(sMonitorRuleID)) {
                return null;
            }
            YFCDataBuf InBuf = new YFCDataBuf();
            InBuf.append("EnterpriseCode", orgcode);
            YFS_Inventory_Monitor_Rules oInvMonitorRule = YFS_Inventory_Monitor_Rules.newInstance(oEnv);
            try {
                YFSRuleManager.getInventoryMonitorRules(oEnv, InBuf, sMonitorRuleID, oInvMonitorRule);
                return oInvMonitorRule;
            } catch (YFCException ex) {
                // rule could not be read; treated as no rule
            }
            return null;
        } finally {
            cat.endTimer("getMonitoringRule");
        }
    }

    private static List<YFSMonitorCriteriaStruct> getListOfMonitorCriteriaToProcess(
        YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria,
        boolean bProcessRelatedItemsWithItem) {
        // Builds the criteria for related items. The original criteria heads the list only when
        // related items are to be monitored in the same call.
        cat.beginTimer("getListOfMonitorCriteriaToProcess");

        List<YFSMonitorCriteriaStruct> listCriteria = new ArrayList<YFSMonitorCriteriaStruct>();
        if (bProcessRelatedItemsWithItem) {
            listCriteria.add(oMonCriteria);
        }

        // Java precedence groups this as ((API mode or option "1") and purpose not "70") or option
        // "3", so option "3" expands related items whatever the purpose.
        if (isModeApplicableForAdditionalMonitorCriteriaProcessing(oMonCriteria)
            && !YFCCommon.equals(oMonCriteria.sPurpose, "70") || YFCCommon.equals(oMonCriteria.sMonitorOption, "3")) {
            addAdditionalCriteriaForBundleParents(oEnv, oMonCriteria, listCriteria);

            // Model parents and items matching an XML attribute are added only when the criteria
            // allows expansion; bundle parents and other inventory organizations are always
            // considered.
            if (oMonCriteria.bExpandAdditionalItems) {
                addAdditionalCriteriaForModelParents(oEnv, oMonCriteria, listCriteria);
                addAdditionalCriteriaForItemsWithMatchingXMLAttribute(oEnv, oMonCriteria, listCriteria);
            }

            addAdditonalCriteriaForVMI(oEnv, oMonCriteria, listCriteria);
        }

        if (bProcessRelatedItemsWithItem) {
            // Sort this list by organization code, item id, uom and product
            // class so that the criteria are always processed in the same order.
            cat.beginTimer("sortListOfCriteria");
            if (cat.isDebugEnabled()) {
                cat.debug("Criteria before sorting: " + listCriteria);
            }
            // Sorting orders criteria by OMPItemComparator's joined item text; Collections.sort is
            // stable, so criteria with equal text keep their insertion order.
            Collections.sort(listCriteria, new OMPItemComparator());
            if (cat.isDebugEnabled()) {
                cat.debug("Criteria after sorting: " + listCriteria);
            }
            cat.endTimer("sortListOfCriteria");
        }
        cat.endTimer("getListOfMonitorCriteriaToProcess");
        return listCriteria;
    }

    private static boolean isModeApplicableForAdditionalMonitorCriteriaProcessing(
        YFSMonitorCriteriaStruct oMonCriteria) {
        // API mode or option "1" lets related criteria be added. In other modes the add methods
        // may still create inventory items for related items, but they do not add them to the
        // list.
        return oMonCriteria.bIsAPIMode || YFCCommon.equals(oMonCriteria.sMonitorOption, "1");
    }

    public static void executeMonitor(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria) {
        cat.beginTimer("executeMonitor");
        // Fills rules, groups and nodes for this criteria; everything after depends on the group
        // maps filled here.
        populateRulesAndNodes(oEnv, oMonCriteria);

        // With no group at either level there is nothing to monitor, and no activity is created
        // for related items.
        if (!(oMonCriteria.mGrpsInDistrLevelRule.size() > 0) && !(oMonCriteria.mGrpsInNodeLevelDistrRule.size() > 0)) {
            // nothing to monitor
            cat.endTimer("executeMonitor");
            return;
        }

        // By default the item is monitored now and related items get activity records for a later
        // run; with yfs.rtam.activityMode.processRelatedItemsWithItem set to "Y", every criteria
        // is monitored in sorted order in this call.
        if (!YFCCommon.equals(YFSSystem.getProperty("yfs.rtam.activityMode.processRelatedItemsWithItem"), "Y")) {
            monitorATP(oEnv, oMonCriteria);
            List<YFSMonitorCriteriaStruct> listCriteria =
                getListOfMonitorCriteriaToProcess(oEnv, oMonCriteria, false);
            List<String> colRelatedInvItems = new ArrayList<String>();
            // Only the inventory item keys of the related criteria are passed on for activity
            // records.
            for (YFSMonitorCriteriaStruct aCriteria : listCriteria) {
                colRelatedInvItems.add(aCriteria.oInvItem.getInventory_Item_Key());
            }
            insertActivityForRelatedItems(oEnv, oMonCriteria, colRelatedInvItems);
        } else {
            List<YFSMonitorCriteriaStruct> listCriteria =
                getListOfMonitorCriteriaToProcess(oEnv, oMonCriteria, true);
            for (YFSMonitorCriteriaStruct aCriteria : listCriteria) {
                // The original criteria was populated at the start; each related criteria is
                // populated here before it is monitored.
                if (aCriteria != oMonCriteria) {
                    populateRulesAndNodes(oEnv, aCriteria);
                }
                monitorATP(oEnv, aCriteria);
            }
        }
        cat.endTimer("executeMonitor");
    }

    private static void insertActivityForRelatedItems(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria,
        List colRelatedInvItemsToProcess) {
        cat.beginTimer("insertActivityForRelatedItems");
        // The related activity records copy the criteria's processed flag, or "F" when
        // bAlwaysRaiseEvent is set.
        String sProcessedFlagForRelatedItems = oMonCriteria.sProcessedFlag;
        if (oMonCriteria.bAlwaysRaiseEvent) {
            sProcessedFlagForRelatedItems = "F";
        }
        // Nodes of every node-level group across all organizations are gathered first so the
        // group-level pass can skip them.
        Set<String> colActivityNodeKeysInNodeLevelDistrRule = new HashSet<String>();
        for (String sOrgKey : oMonCriteria.mGrpsInNodeLevelDistrRule.keySet()) {
            OMPMonitorDistributionGroupStruct distrGrpStruct =
                oMonCriteria.mGrpsInNodeLevelDistrRule.get(sOrgKey);
            if (distrGrpStruct == null) {
                continue;
            }
            for (String sDistributionRuleID : distrGrpStruct.mActivityNodesInNodeLevelDistrRule.keySet()) {
                Set<String> colActivityNodesInNodeLevelDistrRule =
                    distrGrpStruct.mActivityNodesInNodeLevelDistrRule.get(sDistributionRuleID);
                if (colActivityNodesInNodeLevelDistrRule == null) {
                    continue;
                }
                colActivityNodeKeysInNodeLevelDistrRule.addAll(colActivityNodesInNodeLevelDistrRule);
            }
        }

        // Every related item gets one purpose "70" activity per node in any node-level group.
        for (Iterator i = colRelatedInvItemsToProcess.iterator(); i.hasNext();) {
            String sInvItemKey = (String) i.next();

            // Insert an activity for every node of the node level distribution
            // rules, across all organizations.
            for (String sNodeKey : colActivityNodeKeysInNodeLevelDistrRule) {
                YFS_Inventory_Activity oInvAct = YFS_Inventory_Activity.newInstance(oEnv);
                oInvAct.setInventory_Item_Key(sInvItemKey);
                oInvAct.setProcessed_Flag(sProcessedFlagForRelatedItems);
                oInvAct.setNode_Key(sNodeKey);
                oInvAct.setPurpose("70");
                YFS_Inventory_ActivityDBHome.getInstance().addToBatchForInsert(oEnv, oInvAct);
            }
        }

        // For distribution rule level, skip the nodes that already got an
        // activity from a node level distribution rule.
        for (String sOrgKey : oMonCriteria.mGrpsInDistrLevelRule.keySet()) {
            // Group-level nodes get activities only where they have activity of their own and no
            // node-level group covers them; a node in two group-level groups is queued once per
            // group.
            OMPMonitorDistributionGroupStruct distGrpStruct = oMonCriteria.mGrpsInDistrLevelRule.get(sOrgKey);
            if (distGrpStruct == null) {
                continue;
            }
            for (String sDistRuleID : distGrpStruct.mNodesInDistLevelDistrRule.keySet()) {
                Set<String> colNodesInDistRule = distGrpStruct.mNodesInDistLevelDistrRule.get(sDistRuleID);
                Set<String> colActivityNodesInDistRule =
                    getActivityNodes(oEnv, oMonCriteria, colNodesInDistRule);
                // Example: node-level nodes {N1, N2} and group activity nodes {N2, N3} leave only
                // N3 for a group-level activity.
                colActivityNodesInDistRule.removeAll(colActivityNodeKeysInNodeLevelDistrRule);

                if (!colNodesInDistRule.isEmpty()) {
                    // Get related item activity based on nodes in distr rule
                    // across all orgns
                    for (Iterator i1 = colRelatedInvItemsToProcess.iterator(); i1.hasNext();) {
                        String sInvItemKey = (String) i1.next();
                        for (String sNodeKey : colActivityNodesInDistRule) {
                            YFS_Inventory_Activity oInvAct = YFS_Inventory_Activity.newInstance(oEnv);
                            oInvAct.setInventory_Item_Key(sInvItemKey);
                            oInvAct.setProcessed_Flag(sProcessedFlagForRelatedItems);
                            oInvAct.setNode_Key(sNodeKey);
                            oInvAct.setPurpose("70");
                            YFS_Inventory_ActivityDBHome.getInstance().addToBatchForInsert(oEnv, oInvAct);
                        }
                    }
                }
            }
        }
        // All queued activity inserts are written in one batch.
        YFS_Inventory_ActivityDBHome.getInstance().executeBatch(oEnv, YFS_Inventory_Activity.newInstance(oEnv));
        cat.endTimer("insertActivityForRelatedItems");
    }

    private static void populateRulesAndNodes(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria) {
        // The order of steps matters: the rules decide which group maps are filled, the group maps
        // decide which nodes are looked up, and the availability settings come last. Max ship date
        // time and offset days are read only when availability XML is computed.
        populateMonitorRules(oEnv, oMonCriteria);
        populateSetOfDistributionGroupsForMonitoring(oEnv, oMonCriteria);
        populateSetOfNodesToMonitor(oEnv, oMonCriteria);

        cat.beginTimer("setComputeAvailabilityForRTAMRules");
        setComputeAvailablityForRTAMEnabled(oEnv, oMonCriteria);
        if (oMonCriteria.bComputeAvailabilityForRTAM) {
            setMaxShipDateTime(oEnv, oMonCriteria);
            setMaxShipDateOffsetDays(oEnv, oMonCriteria);
        }
        cat.endTimer("setComputeAvailabilityForRTAMRules");
    }

    private static void addAdditionalCriteriaForBundleParents(YFSContext oEnv,
        YFSMonitorCriteriaStruct oMonCriteria, List<YFSMonitorCriteriaStruct> listCriteria) {
        cat.beginTimer("addAdditionalCriteriaForBundleParents");
        cat.debug("List of criteria before: " + listCriteria.size());
        // Walks every ancestor kit of the item and creates a criteria for each whose kit code is
        // BUNDLE. Each parent gets an inventory item in the component's organization and product
        // class, created when missing, and is added in the applicable modes when its rules allow
        // it.
        List<YFS_Kit_Item> colKitItem = new ArrayList<YFS_Kit_Item>();

        // Check for Bundle
        if (oMonCriteria.oItem != null && YFCCommon.isVoid(oMonCriteria.sComponentInvItemKey)) {
            // Parents are looked up only when this criteria was not itself created for a
            // component, that is, when sComponentInvItemKey is empty.
            getParentItemList(oEnv, oMonCriteria.oItem.getItem_Key(), colKitItem);
        }

        for (YFS_Kit_Item oKitItem : colKitItem) {
            YFSMonitorCriteriaStruct oMonCriteriaForParent =
                newRelatedMonitorCriteria(oEnv, oMonCriteria);
            oMonCriteriaForParent.oItem =
                YCMFactory.getInstance().getItemFactory()
                    .getItemDetails(oEnv, null, oKitItem.getItem_Key(), null, null, null, null, null, null);
            // Ancestors that are not bundles, or whose item cannot be read, are skipped.
            if (oMonCriteriaForParent.oItem == null
                || !YFCCommon.equals(oMonCriteriaForParent.oItem.getKit_Code(), "BUNDLE")) {
                continue;
            }
            if (YFCCommon.isVoid(oMonCriteria.sComponentInvItemKey)) {
                // The parent records this criteria's inventory item as its component.
                oMonCriteriaForParent.sComponentInvItemKey =
                    oMonCriteria.oInvItem.getInventory_Item_Key();
            } else {
                oMonCriteriaForParent.sComponentInvItemKey = oMonCriteria.sComponentInvItemKey;
            }
            oMonCriteriaForParent.oInvItem =
                INVFactory.getInstance().getAvailabilityManager()
                    .readInventoryItem(oEnv, oMonCriteria.oInvItem.getOrganization_Code(),
                        oMonCriteriaForParent.oItem.getItem_Id(), oMonCriteriaForParent.oItem.getUom(),
                        oMonCriteria.oInvItem.getProduct_Class());
            // A missing inventory item for the parent is created before the mode check, so it
            // exists even when the parent is not added.
            if (oMonCriteriaForParent.oInvItem == null) {
                oMonCriteriaForParent.oInvItem =
                    INVFactory.getInstance().getInventoryUpdate()
                        .insertInventoryItem(oEnv, oMonCriteria.oInvItem.getOrganization_Code(),
                            oMonCriteriaForParent.oItem.getItem_Id(),
                            oMonCriteriaForParent.oItem.getUom(), oMonCriteria.oInvItem.getProduct_Class());
            }

            if (!isModeApplicableForAdditionalMonitorCriteriaProcessing(oMonCriteria)) {
                continue;
            }

            // The item identifier, the enterprise-level rule and the node-level rule are read from
            // the parent's own item.
            oMonCriteriaForParent.sItemIdentifier = oMonCriteriaForParent.oInvItem.getItemIdentifier();
            oMonCriteriaForParent.oInvMonitorRule =
                getMonitoringRule(oEnv, oMonCriteriaForParent.oItem.getOrganization_Code(),
                    oMonCriteriaForParent.oItem.getInventory_Monitor_Rule());
            oMonCriteriaForParent.oNodeLevelMonitorRule =
                getMonitoringRule(oEnv, oMonCriteriaForParent.oItem.getOrganization_Code(),
                    oMonCriteriaForParent.oItem.getNode_Level_Inv_Monitor_Rule());

            // With bundle fulfillment mode "02" only an enabled enterprise-level rule admits the
            // parent; otherwise either enabled rule does.
            if (YFCCommon.equals(oMonCriteriaForParent.oItem.getBundle_Fulfillment_Mode(), "02")) {
                if (oMonCriteriaForParent.oInvMonitorRule != null
                    && YFCCommon.equals(oMonCriteriaForParent.oInvMonitorRule.getDisable_Flag(),
                        "N")) {
                    listCriteria.add(oMonCriteriaForParent);
                }
            } else {
                if (oMonCriteriaForParent.oInvMonitorRule != null
                    && YFCCommon.equals(oMonCriteriaForParent.oInvMonitorRule.getDisable_Flag(),
                        "N")
                    || oMonCriteriaForParent.oNodeLevelMonitorRule != null
                    && YFCCommon.equals(oMonCriteriaForParent.oNodeLevelMonitorRule.getDisable_Flag(),
                        "N")) {
                    listCriteria.add(oMonCriteriaForParent);
                }
            }
        }
        cat.debug("List of criteria after: " + listCriteria.size());
        cat.endTimer("addAdditionalCriteriaForBundleParents");
    }

    private static YFSMonitorCriteriaStruct newRelatedMonitorCriteria(YFSContext oEnv,
        YFSMonitorCriteriaStruct oMonCriteria) {
        // Starts a criteria for a related item with the original's event, processing, status
        // filter, organization and default-group settings. Item, inventory item, rules and node
        // maps are left for the caller to fill.
        YFSMonitorCriteriaStruct oRelatedCriteria = new YFSMonitorCriteriaStruct();

        oRelatedCriteria.sAgentCriteriaId = oMonCriteria.sAgentCriteriaId;
        oRelatedCriteria.bAlwaysRaiseEvent = oMonCriteria.bAlwaysRaiseEvent;
        oRelatedCriteria.sProcessedFlag = oMonCriteria.sProcessedFlag;
        oRelatedCriteria.sMonitorOption = oMonCriteria.sMonitorOption;
        // The copy constructor makes new outer maps, but the sets of rule IDs inside them are
        // shared with the original.
        oRelatedCriteria.distributionGroupForDGLevel =
            new HashMap<String, Set<String>>(oMonCriteria.distributionGroupForDGLevel);
        oRelatedCriteria.distributionGroupsForNodeLevel =
            new HashMap<String, Set<String>>(oMonCriteria.distributionGroupsForNodeLevel);
        oRelatedCriteria.sDefaultDistributionRule = oMonCriteria.sDefaultDistributionRule;
        oRelatedCriteria.sDefaultDistributionRuleOrgn = oMonCriteria.sDefaultDistributionRuleOrgn;

        oRelatedCriteria.sItemStatuses = oMonCriteria.sItemStatuses;
        oRelatedCriteria.sInvOrgCode = oMonCriteria.sInvOrgCode;

        // Reuse the activity nodes already read for the original criteria
        oRelatedCriteria.bActivityNodesRead = oMonCriteria.bActivityNodesRead;
        // Copying the activity nodes already read makes getActivityNodes return the original
        // item's activity nodes for the related criteria without a new query.
        if (oMonCriteria.bActivityNodesRead) {
            oRelatedCriteria.colActivityNodes = new HashSet<String>(oMonCriteria.colActivityNodes);
        }
        return oRelatedCriteria;
    }

    private static void addAdditionalCriteriaForItemsWithMatchingXMLAttribute(YFSContext oEnv,
        YFSMonitorCriteriaStruct oMonCriteria, List<YFSMonitorCriteriaStruct> listCriteria) {
        List<YFS_Item> listItems = null;
        cat.beginTimer("addAdditionalCriteriaForItemsWithMatchingXMLAttribute");
        // Each other item sharing the XML attribute gets a criteria with expansion turned off, so
        // no further related items are expanded from it.
        if (oMonCriteria.bExpandAdditionalItems && oMonCriteria.oItem != null) {
            listItems =
                INVFactory.getInstance().getAvailabilityManager()
                    .getAdditionalItemsForXMLAttribute(oEnv, oMonCriteria.oInvItem.getOrganization_Code(),
                        oMonCriteria.oItem, null);
        }
        if (listItems != null) {
            cat.debug("GTIN items found");
            for (YFS_Item oItem : listItems) {
                // The item itself is skipped when the list returns it.
                if (!YFCCommon.equals(oItem.getItem_Id(), oMonCriteria.oItem.getItem_Id())) {
                    YFSMonitorCriteriaStruct oMonCriteriaForGTIN =
                        newRelatedMonitorCriteria(oEnv, oMonCriteria);
                    oMonCriteriaForGTIN.oItem = oItem;
                    oMonCriteriaForGTIN.bExpandAdditionalItems = false;
                    // nodes of the original item's node level groups are also monitored for this item
                    oMonCriteriaForGTIN.mGrpsToConsiderForGTIN =
                        new HashMap<String, OMPMonitorDistributionGroupStruct>(
                            oMonCriteria.mGrpsInNodeLevelDistrRule);

                    // An existing inventory item is read in the original item's organization and
                    // product class; a missing one is created there.
                    oMonCriteriaForGTIN.oInvItem =
                        INVFactory.getInstance().getAvailabilityManager()
                            .readInventoryItem(oEnv, oMonCriteria.oInvItem.getOrganization_Code(),
                                oItem.getItem_Id(), oItem.getUom(),
                                oMonCriteria.oInvItem.getProduct_Class());
                    if (oMonCriteriaForGTIN.oInvItem == null) {
                        oMonCriteriaForGTIN.oInvItem =
                            INVFactory.getInstance().getInventoryUpdate()
                                .insertInventoryItem(oEnv,
                                    oMonCriteria.oInvItem.getOrganization_Code(), oItem.getItem_Id(),
                                    oItem.getUom(), oMonCriteria.oInvItem.getProduct_Class());
                    }
                    oMonCriteriaForGTIN.sItemIdentifier = oMonCriteriaForGTIN.oInvItem.getItemIdentifier();

                    // Outside the applicable modes the inventory item has been ensured, but the
                    // criteria is not added.
                    if (!isModeApplicableForAdditionalMonitorCriteriaProcessing(oMonCriteria)) {
                        continue;
                    }

                    // Duplicates are checked with the struct's equals before any rule is read.
                    if (listCriteria.contains(oMonCriteriaForGTIN)) {
                        continue;
                    }
                    oMonCriteriaForGTIN.oInvMonitorRule =
                        getMonitoringRule(oEnv, oItem.getOrganization_Code(),
                            oItem.getInventory_Monitor_Rule());
                    oMonCriteriaForGTIN.oNodeLevelMonitorRule =
                        getMonitoringRule(oEnv, oItem.getOrganization_Code(),
                            oItem.getNode_Level_Inv_Monitor_Rule());

                    // The criteria is added when either its enterprise-level or its node-level
                    // rule is enabled.
                    if (oMonCriteriaForGTIN.oInvMonitorRule != null
                        && YFCCommon.equals(oMonCriteriaForGTIN.oInvMonitorRule.getDisable_Flag(),
                            "N")
                        || oMonCriteriaForGTIN.oNodeLevelMonitorRule != null
                        && YFCCommon.equals(oMonCriteriaForGTIN.oNodeLevelMonitorRule.getDisable_Flag(),
                            "N")) {
                        listCriteria.add(oMonCriteriaForGTIN);
                    }

                }
            }
        }
        cat.endTimer("addAdditionalCriteriaForItemsWithMatchingXMLAttribute");
    }

    private static void addAdditionalCriteriaForModelParents(YFSContext oEnv,
        YFSMonitorCriteriaStruct oMonCriteria, List<YFSMonitorCriteriaStruct> listCriteria) {
        cat.beginTimer("addAdditionalCriteriaForModelParents");
        // Check for model if needed
        if (oMonCriteria.bExpandAdditionalItems && oMonCriteria.oItem != null
            && !YFCCommon.isVoid(oMonCriteria.oItem.getModel())) {
            // A model parent is read by the model ID and model UOM, in the item's organization and
            // with the inventory item's product class.
            cat.beginTimer("addAdditionalCriteriaForModelParents");

            cat.debug("Item has a model parent.");
            cat.debug("List of criteria before: " + listCriteria.size());
            YFSMonitorCriteriaStruct oMonCriteriaForModel =
                newRelatedMonitorCriteria(oEnv, oMonCriteria);
            oMonCriteriaForModel.oItem =
                YCMFactory.getInstance().getItemFactory()
                    .getItemDetails(oEnv, oMonCriteria.oItem.getOrganization_Code(),
                        oMonCriteria.oItem.getModel(), oMonCriteria.oInvItem.getProduct_Class(),
                        oMonCriteria.oItem.getModel_Item_UOM());
            if (oMonCriteriaForModel.oItem != null) {
                oMonCriteriaForModel.oInvItem =
                    INVFactory.getInstance().getAvailabilityManager()
                        .readInventoryItem(oEnv, oMonCriteria.oInvItem.getOrganization_Code(),
                            oMonCriteriaForModel.oItem.getItem_Id(),
                            oMonCriteriaForModel.oItem.getUom(),
                            oMonCriteria.oInvItem.getProduct_Class());
                if (oMonCriteriaForModel.oInvItem == null) {
                    oMonCriteriaForModel.oInvItem =
                        INVFactory.getInstance().getInventoryUpdate()
                            .insertInventoryItem(oEnv,
                                oMonCriteria.oInvItem.getOrganization_Code(),
                                oMonCriteriaForModel.oItem.getItem_Id(),
                                oMonCriteriaForModel.oItem.getUom(),
                                oMonCriteria.oInvItem.getProduct_Class());
                }
                oMonCriteriaForModel.sItemIdentifier = oMonCriteriaForModel.oInvItem.getItemIdentifier();

                // Outside the applicable modes the model's inventory item exists, but the model
                // criteria is not added.
                if (!isModeApplicableForAdditionalMonitorCriteriaProcessing(oMonCriteria)) {
                    return;
                }

                // The model criteria is added only once and only when one of its rules is enabled.
                if (!listCriteria.contains(oMonCriteriaForModel)) {
                    oMonCriteriaForModel.oInvMonitorRule =
                        getMonitoringRule(oEnv, oMonCriteriaForModel.oItem.getOrganization_Code(),
                            oMonCriteriaForModel.oItem.getInventory_Monitor_Rule());
                    oMonCriteriaForModel.oNodeLevelMonitorRule =
                        getMonitoringRule(oEnv, oMonCriteriaForModel.oItem.getOrganization_Code(),
                            oMonCriteriaForModel.oItem.getNode_Level_Inv_Monitor_Rule());

                    if (oMonCriteriaForModel.oInvMonitorRule != null
                        && YFCCommon.equals(oMonCriteriaForModel.oInvMonitorRule.getDisable_Flag(),
                            "N")
                        || oMonCriteriaForModel.oNodeLevelMonitorRule != null
                        && YFCCommon.equals(oMonCriteriaForModel.oNodeLevelMonitorRule.getDisable_Flag(),
                            "N")) {
                        cat.debug("Model parent");
                        listCriteria.add(oMonCriteriaForModel);
                    }
                }
            }
        }
        cat.debug("List of criteria after: " + listCriteria.size());
        cat.endTimer("addAdditionalCriteriaForModelParents");
    }

    private static void addAdditonalCriteriaForVMI(YFSContext oEnv,
        YFSMonitorCriteriaStruct oMonCriteria, List<YFSMonitorCriteriaStruct> listCriteria) {
        cat.beginTimer("addAdditonalCriteriaForVMI");
        if (oMonCriteria.oItem != null) {

            // Finds up to 1000 inventory organizations that list this one as their consumable
            // organization, ordered by organization, and maps each one to its catalog item with
            // the same ID and UOM.
            PLTQueryBuilder qry =
                new PLTQueryBuilder(YFS_Inventory_Org_RelationshipDBHome.getInstance(), true);
            qry.appendString("CONSUMABLE_INVENTORY_ORG", "=", oMonCriteria.sInvOrgCode);
            qry.appendOrderBy("INVENTORY_ORGANIZATION");
            Collection<YFS_Inventory_Org_Relationship> colInvOrgRelation =
                YFS_Inventory_Org_RelationshipDBHome.getInstance().listWithWhere(oEnv, qry, 1000,
                    setInventoryOrgRelationshipColumns);
            List<String> colParentInvOrgs = new ArrayList<String>(colInvOrgRelation.size());
            for (YFS_Inventory_Org_Relationship oInvOrgRel : colInvOrgRelation) {
                colParentInvOrgs.add(oInvOrgRel.getInventory_Organization());
            }

            Map<String, YFS_Item> mapInvOrgToCatalogItem =
                YCMFactory.getInstance()
                    .getItemFactory()
                    .getItemsForInventoryOrganizations(oEnv, oMonCriteria.sInvOrgCode, colParentInvOrgs,
                        oMonCriteria.oItem.getItem_Id(), oMonCriteria.oItem.getUom());

            cat.debug("List of criteria before: " + listCriteria.size());
            // Each parent organization with a matching catalog item gets a criteria, kept only
            // when one of its rules is enabled.
            for (String sInvOrg : colParentInvOrgs) {
                YFS_Item oOtherItem = mapInvOrgToCatalogItem.get(sInvOrg);
                if (oOtherItem != null) {
                    YFSMonitorCriteriaStruct oMonCriteriaForOtherInv =
                        newRelatedMonitorCriteria(oEnv, oMonCriteria);
                    oMonCriteriaForOtherInv.oItem = oOtherItem;

                    oMonCriteriaForOtherInv.oInvMonitorRule =
                        getMonitoringRule(oEnv, oOtherItem.getOrganization_Code(),
                            oOtherItem.getInventory_Monitor_Rule());
                    oMonCriteriaForOtherInv.oNodeLevelMonitorRule =
                        getMonitoringRule(oEnv, oOtherItem.getOrganization_Code(),
                            oOtherItem.getNode_Level_Inv_Monitor_Rule());

                    if (oMonCriteriaForOtherInv.oInvMonitorRule != null
                        && YFCCommon.equals(oMonCriteriaForOtherInv.oInvMonitorRule.getDisable_Flag(),
                            "N")
                        || oMonCriteriaForOtherInv.oNodeLevelMonitorRule != null
                        && YFCCommon.equals(oMonCriteriaForOtherInv.oNodeLevelMonitorRule.getDisable_Flag(),
                            "N")) {
                        // An existing inventory item is looked up in the original item's
                        // organization, while a missing one is created in the parent organization;
                        // sInvOrgCode then follows the organization of the inventory item that was
                        // obtained.
                        oMonCriteriaForOtherInv.oInvItem =
                            INVFactory.getInstance().getAvailabilityManager()
                                .readInventoryItem(oEnv, oMonCriteria.oInvItem.getOrganization_Code(),
                                    oOtherItem.getItem_Id(), oOtherItem.getUom(),
                                    oMonCriteria.oInvItem.getProduct_Class());
                        if (oMonCriteriaForOtherInv.oInvItem == null) {
                            oMonCriteriaForOtherInv.oInvItem =
                                INVFactory.getInstance().getInventoryUpdate()
                                    .insertInventoryItem(oEnv, sInvOrg, oOtherItem.getItem_Id(),
                                        oOtherItem.getUom(),
                                        oMonCriteria.oInvItem.getProduct_Class());

                        }
                        oMonCriteriaForOtherInv.sItemIdentifier =
                            oMonCriteriaForOtherInv.oInvItem.getItemIdentifier();
                        oMonCriteriaForOtherInv.sInvOrgCode =
                            oMonCriteriaForOtherInv.oInvItem.getOrganization_Code();
                        if (!isModeApplicableForAdditionalMonitorCriteriaProcessing(oMonCriteria)) {
                            continue;
                        }
                        // A criteria already listed, for example as a bundle, model or
                        // matching-attribute item, is not added again.
                        if (listCriteria.contains(oMonCriteriaForOtherInv)) {
                            // Do nothing if primary item is matching with an additional criteria. This could happen
                            // because of Bundle, GTIN or Model item checks
                        } else {
                            cat.debug("VMI");
                            listCriteria.add(oMonCriteriaForOtherInv);
                        }
                    }
                }
                // Removing the entry means a parent organization listed twice finds no item the
                // second time and is skipped.
                mapInvOrgToCatalogItem.remove(sInvOrg);
            } // for colParentInvOrgs
            cat.debug("List of criteria after: " + listCriteria.size());
        }
        cat.endTimer("addAdditonalCriteriaForVMI");
    }


    // Returns the distribution groups that contain any of the given
    // activity nodes.
    private static Set<String> getDistributionGroups(YFSContext oEnv,
        YFSMonitorCriteriaStruct oMonCriteria, Set<String> colActivityNodes) {
        // Runs a DISTINCT query joining distribution rules to item ship nodes on rule ID, filtered
        // by an IN list of ship node keys, and returns the trimmed rule keys. SQL errors are
        // wrapped in YFCException, and the statement is closed in the finally block.
        cat.beginTimer("getDistributionGroup");
        Set<String> colDG = new HashSet<String>();
        PLTQueryBuilder qry = new PLTQueryBuilder(false);
        qry.append("SELECT " + YFSEntityDBHome.YANTRA_IDENTIFIER
            + " DISTINCT(YFS_DISTRIBUTION_RULE.DISTRIBUTION_RULE_KEY)");

        qry.append(" FROM YFS_DISTRIBUTION_RULE, YFS_ITEM_SHIP_NODE WHERE ");
        // The only caller passes between 1 and 998 nodes.
        qry.appendStringForIN(" YFS_ITEM_SHIP_NODE.SHIPNODE_KEY",
            (String[]) colActivityNodes.toArray(new String[0]));
        qry.append(" AND YFS_DISTRIBUTION_RULE.DISTRIBUTION_RULE_ID=YFS_ITEM_SHIP_NODE.DISTRIBUTION_RULE_ID ");
        Statement stmt = null;
        try {
            stmt =
                YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_Item_Ship_NodeDBHome.getInstance())
                    .createStatement();
            cat.sqldebug("Executing: " + qry.getReadableWhereClause());

            ResultSet rs = stmt.executeQuery(qry.getReadableWhereClause(true));
            while (rs.next()) {
                String sDG = rs.getString("DISTRIBUTION_RULE_KEY").trim();
                colDG.add(sDG);
            }
            rs.close();
        } catch (Exception ex) {
            throw new YFCException(ex);
        } finally {
            cat.endTimer("getDistributionGroup");
            YFSDBHome.closeStatement(stmt);
        }
        return colDG;
    }


    private static void populateSetOfDistributionGroupsForMonitoring(YFSContext oEnv,
        YFSMonitorCriteriaStruct oMonCriteria) {
        cat.beginTimer("populateSetOfDistributionGroupsForMonitoring");
        // Fills distributionGroupForDGLevel and distributionGroupsForNodeLevel (organization to
        // rule IDs) for each enabled rule; a rule counts only when its disable flag is "N".
        boolean validInvMonitorRule =
            oMonCriteria.oInvMonitorRule != null
                && YFCCommon.equals(oMonCriteria.oInvMonitorRule.getDisable_Flag(),
                    "N");
        boolean validNodeLvlMonitorRule =
            oMonCriteria.oNodeLevelMonitorRule != null
                && YFCCommon.equals(oMonCriteria.oNodeLevelMonitorRule.getDisable_Flag(),
                    "N");

        if (validInvMonitorRule) {
            // An overridden rule ID takes priority and is filed under the first organization that
            // owns distribution rules; when none is found, no group is added.
            if (!YFCCommon.isVoid(oMonCriteria.overriddenDistributionRuleId)) {
                Set<String> distributionGroups = new HashSet<String>();
                distributionGroups.add(oMonCriteria.overriddenDistributionRuleId);
                // get the organization owning the distribution rules
                YCPOrgConfiguration orgConfig =
                    YCPConfigurationManager.getInstance().getOrganizationListWithEntity(oEnv,
                        oMonCriteria.oInvItem.getOrganization_Code(), "", "", "", "YFS_DISTRIBUTION_RULE",
                        "", "");
                if (orgConfig != null && orgConfig.getOrgList() != null
                    && orgConfig.getOrgList().size() > 0) {
                    YFS_Organization configOrg = (YFS_Organization) orgConfig.getOrgList().get(0);
                    oMonCriteria.distributionGroupForDGLevel.put(configOrg.getOrganization_Code(),
                        distributionGroups);
                }
            } else {
                // Otherwise the DIST_GRP_LVL_MTR common codes list rule keys, which are turned
                // into rule IDs and filed under each rule's owner.
                List<YFS_Common_Code> lDistrGroupsForGroupLvl =
                    YFSRuleManager.getCommonCodeList(oEnv, "DIST_GRP_LVL_MTR", oMonCriteria.oInvItem
                        .getOrganization_Code());
                if (!YFCCommon.isVoid(lDistrGroupsForGroupLvl) && lDistrGroupsForGroupLvl.size() > 0) {
                    List<String> distributionGrpKeys = new ArrayList<String>();
                    for (Iterator<YFS_Common_Code> iter = lDistrGroupsForGroupLvl.iterator(); iter
                        .hasNext();) {
                        distributionGrpKeys.add(iter.next().getCode_Value());
                    }
                    Set<String> colActivityNodes = new HashSet<String>();
                    colActivityNodes.addAll(getActivityNodes(oEnv, oMonCriteria, null));
                    // only DGs that contain nodes with activity
                    List<String> filteredDistributionGrpKeys = new ArrayList<String>();
                    // Narrowing to groups that contain activity nodes happens only in option "1"
                    // with 1 to 998 activity nodes; with none, or with more, all configured groups
                    // are kept.
                    if (YFCCommon.equals(oMonCriteria.sMonitorOption, "1") && colActivityNodes != null
                        && colActivityNodes.size() > 0 && colActivityNodes.size() < 999) {
                        Set<String> colDG = getDistributionGroups(oEnv, oMonCriteria, colActivityNodes);
                        for (Iterator<String> l = colDG.iterator(); l.hasNext();) {
                            String sDG = l.next();
                            if (distributionGrpKeys.contains(sDG) && !filteredDistributionGrpKeys.contains(sDG)) {
                                filteredDistributionGrpKeys.add(sDG);
                            }
                        }
                    } else {
                        filteredDistributionGrpKeys.addAll(distributionGrpKeys);
                    }
                    // get relevant distribution groups from the updated nodes
                    if (filteredDistributionGrpKeys.size() > 0) {
                        PLTQueryBuilder qry = new PLTQueryBuilder();
                        // The rule keys are resolved with one IN query; each rule is added to the
                        // set of its owning organization.
                        qry.appendStringForIN("Distribution_Rule_Key", filteredDistributionGrpKeys.toArray(new String[filteredDistributionGrpKeys.size()]));
                        List<YFS_Distribution_Rule> lDistrGrps = YFS_Distribution_RuleDBHome.getInstance().listWithWhere(oEnv,qry,Integer.MAX_VALUE);
                        // add to the owning organization
                        if (!YFCCommon.isVoid(lDistrGrps) && lDistrGrps.size() > 0) {
                            for (Iterator<YFS_Distribution_Rule> i = lDistrGrps.iterator(); i.hasNext();) {
                                YFS_Distribution_Rule distRule = i.next();
                                Set<String> distributionGroups =
                                    oMonCriteria.distributionGroupForDGLevel.get(distRule.getOwner_Key());
                                if (distributionGroups == null) {
                                    distributionGroups = new HashSet<String>();
                                }
                                distributionGroups.add(distRule.getDistribution_Rule_Id());
                                oMonCriteria.distributionGroupForDGLevel.put(distRule.getOwner_Key(),
                                    distributionGroups);
                            }
                        }
                    }
                } else {
                    // Find the DG from the org configuration
                    Set<String> distributionGroups = new HashSet<String>();
                    // Without common codes, the item organization's default rule is used; only
                    // this branch sets sDefaultDistributionRule and its organization.
                    YFS_Organization oOrganization =
                        YCPFactory.getInstance().getOrganization(oEnv,
                            oMonCriteria.oInvItem.getOrganization_Code());
                    String sDistributionRuleId = oOrganization.getDefault_Distribution_Rule_Id();
                    // When that organization has no default, the first organization owning
                    // distribution rules supplies it.
                    if (YFCCommon.isVoid(sDistributionRuleId)) {
                        YCPOrgConfiguration orgConfig =
                            YCPConfigurationManager.getInstance().getOrganizationListWithEntity(oEnv,
                                oMonCriteria.oInvItem.getOrganization_Code(), "", "", "",
                                "YFS_DISTRIBUTION_RULE", "", "");
                        if (orgConfig != null && orgConfig.getOrgList() != null
                            && orgConfig.getOrgList().size() > 0) {
                            YFS_Organization configOrg = (YFS_Organization) orgConfig.getOrgList().get(0);
                            sDistributionRuleId = configOrg.getDefault_Distribution_Rule_Id();
                            distributionGroups.add(sDistributionRuleId);
                            oMonCriteria.distributionGroupForDGLevel.put(configOrg.getOrganization_Code(),
                                distributionGroups);
                            oMonCriteria.sDefaultDistributionRule = sDistributionRuleId;
                            oMonCriteria.sDefaultDistributionRuleOrgn = configOrg.getOrganization_Code();
                        }

                    } else {
                        distributionGroups.add(sDistributionRuleId);
                        // A default from the item's own organization is filed under
                        // sSourcingConfigOrgCode, not under the inventory organization.
                        oMonCriteria.distributionGroupForDGLevel.put(oMonCriteria.sSourcingConfigOrgCode,
                            distributionGroups);
                        oMonCriteria.sDefaultDistributionRule = sDistributionRuleId;
                        oMonCriteria.sDefaultDistributionRuleOrgn = oMonCriteria.sSourcingConfigOrgCode;
                    }
                }
            }
        }
        if (validNodeLvlMonitorRule) {
            // Node level follows the same order: an overridden ID first, then the NODE_LVL_MTR
            // common codes, then the DISTR_RULE_FOR_NODE_MONITOR rule value.
            if (!YFCCommon.isVoid(oMonCriteria.sOverriddenNodeLevelDistributionRuleId)) {
                Set<String> distributionGroups = new HashSet<String>();
                distributionGroups.add(oMonCriteria.sOverriddenNodeLevelDistributionRuleId);
                // get the organization owning the distribution rules
                YCPOrgConfiguration orgConfig =
                    YCPConfigurationManager.getInstance().getOrganizationListWithEntity(oEnv,
                        oMonCriteria.oInvItem.getOrganization_Code(), "", "", "", "YFS_DISTRIBUTION_RULE",
                        "", "");
                if (orgConfig != null && orgConfig.getOrgList() != null
                    && orgConfig.getOrgList().size() > 0) {
                    YFS_Organization configOrg = (YFS_Organization) orgConfig.getOrgList().get(0);
                    oMonCriteria.distributionGroupsForNodeLevel.put(configOrg.getOrganization_Code(),
                        distributionGroups);
                }
            } else {
                List<YFS_Common_Code> lDistrGroupsForNodeLvl =
                    YFSRuleManager.getCommonCodeList(oEnv, "NODE_LVL_MTR", oMonCriteria.oInvItem
                        .getOrganization_Code());
                if (!YFCCommon.isVoid(lDistrGroupsForNodeLvl) && lDistrGroupsForNodeLvl.size() > 0) {
                    // Find the criteria from the Common Code
                    List<String> distributionGrpKeys = new ArrayList<String>();
                    for (Iterator<YFS_Common_Code> iter = lDistrGroupsForNodeLvl.iterator(); iter
                        .hasNext();) {
                        distributionGrpKeys.add(iter.next().getCode_Value());
                    }
                    // Unlike enterprise level, the node-level codes are not narrowed by activity
                    // here; populateSetOfNodesToMonitor narrows the nodes instead.
                    PLTQueryBuilder qry = new PLTQueryBuilder();
                    qry.appendStringForIN("Distribution_Rule_Key", distributionGrpKeys.toArray(new String[distributionGrpKeys.size()]));
                    List<YFS_Distribution_Rule> lDistrGrps = YFS_Distribution_RuleDBHome.getInstance().listWithWhere(oEnv,qry,Integer.MAX_VALUE);
                    if (!YFCCommon.isVoid(lDistrGrps) && lDistrGrps.size() > 0) {
                        for (Iterator<YFS_Distribution_Rule> i = lDistrGrps.iterator(); i.hasNext();) {
                            YFS_Distribution_Rule distRule = i.next();
                            Set<String> distributionGroups =
                                oMonCriteria.distributionGroupsForNodeLevel.get(distRule.getOwner_Key());
                            if (distributionGroups == null) {
                                distributionGroups = new HashSet<String>();
                            }
                            distributionGroups.add(distRule.getDistribution_Rule_Id());
                            oMonCriteria.distributionGroupsForNodeLevel.put(distRule.getOwner_Key(),
                                distributionGroups);
                        }
                    }
                } else {
                    // Get the key from the default configuration
                    YFCDataBuf oInbuf = new YFCDataBuf();
                    oInbuf.append("EnterpriseCode", oMonCriteria.oInvItem.getOrganization_Code());
                    // The rule value is filed under the inventory item's organization.
                    String sNodeLevelDistRuleID =
                        YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oInbuf, "INVENTORY",
                            "DISTR_RULE_FOR_NODE_MONITOR");
                    if (!YFCCommon.isVoid(sNodeLevelDistRuleID)) {
                        Set<String> distributionGroups = new HashSet<String>();
                        distributionGroups.add(sNodeLevelDistRuleID);
                        oMonCriteria.distributionGroupsForNodeLevel.put(oMonCriteria.oInvItem
                            .getOrganization_Code(), distributionGroups);
                    }
                }
            }
        }
        
        // Items with Requires_DG_Override "Y" and at least one valid rule pass the groups computed
        // so far to the user exit, whose output can replace them.
        if ( !YFCCommon.isVoid(oMonCriteria.oItem) && 
        	 "Y".equalsIgnoreCase(oMonCriteria.oItem.getRequires_DG_Override()) && 
        	 (validInvMonitorRule || validNodeLvlMonitorRule) ) {
        	YFCDocument outDoc = getOverriddenDGForItem(oEnv, oMonCriteria);
        	processOutXml(oEnv, oMonCriteria, outDoc);
        }
        
        cat.endTimer("populateSetOfDistributionGroupsForMonitoring");
    }
    
    private static void processOutXml (YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria, YFCDocument outDoc){
		// Applies the user exit output only when its root is an InventoryItem element; any other
		// output, or none, leaves the computed groups as they are.
		cat.beginTimer("processOutXml");
		
		if(!YFCCommon.isVoid(outDoc)){
			YFCElement eOut = outDoc.getDocumentElement();
			// If the expected structure is not returned the flow continues as usual
			
			boolean validInvMonitorRule = false;
			boolean validNodeLevelMonitorRule = false;
			
			if (!YFCCommon.isVoid(eOut) && YFCCommon.equals(eOut.getNodeName(), "InventoryItem")) {
				// Here a rule counts as present when its object exists, without checking its
				// disable flag.
				if (oMonCriteria.oInvMonitorRule != null){
					validInvMonitorRule = true;
					updateMonitoringDGListFromUE(oEnv, oMonCriteria, eOut.getChildElement("EnterpriseLevelMonitoringDGList"), true );
				}
				if (oMonCriteria.oNodeLevelMonitorRule != null){
					validNodeLevelMonitorRule = true;
					updateMonitoringDGListFromUE(oEnv, oMonCriteria, eOut.getChildElement("NodeLevelMonitoringDGList"), false );
				}
				// Bundle components are processed after both levels, so their groups are added to
				// maps the exit has already filled.
				processOutputForComponents(oEnv, eOut.getChildElement("Components"), oMonCriteria, validInvMonitorRule, validNodeLevelMonitorRule);
			}
		}
		cat.endTimer("processOutXml");
	}
    
  //update monitoring DG list and populate the monitor criteria with the ship nodes of the DGs returned by the user exit
	private static void updateMonitoringDGListFromUE (YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria, YFCElement eDGList, boolean isEntLevel ) {
		
		// Clears the level's rule-ID map and refills it from the exit's DG elements, resolving
		// each group's sourced nodes into mGrpsInDistrLevelRule or mGrpsInNodeLevelDistrRule and
		// adding any ShipNodesToMonitor nodes. The node-set maps themselves are not cleared, so
		// groups already there stay.
		cat.beginTimer("updateMonitoringDGListFromUE");
		
		if (!YFCCommon.isVoid(eDGList) ){
			//flag to pick the first dg as primary dg
			boolean bEnterpriseDGOverriddenFlagDetermined = false;
			//these variables will either refer to ent level dg or node lvl dg based on isEntLvl flag
			Iterator<YFCElement> iterDG = null;
			Map<String, Set<String>> monCriteriaDGMap = null;
			Map<String, OMPMonitorDistributionGroupStruct> monCriteriaGroupDGMap = null;
			
			if (isEntLevel){
				//monCriteria ent lvl dg
				oMonCriteria.distributionGroupForDGLevel.clear();
				//output list ent lvl dg
				iterDG = eDGList.getChildren("EnterpriseLevelMonitoringDG");
				//monCriteria mapping ent lvl dg->distributionGroups
				monCriteriaDGMap =  oMonCriteria.distributionGroupForDGLevel;
				//monCriteria mapping ent lvl dg->nodes in dist lvl dist group struct
				monCriteriaGroupDGMap = oMonCriteria.mGrpsInDistrLevelRule ;

			}else{
				//monCriteria node lvl dg
				oMonCriteria.distributionGroupsForNodeLevel.clear();
				//output list node lvl dg
				iterDG = eDGList.getChildren("NodeLevelMonitoringDG");
				//monCriteria map mapping node lvl dg->distributionGroups
				monCriteriaDGMap = oMonCriteria.distributionGroupsForNodeLevel;
				//monCriteria mapping node lvl dg->activity nodes in dist rule struct
				monCriteriaGroupDGMap = oMonCriteria.mGrpsInNodeLevelDistrRule;
			}
			
			//Iterate over dg list from ue to process map of all orgn to node lvl 
			//or ent lvl dgs from the ue
			for (Iterator<YFCElement> iter = iterDG; iter.hasNext();) {
				// Each DG element adds its rule ID to its organization's set and stores the
				// group's sourced ship nodes under that organization.
				YFCElement eDG = iter.next();
				
				String sOrgn = eDG.getAttribute("OrganizationCode");
				String sDG =eDG.getAttribute("DistributionRuleId");
				//get all where the input org code is present
				Set<String> distributionGroups = monCriteriaDGMap.get(sOrgn);
				//get all where the input org code is present
	            OMPMonitorDistributionGroupStruct mGrpsdgLevel = monCriteriaGroupDGMap.get(sOrgn);
				
				// Missing organization entries are created, so the exit can add organizations that
				// had no group before.
				if (distributionGroups == null) {
					distributionGroups = new HashSet<String>();
				}
				//add if null
				if (mGrpsdgLevel == null) {
					mGrpsdgLevel = new OMPMonitorDistributionGroupStruct();
				}
				//add sDG to map of orgn and set of DG for given orgn
				distributionGroups.add(sDG);
	            //add the orgn and the dg key to monCriteria map for future use
				monCriteriaDGMap.put(sOrgn, distributionGroups);
				
				//get all ship nodes for the org and dg from the ue
				Set<String> colNodeinDG = getNodesFromDG(oEnv, oMonCriteria, sDG, sOrgn);
				
				// Enterprise groups store their nodes as group nodes and read ShipNode elements
				// under the DG element itself; node-level groups store them as activity nodes and
				// read the list's ShipNodesToMonitor element.
				if (isEntLevel){
					// add the ent lvl dg nodes info to monCriteria
					mGrpsdgLevel.mNodesInDistLevelDistrRule.put(sDG , colNodeinDG);
					monCriteriaGroupDGMap.put(sOrgn, mGrpsdgLevel);
					//read additional nodes to monitor
					readAdditionalNodesToMonitor(oEnv, eDG, oMonCriteria, null, !isEntLevel);
				}else{
					//add the node lvl dg nodes info to monCriteria
					mGrpsdgLevel.mActivityNodesInNodeLevelDistrRule.put(sDG , colNodeinDG);
					monCriteriaGroupDGMap.put(sOrgn, mGrpsdgLevel);
					//read additional nodes to monitor
					readAdditionalNodesToMonitor(oEnv, eDGList.getChildElement("ShipNodesToMonitor"), oMonCriteria, null, !isEntLevel);
				}
				
				//Set the flag so that we can set the ent lvl dg overridden tag
				if (isEntLevel 
						&& !YFCCommon.isVoid(oMonCriteria.sDefaultDistributionRuleOrgn) 
						&& !bEnterpriseDGOverriddenFlagDetermined){
					
					//not overridden only if the ue returned just the default dg of the default orgn
					if (YFCCommon.equals(sOrgn, oMonCriteria.sDefaultDistributionRuleOrgn)  
							&& !iter.hasNext() 
							&& distributionGroups.size() == 1
							&& YFCCommon.equals(sDG, oMonCriteria.sDefaultDistributionRule)) {
						// Only the first enterprise DG decides the override, and only when a
						// default organization is known. It stays not overridden only when the
						// exit returned exactly one DG, the default group of the default
						// organization.
						oMonCriteria.bEnterpriseDGOverridden = false;
					}else{
						// Otherwise the first DG becomes the default group. Example: with default
						// DG1 of ORG1, a result of ORG1/DG2 followed by ORG1/DG1 makes DG2 the
						// default and marks the enterprise group as overridden.
						oMonCriteria.bEnterpriseDGOverridden = true;
						oMonCriteria.sDefaultDistributionRule = sDG;
						cat.debug("Enterprise level Overridden DG :" + sDG);
					}
					bEnterpriseDGOverriddenFlagDetermined = true;
				}
			}
		}
		cat.endTimer("updateMonitoringDGListFromUE");
	}
    
    //Invoke User Exit to retrieve monitor distribution groups from customization
	private static YFCDocument getOverriddenDGForItem(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria) {
		
		// The enterprise code is set as a user exit parameter before the exit is looked up.
		cat.beginTimer("getOverriddenDGForItem");
		//send the orgn to the ue
		oEnv.setUEParam("EnterpriseCode", oMonCriteria.oItem.getOrganization_Code());
		//get the custom user exit
		YFSGetOverriddenDGForItemUE ue = (YFSGetOverriddenDGForItemUE) oEnv.getUserExit("yfs.ue.getOverriddenDGForItem.class");
		//no user exit implemented
		if (YFCCommon.isVoid(ue)) {
			// With no exit configured, null is returned and processOutXml leaves the groups
			// unchanged.
			return null;
		}
		try {
			//create in doc
			YFCDocument inDoc = YFCDocument.createDocument();
			//create input xml
			getOverriddenDGForItemInputXml(oEnv, oMonCriteria, inDoc);
			//call the user exit with the environment and the input doc
			YFCDocument extDoc = YFCDocument.getDocumentFor(
							ue.getOverriddenDGForItem(oEnv.getEnvironment(),
									inDoc.getDocument()), inDoc.getLocale());
			//send the output back
			return extDoc;
			
		} catch (YFSUserExitException e) {
			// A YFSUserExitException is rethrown as a YFCException tagged with the exit's property
			// name.
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit", "yfs.ue.getOverriddenDGForItem.class");
			throw ex;
		} finally {
			cat.endTimer("getOverriddenDGForItem");
		}
	
	}
	
    //Cont. getOverriddenDGForItem; this method creates the input XML for the user exit
	private static void getOverriddenDGForItemInputXml(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria,  YFCDocument inDoc) {
		// The input root is an InventoryItem element carrying the inventory organization, item,
		// UOM and product class.
		cat.beginTimer("getOverriddenDGForItemInputXml");
		//create root element inv itm
		YFCElement eInvItem = inDoc.createElement("InventoryItem");
		//append to the root
		inDoc.appendChild(eInvItem);
		//invn org, item ,uom,pc
		eInvItem.setAttribute("InventoryOrganizationCode", oMonCriteria.oInvItem.getOrganization_Code());
		eInvItem.setAttribute("ItemID", oMonCriteria.oInvItem.getItem_Id());
		eInvItem.setAttribute("UnitOfMeasure", oMonCriteria.oInvItem.getUom());
		eInvItem.setAttribute("ProductClass", oMonCriteria.oInvItem.getProduct_Class());

		// The item's XML follows the getItemDetails API template when one is configured; with
		// none, null is passed to getXML.
		YFCDocument templateDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "getItemDetails", inDoc, null);
		YFCElement templateElem = null;
		if (!YFCCommon.isVoid(templateDoc)) {
			templateElem = templateDoc.getDocumentElement();
		}
		//item details as per the getItemDetails template
		eInvItem.appendChild(oMonCriteria.oItem.getXML(inDoc, templateElem));

		//enterprise level dg list
		YFCElement eEnterpriseLevelDGList = eInvItem.createChild("EnterpriseLevelMonitoringDGList");
		eInvItem.appendChild(eEnterpriseLevelDGList);
		// Both DG lists are built from the current rule-ID maps, so the exit sees the groups
		// chosen by populateSetOfDistributionGroupsForMonitoring.
		getXmlForDGList(oMonCriteria, eEnterpriseLevelDGList, oMonCriteria.distributionGroupForDGLevel);
		
		YFCElement eNodeLevelDGList= eInvItem.createChild("NodeLevelMonitoringDGList");
		eInvItem.appendChild(eNodeLevelDGList);
		getXmlForDGList(oMonCriteria, eNodeLevelDGList, oMonCriteria.distributionGroupsForNodeLevel);
		
		cat.endTimer("getOverriddenDGForItemInputXml");
		
	}
	
	//Cont. getOverriddenDGForItem; this method creates the child elements for the DGs
	private static void getXmlForDGList(YFSMonitorCriteriaStruct oMonCriteria,YFCElement eDGList, Map<String, Set<String>> distributionGroupsMapForDGList){
		
		//if dgMap is not empty
		if ( distributionGroupsMapForDGList.size() > 0 ){
			//get all the set of orgn keys
			Set<String> colOrgKeySet = distributionGroupsMapForDGList.keySet();
			//enterprise or node level, based on node name of the DgList elem
			boolean isEntLevel = eDGList.getNodeName().startsWith("Enterprise");
			
			//iterate through all orgn key from dgMap
			for (Iterator<String> iter = colOrgKeySet.iterator(); iter.hasNext();) {
				// One DG element is written per organization and rule ID pair, named by whether
				// the list element's name starts with Enterprise; an empty map leaves the list
				// with no children.
				String orgKey =iter.next();
				//for this orgn key, all set of dgs
				Set<String> colDistributionRuleSet = distributionGroupsMapForDGList.get(orgKey);
				for (Iterator<String> i = colDistributionRuleSet.iterator(); i.hasNext();) {
					String sDistributionRuleID = i.next();
					//based on isEntLevel flag create the dg element accordingly
					YFCElement eDG =
						(isEntLevel) ? eDGList.createChild("EnterpriseLevelMonitoringDG")
								: eDGList.createChild("NodeLevelMonitoringDG");
					eDGList.appendChild(eDG);
					eDG.setAttribute("OrganizationCode", orgKey);
					eDG.setAttribute("DistributionRuleId", sDistributionRuleID);
				}
			}
			
		}
	}

    // Read the inventory monitor rules from the item or the organization defaults
    private static void populateMonitorRules(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria) {
        // With a catalog item, rule IDs come from the item and its organization; without one, they
        // come from the DEFAULT_INV_MON_RULE and DEFAULT_NODE_LEVEL_INV_MON_RULE values of
        // sInvOrgCode.
        cat.beginTimer("populateMonitorRules");
        String sOrgCode = null;
        String sRuleID = null;
        String sNodeLevelRuleID = null;
        if (oMonCriteria.oItem != null) {
            sOrgCode = oMonCriteria.oItem.getOrganization_Code();
            sRuleID = oMonCriteria.oItem.getInventory_Monitor_Rule();
            sNodeLevelRuleID = oMonCriteria.oItem.getNode_Level_Inv_Monitor_Rule();
        } else {
            YFCDataBuf oDataBuf = new YFCDataBuf();
            oDataBuf.append("OrganizationCode", oMonCriteria.sInvOrgCode);
            sOrgCode = oMonCriteria.sInvOrgCode;
            sRuleID = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oDataBuf, "ORDER",
                "DEFAULT_INV_MON_RULE");
            sNodeLevelRuleID = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oDataBuf,
                "ORDER", "DEFAULT_NODE_LEVEL_INV_MON_RULE");
            if (!YFCCommon.isVoid(sRuleID)) {
                cat.debug("Found Default Inventory Monitor Rule: " + sRuleID);
            }
            if (!YFCCommon.isVoid(sNodeLevelRuleID)) {
                cat.debug("Found Default Node Level Inventory Monitor Rule: " + sNodeLevelRuleID);
            }
        }
        YFS_Inventory_Monitor_Rules oInvMonitorRule = getMonitoringRule(oEnv, sOrgCode, sRuleID);
        // A rule is kept only when its type, trimmed, is EVENT; otherwise the criteria's existing
        // rule field is left as it was.
        if (oInvMonitorRule != null
            && oInvMonitorRule.getInventory_Monitor_Rule_Type().trim().equals("EVENT")) {
            oMonCriteria.oInvMonitorRule = oInvMonitorRule;
        }
        YFS_Inventory_Monitor_Rules oNodeLevelMonitorRule =
            getMonitoringRule(oEnv, sOrgCode, sNodeLevelRuleID);
        if (oNodeLevelMonitorRule != null
            && oNodeLevelMonitorRule.getInventory_Monitor_Rule_Type().trim().equals("EVENT")) {
            oMonCriteria.oNodeLevelMonitorRule = oNodeLevelMonitorRule;
        }
        cat.endTimer("populateMonitorRules");
    }

    private static void populateSetOfNodesToMonitor(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria) {
        // Turns the rule-ID maps into node sets for both levels.
        cat.beginTimer("populateSetOfNodesToMonitor");
        String sDistributionRuleID = null;
        // Enterprise level: each group's internally and externally sourced ship nodes are merged
        // into any nodes already stored for it.
        if (oMonCriteria.distributionGroupForDGLevel.size() > 0) {
            Set<String> colOrgKeySet = oMonCriteria.distributionGroupForDGLevel.keySet();

            for (Iterator<String> iter = colOrgKeySet.iterator(); iter.hasNext();) {
                String orgKey = iter.next();
                Set<String> colDistributionRuleSet = oMonCriteria.distributionGroupForDGLevel.get(orgKey);
                // getting the DistrGroup
                OMPMonitorDistributionGroupStruct distrGrpStruct =
                    oMonCriteria.mGrpsInDistrLevelRule.get(orgKey);
                if (distrGrpStruct == null) {
                    distrGrpStruct = new OMPMonitorDistributionGroupStruct();
                }

                for (Iterator<String> i = colDistributionRuleSet.iterator(); i.hasNext();) {
                    sDistributionRuleID = i.next();
                    Set<String> colNodesInDistrRule =
                        distrGrpStruct.mNodesInDistLevelDistrRule.get(sDistributionRuleID);
                    if (colNodesInDistrRule == null) {
                        colNodesInDistrRule = new HashSet<String>();
                    }
                    YFSSourcingStruct oSourcingStruct = null;
                    Set<String> colNodeinDG = getNodesFromDG(oEnv, oMonCriteria, sDistributionRuleID, orgKey);
                    if (colNodeinDG != null) {
                        colNodesInDistrRule.addAll(colNodeinDG);
                    }

                    // Groups without nodes are not stored, and an organization is stored only when
                    // at least one of its groups has nodes.
                    if (colNodesInDistrRule.size() > 0) {
                        distrGrpStruct.mNodesInDistLevelDistrRule.put(sDistributionRuleID, colNodesInDistrRule);
                    }
                } // for i
                if (distrGrpStruct.mNodesInDistLevelDistrRule.size() > 0) {
                    oMonCriteria.mGrpsInDistrLevelRule.put(orgKey, distrGrpStruct);
                }
            } // for iter
        } // if
        // Node level: the nodes already listed plus the sourced nodes are narrowed to nodes with
        // activity in option "1". Nodes from mGrpsToConsiderForGTIN are added next, and nodes
        // already taken by a group handled earlier are then removed.
        if (oMonCriteria.distributionGroupsForNodeLevel.size() > 0) {
            // Declared outside the organization loop, so a node belongs to at most one node-level
            // group across all organizations. Example: groups A and B both source N1 and N2;
            // whichever is iterated first keeps both nodes, and the other ends up with none.
            Set<String> colAllNodesAcrossAllDGs = new HashSet<String>();
            String sDistributionRuleID2 = null;
            Set<String> colOrgKeySet = oMonCriteria.distributionGroupsForNodeLevel.keySet();
            for (Iterator<String> iter = colOrgKeySet.iterator(); iter.hasNext();) {
                String orgKey = iter.next();
                Set<String> colDistributionRuleSet = oMonCriteria.distributionGroupsForNodeLevel.get(orgKey);
                // getting the NodeDGStruct
                OMPMonitorDistributionGroupStruct distrGrpStruct =
                    oMonCriteria.mGrpsInNodeLevelDistrRule.get(orgKey);
                if (distrGrpStruct == null) {
                    distrGrpStruct = new OMPMonitorDistributionGroupStruct();
                }

                for (Iterator<String> i = colDistributionRuleSet.iterator(); i.hasNext();) {
                    sDistributionRuleID2 = i.next();
                    YFSSourcingStruct oSourcingStruct = null;
                    oSourcingStruct =
                        INVFactory
                            .getInstance()
                            .getSourcingStructCache()
                            .getSourcingStructForDistributionRuleForMonitoring(
                                oEnv,
                                orgKey,
                                sDistributionRuleID2,
                                oMonCriteria.oInvItem.getItem_Id(),
                                oMonCriteria.oInvItem.getUom(),
                                oMonCriteria.oInvItem.getProduct_Class(),
                                oMonCriteria.oItem != null ? oMonCriteria.oItem.getOrganization_Code() : null);
                    Set<String> colActivityNodesInNodeLevelDistr =
                        distrGrpStruct.mActivityNodesInNodeLevelDistrRule.get(sDistributionRuleID2);
                    if (colActivityNodesInNodeLevelDistr == null) {
                        colActivityNodesInNodeLevelDistr = new HashSet<String>();
                    }
                    Set<String> colNodesInNodeLevelDistr = new HashSet<String>();

                    colNodesInNodeLevelDistr.addAll(colActivityNodesInNodeLevelDistr);
                    colNodesInNodeLevelDistr.addAll(oSourcingStruct.getInternalSourcedShipNodeKeys());
                    colNodesInNodeLevelDistr.addAll(oSourcingStruct.getExternalSourcedShipNodeKeys());
                    cat.debug(" Active nodes for check " + colNodesInNodeLevelDistr);

                    if (colNodesInNodeLevelDistr.size() > 0) {
                        // Read activity nodes for node level distribution rule, so that proper
                        // activity entries are created

                        if (YFCCommon.equals(oMonCriteria.sMonitorOption, "1")) {

                            // In option "1" the stored set becomes the nodes that also have
                            // processed activity.
                            colActivityNodesInNodeLevelDistr =
                                getActivityNodes(oEnv, oMonCriteria, colNodesInNodeLevelDistr);
                            cat.debug(" Active nodes with activity " + colActivityNodesInNodeLevelDistr);
                            distrGrpStruct.mActivityNodesInNodeLevelDistrRule.put(sDistributionRuleID2,
                                colActivityNodesInNodeLevelDistr);
                        } else if (colNodesInNodeLevelDistr != null) {
                            // In other options every sourced node is treated as an activity node.
                            colActivityNodesInNodeLevelDistr.addAll(colNodesInNodeLevelDistr);
                        }

                    }

                    // Additional node to monitor because of GTIN
                    if (oMonCriteria.mGrpsToConsiderForGTIN != null
                        && oMonCriteria.mGrpsToConsiderForGTIN.get(orgKey) != null
                        && ((OMPMonitorDistributionGroupStruct) oMonCriteria.mGrpsToConsiderForGTIN.get(orgKey)).mActivityNodesInNodeLevelDistrRule
                            .get(sDistributionRuleID2) != null) {
                        // Nodes that the original item's node-level groups carry for the same
                        // organization and rule are added to this related item.
                        colActivityNodesInNodeLevelDistr.addAll(((OMPMonitorDistributionGroupStruct) oMonCriteria.mGrpsToConsiderForGTIN.get(orgKey)).mActivityNodesInNodeLevelDistrRule
                                .get(sDistributionRuleID2));
                    }
                    // delete all nodes that are already present in another DG
                    colActivityNodesInNodeLevelDistr.removeAll(colAllNodesAcrossAllDGs);

                    // The set is stored again only when it still has nodes after the removal.
                    if (colActivityNodesInNodeLevelDistr.size() > 0) {
                        distrGrpStruct.mActivityNodesInNodeLevelDistrRule.put(sDistributionRuleID2,
                            colActivityNodesInNodeLevelDistr);
                    }
                    // Captures all active nodes across all DGs
                    colAllNodesAcrossAllDGs.addAll(colActivityNodesInNodeLevelDistr);
                } // for i
                // An organization is stored only when at least one of its node-level groups has
                // nodes.
                if (distrGrpStruct.mActivityNodesInNodeLevelDistrRule.size() > 0) {
                    oMonCriteria.mGrpsInNodeLevelDistrRule.put(orgKey, distrGrpStruct);
                }
            } // for iter
        } // if
        cat.endTimer("populateSetOfNodesToMonitor");
    }

    private static void setComputeAvailablityForRTAMEnabled(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria) {
        YFCDataBuf oInbuf = new YFCDataBuf();
        oInbuf.append("EnterpriseCode", oMonCriteria.oInvItem.getOrganization_Code());
        String sValue =
            YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oInbuf, "INVENTORY",
                "COMPUTE_AVAILABILITY_FOR_RTAM");
        // Only ever sets the flag to true; any value other than "Y" leaves it as it was.
        if (sValue.equals("Y")) {
            oMonCriteria.bComputeAvailabilityForRTAM = true;
        }
        cat.debug("COMPUTE_AVAILABILITY_FOR_RTAM : " + oMonCriteria.bComputeAvailabilityForRTAM);
    }

    private static void setMaxShipDateTime(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria) {
        YFCDataBuf oInbuf = new YFCDataBuf();
        oInbuf.append("EnterpriseCode", oMonCriteria.oInvItem.getOrganization_Code());
        String sValue =
            YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oInbuf, "INVENTORY",
                "MAX_SHIP_DATE_TIME");
        // sMaxShipDateTime is overridden only when the rule has a value.
        if (!YFCObject.isVoid(sValue)) {
            oMonCriteria.sMaxShipDateTime = sValue;
        }
        cat.debug("MAX_SHIP_DATE_TIME : " + oMonCriteria.sMaxShipDateTime);
    }

    private static void setMaxShipDateOffsetDays(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria) {
        YFCDataBuf oInbuf = new YFCDataBuf();
        oInbuf.append("EnterpriseCode", oMonCriteria.oInvItem.getOrganization_Code());
        String sValue =
            YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oInbuf, "MAX_SHIP_DATE_OFFSET_DAYS",
                "MAX_SHIP_DATE_OFFSET_DAYS");
        if (!YFCObject.isVoid(sValue)) {
            // Integer.valueOf throws NumberFormatException for a value that is not a whole number.
            oMonCriteria.iMaxShipDateOffSetDays = Integer.valueOf(sValue);
        }
        cat.debug("MAX_SHIP_DATE_OFFSET_DAYS : " + oMonCriteria.iMaxShipDateOffSetDays);
    }

    private static Set<String> getActivityNodes(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria,
        Set<String> colNodesInNodeLevelDistr) {
        // Reads the distinct nodes with processed activity for the inventory item once per
        // criteria and caches them on it. Later calls, including those for related criteria that
        // copied the cache, reuse the cached nodes without a query.
        if (oMonCriteria.bActivityNodesRead == false) {
            cat.beginTimer("getActivityNodes");
            PLTQueryBuilder qry = new PLTQueryBuilder(YFS_Inventory_ActivityDBHome.getInstance(), false);
            qry.append("SELECT " + YFSEntityDBHome.YANTRA_IDENTIFIER
                + " DISTINCT(NODE_KEY)");
            qry.append(" FROM YFS_INVENTORY_ACTIVITY");
            qry.append(" WHERE INVENTORY_ITEM_KEY = '").append(oMonCriteria.oInvItem.getInventory_Item_Key())
                .append("' AND PROCESSED_FLAG = 'Y'");

            // Unless all activities are to be processed, the agent adds its next-processing-time
            // condition to the query.
            boolean bProcessAllActivities = oMonCriteria.bAlwaysRaiseEvent || oMonCriteria.bProcessAllActivities;
            if (!bProcessAllActivities) {
                YFSRealTimeAvailabilityMonitorAgent.appendNextProcessingTS(oEnv, qry, oEnv.getDBDate(),
                    oMonCriteria.sInvOrgCode);
            }

            Statement stmt = null;
            try {
                stmt =
                    YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_Inventory_ActivityDBHome.getInstance())
                        .createStatement();
                cat.sqldebug("Executing: " + qry.getReadableWhereClause());
                ResultSet rs = stmt.executeQuery(qry.getReadableWhereClause(true));
                while (rs.next()) {
                    // Node keys are trimmed before caching so they compare equal to the keys of
                    // the sourced node sets.
                    String sNodeKey = rs.getString("NODE_KEY").trim();
                    oMonCriteria.colActivityNodes.add(sNodeKey);
                }
                rs.close();
                // The flag is set only after a successful read, so a failed query is tried again
                // on the next call.
                oMonCriteria.bActivityNodesRead = true;
            } catch (Exception ex) {
                throw new YFCException(ex);
            } finally {
                cat.endTimer("getActivityNodes");
                YFSDBHome.closeStatement(stmt);
            }
        }
        // Returns a new set that callers may change: all cached nodes when the filter is null,
        // otherwise only the cached nodes in it. Example: cached {N1, N2, N3} and filter {N2, N4}
        // give {N2}.
        Set<String> setReturnNodes = new HashSet<String>(oMonCriteria.colActivityNodes);
        if (colNodesInNodeLevelDistr != null) {
            // The set returns is valid to modify
            setReturnNodes.retainAll(colNodesInNodeLevelDistr);
        }
        return setReturnNodes;
    }

    private static Set<String> DEPRECATEDgetActivityNodesExistInNodeLevelDistr(YFSContext oEnv,
        Set<String> colNodesInNodeLevelDistr, String sInventoryOrgCode, String sInvItemKey,
        boolean bProcessAllActivities) {
        // Queries activity nodes on every call, without the criteria cache, and keeps only the
        // nodes in colNodesInNodeLevelDistr.
        cat.beginTimer("getActivityNodesExistInNodeLevelDistr");
        PLTQueryBuilder qry = new PLTQueryBuilder(YFS_Inventory_ActivityDBHome.getInstance(), false);

        Set<String> colNodes = new HashSet<String>();
        qry.append("SELECT " + YFSEntityDBHome.YANTRA_IDENTIFIER
            + " DISTINCT(NODE_KEY)");
        qry.append(" FROM YFS_INVENTORY_ACTIVITY");
        qry.append(" WHERE INVENTORY_ITEM_KEY = '").append(sInvItemKey).append("' AND PROCESSED_FLAG = 'Y' ");
        if (!bProcessAllActivities) {
            YFSRealTimeAvailabilityMonitorAgent.appendNextProcessingTS(oEnv, qry, oEnv.getDBDate(),
                sInventoryOrgCode);
        }
        Statement stmt = null;
        try {
            stmt =
                YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_Inventory_ActivityDBHome.getInstance())
                    .createStatement();
            cat.sqldebug("Executing: " + qry.getReadableWhereClause());
            ResultSet rs = stmt.executeQuery(qry.getReadableWhereClause(true));
            while (rs.next()) {
                String sNodeKey = rs.getString("NODE_KEY").trim();
                if (colNodesInNodeLevelDistr.contains(sNodeKey)) {
                    colNodes.add(sNodeKey);
                }
            }
            rs.close();
        } catch (Exception ex) {
            throw new YFCException(ex);
        } finally {
            cat.endTimer("getActivityNodesExistInNodeLevelDistr");
            YFSDBHome.closeStatement(stmt);
        }
        return colNodes;
    }

    private static void getParentItemList(YFSContext oEnv, String itemKey, List<YFS_Kit_Item> colKitItems) {

        // Appends every kit that lists itemKey as a component, in item-key order, recursing into
        // each kit right after adding it, so a kit's own parents follow it in the list. A kit
        // reached through two components is added once per path.
        PLTQueryBuilder qry = new PLTQueryBuilder();
        qry.appendString("COMPONENT_ITEM_KEY", "=", itemKey);
        qry.appendOrderBy("ITEM_KEY");
        List<YFS_Kit_Item> colKitItem =
            YFS_Kit_ItemDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
        for (Iterator<YFS_Kit_Item> iter = colKitItem.iterator(); iter.hasNext();) {
            YFS_Kit_Item oKitItem = iter.next();
            colKitItems.add(oKitItem);
            getParentItemList(oEnv, oKitItem.getItem_Key(), colKitItems);
        }
    }
    
  //update the monitor criteria with the components' info from the user exit output: mGrpsInDistrLevelRule and distributionGroupForDGLevel
  	private static void processOutputForComponents (YFSContext oEnv, YFCElement eComponents,  YFSMonitorCriteriaStruct oMonCriteria, 
  			boolean validInvMonitorRule, boolean validNodeLvlMonitorRule){
  		
  		// Runs only for bundle items. For each component with an item ID, UOM and organization, it
  		// collects the component's nodes in componentNodesMap and merges the component's first
  		// enterprise-level and first node-level DG into the group maps.
  		if (YFCCommon.equals(oMonCriteria.oItem.getKit_Code(), "BUNDLE")
  				&& !YFCCommon.isVoid(eComponents)) {
  			
  			YFCNodeList<YFCElement> eColComponents = eComponents.getElementsByTagName("Component");
  			
  			if (!YFCCommon.isVoid(eColComponents)){
  				//clear the existing dgs if the components carry their own
  				YFCNodeList<YFCElement> eColEntComponents = eComponents.getElementsByTagName("EnterpriseLevelMonitoringDG");
  				// A level's rule-ID map is cleared when any component supplies a DG for that
  				// level, so the component groups take its place.
  				if (eColEntComponents.getLength() > 0 ){
  					oMonCriteria.distributionGroupForDGLevel.clear();
  				}
  				
  				YFCNodeList<YFCElement> eColNodeComponents = eComponents.getElementsByTagName("NodeLevelMonitoringDG");
  				if (eColNodeComponents.getLength() > 0 ){
  					oMonCriteria.distributionGroupsForNodeLevel.clear();
  				}
  				
  				// Components missing an item ID, UOM or organization are skipped.
  				for (Iterator compIter = eColComponents.iterator(); compIter.hasNext(); ) {
  					YFCElement eComponent = (YFCElement) compIter.next();
  					//proceed only if the component has ItemID, UnitOfMeasure and OrganizationCode
  					if ((YFCCommon.isVoid(eComponent.getAttribute("ItemID"))) || 
  							(YFCCommon.isVoid(eComponent.getAttribute("UnitOfMeasure"))) || 
  							(YFCCommon.isVoid(eComponent.getAttribute("OrganizationCode")))) {
  						continue;
  					}
  					// Components are keyed as item::UOM::organization. Example: item ITEM1 in EACH
  					// of ORG1 gives ITEM1::EACH::ORG1.
  					String sKey = eComponent.getAttribute("ItemID") + "::" + 
  							eComponent.getAttribute("UnitOfMeasure") + "::" + 
  							eComponent.getAttribute("OrganizationCode");
  					//componentNodesMap holds the nodes of each unique component
  					if (!oMonCriteria.componentNodesMap.containsKey(sKey)) {
  						oMonCriteria.componentNodesMap.put(sKey, new HashSet());
  					}
  					//nodes for this particular component
  					Set colNodesForComponent = (Set)oMonCriteria.componentNodesMap.get(sKey);
  				//--starts for entDG--------------------------	
  					if (validInvMonitorRule){
  						YFCElement eEnterpriseLevelDGListForComponent = eComponent.getChildElement("EnterpriseLevelMonitoringDGList");
  						if (!YFCCommon.isVoid(eEnterpriseLevelDGListForComponent)) {

  							YFCElement eEnterpriseLevelDGForComponent = eEnterpriseLevelDGListForComponent.getChildElement("EnterpriseLevelMonitoringDG");
  							if (!YFCCommon.isVoid(eEnterpriseLevelDGForComponent)) {
  								String sDGForComponent = eEnterpriseLevelDGForComponent.getAttribute("DistributionRuleId");
  								if (!YFCCommon.isVoid(sDGForComponent)) {
  									String sOrgn = eComponent.getAttribute("OrganizationCode");
  									// An organization gets the component's group in the rule-ID
  									// map only when it has no set yet, so only the first component
  									// group per organization is recorded there.
  									if (oMonCriteria.distributionGroupForDGLevel.get(sOrgn) == null) { 
  										//for orgn add the component dg
  										Map<String, Set<String>> monCriteriaDGMap = oMonCriteria.distributionGroupForDGLevel;
  										Set<String> distributionGroups = new HashSet<String>();
  										distributionGroups.add(sDGForComponent);
  										monCriteriaDGMap.put(sOrgn, distributionGroups);
  									}
  									// An organization without a node-set struct gets an empty one;
  									// for an existing one the group's nodes, resolved for the
  									// bundle's own inventory item, are added to the component's
  									// node set.
  									if (oMonCriteria.mGrpsInDistrLevelRule.get(sOrgn) == null)
  									{
  										Map<String, OMPMonitorDistributionGroupStruct> monCriteriaGroupDGMap = oMonCriteria.mGrpsInDistrLevelRule;
  										OMPMonitorDistributionGroupStruct mGrpsdgLevel = new OMPMonitorDistributionGroupStruct();
  										monCriteriaGroupDGMap.put(sOrgn, mGrpsdgLevel);
  									}else{
  										Set<String> colNodesInDistrRule = getNodesFromDG(oEnv, oMonCriteria, sDGForComponent, sOrgn);
  										if (colNodesInDistrRule != null){
  											colNodesForComponent.addAll(colNodesInDistrRule);
  										}
  									}

  									// Every organization's struct that lacks this group gets it,
  									// with sourced nodes resolved for the component item and a
  									// copy of the component's accumulated node set.
  									for (Iterator iter = oMonCriteria.mGrpsInDistrLevelRule.keySet().iterator(); iter.hasNext();) {
  										String sOrg = (String)iter.next();
  										OMPMonitorDistributionGroupStruct oMonDGStruct = (OMPMonitorDistributionGroupStruct)oMonCriteria.mGrpsInDistrLevelRule.get(sOrg);
  										if (!oMonDGStruct.mNodesInDistLevelDistrRule.containsKey(sDGForComponent)) {
  											YFSSourcingStruct oSourcingStruct = INVFactory.getInstance().getSourcingStructCache().getSourcingStructForDistributionRuleForMonitoring(
  														oEnv, 
  														oMonCriteria.oInvItem.getOrganization_Code(), 
  														sDGForComponent, 
  														eComponent.getAttribute("ItemID"), 
  														eComponent.getAttribute("UnitOfMeasure"), 
  														oMonCriteria.oInvItem.getProduct_Class(), 
  														oMonCriteria.oItem.getOrganization_Code());
  											colNodesForComponent.addAll(oSourcingStruct.getInternalSourcedShipNodeKeys());
  											colNodesForComponent.addAll(oSourcingStruct.getExternalSourcedShipNodeKeys());
  											oMonDGStruct.mNodesInDistLevelDistrRule.put(sDGForComponent, new HashSet(colNodesForComponent));
  										}
  									} 
  								}

  								// ShipNode elements under the component's DG are added to every
  								// enterprise-level group and to the component's node set.
  								readAdditionalNodesToMonitor(oEnv, eEnterpriseLevelDGForComponent, oMonCriteria, colNodesForComponent, false);
  							}
  						}
  					}
  				//--starts for nodeDG
  					//same as for the enterprise level dg, but for node level dgs
  					if (validNodeLvlMonitorRule){
  						
  						YFCElement eNodeLevelDGListForComponent = eComponent.getChildElement("NodeLevelMonitoringDGList");
  						if (!YFCCommon.isVoid(eNodeLevelDGListForComponent)) {

  							YFCElement eNodeLevelDGForComponent = eNodeLevelDGListForComponent.getChildElement("NodeLevelMonitoringDG");
  							// colNodes is created once per component and reused for each
  							// organization in the loop below.
  							Set colNodes = new HashSet();
  							if (!YFCCommon.isVoid(eNodeLevelDGForComponent)) {
  								String sDGForComponent = eNodeLevelDGForComponent.getAttribute("DistributionRuleId");
  								if (!YFCCommon.isVoid(sDGForComponent)) {
  									String sOrgn = eComponent.getAttribute("OrganizationCode");
  									// Node level mirrors the enterprise level, but reads existing
  									// activity nodes and filters the sourced nodes to activity
  									// nodes in option "1".
  									if (oMonCriteria.mGrpsInNodeLevelDistrRule.get(sOrgn) == null)
  									{
  										Map<String, OMPMonitorDistributionGroupStruct> monCriteriaGroupDGMap = oMonCriteria.mGrpsInNodeLevelDistrRule;
  										OMPMonitorDistributionGroupStruct mGrpsdgLevel = new OMPMonitorDistributionGroupStruct();
  										monCriteriaGroupDGMap.put(sOrgn, mGrpsdgLevel);
  									}else{
  										Set<String> colNodesInDistrRule = (Set<String>) oMonCriteria.mGrpsInNodeLevelDistrRule.get(sOrgn).mActivityNodesInNodeLevelDistrRule.get(sDGForComponent);
  										if (colNodesInDistrRule != null){
  	  										colNodesForComponent.addAll(colNodesInDistrRule);
  	  									}
  									}

  									if (oMonCriteria.distributionGroupsForNodeLevel.get(sOrgn) == null) {
  										Map<String, Set<String>> monCriteriaDGMap = oMonCriteria.distributionGroupsForNodeLevel;
  										Set<String> distributionGroups = new HashSet<String>();
  										distributionGroups.add(sDGForComponent);
  										monCriteriaDGMap.put(sOrgn, distributionGroups);
  									}
  									for (Iterator iter = oMonCriteria.mGrpsInNodeLevelDistrRule.keySet().iterator(); iter.hasNext();) {
  										String sOrg = (String)iter.next();
  										OMPMonitorDistributionGroupStruct oMonitorDGStruct = (OMPMonitorDistributionGroupStruct)oMonCriteria.mGrpsInNodeLevelDistrRule.get(sOrg);
  										if (!oMonitorDGStruct.mActivityNodesInNodeLevelDistrRule.containsKey(sDGForComponent)) {
  											YFSSourcingStruct oSourcingStruct = INVFactory.getInstance().getSourcingStructCache().getSourcingStructForDistributionRuleForMonitoring(
  														oEnv, 
  														oMonCriteria.oInvItem.getOrganization_Code(), 
  														sDGForComponent, 
  														eComponent.getAttribute("ItemID"), 
  														eComponent.getAttribute("UnitOfMeasure"), 
  														oMonCriteria.oInvItem.getProduct_Class(), 
  														oMonCriteria.oItem.getOrganization_Code());
  											colNodes.addAll(oSourcingStruct.getInternalSourcedShipNodeKeys());
  											colNodes.addAll(oSourcingStruct.getExternalSourcedShipNodeKeys());
  											if (colNodes.size() > 0) {
  												if (YFCCommon.equals(oMonCriteria.sMonitorOption, "1"))
  												{
  													colNodes = getActivityNodes(oEnv, oMonCriteria, colNodes);
  												}
  												if (colNodes != null)
  												{
  													colNodesForComponent.addAll(colNodes);
  												}
  											}
  											// Each organization lacking the group stores colNodes
  											// for it, even when colNodes is empty.
  											oMonitorDGStruct.mActivityNodesInNodeLevelDistrRule.put(sDGForComponent, colNodes);
  										}
  									}
  								}
  							}
  							// The list's ShipNodesToMonitor nodes are added to every node-level
  							// group, filtered to activity nodes in option "1".
  							readAdditionalNodesToMonitor(oEnv, eNodeLevelDGListForComponent.getChildElement("ShipNodesToMonitor"), oMonCriteria, colNodesForComponent, true);
  						}
  					}
  				}
  			}
  		}
  	}
  	
  	//adds the ShipNode elements under eOutXml to the monitored node sets
  	private static void readAdditionalNodesToMonitor (YFSContext oEnv, YFCElement eOutXml, YFSMonitorCriteriaStruct oMonCriteria, 
  			Set colNodesForComponent, boolean bNodeLevel)
  	{
  		// Adds each ShipNode element's Node under eOutXml to every group of the chosen level
  		// across all organizations, and to the component set when one is given. Groups created
  		// after this call do not receive these nodes.
  		if (YFCCommon.isVoid(eOutXml))
  		{
  			return;
  		}
  		YFCNodeList<YFCElement> eColNodes = eOutXml.getElementsByTagName("ShipNode");
  		if (!YFCCommon.isVoid(eColNodes))
  		{
  			Set<String> ActivityNodesSet = new HashSet();
  			// At node level in option "1", only nodes with processed activity for this inventory
  			// item are added.
  			boolean bNodeLevelActivityBased = (bNodeLevel) && (YFCCommon.equals(oMonCriteria.sMonitorOption, "1"));
  			if (bNodeLevelActivityBased)
  			{
  				ActivityNodesSet = getActivityNodes(oEnv, oMonCriteria, null);
  			}
  			for (Iterator nodeIter = eColNodes.iterator(); nodeIter.hasNext(); ) {
  				YFCElement eNode =  (YFCElement)nodeIter.next();
  				String sNode = eNode.getAttribute("Node");
  				// ShipNode elements without a Node value are ignored.
  				if ((!YFCCommon.isVoid(sNode)) && ((!bNodeLevelActivityBased) || (ActivityNodesSet.contains(sNode))))
  				{

  					if (bNodeLevel)
  					{
  						for (String sOrgKey : oMonCriteria.mGrpsInNodeLevelDistrRule.keySet()) {
  							OMPMonitorDistributionGroupStruct nodeLvlDistGrpStruct = oMonCriteria.mGrpsInNodeLevelDistrRule.get(sOrgKey);
  							for (String sDistributionRuleID : nodeLvlDistGrpStruct.mActivityNodesInNodeLevelDistrRule.keySet()) {
  								Set<String> colActivityNodesInNodeLevelDistrRule = nodeLvlDistGrpStruct.mActivityNodesInNodeLevelDistrRule.get(sDistributionRuleID);
  								colActivityNodesInNodeLevelDistrRule.add(sNode);
  							}
  						}
  					}
  					else{
  						for (String sOrgKey : oMonCriteria.mGrpsInDistrLevelRule.keySet()) {
  							OMPMonitorDistributionGroupStruct DGLvlGrpStruct = oMonCriteria.mGrpsInDistrLevelRule.get(sOrgKey);
  							for (String sDistributionRuleID : DGLvlGrpStruct.mNodesInDistLevelDistrRule.keySet()) {
  								Set<String> colNodesInDistrRule = DGLvlGrpStruct.mNodesInDistLevelDistrRule.get(sDistributionRuleID);
  								colNodesInDistrRule.add(sNode);
  							}
  						}
  					}
  					if (colNodesForComponent != null)
  					{
  						colNodesForComponent.add(sNode);
  					}
  					cat.debug("Ship node added:" + sNode);
  				}
  			}
  		}
  	}

    private static class OMPItemComparator implements Comparator {
        /**
         * Builds the sort text from the inventory item's organization, ID, UOM and product class,
         * or else from the catalog item's organization, ID and UOM; a criteria with neither sorts
         * as an empty string.
         */
        private String getItemString(YFSMonitorCriteriaStruct struct) {
            StringBuilder sb = new StringBuilder();
            if (struct.oInvItem != null) {
                sb.append(struct.oInvItem.getOrganization_Code()).append(struct.oInvItem.getItem_Id())
                    .append(struct.oInvItem.getUom()).append(struct.oInvItem.getProduct_Class());
            } else if (struct.oItem != null) {
                sb.append(struct.oItem.getOrganization_Code()).append(struct.oItem.getItem_Id())
                    .append(struct.oItem.getUom());
            }
            return sb.toString();
        }

        /**
         * Plain concatenation means different fields can join into the same text: organization "A"
         * with item "BC" and organization "AB" with item "C" compare equal. Objects that are not
         * criteria also compare equal.
         */
        public int compare(Object arg0, Object arg1) {
            if (arg0 instanceof YFSMonitorCriteriaStruct) {
                String sAlpha = getItemString((YFSMonitorCriteriaStruct) arg0);
                String sBeta = getItemString((YFSMonitorCriteriaStruct) arg1);
                return sAlpha.compareTo(sBeta);
            }
            return 0;
        }
    }
    
    /**
     * Returns a new set of the internally and externally sourced ship nodes for the rule ID and
     * organization, computed for this criteria's inventory item and, when a catalog item is
     * present, its organization.
     */
    private static Set<String> getNodesFromDG (YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria, String sDistributionRuleID, String orgKey){
    	
    	Set<String> colNodesInDistrRule = new HashSet<String>();
		YFSSourcingStruct oSourcingStruct = null;
		
		oSourcingStruct =  INVFactory.getInstance().getSourcingStructCache().getSourcingStructForDistributionRuleForMonitoring(
						oEnv, 
						orgKey , 
						sDistributionRuleID , 
						oMonCriteria.oInvItem.getItem_Id(),
						oMonCriteria.oInvItem.getUom(), 
						oMonCriteria.oInvItem.getProduct_Class(),
						oMonCriteria.oItem != null ? oMonCriteria.oItem.getOrganization_Code(): null);

		colNodesInDistrRule.addAll(oSourcingStruct.getInternalSourcedShipNodeKeys());
		colNodesInDistrRule.addAll(oSourcingStruct.getExternalSourcedShipNodeKeys());
		return colNodesInDistrRule;
    }
    
    
}
