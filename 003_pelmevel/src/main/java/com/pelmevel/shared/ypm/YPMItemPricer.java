/*
 * Contract for pricing a single item: takes a context and a pricing item, returns the priced item.
 */
package com.pelmevel.shared.ypm;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.priced.YPMPricedItem;
import com.pelmevel.shared.ypm.pricing.YPMPricingItem;

public abstract interface YPMItemPricer {

    public abstract YPMPricedItem price(YFSContext env, YPMPricingItem pricingItem);

}
