package com.pelmevel.ycp.monitor;

import com.pelmevel.shared.dbi.YFS_Monitor_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;

import java.util.Map;

/**
 * What a monitor rule is evaluated against: one monitored object (an order release status, a
 * shipment, a work order...), with the hold it is evaluated for, if any. Dates not found are
 * null.
 */
public interface YCPMonitorDataProvider
{
	/**
	 * The date of the date type; the sub type picks requested (01), expected (02), actual (03)
	 * or committed (04).
	 */
	public YTimestamp getDate(YFSContext ctx, String sDateTypeId, String sDateSubType);

	/**
	 * The date the milestone (a date type) was reached.
	 */
	public YTimestamp getMilestone(YFSContext ctx, String sDateTypeId);

	/**
	 * When the object went to its status.
	 */
	public YTimestamp getLastStatusDate(YFSContext ctx, String sStatus);

	/**
	 * Whether the condition of the key matches the object, for the rule.
	 */
	public boolean conditionMatch(YFSContext ctx, String conditionKey, YFS_Monitor_Rule oMonitorRule);

	public String getValue(YFSContext ctx, String XMLName);

	/**
	 * Whether the object is in the status.
	 */
	public boolean isStatusMatched(YFSContext ctx, String inStatus);

	/**
	 * The key data of the alerts raised for the object.
	 */
	public Map getHeaderKeyData(YFSContext ctx);

	/**
	 * The calendar of the calendar type (01 buyer, 02 seller, 03 enterprise business calendar,
	 * 04 and 07 ship node shipping calendar, 06 and 08 receiving node receiving calendar).
	 */
	public String getCalendarKey(String calendarType);

	/**
	 * Whether the object is still there to be monitored.
	 */
	public boolean ifMonitoringSubAlive();

	/**
	 * When the hold evaluated for went to its status.
	 */
	public YTimestamp getLastHoldTypeDate();

	/**
	 * Whether the object's hold of the hold type is in the hold status. The evaluator calls it
	 * only when the rule names a hold type.
	 */
	public boolean isHoldTypeStatusMatched(String sHoldTypeKey, String sHoldStatus);
}
