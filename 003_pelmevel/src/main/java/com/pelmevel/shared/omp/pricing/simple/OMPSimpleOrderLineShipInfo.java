package com.pelmevel.shared.omp.pricing.simple;

import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.ypm.pricing.YPMPricingShipInfo;

/**
 * The shipping of a line kept in the pricing line cache; the carrier is taken again from the
 * line when the cached line is reused.
 */
public interface OMPSimpleOrderLineShipInfo extends YPMPricingShipInfo {

	/**
	 * Takes the carrier again from the given order line when the cached line is reused.
	 */
	public void refreshFromHeader(YFS_Order_Line orderLine);
}
