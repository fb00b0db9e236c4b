/*
 * Holds, for one amount type, a map of line information grouped by price type name together with a
 * flag saying whether negative amounts are allowed. Subclasses implement shouldCheck to decide
 * which pricing actions the structure applies to.
 */
package com.pelmevel.ypm.business.cartPricer.apps.negAmnt;

import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.LineInfo;

import java.util.HashMap;
import java.util.Map;

public abstract class NegativeAmountStruct
{
	protected boolean isNegativeAllowed = false;
	/**
	 * Outer key is the price type name; the constructor replaces this initial map with the one
	 * passed in, which may be null.
	 */
	protected HashMap<String, Map<String,LineInfo>> lineAmountMap = new HashMap<String, Map<String,LineInfo>>(1);
	protected String amountType = null;

	public NegativeAmountStruct(String amountType, HashMap<String, Map<String,LineInfo>> lineAmountMap, boolean isNegativeAllowed)
	{
		setNegativeAllowed(isNegativeAllowed);
		setLineAmountMap(lineAmountMap);
		setAmountType(amountType);
	}
	
	public Map<String,LineInfo> getLineAmountMap(String priceTypeName)
	{
		// Returns null both when the map itself is null and when the price type has no entry.
		return lineAmountMap != null && lineAmountMap.containsKey(priceTypeName) ? lineAmountMap.get(priceTypeName) : null;
	}

	public void setLineAmountMap(HashMap<String, Map<String,LineInfo>> lineAmountMap)
	{
		this.lineAmountMap = lineAmountMap;
	}

	public boolean isNegativeAllowed()
	{
		return isNegativeAllowed;
	}

	public void setNegativeAllowed(boolean isNegativeAllowed)
	{
		this.isNegativeAllowed = isNegativeAllowed;
	}

	public String getAmountType()
	{
		return amountType;
	}

	public void setAmountType(String amountType)
	{
		this.amountType = amountType;
	}
	
	public abstract boolean shouldCheck(BasePricingAction action);
}
