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

public class YFSRealTimeAvailabilityMonitor {
	public static YFCLogCategory cat = YFCLogCategory.instance(YFSRealTimeAvailabilityMonitor.class);

	public final static String YFS_ALERT_LEVEL_ABOVE_HIGH = "0";
	public final static String YFS_ALERT_LEVEL_BELOW_HIGH = "1";
	public final static String YFS_ALERT_LEVEL_BELOW_MED = "2";
	public final static String YFS_ALERT_LEVEL_BELOW_LOW = "3";

	public final static String YFS_ALERT_TYPE_REALTIME_ONHAND = "REALTIME_ONHAND";
	public final static String YFS_ALERT_TYPE_REALTIME_FUTURE_MAX = "REALTIME_FUTURE_MAX";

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
		cat.beginTimer("monitorATP");

		try {
			Map<String, YFSMonitorNodeAvailStruct> mNodeAvailabilityMap = new HashMap<String, YFSMonitorNodeAvailStruct>();
			Map<String, Map<String, YFSMonitorNodeAvailStruct>> mDistrRuleAvailabilityMap = new HashMap<String, Map<String, YFSMonitorNodeAvailStruct>>();

			// Only for monitor option "3" are the cached index and alert lists loaded, before any
			// availability is computed.
			if (YFCCommon.equals(oMonCriteria.sMonitorOption, "3")) {
				OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv)
						.loadIndexListAlertList(oMonCriteria);
			}

			OMPRealTimeAvailabilityMonitorAlgorithm RTAMAlgorithm = OMPRTAMAlgorithmManager.getInstance()
					.getAlgorithm(oEnv, oMonCriteria);
			initializeNodeAvailabilityMap(oEnv, oMonCriteria, mNodeAvailabilityMap);
			initializeDistributionRuleAvailabilityMap(oEnv, oMonCriteria, mDistrRuleAvailabilityMap);
			// Availability and procurement work is skipped when neither map has an entry, but
			// alert processing below still runs.
			if (mDistrRuleAvailabilityMap.size() > 0 || mNodeAvailabilityMap.size() > 0) {
				RTAMAlgorithm.populateNodeAvailabilityMaps(oEnv, oMonCriteria, mDistrRuleAvailabilityMap,
						mNodeAvailabilityMap, false);
				
				// Populate structs with computed availability in Node/DG Ship Level Delta Changes
				if(oMonCriteria.readInventoryForOnlyActivityNodes){
					// This must follow populateNodeAvailabilityMaps, because the DG structs are
					// filled from the node deltas it computes.
					populateDGAvailabilityStructsFromNodeDeltaChanges(oEnv, oMonCriteria, mDistrRuleAvailabilityMap, mNodeAvailabilityMap);
				}
				
				// process the procurement info
				OMPProcurementMonitorUtil.getInstance().processProcurementForLowAvailability(oEnv, oMonCriteria,
						mNodeAvailabilityMap, mDistrRuleAvailabilityMap);
			}
			// RTAM Alerts at Ship Node Distribution Groups
			cat.beginTimer("processMonitoringForNodeLevel");
			// Node-level alerts are not raised for an item whose bundle fulfillment mode is "02".
			// They also need at least one group with a node-level rule.
			if ((oMonCriteria.oItem == null
					|| !YFCCommon.equals(oMonCriteria.oItem.getBundle_Fulfillment_Mode(), "02"))
					&& oMonCriteria.mGrpsInNodeLevelDistrRule.size() > 0) {
				// Process the alerts of all nodes in the node level Distribution Rule
				for (YFSMonitorNodeAvailStruct oNodeLevelAvailStruct : mNodeAvailabilityMap.values()) {
					processMonitoringForAvailStruct(oEnv, oMonCriteria, oNodeLevelAvailStruct, mNodeAvailabilityMap);
				}
			}
			cat.endTimer("processMonitoringForNodeLevel");

			// RTAM Alerts at Distribution Groups
			cat.beginTimer("processMonitoringForDGLevel");
			if (oMonCriteria.mGrpsInDistrLevelRule.size() > 0) {
				for (String sOrgKey : oMonCriteria.mGrpsInDistrLevelRule.keySet()) {
					Map<String, YFSMonitorNodeAvailStruct> mDistrLevelAvailStruct = mDistrRuleAvailabilityMap
							.get(sOrgKey);
					// Groups with no struct map from initialization are skipped.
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

			// Unused alerts are removed and relationships queued before the batches are executed,
			// so those changes go out with the batches.
			deleteUnusedAlertsInFullSync(oEnv, oMonCriteria, false);
			OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv)
					.persistRelationshipsToDB(oMonCriteria.sInvItemKey);

			// execute the batched db operations
			YFS_Inventory_AlertsDBHome.getInstance().executeBatch(oEnv);
			// Alerts, then details, then relationships are flushed in this order.
			YFS_Inventory_Alert_DetailDBHome.getInstance().executeBatch(oEnv);
			INV_Inventory_Alert_Detail_RelationshipDBHome.getInstance().executeBatch(oEnv);
			// This runs after the batches, so the query reads the rows just written.
			queryAndUpdateDistributionGroupInventoryAlertDatesIfRequired(oEnv, oMonCriteria);

			// The event is raised only after all database work has succeeded; an exception above
			// skips it.
			raiseConsolidatedEvent(oEnv, oMonCriteria);
		}

		finally {
			// The outer timer is closed even when processing throws.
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
		cat.beginTimer("initializeDistributionRuleAvailabilityMap");
		if (oMonCriteria.mGrpsInDistrLevelRule.size() > 0) {
			for (String sOrgKey : oMonCriteria.mGrpsInDistrLevelRule.keySet()) {
				// An existing inner map and its structs are reused, so repeated calls merge into
				// what is there rather than replace it.
				Map<String, YFSMonitorNodeAvailStruct> mDistGrpStruct = mDistrRuleAvailStruct.get(sOrgKey);
				if (mDistGrpStruct == null) {
					mDistGrpStruct = new HashMap<String, YFSMonitorNodeAvailStruct>();
				}
				OMPMonitorDistributionGroupStruct distrGrpStruct = oMonCriteria.mGrpsInDistrLevelRule.get(sOrgKey);
				for (String sDistrRuleID : distrGrpStruct.mNodesInDistLevelDistrRule.keySet()) {
					YFSMonitorNodeAvailStruct oDistRuleLevelAvail = mDistGrpStruct.get(sDistrRuleID);
					if (oDistRuleLevelAvail == null) {
						oDistRuleLevelAvail = new YFSMonitorNodeAvailStruct();
					}
					oDistRuleLevelAvail.sDistributionRuleId = sDistrRuleID;
					oDistRuleLevelAvail.sOrgKey = sOrgKey;
					if (oMonCriteria.bComputeDynamicShipmentDates) {
						setDynamicShipDatesForDG(oEnv,
								distrGrpStruct.mNodesInDistLevelDistrRule.get(sDistrRuleID), oMonCriteria,
								oDistRuleLevelAvail);
					}
					mDistGrpStruct.put(sDistrRuleID, oDistRuleLevelAvail);
				}
				mDistrRuleAvailStruct.put(sOrgKey, mDistGrpStruct);
			}
		}
		cat.endTimer("initializeDistributionRuleAvailabilityMap");
	}

	/**
	 * Ship dates are computed per delivery method over the nodes of the rule, from the current
	 * database date to the criteria end date.
	 */
	private static void setDynamicShipDatesForDG(YFSContext oEnv, Set<String> shipNodeKeys,
			YFSMonitorCriteriaStruct monCriteria, YFSMonitorNodeAvailStruct oDistRuleLevelAvail) {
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
		cat.beginTimer("initializeNodeAvailabilityMap");
		for (String sOrgKey : oMonCriteria.mGrpsInNodeLevelDistrRule.keySet()) {
			OMPMonitorDistributionGroupStruct distrGrpStruct = oMonCriteria.mGrpsInNodeLevelDistrRule.get(sOrgKey);
			if (distrGrpStruct == null)
				continue;
			for (String sDistributionRuleID : distrGrpStruct.mActivityNodesInNodeLevelDistrRule.keySet()) {
				Set<String> colActivityNodesInNodeLevelDistrRule = distrGrpStruct.mActivityNodesInNodeLevelDistrRule
						.get(sDistributionRuleID);
				if (colActivityNodesInNodeLevelDistrRule == null)
					continue;
				for (String sNodeKey : colActivityNodesInNodeLevelDistrRule) {
					YFSMonitorNodeAvailStruct oNewNodeAvail = new YFSMonitorNodeAvailStruct();
					oNewNodeAvail.sNodeKey = sNodeKey;
					if (oMonCriteria.bComputeDynamicShipmentDates) {
						setDynamicShipDatesForNode(oEnv, sNodeKey, oMonCriteria, oNewNodeAvail);
					}
					// The map is keyed by node key alone, so a node in several groups or rules
					// keeps only the struct from the last one visited.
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
					oNewNodeAvail.sPurpose = "PROCUREMENT";
					if (oMonCriteria.bComputeDynamicShipmentDates) {
						setDynamicShipDatesForNode(oEnv, sNodeKey, oMonCriteria, oNewNodeAvail);
					}
					// This runs after the monitored nodes, so a node present in both ends up as a
					// new PROCUREMENT struct and loses the entry made above.
					mNodeAvailabilityMap.put(sNodeKey, oNewNodeAvail);
				}
			}

		}
		cat.endTimer("initializeNodeAvailabilityMap");
	}

	public static void setDynamicShipDatesForNode(YFSContext oEnv, String nodeKey,
			YFSMonitorCriteriaStruct monCriteria, YFSMonitorNodeAvailStruct nodeAvailStruct) {

		// Each monitored delivery method gets its own ship-date list, overwriting any earlier list
		// for that method.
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
		cat.beginTimer("processMonitoringForAvailStruct");
		// An empty node key marks a distribution-rule struct, which uses the distribution monitor
		// rule; a node struct uses the node-level rule.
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
		// The rule's delivery-method set is taken straight from the shared map, not copied, so
		// this method must never add to it. A missing entry for the rule leaves colDeliveryMethod
		// null and the loop below fails.
		if (YFCCommon.isVoid(oAvailStruct.sNodeKey))
			colDeliveryMethod = oMonCriteria.deliveryMethodsForInvMonitorRule.get(oInvMonitorRule);
		else if (YFCCommon.equals(oAvailStruct.sPurpose, "PROCUREMENT")) {
			// A procurement-only node is alerted for SHP alone, whatever the rule lists.
			colDeliveryMethod.add("SHP");
		}

		else if (oAvailStruct.getDeliveryMethodsWithAvailabilityRegistered()
				.contains("SHP")
				&& !oMonCriteria.deliveryMethodsForInvMonitorRule.get(oInvMonitorRule)
						.contains("SHP")) {
			// Done on the fresh HashSet so SHP availability registered on a node is still alerted
			// when the node rule does not list SHP, while the shared set for the rule stays
			// untouched.
			colDeliveryMethod.add("SHP");
			colDeliveryMethod.addAll(oMonCriteria.deliveryMethodsForInvMonitorRule.get(oInvMonitorRule));
		} else
			colDeliveryMethod = oMonCriteria.deliveryMethodsForInvMonitorRule.get(oInvMonitorRule);

		for (String deliveryMethod : colDeliveryMethod) {
			// Availability may already hold data for this method; it is skipped here, so no alert
			// is raised for it.
			if (!isInventoryMonRuleAllowItemDeliveryMonitoring(oMonCriteria.oItem, deliveryMethod,
					oInvMonitorRule)) {
				if (cat.isDebugEnabled()) {
					cat.debug(
							"DeliveryMethod : %s availability was calculated but not processing it as at the item level its disabled ",
							deliveryMethod);
				}
				continue;
			}
			Map mFirstDateAvailDateMaxQtyMap = getEarliestDateMaxQty(
					oAvailStruct.getFutureDateQuantity(deliveryMethod));

			// The availability document is built only when RTAM availability is requested and
			// dynamic ship dates are off.
			if (oMonCriteria.bComputeAvailabilityForRTAM && !oMonCriteria.bComputeDynamicShipmentDates) {
				populateAvailabilityInfoOnStruct(oMonCriteria, oAvailStruct, deliveryMethod);
			}

			monitorInventoryAndRaiseAlert(oEnv, oMonCriteria, oAvailStruct, mFirstDateAvailDateMaxQtyMap,
					oInvMonitorRule, deliveryMethod);
		}
		cat.endTimer("processMonitoringForAvailStruct");
	}

	private static boolean isInventoryMonRuleAllowItemDeliveryMonitoring(YFS_Item oItem, String deliveryMethod,
			YFS_Inventory_Monitor_Rules oInvMonitorRule) {

		// With no delivery methods on the rule, only SHP passes, and the item's own
		// delivery-method settings are not consulted.
		boolean bcMode = false;
		// A rule without delivery methods to monitor runs in BC mode, where only the SHP delivery
		// method is allowed.
		if (YFCCommon.isVoid(oInvMonitorRule.getDeliveryMethodToMonitorList())
				|| oInvMonitorRule.getDeliveryMethodToMonitorList().size() == 0)
			bcMode = true;
		if (bcMode && !"SHP".equalsIgnoreCase(deliveryMethod)) {
			return false;
		}
		// A null item puts no limit on the delivery method.
		if (!bcMode && !YFCCommon.isVoid(oItem) && !oItem.isDeliveryMethodAllowed(deliveryMethod)) {
			return false;
		}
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
		YFCDocument avlInfoDoc = YFCDocument.createDocument("AvailabilityInformation");
		YFCElement avlInfoElem = avlInfoDoc.getDocumentElement();
		// Onhand entries are written before future entries, each tagged by IsOnhand.
		for (YTimestamp dateKey : oAvailStruct.getOnhandDateQuantity(deliveryMethod).keySet()) {
			YFCElement avlInvElem = avlInfoElem.createChild("AvailableInventory");
			YFSMonitorQuantityStruct qtyStruct = (YFSMonitorQuantityStruct) oAvailStruct
					.getOnhandDateQuantity(deliveryMethod).get(dateKey);

			avlInvElem.setAttribute("MaxShipDate", qtyStruct.tsMaxShipDate);
			avlInvElem.setAttribute("AvailableQuantity", qtyStruct.dQty);
			avlInvElem.setAttribute("IsOnhand", "Y");
			avlInvElem.setAttribute("EffectiveUntilDate", qtyStruct.tsEffectiveUntilDate);
		}

		for (YTimestamp dateKey : oAvailStruct.getFutureDateQuantity(deliveryMethod).keySet()) {
			YFCElement avlInvElem = avlInfoElem.createChild("AvailableInventory");
			YFSMonitorQuantityStruct qtyStruct = (YFSMonitorQuantityStruct) oAvailStruct
					.getFutureDateQuantity(deliveryMethod).get(dateKey);

			avlInvElem.setAttribute("MaxShipDate", qtyStruct.tsMaxShipDate);
			avlInvElem.setDoubleAttribute("AvailableQuantity", qtyStruct.dQty);
			avlInvElem.setAttribute("IsOnhand", "N");
			avlInvElem.setAttribute("EffectiveUntilDate", qtyStruct.tsEffectiveUntilDate);
		}
		oAvailStruct.setCompleteDateQuantityDocument(deliveryMethod, avlInfoDoc);

	}

	/**
	 * This method returns inventory level based on quantitys on hand
	 * 
	 * @param dQty
	 * @return
	 */
	public static String getInventoryLevel(YFSContext oEnv, YFS_Inventory_Monitor_Rules oInvMonitorRule, double dQty) {
		String sLevel = null;

		// Thresholds are tested from level 3 upward, and each bound is inclusive. With Level3=10,
		// Level2=50 and Level1=100: qty 10 gives "3", 30 gives "2", 100 gives "1", and 101 gives
		// "0". If the thresholds are not ascending, the first test that matches wins.
		if (YFCDoubleUtils.lessThanEqualTo(dQty, oInvMonitorRule.getLead_Time_Level3_Qty())) {
			sLevel = YFS_ALERT_LEVEL_BELOW_LOW;
		}

		else if (YFCDoubleUtils.lessThanEqualTo(dQty, oInvMonitorRule.getLead_Time_Level2_Qty())) {
			sLevel = YFS_ALERT_LEVEL_BELOW_MED;
		} else if (YFCDoubleUtils.lessThanEqualTo(dQty, oInvMonitorRule.getLead_Time_Level1_Qty())) {
			sLevel = YFS_ALERT_LEVEL_BELOW_HIGH;
		}

		else {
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

		// restrict the query to the delivery method
		YFS_Inventory_AlertsCustomDBHome.instance.appendDeliveryMethodToQuery(pltSQL, deliveryMethod);

		YFS_Inventory_Alerts oInvAlert = YFS_Inventory_AlertsDBHome.getInstance().selectWithWhere(oEnv, pltSQL,
				true, true);
		return oInvAlert;
	}

}
