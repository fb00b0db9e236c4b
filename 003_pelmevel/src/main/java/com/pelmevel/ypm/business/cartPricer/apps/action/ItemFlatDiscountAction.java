/*
 * Prices a fixed per-unit amount from the rule action against one line's unit price for one price
 * type. execute reads the unit weight and passes it to getAdjustment. getAdjustment works out how
 * many units the discount covers and the total left after the base class's discount limit. Only
 * when isActionAdjustmentApplicable accepts that total does execute record a per-unit entry.
 * calculateAdustment produces both the total and the per-unit figure, so both get the same cap,
 * and reAdjustQuantity turns a limited total back into a unit count. getAdjustment also writes
 * coupon counts and m_TimesApplied into inherited state.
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
import com.pelmevel.ypm.business.pricetype.YPMPriceTypeUtils;
import com.pelmevel.ysc.util.YSCDoubleUtils;

public class ItemFlatDiscountAction extends BasePriceTypePricingAction {
  
  /**
   * Optional gate on the unit price; null lets every line through.
   */
  private final IUnitPriceFilter       oUnitPriceFilter;
  /**
   * Upper bound on the units discounted; Double.MAX_VALUE from the first constructor leaves the
   * line quantity as the only bound.
   */
  private final double dTimesToApply;
  public ItemFlatDiscountAction(int nIndex,
      YPM_Pricing_Rule_Action ruleAction, IQuantityAdjustmentFilter oQuantityFilter,
      IDiscountAdjustmentFilter oDiscountFilter, IUnitPriceFilter oUnitPriceFilter,
      String sPriceTypeName) {
    super(nIndex, ruleAction, oQuantityFilter, oDiscountFilter,sPriceTypeName);
    dTimesToApply         = Double.MAX_VALUE;
    this.oUnitPriceFilter = oUnitPriceFilter;
  }

  public ItemFlatDiscountAction(int nIndex,
      double timesToApply, YPM_Pricing_Rule_Action ruleAction, IQuantityAdjustmentFilter oQuantityFilter,
      IDiscountAdjustmentFilter oDiscountFilter, IUnitPriceFilter oUnitPriceFilter,
      String sPriceTypeName) {
    super(nIndex, ruleAction, oQuantityFilter, oDiscountFilter,sPriceTypeName);
    dTimesToApply         = timesToApply;
    this.oUnitPriceFilter = oUnitPriceFilter;
  }

  @Override
  public void execute(IState state) {
    RuleEngineDoubleProperty unitWeight = YPMPriceTypeUtils.getUnitWeight(state,m_itemName,Integer.toString(lineId),priceTypeName,null);
    AdjustedQuantity adjAmount = getAdjustment(state, unitWeight);
    if (isActionAdjustmentApplicable(state, adjAmount.getAdjustment())) {
      RuleEngineDoubleProperty dPerUnitAdjustment = getDoubleProperty(state);
      // Computed for one unit, so with a rule of -5 and a unit price of 10 the property gets -5
      // added.
      dPerUnitAdjustment.add(calculateAdustment(state, unitWeight, 1.0));
      addPerUnitAdjustmentEntry(state, dPerUnitAdjustment.doubleValue(), adjAmount, priceTypeName);
    }
  }

  private AdjustedQuantity getAdjustment(IState state,RuleEngineDoubleProperty unitPrice){
    AdjustedQuantity adjAmount = new AdjustedQuantity();
    // When the filter rejects the price, the AdjustedQuantity is returned as constructed, with
    // neither quantity nor adjustment set.
    if (oUnitPriceFilter == null || oUnitPriceFilter.canApply(unitPrice.doubleValue())) {
      RuleEngineDoubleProperty quantity = getRuleEngineDoubleProperty(state,"quantity");
      // Example: a line quantity of 7 with timesToApply 4 gives 4.
      double qty = YSCDoubleUtils.min(quantity.doubleValue(), dTimesToApply);
      double applicableQty = getApplicableQuantity(state, qty, priceTypeName);
      double adj = calculateAdustment(state,unitPrice,applicableQty);
      double maxAdj = getApplicableDiscount(adj);
      // The quantity must follow maxAdj so that the coupon count and m_TimesApplied match the
      // amount actually given.
      applicableQty = reAdjustQuantity(state, adj,maxAdj,unitPrice.doubleValue(),applicableQty);
      adjAmount.setAdjustedQuantity(applicableQty);
      adjAmount.setAdjustment(getDoubleProperty(state).add(Double.valueOf(maxAdj)));
      
      ItemUOMStruct oItemStruct = getItemUomStruct(state);
      updateCouponQuantityCountForItem(state, oItemStruct, adjAmount.getAdjustedQuantity());
  	  m_TimesApplied = applicableQty;
    }
    return adjAmount;
  }
  
  private double calculateAdustment(IState state,RuleEngineDoubleProperty unitPrice,double applicableQuantity){
    double adjustment = ruleAction.getAdjustment();
    if (!ruleAction.getPricingRule().allowAdjustmentGreaterThanUnitPrice()) {
      // Only the magnitude is compared, and the capped value is always negative. For example, a
      // rule of -15 on a price of 10 over 3 units yields -30.
      if (YSCDoubleUtils.greaterThan(Math.abs(adjustment),unitPrice.doubleValue())) {
          adjustment = -1.0 * unitPrice.doubleValue();
      }
    }
    return (adjustment * applicableQuantity);
  }
  
  private double reAdjustQuantity(IState state,double adj, double maxAdj, double unitPrice, double qty) {

    if (!YFCDoubleUtils.equals(adj,maxAdj)) {
      double ruleAdjustment = (double) ruleAction.getAdjustment();

      if(!ruleAction.getPricingRule().allowAdjustmentGreaterThanUnitPrice()){
        if(YSCDoubleUtils.greaterThan(Math.abs(ruleAdjustment),unitPrice)){
          ruleAdjustment = -1.0 * unitPrice;
        }       
      }

      // Units needed to reach the limited total, rounded up: a rule of -5 with a limit of -12
      // gives ceil(2.4) = 3. The same cap as in calculateAdustment is applied first so the divisor
      // matches the per-unit amount behind adj.
      qty = Math.abs(Math.ceil(maxAdj / ruleAdjustment));
    }
    
    return qty;
  }

}
