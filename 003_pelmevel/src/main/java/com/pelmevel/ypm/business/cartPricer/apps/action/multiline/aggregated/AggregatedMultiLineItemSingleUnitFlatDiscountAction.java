/*
 * Applies a flat adjustment to one unit of a single target line for each target price type, either
 * directly on that line or spread across the qualifying lines. execute picks the path: when
 * distribution is deferred or disabled, executeNonDistribution creates one child flat-discount
 * action on the target line. Otherwise executeDistribution rounds the adjustment and
 * createLineDistributionActions splits it across lines by weight. Both paths go through
 * calcAdjForPriceType, which reads the per-price-type adjustment, caps it and marks the target
 * line consumed. Both then count one coupon unit, set the adjusted quantity to one and record the
 * summed child adjustments.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.ItemSingleUnitFlatDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineItemSingleUnitFlatDiscountAction;
import com.pelmevel.ypm.business.pricetype.ItemUOMPriceTypePriceStruct;
import com.pelmevel.ypm.business.pricetype.YPMPriceTypeUtils;
import com.pelmevel.ysc.util.YSCDoubleUtils;

import java.util.HashMap;
import java.util.Iterator;

public class AggregatedMultiLineItemSingleUnitFlatDiscountAction extends MultiLineItemSingleUnitFlatDiscountAction {

  /**
   * Default adjustment, used for any price type with no entry in priceTypeToAdjustment.
   */
  private double m_adjustment = 0.0;

  public AggregatedMultiLineItemSingleUnitFlatDiscountAction() {
    // Leaves m_adjustment at 0.0 until setAdjustment is called.
    super(null);
  }

  public AggregatedMultiLineItemSingleUnitFlatDiscountAction(YPM_Pricing_Rule_Action action) {
    super(action);
    // The action must be non-null here, because getAdjustment is called on it.
    m_adjustment = action.getAdjustment();
  }

  public AggregatedMultiLineItemSingleUnitFlatDiscountAction(double adjustment, YPM_Pricing_Rule_Action action) {
    super(action);
    m_adjustment = adjustment;
  }

  public void setAdjustment(double adjustment) {
    m_adjustment = adjustment;
  }

  /**
   * Created on the first per-price-type override; while it is null, every price type falls back to
   * m_adjustment.
   */
  HashMap<String, Double> priceTypeToAdjustment = null;

  public void setAdjustmentForPriceType(String sPriceTypeName, double adjustment) {
    if (null == priceTypeToAdjustment) {
      priceTypeToAdjustment = new HashMap<String, Double>();
    }
    priceTypeToAdjustment.put(sPriceTypeName, adjustment);
  }

  /**
   * For example, with {"X"=-5.0} stored and m_adjustment at -2.0, "X" returns -5.0 and any other
   * name returns -2.0.
   */
  public double getAdjustmentForPriceType(String sPriceTypeName) {
    if (null != priceTypeToAdjustment) {
      if (priceTypeToAdjustment.containsKey(sPriceTypeName))
        return priceTypeToAdjustment.get(sPriceTypeName).doubleValue();
    }
    return m_adjustment;
  }

  /**
   * Item rules write to lineAdjustment, non-item rules in the PRICING category write to
   * orderAdjustment, and all remaining rules write to shippingChargeAdjustment.
   */
  protected String getLinePropertyNameForAdjustment() {
    if(ruleAction.getPricingRule().isItemRule()){
      return "lineAdjustment";
    } else if(YFCObject.equals(ruleAction.getPricingRule().getRule_Category(), "PRICING")){
      return "orderAdjustment";
    }
    return "shippingChargeAdjustment";
  }

  /**
   * Item rules weigh lines by extendedPrice; all other rules weigh them by linePrice.
   */
  protected String getLineWeightagePropertyName() {
    if(ruleAction.getPricingRule().isItemRule()){
      return "extendedPrice";
    }else{
      return "linePrice";
    }
  }

  @Override
  public void execute(IState state) {
    // A deferred distribution and a disabled one both take the single-line path.
    if (deferDistribution(state) || !isDistributionEnabled(state)) {
      executeNonDistribution(state);
    } else {
      executeDistribution(state);
    }

  }

  private void executeNonDistribution(IState state) {
    double totalAdjAllPriceTypes = 0;

    for (String sPriceTypeName : getTargetPriceTypeNames(state)) {

      // The target line is the one with the highest or lowest unit price for this price type.
      Integer index = getHighestOrLowestLineUnitPrice(state, sPriceTypeName);
      // A price type with no target line is skipped and the remaining price types are still
      // processed.
      if (null == index)
        continue;
      // Passing false skips getApplicableDiscount, so the child receives only the capped
      // adjustment.
      double adjustment = calcAdjForPriceType(state, sPriceTypeName, index, false);
      totalAdjAllPriceTypes += createLineAction(state, index, adjustment, sPriceTypeName);
        getApplicableQuantity(state, 1.0, sPriceTypeName);
    }

    // Coupon quantity is counted once per execution, only for non-custom rules, using the target
    // line of the first price type key in getLineIndices.
    if (getLineIndices().size() > 0) {

      if (!ruleAction.getPricingRule().isCustomRule()) {
        Integer index = getHighestOrLowestLineUnitPrice(state, getLineIndices().keySet().iterator().next());
        ItemUOMStruct oItemStruct = getItemUomStruct(state, index.toString());
        updateCouponQuantityCountForItem(state, oItemStruct, 1.0);
      }
    }

    // Only one unit is ever adjusted, and the total is the sum of what the children reported, not
    // of the requested adjustments.
    setAdjustedQuantity(1.0);
    setAdjustmentToApply(totalAdjAllPriceTypes);
  }

  /**
   * The child shares this action's qualifier info, remaining-quantity map and discount filter, and
   * it is performed before being registered. Its reported adjustment can differ from the one
   * requested.
   */
  private double createLineAction(IState state, Integer index, double adjustment, String sPriceTypeName) {
    ItemSingleUnitFlatDiscountAction discount =
        new ItemSingleUnitFlatDiscountAction(index.intValue(), adjustment, ruleAction, null,
            getDiscountAdjustmentFilter(), sPriceTypeName);
    discount.setQualiferLinesInfo(getQualiferLinesInfo());
    discount.setQuantityRemainingMap(getQuantityRemainingMap());
    discount.setIsPartOfMultiLineAction(true);
    discount.setNthItemStruct(getNthItemStruct());
    discount.useNthItem(useNthItem(state, sPriceTypeName));
    discount.perform(state);
    addChildAction(discount);
    return discount.getAdjustmentToApply();
  }

  private void executeDistribution(IState state) {
    double totalAdjAllPriceTypes = 0;

    for (String sPriceTypeName : getTargetPriceTypeNames(state)) {

      Integer index = getHighestOrLowestLineUnitPrice(state, sPriceTypeName);
      if (null != index) {
        double adjToDist = calcAdjForPriceType(state, sPriceTypeName, index, true);
        // Round the adjustment for this price type before distributing it across the lines.
        RuleEngineDoubleProperty roundedAdjToDist = getDoubleProperty(state).add(adjToDist);
        // A price type whose rounded adjustment is not applicable contributes nothing to the
        // total.
        if (isActionAdjustmentApplicable(state, roundedAdjToDist.doubleValue())) {
          totalAdjAllPriceTypes += createLineDistributionActions(state, roundedAdjToDist, sPriceTypeName);
        }
      }

      // Once the discount filter has nothing left, the remaining price types are not processed.
      if (null != getDiscountAdjustmentFilter() && getDiscountAdjustmentFilter().getRemaining() <= 0.00) {
        break;
      }
    }

    if (getLineIndices().size() > 0) {
      if (!ruleAction.getPricingRule().isCustomRule()) {
        Integer index = getHighestOrLowestLineUnitPrice(state, getLineIndices().keySet().iterator().next());
        ItemUOMStruct oItemStruct = getItemUomStruct(state, index.toString());
        updateCouponQuantityCountForItem(state, oItemStruct, 1.0);
      }
    }

    setAdjustedQuantity(1.0);
    setAdjustmentToApply(totalAdjAllPriceTypes);
  }

  /**
   * Unless the rule allows larger adjustments, any magnitude above the unit weight is replaced by
   * the negated unit weight. For example, -15 or +15 against a weight of 10 both become -10. When
   * distributing, the result then passes through getApplicableDiscount.
   */
  private double calcAdjForPriceType(IState state, String sPriceTypeName, Integer index, boolean distribute) {
    double adjustment = getAdjustmentForPriceType(sPriceTypeName);
    if (!ruleAction.getPricingRule().allowAdjustmentGreaterThanUnitPrice()) {

      // Unless the rule allows it, the adjustment may not exceed the unit weight
      // of the target line.
      RuleEngineDoubleProperty unitWeight = YPMPriceTypeUtils.getUnitWeight(state, "line" + "["
          + index + "]", index.toString(), sPriceTypeName, null);
      if (YSCDoubleUtils.greaterThan(Math.abs(adjustment), unitWeight.doubleValue())) {
        adjustment = (-1) * unitWeight.doubleValue();
      }
    }

    if (distribute) {
      adjustment = getApplicableDiscount(adjustment);
    }

    // Mark the target line as consumed by this action so that no other
    // discount can use it.
    setLinePriceTypeConsumedQuantityForThisAction(state, index.toString(), sPriceTypeName, 1.0);

    return adjustment;
  }

  /**
   * Example: a total of -9 over line weights 20, 40 and 60 (total 120) gives -1.5 and -3.0 to the
   * first two lines. The last line gets -9 minus what those two children actually applied, -4.5 if
   * each applied its full share.
   */
  private double createLineDistributionActions(IState state, RuleEngineDoubleProperty actualTotAdjForPriceType, String sPriceTypeName) {
    double totalAdjustment = 0;
    double dRemaining = actualTotAdjForPriceType.doubleValue();
    Iterator<ItemUOMPriceTypePriceStruct> lineIter = getLineIndexIteratorForDistribution(sPriceTypeName);
    BasePricingAction discount;
    // The total weight is read once, so every line's share uses the same denominator.
    double dTotalPriceTypeWeight = getTotalWeightForDistribution(state, sPriceTypeName);
    while (lineIter.hasNext()) {
      ItemUOMPriceTypePriceStruct ptpStruct = lineIter.next();
      String productIndex = ptpStruct.getLineIndex();
      discount = null;
      if (lineIter.hasNext()) {
        double dLineWeightPrice = ptpStruct.getExtendedWeight().doubleValue();
        // When all lines are zero, each line is weighted as 1, which avoids all shares coming out
        // as zero.
        if(areAllLinesZero()){
            dLineWeightPrice = 1.0;
        }
        double dPerLineAdjustment =
            (actualTotAdjForPriceType.doubleValue() * dLineWeightPrice) / dTotalPriceTypeWeight;
        // A null filter is passed because the amount was already limited before distribution.
        discount =
            new ItemSingleUnitFlatDiscountAction(new Integer(productIndex).intValue(),
                dPerLineAdjustment, ruleAction, null, null, sPriceTypeName);
        // Dont set discount filter as we have already decided it.
      } else {
        // The last line gets whatever remains, so no rounding is lost.
        discount =
            new ItemSingleUnitFlatDiscountAction(new Integer(productIndex).intValue(), dRemaining, ruleAction, null, null,
                sPriceTypeName);
      }
      // Unlike createLineAction, the child is registered before it is performed and also receives
      // the addToExistingAdjustmentEntry setting.
      addChildAction(discount);
      discount.setQualiferLinesInfo(getQualiferLinesInfo());
      discount.setAddToExistingAdjustmentEntry(addToExistingAdjustmentEntry());
      discount.setIsPartOfMultiLineAction(true);
      discount.perform(state);
      totalAdjustment += discount.getAdjustmentToApply();
      // Subtracting the applied amount rather than the requested share lets the last line absorb
      // any shortfall.
      dRemaining -= discount.getAdjustmentToApply();
    }

    // The sum of amounts the children actually applied, which can differ from the rounded total
    // passed in.
    return totalAdjustment;
  }
}
