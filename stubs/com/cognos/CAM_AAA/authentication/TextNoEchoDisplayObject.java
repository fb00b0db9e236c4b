/*
 * Stand-in for the security provider interface of the reporting server, which no registry
 * serves; only the members pelmevel calls. A text field whose input is not shown (a password) of a logon prompt.
 */
package com.cognos.CAM_AAA.authentication;

public class TextNoEchoDisplayObject extends DisplayObject {

	public TextNoEchoDisplayObject(String label, String name) {
		super(label, name);
	}
}
