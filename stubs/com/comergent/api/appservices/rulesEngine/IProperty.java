/*
 * Stand-in for the rules engine API of the product configurator, which no registry serves; only the members
 * pelmevel calls.
 * A named, typed value of a rule engine state. Types: 0 string, 1 double, 2 list,
 * 3 int, 4 long, 5 big number, -1 any object.
 */
package com.comergent.api.appservices.rulesEngine;

public interface IProperty {

	String getName();

	Object getValue();

	int getType();

	void setValue(Object value);

	/** The value as a double; the value must be a Number. */
	double doubleValue();
}
