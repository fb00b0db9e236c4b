/*
 * Keeps a per-transaction cache of inventory alerts, their alert details and the procurement
 * relationships that link them, and turns relationship changes into batched database inserts and
 * deletes. Alert lookups go through an item-keyed map of indexed alert lists backed by Cassandra
 * queries, or go straight to the database when alert batching is switched off. Procurement links
 * live in two key graphs, one between alerts and one between alert details, plus ship-date graphs
 * that are folded into the detail graph only when relationships are persisted. Deleting an alert
 * or detail removes its graph nodes and cached relationship rows and parks those rows per item
 * until persistRelationshipsToDB queues their deletion and inserts rows for graph edges not yet
 * stored. Relationships and details are loaded lazily, once per item key, and the record of which
 * items were loaded lasts as long as the instance.
 */
package com.pelmevel.omp.business.rtam;

import com.ibm.sterling.afc.cassandra.PLTCassandraQueryBuilder;
import com.pelmevel.omp.business.promising.dynamicShipDates.OMPDynamicShipDate;
import com.pelmevel.shared.dbclasses.INV_Inventory_Alert_Detail_RelationshipDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Alert_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_AlertsDBHome;
import com.pelmevel.shared.dbi.INV_Inventory_Alert_Detail_Relationship;
import com.pelmevel.shared.dbi.YFS_Inventory_Alert_Detail;
import com.pelmevel.shared.dbi.YFS_Inventory_Alerts;
import com.pelmevel.shared.dbi.YFS_Inventory_AlertsCustomDBHome;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.OMPInventoryAlertTransactionCache;
import com.pelmevel.shared.omp.OMPTransactionCache;
import com.pelmevel.shared.omp.OMPTransactionSingleton;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.solver.YCPGraph;
import com.pelmevel.ycp.solver.YCPGraphEdge;
import com.pelmevel.ycp.solver.YCPGraphNode;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.SCIndexedEntityList;
import com.pelmevel.yfc.dblayer.SCIndexedEntityListImpl;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Caching of inventory alerts and alert details.
 * This class contains several accessors and modifiers to the inventory alerts and their relationships.
 */
public class OMPInventoryAlertTransactionCacheManagerImpl implements
		OMPTransactionSingleton, OMPInventoryAlertTransactionCache {

	private static YFCLogCategory cat = YFCLogCategory.instance(OMPInventoryAlertTransactionCacheManagerImpl.class);
    /**
     * Transaction context passed to every database call; it is fixed for the life of the instance,
     * which getInstance ties to one transaction cache.
     */
    private final YFSContext ctx;
    /**
     * Mapping of Item Key to the indexed list of inventory alerts of the item.
     */
    private Map<String, SCIndexedEntityList<YFS_Inventory_Alerts>> mapInvItemKeyInvAlertCache = null;
    /**
     * Set of inventory alert details that have been cached.
     */
    private final SCIndexedEntityList<YFS_Inventory_Alert_Detail> listInventoryAlertDetailCache = new SCIndexedEntityListImpl();
    /**
     * Mapping of Item Keys to all procurement relationships for the particular item.
     */
    private Map<String, SCIndexedEntityList<INV_Inventory_Alert_Detail_Relationship>> mapAlertProcurementRelationship = new HashMap<String, SCIndexedEntityList<INV_Inventory_Alert_Detail_Relationship>>();

    /**
     * The cached dynamic ship date graphs, keyed by ship node or by organization and distribution group.
     */
    private Map<String, OMPDynamicShipDateGraph> mapProcurementDyanmicShipDateGraphs = new HashMap<String, OMPDynamicShipDateGraph>();

    /**
     * The procurement graph of alert details that are to be persisted to the database.
     */
    private OMPEntityGraph graphProcurementAlertDetails = new OMPEntityGraph("InventoryAlertDetail");
    /**
     * The procurement graph of Alerts that are to be persisted to the database.
     */
    private OMPEntityGraph graphProcurementInventoryAlerts = new OMPEntityGraph("InventoryAlert");
    /**
     * The set of item keys whose procurement relationships have been loaded.
     */
    private Collection<String> colInventoryItemKeysLoadedForRelationships = new HashSet<String>();
    /**
     * The set of item keys whose inventory alert details have been loaded.
     */
    private Collection<String> colInventoryItemKeysLoadedForAlertDetails = new HashSet<String>();

    /**
     * Relationship rows already dropped from the cached lists because an alert or detail was
     * deleted, keyed by item key; they wait here until removeRelationshipsFromDB queues their
     * database deletes, so several deletions are collected into one pass.
     */
    private Map<String, List<INV_Inventory_Alert_Detail_Relationship>> mapInvItemKeyInvAlertRelationsForRemoval = new HashMap<String, List<INV_Inventory_Alert_Detail_Relationship>>();

    private OMPInventoryAlertTransactionCacheManagerImpl(YFSContext oEnv) {
        this.ctx = oEnv;
        // The field declaration leaves the alert map null, so it must be created here before any
        // alert lookup reads it.
        clearInventoryAlertIndex();
        // The detail cache is indexed on the three columns its getList calls search: item key,
        // owning alert key and detail key.
        Set<String> setAlertDetailColumnsToIndex = new HashSet<String>();
        setAlertDetailColumnsToIndex.add("InventoryItemKey");
        setAlertDetailColumnsToIndex.add("InventoryAlertKey");
        setAlertDetailColumnsToIndex.add("InventoryAlertDetailKey");
        listInventoryAlertDetailCache.setColumnsToIndex(setAlertDetailColumnsToIndex);
    }

    /**
     * Returns an instance of this singleton and initializes if need be.
     * @param oEnv Transactional context of this operation.
     * @return The singleton instance.
     */
    public static OMPInventoryAlertTransactionCacheManagerImpl getInstance(
            YFSContext oEnv) {
        // One instance lives per transaction cache: the first call builds and registers it, and
        // later calls with the same cache get that instance and all its cached state back.
        OMPTransactionCache oCache = OMPFactory.getCache(oEnv);
        OMPInventoryAlertTransactionCacheManagerImpl oInvAlertCacheMgr = (OMPInventoryAlertTransactionCacheManagerImpl) oCache
                .getTransactionSingleton(OMPInventoryAlertTransactionCacheManagerImpl.class);
        if (oInvAlertCacheMgr == null) {
            oInvAlertCacheMgr = new OMPInventoryAlertTransactionCacheManagerImpl(oEnv);
            oCache.registerTransactionSingleton(OMPInventoryAlertTransactionCacheManagerImpl.class, oInvAlertCacheMgr);
        }
        return oInvAlertCacheMgr;
    }

    /**
     * Read from configuration on each call, defaulting to true; when false, alert lookups bypass
     * the cache and replaceInventoryAlertInCache does nothing.
     */
    public boolean isAlertBatchingEnabled(){
  	  return YFCConfigurator.getInstance().getBooleanProperty("yfs.rtam.alertbatchenabled", true);
  }

    /**
     * Retrieves a matching inventory alert via caching and the database
     * @param oMonCriteria The search criteria to use
     * @param sNodeKey Ship node to use
     * @param sDistributionRuleId (Optional) Distribution rule to use
     * @param sOrgKey Enterprise to use
     * @param deliveryMethod The delivery method
     * @param bRefresh Do we want to purge the cache 
     * @return The inventory alert object, else null.
     */
    YFS_Inventory_Alerts getInventoryAlert(YFSMonitorCriteriaStruct oMonCriteria, String sNodeKey,
            String sDistributionRuleId, String sOrgKey, String deliveryMethod, boolean bRefresh) {
        // The item key comes from the criteria and no alert key is given, so the match is by node,
        // rule, organization and delivery method, and a missing alert is created in memory.
        return getInventoryAlert(oMonCriteria.sInvItemKey, sNodeKey, sDistributionRuleId,
                sOrgKey, oMonCriteria, deliveryMethod, null, bRefresh, true);        
    }
    
    /**
     * Looks up by alert key alone, without criteria; because bCreateIfNotExist is true, a key
     * found neither in the cache nor in the database yields a new alert carrying only the item
     * key.
     */
    YFS_Inventory_Alerts getInventoryAlert(String sInventoryItemKey, String sInvAlertKey) {
        return getInventoryAlert(sInventoryItemKey, null, null, null, null, null, sInvAlertKey, false, true);        
    }
    
    boolean doesInventoryAlertExist(String sInventoryItemKey,final String sNode,String sDistributionRuleId,String sDGOrg,String sDeliveryMethod){
    	// Unlike getInventoryAlert, this checks the cache whatever the batching setting, never
    	// creates an alert, and keeps a database hit in the item's cached list for later lookups.
    	SCIndexedEntityList<YFS_Inventory_Alerts> lstInventoryAlertIdxCache = getIndexedInvAlertListFromCacheMap(sInventoryItemKey);
    	YFS_Inventory_Alerts oAlert = matchInventoryAlertFromCache(null, lstInventoryAlertIdxCache, sNode, sDistributionRuleId,sDGOrg,sDeliveryMethod,null);
    	if (null != oAlert) {
    		return true;
    	}
    	oAlert = getInventoryAlertFromDB(null,sInventoryItemKey, sNode, sDistributionRuleId, sDGOrg,sDeliveryMethod, null, false);
    	if (null != oAlert) {
    		lstInventoryAlertIdxCache.add(oAlert);
    	}
    	return null != oAlert;
    }
    
    private YFS_Inventory_Alerts getInventoryAlert(String sInventoryItemKey, String sNodeKey,
            String sDistributionRuleId, String sOrgKey,YFSMonitorCriteriaStruct oMonCriteria,String deliveryMethod, String sInvAlertKey, boolean bRefresh, boolean bCreateIfNotExist) {
        YFS_Inventory_Alerts oAlert = null;
        if (isAlertBatchingEnabled()){
            oAlert = getInventoryAlertFromCache(oMonCriteria,sInventoryItemKey, sNodeKey, sDistributionRuleId, sOrgKey,deliveryMethod,sInvAlertKey,bRefresh,bCreateIfNotExist);
        }
        else{
            oAlert = getInventoryAlertFromDB(oMonCriteria,sInventoryItemKey, sNodeKey, sDistributionRuleId, sOrgKey,deliveryMethod,sInvAlertKey,bCreateIfNotExist);
        }
        return oAlert;
    }

    private YFS_Inventory_Alerts getInventoryAlertFromCache(YFSMonitorCriteriaStruct oMonCriteria,
			String sInventoryItemKey, String sNodeKey,
            String sDistributionRuleId, String sOrgKey,String sDeliveryMethod, String sInvAlertKey, boolean bRefresh, boolean bCreateIfNotExist) {
    	// A refresh drops the cached alert lists of every item, not only this one, so the match
    	// below sees an empty list and the lookup falls to the database.
    	if (bRefresh)
    	    clearInventoryAlertIndex();
        // Creates and stores an empty indexed list for the item if none exists, so an alert added
        // below stays reachable from the map.
        SCIndexedEntityList<YFS_Inventory_Alerts> lstInventoryAlertIdxCache = getIndexedInvAlertListFromCacheMap(sInventoryItemKey);
        YFS_Inventory_Alerts oInvAlert = matchInventoryAlertFromCache(oMonCriteria,
				lstInventoryAlertIdxCache, sNodeKey, sDistributionRuleId,
				sOrgKey,sDeliveryMethod,sInvAlertKey);

        if (oInvAlert == null) {
            oInvAlert = getInventoryAlertFromDB(oMonCriteria,sInventoryItemKey, sNodeKey, sDistributionRuleId, sOrgKey,sDeliveryMethod,sInvAlertKey,bCreateIfNotExist);
            if (null != oInvAlert) {
				// A newly created alert is cached too, so later lookups for this item can find the
				// same object instead of building another.
				lstInventoryAlertIdxCache.add(oInvAlert);
            }
        } else if (null != oMonCriteria){
            // A cached hit is brought up to date with the caller's identifier, organization, rule,
            // node and delivery method, the same way getInventoryAlertFromDB treats a database
            // hit.
            oInvAlert.setItem_Identifier(oMonCriteria.sItemIdentifier);
            upgradeInventoryAlert(oInvAlert,sNodeKey,sDistributionRuleId,oMonCriteria.sDefaultDistributionRule,oMonCriteria.bEnterpriseDGOverridden,sOrgKey,sDeliveryMethod);
        }
        if (cat.isDebugEnabled()) {
            cat.debug("Getting inventory alert for Node=%s, DistributionRuleId=%s, DefaultDG=%s, DeliveryMethod=%s", sNodeKey,
                    sDistributionRuleId,oMonCriteria==null?null:oMonCriteria.sDefaultDistributionRule,sDeliveryMethod);
            cat.debug("Found inventory alert key=" + (null == oInvAlert ? " " : oInvAlert.getInventory_Alert_Key()));
        }
        return oInvAlert;
    }

	private YFS_Inventory_Alerts matchInventoryAlertFromCache(
			YFSMonitorCriteriaStruct oMonCriteria,
			SCIndexedEntityList<YFS_Inventory_Alerts> lstInventoryAlertIdxCache,
			String sNodeKey, String sDistributionRuleId, String sOrgKey,String sDeliveryMethod, String sInventoryAlertKey) {
		YFS_Inventory_Alerts oInvAlert = null;
        List<YFS_Inventory_Alerts> listMatch = null;
        // Nothing cached for the item gives null here, which sends getInventoryAlertFromCache to
        // the database.
        if (lstInventoryAlertIdxCache.isEmpty()){
        	return null;
        }
        else if (!YFCCommon.isVoid(sInventoryAlertKey)){
        	for (YFS_Inventory_Alerts oAlert : lstInventoryAlertIdxCache){
        		if (YFCCommon.equals(sInventoryAlertKey, oAlert.getInventory_Alert_Key())){
        			oInvAlert = oAlert;
        			break;
        		}
        	}
        	return oInvAlert;
        }
        else if (YFCCommon.isVoid(sNodeKey)) {
            if (!YFCCommon.isVoid(sDistributionRuleId)) {
            	// Under an enterprise override the default rule from the criteria replaces the
            	// requested one; e.g. requested DG1, default DG2, overridden: the index is
            	// searched for DG2.
            	String sDistributionRuleIDToUse = null != oMonCriteria && oMonCriteria.bEnterpriseDGOverridden?oMonCriteria.sDefaultDistributionRule:sDistributionRuleId;
                listMatch = lstInventoryAlertIdxCache.getList("DistributionRuleId",sDistributionRuleIDToUse);
                for (Iterator<YFS_Inventory_Alerts> i=listMatch.iterator();i.hasNext() && oInvAlert == null;) {
                	YFS_Inventory_Alerts alert = i.next();
                	// In the first two passes an alert with a void organization code matches any
                	// organization; the loop stops at the first match.
                	if (doesDeliveryMethodMatch(alert, sDeliveryMethod)
                			&& (YFCCommon.isVoid(alert.getOrganization_Code())
                    				|| YFCCommon.equals(sOrgKey, alert.getOrganization_Code())	))
                		oInvAlert = alert;
                }
            } 
            // Skipped under an override, because the first pass already searched the default rule.
            if (oInvAlert == null && null != oMonCriteria
            		&& !oMonCriteria.bEnterpriseDGOverridden
            		&& !YFCCommon.isVoid(oMonCriteria.sDefaultDistributionRule)) {
                listMatch = lstInventoryAlertIdxCache.getList("DistributionRuleId",oMonCriteria.sDefaultDistributionRule);
                for (Iterator<YFS_Inventory_Alerts> i=listMatch.iterator();i.hasNext() && oInvAlert == null;) {
                	YFS_Inventory_Alerts alert = i.next();
                	if (doesDeliveryMethodMatch(alert, sDeliveryMethod)
                			&& (YFCCommon.isVoid(alert.getOrganization_Code())
                    				|| YFCCommon.equals(sOrgKey, alert.getOrganization_Code())	))
                		oInvAlert = alert;
                }
            }
        	if (oInvAlert == null) {
                //No default distribution rule assigned to the item for this organization.
               //	So we need to search alerts for that enterprise without the distribution rule assigned.
               listMatch = lstInventoryAlertIdxCache.getList("DistributionRuleId"," ");
               for (Iterator<YFS_Inventory_Alerts> i=listMatch.iterator();i.hasNext() && oInvAlert == null;) {
               		YFS_Inventory_Alerts alert = i.next();
               		if (doesDeliveryMethodMatch(alert, sDeliveryMethod)
                   			&& YFCCommon.equals(sOrgKey, alert.getOrganization_Code())	)
                   		oInvAlert = alert;
                   }
        	}    		
        } else {
            // With a ship node only node and delivery method count; the loop does not stop early,
            // so when several alerts match, the last one in the list is returned.
            listMatch = lstInventoryAlertIdxCache.getList("Node",sNodeKey);
            for (YFS_Inventory_Alerts alert : listMatch) {
            	if (doesDeliveryMethodMatch(alert, sDeliveryMethod))
            		oInvAlert = alert;
            }
        }
		return oInvAlert;
	}
	
    private YFS_Inventory_Alerts getInventoryAlertFromDB(YFSMonitorCriteriaStruct oMonCriteria, String sInventoryItemKey, String sNodeKey,
            String sDistributionRuleId, String sOrgKey, String deliveryMethod, String sInventoryAlertKey, boolean bCreateIfNotFound) {
    	cat.beginTimer("getInventoryAlertFromDB");
        YFS_Inventory_Alerts oInvAlert = null;
        YFS_Inventory_AlertsDBHome oIADBHome = YFS_Inventory_AlertsDBHome.getInstance();
        // A given alert key is read by primary key and every other criterion is ignored.
        if (!YFCCommon.isVoid(sInventoryAlertKey)){
        	oInvAlert = oIADBHome.selectWithPK(ctx, sInventoryAlertKey);
        }
        else{
        	// Otherwise a query is built from the item key, the criteria's item identifier when
        	// criteria exist, then either the blank-node branch or the exact node, and finally the
        	// two realtime alert types and the delivery method.
        	PLTCassandraQueryBuilder qry = new PLTCassandraQueryBuilder(oIADBHome,true,true);
        	qry.appendString("INVENTORY_ITEM_KEY", "=", sInventoryItemKey);
        	if (null != oMonCriteria)
        		OMPFactory.getInstance().getCassandraManager().appendVirtualItemIdentifier(ctx, qry, oMonCriteria.sItemIdentifier, "=");
        	if (YFCCommon.isVoid(sNodeKey)){
        		qry.appendAND().appendString("SHIP_NODE", "=", " ");
        		// Rule filter for blank-node alerts: no requested rule and no override gives the
        		// default rule or a void rule; an override gives the default rule only; any other
        		// case uses the requested rule, including when criteria are absent.
        		if (oMonCriteria!=null && YFCCommon.isVoid(sDistributionRuleId) && !oMonCriteria.bEnterpriseDGOverridden){
        			qry.appendAND().appendOpenParenthesis();
        			qry.appendString("DISTRIBUTION_RULE_ID", "=", oMonCriteria.sDefaultDistributionRule);
        			qry.appendOR();
        			qry.appendVoid("DISTRIBUTION_RULE_ID");
        			qry.appendCloseParenthesis();
        		}
        		else if ( oMonCriteria!=null && oMonCriteria.bEnterpriseDGOverridden ){
        			qry.appendAND().appendString("DISTRIBUTION_RULE_ID", "=", oMonCriteria.sDefaultDistributionRule);
        		}
        		else{
        			qry.appendAND().appendString("DISTRIBUTION_RULE_ID", "=", sDistributionRuleId);
        		}
        		// Alerts stored with a void organization match any organization, as in the cache's
        		// first two passes.
        		qry.appendAND().appendOpenParenthesis();
        		qry.appendString("ORGANIZATION_CODE", "=", sOrgKey);
        		qry.appendOR();
        		qry.appendVoid("ORGANIZATION_CODE");
        		qry.appendCloseParenthesis();
        	}
        	else
        	{
        		qry.appendAND().appendString("SHIP_NODE", "=", sNodeKey);
        	}
        	qry.appendAND().appendOpenParenthesis();
    		qry.appendString("ALERT_TYPE", "=", "REALTIME_ONHAND");
    		qry.appendOR();
    		qry.appendString("ALERT_TYPE", "=", "REALTIME_FUTURE_MAX");
    		qry.appendCloseParenthesis();
    		YFS_Inventory_AlertsCustomDBHome.instance.appendDeliveryMethodToQuery(qry, deliveryMethod);
        	oInvAlert = oIADBHome.selectWithWhere(ctx, qry);
        }
        // The created alert is not queued for insert here; it holds only the item key until the
        // upgrade below fills in the rest.
        if (oInvAlert == null && bCreateIfNotFound) {
            oInvAlert = YFS_Inventory_Alerts.newInstance(ctx);
            oInvAlert.setInventory_Item_Key(sInventoryItemKey);
        }
        // Without criteria, a found or created alert is returned unchanged, so key lookups and
        // doesInventoryAlertExist leave the alert as stored.
        if (null != oInvAlert && null != oMonCriteria){
            oInvAlert.setItem_Identifier(oMonCriteria.sItemIdentifier);
            upgradeInventoryAlert(oInvAlert,sNodeKey,sDistributionRuleId,oMonCriteria.sDefaultDistributionRule,oMonCriteria.bEnterpriseDGOverridden,sOrgKey,deliveryMethod);
        }

        cat.endTimer("getInventoryAlertFromDB");
        return oInvAlert;
    }

    /**
     * With no node and an override, the alert gets the default group, is flagged as not default,
     * and the delivery method is set before the early return. With no node and no rule,
     * it gets the default group and is flagged as default. With a rule, it is flagged as default
     * only when the rule equals the default. With a node, the default flag is cleared and the node
     * is set.
     */
    private void upgradeInventoryAlert(YFS_Inventory_Alerts invAlert,String nodeKey,String distributionRuleId,String defaultDistributionGroupId,boolean bEnterpriseDGOverridden,String sOrgKey,String deliveryMethod){
        // A void organization leaves whatever organization the alert already has.
        if (!YFCCommon.isVoid(sOrgKey)){
            invAlert.setOrganization_Code(sOrgKey);
        }
    	if (YFCCommon.isVoid(nodeKey) && bEnterpriseDGOverridden) {
			invAlert.setDistribution_Rule_Id(defaultDistributionGroupId);
			invAlert.setIs_Default_Distribution_Group("N");
			invAlert.setDelivery_Method(deliveryMethod);
			return;
    	}
    	else if (YFCCommon.isVoid(nodeKey) && YFCCommon.isVoid(distributionRuleId)){
            invAlert.setDistribution_Rule_Id(defaultDistributionGroupId);
            invAlert.setIs_Default_Distribution_Group("Y");
        }
        else if (YFCCommon.isVoid(nodeKey)) {
            invAlert.setDistribution_Rule_Id(distributionRuleId);
            if (YFCCommon.equals(distributionRuleId, defaultDistributionGroupId)) {
                invAlert.setIs_Default_Distribution_Group("Y");
            } else {
                invAlert.setIs_Default_Distribution_Group("N");
            }
        } else {
            // For node alerts the default flag is set to null rather than N, and the rule id is
            // left as it was.
            invAlert.setIs_Default_Distribution_Group(null);
            invAlert.setShip_Node(nodeKey);
        }
        invAlert.setDelivery_Method(deliveryMethod);
    }

    /**
     * Load the list of inventory alerts into cache.
     */
    void loadIndexListAlertList(YFSMonitorCriteriaStruct oMonCriteria) {
    	// Loads only when the item has no map entry yet; any earlier lookup through
    	// getIndexedInvAlertListFromCacheMap stores an empty entry, so this has to run before such
    	// lookups for the item or the database load is skipped.
    	if (!mapInvItemKeyInvAlertCache.containsKey(oMonCriteria.sInvItemKey)) {
    		cat.beginTimer("loadIndexListAlerts");
    		Set<String> lstIndexedAlertColumn = new HashSet<String>();
    		lstIndexedAlertColumn.add("Node");
    		lstIndexedAlertColumn.add("DistributionRuleId");
    		lstIndexedAlertColumn.add("OrganizationCode");
    		PLTCassandraQueryBuilder qry = new PLTCassandraQueryBuilder(YFS_Inventory_AlertsDBHome.getInstance(), true,true);
    		qry.appendString("INVENTORY_ITEM_KEY", "=", oMonCriteria.oInvItem.getInventory_Item_Key());
    		OMPFactory.getInstance().getCassandraManager().appendVirtualItemIdentifier(ctx, qry, oMonCriteria.sItemIdentifier, "=");
        	qry.appendAND().appendOpenParenthesis();
    		qry.appendString("ALERT_TYPE", "=", "REALTIME_ONHAND");
    		qry.appendOR();
    		qry.appendString("ALERT_TYPE", "=", "REALTIME_FUTURE_MAX");
    		qry.appendCloseParenthesis();
    		SCIndexedEntityList<YFS_Inventory_Alerts> lstInventoryAlertIdxCache = 
    			YFS_Inventory_AlertsDBHome.getInstance().indexedListWithWhere(ctx, qry,Integer.MAX_VALUE,null,getIndexedAlertColumns()); 
    		putIndexedInvAlertListToCacheMap(oMonCriteria, lstInventoryAlertIdxCache);
    		cat.endTimer("loadIndexListAlerts");
    	}
    }
    
    private boolean doesDeliveryMethodMatch(YFS_Inventory_Alerts alert,String deliveryMethod){
    	String alertDelMethod = alert.getDelivery_Method();
    	// SHP also accepts alerts with a void delivery method; any other value, null included,
    	// needs an exact match. E.g. request SHP with a blank alert method matches, while a
    	// request for any other method against a blank alert method does not.
    	if (YFCObject.equals(deliveryMethod,"SHP")){
    		return YFCObject.equals(alertDelMethod,deliveryMethod) || YFCObject.isVoid(alertDelMethod);
    	}
    	else{
    		return YFCObject.equals(alertDelMethod,deliveryMethod);
    	}
    }
    
    private void clearInventoryAlertIndex(){
        // Replaces the map rather than clearing it; lists handed out earlier stay with their
        // holders but are no longer reachable from the cache.
        mapInvItemKeyInvAlertCache = new HashMap<String, SCIndexedEntityList<YFS_Inventory_Alerts>>();
    }
    
    /**
     * A new set on each call naming the columns that getList calls on alert lists search; node and
     * rule are the ones matchInventoryAlertFromCache uses.
     */
    private Set<String> getIndexedAlertColumns(){
		Set<String> lstIndexedAlertColumn = new HashSet<String>();
		lstIndexedAlertColumn.add("Node");
		lstIndexedAlertColumn.add("DistributionRuleId");
		lstIndexedAlertColumn.add("OrganizationCode");
		return lstIndexedAlertColumn;
    }

    /**
     * Never returns null: a missing entry becomes an empty indexed list stored under the key, so
     * callers can add to it and the addition stays cached.
     */
    private SCIndexedEntityList<YFS_Inventory_Alerts> getIndexedInvAlertListFromCacheMap(String sInventoryItemKey) {
    	SCIndexedEntityList<YFS_Inventory_Alerts> idxLst = mapInvItemKeyInvAlertCache.get(sInventoryItemKey);
    	if (idxLst==null) {
    		idxLst = new SCIndexedEntityListImpl();
    		idxLst.setColumnsToIndex(getIndexedAlertColumns());
    		mapInvItemKeyInvAlertCache.put(sInventoryItemKey, idxLst);
    	}
    	return idxLst;
    }
    
    private void putIndexedInvAlertListToCacheMap(YFSMonitorCriteriaStruct oMonCriteria, SCIndexedEntityList<YFS_Inventory_Alerts> idxLst) {
		// Keyed by the item key of the criteria's item, the same key loadIndexListAlertList checks
		// for.
		mapInvItemKeyInvAlertCache.put(oMonCriteria.oInvItem.getInventory_Item_Key(), idxLst);
    }

    /**
     * Graph node named by the ship date's key that keeps the date itself, so
     * consolidateAlertDetailRelationships can reach the alert detail behind each end of an edge.
     */
    private class OMPShipDateGraphNode extends YCPGraphNode {
        private final OMPDynamicShipDate oUncachedShipDate;

        public OMPShipDateGraphNode(OMPDynamicShipDate shipDate){
            super(shipDate.getKey());
            oUncachedShipDate = shipDate;
        }

        public OMPDynamicShipDate getDynamicShipDate(){
            return oUncachedShipDate;
        }
    }
    /**
     * Class for storing a graph of entity keys.
     */
    private class OMPEntityGraph extends YCPGraph {
        /**
         * Used only in debug messages, to tell the detail graph from the alert graph.
         */
        private final String sEntityName;
        public OMPEntityGraph(String sName){
            sEntityName = sName;
        }

        /**
         * The edge name parent:child is the edge's identity, so adding P1 to C1 twice makes one
         * edge and returns false the second time; missing end nodes are created on demand.
         */
        public boolean createEdge(String sParentKey,String sChildKey){
            String sEdgeName = getEdgeName(sParentKey, sChildKey);
            if ( null==getEdge(sEdgeName) ){
                YCPGraphNode oParent = getNode(sParentKey);
                if ( null == oParent ){
                    oParent = new YCPGraphNode(sParentKey);
                    addNode(oParent);
                }
                YCPGraphNode oChild = getNode(sChildKey);
                if ( null == oChild ){
                    oChild = new YCPGraphNode(sChildKey);
                    addNode(oChild);
                }
                createEdge(oParent, oChild, 0, false, sEdgeName);
                cat.debug("%s Edge created: %s",sEntityName, sEdgeName);
                return true;
            }
            cat.debug("%s Edge already exists: %s",sEntityName, sEdgeName);
            return false;
        }

        public void removeEdge(String sParentKey,String sChildKey){
            String sEdgeName = getEdgeName(sParentKey, sChildKey);
            YCPGraphEdge edge = getEdge(sEdgeName);
            // An unknown parent and child pair is ignored.
            if (null != edge){
                removeEdge(edge);
            }
        }

        private String getEdgeName(String sParentKey,String sChildKey){
            return sParentKey + ":" + sChildKey;
        }

        public void removeEntity(String sPK){
            YCPGraphNode oNode = getNode(sPK);
            // An unknown key is only logged.
            if (null == oNode){
                cat.debug("%s Entity doesn't exist in cache: %s",sEntityName,sPK);
            }
            else{
                cat.debug("%s Entity removed node: %s",sEntityName,sPK);
                removeNode(oNode);
            }
        }

        /**
         * Node names are entity keys; an unknown key gives an empty list rather than null.
         */
        public Collection<String> getParentKeys(String sPK){
            List listResult = new ArrayList();
            YCPGraphNode oNode = getNode(sPK);
            if ( null != oNode){
                for ( YCPGraphNode oParentNode : oNode.getParentNodes() ){
                    listResult.add(oParentNode.getName());
                }
            }
            return listResult;
        }

        public Collection<String> getChildKeys(String sPK){
            List listResult = new ArrayList();
            YCPGraphNode oNode = getNode(sPK);
            if ( null != oNode){
                for ( YCPGraphNode oChildNode : oNode.getChildNodes() ){
                    listResult.add(oChildNode.getName());
                }
            }
            return listResult;
        }
    }

    /**
     * Every node in this graph is an OMPShipDateGraphNode, because createEdge is where nodes get
     * added here; the casts on getNode rely on that.
     */
    private class OMPDynamicShipDateGraph extends YCPGraph {

        /**
         * Edge identity is the two date keys joined by a colon; an existing edge is left alone and
         * false returned.
         */
        public boolean createEdge(OMPDynamicShipDate oParentDate,OMPDynamicShipDate oChildDate){
            String sEdgeName = getEdgeName(oParentDate, oChildDate);
            if ( null==getEdge(sEdgeName) ){
                OMPShipDateGraphNode oParent = (OMPShipDateGraphNode)getNode(oParentDate.getKey());
                if ( null == oParent ){
                    oParent = new OMPShipDateGraphNode(oParentDate);
                    addNode(oParent);
                }
                OMPShipDateGraphNode oChild = (OMPShipDateGraphNode)getNode(oChildDate.getKey());
                if ( null == oChild ){
                    oChild = new OMPShipDateGraphNode(oChildDate);
                    addNode(oChild);
                }
                createEdge(oParent, oChild, 0, false, sEdgeName);
                return true;
            }
            cat.debug("Dyanmic Ship Date Edge already exists: %s",sEdgeName);
            return false;
        }

        private String getEdgeName(OMPDynamicShipDate oParent, OMPDynamicShipDate oChild){
            return oParent.getKey() + ":" + oChild.getKey();
        }

        /**
         * Removes by the date's key; false means the date is not in this graph, which is expected
         * because removeInventoryAlertDetail tries every graph.
         */
        public boolean removeDynamicShipDate(OMPDynamicShipDate dynamicShipDate){
            OMPShipDateGraphNode oNode = (OMPShipDateGraphNode)getNode(dynamicShipDate.getKey());
            if (null != oNode){
                removeNode(oNode);
                return true;
            }
            return false;
        }
    }

    /**
     * Adds a relationship between a procurement date and a shipping date.
     * The edge is added to the graph kept for the ship node, or for the organization and distribution group.
     * @param sInventoryItemKey Inventory item being used.
     * @param sShipNode The ship to node.
     * @param sOrg The ship to org.
     * @param sDG The ship to distribution group.
     * @param oProcurementDate The procurement date.
     * @param oShipNodeDate The ship to date.
     */
    void addProcurementRelationship(String sInventoryItemKey, String sShipNode, String sOrg, String sDG,OMPDynamicShipDate oProcurementDate, OMPDynamicShipDate oShipNodeDate) {
        cat.debug("Adding relationship for Key=%s for dates %s and %s", sInventoryItemKey, oProcurementDate,oShipNodeDate);
        // Dates for a node go to that node's graph; without a node the key is organization and
        // group joined by a colon, e.g. ORG1 and DG1 give ORG1:DG1. The item key is only logged.
        String sGraphKey = YFCCommon.isVoid(sShipNode)?sOrg+":"+sDG:sShipNode;
        OMPDynamicShipDateGraph graph = mapProcurementDyanmicShipDateGraphs.get(sGraphKey);
        if (null == graph){
            graph = new OMPDynamicShipDateGraph();
            mapProcurementDyanmicShipDateGraphs.put(sGraphKey, graph);
        }
        graph.createEdge(oProcurementDate, oShipNodeDate);
    }

    /**
     * Adds a relationship between two alerts.
     * @param oProcurementAlert The alert to procure from.
     * @param oShipmentAlert The alert
     */
    void addProcurementRelationship(YFS_Inventory_Alerts oProcurementAlert,YFS_Inventory_Alerts oShipmentAlert) {
        cat.debug("Adding relationship for alerts %s and %s",oProcurementAlert,oShipmentAlert);
        // Only the in-memory alert graph changes; a database row follows when
        // persistRelationshipsToDB finds no cached row for this edge.
        graphProcurementInventoryAlerts.createEdge(oProcurementAlert.getInventory_Alert_Key(), oShipmentAlert.getInventory_Alert_Key());
    }

    /**
     * Loads a graph with all existing alert detail relationships related to a particular item.
     * @param sInventoryItemKey The Item used to generate the graph.
     */
    private void loadRelationshipGraphs(String sInventoryItemKey) {
        cat.beginTimer("loadRelationshipGraphs");
        // Relationship rows already cached for the item are reused; otherwise they are queried and
        // cached, so the item has a cached list once this returns.
        SCIndexedEntityList<INV_Inventory_Alert_Detail_Relationship> listRelationship = mapAlertProcurementRelationship.get(sInventoryItemKey);
        if ( null == listRelationship ) {
            listRelationship = loadProcurementRelationship( sInventoryItemKey );
        }
        for ( INV_Inventory_Alert_Detail_Relationship oRelationship : listRelationship ) {
            // A row with a parent detail key links two details; a row without one links two
            // alerts.
            if ( !YFCCommon.isVoid(oRelationship.getParent_Inventory_Alert_Detail_Key()) ) {
                graphProcurementAlertDetails.createEdge(oRelationship.getParent_Inventory_Alert_Detail_Key(), oRelationship.getChild_Inventory_Alert_Detail_Key());
            } else {
                graphProcurementInventoryAlerts.createEdge(oRelationship.getParent_Inventory_Alert_Key(), oRelationship.getChild_Inventory_Alert_Key());
            }
        }
        // Marks the item so later lookups and persists do not rebuild the graphs from these rows.
        colInventoryItemKeysLoadedForRelationships.add(sInventoryItemKey);
        cat.endTimer("loadRelationshipGraphs");
    }

    private void consolidateAlertDetailRelationships() {
        cat.beginTimer("consolidateAlertDetailRelationships");
        // Folds every edge of every ship-date graph into the detail graph as parent detail key to
        // child detail key; edges already present are skipped by createEdge.
        for (OMPDynamicShipDateGraph graph : mapProcurementDyanmicShipDateGraphs.values()){
            for(YCPGraphEdge edgeShipDate : graph.getEdges () ){
                YFS_Inventory_Alert_Detail oParentDetail = ((OMPShipDateGraphNode)edgeShipDate.getParentNode()).getDynamicShipDate().getAlertDetail();
                YFS_Inventory_Alert_Detail oChildDetail = ((OMPShipDateGraphNode)edgeShipDate.getChildNode()).getDynamicShipDate().getAlertDetail();
                graphProcurementAlertDetails.createEdge(oParentDetail.getPrimaryKey(), oChildDetail.getPrimaryKey());
            }
        }
        cat.endTimer("consolidateAlertDetailRelationships");
    }

    /**
     * Load all existing procurement relationships in an item.
     * @param sInventoryItemKey The item whose relationships are loaded.
     */
    private SCIndexedEntityList<INV_Inventory_Alert_Detail_Relationship> loadProcurementRelationship(String sInventoryItemKey) {
        cat.beginTimer("loadRelationship");
        // Runs the pending relationship batch before querying, so statements queued earlier in the
        // transaction are sent before the rows are read.
        INV_Inventory_Alert_Detail_RelationshipDBHome.getInstance().executeBatch(ctx);
        PLTQueryBuilder query = new PLTQueryBuilder(INV_Inventory_Alert_Detail_RelationshipDBHome.getInstance(), true);
        // Only procurement rows are loaded, the same purpose addRelationshipsToDB writes.
        query.appendString("INVENTORY_ITEM_KEY", "=", sInventoryItemKey).appendAND().appendString("PURPOSE", "=", "PROCUREMENT");
        HashSet<String> setColumnsToIndex = new HashSet<String>();
        // These four indexes back the getList calls in removeInventoryAlertDetail,
        // deleteInventoryAlert and addRelationshipsToDB.
        setColumnsToIndex.add("ParentInventoryAlertKey");
        setColumnsToIndex.add("ChildInventoryAlertKey");
        setColumnsToIndex.add("ParentInventoryAlertDetailKey");
        setColumnsToIndex.add("ChildInventoryAlertDetailKey");

        SCIndexedEntityList<INV_Inventory_Alert_Detail_Relationship> list = INV_Inventory_Alert_Detail_RelationshipDBHome.getInstance().indexedListWithWhere(ctx,query,Integer.MAX_VALUE,null,setColumnsToIndex);
        mapAlertProcurementRelationship.put(sInventoryItemKey,list);
        cat.endTimer("loadRelationship");
        return list;
    }

    void removeInventoryAlertDetail(YFS_Inventory_Alert_Detail oAlertDetail) {
        // Removes the detail from every in-memory structure and queues its delete, recursing into
        // child details that no other row feeds; rows touching the detail move to the
        // pending-removal map for persistRelationshipsToDB.
        cat.beginTimer("removeInventoryAlertDetail");
        graphProcurementAlertDetails.removeEntity(oAlertDetail.getPrimaryKey());
        // The ship date is stored on the detail as an attribute named after its class; since the
        // detail's graph is not recorded, the date is removed from all ship-date graphs.
        OMPDynamicShipDate dynamicShipDate = (OMPDynamicShipDate)oAlertDetail.getAttribute(OMPDynamicShipDate.class.getSimpleName());
        if (null!=dynamicShipDate){
            for (OMPDynamicShipDateGraph graph : mapProcurementDyanmicShipDateGraphs.values()){
                graph.removeDynamicShipDate(dynamicShipDate);
            }
        }
        Collection<YFS_Inventory_Alert_Detail> colRecursiveAlertsToRemove = new LinkedList<YFS_Inventory_Alert_Detail>();
        Collection<INV_Inventory_Alert_Detail_Relationship> colDirectRemovalFromCache = new LinkedList<INV_Inventory_Alert_Detail_Relationship>();
        SCIndexedEntityList<INV_Inventory_Alert_Detail_Relationship> listRelationships = mapAlertProcurementRelationship.get(oAlertDetail.getInventory_Item_Key());
        if (null != listRelationships) {
            for ( INV_Inventory_Alert_Detail_Relationship relationship : listRelationships.getList("ParentInventoryAlertDetailKey", oAlertDetail.getPrimaryKey())) {
                colDirectRemovalFromCache.add(relationship);
                // A child detail is queued for removal only when no other relationship row lists it
                // as a child detail, so a child still fed from another parent
                // keeps its place in the cache.
                if ( listRelationships.getList("ChildInventoryAlertDetailKey",relationship.getChild_Inventory_Alert_Detail_Key()).size() <= 1) {
                    colRecursiveAlertsToRemove.add(getAlertDetail(oAlertDetail.getInventory_Item_Key(), relationship.getChild_Inventory_Alert_Detail_Key() ));
                }
            }
            // Rows where this detail is the child are dropped as well, but its parent details are
            // left in place.
            for (INV_Inventory_Alert_Detail_Relationship relationship : listRelationships.getList("ChildInventoryAlertDetailKey", oAlertDetail.getPrimaryKey())) {
                colDirectRemovalFromCache.add(relationship);
            }
        }
        // Rows leave the cached list only after both getList loops finish, so the child counts
        // above include the row being examined.
        for (INV_Inventory_Alert_Detail_Relationship relationship : colDirectRemovalFromCache){
            listRelationships.remove(relationship);
        }
        // Dropped rows are parked per item so their database deletes are queued on the next
        // persist for that item.
        if (!colDirectRemovalFromCache.isEmpty()){
            List colRelationsToRemove = mapInvItemKeyInvAlertRelationsForRemoval.get(oAlertDetail.getInventory_Item_Key());
            if (colRelationsToRemove==null){
                colRelationsToRemove = new ArrayList();
                mapInvItemKeyInvAlertRelationsForRemoval.put(oAlertDetail.getInventory_Item_Key(),colRelationsToRemove);
            }
            colRelationsToRemove.addAll(colDirectRemovalFromCache);
        }
        // Children go before this detail leaves the cache, and each child repeats these steps, so
        // a chain D1 to D2 to D3 where each child has one parent is removed whole.
        deleteInventoryAlertDetails(colRecursiveAlertsToRemove);
        listInventoryAlertDetailCache.remove(oAlertDetail);
        // The delete is only batched; deleteInventoryAlerts is one place that then runs the detail
        // batch.
        YFS_Inventory_Alert_DetailDBHome.getInstance().addToBatchForDelete(ctx, (YFCEntity) oAlertDetail);
        cat.endTimer("removeInventoryAlertDetail");
    }

    public void persistRelationshipsToDB(String sInventoryItemKey) {
        cat.beginTimer("persistRelationshipsToDB");
        // Order matters: pending deletes are queued first, then the graphs are loaded if needed so
        // the item has a cached relationship list, then ship-date edges are folded in, and finally
        // rows are added for detail edges and then alert edges not already cached.
        removeRelationshipsFromDB(sInventoryItemKey);
        if(!colInventoryItemKeysLoadedForRelationships.contains(sInventoryItemKey)){
            loadRelationshipGraphs(sInventoryItemKey);
        }
        consolidateAlertDetailRelationships();
        this.addRelationshipsToDB(sInventoryItemKey, "InventoryAlertDetailKey");
        this.addRelationshipsToDB(sInventoryItemKey, "InventoryAlertKey");
        cat.endTimer("persistRelationshipsToDB");
    }

    private void addRelationshipsToDB(String sInventoryItemKey,String sPostfixXMLName){
        SCIndexedEntityList<INV_Inventory_Alert_Detail_Relationship> listRelationships = mapAlertProcurementRelationship.get(sInventoryItemKey);
        String sParentXMLName = "Parent" + sPostfixXMLName;
        String sChildXMLName = "Child" + sPostfixXMLName;
        // The postfix picks both the graph and the column names: InventoryAlertKey uses the alert
        // graph with ParentInventoryAlertKey and ChildInventoryAlertKey, any other value the
        // detail graph.
        Collection<YCPGraphEdge> colGraphEdges = YFCCommon.equals(sPostfixXMLName, "InventoryAlertKey")?graphProcurementInventoryAlerts.getEdges():graphProcurementAlertDetails.getEdges();
        for (YCPGraphEdge edge : colGraphEdges) {
            boolean bFoundInCache = false;
            // Candidates are cached rows sharing the edge's parent key, and the edge counts as
            // stored once one has the same child; e.g. edge D1:D2 searches rows with parent D1 for
            // child D2.
            List<INV_Inventory_Alert_Detail_Relationship> subList = listRelationships.getList(sParentXMLName, edge.getParentNode().getName());
            for (Iterator<INV_Inventory_Alert_Detail_Relationship> i = subList.iterator(); i.hasNext() && !bFoundInCache;){
                INV_Inventory_Alert_Detail_Relationship relationship = i.next();
                bFoundInCache = YFCCommon.equals(relationship.getAttrForXMLName(sChildXMLName), edge.getChildNode().getName());
            }
            if (!bFoundInCache) {
                INV_Inventory_Alert_Detail_Relationship relationship = INV_Inventory_Alert_Detail_Relationship.newInstance(ctx);
                relationship.setInventory_Item_Key(sInventoryItemKey);
                relationship.setPurpose("PROCUREMENT");
                relationship.setAttrForXMLName(sParentXMLName, edge.getParentNode().getName());
                relationship.setAttrForXMLName(sChildXMLName, edge.getChildNode().getName());
                cat.debug("Relationship inserting for item %s and %s from %s to %s", relationship.getInventory_Item_Key(), sPostfixXMLName,relationship.getAttrForXMLName(sParentXMLName), relationship.getAttrForXMLName(sChildXMLName));
                INV_Inventory_Alert_Detail_RelationshipDBHome.getInstance().addToBatchForInsert(ctx, (YFCEntity) relationship);
                // The new row joins the cached list so a later call finds it for the same edge and
                // does not insert it again.
                listRelationships.add(relationship);
            }
        }
    }
    
    
    private YFS_Inventory_Alert_Detail getAlertDetail(String sInventoryItemKey, String sPK){
        // All details of the item are loaded on first use, before the key lookup.
        if (!colInventoryItemKeysLoadedForAlertDetails.contains(sInventoryItemKey)){
            loadInventoryAlertDetails(sInventoryItemKey);
        }
        List<YFS_Inventory_Alert_Detail> listResult = listInventoryAlertDetailCache.getList("InventoryAlertDetailKey", sPK);
        // The first entry is returned; null when the key is not cached.
        return listResult.size() > 0 ? listResult.get(0) : null;
    }

    public Collection<YFS_Inventory_Alert_Detail> getProcuredFromAlertDetails(YFS_Inventory_Alert_Detail oAlertDetail) {
        // Parents in the detail graph are the details this one is procured from; keys that match
        // no cached detail are dropped.
        if ( !colInventoryItemKeysLoadedForRelationships.contains(oAlertDetail.getInventory_Item_Key()) ){
            loadRelationshipGraphs(oAlertDetail.getInventory_Item_Key());
        }
        LinkedList list = new LinkedList();
        for(String sPK : graphProcurementAlertDetails.getParentKeys(oAlertDetail.getPrimaryKey()) ) {
            YFS_Inventory_Alert_Detail dtl = getAlertDetail(oAlertDetail.getInventory_Item_Key(), sPK);
            if (null != dtl){
                list.add(dtl);
            }
        }
        return list;
    }

    public List<YFS_Inventory_Alert_Detail> getInventoryAlertDetailList(YFS_Inventory_Alerts oAlert) {
        if (!colInventoryItemKeysLoadedForAlertDetails.contains(oAlert.getInventory_Item_Key())){
            loadInventoryAlertDetails(oAlert.getInventory_Item_Key());
        }
        List colResult = listInventoryAlertDetailCache.getList("InventoryAlertKey", oAlert.getInventory_Alert_Key());
        // Null guard so callers get a list; the non-empty case is the cache index's own list.
        if ( colResult == null ) {
            colResult = (new LinkedList());
        }
        return colResult;
    }

    private void loadInventoryAlertDetails(String sInventoryItemKey){
        PLTQueryBuilder qry = new PLTQueryBuilder(YFS_Inventory_Alert_DetailDBHome.getInstance(), true);
        qry.appendString("INVENTORY_ITEM_KEY", "=", sInventoryItemKey);
        // All details of the item are fetched without a row limit and appended to the one cache
        // shared by every item; the loaded-items set keeps this from running twice for an item.
        List<YFS_Inventory_Alert_Detail> listResults = YFS_Inventory_Alert_DetailDBHome.getInstance().listWithWhere(ctx,qry,Integer.MAX_VALUE);
        listInventoryAlertDetailCache.addAll(listResults);
        colInventoryItemKeysLoadedForAlertDetails.add(sInventoryItemKey);
    }

    public void deleteInventoryAlertDetails(Collection<YFS_Inventory_Alert_Detail> colDeleted) {
        for ( YFS_Inventory_Alert_Detail oAlertDetail : colDeleted) {
            removeInventoryAlertDetail(oAlertDetail);
        }
    }

    public void upsertInventoryAlertDetail(YFS_Inventory_Alert_Detail alertDetail){
        // New records go to the insert batch with their key logged; existing ones go to the
        // general batch.
        if (alertDetail.isNewRecord()){
            YFS_Inventory_Alert_DetailDBHome.getInstance().addToBatchForInsert(ctx, (YFCEntity) alertDetail);
            cat.sqldebug("InventoryAlertDetailKey="+alertDetail.getPrimaryKey());
        }
        else{
            YFS_Inventory_Alert_DetailDBHome.getInstance().addToBatch(ctx, alertDetail);
        }
    }

    public void addInventoryAlertDetail(YFS_Inventory_Alert_Detail alertDetail){
        // A missing key is assigned so the detail can be found in the index and used as a graph
        // node name; nothing is queued for the database here.
        if ( YFCCommon.isVoid(alertDetail.getPrimaryKey()) ){
            alertDetail.setInventory_Alert_Detail_Key(YFS_Inventory_Alert_DetailDBHome.getInstance().getUniqueKey(ctx));
        }
        listInventoryAlertDetailCache.add(alertDetail);
    }

    public Collection<YFS_Inventory_Alerts> getProcureFromInventoryAlerts(YFS_Inventory_Alerts oInventoryAlert) {
        if ( !colInventoryItemKeysLoadedForRelationships.contains(oInventoryAlert.getInventory_Item_Key()) ){
            loadRelationshipGraphs(oInventoryAlert.getInventory_Item_Key());
        }
        LinkedList list = new LinkedList();
        // Parents in the alert graph are resolved by alert key with creation off, so keys matching
        // no cached or stored alert are dropped rather than turned into new alerts.
        for(String sPK : graphProcurementInventoryAlerts.getParentKeys(oInventoryAlert.getPrimaryKey()) ) {
            YFS_Inventory_Alerts oAlert = getInventoryAlert(oInventoryAlert.getInventory_Item_Key(), null, null, null,null,null,sPK, false, false);
            if (null != oAlert){
                list.add(oAlert);
            }
        }
        return list;
    }

    void removeRelationship(YFS_Inventory_Alerts oProcureFromAlert, YFS_Inventory_Alerts oShipNodeAlert) {
        cat.debug("Removing relationship for alerts %s and %s",oProcureFromAlert,oShipNodeAlert);
        // Changes only the alert graph; no relationship row is queued for deletion here.
        graphProcurementInventoryAlerts.removeEdge(oProcureFromAlert.getInventory_Alert_Key(), oShipNodeAlert.getInventory_Alert_Key());
    }

    boolean hasDependentShipNodeInventoryAlerts(YFS_Inventory_Alerts oProcurementAlert) {
        // Reads the alert graph as it stands, without first loading the item's stored
        // relationships.
        return graphProcurementInventoryAlerts.getChildKeys(oProcurementAlert.getPrimaryKey()).size()>0;
    }

    void deleteInventoryAlerts(String sInventoryItemKey, Collection<YFS_Inventory_Alerts> colAlerts) {
        // Alerts leave the cached list first, then each is deleted; when any were given, both
        // batches run, details before alerts.
        getIndexedInvAlertListFromCacheMap(sInventoryItemKey).removeAll(colAlerts);
        for (YFS_Inventory_Alerts oAlert : colAlerts) {
            deleteInventoryAlert(oAlert);
        }
        if (!colAlerts.isEmpty()){
            YFS_Inventory_Alert_DetailDBHome.getInstance().executeBatch(ctx);
            YFS_Inventory_AlertsDBHome.getInstance().executeBatch(ctx);
        }
    }

    Collection<YFS_Inventory_Alerts> getShipToInventoryAlerts(YFS_Inventory_Alerts invAlert) {
        if ( !colInventoryItemKeysLoadedForRelationships.contains(invAlert.getInventory_Item_Key()) ){
            loadRelationshipGraphs(invAlert.getInventory_Item_Key());
        }
        LinkedList<YFS_Inventory_Alerts> list = new LinkedList<YFS_Inventory_Alerts>();
        // Children in the alert graph are the alerts supplied from this one; they are resolved by
        // key with creation off, and unresolved keys are dropped.
        for(String sPK : graphProcurementInventoryAlerts.getChildKeys(invAlert.getPrimaryKey()) ) {
            YFS_Inventory_Alerts otherAlert = getInventoryAlert(invAlert.getInventory_Item_Key(), null, null, null,null,null,sPK, false, false);
            if (null != otherAlert){
                list.add(otherAlert);
            }
        }
        return list;
    }

    Collection<YFS_Inventory_Alert_Detail> getShipToAlertDetails(YFS_Inventory_Alert_Detail oAlertDetail) {
        if ( !colInventoryItemKeysLoadedForRelationships.contains(oAlertDetail.getInventory_Item_Key()) ){
            loadRelationshipGraphs(oAlertDetail.getInventory_Item_Key());
        }
        LinkedList<YFS_Inventory_Alert_Detail> list = new LinkedList<YFS_Inventory_Alert_Detail>();
        // Children in the detail graph are resolved against the item's cached details; keys not
        // found are dropped.
        for(String sPK : graphProcurementAlertDetails.getChildKeys(oAlertDetail.getPrimaryKey()) ) {
            YFS_Inventory_Alert_Detail dtl = getAlertDetail(oAlertDetail.getInventory_Item_Key(), sPK);
            if (null != dtl){
                list.add(dtl);
            }
        }
        return list;
    }

    public void replaceInventoryAlertInCache(YFS_Inventory_Alerts invAlert){
      // Removing and re-adding refreshes the list's indexes after node, rule or organization
      // changed on the alert; new records and disabled batching are skipped.
      if (isAlertBatchingEnabled() && !invAlert.isNewRecord()){
        SCIndexedEntityList<YFS_Inventory_Alerts> listInventoryAlertIdxCache = getIndexedInvAlertListFromCacheMap(invAlert.getInventory_Item_Key());
        listInventoryAlertIdxCache.remove(invAlert);
        listInventoryAlertIdxCache.add(invAlert);
      }
    }

    private void removeRelationshipsFromDB(String sInventoryItemKey){
        List<INV_Inventory_Alert_Detail_Relationship> colRelationsForDelete = mapInvItemKeyInvAlertRelationsForRemoval.get(sInventoryItemKey);
        // Each pending row is queued once, because the item's entry is dropped after queuing.
        if (!YFCCommon.isVoid(colRelationsForDelete)){
            for (INV_Inventory_Alert_Detail_Relationship oRel : colRelationsForDelete){
                INV_Inventory_Alert_Detail_RelationshipDBHome.getInstance().addToBatchForDelete(ctx, (YFCEntity) oRel);
            }
            mapInvItemKeyInvAlertRelationsForRemoval.remove(sInventoryItemKey);
        }
    }

    void deleteUnusedInventoryAlerts(String sInventoryItemKey, Collection<YFS_Inventory_Alerts> colUsedInvAlerts) {
        SCIndexedEntityList<YFS_Inventory_Alerts> colInventoryAlert = getIndexedInvAlertListFromCacheMap(sInventoryItemKey);
        // Iterator.remove keeps the walk valid while alerts leave the list; membership in
        // colUsedInvAlerts uses the entities' equals.
        Iterator i = colInventoryAlert.iterator();
        while (i.hasNext()) {
            YFS_Inventory_Alerts oAlert = ((YFS_Inventory_Alerts) (i.next()));
            if (!colUsedInvAlerts.contains(oAlert)) {
                if ( cat.isDebugEnabled() )
                    cat.debug((new StringBuilder()).append("Removing ").append(oAlert).toString());
                i.remove();
                deleteInventoryAlert(oAlert);
            }
        }
    }

    /**
     * The alert first leaves the alert graph. The detail list is copied because removing a detail
     * changes lists the loop would otherwise walk. Rows where this alert is the parent are removed
     * only for alerts with a ship node, while rows where it is the child are always removed.
     */
    public void deleteInventoryAlert(YFS_Inventory_Alerts oAlert){
        graphProcurementInventoryAlerts.removeEntity(oAlert.getInventory_Alert_Key());
        deleteInventoryAlertDetails(new LinkedList(oAlert.getInventory_Alert_DetailList()));
        SCIndexedEntityList<INV_Inventory_Alert_Detail_Relationship> listRelationships = mapAlertProcurementRelationship.get(oAlert.getInventory_Item_Key());
        Collection<INV_Inventory_Alert_Detail_Relationship> colAlertRelationsToRemove = new ArrayList<INV_Inventory_Alert_Detail_Relationship>();
        if ( null!=listRelationships ) {
            if ( !YFCCommon.isVoid(oAlert.getShip_Node()) ) {
                for(INV_Inventory_Alert_Detail_Relationship oRel : listRelationships.getList("ParentInventoryAlertKey", oAlert.getPrimaryKey()))
                    colAlertRelationsToRemove.add(oRel);
            }
            for(INV_Inventory_Alert_Detail_Relationship oRel : listRelationships.getList("ChildInventoryAlertKey", oAlert.getPrimaryKey()))
                colAlertRelationsToRemove.add(oRel);
            for(INV_Inventory_Alert_Detail_Relationship oRel : colAlertRelationsToRemove)
                listRelationships.remove(oRel);
            // Dropped rows are parked per item, as in removeInventoryAlertDetail, for the next
            // persist of that item.
            if (!colAlertRelationsToRemove.isEmpty()) {
                List colRelationsToRemove = mapInvItemKeyInvAlertRelationsForRemoval.get(oAlert.getInventory_Item_Key());
                if (colRelationsToRemove == null) {
                    colRelationsToRemove = new ArrayList();
                    mapInvItemKeyInvAlertRelationsForRemoval.put(oAlert.getInventory_Item_Key(), colRelationsToRemove);
                }
                colRelationsToRemove.addAll(colAlertRelationsToRemove);
            }
        }
        // The alert delete is only batched; deleteInventoryAlerts runs the detail batch before the
        // alert batch.
        YFS_Inventory_AlertsDBHome.getInstance().addToBatchForDelete(ctx, (YFCEntity) oAlert);
    }

}
