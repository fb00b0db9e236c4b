/*
 * Stand-in for the property manager of the maker's platform framework, which no registry serves;
 * only the members pelmevel calls. Each property file NAME is read once from NAME.properties on
 * the class path; a system property NAME.KEY overrides the key KEY of that file. The database
 * properties (the pool name under "dbPool" and POOL.driver/url/user/password/schema) come from
 * the file named by DB_PROPERTIES.
 */
package com.sterlingcommerce.woodstock.util.frame;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class Manager {

	/** The property file that holds the database pool settings: the project's one database settings file. */
	public static final String DB_PROPERTIES = "pelmevel-db";

	private static final Map<String, Properties> files = new ConcurrentHashMap<String, Properties>();

	private Manager() {
	}

	private static Properties load(String name) {
		Properties props = files.get(name);
		if (props != null)
			return props;
		props = new Properties();
		InputStream in = Manager.class.getClassLoader().getResourceAsStream(name + ".properties");
		if (in != null) {
			try {
				props.load(in);
			} catch (IOException e) {
				throw new IllegalStateException("Cannot read " + name + ".properties", e);
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					// nothing more to read
				}
			}
		}
		String prefix = name + ".";
		for (String key : System.getProperties().stringPropertyNames()) {
			if (key.startsWith(prefix))
				props.setProperty(key.substring(prefix.length()), System.getProperty(key));
		}
		files.put(name, props);
		return props;
	}

	/** A copy of all properties of the given file; empty when the file does not exist. */
	public static Properties getProperties(String file) {
		Properties copy = new Properties();
		copy.putAll(load(file));
		return copy;
	}

	public static String getProperty(String file, String key) {
		return load(file).getProperty(key);
	}

	/** A property of the database settings, such as "dbPool". */
	public static String getProperty(String key) {
		return getProperty(DB_PROPERTIES, key);
	}

	public static String getDBProperty(String key) {
		return getProperty(DB_PROPERTIES, key);
	}

	public static boolean getBooleanProperty(String file, String key, boolean defaultValue) {
		String value = getProperty(file, key);
		if (value == null || value.trim().length() == 0)
			return defaultValue;
		value = value.trim();
		return "true".equalsIgnoreCase(value) || "Y".equalsIgnoreCase(value) || "yes".equalsIgnoreCase(value);
	}

	public static int getIntProperty(String file, String key, int defaultValue) {
		String value = getProperty(file, key);
		if (value == null || value.trim().length() == 0)
			return defaultValue;
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static double getDoubleProperty(String file, String key, double defaultValue) {
		String value = getProperty(file, key);
		if (value == null || value.trim().length() == 0)
			return defaultValue;
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
