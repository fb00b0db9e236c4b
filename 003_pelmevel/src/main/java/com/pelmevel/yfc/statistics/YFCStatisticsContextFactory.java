package com.pelmevel.yfc.statistics;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives each thread its statistics contexts: one for the thread itself and one per named service
 * (and type) it runs.
 */
public class YFCStatisticsContextFactory {

	/**
	 * Contexts stay with the thread: each call on the same thread with the same key returns the
	 * same object and its totals.
	 */
	private static final ThreadLocal<Map<String, YFCStatisticsContext>> CONTEXTS = new ThreadLocal<Map<String, YFCStatisticsContext>>() {
		protected Map<String, YFCStatisticsContext> initialValue() {
			return new HashMap<String, YFCStatisticsContext>();
		}
	};

	/** The context of the current thread, named after it. */
	public static YFCStatisticsContext getContext() {
		// Keyed by the thread's name, so a service named like the thread shares this context.
		return getTypedContext(Thread.currentThread().getName(), null);
	}

	/** The context of the named service in the current thread. */
	public static YFCStatisticsContext getContext(String sName) {
		return getTypedContext(sName, null);
	}

	/** The context of the named service of the given type in the current thread. */
	public static YFCStatisticsContext getTypedContext(String sName, String sType) {
		// A null type gives the key "name|null", so getContext(name) and getTypedContext(name,
		// null) share one context, apart from any typed one.
		String sKey = sName + "|" + sType;
		Map<String, YFCStatisticsContext> contexts = CONTEXTS.get();
		YFCStatisticsContext oCtx = contexts.get(sKey);
		if (oCtx == null) {
			oCtx = new YFCStatisticsContext(sName, sType);
			contexts.put(sKey, oCtx);
		}
		return oCtx;
	}
}
