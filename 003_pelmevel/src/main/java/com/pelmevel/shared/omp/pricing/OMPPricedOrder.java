package com.pelmevel.shared.omp.pricing;

import java.util.List;

/**
 * Pricing result of an order: every priced line, and the lines whose price changed.
 */
public interface OMPPricedOrder {

	public List<OMPWrappedPricedOrderLine> getPricedLineList();
	/**
	 * Wildcard type: callers can read these lines but cannot add to the list.
	 */
	public List<? extends OMPWrappedPricedOrderLine> getModifiedPricedLineList();
}
