/*
 * Contract for a lowest-price lookup on an item. YPMFactory.getItemLowestPricer supplies the
 * shared implementation.
 */
package com.pelmevel.shared.ypm;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.priced.YPMLowestPricedItem;
import com.pelmevel.shared.ypm.pricing.YPMLowestPricingItem;

public abstract interface YPMLowestItemPricer {
	public abstract YPMLowestPricedItem price(YFSContext env, YPMLowestPricingItem pricingItem);
}
