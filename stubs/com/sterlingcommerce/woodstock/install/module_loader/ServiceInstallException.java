/*
 * Stand-in for the install framework of the maker's platform, which no registry serves; only the
 * members pelmevel calls. A failure to install or register a service.
 */
package com.sterlingcommerce.woodstock.install.module_loader;

public class ServiceInstallException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServiceInstallException(String message) {
		super(message);
	}

	public ServiceInstallException(String message, Throwable cause) {
		super(message, cause);
	}
}
