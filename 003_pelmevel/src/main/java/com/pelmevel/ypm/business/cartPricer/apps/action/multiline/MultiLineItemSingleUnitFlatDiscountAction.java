/*
 * Spreads a flat per-unit discount across several cart lines, one ItemSingleUnitFlatDiscountAction
 * child per line and target price type. execute sums the totals that createLineActions returns for
 * each price type. It then records the parent's consumed-quantity total as the adjusted quantity.
 * Children share the parent's qualifier info, remaining-quantity map and Nth-item settings. Each
 * child's adjusted quantity reduces the budget left for later lines of the same price type.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action.multiline;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.ItemSingleUnitFlatDiscountAction;
import com.pelmevel.ypm.business.pricetype.ItemUOMPriceTypePriceStruct;

import java.util.Iterator;

public class MultiLineItemSingleUnitFlatDiscountAction
  extends MultiLineBasePricingAction {

  protected double m_amount = 0.0;

  public MultiLineItemSingleUnitFlatDiscountAction(YPM_Pricing_Rule_Action action) {
    super(action);
  }

  public void execute(IState state) {
    double adjTotal = 0.0;
    for (String sPriceTypeName: getTargetPriceTypeNames(state)) {
      adjTotal += createLineActions(state, sPriceTypeName);
    }
    setAdjustmentToApply(adjTotal);
    // Quantity is read from the consumption recorded per line in createLineActions.
    setAdjustedQuantity(getTotalConsumedQtyForThisAction());
  }

  private double createLineActions(IState state,String sPriceTypeName) {
    double adjTotal = 0.0;
    // Budget of units still allowed for this price type. Example: budget 2 with a first line that
    // consumes 2 leaves 0, so the loop ends before the second line.
    double dTimesToApply = getTimesToApply(sPriceTypeName);
    Iterator<ItemUOMPriceTypePriceStruct> iter = getLineIndexIterator(state,sPriceTypeName);
    while (iter.hasNext() && YFCDoubleUtils.greaterThan(dTimesToApply,0.0)) {
      ItemUOMPriceTypePriceStruct ptpStruct = iter.next();
      
      String productIndex = ptpStruct.getLineIndex();

      BasePricingAction discount = null;

      // The flat amount is the rule's adjustment value unboxed, so a null adjustment throws;
      // unlike the percentage variant, the remaining budget is not passed to the child.
      discount = new ItemSingleUnitFlatDiscountAction(new Integer(productIndex).intValue(),
                                                      ruleAction.getAdjustment().doubleValue(),
                                                      ruleAction,
                                                      getQuantityAdjustmentFilter(),
                                                      getDiscountAdjustmentFilter(),
                                                      sPriceTypeName);

      addChildAction(discount);
      // Need to add the qualifying line info to the child discount action
      discount.setQualiferLinesInfo(getQualiferLinesInfo());
      discount.setQuantityRemainingMap(getQuantityRemainingMap());
      discount.setIsPartOfMultiLineAction(true);
      discount.setNthItemStruct(getNthItemStruct());
      discount.useNthItem(useNthItem(state,sPriceTypeName));
      // Shared settings are set before perform so the child applies them; its results are read
      // only after it runs.
      discount.perform(state);
      adjTotal += discount.getAdjustmentToApply();
      dTimesToApply -= discount.getAdjustedQuantity();
      // Stores this line's consumption for the price type so the parent's consumed-quantity total
      // reflects it.
      setLinePriceTypeConsumedQuantityForThisAction(state,productIndex,sPriceTypeName,discount.getAdjustedQuantity());
    }
    return adjTotal;
  }


}
