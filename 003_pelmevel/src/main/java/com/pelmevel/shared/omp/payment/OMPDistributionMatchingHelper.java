package com.pelmevel.shared.omp.payment;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks one list of the distribution (charge transactions or groupings) an entry at a time. It is
 * done once the walk has passed the last entry; a helper built on no list is done at once.
 */
public class OMPDistributionMatchingHelper<T> {

	/**
	 * Never null: a null list given to the constructor becomes an empty list, so every method can
	 * use it without a check and the walk is done at once.
	 */
	private final List<T> list;
	private int index = 0;
	private boolean bSkippedEntry = false;

	public OMPDistributionMatchingHelper(List<T> list) {
		this.list = list == null ? new ArrayList<T>() : list;
	}

	public List<T> getList() {
		return list;
	}

	/**
	 * The entry the walk stands on; null once it is done.
	 */
	public T getCurrent() {
		return done() ? null : list.get(index);
	}

	/**
	 * Moves on to the next entry and gives it; null once the walk is done.
	 */
	public T next() {
		// The index may run past the end; done() and getCurrent() treat any index at or past the
		// size as done, so further next() calls keep giving null.
		index++;
		return getCurrent();
	}

	/**
	 * Leaves the current entry unmatched and moves on; the walk remembers that it skipped one.
	 */
	public void setSkippedEntry() {
		bSkippedEntry = true;
		next();
	}

	/**
	 * Whether an entry was skipped since the walk last started over.
	 */
	public boolean isSkippedEntry() {
		return bSkippedEntry;
	}

	public boolean done() {
		return index >= list.size();
	}

	/**
	 * Starts the walk over from the first entry.
	 */
	public void reset() {
		reset(true);
	}

	/**
	 * With bToStart the walk starts over; without, it stays where it is, past the end of a list
	 * that has become shorter at most.
	 */
	public void reset(boolean bToStart) {
		// reset(false) keeps the skipped flag. Clamping puts an index beyond a shortened list
		// exactly at its end, e.g. index 5 on a list of 3 becomes 3.
		index = bToStart ? 0 : Math.min(index, list.size());
		if (bToStart)
			bSkippedEntry = false;
	}
}
