/*
 * Working-time arithmetic over a calendar: day checks (working day, day exception, effective shift
 * period) and moves of a timestamp forward or back by working time or business hours. Every member
 * is abstract, so all results come from the implementation class. List parameters and results are
 * raw java.util.List, so the compiler checks no element types.
 */
package com.pelmevel.shared.dbi;

/**
 * Abstract contract for the YFS_CALENDAR entity: the columns come from YFS_CalendarBase, the
 * members below are implemented by the implementation class.
 */
public abstract class YFS_Calendar extends com.pelmevel.shared.dbclasses.YFS_CalendarBase {

	public abstract YFS_Calendar_Shift_Eff_Perd getEffectivePeriod(com.pelmevel.yfc.date.YDate oDate);
	public abstract java.util.List getExceptionShiftsForDate(com.pelmevel.yfc.date.YDate oDate);
	public abstract com.pelmevel.yfc.date.YDate getNextWorkingDay(com.pelmevel.yfc.date.YDate oDate);
	/**
	 * bEndOfShift is passed in by the caller; the previous-timestamp and add-hours methods take
	 * the same flag.
	 */
	public abstract com.pelmevel.yfc.date.YTimestamp getNextWorkingTS(com.pelmevel.yfc.date.YTimestamp ts, boolean bEndOfShift);
	public abstract int getNoOfWorkingDaysElapsed(com.pelmevel.yfc.date.YTimestamp tsFrom, com.pelmevel.yfc.date.YTimestamp tsTo);
	public abstract com.pelmevel.yfc.date.YTimestamp getPrevWorkingTS(com.pelmevel.yfc.date.YTimestamp ts, boolean bEndOfShift);
	public abstract com.pelmevel.yfc.date.YTimestamp getTSAddingBusinessHours(com.pelmevel.yfc.date.YTimestamp ts, double dHours, boolean bEndOfShift);
	/**
	 * Unlike getTSAddingBusinessHours, takes no bEndOfShift flag.
	 */
	public abstract com.pelmevel.yfc.date.YTimestamp getTSSubtractingBusinessHours(com.pelmevel.yfc.date.YTimestamp ts, double dHours);
	public abstract boolean hasCalendarDayException(com.pelmevel.yfc.date.YDate oDate);
	public abstract boolean isDayWorking(com.pelmevel.yfc.date.YDate oDate);
	/**
	 * Returns nothing; the three lists are the only inputs, and any result must show up in this
	 * object or in those lists.
	 */
	public abstract void processExceptionData(java.util.List listExceptionDays, java.util.List listExceptionShifts, java.util.List listShiftsOfChildCalendar);
}
