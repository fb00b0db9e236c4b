package com.pelmevel.ycp.solver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The common part of the constraints: their problem, name and variables, and the counts of
 * propagations and failures shown when debugging.
 */
public abstract class YCPSlvConstraintImpl implements YCPSlvConstraint
{
	private YCPSlvProblem oProblem = null;
	private String sName = null;
	/**
	 * Variables are kept in the order added, without duplicates (compared with equals).
	 */
	private final List colVariables = new ArrayList();
	private boolean bBeingPropogated = false;
	private int iCallCount = 0;
	private int iFailCount = 0;

	public YCPSlvProblem getProblem()
	{
		return oProblem;
	}

	public void setProblem(YCPSlvProblem oProblem)
	{
		this.oProblem = oProblem;
	}

	public YCPSlvManager getManager()
	{
		// Null while no problem is set.
		return oProblem == null ? null : oProblem.getManager();
	}

	public String getName()
	{
		return sName;
	}

	public void setName(String sName)
	{
		this.sName = sName;
	}

	public void addVariable(YCPSlvVariable oVariable)
	{
		if (!colVariables.contains(oVariable)) {
			colVariables.add(oVariable);
		}
	}

	/**
	 * Adds the variables of the collection.
	 */
	public void addVariable(Collection colVariables)
	{
		// A null collection adds nothing.
		if (colVariables != null) {
			for (Iterator i = colVariables.iterator(); i.hasNext();) {
				addVariable((YCPSlvVariable) i.next());
			}
		}
	}

	public List getVariables()
	{
		return colVariables;
	}

	public void clearAllVariables()
	{
		// Each variable drops this constraint before the list is emptied. Null entries are
		// skipped.
		for (int i = 0; i < colVariables.size(); i++) {
			YCPSlvVariable oVariable = (YCPSlvVariable) colVariables.get(i);
			if (oVariable != null) {
				oVariable.removeConstraint(this);
			}
		}
		colVariables.clear();
	}

	/**
	 * Set while the constraint propagates, so the changes it makes do not put it back on the
	 * propagation list.
	 */
	public void setBeingPropogated(boolean bBeingPropogated)
	{
		// YCPSlvManager.schedule reads this flag. If it is left set, the manager never schedules
		// this constraint again.
		this.bBeingPropogated = bBeingPropogated;
	}

	public boolean isBeingPropogated()
	{
		return bBeingPropogated;
	}

	public void incrementCallCount()
	{
		// The counts are only used by toString.
		iCallCount++;
	}

	public void incrementFailCount()
	{
		iFailCount++;
	}

	public String toString()
	{
		return getClass().getName() + "(" + sName + "; propagated " + iCallCount + ", failed " + iFailCount + ")";
	}
}
