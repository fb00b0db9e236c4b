/*
 * Stand-in for the configurator service API of the product configurator, which no registry serves; only the members
 * pelmevel calls.
 * A model path that names no model.
 */
package com.comergent.api.apps.configService;

import com.comergent.api.apps.configurator.ConfiguratorException;

public class InvalidModelPathException extends ConfiguratorException {

	private static final long serialVersionUID = 1L;

	public InvalidModelPathException(String message) {
		super(message);
	}
}
