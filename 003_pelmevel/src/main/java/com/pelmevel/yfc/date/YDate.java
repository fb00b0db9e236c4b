package com.pelmevel.yfc.date;

import java.util.Date;

import com.pelmevel.yfc.util.YFCDate;

/**
 * A calendar date. Its XML form is yyyy-MM-dd; a time of day set on it is kept for arithmetic.
 */
public class YDate extends YFCDate {

	private static final long serialVersionUID = 1L;

	/** The XML form of a date. */
	private static final String DATE_FORMAT = "yyyy-MM-dd";

	public static final YDate HIGH_DATE = new YDate(parseDate("25000101000000"));
	/**
	 * LOW_DATE and NULL_DATE are parsed from the same string, so isVoid treats LOW_DATE as void as
	 * well.
	 */
	public static final YDate LOW_DATE = new YDate(parseDate("19000101000000"));
	/** Stands for "no date" where a value must be stored. */
	private static final YDate NULL_DATE = new YDate(parseDate("19000101000000"));

	protected YDate(long lTime) {
		super(lTime);
	}

	/** Today at 00:00:00. */
	public YDate(boolean bMutable) {
		super(bMutable);
		// Only this constructor cuts to the start of day; YDate(long) and YDate(Date, boolean)
		// keep the time of day they are given.
		setBeginOfDay();
	}

	/** The same instant as the given date. */
	public YDate(Date oDate, boolean bMutable) {
		super(oDate);
	}

	/** Reads the whole string with the given SimpleDateFormat pattern. */
	public YDate(String sDate, String sFormat, boolean bMutable) {
		super(sDate, sFormat, bMutable);
	}

	public static YDate getHighDate() {
		return HIGH_DATE;
	}

	public static YDate getLowDate() {
		return LOW_DATE;
	}

	public static YDate getNullDate() {
		return NULL_DATE;
	}

	/** Today at 00:00:00. */
	public static YDate newDate() {
		return new YDate(false);
	}

	/** Null for a null or blank string, else the parsed date (any form YFCDate reads). */
	public static YDate newDate(String sDate) {
		return isVoid(sDate) ? null : new YDate(parseDate(sDate));
	}

	public static YDate newDate(long lTime) {
		return new YDate(lTime);
	}

	/** The given date moved by a number of days; a null date counts as today. */
	public static YDate newDate(YDate oDate, int iDays) {
		// A copy is moved, so changeDate never changes the date passed in.
		YDate oNew = oDate == null ? newDate() : new YDate(oDate.getTime());
		oNew.changeDate(iDays);
		return oNew;
	}

	public static YDate newMutableDate(String sDate) {
		// The newMutable variants only delegate to the newDate ones.
		return newDate(sDate);
	}

	public static YDate newMutableDate(long lTime) {
		return newDate(lTime);
	}

	public static YDate newMutableDate(YDate oDate, int iDays) {
		return newDate(oDate, iDays);
	}

	/** The XML form, yyyy-MM-dd. */
	public String getString() {
		return getString(DATE_FORMAT);
	}

	/** The same instant as a timestamp. */
	public YTimestamp getYTimestamp() {
		return YTimestamp.newTimestamp(this);
	}
}
