package com.pelmevel.ycp.customdb;

import com.pelmevel.shared.dbi.YFS_Calendar_Shift;

import java.util.Calendar;

/**
 * A working shift of a calendar: its hours and the week days it is valid on.
 */
public class YFS_Calendar_ShiftImpl extends YFS_Calendar_Shift {

	/**
	 * A shift that does not end after it starts runs past midnight into the next day.
	 */
	public boolean isCrossOverShift() {
		// A shift missing either time never counts as crossing midnight.
		if (getShift_Start_Time() == null || getShift_End_Time() == null) {
			return false;
		}
		// Equal times count as crossing too: 22:00 to 06:00 is a crossover, and so is 08:00 to
		// 08:00.
		return getShift_End_Time().getTime() <= getShift_Start_Time().getTime();
	}

	/**
	 * Whether the shift is valid on the day given as a Calendar DAY_OF_WEEK value.
	 */
	public boolean isValidForDay(int iDayOfWeek) {
		// Any value outside the seven Calendar day constants, such as 0, gives false; a day flag
		// counts only when exactly "Y".
		switch (iDayOfWeek) {
			case Calendar.MONDAY:
				return "Y".equals(getMonday_Valid());
			case Calendar.TUESDAY:
				return "Y".equals(getTuesday_Valid());
			case Calendar.WEDNESDAY:
				return "Y".equals(getWednesday_Valid());
			case Calendar.THURSDAY:
				return "Y".equals(getThursday_Valid());
			case Calendar.FRIDAY:
				return "Y".equals(getFriday_Valid());
			case Calendar.SATURDAY:
				return "Y".equals(getSaturday_Valid());
			case Calendar.SUNDAY:
				return "Y".equals(getSunday_Valid());
			default:
				return false;
		}
	}
}
