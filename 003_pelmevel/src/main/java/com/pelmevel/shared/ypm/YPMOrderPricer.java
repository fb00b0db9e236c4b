/*
 * Contract for pricing a whole order into a YPMPricedOrder. YPMFactory.getOrderPricer supplies the
 * shared implementation.
 */
package com.pelmevel.shared.ypm;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.priced.YPMPricedOrder;
import com.pelmevel.shared.ypm.pricing.YPMPricingOrder;

public abstract interface YPMOrderPricer {

    public abstract YPMPricedOrder price(YFSContext env,
            YPMPricingOrder pricingOrder);

}
