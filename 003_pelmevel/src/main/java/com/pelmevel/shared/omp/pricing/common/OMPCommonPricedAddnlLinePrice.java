package com.pelmevel.shared.omp.pricing.common;

import java.util.Collection;

/**
 * An additional line price with its adjustments, whether it is stored or only priced.
 */
public interface OMPCommonPricedAddnlLinePrice {

	public String getPriceTypeName();

	/**
	 * The lock flag is a primitive boolean, but the info-only flag is a Boolean and may be null.
	 */
	public boolean getIsPriceLocked();

	public String getRecurringType();

	public Boolean getIsPriceTypeForInfoOnly();

	public Double getPrice();

	public Collection<? extends OMPCommonAdjustment> getLineAdjustmentList();

	public Collection<? extends OMPCommonAdjustment> getOrderAdjustmentList();
}
