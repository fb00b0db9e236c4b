/*
 * Loads yifclient.properties from the class path on the first lookup and answers every later
 * lookup from that one copy; getYIFProperty is the same lookup under another name.
 */
package com.pelmevel.interop.client;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The client's own settings, read from yifclient.properties on the class path.
 */
public class YIFClientProperties {

	public static final String RESOURCE = "/yifclient.properties";

	private static final YIFClientProperties instance = new YIFClientProperties();

	private Properties properties;

	private YIFClientProperties() {
	}

	public static YIFClientProperties getInstance() {
		return instance;
	}

	public String getYIFProperty(String name) throws ClientPropertiesNotFoundException {
		return getProperty(name);
	}

	/**
	 * Synchronized so that two first callers cannot both load the file; a name the file lacks
	 * returns null.
	 */
	public synchronized String getProperty(String name) throws ClientPropertiesNotFoundException {
		if (properties == null) {
			InputStream in = YIFClientProperties.class.getResourceAsStream(RESOURCE);
			if (in == null) {
				throw new ClientPropertiesNotFoundException(RESOURCE + " is not on the class path");
			}
			Properties p = new Properties();
			try {
				try {
					p.load(in);
				} finally {
					in.close();
				}
			} catch (IOException ex) {
				throw new ClientPropertiesNotFoundException(RESOURCE + ": " + ex.getMessage());
			}
			// Cached only after a full load, so a missing or unreadable file leaves nothing cached
			// and the next call tries again.
			properties = p;
		}
		return properties.getProperty(name);
	}
}
