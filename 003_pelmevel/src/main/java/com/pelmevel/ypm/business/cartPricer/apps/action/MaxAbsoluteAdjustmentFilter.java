/*
 * Caps adjustments at an optional maximum amount and tracks how much of that maximum remains as
 * amounts are handed out. A fixed override amount, when set, takes priority and is returned once.
 * The sign flag flips each comparison, so the same logic caps positive amounts from above and
 * negative amounts from below. reset restores the remaining amount to the configured maximum, so
 * one instance can serve another pass.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ypm.business.cartPricer.api.IDiscountAdjustmentFilter;

import java.util.Set;

public class MaxAbsoluteAdjustmentFilter implements IDiscountAdjustmentFilter
{
	private boolean adjustmentAmountLimitReached = false;
	private boolean adjustmentOverridesAccessed = false;
	/**
	 * Remaining budget; null means no limit applies.
	 */
	private Double m_Absolute_Adjustment = null;
	/**
	 * Configured maximum that reset copies back into the remaining budget.
	 */
	private Double m_max_Absolute_Adjustment = null;
	private Double override_Adjustment = null;
	/**
	 * Multiplier applied to both sides of comparisons: +1 compares values as they are, -1 reverses
	 * the order.
	 */
	private int ADJUSTMENT_FILTER_SHIPPING = 1;
	private int ADJUSTMENT_FILTER_NOT_SHIPPING = -1;
	private int shippingFlag = ADJUSTMENT_FILTER_SHIPPING;

	public MaxAbsoluteAdjustmentFilter(YPM_Pricing_Rule_Action ruleAction,
	        boolean shippingFlag)
	{
		if (shippingFlag)
		{
			this.shippingFlag = ADJUSTMENT_FILTER_SHIPPING;
		}
		else
		{
			this.shippingFlag = ADJUSTMENT_FILTER_NOT_SHIPPING;
		}

		// A void maximum leaves both the remaining budget and the maximum null, so every discount
		// passes uncapped.
		if (!YFCCommon.isVoid(ruleAction.getMax_Absolute_Adjustment()))
		{
			m_Absolute_Adjustment = ruleAction.getMax_Absolute_Adjustment();
		}
		else
		{
			m_Absolute_Adjustment = null;
		}
		m_max_Absolute_Adjustment = m_Absolute_Adjustment;
	}

	public MaxAbsoluteAdjustmentFilter(boolean shippingFlag,
	        Double overrideAdjustment, Double overrideMaxAdjustment)
	{
		if (shippingFlag)
		{
			this.shippingFlag = ADJUSTMENT_FILTER_SHIPPING;
		}
		else
		{
			this.shippingFlag = ADJUSTMENT_FILTER_NOT_SHIPPING;
		}
		updateOverrideValues(overrideAdjustment, overrideMaxAdjustment);
	}

	/**
	 * Reset internal states, so that this filter can be reused
	 */
	public void reset()
	{
		adjustmentAmountLimitReached = false;
		adjustmentOverridesAccessed = false;
		m_Absolute_Adjustment = m_max_Absolute_Adjustment;
	}

	/**
	 * Returns configured maximum discount that can be applied by this filter
	 */
	public Double getMaxAdjustment()
	{
		return m_max_Absolute_Adjustment;
	}

	/**
	 * @see com.pelmevel.ypm.business.cartPricer.api.IDiscountAdjustmentFilter#updateOverrideValues(java.lang.Double, java.lang.Double)
	 */
	public void updateOverrideValues(Double overrideAdjustment,
	        Double overrideMaxAdjustment)
	{
		if (!YFCCommon.isVoid(overrideAdjustment))
		{
			override_Adjustment = overrideAdjustment.doubleValue();
		}

		if (!YFCCommon.isVoid(overrideMaxAdjustment))
		{
			m_Absolute_Adjustment = overrideMaxAdjustment.doubleValue();
		}

		// Clamps the override to the maximum in the flag's direction; e.g. with the non-shipping
		// flag, an override of -15 and a maximum of -10 give compareTo -1 times -1 = 1, so the
		// override becomes -10.
		if (!YFCCommon.isVoid(override_Adjustment)
		        && !YFCCommon.isVoid(m_Absolute_Adjustment)
		        && override_Adjustment.compareTo(m_Absolute_Adjustment)
		                * shippingFlag > 0)
		{
			override_Adjustment = m_Absolute_Adjustment.doubleValue();
		}

		m_max_Absolute_Adjustment = m_Absolute_Adjustment;
	}

	public void setRemaining(Double m_Absolute_Adjustment)
	{
		this.m_Absolute_Adjustment = m_Absolute_Adjustment;
		this.adjustmentAmountLimitReached = false;
	}

	public void setOverride_Adjustment(Double override_Adjustment)
	{
		this.override_Adjustment = override_Adjustment;
	}

	public double getApplicableQuantity(double itemQuantity)
	{
		return itemQuantity;
	}

	/**
	 * @see com.pelmevel.ypm.business.cartPricer.api.IDiscountAdjustmentFilter#getApplicableDiscount(double)
	 */
	public double getApplicableDiscount(double itemDiscount)
	{
		return getApplicableDiscount(itemDiscount, true);
	}

	/**
	 * @see com.pelmevel.ypm.business.cartPricer.api.IDiscountAdjustmentFilter#getApplicableDiscount(double, boolean)
	 */
	public double getApplicableDiscount(double itemDiscount,
	        boolean updateRemaining)
	{
	    //Override Adjustment value takes over values calculated real time. Hence Override filter is addressed on priority.
		if (!YFCCommon.isVoid(override_Adjustment))
		{
			// The override is handed out on the first call only; later calls return zero until
			// reset.
			if (!adjustmentOverridesAccessed)
			{
				adjustmentOverridesAccessed = true;
				return override_Adjustment;
			}
			else
			{
				return 0.0;
			}
		}
		
		if (adjustmentAmountLimitReached)
		{
			return 0;
		}
		
		if (m_Absolute_Adjustment == null)
		{
			return itemDiscount;
		}

		// With the shipping flag, a remaining 10 and a discount of 12 compare as 10 < 12, so 10 is
		// returned; with the other flag, -10 and -12 compare as 10 < 12 and -10 is returned.
		if (m_Absolute_Adjustment * shippingFlag < itemDiscount * shippingFlag)
		{
			itemDiscount = m_Absolute_Adjustment.doubleValue();

			// Only an updating call exhausts the budget and blocks further discounts; a
			// non-updating call just reports the capped value.
			if (updateRemaining)
			{
				m_Absolute_Adjustment = 0.0;
				adjustmentAmountLimitReached = true;
			}

			return itemDiscount;
		}

		if (updateRemaining)
		{
			// Under the cap the budget shrinks by the discount, e.g. 10 - 4 leaves 6.
			m_Absolute_Adjustment = m_Absolute_Adjustment - itemDiscount;
		}
		
		return itemDiscount;
	}

	public boolean canApply(double adj)
	{
		return canApply(adj, 1.0d);
	}

	public boolean canApply(double adj, double occurences)
	{
		// True when there is no limit or when the adjustment's magnitude fits within the remaining
		// budget's magnitude, e.g. |-3| against a remaining -5.
		if (YFCCommon.isVoid(m_Absolute_Adjustment))
		{
			return true;
		}

		if (!YFCCommon.isVoid(m_Absolute_Adjustment)
		        && (Math.abs(adj) <= Math
		                .abs(m_Absolute_Adjustment.doubleValue())))
		{
			return true;
		}

		if (YFCCommon.isVoid(m_Absolute_Adjustment))
		{
			return true;
		}

		return false;
	}

	public double getRemaining()
	{
		// No limit reads as Double.MAX_VALUE.
		return m_Absolute_Adjustment == null ? Double.MAX_VALUE : m_Absolute_Adjustment;
	}

	public void setRemaining(double remainingAdj)
	{
		this.m_Absolute_Adjustment = remainingAdj;
		this.adjustmentAmountLimitReached = false;
	}

	public void updateState(double adj)
	{
		// The budget shrinks by the magnitude of the adjustment, whatever its sign, e.g. 10 and -4
		// leave 6.
		if (m_Absolute_Adjustment != null)
		{
			this.m_Absolute_Adjustment = new Double(
			        m_Absolute_Adjustment.doubleValue() - Math.abs(adj));
		}
	}

	public void updateState(double adjustment, double occurences)
	{
		if (m_Absolute_Adjustment != null)
		{
			this.m_Absolute_Adjustment = new Double(
			        m_Absolute_Adjustment.doubleValue()
			                - Math.abs(adjustment));
		}
	}

	public void filter(Set<ItemUOMStruct> oFilteredItemList)
	{
	}
}
