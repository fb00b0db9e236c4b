/*
 * Stand-in for the multi-schema (colony) indexing of the maker's platform, which no registry
 * serves; only the members pelmevel calls. The search indexes defined for entities: the
 * comma-separated property "indexes" of the property file "searchindex".
 */
package com.ibm.sterling.afc.colony.indexer;

import com.sterlingcommerce.woodstock.util.frame.Manager;

import java.util.LinkedHashSet;
import java.util.Set;

public class EntityIndexConfigRepository {

	private EntityIndexConfigRepository() {
	}

	public static Set<String> getAllDefinedIndexes() {
		Set<String> indexes = new LinkedHashSet<String>();
		String list = Manager.getProperty("searchindex", "indexes");
		if (list != null) {
			for (String index : list.split(",")) {
				if (index.trim().length() > 0)
					indexes.add(index.trim());
			}
		}
		return indexes;
	}
}
