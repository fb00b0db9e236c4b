/*
 * Stand-in for the multi-schema (colony) support of the maker's platform, which no registry
 * serves; only the members pelmevel calls. A colony: its id, primary key prefix, version and
 * a pool for each table type.
 */
package com.sterlingcommerce.woodstock.util.frame.colony;

import java.util.LinkedHashMap;
import java.util.Map;

public class Colony {

	private final String colonyId;
	private final String pkPrefix;
	private final String version;
	final Map<String, ColonyPool> pools = new LinkedHashMap<String, ColonyPool>();

	Colony(String colonyId, String pkPrefix, String version) {
		this.colonyId = colonyId;
		this.pkPrefix = pkPrefix;
		this.version = version;
	}

	public String getColonyId() {
		return colonyId;
	}

	public String getPkPrefix() {
		return pkPrefix;
	}

	public String getVersion() {
		return version;
	}

	/** The pool of the given table type, or null when the colony has none for it. */
	public ColonyPool getColonyPool(String tableType) {
		return pools.get(tableType);
	}

	public String toString() {
		return colonyId;
	}
}
