/*
 * Stand-in for the rules engine API of the product configurator, which no registry serves; only the members
 * pelmevel calls.
 * A property of a state under its path (such as "cart" or "line[1]").
 */
package com.comergent.api.appservices.rulesEngine;

public interface IStateEntry {

	String getPath();

	IProperty getProperty();
}
