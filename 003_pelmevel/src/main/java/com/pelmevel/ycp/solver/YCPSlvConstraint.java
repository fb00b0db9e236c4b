package com.pelmevel.ycp.solver;

/**
 * A constraint between variables of a problem. When the search starts, push registers it with
 * its variables (whenDomain, whenValue) and may put it on the propagation list of the manager;
 * propogate then narrows the variables, failing through the manager when it cannot be met.
 */
public interface YCPSlvConstraint
{
	/**
	 * Called once for every constraint at the start of a search, before the first propagation.
	 */
	public void push();

	/**
	 * Called when the manager takes the constraint off its propagation list.
	 */
	public void propogate();

	public void setProblem(YCPSlvProblem oProblem);

	public void addVariable(YCPSlvVariable oVariable);

	/**
	 * Detaches the constraint from its variables.
	 */
	public void clearAllVariables();
}
