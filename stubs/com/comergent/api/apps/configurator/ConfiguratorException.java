/*
 * Stand-in for the configurator API of the product configurator, which no registry serves; only the members
 * pelmevel calls.
 * A failure of the configurator.
 */
package com.comergent.api.apps.configurator;

public class ConfiguratorException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConfiguratorException(String message) {
		super(message);
	}

	public ConfiguratorException(String message, Throwable cause) {
		super(message, cause);
	}
}
