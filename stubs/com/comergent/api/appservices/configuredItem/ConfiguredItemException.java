/*
 * Stand-in for the configured item API of the product configurator, which no registry serves; only the members
 * pelmevel calls.
 * A configured item (bill of material) that cannot be read or written.
 */
package com.comergent.api.appservices.configuredItem;

public class ConfiguredItemException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConfiguredItemException(String message, Throwable cause) {
		super(message, cause);
	}
}
