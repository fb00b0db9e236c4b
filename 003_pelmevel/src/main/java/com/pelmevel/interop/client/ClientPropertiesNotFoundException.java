package com.pelmevel.interop.client;

/**
 * The client properties file is not on the class path.
 */
public class ClientPropertiesNotFoundException extends Exception {

	/**
	 * Also thrown when the file is there but cannot be read.
	 */
	public ClientPropertiesNotFoundException(String message) {
		super(message);
	}
}
