package com.pelmevel.shared.omp.pricing;

import com.pelmevel.shared.ypm.pricing.YPMPricingOrderLine;

import java.util.List;

/**
 * Pricing view of an order line; a bundle parent carries its component lines.
 */
public interface OMPPricingOrderLine extends YPMPricingOrderLine {

	public void setIsLinePriceForInformationOnly(boolean bLinePriceForInfo);
	public void addBundleComponent(OMPPricingOrderLine comp);
	/**
	 * Raw List: callers must cast its elements, though addBundleComponent takes only
	 * OMPPricingOrderLine.
	 */
	public List getBundleComponentList();
	public com.pelmevel.shared.dbi.YFS_Order_Line getOrderLine();
}
