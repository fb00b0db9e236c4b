package com.pelmevel.ycp.solver;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A search problem: the variables to solve, in the order they are solved, and the constraints
 * between them. The problem listens to the changes of its audited objects so the search can undo
 * them.
 */
public class YCPSlvProblem implements PropertyChangeListener
{
	private YCPSlvManager oManager = null;
	private List colVariablesToSolve = new ArrayList();
	private final List colConstraints = new ArrayList();
	private boolean bLookForMore = true;

	public YCPSlvManager getManager()
	{
		return oManager;
	}

	public void setManager(YCPSlvManager oManager)
	{
		this.oManager = oManager;
	}

	public void addVariablesToSolve(YCPSlvVariable oVar)
	{
		// A variable added twice keeps the place it was first added at, so it is solved once per
		// search.
		if (!colVariablesToSolve.contains(oVar)) {
			colVariablesToSolve.add(oVar);
		}
	}

	public void initializeVariablesToSolve()
	{
		// Replaces the list instead of clearing it, so a list got earlier from getVariablesToSolve
		// keeps its entries.
		colVariablesToSolve = new ArrayList();
	}

	public List getVariablesToSolve()
	{
		// The live list: sorting or adding through the problem shows in it.
		return colVariablesToSolve;
	}

	/**
	 * Orders the variables before the search; by default they keep the order they were added in.
	 */
	public void sortVariablesToSolve()
	{
	}

	public void sortVariablesToSolve(Comparator oComparator)
	{
		// Collections.sort is stable, so variables the comparator finds equal keep the order they
		// were added in.
		Collections.sort(colVariablesToSolve, oComparator);
	}

	public void clearAllConstraints()
	{
		colConstraints.clear();
	}

	public void registerConstraintList(Collection colConstraint)
	{
		// A null collection adds nothing. Unlike the variables, a constraint registered twice is
		// listed twice.
		if (colConstraint != null) {
			colConstraints.addAll(colConstraint);
		}
	}

	public List getConstraints()
	{
		return colConstraints;
	}

	public boolean isLookForMore()
	{
		return bLookForMore;
	}

	public void setLookForMore(boolean bLookForMore)
	{
		this.bLookForMore = bLookForMore;
	}

	/**
	 * Told of each solution found; returns whether the search goes on.
	 */
	public boolean informOfSolution()
	{
		return isLookForMore();
	}

	/**
	 * Run once before the search starts.
	 */
	public void doSolverStartUpActivities()
	{
	}

	/**
	 * Gives a node of the search tree the cost of its assignment, for pruning.
	 */
	public void setCostKeeperInNode(YCPSlvTreeNode oNode)
	{
	}

	/**
	 * An audited object changed a property: the change is undone on backtracking.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Events from sources other than audited objects record nothing.
		if (evt.getSource() instanceof YCPSlvAuditSupport) {
			// Only the old value is kept; backtracking hands it back through resetProperty.
			recordChange((YCPSlvAuditSupport) evt.getSource(), evt.getPropertyName(), evt.getOldValue());
		}
	}

	void recordChange(final YCPSlvAuditSupport oSource, final String sPropertyName, final Object oldValue)
	{
		record(new Runnable() {
			public void run()
			{
				oSource.resetProperty(sPropertyName, oldValue);
			}
		});
	}

	void record(Runnable undo)
	{
		// With no manager the change is not recorded, so it cannot be undone.
		if (oManager != null) {
			oManager.record(undo);
		}
	}

	/**
	 * Records an undo on the problem, if the object belongs to one.
	 */
	static void recordUndo(YCPSlvProblem oProblem, Runnable undo)
	{
		// An object made with no problem records nothing, and its changes stay.
		if (oProblem != null) {
			oProblem.record(undo);
		}
	}
}
