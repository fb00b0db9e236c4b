/*
 * Stand-in for the rules engine API of the product configurator, which no registry serves; only the members
 * pelmevel calls.
 * A rule failed while the engine halts on failures.
 */
package com.comergent.api.appservices.rulesEngine;

public class RuleEngineHaltedException extends Exception {

	private static final long serialVersionUID = 1L;

	public RuleEngineHaltedException(String message, Throwable cause) {
		super(message, cause);
	}
}
