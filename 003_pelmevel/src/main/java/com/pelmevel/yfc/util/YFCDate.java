package com.pelmevel.yfc.util;

import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;

/**
 * A point in time, read and written in the install (JVM default) time zone. YDate and YTimestamp
 * extend it; the XML form of a YFCDate carries the time of day.
 */
public class YFCDate extends Timestamp {

	private static final long serialVersionUID = 1L;

	/** XML date and time, e.g. 2010-06-29T17:53:52. */
	public static final String XML_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
	/** Eight-digit date, e.g. 20240131. */
	public static final String SMALL_XML_DATE_FORMAT = "yyyyMMdd";
	/** Fourteen-digit application date and time, e.g. 25000101000000. */
	public static final String APP_FORMAT = "yyyyMMddHHmmss";

	/**
	 * yyyy-MM-dd or yyyyMMdd, optionally followed by the time (with or without a T, a space or
	 * colons), fractional seconds and a zone (Z or +hh:mm).
	 */
	private static final Pattern DATE_PATTERN = Pattern.compile(
			"(\\d{4})-?(\\d{2})-?(\\d{2})(?:[T ]?(\\d{2})(?::?(\\d{2})(?::?(\\d{2})(?:[.,](\\d{1,9}))?)?)?)?\\s*(Z|[+-]\\d{2}:?\\d{2})?");

	/**
	 * Static fields initialize in textual order, so DATE_PATTERN, declared above, is already set
	 * when these are built.
	 */
	public static final YTimestamp HIGH_DATE = YTimestamp.newTimestamp("25000101000000");
	public static final YTimestamp LOW_DATE = YTimestamp.newTimestamp("19000101000000");

	/** The current time. */
	public YFCDate() {
		this(System.currentTimeMillis());
	}

	/**
	 * The current time. The flag tells whether the caller means to change the value; every
	 * instance can be changed in place.
	 */
	public YFCDate(boolean bMutable) {
		this(System.currentTimeMillis());
	}

	protected YFCDate(long lTime) {
		super(lTime);
	}

	/** The same instant as the given date. */
	public YFCDate(Date oDate) {
		this(oDate.getTime());
		// The millisecond copy drops anything finer; a Timestamp source also has its nanoseconds
		// copied.
		if (oDate instanceof Timestamp) {
			setNanos(((Timestamp) oDate).getNanos());
		}
	}

	/**
	 * Reads the XML form (yyyy-MM-dd'T'HH:mm:ss, a zone or fractional seconds allowed), a date
	 * alone (yyyy-MM-dd), APP_FORMAT or SMALL_XML_DATE_FORMAT, or the default locale's form that
	 * getString(YFCLocale, boolean) writes.
	 */
	public YFCDate(String sDate) {
		this(parseDate(sDate));
	}

	/** Reads the whole string with the given SimpleDateFormat pattern. */
	public YFCDate(String sDate, String sFormat, boolean bMutable) {
		this(parseDate(sDate, sFormat));
	}

	/** Null for a null or blank string, else the parsed date. */
	public static YFCDate getYFCDate(String sDate) {
		return isVoid(sDate) ? null : new YFCDate(sDate);
	}

	protected static boolean isVoid(String s) {
		// trim drops all characters up to a space, so tabs and line breaks alone also count as
		// void.
		return s == null || s.trim().length() == 0;
	}

	/** Milliseconds of a date string in any of the forms the constructor accepts. */
	protected static long parseDate(String sDate) {
		if (sDate == null) {
			throw new YFCException("Invalid date: null");
		}
		Matcher m = DATE_PATTERN.matcher(sDate.trim());
		// Text the pattern rejects is tried with the default locale's timestamp format, then its
		// date format. If both fail, the date-format exception is the one thrown.
		if (!m.matches()) {
			YFCLocale oLocale = YFCLocale.getDefaultLocale();
			try {
				return parseDate(sDate, oLocale.getTimestampFormat());
			} catch (YFCException e) {
				return parseDate(sDate, oLocale.getDateFormat());
			}
		}
		// Without a zone, the fields are read in the install zone. "Z" means GMT, and "+05:30"
		// becomes the custom zone GMT+05:30.
		TimeZone tz = TimeZone.getDefault();
		String sZone = m.group(8);
		if (sZone != null) {
			tz = TimeZone.getTimeZone("Z".equals(sZone) ? "GMT" : "GMT" + sZone);
		}
		Calendar cal = Calendar.getInstance(tz);
		// Non-lenient, so 2024-02-30 or hour 25 makes getTimeInMillis throw instead of rolling
		// over. That throw is caught below as IllegalArgumentException.
		cal.setLenient(false);
		// Clearing zeroes the milliseconds, which the six-field set leaves alone and which would
		// otherwise keep the current time's value.
		cal.clear();
		try {
			cal.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)),
					toInt(m.group(4)), toInt(m.group(5)), toInt(m.group(6)));
			String sFraction = m.group(7);
			if (sFraction != null) {
				// Padded, then cut to three digits: ".5" gives 500 ms and ".123456" gives 123 ms.
				// Extra digits are dropped, not rounded.
				cal.set(Calendar.MILLISECOND, Integer.parseInt((sFraction + "00").substring(0, 3)));
			}
			return cal.getTimeInMillis();
		} catch (IllegalArgumentException e) {
			throw new YFCException("Invalid date: " + sDate);
		}
	}

	private static int toInt(String s) {
		return s == null ? 0 : Integer.parseInt(s);
	}

	/** Milliseconds of a date string read entirely with the given pattern. */
	protected static long parseDate(String sDate, String sFormat) {
		if (sDate == null) {
			throw new YFCException("Invalid date: null");
		}
		SimpleDateFormat oFormat = new SimpleDateFormat(sFormat);
		oFormat.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		Date oDate = oFormat.parse(sDate, pos);
		// The whole string must be used: with yyyyMMdd, "20240131x" is rejected rather than read
		// up to the x.
		if (oDate == null || pos.getIndex() != sDate.length()) {
			throw new YFCException("Invalid date: " + sDate + " for format " + sFormat);
		}
		return oDate.getTime();
	}

	/** The XML form, yyyy-MM-dd'T'HH:mm:ss. */
	public String getString() {
		return getString(XML_DATE_FORMAT);
	}

	public String getString(String sFormat) {
		// A new SimpleDateFormat on each call, as instances are not safe to share between threads.
		// Output is in the install zone.
		return new SimpleDateFormat(sFormat).format(this);
	}

	public String getString(String sFormat, Locale oLocale) {
		return new SimpleDateFormat(sFormat, oLocale == null ? Locale.getDefault() : oLocale).format(this);
	}

	/**
	 * The display form in the given locale: its timestamp format when the time is wanted, else
	 * its date format. A null locale gives the XML form.
	 */
	public String getString(YFCLocale oLocale, boolean bWithTime) {
		if (oLocale == null) {
			// Without time, the value is the day's start taken from getYDate.
			return bWithTime ? getString() : getYDate().getString();
		}
		return getString(bWithTime ? oLocale.getTimestampFormat() : oLocale.getDateFormat(), oLocale.getLocale());
	}

	public String getDateString(YFCLocale oLocale) {
		return getString(oLocale, false);
	}

	public String getDateTimeString(YFCLocale oLocale) {
		return getString(oLocale, true);
	}

	public String toString() {
		return getString();
	}

	protected Calendar getCalendar() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(getTime());
		return cal;
	}

	/** Adds the amount to the calendar field, in place. */
	protected void add(int iField, long lAmount) {
		Calendar cal = getCalendar();
		// Calendar.add takes an int, so larger amounts go in Integer.MAX_VALUE or MIN_VALUE steps
		// until the rest fits.
		while (lAmount > Integer.MAX_VALUE || lAmount < Integer.MIN_VALUE) {
			int iStep = lAmount > 0 ? Integer.MAX_VALUE : Integer.MIN_VALUE;
			cal.add(iField, iStep);
			lAmount -= iStep;
		}
		cal.add(iField, (int) lAmount);
		// Timestamp.setTime sets the nanoseconds from the milliseconds, so any finer part is lost.
		setTime(cal.getTimeInMillis());
	}

	/** Moves the date by the given number of days, in place; the time of day stays. */
	public void changeDate(int iDays) {
		// Days are counted in the install zone. Across a daylight-saving change, the clock time
		// stays and the elapsed time is 23 or 25 hours.
		add(Calendar.DAY_OF_MONTH, iDays);
	}

	/** A copy of this date (of the same class) moved by the given number of days. */
	public YFCDate getNewDate(int iDays) {
		// clone keeps the runtime class, so a YDate gives a YDate. This instance is left
		// unchanged.
		YFCDate oNew = (YFCDate) clone();
		oNew.changeDate(iDays);
		return oNew;
	}

	/** Sets the time to 00:00:00.000, in place. */
	public void setBeginOfDay() {
		Calendar cal = getCalendar();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		setTime(cal.getTimeInMillis());
	}

	/** Same as setBeginOfDay. */
	public void removeTimeComponent() {
		setBeginOfDay();
	}

	/** Sets the time to 23:59:59, in place. */
	public void setEndOfDay() {
		Calendar cal = getCalendar();
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		// Milliseconds are set to 0, so 23:59:59.500 on the same day compares later than this
		// value.
		cal.set(Calendar.MILLISECOND, 0);
		setTime(cal.getTimeInMillis());
	}

	/** 1 for Sunday through 7 for Saturday. */
	public int getDayOfWeek() {
		return getCalendar().get(Calendar.DAY_OF_WEEK);
	}

	public int getDayOfMonth() {
		return getCalendar().get(Calendar.DAY_OF_MONTH);
	}

	protected LocalDate getLocalDate() {
		// The calendar day in the install zone, used for every comparison without time.
		return Instant.ofEpochMilli(getTime()).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	/** Calendar days from this date to the other; positive when the other is later. */
	public int diffDays(YFCDate oOther) {
		// Counts day boundaries, not 24-hour spans: 2024-01-31T23:00 to 2024-02-01T01:00 gives 1.
		return (int) ChronoUnit.DAYS.between(getLocalDate(), oOther.getLocalDate());
	}

	/**
	 * Compares two dates; by calendar day only when bWithTime is false.
	 */
	protected static int compare(YFCDate oFirst, YFCDate oSecond, boolean bWithTime) {
		if (bWithTime) {
			return oFirst.compareTo(oSecond);
		}
		// Only the install-zone calendar days are compared; time of day is ignored.
		return oFirst.getLocalDate().compareTo(oSecond.getLocalDate());
	}

	public boolean gt(YFCDate oOther, boolean bIgnoreTime) {
		return compare(this, oOther, !bIgnoreTime) > 0;
	}

	public boolean gte(YFCDate oOther, boolean bIgnoreTime) {
		return compare(this, oOther, !bIgnoreTime) >= 0;
	}

	public boolean lt(YFCDate oOther, boolean bIgnoreTime) {
		return compare(this, oOther, !bIgnoreTime) < 0;
	}

	public boolean lte(YFCDate oOther, boolean bIgnoreTime) {
		return compare(this, oOther, !bIgnoreTime) <= 0;
	}

	/**
	 * These overloads compare full instants, time included.
	 */
	public boolean gt(YFCDate oOther) {
		return gt(oOther, false);
	}

	public boolean gte(YFCDate oOther) {
		return gte(oOther, false);
	}

	public boolean lt(YFCDate oOther) {
		return lt(oOther, false);
	}

	public boolean lte(YFCDate oOther) {
		return lte(oOther, false);
	}

	/** The calendar day of this date, at 00:00:00. */
	public YDate getYDate() {
		YDate oDate = YDate.newMutableDate(getTime());
		oDate.setBeginOfDay();
		return oDate;
	}

	/** The same instant as a timestamp. */
	public YTimestamp getYTimestamp() {
		return YTimestamp.newTimestamp(this);
	}
}
