package com.pelmevel.ypm.business.cartPricer.apps;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLineReference;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ypm.business.cartPricer.apps.QualifierLinesInfoStruct.ProrateStruct;
import com.pelmevel.ypm.business.cartPricer.apps.action.ItemSingleUnitFlatDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated.BundledActionSet;
import com.pelmevel.ypm.business.cartPricer.apps.action.priceType.BasePriceTypePricingAction;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.business.pricetype.ItemUOMPriceTypePriceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Distributes multi-line pricing adjustments across cart lines and picks exclusive rules for each
 * item.
 */
public class YPMExclusivityProcessor {
  private static final YFCLogCategory _cat = YFCLogCategory
      .instance(YPMExclusivityProcessor.class);

  public static enum ExclusivityType {
    ALL, RULE_TYPE_ITEM_INST, RULE_TYPE_ITEM, RULE_TYPE_ORDER, ONE_RULE_WITHIN_ID, GLOBAL
  };

  private final YPMRuleEngineState m_state;

  /**
   * Changes how mix-n-match absolute or per-item rules are matched to items.
   */
  private boolean m_isAggregateLineEnabled = false;

  
  /**
   * Prorated multi-line actions are distributed first, then other multi-line actions to their
   * lines, then coupon references are assigned. The sets and maps passed in are shared across
   * calls and updated in place.
   */
  private void handleDistributionsAtItemLevel(List<IAction> actions, ItemUOMStruct item, Set<String> lineIndexActions, 
      Set<String> usedLineIndices, Set<String> actualLinesWithActions, Set<String> indexesWithAll, 
      Map<YPM_Pricing_Rule, Set<String>> ruleIndexesMap, Map<YPM_Pricing_Rule, HashMap<String,Set<String>>> ruleIndexesPriceTypeMap, 
      Map<YPM_Pricing_Rule, HashSet<String>> appliedRules, Map<String, HashMap<String, Double>> remainingQuantityMap, 
      Map<YPM_Pricing_Rule, Set<QualifierLinesInfoStruct>> prorateGroups) {
      
      for (IAction iaction : actions){
      BasePricingAction baction = (BasePricingAction) iaction;
        
      //distribute prorated rules
      if ((iaction instanceof MultiLineBasePricingAction) && 
          (baction.applyProratedAdjustment() || (baction.isDistributeAcross() && baction.isTargetHighestOrLowestPrice()))  ) {        
        handleProratedDistribution((MultiLineBasePricingAction)baction, usedLineIndices, actualLinesWithActions, indexesWithAll, ruleIndexesMap, 
            remainingQuantityMap, prorateGroups);
        // Prorated actions skip the reference assignment below.
        continue;
      }
      
      //distribute the remaining multi-line actions to their lines
      else if ((iaction instanceof MultiLineBasePricingAction) && 
          ((!baction.isRegularMixNMatchAbsOrPerItemRule() || !"ALL".equals(baction.getRuleAction().getWhen_To_Apply())) &&
              !baction.isRegularMixNMatchAbsOrPerItemRule())) {      
        handleDistributingToLines((MultiLineBasePricingAction)baction, item, lineIndexActions, usedLineIndices, actualLinesWithActions, 
            indexesWithAll, ruleIndexesMap, ruleIndexesPriceTypeMap, appliedRules);
      }
      
      if (baction instanceof MultiLineBasePricingAction){
        assignReferences((MultiLineBasePricingAction)baction);
      }
      else if (baction.getRule()!=null && !appliedRules.keySet().contains(baction.getRule()) && baction.getQualiferLinesInfo() != null) {
        assignReferences(baction.getQualiferLinesInfo().getAction());
        appliedRules.put(baction.getRule(), new HashSet<String>(0));
      }
    }
  }

  
  private void handleProratedDistribution(MultiLineBasePricingAction bpa, Set<String> usedLineIndices, Set<String> actualLinesWithActions, 
      Set<String> indexesWithAll, Map<YPM_Pricing_Rule, Set<String>> ruleIndexesMap, Map<String, HashMap<String, Double>> remainingQuantityMap,
      Map<YPM_Pricing_Rule, Set<QualifierLinesInfoStruct>> prorateGroups) {
    boolean isExclusivityAll = getExclusivityType(bpa) == ExclusivityType.ALL;
    if (prorateGroups.containsKey(bpa.getRule())){
      Set<String> ruleIndexes = ruleIndexesMap.get(bpa.getRule());
      verboseDistributionMessage("handleProratedDistribution: Before...", null, null, 
                                 (MultiLineBasePricingAction)bpa, null, usedLineIndices, actualLinesWithActions, 
                                 ruleIndexes, indexesWithAll, null);    
      
      Map<String, HashMap<String, Double>> origRemainingQuantityMap = null;
      Set<String> indexesNotToUse = new HashSet<String>();
      indexesNotToUse.addAll(actualLinesWithActions);
      indexesNotToUse.addAll(usedLineIndices);
      // Under ALL exclusivity, lines already claimed by other ALL rules may be shared, so they are
      // not excluded. Remaining quantities are snapshotted so they can be restored afterwards.
      if (isExclusivityAll){
        indexesNotToUse.removeAll(indexesWithAll);
        origRemainingQuantityMap = new HashMap<String, HashMap<String, Double>>();
        for (String line : remainingQuantityMap.keySet()){          
          // Each inner map is copied, so changes made to it during proration do not reach the
          // snapshot.
          origRemainingQuantityMap.put(line, new HashMap<String, Double>(remainingQuantityMap.get(line)));                   
        }
      }
    
      HashMap<String, ProrateStruct> prorating = new HashMap<String, ProrateStruct>();
      for(QualifierLinesInfoStruct qis : prorateGroups.get(bpa.getRule())){
        for (String priceType : qis.getAction().getLineIndices().keySet()){
         
          // One ProrateStruct per price type is shared by all qualifier groups of the rule.
          ProrateStruct prorateStruct = null;
          if (!prorating.containsKey(priceType)){
            prorateStruct = new ProrateStruct();                          
            prorateStruct.ruleIndexes = ruleIndexes;
            prorating.put(priceType, prorateStruct);              
          }
          prorateStruct = prorating.get(priceType);
          ProrateStruct ps = qis.calculateProratedAdjustment(false, indexesNotToUse, priceType, remainingQuantityMap, prorateStruct);
          // Highest/lowest targets accumulate results from all groups and prorate once per price
          // type below; other rules prorate each group right away.
          if (bpa.isTargetHighestOrLowestPrice()){
            prorateStruct.add(ps);
          }
          else {            
            QualifierLinesInfoStruct.performProrate(m_state, bpa,  ps, false);
          }                   
        }
      }      
      for (ProrateStruct prorateStruct : prorating.values()){
        if (bpa.isTargetHighestOrLowestPrice()){
          QualifierLinesInfoStruct.performProrate(m_state, bpa,  prorateStruct, false);
        }    
        usedLineIndices.addAll(prorateStruct.lineIndexes);
        if (isExclusivityAll){              
          indexesWithAll.addAll(prorateStruct.lineIndexes);
          // Quantities this ALL rule consumed on its lines are restored. Lines that only appeared
          // during proration are dropped, so other ALL rules see the quantities as they were
          // before.
          for(String index : prorateStruct.lineIndexes){
            if (remainingQuantityMap.containsKey(index)){
              if (origRemainingQuantityMap.containsKey(index)){
                remainingQuantityMap.put(index, origRemainingQuantityMap.get(index));
              }
              else {
                remainingQuantityMap.keySet().remove(index);
              }
            }
          }
        }        
      }
      // Removing the rule ensures its groups are prorated once; later actions of the same rule
      // find no entry and do nothing.
      prorateGroups.keySet().remove(bpa.getRule());
      verboseDistributionMessage("handleProratedDistribution: After...", null, null, 
                                 (MultiLineBasePricingAction)bpa, null, usedLineIndices, actualLinesWithActions, 
                                 null, indexesWithAll, null);    
    }
  }


  private void handleDistributingToLines(MultiLineBasePricingAction bpa, ItemUOMStruct item, Set<String> lineIndexActions, 
      Set<String> usedLineIndices, Set<String> actualLinesWithActions, Set<String> indexesWithAll, 
      Map<YPM_Pricing_Rule, Set<String>> ruleIndexesMap, Map<YPM_Pricing_Rule, HashMap<String,Set<String>>> ruleIndexesPriceTypeMap, 
      Map<YPM_Pricing_Rule, HashSet<String>> appliedRules) {
      boolean isActionChanged = false;
      if (!isActionAdjustmentApplicable(bpa)){
        return;
      }      
      boolean isExclusivityAll = getExclusivityType(bpa) == ExclusivityType.ALL;
      Set<String> ruleIndexes=null;
      // When the rule is in the map, its own set is changed in place below. A new set is not
      // stored back into the map.
      if (ruleIndexesMap.containsKey(bpa.getRule())){
        ruleIndexes = ruleIndexesMap.get(bpa.getRule());              
      }      
      else {
        ruleIndexes = new HashSet<String>(0);
      }
      verboseDistributionMessage("handleDistributingToLines: Before...", item, isActionChanged, bpa, lineIndexActions, 
                                 usedLineIndices, actualLinesWithActions, ruleIndexes, indexesWithAll, false);
      
      //distribute regular rules
      if (bpa.isDistributionEnabled(m_state)) {      
        if (bpa.deferDistribution(m_state)) {
          Set<String> indexes = bpa.getLineIndicesForDistribution();
          indexes.removeAll(actualLinesWithActions);
          indexes.removeAll(usedLineIndices);      
          
        // Lines already owned by this rule do not count as a change; they are added back
        // afterwards so they stay in the distribution.
        if (bpa.isTargetHighestOrLowestPrice()){
            indexes.removeAll(ruleIndexes);
            isActionChanged = !indexes.isEmpty(); 
            indexes.addAll(ruleIndexes);            
          }
          //add in all of the children
          int childCount = 0;
          for (BasePricingAction child : bpa.getChildActions()) {
            // Children with a non-zero adjustment keep their lines even if those lines were used
            // elsewhere. Recording them under the rule is harmless for lowest-price rules.
            if (child.getAdjustmentToApply()!=0.0 && !indexes.contains(Integer.toString(child.getLineId()))){
              indexes.add(Integer.toString(child.getLineId()));   
              childCount++; 
              //note that adding these are okay for a lowest.
              ruleIndexes.add(Integer.toString(child.getLineId()));
            }
          }
          //for most low/high rules, the previous bit will not allow lines to be added to distribution
          if (!isActionChanged && !bpa.isTargetHighestOrLowestPrice()){
            // With indexes {1,2} left and one child line added, the size is 3 > 1, so the action
            // counts as changed.
            isActionChanged = indexes.size()>childCount;
          }                        
          bpa.resetLineIndexesForDistribution(indexes, ruleIndexesPriceTypeMap.get(bpa.getRule()), actualLinesWithActions);
        }
        else {
          for (BasePricingAction child : bpa.getChildActions()) {        
            String thisChildLineId = String.valueOf(child.getLineId());
            //remove those child actions that don't belong
            if (!ruleIndexes.contains(thisChildLineId) && 
                (lineIndexActions.contains(thisChildLineId) ||
                 usedLineIndices.contains(thisChildLineId)) &&
                (!isExclusivityAll || (isExclusivityAll && !indexesWithAll.contains(thisChildLineId)))){            
              bpa.removeLineIndexForDistribution(thisChildLineId);
              isActionChanged = true;
            }
          }
        }
        
        for(String priceType : bpa.getLineIndices().keySet()){
          ruleIndexes.addAll(bpa.getLineIndicesForDistributionOnly(priceType));
        }
        // Lines are marked used so later actions exclude them; ALL lines are also recorded so
        // other ALL rules may still share them.
        usedLineIndices.addAll(ruleIndexes);
        if (isExclusivityAll){          
          indexesWithAll.addAll(ruleIndexes);
        }
        // Existing adjustments are rewritten for a highest/lowest rule that is not deferred, not
        // max-absolute and seen for the first time, or for any rule that already has distributed
        // price types recorded.
        boolean updateExisting = ((bpa.isTargetHighestOrLowestPrice() && 
            !bpa.isRegularWithMaxAbsoluteAdjustment() && 
            !bpa.deferDistribution(m_state) &&
            !appliedRules.containsKey(bpa.getRule())
            ) 
            || (appliedRules.containsKey(bpa.getRule()) && !appliedRules.get(bpa.getRule()).isEmpty()));
        verboseDistributionMessage("handleDistributingToLines:...After", item, isActionChanged, bpa, lineIndexActions, 
                                   usedLineIndices, actualLinesWithActions, ruleIndexes, indexesWithAll, updateExisting);

        // When nothing changed and no update is needed, the rule is still recorded, but with an
        // empty set; that keeps updateExisting false for later actions of the same rule.
        if (bpa.lineIndicesForDistributionIsEmpty() || (isActionChanged || updateExisting)){
          distributeAdjsutmentForAction(bpa, m_state, appliedRules);        
        }
        else {
          // An empty set means the rule was handled but no price type was distributed.
          appliedRules.put(bpa.getRule(), new HashSet<String>(0));
        }        
      }
  }
  
  private void assignReferences(MultiLineBasePricingAction bpa) {
    BasePricingRule rule = getBasePricingRule(bpa.getRule());
    // Only coupon rules with at least one valid reference get references.
    if (rule!=null && rule.getPricingCartRule().isCouponRule() && rule.getNumValidReferences()>0){
      if (bpa.isDistributionEnabled(m_state)){
        for (String priceTypeName : m_state.getTargetPriceTypeNames(rule.getPricingCartRule())){
          List<YPMPricingCouponLineReference> refs=null;
          if (bpa.isFixedPrice()) {
            refs = bpa.getQualiferLinesInfo().getAllAppliedReferences();            
          }
          else {
            double timesApplied = bpa.getQualiferLinesInfo().getActualTimesApplied(priceTypeName);
            // Times applied is truncated to an int, so 2.7 yields references for 2 applications.
            refs = rule.getNextReferences((int)timesApplied,priceTypeName, bpa.getQualiferLinesInfo());                            
          }
          for (BasePricingAction child : bpa.getChildActions()) {
            String childPriceType = YPMConstants.YPM_DEFAULT_PRICE;
            if (child instanceof BasePriceTypePricingAction){
              childPriceType = ((BasePriceTypePricingAction)child).getPriceTypeName();
            }
            if (YFCCommon.equals(priceTypeName, childPriceType)){
              // Each matching child gets its own copy of the list.
              List<YPMPricingCouponLineReference> childRefs = new ArrayList<YPMPricingCouponLineReference>(refs.size());
              childRefs.addAll(refs);
              child.setAppliedReferences(m_state, childRefs, bpa.addToExistingAdjustmentEntry(), priceTypeName);
            }
          }
        }
      }
      else {
        for (BasePricingAction child : bpa.getChildActions()) {
          String priceTypeName = YPMConstants.YPM_DEFAULT_PRICE;
          if (child instanceof BasePriceTypePricingAction){
            priceTypeName = ((BasePriceTypePricingAction)child).getPriceTypeName();
          }
          //for fixed groups get the previously applied references
          List<YPMPricingCouponLineReference> refs = null;
          // Fixed-price and non-highest/lowest distribute-across actions reuse the references
          // already assigned to the child's line. refs stays null when none were assigned.
          if (bpa.isFixedPrice() || (bpa.isDistributeAcross() && !bpa.isTargetHighestOrLowestPrice())){
            Set<YPMPricingCouponLineReference> refSet = (Set) bpa.getQualiferLinesInfo().getAssignedReferenceMap().get(Integer.toString(child.getLineId()));
            if (refSet!=null){
              refs = new ArrayList<YPMPricingCouponLineReference>(refSet);
            }
          }
          else {          
            // References are requested for the child's adjusted quantity, truncated to an int.
            refs = rule.getNextReferences((int)child.getAdjustedQuantity(),priceTypeName, bpa.getQualiferLinesInfo());            
          }
          child.setAppliedReferences(m_state, refs, bpa.addToExistingAdjustmentEntry(), priceTypeName);
        }
      }
    }
}
  private void distributeAdjsutmentForAction(MultiLineBasePricingAction bpa, IState state, Map<YPM_Pricing_Rule, HashSet<String>> appliedRules) {    
    HashMap<String, Double> totalAdjustmentMap = bpa.getTotalAdjustmentForPriceTypeMap();
    // Children are rebuilt from scratch on every distribution, so earlier per-line discounts of
    // this action are discarded.
    bpa.getChildActions().clear();
    if (!appliedRules.containsKey(bpa.getRule())){
      appliedRules.put(bpa.getRule(), new HashSet<String>(bpa.getLineIndices().size()));            
    }
    HashSet<String> appliedPriceTypes = appliedRules.get(bpa.getRule());
    for (String priceTypeName : bpa.getLineIndices().keySet()){
      if (!totalAdjustmentMap.containsKey(priceTypeName)){
        continue;
      }
        
      // Calculate the total amount to distribute and the total weight of all lines
      double totalAdj = totalAdjustmentMap.get(priceTypeName);
      double dRemaining = totalAdjustmentMap.get(priceTypeName);
      double dTotalWeight = bpa.getTotalWeightForDistribution(state, priceTypeName);
      // If lowest or highest then we are updating the existing adjustment, not rebuilding it.
      boolean addToExisting = bpa.isTargetHighestOrLowestPrice() && appliedPriceTypes.contains(priceTypeName);
      appliedPriceTypes.add(priceTypeName);

      // execute a pricing action for each product involved in the distribution
      Iterator<ItemUOMPriceTypePriceStruct> iter = bpa.getLineIndexIteratorForDistribution(priceTypeName);
      while (iter.hasNext()) {
        ItemUOMPriceTypePriceStruct pts = iter.next();
        String productIndex = pts.getLineIndex();
        BasePricingAction discount = null;
  
        // Every line but the last gets its weighted share; the last gets whatever is left after
        // subtracting what each earlier child actually applied, so the children always sum to the
        // total. With total 10 and three equal weights: 3.333, 3.333, then 10 − 6.667 = 3.333.
        if (iter.hasNext()) {
          // Calculate the adjustment per line by multiplying the adjustment to
          // distribute, times the weight of the specific product, divided by
          // the total weight of all the lines
          double dPerLineAdjusment = (totalAdj * pts.getExtendedWeight().doubleValue()) / dTotalWeight;
          // Line indexes must be decimal integer strings, or this throws NumberFormatException.
          discount = new ItemSingleUnitFlatDiscountAction(new Integer(productIndex).intValue(), dPerLineAdjusment, bpa.getRuleAction(), null, null, priceTypeName);
        } else {
          discount = new ItemSingleUnitFlatDiscountAction(new Integer(productIndex).intValue(), dRemaining, bpa.getRuleAction(), null, null, priceTypeName);
        }
        bpa.addChildAction(discount);
        discount.setQualiferLinesInfo(bpa.getQualiferLinesInfo());
        discount.setIsPartOfMultiLineAction(true);
        discount.setAddToExistingAdjustmentEntry(addToExisting);
        discount.execute(state);
        dRemaining -= discount.getAdjustmentToApply();
      }
    }
  }

  
  private void verboseDistributionMessage (String message, ItemUOMStruct item, Boolean isActionChanged, 
      MultiLineBasePricingAction bpa, 
      Set<String> lineIndexActions, Set<String> usedLineIndices, Set<String> actualLinesWithActions, Set<String> ruleIndexes, Set<String> indexesWithAll, Boolean updateExisting) {
    // The message is built only when verbose logging is on.
    if (_cat.isVerboseEnabled()) {
      StringBuilder sb = new StringBuilder();
      sb.append(message)
      .append( " Updating distribution for action: ")
      .append(bpa.getRule().getPricing_Rule_Name())
      .append(" item=")
      .append(item!=null?item.toString():"");
      sb.append(" , IsDeferredDistribute=")
        .append(bpa.deferDistribution(m_state));
      sb.append(" , lineIndicesForDistributionIsEmpty=")
        .append(bpa.lineIndicesForDistributionIsEmpty());
      sb.append(" , isActionChanged=")
      .append(isActionChanged);
      sb.append(" , lineIndexActions: ");
      sb.append(lineIndexActions!=null?lineIndexActions.toString():"");
      sb.append(" , usedLineIndices: ");
      sb.append(usedLineIndices!=null?usedLineIndices.toString():"");
      sb.append(" , actualLinesWithActions: ");
      sb.append(actualLinesWithActions!=null?actualLinesWithActions.toString():"");
      sb.append(" , ruleIndexes: ");
      sb.append(ruleIndexes!=null?ruleIndexes.toString():"");
      sb.append(" , indexesWithAll: ");
      sb.append(indexesWithAll!=null?indexesWithAll.toString():"");
      sb.append(" , actionIndexes: ");
      sb.append(bpa.getLineIndices());
      sb.append(" , actionLinesToDistribute: ");
      sb.append(bpa.getLineIndicesForDistribution().toString());
      sb.append(" , updateExisting: ");
      sb.append(updateExisting);
      _cat.verbose(sb.toString());
    }
  }
  
  /** selectRuleTypeItemExclusions:
   * - returns the best discount of the RULE_TYPE_ITEM group for the item,
   *   unless that group has manually selected rules for the item.
   */
  private ExclusiveSum selectRuleTypeItemExclusions(Map<ExclusivityType, ExclusivityGroup> phaseMap, ItemUOMStruct item, boolean isDoingManualSelection,  Set<ItemUOMStruct> alreadyFixedItems,Map<SelectRulesInfoStructKey, SelectRulesInfoStruct> selectedRules) {
    // select best rule for item for RULE_TYPE_ITEM
    ExclusivityGroup groupRuleTypeItem = (ExclusivityGroup) phaseMap.get(ExclusivityType.RULE_TYPE_ITEM);
    ExclusiveSum ruleTypeItemSum = new ExclusiveSum(ExclusivityType.RULE_TYPE_ITEM);
    
    // Returns an empty sum when the group is absent or has manually selected rules for the item.
    if (groupRuleTypeItem != null && !groupRuleTypeItem.hasSelectedManualRules(item)) {
      ruleTypeItemSum = getBestDiscount(item, groupRuleTypeItem, isDoingManualSelection, true, alreadyFixedItems, selectedRules);
    }

    return ruleTypeItemSum;
  }
  
  private ExclusiveSum selectRuleTypeItemInstanceExclusions(Map<ExclusivityType, ExclusivityGroup> phaseMap, ItemUOMStruct item, boolean isDoingManualSelection, Set<ItemUOMStruct> alreadyFixedItems, Map<SelectRulesInfoStructKey, SelectRulesInfoStruct> selectedRules, Set<YPM_Pricing_Rule> appliedRules, Map<String, HashMap<String, Double>> quantityMap) {
    String method = "selectRuleTypeItemInstanceExclusions";
    _cat.beginTimer(method);
    try{
       ExclusivityGroup groupRuleTypeInstItem = (ExclusivityGroup) phaseMap.get(ExclusivityType.RULE_TYPE_ITEM_INST);
       ExclusiveSum ruleTypeItemInstSum = new ExclusiveSum(ExclusivityType.RULE_TYPE_ITEM_INST);
       if (groupRuleTypeInstItem != null) {
         // iterate over each rule type_item_inst that applies to the current item for which no rule for
         // this price type has been applied yet
         TreeSet<BasePricingRule> set = new TreeSet<BasePricingRule>(new RuleTypeItemInstSort(item, m_state, m_isAggregateLineEnabled));
         for (BasePricingRule rule : groupRuleTypeInstItem.getRules(isDoingManualSelection)) {
           // Rules already applied for a specific price are not considered again.
           if (appliedRules != null && appliedRules.contains(rule.getPricingCartRule())) {
             // already applied for specific price
             continue;
           }
           // Bundle action sets are not handled by this exclusivity group.
           if (rule.isBundleActionSet()) {
             continue;
           }
           // With aggregated lines, mix-n-match rules are evaluated without an item, and each of
           // their actions must be a BundledActionSet. The rule qualifies if any bundle has an
           // action for this item.
           if (m_isAggregateLineEnabled && rule.isMixNMatchAbsOrPerItemRule()){
             for (IAction action : rule.getEvaluatedRuleActions(null)){
               BundledActionSet bundleSet = (BundledActionSet)action;
               if (bundleSet.getActionForItem(item)!=null) {
                 set.add(rule);
               }
             }
           }     
           else if (!rule.getEvaluatedRuleActions(item).isEmpty()){
             set.add(rule);
           }
         }
         if (!set.isEmpty()) {
           Iterator<BasePricingRule> it = set.iterator();
           while (it.hasNext()) {
             BasePricingRule rule = it.next();
             List<IAction> actions = checkHighLowAndCanApply(rule , item, selectedRules, quantityMap);
             // The quantity map is updated after each rule, so later rules in the order see only
             // what earlier ones left.
             actions = performDeferredActionsAndRemoveZeroAdjustmentActions(actions, quantityMap);
             
             ExclusiveSum ruleSum = new ExclusiveSum();
             addActionsToSum(rule, actions, item, false, alreadyFixedItems, ruleSum);
             updateQuantityMap(ruleSum.getItemActions(item), quantityMap);
             ruleTypeItemInstSum.addSum(ruleSum, false);
           }
         }
         
       }
       return ruleTypeItemInstSum;
     } finally {
       _cat.endTimer(method);
     }
  }

}
