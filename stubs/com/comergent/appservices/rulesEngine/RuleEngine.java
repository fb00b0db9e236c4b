/*
 * Stand-in for the rules engine API of the product configurator, which no registry serves; only the members
 * pelmevel calls.
 * Runs rules in order on a state: each rule that fires has its actions performed.
 * A rule that fails is skipped, or, when the engine halts on failures, stops the run with a
 * RuleEngineHaltedException.
 */
package com.comergent.appservices.rulesEngine;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.comergent.api.appservices.rulesEngine.IRule;
import com.comergent.api.appservices.rulesEngine.IState;
import com.comergent.api.appservices.rulesEngine.RuleEngineHaltedException;
import com.comergent.api.appservices.rulesEngine.RuleEngineState;

import java.util.ArrayList;
import java.util.List;

public class RuleEngine {

	private boolean haltOnExceptions = false;

	public RuleEngine() {
	}

	public void setHaltOnExceptions(boolean halt) {
		haltOnExceptions = halt;
	}

	/** Runs the rules as of the date, which the rules themselves carry. */
	public void runRules(IState state, List<? extends IRule> rules, Object date) throws RuleEngineHaltedException {
		run(state, rules, true, haltOnExceptions);
	}

	/** The same, halting on the first failure when halt is true. */
	public void runRules(IState state, List<? extends IRule> rules, Object date, boolean halt) throws RuleEngineHaltedException {
		run(state, rules, true, halt);
	}

	/** Evaluates the rules without performing their actions; true when a rule failed. */
	public boolean testRules(IState state, ArrayList rules) throws RuleEngineHaltedException {
		return run(state, (List<? extends IRule>) rules, false, haltOnExceptions);
	}

	private boolean run(IState state, List<? extends IRule> rules, boolean perform, boolean halt) throws RuleEngineHaltedException {
		boolean failed = false;
		for (IRule rule : rules) {
			if (state instanceof RuleEngineState)
				((RuleEngineState) state).setCurrentRule(rule);
			try {
				rule.setState(state);
				ArrayList<IAction> actions = rule.evaluate();
				if (perform && actions != null) {
					for (IAction action : actions)
						action.perform(state);
				}
			} catch (RuntimeException e) {
				if (halt)
					throw new RuleEngineHaltedException("Rule " + rule.getRuleName() + " failed", e);
				failed = true;
			} finally {
				if (state instanceof RuleEngineState)
					((RuleEngineState) state).setCurrentRule(null);
			}
		}
		return failed;
	}
}
