/*
 * Stand-in for the security provider interface of the reporting server, which no registry
 * serves; only the members pelmevel calls. A failure the user cannot mend: a caption and details.
 */
package com.cognos.CAM_AAA.authentication;

public class UnrecoverableException extends Exception {

	private static final long serialVersionUID = 1L;

	public UnrecoverableException(String caption, String details) {
		super(caption + (details == null || details.length() == 0 ? "" : ": " + details));
	}
}
