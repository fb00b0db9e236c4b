package com.pelmevel.ssi.provider;

/**
 * Represents an abstract document exception that occurred in the client
 *
 */
public abstract class DocException extends GenericClientException {

	private static final long serialVersionUID = 2950868636883229995L;

}
