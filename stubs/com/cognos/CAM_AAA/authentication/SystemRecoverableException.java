/*
 * Stand-in for the security provider interface of the reporting server, which no registry
 * serves; only the members pelmevel calls. A failure the system may recover from by asking again.
 */
package com.cognos.CAM_AAA.authentication;

public class SystemRecoverableException extends Exception {

	private static final long serialVersionUID = 1L;

	public SystemRecoverableException(String message) {
		super(message);
	}
}
