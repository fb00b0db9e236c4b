package com.pelmevel.yfc.log;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * A named logger. Messages at or above the level of YFCLogManager go to standard error. Timers
 * started with beginTimer are logged at TIMER level by endTimer with the elapsed milliseconds.
 * Between startXMLTrace and endXMLTrace, xmltrace messages of the thread are also collected in an
 * XML element.
 */
public class YFCLogCategory {

	/**
	 * Categories by name, shared by all threads; instance returns the stored object for a name
	 * once there is one.
	 */
	private static final Map<String, YFCLogCategory> CATEGORIES = new ConcurrentHashMap<String, YFCLogCategory>();

	/** Start times (nanoseconds) of the running timers of the thread, by category and name. */
	private static final ThreadLocal<Map<String, Deque<Long>>> TIMERS = new ThreadLocal<Map<String, Deque<Long>>>() {
		// Each thread has its own map, so timers of different threads never mix and need no
		// locking.
		protected Map<String, Deque<Long>> initialValue() {
			return new HashMap<String, Deque<Long>>();
		}
	};

	/** The trace root and the last message element of the thread while an XML trace runs. */
	private static final ThreadLocal<YFCElement[]> XML_TRACE = new ThreadLocal<YFCElement[]>();

	private final String sName;

	public YFCLogCategory(String sName) {
		this.sName = sName;
	}

	public static YFCLogCategory instance(String sName) {
		YFCLogCategory oCat = CATEGORIES.get(sName);
		if (oCat == null) {
			oCat = new YFCLogCategory(sName);
			CATEGORIES.put(sName, oCat);
		}
		return oCat;
	}

	public static YFCLogCategory instance(Class<?> oClass) {
		return instance(oClass.getName());
	}

	/**
	 * The level is process-wide: the category name has no effect on what is enabled.
	 */
	public boolean isEnabledFor(YFCLogLevel oLevel) {
		return YFCLogManager.isEnabled(oLevel);
	}

	public boolean isVerboseEnabled() {
		return isEnabledFor(YFCLogLevel.VERBOSE);
	}

	public boolean isSqldebugEnabled() {
		return isEnabledFor(YFCLogLevel.SQLDEBUG);
	}

	public boolean isTimerEnabled() {
		return isEnabledFor(YFCLogLevel.TIMER);
	}

	public boolean isDebugEnabled() {
		return isEnabledFor(YFCLogLevel.DEBUG);
	}

	public boolean isInfoEnabled() {
		return isEnabledFor(YFCLogLevel.INFO);
	}

	/** The text of a message object; documents and elements give their XML. */
	static String toText(Object oMessage) {
		if (oMessage instanceof YFCDocument) {
			return ((YFCDocument) oMessage).getString();
		}
		if (oMessage instanceof YFCElement) {
			return ((YFCElement) oMessage).getString();
		}
		return String.valueOf(oMessage);
	}

	private void log(YFCLogLevel oLevel, Object oMessage, Throwable oThrowable) {
		if (!isEnabledFor(oLevel)) {
			return;
		}
		// A Throwable passed as the message also gets its stack trace printed.
		if (oThrowable == null && oMessage instanceof Throwable) {
			oThrowable = (Throwable) oMessage;
		}
		YFCLogManager.log(sName, oLevel, toText(oMessage), oThrowable);
	}

	/** Fills the %s places of the pattern with the arguments. */
	private static String format(String sPattern, Object[] args) {
		// A null argument array leaves the pattern as it is.
		if (args == null) {
			return sPattern;
		}
		Object[] texts = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			// Documents and elements become their XML first, so %s shows the XML.
			texts[i] = toText(args[i]);
		}
		try {
			return String.format(sPattern, texts);
		} catch (IllegalFormatException e) {
			StringBuilder sb = new StringBuilder(String.valueOf(sPattern));
			for (Object oText : texts) {
				sb.append(' ').append(oText);
			}
			return sb.toString();
		}
	}

	public void verbose(Object oMessage) {
		log(YFCLogLevel.VERBOSE, oMessage, null);
	}

	public void verbose(String sMessage, Throwable oThrowable) {
		log(YFCLogLevel.VERBOSE, sMessage, oThrowable);
	}

	public void sqldebug(String sMessage) {
		log(YFCLogLevel.SQLDEBUG, sMessage, null);
	}

	public void timer(String sMessage) {
		log(YFCLogLevel.TIMER, sMessage, null);
	}

	public void debug(Object oMessage) {
		log(YFCLogLevel.DEBUG, oMessage, null);
	}

	public void debug(String sMessage, Throwable oThrowable) {
		log(YFCLogLevel.DEBUG, sMessage, oThrowable);
	}

	/** Logs the pattern with its %s places filled by the arguments. */
	public void debug(String sPattern, Object... args) {
		// Tested first so the arguments are converted and formatted only when DEBUG is logged.
		if (isDebugEnabled()) {
			log(YFCLogLevel.DEBUG, format(sPattern, args), null);
		}
	}

	public void info(Object oMessage) {
		log(YFCLogLevel.INFO, oMessage, null);
	}

	public void info(String sMessage, Throwable oThrowable) {
		log(YFCLogLevel.INFO, sMessage, oThrowable);
	}

	public void warn(Object oMessage) {
		log(YFCLogLevel.WARN, oMessage, null);
	}

	public void warn(String sMessage, Throwable oThrowable) {
		log(YFCLogLevel.WARN, sMessage, oThrowable);
	}

	public void error(Object oMessage) {
		log(YFCLogLevel.ERROR, oMessage, null);
	}

	public void error(String sMessage, Throwable oThrowable) {
		log(YFCLogLevel.ERROR, sMessage, oThrowable);
	}

	public void fatal(String sMessage, Throwable oThrowable) {
		log(YFCLogLevel.FATAL, sMessage, oThrowable);
	}

	/** Logs an error when the condition does not hold. */
	public void assertLog(boolean bCondition, String sMessage) {
		if (!bCondition) {
			log(YFCLogLevel.ERROR, "Assertion failed: " + sMessage, null);
		}
	}

	/** Starts a timer of this thread; timers of the same name may nest. */
	public void beginTimer(String sTimer) {
		// Nothing is recorded while TIMER is off; the later endTimer then finds no start and logs
		// nothing.
		if (isTimerEnabled()) {
			Map<String, Deque<Long>> mapTimers = TIMERS.get();
			// The category is part of the key, so equal timer names in different categories stay
			// apart.
			String sKey = sName + ":" + sTimer;
			Deque<Long> starts = mapTimers.get(sKey);
			if (starts == null) {
				starts = new ArrayDeque<Long>();
				mapTimers.put(sKey, starts);
			}
			// A stack, so nested timers of one name end innermost first.
			starts.push(Long.valueOf(System.nanoTime()));
		}
	}

	/** Ends the latest timer of the name and logs its elapsed time. */
	public void endTimer(String sTimer) {
		Map<String, Deque<Long>> mapTimers = TIMERS.get();
		String sKey = sName + ":" + sTimer;
		Deque<Long> starts = mapTimers.get(sKey);
		// An endTimer with no matching beginTimer is ignored.
		if (starts == null || starts.isEmpty()) {
			return;
		}
		// Nanoseconds to whole milliseconds, truncated: 2,999,999 ns gives 2 ms.
		long lElapsed = (System.nanoTime() - starts.pop().longValue()) / 1000000L;
		// The empty stack is dropped so the thread's map keeps no key per finished timer name.
		if (starts.isEmpty()) {
			mapTimers.remove(sKey);
		}
		log(YFCLogLevel.TIMER, "Timer " + sTimer + ": " + lElapsed + " ms", null);
	}

	/** Starts collecting the xmltrace messages of this thread. */
	public static void startXMLTrace() {
		YFCElement oRoot = YFCDocument.createDocument("Trace").getDocumentElement();
		// Slot 0 is the root, slot 1 the last message element, null until the first xmltrace.
		// Starting again replaces a running trace and loses what it held.
		XML_TRACE.set(new YFCElement[] { oRoot, null });
	}

	/** Stops collecting and drops what was collected. */
	public static void endXMLTrace() {
		// Needed when the traced work ends, or the thread keeps the element tree for as long as it
		// lives.
		XML_TRACE.remove();
	}

	/** The collected messages, one LogMessage child each; null when no trace runs. */
	public static YFCElement getTraceXML() {
		YFCElement[] trace = XML_TRACE.get();
		return trace == null ? null : trace[0];
	}

	/** Logs the message at XMLTRACE level and adds it to the running XML trace. */
	public void xmltrace(String sMessage) {
		// Collecting does not depend on the level: messages go into the trace even when XMLTRACE
		// is off.
		log(YFCLogLevel.XMLTRACE, sMessage, null);
		YFCElement[] trace = XML_TRACE.get();
		if (trace != null) {
			YFCElement oMessage = trace[0].createChild("LogMessage");
			oMessage.setAttribute("Message", sMessage);
			trace[1] = oMessage;
		}
	}

	/** Adds a name and value to the last xmltrace message (to the trace itself before any). */
	public void xmlTraceDetail(String sDetail, String sValue) {
		log(YFCLogLevel.XMLTRACE, sDetail + "=" + sValue, null);
		// Details too are collected whatever the level.
		YFCElement[] trace = XML_TRACE.get();
		if (trace != null) {
			(trace[1] == null ? trace[0] : trace[1]).setAttribute(sDetail, sValue);
		}
	}
}
