package com.pelmevel.yfc.log;

/**
 * A log level. Levels are ordered by value: a category logs a message when the message's level is
 * at or above the configured one. DEBUG and up use the usual log4j values.
 */
public class YFCLogLevel {

	/**
	 * The levels below DEBUG are finer than DEBUG: with DEBUG set, VERBOSE to XMLTRACE are off.
	 */
	public static final YFCLogLevel VERBOSE = new YFCLogLevel("VERBOSE", 6000);
	public static final YFCLogLevel SQLDEBUG = new YFCLogLevel("SQLDEBUG", 7000);
	public static final YFCLogLevel TIMER = new YFCLogLevel("TIMER", 8000);
	public static final YFCLogLevel XMLTRACE = new YFCLogLevel("XMLTRACE", 9000);
	public static final YFCLogLevel DEBUG = new YFCLogLevel("DEBUG", 10000);
	public static final YFCLogLevel INFO = new YFCLogLevel("INFO", 20000);
	public static final YFCLogLevel WARN = new YFCLogLevel("WARN", 30000);
	public static final YFCLogLevel ERROR = new YFCLogLevel("ERROR", 40000);
	public static final YFCLogLevel FATAL = new YFCLogLevel("FATAL", 50000);

	/**
	 * toLevel searches only this list, so a new level must be added here to be found by name or
	 * number.
	 */
	private static final YFCLogLevel[] LEVELS = { VERBOSE, SQLDEBUG, TIMER, XMLTRACE, DEBUG, INFO, WARN, ERROR, FATAL };

	private final String sName;
	private final int iLevel;

	private YFCLogLevel(String sName, int iLevel) {
		this.sName = sName;
		this.iLevel = iLevel;
	}

	public int toInt() {
		return iLevel;
	}

	public String toString() {
		return sName;
	}

	/** The level of the given name (any case) or number; null when there is none. */
	static YFCLogLevel toLevel(String sLevel) {
		if (sLevel == null) {
			return null;
		}
		for (YFCLogLevel oLevel : LEVELS) {
			// Both forms are trimmed: " debug " and "10000" both give DEBUG. The number must match
			// as text exactly, so "010000" gives null.
			if (oLevel.sName.equalsIgnoreCase(sLevel.trim()) || String.valueOf(oLevel.iLevel).equals(sLevel.trim())) {
				return oLevel;
			}
		}
		return null;
	}
}
