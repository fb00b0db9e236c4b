/*
 * Stand-in for the rules engine API of the product configurator, which no registry serves; only the members
 * pelmevel calls.
 * A named, typed value (see IProperty for the types).
 */
package com.comergent.api.appservices.rulesEngine;

public class RuleEngineProperty implements IProperty {

	private final String name;
	private Object value;
	private final int type;

	public RuleEngineProperty(String name, Object value, int type) {
		this.name = name;
		this.value = value;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public int getType() {
		return type;
	}

	/** The value as a double; the value must be a Number. */
	public double doubleValue() {
		return ((Number) value).doubleValue();
	}

	public String toString() {
		return name + "=" + value;
	}
}
