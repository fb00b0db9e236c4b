/*
 * Stand-in for the multi-schema (colony) support of the maker's platform, which no registry
 * serves; only the members pelmevel calls. The database pool that holds one table type of a
 * colony.
 */
package com.sterlingcommerce.woodstock.util.frame.colony;

public class ColonyPool {

	private final Colony colony;
	private final String tableType;
	private final String poolId;

	ColonyPool(Colony colony, String tableType, String poolId) {
		this.colony = colony;
		this.tableType = tableType;
		this.poolId = poolId;
	}

	public String getPoolId() {
		return poolId;
	}

	public String getTableType() {
		return tableType;
	}

	public Colony getColony() {
		return colony;
	}
}
