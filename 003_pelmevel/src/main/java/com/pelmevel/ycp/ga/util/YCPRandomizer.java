package com.pelmevel.ycp.ga.util;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Random numbers for the genetic algorithm.
 */
public class YCPRandomizer
{
	/**
	 * A random number from iLow to iHigh, both included.
	 */
	public static int getRandomNumber(int iLow, int iHigh)
	{
		// An empty or reversed range gives iLow, not an exception.
		if (iHigh <= iLow) {
			return iLow;
		}
		// nextInt excludes its upper bound, hence iHigh + 1.
		return ThreadLocalRandom.current().nextInt(iLow, iHigh + 1);
	}
}
