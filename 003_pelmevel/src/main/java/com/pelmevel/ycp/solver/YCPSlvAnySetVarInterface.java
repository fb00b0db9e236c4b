package com.pelmevel.ycp.solver;

import java.util.Collection;
import java.util.Iterator;

/**
 * A variable whose value is a set of choices, each known by its key. A choice is possible until
 * it is eliminated; a possible choice is required once selected, and remaining possible while
 * not. The variable is bound when its selection is complete or nothing remains possible.
 */
public interface YCPSlvAnySetVarInterface
{
	/**
	 * Returns whether the choice became required.
	 */
	public boolean selectKey(Object key);

	/**
	 * Returns whether the choice was newly eliminated.
	 */
	public boolean eliminateKey(Object key, String sReason);

	public boolean isKeyPossible(Object key);

	public boolean isKeyRequired(Object key);

	/**
	 * Possible but not yet required.
	 */
	public boolean isKeyRemainingPossible(Object key);

	public boolean isKeyEliminated(Object key);

	public Object getChoiceForKey(Object key);

	public Collection getAllChoices();

	public int domainSize();

	public int countOfRequired();

	public int countOfRemainingPossible();

	public Iterator possibleIterator();

	public Iterator requiredIterator();

	public Iterator remainingPossibleIterator();

	/**
	 * Once the selection is complete, choices that are not required stop being possible.
	 */
	public void markSetSelectionComplete();

	public boolean isBound();
}
