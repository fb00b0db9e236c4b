/*
 * Stand-in for the configurator start-up of the product configurator, which no registry serves; only the members
 * pelmevel calls.
 * Loads the object map and the rule function handlers from property files of the
 * class path; the cache settings are not used, the configurator caches nothing.
 */
package com.comergent.apps.configurator.initializer;

import com.comergent.api.objmgr.OMWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class ConfiguratorInitManager {

	private static final ConfiguratorInitManager instance = new ConfiguratorInitManager();

	private final Map<String, String> functionHandlers = new ConcurrentHashMap<String, String>();

	private ConfiguratorInitManager() {
	}

	public static ConfiguratorInitManager getInstance() {
		return instance;
	}

	public void init(String objectMapFile, String cacheConfigFile, String cacheTypesFile, String functionHandlersFile) {
		OMWrapper.addMappings(load(objectMapFile));
		Properties handlers = load(functionHandlersFile);
		for (String name : handlers.stringPropertyNames())
			functionHandlers.put(name, handlers.getProperty(name).trim());
	}

	/** The handler class of each rule function, by function name. */
	public Map<String, String> getFunctionHandlers() {
		return Collections.unmodifiableMap(functionHandlers);
	}

	private static Properties load(String resource) {
		Properties props = new Properties();
		InputStream in = ConfiguratorInitManager.class.getClassLoader().getResourceAsStream(resource);
		if (in == null)
			return props;
		try {
			props.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read " + resource, e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// read already
			}
		}
		return props;
	}
}
