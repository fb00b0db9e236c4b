/*
 * Spreads a percentage discount over several cart lines by creating one
 * ItemPercentageDiscountAction child per line for each target price type. execute adds up what
 * createLineActions returns for each price type. It then records that total and the consumed
 * quantity kept by the parent class as this action's result. Every child receives the parent's
 * qualifier-line info, remaining-quantity map and Nth-item settings. Each child's adjusted
 * quantity shrinks the budget left for the next line.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action.multiline;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.ItemPercentageDiscountAction;
import com.pelmevel.ypm.business.pricetype.ItemUOMPriceTypePriceStruct;

import java.util.Iterator;

public class MultiLineItemPercentageDiscountAction
    extends MultiLineBasePricingAction {
  public MultiLineItemPercentageDiscountAction(YPM_Pricing_Rule_Action action) {
    super(action);
  }

  public void execute(IState state) {
    double adjTotal = 0.0;
    for (String sPriceTypeName: getTargetPriceTypeNames(state)) {
      adjTotal += createLineActions(state, sPriceTypeName);
    }
    setAdjustmentToApply(adjTotal);
    // The quantity comes from the per-line consumption recorded in createLineActions, not from a
    // local sum, so it counts units rather than money.
    setAdjustedQuantity(getTotalConsumedQtyForThisAction());
  }

  private double createLineActions(IState state,String sPriceTypeName) {
    double adjTotal = 0.0;
    // Units still allowed for this price type; the loop stops once this is no longer above zero.
    // Example: budget 3, the first line consumes 2, so the second line's child is built with 1 and
    // later lines are not visited if that uses it up.
    double dTimesToApply = getTimesToApply(sPriceTypeName);
    Iterator<ItemUOMPriceTypePriceStruct> iter = getLineIndexIterator(state,sPriceTypeName);
    while (iter.hasNext() && YFCDoubleUtils.greaterThan(dTimesToApply,0.0)) {
      ItemUOMPriceTypePriceStruct ptpStruct = iter.next();
      String productIndex = ptpStruct.getLineIndex();
      BasePricingAction discount = null;
      // The remaining budget is handed to the child, so each child is capped by what earlier lines
      // left over.
      discount = new ItemPercentageDiscountAction(Integer.valueOf(productIndex).intValue(),
                                                  ruleAction,
                                                  dTimesToApply,
                                                  getQuantityAdjustmentFilter(),
                                                  getDiscountAdjustmentFilter(),
                                                  getUnitPriceFilter(state,sPriceTypeName),
                                                  sPriceTypeName);
      addChildAction(discount);
      // Need to add the qualifying line info to the child discount action
      discount.setQualiferLinesInfo(getQualiferLinesInfo());
      discount.setQuantityRemainingMap(getQuantityRemainingMap());
      discount.setIsPartOfMultiLineAction(true);
      discount.setNthItemStruct(getNthItemStruct());
      discount.useNthItem(useNthItem(state,sPriceTypeName));
      // All shared settings must be set before perform so the child uses them; its adjustment and
      // quantity are only meaningful after this call.
      discount.perform(state);
      adjTotal += discount.getAdjustmentToApply();
      dTimesToApply -= discount.getAdjustedQuantity();
      // Records this line's consumption for the price type so the parent's consumed-quantity total
      // includes it.
      setLinePriceTypeConsumedQuantityForThisAction(state,productIndex,sPriceTypeName,discount.getAdjustedQuantity());
    }
    return adjTotal;
  }
}
