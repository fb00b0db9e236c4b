package com.pelmevel.shared.omp.pricing.simple;

import com.pelmevel.shared.omp.pricing.OMPPricingOrderLine;
import com.pelmevel.yfc.date.YTimestamp;

/**
 * Pricing line kept in the pricing line cache, stamped with the latest modify time of its inputs.
 */
public interface OMPSimplePricingOrderLine extends OMPPricingOrderLine {

	/**
	 * Latest modify time of the pricing inputs at the time the line was cached.
	 */
	public YTimestamp getPricingMaxModifyTS();
}
