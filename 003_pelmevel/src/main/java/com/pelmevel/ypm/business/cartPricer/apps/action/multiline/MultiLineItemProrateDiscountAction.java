/*
 * Collects cart lines, each with a quantity, a weight and optional coupon references, then splits
 * one adjustment amount across them in proportion to weight. Lines arrive through addLineIndex or
 * are merged from another instance by add. Insertion-ordered maps hold per-line totals, and
 * running fields hold overall quantity and weight. applyProratedAdjustment must run after lines
 * are collected. It creates and executes one ItemProratedDiscountAction child per line and sums
 * the children's adjustments and quantities into this action's result.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action.multiline;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLineReference;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.ItemProratedDiscountAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MultiLineItemProrateDiscountAction
    extends BasePricingAction {
  /**
   * Accumulated quantity per line index; its key order drives iteration in
   * applyProratedAdjustment, so the line added first is processed first and the one added last
   * receives the remainder.
   */
  private Map<String,Double> m_lineQuantities = new LinkedHashMap<String,Double>();
  private Map<String,Double> m_lineWeights = new LinkedHashMap<String,Double>();
  private Map<String,List<YPMPricingCouponLineReference>> m_lineRefs
      = new LinkedHashMap<String,List<YPMPricingCouponLineReference>>();
  /**
   * Sum of all accepted weights, used as the denominator for each line's share.
   */
  private double m_totalWeight = 0;
  private double m_totalQuantity = 0;
  /**
   * Passed unchanged to every child action this instance creates.
   */
  private boolean m_clearExistingEntry = false;

  /*
   * stores the price name for which we are going to apply the promotion for
   */
  private final String m_priceTypeName;

  public MultiLineItemProrateDiscountAction(String priceTypeName,
                                            YPM_Pricing_Rule_Action action) {
    super(action);
    m_priceTypeName = priceTypeName;
  }

  public MultiLineItemProrateDiscountAction(String priceTypeName,
                                            YPM_Pricing_Rule_Action action,
                                            boolean clearExistingEntry) {
    super(action);
    m_clearExistingEntry = clearExistingEntry;
    m_priceTypeName = priceTypeName;
  }

  /**
   * The copy gets fresh empty maps and zero totals so lines added to it never alter the original;
   * only the clear flag is set explicitly, and the final price type name comes over through
   * super.clone.
   */
  public Object clone() {
    MultiLineItemProrateDiscountAction obj =
        (MultiLineItemProrateDiscountAction) super.clone();
    obj.m_lineQuantities = new LinkedHashMap<String,Double>();
    obj.m_lineWeights = new LinkedHashMap<String,Double>();
    obj.m_lineRefs = new LinkedHashMap<String, List<YPMPricingCouponLineReference>>();
    obj.m_clearExistingEntry = this.m_clearExistingEntry;
    obj.m_totalWeight = 0;
    obj.m_totalQuantity = 0;
    return obj;
  }


  public void addLineIndex(String sLineIndex, double qty, double dWeightForLine) {
    addLineIndex(sLineIndex, qty, dWeightForLine, null);
  }

  public void addLineIndex(String sLineIndex, double qty, double dWeightForLine, List<YPMPricingCouponLineReference> refs) {
    // A negative weight drops the whole entry, quantity and references included; zero weight is
    // accepted.
    if (YFCDoubleUtils.lessThan(dWeightForLine,0.0)) {
      return;
    }
    if (!m_lineQuantities.containsKey(sLineIndex)) {
      m_lineQuantities.put(sLineIndex, qty);
    } else {
      Double value = m_lineQuantities.get(sLineIndex);
      value += qty;
      m_lineQuantities.put(sLineIndex, value);
    }
    m_totalQuantity += qty;

    if (!m_lineWeights.containsKey(sLineIndex)) {
      m_lineWeights.put(sLineIndex, dWeightForLine);
    } else {
      Double value = m_lineWeights.get(sLineIndex);
      value += dWeightForLine;
      m_lineWeights.put(sLineIndex, value);
    }
    m_totalWeight += dWeightForLine;

    // The reference list is created on first use, so a line added only without refs has no entry
    // in m_lineRefs.
    if (refs != null) {
      if(!m_lineRefs.containsKey(sLineIndex)) {
        m_lineRefs.put(sLineIndex,new ArrayList<YPMPricingCouponLineReference>(2));
      }
      List<YPMPricingCouponLineReference> lineRefs = m_lineRefs.get(sLineIndex);
      lineRefs.addAll(refs);
    }
  }

  /**
   * Merging goes through addLineIndex, so accumulation and the negative-weight skip still apply;
   * every index from mipda has a weight entry because addLineIndex fills both maps together.
   */
  public void add(MultiLineItemProrateDiscountAction mipda) {
    Iterator<String> lineIter = mipda.getLineIndices().iterator();
    while (lineIter.hasNext()) {
      String line = lineIter.next();
      addLineIndex(line,
                   mipda.getLineQuantitiesMap().get(line),
                   mipda.getLineWeightsMap().get(line),
                   mipda.getLineRefsMap().get(line));
    }

  }

  public double getTotalQuantity() {
    return m_totalQuantity;
  }

  public double getTotalWeight() {
    return m_totalWeight;
  }

  /**
   * The index must have been added; an unknown index yields null and fails on unboxing.
   */
  public double getConsumedQty(String index) {
    return m_lineQuantities.get(index).doubleValue();
  }

  /**
   * These getters return the live internal key set and maps, so changes made through them alter
   * this action's state.
   */
  public Collection<String> getLineIndices() {
    return m_lineQuantities.keySet();
  }

  public Map<String,Double> getLineQuantitiesMap() {
    return m_lineQuantities;
  }

  public Map<String,Double> getLineWeightsMap() {
    return m_lineWeights;
  }

  public Map<String, List<YPMPricingCouponLineReference>> getLineRefsMap() {
    return m_lineRefs;
  }

  public void applyProratedAdjustment(IState state,
                                      double adjustment,
                                      boolean makeAdjustmentFinal) {
    // Exactly zero returns early: no children are created and this action's adjustment and
    // quantity are left as they were.
    if (0d==adjustment) {
      return;
    }
    double dRemaing = adjustment;
    // Each non-last line's share is written into this property and read back with doubleValue
    // before use.
    RuleEngineDoubleProperty adjustmentProp = this.getDoubleProperty(state);
    Iterator<String> lineIter = getLineIndices().iterator();
    double totalAdj = 0d;
    double totalQty = 0d;
    while (lineIter.hasNext()) {
      String line = lineIter.next();
      Double weight = m_lineWeights.get(line);
      Double qty = m_lineQuantities.get(line);
      BasePricingAction childAction = null;
      // Every line except the last gets adjustment × weight / total weight; the last gets whatever
      // remains, so the parts sum to the full adjustment. Example: 10 over weights 1, 1 and 2
      // gives 2.5, 2.5 and a remainder of 5. A single line receives the whole amount.
      if (lineIter.hasNext()) {
        adjustmentProp.multiply(new Double(0d)).add(new Double(adjustment *
        (weight.doubleValue() / this.getTotalWeight())));
        dRemaing -= adjustmentProp.doubleValue();
        childAction = new ItemProratedDiscountAction(new Integer(line),
                                                      getRuleAction(),
                                                      m_clearExistingEntry,
                                                      adjustmentProp.doubleValue(),
                                                      qty,
                                                      makeAdjustmentFinal,
                                                      m_priceTypeName);
      } else {
        childAction = new ItemProratedDiscountAction(new Integer(line),
                                                      getRuleAction(),
                                                      m_clearExistingEntry,
                                                      dRemaing,
                                                      qty,
                                                      makeAdjustmentFinal,
                                                      m_priceTypeName);
      }

      this.addChildAction(childAction);
      // The child is run with execute; afterwards the line's stored references, or null if none
      // were added, are attached to it.
      childAction.execute(state);
      childAction.setAppliedReferences(state, m_lineRefs.get(line), false, m_priceTypeName);
      totalAdj += childAction.getAdjustmentToApply();
      totalQty += childAction.getAdjustedQuantity();
    }
    // The result is what the children report, which can differ from the requested adjustment.
    this.setAdjustmentToApply(totalAdj);
    this.setAdjustedQuantity(totalQty);
  }


  public boolean lineHasRef(String line, YPMPricingCouponLineReference ref) {
    return (m_lineRefs.containsKey(line) && m_lineRefs.get(line).contains(ref));
  }
}
