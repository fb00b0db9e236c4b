package com.pelmevel.shared.omp.pricing.common;

/**
 * The prices of a priced line that an order line takes over, whether it is stored or only priced.
 */
public interface OMPCommonPricedItemLine {

	/**
	 * Prices are boxed Doubles and may be null; the lock flag is primitive.
	 */
	public Double getList_Price();

	public Double getUnit_Price();

	public Double getPercent_Adjustment();

	public boolean isPriceLocked();
}
