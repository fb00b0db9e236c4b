/*
 * Stand-in for the security provider interface of the reporting server, which no registry
 * serves; only the members pelmevel calls. A text field of a logon prompt.
 */
package com.cognos.CAM_AAA.authentication;

public class TextDisplayObject extends DisplayObject {

	public TextDisplayObject(String label, String name) {
		super(label, name);
	}
}
