package com.pelmevel.ycp.solver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A set variable over choices (see YCPSlvAnySetVarInterface). Selections, eliminations and the
 * completion of the selection made during the search are undone on backtracking, as the
 * properties "Required", "Eliminated" and "SelectionComplete" whose old value is the choice
 * (or the old flag).
 */
public class YCPSlvAnySetVar extends YCPSlvVariable implements YCPSlvAnySetVarInterface
{
	public static final String PROPERTY_REQUIRED = "Required";
	public static final String PROPERTY_ELIMINATED = "Eliminated";
	public static final String PROPERTY_SELECTION_COMPLETE = "SelectionComplete";

	/**
	 * Insertion order is kept, so all iterators return choices in the order they were added. The
	 * required keys keep the order of selection.
	 */
	private final Map mapChoices = new LinkedHashMap();
	private final Set setRequiredKeys = new LinkedHashSet();
	/**
	 * A key's presence in this map marks it eliminated, whatever reason was stored.
	 */
	private final Map mapEliminationReasons = new HashMap();
	private boolean bSelectionComplete = false;
	/**
	 * Integer.MAX_VALUE means no limit.
	 */
	private int iMaxCardinality = Integer.MAX_VALUE;

	public YCPSlvAnySetVar(YCPSlvProblem oProblem)
	{
		super(oProblem);
	}

	/**
	 * Adds a choice to the domain, known by its key; a choice with the same key is replaced.
	 */
	public void addPossible(YCPSlvKeyObject oChoice)
	{
		// Replacing a choice keeps its place in the order and keeps its required or eliminated
		// state.
		mapChoices.put(oChoice.getObjectKey(), oChoice);
	}

	/**
	 * Empties the domain.
	 */
	public void clearChoices()
	{
		// No change event is fired, so backtracking does not undo this.
		mapChoices.clear();
		setRequiredKeys.clear();
		mapEliminationReasons.clear();
		bSelectionComplete = false;
	}

	/**
	 * The most choices that can be selected; selecting the last one completes the selection.
	 */
	public void setMaxCardinality(int iMaxCardinality)
	{
		// Not checked against the current selection. It takes effect at the next selectKey. With a
		// maximum of 2, the second successful selectKey completes the selection.
		this.iMaxCardinality = iMaxCardinality;
	}

	public int getMaxCardinality()
	{
		return iMaxCardinality;
	}

	public boolean selectKey(Object key)
	{
		// Only a remaining possible choice can be selected: known, not eliminated, not already
		// required, and not cut off by a complete selection.
		if (!isKeyRemainingPossible(key) || setRequiredKeys.size() >= iMaxCardinality) {
			return false;
		}
		Object oChoice = mapChoices.get(key);
		// The event is fired before the change and carries the choice as its old value, because
		// resetProperty takes the key from it. Choices therefore have to be YCPSlvKeyObject.
		firePropertyChangeEvent(PROPERTY_REQUIRED, oChoice, null);
		setRequiredKeys.add(key);
		// Reaching the maximum completes the selection. After that nothing remains possible and
		// the variable is bound.
		if (setRequiredKeys.size() >= iMaxCardinality) {
			setSelectionComplete();
		}
		domainChanged(true);
		return true;
	}

	/**
	 * Takes a choice out of the domain for the reason given. Eliminating a required choice
	 * fails; a choice not possible is left as it is.
	 */
	public boolean eliminateKey(Object key, String sReason)
	{
		// The required check comes before the domain check.
		if (setRequiredKeys.contains(key)) {
			fail("Required choice " + key + " eliminated: " + sReason);
		}
		// Unknown or already eliminated keys return false and record nothing, so the first
		// elimination reason is kept.
		if (!mapChoices.containsKey(key) || mapEliminationReasons.containsKey(key)) {
			return false;
		}
		// A choice cut off by a complete selection is not remaining, so its elimination does not
		// signal a domain change.
		boolean bWasRemaining = isKeyRemainingPossible(key);
		firePropertyChangeEvent(PROPERTY_ELIMINATED, mapChoices.get(key), null);
		mapEliminationReasons.put(key, sReason);
		if (bWasRemaining) {
			domainChanged(countOfRemainingPossible() == 0);
		}
		return true;
	}

	/**
	 * Ends the selection: the choices not required stop being possible.
	 */
	public void markSetSelectionComplete()
	{
		if (!bSelectionComplete) {
			setSelectionComplete();
			domainChanged(true);
		}
	}

	private void setSelectionComplete()
	{
		// The old flag is recorded so that undoing the change restores it.
		firePropertyChangeEvent(PROPERTY_SELECTION_COMPLETE, Boolean.valueOf(bSelectionComplete), Boolean.TRUE);
		bSelectionComplete = true;
	}

	public void resetProperty(String sPropertyName, Object oldValue)
	{
		if (PROPERTY_REQUIRED.equals(sPropertyName)) {
			// Undoing removes the key outright. This is correct because the event is only fired
			// while the key is not yet required or eliminated.
			setRequiredKeys.remove(((YCPSlvKeyObject) oldValue).getObjectKey());
		} else if (PROPERTY_ELIMINATED.equals(sPropertyName)) {
			mapEliminationReasons.remove(((YCPSlvKeyObject) oldValue).getObjectKey());
		} else if (PROPERTY_SELECTION_COMPLETE.equals(sPropertyName)) {
			bSelectionComplete = ((Boolean) oldValue).booleanValue();
		}
	}

	public boolean isKeyPossible(Object key)
	{
		if (!mapChoices.containsKey(key) || mapEliminationReasons.containsKey(key)) {
			return false;
		}
		// Once the selection is complete, only required choices stay possible.
		return !bSelectionComplete || setRequiredKeys.contains(key);
	}

	public boolean isKeyRequired(Object key)
	{
		return setRequiredKeys.contains(key);
	}

	public boolean isKeyRemainingPossible(Object key)
	{
		return isKeyPossible(key) && !setRequiredKeys.contains(key);
	}

	public boolean isKeyEliminated(Object key)
	{
		return mapEliminationReasons.containsKey(key);
	}

	/**
	 * Why the choice was eliminated; null if it was not.
	 */
	public String getEliminationReasonForKey(Object key)
	{
		return (String) mapEliminationReasons.get(key);
	}

	public Object getChoiceForKey(Object key)
	{
		return mapChoices.get(key);
	}

	public Collection getAllChoices()
	{
		return mapChoices.values();
	}

	public int domainSize()
	{
		return mapChoices.size();
	}

	public int countOfRequired()
	{
		return setRequiredKeys.size();
	}

	public int countOfRemainingPossible()
	{
		// Once the selection is complete, nothing remains. With no choices at all the count is
		// also 0.
		if (bSelectionComplete) {
			return 0;
		}
		int iCount = 0;
		for (Iterator i = mapChoices.keySet().iterator(); i.hasNext();) {
			if (isKeyRemainingPossible(i.next())) {
				iCount++;
			}
		}
		return iCount;
	}

	/**
	 * The iterators go over the choices as they are when called, so the variable may change
	 * while iterating.
	 */
	public Iterator possibleIterator()
	{
		List colPossible = new ArrayList();
		for (Iterator i = mapChoices.entrySet().iterator(); i.hasNext();) {
			Map.Entry oEntry = (Map.Entry) i.next();
			if (isKeyPossible(oEntry.getKey())) {
				colPossible.add(oEntry.getValue());
			}
		}
		return colPossible.iterator();
	}

	public Iterator requiredIterator()
	{
		List colRequired = new ArrayList();
		for (Iterator i = setRequiredKeys.iterator(); i.hasNext();) {
			// Required choices come back in the order they were selected.
			colRequired.add(mapChoices.get(i.next()));
		}
		return colRequired.iterator();
	}

	public Iterator remainingPossibleIterator()
	{
		List colRemaining = new ArrayList();
		for (Iterator i = mapChoices.entrySet().iterator(); i.hasNext();) {
			Map.Entry oEntry = (Map.Entry) i.next();
			if (isKeyRemainingPossible(oEntry.getKey())) {
				colRemaining.add(oEntry.getValue());
			}
		}
		return colRemaining.iterator();
	}

	public boolean isBound()
	{
		// An empty domain counts as bound.
		return bSelectionComplete || countOfRemainingPossible() == 0;
	}
}
