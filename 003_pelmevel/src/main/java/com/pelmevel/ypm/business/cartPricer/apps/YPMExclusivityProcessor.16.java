package com.pelmevel.ypm.business.cartPricer.apps;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.comergent.api.appservices.rulesEngine.IRule;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCCommon;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Groups pricing rules by exclusivity id and phase, and holds the comparators that fix the order
 * in which rules and their actions run.
 */
public class YPMExclusivityProcessor {

    /**
     * Used as the map key in place of a null item, so cart-level selections share one entry
     * instead of storing a null key.
     */
    protected static final ItemUOMStruct _cartItemStruct = new ItemUOMStruct("__CART123", "__CART123");
    /**
     * Swaps which adjustments RulesIdSorter puts first; capped percent actions stay in the middle
     * either way.
     */
    private boolean m_isAbsoluteFirstEnabled = false;

    public static enum ExclusivityType {
        ALL, RULE_TYPE_ITEM_INST, RULE_TYPE_ITEM, RULE_TYPE_ORDER, ONE_RULE_WITHIN_ID, GLOBAL
    }

    /**
     *  phases that rules execute in.
     *
     */

    public static enum Phase {

        /**
         * The constructor takes isShipping first and the item-exclusivity flag second, the reverse
         * of the field order. ORDER_TOTAL and SHIPPING_DISCOUNT are the only phases that disallow
         * item-type exclusivity.
         */
        ITEM(false, true), ORDER_TOTAL(false, false), SHIPPING_DISCOUNT(true, false), SHIPPING_SURCHARGE(true, true), LINE_SHIPPING_DISCOUNT(true,
                true);
        private final boolean m_allowsRuleTypeItemExclusivity;
        private final boolean m_isShipping;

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
    };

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
     * Orders item combinations by the adjustment of their mapped action, smallest first. Both keys
     * must be present in the map.
     */
    private static class ComboActionValueSorter implements Comparator<Set<ItemUOMStruct>> {

        private final Map<Set<ItemUOMStruct>, BasePricingAction> m_map;

        ComboActionValueSorter(Map<Set<ItemUOMStruct>, BasePricingAction> map) {

            m_map = map;
        }

        public int compare(final Set<ItemUOMStruct> k1, final Set<ItemUOMStruct> k2) {

            int rc = Double.compare(m_map.get(k1).getAdjustmentToApply(), m_map.get(k2).getAdjustmentToApply());
            if (rc == 0) {
                // use hash code to stabilize sort
                rc = Integer.valueOf(k1.hashCode()).compareTo(k2.hashCode());
            }
            return rc;
        }
    }

    /**
     * Pairs the sum over all candidate actions for an item with the best sum chosen for it.
     */
    private static class ItemExclusiveSumStruct {

        private final ExclusiveSum allSum;
        private final ExclusiveSum bestSum;

        ItemExclusiveSumStruct(ExclusiveSum allSum, ExclusiveSum bestSum) {

            this.allSum = allSum;
            this.bestSum = bestSum;
        }

        ExclusiveSum getAllSum() {

            return this.allSum;
        }

        ExclusiveSum getBestSum() {

            return this.bestSum;
        }
    }
}
