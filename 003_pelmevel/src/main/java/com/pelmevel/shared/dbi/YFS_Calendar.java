package com.pelmevel.shared.dbi;

/**
 * Abstract contract for the YFS_CALENDAR entity: the columns come from YFS_CalendarBase, the
 * members below are implemented by the implementation class.
 */
public abstract class YFS_Calendar extends com.pelmevel.shared.dbclasses.YFS_CalendarBase {

	public abstract YFS_Calendar_Shift_Eff_Perd getEffectivePeriod(com.pelmevel.yfc.date.YDate arg0);
	public abstract java.util.List getExceptionShiftsForDate(com.pelmevel.yfc.date.YDate arg0);
	public abstract com.pelmevel.yfc.date.YDate getNextWorkingDay(com.pelmevel.yfc.date.YDate arg0);
	public abstract com.pelmevel.yfc.date.YTimestamp getNextWorkingTS(com.pelmevel.yfc.date.YTimestamp arg0, boolean arg1);
	public abstract int getNoOfWorkingDaysElapsed(com.pelmevel.yfc.date.YTimestamp arg0, com.pelmevel.yfc.date.YTimestamp arg1);
	public abstract com.pelmevel.yfc.date.YTimestamp getPrevWorkingTS(com.pelmevel.yfc.date.YTimestamp arg0, boolean arg1);
	public abstract com.pelmevel.yfc.date.YTimestamp getTSAddingBusinessHours(com.pelmevel.yfc.date.YTimestamp arg0, double arg1, boolean arg2);
	public abstract com.pelmevel.yfc.date.YTimestamp getTSSubtractingBusinessHours(com.pelmevel.yfc.date.YTimestamp arg0, double arg1);
	public abstract boolean hasCalendarDayException(com.pelmevel.yfc.date.YDate arg0);
	public abstract boolean isDayWorking(com.pelmevel.yfc.date.YDate arg0);
	public abstract void processExceptionData(java.util.List arg0, java.util.List arg1, java.util.List arg2);
}
