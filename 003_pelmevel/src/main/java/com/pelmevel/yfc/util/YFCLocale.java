package com.pelmevel.yfc.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Currency;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A locale code such as en_US or en_US_EST (language, country, then a time zone id), with the
 * formats, currency, time zone and units of measure that go with it. Formats and currency come
 * from the JDK's data for the language and country; a code without a valid time zone uses the
 * install (JVM default) time zone.
 */
public class YFCLocale {

	/** Countries that measure in pounds, cubic feet and inches. */
	private static final java.util.List<String> IMPERIAL_COUNTRIES = Arrays.asList("US", "LR", "MM");

	/**
	 * One instance per trimmed code, shared by every caller. All fields are final, so a shared
	 * instance never changes.
	 */
	private static final Map<String, YFCLocale> LOCALES = new ConcurrentHashMap<String, YFCLocale>();

	private final String sLocaleCode;
	private final Locale oLocale;
	private final String sTimezone;

	private YFCLocale(String sLocaleCode) {
		this.sLocaleCode = sLocaleCode;
		// Split into at most three parts, so a zone id holding underscores stays whole:
		// en_US_America/New_York gives en, US and America/New_York.
		String[] parts = sLocaleCode.split("_", 3);
		String sLanguage = parts[0];
		String sCountry = parts.length > 1 ? parts[1] : "";
		this.oLocale = new Locale(sLanguage, sCountry);
		String sZone = parts.length > 2 ? parts[2] : null;
		// getTimeZone gives GMT for an id it does not know, so only an id that comes back
		// unchanged is known. Any other code falls back to the install zone.
		if (sZone != null && TimeZone.getTimeZone(sZone).getID().equals(sZone)) {
			this.sTimezone = sZone;
		} else {
			this.sTimezone = TimeZone.getDefault().getID();
		}
	}

	/** The locale for the code; null for a null or blank code. */
	public static YFCLocale getYFCLocale(String sLocaleCode) {
		if (sLocaleCode == null || sLocaleCode.trim().length() == 0) {
			return null;
		}
		// The trimmed code is both the cache key and the stored code, so " en_US" and "en_US"
		// share one instance.
		String sCode = sLocaleCode.trim();
		YFCLocale oLocale = LOCALES.get(sCode);
		if (oLocale == null) {
			oLocale = new YFCLocale(sCode);
			LOCALES.put(sCode, oLocale);
		}
		return oLocale;
	}

	/** The locale of the install: the JVM's default language, country and time zone. */
	public static YFCLocale getDefaultLocale() {
		Locale oDefault = Locale.getDefault();
		String sCode = oDefault.getLanguage();
		if (oDefault.getCountry().length() > 0) {
			sCode += "_" + oDefault.getCountry();
		}
		// The JVM zone id is appended, so the default locale carries the install time zone.
		return getYFCLocale(sCode + "_" + TimeZone.getDefault().getID());
	}

	public String getLocaleCode() {
		return sLocaleCode;
	}

	public Locale getLocale() {
		return oLocale;
	}

	public String getLanguage() {
		return oLocale.getLanguage();
	}

	public String getCountry() {
		return oLocale.getCountry();
	}

	/** The time zone id. */
	public String getTimezone() {
		return sTimezone;
	}

	/** The ISO currency code of the country; null without a known country. */
	public String getCurrency() {
		try {
			// Currency.getInstance throws IllegalArgumentException for a country it has no
			// currency for, including an empty country. That gives null here.
			Currency oCurrency = Currency.getInstance(oLocale);
			return oCurrency == null ? null : oCurrency.getCurrencyCode();
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** SimpleDateFormat pattern of a short date. */
	public String getDateFormat() {
		// The cast holds for the JDK's own locale data, whose date formats are SimpleDateFormat.
		return ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, oLocale)).toPattern();
	}

	/** SimpleDateFormat pattern of a time with seconds. */
	public String getTimeFormat() {
		return ((SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.MEDIUM, oLocale)).toPattern();
	}

	/** SimpleDateFormat pattern of a short date with a time with seconds. */
	public String getTimestampFormat() {
		return ((SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, oLocale))
				.toPattern();
	}

	private boolean isImperial() {
		// The Locale constructor upper-cases the country, so a code written with us still matches
		// US.
		return IMPERIAL_COUNTRIES.contains(oLocale.getCountry());
	}

	public String getWeightUOM() {
		// Units follow the country alone. A code with no country gets KG, M3 and CM.
		return isImperial() ? "LBS" : "KG";
	}

	public String getVolumeUOM() {
		return isImperial() ? "CFT" : "M3";
	}

	public String getDimensionUOM() {
		return isImperial() ? "IN" : "CM";
	}
}
