package com.pelmevel.ypm.business.cartPricer.apps;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.comergent.api.appservices.rulesEngine.IStateEntry;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.apps.action.priceType.BasePriceTypePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.negAmnt.NegativeAmountStruct;
import com.pelmevel.ypm.business.cartPricer.apps.negAmnt.NegativeLinePriceStruct;
import com.pelmevel.ypm.business.cartPricer.apps.negAmnt.NegativeShippingChargeStruct;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.business.pricetype.YPMPriceTypeUtils;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YPMExclusivityProcessor {

    private static final YFCLogCategory _cat = YFCLogCategory.instance(YPMExclusivityProcessor.class);
    // pseudo item that holds cart level actions
    protected static final ItemUOMStruct _cartItemStruct = new ItemUOMStruct("__CART123", "__CART123");
    private final YPMRuleEngineState m_state;
    protected boolean m_isNegativeLineTotalAllowed = true;
    protected boolean m_LineShippingPhase = false;


    public class ExclusiveSum {
        private double m_adjustmentTotal = 0;
        private ExclusivityType m_type = ExclusivityType.ALL;
        private boolean m_hasManualRules = false;
        private final Map<Set<ItemUOMStruct>, BasePricingAction> m_fixedPriceMap = new HashMap<Set<ItemUOMStruct>, BasePricingAction>();
        private final Set<ItemUOMStruct> m_fixedPriceItems = new HashSet<ItemUOMStruct>();
        private final Map<ItemUOMStruct, List<IAction>> m_itemActionsMap = new HashMap<ItemUOMStruct, List<IAction>>();
        private final Map<ItemUOMStruct, Set<String>> m_itemIndexMap = new HashMap<ItemUOMStruct, Set<String>>();

        private HashMap<String, Map<String, LineInfo>> m_linePriceMap = new HashMap<String, Map<String, LineInfo>>(1);
        private HashMap<String, Map<String, LineInfo>> m_lineShippingChargeMap = new HashMap<String, Map<String, LineInfo>>(1);

        private HashMap<String, Map<String, Set<YPM_Pricing_Rule>>> m_updatedRules = new HashMap<String, Map<String, Set<YPM_Pricing_Rule>>>(1);
        private Set<String> m_sumPriceTypes = new HashSet<String>(1);
        private Set<ItemUOMStruct> m_lockedItems = null;

        private void initSum(ExclusiveSum sum) {
            if (sum == null) {
                return;
            }


            // With cumulative pricing the total is recomputed through getReAdjustedAdjustment
            // instead of being summed here.
            if (!isCumulativePricingEnabled())
                m_adjustmentTotal += sum.getAdjustmentTotal();

            if(sum.m_hasManualRules) {
                m_hasManualRules = true;
            }

            // The type only moves to a later ExclusivityType constant, and only from a sum that
            // has actions. This makes the declaration order of the enum significant.
            if(sum.hasActions() && sum.getType().compareTo(m_type) >= 1) {
                m_type = sum.getType();
            }

            // Entries from the incoming sum replace existing ones with the same item-set key.
            m_fixedPriceMap.putAll(sum.m_fixedPriceMap);
            m_fixedPriceItems.addAll(sum.m_fixedPriceItems);
        }

        public void addSum(ExclusiveSum sum, ItemUOMStruct item) {
            // A sum with no actions for the item merges nothing, but the total is still recomputed
            // below.
            if (!sum.getItemActions(item).isEmpty()) {
                initSum(sum);
                addItemActions(item, sum.getItemActions(item)); //rules may have changed pick up the latest
            }
            if (isCumulativePricingEnabled() && m_itemActionsMap.get(item) != null) {
                getReAdjustedAdjustment(item, getItemActions(item));
            }else if(!isCumulativePricingEnabled()&&(!m_isNegativeLineTotalAllowed||m_LineShippingPhase)){
                checkForNegativeLineTotals(false);
            }
        }

        public void resetAdjustment() {
            m_adjustmentTotal = 0;
            m_updatedRules.clear();
        }

        public Map<ItemUOMStruct, List<IAction>> getPriceMap() {
            return m_itemActionsMap;
        }
        public HashMap<String, Map<String, LineInfo>> getLinePriceMap(){
            return m_linePriceMap;
        }
        public HashMap<String, Map<String, LineInfo>> getLineShippingChargeMap(){
            return m_lineShippingChargeMap;
        }
        public Set<String> getItemIndexes(ItemUOMStruct item) {
            return m_itemIndexMap.get(item);
        }

        /**
         * Clears every field, including the cached locked items, before the given sum is added
         * back.
         */
        public void resetSum(ExclusiveSum sum) {
            m_adjustmentTotal = 0;
            m_type = ExclusivityType.ALL;
            m_hasManualRules = false;
            m_fixedPriceItems.clear();
            m_fixedPriceMap.clear();
            m_itemActionsMap.clear();
            m_itemIndexMap.clear();
            m_linePriceMap.clear();
            m_lineShippingChargeMap.clear();
            m_lockedItems = null;
            m_updatedRules.clear();
            m_sumPriceTypes.clear();
            addSum(sum, false);
        }

        public Map<Set<ItemUOMStruct>, BasePricingAction> getFixedPriceMap() {
            return m_fixedPriceMap;
        }        

        public Set<ItemUOMStruct> getFixedPriceItems() {
            return m_fixedPriceItems;
        }

        public boolean hasFixedPriceItems() {
            return !m_fixedPriceItems.isEmpty();
        }

        /**
         * Returns 0 for type ALL or when there are no actions. Otherwise it uses the rule priority
         * of the first action of whichever item the HashMap iterates first.
         */
        public long getExclusivePriority() {
            long priority = 0;
            if (this.m_type != ExclusivityType.ALL) {
                Iterator keyIterator = m_itemActionsMap.keySet().iterator();
                if (keyIterator.hasNext()) {
                    ItemUOMStruct item = (ItemUOMStruct) keyIterator.next();
                    // priority of the rule of the first action of the first item
                    priority = ((BasePricingAction) m_itemActionsMap.get(item).get(0)).getRule().getPriority();
                }
            }
            return priority;
        }

        /**
         * Fills the caller's map. The first best-price action for a key creates its struct, and
         * later ones update it.
         */
        public void updateSelectedRules(Map<SelectRulesInfoStructKey, SelectRulesInfoStruct> selectedRules) {

            for (List<IAction> actions : m_itemActionsMap.values()) {
                for (IAction action : actions) {
                    BasePricingAction bpa = (BasePricingAction) action;
                    if (bpa.isTargetHighestOrLowestPrice()) { //apply rules selection only for "best price" action
                        SelectRulesInfoStructKey key = getSelectedRuleKey(bpa);
                        SelectRulesInfoStruct selectedInfo = null;
                        if (!selectedRules.containsKey(key)) {//initialize struct
                            selectedInfo = new SelectRulesInfoStruct();
                            selectedInfo.initialize(m_state, bpa);
                            selectedRules.put(key, selectedInfo);
                        } else {
                            selectedRules.get(key).updateInfo(m_state, bpa); //get and update
                        }

                    }
                }
            }
        }


        public boolean hasSelectedRules() {
            boolean hasSelectedRules = false;
            for (List<IAction> actions : m_itemActionsMap.values()) {
                for (IAction action : actions) {
                    BasePricingAction bpa = (BasePricingAction) action;
                    if (bpa.isTargetHighestOrLowestPrice()) { //apply rules selection only for "best price" action
                        hasSelectedRules = true;
                    }
                }
            }
            return hasSelectedRules;
        }

        /**
         * Returns null when the item has no actions. Otherwise the first action's rule decides.
         */
        public ExclusivityType exclusivityTypeOfRuleApplied(ItemUOMStruct item) {
            ExclusivityType type = null;
            List<IAction> itemActions = getItemActions(item);
            if (!itemActions.isEmpty()) {
                type = getExclusivityType((BasePricingAction)itemActions.get(0));
            } 
            return type;

        }

        /**
         * The locked set is built on the first call and kept until resetSum. Items locked by
         * non-order-total rules also lock the rule's trigger items.
         */
        public boolean itemIsLockedByQualifier(ItemUOMStruct item) {
            if(m_lockedItems == null) {
                m_lockedItems = new HashSet<ItemUOMStruct>();
                for(Map.Entry<ItemUOMStruct, List<IAction>> entry: m_itemActionsMap.entrySet()){
                    for (IAction action : entry.getValue()) {
                        BasePricingAction bpa = (BasePricingAction) action;
                        if(bpa.isQualifiedCumulativeExtended() || (getRulePhase(bpa.getRule()) == Phase.ORDER_TOTAL && bpa.isTargetHighestOrLowestPrice())) {
                            m_lockedItems.add(entry.getKey());
                            //exclude trigger items as well
                            if(getRulePhase(bpa.getRule()) != Phase.ORDER_TOTAL) {
                               BasePricingRule rule = getBasePricingRule(bpa.getRule());
                               m_lockedItems.addAll(rule.getTriggerItems());
                            }
                        }
                    }
                }            
            }
            return m_lockedItems.contains(item);
        }

        public Set<YPM_Pricing_Rule> getRulesAppliedToItem(ItemUOMStruct item) {
            Set<YPM_Pricing_Rule> rules = new HashSet<YPM_Pricing_Rule>();
            List<IAction> itemActions = getItemActions(item);
            for (IAction action : itemActions) {
                rules.add( ((BasePricingAction)action).getRule() );
            }
            return rules;
        }

        /**
         * Matches rules by reference, not by equals.
         */
        public boolean containsRule(BasePricingRule rule, ItemUOMStruct item) {
            Set<YPM_Pricing_Rule> rules = new HashSet<YPM_Pricing_Rule>();
            List<IAction> itemActions = getItemActions(item);

            boolean rc = false;
            for (IAction action : itemActions) {
                if (((BasePricingAction)action).getRule() == rule.getPricingCartRule()) {
                    rc = true;
                    break;
                }           
            }
            return rc;
        }

        /**
         * Checks for negative prorated line totals and Negative Line Shipping Charge
         */
        private void checkForNegativeLineTotals(boolean updateAdjustmentEntries) {

            Map<String, NegativeAmountStruct> lineAmountStructs = new HashMap<String, NegativeAmountStruct>(2);
            
            //map between line id, priceType and remaining quantity for RULE_TYPE_ITEM_INST exclusive rules
            Map<String, HashMap<String, Double>> remainingQtyMap = new HashMap<String, HashMap<String, Double>>(1);
            
            // Each map is null when its check is off. A struct is registered only for the checks
            // that are on, so the per-action loop skips the others.
            HashMap<String, Map<String, LineInfo>> shippingChargeLineAmountMap = !m_LineShippingPhase ? null : new HashMap<String, Map<String, LineInfo>>(1);                    
            HashMap<String, Map<String, LineInfo>> extendedPriceLineAmountMap =
                                          m_isNegativeLineTotalAllowed ? null : new HashMap<String, Map<String, LineInfo>>();
            HashMap<String, Map<String, Set<YPM_Pricing_Rule>>> updatedRules = 
                                              new HashMap<String, Map<String, Set<YPM_Pricing_Rule>>>(1);
            if(m_LineShippingPhase) {
               lineAmountStructs.put("ShippingCharge", 
                             new NegativeShippingChargeStruct("ShippingCharge", shippingChargeLineAmountMap,false));
            }

            if(!m_isNegativeLineTotalAllowed) {    
               lineAmountStructs.put("extendedPrice", 
                            new NegativeLinePriceStruct("extendedPrice", extendedPriceLineAmountMap, m_isNegativeLineTotalAllowed));
               for(String priceType : m_sumPriceTypes) {
                    extendedPriceLineAmountMap.put(priceType, new HashMap<String, LineInfo>());
               }
            }
            if (shippingChargeLineAmountMap != null) {
                shippingChargeLineAmountMap.put(YPMConstants.YPM_DEFAULT_PRICE, new HashMap<String, LineInfo>());
            }
            // Captures each line's current extended price per price type and its shipping charge
            // as the starting remaining amounts.
            for(String index : getLineIndexList()) {                
               for(String priceType : m_sumPriceTypes) {        
                  if(!m_isNegativeLineTotalAllowed) {                   
                    //pick latest total
                    Double extendedPrice = YPMPriceTypeUtils.getExtendedWeight(m_state,
                                                                "line[" + index + "]",
                                                                index, priceType, null).doubleValue();
                   extendedPriceLineAmountMap.get(priceType).put(index, new LineInfo(extendedPrice.doubleValue()));
                  }
               }
               if(m_LineShippingPhase) {
                  IStateEntry shippingChargeEntry =         //set shipping charge
                     m_state.getStateEntry("line[" + index + "]", "ShippingCharge");
                  // A line with no ShippingCharge entry counts as 0.
                  Double shippingCharge = shippingChargeEntry != null ? ((Double) shippingChargeEntry.getProperty().getValue()).doubleValue() : 0.00;
                  ((Map<String, LineInfo>)shippingChargeLineAmountMap.get(YPMConstants.YPM_DEFAULT_PRICE)).put(index, new LineInfo(shippingCharge.doubleValue()));
               }
            }
            double adjustmentTotal = 0.0;

            for (ItemUOMStruct item : m_itemActionsMap.keySet()) {                
                List<IAction> actions = m_itemActionsMap.get(item);
                
                // Sorts the stored action list in place. This fixes the order in which actions use
                // up a line's remaining amount, so the clamping result is repeatable.
                Collections.sort(actions, new RulesIdSorter());

                for (IAction action : actions) {
                    BasePricingAction bpa = (BasePricingAction) action;
                    // Compared by identity, so only the shared _cartItemStruct instance counts as
                    // cart level.
                    if (item == _cartItemStruct ) { //cart level
                        adjustmentTotal += bpa.getAdjustmentToApply();
                        continue;
                    }
                
                    //check if ORDER LEVEL EXCL (min, max etc) or CART EXCL rule
                    if(!bpa.getRule().isItemRule()) {
                        adjustmentTotal += bpa.getAdjustmentToApply();
                        continue;
                    }

                    // Actions with children are checked per child, each under its own price type.
                    if(bpa.getChildActions().isEmpty()) {
                      String priceType = (bpa instanceof BasePriceTypePricingAction) ? ((BasePriceTypePricingAction)bpa).getPriceTypeName() : YPMConstants.YPM_DEFAULT_PRICE;

                      adjustmentTotal += checkActionForNegativeLineTotal(lineAmountStructs, bpa, 
                              bpa.getAdjustmentToApply(), updateAdjustmentEntries, remainingQtyMap, updatedRules, priceType);
                    }
                    else {
                         for(BasePricingAction child : bpa.getChildActions()) {
                           String priceType = (child instanceof BasePriceTypePricingAction) ? ((BasePriceTypePricingAction)child).getPriceTypeName() 
                                                                          : YPMConstants.YPM_DEFAULT_PRICE;
                            adjustmentTotal += checkActionForNegativeLineTotal(lineAmountStructs, child, 
                                 child.getAdjustmentToApply(), updateAdjustmentEntries, remainingQtyMap, updatedRules, priceType);
                         } 
                    }                            

                }
               
            }
            // Replaces the running total rather than adding to it. Cart-level and non-item actions
            // count at full value, and item actions count at their clamped value.
            m_adjustmentTotal = adjustmentTotal; //update with recalculated amount
        }

        private double checkActionForNegativeLineTotal(Map<String, NegativeAmountStruct> lineAmountStructs,
                     BasePricingAction action, double adjustment, boolean updateAdjustmentEntries, 
                     Map<String, HashMap<String, Double>> remainingQtyMap,
                     HashMap<String, Map<String, Set<YPM_Pricing_Rule>>> updatedRules, String priceTypeName) {

            double adj = adjustment;
                
            String lineId = Integer.toString(action.getLineId());
            Map<String, LineInfo> lineAmountMap = null;
            boolean updateLineInfoAmounts = false;
            for(Map.Entry<String, NegativeAmountStruct> entry : lineAmountStructs.entrySet()) {
                NegativeAmountStruct negAmtStruct = entry.getValue();
                boolean isNegativeAllowed = negAmtStruct.isNegativeAllowed();
                lineAmountMap = negAmtStruct.getLineAmountMap(priceTypeName);
                if(negAmtStruct.shouldCheck(action) && action.getLineId() >= 0 && !isNegativeAllowed && 
                                                          lineAmountMap != null && lineAmountMap.containsKey(lineId)) { 
                  LineInfo obj = (LineInfo) lineAmountMap.get(lineId);

                  double remainingAmount = obj.getAmount();
                  // Clamps the adjustment so this amount never drops below zero. With 10 remaining
                  // and adj -15, 10 + (-15) < 0 and -10 > -15, so adj becomes -10. A positive adj
                  // on a zero amount is left unchanged. Each struct can only lower the size of a
                  // discount further.
                  if ((YFCDoubleUtils.equal(remainingAmount, 0) ||YFCDoubleUtils.lessThan (remainingAmount + adj,0))) {
                    if (-1*remainingAmount > adj ) {
                      adj = -1*remainingAmount; //ensure line total is never negative
                      if (_cat.isVerboseEnabled()) {
                        _cat.verbose("Adjustment will make " + entry.getKey() + " amount negative: re-Adjusting: " +
                          "rule: '" + getRuleName(action) + "' " + 
                          "lineId: '" + lineId + "' " +
                          "new adj: '" +  adj + "' " +
                          "priceType: '" + priceTypeName + "' ");
                      }
                    }
                 } 
                 updateLineInfoAmounts = true;
               }
            }
            // The final adj is applied to every struct holding this line, including one whose
            // shouldCheck was false, so all tracked amounts stay in step. Nothing changes unless
            // at least one struct passed the check.
            if(updateLineInfoAmounts) {
                for(Map.Entry<String, NegativeAmountStruct> entry : lineAmountStructs.entrySet()) {
                    NegativeAmountStruct negAmtStruct = entry.getValue();
                    boolean isNegativeAllowed = negAmtStruct.isNegativeAllowed();
                    lineAmountMap = negAmtStruct.getLineAmountMap(priceTypeName);
                    if(action.getLineId() >= 0 && !isNegativeAllowed && lineAmountMap != null && lineAmountMap.containsKey(lineId)) {
                      LineInfo obj = (LineInfo) lineAmountMap.get(lineId);
                      double remainingAmount = obj.getAmount();
                      remainingAmount += adj;
                      obj.setAmount(remainingAmount);                      
                    }
                }
            }
            // Per-unit state is tracked only when the extendedPrice struct exists, which is only
            // when negative line totals are not allowed.
            if(lineAmountStructs.get("extendedPrice") != null) {
                lineAmountMap = ((NegativeAmountStruct)lineAmountStructs.get("extendedPrice")).getLineAmountMap(priceTypeName);

                updateState(action, priceTypeName, lineId, adj, lineAmountMap, remainingQtyMap);
            }
            if(updateAdjustmentEntries) {

                // True when this rule already wrote an entry for the same price type and line in
                // this pass. The action is then told to add to that entry.
                boolean addToExisting = updatedRules.containsKey(priceTypeName) &&                        
                                            updatedRules.get(priceTypeName).containsKey(lineId) &&
                                              updatedRules.get(priceTypeName).get(lineId).contains(action.getRule());
                                                            
                action.setAddToExistingAdjustmentEntry(addToExisting);
                                                         
                action.updateAdjustmentEntry(m_state, adj, priceTypeName);                         
                if(!updatedRules.containsKey(priceTypeName)) {
                    updatedRules.put(priceTypeName, new HashMap<String, Set<YPM_Pricing_Rule>>(1));
                }
                if(!updatedRules.get(priceTypeName).containsKey(lineId)) {
                    updatedRules.get(priceTypeName).put(lineId, new HashSet<YPM_Pricing_Rule>(4));
                }
                updatedRules.get(priceTypeName).get(lineId).add(action.getRule());
            }                                        
            return adj;
        }

        /**
         * True for item rules whose state change is done per unit in updateState: prorated ones,
         * or best-price ones with distribution that are not regular mix-and-match absolute or
         * per-item rules.
         */
        private boolean updateStateLater(BasePricingAction action) {
          return action.getRule().isItemRule() && (action.applyProratedAdjustment() ||
                (action.isDistributionEnabled(m_state) && action.isTargetHighestOrLowestPrice() &&
                   !action.isRegularMixNMatchAbsOrPerItemRule()));
        }

        private void updateState(BasePricingAction action, String priceTypeName, String lineId, double adj, Map<String, LineInfo> linePriceMap, 
                                             Map<String, HashMap<String, Double>> remainingQtyMap) {
            if (linePriceMap != null && isCumulativePricingEnabled() &&
                updateStateLater(action)) {
                
                // The line entry is loaded from rule-engine state on first use only. Later actions
                // build on the unit amounts already changed here.
                if (!linePriceMap.containsKey(lineId)) {
                    String path = "line[" + lineId + "]";
                    double extenedPrice = YPMPriceTypeUtils.getExtendedWeight(m_state, path, lineId,
                                                                              priceTypeName, null).doubleValue();
                    double unitPrice = YPMPriceTypeUtils.getUnitWeight(m_state, path, lineId,
                                                                       priceTypeName, null).doubleValue();
                    double quantity = action.getRuleEngineDoubleProperty(m_state, path, "quantity").doubleValue();
                    LineInfo o = new LineInfo(extenedPrice, unitPrice, quantity);
                    linePriceMap.put(lineId, o);
                }
                LineInfo obj = (LineInfo) linePriceMap.get(lineId); //exists in map
                double qty = action.applyProratedAdjustment() ? action.getAdjustedQuantity() : obj.getQuantity();
                // Example: adj -12 over a qty of 4 gives -3 per unit. qty is the adjusted quantity
                // for prorated actions, otherwise the whole line quantity.
                double perUnitAdj = adj / qty;
                boolean isRuleInst = getBasePricingRule(action.getRule()).getExclusivityType() == ExclusivityType.RULE_TYPE_ITEM_INST;
                int startingQty = 0;
                
                // RULE_TYPE_ITEM_INST rules share a line's units. A later rule starts after the
                // units earlier rules used: with line quantity 5 and 3 left, it starts at unit 2.
                if(isRuleInst && remainingQtyMap.containsKey(lineId) && remainingQtyMap.get(lineId).containsKey(priceTypeName)) {
                    //init quantity with starting quantity
                    startingQty =  obj.getQuantity() - remainingQtyMap.get(lineId).get(priceTypeName).intValue();
                }


                // aqty is the full line quantity when distribution is on without proration, so a
                // subtotal adjustment reaches every unit.
                double aqty = (action.isDistributionEnabled(m_state) && !action.applyProratedAdjustment()) ?
                 obj.getQuantity() : action.getAdjustedQuantity();                /* Distribute to all quantities when subtotal  is adjusted */
                
                // Stops at whichever comes first, the end of the line or aqty units.
                for(int i = startingQty; ((i < obj.getQuantity()) && (aqty > 0)); aqty--,i++) {  //start from starting quantity
                    double unitprice = obj.getUnitAmount((int) i);
                    obj.setUnitAmount((int) i, unitprice + perUnitAdj);
                }
                

                 //update remaining quantities to distribute
                 if(isRuleInst) {
                    double rqty = obj.getQuantity(); //initialize with starting quantity
                    if(remainingQtyMap.containsKey(lineId) && remainingQtyMap.get(lineId).containsKey(priceTypeName)) {
                        rqty = remainingQtyMap.get(lineId).get(priceTypeName).doubleValue();
                    }
                    if(!remainingQtyMap.containsKey(lineId)) {
                      remainingQtyMap.put(lineId, new HashMap<String, Double>());                      
                    }
                   // Records the units left for the next RULE_TYPE_ITEM_INST action on this line
                   // and price type. Example: 5 left and 2 adjusted leaves 3.
                   remainingQtyMap.get(lineId).put(priceTypeName, rqty - action.getAdjustedQuantity());
                 }

            }
        }
    }

    /**
     * Declaration order matters, because merging sums keeps the later constant.
     */
    public enum ExclusivityType {
        
        ALL,
        RULE_TYPE_ITEM_INST,
        RULE_TYPE_ITEM,
        RULE_TYPE_ORDER,
        ONE_RULE_WITHIN_ID,        
        GLOBAL, 
        
    };

    public enum Phase {
        ITEM(false, true),
        ORDER_TOTAL(false, false),
        SHIPPING_DISCOUNT( true, false),
         SHIPPING_SURCHARGE( true, true),
        LINE_SHIPPING_DISCOUNT(true, true);
        
        private final boolean m_allowsRuleTypeItemExclusivity;        
        private final boolean m_isShipping;

        /**
         * Argument order is the reverse of the enum constant lists: ITEM(false, true) means not
         * shipping, allows rule-type item exclusivity.
         */
        private Phase(boolean isShipping, boolean allowsRuleTypeItemExclusivity) {
            m_isShipping = isShipping;
            m_allowsRuleTypeItemExclusivity = allowsRuleTypeItemExclusivity;
        }

        boolean allowsRuleTypeItemExclusivity() {
            return m_allowsRuleTypeItemExclusivity;
        }

        boolean isShipping() {
            return m_isShipping;
        }

    }

}
