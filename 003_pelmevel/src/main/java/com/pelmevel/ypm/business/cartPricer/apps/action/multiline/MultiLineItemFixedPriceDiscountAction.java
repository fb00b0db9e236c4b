package com.pelmevel.ypm.business.cartPricer.apps.action.multiline;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLineReference;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.IQuantityAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingRule;
import com.pelmevel.ypm.business.cartPricer.apps.QualifierLinesInfoStruct;
import com.pelmevel.ypm.business.cartPricer.apps.action.ItemSingleUnitFlatDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.TargetLimitAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.business.pricetype.ItemUOMPriceTypePriceStruct;
import com.pelmevel.ysc.util.YSCDoubleUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Splits a tiered fixed-price rule (N units for a set price) across the targeted lines, either
 * priced per line or pooled across all lines as one quantity, and records each line's share as a
 * child single-unit flat discount action.
 */
public class MultiLineItemFixedPriceDiscountAction extends MultiLineBasePricingAction
{
    /**
     * Fixed at construction; chooses between pooling quantity across lines and pricing each line
     * on its own in execute.
     */
    private final boolean m_aggregateLineQuantityEnabled;


    public MultiLineItemFixedPriceDiscountAction(YPM_Pricing_Rule_Action action,
                                                 boolean aggregateLineQuantityEnabled)
    {
        super(action);
        m_aggregateLineQuantityEnabled = aggregateLineQuantityEnabled;
    }


    public void execute(IState state)
    {

        //
        // init quantity adjustment filter
        //
        if (getQuantityAdjustmentFilter() != null)
        {
            // Cleared before each run so the quantity filter starts with no reference filter
            // attached.
            getQuantityAdjustmentFilter().setReference_filter(null);
        }

        IQuantityAdjustmentFilter refFilter = getReferenceLimitFilter();
        if (m_aggregateLineQuantityEnabled)
        {
            executeAggregate(state, refFilter);
        }
        else
        {
            executeNonAggregate(state, refFilter);
        }
    }

    /**
     * Each line is priced on its own quantity, so a tier can only be met inside one line; the
     * per-line adjustments are summed into this action's total.
     */
    private void executeNonAggregate(IState state, IQuantityAdjustmentFilter refFilter)
    {
        double totalAdj = 0;
        Iterator<ItemUOMPriceTypePriceStruct> lineIter = getLineIndexIterator(state, YPMConstants.YPM_DEFAULT_PRICE);
        while (lineIter.hasNext())
        {
            ItemUOMPriceTypePriceStruct ptpStruct = (ItemUOMPriceTypePriceStruct) lineIter.next();
            String index = ptpStruct.getLineIndex();
            // A new filter per line, so one line's tier usage never counts against another line's
            // limit.
            TargetLimitAdjustmentFilter oFlt = new TargetLimitAdjustmentFilter(this.ruleAction);
            double quantity = getNumeric(state, "line[" + index + "]", "quantity").getProperty().doubleValue();

            //
            // the total fixed price adjustment for the given quantity for this line
            //
            FixedPriceInfo fixedPriceInfo = getFixedPriceTotalAdjustment(state, index, quantity, oFlt, refFilter);

            //
            // if there are multiple tiers, this single unit discount could include multiple
            // actions
            //
            BasePricingAction discount = new ItemSingleUnitFlatDiscountAction(Integer.valueOf(index).intValue(),
                                                                              fixedPriceInfo.totalFixedAdjustment,
                                                                              this.ruleAction,
                                                                              getQuantityAdjustmentFilter(),
                                                                              getDiscountAdjustmentFilter(),
                                                                              YPMConstants.YPM_DEFAULT_PRICE);
            addChildAction(discount);
            discount.setIsPartOfMultiLineAction(true);
            discount.perform(state);
            totalAdj += fixedPriceInfo.totalFixedAdjustment;
        }
        setAdjustmentToApply(totalAdj);
    }

    /**
     * Pools the quantity of all targeted lines, works out one total adjustment and quantity, then
     * spreads that total over the lines in one of two ways depending on the distribution settings.
     */
    private void executeAggregate(IState state, IQuantityAdjustmentFilter refFilter)
    {
        double totalAdj = 0;

        //
        // perfom the first LimitMaxpricingAction of this pricingAction just to get the
        // fixedprice total adjustment for the requested quantity
        //
        TargetLimitAdjustmentFilter oFlt = new TargetLimitAdjustmentFilter(this.ruleAction);
        // Only the first targeted item is read for the SKU count; this path assumes all lines are
        // the same item.
        double quantity = getSKUCount(state, (ItemUOMStruct) getActionTargetedItems(state).iterator().next());

        //
        // We will allocate first to the tier which matches the nominal target quantity. Consider the
        // case that the rule defines 4 units of $2 or 10 units for free. If the item quantity is
        // 19, we should give 8 units away. But if we allocate by fixed price, it will end up giving
        // 5 units away for free, leaving the remaining 4 units at $2 each. That doesn't seem like the
        // best deal.
        // 
        FixedPriceInfo fixedPriceInfo = getFixedPriceTotalAdjustment(state, null, quantity, oFlt, refFilter);

        // Stores the line-to-reference map built while the tiers were priced, so coupon references
        // stay tied to the lines that used them.
        getQualiferLinesInfo().setAssignedReferenceMap(fixedPriceInfo.refMap);

        totalAdj = fixedPriceInfo.totalFixedAdjustment;
        this.setAdjustmentToApply(totalAdj);
        this.setAdjustedQuantity(fixedPriceInfo.totalFixedQuantity);

        // Quantity-based split: each line gets adjustment in proportion to the units it covers,
        // taken in iterator order.
        if (deferDistribution(state) || !isDistributionEnabled(state))
        {
            //
            // now allocate the totalfixedprice adjustment amongst all the lines
            //
            double dRemainingQty = fixedPriceInfo.totalFixedQuantity;
            double dRemainingAdj = fixedPriceInfo.totalFixedAdjustment;
            // A per-unit figure so a part line gets a matching share, e.g. an adjustment of -6
            // over 8 units gives -0.75 per unit. If no quantity was fixed this divides by zero,
            // but the loop below then returns before it uses the result.
            double perUnitAdjustment = (fixedPriceInfo.totalFixedAdjustment / fixedPriceInfo.totalFixedQuantity);

            // first get the nth items for total fixedpriceadjustment. This is done because
            // later when we allocate the total adjustment amongst various items, we dont have
            // to recompute the distribution
            boolean doingNthItem = false;
            if (getNthItemStruct() != null && useNthItem(state, YPMConstants.YPM_DEFAULT_PRICE))
            {
                doingNthItem = true;
                // Sets up nth-item selection once for the whole fixed quantity, so each line's
                // share below comes from that one setup and is not worked out again.
                getNthItemStruct().initialize(state, dRemainingQty, true);
            }

            Iterator<ItemUOMPriceTypePriceStruct> lineIter = getLineIndexIterator(state, YPMConstants.YPM_DEFAULT_PRICE);
            while (lineIter.hasNext())
            {
                ItemUOMPriceTypePriceStruct ptpStruct = (ItemUOMPriceTypePriceStruct) lineIter.next();
                String index = ptpStruct.getLineIndex();

                //
                // Note: We just keep allocating to each line until we have allocated all the
                // fixed quantity
                //

                if (YSCDoubleUtils.lessThanEqualTo(dRemainingQty, 0))
                {
                    // All of the fixed quantity is placed; lines after this get no child action.
                    return;
                }

                double lineQuantity = getRemaingQuantity(state, index, YPMConstants.YPM_DEFAULT_PRICE);
                if (YSCDoubleUtils.lessThanEqualTo(lineQuantity, 0))
                {
                    continue;
                }

                double adjustQuantity, lineAdjust;
                // The line cannot cover what is left, so it takes all of its own units at the
                // per-unit rate.
                if (YSCDoubleUtils.lessThan(lineQuantity, dRemainingQty))
                {
                    adjustQuantity = doingNthItem ? getNthItemStruct().getApplicableQty(state, index) : lineQuantity;
                    lineAdjust = (adjustQuantity) * perUnitAdjustment;
                }
                else
                {
                    //
                    // adjust all the remaining quantity if this is last line/nthitemStruct is not set
                    // and line has enough qty to adjust total fixed qty
                    //
                    adjustQuantity = doingNthItem ? getNthItemStruct().getApplicableQty(state, index) : dRemainingQty;
                    // the fixed price total fixed adjustment
                    lineAdjust = (adjustQuantity >= dRemainingQty) ? dRemainingAdj : ((adjustQuantity)
                                                                                      * perUnitAdjustment);
                }
                BasePricingAction discount = new ItemSingleUnitFlatDiscountAction(Integer.valueOf(index).intValue(),
                                                                                  lineAdjust,
                                                                                  this.ruleAction,
                                                                                  getQuantityAdjustmentFilter(),
                                                                                  getDiscountAdjustmentFilter(),
                                                                                  YPMConstants.YPM_DEFAULT_PRICE);

                // add discount to child actions and set parent info
                addChildAction(discount);
                discount.setQualiferLinesInfo(getQualiferLinesInfo());
                discount.setIsPartOfMultiLineAction(true);
                discount.setQuantityRemainingMap(this.getQuantityRemainingMap());
                discount.perform(state);

                // Set after perform so the recorded quantity is the share allocated here, whatever
                // the child worked out itself.
                discount.setAdjustedQuantity(adjustQuantity);

                dRemainingQty -= adjustQuantity;
                // Reduced by what the child actually applied, not what it was asked for, so the
                // last line's catch-all makes up any shortfall.
                dRemainingAdj -= discount.getAdjustmentToApply();
            }
        }
        else
        {
            //
            // distribution is enabled and not deferred:
            // spread the adjustment over all items targeted by the rule
            //

            // the current total fixed price adjustment
            double dRemaining = fixedPriceInfo.totalFixedAdjustment;
            // Value-weighted split: each line except the last gets the total times its extended
            // price over the total weight.
            Iterator<ItemUOMPriceTypePriceStruct> iter = getLineIndexIterator(state, YPMConstants.YPM_DEFAULT_PRICE);
            while (iter.hasNext())
            {
                ItemUOMPriceTypePriceStruct ptpStruct = (ItemUOMPriceTypePriceStruct) iter.next();
                String index = ptpStruct.getLineIndex();
                BasePricingAction discount = null;
                if (iter.hasNext())
                {
                    //
                    // we have not hit the last item yet
                    //

                    // get the distribution of the fixed price adjustment at this point,
                    // so that we don't depend upon the changed unit price
                    double dLineExtendedPrice = getNumeric(state, "line[" + index + "]", "extendedPrice").getProperty()
                                                                                                         .doubleValue();
                    if (areAllLinesZero())
                    {
                        // When every line is zero, each line gets weight 1, which gives an even
                        // split and no zero-weight result.
                        dLineExtendedPrice = 1;
                    }
                    double dPerLineAdjusment = fixedPriceInfo.totalFixedAdjustment * ((dLineExtendedPrice))
                                               / getTotalWeight(state, YPMConstants.YPM_DEFAULT_PRICE);

                    // the lineaction handles this as a single unit. For e.g
                    // fixedprice adjustment of $2 for 2 items is specified as
                    // 1 item for $2 and qty as 2 times to apply
                    discount = new ItemSingleUnitFlatDiscountAction(Integer.valueOf(index).intValue(),
                                                                    dPerLineAdjusment,
                                                                    this.ruleAction,
                                                                    null,
                                                                    null,
                                                                    YPMConstants.YPM_DEFAULT_PRICE);
                }
                else
                {
                    //
                    // this is the last item, assign "all the remaining fixed price adjustment".
                    // Note that we don't care about the quantity here - we don't want to give
                    // anything free. But we do also accept the fact that some other action in this
                    // engine has "taken our quantity"
                    //
                    discount = new ItemSingleUnitFlatDiscountAction(Integer.valueOf(index).intValue(),
                                                                    dRemaining,
                                                                    this.ruleAction,
                                                                    null,
                                                                    null,
                                                                    YPMConstants.YPM_DEFAULT_PRICE);
                }

                // add discount to child actions
                addChildAction(discount);
                discount.setIsPartOfMultiLineAction(true);
                discount.setQualiferLinesInfo(getQualiferLinesInfo());
                // execute, not perform, and no quantity filters are given, so the children here
                // are not limited by quantity.
                discount.execute(state);
                dRemaining -= discount.getAdjustmentToApply();
            }
        }
    }

    /**
     * Walks the tiers from the one that matches this action's quantity down to index 0, using as
     * many whole multiples of each tier as the quantity allows, e.g. tiers 4 and 10 with this
     * action at 10 and 19 units: 1x10, then 2x4, with 1 unit left over. With lineIndex null, units
     * are taken from the lines in order; otherwise every unit is priced at that one line's unit
     * price. The returned adjustment is negative when the fixed price is below the regular price.
     */
    private FixedPriceInfo getFixedPriceTotalAdjustment(IState state, String lineIndex, double totalQuantity,
            TargetLimitAdjustmentFilter filter, IQuantityAdjustmentFilter pQuantityAdjustmentFilter)
    {
        RuleEngineDoubleProperty totalAdj = getDoubleProperty(state);
        double totalFixedQuantity = 0;
        List<YPM_Pricing_Rule_Action> actions = this.ruleAction.getPricingRule().getPricing_Rule_ActionList();

        // get incoming quantity based on the action quantity
        // in case the quantity is the incoming quantity for a lower tier price point, then skip
        // that tier and start at the next below, because we don't want to allocate quantity to
        // a higher price point if we're already giving out something at a lower price point
        // e.g. rule provides 2 units at $10 or 4 units for $30.
        // Item can be purchased at $2.50 each.
        int startTierIndex = 0;
        // Searches from the end, so if several tiers share this action's quantity, the one with
        // the highest index is used.
        for (int i = actions.size() - 1; i >= 0; i--)
        {
            YPM_Pricing_Rule_Action action = (YPM_Pricing_Rule_Action) actions.get(i);
            // break at the correct tier to start allocation
            if (action.getQuantity().doubleValue() == this.ruleAction.getQuantity().doubleValue())
            {
                startTierIndex = i;
                break;
            }
        }

        // the following canApply() sets the quantity to the max allowed by the original rule filter
        // based on the max on rule filter . This is different than the reference filter.
        // the check also sets the adjustment to the max if max % discount is applicable but again
        // this is not applicable for fixed price discount
        if (!filter.canApply(0, totalQuantity, YPMConstants.YPM_DEFAULT_PRICE) &&
            filter.getRemaining(YPMConstants.YPM_DEFAULT_PRICE) > 0)
        {
            totalQuantity = filter.getRemaining(YPMConstants.YPM_DEFAULT_PRICE);
            totalQuantity = YFCDoubleUtils.min(getTotalRemainingQuantity(state, YPMConstants.YPM_DEFAULT_PRICE),
                                               totalQuantity);
        }

        Iterator<ItemUOMPriceTypePriceStruct> it = null;
        String currentLineIndex = lineIndex;// default to passed in...but may be reset
        double unitPrice = 0;
        double quantityLeftForCurrentLine = 0;

        // build the map to start:
        if (lineIndex == null)
        {
            it = getLineIndexIterator(state, YPMConstants.YPM_DEFAULT_PRICE);
        }
        else
        {
            // get the unit price
            unitPrice = getNumeric(state, "line[" + currentLineIndex + "]", "unitPrice").getProperty().doubleValue();
        }

        // find the base rule this action's rule is associated with
        BasePricingRule brule = ((YPMRuleEngineState) state).getExclusivityProcessor()
                                                            .getBasePricingRule(this.getRule());

        // create a Map of references..only process if they scale
        Map<String, Set<YPMPricingCouponLineReference>> refsMap = Collections.emptyMap();
        boolean hasRefs = false;
        if (brule != null)
        {
            if (brule.getPricingCartRule().isCouponRule() && brule.getNumValidReferences() > 0)
            {
                hasRefs = true;

                // at each tier...when we compute the number of items we get...
                refsMap = new HashMap<>(getLineIndices().size());// number of line will give
                                                                 // atleast enough to go around
                brule.getNextReferences(0, YPMConstants.YPM_DEFAULT_PRICE, getQualiferLinesInfo(), true);
            }
        }

        // walk each tier getting the proper quantity
        for (int i = startTierIndex; i >= 0; i--)
        {
            if (totalQuantity <= 0)
            {
                break;// none left
            }

            YPM_Pricing_Rule_Action action = (YPM_Pricing_Rule_Action) actions.get(i);
            // Whole multiples only, e.g. 19 units and a tier of 10 gives 1.
            int multiple = (int) (totalQuantity / action.getQuantity().doubleValue());
            if (multiple < 1)
            {
                continue;
            }

            // get the applicable quantity for this action
            if (pQuantityAdjustmentFilter != null)
            {
                multiple = (int) pQuantityAdjustmentFilter.getApplicableQuantity(multiple,
                                                                                 YPMConstants.YPM_DEFAULT_PRICE);
                if (multiple <= 0)
                {
                    // A reference limit of zero stops every lower tier too, not just this one.
                    break;
                }
            }

            // get the references for this action multiple
            List<YPMPricingCouponLineReference> ruleRefs = brule.getNextReferences(multiple,
                                                                                   YPMConstants.YPM_DEFAULT_PRICE,
                                                                                   getQualiferLinesInfo());
            QualifierLinesInfoStruct.ReferenceTrackingStruct refStruct = new QualifierLinesInfoStruct.ReferenceTrackingStruct(action.getQuantity(),
                                                                                                                          ruleRefs);

            double fixedQuantity = action.getQuantity().doubleValue() * multiple;
            double extendedFixedPrice = 0;
            if (lineIndex == null)
            {
                // allow for the allocation of multiple lines for this fixed price tier...
                // may not hit them all...in the case where we run out of items
                double quantityNeeded = fixedQuantity;
                while (YSCDoubleUtils.greaterThan(quantityNeeded, 0))
                {
                    // the iterator is set forth to the next each loop...so we only need to
                    // call it when we have used up a line's quantity...but we need to
                    // conisder the first time when it's 0
                    if (YSCDoubleUtils.equals(quantityLeftForCurrentLine, 0))
                    {
                        if (it.hasNext())
                        {
                            ItemUOMPriceTypePriceStruct ptpStruct = (ItemUOMPriceTypePriceStruct) it.next();
                            currentLineIndex = ptpStruct.getLineIndex();

                            // get the unit price and count
                            unitPrice = getNumeric(state, "line[" + currentLineIndex + "]", "unitPrice").getProperty()
                                                                                                        .doubleValue();

                            quantityLeftForCurrentLine = getRemaingQuantity(state,
                                                                            currentLineIndex,
                                                                            YPMConstants.YPM_DEFAULT_PRICE);
                            if (YSCDoubleUtils.lessThanEqualTo(quantityLeftForCurrentLine, 0))
                            {
                                // this line has no alloc..try the next
                                continue;
                            }
                        }
                        else
                        {
                            // run out of lines to process somehow
                            break;
                        }
                    }

                    double quantityToWorkWith = YSCDoubleUtils.min(quantityLeftForCurrentLine, quantityNeeded);
                    extendedFixedPrice += quantityToWorkWith * unitPrice;
                    quantityLeftForCurrentLine -= quantityToWorkWith;
                    quantityNeeded -= quantityToWorkWith;
                    addLinePriceTypeConsumedQuantityForThisAction(state,
                                                                  currentLineIndex,
                                                                  YPMConstants.YPM_DEFAULT_PRICE,
                                                                  quantityToWorkWith);// for
                                                                                      // localizing
                                                                                      // assigned
                                                                                      // qty

                    // better be a ref tracker if we are having refs
                    if (hasRefs)
                    {
                        // line for what we just served up
                        refStruct.getReferences(quantityToWorkWith, currentLineIndex, null, refsMap);
                    }

                }

            }
            else
            {
                // this is per line (distribute or defer distribution)...all quantity on 1 line
                extendedFixedPrice = (fixedQuantity) * unitPrice;
            }

            double fixedPriceAdj = (multiple) * action.getAdjustment().doubleValue();
            // Regular value minus fixed price, negated, e.g. 4 units at 2.50 = 10 against a fixed
            // 6 gives -4.
            double adj = (extendedFixedPrice - fixedPriceAdj) * -1.0;

            totalAdj.add(adj);
            totalFixedQuantity += fixedQuantity;
            // Only the remainder moves to lower tiers, which keeps a cheaper bundle from being
            // split up.
            double remainder = totalQuantity % action.getQuantity().doubleValue();
            totalQuantity = remainder;

            // update the passed in filter to reflect the current quantity that we are working
            // with
            filter.updateState(0, fixedQuantity, YPMConstants.YPM_DEFAULT_PRICE);
        }// end for

        if (!YFCObject.isVoid(getQualiferLinesInfo()))
        {
            getQualiferLinesInfo().setTotalAmountConsumed(totalFixedQuantity);
        }

        // update the coupon count
        updateCouponQuantityCountForItem(state,
                                         (ItemUOMStruct) getActionTargetedItems(state).iterator().next(),
                                         totalFixedQuantity);

        return new FixedPriceInfo(totalAdj.doubleValue(), totalFixedQuantity, refsMap);
    }

    /**
     * Result of the tier walk: total adjustment, units covered by whole tier multiples, and the
     * coupon reference map for each line.
     */
    private static class FixedPriceInfo
    {
        double totalFixedAdjustment;

        double totalFixedQuantity;

        Map<String, Set<YPMPricingCouponLineReference>> refMap;

        FixedPriceInfo(double adjustment, double quantity, Map<String, Set<YPMPricingCouponLineReference>> pRefMap)
        {
            totalFixedAdjustment = adjustment;
            totalFixedQuantity = quantity;
            refMap = pRefMap;
        }
    }
}
