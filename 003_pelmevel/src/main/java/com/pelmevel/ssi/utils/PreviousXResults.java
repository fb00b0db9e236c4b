/*
 * Keeps a ring buffer of boolean outcomes with running success and failure counts. Each call to
 * success or failure overwrites the oldest slot and keeps the counts in step. The counts only
 * cover a full window once count calls have been recorded.
 */
package com.pelmevel.ssi.utils;

/**
 * Maintains the summary of previous X outcomes in a fixed space.
 */
public class PreviousXResults  {
	final boolean[] result;
	volatile int failureCount, successCount, curr;
	final int count;

	public PreviousXResults(int count) {
		this.count = count;
		result = new boolean[count];
		this.reset();
	}
	
	public synchronized void reset() {
		failureCount =0;successCount=0;
		curr = 0;
	}
	
	public synchronized void success() {
		adjustCurrentElement();
		result[curr] = true;
		successCount++;
		this.next();
	}

	public synchronized void failure() {
		adjustCurrentElement();
		result[curr] = false;
		failureCount++;
		this.next();
	}

	/**
	 * Before the window is full, nothing is subtracted, because the slot has not been counted yet.
	 * With count 3, the fourth call removes the first call's outcome from its tally.
	 */
	private void adjustCurrentElement() {
		if(this.isValid()) {
			if(result[curr]) {
				--successCount;
			} else {
				--failureCount;
			}
		}
	}
	
	/**
	 * Goes false again after reset, so stale array values are never read until every slot has been
	 * rewritten.
	 */
	public boolean isValid() {
		return (successCount + failureCount) == count;
	}

	public int getFailureCount() {
		return failureCount;
	}

	public int getSuccessCount() {
		return successCount;
	}
	
	public String toString () {
		if(this.isValid()) {
			return successCount + ", " + failureCount;
		}
		return "invalid state";
	}

	private void next() {
		if(curr == result.length - 1) {
			curr = 0;
		} else {
			curr++;
		}
	}
}
