/*
 * Runs real-time availability monitoring for one inventory item and, depending on configuration,
 * for items related to it. executeMonitor first resolves the item's monitor rules, the
 * distribution groups watched at group level and at node level, and the nodes inside them; it then
 * calls monitorATP for each criteria struct to be processed. monitorATP builds availability
 * structs per ship node and per distribution group, has an algorithm fill them, and grades on-hand
 * and future quantities against the rule's three thresholds to pick an alert level and type. The
 * resulting inventory alerts and their details are inserted or updated, directly or in batches,
 * and the alerts that need an event are published. All run state lives on the
 * YFSMonitorCriteriaStruct passed through every method, so populateRulesAndNodes must fill it
 * before monitorATP reads it, and distribution group alerts may be held back until open quantity
 * has been spread over them by priority.
 */
package com.pelmevel.omp.business.rtam;
import com.pelmevel.omp.business.promising.dynamicShipDates.OMPDynamicShipDate;
import com.pelmevel.omp.business.promising.dynamicShipDates.OMPDynamicShipDateCalculator;
import com.pelmevel.shared.dbclasses.INV_Inventory_Alert_Detail_RelationshipDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Alert_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_AlertsDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Alerts;
import com.pelmevel.shared.dbi.YFS_Inventory_AlertsCustomDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Monitor_Rules;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.ibm.sterling.afc.cassandra.PLTCassandraUtil;
import com.pelmevel.omp.business.order.OMPLandedCostCalculator;
import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.omp.business.promising.YFSPromiseRuleManager;
import com.pelmevel.omp.business.promising.YFSPromiseUtil;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Sourcing_Config;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.ycp.util.YCPUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import java.util.ArrayList;
import java.util.StringTokenizer;
import com.ibm.sterling.afc.cassandra.PLTCassandraQueryBuilder;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ActivityDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Activity;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSSystem;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import com.pelmevel.shared.dbi.INV_Monitor_Rule_Delivery_Method;
import com.pelmevel.shared.dbi.YFS_Kit_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import java.util.Comparator;
import com.pelmevel.shared.dbclasses.YFS_Distribution_RuleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Org_RelationshipDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Distribution_Rule;
import com.pelmevel.shared.dbi.YFS_Inventory_Org_Relationship;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.common.YCPOrgConfiguration;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.dblaypgm.YFSDBHome;
import java.sql.ResultSet;
import java.sql.Statement;
import com.pelmevel.shared.inv.YFSSourcingStruct;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetOverriddenDGForItemUE;
import com.pelmevel.omp.agent.YFSRealTimeAvailabilityMonitorAgent;
import com.pelmevel.shared.dbclasses.YFS_Kit_ItemDBHome;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.shared.dbi.YFS_Common_Code_Attribute;
import com.pelmevel.shared.dbi.YFS_Inventory_Alert_Detail;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.yfc.util.YFCDateUtils;
import java.util.TreeMap;
import java.io.IOException;
import org.xml.sax.SAXException;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * Holds only static methods and constants; everything that changes during a run is kept on the
 * criteria struct that callers pass in, so the class itself carries no per-item state apart from
 * the logger and the fixed column set used for the organization relationship query.
 */
public class YFSRealTimeAvailabilityMonitor {
	/**
	 * Shared log category; most methods open a named timer on it and close the same name before
	 * returning, several of them in a finally block so the timer is closed even when a step
	 * throws.
	 */
	public static YFCLogCategory cat = YFCLogCategory.instance(YFSRealTimeAvailabilityMonitor.class);

	/**
	 * Alert levels run from "0", meaning above the first threshold, to "3", meaning at or below
	 * the lowest threshold; getInventoryLevel maps a quantity onto them, and isRTAMAlertToBeRaised
	 * compares them as strings, so their order as strings must match their order as levels.
	 */
	public final static String YFS_ALERT_LEVEL_ABOVE_HIGH = "0";
	public final static String YFS_ALERT_LEVEL_BELOW_HIGH = "1";
	public final static String YFS_ALERT_LEVEL_BELOW_MED = "2";
	public final static String YFS_ALERT_LEVEL_BELOW_LOW = "3";

	/**
	 * The two alert types: the on-hand type is used while on-hand quantity is above the level-3
	 * threshold, and the future-max type once on-hand drops to level 3 and the future cumulative
	 * quantity is graded instead.
	 */
	public final static String YFS_ALERT_TYPE_REALTIME_ONHAND = "REALTIME_ONHAND";
	public final static String YFS_ALERT_TYPE_REALTIME_FUTURE_MAX = "REALTIME_FUTURE_MAX";

	/**
	 * Reads the yfs.rtam.lockalertsupfront property, falling back to true when it is not set.
	 */
	private static Boolean isLockUpfrontEnabled() {
		return YFCConfigurator.getInstance().getBooleanProperty("yfs.rtam.lockalertsupfront", true);
	}

	/*****
	 * If processing whole of an item This method has to be re entrant.
	 * it doesn't have any class level variables. All methods called from this method
	 * have to reentrant.
	 * @param oEnv
	 * @param oMonCriteria
	 */
	public static void monitorATP(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria) {
		// The matching endTimer is in the finally block, so the timer closes whether the
		// monitoring steps finish or throw.
		cat.beginTimer("monitorATP");

		try {
			// Node structs keyed by ship node key; a node listed in several node-level rules still
			// gets a single struct, because later puts replace earlier ones.
			Map<String, YFSMonitorNodeAvailStruct> mNodeAvailabilityMap = new HashMap<String, YFSMonitorNodeAvailStruct>();
			// Distribution group structs keyed first by the owning organization key and then by
			// distribution rule id.
			Map<String, Map<String, YFSMonitorNodeAvailStruct>> mDistrRuleAvailabilityMap = new HashMap<String, Map<String, YFSMonitorNodeAvailStruct>>();

			// For full sync (monitor option "3") the cache manager loads the item's alert lists up
			// front from the criteria, before any struct asks it for an alert.
			if (YFCCommon.equals(oMonCriteria.sMonitorOption, "3")) {
				OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv)
						.loadIndexListAlertList(oMonCriteria);
			}

			// The algorithm is chosen per criteria, so related items processed in the same call
			// may be filled by different algorithms.
			OMPRealTimeAvailabilityMonitorAlgorithm RTAMAlgorithm = OMPRTAMAlgorithmManager.getInstance()
					.getAlgorithm(oEnv, oMonCriteria);
			// Both maps must hold their empty structs before populateNodeAvailabilityMaps runs,
			// since the algorithm fills the structs already present rather than adding its own.
			initializeNodeAvailabilityMap(oEnv, oMonCriteria, mNodeAvailabilityMap);
			initializeDistributionRuleAvailabilityMap(oEnv, oMonCriteria, mDistrRuleAvailabilityMap);
			// When neither map has an entry there is nothing to read, so the algorithm, the delta
			// step and procurement are all skipped; the alert steps below then find no structs and
			// only clean-up, batch execution and event publishing remain.
			if (mDistrRuleAvailabilityMap.size() > 0 || mNodeAvailabilityMap.size() > 0) {
				// Fills every node and group struct with on-hand and future quantities per
				// delivery method for the criteria's time window.
				RTAMAlgorithm.populateNodeAvailabilityMaps(oEnv, oMonCriteria, mDistrRuleAvailabilityMap,
						mNodeAvailabilityMap, false);
				
				// Populate structs with computed availability in Node/DG Ship Level Delta Changes
				if(oMonCriteria.readInventoryForOnlyActivityNodes){
					// When inventory was read only for activity nodes, group structs do not hold
					// full network numbers, so their values are rebuilt as the group's stored
					// alert values plus the change seen on each active node.
					populateDGAvailabilityStructsFromNodeDeltaChanges(oEnv, oMonCriteria, mDistrRuleAvailabilityMap, mNodeAvailabilityMap);
				}
				
				// process the procurement info
				OMPProcurementMonitorUtil.getInstance().processProcurementForLowAvailability(oEnv, oMonCriteria,
						mNodeAvailabilityMap, mDistrRuleAvailabilityMap);
			}
			// RTAM Alerts at Ship Node Distribution Groups
			cat.beginTimer("processMonitoringForNodeLevel");
			// Node-level alerts are skipped for items with bundle fulfillment mode "02", and also
			// when no node-level group was found; otherwise every node struct, procurement-only
			// ones included, is graded.
			if ((oMonCriteria.oItem == null
					|| !YFCCommon.equals(oMonCriteria.oItem.getBundle_Fulfillment_Mode(), "02"))
					&& oMonCriteria.mGrpsInNodeLevelDistrRule.size() > 0) {
				// Process the alerts of all nodes in the node level Distribution Rule
				for (YFSMonitorNodeAvailStruct oNodeLevelAvailStruct : mNodeAvailabilityMap.values()) {
					// Uses the node-level monitor rule for these structs, since each of them
					// carries a node key.
					processMonitoringForAvailStruct(oEnv, oMonCriteria, oNodeLevelAvailStruct, mNodeAvailabilityMap);
				}
			}
			cat.endTimer("processMonitoringForNodeLevel");

			// RTAM Alerts at Distribution Groups
			cat.beginTimer("processMonitoringForDGLevel");
			// Group-level alerts are graded per organization and rule; after the loop, unassigned
			// open quantity is spread over priority group alerts, which must come after all group
			// alerts were populated because it reads and adjusts them.
			if (oMonCriteria.mGrpsInDistrLevelRule.size() > 0) {
				for (String sOrgKey : oMonCriteria.mGrpsInDistrLevelRule.keySet()) {
					Map<String, YFSMonitorNodeAvailStruct> mDistrLevelAvailStruct = mDistrRuleAvailabilityMap
							.get(sOrgKey);
					// The organization may have been removed from the map by the delta step when
					// none of its groups had active nodes, so a missing entry is skipped instead
					// of dereferenced.
					if (!YFCCommon.isVoid(mDistrLevelAvailStruct)) {
						for (YFSMonitorNodeAvailStruct oDistRuleLevelAvailStruct : mDistrLevelAvailStruct.values()) {
							processMonitoringForAvailStruct(oEnv, oMonCriteria, oDistRuleLevelAvailStruct,
									mNodeAvailabilityMap);
						}
					}
				}

				// Distribute the unassigned quantity of alerts associated with priority DG into DGs
				distributeUnassignedQtyForPriorityDGInvAlerts(oEnv, oMonCriteria);
			}
			cat.endTimer("processMonitoringForDGLevel");

			// process all alert dates of Ship node structs & update them in corresponding runtimeattributes of alerts
			OMPProcurementMonitorUtil.getInstance().processProcuredQtyOfShipNodesAndUpdAlertRelations(oEnv,
					oMonCriteria, mNodeAvailabilityMap, mDistrRuleAvailabilityMap);

			// Passing false deletes only the alerts that were not touched in this run; the call
			// does nothing unless the run is a full sync outside API mode.
			deleteUnusedAlertsInFullSync(oEnv, oMonCriteria, false);
			// Relationships collected in the cache during this run are written for the item only
			// after every alert and detail of the run has been prepared.
			OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv)
					.persistRelationshipsToDB(oMonCriteria.sInvItemKey);

			// execute the batched db operations
			YFS_Inventory_AlertsDBHome.getInstance().executeBatch(oEnv);
			YFS_Inventory_Alert_DetailDBHome.getInstance().executeBatch(oEnv);
			INV_Inventory_Alert_Detail_RelationshipDBHome.getInstance().executeBatch(oEnv);
			// Runs after the batches above because it reads node alert rows with aggregate SQL,
			// which must see the values just written.
			queryAndUpdateDistributionGroupInventoryAlertDatesIfRequired(oEnv, oMonCriteria);

			// Events are published last, after all database writes of the run have been issued.
			raiseConsolidatedEvent(oEnv, oMonCriteria);
		}

		finally {
			// Closes the timer opened at the start of monitorATP, whatever happened in the try
			// block.
			cat.endTimer("monitorATP");
		}
	}

	/**
	 * Initialize the distribution rules in the availability map
	 * 
	 * @param oEnv
	 * @param oMonCriteria
	 * @param mDistrRuleAvailStruct
	 */
	public static void initializeDistributionRuleAvailabilityMap(YFSContext oEnv,
			YFSMonitorCriteriaStruct oMonCriteria,
			Map<String, Map<String, YFSMonitorNodeAvailStruct>> mDistrRuleAvailStruct) {
		// Creates one availability struct per group-level distribution rule, reusing any struct
		// already in the map for the same organization and rule.
		cat.beginTimer("initializeDistributionRuleAvailabilityMap");
		// Nothing is added when no group-level rule was selected for the item, leaving the map
		// empty.
		if (oMonCriteria.mGrpsInDistrLevelRule.size() > 0) {
			for (String sOrgKey : oMonCriteria.mGrpsInDistrLevelRule.keySet()) {
				// Reusing an existing inner map keeps structs from an earlier call on the same map
				// instead of replacing them.
				Map<String, YFSMonitorNodeAvailStruct> mDistGrpStruct = mDistrRuleAvailStruct.get(sOrgKey);
				if (mDistGrpStruct == null) {
					mDistGrpStruct = new HashMap<String, YFSMonitorNodeAvailStruct>();
				}
				OMPMonitorDistributionGroupStruct distrGrpStruct = oMonCriteria.mGrpsInDistrLevelRule.get(sOrgKey);
				for (String sDistrRuleID : distrGrpStruct.mNodesInDistLevelDistrRule.keySet()) {
					// An existing struct keeps its quantities; only its rule id and organization
					// key are set again below.
					YFSMonitorNodeAvailStruct oDistRuleLevelAvail = mDistGrpStruct.get(sDistrRuleID);
					if (oDistRuleLevelAvail == null) {
						oDistRuleLevelAvail = new YFSMonitorNodeAvailStruct();
					}
					oDistRuleLevelAvail.sDistributionRuleId = sDistrRuleID;
					oDistRuleLevelAvail.sOrgKey = sOrgKey;
					// Dynamic ship dates for a group are computed over all ship nodes that
					// populateSetOfNodesToMonitor placed in that rule.
					if (oMonCriteria.bComputeDynamicShipmentDates) {
						setDynamicShipDatesForDG(oEnv,
								distrGrpStruct.mNodesInDistLevelDistrRule.get(sDistrRuleID), oMonCriteria,
								oDistRuleLevelAvail);
					}
					// The struct is stored under its rule id, and the inner map under its
					// organization key below, so lookups in monitorATP use the same two keys.
					mDistGrpStruct.put(sDistrRuleID, oDistRuleLevelAvail);
				}
				mDistrRuleAvailStruct.put(sOrgKey, mDistGrpStruct);
			}
		}
		cat.endTimer("initializeDistributionRuleAvailabilityMap");
	}

	/**
	 * Computes the adjusted dynamic ship dates for the group's node set for each delivery method
	 * being monitored, from the current database date up to the criteria's end date.
	 */
	private static void setDynamicShipDatesForDG(YFSContext oEnv, Set<String> shipNodeKeys,
			YFSMonitorCriteriaStruct monCriteria, YFSMonitorNodeAvailStruct oDistRuleLevelAvail) {
		// allDeliveryMethodsToMonitor is the union of methods across both monitor rules, filled by
		// populateDeliveryMethodsToMonitor; when it is empty no dates are set.
		for (String deliveryMethod : monCriteria.allDeliveryMethodsToMonitor) {
			List<OMPDynamicShipDate> dynamicShipDates = OMPDynamicShipDateCalculator
					.getInstance().getAdjustedDynamicShipmentDatesForDG(oEnv, shipNodeKeys,
							monCriteria.sInvOrgCode, deliveryMethod, oEnv.getDBDate().getYDate(),
							monCriteria.tsEndDate.getYDate(), monCriteria.oItem);
			oDistRuleLevelAvail.setDynamicShipDates(deliveryMethod, dynamicShipDates);
		}
	}

	/**
	 * Initialize the ship nodes in the availability map
	 * 
	 * @param oEnv
	 * @param oMonCriteria
	 * @param mNodeAvailabilityMap
	 */
	public static void initializeNodeAvailabilityMap(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria,
			Map<String, YFSMonitorNodeAvailStruct> mNodeAvailabilityMap) {
		// Creates a fresh struct for every activity node of every node-level rule, then for
		// procurement nodes that are not monitored but are needed for item procurement.
		cat.beginTimer("initializeNodeAvailabilityMap");
		// mGrpsInNodeLevelDistrRule is filled by populateSetOfNodesToMonitor, and for bundles
		// possibly by processOutputForComponents.
		for (String sOrgKey : oMonCriteria.mGrpsInNodeLevelDistrRule.keySet()) {
			OMPMonitorDistributionGroupStruct distrGrpStruct = oMonCriteria.mGrpsInNodeLevelDistrRule.get(sOrgKey);
			// An organization entry without a group struct, or a rule without a node set, is
			// skipped rather than treated as an error.
			if (distrGrpStruct == null)
				continue;
			for (String sDistributionRuleID : distrGrpStruct.mActivityNodesInNodeLevelDistrRule.keySet()) {
				Set<String> colActivityNodesInNodeLevelDistrRule = distrGrpStruct.mActivityNodesInNodeLevelDistrRule
						.get(sDistributionRuleID);
				if (colActivityNodesInNodeLevelDistrRule == null)
					continue;
				for (String sNodeKey : colActivityNodesInNodeLevelDistrRule) {
					// A new struct per node: if the same node appears under two rules, the second
					// put replaces the first, leaving one struct per node.
					YFSMonitorNodeAvailStruct oNewNodeAvail = new YFSMonitorNodeAvailStruct();
					oNewNodeAvail.sNodeKey = sNodeKey;
					if (oMonCriteria.bComputeDynamicShipmentDates) {
						setDynamicShipDatesForNode(oEnv, sNodeKey, oMonCriteria, oNewNodeAvail);
					}
					mNodeAvailabilityMap.put(sNodeKey, oNewNodeAvail);
				}
			}
		}

		// For nodes not participating in the monitoring process but involved in item procurement
		if (null != oMonCriteria.dgStructForProcurementNodesNotMonitored) {
			for (Set<String> colActivityNodesInNodeLevelDistrRule : oMonCriteria.dgStructForProcurementNodesNotMonitored.mActivityNodesInNodeLevelDistrRule
					.values()) {

				for (String sNodeKey : colActivityNodesInNodeLevelDistrRule) {
					YFSMonitorNodeAvailStruct oNewNodeAvail = new YFSMonitorNodeAvailStruct();
					oNewNodeAvail.sNodeKey = sNodeKey;
					// Procurement-only structs skip procurement population in
					// processMonitoringForAvailStruct and are graded only for SHP.
					oNewNodeAvail.sPurpose = "PROCUREMENT";
					if (oMonCriteria.bComputeDynamicShipmentDates) {
						setDynamicShipDatesForNode(oEnv, sNodeKey, oMonCriteria, oNewNodeAvail);
					}
					mNodeAvailabilityMap.put(sNodeKey, oNewNodeAvail);
				}
			}

		}
		cat.endTimer("initializeNodeAvailabilityMap");
	}

	/**
	 * Computes the adjusted dynamic ship dates of a single node for each delivery method to
	 * monitor and stores them on the node's struct.
	 */
	public static void setDynamicShipDatesForNode(YFSContext oEnv, String nodeKey,
			YFSMonitorCriteriaStruct monCriteria, YFSMonitorNodeAvailStruct nodeAvailStruct) {

		// Each call of the calculator covers the window from the current database date to the
		// criteria's end date, so the end date must already be set by populateMonitorRules.
		for (String deliveryMethod : monCriteria.allDeliveryMethodsToMonitor) {
			List<OMPDynamicShipDate> dynamicShipDates = OMPDynamicShipDateCalculator
					.getInstance().getAdjustedDynamicShipmentDatesForNode(oEnv, nodeKey,
							monCriteria.sInvOrgCode, deliveryMethod, oEnv.getDBDate().getYDate(),
							monCriteria.tsEndDate.getYDate(), monCriteria.oItem);
			nodeAvailStruct.setDynamicShipDates(deliveryMethod, dynamicShipDates);
		}
	}

	/**
	 * Raises the alerts of one node or distribution rule availability struct for each delivery method
	 * to monitor.
	 * 
	 * @param oEnv
	 * @param oMonCriteria
	 * @param oAvailStruct
	 * @param mNodeAvailabilityMap
	 */
	private static void processMonitoringForAvailStruct(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria,
			YFSMonitorNodeAvailStruct oAvailStruct, Map<String, YFSMonitorNodeAvailStruct> mNodeAvailabilityMap) {
		// Group structs have no node key and use the group-level rule; node structs use the
		// node-level rule; structs that are not procurement-only first get their procurement
		// information populated.
		cat.beginTimer("processMonitoringForAvailStruct");
		YFS_Inventory_Monitor_Rules oInvMonitorRule = null;
		if (YFCCommon.isVoid(oAvailStruct.sNodeKey))
			oInvMonitorRule = oMonCriteria.oInvMonitorRule;
		else
			oInvMonitorRule = oMonCriteria.oNodeLevelMonitorRule;

		// populate the procurement info of structs that are not procurement-only nodes
		if (!YFCCommon.equals(oAvailStruct.sPurpose, "PROCUREMENT"))
			OMPProcurementMonitorUtil.getInstance().populateProcurementInfoOnStruct(oEnv, oMonCriteria,
					oAvailStruct, mNodeAvailabilityMap, oInvMonitorRule);

		// for each delivery method if it has available inventory for monitoring raise alert
		Set<String> colDeliveryMethod = new HashSet<String>();
		// The delivery methods to grade depend on the struct: a group struct uses the rule's set
		// as is, a procurement-only node uses SHP alone, and a node with SHP availability gets SHP
		// added to the rule's methods.
		if (YFCCommon.isVoid(oAvailStruct.sNodeKey))
			colDeliveryMethod = oMonCriteria.deliveryMethodsForInvMonitorRule.get(oInvMonitorRule);
		else if (YFCCommon.equals(oAvailStruct.sPurpose, "PROCUREMENT")) {
			// Adds to the new empty set created above, so procurement nodes are graded only for
			// SHP whatever the rule lists.
			colDeliveryMethod.add("SHP");
		}

		else if (oAvailStruct.getDeliveryMethodsWithAvailabilityRegistered()
				.contains("SHP")
				&& !oMonCriteria.deliveryMethodsForInvMonitorRule.get(oInvMonitorRule)
						.contains("SHP")) {
			// A new set is built here rather than adding SHP to the rule's set, which is shared
			// through deliveryMethodsForInvMonitorRule with every other struct using that rule.
			colDeliveryMethod.add("SHP");
			// Example: a rule listing only PICK, with SHP availability registered on the node,
			// grades both SHP and PICK for this node only.
			colDeliveryMethod.addAll(oMonCriteria.deliveryMethodsForInvMonitorRule.get(oInvMonitorRule));
		} else
			colDeliveryMethod = oMonCriteria.deliveryMethodsForInvMonitorRule.get(oInvMonitorRule);

		// If the rule has no entry in the map the set is null here; populateRulesAndNodes creates
		// an entry for each non-null rule.
		for (String deliveryMethod : colDeliveryMethod) {
			// A method may have been computed for the struct yet be disabled for the item or
			// outside the rule's BC mode; such methods raise no alert.
			if (!isInventoryMonRuleAllowItemDeliveryMonitoring(oMonCriteria.oItem, deliveryMethod,
					oInvMonitorRule)) {
				if (cat.isDebugEnabled()) {
					cat.debug(
							"DeliveryMethod : %s availability was calculated but not processing it as at the item level its disabled ",
							deliveryMethod);
				}
				continue;
			}
			// Reduces the struct's future dates to first date, last date and cumulative quantity
			// at the last date; with no future dates both dates are the high date and the quantity
			// is zero.
			Map mFirstDateAvailDateMaxQtyMap = getEarliestDateMaxQty(
					oAvailStruct.getFutureDateQuantity(deliveryMethod));

			// The availability information document is built only when availability computing is
			// on and dynamic ship dates are off, which matches the flags set in
			// populateRulesAndNodes.
			if (oMonCriteria.bComputeAvailabilityForRTAM && !oMonCriteria.bComputeDynamicShipmentDates) {
				populateAvailabilityInfoOnStruct(oMonCriteria, oAvailStruct, deliveryMethod);
			}

			// Grades the struct for this method and inserts or updates its alert.
			monitorInventoryAndRaiseAlert(oEnv, oMonCriteria, oAvailStruct, mFirstDateAvailDateMaxQtyMap,
					oInvMonitorRule, deliveryMethod);
		}
		// Closes the timer after all delivery methods of the struct are done.
		cat.endTimer("processMonitoringForAvailStruct");
	}

	private static boolean isInventoryMonRuleAllowItemDeliveryMonitoring(YFS_Item oItem, String deliveryMethod,
			YFS_Inventory_Monitor_Rules oInvMonitorRule) {

		// A rule with an empty or missing delivery method list runs in BC mode; in that mode the
		// item's own allowed methods are not consulted at all.
		boolean bcMode = false;
		// A rule without delivery methods to monitor runs in BC mode, where only the SHP delivery
		// method is allowed.
		if (YFCCommon.isVoid(oInvMonitorRule.getDeliveryMethodToMonitorList())
				|| oInvMonitorRule.getDeliveryMethodToMonitorList().size() == 0)
			bcMode = true;
		// The comparison ignores case, so "shp" is also accepted in BC mode; any other method
		// returns false.
		if (bcMode && !"SHP".equalsIgnoreCase(deliveryMethod)) {
			return false;
		}
		// Outside BC mode a missing item allows every method; example: an item that disallows PICK
		// makes PICK return false here while SHP stays true.
		if (!bcMode && !YFCCommon.isVoid(oItem) && !oItem.isDeliveryMethodAllowed(deliveryMethod)) {
			return false;
		}
		// Reached when neither check rejected the method.
		return true;
	}

	/**
	 * Builds the availability information document of a delivery method from the onhand and future
	 * quantities of the struct and sets it on the struct.
	 * 
	 * @param oMonCriteria
	 * @param oAvailStruct
	 * @param deliveryMethod
	 */
	private static void populateAvailabilityInfoOnStruct(YFSMonitorCriteriaStruct oMonCriteria,
			YFSMonitorNodeAvailStruct oAvailStruct, String deliveryMethod) {
		// Each on-hand date becomes an AvailableInventory element with IsOnhand Y and each future
		// date one with IsOnhand N; loadQuantityDatesOnAvailabilityStruct and the delta methods
		// parse this same shape back from the alert.
		YFCDocument avlInfoDoc = YFCDocument.createDocument("AvailabilityInformation");
		YFCElement avlInfoElem = avlInfoDoc.getDocumentElement();
		// The on-hand entries are written first, then the future ones; readers distinguish them
		// only by the IsOnhand attribute, not by position.
		for (YTimestamp dateKey : oAvailStruct.getOnhandDateQuantity(deliveryMethod).keySet()) {
			YFCElement avlInvElem = avlInfoElem.createChild("AvailableInventory");
			YFSMonitorQuantityStruct qtyStruct = (YFSMonitorQuantityStruct) oAvailStruct
					.getOnhandDateQuantity(deliveryMethod).get(dateKey);

			// MaxShipDate doubles as the key used to match an element when the document is read
			// back, so it must hold the same timestamp as the map key.
			avlInvElem.setAttribute("MaxShipDate", qtyStruct.tsMaxShipDate);
			avlInvElem.setAttribute("AvailableQuantity", qtyStruct.dQty);
			avlInvElem.setAttribute("IsOnhand", "Y");
			avlInvElem.setAttribute("EffectiveUntilDate", qtyStruct.tsEffectiveUntilDate);
		}

		// Future entries carry their per-date quantity, not the cumulative one; the cumulative
		// value is recomputed when the document is read back.
		for (YTimestamp dateKey : oAvailStruct.getFutureDateQuantity(deliveryMethod).keySet()) {
			YFCElement avlInvElem = avlInfoElem.createChild("AvailableInventory");
			YFSMonitorQuantityStruct qtyStruct = (YFSMonitorQuantityStruct) oAvailStruct
					.getFutureDateQuantity(deliveryMethod).get(dateKey);

			avlInvElem.setAttribute("MaxShipDate", qtyStruct.tsMaxShipDate);
			avlInvElem.setDoubleAttribute("AvailableQuantity", qtyStruct.dQty);
			avlInvElem.setAttribute("IsOnhand", "N");
			avlInvElem.setAttribute("EffectiveUntilDate", qtyStruct.tsEffectiveUntilDate);
		}
		// Stored per delivery method so populateInventoryAlert can copy it onto the alert as a
		// string.
		oAvailStruct.setCompleteDateQuantityDocument(deliveryMethod, avlInfoDoc);

	}

	/**
	 * This method returns inventory level based on quantitys on hand
	 * 
	 * @param dQty
	 * @return
	 */
	public static String getInventoryLevel(YFSContext oEnv, YFS_Inventory_Monitor_Rules oInvMonitorRule, double dQty) {
		// Checks the thresholds from the lowest upward, so the first match wins and each bound is
		// inclusive; example with level quantities 100, 50 and 10: 10 gives "3", 30 gives "2", 80
		// gives "1" and 150 gives "0".
		String sLevel = null;

		// At or below the level-3 quantity the result is "3"; monitorInventoryAndRaiseAlert then
		// grades the future quantity instead.
		if (YFCDoubleUtils.lessThanEqualTo(dQty, oInvMonitorRule.getLead_Time_Level3_Qty())) {
			sLevel = YFS_ALERT_LEVEL_BELOW_LOW;
		}

		else if (YFCDoubleUtils.lessThanEqualTo(dQty, oInvMonitorRule.getLead_Time_Level2_Qty())) {
			sLevel = YFS_ALERT_LEVEL_BELOW_MED;
		} else if (YFCDoubleUtils.lessThanEqualTo(dQty, oInvMonitorRule.getLead_Time_Level1_Qty())) {
			sLevel = YFS_ALERT_LEVEL_BELOW_HIGH;
		}

		else {
			// Quantities above the level-1 quantity are "0", for which getAlertQuantity returns
			// the user-defined infinite quantity.
			sLevel = YFS_ALERT_LEVEL_ABOVE_HIGH;
		}
		return sLevel;
	}

	/**
	 * Get an existing inventory alert of item, Ship node distribution group with a lock
	 * 
	 * @param oEnv
	 * @param oAlert
	 * @return
	 */
	private static YFS_Inventory_Alerts getInventoryAlertFormDBWithLock(YFSContext oEnv,
			YFS_Inventory_Alerts oAlert, String deliveryMethod) {
		// Looks up the stored alert that matches the given alert's item, node, type, level, rule
		// and delivery method.
		PLTQueryBuilder pltSQL = new PLTQueryBuilder(YFS_Inventory_AlertsDBHome.getInstance(), true);
		pltSQL.appendString("INVENTORY_ITEM_KEY", "=", oAlert.getInventory_Item_Key());

		// Void node, type and level values are matched against a single space, so rows stored with
		// blank columns are found, while a void rule id uses appendVoid.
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

		// Group alerts match on their distribution rule id; node alerts have none and match
		// through appendVoid.
		if (YFCCommon.isVoid(oAlert.getDistribution_Rule_Id())) {
			pltSQL.appendAND().appendVoid("DISTRIBUTION_RULE_ID");
		} else {
			pltSQL.appendAND().appendString("DISTRIBUTION_RULE_ID", "=", oAlert.getDistribution_Rule_Id());
		}

		// restrict the query to the delivery method
		YFS_Inventory_AlertsCustomDBHome.instance.appendDeliveryMethodToQuery(pltSQL, deliveryMethod);

		// The caller treats a null result as no matching row and then falls back to a lookup by
		// primary key.
		YFS_Inventory_Alerts oInvAlert = YFS_Inventory_AlertsDBHome.getInstance().selectWithWhere(oEnv, pltSQL,
				true, true);
		return oInvAlert;
	}



	/**
	 * Fills an alert from a struct for one delivery method: level, type, alert quantity, capped
	 * on-hand and future quantities and dates, the availability document, and for node alerts the
	 * estimated cost and coordinates, then procurement values when the rule asks for them.
	 */
	private static void populateInventoryAlert(YFSContext oEnv,
			YFSMonitorCriteriaStruct oMonCriteria,
			YFS_Inventory_Monitor_Rules oInvMonitorRule,
			YFS_Inventory_Alerts oInvAlert, String sPresentLevel,
			YFSMonitorNodeAvailStruct oAvailStruct, Map mFutureDateQty,
			String sAlertType, String deliveryMethod) {

		// The alert quantity is the threshold quantity of the level, or the infinite quantity for
		// level "0".
		double dQty = getAlertQuantity(sPresentLevel, oInvMonitorRule);
		// Stays zero for node alerts and when no item is known; only then can the condition below
		// set type and level for a prioritizing group alert.
		double dQtyToDistribute = 0.0;
		// Open quantity is asked for only for group alerts with a known item, since it decides
		// whether type and level can be set before distribution.
		if (YFCCommon.isVoid(oInvAlert.getShip_Node())
				&& oMonCriteria.oItem != null) {
			dQtyToDistribute = INVFactory
					.getInstance().getAvailabilityManager(oEnv,
							oMonCriteria.sInvOrgCode)
					.getOpenQuantityForInventoryStruct(oEnv,
							createInventoryMainStruct(oMonCriteria));
		}
		// Type and level are set for node alerts, when no priority is configured, or when nothing
		// is open to distribute; otherwise they stay as they are until
		// checkEventAndUpdateDGLevelAlert grades the alert after distribution.
		if (!YFCCommon.isVoid(oInvAlert.getShip_Node())
				|| !oMonCriteria.bPrioritizeOpenQtyForDG
				|| oMonCriteria.bPrioritizeOpenQtyForDG
						&& YFCCommon.equals(dQtyToDistribute, 0.0)) {
			oInvAlert.setAlert_Type(sAlertType);
			oInvAlert.setAlert_Level(sPresentLevel);
		}
		// The alert quantity, raise date and delivery method are set in every case, postponed
		// group alerts included.
		oInvAlert.setAlert_Quantity(dQty);
		oInvAlert.setAlert_Raised_On(oEnv.getDBDate());
		oInvAlert.setDelivery_Method(deliveryMethod);
		// Caps on-hand quantity at the user-defined infinite quantity; example: with an infinite
		// quantity of 999999 a struct holding 2000000 stores 999999.
		double dMaxOnhandAvailQty = YFCDoubleUtils.greaterThan(
				oAvailStruct.getOnhandQuantity(deliveryMethod),
				YFSPromiseUtil.getUserDefinedInfiniteInventoryQty()) ? YFSPromiseUtil
				.getUserDefinedInfiniteInventoryQty() : oAvailStruct
				.getOnhandQuantity(deliveryMethod);
		oInvAlert.setOnhand_Available_Quantity(dMaxOnhandAvailQty);
		// The on-hand available date is the earliest on-hand date, or the high date when the
		// struct has none.
		Map mFirstDateAvailDateMaxQtyMapOnhand = getEarliestDateMaxQty(oAvailStruct
				.getOnhandDateQuantity(deliveryMethod));
		// The cast relies on getEarliestDateMaxQty storing YDate values under FIRST_AVAIL_DATE and
		// DATE.
		oInvAlert.setOnhand_Available_Date((YDate) mFirstDateAvailDateMaxQtyMapOnhand
				.get("FIRST_AVAIL_DATE"));
		// First future date and last future date come from the map built by
		// processMonitoringForAvailStruct for this delivery method.
		oInvAlert.setFirst_Future_Available_Date((YDate) mFutureDateQty
				.get("FIRST_AVAIL_DATE"));
		oInvAlert
				.setFuture_Available_Date((YDate) mFutureDateQty.get("DATE"));
		// The cumulative quantity at the last future date is capped the same way as the on-hand
		// quantity.
		double dFutureQty = (Double) mFutureDateQty.get("QUANTITY");
		if (YFCDoubleUtils.greaterThan(dFutureQty,
				YFSPromiseUtil.getUserDefinedInfiniteInventoryQty())) {
			dFutureQty = YFSPromiseUtil.getUserDefinedInfiniteInventoryQty();
		}
		oInvAlert.setFuture_Available_Quantity(dFutureQty);
		// With no availability document, for example when dynamic ship dates are on, the stored
		// availability info is cleared to null.
		if (!YFCObject.isVoid(oAvailStruct
				.getCompleteDateQuantityDocument(deliveryMethod))) {
			oInvAlert.setAvailability_Info(oAvailStruct
					.getCompleteDateQuantityDocument(deliveryMethod).toString());
		} else {
			oInvAlert.setAvailability_Info(null);
		}

		// Cost and coordinates apply to node alerts only; group alerts keep whatever values they
		// already had.
		if (!YFCCommon.isVoid(oInvAlert.getShip_Node())) {
			// The sourcing configuration of the inventory organization decides whether smart
			// sourcing values are filled at all.
			YFS_Sourcing_Config oSourcingConfig = YFSPromiseRuleManager
					.getSourcingConfig(oEnv, oMonCriteria.sInvOrgCode);
			if (oSourcingConfig != null
					&& YFCCommon.equals(
							oSourcingConfig.getIs_Smart_Sourcing_Allowed(), "Y")) {
				// With landed cost on, the estimated cost is the sum of the components enabled in
				// the configuration: item cost, outbound handling cost and hours-of-supply cost.
				if (YFCCommon.equals(oSourcingConfig.getUse_Landed_Cost(), "Y")) {
					double dCost = 0.0;
					if (cat.isDebugEnabled()){
						cat.debug("CostingForAlert " + oInvAlert);
					}
					// Item cost is looked up for the inventory item at this node.
					if (YFCCommon.equals(oSourcingConfig.getUse_Item_Cost(),"Y")) {
						double dInvCost = OMPLandedCostCalculator.getItemCost(oEnv, oMonCriteria.sInvOrgCode, oMonCriteria.oInvItem.getItem_Id(),
								oMonCriteria.oInvItem.getUom(), oMonCriteria.oInvItem.getProduct_Class(), oInvAlert.getShip_Node(), 1.0);

						if (cat.isDebugEnabled()){
							cat.debug("InventoryCost=" + dInvCost);
						}
						dCost += dInvCost;
					}
					// A missing item passes zero weight and an empty weight unit of measure to the
					// handling cost calculation.
					if (YFCCommon.equals(oSourcingConfig.getUse_Handling_Cost(),"Y")) {
						double dHandlingCost = OMPLandedCostCalculator.getOutboundHandlingCost(oEnv, oMonCriteria.sInvOrgCode, oInvAlert.getShip_Node(), 1L, 1L, 1.0, oMonCriteria.oItem == null?0.0:oMonCriteria.oItem.getUnit_Weight(), oMonCriteria.oItem == null?"":oMonCriteria.oItem.getUnit_Weight_Uom());

						if (cat.isDebugEnabled()){
							cat.debug("HandlingCost=" + dHandlingCost);
						}
						dCost += dHandlingCost;
					}
					// Hours-of-supply cost is added only for inventory organizations that track
					// item velocity, using the alert's already capped on-hand quantity.
					if (INVFactory.getInstance().getAvailabilityManager(oEnv, oMonCriteria.sInvOrgCode).isItemVelocityTracked(oEnv,oMonCriteria.sInvOrgCode)) {
						Double dHrsOfSupplyCostfactor = oSourcingConfig.getHours_Of_Supply_Cost_Factor();
						double dHrsOfSupplyCost = OMPLandedCostCalculator.getHoursOfSupplyCost(oEnv,oMonCriteria.sInvOrgCode, oMonCriteria.oInvItem,oInvAlert.getOnhand_Available_Quantity(), oInvAlert.getShip_Node(),dHrsOfSupplyCostfactor, oSourcingConfig.getNode_Prty_Cst_Fctr_Crrncy(), 1.0);
						if (cat.isDebugEnabled()){
							cat.debug("HoursOfSupplyCost=" + dHrsOfSupplyCost);
						}
						dCost += dHrsOfSupplyCost;
					}
					// Example: item cost 4.0, handling 1.5 and hours-of-supply 0.5 give an
					// estimated cost of 6.0.
					oInvAlert.setEstimated_Cost(dCost);
				} else {
					oInvAlert.setEstimated_Cost(null);
				}
				// A coordinate of exactly 0.0 is stored as null rather than as zero.
				double[] arrLatLong = YFSTransitTimeAndDateCalculator.getShipNodeLatitudeAndLongitude(oEnv, oInvAlert.getShip_Node());
				// The array holds latitude at index 0 and longitude at index 1.
				oInvAlert.setLatitude(YFCDoubleUtils.equals(arrLatLong[0], 0.0) ? null : Double.valueOf(arrLatLong[0]));
				oInvAlert.setLongitude(YFCDoubleUtils.equals(arrLatLong[1], 0.0) ? null : Double.valueOf(arrLatLong[1]));
			} else {
				oInvAlert.setEstimated_Cost(null);
				oInvAlert.setLatitude(null);
				oInvAlert.setLongitude(null);
			}
		}
		// Procurement values are copied only when the rule names a level at which procurement is
		// considered.
		if (!YFCCommon.isVoid(oInvMonitorRule.getConsider_Procurement_At_Level())) {
			// Procured quantity comes from the struct for this delivery method.
			oInvAlert.setProcured_Qty(oAvailStruct.getProcuredQuantity(deliveryMethod));
			// Procurement lead time is set only in full sync (monitor option "3").
			if (YFCCommon.equals(oMonCriteria.sMonitorOption, "3")){
				oInvAlert.setProcurement_Lead_Time(oAvailStruct.getProcurementLeadTime(deliveryMethod));
			}
		}
	}


	/**
	 * Writes a populated alert, assigning a key and inserting when it has none, or updating
	 * otherwise, and syncs its details; nothing is written when the item's status is not among the
	 * configured statuses.
	 */
	public static void prepareInventoryAlertForInsertOrUpdate(YFSContext oEnv,
			YFS_Inventory_Alerts oAlert, boolean bRaiseAlert,
			YFSMonitorCriteriaStruct oMonCriteria,
			YFSMonitorNodeAvailStruct oAvailStruct, String deliveryMethod) {
		// Keeps the struct's rule id so the recovery lookup after a failed insert searches for the
		// same alert.
		String sOverridenDistributionRuleId = oAvailStruct.sDistributionRuleId;
		// sItemStatuses is a comma-separated list; example: "A, B" becomes the list ["A", "B"]
		// after trimming, and an item in status C is not written at all.
		if (!YFCCommon.isVoid(oMonCriteria.sItemStatuses)) {
			List colStatusList = new ArrayList();
			// The tokenizer splits only on commas, so spaces around each status are removed by the
			// trim below.
			StringTokenizer token = new StringTokenizer(
					oMonCriteria.sItemStatuses, ",");
			String sTemp = null;
			while (token.hasMoreTokens()) {
				sTemp = token.nextToken();
				colStatusList.add(sTemp.trim());
			}
			// Relies on the criteria having an item whenever a status filter is configured.
			if (!colStatusList.contains(oMonCriteria.oItem.getStatus())) {
				return;
			}
		}

		// An alert without a key has never been stored and needs a key before its details can
		// refer to it.
		if (YFCCommon.isVoid(oAlert.getInventory_Alert_Key())) {
			YFS_Inventory_Alerts oDBAlert;
			try {
				// With batching on, the key is assigned here and the insert itself is queued by
				// pushInvAlertToBatchAndUpdInvAPIOutput.
				if (OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv).isAlertBatchingEnabled()) {
					// Details created next copy this key, so it must be set before
					// insertOrUpdateAlertDetails runs.
					oAlert.setInventory_Alert_Key(YFS_Inventory_AlertsDBHome
							.getInstance().getKey(oMonCriteria.oInvItem.getDBContext(),
											YFS_Inventory_AlertsDBHome.getInstance().getTableName()));
					
					// Details are handled before the alert is pushed, since the push may postpone
					// the alert but details are keyed by it already.
					insertOrUpdateAlertDetails(oEnv, oAlert, bRaiseAlert, deliveryMethod,oAvailStruct,oMonCriteria);
					pushInvAlertToBatchAndUpdInvAPIOutput(oEnv, oAlert, bRaiseAlert, oMonCriteria, deliveryMethod, false);
				} else {
					// Without batching the row is inserted at once and the alert goes straight
					// into the node-level cache.
					oAlert.insert();
					insertOrUpdateAlertDetails(oEnv, oAlert, bRaiseAlert, deliveryMethod,oAvailStruct,oMonCriteria);
					addNodeLevelAlertToCache(oAlert, oMonCriteria);
				}
			} catch (YFCDBException e) {
				// A database error on insert is logged, then the alert is looked up again with the
				// final flag set to true.
				cat.error(e.toString());
				// Looks up the alert by item, node, rule, organization and delivery method through
				// the cache manager.
				oDBAlert = OMPInventoryAlertTransactionCacheManagerImpl
						.getInstance(oEnv)
						.getInventoryAlert(oMonCriteria, oAlert.getShip_Node(),
								sOverridenDistributionRuleId,
								oAlert.getOrganization_Code(), deliveryMethod,
								true);
				// If the lookup still yields a new record, no stored alert exists to fall back on
				// and the original error is rethrown.
				if (oDBAlert.isNewRecord()) {
					throw e;
				}
				// Otherwise processing continues on the update path for the alert passed in.
				insertOrUpdateAlertDetails(oEnv,oAlert, bRaiseAlert, deliveryMethod,oAvailStruct,oMonCriteria);
				pushInvAlertToBatchAndUpdInvAPIOutput(oEnv, oAlert, bRaiseAlert, oMonCriteria, deliveryMethod, false);
			}
		} else {
			// Existing alerts only need their details synced and the update pushed.
			insertOrUpdateAlertDetails(oEnv, oAlert, bRaiseAlert, deliveryMethod,oAvailStruct,oMonCriteria);
			pushInvAlertToBatchAndUpdInvAPIOutput(oEnv, oAlert, bRaiseAlert, oMonCriteria, deliveryMethod, false);
		}
	}


	/**
	 * Caches node alerts by ship node and then delivery method on the criteria; group alerts,
	 * which have no ship node, and calls without criteria are ignored.
	 */
	private static void addNodeLevelAlertToCache(YFS_Inventory_Alerts oAlert,YFSMonitorCriteriaStruct oMonCriteria) {
		// isVoid skips alerts whose ship node is null or blank.
		if (oMonCriteria != null && !YFCObject.isVoid(oAlert.getShip_Node())) {
			String node = oAlert.getShip_Node();
			
			// The inner map is created on first use for a node.
			if (!oMonCriteria.nodeInventoryAlertCache.containsKey(node)) {
				oMonCriteria.nodeInventoryAlertCache.put(node, new HashMap<String,YFS_Inventory_Alerts>());
			}
			// A later alert for the same node and delivery method replaces the earlier one.
			oMonCriteria.nodeInventoryAlertCache.get(node).put(oAlert.getDelivery_Method(), oAlert);
		}
	}


	/**
	 * Builds a one-line summary of an entity's pending change for the SQL debug log, doing nothing
	 * when SQL debugging is off.
	 */
	private static void sqldebug(YFCEntity entity) {
		// The check avoids walking the changed attributes when the output would be dropped anyway.
		if (cat.isSqldebugEnabled()) {
			StringBuilder sb = new StringBuilder (entity.getTableName());
			// Example output: YFS_INVENTORY_ALERTS.update PK=K1[AlertLevel=2,AlertQuantity=50.0,]
			// for an existing row, or .insert with the key for a new one.
			sb.append(entity.isNewRecord() ? ".insert" :".update PK=").append(entity.getPrimaryKey()).append('[');
			for (String sAttr: entity.getChangedAttributes()) {
				sb.append(sAttr).append('=').append((Object) entity.getAttrForXMLName(sAttr)).append(',');
			}
			sb.append(']');
			cat.sqldebug(sb.toString());
		}
	}


	/**
	 * Sets the attributes on the Inventory Alert entity and updates or adds the alert for batching
	 * @param oEnv
	 * @param oAlert
	 * @param bRaiseAlert
	 * @param oMonCriteria 
	 * @param deliveryMethod 
	 */
	private static void updateInventoryAlert(YFSContext oEnv, YFS_Inventory_Alerts oAlert, boolean bRaiseAlert, YFSMonitorCriteriaStruct oMonCriteria, String deliveryMethod) {
		// Copies the alert's values onto the row to write, batches or executes the update, and
		// puts the updated object back into the cache manager.
		YFS_Inventory_Alerts oDBAlert = null;
		// With locking on, the stored row is re-read under lock before being changed.
		if (isLockRequired()) {
			// First tries the natural key of item, node, type, level, rule and delivery method.
			oDBAlert = getInventoryAlertFormDBWithLock(oEnv, oAlert, deliveryMethod);
			if (oDBAlert == null) {
				// If no row matches those values, the row is read by primary key with a waiting
				// lock instead.
				oDBAlert = YFS_Inventory_AlertsDBHome.getInstance().selectWithPKForUpdWait(oEnv, oAlert.getInventory_Alert_Key());
			}
		} else {
			// Without locking the passed alert itself is updated.
			oDBAlert = oAlert;
		}

		// Only possible with locking on, when neither lookup found the row; the exception names
		// the item, node, level and type.
		if (oDBAlert == null) {
			YFCException ex = new YFCException("Inventory Alert not found");
			ex.setAttribute("InventoryItemKey", oAlert.getInventory_Item_Key());
			ex.setAttribute("ShipNode", oAlert.getShip_Node());
			ex.setAttribute("AlertLevel", oAlert.getAlert_Level());
			ex.setAttribute("AlertType", oAlert.getAlert_Type());
			throw ex;
		}
		// Every field set by populateInventoryAlert and the distribution methods is copied so the
		// locked row matches the computed alert.
		oDBAlert.setAlert_Type(oAlert.getAlert_Type());
		oDBAlert.setAlert_Level(oAlert.getAlert_Level());
		oDBAlert.setAlert_Action(oAlert.getAlert_Action());
		oDBAlert.setAlert_Quantity(oAlert.getAlert_Quantity());
		oDBAlert.setOnhand_Available_Date(oAlert.getOnhand_Available_Date());
		// The on-hand quantity is capped again at the user-defined infinite quantity before it is
		// stored.
		double dMaxOnhandAvailableQty = YFCDoubleUtils.greaterThan(oAlert.getOnhand_Available_Quantity(), YFSPromiseUtil.getUserDefinedInfiniteInventoryQty()) ? YFSPromiseUtil
                                .getUserDefinedInfiniteInventoryQty() : oAlert.getOnhand_Available_Quantity();
		oDBAlert.setOnhand_Available_Quantity(dMaxOnhandAvailableQty);
		oDBAlert.setFirst_Future_Available_Date(oAlert.getFirst_Future_Available_Date());
		oDBAlert.setFuture_Available_Date(oAlert.getFuture_Available_Date());
		oDBAlert.setDistribution_Rule_Id(oAlert.getDistribution_Rule_Id());
		oDBAlert.setIs_Default_Distribution_Group(oAlert.getIs_Default_Distribution_Group());
		// The future quantity gets the same cap.
		double dFutureQty = oAlert.getFuture_Available_Quantity();
		if (YFCDoubleUtils.greaterThan(dFutureQty , YFSPromiseUtil
				.getUserDefinedInfiniteInventoryQty())) {
			dFutureQty = YFSPromiseUtil
					.getUserDefinedInfiniteInventoryQty();
		}
		oDBAlert.setFuture_Available_Quantity(dFutureQty);
		oDBAlert.setAvailability_Info(oAlert.getAvailability_Info());
		oDBAlert.setEstimated_Cost(oAlert.getEstimated_Cost());
		oDBAlert.setLatitude(oAlert.getLatitude());
		oDBAlert.setLongitude(oAlert.getLongitude());
		oDBAlert.setProcured_Qty(oAlert.getProcured_Qty());		
		oDBAlert.setProcurement_Lead_Time(oAlert.getProcurement_Lead_Time());	
		oDBAlert.setUnassigned_Onhand_Quantity(oAlert.getUnassigned_Onhand_Quantity());
		oDBAlert.setUnassigned_Future_Quantity(oAlert.getUnassigned_Future_Quantity());
		
		// The raise date changes only when an event is to be raised, so the stored date tracks the
		// last raised event.
		if (bRaiseAlert) {
			oAlert.setAlert_Raised_On(oEnv.getDBDate());
			oDBAlert.setAlert_Raised_On(oAlert.getAlert_Raised_On()); 
		}
		// With batching the update is queued and executed in monitorATP; otherwise it is written
		// now.
		if (OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv).isAlertBatchingEnabled()) {
			YFS_Inventory_AlertsDBHome.getInstance().addToBatch(oEnv, oDBAlert);
			sqldebug(oDBAlert);
		} else {
			oDBAlert.update();
		}
		// The cache keeps the updated object, so later lookups in the same run see the new values.
		OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv).replaceInventoryAlertInCache(oDBAlert);
	}


	/**
	 * Tells whether inventory alerts are to be locked in the database before they are updated.
	 * @return
	 */
	static boolean isLockRequired() {
		// Locking applies only when Cassandra is not enabled and yfs.rtam.lockAlerts is set; the
		// property defaults to false.
		return !PLTCassandraUtil.isEnabled() && YFCConfigurator.getInstance().getBooleanProperty("yfs.rtam.lockAlerts", false);
	}


	/**
	 * Decides the event to raise for this monitor, preferring the list event over the single
	 * change event, and caches the choice and its template on the criteria.
	 */
	public static String getEventMode(YFSContext oEnv,	YFSMonitorCriteriaStruct oMonCriteria) {
		// A criteria that already holds a mode returns it without any further lookups.
		String sEventMode = oMonCriteria == null ? null : oMonCriteria.sEventMode;
		// Without criteria nothing can be cached, so the lookup is repeated on every call.
		if (sEventMode == null) {
			// The list event is checked first, so when both are configured only the list event is
			// raised.
			YFSEventManager oEventMgr = new YFSEventManager();
			// Checks whether the transaction has the list event configured.
			if (oEventMgr.isRaiseEventReqd(oEnv, "REALTIME_ATP_MONITOR","REALTIME_AVAILABILITY_CHANGE_LIST")) {
				sEventMode = "REALTIME_AVAILABILITY_CHANGE_LIST";
			} else if (oEventMgr.isRaiseEventReqd(oEnv, "REALTIME_ATP_MONITOR","REALTIME_AVAILABILITY_CHANGE")) {
				sEventMode = "REALTIME_AVAILABILITY_CHANGE";
			} else {
				sEventMode = "NONE";
			}
			// Without criteria the template is not loaded here; getEventTemplate loads it on
			// demand.
			if (oMonCriteria != null) {
				// The mode is stored before the template is loaded, so a later call returns it
				// even if this call throws below.
				oMonCriteria.sEventMode = sEventMode;
				// No template is needed when no event will be raised.
				if (!YFCCommon.equals(oMonCriteria.sEventMode, "NONE")) {
					YFCDocument templateDoc = YCPTemplateManager.getInstance().getEventTemplate(
							oEnv,
							"REALTIME_ATP_MONITOR",
							oMonCriteria.sEventMode,
							new HashMap<String, String>());

					// A configured event without a template is an error identified by code
					// YFS10379 with the transaction and event ids.
					if (templateDoc == null) {
						YFCException ex = new YFCException("YFS10379");
						ex.setAttribute("TransactionId", "REALTIME_ATP_MONITOR");
						ex.setAttribute("EventId", oMonCriteria.sEventMode);
						throw ex;
					}
					// The root element is kept for getEventTemplate and the XML builders.
					oMonCriteria.elemEventTemplate = templateDoc.getDocumentElement();
				}
			}
		}
		// Returns the list event, the single change event, or NONE.
		return sEventMode;
	}


	/**
	 * Publishes an alert according to the event mode: in list mode it is appended to the
	 * criteria's consolidated document, and in single mode one event is raised right away.
	 */
	public static void raiseAlert(YFSContext oEnv, YFS_Inventory_Alerts oAlert, YFSMonitorCriteriaStruct oMonCriteria) {
		// The criteria may be null, for example when alerts are raised outside a monitor run.
		YFS_Inventory_Item oInvItem = oMonCriteria == null ? null : oMonCriteria.oInvItem;
		
		
		// The publish map carries the enterprise code when the inventory item is known.
		Map mPublishMap = new HashMap();
		// When only the alert is known, its inventory item is loaded from the cache by key and
		// kept on the criteria for later alerts.
		if (oInvItem == null && !YFCCommon.isVoid(oAlert.getInventory_Item_Key())) {
			// load the inventory item from the cache by the alert's key
			oInvItem = INVFactory.getCache(oEnv).getInventoryItem(oEnv, oAlert.getInventory_Item_Key());
			if (oMonCriteria != null) {
				oMonCriteria.oInvItem = oInvItem;
			}
		}
		// Without an inventory item the event is raised without an enterprise code.
		if (oInvItem != null) {
			mPublishMap.put("EnterpriseCode", oInvItem.getOrganization_Code());
		}
		// In list mode the alert becomes an AvailabilityChange element in the consolidated
		// document.
		if (YFCCommon.equals(getEventMode(oEnv, oMonCriteria), "REALTIME_AVAILABILITY_CHANGE_LIST")) {
			YFCElement templateInvItem = getEventTemplate(oEnv, oMonCriteria);

			// With criteria the change is added to the consolidated document, which
			// raiseConsolidatedEvent publishes once for the whole run.
			YFCDocument outDoc = prepareXMLForAvailabilityChangeListAlert(oEnv, oAlert, oMonCriteria, oInvItem, templateInvItem, null);
			YFCElement templateInventoryAlertList = templateInvItem.getChildElement("AvailabilityChanges");
			YFCElement templateInventoryAlert = templateInventoryAlertList == null ? null
					: templateInventoryAlertList.getChildElement("AvailabilityChange");
			// The event is raised here only without criteria, because then no consolidated
			// document exists to publish later.
			if (templateInventoryAlert != null  && oMonCriteria == null) {
				new YFSEventManager()
						.raiseEvent(oEnv, mPublishMap, outDoc, "REALTIME_ATP_MONITOR",
								"REALTIME_AVAILABILITY_CHANGE_LIST", null);
			}
		} else if (YFCCommon.equals(getEventMode(oEnv, oMonCriteria), "REALTIME_AVAILABILITY_CHANGE")) {
			// Single mode falls back to empty monitor option and criteria id when no criteria is
			// passed.
			YFS_Item oItem = oMonCriteria == null ? null : oMonCriteria.oItem;
			String sMonitorOption = oMonCriteria == null ? "" : oMonCriteria.sMonitorOption;
			String sAgentCriteriaId = oMonCriteria == null ? "" : oMonCriteria.sAgentCriteriaId;

			// In single mode the whole template describes one AvailabilityChange.
			YFCElement templateInventoryAlert = getEventTemplate(oEnv, oMonCriteria);
			// Builds the change element in a new document, then copies it into its own document
			// for the event.
			YFCElement ePublishElem = getPublishXML(oEnv, YFCDocument.createDocument(), oAlert, oInvItem, oItem, sMonitorOption, sAgentCriteriaId, templateInventoryAlert);
			// Raised at once, one event per alert.
			new YFSEventManager().raiseEvent(oEnv, mPublishMap, YCPUtils.getNewDocumentFor(ePublishElem), "REALTIME_ATP_MONITOR", "REALTIME_AVAILABILITY_CHANGE", null);
		}
	}

	
	/**
	 * Builds the availability change list document. When a monitor criteria is passed, the
	 * consolidated document is created once and kept in the criteria; each call then appends
	 * an AvailabilityChange element for the given alert, if the template asks for it.
	 * 
	 * @param oEnv
	 * @param oInvAlert
	 * @param oMonCriteria
	 * @param oInvItem
	 * @param templateInvItem
	 * @param preprocessedInvItemOutput
	 * @return
	 */
	public static YFCDocument prepareXMLForAvailabilityChangeListAlert(YFSContext oEnv, YFS_Inventory_Alerts oInvAlert,
			YFSMonitorCriteriaStruct oMonCriteria, YFS_Inventory_Item oInvItem,
			YFCElement templateInvItem, YFCElement preprocessedInvItemOutput){
		// With criteria, the root document is built once and kept; each later call only appends a
		// change element.
		cat.beginTimer("prepareXMLForAvailabilityChangeListAlert");
		
		// Without criteria the item is loaded inside getPublishXML from the inventory item, if
		// needed.
		YFS_Item oItem= oMonCriteria == null ? null : oMonCriteria.oItem;
		String sMonitorOption = oMonCriteria == null ? "" : oMonCriteria.sMonitorOption;
		String sAgentCriteriaId = oMonCriteria == null ? "" : oMonCriteria.sAgentCriteriaId;

		YFCDocument rtnDoc=null;
		// Runs only for the first alert of a run; later calls skip it and reuse the stored
		// document.
		if(oMonCriteria != null&& oMonCriteria.docConsolidatedAvailabilityChange==null){
			//populate the consolidated inventory node XML with info present in the template/Monitor criteria.
			YFCElement elemInvItem = null;
			// A preprocessed output supplies the root's name and attributes only; its child
			// elements are not copied.
			if(preprocessedInvItemOutput != null) {
				// The root takes the name of the preprocessed element.
				rtnDoc = YFCDocument.createDocument(preprocessedInvItemOutput.getNodeName());
				elemInvItem = rtnDoc.getDocumentElement();
				elemInvItem.setAttributes(preprocessedInvItemOutput.getAttributes());
			} else {
				// Otherwise the inventory item's XML, shaped by the template, becomes the root.
				rtnDoc = YFCDocument.createDocument();
				elemInvItem = oInvItem.getXML(rtnDoc, templateInvItem);
				rtnDoc.appendChild(elemInvItem);
			}
			
			//Keep the consolidated document in the monitor criteria.
			oMonCriteria.docConsolidatedAvailabilityChange = rtnDoc;
			
			// MonitorOption and AgentCriteriaId are added to the root only if the template lists
			// them.
			setAgentAttributes(sMonitorOption, sAgentCriteriaId, templateInvItem, elemInvItem);
			
			// An Item child is added only when the template asks for it and the item is known.
			YFCElement templateItemDetails = templateInvItem.getChildElement("Item");
			if(templateItemDetails != null && oItem != null) {
				elemInvItem.appendChild(oItem.getXML(rtnDoc, templateItemDetails));
			}
		}

		//Append the AvailabilityChanges to the publish XML.		
		YFCElement templateAvailabilityChangeList = templateInvItem.getChildElement("AvailabilityChanges");
		// The change element's template sits under AvailabilityChanges; without it nothing is
		// appended and the document is returned as built.
		YFCElement templateAvailabilityChange = templateAvailabilityChangeList == null
					? null : templateAvailabilityChangeList.getChildElement("AvailabilityChange");
		// When criteria are null and the template has no AvailabilityChange, rtnDoc is still null
		// and null is returned.
		if(templateAvailabilityChange!=null) {
			//Create a document and fetch the InventoryItem root element.
			if(oMonCriteria!=null)
				rtnDoc = oMonCriteria.docConsolidatedAvailabilityChange;
			else
				rtnDoc = YFCDocument.createDocument("InventoryItem");
			
			// The same InventoryItem root receives the changes of every alert in the run.
			YFCElement elemInventoryItem = rtnDoc.getDocumentElement();
			
			//Create a new AvailabilityChange element and append it to InventoryItem.
			YFCElement elemAvailabilityChangeList = elemInventoryItem.getChildElement("AvailabilityChanges", true);
			// The change element is created in the same document so it can be appended directly.
			YFCElement elemPublish = getPublishXML(oEnv, rtnDoc, oInvAlert, oInvItem, oItem, sMonitorOption, sAgentCriteriaId, templateAvailabilityChange);
			elemAvailabilityChangeList.appendChild(elemPublish);
		}

		cat.endTimer("prepareXMLForAvailabilityChangeListAlert");
		
		// With criteria this is the shared consolidated document.
		return rtnDoc;
	}


	/**
	 * Copies the monitor option and agent criteria id onto the element only for attributes present
	 * on the template; a null template adds neither.
	 */
	private static void setAgentAttributes(String sMonitorOption, String sAgentCriteriaId,
			YFCElement templateInvItem, YFCElement elemInvItem) {
		
		// Attribute presence on the template acts as the request for the value.
		if(templateInvItem!=null) {
			if(templateInvItem.hasAttribute("MonitorOption")) {
				elemInvItem.setAttribute("MonitorOption", sMonitorOption);
			}
			if(templateInvItem.hasAttribute("AgentCriteriaId")) {
				elemInvItem.setAttribute("AgentCriteriaId", sAgentCriteriaId);
			}
		}
	}


	/**
	 * Method to populate the PublishEventXML from InventoryItem
	 * 
	 * @param oEnv
	 * @param oDoc
	 * @param oAlert
	 * @param oInvItem
	 * @param oItem
	 * @param sMonitorOption
	 * @param sAgentCriteriaId
	 * @param templateAvailabilityChange
	 * @return
	 */
	private static YFCElement getPublishXML(YFSContext oEnv, YFCDocument oDoc,
			YFS_Inventory_Alerts oAlert, YFS_Inventory_Item oInvItem,
			YFS_Item oItem, String sMonitorOption, String sAgentCriteriaId,
			YFCElement templateAvailabilityChange) {
		// Builds one AvailabilityChange element for an alert, adding monitor settings, a trimmed
		// node, and item and inventory item children as the template asks.
		cat.beginTimer("getPublishXML");

		// The alert's own XML, shaped by the template, is named AvailabilityChange.
		YFCElement eRoot = oAlert.getXML(oDoc, templateAvailabilityChange, "AvailabilityChange");

		//Populate AvailabilityChange attributes, if required.
		boolean includeAll = false;
		// A missing template or one without attributes means every optional attribute is added.
		Map amap = templateAvailabilityChange == null ? null : templateAvailabilityChange.getAttributes();
		// includeAll lets the checks below pass without reading a null template.
		if(amap == null || amap.size() == 0) includeAll = true;

		// The monitor option is added when all attributes are wanted or the template lists it.
		if(includeAll || templateAvailabilityChange.hasAttribute("MonitorOption")) {
			eRoot.setAttribute("MonitorOption", sMonitorOption);
		}
		if(includeAll || templateAvailabilityChange.hasAttribute("AgentCriteriaId")) {
			eRoot.setAttribute("AgentCriteriaId", sAgentCriteriaId);
		}
		// The node value is trimmed of padding; example: a stored value "NODE1   " is published as
		// "NODE1".
		if(includeAll || eRoot.hasAttribute("Node")) {
			String shipNode = eRoot.getAttribute("Node");
			if (!YFCCommon.isVoid(shipNode)) {
				String shipNodeTrimmed = shipNode.trim();
				eRoot.setAttribute("Node", shipNodeTrimmed);
			}
		}

		//Populate item node for PublishEvent XML.
		YFCElement eItemTemplate = templateAvailabilityChange == null ? null : templateAvailabilityChange.getChildElement("Item");
		// An Item child is added when there is no template or the template has an Item element.
		if (templateAvailabilityChange==null || eItemTemplate != null)
		{
			//Fetch the item details if they were not passed in.
			if(oItem == null && oInvItem != null) {
				// When the caller passed no item, it is looked up from the inventory item's
				// organization, id, product class and unit of measure.
				oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, oInvItem.getOrganization_Code(), oInvItem.getItem_Id(), oInvItem.getProduct_Class(), oInvItem.getUom());
			}
			// When neither item is known no Item child is added.
			if(oItem != null) {
				YFCElement eItemElem = oItem.getXML(oDoc, eItemTemplate, "Item");
			
				//Check if ProductClass attribute has to be populated for PublishEvent.
				boolean includeAll2 = false;
				// The same rule as above decides whether ProductClass is added to the item
				// element.
				Map amap2 = eItemTemplate == null ? null : eItemTemplate.getAttributes();
				if(amap2 == null || amap2.size() == 0) includeAll2 = true;
	
				if(includeAll2 || eItemTemplate.hasAttribute("ProductClass")) {
					// Product class is taken from the inventory item, since the item element may
					// not carry it.
					eItemElem.setAttribute("ProductClass", oInvItem.getProduct_Class());
				}
				
				// The item element is nested under the change element.
				eRoot.appendChild(eItemElem);
			}
		}
		
		// The inventory item child is added only when the item is known.
		if(oInvItem != null) {
			// Same rule: no template, or a template with an InventoryItem element.
			YFCElement eInvItemTemplate = templateAvailabilityChange == null ? null : templateAvailabilityChange.getChildElement("InventoryItem");
			// A template without InventoryItem leaves this child out.
			if (templateAvailabilityChange==null || eInvItemTemplate != null)
			{
				YFCElement eInvItemElem = oInvItem.getXML(oDoc, eInvItemTemplate, "InventoryItem");
				eRoot.appendChild(eInvItemElem);
			}

		}

		cat.endTimer("getPublishXML");
		return eRoot;
	}

	
	/**
	 * Returns the template of the event to be raised for the monitor.
	 * 
	 * @param oEnv The YFSContext environment to be used in the service
	 * @param oStruct YFSMonitorCriteriaStruct object containing details about 
	 * record that needs to be processed
	 * 
	 * @return YFCElement of the event template, or null if no event is to be raised.	
	 */
	private static YFCElement getEventTemplate(YFSContext oEnv, YFSMonitorCriteriaStruct oStruct){
		// Returns the event template root, or null when no event is raised; with criteria this is
		// the template cached by getEventMode.
		String sEventID = getEventMode(oEnv, oStruct);
		// NONE means no event, so there is no template to return.
		if (YFCCommon.equals(sEventID, "NONE"))
		{
			return null;
		}
		
		// Without criteria nothing was cached, so the template is loaded on every call.
		if(oStruct == null) {
			YFCDocument templateDoc = YCPTemplateManager.getInstance().getEventTemplate(oEnv,
					"REALTIME_ATP_MONITOR", sEventID, new HashMap<>());
			
			if (templateDoc==null){
				YFCException ex=new YFCException("YFS10379");
				ex.setAttribute("TransactionId", "REALTIME_ATP_MONITOR");
				ex.setAttribute("EventId", sEventID);
				throw ex;
			}
			
			// Returns the root element of the freshly loaded template.
			return templateDoc.getDocumentElement();
		} else {
			// The template was stored by getEventMode when the mode was resolved.
			return oStruct.elemEventTemplate;
		}
	}

	
	/**
	 * Return the first and last available dates and the cumulative quantity on the last date.
	 * 
	 * @param mFutureDateQty map of Date value and quantity for that date.
	 * 
	 * @return map with the FIRST_AVAIL_DATE, DATE and QUANTITY entries.
	 */
	public static Map getEarliestDateMaxQty(Map mFutureDateQty){
		
		// Reads a date map keyed by YTimestamp; the entry at the latest date supplies the
		// cumulative quantity.
		Map mRetMap = new HashMap<>(3);
		// The key set is taken before the size check; the null check below only guards the branch.
		Set colDateSet = mFutureDateQty.keySet();
		
		// An empty map falls to the else branch with high dates and zero quantity.
		if(mFutureDateQty.size() > 0 && colDateSet!= null){
			List colDateList = new ArrayList<>(colDateSet);
			// Sorts the timestamps in natural order, so index 0 is the earliest and the last index
			// the latest.
			Collections.sort(colDateList);

			// Example: keys on days 3, 7 and 12 give FIRST_AVAIL_DATE day 3, DATE day 12 and
			// QUANTITY the cumulative quantity stored on day 12.
			YTimestamp oLastFutureDate = (YTimestamp) colDateList.get((colDateList.size() - 1));
			mRetMap.put("FIRST_AVAIL_DATE", ((YTimestamp) colDateList.get(0)).getYDate());
			mRetMap.put("DATE", oLastFutureDate.getYDate());
			// The cumulative quantity on the last date must already hold the sum across all future
			// dates.
			YFSMonitorQuantityStruct qtyStruct = ((YFSMonitorQuantityStruct)mFutureDateQty.get(oLastFutureDate));
			mRetMap.put("QUANTITY", qtyStruct.dCummulativeQty);
		}
		else{
			// High dates and zero quantity stand for no availability; callers store them on the
			// alert as is.
			mRetMap.put("FIRST_AVAIL_DATE", YDate.getHighDate());
			mRetMap.put("DATE", YDate.getHighDate());
			mRetMap.put("QUANTITY", new Double(0.00));
		}
		
		return mRetMap;
	}


	/**
	 * Raises the alerts of the inventory item, or of the given alert, and the consolidated event.
	 * 
	 * @param oEnv
	 * @param sInventoryItemKey
	 * @param sInventoryAlertKey
	 * @param oMonCriteria
	 */
	public static void processQuickSync(YFSContext oEnv, String sInventoryItemKey, String sInventoryAlertKey,
			YFSMonitorCriteriaStruct oMonCriteria) {
		
		// Raises the stored alerts of an item, or of one alert, without recomputing availability,
		// then publishes the consolidated event.
		cat.beginTimer("processQuickSync");
		// The query goes through the Cassandra query builder.
		PLTCassandraQueryBuilder qry = new PLTCassandraQueryBuilder(YFS_Inventory_AlertsDBHome.getInstance(), true, true);
		
		// Without an alert key all alerts of the inventory item are read, narrowed by the item
		// identifier.
		if(YFCCommon.isVoid(sInventoryAlertKey)) {
			qry.appendString("INVENTORY_ITEM_KEY", "=", sInventoryItemKey);
			OMPFactory.getInstance().getCassandraManager().appendVirtualItemIdentifier(oEnv, qry, oMonCriteria.sItemIdentifier, "=");
		} else {
			qry.appendString("INVENTORY_ALERT_KEY", "=", sInventoryAlertKey);
		}
		// No row limit is applied.
		Collection<YFS_Inventory_Alerts> colAlerts = 
			YFS_Inventory_AlertsDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		
		// Loop though all the alerts and process the alerts. 
		for(YFS_Inventory_Alerts alert : colAlerts) {
			// Each alert is raised in the current event mode, so in list mode they accumulate in
			// the consolidated document.
			raiseAlert(oEnv, alert, oMonCriteria);
		}
		
		//Raising event for the items which are part of colAlertsToRaiseEvent.
		raiseConsolidatedEvent(oEnv, oMonCriteria);

		cat.endTimer("processQuickSync");
	}


	private static void raiseConsolidatedEvent(YFSContext oEnv,
			YFSMonitorCriteriaStruct oMonCriteria) {
		
		cat.beginTimer("raiseConsolidatedEvent");
		// Iterates with remove so each pending alert is raised once and the list is empty
		// afterwards.
		for(Iterator<YFS_Inventory_Alerts> iter = oMonCriteria.colAlertsToRaiseEvent.iterator(); iter.hasNext();) {
			YFS_Inventory_Alerts oAlert = iter.next();
			raiseAlert(oEnv, oAlert, oMonCriteria);
			// Removing after raising means an exception leaves the failing alert and the remaining
			// ones in the list.
			iter.remove();
		}
		
		//Publish the consolidated availability change document, if one was built. 
		if(oMonCriteria.docConsolidatedAvailabilityChange !=  null) {
			// The consolidated document is only present in list mode and after at least one alert
			// was prepared.
			Map mPublishMap= new HashMap<>();
			if(oMonCriteria.oInvItem != null)	mPublishMap.put("EnterpriseCode", oMonCriteria.oInvItem.getOrganization_Code());
			// All changes of the run go out in a single list event.
			new YFSEventManager().raiseEvent(oEnv, mPublishMap,
				oMonCriteria.docConsolidatedAvailabilityChange, "REALTIME_ATP_MONITOR", "REALTIME_AVAILABILITY_CHANGE_LIST", null);
		}
		cat.endTimer("raiseConsolidatedEvent");
	}

	
	/**
	 * Returns a YFS_Inventory_Monitor_Rules given the organization and rule id.
	 * 
	 * @param oEnv
	 * @param orgcode Id of the organization whose rule is needed
	 * @param sMonitorRuleID Rule Id to be fetched
	 * @return YFS_Inventory_Monitor_Rules object if found, else null.
	 */
	public static YFS_Inventory_Monitor_Rules getMonitoringRule(YFSContext oEnv, String orgcode,
			String sMonitorRuleID) {

		// Loads a monitor rule by organization and id, returning null when the id is void or the
		// rule cannot be loaded.
		cat.beginTimer("getMonitoringRule");
		try {
			// A void rule id returns null without any lookup.
			if (YFCCommon.isVoid(sMonitorRuleID)) {
				return null;
			}
			// The rule is looked up with the organization as enterprise code.
			YFCDataBuf InBuf = new YFCDataBuf();
			InBuf.append("EnterpriseCode", orgcode);
			YFS_Inventory_Monitor_Rules oInvMonitorRule = YFS_Inventory_Monitor_Rules.newInstance(oEnv);
			try {
				// Fills the new rule object; a YFCException is taken to mean the rule was not
				// found.
				YFSRuleManager.getInventoryMonitorRules(oEnv, InBuf, sMonitorRuleID, oInvMonitorRule);
				// Marks the loaded rule as an existing record.
				oInvMonitorRule.setNewRecord(false);
				return oInvMonitorRule;
			} catch (YFCException ex) {
				//ignore exception, the monitor rule might not be found. 
			}
			// Reached only when the lookup threw.
			return null;
		} finally {
			cat.endTimer("getMonitoringRule");
		}
	}

	
	/**
	 * Returns the list of monitor criteria to process for the item and its related items.
	 * 
	 * @param oEnv
	 * @param oMonCriteria
	 * @param bProcessRelatedItemsWithItem
	 * 
	 * @return List of YFSMonitorCriteriaStruct
	 */
	private static List<YFSMonitorCriteriaStruct> getListOfMonitorCriteriaToProcess(YFSContext oEnv,
			YFSMonitorCriteriaStruct oMonCriteria, boolean bProcessRelatedItemsWithItem) {
		
		// Collects the criteria for related items: bundle parents, model parents, items with
		// matching attributes and items of related inventory organizations, plus the original item
		// when related items are processed with it.
		cat.beginTimer("getListOfMonitorCriteriaToProcess");
		// The list starts empty and the original is added only when it will be processed with the
		// others.
		List<YFSMonitorCriteriaStruct> listCriteria = new ArrayList<>();
		// When processed with related items, the original is sorted together with them below.
		if(bProcessRelatedItemsWithItem) {
			listCriteria.add(oMonCriteria);
		}
		
		//Add related items when the mode is applicable and the purpose is not 70, or when the monitor option is 3.
		if(isModeApplicableForAdditionalMonitorCriteriaProcessing(oMonCriteria) && 
				!YFCCommon.equals(oMonCriteria.sPurpose, "70") || YFCCommon.equals(oMonCriteria.sMonitorOption, "3")) {
		
			// Bundle parents and related inventory organizations are always added in this branch;
			// model parents and matching-attribute items only when expansion is allowed.
			addAdditionalCriteriaForBundleParents(oEnv, oMonCriteria, listCriteria);

			// bExpandAdditionalItems is turned off on criteria created for matching-attribute
			// items, so they do not expand further.
			if(oMonCriteria.bExpandAdditionalItems) {
				addAdditionalCriteriaForModelParents(oEnv, oMonCriteria, listCriteria);
				addAdditionalCriteriaForItemsWithMatchingXMLAttribute(oEnv, oMonCriteria, listCriteria);
			} 
			// Items of inventory organizations that consume this one are added last.
			addAdditonalCriteriaForVMI(oEnv, oMonCriteria, listCriteria);
		}

		//Sort the criteria with OMPItemComparator. 
		if(bProcessRelatedItemsWithItem) {
			// The sort orders criteria by organization, item, unit and product class, so
			// processing follows a fixed order.
			cat.beginTimer("sortListOfCriteria");
			if(cat.isDebugEnabled())
				cat.debug("Criteria before sorting: " + listCriteria);
			// The comparator builds one string key per criteria; criteria without inventory item
			// or item sort as an empty string.
			Collections.sort(listCriteria, new OMPItemComparator());
			if(cat.isDebugEnabled())
				cat.debug("Criteria after sorting: " + listCriteria);
			cat.endTimer("sortListOfCriteria");
		}
		
		cat.endTimer("getListOfMonitorCriteriaToProcess");
		return listCriteria;
	}


	/**
	 * Method to check whether the mode can involve additional monitor criteria processing.
	 * 
	 * @param oMonCriteria
	 * @return
	 */
	private static boolean isModeApplicableForAdditionalMonitorCriteriaProcessing(YFSMonitorCriteriaStruct oMonCriteria) {
		// Related items are added in API mode or for activity sync (monitor option "1").
		return (oMonCriteria.bIsAPIMode || YFCCommon.equals(oMonCriteria.sMonitorOption, "1"));
	}


	/**
	 * Executes the monitor for the criteria and, depending on the configuration, for its related items.
	 * 
	 * @param oEnv
	 * @param oMonCriteria
	 */
	public static void executeMonitor(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria) {
		
		// Resolves rules and nodes, then either monitors the item and its related items together
		// or monitors the item and records activity for the related items; with no groups it
		// deletes the item's alerts.
		cat.beginTimer("executeMonitor");
		// Must come first, since every later step reads the rules, groups and nodes it sets.
		populateRulesAndNodes(oEnv, oMonCriteria);
		// Node costs of the sourcing configuration organization are loaded once for the cost
		// calculations in populateInventoryAlert.
		OMPLandedCostCalculator.loadEnterpriseNodeCosts(oEnv, oMonCriteria.sSourcingConfigOrgCode);
		
		// No group at either level means no node to monitor; the else branch then deletes all
		// alerts of the item, which deleteUnusedAlertsInFullSync does only in full sync outside
		// API mode.
		if(oMonCriteria.mGrpsInDistrLevelRule.size() > 0 
				|| oMonCriteria.mGrpsInNodeLevelDistrRule.size() > 0 ){

			// With the property set to "Y", related items are monitored in this call; otherwise
			// they are only scheduled through activity records.
			if(YFCCommon.equals(YFSSystem.getProperty("yfs.rtam.activityMode.processRelatedItemsWithItem"), "Y")) {
				// The list contains the original criteria, sorted among the related ones.
				List<YFSMonitorCriteriaStruct> listCriteria = getListOfMonitorCriteriaToProcess(oEnv, oMonCriteria, true);
				for(YFSMonitorCriteriaStruct aCriteria : listCriteria) {
					// Related criteria get their own rules and nodes; the original already has
					// them from above.
					if(aCriteria != oMonCriteria)
						populateRulesAndNodes(oEnv, aCriteria);
					monitorATP(oEnv, aCriteria);
				}
			} else {
				// The original item is monitored first, then related items are found without the
				// original.
				monitorATP(oEnv, oMonCriteria);
				// Related criteria are only used here for their inventory item keys.
				List<YFSMonitorCriteriaStruct> listCriteria = getListOfMonitorCriteriaToProcess(oEnv, oMonCriteria, false);
				List<String> colRelatedInvItems = new ArrayList<>();
				for(YFSMonitorCriteriaStruct aCriteria : listCriteria) {
					colRelatedInvItems.add(aCriteria.oInvItem.getInventory_Item_Key());
				}
				
				// Activity records let a later run monitor the related items on the same nodes.
				insertActivityForRelatedItems(oEnv, oMonCriteria, colRelatedInvItems);
			}
		} else {
			//There are no nodes to be considered for this item. Hence, we can delete all
			//the alerts of the inventory item.
			deleteUnusedAlertsInFullSync(oEnv, oMonCriteria, true);
		}
		
		cat.endTimer("executeMonitor");
	}


	private static void insertActivityForRelatedItems(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria, List colRelatedInvItemsToProcess) {
		
		// Records activity with purpose "70" for each related item on every node monitored for the
		// original item, then executes the batch.
		cat.beginTimer("insertActivityForRelatedItems");
		
		// Related items normally inherit the processed flag of the original run.
		String sProcessedFlagForRelatedItems = oMonCriteria.sProcessedFlag;
		// With always-raise on, flag "F" is used, which isRTAMAlertToBeRaised treats as a reason
		// to always raise.
		if(oMonCriteria.bAlwaysRaiseEvent){
			sProcessedFlagForRelatedItems = "F";
		}
		
		// Union of activity nodes across all node-level rules, used both for records and to
		// exclude those nodes from group-level records.
		Set<String> colActivityNodeKeysInNodeLevelDistrRule = new HashSet<>();
		for(String sOrgKey : oMonCriteria.mGrpsInNodeLevelDistrRule.keySet()) {
			OMPMonitorDistributionGroupStruct distrGrpStruct = oMonCriteria.mGrpsInNodeLevelDistrRule.get(sOrgKey);
			if(distrGrpStruct == null) {//skip the org if not set
				continue;
			}
			for(String sDistributionRuleID : distrGrpStruct.mActivityNodesInNodeLevelDistrRule.keySet()) {
				Set<String> colActivityNodesInNodeLevelDistrRule = distrGrpStruct.mActivityNodesInNodeLevelDistrRule.get(sDistributionRuleID);
				if(colActivityNodesInNodeLevelDistrRule == null ) {//skip the RuleID if not set
					continue;
				}
				colActivityNodeKeysInNodeLevelDistrRule.addAll(colActivityNodesInNodeLevelDistrRule);
			}
		}
		
		// One record per related item and node; example: 2 items and 3 nodes queue 6 records.
		for(Iterator i = colRelatedInvItemsToProcess.iterator(); i.hasNext();) {
			String sInvItemKey = (String) i.next();
			// Purpose "70" records are excluded from adding further related items in
			// getListOfMonitorCriteriaToProcess unless the run is a full sync.
			for(String sNodeKey : colActivityNodeKeysInNodeLevelDistrRule) {
				YFS_Inventory_Activity oInvAct = YFS_Inventory_Activity.newInstance(oEnv);
				oInvAct.setInventory_Item_Key(sInvItemKey);
				oInvAct.setProcessed_Flag(sProcessedFlagForRelatedItems);
				oInvAct.setNode_Key(sNodeKey);
				oInvAct.setPurpose("70");
				YFS_Inventory_ActivityDBHome.getInstance().addToBatchForInsert(oEnv, (YFCEntity) oInvAct);
			}
		}
		
		// Group-level rules add records for their nodes that had activity and are not already
		// covered by node-level rules.
		for(String sOrgKey : oMonCriteria.mGrpsInDistrLevelRule.keySet()) {
			OMPMonitorDistributionGroupStruct distGrpStruct = oMonCriteria.mGrpsInDistrLevelRule.get(sOrgKey);
			if(distGrpStruct == null) {//skip the org if not set
				continue;
			}
			// Both the rule's node set and its activity nodes are reduced by the node-level nodes
			// below.
			for(String sDistRuleID : distGrpStruct.mNodesInDistLevelDistrRule.keySet()) {
				Set<String> colNodesInDistRule = distGrpStruct.mNodesInDistLevelDistrRule.get(sDistRuleID);
                // getActivityNodes returns a new set, so removing from it leaves the cached
                // activity nodes unchanged.
                Set<String> colActivityNodesInDistRule = getActivityNodes(oEnv, oMonCriteria, colNodesInDistRule);
				
				//Leave out the nodes already covered by the node level distribution rules.
				colNodesInDistRule.removeAll(colActivityNodeKeysInNodeLevelDistrRule);
				// The rule's own node set, stored on the criteria, is reduced in place on the line
				// above, not a copy.
				colActivityNodesInDistRule.removeAll(colActivityNodeKeysInNodeLevelDistrRule);
				// A rule with no remaining node or no remaining active node adds no record.
				if(colNodesInDistRule.isEmpty() || colActivityNodesInDistRule.isEmpty()) {
					//Nothing left to insert for this distribution rule.
					continue;
				}
				// Records are queued for each related item and each remaining active node of the
				// rule.
				for(Iterator<String> i1 = colRelatedInvItemsToProcess.iterator(); i1.hasNext();) {
					String sInvItemKey = i1.next();
					for(String sNodeKey : colActivityNodesInDistRule) {
						YFS_Inventory_Activity oInvAct = YFS_Inventory_Activity.newInstance(oEnv);
						oInvAct.setInventory_Item_Key(sInvItemKey);
						oInvAct.setProcessed_Flag(sProcessedFlagForRelatedItems);
						oInvAct.setNode_Key(sNodeKey);
						oInvAct.setPurpose("70");
						YFS_Inventory_ActivityDBHome.getInstance().addToBatchForInsert(oEnv, (YFCEntity) oInvAct);
					}
				}
			}
		}
		// All queued activity records are inserted in one batch execution.
		YFS_Inventory_ActivityDBHome.getInstance().executeBatch(oEnv);
		cat.endTimer("insertActivityForRelatedItems");
	}


	/**
	 * Orders kit rows by parent item key and kit item key, so bundle parents are processed in a
	 * fixed order.
	 */
	private static class OMPKitItemComparator implements Comparator
	{
		
		/**
		 * Example key: parent key P1 and kit key K9 give "P1:K9"; a row without a parent key uses
		 * only the kit key.
		 */
		private String getItemString(YFS_Kit_Item kItem)
		{
			StringBuilder sb=new StringBuilder();
			if (null != kItem.getItem_Key()) {
				sb.append(kItem.getItem_Key()).append(":").append(kItem.getKit_Item_Key());
			} else if (null != kItem) {
				sb.append(kItem.getKit_Item_Key());
				cat.debug(" Error in set up - Bundle Item");
			}
			return sb.toString();
		}
		
		/**
		 * Objects that are not kit rows compare as equal.
		 */
		public int compare(Object arg0, Object arg1)
		{
			// Both arguments are cast once the first is a kit row.
			if (arg0 instanceof YFS_Kit_Item)
			{
				String sAlpha = getItemString((YFS_Kit_Item) arg0);
				String sBeta = getItemString((YFS_Kit_Item) arg1);
				return sAlpha.compareTo(sBeta);
			}
			else
				return 0;
		}
	}


	/**
	 * Fills the criteria in dependency order: rules first, since groups and the end date depend on
	 * them, then groups, the read-only-activity flag, nodes, and the calculation flags.
	 */
	private static void populateRulesAndNodes(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria)
	{
		// Also sets the end date of the monitoring window.
		populateMonitorRules(oEnv, oMonCriteria);
		// Requires the rules set above, since only enabled rules select groups.
		populateSetOfDistributionGroupsForMonitoring(oEnv, oMonCriteria);
		// Needs both group maps, which the previous call filled.
		oMonCriteria.readInventoryForOnlyActivityNodes = setReadInventoryForOnlyActivityNodes(oEnv, oMonCriteria);
		// Turns selected groups into node sets per rule and collects procurement nodes.
		populateSetOfNodesToMonitor(oEnv, oMonCriteria);
		// Reads the system rule that turns dynamic ship dates on.
		setComputeDynamicShipmentDates(oEnv, oMonCriteria);
		
		// With dynamic dates on, the availability computing rule and the max ship date settings
		// are not read at all.
		if(oMonCriteria.bComputeDynamicShipmentDates)
			cat.debug("Using dynamic ship dates for RTAM calculations");
		else
		{
			// Availability computing only matters when dynamic dates are off.
			cat.beginTimer("setComputeAvailabilityForRTAMRules");
			// Sets bComputeAvailabilityForRTAM when the system rule is "Y".
			setComputeAvailablityForRTAMEnabled(oEnv, oMonCriteria);
			
			if(oMonCriteria.bComputeAvailabilityForRTAM)
			{
				// Max ship date time and offset days are read only when availability is computed
				// for RTAM.
				setMaxShipDateTime(oEnv, oMonCriteria);
				setMaxShipDateOffsetDays(oEnv, oMonCriteria);
			}
			
			cat.endTimer("setComputeAvailabilityForRTAMRules");
		}

		// Set delivery methods
		populateDeliveryMethodsToMonitor(oEnv, oMonCriteria,
				oMonCriteria.oInvMonitorRule);
		// Delivery methods are resolved for both rules; processMonitoringForAvailStruct looks them
		// up by rule object.
		populateDeliveryMethodsToMonitor(oEnv, oMonCriteria,
				oMonCriteria.oNodeLevelMonitorRule);
	}


	/**
	 * Records which delivery methods each rule monitors for this item and adds them to the union
	 * across rules.
	 */
	private static void populateDeliveryMethodsToMonitor(
			YFSContext ctx, YFSMonitorCriteriaStruct monCriteria,
			YFS_Inventory_Monitor_Rules monRule) {
		try {
			cat.beginTimer("populateDeliveryMethodsToMonitor");
			// A rule that is not set contributes nothing and gets no map entry.
			if (monRule == null) {
				return;
			}
			YFS_Item item = monCriteria.oItem;
			Set<String> allDeliveryMethodsToMonitor = monCriteria.allDeliveryMethodsToMonitor;

			// A fresh set replaces any earlier entry for this rule object.
			monCriteria.deliveryMethodsForInvMonitorRule.put(monRule,
					new HashSet<String>());
			Set<String> delMethodsToMonitorForMonitorRule = monCriteria.deliveryMethodsForInvMonitorRule
					.get(monRule);

			// Only methods the item allows are kept; a missing item keeps none of the listed
			// methods.
			for (Iterator<INV_Monitor_Rule_Delivery_Method> itrDeliveryMethods = monRule
					.getDeliveryMethodToMonitorList().iterator(); itrDeliveryMethods
					.hasNext();) {
				String deliveryMethod = itrDeliveryMethods.next()
						.getDelivery_Method();
				// Example: a rule listing SHP and PICK for an item that only allows SHP gives the
				// set {SHP}.
				if (item != null && item.isDeliveryMethodAllowed(deliveryMethod)) {
					delMethodsToMonitorForMonitorRule.add(deliveryMethod);
					allDeliveryMethodsToMonitor.add(deliveryMethod);
				}
			}
			//Add SHP delivery method when the rule lists no delivery methods
			if (0 == delMethodsToMonitorForMonitorRule.size()) {
				// SHP is added only when the rule lists no methods at all; a rule whose listed
				// methods are all disallowed keeps an empty set.
				if(YFCCommon.isVoid(monRule.getDeliveryMethodToMonitorList()) ||
						monRule.getDeliveryMethodToMonitorList().size() == 0){
					if (cat.isDebugEnabled()) {
						cat.debug("Adding SHP delivery method for inventory monitor rule for BC");
					}
					// The default SHP goes into both the rule's set and the union.
					delMethodsToMonitorForMonitorRule.add("SHP");
					allDeliveryMethodsToMonitor.add("SHP");
				}
			}
		} finally {
			cat.endTimer("populateDeliveryMethodsToMonitor");
		}
	}


	// Adds related monitor criteria for the bundle parents of the item

	private static void addAdditionalCriteriaForBundleParents(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria, List<YFSMonitorCriteriaStruct> listCriteria)
	{
		// Adds a criteria for each bundle parent, at any depth, of the item that has an enabled
		// monitor rule, creating the parent's inventory item when it is missing.
		cat.beginTimer("addAdditionalCriteriaForBundleParents");
		if(cat.isDebugEnabled())
			cat.debug("List of criteria before: " + listCriteria.size());
		
		// Filled recursively by getParentItemList with all ancestors of the item.
		List<YFS_Kit_Item> colKitItem = new ArrayList<YFS_Kit_Item>();
		
		// Only the original item is expanded; criteria already built for a component keep their
		// component key and are not expanded again.
		if(oMonCriteria.oItem != null && YFCCommon.isVoid(oMonCriteria.sComponentInvItemKey))
			getParentItemList(oEnv, oMonCriteria.oItem.getItem_Key(), colKitItem);

		// Sorting makes the order of parents independent of the query order.
		Collections.sort(colKitItem, new OMPKitItemComparator());
		for(Iterator<YFS_Kit_Item> kitItemsIter = colKitItem.iterator(); kitItemsIter.hasNext();)
		{
			YFS_Kit_Item oKitItem = kitItemsIter.next();
			// Each parent starts from a copy of the original's settings.
			YFSMonitorCriteriaStruct oMonCriteriaForParent = newRelatedMonitorCriteria(oEnv, oMonCriteria);
			// The parent item is looked up by its key alone.
			oMonCriteriaForParent.oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, 
					null, oKitItem.getItem_Key(), null, 
					null, null, null, null, null);
			
			if(oMonCriteriaForParent.oItem != null)
			{
				// Only parents whose kit code is BUNDLE are monitored.
				if(YFCCommon.equals(oMonCriteriaForParent.oItem.getKit_Code(),"BUNDLE"))
				{
					
					// The component key points at the inventory item that triggered the
					// monitoring, carried unchanged through every level of parents.
					if (YFCCommon.isVoid(oMonCriteria.sComponentInvItemKey)) {
						oMonCriteriaForParent.sComponentInvItemKey = oMonCriteria.oInvItem
								.getInventory_Item_Key();
					} else {
						oMonCriteriaForParent.sComponentInvItemKey = oMonCriteria.sComponentInvItemKey;
					}
					
					// Reads the parent's inventory item under the component's organization and
					// product class.
					oMonCriteriaForParent.oInvItem  = INVFactory.getInstance().getAvailabilityManager(oEnv, oMonCriteria.sInvOrgCode).readInventoryItem(oEnv, 
						oMonCriteria.oInvItem.getOrganization_Code(), 
						oMonCriteriaForParent.oItem.getItem_Id(), 
						oMonCriteriaForParent.oItem.getUom(),
						oMonCriteria.oInvItem.getProduct_Class());
					
					// Missing inventory items are inserted so the parent can carry alerts.
					if(oMonCriteriaForParent.oInvItem == null)
						oMonCriteriaForParent.oInvItem = INVFactory.getInstance().getInventoryUpdate(oEnv, oMonCriteria.sInvOrgCode).insertInventoryItem(oEnv,
							oMonCriteria.oInvItem.getOrganization_Code(), 
							oMonCriteriaForParent.oItem.getItem_Id(), 
							oMonCriteriaForParent.oItem.getUom(),
							oMonCriteria.oInvItem.getProduct_Class());
					
					// Key and identifier are set so alerts and queries of the parent use its own
					// inventory item.
					oMonCriteriaForParent.sInvItemKey = oMonCriteriaForParent.oInvItem.getInventory_Item_Key();
					oMonCriteriaForParent.sItemIdentifier = oMonCriteriaForParent.oInvItem.getItemIdentifier();
					
					// The parent's rule comes from the parent item's own organization and rule id.
					oMonCriteriaForParent.oInvMonitorRule = getMonitoringRule(oEnv, oMonCriteriaForParent.oItem.getOrganization_Code(), 
							oMonCriteriaForParent.oItem.getInventory_Monitor_Rule());
					
					// Outside API mode and activity sync the parent is prepared but never added.
					if (!isModeApplicableForAdditionalMonitorCriteriaProcessing(oMonCriteria))
						continue;
					// The sourcing configuration organization is found from the parent's inventory
					// organization.
					YFS_Organization oOrg = YFSPromiseUtil.getConfigOrganizationForSourcing(oEnv, oMonCriteriaForParent.oInvItem.getOrganization(), null);
					oMonCriteriaForParent.sSourcingConfigOrgCode = oOrg.getOrganization_Code();
					
					// The node-level rule of the parent is loaded the same way.
					oMonCriteriaForParent.oNodeLevelMonitorRule = getMonitoringRule(oEnv, oMonCriteriaForParent.oItem.getOrganization_Code(), 
							oMonCriteriaForParent.oItem.getNode_Level_Inv_Monitor_Rule());
					
					// For fulfillment mode "02" only the group-level rule counts, matching the
					// skip of node-level alerts for that mode in monitorATP.
					if(YFCCommon.equals(oMonCriteriaForParent.oItem.getBundle_Fulfillment_Mode(), "02"))
					{
						// For fulfillment mode 02 only the inventory monitor rule is considered
						if((oMonCriteriaForParent.oInvMonitorRule != null && YFCCommon.equals(oMonCriteriaForParent.oInvMonitorRule.getDisable_Flag(), "N")))
						{
							// Added only when the group-level rule exists and is enabled.
							listCriteria.add(oMonCriteriaForParent);
						}
					}
					else
					{
						// Add to the list if one of the monitor rules apply
						if((oMonCriteriaForParent.oInvMonitorRule != null && YFCCommon.equals(oMonCriteriaForParent.oInvMonitorRule.getDisable_Flag(), "N")) ||
								(oMonCriteriaForParent.oNodeLevelMonitorRule != null && YFCCommon.equals(oMonCriteriaForParent.oNodeLevelMonitorRule.getDisable_Flag(), "N")))
						{
							// Otherwise an enabled rule at either level is enough.
							listCriteria.add(oMonCriteriaForParent);

						}
					}
				}
			}
		}
		if(cat.isDebugEnabled())
			cat.debug("List of criteria after: " + listCriteria.size());
		
		cat.endTimer("addAdditionalCriteriaForBundleParents");
	}


	/**
	 * Creates criteria for a related item that share the original's run settings; item, inventory
	 * item and rules are set by the caller.
	 */
	private static YFSMonitorCriteriaStruct newRelatedMonitorCriteria(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria){
		// Fields not copied keep the defaults of a new struct.
		YFSMonitorCriteriaStruct oRelatedCriteria = new YFSMonitorCriteriaStruct();
		oRelatedCriteria.sAgentCriteriaId = oMonCriteria.sAgentCriteriaId;
		oRelatedCriteria.bAlwaysRaiseEvent = oMonCriteria.bAlwaysRaiseEvent;
		oRelatedCriteria.sProcessedFlag = oMonCriteria.sProcessedFlag;
		oRelatedCriteria.sMonitorOption = oMonCriteria.sMonitorOption;
		// The outer maps are copied, but the sets held as their values are the same set objects as
		// in the original.
		oRelatedCriteria.distributionGroupForDGLevel = new HashMap<>(oMonCriteria.distributionGroupForDGLevel);
		oRelatedCriteria.distributionGroupsForNodeLevel = new HashMap<>(oMonCriteria.distributionGroupsForNodeLevel);
		oRelatedCriteria.sDefaultDistributionRule = oMonCriteria.sDefaultDistributionRule;
		oRelatedCriteria.sDefaultDistributionRuleOrgn = oMonCriteria.sDefaultDistributionRuleOrgn;
		oRelatedCriteria.sItemStatuses = oMonCriteria.sItemStatuses;
		oRelatedCriteria.sInvOrgCode = oMonCriteria.sInvOrgCode;
		// Copying the read flag together with the node set lets getActivityNodes skip its query
		// for the related criteria.
		oRelatedCriteria.bActivityNodesRead = oMonCriteria.bActivityNodesRead;
		// The activity node set is copied only when it was read, so the two criteria do not share
		// one set.
		if (oMonCriteria.bActivityNodesRead)
		{
			oRelatedCriteria.colActivityNodes = new HashSet<>(oMonCriteria.colActivityNodes);
		}
		return oRelatedCriteria;
	}


	/**
	 * Adds a criteria for each other item that the availability manager finds by matching
	 * attribute, when it has an enabled monitor rule.
	 */
	private static void addAdditionalCriteriaForItemsWithMatchingXMLAttribute(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria, List<YFSMonitorCriteriaStruct> listCriteria)
	{
		List<YFS_Item> listItems = null;
		cat.beginTimer("addAdditionalCriteriaForItemsWithMatchingXMLAttribute");
		// Expansion must be allowed and the item known; otherwise the list stays null and nothing
		// is added.
		if (oMonCriteria.bExpandAdditionalItems && oMonCriteria.oItem != null)
		{
		// The lookup uses the inventory item's organization.
		listItems = INVFactory.getInstance().getAvailabilityManager(oEnv, oMonCriteria.sInvOrgCode).getAdditionalItemsForXMLAttribute(oEnv, oMonCriteria.oInvItem
					.getOrganization_Code(), oMonCriteria.oItem, null);
		}
		if (listItems != null)
		{
			cat.debug("GTIN items found");
			for (Iterator<YFS_Item> itemIter = listItems.iterator(); itemIter.hasNext();)
			{
				YFS_Item oItem = itemIter.next();
				// The original item is returned among the matches and is skipped by item id.
				if (YFCCommon.equals(oItem.getItem_Id(), oMonCriteria.oItem.getItem_Id()))
					continue;

				// Each match starts from a copy of the original's settings.
				YFSMonitorCriteriaStruct oMonCriteriaForGTIN = newRelatedMonitorCriteria(oEnv, oMonCriteria);
				oMonCriteriaForGTIN.oItem = oItem;
				// Turning off expansion keeps criteria built here from looking up matches again.
				oMonCriteriaForGTIN.bExpandAdditionalItems = false;
				// The original's node-level groups are handed over so populateSetOfNodesToMonitor
				// merges their activity nodes into this item's groups.
				oMonCriteriaForGTIN.mGrpsToConsiderForGTIN = new HashMap<>(
						oMonCriteria.mGrpsInNodeLevelDistrRule);
				// The inventory item is read, or inserted below when missing.
				oMonCriteriaForGTIN.oInvItem = INVFactory.getInstance().getAvailabilityManager(oEnv, oMonCriteria.sInvOrgCode).readInventoryItem(oEnv,
						oMonCriteria.oInvItem.getOrganization_Code(), oItem.getItem_Id(), oItem.getUom(),
						oMonCriteria.oInvItem.getProduct_Class());
				if (oMonCriteriaForGTIN.oInvItem == null)
					oMonCriteriaForGTIN.oInvItem = INVFactory.getInstance().getInventoryUpdate(oEnv, oMonCriteria.sInvOrgCode).insertInventoryItem(oEnv,
							oMonCriteria.oInvItem.getOrganization_Code(), oItem.getItem_Id(), oItem.getUom(),
							oMonCriteria.oInvItem.getProduct_Class());
				oMonCriteriaForGTIN.sInvItemKey = oMonCriteriaForGTIN.oInvItem.getInventory_Item_Key();
				oMonCriteriaForGTIN.sItemIdentifier = oMonCriteriaForGTIN.oInvItem.getItemIdentifier();

				// Outside API mode and activity sync the match is skipped after its inventory item
				// is set.
				if (!isModeApplicableForAdditionalMonitorCriteriaProcessing(oMonCriteria))
					continue;
				YFS_Organization oOrg = YFSPromiseUtil.getConfigOrganizationForSourcing(oEnv, oMonCriteriaForGTIN.oInvItem.getOrganization(), null);
				oMonCriteriaForGTIN.sSourcingConfigOrgCode = oOrg.getOrganization_Code();
				// A criteria already in the list, as decided by the struct's equals, is not added
				// twice.
				if (listCriteria.contains(oMonCriteriaForGTIN))
					continue;
				
				// Add to the list if one of the monitor rules apply
				oMonCriteriaForGTIN.oInvMonitorRule = getMonitoringRule(oEnv, oItem.getOrganization_Code(),
						oItem.getInventory_Monitor_Rule());
				// The rules come from the matching item's own organization and rule ids.
				oMonCriteriaForGTIN.oNodeLevelMonitorRule = getMonitoringRule(oEnv, oItem.getOrganization_Code(),
						oItem.getNode_Level_Inv_Monitor_Rule());
				// Added when either rule exists and is enabled.
				if ((oMonCriteriaForGTIN.oInvMonitorRule != null && YFCCommon.equals(
						oMonCriteriaForGTIN.oInvMonitorRule.getDisable_Flag(), "N"))
						|| (oMonCriteriaForGTIN.oNodeLevelMonitorRule != null && YFCCommon.equals(
								oMonCriteriaForGTIN.oNodeLevelMonitorRule.getDisable_Flag(), "N")))
					listCriteria.add(oMonCriteriaForGTIN);
			}
		}
		cat.endTimer("addAdditionalCriteriaForItemsWithMatchingXMLAttribute");
	}

	
	/**
	 * Adds a criteria for the item's model parent when it has an enabled monitor rule.
	 */
	private static void addAdditionalCriteriaForModelParents(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria, List<YFSMonitorCriteriaStruct> listCriteria)
	{
		cat.beginTimer("addAdditionalCriteriaForModelParents");
		// Runs only with expansion allowed and a model id set on the item.
		if (oMonCriteria.bExpandAdditionalItems && oMonCriteria.oItem != null && !YFCCommon.isVoid(oMonCriteria.oItem.getModel()))
		{
			cat.beginTimer("addAdditionalCriteriaForModelParents");
			cat.debug("Item has a model parent.");
			if (cat.isDebugEnabled())
			{
				cat.debug("List of criteria before: " + listCriteria.size());
			}
			// The model starts from a copy of the original's settings.
			YFSMonitorCriteriaStruct oMonCriteriaForModel = newRelatedMonitorCriteria(oEnv, oMonCriteria);
			// The model item is found by the item's organization, model id, product class and
			// model unit of measure.
			oMonCriteriaForModel.oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv,
					oMonCriteria.oItem.getOrganization_Code(), oMonCriteria.oItem.getModel(),
					oMonCriteria.oInvItem.getProduct_Class(), oMonCriteria.oItem.getModel_Item_UOM());

			// A model id that does not resolve to an item adds nothing.
			if (oMonCriteriaForModel.oItem != null)
			{
				// The model's inventory item is read, or inserted when missing.
				oMonCriteriaForModel.oInvItem = INVFactory.getInstance().getAvailabilityManager(oEnv, oMonCriteria.sInvOrgCode).readInventoryItem(oEnv,
						oMonCriteria.oInvItem.getOrganization_Code(), oMonCriteriaForModel.oItem.getItem_Id(),
						oMonCriteriaForModel.oItem.getUom(), oMonCriteria.oInvItem.getProduct_Class());
				if (oMonCriteriaForModel.oInvItem == null)
					oMonCriteriaForModel.oInvItem = INVFactory.getInstance().getInventoryUpdate(oEnv, oMonCriteria.sInvOrgCode).insertInventoryItem(oEnv,
							oMonCriteria.oInvItem.getOrganization_Code(), oMonCriteriaForModel.oItem.getItem_Id(),
							oMonCriteriaForModel.oItem.getUom(), oMonCriteria.oInvItem.getProduct_Class());
				oMonCriteriaForModel.sInvItemKey = oMonCriteriaForModel.oInvItem.getInventory_Item_Key();
				oMonCriteriaForModel.sItemIdentifier = oMonCriteriaForModel.oInvItem.getItemIdentifier();
				// Outside API mode and activity sync the method returns here without adding the
				// model.
				if (!isModeApplicableForAdditionalMonitorCriteriaProcessing(oMonCriteria))
					return;
				YFS_Organization oOrg = YFSPromiseUtil.getConfigOrganizationForSourcing(oEnv, oMonCriteriaForModel.oInvItem.getOrganization(), null);
				oMonCriteriaForModel.sSourcingConfigOrgCode = oOrg.getOrganization_Code();
				// A model already in the list is not loaded or added again.
				if (!listCriteria.contains(oMonCriteriaForModel))
				{
					// The rules come from the model item's own organization.
					oMonCriteriaForModel.oInvMonitorRule = getMonitoringRule(oEnv, oMonCriteriaForModel.oItem.getOrganization_Code(),
							oMonCriteriaForModel.oItem.getInventory_Monitor_Rule());
					oMonCriteriaForModel.oNodeLevelMonitorRule = getMonitoringRule(oEnv, oMonCriteriaForModel.oItem.getOrganization_Code(),
							oMonCriteriaForModel.oItem.getNode_Level_Inv_Monitor_Rule());

					// Add to the list of criterias to process if there is at least one
					// applicable monitor rule to process
					if ((oMonCriteriaForModel.oInvMonitorRule != null && YFCCommon.equals(oMonCriteriaForModel.oInvMonitorRule.getDisable_Flag(),
							"N"))
							|| (oMonCriteriaForModel.oNodeLevelMonitorRule != null && YFCCommon.equals(
									oMonCriteriaForModel.oNodeLevelMonitorRule.getDisable_Flag(), "N")))
					{
						cat.debug("Model parent");
						listCriteria.add(oMonCriteriaForModel);
					}
				}
			}
		}
		if (cat.isDebugEnabled())
		{
			cat.debug("List of criteria after: " + listCriteria.size());
		}
		cat.endTimer("addAdditionalCriteriaForModelParents");
	}



	/**
	 * Adds criteria for the same item in other inventory organizations that list this organization
	 * as consumable, when that item has an enabled rule there.
	 */
	private static void addAdditonalCriteriaForVMI (YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria, List<YFSMonitorCriteriaStruct> listCriteria){
		cat.beginTimer("addAdditonalCriteriaForVMI");

		// Without an item there is no item id to look up in the other organizations.
		if (oMonCriteria.oItem != null) {
			// Only the inventory organization column is fetched, as set in
			// setInventoryOrgRelationshipColumns.
			PLTQueryBuilder qry = new PLTQueryBuilder(YFS_Inventory_Org_RelationshipDBHome.getInstance(),true);
			// Finds relationships whose consumable organization is the criteria's inventory
			// organization.
			qry.appendString("CONSUMABLE_INVENTORY_ORG","=",oMonCriteria.sInvOrgCode);
			qry.appendOrderBy("INVENTORY_ORGANIZATION");
			// At most 1000 relationships are read.
			Collection<YFS_Inventory_Org_Relationship> colInvOrgRelation =
				YFS_Inventory_Org_RelationshipDBHome.getInstance().listWithWhere(oEnv,qry,1000,setInventoryOrgRelationshipColumns);
			// One entry per relationship, in inventory organization order.
			List<String> colParentInvOrgs = new ArrayList<String>(colInvOrgRelation.size());
			for (YFS_Inventory_Org_Relationship oInvOrgRel: colInvOrgRelation){
				colParentInvOrgs.add(oInvOrgRel.getInventory_Organization());
			}
			// Catalog item of each parent inventory organization
			Map<String,YFS_Item> mapInvOrgToCatalogItem =
				YCMFactory.getInstance().getItemFactory().getItemsForInventoryOrganizations(oEnv,oMonCriteria.sInvOrgCode,
						colParentInvOrgs,oMonCriteria.oItem.getItem_Id(),oMonCriteria.oItem.getUom());
			// Logs the list size before and after for debugging.
			if (cat.isDebugEnabled()){
				cat.debug("List of criteria before: " + listCriteria.size());
			}
			// Each organization is looked up in the item map built for all of them.
			for (String sInvOrg: colParentInvOrgs){
				YFS_Item oOtherItem = mapInvOrgToCatalogItem.get(sInvOrg);
				// An organization without a catalog item for this id and unit is skipped.
				if (oOtherItem != null) {
					// Each organization's item starts from a copy of the original's settings.
					YFSMonitorCriteriaStruct oMonCriteriaForOtherInv = newRelatedMonitorCriteria(oEnv,oMonCriteria);
					oMonCriteriaForOtherInv.oItem = oOtherItem;
					oMonCriteriaForOtherInv.oInvMonitorRule = getMonitoringRule(oEnv, oOtherItem.getOrganization_Code() ,oOtherItem.getInventory_Monitor_Rule());
					oMonCriteriaForOtherInv.oNodeLevelMonitorRule = getMonitoringRule(oEnv, oOtherItem.getOrganization_Code(), oOtherItem.getNode_Level_Inv_Monitor_Rule());

					// The inventory item is read or inserted only when at least one rule is
					// enabled.
					if ((oMonCriteriaForOtherInv.oInvMonitorRule != null && YFCCommon.equals(oMonCriteriaForOtherInv.oInvMonitorRule.getDisable_Flag(),"N"))
							|| (oMonCriteriaForOtherInv.oNodeLevelMonitorRule != null && YFCCommon.equals(oMonCriteriaForOtherInv.oNodeLevelMonitorRule.getDisable_Flag(),"N"))) {
						// The read uses the original inventory item's organization.
						oMonCriteriaForOtherInv.oInvItem = INVFactory.getInstance().getAvailabilityManager(oEnv,oMonCriteria.sInvOrgCode).
							readInventoryItem(oEnv,oMonCriteria.oInvItem.getOrganization_Code() , oOtherItem.getItem_Id() , oOtherItem.getUom(), oMonCriteria.oInvItem.getProduct_Class());
						// A missing inventory item is inserted under the related organization.
						if (oMonCriteriaForOtherInv.oInvItem == null) {
							oMonCriteriaForOtherInv.oInvItem = INVFactory.getInstance().getInventoryUpdate(oEnv,oMonCriteria.sInvOrgCode).
								insertInventoryItem(oEnv,sInvOrg , oOtherItem.getItem_Id() , oOtherItem.getUom(), oMonCriteria.oInvItem.getProduct_Class());
						}
						oMonCriteriaForOtherInv.sInvItemKey = oMonCriteriaForOtherInv.oInvItem.getInventory_Item_Key();
						oMonCriteriaForOtherInv.sItemIdentifier = oMonCriteriaForOtherInv.oInvItem.getItemIdentifier();
						// The criteria's inventory organization switches to that of the inventory
						// item.
						oMonCriteriaForOtherInv.sInvOrgCode = oMonCriteriaForOtherInv.oInvItem.getOrganization_Code();
						YFS_Organization oOrg = YFSPromiseUtil.getConfigOrganizationForSourcing(oEnv,oMonCriteriaForOtherInv.oInvItem.getOrganization(),null);
						oMonCriteriaForOtherInv.sSourcingConfigOrgCode = oOrg.getOrganization_Code();
						// Outside API mode and activity sync the method returns here.
						if (!isModeApplicableForAdditionalMonitorCriteriaProcessing(oMonCriteria)) return;
						// A criteria already in the list is not added twice.
						if (!listCriteria.contains(oMonCriteriaForOtherInv)){
							cat.debug("VMI");
							listCriteria.add(oMonCriteriaForOtherInv);
						}
					}
				}
				// The organization's entry is removed from the item map once handled.
				mapInvOrgToCatalogItem.remove(sInvOrg);
			}
			if (cat.isDebugEnabled()){
				cat.debug("List of criteria after: " + listCriteria.size());
			}
		}
		cat.endTimer("addAdditonalCriteriaForVMI");
	}


	/**
	 * Column list used by the relationship query, so only the inventory organization is read.
	 */
	private static Set setInventoryOrgRelationshipColumns = new HashSet();

	static {
		// Filled once when the class is loaded.
		setInventoryOrgRelationshipColumns.add("INVENTORY_ORGANIZATION");
	}



	/**
	 * Method to get DG key list based on activity nodes set
	 * @param oEnv
	 * @param oMonCriteria
	 * @param colActivityNodes
	 * @return
	 */
	private static Set<String> getDistributionGroupKeyList(YFSContext oEnv,YFSMonitorCriteriaStruct oMonCriteria,Set<String> colActivityNodes) {
		// Returns the distinct distribution rule keys linked to any of the given nodes, read with
		// plain SQL over the distribution rule and item ship node tables.
		cat.beginTimer("getDistributionGroup");
		Set<String> colDG = new HashSet<String>();
		// The false flag builds a free-form query instead of one bound to a table home.
		PLTQueryBuilder qry = new PLTQueryBuilder(false);
		// YANTRA_IDENTIFIER is prefixed to the select list before the distinct column.
		qry.append("SELECT " + YFSEntityDBHome.YANTRA_IDENTIFIER + " DISTINCT(YFS_DISTRIBUTION_RULE.DISTRIBUTION_RULE_KEY)");
		qry.append(" FROM YFS_DISTRIBUTION_RULE, YFS_ITEM_SHIP_NODE WHERE ");
		// The nodes go into an IN clause; isFullSyncEnabled switches to full sync for more than
		// 999 nodes, and this method is only reached when it did not.
		qry.appendStringForIN(" YFS_ITEM_SHIP_NODE.SHIPNODE_KEY", colActivityNodes.toArray(new String[0]));
		qry.append(" AND YFS_DISTRIBUTION_RULE.DISTRIBUTION_RULE_ID=YFS_ITEM_SHIP_NODE.DISTRIBUTION_RULE_ID ");

		Statement stmt = null;
		try {
			// The statement is created on the connection used for item ship node rows.
			stmt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_Item_Ship_NodeDBHome.getInstance()).createStatement();
			cat.sqldebug("Executing: " + qry.getReadableWhereClause());
			ResultSet rs = stmt.executeQuery(qry.getReadableWhereClause(true));
			while (rs.next()) {
				// Keys are trimmed, since stored values may carry padding.
				String sDG = rs.getString("DISTRIBUTION_RULE_KEY").trim();
				colDG.add(sDG);
			}
			rs.close();
		} catch (Exception ex) {
			// Any SQL or read error is rethrown as a YFCException.
			throw new YFCException (ex);
		} finally {
			// The statement is closed in every case.
			YFSDBHome.closeStatement(stmt);
		}
		cat.debug("Number of DGs: %s",colDG.size());
		cat.endTimer("getDistributionGroup");
		return colDG;
	}


	/**
	 * Loads the distribution rules with the given keys, or every rule when the key set is null.
	 */
	private static List<YFS_Distribution_Rule> getDistributionGroupWithKeyList (YFSContext oEnv,Set<String> lstDistributionGrpKey){
		cat.beginTimer("getAllDistributionGroupKeyList");
		YFS_Distribution_RuleDBHome oDisRuleDBHome = YFS_Distribution_RuleDBHome.getInstance();

		PLTQueryBuilder qry = new PLTQueryBuilder(false);

		// With a null key set no where clause is added.
		if (lstDistributionGrpKey != null) {
			qry.appendWhereByDefault();
			qry.appendStringForIN(oDisRuleDBHome.getColumnName("DistributionRuleKey"), lstDistributionGrpKey.toArray(new String[lstDistributionGrpKey.size()]));
		}

		// No row limit is applied.
		List<YFS_Distribution_Rule> lstDistRule = oDisRuleDBHome.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		cat.endTimer("getAllDistributionGroupKeyList");
		return lstDistRule;
	}


	/**
	 * Method to populate DG Id's set for monitoring
	 * @param oEnv
	 * @param oMonCriteria
	 */
	private static void populateSetOfDistributionGroupsForMonitoring(YFSContext oEnv,YFSMonitorCriteriaStruct oMonCriteria) {
		// Fills the group-level and node-level group maps from the enabled rules, then lets a user
		// exit replace them when the item requires it.
		cat.beginTimer("populateSetOfDistributionGroupsForMonitoring");
		// A rule counts only when it exists and its disable flag is "N".
		boolean validInvMonitorRule = oMonCriteria.oInvMonitorRule != null && YFCCommon.equals(oMonCriteria.oInvMonitorRule.getDisable_Flag(),"N");
		boolean validNodeLvlMonitorRule = oMonCriteria.oNodeLevelMonitorRule != null && YFCCommon.equals(oMonCriteria.oNodeLevelMonitorRule.getDisable_Flag(),"N");

		// Group-level groups are chosen only for an enabled group-level rule.
		if (validInvMonitorRule) {
			populateMapsForDistributionGroups(oEnv ,oMonCriteria);
		}

		// Node-level groups are chosen only for an enabled node-level rule.
		if (validNodeLvlMonitorRule) {
			populateMapsForNodeLevelDistribution(oEnv, oMonCriteria);
		}

		// The user exit runs only for items flagged for group override and only when at least one
		// rule is enabled.
		if (!YFCCommon.isVoid(oMonCriteria.oItem) && "Y".equalsIgnoreCase(oMonCriteria.oItem.getRequires_DG_Override())&&
				(validInvMonitorRule || validNodeLvlMonitorRule)) {
			// The user exit output replaces the maps filled above.
			YFCDocument outDoc = getOverriddenDGForItem(oEnv ,oMonCriteria);
			processOutXml (oEnv , oMonCriteria, outDoc);
		}
		cat.endTimer("populateSetOfDistributionGroupsForMonitoring");
	}


	/**
	 *Method to populate the list of DG for group level Monitoring
	 * @param oEnv
	 * @param oMonCriteria
	 */

	private static void populateMapsForDistributionGroups(YFSContext oEnv ,YFSMonitorCriteriaStruct oMonCriteria) {
		// An overridden rule id on the criteria takes precedence over all configured groups.
		if(!YFCCommon.isVoid(oMonCriteria.overriddenDistributionRuleId))
		{
			Set <String> distributionGroups = new HashSet<String>();
			distributionGroups.add(oMonCriteria.overriddenDistributionRuleId);

			// The override is filed under the first organization that holds distribution rules for
			// the item's organization.
			YCPOrgConfiguration orgConfig = YCPConfigurationManager.getInstance().getOrganizationListWithEntity(oEnv, oMonCriteria.oInvItem.getOrganization_Code(),"","","","YFS_DISTRIBUTION_RULE","","");

			// If no such organization is found, the override is not recorded.
			if(orgConfig!=null && orgConfig.getOrgList() != null && orgConfig.getOrgList().size() > 0)
			{
				YFS_Organization configOrg = (YFS_Organization) orgConfig.getOrgList().get(0);
				oMonCriteria.distributionGroupForDGLevel.put(configOrg.getOrganization_Code(), distributionGroups);
			}
		} else {
			//getting the list of distribution groups for group level monitoring
			List<YFS_Common_Code> lDistrGroupsForGroupLvl =  YFSRuleManager.getCommonCodeList(oEnv, "DIST_GRP_LVL_MTR", oMonCriteria.oInvItem.getOrganization_Code());

			// Otherwise common code DIST_GRP_LVL_MTR lists the keys of the groups monitored at
			// group level.
			if(!YFCCommon.isVoid(lDistrGroupsForGroupLvl) && lDistrGroupsForGroupLvl.size() > 0)
			{

				// Maps each group key to its common code entry, which carries the priority
				// attribute.
				Map<String,YFS_Common_Code> AllDGKeyToCommonCodeMapping = new HashMap<String,YFS_Common_Code>();
				for(YFS_Common_Code oCC:lDistrGroupsForGroupLvl){
					String sDistGrpKey = oCC.getCode_Value();
				AllDGKeyToCommonCodeMapping.put(sDistGrpKey, oCC);
				}

				// Making a single call to DB to get all the distribution groups which are defined in common code
				List<YFS_Distribution_Rule> lstAllDistRule = getDistributionGroupWithKeyList(oEnv, AllDGKeyToCommonCodeMapping.keySet());

				// In full sync every listed group is monitored; otherwise only groups linked to
				// nodes with activity.
				if(isFullSyncEnabled(oEnv, oMonCriteria)){
					for (YFS_Distribution_Rule oDistRule : lstAllDistRule ) {
						String sOwnerKey = oDistRule.getOwner_Key();
						Set<String> distributionGroupSet = oMonCriteria.distributionGroupForDGLevel.get(sOwnerKey);
						if (distributionGroupSet == null) {
							distributionGroupSet = new HashSet <String>();
							oMonCriteria.distributionGroupForDGLevel.put(sOwnerKey, distributionGroupSet);
						}
						distributionGroupSet.add(oDistRule.getDistribution_Rule_Id());
						// In full sync every listed group may also enter the priority map.
						addDGIDToPriorityTreeMap(oMonCriteria, AllDGKeyToCommonCodeMapping.get(oDistRule.getDistribution_Rule_Key()), oDistRule);
					}
				} else {
					// Get the activity node set for DG retirieval
					Set<String> colActivityNodes = new HashSet<String>(getActivityNodes(oEnv, oMonCriteria, null));
					// Keys of groups linked to the activity nodes of the item.
					Set<String> colDG = getDistributionGroupKeyList(oEnv, oMonCriteria, colActivityNodes);

					for (YFS_Distribution_Rule oDistRule : lstAllDistRule){
						// A listed group with no active node is not monitored in this run.
						if(colDG.contains(oDistRule.getDistribution_Rule_Key())){
							String sOwnerKey = oDistRule.getOwner_Key();
							Set<String> distributionGroupSet = oMonCriteria.distributionGroupForDGLevel.get(sOwnerKey);
							if (distributionGroupSet == null) {
								distributionGroupSet = new HashSet <String>();
								oMonCriteria.distributionGroupForDGLevel.put(sOwnerKey, distributionGroupSet);
							}
							distributionGroupSet.add(oDistRule.getDistribution_Rule_Id());
						}
						// The priority map still receives every listed group, monitored or not.
						addDGIDToPriorityTreeMap(oMonCriteria, AllDGKeyToCommonCodeMapping.get(oDistRule.getDistribution_Rule_Key()), oDistRule);
					}
				}
			} else {
				// With no configured groups the organization's default rule is used.
				Set <String> distributionGroups= new HashSet<String>();
				YFS_Organization oOrganization = YCPFactory.getInstance().getOrganization(oEnv, oMonCriteria.oInvItem.getOrganization_Code());
				// The item organization's own default comes first.
				String sDistributionRuleId = oOrganization.getDefault_Distribution_Rule_Id();
				// Without it, the default of the configuring organization is used.
				if(YFCCommon.isVoid(sDistributionRuleId))
				{
					// The first organization holding distribution rules supplies the default rule.
					YCPOrgConfiguration orgConfig = YCPConfigurationManager.getInstance().getOrganizationListWithEntity(oEnv, oMonCriteria.oInvItem.getOrganization_Code(),"","","","YFS_DISTRIBUTION_RULE","","");
					if(orgConfig!=null && orgConfig.getOrgList() != null && orgConfig.getOrgList().size() > 0)
					{
						YFS_Organization configOrg = (YFS_Organization) orgConfig.getOrgList().get(0);
						sDistributionRuleId = configOrg.getDefault_Distribution_Rule_Id();
						distributionGroups.add(sDistributionRuleId);
						oMonCriteria.distributionGroupForDGLevel.put(configOrg.getOrganization_Code(), distributionGroups);
						oMonCriteria.sDefaultDistributionRule = sDistributionRuleId;
						oMonCriteria.sDefaultDistributionRuleOrgn = configOrg.getOrganization_Code(); 
					}
				}
				else
				{
					// The default is filed under the sourcing configuration organization.
					distributionGroups.add(sDistributionRuleId);
					oMonCriteria.distributionGroupForDGLevel.put(oMonCriteria.sSourcingConfigOrgCode, distributionGroups);
					oMonCriteria.sDefaultDistributionRule = sDistributionRuleId;
					oMonCriteria.sDefaultDistributionRuleOrgn = oMonCriteria.sSourcingConfigOrgCode;
				}
			}
		}
	}


	/**
	 * Method to populate the list of distribution groups for
	 * node level monitoring
	 * @param oEnv
	 * @param oMonCriteria
	 */
	private static void populateMapsForNodeLevelDistribution(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria) {
		// Fills the node-level group map: an overridden rule id first, then common code
		// NODE_LVL_MTR, then the organization rule DISTR_RULE_FOR_NODE_MONITOR.
		if(!YFCCommon.isVoid(oMonCriteria.sOverriddenNodeLevelDistributionRuleId))
		{
			Set <String> distributionGroups = new HashSet<String>();
			distributionGroups.add(oMonCriteria.sOverriddenNodeLevelDistributionRuleId);

			// The override is filed under the first organization holding distribution rules.
			YCPOrgConfiguration orgConfig = YCPConfigurationManager.getInstance().getOrganizationListWithEntity(oEnv, oMonCriteria.oInvItem.getOrganization_Code(),"","","","YFS_DISTRIBUTION_RULE","","");

			if(orgConfig!=null && orgConfig.getOrgList() != null && orgConfig.getOrgList().size() > 0)
			{
				YFS_Organization configOrg = (YFS_Organization) orgConfig.getOrgList().get(0);
				oMonCriteria.distributionGroupsForNodeLevel.put(configOrg.getOrganization_Code(), distributionGroups);
			}
		}else {
			// Common code values are distribution rule keys.
			List<YFS_Common_Code> lDistrGroupsForNodeLvl =  YFSRuleManager.getCommonCodeList(oEnv, "NODE_LVL_MTR", oMonCriteria.oInvItem.getOrganization_Code());
			// A non-empty list means explicit node-level groups were configured.
			if(!YFCCommon.isVoid(lDistrGroupsForNodeLvl) && lDistrGroupsForNodeLvl.size() >0)
			{
				// Keys are collected for a single IN query.
				List<String> distributionGrpKeys = new ArrayList<String>();
				for(Iterator<YFS_Common_Code> iter = lDistrGroupsForNodeLvl.iterator();iter.hasNext();)
					distributionGrpKeys.add(iter.next().getCode_Value());
				// The query uses the rule key column by name.
				PLTQueryBuilder qry = new PLTQueryBuilder();
				qry.appendStringForIN("Distribution_Rule_Key", (String[]) distributionGrpKeys.toArray(new String[distributionGrpKeys.size()]));

				// No row limit is applied.
				List<YFS_Distribution_Rule> lDistrGrps = YFS_Distribution_RuleDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);

				if(!YFCCommon.isVoid(lDistrGrps) && lDistrGrps.size() >0)
				{
					for(Iterator<YFS_Distribution_Rule> i= lDistrGrps.iterator(); i.hasNext();)
					{
						YFS_Distribution_Rule distRule = i.next();
						// Groups are filed under the organization that owns each rule.
						Set <String> distributionGroups = oMonCriteria.distributionGroupsForNodeLevel.get(distRule.getOwner_Key());
						if(distributionGroups == null)
							distributionGroups = new HashSet<String>();
						distributionGroups.add(distRule.getDistribution_Rule_Id());
						oMonCriteria.distributionGroupsForNodeLevel.put(distRule.getOwner_Key(), distributionGroups);
					}
				}
			} else {
				// Without configured groups, the organization's rule may name one node-level
				// group.
				YFCDataBuf oInbuf = new YFCDataBuf();
				oInbuf.append("EnterpriseCode", oMonCriteria.oInvItem.getOrganization_Code());
				// The rule value is the distribution rule id, not a key.
				String sNodeLevelDistRuleID = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oInbuf ,"INVENTORY" , "DISTR_RULE_FOR_NODE_MONITOR");

				// A void value leaves the node-level map empty, so no node-level monitoring
				// happens.
				if(!YFCCommon.isVoid(sNodeLevelDistRuleID))
				{
					Set <String> distributionGroups= new HashSet<String>();
					distributionGroups.add(sNodeLevelDistRuleID);

					oMonCriteria.distributionGroupsForNodeLevel.put(oMonCriteria.oInvItem.getOrganization_Code(), distributionGroups);
				}

			}
		}

	}


	/**
	 * Applies the user exit output: the enterprise and node level lists replace the maps of the
	 * rules that are set, and bundle components may add groups and nodes.
	 */
	private static void processOutXml (YFSContext oEnv ,YFSMonitorCriteriaStruct oMonCriteria , YFCDocument outDoc) {
		cat.beginTimer("processOutXml");
		// No output from the user exit keeps the maps as they are.
		if(!YFCCommon.isVoid(outDoc)) {
			YFCElement eOut = outDoc.getDocumentElement();
			boolean validInvMonitorRule = false;
			boolean validNodeLevelMonitorRule = false;

			// Only an InventoryItem root is processed; any other root is ignored.
			if(!YFCCommon.isVoid(eOut) && YFCCommon.equals(eOut.getNodeName(),"InventoryItem")) {

				// The enterprise-level list is applied only when a group-level rule is set.
				if(oMonCriteria.oInvMonitorRule != null)
				{
					validInvMonitorRule=true;
					updateMonitoringDGListFromUE(oEnv, oMonCriteria, eOut.getChildElement("EnterpriseLevelMonitoringDGList"),true);
				}

				// The node-level list is applied only when a node-level rule is set.
				if(oMonCriteria.oNodeLevelMonitorRule != null)
				{
					validNodeLevelMonitorRule=true;
					updateMonitoringDGListFromUE(oEnv, oMonCriteria, eOut.getChildElement("NodeLevelMonitoringDGList"),false);
				}

				// Components are processed with the same two rule flags.
				processOutputForComponents(oEnv, eOut.getChildElement("Components"), oMonCriteria, validInvMonitorRule, validNodeLevelMonitorRule);
			}
		}
		cat.endTimer("processOutXml");
	}


	private static void updateMonitoringDGListFromUE(YFSContext oEnv,
			YFSMonitorCriteriaStruct oMonCriteria, YFCElement eDGList,
			boolean isEntLevel) {

		// Replaces one group map with the groups from the user exit, computes the nodes of each,
		// adds listed extra nodes, and for the enterprise level decides whether the default group
		// was overridden.
		cat.beginTimer("updateMonitoringDGListFromUE");

		// A missing list keeps the existing map.
		if (!YFCCommon.isVoid(eDGList)) {
			boolean bEnterpriseDGOverriddenFlagDetermined = false;
			Iterator<YFCElement> iterDG = null;
			Map<String, Set<String>> monCriteriaDGMap = null;
			Map<String, OMPMonitorDistributionGroupStruct> monCriteriaGroupDGMap = null;
			// The enterprise level clears and refills the group-level maps.
			if (isEntLevel) {
				oMonCriteria.distributionGroupForDGLevel.clear();
				iterDG = eDGList.getChildren("EnterpriseLevelMonitoringDG");
				monCriteriaDGMap = oMonCriteria.distributionGroupForDGLevel;
				monCriteriaGroupDGMap = oMonCriteria.mGrpsInDistrLevelRule;
			} else {
				// The node level clears and refills the node-level maps.
				oMonCriteria.distributionGroupsForNodeLevel.clear();
				iterDG = eDGList.getChildren("NodeLevelMonitoringDG");
				monCriteriaDGMap = oMonCriteria.distributionGroupsForNodeLevel;
				monCriteriaGroupDGMap = oMonCriteria.mGrpsInNodeLevelDistrRule;
			}
			// The iterator is also read for hasNext below, to tell whether the current element is
			// the last one.
			Iterator<YFCElement> iter = iterDG;
			// Each element names one organization and rule id.
			while (iter.hasNext()) {
				YFCElement eDG = iter.next();
				String sOrgn = eDG.getAttribute("OrganizationCode");
				String sDG = eDG.getAttribute("DistributionRuleId");

				Set<String> distributionGroups = (Set<String>) monCriteriaDGMap
				.get(sOrgn);
				OMPMonitorDistributionGroupStruct mGrpsdgLevel = monCriteriaGroupDGMap
				.get(sOrgn);
				// A set is created for an organization seen for the first time.
				if (distributionGroups == null) {
					distributionGroups = new HashSet<String>();
				}

				if (mGrpsdgLevel == null) {
					mGrpsdgLevel = new OMPMonitorDistributionGroupStruct();
				}

				// Duplicate rule ids within one organization collapse in the set.
				distributionGroups.add(sDG);
				monCriteriaDGMap.put(sOrgn, distributionGroups);
				// get all the nodes part of this
				// distribution
				Set<String> colNodeinDG = getNodesFromDG(oEnv,
						oMonCriteria, sDG, sOrgn);

				// Enterprise level stores all nodes of the group; node level stores them as the
				// rule's activity nodes.
				if (isEntLevel) {
					mGrpsdgLevel.mNodesInDistLevelDistrRule.put(sDG,
							colNodeinDG);
					monCriteriaGroupDGMap.put(sOrgn, mGrpsdgLevel);
					readAdditionalNodesToMonitor(oEnv, eDG,
							oMonCriteria, null, !isEntLevel);
				} else {
					// Node level uses the node set as is, without intersecting with activity.
					mGrpsdgLevel.mActivityNodesInNodeLevelDistrRule.put(sDG,
							colNodeinDG);
					monCriteriaGroupDGMap.put(sOrgn, mGrpsdgLevel);
					// ShipNodesToMonitor is read from the whole list for each element, so its
					// nodes are added again on every pass.
					readAdditionalNodesToMonitor(oEnv, eDGList
							.getChildElement("ShipNodesToMonitor"),
							oMonCriteria, null, !isEntLevel);
				}

				// We will access this only if a. it is enterprise level dg and b.
				// the overridden flag is not determined yet
				if (isEntLevel
						&& !YFCCommon.isVoid(oMonCriteria.sDefaultDistributionRuleOrgn)
						&& !bEnterpriseDGOverriddenFlagDetermined) {
					// When there is no over write from the UE and default rule orgn is not void
					// and only 1 distribution rule returned
					if (YFCCommon
							.equals(sOrgn,
									oMonCriteria.sDefaultDistributionRuleOrgn)
									&& !iter.hasNext()
									&& distributionGroups.size() == 1
									&& YFCCommon
									.equals(sDG,
											oMonCriteria.sDefaultDistributionRule)) {

						// Only one group, in the default rule's organization, equal to the default
						// rule, counts as not overridden.
						oMonCriteria.bEnterpriseDGOverridden = false;

					} else {
						// Any other first element counts as overridden and becomes the default
						// rule; example: a user exit returning two groups always counts as
						// overridden.
						oMonCriteria.bEnterpriseDGOverridden = true;
						oMonCriteria.sDefaultDistributionRule = sDG;
						if (cat.isDebugEnabled()) {
							cat.debug("Enterprise level Overridden DG :" + sDG);
						}
					}
					// Only the first element decides; later elements skip this block.
					bEnterpriseDGOverriddenFlagDetermined = true;
				}
			}
		}

		cat.endTimer("updateMonitoringDGListFromUE");
	}


	private static YFCDocument getOverriddenDGForItem(YFSContext oEnv,
			YFSMonitorCriteriaStruct oMonCriteria) {
		// Calls the user exit that may override the item's groups and returns its output, or null
		// when no user exit is configured.
		cat.beginTimer("getOverriddenDGForItem");

		// UserExit for getting Distribution Group
		// Set Enterprise Code so that user may get them if needed
		oEnv.setUEParam("EnterpriseCode",
				oMonCriteria.oItem.getOrganization_Code());

		// The user exit is looked up by its configuration key.
		YFSGetOverriddenDGForItemUE ue = (YFSGetOverriddenDGForItemUE) oEnv
		.getUserExit("yfs.ue.getOverriddenDGForItem.class");

		// No configured user exit means no override.
		if (YFCCommon.isVoid(ue)) {
			return null;
		}

		// Builds the input document from the current groups, then parses the returned document
		// with the same locale.
		try {
			YFCDocument inDoc = YFCDocument.createDocument();
			getOverriddenDGForItemInputXml(oEnv, oMonCriteria, inDoc);
			YFCDocument extDoc = YFCDocument.getDocumentFor(ue
					.getOverriddenDGForItem(oEnv.getEnvironment(), inDoc
							.getDocument()), inDoc.getLocale());
			return extDoc;
		} catch (YFSUserExitException e) {
			// User exit failures are wrapped with the user exit key attached.
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit",
					"yfs.ue.getOverriddenDGForItem.class");
			throw ex;
		} finally {
			cat.endTimer("getOverriddenDGForItem");

		}

	}


	private static void getOverriddenDGForItemInputXml(YFSContext oEnv,
			YFSMonitorCriteriaStruct oMonCriteria, YFCDocument inDoc) {

		// Builds the user exit input: the inventory item identity, the item XML and the current
		// groups at both levels.
		cat.beginTimer("getOverriddenDGForItemInputXml");

		// The root carries organization, item id, unit and product class.
		YFCElement eInvItem = inDoc.createElement("InventoryItem");
		inDoc.appendChild(eInvItem);
		eInvItem.setAttribute("InventoryOrganizationCode",
				oMonCriteria.oInvItem.getOrganization_Code());
		eInvItem.setAttribute("ItemID", oMonCriteria.oInvItem.getItem_Id());
		eInvItem.setAttribute("UnitOfMeasure", oMonCriteria.oInvItem.getUom());
		eInvItem.setAttribute("ProductClass", oMonCriteria.oInvItem
				.getProduct_Class());
		// The item XML follows the getItemDetails template when one exists.
		YFCDocument templateDoc = YCPTemplateManager.getInstance()
		.getAPITemplate(oEnv, "getItemDetails",
				inDoc, null);
		YFCElement templateElem = null;
		if (!YFCCommon.isVoid(templateDoc)) {
			templateElem = templateDoc.getDocumentElement();
		}
		// Without a template the item XML is built with a null template.
		eInvItem.appendChild(oMonCriteria.oItem.getXML(inDoc, templateElem));

		// Adding Enterprise level monitoring DGs to inDoc
		YFCElement eEnterpriseLevelDGList = eInvItem
		.createChild("EnterpriseLevelMonitoringDGList");
		// Enterprise-level groups go under EnterpriseLevelMonitoringDGList.
		eInvItem.appendChild(eEnterpriseLevelDGList);
		getXmlForDGList(oMonCriteria, eEnterpriseLevelDGList,
				oMonCriteria.distributionGroupForDGLevel);

		// Adding Node level monitoring DGs to inDoc
		YFCElement eNodeLevelDGList = eInvItem
		.createChild("NodeLevelMonitoringDGList");
		// Node-level groups go under NodeLevelMonitoringDGList.
		eInvItem.appendChild(eNodeLevelDGList);
		getXmlForDGList(oMonCriteria, eNodeLevelDGList,
				oMonCriteria.distributionGroupsForNodeLevel);

		cat.endTimer("getOverriddenDGForItemInputXml");
	}


	/**
	 * Writes one element per organization and rule id in the map, naming the elements by the
	 * list's level.
	 */
	private static void getXmlForDGList(YFSMonitorCriteriaStruct oMonCriteria,
			YFCElement eDGList,
			Map<String, Set<String>> distributionGroupsMapForDGList) {

		// An empty map leaves the list element empty.
		if (distributionGroupsMapForDGList.size() > 0) {

			Set<String> colOrgKeySet = distributionGroupsMapForDGList.keySet();

			// A list whose name starts with Enterprise is the enterprise level.
			boolean isEntLevel = eDGList.getNodeName().startsWith("Enterprise");

			Iterator<String> iter = colOrgKeySet.iterator();
			while (iter.hasNext()) {
				String orgKey = iter.next();
				Set<String> colDistributionRuleSet = (Set<String>) distributionGroupsMapForDGList
				.get(orgKey);

				Iterator<String> i = colDistributionRuleSet.iterator();
				while (i.hasNext()) {

					String sDistributionRuleID = (String) i.next();

					YFCElement eDG = null;
					if (isEntLevel) {
						eDG = eDGList
						.createChild("EnterpriseLevelMonitoringDG");
					} else {
						eDG = eDGList.createChild("NodeLevelMonitoringDG");
					}
					// Each element carries OrganizationCode and DistributionRuleId.
					eDGList.appendChild(eDG);
					eDG.setAttribute("OrganizationCode", orgKey);
					eDG.setAttribute("DistributionRuleId",
							sDistributionRuleID);
				}
			}
		}
	}


	private static void populateMonitorRules(YFSContext oEnv,
			YFSMonitorCriteriaStruct oMonCriteria) {

		// Loads the group-level and node-level rules, from the item or from the organization's
		// defaults, keeps only EVENT rules, and sets the end date.
		cat.beginTimer("populateMonitorRules");

		String sOrgCode = null;
		String sRuleID = null;
		String sNodeLevelRuleID = null;
		// With an item, its own rule ids apply.
		if (oMonCriteria.oItem != null) {
			sOrgCode = oMonCriteria.oItem.getOrganization_Code();
			sRuleID = oMonCriteria.oItem.getInventory_Monitor_Rule();
			sNodeLevelRuleID = oMonCriteria.oItem
			.getNode_Level_Inv_Monitor_Rule();
		} else {
			// Without an item, default rules of the inventory organization are read.
			YFCDataBuf oDataBuf = new YFCDataBuf();

			oDataBuf.append("OrganizationCode",
					oMonCriteria.sInvOrgCode);
			sOrgCode = oMonCriteria.sInvOrgCode;

			// Default group-level rule of the organization.
			sRuleID = YSCRuleCacheManager.getInstance().getRuleValue(oEnv,
					oDataBuf, "ORDER",
					"DEFAULT_INV_MON_RULE");

			// Default node-level rule of the organization.
			sNodeLevelRuleID = YSCRuleCacheManager.getInstance().getRuleValue(
					oEnv, oDataBuf, "ORDER",
					"DEFAULT_NODE_LEVEL_INV_MON_RULE");
			if (!YFCCommon.isVoid(sRuleID)) {
				if (cat.isDebugEnabled()) {
					cat.debug("Found Default Inventory Monitor Rule: "
							+ sRuleID);
				}
			}
			if (!YFCCommon.isVoid(sNodeLevelRuleID)) {
				if (cat.isDebugEnabled()) {
					cat
					.debug("Found Default Node Level Inventory Monitor Rule: "
							+ sNodeLevelRuleID);
				}
			}
		}
		// A void id gives a null rule.
		YFS_Inventory_Monitor_Rules oInvMonitorRule = getMonitoringRule(oEnv,
				sOrgCode, sRuleID);
		// Verify rule is new Event monitoring format
		if (oInvMonitorRule != null) {
			// Rules of any other type are ignored, leaving the criteria's rule unset.
			if (oInvMonitorRule.getInventory_Monitor_Rule_Type().trim().equals(
					"EVENT")) {

				oMonCriteria.oInvMonitorRule = oInvMonitorRule;
			}

		}

		// The node-level rule follows the same rule.
		YFS_Inventory_Monitor_Rules oNodeLevelMonitorRule = getMonitoringRule(
				oEnv, sOrgCode, sNodeLevelRuleID);
		if (oNodeLevelMonitorRule != null) {
			if (oNodeLevelMonitorRule.getInventory_Monitor_Rule_Type().trim()
					.equals(
							"EVENT")) {

				oMonCriteria.oNodeLevelMonitorRule = oNodeLevelMonitorRule;
			}

		}

		// Must come after the rules are set, since their monitor days decide the window.
		oMonCriteria.tsEndDate = calculateEndDate(oEnv, oMonCriteria);

		cat.endTimer("populateMonitorRules");
	}


	private static YTimestamp calculateEndDate(YFSContext oEnv,
			YFSMonitorCriteriaStruct oMonCriteria) {
		// Takes the larger of the two rules' max monitor days, falls back to the item's lead time,
		// and ends the window one second before the end of that many whole days.
		long lLeadTimeDays = 0;
		YTimestamp tsEndDate = null;
		// Only positive monitor days count.
		if (oMonCriteria.oInvMonitorRule != null
				&& oMonCriteria.oInvMonitorRule.getMax_Monitor_Days() > 0) {
			lLeadTimeDays = oMonCriteria.oInvMonitorRule.getMax_Monitor_Days();
		}
		// The node-level value replaces the other only when larger.
		if (oMonCriteria.oNodeLevelMonitorRule != null
				&& oMonCriteria.oNodeLevelMonitorRule.getMax_Monitor_Days() > lLeadTimeDays) {
			lLeadTimeDays = oMonCriteria.oNodeLevelMonitorRule
			.getMax_Monitor_Days();
		}

		// Item lead time is used only when neither rule gave a positive number.
		if (lLeadTimeDays == 0 && oMonCriteria.oItem != null
				&& oMonCriteria.oItem.getLead_Time() != null) {
			lLeadTimeDays = oMonCriteria.oItem.getLead_Time();
		}

		// Example: 2 days give (2+1)*86400-1 = 259199 seconds, and 0 days give 86399 seconds.
		tsEndDate = YTimestamp.newTimestamp(oEnv.getDBDate(),
				(lLeadTimeDays + 1) * 24 * 60 * 60 - 1);
		return tsEndDate;
	}


	private static void populateSetOfNodesToMonitor(YFSContext oEnv,
			YFSMonitorCriteriaStruct oMonCriteria) {
		// Turns selected groups into node sets: group-level rules get all their nodes, node-level
		// rules get their nodes filtered by activity in activity sync, and nodes with activity
		// outside every group are handed to procurement.
		cat.beginTimer("populateSetOfNodesToMonitor");
		// Start with all nodes having activity; nodes covered by a DG
		// are removed from this set below
		Collection<String> colNodesWithActivityButNoRelatedDG = getActivityNodes(
				oEnv, oMonCriteria, null);

		// Group-level rules: every sourcing node of each rule.
		if (oMonCriteria.distributionGroupForDGLevel.size() > 0) {

			Set<String> colOrgKeySet = oMonCriteria.distributionGroupForDGLevel
			.keySet();

			Iterator<String> iter = colOrgKeySet.iterator();
			while (iter.hasNext()) {
				String orgKey = iter.next();
				Set<String> colDistributionRuleSet = (Set<String>) oMonCriteria.distributionGroupForDGLevel
				.get(orgKey);

				// Reuses the group struct already stored for the organization, if any.
				OMPMonitorDistributionGroupStruct distrGrpStruct = (OMPMonitorDistributionGroupStruct) oMonCriteria.mGrpsInDistrLevelRule
				.get(orgKey);
				if (distrGrpStruct == null) {
					distrGrpStruct = new OMPMonitorDistributionGroupStruct();
				}

				Iterator<String> i = colDistributionRuleSet.iterator();
				while (i.hasNext()) {

					String sDistributionRuleID = (String) i.next();

					// Nodes already stored for the rule are kept and extended.
					Set<String> colNodesInDistrRule = (Set<String>) distrGrpStruct.mNodesInDistLevelDistrRule
					.get(sDistributionRuleID);

					if (colNodesInDistrRule == null) {
						colNodesInDistrRule = new HashSet<String>();
					}

					// get all the nodes part of this
					// distribution
					Set<String> colNodeinDG = getNodesFromDG(oEnv,
							oMonCriteria, sDistributionRuleID, orgKey);

					// Keep on adding all of them to create a master set
					// of nodes
					if (colNodeinDG != null)
						colNodesInDistrRule.addAll(colNodeinDG);

					// Add all the nodes found at DGs to the set.
					if (colNodesInDistrRule.size() > 0) {
						// Nodes in a group are taken out of the unassigned activity set.
						colNodesWithActivityButNoRelatedDG
						.removeAll(colNodesInDistrRule);
						// A rule is stored only when it has at least one node.
						distrGrpStruct.mNodesInDistLevelDistrRule.put(
								sDistributionRuleID, colNodesInDistrRule);
					}
				}

				// An organization is stored only when one of its rules has nodes.
				if (distrGrpStruct.mNodesInDistLevelDistrRule.size() > 0) {
					oMonCriteria.mGrpsInDistrLevelRule.put(orgKey,
							distrGrpStruct);
				}
			}

		}

		// For Node Level Distribution groups
		if (oMonCriteria.distributionGroupsForNodeLevel.size() > 0) {
			// Tracks nodes already placed in a node-level rule, so each node ends in the first
			// rule that claims it.
			Set<String> colAllNodesAcrossAllDGs = new HashSet<String>();

			Set<String> colOrgKeySet = oMonCriteria.distributionGroupsForNodeLevel
			.keySet();

			Iterator<String> iter = colOrgKeySet.iterator();
			while (iter.hasNext()) {
				String orgKey = iter.next();
				Set<String> colDistributionRuleSet = (Set<String>) oMonCriteria.distributionGroupsForNodeLevel
				.get(orgKey);

				// Reuses the group struct already stored for the organization, if any.
				OMPMonitorDistributionGroupStruct distrGrpStruct = (OMPMonitorDistributionGroupStruct) oMonCriteria.mGrpsInNodeLevelDistrRule
				.get(orgKey);
				if (distrGrpStruct == null) {
					distrGrpStruct = new OMPMonitorDistributionGroupStruct();
				}

				Iterator<String> i = colDistributionRuleSet.iterator();
				while (i.hasNext()) {

					String sDistributionRuleID = (String) i.next();

					YFSSourcingStruct oSourcingStruct = null;
					// The sourcing struct lists the internal and external nodes of the rule for
					// this item.
					oSourcingStruct = INVFactory
					.getInstance()
					.getSourcingStructCache()
					.getSourcingStructForDistributionRuleForMonitoring(
							oEnv,
							orgKey,
							sDistributionRuleID,
							oMonCriteria.oInvItem.getItem_Id(),
							oMonCriteria.oInvItem.getUom(),
							oMonCriteria.oInvItem.getProduct_Class(),
							((oMonCriteria.oItem == null) ? null
									: oMonCriteria.oItem
									.getOrganization_Code()));

					// Initialize the Activity nodes for this dg
					// If there are already acivity nodes for this then us it
					Set<String> colActivityNodesInNodeLevelDistr = (Set<String>) distrGrpStruct.mActivityNodesInNodeLevelDistrRule
					.get(sDistributionRuleID);
					// Activity nodes already set for the rule, for example by a user exit, are
					// kept.
					if (colActivityNodesInNodeLevelDistr == null) {
						colActivityNodesInNodeLevelDistr = new HashSet<String>();
					}

					// Candidate nodes: existing activity nodes plus every sourcing node.
					Set<String> colNodesInNodeLevelDistr = new HashSet<String>();
					colNodesInNodeLevelDistr
					.addAll(colActivityNodesInNodeLevelDistr);

					// Internal and external sourced nodes are both included.
					colNodesInNodeLevelDistr.addAll(oSourcingStruct
							.getInternalSourcedShipNodeKeys());
					colNodesInNodeLevelDistr.addAll(oSourcingStruct
							.getExternalSourcedShipNodeKeys());

					cat.debug(" Active nodes for check "
							+ colNodesInNodeLevelDistr);

					// Candidates go into allNodesOfNodeLevelDGs before any filtering.
					if (colNodesInNodeLevelDistr.size() > 0) {
						// add all the nodes to the set of nodes of all
						// node level dgs
						oMonCriteria.allNodesOfNodeLevelDGs
						.addAll(colNodesInNodeLevelDistr);

						// If we only need to look at activity then we
						// need to get the list of all activity nodes
						// Else we will monitor all active nodes
						if (YFCCommon.equals(
								oMonCriteria.sMonitorOption,
								"1")) {

							// In activity sync only candidates with activity are kept; example:
							// candidates A, B and C with activity on B and D keep {B}.
							colActivityNodesInNodeLevelDistr = getActivityNodes(
									oEnv, oMonCriteria,
									colNodesInNodeLevelDistr);
							cat.debug(" Active nodes with activity "
									+ colActivityNodesInNodeLevelDistr);
							distrGrpStruct.mActivityNodesInNodeLevelDistrRule
							.put(sDistributionRuleID,
									colActivityNodesInNodeLevelDistr);
						} else {
							// Otherwise set activity node list to all the
							// nodes identified for monitoring thru
							// the group
							if (colNodesInNodeLevelDistr != null) {
								// In other modes every candidate node is monitored.
								colActivityNodesInNodeLevelDistr
								.addAll(colNodesInNodeLevelDistr);
							}
						}

					}

					// Explicit gtin check to get the nodes of other DG, merge with this list 
					if(oMonCriteria.mGrpsToConsiderForGTIN != null 
							&& oMonCriteria.mGrpsToConsiderForGTIN.get(orgKey) != null 
							&& oMonCriteria.mGrpsToConsiderForGTIN.get(orgKey).mActivityNodesInNodeLevelDistrRule.get(sDistributionRuleID) != null){
						// For matching-attribute criteria, the original item's activity nodes for
						// the same rule are added too.
						colActivityNodesInNodeLevelDistr.addAll(oMonCriteria.mGrpsToConsiderForGTIN.get(orgKey).mActivityNodesInNodeLevelDistrRule.get(sDistributionRuleID));										
					}

					// Before adding this set of nodes, remove all the
					// nodes already part of other DGs.
					colActivityNodesInNodeLevelDistr
					.removeAll(colAllNodesAcrossAllDGs);

					// Add all the nodes found at DGs to the set.
					if (colActivityNodesInNodeLevelDistr.size() > 0) {
						// A rule is stored only when it still has nodes after overlaps were
						// removed.
						distrGrpStruct.mActivityNodesInNodeLevelDistrRule
						.put(sDistributionRuleID,
								colActivityNodesInNodeLevelDistr);
						// Remove all the nodes found here from the
						// nodes with activity but no related DG
						colNodesWithActivityButNoRelatedDG
						.removeAll(colActivityNodesInNodeLevelDistr);
					}

					// Later rules will exclude these nodes.
					colAllNodesAcrossAllDGs
					.addAll(colActivityNodesInNodeLevelDistr);
				}

				// An organization is stored only when one of its rules has nodes.
				if (distrGrpStruct.mActivityNodesInNodeLevelDistrRule.size() > 0) {
					oMonCriteria.mGrpsInNodeLevelDistrRule.put(orgKey,
							distrGrpStruct);
				}
			}
		}

		// For procurement monitoring
		OMPProcurementMonitorUtil.getInstance().populateProcurementNodesToMonitor(
				oEnv, oMonCriteria, colNodesWithActivityButNoRelatedDG);
		// The remaining nodes, with activity but in no group, were passed to procurement just
		// before.
		cat.endTimer("populateSetOfNodesToMonitor");
	}


	/**
	 * Turns on dynamic ship dates when the system rule CALCULATE_MAX_SHIP_DATE_DYNAMICALLY is "Y";
	 * any other value leaves the flag as it was.
	 */
	private static void setComputeDynamicShipmentDates(YFSContext oEnv,
			YFSMonitorCriteriaStruct oMonCriteria) {
		YFCDataBuf oInbuf = new YFCDataBuf();

		oInbuf.append("EnterpriseCode", oMonCriteria.oInvItem
				.getOrganization_Code());

		// Read for the inventory item's organization.
		String sValue = YFSRuleManager.getSystemRules(oEnv, oInbuf,
				"INVENTORY",
				"CALCULATE_MAX_SHIP_DATE_DYNAMICALLY");

		// Only sets the flag to true; it is never reset here.
		if (YFCCommon.equals(sValue, "Y")) {
			oMonCriteria.bComputeDynamicShipmentDates = true;
		}

		if (cat.isDebugEnabled())
			cat
			.debug("CALCULATE_MAX_SHIP_DATE_DYNAMICALLY : "
					+ oMonCriteria.bComputeDynamicShipmentDates);
	}


	/**
	 * Turns on availability computing for RTAM when COMPUTE_AVAILABILITY_FOR_RTAM is "Y"; any
	 * other value leaves the flag as it was.
	 */
	private static void setComputeAvailablityForRTAMEnabled(YFSContext oEnv,
			YFSMonitorCriteriaStruct oMonCriteria) {
		YFCDataBuf oInbuf = new YFCDataBuf();

		oInbuf.append("EnterpriseCode", oMonCriteria.oInvItem
				.getOrganization_Code());

		String sValue = YFSRuleManager.getSystemRules(oEnv, oInbuf,
				"INVENTORY",
				"COMPUTE_AVAILABILITY_FOR_RTAM");

		// Only sets the flag to true; it is never reset here.
		if (YFCCommon.equals(sValue, "Y")) {
			oMonCriteria.bComputeAvailabilityForRTAM = true;
		}

		if (cat.isDebugEnabled())
			cat
			.debug("COMPUTE_AVAILABILITY_FOR_RTAM : "
					+ oMonCriteria.bComputeAvailabilityForRTAM);
	}


    /**
     * Copies the MAX_SHIP_DATE_TIME system rule onto the criteria when it has a value.
     */
    private static void setMaxShipDateTime(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria) {
        YFCDataBuf oInbuf = new YFCDataBuf();
        oInbuf.append("EnterpriseCode", oMonCriteria.oInvItem.getOrganization_Code());

        // Read for the inventory item's organization.
        String sValue = YFSRuleManager.getSystemRules(oEnv, oInbuf, "INVENTORY", "MAX_SHIP_DATE_TIME");
        if (!YFCObject.isVoid(sValue))
            oMonCriteria.sMaxShipDateTime = sValue;

        if (cat.isDebugEnabled())
            cat.debug("MAX_SHIP_DATE_TIME : " + oMonCriteria.sMaxShipDateTime);
    }


    /**
     * Reads MAX_SHIP_DATE_OFFSET_DAYS and stores it as an integer when set.
     */
    private static void setMaxShipDateOffsetDays(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria) {
        YFCDataBuf oInbuf = new YFCDataBuf();
        oInbuf.append("EnterpriseCode", oMonCriteria.oInvItem.getOrganization_Code());

        // Both the rule group and the rule name are MAX_SHIP_DATE_OFFSET_DAYS.
        String sValue = YSCRuleCacheManager.getInstance().getRuleValue(oEnv,oInbuf, "MAX_SHIP_DATE_OFFSET_DAYS","MAX_SHIP_DATE_OFFSET_DAYS");

        // A value that is not a whole number makes Integer.valueOf throw NumberFormatException.
        if (!YFCObject.isVoid(sValue))
            oMonCriteria.iMaxShipDateOffSetDays = Integer.valueOf(sValue);

        if (cat.isDebugEnabled())
            cat.debug("MAX_SHIP_DATE_OFFSET_DAYS : " + oMonCriteria.iMaxShipDateOffSetDays);
    }


    /**
     * Returns the nodes with processed activity for the inventory item, read once per criteria,
     * optionally limited to a given node set.
     */
    public static Set<String> getActivityNodes(YFSContext oEnv,
            YFSMonitorCriteriaStruct oMonCriteria, 
            Set<String> colNodesInNodeLevelDistr) {
        
        // In full sync activity does not limit anything: the given set is returned as is, or an
        // empty immutable set when none was given.
        if (YFCCommon.equals(oMonCriteria.sMonitorOption,
                "3")) return
                null == colNodesInNodeLevelDistr ? Collections.EMPTY_SET
                        : colNodesInNodeLevelDistr;

        // The query runs only once per criteria; later calls reuse colActivityNodes.
        if (!oMonCriteria.bActivityNodesRead) {
            cat.beginTimer("getActivityNodes");
            // Built as free-form SQL on the inventory activity table.
            PLTQueryBuilder qry = new PLTQueryBuilder(
                    YFS_Inventory_ActivityDBHome.getInstance(), false);
            // YANTRA_IDENTIFIER is prefixed before DISTINCT, as in the group key query.
            qry.append("SELECT "+YFSEntityDBHome.YANTRA_IDENTIFIER+" DISTINCT(NODE_KEY)");
            qry.append(" FROM YFS_INVENTORY_ACTIVITY");
            // Only activity already marked processed ('Y') counts.
            qry.append(" WHERE INVENTORY_ITEM_KEY = '").append(oMonCriteria.oInvItem.getInventory_Item_Key()).append("' " +
            		"AND PROCESSED_FLAG = 'Y'");

            // Always-raise runs and runs that process all activities read every processed record.
            boolean bProcessAllActivities = oMonCriteria.bAlwaysRaiseEvent
                    || oMonCriteria.bProcessAllActivities;
            // Otherwise the agent limits the query by next processing timestamp relative to the
            // database date.
            if (!bProcessAllActivities) {
                // The condition is appended to the same query.
                YFSRealTimeAvailabilityMonitorAgent.appendNextProcessingTS(
                        oEnv, qry, oEnv.getDBDate(),
                        oMonCriteria.sInvOrgCode);
            }
           
            // The statement is closed in the finally block.
            Statement stmt = null;
            try {
                cat.beginTimer("YFS_Inventory_Activity.listWithWhere");
            	stmt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_Inventory_ActivityDBHome
                        .getInstance()).createStatement();
            	
            	cat.sqldebug("Executing: " + qry.getReadableWhereClause());
            
            	 ResultSet rs = stmt.executeQuery(qry
                        .getReadableWhereClause(true));
            	cat.beginTimer("YFS_Inventory_Activity.listWithWhere : reading from ResultSet");
                // Each row yields one node key.
                while (rs.next()) {
                	String sNodeKey = rs.getString("NODE_KEY");
                	// Keys are trimmed, but void keys are kept so isFullSyncEnabled can detect
                	// them.
                	if(!(YFCCommon.isVoid(sNodeKey))) {
                		sNodeKey = sNodeKey.trim();
                	}
                	// The set is kept on the criteria for later calls.
                	oMonCriteria.colActivityNodes.add(sNodeKey);
                }
                cat.endTimer("YFS_Inventory_Activity.listWithWhere : reading from ResultSet");
                cat.debug("listDistinctWithWhere result: %s", oMonCriteria.colActivityNodes.size());
                rs.close();
                // Set only after a successful read, so a failed read is retried on the next call.
                oMonCriteria.bActivityNodesRead = true;
            } catch (Exception ex) {
                // Any SQL or read error is rethrown as a YFCException.
                throw new YFCException(ex);
            } finally {
            	cat.endTimer("YFS_Inventory_Activity.listWithWhere");
                cat.endTimer("getActivityNodes");
                YFSDBHome.closeStatement(stmt);
            }
        }
        
        // Now, that we have got all activity nodes,
        // we need to intersect it with dest. nodes in node lvl monitoring
        // rule for this item.
        Set<String> setReturnNodes = new HashSet<String>(
                oMonCriteria.colActivityNodes);
        
        // The copy is intersected with the given set; example: activity on {A, B, D} and nodes {A,
        // B, C} return {A, B}.
        if (colNodesInNodeLevelDistr!=null) {
            setReturnNodes.retainAll(colNodesInNodeLevelDistr);
        }
        return setReturnNodes;
    }


    /**
     * Collects every kit row in which the item is a component, then recursively the rows of each
     * parent, so all ancestors are listed depth first.
     */
    private static void getParentItemList(YFSContext oEnv, String itemKey,
            List<YFS_Kit_Item> colKitItems) {

        // Rows where this item is the component, ordered by parent key.
        PLTQueryBuilder qry = new PLTQueryBuilder();
        qry.appendString("COMPONENT_ITEM_KEY", "=", itemKey);
        qry.appendOrderBy("ITEM_KEY");
        List<YFS_Kit_Item> colKitItem = YFS_Kit_ItemDBHome.getInstance()
                .listWithWhere(oEnv, qry, Integer.MAX_VALUE);

        // Each row is added before its parent's own parents.
        for (YFS_Kit_Item oKitItem : colKitItem) {
            colKitItems.add(oKitItem);
            // Recurses on the parent's key.
            getParentItemList(oEnv, oKitItem.getItem_Key(), colKitItems);
        }
    }


    /**
     * For bundle items, applies the user exit's component entries: each component may name one
     * group at each level and extra nodes, which are added to the criteria's maps and to the
     * component's node set.
     */
    private static void processOutputForComponents(YFSContext oEnv,
            YFCElement eComponents, YFSMonitorCriteriaStruct oMonCriteria,
            boolean validInvMonitorRule,
            boolean validNodeLvlMonitorRule) {

        // Only BUNDLE items with a Components element are processed.
        if (YFCCommon.equals(oMonCriteria.oItem.getKit_Code(), "BUNDLE")
                && !YFCCommon.isVoid(eComponents)) {
        	  // Finds Component elements anywhere under Components.
        	  YFCNodeList<YFCElement> eColComponents = eComponents.getElementsByTagName("Component");

            if (!YFCCommon.isVoid(eColComponents)) {
            	// If any component names an enterprise-level group, the existing group-level map
            	// is cleared first.
            	if(eComponents.getElementsByTagName("EnterpriseLevelMonitoringDG").getLength()>0)
            	{
            		 oMonCriteria.distributionGroupForDGLevel.clear();
            	}
            	// Likewise for node-level groups.
            	if(eComponents.getElementsByTagName("NodeLevelMonitoringDG").getLength()>0)
            	{
            		oMonCriteria.distributionGroupsForNodeLevel.clear();
            	}
              
                // Each component is processed in document order.
                Iterator<YFCElement> compIter = eColComponents.iterator();

                while (compIter.hasNext()) {
                    YFCElement eComponent = compIter.next();
                    // A component without item id, unit or organization is skipped.
                    if (YFCCommon.isVoid(eComponent.getAttribute("ItemID"))
                            || YFCCommon.isVoid(eComponent.getAttribute("UnitOfMeasure")) || YFCCommon.isVoid(eComponent.getAttribute("OrganizationCode"))) continue;
                    // Example key: item ABC, unit EACH and organization ORG1 give
                    // "ABC::EACH::ORG1".
                    String sKey = eComponent.getAttribute("ItemID" ) + "::"
                    		+ eComponent.getAttribute("UnitOfMeasure" ) + "::"
                    		+ eComponent.getAttribute("OrganizationCode" );

                    // The node set for a component is created once and shared across levels.
                    if (!oMonCriteria.componentNodesMap.containsKey(sKey))
                        oMonCriteria.componentNodesMap.put(sKey,
                                new HashSet<String>());
                    Set colNodesForComponent = (Set) oMonCriteria.componentNodesMap
                            .get(sKey);

                    // Enterprise-level groups are read only when the group-level rule is set.
                    if (validInvMonitorRule) {
                      YFCElement eEnterpriseLevelDGListForComponent = eComponent
                                .getChildElement("EnterpriseLevelMonitoringDGList");
                        if (!YFCCommon.isVoid(eEnterpriseLevelDGListForComponent)) {
                          YFCElement eEnterpriseLevelDGForComponent = eEnterpriseLevelDGListForComponent
                                    .getChildElement("EnterpriseLevelMonitoringDG");
                            // Only the first enterprise-level group of the component is used.
                            if (!YFCCommon.isVoid(eEnterpriseLevelDGForComponent)) {
                              String sDGForComponent = eEnterpriseLevelDGForComponent
                                        .getAttribute("DistributionRuleId");
                                // A void rule id adds no group, but extra nodes are still read
                                // below.
                                if (!YFCCommon.isVoid(sDGForComponent)) 
                                {
                                    //Add distribution group to mapping
                                    String sOrgn=eComponent.getAttribute("OrganizationCode");
                                	// The component's group is recorded only when its organization
                                	// has no group yet.
                                	if(oMonCriteria.distributionGroupForDGLevel.get(sOrgn)==null)
                                	{
                                		  Map<String,Set<String>> monCriteriaDGMap = oMonCriteria.distributionGroupForDGLevel;
                                		  Set<String> distributionGroups = new HashSet<String>();
                                		  distributionGroups.add(sDGForComponent);
                                		  monCriteriaDGMap.put(sOrgn,distributionGroups);
                                	}
                                	// A new group struct is stored when the organization has none.
                                	if(oMonCriteria.mGrpsInDistrLevelRule.get(sOrgn)==null)
                                	{
                                		 Map<String,OMPMonitorDistributionGroupStruct> monCriteriaGroupDGMap = oMonCriteria.mGrpsInDistrLevelRule;
                                		 OMPMonitorDistributionGroupStruct mGrpsdgLevel = new OMPMonitorDistributionGroupStruct();
                                		 monCriteriaGroupDGMap.put(sOrgn, mGrpsdgLevel);
                                	}
                                	else
                                	{
                                			// When the organization already has a struct, the
                                			// group's nodes are added to the component's node set.
                                			Set<String> colNodesInDistrRule = getNodesFromDG(oEnv,oMonCriteria,sDGForComponent,sOrgn);
                                			if(colNodesInDistrRule!=null)
                                			{
                                				colNodesForComponent.addAll(colNodesInDistrRule);
                                			}
                                	}
                                	
                                    // Every organization that lacks this group gets it with the
                                    // component's nodes.
                                    for (String sOrg : oMonCriteria.mGrpsInDistrLevelRule.keySet())
                                    {
                                    	OMPMonitorDistributionGroupStruct oMonDGStruct = oMonCriteria.mGrpsInDistrLevelRule.get(sOrg);
                                    	// Groups already present for that organization are left as
                                    	// they are.
                                    	if(!oMonDGStruct.mNodesInDistLevelDistrRule.containsKey(sDGForComponent))
                                    	{
                                    		// Sourcing nodes are looked up for the component item,
                                    		// its unit and the bundle's product class.
                                    		YFSSourcingStruct oSourcingStruct = INVFactory
				   		               .getInstance()
				   		               .getSourcingStructCache()
				   		               .getSourcingStructForDistributionRuleForMonitoring(
				   		               oEnv, oMonCriteria.oInvItem.getOrganization_Code(), sDGForComponent, 
				   		               eComponent.getAttribute("ItemID"),
				   		               eComponent.getAttribute("UnitOfMeasure"),
				   		               oMonCriteria.oInvItem.getProduct_Class(),
				   		               oMonCriteria.oItem.getOrganization_Code());
	                                		
                                    		colNodesForComponent.addAll(oSourcingStruct.getInternalSourcedShipNodeKeys());
	      	               				colNodesForComponent.addAll(oSourcingStruct.getExternalSourcedShipNodeKeys());
	      	               				// Stores a copy of the component's node set, so later
	      	               				// additions to the set do not change this group.
	      	               				oMonDGStruct.mNodesInDistLevelDistrRule.put(sDGForComponent, new HashSet<String>(colNodesForComponent));
                                    	}
                                    }
                                }
                                // Extra nodes listed under the group element go to every
                                // group-level rule and to the component.
                                readAdditionalNodesToMonitor(oEnv,
                                        eEnterpriseLevelDGForComponent,
                                        oMonCriteria, colNodesForComponent,
                                        false);
                            }
                        }
                    }
                    // Node-level groups are read only when the node-level rule is set.
                    if (validNodeLvlMonitorRule) {
                        YFCElement eNodeLevelDGListForComponent = eComponent
                                .getChildElement("NodeLevelMonitoringDGList");
                        if (!YFCCommon.isVoid(eNodeLevelDGListForComponent)) {
                            YFCElement eNodeLevelDGForComponent = eNodeLevelDGListForComponent
                                    .getChildElement("NodeLevelMonitoringDG");
                            // Nodes found for this component's node-level group.
                            Set colNodes = new HashSet();
                            // Only the first node-level group of the component is used.
                            if (!YFCCommon.isVoid(eNodeLevelDGForComponent)) {
                                //Add distribution group to mapping
                                String sDGForComponent = eNodeLevelDGForComponent
                                        .getAttribute("DistributionRuleId");
                                // A void rule id adds no group, but extra nodes are still read.
                                if (!YFCCommon.isVoid(sDGForComponent)) 
                                {
                                    String sOrgn=eComponent.getAttribute("OrganizationCode");
                                	// A new group struct is stored when the organization has none.
                                	if(oMonCriteria.mGrpsInNodeLevelDistrRule.get(sOrgn)==null)
                                	{
                                		 Map<String,OMPMonitorDistributionGroupStruct> monCriteriaGroupDGMap = oMonCriteria.mGrpsInNodeLevelDistrRule;
                                		 OMPMonitorDistributionGroupStruct mGrpsdgLevel = new OMPMonitorDistributionGroupStruct();
                                		 monCriteriaGroupDGMap.put(sOrgn, mGrpsdgLevel);
                                	}
                                	else
                                	{
                                		// Otherwise the rule's current activity nodes are added to
                                		// the component's node set.
                                		Set<String> colNodesInDistrRule = oMonCriteria.mGrpsInNodeLevelDistrRule.get(sOrgn).mActivityNodesInNodeLevelDistrRule.get(sDGForComponent);
            								if(colNodesInDistrRule!=null)
            								{
            									colNodesForComponent.addAll(colNodesInDistrRule);
            								}
                                	}
                                	// The group is recorded only when its organization has none
                                	// yet.
                                	if(oMonCriteria.distributionGroupsForNodeLevel.get(sOrgn)==null)
                                	{
                                		  Map<String,Set<String>> monCriteriaDGMap = oMonCriteria.distributionGroupsForNodeLevel;
                                		  Set<String> distributionGroups = new HashSet<String>();
                                		  distributionGroups.add(sDGForComponent);
                                		  monCriteriaDGMap.put(sOrgn,distributionGroups);
                                	}
                                    // Every organization that lacks this rule gets it with the
                                    // component's nodes.
                                    for (String sOrg : oMonCriteria.mGrpsInNodeLevelDistrRule.keySet())
                                    {
                                    	OMPMonitorDistributionGroupStruct oMonitorDGStruct = oMonCriteria.mGrpsInNodeLevelDistrRule.get(sOrg);
                                    	// Rules already present for that organization are left as
                                    	// they are.
                                    	if(!oMonitorDGStruct.mActivityNodesInNodeLevelDistrRule.containsKey(sDGForComponent))
                                    	{
                                    		 YFSSourcingStruct oSourcingStruct = INVFactory
                                    		               .getInstance()
                                    		               .getSourcingStructCache()
                                    		               .getSourcingStructForDistributionRuleForMonitoring(
                                    		               oEnv, oMonCriteria.oInvItem.getOrganization_Code(), sDGForComponent, 
                                    		               eComponent.getAttribute("ItemID"),
                                    		               eComponent.getAttribute("UnitOfMeasure"),
                                    		               oMonCriteria.oInvItem.getProduct_Class(),
                                    		               oMonCriteria.oItem.getOrganization_Code());
                            				colNodes.addAll(oSourcingStruct.getInternalSourcedShipNodeKeys());
                            				colNodes.addAll(oSourcingStruct.getExternalSourcedShipNodeKeys());
                            				// In activity sync the nodes are limited to those with
                            				// activity.
                            				if (colNodes.size() > 0) {
                            	                // The filtered set replaces the collected one.
                            	                if (YFCCommon.equals(oMonCriteria.sMonitorOption, "1"))
                            	                    colNodes = getActivityNodes(oEnv, oMonCriteria, colNodes);
                            	                if (colNodes != null)
                            	                    colNodesForComponent.addAll(colNodes);
                            				}
                            				// The set is stored even when empty.
                            				oMonitorDGStruct.mActivityNodesInNodeLevelDistrRule.put(sDGForComponent, colNodes);
                                    	}
                                    }
                                }
                            }
                            // Extra nodes under ShipNodesToMonitor go to every node-level rule and
                            // to the component.
                            readAdditionalNodesToMonitor(
                                    oEnv,
                                    eNodeLevelDGListForComponent
                                            .getChildElement("ShipNodesToMonitor"),
                                    oMonCriteria, colNodesForComponent,
                                    true);
                        }
                    }
                }
            }
        }
    }


    /**
     * Adds ShipNode entries under the element to every rule of one level, and to the component's
     * node set when one is given.
     */
    private static void readAdditionalNodesToMonitor(YFSContext oEnv,
            YFCElement eOutXml, YFSMonitorCriteriaStruct oMonCriteria,
            Set colNodesForComponent, boolean bNodeLevel) {
        // A missing element adds nothing.
        if (YFCCommon.isVoid(eOutXml)) return;

        // Finds ShipNode elements anywhere under the element.
        YFCNodeList<YFCElement> eColNodes = eOutXml.getElementsByTagName("ShipNode");

        if (!YFCCommon.isVoid(eColNodes)) {
            Set<String> ActivityNodesSet = new HashSet<String>();
            // Activity limits the nodes only at node level in activity sync.
            boolean bNodeLevelActivityBased = bNodeLevel
                    && YFCCommon.equals(oMonCriteria.sMonitorOption,
                            "1");
            
            // Activity nodes are read once for the check below.
            if (bNodeLevelActivityBased) {
                ActivityNodesSet = getActivityNodes(oEnv, oMonCriteria, null);
            }
            
            Iterator<YFCElement> nodeIter = eColNodes.iterator();
            while (nodeIter.hasNext()) {
                // The node value is read from the Node attribute.
                String sNode = (nodeIter.next()).getAttribute("Node");
                // At node level every listed value enters allNodesOfNodeLevelDGs before the void
                // and activity checks.
                if (bNodeLevel) oMonCriteria.allNodesOfNodeLevelDGs.add(sNode);
                // Void nodes and nodes without activity, where activity applies, are skipped.
                if (!YFCCommon.isVoid(sNode)
                        && (!bNodeLevelActivityBased || ActivityNodesSet
                                .contains(sNode))) {
                    // A node listed under a node level distribution group is
                    // added to the activity nodes of every node level group;
                    // otherwise it is added to the nodes of every
                    // distribution level group.
                    if (bNodeLevel) {
                    	 // At node level the node goes into every node-level rule of every
                    	 // organization.
                    	 for (String sOrgKey : oMonCriteria.mGrpsInNodeLevelDistrRule.keySet())
                         {
                    		 OMPMonitorDistributionGroupStruct nodeLvlDistGrpStruct = oMonCriteria.mGrpsInNodeLevelDistrRule.get(sOrgKey);
                    		 for (String sDistributionRuleID :nodeLvlDistGrpStruct.mActivityNodesInNodeLevelDistrRule.keySet())
                    		 {
                    			 Set<String> colActivityNodesInNodeLevelDistrRule = nodeLvlDistGrpStruct.mActivityNodesInNodeLevelDistrRule.get(sDistributionRuleID);
                    			 colActivityNodesInNodeLevelDistrRule.add(sNode);
                    		 }
                         }
                    } else {
                    	// Otherwise it goes into every group-level rule of every organization.
                    	for (String sOrgKey : oMonCriteria.mGrpsInDistrLevelRule.keySet())
                        {
                    		OMPMonitorDistributionGroupStruct DGLvlGrpStruct = oMonCriteria.mGrpsInDistrLevelRule.get(sOrgKey);
                    		for (String sDistributionRuleID :DGLvlGrpStruct.mNodesInDistLevelDistrRule.keySet())
                    		{
                    			Set<String> colNodesInDistrRule = DGLvlGrpStruct.mNodesInDistLevelDistrRule.get(sDistributionRuleID);
                    			colNodesInDistrRule.add(sNode);
        	                }
                        }
                    }

                    // The component's node set records the node too.
                    if (colNodesForComponent != null) {
                        colNodesForComponent.add(sNode);
                    }
                    if (cat.isDebugEnabled())
                        cat.debug("Ship node added:" + sNode);
                }
            }
        }
    }

    
    /**
     * Orders criteria by organization, item id, unit and product class of the inventory item, or
     * by organization, item id and unit of the item when there is no inventory item.
     */
    private static class OMPItemComparator implements Comparator {
        /**
         * Values are joined without separators, so the key is a plain concatenation.
         */
        private String getItemString(YFSMonitorCriteriaStruct struct) {
            StringBuilder sb = new StringBuilder();
            if (struct.oInvItem != null) {
                sb.append(struct.oInvItem.getOrganization_Code())
                        .append(struct.oInvItem.getItem_Id()).append(
                                struct.oInvItem.getUom()).append(
                                struct.oInvItem.getProduct_Class());
            } else if (struct.oItem != null) {
                sb.append(struct.oItem.getOrganization_Code()).append(
                        struct.oItem.getItem_Id()).append(struct.oItem.getUom());
            }
            return sb.toString();
        }

        /**
         * Criteria compare by their keys; any other objects compare as equal.
         */
        @Override
        public int compare(Object arg0, Object arg1) {
            // Both arguments are cast once the first is a criteria.
            if (arg0 instanceof YFSMonitorCriteriaStruct) {
                String sAlpha = getItemString((YFSMonitorCriteriaStruct) arg0);
                String sBeta = getItemString((YFSMonitorCriteriaStruct) arg1);
                return sAlpha.compareTo(sBeta);
            }
            return 0;
        }
    }

    /**
     * Returns the internal and external sourcing nodes of a rule for the criteria's inventory
     * item.
     */
    private static Set<String> getNodesFromDG(YFSContext oEnv,
            YFSMonitorCriteriaStruct oMonCriteria,
            String sDistributionRuleID, String orgKey) {
    	// A new set each call, so callers may change it.
    	Set<String> colNodesInDistrRule = new HashSet<String>();
    	YFSSourcingStruct oSourcingStruct = null;
			// The item organization is passed only when the item is known.
			oSourcingStruct = INVFactory.getInstance().getSourcingStructCache()
			.getSourcingStructForDistributionRuleForMonitoring(
				oEnv, orgKey, sDistributionRuleID, 
				oMonCriteria.oInvItem.getItem_Id(),
				oMonCriteria.oInvItem.getUom(),
				oMonCriteria.oInvItem.getProduct_Class(),
				oMonCriteria.oItem!=null ? oMonCriteria.oItem.getOrganization_Code() : null);
		// Internal and external nodes are merged without duplicates.
		colNodesInDistrRule.addAll(oSourcingStruct.getInternalSourcedShipNodeKeys());
		colNodesInDistrRule.addAll(oSourcingStruct.getExternalSourcedShipNodeKeys());
		
		return colNodesInDistrRule;
    }


	/**
	 * Compares the quantities in the passed-in Availability Struct with the Monitor Rule associated with it to raise an alert, if any
	 * 
	 * @param oEnv
	 *            The YFSContext object
	 * @param oMonCriteria
	 *            The YFSMonitorCriteriaStruct object
	 * @param oAvailStruct
	 *            The YFSMonitorNodeAvailStruct object having quantity details of a node
	 * @param mFirstDateAvailDateMaxQtyMap
	 *            Map that has the earliest first :available date and the max quantity on that date
	 * @param oInvMonitorRule
	 *            The Inventory Monitor Rule associated with the passed-in Availability Struct
	 * @param deliveryMethod
	 *            The delivery method being monitored
	 */
	private static void monitorInventoryAndRaiseAlert(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria, YFSMonitorNodeAvailStruct oAvailStruct, Map mFirstDateAvailDateMaxQtyMap,
			YFS_Inventory_Monitor_Rules oInvMonitorRule, String deliveryMethod) {
		// Check for the onHand Quantity to find the AlertLevel
		String sLevel = getInventoryLevel(oEnv, oInvMonitorRule, oAvailStruct.getOnhandQuantity(deliveryMethod));
		// Example with level quantities 100, 50 and 10: on-hand 5 is level "3", so the future
		// cumulative quantity is graded; 60 gives "1" with the future-max type.
		String sAlertTypeToConsider = "REALTIME_ONHAND";

		// if not found, find for the Future Quantity
		if (YFCCommon.equals(sLevel, "3")) {
			// The cumulative quantity on the last future date from getEarliestDateMaxQty.
			double dMaxQty = (Double) mFirstDateAvailDateMaxQtyMap.get("QUANTITY");
			sLevel = getInventoryLevel(oEnv, oInvMonitorRule, dMaxQty);
			// Only reached when on-hand is at or below the lowest threshold.
			sAlertTypeToConsider = "REALTIME_FUTURE_MAX";
		}

		// Check for existence of any InvAlert for this NodeKey or the Distribution Rule
		YFS_Inventory_Alerts oInvAlert =
				OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv).getInventoryAlert(oMonCriteria, oAvailStruct.sNodeKey, oAvailStruct.sDistributionRuleId, oAvailStruct.sOrgKey,
						deliveryMethod, false);

		// check if RTAM Alert should be raised
		boolean bRaiseAlert = isRTAMAlertToBeRaised(oInvAlert, oMonCriteria, oInvMonitorRule, sLevel, sAlertTypeToConsider);

		// logic to set the threshhold change flag for procurement
		if (YFCCommon.equals(oMonCriteria.sMonitorOption, "1")) {
			// In activity sync, a procurement node whose availability threshold changed forces an
			// event even if the level stayed the same.
			if (!bRaiseAlert && oAvailStruct.requiresProcurement(deliveryMethod) && oAvailStruct.bAnyProcurementAvailThresholdChanged) {
				cat.debug("Procurement nodes availability threshold changed, raiseAlert for " + (YFCCommon.isVoid(oAvailStruct.sNodeKey) ? oAvailStruct.sDistributionRuleId : oAvailStruct.sNodeKey));
				// Forced because the procurement side changed while this alert's own values did
				// not.
				bRaiseAlert = true;
			}

			// The struct records whether this alert's level or type changed, for procurement
			// processing of other structs.
			if (YFCCommon.equals(oInvAlert.getAlert_Level(), sLevel) && YFCCommon.equals(oInvAlert.getAlert_Type(), sAlertTypeToConsider)) {
				oAvailStruct.setAvailThesholdChanged(deliveryMethod, false);
			} else {
				// A changed level or type sets the flag for this delivery method.
				oAvailStruct.setAvailThesholdChanged(deliveryMethod, true);
				cat.debug("Threshold change in " + (YFCCommon.isVoid(oAvailStruct.sNodeKey) ? oAvailStruct.sDistributionRuleId : oAvailStruct.sNodeKey));
			}
		}

		// Populating uses the alert before its stored level is overwritten, so the raise decision
		// above compares with the old values.
		populateInventoryAlert(oEnv, oMonCriteria, oInvMonitorRule, oInvAlert, sLevel, oAvailStruct, mFirstDateAvailDateMaxQtyMap,
				sAlertTypeToConsider, deliveryMethod);

		// Writes the alert, possibly postponing group alerts for distribution.
		prepareInventoryAlertForInsertOrUpdate(oEnv, oInvAlert, bRaiseAlert, oMonCriteria, oAvailStruct, deliveryMethod);

		// re-read the existing alert from the cache when locking is in use
		if (isLockRequired() && !oInvAlert.isNewRecord()) {
			// With locking, the written values live on the re-read row, so the alert is fetched
			// again from the cache, where updateInventoryAlert put that row.
			oInvAlert = OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv).getInventoryAlert(oMonCriteria, oInvAlert.getShip_Node(), oInvAlert.getDistribution_Rule_Id(),
					oInvAlert.getOrganization_Code(), oInvAlert.getDelivery_Method(), false);
		}

		// API calls collect every processed alert for their output.
		if (oMonCriteria.bIsAPIMode) {
			oMonCriteria.colAlertsProcessed.add(oInvAlert);
		}

		// defer insertion of the alert if required
		if (bRaiseAlert && !isInsertUpdatePostponed(oMonCriteria, oInvAlert, bRaiseAlert)) {
			// Postponed alerts are not added here; distributeUnassignedQtyForPriorityDGInvAlerts
			// adds them when their event is due.
			oMonCriteria.colAlertsToRaiseEvent.add(oInvAlert);
		}
	}


	/**
	 * Inserts/Updates the Inventory Alert Detail object with the latest contents
	 * 
	 * @param oEnv
	 *            The YFSContext object
	 * @param oInvAlert
	 *            The Inventory Alert object
	 * @param bRaiseAlert
	 *            The indicator to tell if an Event is to be raised
	 * @param oMonCriteria
	 *            The YFSMonitorCriteriaStruct object
	 */
	private static void insertOrUpdateAlertDetails(YFSContext oEnv, YFS_Inventory_Alerts oInvAlert, boolean bRaiseAlert, String deliveryMethod, YFSMonitorNodeAvailStruct oAvailStruct,
			YFSMonitorCriteriaStruct oMonCriteria) {
		// Details still valid, keyed by max ship date and effective dates.
		Map<String, YFS_Inventory_Alert_Detail> existingAlertDetailMap = new HashMap<String, YFS_Inventory_Alert_Detail>();
		// Details of an alert last changed at or before the last clear of the dynamic ship date
		// cache are all replaced.
		boolean bReset = YFCDateUtils.LTE(oInvAlert.getModifyts(), OMPDynamicShipDateCalculator.getInstance().getLastCacheClearTimestamp(), true);
		
		// Removals are collected first so the list is not changed while iterated.
		Collection<YFS_Inventory_Alert_Detail> colAlertDetailsToRemove = new ArrayList<YFS_Inventory_Alert_Detail>();
		// Each stored detail is either kept for matching or removed.
		for (Iterator<YFS_Inventory_Alert_Detail> iter = oInvAlert.getInventory_Alert_DetailList().iterator(); iter.hasNext();) {
			YFS_Inventory_Alert_Detail existingAlertDetail = iter.next();
			// Details whose effective-until date has passed are removed too.
			if (bReset || YFCDateUtils.LT(existingAlertDetail.getEffective_Until_Date(), oEnv.getDBDate(), true)) {
				colAlertDetailsToRemove.add(existingAlertDetail);
			} else {
				// The key combines the three dates, so a new ship date matches a detail only when
				// all three agree.
				existingAlertDetailMap.put(getInventoryAlertDetailUniqueKey(existingAlertDetail.getMax_Ship_Date(), existingAlertDetail.getEffective_Start_Date(),
						existingAlertDetail.getEffective_Until_Date()), existingAlertDetail);
			}
		}
		
		// Removals go through the cache manager.
		for (YFS_Inventory_Alert_Detail dtl : colAlertDetailsToRemove) {
			OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv).removeInventoryAlertDetail(dtl);
		}

		// Each dynamic ship date of the struct is matched to a detail.
		for (OMPDynamicShipDate dynamicShipDate : oAvailStruct.getDynamicShipDates(deliveryMethod)) {
			// An existing detail is reused when its key matches.
			YFS_Inventory_Alert_Detail alertDetail = existingAlertDetailMap.get(getInventoryAlertDetailUniqueKey(dynamicShipDate.getMaxShipmentDate(), dynamicShipDate.getEffectiveStartDate(),
					dynamicShipDate.getEffectiveUntilDate()));

			// A new detail is created only when its max ship date is today or later; past dates
			// get none.
			if (alertDetail == null && YFCDateUtils.GTE(dynamicShipDate.getMaxShipmentDate(), oEnv.getDBDate(), true)) {
				alertDetail = createNewInventoryAlertDetail(oEnv, oInvAlert, dynamicShipDate.getMaxShipmentDate(), dynamicShipDate.getEffectiveStartDate(), dynamicShipDate.getEffectiveUntilDate());
			}

			// No detail means the date was skipped.
			if (null != alertDetail) {
				alertDetail.setAvailable_Quantity(dynamicShipDate.getAvailableQuantitiy());
				alertDetail.setProcured_Qty(dynamicShipDate.getProcuredQuantitiy());

				// The date and the detail refer to each other, and the date is also stored as an
				// attribute on the detail.
				dynamicShipDate.setAlertDetail(alertDetail);
				alertDetail.setAttribute("OMPDynamicShipDate", dynamicShipDate);
				sqldebug(alertDetail);

				// Details of postponed alerts are not written here;
				// syncUnassignedQtyAndBatchAlertDetails writes them after distribution.
				if (!isInsertUpdatePostponed(oMonCriteria, oInvAlert, bRaiseAlert)) {
					OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv).upsertInventoryAlertDetail(alertDetail);
				}
			}
		}
	}

	
	/**
	 * Checks whether an Event is to be raised or not
	 * 
	 * @param oInvAlert
	 * @param oMonCriteria
	 * @param oInvMonitorRule
	 * @param sAlertLevel
	 * @param sAlertTypeToCompare
	 * @return true if an event is to be raised
	 */
	private static boolean isRTAMAlertToBeRaised(YFS_Inventory_Alerts oInvAlert, YFSMonitorCriteriaStruct oMonCriteria, YFS_Inventory_Monitor_Rules oInvMonitorRule, String sAlertLevel,
			String sAlertTypeToCompare) {
		// Raises when the level changed; example: stored level "1" and new level "2" raise.
		boolean bRaiseAlert = !YFCCommon.equals(oInvAlert.getAlert_Level(), sAlertLevel);

		// Raises when the level is at or beyond the rule's always-raise level, compared as
		// strings; example: always-raise level "2" raises for "2" and "3".
		if (!YFCCommon.isVoid(oInvMonitorRule.getAlways_Raise_Beyond_Level()) && (YFCCommon.compareStrings(oInvMonitorRule.getAlways_Raise_Beyond_Level(), sAlertLevel) <= 0)) {
			bRaiseAlert = true;
		}

		// A changed type raises even at the same level.
		if (!YFCCommon.equals(oInvAlert.getAlert_Type(), sAlertTypeToCompare)) {
			bRaiseAlert = true;
		}

		// Always-raise runs, full sync and processed flag "F" raise every alert.
		if (oMonCriteria.bAlwaysRaiseEvent || YFCCommon.equals(oMonCriteria.sMonitorOption, "3")
				|| YFCCommon.equals(oMonCriteria.sProcessedFlag, "F")) {
			bRaiseAlert = true;
		}

		return bRaiseAlert;
	}


	/**
	 * Add the passed Distribution Rule object to a Tree Map of all distribution rules as per their priority.
	 * 
	 * @param oMonCriteria
	 * @param oCC
	 * @param oDistRule
	 */
	private static void addDGIDToPriorityTreeMap(YFSMonitorCriteriaStruct oMonCriteria, YFS_Common_Code oCC, YFS_Distribution_Rule oDistRule) {
		// With yfs.considerUnassignedDemands set to "Y", no priority is recorded, so open quantity
		// is never distributed.
		if (YFCCommon.equals("Y", YFSSystem.getProperty("yfs.considerUnassignedDemands"))) {
			return;
		}

		if (oMonCriteria.mapDistGrpPriority == null) {
			// numeric priorities first in numeric order, then the rest in string order
			oMonCriteria.mapDistGrpPriority = new TreeMap<String, List<YFS_Distribution_Rule>>(new Comparator<String>() {
				// Numeric priorities sort first in numeric order, then the rest as strings;
				// example: "10", "2" and "A" sort as "2", "10", "A".
				public int compare(String o1, String o2) {
					boolean b1isNum = true;
					boolean b2isNum = true;
					int num1 = 0;
					int num2 = 0;
					try {
						num1 = Integer.parseInt(o1);
					} catch (NumberFormatException ex) {
						b1isNum = false;
					}
					try {
						num2 = Integer.parseInt(o2);
					} catch (NumberFormatException ex) {
						b2isNum = false;
					}
					// Two numbers compare by difference; a number sorts before any non-number.
					if (b1isNum && b2isNum) {
						return num1 - num2;
					} else if (b1isNum && !b2isNum) {
						return -1;
					} else if (!b1isNum && b2isNum) {
						return 1;
					} else {
						return o1.compareTo(o2);
					}
				}
			});
		}
		// The priority comes from the Priority attribute of the group's common code.
		YFS_Common_Code_Attribute oCCAttr = oCC.getCommonCodeAttribute("Priority");
		String sPriority = (oCCAttr != null) ? oCCAttr.getValue() : null;
		// Groups without a priority are not added and are never given open quantity.
		if (!YFCCommon.isVoid(sPriority)) {
			// One group with a priority is enough to postpone all group alerts for distribution.
			oMonCriteria.bPrioritizeOpenQtyForDG = true;
			List<YFS_Distribution_Rule> lstPrioirtyDG = oMonCriteria.mapDistGrpPriority.get(sPriority);
			if (lstPrioirtyDG == null) {
				lstPrioirtyDG = new ArrayList<YFS_Distribution_Rule>();
				oMonCriteria.mapDistGrpPriority.put(sPriority, lstPrioirtyDG);
			}
			lstPrioirtyDG.add(oDistRule);
		}
	}


	/**
	 * Distribute the unassigned quantity to the distribution group inventory alert in the priority set on the org code.
	 * 
	 * @param oEnv
	 * @param oDistributionGroupMonCriteria
	 */
	private static void distributeUnassignedQtyForPriorityDGInvAlerts(YFSContext oEnv, YFSMonitorCriteriaStruct oDistributionGroupMonCriteria) {
		// Without priority groups there is nothing to distribute and no postponed alert is written
		// here.
		if ((oDistributionGroupMonCriteria.mapDistGrpPriority == null) || (oDistributionGroupMonCriteria.mapDistGrpPriority.isEmpty())) {
			return;
		}
		cat.beginTimer("distributeUnassignedQtyForPriorityDGInvAlerts");
		// Event decision per alert that will be written below.
		Map<YFS_Inventory_Alerts, Boolean> lstIsEventReqForAlert = new HashMap<YFS_Inventory_Alerts, Boolean>();
		// Open quantity is spread only when priority mode was turned on.
		if (oDistributionGroupMonCriteria.bPrioritizeOpenQtyForDG) {
			YFS_INVENTORY_MAIN_STRUCT oInvMainStruct = createInventoryMainStruct(oDistributionGroupMonCriteria);
			// The open quantity of the item over the monitoring window is spread over the priority
			// groups.
			double dQtyToDistribute = INVFactory.getInstance().getAvailabilityManager(oEnv, oDistributionGroupMonCriteria.sInvOrgCode).getOpenQuantityForInventoryStruct(oEnv, oInvMainStruct);
			// Zero or negative open quantity distributes nothing.
			if (dQtyToDistribute > 0) {
				// Each delivery method of the group-level rule gets the full open quantity again.
				for (String sDelMethod : oDistributionGroupMonCriteria.deliveryMethodsForInvMonitorRule.get(oDistributionGroupMonCriteria.oInvMonitorRule)) {
					double dDelMethodQtyToDistribute = dQtyToDistribute;
					// Once the quantity runs out, remaining groups have earlier unassigned amounts
					// restored.
					boolean bRestoreMode = false;

					// Priorities are visited in the order of the tree map's comparator.
					for (String sPriority : oDistributionGroupMonCriteria.mapDistGrpPriority.keySet()) {
						// Groups with the same priority are sorted by owner then rule id, so the
						// order is fixed.
						Collections.sort(oDistributionGroupMonCriteria.mapDistGrpPriority.get(sPriority), new Comparator<YFS_Distribution_Rule>() {
							public int compare(YFS_Distribution_Rule r1, YFS_Distribution_Rule r2) {
								int diff = r1.getOwner_Key().compareTo(r2.getOwner_Key());
								if (diff == 0) {
									diff = r1.getDistribution_Rule_Id().compareTo(r2.getDistribution_Rule_Id());
								}
								return diff;
							}
						});
						// Each group's alert for this method is fetched from the cache.
						for (YFS_Distribution_Rule oDistRule : oDistributionGroupMonCriteria.mapDistGrpPriority.get(sPriority)) {
							YFS_Inventory_Alerts oInvAlert =
									OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv).getInventoryAlert(oDistributionGroupMonCriteria, null, oDistRule.getDistribution_Rule_Id(),
											oDistRule.getOwner_Key(), sDelMethod, false);

							// After exhaustion, this group keeps its available quantity.
							if (bRestoreMode) {
								restoreUnassignedQtyForAlert(oDistributionGroupMonCriteria, oInvAlert);
							} else {
								// Takes on-hand first, then future quantity, from this group.
								dDelMethodQtyToDistribute = distributeOpenQuantityToPriorityInvAlerts(oDistributionGroupMonCriteria, oDistRule, oInvAlert, dDelMethodQtyToDistribute);
								// The alert is handled here, so it leaves the postponed map.
								if (oDistributionGroupMonCriteria.mapPostponedAlertsToUpdate.containsKey(oInvAlert)) {
									oDistributionGroupMonCriteria.mapPostponedAlertsToUpdate.remove(oInvAlert);
								}
								// When nothing is left, remaining groups switch to restore mode.
								if (dDelMethodQtyToDistribute <= 0) {
									bRestoreMode = true;
								}
							}
							// Grades the alert again after its quantities changed.
							boolean isAlertReq = checkEventAndUpdateDGLevelAlert(oEnv, oDistributionGroupMonCriteria, oInvAlert);
							lstIsEventReqForAlert.put(oInvAlert, isAlertReq);
						}
					}
				}
			}
		}
		// Postponed alerts not visited above, for example groups without a priority, are written
		// with their saved decision.
		if (oDistributionGroupMonCriteria.mapPostponedAlertsToUpdate != null && !oDistributionGroupMonCriteria.mapPostponedAlertsToUpdate.isEmpty()) {
			for (YFS_Inventory_Alerts oAlert : oDistributionGroupMonCriteria.mapPostponedAlertsToUpdate.keySet()) {
				boolean isAlertReq = oDistributionGroupMonCriteria.mapPostponedAlertsToUpdate.get(oAlert);
				// An alert without a level was never graded, so it is graded now.
				if (YFCCommon.isVoid(oAlert.getAlert_Level())) {
					// first update of the dg alert. So, the alert level needs to be computed.
					isAlertReq = checkEventAndUpdateDGLevelAlert(oEnv, oDistributionGroupMonCriteria, oAlert);
				}
				lstIsEventReqForAlert.put(oAlert, isAlertReq);
			}
		}
		// Writes each alert, its details, and queues events.
		if (!lstIsEventReqForAlert.isEmpty()) {
			for (YFS_Inventory_Alerts oInvAlert : lstIsEventReqForAlert.keySet()) {
				boolean bRaiseAlert = lstIsEventReqForAlert.get(oInvAlert);
				// Details are adjusted by the unassigned quantities before the alert is written.
				syncUnassignedQtyAndBatchAlertDetails(oEnv, oInvAlert);
				pushInvAlertToBatchAndUpdInvAPIOutput(oEnv, oInvAlert, bRaiseAlert, oDistributionGroupMonCriteria, oInvAlert.getDelivery_Method(), true);
				// Raised alerts are published by raiseConsolidatedEvent at the end of monitorATP.
				if (bRaiseAlert) {
					oDistributionGroupMonCriteria.colAlertsToRaiseEvent.add(oInvAlert);
				}
			}
		}
		cat.endTimer("distributeUnassignedQtyForPriorityDGInvAlerts");
	}


	private static double distributeOpenQuantityToPriorityInvAlerts(YFSMonitorCriteriaStruct oDistributionGroupMonCriteria, YFS_Distribution_Rule oDistRule, YFS_Inventory_Alerts oInvAlert,
			double dStartingQtyToDistribute) {
		// Example: on-hand 30 and 50 to spread give unassigned on-hand 30, on-hand 0 and 20 left;
		// future 15 then gives unassigned future 15, future 0 and 5 left.
		if (oInvAlert.getOnhand_Available_Quantity() > 0.0) {
			double dOnhandQty = oInvAlert.getOnhand_Available_Quantity();
			double dDiff = dStartingQtyToDistribute - dOnhandQty;
			// The quantity covers the whole on-hand amount.
			if (dDiff >= 0) {
				oInvAlert.setUnassigned_Onhand_Quantity(dOnhandQty);
				oInvAlert.setOnhand_Available_Quantity(0.0);
				dStartingQtyToDistribute = dDiff;
			} else {
				// Example: on-hand 30 and 10 to spread give unassigned on-hand 10, on-hand 20 and
				// nothing left.
				oInvAlert.setUnassigned_Onhand_Quantity(dStartingQtyToDistribute);
				oInvAlert.setOnhand_Available_Quantity((-dDiff));
				dStartingQtyToDistribute = 0.0;
			}
		}

		// Future quantity is taken only if something is left after on-hand.
		if (dStartingQtyToDistribute > 0.0 && oInvAlert.getFuture_Available_Quantity() > 0.0) {
			double dFutureQty = oInvAlert.getFuture_Available_Quantity();
			double dDiff = dStartingQtyToDistribute - dFutureQty;
			// The same rule as for on-hand.
			if (dDiff >= 0.0) {
				oInvAlert.setUnassigned_Future_Quantity(dFutureQty);
				oInvAlert.setFuture_Available_Quantity(0.0);
				dStartingQtyToDistribute = dDiff;
			} else {
				oInvAlert.setUnassigned_Future_Quantity(dStartingQtyToDistribute);
				oInvAlert.setFuture_Available_Quantity(-dDiff);
				dStartingQtyToDistribute = 0.0;
			}
		}
		return dStartingQtyToDistribute;
	}


	/**
	 * Grades a group alert from its current on-hand and future quantities and sets level, type,
	 * alert quantity and raise date, returning whether an event is due.
	 */
	private static boolean checkEventAndUpdateDGLevelAlert(YFSContext oEnv, YFSMonitorCriteriaStruct oDistributionGroupMonCriteria, YFS_Inventory_Alerts oAlert) {
		YFS_Inventory_Monitor_Rules oDGInvMonitorRule = oDistributionGroupMonCriteria.oInvMonitorRule;
		// Graded on the quantities left after distribution.
		String sLevel = getInventoryLevel(oEnv, oDGInvMonitorRule, oAlert.getOnhand_Available_Quantity());
		// The alert quantity is taken from the on-hand level, before any switch to the future
		// level.
		double dAlertQty = getAlertQuantity(sLevel, oDGInvMonitorRule);
		String sAlertTypeToConsider = "REALTIME_ONHAND";

		// if not found, find for the Future Quantity
		if (YFCCommon.equals(sLevel, "3")) {
			// The future quantity stored on the alert is graded when on-hand is at level "3".
			double dMaxQty = oAlert.getFuture_Available_Quantity();
			sLevel = getInventoryLevel(oEnv, oDGInvMonitorRule, dMaxQty);
			sAlertTypeToConsider = "REALTIME_FUTURE_MAX";
		}
		// Compared with the alert's values before they are overwritten below.
		boolean isAlertReq = isRTAMAlertToBeRaised(oAlert, oDistributionGroupMonCriteria, oDGInvMonitorRule, sLevel, sAlertTypeToConsider);
		oAlert.setAlert_Raised_On(oEnv.getDBDate());
		oAlert.setAlert_Quantity(dAlertQty);
		oAlert.setAlert_Type(sAlertTypeToConsider);
		oAlert.setAlert_Level(sLevel);
		return isAlertReq;
	}


	/**
	 * Group alerts in priority mode are held back; the first event decision stored for an alert is
	 * kept.
	 */
	private static boolean isInsertUpdatePostponed(YFSMonitorCriteriaStruct oMonCriteria, YFS_Inventory_Alerts oAlert, boolean isEventReq) {
		// Node alerts and runs without priority are never postponed.
		if (oMonCriteria.bPrioritizeOpenQtyForDG && YFCCommon.isVoid(oAlert.getShip_Node())) {
			if (oMonCriteria.mapPostponedAlertsToUpdate == null) {
				oMonCriteria.mapPostponedAlertsToUpdate = new HashMap<YFS_Inventory_Alerts, Boolean>();
			}

			// A later call for the same alert does not replace the saved decision.
			if (!oMonCriteria.mapPostponedAlertsToUpdate.containsKey(oAlert)) {
				oMonCriteria.mapPostponedAlertsToUpdate.put(oAlert, isEventReq);
			}
			return true;
		}
		return false;
	}


	/**
	 * Writes an alert unless it is postponed; flushing writes it regardless.
	 */
	private static void pushInvAlertToBatchAndUpdInvAPIOutput(YFSContext oEnv, YFS_Inventory_Alerts oAlert, boolean bRaiseAlert, YFSMonitorCriteriaStruct oMonCriteria, String sDeliveryMethod,
			boolean bFlushBatch) {

		// Flushing is used by the distribution step, which writes alerts it had postponed.
		if (bFlushBatch || !isInsertUpdatePostponed(oMonCriteria, oAlert, bRaiseAlert)) {
			sqldebug(oAlert);
			// Stored alerts go through updateInventoryAlert.
			if (!oAlert.isNewRecord()) {
				updateInventoryAlert(oEnv, oAlert, bRaiseAlert, oMonCriteria, sDeliveryMethod);
			} else if (OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv).isAlertBatchingEnabled()) {
				// New alerts are queued for batch insert.
				YFS_Inventory_AlertsDBHome.getInstance().addToBatchForInsert(oEnv, oAlert);
			} else {
				oAlert.insert();
			}
			// Node alerts are then cached by node and delivery method.
			addNodeLevelAlertToCache(oAlert, oMonCriteria);
		}
	}

    
    
    /*
     * Subtracts the alert's total unassigned quantity (onhand plus future) from the available quantity
     * of each of its alert details and upserts the adjusted details into the transaction cache.
     * */
    private static void syncUnassignedQtyAndBatchAlertDetails(YFSContext oEnv, YFS_Inventory_Alerts oInvAlert){
        // Example: details with 40 and 25 available and unassigned quantities 10 on-hand plus 5
        // future become 25 and 10.
        cat.beginTimer("syncUnassignedQuantityAndFlushAlertDetails");
        
        // The detail list comes from the cache manager, including details created in this run.
        List <YFS_Inventory_Alert_Detail> lstAlertDetail = OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv).getInventoryAlertDetailList(oInvAlert);
        
        // On-hand and future unassigned amounts are taken from every detail alike.
        double totalUnassignedQuantity = oInvAlert.getUnassigned_Onhand_Quantity() + oInvAlert.getUnassigned_Future_Quantity();
        for(YFS_Inventory_Alert_Detail oAlertDetail : lstAlertDetail){
            // Each detail is reduced by the full total.
            double dAdjustedAvailableQty = oAlertDetail.getAvailable_Quantity() - totalUnassignedQuantity;
            oAlertDetail.setAvailable_Quantity(dAdjustedAvailableQty);
            OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv).upsertInventoryAlertDetail(oAlertDetail);            
        }
        cat.endTimer("syncUnassignedQuantityAndFlushAlertDetails");        
    }

    
    /**
     * Builds the select list of aggregate dates; example: MIN for OnhandAvailableDate gives
     * MIN(column) AS OnhandAvailableDate.
     */
    private static PLTQueryBuilder getAggregateSelectQueryForInventoryAlertDates(Map<String, String> aggregateDatesToBeQueried){
        YFS_Inventory_AlertsDBHome dbHomeInstance = YFS_Inventory_AlertsDBHome.getInstance();
        
        // Free-form query for the alert table.
        PLTQueryBuilder qry = new PLTQueryBuilder(dbHomeInstance, false);
        // YANTRA_IDENTIFIER follows SELECT as in the other raw queries.
        qry.append("SELECT "+YFSEntityDBHome.YANTRA_IDENTIFIER);
        // Columns are aliased by XML name, so fireQueryAndSetDates reads them by name whatever
        // order the map yields.
        for(Iterator<String> i = aggregateDatesToBeQueried.keySet().iterator(); i.hasNext();){
            String dateXmlName  = i.next();
            qry.append(aggregateDatesToBeQueried.get(dateXmlName));
            // The column name comes from the XML name.
            qry.appendOpenParenthesis().append(dbHomeInstance.getColumnName(dateXmlName)).appendCloseParenthesis();
            qry.append(" AS ").append(dateXmlName);
            if (i.hasNext()){
                qry.append(", ");
            }
        }
        return qry;
    }

    
    /**
     * Builds a condition excluding rows whose date column holds the high date.
     */
    private static PLTQueryBuilder getIgnoreHighDateRecordsQuery(String columnXmlName){
        YFS_Inventory_AlertsDBHome dbHomeInstance = YFS_Inventory_AlertsDBHome.getInstance();
        String colName = dbHomeInstance.getColumnName(columnXmlName);
        PLTQueryBuilder qry = new PLTQueryBuilder(dbHomeInstance, false);
        // High dates mean no date, and would dominate a MAX.
        qry.appendYDate(colName, "<>", YDate.getHighDate());
        return qry;
    }

    
    /**
     * Builds the FROM and WHERE part for the node alerts of a group: the item, the group's nodes,
     * the two real-time alert types and one delivery method.
     */
    private static PLTQueryBuilder getFromClauseForNodeInventoryAlerts(YFSContext ctx, YFSMonitorCriteriaStruct monCriteria, String distributionRule, String orgKey, String deliveryMethod){
        PLTQueryBuilder qry = new PLTQueryBuilder(YFS_Inventory_AlertsDBHome.getInstance(), false);
        // The FROM clause follows the select list built separately.
        qry.append(" FROM YFS_INVENTORY_ALERTS WHERE ");                
        qry.appendString("INVENTORY_ITEM_KEY", "=", monCriteria.oInvItem.getInventory_Item_Key());
        // The group's nodes are looked up fresh for this query.
        qry.appendAND().appendStringForIN("SHIP_NODE", getNodesFromDG(ctx,monCriteria,distributionRule, orgKey).toArray(new String[0]));
        // Either alert type is accepted inside parentheses.
        qry.appendAND().appendOpenParenthesis();
        qry.appendString("ALERT_TYPE", "=", "REALTIME_ONHAND");
        qry.appendOR().appendString("ALERT_TYPE", "=", "REALTIME_FUTURE_MAX").appendCloseParenthesis();
        qry.appendAND().appendString("DELIVERY_METHOD","=",deliveryMethod);
        return qry;
    }

    
    /**
     * Maps a level to its threshold quantity; example: level "2" gives the rule's level-2
     * quantity.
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
            // Level "0" and any other value give the user-defined infinite quantity.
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
        // Returns false at the first check that fails and true only when all pass.
        boolean bReadInvForOnlyActivityNodes = false;
        try {
            cat.beginTimer("setReadOnlyActivityNodes");
            // Only activity sync reads inventory for activity nodes alone.
            if (!YFCCommon.equals(monCriteria.sMonitorOption, "1")) {
                cat.debug("false: Not activity sync");
                return bReadInvForOnlyActivityNodes;
            }
            // Needs a node-level rule with at least one node-level group.
            if (YFCObject.isVoid(monCriteria.oNodeLevelMonitorRule)
                    || monCriteria.distributionGroupsForNodeLevel.size() == 0) {
                cat.debug("false: Not monitoring at node level or no nodes in the node level monitoring");
                return bReadInvForOnlyActivityNodes;
            }
            // The property only disables the behavior; any value other than "N" leaves it on.
            if (YFCCommon.equals(YFSSystem.getProperty("yfs.rtam.readInventoryForOnlyActivityNodes"), "N")) {
                cat.debug("false: Property disabled");
                return bReadInvForOnlyActivityNodes;
            }
            // Deliver-together bundles need inventory from all nodes.
            if (isDeliverTogetherBundleForPromising(env, monCriteria)) {
                cat.debug("false: Deliver together bundle");
                return bReadInvForOnlyActivityNodes;
            }
            // Every group-level group must also be a node-level group.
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
     * Returns true when every group-level group, per organization, is also a node-level group;
     * example: group-level {O1: G1, G2} with node-level {O1: G1} returns false.
     */
    private static boolean allNetworkLevelDGsMonitoredAtNodeLevel(YFSMonitorCriteriaStruct oMonCriteria){
        for(Map.Entry<String,Set<String>> entryOrgToSetOfDGs : oMonCriteria.distributionGroupForDGLevel.entrySet()){
            for(String sDistGroupId : entryOrgToSetOfDGs.getValue()){
                //is DG in node level distribution?
                Set<String> setNodeLevelDGs = oMonCriteria.distributionGroupsForNodeLevel.get(entryOrgToSetOfDGs.getKey());
                // A missing organization counts as not monitored at node level.
                if (null == setNodeLevelDGs || !setNodeLevelDGs.contains(sDistGroupId)){//Not in node level distribution rules
                    //we need inventory from all nodes.
                    return false;    
                }
            }
        }
        // An empty group-level map returns true.
        return true;
    }


    /**
     * True only for items with kit rows and bundle fulfillment mode "02".
     */
    private static boolean isDeliverTogetherBundleForPromising(YFSContext ctx, YFSMonitorCriteriaStruct monCriteria) {
        YFS_Item item = monCriteria.oItem;
        if(item == null){
            return false;
        }
        // Items without kit rows are never bundles.
        if(item.getKit_ItemList() != null && item.getKit_ItemList().size() != 0){ //If Bundle or Package
            // Kit items in another mode return false.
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
     * Example: max ship date M, start S and until U give the string of M followed by S and U.
     */
    private static String getInventoryAlertDetailUniqueKey(YTimestamp maxShipDate, YTimestamp effectiveStartDate, YTimestamp effectiveUntilDate){
        // The max ship date and until date are required.
        StringBuilder sb = new StringBuilder(maxShipDate.toString());
        // A missing start date is left out of the key.
        if (null != effectiveStartDate){
            sb.append(effectiveStartDate.toString());
        }
        sb.append(effectiveUntilDate.toString());
        return sb.toString();
    }

    
    /**
     * Creates a detail for the alert and the three dates, and registers it with the cache manager.
     */
    private static YFS_Inventory_Alert_Detail createNewInventoryAlertDetail(YFSContext ctx, YFS_Inventory_Alerts invAlert, YTimestamp maxShipDate, YTimestamp effectiveStartDate, YTimestamp effectiveUntilDate){
        YFS_Inventory_Alert_Detail alertDetail = YFS_Inventory_Alert_Detail.newInstance(ctx);
        alertDetail.setInventory_Alert_Key(invAlert.getInventory_Alert_Key());
        alertDetail.setInventory_Item_Key(invAlert.getInventory_Item_Key());
        alertDetail.setMax_Ship_Date(maxShipDate);
        alertDetail.setEffective_Start_Date(effectiveStartDate);
        alertDetail.setEffective_Until_Date(effectiveUntilDate);
        // Registration lets later detail lists include it.
        OMPInventoryAlertTransactionCacheManagerImpl.getInstance(ctx).addInventoryAlertDetail(alertDetail);
        return alertDetail;
    }

    
    private static boolean isFullSyncEnabled(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria){
        //Check if FULL_SYNC on DG
        if (YFCCommon.equals(oMonCriteria.sMonitorOption, "3")){
            // Full sync monitors every node.
            return true;
        }else{
            //fall back to full sync if the activity node list is missing, empty or too big for a SQL IN clause
            Set <String> colActivityNodes = getActivityNodes(oEnv, oMonCriteria, null);
            // Example: 1000 activity nodes exceed the 999 limit and switch to full sync, as do
            // none at all.
            boolean bFullSync = colActivityNodes == null 
                    || colActivityNodes.isEmpty() || colActivityNodes.size() > 999;
            if (!bFullSync){
                // A void node key also forces full sync.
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
     * Gives back unassigned quantity to an alert not handled in this distribution, or only clears
     * it for alerts still postponed.
     */
    private static void restoreUnassignedQtyForAlert(YFSMonitorCriteriaStruct oDistributionGroupMonCriteria, YFS_Inventory_Alerts oInvAlert){
        // Postponed alerts only have their unassigned values reset.
        if (!oDistributionGroupMonCriteria.mapPostponedAlertsToUpdate.containsKey(oInvAlert)){
            // Example: on-hand 20 with 10 unassigned becomes on-hand 30 and unassigned 0.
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
                // Cleared without restoring.
                oInvAlert.setUnassigned_Onhand_Quantity(0);
            }
            if (oInvAlert.getUnassigned_Future_Quantity() > 0){
                oInvAlert.setUnassigned_Future_Quantity(0);
            }               
        }        
    }

    
    /**
     * Builds the inventory struct used to ask for open quantity; it needs both the item and the
     * inventory item.
     */
    private static YFS_INVENTORY_MAIN_STRUCT createInventoryMainStruct(YFSMonitorCriteriaStruct oMonCriteria){
        // The demand window ends at the criteria's end date.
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
        // Rebuilds each group struct from its stored alert plus each active node's change, and
        // removes groups, and organizations, without active nodes.
        try {
            cat.beginTimer("populateDGAvailabilityStructsFromNodeDeltaChanges");
            // Organizations are collected and removed after the loop, so the map is not changed
            // while iterated.
            Set<String> setOrgsToRemove = new HashSet<String>();
            for (String orgKey : distGroupAvailStructMap.keySet()) {
                // Groups without active nodes are removed after the inner loop.
                Set<String> setDGsToRemove = new HashSet<String>();
                Map<String, YFSMonitorNodeAvailStruct> mapDGtoStruct = distGroupAvailStructMap.get(orgKey);
                for (String distGroup : mapDGtoStruct.keySet()) {
                    YFSMonitorNodeAvailStruct distGroupAvailStruct = mapDGtoStruct.get(distGroup);

                    // Active nodes of the group; example: DG alert on-hand 100, node A from 30 to
                    // 20 and node B from 0 to 15 give 100 - 10 + 15 = 105.
                    Set<String> activityNodesForDG = getActivityNodes(ctx, monCriteria,
                            monCriteria.mGrpsInDistrLevelRule.get(orgKey).mNodesInDistLevelDistrRule.get(distGroup));
                    // A group with no active node is dropped from this run's alert processing.
                    if (activityNodesForDG == null || activityNodesForDG.size() == 0) {
                        //skip updating this DGs (for the given item) if no activity has been detected on the network for its nodes.
                        cat.debug("Removing DG (%s-%s) from being updated due to not having any active nodes.", orgKey,
                                distGroup);
                        // Removed later from the organization's map.
                        setDGsToRemove.add(distGroup);
                    } else {
                        // Each delivery method of the group-level rule gets the group's old values
                        // plus the node changes.
                        for (String deliveryMethod : monCriteria.deliveryMethodsForInvMonitorRule
                                .get(monCriteria.oInvMonitorRule)) {

                            // Retrieve the inventory alert of the DG so its current values are the base
                            // the node deltas are added to.
                            YFS_Inventory_Alerts dGInvAlert = OMPInventoryAlertTransactionCacheManagerImpl.getInstance(
                                    ctx).getInventoryAlert(monCriteria, null, distGroup, orgKey, deliveryMethod, false);

                            //get DG's old avail stuff
                            distGroupAvailStruct.addOnhandQuantity(deliveryMethod,
                                    dGInvAlert.getOnhand_Available_Quantity());
                            // Old dated quantities of the group come from its stored alert.
                            loadQuantityDatesOnAvailabilityStruct(ctx, distGroupAvailStruct, dGInvAlert,
                                    deliveryMethod);
                            // Old dynamic ship date quantities of the group are loaded too.
                            loadDynamicShipmentDatesOnAvailabilityStruct(ctx, monCriteria, distGroupAvailStruct,
                                    dGInvAlert, deliveryMethod);

                            // Only nodes with activity in the group contribute changes.
                            for (String node : activityNodesForDG) {
                                YFSMonitorNodeAvailStruct nodeAvailStruct = nodeAvailabilityStructMap.get(node);
                                // An active node without a struct adds nothing.
                                if (nodeAvailStruct == null) {
                                    //no availability data for this node. Continue iterating other nodes.
                                    continue;
                                }
                                // The node's stored alert gives its old values.
                                YFS_Inventory_Alerts nodeInvAlert = OMPInventoryAlertTransactionCacheManagerImpl
                                        .getInstance(ctx).getInventoryAlert(monCriteria, node, null, null,
                                                deliveryMethod, false);
                                // Change in on-hand for the node.
                                double deltaOnhandQty = nodeAvailStruct.getOnhandQuantity(deliveryMethod)
                                        - nodeInvAlert.getOnhand_Available_Quantity();
                                cat.debug("ShipNode (%s) has %s delta onhand quantity for delivery method (%s)", node,
                                        deltaOnhandQty, deliveryMethod);
                                // Added to the group's on-hand quantity.
                                distGroupAvailStruct.addOnhandQuantity(deliveryMethod, deltaOnhandQty);
                                // Applies the node's date changes to the group's dates.
                                calculateAndLoadDateQuantityChangesOnAvailabilityStruct(ctx, monCriteria,
                                        distGroupAvailStruct, nodeAvailStruct, nodeInvAlert, deliveryMethod,
                                        distGroup);
                                // Applies the node's dynamic ship date changes.
                                calculateAndLoadDynamicShipmentDateChangesOnAvailabilityStruct(ctx, monCriteria,
                                        distGroupAvailStruct, nodeAvailStruct, nodeInvAlert, deliveryMethod);
                            }
                        }
                    }
                }
                // Removes groups without active nodes.
                for (String sDistributionGroupId : setDGsToRemove) {
                    mapDGtoStruct.remove(sDistributionGroupId);
                }
                // An organization left without groups is removed too.
                if (mapDGtoStruct.isEmpty()) {
                    setOrgsToRemove.add(orgKey);
                }
            }
            // Organizations are removed after the loop.
            for (String sOrgCode : setOrgsToRemove) {
                distGroupAvailStructMap.remove(sOrgCode);
            }

        } finally {
            cat.endTimer("populateDGAvailabilityStructsFromNodeDeltaChanges");
        }
    }


    /**
     * When dynamic dates are on, adds each node date change to the group's matching date; dates
     * that disappeared from the node subtract their old quantity.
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
            // Nothing happens with dynamic dates off.
            if (monCriteria.bComputeDynamicShipmentDates){
                //calculate Dynamic Shipment Date changes on the node and update DG's availability struct
                Map<String, YFS_Inventory_Alert_Detail> nodeOldAlertDetailsMap = new HashMap<String, YFS_Inventory_Alert_Detail>();
                // Old details of the node keyed by their three dates.
                for(YFS_Inventory_Alert_Detail alertDetail: nodeInvAlert.getInventory_Alert_DetailList()) {
                    nodeOldAlertDetailsMap.put(getInventoryAlertDetailUniqueKey(alertDetail.getMax_Ship_Date(),
                            alertDetail.getEffective_Start_Date(),
                            alertDetail.getEffective_Until_Date()),
                            alertDetail);
                }
                // Each new date changes the group by new minus old; a new date with no old detail
                // adds its full quantity.
                for (OMPDynamicShipDate nodeNewDynamicShipDate : nodeAvailStruct.getDynamicShipDates(deliveryMethod)){ 
                    String key = getInventoryAlertDetailUniqueKey(
                            nodeNewDynamicShipDate.getMaxShipmentDate(),
                            nodeNewDynamicShipDate.getEffectiveStartDate(),
                            nodeNewDynamicShipDate.getEffectiveUntilDate());
                    // The matching old detail, if any.
                    YFS_Inventory_Alert_Detail alertDetail = nodeOldAlertDetailsMap.get(key);
                    // Example: old 10 and new 25 give 15.
                    double deltaQty = nodeNewDynamicShipDate.getAvailableQuantitiy() - 
                        ((alertDetail != null)?alertDetail.getAvailable_Quantity():0.0);
                    // Added only to the group's date with exactly the same three dates.
                    distGroupAvailStruct.addQtyForExactMatchingDynamicShipmentDate(deliveryMethod, deltaQty, 
                            nodeNewDynamicShipDate.getMaxShipmentDate(),
                            nodeNewDynamicShipDate.getEffectiveStartDate(),
                            nodeNewDynamicShipDate.getEffectiveUntilDate());
                    // Matched details are removed so the rest are dates that vanished.
                    nodeOldAlertDetailsMap.remove(key);    
                }
                // Vanished dates subtract their old quantity from the group.
                for (String key : nodeOldAlertDetailsMap.keySet()){
                    //for the remaining entries, the delta is the negative version of the available quantity
                    YFS_Inventory_Alert_Detail deletedAlertDetail = nodeOldAlertDetailsMap.get(key);
                    // Negative delta for the vanished date.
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

    
    /**
     * Applies a node's dated changes to its group, either from the stored availability document or
     * from the alert's summary dates.
     */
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

            // With availability computing on, the stored document is compared entry by entry.
            if (monCriteria.bComputeAvailabilityForRTAM) {
                cat.debug("Computing availabilty_info data %s", nodeInvAlert.getAvailability_Info(), null);
                // Parse the node alert's stored availability info and apply the date changes
                // to the DG's availability struct
                YFCElement nodeOldDateElems = null;
                // An alert without a document yields no old entries, so every new date counts
                // fully.
                if (!YFCObject.isVoid(nodeInvAlert.getAvailability_Info())) {
                    nodeOldDateElems = YFCDocument.parse(nodeInvAlert.getAvailability_Info()).getDocumentElement();
                }
                // On-hand dates first.
                calculateAndLoadAvailableInfoDateChangesOnAvailabilityStruct(
                        distGroupAvailStruct, nodeAvailStruct, nodeOldDateElems, deliveryMethod, true);
                // Then future dates, with the same parsed document.
                calculateAndLoadAvailableInfoDateChangesOnAvailabilityStruct(
                        distGroupAvailStruct, nodeAvailStruct, nodeOldDateElems, deliveryMethod, false);
            } else {
                cat.debug("Computing alert data %s", nodeInvAlert, null);                                            
                // Without the document, the summary on-hand date is recomputed.
                calculateAndCreateOnhandQuantityDateOnAvailabilityStruct(
                        ctx,monCriteria,distGroupAvailStruct,nodeAvailStruct,nodeInvAlert,deliveryMethod, distributionGroup);
                // And the first and last future dates.
                calculateAndCreateFutureQuantityDatesOnAvailabilityStruct(
                        ctx,monCriteria,distGroupAvailStruct,nodeAvailStruct,nodeInvAlert,deliveryMethod, distributionGroup);
            }           
        } catch (SAXException ex) {
            // Parsing errors are rethrown as YFCExceptions.
            YFCException newEx = new YFCException(ex);
            throw newEx;
        } catch (IOException ex) {
            YFCException newEx = new YFCException(ex);
            throw newEx;
        }  finally {
            cat.endTimer("calculateAndLoadDateQuantityChangesOnAvailabilityStruct");
        }
    }






	/**
	 * Applies one node's dated quantity changes, on-hand or future, to the group's date map,
	 * removing dates that drop to zero or below, and for future dates recomputes the cumulative
	 * quantity on the last date.
	 */
	private static void calculateAndLoadAvailableInfoDateChangesOnAvailabilityStruct(
      YFSMonitorNodeAvailStruct distGroupAvailStruct,
      YFSMonitorNodeAvailStruct nodeAvailStruct, YFCElement nodeOldDateElems,
      String deliveryMethod, boolean onhand) {

    // The node's current dated map.
    Map<YTimestamp, YFSMonitorQuantityStruct> nodeDateQuantityMap = (onhand) ? nodeAvailStruct
        .getOnhandDateQuantity(deliveryMethod)
        : nodeAvailStruct.getFutureDateQuantity(deliveryMethod);
    // The group's map, changed in place.
    Map<YTimestamp, YFSMonitorQuantityStruct> distGroupDateQuantityMap = (onhand) ? distGroupAvailStruct
        .getOnhandDateQuantity(deliveryMethod)
        : distGroupAvailStruct.getFutureDateQuantity(deliveryMethod);

    // handle the change in available quantities for available dates.
    // update the quantity of each available date, according to the change delta.
    for (YFSMonitorQuantityStruct nodeDateQtyStruct : nodeDateQuantityMap
        .values()) {
      // Dates are matched by max ship date.
      YTimestamp shipDate = nodeDateQtyStruct.tsMaxShipDate;
      // Matched only among entries with the same IsOnhand value.
      YFCElement matchingNodeOldDateElem = getMatchingDateElement(
          nodeOldDateElems, shipDate, onhand);

      // A matched entry is removed from the parsed document, so what remains are dates that
      // vanished.
      if (nodeOldDateElems != null && matchingNodeOldDateElem != null) {
        // remove this element from the nodeOldDateElements list. This is because such elements are "changed", and not deleted. We will handle deleted elements later.
        nodeOldDateElems.removeChild(matchingNodeOldDateElem);
      }

      // Example: group date D with 50, node old at D 20 and new 35 gives 50 + 15 = 65.
      double qtyDelta = nodeDateQtyStruct.dQty
          - ((matchingNodeOldDateElem != null) ? matchingNodeOldDateElem
              .getDoubleAttribute("AvailableQuantity") : 0.0D);
      // The group's entry for the same date.
      YFSMonitorQuantityStruct distGroupDateQtyStruct = distGroupDateQuantityMap
          .get(shipDate);
      // A new date for the group starts from zero.
      if (distGroupDateQtyStruct == null) {
        distGroupDateQtyStruct = new YFSMonitorQuantityStruct(0.0D, 0.0D,
            shipDate, null);
      }
      // The change is added to the group's date.
      distGroupDateQtyStruct.dQty += qtyDelta;
      // The group's until date takes the node's when it is missing, the high date, or earlier than
      // the node's.
      if (distGroupDateQtyStruct.tsEffectiveUntilDate == null
          || distGroupDateQtyStruct.tsEffectiveUntilDate
              .equals(YTimestamp.getHighTimestamp())
          || distGroupDateQtyStruct.tsEffectiveUntilDate
              .before(nodeDateQtyStruct.tsEffectiveUntilDate)) {
        distGroupDateQtyStruct.tsEffectiveUntilDate = nodeDateQtyStruct.tsEffectiveUntilDate;
      }
      // The entry is stored, new or changed.
      distGroupDateQuantityMap.put(shipDate, distGroupDateQtyStruct);

      // Dates at zero or below are dropped.
      if (distGroupDateQtyStruct.dQty <= 0.0D) {
        distGroupDateQuantityMap.remove(shipDate);
      }
    }

    // Any remaining elements in the nodeOldDateElems list are those available dates that were deleted.
    if (nodeOldDateElems != null) {
      // Remaining entries are dates the node no longer has.
      for (YFCElement deletedDateElem : nodeOldDateElems.getChildren()) {
        // Entries of the other kind are left for the other pass.
        String onhandStr = (onhand) ? "Y" : "N";
        if (!YFCObject.equals(onhandStr,
            deletedDateElem.getAttribute("IsOnhand")))
          continue;
        // The date is rebuilt from the stored string.
        YTimestamp deletedShipDate = YTimestamp.newTimestamp(
            deletedDateElem.getAttribute("MaxShipDate"));
        YFSMonitorQuantityStruct distGroupMatchingDateQtyStruct = distGroupDateQuantityMap
            .get(deletedShipDate);
        // Only dates the group has are reduced.
        if (!YFCCommon.isVoid(distGroupMatchingDateQtyStruct)) {
          distGroupMatchingDateQtyStruct.dQty -= 
          deletedDateElem.getDoubleAttribute("AvailableQuantity");

          // Dates at zero or below are dropped.
          if (distGroupMatchingDateQtyStruct.dQty <= 0.0D) {
            distGroupDateQuantityMap.remove(deletedShipDate);
          }
        }
      }
    }

    // Update the cumulative future quantity of the last element in the DG.
    if (!(onhand)) {
      // The last future date of the group holds the cumulative quantity.
      YFSMonitorQuantityStruct distGroupMaxFutureDateQtyStruct = null;
      double distGroupFutureQuantity = 0.0D;
      // Sums every future quantity and finds the latest date.
      for (YFSMonitorQuantityStruct dateQtyStruct : distGroupAvailStruct
          .getFutureDateQuantity(deliveryMethod).values()) {
        if ((distGroupMaxFutureDateQtyStruct == null)
            || (distGroupMaxFutureDateQtyStruct.tsMaxShipDate
                .before(dateQtyStruct.tsMaxShipDate))) {
          distGroupMaxFutureDateQtyStruct = dateQtyStruct;
        }
        distGroupFutureQuantity += dateQtyStruct.dQty;
      }

      // Example: future quantities 5, 10 and 20 give 35 on the latest date.
      if (distGroupMaxFutureDateQtyStruct != null)
        distGroupMaxFutureDateQtyStruct.dCummulativeQty = distGroupFutureQuantity;
    }
  }


	/**
	 * Returns the first child element with the given max ship date and on-hand flag, or null.
	 */
	private static YFCElement getMatchingDateElement(
      YFCElement dateElements, YTimestamp maxShipDate, boolean onhand) {
    // No document means no match.
    if (dateElements == null) {
      return null;
    }
    // Y for on-hand, N for future.
    String onhandStr = (onhand) ? "Y" : "N";
    // Each child is compared by date and flag.
    for (YFCElement dateAvlElem : dateElements.getChildren()) {
      if ((maxShipDate.equals(dateAvlElem.convertToYTimestamp(
          "MaxShipDate", dateAvlElem.getAttribute("MaxShipDate"))))
          && (YFCObject.equals(onhandStr, dateAvlElem.getAttribute("IsOnhand"))))

        return dateAvlElem;
    }
    // No match.
    return null;
  }


	/**
	 * Recomputes the group's on-hand date as one entry holding its full on-hand quantity, using
	 * the node's old and new earliest on-hand dates.
	 */
	private static void calculateAndCreateOnhandQuantityDateOnAvailabilityStruct(
      YFSContext ctx, YFSMonitorCriteriaStruct monCriteria,
      YFSMonitorNodeAvailStruct distGroupAvailStruct,
      YFSMonitorNodeAvailStruct nodeAvailStruct,
      YFS_Inventory_Alerts nodeInvAlert, String deliveryMethod,
      String distributionGroup) {
    // A new node alert has no old date.
    YTimestamp nodeOnhandAvailableDateOldValue = nodeInvAlert.isNewRecord() ? 
    		null : nodeInvAlert.getOnhand_Available_Date().getYTimestamp();
    // Earliest on-hand date of the node now.
    YTimestamp nodeOnhandAvailableDateNewValue = null;
    //  find the earliest onhand date for this DS(node):
    for (YFSMonitorQuantityStruct nodeDateQtyStruct : nodeAvailStruct
        .getOnhandDateQuantity(deliveryMethod).values()) {
      // Keeps the earliest date seen.
      if ((nodeOnhandAvailableDateNewValue != null)
          && (!nodeOnhandAvailableDateNewValue
              .after(nodeDateQtyStruct.tsMaxShipDate))) {
        continue;
      }
      nodeOnhandAvailableDateNewValue = nodeDateQtyStruct.tsMaxShipDate;
    }
    
    // The group's old on-hand date, if any.
    YTimestamp distGroupOnhandAvailableDateOldValue = null;
    // The group holds at most one on-hand entry, so its first entry gives the old date.
    if (distGroupAvailStruct.getOnhandDateQuantity(deliveryMethod).size() > 0) {
      YFSMonitorQuantityStruct distGroupOnhandQtyStruct = (YFSMonitorQuantityStruct) distGroupAvailStruct
          .getOnhandDateQuantity(deliveryMethod).values().toArray()[0];
      distGroupOnhandAvailableDateOldValue = distGroupOnhandQtyStruct.tsMaxShipDate;
    }

    // Decides the group's earliest on-hand date from the node's change.
    YTimestamp distGroupOnhandAvailableDateNewValue = getNewDate(
        nodeOnhandAvailableDateOldValue,
        nodeOnhandAvailableDateNewValue,
        distGroupOnhandAvailableDateOldValue, true, monCriteria,
        distGroupAvailStruct.sOrgKey, distributionGroup, deliveryMethod);

    // The on-hand quantity was already updated by the delta.
    double distOnhandQty = distGroupAvailStruct
        .getOnhandQuantity(deliveryMethod);

    // remove all the existing dates for the distributiongroup
    distGroupAvailStruct.getOnhandDateQuantity(deliveryMethod).clear();

    // No on-hand quantity leaves no on-hand date.
    if (distOnhandQty <= 0.0D) {
      return;
    }
    // Logs the new single on-hand entry.
    cat.debug(
        "DG (%s-%s) will have onhand date (%s) with onhand quantity as %s",
        distGroupAvailStruct.sOrgKey,
        distGroupAvailStruct.sDistributionRuleId,
        distGroupOnhandAvailableDateNewValue, Double.valueOf(distOnhandQty));

    // add one onhand date for the distributiongroup
    distGroupAvailStruct
        .getOnhandDateQuantity(deliveryMethod)
        .put(
            distGroupOnhandAvailableDateNewValue,
            new YFSMonitorQuantityStruct(distOnhandQty, distOnhandQty,
                distGroupOnhandAvailableDateNewValue, null));
  }


	/**
	 * Recomputes the group's future dates as one or two entries from the node's old and new first
	 * and last dates and its change in future quantity.
	 */
	private static void calculateAndCreateFutureQuantityDatesOnAvailabilityStruct(
      YFSContext ctx, YFSMonitorCriteriaStruct monCriteria,
      YFSMonitorNodeAvailStruct distGroupAvailStruct,
      YFSMonitorNodeAvailStruct nodeAvailStruct,
      YFS_Inventory_Alerts nodeInvAlert, String deliveryMethod,
      String distributionGroup) {
    // New node alerts have no old dates.
    YTimestamp nodeFirstFutureDateOldValue = (nodeInvAlert.isNewRecord()) ?
    		null : nodeInvAlert.getFirst_Future_Available_Date().getYTimestamp();
    YTimestamp nodeMaxFutureDateOldValue = (nodeInvAlert.isNewRecord()) ? null 
    		: nodeInvAlert.getFuture_Available_Date().getYTimestamp();
    // Old future quantity of the node.
    double nodeFutureQtyOldValue = nodeInvAlert
        .getFuture_Available_Quantity();
    // New first and last future dates and total future quantity of the node.
    YTimestamp nodeFirstFutureDateNewValue = null;
    YTimestamp nodeMaxFutureDateNewValue = null;
    double nodeFutureQtyNewValue = 0.0D;
    // find the first/last future date for this DS(node):
    for (YFSMonitorQuantityStruct nodeDateQtyStruct : nodeAvailStruct
        .getFutureDateQuantity(deliveryMethod).values()) {
      if ((nodeFirstFutureDateNewValue == null)
          || (nodeFirstFutureDateNewValue
              .after(nodeDateQtyStruct.tsMaxShipDate))) {
        nodeFirstFutureDateNewValue = nodeDateQtyStruct.tsMaxShipDate;
      }
      if ((nodeMaxFutureDateNewValue == null)
          || (nodeMaxFutureDateNewValue
              .before(nodeDateQtyStruct.tsMaxShipDate))) {
        nodeMaxFutureDateNewValue = nodeDateQtyStruct.tsMaxShipDate;
      }
      nodeFutureQtyNewValue += nodeDateQtyStruct.dQty;
    }

    // Old first and last future dates and total future quantity of the group.
    YTimestamp distGroupFirstFutureDateOldValue = null;
    YTimestamp distGroupMaxFutureDateOldValue = null;
    double distGroupFutureQuantityOldValue = 0.0D;
    // find the first/last future date for this DG:
    for (YFSMonitorQuantityStruct dateQtyStruct : distGroupAvailStruct
        .getFutureDateQuantity(deliveryMethod).values()) {
      if ((distGroupFirstFutureDateOldValue == null)
          || (distGroupFirstFutureDateOldValue
              .after(dateQtyStruct.tsMaxShipDate))) {
        distGroupFirstFutureDateOldValue = dateQtyStruct.tsMaxShipDate;
      }
      if ((distGroupMaxFutureDateOldValue == null)
          || (distGroupMaxFutureDateOldValue
              .before(dateQtyStruct.tsMaxShipDate))) {
        distGroupMaxFutureDateOldValue = dateQtyStruct.tsMaxShipDate;
      }
      distGroupFutureQuantityOldValue += dateQtyStruct.dQty;
    }

    // rule:
    // for distributionGroup, we should see if first future date/max future date are the same, if they are the same,  we have a single future date else two future dates.

    // now figure out the first/last future dates for DG.
    YTimestamp distGroupFirstFutureDateNewValue = getNewDate(
        nodeFirstFutureDateOldValue, nodeFirstFutureDateNewValue,
        distGroupFirstFutureDateOldValue, true, monCriteria,
        distGroupAvailStruct.sOrgKey, distributionGroup, deliveryMethod);
    // The last future date uses the last-date rule of getNewDate.
    YTimestamp distGroupMaxFutureDateNewValue = getNewDate(
        nodeMaxFutureDateOldValue, nodeMaxFutureDateNewValue,
        distGroupMaxFutureDateOldValue, false, monCriteria,
        distGroupAvailStruct.sOrgKey, distributionGroup, deliveryMethod);

    // now figure out the new future qty for DG:
    double distGroupFutureQtyNewValue = distGroupFutureQuantityOldValue
        + (nodeFutureQtyNewValue - nodeFutureQtyOldValue);

    // now remove all the existing dates for the distributiongroup
    distGroupAvailStruct.getFutureDateQuantity(deliveryMethod).clear();

    // if there is no future qty for dg, just get out of here:
    if (distGroupFutureQtyNewValue <= 0.0D) {
      // No future quantity leaves no future dates.
      return;
    }

    // if the first/last future date for dg are the same (distGroupFirstFutureDateNewValue == distGroupMaxFutureDateNewValue),
    // add a single struct, else add both for the distributiongroup.

    if (distGroupFirstFutureDateNewValue
        .equals(distGroupMaxFutureDateNewValue)) {
      // single struct.
      YFSMonitorQuantityStruct futureQtyStruct = new YFSMonitorQuantityStruct(
          distGroupFutureQtyNewValue, distGroupFutureQtyNewValue,
          distGroupFirstFutureDateNewValue, null);
      // One date holds the whole future quantity.
      cat.debug(
          "DG (%s-%s) will have future dates (%s) with future quantity as %s",
          distGroupAvailStruct.sOrgKey,
          distGroupAvailStruct.sDistributionRuleId,
          distGroupFirstFutureDateNewValue,
          Double.valueOf(distGroupFutureQtyNewValue));

      // add a single future date for the distributiongroup
      distGroupAvailStruct.getFutureDateQuantity(deliveryMethod).put(
          distGroupFirstFutureDateNewValue, futureQtyStruct);
    } else {
      // two structs.
      cat.debug(
          "DG (%s-%s) will have first future date (%s) with first future quantity as %s",
          distGroupAvailStruct.sOrgKey,
          distGroupAvailStruct.sDistributionRuleId,
          distGroupFirstFutureDateNewValue,
          distGroupFirstFutureDateNewValue);
      // Two dates: the first holds quantity 1, the last the rest, keeping the total at the last
      // date; example: total 40 gives 1 on the first date and a last entry built from 40 and 39.
      cat.debug(
          "DG (%s-%s) will have last future dates (%s) with last future quantity as %s",
          distGroupAvailStruct.sOrgKey,
          distGroupAvailStruct.sDistributionRuleId,
          distGroupMaxFutureDateNewValue,
          Double.valueOf(distGroupFutureQtyNewValue));

      //add first date with a qty of 1:
      YFSMonitorQuantityStruct firstFutureQtyStruct = new YFSMonitorQuantityStruct(
          1.0D, 1.0D, distGroupFirstFutureDateNewValue, null);
      // The first date holds quantity 1.
      distGroupAvailStruct.getFutureDateQuantity(deliveryMethod).put(
          distGroupFirstFutureDateNewValue, firstFutureQtyStruct);
      //add max dates with the remaining qty:
      YFSMonitorQuantityStruct lastFutureQtyStruct = new YFSMonitorQuantityStruct(
          distGroupFutureQtyNewValue, distGroupFutureQtyNewValue - 1.0D,
          distGroupMaxFutureDateNewValue, null);
      // The last date holds the total and the rest.
      distGroupAvailStruct.getFutureDateQuantity(deliveryMethod).put(
          distGroupMaxFutureDateNewValue, lastFutureQtyStruct);
    }
  }


	/**
	 * Loads a stored alert's details into the struct's dynamic ship dates when dynamic dates are
	 * on.
	 */
	private static void loadDynamicShipmentDatesOnAvailabilityStruct(
		      YFSContext ctx, YFSMonitorCriteriaStruct monCriteria,
			  YFSMonitorNodeAvailStruct availabilityStruct,
			  YFS_Inventory_Alerts inventoryAlert, String deliveryMethod) {
    try {
      cat.beginTimer("loadDynamicShipmentDatesOnAvailabilityStruct");
      // New alerts have no details.
      if (inventoryAlert.isNewRecord()) {
        return;
      }
      // Only with dynamic dates on and a detail list present.
      if ((monCriteria.bComputeDynamicShipmentDates) && (inventoryAlert.getInventory_Alert_DetailList() != null)) {
    	  for(YFS_Inventory_Alert_Detail alertDetail : inventoryAlert.getInventory_Alert_DetailList()) {
        		// Each detail adds its quantity to the date with the same three dates.
        		availabilityStruct.addQtyForExactMatchingDynamicShipmentDate(deliveryMethod, alertDetail.getAvailable_Quantity(), 
        				alertDetail.getMax_Ship_Date(), alertDetail.getEffective_Start_Date(), alertDetail.getEffective_Until_Date());
    	  }
      }

    } finally {
      cat.endTimer("loadDynamicShipmentDatesOnAvailabilityStruct");
    }
  }


/**
 * Loads a stored alert's on-hand and future dates into the struct, from its availability document
 * when present, otherwise from its summary dates.
 */
private static void loadQuantityDatesOnAvailabilityStruct(YFSContext ctx, YFSMonitorNodeAvailStruct availabilityStruct, YFS_Inventory_Alerts invAlert, String deliveryMethod) {
  try {
    cat.beginTimer("loadQuantityDatesOnAvailabilityStruct");
    // New alerts have nothing stored.
    if (invAlert.isNewRecord()) {
      return;
    }
    // The document holds every dated entry, while the alert columns hold only summaries.
    String availInfoString = invAlert.getAvailability_Info();
    double onhandQty = invAlert.getOnhand_Available_Quantity();
    double futureQty = invAlert.getFuture_Available_Quantity();

    // The document is preferred when present.
    if (!YFCObject.isVoid(availInfoString)) {
      cat.debug("Processing availability via the Availability_Info");
      // Parsed the same way it was written by populateAvailabilityInfoOnStruct.
      YFCDocument availInfoDoc = YFCDocument.parse(availInfoString);
      if (cat.isVerboseEnabled()) {
        cat.verbose(availInfoDoc.toString());
      }
      YFSMonitorQuantityStruct maxFutureQtyStruct = null;
      // Each entry is stored by its max ship date.
      for (YFCElement invDateElem : availInfoDoc.getDocumentElement().getChildren()) {
        double dateQty = invDateElem.getDoubleAttribute("AvailableQuantity");
        // IsOnhand Y marks on-hand entries.
        boolean onhand = YFCObject.equals(invDateElem.getAttribute("IsOnhand"), "Y");
        // Dates are rebuilt from strings.
        YTimestamp shipDate = YTimestamp.newTimestamp(invDateElem.getAttribute("MaxShipDate"));
        YTimestamp effecUntilDate = YTimestamp.newTimestamp(invDateElem.getAttribute("EffectiveUntilDate"));
        YFSMonitorQuantityStruct qtyStruct = new YFSMonitorQuantityStruct(dateQty, dateQty, shipDate, effecUntilDate);
        // On-hand entries go to the on-hand map.
        if (onhand) {
          availabilityStruct.getOnhandDateQuantity(deliveryMethod).put(shipDate, qtyStruct);
        } else {
          availabilityStruct.getFutureDateQuantity(deliveryMethod).put(shipDate, qtyStruct);
          // The latest future entry is tracked for the cumulative quantity.
          if ((maxFutureQtyStruct == null) || (maxFutureQtyStruct.tsMaxShipDate.before(qtyStruct.tsMaxShipDate))) {
            maxFutureQtyStruct = qtyStruct;
          }
        }
      }
      // The latest future date carries the alert's total future quantity.
      if (maxFutureQtyStruct != null)
        maxFutureQtyStruct.dCummulativeQty = futureQty;
    }
    else {
      // Without a document the summary columns are used.
      cat.debug("Processing Availability based on the alert data: %s", invAlert, null);

      // One on-hand entry holds all on-hand quantity.
      YFSMonitorQuantityStruct onhandQtyStruct = new YFSMonitorQuantityStruct(onhandQty, onhandQty, invAlert.getOnhand_Available_Date().getYTimestamp(), null);
      availabilityStruct.getOnhandDateQuantity(deliveryMethod).put(invAlert.getOnhand_Available_Date().getYTimestamp(), onhandQtyStruct);

      // First and last future dates.
      YDate firstFutureAvailDate = invAlert.getFirst_Future_Available_Date();
      YDate lastFutureAvailDate = invAlert.getFuture_Available_Date();
      // Equal dates give one future entry.
      if (firstFutureAvailDate.equals(lastFutureAvailDate)) {
        YFSMonitorQuantityStruct futureQtyStruct = new YFSMonitorQuantityStruct(futureQty, futureQty, firstFutureAvailDate.getYTimestamp(), null);
        availabilityStruct.getFutureDateQuantity(deliveryMethod).put(firstFutureAvailDate.getYTimestamp(), futureQtyStruct);
      }
      else {
        // Different dates give quantity 1 on the first and the rest on the last, the same shape as
        // calculateAndCreateFutureQuantityDatesOnAvailabilityStruct.
        YFSMonitorQuantityStruct firstFutureQtyStruct = new YFSMonitorQuantityStruct(1.0D, 1.0D, firstFutureAvailDate.getYTimestamp(), null);
        availabilityStruct.getFutureDateQuantity(deliveryMethod).put(firstFutureAvailDate.getYTimestamp(), firstFutureQtyStruct);
        YFSMonitorQuantityStruct lastFutureQtyStruct = new YFSMonitorQuantityStruct(futureQty, futureQty - 1.0D, lastFutureAvailDate.getYTimestamp(), null);
        availabilityStruct.getFutureDateQuantity(deliveryMethod).put(lastFutureAvailDate.getYTimestamp(), lastFutureQtyStruct);
      }
    }
  } catch (SAXException ex) {
    YFCException newEx = new YFCException(ex);
    throw newEx;
  } catch (IOException ex) {
    YFCException newEx = new YFCException(ex);
    throw newEx;
  } finally {
    cat.endTimer("loadQuantityDatesOnAvailabilityStruct");
  }
}


	/**
	 * Derives a group's first or last date after one node changed its date from oldDate to
	 * newDate, given the group's current targetDate; when the result can't be known from this node
	 * alone it returns the high date and marks the group for a query across all its nodes.
	 */
	private static YTimestamp getNewDate(YTimestamp oldDate, YTimestamp newDate, YTimestamp targetDate,
			boolean firstDate, YFSMonitorCriteriaStruct monCriteria, String orgKey, String distributionGrp,
			String deliveryMethod) {
		// A group already marked for this delivery method keeps the high date.
		if (monCriteria.distGroupInventoryAlertsWhoseDatesNeedToBeQueried.get(orgKey) != null
				&& monCriteria.distGroupInventoryAlertsWhoseDatesNeedToBeQueried.get(orgKey)
						.containsKey(distributionGrp)
				&& monCriteria.distGroupInventoryAlertsWhoseDatesNeedToBeQueried.get(orgKey).get(distributionGrp)
						.contains(deliveryMethod)) {
			// The real date will be set later by
			// queryAndUpdateDistributionGroupInventoryAlertDatesIfRequired.
			return YTimestamp.getHighTimestamp();
		}

		// Set when the group's date depended on this node and can no longer be derived.
		boolean datesNeedToBeQueriedAcrossAllNodes = false;
		// Missing dates are treated as the high date.
		if (oldDate == null)
			oldDate = YTimestamp.getHighTimestamp();

		if (newDate == null)
			newDate = YTimestamp.getHighTimestamp();

		if (targetDate == null)
			targetDate = YTimestamp.getHighTimestamp();

		// An unchanged node date leaves the group's date as it was.
		if (YFCDateUtils.EQ(newDate, oldDate, false))
			return targetDate;

		// The high date on the new side means the node no longer has a date.
		boolean isNewDateHighDate = YFCDateUtils.EQ(newDate, YTimestamp.getHighTimestamp(), false);
		boolean isOldDateHighDate = YFCDateUtils.EQ(oldDate, YTimestamp.getHighTimestamp(), false);
		// Both real and later.
		boolean isPostponed = (!isNewDateHighDate && !isOldDateHighDate && YFCDateUtils.GT(newDate, oldDate, false));
		// Both real and earlier.
		boolean isAdvanced = (!isNewDateHighDate && !isOldDateHighDate && YFCDateUtils.LT(newDate, oldDate, false));

		// For the first date the group takes the earliest date of its nodes.
		if (firstDate) {
			// Example: group first date day 5 came from this node, which moves to day 8; another
			// node may hold the next earliest, so a query is needed.
			if (isNewDateHighDate || isPostponed) {
				if (YFCDateUtils.EQ(targetDate, oldDate, false))
					datesNeedToBeQueriedAcrossAllNodes = true;
			} else if (isAdvanced) {
				// Example: the node moves from day 8 to day 3 while the group is on day 5; day 3
				// becomes the group's first date.
				if (YFCDateUtils.LT(newDate, targetDate, false))
					return newDate;
			} else if (isOldDateHighDate) {
				// A group without a date takes the node's new one.
				if (YFCDateUtils.EQ(targetDate, YTimestamp.getHighTimestamp(), false))
					return newDate;

				// Otherwise the earlier of the two wins.
				if (YFCDateUtils.LT(newDate, targetDate, false))
					return newDate;
			}
		} else if (isNewDateHighDate || isAdvanced) {
			// For the last date, a node losing its date or moving earlier forces a query if the
			// group's date came from it.
			if (YFCDateUtils.EQ(targetDate, oldDate, false))
				datesNeedToBeQueriedAcrossAllNodes = true;
		} else if (isPostponed) {
			// A node moving later beyond the group's last date becomes the group's last date.
			if (YFCDateUtils.GT(newDate, targetDate, false))
				return newDate;
		} else if (isOldDateHighDate) {
			// A group without a date takes the node's new one.
			if (YFCDateUtils.EQ(targetDate, YTimestamp.getHighTimestamp(), false))
				return newDate;

			// Otherwise the later of the two wins.
			if (YFCDateUtils.GT(newDate, targetDate, false))
				return newDate;
		}

		// The group is recorded per organization, rule and delivery method.
		if (datesNeedToBeQueriedAcrossAllNodes) {
			if (monCriteria.distGroupInventoryAlertsWhoseDatesNeedToBeQueried.get(orgKey) == null)
				monCriteria.distGroupInventoryAlertsWhoseDatesNeedToBeQueried.put(orgKey, new HashMap<>());

			List<String> delMethods = monCriteria.distGroupInventoryAlertsWhoseDatesNeedToBeQueried.get(orgKey)
					.get(distributionGrp);

			if (delMethods == null)
				delMethods = new ArrayList<>();

			delMethods.add(deliveryMethod);

			monCriteria.distGroupInventoryAlertsWhoseDatesNeedToBeQueried.get(orgKey).put(distributionGrp, delMethods);
			// The high date stands in until the query sets the real value.
			return YTimestamp.getHighTimestamp();
		}

		// Otherwise the group's date stays.
		return targetDate;
	}


	/**
	 * For each group marked by getNewDate, reads MIN on-hand and first future dates and MAX future
	 * date over the group's node alerts and updates the group alert.
	 */
	private static void queryAndUpdateDistributionGroupInventoryAlertDatesIfRequired(YFSContext ctx,
			YFSMonitorCriteriaStruct monCriteria) {
		try {
			cat.beginTimer("queryAndUpdateDistributionGroupInventoryAlertDatesIfRequired");

			// Only runs when inventory was read for activity nodes and some group was marked.
			if ((!monCriteria.readInventoryForOnlyActivityNodes)
					|| (monCriteria.distGroupInventoryAlertsWhoseDatesNeedToBeQueried.isEmpty()))
				return;

			// Minimums for the earliest dates.
			Map<String, String> minAggregateDatesToBeQueried = new HashMap<>();
			minAggregateDatesToBeQueried.put("OnhandAvailableDate", "MIN");
			minAggregateDatesToBeQueried.put("FirstFutureAvailableDate", "MIN");

			// Maximum for the last future date.
			Map<String, String> maxAggregateDatesToBeQueried = new HashMap<>();
			maxAggregateDatesToBeQueried.put("FutureAvailableDate", "MAX");

			// The select parts are built once and reused for every group.
			PLTQueryBuilder qryMinAggregate = getAggregateSelectQueryForInventoryAlertDates(
					minAggregateDatesToBeQueried);
			PLTQueryBuilder qryMaxAggregate = getAggregateSelectQueryForInventoryAlertDates(
					maxAggregateDatesToBeQueried);

			// High dates are excluded from the MAX, since they mean no date.
			PLTQueryBuilder ignoreHighDateQry = getIgnoreHighDateRecordsQuery("FutureAvailableDate");

			// Each marked organization, group and delivery method is queried.
			for (String orgKey : monCriteria.distGroupInventoryAlertsWhoseDatesNeedToBeQueried.keySet()) {
				Map<String, List<String>> distgroupDelMethodMap = monCriteria.distGroupInventoryAlertsWhoseDatesNeedToBeQueried
						.get(orgKey);

				for (String distGroup : distgroupDelMethodMap.keySet()) {
					for (String deliveryMethod : distgroupDelMethodMap.get(distGroup)) {
						// The group alert is fetched from the cache.
						YFS_Inventory_Alerts dGInvAlert = OMPInventoryAlertTransactionCacheManagerImpl
								.getInstance(ctx).getInventoryAlert(monCriteria, null, distGroup, orgKey,
										deliveryMethod, false);

						if (cat.isVerboseEnabled())
							cat.verbose(
									"Querying Aggregate Date  Values for Distribution Group "
											+ dGInvAlert.getDistribution_Rule_Id() + " and Delivery Method "
											+ dGInvAlert.getDelivery_Method());

						// The FROM part for this group's nodes.
						PLTQueryBuilder fromQueryForNodeInvAlerts = getFromClauseForNodeInventoryAlerts(ctx,
								monCriteria, distGroup, orgKey, deliveryMethod);

						// New builders per query, joining the shared select part and the FROM
						// part.
						PLTQueryBuilder qryMin = new PLTQueryBuilder(YFS_Inventory_AlertsDBHome.getInstance(), false);
						PLTQueryBuilder qryMax = new PLTQueryBuilder(YFS_Inventory_AlertsDBHome.getInstance(), false);

						// The MIN query over all node alerts.
						qryMin.appendQueryBuilder(qryMinAggregate).appendQueryBuilder(fromQueryForNodeInvAlerts);

						// The MAX query excludes high dates.
						qryMax.appendQueryBuilder(qryMaxAggregate)
								.appendQueryBuilder(fromQueryForNodeInvAlerts).appendAND()
								.appendQueryBuilder(ignoreHighDateQry);

						// Dates found set the group alert's values.
						fireQueryAndSetDates(ctx, minAggregateDatesToBeQueried, qryMin, dGInvAlert);
						fireQueryAndSetDates(ctx, maxAggregateDatesToBeQueried, qryMax, dGInvAlert);

						// The group alert is updated directly rather than batched.
						dGInvAlert.update();
					}
				}
			}

			// Marks are cleared so the next run starts empty.
			monCriteria.distGroupInventoryAlertsWhoseDatesNeedToBeQueried.clear();
		} finally {
			cat.endTimer("queryAndUpdateDistributionGroupInventoryAlertDatesIfRequired");
		}
	}


	/**
	 * Runs an aggregate query and sets each aliased date on the group alert, using the high date
	 * when the value is null.
	 */
	private static void fireQueryAndSetDates(YFSContext ctx, Map<String, String> aggregateDatesToBeQueried,
			PLTQueryBuilder query, YFS_Inventory_Alerts dGInvAlert) {
		Statement stmt = null;
		try {
			cat.beginTimer("fireQueryAndSetDates");

			YFS_Inventory_AlertsDBHome dbHomeInstance = 
					YFS_Inventory_AlertsDBHome.getInstance();
			
			// The statement runs on the alert table's connection.
			stmt = YSCExecuteSqlUtil.getConnectionForEntity(ctx,dbHomeInstance).createStatement();

			if (cat.isVerboseEnabled())
				cat.verbose("Executing Custom Query: " + query.getReadableWhereClause());

			// Runs the query with values filled in.
			ResultSet rs = stmt.executeQuery(query.getReadableWhereClause(true));
			cat.debug("size of fetch for inventory alerts %s", rs.getFetchSize());
			// Aggregates return one row.
			while (rs.next()) {
				for (String dateXmlName : aggregateDatesToBeQueried.keySet()) {
					// The high date stands for no date.
					YDate aggregateDate = YDate.getHighDate();
					// A null aggregate, for example with no matching node alert, keeps the high
					// date.
					if (!YFCObject.isVoid(rs.getString(dateXmlName))) {
						String aggregateValue = rs.getString(dateXmlName).trim();
						if (cat.isVerboseEnabled())
							cat.verbose("Queried Value for " + dateXmlName + " is " + aggregateValue);

						aggregateDate = YDate.newDate(aggregateValue);
					} else {
						if (cat.isVerboseEnabled())
							cat.verbose("Queried Value for " + dateXmlName + " is null,so setting HighDate.");
					}
					// The date is set by its XML name.
					dGInvAlert.setAttrForXMLName(dateXmlName, aggregateDate);
				}
			}
			rs.close();
		} catch (Exception ex) {
			YFCException e = new YFCException(ex);
			e.setAttribute("SQL", query.getReadableWhereClause());
			throw e;
		} finally {
			YFSDBHome.closeStatement(stmt);
			cat.endTimer("fireQueryAndSetDates");
		}
	}


	/**
	 * Deletes alerts at the end of a full sync, either those not used in the run or all of them
	 * for the item; it does nothing in API mode or outside full sync.
	 */
	public static void deleteUnusedAlertsInFullSync(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria,
			boolean bDeleteAllAlertsOfInvItem) {
		// API mode never deletes.
		if (oMonCriteria.bIsAPIMode)
			return;
		// Only full sync (monitor option "3") deletes.
		if (!YFCCommon.equals(oMonCriteria.sMonitorOption, "3"))
			return;

		cat.beginTimer("deleteUnusedAlertsInFullSync");

		// Only unused alerts, with the raised list used to decide which were used.
		if (!bDeleteAllAlertsOfInvItem) {
			// Alerts of the item not in the run's raised list are deleted.
			OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv).deleteUnusedInventoryAlerts(
					oMonCriteria.sInvItemKey, oMonCriteria.colAlertsToRaiseEvent);
		} else {
			// Every alert row of the inventory item is deleted.
			PLTQueryBuilder oQry = new PLTQueryBuilder(true);
			YFCEntityDBHome oDBHome = null;
			int count = 0;

			// Child tables are deleted first: relationships, then details, then alerts.
			oDBHome = INV_Inventory_Alert_Detail_RelationshipDBHome.getInstance();
			oQry.setCurrentDBHome(oDBHome);
			oQry.appendString("INVENTORY_ITEM_KEY", "=", oMonCriteria.sInvItemKey);
			count = ((INV_Inventory_Alert_Detail_RelationshipDBHome) oDBHome).deleteWithWhere(oEnv, oQry);
			if (cat.isDebugEnabled())
				cat.debug("Number of INV_Inventory_Alert_Detail_Relationship records deleted = " + count);
			oQry.clear();

			// Details follow the relationships.
			oDBHome = YFS_Inventory_Alert_DetailDBHome.getInstance();
			oQry.setCurrentDBHome(oDBHome);
			oQry.appendString("INVENTORY_ITEM_KEY", "=", oMonCriteria.sInvItemKey);
			count = ((YFS_Inventory_Alert_DetailDBHome) oDBHome).deleteWithWhere(oEnv, oQry);
			if (cat.isDebugEnabled())
				cat.debug("Number of YFS_Inventory_Alert_Detail records deleted = " + count);
			oQry.clear();

			// The alerts themselves go last.
			oDBHome = YFS_Inventory_AlertsDBHome.getInstance();
			oQry.setCurrentDBHome(oDBHome);
			oQry.appendString("INVENTORY_ITEM_KEY", "=", oMonCriteria.sInvItemKey);
			count = ((YFS_Inventory_AlertsDBHome) oDBHome).deleteWithWhere(oEnv, oQry);
			if (cat.isDebugEnabled())
				cat.debug("Number of YFS_Inventory_Alerts records deleted = " + count);
		}

		cat.endTimer("deleteUnusedAlertsInFullSync");
	}
}
