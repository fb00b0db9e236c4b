package com.pelmevel.yfs.dblaypgm;

import com.pelmevel.yfc.util.YFCCommon;

/**
 * One row of the interface defaults: where a field of a record type of an interface buffer
 * stands in the fixed-width data (start position from 1, length), and the value it takes when
 * the data leaves it blank.
 */
public class YFS_Interface_Defaults
{
	protected String buffer = null;
	protected String record_type = null;
	protected String field_name = null;
	protected int start_position = 0;
	protected int field_length = 0;
	protected String default_value = null;

	static String getKey(String sRecordType, String sFieldName)
	{
		// Example: "H" and "QTY" give "H|QTY". Nulls join as the text "null", so a field without a
		// record type still gets a key.
		return sRecordType + "|" + sFieldName;
	}

	String getKey()
	{
		return getKey(record_type, field_name);
	}

	boolean isFor(String sRecordType, String sFieldName)
	{
		return YFCCommon.equals(record_type, sRecordType) && YFCCommon.equals(field_name, sFieldName);
	}

	/**
	 * The trimmed field out of the data, or the default value when it is blank or the data ends
	 * before it.
	 */
	String getValue(String sInterfaceData)
	{
		String sValue = null;
		// Positions count from 1: start 5 and length 3 on "ABCDEFGHIJ" give "EFG". A start of 0 or
		// less gives the default.
		int iStart = start_position - 1;
		if (sInterfaceData != null && iStart >= 0 && iStart < sInterfaceData.length()) {
			sValue = sInterfaceData.substring(iStart, Math.min(iStart + field_length, sInterfaceData.length())).trim();
		}
		return YFCCommon.isVoid(sValue) ? default_value : sValue;
	}
}
