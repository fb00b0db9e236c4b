package com.pelmevel.ypm.business.cartPricer.apps;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.struct.ItemUOMPriceStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.apps.action.cart.CartTotalBasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBasePricingAction;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ysc.util.YSCDoubleUtils;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class YPMExclusivityProcessor
{
    private static final YFCLogCategory _cat = YFCLogCategory.instance(YPMExclusivityProcessor.class);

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

    /**
     * The comparator skips priority when both sums are ALL, and uses per-item tie-breaks only for
     * RULE_TYPE_ITEM_INST.
     */
    public static enum ExclusivityType
    {
        ALL, RULE_TYPE_ITEM_INST, RULE_TYPE_ITEM, RULE_TYPE_ORDER, ONE_RULE_WITHIN_ID, GLOBAL;
    }
}
