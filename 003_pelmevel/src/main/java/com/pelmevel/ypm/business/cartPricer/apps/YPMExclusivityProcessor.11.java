package com.pelmevel.ypm.business.cartPricer.apps;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.priced.YPMAdjustment;
import com.pelmevel.shared.ypm.priced.YPMAdjustmentOrderLineInfo;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLineReference;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.business.price.item.priced.YPMAdjustmentImpl;
import com.pelmevel.ypm.business.price.order.priceable.YPMPriceableOrderLine;
import com.pelmevel.ypm.business.price.order.priced.YPMPricedOrderLineImpl;
import com.pelmevel.ypm.business.pricetype.ItemUOMPriceTypePriceStruct;
import com.pelmevel.ypm.util.YPMFreeGiftUtils;
import com.pelmevel.ypm.util.YPMUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Runs exclusivity phases over the pricing state, then writes the per-line and cart adjustment
 * totals back into rule engine properties.
 */
public class YPMExclusivityProcessor
    {
   
    private static final YFCLogCategory _cat = YFCLogCategory
            .instance(YPMExclusivityProcessor.class);
	    
    public enum Phase
        {
        /**
         * Constructor arguments are (isShipping, allowsRuleTypeItemExclusivity), the reverse of
         * the field order. ITEM, SHIPPING_SURCHARGE and LINE_SHIPPING_DISCOUNT allow rule-type
         * item exclusivity. ORDER_TOTAL has neither flag.
         */
        ITEM(false, true),
        ORDER_TOTAL(false, false),
        SHIPPING_DISCOUNT(true, false),
        SHIPPING_SURCHARGE(true, true),
        LINE_SHIPPING_DISCOUNT(true, true);
        
        private final boolean m_allowsRuleTypeItemExclusivity;
        private final boolean m_isShipping;

        Phase(boolean isShipping, boolean allowsRuleTypeItemExclusivity)
            {
            m_isShipping = isShipping;
            m_allowsRuleTypeItemExclusivity = allowsRuleTypeItemExclusivity;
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
    
    
    private final ExclusiveSum m_completedSum =  new ExclusiveSum();
    private final YPMRuleEngineState m_state;
    /**
     * Set at the end of completeItemAndOrderExclusions. Once set, completeAllExclusions skips the
     * ITEM and ORDER_TOTAL phases and does not recompute line and order totals.
     */
    private boolean m_hasCompletedItemAndOrder = false;
    private String m_exclusivityState = "FINAL";
    /**
     * While this is true nothing is truncated. When false, every line and price-type total is held
     * at zero or above.
     */
    protected boolean m_isNegativeLineTotalAllowed = true;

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
     
    }
