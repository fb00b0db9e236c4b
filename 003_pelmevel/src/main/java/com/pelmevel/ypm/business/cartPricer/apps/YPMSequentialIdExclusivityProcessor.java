/*
 * Applies pricing-rule exclusivity one exclusivity ID at a time, in an order taken from
 * common-code sequence numbers. initialize filters and sorts the engine's rule list in place, then
 * inserts always-fires rules carrying SelectExclusivityIdPhaseAction at each phase boundary and
 * CompleteExclusivityIdAction at each ID boundary. selectRulesForPhase keeps the best sum for each
 * phase of the current ID, skipping items already fixed by earlier IDs. completeExclusivityId then
 * weighs that total against the best one-rule-within-ID sum and the best global sum, and finalizes
 * the winner into per-item pricing or shipping sums that the recalculation getters read.
 * Cumulative-amount qualifier checks build an intermediate sum of earlier selections so their
 * adjustments count toward thresholds, and the closing calls set line and order totals and mark
 * the state FINAL.
 */
package com.pelmevel.ypm.business.cartPricer.apps;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.comergent.api.appservices.rulesEngine.IRule;
import com.comergent.api.appservices.rulesEngine.IState;
import com.comergent.api.appservices.rulesEngine.RuleEngineProperty;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Common_Code_Attribute;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.priced.YPMAdjustment;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.ypm.business.cartPricer.apps.action.CompleteExclusivityIdAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.CompleteItemExclusionsAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.LineTotalAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.SelectExclusivityIdPhaseAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.cart.CartTotalAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.cart.shipping.ApplyMaxShippingChargeAdjustmentAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.cart.shipping.CalculateShippingChargeAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.cart.shipping.DistributeShippingChargeAdjustmentIfAny;
import com.pelmevel.ypm.business.cartPricer.apps.negAmnt.NegativeAmountStruct;
import com.pelmevel.ypm.business.cartPricer.apps.negAmnt.NegativeLinePriceStruct;
import com.pelmevel.ypm.business.cartPricer.apps.rule.AlwaysFiresRule;
import com.pelmevel.ypm.business.cartPricer.apps.rule.RejectedPricingRuleImpl;
import com.pelmevel.ypm.business.pricetype.YPMPriceTypeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Instance fields carry state between the rule engine's callbacks, so each instance belongs to the
 * IState given to its constructor and the callbacks must arrive in rule order.
 */
public class YPMSequentialIdExclusivityProcessor extends YPMExclusivityProcessor {
    
    private static final YFCLogCategory _cat = YFCLogCategory.instance(YPMSequentialIdExclusivityProcessor.class);
    
    /**
     * Items fixed by a finalized sum; every selection call receives this set so later IDs skip
     * these items.
     */
    private final Set<ItemUOMStruct> m_alreadyFixedItems = new HashSet<ItemUOMStruct>();
    /**
     * Per-item running sums of finalized non-shipping actions; getReCalculatedAdjustmentTotal and
     * getReCalculatedUnitAdjustment read them.
     */
    private final Map<ItemUOMStruct, ExclusiveSum> m_pricingSumMap = new HashMap<ItemUOMStruct, ExclusiveSum>();
    /**
     * Same as the pricing map, but filled from phases whose isShipping() is true.
     */
    private final Map<ItemUOMStruct, ExclusiveSum> m_shippingSumMap = new HashMap<ItemUOMStruct, ExclusiveSum>();
    /**
     * Price type name to line index to LineInfo, built once at the end of initialize and reused as
     * a cache by getItemLinePriceMap and the negative-line-price struct.
     */
    private HashMap<String, Map<String, LineInfo>> m_linePriceMap = new HashMap<String, Map<String, LineInfo>>(1);
    /**
     * ID whose phases are being collected; a different ID in selectRulesForPhase resets all per-ID
     * fields below.
     */
    private String m_currentExclusivityId = "";
    /**
     * Ordered [Phase, ExclusiveSum] pairs, one per selectRulesForPhase call for the current ID,
     * including sums without actions.
     */
    private final List<Object[]> /*<[Phase, ExclusiveSum]>*/ m_idPhaseSums = new ArrayList<Object[]>(Phase.values().length);
    /**
     * Adjustment total of the current ID's selected phase sums; the one-rule and global
     * alternatives must beat it to replace them.
     */
    private double m_nonGlobalTotal = 0.0;
    /**
     * Set once completeItemAndOrderExclusions has written line and order totals, so
     * completeAllExclusions does not write them again.
     */
    private boolean m_hasCompletedItemAndOrder = false;
    /**
     * True once any sum of the current ID is finalized; blocks the one-rule-within-ID alternative
     * for that ID.
     */
    private boolean m_idHasFinalRules = false;
    /**
     * True when the one-rule-within-ID sum replaced the phase sums; further completeExclusivityId
     * calls for the same ID return early until the ID changes.
     */
    private boolean m_idHasOneRuleWithinIdFinal = false;
    private static final String _DOCTYPE = "";
    /**
     * Common code type whose values are exclusivity IDs and whose "sequence" attribute orders
     * them.
     */
    private static final String _CODETYPE = "PRC_EXCLUS_ID";
    /**
     * True after anything is finalized in any ID; from then on the global alternative is no longer
     * considered.
     */
    private boolean m_hasAnyRulesFinal = false;
    /**
     * Once a global sum wins, selection and completion become no-ops for the rest of the pass.
     */
    private boolean m_hasGlobalRuleFinal = false;
    /**
     * Selections made while checking a cumulative qualifier; itemIsLockedByQualifier reads it, and
     * selectRulesForPhase clears it.
     */
    private ExclusiveSum m_intermediateItemSum = null;
    
    public YPMSequentialIdExclusivityProcessor(IState state, YFSContext oCtx) {
        super(state, oCtx);
        
        // Starts empty; updateManualMap fetches this same map back from the state and fills it, so
        // it must be registered before initialize runs.
        Map<ItemUOMStruct, Double> itemManualQtyMap = new HashMap<ItemUOMStruct, Double>();
        state.add("cart", new RuleEngineProperty("productManualItemQtyMap", itemManualQtyMap, -1), 1);
    }
    
    @Override
    protected double getReCalculatedAdjustmentTotal(Phase phase, ItemUOMStruct item) {
        // Shipping and non-shipping adjustments are kept in separate maps, so the phase decides
        // which one is read.
        ExclusiveSum itemSum = phase.isShipping() ? m_shippingSumMap.get(item) : m_pricingSumMap.get(item);
        // Items without a finalized sum contribute no adjustment.
        return itemSum != null ? itemSum.getReCalculatedAdjustmentTotal() : 0.0;
    }
    
    @Override
    protected double getReCalculatedUnitAdjustment(Phase phase, ItemUOMStruct item) {
        ExclusiveSum itemSum = phase.isShipping() ? m_shippingSumMap.get(item) : m_pricingSumMap.get(item);
        return itemSum != null ? itemSum.getReCalculatedUnitAdjustment() : 0.0;
    }

    @Override
    protected HashMap<String, Map<String, LineInfo>> getItemLinePriceMap(Phase phase,
            ItemUOMStruct item, Set<String> itemIndexes, Set<String> priceTypes) {
        // Builds a fresh map on every call; callers get entries separate from the m_linePriceMap
        // cache, whose entries are cloned rather than shared.
        HashMap<String, Map<String, LineInfo>> linePriceMap = new HashMap<String, Map<String, LineInfo>>(m_linePriceMap.size());

        for(String priceTypeName : priceTypes) {
            // Phases that allow rule-type item exclusivity look only at the item's own lines; all
            // others read every line index, so itemIndexes may be null only for those phases.
            Collection<String> indexes = phase.allowsRuleTypeItemExclusivity() ? itemIndexes : getLineIndexList();
            linePriceMap.put(priceTypeName, new HashMap<String, LineInfo>(indexes.size()));
            
            for(String index : indexes) {
                
                // Cache hits are cloned; misses are read from the line state, not stored in the
                // cache.
                if(m_linePriceMap.containsKey(priceTypeName) && m_linePriceMap.get(priceTypeName).containsKey(index))
                    linePriceMap.get(priceTypeName).put(index, (LineInfo)m_linePriceMap.get(priceTypeName).get(index).clone());
                else {
                    // Price utilities and state entries address a line by this path form, for
                    // example "line[3]" for index 3.
                    String path = "line[" + index + "]";
                    Double extendedPrice = YPMPriceTypeUtils.getExtendedWeight(getState(),path,index,priceTypeName,null).doubleValue();
                    Double unitPrice = YPMPriceTypeUtils.getUnitWeight(getState(),path,index,priceTypeName,null).doubleValue();
                    // The quantity entry is cast straight to Double, so each line must carry its
                    // quantity as a Double.
                    Double quantity = (Double)getState().getStateEntry(path, "quantity").getProperty().getValue();
                    linePriceMap.get(priceTypeName).put(index, new LineInfo(extendedPrice.doubleValue(), unitPrice.doubleValue(), quantity.doubleValue()));
                }
            }
        }
        return linePriceMap;
    }   
    
    @Override
    protected boolean isSequentialIdProcessing() {
        // Tells the base processor that rules are processed ID by ID.
        return true;
    }

    /**
     * Marks every action of every item in the sum with the given exclusivity state string; a null
     * sum does nothing. Each action must be a BasePricingAction.
     */
    private void setSelectedSum(ExclusiveSum sum, String state) {
        if(sum != null)
        {
            for(ItemUOMStruct item : sum.getPriceMap().keySet()) 
            {
                for(IAction action : sum.getItemActions(item)) 
                {
                    ((BasePricingAction)action).setExclusivityState(getState(), state);
                }
            }
        }
    }
    
    @Override
    protected ExclusiveSum itemIsLockedByQualifier(ItemUOMStruct item) {
        ExclusiveSum sum = null;
        // Returns null unless a qualifier check has built an intermediate sum that locks this
        // item; the new sum holds just that item's actions.
        if(item != null && m_intermediateItemSum != null && m_intermediateItemSum.itemIsLockedByQualifier(item)) {
            List<IAction> actions = m_intermediateItemSum.getItemActions(item);
            sum = new ExclusiveSum();
            sum.addActions(actions, item);
        }
        return sum;
    }
    
    @Override
    public boolean meetsCumulativeQualifyingAmount(BasePricingRule rule) {
        String method = "meetsCumulativeQualifyingAmount";
        _cat.beginTimer(method);
        try {
            // Only order-total rules whose exclusivity type ranks below RULE_TYPE_ORDER rebuild
            // the intermediate sum here; item-level rules build theirs in
            // itemLevelRuleMeetsCriteria.
            if(getRulePhase(rule.getPricingCartRule()) == Phase.ORDER_TOTAL && 
                    rule.getExclusivityType().compareTo(ExclusivityType.RULE_TYPE_ORDER) < 0) {
                // The intermediate sum stays set after this method returns and is cleared only
                // when the next phase is selected.
                m_intermediateItemSum = getOrderLevelSelections(rule.getExclusivityId(), m_alreadyFixedItems);
                
                if(_cat.isVerboseEnabled())
                    _cat.verbose(method + ": intermediateSum: " + (m_intermediateItemSum != null ? m_intermediateItemSum.toString() : ""));
            }
            
            String qualifyingAmountType = null;
            YPM_Pricing_Rule_Action action = null;
            List<YPM_Pricing_Rule_Action> actionList = rule.getPricingCartRule().getPricing_Rule_ActionList();
            // Only the first action of the rule decides the qualifier type.
            if (!YFCCommon.isVoid(actionList) && !actionList.isEmpty()) {
                action = actionList.get(0);
                qualifyingAmountType = action.getQualifier_Amount_Type();
    
                // A rule without a cumulative extended-price qualifier has no threshold to test,
                // so it qualifies at once.
                if(!YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TARGET_MINIMUM_CUMULATIVE_EXTENDED_PRICE.equals(qualifyingAmountType) &&
                   !YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TRIGGER_MINIMUM_CUMULATIVE_EXTENDED_PRICE.equals(qualifyingAmountType))
                    return true;
            }
    
            boolean isTrigger = YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TRIGGER_MINIMUM_CUMULATIVE_EXTENDED_PRICE.equals(qualifyingAmountType);
            
            // The trigger case rejects and fails whether or not rejected-rule processing is on;
            // the empty-target case applies only when it is on.
            if((isTrigger && rule.getTriggerItems().isEmpty()) || 
                    (rule.getTargetedItems().isEmpty() && 
                            getState().getPriceable().doRejectedRuleProcessing())) {
                // don't bother calculating if there are no TRIGGER or Target items
                RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(rule.getPricingCartRule());
                rejectedRule.setStatusMsgCode("YPM_NO_VALID_TRIGGERS");
                getState().getPriceable().addRejectedPricingRule(rejectedRule);
                return false;
            }
    
            // Item rules sum per-line prices and adjustments; other rules sum item totals through
            // getTotalForRule.
            if(rule.getPricingCartRule().isItemRule())  {
                return itemLevelRuleMeetsCriteria(rule, action, isTrigger);
            } else {
                return orderLevelRuleMeetsCriteria(rule, action, isTrigger);
            }
        } finally {
            _cat.endTimer(method);
        }
    }

    private boolean orderLevelRuleMeetsCriteria(BasePricingRule rule, YPM_Pricing_Rule_Action action, boolean isTrigger) {
        String method = "orderLevelRuleMeetsCriteria";
        _cat.beginTimer(method);
        try {
            double amount = 0.0;
            Collection<ItemUOMStruct> items;
            // Trigger qualifiers count only trigger items; target qualifiers count every ordered
            // item except those excluded as triggers.
            items = isTrigger ? rule.getTriggerItems() : getOrderedItemsWithoutTriggerExcludedItems(rule);
        
            for(ItemUOMStruct item : items) {
                amount += getTotalForRule(rule, item, null, true, false, isTrigger ? rule.getPricingCartRule().getTriggerPriceTypeNames() : getState().getTargetPriceTypeNames(rule.getPricingCartRule()));
            }
            
            if(_cat.isVerboseEnabled())
                _cat.verbose(method + ": action.getQualifier_Amount=" + action.getQualifier_Amount() + ", amount=" + amount);
            
            Double qualifyingAmount = action.getQualifier_Amount();      
            // The rejection is recorded only for reporting; the result is recomputed below
            // regardless. Example: qualifier 50.0 and amount 49.5 records "50.0" and "49.5" and
            // returns false.
            if (!YFCDoubleUtils.greaterThanEqualTo(amount, qualifyingAmount) && getState().getPriceable().doRejectedRuleProcessing()) {
                RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(rule.getPricingCartRule());
                rejectedRule.setStatusMsgCode("YPM_INSUFFICIENT_QUALIFYING_ORDER_TOTAL");
                rejectedRule.addRejectionReason("RequiredOrderTotal",Double.toString(qualifyingAmount.doubleValue()));
                rejectedRule.addRejectionReason("ActualOrderTotal",Double.toString(amount));
                getState().getPriceable().addRejectedPricingRule(rejectedRule);
            }
            
            return YFCDoubleUtils.greaterThanEqualTo(amount, qualifyingAmount);
        } finally {
            _cat.endTimer(method);
        }
    }

    private boolean itemLevelRuleMeetsCriteria(BasePricingRule rule, YPM_Pricing_Rule_Action action, boolean isTrigger) {
        String method = "itemLevelRuleMeetsCriteria";
        _cat.beginTimer(method);
        try {
            Set<ItemUOMStruct> ruleTargetItems = rule.getTargetedItems();
            List<ItemUOMStruct> targetItemsToRemove = new ArrayList<ItemUOMStruct>();
            
            // Only rules whose exclusivity type ranks below RULE_TYPE_ORDER need earlier
            // selections taken into account.
            if(ExclusivityType.RULE_TYPE_ORDER.compareTo(rule.getExclusivityType()) > 0) {
                // Best item-level selections of this ID so far, excluding already-fixed items;
                // their adjustments are pushed to the state so the line adjustments read below
                // include them.
                m_intermediateItemSum = getItemLevelSelections(rule.getExclusivityId(), false, m_alreadyFixedItems);
                
                if(_cat.isVerboseEnabled())
                    _cat.verbose(method + ": intermediate sum: " + (m_intermediateItemSum != null ? m_intermediateItemSum.toString() : ""));
                
                updateAdjustmentsForSum(m_intermediateItemSum);
                // The temporary state marks these actions as provisional while the threshold is
                // measured; it is replaced before returning.
                setSelectedSum(m_intermediateItemSum, "TEMP_SELECTED");
                
                // A locked target is withheld when either this rule or the rule applied to it
                // ranks at RULE_TYPE_ITEM or above; such targets lose their exclusivity-ALL
                // adjustments in the sum and are removed afterwards.
                for(ItemUOMStruct targetItem : ruleTargetItems) {
                    if(m_intermediateItemSum.itemIsLockedByQualifier(targetItem)) {
                        ExclusivityType appliedType = m_intermediateItemSum.exclusivityTypeOfRuleApplied(targetItem);
                        if((rule.getExclusivityType().compareTo(ExclusivityType.RULE_TYPE_ITEM) >= 0 && appliedType != null) ||
                                (appliedType != null && appliedType.compareTo(ExclusivityType.RULE_TYPE_ITEM) >= 0)) {
                            targetItemsToRemove.add(targetItem);
                        }
                    }
                }
            }
            
            // This emptiness test sees the target set before the locked targets are removed
            // further down.
            if(ruleTargetItems.isEmpty() && getState().getPriceable().doRejectedRuleProcessing()) {
                // don't bother calculating if there are no Target items without any exclusivity rules
                RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(rule.getPricingCartRule());
                rejectedRule.setStatusMsgCode("YPM_NO_VALID_TARGETS");
                getState().getPriceable().addRejectedPricingRule(rejectedRule);
                return false;
            }
            
            double amount ; 
            double lineExtPrice;
            double lineTotalAdj;
            double orderTotalAdj;
    
            Map<ItemUOMStruct, List<String>> itemLineIndexMap = getItemLineIndexMap();
            // The lines summed come from trigger items or target items, matching the qualifier
            // type.
            Set<ItemUOMStruct> itemList = isTrigger ? rule.getTriggerItems() : ruleTargetItems;
            amount = 0.0;
            lineExtPrice = 0.0;
            lineTotalAdj = 0.0;
            orderTotalAdj = 0.0;
    
            for (ItemUOMStruct item : itemList) {
                List<String> lineIDList = itemLineIndexMap.get(item);
                // Line sums restart for each line, and amount accumulates across all lines of all
                // items.
                for (String index : lineIDList) {
                    String sPath = "line[" + index + "]";
                    lineExtPrice = 0.0;
                    lineTotalAdj = 0.0;
                    orderTotalAdj = 0.0;
                    // Lines add nothing for GLOBAL rules, so their amount stays 0.0 and only a
                    // qualifier of 0 or less is met.
                    if(rule.getExclusivityType() == ExclusivityType.GLOBAL)
                        continue;
    
                    for(String sPriceTypeName : (isTrigger ? rule.getPricingCartRule().getTriggerPriceTypeNames() : getState().getTargetPriceTypeNames(rule.getPricingCartRule()))) {
                        double priceTypeExtPrice = YPMPriceTypeUtils.getExtendedWeight(rule.getState(), sPath, index, sPriceTypeName, null).doubleValue();
                        double priceTypeLineTotalAdj = 0.0;
                        double priceTypeOrderTotalAdj = 0.0;
                        
                        // For a trigger check, exclusivity-ALL adjustments count only when the
                        // trigger item is also a target; withheld locked targets never count them.
                        boolean includeExclusivityALL = isTrigger? ruleTargetItems.contains(item) : true;
                        if(targetItemsToRemove.contains(item))
                            includeExclusivityALL = false;
                        
                        List<YPMAdjustment> adjustments = getState().getLineAdjustmentList(Integer.valueOf(index), null, true, sPriceTypeName);
                        for(YPMAdjustment adj : adjustments) {
                            if(isApplicable(rule, adj, false, includeExclusivityALL)) {
                                priceTypeLineTotalAdj += adj.getAdjustment_Applied() ;
                            }
                        }    
    
                        // Order-total adjustments spread to the line are always tested with
                        // exclusivity ALL excluded.
                        List<YPMAdjustment> orderTotalAdjustments = getState().getOrderAdjusmtentList(Integer.valueOf(index), null, true, sPriceTypeName);
                        for(YPMAdjustment adj : orderTotalAdjustments) {
                            if(isApplicable(rule, adj, false, false)){
                                priceTypeOrderTotalAdj += adj.getAdjustment_Applied();
                            }
                        }
                        lineExtPrice += priceTypeExtPrice;
                        lineTotalAdj += priceTypeLineTotalAdj;
                        orderTotalAdj += priceTypeOrderTotalAdj;                    
                    }
                    // Example: extended price 100, line adjustments -10, order adjustments -5 for
                    // one price type gives 85 added for this line.
                    amount += lineExtPrice + lineTotalAdj + orderTotalAdj;
                }
            }
            if(m_intermediateItemSum != null) {
                // Locked targets are removed from the set returned by getTargetedItems, so later
                // steps for this rule no longer target them.
                ruleTargetItems.removeAll(targetItemsToRemove);
                // Replaces the temporary mark with the evaluating state once the amount has been
                // measured.
                setSelectedSum(m_intermediateItemSum, "EVAULATING");
            }
            
            if(_cat.isVerboseEnabled())
                _cat.verbose(method + ": action.getQualifier_Amount=" + action.getQualifier_Amount() + ", amount=" + amount);
            
            Double qualifyingAmount = action.getQualifier_Amount();
            if (!YFCDoubleUtils.greaterThanEqualTo(amount, qualifyingAmount) && getState().getPriceable().doRejectedRuleProcessing()) {
                RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(rule.getPricingCartRule());
                rejectedRule.setStatusMsgCode("YPM_INSUFFICIENT_QUALIFYING_ORDER_TOTAL");
                rejectedRule.addRejectionReason("RequiredOrderTotal",Double.toString(qualifyingAmount.doubleValue()));
                rejectedRule.addRejectionReason("ActualOrderTotal",Double.toString(amount));
                getState().getPriceable().addRejectedPricingRule(rejectedRule);
            }
    
            _cat.verbose("meetsCriteria: qualifyingAmount=" + qualifyingAmount + " amount=" + amount);
            
            return YFCDoubleUtils.greaterThanEqualTo(amount, qualifyingAmount);
        } finally {
            _cat.endTimer(method);
        }
    }   

    @Override
    public void selectRulesForPhase(String id, Phase phase, BasePricingAction callingAction) {
        // After a global sum wins, later phase selections are ignored.
        if(m_hasGlobalRuleFinal) {
            return;
        }
        // A new ID starts a fresh comparison: phase sums, the running total and both per-ID final
        // flags are reset.
        if(!m_currentExclusivityId.equals(id)) {
            m_currentExclusivityId = id;
            m_idPhaseSums.clear();
            m_nonGlobalTotal = 0.0;
            m_idHasFinalRules = false;
            m_idHasOneRuleWithinIdFinal = false;
        }
        
        ExclusiveSum sum;
        // Best sum for this ID and phase, leaving out items fixed by earlier IDs.
        sum = getSelectedSum(id, phase, false, m_alreadyFixedItems);
        
        // Qualifier-time selections are no longer valid once a real phase selection is made.
        m_intermediateItemSum = null;

        // Only sums with actions change the running total, the state's adjustments and the ID
        // group totals.
        if(sum.hasActions()) {
            m_nonGlobalTotal += sum.getAdjustmentTotal();
            updateAdjustmentsForSum(sum);
            setSumActionsSelected(sum);
            ExclusivityIdGroup idMap = getExclusvityIdGroup(id);
            idMap.getSum().addSum(sum, false);
            idMap.getPhaseSum(phase).addSum(sum, false);
        }
        
        // Recorded even without actions so completeExclusivityId knows every phase this ID
        // reached.
        m_idPhaseSums.add(new Object[] {phase, sum});
    }
    
    @Override
    public void completeExclusivityId(String id, BasePricingAction callingAction) {
        // Nothing is left to decide once a global sum or the one-rule alternative for this ID is
        // final.
        if(m_hasGlobalRuleFinal || m_idHasOneRuleWithinIdFinal) {
            return;
        }
        // Phase list in selection order, passed to the alternative-sum searches.
        Phase[] phases = new Phase[m_idPhaseSums.size()];
        
        int i = 0;
        for(Object[] obj : m_idPhaseSums) {
            phases[i++] = (Phase)obj[0];
        }
        // The one-rule alternative is considered only while nothing of this ID is final and at
        // least one phase was selected.
        if(!m_idHasFinalRules && m_idPhaseSums.size() != 0) {
            ExclusiveSum oneRuleWithinIdSum = getBestOneRuleWithinIdSum(phases, id, m_alreadyFixedItems);
            // Example: phase sums total -20 and the one-rule sum is -25, so -25 replaces them as
            // the ID's only sum and becomes the total the global sum must beat.
            if(sumIsBetterThanTotal(oneRuleWithinIdSum, m_nonGlobalTotal)) {
                m_nonGlobalTotal = oneRuleWithinIdSum.getAdjustmentTotal();
                m_idPhaseSums.clear();
                m_idPhaseSums.add(new Object[] {oneRuleWithinIdSum.getPhase(), oneRuleWithinIdSum});
                m_idHasOneRuleWithinIdFinal = true;
            }
            
        }
        // The global alternative is considered only while nothing has been finalized in any ID.
        if(!m_hasAnyRulesFinal && m_idPhaseSums.size() != 0) {
            ExclusiveSum globalSum = getBestGlobalSumForId(id, phases);
            // If the global sum wins it is finalized and m_hasGlobalRuleFinal stops all further
            // selection and completion.
            if(sumIsBetterThanTotal(globalSum, m_nonGlobalTotal)) {
                finalizeExclusiveSumActions(globalSum);
                m_hasGlobalRuleFinal = true;
                m_hasAnyRulesFinal = true;
                m_idHasFinalRules = true;
                m_idHasOneRuleWithinIdFinal = false;
            }
        }

        // Otherwise the recorded phase sums, possibly just the one-rule sum, are folded into the
        // per-item maps.
        if(!m_hasGlobalRuleFinal) {
            for(Object[] obj : m_idPhaseSums) {
                Phase phase = (Phase)obj[0];
                ExclusiveSum sum = (ExclusiveSum)obj[1];
                if(!sum.hasActions()) {
                    continue;
                }
                // Items whose price these sums fix are excluded from every later ID's selections.
                m_alreadyFixedItems.addAll(sum.getFixedPriceItems());
                
                // Both maps are shared by all items of this phase sum, so quantities and rules
                // used by one item are visible when the next item is updated.
                Map<String, HashMap<String, Double>> /*<itemSku_itemUnitOfMeasure, <priceTypeName, Double(itemQuantity)>>*/ remainingQtyMap = new HashMap<String, HashMap<String, Double>>(1);
                HashMap<String, Map<String, Set<YPM_Pricing_Rule>>> /*<fixed_price, <skuKey, <rules>>>*/ updatedRules = new HashMap<String, Map<String, Set<YPM_Pricing_Rule>>>(1);
    
                // The phase picks the shipping or the pricing map, matching the getters above.
                Map<ItemUOMStruct, ExclusiveSum> map = phase.isShipping() ? m_shippingSumMap : m_pricingSumMap;
                
                // Items are visited in getSortedItemList order, which sets the order in which they
                // draw on the shared remaining-quantity map.
                for(ItemUOMStruct item : getSortedItemList(sum.getPriceMap().keySet())) {
    
                    if(!map.containsKey(item)) {
                        map.put(item, new ExclusiveSum());
                    }
                    
                    ExclusiveSum itemSum = map.get(item);
                    itemSum.addActions(sum.getItemActions(item), item);
                    // The item sum is reset before updateAdjustments recomputes it from its
                    // accumulated actions.
                    itemSum.resetAdjustment();
                    Map<String, NegativeAmountStruct> lineAmountMaps = new HashMap<String, NegativeAmountStruct>(1);
                    // The struct reads m_linePriceMap and the negative-line-total setting when
                    // recomputing extended-price adjustments.
                    lineAmountMaps.put("extendedPrice", new NegativeLinePriceStruct("extendedPrice", m_linePriceMap, m_isNegativeLineTotalAllowed));
                    itemSum.updateAdjustments(item, sum.getItemActions(item), lineAmountMaps, true, remainingQtyMap, updatedRules);
    
                    // This call sits inside the item loop, so it runs once per item of the phase
                    // sum.
                    finalizeExclusiveSumActions(sum);
                    m_hasAnyRulesFinal = true;
                    m_idHasFinalRules = true;
                }
            }
        }
        
        // Manual quantities are refreshed after each ID, since finalized sums can change line
        // adjustments.
        updateManualMap();
    }
    
    @Override
    public void completeItemExclusions(BasePricingAction callingAction) {
        String method = "completeItemExclusions";
        _cat.beginTimer(method);
        try {
            // Totals are written for every line index in the cart.
            List<String> lineIndexList = getLineIndexList();
            setLineTotals(callingAction, lineIndexList);        
        } finally {
            _cat.endTimer(method);
        }
    }
    
    @Override
    public void completeItemAndOrderExclusions(String exclusivityId, BasePricingAction callingAction) {
        String method = "completeItemAndOrderExclusions";
        _cat.beginTimer(method);
        try {
            // The current ID is completed first so its sums are final before totals are written.
            completeExclusivityId(exclusivityId, callingAction);
            // Clearing the phase sums makes a later completeExclusivityId for the same ID find no
            // phases to process.
            m_idPhaseSums.clear();
            setLineAndOrderTotals(callingAction);
            // Tells completeAllExclusions the line and order totals are already written.
            m_hasCompletedItemAndOrder = true;
        } finally {
            _cat.endTimer(method);
        }
    }
    
    @Override
    public void completeAllExclusions(BasePricingAction callingAction) {
        String method = "completeAllExclusions";
        _cat.beginTimer(method); 
        try {
            // Coupon and zero-adjustment statuses are settled before totals and before the FINAL
            // state is set.
            updateCouponStatuses(callingAction);
            setStatusForRulesWithZeroAdjustment();
            if(!m_hasCompletedItemAndOrder) {
                setLineAndOrderTotals(callingAction);
            }
            
            // FINAL comes last, after all statuses and totals are written.
            setExclusivityState("FINAL");
        } finally {
            _cat.endTimer(method); 
        }
    }
    
    @Override
    public void initialize(List<IRule> rules) {
        String methodName = "initialize";
        _cat.beginTimer(methodName);
        try {
            // The manual quantity map is filled even when there are no rules.
            updateManualMap();
            Set<String> targetPriceTypes = new HashSet<String>();
            // With no rules the list is left as given and m_linePriceMap is not built.
            if(rules == null || rules.isEmpty()) {
                return;
            }
            
            List<IRule> oldRules = new ArrayList<IRule>(rules.size());
            for(IRule rule : rules) {
                // Every rule that is not always-fires is kept; always-fires rules survive only
                // when shouldKeepRule accepts their first action.
                if(!(rule instanceof AlwaysFiresRule) || shouldKeepRule(rule)) {
                    oldRules.add(rule);
                }
            }
            
            // The caller's list is rebuilt in place, so the engine sees the sorted rules with the
            // inserted actions.
            rules.clear();
         
            // IDs missing from this map sort with sequence 0.
            Map<String, Integer> exclusivityIdSequenceMap = getCommonCodeSequences();
            
            if(_cat.isVerboseEnabled()) {
                StringBuilder sb = new StringBuilder();
                sb.append("ExclusivityIds and Sequences:\n");
                for(Map.Entry<String, Integer> entry : exclusivityIdSequenceMap.entrySet()) {
                    sb.append("[ID: ").append(entry.getKey()).append(", Seq: ").append(entry.getValue()).append("]\n");
                }
                _cat.verbose(sb.toString());
            }
            
            // Sorting groups rules by ID and, within an ID, by phase, which the boundary detection
            // below depends on.
            Collections.sort(oldRules, new SequentialIdRulesSorter(exclusivityIdSequenceMap, isAbsoluteFirstEnabled()));
            initializeProcessRules(oldRules);
    
            boolean addedCalculateShippingChargeUE = false;
            String currentExclusivityId = null;
            Phase currentPhase = null;
            
            for(Iterator<IRule> it = oldRules.iterator(); it.hasNext();) {
                IRule irule = it.next();
                // The first always-fires rule ends the ID-grouped part: the open ID is closed, and
                // this rule and every remaining rule are appended unchanged.
                if(irule instanceof AlwaysFiresRule) {
                    // Closing actions for the last ID are added only when an always-fires rule is
                    // reached and some ID was opened.
                    if(currentExclusivityId != null) {
                        if(_cat.isVerboseEnabled()) {
                            _cat.verbose("Adding final complete actions for id: '" + currentExclusivityId + "' phase: '" + currentPhase + "'");
                        }
                        // The last phase of the open ID is selected before that ID is completed,
                        // the same order as the ID-change branch below.
                        rules.add(new AlwaysFiresRule(new SelectExclusivityIdPhaseAction(currentExclusivityId, currentPhase), getContext()));
                        rules.add(new AlwaysFiresRule(new CompleteExclusivityIdAction(currentExclusivityId), getContext()));
                    }
                    rules.add(irule);
                    while(it.hasNext()) {
                        rules.add(it.next());
                    }
                    break;
                }
                
                BasePricingRule rule = (BasePricingRule)irule;
                Phase rulePhase = getRulePhase(rule.getPricingCartRule());
                
                // The first regular rule opens the first ID and phase without inserting any
                // action.
                if(currentExclusivityId == null) {
                    currentExclusivityId = rule.getExclusivityId();
                    currentPhase = rulePhase;
                }
                else if(!rule.getExclusivityId().equals(currentExclusivityId)) {
                    // On an ID change the previous ID's last phase is selected and the ID
                    // completed before the new ID's first rule.
                    if(_cat.isVerboseEnabled()) {
                        _cat.verbose("Adding complete actions for id: '" + currentExclusivityId + "' phase: '" + currentPhase + "'");
                    }
                    rules.add(new AlwaysFiresRule(new SelectExclusivityIdPhaseAction(currentExclusivityId, currentPhase), getContext()));
                    rules.add(new AlwaysFiresRule(new CompleteExclusivityIdAction(currentExclusivityId), getContext()));
                    currentExclusivityId = rule.getExclusivityId();
                    currentPhase = getRulePhase(rule.getPricingCartRule());
                }
                else if(currentPhase != rulePhase) {
                    // A phase change inside the same ID selects the finished phase but does not
                    // complete the ID.
                    if(_cat.isVerboseEnabled()) {
                        _cat.verbose("Adding complete action for phase: '" + currentPhase + "' for id: '" + currentExclusivityId + "'");
                    }
                    // The select action carries the finished phase, not the new one.
                    rules.add(new AlwaysFiresRule(new SelectExclusivityIdPhaseAction(currentExclusivityId, currentPhase), getContext()));
                    currentPhase = rulePhase;
                }
    
                // The shipping-charge calculation is inserted once, just before the first rule of
                // the first shipping phase.
                if(currentPhase.isShipping() && !addedCalculateShippingChargeUE) {
                    if(_cat.isVerboseEnabled())
                        _cat.verbose("adding calculate shipping charge ue action");
                    addedCalculateShippingChargeUE = true;
                    rules.add(new AlwaysFiresRule(new CalculateShippingChargeAction(getContext(), currentExclusivityId), getContext()));
                }
                
                if(_cat.isVerboseEnabled()) {
                    _cat.verbose("Adding Rule: " + getRuleName(rule) + " for id: '" + currentExclusivityId + "' phase: '" + currentPhase + "'");
                }
                
                rules.add(rule);
                // Collects the target price types of every regular rule for the line price cache
                // built below.
                targetPriceTypes.addAll(getState().getTargetPriceTypeNames(rule.getPricingCartRule()));
            }
            // With a null index set, this call works only if ORDER_TOTAL does not allow rule-type
            // item exclusivity, so every line index is read; since m_linePriceMap is still empty,
            // every entry is read fresh from the state.
            m_linePriceMap = getItemLinePriceMap(Phase.ORDER_TOTAL,null, null, targetPriceTypes);
        } finally {
            _cat.endTimer(methodName);
        }
    }
    
    @Override
    public double getManualSKUCount(ItemUOMStruct item, String exclusivityId) {
        // Adds up the quantity of the item's lines that carry a manual adjustment for the given
        // exclusivity ID; items without lines in the index map are not handled.
        Map<ItemUOMStruct, List<String>> itemLineIndexMap = getItemLineIndexMap();
        List<String> lineIndexList = itemLineIndexMap.get(item);
        
        double manuallyAdjustedLineQty = 0;
        for (Iterator<String> iiter = lineIndexList.iterator(); iiter.hasNext(); ) {
            String sLineIndex = iiter.next();
            String path = new StringBuffer("line[").append(sLineIndex).append("]").toString();
            if(getState().hasAnyManualAdjustment(sLineIndex, exclusivityId))
                manuallyAdjustedLineQty += getState().getStateEntry(path, "quantity").getProperty().doubleValue();
        }
        
        return manuallyAdjustedLineQty;
    }
    
    @Override
    public double getManualNotAllowedSKUCount(ItemUOMStruct item, String exclusivityId){
        // Same walk as getManualSKUCount, but counting lines whose adjustment ignores manual rules
        // for this ID.
        Map<ItemUOMStruct, List<String>> itemLineIndexMap = getItemLineIndexMap();
        List<String> lineIndexList = itemLineIndexMap.get(item);
        
        double ignoreManualRuleQty = 0;
        for (Iterator<String> iiter = lineIndexList.iterator(); iiter.hasNext(); ) {
            String sLineIndex = iiter.next();
            String path = new StringBuffer("line[").append(sLineIndex).append("]").toString();
            if(getState().hasAnyIgnoreManualAdjustment(sLineIndex, exclusivityId))
                ignoreManualRuleQty += getState().getStateEntry(path, "quantity").getProperty().doubleValue();
        }
        return ignoreManualRuleQty;
    }
    
    /**
     * Casts the always-fires rule to BasePricingRule; only the first action decides whether it
     * survives filtering.
     */
    private boolean shouldKeepRule(IRule irule) {
        BasePricingRule rule = (BasePricingRule)irule;
        boolean rv = false;
        
        // A rule without an action list is dropped.
        if(rule.getRuleActions() != null){
            IAction action = (IAction) rule.getRuleActions().get(0);
            rv = (action instanceof SelectExclusivityIdPhaseAction
                    || action instanceof CompleteItemExclusionsAction
                    || action instanceof LineTotalAction
                    || action instanceof CartTotalAction);
        }
        
        return rv;
    }
    
    private Map<String, Integer> getCommonCodeSequences() {
        // Sequences are read per organization of the priceable being priced.
        String orgName = getState().getPriceable().getOrganization_Code();
        List<YFS_Common_Code> commonCodeList = YFSRuleManager.getCommonCodeList(getContext(), _CODETYPE, orgName, _DOCTYPE);
        Map<String, Integer> exclusivityIdSequenceMap = new HashMap<String, Integer>();
        
        for(YFS_Common_Code commonCode : commonCodeList) {
            YFS_Common_Code_Attribute sequenceAttr = (YFS_Common_Code_Attribute)commonCode.getCommonCodeAttribute("sequence");
            
            // Codes without a sequence attribute, or with a value that does not parse as an
            // integer, are logged and left out, so the sorter gives them sequence 0.
            if(!YFCObject.isVoid(sequenceAttr)) {
                try {
                    exclusivityIdSequenceMap.put(commonCode.getCode_Value(), Integer.parseInt(sequenceAttr.getValue()));
                } 
                catch(NumberFormatException e) {
                    _cat.warn("Could not parse sequence number for exclusivity id '" + commonCode.getCode_Value() + "': attribute value '" + sequenceAttr.getValue() + "'");
                }
            }
            else {
                _cat.warn("No sequence attribute found for exclusivity id '" + commonCode.getCode_Value() + "'");
            }
        }
        return exclusivityIdSequenceMap;
    }
    
    private void updateManualMap() {
        // Reads back the map registered by the constructor and overwrites each item's entry in
        // place.
        Map<ItemUOMStruct, Double> itemManualQtyMap = (Map<ItemUOMStruct, Double>) getState().getStateEntry("cart", "productManualItemQtyMap").getProperty().getValue();
        Map<ItemUOMStruct,List<String>> itemLineIndexMap = getItemLineIndexMap();
        
        for (Iterator<Map.Entry<ItemUOMStruct, List<String>>> iter = itemLineIndexMap.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry<ItemUOMStruct, List<String>> anEntry = iter.next();
            ItemUOMStruct skuStruct = anEntry.getKey();
            List<String> lineIndexList = anEntry.getValue();
            
            double manuallyAdjustedLineQty = 0;
            for (Iterator<String> iiter = lineIndexList.iterator(); iiter.hasNext(); ) {
                String sLineIndex = (String)iiter.next();
                String path = new StringBuffer("line[").append(sLineIndex).append("]").toString();
                // Unlike getManualSKUCount, this counts a line manually adjusted under any
                // exclusivity ID.
                if(getState().hasAnyManualAdjustment(sLineIndex))
                    manuallyAdjustedLineQty += getState().getStateEntry(path, "quantity").getProperty().doubleValue();
            }            
            // Items with no manually adjusted lines still get an entry of 0.0.
            itemManualQtyMap.put(skuStruct, new Double(manuallyAdjustedLineQty));
        }
        
    }

    /**
     * A zero sum never wins; any nonzero sum beats a zero total, and otherwise the smaller total
     * wins. Example: sum -15 against total -10 wins, sum -5 against -10 does not.
     */
    private boolean sumIsBetterThanTotal(ExclusiveSum sum, double adjTotal) {
        return ((sum.getAdjustmentTotal() != 0.0 && adjTotal == 0.0) || 
                (sum.getAdjustmentTotal() != 0.0 && sum.getAdjustmentTotal() < adjTotal));
    }

    /**
     * Sorts rules to be used in the cart. The GLOBAL_EXCLUSION rule always comes first.
     * Always-fires rules are ordered by their match index only. Other rules are sorted
     * on the following criteria in priority order:
     * <ol>
     * <li>Sequence number of the Exclusivity ID associated with the rule, highest first</li>
     * <li>Match index if the sequence number is set, otherwise the Exclusivity ID</li>
     * <li>For ORDER_TOTAL rules: target highest or lowest price first, then qualifier amount type,
     * adjustment type for exclusivity type ALL, exclusive priority</li>
     * <li>For other rules: qualifier amount type, then exclusivity type, adjustment type for
     * exclusivity type ALL, exclusive priority</li>
     * </ol>
     * Exclusive priority ties are broken by manual rule first, then by rule name.
     */
    public static class SequentialIdRulesSorter extends ExclusivityRulesSorter {
        /**
         * Exclusivity ID to sequence number from the common codes; higher numbers sort first.
         */
        private final Map<String, Integer> m_idSequenceMap;
        /**
         * Chooses whether non-percent or percent adjustments sort first in compareAdjustmentType.
         */
        private final boolean m_isAbsoluteFirstEnabled;
    
        public SequentialIdRulesSorter(Map<String, Integer> idSequenceMap, boolean isAbsoluteFirstEnabled) {
            m_idSequenceMap = idSequenceMap;
            m_isAbsoluteFirstEnabled = isAbsoluteFirstEnabled;
        }
        
        /**
         * Static and shared by every sorter; getMatchIndexList hands it to the base sorter, and
         * the matchers are added in this order. The last one accepts every rule.
         */
        private static List<Matcher> /*<Matcher>*/ g_matchList =  new ArrayList<Matcher>();
        static {
            // Item-level rules of the PRICING category.
            g_matchList.add(new Matcher() {
                @Override
                public boolean matches(BasePricingRule rule) {
                    return rule.getPricingCartRule() != null && "PRICING".equals(rule.getPricingCartRule().getRule_Category()) && rule.getPricingCartRule().isItemRule();
                }
            });
            
            // ORDER_TOTAL rules of the PRICING category.
            g_matchList.add(new Matcher() {
                @Override
                public boolean matches(BasePricingRule rule) {
                    return rule.getPricingCartRule() != null && "PRICING".equals(rule.getPricingCartRule().getRule_Category()) && "ORDER_TOTAL".equals(rule.getPricingCartRule().getRule_Type());
                }
            });
            
            // Always-fires rules whose first action calculates the shipping charge.
            g_matchList.add(new Matcher() {
                @Override
                public boolean matches(BasePricingRule rule) {
                    return rule instanceof AlwaysFiresRule && rule.getRuleActions() != null && rule.getRuleActions().get(0) instanceof CalculateShippingChargeAction;
                }
            });
            
            // SHIPPING rules of any type but SURCHARGE, followed by SURCHARGE rules.
            g_matchList.add(new Matcher() {
                @Override
                public boolean matches(BasePricingRule rule) {
                    return rule.getPricingCartRule() != null && "SHIPPING".equals(rule.getPricingCartRule().getRule_Category()) && !"SURCHARGE".equals(rule.getPricingCartRule().getRule_Type());
                }
            });
            
            g_matchList.add(new Matcher() {
                @Override
                public boolean matches(BasePricingRule rule) {
                    return rule.getPricingCartRule() != null && "SHIPPING".equals(rule.getPricingCartRule().getRule_Category()) && "SURCHARGE".equals(rule.getPricingCartRule().getRule_Type());
                }
            });
            
            // Always-fires rules that apply the maximum shipping adjustment, distribute shipping
            // adjustments, set line totals or set the cart total, in that order.
            g_matchList.add(new Matcher() {
                @Override
                public boolean matches(BasePricingRule rule) {
                    return rule instanceof AlwaysFiresRule && rule.getRuleActions() != null && rule.getRuleActions().get(0) instanceof ApplyMaxShippingChargeAdjustmentAction;
                }
            });
            
            g_matchList.add(new Matcher() {
                @Override
                public boolean matches(BasePricingRule rule) {
                    return rule instanceof AlwaysFiresRule && rule.getRuleActions() != null && rule.getRuleActions().get(0) instanceof DistributeShippingChargeAdjustmentIfAny;
                }
            });
            
            g_matchList.add(new Matcher(){
                @Override
                public boolean matches(BasePricingRule rule) {
                    return rule instanceof AlwaysFiresRule && rule.getRuleActions() != null && rule.getRuleActions().get(0) instanceof LineTotalAction;
                }
            });
            
            g_matchList.add(new Matcher(){
                @Override
                public boolean matches(BasePricingRule rule) {
                    return rule instanceof AlwaysFiresRule && rule.getRuleActions() != null && rule.getRuleActions().get(0) instanceof CartTotalAction;
                }
            });
            
            // Accepts any rule, so no rule is left without a match.
            g_matchList.add(new Matcher() {
                @Override
                public boolean matches(BasePricingRule rule) {
                    return true;
                }
            });
        }
        
        @Override
        public int compare(IRule o1, IRule o2) {
            // GLOBAL_EXCLUSION is found by rule name and precedes every other rule; two such rules
            // fall through to the normal comparison.
            if(o1.getRuleName().equals("GLOBAL_EXCLUSION") && !o2.getRuleName().equals("GLOBAL_EXCLUSION"))
                return -1;
            if(!o1.getRuleName().equals("GLOBAL_EXCLUSION") && o2.getRuleName().equals("GLOBAL_EXCLUSION"))
                return 1;
                
            BasePricingRule r1 = (BasePricingRule)o1;
            BasePricingRule r2 = (BasePricingRule)o2;
            
            int rv = 0;
            
            // Two regular rules compare by ID sequence and rule details; a pair involving any
            // always-fires rule compares by match index only.
            if(!(r1 instanceof AlwaysFiresRule) && !(r2 instanceof AlwaysFiresRule)) {
                // Operands are swapped so the higher sequence sorts first, for example 20 before
                // 10 before an unlisted ID at 0.
                rv = getIdSequenceNum(r2).compareTo(getIdSequenceNum(r1));
                if(rv == 0) {
                    // Sequenced IDs break ties by match index, which puts item pricing rules
                    // before order-total and shipping rules.
                    if(getIdSequenceNum(r2).intValue() != 0) {
                        rv = Integer.valueOf(getIndex(r1)).compareTo(Integer.valueOf(getIndex(r2)));
                    }
                    else {
                        // Unsequenced IDs are ordered alphabetically so each ID's rules stay
                        // together.
                        rv = r1.getExclusivityId().compareTo(r2.getExclusivityId());
                    }
                    if(rv == 0) {
                        // Only r1's phase is checked; rules tied this far share an ID and, in
                        // practice, a match category.
                        if(YPMExclusivityProcessor.getRulePhase(r1.getPricingCartRule()) == Phase.ORDER_TOTAL) {
                            // Rules that target the highest or lowest price sort first, because
                            // true compares above false and the operands are swapped.
                            rv = new Boolean(r2.isTargetHighestOrLowestPrice()).compareTo(r1.isTargetHighestOrLowestPrice()); 
                            if(rv == 0) {
                                // Qualifier ordinal -1 sorts before 1, so rules without a
                                // cumulative qualifier come first.
                                int r1_q = getQualifierAmountTypeOrdinal(r1);
                                int r2_q = getQualifierAmountTypeOrdinal(r2);
                                rv = Integer.valueOf(r1_q).compareTo(Integer.valueOf(r2_q));
                                if(rv == 0) {
                                    // Adjustment type is compared only when r1 has exclusivity
                                    // type ALL.
                                    if(r1.getExclusivityType() == ExclusivityType.ALL) {
                                        rv = compareAdjustmentType(r1, r2);
                                    }
                                    if(rv == 0) {
                                        rv = comparePriority(r1, r2);
                                    }
                                }
                            }
                            
                        } 
                        else {
                            int r1_q = getQualifierAmountTypeOrdinal(r1);
                            int r2_q = getQualifierAmountTypeOrdinal(r2);
                            // Same qualifier ordering as for order-total rules.
                            rv = Integer.valueOf(r1_q).compareTo(Integer.valueOf(r2_q));
                            
                            if(rv == 0) {
                                // Two cumulative-qualifier rules skip the exclusivity-type and
                                // adjustment-type steps and go straight to priority.
                                if(r1_q == 0x01) {
                                    rv = comparePriority(r1, r2);
                                }
                                else {
                                    // Operands are swapped, so the exclusivity type later in the
                                    // enum sorts first.
                                    rv = r2.getExclusivityType().compareTo(r1.getExclusivityType());
                                    if(rv == 0) {
                                        if(r1.getExclusivityType() == ExclusivityType.ALL) {
                                            rv = compareAdjustmentType(r1, r2);
                                        }
                                        if(rv == 0) {
                                            rv = comparePriority(r1, r2);
                                        }                                
                                    }
                                }
                            }
                        }
                    }
                }                
            }
            else {
                // Match index alone orders always-fires rules against each other and against
                // regular rules.
                rv = Integer.valueOf(getIndex(r1)).compareTo(Integer.valueOf(getIndex(r2)));
            }
            
            return rv;
        }
    
        @Override
        public List<Matcher> getMatchIndexList() {
            return g_matchList;
        }
        
        private int comparePriority(BasePricingRule r1, BasePricingRule r2) {
            long r1_priority = r1.getExclusivePriority();
            long r2_priority = r2.getExclusivePriority();
            // Higher exclusive priority first; on a tie manual rules come first, because true
            // compares above false and the operands are swapped.
            int rv = Long.valueOf(r2_priority).compareTo(r1_priority);
            if(rv == 0) {
                Boolean r1_manual = r1.getPricingCartRule().isManualRule(); 
                Boolean r2_manual = r2.getPricingCartRule().isManualRule(); 
                rv = r2_manual.compareTo(r1_manual);
                
                if(rv == 0) {
                    // Rule name ascending is the last tie-breaker, so equal rules keep a stable,
                    // repeatable order.
                    rv = YPMExclusivityProcessor.getRuleName(r1).compareTo(YPMExclusivityProcessor.getRuleName(r2));
                }
            }
            return rv;
        }
        
        /**
         * Returns 1 when the first action's qualifier is a target or trigger minimum cumulative
         * extended price, otherwise -1, including for rules without actions.
         */
        private int getQualifierAmountTypeOrdinal(BasePricingRule rule) { 
            List<YPM_Pricing_Rule_Action> action_list = rule.getPricingCartRule().getPricing_Rule_ActionList();
            if(action_list != null && action_list.size() != 0) {
                YPM_Pricing_Rule_Action action = action_list.get(0);
                if(YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TARGET_MINIMUM_CUMULATIVE_EXTENDED_PRICE.equals(action.getQualifier_Amount_Type()) ||
                   YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TRIGGER_MINIMUM_CUMULATIVE_EXTENDED_PRICE.equals(action.getQualifier_Amount_Type()))  {
                    return 0x01;
                }        
            }
          
            return -1;
        }
        
        private int compareAdjustmentType(BasePricingRule r1, BasePricingRule r2) {
            int rv = 0;
            // With absolute-first on, non-percent gets -1 and percent 1, so absolute adjustments
            // sort first; with it off the values swap and percent sorts first.
            int isPercent = m_isAbsoluteFirstEnabled ? 0x01 : -1;
            int isNotPercent = m_isAbsoluteFirstEnabled ? -1 : 0x01;
                    
            List<YPM_Pricing_Rule_Action> r1_action_list = r1.getPricingCartRule().getPricing_Rule_ActionList();
            List<YPM_Pricing_Rule_Action> r2_action_list = r2.getPricingCartRule().getPricing_Rule_ActionList();
            
            // If either rule has no actions the adjustment type gives no order.
            if(r1_action_list != null && r1_action_list.size() != 0 && 
                    r2_action_list != null && r2_action_list.size() != 0) {
                YPM_Pricing_Rule_Action r1_a = r1_action_list.get(0);
                YPM_Pricing_Rule_Action r2_a = r2_action_list.get(0);
                // Only the first action's adjustment type counts, and only the exact value
                // "PERCENT" counts as a percentage.
                int r1_a_t = "PERCENT".equals(r1_a.getAdjustment_Type()) ? isPercent : isNotPercent;
                int r2_a_t = "PERCENT".equals(r2_a.getAdjustment_Type()) ? isPercent : isNotPercent;
                
                rv = Integer.valueOf(r1_a_t).compareTo(r2_a_t);

            }
            return rv;
        }
        
        /**
         * IDs absent from the sequence map get 0, so they sort after every sequenced ID that has a
         * positive number.
         */
        private Integer getIdSequenceNum(BasePricingRule rule) {
            if(m_idSequenceMap.containsKey(rule.getExclusivityId())) {
                return m_idSequenceMap.get(rule.getExclusivityId());
            }
            return 0;
        }
    }
}
