package com.pelmevel.shared.dbi;

/**
 * Abstract contract for the YFS_CALENDAR_SHIFT entity: the columns come from YFS_Calendar_ShiftBase, the
 * members below are implemented by the implementation class.
 */
public abstract class YFS_Calendar_Shift extends com.pelmevel.shared.dbclasses.YFS_Calendar_ShiftBase {

	public abstract boolean isCrossOverShift();
	/**
	 * The day of week comes as a plain int, and this contract sets no numbering for it.
	 */
	public abstract boolean isValidForDay(int iDayOfWeek);
}
