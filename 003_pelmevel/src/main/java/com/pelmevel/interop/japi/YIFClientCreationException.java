package com.pelmevel.interop.japi;

/**
 * An API client could not be made.
 */
public class YIFClientCreationException extends Exception {

	/**
	 * Thrown for any endpoint of another server, which this build refuses.
	 */
	public YIFClientCreationException(String message) {
		super(message);
	}
}
