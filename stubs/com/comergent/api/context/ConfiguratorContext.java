/*
 * Stand-in for the configurator context API of the product configurator, which no registry serves; only the members
 * pelmevel calls.
 * The settings of one configurator call.
 */
package com.comergent.api.context;

import java.util.HashMap;
import java.util.Map;

public class ConfiguratorContext {

	private final Map<String, Object> attributes = new HashMap<String, Object>();

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}
}
