package com.pelmevel.omp.business.rtam;
import com.pelmevel.omp.business.promising.YFSPromiseUtil;
import com.pelmevel.omp.business.promising.dynamicShipDates.OMPDynamicShipDate;
import com.pelmevel.shared.dbclasses.YFS_Inventory_AlertsDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Alert_Detail;
import com.pelmevel.shared.dbi.YFS_Inventory_Alerts;
import com.pelmevel.shared.dbi.YFS_Inventory_Monitor_Rules;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.core.YFSSystem;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xml.sax.SAXException;

public class YFSRealTimeAvailabilityMonitor {
    
    public static YFCLogCategory cat = YFCLogCategory.instance(YFSRealTimeAvailabilityMonitor.class);
    
    
    /*
     * Subtracts the alert's total unassigned quantity (onhand plus future) from the available quantity
     * of each of its alert details and upserts the adjusted details into the transaction cache.
     * */
    private static void syncUnassignedQtyAndBatchAlertDetails(YFSContext oEnv, YFS_Inventory_Alerts oInvAlert){
        // Every adjusted detail is upserted back into the transaction cache, so the subtraction is
        // kept for the rest of the transaction rather than only on these objects.
        cat.beginTimer("syncUnassignedQuantityAndFlushAlertDetails");
        
        List <YFS_Inventory_Alert_Detail> lstAlertDetail = OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv).getInventoryAlertDetailList(oInvAlert);
        
        // Example: unassigned onhand 3 and unassigned future 2 give 5, so a detail with available
        // quantity 10 becomes 5 and one with 4 becomes -1.
        double totalUnassignedQuantity = oInvAlert.getUnassigned_Onhand_Quantity() + oInvAlert.getUnassigned_Future_Quantity();
        for(YFS_Inventory_Alert_Detail oAlertDetail : lstAlertDetail){
            double dAdjustedAvailableQty = oAlertDetail.getAvailable_Quantity() - totalUnassignedQuantity;
            oAlertDetail.setAvailable_Quantity(dAdjustedAvailableQty);
            OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv).upsertInventoryAlertDetail(oAlertDetail);            
        }
        cat.endTimer("syncUnassignedQuantityAndFlushAlertDetails");        
    }
    
    /**
     * Builds a SELECT list with one aggregate per map entry: the value is the function name, the
     * key is the XML name. The key is used both to look up the column and as its alias, so results
     * can be read back by XML name. Column order follows the map's iteration order.
     */
    private static PLTQueryBuilder getAggregateSelectQueryForInventoryAlertDates(Map<String, String> aggregateDatesToBeQueried){
        YFS_Inventory_AlertsDBHome dbHomeInstance = YFS_Inventory_AlertsDBHome.getInstance();
        
        PLTQueryBuilder qry = new PLTQueryBuilder(dbHomeInstance, false);
        qry.append("SELECT "+YFSEntityDBHome.YANTRA_IDENTIFIER);
        for(Iterator<String> i = aggregateDatesToBeQueried.keySet().iterator(); i.hasNext();){
            String dateXmlName  = i.next();
            qry.append(aggregateDatesToBeQueried.get(dateXmlName));
            qry.appendOpenParenthesis().append(dbHomeInstance.getColumnName(dateXmlName)).appendCloseParenthesis();
            qry.append(" AS ").append(dateXmlName);
            // The comma goes only between entries. An empty map leaves just the SELECT keyword and
            // the identifier.
            if (i.hasNext()){
                qry.append(", ");
            }
        }
        return qry;
    }
    
    /**
     * Returns only a comparison fragment, with no WHERE or AND, so the caller decides how to join
     * it. Rows whose date equals the high date are excluded from aggregation.
     */
    private static PLTQueryBuilder getIgnoreHighDateRecordsQuery(String columnXmlName){
        YFS_Inventory_AlertsDBHome dbHomeInstance = YFS_Inventory_AlertsDBHome.getInstance();
        String colName = dbHomeInstance.getColumnName(columnXmlName);
        PLTQueryBuilder qry = new PLTQueryBuilder(dbHomeInstance, false);
        qry.appendYDate(colName, "<>", YDate.getHighDate());
        return qry;
    }
    
    /**
     * Restricts alerts to this inventory item, to the DG's ship nodes for the organization, to the
     * two realtime alert types, and to one delivery method.
     */
    private static PLTQueryBuilder getFromClauseForNodeInventoryAlerts(YFSContext ctx, YFSMonitorCriteriaStruct monCriteria, String distributionRule, String orgKey, String deliveryMethod){
        PLTQueryBuilder qry = new PLTQueryBuilder(YFS_Inventory_AlertsDBHome.getInstance(), false);
        qry.append(" FROM YFS_INVENTORY_ALERTS WHERE ");                
        qry.appendString("INVENTORY_ITEM_KEY", "=", monCriteria.oInvItem.getInventory_Item_Key());
        qry.appendAND().appendStringForIN("SHIP_NODE", getNodesFromDG(ctx,monCriteria,distributionRule, orgKey).toArray(new String[0]));
        // The parentheses keep the OR between alert types from splitting the surrounding ANDs.
        // Without them, the item, node and delivery method filters would apply to only one of the
        // two types.
        qry.appendAND().appendOpenParenthesis();
        qry.appendString("ALERT_TYPE", "=", "REALTIME_ONHAND");
        qry.appendOR().appendString("ALERT_TYPE", "=", "REALTIME_FUTURE_MAX").appendCloseParenthesis();
        qry.appendAND().appendString("DELIVERY_METHOD","=",deliveryMethod);
        return qry;
    }
    
    /**
     * Levels "1", "2" and "3" map to the rule's lead time quantities. Any other value gets the
     * user-defined infinite inventory quantity, not zero.
     */
    private static double getAlertQuantity(String alertLevel, YFS_Inventory_Monitor_Rules monitorRule){
        double retQty = 0;
        if (YFCCommon.equals(alertLevel, "1")){
            retQty = monitorRule.getLead_Time_Level1_Qty();
        }else if (YFCCommon.equals(alertLevel, "2")){
            retQty = monitorRule.getLead_Time_Level2_Qty();
        }else if (YFCCommon.equals(alertLevel, "3")){
            retQty = monitorRule.getLead_Time_Level3_Qty();
        }else{
            retQty = YFSPromiseUtil.getUserDefinedInfiniteInventoryQty();
        }
        
        return retQty;
    }
    
    /**
     * Decides whether inventory is read only for the activity nodes. This is the case for activity sync
     * with node level monitoring on some distribution groups, unless the property disables it or the item
     * is a deliver-together bundle, and only when every network level DG is also monitored at node level.
     */
    private static boolean setReadInventoryForOnlyActivityNodes(YFSContext env, YFSMonitorCriteriaStruct monCriteria) {
        boolean bReadInvForOnlyActivityNodes = false;
        try {
            // The finally block stops the timer on each of the early returns below.
            cat.beginTimer("setReadOnlyActivityNodes");
            if (!YFCCommon.equals(monCriteria.sMonitorOption, "1")) {
                cat.debug("false: Not activity sync");
                return bReadInvForOnlyActivityNodes;
            }
            if (YFCObject.isVoid(monCriteria.oNodeLevelMonitorRule)
                    || monCriteria.distributionGroupsForNodeLevel.size() == 0) {
                cat.debug("false: Not monitoring at node level or no nodes in the node level monitoring");
                return bReadInvForOnlyActivityNodes;
            }
            // Only the exact value "N" disables this, so an unset property leaves it enabled.
            if (YFCCommon.equals(YFSSystem.getProperty("yfs.rtam.readInventoryForOnlyActivityNodes"), "N")) {
                cat.debug("false: Property disabled");
                return bReadInvForOnlyActivityNodes;
            }
            if (isDeliverTogetherBundleForPromising(env, monCriteria)) {
                cat.debug("false: Deliver together bundle");
                return bReadInvForOnlyActivityNodes;
            }
            if (allNetworkLevelDGsMonitoredAtNodeLevel(monCriteria)) {
                return true;
            }
            cat.debug("false: Not all DGs at network level are monitored at node level.");
            return bReadInvForOnlyActivityNodes;
        } finally {
            cat.endTimer("setReadOnlyActivityNodes");
        }
    }

    /**
     * For each organization, every network level DG must also appear in that same organization's
     * node level set. An empty network level map yields true.
     */
    private static boolean allNetworkLevelDGsMonitoredAtNodeLevel(YFSMonitorCriteriaStruct oMonCriteria){
        for(Map.Entry<String,Set<String>> entryOrgToSetOfDGs : oMonCriteria.distributionGroupForDGLevel.entrySet()){
            for(String sDistGroupId : entryOrgToSetOfDGs.getValue()){
                //is DG in node level distribution?
                Set<String> setNodeLevelDGs = oMonCriteria.distributionGroupsForNodeLevel.get(entryOrgToSetOfDGs.getKey());
                if (null == setNodeLevelDGs || !setNodeLevelDGs.contains(sDistGroupId)){//Not in node level distribution rules
                    //we need inventory from all nodes.
                    return false;    
                }
            }
        }
        return true;
    }

    /**
     * Only kits whose fulfillment mode is "02" count. Items that are null, have no kit components,
     * or are packages return false.
     */
    private static boolean isDeliverTogetherBundleForPromising(YFSContext ctx, YFSMonitorCriteriaStruct monCriteria) {
        YFS_Item item = monCriteria.oItem;
        if(item == null){
            return false;
        }
        if(item.getKit_ItemList() != null && item.getKit_ItemList().size() != 0){ //If Bundle or Package
            if (YFCCommon.equals(item.getBundle_Fulfillment_Mode(), "02")){ //bundle
                return true;
            }else{//package
                return false;
            }
        }else{
            return false;
        }
    }
    
    /**
     * Old alert details and new dynamic ship dates are keyed the same way so that they can be
     * matched exactly. The max ship date and until date must be non-null. A null start date adds
     * nothing to the key.
     */
    private static String getInventoryAlertDetailUniqueKey(YTimestamp maxShipDate, YTimestamp effectiveStartDate, YTimestamp effectiveUntilDate){
        StringBuilder sb = new StringBuilder(maxShipDate.toString());
        if (null != effectiveStartDate){
            sb.append(effectiveStartDate.toString());
        }
        sb.append(effectiveUntilDate.toString());
        return sb.toString();
    }
    
    /**
     * The new detail is registered in the transaction cache before it is returned. Its available
     * quantity is not set here.
     */
    private static YFS_Inventory_Alert_Detail createNewInventoryAlertDetail(YFSContext ctx, YFS_Inventory_Alerts invAlert, YTimestamp maxShipDate, YTimestamp effectiveStartDate, YTimestamp effectiveUntilDate){
        YFS_Inventory_Alert_Detail alertDetail = YFS_Inventory_Alert_Detail.newInstance(ctx);
        alertDetail.setInventory_Alert_Key(invAlert.getInventory_Alert_Key());
        alertDetail.setInventory_Item_Key(invAlert.getInventory_Item_Key());
        alertDetail.setMax_Ship_Date(maxShipDate);
        alertDetail.setEffective_Start_Date(effectiveStartDate);
        alertDetail.setEffective_Until_Date(effectiveUntilDate);
        OMPInventoryAlertTransactionCacheManagerImpl.getInstance(ctx).addInventoryAlertDetail(alertDetail);
        return alertDetail;
    }
    
    private static boolean isFullSyncEnabled(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria){
        //Check if FULL_SYNC on DG
        if (YFCCommon.equals(oMonCriteria.sMonitorOption, "3")){
            return true;
        }else{
            //fall back to full sync if the activity node list is missing, empty or too big for a SQL IN clause
            Set <String> colActivityNodes = getActivityNodes(oEnv, oMonCriteria, null);
            // The null check has to come first, since isEmpty would otherwise be called on null.
            // Exactly 999 nodes still stays out of full sync.
            boolean bFullSync = colActivityNodes == null 
                    || colActivityNodes.isEmpty() || colActivityNodes.size() > 999;
            if (!bFullSync){
                for (String sNodeKey : colActivityNodes){
                    if (YFCCommon.isVoid(sNodeKey)){
                        //if one NDC is void, we have to request full network inventory
                        bFullSync = true;
                        break;
                    }
                }
            }
            return bFullSync;
        }
    }
    
    /**
     * If the alert is not postponed, each positive unassigned quantity is added back to its
     * available quantity and then zeroed. Example: unassigned onhand 4 with onhand available 6
     * becomes available 10, unassigned 0. For postponed alerts, the unassigned values are only
     * zeroed. Zero or negative unassigned values are left untouched either way.
     */
    private static void restoreUnassignedQtyForAlert(YFSMonitorCriteriaStruct oDistributionGroupMonCriteria, YFS_Inventory_Alerts oInvAlert){
        if (!oDistributionGroupMonCriteria.mapPostponedAlertsToUpdate.containsKey(oInvAlert)){
            if (oInvAlert.getUnassigned_Onhand_Quantity() > 0){
                double dRestoredOnHandQty = oInvAlert.getUnassigned_Onhand_Quantity() + oInvAlert.getOnhand_Available_Quantity();
                oInvAlert.setOnhand_Available_Quantity(dRestoredOnHandQty);
                oInvAlert.setUnassigned_Onhand_Quantity(0);
            }
            if (oInvAlert.getUnassigned_Future_Quantity() > 0){
                double dRestoredFutureQty = oInvAlert.getUnassigned_Future_Quantity() + oInvAlert.getFuture_Available_Quantity();
                oInvAlert.setFuture_Available_Quantity(dRestoredFutureQty);
                oInvAlert.setUnassigned_Future_Quantity(0);
            }
        }else{
            //Clean up unassigned quantity values but do not restore.
            if (oInvAlert.getUnassigned_Onhand_Quantity() > 0){
                oInvAlert.setUnassigned_Onhand_Quantity(0);
            }
            if (oInvAlert.getUnassigned_Future_Quantity() > 0){
                oInvAlert.setUnassigned_Future_Quantity(0);
            }               
        }        
    }
    
    /**
     * oItem, oInvItem and tsEndDate are dereferenced directly, so the criteria must have all three
     * set.
     */
    private static YFS_INVENTORY_MAIN_STRUCT createInventoryMainStruct(YFSMonitorCriteriaStruct oMonCriteria){
        YFS_INVENTORY_MAIN_STRUCT oInvMainStruct = new YFS_INVENTORY_MAIN_STRUCT();
        oInvMainStruct.oItem = oMonCriteria.oItem;
        oInvMainStruct.sItemId = oMonCriteria.oItem.getItem_Id();
        oInvMainStruct.sUOM = oMonCriteria.oItem.getUom();
        oInvMainStruct.oInventoryItem = oMonCriteria.oInvItem;
        oInvMainStruct.sInventoryItemKey = oMonCriteria.oInvItem.getInventory_Item_Key();
        oInvMainStruct.tATPDemandEndDate = oMonCriteria.tsEndDate.getYDate();
        oInvMainStruct.sOrganizationCode = oMonCriteria.oItem.getOrganization_Code();
        oInvMainStruct.oOrganization = oMonCriteria.oItem.getOrganization();
        return oInvMainStruct;
    }
    
    /**
     * The method will populate the delta changes between the data on alerts and the data from the node to each DG alert.
     */
    private static void populateDGAvailabilityStructsFromNodeDeltaChanges(
            YFSContext ctx,
            YFSMonitorCriteriaStruct monCriteria,
            Map<String, Map<String, YFSMonitorNodeAvailStruct>> distGroupAvailStructMap,
            Map<String, YFSMonitorNodeAvailStruct> nodeAvailabilityStructMap) {
        // The DG value is its stored alert value plus, for each active node, the node's new value
        // minus its stored alert value. Example: DG onhand 50, node A new 12 old 10 (+2), node B
        // new 5 old 8 (-3), giving 49.
        try {
            cat.beginTimer("populateDGAvailabilityStructsFromNodeDeltaChanges");
            Set<String> setOrgsToRemove = new HashSet<String>();
            for (String orgKey : distGroupAvailStructMap.keySet()) {
                // DGs and orgs are collected and removed only after their loops finish, because
                // removing from a map's key set while iterating over it would throw.
                Set<String> setDGsToRemove = new HashSet<String>();
                Map<String, YFSMonitorNodeAvailStruct> mapDGtoStruct = distGroupAvailStructMap.get(orgKey);
                for (String distGroup : mapDGtoStruct.keySet()) {
                    YFSMonitorNodeAvailStruct distGroupAvailStruct = mapDGtoStruct.get(distGroup);

                    // This assumes the org has an entry in mGrpsInDistrLevelRule, because the
                    // result of get is dereferenced directly.
                    Set<String> activityNodesForDG = getActivityNodes(ctx, monCriteria,
                            monCriteria.mGrpsInDistrLevelRule.get(orgKey).mNodesInDistLevelDistrRule.get(distGroup));
                    if (activityNodesForDG == null || activityNodesForDG.size() == 0) {
                        //skip updating this DGs (for the given item) if no activity has been detected on the network for its nodes.
                        cat.debug("Removing DG (%s-%s) from being updated due to not having any active nodes.", orgKey,
                                distGroup);
                        setDGsToRemove.add(distGroup);
                    } else {
                        for (String deliveryMethod : monCriteria.deliveryMethodsForInvMonitorRule
                                .get(monCriteria.oInvMonitorRule)) {

                            // Retrieve the inventory alert of the DG so its current values are the base
                            // the node deltas are added to.
                            YFS_Inventory_Alerts dGInvAlert = OMPInventoryAlertTransactionCacheManagerImpl.getInstance(
                                    ctx).getInventoryAlert(monCriteria, null, distGroup, orgKey, deliveryMethod, false);

                            //get DG's old avail stuff
                            distGroupAvailStruct.addOnhandQuantity(deliveryMethod,
                                    dGInvAlert.getOnhand_Available_Quantity());
                            loadQuantityDatesOnAvailabilityStruct(ctx, distGroupAvailStruct, dGInvAlert,
                                    deliveryMethod);
                            loadDynamicShipmentDatesOnAvailabilityStruct(ctx, monCriteria, distGroupAvailStruct,
                                    dGInvAlert, deliveryMethod);

                            for (String node : activityNodesForDG) {
                                YFSMonitorNodeAvailStruct nodeAvailStruct = nodeAvailabilityStructMap.get(node);
                                // A node with no struct adds no delta, so the DG keeps that node's
                                // stored contribution.
                                if (nodeAvailStruct == null) {
                                    //no availability data for this node. Continue iterating other nodes.
                                    continue;
                                }
                                YFS_Inventory_Alerts nodeInvAlert = OMPInventoryAlertTransactionCacheManagerImpl
                                        .getInstance(ctx).getInventoryAlert(monCriteria, node, null, null,
                                                deliveryMethod, false);
                                double deltaOnhandQty = nodeAvailStruct.getOnhandQuantity(deliveryMethod)
                                        - nodeInvAlert.getOnhand_Available_Quantity();
                                cat.debug("ShipNode (%s) has %s delta onhand quantity for delivery method (%s)", node,
                                        deltaOnhandQty, deliveryMethod);
                                distGroupAvailStruct.addOnhandQuantity(deliveryMethod, deltaOnhandQty);
                                calculateAndLoadDateQuantityChangesOnAvailabilityStruct(ctx, monCriteria,
                                        distGroupAvailStruct, nodeAvailStruct, nodeInvAlert, deliveryMethod,
                                        distGroup);
                                calculateAndLoadDynamicShipmentDateChangesOnAvailabilityStruct(ctx, monCriteria,
                                        distGroupAvailStruct, nodeAvailStruct, nodeInvAlert, deliveryMethod);
                            }
                        }
                    }
                }
                for (String sDistributionGroupId : setDGsToRemove) {
                    mapDGtoStruct.remove(sDistributionGroupId);
                }
                // An org left with no DGs is dropped too, so callers never see an empty inner map.
                if (mapDGtoStruct.isEmpty()) {
                    setOrgsToRemove.add(orgKey);
                }
            }
            for (String sOrgCode : setOrgsToRemove) {
                distGroupAvailStructMap.remove(sOrgCode);
            }

        } finally {
            cat.endTimer("populateDGAvailabilityStructsFromNodeDeltaChanges");
        }
    }

    /**
     * Old node details are matched to new dynamic ship dates by the shared key. Matched and new
     * dates add new minus old, with old taken as 0 when no detail matches. Old details with no new
     * match add the negative of their quantity. Example: old K1=5, K2=3 and new K1=7, K3=4 give K1
     * +2, K3 +4, K2 -3.
     */
    private static void calculateAndLoadDynamicShipmentDateChangesOnAvailabilityStruct(
            YFSContext ctx, 
            YFSMonitorCriteriaStruct monCriteria, 
            YFSMonitorNodeAvailStruct distGroupAvailStruct,
            YFSMonitorNodeAvailStruct nodeAvailStruct, 
            YFS_Inventory_Alerts nodeInvAlert, 
            String deliveryMethod) {

        try {
            cat.beginTimer("calculateAndLoadDynamicShipmentDateChangesOnAvailabilityStruct");
            if (monCriteria.bComputeDynamicShipmentDates){
                //calculate Dynamic Shipment Date changes on the node and update DG's availability struct
                Map<String, YFS_Inventory_Alert_Detail> nodeOldAlertDetailsMap = new HashMap<String, YFS_Inventory_Alert_Detail>();
                for(YFS_Inventory_Alert_Detail alertDetail: nodeInvAlert.getInventory_Alert_DetailList()) {
                    nodeOldAlertDetailsMap.put(getInventoryAlertDetailUniqueKey(alertDetail.getMax_Ship_Date(),
                            alertDetail.getEffective_Start_Date(),
                            alertDetail.getEffective_Until_Date()),
                            alertDetail);
                }
                for (OMPDynamicShipDate nodeNewDynamicShipDate : nodeAvailStruct.getDynamicShipDates(deliveryMethod)){ 
                    String key = getInventoryAlertDetailUniqueKey(
                            nodeNewDynamicShipDate.getMaxShipmentDate(),
                            nodeNewDynamicShipDate.getEffectiveStartDate(),
                            nodeNewDynamicShipDate.getEffectiveUntilDate());
                    YFS_Inventory_Alert_Detail alertDetail = nodeOldAlertDetailsMap.get(key);
                    double deltaQty = nodeNewDynamicShipDate.getAvailableQuantitiy() - 
                        ((alertDetail != null)?alertDetail.getAvailable_Quantity():0.0);
                    distGroupAvailStruct.addQtyForExactMatchingDynamicShipmentDate(deliveryMethod, deltaQty, 
                            nodeNewDynamicShipDate.getMaxShipmentDate(),
                            nodeNewDynamicShipDate.getEffectiveStartDate(),
                            nodeNewDynamicShipDate.getEffectiveUntilDate());
                    // Removing each matched key leaves only the dates that no longer exist for the
                    // final loop.
                    nodeOldAlertDetailsMap.remove(key);    
                }
                for (String key : nodeOldAlertDetailsMap.keySet()){
                    //for the remaining entries, the delta is the negative version of the available quantity
                    YFS_Inventory_Alert_Detail deletedAlertDetail = nodeOldAlertDetailsMap.get(key);
                    distGroupAvailStruct.addQtyForExactMatchingDynamicShipmentDate(deliveryMethod, 
                            -deletedAlertDetail.getAvailable_Quantity(),
                            deletedAlertDetail.getMax_Ship_Date(),
                            deletedAlertDetail.getEffective_Start_Date(),
                            deletedAlertDetail.getEffective_Until_Date());
                }
            }
        } finally {
            cat.endTimer("calculateAndLoadDynamicShipmentDateChangesOnAvailabilityStruct");
        }
    }
    
    private static void calculateAndLoadDateQuantityChangesOnAvailabilityStruct(
            YFSContext ctx,
            YFSMonitorCriteriaStruct monCriteria,
            YFSMonitorNodeAvailStruct distGroupAvailStruct,
            YFSMonitorNodeAvailStruct nodeAvailStruct,
            YFS_Inventory_Alerts nodeInvAlert,
            String deliveryMethod,
            String distributionGroup) {
       
        try {
            cat.beginTimer("calculateAndLoadDateQuantityChangesOnAvailabilityStruct");

            if (monCriteria.bComputeAvailabilityForRTAM) {
                cat.debug("Computing availabilty_info data %s", nodeInvAlert.getAvailability_Info(), null);
                // Parse the node alert's stored availability info and apply the date changes
                // to the DG's availability struct
                YFCElement nodeOldDateElems = null;
                // With no stored availability info, null is passed so that the node's old date
                // data is treated as absent.
                if (!YFCObject.isVoid(nodeInvAlert.getAvailability_Info())) {
                    nodeOldDateElems = YFCDocument.parse(nodeInvAlert.getAvailability_Info()).getDocumentElement();
                }
                // The same calculation runs once with the final flag true and once with it false.
                calculateAndLoadAvailableInfoDateChangesOnAvailabilityStruct(
                        distGroupAvailStruct, nodeAvailStruct, nodeOldDateElems, deliveryMethod, true);
                calculateAndLoadAvailableInfoDateChangesOnAvailabilityStruct(
                        distGroupAvailStruct, nodeAvailStruct, nodeOldDateElems, deliveryMethod, false);
            } else {
                cat.debug("Computing alert data %s", nodeInvAlert, null);                                            
                calculateAndCreateOnhandQuantityDateOnAvailabilityStruct(
                        ctx,monCriteria,distGroupAvailStruct,nodeAvailStruct,nodeInvAlert,deliveryMethod, distributionGroup);
                calculateAndCreateFutureQuantityDatesOnAvailabilityStruct(
                        ctx,monCriteria,distGroupAvailStruct,nodeAvailStruct,nodeInvAlert,deliveryMethod, distributionGroup);
            }           
        } catch (SAXException ex) {
            // Parse failures are rethrown unchecked as YFCException, and the finally block still
            // stops the timer.
            YFCException newEx = new YFCException(ex);
            throw newEx;
        } catch (IOException ex) {
            YFCException newEx = new YFCException(ex);
            throw newEx;
        }  finally {
            cat.endTimer("calculateAndLoadDateQuantityChangesOnAvailabilityStruct");
        }
    }
}
