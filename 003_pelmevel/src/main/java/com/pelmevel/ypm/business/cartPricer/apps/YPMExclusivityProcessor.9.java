package com.pelmevel.ypm.business.cartPricer.apps;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.comergent.api.appservices.rulesEngine.IRule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ypm.struct.ItemUOMPriceStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBasePricingAction;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class YPMExclusivityProcessor
{
    private static final YFCLogCategory _cat = YFCLogCategory.instance(YPMExclusivityProcessor.class);
    /**
     * Various types of exclusivity allowed. The order must be from less exclusivity to more exclusivity so that
     * when determining if a new rule is more exclusive is possible.
     */
    public enum ExclusivityType {
        /**
         * Original method which is to apply all rules regardless.
         */
        ALL,
        /**
         * Rule type item instance exclusive.
         */
        RULE_TYPE_ITEM_INST,
        /**
         * Rule type item exclusive.
         */
        RULE_TYPE_ITEM,
        /**
         * Rule type order level exclusive.
         */
        RULE_TYPE_ORDER,
        /**
         * One rule exclusive within a given exclusive id.
         */
        ONE_RULE_WITHIN_ID,
        /**
         * Global exclusive with all id's.
         */
        GLOBAL
    }

    /**
     * The phases a rule can be categorized into.
     */
    public enum Phase {
        /**
         * Rules that target item's.
         */
        ITEM(false, true),
        /**
         * Rules that target order total.
         */
        ORDER_TOTAL(false, false),
        /**
         * Rules that discount order level shipping.
         */
        SHIPPING_DISCOUNT(true, false),
        /**
         * Rules that target shipping for  Surcharge rule type.
         */
        SHIPPING_SURCHARGE(true, true),
        /**
         * Rules that target line level shipping.
         */
        LINE_SHIPPING_DISCOUNT(true, true);

        /**
         * Both flags are fixed per phase. reAssignRules uses allowsRuleTypeItemExclusivity to
         * decide which phases collapse into the primary id.
         */
        private final boolean m_allowsRuleTypeItemExclusivity;
        private final boolean m_isShipping;

        /**
         * The arguments are (isShipping, allowsRuleTypeItemExclusivity), the reverse of the field
         * order. ITEM(false, true) is not a shipping phase but does allow rule type item
         * exclusivity.
         */
        private Phase(boolean isShipping, boolean allowsRuleTypeItemExclusivity)
        {
            m_isShipping = isShipping;
            m_allowsRuleTypeItemExclusivity  = allowsRuleTypeItemExclusivity;
        }
        boolean allowsRuleTypeItemExclusivity()
        {
            return m_allowsRuleTypeItemExclusivity;
        }
        boolean isShipping()
        {
            return m_isShipping;
        }
    }
    private final YPMRuleEngineState m_state;

    /**
     * Set to true only while the line shipping discount total is being computed.
     */
    protected boolean m_LineShippingPhase = false;
    /**
     * The computed exclusive totals for the order.
     */
    private final ExclusiveSum m_completedSum = new ExclusiveSum();
    /**
     * Final sums for the phase.
     */
    private final EnumMap<Phase, ExclusiveSum> m_phaseSums = new EnumMap<Phase, ExclusiveSum>(Phase.class);
    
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
     * Map of exclusive id keys to the corresponding exclusive id information.
     */
    private final Map<String, ExclusivityIdGroup> m_exclusiveIdsMap = new TreeMap<String, ExclusivityIdGroup>();

    /**
     * Rule exclusivity evaluation state
     */
    private String m_exclusivityState = "FINAL";
    /**
     * Maps the pricing rules to the base pricing rule that wraps the pricing rule.
     */
    private final Map<YPM_Pricing_Rule, BasePricingRule> m_dbRuleToBasePricingRule = new HashMap<YPM_Pricing_Rule, BasePricingRule>();

    /**
     * Flag indicating if aggregate line amounts are enabled.
     */
    private boolean m_isAggregateLineEnabled = false;

    /**
     * Flag indicating to do the prorate calculation after finalizeDiscount.
     */
    private boolean  m_calculateProratedAdjustment  = false;

    /**
     * Per phase counts of rules: index 0 holds manual rules, index 1 the other rules.
     */
    private Map<Phase, Integer[]> m_rulePhaseCountMap = new HashMap<Phase, Integer[]>(Phase.values().length);

    /**
     * An empty string means no primary exclusivity id has been chosen yet.
     */
    private String m_primaryExclusiveId = "";
    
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

}
