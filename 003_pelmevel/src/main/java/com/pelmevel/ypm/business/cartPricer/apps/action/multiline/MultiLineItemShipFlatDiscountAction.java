/*
 * Applies a flat shipping discount to each line, taken from the default price type, whose delivery
 * method equals "SHP". One ItemShipFlatDiscountAction child is created per matching line, and
 * their adjustments and quantities are summed as this action's result. No times-to-apply budget
 * limits how many lines are discounted.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action.multiline;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.ypm.business.cartPricer.apps.action.ItemShipFlatDiscountAction;
import com.pelmevel.ypm.business.pricetype.ItemUOMPriceTypePriceStruct;

import java.util.Iterator;

public class MultiLineItemShipFlatDiscountAction
    extends MultiLineBasePricingAction {
  public MultiLineItemShipFlatDiscountAction(YPM_Pricing_Rule_Action action) {
    super(action);
  }

  public void execute(IState state) {
    double totalAdj = 0d;
    double totalQty = 0d;

    // lines are taken from the default price type
    Iterator<ItemUOMPriceTypePriceStruct> iter = getLineIndices(YPMConstants.YPM_DEFAULT_PRICE).iterator();
    while (iter.hasNext()) {
      ItemUOMPriceTypePriceStruct ptpStruct = iter.next();
      String productIndex = ptpStruct.getLineIndex();
      // The delivery method is read from the rule state under the name line[index] and property
      // deliveryMethod; any value other than "SHP" skips the line.
      String deliveryMethod =
          (String)getString(state,
                            "line[" + productIndex + "]",
                            "deliveryMethod").getProperty().getValue();
      if (YFCObject.equals(deliveryMethod,"SHP")) {
        ItemShipFlatDiscountAction discount =
            new ItemShipFlatDiscountAction(new Integer(productIndex),
                                           ruleAction,getQuantityAdjustmentFilter(),
                                           getDiscountAdjustmentFilter());
        discount.setIsPartOfMultiLineAction(true);
        // Here the child is performed before it is added as a child, and no qualifier or
        // remaining-quantity info is passed to it.
        discount.perform(state);
        addChildAction(discount);
        totalAdj += discount.getAdjustmentToApply();
        totalQty += discount.getAdjustedQuantity();
      }
    }
    setAdjustmentToApply(totalAdj);
    setAdjustedQuantity(totalQty);
  }
}
