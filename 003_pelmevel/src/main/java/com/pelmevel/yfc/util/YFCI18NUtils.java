package com.pelmevel.yfc.util;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * Numbers shown in, and read back from, the format of a locale.
 */
public class YFCI18NUtils {

	private static NumberFormat getNumberFormat(YFCLocale oLocale) {
		NumberFormat nf = NumberFormat.getNumberInstance(oLocale == null ? Locale.getDefault() : oLocale.getLocale());
		// Without this the format keeps 3 fraction digits: 1.23456 would show as 1.235.
		nf.setMaximumFractionDigits(340);
		return nf;
	}

	/**
	 * The number in the locale's format, every digit kept; the default locale is used when none
	 * is given.
	 */
	public static String getFormattedDouble(YFCLocale oLocale, double d) {
		return getNumberFormat(oLocale).format(d);
	}

	/**
	 * The plain number text in the locale's format; void text stays as it is.
	 */
	public static String getFormattedDouble(YFCLocale oLocale, String sNumber) {
		if (YFCCommon.isVoid(sNumber))
			return sNumber;
		// Read as plain Java number text with a dot as decimal point, whatever the locale. Text
		// that is no number throws NumberFormatException.
		return getFormattedDouble(oLocale, Double.parseDouble(sNumber.trim()));
	}

	/**
	 * The plain text of a number written in the locale's format; void text stays as it is.
	 */
	public static String getDeFormattedDouble(YFCLocale oLocale, String sNumber) {
		if (YFCCommon.isVoid(sNumber))
			return sNumber;
		// Locale text back to plain text: in de_DE, 1.234,5 gives 1234.5.
		return String.valueOf(parse(oLocale, sNumber).doubleValue());
	}

	public static String getDeFormattedLong(YFCLocale oLocale, String sNumber) {
		if (YFCCommon.isVoid(sNumber))
			return sNumber;
		// Any fraction is dropped: 12,7 in de_DE gives 12.
		return String.valueOf(parse(oLocale, sNumber).longValue());
	}

	private static Number parse(YFCLocale oLocale, String sNumber) {
		try {
			return getNumberFormat(oLocale).parse(sNumber.trim());
		} catch (ParseException e) {
			// The text that failed to parse goes with the exception as attribute Number.
			YFCException ex = new YFCException(e);
			ex.setAttribute("Number", sNumber);
			throw ex;
		}
	}
}
