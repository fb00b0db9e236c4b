/*
 * Applies one item's share of a distributed adjustment by splitting it over that item's lines in
 * proportion to each line's extended weight. It runs one flat-discount action per line. The share
 * must be given through setAdjustment before execute, and the lines must already be registered
 * through addLineIndex, as the combination set does.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.ItemSingleUnitFlatDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBasePricingAction;
import com.pelmevel.ypm.business.pricetype.ItemUOMPriceTypePriceStruct;

import java.util.Iterator;

public class DistributeAdjustmentAction extends MultiLineBasePricingAction {

  /**
   * This item's share of the set's total; zero until setAdjustment is called.
   */
  private double m_adjustment = 0.0;
  
  public DistributeAdjustmentAction(YPM_Pricing_Rule_Action action) {
    super(action);
  }

  public void setAdjustment(double adjustment) {
   m_adjustment = adjustment;
    
  }
  
  @Override
  public void execute(IState state) {
    
    setAdjustmentToApply(m_adjustment);
    setAdjustedQuantity(getTotalQuantity());
    //execute the adjustment that is required..
     double totalAdj = m_adjustment;
     double dRemaining = totalAdj;
     double dTotalWeight= getTotalWeight(state, YPMConstants.YPM_DEFAULT_PRICE);
      // Every line except the last gets the adjustment scaled by lineWeight over dTotalWeight, and
      // the last line takes the remainder, so the line amounts sum to m_adjustment exactly, e.g.
      // -7 over weights 2 and 5 gives -2, then -5.
      for (Iterator<ItemUOMPriceTypePriceStruct> lineIter = getLineIndices(YPMConstants.YPM_DEFAULT_PRICE).iterator(); lineIter
              .hasNext() ;) {
        ItemUOMPriceTypePriceStruct pstruct = lineIter.next();
        String productIndex = pstruct.getLineIndex();
        double lineWeight = pstruct.getExtendedWeight().doubleValue();
        BasePricingAction discount = null;
        if (lineIter.hasNext()) {
          RuleEngineDoubleProperty lineAdj = getDoubleProperty(state);
          lineAdj.add(totalAdj).multiply(lineWeight / dTotalWeight);
          dRemaining-= lineAdj.doubleValue();
          // The line index string must parse as an integer, or Integer.valueOf throws
          // NumberFormatException.
          discount = new ItemSingleUnitFlatDiscountAction(Integer.valueOf(productIndex), lineAdj.doubleValue(), ruleAction,
              null,null,YPMConstants.YPM_DEFAULT_PRICE);
        }
        else{
          discount = new ItemSingleUnitFlatDiscountAction(Integer.valueOf(productIndex), dRemaining, ruleAction,
              null,null,YPMConstants.YPM_DEFAULT_PRICE);
        }
        
        addChildAction(discount);
        discount.setQualiferLinesInfo(getQualiferLinesInfo());
         // this is required to calculate the correct adjustment amount
        discount.setAddToExistingAdjustmentEntry(addToExistingAdjustmentEntry());
        // Flags the child as part of a multi-line action and runs it at once, so each line's
        // discount is applied in turn.
        discount.setIsPartOfMultiLineAction(true);
        discount.execute(state);
      }
  }
}
