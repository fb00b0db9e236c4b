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
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Item;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.apps.action.DeferredAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.FreeGiftRemainderAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.MaxAbsoluteAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated.AggregatedMultiLineFreeGiftDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated.BundledActionSet;
import com.pelmevel.ypm.util.YPMFreeGiftUtils;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated.AggregatedMultiLineItemSingleUnitFlatDiscountAction;
import static com.pelmevel.ypm.business.cartPricer.apps.YPMExclusivityProcessor.ExclusivityType.ALL;
import static com.pelmevel.ypm.business.cartPricer.apps.YPMExclusivityProcessor.ExclusivityType.RULE_TYPE_ITEM;
import static com.pelmevel.ypm.business.cartPricer.apps.YPMExclusivityProcessor.ExclusivityType.RULE_TYPE_ITEM_INST;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.ypm.business.cartPricer.apps.action.priceType.BasePriceTypePricingAction;
import java.util.LinkedHashSet;
import java.util.SortedSet;
import java.util.TreeSet;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLineReference;
import com.pelmevel.ypm.business.cartPricer.apps.QualifierLinesInfoStruct.ProrateStruct;
import com.pelmevel.ypm.business.cartPricer.apps.action.ItemSingleUnitFlatDiscountAction;
import com.pelmevel.ypm.business.pricetype.ItemUOMPriceTypePriceStruct;
import com.pelmevel.ysc.util.YSCDoubleUtils;
import java.util.Comparator;
import com.comergent.api.appservices.rulesEngine.IRule;
import com.pelmevel.shared.ypm.priced.YPMAdjustment;
import com.pelmevel.shared.ypm.priced.YPMAdjustmentOrderLineInfo;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;
import com.pelmevel.ypm.business.price.item.priced.YPMAdjustmentImpl;
import com.pelmevel.ypm.business.price.order.priceable.YPMPriceableOrderLine;
import com.pelmevel.ypm.business.price.order.priced.YPMPricedOrderLineImpl;
import com.pelmevel.shared.ypm.priced.YPMPricedCouponLine;
import com.pelmevel.ypm.business.cartPricer.apps.rule.RejectedPricingRuleImpl;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState.YPMRuleExecutionStatus;
import com.pelmevel.ypm.business.price.coupon.pricing.YPMCouponOverrides;
import com.pelmevel.ypm.business.cartPricer.apps.negAmnt.NegativeAmountStruct;
import com.pelmevel.ypm.business.cartPricer.apps.action.cart.CartTotalBasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.negAmnt.NegativeLinePriceStruct;
import com.pelmevel.ypm.business.cartPricer.apps.negAmnt.NegativeShippingChargeStruct;
import com.pelmevel.ypm.business.cartPricer.apps.action.LinePriceSummationAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.LineTotalAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.ManuallyAdjustedOrderTotalSummationAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.ManuallyAdjustedQtySummationAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.cart.CartSubTotalAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.cart.CartTotalAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.cart.shipping.ApplyMaxShippingChargeAdjustmentAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.cart.shipping.CalculateShippingChargeAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.cart.shipping.DistributeShippingChargeAdjustmentIfAny;
import com.pelmevel.ypm.business.cartPricer.apps.rule.AlwaysFiresRule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;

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

	/**
	 * Remove/ignore all but the best of rules whose actions would affect the same line items.
	 * @return the sum with the lowest adjustment total among the group's rules of the leading
	 * exclusive priority, or an empty sum if no rule yields an adjustment
	 */
	private ExclusiveSum getBestDiscount(final ItemUOMStruct item, final ExclusivityGroup g, 
			final boolean isDoingManualSelection, final boolean excludeBundleSets, 
			final Set<ItemUOMStruct> alreadyFixedItems, 
			final Map<SelectRulesInfoStructKey, SelectRulesInfoStruct> selectedRules) {
		String method = "getBestDiscount";
		_cat.beginTimer(method);
		try {
			final List<BasePricingRule> list = g.getRules(isDoingManualSelection);
			double bestAdjustment = Double.MAX_VALUE;
			ExclusiveSum bestSum = new ExclusiveSum();
			if (list.isEmpty()) {
				return bestSum;
			}
			long priority = 0l;
			BasePricingRule rule;
			// for every rule of the group
			for (final Iterator<BasePricingRule> it = list.iterator(); it.hasNext();) {
				rule = it.next();
				final ExclusiveSum sum = new ExclusiveSum();
				final List<IAction> actions = checkHighLowAndCanApply(rule, item, selectedRules, null);
				addActionsToSum(rule, actions, item, excludeBundleSets, alreadyFixedItems, sum);
				if (sum.getAdjustmentTotal() == 0.0) {
					// the rule adjusts nothing; skip it
					continue;
				}
				// The sum is readjusted before it is compared, so the comparison sees the
				// readjusted total.
				reAdjustSum(sum, false, false);
				// The leading priority comes from the first rule whose sum is nonzero. If that
				// priority is below 1, the next adjusting rule sets it again.
				if (priority < 1l) priority = rule.getExclusivePriority();
				// Only rules that share the exclusive priority of the first adjusting rule
				// compete. The first rule with a lower exclusive priority ends the search, so the
				// rules after it are never evaluated.
				if (rule.getExclusivePriority() < priority) break;
				// The comparison is strict, so on equal totals the earlier rule stays best.
				// Because bestAdjustment starts at Double.MAX_VALUE, the first nonzero sum always
				// wins this test.
				if (sum.getAdjustmentTotal() < bestAdjustment) {
					bestAdjustment = sum.getAdjustmentTotal();
					bestSum = sum;
				}
			}
			if (isDoingManualSelection)
				g.setSelectedManualSum(item, bestSum);
			return bestSum;
		} finally {
			_cat.endTimer(method);
		}
	}

	/*
	* Find the exclusively group "best" of best and contender
	*/
	private ExclusiveSum getBestExclusiveSum(final ExclusiveSum best, final ExclusiveSum contender) {
		ExclusiveSum bestReturn = null;
		if (best != null && contender != null) {
			// A zero total always loses to a nonzero one. When both totals are nonzero, the lower
			// total wins and a tie keeps best.
			if (best.getAdjustmentTotal() != 0.0 && contender.getAdjustmentTotal() != 0.0) {
				if (contender.getAdjustmentTotal() < best.getAdjustmentTotal()) {
					bestReturn = contender;
				} else {
					bestReturn = best;
				}
			} else if (best.getAdjustmentTotal() != 0.0 && contender.getAdjustmentTotal() == 0.0) {
				bestReturn = best;
			} else if (best.getAdjustmentTotal() == 0.0 && contender.getAdjustmentTotal() != 0.0) {
				bestReturn = contender;
			} else if (best.getAdjustmentTotal() == 0.0 && contender.getAdjustmentTotal() == 0.0) {
				// neither adjusts anything: return the one that has some actions to perform or defer 
				if (best.hasActions())
					bestReturn = best;
				else if (contender.hasActions()) bestReturn = contender;
				else bestReturn = best;
			}
		} else if (best == null && contender != null) { 
			bestReturn = contender;
		} else if (contender == null && best != null) { 
			bestReturn = best;
		}
		// The result is null only when both inputs are null.
		return bestReturn;
	}
	/**
	 * Returns the actions of the rule that can be applied, taking highest or lowest price
	 * targeting into account.
	 * 
	 * @param rule
	 * @param item the item to apply to, or null for all items
	 * @param selectedRules
	 * @param quantityMap
	 * @return array list of actions
	 */
	private List<IAction> checkHighLowAndCanApply(final BasePricingRule rule, final ItemUOMStruct item, 
			final Map<SelectRulesInfoStructKey, SelectRulesInfoStruct> selectedRules,
			final Map<String, HashMap<String, Double>> quantityMap) {
		String method = "checkHighLowAndCanApply";
		if (!rule.isTargetHighestOrLowestPrice()) return rule.getEvaluatedRuleActions(item);
		if (_cat.isVerboseEnabled())
			_cat.verbose(method + ": rule '" + getRuleName(rule) + "' isTargetHighestOrLowestPrice" + 
					"(item=" + item + ") " + 
					"(rule.isMixNMatchAbsOrPerItemRule=" + rule.isMixNMatchAbsOrPerItemRule() + ")" + 
					"(m_isAggregateLineEnabled=" + m_isAggregateLineEnabled + ") ");
		// Order total rules are applied directly for a given item. Without an item, they run
		// across the cart from their seed item.
		if (!rule.getPricingCartRule().isItemRule()) {
			if (item != null) {
				return  rule.getEvaluatedRuleActions(item);
			}
			return performAllOrdertTotalActions(rule, selectedRules);
		}
		if (m_isAggregateLineEnabled && rule.isMixNMatchAbsOrPerItemRule()) {
			if (item != null) {
				List<IAction> actions = new ArrayList<IAction>(1);
				for (final IAction action : rule.getEvaluatedRuleActions(null)) {
					// In aggregate-line mode every evaluated action of a mix-and-match rule must
					// be a BundledActionSet, or this cast fails.
					BundledActionSet bas = (BundledActionSet) action;
					// For a single item, only the first bundled set that holds an action for that
					// item contributes.
					if (bas.getActionForItem(item) != null) {
						actions.add(bas.getActionForItem(item));
						break;
					}
				}
				return checkHighLowAndCanApply(actions, item, selectedRules, rule.getPricingCartRule().isFreeGiftRule(), quantityMap);
			} else {
				List<IAction> actions = new ArrayList<IAction>();
				for (final IAction action : rule.getEvaluatedRuleActions(null)) {
					BundledActionSet bas = (BundledActionSet) action;
					actions.addAll(checkHighLowAndCanApply(bas.getActionList(), item, selectedRules, rule.getPricingCartRule().isFreeGiftRule(), quantityMap));
				}
				return actions;
			}
		} else {
			return checkHighLowAndCanApply(rule.getEvaluatedRuleActions(item), item, selectedRules, rule.getPricingCartRule().isFreeGiftRule(), quantityMap);
		}
	}

	/**
	 * Performs an order total rule on the items following the item that seeded its first action,
	 * while occurrences remain, and adds the free gift remainder for free gift rules.
	 */
	private List<IAction> performAllOrdertTotalActions(final BasePricingRule rule, 
			Map<SelectRulesInfoStructKey, SelectRulesInfoStruct> selectedRules) {
		String method = "performAllOrdertTotalActions";
		List<IAction> actionsToReturn = new ArrayList<IAction>();
		if (rule.getEvaluatedRuleActions(null).isEmpty()) {
			if (_cat.isVerboseEnabled())
				_cat.verbose(method + ": no actions to select for rule '" + getRuleName(rule) + "'");
			return actionsToReturn;
		}
		// seed with the first action
		BasePricingAction action = (BasePricingAction) rule.getEvaluatedRuleActions(null).get(0);
		// A seed action that targets no items yields only a free gift remainder, and only for free
		// gift rules.
		if (action.getActionTargetedItems(m_state).size() <= 0) {
			if (rule.getPricingCartRule().isFreeGiftRule()) {
				if (rule.getEvaluatedRuleActions(null).size() > 0) {
					if (_cat.isVerboseEnabled())
						_cat.verbose(method + ": generating free gift action for rule '" + getRuleName(rule) + "'");
					// With no selected rules, the remainder action configures its filters from the
					// rule action rather than from remaining occurrences.
					final BasePricingAction remainderAction = applyActionForFreeGiftRemainder(rule, null);   
					if (remainderAction != null) actionsToReturn.add(remainderAction);
					return actionsToReturn;		
				}
			} else {
				if (_cat.isVerboseEnabled())
					_cat.verbose(method + ": no actions to select for rule '" + getRuleName(rule) + "'");
			}
			return actionsToReturn;
		}
		actionsToReturn.add(action);
		/*
		 * update the struct to reflect the initial remaining occurrences for this rule
		 */
		SelectRulesInfoStruct selectedInfo = new SelectRulesInfoStruct();
		selectedInfo.initialize(m_state, action);
		// A seed that uses up all occurrences is returned alone. It is not registered in
		// selectedRules, and no free gift remainder is added.
		if (!selectedInfo.hasRemaining()) {
			if (_cat.isVerboseEnabled())
				_cat.verbose(method + ": no remaining actions to perform for rule '" + getRuleName(rule) + "'");
			return actionsToReturn;
		} 
		final SelectRulesInfoStructKey key = getSelectedRuleKey(action);
		// Without a caller map, a local map is used. The free gift remainder step below still sees
		// the occurrences recorded here, but the caller never does.
		if (selectedRules == null) selectedRules = new HashMap<SelectRulesInfoStructKey, SelectRulesInfoStruct>(1); 
		// The entry is registered before the item loop because setAndPerformActionForCurrentItem
		// receives selectedRules.
		selectedRules.put(key, selectedInfo);
		ItemUOMStruct currentItemForAction = (ItemUOMStruct) action.getActionTargetedItems(m_state).iterator().next();
		if (_cat.isVerboseEnabled())
			_cat.verbose(method + "rule '" + getRuleName(rule) + "' item + '" + currentItemForAction + "'");
		Iterator<ItemUOMPriceStruct> it = getItemIterator();
		/*
		 * advance to item that seeded the rule
		 */
		ItemUOMPriceStruct item;
		while (it.hasNext()) {
			item = it.next();
			// The walk skips items up to and including the seed item. If the seed item is not in
			// the iterator, nothing after this loop is applied.
			if (currentItemForAction.equals(item)) break;
		}
		// Only items after the seed item are tried, and the walk stops as soon as the rule has no
		// remaining occurrences.
		while (it.hasNext() && selectedInfo.hasRemaining()) {
			item = it.next();
			if (!canApplyOrderTotalRule(rule.getPricingCartRule(), item.getItemUOMStruct())) continue;
			final BasePricingAction ruleAction = setAndPerformActionForCurrentItem(rule, item, selectedRules);
			if (ruleAction != null) {
				selectedInfo.updateInfo(m_state, ruleAction);
				actionsToReturn.add(ruleAction);
			}
		} // items loop
		if (rule.getPricingCartRule().isFreeGiftRule() && rule.getEvaluatedRuleActions(null).size() > 0) {
			final BasePricingAction remainderAction = applyActionForFreeGiftRemainder(rule, selectedRules);   
			if (remainderAction != null) actionsToReturn.add(remainderAction);
		}
		return actionsToReturn;
	}
	/**
	 * Awards the remaining free gift quantity of the rule's first action, creating a free gift
	 * line when the rule has a single target item that is not globally excluded.
	 */
	private BasePricingAction applyActionForFreeGiftRemainder(final BasePricingRule rule, 
			final Map<SelectRulesInfoStructKey, SelectRulesInfoStruct> selectedRules) {
		final YPM_Pricing_Rule dbRule = rule.getPricingCartRule();
		BasePricingAction action = (BasePricingAction) rule.getEvaluatedRuleActions(null).get(0);
		ItemUOMStruct freeGiftTargetItem = null;
		if (dbRule .hasOnlySingleTargetItem()) {
			YPM_Pricing_Rule_Target_Item targetItem = (YPM_Pricing_Rule_Target_Item) dbRule.getIncludedTargetItemList().get(0);
			ItemUOMStruct targetStruct = new ItemUOMStruct(targetItem.getTarget_Item_ID(), targetItem.getTarget_UOM());
			IStateEntry stateExcludedItems = m_state.getStateEntry("cart", "GloballyExcludedTar");
			Set<ItemUOMStruct> targetExcludedItemSet = new HashSet<ItemUOMStruct>();
			if (!YFCCommon.isVoid(stateExcludedItems)) {
				targetExcludedItemSet.addAll((Set<ItemUOMStruct>)stateExcludedItems.getProperty().getValue());
			}
			// A single target that appears in the cart's globally excluded set gets no free gift
			// line. The remainder is then only recorded as an award quantity.
			if (!targetExcludedItemSet.contains(targetStruct)) {				
				freeGiftTargetItem = targetStruct;
			}
		}
		final SelectRulesInfoStructKey key = getSelectedRuleKey(action);
		if (selectedRules != null && selectedRules.containsKey(key)) { 
			final SelectRulesInfoStruct info = selectedRules.get(key);
			// For a rule already selected, a clone is limited to the remaining occurrences, so the
			// first action of the rule keeps its own settings.
			action = (BasePricingAction) action.clone();
			action.setTimesToApply(info.getRemaining());
			action.getQuantityAdjustmentFilter().resetApplicableQuantity(info.getRemaining(), info.getRemainingMap());
		} else {
			action.configureActionAdjustmentFilters(action.getRuleAction());
		}
		// A zero remaining quantity performs nothing and returns null.
		if (YFCDoubleUtils.greaterThan(action.getRemainderStruct().getRemainingFreeGiftQuantity(), 0d)) {
			if ((!YFCCommon.isVoid(freeGiftTargetItem))) {
				/* 
				* perform the free gift on a new free gift line
				*/
				YPMFreeGiftUtils freeGiftUtils = new YPMFreeGiftUtils();
				AggregatedMultiLineFreeGiftDiscountAction freeGiftMlbpa = new AggregatedMultiLineFreeGiftDiscountAction();
				freeGiftMlbpa.addActionTargetedItem(action.getActionTargetedItems(m_state));
				freeGiftMlbpa.setDiscountAdjustmentFilter(action.getDiscountAdjustmentFilter());
				freeGiftMlbpa.setRemainderStruct(action.getRemainderStruct());
				action.addDistributeActionForFreeGift(freeGiftMlbpa);
				Integer lineIndex = freeGiftUtils.createNewFreeGiftLine(m_state, freeGiftTargetItem, freeGiftMlbpa);
				// If no free gift line could be created, nothing is awarded and no action is
				// returned.
				if (lineIndex == null) return null;
				RuleEngineDoubleProperty lineTotalForItem = action.getDoubleProperty(m_state); 
				lineTotalForItem.add(getTotalForRule(
						rule, freeGiftTargetItem, freeGiftMlbpa, m_state.getTargetPriceTypeNames(rule.getPricingCartRule())));
				action.perform(m_state);
				return action;
			}
			m_state.updateFreeGiftAwardQuantity(action.getRuleAction(), action.getRemainderStruct().getRemainingFreeGiftQuantity());
			// Only the unselected path completes the action here. The cloned action of an
			// already-selected rule is returned without completion.
			if (selectedRules == null || !selectedRules.containsKey(key)) action.completePerform(m_state);
			return action;
		} else if (YFCDoubleUtils.greaterThan(0d,action.getRemainderStruct().getRemainingFreeGiftQuantity()) && 
				!action.getRemainderStruct().getRuleHasExecutedAction()) {
			/* negative remaining quantity with no executed action: complete the action
			* with a zero adjustment and a zero award quantity
			*/
			action.setAdjustmentToApply(0d);
			// This branch completes the action but still returns null, so the caller adds no
			// action.
			m_state.updateFreeGiftAwardQuantity(action.getRuleAction(),0d);
			action.completePerform(m_state);
		}
		return null;
	}
	/**
	 * Performs the given actions of a rule, continuing with the remaining occurrences of a rule
	 * that was already selected, and returns the performed actions.
	 * 
	 * @param allActions
	 * @param item the item to apply to, or null for all items
	 * @param selectedRules
	 * @param isFreeGiftRule
	 * @param quantityMap 
	 * @return the performed actions
	 */
	private List<IAction> checkHighLowAndCanApply (final List<IAction> allActions, ItemUOMStruct item, 
			final Map<SelectRulesInfoStructKey, SelectRulesInfoStruct> selectedRules, 
			final boolean isFreeGiftRule, final Map<String, HashMap<String, Double>> quantityMap) {
		String method = "checkHighLowAndCanApply";
		// An empty input is returned as is, not copied.
		if (allActions.isEmpty()) return allActions;
		BasePricingAction action = (BasePricingAction)allActions.get(0);
		ArrayList<IAction> performedActions = new ArrayList<IAction>(allActions.size());
		/* 
		 * if we have already dealt with this rule, continue with its remaining occurrences
		 */
		SelectRulesInfoStructKey key = getSelectedRuleKey(action);
		if (_cat.isVerboseEnabled())
			_cat.verbose(method + ": (selectedRules.size=" + (selectedRules == null ? null : selectedRules.size()) + ") " + 
					"(selectedRules.containsKey=" + (selectedRules == null ? null : selectedRules.containsKey(key)) + ")");
		// For a rule that was already dealt with, only its first action is performed again,
		// limited to the remaining occurrences, and the other actions are not looked at.
		if (selectedRules != null && selectedRules.containsKey(key)) {
			if (_cat.isVerboseEnabled())
				_cat.verbose(method + " peforming additional actions for rule '" + 
						action.getRule().getPricing_Rule_Name() + "'");
			final SelectRulesInfoStruct selectedInfo = selectedRules.get(key);
			if (selectedInfo.hasRemaining()) {
				action = performDeferredAction(action,selectedInfo, quantityMap, false);
				performedActions.add(action);
			}
		} else {
			if (action instanceof DeferredAction) {
				action = performDeferredAction(action, quantityMap, false);
			}
			// A deferred first action that yields nothing returns an empty list, even for a free
			// gift rule.
			if (action == null) return performedActions;
			performedActions.add(action);
			if (item == null) {
				SelectRulesInfoStruct selectedInfo = new SelectRulesInfoStruct();
				selectedInfo.initialize(m_state, action);
				// Occurrences are tracked in a local map per action key, so they never reach
				// selectedRules.
				Map<SelectRulesInfoStructKey, SelectRulesInfoStruct> appliedCriteria = 
					new HashMap<SelectRulesInfoStructKey, SelectRulesInfoStruct>();
				appliedCriteria.put(key, selectedInfo);
				final Iterator<IAction> actionIter = allActions.iterator();
				actionIter.next(); // skip first, already handled
				if (_cat.isVerboseEnabled())
					_cat.verbose(method + " peforming additional actions for rule '" + 
							action.getRule().getPricing_Rule_Name() + "'");
				while (actionIter.hasNext()) {
					action = (BasePricingAction) actionIter.next();
					key = getSelectedRuleKey(action);
					selectedInfo = null;
					if (appliedCriteria.containsKey(key)) {
						selectedInfo = (SelectRulesInfoStruct) appliedCriteria.get(key);
					}
					// An action whose key has no occurrences left is skipped. A null result ends
					// the whole walk.
					if ((selectedInfo == null || selectedInfo.hasRemaining()) ) {
						action = performDeferredAction(action, selectedInfo, quantityMap, false);
						if (action == null) break;
						performedActions.add(action);
						if (selectedInfo ==null) {
							selectedInfo = new SelectRulesInfoStruct();
							selectedInfo.initialize(m_state, action);
							appliedCriteria.put (key, selectedInfo);
						} else {
							selectedInfo.updateInfo(m_state, action);
						}
					} 
				}
			}
		}
		/*
		 * for free gift rules, keep the trailing remainder action
		 */
		if (isFreeGiftRule) {
			action = (BasePricingAction)allActions.get(allActions.size()-1);
			// A trailing remainder action is kept even if it was never performed. contains avoids
			// adding it twice.
			if ((action instanceof FreeGiftRemainderAction) && !performedActions.contains(action)) performedActions.add(action);
		}
		return performedActions;
	}

	/**
	 * Performs the (deferred) action for the remaining occurrences recorded in selectedInfo.
	 */
	private BasePricingAction performDeferredAction(final BasePricingAction action,
			final SelectRulesInfoStruct selectedInfo, final Map<String, HashMap<String, Double>> quantityMap, final boolean clearAll) {
		// Without recorded occurrences, this delegates to the other overload and clearAll is not
		// passed on.
		if (selectedInfo == null) return performDeferredAction(action, quantityMap, false);
		String method = "performDeferredAction";
		if (_cat.isVerboseEnabled())	_cat.verbose("performDeferredActionRule: '" + action.getRule().getPricing_Rule_Name() + "' has " + selectedInfo.getRemaining() + "occurrences");

		final BasePricingAction actionToPerform;
		if (action instanceof DeferredAction) {
			actionToPerform = ((DeferredAction) action).getDeferredAction();
		} else
			actionToPerform = action;

		// Except for regular actions with a maximum absolute adjustment, the rule action is
		// replaced by the one recorded as applied.
		if (!actionToPerform.isRegularWithMaxAbsoluteAdjustment()) actionToPerform.setRuleAction(selectedInfo.getActionApplied());

		actionToPerform.setQuantityRemainingMap(quantityMap);

		// Clearing child actions and zeroing the adjustment and adjusted quantity makes the
		// perform below start from zero.
		if (clearAll || (!actionToPerform.isFixedOrFlatFee() && !actionToPerform.getChildActions().isEmpty())) {
			actionToPerform.clearChildActions(getState());
			actionToPerform.setAdjustmentToApply(0d);
			actionToPerform.setAdjustedQuantity(0d);
		}
		/*
		 * reset the rule restrictions to the remaining occurrences
		 */
		if ("SPECIFIC_NUMBER".equals(actionToPerform.getRuleAction().getWhen_To_Apply())) {
			actionToPerform.getQuantityAdjustmentFilter().resetApplicableQuantity(selectedInfo.getRemaining(), selectedInfo.getRemainingMap());
		} else {
			actionToPerform.resetTimesToApply(selectedInfo.getRemaining(), selectedInfo.getRemainingMap());
		}
		final Double remaininAdj = selectedInfo.getRemainingAdjustment();
		// A recorded remaining adjustment requires the discount filter to be a
		// MaxAbsoluteAdjustmentFilter, or the cast fails.
		if (remaininAdj != null) {
			((MaxAbsoluteAdjustmentFilter)actionToPerform.getDiscountAdjustmentFilter()).setRemaining(remaininAdj.doubleValue());
		}
		if (!YFCObject.isVoid(actionToPerform.getNthItemStruct())) actionToPerform.getNthItemStruct().reset();

		// Highest or lowest price actions must be MultiLineBasePricingActions here. With
		// distribution enabled, they add to the existing adjustment entry instead of creating a
		// new one.
		if (actionToPerform.isTargetHighestOrLowestPrice() && ((MultiLineBasePricingAction) actionToPerform).isDistributionEnabled(m_state)) {
			actionToPerform.setAddToExistingAdjustmentEntry(true);
		}
		actionToPerform.perform(m_state);
		// The unwrapped action is returned, not the DeferredAction around it.
		return actionToPerform;
	}

    /**
     * This function solves exclusion by selecting rules that have adjust discount of: ALL OR Bundle OR Free Gift
     *
     * @param phaseMap exclusivity for the current rules
     * @param item the item to select rules to apply
     * @param isDoingManualSelection if the associated sums or rules should be updated with manual selections
     * @param alreadyFixedItems items that already have fixed prices assigned
     * @param selectedRules the rules selected so far
     * @param appliedRules rules already applied, which are skipped
     * @return returns an ExclusiveSum representing the discount to apply to the given item
     */
    private ExclusiveSum selectTypeAllExclusions(Map<ExclusivityType,ExclusivityGroup> phaseMap, ItemUOMStruct item, boolean isDoingManualSelection, Set<ItemUOMStruct> alreadyFixedItems, Map<SelectRulesInfoStructKey, SelectRulesInfoStruct> selectedRules, Set<YPM_Pricing_Rule> appliedRules)
    {
        final String method = "selectTypeAllExclusions";
        ExclusivityGroup groupAll = phaseMap.get(ExclusivityType.ALL);
        ExclusiveSum allSum = new ExclusiveSum();
        ExclusivityGroup fixedPriceRules = new ExclusivityGroup();

        if(item == null)
        {
            // A null item is keyed by the cart placeholder, so the sum and the manual selection
            // below are stored under it.
            item = _cartItemStruct;
        }

        // Without an ALL group, an empty sum is returned and no manual sum is recorded.
        if (groupAll == null)
        {
            return allSum;
        }

        if (_cat.isVerboseEnabled())
        {
            _cat.verbose("selectTypeAllExclusions" + "adding rules for item '" + item + "'");
        }

        for (BasePricingRule rule : groupAll.getRules(isDoingManualSelection))
        {
            if(appliedRules != null)
            {
                if(appliedRules.contains(rule.getPricingCartRule()))
                {
                    continue;
                }
            }
            // Bundle rules are skipped unless aggregated lines are enabled and the rule is a
            // mix-and-match absolute or per-item rule.
            if ((m_isAggregateLineEnabled && rule.isMixNMatchAbsOrPerItemRule()) || !rule.isBundleActionSet())
            {
                List<IAction> actions = checkHighLowAndCanApply(rule, item, selectedRules, null);
                if (!actions.isEmpty())
                {
                    // fixed price rules are collected apart and the best of them is added to the sum
                    if (((BasePricingAction) actions.get(0)).isFixedOrFlatFee())
                    {
                        fixedPriceRules.addRule(rule, false);
                    }
                    else
                    {
                        allSum.addActions(actions,  item);
                    }
                }
                else if (_cat.isVerboseEnabled())
                {
                    _cat.verbose("selectTypeAllExclusions: " + "skipping rule '" + getRuleName(rule) + " because it has no actions");
                }
            }
            else if (_cat.isVerboseEnabled())
            {
                _cat.verbose("selectTypeAllExclusions: " + "skipping rule '" + getRuleName(rule) + " because: "
                      + "(aggregatedLineEnabled=" + m_isAggregateLineEnabled + ") "
                      + "(isMixNMatchAbsOrPerItemRule=" + rule.isMixNMatchAbsOrPerItemRule() + ") "
                      + "(isBundleActionSet=" + rule.isBundleActionSet() + ") "
                      );
            }
        }

        // In cumulative mode, the adjustment from the non-fixed rules is reset. This must happen
        // before the best fixed-price sum is merged, so the merged sum's adjustment is kept.
        if(isCumulativePricingEnabled())
            allSum.resetAdjustment();

        // Fixed-price rules compete among themselves, and only the best one is added.
        ExclusiveSum bestFixedPriceSum = getBestDiscount(item, fixedPriceRules, isDoingManualSelection, true, alreadyFixedItems, selectedRules);
        allSum.addSum(bestFixedPriceSum, item);

        if (isDoingManualSelection)
        {
            // the whole sums are updated - not adjustments
            groupAll.setSelectedManualSum(item, allSum);
        }
        return allSum;
    }

    /**
     * Returns null when the rule cannot act on this item. Otherwise it returns the action and
     * registers it as the rule's only evaluated action for this item, replacing any earlier one.
     * When the action already targets this item, it is re-registered unchanged and not performed
     * again.
     */
    private BasePricingAction setAndPerformActionForCurrentItem(BasePricingRule rule, ItemUOMPriceStruct item, Map<SelectRulesInfoStructKey, SelectRulesInfoStruct> selectedRules)
    {
        final String method = "setAndPerformActionForCurrentItem";
        BasePricingAction action;

        // skip 0 quantity items, price locked lines where the rule is ignored on price lock,
        // and items the rule doesn't target
        if(item.getQuantity() < 1
                || (item.isPriceLocked() && rule.getPricingCartRule().ignoreRuleOnPriceLock())
                || !rule.getTargetedItems().contains(item.getItemUOMStruct()))
        {
            if (_cat.isVerboseEnabled())
            {
                _cat.verbose("setAndPerformActionForCurrentItem: " + "not applying rule: '" + getRuleName(rule) + "'");
            }
            return null;
        }

        // The rule's first evaluated action at cart level is the starting point for this item.
        action = (BasePricingAction)rule.getEvaluatedRuleActions(null).get(0);

        if (action.getActionTargetedItems(m_state).size() <= 0)
        {
            if (_cat.isVerboseEnabled())
            {
                _cat.verbose("setAndPerformActionForCurrentItem: " + "not apply rule: '" + getRuleName(rule) + "' no actions");
            }
            return null;
        }

        // Only the first targeted item is compared, so the action is rebuilt whenever that first
        // target is not this item.
        ItemUOMStruct currentItemForAction = (ItemUOMStruct) action.getActionTargetedItems(m_state).iterator().next();
        SelectRulesInfoStructKey key = getSelectedRuleKey(action);

        // A rule whose key is absent has not been selected yet and may still apply. Only a
        // recorded selection with nothing remaining stops it.
        if(selectedRules.containsKey(key) && !selectedRules.get(key).hasRemaining())
        {
            if (_cat.isVerboseEnabled())
            {
                _cat.verbose("setAndPerformActionForCurrentItem: " + "not apply rule: '" + getRuleName(rule) + "' no remaning occurrences");
            }
            return null;
        }

        // check if we have moved to a new item since the one the action targets
        if (!currentItemForAction.equals(item.getItemUOMStruct()))
        {
            if (_cat.isVerboseEnabled())
            {
                _cat.verbose("setAndPerformActionForCurrentItem: "
                        + "applying '" + getRuleName(rule) + "'"
                        + " reseting to new item '" + item.getItemUOMStruct() + "' "
                        + "(selectedRules.containsKey=" + selectedRules.containsKey(key) + ")");
            }

            // reset the times to apply and the quantity for the current action
            // to what remains of the earlier selection
            if(selectedRules.containsKey(key))
            {
                SelectRulesInfoStruct info = selectedRules.get(key);
                // The clone carries the remaining counts so the original action stays as it was.
                // The limit and discount filters are taken from the original action.
                BasePricingAction newAction = (BasePricingAction) action.clone();

                // Example: if earlier items left 2 occurrences remaining, the clone may apply at
                // most 2 times on this item.
                newAction.setTimesToApply(info.getRemaining());
                newAction.getQuantityAdjustmentFilter().resetApplicableQuantity(info.getRemaining(), info.getRemainingMap());
                newAction.setReferenceLimitFilter(action.getReferenceLimitFilter());
                newAction.setDiscountAdjustmentFilter(action.getDiscountAdjustmentFilter());

                // add to the existing adjustment entry unless cumulative pricing distributes the adjustment
                if(!isCumulativePricingEnabled() || !rule.getPricingCartRule().distributeAdjustment())
                    newAction.setAddToExistingAdjustmentEntry(true);


                action = newAction;

            }
            else
            {
                // With no earlier selection for this rule, the filters are reset so the action
                // starts fresh on the new item.
                action.resetAdjustmentFilters();
            }
            action.setActionTargetedItem(item.getItemUOMStruct());
            RuleEngineDoubleProperty lineTotalForItem = action.getDoubleProperty(m_state);
            AggregatedMultiLineItemSingleUnitFlatDiscountAction mlbpa = null;

            // if free gift action, the free gift action is used because it has it's own remainder struct
            if(rule.getPricingCartRule().isFreeGiftRule())
            {
                // Free gift rules need the subclass because it carries the remainder struct copied
                // from the action.
                mlbpa = new AggregatedMultiLineFreeGiftDiscountAction();
                ((AggregatedMultiLineFreeGiftDiscountAction) mlbpa).setRemainderStruct(action.getRemainderStruct());
            }
            else
                mlbpa = new AggregatedMultiLineItemSingleUnitFlatDiscountAction();


            mlbpa.setActionTargetedItem(item.getItemUOMStruct());
            lineTotalForItem.add(getTotalForRule(rule, item.getItemUOMStruct(), mlbpa, m_state.getTargetPriceTypeNames(rule.getPricingCartRule())));
            // Cleared so that the distribute action set below is the only child and no earlier
            // item's distribution stays attached.
            action.getChildActions().clear();

            if(rule.getPricingCartRule().isFreeGiftRule())
            {
                action.addDistributeActionForFreeGift(mlbpa);
            }
            else
            {
                action.setDistributeAction(mlbpa);
            }
            // set the base price
            action.setBasePrice(item.getUnitPrice());
            // The base price must be set before perform, since perform runs against the current
            // item's unit price.
            action.perform(m_state);
        }
        // Whatever the path taken, the item ends with exactly this one action for the rule.
        rule.getEvaluatedRuleActions(item.getItemUOMStruct()).clear();
        rule.addAction(action, item.getItemUOMStruct());
        return action;
    }



    /**
     * Only rules that produce an action for this item compete, and getBestDiscount keeps one
     * winner. Rules with no evaluated actions are removed from the given list itself, not from a
     * copy.
     */
    private ExclusiveSum getBestRuleTypeItemSumForOrderTotal(List<BasePricingRule> rules, ItemUOMPriceStruct item, boolean isDoingManualSelection, Set<ItemUOMStruct> alreadyFixedItems, Map<SelectRulesInfoStructKey, SelectRulesInfoStruct> selectedRules)
    {
        BasePricingRule rule;
        Iterator<BasePricingRule> ruleItemIter = rules.iterator();
        ExclusivityGroup currentItemRuleTypeItemGroup = new ExclusivityGroup();
        ExclusiveSum ruleTypeItemSum = null;

        while(ruleItemIter.hasNext())
        {
            rule = ruleItemIter.next();
            if(rule.getEvaluatedRuleActions(null).isEmpty())
            {
                ruleItemIter.remove();
                continue;
            }

            if(setAndPerformActionForCurrentItem(rule, item, selectedRules) != null)
                currentItemRuleTypeItemGroup.addRule(rule, false);

        }

        ruleTypeItemSum = getBestDiscount(item.getItemUOMStruct(), currentItemRuleTypeItemGroup, isDoingManualSelection, true, alreadyFixedItems, selectedRules);
        return ruleTypeItemSum;

    }

    /**
     * Unlike the rule-type-item case, every applicable action is summed here rather than
     * competing. Rules with no evaluated actions, or whose cart rule is in alreadyAppliedRules,
     * are removed from the given list. A null alreadyAppliedRules means none are excluded.
     */
    private ExclusiveSum getItemAllSumForOrderTotal(List<BasePricingRule> rules, ItemUOMPriceStruct item, Map<SelectRulesInfoStructKey, SelectRulesInfoStruct> selectedRules, Set<YPM_Pricing_Rule> alreadyAppliedRules)
    {
        BasePricingRule rule;
        BasePricingAction action;
        ExclusiveSum allItemSum = new ExclusiveSum();

        Iterator<BasePricingRule> ruleAllIter = rules.iterator();
        while(ruleAllIter.hasNext())
        {
            rule = ruleAllIter.next();
            if(!rule.getEvaluatedRuleActions(null).isEmpty()
                    && (alreadyAppliedRules == null || !alreadyAppliedRules.contains(rule.getPricingCartRule())))
            {
                action = setAndPerformActionForCurrentItem(rule, item, selectedRules);

                if (action != null)
                    allItemSum.addAction(action, item.getItemUOMStruct());
            }
            else
            {
                ruleAllIter.remove();
            }
        }

        reAdjustSum(allItemSum, true, false);
        return allItemSum;
    }


    /**
     * Determines the exclusion rules for each item at the order level.
     *
     * @param idSum the incoming exclusiveSum from the item level exclusions
     * @param phaseMap the holds the rule exclusivity types (ALL, RULE_TYPE_ITEM, etc)
     * @param isDoingManualSelection true if manual selection
     * @param alreadyFixedItems set of items that have fixed prices already
     *
     * @return the best exclusive sum entailing the possible adjustments at an order total level
     */
    private ExclusiveSum selectOrderLevelExclusions(ExclusiveSum idSum,  Map<ExclusivityType,ExclusivityGroup> phaseMap, boolean isDoingManualSelection, Set<ItemUOMStruct> alreadyFixedItems)
    {
        return selectOrderLevelExclusions(idSum, phaseMap, isDoingManualSelection, alreadyFixedItems, false);
    }

    /**
     * Determines the exclusion rules for each item at the order level.
     *
     * @param idSum the incoming exclusiveSum from the item level exclusions
     * @param phaseMap the holds the rule exclusivity types (ALL, RULE_TYPE_ITEM, etc)
     * @param isDoingManualSelection true if manual selection
     * @param alreadyFixedItems set of items that have fixed prices already
     * @param updateAdjustments a flag that indicate if the adjusments should be updated
     *
     * @return the best exclusive sum entailing the possible adjustments at an order total level
     */
    private ExclusiveSum selectOrderLevelExclusions(ExclusiveSum idSum,  Map<ExclusivityType,ExclusivityGroup> phaseMap, boolean isDoingManualSelection, Set<ItemUOMStruct> alreadyFixedItems, boolean updateAdjustments)
    {
        final String method = "selectOrderLevelExclusions";
        ExclusiveSum completeAllSum = new ExclusiveSum();
        ExclusivityGroup groupAll = phaseMap.get(ExclusivityType.ALL);
        ExclusivityGroup groupRuleTypeItem = phaseMap.get(ExclusivityType.RULE_TYPE_ITEM);


        // The RULE_TYPE_ITEM rules are copied into a local group. removeAppliedRules below then
        // removes exhausted rules from this group, not from the one held in phaseMap.
        if(phaseMap.get(ExclusivityType.RULE_TYPE_ITEM) != null)
        {
            groupRuleTypeItem = new ExclusivityGroup();
            groupRuleTypeItem.addAllRules(phaseMap.get(ExclusivityType.RULE_TYPE_ITEM), isDoingManualSelection, false);
        }

        ExclusivityGroup highLowItemAllGroup = new ExclusivityGroup();

        // filter the rules to be only the ItemAll rules that require the order level pricing decision
        if(groupAll != null)
        {
            for (BasePricingRule rule : groupAll.getRules(isDoingManualSelection))
            {
                // Highest/lowest price rules depend on which item wins, so they are decided per
                // item in the emulation below. All other ALL rules go straight into the cart-level
                // sum with a null item.
                if (rule.isTargetHighestOrLowestPrice())
                {
                    highLowItemAllGroup.addRule(rule, false);
                }
                else
                {
                    completeAllSum.addActions(rule.getEvaluatedRuleActions(null),  null);
                }
            }

            // The manual sum stored under a null item holds only the rules that are not
            // highest/lowest.
            if (isDoingManualSelection)
            {
                // the whole sums are updated - not adjustments
                groupAll.setSelectedManualSum(null, completeAllSum);
            }
        }


        Map<SelectRulesInfoStructKey, SelectRulesInfoStruct> selectedRules = null;
        // start off the order emulation process if there are highest/lowest price item-all rules
        // or rule type item rules are present
        if (groupRuleTypeItem != null || !highLowItemAllGroup.isEmpty())
        {


            // Empty groups stand in for missing ones so the loop can call them without null
            // checks.
            if(groupRuleTypeItem == null)
                groupRuleTypeItem = new ExclusivityGroup();
            if(groupAll == null)
                groupAll = new ExclusivityGroup();


            // go through each item and find the best discount
            Iterator<ItemUOMPriceStruct> it = getItemIterator();
            // Counts the rules still able to apply. The loop stops early once every rule is
            // exhausted. Example: 2 highest/lowest rules plus 3 rule-type-item rules give 5; each
            // exhausted rule that removeAppliedRules removes subtracts 1.
            int totalRulesToAssign = highLowItemAllGroup.getRules(isDoingManualSelection).size() +
                groupRuleTypeItem.getRules(isDoingManualSelection).size();

            ExclusiveSum allItemSum;
            ExclusiveSum ruleTypeItemSum;
            ItemUOMPriceStruct item;
            ExclusiveSum bestSum;
            ExclusiveSum alreadyAppliedRules;



            // Shared across all items, so occurrences used on one item reduce what later items can
            // receive.
            selectedRules = new HashMap<SelectRulesInfoStructKey, SelectRulesInfoStruct>();  // rule, times applied

            if (_cat.isVerboseEnabled())
            {
                _cat.verbose("selectOrderLevelExclusions" + "totalRulesToAssign: " + totalRulesToAssign);
            }

            // Items after the last assignable rule are not visited.
            while(it.hasNext() && totalRulesToAssign > 0)
            {
                item = it.next();

                ExclusivityType currentExclusivityForItem = idSum.exclusivityTypeOfRuleApplied(item.getItemUOMStruct());

                if (_cat.isVerboseEnabled())
                {
                    _cat.verbose("selectOrderLevelExclusions: " + "(item=" + item.getItemUOMStruct() + ") " + "(currentExclusivityForItem=" + currentExclusivityForItem + ")");
                }

                // if there are manually selected rules and we are not doing manual selection, skip the item.  The item's selection
                // will come from manual selection
                if(!(isDoingManualSelection) && (groupRuleTypeItem.hasSelectedManualRules(item.getItemUOMStruct()) || groupAll.hasSelectedManualRules(item.getItemUOMStruct())))
                {

                    if (_cat.isVerboseEnabled())
                    {
                        _cat.verbose("selectOrderLevelExclusions: " + "skipping item '" + item.getItemUOMStruct() + "' has manual");
                    }
                    continue;
                }

                allItemSum = null;
                ruleTypeItemSum = null;

                // check item all rule results sum for potential locking
                alreadyAppliedRules = itemIsLockedByQualifier(item.getItemUOMStruct());

                if(alreadyAppliedRules != null)
                {
                    currentExclusivityForItem = alreadyAppliedRules.exclusivityTypeOfRuleApplied(item.getItemUOMStruct());

                    // An item bound by a rule-type-item rule takes no other rules. Only its
                    // amounts are readjusted.
                    if(currentExclusivityForItem == ExclusivityType.RULE_TYPE_ITEM)
                    {
                        // just re-adjust with the new price because the number of applicable units might have changed
                        ruleTypeItemSum = alreadyAppliedRules;
                        reAdjustSum(ruleTypeItemSum, true, false);

                    }
                    else
                    {
                        // check for any additional item all rule results on unfixed rules
                        allItemSum = alreadyAppliedRules;

                        // check for other item all rules that can be performed
                        // for quantity not already bound...
                        ExclusiveSum additionalRules = getItemAllSumForOrderTotal(highLowItemAllGroup.getRules(isDoingManualSelection), item, selectedRules, allItemSum.getRulesAppliedToItem(item.getItemUOMStruct()));

                        // since there can be only one "allItemSum" for a given item, need to merge the additional rule stats for
                        // the current item into the old allItemSum

                        allItemSum.resetAdjustment();
                        allItemSum.addSum(additionalRules, item.getItemUOMStruct());

                    }
                }
                else
                {
                    // if the item currently is 'NONE', then we have to consider both the rule type item and the all items
                    if(currentExclusivityForItem == null)
                    {
                        // Rule-type-item rules are only tried on items with no exclusivity yet. An
                        // item already under ALL keeps to ALL rules.
                        ruleTypeItemSum = getBestRuleTypeItemSumForOrderTotal(groupRuleTypeItem.getRules(isDoingManualSelection), item, isDoingManualSelection, alreadyFixedItems, selectedRules);
                    }

                    // consider item-all results instead of just rule-type item result if 'none' was the current state or if the current state was item-all.
                    // This case is if there weren't any valid fixed price items found for a rule type.
                    // This is necessary because the item-all rule will need to know that the item was bound.  If the item-all rule is actually selected,
                    // upon future recalculations, the item locking facility above will take effect and prevent any additional rule from evaluating - so no safety issue there.
                    // The other conditions for this item will still hold true even if item all exclusions apply.  If they don't apply, the resulting sums will be 0 and get ignored, or
                    // if the rules apply, they will be applied iff the other conditions of exclusivity are still satisfied.
                    if(currentExclusivityForItem == null || currentExclusivityForItem == ExclusivityType.ALL)
                    {

                        // Without a lock, an item already under RULE_TYPE_ITEM gets no sum here
                        // and is skipped.
                        allItemSum = getItemAllSumForOrderTotal(highLowItemAllGroup.getRules(isDoingManualSelection), item, selectedRules, null);
                    }
                }

                if(allItemSum != null || ruleTypeItemSum != null)
                {

                    // Either sum may be null, but not both, given the check above.
                    bestSum = getBestExclusiveSum(allItemSum, ruleTypeItemSum);

                    if(_cat.isVerboseEnabled())
                    {
                        _cat.verbose("selectOrderLevelExclusions" + "Item: " + item.getItemUOMStruct());
                        _cat.verbose("selectOrderLevelExclusions" + "allItemSum: " + (allItemSum == null ? null : allItemSum.toString()));
                        _cat.verbose("selectOrderLevelExclusions" + "ruleTypeItemSum: " + (ruleTypeItemSum == null ? null : ruleTypeItemSum.toString()));
                        _cat.verbose("selectOrderLevelExclusions" + "bestSum: " + (bestSum == null ? null : bestSum.toString()));
                    }

                    // A zero total is not recorded, so its rules use up no occurrences and stay
                    // available for later items.
                    if(!(bestSum.getAdjustmentTotal() == 0))
                    {
                        bestSum.updateSelectedRules(selectedRules);

                        // since the rule was used, remove it from the group
                        if(bestSum == ruleTypeItemSum)
                        {
                            totalRulesToAssign -= removeAppliedRules(groupRuleTypeItem, isDoingManualSelection, selectedRules);

                            if(isDoingManualSelection)
                                groupRuleTypeItem.setSelectedManualSum(item.getItemUOMStruct(), bestSum);
                        }
                        else
                        {
                            totalRulesToAssign -= removeAppliedRules(highLowItemAllGroup, isDoingManualSelection, selectedRules);
                            if(isDoingManualSelection)
                                groupAll.setSelectedManualSum(item.getItemUOMStruct(), bestSum);
                        }


                        completeAllSum.addSum(bestSum, false);
                    }
                    if (_cat.isVerboseEnabled())
                    {
                        _cat.verbose("selectOrderLevelExclusions" + "totalRulesToAssign: " + totalRulesToAssign);
                    }
                }
            }
        }

        // Free gift remainders are applied for every free gift rule that still has evaluated
        // actions, whether or not the emulation ran. They are booked against the cart placeholder.
        // When no emulation ran, selectedRules is still null here.
        if(groupAll != null)
        {
            for (BasePricingRule rule : groupAll.getRules(isDoingManualSelection))
            {
                // check the quantity remaining for free gift and remainder not already applied and apply the const action remainder for any free gift rules
                if(rule.getPricingCartRule().isFreeGiftRule() && rule.getEvaluatedRuleActions(null).size() > 0)
                {
                    BasePricingAction remainderAction = applyActionForFreeGiftRemainder(rule, selectedRules);
                    if(remainderAction != null)
                        completeAllSum.addAction(remainderAction, _cartItemStruct);
                }
            }
        }
        if(groupRuleTypeItem != null)
        {
            for (BasePricingRule rule : groupRuleTypeItem.getRules(isDoingManualSelection))
            {
                // check the quantity remaining for free gift and remainder not already applied and apply the const action remainder for any free gift rules
                if(rule.getPricingCartRule().isFreeGiftRule() && rule.getEvaluatedRuleActions(null).size() > 0)
                {
                    BasePricingAction remainderAction = applyActionForFreeGiftRemainder(rule, selectedRules);
                    if(remainderAction != null)
                        completeAllSum.addAction(remainderAction, _cartItemStruct);
                }
            }
        }

        // The overload without this flag passes false, so callers normally get reAdjustSum rather
        // than updateAdjustmentsForSum.
        if(updateAdjustments)
            updateAdjustmentsForSum(completeAllSum);
        else
            reAdjustSum(completeAllSum, true, false);

        return completeAllSum;
    }

    /**
     * Removes from the group the rules whose recorded selection has nothing remaining and returns
     * how many were removed. Rules never selected stay in the group.
     */
    private int removeAppliedRules(ExclusivityGroup group, boolean isDoingManualSelection, Map<SelectRulesInfoStructKey, SelectRulesInfoStruct> selectedRules)
    {
        int numRulesRemoved = 0;
        Iterator<BasePricingRule> ruleIter = group.getRules(isDoingManualSelection).iterator();
        BasePricingRule rule;
        SelectRulesInfoStructKey key;

        while(ruleIter.hasNext())
        {
            rule = ruleIter.next();

            key = new SelectRulesInfoStructKey(rule.getPricingCartRule(), -1);

            if(selectedRules.containsKey(key))
            {
                if(!selectedRules.get(key).hasRemaining())
                {
                    ruleIter.remove();
                    numRulesRemoved++;
                }
            }
        }
        return numRulesRemoved;
    }

    /**
     * Returns an empty string when the action has no rule, so log messages never print null.
     */
    protected static String getRuleName(BasePricingAction action)
    {
        if (!YFCObject.isVoid(action.getRule()))
        {
            return action.getRule().getPricing_Rule_Name();
        }
        else
        {
            return "";
        }
    }

    /**
     * get's a pricing rule's name
     *
     * @param rule the pricing rule
     * @return the pricing rule's name, or an empty string if there is no rule
     */
    protected static String getRuleName(BasePricingRule rule)
    {
        // Returns an empty string when the rule or its cart rule is void.
        if (!YFCObject.isVoid(rule) && !YFCObject.isVoid(rule.getPricingCartRule()))
        {
            return rule.getPricingCartRule().getPricing_Rule_Name();
        }
        else
        {
            return "";
        }
    }

    /**
     * Helper that returns a formatted string representation of the given item
     *
     * @param items the items set
     *
     * @return the string representing the items set
     */
    protected static String itemListToString(Set<ItemUOMStruct> items)
    {
        // Example: two items a and b give "[a][b]"; an empty set gives an empty string.
        StringBuilder sb = new StringBuilder();
        for(ItemUOMStruct item : items)
        {
            sb.append("[");
            sb.append(item);
            sb.append("]");
        }
        return sb.toString();
    }

	/*
	 *  A struct to contain the best sum, and the sum total of all the
	 *  possible sums for one item, this takes into account priority,
	 *  categories
	 */
	private static class ItemExclusiveSumStruct {
		private final ExclusiveSum allSum;	// sum of the total possible adjustments for the item across all groups
		private final ExclusiveSum bestSum;	// sum of the best exclusive adjustments

		ItemExclusiveSumStruct(ExclusiveSum allSum, ExclusiveSum bestSum) {
			this.allSum = allSum;
			this.bestSum = bestSum;
		}
		ExclusiveSum getAllSum() {
			return allSum;
		}
		ExclusiveSum getBestSum() {
			return bestSum;
		}
	}

	/**
	 *
	 * When found a rule set that lets items go threw, create a BundleExclusiveSum and adds it to the lists sums
	 * @return created or null on error or not added
	 */

	private BundleExclusiveSumStruct addActionToBundleActionSets(BasePricingRule rule, BasePricingAction bpa,
			Map<ItemUOMStruct, ItemExclusiveSumStruct> itemSumMap, /* map containing each item, and the best sum and priority for that surround item
																		currently in play */
			Set<ItemUOMStruct> alreadyFixedItems, /* list of all items that have been consumed by bundle actions, in case we need to break up
			a given action item*/
			Set<BundleExclusiveSumStruct> comboSumSet, /* set that the bundle sum will be added to */
			Set<BundleExclusiveSumStruct> bundleGroup  /* keep a group of the bundles added by the aggregatelinescenario, so we can decide which to keep */) {

		String method = "addActionToBundleActionSets";
		// Computed before the unwrap below, since afterwards bpa is no longer a DeferredAction. It
		// lets a deferred highest/lowest-price action through the zero-total check even when its
		// sum is 0.0.
		boolean isHighLowAndDeferred = (bpa instanceof DeferredAction) && rule.isTargetHighestOrLowestPrice();

		if (bpa instanceof DeferredAction) {
			// From here on, items, sums and the fixed-price test all come from the inner action,
			// not the deferred wrapper.
			bpa = ((DeferredAction)bpa).getDeferredAction();
		}


		//
		// Add the total items for a given bundle together, add up the entire set of items that
		// are covered by a rule
		//


		ExclusiveSum currentBundleSum = new ExclusiveSum();

		// If the rule is a bundle, get it's entire list of items to be affected, else we only need a sum for
		// this action's items

		Set<ItemUOMStruct> actionItems = bpa.getActionTargetedItems(m_state);

		if(rule.isBundleActionSet()) {
			// A bundle set's items are rebuilt from its children, so the set's own targeted items
			// are dropped.
			actionItems = new HashSet<>(actionItems.size());
			currentBundleSum.addChildActions(bpa);

			for(BasePricingAction child : bpa.getChildActions()) {
				// Children whose adjustment is exactly 0.0 add no items, so they never lock or
				// conflict with other rules.
				if(child.getAdjustmentToApply() != 0.0) {
	                actionItems.addAll(child.getActionTargetedItems(m_state));
				}
			}

		} else {
			// Requires at least one targeted item, because next() on an empty set throws. Only
			// that first item is recorded in the sum.
			currentBundleSum.addAction(bpa, bpa.getActionTargetedItems(m_state).iterator().next());
		}

		// An empty item set is always skipped. A fixed-price action is skipped if even one of its
		// items is already in alreadyFixedItems.
		if (!actionItems.isEmpty() && (!bpa.isFixedPrice() || Collections.disjoint(alreadyFixedItems, actionItems))) {
			// bpa is not fixed price, or none of its items have already been fixed by another bundle

			boolean skipBecauseItemLockedOrRuleAlreadyApplied = false;

			for (ItemUOMStruct itm : actionItems) {
				ExclusiveSum alreadyLockedSum = itemIsLockedByQualifier(itm);
				if (alreadyLockedSum != null) {
					// the item is used by another rule with exclusivity

					Set<YPM_Pricing_Rule> appliedRules = alreadyLockedSum.getRulesAppliedToItem(itm);

                    // This check must come before the same-rule check, so that items shared by two
                    // instance-exclusive rules are not rejected. Past this point, sharing a locked
                    // item is allowed only when both sides are ALL.
                    if(alreadyLockedSum.exclusivityTypeOfRuleApplied(itm) == ExclusivityType.RULE_TYPE_ITEM_INST
                    		&& rule.getExclusivityType() == ExclusivityType.RULE_TYPE_ITEM_INST) {
                    	// item instance exclusivity on both sides lets the item be covered by multiple rules

                    	continue;

                    }else if (appliedRules.contains(rule.getPricingCartRule())) {
                    	// Special case where we can pick one of two adjustments but not both
                    	//skip line;
                    	skipBecauseItemLockedOrRuleAlreadyApplied = true;
                    	break;

                    } else if( alreadyLockedSum.exclusivityTypeOfRuleApplied(itm) != ExclusivityType.ALL) {
                    	// cant continue if many already applied rules
                    	skipBecauseItemLockedOrRuleAlreadyApplied = true;
                    	break;

                    } else if (rule.getExclusivityType() != ExclusivityType.ALL) {
                    	// cant continue if many already applied rules
                    	skipBecauseItemLockedOrRuleAlreadyApplied = true;
                    	break;
                    }

				}
			}

			if (skipBecauseItemLockedOrRuleAlreadyApplied) {
				return null;
			}
			// Zero totals are dropped, except for deferred highest/lowest-price actions.
			if( !isHighLowAndDeferred && currentBundleSum.getAdjustmentTotal() == 0.0) {
				if(_cat.isVerboseEnabled())
					_cat.verbose("addActionToBundleActionSets: sum total is zero for rule '" + getRuleName(rule) + "'");
				return null; // skip empty bundles
			}

			ExclusiveSum currentCompleteSum = currentBundleSum;

			//
			// Compute the complete priority sums
			//
			if(ExclusivityType.ALL != rule.getExclusivityType()) {
				// For all other types of exclusivity , the calculation is straight forward, we can just
				// compare the sums of the components.
				// if an item contained in the rule has a best sum with a higher priority it is automatically
				// not consider for this combo

				boolean canConsider = true;
				// Every action item needs an entry in itemSumMap, or get() returns null here. An
				// item whose best sum has priority 0, or is of type ALL or RULE_TYPE_ITEM_INST,
				// never blocks the rule.
				for(ItemUOMStruct item : actionItems) {
					// if even one item has a higher priority than this one it is an automatic pass
					if( itemSumMap.get(item).getBestSum().getType() !=
							ExclusivityType.ALL /* All and Type Item Instance are both treated as expected */ &&
						itemSumMap.get(item).getBestSum().getType() !=
								ExclusivityType.RULE_TYPE_ITEM_INST /* All and Type Item Instance are both treated as expected */ &&
						itemSumMap.get(item).getBestSum().getExclusivePriority() > 0 &&
						currentBundleSum.getExclusivePriority() < itemSumMap.get(item).getBestSum().getExclusivePriority())
					{
						// found an element that has a higher priority than the combo being considered, early exit
						canConsider = false;
						break;
					}
				}
				if(!canConsider) {
					if( _cat.isVerboseEnabled() ) {
						_cat.verbose("addActionToBundleActionSets RuleTypeItem : individual items have higher priority skipping rule '" + getRuleName(rule) + "'");
					}
					return null;
				} // else category is ok, continue along
			} else {
				// this rule has all exclusivity at item level
				// since items are mixed with different exclusivities at the bundle level, compute sum from scratch based on combo
				// of the previous items sums
				currentCompleteSum = new ExclusiveSum();

				// With ALL exclusivity, the complete sum is every item's all-sum plus this bundle.
				// For example, item sums of 2.0 and 3.0 with a bundle of 5.0 give 10.0.
				for(ItemUOMStruct item : actionItems) {
					// we combine the total sums of the items together thereby getting a complete sum,
					// passing whether the bundle has fixed price items

					currentCompleteSum.addSum(itemSumMap.get(item).getAllSum(), currentBundleSum.hasFixedPriceItems(), item, false);
				}
				// now add the currentBundle too
				currentCompleteSum.addSum(currentBundleSum, true);
			}
			// reset price because we might have updated it above
			reAdjustSum(currentBundleSum, false, false);

			// bundleGroup may be null, in which case the struct is not tied to any group.
			BundleExclusiveSumStruct bundleStruct = new BundleExclusiveSumStruct(actionItems, rule, bpa, bundleGroup);
			bundleStruct.setSums(currentBundleSum, currentCompleteSum);
			comboSumSet.add(bundleStruct);
			return bundleStruct;

		} else {
			if(_cat.isVerboseEnabled())
				_cat.verbose("addActionToBundleActionSetsexiting rule already applied to overlapping elements, skippying rule '" + getRuleName(rule) + "' items : " + itemListToString(actionItems));
		}
		return null;
	}

	/*
	 *  Adds a bundle sum for each evaluated action of the rule to the combo sum set
	 */
	private void addRuleToBundleActionSets(BasePricingRule rule, Map<ItemUOMStruct, ItemExclusiveSumStruct> itemSumMap,
			/* map containing each item, and the best sum and priority for that surround item
			   currently in play */

			Set<ItemUOMStruct> alreadyFixedItems, /* list of all items that have been consumed by bundle actions, in case we need to break up a given action item*/
			Set<BundleExclusiveSumStruct> comboSumSet /* set that the bundle sum will be added to */) {
		String method = "addRuleToBundleActionSetsMap";
		// Instance-exclusive rules always go on. Other rules need to be bundle sets with at least
		// one evaluated action.
		if(!(rule.isExclusivityTypeRuleTypeItemInstance()) &&
				( !rule.isBundleActionSet() || rule.getEvaluatedRuleActions(null).isEmpty())) {
			// we only care about bundles
			if(_cat.isVerboseEnabled())
				_cat.verbose("addRuleToBundleActionSetsMapskipping rule '" + getRuleName(rule) + "' is empty or not a bundleSet");
			return;
		}

		Set<BundleExclusiveSumStruct> bundleGroup = new HashSet<BundleExclusiveSumStruct>();

		for (IAction iaction : rule.getEvaluatedRuleActions(null)) {

			// In this mode every evaluated action must be a BundledActionSet, or the cast fails.
			// Its inner actions share one bundleGroup.
			if (rule.isMixNMatchAbsOrPerItemRule() && m_isAggregateLineEnabled) {

				// the external aggregatedLineRule was converted into a new evaluated BundleActionSet
				// where we need its inner bundle sets to be evaluated for exclusivity, else we can ignore this
				// level

				BundledActionSet bas = (BundledActionSet)iaction;

				Iterator<IAction> actionsIterator = bas.getActionList().iterator();

				while (actionsIterator.hasNext()) {
					IAction biaction = actionsIterator.next();

					addActionToBundleActionSets(rule, (BasePricingAction)biaction, itemSumMap, alreadyFixedItems, comboSumSet, bundleGroup);

				}
				// Each outer action starts a fresh group, so only its own inner bundles compete
				// with each other.
				bundleGroup = new HashSet<BundleExclusiveSumStruct>();

			}else {
				if (! rule.isTargetHighestOrLowestPrice()) {
					// Once set to null, bundleGroup stays null for the rest of the rule. Unless
					// the rule targets the highest or lowest price, no actions are grouped. If it
					// does, all of its actions share one group.
					bundleGroup = null;
				}

				addActionToBundleActionSets(rule, (BasePricingAction)iaction, itemSumMap, alreadyFixedItems, comboSumSet, bundleGroup);
			}
        }
	}

	private void addBundleActionSetsToSet(boolean isDoingManualSelection, ExclusivityGroup group,
			Map<ItemUOMStruct, ItemExclusiveSumStruct> itemSumMap,
			Set<ItemUOMStruct> alreadyFixedItems, Set<BundleExclusiveSumStruct> comboSumSet) {
		// A null group adds nothing.
		if( group != null ) {
			for(BasePricingRule rule : group.getRules(isDoingManualSelection)) {
				addRuleToBundleActionSets(rule, itemSumMap, alreadyFixedItems, comboSumSet);
			}
		}
	}


	/**
	 * Merges entry by entry: an existing inner key is overwritten by the source value, and keys
	 * missing from the source are kept. The target's inner maps are separate HashMaps, not the
	 * source's maps.
	 */
	private void copyQuantityMap(Map<String, HashMap<String, Double>> mapToCopyTo, Map<String, HashMap<String, Double>> mapToCopyFrom) {
		for (String index : mapToCopyFrom.keySet()) {
			if (!mapToCopyTo.containsKey(index)) {
				HashMap<String, Double> m = new HashMap<>();

				mapToCopyTo.put(index, m);
			}
			HashMap<String, Double> m = mapToCopyTo.get(index);
			m.putAll(mapToCopyFrom.get(index));
		}
	}

    /**
     * Greedily selects bundle entries in the tree's order, re-performs rules affected by each
     * pick, then fills the uncovered items with their best sums. checkingExtended only skips
     * distribution.
     */
    private ExclusiveSum selectItemLevelBundleExclusions(boolean isDoingManualSelection,
            Map<ItemUOMStruct, ItemExclusiveSumStruct> itemSumMap,
            Map<ExclusivityType, ExclusivityGroup> phaseMap,
            Set<ItemUOMStruct> alreadyFixedItems,
            boolean checkingExtended)
    {
        final String method = "selectItemLevelBundleExclusions";
        _cat.beginTimer(method);

        try {
            //////////////////////////////////////////////////////////////////////////////////
            // build up set of sums for all bundle action sets
            //////////////////////////////////////////////////////////////////////////////////
            SortedSet<BundleExclusiveSumStruct> sortedComboSumSet = new TreeSet<BundleExclusiveSumStruct>();
            // The TreeSet's ordering, not the order of these types, decides which entry is tried
            // first. An entry that compares equal to one already present is not added.
            for (ExclusivityType type : new ExclusivityType[] { ALL, RULE_TYPE_ITEM_INST, RULE_TYPE_ITEM }) {
                addBundleActionSetsToSet(isDoingManualSelection, phaseMap.get(type),
                        itemSumMap, alreadyFixedItems, sortedComboSumSet);
            }

            printBundleStruct("selectItemLevelBundleExclusions begin", sortedComboSumSet);

            ExclusiveSum itemLevelSum = new ExclusiveSum();
            Set<ItemUOMStruct> leftoverItems = new HashSet<ItemUOMStruct>();
            // Every item starts as leftover. Items leave when a selected entry covers them, and
            // the ones still here at the end get their own best sum.
            leftoverItems.addAll(itemSumMap.keySet());

            // check to see if there were any high/low rules that got excluded because of
            // the optimal bundle rule. if so, need to re-peform for those rules because
            // they could get changed now that bundle rule was excluded.
            boolean highOrLowRuleExcludedByBundle = false;

            Map<SelectRulesInfoStructKey, SelectRulesInfoStruct> selectedRules =
                new HashMap<SelectRulesInfoStructKey, SelectRulesInfoStruct>();

            Map<String, HashMap<String, Double>> remainingQuantityMap = new HashMap<String, HashMap<String, Double>>();

            // do a quantity check on manual selections
            if(!isDoingManualSelection)
            {
                ExclusivityGroup group = phaseMap.get(RULE_TYPE_ITEM_INST);
                if(group != null) {
                    copyQuantityMap(remainingQuantityMap, group.getManualQuantityMap());
                } 
            }

            // Each pass selects at most one entry and removes it. The loop also ends as soon as a
            // pass finds nothing to select.
            while (!sortedComboSumSet.isEmpty()) {
                BundleExclusiveSumStruct selectedComboBundle = null;
                ExclusiveSum selectedComboSum = null;

                for (BundleExclusiveSumStruct entry : sortedComboSumSet) {
                    //////////////////////////////////////////////////////////////////////////////////
                    // obtain the price adjustment for current entry,
                    // as well as for individual items
                    //////////////////////////////////////////////////////////////////////////////////
                    double individualSumTotalAdjsutment = 0;
                    // Starts at 0, so item priorities of 0 or less never raise it. An entry whose
                    // items all have priority 0 falls into the equal-priority branch when its own
                    // priority is 0.
                    long individualHighestPriority = 0;           	

                    ExclusiveSum currentEntrySum = entry.getCompleteSum();
                    ExclusivityType currentEntryType = currentEntrySum.getType();
                    long currentEntryPriority = currentEntrySum.getExclusivePriority();

                    ExclusivityType individualType = null;
                    boolean individualAllSameType = true;
                    boolean individualSumContainsBundleRule = false;
                    boolean shouldSelect = false;

                    for (ItemUOMStruct item : entry.getItems()) {
                        if(entry.getRule().isExclusivityTypeRuleTypeItemInstance())
                        {
                            // is the current item locked by this bundle? if so, then erase individual sum and use the 
                            // bundle sum since it is the exact amount altho a bit higher than individual entries.
                            ExclusiveSum alreadyLock = itemIsLockedByQualifier(item);
                            // Setting shouldSelect here forces selection at the decision chain
                            // below, whatever the adjustments are. The reset also happens before
                            // this item's best sum is added, so the item contributes 0 to the
                            // individual total.
                            if(alreadyLock != null && alreadyLock.getRulesAppliedToItem(item).contains(entry.getRule().getPricingCartRule())) {
                                shouldSelect = true;
                                itemSumMap.get(item).getBestSum().resetAdjustment();
                            }
                        }
                        // Every item of every entry must be a key in itemSumMap; otherwise this
                        // get returns null and the call throws.
                        individualSumTotalAdjsutment += itemSumMap.get(item).getBestSum().getAdjustmentTotal();

                        if (itemSumMap.get(item).getBestSum().getExclusivePriority() > individualHighestPriority)
                            individualHighestPriority = itemSumMap.get(item).getBestSum().getExclusivePriority();

                        // The type comes from the first item; any later item with a different
                        // best-sum type clears individualAllSameType. An entry with no items keeps
                        // a null type and a zero total.
                        if (individualType == null)
                            individualType = itemSumMap.get(item).getBestSum().getType();
                        else if (individualType != itemSumMap.get(item).getBestSum().getType())
                            individualAllSameType = false;

                        if (!individualSumContainsBundleRule)
                            individualSumContainsBundleRule = itemSumMap.get(item).getBestSum()
                                .containsRule(entry.getRule(), item);
                    }

                    // VERBOSE
                    if (_cat.isVerboseEnabled())
                        _cat.verbose("selectItemLevelBundleExclusions: " + "(rule= '"
                                + entry.getRule().getPricingCartRule().getPricing_Rule_Name()
                                + "') " + "(items= '" + itemListToString(entry.getItems())
                                + "') " + "(combo priority=" + currentEntryPriority + ") "
                                + "(individualHighestPriority=" + individualHighestPriority
                                + ") " + "(combo adjustment="
                                + currentEntrySum.getAdjustmentTotal() + ") "
                                + "(individual adjustment=" + individualSumTotalAdjsutment + ")");

                    //////////////////////////////////////////////////////////////////////////////////
                    // we need to select the entry if:
                    // 1. Combo adjustment < Sum of individual adjustments,
                    // 2. for non-ALL entries with a priority, the priority decides
                    // (equal priorities fall back to the adjustment comparison).
                    //////////////////////////////////////////////////////////////////////////////////
                    String selectReason = "";
                    // The order of these tests decides the outcome. A forced selection wins first.
                    // Then a nonzero entry against items that add up to exactly zero is taken. An
                    // entry that adds up to exactly zero is never taken. The zero tests are exact
                    // double comparisons, so a tiny leftover value counts as nonzero.
                    if(shouldSelect) {
                        // do nothing
                    }
                    else if (individualSumTotalAdjsutment == 0
                            && currentEntrySum.getAdjustmentTotal() != 0) {
                        shouldSelect = true;
                        selectReason = "individualZero";
                    }
                    else if (currentEntrySum.getAdjustmentTotal() == 0) {
                        selectReason = "current entry zero";
                        shouldSelect = false;
                    }
                    else if (individualAllSameType
                            && individualType == RULE_TYPE_ITEM_INST
                            && individualSumContainsBundleRule) {
                        // select the bundle because any item level manual
                        // rules included will already have been taken care
                        // of at the item level (in the entry.getTotal() call)
                        shouldSelect = true;
                        selectReason = "rule type inst + bundle";

                        // since we are taking the bundle and not the individual
                        // rules that were excluded by it, we need to set
                        // the item adjustment to 0??
                        for (ItemUOMStruct item : entry.getItems())
                            itemSumMap.get(item).getBestSum().resetAdjustment();
                    }
                    else if (currentEntryType == ALL || currentEntryPriority == 0) {
                        // A smaller (more negative) total wins. With a combo of -15 against items
                        // totalling -10 the entry is selected; with a combo of -8 it is not.
                        shouldSelect = (individualSumTotalAdjsutment == 0 || currentEntrySum.getAdjustmentTotal() < individualSumTotalAdjsutment);
                        selectReason = "entry is better";
                    }
                    else if (currentEntryPriority == individualHighestPriority) {
                        // With equal priorities, say 3 and 3, the choice falls back to the same
                        // smaller-adjustment-wins comparison.
                        shouldSelect = (currentEntrySum.getAdjustmentTotal() < individualSumTotalAdjsutment);
                        selectReason = "priority equal";
                    }
                    else {
                        // Here the priorities differ, so priority alone decides, whatever the
                        // adjustments are. With entry priority 5 and item best 3 the entry is
                        // selected. With entry priority 2 and item best 3 it is not.
                        shouldSelect = (individualHighestPriority < currentEntryPriority);
                        selectReason = "priority greater";
                    }

                    // VERBOSE
                    if (_cat.isVerboseEnabled())
                        _cat.verbose("selectItemLevelBundleExclusions: shouldSelect=" + shouldSelect + ", reason='" + selectReason + "'");

                    if (shouldSelect) {
                        //////////////////////////////////////////////////////////////////////////////////
                        // "Select" the current entry
                        //////////////////////////////////////////////////////////////////////////////////
                        selectedComboBundle = entry;
                        selectedComboSum = currentEntrySum;

                        // A partial overlap arises when ALL entries that share items are kept in
                        // the tree after an earlier ALL selection. Items already counted by that
                        // selection are skipped so they are not added twice. Item-instance entries
                        // always take their complete sum.
                        if(!leftoverItems.containsAll(entry.getItems()) && entry.getCompleteSum().getType() != RULE_TYPE_ITEM_INST)
                        {
                            // add the fixed price action sum in as 1st action because
                            // it is exclusive with any other combinations of sums the select adds.
                            itemLevelSum.addSum(entry.getFixedPriceOnlySum(), false);

                            // now the the bundle actions
                            itemLevelSum.addSum(entry.getBundleOnlySum(), false);

                            // now (at the end) add in all of the non-bundle item sums which may either
                            // be fixed price or no items
                            for (ItemUOMStruct item : entry.getItems()) {
                                // check to see if already used this item in final sum
                                if (!leftoverItems.contains(item))
                                    continue;
                                itemLevelSum.addSum(itemSumMap.get(item).getAllSum(), false);
                            }
                        } else {
                            // found our winner
                            itemLevelSum.addSum(currentEntrySum, false);
                        }

                        // Before removing the selected sum from itemLevelSum,
                        // check to see if should re-do high/low rules since can
                        // be impacted: if not perfect match and not a rule instance action,
                        // then high/low re-perform needs to be done, has selected rules
                        for (ItemUOMStruct item : entry.getItems())
                        {
                            // The flag is never cleared once set. One such item in any selected
                            // bundle is enough to rebuild the item-level exclusions after the
                            // loop.
                            if(itemSumMap.get(item).getBestSum().getType()
                                    != RULE_TYPE_ITEM_INST
                                    && itemSumMap.get(item).getBestSum().hasSelectedRules()) 
                            {
                                highOrLowRuleExcludedByBundle = true;
                            }
                        }

                        // The first qualifying entry in the set's order wins this pass. The rest
                        // are judged again next pass against the updated sums. The set is only
                        // changed after this loop exits; removing from the TreeSet inside this
                        // for-each would throw ConcurrentModificationException.
                        break;
                    }
                }

                // walked thru entire list, none of the remaining items match:
                // we are done
                if (selectedComboBundle == null)
                    break;

                // VERBOSE
                if (_cat.isVerboseEnabled())
                    _cat.verbose("selectItemLevelBundleExclusions selected: " + selectedComboBundle);

                //////////////////////////////////////////////////////////////////////////////////
                // remove selected bundle items from the leftover items, and
                // also any entries that are not compatible (Match of course
                // would have been removed already above, but if it's a
                // rule type item instance entry, then need to remove other rule
                // type item instance rules). So when there is a rule type item instance
                // rule, rules within the same phase will be in separate bundles. Leads
                // to exclusions so instead the bundle actions are going to be 
                // placed back in tree with the changes of any combined thresholds 
                // being achieved.
                //////////////////////////////////////////////////////////////////////////////////
                leftoverItems.removeAll(selectedComboBundle.getItems());
                sortedComboSumSet.remove(selectedComboBundle);
                // The entry is also taken out of its bundle group. A later re-perform that copies
                // the group then does not bring the selected entry back.
                selectedComboBundle.getBundleGroup().remove(selectedComboBundle);

                // The selected rules are recorded before the scan below, because that scan and the
                // re-performs consult hasRemaining on these records.
                selectedComboSum.updateSelectedRules(selectedRules);
                // Only item-instance selections consume quantity. The consumed amounts reduce
                // remainingQuantityMap, which the re-performs below are measured against.
                if(selectedComboBundle.getRule().getExclusivityType() == RULE_TYPE_ITEM_INST)
                {
                    for(Map.Entry<ItemUOMStruct, List<IAction>> entry2 : selectedComboSum.getPriceMap().entrySet())
                    {
                        updateQuantityMap(entry2.getValue(), remainingQuantityMap);
                    }
                }

                // A TreeSet, so entries are ordered like the main tree, and entries that compare
                // equal are queued once.
                Set<BundleExclusiveSumStruct> rulesToRePeform = new TreeSet<BundleExclusiveSumStruct>();

                // Removal goes through the iterator so the tree can shrink during the scan.
                for (Iterator<BundleExclusiveSumStruct> it = sortedComboSumSet.iterator(); it.hasNext();)
                {
                    BundleExclusiveSumStruct comboEntry = it.next();
                    ExclusiveSum comboEntrySum = comboEntry.getCompleteSum();
                    // entries sharing items with the selected bundle, or high/low entries of the
                    // same rule instance that still have adjustment left, are looked at again
                    if (!Collections.disjoint(comboEntry.getItems(), selectedComboBundle.getItems())
                            || (selectedComboSum.getType() == RULE_TYPE_ITEM_INST
                            && selectedComboBundle.getRule() == comboEntry.getRule()  
                            && comboEntry.getRule().isTargetHighestOrLowestPrice()
                            && comboEntry.getAction().getAdjustmentToApply() == 0.0
                            && (!selectedRules.containsKey(comboEntry.getSelectedKey()) || 
                                    (selectedRules.containsKey(comboEntry.getSelectedKey()) && selectedRules.get(comboEntry.getSelectedKey()).hasRemaining()))))
                    {
                        // Between two item-instance entries there is no outright exclusion. The
                        // whole bundle group of the overlapping entry is queued and re-performed
                        // against the quantities and selected rules now in force.
                        if(selectedComboSum.getType() == RULE_TYPE_ITEM_INST
                            && comboEntry.getRule().getExclusivityType() == RULE_TYPE_ITEM_INST)
                        {
                            it.remove();
                            rulesToRePeform.addAll(comboEntry.getBundleGroup());
                            continue;
                        }

                        // two ALL sums that do not both hold fixed price items
                        // can coexist, so keep the entry in the tree
                        if(selectedComboSum.getType() == ALL
                                && comboEntrySum.getType() == ALL
                                && (!selectedComboSum.hasFixedPriceItems() || !comboEntrySum.hasFixedPriceItems()))
                        {
                            continue;
                        }

                        if (_cat.isVerboseEnabled())
                        {
                            _cat.verbose("selectItemLevelBundleExclusions Excluding combo for items: "
                                    + selectedComboBundle.getRule().getPricingCartRule().getPricing_Rule_Name()
                                    + ": "
                                    + itemListToString(comboEntry.getItems()));
                            _cat.verbose("selectItemLevelBundleExclusions Excluding sum: "
                                    + comboEntrySum);
                        }
                        // Any other entry that overlaps is dropped for good in this call. Its rule
                        // is not re-performed.
                        it.remove();
                    }
                }

                printBundleStruct("selectItemLevelBundleExclusions redo", rulesToRePeform);

                // Perform the re-peform
                if(!rulesToRePeform.isEmpty())
                {
                    // Each queued entry is taken out of the tree and its group emptied before any
                    // re-perform. The group passed to addActionToBundleActionSets can then be
                    // refilled with fresh entries only.
                    for(BundleExclusiveSumStruct bundle : rulesToRePeform)
                    {
                        // need to remove current bundle from tree, that sum contained
                        /// the rule action for the input list of items. 
                        sortedComboSumSet.remove(bundle);
                        bundle.getBundleGroup().clear();
                    }   

                    // TODO: if the reAdjust of action actually drops back down to zero,
                    // then *something* went wrong during the reAdjust.

                    // need to rebuild using the combination across all items
                    // for high/low check...
                    Map<SelectRulesInfoStructKey, SelectRulesInfoStruct> tempSelectedRules =
                        new HashMap<SelectRulesInfoStructKey, SelectRulesInfoStruct>();
                    // This is a new map, so updates from the re-performs below do not reach
                    // selectedRules. Only the mappings are copied: the SelectRulesInfoStruct
                    // values are the same objects as in selectedRules.
                    tempSelectedRules.putAll(selectedRules);

                    for(BundleExclusiveSumStruct comboEntry : rulesToRePeform)
                    {
                        BasePricingRule brule = comboEntry.getRule();

                        BasePricingAction bpa = null;

                        //  lookup adjustment count using key. If the adjust is there,
                        // then perform a reAdjust using given threshold.
                        if(brule.isTargetHighestOrLowestPrice() && !brule.isBundleActionSet())
                        {                     
                            if(!tempSelectedRules.containsKey(comboEntry.getSelectedKey())) {
                                bpa = performDeferredAction(comboEntry.getAction(), remainingQuantityMap, true); 
                            } else if(tempSelectedRules.get(comboEntry.getSelectedKey()).hasRemaining()) {
                                bpa = performDeferredAction(comboEntry.getAction(), tempSelectedRules.get(comboEntry.getSelectedKey()), remainingQuantityMap, true); 
                            }
                        } else {
                            bpa = performDeferredAction(comboEntry.getAction(), remainingQuantityMap, true); 
                        }

                        if(bpa != null)
                        {
                            BundleExclusiveSumStruct newBundleStruct = addActionToBundleActionSets(brule, bpa,
                                itemSumMap, alreadyFixedItems, sortedComboSumSet, comboEntry.getBundleGroup());

                            if(newBundleStruct != null) {
                                newBundleStruct.getCompleteSum().updateSelectedRules(tempSelectedRules);
                            }
                        }
                    }         
                } 

                printBundleStruct("selectItemLevelBundleExclusions add", sortedComboSumSet);

            }

            // now check to see anything with high or low price was excluded because of a bundle
            // (since bundle can possibly stuff the action threshold). need to str up again
            // for the items that were ignored.
            if(highOrLowRuleExcludedByBundle) {
                _cat.verbose("selectItemLevelBundleExclusions: Re-Getting Item level exclusions: Bundle re-placed high/low");

                // start over with a fresh selected rules map
                Map<SelectRulesInfoStructKey, SelectRulesInfoStruct> redoSelectedRules =
                    new HashMap<SelectRulesInfoStructKey, SelectRulesInfoStruct>();

                itemLevelSum.updateSelectedRules(redoSelectedRules);
                // itemSumMap is replaced with exclusions rebuilt for the leftover items only. The
                // fresh selected-rules map is seeded with the rules already taken by itemLevelSum.
                // The loops below read this new map, so every leftover item must be a key in it.
                itemSumMap = getItemLevelExclusions(phaseMap, false, redoSelectedRules, leftoverItems, alreadyFixedItems);
            }

            // VERBOSE
            if (_cat.isVerboseEnabled())
                _cat.verbose("selectItemLevelBundleExclusions: leftover items : " + 
                        itemListToString(leftoverItems));

            ////////////////////////////////////////////////////////////////////////
            // for any manual rules that did not match entries in the tree
            // (above) add them in now since these must be applied
            ////////////////////////////////////////////////////////////////////////
            // TODO: if full rule set, then remove, unless partially
            // finished bundle
            if(isDoingManualSelection) {
                ExclusivityGroup group1 = phaseMap.get(RULE_TYPE_ITEM_INST);
                if(group1 != null) {
                    for (Map.Entry<ItemUOMStruct, List<IAction>> entry : itemLevelSum
                            .getPriceMap().entrySet())
                    {
                        ExclusiveSum sum = new ExclusiveSum();
                        sum.addActions(entry.getValue(), entry.getKey());
                        group1.setSelectedManualSum(entry.getKey(), sum);
                    }
                }
            } else {
                ExclusivityGroup group1 = phaseMap.get(RULE_TYPE_ITEM_INST);
                if(group1 != null) {
                    for (Map.Entry<ItemUOMStruct, ExclusiveSum> entry : 
                        group1.getSelectedManualRuleMap().entrySet())
                    {
                        itemLevelSum.addSum(entry.getValue(), entry.getKey());
                    }
                }
            }

            // TODO MAKE_BETTER this may not be *optimal* when same rule that was
            // excluded by bundle can get perfromed elsewhere for another item.
            // clean up the leftover item sums map. it may have sums that have empty
            // actions from the re-processing that was done
            for (Iterator<ItemUOMStruct> it = leftoverItems.iterator(); it.hasNext();) 
                if (!itemSumMap.get(it.next()).getBestSum().hasActions()) 
                    it.remove();

            for (ItemUOMStruct item : leftoverItems)
                itemLevelSum.addSum(itemSumMap.get(item).getBestSum(), false);

            // if checkingExtended is true, then this item selection is being done for
            // extended rules processsing and stanard rules processing has already
            // been done. So, to avoid handing distribution again moving exit
            // after bundle processing.
            if (!isDoingManualSelection && !checkingExtended)
                handleRulesWithDistribution(itemLevelSum);

            reAdjustSum(itemLevelSum, true, false);

            return itemLevelSum;
        }
        finally {
            _cat.endTimer(method);
        }
    }

    private void printBundleStruct(String message, Collection<BundleExclusiveSumStruct> bundles)
    {
        if (_cat.isVerboseEnabled())
            for (BundleExclusiveSumStruct b : bundles)
                _cat.verbose(message + ": " + b);
    }

    private void handleRulesWithDistribution(ExclusiveSum sum)
    {
        final String method = "handleRulesWithDistribution";
        _cat.beginTimer(method);
        if(_cat.isVerboseEnabled())
            _cat.verbose("handleDistribution Sum: " + sum.toString());
        try {
            // this set will contain indexes of all lines on which any RULE_APPLIED / ACTION_APPLIED event can be fired
            // for any of the rules in the current sum.
            // this set will be used to check if the line index used for evaluating a qualifier, is on a line which can have 
            // RULE_APPLIED / ACTION_APPLIED events firing, if so, the qualifier(which has degrees) can not be distributed
            Set<String> lineIndexActions = new HashSet<String>();
            Set<String> actualLinesWithActions = new HashSet<String>();

            // since multiline action can be of different pricetypes & we do not sim lines with differet pricetypes & then just let the 
            // rules engine pick the lines shifts the soln to the RulesEngine. 
            // the indexesWithAll set is used to determine if there are any line indexes applicable to all pricetypes, if so while using the qualifier 
            // to do a get or consume, we remove these from the set & then allow the RE to do sim of lines, this is only useful if there are more than one price types which can be adjusted on the line
            //
            // a map is used to keep track of the lines, indexed by the action that qualifies it, which contains information on which line can be rebated matchin the action context
            Map<YPM_Pricing_Rule, Set< String>> ruleIndexesMap = new HashMap<YPM_Pricing_Rule, Set<String>>();

            // this map is used to store the lines that can be matched | rebated under a price-type context.
            Map<YPM_Pricing_Rule, HashMap<String, Set< String>>> ruleIndexesPriceTypeMap = new HashMap<YPM_Pricing_Rule, HashMap<String, Set< String>>>(); 

            // map to store the quantity consumed for each price type
            Map<String, HashMap<String, Double>> remainingQuantityMap = new HashMap<String, HashMap<String, Double>>();

            Map<YPM_Pricing_Rule, Set<QualifierLinesInfoStruct>> prorateGroups = 
                new HashMap<YPM_Pricing_Rule, Set<QualifierLinesInfoStruct>>();

            // The iterator can give the same item more than once, so processedItems keeps each
            // item's actions to one pass.
            Iterator<ItemUOMPriceStruct> itemsItr = getItemIterator();
            Set<ItemUOMStruct> processedItems = new HashSet<ItemUOMStruct>();
            Set<QualifierLinesInfoStruct> qls = new HashSet<QualifierLinesInfoStruct>();
            while (itemsItr.hasNext())
            {
                ItemUOMStruct itemStruct = itemsItr.next().getItemUOMStruct();
                if (processedItems.contains(itemStruct))
                    continue;

                processedItems.add(itemStruct);

                for (IAction action : sum.getItemActions(itemStruct))
                {
                    BasePricingAction baction = (BasePricingAction) action;

                    // handle prorate sim groups
                    if (baction.applyProratedAdjustment() || 
                            (baction.isDistributeAcross() && baction.isTargetHighestOrLowestPrice())) 
                    {
                        // A LinkedHashSet keeps each rule's qualifier infos in first-seen order
                        // without repeats.
                        if (!prorateGroups.containsKey(baction.getRule()))
                            prorateGroups.put(baction.getRule(), new LinkedHashSet<QualifierLinesInfoStruct>());
                        prorateGroups.get(baction.getRule()).add(baction.getQualiferLinesInfo());
                    }

                    //////////////////////////////////////////////////
                    // fill out the indexes map
                    //////////////////////////////////////////////////
                    if (isActionAdjustmentApplicable(baction) && baction.getQualiferLinesInfo() != null && !qls.contains(baction.getQualiferLinesInfo())) 
                    {                    	    
                        baction.getQualiferLinesInfo().getAction().updateRemainingQuantityMap(m_state, remainingQuantityMap);
                        qls.add(baction.getQualiferLinesInfo());
                    }

                    Set< String> ruleIndexSet = null;
                    HashMap<String, Set< String>> ruleIndexesPriceType = null;

                    if (ruleIndexesMap.containsKey(baction.getRule()))
                    {
                        ruleIndexSet = ruleIndexesMap.get(baction.getRule());
                        ruleIndexesPriceType = ruleIndexesPriceTypeMap.get(baction.getRule());
                    }
                    else
                    {
                        ruleIndexSet = new HashSet< String>();
                        ruleIndexesMap.put(baction.getRule(), ruleIndexSet); 

                        ruleIndexesPriceType = new HashMap<String,  Set<String>>();
                        // Only the rule's target price types become keys. Each price type used
                        // below must be one of them, or the get returns null and the add throws.
                        for (String priceType : m_state.getTargetPriceTypeNames(baction.getRule()))
                        {
                            ruleIndexesPriceType.put(priceType, new HashSet< String>());
                        }

                        ruleIndexesPriceTypeMap.put(baction.getRule(), ruleIndexesPriceType); 
                    }

                    // handle mutli linee
                    if (action instanceof MultiLineBasePricingAction)
                    {
                        MultiLineBasePricingAction mba = (MultiLineBasePricingAction)action;
                        if(!mba.deferDistribution(m_state)) {
                            for(String priceType : mba.getLineIndices().keySet())
                            {
                                if(mba.getTotalConsumedQuantityForPriceType(priceType) > 0.0)
                                {
                                    ruleIndexSet.addAll(mba.getLineIndicesOnly(priceType));
                                    ruleIndexesPriceType.get(priceType).addAll(mba.getLineIndicesOnly(priceType));                    
                                }
                            }
                        }

                        for (BasePricingAction child : ((MultiLineBasePricingAction)action).getChildActions())
                        {
                            // A line id of -1 or less means the action has no line and is not
                            // recorded.
                            if (isActionAdjustmentApplicable(child) && child.getLineId() > -1)
                            {
                                actualLinesWithActions.add(Integer.toString(child.getLineId()));

                                // deferred distribution: record the child's line under its price type
                                if(mba.deferDistribution(m_state)) 
                                {
                                    ruleIndexSet.add(Integer.toString(child.getLineId()));
                                    String priceType = YPMConstants.YPM_DEFAULT_PRICE;
                                    if (child instanceof BasePriceTypePricingAction)
                                        priceType = ((BasePriceTypePricingAction)child).getPriceTypeName();

                                    ruleIndexesPriceType.get(priceType).add(Integer.toString(child.getLineId()));                    
                                }
                            }
                        }
                        // ruleIndexSet is shared by every action of the rule. This also copies
                        // single-line indexes recorded earlier for the rule, but not ones recorded
                        // after.
                        lineIndexActions.addAll(ruleIndexSet);
                        continue;                        
                    }
                    else if (isActionAdjustmentApplicable(baction) && baction.getLineId() > -1)
                    {
                        actualLinesWithActions.add(Integer.toString(baction.getLineId()));

                        String priceType = YPMConstants.YPM_DEFAULT_PRICE;
                        if(baction instanceof BasePriceTypePricingAction)
                        {
                            priceType = ((BasePriceTypePricingAction)baction).getPriceTypeName();
                        }

                        ruleIndexSet.add(Integer.toString(baction.getLineId()));
                        ruleIndexesPriceType.get(priceType).add(Integer.toString(baction.getLineId()));
                    }
                }
            }

            //////////////////////////////////////////////////
            // perform appropriate processing of proration
            // and group proration
            //////////////////////////////////////////////////
            Map<YPM_Pricing_Rule, HashSet<String>> appliedRules = new HashMap<YPM_Pricing_Rule, HashSet<String>>();
            Set<String> usedLineIndices = new HashSet<String>();
            Set<String> indexesWithAll = new HashSet<String>();
            processedItems.clear();
            // processedItems is cleared so it can dedupe the second pass. An item with no actions
            // is not marked.
            for (itemsItr = getItemIterator(); itemsItr.hasNext();)
            {
                ItemUOMStruct itemStruct = itemsItr.next().getItemUOMStruct();
                List<IAction> actions = sum.getItemActions(itemStruct);

                if (!actions.isEmpty() && !processedItems.contains(itemStruct))
                {
                    processedItems.add(itemStruct);
                    handleDistributionsAtItemLevel(actions, itemStruct, lineIndexActions, 
                            usedLineIndices, actualLinesWithActions, 
                            indexesWithAll, ruleIndexesMap, ruleIndexesPriceTypeMap, appliedRules, 
                            remainingQuantityMap, prorateGroups);
                }
            }
        }
        finally {
            _cat.endTimer(method);
        }
    }

  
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

    /*
     * Removes any actions that will affect zero quantities/value
     * and performs any deferred actions. requries updated quantity map.
     */
    private List<IAction> performDeferredActionsAndRemoveZeroAdjustmentActions( List<IAction> actions, Map<String, HashMap<String, Double>> quantityMap )
    {
        boolean hasDeferredActions = false;

        Iterator<IAction> iter = actions.iterator();
        while (iter.hasNext())
        {
            IAction current = iter.next();
            if (current instanceof DeferredAction) {
                hasDeferredActions = true;
            }
            else if (current instanceof BasePricingAction && 
                     isActionAdjustmentApplicable((BasePricingAction)current) == false)
            {
                // This first pass removes entries from the caller's list itself, even when a new
                // list is returned below.
                iter.remove();
            }
        }

        if (hasDeferredActions)
        {
            // Every remaining action is performed again against the updated quantities, not only
            // the deferred ones. Each entry is cast to BasePricingAction, so a DeferredAction must
            // also be one.
            List<IAction> undeferredActions = new ArrayList<IAction>(actions.size());
            for (IAction current : actions)
            {
                BasePricingAction newAction = performDeferredAction((BasePricingAction) current, quantityMap, false);
                if (isActionAdjustmentApplicable(newAction) == true) {
                    undeferredActions.add(newAction);
                }
            }

            actions = undeferredActions;
        }

        return actions;
    }

    // performs the (deferred) action with the given remaining quantities;
    // returns null if the rule's maximum absolute adjustment is already reached
    private BasePricingAction performDeferredAction(BasePricingAction action, Map<String, HashMap<String,Double>> quantityMap, boolean clearAll)
    {
        final String method = "performDeferredAction2";
        if (_cat.isVerboseEnabled()) _cat.verbose( "performDeferredAction2 peforming action for rule '" + action.getRule().getPricing_Rule_Name() + "' for first time" );
        if (action instanceof DeferredAction)
        {
		    // perform the deferred action and throw the DeferredAction away
		    action = ((DeferredAction)action).getDeferredAction();
        }
        BasePricingRule rule = getBasePricingRule(action.getRule());

	    // Check if the action is still applicable
  	    if (rule.isRegularMixNMatchAbsOrPerItemRule()) {
            if (!YFCCommon.isVoid(action.getRuleAction().getMax_Absolute_Adjustment())) {
    		    double amtLeft = rule.getAdjustmentAppliedForRule();
			    // Magnitudes are compared so that a cap kept as a negative discount works the same
			    // way. For example, -30 already applied against a cap of -25 stops the action.
			    if (YFCDoubleUtils.greaterThanEqualTo(Math.abs(amtLeft), 
                                                  Math.abs(action.getRuleAction().getMax_Absolute_Adjustment().doubleValue())))
				    return null; // don't complete the action
            }
	    }
    
 	    // Clear the action's current children, if any
	    if (clearAll || (!action.isFixedOrFlatFee() && !action.getChildActions().isEmpty()))
	    {
		    action.clearChildActions(getState());
		    action.setAdjustmentToApply(0.0);
		    action.setAdjustedQuantity(0.0);
	    }

	    // Reset the action if target is highest/lowest price
 	    if (clearAll || action.isTargetHighestOrLowestPrice())
	    {
		    // reset any coupon overrides before we reset adjustment filters
		    rule.applyCouponOverrides(action.getDiscountAdjustmentFilter(), action);
		    
		    action.resetAdjustmentFilters();
		    action.reset();
	    }

        // The remaining quantities must be set before perform, because perform reads them.
        action.setQuantityRemainingMap(quantityMap);
        action.perform(m_state);

        return action;
    }

    // subtracts the quantities used by the given actions from the quantity map
    private void updateQuantityMap(List<IAction> actions, Map<String, HashMap<String,Double>> quantityMap)
    {
        for (IAction action : actions)
        {
            // Multi-line actions update the map themselves. A single-line action with a negative
            // line id leaves the map unchanged.
            if (action instanceof MultiLineBasePricingAction) {
                Map<String, HashMap<String, Double>> actionQtyMap = null;
                if (action instanceof MultiLineBasePricingAction) {
                    ((MultiLineBasePricingAction)action).updateRemainingQuantityMap(m_state, quantityMap);
                }
            } else if (((BasePricingAction)action).getLineId() >= 0) {
                // Keys are the line id as text, then the price type name. Actions that have no
                // price type use the default price.
                String lineIndex = Integer.toString(((BasePricingAction)action).getLineId());
                HashMap<String,Double> map = quantityMap.get(lineIndex);
                if (null == map) {
                    map = new HashMap<String,Double>();
                    quantityMap.put(lineIndex, map);
                }
                String sPriceTypeName = (action instanceof BasePriceTypePricingAction)? 
                    ((BasePriceTypePricingAction)action).getPriceTypeName(): YPMConstants.YPM_DEFAULT_PRICE;
                Double currentQty = map.get(sPriceTypeName);
                if (currentQty == null) {
                    // The first time a line and price type is seen, the count starts from the
                    // line's full quantity.
                    currentQty = ((BasePricingAction)action).getNumeric(m_state, "line[" + lineIndex + "]", "quantity").getProperty().doubleValue();
                }
                // For example, a line with quantity 5 and an action that adjusted 3 leaves 2. A
                // second action on the same key that adjusted 2 then leaves 0.
                map.put(sPriceTypeName, currentQty - ((BasePricingAction)action).getAdjustedQuantity());
            }
        }

        if (_cat.isVerboseEnabled())
        {
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            for (Map.Entry<String, HashMap<String,Double>> entry : quantityMap.entrySet())
            {
                sb.append("{Line ").append(entry.getKey()).append(":");
                for (Map.Entry<String,Double> entry2 : entry.getValue().entrySet())
                {
                    sb.append("[PriceType ").append(entry2.getKey()).append(", ");
                    sb.append(entry2.getValue()).append("]");
                }
                sb.append("}");
            }
            sb.append("]");
            _cat.verbose("UpdatedQuantityMap: " + sb.toString());
        }
    }

	// Add the rule's actions to the sum, skipping those that interfere with already fixed items
	private void addActionsToSum(BasePricingRule rule, List<IAction> actions, ItemUOMStruct item, 
                                 boolean excludeBundleSets, Set<ItemUOMStruct> alreadyFixedItems, ExclusiveSum sum)
	{
        final String method = "addActionsToSum";
        // A null or empty list leaves the sum unchanged.
        if ((actions == null) || (actions.isEmpty())) { return; }

        if (_cat.isVerboseEnabled())
        {
            _cat.verbose(new StringBuilder().append("addActionsToSum: ")
                                            .append("(item="          ).append(item                  ).append(") ")
                                            .append("(rule="          ).append(getRuleName(rule)     ).append(") ")
                                            .append("(actions.size="  ).append(actions.size()        ).append(") ")
                                            .append("(excludeBundleSets=").append(excludeBundleSets  ).append(") ")
                                            .append("(rule.isBundleActionSet="  ).append(rule.isBundleActionSet()  ).append(") ")
                                            .append("(alreadyFixedItems.isEmpty=").append(alreadyFixedItems.isEmpty()).append(") ")
                                            .append("(alreadyFixedItems=")         .append(itemListToString(alreadyFixedItems)).append(") ")
                                            .toString());
        }

        // optimization: if alreadyFixedItems is empty, then we can just add the whole thing without checking
        if ((alreadyFixedItems.isEmpty() == true) && (excludeBundleSets == false))
        {
            if (rule.isBundleActionSet())
            {
                sum.addChildActionsList(actions);
            }
            else
            {
                sum.addActions(actions, item);
            }
        }
        else
        {
            // some of the items were already fixed so go through the actions one by one and add them only if they don't interfere
            for (IAction action : actions)
            {
                BasePricingAction bpa = (BasePricingAction) action;
                
                // When bundle sets are excluded, every action of a bundle set rule is skipped. A
                // fixed or flat fee action is skipped if it targets any item that is already
                // fixed. Other actions are added even when they touch fixed items.
                if (((excludeBundleSets == true) && (rule.isBundleActionSet())) ||
                    ((bpa.isFixedOrFlatFee()) && (Collections.disjoint(alreadyFixedItems, bpa.getActionTargetedItems(m_state)) == false)))
                {
                    if (_cat.isVerboseEnabled()) _cat.verbose("addActionsToSum: skipping actions for rule '" + getRuleName(rule) + "'");
                    continue;
                }
    
                // For bundle action set rules, the children of the action go into the sum rather
                // than the action itself.
                if (rule.isBundleActionSet())
                {
                    sum.addChildActions(bpa);
                }
                else
                {
                    sum.addAction(action, item);
                }
            }
        }
        if (_cat.isVerboseEnabled()) _cat.verbose("addActionsToSum: sum for rule '" + getRuleName(rule) + "': " + ((sum == null) ? null : sum.toString()));
	}

    // compare rules for exclusive sums based on priority, per unit adjustment and then rule name
    private static class RuleTypeItemInstSort implements Comparator<BasePricingRule>
    {
        private final ItemUOMStruct m_item;
        private final IState m_state;
        private final boolean m_aggregateLine;

        RuleTypeItemInstSort(ItemUOMStruct item, IState state, boolean aggregateLine) { m_item = item; m_state = state; m_aggregateLine = aggregateLine; }

        /**
         * Sorts by exclusive priority from highest to lowest, then by per unit adjustment from
         * lowest to highest, then by rule name.
         */
        public int compare(BasePricingRule rule1, BasePricingRule rule2)
        {
            Long rule1Priority = rule1.getExclusivePriority();
            Long rule2Priority = rule2.getExclusivePriority();

            // higher exclusive priority sorts first
            int result = rule2Priority.compareTo(rule1Priority);

            if (result == 0)
            {
                Double rule1Adj = getPerUnitAdjustment(rule1);
                Double rule2Adj = getPerUnitAdjustment(rule2);

                // lower per unit adjustment sorts first
                result = rule1Adj.compareTo(rule2Adj);

                if (result == 0)
                {
                    // The rule name is the final tie breaker, so equal rules always sort in the
                    // same order.
                    result = getRuleName(rule1).compareTo(getRuleName(rule2));
                }
            }
            return result;
        }

        private double getPerUnitAdjustment(BasePricingRule rule)
        {
            // With no item, every rule gets 0, so only priority and name decide the order.
            if (m_item == null) return 0.0d;
            IAction action = null;
            if (m_aggregateLine && rule.isMixNMatchAbsOrPerItemRule())
            {
                // when aggregating by line, we want the bundled action subset for the given item
                for (Object bundled : rule.getEvaluatedRuleActions(null))
                    if (((BundledActionSet) bundled).getActionForItem(m_item) != null) {
                        action = ((BundledActionSet)bundled).getActionForItem(m_item);
                        break;
                    }
            }
            else {
                // Only the first evaluated action for the item is used to rank the rule.
                action = (IAction) rule.getEvaluatedRuleActions(m_item).get(0);
            }

            MultiLineBasePricingAction pricingAction = null;
            // A deferred action is ranked by the action it wraps, which must be a
            // MultiLineBasePricingAction.
            if (action instanceof DeferredAction) {
                pricingAction = (MultiLineBasePricingAction)((DeferredAction)action).getDeferredAction();
            }
            else {
                pricingAction = (MultiLineBasePricingAction)action;
            }
            double totalAdj = 0.0d;
            
            // if the adjustment type is FIXED_LINE_PRICE, want the per unit difference between the adjustment and the line price
            if ("FIXED_LINE_PRICE".equals(pricingAction.getRuleAction().getAdjustment_Type()))
            {
                int index = pricingAction.getHighestOrLowestLineUnitPrice(m_state, true, YPMConstants.YPM_DEFAULT_PRICE);
                double unitPrice = rule.getNumeric("line[" + index + "]", "unitPrice").getProperty().doubleValue();
                // FIXED_LINE_PRICE is turned into a per unit difference from the line price. For
                // example, a fixed price of 20 for quantity 2 on a line with unit price 15 gives
                // (20 - 15 * 2) / 2 = -5 per unit.
                totalAdj = (pricingAction.getRuleAction().getAdjustment() - (unitPrice * pricingAction.getRuleAction().getQuantity())) / 
                            pricingAction.getRuleAction().getQuantity();
            }
            else if ("PERCENT".equals(pricingAction.getRuleAction().getAdjustment_Type()))
            {
                for (String priceType : pricingAction.getLineIndices().keySet())
                {
                    int index = pricingAction.getHighestOrLowestLineUnitPrice(m_state, true, priceType);
                    double unitWeight = YPMPriceTypeUtils.getUnitWeight(m_state, "line[" + index + "]", Integer.toString(index), priceType, null).doubleValue();
                    // Each price type adds unit weight times the adjustment taken as a percentage.
                    // For example, a unit weight of 40 with an adjustment of 10 adds 4.0.
                    totalAdj += (unitWeight * 0.01d * pricingAction.getRuleAction().getAdjustment());
                }
            }
            else // Amount or per unit
            {
                for (String priceType : pricingAction.getLineIndices().keySet())
                {
                    double adj = pricingAction.getRuleAction().getAdjustment();
    
                    // check for adjustments greater than line unit prices
                    if (!pricingAction.getRuleAction().getPricingRule().allowAdjustmentGreaterThanUnitPrice())
                    {
                        int index = pricingAction.getHighestOrLowestLineUnitPrice(m_state, true, priceType);
                        double unitWeight = YPMPriceTypeUtils.getUnitWeight(m_state, "line[" + index + "]", Integer.toString(index), priceType, null).doubleValue();
                        // adjustment is amount or per unit, so check if magnitude greater than unit weight
                        if (YSCDoubleUtils.greaterThan(Math.abs(adj), unitWeight)) adj = -1.0d * unitWeight;
                    }
                    
                    totalAdj += adj;
                }
            }
            return totalAdj;
        }
    }
    
    // get the best discount of the group for the given rule type, unless manual rules were selected in it
    private ExclusiveSum selectRuleTypeExclusions(Map<ExclusivityType, ExclusivityGroup> phaseMap, ExclusivityType ruleType, boolean isDoingManualSelection, Set<ItemUOMStruct> alreadyFixedItems)
    {
        ExclusivityGroup group = phaseMap.get(ruleType);
        ExclusiveSum sum       = new ExclusiveSum(ruleType);
        // A missing group, or a group with manually selected rules (checked with a null item),
        // gives an empty sum of the requested type.
        if ((group != null) && (group.hasSelectedManualRules(null) == false))
        {
            sum = getBestDiscount(null, group, isDoingManualSelection, false, alreadyFixedItems, null);
        }
        return sum;
    }

    // determine the ALL sum and the best exclusive sum per item
    private Map<ItemUOMStruct, ItemExclusiveSumStruct> getItemLevelExclusions(Map<ExclusivityType, ExclusivityGroup> phaseMap, boolean isDoingManualSelection, Map<SelectRulesInfoStructKey, SelectRulesInfoStruct> selectedRules, Set<ItemUOMStruct> itemSubSet, Set<ItemUOMStruct> alreadyFixedItems)
    {
        final String method = "getItemLevelExclusions";
        _cat.beginTimer(method);
        try {
            TreeSet<ItemUOMPriceStruct> itemHighLowLineIndexSet = getItemHighLowLineIndexMap();
            Map<ItemUOMStruct, ItemExclusiveSumStruct> itemSumMap = new HashMap<ItemUOMStruct, ItemExclusiveSumStruct>(itemHighLowLineIndexSet.size()); // lookup for exclusive sum struct per item
            ExclusivityGroup groupAll = phaseMap.get(ExclusivityType.ALL);
            ExclusivityGroup groupRuleTypeItem = phaseMap.get(ExclusivityType.RULE_TYPE_ITEM);
            ExclusivityGroup groupRuleTypeItemInst = phaseMap.get(ExclusivityType.RULE_TYPE_ITEM_INST);
            // This map is shared by all items in the loop below, so quantities used for one item
            // are not available to later items.
            Map<String, HashMap<String,Double>> quantityMap = new HashMap<String, HashMap<String,Double>>();

            // copy over mixnmatchline manually selected rule quantities onto quantity remaining map.
            if( !isDoingManualSelection ) {
                ExclusivityGroup groupRuleTypeInstItem = phaseMap.get(ExclusivityType.RULE_TYPE_ITEM_INST);
                if (groupRuleTypeInstItem != null) {
                    copyQuantityMap(quantityMap, groupRuleTypeInstItem.getManualQuantityMap());
                }
            }

            for (Iterator<ItemUOMPriceStruct> it = getItemIterator(); it.hasNext(); )
            {
                ItemUOMPriceStruct item = (ItemUOMPriceStruct) it.next();

                // Items outside the given subset are skipped. An item that comes back through
                // another price struct is evaluated only once.
                if (((itemSubSet == null) || (itemSubSet.contains(item.getItemUOMStruct()))) &&
                    (itemSumMap.containsKey(item.getItemUOMStruct())) == false)
                {
                    ExclusiveSum ruleTypeItemSum = new ExclusiveSum(ExclusivityType.RULE_TYPE_ITEM);
                    ExclusiveSum allItemSum      = new ExclusiveSum(ExclusivityType.ALL);
                    ExclusiveSum ruleTypeItemInstSum       = new ExclusiveSum(ExclusivityType.RULE_TYPE_ITEM_INST);
                    ItemUOMStruct currentItemUOMStruct = item.getItemUOMStruct();
                    // If a qualifier has already locked the item, its existing sum is reused. Only
                    // rules of that same type not yet applied may be added to it.
                    ExclusiveSum alreadyAppliedActionsSum = itemIsLockedByQualifier(currentItemUOMStruct);

                    if (alreadyAppliedActionsSum != null)
                    {
                        ExclusivityType type = alreadyAppliedActionsSum.exclusivityTypeOfRuleApplied(currentItemUOMStruct);
                        if (type == ExclusivityType.ALL)
                        {
                            allItemSum = alreadyAppliedActionsSum;
                            ExclusiveSum additionalActions = selectTypeAllExclusions(phaseMap, currentItemUOMStruct, isDoingManualSelection, alreadyFixedItems, selectedRules, alreadyAppliedActionsSum.getRulesAppliedToItem(currentItemUOMStruct));
                            allItemSum.resetAdjustment();
                            allItemSum.addSum(additionalActions, currentItemUOMStruct);
                        }
                        else if (type == ExclusivityType.RULE_TYPE_ITEM_INST)
                        {
                            ruleTypeItemInstSum = alreadyAppliedActionsSum;
        
                            // in order to properly calculate mixnmatch calculations, the quantity must be updated
                            updateQuantityMap(alreadyAppliedActionsSum.getItemActions(currentItemUOMStruct), quantityMap);

                            ExclusiveSum additionalActions = selectRuleTypeItemInstanceExclusions(phaseMap, currentItemUOMStruct, isDoingManualSelection, alreadyFixedItems, selectedRules, alreadyAppliedActionsSum.getRulesAppliedToItem(currentItemUOMStruct), quantityMap);
                            ruleTypeItemInstSum.addSum(additionalActions, currentItemUOMStruct);
                            reAdjustSum(ruleTypeItemInstSum, true, false);
                        }
                        else
                        {
                            ruleTypeItemSum = alreadyAppliedActionsSum;
                            reAdjustSum(ruleTypeItemSum, true, false);
                        }
                    }
                    else
                    {
                        // first get the best All rule if any is needed
				        if (  isDoingManualSelection || 
                              !manualRulesSelected(item, groupRuleTypeItem, groupRuleTypeItemInst) )
                        {
					        allItemSum = selectTypeAllExclusions(phaseMap, currentItemUOMStruct, isDoingManualSelection, alreadyFixedItems, selectedRules, null);
                        }

                        if (isDoingManualSelection || !manualRulesSelected(item, groupAll, groupRuleTypeItemInst))
                        {
				            // then try to apply a RULE_TYPE_ITEM discount
					        ruleTypeItemSum = selectRuleTypeItemExclusions(phaseMap, currentItemUOMStruct, isDoingManualSelection, alreadyFixedItems, selectedRules);
                        }

                        if (isDoingManualSelection || !manualRulesSelected(item, groupAll, groupRuleTypeItem))
                        {
		                    // then try to apply a RULE_TYPE_ITEM_INST discount
		                    ruleTypeItemInstSum = selectRuleTypeItemInstanceExclusions(phaseMap, currentItemUOMStruct, isDoingManualSelection, alreadyFixedItems, selectedRules, null, quantityMap);
                            reAdjustSum(ruleTypeItemInstSum, true, false);
                        }
                    }

                    if (_cat.isVerboseEnabled())
                    {
                        _cat.verbose( "getItemLevelExclusions: Comparing for Item: " + currentItemUOMStruct + " ...");
                        _cat.verbose( "getItemLevelExclusions: AllSum: " + ((allItemSum == null) ? null :allItemSum.toString()));
                        _cat.verbose( "getItemLevelExclusions: RuleTypeItemSum: " + ((ruleTypeItemSum == null) ? null : ruleTypeItemSum.toString()));
                        _cat.verbose( "getItemLevelExclusions: RuleTypeItemInstanceSum: " + ((ruleTypeItemInstSum == null) ? null : ruleTypeItemInstSum.toString()));
                    }

		            // The ALL sum is kept on its own, next to the best of the ALL, item instance
		            // and item sums.
		            ItemExclusiveSumStruct itemSumStruct = new ItemExclusiveSumStruct(allItemSum, getBestExclusiveSum(allItemSum, getBestExclusiveSum(ruleTypeItemInstSum, ruleTypeItemSum)));
                    itemSumMap.put(currentItemUOMStruct, itemSumStruct);
                
                    // The rules chosen here go into selectedRules, which later items in this loop
                    // receive as well.
                    if (m_isAggregateLineEnabled) { itemSumStruct.getBestSum().updateSelectedRules(selectedRules); }
                }
            }

            return itemSumMap;
        } finally {
            _cat.endTimer(method);
        }
    }
    
    private boolean manualRulesSelected(ItemUOMPriceStruct item, ExclusivityGroup group1, ExclusivityGroup group2)
    {
        // True when either group is present and has manual rules selected for this item.
        return ((group1 != null && group1.hasSelectedManualRules(item.getItemUOMStruct())) ||
                (group2 != null && group2.hasSelectedManualRules(item.getItemUOMStruct())));
    }
    
    private ExclusiveSum selectItemLevelExclusions(Map<ExclusivityType, ExclusivityGroup> phaseMap, boolean isDoingManualSelection, Set<ItemUOMStruct> alreadyFixedItems, boolean checkingExtended)
    {
        // A new selectedRules map is made on every call, so selections never carry over between
        // calls.
        Map<SelectRulesInfoStructKey, SelectRulesInfoStruct> selectedRules = new HashMap<SelectRulesInfoStructKey, SelectRulesInfoStruct>(); // for use by ExclusiveSum if aggregate line is enabled
        
        // determine the best bundle that can be applied for each item
        Map<ItemUOMStruct, ItemExclusiveSumStruct> itemSumMap = getItemLevelExclusions(phaseMap, isDoingManualSelection, selectedRules, null, alreadyFixedItems);
        ExclusiveSum itemLevelSum = new ExclusiveSum();
        
        itemLevelSum = selectItemLevelBundleExclusions(isDoingManualSelection, itemSumMap, phaseMap, alreadyFixedItems, checkingExtended);

        return itemLevelSum;
    }

	private static class ComboActionValueSorter implements Comparator<Set<ItemUOMStruct>> {

		private final Map<Set<ItemUOMStruct>, BasePricingAction> m_map;

		ComboActionValueSorter(Map<Set<ItemUOMStruct>, BasePricingAction> map) {
			m_map = map;
		}

		@Override
		public int compare(Set<ItemUOMStruct> k1, Set<ItemUOMStruct> k2) {
			// Equal adjustments fall back to hash code order so that distinct item sets with the
			// same amount are less likely to collapse into one TreeMap key. Every key compared
			// must be present in the map given to the constructor.
			int rc = Double.compare(m_map.get(k1).getAdjustmentToApply(), m_map.get(k2).getAdjustmentToApply());
			if (rc == 0) {
				rc = Integer.valueOf(k1.hashCode()).compareTo(Integer.valueOf(k2.hashCode()));
			}
			return rc;
		}
	}

	private double getNonGlobalActions(Phase phase, boolean isDoingManualSelection) {
		final String method = "getNonGlobalActions";

		// Collect each id's selected sum and the best fixed price action per item set
		Map<Set<ItemUOMStruct>, BasePricingAction> fixedPriceMap = new HashMap<Set<ItemUOMStruct>, BasePricingAction>();
		Map<String, ExclusiveSum> selectedSums = new HashMap<String, ExclusiveSum>(m_exclusiveIdsMap.size());
		boolean hasFixedPriceOverlap = false;
		for (String id : m_exclusiveIdsMap.keySet()) {
			ExclusiveSum selectedSum = getSelectedSum(id, phase, isDoingManualSelection, Collections
					.<ItemUOMStruct> emptySet());
			selectedSums.put(id, selectedSum);
			// The overlap check runs before this id's items are added to m_fixedItemsAcrossIds.
			// Otherwise each id would overlap with itself.
			if (!hasFixedPriceOverlap) {
				hasFixedPriceOverlap = !Collections.disjoint(selectedSum.getFixedPriceItems(), m_fixedItemsAcrossIds);
			}
			m_fixedItemsAcrossIds.addAll(selectedSum.getFixedPriceItems());
			for (Map.Entry<Set<ItemUOMStruct>, BasePricingAction> entry : selectedSum.getFixedPriceMap().entrySet()) {
				// For an identical item set, the action with the smaller adjustment wins. On a tie
				// the earlier id in sorted key order keeps its entry.
				if (!fixedPriceMap.containsKey(entry.getKey())) {
					fixedPriceMap.put(entry.getKey(), entry.getValue());
				} else if (entry.getValue().getAdjustmentToApply() < fixedPriceMap.get(entry.getKey())
						.getAdjustmentToApply()) {
					fixedPriceMap.put(entry.getKey(), entry.getValue());
				} else {
					if (_cat.isVerboseEnabled()) {
						_cat.verbose("getNonGlobalActions: better rule exists, excluding fixed price rule '"
								+ entry.getValue().getRule().getPricing_Rule_Name() + "' items: "
								+ itemListToString(entry.getKey()));
					}
				}
			}
		}
		if (hasFixedPriceOverlap) {
			if (_cat.isVerboseEnabled()) {
				_cat.verbose("getNonGlobalActions: has fixedPriceOverlap: Overlapping items : "
						+ itemListToString(m_fixedItemsAcrossIds));
			}
			Map<String, Set<ItemUOMStruct>> alreadyFixedItems = new HashMap<String, Set<ItemUOMStruct>>();
			TreeMap<Set<ItemUOMStruct>, BasePricingAction> sortedFixedPriceMap = new TreeMap<Set<ItemUOMStruct>, BasePricingAction>(
					new ComboActionValueSorter(fixedPriceMap));
			sortedFixedPriceMap.putAll(fixedPriceMap);
			// Only the local reference is dropped. The comparator still reads adjustments from
			// this map while the sorted map is drained.
			fixedPriceMap = null;
			// Rebuilt from the chosen entries only, so items of discarded fixed price rules no
			// longer count as fixed.
			m_fixedItemsAcrossIds.clear();
			// Greedy pass, smallest adjustment first. Each chosen entry claims its items, and
			// every later entry sharing any of those items is dropped.
			while (!sortedFixedPriceMap.isEmpty()) {
				Map.Entry<Set<ItemUOMStruct>, BasePricingAction> nextEntry = sortedFixedPriceMap.pollFirstEntry();
				String nextEntryId = getExclusivityId(nextEntry.getValue().getRule());
				m_fixedItemsAcrossIds.addAll(nextEntry.getKey());
				if (_cat.isVerboseEnabled()) {
					_cat.verbose("getNonGlobalActions: selecting fixed price rule exclus_id '" + nextEntryId + "' rule '"
							+ nextEntry.getValue().getRule().getPricing_Rule_Name() + "' items: "
							+ itemListToString(nextEntry.getKey()));
				}
				for (String id : m_exclusiveIdsMap.keySet()) {
					// Only ids other than the owner of the chosen rule are queued for
					// re-evaluation.
					if (!id.equals(nextEntryId)) {
						if (!Collections.disjoint(selectedSums.get(id).getFixedPriceItems(), nextEntry.getKey())) {
							if (!alreadyFixedItems.containsKey(id)) {
								alreadyFixedItems.put(id, new HashSet<ItemUOMStruct>());
							}
							alreadyFixedItems.get(id).addAll(nextEntry.getKey());
						}
					}
				}
				for (Iterator<Map.Entry<Set<ItemUOMStruct>, BasePricingAction>> it = sortedFixedPriceMap.entrySet()
						.iterator(); it.hasNext();) {
					Map.Entry<Set<ItemUOMStruct>, BasePricingAction> remainingEntry = it.next();
					if (!Collections.disjoint(remainingEntry.getKey(), nextEntry.getKey())) {
						if (_cat.isVerboseEnabled()) {
							_cat.verbose("getNonGlobalActions excluding fixed price rule '"
									+ remainingEntry.getValue().getRule().getPricing_Rule_Name() + "' items : "
									+ itemListToString(remainingEntry.getKey()));
						}

						it.remove();
					}
				}
			}
			// Re-evaluated ids get the items already fixed by other ids. The new result replaces
			// the first pass result in selectedSums.
			for (Map.Entry<String, Set<ItemUOMStruct>> entry : alreadyFixedItems.entrySet()) {
				if (_cat.isVerboseEnabled()) {
					_cat.verbose("getNonGlobalActions: re-evaluating id '" + entry.getKey()
							+ "' because of fixed price overlap");
				}
				ExclusiveSum selectedSum = getSelectedSum(entry.getKey(), phase, isDoingManualSelection, entry
						.getValue());
				selectedSums.put(entry.getKey(), selectedSum);
			}
		}
		// Phase sums accumulate across calls for the same phase rather than being reset.
		if (!m_phaseSums.containsKey(phase)) {
			m_phaseSums.put(phase, new ExclusiveSum());
		}
		ExclusiveSum phaseSum = m_phaseSums.get(phase);
		for (String id : selectedSums.keySet()) {
			ExclusiveSum selectedSum = selectedSums.get(id);
			ExclusivityIdGroup idMap = m_exclusiveIdsMap.get(id);
			ExclusiveSum idSum = idMap.getSum();
			ExclusiveSum idPhaseSum = idMap.getPhaseSum(phase);
			idPhaseSum.addSum(selectedSum, true);
			idSum.addSum(selectedSum, false);
			phaseSum.addSum(selectedSum, false);
			setSumActionsSelected(selectedSum);
		}

		updateAdjustmentsForSum(phaseSum);

		if (_cat.isVerboseEnabled()) {
			_cat.verbose("[Phase: " + phase + "] [Manual: " + isDoingManualSelection + "] [TotalAdj: " + phaseSum
					+ "]");
		}
		return phaseSum.getAdjustmentTotal();
	}

	/**
	 * Returns null in this class. It is protected so a subclass can supply a locking sum.
	 */
	protected ExclusiveSum itemIsLockedByQualifier(ItemUOMStruct item) {
		return null;
	}

	protected ExclusiveSum getItemLevelSelections(String id, boolean isDoingManualSelection,
			Set<ItemUOMStruct> alreadyFixed) {
		ExclusivityIdGroup idMap = m_exclusiveIdsMap.get(id);
		Map<ExclusivityType, ExclusivityGroup> phaseMap = idMap.get(Phase.ITEM);
		if (phaseMap.isEmpty()) {
			return new ExclusiveSum();
		}
		ExclusiveSum sum = selectItemLevelExclusions(phaseMap, false, alreadyFixed, true);

		return sum;
	}

	protected ExclusiveSum getOrderLevelSelections(String id, Set<ItemUOMStruct> alreadyFixed) {
		ExclusivityIdGroup idMap = m_exclusiveIdsMap.get(id);
		Map<ExclusivityType, ExclusivityGroup> phaseMap = idMap.get(Phase.ORDER_TOTAL);
		// Unlike the item level variant, an empty phase map yields null here, so callers must
		// check for null.
		if (phaseMap.isEmpty()) {
			return null;
		}
		ExclusiveSum sum = selectOrderLevelExclusions(idMap.getSum(), phaseMap, false, alreadyFixed, true);

		return sum;
	}

	protected ExclusiveSum getSelectedSum(String id, Phase phase, boolean isDoingManualSelection,
			Set<ItemUOMStruct> alreadyFixed) {
		_cat.beginTimer("getSelectedSum");
		try {
			ExclusivityIdGroup idMap = m_exclusiveIdsMap.get(id);
			Map<ExclusivityType, ExclusivityGroup> phaseMap = idMap.get(phase);
			if (phaseMap.isEmpty()) {
				return new ExclusiveSum();
			} 
			ExclusiveSum idSum = idMap.getSum();
			ExclusiveSum idPhaseSum = idMap.getPhaseSum(phase);
			// Short circuit return for recalcs if we already know that
			// we have something that will not change
			if (idSum.getType().compareTo(ExclusivityType.ONE_RULE_WITHIN_ID) == 0 ||
					idPhaseSum.getType().compareTo(ExclusivityType.RULE_TYPE_ORDER)>=0){
				return new ExclusiveSum();
			}

			// If the phase so far has picked rules, don't make it go
			// through order level comparisons.
			ExclusiveSum allOrItemSum = phase.allowsRuleTypeItemExclusivity() ? selectItemLevelExclusions(phaseMap,
					isDoingManualSelection, alreadyFixed, false) : selectOrderLevelExclusions(idSum, phaseMap,
					isDoingManualSelection, alreadyFixed);
			ExclusiveSum ruleTypeOrderSum = new ExclusiveSum();
			ExclusiveSum oneWithinId = new ExclusiveSum();
			ExclusiveSum selectedSum = new ExclusiveSum();

			// Once this id has actions in the phase, only the all/item selection is kept. Rule
			// type order and one-rule-within-id candidates are not built.
			if (idPhaseSum.hasActions()) {
				selectedSum = allOrItemSum;
			} else {
				ruleTypeOrderSum = selectRuleTypeExclusions(phaseMap, ExclusivityType.RULE_TYPE_ORDER,
						isDoingManualSelection, alreadyFixed);
				applyProratedAdjustmentsAndAssignRefs(isDoingManualSelection, ruleTypeOrderSum);

				// One-rule-within-id candidates require no manual rules on the id and
				// non-sequential processing. They also require either manual selection or an id
				// other than the primary one.
				if (!idSum.hasManualRules() && !isSequentialIdProcessing()
						&& (isDoingManualSelection || !m_primaryExclusiveId.equals(id))) {
					oneWithinId = selectRuleTypeExclusions(phaseMap, ExclusivityType.ONE_RULE_WITHIN_ID,
							isDoingManualSelection, alreadyFixed);
					applyProratedAdjustmentsAndAssignRefs(isDoingManualSelection, oneWithinId);
				}
				selectedSum = getBestExclusiveSum(getBestExclusiveSum(allOrItemSum, ruleTypeOrderSum), oneWithinId);
			}
			if (_cat.isVerboseEnabled()) {
				_cat.verbose("[Phase: " + phase + "]");
				_cat.verbose("[Id: " + id + "]");
				_cat.verbose("[isDoingManualSelection: " + isDoingManualSelection + "]");
				_cat.verbose("[PrimaryExclusiveId: " + m_primaryExclusiveId + "]");
				_cat.verbose("[AllOrItemSum: " + (allOrItemSum == null ? null : allOrItemSum.toString()) + "]");
				_cat.verbose("[RuleTypeOrderSum: " + (ruleTypeOrderSum == null ? null : ruleTypeOrderSum.toString())
						+ "]");
				_cat.verbose("[OneRuleWithIdSum: " + (oneWithinId == null ? null : oneWithinId.toString()) + "]");
				_cat
						.verbose("[SelectedSum: " + (selectedSum == null ? null : selectedSum.toString())
								+ "]");
				_cat
						.verbose("[IdPhaseSum: " + (idPhaseSum == null ? null : idPhaseSum.toString()) + "]");
				_cat.verbose("[IdSum: " + (idSum == null ? null : idSum.toString()) + "]");
			}
			return selectedSum;
		} finally {
			_cat.endTimer("getSelectedSum");
		}
	}

	private void applyProratedAdjustmentsAndAssignRefs(boolean isDoingManualSelection,
			ExclusiveSum ruleTypeOrderSum) {
		applyProratedAdjustments(false, isDoingManualSelection, ruleTypeOrderSum);
		assignReferncesForSum(isDoingManualSelection, ruleTypeOrderSum);

	}

	public Iterator<ItemUOMPriceStruct> getItemIterator() {
		if (_cat.isVerboseEnabled()) {
			_cat.verbose("getItemIterator: (m_hasLowestPriceRule=" + m_hasLowestPriceRule + ") "
					+ "(m_hasHighestPriceRule=" + m_hasHighestPriceRule + ") ");
		}
		// Lowest price order is used only when a lowest price rule exists and no highest price
		// rule does. With both present, the set's natural order is used.
		return getItemIterator(m_hasLowestPriceRule && !m_hasHighestPriceRule);
	}

	public Iterator<ItemUOMPriceStruct> getItemIterator(boolean lowestPrice) {
		TreeSet<ItemUOMPriceStruct> itemHighLowLineIndexSet = getItemHighLowLineIndexMap();
		// The lowest price order is the reverse of the set's natural iteration order.
		return lowestPrice ? itemHighLowLineIndexSet.descendingIterator() : itemHighLowLineIndexSet.iterator();
	}

	/**
	 * Does nothing for manual selection or a null sum. Each item is handled once, in price order.
	 */
	private void assignReferncesForSum(boolean isDoingManualSelection, ExclusiveSum sum) {
		if (!isDoingManualSelection && sum != null) {
			Iterator<ItemUOMPriceStruct> itemsItr = getItemIterator();
			Set<ItemUOMStruct> distributedItems = new HashSet<ItemUOMStruct>();
			Set<YPM_Pricing_Rule> appliedRules = new HashSet<YPM_Pricing_Rule>();
			while(itemsItr.hasNext()){
				ItemUOMStruct itemStruct =  itemsItr.next().getItemUOMStruct();
				List<IAction> actions =  sum.getItemActions(itemStruct);
				if (!actions.isEmpty() && !distributedItems.contains(itemStruct)) {
					distributedItems.add(itemStruct);
					for (IAction action: actions) {
						BasePricingAction bpa = (BasePricingAction) action;
						// Prorated actions and distribute-across highest/lowest actions are
						// skipped here. They are handled by applyProratedAdjustments instead.
						if (bpa.applyProratedAdjustment()) {
							continue;
						}
						if(bpa.isDistributeAcross()&&bpa.isTargetHighestOrLowestPrice()){
							continue;
						}
						if (action instanceof MultiLineBasePricingAction) {
							assignReferences((MultiLineBasePricingAction) bpa);
						} else if(bpa.getRule()!=null && !appliedRules.contains(bpa.getRule())){
							if(bpa.getQualiferLinesInfo()!=null){
								MultiLineBasePricingAction mlbpa = bpa.getQualiferLinesInfo().getAction();
								assignReferences(mlbpa);
								appliedRules.add(bpa.getRule());
							}
						}
					}
				}
			}
		}
	}
	/**
	 * In the non-final pass, prorated and distribute-across highest/lowest actions are grouped. In
	 * the final pass, non-prorated actions with a nonzero adjustment and qualifier lines info are
	 * grouped. Only ITEM phase rules take part.
	 */
	private void applyProratedAdjustments(boolean makeFinal, boolean isDoingManualSelection, ExclusiveSum sum) {
		_cat.beginTimer("applyProratedAdjustments");
		try {
			if (!isDoingManualSelection && sum != null) {

				// dont process indexes that are already in the set
				Set<String> usedIndexes = new HashSet<String>();
				// aggregate the indexes per rule for init later
				Map<YPM_Pricing_Rule, Set<QualifierLinesInfoStruct>> prorateGroups = new HashMap<YPM_Pricing_Rule, Set<QualifierLinesInfoStruct>>();
				Map<YPM_Pricing_Rule, Set<String>> ruleIndexMap = new HashMap<YPM_Pricing_Rule, Set<String>>();

				Iterator<ItemUOMPriceStruct> itemsItr = getItemIterator();
				Set<ItemUOMStruct> processedItems = new HashSet<ItemUOMStruct>();
				// gather adjustments that should have been distributed earlier
				// bubble up indexes that have adjustments which are distributed
				// across lines so they wont be counted again.
				while (itemsItr.hasNext()) {
					ItemUOMStruct itemStruct = itemsItr.next().getItemUOMStruct();
					if (processedItems.contains(itemStruct)) {
						continue;
					}
					processedItems.add(itemStruct);
					List<IAction> actions = sum.getItemActions(itemStruct);

					for (IAction action : actions) {
						BasePricingAction bpa = (BasePricingAction) action;
						if (getRulePhase(bpa.getRule()) != Phase.ITEM) {
							continue;
						}
						if (!makeFinal
								&& (bpa.applyProratedAdjustment() || bpa.isDistributeAcross()
										&& bpa.isTargetHighestOrLowestPrice())
								|| makeFinal
								&& (!bpa.applyProratedAdjustment() && bpa.getAdjustmentToApply() != 0 && !YFCObject
										.isVoid(bpa.getQualiferLinesInfo()))) {
							if (!prorateGroups.containsKey(bpa.getRule())) {
								prorateGroups.put(bpa.getRule(), new LinkedHashSet<QualifierLinesInfoStruct>());
							}
							prorateGroups.get(bpa.getRule()).add(bpa.getQualiferLinesInfo());
						}
						if (!ruleIndexMap.containsKey(bpa.getRule())) {
							ruleIndexMap.put(bpa.getRule(), new HashSet<String>());
						}
						Set<String> ruleIndexes = ruleIndexMap.get(bpa.getRule());
						if (action instanceof MultiLineBasePricingAction) {
							for (BasePricingAction child : ((MultiLineBasePricingAction) action).getChildActions()) {
								// Only lines with a nonzero adjustment and a non-negative line id
								// count as used.
								if (child.getAdjustmentToApply() != 0 && child.getLineId() >= 0) {
									ruleIndexes.add(Integer.toString(child.getLineId()));
									usedIndexes.add(Integer.toString(child.getLineId()));
								}
							}
						} else {
							if (bpa.getAdjustmentToApply() != 0 && bpa.getLineId() >= 0) {
								ruleIndexes.add(Integer.toString(bpa.getLineId()));
								usedIndexes.add(Integer.toString(bpa.getLineId()));
							}
						}
					}
				}
				// The final pass does not exclude lines already claimed by other rules.
				if (makeFinal) {
					usedIndexes.clear();
				}
				for (YPM_Pricing_Rule rule : prorateGroups.keySet()) {
					HashMap<String, QualifierLinesInfoStruct.ProrateStruct> prorating = new HashMap<String, QualifierLinesInfoStruct.ProrateStruct>();
					MultiLineBasePricingAction action = null;
					Map<String, HashMap<String, Double>> remainingQuantityMap = new HashMap<String, HashMap<String, Double>>();
					// The remaining quantity map is filled from every group of the rule before any
					// prorating. Each calculation therefore sees the rule's full quantities.
					for (QualifierLinesInfoStruct qis : prorateGroups.get(rule)) {
						qis.getAction().updateRemainingQuantityMap(m_state, remainingQuantityMap);
					}
					for (QualifierLinesInfoStruct qis : prorateGroups.get(rule)) {
						// The rule's first group's action decides the highest/lowest handling
						// below. Every key in prorateGroups has at least one entry, so action is
						// non-null after this loop.
						if (action == null) {
							action = qis.getAction();
						}
						for (String priceType : qis.getAction().getLineIndices().keySet()) {

							QualifierLinesInfoStruct.ProrateStruct prorateStruct = null;
							if (!prorating.containsKey(priceType)) {
								prorateStruct = new QualifierLinesInfoStruct.ProrateStruct();
								prorateStruct.ruleIndexes = ruleIndexMap.get(rule);
								prorating.put(priceType, prorateStruct);
							}
							prorateStruct = prorating.get(priceType);

							QualifierLinesInfoStruct.ProrateStruct ps = qis.calculateProratedAdjustment(false, usedIndexes, priceType,
									(action.isTargetHighestOrLowestPrice() && !action
											.isRegularWithMaxAbsoluteAdjustment()) ? remainingQuantityMap : null,
									prorateStruct);
							// Highest/lowest targets accumulate into one ProrateStruct per price
							// type and are prorated once below. Other actions are prorated
							// immediately per group.
							if (qis.getAction().isTargetHighestOrLowestPrice()
									&& !qis.getAction().isRegularWithMaxAbsoluteAdjustment()) {
								prorateStruct.add(ps);
							} else {
								QualifierLinesInfoStruct.performProrate(m_state, qis.getAction(), ps, makeFinal);
							}
						}
					}

					for (QualifierLinesInfoStruct.ProrateStruct prorateStruct : prorating.values()) {
						if (action.isTargetHighestOrLowestPrice() && !action.isRegularWithMaxAbsoluteAdjustment()) {
							QualifierLinesInfoStruct.performProrate(m_state, action, prorateStruct, makeFinal);
						}
						// In the non-final pass, lines consumed by this rule are excluded for the
						// rules processed after it.
						if (!makeFinal) {
							usedIndexes.addAll(prorateStruct.lineIndexes);
						}
					}
				}
			}
		} finally {
			_cat.endTimer("applyProratedAdjustments");
		}

	}

	protected void setSumActionsSelected(ExclusiveSum sum) {
		// Mark every action of the sum as selected
		if (sum != null) {
			// Reads the sum's action map directly. A null sum is ignored.
			for (ItemUOMStruct item : sum.m_itemActionsMap.keySet()) {
				for (IAction action : sum.getItemActions(item)) {
					((BasePricingAction) action).setExclusivityState(m_state, "SELECTED");
				}
			}
		}
	}
    
    /**
     * A null sum is ignored. Only actions of manual rules, free gift rules or actions whose
     * adjustment applies are completed. All other actions in the sum are left as they are.
     */
    protected void finalizeExclusiveSumActions(ExclusiveSum sum )
    {
        if (sum != null)
        {
            if (_cat.isVerboseEnabled()) _cat.verbose("Finalizing sum: " + sum.toString());

            final Set<QualifierLinesInfoStruct> qualifierInfoSet = new HashSet<QualifierLinesInfoStruct>();
            for (ItemUOMStruct item: sum.m_itemActionsMap.keySet())
            {
                for (IAction action: sum.getItemActions(item))
                {
                    final BasePricingAction ba = (BasePricingAction)action;
                    if (ba.getRule().isManualRule() || isActionAdjustmentApplicable(ba) || ba.getRule().isFreeGiftRule())
                    {
                        if (_cat.isVerboseEnabled()) _cat.verbose("Marking rule '" + getRuleName(ba) + "' final");
                        
                        if (m_calculateProratedAdjustment && !YFCObject.isVoid(ba.getQualiferLinesInfo()))
                        {
                            // The prorated adjustment of a single action is attempted before its
                            // completePerform.
                            if (ba.applyProratedAdjustment() == false)
                            {
                                qualifierInfoSet.add(ba.getQualiferLinesInfo());
                            }
                        }
                        ba.completePerform(m_state);
                    }
                }
            }
            
            // Prorating across the whole sum runs only after every qualifying action has been
            // completed.
            if (m_calculateProratedAdjustment)
            {
                _cat.beginTimer("calculateProratedAdjustment");
                try
                {
                    // start distribution logic
                    applyProratedAdjustments(true, false, sum);
                }
                finally
                {
                     _cat.endTimer("calculateProratedAdjustment");
                }
            }
        }
    }
    /**
     * These read cart entries from the rule engine state and cast them unchecked. A value of
     * another type fails only where it is used.
     */
    protected Map<ItemUOMStruct, List<String>> getItemLineIndexMap()
    {
        return  (Map<ItemUOMStruct,List<String>>) m_state.getStateEntry("cart", "itemLineIndexMap").getProperty().getValue();
    }
    protected List<String> getLineIndexList()
    {
        return  (List<String>) m_state.getStateEntry("cart", "lineIndexList").getProperty().getValue();
    }
    protected TreeSet<ItemUOMPriceStruct> getItemHighLowLineIndexMap()
    {
        return  (TreeSet ) m_state.getStateEntry("cart", "itemHighLowIndexMap").getProperty().getValue();
    }            
    
    /**
     * Returns an enum representing the  phase in which the input dbRule
     * is configured to be applied.
     */
    public static Phase getRulePhase(YPM_Pricing_Rule dbRule)
    {
        // Null for categories other than PRICING and SHIPPING, and for PRICING rules that are
        // neither item rules nor ORDER_TOTAL. For SHIPPING, SURCHARGE is checked first, so a
        // surcharge item rule lands in SHIPPING_SURCHARGE, not LINE_SHIPPING_DISCOUNT.
        Phase ruleTypePhase = null;

        if (dbRule.getRule_Category().equals("PRICING"))
        {
            if (dbRule.isItemRule())
                ruleTypePhase = Phase.ITEM;
            else if (dbRule.getRule_Type().equals("ORDER_TOTAL"))
                ruleTypePhase = Phase.ORDER_TOTAL;
        }
        else if (dbRule.getRule_Category().equals("SHIPPING"))
        {
            if (dbRule.getRule_Type().equals("SURCHARGE"))
                ruleTypePhase = Phase.SHIPPING_SURCHARGE;
            else if (dbRule.isItemRule())
                ruleTypePhase = Phase.LINE_SHIPPING_DISCOUNT;
            else
                ruleTypePhase = Phase.SHIPPING_DISCOUNT;
        }
        return ruleTypePhase;
    }



    /**
     * Adds the rule to the exclusivity id group of its id, by phase and exclusivity type,
     * and counts it in the rule phase map.
     */
    private void addRuleToExclusivityIdMap(Map<String, ExclusivityIdGroup> exclusiveIdsMap,
                                           BasePricingRule rule,
                                           String primaryExclusiveId,
                                           Map<Phase, Integer[] > rulePhaseMap)
    {
        String id = rule.getExclusivityId();
        ExclusivityType type = rule.getExclusivityType();
        // Once a primary id exists, non item rules are redirected to it. The rule's own id is
        // overwritten, so later getExclusivityId lookups return the primary id.
        if (primaryExclusiveId.length() > 0)
        {
            if (!rule.getPricingCartRule().isItemRule())
            {
                // non item rules move to the primary exclusivity id
                id = primaryExclusiveId;
                rule.setExclusivityId(id);
            }
        }
        // The group is created before the phase check. An unsupported rule can therefore leave an
        // empty group for its id.
        if (!exclusiveIdsMap.containsKey(id))
        {
            exclusiveIdsMap.put(id, new ExclusivityIdGroup(id));
        }

        final ExclusivityIdGroup idMap = exclusiveIdsMap.get(id);
        final Phase ruleTypePhase = getRulePhase(rule.getPricingCartRule());
        // A rule with no phase is logged and neither grouped nor counted. It stays in the db rule
        // map filled by the caller.
        if (ruleTypePhase == null)
        {
            _cat.error("Unsupported-  rultype: " + rule.getPricingCartRule().getRule_Type() +
                    "," + " category: " + rule.getPricingCartRule().getRule_Category()) ;
            return;
        }
        // With aggregate lines, a RULE_TYPE_ITEM rule that neither targets items nor targets the
        // highest or lowest price is moved up to RULE_TYPE_ORDER.
        if (m_isAggregateLineEnabled)
        {
            if (ExclusivityType.RULE_TYPE_ITEM == type) {
                if (rule.getPricingCartRule().isItemRule() || rule.isTargetHighestOrLowestPrice() ) {
                    // rule is assigned to the right map
                } else {
                    // does not target item and no target price
                    // reassign to the level order
                    type = ExclusivityType.RULE_TYPE_ORDER;
                    rule.setExclusivityType(type);
                }
            }
        }
        else
        {
            // without aggregate lines, types above RULE_TYPE_ITEM_INST fall back to RULE_TYPE_ITEM
            if (type.compareTo(ExclusivityType.RULE_TYPE_ITEM_INST) > 0)
            {
                // ONE_RULE_WITHIN_ID and GLOBAL also end up here as RULE_TYPE_ITEM. Both the local
                // and the rule are updated so that grouping and later lookups agree.
                type = ExclusivityType.RULE_TYPE_ITEM;
                rule.setExclusivityType(ExclusivityType.RULE_TYPE_ITEM);
            }
        }
        boolean neeadToReAssignRules = idMap.add(ruleTypePhase, type, rule, false);

        // Index 0 counts manual rules and index 1 all others. rulePhaseMap must already hold an
        // array for every phase, as initializeProcessRules sets up.
        if (rule.getPricingCartRule().isManualRule())
        {
            final Integer[] integers = rulePhaseMap.get(ruleTypePhase);
            Integer integer = integers[0];
            integer = integer + 1;
            integers[0] = integer;
            integer = null;
        }
        else
        {
            final Integer[] integers = rulePhaseMap.get(ruleTypePhase);
            Integer integer = integers[1];
            integer = integer + 1;
            integers[1] = integer;
            integer = null;
        }
        
        if (_cat.isVerboseEnabled())
        {
            final YPM_Pricing_Rule dbRule = rule.getPricingCartRule();
            final StringBuilder sb = new StringBuilder();
            sb.append("[");
            sb.append("[dbrule: ").append(dbRule.getPricing_Rule_Name()).append("]");
            sb.append("[dbrulekey: ").append(dbRule.getPricing_Rule_Key()).append("]");
            sb.append("[id: ").append(rule.getExclusivityId()).append("]");
            sb.append("[type: ").append(rule.getExclusivityType()).append("]");
            sb.append("[priority: ").append(dbRule.getPriority()).append("]");
            sb.append("[phase: ").append(ruleTypePhase.toString()).append("]");
            sb.append("]");
            _cat.verbose(sb.toString());
        }
        // Only in non sequential processing, and only while no primary id is set. The first id
        // whose add reports a need to reassign becomes the primary id. Later calls receive that id
        // as primaryExclusiveId, so their non item rules go straight to it.
        if (!isSequentialIdProcessing())
        {
            if (primaryExclusiveId.length() == 0)
            {
                if (neeadToReAssignRules)
                {
                    m_primaryExclusiveId = id;
                    _cat.verbose("Primary Id is: " + m_primaryExclusiveId);
                    reAssignRules(idMap, exclusiveIdsMap);
                }
            }
        }
    }
    /**
     * Moves every rule of each other id group into the primary group, but only for phases that do
     * not allow rule type item exclusivity. By the Phase flags these are ORDER_TOTAL and
     * SHIPPING_DISCOUNT. Item and line level phases keep their own ids.
     */
    private void  reAssignRules(ExclusivityIdGroup  primaryIdGroup, Map<String,  ExclusivityIdGroup> exclusiveIdsMap)
    {
        _cat.verbose("ReAssigning ExclusivityIds..." );
        for (ExclusivityIdGroup  idGroup: exclusiveIdsMap.values())
        {
            if (primaryIdGroup == idGroup)
                continue;
            for (Phase phase: Phase.values())
            {
                final Map<ExclusivityType, ExclusivityGroup> phaseMap = idGroup.get(phase);

                if  (!phase.allowsRuleTypeItemExclusivity())
                {
                   if (phaseMap != null)
                   {
                       for (ExclusivityType excltype : phaseMap.keySet())
                       {
                           final ExclusivityGroup group = phaseMap.get(excltype);
                           if (group != null)
                           {
                               for ( BasePricingRule pricingrule: group.getRules(false))
                               {
                                   pricingrule.setExclusivityId(m_primaryExclusiveId);
                                   primaryIdGroup.add(phase, excltype, pricingrule, false);
                               }
                               for ( BasePricingRule pricingrule: group.getRules(true))
                               {
                                   pricingrule.setExclusivityId(m_primaryExclusiveId);
                                   primaryIdGroup.add(phase, excltype, pricingrule, false);
                               }
                           }
                       }
    
                       // The phase is cleared only after all its types have been copied, so the
                       // moved rules do not stay in both groups.
                       idGroup.clearPhase(phase);
                   }
                }
            }
        }
        // Sorting is refreshed once, after all moved rules have been added.
        primaryIdGroup.updateSortingForOrderLevelPhases();

    }
    public String getExclusivityState()
    {
        return m_exclusivityState;
    }
    public void setExclusivityState(String exclusivityState)
    {
        m_exclusivityState = exclusivityState;
    }
    /**
     * Returns the base pricing rule for a specific pricing rule.
     * @param rule The pricing rule to get the base rule for.
     * @return The base pricing rule that contains the pricing rule or null
     * if the mapping can't be found.
     */
    public BasePricingRule getBasePricingRule(YPM_Pricing_Rule rule)
    {
        if (!YFCObject.isVoid(rule) && m_dbRuleToBasePricingRule.containsKey(rule))
        {
            return m_dbRuleToBasePricingRule.get(rule);
        }

        return null;
    }
    /**
     * Returns the exclusivity id for the pricing rule.
     * @param rule The pricing rule to look up the information for.
     * @return The exclusivity id that the rule is assigned to or "DEFAULT" if none is found.
     */
    public String getExclusivityId(YPM_Pricing_Rule rule)
    {
        if (!YFCObject.isVoid(rule) && m_dbRuleToBasePricingRule.containsKey(rule))
        {
            return m_dbRuleToBasePricingRule.get(rule).getExclusivityId();
        }

        // Rules without an id are given "DEFAULT" on initialization, so this value does not tell a
        // missing rule from a defaulted one.
        return "DEFAULT";    }

    /**
     * Returns the exclusivity type of the pricing rule.
     * @param rule The pricing rule to look up the information for.
     * @return The exclusivity type of the rule or ExclusivityType.ALL if no exclusivity type is found.
     */
    public ExclusivityType getExclusivityType(YPM_Pricing_Rule rule)
    {
        if (!YFCObject.isVoid(rule) && m_dbRuleToBasePricingRule.containsKey(rule))
        {
            return m_dbRuleToBasePricingRule.get(rule).getExclusivityType();
        }
        return ExclusivityType.ALL;
    }

    /**
     * Returns the exclusivity type of the pricing action
     * @param action
     * @return ExclusivityType
     */
    public ExclusivityType getExclusivityType(BasePricingAction action)
    {
        return getExclusivityType(action.getRule());
    }

    /**
     * Null or empty counts as valid. Any other value must match a constant name exactly, including
     * case.
     */
    public static boolean isValidExclusivityType(String exclusivityType)
    {
        boolean rc = true;
        if (exclusivityType != null && exclusivityType.length() > 0)
        {
            try
            {
                ExclusivityType.valueOf(exclusivityType);
            }
            catch (IllegalArgumentException e)
            {
                rc = false;
            }
        }
        return rc;
    }
    
    /**
     * Moves the rule to the RULE_TYPE_ORDER group of its phase, unless it is a line shipping rule
     * or already at least order exclusive.
     */
    public void changeToFlatFeeExclusivityType(final BasePricingRule rule)
    {
        _cat.beginTimer("changeToFlatFeeExclusivityType");
        try
        {
        final YPM_Pricing_Rule dbRule = rule.getPricingCartRule();
        final ExclusivityType ruleExType = rule.getExclusivityType();
        final Phase phase = getRulePhase(dbRule);
        if (Phase.LINE_SHIPPING_DISCOUNT.equals(phase))
            return;
        // Only ALL, RULE_TYPE_ITEM_INST and RULE_TYPE_ITEM are moved. This relies on the declared
        // order of ExclusivityType.
        if (ruleExType.compareTo(ExclusivityType.RULE_TYPE_ORDER) < 0)
        {
            // The rule must already be grouped under its current id, phase and type, or a lookup
            // below returns null. It is removed from the old group before being added and retyped.
            final ExclusivityIdGroup idMap = m_exclusiveIdsMap.get(rule.getExclusivityId());
            final Map<ExclusivityType, ExclusivityGroup> typeMap = idMap.get(phase);
            final ExclusivityGroup currentGroup = typeMap.get(ruleExType);
            currentGroup.remove(rule);
            idMap.add(phase, ExclusivityType.RULE_TYPE_ORDER, rule, true);
            rule.setExclusivityType(ExclusivityType.RULE_TYPE_ORDER);
        }
        }
        finally
        {
            _cat.endTimer("changeToFlatFeeExclusivityType");
        }
    }
    
    /**
     * A null or empty list returns before any state changes. The phase counts stay unset, and the
     * total getters below index them directly.
     */
    public void initialize(List<IRule> rules)
    {
        _cat.beginTimer("initialize");
        try
        {
        if (rules == null || rules.isEmpty())
        {
            return;
        }

        // Sorts the caller's list in place, so the list must be modifiable. The order matters
        // because groups receive rules in this order and the primary id is picked from the first
        // rule that triggers reassignment.
        Collections.sort(rules, new ExclusivityRulesSorter());


        initializeProcessRules(rules);
        }
        finally
        {
            _cat.endTimer("initialize");
        }
    }

    /**
     * Initializes the rules from a collection.
     * @param rules The collection of rules to add to the exclusivity processor.
     */
    protected void initializeProcessRules(List<IRule> rules)
    {
        // The state value is kept exactly as spelled, since callers compare these strings.
        m_exclusivityState = "EVAULATING";
        // Every phase starts at zero manual and zero other rules, so the getters can read the
        // arrays without null checks.
        for (Phase phase: Phase.values())
        {
            final Integer[] intArray = new Integer[2];
            intArray[0] = 0;
            intArray[1] = 0;
            m_rulePhaseCountMap.put(phase, intArray);
        }

        for (IRule rule: rules)
        {
            final BasePricingRule brule = (BasePricingRule) rule;
            // Rules without a db rule are skipped entirely: they are not mapped, not counted and
            // not grouped.
            if (YFCObject.isVoid(brule.getPricingCartRule()))
                continue;

            // Mapped before grouping, so lookups by db rule also work for rules whose phase is
            // unsupported.
            m_dbRuleToBasePricingRule.put(brule.getPricingCartRule(), brule);
            if (YFCObject.isVoid(brule.getExclusivityId()))
            {
                brule.setExclusivityId("DEFAULT");
            }

            if (brule.getPricingCartRule().isCouponRule() && brule.getPricingCartRule().getCoupon().isExclusive())
            {
                if (brule.getExclusivityType() == ExclusivityType.ALL)
                {
                    // Keep configured types. Otherwise default to item exclusive.
                    brule.setExclusivityType(ExclusivityType.RULE_TYPE_ITEM);
                }
            }

            // add rule to the appropriate exclusive ID / type phase map
            addRuleToExclusivityIdMap(m_exclusiveIdsMap, brule, m_primaryExclusiveId,   m_rulePhaseCountMap);
        }        
    }
    /**
     * Returns the non global total within shipping discount phase.
     *
     * @return The total of the actions within the shipping discount phase that are not global exclusive.
     */
    public double getNonGlobalShippingDiscountTotal()
    {
        _cat.beginTimer("getNonGlobalShippingDiscountTotal");
        try
        {
        double amount = 0.0;
        // Only non manual rules are counted here. With none, the phase is not evaluated and 0.0 is
        // returned.
        if (m_rulePhaseCountMap.get(Phase.SHIPPING_DISCOUNT)[1]>0)
        {
            amount =  getNonGlobalActions(Phase.SHIPPING_DISCOUNT, false);
        }
        return amount;
        }
        finally
        {
            _cat.endTimer("getNonGlobalShippingDiscountTotal");
        }
    }


    public double getNonGlobalLineShippingDiscountTotal()
    {
        _cat.beginTimer("getNonGlobalLineShippingDiscountTotal");
        try
        {
        double amount = 0.0;
        if (m_rulePhaseCountMap.get(Phase.LINE_SHIPPING_DISCOUNT)[1]>0)
        {
            // The flag is saved and restored so the caller keeps its previous value after the line
            // shipping total.
            boolean oldValue = m_LineShippingPhase;
            m_LineShippingPhase = true;
            amount = getNonGlobalActions(Phase.LINE_SHIPPING_DISCOUNT, false);
            m_LineShippingPhase = oldValue;
        }
        return amount;
        }
        finally
        {
            _cat.endTimer("getNonGlobalLineShippingDiscountTotal");
        }
    }

    /**
     * Returns the non global total within shipping surcharge phase.
     * 
     * @return The total of the actions within the shipping surcharge phase that are not global exclusive.
     */
    public double getNonGlobalShippingSurchargeTotal()
    {
        _cat.beginTimer("getNonGlobalShippingSurchargeTotal");
        try
        {
        double amount = 0.0;
        if (m_rulePhaseCountMap.get(Phase.SHIPPING_SURCHARGE)[1]>0)
        {
            amount =  getNonGlobalActions(Phase.SHIPPING_SURCHARGE, false);
        }
        return amount;
        }
        finally
        {
            _cat.endTimer("getNonGlobalShippingSurchargeTotal");
        }
    }

    /**
     * Applies the manual rules for the order total phase.
     */
    public void selectNonGlobalManualOrderTotalActions()
    {
        _cat.beginTimer("selectNonGlobalManualOrderTotalActions");
        try
        {

        // Index 0 holds manual rules. The total is discarded; the call is made only to select the
        // actions.
        if (m_rulePhaseCountMap.get(Phase.ORDER_TOTAL)[0]>0)
            getNonGlobalActions(Phase.ORDER_TOTAL, true);
        }
        finally
        {
            _cat.endTimer("selectNonGlobalManualOrderTotalActions");
        }
    }


    /**
     * Returns the total for the non global actions in the order total phase.
     *
     * @return The total of the order total actions from the order total phase that are not global exclusive.
     */
    public double getNonGlobalOrderTotal()
    {
        _cat.beginTimer("getNonGlobalOrderTotal");
        try
        {
        double amount = 0.0;
        if (m_rulePhaseCountMap.get(Phase.ORDER_TOTAL)[1]>0)
        {
            amount =  getNonGlobalActions(Phase.ORDER_TOTAL, false);
        }
        return amount;
        }
        finally
        {
            _cat.endTimer("getNonGlobalOrderTotal");
        }
    }


    /**
     * Applies the non global manual actions from the item phase.
     */
    public void selectNonGlobalManualItemActions()
    {
        _cat.beginTimer("selectNonGlobalManualItemActions");
        try
        {
        if (m_rulePhaseCountMap.get(Phase.ITEM)[0]>0)
        {
            getNonGlobalActions(Phase.ITEM, true);
        }
        }
        finally
        {
            _cat.endTimer("selectNonGlobalManualItemActions");
        }
    }


    /**
     * Returns the non global item adjustment total.
     *
     * @return The totals of the item actions from the item phase that are not global exclusive.
     */
    public Double getNonGlobalItemAdjustmentTotal()
    {
        _cat.beginTimer("getNonGlobalItemAdjustmentTotal");
        try
        {
        double amount = 0.0;
        if (m_rulePhaseCountMap.get(Phase.ITEM)[1]>0)
        {
            amount = getNonGlobalActions(Phase.ITEM, false);
        }
        // Ensures an ITEM sum entry exists even when the phase had no non manual rules.
        if (!(m_phaseSums.containsKey(Phase.ITEM)))
            m_phaseSums.put(Phase.ITEM, new ExclusiveSum());
        return amount;
    }
    finally
    {
        _cat.endTimer("getNonGlobalItemAdjustmentTotal");
    }
    }


    /**
     * Finds the most exclusive sum calculation and applies the items associated with it.
     *
     * @param phases The phases to find the best combined exclusive sum.
     */
    private void completeExclusions(Phase[] phases, boolean includeGlobal)
    {
        ExclusiveSum sum = null;
        if (_cat.isVerboseEnabled())
        {
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            for (Phase phase: phases)
            {
                sb.append(phase).append(" ");
            }
            sb.append("]");
            _cat.verbose("Completing sum for phases '" + sb.toString() + "', includeGlobal: " + includeGlobal);
        }
        if (includeGlobal)
        {
            // Takes the better of the combined non global sum over all ids and the best global sum
            // for these phases.
            sum = getBestExclusiveSum( getNonGlobalSumForAllIds(phases), getBestGlobalSum(phases));
        }
        else
        {
            // An order whose completed sum is already GLOBAL gets no new non global sum. The null
            // sum is then skipped by finalizeExclusiveSumActions.
            if (m_completedSum.getType().compareTo(ExclusivityType.GLOBAL) != 0)
            {
                sum = getNonGlobalSumForAllIds(phases);
            }
        }
        finalizeExclusiveSumActions(sum);
        m_completedSum.resetSum(sum);

        _cat.verbose("CompletedSum: " + m_completedSum);
    }
    
    public Double getLineTotalForRule(BasePricingRule ruleContext, final MultiLineBasePricingAction mlbpa)
    {
        _cat.beginTimer("getLineTotalForRule");
        try
        {
        return getOrderTotalForRule(mlbpa, ruleContext);
        }
        finally
        {
            _cat.endTimer("getLineTotalForRule");
        }
    }
    private Double getOrderTotalForRule(final MultiLineBasePricingAction mlbpa, BasePricingRule ruleContext)
    {
        // Sequential id processing turns on both order total flags together.
        final boolean considerOrderTotal = isSequentialIdProcessing();

        // The result of this call over the targeted items is discarded. The returned total comes
        // from the second call over the trigger items, made with no action.
        getTotalForRule(ruleContext, ruleContext.getTargetedItems(),
                                               mlbpa,
                                               false, considerOrderTotal, considerOrderTotal, false,
                                                                   m_state.getTargetPriceTypeNames(ruleContext.getPricingCartRule()));

        return getTotalForRule(ruleContext, getOrderedItemsWithoutTriggerExcludedItems(ruleContext),
                                                                                 null,
                                                                                 false, considerOrderTotal,considerOrderTotal,
                                                                                 false,
                                                                                  ruleContext.getPricingCartRule().getTriggerPriceTypeNames());
    }
    /**
     * Returns the line total of the trigger items for a free gift rule.
     * @param ruleContext The free gift rule.
     * @param mlbpa The multi line action the total is computed for.
     * @return The total for the rule.
     */
    public Double getLineTotalForFreeGiftRule(BasePricingRule ruleContext,final MultiLineBasePricingAction mlbpa)
    {
        // Shares its timer name with getLineTotalForRule, so both methods' timings are logged
        // under one name.
        _cat.beginTimer("getLineTotalForRule");
        try
        {
            final boolean considerOrderTotal = isSequentialIdProcessing();
            // Unlike getOrderTotalForRule, the trigger items are totalled with the action passed
            // in and the free gift flag set.
            return getTotalForRule(ruleContext, getOrderedItemsWithoutTriggerExcludedItems(ruleContext),
                                                                                   mlbpa,
                                                                                   false, considerOrderTotal,considerOrderTotal,
                                                                                   true,
                                                                                    ruleContext.getPricingCartRule().getTriggerPriceTypeNames());
        }
        finally
        {
            _cat.endTimer("getLineTotalForRule");
        }
    }
  
  /**
   * Returns the items in the iteration order of the high-low line index set. It leaves out items
   * that are price locked when the rule ignores price locks, items excluded for identical trigger
   * and target, and trigger-excluded items.
   */
  protected Collection<ItemUOMStruct> getOrderedItemsWithoutTriggerExcludedItems(BasePricingRule ruleContext)
  {
  	TreeSet<ItemUOMPriceStruct> itemUomStructList =  getItemHighLowLineIndexMap();
  	Iterator<ItemUOMPriceStruct> it = itemUomStructList.iterator();
  	ArrayList<ItemUOMStruct> orderedItemList = new ArrayList<ItemUOMStruct>();
  	boolean ignoreRuleOnPriceLock = ruleContext.m_dbRule.ignoreRuleOnPriceLock();
  	// Items excluded globally as triggers, as stored in the cart state, are always left out in
  	// addition to this rule's own exclusions.
  	IStateEntry ret = m_state.getStateEntry("cart", "GloballyExcludedTrig");
  	Set<ItemUOMStruct> triggerExcludedItemList = new HashSet<ItemUOMStruct>();
    if (!YFCCommon.isVoid(ret)) {
    	triggerExcludedItemList.addAll((Set<ItemUOMStruct>) ret.getProperty().getValue());
  	}
 	  // With the flag set to Y, only items removed by both the category and the attribute
 	  // exclusion are left out. An empty category list leaves nothing to intersect. Without the
 	  // flag, the two lists are combined.
 	  if(YFCObject.equals("Y", ruleContext.m_dbRule.getAssociate_Exclusion_Category_Attribute_For_Trigger())) {
  	  List<ItemUOMStruct> commonExcludedItemList = new ArrayList<ItemUOMStruct>();
  	  
  	  if(!YFCObject.isVoid(ruleContext.m_dbRule.getExcludedTriggerCategory_RemovedStructList())) {
    	  commonExcludedItemList.addAll(ruleContext.m_dbRule.getExcludedTriggerCategory_RemovedStructList());
    	  
  	  }
  	  if(!YFCObject.isVoid(ruleContext.m_dbRule.getExcludedTriggerAttribute_RemovedStructList())) {
  	  commonExcludedItemList.retainAll(ruleContext.m_dbRule.getExcludedTriggerAttribute_RemovedStructList());
  	  }
  	  
  	  triggerExcludedItemList.addAll(commonExcludedItemList);
      
  	  
  	} else {
      if(!YFCObject.isVoid(ruleContext.m_dbRule.getExcludedTriggerCategory_RemovedStructList())) {
      	triggerExcludedItemList.addAll(ruleContext.m_dbRule.getExcludedTriggerCategory_RemovedStructList());
	    }
      if(!YFCObject.isVoid(ruleContext.m_dbRule.getExcludedTriggerAttribute_RemovedStructList())) {
      	triggerExcludedItemList.addAll(ruleContext.m_dbRule.getExcludedTriggerAttribute_RemovedStructList());
      }
    }
  	
  	if(!YFCObject.isVoid(ruleContext.m_dbRule.getExcludedTriggerItem_RemovedStructList())) {
    	triggerExcludedItemList.addAll(ruleContext.m_dbRule.getExcludedTriggerItem_RemovedStructList());
    }
  	
  	while (it.hasNext()) {
  		ItemUOMPriceStruct item = it.next();
  		ItemUOMStruct itemStruct = item.getItemUOMStruct();
  		// Since && binds tighter than ||, a price lock excludes an item only when the rule ignores
  		// price locks.
  		if(item.isPriceLocked() && ignoreRuleOnPriceLock || (ruleContext.m_dbRule.getExcludedItemsForIdenticalTriggerTargetItem() != null &&
  				ruleContext.m_dbRule.getExcludedItemsForIdenticalTriggerTargetItem().contains(itemStruct)) || triggerExcludedItemList.contains(itemStruct)) {
  			continue;
  		}
  		orderedItemList.add(item.getItemUOMStruct());
  	}
  		
  	return orderedItemList;
  }
	
  /**
   * Runs as a shipping total over the rule's targeted items, counting all line and order
   * adjustments, so order-level adjustments are added at the end unless the rule is global.
   */
  public Double getOrderSubTotalForRule(
      BasePricingRule                              ruleContext,
	    MultiLineBasePricingAction              	 mlbpa
      )
  {
  	_cat.beginTimer("getOrderSubTotalForRule");
  	try
  	{
  		return getTotalForRule(
  			ruleContext,
  			ruleContext.getTargetedItems(),
  			mlbpa,
  			true, // shipping
  			true, // consider all the line adjustments
  			true, // consider all order adjustments
  			false, // not for free gift order total rule
  	        m_state.getTargetPriceTypeNames(ruleContext.getPricingCartRule()));
  	}	
  	finally
  	{
  		_cat.endTimer("getOrderSubTotalForRule");
  	}
  }
	
	public Double getTotalForRule(
			YPM_Pricing_Rule                dbRule,
			ItemUOMStruct                   targetItem,
			MultiLineBasePricingAction 	    mlbpa,
            Set<String> priceTypeNames)
	{
    return getTotalForRule(
    		getBasePricingRule(dbRule),
        	targetItem,
        	mlbpa,
        	priceTypeNames);
	}
  
	public Double getTotalForRule(
	    BasePricingRule                              ruleContext,
	    ItemUOMStruct                                targetItem,
	    MultiLineBasePricingAction 					 mlbpa,
	    Set<String> priceTypeNames)
	{
    _cat.beginTimer("getTotalForRule");
    try
    {
      Set<ItemUOMStruct> list = new HashSet<ItemUOMStruct>(1);
      list.add(targetItem);
      return getTotalForRule(
        ruleContext,
        list,
        mlbpa,
        false, // shipping
        false, // no line adjustments
        false, // no order adjustments
        false, // not for free gift order total rule
        priceTypeNames);
    }
    finally
    {
      _cat.endTimer("getTotalForRule");
    }
		
	}
	
  public Double getTotalForRule(
      BasePricingRule                              ruleContext,
      ItemUOMStruct                                targetItem,
      MultiLineBasePricingAction 	               mlbpa,
      boolean 									   considerLineOrderLevelRules,											
      boolean									  		 considerOrderLevelRules,
      Set<String> priceTypeNames)
  {
    _cat.beginTimer("getTotalForRule");
    try
    {
      Set<ItemUOMStruct> list = new HashSet<ItemUOMStruct>(1);
      list.add(targetItem);
      return getTotalForRule(
        ruleContext,
        list,
        mlbpa,
        false, // shipping
        considerLineOrderLevelRules, // consider all line adjustments
        considerOrderLevelRules, // consider all order adjustments
        false, // not for free gift order total rule
        priceTypeNames);
    }
    finally
    {
      _cat.endTimer("getTotalForRule");
    }
    
  }
	
	public Double getTotalForRule(
	    BasePricingRule                              ruleContext,
	    Collection<ItemUOMStruct>                items,
	    MultiLineBasePricingAction 					 mlbpa,
	    Set<String> priceTypeNames)
	{
		_cat.beginTimer("getTotalForRule");
		try
		{
		  return getTotalForRule(
		      ruleContext,
		      items,
		      mlbpa,
		      false, // shipping
		      false, // no line adjustments
		      false, // no order adjustments
		      false, // not for free gift order total rule
	          priceTypeNames);
		}
		finally
		{
			_cat.endTimer("getTotalForRule");
		}
	}

  /**
   * Sums line totals of the given items over all price type names, in the order of the state's
   * line index map. When mlbpa is given, it also records qualifying lines and trims its targets as
   * a side effect.
   */
  private Double getTotalForRule(
      BasePricingRule                           ruleContext,
      Collection<ItemUOMStruct>                 items,
      MultiLineBasePricingAction                mlbpa,
      boolean                                   shipping,
      boolean                                   includeLineOrderTotalRules,
      boolean                                   includeOrderTotalRules,
      boolean                                   isForFreeGiftOrderTotalRule,
      Set<String> priceTypeNames)
  {
    double amount  = 0.0;
    Map<ItemUOMStruct, List<String>> itemLineIndexMap = getItemLineIndexMap();
    
    Set<ItemUOMStruct> actionTargetedItems = new HashSet<ItemUOMStruct>(1);
    boolean isPricingTotalRuleApplicableForItemsWithAdjustments = 
      YPMUtils.isPricingTotalRuleApplicableForItemsWithAdjustments(ruleContext.getDBContext(), m_state.getPriceable().getEnterprise_Code());
    YPMFreeGiftUtils freeGiftUtils = new YPMFreeGiftUtils();
    for (ItemUOMStruct iter : items)
    {
    	ItemUOMStruct oItemStruct = iter;
    	// Every item passed in must have an entry in the line index map, since a missing item
    	// yields null and the loop fails.
    	List<String> lineIDList = itemLineIndexMap.get(oItemStruct);
      // For every line corresponding to item.
    	for (String index : lineIDList)
      {
        String sPath       = "line[" + index + "]";
        double               lineExtPrice              = 0.0;
        double               lineTotalAdj              = 0.0;
        double               orderTotalAdj             = 0.0;
        double               orderedQty                = ruleContext.getNumeric(sPath, "quantity").getProperty().doubleValue();
        // A global rule always counts the line. Any other rule counts it only if at least one
        // price type survives the filters below.
        boolean              shouldConsiderThisLine    = ruleContext.getExclusivityType() == ExclusivityType.GLOBAL;
        HashMap<String, ItemUOMPriceTypePriceStruct>      ptpStructMap = null;        
        for (String sPriceTypeName : priceTypeNames)
        {
	        double priceTypeExtPrice = YPMPriceTypeUtils.getExtendedWeight(m_state, sPath, index, sPriceTypeName, null).doubleValue();
	        double priceTypeLineTotalAdj = 0.0;
	        double priceTypeOrderTotalAdj = 0.0;
	        double priceTypeNondiscountedQty = orderedQty;
	        boolean shouldConsiderThisLinePriceType = true;
	        // do not look at any adjustments for a global trigger
	        if (ruleContext.getExclusivityType() != ExclusivityType.GLOBAL)
	        {
	            // local discount filter
	            List<YPMAdjustment>  adjustments = m_state.getLineAdjustmentList(Integer.valueOf(index), null, true, sPriceTypeName);
	            double discountedQuantityInAllAdjustments = 0.0;
	            for (YPMAdjustment adj : adjustments)
	            {
	                if (isApplicable(ruleContext, adj, false, false))
	                {
	                	// With the enterprise flag set, every applicable line adjustment is summed
	                	// in full and no quantity split is done.
	                	if (isPricingTotalRuleApplicableForItemsWithAdjustments || adjustments.size() <= 0 ) {
		                  priceTypeLineTotalAdj += adj.getAdjustment_Applied();
	                	} else {
	                		// Allow total based rules on items that already have adjustments, as long as the adjustments are limited to less than the order quantity.
		                    discountedQuantityInAllAdjustments = getDiscountedQuantityForTheAdjustment(ruleContext, sPath, adj, orderedQty, discountedQuantityInAllAdjustments);
		                    // For example, 5 ordered with 2 discounted leaves 3 units. The
		                    // extended price is rebuilt as 3 times the unit weight, and the
		                    // applied line adjustment itself is not added.
		                    if(discountedQuantityInAllAdjustments < orderedQty) {
		                    	priceTypeNondiscountedQty = orderedQty-discountedQuantityInAllAdjustments;
		                    	priceTypeExtPrice = priceTypeNondiscountedQty * YPMPriceTypeUtils.getUnitWeight(m_state, sPath, index, sPriceTypeName, null).doubleValue();
		                    }
		                    else {
		                    	// Once adjustments cover the whole ordered quantity, this price
		                    	// type adds nothing, and the remaining adjustments are not
		                    	// examined.
		                    	shouldConsiderThisLinePriceType = false;
		                    	break;
		                    }
	                	}
	                }
	            }
	
	        
	            // only consider order total adjustments for a shipping rule or sequential id processing
	            if (shipping || isSequentialIdProcessing())
	            {
		            List<YPMAdjustment> orderTotalAdjustments = m_state.getOrderAdjusmtentList(Integer.valueOf(index), null, true, sPriceTypeName);
	                for (YPMAdjustment adj : orderTotalAdjustments)
	                {
	                	if(isApplicable(ruleContext, adj, false, includeLineOrderTotalRules))
	                	{
	                	  // This tests all adjustments returned for the line, not only the
	                	  // applicable ones. Without the enterprise flag, any line adjustment
	                	  // excludes this price type once an applicable order total adjustment
	                	  // exists.
	                	  if (!isPricingTotalRuleApplicableForItemsWithAdjustments && adjustments.size() > 0) {
	                        shouldConsiderThisLinePriceType = false;
	                        break;
	                }
                  priceTypeOrderTotalAdj += adj.getAdjustment_Applied();
	                	}
	                }
	            }
	        }
	
	        if (!shouldConsiderThisLinePriceType) continue;
	        shouldConsiderThisLine = true;
	
	        lineExtPrice += priceTypeExtPrice;
	        lineTotalAdj += priceTypeLineTotalAdj;
	        orderTotalAdj += priceTypeOrderTotalAdj;
	
	        if(mlbpa != null){
						ItemUOMPriceTypePriceStruct ptpStruct = null;
						// The weight handed to the action is the price type's extended price plus
						// its line adjustments, without order total adjustments.
						RuleEngineDoubleProperty extWeight = YPMPriceTypeUtils.getExtendedWeight(m_state, sPath, index, sPriceTypeName, null).getBaseCopy();
	        	extWeight.setValue(new Double(priceTypeExtPrice + priceTypeLineTotalAdj));
	        	// With no price type name, the struct is built from the line's own attributes.
	        	// Otherwise it is built from the per-price-type struct stored in the state.
	        	if (null == sPriceTypeName)
	        	{
		        	ptpStruct =
		        		new ItemUOMPriceTypePriceStruct(
									(ItemUOMStruct) ruleContext.getString(sPath,"itemUOM").getProperty().getValue(),
									YPMPriceTypeUtils.getUnitWeight(m_state, sPath, index, sPriceTypeName, null),
									extWeight,
									"Y".equals(ruleContext.getString(sPath,"isPriceLocked").getProperty().getValue()),
									priceTypeNondiscountedQty,
									index,
									sPriceTypeName);
	        	}
	        	else
	        	{
	        		// get the ItemUOMPriceTypePriceStruct from the state so we can copy the IUOM from it
	        		ItemUOMPriceTypePriceStruct statePTPStruct = 
	        			(ItemUOMPriceTypePriceStruct) m_state.getPriceTypesToUnitWeight(sPath).get(sPriceTypeName);
									ptpStruct =
										new ItemUOMPriceTypePriceStruct(
												statePTPStruct.getItemUOMStruct(),
												statePTPStruct.getUnitWeight(),
												extWeight,
												statePTPStruct.isPriceLocked(),
												priceTypeNondiscountedQty,
												index,
												sPriceTypeName);
	        	}
	        	if (null == ptpStructMap)
	        	{
	        		ptpStructMap = new HashMap<String, ItemUOMPriceTypePriceStruct>(priceTypeNames.size());
	        	}
	        	ptpStructMap.put(sPriceTypeName, ptpStruct);
	
	        }
        }

        if (!shouldConsiderThisLine) continue;

        double linePrice       = lineExtPrice + lineTotalAdj;
        double lineTotal       = linePrice + orderTotalAdj;

        // Target not added to actionTargetedItems if the lineTotal is <=  0
        if(mlbpa != null && !YFCDoubleUtils.lessThanEqualTo(lineTotal, 0.0))
        {
          ItemUOMStruct itemUOM = (ItemUOMStruct) ruleContext.getString(sPath, "itemUOM").getProperty().getValue();
        	// A line is remembered only if its item is already an action target and the free item
        	// match holds for this rule and line.
        	if(mlbpa.getActionTargetedItems(m_state).contains(itemUOM) &&
        			freeGiftUtils.doesBothRuleAndLineMatchForFreeItem(m_state, ruleContext.getPricingCartRule(), sPath))
          {

        		// remember the item of this line as a target
          	actionTargetedItems.add(itemUOM);
            if(shipping)
            {
              String deliveryMethod = (String) mlbpa.getString(m_state, sPath, "deliveryMethod").getProperty().getValue();
              String shipDiscEligible = (String) mlbpa.getString(m_state, sPath, "shipDiscountEligible").getProperty().getValue();
              // For shipping totals, only lines shipped with SHP and marked ship-discount eligible
              // are passed to the action, though the item still stays a target.
              if(YFCObject.equals(deliveryMethod, "SHP") && YFCObject.equals(shipDiscEligible, "Y"))
              {
              	mlbpa.addLineIndex(m_state, index, ptpStructMap, linePrice);
              }
            }
            else
            {
            	mlbpa.addLineIndex(m_state, index, ptpStructMap, linePrice);
            }
          }         
        }

        
        //  skip free gift lines for a free gift order total rule, lines that do not match for free items
        //  otherwise, and non-positive line totals unless negatives are allowed
        if((isForFreeGiftOrderTotalRule && freeGiftUtils.isFreeGiftLine(m_state, sPath)) ||
        		(!isForFreeGiftOrderTotalRule && !freeGiftUtils.doesBothRuleAndLineMatchForFreeItem(m_state, ruleContext.getPricingCartRule(), sPath)) ||
        		(!m_isNegativeLineTotalAllowed && !YFCDoubleUtils.greaterThan(lineTotal, 0.0))){
        	continue;
        }
        amount += lineTotal;
      }
    }
    
    if(mlbpa != null) {
    	// keep only the targets found on the qualifying lines
    	mlbpa.getActionTargetedItems(m_state).retainAll(actionTargetedItems);
    }
    
    // add the order level adjustments for a shipping rule or sequential id processing, unless the rule is global
    if( (shipping || isSequentialIdProcessing()) && ruleContext.getExclusivityType() != ExclusivityType.GLOBAL)
    {
      // Here the order-level adjustments are read without a line index and only for the default
      // price type. Distribute-type adjustments are skipped through skipDistribute.
      List<YPMAdjustment> orderTotalAdjustments = m_state.getOrderAdjusmtentList(null, null, true, YPMConstants.YPM_DEFAULT_PRICE);
      for(YPMAdjustment adj : orderTotalAdjustments)
      {
        if(isApplicable(ruleContext, adj, true, includeOrderTotalRules))
        {
            amount += adj.getAdjustment_Applied();
        }
      }
    }
    
    if(_cat.isVerboseEnabled())
    {
      StringBuilder sb = new StringBuilder();
      sb.append("[");
      sb.append("[dbrule: ").append(ruleContext.getPricingCartRule().getPricing_Rule_Name()).append("]");
      sb.append("[type: ").append(ruleContext.getExclusivityType()).append("]");
      sb.append("[RuleTotal: ").append(amount).append("]");
      sb.append("]");
      _cat.verbose(sb.toString());
    }
 
    return amount;
  }
  
  protected boolean isApplicable(BasePricingRule rule, YPMAdjustment adj, boolean skipDistribute, boolean includeExclusivityALL)
  {
      // The checks run in order and the first match decides. Adjustments without a pricing rule
      // are always applicable, and distribute and non-instant checks come before the exclusivity
      // state checks.
      boolean rv = false;
      // Every global rule or pricing rule is applicable to a vanilla adjustment with no pricing rule
      // set
      if(YFCObject.isVoid(adj.getPricing_Rule()))
      {
        rv = true;
      }
      // If skipping distribute rules and the rule is distribute type then it is not applicable
      else if(skipDistribute && adj.getPricing_Rule().distributeAdjustment())
      {
          rv = false;
      }
      // Unless non instant discounts are applied for the order total, an adjustment whose rule has
      // the non instant discount flag set to anything but "Y" is not applicable
      else if(!m_isApplyNonInstantDiscountsForOrderTotal && !YFCObject.isVoid(adj.getPricing_Rule().getIs_Non_Instant_Discount_Rule())
    		  && !YFCObject.equals(adj.getPricing_Rule().getIs_Non_Instant_Discount_Rule(), "Y"))
      {
        rv = false;
      }
      else if (adj.getExclusivityEvaluationState().equals("SELECTED") || 
    		  adj.getExclusivityEvaluationState().equals("FINAL"))
      {
    	  // a selected adjustment is applicable unless only one rule within the same exclusivity id is allowed
			rv = (rule.getExclusivityType() != ExclusivityType.ONE_RULE_WITHIN_ID ||
                    !rule.getExclusivityId().equals(getExclusivityId(adj.getPricing_Rule())));
      }
      else if((!includeExclusivityALL) && isSequentialIdProcessing() && !adj.getExclusivityEvaluationState().equals("EVAULATING"))
      {
            	rv = (rule.getExclusivityType() != ExclusivityType.ONE_RULE_WITHIN_ID ||
                        !rule.getExclusivityId().equals(getExclusivityId(adj.getPricing_Rule())));
      }
      else if (includeExclusivityALL && isSequentialIdProcessing() && !adj.getExclusivityEvaluationState().equals("EVAULATING"))
      {
    	  // Because && binds tighter than ||, a RULE_TYPE_ITEM_INST rule matches a
    	  // RULE_TYPE_ITEM_INST adjustment without the phase and exclusivity id checks. Only the
    	  // ALL pair needs the same phase and id.
    	  rv = getRulePhase(rule.getPricingCartRule()) == getRulePhase(adj.getPricing_Rule()) &&
    			  rule.getExclusivityId().equals(getExclusivityId(adj.getPricing_Rule())) &&
    			  rule.getExclusivityType() == ExclusivityType.ALL &&
    			  getExclusivityType(adj.getPricing_Rule()) == ExclusivityType.ALL ||
    			  rule.getExclusivityType() == ExclusivityType.RULE_TYPE_ITEM_INST &&
    			  getExclusivityType(adj.getPricing_Rule()) == ExclusivityType.RULE_TYPE_ITEM_INST;
      } else if ((includeExclusivityALL) && isSequentialIdProcessing() && getRulePhase(rule.getPricingCartRule()) == Phase.ITEM && adj.getExclusivityEvaluationState().equals("EVAULATING")) {
	      
    	  Phase adjPhase = getRulePhase(adj.getPricing_Rule());
	      rv = adjPhase == Phase.ITEM                 && // the adj is a line adjustment as well
	             rule.getExclusivityId().equals(getExclusivityId(adj.getPricing_Rule())) && // with the same exclusivity_id
	             rule.getExclusivityType() == ExclusivityType.RULE_TYPE_ITEM_INST &&
	             getExclusivityType(adj.getPricing_Rule()) == ExclusivityType.RULE_TYPE_ITEM_INST;

      }else if (includeExclusivityALL && isSequentialIdProcessing() && getRulePhase(rule.getPricingCartRule()) == Phase.ORDER_TOTAL && adj.getExclusivityEvaluationState().equals("EVAULATING")) {

    	  Phase adjPhase = getRulePhase(adj.getPricing_Rule());
    	  rv = adjPhase == Phase.ORDER_TOTAL &&              // in the same ORDER_TOTAL phase
    			  rule.getExclusivityId().equals(getExclusivityId(adj.getPricing_Rule())) && // with the same exclusivity_id
    			  rule.getExclusivityType().compareTo(ExclusivityType.RULE_TYPE_ORDER) < 0 &&
    			  getExclusivityType(adj.getPricing_Rule()).compareTo(ExclusivityType.RULE_TYPE_ORDER) < 0;

      }
      
      return rv;
  }
  
  /**
   * Returns the running count of discounted units after adding this adjustment. The caller passes
   * in the count so far and compares the result with the ordered quantity.
   */
  private double getDiscountedQuantityForTheAdjustment(BasePricingRule ruleContext, String sPath, YPMAdjustment adj, double orderedQty, double discountedQty) {
      if( !YFCCommon.isVoid(adj.getAdjustment_Applied()) && adj.getAdjustment_Applied().doubleValue()!=0d  ) {
    	  if(  YFCCommon.equals("FIXED_LINE_PRICE", adj.getPricing_Rule_Action().getAdjustment_Type()) || YFCCommon.equals("FLAT_FEE", adj.getPricing_Rule_Action().getAdjustment_Type()) || YFCCommon.equals("FLAT_FEE_TOTAL", adj.getPricing_Rule_Action().getAdjustment_Type())){
    		  // Fixed line price and flat fee adjustments add no units, so the running count is
    		  // returned unchanged.
    		  return discountedQty;
    	  } else {
    		  if(YFCCommon.equals("SINGLE_ITEM", adj.getPricing_Rule_Action().getWhen_To_Apply())) {
    			  // A single item adjustment always covers exactly one unit, whatever amount it
    			  // applied.
    			  discountedQty+= 1;
    			  return discountedQty;
 		    } else {
 		      double adjustmentPerUnit=0d;
		 	  if(YFCCommon.isVoid(adj.getAdjustment_Per_Unit())) {
				if(YFCCommon.equals("ABSOLUTE", adj.getPricing_Rule_Action().getAdjustment_Type())) {
		    		  adjustmentPerUnit=adj.getPricing_Rule_Action().getAdjustment();
		    	  }else {
		    		  double adjustment=adj.getPricing_Rule_Action().getAdjustment();
		    		  double unitPrice = ruleContext.getNumeric(sPath, "unitPrice").getProperty().doubleValue();
		    		  adjustmentPerUnit = unitPrice * adjustment * 0.01;
		    	  }
		  	  }else {
		  		adjustmentPerUnit = adj.getAdjustment_Per_Unit();
		  	  }
		 	  // The discounted unit count is rounded up, e.g. an applied 25 at 10 per unit counts
		 	  // 3 units. For percentage actions, a unit price of 20 at 10 gives 20 * 10 * 0.01 = 2
		 	  // per unit.
		 	  double discountedItemsQuantity=Math.ceil(adj.getAdjustment_Applied()/adjustmentPerUnit);
			  discountedQty+= discountedItemsQuantity;
			  return discountedQty;
    		  }
    	  }
      } 
      // A void or zero applied adjustment counts as the whole ordered quantity, so the caller
      // drops this price type of the line from the total.
      return orderedQty;     
	}

    /**
     * Set line-level and order-level adjustment totals and prices for each line.
     * Free gift lines that are left without awards are removed.
     */
    protected void setLineTotals(BasePricingAction callingAction, List<String> lineIndexList)
        {
        _cat.beginTimer("setLineTotals");

        try
            {
            // Lines are addressed by index, so removals wait until every line has been totalled.
            List<Integer> linesToRemove = new ArrayList<Integer>();

            for (Iterator<String> iter = lineIndexList.iterator();
                iter.hasNext();)
                {
                String sLineIndex = iter.next();
                String sPath = "line[" + sLineIndex + "]";
                RuleEngineDoubleProperty linePrice = callingAction.
                    getRuleEngineDoubleProperty(m_state, sPath, "linePrice");
                RuleEngineDoubleProperty addnlLinePrice = callingAction.
                    getRuleEngineDoubleProperty(m_state, sPath, "addnlLinePrice");
                Map<String, ItemUOMPriceTypePriceStruct> priceTypePrices = 
                    getState().getPriceTypesToUnitWeight(sPath);
                RuleEngineDoubleProperty extendedPrice = callingAction.
                    getRuleEngineDoubleProperty(m_state, sPath, "extendedPrice");
                RuleEngineDoubleProperty addnlLinePriceAdjustment = callingAction.
                    getRuleEngineDoubleProperty(m_state, sPath, "addnlLinePriceAdjustment");
                RuleEngineDoubleProperty addnlLinePriceOrderAdjustment = callingAction.
                    getRuleEngineDoubleProperty(m_state, sPath, "addnlLinePriceOrderAdjustment");
                RuleEngineDoubleProperty lineAdjustment = callingAction.
                    getRuleEngineDoubleProperty(m_state, sPath, "lineAdjustment"); 
                RuleEngineDoubleProperty orderAdjustment = callingAction.
                    getRuleEngineDoubleProperty(m_state, sPath, "orderAdjustment");

                // This is the line's extended price after the adjustments applied so far. It is
                // read only to cap adjustments when negative totals are disallowed.
                double remainingExtended = extendedPrice.doubleValue();
                HashMap<String, Double> priceTypeRemainingExtended = new HashMap<String,Double>();
                for (Map.Entry<String, ItemUOMPriceTypePriceStruct> entry : priceTypePrices.entrySet())
                    {
                    priceTypeRemainingExtended.put(entry.getKey(), entry.getValue().getExtendedWeight().doubleValue());
                    }

                double lineTotalAdj = 0.0;
                List<YPMAdjustment> lineAdjustments = m_state.
                    getLineAdjustmentList(Integer.valueOf(sLineIndex), true, YPMConstants.YPM_DEFAULT_PRICE);

                double orderTotalAdj = 0.0;
                List<YPMAdjustment> orderAdjustments = m_state.
                    getOrderAdjusmtentList(Integer.valueOf(sLineIndex), true, YPMConstants.YPM_DEFAULT_PRICE);

                List<YPMAdjustment> allAdjustments =  new ArrayList<YPMAdjustment>();
                allAdjustments.addAll(lineAdjustments);
                allAdjustments.addAll(orderAdjustments);
                // Award quantities from both line and order adjustments decide whether a free gift
                // line stays. A line marked for removal gets no totals.
                if (removeOrUpdateFreeGiftLine(callingAction, sLineIndex, allAdjustments))
                    {
                    linesToRemove.add(Integer.valueOf(sLineIndex));
                    continue;
                    }

                // Sorting by adjustment ID happens only in test mode and fixes the order in which
                // truncation falls on adjustments.
                if (YPMUtils.isTestMode())
                    {
                    _cat.beginTimer("sorting_line_adjustments");
                    Collections.sort(lineAdjustments, new Comparator<YPMAdjustment>() {
                            public int compare(YPMAdjustment adj1, YPMAdjustment adj2)
                                {
                                return adj1.getAdjustment_Id().compareTo(adj2.getAdjustment_Id());
                                }
                        });
                    _cat.endTimer("sorting_line_adjustments");
                    }

                //first adjust all of the adjustable price type price structs
                //for this line
                double alpTotalExtendedPrice = 0.0;
                double alpLineTotalAdj = 0.0;
                double alpOrderTotalAdj = 0.0;
                for (Map.Entry<String, ItemUOMPriceTypePriceStruct> entry : priceTypePrices.entrySet())
                    {
                    String sPriceTypeName = entry.getKey();
                    ItemUOMPriceTypePriceStruct ptpStruct = entry.getValue();
                    boolean isForInfoOnly = ptpStruct.isForInfoOnly();

                    List<YPMAdjustment> priceTypeLineAdjustments = m_state.getLineAdjustmentList(Integer.valueOf(sLineIndex), true, 
                        sPriceTypeName);
                    for (YPMAdjustment adj : priceTypeLineAdjustments)
                        {
                        Double remainingExtendedForPriceType = priceTypeRemainingExtended.get(sPriceTypeName);
                        // A price type missing from the map starts at 0. When negative totals are
                        // disallowed, any negative adjustment on it is cut to zero.
                        if (null == remainingExtendedForPriceType) remainingExtendedForPriceType = 0.0;
                        
                        // Prevent negative totals if negative line totals are not allowed:
                        if( !m_isNegativeLineTotalAllowed && 
                            YFCDoubleUtils.lessThan( remainingExtendedForPriceType + 
                            adj.getAdjustment_Applied(), 0.0) )
                            {
                            Double prevAdj = adj.getAdjustment_Applied();
                            // Truncate the adjustment if it makes line total negative:
                            ( (YPMAdjustmentImpl) adj ).setAdjustment_Applied(-1.0 * remainingExtendedForPriceType);
                            // Update the sum for the difference:
                            Double difference = adj.getAdjustment_Applied() - prevAdj;
                            m_state.addToRuleAdjTotalForLine(adj.getPricing_Rule(), sLineIndex, 
                                sPriceTypeName, difference);
                            if (_cat.isVerboseEnabled())
                                {
                                _cat.verbose("line adjustment will make pricetype line total negative, re-adjusting: '" + 
                                    adj.getPricing_Rule().getPricing_Rule_Name() + "' on line '" + sLineIndex + 
                                    "' for pricetype '" + sPriceTypeName + 
                                    "' to be '" + adj.getAdjustment_Applied() + "'");
                                }
                            }
                        
                        if (!isForInfoOnly && 
                        	!YFCObject.isVoid(adj.getAdjustment_Applied()) && 
                        	!adj.getAdjustment_Applied().isNaN())
                        	{
                            alpLineTotalAdj += adj.getAdjustment_Applied();
                            }
                        
                        // The remaining amount advances for every line adjustment, info-only price
                        // types included, so later adjustments on an info-only type are still
                        // capped by earlier ones.
                        remainingExtendedForPriceType += adj.getAdjustment_Applied();
                        priceTypeRemainingExtended.put(sPriceTypeName, remainingExtendedForPriceType);
                        }

                    List<YPMAdjustment> priceTypeOrderAdjustments = m_state.getOrderAdjusmtentList(Integer.valueOf(sLineIndex), true, 
                        sPriceTypeName);
                    for (YPMAdjustment adj : priceTypeOrderAdjustments)
                        {
                        Double remainingExtendedForPriceType = priceTypeRemainingExtended.get(sPriceTypeName);
                        if (null == remainingExtendedForPriceType) remainingExtendedForPriceType = 0.0;
                        
                        if( !m_isNegativeLineTotalAllowed && 
                            YFCDoubleUtils.lessThan( remainingExtendedForPriceType + 
                            adj.getAdjustment_Applied(), 0.0) )
                            {
                            // Truncate the adjustment if it makes line total negative:
                            ( (YPMAdjustmentImpl) adj ).setAdjustment_Applied(-1.0 * remainingExtendedForPriceType);
                            if (_cat.isVerboseEnabled())
                                {
                                _cat.verbose("order total adjustment will make line total negative, re-adjusting: '" + 
                                    adj.getPricing_Rule().getPricing_Rule_Name() + "' on line '" + sLineIndex + 
                                    "' for pricetype '" + sPriceTypeName + 
                                    "' to be '" + adj.getAdjustment_Applied() + "'");
                                }
                            }

                        if (!isForInfoOnly && 
                        	!YFCObject.isVoid(adj.getAdjustment_Applied()) && 
                        	!adj.getAdjustment_Applied().isNaN())
                        	{
                            // Here the remaining amount advances only for counted adjustments. For
                            // an info-only price type, each order adjustment is therefore capped
                            // against the amount left after line adjustments alone.
                            alpOrderTotalAdj += adj.getAdjustment_Applied();
                            remainingExtendedForPriceType += adj.getAdjustment_Applied();
                            priceTypeRemainingExtended.put(sPriceTypeName, remainingExtendedForPriceType);
                        	}
                        }

                    if (!isForInfoOnly)
                        {
                        // Only price types that are not info-only add to addnlLinePrice, in step
                        // with the adjustment sums above.
                        alpTotalExtendedPrice += ptpStruct.getExtendedWeight().doubleValue();
                        }
                    }

                // Line adjustments run before order adjustments, so order adjustments are capped
                // against what the line adjustments left. Within a list, whichever adjustment
                // comes later is the one truncated, so list order changes the result.
                for (YPMAdjustment adj : lineAdjustments)
                    {
                    if( !m_isNegativeLineTotalAllowed && 
                        YFCDoubleUtils.lessThan( remainingExtended + adj.getAdjustment_Applied(), 0.0) )
                        {
                        // Example: with 30 remaining, an adjustment of -50 becomes -30. The
                        // difference of 20 is added to the rule's line total so that total matches
                        // the truncated amount.
                        Double prevAdj = adj.getAdjustment_Applied();
                        // Truncate the adjustment if it makes line total negative:
                        ( (YPMAdjustmentImpl) adj ).setAdjustment_Applied(-1.0 * remainingExtended);
                        // Update the sum for the difference:
                        Double difference = adj.getAdjustment_Applied() - prevAdj;
                        m_state.addToRuleAdjTotalForLine(adj.getPricing_Rule(), sLineIndex, 
                            null, difference);
                        if (_cat.isVerboseEnabled())
                            {
                            _cat.verbose("line adjustment will make line total negative, re-adjusting: '" + 
                                adj.getPricing_Rule().getPricing_Rule_Name() + "' on line '" + sLineIndex + 
                                "' to be '" + adj.getAdjustment_Applied() + "'");
                            }
                        }

                    lineTotalAdj += adj.getAdjustment_Applied();
                    remainingExtended += adj.getAdjustment_Applied();
                    }

                if (YPMUtils.isTestMode())
                    {
                    _cat.beginTimer("sorting_order_adjustments");
                    Collections.sort(orderAdjustments, new Comparator<YPMAdjustment>() {
                            public int compare(YPMAdjustment adj1, YPMAdjustment adj2)
                                {
                                return adj1.getAdjustment_Id().compareTo(adj2.getAdjustment_Id());
                                }
                        });
                    _cat.endTimer("sorting_order_adjustments");
                    }

                for (YPMAdjustment adj : orderAdjustments)
                    {
                    if( !m_isNegativeLineTotalAllowed && 
                        YFCDoubleUtils.lessThan( remainingExtended + adj.getAdjustment_Applied(), 0.0) )
                        {
                        // Truncate the adjustment if it makes line total negative:
                        ( (YPMAdjustmentImpl) adj ).setAdjustment_Applied(-1.0 * remainingExtended);
                        if (_cat.isVerboseEnabled())
                            {
                            _cat.verbose("order total adjustment will make line total negative, re-adjusting: '" + 
                                adj.getPricing_Rule().getPricing_Rule_Name() + "' on line '" + sLineIndex + 
                                "' to be '" + adj.getAdjustment_Applied() + "'");
                            }
                        }
                    
                    orderTotalAdj += adj.getAdjustment_Applied();
                    remainingExtended += adj.getAdjustment_Applied();
                    }

                // multiply(0.0) clears each property in place before the add, so a repeated call
                // overwrites the totals instead of piling onto them.
                lineAdjustment.multiply(0.0).add(lineTotalAdj);
                orderAdjustment.multiply(0.0).add(orderTotalAdj);
                addnlLinePrice.multiply(0.0).add(alpTotalExtendedPrice);
                addnlLinePriceAdjustment.multiply(0.0).add(alpLineTotalAdj);
                addnlLinePriceOrderAdjustment.multiply(0.0).add(alpOrderTotalAdj);
                // The line price is the extended price plus line adjustments plus the additional
                // price-type amount and its line adjustments. Order adjustments stay separate in
                // orderAdjustment and addnlLinePriceOrderAdjustment. Example: extended 100, line
                // adjustments -10, additional price 20 with a -5 adjustment gives 105.
                linePrice.
                    multiply(0.0).
                    add(extendedPrice).
                    add(lineAdjustment).
                    add(addnlLinePrice).
                    add(addnlLinePriceAdjustment);
                }

            // Remove from the highest index down so earlier indexes stay valid
            for (Integer i = linesToRemove.size()-1; i >=0; i--)
                {Integer lineToRemove = linesToRemove.get(i);
                ((IPricingState)m_state).getPriceable().removeFreeGiftLine(lineToRemove); }
            }

        finally
            {
            _cat.endTimer("setLineTotals");
            }
        }
    /**
     * Set the order-level total adjustment. Distributed adjustments are
     * recomputed from their line parts that have exclusivity state FINAL.
     */

    protected void setOrderTotal(BasePricingAction callingAction)
        {
        _cat.beginTimer("setOrderTotal");

        try
            {
            double orderTotalAdjustment = 0.0;

            List<YPMPricingCouponLineReference> refs;

            // list of cart-level adjustments
            for (YPMAdjustment adj : m_state.getOrderAdjusmtentList(null, false, YPMConstants.YPM_DEFAULT_PRICE))
                {
                BasePricingRule brule = getBasePricingRule(adj.getPricing_Rule());
                List<YPMAdjustmentOrderLineInfo> lineAdjList = adj.getAdjustmentOrderLineInfoList();
                refs = null;
                if (brule != null &&
                    brule.getPricingCartRule() != null &&
                    brule.getPricingCartRule().isCouponRule()
                   )
                    {
                    //only one coupon line reference can go to a line adj
                    //one for cart rules
                    refs = brule.getNextReferences(1, adj.getPriceTypeName(), null);
                    for(YPMPricingCouponLineReference r: refs)
                        {
                        r.setReference_Applied("Y");
                        }
                    adj.setApplied_Reference_List(refs);
                    //update coupon execution status for the whole order
                    m_state.updateCouponExecutionStatus(m_state.getCouponExecutionStatus(
                        brule.getPricingCartRule().getCoupon().getCoupon_ID()));
                    }

                // Recomputed from line parts only when line info exists and the rule either
                // targets the highest or lowest price under cumulative pricing, distributes its
                // adjustment, or is a free gift rule.
                if (!YFCObject.isVoid(lineAdjList) && !lineAdjList.isEmpty() && 
                    ( (isCumulativePricingEnabled() && 
                    getBasePricingRule(adj.getPricing_Rule()).isTargetHighestOrLowestPrice()) ||
                    adj.getPricing_Rule().distributeAdjustment() || adj.getPricing_Rule().isFreeGiftRule()) 
                   )
                    {
                    double actualAdj = 0;
                    for (YPMAdjustmentOrderLineInfo lineAdj : lineAdjList)
                        {
                        // Only line parts in the FINAL exclusivity state count toward the
                        // recomputed cart adjustment. Other parts drop out of the sum.
                        if (!"FINAL".equals(lineAdj.getExclusivityEvaluationState()))
                            {
                            continue;
                            }

                        actualAdj += lineAdj.getAdjustment_Applied();
                        ( (YPMAdjustmentImpl) lineAdj ).setApplied_Reference_List(refs);
                        }

                    Double prevAdj = adj.getAdjustment_Applied();
                    ( (YPMAdjustmentImpl) adj ).setAdjustment_Applied(actualAdj);
                    Double difference = adj.getAdjustment_Applied() - prevAdj;
                    // The change is recorded under "cart" so the rule's running total follows the
                    // recomputed amount. Example: applied was -20, the FINAL parts sum to -12, so
                    // 8 is added.
                    m_state.addToRuleAdjTotalForLine(adj.getPricing_Rule(), "cart", adj.getPriceTypeName(), difference);

                    // The available amount is widened when it is smaller in magnitude than the
                    // applied amount. For example, available -10 and applied -15 make available
                    // -15.
                    if (YFCDoubleUtils.lessThan(Math.abs(adj.getAdjustment_Available().doubleValue()), 
                        Math.abs(actualAdj)))
                        {
                        ( (YPMAdjustmentImpl) adj ).setAdjustment_Available(actualAdj);
                        }

                    }

                // Every cart-level adjustment counts here, whether it was recomputed or not.
                orderTotalAdjustment += adj.getAdjustment_Applied();
                }

            RuleEngineDoubleProperty orderAdjustment = callingAction.
                getRuleEngineDoubleProperty(m_state, "cart", "orderAdjustment");
            orderAdjustment.multiply(0.0).add(orderTotalAdjustment);

            }

        finally
            {
            _cat.endTimer("setOrderTotal");
            }
        }

    /**
     * Set line-level and order-level total adjustments and prices based on
     * exclusions so far.
     */
    protected void setLineAndOrderTotals(BasePricingAction callingAction)
        {
        _cat.beginTimer("setLineAndOrderTotals");

        try
            {
            List<String> lineIndexList = getLineIndexList();
            setLineTotals(callingAction, lineIndexList);
            // Line totals run first, so free gift removals and truncations happen before the cart
            // total is summed.
            setOrderTotal(callingAction);
            }

        finally
            {
            _cat.endTimer("setLineAndOrderTotals");
            }
        }

    /**
     * If the line is a free gift line with no awarded quantity left, report it
     * for removal. If the awarded quantity is less than the line quantity, set
     * the line quantity and extended price to the awarded quantity.
     * @return TRUE IFF the line is to be removed
     */
    private boolean removeOrUpdateFreeGiftLine(BasePricingAction action, String sLineIndex,
                                               List<YPMAdjustment> allAdjustments)
        {
        YPMFreeGiftUtils freeGiftUtils = new YPMFreeGiftUtils();
        String sPath = "line[" + sLineIndex + "]";

        if (freeGiftUtils.isFreeGiftLine(m_state, sPath))
            {
            double totalAdjustedQuantity = 0.0;
            RuleEngineDoubleProperty lineQuantityProperty = action.getRuleEngineDoubleProperty(m_state, sPath,
            		"quantity");
            double lineQuantity = lineQuantityProperty.doubleValue();

            for (YPMAdjustment adj : allAdjustments)
                {
                totalAdjustedQuantity += (YFCCommon.isVoid(adj.getAward_Quantity()) ? 0.0 : adj.getAward_Quantity().doubleValue());
                }

            // A free gift line with no awarded quantity at all is reported for removal.
            if (YFCDoubleUtils.equal(totalAdjustedQuantity, 0.0))
                {
                return true;
                }
            else if (YFCDoubleUtils.lessThan(totalAdjustedQuantity, lineQuantity))
                {
                // Example: unit price 5, line quantity 3 and 2 awarded set the quantity to 2 and
                // the extended price to 10. An award at or above the line quantity leaves the line
                // unchanged.
                YPMPricedOrderLineImpl pricedLine = (YPMPricedOrderLineImpl)((IPricingState)m_state).getPriceable().getPricedEntity().
                    getPricedLineList().get(Integer.parseInt(sLineIndex));
                // The quantity is set on the priced line, the priceable line and the rule property
                // so that all three agree.
                pricedLine.setQuantity(totalAdjustedQuantity);

                ((YPMPriceableOrderLine)((IPricingState)m_state).getPriceable().getPricingLineList().get(Integer.parseInt(sLineIndex))).
                    setQuantityForFreeGiftLine(totalAdjustedQuantity);

                lineQuantityProperty.setValue(totalAdjustedQuantity);

                RuleEngineDoubleProperty extendedPrice = action.
                    getRuleEngineDoubleProperty(m_state, sPath, "extendedPrice");

                RuleEngineDoubleProperty unitPrice = action.
                    getRuleEngineDoubleProperty(m_state, sPath, "unitPrice");
                extendedPrice.setValue(unitPrice.doubleValue() * totalAdjustedQuantity);
                }
            }

        return false;
        }

    public void completeItemExclusions(BasePricingAction callingAction)
        {
        _cat.beginTimer("completeItemExclusions");

        try
            {
            // Only the item phase runs here, and the cart order total is not set.
            Phase[] exclusivityPhases = {Phase.ITEM};
            completeExclusions
                (exclusivityPhases, 
                true);

            List<String> lineIndexList = getLineIndexList();
            setLineTotals(callingAction, lineIndexList);
            }

        finally
            {
            _cat.endTimer("completeItemExclusions");
            }
        }

    public void completeItemAndOrderExclusions(String exclusivityId,
                                               BasePricingAction callingAction)
        {
        _cat.beginTimer("completeItemAndOrderExclusions");

        try
            {
            Phase[] exclusivityPhases = {Phase.ITEM, Phase.ORDER_TOTAL};
            completeExclusions
                (exclusivityPhases, 
                true);
            setLineAndOrderTotals(callingAction);
            m_hasCompletedItemAndOrder = true;
            }

        finally
            {
            _cat.endTimer("completeItemAndOrderExclusions");
            }
        }

    /**
     * Update line and order totals, update exclusivity flags/coupon statuses, etc.
     */
    public void completeAllExclusions(BasePricingAction callingAction)
        {
        _cat.beginTimer("completeAllExclusions");

        try
            {
            List<Phase> phasesToProcess = new ArrayList<Phase>(Phase.values().
                length);
            // Item and order phases already completed are not run a second time.
            if (!m_hasCompletedItemAndOrder)
                {
                phasesToProcess.add(Phase.ITEM);
                phasesToProcess.add(Phase.ORDER_TOTAL);
                }

            phasesToProcess.add(Phase.SHIPPING_DISCOUNT);
            phasesToProcess.add(Phase.SHIPPING_SURCHARGE);
            phasesToProcess.add(Phase.LINE_SHIPPING_DISCOUNT);

            // The phases update coupon statuses unless item and order were already completed and
            // the completed sum has actions. The call below runs in either case.
            boolean updateCouponStatuses = !m_hasCompletedItemAndOrder || !m_completedSum.hasActions();

            completeExclusions
                (phasesToProcess.toArray(new Phase[0]), 
                updateCouponStatuses);
            updateCouponStatuses(callingAction);

            setStatusForRulesWithZeroAdjustment();
            // Rejected-rule processing runs only when the priceable asks for it.
            if (((IPricingState)m_state).getPriceable().doRejectedRuleProcessing())
                {
                processExclusivityRejectedRules(callingAction);
                }
            
            if (!m_hasCompletedItemAndOrder)
                {
                setLineAndOrderTotals(callingAction);
                }

            // The field already starts as "FINAL". It is set again only after a full pass
            // completes.
            m_exclusivityState = "FINAL";
            }

        finally
            {
            _cat.endTimer("completeAllExclusions");
            }
        }

    /**
     * Sets the status for rules with zero adjustment total to YPM_RULE_ADJUSTMENT_OF_ZERO.
     */
    protected void setStatusForRulesWithZeroAdjustment() {
        // When zero adjustments are allowed, statuses are left untouched.
        if (m_allowZeroAdjRules) {
            return;
        }

        for (YPM_Pricing_Rule dbRule : m_dbRuleToBasePricingRule.keySet()) {
            Double ruleTotal = m_state.getRuleAdjustmentTotal(dbRule);
            // Only rules that were evaluated, are valid and currently read YPM_RULE_APPLIED are
            // changed, and only when their total equals zero within YFCDoubleUtils tolerance. A
            // null total is skipped.
            if (ruleTotal != null
                    && YFCDoubleUtils.equals(ruleTotal.doubleValue(), 0.0d)
                    && m_state.isRuleAlreadyEvaluated(dbRule)
                    && m_state.isRuleValid(dbRule)
                    && "YPM_RULE_APPLIED".equals(m_state.getMsgCode((dbRule)))) {
                m_state.addRuleExecutionStatus(dbRule, null, "YPM_RULE_ADJUSTMENT_OF_ZERO", true);
                if (m_state.getPriceable().doRejectedRuleProcessing()) {
                    RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(dbRule);
                    rejectedRule.addRejectionReason("AdjustmentApplied", "0");
                    rejectedRule.setStatusMsgCode("YPM_RULE_ADJUSTMENT_OF_ZERO");
                    m_state.getPriceable().addRejectedPricingRule(rejectedRule);
                }
            }
        }
    }

    /**
     * Selects the rules for an exclusivity id and phase. Does nothing by default.
     *
     * @param id
     *            The exclusivity id to track
     * @param phase
     *            The phase to track
     * @param callingAction
     *            the calling action
     */
    public void selectRulesForPhase(String id, Phase phase, BasePricingAction callingAction) {
        return;
    }

    /**
     * Completes the processing of an exclusivity id. Does nothing by default.
     *
     * @param id
     *            The exclusivity id to track
     * @param callingAction
     *            the calling action
     */
    public void completeExclusivityId(String id, BasePricingAction callingAction) {
        return;
    }

    /**
     * Gets the manual sku count.
     *
     * @param item
     *            the item
     * @param exclusivityId
     *            the exclusivity id
     * @return the manual sku count
     */
    public double getManualSKUCount(ItemUOMStruct item, String exclusivityId) {
        // The default keeps no manual SKU counts, so it always returns 0.
        return 0.0d;
    }

    /**
     * Gets the manual not allowed sku count.
     *
     * @param item
     *            the item
     * @param exclusivityId
     *            the exclusivity id
     * @return the manual not allowed sku count
     */
    public double getManualNotAllowedSKUCount(ItemUOMStruct item, String exclusivityId) {
        return 0.0d;
    }

    /**
     * Return a boolean to indicate whether the order rule is allowed to be applied to the item.
     *
     * @param orderRule
     *            the rule to check this ex-lock conditions for
     * @param item
     *            the item to check for
     * @return true if the rule can be applied, false if it can not be
     */
    public boolean canApplyOrderTotalRule(YPM_Pricing_Rule orderRule, ItemUOMStruct item) {
        final String method = "canApplyOrderTotalRule";

        boolean canApplyRule = false;
        BasePricingRule orderBaseRule = getBasePricingRule(orderRule);

        ExclusivityType typeAppliedToItem = null;
        // Only rules whose type ranks below ONE_RULE_WITHIN_ID (ALL, RULE_TYPE_ITEM_INST,
        // RULE_TYPE_ITEM or RULE_TYPE_ORDER) look up what their id group already applied to the
        // item. ONE_RULE_WITHIN_ID and GLOBAL skip this lookup and start from null.
        if (ExclusivityType.ONE_RULE_WITHIN_ID.compareTo(orderBaseRule.getExclusivityType()) > 0) {
            ExclusivityIdGroup idMap = m_exclusiveIdsMap.get(orderBaseRule.getExclusivityId());
            ExclusiveSum idSum = idMap.getSum();
            typeAppliedToItem = idSum.exclusivityTypeOfRuleApplied(item);
        }

        // For Sequential Exclusivity Processing, lock would already have been determined so to determine if a rule on a lower level can be applied or not
        if (isSequentialIdProcessing() &&
                (orderBaseRule.getExclusivityType().compareTo(ExclusivityType.RULE_TYPE_ORDER) < 0) &&
                (typeAppliedToItem == null)) {
            // The qualifier-lock fallback runs only in sequential processing, only for types
            // strictly below RULE_TYPE_ORDER, and only when the id group found nothing for the
            // item.
            ExclusiveSum sum = itemIsLockedByQualifier(item);
            if (sum != null) {
                typeAppliedToItem = sum.exclusivityTypeOfRuleApplied(item);
            }
        }

        // The rule may apply when nothing has been applied to the item, or when the applied type
        // and this rule's type are both ALL. Any other combination blocks it, e.g. ALL applied
        // with a RULE_TYPE_ITEM rule.
        if (typeAppliedToItem == null || (typeAppliedToItem == ExclusivityType.ALL
                && orderBaseRule.getExclusivityType() == ExclusivityType.ALL)) {
            canApplyRule = true;
        }


        if (_cat.isVerboseEnabled()) {
            _cat.verbose(method + ": " +
                    "(rule=" + orderRule.getPricing_Rule_Name() + ") " +
                    "(canApplyRule=" + canApplyRule + ") " +
                    "(typeAppliedToItem=" + typeAppliedToItem + ") " +
                    "(orderBaseRule.getExclusivityType()=" + orderBaseRule.getExclusivityType() + ") ");
        }
        return canApplyRule;
    }

    /**
     * In this default setting, the exclusive sum does not keep track of the cumulative qualifying amount
     * so we will let it go through.
     *
     * @param rule
     *            the rule to check to see if it meets the qualifying amount.
     * @return true, if successful
     */
    public boolean meetsCumulativeQualifyingAmount(BasePricingRule rule) {
        // The default always returns true, so no rule is held back by a cumulative amount.
        return true;
    }

    /**
     * Return the remaining quantity for the incoming action.
     *
     * @param action
     *            the action to check for
     * @return Map map
     */
    public Map<String, HashMap<String, Double>> getRemainingQuantity(BasePricingAction action) {
        Map<String, HashMap<String, Double>> map = new HashMap<String, HashMap<String, Double>>();
        // Only RULE_TYPE_ITEM_INST rules get entries. Every other type returns an empty map.
        if (!getBasePricingRule(action.getRule()).isExclusivityTypeRuleTypeItemInstance()) {
            return map;
        }
        // If the item is part of the manual entitlements, grab the data about what quantity is entitled to.
        if (!action.getRule().isManualRule()) {
            // Only for non-manual rules, the group's manual quantity map is copied once, as soon
            // as any targeted item has selected manual rules.
            ExclusivityIdGroup idGroup = m_exclusiveIdsMap.get(getExclusivityId(action.getRule()));
            if (idGroup != null) {
                Map<ExclusivityType, ExclusivityGroup> phaseMap = idGroup.get(getRulePhase(action.getRule()));
                if (phaseMap != null) {
                    ExclusivityGroup group = phaseMap.get(ExclusivityType.RULE_TYPE_ITEM_INST);
                    if (group != null) {
                        // Need to cycle locked skus and see if they are part of the action
                        for (ItemUOMStruct item : action.getActionTargetedItems(m_state)) {
                            if (group.hasSelectedManualRules(item)) {
                                copyQuantityMap(map, group.getManualQuantityMap());
                                break;
                            }
                        }
                    }
                }
            }
        }

        /* Put the entries into the quantity map for the items that are locked by a qualifier. */
        String priceType = YPMConstants.YPM_DEFAULT_PRICE;
        if (action instanceof BasePriceTypePricingAction) {
            priceType = ((BasePriceTypePricingAction) action).getPriceTypeName();
        }
        // Entries written here replace any entry for the same line index copied above.
        for (ItemUOMStruct item : action.getActionTargetedItems(m_state)) {
            ExclusiveSum sum = itemIsLockedByQualifier(item);
            if (sum != null) {
                if (sum.getType() == ExclusivityType.RULE_TYPE_ITEM_INST) {
                    // We can't assume anything here. Instead, need to copy exclusive sum to set the remaining quantity on the action
                    updateQuantityMap(sum.getItemActions(item), map);
                    continue;
                }
                // For types other than RULE_TYPE_ITEM_INST, every line index of a locked item gets
                // a quantity of 0, e.g. {"3": {priceType: 0.0}}.
                for (String index : sum.getItemLineIndex(item)) {
                    HashMap<String, Double> priceTypeMap = new HashMap<String, Double>(1);
                    priceTypeMap.put(priceType, 0.0d);
                    map.put(index, priceTypeMap);
                }
            }
        }
        return map;
    }

    /**
     * Process the rule statuses one more time - if they are not FINAL and still valid, add them to the rejected rule
     * collection.
     *
     * @param callingAction
     *            the calling action
     */
    protected void processExclusivityRejectedRules(BasePricingAction callingAction) {
        // The list is copied so coupon lines can be appended without changing the state's own
        // list. Every coupon line must also be a YPMRuleExecutionStatus.
        List<YPMRuleExecutionStatus> ruleStatusList = new ArrayList<YPMRuleExecutionStatus>();
        ruleStatusList.addAll(m_state.getRuleExecutionStatusList());

        for (YPMPricedCouponLine coupon : m_state.getCouponExecutionStatusList()) {
            ruleStatusList.add((YPMRuleExecutionStatus) coupon);
        }

        for (YPMRuleExecutionStatus rule : ruleStatusList) {
            // Every valid rule or coupon that did not reach the FINAL exclusivity state is
            // reported as denied by exclusivity.
            if (!"FINAL".equals(rule.getExclusvityState()) && rule.isValid()) {
                // the rule was not selected as the winner due to the exclusivity rules.
                RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(rule.getPricingRule());

                rejectedRule.addRejectionReason("ExclusivityID", rule.getPricingRule().getExclusivity_Id());
                rejectedRule.addRejectionReason("ExclusivityType", rule.getPricingRule().getExclusivity_Type());

                rejectedRule.setStatusMsgCode("YPM_RULE_DENIED_BY_EXCLUSIVITY");
                m_state.getPriceable().addRejectedPricingRule(rejectedRule);
            }
        }
    }

    /**
     * For all of the coupon lines in the state, update the coupon status.
     *
     * First the winner coupons are collected, by item and by exclusivity id, and the number of coupons on
     * each targeted item is counted. Then the coupons that were not selected get their status message set,
     * and the overrides are asked whether they may still be applied. Finally the maximum coupon count
     * overrides for the order and for each item are checked.
     *
     * @param callingAction
     *            the calling action
     */
    protected void updateCouponStatuses(BasePricingAction callingAction) {
        _cat.beginTimer("updateCouponStatuses");
        try {
            List<YPMPricedCouponLine> coupons = m_state.getCouponExecutionStatusList();

            // This will help us id how many coupons we are left with after updating the coupon statuses.
            int finalCoupons = 0;

            // For those coupons marked as winners and applied to the item we want to map them.
            Map<String, YPMRuleExecutionStatus> selectedByItemCoupons = new HashMap<String, YPMRuleExecutionStatus>();
            Map<String, YPMRuleExecutionStatus> selectedByExclusivityIdCoupons = new HashMap<String, YPMRuleExecutionStatus>();

            // The state must implement IPricingState, or this cast fails.
            IPricingState pricingState = (IPricingState) m_state;
            YPMCouponOverrides overridesEntity = pricingState.getPriceable().getOverridesEntity();

            List<ItemUOMStruct> targetItemUOMStructs = new ArrayList<ItemUOMStruct>();

            // here, we get a list of winner coupons and category them by item, between them either selected by item or by exclusivity id
            for (YPMPricedCouponLine c : coupons) {
                YPMRuleExecutionStatus coupon = (YPMRuleExecutionStatus) c;
                Double ruleTotal = m_state.getRuleAdjustmentTotal(coupon.getPricingRule());
                // Free-gift rules stay winners even with a zero total. When zero adjustments are
                // allowed, no coupon is treated as zero.
                boolean isZeroAdjustment = !m_allowZeroAdjRules && ruleTotal != null && YFCDoubleUtils.equals(ruleTotal.doubleValue(), 0.0d);

                if ("FINAL".equals(coupon.getExclusvityState()) &&
                        coupon.isValid() &&
                        ((coupon.getPricingRule() != null && coupon.getPricingRule().isFreeGiftRule()) || !isZeroAdjustment)) {


                    // Record the coupon's execution status in the state.
                    m_state.updateCouponExecutionStatus(coupon);

                    if (_cat.isVerboseEnabled()) {
                        _cat.verbose("updating info for selected coupon: \n" + coupon.toString());
                    }

                    String sPropertyToCheck = "cart";
                    if (YFCObject.equals(coupon.getIsItemRule(), "Y")) { // Get the item we are targeting from the rule
                        BasePricingRule couponRule = getBasePricingRule(coupon.getPricingRule());
                        Set<ItemUOMStruct> targetSet = couponRule.getTargetedItems();
                        for (ItemUOMStruct anItemStruct : targetSet) {
                           int numItemCoupons = (Integer) callingAction.getInteger(m_state, anItemStruct.getKey(), "totalNumberOfCouponsOnItem").getProperty().getValue();
                           Double timesToApply = (Double) callingAction.getUnitsQualifiedForCoupon(m_state, anItemStruct.getKey(), "noOfCouponsOnItem").get(coupon.getCoupon_Id());
                           // Targeted items with no qualified-units entry for this coupon are
                           // neither recorded nor counted.
                           if (null == timesToApply) {
                               continue;
                           }
                           if (!targetItemUOMStructs.contains(anItemStruct)) {
                               targetItemUOMStructs.add(anItemStruct);
                           }
                           sPropertyToCheck = anItemStruct.getKey();
                           // Per item key, the coupon with the lowest coupon id (string
                           // comparison) is kept as the winner for status messages.
                           if (!selectedByItemCoupons.containsKey(sPropertyToCheck) || coupon.getCoupon_Id().compareTo(selectedByItemCoupons.get(sPropertyToCheck).getCoupon_Id()) < 0) {
                           selectedByItemCoupons.put(sPropertyToCheck, coupon);
                               }
                           // This keeps a running per-item total. With 2 coupons already on the
                           // item and timesToApply of 3.0 it becomes 5, and finalCoupons grows by
                           // 3. A fractional value such as 1.5 is truncated to 1.
                           callingAction.getInteger(m_state, anItemStruct.getKey(), "totalNumberOfCouponsOnItem").getProperty().setValue(timesToApply.intValue() + numItemCoupons);
                           finalCoupons += timesToApply.intValue();
                        }
                    } else {
                        // Non-item coupons always count as a single coupon.
                        finalCoupons++;
                    }

                    // Also keep the winner per exclusivity id, the one with the lowest coupon id.
                    String couponExclusivityId = getExclusivityId(coupon.getPricingRule());
                    if (!selectedByExclusivityIdCoupons.containsKey(couponExclusivityId) || coupon.getCoupon_Id().compareTo(selectedByExclusivityIdCoupons.get(couponExclusivityId).getCoupon_Id()) < 0) {
                        selectedByExclusivityIdCoupons.put(couponExclusivityId, coupon);
                    }
                }
            }

            // here, we get the coupons that are not selected as winners and drop them from the pool
            ExclusiveSum overridesSum = new ExclusiveSum();
            for (YPMPricedCouponLine c : coupons) {
                YPMRuleExecutionStatus coupon = (YPMRuleExecutionStatus) c;
                Double ruleTotal = m_state.getRuleAdjustmentTotal(coupon.getPricingRule());
                boolean isZeroAdjustment = !m_allowZeroAdjRules && ruleTotal != null && YFCDoubleUtils.equals(ruleTotal.doubleValue(), 0.0d);

                // A coupon counts as non-selected if it is valid but not FINAL, or if it has a
                // zero adjustment and is not a free-gift rule, even when FINAL. The first loop
                // excluded exactly those FINAL zero coupons, so no coupon is counted as both
                // winner and loser.
                if (((!"FINAL".equals(coupon.getExclusvityState()))
                        && coupon.isValid()) || (isZeroAdjustment
                                && (coupon.getPricingRule() == null || !coupon.getPricingRule().isFreeGiftRule()))) {

                    if (_cat.isVerboseEnabled()) {
                        _cat.verbose("updating info for NON-selected coupon: \n" + coupon.toString());
                    }

                    // The discounted flag is looked up by coupon id. Item rules that ignore price
                    // locks use the id with "nonLocked" appended.
                    String sPropertyToCheck = coupon.getCoupon_Id();
                    if (coupon.getPricingRule() != null && coupon.getPricingRule().ignoreRuleOnPriceLock() && coupon.getPricingRule().isItemRule()) {
                        sPropertyToCheck += "nonLocked";
                    }
                    // A void key yields "N" without querying the action.
                    String sIsCouponDiscounted = (YFCCommon.isVoid(sPropertyToCheck)) ? "N" : (String) callingAction.getString(m_state, sPropertyToCheck, "isCuponDiscounted").getProperty().getValue();

                    // Coupons not flagged as discounted keep their existing status and never reach
                    // the overrides.
                    if (YFCObject.equals(sIsCouponDiscounted, "Y")) {
                        YPMRuleExecutionStatus selectedCoupon = selectedByItemCoupons.get(sPropertyToCheck);
                        if (selectedCoupon == null) {
                            String exclusivityId = getExclusivityId(coupon.getPricingRule());
                            selectedCoupon = selectedByExclusivityIdCoupons.get(exclusivityId);
                        }
                        String couponIdforStatusMessage = "";
                        if (selectedCoupon != null) {
                            couponIdforStatusMessage = selectedCoupon.getCoupon_Id();
                        }
                        Map<String, Object> statusAttr = new HashMap<String, Object>();
                        RejectedPricingRuleImpl rejectedRule = null;

                        // If this coupon and the winner are both ALL, or this is ALL and there is
                        // no winner, no exclusive-coupon message is set.
                        boolean bothRulesExclALL = ExclusivityType.ALL == getExclusivityType(coupon.getPricingRule()) &&
                                (null == selectedCoupon || null == selectedCoupon.getPricingRule() || ExclusivityType.ALL == getExclusivityType(selectedCoupon.getPricingRule())) ;

                        // Exclusive messages need a winner id. Otherwise a zero adjustment gets
                        // YPM_RULE_ADJUSTMENT_OF_ZERO. Any other case gets YPM_RULE_NOT_APPLIED,
                        // and no rejected rule is built for it.
                        if (couponIdforStatusMessage.length() > 0 && !bothRulesExclALL) {
                            statusAttr.put("CouponID", couponIdforStatusMessage);
                            // Compare the 2 rules and notify to the status which won.
                            if (YFCObject.equals(coupon.getIsExclusive(), "Y")) {
                                coupon.setCoupon_Status_Msg_Code("YPM_RULE_EXCLUSIVE_COUPON_ORDER");
                                if (m_state.getPriceable().doRejectedRuleProcessing()) {
                                    rejectedRule = new RejectedPricingRuleImpl(coupon.getPricingRule());
                                    rejectedRule.setStatusMsgCode("YPM_RULE_EXCLUSIVE_COUPON_ORDER");
                                }
                            } else {
                                coupon.setCoupon_Status_Msg_Code("YPM_RULE_EXCLUSIVE_COUPON_ALREADY_ORDER");
                                if (m_state.getPriceable().doRejectedRuleProcessing()) {
                                    rejectedRule = new RejectedPricingRuleImpl(coupon.getPricingRule());
                                    rejectedRule.setStatusMsgCode("YPM_RULE_EXCLUSIVE_COUPON_ALREADY_ORDER");
                                }
                            }
                        } else if (isZeroAdjustment) {
                            coupon.setCoupon_Status_Msg_Code("YPM_RULE_ADJUSTMENT_OF_ZERO");
                            if (m_state.getPriceable().doRejectedRuleProcessing()) {
                                rejectedRule = new RejectedPricingRuleImpl(coupon.getPricingRule());
                                rejectedRule.setStatusMsgCode("YPM_RULE_ADJUSTMENT_OF_ZERO");
                            }
                        } else {
                            coupon.setCoupon_Status_Msg_Code("YPM_RULE_NOT_APPLIED");
                        }
                        // The attributes are set even when empty.
                        coupon.setCoupon_Status_Attributes(statusAttr);

                        // Ask the exclusivity overrides whether the coupon may still be applied; if so, run its actions.
                        BasePricingRule couponRule = getBasePricingRule(coupon.getPricingRule());
                        final ExclusiveSum ruleTypeInstSum = new ExclusiveSum();
                        // A zero-adjusted RULE_TYPE_ITEM_INST coupon has its actions re-run into a
                        // scratch sum. If that yields a non-zero total, it is no longer treated as
                        // zero and goes on to the overrides.
                        if (isZeroAdjustment && ExclusivityType.RULE_TYPE_ITEM_INST.equals(getExclusivityType(coupon.getPricingRule()))) {
                            performActionsForCouponOverrde(coupon, couponRule, ruleTypeInstSum);

                            isZeroAdjustment = YSCDoubleUtils.equals(ruleTypeInstSum.getAdjustmentTotal(), 0d);
                        }

                        if (!isZeroAdjustment) {
                            if (overridesEntity.checkOverridesMutualExclusivity(pricingState.getPriceable(), m_ctx, coupon.getPricingRule())) {
                                // The scratch sum is reused rather than running the actions a
                                // second time, so its adjustments are not added twice.
                                if (!YSCDoubleUtils.equals(ruleTypeInstSum.getAdjustmentTotal(), 0d)) {
                                    overridesSum.addSum(ruleTypeInstSum, false);
                                } else {
                                    performActionsForCouponOverrde(coupon, couponRule, overridesSum);
                                }
                                // When the override allows it, the coupon becomes YPM_RULE_APPLIED
                                // with no attributes and is counted exactly like a winner.
                                coupon.setCoupon_Status_Attributes(null);
                                coupon.setCoupon_Status_Msg_Code("YPM_RULE_APPLIED");
                                if (YFCObject.equals(coupon.getIsItemRule(), "Y")) { // Get the item we are targeting from the rule
                                    Set<ItemUOMStruct> targetSet = couponRule.getTargetedItems();
                                    for (ItemUOMStruct anItemStruct : targetSet) {
                                        if (!targetItemUOMStructs.contains(anItemStruct)) {
                                            targetItemUOMStructs.add(anItemStruct);
                                        }
                                        int numItemCoupons = (Integer) callingAction.getInteger(m_state, anItemStruct.getKey(), "totalNumberOfCouponsOnItem").getProperty().getValue();
                                        Double timesToApply = (Double) callingAction.getUnitsQualifiedForCoupon(m_state, anItemStruct.getKey(), "noOfCouponsOnItem").get(coupon.getCoupon_Id());
                                        if (null == timesToApply) {
                                            continue;
                                        }

                                        callingAction.getInteger(m_state, anItemStruct.getKey(), "totalNumberOfCouponsOnItem").getProperty().setValue(timesToApply.intValue() + numItemCoupons);
                                        finalCoupons += timesToApply.intValue();
                                    }
                                } else {
                                    finalCoupons++;
                                }
                            } else {
                                // rejectedRule stays null when rejected-rule processing is off or
                                // the status is YPM_RULE_NOT_APPLIED. In those cases nothing is
                                // recorded.
                                if (rejectedRule != null) {   //the override did not allow this coupon to be applied
                                    m_state.getPriceable().addRejectedPricingRule(rejectedRule);
                                }
                            }
                        } else if (_cat.isDebugEnabled()) {
                            _cat.debug("Skipping invocation of Exclusivity Manager Override because there is no adjustment for coupon: " + coupon.getCoupon_Id());
                        }
                    }
                }
            }

            // This runs after both loops, so the count includes coupons admitted by the overrides.
            overridesEntity.checkOverridesMaxCouponsForOrder(pricingState.getPriceable(), m_ctx, finalCoupons);

            for (ItemUOMStruct anItemStruct : targetItemUOMStructs) {
                String sItemID = anItemStruct.getItemID();
                String sItemUOM = anItemStruct.getUOM();
                int numItemCoupons = (Integer) callingAction.getInteger(m_state, anItemStruct.getKey(), "totalNumberOfCouponsOnItem").getProperty().getValue();
                Double itemQty = (Double) m_state.getStateEntry(anItemStruct.getKey(), "aggregatedQty").getProperty().getValue();
                double numberCouponsPerItem = 0;
                // A quantity of zero or less skips the check and avoids dividing by zero. For
                // example, 3 coupons on an aggregated quantity of 2 gives 1.5 per item.
                if (itemQty > 0) {
                    numberCouponsPerItem = numItemCoupons / itemQty;

                    overridesEntity.checkOverridesMaxCouponsForItem(pricingState.getPriceable(), m_ctx, sItemID, sItemUOM, numberCouponsPerItem);
                }
            }
            // The override adjustments are applied and finalized once, after every overridden
            // coupon has been added to the sum.
            updateAdjustmentsForSum(overridesSum);
            finalizeExclusiveSumActions(overridesSum);
        } finally {
            _cat.endTimer("updateCouponStatuses");
        }
    }

	// --------------------------------------------------------------------------------------

	public class ExclusiveSum {
		private double m_adjustmentTotal = 0.0;
		private ExclusivityType m_type = ExclusivityType.ALL;
		// Keep track of manual rules within sum ..
		private boolean m_hasManualRules = false;
		private boolean m_hasFreeGiftHeaderLevelAdjustment = false;

		/**
		 * Map for fixed price actions, keyed by the items they target.
		 */
		private final Map<Set<ItemUOMStruct>, BasePricingAction> m_fixedPriceMap = new HashMap<Set<ItemUOMStruct>, BasePricingAction>();

		/**
		 * The set of all items that are targeted by fixed price actions.
		 */
		private final Set<ItemUOMStruct> m_fixedPriceItems = new HashSet<ItemUOMStruct>();

		/** mapping of item to the actions added for that item */
		private final Map<ItemUOMStruct, List<IAction>> m_itemActionsMap = new HashMap<ItemUOMStruct, List<IAction>>();
		private final Map<ItemUOMStruct, Set<String>> m_itemIndexMap = new HashMap<ItemUOMStruct, Set<String>>();

		private HashMap<String, Map<String, LineInfo>> m_linePriceMap = new HashMap<String, Map<String, LineInfo>>(1);
		private HashMap<String, Map<String, LineInfo>> m_lineShippingChargeMap = new HashMap<String, Map<String, LineInfo>>(
				1);
		private HashMap<String, Map<String, Set<YPM_Pricing_Rule>>> m_updatedRules = new HashMap<String, Map<String, Set<YPM_Pricing_Rule>>>(
				1);
		private Set<String> m_sumPriceTypes = new HashSet<>(1);

		/* re-calculated Adjustment based on re-allocated rule actions */
		private double m_reCalculatedAdjustmentTotal = 0.0d;
		private double m_reCalculatedUnitAdjustment = 0.0d;

		private Phase m_phase = null;
		private Set<ItemUOMStruct> m_lockedItems = null;

		public String toString() {
			StringBuilder str = new StringBuilder();

			str.append("[");
			str.append("[Type: ").append(m_type).append("]");
			str.append("[Total: ").append(m_adjustmentTotal).append("]");
			str.append("[Manual: ").append(m_hasManualRules).append("]");

			str.append("[Rules: [");
			for (ItemUOMStruct item : m_itemActionsMap.keySet()) {
				for (IAction action : m_itemActionsMap.get(item)) {
					// Every stored action is assumed to be a BasePricingAction.
					BasePricingAction baction = (BasePricingAction) action;
					YPM_Pricing_Rule rule = baction.getRule();
					if (rule != null)
						str.append(rule.getPricing_Rule_Name()).append(" ");

					str.append("adj=").append(baction.getAdjustmentToApply()).append(" ");
					if (baction instanceof MultiLineBasePricingAction) {
						str.append("lineIds=[");
						for (String lineId : ((MultiLineBasePricingAction) baction).getAllLineIndices())
							str.append(lineId).append(" ");
						str.append("], ");

						str.append("childActions=[");
						for (BasePricingAction child : ((MultiLineBasePricingAction) baction).getChildActions())
							str.append(child.getLineId()).append(" ");
						str.append("], ");
					} else {
						str.append("lineIds=[").append(baction.getLineId()).append("], ");
					}
				}
			}
			str.append("]");
			str.append("]");
			return str.toString();
		}

		/**
		 * Constructor. Defaults the exclusive sum to the ALL exclusive type.
		 */
		public ExclusiveSum() {
			this(ExclusivityType.ALL);
		}

		/**
		 * Constructor.
		 * 
		 * @param type the type of exclusivity for this sum. typically derived from one
		 *             of the actions added to it.
		 */
		public ExclusiveSum(ExclusivityType type) {
			m_type = type;
		}

		/**
		 * A sum built from a phase keeps the ALL type until actions raise it, while the type
		 * constructor leaves the phase null.
		 */
		public ExclusiveSum(Phase phase) {
			m_phase = phase;
		}

		public ExclusivityType getType() {
			return m_type;
		}

		public double getAdjustmentTotal() {
			return m_adjustmentTotal;
		}

		public boolean hasManualRules() {
			return m_hasManualRules;
		}

		public double getReCalculatedAdjustmentTotal() {
			return m_reCalculatedAdjustmentTotal;
		}

		public double getReCalculatedUnitAdjustment() {
			return m_reCalculatedUnitAdjustment;
		}

		public Phase getPhase() {
			return m_phase;
		}

		public void setPhase(Phase phase) {
			m_phase = phase;
		}

		// -----------------------------------------------------

		public boolean hasFreeGiftHeaderLevelAdjustment() {
			return m_hasFreeGiftHeaderLevelAdjustment;
		}

		// -----------------------------------------------------

		public void addActions(List<IAction> actions, ItemUOMStruct item) {
			for (IAction action : actions)
				addAction(action, item);
		}

		public void addAction(IAction action, ItemUOMStruct item) {
			addAction(action, false, item);
		}

		private void addAction(IAction action, boolean excludeFixedPrice, ItemUOMStruct item) {
			BasePricingAction bpa = (BasePricingAction) action;
			if (bpa.isFixedOrFlatFee()) {
				if (excludeFixedPrice)
					return;

				// The key is the whole set of targeted items, so a later fixed price action on
				// exactly the same set replaces the earlier one in the map. m_fixedPriceItems
				// keeps every item.
				m_fixedPriceMap.put(bpa.getActionTargetedItems(m_state), bpa);
				m_fixedPriceItems.addAll(bpa.getActionTargetedItems(m_state));
			}

			ExclusivityType type = getExclusivityType(bpa);

			// Exclusivity types compare by their declaration order in ExclusivityType, so the
			// sum's type only ever rises toward GLOBAL and never falls back when a lower-typed
			// action is added.
			if (type.compareTo(m_type) >= 1) {
				m_type = type;
			}

			m_adjustmentTotal += bpa.getAdjustmentToApply();
			m_hasManualRules = bpa.getRule().isManualRule();

			m_hasFreeGiftHeaderLevelAdjustment = m_hasFreeGiftHeaderLevelAdjustment || bpa.isFreeGiftHeaderAction();

			if (item == null) {
				/*
				 * no specific item to add was passed in => order level actions go to the CART
				 * item struct, otherwise add the items targeted by the action
				 */
				if (!bpa.getRule().isItemRule() && (!bpa.isTargetHighestOrLowestPrice() || bpa.isFreeGiftHeaderAction())) {
					ItemUOMStruct targetedItem = _cartItemStruct;
					addItemAction(targetedItem, action);
				}
				else {
					Set<ItemUOMStruct> TargetedItems = bpa.getActionTargetedItems(m_state);
					for (ItemUOMStruct TargetedItem : TargetedItems) {
						addItemAction(TargetedItem, action);
					}
				}

			} else {
				/*
				 * an item was specifically passed in => just add the resolved items and actions
				 */
				addItemAction(item, action);
			}
		}

		public void addChildActionsList(List<IAction> actions) {
			for (IAction action : actions) {
				BasePricingAction bpa = (BasePricingAction) action;
				addChildActions(bpa);
			}
		}

		public void addChildActions(BasePricingAction bpa) {
			if (bpa.isFixedOrFlatFee()) {
				m_fixedPriceMap.put(bpa.getActionTargetedItems(m_state), bpa);
				m_fixedPriceItems.addAll(bpa.getActionTargetedItems(m_state));
			}

			ExclusivityType type = getExclusivityType(bpa);
			if (type.compareTo(m_type) >= 1) {
				m_type = type;
			}

			// the parent's adjustment is not added here; the child actions carry it
			m_hasManualRules = bpa.getRule().isManualRule();
			List<BasePricingAction> childbpa = bpa.getChildActions();
			for (BasePricingAction childaction : childbpa) {
				for (ItemUOMStruct item : childaction.getActionTargetedItems(m_state)) {
					addChildAction(childaction, item);
				}
			}
		}

		private void addChildAction(BasePricingAction bpa, ItemUOMStruct item) {
			// Child actions carry the adjustment, so each one counted here adds to the sum's
			// total.
			m_adjustmentTotal += bpa.getAdjustmentToApply();
			addItemAction(item, bpa);
		}

		private void addItemActions(ItemUOMStruct item, List<IAction> actions) {
			if (!actions.isEmpty()) {
				if (!m_itemActionsMap.containsKey(item)) {
					m_itemActionsMap.put(item, new ArrayList<IAction>());
				}
				m_itemActionsMap.get(item).addAll(actions);
				for (IAction action : actions) {
					updateItemIndexMap(item, action);
				}
			}
		}

		private void addItemAction(ItemUOMStruct item, IAction action) {
			if (action != null) {
				if (!m_itemActionsMap.containsKey(item)) {
					m_itemActionsMap.put(item, new ArrayList<IAction>());
				}
				m_itemActionsMap.get(item).add(action);
				updateItemIndexMap(item, action);
			}
		}

		public Set<String> getItemLineIndex(ItemUOMStruct item) {
			// Returns null for an item that has no actions in this sum.
			return m_itemIndexMap.get(item);
		}

		private void updateItemIndexMap(ItemUOMStruct item, IAction action) {
			if (!m_itemIndexMap.containsKey(item)) {
				m_itemIndexMap.put(item, new HashSet<String>());
			}
			Set<String> indexes = m_itemIndexMap.get(item);
			if (action instanceof MultiLineBasePricingAction) {
				indexes.addAll(((MultiLineBasePricingAction) action).getAllLineIndices());
			} else {
				// Plain actions contribute their single line id, and multi-line actions contribute
				// all of their line indices.
				indexes.add(Integer.toString(((BasePricingAction) action).getLineId()));
			}

			if (((BasePricingAction) action).getRule() != null) {
				m_sumPriceTypes
						.addAll(m_state.getTargetPriceTypeNames(((BasePricingAction) action).getRule()));
			}

		}

		public List<IAction> getItemActions(ItemUOMStruct item) {

			if (m_itemActionsMap.containsKey(item)) {
				return m_itemActionsMap.get(item);
			} else {
				// The empty list is not stored, so adding to it does not change the sum.
				return new ArrayList<>();
			}

		}

		private double getWeightRatio(BasePricingAction bpa, BasePricingAction childbpa) {
			return childbpa.getAdjustmentToApply() / bpa.getAdjustmentToApply();
		}

		public void getReAdjustedAdjustment(ItemUOMStruct item, List<IAction> actions) {
			_cat.beginTimer("getReAdjustedAdjustment");
			try {
				updateAdjustments(item, actions, false);
			} finally {

				_cat.endTimer("getReAdjustedAdjustment");
			}
		}

		private RuleEngineDoubleProperty updateAction(BasePricingAction action,
				Map<String, NegativeAmountStruct> lineAmountMaps, Map<String, HashMap<String, Double>> remainingQtyMap) {
			String priceType = YPMConstants.YPM_DEFAULT_PRICE;

			if (action instanceof BasePriceTypePricingAction)
				priceType = ((BasePriceTypePricingAction) action).getPriceTypeName();

			// Actions without a line id (negative) are not spread over units and get a fresh
			// property from the action.
			if (action.getLineId() >= 0) {
				// Line shipping discount rules adjust the shipping charge amounts, and all other
				// rules adjust the extended price.
				Map<String, LineInfo> lineAmountMap = Phase.LINE_SHIPPING_DISCOUNT
						.equals(YPMExclusivityProcessor.getRulePhase(action.getRule()))
								? lineAmountMaps.get("ShippingCharge").getLineAmountMap(priceType)
								: lineAmountMaps.get("extendedPrice").getLineAmountMap(priceType);

				double timesApplied = action.getAdjustedQuantity();
				double remainingAdj = action.getAdjustmentToApply();

				String lineId = Integer.toString(action.getLineId());
				LineInfo obj = lineAmountMap.get(lineId);

				double origUnitPrice = YPMPriceTypeUtils
						.getUnitWeight(m_state, "line[" + lineId + "]", lineId, priceType, null).doubleValue();
				RuleEngineDoubleProperty totalLineAdj = action.getDoubleProperty(m_state);
				double actionAdjustment = action.getRuleAction().getAdjustment();

				// Fixed or flat fee adjustments are spread evenly over the applied quantity.
				if (action.isFixedOrFlatFee()) {
					// A fixed price or flat fee is spread evenly over the applied quantity. A
					// remaining -10 over 4 applications gives -2.5 per unit.
					actionAdjustment = (remainingAdj / timesApplied);
				}

				int startingQty = 0;
				boolean isItemInst = getBasePricingRule(action.getRule())
						.getExclusivityType() == ExclusivityType.RULE_TYPE_ITEM_INST;

				// For item-instance exclusivity, earlier actions may already have used some units
				// of this line and price type. With 5 units and 2 left, adjustment starts at unit
				// index 3.
				if (isItemInst && remainingQtyMap != null && remainingQtyMap.containsKey(lineId)
						&& remainingQtyMap.get(lineId).containsKey(priceType)) {
					startingQty = obj.getQuantity() - remainingQtyMap.get(lineId).get(priceType).intValue();
				}
				for (int i = startingQty; i < obj.getQuantity(); i++) {
					RuleEngineDoubleProperty adj = action.getDoubleProperty(m_state);

					double unitprice = obj.getUnitAmount(i);
					if ("PERCENT".equals(action.getRuleAction().getAdjustment_Type())) {
						// Percent adjustments are stored as whole percentages. A unit price of 20
						// with -10 gives -2.
						adj.add(unitprice * actionAdjustment * 0.01);
					} else if (!action.getRuleAction().getPricingRule().allowAdjustmentGreaterThanUnitPrice()
							&& YSCDoubleUtils.greaterThan(Math.abs(actionAdjustment), origUnitPrice)) {
						adj.add(-1 * origUnitPrice);
					} else {
						adj.add(actionAdjustment);
					}

					// The per-unit amount never exceeds what is left of the action's total. With
					// -3 remaining and -5 computed, the unit gets -3.
					if (Math.abs(adj.doubleValue()) > Math.abs(remainingAdj)) {
						// Zeroing and then adding resets the property in place rather than
						// replacing it.
						adj.multiply(0.0D).add(remainingAdj);
					}
					// The reduced unit amount is written back so that later actions on this line
					// work from the adjusted price.
					unitprice += adj.doubleValue();
					obj.setUnitAmount(i, unitprice);
					totalLineAdj.add(adj);
					remainingAdj -= adj.doubleValue();
					timesApplied--;

					// There are no more remaining units or no more allowed adjustments.
					if (YFCDoubleUtils.lessThanEqualTo(timesApplied, 0.0)
							|| YFCDoubleUtils.lessThanEqualTo(Math.abs(remainingAdj), 0.0)) {
						break;
					}
				}

				if (isItemInst) {
					double qty = obj.getQuantity();
					// For item-instance rules remainingQtyMap is dereferenced here without a null
					// check, so callers must pass a map for them.
					if (!remainingQtyMap.containsKey(lineId)) {
						remainingQtyMap.put(lineId, new HashMap<>());
					}
					if (remainingQtyMap.get(lineId).containsKey(priceType)) {
						qty = remainingQtyMap.get(lineId).get(priceType).doubleValue();
					}
					// Only the units actually adjusted are deducted. With 5 units, 4 allowed
					// applications and a break after 2, 3 units remain for the next action.
					double actualTimesApplied = action.getAdjustedQuantity() - timesApplied;
					remainingQtyMap.get(lineId).put(priceType, qty - actualTimesApplied);
				}
				if (action.isFixedOrFlatFee()) {
					// For fixed price and flat fee actions the line total is forced to the
					// action's full adjustment, regardless of the per-unit split or an early
					// break.
					totalLineAdj.multiply(0.0D).add(action.getAdjustmentToApply());
				}
				return totalLineAdj;
			}
			return action.getDoubleProperty(m_state);
		}

		private RuleEngineDoubleProperty getUpdatedAdjustment(BasePricingAction action, BasePricingAction multiLine,
				Map<String, NegativeAmountStruct> lineAmountMaps, Map<String, HashMap<String, Double>> remainingQtyMap) {
			RuleEngineDoubleProperty totalAdj = action.getDoubleProperty(m_state);
			if (action instanceof MultiLineBasePricingAction) {
				for (String priceTypeName : ((MultiLineBasePricingAction) action).getLineIndices().keySet())
					totalAdj.add(getUpdatedAdjustment(action, multiLine, lineAmountMaps, remainingQtyMap,
							priceTypeName));
			} else if (multiLine instanceof MultiLineBasePricingAction) {
				for (String priceTypeName : ((MultiLineBasePricingAction) multiLine).getLineIndices().keySet())
					totalAdj.add(getUpdatedAdjustment(action, multiLine, lineAmountMaps, remainingQtyMap,
							priceTypeName));
			} else if (!action.getRule().isItemRule() && multiLine == null) {
				for (BasePricingAction childAction : action.getChildActions()) {
					BasePricingAction mlbpa = childAction.getDistributeAction();
					String priceType = (String) ((MultiLineBasePricingAction) mlbpa).getLineIndices().keySet().iterator()
							.next();
					totalAdj.add(getUpdatedAdjustment(childAction, childAction.getDistributeAction(), lineAmountMaps,
							remainingQtyMap, priceType));
				}
			} else {
				String priceType = YPMConstants.YPM_DEFAULT_PRICE;

				if (action instanceof BasePriceTypePricingAction)
					priceType = ((BasePriceTypePricingAction) action).getPriceTypeName();
				totalAdj = getUpdatedAdjustment(action, multiLine, lineAmountMaps, remainingQtyMap, priceType);
			}

			return totalAdj;
		}

        /**
         * Spreads the action's adjustment unit by unit over the lines it
         * targets for the given price type and returns the total applied.
         */
        private RuleEngineDoubleProperty getUpdatedAdjustment(BasePricingAction action,BasePricingAction multiLine, Map<String, NegativeAmountStruct> lineAmountMaps, Map<String, HashMap<String, Double>> remainingQtyMap,String priceTypeName) {
        	// Line shipping discounts work on per-line shipping charges, and every other phase
        	// works on extended prices.
        	Map<String, LineInfo> lineAmountMap = Phase.LINE_SHIPPING_DISCOUNT.equals(getRulePhase(action.getRule())) ? lineAmountMaps.get("ShippingCharge").getLineAmountMap(priceTypeName) : lineAmountMaps.get("extendedPrice").getLineAmountMap(priceTypeName);
        	double timesApplied = action.getAdjustedQuantity();
        	double remainingAdj=action.getAdjustmentToApply();
            RuleEngineDoubleProperty totalAdjustment = action.getDoubleProperty(m_state);
            // Line indices come from the distribute action when one exists. Otherwise the action
            // itself must be a MultiLineBasePricingAction.
            Iterator<String> iter =  multiLine!=null?((MultiLineBasePricingAction)multiLine).getLineIndicesOnly(priceTypeName).iterator():((MultiLineBasePricingAction)action).getLineIndicesOnly(priceTypeName).iterator();
            double actionAdjustment=action.getRuleAction().getAdjustment();

            if (action.isFixedOrFlatFee()) {
            	// A fixed or flat fee is spread evenly over the adjusted quantity. For example,
            	// -12 to apply over 4 units gives -3 per unit.
            	actionAdjustment=remainingAdj/timesApplied;
            }

            while (iter.hasNext()) {

                String lineIndex = iter.next();
                LineInfo obj = lineAmountMap.get(lineIndex);
                double origUnitPrice=YPMPriceTypeUtils.getUnitWeight(m_state, "line["+lineIndex+"]", lineIndex, priceTypeName, null).doubleValue();

                double actualTimesAppliedToLine = 0;

                // For item instance exclusivity, skip the units already used on this line.
            	int startingQty=0;
            	boolean isItemInst=getBasePricingRule(action.getRule()).getExclusivityType() == ExclusivityType.RULE_TYPE_ITEM_INST;
            	if(isItemInst && remainingQtyMap.containsKey(lineIndex) && remainingQtyMap.get(lineIndex).containsKey(priceTypeName)) {
            			// Item instance exclusivity starts after the units earlier actions already
            			// used. With quantity 5 and 2 units remaining, spreading starts at unit
            			// index 3.
            			startingQty=obj.getQuantity()-remainingQtyMap.get(lineIndex).get(priceTypeName).intValue();
            	}

                for (int i = startingQty; i < obj.getQuantity(); i++) {
                    RuleEngineDoubleProperty adj = action.getDoubleProperty(m_state);
                    double unitprice = obj.getUnitAmount(i);

                    if( "PERCENT".equals(action.getRuleAction().getAdjustment_Type()) ){
                        adj.add( unitprice * actionAdjustment * 0.01 );
                    }
                    else{
                    	if (!action.getRuleAction().getPricingRule().allowAdjustmentGreaterThanUnitPrice()) {
                    		// The cap compares against the original unit weight for the price
                    		// type, not the unit amount already changed by earlier rules.
                    		if (YSCDoubleUtils.greaterThan(Math.abs(actionAdjustment),origUnitPrice)) {
                    			adj.add(origUnitPrice*-1);
                    		}
                    		else {
                    			adj.add(actionAdjustment);
                    		}
                    	}
                    	else {
                    		adj.add(actionAdjustment);
                    	}

                    }

                    // Clamp the unit adjustment to what is left, so the action never spreads more
                    // than its total. For example, -2.00 with -1.50 remaining becomes -1.50.
                    if (Math.abs(adj.doubleValue()) > Math.abs(remainingAdj)) {
                        adj.multiply(0.0).add(remainingAdj);
                    }

                    /*
                     * unitDiscount = unitDiscount + adj
                     */
                    if (!updateStateLater(action)) {
                    	unitprice += adj.doubleValue();
                    	obj.setUnitAmount(i, unitprice);
                    }
                    /*
                     * adjustmentTotal = adjustmentTotal + adj
                     */
                    totalAdjustment.add(adj);
                    remainingAdj -= adj.doubleValue();
                    timesApplied -= 1;
                    actualTimesAppliedToLine++;
                    
                    // Stop once the adjusted quantity is used up or nothing remains to apply. The
                    // check at the end of the line loop repeats this so the loop over lines stops
                    // too.
                    if( ( timesApplied <= 0 ) || YFCDoubleUtils.lessThanEqualTo(Math.abs(remainingAdj), 0.0d) ) {
                        break;
                    }
                }

                // Record the units of this line still open for item instance exclusivity.
                if(isItemInst && !updateStateLater(action)) {
                	// Remaining units start from the earlier remainder, or the full line quantity
                	// the first time, less the units this action used. For example, 5 units with 2
                	// applied leaves 3.
                	double qty=obj.getQuantity();
                	if(remainingQtyMap.containsKey(lineIndex) && remainingQtyMap.get(lineIndex).containsKey(priceTypeName)) {
                		qty=remainingQtyMap.get(lineIndex).get(priceTypeName);
                	}
                	if(!remainingQtyMap.containsKey(lineIndex)) remainingQtyMap.put(lineIndex, new HashMap<String, Double>());
                	remainingQtyMap.get(lineIndex).put(priceTypeName, qty-actualTimesAppliedToLine);
                }

                if( ( timesApplied <= 0 ) || YFCDoubleUtils.lessThanEqualTo(Math.abs(remainingAdj), 0.0d) ) {
                    break;
                }
            }
            // For fixed or flat fees the returned total is forced back to the full amount to
            // apply, even if the per-unit clamp or running out of lines left part unspread. For
            // example, -12 over 4 units is still reported as -12 when only 3 units were reached.
            if (action.isFixedOrFlatFee()) {
            	totalAdjustment.multiply(0.0).add(action.getAdjustmentToApply());
            }
            action.setCumulativeAdjustment(totalAdjustment.doubleValue());
            return totalAdjustment;
        }

        /**
         * With cumulative pricing off, only negative line totals are checked.
         */
        public void updateAdjustments(ItemUOMStruct item, List<IAction> actions) {
        	_cat.beginTimer("updateAdjustments");
        	try {
            if (isCumulativePricingEnabled())
                updateAdjustments(item, actions, true);
            else{
                checkForNegativeLineTotals(true);
            }
        	}
        	finally  {
        		_cat.endTimer("updateAdjustments");
        	}

        }

        public void updateAdjustments(ItemUOMStruct item, List<IAction> actions, boolean updateAdjustments ) {
        	_cat.beginTimer("updateAdjustments");
        	try {

        		// Return early on an empty list, since the phase below is read from the first
        		// action.
        		if (actions.isEmpty()) {
        			return;
        		}
        		// The caller's list is sorted in place.
        		if (!isSequentialIdProcessing()) {
                	Collections.sort(actions, new RulesIdSorter());
                }

        		// The phase of the first action is used for the whole list.
        		Phase phase=getRulePhase(((BasePricingAction)actions.get(0)).getRule());
        		m_reCalculatedAdjustmentTotal=YPMExclusivityProcessor.this.getReCalculatedAdjustmentTotal(phase,item);
        		
                m_reCalculatedUnitAdjustment=YPMExclusivityProcessor.this.getReCalculatedUnitAdjustment(phase,item);

                m_linePriceMap = getItemLinePriceMap(phase,item,m_itemIndexMap.get(item),m_sumPriceTypes);
        		// The shipping charge map is built only for the line shipping discount phase and
        		// is null otherwise.
        		m_lineShippingChargeMap=phase.equals(Phase.LINE_SHIPPING_DISCOUNT) ? getItemLineShippingChargeMap(phase,item,m_itemIndexMap.get(item),m_sumPriceTypes):null;

                Map<String, NegativeAmountStruct> m_lineAmountMaps = new HashMap<String, NegativeAmountStruct>(2);
                m_lineAmountMaps.put("extendedPrice", new NegativeLinePriceStruct("extendedPrice", m_linePriceMap, m_isNegativeLineTotalAllowed));
                m_lineAmountMaps.put("ShippingCharge", new NegativeShippingChargeStruct("ShippingCharge", m_lineShippingChargeMap, false));
        		
        		// A new map on each call, so item instance usage is tracked only within this list
        		// of actions.
        		Map<String, HashMap<String, Double>> remainingQtyMap = new HashMap<String, HashMap<String, Double>>();

        		updateAdjustments( item, actions, m_lineAmountMaps, updateAdjustments, remainingQtyMap,m_updatedRules);
        	}
        	finally {
        		_cat.endTimer("updateAdjustments");
        	}
        }

        public void updateAdjustments(ItemUOMStruct item, List<IAction> actions, Map<String, NegativeAmountStruct> lineAmountStructs, boolean updateAdjustments, Map<String, HashMap<String, Double>> remainingQtyMap,HashMap<String, Map<String, Set<YPM_Pricing_Rule>>> updatedRules) {

            double adjustmentAppliedForSum = 0.00;

            for (IAction action : actions) {

            	BasePricingAction bpa = (BasePricingAction) action;

            	if (bpa.getRule().isItemRule()) {

            		if (bpa instanceof MultiLineBasePricingAction && (bpa.applyProratedAdjustment() || ((MultiLineBasePricingAction)bpa).isDistributionEnabled(m_state))) {

            			RuleEngineDoubleProperty totalAdjustment = getUpdatedAdjustment(bpa,bpa.getDistributeAction(), lineAmountStructs, remainingQtyMap);
            			double adj = updateAdjustmentEntries(lineAmountStructs,bpa,totalAdjustment.doubleValue(),totalAdjustment.doubleValue(),updateAdjustments,remainingQtyMap,updatedRules);
            			// Use the amount updateAdjustmentEntries reports as applied, which can
            			// differ from the computed total.
            			totalAdjustment.multiply(0.0).add(adj);

            			adjustmentAppliedForSum += totalAdjustment.doubleValue();

            		}
            		else if(bpa.getChildActions().isEmpty()) {
            			RuleEngineDoubleProperty totalLineAdj = updateAction(bpa,lineAmountStructs,remainingQtyMap);
            			double adj = updateAdjustmentEntries(lineAmountStructs,bpa,totalLineAdj.doubleValue(), totalLineAdj.doubleValue(),updateAdjustments,remainingQtyMap,updatedRules);
            			totalLineAdj.multiply(0.0).add(adj);
            			adjustmentAppliedForSum+=totalLineAdj.doubleValue();
            		}
            		else {
            			double totalActionAdj=0.00d;

            			for (BasePricingAction childAction : bpa.getChildActions()) {
            				// Children with exactly zero to apply are skipped.
            				if (childAction.getAdjustmentToApply()==0.00d) continue;
            				RuleEngineDoubleProperty totalLineAdj = updateAction(childAction,lineAmountStructs,remainingQtyMap);
            				double adj = updateAdjustmentEntries(lineAmountStructs,childAction,totalLineAdj.doubleValue(), totalLineAdj.doubleValue(),updateAdjustments,remainingQtyMap,updatedRules);
            				totalLineAdj.multiply(0.0).add(adj);
            				totalActionAdj+=totalLineAdj.doubleValue();

            				adjustmentAppliedForSum+=totalLineAdj.doubleValue();


            			}

            			((BasePricingAction)action).setCumulativeAdjustment(totalActionAdj);

            		}

            	} 
            	else if (bpa.isTargetHighestOrLowestPrice()) {
            		RuleEngineDoubleProperty totalAdjustment = getUpdatedAdjustment(bpa,bpa.getDistributeAction(), lineAmountStructs, remainingQtyMap);
            		double adj=updateAdjustmentEntries(lineAmountStructs,bpa,totalAdjustment.doubleValue(),totalAdjustment.doubleValue(),updateAdjustments,remainingQtyMap,updatedRules); 

            		totalAdjustment.multiply(0.0).add(adj);

            		adjustmentAppliedForSum+=totalAdjustment.doubleValue();
            	}
            	else {
            		/*
            		 * Order total and shipping adjustments. A "PERCENT"
            		 * adjustment is recalculated on the running total.
            		 */
            		RuleEngineDoubleProperty adjustedDiscount = bpa.getDoubleProperty(m_state);
            		RuleEngineDoubleProperty newAdjustment = bpa.getDoubleProperty(m_state);
            		if (YFCCommon.equals(bpa.getRuleAction().getAdjustment_Type(),
            				"PERCENT", false)) {
                        // A PERCENT rule works on the running total, which includes adjustments
                        // applied earlier in this same call. For example, -10 on a total of 100
                        // with -20 already applied adds -8.
                        adjustedDiscount.add(bpa.getRuleAction().getAdjustment().doubleValue() * (m_reCalculatedAdjustmentTotal + adjustmentAppliedForSum) * 0.01);
                        // Subtracting the negated value is the same as adding it, so this is
                        // adjustment to apply plus the recalculated discount.
                        newAdjustment.add(bpa.getAdjustmentToApply() - (adjustedDiscount.doubleValue() * -1.00));
            			
            			double adj=updateAdjustmentEntries(lineAmountStructs,bpa,newAdjustment.doubleValue(),newAdjustment.doubleValue(),updateAdjustments,remainingQtyMap,updatedRules);
            			newAdjustment.multiply(0.0).add(adj);

            			adjustmentAppliedForSum+=newAdjustment.doubleValue();
            		} else {
            			double adjustment=updateAdjustmentEntries(lineAmountStructs,bpa,bpa.getAdjustmentToApply(),bpa.getAdjustmentToApply(),updateAdjustments,remainingQtyMap,updatedRules);
            			adjustmentAppliedForSum+=adjustment;

            		}

            	} // end order rules.

            } // end of rule loop for aggregate adjustment calculation		

            // Both totals grow only by the amounts actually applied.
            m_reCalculatedAdjustmentTotal+=adjustmentAppliedForSum;
            m_adjustmentTotal += adjustmentAppliedForSum;

        }

        private double updateAdjustmentEntries(
                Map<String, NegativeAmountStruct> lineAmountStructs,
                BasePricingAction bpa, double dTotal,
                double dRemaining, boolean updateAdjustments, Map<String, HashMap<String, Double>> remainingQtyMap,HashMap<String, Map<String, Set<YPM_Pricing_Rule>>> updatedRules) {
        	double actualAdjustmentApplied=0.00d;

        	// Children are split only when the rule is an item rule or distributes its adjustment,
        	// and it has child actions.
        	if (!((bpa.getRule().isItemRule() || bpa.getRule().distributeAdjustment()) && !bpa.getChildActions().isEmpty())) {
        		// Order-level rules that target the highest or lowest price without a line id are
        		// checked once per price type.
        		if (bpa.isTargetHighestOrLowestPrice() && !bpa.getRule().isItemRule()  && bpa.getLineId() < 0) {
        			String priceTypeName;
        			if (bpa.getDistributeAction()==null) {
        				for (BasePricingAction childAction : bpa.getChildActions()) {
        					// Only the first price type of each child's distribute action is used.
        					priceTypeName = (String) ((MultiLineBasePricingAction) childAction.getDistributeAction()).getLineIndices().keySet().iterator().next();
        					actualAdjustmentApplied+=checkActionForNegativeLineTotal(lineAmountStructs,childAction, childAction.getCumulativeAdjustment(), updateAdjustments, remainingQtyMap,updatedRules,priceTypeName);
        				}
        			}
        			else {
        				for (String l_priceTypeName : ((MultiLineBasePricingAction) bpa.getDistributeAction()).getLineIndices().keySet()) {
        					// dTotal is replaced by the distribute action's amount for each price
        					// type.
        					dTotal=((AggregatedMultiLineItemSingleUnitFlatDiscountAction)bpa.getDistributeAction()).getAdjustmentForPriceType(l_priceTypeName);
        					actualAdjustmentApplied+=checkActionForNegativeLineTotal(lineAmountStructs,bpa, dTotal, updateAdjustments, remainingQtyMap,updatedRules,l_priceTypeName);
        				}
        			}
        		}
        		else {
        			String priceTypeName = YPMConstants.YPM_DEFAULT_PRICE;
        			if (bpa instanceof BasePriceTypePricingAction) {
        				priceTypeName = ((BasePriceTypePricingAction)bpa).getPriceTypeName();
        			}

        			actualAdjustmentApplied=checkActionForNegativeLineTotal(lineAmountStructs,bpa, dTotal, updateAdjustments, remainingQtyMap,updatedRules,priceTypeName);

        		}
        	} 
        	else {
        		Iterator<BasePricingAction> iter = bpa.getChildActions().iterator();

        		while (iter.hasNext()) {
        			BasePricingAction childbpa = iter.next();
        			// Cart total children keep their own cumulative adjustment and are handled
        			// recursively.
        			if (!childbpa.getRule().isItemRule() && childbpa instanceof CartTotalBasePricingAction) {
        				actualAdjustmentApplied+=updateAdjustmentEntries(lineAmountStructs,childbpa, childbpa.getCumulativeAdjustment(), childbpa.getCumulativeAdjustment(), updateAdjustments, remainingQtyMap, updatedRules);

        			}
        			else if (iter.hasNext()) {
        				// Weighted share for this child; the last child gets the remainder.
        				RuleEngineDoubleProperty newAdjustment=bpa.getDoubleProperty(m_state);
        				newAdjustment.add((dTotal)*(getWeightRatio(bpa, childbpa)));

         			   double dnewRemaining =newAdjustment.doubleValue();
            		   dRemaining-=newAdjustment.doubleValue();
            		   actualAdjustmentApplied+=updateAdjustmentEntries(lineAmountStructs,childbpa, newAdjustment.doubleValue(), dnewRemaining, updateAdjustments, remainingQtyMap,updatedRules);
	                                   }
                    else {
                            actualAdjustmentApplied+=updateAdjustmentEntries(lineAmountStructs,childbpa, dRemaining,dRemaining, updateAdjustments, remainingQtyMap,updatedRules);
                    }

            	}
            }
            // Overwrites the cumulative adjustment with the sum actually applied.
            bpa.setCumulativeAdjustment(actualAdjustmentApplied);
            return actualAdjustmentApplied;
        }

		public boolean hasActions() {
			return !m_itemActionsMap.isEmpty();
		}
		
		public void addSum(ExclusiveSum sum, boolean excludeFixedPrice,ItemUOMStruct item, boolean resetSum) {
			
			if (sum.getItemActions(item)!=null) {
				for (IAction action : sum.getItemActions(item)) {
				
					addAction(action, excludeFixedPrice, item);

				}
			}

			// With cumulative pricing, adjustments are recalculated from this sum's actions for
			// the item. Otherwise lines are checked only when negative totals are not allowed or
			// in the line shipping phase.
			if (isCumulativePricingEnabled()) {
				if (resetSum) resetAdjustment();

				getReAdjustedAdjustment(item,getItemActions(item));

			}
			else if (!isCumulativePricingEnabled() && (!m_isNegativeLineTotalAllowed || m_LineShippingPhase)) 
			{
				checkForNegativeLineTotals(false);
			}

        }

		/**
		 * Adds a sum to this one.
		 * 
		 * @param sum
		 * @param recalculateAdjustments
		 */
		public void addSum(ExclusiveSum sum,
				boolean recalculateAdjustments) {
			// A null sum is ignored.
			if (sum != null) {
				initSum(sum);

				// Without recalculation the other sum's total is added as is. With recalculation
				// the total is reset and rebuilt below, so it is not counted twice.
				if (isCumulativePricingEnabled() && !recalculateAdjustments)
					m_adjustmentTotal += sum.getAdjustmentTotal();

				for (ItemUOMStruct item : sum.getPriceMap().keySet()) {

					addItemActions(item, sum.getItemActions(item));
				}
				if (isCumulativePricingEnabled() && recalculateAdjustments) {
					resetAdjustment();
					for (ItemUOMStruct item : getPriceMap().keySet())
					if (!getItemActions(item).isEmpty()) getReAdjustedAdjustment(item,getItemActions(item));
				}


				else if (!isCumulativePricingEnabled() && (!m_isNegativeLineTotalAllowed || m_LineShippingPhase)) 
				{
					
					checkForNegativeLineTotals(false);

				}

			}
		}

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

	private void performActionsForCouponOverrde(YPMRuleEngineState.YPMRuleExecutionStatus coupon,
			BasePricingRule couponRule, ExclusiveSum sum) {
	
		Set<ItemUOMStruct> targetItems = couponRule.m_targetItems;

		if (coupon.getPricingRule().isItemRule() && !targetItems.isEmpty()) {
			List<IAction> cactions = null;

			// Only exclusivity types ordered below RULE_TYPE_ORDER use the highest or lowest price
			// selection.
			if (couponRule.getExclusivityType().compareTo(ExclusivityType.RULE_TYPE_ORDER) < 0
					&& couponRule.isTargetHighestOrLowestPrice()) {
				cactions = checkHighLowAndCanApply( couponRule, null, new HashMap(), new HashMap());
			} else
				cactions = couponRule.getEvaluatedRuleActions(null);

			List<IAction> bactions = new ArrayList<IAction>(cactions.size());
			for (IAction caction : cactions) {
				// Deferred actions are unwrapped so that the sum holds the action that actually
				// prices.
				if (caction instanceof DeferredAction)
					caction = ((DeferredAction) caction).getDeferredAction();

				bactions.add(caction);
			}
			addActionsToSum(couponRule, bactions, null, false, Collections.emptySet(), sum);
		} else
			sum.addActions(couponRule.getEvaluatedRuleActions(null), _cartItemStruct);
	}

	// -----------------------------------------------------------------------------------------------


	private static SelectRulesInfoStructKey getSelectedRuleKey(BasePricingAction action) {
		// -1 is the criteria id used when the action has no qualifier line info.
		int criteria = -1;
		if (!YFCObject.isVoid(action.getQualiferLinesInfo())) {
			criteria = action.getQualiferLinesInfo().getRuleCriteriaId();
		}
		return new SelectRulesInfoStructKey(action.getRule(), criteria);
	}

	private boolean isActionAdjustmentApplicable(BasePricingAction action) {
		// A zero adjustment counts as applicable only when zero-adjustment rules are allowed. Any
		// other adjustment always counts.
		return YFCDoubleUtils.equals(action.getAdjustmentToApply(), 0.0D) ? m_allowZeroAdjRules : true;
	}

    /**
     * Per-id container. Every phase gets an empty type map and a phase sum up front, so get(phase)
     * and getPhaseSum(phase) never return null.
     */
    public class ExclusivityIdGroup {

        private final String m_id;
        private final EnumMap<Phase, Map<ExclusivityType, ExclusivityGroup>> m_idMap = new EnumMap<Phase, Map<ExclusivityType, ExclusivityGroup>>(
                Phase.class);
        private final EnumMap<Phase, ExclusiveSum> m_phaseSumMap = new EnumMap<Phase, ExclusiveSum>(Phase.class);
        private final ExclusiveSum m_sum = new ExclusiveSum();
        private final Set<Phase> m_phasesWithRules = new HashSet<Phase>();
        private boolean m_hasOneRuleWithinId = false;

        public ExclusivityIdGroup(String id) {

            m_id = id;
            for (Phase phase : Phase.values()) {
                m_idMap.put(phase, new EnumMap<ExclusivityType, ExclusivityGroup>(ExclusivityType.class));
                m_phaseSumMap.put(phase, new ExclusiveSum(phase));
            }
        }

        public String getId() {

            return m_id;
        }

        /**
         * Returns true once this id has a ONE_RULE_WITHIN_ID rule and its rules span more than one
         * phase. The ONE_RULE_WITHIN_ID flag is never cleared, not even by clearPhase.
         */
        public boolean add(Phase phase, ExclusivityType type, BasePricingRule rule, boolean updateSorting) {

            m_phasesWithRules.add(phase);
            if (ExclusivityType.ONE_RULE_WITHIN_ID == type) {
                m_hasOneRuleWithinId = true;
            }
            Map<ExclusivityType, ExclusivityGroup> phaseMap = m_idMap.get(phase);
            // The group for a type is created lazily, so only types that received a rule have an
            // entry.
            if (!phaseMap.containsKey(type)) {
                phaseMap.put(type, new ExclusivityGroup());
            }
            ExclusivityGroup group = phaseMap.get(type);
            group.addRule(rule, updateSorting);
            return m_hasOneRuleWithinId && m_phasesWithRules.size() > 1;
        }

        public void clearPhase(Phase phase) {

            // Dropping the phase from the set can turn the result of a later add back to false.
            m_phasesWithRules.remove(phase);
            m_idMap.get(phase).clear();
        }

        public Map<ExclusivityType, ExclusivityGroup> get(Phase phase) {

            return m_idMap.get(phase);
        }

        public ExclusiveSum getSum() {

            return m_sum;
        }

        public ExclusiveSum getPhaseSum(Phase phase) {

            return m_phaseSumMap.get(phase);
        }

        /**
         * Covers only ORDER_TOTAL and SHIPPING_DISCOUNT, the phases whose
         * allowsRuleTypeItemExclusivity is false.
         */
        public void updateSortingForOrderLevelPhases() {

            for (Phase phase : Phase.values()) {
                if (!phase.allowsRuleTypeItemExclusivity()) {
                    for (ExclusivityGroup group : m_idMap.get(phase).values()) {
                        group.sortRules();
                    }
                }
            }
        }
    }

    public class ExclusivityGroup {

        private final Map<ItemUOMStruct, ExclusiveSum> m_selectedSumMap = new HashMap<ItemUOMStruct, YPMExclusivityProcessor.ExclusiveSum>();
        private final List<BasePricingRule> m_manualRules = new ArrayList<BasePricingRule>(0);
        private final List<BasePricingRule> m_rules = new ArrayList<BasePricingRule>(0);

        private Map<String, HashMap<String, Double>> m_quantityMap = null;

        public void addRule(BasePricingRule rule, boolean updateSorting) {

            // Under sequential id processing manual rules are not kept apart; they go into the
            // regular list together with automatic rules.
            List<BasePricingRule> listToUpdate = (!isSequentialIdProcessing() && rule.getPricingCartRule().isManualRule()) ? m_manualRules : m_rules;
            listToUpdate.add(rule);
            if (updateSorting) {
                // Sorting on each add costs a full sort per rule; callers adding many rules can
                // pass false and call sortRules once at the end.
                Collections.sort(listToUpdate, new ExclusivityIdSorter());
            }
        }

        public void addAllRules(ExclusivityGroup exclusivityGroup, boolean isManual, boolean updateSorting) {

            List<BasePricingRule> listToUpdate = (!isSequentialIdProcessing() && isManual) ? m_manualRules : m_rules;
            // Copies only the other group's list that matches isManual. With isManual true under
            // sequential processing, the source manual list lands in this group's regular list.
            listToUpdate.addAll(exclusivityGroup.getRules(isManual));
            if (updateSorting) {
                Collections.sort(listToUpdate, new ExclusivityIdSorter());
            }
        }

        public void sortRules() {

            Collections.sort(m_manualRules, new ExclusivityIdSorter());
            Collections.sort(m_rules, new ExclusivityIdSorter());
        }

        public List<BasePricingRule> getRules(boolean manual) {

            if (manual) {
                return m_manualRules;
            }
            return m_rules;
        }

        public void setSelectedManualSum(ItemUOMStruct item, ExclusiveSum sum) {

            // A sum without actions is ignored and does not replace an earlier selection. A sum
            // with actions overwrites any previous one for the same item.
            if (sum.hasActions()) {
                if (item == null) {
                    item = _cartItemStruct;
                }
                m_selectedSumMap.put(item, sum);
            }
        }

        public Map<ItemUOMStruct, ExclusiveSum> getSelectedManualRuleMap() {

            return m_selectedSumMap;
        }

        public boolean hasSelectedManualRules(ItemUOMStruct item) {

            if (item == null) {
                item = _cartItemStruct;
            }
            return m_selectedSumMap.containsKey(item);
        }

        public void remove(BasePricingRule rule) {

            if (rule.getPricingCartRule().isManualRule()) {
                m_manualRules.remove(rule);
            } else {
                m_rules.remove(rule);
            }
        }

        public boolean isEmpty() {

            return m_manualRules.isEmpty() && m_rules.isEmpty();
        }

        /**
         * Sums the quantities of the item actions of the selected manual rules. The map is built on the first call
         * and reused afterwards.
         */
        public Map<String, HashMap<String, Double>> getManualQuantityMap() {

            // The map is built once. Selections added after the first call are not reflected in
            // it.
            if (m_quantityMap == null) {
                m_quantityMap = new HashMap<String, HashMap<String, Double>>();
                for (Map.Entry<ItemUOMStruct, ExclusiveSum> e : getSelectedManualRuleMap().entrySet()) {
                    updateQuantityMap(e.getValue().getItemActions(e.getKey()), m_quantityMap);

                }
            }
            return m_quantityMap;
        }
    }

    /**
     * Orders rules by exclusive priority, highest first. Collections.sort is stable, so equal
     * priorities keep their insertion order.
     */
    public static class ExclusivityIdSorter implements Comparator<IRule> {

        @Override
        public int compare(IRule o1, IRule o2) {

            long o1_priority = ((BasePricingRule) o1).getExclusivePriority();
            long o2_priority = ((BasePricingRule) o2).getExclusivePriority();
            return Long.valueOf(o2_priority).compareTo(Long.valueOf(o1_priority));
        }
    }

    /**
     * Orders actions by adjustment kind, then optionally by when-to-apply, then rule priority
     * (highest first), then manual before automatic, then rule name.
     */
    public class RulesIdSorter implements Comparator<IAction> {

        @Override
        public int compare(IAction o1, IAction o2) {

            int o1_actionType = getActionType(o1);
            int o2_actionType = getActionType(o2);
            int rc = Integer.valueOf(o1_actionType).compareTo(Integer.valueOf(o2_actionType));
            if (rc == 0) {
                // sort cumulative rules
                if (!isSequentialIdProcessing() && isCumulativePricingEnabled()) {
                    int o1_whenToApply = getWhenToApply(o1);
                    int o2_whenToApply = getWhenToApply(o2);
                    rc = Integer.valueOf(o1_whenToApply).compareTo(Integer.valueOf(o2_whenToApply));
                }
                if (rc == 0) {
                    long r1_priority = ((BasePricingAction) o1).getRule().getPriority();
                    long r2_priority = ((BasePricingAction) o2).getRule().getPriority();
                    /* higher priority rules first */
                    rc = Long.valueOf(r2_priority).compareTo(Long.valueOf(r1_priority));
                    if (rc == 0) {
                        /* on equal priority, manual rules come before automatic ones */
                        Boolean r1_manual = ((BasePricingAction) o1).getRule().isManualRule();
                        Boolean r2_manual = ((BasePricingAction) o2).getRule().isManualRule();
                        // Boolean orders false before true, so comparing r2 with r1 puts manual
                        // rules first.
                        rc = r2_manual.compareTo(r1_manual);
                        if (rc == 0) {
                            /* otherwise sort them in alphabetical order of rule name */
                            rc = getRuleName((BasePricingAction) o1).compareTo(getRuleName((BasePricingAction) o2));
                        }
                    }
                }
            }
            return rc;
        }

        private int getWhenToApply(IAction action) {

            // ALL=1, EACH_COMBINATION=2, SPECIFIC_NUMBER=3, SINGLE_ITEM=4. Any other value, null
            // included, stays 0 and sorts ahead of ALL.
            int rc = 0;
            BasePricingAction pricingAction = (BasePricingAction) action;
            if ("ALL".equals(pricingAction.getRuleAction().getWhen_To_Apply())) {
                rc = 1;
            } else if ("EACH_COMBINATION".equals(pricingAction.getRuleAction().getWhen_To_Apply())) {
                rc = 2;
            } else if ("SPECIFIC_NUMBER".equals(pricingAction.getRuleAction().getWhen_To_Apply())) {
                rc = 3;
            } else if ("SINGLE_ITEM".equals(pricingAction.getRuleAction().getWhen_To_Apply())) {
                rc = 4;
            }
            return rc;
        }

        /**
         * Default ranks: uncapped percent -1, capped percent 1, everything else 2. With
         * absolute-first enabled, uncapped percent becomes 2 and everything else -1.
         */
        public int getActionType(IAction action) {

            String actionType = ((BasePricingAction) action).getRuleAction().getAdjustment_Type();
            if (YFCCommon.equals(actionType, "PERCENT", false)) {
                if (((BasePricingAction) action).getRuleAction().getMax_Absolute_Adjustment() == null) {
                    /*
                     * Relative rules come before absolute rules, unless absolute-first is enabled
                     */
                    return m_isAbsoluteFirstEnabled ? 2 : -1;
                }
                /* rule with relative adjustment and maximum dollar amount limit */
                return 1;
            }
            return m_isAbsoluteFirstEnabled ? -1 : 2;
        }
    }

    public static abstract class Matcher {

        public abstract boolean matches(BasePricingRule rule);
    }

    /**
     * Orders rules into the pricing pipeline. A rule's index is the position of the first matcher
     * in g_matchList that accepts it, so the order of the adds below is the execution order.
     */
    public static class ExclusivityRulesSorter implements Comparator<IRule> {

        private static List<Matcher> g_matchList = new ArrayList<Matcher>();

        static {
            /* 0 */
            g_matchList.add(new Matcher() {

                @Override
                public boolean matches(BasePricingRule rule) {

                    return (rule.getPricingCartRule() != null && "PRICING".equals(rule.getPricingCartRule().getRule_Category())
                            && rule.getPricingCartRule().isManualRule() && rule.getPricingCartRule().isItemRule());
                }
            });
            /* 1 */
            g_matchList.add(new Matcher() {

                @Override
                public boolean matches(BasePricingRule rule) {

                    // Identifies the built-in summation step by the class of its first action.
                    // Only the first action is inspected.
                    return (rule instanceof AlwaysFiresRule && rule.getRuleActions() != null
                            && rule.getRuleActions().get(0) instanceof ManuallyAdjustedQtySummationAction);
                }
            });
            /* 2 */
            g_matchList.add(new Matcher() {

                @Override
                public boolean matches(BasePricingRule rule) {

                    return (rule.getPricingCartRule() != null && "PRICING".equals(rule.getPricingCartRule().getRule_Category())
                            && !rule.getPricingCartRule().isManualRule() && rule.getPricingCartRule().isItemRule());
                }
            });
            /* 3 */
            g_matchList.add(new Matcher() {

                @Override
                public boolean matches(BasePricingRule rule) {

                    return (rule instanceof AlwaysFiresRule && rule.getRuleActions() != null
                            && rule.getRuleActions().get(0) instanceof LinePriceSummationAction);
                }
            });

            /* 4 */
            g_matchList.add(new Matcher() {

                @Override
                public boolean matches(BasePricingRule rule) {

                    return (rule.getPricingCartRule() != null && "PRICING".equals(rule.getPricingCartRule().getRule_Category())
                            && "ORDER_TOTAL".equals(rule.getPricingCartRule().getRule_Type()) && rule.getPricingCartRule().isManualRule());
                }
            });
            /* 5 */
            g_matchList.add(new Matcher() {

                @Override
                public boolean matches(BasePricingRule rule) {

                    return (rule instanceof AlwaysFiresRule && rule.getRuleActions() != null
                            && rule.getRuleActions().get(0) instanceof ManuallyAdjustedOrderTotalSummationAction);
                }
            });
            /* 6 */
            g_matchList.add(new Matcher() {

                @Override
                public boolean matches(BasePricingRule rule) {

                    return (rule.getPricingCartRule() != null && "PRICING".equals(rule.getPricingCartRule().getRule_Category())
                            && "ORDER_TOTAL".equals(rule.getPricingCartRule().getRule_Type()) && !rule.getPricingCartRule().isManualRule());
                }
            });
            /* 7 */
            g_matchList.add(new Matcher() {

                @Override
                public boolean matches(BasePricingRule rule) {

                    return (rule instanceof AlwaysFiresRule && rule.getRuleActions() != null
                            && rule.getRuleActions().get(0) instanceof CartSubTotalAction);
                }
            });
            /* 8 */
            g_matchList.add(new Matcher() {

                @Override
                public boolean matches(BasePricingRule rule) {

                    return (rule instanceof AlwaysFiresRule && rule.getRuleActions() != null
                            && rule.getRuleActions().get(0) instanceof CalculateShippingChargeAction);
                }
            });
            /* 9 */
            g_matchList.add(new Matcher() {

                @Override
                public boolean matches(BasePricingRule rule) {

                    // Shipping rules whose type is not SURCHARGE, null type included, land here,
                    // ahead of surcharges at index 10.
                    return (rule.getPricingCartRule() != null && "SHIPPING".equals(rule.getPricingCartRule()
                            .getRule_Category()) && !"SURCHARGE".equals(rule.getPricingCartRule().getRule_Type()));
                }
            });
            /* 10 */
            g_matchList.add(new Matcher() {

                @Override
                public boolean matches(BasePricingRule rule) {

                    return (rule.getPricingCartRule() != null && "SHIPPING".equals(rule.getPricingCartRule()
                            .getRule_Category()) && "SURCHARGE".equals(rule.getPricingCartRule().getRule_Type()));
                }
            });
            /* 11 */
            g_matchList.add(new Matcher() {

                @Override
                public boolean matches(BasePricingRule rule) {

                    return (rule instanceof AlwaysFiresRule && rule.getRuleActions() != null
                            && rule.getRuleActions().get(0) instanceof ApplyMaxShippingChargeAdjustmentAction);
                }
            });
            /* 12 */
            g_matchList.add(new Matcher() {

                @Override
                public boolean matches(BasePricingRule rule) {

                    return (rule instanceof AlwaysFiresRule && rule.getRuleActions() != null
                            && rule.getRuleActions().get(0) instanceof DistributeShippingChargeAdjustmentIfAny);
                }
            });
            /* 13 */
            g_matchList.add(new Matcher() {

                @Override
                public boolean matches(BasePricingRule rule) {

                    return (rule instanceof AlwaysFiresRule && rule.getRuleActions() != null
                            && rule.getRuleActions().get(0) instanceof LineTotalAction);
                }
            });
            /* 14 */
            g_matchList.add(new Matcher() {

                @Override
                public boolean matches(BasePricingRule rule) {

                    return (rule instanceof AlwaysFiresRule && rule.getRuleActions() != null
                            && rule.getRuleActions().get(0) instanceof CartTotalAction);
                }
            });
            /* 15 */
            g_matchList.add(new Matcher() {

                @Override
                public boolean matches(BasePricingRule rule) {

                    // Catch-all, so getIndex always returns at most 15 and never runs past the
                    // list.
                    return true;
                }
            });
        }

        /**
         * Order of sorting:
         * <ol>
         * <li>Manual rules/1,</li>
         * <li>Qty summation rule/2,</li>
         * <li>Automatic rules/3,</li>
         * <li>LinePriceSummationAction/4,</li>
         * <li>Manual ORDER_TOTAL rules/5,</li>
         * <li>ManuallyAdjustedOrderTotalSummationAction/6,</li>
         * <li>Automatic ORDER_TOTAL rules/7,</li>
         * <li>CartSubTotalAction/8,</li>
         * <li>CalculateShippingChargeAction/9,</li>
         * <li>DISCOUNT shipping rule/10,</li>
         * <li>SURCHARGE shipping rule/11</li>
         * <li>ApplyMaxShippingChargeAdjustmentAction/12,</li>
         * <li>DistributeShippingChargeAdjustmentIfAny/13,</li>
         * <li>LineTotalAction/14,</li>
         * <li>CartTotalAction/15,</li>
         * <li>all other rules.</li>
         * </ol>
         */
        @Override
        public int compare(IRule o1, IRule o2) {

            /* put global exclusions first */
            if (o1.getRuleName().equals("GLOBAL_EXCLUSION") && !o2.getRuleName().equals("GLOBAL_EXCLUSION")) {
                return -1;
            }
            if (!o1.getRuleName().equals("GLOBAL_EXCLUSION") && o2.getRuleName().equals("GLOBAL_EXCLUSION")) {
                return 1;
            }

            // Ties within an index are broken by exclusive priority (highest first), then
            // exclusivity id with blank ids compared as "DEFAULT", then rule name.
            int o1_index = getIndex((BasePricingRule) o1);
            int o2_index = getIndex((BasePricingRule) o2);
            int rc = Integer.valueOf(o1_index).compareTo(Integer.valueOf(o2_index));
            if (rc == 0) {
                BasePricingRule r1 = (BasePricingRule) o1;
                BasePricingRule r2 = (BasePricingRule) o2;

                long r1_priority = r1.getExclusivePriority();
                long r2_priority = r2.getExclusivePriority();

                rc = Long.valueOf(r2_priority).compareTo(Long.valueOf(r1_priority));
                if (rc == 0) {
                    String r1_id = YFCObject.isVoid(r1.getExclusivityId()) ? "DEFAULT" : r1.getExclusivityId();
                    String r2_id = YFCObject.isVoid(r2.getExclusivityId()) ? "DEFAULT" : r2.getExclusivityId();

                    rc = r1_id.compareTo(r2_id);
                    if (rc == 0) {
                        /* If two rules have same id and priority then sort it rule alphabetically */
                        rc = getRuleName(r1).compareTo(getRuleName(r2));
                    }
                }
            }
            return rc;
        }

        public List<Matcher> getMatchIndexList() {

            return g_matchList;
        }

        /**
         * Each comparison rescans the matchers for both rules, so a sort costs up to 16 matcher
         * checks per rule per comparison.
         */
        public int getIndex(BasePricingRule rule) {

            int index = 0;
            for (Matcher m : getMatchIndexList()) {
                if (m.matches(rule)) {
                    break;
                }
                index++;
            }
            return index;
        }
    }

    /**
     * A candidate rule/action with its item set and adjustment sums. Members of one bundle group
     * share a single set.
     */
    private class BundleExclusiveSumStruct
        implements Comparable<BundleExclusiveSumStruct>, Comparator<BundleExclusiveSumStruct>
    {
        private final Set<ItemUOMStruct> m_items;
        private final BasePricingRule m_rule;
        private final BasePricingAction m_action;
        private final int m_sequenceNumber;
        private final Set<BundleExclusiveSumStruct> m_bundleGroup;

        private final SelectRulesInfoStructKey m_selectedKey;

        private ExclusiveSum m_fixedPriceSum;
        private ExclusiveSum m_bundleOnlySum;
        private ExclusiveSum m_completeAllSum;

        public String toString()
        {
            return new StringBuilder().append("{")
                                      .append(m_rule.getPricingCartRule()
                                                    .getPricing_Rule_Name())
                                      .append(": ")
                                      .append("Adj: ")
                                      .append(m_completeAllSum.getAdjustmentTotal())
                                      .append(" ")
                                      .append("PerAdj: ")
                                      .append(getPerUnitAdjustment(m_completeAllSum))
                                      .append(" ")
                                      .append(m_items)
                                      .append(" ")
                                      .append(m_completeAllSum)
                                      .append("}")
                                      .toString();
        }

        BundleExclusiveSumStruct(Set<ItemUOMStruct> items,
            BasePricingRule rule,
            BasePricingAction action,
            Set<BundleExclusiveSumStruct> bundleGroup)
        {
            m_items = items;
            m_rule = rule;
            m_action = action;
            m_selectedKey = getSelectedRuleKey(action);
            // A null group starts a new one-member group. Passing an existing set links this entry
            // with the entries already in it.
            m_bundleGroup = bundleGroup == null ? new HashSet<>(1) : bundleGroup;
            // The sequence number is the group size before this entry joins it. The first member
            // gets 0, the next 1, and so on, which records creation order within the group.
            m_sequenceNumber = m_bundleGroup.size();

            // equals and hashCode read only m_items and m_rule, which are already set here, so
            // this entry keeps its hash slot in the shared group set.
            m_bundleGroup.add(this);
        }

        Set<ItemUOMStruct> getItems()
        {
            return m_items;
        }

        BasePricingRule getRule()
        {
            return m_rule;
        }

        BasePricingAction getAction()
        {
            return m_action;
        }

        int getSequnceNumber()
        {
            return m_sequenceNumber;
        }

        SelectRulesInfoStructKey getSelectedKey()
        {
            return m_selectedKey;
        }

        Set<BundleExclusiveSumStruct> getBundleGroup()
        {
            return m_bundleGroup;
        }

        @Override
        public boolean equals(Object o)
        {
            if (o instanceof BundleExclusiveSumStruct)
            {
                BundleExclusiveSumStruct other = (BundleExclusiveSumStruct) o;
                return getItems().equals(other.getItems())
                    && getRule() == other.getRule();
            }
            return false;
        }

        @Override
        public int hashCode()
        {
            int hash = 1;
            hash = hash * 17 + m_rule.hashCode();
            hash = hash * 31 + m_items.hashCode();
            return hash;
        }

        void setSums(ExclusiveSum bundleOnlySum, ExclusiveSum completeAllSum)
        {
            // A bundle-only sum with fixed-price items goes into the fixed-price slot, and the
            // bundle-only slot starts empty.
            if (bundleOnlySum.hasFixedPriceItems())
            {
                m_fixedPriceSum = bundleOnlySum;
                m_bundleOnlySum = new ExclusiveSum();
            }
            else
            {
                m_fixedPriceSum = new ExclusiveSum();
                m_bundleOnlySum = bundleOnlySum;
            }
            m_completeAllSum = completeAllSum;
        }

        void addSum(ExclusiveSum sum)
        {
            // A fixed-price sum replaces the previous one, while other sums accumulate into the
            // bundle-only sum. The complete sum takes every sum either way.
            if (sum.hasFixedPriceItems())
            {
                m_fixedPriceSum = sum;
            }
            else
            {
                m_bundleOnlySum.addSum(sum, false);
            }
            m_completeAllSum.addSum(sum, true);
        }

        void replaceFixedPriceSum(ExclusiveSum fixedPriceSum, ExclusiveSum completeSum)
        {
            m_fixedPriceSum = fixedPriceSum;
            m_completeAllSum = completeSum;
            // The supplied complete sum is itself extended with the bundle-only part, so the
            // caller's object is changed.
            m_completeAllSum.addSum(m_bundleOnlySum, true);
        }

        ExclusiveSum getFixedPriceOnlySum()
        {
            return m_fixedPriceSum;
        }

        ExclusiveSum getBundleOnlySum()
        {
            return m_bundleOnlySum;
        }

        ExclusiveSum getCompleteSum()
        {
            return m_completeAllSum;
        }

        @Override
        public int compareTo(BundleExclusiveSumStruct o)
        {
            // Natural order and Comparator order are the same method, so sorting with either gives
            // the same result.
            return compare(this, o);
        }

        @Override
        public int compare(BundleExclusiveSumStruct k1, BundleExclusiveSumStruct k2)
        {
            // Highest/lowest price targets of the same selection keep their creation order
            if (k1.getSelectedKey()
                  .equals(k2.getSelectedKey())
                && k1.getRule()
                     .isTargetHighestOrLowestPrice()
                && k2.getRule()
                     .isTargetHighestOrLowestPrice())
            {
                // Creation order from the shared group decides here, before any priority or
                // adjustment is looked at.
                return Integer.valueOf(k1.getSequnceNumber())
                              .compareTo(Integer.valueOf(k2.getSequnceNumber()));
            }

            ExclusiveSum sum1 = k1.getCompleteSum();
            ExclusiveSum sum2 = k2.getCompleteSum();

            int rc = 0;



            if ((sum1.getType() == sum2.getType()) && (sum1.getType() != ExclusivityType.ALL))
            {
                // The operands are reversed, so a higher exclusive priority sorts first. Priority
                // is ignored when the types differ or both are ALL.
                rc = Long.valueOf(sum2.getExclusivePriority())
                         .compareTo(Long.valueOf(sum1.getExclusivePriority()));
            }

            if (rc == 0)
            {
                if ((sum1.getType() == ExclusivityType.RULE_TYPE_ITEM_INST)
                    && (sum2.getType() == ExclusivityType.RULE_TYPE_ITEM_INST))
                {
                    if ((k1.getItems()
                           .size() == 1)
                        && (k2.getItems()
                              .size() == 1))
                    {
                        // For two single-item, item-instance candidates, the item's position in
                        // the price iterator decides first. The per-unit adjustment only breaks
                        // ties.
                        rc = Double.compare(getUnitPriceIndex((ItemUOMStruct) k1.getItems()
                                                                                .iterator()
                                                                                .next()),
                            getUnitPriceIndex((ItemUOMStruct) k2.getItems()
                                                                .iterator()
                                                                .next()));
                        if (rc == 0)
                        {
                            rc = Double.compare(getPerUnitAdjustment(sum1), getPerUnitAdjustment(sum2));
                        }
                    }
                    else if (k1.getItems()
                               .equals(k2.getItems()))
                    {
                        // When both candidates cover the same item set, per-unit adjustment is
                        // compared instead of the total. Otherwise, as below, the adjustment
                        // totals are compared.
                        rc = Double.compare(getPerUnitAdjustment(sum1), getPerUnitAdjustment(sum2));
                    }
                    else
                    {
                        rc = Double.compare(sum1.getAdjustmentTotal(), sum2.getAdjustmentTotal());
                    }
                }
                else
                {
                    rc = Double.compare(sum1.getAdjustmentTotal(), sum2.getAdjustmentTotal());
                }

                if (rc == 0)
                {
                    // Final tie-breakers are the rule name, then the hash code, in that order.
                    rc = getRuleName(k1.getRule()).compareTo(getRuleName(k2.getRule()));

                    if (rc == 0)
                    {
                        rc = Integer.valueOf(k1.hashCode())
                                  .compareTo(Integer.valueOf(k2.hashCode()));
                    }
                }
            }
            return rc;
        }

        double getPerUnitAdjustment(ExclusiveSum sum)
        {
            double totalPerUnit = 0.0D;

            for (List<IAction> itemActions : sum.getPriceMap()
                                                .values())
            {
                for (IAction action : itemActions)
                {
                    double timesApplied = 0.0D;
                    if ((action instanceof MultiLineBasePricingAction))
                    {
                        timesApplied = ((MultiLineBasePricingAction) action).getTotalConsumedQtyForThisAction();
                    }
                    else
                    {
                        timesApplied = ((BasePricingAction) action).getAdjustedQuantity();
                    }

                    // Each action's adjustment is spread over its consumed quantity (multi-line)
                    // or adjusted quantity (others), then summed over every action of every item.
                    // For example, -10 over 4 units adds -2.5. Every action must be a
                    // BasePricingAction, or the cast throws.
                    totalPerUnit += ((BasePricingAction) action).getAdjustmentToApply() / timesApplied;
                }
            }

            return totalPerUnit;
        }

        int getUnitPriceIndex(ItemUOMStruct item)
        {
            Iterator<ItemUOMPriceStruct> it = getItemIterator();

            int index = 0;

            while (it.hasNext())
            {
                ItemUOMPriceStruct priceItem = it.next();
                // The index is incremented before the match test, so the first item is 1. If no
                // item matches, the result is the count of all items iterated.
                index++;
                if (priceItem.equals(item))
                {
                    break;
                }
            }

            return index;
        }
    }

    /**
     * Two keys match only on the identical rule object and the same criteria value.
     */
    private static class SelectRulesInfoStructKey
        implements Comparable
    {
        private final YPM_Pricing_Rule m_dbRule;
        private final int m_criteria;

        SelectRulesInfoStructKey(YPM_Pricing_Rule rule, int criteria)
        {
            m_dbRule = rule;
            m_criteria = criteria;
        }

        /**
         * This never returns a negative value: 0 means the keys match and 1 means anything else.
         */
        public int compareTo(Object obj)
        {
            int rc = 1;
            if ((obj instanceof SelectRulesInfoStructKey))
            {
                SelectRulesInfoStructKey otherKey = (SelectRulesInfoStructKey) obj;

                if ((m_dbRule == otherKey.m_dbRule)
                    && (m_criteria == otherKey.m_criteria))
                {
                    rc = 0;
                }
            }
            return rc;
        }

        public boolean equals(Object obj)
        {
            boolean rc = false;
            if ((obj instanceof SelectRulesInfoStructKey))
            {
                SelectRulesInfoStructKey otherKey = (SelectRulesInfoStructKey) obj;

                if ((m_dbRule == otherKey.m_dbRule)
                    && (m_criteria == otherKey.m_criteria))
                {
                    rc = true;
                }
            }
            return rc;
        }

        public int hashCode()
        {
            int hash = 1;
            hash = hash * 17 + m_criteria;
            // The rule must be non-null, since its hashCode is called.
            hash = hash * 31 + m_dbRule.hashCode();
            return hash;
        }
    }

    /**
     * Tracks, for one selected rule, how many times each target price type was used and how much
     * adjustment was applied, against the rule's limits.
     */
    private static class SelectRulesInfoStruct
    {
        private boolean m_canContinueToNextHighLowItem = false;
        private HashMap<String, Double> m_timesApplied = new HashMap<>();

        private double m_maxTimesCanBeApplied = 0.0D;

        private double m_adjustmentAppliedForRule = 0.0D;
        private Double m_maxAbsoluteAdjustment = null;
        private YPM_Pricing_Rule_Action m_actionApplied = null;
        private BasePricingRule m_rule = null;

        private boolean canContinueToNextHighLowItem(BasePricingAction action)
        {
            boolean canContinue = false;
            if (("COMBINATION".equals(action.getRule()
                                            .getRule_Type()))
                || ((("ITEM_QUANTITY".equals(action.getRule()
                                                   .getRule_Type()))
                    || ("SURCHARGE".equals(action.getRule()
                                                 .getRule_Type())))
                    && (YFCCommon.equals("Y", action.getRule()
                                                    .getEnable_Mix_N_Match_Items())))
                || (("ORDER_TOTAL".equals(action.getRule()
                                                .getRule_Type()))
                    && ("PRICING".equals(action.getRule()
                                               .getRule_Category())))
                || (action.isRegularWithMaxAbsoluteAdjustment()))
            {
                canContinue = true;
            }
            // A highest/lowest-price target applied to ALL turns continuation off, unless the rule
            // is regular with a maximum absolute adjustment or a regular mix-and-match
            // absolute/per-item rule.
            if ((action.isTargetHighestOrLowestPrice()) && (!action.isRegularWithMaxAbsoluteAdjustment()) && (!action.isRegularMixNMatchAbsOrPerItemRule())
                && ("ALL".equals(action.getRuleAction()
                                       .getWhen_To_Apply())))
            {
                canContinue = false;
            }
            return canContinue;
        }

        private void getTimesAppliedForOrderTotalRule(IState state,
            BasePricingAction action,
            HashMap<String, Double> timesApplied)
        {
            // Only cart-total actions update the map. Other actions leave the counts unchanged.
            if ((action instanceof CartTotalBasePricingAction))
            {
                ((CartTotalBasePricingAction) action).updateTotalConsumedQuantityMap(timesApplied);
            }
        }

        public String getString()
        {
            StringBuilder sb = new StringBuilder();
            sb.append("m_canContinueToNextHighLowItem:")
              .append(m_canContinueToNextHighLowItem);
            sb.append(", m_adjustmentAppliedForRule:")
              .append(m_adjustmentAppliedForRule);
            sb.append(", m_rule.adjustmentAppliedForRule:")
              .append(m_rule != null ? (Object) Double.valueOf(m_rule.getAdjustmentAppliedForRule()) : "");
            sb.append(", m_maxAbsoluteAdjustment:")
              .append(m_maxAbsoluteAdjustment);
            sb.append(", m_actionApplied:")
              .append(m_actionApplied);
            sb.append(", m_maxTimesCanBeApplied:")
              .append(m_maxTimesCanBeApplied);
            sb.append(", m_timesApplied:")
              .append(m_timesApplied);

            return sb.toString();
        }

        public void initialize(IState state, BasePricingAction action)
        {
            this.m_canContinueToNextHighLowItem = canContinueToNextHighLowItem(action);
            // Nothing below runs when continuation is off. The map stays empty and m_rule stays
            // null, and getRemaining and getRemainingMap read m_rule without a check.
            if (this.m_canContinueToNextHighLowItem)
            {
                this.m_adjustmentAppliedForRule = action.getAdjustmentToApply();
                if (!YFCObject.isVoid(action.getDiscountAdjustmentFilter()))
                {
                    // A discount adjustment filter's maximum takes precedence over the rule
                    // action's maximum absolute adjustment.
                    this.m_maxAbsoluteAdjustment = action.getDiscountAdjustmentFilter()
                                                         .getMaxAdjustment();
                }
                else
                {
                    this.m_maxAbsoluteAdjustment = action.getRuleAction()
                                                         .getMax_Absolute_Adjustment();
                }
                this.m_actionApplied = action.getRuleAction();
                this.m_rule = ((YPMRuleEngineState) state).getExclusivityProcessor()
                                                          .getBasePricingRule(action.getRule());
                // The rule object also keeps a running total across every struct that uses it.
                // This struct's first adjustment is added to it here.
                this.m_rule.setAdjustmentAppliedForRule(this.m_adjustmentAppliedForRule + this.m_rule.getAdjustmentAppliedForRule());

                for (String pt : ((YPMRuleEngineState) state).getTargetPriceTypeNames(action.getRule()))
                {
                    // Every target price type starts at zero, so hasRemaining and getRemaining see
                    // all of them even before any are consumed.
                    this.m_timesApplied.put(pt, Double.valueOf(0.0D));
                }
                if (("ORDER_TOTAL".equals(action.getRule()
                                                .getRule_Type()))
                    && ("PRICING".equals(action.getRule()
                                               .getRule_Category())))
                {
                    // An order-total pricing rule with no target occurrence limit may be applied
                    // once.
                    this.m_maxTimesCanBeApplied = (!YFCObject.isVoid(action.getRuleAction()
                                                                           .getTarget_Occurrence_Limit()) ? action.getRuleAction()
                                                                                                                  .getTarget_Occurrence_Limit()
                                                                                                                  .doubleValue() : 1.0D);
                    getTimesAppliedForOrderTotalRule(state, action, this.m_timesApplied);
                }
                else
                {
                    this.m_maxTimesCanBeApplied = action.getQualiferLinesInfo()
                                                        .getMaxTimesCanBeApplied();

                    MultiLineBasePricingAction mba = action.getQualiferLinesInfo()
                                                           .getAction();
                    mba.updateTotalConsumedQuantityMap(this.m_timesApplied);
                }
            }
            _cat.verbose(new StringBuilder().append("SelectRulesInfoStruct initialize:")
                                            .append(getString())
                                            .toString());
        }

        public void updateInfo(IState state, BasePricingAction action)
        {
            if (this.m_canContinueToNextHighLowItem)
            {
                if (("ORDER_TOTAL".equals(action.getRule()
                                                .getRule_Type()))
                    && ("PRICING".equals(action.getRule()
                                               .getRule_Category())))
                {
                    getTimesAppliedForOrderTotalRule(state, action, this.m_timesApplied);
                }
                else
                {
                    MultiLineBasePricingAction mba = action.getQualiferLinesInfo()
                                                           .getAction();

                    mba.updateTotalConsumedQuantityMap(this.m_timesApplied);
                }

                // The struct total and the rule-wide total grow by the same amount on each update.
                this.m_adjustmentAppliedForRule += action.getAdjustmentToApply();
                this.m_rule.setAdjustmentAppliedForRule(action.getAdjustmentToApply() + this.m_rule.getAdjustmentAppliedForRule());
            }
            _cat.verbose(new StringBuilder().append("SelectRulesInfoStruct updateInfo:")
                                            .append(getString())
                                            .toString());
        }

        public YPM_Pricing_Rule_Action getActionApplied()
        {
            return this.m_actionApplied;
        }

        public boolean hasRemaining()
        {
            // Stop once the maximum absolute adjustment has been reached
            if (this.m_maxAbsoluteAdjustment != null)
            {
                // A regular mix-and-match absolute/per-item rule (but not the plain mix-and-match
                // form) is capped on the rule-wide total. Other rules are capped on this struct's
                // own total. Absolute values make the sign irrelevant: with a max of -20 and -20
                // applied, the rule stops.
                if ((this.m_canContinueToNextHighLowItem) && (this.m_rule.isRegularMixNMatchAbsOrPerItemRule()) && (!this.m_rule.isMixNMatchAbsOrPerItemRule()))
                {
                    if (YFCDoubleUtils.greaterThanEqualTo(Math.abs(this.m_rule.getAdjustmentAppliedForRule()), Math.abs(this.m_maxAbsoluteAdjustment.doubleValue())))
                    {
                        return false;
                    }
                }
                else if (YFCDoubleUtils.greaterThanEqualTo(Math.abs(this.m_adjustmentAppliedForRule), Math.abs(this.m_maxAbsoluteAdjustment.doubleValue())))
                {
                    return false;
                }
            }
            _cat.verbose(new StringBuilder().append("SelectRulesInfoStruct hasRemaining:")
                                            .append(getString())
                                            .toString());

            boolean hasRemaining = false;
            // Regular rules with a max absolute adjustment and ALL rules without an occurrence
            // limit are not limited by count. Only the cap above can stop them.
            if ((this.m_canContinueToNextHighLowItem) && ((((this.m_rule.isRegularWithMaxAbsoluteAdjustment()) && (!this.m_rule.isMixNMatchAbsOrPerItemRule()))
                || (this.m_rule.isAllWithoutTargetOccurrenceLimit()))))
            {
                hasRemaining = true;
            }
            else
            {
                for (Iterator timesIterator = this.m_timesApplied.values()
                                                                 .iterator(); timesIterator.hasNext();)
                {
                    Double ptTimesApplied = (Double) timesIterator.next();
                    // One price type still below the limit is enough. With a limit of 2 and counts
                    // {A:2, B:1}, the result is true. An empty map gives false.
                    hasRemaining = (ptTimesApplied.doubleValue() < this.m_maxTimesCanBeApplied);
                    if (hasRemaining)
                    {
                        break;
                    }
                }
            }
            return hasRemaining;
        }

        public double getRemaining()
        {
            double higestRemaining = 0.0D;
            if ((((this.m_rule.isRegularWithMaxAbsoluteAdjustment()) && (!this.m_rule.isMixNMatchAbsOrPerItemRule()))
                || (this.m_rule.isAllWithoutTargetOccurrenceLimit())))
            {
                // For rules not limited by count, the full limit is returned rather than a
                // difference.
                higestRemaining = this.m_maxTimesCanBeApplied;
            }
            else
            {
                for (Double ptTimesApplied : this.m_timesApplied.values())
                {
                    // This takes the largest remaining count over all price types. With a limit of
                    // 3 and counts {A:1, B:3}, the result is 2. If every type is used up, the
                    // result is 0.
                    double remaining = this.m_maxTimesCanBeApplied - ptTimesApplied.doubleValue();
                    if (YSCDoubleUtils.greaterThan(remaining, higestRemaining))
                    {
                        higestRemaining = remaining;
                    }
                }
            }
            return higestRemaining;
        }

        public HashMap<String, Double> getRemainingMap()
        {
            HashMap<String, Double> map = new HashMap<>(this.m_timesApplied.size());
            for (String pt : this.m_timesApplied.keySet())
            {
                if ((((this.m_rule.isRegularWithMaxAbsoluteAdjustment()) && (!this.m_rule.isMixNMatchAbsOrPerItemRule()))
                    || (this.m_rule.isAllWithoutTargetOccurrenceLimit())))
                {
                    // Each price type gets the full limit, matching getRemaining for rules not
                    // limited by count.
                    map.put(pt, Double.valueOf(this.m_maxTimesCanBeApplied));
                }
                else
                {
                    map.put(pt, Double.valueOf(this.m_maxTimesCanBeApplied - ((Double) this.m_timesApplied.get(pt)).doubleValue()));
                }
            }
            return map;
        }

        public Double getRemainingAdjustment()
        {
            if (this.m_maxAbsoluteAdjustment != null)
            {
                double remainingAdj = Math.abs(this.m_maxAbsoluteAdjustment.doubleValue());
                // The rule-wide total is used for the same rule kind that hasRemaining caps
                // rule-wide.
                remainingAdj -= ((this.m_rule.isRegularMixNMatchAbsOrPerItemRule()) && (!this.m_rule.isMixNMatchAbsOrPerItemRule()) ? Math.abs(this.m_rule.getAdjustmentAppliedForRule())
                    : Math.abs(this.m_adjustmentAppliedForRule));
                // The result takes the sign of the maximum. With a max of -20 and -15 applied, the
                // result is -5. With -25 applied, the result is 5.
                if (this.m_maxAbsoluteAdjustment.doubleValue() < 0.0D)
                {
                    remainingAdj *= -1.0D;
                }
                return Double.valueOf(remainingAdj);
            }
            // Null means the rule has no absolute adjustment cap.
            return null;
        }
    }
}
