package com.pelmevel.yfc.util;

import java.util.HashMap;
import java.util.Map;

import com.pelmevel.yfc.date.YDate;

/**
 * Hands out shared YDate instances, so that the same day is built only once per cache.
 */
public class YFCDateCache {

	private final Map<String, YDate> mapDates = new HashMap<String, YDate>();

	/** The date for a string key (its string form); null for a void key. */
	public YDate getDate(String sDate) {
		// Callers asking for the same key share one instance, so a change made in place is seen by
		// later lookups.
		YDate oDate = mapDates.get(sDate);
		if (oDate == null && !YFCDate.isVoid(sDate)) {
			oDate = YDate.newDate(sDate);
			mapDates.put(sDate, oDate);
		}
		return oDate;
	}

	/** The date a number of days away from the given one. */
	public YDate getDate(YDate oDate, int iDays) {
		// The key is the instant in milliseconds plus the day count: 1706659200000|3. Two YDate
		// objects at the same instant therefore share an entry.
		String sKey = oDate.getTime() + "|" + iDays;
		YDate oNew = mapDates.get(sKey);
		if (oNew == null) {
			oNew = YDate.newDate(oDate, iDays);
			mapDates.put(sKey, oNew);
		}
		return oNew;
	}
}
