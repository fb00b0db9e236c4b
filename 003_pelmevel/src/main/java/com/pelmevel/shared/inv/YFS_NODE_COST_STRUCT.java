package com.pelmevel.shared.inv;

/**
 * The outbound handling cost of a ship node for an enterprise, in the currency it is kept in.
 */
public class YFS_NODE_COST_STRUCT {

	public double calculatedCost = 0.0;
	/**
	 * Null until the currency of the cost is known.
	 */
	public String sCostCurrency = null;
}
