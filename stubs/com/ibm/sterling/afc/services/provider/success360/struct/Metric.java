/*
 * Stand-in for the usage metrics extension of the maker's platform, which no registry serves;
 * only the members pelmevel calls. One named metric value.
 */
package com.ibm.sterling.afc.services.provider.success360.struct;

public class Metric {

	private final String name;
	private final Number value;

	public Metric(String name, Number value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Number getValue() {
		return value;
	}

	public String toString() {
		return name + "=" + value;
	}
}
