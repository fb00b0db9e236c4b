/*
 * Stand-in for the multi-schema (colony) support of the maker's platform, which no registry
 * serves; only the members pelmevel calls. Colonies are configured in the property file
 * "colony" (see ColonyConfig); multi-schema mode is on when its property "enabled" is true.
 */
package com.sterlingcommerce.woodstock.util.frame.colony;

import com.sterlingcommerce.woodstock.util.frame.Manager;

public class ColonyUtil {

	static final String PROPERTIES = "colony";

	private ColonyUtil() {
	}

	public static boolean isEnabled() {
		return Manager.getBooleanProperty(PROPERTIES, "enabled", false);
	}

	/** The colony version this installation runs with. */
	public static String getVersion() {
		return Manager.getProperty(PROPERTIES, "version");
	}
}
