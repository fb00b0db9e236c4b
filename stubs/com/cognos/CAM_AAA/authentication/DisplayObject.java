/*
 * Stand-in for the security provider interface of the reporting server, which no registry
 * serves; only the members pelmevel calls. A field that a logon prompt shows.
 */
package com.cognos.CAM_AAA.authentication;

public abstract class DisplayObject {

	private final String label;
	private final String name;

	protected DisplayObject(String label, String name) {
		this.label = label;
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public String getName() {
		return name;
	}
}
