/*
 * Decides whether an item's monitored ship nodes and distribution groups have fallen low enough to
 * need procurement. It finds the nodes they can procure from by expanding sourcing rules through a
 * read-only promise header, then folds that supply back into them as procured quantity, lead time
 * and dynamic ship dates. processProcurementForLowAvailability records the low nodes and groups on
 * the shared YFSMonitorCriteriaStruct, and processProcurement expands sourcing, narrows monitored
 * delivery methods to SHP for one algorithm rerun, restores them and preloads multi-hop paths.
 * populateProcurementInfoOnStruct turns that data into quantities on each availability struct, and
 * processProcuredQtyOfShipNodesAndUpdAlertRelations updates and relinks the stored alerts. Later
 * steps read fields that earlier ones fill, such as colProcureToNodesOfNodeLevel,
 * orgDGsBelowLvlMap, colProcureFromNodes and procurementNodeDGShipNodesMap.
 */
package com.pelmevel.omp.business.rtam;

import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.omp.business.promising.YFSPromiseAddNodesToPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseAssignmentGeneratorBundleParent;
import com.pelmevel.omp.business.promising.YFSPromiseComparorDPC;
import com.pelmevel.omp.business.promising.YFSPromiseEngine;
import com.pelmevel.omp.business.promising.YFSPromiseFindInventory;
import com.pelmevel.omp.business.promising.YFSPromiseHeaderFI;
import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseLineExtension;
import com.pelmevel.omp.business.promising.YFSPromiseLineImpl;
import com.pelmevel.omp.business.promising.YFSPromiseMultiStopTransferManager;
import com.pelmevel.omp.business.promising.YFSPromiseProdLine;
import com.pelmevel.omp.business.promising.YFSPromiseRuleManager;
import com.pelmevel.omp.business.promising.YFSPromiseUtil;
import com.pelmevel.omp.business.promising.dynamicShipDates.OMPDynamicShipDate;
import com.pelmevel.omp.business.promising.dynamicShipDates.OMPDynamicShipDateCalculator;
import com.pelmevel.shared.dbi.YFS_Inventory_Alert_Detail;
import com.pelmevel.shared.dbi.YFS_Inventory_Alerts;
import com.pelmevel.shared.dbi.YFS_Inventory_Monitor_Rules;
import com.pelmevel.shared.dbi.YFS_Node_Transfer_Schedule;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OMPProcurementMonitorUtil {
  /**
   * Key under which populateProcurementNodesToMonitor files nodes that have activity and an
   * existing SHP alert but no related distribution group.
   */
  private static final String PROCUREMENT_HARDCODED_DG_GROUP_NAME = "Y.PROCUREMENT";
  private static YFCLogCategory cat = YFCLogCategory.instance(OMPProcurementMonitorUtil.class);

  /**
   * Single eagerly created instance; the class has no instance fields, so callers share it and all
   * working state lives in the criteria struct and availability maps passed in.
   */
  private static OMPProcurementMonitorUtil _instance = new OMPProcurementMonitorUtil();

  public static OMPProcurementMonitorUtil getInstance() {
    return _instance;
  }

  /**
   * Returns false at once when the item's Is_Procurement_Allowed is "N". Otherwise it returns true
   * if the group-level rule has groups, a Consider_Procurement_At_Level and at least one
   * fulfillment type. It also returns true if the node-level rule meets those same three
   * conditions and the item's bundle fulfillment mode is not "02". These are the same gates
   * processProcurementForLowAvailability applies before its two passes.
   */
  boolean isProcurementProcessingAllowed(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria) {
    if ((oMonCriteria.oItem != null) && YFCCommon.equals("N", oMonCriteria.oItem.getIs_Procurement_Allowed())) {
      return false;
    }
    if ((null != oMonCriteria.oInvMonitorRule) && (oMonCriteria.mGrpsInDistrLevelRule.size() > 0)
        && !YFCCommon.isVoid(oMonCriteria.oInvMonitorRule.getConsider_Procurement_At_Level())
        && (oMonCriteria.oInvMonitorRule.getFulfillmentTypes().size() > 0)) {
      return true;
    }
    if (((oMonCriteria.oItem == null) || !YFCCommon.equals(oMonCriteria.oItem.getBundle_Fulfillment_Mode(), "02"))
        && (oMonCriteria.mGrpsInNodeLevelDistrRule.size() > 0) && (null != oMonCriteria.oNodeLevelMonitorRule)
        && !YFCCommon.isVoid(oMonCriteria.oNodeLevelMonitorRule.getConsider_Procurement_At_Level())
        && (oMonCriteria.oNodeLevelMonitorRule.getFulfillmentTypes().size() > 0)) {
      return true;
    }
    return false;
  }

  /**
   * Pull in existing ship node alerts as procurement alerts associated with a pseudo DG.
   *
   * @param oEnv
   * @param oMonCriteria
   * @param colNodesWithActivityButNoRelatedDG
   */
  void populateProcurementNodesToMonitor(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria, Collection<String> colNodesWithActivityButNoRelatedDG) {
    // Runs only under monitor option "1" and only when some nodes had activity without a related
    // group; otherwise dgStructForProcurementNodesNotMonitored is left untouched.
    if (YFCCommon.equals(oMonCriteria.sMonitorOption, "1") && (colNodesWithActivityButNoRelatedDG.size() > 0)) {
      if (getInstance().isProcurementProcessingAllowed(oEnv, oMonCriteria)) {
        cat.debug("Nodes with activity but no DG monitoring: %s", colNodesWithActivityButNoRelatedDG, null);
        OMPMonitorDistributionGroupStruct dgStruct = new OMPMonitorDistributionGroupStruct();
        Set<String> setNodesToProcess = new HashSet<String>();
        // A node is kept only if an SHP inventory alert already exists for the item at that node,
        // so the pseudo group can only pull in nodes that were alerted before.
        for (String sNode : colNodesWithActivityButNoRelatedDG) {
          // check if inv alert exists for the ship node
          if (OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv).doesInventoryAlertExist(oMonCriteria.sInvItemKey, sNode, null, null,
              "SHP")) {
            setNodesToProcess.add(sNode);

          }
        }
        // The struct is stored only when at least one node qualified; with no qualifying node the
        // criteria field keeps whatever value it already had.
        if (setNodesToProcess.size() > 0) {
          dgStruct.mActivityNodesInNodeLevelDistrRule.put(PROCUREMENT_HARDCODED_DG_GROUP_NAME, setNodesToProcess);
          // these nodes are not monitored here, so keep them to use later on
          oMonCriteria.dgStructForProcurementNodesNotMonitored = dgStruct;
        }
      }
    }
  }

  /**
   * Flags availability structs that sit at or below the rule's procurement level and records them
   * on the criteria. Group structs go into orgDGsBelowLvlMap keyed by org, and node structs go
   * into colProcureToNodesOfNodeLevel. processProcurement runs only if either collection is
   * non-empty afterwards. Both collections are added to and never cleared here, so entries already
   * present also trigger processing.
   */
  void processProcurementForLowAvailability(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria, Map<String, YFSMonitorNodeAvailStruct> mNodeAvailabilityMap,
                                            Map<String, Map<String, YFSMonitorNodeAvailStruct>> mDistrRuleAvailabilityMap) {
    // Compared ignoring case, so "n" also blocks procurement; returning before beginTimer keeps
    // the timer calls paired.
    if ((oMonCriteria.oItem != null) && YFCCommon.equalsIgnoreCase("N", oMonCriteria.oItem.getIs_Procurement_Allowed())) {
      cat.debug("Procurement not allowed for Item (%s)- Uom (%s)", oMonCriteria.oItem.getItem_Id(), oMonCriteria.oItem.getUom());
      return; // procurement not allowed
    }
    cat.beginTimer("processProcurementForLowAvailability");
    // check for DG level location availability and thresholds
    if ((null != oMonCriteria.oInvMonitorRule) && (oMonCriteria.mGrpsInDistrLevelRule.size() > 0)
        && !YFCCommon.isVoid(oMonCriteria.oInvMonitorRule.getConsider_Procurement_At_Level())
        && (oMonCriteria.oInvMonitorRule.getFulfillmentTypes().size() > 0)) {
      // Orgs whose groups have no entry in the availability map are skipped.
      for (String sOrgKey : oMonCriteria.mGrpsInDistrLevelRule.keySet()) {
        Map<String, YFSMonitorNodeAvailStruct> mDistrLevelAvailStruct = mDistrRuleAvailabilityMap.get(sOrgKey);
        if (!YFCCommon.isVoid(mDistrLevelAvailStruct)) {
          for (YFSMonitorNodeAvailStruct oDistRuleLevelAvailStruct : mDistrLevelAvailStruct.values()) {
            if (isProcurementRequiredForAvailStruct(oEnv, oMonCriteria, oDistRuleLevelAvailStruct)) {
              // procurement involved. Therefore save info and compute later
              if (!YFCCommon.isVoid(oDistRuleLevelAvailStruct.sDistributionRuleId)) {
                // The per-org set is created lazily and deduplicates a group id that is flagged
                // more than once.
                Set colDG = oMonCriteria.orgDGsBelowLvlMap.get(oDistRuleLevelAvailStruct.sOrgKey);
                if (colDG == null) {
                  colDG = new HashSet();
                  oMonCriteria.orgDGsBelowLvlMap.put(oDistRuleLevelAvailStruct.sOrgKey, colDG);
                }
                colDG.add(oDistRuleLevelAvailStruct.sDistributionRuleId);
              }
            }
          }
        }
      }
    }
    // check for node availability and thresholds
    if (((oMonCriteria.oItem == null) || !YFCCommon.equals(oMonCriteria.oItem.getBundle_Fulfillment_Mode(), "02"))
        && (oMonCriteria.mGrpsInNodeLevelDistrRule.size() > 0) && (null != oMonCriteria.oNodeLevelMonitorRule)
        && !YFCCommon.isVoid(oMonCriteria.oNodeLevelMonitorRule.getConsider_Procurement_At_Level())
        && (oMonCriteria.oNodeLevelMonitorRule.getFulfillmentTypes().size() > 0)) {
      // Every node struct is checked; those whose purpose is PROCUREMENT are rejected inside
      // isProcurementRequiredForAvailStruct.
      for (YFSMonitorNodeAvailStruct oNodeLevelAvailStruct : mNodeAvailabilityMap.values()) {
        if (isProcurementRequiredForAvailStruct(oEnv, oMonCriteria, oNodeLevelAvailStruct)) {
          // procurement involved. Therefore save info and compute later
          oMonCriteria.colProcureToNodesOfNodeLevel.add(oNodeLevelAvailStruct.sNodeKey);
        }
      }
    }
    // process procurements when either node level or DG level availability needs them
    if (!oMonCriteria.colProcureToNodesOfNodeLevel.isEmpty() || !oMonCriteria.orgDGsBelowLvlMap.isEmpty()) {
      processProcurement(oEnv, oMonCriteria, mNodeAvailabilityMap, mDistrRuleAvailabilityMap);
    }

    cat.endTimer("processProcurementForLowAvailability");
  }

  /**
   * Continues only when sourcing expansion found at least one procure-from node. Delivery methods
   * must be saved before they are overwritten with SHP alone, and restored right after the
   * algorithm call. populateProcuredQtyLeadTimeInStruct and the alert code iterate
   * deliveryMethodsForInvMonitorRule later and would otherwise see only SHP.
   */
  private void processProcurement(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria, Map<String, YFSMonitorNodeAvailStruct> mNodeAvailabilityMap,
                                  Map<String, Map<String, YFSMonitorNodeAvailStruct>> mDistrRuleAvailabilityMap) {
    cat.beginTimer("processProcurement");

    boolean bNodesAddedFromSourcingRules = expandProcurementSourcingRules(oEnv, oMonCriteria, mDistrRuleAvailabilityMap, mNodeAvailabilityMap);
    if (bNodesAddedFromSourcingRules) {
      // procurement availability is computed for SHP only
      saveDeliveryMethodsMonitored(oMonCriteria);

      // One set instance is mapped to both rules and copied into allDeliveryMethodsToMonitor, so
      // during the rerun every rule monitors SHP only.
      Set colDelMethodForProcurement = new HashSet();
      colDelMethodForProcurement.add("SHP");
      if (oMonCriteria.oInvMonitorRule != null) {
        oMonCriteria.deliveryMethodsForInvMonitorRule.put(oMonCriteria.oInvMonitorRule, (HashSet) colDelMethodForProcurement);
      }
      if (oMonCriteria.oNodeLevelMonitorRule != null) {
        oMonCriteria.deliveryMethodsForInvMonitorRule.put(oMonCriteria.oNodeLevelMonitorRule, (HashSet) colDelMethodForProcurement);
      }
      // Set the allDeliveryMethodsToMonitor to have only one collection for SHP demand
      oMonCriteria.allDeliveryMethodsToMonitor.clear();
      oMonCriteria.allDeliveryMethodsToMonitor.addAll(colDelMethodForProcurement);
      // run the algorithm for procurement
      OMPRTAMAlgorithmManager.getInstance().getAlgorithm(oEnv, oMonCriteria).populateNodeAvailabilityMaps(oEnv, oMonCriteria, mDistrRuleAvailabilityMap,
          mNodeAvailabilityMap, true);
      // reset old values
      restoreDeliveryMethodsMonitored(oMonCriteria);
      // preload multi-hop paths for the procurement nodes
      preProcessForMultihop(oEnv, oMonCriteria, mNodeAvailabilityMap, mDistrRuleAvailabilityMap);
    }

    cat.endTimer("processProcurement");
  }

  /**
   * Puts back the per-rule sets saved by saveDeliveryMethodsMonitored and rebuilds
   * allDeliveryMethodsToMonitor from the saved copy of the full list.
   */
  private void restoreDeliveryMethodsMonitored(YFSMonitorCriteriaStruct oMonCriteria) {
    if (oMonCriteria.oInvMonitorRule != null) {
      oMonCriteria.deliveryMethodsForInvMonitorRule.put(oMonCriteria.oInvMonitorRule, oMonCriteria.deliveryMethodsMonitoredBeforeProcurement
          .get(oMonCriteria.oInvMonitorRule));
    }
    if (oMonCriteria.oNodeLevelMonitorRule != null) {
      oMonCriteria.deliveryMethodsForInvMonitorRule.put(oMonCriteria.oNodeLevelMonitorRule, oMonCriteria.deliveryMethodsMonitoredBeforeProcurement
          .get(oMonCriteria.oNodeLevelMonitorRule));
    }
    // clear the delivery methods and add the original methods that were being monitored before
    oMonCriteria.allDeliveryMethodsToMonitor.clear();
    oMonCriteria.allDeliveryMethodsToMonitor.addAll(oMonCriteria.allDeliveryMethodsMonitoredBeforeProcurement);
  }

  /**
   * Saves the current per-rule delivery method sets and the full method list before
   * processProcurement replaces them; only rules that exist and already have a set are saved. The
   * per-rule sets are kept by reference, and the replacement puts a new set into the map instead
   * of changing the old one, so the saved sets stay as they were.
   */
  private void saveDeliveryMethodsMonitored(YFSMonitorCriteriaStruct oMonCriteria) {
    // Backup the old
    if (oMonCriteria.oInvMonitorRule != null) {
      HashSet<String> colDel = oMonCriteria.deliveryMethodsForInvMonitorRule.get(oMonCriteria.oInvMonitorRule);
      if (colDel != null) {
        oMonCriteria.deliveryMethodsMonitoredBeforeProcurement.put(oMonCriteria.oInvMonitorRule, colDel);
      }
    }
    if (oMonCriteria.oNodeLevelMonitorRule != null) {
      HashSet<String> colNodeDel = oMonCriteria.deliveryMethodsForInvMonitorRule.get(oMonCriteria.oNodeLevelMonitorRule);
      if (colNodeDel != null) {
        oMonCriteria.deliveryMethodsMonitoredBeforeProcurement.put(oMonCriteria.oNodeLevelMonitorRule, colNodeDel);
      }
    }
    if (oMonCriteria.allDeliveryMethodsToMonitor != null) {
      oMonCriteria.allDeliveryMethodsMonitoredBeforeProcurement.addAll(oMonCriteria.allDeliveryMethodsToMonitor);
    }
  }

  /**
   * For each monitored delivery method, starts from the struct's own dynamic ship dates. It adds
   * the dates the calculator derives for every ship node that has procure-from nodes, over the
   * window from the database date to the criteria end date. It then removes duplicates and stores
   * the merged list back on the struct. Example: a group with ship nodes A and B where only A has
   * procure-from nodes gains dates for A alone.
   */
  private void setDynamicShipmentDatesForNodeUsingProcurements(YFSContext ctx, YFSMonitorCriteriaStruct oCriteria, Collection<String> colShipNodes,
      YFSMonitorNodeAvailStruct oAvailStruct, Map<String, YFSMonitorNodeAvailStruct> mNodeAvailabilityMap) {
    for (String sDeliveryMethod : oCriteria.allDeliveryMethodsToMonitor) {
      // merge dynamic shipdates with a copy of original dates
      List<OMPDynamicShipDate> colMergedDates = new ArrayList<OMPDynamicShipDate>(oAvailStruct.getDynamicShipDates(sDeliveryMethod));
      cat.debug("Unique shipment dates before processing for delivery method (%s) and Node (%s) or DG (%s) = %s", sDeliveryMethod, oAvailStruct.sNodeKey,
          oAvailStruct.sDistributionRuleId, colMergedDates);
      for (String sShipNode : colShipNodes) {
        YFSMonitorNodeAvailStruct oShipNodeStruct = mNodeAvailabilityMap.get(sShipNode);
        // Ship nodes without a struct or without procure-from nodes contribute no extra dates.
        if ((null == oShipNodeStruct) || (null == oShipNodeStruct.colProcureFromNodes) || (oShipNodeStruct.colProcureFromNodes.size() <= 0)) {
          cat.debug("ShipNode (%s) doesn't consider or have procurements.", sShipNode);
          continue;
        }
        Collection<OMPDynamicShipDate> colShipDates = OMPDynamicShipDateCalculator.getInstance().getAdjustedDynamicShipmentDatesForProcurement(ctx,
            oCriteria.sInvOrgCode, sShipNode, oShipNodeStruct.colProcureFromNodes, sDeliveryMethod, ctx.getDBDate().getYDate(),
            oCriteria.tsEndDate.getYDate(), oCriteria.oItem);
        cat
            .debug(
                "Unique shipment dates through procurements: ShipNode=%s, ProcurmentNodes=%s, DyanmicShipDates=%s",
                sShipNode, oAvailStruct.colProcureFromNodes, colShipDates);
        colMergedDates.addAll(colShipDates);
      }
      cat.debug("Unique shipment dates before merging for delivery method (%s) and Node (%s) or DG (%s) = %s", sDeliveryMethod, oAvailStruct.sNodeKey,
          oAvailStruct.sDistributionRuleId, colMergedDates);
      // Dates contributed by several ship nodes or already present on the struct are reduced to
      // unique entries before they are stored.
      List listNew = OMPDynamicShipDateCalculator.getInstance().getDynamicShipmentDatesWithoutDuplicates(colMergedDates);
      cat.debug("Final unique shipment dates after merging for delivery method (%s) and Node (%s) or DG (%s) = %s", sDeliveryMethod, oAvailStruct.sNodeKey,
          oAvailStruct.sDistributionRuleId, listNew);
      oAvailStruct.setDynamicShipDates(sDeliveryMethod, listNew);
    }
  }

  /**
   * Acts only on structs with procurement sources: node structs with colProcureFromNodes, or group
   * structs with procurementNodeDGShipNodesMap. Dynamic ship dates are merged first, because
   * populateProcuredQtyLeadTimeInStruct then adds procured quantity onto those date objects.
   */
  void populateProcurementInfoOnStruct(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria, YFSMonitorNodeAvailStruct oAvailStruct,
                                       Map<String, YFSMonitorNodeAvailStruct> mNodeAvailabilityMap, YFS_Inventory_Monitor_Rules oInvMonitorRule) {
    if (((null != oAvailStruct.colProcureFromNodes) && (oAvailStruct.colProcureFromNodes.size() > 0))
        || ((oAvailStruct.procurementNodeDGShipNodesMap != null) && !oAvailStruct.procurementNodeDGShipNodesMap.isEmpty())) {
      // check whether dynamic shipment dates are computed
      if (oMonCriteria.bComputeDynamicShipmentDates) {
        // collect all relevant ship nodes
        Collection<String> colShipNodes = new ArrayList<String>();
        // A struct without a node key is a group struct, so its ship nodes are all the nodes of
        // its distribution rule; a node struct uses only itself.
        if (YFCCommon.isVoid(oAvailStruct.sNodeKey)) {
          colShipNodes.addAll(oMonCriteria.mGrpsInDistrLevelRule.get(oAvailStruct.sOrgKey).mNodesInDistLevelDistrRule.get(oAvailStruct.sDistributionRuleId));
        } else {
          colShipNodes.add(oAvailStruct.sNodeKey);
        }
        setDynamicShipmentDatesForNodeUsingProcurements(oEnv, oMonCriteria, colShipNodes, oAvailStruct, mNodeAvailabilityMap);
      }
      populateProcuredQtyLeadTimeInStruct(oEnv, oMonCriteria, oInvMonitorRule, oAvailStruct, mNodeAvailabilityMap);
    }
  }

  /**
   * Sums the procurable quantity of every procure-from node into one total. In full sync mode
   * (monitor option "3") it also takes the largest transfer lead time into the target; otherwise
   * it records whether any procure-from node's SHP threshold changed. Both values are stored on
   * each delivery method of the given rule that was flagged as requiring procurement. Example:
   * procure-from node X with 5 onhand and Y with 7 cumulative future give 12; lead times of 2 and
   * 4 give 4.
   */
  private void populateProcuredQtyLeadTimeInStruct(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria, YFS_Inventory_Monitor_Rules oInvMonitorRule,
                                                   YFSMonitorNodeAvailStruct oAvailStruct, Map<String, YFSMonitorNodeAvailStruct> mNodeAvailabilityMap) {
    cat.beginTimer("populateProcuredQtyLeadTimeInStruct");
    double dTotalProcuredQty = 0.0;
    Double dMaxLeadTime = null;
    // Starting null lets the first lead time found win, and leaves the struct's lead time unset
    // when no lead time was looked up.
    boolean bFullSyncMode = YFCCommon.equals(oMonCriteria.sMonitorOption, "3");

    // Node-level path: the struct has a node key and a procure-from set.
    if (!YFCCommon.isVoid(oAvailStruct.sNodeKey) && (oAvailStruct.colProcureFromNodes != null)) {
      // get the whole qty across procure to nodes
      cat.debug("Populating for node (%s) level availability.", oAvailStruct.sNodeKey);
      for (String sProcureFromNode : oAvailStruct.colProcureFromNodes) {
        YFSMonitorNodeAvailStruct oProcureFromNodeAvail = mNodeAvailabilityMap.get(sProcureFromNode);
        // Procure-from nodes without availability in the map are skipped and add nothing.
        if (oProcureFromNodeAvail == null) {
          continue;
        }

        // collect procurement quantity and date vise to calculate dynamic shipment dates
        if (oMonCriteria.bComputeDynamicShipmentDates) {
          cat.debug("Populating Procurement Quantity on Dynamic Shipment Dates for Onhand");
          // Each call gets a fresh accounted-for map, so at node level deduplication only holds
          // within one quantity map of one procure-from node.
          populateProcurementQuantityOnDynamicShipmentDateObjects(oEnv, oMonCriteria, oAvailStruct, oAvailStruct.sNodeKey, oProcureFromNodeAvail,
              oProcureFromNodeAvail.getOnhandDateQuantity("SHP"), new HashMap<OMPDynamicShipDate, Collection<String>>());
          cat.debug("Populating Procurement Quantity on Dynamic Shipment Dates for Future");
          populateProcurementQuantityOnDynamicShipmentDateObjects(oEnv, oMonCriteria, oAvailStruct, oAvailStruct.sNodeKey, oProcureFromNodeAvail,
              oProcureFromNodeAvail.getFutureDateQuantity("SHP"), new HashMap<OMPDynamicShipDate, Collection<String>>());
        }

        cat.debug("Getting procured qty for Node (%s)", oAvailStruct.sNodeKey);
        // get procured quantity and procurement start timestamp
        List colProcuredQtyShipTs = getProcuredQtyShipTs(oEnv, oProcureFromNodeAvail, oMonCriteria);
        // Zero or negative quantities are not added, so a procure-from node with a shortfall
        // cannot lower the total.
        if (YFCDoubleUtils.greaterThan((Double) colProcuredQtyShipTs.get(0), 0.0)) {
          dTotalProcuredQty += (Double) colProcuredQtyShipTs.get(0);
        }

        // For full sync mode, get the max lead time if any within the availability time range
        if (bFullSyncMode) {
          YTimestamp startShipTs = (YTimestamp) colProcuredQtyShipTs.get(1);
          // Lead time is looked up only when the start timestamp is not the high timestamp; the
          // range runs from that start to the criteria end date.
          if (!YFCDateUtils.EQ(startShipTs, YTimestamp.getHighTimestamp(), true)) {
            double dLeadTime = YFSTransitTimeAndDateCalculator.getMaxLeadTimeWithinRange(oEnv, oMonCriteria.oInvItem.getOrganization_Code(), sProcureFromNode,
                oAvailStruct.sNodeKey, startShipTs, oMonCriteria.tsEndDate);
            if ((dMaxLeadTime == null) || YFCDoubleUtils.greaterThan(dLeadTime, dMaxLeadTime)) {
              dMaxLeadTime = dLeadTime;
            }
          }
        } else if (!oAvailStruct.bAnyProcurementAvailThresholdChanged) {
          // remember whether the threshold of a procure-from node has changed
          oAvailStruct.bAnyProcurementAvailThresholdChanged = oProcureFromNodeAvail.hasAvailThresholdChanged("SHP");
        }
      }
    } else if (!YFCCommon.isVoid(oAvailStruct.sDistributionRuleId)) {
      // get whole qty across procure to nodes and ship nodes together
      cat.debug("Populating for DG (%s-%s) level availability.", oAvailStruct.sOrgKey, oAvailStruct.sDistributionRuleId);
      OMPMonitorDistributionGroupStruct distrGrpStruct = oMonCriteria.mGrpsInDistrLevelRule.get(oAvailStruct.sOrgKey);
      Set colNodes = distrGrpStruct.mNodesInDistLevelDistrRule.get(oAvailStruct.sDistributionRuleId);
      // The group's node set only gates the work; the ship nodes actually used come from
      // procurementNodeDGShipNodesMap.
      if ((null != colNodes) && (colNodes.size() > 0)) {
        // dynamic shipment dates and the procurement nodes already accounted for on them
        Map<OMPDynamicShipDate, Collection<String>> mapOnhandDatesAndProcurementNodesAccountedFor = new HashMap<OMPDynamicShipDate, Collection<String>>();
        Map<OMPDynamicShipDate, Collection<String>> mapFutureDatesAndProcurementNodesAccountedFor = new HashMap<OMPDynamicShipDate, Collection<String>>();

        if ((oAvailStruct.procurementNodeDGShipNodesMap != null) && !oAvailStruct.procurementNodeDGShipNodesMap.isEmpty()) {
          Set colProcureFromNodesOfDG = oAvailStruct.procurementNodeDGShipNodesMap.keySet();
          Iterator procureFromIter = colProcureFromNodesOfDG.iterator();
          while (procureFromIter.hasNext()) {
            String sProcureFromNode = (String) procureFromIter.next();
            YFSMonitorNodeAvailStruct oProcureFromNodeAvail = mNodeAvailabilityMap.get(sProcureFromNode);
            if (oProcureFromNodeAvail != null) {
              List colProcuredQtyShipTs = getProcuredQtyShipTs(oEnv, oProcureFromNodeAvail, oMonCriteria);
              // get procured quantity and procurement start timestamp
              Double dProcuredQty = (Double) colProcuredQtyShipTs.get(0);
              // Quantity is counted once per procure-from node, no matter how many group ship
              // nodes it supplies.
              if (YFCDoubleUtils.greaterThan(dProcuredQty, 0.0)) {
                dTotalProcuredQty += dProcuredQty;
              }
              YTimestamp startShipTs = (YTimestamp) colProcuredQtyShipTs.get(1);

              if (!YFCDateUtils.EQ(startShipTs, YTimestamp.getHighTimestamp(), true)) {
                for (String sShipNode : oAvailStruct.procurementNodeDGShipNodesMap.get(sProcureFromNode)) {
                  // A node that is both a group ship node and its own procure-from source is
                  // skipped.
                  if (YFCCommon.equals(sShipNode, sProcureFromNode)) {
                    continue;
                  }
                  // collect procurement quantity and date vise to calculate dynamic shipment dates
                  if (oMonCriteria.bComputeDynamicShipmentDates && YFCDoubleUtils.greaterThan(dProcuredQty, 0.0)) {
                    cat.debug("Populating Procurement Quantity on Dynamic Shipment Dates for Onhand");
                    populateProcurementQuantityOnDynamicShipmentDateObjects(oEnv, oMonCriteria, oAvailStruct, sShipNode, oProcureFromNodeAvail,
                        oProcureFromNodeAvail.getOnhandDateQuantity("SHP"), mapOnhandDatesAndProcurementNodesAccountedFor);
                    cat.debug("Populating Procurement Quantity on Dynamic Shipment Dates for Future");
                    populateProcurementQuantityOnDynamicShipmentDateObjects(oEnv, oMonCriteria, oAvailStruct, sShipNode, oProcureFromNodeAvail,
                        oProcureFromNodeAvail.getFutureDateQuantity("SHP"),
                        mapFutureDatesAndProcurementNodesAccountedFor);

                  }
                  // For full sync mode, get the max lead time if any within the availability time range
                  if (bFullSyncMode) {
                    // Lead time is taken per procure-from and ship node pair, and the maximum over
                    // all pairs is kept.
                    double dLeadTime = YFSTransitTimeAndDateCalculator.getMaxLeadTimeWithinRange(oEnv, oMonCriteria.oInvItem.getOrganization_Code(),
                        sProcureFromNode, sShipNode, startShipTs, oMonCriteria.tsEndDate);
                    if ((dMaxLeadTime == null) || YFCDoubleUtils.greaterThan(dLeadTime, dMaxLeadTime)) {
                      dMaxLeadTime = dLeadTime;
                    }
                  }
                }
              }
              if (!bFullSyncMode && !oAvailStruct.bAnyProcurementAvailThresholdChanged) {
                // remember whether the threshold of a procure-from node has changed
                oAvailStruct.bAnyProcurementAvailThresholdChanged = oProcureFromNodeAvail.hasAvailThresholdChanged("SHP");
              }
            }
          }
        }
      }
    }

    // set the total quantity in struct.
    for (String deliveryMethod : oMonCriteria.deliveryMethodsForInvMonitorRule.get(oInvMonitorRule)) {
      if (oAvailStruct.requiresProcurement(deliveryMethod)) {
        oAvailStruct.addProcuredQuantity(deliveryMethod, dTotalProcuredQty);
        if (bFullSyncMode && (dMaxLeadTime != null)) {
          oAvailStruct.setProcurementLeadTime(deliveryMethod, dMaxLeadTime);
        }
      }
    }
    cat.endTimer("populateProcuredQtyLeadTimeInStruct");
  }

  /**
   * Returns a two-element list: index 0 is the Double total of SHP onhand plus the last cumulative
   * future quantity at the procure-from node, and index 1 is the YTimestamp where that supply
   * starts. Example: onhand 5 with dates d3 and d1, and future cumulative 3 at d4 and 10 at d6,
   * gives [15, d1]. With onhand 0 it gives [10, d4], and with everything 0 the start stays the
   * database date. Under monitor option "1" it also records, once per struct, whether the node's
   * SHP alert level or type would change.
   */
  private List getProcuredQtyShipTs(YFSContext oEnv, YFSMonitorNodeAvailStruct oProcFromNodeStruct, YFSMonitorCriteriaStruct oMonCriteria) {
    cat.beginTimer("getProcuredQtyShipTs");
    List colProcuredQtyStartTs = new ArrayList(2);
    Map<YTimestamp, YFSMonitorQuantityStruct> onhandDateQty = oProcFromNodeStruct.getOnhandDateQuantity("SHP");
    Map<YTimestamp, YFSMonitorQuantityStruct> futureDateQty = oProcFromNodeStruct.getFutureDateQuantity("SHP");
    double dQtyFromPFN = 0;
    // get onhand qty at the procure from node and also learn the start timestamp
    double dOnhandQty = oProcFromNodeStruct.getOnhandQuantity("SHP");
    Set colOnhandDateSet = onhandDateQty.keySet();
    YTimestamp oFirstOnhandTs = null;
    // The earliest onhand date is found by sorting the timestamp keys, which relies on YTimestamp
    // being comparable.
    if ((onhandDateQty.size() > 0) && (colOnhandDateSet != null)) {
      List colDateList = new ArrayList(colOnhandDateSet);
      Collections.sort(colDateList);
      oFirstOnhandTs = (YTimestamp) colDateList.get(0);
    }
    dQtyFromPFN += dOnhandQty;
    // get future qty at the procure from node and also learn the start timestamp
    double dFutureQty = 0.0;
    YTimestamp oFirstFutureTs = null;
    Set colDateSet = futureDateQty.keySet();
    if ((futureDateQty.size() > 0) && (colDateSet != null)) {
      List colDateList = new ArrayList(colDateSet);
      Collections.sort(colDateList);
      // Future quantities are cumulative, so the value at the latest date is the whole future
      // supply, while the earliest date is where it starts.
      YTimestamp oLastFutureDate = (YTimestamp) colDateList.get(colDateList.size() - 1);
      YFSMonitorQuantityStruct qtyStruct = futureDateQty.get(oLastFutureDate);
      dFutureQty = qtyStruct.dCummulativeQty;
      dQtyFromPFN += dFutureQty;
      oFirstFutureTs = (YTimestamp) colDateList.get(0);
    }

    // determine whether the procure-from node's alert level or type has changed
    if (YFCCommon.equals(oMonCriteria.sMonitorOption, "1") && (oMonCriteria.oNodeLevelMonitorRule != null)
        && (oProcFromNodeStruct.hasAvailThresholdChanged("SHP") == null)) {
      boolean bThresholdChange = false;
      String sLevel = YFSRealTimeAvailabilityMonitor.getInventoryLevel(oEnv, oMonCriteria.oNodeLevelMonitorRule, dOnhandQty);
      String sAlertTypeToConsider = "REALTIME_ONHAND";
      // When the onhand level is "3", the future total decides the level instead, and the alert
      // type compared against switches with it.
      if (YFCCommon.equals(sLevel, "3")) {
        sLevel = YFSRealTimeAvailabilityMonitor.getInventoryLevel(oEnv, oMonCriteria.oNodeLevelMonitorRule, dFutureQty);
        sAlertTypeToConsider = "REALTIME_FUTURE_MAX";
      }
      YFS_Inventory_Alerts oPFNInvAlert = OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv).getInventoryAlert(oMonCriteria,
          oProcFromNodeStruct.sNodeKey, null, oProcFromNodeStruct.sOrgKey, "SHP", false);
      // Any difference in level or alert type from the node's existing SHP alert counts as a
      // threshold change.
      if (!YFCCommon.equals(oPFNInvAlert.getAlert_Level(), sLevel) || !YFCCommon.equals(oPFNInvAlert.getAlert_Type(), sAlertTypeToConsider)) {
        bThresholdChange = true;
      }
      oProcFromNodeStruct.setAvailThesholdChanged("SHP", bThresholdChange);
    }
    // Defaults to the database date; the supply's first date replaces it only when the total is
    // positive, and onhand is preferred over future.
    YTimestamp startShipTs = oEnv.getDBDate();
    if (YFCDoubleUtils.greaterThan(dQtyFromPFN, 0.0)) {
      if (YFCDoubleUtils.greaterThan(dOnhandQty, 0.0)) {
        startShipTs = oFirstOnhandTs;
      } else if (YFCDoubleUtils.greaterThan(dFutureQty, 0.0)) {
        startShipTs = oFirstFutureTs;
      }
    }
    colProcuredQtyStartTs.add(dQtyFromPFN);
    colProcuredQtyStartTs.add(startShipTs);
    cat.endTimer("getProcuredQtyShipTs");
    return colProcuredQtyStartTs;
  }

  /**
   * Adds a procure-from node's dated quantities onto the target struct's dynamic ship dates, and
   * links the procure-from node's own ship dates to the target's. An entry counts for a ship date
   * when the date is valid for the procure-from and ship node pair and the entry's timestamp is on
   * or before the date's effective-until date. Example: entries on d1 (4) and d5 (6) against a
   * ship date effective until d3 qualify only d1, so 4 is added.
   */
  private void populateProcurementQuantityOnDynamicShipmentDateObjects(YFSContext ctx, YFSMonitorCriteriaStruct oMonCriteria,
                                                                       YFSMonitorNodeAvailStruct oAvailWithDynamicDates, String sShipNode,
                                                                       YFSMonitorNodeAvailStruct oProcFromNodeStruct,
                                                                       Map<YTimestamp, YFSMonitorQuantityStruct> mapQuantityStruct,
                                                                       Map<OMPDynamicShipDate, Collection<String>> mapDatesAndProcurementNodesAccountedFor) {
    if (cat.isDebugEnabled()) {
      cat.debug("Populating dynamic shipdates for %s to %s", oProcFromNodeStruct.sNodeKey, (YFCCommon.isVoid(oAvailWithDynamicDates.sNodeKey)
          ? oAvailWithDynamicDates.sDistributionRuleId : oAvailWithDynamicDates.sNodeKey));
    }
    // The loops run by entry, then delivery method, then ship date, so the accounted-for check
    // below decides which qualifying entry's quantity is kept.
    for (Map.Entry<YTimestamp, YFSMonitorQuantityStruct> entry : mapQuantityStruct.entrySet()) {
      for (String sDeliveryMethod : oAvailWithDynamicDates.getDeliveryMethodsWithAvailabilityRegistered()) {
        for (OMPDynamicShipDate oShipNodeDynamicShipDate : oAvailWithDynamicDates.getDynamicShipDates(sDeliveryMethod)) {
          Collection<String> colNodesAccountedFor = mapDatesAndProcurementNodesAccountedFor.get(oShipNodeDynamicShipDate);
          if (null == colNodesAccountedFor) {
            colNodesAccountedFor = new HashSet<String>();
            mapDatesAndProcurementNodesAccountedFor.put(oShipNodeDynamicShipDate, colNodesAccountedFor);
          }
          // The date gets an accounted-for set even when the entry does not qualify, but that does
          // not mark the node as counted.
          if (oShipNodeDynamicShipDate.isValidForNode(oProcFromNodeStruct.sNodeKey, sShipNode)
              && YFCDateUtils.LTE(entry.getKey(), oShipNodeDynamicShipDate.getEffectiveUntilDate(), true)) {
            // Once a procure-from node is counted for a date, later qualifying entries of the same
            // node add nothing, so only the first one in map iteration order contributes.
            if (!colNodesAccountedFor.contains(oProcFromNodeStruct.sNodeKey)) {
              if (cat.isDebugEnabled()) {
                cat.debug("Adding %s quantity for %s delivery method for shipment date %s for Avail (%s)", entry.getValue().dQty, sDeliveryMethod,
                    oShipNodeDynamicShipDate,
                    (YFCCommon.isVoid(oAvailWithDynamicDates.sNodeKey) ? oAvailWithDynamicDates.sDistributionRuleId : oAvailWithDynamicDates.sNodeKey));
              }
              oShipNodeDynamicShipDate.addProcuredQuantity(entry.getValue().dQty);
              colNodesAccountedFor.add(oProcFromNodeStruct.sNodeKey);
            }
            // Find procurement Shipment dates created from Procurement Node Availability
            for (OMPDynamicShipDate oProcumentShipDate : oProcFromNodeStruct.getDynamicShipDates(sDeliveryMethod)) {
              if (YFCDateUtils.EQ(oProcumentShipDate.getMaxShipmentDate(), oShipNodeDynamicShipDate.getEffectiveUntilDate(), false)) {
                OMPInventoryAlertTransactionCacheManagerImpl.getInstance(ctx).addProcurementRelationship(oMonCriteria.sInvItemKey,
                    oAvailWithDynamicDates.sNodeKey, oAvailWithDynamicDates.sOrgKey, oAvailWithDynamicDates.sDistributionRuleId, oProcumentShipDate,
                    oShipNodeDynamicShipDate);
              }
            }
          }
        }
      }
    }
  }

  /**
   * Returns false without work unless at least one rule has fulfillment types. Otherwise it builds
   * a read-only promise header, adds one line per fulfillment type for the nodes needing
   * procurement, and expands replenishment supporting lines. Each supporting line's active ship
   * nodes are then read as procure-from nodes of its receiving node. Returns true when any
   * supporting line has active ship nodes, even if no struct received them.
   */
  private boolean expandProcurementSourcingRules(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria, Map mDistrRuleAvailabilityMap, Map mNodeAvailabilityMap) {
    Set colNodeLvlFFType = (oMonCriteria.oNodeLevelMonitorRule == null) ? null : oMonCriteria.oNodeLevelMonitorRule.getFulfillmentTypes();
    Set colDGLvlFFType = (oMonCriteria.oInvMonitorRule == null) ? null : oMonCriteria.oInvMonitorRule.getFulfillmentTypes();
    if ((!YFCCommon.isVoid(colNodeLvlFFType) && !colNodeLvlFFType.isEmpty()) || (!YFCCommon.isVoid(colDGLvlFFType) && !colDGLvlFFType.isEmpty())) {
      cat.beginTimer("expandProcurementSourcingRules");
      YFSPromiseHeaderFI oPromiseHeader = new YFSPromiseHeaderFI();
      populatePromiseHeader(oEnv, oPromiseHeader, oMonCriteria);
      addPromiseLinesAndExpandReplnLines(oEnv, oPromiseHeader, oMonCriteria, colNodeLvlFFType, colDGLvlFFType);
      // now go thru all lines and their supporting lines to get the procure from node
      boolean bNodesAdded = false;
      List colSupportingLines = oPromiseHeader.getColSupportingPromiseLines();
      if (colSupportingLines != null) {
        Iterator lineIter = colSupportingLines.iterator();
        while (lineIter.hasNext()) {
          YFSPromiseLine oLine = (YFSPromiseLine) lineIter.next();
          YFSPromiseLineExtension oPlx = oLine.getPromiseLineExtension();
          // Supporting lines with no active ship nodes name no source and are ignored.
          if (!oPlx.getActiveShipnodeKeySet().isEmpty()) {
            bNodesAdded = true;
            // procurement for node level and fulfillment type itself.
            if ((colNodeLvlFFType != null) && colNodeLvlFFType.contains(oLine.getFulfillmentType())) {
              YFSMonitorNodeAvailStruct oNodeAvailStruct = (YFSMonitorNodeAvailStruct) mNodeAvailabilityMap.get(oLine.getReceiving_Node());
              if (oNodeAvailStruct != null) {
                if (oNodeAvailStruct.colProcureFromNodes == null) {
                  oNodeAvailStruct.colProcureFromNodes = new HashSet();
                }
                oNodeAvailStruct.colProcureFromNodes.addAll(oPlx.getActiveShipnodeKeySet());
              }
            }
            // procurement for DG using ship nodes and fulfillment type itself.
            if ((colDGLvlFFType != null) && colDGLvlFFType.contains(oLine.getFulfillmentType())) {
              // get the ship nodes of the DG
              populateProcureFromNodesForDGs(oMonCriteria, mDistrRuleAvailabilityMap, oLine);
            }
          }
        }
      }
      cat.debug("Procurement Nodes Added: %s", bNodesAdded);
      cat.endTimer("expandProcurementSourcingRules");
      return bNodesAdded;
    }
    return false;
  }

  /**
   * Records the line's active ship nodes as procure-from nodes of each below-level group that
   * contains the line's receiving node. Nodes that are members of the group are left out, so only
   * external sources are mapped. Example: group G with nodes {A, B} and a line receiving at A with
   * active nodes {B, X} adds X -> {A} to G's procurementNodeDGShipNodesMap.
   */
  private void populateProcureFromNodesForDGs(YFSMonitorCriteriaStruct oMonCriteria, Map mDistrRuleAvailabilityMap, YFSPromiseLine oLine) {
    if (oMonCriteria.orgDGsBelowLvlMap.isEmpty()) {
      return;
    }

    Iterator orgIter = oMonCriteria.orgDGsBelowLvlMap.keySet().iterator();
    while (orgIter.hasNext()) {
      String sOrgKey = (String) orgIter.next();
      Set colDG = oMonCriteria.orgDGsBelowLvlMap.get(sOrgKey);
      if (colDG != null) {
        Iterator dgIter = colDG.iterator();
        while (dgIter.hasNext()) {
          String sDG = (String) dgIter.next();
          Set colDGNodes = oMonCriteria.mGrpsInDistrLevelRule.get(sOrgKey).mNodesInDistLevelDistrRule.get(sDG);
          if ((colDGNodes != null) && colDGNodes.contains(oLine.getReceiving_Node())) {
            Map mDistGrpStruct = (Map) mDistrRuleAvailabilityMap.get(sOrgKey);
            if (mDistGrpStruct != null) {
              YFSMonitorNodeAvailStruct oDGStruct = (YFSMonitorNodeAvailStruct) mDistGrpStruct.get(sDG);
              if (oDGStruct != null) {
                Iterator shipNodeIter = oLine.getPromiseLineExtension().getActiveShipnodeKeySet().iterator();
                while (shipNodeIter.hasNext()) {
                  String sProcureFromNode = (String) shipNodeIter.next();
                  if (!colDGNodes.contains(sProcureFromNode)) { // an external node
                    // map the procure from node to the DG ship nodes it procures into
                    if (oDGStruct.procurementNodeDGShipNodesMap == null) {
                      oDGStruct.procurementNodeDGShipNodesMap = new HashMap<>();
                    }
                    HashSet<String> colDGShipNodes = oDGStruct.procurementNodeDGShipNodesMap.get(sProcureFromNode);
                    if (colDGShipNodes == null) {
                      colDGShipNodes = new HashSet<String>();
                      oDGStruct.procurementNodeDGShipNodesMap.put(sProcureFromNode, colDGShipNodes);
                    }
                    // Several lines can add different receiving nodes to the same procure-from
                    // node's set.
                    colDGShipNodes.add(oLine.getReceiving_Node());
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Configures the header for a read-only inventory check that expands every sourcing rule and
   * asks for one solution. Procurement is allowed, but substitution, smart sourcing, work order
   * creation, capacity checks and procurement into another legal entity are not.
   */
  private void populatePromiseHeader(YFSContext oEnv, YFSPromiseHeaderFI oPromiseHeader, YFSMonitorCriteriaStruct oMonCriteria) {
    oPromiseHeader.setContext(oEnv);
    oPromiseHeader.setReadOnlyMode(true);
    oPromiseHeader.setCheckInventory(true);
    oPromiseHeader.setOrganizationCode(oMonCriteria.oInvItem.getOrganization_Code());
    oPromiseHeader.setDemandType(oMonCriteria.sDemandType);
    oPromiseHeader.setProcurementAllowed(true);
    oPromiseHeader.setSubstitutionAllowed(false);
    oPromiseHeader.setProcurementIntoDiffLegalEntityAllowed(false);
    oPromiseHeader.setTryWorkOrderCreation(false);
    oPromiseHeader.setTrySegmentChangeWorkOrderCreation(false);
    oPromiseHeader.setAssignmentComparor(new YFSPromiseComparorDPC());
    oPromiseHeader.setSmartSourcingAllowed(false);
    oPromiseHeader.setMaxSolutions(1);
    oPromiseHeader.setCreatedFromRTAM(true);
    oPromiseHeader.setExpandAllSourcingRules(true);
    oPromiseHeader.setCheckCapacity(false);
  }

  /**
   * Adds one promise line per fulfillment type, each naming the nodes it procures into, then
   * expands replenishment supporting lines and passes the header's collected lines to
   * callOMPGetSourcingCorrectionsUE. Types configured on both rules share a single line over the
   * union of both node sets. Example: node-level types {F1, F2} and group types {F2, F3} give F2
   * over group and node-level nodes, F1 over node-level nodes and F3 over group nodes.
   */
  private void addPromiseLinesAndExpandReplnLines(YFSContext oEnv, YFSPromiseHeaderFI oPromiseHeader, YFSMonitorCriteriaStruct oMonCriteria,
                                                  Set colNodeLvlFFType, Set colDGLvlFFType) {
    // add the promise lines with one for each fulfillment type configured
    cat.beginTimer("addPromiseLinesAndExpandReplnLines");
    // any fulfillment types duplicated between DG and Node level?
    Set colCommonFFTypes = new HashSet();
    // Splitting out the common types gives each fulfillment type, which also becomes the line id,
    // exactly one line.
    if ((colNodeLvlFFType != null) && (colDGLvlFFType != null) && (colDGLvlFFType.size() > 0)) {
      Iterator nodeFFIter = colNodeLvlFFType.iterator();
      while (nodeFFIter.hasNext()) {
        String sFF = (String) nodeFFIter.next();
        if (colDGLvlFFType.contains(sFF)) {
          colCommonFFTypes.add(sFF);
        }
      }
    }
    // get the nodes in DGs that need procurement at DGs requiring procurement
    Set colDGLvlNodes = new HashSet();
    // Unions the nodes of every group recorded as below its procurement level; groups not in
    // orgDGsBelowLvlMap add no nodes.
    if ((colDGLvlFFType != null) && (colDGLvlFFType.size() > 0) && !oMonCriteria.orgDGsBelowLvlMap.isEmpty()) {
      Iterator orgIter = oMonCriteria.orgDGsBelowLvlMap.keySet().iterator();
      while (orgIter.hasNext()) {
        String sOrgKey = (String) orgIter.next();
        Set colDG = oMonCriteria.orgDGsBelowLvlMap.get(sOrgKey);
        if (colDG != null) {
          Iterator dgIter = colDG.iterator();
          while (dgIter.hasNext()) {
            String sDG = (String) dgIter.next();
            Set colDGNodes = oMonCriteria.mGrpsInDistrLevelRule.get(sOrgKey).mNodesInDistLevelDistrRule.get(sDG);
            colDGLvlNodes.addAll(colDGNodes);

          }
        }
      }
    }
    // add lines for common fulfillment types of DG and Nodes
    if (!YFCCommon.isVoid(colCommonFFTypes) && (colCommonFFTypes.size() > 0)) {
      Set colAllNodes = new HashSet();
      colAllNodes.addAll(colDGLvlNodes);
      colAllNodes.addAll(oMonCriteria.colProcureToNodesOfNodeLevel);
      Iterator commonIter = colCommonFFTypes.iterator();
      while (commonIter.hasNext()) {
        String sFF = (String) commonIter.next();
        addPromiseLine(oPromiseHeader, oMonCriteria, sFF, colAllNodes);
      }
    }

    if (colNodeLvlFFType != null) {
      // add lines to be passed for promise information for node level
      Iterator nodeFFIter = colNodeLvlFFType.iterator();
      while (nodeFFIter.hasNext()) {
        String sFF = (String) nodeFFIter.next();
        if (!colCommonFFTypes.contains(sFF)) {
          addPromiseLine(oPromiseHeader, oMonCriteria, sFF, oMonCriteria.colProcureToNodesOfNodeLevel);
        }
      }
    }

    if (colDGLvlFFType != null) {
      // add lines for non-duplicate Fulfillment types of DG
      Iterator dgFFIter = colDGLvlFFType.iterator();
      while (dgFFIter.hasNext()) {
        String sFF = (String) dgFFIter.next();
        if (!colCommonFFTypes.contains(sFF)) {
          addPromiseLine(oPromiseHeader, oMonCriteria, sFF, colDGLvlNodes);
        }
      }
    }

    // expand out all replenishment lines
    Iterator lineIter = oPromiseHeader.getColPromiseLine().iterator();
    while (lineIter.hasNext()) {
      YFSPromiseLine oPromiseLine = (YFSPromiseLine) lineIter.next();
      // Summary lines, which addPromiseLine creates for bundle parents, are skipped; their
      // component lines sit in the same list and are expanded instead.
      if (oPromiseLine.isSummaryLine()) {
        continue;
      }
      // The item list is refreshed and existing supporting lines are expanded only when new
      // replenishment supporting lines were added.
      if (YFSPromiseAddNodesToPromiseLine.addReplenSupportingLines(oEnv, oPromiseHeader, (YFSPromiseProdLine) oPromiseLine)) {
        YFSPromiseEngine.updatePromiseItemList(oEnv, oPromiseHeader);
        YFSPromiseAddNodesToPromiseLine.expandExistingSupportingLines(oEnv, oPromiseHeader, (YFSPromiseProdLine) oPromiseLine);
      }
    }
    YFSPromiseEngine.callOMPGetSourcingCorrectionsUE(oEnv, oPromiseHeader, oPromiseHeader.getLinesForSourcingCorrectionsUE());
    cat.endTimer("addPromiseLinesAndExpandReplnLines");
  }

  /**
   * Builds one SHP line for the fulfillment type, limited to the given nodes and ending at the
   * criteria end date. A bundle item gets a summary parent line plus component lines, and the
   * promise graph is built after the parent is added to the header. Other items just carry the
   * inventory item's id, unit and product class.
   */
  private YFSPromiseLine addPromiseLine(YFSPromiseHeaderFI oPromiseHeader, YFSMonitorCriteriaStruct oMonCriteria, String sFF, Set colNodes) {
    YFSPromiseLineImpl newLine = new YFSPromiseLineImpl(oPromiseHeader);
    newLine.setPromiseHeader(oPromiseHeader);
    newLine.setLineId(sFF);
    if (newLine.getPromiseLineExtension() != null) {
      newLine.getPromiseLineExtension().setIsStampDemandDate(true);
    }
    newLine.setItemGroupCode("PROD");
    newLine.setDeliveryMethod("SHP");
    newLine.setLineOpenQty(999999999.0);
    newLine.setMaxCardinality(5000);
    newLine.setDeliveryEndTS(oMonCriteria.tsEndDate);
    newLine.setShipEndTS(oMonCriteria.tsEndDate);
    newLine.setFulfillmentType(sFF);
    // The ship node set is read back from the active set after adding, so both describe the same
    // nodes.
    newLine.getPromiseLineExtension().addShipNodeKeyToActiveSet(colNodes);
    newLine.setShipNodeKeySet((Set) newLine.getPromiseLineExtension().getActiveShipnodeKeySet());
    boolean hasBundleParent = false;
    if ((oMonCriteria.oItem != null) && YFCCommon.equals(oMonCriteria.oItem.getKit_Code(), "BUNDLE")) {
      hasBundleParent = true;
      setAttributesForBundleParentPromiseLine(oMonCriteria, newLine, oPromiseHeader);
    } else {
      newLine.setItem_Id(oMonCriteria.oInvItem.getItem_Id());
      newLine.setUom(oMonCriteria.oInvItem.getUom());
      newLine.setProduct_Class(oMonCriteria.oInvItem.getProduct_Class());
    }
    oPromiseHeader.addPromiseLine(newLine);
    if (hasBundleParent) {
      if (cat.isDebugEnabled()) {
        cat.debug("Has Bundle Parent = " + hasBundleParent);
      }
      YFSPromiseFindInventory.buildPromiseGraphAndConstraints(oPromiseHeader.getContext(), oPromiseHeader, false);
    }
    return newLine;
  }

  /**
   * Gives the parent line the inventory item's identity and resets the header element to a new
   * PromiseHeader document. YFSPromiseUtil then fills newList with component lines, and the parent
   * is marked as a summary bundle parent with the bundle assignment generator. Finally the
   * component lines copy the parent's attributes and are added to the header.
   */
  private void setAttributesForBundleParentPromiseLine(YFSMonitorCriteriaStruct oMonCriteria, YFSPromiseLineImpl newLine, YFSPromiseHeaderFI oPromiseHeader) {
    newLine.setItem_Id(oMonCriteria.oInvItem.getItem_Id());
    newLine.setUom(oMonCriteria.oInvItem.getUom());
    newLine.setProduct_Class(oMonCriteria.oInvItem.getProduct_Class());
    List newList = new ArrayList();
    oPromiseHeader.setElementHeader(YFCDocument.createDocument("PromiseHeader").getDocumentElement());
    YFSPromiseUtil.getInstance().addBundleComponentRecursively(oPromiseHeader.getContext(), oPromiseHeader, newLine, oMonCriteria.oItem, newList, true);
    newLine.setSummaryLine(true);
    newLine.setAssignmentGenerator(YFSPromiseAssignmentGeneratorBundleParent.getInstance());
    newLine.setIsBundleParent(true);
    // Must come after addPromiseLine has set the parent's ship nodes and end timestamps, since the
    // components copy them from the parent.
    pushAttributesToComponentLines(newLine, newList, null);
    oPromiseHeader.addPromiseLine(newList);
  }

  /**
   * Copies product class, header, fulfillment type, item group, ship node set, active nodes and
   * end timestamps from the parent to each component line, and turns on demand date stamping.
   */
  private void pushAttributesToComponentLines(YFSPromiseLineImpl newLine, List newList, Map mComponentNodes) {
    Iterator iter = newList.iterator();
    while (iter.hasNext()) {
      YFSPromiseLineImpl oComponentPromiseLine = (YFSPromiseLineImpl) iter.next();
      oComponentPromiseLine.setProduct_Class(newLine.getProduct_Class());
      oComponentPromiseLine.setPromiseHeader(newLine.getPromiseHeader());
      oComponentPromiseLine.setFulfillmentType(newLine.getFulfillmentType());
      oComponentPromiseLine.setItemGroupCode(newLine.getItemGroupCode());
      oComponentPromiseLine.setShipNodeKeySet(newLine.getShipnodeKeySet());
      oComponentPromiseLine.getPromiseLineExtension().addShipNodeKeyToActiveSet(newLine.getShipnodeKeySet());
      oComponentPromiseLine.setDeliveryEndTS(newLine.getDeliveryEndTS());
      oComponentPromiseLine.setShipEndTS(newLine.getShipEndTS());
      oComponentPromiseLine.getItem_Id();
      if (oComponentPromiseLine.getPromiseLineExtension() != null) {
        oComponentPromiseLine.getPromiseLineExtension().setIsStampDemandDate(true);
      }
    }
  }

  /**
   * Uses the group rule for a struct without a node key and the node-level rule otherwise, then
   * checks each delivery method of that rule; structs whose purpose is PROCUREMENT are never
   * flagged. The level comes from onhand quantity, or from the earliest date's maximum future
   * quantity when onhand is at level "3". Procurement is needed when the rule's level compares at
   * or below that level under compareStrings. Example: rule level "2" with computed "3" flags the
   * method; computed "1" does not.
   */
  private boolean isProcurementRequiredForAvailStruct(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria, YFSMonitorNodeAvailStruct oAvailStruct) {
    YFS_Inventory_Monitor_Rules oInvMonitorRule = null;
    if (YFCCommon.isVoid(oAvailStruct.sNodeKey)) {
      oInvMonitorRule = oMonCriteria.oInvMonitorRule;
      cat.debug("Procurement below threshold for %s's %s?", oAvailStruct.sOrgKey, oAvailStruct.sDistributionRuleId);
    } else {
      cat.debug("Procurement below threshold for node %s?", oAvailStruct.sNodeKey);
      oInvMonitorRule = oMonCriteria.oNodeLevelMonitorRule;
    }
    // ship node must be a regular node and not a procurement node itself
    if ((oInvMonitorRule != null) && !YFCCommon.equals(oAvailStruct.sPurpose, "PROCUREMENT")
        && !YFCCommon.isVoid(oInvMonitorRule.getConsider_Procurement_At_Level())) {
      // check every delivery method monitored by the rule
      boolean bRequiresProcurement = false;
      // Every method is evaluated without stopping early, so each qualifying method gets
      // setProcurementRequired and can later receive the procured quantity.
      for (String deliveryMethod : oMonCriteria.deliveryMethodsForInvMonitorRule.get(oInvMonitorRule)) {
        Map mFirstDateAvailDateMaxQtyMap = YFSRealTimeAvailabilityMonitor.getEarliestDateMaxQty(oAvailStruct.getFutureDateQuantity(deliveryMethod));
        String sLevel = YFSRealTimeAvailabilityMonitor.getInventoryLevel(oEnv, oInvMonitorRule, oAvailStruct.getOnhandQuantity(deliveryMethod));
        if (YFCCommon.equals(sLevel, "3")) {
          double dMaxQty = ((Double) mFirstDateAvailDateMaxQtyMap.get("QUANTITY")).doubleValue();
          sLevel = YFSRealTimeAvailabilityMonitor.getInventoryLevel(oEnv, oInvMonitorRule, dMaxQty);
        }
        if (YFCCommon.compareStrings(oInvMonitorRule.getConsider_Procurement_At_Level(), sLevel) <= 0) {
          oAvailStruct.setProcurementRequired(deliveryMethod, true);
          bRequiresProcurement = true;
          cat.debug("DG/Node and DeliveryMethod=%s needs to processed for procurements due to being at level %s below %s.", deliveryMethod, sLevel,
              oInvMonitorRule.getConsider_Procurement_At_Level());
        } else {
          cat.debug("DG/Node and DeliveryMethod=%s does not require procurement due to being at level %s when needed %s.", deliveryMethod, sLevel,
              oInvMonitorRule.getConsider_Procurement_At_Level());
        }
      }
      return bRequiresProcurement;
    }
    return false;
  }

  /**
   * Does nothing unless the item's organization has a multi-hop relationship type. Otherwise it
   * gathers address data for every procure-from and ship node pair that has no direct transfer
   * schedule and no multi-hop path loaded yet. It then asks the transfer manager to populate the
   * best paths in one call. The line built here only keys the address data and is never added to
   * the header.
   */
  private void preProcessForMultihop(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria,
                                     Map<String, YFSMonitorNodeAvailStruct> mNodeAvailabilityMap,
                                     Map<String, Map<String, YFSMonitorNodeAvailStruct>> mDistrRuleAvailStruct) {
    if (YFCCommon.isVoid(YFSPromiseRuleManager.getRelationshipTypeForMultiHop(oEnv, oMonCriteria.oInvItem.getOrganization_Code()))) {
      return;
    }

    cat.beginTimer("preProcessForMultihop");
    Set colAddrData = new HashSet();
    YFSPromiseHeaderFI oPromiseHeader = new YFSPromiseHeaderFI();
    oPromiseHeader.setContext(oEnv);
    oPromiseHeader.setOrganizationCode(oMonCriteria.oInvItem.getOrganization_Code());
    YFSPromiseLineImpl newLine = new YFSPromiseLineImpl(oPromiseHeader);
    newLine.setLineId("1");
    newLine.setItem_Id(oMonCriteria.oInvItem.getItem_Id());
    newLine.setUom(oMonCriteria.oInvItem.getUom());
    newLine.setProduct_Class(oMonCriteria.oInvItem.getProduct_Class());

    // preprocess first for the node level procurement
    Iterator nodeIter = oMonCriteria.colProcureToNodesOfNodeLevel.iterator();
    while (nodeIter.hasNext()) {
      String sShipNode = (String) nodeIter.next();
      YFSMonitorNodeAvailStruct oShipNodeAvailStruct = mNodeAvailabilityMap.get(sShipNode);
      if (YFCCommon.isVoid(oShipNodeAvailStruct.colProcureFromNodes)) {
        continue;
      }
      Iterator procFromIter = oShipNodeAvailStruct.colProcureFromNodes.iterator();
      while (procFromIter.hasNext()) {
        String sProcFromNode = (String) procFromIter.next();
        // Pairs with a direct transfer schedule need no multi-hop path.
        YFS_Node_Transfer_Schedule oTransferSchedule = YSCFactory.getCache(oEnv).getTransferSchedule(oEnv, sProcFromNode, sShipNode);
        if (oTransferSchedule == null) {
          YCPAddressData oAddr = YFSTransitTimeAndDateCalculator.getAddressDataFromCacheForTwoNodes(oEnv, newLine, oMonCriteria.oInvItem.getOrganization_Code(),
              sProcFromNode, sShipNode);
          if (!oAddr.isMultiHopLoaded()) {
            colAddrData.add(oAddr);
          }
        }
      }
    }

    // now preprocess for all distribution group procurement data
    if (!oMonCriteria.orgDGsBelowLvlMap.isEmpty()) {
      Iterator orgIter = oMonCriteria.orgDGsBelowLvlMap.keySet().iterator();
      while (orgIter.hasNext()) {
        String sOrg = (String) orgIter.next();
        Set colDG = oMonCriteria.orgDGsBelowLvlMap.get(sOrg);
        Map<String, YFSMonitorNodeAvailStruct> mDistGrpStruct = mDistrRuleAvailStruct.get(sOrg);
        OMPMonitorDistributionGroupStruct distrGrpStruct = oMonCriteria.mGrpsInDistrLevelRule.get(sOrg);
        Iterator dgIter = colDG.iterator();
        while (dgIter.hasNext()) {
          String sDG = (String) dgIter.next();
          YFSMonitorNodeAvailStruct oDistRuleLevelAvail = mDistGrpStruct.get(sDG);
          if (!YFCCommon.isVoid(oDistRuleLevelAvail.procurementNodeDGShipNodesMap) && !oDistRuleLevelAvail.procurementNodeDGShipNodesMap.isEmpty()) {
            Iterator procFromIter = oDistRuleLevelAvail.procurementNodeDGShipNodesMap.keySet().iterator();
            while (procFromIter.hasNext()) {
              String sProcFromNode = (String) procFromIter.next();
              Set<String> colShipNodesForPFN = oDistRuleLevelAvail.procurementNodeDGShipNodesMap.get(sProcFromNode);
              Iterator shipIter = colShipNodesForPFN.iterator();
              while (shipIter.hasNext()) {
                String sShipNode = (String) shipIter.next();
                // A ship node that is its own procure-from node needs no path.
                if (YFCCommon.equals(sShipNode, sProcFromNode)) {
                  continue;
                }
                YFS_Node_Transfer_Schedule oTransferSchedule = YSCFactory.getCache(oEnv).getTransferSchedule(oEnv, sProcFromNode, sShipNode);
                if (oTransferSchedule == null) {
                  YCPAddressData oAddr = YFSTransitTimeAndDateCalculator.getAddressDataFromCacheForTwoNodes(oEnv, newLine,
                      oMonCriteria.oInvItem.getOrganization_Code(), sProcFromNode, sShipNode);
                  if (!oAddr.isMultiHopLoaded()) {
                    if (!colAddrData.contains(oAddr)) {
                      colAddrData.add(oAddr);
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    // The best-path call runs only when some pair still needs a path; the set keeps each address
    // entry once.
    if (!colAddrData.isEmpty()) {
      Map mapPromiseLineToAddressData = new HashMap();
      mapPromiseLineToAddressData.put(newLine, new ArrayList(colAddrData));
      // populate the shortest path transfer schedules as per the preselected ones
      YFSPromiseMultiStopTransferManager.getInstance().populateBestPath(oEnv, oPromiseHeader.getFulfillmentNetworkGraph(), oPromiseHeader.getEnterpriseCode(),
          mapPromiseLineToAddressData);
    }
    cat.endTimer("preProcessForMultihop");
  }

  /**
   * Existing ship node and group alerts get their procured quantities updated only under monitor
   * option "1" with a node-level rule, while procurement relationships between alerts are always
   * reconciled. The update runs first, so it reads the relationships as they stood before
   * reconciliation.
   */
  public void processProcuredQtyOfShipNodesAndUpdAlertRelations(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria,
                                                                Map<String, YFSMonitorNodeAvailStruct> mNodeAvailabilityMap,
                                                                Map<String, Map<String, YFSMonitorNodeAvailStruct>> mDistrRuleAvailabilityMap) {
    if (YFCCommon.equals(oMonCriteria.sMonitorOption, "1") && (oMonCriteria.oNodeLevelMonitorRule != null)) {
      updateProcuredQtyOfExistingShipNodeAndDGAlerts(oEnv, oMonCriteria, mNodeAvailabilityMap, mDistrRuleAvailabilityMap);
    }
    updateAlertRelations(oEnv, oMonCriteria, mNodeAvailabilityMap, mDistrRuleAvailabilityMap);
  }

  /**
   * For each ship node or group alert built from the availability maps, compares the procure-from
   * alerts expected from the structs with the relationships already stored. Matches are kept,
   * stale ones are removed and missing ones are added. Procure-from alerts that lost a
   * relationship are then deleted if nothing depends on them any more. Example: expected {X, Y}
   * and existing {Y, Z} remove Z, keep Y and add X.
   */
  private void updateAlertRelations(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria, Map<String, YFSMonitorNodeAvailStruct> mNodeAvailabilityMap,
                                    Map<String, Map<String, YFSMonitorNodeAvailStruct>> mDistrRuleAvailabilityMap) {
    // Requires a node-level rule, and then runs when there is no group rule or when either rule
    // sets a procurement level.
    if ((oMonCriteria.oNodeLevelMonitorRule != null) && ((oMonCriteria.oInvMonitorRule == null)
        || !YFCCommon.isVoid(oMonCriteria.oInvMonitorRule.getConsider_Procurement_At_Level()) || !YFCCommon.isVoid(oMonCriteria.oNodeLevelMonitorRule.getConsider_Procurement_At_Level()))) {
      // potentially removed relationships or alerts
      Set<YFS_Inventory_Alerts> colPotentiallyRemovedProcurementAlerts = new HashSet<YFS_Inventory_Alerts>();
      Collection<YFS_Inventory_Alerts> colShipNodeAlertsFromAvailablityMaps = getShipNodeAlertsFromAvailMaps(oEnv, oMonCriteria, mNodeAvailabilityMap,
          mDistrRuleAvailabilityMap);
      for (YFS_Inventory_Alerts oShipNodeAlert : colShipNodeAlertsFromAvailablityMaps) {

        // get all procure from nodes from the availability maps
        Collection<String> colProcureFromNodes = null;

        // for each inventory alert determine which procure from alerts are expected
        Set<YFS_Inventory_Alerts> colExpectedProcureFromNodeAlerts = new HashSet<YFS_Inventory_Alerts>();
        YFSMonitorNodeAvailStruct oAvail = null;
        if (!YFCCommon.isVoid(oShipNodeAlert.getShip_Node())) {
          oAvail = mNodeAvailabilityMap.get(oShipNodeAlert.getShip_Node());

          if (oAvail != null) {
            colProcureFromNodes = oAvail.colProcureFromNodes;
          }
        } else {
          Map mDistGrpStruct = mDistrRuleAvailabilityMap.get(oShipNodeAlert.getOrganization_Code());
          // Group alerts carry no ship node and are matched through their organization and
          // distribution rule id.
          if (mDistGrpStruct != null) {
            oAvail = (YFSMonitorNodeAvailStruct) mDistGrpStruct.get(oShipNodeAlert.getDistribution_Rule_Id());
            if ((oAvail != null) && (oAvail.procurementNodeDGShipNodesMap != null)) {
              colProcureFromNodes = oAvail.procurementNodeDGShipNodesMap.keySet();
            }
          }
        }
        // With no procure-from nodes in the maps, the expected set stays empty and the loop below
        // removes every existing relationship of this alert.
        if (colProcureFromNodes != null) {
          Iterator nodeIter = colProcureFromNodes.iterator();
          while (nodeIter.hasNext()) {
            YFS_Inventory_Alerts oPFNAlert = OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv).getInventoryAlert(oMonCriteria,
                (String) nodeIter.next(), null, null, "SHP", false);
            colExpectedProcureFromNodeAlerts.add(oPFNAlert);
          }
        }
        // For existing procure from alerts that are not expected any more, remove the relationship with the ship node alert
        Collection<YFS_Inventory_Alerts> colExistingProcureFromAlerts = OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv)
            .getProcureFromInventoryAlerts(oShipNodeAlert);
        for (YFS_Inventory_Alerts oExistingProcureFromAlert : colExistingProcureFromAlerts) {
          // Removing matches leaves only the relationships still to be added in the expected set.
          if ((colProcureFromNodes != null) && colExpectedProcureFromNodeAlerts.contains(oExistingProcureFromAlert)) {
            // expected one exists so remove from collection - only new relationships remain to be added
            colExpectedProcureFromNodeAlerts.remove(oExistingProcureFromAlert);
          } else {
            OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv).removeRelationship(oExistingProcureFromAlert, oShipNodeAlert);
            // keep the alert so that its remaining dependencies can be checked later on
            colPotentiallyRemovedProcurementAlerts.add(oExistingProcureFromAlert);
          }
        }
        // For a (procure-from node) node/DG alert in the expected list of new alerts which doesn't already have an old relationship to ship node alert
        for (YFS_Inventory_Alerts oNewProcureFromAlert : colExpectedProcureFromNodeAlerts) {
          OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv).addProcurementRelationship(oNewProcureFromAlert, oShipNodeAlert);
        }
      }
      // now we need to delete the removed inventory alerts that are not dependencies of any other alerts
      deletePFNodeAlertsWithNoRelations(oEnv, oMonCriteria, colPotentiallyRemovedProcurementAlerts);
    }
  }

  /**
   * Deletes procure-from alerts that lost a relationship once no ship node alert depends on them,
   * except alerts of nodes that belong to node-level groups. The delete call runs even when the
   * collection is empty.
   */
  private void deletePFNodeAlertsWithNoRelations(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria,
                                                 Set<YFS_Inventory_Alerts> colPotentiallyRemovedProcurementAlerts) {
    Collection<YFS_Inventory_Alerts> colDeletedInventoryAlerts = new ArrayList<YFS_Inventory_Alerts>(colPotentiallyRemovedProcurementAlerts.size());
    // loop thru each alerts to see if that no longer has relationships
    for (YFS_Inventory_Alerts oRemovedProcurementAlert : colPotentiallyRemovedProcurementAlerts) {
      // skip alerts of nodes monitored at node level
      if (!oMonCriteria.allNodesOfNodeLevelDGs.contains(oRemovedProcurementAlert.getShip_Node())) {
        // delete only if no ship node alert depends on it any more
        if (!OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv).hasDependentShipNodeInventoryAlerts(oRemovedProcurementAlert)) {
          colDeletedInventoryAlerts.add(oRemovedProcurementAlert);
        }
      }
    }
    OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv).deleteInventoryAlerts(oMonCriteria.sInvItemKey, colDeletedInventoryAlerts);
  }

  /**
   * Collects the alerts of every non-procurement node struct for each delivery method of the
   * node-level rule, and of every group struct for each delivery method of the group rule. Each
   * rule contributes only if it sets a procurement level. The result is a set, so an alert fetched
   * twice appears once.
   */
  private Collection<YFS_Inventory_Alerts> getShipNodeAlertsFromAvailMaps(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria,
                                                                          Map<String, YFSMonitorNodeAvailStruct> mNodeAvailabilityMap,
                                                                          Map<String, Map<String, YFSMonitorNodeAvailStruct>> mDistrRuleAvailabilityMap) {
    Set colProcurementAlerts = new HashSet();
    if (((mNodeAvailabilityMap != null) && !mNodeAvailabilityMap.isEmpty()) && (null != oMonCriteria.oNodeLevelMonitorRule)
        && !YFCCommon.isVoid(oMonCriteria.oNodeLevelMonitorRule.getConsider_Procurement_At_Level())) {

      Iterator nodeIter = mNodeAvailabilityMap.keySet().iterator();
      while (nodeIter.hasNext()) {
        String sNode = (String) nodeIter.next();
        YFSMonitorNodeAvailStruct oAvail = mNodeAvailabilityMap.get(sNode);
        if (!YFCCommon.equals(oAvail.sPurpose, "PROCUREMENT")) {
          for (String deliveryMethod : oMonCriteria.deliveryMethodsForInvMonitorRule.get(oMonCriteria.oNodeLevelMonitorRule)) {
            YFS_Inventory_Alerts oAlert = OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv).getInventoryAlert(oMonCriteria, oAvail.sNodeKey,
                oAvail.sDistributionRuleId, oAvail.sOrgKey, deliveryMethod, false);
            colProcurementAlerts.add(oAlert);
          }
        }
      }
    }

    if ((null != oMonCriteria.oInvMonitorRule) && !YFCCommon.isVoid(oMonCriteria.oInvMonitorRule.getConsider_Procurement_At_Level())) {
      for (String sOrgKey : oMonCriteria.mGrpsInDistrLevelRule.keySet()) {
        Map<String, YFSMonitorNodeAvailStruct> mDistrLevelAvailStruct = mDistrRuleAvailabilityMap.get(sOrgKey);
        if (!YFCCommon.isVoid(mDistrLevelAvailStruct)) {
          for (YFSMonitorNodeAvailStruct oAvail : mDistrLevelAvailStruct.values()) {
            for (String deliveryMethod : oMonCriteria.deliveryMethodsForInvMonitorRule.get(oMonCriteria.oInvMonitorRule)) {
              YFS_Inventory_Alerts oAlert = OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv).getInventoryAlert(oMonCriteria, oAvail.sNodeKey,
                  oAvail.sDistributionRuleId, oAvail.sOrgKey, deliveryMethod, false);
              colProcurementAlerts.add(oAlert);
            }
          }
        }
      }
    }
    return colProcurementAlerts;
  }

  /**
   * Returns the union of the procure-from nodes of node-level structs that need procurement and of
   * the group structs of orgs below level. When the node-level rule monitored SHP before
   * procurement, nodes already in the availability map are removed, because their SHP availability
   * is already there. Example: sources {X, Y} with X already in the map return {Y}.
   */
  public Set getProcureFromNodes(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria, Map<String, Map<String, YFSMonitorNodeAvailStruct>> mDistrRuleAvailStruct,
                                 Map<String, YFSMonitorNodeAvailStruct> mNodeAvailabilityMap) {
    Set colProcFromNodes = new HashSet();
    if (!oMonCriteria.colProcureToNodesOfNodeLevel.isEmpty()) {
      Iterator nodeIter = oMonCriteria.colProcureToNodesOfNodeLevel.iterator();
      while (nodeIter.hasNext()) {
        String sNodeKey = (String) nodeIter.next();
        YFSMonitorNodeAvailStruct oNodeAvail = mNodeAvailabilityMap.get(sNodeKey);
        if (oNodeAvail.colProcureFromNodes != null) {
          colProcFromNodes.addAll(oNodeAvail.colProcureFromNodes);
        }
      }
    }
    // add the procure from nodes of the DGs
    if (!oMonCriteria.orgDGsBelowLvlMap.isEmpty()) {
      Iterator orgIter = oMonCriteria.orgDGsBelowLvlMap.keySet().iterator();
      while (orgIter.hasNext()) {
        String sOrgKey = (String) orgIter.next();
        Map<String, YFSMonitorNodeAvailStruct> mDistGrpStruct = mDistrRuleAvailStruct.get(sOrgKey);
        OMPMonitorDistributionGroupStruct distrGrpStruct = oMonCriteria.mGrpsInDistrLevelRule.get(sOrgKey);
        // Iterates every distribution rule of the org, not only those recorded below level; groups
        // without a procure-from map add nothing.
        for (String sDistrRuleID : distrGrpStruct.mNodesInDistLevelDistrRule.keySet()) {
          YFSMonitorNodeAvailStruct oDistRuleLevelAvail = mDistGrpStruct.get(sDistrRuleID);
          if ((oDistRuleLevelAvail.procurementNodeDGShipNodesMap != null) && !oDistRuleLevelAvail.procurementNodeDGShipNodesMap.isEmpty()) {
            colProcFromNodes.addAll(oDistRuleLevelAvail.procurementNodeDGShipNodesMap.keySet());
          }
        }
      }
    }
    // remove all ship nodes whose availability is already known
    if ((oMonCriteria.oNodeLevelMonitorRule != null)
        && oMonCriteria.deliveryMethodsMonitoredBeforeProcurement.get(oMonCriteria.oNodeLevelMonitorRule).contains("SHP")) {
      colProcFromNodes.removeAll(mNodeAvailabilityMap.keySet());
    }
    return colProcFromNodes;
  }

  /**
   * Takes each node struct's SHP alert and pushes changes in its onhand and future available
   * quantities into the ship node and group alerts that procure from it. This happens at detail
   * level and at header level, and events are queued when the node's threshold changed. Only
   * dependent alerts without availability of their own in the maps are changed. Processed alerts
   * are then prepared for insert or update.
   */
  private void updateProcuredQtyOfExistingShipNodeAndDGAlerts(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria,
                                                              Map<String, YFSMonitorNodeAvailStruct> mNodeAvailabilityMap, Map mDistrRuleAvailabilityMap) {
    if (((oMonCriteria.oNodeLevelMonitorRule != null) && !YFCCommon.isVoid(oMonCriteria.oNodeLevelMonitorRule.getConsider_Procurement_At_Level())
        && (oMonCriteria.oNodeLevelMonitorRule.getFulfillmentTypes().size() > 0))
        || ((oMonCriteria.oInvMonitorRule != null) && !YFCCommon.isVoid(oMonCriteria.oInvMonitorRule.getConsider_Procurement_At_Level())
            && (oMonCriteria.oInvMonitorRule.getFulfillmentTypes().size() > 0))) {
      // for each procure from node alert, push its change in availability to the related ship node alerts
      Set<YFS_Inventory_Alerts> colShipNodeAlertsProcessed = new HashSet<YFS_Inventory_Alerts>();
      Set<YFS_Inventory_Alerts> colAlertsToRaiseDueToProcurementThresholdChange = new HashSet<YFS_Inventory_Alerts>();

      for (YFSMonitorNodeAvailStruct oProcureNodeAvailStruct : mNodeAvailabilityMap.values()) {
        YFS_Inventory_Alerts oPFNAlert = OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv).getInventoryAlert(oMonCriteria,
            oProcureNodeAvailStruct.sNodeKey, null, oProcureNodeAvailStruct.sOrgKey, "SHP", false);

        if (oPFNAlert != null) {
          // need to update alert's detail
          updateShipNodeAlertDetailsForProcurementNodeAvailabilityChanges(oEnv, mNodeAvailabilityMap, mDistrRuleAvailabilityMap, oPFNAlert);
          // determine change in procured Qty
          boolean bProcurementAvailThresholdChanged = oProcureNodeAvailStruct.hasAvailThresholdChanged("SHP");
          // The change sums the onhand and future deltas where an old value was recorded. Example:
          // onhand from 10 to 14 with future unchanged gives 4, and onhand 10 to 14 with future 8
          // to 5 gives 1.
          double dChangeInProcuredQty = 0.0;
          if (null != oPFNAlert.getOldValue("", "OnhandAvailableQuantity")) {
            dChangeInProcuredQty += ((Double) oPFNAlert.getAttrForXMLName("OnhandAvailableQuantity")).doubleValue()
                - ((Double) oPFNAlert.getOldValue("", "OnhandAvailableQuantity")).doubleValue();
          }
          if (null != oPFNAlert.getOldValue("", "FutureAvailableQuantity")) {
            dChangeInProcuredQty += ((Double) oPFNAlert.getAttrForXMLName("FutureAvailableQuantity")).doubleValue()
                - ((Double) oPFNAlert.getOldValue("", "FutureAvailableQuantity")).doubleValue();
          }
          // if there is some change or if there is a threshold change in the availablilities being considred!
          if (!YFCDoubleUtils.equal(dChangeInProcuredQty, 0.0) || bProcurementAvailThresholdChanged) {
            for (YFS_Inventory_Alerts oShipNodeAlert : OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv).getShipToInventoryAlerts(oPFNAlert)) {
              // only trigger change here for alerts that do not themselves have real time data
              if (!existsInAvailMaps(oEnv, oShipNodeAlert, mNodeAvailabilityMap, mDistrRuleAvailabilityMap)) {
                // apply the change in procured qty since normal merge processing does not account for it
                if (!YFCDoubleUtils.equal(dChangeInProcuredQty, 0.0)) {
                  Double dPrevProcuredQty = oShipNodeAlert.getProcured_Qty();
                  // A missing procured quantity starts from the change itself.
                  if (dPrevProcuredQty == null) {
                    oShipNodeAlert.setProcured_Qty(dChangeInProcuredQty);
                  } else {
                    oShipNodeAlert.setProcured_Qty(dChangeInProcuredQty + dPrevProcuredQty.doubleValue());
                  }
                }
                // An alert is processed when the quantity or the threshold changed, but only a
                // threshold change raises it.
                colShipNodeAlertsProcessed.add(oShipNodeAlert);
                if (bProcurementAvailThresholdChanged) {
                  colAlertsToRaiseDueToProcurementThresholdChange.add(oShipNodeAlert);
                  oMonCriteria.colAlertsToRaiseEvent.add(oShipNodeAlert);
                  cat.debug("Threshold change in " + oProcureNodeAvailStruct.sNodeKey);
                  cat.debug("Raise Alert for " + (YFCCommon.isVoid(oShipNodeAlert.getShip_Node()) ? oShipNodeAlert.getDistribution_Rule_Id() : oShipNodeAlert
                      .getShip_Node()));
                }
              }
            }
          }
        }
      }
      if (!colShipNodeAlertsProcessed.isEmpty()) {
        Iterator alertIter = colShipNodeAlertsProcessed.iterator();
        while (alertIter.hasNext()) {
          YFS_Inventory_Alerts oAlert = (YFS_Inventory_Alerts) alertIter.next();
          // The preparation step gets a struct carrying only the alert's distribution rule id and
          // node key, not real availability.
          YFSMonitorNodeAvailStruct dummyStruct = new YFSMonitorNodeAvailStruct();
          dummyStruct.sDistributionRuleId = oAlert.getDistribution_Rule_Id();
          dummyStruct.sNodeKey = oAlert.getShip_Node();
          YFSRealTimeAvailabilityMonitor.prepareInventoryAlertForInsertOrUpdate(oEnv, oAlert, colAlertsToRaiseDueToProcurementThresholdChange.contains(oAlert),
              oMonCriteria, dummyStruct, oAlert.getDelivery_Method());
        }
      }
    }
  }

  /**
   * Handles each detail of the procure-from alert whose available quantity has an old value. It
   * adds the difference to the procured quantity of each related ship-to detail and upserts that
   * detail. A ship-to detail is adjusted at most once per call, so when several procurement
   * details link to it only the first difference applies. Details of alerts with availability in
   * the maps are left alone. Example: available quantity from 20 to 15 lowers each linked ship-to
   * detail's procured quantity by 5.
   */
  private void updateShipNodeAlertDetailsForProcurementNodeAvailabilityChanges(YFSContext oEnv, Map<String, YFSMonitorNodeAvailStruct> mNodeAvailabilityMap,
                                                                               Map mDistrRuleAvailabilityMap, YFS_Inventory_Alerts oPFNAlert) {
    cat.beginTimer("updateShipNodeAlertDetails");
    Collection<String> colShipNodeAlertDetailKeysTouched = new HashSet<String>();


    for (YFS_Inventory_Alert_Detail oProcurementDetail : oPFNAlert.getInventory_Alert_DetailList()) {
      if (null != oProcurementDetail.getOldValue("AvailableQuantity")) {

        double dChangedInDetailAvail = oProcurementDetail.getAvailable_Quantity() - ((Double) oProcurementDetail.getOldValue("AvailableQuantity")).doubleValue();
        for (YFS_Inventory_Alert_Detail oShipNodeDetail : OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv).getShipToAlertDetails(
            oProcurementDetail)) {
          // for each detail of shipment. process
          YFS_Inventory_Alerts oShipNodeRelatedAlert = OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv).getInventoryAlert(
              oShipNodeDetail.getInventory_Item_Key(), oShipNodeDetail.getInventory_Alert_Key());
          if (!colShipNodeAlertDetailKeysTouched.contains(oShipNodeDetail.getPrimaryKey())
              && !existsInAvailMaps(oEnv, oShipNodeRelatedAlert, mNodeAvailabilityMap, mDistrRuleAvailabilityMap)) {
            // adjust the ship node detail's procured qty by the change in the procurement detail's availability
            oShipNodeDetail.setProcured_Qty(oShipNodeDetail.getProcured_Qty().doubleValue() + dChangedInDetailAvail);
            colShipNodeAlertDetailKeysTouched.add(oShipNodeDetail.getPrimaryKey());
            OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv).upsertInventoryAlertDetail(oShipNodeDetail);

          }
        }
      }
    }

    cat.endTimer("updateShipNodeAlertDetails");
  }

  /**
   * Tells whether the alert's node, or for a group alert its distribution rule within its
   * organization, has a struct in the availability maps; an alert with neither a ship node nor a
   * rule id returns false.
   */
  private boolean existsInAvailMaps(YFSContext oEnv, YFS_Inventory_Alerts oAlert, Map<String, YFSMonitorNodeAvailStruct> mNodeAvailabilityMap,
                                    Map mDistrRuleAvailabilityMap) {
    if (!YFCCommon.isVoid(oAlert.getShip_Node())) {
      if ((mNodeAvailabilityMap != null) && (mNodeAvailabilityMap.get(oAlert.getShip_Node()) != null)) {
        return true;
      }
    } else {
      if (!YFCCommon.isVoid(oAlert.getDistribution_Rule_Id())) {
        Map<String, YFSMonitorNodeAvailStruct> mDistrLevelAvailStruct = (Map<String, YFSMonitorNodeAvailStruct>) mDistrRuleAvailabilityMap.get(oAlert
                .getOrganization_Code());
        if (!YFCCommon.isVoid(mDistrLevelAvailStruct)) {
          for (YFSMonitorNodeAvailStruct oDistRuleLevelAvailStruct : mDistrLevelAvailStruct.values()) {
            // Group structs are matched by their rule id field, not by map key.
            if (YFCCommon.equals(oDistRuleLevelAvailStruct.sDistributionRuleId, oAlert.getDistribution_Rule_Id())) {
              return true;
            }
          }
        }
      }
    }
    return false;
  }
}
