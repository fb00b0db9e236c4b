/*
 * Stand-in for the wide-column store support of the maker's platform, which no registry serves;
 * only the members pelmevel calls. The store is used when the property "enabled" of the property
 * file "cassandra" is true; "contactpoints" (comma-separated hosts), "port" and "keyspace" say
 * where it is.
 */
package com.ibm.sterling.afc.cassandra;

import com.sterlingcommerce.woodstock.util.frame.Manager;

public class PLTCassandraUtil {

	static final String PROPERTIES = "cassandra";

	private PLTCassandraUtil() {
	}

	public static boolean isEnabled() {
		return Manager.getBooleanProperty(PROPERTIES, "enabled", false);
	}

	public static String getKeyspaceName() {
		return Manager.getProperty(PROPERTIES, "keyspace");
	}

	/** Closes the connection to the store, if one is open. */
	public static void closeSession() {
		PLTCassandraDataStore.getInstance().close();
	}
}
