package com.pelmevel.yfc.util;

/**
 * Texts stored in the database in the language of a locale.
 */
public class YFCI18NDBUtils {

	/**
	 * There are no translations to look the text up in, so it is stored as given.
	 */
	public static String getString(String sText, YFCLocale oLocale) {
		// The locale is never read, and null text comes back as null.
		return sText;
	}
}
