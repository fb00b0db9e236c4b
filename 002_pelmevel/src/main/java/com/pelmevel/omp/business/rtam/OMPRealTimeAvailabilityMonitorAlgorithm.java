/*
 * Abstract base for real-time availability monitoring that gathers the node keys to monitor from
 * the distribution group structs held in YFSMonitorCriteriaStruct, then folds each saved choice's
 * on-hand and future quantities into availability structs keyed by delivery method and ship date.
 * Sourcing runs fill per-organization, per-distribution-rule structs plus existing per-node
 * structs, while procurement runs create per-node structs on demand, always under "SHP". For RTAM
 * it also derives a max ship date and an effective-until date for every bucket. Safety factor
 * quantities and percentages are resolved per supply, item, node and delivery method, and the
 * remaining absolute on-hand safety quantity is kept in a nested map on the criteria struct, so
 * its value carries over from one supply and call to the next.
 */
package com.pelmevel.omp.business.rtam;

import com.pelmevel.shared.dbext.YSCShipNodeCustomDBUtil;
import com.pelmevel.shared.dbi.YFS_Inv_Node_Type;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply_Type;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Node_Defn;
import com.pelmevel.shared.dbi.YFS_Node_Notification_Period;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.ysc.business.YSCEffectivePeriodHelper;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses supply populateNodeAvailabilityMaps; the protected helpers below are shared building
 * blocks that mutate the maps and criteria struct passed to them rather than returning new ones.
 */
public abstract class OMPRealTimeAvailabilityMonitorAlgorithm 
{
   /**
    * Used for debug output and for the begin/end timers wrapped around the heavier methods.
    */
   private static YFCLogCategory cat = YFCLogCategory
      .instance(OMPRealTimeAvailabilityMonitorAlgorithm.class);

   /**
    * Implemented by subclasses to fill mDistrRuleAvailStruct (organization key, then distribution
    * rule ID, to struct) and mNodeAvailabilityMap (node key to struct) for the given criteria,
    * either for sourcing or for procurement.
    */
   public abstract void populateNodeAvailabilityMaps(YFSContext oEnv,
      YFSMonitorCriteriaStruct oMonCriteria,
      Map<String, Map<String, YFSMonitorNodeAvailStruct>> mDistrRuleAvailStruct,
      Map<String, YFSMonitorNodeAvailStruct> mNodeAvailabilityMap,
      boolean bForProcurement);

   /**
    * Adds every node set under the not-monitored struct's node-level rule map to
    * colNodesToMonitor; being a Set, nodes already present are not duplicated, and nothing happens
    * when that struct is null.
    */
   protected void addNodesNotBeingMonitoredButHaveActivity(
      Set<String> colNodesToMonitor, YFSMonitorCriteriaStruct oMonCriteria)
   {
      // NodeLevelDistributionGroup nodes having activity but not in any DG
      if (null != oMonCriteria.dgStructForProcurementNodesNotMonitored)
      {
         for (Collection<String> colNodeWithActivityButNotInDG : oMonCriteria.dgStructForProcurementNodesNotMonitored.mActivityNodesInNodeLevelDistrRule
               .values())
         {
            colNodesToMonitor.addAll(colNodeWithActivityButNotInDG);
         }
      }
   }

   /**
    * bNodeLevelRule picks which group map of the criteria is walked; node-level groups contribute
    * their activity nodes, distribution-level groups contribute either all their nodes or only the
    * activity subset.
    */
   protected void addNodes(YFSContext ctx, Set<String> colNodesToMonitor, YFSMonitorCriteriaStruct monCriteria,
         boolean bNodeLevelRule)
   {
      Map<String, OMPMonitorDistributionGroupStruct> orgGroupStructs = bNodeLevelRule ? monCriteria.mGrpsInNodeLevelDistrRule
            : monCriteria.mGrpsInDistrLevelRule;
      Set<String> colKeys = orgGroupStructs.keySet();
      Iterator<String> iter = colKeys.iterator();
      while (iter.hasNext())
      {
         String sOrgKey = iter.next();
         OMPMonitorDistributionGroupStruct distrGrpStruct = orgGroupStructs.get(sOrgKey);
         // An organization key mapped to null is skipped instead of failing.
         if (distrGrpStruct == null)
         {
            continue;
         }
         if (bNodeLevelRule == true)
         {
            Iterator<String> it = distrGrpStruct.mActivityNodesInNodeLevelDistrRule.keySet().iterator();
            while (it.hasNext())
            {
               String sDistrRule = it.next();
               // Each rule's node set must be non-null, because Set.addAll throws
               // NullPointerException on a null argument.
               colNodesToMonitor.addAll(distrGrpStruct.mActivityNodesInNodeLevelDistrRule.get(sDistrRule));
            }
         }
         else
         {
            Iterator<String> it = distrGrpStruct.mNodesInDistLevelDistrRule.keySet().iterator();
            while (it.hasNext())
            {
               String sDistrRule = it.next();
               Set<String> allDGNodes = distrGrpStruct.mNodesInDistLevelDistrRule.get(sDistrRule);

               // When inventory is read only for activity nodes, the rule's full node set is
               // narrowed through YFSRealTimeAvailabilityMonitor.getActivityNodes before being
               // added.
               if (monCriteria.readInventoryForOnlyActivityNodes == true)
               {
                  colNodesToMonitor.addAll(YFSRealTimeAvailabilityMonitor.getActivityNodes(ctx, monCriteria,
                        allDGNodes));
               }
               else
               {
                  colNodesToMonitor.addAll(allDGNodes);
               }
            }
         }
      }
   }

   /*-
    * Computes the Max Ship Date for the given delivery method.
    *
    * The choice's ship date is shifted by MaxShipDateOffSetDays. When a MaxShipDateTime is
    * configured, the result is the offset date at that time, moved one day ahead if the
    * offset ship date is already past that time.
    */
   private YTimestamp getMaxShipDate(YFSMonitorCriteriaStruct oMonCriteria, OMPRealTimeChoice choice,
         String deliveryMethod)
   {
      if (cat.isDebugEnabled())
         cat.debug("ShipDate for the choice" + choice.getShipDate(deliveryMethod));
      // Without RTAM computation the raw ship date is returned, with no offset and no cut-off time
      // applied.
      if (!oMonCriteria.bComputeAvailabilityForRTAM)
      {
         return choice.getShipDate(deliveryMethod);
      }

      YTimestamp tsShipDate = choice.getShipDate(deliveryMethod);
      // The day offset is multiplied by 86400, the number of seconds in a day, so an offset of 2
      // moves the ship date forward by 172800.
      YTimestamp tsShipDateWithOffSet = YTimestamp.newMutableTimestamp(tsShipDate, oMonCriteria.iMaxShipDateOffSetDays
            * 24 * 60 * 60);

      if (!YFCObject.isVoid(oMonCriteria.sMaxShipDateTime))
      {
         YTime tMaxShipDateTime = YTime.getYTime(oMonCriteria.sMaxShipDateTime);
         // Max ShipDate isnt supposed to display any extra time part other
         // than what is specified against MaxShipDateTime
         YTimestamp tsMaxShipDateWithOffSetWithCutOffTime = YTimestamp.newMutableTimestamp(tsShipDateWithOffSet
               .getYDate(), tMaxShipDateTime);
         // Example: an offset date at 10:00 with MaxShipDateTime 18:00 returns that day at 18:00;
         // at exactly 18:00 lte still keeps the same day; at 20:00 the falls-through branch below
         // returns the next day at 18:00.
         if (tsShipDateWithOffSet.lte(tsMaxShipDateWithOffSetWithCutOffTime))
         {
            return tsMaxShipDateWithOffSetWithCutOffTime;
         }
         // Offset ship date is past the configured time, so move to the next day
         tsMaxShipDateWithOffSetWithCutOffTime.changeDate(1);
         return tsMaxShipDateWithOffSetWithCutOffTime;
      }
      // No MaxShipDateTime configured, so the offset date keeps its own time of day.
      return tsShipDateWithOffSet;
   }

   /**
    * Adds the availability of the choice to the given availability struct for every delivery method that is
    * monitored.
    * 
    * @param oEnv
    * @param oMonCriteria
    * @param oAvailStruct
    * @param currentDate
    * @param choice
    * @param sDistrRuleID
    */
   protected void addAvailToAvailStruct(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria,
         YFSMonitorNodeAvailStruct oAvailStruct, YDate currentDate, OMPRealTimeChoice choice, String sDistrRuleID)
   {
      // Runs the per-method overload once for each monitored delivery method, so one choice can
      // add to several delivery method entries of the same struct.
      for (String deliveryMethod : oMonCriteria.allDeliveryMethodsToMonitor)
      {
         addAvailToAvailStruct(oEnv, oMonCriteria, oAvailStruct, currentDate, choice, sDistrRuleID, deliveryMethod);
      }
   }

   /**
    * Adds the on-hand quantity of the choice and, when the choice is not available on-hand, its future quantity to
    * the given availability struct for the given delivery method.
    * 
    * @param oEnv
    * @param oMonCriteria
    * @param oAvailStruct
    * @param currentDate
    * @param choice
    * @param sDistrRuleID
    * @param deliveryMethod
    */
   protected void addAvailToAvailStruct(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria,
         YFSMonitorNodeAvailStruct oAvailStruct, YDate currentDate, OMPRealTimeChoice choice, String sDistrRuleID,
         String deliveryMethod)
   {
      double dOnhandQty;
      double dFutureQty;
      // Deliver-together bundles are cast to the promising choice type and queried with the
      // distribution rule ID, so their quantities can differ per rule; this relies on only that
      // type reporting true, since the cast otherwise throws ClassCastException. Other choices are
      // queried with a null rule ID.
      if (choice.isDeliverTogetherBundleForPromising())
      {
         dOnhandQty = ((OMPRealTimeAvailabilityMonitorUsingPromising.OMPPromisingRealTimeChoice) choice)
               .getOnhandQtyForDeliveryMethod(deliveryMethod, sDistrRuleID);
         dFutureQty = ((OMPRealTimeAvailabilityMonitorUsingPromising.OMPPromisingRealTimeChoice) choice)
               .getFutureQtyForDeliveryMethod(deliveryMethod, sDistrRuleID);
      }
      else
      {
         dOnhandQty = choice.getOnhandQtyForDeliveryMethod(deliveryMethod, null);
         dFutureQty = choice.getFutureQtyForDeliveryMethod(deliveryMethod, null);
      }

      // Both quantities are passed even when zero; the boolean marks the on-hand call as true and
      // the future call as false.
      if (oMonCriteria.bComputeDynamicShipmentDates)
      {
         oAvailStruct.addQtyForDynamicShipmentDate(deliveryMethod, dOnhandQty, choice, true);
         oAvailStruct.addQtyForDynamicShipmentDate(deliveryMethod, dFutureQty, choice, false);
      }

      // Both dates are null when RTAM computation is off, which is why every comparison against
      // them below is guarded by bComputeAvailabilityForRTAM.
      YTimestamp tsMaxShipDate = getMaxShipDate(oMonCriteria, choice, deliveryMethod);
      YTimestamp tsEffectiveUntilDate = getEffectiveUntilDate(oEnv, oMonCriteria, choice.getNodeKey(), tsMaxShipDate);

      // On-hand buckets are keyed by the choice's unadjusted ship date, not the max ship date, so
      // choices shipping on the same date share one bucket.
      if (YFCDoubleUtils.greaterThan(dOnhandQty, 0.00d))
      {
         oAvailStruct.addOnhandQuantity(deliveryMethod, dOnhandQty);
         if (oAvailStruct.getOnhandDateQuantity(deliveryMethod).containsKey(choice.getShipDate(deliveryMethod)))
         {
            YFSMonitorQuantityStruct oTempQtyStruct = (YFSMonitorQuantityStruct) oAvailStruct.getOnhandDateQuantity(
                  deliveryMethod).get(choice.getShipDate(deliveryMethod));

            // Merging into an existing on-hand bucket raises only dQty; its cumulative field stays
            // at the value set when the bucket was created.
            oTempQtyStruct.dQty += dOnhandQty;

            // A merged bucket keeps the earliest effective-until date and, below, the latest max
            // ship date of all choices in it.
            if (oMonCriteria.bComputeAvailabilityForRTAM && tsEffectiveUntilDate.before(oTempQtyStruct.tsEffectiveUntilDate))
            {
               oTempQtyStruct.tsEffectiveUntilDate = tsEffectiveUntilDate;
            }

            if (oMonCriteria.bComputeAvailabilityForRTAM && tsMaxShipDate.after(oTempQtyStruct.tsMaxShipDate))
            {
               oTempQtyStruct.tsMaxShipDate = tsMaxShipDate;
            }

            oAvailStruct.getOnhandDateQuantity(deliveryMethod).put(choice.getShipDate(deliveryMethod), oTempQtyStruct);
         }
         else
         {
            // A new on-hand bucket starts with the on-hand quantity in both quantity arguments.
            oAvailStruct.getOnhandDateQuantity(deliveryMethod).put(choice.getShipDate(deliveryMethod),
                  new YFSMonitorQuantityStruct(dOnhandQty, dOnhandQty, tsMaxShipDate, tsEffectiveUntilDate));
         }
      }

      // Future supply is only counted for choices with no on-hand availability.
      if (!choice.isAvailableOnhand()) // if 1 gets an onhand, we dont ever care
                                       // for future
      {
         if (YFCDoubleUtils.greaterThan(dFutureQty, 0.00d))
         {
            // Check if the map contains this key
            boolean bContainsInMap = oAvailStruct.getFutureDateQuantity(deliveryMethod).containsKey(
                  choice.getShipDate(deliveryMethod));

            // assume that the additional quantity for the new date is zero unless
            // proven otherwise in the subsequent logic
            double dAdditionalQtyForNewDate = 0.0d;

            // Each future bucket's cumulative quantity is its own quantity plus that of all
            // earlier-dated buckets. Example: buckets A (qty 10, cum 10) and C (qty 4, cum 14); a
            // new choice of 3 on date B between them raises C to cum 17 and creates B with cum 3 +
            // 10 = 13.
            Set colFutureDateKeySet = oAvailStruct.getFutureDateQuantity(deliveryMethod).keySet();
            if (colFutureDateKeySet != null)
            {
               Iterator futureDateIter = colFutureDateKeySet.iterator();
               YTimestamp oTempTimestamp = null;
               YFSMonitorQuantityStruct oTempQtyStruct = null;
               while (futureDateIter.hasNext())
               {
                  oTempTimestamp = (YTimestamp) futureDateIter.next();
                  oTempQtyStruct = (YFSMonitorQuantityStruct) oAvailStruct.getFutureDateQuantity(deliveryMethod).get(
                        oTempTimestamp);

                  // Same date as an existing bucket: the quantity goes into both its own and its
                  // cumulative total.
                  if (bContainsInMap && choice.getShipDate(deliveryMethod).equals(oTempTimestamp))
                  {
                     oTempQtyStruct.dQty += dFutureQty;
                     oTempQtyStruct.dCummulativeQty += dFutureQty;

                     if (oMonCriteria.bComputeAvailabilityForRTAM
                           && tsEffectiveUntilDate.before(oTempQtyStruct.tsEffectiveUntilDate))
                     {
                        oTempQtyStruct.tsEffectiveUntilDate = tsEffectiveUntilDate;
                     }

                     if (oMonCriteria.bComputeAvailabilityForRTAM && tsMaxShipDate.after(oTempQtyStruct.tsMaxShipDate))
                     {
                        oTempQtyStruct.tsMaxShipDate = tsMaxShipDate;
                     }

                     oAvailStruct.getFutureDateQuantity(deliveryMethod).put(oTempTimestamp, oTempQtyStruct);
                  }

                  // Strict comparison because the equal date was already handled above; using <=
                  // would add the quantity to that bucket's cumulative total twice.
                  if (choice.getShipDate(deliveryMethod).before(oTempTimestamp)) // < rather than <=
                  {
                     oTempQtyStruct.dCummulativeQty += dFutureQty;
                     oAvailStruct.getFutureDateQuantity(deliveryMethod).put(oTempTimestamp, oTempQtyStruct);
                  }
                  else if (!bContainsInMap)
                  {

                     // We can safely update the cumulative quantity using the
                     // additional quantity if the map
                     // does not contain the key. If it does contain the key,
                     // cumulative quantity
                     // is already updated

                     if (YFCDoubleUtils.greaterThan(oTempQtyStruct.dCummulativeQty, dAdditionalQtyForNewDate))
                     {
                        dAdditionalQtyForNewDate = oTempQtyStruct.dCummulativeQty;
                     }
                  }
               }
            }

            // Creates the new bucket from dFutureQty plus the earlier base, alongside dFutureQty
            // on its own, with this choice's dates.
            if (!bContainsInMap)
            {
               oAvailStruct.getFutureDateQuantity(deliveryMethod).put(choice.getShipDate(deliveryMethod),
                     new YFSMonitorQuantityStruct(dFutureQty + dAdditionalQtyForNewDate, dFutureQty, tsMaxShipDate,
                           tsEffectiveUntilDate));
            }
         }

      }
   }

   /**
    * Calculates the availability of the saved choices. For sourcing it is added to the DG level and node level
    * availability structs; for procurement it is added to the node availability map, together with all Procure-From
    * Nodes.
    * 
    * @param oEnv
    * @param colSavedChoices
    * @param oMonCriteria
    * @param mDistrRuleAvailStruct
    * @param mNodeAvailabilityMap
    * @param bForProcurement
    * @return the DG level availability structs by organization
    */
   protected Map<String, Map<String, YFSMonitorNodeAvailStruct>> getNodeAvailabilityMap(YFSContext oEnv,
         Collection<OMPRealTimeChoice> colSavedChoices, YFSMonitorCriteriaStruct oMonCriteria,
         Map<String, Map<String, YFSMonitorNodeAvailStruct>> mDistrRuleAvailStruct,
         Map<String, YFSMonitorNodeAvailStruct> mNodeAvailabilityMap, boolean bForProcurement)
   {
      // Sourcing mode fills DG-level structs and updates existing node structs; procurement mode
      // creates node structs on demand and then pads in Procure-From nodes.
      cat.beginTimer("getNodeAvailabilityMap");
      YDate currentDate = oEnv.getDBDate().getYDate();
      if (!bForProcurement)
      {
         if (colSavedChoices != null)
         {
            Iterator<OMPRealTimeChoice> i = colSavedChoices.iterator();
            while (i.hasNext())
            {
               OMPRealTimeChoice choice = i.next();
               if (cat.isDebugEnabled())
               {
                  cat.debug("choice: " + choice.toString());
               }
               // Backorder choices add nothing in sourcing mode; the procurement branch does not
               // check this flag.
               if (!choice.isBackorder())
               {
                  // Safety quantities are computed for the choice before any of its availability
                  // is added to a struct.
                  choice.calculateSafetyQuantitiesForDeliveryMethods(oEnv, oMonCriteria);
                  // include availability into the DG level availability structs
                  if (oMonCriteria.mGrpsInDistrLevelRule.size() > 0
                        && oMonCriteria.readInventoryForOnlyActivityNodes != true)
                  {
                     for (String sOrgKey : oMonCriteria.mGrpsInDistrLevelRule.keySet())
                     {
                        // An organization map already in mDistrRuleAvailStruct is updated in
                        // place; a new one is stored only if at least one rule accepted the
                        // choice, so organizations with no matching rule get no entry.
                        Map<String, YFSMonitorNodeAvailStruct> mDistGrpStruct = mDistrRuleAvailStruct.get(sOrgKey);
                        if (mDistGrpStruct == null)
                        {
                           mDistGrpStruct = new HashMap<>();
                        }
                        OMPMonitorDistributionGroupStruct distrGrpStruct = oMonCriteria.mGrpsInDistrLevelRule
                              .get(sOrgKey);
                        for (String sDistrRuleID : distrGrpStruct.mNodesInDistLevelDistrRule.keySet())
                        {
                           YFSMonitorNodeAvailStruct oDistRuleLevelAvail = mDistGrpStruct.get(sDistrRuleID);
                           if (oDistRuleLevelAvail == null)
                           {
                              // A fresh rule struct is kept only when the choice is valid for that
                              // rule; otherwise it is discarded.
                              oDistRuleLevelAvail = new YFSMonitorNodeAvailStruct();
                           }
                           Set<String> colNodesInDistLevelDistrRule = distrGrpStruct.mNodesInDistLevelDistrRule
                                 .get(sDistrRuleID);
                           // isValidForDG decides from the rule's node set and ID whether this
                           // choice counts toward the rule.
                           if (choice.isValidForDG(colNodesInDistLevelDistrRule, sDistrRuleID))
                           {
                              addAvailToAvailStruct(oEnv, oMonCriteria, oDistRuleLevelAvail, currentDate, choice,
                                    sDistrRuleID);
                              oDistRuleLevelAvail.sDistributionRuleId = sDistrRuleID;
                              oDistRuleLevelAvail.sOrgKey = sOrgKey;
                              mDistGrpStruct.put(sDistrRuleID, oDistRuleLevelAvail);
                           }
                        }
                        if (mDistGrpStruct.size() > 0)
                        {
                           mDistrRuleAvailStruct.put(sOrgKey, mDistGrpStruct);
                        }
                     }
                  }

                  // Deliver-together bundles are counted only at DG level, never against a single
                  // node.
                  if (!choice.isDeliverTogetherBundleForPromising())
                  {
                     // include availability into the node level availability structs

                     String sNodeKey = choice.getNodeKey();
                     if (oMonCriteria.mGrpsInNodeLevelDistrRule.size() > 0)
                     {
                        for (OMPMonitorDistributionGroupStruct distrGrpStruct : oMonCriteria.mGrpsInNodeLevelDistrRule
                              .values())
                        {
                           // Node-level structs must already exist in mNodeAvailabilityMap; this
                           // branch never creates one, so choices at nodes without a struct are
                           // not counted here.
                           YFSMonitorNodeAvailStruct oNodeAvail = mNodeAvailabilityMap.get(sNodeKey);
                           for (String sDistrRuleID : distrGrpStruct.mActivityNodesInNodeLevelDistrRule.keySet())
                           {
                              Set<String> colNodesInNodeLevelDistrRule = distrGrpStruct.mActivityNodesInNodeLevelDistrRule
                                    .get(sDistrRuleID);
                              // Within one group the first rule containing the node wins and the
                              // loop breaks; each further group containing the node adds the
                              // choice again, and sDistributionRuleId ends up as the last matching
                              // group's rule.
                              if (colNodesInNodeLevelDistrRule.contains(sNodeKey) && oNodeAvail != null)
                              {
                                 addAvailToAvailStruct(oEnv, oMonCriteria, oNodeAvail, currentDate, choice,
                                       sDistrRuleID);
                                 oNodeAvail.sDistributionRuleId = sDistrRuleID;
                                 break;
                              }
                           }
                        }
                     }
                     // Nodes not monitored but included for having activity supply && demand
                     if (null != oMonCriteria.dgStructForProcurementNodesNotMonitored)
                     {
                        // Nodes kept only for having activity get the choice added once per
                        // activity set containing them, with an empty rule ID and only under
                        // "SHP".
                        YFSMonitorNodeAvailStruct oNodeAvail = mNodeAvailabilityMap.get(sNodeKey);
                        if (oNodeAvail != null)
                        {
                           for (Set<String> colActivityNodes : oMonCriteria.dgStructForProcurementNodesNotMonitored.mActivityNodesInNodeLevelDistrRule
                                 .values())
                           {
                              if (colActivityNodes.contains(sNodeKey))
                              {
                                 addAvailToAvailStruct(oEnv, oMonCriteria, oNodeAvail, currentDate, choice, "", "SHP");
                              }
                           }
                        }
                     }

                  }

               }
            }
         }

      }
      else
      {
         // Procurement mode skips choices whose node key is void and does not filter out
         // backorders.
         if (colSavedChoices != null)
         {
            Iterator<OMPRealTimeChoice> i = colSavedChoices.iterator();
            while (i.hasNext())
            {
               OMPRealTimeChoice choice = i.next();
               if (cat.isDebugEnabled())
                  cat.debug("choice: " + choice.toString());
               String sNodeKey = choice.getNodeKey();

               if (!YFCCommon.isVoid(sNodeKey))
               {
                  choice.calculateSafetyQuantitiesForDeliveryMethods(oEnv, oMonCriteria);
                  YFSMonitorNodeAvailStruct oNodeAvail = mNodeAvailabilityMap.get(sNodeKey);
                  // First choice seen for a node creates its struct, tagged "PROCUREMENT" and,
                  // when required, given dynamic ship dates before being stored.
                  if (oNodeAvail == null)
                  {
                     oNodeAvail = new YFSMonitorNodeAvailStruct();
                     oNodeAvail.sNodeKey = sNodeKey;
                     oNodeAvail.sPurpose = "PROCUREMENT";
                     if (oMonCriteria.bComputeDynamicShipmentDates)
                     {
                        YFSRealTimeAvailabilityMonitor.setDynamicShipDatesForNode(oEnv, sNodeKey, oMonCriteria,
                              oNodeAvail);
                     }
                     mNodeAvailabilityMap.put(sNodeKey, oNodeAvail);
                  }
                  // NodeAvailabilityForProcurement will always be DeliveryMethod "SHP".
                  addAvailToAvailStruct(oEnv, oMonCriteria, oNodeAvail, currentDate, choice, "", "SHP");
               }
            }
         }
         // Include all Procure-From Nodes which have zero availability as well in the node availability map
         if (oMonCriteria.oNodeLevelMonitorRule != null)
         {
            Set colPFNodes = OMPProcurementMonitorUtil.getInstance().getProcureFromNodes(oEnv, oMonCriteria,
                  mDistrRuleAvailStruct, mNodeAvailabilityMap);
            for (Iterator i = colPFNodes.iterator(); i.hasNext();)
            {
               String sPFNode = (String) i.next();
               YFSMonitorNodeAvailStruct oAvail = (YFSMonitorNodeAvailStruct) mNodeAvailabilityMap.get(sPFNode);
               // Nodes that already have a struct from the choices above are left untouched.
               if (oAvail == null)
               {
                  YFSMonitorNodeAvailStruct oNewNodeAvail = new YFSMonitorNodeAvailStruct();
                  // Create the DeliveryMethod entry so that the key exists even though all Qty structs are empty.
                  oNewNodeAvail.createDeliveryMethodEntryIfDoesNotExist("SHP");
                  // NodeAvailabilityForProcurement will always be DeliveryMethod "SHP"

                  oNewNodeAvail.sNodeKey = sPFNode;
                  oNewNodeAvail.sPurpose = "PROCUREMENT";
                  if (oMonCriteria.bComputeDynamicShipmentDates)
                  {
                     YFSRealTimeAvailabilityMonitor.setDynamicShipDatesForNode(oEnv, sPFNode, oMonCriteria,
                           oNewNodeAvail);
                  }
                  mNodeAvailabilityMap.put(sPFNode, oNewNodeAvail);
               }
            }
         }
      }
      cat.endTimer("getNodeAvailabilityMap");
      // Returns the caller's own mDistrRuleAvailStruct, filled in place by the sourcing branch,
      // not a copy.
      return mDistrRuleAvailStruct;
   }

   /**
    * Computes the date until which the availability is effective, based on the max ship date and the minimum
    * notification time of the item and the ship node. Returns null when availability is not computed for RTAM or
    * no ship node is given.
    * 
    * @param oEnv
    * @param oMonCriteria
    * @param sShipNodeKey
    * @param tsMaxShipDate
    * @return
    */
   protected YTimestamp getEffectiveUntilDate(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria,
         String sShipNodeKey, YTimestamp tsMaxShipDate)
   {
      YTimestamp tsEffectiveUntilDate = null;
      // Null is returned whenever RTAM computation is off, and also when the node key is void.
      if (!oMonCriteria.bComputeAvailabilityForRTAM)
         return tsEffectiveUntilDate;

      if (!YFCCommon.isVoid(sShipNodeKey))
      {
         YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode(oEnv, sShipNodeKey);
         YSCShipNodeCustomDBUtil oShipNodeUtil = YCMFactory.getInstance().getShipNodeCustomDBUtil();

         // The notification lead time is the larger of the item's and the node's minimum
         // notification time; the item's counts only when the item is set and its value is
         // non-null. Example: item 24, node 48 gives 48 hours.
         long minNotificationTimeHrs = 0;
         if (!YFCObject.isVoid(oMonCriteria.oItem) && oMonCriteria.oItem.getMin_Notification_Time() != null)
         {
            minNotificationTimeHrs = oMonCriteria.oItem.getMin_Notification_Time().longValue();
         }
         if (oShipNodeUtil.getMin_Notification_Time(oShipNode) > minNotificationTimeHrs)
         {
            minNotificationTimeHrs = oShipNodeUtil.getMin_Notification_Time(oShipNode);
         }
         if (cat.isDebugEnabled())
            cat.debug("Minimum Notification Time for calculating EffectiveUntilDate: " + minNotificationTimeHrs);

         YTimestamp tsMinTimeStamp = null;

         // With a shipping calendar the lead time is subtracted in business hours and the result
         // moved back to the previous working timestamp.
         if (!YFCObject.isVoid(oShipNode.getShippingCalendar()))
         {
            tsMinTimeStamp = oShipNode.getShippingCalendar().getTSSubtractingBusinessHours(tsMaxShipDate,
                  minNotificationTimeHrs);

            tsMinTimeStamp = oShipNode.getShippingCalendar().getPrevWorkingTS(tsMinTimeStamp, false); // make it a
                                                                                                     // working TS
            YFS_Node_Notification_Period oPeriod = oShipNode.getNodeNotificationPeriod(oEnv, oEnv.getDBDate()
                  .getYDate());
            // The working timestamp is passed with the node's notification period for the current
            // DB date to YSCEffectivePeriodHelper.getPrevTS, whose result becomes the
            // effective-until date.
            tsEffectiveUntilDate = YSCEffectivePeriodHelper.getPrevTS(oPeriod, "", tsMinTimeStamp, true);
         }
         else
         {
            // Without a calendar the lead time is subtracted as plain clock hours; a max ship date
            // at 18:00 with 48 hours gives 18:00 two days earlier, before getPrevTS is applied.
            YTimestamp tsNotifiedShipDate = YTimestamp.newMutableTimestamp(tsMaxShipDate, 0);
            tsNotifiedShipDate.addHours(-minNotificationTimeHrs);
            YFS_Node_Notification_Period oPeriod = oShipNode.getNodeNotificationPeriod(oEnv, oEnv.getDBDate()
                  .getYDate());
            tsEffectiveUntilDate = YSCEffectivePeriodHelper.getPrevTS(oPeriod, "", tsNotifiedShipDate, true);
         }
      }

      return tsEffectiveUntilDate;
   }

   /**
    * Resolves the absolute on-hand safety quantity for one item, node and delivery method. Once a
    * quantity is found it is stored in the criteria's remaining map, and later calls return that
    * remaining value, which calculateSafetyQuantities lowers as supplies consume it. Null results
    * are not stored, so those lookups repeat on each call.
    */
   protected Double getOnhandSafetyFactorQuantityForDeliveryMethod(YFSContext ctx, YFS_Inventory_Supply supply,
         String deliveryMethod, YFS_Item item, YFSMonitorCriteriaStruct monitorCriteriaStruct)
   {
      try
      {
         cat.beginTimer("getOnhandSafetyFactorQuantityForDeliveryMethod");
         String node = supply.getShipnode_Key();
         String itemKey = null;
         if (item == null)
         {
            itemKey = null;
         }
         else
         {
            itemKey = item.getItem_Key();
         }
         // Cache hit: returns the remaining, possibly already reduced, quantity instead of the
         // configured one.
         if (onhandSafetyFactorQuantityLoaded(itemKey, node, deliveryMethod, monitorCriteriaStruct))
         {
            return monitorCriteriaStruct.remainingOnhandSafetyFactorQuantityForNodeDeliveryMethod.get(itemKey).get(node)
                  .get(deliveryMethod);
         }

         // Creates the item and node map levels so that addQuantityToMap below and the deduction
         // in calculateSafetyQuantities have a map to write into.
         initializeOnhandSafetyFactorQuantityMap(itemKey, node, monitorCriteriaStruct);

         Set<String> dmSet = new HashSet<String>();
         dmSet.add(deliveryMethod);
         // A null item also means a null item key, for which no map levels were created.
         if (item == null)
         {
            // Do not consider Safety for items that were not found
            cat.debug("Item is null, no Safety Factor Quantity");
            return null;
         }
         YFS_Item_Node_Defn itemNodeDefn = item.getItem_Node_Defn(node);
         // The item-node definition takes precedence over the item.
         if (itemNodeDefn != null)
         {
            Double itemNodeOnhandSafetyFactorQuantity = itemNodeDefn.getOnhand_Safety_Factor_Qty("DeliveryMethod",
                  dmSet);
            if (itemNodeOnhandSafetyFactorQuantity != null)
            {
               cat.debug("Item Node Definition has Safety Factor Quantity, return it");
               addQuantityToMap(deliveryMethod, itemNodeOnhandSafetyFactorQuantity,
                     monitorCriteriaStruct.remainingOnhandSafetyFactorQuantityForNodeDeliveryMethod.get(itemKey).get(
                           node));
               return itemNodeOnhandSafetyFactorQuantity;
            }
            Double itemNodeOnhandSafetyFactorPercentage = itemNodeDefn.getOnhand_Safety_Factor_Pct("DeliveryMethod",
                  dmSet);
            // A percentage on the item-node definition suppresses any quantity, including the
            // item's own, so the caller falls back to percentage handling.
            if (itemNodeOnhandSafetyFactorPercentage != null)
            {
               cat
                     .debug("Item Node Definition has Safety Factor Percentage defined, so dont apply Safety Quantity");
               return null;
            }
         }
         // Item-level quantity is used only when the item-node definition has neither a quantity
         // nor a percentage.
         Double itemOnhandSafetyFactorQuantity = item.getOnhand_Safety_Factor_Qty("DeliveryMethod", dmSet);
         if (itemOnhandSafetyFactorQuantity != null)
         {
            cat.debug("Applying Item's Onhand Safety Factor Quantity");
            addQuantityToMap(deliveryMethod, itemOnhandSafetyFactorQuantity,
                  monitorCriteriaStruct.remainingOnhandSafetyFactorQuantityForNodeDeliveryMethod.get(itemKey).get(
                        node));
            return itemOnhandSafetyFactorQuantity;
         }
         cat.debug("No Onhand Safety Factor Quantity");
         return null;
      }
      finally
      {
         cat.endTimer("getOnhandSafetyFactorQuantityForDeliveryMethod");
      }
   }

   /**
    * True only when all three levels exist: item key, node and delivery method; a void item key is
    * never considered loaded.
    */
   private boolean onhandSafetyFactorQuantityLoaded(String itemKey, String node, String deliveryMethod,
         YFSMonitorCriteriaStruct monitorCriteria)
   {
      if (YFCObject.isVoid(itemKey))
         return false;
      if (!monitorCriteria.remainingOnhandSafetyFactorQuantityForNodeDeliveryMethod.containsKey(itemKey))
         return false;
      if (!monitorCriteria.remainingOnhandSafetyFactorQuantityForNodeDeliveryMethod.get(itemKey).containsKey(node))
         return false;
      if (!monitorCriteria.remainingOnhandSafetyFactorQuantityForNodeDeliveryMethod.get(itemKey).get(node).containsKey(
            deliveryMethod))
         return false;
      return true;
   }

   /**
    * Creates only missing levels and keeps existing ones, so earlier remaining quantities survive;
    * a void item key creates nothing.
    */
   private void initializeOnhandSafetyFactorQuantityMap(String itemKey, String node,
         YFSMonitorCriteriaStruct monitorCriteria)
   {
      if (YFCObject.isVoid(itemKey))
         return;
      if (!monitorCriteria.remainingOnhandSafetyFactorQuantityForNodeDeliveryMethod.containsKey(itemKey))
      {
         monitorCriteria.remainingOnhandSafetyFactorQuantityForNodeDeliveryMethod.put(itemKey,
               new HashMap<String, Map<String, Double>>());
      }
      if (!monitorCriteria.remainingOnhandSafetyFactorQuantityForNodeDeliveryMethod.get(itemKey).containsKey(node))
      {
         monitorCriteria.remainingOnhandSafetyFactorQuantityForNodeDeliveryMethod.get(itemKey).put(node,
               new HashMap<String, Double>());
      }
   }

   /**
    * Resolves the on-hand safety percentage with precedence item-node definition, then item, then
    * the supply type's rule value for the inventory organization.
    */
   protected Double getOnhandSafetyFactorPercentageForDeliveryMethod(YFSContext ctx, YFS_Inventory_Supply supply,
         String deliveryMethod, YFS_Item item, String invOrgCode)
   {
      try
      {
         cat.beginTimer("getOnhandSafetyFactorPercentageForDeliveryMethod");
         YFCDataBuf ruleBuf = new YFCDataBuf();
         ruleBuf.append("EnterpriseCode", invOrgCode);
         Map<String, Double> onhandSupplyTypeSafetyFactorPctMap = YFSRuleManager
               .getSupplyTypeSafetyFactorPercentageMap(ctx, ruleBuf, false);
         Double supplyTypeSafetyFctPct = onhandSupplyTypeSafetyFactorPctMap == null ? null
               : onhandSupplyTypeSafetyFactorPctMap.get(supply.getSupply_Type());
         // Without a supply-type percentage for this supply type the result is null, even if the
         // item or item-node definition has one configured.
         if (supplyTypeSafetyFctPct == null)
         {
            cat.debug("Supply Type percentage not defined for Inventory Org - so return null. Supply Type : "
                  + supply.getSupply_Type());
            return null;
         }
         Set<String> dmSet = new HashSet<String>();
         dmSet.add(deliveryMethod);
         if (item == null)
         {
            // A null item falls back straight to the supply-type value.
            cat.debug("Item is null, use Supply Type's Onhand Safety Factor Percentage");
            return supplyTypeSafetyFctPct;
         }
         YFS_Item_Node_Defn itemNodeDefn = item.getItem_Node_Defn(supply.getShipnode_Key());
         if (itemNodeDefn != null)
         {
            Double itemNodeOnhandSafetyPercentage = itemNodeDefn.getOnhand_Safety_Factor_Pct("DeliveryMethod", dmSet);
            if (itemNodeOnhandSafetyPercentage != null)
            {
               cat.debug("Item Node Defn's Onhand Safety Factor Percentage is defined, returning it.");
               return itemNodeOnhandSafetyPercentage;
            }
         }
         Double itemOnhandSafetyPercentage = item.getOnhand_Safety_Factor_Pct("DeliveryMethod", dmSet);
         if (itemOnhandSafetyPercentage != null)
         {
            cat.debug("Item's Onhand Safety Factor Percentage is defined, returning it.");
            return itemOnhandSafetyPercentage;
         }
         cat.debug("Returning Supply Type's Onhand Safety Factor Percentage");
         return supplyTypeSafetyFctPct;
      }
      finally
      {
         cat.endTimer("getOnhandSafetyFactorPercentageForDeliveryMethod");
      }

   }

   /**
    * Same lookup order as the on-hand percentage, but the rule manager is asked for the future map
    * (flag true) and the future percentage fields are read.
    */
   protected Double getFutureSafetyFactorPercentageForDeliveryMethod(YFSContext ctx, YFS_Inventory_Supply supply,
         String deliveryMethod, YFS_Item item, String invOrgCode)
   {
      try
      {
         cat.beginTimer("getFutureSafetyFactorPercentageForDeliveryMethod");
         YFCDataBuf ruleBuf = new YFCDataBuf();
         ruleBuf.append("EnterpriseCode", invOrgCode);
         Map<String, Double> futureSupplyTypeSafetyFactorPctMap = YFSRuleManager
               .getSupplyTypeSafetyFactorPercentageMap(ctx, ruleBuf, true);
         Double supplyTypeSafetyFctPct = futureSupplyTypeSafetyFactorPctMap == null ? null
               : futureSupplyTypeSafetyFactorPctMap.get(supply.getSupply_Type());
         // No supply-type future percentage means null regardless of item or item-node settings.
         if (supplyTypeSafetyFctPct == null)
         {
            cat.debug("Supply Type percentage not defined for Inventory Org - so return null. Supply Type : "
                  + supply.getSupply_Type());
            return null;
         }
         Set<String> dmSet = new HashSet<String>();
         dmSet.add(deliveryMethod);
         if (item == null)
         {
            cat.debug("Item is null, use Supply Type's Future Safety Factor Percentage");
            return supplyTypeSafetyFctPct;
         }
         YFS_Item_Node_Defn itemNodeDefn = item.getItem_Node_Defn(supply.getShipnode_Key());
         if (itemNodeDefn != null)
         {
            Double itemNodeFutureSafetyPercentage = itemNodeDefn.getFuture_Safety_Factor_Pct("DeliveryMethod", dmSet);
            if (itemNodeFutureSafetyPercentage != null)
            {
               cat.debug("Item Node Defn's Future Safety Factor Percentage is defined, returning it.");
               return itemNodeFutureSafetyPercentage;
            }
         }
         Double itemFutureSafetyPercentage = item.getFuture_Safety_Factor_Pct("DeliveryMethod", dmSet);
         if (itemFutureSafetyPercentage != null)
         {
            cat.debug("Item's Future Safety Factor Percentage is defined, returning it.");
            return itemFutureSafetyPercentage;
         }
         cat.debug("Returning Supply Type's Future Safety Factor Percentage");
         return supplyTypeSafetyFctPct;
      }
      finally
      {
         cat.endTimer("getFutureSafetyFactorPercentageForDeliveryMethod");
      }
   }

   /**
    * Returns the safety quantity implied by a percentage of quantity, or 0.0 when no percentage
    * applies.
    */
   protected double applyPercentage(Double safetyPercentage, double quantity)
   {
      if (safetyPercentage == null)
         return 0.0;
      double retValue = quantity * (safetyPercentage / 100);
      // In whole-quantity mode the result is raised to the next integer when rounding lands below
      // it: 12.5% of 10 is 1.25, which becomes 2, and 1.75 also becomes 2.
      if (!YFCDocument.isDoubleQuantity())
      {
         double dRoundOffQty = YFCDoubleUtils.roundOff(retValue, 0);
         if (YFCDoubleUtils.lessThan(dRoundOffQty, retValue))
         {
            dRoundOffQty += 1.0d;
         }
         retValue = dRoundOffQty;
      }
      return retValue;
   }

   /**
    * Missing keys start at zero and negative quantities decrement, which is how consumed safety
    * quantity is deducted; the map itself must be non-null.
    */
   protected void addQuantityToMap(String key, double quantity, Map<String, Double> quantityMap)
   {
      Double d = quantityMap.get(key);
      if (d == null)
      {
         d = new Double(0.0);
      }
      d = d + quantity;
      quantityMap.put(key, d);
   }

   /**
    * Adds each value of fromMap into toMap key by key, seeding absent keys with 0.0; fromMap is
    * not changed.
    */
   protected void aggregateMaps(Map<String, Double> fromMap, Map<String, Double> toMap)
   {
      for (String key : fromMap.keySet())
      {
         if (!toMap.containsKey(key))
         {
            toMap.put(key, 0.0);
         }
         toMap.put(key, toMap.get(key) + fromMap.get(key));
      }
   }

   /**
    * Looks up the inventory node type rule for the node's type in the given organization; no rule
    * means no safety factor, and only an exact "Y" on the relevant on-hand or future flag returns
    * true.
    */
   protected boolean doesApplySafetyFactor(YFSContext oEnv, String invOrgCode, String node, boolean onhand)
   {

      YFS_Ship_Node shipNode = YCPFactory.getInstance().getShipNode(oEnv, node);
      YFS_Inv_Node_Type nodeType = YFSRuleManager.getInvNodeType(oEnv, shipNode.getNode_Type(), invOrgCode);
      if (nodeType == null)
      {
         return false;
      }
      if (onhand)
      {
         if (YFCCommon.equals("Y", nodeType.getApply_Onhand_Safety_Factor()))
            return true;
      }
      else
      {
         if (YFCCommon.equals("Y", nodeType.getApply_Future_Safety_Factor()))
            return true;
      }
      return false;
   }

   /**
    * Adds the onhand and future safety quantities of the supplies considered for the choice to the given totals, per
    * monitored delivery method.
    * 
    * @param ctx
    * @param rTAMChoice
    * @param totalOnhandSafetyQuantity
    * @param totalFutureSafetyQuantity
    * @param monitorCriteria
    */
   protected void calculateSafetyQuantities(YFSContext ctx, OMPRealTimeChoice rTAMChoice,
         Map<String, Double> totalOnhandSafetyQuantity, Map<String, Double> totalFutureSafetyQuantity,
         YFSMonitorCriteriaStruct monitorCriteria)
   {
      try
      {
         cat.beginTimer("calculateSafetyQuantities");
         List<YFS_Inventory_Supply> invSuppliesConsideredForThisChoice = rTAMChoice
               .getInventorySuppliesConsideredForThisChoice();

         // Delivery methods form the outer loop, so each supply's item and safety rules are looked
         // up again for every delivery method.
         for (String deliveryMethod : monitorCriteria.allDeliveryMethodsToMonitor)
         {
            for (YFS_Inventory_Supply supply : invSuppliesConsideredForThisChoice)
            {
               YFS_Inventory_Item invItem = supply.getInventory_Item();
               // The item is resolved in the inventory organization from the inventory item's ID,
               // product class and UOM; a supply with no inventory item gets a null item and null
               // item key.
               YFS_Item item = invItem == null ? null : (YFS_Item) YCMFactory.getInstance().getItemFactory()
                     .getItemDetails(ctx, monitorCriteria.sInvOrgCode, invItem.getItem_Id(),
                           invItem.getProduct_Class(), invItem.getUom());
               String itemKey = item == null ? null : item.getItem_Key();
               YFS_Inventory_Supply_Type type = supply.getSupplyTypeDefn(ctx, false);
               // Supply types flagged "Y" as on-hand take the on-hand path; any other value takes
               // the future path.
               if (YFCCommon.equals(type.getOnhand_Supply(), "Y"))
               {
                  // This is an onhand type.
                  // STEP : If rules specify so, calculate absolute quantity for this DG
                  if (doesApplySafetyFactor(ctx, monitorCriteria.sInvOrgCode, supply.getShipnode_Key(), true))
                  {
                     // Absolute quantity is tried first; percentage is used only when it is null.
                     Double onhandSafetyFactorQuantity = getOnhandSafetyFactorQuantityForDeliveryMethod(ctx, supply,
                           deliveryMethod, item, monitorCriteria);

                     if (onhandSafetyFactorQuantity != null)
                     {
                        // There is an entity value for this item. Now check against availabile quantity
                        double consumedSafetyFactorQuantity = Math.min(supply.getAvailableQty(),
                              onhandSafetyFactorQuantity);
                        // Possible side effect of safety getting applied. Save that as quantity to deduct
                        addQuantityToMap(deliveryMethod, consumedSafetyFactorQuantity, totalOnhandSafetyQuantity);
                        // Now deduct conumed quantity from the map
                        addQuantityToMap(deliveryMethod, -consumedSafetyFactorQuantity,
                              monitorCriteria.remainingOnhandSafetyFactorQuantityForNodeDeliveryMethod.get(itemKey).get(
                                    supply.getShipnode_Key()));

                     }
                     else
                     {
                        // Percentage
                        Double onhandSafetyFactorPercentage = getOnhandSafetyFactorPercentageForDeliveryMethod(ctx,
                              supply, deliveryMethod, item, monitorCriteria.sInvOrgCode);
                        // The percentage is applied to the supply's quantity, not to its available
                        // quantity as on the absolute path.
                        double diffQty = applyPercentage(onhandSafetyFactorPercentage, supply.getQuantity());
                        addQuantityToMap(deliveryMethod, diffQty, totalOnhandSafetyQuantity);
                     }
                  }

               }
               else
               {
                  // This is a future type.
                  // STEP : If rules specify, Calculate percentage for this qty quantity
                  if (doesApplySafetyFactor(ctx, monitorCriteria.sInvOrgCode, supply.getShipnode_Key(), false))
                  {
                     // Future supply uses percentages only; there is no absolute future safety
                     // quantity.
                     Double futureSafetyFactorPercentage = getFutureSafetyFactorPercentageForDeliveryMethod(ctx, supply,
                           deliveryMethod, item, monitorCriteria.sInvOrgCode);
                     double diffQty = applyPercentage(futureSafetyFactorPercentage, supply.getQuantity());
                     addQuantityToMap(deliveryMethod, diffQty, totalFutureSafetyQuantity);
                  }
               }

            }
         }
      }
      finally
      {
         cat.endTimer("calculateSafetyQuantities");
      }
   }
}
