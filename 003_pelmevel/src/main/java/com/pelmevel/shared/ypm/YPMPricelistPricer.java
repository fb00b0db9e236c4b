/*
 * Contract that turns a pricelist pricing request into pricelist prices.
 * YPMFactory.getPricelistPricer supplies the one shared implementation.
 */
package com.pelmevel.shared.ypm;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.priced.pricelistprice.YPMPricelistPrices;
import com.pelmevel.shared.ypm.pricing.pricelistprice.YPMPricelistPricing;

public abstract interface YPMPricelistPricer {
    public abstract YPMPricelistPrices getPricelistPrices(YFSContext env, YPMPricelistPricing pricelistPricing);
}
