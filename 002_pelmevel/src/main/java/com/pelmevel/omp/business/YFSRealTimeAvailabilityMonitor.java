package com.pelmevel.omp.business;

import com.pelmevel.omp.business.promising.YFSPromiseUtil;
import com.pelmevel.omp.business.rtam.OMPRTAMAlgorithmManager;
import com.pelmevel.shared.dbclasses.YFS_Distribution_RuleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ActivityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_AlertsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Org_RelationshipDBHome;
import com.pelmevel.shared.dbclasses.YFS_Kit_ItemDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Distribution_Rule;
import com.pelmevel.shared.dbi.YFS_Inventory_Alerts;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Monitor_Rules;
import com.pelmevel.shared.dbi.YFS_Inventory_Org_Relationship;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Kit_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSSourcingStruct;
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
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.dblaypgm.YFSDBHome;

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

public class YFSRealTimeAvailabilityMonitor {

	public static YFCLogCategory cat = YFCLogCategory
			.instance(YFSRealTimeAvailabilityMonitor.class);

	/**
	 * 0 implies inventory is not in any of the levels. 3/2/1 imply level 3/2/1.
	 */
	private static final String YFS_ALERT_LEVEL_0 = "0";

	private static final String YFS_ALERT_LEVEL_1 = "1";

	private static final String YFS_ALERT_LEVEL_2 = "2";

	private static final String YFS_ALERT_LEVEL_3 = "3";

	public static final String YFS_ALERT_TYPE_REALTIME_ONHAND = "REALTIME_ONHAND";

	public static final String YFS_ALERT_TYPE_REALTIME_FUTURE_MAX = "REALTIME_FUTURE_MAX";
	
	private static Boolean bEnableBatch = null;
	/**
	 * These flags are read from configuration once and kept for the life of the class. Both
	 * default to true.
	 */
	private static Boolean isBatchEnabled() {
		if (bEnableBatch == null)
			bEnableBatch = YFCConfigurator.getInstance().getBooleanProperty("yfs.rtam.alertbatchenabled", true);
		return bEnableBatch;
	}
	
	private static Boolean bEnableUpfrontLock = null;
	private static Boolean isLockUpfrontEnabled() {
		if (bEnableUpfrontLock == null)
			bEnableUpfrontLock = YFCConfigurator.getInstance().getBooleanProperty("yfs.rtam.lockalertsupfront", true);
		return bEnableUpfrontLock;
		
	}
	
	/**
	 * Performs the application level monitoring for a YFS_Inventory_Item
	 * record.
	 * 
	 * @param oEnv
	 * @param oMonCriteria
	 */
	public static void monitorATP(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria) {
		
		cat.beginTimer("monitorATP");
		try {
			/*
			 * Availabilities per node and per organization / distribution rule.
			 */
			Map<String, YFSMonitorNodeAvailStruct> mNodeAvailabilityMap = new HashMap<String, YFSMonitorNodeAvailStruct>();
			Map<String, Map<String, YFSMonitorNodeAvailStruct>> mDistrRuleAvailabilityMap = new HashMap<String, Map<String, YFSMonitorNodeAvailStruct>>();
	
			/*initialize the availability maps*/
			initializeNodeAvailabilityMap(oMonCriteria, mNodeAvailabilityMap);
			initializeDistributionRuleAvailabilityMap(oMonCriteria, mDistrRuleAvailabilityMap);
			
			//compute the availabilities for the nodes and distribution rules in the maps
			OMPRTAMAlgorithmManager.getInstance().getAlgorithm(oEnv, oMonCriteria).populateNodeAvailabilityMaps(oEnv, oMonCriteria, mDistrRuleAvailabilityMap, mNodeAvailabilityMap);
			
			//now start monitoring distribution rule level
			if (oMonCriteria.mGrpsInDistrLevelRule.size() > 0) {
				/*Monitor the availability of every distribution rule of every organization.*/
				for (String sOrgKey : oMonCriteria.mGrpsInDistrLevelRule.keySet()) {
					
					Map<String, YFSMonitorNodeAvailStruct> mDistrLevelAvailStruct = mDistrRuleAvailabilityMap.get(sOrgKey);
					if (!YFCCommon.isVoid(mDistrLevelAvailStruct)){
						for(YFSMonitorNodeAvailStruct oDistRuleLevelAvailStruct : mDistrLevelAvailStruct.values() ) {
							processMonitoringForAvailStruct(oEnv, oMonCriteria, oDistRuleLevelAvailStruct);
						}
					}
				}
			}
			
			//process node level Monitoring
			//node level monitoring is skipped for items with bundle fulfillment mode 02
			if((oMonCriteria.oItem == null ||
					!YFCCommon.equals(oMonCriteria.oItem.getBundle_Fulfillment_Mode(),"02"))
					&& oMonCriteria.mGrpsInNodeLevelDistrRule.size()>0) {
				for(YFSMonitorNodeAvailStruct oNodeLevelAvailStruct : mNodeAvailabilityMap.values() ) {
					processMonitoringForAvailStruct(oEnv, oMonCriteria, oNodeLevelAvailStruct);
				}
			}
			// Events gathered into the consolidated document while the structs were processed are
			// published here as one event.
			raiseConsolidatedEvent(oEnv, oMonCriteria);
		} finally {
			cat.endTimer("monitorATP");
		}
	}

	/**
	 * Populates a map keyed by organization code whose values map every
	 * distribution rule id to its availability struct.
	 * 
	 * @param oMonCriteria
	 * @param mDistrRuleAvailStruct
	 */
	
	public static void initializeDistributionRuleAvailabilityMap(
			YFSMonitorCriteriaStruct oMonCriteria,
			Map<String, Map<String, YFSMonitorNodeAvailStruct>> mDistrRuleAvailStruct) {

		if (oMonCriteria.mGrpsInDistrLevelRule.size() > 0) {

			for (String sOrgKey : oMonCriteria.mGrpsInDistrLevelRule
					.keySet()) {
				Map<String, YFSMonitorNodeAvailStruct> mDistGrpStruct = mDistrRuleAvailStruct
						.get(sOrgKey);
				if (mDistGrpStruct == null) {
					mDistGrpStruct = new HashMap<String, YFSMonitorNodeAvailStruct>();
				}
				// For each organization, a struct is kept for every distribution rule that has
				// nodes, marked with the rule id and organization so its alert can be found.
				OMPMonitorDistributionGroupStruct distrGrpStruct = (OMPMonitorDistributionGroupStruct) oMonCriteria.mGrpsInDistrLevelRule
						.get(sOrgKey);
				for (String sDistrRuleID : distrGrpStruct.mNodesInDistLevelDistrRule
						.keySet()) {
					YFSMonitorNodeAvailStruct oDistRuleLevelAvail = mDistGrpStruct
							.get(sDistrRuleID);
					if (oDistRuleLevelAvail == null) {
						oDistRuleLevelAvail = new YFSMonitorNodeAvailStruct();
					}
					oDistRuleLevelAvail.sOverridenDistributionRuleId = sDistrRuleID;
					oDistRuleLevelAvail.sOrgKey = sOrgKey;
					mDistGrpStruct.put(sDistrRuleID,
							oDistRuleLevelAvail);
				}
				mDistrRuleAvailStruct.put(sOrgKey, mDistGrpStruct);
			}
		}
	}

	/**
	 * Puts an empty availability struct into the map for every activity node
	 * of the node level distribution rules.
	 * 
	 * @param oMonCriteria
	 * @param mNodeAvailabilityMap
	 */
	public static void initializeNodeAvailabilityMap(
			YFSMonitorCriteriaStruct oMonCriteria,
			Map<String, YFSMonitorNodeAvailStruct> mNodeAvailabilityMap) {
		
		for (String sOrgKey : oMonCriteria.mGrpsInNodeLevelDistrRule
				.keySet()) {
			
			OMPMonitorDistributionGroupStruct distrGrpStruct = (OMPMonitorDistributionGroupStruct) oMonCriteria.mGrpsInNodeLevelDistrRule
			.get(sOrgKey);
			
			// An organization without a node level group struct is skipped.
			if(distrGrpStruct==null) {continue;}
			
			for (String sDistributionRuleID : distrGrpStruct.mActivityNodesInNodeLevelDistrRule
					.keySet()) {
				Set<String> colActivityNodesInNodeLevelDistrRule = (Set<String>) distrGrpStruct.mActivityNodesInNodeLevelDistrRule
						.get(sDistributionRuleID);
	
				if (colActivityNodesInNodeLevelDistrRule == null) {
					continue;
				}
				for (String sNodeKey : colActivityNodesInNodeLevelDistrRule) {
						YFSMonitorNodeAvailStruct oNewNodeAvail = new YFSMonitorNodeAvailStruct();
						oNewNodeAvail.sNodeKey = sNodeKey;
						// Nodes are keyed only by node key, so the same node under several rules
						// or organizations is monitored once.
						mNodeAvailabilityMap.put(sNodeKey, oNewNodeAvail);
				}
			}
				}
		
	}
	
	
	/**
	 * This method performs monitoring for a ATP Struct. Be it Node Level
	 * Availability or Distr group level Availability.
	 * 
	 * @param oEnv
	 * @param oMonCriteria
	 * @param oAvailStruct
	 */

	private static void processMonitoringForAvailStruct(YFSContext oEnv,
			YFSMonitorCriteriaStruct oMonCriteria,
			YFSMonitorNodeAvailStruct oAvailStruct) {

		/*
		 * Is it node level inventory or higher?
		 */
		YFS_Inventory_Monitor_Rules oInvMonitorRule = null;
		
		// A blank node key marks an organization or distribution rule struct, which uses the
		// organization level rule. Structs carrying a node use the node level rule.
		if (YFCCommon.isVoid(oAvailStruct.sNodeKey)) {
			// org level
			oInvMonitorRule = oMonCriteria.oInvMonitorRule;
		} else {
			// node level
			oInvMonitorRule = oMonCriteria.oNodeLevelMonitorRule;
		}

		// get the first available date/max qty
		Map mFirstDateAvailDateMaxQtyMap = getEarliestDateMaxQty(oAvailStruct.mFutureDateQty);
		
		// The full availability XML is built only when the enterprise rule asks for it. Otherwise
		// the alert's availability info is cleared to null.
		if(oMonCriteria.bComputeAvailabilityForRTAM){
			populateAvailabilityInfoOnStruct(oMonCriteria, oAvailStruct);
		}
		
		String sLevel = monitorOnhandInventory(oEnv, oMonCriteria, oAvailStruct,
				mFirstDateAvailDateMaxQtyMap, oInvMonitorRule);

		// future inventory is monitored only when the onhand inventory is at level 3
		if (YFCCommon.equals(sLevel, YFS_ALERT_LEVEL_3)) {
			monitorFutureInventory(oEnv, oMonCriteria, oAvailStruct, mFirstDateAvailDateMaxQtyMap, oInvMonitorRule);
		}
		
		

	}

	/**
	 * This method populates the YFSMonitorNodeAvailStruct Struct with the
	 * date/qty document for complete Availability and not just the first date.
	 * 
	 * @param oMonCriteria
	 * @param oAvailStruct
	 */
	private static void populateAvailabilityInfoOnStruct(
			YFSMonitorCriteriaStruct oMonCriteria,
			YFSMonitorNodeAvailStruct oAvailStruct) {
		YFCDocument avlInfoDoc = YFCDocument
				.createDocument("AvailabilityInformation");
		YFCElement avlInfoElem = avlInfoDoc.getDocumentElement();

		for (Object sDateKey : oAvailStruct.mOnhandDateQty.keySet()) {
			YFCElement avlInvElem = avlInfoElem.createChild("AvailableInventory");
			YFSMonitorQuantityStruct qtyStruct = (YFSMonitorQuantityStruct) oAvailStruct.mOnhandDateQty
					.get(sDateKey);

			avlInvElem.setAttribute("MaxShipDate", qtyStruct.tsMaxShipDate);
			avlInvElem.setAttribute("AvailableQuantity", qtyStruct.dQty);
			avlInvElem.setAttribute("IsOnhand", "Y");
			avlInvElem.setAttribute("EffectiveUntilDate",	qtyStruct.tsEffectiveUntilDate);
		}
		for (Object sDateKey : oAvailStruct.mFutureDateQty.keySet()) {
			YFCElement avlInvElem = avlInfoElem.createChild("AvailableInventory");
			YFSMonitorQuantityStruct qtyStruct = (YFSMonitorQuantityStruct) oAvailStruct.mFutureDateQty
					.get(sDateKey);

			avlInvElem.setAttribute("MaxShipDate", qtyStruct.tsMaxShipDate);
			avlInvElem.setDoubleAttribute("AvailableQuantity", qtyStruct.dQty);
			avlInvElem.setAttribute("IsOnhand", "N");
			avlInvElem.setAttribute("EffectiveUntilDate",
					qtyStruct.tsEffectiveUntilDate);
		}

		oAvailStruct.completeDateQtyDoc = avlInfoDoc;
	}

	/**
	 * Monitors onhand inventory and based on the result raises alerts. Read
	 * comments inline for details.
	 * 
	 * @param oEnv
	 * @param oMonCriteria
	 * @param oAvailStruct
	 * @param mFirstDateAvailDateMaxQtyMap
	 * @param oInvMonitorRule
	 * @return the level of the onhand inventory
	 */
	private static String monitorOnhandInventory(YFSContext oEnv,
			YFSMonitorCriteriaStruct oMonCriteria,
			YFSMonitorNodeAvailStruct oAvailStruct,
			Map mFirstDateAvailDateMaxQtyMap,
			YFS_Inventory_Monitor_Rules oInvMonitorRule) {
		// Get the inventory level at which the inventory is present.
		String sLevel = getInventoryLevel(oEnv, oInvMonitorRule,
				oAvailStruct.dOnHandQty);

		// Onhand at level 3 raises no onhand alert here; processMonitoringForAvailStruct then
		// monitors the future maximum quantity instead.
		if (!YFCCommon.equals(sLevel, YFS_ALERT_LEVEL_3)) {
			// Inventory is above Level3 Alert Level.
			// Get the existing InventoryAlert or a new one.
			YFS_Inventory_Alerts oInvAlert = getInventoryAlert(oEnv, oMonCriteria,
					oAvailStruct.sNodeKey,
					oAvailStruct.sOverridenDistributionRuleId,
					oMonCriteria.sDefaultDistributionRule, oAvailStruct.sOrgKey, false);

			// Raise an Alert only if not yet Raised.
			boolean bRaiseAlert = false;

			// A new event is needed when the stored level differs. A new alert record has a blank
			// level, so it always differs.
			if (!YFCCommon.equals(oInvAlert.getAlert_Level(), sLevel)) {
				bRaiseAlert = true;
			} else {
				bRaiseAlert = false;
			}

			// The alert type is compared as well, because one stored record per node or rule holds
			// either the onhand or the future alert, and a switch between the two has to be
			// reported.
			if (!YFCCommon.equals(oInvAlert.getAlert_Type(), YFS_ALERT_TYPE_REALTIME_ONHAND)) {
				bRaiseAlert = true;
			}

			// Always raising the event, monitor option 3 (full sync) and processed flag F each
			// force an event even when nothing changed.
			if (oMonCriteria.bAlwaysRaiseEvent
					|| YFCCommon.equals(oMonCriteria.sMonitorOption, "3")
					|| YFCCommon.equals(oMonCriteria.sProcessedFlag, "F")) {
				bRaiseAlert = true;
			}

			// populate the Inventory Alert object with Available/Future
			// Dates/Quantities
			populateInventoryAlert(oEnv, oInvMonitorRule, oInvAlert, sLevel,
					oAvailStruct, mFirstDateAvailDateMaxQtyMap,
					YFS_ALERT_TYPE_REALTIME_ONHAND);

			// Do insert or update of Inventory Alert. 
			insertOrUpdateInventoryAlert(oEnv, oInvAlert, bRaiseAlert, oMonCriteria);

			if (bRaiseAlert) {
				// If a new alert needs to be raised, re-raise the event.
				raiseAlert(oEnv, oInvAlert, oMonCriteria);
			}
		}
		return sLevel;
	}

	/**
	 * Returns the Level of Inventory w.r.t an Inventory Monitor Rule.
	 * 
	 * @param oEnv
	 * @param oInvMonitorRule
	 * @param dQty
	 * @return
	 */
	private static String getInventoryLevel(YFSContext oEnv,
			YFS_Inventory_Monitor_Rules oInvMonitorRule, double dQty) {
		String sLevel = null;
		// Levels are checked from 3 (lowest quantity threshold) upward, and each bound is
		// inclusive. Example: with level 3 at 5, level 2 at 20 and level 1 at 50, a quantity of 5
		// is level 3, 20 is level 2, 21 is level 1 and 51 is level 0.
		if (YFCDoubleUtils.lessThanEqualTo(dQty, oInvMonitorRule
				.getLead_Time_Level3_Qty())) {
			sLevel = YFS_ALERT_LEVEL_3;
		} else if (YFCDoubleUtils.lessThanEqualTo(dQty, oInvMonitorRule
				.getLead_Time_Level2_Qty())) {
			sLevel = YFS_ALERT_LEVEL_2;
		} else if (YFCDoubleUtils.lessThanEqualTo(dQty, oInvMonitorRule
				.getLead_Time_Level1_Qty())) {
			sLevel = YFS_ALERT_LEVEL_1;
		} else {
			// Level 0 means the quantity lies above every configured threshold.
			sLevel = YFS_ALERT_LEVEL_0;
		}
		return sLevel;
	}

	/**
	 * Returns the realtime YFS_Inventory_Alerts of an item read from the
	 * database. With a node, the alert of that node is returned. Without a
	 * node, the alert of the given distribution rule (or of the default
	 * distribution group, or without distribution rule, when no distribution
	 * rule is passed) for the organization or without organization is
	 * returned.
	 * 
	 * If no such alert exists, a new alert record is created in memory and
	 * returned.
	 * 
	 * @param oEnv
	 * @param sInventoryItemKey
	 * @param sNodeKey
	 * @param sDistributionRuleId
	 * @param sDefaultDistributionGroupId
	 * @param sOrgKey
	 * 
	 * @return
	 */
	private static YFS_Inventory_Alerts getInventoryAlertForActivity(	YFSContext oEnv, String sInventoryItemKey, String sNodeKey, String sDistributionRuleId, String sDefaultDistributionGroupId, String sOrgKey) {
		
		PLTQueryBuilder qry = new PLTQueryBuilder(YFS_Inventory_AlertsDBHome.getInstance());

		qry.appendString("INVENTORY_ITEM_KEY", "=", sInventoryItemKey);
		
		// Distribution level alerts have a blank ship node, so they are kept apart from node
		// alerts.
		if (YFCCommon.isVoid(sNodeKey)) {
			/*Distribution level alerts have a blank ship node.*/
			qry.appendAND().appendString("SHIP_NODE","=", " ");
			
			// Without a rule id, an alert for the default group or one stored without a rule both
			// match.
			if (YFCCommon.isVoid(sDistributionRuleId)) {
				qry.appendAND().appendOpenParenthesis().appendString("DISTRIBUTION_RULE_ID", "=", sDefaultDistributionGroupId);
				qry.appendOR().appendVoid("DISTRIBUTION_RULE_ID");
				qry.appendCloseParenthesis();
			} else {
				qry.appendAND().appendString("DISTRIBUTION_RULE_ID","=", sDistributionRuleId);
			}
			/*Check by Org Code also, But it should be either the same or void*/
			qry.appendAND().appendOpenParenthesis().appendString("ORGANIZATION_CODE","=", sOrgKey);
			qry.appendOR().appendVoid("ORGANIZATION_CODE");
			qry.appendCloseParenthesis();
			
		} else {
			qry.appendAND().appendString("SHIP_NODE","=", sNodeKey);
		}
		
		
		// Both realtime types are read because one record per node or rule alternates between the
		// onhand and the future type.
		qry.appendAND().appendOpenParenthesis().appendString("ALERT_TYPE","=", YFS_ALERT_TYPE_REALTIME_ONHAND);
		qry.appendOR().appendString("ALERT_TYPE", "=", YFS_ALERT_TYPE_REALTIME_FUTURE_MAX).appendCloseParenthesis();
		
		YFS_Inventory_Alerts oInvAlert = (YFS_Inventory_Alerts) YFS_Inventory_AlertsDBHome.getInstance().selectWithWhere(oEnv, qry);

		if (oInvAlert == null ) {
			/*this is the same as saying "I need to create a new entry*/
			oInvAlert = YFS_Inventory_Alerts.newInstance(oEnv);
			oInvAlert.setInventory_Item_Key(sInventoryItemKey);
		} 
		
		upgradeInventoryAlert(oInvAlert, sNodeKey, sDistributionRuleId, sDefaultDistributionGroupId, sOrgKey);

		return oInvAlert;
	}

	private static YFS_Inventory_Alerts getInventoryAlert(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria,	String sNodeKey, String sDistributionRuleId, String sDefaultDG, String sOrgKey, boolean bRefresh) {

		// Full sync with batching reads from an index loaded once per item, instead of querying
		// for each alert.
		if (isBatchEnabled() && YFCCommon.equals(oMonCriteria.sMonitorOption, "3")) {
			return getInventoryAlertForFullSync(oEnv, oMonCriteria, sNodeKey, sDistributionRuleId, sDefaultDG, sOrgKey, bRefresh);
		}

		return getInventoryAlertForActivity(oEnv, oMonCriteria.oInvItem.getInventory_Item_Key(), sNodeKey, sDistributionRuleId, sDefaultDG, sOrgKey);
	}


	/**
	 * Returns the realtime YFS_Inventory_Alerts of an item for a full sync,
	 * looked up in the indexed list of alerts loaded for the item.
	 * 
	 * With a node, the first alert of that node is returned. Without a node
	 * the alert is matched by the distribution rule, then by the default
	 * distribution group (both for the organization or without organization),
	 * then by a blank distribution rule for the organization.
	 * 
	 * If no alert matches, a new alert record is created in memory. New or
	 * changed alerts are added to the index.
	 * 
	 * @param oEnv
	 * @param oMonCriteria
	 * @param sNodeKey
	 * @param sDistributionRuleId
	 * @param sDefaultDG
	 * @param sOrgKey
	 * @param bRefresh
	 * @return
	 */
	private static YFS_Inventory_Alerts getInventoryAlertForFullSync(YFSContext oEnv,	YFSMonitorCriteriaStruct oMonCriteria, String sNodeKey, String sDistributionRuleId, String sDefaultDG, String sOrgKey,	boolean bRefresh) {
		
		// Load the alerts when not yet loaded or when a refresh is asked for.
		if (oMonCriteria.indexListAlerts == null || bRefresh) 
			loadIndexListAlerts(oEnv, oMonCriteria);

		YFS_Inventory_Alerts oInvAlert = null;
		List<YFS_Inventory_Alerts> listMatch = null;
		if (!YFCCommon.isVoid(sNodeKey)) {
			listMatch = oMonCriteria.indexListAlerts.getList("Node", sNodeKey);
			if (!listMatch.isEmpty()) {
				oInvAlert = listMatch.get(0);
			}
		} else {
			if (!YFCCommon.isVoid(sDistributionRuleId)) {
				listMatch = oMonCriteria.indexListAlerts.getList("DistributionRuleId", sDistributionRuleId);
				// The loop stops at the first alert whose organization is blank or equal to
				// sOrgKey, so list order decides between several candidates.
				for (Iterator<YFS_Inventory_Alerts> i = listMatch.iterator(); i.hasNext() && oInvAlert == null; ) {
					YFS_Inventory_Alerts alert = i.next();
					if (YFCCommon.isVoid(alert.getOrganization_Code()) || YFCCommon.equals(sOrgKey, alert.getOrganization_Code())) {
						oInvAlert = alert;
					}
				}			
			}
			if (oInvAlert == null && !YFCCommon.isVoid(sDefaultDG)) {
				listMatch = oMonCriteria.indexListAlerts.getList("DistributionRuleId", sDefaultDG);
				for (Iterator<YFS_Inventory_Alerts> i = listMatch.iterator(); i.hasNext() && oInvAlert == null; ) {
					YFS_Inventory_Alerts alert = i.next();
					if (YFCCommon.isVoid(alert.getOrganization_Code()) || YFCCommon.equals(sOrgKey, alert.getOrganization_Code())) {
						oInvAlert = alert;
					}
				}
			}
			// The last fallback matches a blank distribution rule only for the exact organization;
			// an alert with a blank organization does not match here.
			if (oInvAlert == null) {
				// A single blank is the value the index holds for an alert stored without a
				// distribution rule.
				listMatch = oMonCriteria.indexListAlerts.getList("DistributionRuleId", " ");
				for (Iterator<YFS_Inventory_Alerts> i = listMatch.iterator(); i.hasNext() && oInvAlert == null; ) {
					YFS_Inventory_Alerts alert = i.next();
					if (YFCCommon.equals(sOrgKey, alert.getOrganization_Code())) {
						oInvAlert = alert;
					}
				}
			}
		}


		if (oInvAlert == null) {
			oInvAlert = YFS_Inventory_Alerts.newInstance(oEnv);
			oInvAlert.setInventory_Item_Key(oMonCriteria.oInvItem.getInventory_Item_Key());
		}
		
		upgradeInventoryAlert(oInvAlert, sNodeKey, sDistributionRuleId, sDefaultDG, sOrgKey);
		
		// A record that is new, or whose distribution rule or node was just changed, is added to
		// the index again so later lookups in the same full sync find it under its current keys.
		if (oInvAlert.isNewRecord() || oInvAlert.hasAttributeChanged("", "DistributionRuleId") || oInvAlert.hasAttributeChanged("", "Node"))
			oMonCriteria.indexListAlerts.add(oInvAlert, true);

		return oInvAlert;
	}

	private static Set<String> setAlertColumnsToIndex = new HashSet<String>();
	static {
		setAlertColumnsToIndex.add("Node");
		setAlertColumnsToIndex.add("DistributionRuleId");
		setAlertColumnsToIndex.add("OrganizationCode");
	}
	
	private static void loadIndexListAlerts(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria) {
		cat.beginTimer("loadIndexListAlerts");
		PLTQueryBuilder qry = new PLTQueryBuilder(YFS_Inventory_AlertsDBHome.getInstance(), true);
		qry.appendString("INVENTORY_ITEM_KEY", "=", oMonCriteria.oInvItem.getInventory_Item_Key());
		qry.appendAND().appendOpenParenthesis().appendString("ALERT_TYPE","=", YFS_ALERT_TYPE_REALTIME_ONHAND);
		qry.appendOR().appendString("ALERT_TYPE", "=", YFS_ALERT_TYPE_REALTIME_FUTURE_MAX).appendCloseParenthesis();
		// The index is keyed on node, distribution rule and organization, and at most 1000 alerts
		// are read.
		oMonCriteria.indexListAlerts = YFS_Inventory_AlertsDBHome.getInstance().indexedListWithWhere(oEnv, qry, 1000, null, setAlertColumnsToIndex);
		cat.endTimer("loadIndexListAlerts");
	}

	/**
	 * Sets the distribution rule and default distribution group flag (no
	 * node) or the ship node (node given) and the organization of the alert.
	 * 
	 * @param invAlert
	 * @param nodeKey
	 * @param distributionRuleId
	 * @param defaultDistributionGroupId
	 * @param sOrgKey
	 */
	private static void upgradeInventoryAlert(YFS_Inventory_Alerts invAlert, String nodeKey, String distributionRuleId, String defaultDistributionGroupId, String sOrgKey) {
		// No node and no rule means the alert belongs to the default distribution group.
		if (YFCCommon.isVoid(nodeKey) && YFCCommon.isVoid(distributionRuleId)) {
			/* no node and no distribution rule: use the default distribution group */
			invAlert.setDistribution_Rule_Id(defaultDistributionGroupId);
			invAlert.setIs_Default_Distribution_Group("Y");
		} else if (YFCCommon.isVoid(nodeKey)) {
			invAlert.setDistribution_Rule_Id(distributionRuleId);
			if (YFCCommon.equals(distributionRuleId, defaultDistributionGroupId)) {
				invAlert.setIs_Default_Distribution_Group("Y");
			} else {
				invAlert.setIs_Default_Distribution_Group("N");
			}
		} else {
			/*
			 * node level alert
			 */
			invAlert.setIs_Default_Distribution_Group(null);
			invAlert.setShip_Node(nodeKey);			
		}
		
		// A blank organization leaves the stored organization unchanged.
		if (!YFCCommon.isVoid(sOrgKey))
			invAlert.setOrganization_Code(sOrgKey);
	}

	/**
	 * Selects the alert matching the given alert from the database with a lock.
	 * 
	 * @param oEnv
	 * @param oAlert
	 * @return
	 */
	private static YFS_Inventory_Alerts getInventoryAlertFormDBWithLock(YFSContext oEnv, YFS_Inventory_Alerts oAlert) {

		PLTQueryBuilder pltSQL = new PLTQueryBuilder(YFS_Inventory_AlertsDBHome.getInstance(), true);
		pltSQL.appendString("INVENTORY_ITEM_KEY", "=", oAlert.getInventory_Item_Key());
		
		if (YFCCommon.isVoid(oAlert.getShip_Node())) {
			pltSQL.appendAND().appendString("SHIP_NODE","=", " ");
		}
		else {
			pltSQL.appendAND().appendString("SHIP_NODE","=", oAlert.getShip_Node());
		}
		
		if (YFCCommon.isVoid(oAlert.getAlert_Type())) {
			pltSQL.appendAND().appendString("ALERT_TYPE","=", " ");
		}
		else {
			pltSQL.appendAND().appendString("ALERT_TYPE","=", oAlert.getAlert_Type());	
		}

		if (YFCCommon.isVoid(oAlert.getAlert_Level())) {
			pltSQL.appendAND().appendString("ALERT_LEVEL","=", " ");
		}
		else {
			pltSQL.appendAND().appendString("ALERT_LEVEL","=", oAlert.getAlert_Level());
		}

		if (YFCCommon.isVoid(oAlert.getDistribution_Rule_Id())) {
			pltSQL.appendAND().appendVoid("DISTRIBUTION_RULE_ID");
		}
		else {
			pltSQL.appendAND().appendString("DISTRIBUTION_RULE_ID","=", oAlert.getDistribution_Rule_Id());
		}

		YFS_Inventory_Alerts oInvAlert = (YFS_Inventory_Alerts) YFS_Inventory_AlertsDBHome.getInstance().selectWithWhere(oEnv, pltSQL, true, true);
		return oInvAlert;

	}

	/**
	 * Populates the alert with its type, level and alert quantity and with
	 * the onhand and future availability of the struct, capped at the
	 * infinite inventory quantity.
	 * 
	 * @param oEnv
	 * @param oInvMonitorRule
	 * @param oInvAlert
	 * @param sPresentLevel
	 * @param oAvailStruct
	 * @param mFutureDateQty
	 * @param sAlertType
	 */
	private static void populateInventoryAlert(YFSContext oEnv,
			YFS_Inventory_Monitor_Rules oInvMonitorRule,
			YFS_Inventory_Alerts oInvAlert, String sPresentLevel,
			YFSMonitorNodeAvailStruct oAvailStruct, Map mFutureDateQty, String sAlertType) {
		double dQty = 0;
		// The alert quantity is the threshold of the level that was reached. At level 0 the user
		// defined infinite quantity is stored instead.
		if (YFCCommon.equals(sPresentLevel, YFS_ALERT_LEVEL_1)) {
			dQty = oInvMonitorRule.getLead_Time_Level1_Qty();
		} else if (YFCCommon.equals(sPresentLevel, YFS_ALERT_LEVEL_2)) {
			dQty = oInvMonitorRule.getLead_Time_Level2_Qty();
		} else if (YFCCommon.equals(sPresentLevel, YFS_ALERT_LEVEL_3)) {
			dQty = oInvMonitorRule.getLead_Time_Level3_Qty();
		} else {
			dQty = YFSPromiseUtil.getUserDefinedInfiniteInventoryQty();
		}
		oInvAlert.setAlert_Type(sAlertType);
		oInvAlert.setAlert_Level(sPresentLevel);/*this is the alert level as opposed to the level at which inventory is present*/
		oInvAlert.setAlert_Quantity(dQty);
		oInvAlert.setAlert_Raised_On(oEnv.getDBDate());

		double dMaxOnhandAvailQty;

		// Onhand and future quantities are capped at the user defined infinite quantity before
		// they are stored.
		if (YFCDoubleUtils.greaterThan(oAvailStruct.dOnHandQty, YFSPromiseUtil
				.getUserDefinedInfiniteInventoryQty())) {
			dMaxOnhandAvailQty = YFSPromiseUtil
					.getUserDefinedInfiniteInventoryQty();
		} else {
			dMaxOnhandAvailQty = oAvailStruct.dOnHandQty;
		}

		oInvAlert.setOnhand_Available_Quantity(dMaxOnhandAvailQty);
		oInvAlert.setOnhand_Available_Date(oEnv.getDBDate());

		// These map keys are filled by getEarliestDateMaxQty; with no future supply both dates are
		// the high date and the quantity is 0.
		oInvAlert.setFirst_Future_Available_Date((YDate) mFutureDateQty
				.get("FIRST_AVAIL_DATE"));
		oInvAlert.setFuture_Available_Date((YDate) mFutureDateQty.get("DATE"));

		// See if the Future Available Qty has to be set to Infinite or not?
		double dFutureQty = ((Double) mFutureDateQty.get("QUANTITY"))
				.doubleValue();
		if (YFCDoubleUtils.greaterThan(dFutureQty, YFSPromiseUtil
				.getUserDefinedInfiniteInventoryQty())) {
			dFutureQty = YFSPromiseUtil.getUserDefinedInfiniteInventoryQty();
		}
		oInvAlert.setFuture_Available_Quantity(dFutureQty);

		if(!YFCObject.isVoid(oAvailStruct.completeDateQtyDoc)){
		oInvAlert.setAvailability_Info(oAvailStruct.completeDateQtyDoc
				.toString());
		} else {
			oInvAlert.setAvailability_Info(null);
		}
	}

	/**
	 * @param oEnv
	 * @param oAlert
	 * @param bRaiseAlert
	 * @param oMonCriteria
	 */
	private static void insertOrUpdateInventoryAlert(YFSContext oEnv, YFS_Inventory_Alerts oAlert, boolean bRaiseAlert, YFSMonitorCriteriaStruct oMonCriteria) {
		if (YFCCommon.isVoid( oAlert.getInventory_Alert_Key())) {
			/*New alert: insert it. If the insert fails, update the existing alert instead.*/
			try {
				if(isBatchEnabled() && YFCCommon.equals(oMonCriteria.sMonitorOption, "3") )	{ //only if batch enabled and for full sync
					// In batch mode the key is assigned now rather than at insert time, so the
					// alert can be indexed and later updated by key before the batch is written.
					oAlert.setInventory_Alert_Key(YFS_Inventory_AlertsDBHome.getInstance().getKey(oMonCriteria.oInvItem.getDBContext(), YFS_Inventory_AlertsDBHome.getInstance().getTableName()));
					YFS_Inventory_AlertsDBHome.getInstance().addToBatchForInsert(oEnv, oAlert);					
				}
				else {
					oAlert.insert();
				}

				// After a batched insert the alert is put into the full sync index, so later
				// lookups for the same node or rule reuse it instead of inserting it a second
				// time.
				if(isBatchEnabled() && YFCCommon.equals(oMonCriteria.sMonitorOption, "3") )
					oMonCriteria.indexListAlerts.add(oAlert, true);

				setInventoryAlertOnMonitorCriteria(oEnv, oAlert, oMonCriteria);
			} catch (YFCDBException e) {
				// The insert can be refused when the same alert was already inserted in this
				// transaction, for example for the default distribution group passed both as
				// default and by its id. Read the existing alert again and update it.
				e.printStackTrace();
				// The refresh flag reloads the index for a full sync so the alert inserted earlier
				// in this transaction can be found. Passing null as the default group makes the
				// lookup match by this alert's own rule id only.
				YFS_Inventory_Alerts oDBAlert = getInventoryAlert(oEnv, oMonCriteria, oAlert.getShip_Node(), oAlert.getDistribution_Rule_Id(), null, oAlert.getOrganization_Code(), true);

				// If the reread still finds no stored alert, the insert failed for another reason,
				// so the original exception is rethrown.
				if (oDBAlert.isNewRecord())	//no existing alert found, rethrow
					throw e;
				
				updateInventoryAlert(oEnv, oDBAlert, bRaiseAlert, oMonCriteria);
			}
		}
		
		else
		{
			// existing alert: update it
			updateInventoryAlert(oEnv, oAlert, bRaiseAlert, oMonCriteria);
		}
	}
	
	private static void setInventoryAlertOnMonitorCriteria(YFSContext oEnv, 
			YFS_Inventory_Alerts oAlert, YFSMonitorCriteriaStruct oMonCriteria) {
		if (oMonCriteria != null && oMonCriteria.bIsAPIMode) {
			YFCDocument oDoc = YFCDocument.createDocument();
			YFCElement eRoot  = oAlert.getXML(oDoc,	oMonCriteria.templateElem, "InventoryAlert");
			oMonCriteria.InventoryAlertsListDoc.getDocumentElement().importNode(eRoot);
		}
	}
	
	/**
	 * Locks the alert in the database, copies the values of the given alert
	 * onto it and updates it (in a batch for a full sync). Throws an exception
	 * if the alert is not found in the database.
	 * 
	 * @param oEnv
	 * @param oAlert
	 * @param bRaiseAlert
	 * @param oMonCriteria
	 */
	private static void updateInventoryAlert(YFSContext oEnv,
			YFS_Inventory_Alerts oAlert, boolean bRaiseAlert, YFSMonitorCriteriaStruct oMonCriteria) {

		// The lock query matches on level and type as well, so a stored alert whose level or type
		// differs is not found here. It is then read by primary key with a wait for the lock.
		YFS_Inventory_Alerts oDBAlert = getInventoryAlertFormDBWithLock(oEnv, oAlert);
		if (oDBAlert == null) {
			oDBAlert = (YFS_Inventory_Alerts) YFS_Inventory_AlertsDBHome
					.getInstance().selectWithPKForUpdWait(oEnv,	oAlert.getInventory_Alert_Key());
		}
		if (oDBAlert == null) {
			YFCException ex = new YFCException("Inventory Alert not found");
			ex.setAttribute("InventoryItemKey", oAlert.getInventory_Item_Key());
			ex.setAttribute("ShipNode", oAlert.getShip_Node());
			ex.setAttribute("AlertLevel", oAlert.getAlert_Level());
			ex.setAttribute("AlertType", oAlert.getAlert_Type());
			throw ex;
		}

		oDBAlert.setAlert_Type(oAlert.getAlert_Type());
		oDBAlert.setAlert_Level(oAlert.getAlert_Level());
		oDBAlert.setAlert_Action(oAlert.getAlert_Action());
		oDBAlert.setAlert_Quantity(oAlert.getAlert_Quantity());
		oDBAlert.setOnhand_Available_Date(oAlert.getOnhand_Available_Date());

		double dMaxOnhandAvailableQty;

		if (YFCDoubleUtils.greaterThan(oAlert.getOnhand_Available_Quantity(),
				YFSPromiseUtil.getUserDefinedInfiniteInventoryQty())) {

			dMaxOnhandAvailableQty = YFSPromiseUtil
					.getUserDefinedInfiniteInventoryQty();

		} else {

			dMaxOnhandAvailableQty = oAlert.getOnhand_Available_Quantity();

		}
		oDBAlert.setOnhand_Available_Quantity(dMaxOnhandAvailableQty);
		oDBAlert.setFirst_Future_Available_Date(oAlert
				.getFirst_Future_Available_Date());
		oDBAlert.setFuture_Available_Date(oAlert
				.getFuture_Available_Date());
		
		oDBAlert.setDistribution_Rule_Id(oAlert.getDistribution_Rule_Id());
		oDBAlert.setIs_Default_Distribution_Group(oAlert.getIs_Default_Distribution_Group());
		

		
		// See if the Future Available Qty has to be set to Infinite or not?
		double dFutureQty = oAlert
				.getFuture_Available_Quantity();
		if (YFCDoubleUtils.greaterThan(dFutureQty, YFSPromiseUtil
				.getUserDefinedInfiniteInventoryQty())) {
			dFutureQty = YFSPromiseUtil
					.getUserDefinedInfiniteInventoryQty();
		}
		oDBAlert.setFuture_Available_Quantity(dFutureQty);

		oDBAlert.setAvailability_Info(oAlert.getAvailability_Info());
		
		// If a new alert has to be raised update the raised on date.
		if (bRaiseAlert) {
			// The raised-on date is set on the in-memory alert as well, since that object is later
			// published and added to the API output.
			oAlert.setAlert_Raised_On(oEnv.getDBDate());
			oDBAlert.setAlert_Raised_On(oAlert.getAlert_Raised_On());
		}

		// In a full sync with batching, updates are queued and written with the batch. Otherwise
		// each update goes to the database at once.
		if(isBatchEnabled() && YFCCommon.equals(oMonCriteria.sMonitorOption, "3")) {
			YFS_Inventory_AlertsDBHome.getInstance().addToBatch(oEnv, oDBAlert);
		}
		else {
			oDBAlert.update();
		}

		setInventoryAlertOnMonitorCriteria(oEnv, oAlert, oMonCriteria);
	}

	/**
	 * Raises the realtime availability change event for the alert, or adds
	 * the alert to the consolidated availability change list of the criteria.
	 * 
	 * @param oEnv
	 * @param oAlert
	 * @param oMonCriteria
	 */
	public static void raiseAlert(YFSContext oEnv,
			YFS_Inventory_Alerts oAlert, YFSMonitorCriteriaStruct oMonCriteria) {
		
		YFS_Inventory_Item oInvItem = (oMonCriteria == null) ? null : oMonCriteria.oInvItem;
		YFS_Item oItem = (oMonCriteria == null) ? null : oMonCriteria.oItem;
		String sMonitorOption = (oMonCriteria == null) ?  "" : oMonCriteria.sMonitorOption;
		String sAgentCriteriaId =  (oMonCriteria == null) ? "" : oMonCriteria.sAgentCriteriaId;
		if (oInvItem == null) {
			oInvItem = (YFS_Inventory_Item) YFS_Inventory_ItemDBHome.getInstance().selectWithPK(oEnv, oAlert.getInventory_Item_Key());
		}
		
		Map mPublishMap = new HashMap();
		if (oInvItem != null) {
			/*
			 * So that the event can find the enterprise
			 */
			mPublishMap.put("EnterpriseCode", oInvItem.getOrganization_Code());
		}
		
		// Checks if there is an interface call registered for the
		// event.
		YFSEventManager oEventMgr = new YFSEventManager();
		// The list event takes precedence: when an interface is registered for it, the single
		// alert event is not raised.
		if (oEventMgr.isRaiseEventReqd(oEnv, "REALTIME_ATP_MONITOR", "REALTIME_AVAILABILITY_CHANGE_LIST")) {
			YFCElement templateInvItem = getEventTemplate(oEnv, "REALTIME_ATP_MONITOR", "REALTIME_AVAILABILITY_CHANGE_LIST");
			// The consolidated document is created once per criteria, with the inventory item and,
			// if the template asks for it, the item as its root. Every later alert is appended to
			// it.
			if (oMonCriteria != null && oMonCriteria.docConsolidatedAvailabilityChange == null) {
				YFCDocument oDoc = oMonCriteria.docConsolidatedAvailabilityChange = YFCDocument.createDocument();
				YFCElement elemInvItem = oInvItem.getXML(oDoc, templateInvItem);
				oDoc.appendChild(elemInvItem);
				
				YFCElement templateItemDetails = templateInvItem.getChildElement("Item");
				if (templateItemDetails != null && oMonCriteria.oItem != null) {
					elemInvItem.appendChild(oMonCriteria.oItem.getXML(oDoc, templateItemDetails));
				}
			}
			
			/*
			 * Retrieve the relevant part of the template
			 */
			YFCElement templateInventoryAlertList = templateInvItem.getChildElement("AvailabilityChanges");
			YFCElement templateInventoryAlert = (templateInventoryAlertList == null) ? null : templateInventoryAlertList.getChildElement("AvailabilityChange");
			if (templateInventoryAlert != null) {
				YFCDocument oDoc = null;
				if (oMonCriteria != null) {
					oDoc = oMonCriteria.docConsolidatedAvailabilityChange;
				}
				else {
					oDoc = YFCDocument.createDocument("InventoryItem");
				}
				YFCElement elemPublish = getPublishXML(oEnv, oDoc, oAlert, 
						oInvItem, oItem, sMonitorOption, sAgentCriteriaId, templateInventoryAlert);
				oDoc.getDocumentElement().appendChild(elemPublish);
				// Without criteria the list event is raised at once for this single alert. With
				// criteria it is left to raiseConsolidatedEvent.
				if (oMonCriteria == null) {
					oEventMgr.raiseEvent(oEnv, mPublishMap, oDoc, 
							"REALTIME_ATP_MONITOR", "REALTIME_AVAILABILITY_CHANGE_LIST", null);
				}
			}
		} else if (oEventMgr.isRaiseEventReqd(oEnv, "REALTIME_ATP_MONITOR", "REALTIME_AVAILABILITY_CHANGE")) {
			YFCElement templateInventoryAlert = getEventTemplate(oEnv, "REALTIME_ATP_MONITOR",	"REALTIME_AVAILABILITY_CHANGE");
			YFCElement ePublishElem = getPublishXML(oEnv, YFCDocument.createDocument(), oAlert, 
					oInvItem, oItem, sMonitorOption, sAgentCriteriaId, templateInventoryAlert);
			
			oEventMgr.raiseEvent(oEnv, mPublishMap, YCPUtils.getNewDocumentFor(ePublishElem), "REALTIME_ATP_MONITOR",	"REALTIME_AVAILABILITY_CHANGE", null);
		}
	}

	/**
	 * @param oEnv
	 * @param oDoc
	 * @param oAlert
	 * @param oInvItem
	 * @param oItem
	 * @param sMonitorOption
	 * @param sAgentCriteriaId
	 * @param eTemplate
	 */
	private static YFCElement getPublishXML(	YFSContext oEnv, YFCDocument oDoc, 
			YFS_Inventory_Alerts oAlert, 
			YFS_Inventory_Item oInvItem,
			YFS_Item oItem,
			String sMonitorOption, 
			String sAgentCriteriaId, 
			YFCElement eTemplate) {
		cat.beginTimer("getSinglePublishXML");
		
		YFCElement eRoot = oAlert.getXML(oDoc, eTemplate, "AvailabilityChange");
		boolean includeAll = false;
		Map amap = eTemplate == null ? null : eTemplate.getAttributes();
		// A missing or attribute-free template means every attribute is included.
		if( amap ==null || amap.size() == 0 ) {
			includeAll = true;	
		}
		if(includeAll || eTemplate.hasAttribute("MonitorOption")) {
			eRoot.setAttribute("MonitorOption", sMonitorOption);
		}
		if(includeAll || eTemplate.hasAttribute("AgentCriteriaId")) {
			eRoot.setAttribute("AgentCriteriaId", sAgentCriteriaId);
		}
		
		YFCElement eItemTemplate = (eTemplate != null) ? eTemplate.getChildElement("Item") : null;
		// With no template at all the item is always added. With a template it is added only if
		// the template has an Item child.
		if (eTemplate == null || eItemTemplate != null) {
			if (oItem == null && oInvItem != null) {
				oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, oInvItem.getOrganization_Code(),
							oInvItem.getItem_Id(),
							oInvItem.getProduct_Class(), 
							oInvItem.getUom());
			}
			if (oItem != null) {
				YFCElement eItemElem = oItem.getXML(oDoc, eItemTemplate, "Item");
				
				boolean includeAll2 = false;
				Map amap2 = (eItemTemplate == null) ? null : eItemTemplate.getAttributes();
				if( amap2 ==null || amap2.size() == 0 ) {
					includeAll2 = true;	
				}
				// Product class is copied from the inventory item, since oInvItem is needed to set
				// it.
				if(includeAll2 || eItemTemplate.hasAttribute("ProductClass")) {
					eItemElem.setAttribute("ProductClass", oInvItem.getProduct_Class());
				}
				eRoot.appendChild(eItemElem);
			}
		}

		if (oInvItem != null) {
			YFCElement eInvItemTemplate = (eTemplate != null) ? eTemplate.getChildElement("InventoryItem") : null;
			if (eTemplate == null || eInvItemTemplate != null) {
				YFCElement eInvItemElem = oInvItem.getXML(oDoc, eInvItemTemplate, "InventoryItem");
				eRoot.appendChild(eInvItemElem);
			}
		}

		cat.endTimer("getSinglePublishXML");
		return eRoot;
	}

	private static YFCElement getEventTemplate(YFSContext oEnv, String sTranID,	String sEventID) {
		YFCDocument templateDoc = YCPTemplateManager.getInstance().getEventTemplate(oEnv, sTranID, sEventID, new HashMap());
		if (templateDoc == null) {
			YFCException ex = new YFCException("YFS10379");
			ex.setAttribute("TransactionId", sTranID);
			ex.setAttribute("EventId", sEventID);
			throw ex;
		}
		YFCElement eTemplate = templateDoc.getDocumentElement();
		return eTemplate;
	}

	/**
	 * This method performs future inventory Monitoring on the maximum future
	 * quantity and raises alerts when the level or the alert type changed.
	 * 
	 * @param oEnv
	 * @param oMonCriteria
	 * @param oAvailStruct
	 * @param mFirstDateAvailDateMaxQtyMap
	 * @param oInvMonitorRule
	 */
	private static void monitorFutureInventory(YFSContext oEnv,
			YFSMonitorCriteriaStruct oMonCriteria,
			YFSMonitorNodeAvailStruct oAvailStruct,
			Map mFirstDateAvailDateMaxQtyMap,
			YFS_Inventory_Monitor_Rules oInvMonitorRule) {

		// The future level is computed from the cumulative maximum future quantity, not from
		// onhand.
		double dMaxQty = ((Double) mFirstDateAvailDateMaxQtyMap
				.get("QUANTITY")).doubleValue();
		// Monitor Future Data and Qty. Max Level
		String sLevel = getInventoryLevel(oEnv, oInvMonitorRule, dMaxQty);

		// Get the existing InventoryAlert or a new one.
		YFS_Inventory_Alerts oInvAlert = getInventoryAlert(oEnv, oMonCriteria, oAvailStruct.sNodeKey,
				oAvailStruct.sOverridenDistributionRuleId,
				oMonCriteria.sDefaultDistributionRule, oAvailStruct.sOrgKey, false);

		// Raise an Alert only if not yet Raised.
		boolean bRaiseAlert = false;

		if (!YFCCommon.equals(oInvAlert.getAlert_Level(), sLevel)) {
			// Means inventory is at a different level.
			bRaiseAlert = true;
		} else {
			bRaiseAlert = false;
		}

		// The level is the same, but the alert type is different.
		if (!YFCCommon.equals(oInvAlert.getAlert_Type(),
				YFS_ALERT_TYPE_REALTIME_FUTURE_MAX)) {
			bRaiseAlert = true;
		}

		if (oMonCriteria.bAlwaysRaiseEvent
				|| YFCCommon.equals(oMonCriteria.sMonitorOption, "3")
				|| YFCCommon.equals(oMonCriteria.sProcessedFlag, "F")) {
			bRaiseAlert = true;
		}

		// populate the Inventory Alert object with Available/Future
		// Dates/Quantities
		populateInventoryAlert(oEnv, oInvMonitorRule, oInvAlert, sLevel,
				oAvailStruct, mFirstDateAvailDateMaxQtyMap,
				YFS_ALERT_TYPE_REALTIME_FUTURE_MAX);

		// Do insert or update of Inventory Alert. 
		insertOrUpdateInventoryAlert(oEnv, oInvAlert, bRaiseAlert, oMonCriteria);

		if (bRaiseAlert) {
			// If a new alert needs to be raised, re-raise the event.
			raiseAlert(oEnv, oInvAlert, oMonCriteria);
		}

	} 	

	/**
	 * Returns the first available date, the last date and the cumulative
	 * quantity at the last date of the future availability.
	 * 
	 * @param mFutureDateQty
	 * @return
	 */
	private static Map getEarliestDateMaxQty(Map mFutureDateQty) {
		Map mRetMap = new HashMap(3);
		Set colDateSet = mFutureDateQty.keySet();
		// Dates are sorted so the first and last supply dates can be picked. The quantity reported
		// is the cumulative quantity at the last date, which is the largest amount that becomes
		// available.
		if (mFutureDateQty.size() > 0 && colDateSet != null) {
			List colDateList = new ArrayList(colDateSet);
			Collections.sort(colDateList);
			/* obtain last date */
			YTimestamp oLastFutureDate = (YTimestamp) colDateList.get(colDateList.size()-1);
			mRetMap.put("FIRST_AVAIL_DATE", ((YTimestamp) colDateList.get(0)).getYDate());
			mRetMap.put("DATE", oLastFutureDate.getYDate());

			YFSMonitorQuantityStruct qtyStruct = (YFSMonitorQuantityStruct) mFutureDateQty.get(oLastFutureDate);
			mRetMap.put("QUANTITY", qtyStruct.dCummulativeQty);

		} else {
			mRetMap.put("FIRST_AVAIL_DATE", YDate.getHighDate());
			mRetMap.put("DATE", YDate.getHighDate());
			mRetMap.put("QUANTITY", new Double(0d));
		}
		return mRetMap;
	}

	/**
	 * Raises the alert event for an existing inventory alert.
	 * 
	 * @param oEnv
	 * @param sInventoryAlertKey
	 * @param oMonCriteria
	 */
	public static void processQuickSync(YFSContext oEnv, String sInventoryAlertKey, YFSMonitorCriteriaStruct oMonCriteria) {
		cat.beginTimer("processQuickSync");
		try {
			YFS_Inventory_Alerts oInvAlert = (YFS_Inventory_Alerts) YFS_Inventory_AlertsDBHome.getInstance().selectWithPK(oEnv, sInventoryAlertKey);
			
			if (oInvAlert == null){
				return;
			}
	
			/* simple raise alert */
			raiseAlert(oEnv, oInvAlert, oMonCriteria);
			raiseConsolidatedEvent(oEnv, oMonCriteria);
		} finally {
			cat.endTimer("processQuickSync");
		}
		
	}

	private static void raiseConsolidatedEvent(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria) {
		if (oMonCriteria.docConsolidatedAvailabilityChange != null) {
			Map mPublishMap = new HashMap();
			if (oMonCriteria.oInvItem != null) {
				mPublishMap.put("EnterpriseCode", oMonCriteria.oInvItem.getOrganization_Code());
			}
			new YFSEventManager().raiseEvent(oEnv, mPublishMap, 
					oMonCriteria.docConsolidatedAvailabilityChange, 
					"REALTIME_ATP_MONITOR", "REALTIME_AVAILABILITY_CHANGE_LIST", 
					null);
		}
	}
   

	/**
	 * Returns YFS_Inventory_Monitor_Rules based on the ID specified in input,
	 * or null if the ID is empty or the rule cannot be loaded.
	 * 
	 * @param oEnv
	 * @param orgcode
	 * @param sMonitorRuleID
	 * @return
	 */
	public static YFS_Inventory_Monitor_Rules getMonitoringRule(YFSContext oEnv, String orgcode, String sMonitorRuleID) {
		
		cat.beginTimer("getMonitoringRule");
		try {

			/* Throw away logic if empty Rule Id was passed in */
			if (YFCCommon.isVoid(sMonitorRuleID)) {
				return null;
			}
	
			YFS_Inventory_Monitor_Rules oInvMonitorRule = null;
	
			YFCDataBuf InBuf = new YFCDataBuf();
			InBuf.append("EnterpriseCode", orgcode);
	
			oInvMonitorRule = YFS_Inventory_Monitor_Rules.newInstance(oEnv);
			try {
				YFSRuleManager.getInventoryMonitorRules(oEnv, InBuf, sMonitorRuleID, oInvMonitorRule);
			} catch (YFCException ex){
				return null;
			}
	
			return oInvMonitorRule;
		} finally {
			cat.endTimer("getMonitoringRule");
		}
		
	}


	/**
	 * Compares two YFSMonitorCriteriaStruct by the lexicographic order of the
	 * organization code, item id, uom and product class of their item.
	 */
	private static class OMPItemComparator implements Comparator {
		/**
		 * The organization, item id, uom and product class are joined with no separator, so
		 * different field splits can give the same string and sort as equal.
		 */
		private String getItemString(YFSMonitorCriteriaStruct struct) {
			StringBuilder sb = new StringBuilder();
			if (struct.oInvItem != null) {
				sb.append(struct.oInvItem.getOrganization_Code()).append(struct.oInvItem.getItem_Id()).append(struct.oInvItem.getUom()).append(struct.oInvItem.getProduct_Class());
			} else if (struct.oItem != null) {
				sb.append(struct.oItem.getOrganization_Code()).append(struct.oItem.getItem_Id()).append(struct.oItem.getUom());				
			}
			return sb.toString();
		}

		@Override
		public int compare(Object criteria1, Object criteria2) {
			if (criteria1 instanceof YFSMonitorCriteriaStruct) {
				String sAlpha = getItemString((YFSMonitorCriteriaStruct) criteria1);
				String sBeta = getItemString((YFSMonitorCriteriaStruct) criteria2);
				return sAlpha.compareTo(sBeta);
			}
			// Objects that are not criteria compare as equal.
			return 0;
		}
	}

	/**
	 * Returns the criteria to monitor: the given one plus the criteria for
	 * bundle parents, model parents, items with matching XML attributes and
	 * VMI items, sorted by item.
	 * 
	 * @param oEnv
	 * @param oMonCriteria
	 * @return
	 */
	private static List<YFSMonitorCriteriaStruct> getListOfMonitorCriteriaToProcess(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria) {
		cat.beginTimer("getListOfMonitorCriteriaToProcess");
		List<YFSMonitorCriteriaStruct> listCriteria = new ArrayList<YFSMonitorCriteriaStruct>();
		listCriteria.add(oMonCriteria);
		
		addAdditionalCriteriaForBundleParents(oEnv, oMonCriteria, listCriteria);

		if (oMonCriteria.bExpandAdditionalItems) {
			addAdditionalCriteriaForModelParents(oEnv, oMonCriteria, listCriteria);
			addAdditionalCriteriaForItemsWithMatchingXMLAttribute(oEnv, oMonCriteria, listCriteria);
		}
		
		addAdditonalCriteriaForVMI(oEnv, oMonCriteria, listCriteria);

		cat.beginTimer("sortListOfCriteria");
		if (cat.isDebugEnabled())	{cat.debug("Criteria before sorting: " + listCriteria);	}
		// Criteria are processed in the order of organization, item, uom and product class.
		Collections.sort(listCriteria, new OMPItemComparator());	
		if (cat.isDebugEnabled())	{cat.debug("Criteria after sorting: " + listCriteria);}
		cat.endTimer("sortListOfCriteria");
		cat.endTimer("getListOfMonitorCriteriaToProcess");
		
		return listCriteria;
	}

	/**
	 * Additional criteria whose inventory item already exists are processed
	 * only in API mode or for monitor option 1.
	 */
	private static boolean isModeApplicableForAdditionalMonitorCriteriaProcessing(YFSMonitorCriteriaStruct oMonCriteria) {
		// Extra criteria whose inventory item already existed are added only in API mode or for
		// monitor option 1. A newly inserted inventory item is always monitored.
		return (oMonCriteria.bIsAPIMode || YFCCommon.equals(oMonCriteria.sMonitorOption, "1") );
	}
	
	/**
	 * Main method that calls in different type of monitor criteria to be processed 
	 * @param oEnv
	 * @param oMonCriteria
	 */
	public static void executeMonitor(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria) {

		cat.beginTimer("executeMonitor");
		
		/*
		 *  Load up the monitor rules and populate the nodes and distribution rule objects for the primary
		 *  criteria
		 */
		populateRulesAndNodes(oEnv, oMonCriteria);
		
		/*
		 * Finally, process all the monitor criteria in the list 
		 */
        if (oMonCriteria.mGrpsInDistrLevelRule.size() > 0 || oMonCriteria.mGrpsInNodeLevelDistrRule.size() > 0 ) {
			// Extra criteria for related items are added only when the primary item has something
			// to monitor at group or at node level.
			List<YFSMonitorCriteriaStruct> listCriteria = getListOfMonitorCriteriaToProcess(oEnv, oMonCriteria);
			for (Iterator<YFSMonitorCriteriaStruct> i = listCriteria.listIterator(); i.hasNext(); ) {
				YFSMonitorCriteriaStruct actualCriteria = i.next();
				// Rules and nodes are filled again for each criteria, since the added criteria
				// start empty. The primary criteria is filled a second time here.
				populateRulesAndNodes(oEnv, actualCriteria);
				monitorATP(oEnv, actualCriteria);
			}
		}

		cat.endTimer("executeMonitor");
	}
	
	private static void populateRulesAndNodes(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria) {
		populateMonitorRules(oEnv, oMonCriteria);
		populateSetOfDistributionGroupsForMonitoring(oEnv, oMonCriteria);
		populateSetOfNodesToMonitor(oEnv, oMonCriteria);
		
		cat.beginTimer("setComputeAvailabilityForRTAMRules");

		/* START - RTAM Monitoring - START */
			
		setComputeAvailablityForRTAMEnabled(oEnv, oMonCriteria);
			
		if(oMonCriteria.bComputeAvailabilityForRTAM) {
			setMaxShipDateTime(oEnv, oMonCriteria);
			setMaxShipDateOffsetDays(oEnv, oMonCriteria);
		}
		cat.endTimer("setComputeAvailabilityForRTAMRules");
	}

	/**
	 * add monitor criteria for bundle parents
	 * @param oEnv
	 * @param oMonCriteria
	 * @param listCriteria
	 */
	private static void addAdditionalCriteriaForBundleParents(YFSContext oEnv,	YFSMonitorCriteriaStruct oMonCriteria, List<YFSMonitorCriteriaStruct> listCriteria) {
		cat.beginTimer("addAdditionalAlertsForBundleParents");
		cat.debug("List of criteria before: " + listCriteria.size());
		List<YFS_Kit_Item> colKitItem = new ArrayList<YFS_Kit_Item>();
		// Bundle parents are searched only for the primary item, not when this criteria is itself
		// a component being expanded.
		if (oMonCriteria.oItem != null && YFCCommon.isVoid(oMonCriteria.sComponentInvItemKey)) {
			getParentItemList(oEnv, oMonCriteria.oItem.getItem_Key(), colKitItem);
		}

		for (YFS_Kit_Item oKitItem : colKitItem) {
			YFSMonitorCriteriaStruct oMonCriteriaForParent = new YFSMonitorCriteriaStruct();
			oMonCriteriaForParent.oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, null, oKitItem.getItem_Key(), null, null, null, null, null, null);
			// Parent kits that are not of kit code BUNDLE are skipped.
			if (oMonCriteriaForParent.oItem == null || !YFCCommon.equals(oMonCriteriaForParent.oItem.getKit_Code(), "BUNDLE"))
				continue;
			populateMonitorCriteriaForParent(oEnv, oMonCriteriaForParent, oMonCriteria);
			oMonCriteriaForParent.oInvItem = INVFactory.getInstance().getAvailabilityManager().readInventoryItem(oEnv, oMonCriteria.oInvItem.getOrganization_Code(), oMonCriteriaForParent.oItem.getItem_Id(), oMonCriteriaForParent.oItem.getUom(), oMonCriteria.oInvItem.getProduct_Class());
			if (oMonCriteriaForParent.oInvItem == null) {
				/*
				 * insert a new inventory item record
				 */
				oMonCriteriaForParent.oInvItem = INVFactory.getInstance().getInventoryUpdate().insertInventoryItem(oEnv, oMonCriteria.oInvItem.getOrganization_Code(), oMonCriteriaForParent.oItem.getItem_Id(), oMonCriteriaForParent.oItem.getUom(), oMonCriteria.oInvItem.getProduct_Class());
				listCriteria.add(oMonCriteriaForParent);
			} else if (isModeApplicableForAdditionalMonitorCriteriaProcessing(oMonCriteria)) {
				listCriteria.add(oMonCriteriaForParent);
			}
		}
		cat.debug("List of criteria after: " + listCriteria.size());
		cat.endTimer("addAdditionalAlertsForBundleParents");
	}

	/**
	 * to monitor criteria items based on matching XML attributes (like GTIN)
	 * @param oEnv
	 * @param oMonCriteria
	 * @param listCriteria
	 */
	private static void addAdditionalCriteriaForItemsWithMatchingXMLAttribute(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria, List<YFSMonitorCriteriaStruct> listCriteria) {
		List<YFS_Item> listItems = null;
		cat.beginTimer("addAdditionalCriteriaForItemsWithMatchingXMLAttribute");
		if (oMonCriteria.bExpandAdditionalItems && oMonCriteria.oItem != null) {
			listItems = INVFactory.getInstance().getAvailabilityManager().getAdditionalItemsForXMLAttribute(oEnv, oMonCriteria.oInvItem.getOrganization_Code(), oMonCriteria.oItem, null);
		}
		if (listItems != null)
		{
			/* got some items, add to the monitorCriteria */
			cat.debug("GTIN items found");
			cat.debug("List of criteria before: " + listCriteria.size());
			for (Iterator i = listItems.iterator(); i.hasNext(); ) {
				YFS_Item oItem = (YFS_Item) i.next();
				// The item itself is skipped, so it is not monitored twice.
				if (!YFCCommon.equals(oItem.getItem_Id(), oMonCriteria.oItem.getItem_Id())) {
					YFSMonitorCriteriaStruct oMonCriteriaForGTIN = new YFSMonitorCriteriaStruct();
					oMonCriteriaForGTIN.oItem = oItem;
					oMonCriteriaForGTIN.sAgentCriteriaId = oMonCriteria.sAgentCriteriaId;
					oMonCriteriaForGTIN.bAlwaysRaiseEvent = oMonCriteria.bAlwaysRaiseEvent;
					oMonCriteriaForGTIN.sProcessedFlag = oMonCriteria.sProcessedFlag;
					oMonCriteriaForGTIN.sMonitorOption = oMonCriteria.sMonitorOption;
					oMonCriteriaForGTIN.bExpandAdditionalItems = false;
					// The GTIN criteria get the node level groups of the original item, so its
					// activity nodes can be reused when their nodes are computed.
					oMonCriteriaForGTIN.mGrpsToConsiderForGTIN = oMonCriteria.mGrpsInNodeLevelDistrRule;

					oMonCriteriaForGTIN.oInvItem = INVFactory.getInstance().getAvailabilityManager().readInventoryItem(oEnv, oMonCriteria.oInvItem.getOrganization_Code(), oMonCriteriaForGTIN.oItem.getItem_Id(), oMonCriteriaForGTIN.oItem.getUom(), oMonCriteria.oInvItem.getProduct_Class());
					if (oMonCriteriaForGTIN.oInvItem == null) {
						/*
						 * insert a new inventory item record 
						 */
						oMonCriteriaForGTIN.oInvItem = INVFactory.getInstance().getInventoryUpdate().insertInventoryItem(oEnv, oMonCriteria.oInvItem.getOrganization_Code(), oMonCriteriaForGTIN.oItem.getItem_Id(), oMonCriteriaForGTIN.oItem.getUom(), oMonCriteria.oInvItem.getProduct_Class());
						listCriteria.add(oMonCriteriaForGTIN);
					} else if (isModeApplicableForAdditionalMonitorCriteriaProcessing(oMonCriteria)) {
						listCriteria.add(oMonCriteriaForGTIN);
					}
				}
			}
			cat.debug("List of criteria after: " + listCriteria.size());
		}
		cat.endTimer("addAdditionalCriteriaForItemsWithMatchingXMLAttribute");
	}

	/** 
	 * add monitor criteria for model parents
	 * @param oEnv
	 * @param oMonCriteria
	 * @param listCriteria
	 */
	private static void addAdditionalCriteriaForModelParents(YFSContext oEnv, 	YFSMonitorCriteriaStruct oMonCriteria, List<YFSMonitorCriteriaStruct> listCriteria) {
		if (oMonCriteria.bExpandAdditionalItems && oMonCriteria.oItem != null && !YFCCommon.isVoid(oMonCriteria.oItem.getModel())) {
			cat.beginTimer("addAdditionalCriteriaForModelParents");
			cat.debug("Item has a model parent.");
			cat.debug("List of criteria before: " + listCriteria.size());

			YFSMonitorCriteriaStruct oMonCriteriaForModel = new YFSMonitorCriteriaStruct();
			oMonCriteriaForModel.oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, oMonCriteria.oItem.getOrganization_Code(),	oMonCriteria.oItem.getModel(),
						oMonCriteria.oInvItem.getProduct_Class(), 
						oMonCriteria.oItem.getModel_Item_UOM());
			if (oMonCriteriaForModel.oItem != null) {
				oMonCriteriaForModel.sAgentCriteriaId = oMonCriteria.sAgentCriteriaId;
				oMonCriteriaForModel.bAlwaysRaiseEvent = oMonCriteria.bAlwaysRaiseEvent;
				oMonCriteriaForModel.sProcessedFlag = oMonCriteria.sProcessedFlag;
				oMonCriteriaForModel.sMonitorOption = oMonCriteria.sMonitorOption;
				oMonCriteriaForModel.oInvItem = INVFactory.getInstance().getAvailabilityManager().	readInventoryItem(oEnv,
						oMonCriteria.oInvItem.getOrganization_Code(),	oMonCriteriaForModel.oItem.getItem_Id(), oMonCriteriaForModel.oItem.getUom(), oMonCriteria.oInvItem.getProduct_Class());
				if (oMonCriteriaForModel.oInvItem == null) {
					/*
					 * insert a new inventory item record 
					 */
					oMonCriteriaForModel.oInvItem = INVFactory.getInstance().getInventoryUpdate().insertInventoryItem(oEnv, oMonCriteria.oInvItem.getOrganization_Code(),
							oMonCriteriaForModel.oItem.getItem_Id(), oMonCriteriaForModel.oItem.getUom(), oMonCriteria.oInvItem.getProduct_Class());
					listCriteria.add(oMonCriteriaForModel);					
				}
				else if (isModeApplicableForAdditionalMonitorCriteriaProcessing(oMonCriteria)) {
					listCriteria.add(oMonCriteriaForModel);
				}
			}

			cat.debug("List of criteria after: " + listCriteria.size());
			cat.endTimer("addAdditionalCriteriaForModelParents");
		}
	}

	/**
	 * Add monitor criteria for VMI alerts
	 * @param ctx
	 * @param oMonCriteria
	 * @param listCriteria
	 */
	private static void addAdditonalCriteriaForVMI(YFSContext ctx,	YFSMonitorCriteriaStruct oMonCriteria, List<YFSMonitorCriteriaStruct> listCriteria) {
		cat.beginTimer("addAdditonalCriteriaForVMI");
		if (oMonCriteria.oItem != null) {
			PLTQueryBuilder qry = new PLTQueryBuilder(YFS_Inventory_Org_RelationshipDBHome.getInstance(), true);
			qry.appendString("CONSUMABLE_INVENTORY_ORG", "=", oMonCriteria.sInvOrgCode);
			qry.appendOrderBy("INVENTORY_ORGANIZATION");
			Collection<YFS_Inventory_Org_Relationship> colInvOrgRelation = YFS_Inventory_Org_RelationshipDBHome.getInstance().
																			listWithWhere(ctx, qry, 1000, setInventoryOrgRelationshipColumns);
			List<String> colParentInvOrgs = new ArrayList<String>(colInvOrgRelation.size());
			for (YFS_Inventory_Org_Relationship oInvOrgRel : colInvOrgRelation) {
				colParentInvOrgs.add(oInvOrgRel.getInventory_Organization());
			}
			Map<String, YFS_Item> mapInvOrgToCatalogItem = YCMFactory.getInstance().getItemFactory().getItemsForInventoryOrganizations(ctx, oMonCriteria.sInvOrgCode,
																									colParentInvOrgs, oMonCriteria.oItem.getItem_Id(), oMonCriteria.oItem.getUom());
			cat.debug("List of criteria before: " + listCriteria.size());
			for (String sInvOrg : colParentInvOrgs) {
				YFS_Item oOtherItem = mapInvOrgToCatalogItem.get(sInvOrg);
				if (oOtherItem != null) {
					YFSMonitorCriteriaStruct oMonCriteriaForOtherInv = new YFSMonitorCriteriaStruct();
					oMonCriteriaForOtherInv.sAgentCriteriaId = oMonCriteria.sAgentCriteriaId;
					oMonCriteriaForOtherInv.bAlwaysRaiseEvent = oMonCriteria.bAlwaysRaiseEvent;
					oMonCriteriaForOtherInv.sProcessedFlag = oMonCriteria.sProcessedFlag;
					oMonCriteriaForOtherInv.sMonitorOption = oMonCriteria.sMonitorOption;
					oMonCriteriaForOtherInv.oItem = oOtherItem;
					oMonCriteriaForOtherInv.oInvItem = INVFactory.getInstance().getAvailabilityManager().readInventoryItem(ctx, sInvOrg, oOtherItem.getItem_Id(), oOtherItem.getUom(), oMonCriteria.oInvItem.getProduct_Class());
					if (oMonCriteriaForOtherInv.oInvItem == null) {
						/* insert a new inventory item record	*/
						oMonCriteriaForOtherInv.oInvItem = INVFactory.getInstance().getInventoryUpdate().insertInventoryItem(ctx, sInvOrg, oOtherItem.getItem_Id(), oOtherItem.getUom(), oMonCriteria.oInvItem.getProduct_Class());
						listCriteria.add(oMonCriteriaForOtherInv);
					} else if (isModeApplicableForAdditionalMonitorCriteriaProcessing(oMonCriteria)) {
						listCriteria.add(oMonCriteriaForOtherInv);
					}
					// Each inventory organization's item is processed once, even if the
					// organization appears again in the list.
					mapInvOrgToCatalogItem.remove(sInvOrg);	//processed, hence remove it
				}
			}
			cat.debug("List of criteria after: " + listCriteria.size());
		}
		cat.endTimer("addAdditonalCriteriaForVMI");
	}

	/**
	 *  Returns the distinct distribution rules of the item ship node records
	 *  of the given nodes.
	 */
	private static Set<String> getDistributionGroups(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria, Set<String> colActivityNodes) {
		cat.beginTimer("getDistributionGroup");
		Set<String> colDG = new HashSet<String>();
		
		PLTQueryBuilder qry = new PLTQueryBuilder(false);
		// Only the distinct distribution rules of the given nodes are needed, so DISTINCT is
		// applied in the database. The IN list takes every node key, which is why the caller only
		// comes here for fewer than 999 nodes.
		qry.append("SELECT " + YFSEntityDBHome.YANTRA_IDENTIFIER + " DISTINCT(DISTRIBUTION_RULE_ID)");
		qry.append(" FROM YFS_ITEM_SHIP_NODE WHERE");
		qry.appendStringForIN("SHIPNODE_KEY", colActivityNodes.toArray(new String[0]));
		
		Statement stmt = null;
		
		try {
			stmt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_Inventory_ActivityDBHome.getInstance()).createStatement();
			cat.sqldebug("Executing: " + qry.getReadableWhereClause());
			ResultSet rs = stmt.executeQuery(qry.getReadableWhereClause(true));
			while(rs.next()) {
				String sDG = rs.getString("DISTRIBUTION_RULE_ID").trim();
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

	/**
	 * Populates the distribution groups to monitor at distribution group level
	 * and at node level, keyed by organization.
	 * 
	 * @param oEnv
	 * @param oMonCriteria
	 */
	private static void populateSetOfDistributionGroupsForMonitoring(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria) {

		cat.beginTimer("populateSetOfDistributionGroupsForMonitoring");
		
		// Group level monitoring runs only when an organization level EVENT rule is present and
		// not disabled.
		if (oMonCriteria.oInvMonitorRule != null && YFCCommon.equals(oMonCriteria.oInvMonitorRule.getDisable_Flag(), "N")) {
			/*
			 * distribution groups configured as common codes, else the
			 * overridden or default distribution rule.
			 */

			List<YFS_Common_Code> lDistrGroupsForGroupLvl = YFSRuleManager.getCommonCodeList(oEnv, "DIST_GRP_LVL_MTR", oMonCriteria.oInvItem.getOrganization_Code());
			
			if (!YFCCommon.isVoid(lDistrGroupsForGroupLvl) && lDistrGroupsForGroupLvl.size() > 0) {
				List<String> distributionGrpKeys = new ArrayList<String>();
				for (Iterator<YFS_Common_Code> iter =lDistrGroupsForGroupLvl.iterator(); iter.hasNext(); ) {
					distributionGrpKeys.add(((YFS_Common_Code)iter.next()).getCode_Value());
				}
								
				Set<String> colActivityNodes = new HashSet<String>();
				// colActivityNodes is empty when passed in, so the helper's membership filter
				// matches no node and this set stays empty; the unfiltered branch below is then
				// always taken.
				colActivityNodes.addAll(getActivityNodesExistInNodeLevelDistr(oEnv, colActivityNodes, oMonCriteria.sInvItemKey));
				
				/*We get a filtered collection of distributionGrpKeys that are possible for monitoring*/
				List<String> filteredDistributionGrpKeys = new ArrayList<String>();
				//filter only when the nodes fit into one IN list
				if (colActivityNodes != null && colActivityNodes.size() > 0 && colActivityNodes.size() < 999) {
					Set<String> colDG = getDistributionGroups(oEnv, oMonCriteria, colActivityNodes);
					for (Iterator<String> l = colDG.iterator(); l.hasNext(); ) {
						String sDG = l.next();
						if (distributionGrpKeys.contains(sDG) && !filteredDistributionGrpKeys.contains(sDG))
							filteredDistributionGrpKeys.add(sDG);
					}
				} else {
					filteredDistributionGrpKeys.addAll(distributionGrpKeys);
				}

				PLTQueryBuilder qry = new PLTQueryBuilder();
				qry.appendStringForIN("Distribution_Rule_Key", (String [])filteredDistributionGrpKeys.toArray(new String[filteredDistributionGrpKeys.size()]));
				
				List<YFS_Distribution_Rule> lDistrGrps = YFS_Distribution_RuleDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
				
				if (!YFCCommon.isVoid(lDistrGrps) && lDistrGrps.size() > 0) {
					for (Iterator<YFS_Distribution_Rule> i = lDistrGrps.iterator(); i.hasNext(); ) {
						YFS_Distribution_Rule distRule = (YFS_Distribution_Rule) i.next();
						Set<String> distributionGroups = (Set<String>) oMonCriteria.distributionGroupForDGLevel.get(distRule.getOwner_Key());
						if (distributionGroups == null)
							distributionGroups = new HashSet<String>();
						distributionGroups.add(distRule.getDistribution_Rule_Id());
						oMonCriteria.distributionGroupForDGLevel.put(distRule.getOwner_Key(), distributionGroups);
					}
				}
			} else {

				// With no group level common codes, the overridden rule is used. It is stored
				// under the first organization that holds the distribution rule configuration.
				Set<String> distributionGroups = new HashSet<String>();
				if (!YFCCommon.isVoid(oMonCriteria.overriddenDistributionRuleId)){
					//If an override distribution rule is passed, then we 
					//take that.
					distributionGroups.add(oMonCriteria.overriddenDistributionRuleId);
					YCPOrgConfiguration orgConfig = YCPConfigurationManager.getInstance().getOrganizationListWithEntity(oEnv, oMonCriteria.oInvItem.getOrganization_Code(), "", "", "", "YFS_DISTRIBUTION_RULE", "", "");
					if(orgConfig != null && orgConfig.getOrgList() != null	&& orgConfig.getOrgList().size() > 0){
						YFS_Organization configOrg = (YFS_Organization)orgConfig.getOrgList().get(0);
						oMonCriteria.distributionGroupForDGLevel.put(configOrg.getOrganization_Code(), distributionGroups);
					}
				}
				else{	
				/*No override: use the default distribution rule of the enterprise, or of the organization
				holding its distribution rule configuration.*/
				
				if(YFCCommon.isVoid(oMonCriteria.overriddenDistributionRuleId)){
					YFS_Organization oOrganization =	YCPFactory.getInstance().getOrganization(oEnv, oMonCriteria.oInvItem.getOrganization_Code());
					String sDistributionRuleId = oOrganization.getDefault_Distribution_Rule_Id();
					// Without a default rule on the enterprise, the default rule of the
					// organization that holds the distribution rule configuration is used. It is
					// also remembered as the default group for the alerts.
					if (YFCCommon.isVoid(sDistributionRuleId)) {
						YCPOrgConfiguration orgConfig = YCPConfigurationManager.getInstance().getOrganizationListWithEntity(oEnv, oOrganization.getOrganization_Code(), "", "", "", "YFS_DISTRIBUTION_RULE", "", "");
						if(orgConfig != null && orgConfig.getOrgList() != null && orgConfig.getOrgList().size() > 0){
							YFS_Organization configOrg = (YFS_Organization)orgConfig.getOrgList().get(0);
							sDistributionRuleId = configOrg.getDefault_Distribution_Rule_Id();
							distributionGroups.add(sDistributionRuleId);
							oMonCriteria.distributionGroupForDGLevel.put(configOrg.getOrganization_Code(), distributionGroups);
							oMonCriteria.sDefaultDistributionRule = sDistributionRuleId;
						}
					}else{
						distributionGroups.add(sDistributionRuleId);
						oMonCriteria.distributionGroupForDGLevel.put(oOrganization.getOrganization_Code(), distributionGroups);
						oMonCriteria.sDefaultDistributionRule = sDistributionRuleId;
					}
				}
			}}
		
		}

		if (oMonCriteria.oNodeLevelMonitorRule != null && YFCCommon.equals(oMonCriteria.oNodeLevelMonitorRule.getDisable_Flag(), "N")) {
			List<YFS_Common_Code> lDistrGroupsForNodeLvl = YFSRuleManager.getCommonCodeList(oEnv,  "NODE_LVL_MTR", oMonCriteria.oInvItem.getOrganization_Code());
			if (!YFCCommon.isVoid(lDistrGroupsForNodeLvl)	&& lDistrGroupsForNodeLvl.size() > 0) {
				List<String> distributionGrpKeys = new ArrayList<String>();
				for (Iterator<YFS_Common_Code> iter =lDistrGroupsForNodeLvl.iterator(); iter.hasNext(); ) {
					distributionGrpKeys.add(((YFS_Common_Code)iter.next()).getCode_Value());
				}
				
				PLTQueryBuilder qry = new PLTQueryBuilder();
				qry.appendStringForIN("Distribution_Rule_Key", (String [])distributionGrpKeys.toArray(new String[distributionGrpKeys.size()]));
				
				List<YFS_Distribution_Rule> lDistrGrps = YFS_Distribution_RuleDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
								
				if (!YFCCommon.isVoid(lDistrGrps)	&& lDistrGrps.size() > 0) {

					for (Iterator<YFS_Distribution_Rule> i = lDistrGrps.iterator(); i.hasNext(); ) {
						YFS_Distribution_Rule distRule = (YFS_Distribution_Rule) i.next();
						Set<String> distributionGroups = (Set<String>) oMonCriteria.distributionGroupsForNodeLevel.get(distRule.getOwner_Key());
						if (distributionGroups == null)
							distributionGroups = new HashSet<String>();
						distributionGroups.add(distRule.getDistribution_Rule_Id());
						oMonCriteria.distributionGroupsForNodeLevel.put(distRule.getOwner_Key(), distributionGroups);
					}
				}
			}else {
				YFCDataBuf oInbuf = new YFCDataBuf();
				oInbuf.append("EnterpriseCode", oMonCriteria.oInvItem.getOrganization_Code());
				String sNodeLevelDistRuleID = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oInbuf, "INVENTORY", "DISTR_RULE_FOR_NODE_MONITOR");

				if (!YFCCommon.isVoid(sNodeLevelDistRuleID)) {
					Set<String> distributionGroups = new HashSet<String>();
					distributionGroups.add(sNodeLevelDistRuleID);
					oMonCriteria.distributionGroupsForNodeLevel.put(oMonCriteria.oInvItem.getOrganization_Code(), distributionGroups);
				}
			}
		}

		cat.endTimer("populateSetOfDistributionGroupsForMonitoring");

	}

	/**
	 * Populates the organization level and node level monitor rules of type
	 * EVENT on the criteria.
	 * @param oEnv
	 * @param oMonCriteria
	 */
	private static void populateMonitorRules(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria) {
		
		cat.beginTimer("populateMonitorRules");
		
		String sOrgCode = null;
		String sRuleID = null;
		String sNodeLevelRuleID = null;
		// This is a two stage process. First you get the monitoring rule ids
		// from the item/enterprise levels
		// After getting these IDs you actually get the other details of the rules.
		if (oMonCriteria.oItem != null) {
			sOrgCode = oMonCriteria.oItem.getOrganization_Code();
			sRuleID = oMonCriteria.oItem.getInventory_Monitor_Rule();
			sNodeLevelRuleID = oMonCriteria.oItem.getNode_Level_Inv_Monitor_Rule();
		} else {
			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append("OrganizationCode", oMonCriteria.sInvOrgCode);
			sOrgCode = oMonCriteria.sInvOrgCode;
			sRuleID = YSCRuleCacheManager.getInstance().getRuleValue(oEnv,
					oDataBuf, "ORDER", "DEFAULT_INV_MON_RULE");
			sNodeLevelRuleID = YSCRuleCacheManager.getInstance()
					.getRuleValue(oEnv, oDataBuf, "ORDER",
							"DEFAULT_NODE_LEVEL_INV_MON_RULE");

			if (!YFCCommon.isVoid(sRuleID)) {
				cat.debug("Found Default Inventory Monitor Rule: " + sRuleID);
			}

			if (!YFCCommon.isVoid(sNodeLevelRuleID)) {
				cat.debug("Found Default Node Level Inventory Monitor Rule: "
						+ sNodeLevelRuleID);
			}
		}

		YFS_Inventory_Monitor_Rules oInvMonitorRule = getMonitoringRule(oEnv, sOrgCode, sRuleID);
		// Only rules of type EVENT are monitored here. Other types leave the criteria's rule
		// unset.
		if (oInvMonitorRule != null && oInvMonitorRule.getInventory_Monitor_Rule_Type().trim().equals("EVENT")) {
			oMonCriteria.oInvMonitorRule = oInvMonitorRule;
		}

		YFS_Inventory_Monitor_Rules oNodeLevelMonitorRule = getMonitoringRule(oEnv, sOrgCode, sNodeLevelRuleID);
		if (oNodeLevelMonitorRule != null && oNodeLevelMonitorRule.getInventory_Monitor_Rule_Type().trim().equals("EVENT")) {
			oMonCriteria.oNodeLevelMonitorRule = oNodeLevelMonitorRule;
		}
		cat.endTimer("populateMonitorRules");
	}


	/**
	 * Populates, per organization, the sourced nodes of every distribution
	 * group level rule and the activity nodes of every node level rule.
	 * 
	 * @param oEnv
	 * @param oMonCriteria
	 */
	private static void populateSetOfNodesToMonitor(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria) {

		cat.beginTimer("populateSetOfNodesToMonitor");
		
		YFSSourcingStruct oSourcingStruct = null;

		if (oMonCriteria.distributionGroupForDGLevel.size() > 0) {
			Set<String> colOrgKeySet = oMonCriteria.distributionGroupForDGLevel.keySet();
			for (Iterator<String> iter = colOrgKeySet.iterator(); iter.hasNext();) {
				String orgKey =  (String)iter.next();	//orgKey for distribution rule
				Set<String> colDistributionRuleSet = (Set<String>) oMonCriteria.distributionGroupForDGLevel.get(orgKey);

				OMPMonitorDistributionGroupStruct distrGrpStruct = (OMPMonitorDistributionGroupStruct) oMonCriteria.mGrpsInDistrLevelRule.get(orgKey);
				if (distrGrpStruct == null){
					distrGrpStruct = new OMPMonitorDistributionGroupStruct();	/* new for this distribution structure under an organization */
				}
				
				for (Iterator<String> i = colDistributionRuleSet.iterator(); i.hasNext();) {
					String sDistributionRuleID = (String) i.next();				
					Set<String> colNodesInDistrRule = (Set<String>) distrGrpStruct.mNodesInDistLevelDistrRule.get(sDistributionRuleID);
					if (colNodesInDistrRule == null) {
						colNodesInDistrRule = new HashSet<String>();
					}
					
					oSourcingStruct = INVFactory.getInstance().getSourcingStructCache().getSourcingStructForDistributionRuleForMonitoring(oEnv, orgKey , sDistributionRuleID,	oMonCriteria.oInvItem.getItem_Id(), oMonCriteria.oInvItem.getUom(), oMonCriteria.oInvItem.getProduct_Class(), 	oMonCriteria.oItem!=null? oMonCriteria.oItem.getOrganization_Code(): null);
					colNodesInDistrRule.addAll(oSourcingStruct.getInternalSourcedShipNodeKeys());
					colNodesInDistrRule.addAll(oSourcingStruct.getExternalSourcedShipNodeKeys());
					// A rule that sources no nodes is left out, so a group with no sourced nodes
					// is never monitored.
					if (colNodesInDistrRule.size() > 0) {
						distrGrpStruct.mNodesInDistLevelDistrRule.put(sDistributionRuleID, colNodesInDistrRule);
					}
				}
				if (distrGrpStruct.mNodesInDistLevelDistrRule.size() > 0){
					oMonCriteria.mGrpsInDistrLevelRule.put(orgKey, distrGrpStruct);/* for this item put the structure for the organization */
				}
			}
		}

		/* Node Level Calculation */
		if (oMonCriteria.distributionGroupsForNodeLevel.size() > 0) {
			Set<String> colOrgKeySet = oMonCriteria.distributionGroupsForNodeLevel.keySet();
			
			for (Iterator<String> iter = colOrgKeySet.iterator(); iter.hasNext(); ) {
				String orgKey = (String)iter.next();
				Set<String> colDistributionRuleSet = (Set<String>) oMonCriteria.distributionGroupsForNodeLevel.get(orgKey);

				OMPMonitorDistributionGroupStruct distrGrpStruct = (OMPMonitorDistributionGroupStruct) oMonCriteria.mGrpsInNodeLevelDistrRule.get(orgKey);
				OMPMonitorDistributionGroupStruct distGTINGrpStruct  = (OMPMonitorDistributionGroupStruct) oMonCriteria.mGrpsToConsiderForGTIN.get(orgKey);				

				if (distrGrpStruct == null){
					distrGrpStruct = new OMPMonitorDistributionGroupStruct();
				}
				
				for (Iterator<String> i = colDistributionRuleSet.iterator(); i.hasNext();) {
					String sDistributionRuleID = (String) i.next();	
					oSourcingStruct = INVFactory.getCache(oEnv).getSourcingStructForDistributionRuleForMonitoring(oEnv, orgKey , sDistributionRuleID,	oMonCriteria.oInvItem.getItem_Id(), oMonCriteria.oInvItem.getUom(), oMonCriteria.oInvItem.getProduct_Class(), 	oMonCriteria.oItem!=null? oMonCriteria.oItem.getOrganization_Code(): null);

					Set<String> colActivityNodesInNodeLevelDistr = (Set<String>) distrGrpStruct.mActivityNodesInNodeLevelDistrRule.get(sDistributionRuleID);
					if (colActivityNodesInNodeLevelDistr == null) {
						colActivityNodesInNodeLevelDistr = new HashSet<String>();
					}

					Set<String> colNodesInNodeLevelDistr = new HashSet<String>();					
					colNodesInNodeLevelDistr.addAll(oSourcingStruct.getInternalSourcedShipNodeKeys());
					colNodesInNodeLevelDistr.addAll(oSourcingStruct.getExternalSourcedShipNodeKeys());
					if (colNodesInNodeLevelDistr.size() > 0) {
						// For monitor option 1 only nodes with processed activity count. Other
						// options monitor every sourced node.
						if(YFCCommon.equals(oMonCriteria.sMonitorOption, "1")){							
							/*
							 * bundle nodes require special treatment for GTIN items and at Bundle level
							 */
							if ((oMonCriteria.oItem!=null && YFCCommon.equals(oMonCriteria.oItem.getKit_Code(), "BUNDLE"))){
							/*
							 * use the activity nodes of the component item
							 */
								colActivityNodesInNodeLevelDistr = getActivityNodesExistInNodeLevelDistr(oEnv, colNodesInNodeLevelDistr, oMonCriteria.sComponentInvItemKey);
							}else{
								/*
								 * try to fetch this information from the GTIN items of this item, if not take the activity nodes of this item
								 */
								if (distGTINGrpStruct != null
										&& distGTINGrpStruct.mActivityNodesInNodeLevelDistrRule.get(sDistributionRuleID) != null
										&& !((Set<String>)distGTINGrpStruct.mActivityNodesInNodeLevelDistrRule.get(sDistributionRuleID)).isEmpty()){
									colActivityNodesInNodeLevelDistr = (Set<String>) distGTINGrpStruct.mActivityNodesInNodeLevelDistrRule.get(sDistributionRuleID);									
								}else{
									colActivityNodesInNodeLevelDistr = getActivityNodesExistInNodeLevelDistr(oEnv, colNodesInNodeLevelDistr, oMonCriteria.oInvItem.getInventory_Item_Key());
								}
							}
						} else {
							colActivityNodesInNodeLevelDistr = colNodesInNodeLevelDistr;
						}
					}
					if (colActivityNodesInNodeLevelDistr.size() > 0) {
						distrGrpStruct.mActivityNodesInNodeLevelDistrRule.put(sDistributionRuleID,colActivityNodesInNodeLevelDistr);
					}
				}
				if (distrGrpStruct.mActivityNodesInNodeLevelDistrRule.size() > 0){
					oMonCriteria.mGrpsInNodeLevelDistrRule.put(orgKey, distrGrpStruct);
				}
			}
		}
		cat.endTimer("populateSetOfNodesToMonitor");
	}

	private static void setComputeAvailablityForRTAMEnabled(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria) {
		YFCDataBuf oInbuf = new YFCDataBuf();
		String sValue;

		oInbuf.append("EnterpriseCode", oMonCriteria.oInvItem
				.getOrganization_Code());
		sValue = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oInbuf,
				"INVENTORY", "COMPUTE_AVAILABILITY_FOR_RTAM");

		// The rule value must not be null here. Anything but Y leaves the flag as it was.
		if (sValue.equals("Y"))
			oMonCriteria.bComputeAvailabilityForRTAM = true;

		cat.debug("COMPUTE_AVAILABILITY_FOR_RTAM : "
				+ oMonCriteria.bComputeAvailabilityForRTAM);
	}

	private static void setMaxShipDateTime(YFSContext oEnv,
			YFSMonitorCriteriaStruct oMonCriteria) {
		YFCDataBuf oInbuf = new YFCDataBuf();
		String sValue;

		oInbuf.append("EnterpriseCode", oMonCriteria.oInvItem
				.getOrganization_Code());
		sValue = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oInbuf,
				"INVENTORY", "MAX_SHIP_DATE_TIME");

		if (!YFCObject.isVoid(sValue))
			oMonCriteria.sMaxShipDateTime = sValue;

		cat.debug("MAX_SHIP_DATE_TIME : " + oMonCriteria.sMaxShipDateTime);
	}

	private static void setMaxShipDateOffsetDays(YFSContext oEnv,
			YFSMonitorCriteriaStruct oMonCriteria) {
		YFCDataBuf oInbuf = new YFCDataBuf();
		String sValue;

		oInbuf.append("EnterpriseCode", oMonCriteria.oInvItem
				.getOrganization_Code());
		sValue = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oInbuf,
				"MAX_SHIP_DATE_OFFSET_DAYS", "MAX_SHIP_DATE_OFFSET_DAYS");

		// A non-numeric offset value throws NumberFormatException.
		if (!YFCObject.isVoid(sValue))
			oMonCriteria.iMaxShipDateOffSetDays = Integer.valueOf(sValue);

		cat.debug("MAX_SHIP_DATE_OFFSET_DAYS : "
				+ oMonCriteria.iMaxShipDateOffSetDays);
	}

	private static void populateMonitorCriteriaForParent(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteriaForParent, YFSMonitorCriteriaStruct oMonCriteria) {
		oMonCriteriaForParent.sAgentCriteriaId = oMonCriteria.sAgentCriteriaId;
		cat.debug("AgentCriteriaId : " + oMonCriteriaForParent.sAgentCriteriaId);
		
		oMonCriteriaForParent.bAlwaysRaiseEvent = oMonCriteria.bAlwaysRaiseEvent;
		oMonCriteriaForParent.sProcessedFlag = oMonCriteria.sProcessedFlag;
		
		// The bottom-most component key is passed on through nested bundles.
		if(YFCCommon.isVoid(oMonCriteria.sComponentInvItemKey )){
			oMonCriteriaForParent.sComponentInvItemKey = oMonCriteria.oInvItem.getInventory_Item_Key() ;
		}
		else{
			oMonCriteriaForParent.sComponentInvItemKey = oMonCriteria.sComponentInvItemKey;
		}
		oMonCriteriaForParent.sMonitorOption = oMonCriteria.sMonitorOption;
	}

	private static Set<String> getActivityNodesExistInNodeLevelDistr (YFSContext oEnv, Set<String> colNodesInNodeLevelDistr, String sInvItemKey) {
		cat.beginTimer("getActivityNodesExistInNodeLevelDistr");
		PLTQueryBuilder qry = new PLTQueryBuilder(false);
		Set<String> colNodes = new HashSet<String>();
		
		qry.append("SELECT " + YFSEntityDBHome.YANTRA_IDENTIFIER + " DISTINCT(NODE_KEY)");
		qry.append(" FROM YFS_INVENTORY_ACTIVITY");
		// quotes in the key are doubled so that it stays inside the SQL literal
		qry.append(" WHERE INVENTORY_ITEM_KEY = '").append(sInvItemKey == null ? null : sInvItemKey.replace("'", "''")).append("' AND PROCESSED_FLAG = 'Y'");
		
		Statement stmt = null;
		try {
			stmt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_Inventory_ActivityDBHome.getInstance()).createStatement();
			cat.sqldebug("Executing: " + qry.getReadableWhereClause());
			ResultSet rs = stmt.executeQuery(qry.getReadableWhereClause(true));
			while(rs.next()) {
				String sNodeKey = rs.getString("NODE_KEY").trim();
				// Only nodes that appear in the rule's sourced set are kept.
				if (colNodesInNodeLevelDistr.contains(sNodeKey)){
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

	/**
	 * Recursively collects the kit items that have the item as a component.
	 * 
	 * @param oEnv
	 * @param itemKey
	 * @param colKitItems
	 */
	private static void getParentItemList(YFSContext oEnv, String itemKey,	List<YFS_Kit_Item> colKitItems) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("COMPONENT_ITEM_KEY", "=", itemKey);

		List<YFS_Kit_Item> colKitItem = (List<YFS_Kit_Item>) YFS_Kit_ItemDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		for (YFS_Kit_Item oKitItem : colKitItem) {
			colKitItems.add(oKitItem);
			getParentItemList(oEnv, oKitItem.getItem_Key(), colKitItems);
		}
	}

	private static Set setInventoryOrgRelationshipColumns;
	static {
		setInventoryOrgRelationshipColumns = new HashSet ();
		setInventoryOrgRelationshipColumns.add("INVENTORY_ORGANIZATION");
	}
}
