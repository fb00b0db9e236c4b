/*
 * A unit-price filter that matches only prices equal to the price given at construction, compared
 * with the library's double equality. It keeps no state, so updating and filtering do nothing.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action;

import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.IUnitPriceFilter;

import java.util.Set;

public class UnitPriceAdjustmentFilter implements IUnitPriceFilter
{

	private final double m_targetUnitPrice;

	public UnitPriceAdjustmentFilter(double unitPrice)
	{
		m_targetUnitPrice = unitPrice;
	}

	public boolean canApply(double unitPrice)
	{
		return YFCDoubleUtils.equals(m_targetUnitPrice, unitPrice);
	}

	public void updateState(double adj)
	{

		//empty
	}

	public void filter(Set<ItemUOMStruct> oFilteredItemList)
	{
		//empty
	}

	/**
	 * Reports the target price itself as the remaining value.
	 */
	public double getRemaining()
	{
		return m_targetUnitPrice;
	}
}
