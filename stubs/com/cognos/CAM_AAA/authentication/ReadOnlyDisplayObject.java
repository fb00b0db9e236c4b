/*
 * Stand-in for the security provider interface of the reporting server, which no registry
 * serves; only the members pelmevel calls. A field of a logon prompt that shows a value that
 * cannot be changed.
 */
package com.cognos.CAM_AAA.authentication;

public class ReadOnlyDisplayObject extends DisplayObject {

	private final String value;

	public ReadOnlyDisplayObject(String label, String name, String value) {
		super(label, name);
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
