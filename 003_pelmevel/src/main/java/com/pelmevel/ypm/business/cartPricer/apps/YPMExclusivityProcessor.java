package com.pelmevel.ypm.business.cartPricer.apps;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.comergent.api.appservices.rulesEngine.IState;
import com.comergent.api.appservices.rulesEngine.IStateEntry;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.struct.ItemUOMPriceStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.business.pricetype.YPMPriceTypeUtils;
import com.pelmevel.ypm.util.YPMUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class YPMExclusivityProcessor {
    
    public enum Phase {
        /**
         * Constructor arguments are (isShipping, allowsRuleTypeItemExclusivity), the reverse of
         * the field order, so ITEM is non-shipping and allows item-type exclusivity.
         */
        ITEM(false, true), ORDER_TOTAL(false, false), SHIPPING_DISCOUNT(true, false), SHIPPING_SURCHARGE(true, true), LINE_SHIPPING_DISCOUNT(true, true);
        
        private final boolean m_allowsRuleTypeItemExclusivity;
        private final boolean m_isShipping;
        
        Phase(boolean isShipping, boolean allowsRuleTypeItemExclusivity) {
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
    
    public enum ExclusivityType {
        ALL, RULE_TYPE_ITEM_INST, RULE_TYPE_ITEM, RULE_TYPE_ORDER, ONE_RULE_WITHIN_ID, GLOBAL
    }
    
    private static final YFCLogCategory _cat = YFCLogCategory.instance(YPMExclusivityProcessor.class);
    /**
     * Key standing for the whole cart in item maps; getSortedItemList always puts it after the
     * real items.
     */
    protected static final ItemUOMStruct _cartItemStruct = new ItemUOMStruct("__CART123", "__CART123");
    
    /**
     * A TreeMap keeps exclusivity ids in sorted order, so loops over ids are repeatable.
     */
    private final Map<String, ExclusivityIdGroup> m_exclusiveIdsMap = new TreeMap<String, ExclusivityIdGroup>(); 
    private final ExclusiveSum m_completedSum = new ExclusiveSum();
    private final EnumMap<Phase, ExclusiveSum> m_phaseSums = new EnumMap<Phase, ExclusiveSum>(Phase.class);
    private final Set<ItemUOMStruct> m_fixedItemsAcrossIds = new HashSet<ItemUOMStruct>();
    private String m_exclusivityState = "FINAL";
    private final YPMRuleEngineState m_state;
    private boolean m_isApplyRulesCummulativelyEnabled = false;
    private boolean m_isAbsoluteFirstEnabled = false;
    private YFSContext m_ctx = null;
    private final Map<YPM_Pricing_Rule, BasePricingRule> m_dbRuleToBasePricingRule = new HashMap<YPM_Pricing_Rule, BasePricingRule>();
    private boolean m_hasHighestPriceRule = false;
    private boolean m_hasLowestPriceRule = false;
    private boolean m_isAggregateLineEnabled = false;
    private boolean m_isApplyNonInstantDiscountsForOrderTotal = false;
    private boolean m_calculateProratedAdjustment = false;
    protected boolean m_isNegativeLineTotalAllowed = true;
    private boolean m_distributeLineAdjustments = false;
    protected boolean m_LineShippingPhase = false;
    private boolean m_allowZeroAdjRules = false;
    private Map<Phase, Integer[]> m_rulePhaseCountMap = new HashMap<Phase, Integer[]>(Phase.values().length);
    /**
     * An empty string means no primary id; getNonGlobalSumForAllIds tests only its length.
     */
    private String m_primaryExclusiveId = "";
    private boolean m_hasCompletedItemAndOrder = false;
    
    public YPMExclusivityProcessor(IState state, YFSContext oCtx) {
        m_state = (YPMRuleEngineState) state;
        m_ctx = oCtx;
        
        m_isNegativeLineTotalAllowed = m_state.getPriceable().isNegativeLineTotalAllowed();
        _cat.verbose("isnegativelinetotalallowed : " + m_isNegativeLineTotalAllowed);
        
        m_isAbsoluteFirstEnabled = YPMUtils.getApplyAbsoluteAdjustmentsFirst(oCtx, m_state.getPriceable().getEnterprise_Code());
        _cat.verbose("isapplyAbsoluteAdjustmentsFirstEnabled :" + m_isAbsoluteFirstEnabled);
        
        m_isApplyRulesCummulativelyEnabled = YPMUtils.getApplyRulesCumulativelyForDiscount(oCtx, m_state.getPriceable().getEnterprise_Code());
        _cat.verbose("isapplyRulesCumulativelyEnabled :" + m_isApplyRulesCummulativelyEnabled);
        
        m_isAggregateLineEnabled = m_state.getPriceable().aggregateLineQuantityEnabled();
        
        m_isApplyNonInstantDiscountsForOrderTotal = YPMUtils.getApplyNonInstantDiscountsForOrderTotal(oCtx, m_state.getPriceable().
                getEnterprise_Code());
        _cat.verbose("isApplyNonInstantDiscountsForOrderTotal :" + m_isApplyNonInstantDiscountsForOrderTotal);
        
        m_calculateProratedAdjustment = YPMUtils.calculateProratedAdjustment(oCtx, m_state.getPriceable().
                getEnterprise_Code());
        //disabling prorated adjustment for cummulative discount
        if(m_calculateProratedAdjustment && m_isApplyRulesCummulativelyEnabled) {
            m_calculateProratedAdjustment = false;
            _cat.verbose("disabling prorated adjustment because cummulative pricing is enabled...");
        }
        _cat.verbose("calculateProratedAdjustment : " + m_calculateProratedAdjustment);
        
        m_distributeLineAdjustments = m_state.getPriceable().isLineDistributionEnabled();
        _cat.verbose("distributeLineAdjustments: " + m_distributeLineAdjustments);
        
        m_allowZeroAdjRules = YPMUtils.getAllowZeroAdjPricingRules(oCtx, m_state.getPriceable().getEnterprise_Code());
        _cat.verbose("isAllowZeroAdjRules :" + m_allowZeroAdjRules);
    }
    
    public boolean isCumulativePricingEnabled() {
        return m_isApplyRulesCummulativelyEnabled;
    }
    
    public boolean isZeroAdjustmentAllowed(){
        return m_allowZeroAdjRules;
    }
    
    public boolean isAbsoluteFirstEnabled(){
        return m_isAbsoluteFirstEnabled;
    }
    
    public void setHasHighestPriceRule(boolean value) {
        m_hasHighestPriceRule = value;
    }
    
    public void setHasLowestPriceRule(boolean value) {
        m_hasLowestPriceRule = value;
    }
    
    public YPMRuleEngineState getState() {
        return m_state;
    }
    
    public YFSContext getContext() {
        return m_ctx;
    }
    
    protected ExclusivityIdGroup getExclusvityIdGroup(String id) {
        return m_exclusiveIdsMap.get(id);
    }
    
    /**
     * Returns null when the phase has no groups or no group of this type. Manually selected rules
     * are tried first; if the group has none selected, that result is discarded and all rules
     * compete. The winner is stamped with the phase.
     */
    private ExclusiveSum getBestExclusiveSumForType(Phase phase, Map<ExclusivityType, ExclusivityGroup> typeMap, ExclusivityType exclusiveType, Set<ItemUOMStruct> alreadyFixedItems) {
        ExclusiveSum sum = null;
        
        if(!typeMap.isEmpty()) {
            ExclusivityGroup group = typeMap.get(exclusiveType);
            if(group != null) {
                //select only manual choice rules
                sum = getBestDiscount(null, group, true, false, alreadyFixedItems, null);
                // A group with no manually selected rules falls back to letting every rule
                // compete.
                if(!group.hasSelectedManualRules(null)) {
                    sum = getBestDiscount(null, group, false, false, alreadyFixedItems, null);
                }
            }
        }
        if(sum != null) {
            sum.setPhase(phase);
        }
        return sum;
    }
    
    /**
     * The id must be present in m_exclusiveIdsMap, otherwise idMap is null and the first lookup
     * throws. Items already fixed by other ids are passed on so they are not priced twice.
     */
    protected ExclusiveSum getBestOneRuleWithinIdSum(Phase[] phases, String exclusivityId, Set<ItemUOMStruct> alreadyFixedPricedItems) {
        List<ExclusiveSum> phaseSums = new ArrayList<ExclusiveSum>(phases.length);
        ExclusivityIdGroup idMap = m_exclusiveIdsMap.get(exclusivityId);
        
        for(Phase phase : phases) {
            ExclusiveSum sum = getBestExclusiveSumForType(phase, idMap.get(phase), ExclusivityType.ONE_RULE_WITHIN_ID, alreadyFixedPricedItems);
            //what about rules which don't adjust any price
            if(sum != null) {
                phaseSums.add(sum);
                if(_cat.isVerboseEnabled()) {
                    _cat.verbose("ONE_RULE_WITHIN_ID Phase: " + phase + ": " + sum.toString());
                }
            }
        }
        // An empty list or all-zero totals give a new empty sum, not null.
        ExclusiveSum oneWithinSum = getBestExclusiveSumFromList(phaseSums);
        
        return oneWithinSum;
    }
    
    /**
     * Without a primary id, or when its sum has manual rules or is already ONE_RULE_WITHIN_ID,
     * this just adds the stored phase sums. Otherwise the best one-rule-within-id sum competes
     * with the id's sum, and if it wins the result is rebuilt per phase from it plus every other
     * id's phase sum.
     */
    private ExclusiveSum getNonGlobalSumForAllIds(Phase[] phases) {
        ExclusiveSum returnSum = new ExclusiveSum();
        ExclusiveSum bestSum = new ExclusiveSum();
        boolean resetSum = false;
        Phase rulePhase = null;
        
        if(m_primaryExclusiveId.length() > 0) {
            ExclusivityIdGroup idMap = m_exclusiveIdsMap.get(m_primaryExclusiveId);
            
            ExclusiveSum nonGlobal = idMap.getSum();
            if (!nonGlobal.hasManualRules() && nonGlobal.getType().compareTo(ExclusivityType.ONE_RULE_WITHIN_ID) != 0) {
                //we might have an ONE_RULE_WITHIN_ID pricing
                ExclusiveSum oneWithinSum = getBestOneRuleWithinIdSum(phases, m_primaryExclusiveId, m_fixedItemsAcrossIds);
                applyProratedAdjustmentsAndAssignRefs(false, oneWithinSum);
                // The identity check means the one-rule sum is used only when that exact object
                // comes back from the comparison.
                bestSum = getBestExclusiveSum(nonGlobal, oneWithinSum);
                if(bestSum == oneWithinSum) {
                    resetSum = true;
                    
                    //find phase of oneWithinSum
                    for(ItemUOMStruct item : bestSum.m_itemActionsMap.keySet()) {
                        for(Iterator actionIterator = bestSum.m_itemActionsMap.get(item).iterator(); actionIterator.hasNext();) {
                            IAction action = (IAction) actionIterator.next();
                            BasePricingAction bpa = (BasePricingAction) action;
                            rulePhase = getRulePhase(bpa.getRule());
                            //for now assuming that there will be only one rule per item with given exclusivity id and its is of ONE_RULE_WITHIN_ID type
                            break;
                        }
                    }
                    
                    if(_cat.isVerboseEnabled()) {
                        _cat.verbose("Non global sum for id'" + m_primaryExclusiveId + "' reset to: " + nonGlobal.toString());
                    }
                    // Both the id's total and its phase sum are replaced so later reads of either
                    // see the chosen one-rule pricing.
                    idMap.getSum().resetSum(bestSum);
                    idMap.getPhaseSum(rulePhase).resetSum(bestSum);
                }
            }
        }
        
        if(!resetSum) {
            for(Phase phase : phases) {
                returnSum.addSum(m_phaseSums.get(phase), false);
            }
        } else {
            //need to consider non global max but adding all others
            for(Phase phase : phases) {
                ExclusiveSum returnPhaseSum = new ExclusiveSum();
                // The winning one-rule sum counts only in the phase its rule belongs to.
                if(rulePhase == phase) {
                    returnPhaseSum.addSum(bestSum, false);
                }
                for(ExclusivityIdGroup idGroup : m_exclusiveIdsMap.values()) {
                    if(!idGroup.getId().equals(m_primaryExclusiveId)) {
                        returnPhaseSum.addSum(idGroup.getPhaseSum(phase), false);
                    }
                }
                
                // Sums from different ids are merged here, so adjustments are recomputed on the
                // combined sum before it is added.
                updateAdjustmentsForSum(returnPhaseSum);
                returnSum.addSum(returnPhaseSum, false);
            }
            
        }
        
        return returnSum;
    }
    
    /**
     * Per phase, the best GLOBAL sum across all ids is found, then the best across phases wins.
     * Already fixed items are ignored, since a global rule competes against everything. Only this
     * cross-id winner gets prorated adjustments and references.
     */
    private ExclusiveSum getBestGlobalSum(Phase[] phases) {
        List<ExclusiveSum> allSums = new ArrayList<ExclusiveSum>();
        for(Phase phase : phases) {
            List<ExclusiveSum> phaseSums = new ArrayList<ExclusiveSum>();
            for(ExclusivityIdGroup idMap : m_exclusiveIdsMap.values()) {
                ExclusiveSum sum = getBestExclusiveSumForType(phase, idMap.get(phase), ExclusivityType.GLOBAL, Collections.<ItemUOMStruct>emptySet());
                //what about rules which don't adjust any price
                if(sum != null) {
                    phaseSums.add(sum);
                    if(_cat.isVerboseEnabled()) {
                        _cat.verbose("GLOBAL: " + idMap.getId() + " sum: " + sum.toString());
                    }
                }
            }
            ExclusiveSum bestPhaseSum = getBestExclusiveSumFromList(phaseSums);
            if (bestPhaseSum.getAdjustmentTotal() != 0.0) {
                allSums.add(bestPhaseSum);
            }
        }
        ExclusiveSum gsum = getBestExclusiveSumFromList(allSums);
        
        applyProratedAdjustmentsAndAssignRefs(false, gsum);
        
        return gsum;
    }
    
    /**
     * Same per-phase search as the global case but for one id, and without prorating or assigning
     * references.
     */
    protected ExclusiveSum getBestGlobalSumForId(String exclusivityId, Phase[] phases) {
        ExclusivityIdGroup idMap = m_exclusiveIdsMap.get(exclusivityId);
        List<ExclusiveSum> phaseSums = new ArrayList<ExclusiveSum>();
        for(Phase phase : phases) {
            ExclusiveSum sum = getBestExclusiveSumForType(phase, idMap.get(phase), ExclusivityType.GLOBAL, Collections.<ItemUOMStruct>emptySet());
            if(sum != null) {
                phaseSums.add(sum);
                if(_cat.isVerboseEnabled()) {
                    _cat.verbose("GLOBAL: " + idMap.getId() + " sum: " + sum.toString());
                }
            }
        }
        return getBestExclusiveSumFromList(phaseSums);
    }
    
    /**
     * Picks the most negative non-zero total, e.g. totals -5, 0 and -12 give -12; ties keep the
     * earlier sum. Never returns null: with no non-zero total it returns a new empty sum.
     */
    private ExclusiveSum getBestExclusiveSumFromList(List<ExclusiveSum> listOfSums) {
        double bestAdjustment = Double.MAX_VALUE;
        ExclusiveSum bestSum = new ExclusiveSum();
        for(ExclusiveSum sum : listOfSums) {
            double totalAdj = sum.getAdjustmentTotal();
            if(totalAdj != 0.0 && totalAdj < bestAdjustment) {
                bestAdjustment = totalAdj;
                bestSum = sum;
            }
        }
        if(_cat.isVerboseEnabled() && !listOfSums.isEmpty()) {
            _cat.verbose("bestsum: " + (bestSum==null?null:bestSum.toString()));
        }
        return bestSum;
    }
  
    /**
     * This class returns 0.0; subclasses may supply a recalculated value.
     */
    protected double getReCalculatedAdjustmentTotal(Phase phase, ItemUOMStruct item) {
        return 0.0;
    }
    
    /**
     * Returns 0.0 here; subclasses may override it.
     */
    protected double getReCalculatedUnitAdjustment(Phase phase, ItemUOMStruct item) {
        return 0.0;
    }
    
    /**
     * Phases allowing item-type exclusivity read current line amounts straight from state for the
     * given indexes, skipping "-1". Other phases cover every line and prefer a clone of what the
     * ITEM phase sum recorded, so they start from post-item amounts without changing that record.
     * That branch needs an ITEM phase sum, since a null map would throw.
     */
    protected HashMap<String, Map<String, LineInfo>> getItemLinePriceMap(Phase phase, ItemUOMStruct item, Set<String> itemIndexes, Set<String> priceTypes) {
        ExclusiveSum es = m_phaseSums.get(Phase.ITEM);
        HashMap<String, Map<String, LineInfo>> itemLineAmountMap = (es != null ?es.getLinePriceMap(): null);
        HashMap<String, Map<String, LineInfo>> lineAmountMap = new HashMap<String, Map<String, LineInfo>>();
        for(String priceType : priceTypes) {
            lineAmountMap.put(priceType, new HashMap<String, LineInfo>());
            if(phase.allowsRuleTypeItemExclusivity()) {
                for(String index : itemIndexes) {
                    if(!index.equals("-1")) {
                        String path = "line[" + index +"]";
                        Double extendedPrice = YPMPriceTypeUtils.getExtendedWeight(m_state, path, index, priceType, null).doubleValue();
                        Double quantity = (Double)getState().getStateEntry(path, "quantity").getProperty().getValue();
                        Double unitPrice = YPMPriceTypeUtils.getUnitWeight(m_state, path, index, priceType, null).doubleValue();
                        lineAmountMap.get(priceType).put(index, new LineInfo(extendedPrice, unitPrice, quantity));
                    }
                }
            } else {
                for(String index : getLineIndexList()) {
                    String path = "line[" + index +"]";
                    if(itemLineAmountMap.containsKey(priceType) && itemLineAmountMap.get(priceType).containsKey(index)) {
                        lineAmountMap.get(priceType).put(index, (LineInfo)itemLineAmountMap.get(priceType).get(index).clone());
                    } else {
                        Double extendedPrice = YPMPriceTypeUtils.getExtendedWeight(m_state, path, index, priceType, null).doubleValue();
                        Double quantity = (Double)getState().getStateEntry(path, "quantity").getProperty().getValue();
                        Double unitPrice = YPMPriceTypeUtils.getUnitWeight(m_state, path, index, priceType, null).doubleValue();
                        lineAmountMap.get(priceType).put(index, new LineInfo(extendedPrice, unitPrice, quantity));
                    }
                }
            }
        }
        return lineAmountMap;
    }
    
    /**
     * A line without a ShippingCharge entry counts as zero only in the item-exclusivity branch;
     * the other branch needs the entry to exist. Unit charge is charge over quantity, e.g. 12.0
     * over 4 gives 3.0, and a zero quantity gives 0.0 instead of dividing by zero.
     */
    protected HashMap<String, Map<String, LineInfo>> getItemLineShippingChargeMap(Phase phase, ItemUOMStruct item, Set<String> itemIndexes, Set<String> priceTypes) {
        ExclusiveSum es = m_phaseSums.get(Phase.ITEM);
        HashMap<String, Map<String, LineInfo>> lineShippingChargeMap = (es != null ?es.getLineShippingChargeMap(): null);
        HashMap<String, Map<String, LineInfo>> lineAmountMap = new HashMap<String, Map<String, LineInfo>>();
        for(String priceType : priceTypes) {
            lineAmountMap.put(priceType, new HashMap<String, LineInfo>());
            if(phase.allowsRuleTypeItemExclusivity()) {
                for(String index : itemIndexes) {
                    if(!index.equals("-1")) {
                        String path = "line[" + index +"]";
                        IStateEntry extendedPriceEntry = m_state.getStateEntry(path, "ShippingCharge");
                        RuleEngineDoubleProperty extendedPriceProp = extendedPriceEntry != null ? (RuleEngineDoubleProperty)m_state.getStateEntry(path, "ShippingCharge").getProperty(): new RuleEngineDoubleProperty("ShippingCharge", Double.valueOf(0.0));
                        Double extendedPrice = (Double) extendedPriceProp.getValue();
                        Double quantity = (Double)getState().getStateEntry(path, "quantity").getProperty().getValue();
                        Double unitPrice = (Double) extendedPriceProp.getBaseCopy().add(Double.valueOf(quantity == 0.0 ? 0.0 : extendedPrice / quantity)).getValue();
                        lineAmountMap.get(priceType).put(index, new LineInfo(extendedPrice, unitPrice, quantity));
                    }
                }
            } else {
                for(String index : getLineIndexList()) {
                    String path = "line[" + index +"]";
                    if(lineShippingChargeMap.containsKey(priceType) && lineShippingChargeMap.get(priceType).containsKey(index)) {
                        lineAmountMap.get(priceType).put(index, (LineInfo)lineShippingChargeMap.get(priceType).get(index).clone());
                    } else {
                        RuleEngineDoubleProperty extendedPriceProp = (RuleEngineDoubleProperty)getState().getStateEntry(path, "ShippingCharge").getProperty();
                        Double extendedPrice = (Double) extendedPriceProp.getValue();
                        Double quantity = (Double)getState().getStateEntry(path, "quantity").getProperty().getValue();
                        Double unitPrice = (Double) extendedPriceProp.getBaseCopy().add(Double.valueOf(quantity == 0.0 ? 0.0 : extendedPrice / quantity)).getValue();
                        lineAmountMap.get(priceType).put(index, new LineInfo(extendedPrice, unitPrice, quantity));
                    }
                }
            }
        }
        return lineAmountMap;
    }
    
    protected boolean isSequentialIdProcessing() {
        return false;
    }
    
    /**
     * With cumulative pricing, adjustments are reset and recomputed per item only when asked, when
     * negative line totals are not allowed, or in sequential id processing; onlyReset stops after
     * the reset. Without cumulative pricing, negative line totals are checked only when they are
     * disallowed or in the line shipping phase.
     */
    protected void reAdjustSum(ExclusiveSum sum, boolean adjust, boolean onlyReset) {
        if(isCumulativePricingEnabled()) {
            if(adjust || !m_isNegativeLineTotalAllowed || this.isSequentialIdProcessing()) {
                sum.resetAdjustment();
                if(!onlyReset) {
                    // Items are visited in price-map order here, not in the sorted order
                    // updateAdjustmentsForSum uses.
                    for(ItemUOMStruct itm : sum.getPriceMap().keySet()) {
                        sum.getReAdjustedAdjustment(itm, sum.getItemActions(itm));
                    }
                }
            }
        } else if(!m_isNegativeLineTotalAllowed || m_LineShippingPhase){
            sum.checkForNegativeLineTotals(false);
        }
    }
    
    /**
     * Order follows the state's item iterator, with duplicates dropped. Items absent from that
     * iterator are omitted, except the cart sentinel, which always goes last.
     */
    protected List<ItemUOMStruct> getSortedItemList(Collection<ItemUOMStruct> items) {
        Iterator<ItemUOMPriceStruct> it = this.getItemIterator();
        List<ItemUOMStruct> sortedItems = new ArrayList<ItemUOMStruct>(items.size());
        while(it.hasNext()) {
            ItemUOMStruct item = it.next().getItemUOMStruct();
            if(items.contains(item) && !sortedItems.contains(item)) {
                sortedItems.add(item);
            }
        }
        if(items.contains(_cartItemStruct)) {
            sortedItems.add(_cartItemStruct);
        }
        return sortedItems;
    }
    /**
     * Cumulative adjustments depend on the order items are applied in, so the sum is reset and
     * rebuilt in sorted item order with cart-level actions last.
     */
    protected void updateAdjustmentsForSum(ExclusiveSum sum) {
        if(isCumulativePricingEnabled()) {
            sum.resetAdjustment();
            for(ItemUOMStruct item : getSortedItemList(sum.getPriceMap().keySet())) {
                sum.updateAdjustments(item, sum.getItemActions(item), true);
            }
        } else if(!m_isNegativeLineTotalAllowed || this.m_LineShippingPhase){
            sum.checkForNegativeLineTotals(true);
        }
    }
}
