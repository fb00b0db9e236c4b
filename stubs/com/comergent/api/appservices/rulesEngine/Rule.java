/*
 * Stand-in for the rules engine API of the product configurator, which no registry serves; only the members
 * pelmevel calls.
 * The base of rules: holds the state the engine runs it on.
 */
package com.comergent.api.appservices.rulesEngine;

import java.util.ArrayList;

public abstract class Rule implements IRule {

	protected IState m_state;

	public IState getState() {
		return m_state;
	}

	public void setState(IState state) {
		m_state = state;
	}

	public abstract ArrayList<IAction> evaluate();
}
