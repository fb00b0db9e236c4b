package com.pelmevel.ycp.solver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs the search of a problem. Every change made during the search (to variables, backtracked
 * values and audited objects) is recorded on a trail, so that going back to a choice point
 * restores the state it had. The constraints of the variables that changed wait on the
 * propagation list until the manager propagates them.
 */
public abstract class YCPSlvManager
{
	/**
	 * Undo actions, oldest first. A mark is an index into this list.
	 */
	private final List<Runnable> trail = new ArrayList<Runnable>();
	/**
	 * A linked set: a constraint waits only once however often it is scheduled, and constraints
	 * are taken in the order scheduled.
	 */
	private final Set<YCPSlvConstraint> propogationList = new LinkedHashSet<YCPSlvConstraint>();
	private boolean bSearching = false;
	private long lCountOfChoicesMade = 0;

	public abstract void solve(YCPSlvProblem oProblem);

	public void fail()
	{
		throw new YCPSlvFailedException();
	}

	public void fail(String sReason)
	{
		throw new YCPSlvFailedException(sReason);
	}

	public void addConstraintToPropogationList(YCPSlvConstraint oConstraint)
	{
		if (oConstraint != null) {
			propogationList.add(oConstraint);
		}
	}

	/**
	 * The number of assignments tried by the searches of this manager.
	 */
	public long getCountOfChoicesMade()
	{
		return lCountOfChoicesMade;
	}

	protected void incrementCountOfChoicesMade()
	{
		lCountOfChoicesMade++;
	}

	/**
	 * A variable changed: its constraint is to be propagated, unless it is the one making the
	 * change.
	 */
	void schedule(YCPSlvConstraint oConstraint)
	{
		// Constraints that are not YCPSlvConstraintImpl are always scheduled.
		if (oConstraint instanceof YCPSlvConstraintImpl
				&& ((YCPSlvConstraintImpl) oConstraint).isBeingPropogated()) {
			return;
		}
		addConstraintToPropogationList(oConstraint);
	}

	/**
	 * Propagates the waiting constraints until none is left; the changes they make may add
	 * others. On a failure the list is emptied and the failure goes on to the caller.
	 */
	protected void propogate()
	{
		try {
			while (!propogationList.isEmpty()) {
				// The constraint is removed before it propagates, so the changes it makes can
				// schedule it again unless its being-propagated flag is set.
				Iterator<YCPSlvConstraint> i = propogationList.iterator();
				YCPSlvConstraint oConstraint = i.next();
				i.remove();
				oConstraint.propogate();
			}
		} catch (RuntimeException e) {
			// Any runtime exception, not just a failure, empties the list, so no waiting
			// constraint runs after the state is restored.
			propogationList.clear();
			throw e;
		}
	}

	boolean isSearching()
	{
		return bSearching;
	}

	/**
	 * Records how to undo a change; changes made outside the search are not undone.
	 */
	void record(Runnable undo)
	{
		// Changes made while not searching are permanent.
		if (bSearching) {
			trail.add(undo);
		}
	}

	protected void setSearching(boolean bSearching)
	{
		this.bSearching = bSearching;
		// Ending the search drops the trail without running it. State must be restored before this
		// call if it is to be undone.
		if (!bSearching) {
			trail.clear();
			propogationList.clear();
		}
	}

	/**
	 * The choice point to restore to.
	 */
	protected int mark()
	{
		return trail.size();
	}

	/**
	 * Undoes the changes made since the mark, the latest first.
	 */
	protected void restore(int iMark)
	{
		while (trail.size() > iMark) {
			// Latest first, so a value changed twice ends at its oldest value. For x: 0 -> 1 -> 2,
			// the undos set 1 and then 0.
			trail.remove(trail.size() - 1).run();
		}
	}
}
