package com.pelmevel.ycp.solver;

/**
 * An object of a problem whose properties change during the search: each change is reported with
 * firePropertyChangeEvent and undone on backtracking through resetProperty.
 */
public abstract class YCPSlvBacktrackedObject implements YCPSlvAuditSupport
{
	private YCPSlvProblem oProblem;

	public YCPSlvBacktrackedObject(YCPSlvProblem oProblem)
	{
		this.oProblem = oProblem;
	}

	public YCPSlvProblem getProblem()
	{
		return oProblem;
	}

	public void setProblem(YCPSlvProblem oProblem)
	{
		this.oProblem = oProblem;
	}

	/**
	 * Reports that the property is about to change from its old value.
	 */
	protected void firePropertyChangeEvent(String sPropertyName, Object oldValue, Object newValue)
	{
		// Without a problem, the change is not recorded and cannot be undone on backtracking.
		if (oProblem != null) {
			// Only the old value is kept, because resetProperty needs nothing else.
			oProblem.recordChange(this, sPropertyName, oldValue);
		}
	}
}
