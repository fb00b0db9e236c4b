package com.pelmevel.yfc.util;

/**
 * Switch for the application context (change project and change request keys) on the
 * environment.
 */
public class AppContextInfoUtil {

	/**
	 * volatile, so a change made on one thread is seen by all; off until enabled.
	 */
	private static volatile boolean bAppContextEnabled = false;

	public static void enableAppContext(boolean bEnable) {
		bAppContextEnabled = bEnable;
	}
}
