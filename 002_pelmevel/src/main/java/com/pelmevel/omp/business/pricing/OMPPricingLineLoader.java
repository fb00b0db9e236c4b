/*
 * Declares one callback that fills a pricing header's line list from an order header.
 */
package com.pelmevel.omp.business.pricing;

import com.pelmevel.omp.business.pricing.impl.OMPPricingHeaderImpl;
import com.pelmevel.shared.dbi.YFS_Order_Header;

public abstract interface OMPPricingLineLoader
{
  public abstract void loadPricingLineListForOrder(OMPPricingHeaderImpl paramOMPPricingHeaderImpl, YFS_Order_Header paramYFS_Order_Header);
}
