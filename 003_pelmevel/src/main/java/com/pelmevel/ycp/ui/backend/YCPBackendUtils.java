package com.pelmevel.ycp.ui.backend;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the modules register for the screens' back ends: their applications (code and the text
 * key of its name), the modules of an application, and the tables whose extended attributes the
 * screens show.
 */
public class YCPBackendUtils {

	/**
	 * Registration order is kept. All access goes through the synchronized methods.
	 */
	private static final Map<String, String> apps = new LinkedHashMap<String, String>();

	private static final Map<String, Map<String, String>> modules = new LinkedHashMap<String, Map<String, String>>();

	private static final Map<String, Object[]> extendedTables = new LinkedHashMap<String, Object[]>();

	public static synchronized void registerApp(String appCode, String nameKey) {
		// Registering a code again replaces its name key but keeps its first position.
		apps.put(appCode, nameKey);
	}

	public static synchronized void registerModule(String appCode, String moduleCode, String nameKey) {
		// An application's module map is made on its first module.
		Map<String, String> m = modules.get(appCode);
		if (m == null) {
			m = new LinkedHashMap<String, String>();
			modules.put(appCode, m);
		}
		m.put(moduleCode, nameKey);
	}

	/** Registers the table of the name with its home and the names of its extended attributes. */
	public static synchronized void registerExtendedTable(String name, Object dbHome, Collection attributeNames) {
		// Stored as the pair [home, attribute names]. Registering a name again replaces the pair.
		extendedTables.put(name, new Object[] { dbHome, attributeNames });
	}
}
