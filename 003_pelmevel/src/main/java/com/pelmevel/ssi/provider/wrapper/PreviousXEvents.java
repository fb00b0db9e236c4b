/*
 * Feeds Event outcomes one by one into a PreviousXResults built with x, and derives a failure
 * percentage and sample count from its counts.
 */
package com.pelmevel.ssi.provider.wrapper;

import com.pelmevel.ssi.utils.PreviousXResults;

public class PreviousXEvents {
	final PreviousXResults results;
	public PreviousXEvents(int x){
		results = new PreviousXResults(x);
	}
	void registerEvent(Event e, int count) {
		for(int i=0; i<count; i++){
			switch (e) {
				case SUCCESS:
					results.success();
					break;
				case FAILURE:
					results.failure();
					break;
			}
		}
	}
	boolean isValid(){
		return results.isValid();
	}
	int getPercentFailure(){
		int failures = results.getFailureCount();
		int successes = results.getSuccessCount();
		// Truncated: 1 failure in 3 gives 33; with no results, 0/0 is NaN, which casts to 0.
		return (int) ((failures*100f)/(successes + failures));
	}
	
	int getSampleCount(){
		return results.getFailureCount() + results.getSuccessCount();
	}
	public void reset() {
		results.reset();
	}
	/**
	  * For logging
	  */
	 public String toString() {
		return results.toString();
	}

}
