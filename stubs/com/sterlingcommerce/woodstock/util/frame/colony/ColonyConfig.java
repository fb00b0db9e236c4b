/*
 * Stand-in for the multi-schema (colony) support of the maker's platform, which no registry
 * serves; only the members pelmevel calls. Reads the colonies from the property file "colony":
 *   colonies=ID1,ID2               the colony ids
 *   ID.pkprefix, ID.version        per colony
 *   ID.pool.TABLETYPE=POOL         the pool of each table type of a colony
 *   tabletype.TABLE=TABLETYPE      the table type of a table (tabletype.default for the rest)
 *   mapping.FACT.VALUE=ID          the colony that a fact value (such as an organization) maps to
 */
package com.sterlingcommerce.woodstock.util.frame.colony;

import com.sterlingcommerce.woodstock.util.frame.Manager;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ColonyConfig {

	private static final ColonyConfig instance = new ColonyConfig();

	private volatile List<Colony> colonies;

	private ColonyConfig() {
	}

	public static ColonyConfig getInstance() {
		return instance;
	}

	private List<Colony> load() {
		List<Colony> list = colonies;
		if (list != null)
			return list;
		Properties props = Manager.getProperties(ColonyUtil.PROPERTIES);
		list = new ArrayList<Colony>();
		String ids = props.getProperty("colonies", "");
		for (String id : ids.split(",")) {
			id = id.trim();
			if (id.length() == 0)
				continue;
			Colony colony = new Colony(id, props.getProperty(id + ".pkprefix", ""), props.getProperty(id + ".version", ColonyUtil.getVersion()));
			String poolPrefix = id + ".pool.";
			for (String key : props.stringPropertyNames()) {
				if (key.startsWith(poolPrefix)) {
					String tableType = key.substring(poolPrefix.length());
					colony.pools.put(tableType, new ColonyPool(colony, tableType, props.getProperty(key)));
				}
			}
			list.add(colony);
		}
		colonies = list;
		return list;
	}

	/** The colonies of this installation; the context is not needed to read them. */
	public List<Colony> getColonyList(Object ctx) {
		return new ArrayList<Colony>(load());
	}

	/** The colony of the given id, or null. */
	public Colony getColony(Object ctx, String colonyId) {
		for (Colony colony : load()) {
			if (colony.getColonyId().equals(colonyId))
				return colony;
		}
		return null;
	}

	/** The colony id that the value of the given fact maps to, or null. */
	public String getColonyIdMapping(Object ctx, String factName, String factValue) {
		return Manager.getProperty(ColonyUtil.PROPERTIES, "mapping." + factName + "." + factValue);
	}

	public String getDefaultTableTypeForTable(String tableName) {
		String tableType = Manager.getProperty(ColonyUtil.PROPERTIES, "tabletype." + tableName);
		if (tableType == null)
			tableType = Manager.getProperty(ColonyUtil.PROPERTIES, "tabletype.default");
		return tableType;
	}
}
