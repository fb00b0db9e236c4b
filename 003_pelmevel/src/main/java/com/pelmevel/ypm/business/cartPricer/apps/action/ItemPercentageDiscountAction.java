/*
 * Prices a percentage of one line's unit price, for one price type, as a discount. execute gets
 * the unit weight and lets getAdjustment find the covered unit count and the total left after the
 * base class's discount limit. When isActionAdjustmentApplicable accepts that total, execute
 * records unit weight times percent times 0.01 as the per-unit amount. When the limit cuts the
 * total, getAdjustment divides the limited total by the per-unit amount to get the units covered.
 * getAdjustment also updates coupon counts and m_TimesApplied.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.IDiscountAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.api.IQuantityAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.api.IUnitPriceFilter;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.apps.action.priceType.BasePriceTypePricingAction;
import com.pelmevel.ypm.business.cartPricer.bizAPI.AdjustedQuantity;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.business.pricetype.YPMPriceTypeUtils;

public class ItemPercentageDiscountAction extends BasePriceTypePricingAction {

  /**
   * Null means there is no unit-price gate.
   */
  private final IUnitPriceFilter oUnitPriceFilter;
  /**
   * Double.MAX_VALUE, set by the first constructor, leaves the line quantity as the only bound.
   */
  private final double           dTimesToApply;

  public ItemPercentageDiscountAction(int nIndex, YPM_Pricing_Rule_Action ruleAction,
      IQuantityAdjustmentFilter oQuantityFilter,
      IDiscountAdjustmentFilter oDiscountFilter, IUnitPriceFilter oUnitPriceFilter,
      String sPriceTypeName) {
    super(nIndex, ruleAction, oQuantityFilter, oDiscountFilter, sPriceTypeName);
    dTimesToApply = Double.MAX_VALUE;
    this.oUnitPriceFilter = oUnitPriceFilter;
  }

  public ItemPercentageDiscountAction(int nIndex, YPM_Pricing_Rule_Action ruleAction,
      double timesToApply, IQuantityAdjustmentFilter oQuantityFilter,
      IDiscountAdjustmentFilter oDiscountFilter, IUnitPriceFilter oUnitPriceFilter,
      String sPriceTypeName) {
    super(nIndex, ruleAction, oQuantityFilter, oDiscountFilter, sPriceTypeName);
    dTimesToApply = timesToApply;
    this.oUnitPriceFilter = oUnitPriceFilter;
  }

  @Override
  public void execute(IState state) {
    RuleEngineDoubleProperty unitWeight = YPMPriceTypeUtils.getUnitWeight(state, m_itemName,
        Integer.toString(lineId), priceTypeName, null);
    AdjustedQuantity adjAmount = getAdjustment(state, unitWeight);
    if (isActionAdjustmentApplicable(state, adjAmount.getAdjustment())) {
      RuleEngineDoubleProperty perUnitAdjustment = getDoubleProperty(state);
      // Example: a unit weight of 20 and a rule of -10 add -2. ruleAction.getAdjustment() must not
      // be null here or in the other calculations.
      perUnitAdjustment.add(Double.valueOf(unitWeight.doubleValue()*ruleAction.getAdjustment().doubleValue()*0.01));
      addPerUnitAdjustmentEntry(state, perUnitAdjustment.doubleValue(), adjAmount, priceTypeName);
    }
  }

  private AdjustedQuantity getAdjustment(IState state, RuleEngineDoubleProperty unitPrice) {
    AdjustedQuantity adjAmount = new AdjustedQuantity();
    if (oUnitPriceFilter == null || oUnitPriceFilter.canApply( unitPrice.doubleValue())) {
      RuleEngineDoubleProperty quantity = getRuleEngineDoubleProperty(state,"quantity");
      double qty = YFCDoubleUtils.min(dTimesToApply, quantity.doubleValue());
      Double applicableQty = getApplicableQuantity(state, qty, priceTypeName);
      double adj = calculateAdustment(state,unitPrice,applicableQty);
      double maxAdj = getApplicableDiscount(adj);
      // Example: a unit price of 20, a rule of -10 and 5 units give adj -10; a limit of -7 then
      // gives ceil(3.5) = 4 units.
      if (!YFCDoubleUtils.equals(maxAdj, adj)) {
        RuleEngineDoubleProperty perUnit = getDoubleProperty(state);
        // The chain builds 20 × -10 × 0.01 = -2 on one property, and that property's value is then
        // read as the divisor.
        perUnit.add(Double.valueOf(unitPrice.doubleValue())).multiply(ruleAction.getAdjustment()).multiply(Double.valueOf(0.01));
        applicableQty = Math.abs(Math.ceil(maxAdj / perUnit.doubleValue()));
      }
      
      adjAmount.setAdjustment(getDoubleProperty(state).add(Double.valueOf(maxAdj)));
      adjAmount.setAdjustedQuantity(applicableQty);
      
      ItemUOMStruct oItemStruct = getItemUomStruct(state);
      // Uses the possibly reduced quantity, the same figure that is stored in m_TimesApplied.
      updateCouponQuantityCountForItem(state, oItemStruct, applicableQty);
     m_TimesApplied = applicableQty;
    }
    return adjAmount;
  }

  private double calculateAdustment(IState state, RuleEngineDoubleProperty unitPrice,
      double applicableQuantity) {
    
    // The state must be a YPMRuleEngineState. When roundAdjustmentBeforeQuantityConsideration is
    // set, the per-unit amount goes through a property from getDoubleProperty before being
    // multiplied by the quantity; otherwise the plain product is used.
    return  (((YPMRuleEngineState)state).roundAdjustmentBeforeQuantityConsideration() ? 
	        (getDoubleProperty(state).add(Double.valueOf(
		     unitPrice.doubleValue() * ruleAction.getAdjustment().doubleValue() * 0.01)).doubleValue() * applicableQuantity) :
		    (unitPrice.doubleValue() * ruleAction.getAdjustment().doubleValue() * 0.01 * applicableQuantity));
  }

}
