/*
 * Runs the aggregated percentage discount only once, because its constructor sets the
 * times-to-apply to one.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;

public class AggregatedMultiLineItemSingleUnitPercentageDiscountAction extends AggregatedMultiLineItemPercentageDiscountAction {

  public AggregatedMultiLineItemSingleUnitPercentageDiscountAction(YPM_Pricing_Rule_Action action) {
    super(action);
    setTimesToApply(1.0);
  }

}
