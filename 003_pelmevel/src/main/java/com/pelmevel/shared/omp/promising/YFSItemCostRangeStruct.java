/*
 * Mutable holder for one item cost range: a min and max quantity band, with its cost and currency.
 */
package com.pelmevel.shared.omp.promising;

/**
 * Wrapper class to hold the important cost related values of an item cost
 * range.
 * 
 */

public class YFSItemCostRangeStruct {
	
	/**
	 * Until set, the quantities and cost read as zero and the currency is never null.
	 */
	private double	minQty 		= 0;
	private double	maxQty 		= 0;
	private double	cost 		= 0;
	private String	currency	= "";
	private boolean isInternalCost = false; 
	
	public void setMinQty( double p_minQty ){
		minQty=p_minQty;
	}
	
	public double getMinQty( ){
		return minQty;
	}
	
	public void setMaxQty( double p_maxQty ){
		maxQty=p_maxQty;
	}
	
	public double getMaxQty( ){
		return maxQty;
	}
	
	public void setCost( double p_cost ){
		cost=p_cost;
	}
	
	public double getCost( ){
		return cost;
	}
	
	public void setCurrency( String p_currency ){
		currency=p_currency;
	}
	
	public String getCurrency( ){
		return currency;
	}
}
