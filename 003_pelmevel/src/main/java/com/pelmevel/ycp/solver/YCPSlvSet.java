package com.pelmevel.ycp.solver;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A set of the search state: what is added or removed during the search is removed or added
 * back on backtracking.
 */
public class YCPSlvSet extends AbstractSet
{
	private final YCPSlvProblem oProblem;
	private final Set set = new LinkedHashSet();

	public YCPSlvSet(YCPSlvProblem oProblem)
	{
		this.oProblem = oProblem;
	}

	public boolean add(final Object o)
	{
		// Adding an element already there records nothing, so backtracking does not remove an
		// element the set held before.
		if (!set.add(o)) {
			return false;
		}
		YCPSlvProblem.recordUndo(oProblem, new Runnable() {
			public void run()
			{
				set.remove(o);
			}
		});
		return true;
	}

	public boolean remove(final Object o)
	{
		// Removing an absent element records nothing, so backtracking never adds it.
		if (!set.remove(o)) {
			return false;
		}
		YCPSlvProblem.recordUndo(oProblem, new Runnable() {
			public void run()
			{
				set.add(o);
			}
		});
		return true;
	}

	public boolean contains(Object o)
	{
		return set.contains(o);
	}

	public int size()
	{
		return set.size();
	}

	/**
	 * Goes over the elements as they are when called; removing through it is undone on
	 * backtracking too.
	 */
	public Iterator iterator()
	{
		// Iterates over a copy, so adding or removing during the loop leaves the loop as it was.
		// Elements added meanwhile are not visited.
		final Iterator i = new ArrayList(set).iterator();
		return new Iterator() {
			private Object oLast = null;

			public boolean hasNext()
			{
				return i.hasNext();
			}

			public Object next()
			{
				oLast = i.next();
				return oLast;
			}

			public void remove()
			{
				// Goes through the set's own remove, so the removal is recorded for undo.
				YCPSlvSet.this.remove(oLast);
			}
		};
	}
}
