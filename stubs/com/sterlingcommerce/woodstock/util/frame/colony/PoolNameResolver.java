/*
 * Stand-in for the multi-schema (colony) support of the maker's platform, which no registry
 * serves; only the members pelmevel calls. Holds the facts (ColonyId, TableType, TableName,
 * OrganizationCode, ...) that decide which database pool a context works on, in nested
 * partitions: facts added after pushPartition are dropped again by the popPartition of its id.
 */
package com.sterlingcommerce.woodstock.util.frame.colony;

import com.sterlingcommerce.woodstock.util.frame.Manager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoolNameResolver {

	private static class Partition {
		final String id;
		final boolean isolated;
		final Map<String, String> facts = new HashMap<String, String>();

		Partition(String id, boolean isolated) {
			this.id = id;
			this.isolated = isolated;
		}
	}

	private final List<Partition> partitions = new ArrayList<Partition>();
	private int counter = 0;

	public PoolNameResolver() {
		partitions.add(new Partition("", false));
	}

	private Partition current() {
		return partitions.get(partitions.size() - 1);
	}

	public void addFact(String name, String value) {
		current().facts.put(name, value);
	}

	/** The value of a fact, looked up from the innermost partition out. */
	public String getFact(String name) {
		for (int i = partitions.size() - 1; i >= 0; i--) {
			Partition p = partitions.get(i);
			if (p.facts.containsKey(name))
				return p.facts.get(name);
			if (p.isolated)
				break;
		}
		return null;
	}

	/** Starts a partition that still sees the facts of the outer ones; returns its id. */
	public String pushPartition(String name) {
		return pushPartition(name, false);
	}

	/** Starts a partition; an isolated one does not see the facts of the outer ones. */
	public String pushPartition(String name, boolean isolated) {
		String id = name + "#" + (++counter);
		partitions.add(new Partition(id, isolated));
		return id;
	}

	/** Drops the partition of the given id and every partition pushed after it. */
	public void popPartition(String id) {
		for (int i = partitions.size() - 1; i > 0; i--) {
			if (partitions.get(i).id.equals(id)) {
				while (partitions.size() > i)
					partitions.remove(partitions.size() - 1);
				return;
			}
		}
	}

	/** Copies the facts that the other resolver sees into the current partition. */
	public void addAllFacts(PoolNameResolver other) {
		Map<String, String> all = new HashMap<String, String>();
		int start = 0;
		for (int i = other.partitions.size() - 1; i >= 0; i--) {
			if (other.partitions.get(i).isolated) {
				start = i;
				break;
			}
		}
		for (int i = start; i < other.partitions.size(); i++)
			all.putAll(other.partitions.get(i).facts);
		current().facts.putAll(all);
	}

	/** Takes the colony and table type of a pool as facts. */
	public void addColonyPool(ColonyPool pool) {
		if (pool == null)
			return;
		addFact("ColonyId", pool.getColony().getColonyId());
		addFact("TableType", pool.getTableType());
	}

	/** The same for the pool of the given id (as an entity's resolved pool); an unknown id adds nothing. */
	public void addColonyPool(String poolId) {
		for (Colony colony : ColonyConfig.getInstance().getColonyList(null)) {
			for (ColonyPool pool : colony.pools.values()) {
				if (pool.getPoolId().equals(poolId))
					addColonyPool(pool);
			}
		}
	}

	/** The colony of the facts: the ColonyId fact, else the colony the organization maps to. */
	public String getColonyId() {
		String colonyId = getFact("ColonyId");
		if (colonyId == null && getFact("OrganizationCode") != null)
			colonyId = ColonyConfig.getInstance().getColonyIdMapping(null, "OrganizationCode", getFact("OrganizationCode"));
		return colonyId;
	}

	/** The table type of the facts: the TableType fact, else the type of the TableName fact. */
	public String getTableType() {
		String tableType = getFact("TableType");
		if (tableType == null && getFact("TableName") != null && PoolResolverFactory.getInstance().isTableTypeResolutionEnabled())
			tableType = ColonyConfig.getInstance().getDefaultTableTypeForTable(getFact("TableName"));
		return tableType;
	}

	/** The pool of the table type in the colony of the facts; the default pool without colonies. */
	public String getPoolIdForTableType(String tableType) throws SQLException {
		if (ColonyUtil.isEnabled()) {
			Colony colony = ColonyConfig.getInstance().getColony(null, getColonyId());
			if (colony != null && colony.getColonyPool(tableType) != null)
				return colony.getColonyPool(tableType).getPoolId();
		}
		return Manager.getProperty("dbPool");
	}
}
