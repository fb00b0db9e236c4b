/*
 * Applies a manually entered percentage to one line for one price type; with none entered, it
 * posts a suggestion built from the rule's percentage and maximum instead. The entered value is
 * chosen in a fixed order: the price-type adjustment, then the line's default-price one, then the
 * header one from the constructor. Each falls back to the rule action's value when its own is
 * null. The percentage is taken of the unit weight and scaled by the applicable quantity of a
 * single unit. In the applying branch it is then multiplied by the full line quantity, and the
 * change in the shared lineAdjustment property goes into the per-unit entry.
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
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.business.pricetype.YPMPriceTypeUtils;

public class ItemPercentageManualRuleDiscountAction extends BasePriceTypePricingAction {

  /**
   * Header-level manual adjustment and the last choice; it is not validated in this class.
   */
  private YPMPricedManualRuleAdjustment hdrAdjToApply = null;  
  public ItemPercentageManualRuleDiscountAction(int nLineIndex,
      YPM_Pricing_Rule_Action ruleAction,YPMPricedManualRuleAdjustment hdrAdjToApply,
      IQuantityAdjustmentFilter oQuantityFilter,IDiscountAdjustmentFilter oDiscountFilter,String sPriceTypeName) {
    super(nLineIndex, ruleAction, oQuantityFilter, oDiscountFilter,sPriceTypeName);   

    this.hdrAdjToApply=hdrAdjToApply;
    
    }

  @Override
  public void execute(IState oState) {
    Double dAdjustment            = null;
    YPMPricedManualRuleAdjustment priceTypeAdjToApply = getManualRuleAdjustmentToApply(oState,
        m_itemName,priceTypeName);
    YPMPricedManualRuleAdjustment lineAdjToApply = null;
    
    // A valid price-type entry wins, so the default-price entry is looked up only when that entry
    // is missing or rejected.
    if ((null==priceTypeAdjToApply) || !validatePassedManualAdjustment(priceTypeAdjToApply)){
      priceTypeAdjToApply  = null;
      lineAdjToApply = getManualRuleAdjustmentToApply(oState,m_itemName,YPMConstants.YPM_DEFAULT_PRICE);
      if ((null!=lineAdjToApply)&&!validatePassedManualAdjustment(lineAdjToApply))
         lineAdjToApply=null;
      
    }
    
    if(null!=priceTypeAdjToApply)
      dAdjustment =(priceTypeAdjToApply.getAdjustment()==null? ruleAction.getAdjustment() :priceTypeAdjToApply.getAdjustment());    
    else if(null!= lineAdjToApply)
      dAdjustment =(lineAdjToApply.getAdjustment()==null? ruleAction.getAdjustment() :lineAdjToApply.getAdjustment());    
    else if(null!=hdrAdjToApply)
      dAdjustment =(hdrAdjToApply.getAdjustment()==null? ruleAction.getAdjustment() :hdrAdjToApply.getAdjustment());    
    RuleEngineDoubleProperty unitWeight = YPMPriceTypeUtils.getUnitWeight(oState,m_itemName,Integer.toString(lineId),priceTypeName,null);
    RuleEngineDoubleProperty lineAdjustment = getRuleEngineDoubleProperty(oState,"lineAdjustment");
    double dOldVal = lineAdjustment.doubleValue();
    // The raw line quantity; only the per-unit factor below goes through getApplicableQuantity.
    RuleEngineDoubleProperty quantity = getRuleEngineDoubleProperty(oState,"quantity");
    RuleEngineDoubleProperty perUnitAdjustment = getDoubleProperty(oState);
    double timeToApply = 1;
    // getApplicableQuantity applied to one unit gives the factor that every per-unit amount is
    // multiplied by.
    timeToApply = getApplicableQuantity(oState, timeToApply, priceTypeName);
    if (dAdjustment == null) {
      Double perUnitAdj = (ruleAction.getAdjustment() == null ? null : Double.valueOf(perUnitAdjustment.add(Double.valueOf(unitWeight.doubleValue() * ruleAction.getAdjustment().doubleValue() * timeToApply * 0.01)).doubleValue()));
      Double adjAvail = (perUnitAdj == null ? null : Double.valueOf(lineAdjustment.getBaseCopy().add(Double.valueOf(perUnitAdj.doubleValue() * quantity.doubleValue())).doubleValue()));
      // Multiplying by 0.0 clears the rule percentage added on the line above, since add changes
      // perUnitAdjustment; maxPerUnitAdj therefore holds only the maximum's amount.
      Double maxPerUnitAdj = (ruleAction.getMaximum_Manual_Adjustment() == null ? null : Double.valueOf(perUnitAdjustment.multiply(Double.valueOf(0.0)).add(Double.valueOf(unitWeight.doubleValue() * ruleAction.getMaximum_Manual_Adjustment().doubleValue() * timeToApply * 0.01)).doubleValue()));
      Double maxAdjAvail = (maxPerUnitAdj == null ? null : Double.valueOf(lineAdjustment.getBaseCopy().add(Double.valueOf(maxPerUnitAdj.doubleValue() * quantity.doubleValue())).doubleValue()));
      // The suggestion's quantity is timeToApply, not the line quantity, and a null adjAvail is
      // sent as 0.0.
      addApplicableManualRuleSuggestion(oState,
      perUnitAdj,
      new AdjustedQuantity(getDoubleProperty(oState).add(Double.valueOf(adjAvail == null ? 0.0 : adjAvail.doubleValue())), timeToApply),
      maxPerUnitAdj, maxAdjAvail,
      priceTypeName);
    } else {
      // The state must be a YPMRuleEngineState. When it asks for rounding before quantity, the
      // per-unit amount passes through a property from getDoubleProperty before the quantity
      // multiply. Example: a unit weight of 40, an entered -25 and a factor of 1 give -10.
      double perUnitAdj = ((YPMRuleEngineState)oState).roundAdjustmentBeforeQuantityConsideration()? 
                          (getDoubleProperty(oState).add(
                          Double.valueOf(unitWeight.doubleValue() * dAdjustment * timeToApply * 0.01)).doubleValue()):
                          (unitWeight.doubleValue()*dAdjustment*timeToApply*0.01);
      // With quantity 3 the example gives -30. That is also the difference passed in the entry
      // below, since dOldVal was read before the add.
      double totAdj = perUnitAdj * quantity.doubleValue();
      lineAdjustment.add(Double.valueOf(totAdj));      
      perUnitAdjustment.add(Double.valueOf(perUnitAdj));
      addPerUnitAdjustmentEntry(oState, perUnitAdjustment.doubleValue(), 
      new AdjustedQuantity(getDoubleProperty(oState).add(Double.valueOf(lineAdjustment.doubleValue() - dOldVal)), quantity.doubleValue()), priceTypeName);
    }
  }

}
