/*
 * Client-level failure of the elasticsearch provider; each constructor hands its message and/or
 * cause unchanged to ClientException and adds no state.
 */
package com.pelmevel.ssi.provider.elasticsearch;

import com.pelmevel.ssi.provider.ClientException;

/**
 * Client failure reported by the elasticsearch provider.
 */
public class ESClientException extends ClientException {

	private static final long serialVersionUID = -2283146378945310628L;

	public ESClientException(String message) {
		super(message);
	}

	public ESClientException(Throwable cause) {
		super(cause);
	}

	public ESClientException(String message, Throwable cause) {
		super(message, cause);
	}
}
