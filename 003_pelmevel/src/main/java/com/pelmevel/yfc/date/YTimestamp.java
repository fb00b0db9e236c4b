package com.pelmevel.yfc.date;

import java.util.Calendar;
import java.util.Date;

import com.pelmevel.yfc.util.YFCLocale;

/**
 * A date with its time of day. Its XML form is yyyy-MM-dd'T'HH:mm:ss.
 */
public class YTimestamp extends YDate {

	private static final long serialVersionUID = 1L;

	public static final YTimestamp HIGH_DATE = new YTimestamp(parseDate("25000101000000"));
	public static final YTimestamp LOW_DATE = new YTimestamp(parseDate("19000101000000"));
	/** Stands for "no timestamp" where a value must be stored. */
	private static final YTimestamp NULL_TIMESTAMP = new YTimestamp(parseDate("19000101000000"));

	protected YTimestamp(long lTime) {
		super(lTime);
	}

	/** The current time. */
	public YTimestamp(boolean bMutable) {
		// Uses YDate(long), not YDate(boolean), so the time of day is kept instead of being cut to
		// 00:00:00.
		super(System.currentTimeMillis());
	}

	public static YTimestamp getHighTimestamp() {
		return HIGH_DATE;
	}

	public static YTimestamp getLowTimestamp() {
		return LOW_DATE;
	}

	public static YTimestamp getNullTimestamp() {
		return NULL_TIMESTAMP;
	}

	/** The current time. */
	public static YTimestamp newTimestamp() {
		return new YTimestamp(false);
	}

	/** Null for a null or blank string, else the parsed timestamp (any form YFCDate reads). */
	public static YTimestamp newTimestamp(String sDate) {
		return isVoid(sDate) ? null : new YTimestamp(parseDate(sDate));
	}

	/** The same instant as the given date; null for null. */
	public static YTimestamp newTimestamp(Date oDate) {
		if (oDate == null) {
			return null;
		}
		YTimestamp oNew = new YTimestamp(oDate.getTime());
		if (oDate instanceof java.sql.Timestamp) {
			// getTime carries only milliseconds; the nanos keep the finer part of a
			// java.sql.Timestamp.
			oNew.setNanos(((java.sql.Timestamp) oDate).getNanos());
		}
		return oNew;
	}

	public static YTimestamp newTimestamp(long lTime) {
		return new YTimestamp(lTime);
	}

	/** The current time moved by a number of days. */
	public static YTimestamp newTimestamp(int iDays) {
		YTimestamp oNew = newTimestamp();
		oNew.changeDate(iDays);
		return oNew;
	}

	/** The given instant moved by a number of seconds; a null date counts as now. */
	public static YTimestamp newTimestamp(Date oDate, int iSeconds) {
		// Delegates to the long form, where the seconds are multiplied as a long, so large counts
		// do not overflow int.
		return newTimestamp(oDate, (long) iSeconds);
	}

	/** The given instant moved by a number of seconds; a null date counts as now. */
	public static YTimestamp newTimestamp(Date oDate, long lSeconds) {
		return new YTimestamp((oDate == null ? System.currentTimeMillis() : oDate.getTime()) + lSeconds * 1000L);
	}

	/** The calendar day of the date at the time of day of the time. */
	public static YTimestamp newTimestamp(YDate oDate, YTime oTime) {
		// Neither argument may be null. Both are read in the default time zone: the date for its
		// calendar day, the time for its hour, minute, second and millisecond.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(oDate.getTime());
		Calendar calTime = Calendar.getInstance();
		calTime.setTimeInMillis(oTime.getTime());
		cal.set(Calendar.HOUR_OF_DAY, calTime.get(Calendar.HOUR_OF_DAY));
		cal.set(Calendar.MINUTE, calTime.get(Calendar.MINUTE));
		cal.set(Calendar.SECOND, calTime.get(Calendar.SECOND));
		cal.set(Calendar.MILLISECOND, calTime.get(Calendar.MILLISECOND));
		return new YTimestamp(cal.getTimeInMillis());
	}

	public static YTimestamp newMutableTimestamp() {
		return newTimestamp();
	}

	public static YTimestamp newMutableTimestamp(Date oDate) {
		return newTimestamp(oDate);
	}

	public static YTimestamp newMutableTimestamp(long lTime) {
		return newTimestamp(lTime);
	}

	public static YTimestamp newMutableTimestamp(Date oDate, int iSeconds) {
		return newTimestamp(oDate, iSeconds);
	}

	public static YTimestamp newMutableTimestamp(Date oDate, long lSeconds) {
		return newTimestamp(oDate, lSeconds);
	}

	public static YTimestamp newMutableTimestamp(YDate oDate, YTime oTime) {
		return newTimestamp(oDate, oTime);
	}

	/** The XML form, yyyy-MM-dd'T'HH:mm:ss. */
	public String getString() {
		return getString(XML_DATE_FORMAT);
	}

	/** Adds hours, in place. */
	public void addHours(long lHours) {
		add(Calendar.HOUR_OF_DAY, lHours);
	}

	/** Copies the instant of the given timestamp into this one. */
	public void setDate(YTimestamp oOther) {
		setTime(oOther.getTime());
		// Also copies the part below a millisecond, which setTime alone does not carry.
		setNanos(oOther.getNanos());
	}

	/** The time of day. */
	public YTime getYTime() {
		return YTime.newTime(getTime());
	}

	/** A string key for this instant. */
	public String getKey() {
		// Precise to the second, so two instants within one second share a key.
		return getString();
	}

	/** The timestamp in the locale's timestamp format; the XML form for a null locale. */
	public String getTimestampString(YFCLocale oLocale) {
		return getString(oLocale, true);
	}
}
