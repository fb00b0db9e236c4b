package com.pelmevel.interop.services;

import com.pelmevel.yfc.util.YFCException;

/**
 * A service is configured with a value it cannot use; the error code says which.
 */
public class InvalidConfigurationException extends Exception {

	/**
	 * Kept whole so that callers can rethrow it with the same error code.
	 */
	private final YFCException error;

	public InvalidConfigurationException(YFCException error) {
		super(error.getMessage());
		this.error = error;
	}

	public String getLastErrorCode() {
		return error.getLastErrorCode();
	}
}
