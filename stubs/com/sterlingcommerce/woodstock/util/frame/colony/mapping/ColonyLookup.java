/*
 * Stand-in for the multi-schema (colony) support of the maker's platform, which no registry
 * serves; only the members pelmevel calls. Finds the colony that a fact value maps to.
 */
package com.sterlingcommerce.woodstock.util.frame.colony.mapping;

import com.sterlingcommerce.woodstock.util.frame.colony.ColonyConfig;

public class ColonyLookup {

	private static final ColonyLookup instance = new ColonyLookup();

	private ColonyLookup() {
	}

	public static ColonyLookup getInstance() {
		return instance;
	}

	/** The colony id that the value of the fact maps to, or null. */
	public String getColonyId(Object ctx, String factName, String factValue) {
		return ColonyConfig.getInstance().getColonyIdMapping(ctx, factName, factValue);
	}
}
