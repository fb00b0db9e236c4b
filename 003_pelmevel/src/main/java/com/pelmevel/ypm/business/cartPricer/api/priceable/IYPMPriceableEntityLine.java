/*
 * Describes one line of a priceable entity as both a pricing order line and a pricing item line.
 * It adds an int index, a Double unit price and a reference back to its owning
 * IYPMPriceableEntity.
 */
package com.pelmevel.ypm.business.cartPricer.api.priceable;

import com.pelmevel.shared.ypm.priced.YPMPricedAddnlLinePrice;
import com.pelmevel.shared.ypm.pricing.YPMExternalCouponAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMPricingItemLine;
import com.pelmevel.shared.ypm.pricing.YPMPricingOrderLine;

import java.util.List;

public interface IYPMPriceableEntityLine extends YPMPricingOrderLine, YPMPricingItemLine {
	public int getLineIndex();
	public Double getUnitPrice();
	public IYPMPriceableEntity getPriceableEntity();
	@Override
	public List<YPMExternalCouponAdjustment> getExternalCouponAdjustmentList();
	public List<YPMPricedAddnlLinePrice> getPricedAdditionalLinePriceList();

}
