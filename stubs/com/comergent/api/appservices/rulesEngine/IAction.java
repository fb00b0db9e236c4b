/*
 * Stand-in for the rules engine API of the product configurator, which no registry serves; only the members
 * pelmevel calls.
 * What a rule does to the state when it fires.
 */
package com.comergent.api.appservices.rulesEngine;

public interface IAction {

	void perform(IState state);
}
