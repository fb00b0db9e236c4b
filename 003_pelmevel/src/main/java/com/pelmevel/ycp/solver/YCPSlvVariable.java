package com.pelmevel.ycp.solver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A variable of a problem. Constraints register to be propagated when the domain of the
 * variable changes (whenDomain) or when its value does (whenValue). The variables the problem
 * solves give the search its assignments through hasMoreAssignments, setAssignment and
 * removeLastAssignment.
 */
public abstract class YCPSlvVariable extends YCPSlvBacktrackedObject
{
	private String sName = null;
	private final List colWhenDomainConstraint = new ArrayList();
	private final List colWhenValueConstraint = new ArrayList();

	public YCPSlvVariable(YCPSlvProblem oProblem)
	{
		super(oProblem);
	}

	public String getName()
	{
		return sName;
	}

	public void setName(String sName)
	{
		this.sName = sName;
	}

	public void whenDomain(YCPSlvConstraint oConstraint)
	{
		// A constraint is listed once per list, but may be in both lists.
		if (!colWhenDomainConstraint.contains(oConstraint)) {
			colWhenDomainConstraint.add(oConstraint);
		}
	}

	public void whenValue(YCPSlvConstraint oConstraint)
	{
		if (!colWhenValueConstraint.contains(oConstraint)) {
			colWhenValueConstraint.add(oConstraint);
		}
	}

	public Collection getWhenDomainConstraint()
	{
		// The live list, not a copy.
		return colWhenDomainConstraint;
	}

	public Collection getWhenValueConstraint()
	{
		return colWhenValueConstraint;
	}

	void removeConstraint(YCPSlvConstraint oConstraint)
	{
		// Removes the constraint from both lists; a constraint in neither is ignored.
		colWhenDomainConstraint.remove(oConstraint);
		colWhenValueConstraint.remove(oConstraint);
	}

	public abstract boolean isBound();

	/**
	 * Whether the search can try another assignment of this variable under the parent node;
	 * oLastNode is the node of the assignment tried last, null for the first. A variable that is
	 * not solved by the search has none.
	 */
	public boolean hasMoreAssignments(YCPSlvTreeNode oParentNode, YCPSlvTreeNode oLastNode)
	{
		// By default nothing is assigned; variables the search solves override the three
		// assignment methods together.
		return false;
	}

	/**
	 * Makes the next assignment of this variable and returns what was assigned.
	 */
	public Object setAssignment(YCPSlvTreeNode oParentNode, YCPSlvTreeNode oLastNode)
	{
		return null;
	}

	/**
	 * Called once the search is back from the assignment of oLastNode, to keep it from being
	 * tried again.
	 */
	public void removeLastAssignment(YCPSlvTreeNode oParentNode, YCPSlvTreeNode oLastNode)
	{
	}

	public void resetProperty(String sPropertyName, Object oldValue)
	{
	}

	/**
	 * The domain of the variable changed during the search: its constraints are to be
	 * propagated; those waiting for its value only if the value changed.
	 */
	protected void domainChanged(boolean bValueChanged)
	{
		YCPSlvManager oManager = getManager();
		// Outside a search (no manager, or not searching) a change schedules nothing, e.g. setting
		// the initial range.
		if (oManager == null || !oManager.isSearching()) {
			return;
		}
		for (int i = 0; i < colWhenDomainConstraint.size(); i++) {
			oManager.schedule((YCPSlvConstraint) colWhenDomainConstraint.get(i));
		}
		// Constraints on the value are scheduled only when the value changed, e.g. when the range
		// shrank to one timestamp.
		if (bValueChanged) {
			for (int i = 0; i < colWhenValueConstraint.size(); i++) {
				oManager.schedule((YCPSlvConstraint) colWhenValueConstraint.get(i));
			}
		}
	}

	protected void fail(String sReason)
	{
		YCPSlvManager oManager = getManager();
		// The manager is told before the throw. With no manager the exception is still thrown.
		if (oManager != null) {
			oManager.fail(sReason);
		}
		// Always throws, so a caller's code after fail does not run.
		throw new YCPSlvFailedException(sReason);
	}

	private YCPSlvManager getManager()
	{
		// Null when the variable has no problem, or its problem has no manager.
		return getProblem() == null ? null : getProblem().getManager();
	}
}
