package com.pelmevel.ssi.provider;

/**
 * A failure of the search engine client itself, as opposed to one of a single document.
 */
public abstract class ClientException extends GenericClientException {

	/**
	 * Fixed, so serialized instances stay readable across compatible changes to the class.
	 */
	private static final long serialVersionUID = 3187436219462519214L;

	public ClientException(String message) {
		super(message);
	}

	public ClientException(String message, Throwable cause) {
		super(message, cause);
	}

	public ClientException(Throwable cause) {
		super(cause);
	}
}
