package com.pelmevel.ysc.util;

import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.Arrays;

/**
 * Wraps a YFCLogCategory and joins varargs message parts into one string. The merging work is done
 * only when the matching level is enabled.
 */
@SuppressWarnings( { "unused" })
public class YSCLogCategory {

	/**
	 * Default separator placed between merged message parts
	 */
	private static final String defaultPad = " : ";

	/**
	 * Instance of YFCLogCategory that is the current context instance
	 */
	private final YFCLogCategory inner;

	/**
	 * String placed between merged message parts when padding is requested
	 */
	private final String pad;

	/**
	 * Constructor
	 * 
	 * @param name
	 */
	public YSCLogCategory(final String name) {
		this(new YFCLogCategory(name), defaultPad);
	}

	/**
	 * Constructor
	 * 
	 * @param name
	 * @param pad
	 */
	public YSCLogCategory(final String name, final String pad) {
		this(new YFCLogCategory(name), pad);
	}

	/**
	 * Constructor
	 * 
	 * @param cat
	 * @param pad
	 */
	public YSCLogCategory(final YFCLogCategory cat, final String pad) {
		this.inner = cat;
		this.pad = pad;
	}

	/**
	 * Helper methods to create instance of the current context
	 * @param cls
	 * @param pad
	 * @return YSCLogCategory
	 */
	public static YSCLogCategory instance(final Class<?> cls, final String pad) {
		return new YSCLogCategory(YFCLogCategory.instance(cls), pad);
	}

	/**
	 * @param cls
	 * @return YSCLogCategory
	 */
	public static YSCLogCategory instance(final Class<?> cls) {
		return instance(cls, defaultPad);
	}

	/**
	 * @param name
	 * @param pad
	 * @return YSCLogCategory
	 */
	public static YSCLogCategory instance(final String name, final String pad) {
		return new YSCLogCategory(YFCLogCategory.instance(name), pad);
	}

	/**
	 * @param name
	 * @return YSCLogCategory
	 */
	public static YSCLogCategory instance(final String name) {
		return instance(name, defaultPad);
	}

	/**
	 * Merges but honors nulls
	 * 
	 * @param msgs
	 * @param bPad
	 * @return
	 */
	private String merge(final Object[] msgs, final boolean bPad) {
		// A null or empty message array logs null.
		if (msgs == null)
			return null;
		if (msgs.length == 0)
			return null;

		StringBuffer sb = new StringBuffer();
		boolean first = true;

		for (Object m : msgs) {
			if (first)
				first = false;
			else if (bPad)
				sb.append(pad);

			// A null part is written as the text "null".
			if (m == null)
				sb.append(m);
			else if (m instanceof PLTQueryBuilder) {
				PLTQueryBuilder pqb = (PLTQueryBuilder) m;
				// A query builder is logged as its readable where clause.
				sb.append(pqb.getReadableWhereClause());
			} else if (m.getClass().isArray()) {
				// Only object arrays are supported here; a primitive array such as int[] throws
				// ClassCastException.
				Object[] m2 = (Object[]) m; // Unchecked but okay
				sb.append(Arrays.asList(m2));
			} else
				sb.append(m);
		}

		return sb.toString();
	}

	/**
	 * @param ex
	 */
	public void verbose(final Exception ex) {
		if (inner.isVerboseEnabled())
			inner.verbose(ex);
	}

	/**
	 * @param msgs
	 */
	public void verbose(final Object... msgs) {
		if (inner.isVerboseEnabled()) {
			inner.verbose(merge(msgs, false));
		}
	}

	/**
	 * @param msgs
	 */
	public void verbosep(final Object... msgs) {
		if (inner.isVerboseEnabled()) {
			inner.verbose(merge(msgs, true));
		}
	}

	/**
	 * @param msg
	 * @param ex
	 */
	public void verbose(final String msg, final Exception ex) {
		// Delegates to the varargs-with-exception overload, so the message goes through merge.
		verbose(ex, new Object[] { msg });
	}

	/**
	 * @param msg
	 * @param ex
	 */
	public void verbose(final Object msg, final Exception ex) {
		verbose(ex, new Object[] { msg });
	}

	/**
	 * @param th
	 * @param msgs
	 */
	public void verbose(final Exception th, final Object... msgs) {
		if (inner.isVerboseEnabled()) {
			inner.verbose(merge(msgs, false), th);
		}
	}

	/**
	 * @param th
	 * @param msgs
	 */
	public void verbosep(final Exception th, final Object... msgs) {
		if (inner.isVerboseEnabled()) {
			inner.verbose(merge(msgs, true), th);
		}
	}

	/**
	 * @param msgs
	 */
	public void debug(final Object... msgs) {
		if (inner.isDebugEnabled()) {
			inner.debug(merge(msgs, false));
		}
	}

	/**
	 * @param msg
	 * @param th
	 */
	public void debug(final String msg, final Throwable th) {
		debug(th, new Object[] { msg });
	}

	/**
	 * @param msg
	 * @param th
	 */
	public void debug(final Object msg, final Throwable th) {
		debug(th, new Object[] { msg });
	}

	/**
	 * @param msgs
	 */
	public void debugp(final Object... msgs) {
		if (inner.isDebugEnabled()) {
			inner.debug(merge(msgs, true));
		}
	}

	/**
	 * @param th
	 * @param msgs
	 */
	public void debug(final Throwable th, final Object... msgs) {
		if (inner.isDebugEnabled()) {
			inner.debug(merge(msgs, false), th);
		}
	}

	/**
	 * @param th
	 * @param msgs
	 */
	public void debugp(final Throwable th, final Object... msgs) {
		if (inner.isDebugEnabled()) {
			inner.debug(merge(msgs, true), th);
		}
	}

	/**
	 * @param msgs
	 */
	public void info(final Object... msgs) {
		if (inner.isInfoEnabled()) {
			inner.info(merge(msgs, false));
		}
	}

	/**
	 * @param msgs
	 */
	public void infop(final Object... msgs) {
		if (inner.isInfoEnabled()) {
			inner.info(merge(msgs, true));
		}
	}

	/**
	 * @param msg
	 * @param th
	 */
	public void info(final String msg, final Throwable th) {
		info(th, new Object[] { msg });
	}

	/**
	 * @param msg
	 * @param th
	 */
	public void info(final Object msg, final Throwable th) {
		info(th, new Object[] { msg });
	}

	/**
	 * @param th
	 * @param msgs
	 */
	public void info(final Throwable th, final Object... msgs) {
		if (inner.isInfoEnabled()) {
			inner.info(merge(msgs, false), th);
		}
	}

	/**
	 * @param th
	 * @param msgs
	 */
	public void infop(final Throwable th, final Object... msgs) {
		if (inner.isInfoEnabled()) {
			inner.info(merge(msgs, true), th);
		}
	}

	/**
	 * @param o
	 * @param th
	 */
	public void warn(final Object o, final Throwable th) {
		warn(th, new Object[] { o });
	}

	/**
	 * @param str
	 * @param th
	 */
	public void warn(final String str, final Throwable th) {
		warn(th, new Object[] { str });
	}

	/**
	 * @param msgs
	 */
	public void warn(final Object... msgs) {
		// Unlike verbose, debug and info, warn and error skip the level check, so merge always
		// runs.
		inner.warn(merge(msgs, false));
	}

	/**
	 * @param msgs
	 */
	public void warnp(final Object... msgs) {
		inner.warn(merge(msgs, true));
	}

	/**
	 * @param th
	 * @param msgs
	 */
	public void warn(final Throwable th, final Object... msgs) {
		inner.warn(merge(msgs, false), th);
	}

	/**
	 * @param th
	 * @param msgs
	 */
	public void warnp(final Throwable th, final Object... msgs) {
		inner.warn(merge(msgs, true), th);
	}

	/**
	 * @param msg
	 * @param ex
	 */
	public void warn(final String msg, final YFCException ex) {
		// Passes msg straight through without merging.
		inner.warn(msg, ex);
	}

	/**
	 * @param ex
	 */
	public void error(final Exception ex) {
		inner.error(ex);
	}

	/**
	 * @param msg
	 * @param th
	 */
	public void error(final Object msg, final Throwable th) {
		error(th, new Object[] { msg });
	}

	/**
	 * @param str
	 * @param th
	 */
	public void error(final String str, final Throwable th) {
		error(th, new Object[] { str });
	}

	/**
	 * @param msgs
	 */
	public void error(final Object... msgs) {
		inner.error(merge(msgs, false));
	}

	/**
	 * @param msgs
	 */
	public void errorp(final Object... msgs) {
		inner.error(merge(msgs, true));
	}

	/**
	 * @param th
	 * @param msgs
	 */
	public void error(final Throwable th, final Object... msgs) {
		inner.error(merge(msgs, false), th);
	}

	/**
	 * @param th
	 * @param msgs
	 */
	public void errorp(final Throwable th, final Object... msgs) {
		inner.error(merge(msgs, true), th);
	}

	/**
	 * @param str
	 */
	public void beginTimer(final String str) {
		inner.beginTimer(str);
	}

	/**
	 * @param str
	 */
	public void endTimer(final String str) {
		inner.endTimer(str);
	}

	/**
	 * Generate a sqldebug log message.
	 * 
	 * @param msg
	 */
	public void sqldebug(final String msg) {
		if (inner.isSqldebugEnabled()) {
			inner.sqldebug(msg);
		}
	}

	/**
	 * Put together the different objects in the msgs into a generic log
	 * message.
	 * 
	 * @param msgs
	 */
	public void sqldebug(final Object... msgs) {
		if (inner.isSqldebugEnabled()) {
			inner.sqldebug(merge(msgs, false));
		}
	}

	/**
	 * Put together the different objects in the msgs into a generic log
	 * message with pad placed between the parts.
	 * 
	 * @param msgs
	 */
	public void sqldebugp(final Object... msgs) {
		if (inner.isSqldebugEnabled()) {
			inner.sqldebug(merge(msgs, true));
		}
	}
}
