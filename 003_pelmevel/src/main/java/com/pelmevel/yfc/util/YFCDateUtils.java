package com.pelmevel.yfc.util;

import java.util.Calendar;

/**
 * Date comparisons and arithmetic. In the comparisons, bWithTime true compares the instants and
 * false only the calendar days.
 */
public class YFCDateUtils {

	/** True when both are null or both fall on the same instant (same day without time). */
	public static boolean EQ(YFCDate oFirst, YFCDate oSecond, boolean bWithTime) {
		if (oFirst == null || oSecond == null) {
			// True only when both are null; a single null gives false.
			return oFirst == oSecond;
		}
		return YFCDate.compare(oFirst, oSecond, bWithTime) == 0;
	}

	/** False when either date is null. */
	public static boolean GT(YFCDate oFirst, YFCDate oSecond, boolean bWithTime) {
		return oFirst != null && oSecond != null && YFCDate.compare(oFirst, oSecond, bWithTime) > 0;
	}

	/** False when either date is null. */
	public static boolean GTE(YFCDate oFirst, YFCDate oSecond, boolean bWithTime) {
		return oFirst != null && oSecond != null && YFCDate.compare(oFirst, oSecond, bWithTime) >= 0;
	}

	/** False when either date is null. */
	public static boolean LT(YFCDate oFirst, YFCDate oSecond, boolean bWithTime) {
		return oFirst != null && oSecond != null && YFCDate.compare(oFirst, oSecond, bWithTime) < 0;
	}

	/** False when either date is null. */
	public static boolean LTE(YFCDate oFirst, YFCDate oSecond, boolean bWithTime) {
		return oFirst != null && oSecond != null && YFCDate.compare(oFirst, oSecond, bWithTime) <= 0;
	}

	/** The current time. */
	public static YFCDate getCurrentDate(boolean bMutable) {
		return new YFCDate(bMutable);
	}

	/** Adds hours to the date, in place. */
	public static void addHours(YFCDate oDate, int iHours) {
		// The amount spills into other fields: 23:00 plus 2 hours gives 01:00 the next day.
		oDate.add(Calendar.HOUR_OF_DAY, iHours);
	}

	/** Adds minutes to the date, in place. */
	public static void addMinutes(YFCDate oDate, int iMinutes) {
		oDate.add(Calendar.MINUTE, iMinutes);
	}

	/** Adds seconds to the date, in place. */
	public static void addSeconds(YFCDate oDate, int iSeconds) {
		oDate.add(Calendar.SECOND, iSeconds);
	}

	/** Moves the date by a number of days, in place. */
	public static void changeDate(YFCDate oDate, int iDays) {
		oDate.changeDate(iDays);
	}

	/** A copy of the date (of the same class) moved back by a number of seconds. */
	@SuppressWarnings("unchecked")
	public static <T extends YFCDate> T decrementSeconds(T oDate, int iSeconds) {
		// The argument is left unchanged. A negative count moves the copy forward.
		T oNew = (T) oDate.clone();
		oNew.add(Calendar.SECOND, -iSeconds);
		return oNew;
	}

	/** A copy of the date (of the same class) moved by a number of days. */
	@SuppressWarnings("unchecked")
	public static <T extends YFCDate> T getNewDate(T oDate, int iDays) {
		return (T) oDate.getNewDate(iDays);
	}

	/** A copy of the date (of the same class) with minutes, seconds and milliseconds cleared. */
	@SuppressWarnings("unchecked")
	public static <T extends YFCDate> T getDateUptoBeginOfHour(T oDate) {
		T oNew = (T) oDate.clone();
		// Fields are read in the install zone: 14:37:12.250 becomes 14:00:00.000 of the same local
		// day.
		Calendar cal = oNew.getCalendar();
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		oNew.setTime(cal.getTimeInMillis());
		return oNew;
	}

	/** Calendar days from the first date to the second; positive when the second is later. */
	public static int diffDays(YFCDate oFirst, YFCDate oSecond) {
		// Calendar-day boundaries in the install zone, not elapsed 24-hour spans.
		return oFirst.diffDays(oSecond);
	}

	/** Whole hours between the two dates, whichever comes first. */
	public static int diffInHours(YFCDate oFirst, YFCDate oSecond) {
		// Truncates, so 119 minutes gives 1. The order of the arguments does not matter.
		return (int) (Math.abs(oFirst.getTime() - oSecond.getTime()) / (60L * 60 * 1000));
	}

	/** Whole minutes between the two dates, whichever comes first. */
	public static long diffInMinutes(YFCDate oFirst, YFCDate oSecond) {
		// Truncates, so 119 seconds gives 1.
		return Math.abs(oFirst.getTime() - oSecond.getTime()) / (60L * 1000);
	}
}
