/*
 * Applies a manually entered flat amount to one line for one price type; when no amount is
 * entered, it posts a suggestion of the rule's amount and maximum instead. execute picks the
 * entered amount by priority: first the price type's own manual adjustment, then the line's
 * default-price one, then the header adjustment given to the constructor. Each of these falls back
 * to the rule action's amount when its own amount is null. With an amount, execute adds amount
 * times quantity to the shared lineAdjustment property and records the per-unit entry together
 * with the change in that property.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.priced.YPMPricedManualRuleAdjustment;
import com.pelmevel.ypm.business.cartPricer.api.IDiscountAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.api.IQuantityAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.apps.action.priceType.BasePriceTypePricingAction;
import com.pelmevel.ypm.business.cartPricer.bizAPI.AdjustedQuantity;
import com.pelmevel.ypm.business.pricetype.YPMPriceTypeUtils;
import com.pelmevel.ysc.util.YSCDoubleUtils;

public class ItemFlatManualRuleDiscountAction extends BasePriceTypePricingAction {

  /**
   * Header-level manual adjustment with the lowest priority; unlike the other two, it is not
   * passed through validatePassedManualAdjustment here.
   */
  private YPMPricedManualRuleAdjustment hdrAdjToApply = null;  
  public ItemFlatManualRuleDiscountAction(int nIndex,
      YPM_Pricing_Rule_Action ruleAction,YPMPricedManualRuleAdjustment hdrAdjToApply
      , IQuantityAdjustmentFilter oQuantityFilter,
      IDiscountAdjustmentFilter oDiscountFilter,String sPriceTypeName) {
    super(nIndex, ruleAction, oQuantityFilter, oDiscountFilter,sPriceTypeName);   
    this.hdrAdjToApply=hdrAdjToApply;
    }
  @Override
  public void execute(IState state) {
    Double dAdjustment            = null;
    YPMPricedManualRuleAdjustment priceTypeAdjToApply = getManualRuleAdjustmentToApply(state,
        m_itemName,priceTypeName);
    YPMPricedManualRuleAdjustment lineAdjToApply = null;
    
    // The default-price lookup runs only when the price-type adjustment is missing or rejected, so
    // a valid price-type entry hides any line entry.
    if ((null==priceTypeAdjToApply) || !validatePassedManualAdjustment(priceTypeAdjToApply)){
      priceTypeAdjToApply  = null;
      lineAdjToApply = getManualRuleAdjustmentToApply(state,m_itemName,YPMConstants.YPM_DEFAULT_PRICE);
      if ((null!=lineAdjToApply)&&!validatePassedManualAdjustment(lineAdjToApply))
         lineAdjToApply=null;
    }
    
    if(null!=priceTypeAdjToApply)
      dAdjustment =(priceTypeAdjToApply.getAdjustment()==null? ruleAction.getAdjustment() :priceTypeAdjToApply.getAdjustment());    
    else if(null!= lineAdjToApply)
      dAdjustment =(lineAdjToApply.getAdjustment()==null? ruleAction.getAdjustment() :lineAdjToApply.getAdjustment());    
    else if(null!=hdrAdjToApply)
      dAdjustment =(hdrAdjToApply.getAdjustment()==null? ruleAction.getAdjustment() :hdrAdjToApply.getAdjustment());   
    RuleEngineDoubleProperty lineAdjustment = getRuleEngineDoubleProperty(state,"lineAdjustment");
    // Kept so that the entry below carries only this action's share of lineAdjustment.
    double dOldVal = lineAdjustment.doubleValue();
    double quantity = getApplicableQuantity(state,
      getRuleEngineDoubleProperty(state,"quantity").doubleValue(), priceTypeName);
    RuleEngineDoubleProperty dPerUnitAdjustment = YPMPriceTypeUtils.getUnitWeight(state,m_itemName,
      Integer.toString(lineId),priceTypeName,null).getBaseCopy();
    // Null when no manual adjustment was found, or when the one found and the rule action both
    // have no amount.
    if (dAdjustment == null) {
      Double perUnitAdj = (ruleAction.getAdjustment()==null?null:Double.valueOf(dPerUnitAdjustment.multiply(Double.valueOf(0.0)).add(ruleAction.getAdjustment()).doubleValue()));
      Double adjAvail = (perUnitAdj==null?null:Double.valueOf(lineAdjustment.getBaseCopy().add(Double.valueOf(perUnitAdj.doubleValue() * quantity)).doubleValue()));
      // Multiplying by 0.0 clears the amount added on the line above, because add changes the
      // property it is called on.
      Double maxPerUnitAdj = (ruleAction.getMaximum_Manual_Adjustment()==null?null:Double.valueOf(dPerUnitAdjustment.multiply(Double.valueOf(0.0)).add(ruleAction.getMaximum_Manual_Adjustment()).doubleValue()));
      // In this branch lineAdjustment itself is never passed to add; both totals are built on
      // lineAdjustment.getBaseCopy().
      Double maxAdjAvail = (maxPerUnitAdj==null?null:Double.valueOf(lineAdjustment.getBaseCopy().add(Double.valueOf(maxPerUnitAdj.doubleValue() * quantity)).doubleValue()));
      addApplicableManualRuleSuggestion(state,
      perUnitAdj,
      new AdjustedQuantity(getDoubleProperty(state).add(Double.valueOf(adjAvail==null?0.0:adjAvail.doubleValue())), quantity),
      maxPerUnitAdj,maxAdjAvail,  
      priceTypeName);
    } else {
      if(!ruleAction.getPricingRule().allowAdjustmentGreaterThanUnitPrice()){
        double unitWeight = YPMPriceTypeUtils.getUnitWeight(state,m_itemName,
            Integer.toString(lineId),priceTypeName,null).doubleValue();
        if(YSCDoubleUtils.greaterThan(Math.abs(dAdjustment.doubleValue()), unitWeight)){
          // Example: an entered -15 on a unit weight of 10, with a rule that does not allow more
          // than the price, becomes -10. With quantity 3, lineAdjustment then falls by 30.
          dAdjustment = -1.0 * unitWeight;
        }       
      }
    lineAdjustment.add(Double.valueOf(dAdjustment.doubleValue() * quantity));      
    dPerUnitAdjustment.add(dAdjustment);
    // lineAdjustment minus dOldVal equals the amount times the quantity, which is the -30 in the
    // example above.
    AdjustedQuantity adjustedQuantity=new AdjustedQuantity(getDoubleProperty(state).add(Double.valueOf(lineAdjustment.doubleValue() - dOldVal)), quantity);
    addPerUnitAdjustmentEntry(state, dPerUnitAdjustment.doubleValue(),adjustedQuantity, priceTypeName);      
   }
  }

}
