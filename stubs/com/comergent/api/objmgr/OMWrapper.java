/*
 * Stand-in for the object manager of the product configurator, which no registry serves; only the members
 * pelmevel calls.
 * Makes the implementation of an interface named in the object map (interface
 * name = class name) that ConfiguratorInitManager loads; the configured item and price item have
 * built-in implementations.
 */
package com.comergent.api.objmgr;

import com.comergent.api.appservices.configuredItem.ConfiguredItem;
import com.comergent.api.appservices.configuredItem.IConfiguredItem;
import com.comergent.api.apps.configurator.IPriceItem;
import com.comergent.api.apps.configurator.PriceItem;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class OMWrapper {

	private static final Map<String, String> objectMap = new ConcurrentHashMap<String, String>();

	static {
		objectMap.put(IConfiguredItem.class.getName(), ConfiguredItem.class.getName());
		objectMap.put(IPriceItem.class.getName(), PriceItem.class.getName());
	}

	private OMWrapper() {
	}

	/** Adds the mappings (interface name = class name) of the object map. */
	public static void addMappings(Properties map) {
		for (String name : map.stringPropertyNames())
			objectMap.put(name, map.getProperty(name).trim());
	}

	/** A new instance of the class mapped to the interface. */
	public static Object getObject(Class<?> type) {
		String className = objectMap.get(type.getName());
		if (className == null)
			throw new IllegalStateException("No implementation of " + type.getName() + " is configured");
		try {
			return Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot make " + className, e);
		}
	}
}
