package com.pelmevel.interop.services.ff.schema;

/**
 * A flat file schema lacks what the translator reads; the error code says what.
 */
public class InvalidSchemaException extends Exception {

	private final String errorCode;

	/**
	 * The error code is kept apart from the message so that callers can rethrow it as a
	 * YFCException.
	 */
	public InvalidSchemaException(String errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
