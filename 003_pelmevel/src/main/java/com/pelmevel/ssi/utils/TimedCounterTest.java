/*
 * Checks TimedCounter by hand with windows of 3, 2 and 1 minutes. Each minute is shrunk to 600 ms,
 * and sleeps of about 600 ms move the counter roughly one minute. The sums are printed for
 * inspection.
 */
package com.pelmevel.ssi.utils;

public class TimedCounterTest extends TimedCounter {

	public TimedCounterTest(int timeInMins) {
		super(timeInMins);
		
	}

	public static void main(String args[]) throws InterruptedException {
		test(3);
		test(2);
		test(1);
	}

	private static void test(int i) throws InterruptedException {
		// Set before construction so that reset computes currMin in the same shortened unit.
		msInMin = 600l;
		TimedCounter tc = new TimedCounterTest(i);
		tc.increment(5);
		Thread.sleep(605l); 
		tc.increment();
		// If one tick passed, the 5 stays for windows of 2 or 3 and the print shows 6. With a
		// window of 1 the 5 is cleared and it shows 1.
		System.out.println(tc.get());
		
		Thread.sleep(605l);
		tc.increment();
		Thread.sleep(604l);
		tc.increment(3);
		System.out.println(tc.get());
		
		Thread.sleep(604l);
		tc.increment(3);
		System.out.println(tc.get());
		
		Thread.sleep(1208l);
		tc.increment(2);
		Thread.sleep(604l);
		tc.increment(550);
		System.out.println(tc.get());
		
		Thread.sleep(1812l);
		tc.increment(5);
		System.out.println(tc.get());
		
		Thread.sleep(604l);
		tc.increment(0);
		
		Thread.sleep(3020l);
		tc.increment(1);
		System.out.println(tc.get());
		
		Thread.sleep(4832l);
		tc.increment(55);
		System.out.println(tc.get());
		
		Thread.sleep(604l);
		System.out.println(tc.get());
		
		Thread.sleep(604l);
		System.out.println(tc.get());
	}
	
}
