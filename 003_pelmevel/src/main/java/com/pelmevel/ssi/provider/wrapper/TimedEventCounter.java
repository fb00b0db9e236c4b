/*
 * Keeps one TimedCounter per Event, all built with the same minute span, and derives the failure
 * percentage and sample count from their current totals.
 */
package com.pelmevel.ssi.provider.wrapper;

import com.pelmevel.ssi.utils.TimedCounter;

import java.util.HashMap;

public class TimedEventCounter {
	private final HashMap<Event, TimedCounter> eventCounter = new HashMap<Event, TimedCounter>();

    public TimedEventCounter(int timeInMins){
        for(Event e : Event.values()){
            eventCounter.put(e, new TimedCounter(timeInMins));
        }
    }
    public void registerEvent(Event e){
    	registerEvent(e, 1);
    }
    public void registerEvent(Event e, int count){
        eventCounter.get(e).increment(count);
    }
    int getPercentFailure(){
		int failures = eventCounter.get(Event.FAILURE).get();
		int successes = eventCounter.get(Event.SUCCESS).get();
		// Truncated: 2 failures in 3 gives 66, and an empty span gives NaN, cast to 0.
		return  (int) ((failures* 100f)/(successes + failures));
	}
    int getSampleCount(){
		// Reads the counters again, so the result may differ from the counts used by an earlier
		// getPercentFailure call.
		return eventCounter.get(Event.FAILURE).get() + eventCounter.get(Event.SUCCESS).get();
	}
	public void reset() {
		for(Event e : eventCounter.keySet()){
			eventCounter.get(e).reset();
		}
	}
	/**
	 * For logging
	 */
	public String toString() {
		return eventCounter.toString();
	}
}
