/*
 * Counts events over a sliding window of the last timeInMins minutes. It uses one bucket per
 * minute in a ring, plus a running sum. Each increment or get first compares the current minute
 * with the stored one and rotates once per elapsed minute. Each rotation subtracts and clears the
 * bucket being reused.
 */
package com.pelmevel.ssi.utils;

import com.pelmevel.ysc.util.YSCLogCategory;

/**
 * provides a counter which rotates every given no. of minutes
 */
public class TimedCounter {
	private static final YSCLogCategory log = YSCLogCategory.instance(TimedCounter.class);
	
	/**
	 * Not final, so callers can shorten the "minute". The change applies to every instance.
	 */
	protected static long msInMin = 60000l;

	volatile int[] ctrs;
	volatile int curr, sum;
	volatile long currMin;
	final int timeInMins;
	
	
	public TimedCounter(int timeInMins) {
		this.timeInMins = timeInMins;
		this.reset();
	}

	private synchronized void rotate() {
		log.debug("rotating once");
		//this can be managed using a LinkedList.
		if(curr == ctrs.length - 1) {
			curr = 0;
		} else {
			curr++;
		}
		
		// adjust the sum
		sum -= ctrs[curr];
		// reset the current
		ctrs[curr] = 0;
	}

	private synchronized void checkAndRotate() {
		long newCurrMin = getCurrMin();
		long diff = (newCurrMin - currMin);
		log.debug("Current minute: " , newCurrMin, " difference: " , diff);

		if(diff > 0) {
			currMin = newCurrMin;
			// Rotations are capped at the bucket count, because after a full cycle every bucket is
			// already zero.
			int rcnt = (int) Math.min(diff, ctrs.length);
			log.debug("to rotate the counter ", rcnt, " no. of times");
			for(; rcnt > 0; rcnt--) {
				rotate();
			}
		}
	}

	public void increment() {
		this.increment(1);
	}

	public synchronized void increment(int i) {
		checkAndRotate();
		sum += i;
		ctrs[curr] += i;
	}

	public int get() {
		checkAndRotate();
		return (sum);
	}

	private static final long getCurrMin() {
		return System.currentTimeMillis()/msInMin;
	}

	public synchronized void reset() {
		ctrs = new int[timeInMins];
		curr = 0;
		sum = 0;
		currMin = getCurrMin();
	}
	
	/**
	 * Buckets are listed in array order, not oldest first.
	 */
	public String toString() {
		StringBuffer retval = new StringBuffer();
		retval.append("(");
		boolean first = true;
		for(int i : ctrs) {
			if(!first)
				retval.append(",");
			retval.append(i);
			first = false;
		}
		retval.append(")");
		return retval.toString();
	}
}
