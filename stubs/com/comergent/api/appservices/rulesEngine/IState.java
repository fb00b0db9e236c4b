/*
 * Stand-in for the rules engine API of the product configurator, which no registry serves; only the members
 * pelmevel calls.
 * The properties that rules read and their actions change, by path and name.
 */
package com.comergent.api.appservices.rulesEngine;

public interface IState {

	/** The entry of the property of that name under the path, or null. */
	IStateEntry getStateEntry(String path, String name);

	/**
	 * Adds the property under the path. With mode 1 an entry of the same path and name is
	 * replaced; otherwise another entry is added behind it.
	 */
	void add(String path, IProperty property, int mode);

	/** The property named "path.name", or null. */
	IProperty getProperty(String pathAndName);

	/** The rule the engine is running, or null. */
	IRule getCurrentRule();
}
