/*
 * Stand-in for the rules engine API of the product configurator, which no registry serves; only the members
 * pelmevel calls.
 * A rule: run against a state, it names the actions to perform.
 */
package com.comergent.api.appservices.rulesEngine;

import java.util.ArrayList;

public interface IRule {

	String getRuleName();

	void setState(IState state);

	/** The actions to perform on the state; null or empty when the rule does not fire. */
	ArrayList<IAction> evaluate();
}
