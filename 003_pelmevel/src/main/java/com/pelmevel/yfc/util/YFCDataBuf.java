package com.pelmevel.yfc.util;

import com.pelmevel.yfc.date.YDate;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Name and value pairs, in the order they were added. As text they read
 * <code>Name1=Value1&amp;Name2=Value2</code>, the form the audit buffers are stored in.
 */
public class YFCDataBuf extends LinkedHashMap {

	public YFCDataBuf() {
		super();
	}

	public YFCDataBuf(Map map) {
		super(map);
	}

	/**
	 * Reads the pairs of the text form; void text gives no pairs.
	 */
	public YFCDataBuf(String sPairs) {
		super();
		if (!YFCCommon.isVoid(sPairs)) {
			// Every '&' starts a new pair, so a name or value holding '&' does not survive the
			// text form. Empty pieces, as in "a=1&&b=2", are skipped by append.
			String[] pairs = sPairs.split("&");
			for (int i = 0; i < pairs.length; i++)
				append(pairs[i]);
		}
	}

	public void append(String sName, String sValue) {
		put(sName, sValue);
	}

	public void append(String sName, double dValue) {
		put(sName, String.valueOf(dValue));
	}

	/**
	 * The date in its string form; a null date gives a null value.
	 */
	public void append(String sName, YDate oValue) {
		put(sName, oValue == null ? null : oValue.getString());
	}

	/**
	 * Adds one pair written as Name=Value; text without '=' is a name with an empty value.
	 */
	public void append(String sPair) {
		if (YFCCommon.isVoid(sPair))
			return;
		// Only the first '=' separates, so a value may hold '=': "a=b=c" gives name "a" and value
		// "b=c".
		int iEquals = sPair.indexOf('=');
		if (iEquals < 0)
			put(sPair, "");
		else
			put(sPair.substring(0, iEquals), sPair.substring(iEquals + 1));
	}

	public void append(Map map) {
		if (map != null)
			putAll(map);
	}

	public String getValue(String sName) {
		Object value = get(sName);
		return value == null ? null : value.toString();
	}

	/**
	 * The value read as a date; null when the value is void.
	 */
	public YFCDate getDate(String sName) {
		String sValue = getValue(sName);
		// Any form the YFCDate string constructor accepts is read; other text throws YFCException.
		return YFCCommon.isVoid(sValue) ? null : YFCDate.getYFCDate(sValue);
	}

	public Enumeration getKeys() {
		return Collections.enumeration(keySet());
	}

	public int getTotalPairs() {
		return size();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Iterator i = entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			// The separator goes only between pairs, so an empty buffer gives the empty string.
			if (sb.length() > 0)
				sb.append('&');
			// A null value is written as nothing, so "Name=" reads back as an empty string, not
			// null.
			sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
		}
		return sb.toString();
	}
}
