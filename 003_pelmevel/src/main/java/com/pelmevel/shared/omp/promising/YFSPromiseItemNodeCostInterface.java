package com.pelmevel.shared.omp.promising;

/**
 * Interface to query costs and return the costs for the different promised
 * demand cost in the promised service line object.
 */

public interface YFSPromiseItemNodeCostInterface
{

	/**
	 * These keys identify an item at a node, and they are used to look up its cost.
	 */
	public String getShipnode_Key();

	public String getItem_Id();

	public String getUom();

	public String getProduct_Class();

	public String getInventoryOrganizationCode();

	/**
	 * Stores the cost that was found back on the line, in units of cost per unit.
	 */
	public void setInternalUnitCost(double p_internalUnitCost);
}
