package com.pelmevel.yfc.date;

import java.util.Calendar;

import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;

/**
 * A time of day, kept on 1 January 1970 in the install time zone, so that times compare by their
 * time of day. Its XML form is HH:mm:ss.
 */
public class YTime extends YFCDate {

	private static final long serialVersionUID = 1L;

	private static final String TIME_FORMAT = "HH:mm:ss";

	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	/**
	 * lMillisOfDay must lie within 0 to 86,399,999, which fits the int cast; it is added to local
	 * midnight of 1 January 1970.
	 */
	private YTime(long lMillisOfDay) {
		super(0L);
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(1970, Calendar.JANUARY, 1);
		cal.add(Calendar.MILLISECOND, (int) lMillisOfDay);
		setTime(cal.getTimeInMillis());
	}

	/** The time of day of the given instant. */
	static YTime newTime(long lTime) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(lTime);
		return new YTime(getMillisOfDay(cal));
	}

	private static long getMillisOfDay(Calendar cal) {
		return ((cal.get(Calendar.HOUR_OF_DAY) * 60L + cal.get(Calendar.MINUTE)) * 60L + cal.get(Calendar.SECOND)) * 1000L
				+ cal.get(Calendar.MILLISECOND);
	}

	/**
	 * Reads HH:mm:ss or HH:mm, or takes the time of day of a full date string. Null for a null or
	 * blank string.
	 */
	public static YTime getYTime(String sTime) {
		if (isVoid(sTime)) {
			return null;
		}
		String[] parts = sTime.trim().split(":");
		// A full date string has more than two characters before its first colon, so it goes to
		// parseDate; "7:05" and "07:05:30" are read here.
		if (parts.length >= 2 && parts.length <= 3 && parts[0].length() <= 2) {
			try {
				int iHour = Integer.parseInt(parts[0]);
				int iMinute = Integer.parseInt(parts[1]);
				int iSecond = parts.length == 3 ? Integer.parseInt(parts[2]) : 0;
				// Hour 24 or 60 seconds are rejected rather than rolled over.
				if (iHour < 0 || iHour > 23 || iMinute < 0 || iMinute > 59 || iSecond < 0 || iSecond > 59) {
					throw new YFCException("Invalid time: " + sTime);
				}
				// E.g. 13:45:30 gives (825 * 60 + 30) * 1000 = 49,530,000 ms.
				return new YTime(((iHour * 60L + iMinute) * 60L + iSecond) * 1000L);
			} catch (NumberFormatException e) {
				throw new YFCException("Invalid time: " + sTime);
			}
		}
		return newTime(parseDate(sTime));
	}

	/** The given time moved by a number of seconds, wrapping around midnight. */
	public static YTime newTime(YTime oTime, int iSeconds) {
		long lOfDay = getMillisOfDay(oTime.getCalendar()) + iSeconds * 1000L;
		// The double modulo keeps negative results in range: 00:00:05 minus 10 seconds gives
		// -5,000, then 86,395,000, that is 23:59:55.
		return new YTime(((lOfDay % DAY_MILLIS) + DAY_MILLIS) % DAY_MILLIS);
	}

	/** The XML form, HH:mm:ss. */
	public String getString() {
		return getString(TIME_FORMAT);
	}
}
