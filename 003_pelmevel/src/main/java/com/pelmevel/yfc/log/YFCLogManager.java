package com.pelmevel.yfc.log;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds the log level of the process and writes log lines to standard error. The level comes
 * from the system property yfc.log.level (a level name such as DEBUG, or its number) and is INFO
 * when the property is not set.
 */
public class YFCLogManager {

	private static final YFCLogLevel DEFAULT_LEVEL = YFCLogLevel.INFO;

	/**
	 * Read once when the class loads; setting the property later changes nothing.
	 */
	private static final int iLevel = readLevel().toInt();

	/** True when VERBOSE messages are logged; callers test it before building a message. */
	public static boolean verboseEnabled = isLevelEnabled(YFCLogLevel.VERBOSE.toInt());

	private static YFCLogLevel readLevel() {
		YFCLogLevel oLevel = YFCLogLevel.toLevel(System.getProperty("yfc.log.level"));
		// An unset or unknown value means INFO.
		return oLevel == null ? DEFAULT_LEVEL : oLevel;
	}

	/** True when messages of the given level value are logged. */
	public static boolean isLevelEnabled(int iMessageLevel) {
		return iMessageLevel >= iLevel;
	}

	static boolean isEnabled(YFCLogLevel oLevel) {
		return isLevelEnabled(oLevel.toInt());
	}

	/** Writes one line, and the stack trace of the throwable if there is one. */
	static void log(String sCategory, YFCLogLevel oLevel, String sMessage, Throwable oThrowable) {
		// A new SimpleDateFormat on each call, as an instance must not be shared between threads.
		String sTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS").format(new Date());
		PrintStream out = System.err;
		// Holding the stream's lock keeps a line and its stack trace together when threads log at
		// once.
		synchronized (out) {
			out.println(sTime + " " + oLevel + " [" + Thread.currentThread().getName() + "] " + sCategory + ": "
					+ sMessage);
			if (oThrowable != null) {
				oThrowable.printStackTrace(out);
			}
		}
	}
}
