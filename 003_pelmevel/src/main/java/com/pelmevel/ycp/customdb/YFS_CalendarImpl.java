package com.pelmevel.ycp.customdb;

import com.pelmevel.shared.dbclasses.YFS_Calendar_Excp_ShiftDBHome;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Calendar_Day_Excp;
import com.pelmevel.shared.dbi.YFS_Calendar_Excp_Shift;
import com.pelmevel.shared.dbi.YFS_Calendar_Shift;
import com.pelmevel.shared.dbi.YFS_Calendar_Shift_Eff_Perd;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCAttrType;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A working calendar: effective periods whose shifts say when work is done on each week day, and
 * day exceptions that make a date working (type "1", with their own shifts) or not working ("0").
 */
public class YFS_CalendarImpl extends YFS_Calendar {

	/** How far the working time searches look before they give up: one year. */
	private static final int MAX_DAYS_TO_SEARCH = 366;

	/** Exception shifts by day exception key; read from the table when a key is not here. */
	private Map<String, List<YFS_Calendar_Shift>> mapExceptionShifts = new HashMap<String, List<YFS_Calendar_Shift>>();

	/**
	 * Orders shifts by their start time.
	 */
	public static class ShiftStartTimeSort implements Comparator<YFS_Calendar_Shift> {
		public int compare(YFS_Calendar_Shift oShift1, YFS_Calendar_Shift oShift2) {
			// A shift with no start time sorts as 0, that is, first.
			long l1 = oShift1.getShift_Start_Time() == null ? 0 : oShift1.getShift_Start_Time().getTime();
			long l2 = oShift2.getShift_Start_Time() == null ? 0 : oShift2.getShift_Start_Time().getTime();
			// Compares rather than subtracts, so a large difference cannot overflow into the int.
			return l1 < l2 ? -1 : (l1 == l2 ? 0 : 1);
		}
	}

	/**
	 * The effective period the date falls in; of several, the one that starts last.
	 */
	public YFS_Calendar_Shift_Eff_Perd getEffectivePeriod(YDate oDate) {
		YFS_Calendar_Shift_Eff_Perd oBest = null;
		for (YFS_Calendar_Shift_Eff_Perd oPeriod : getEffectivePeriodList()) {
			YDate oFrom = oPeriod.getEffective_From_Date();
			YDate oTo = oPeriod.getEffective_To_Date();
			// Both bounds are inclusive and compared by day. A null bound is open.
			if ((oFrom == null || compareDays(oFrom, oDate) <= 0) && (oTo == null || compareDays(oDate, oTo) <= 0)) {
				// Among matching periods, the latest from date wins; one with a null from date
				// loses to any dated period. Equal from dates keep the first in the list.
				if (oBest == null || (oFrom != null && (oBest.getEffective_From_Date() == null
						|| compareDays(oBest.getEffective_From_Date(), oFrom) < 0))) {
					oBest = oPeriod;
				}
			}
		}
		return oBest;
	}

	public boolean hasCalendarDayException(YDate oDate) {
		return getDayException(oDate) != null;
	}

	/**
	 * Shifts worked on the date of a day exception; none when the date has no exception or is
	 * made non-working.
	 */
	public List getExceptionShiftsForDate(YDate oDate) {
		YFS_Calendar_Day_Excp oExcp = getDayException(oDate);
		// Only type "1" has shifts; "0", null or any other type gives none.
		if (oExcp == null || !YFCCommon.equals(oExcp.getException_Type(), "1")) {
			return new ArrayList<YFS_Calendar_Shift>();
		}
		// Shifts are cached per exception key, so the table is read at most once per key.
		List<YFS_Calendar_Shift> listShifts = mapExceptionShifts.get(oExcp.getCalendar_Day_Excp_Key());
		if (listShifts == null) {
			listShifts = new ArrayList<YFS_Calendar_Shift>();
			// A new record has no rows in the table yet, so an empty list is cached for it.
			if (!oExcp.isNewRecord()) {
				Object[] arr = { new YFCAttrType("CalendarDayExcpKey", YFCEntityDBHome.fixDBStringForPS(oExcp.getCalendar_Day_Excp_Key()), "String") };
				List listExcpShifts = YFS_Calendar_Excp_ShiftDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(),
						" WHERE YFS_CALENDAR_EXCP_SHIFT.CALENDAR_DAY_EXCP_KEY = ? ", Integer.MAX_VALUE, null, arr);
				for (Object o : listExcpShifts) {
					YFS_Calendar_Shift oShift = ((YFS_Calendar_Excp_Shift) o).getCalendar_Shift();
					if (oShift != null) {
						listShifts.add(oShift);
					}
				}
			}
			mapExceptionShifts.put(oExcp.getCalendar_Day_Excp_Key(), listShifts);
		}
		return listShifts;
	}

	/**
	 * Takes day exceptions and their shifts built in memory. An exception shift without its shift
	 * is matched by shift key to the child calendar's shifts, when those are given.
	 */
	public void processExceptionData(List listExceptionDays, List listExceptionShifts, List listShiftsOfChildCalendar) {
		if (listExceptionDays != null) {
			for (Object o : listExceptionDays) {
				YFS_Calendar_Day_Excp oExcp = (YFS_Calendar_Day_Excp) o;
				// Skips an exception the list already contains, so repeated calls add no
				// duplicates.
				if (!getCalendarDayExceptionList().contains(oExcp)) {
					getCalendarDayExceptionList().add(oExcp);
				}
				// An empty entry keeps getExceptionShiftsForDate from querying the table for
				// exceptions built in memory. An entry already present is kept.
				if (!mapExceptionShifts.containsKey(oExcp.getCalendar_Day_Excp_Key())) {
					mapExceptionShifts.put(oExcp.getCalendar_Day_Excp_Key(), new ArrayList<YFS_Calendar_Shift>());
				}
			}
		}
		if (listExceptionShifts == null) {
			return;
		}
		for (Object o : listExceptionShifts) {
			YFS_Calendar_Excp_Shift oExcpShift = (YFS_Calendar_Excp_Shift) o;
			YFS_Calendar_Shift oShift = oExcpShift.getCalendar_Shift();
			// An exception shift without its own shift is looked up by shift key in the child
			// calendar's shifts.
			if (oShift == null && listShiftsOfChildCalendar != null) {
				for (Object oChild : listShiftsOfChildCalendar) {
					if (YFCCommon.equals(((YFS_Calendar_Shift) oChild).getShift_Key(), oExcpShift.getShift_Key())) {
						oShift = (YFS_Calendar_Shift) oChild;
						break;
					}
				}
			}
			// An exception shift whose shift cannot be found is dropped.
			if (oShift == null) {
				continue;
			}
			List<YFS_Calendar_Shift> listShifts = mapExceptionShifts.get(oExcpShift.getCalendar_Day_Excp_Key());
			if (listShifts == null) {
				listShifts = new ArrayList<YFS_Calendar_Shift>();
				mapExceptionShifts.put(oExcpShift.getCalendar_Day_Excp_Key(), listShifts);
			}
			listShifts.add(oShift);
		}
	}

	/**
	 * A date is working when a day exception makes it so, or, without one, when a shift of its
	 * effective period is valid on its week day.
	 */
	public boolean isDayWorking(YDate oDate) {
		YFS_Calendar_Day_Excp oExcp = getDayException(oDate);
		if (oExcp != null) {
			// An exception overrides the period: any type other than "1" makes the day non-working
			// even if the period has shifts.
			return YFCCommon.equals(oExcp.getException_Type(), "1");
		}
		return !getShiftsForDate(oDate).isEmpty();
	}

	/**
	 * The first working day after the date.
	 */
	public YDate getNextWorkingDay(YDate oDate) {
		// The search starts the day after the date. It returns null when no working day falls
		// within 366 days.
		YDate oDay = YDate.newDate(oDate, 1);
		for (int i = 0; i < MAX_DAYS_TO_SEARCH; i++) {
			if (isDayWorking(oDay)) {
				return oDay;
			}
			oDay = YDate.newDate(oDay, 1);
		}
		return null;
	}

	/**
	 * Working days after the day of the first timestamp up to and including the day of the second.
	 */
	public int getNoOfWorkingDaysElapsed(YTimestamp tsFrom, YTimestamp tsTo) {
		int iDays = 0;
		// The from-day is excluded and the to-day is included. Mon to Wed, all working, gives 2; a
		// to-day on or before the from-day gives 0.
		YDate oDay = YDate.newDate(tsFrom.getYDate(), 1);
		YDate oLast = tsTo.getYDate();
		while (compareDays(oDay, oLast) <= 0) {
			if (isDayWorking(oDay)) {
				iDays++;
			}
			oDay = YDate.newDate(oDay, 1);
		}
		return iDays;
	}

	/**
	 * The earliest working time at or after the timestamp; with bEndOfShift, the end of the shift
	 * that time falls in. The timestamp itself when no shift follows within a year.
	 */
	public YTimestamp getNextWorkingTS(YTimestamp ts, boolean bEndOfShift) {
		// Starts a day early, so a cross-over shift begun the day before and still running at ts
		// is found.
		YDate oDay = YDate.newDate(ts.getYDate(), -1);
		for (int i = 0; i < MAX_DAYS_TO_SEARCH; i++) {
			for (YTimestamp[] arrShift : getShiftTimes(oDay)) {
				// A shift ending exactly at ts is passed over. When ts lies inside a shift, ts
				// itself is returned.
				if (arrShift[1].getTime() > ts.getTime()) {
					if (bEndOfShift) {
						return arrShift[1];
					}
					return arrShift[0].getTime() > ts.getTime() ? arrShift[0] : ts;
				}
			}
			oDay = YDate.newDate(oDay, 1);
		}
		return ts;
	}

	/**
	 * The latest working time at or before the timestamp; with bEndOfShift, the end of the last
	 * shift that ended by then. The timestamp itself when no shift precedes within a year.
	 */
	public YTimestamp getPrevWorkingTS(YTimestamp ts, boolean bEndOfShift) {
		YDate oDay = ts.getYDate();
		for (int i = 0; i < MAX_DAYS_TO_SEARCH; i++) {
			List<YTimestamp[]> listShifts = getShiftTimes(oDay);
			for (int j = listShifts.size() - 1; j >= 0; j--) {
				YTimestamp[] arrShift = listShifts.get(j);
				if (bEndOfShift) {
					if (arrShift[1].getTime() <= ts.getTime()) {
						return arrShift[1];
					}
				} else if (arrShift[0].getTime() <= ts.getTime()) {
					// Inside a shift this gives ts; after the shift's end it gives that end.
					return arrShift[1].getTime() < ts.getTime() ? arrShift[1] : ts;
				}
			}
			oDay = YDate.newDate(oDay, -1);
		}
		return ts;
	}

	/**
	 * The time reached by working the given hours from the timestamp on, counting only shift
	 * time; with bEndOfShift, the end of the shift where it is reached.
	 */
	public YTimestamp getTSAddingBusinessHours(YTimestamp ts, double dHours, boolean bEndOfShift) {
		// Hours are turned into milliseconds, dropping any fraction of a millisecond: 1.5 h is
		// 5,400,000 ms.
		long lRemaining = (long) (dHours * 3600000L);
		long lCurrent = ts.getTime();
		YDate oDay = YDate.newDate(ts.getYDate(), -1);
		for (int i = 0; i < MAX_DAYS_TO_SEARCH; i++) {
			for (YTimestamp[] arrShift : getShiftTimes(oDay)) {
				long lEnd = arrShift[1].getTime();
				if (lEnd <= lCurrent) {
					continue;
				}
				long lStart = Math.max(arrShift[0].getTime(), lCurrent);
				// For shifts 09:00–12:00 and 13:00–17:00 with ts 11:00 and 3 h, the first shift
				// gives 1 h, and the remaining 2 h end at 15:00.
				if (lEnd - lStart >= lRemaining) {
					return bEndOfShift ? arrShift[1] : YTimestamp.newTimestamp(lStart + lRemaining);
				}
				lRemaining -= lEnd - lStart;
				lCurrent = lEnd;
			}
			oDay = YDate.newDate(oDay, 1);
		}
		// Past the one-year search, the remaining time is added as plain clock time.
		return YTimestamp.newTimestamp(lCurrent + lRemaining);
	}

	/**
	 * The time from which working the given hours, counting only shift time, ends at the timestamp.
	 */
	public YTimestamp getTSSubtractingBusinessHours(YTimestamp ts, double dHours) {
		long lRemaining = (long) (dHours * 3600000L);
		long lCurrent = ts.getTime();
		YDate oDay = ts.getYDate();
		for (int i = 0; i < MAX_DAYS_TO_SEARCH; i++) {
			List<YTimestamp[]> listShifts = getShiftTimes(oDay);
			for (int j = listShifts.size() - 1; j >= 0; j--) {
				YTimestamp[] arrShift = listShifts.get(j);
				long lStart = arrShift[0].getTime();
				// Shifts that start at or after the current point are passed over.
				if (lStart >= lCurrent) {
					continue;
				}
				long lEnd = Math.min(arrShift[1].getTime(), lCurrent);
				if (lEnd - lStart >= lRemaining) {
					return YTimestamp.newTimestamp(lEnd - lRemaining);
				}
				lRemaining -= lEnd - lStart;
				lCurrent = lStart;
			}
			oDay = YDate.newDate(oDay, -1);
		}
		return YTimestamp.newTimestamp(lCurrent - lRemaining);
	}

	private YFS_Calendar_Day_Excp getDayException(YDate oDate) {
		for (YFS_Calendar_Day_Excp oExcp : getCalendarDayExceptionList()) {
			// The first exception on the same day wins; times of day are ignored.
			if (oExcp.getDate() != null && compareDays(oExcp.getDate(), oDate) == 0) {
				return oExcp;
			}
		}
		return null;
	}

	/**
	 * Shifts worked on the date: a day exception's own, else those of the effective period that
	 * are valid on the week day; ordered by start time.
	 */
	private List<YFS_Calendar_Shift> getShiftsForDate(YDate oDate) {
		List<YFS_Calendar_Shift> listShifts = new ArrayList<YFS_Calendar_Shift>();
		if (hasCalendarDayException(oDate)) {
			listShifts.addAll(getExceptionShiftsForDate(oDate));
		} else {
			YFS_Calendar_Shift_Eff_Perd oPeriod = getEffectivePeriod(oDate);
			if (oPeriod != null) {
				for (YFS_Calendar_Shift oShift : oPeriod.getShiftList()) {
					if (oShift.isValidForDay(oDate.getDayOfWeek())) {
						listShifts.add(oShift);
					}
				}
			}
		}
		// Sorted so the forward searches walk the shifts in time order and the backward searches
		// walk them in reverse.
		Collections.sort(listShifts, new ShiftStartTimeSort());
		return listShifts;
	}

	/**
	 * Start and end of each shift worked on the date; a cross-over shift ends the next day.
	 */
	private List<YTimestamp[]> getShiftTimes(YDate oDate) {
		List<YTimestamp[]> listTimes = new ArrayList<YTimestamp[]>();
		for (YFS_Calendar_Shift oShift : getShiftsForDate(oDate)) {
			// A shift missing its start or end time is left out of every time search.
			if (oShift.getShift_Start_Time() == null || oShift.getShift_End_Time() == null) {
				continue;
			}
			YTimestamp tsStart = YTimestamp.newTimestamp(oDate, oShift.getShift_Start_Time());
			// A cross-over shift such as 22:00–06:00 ends on the next day.
			YTimestamp tsEnd = YTimestamp.newTimestamp(oShift.isCrossOverShift() ? YDate.newDate(oDate, 1) : oDate,
					oShift.getShift_End_Time());
			listTimes.add(new YTimestamp[] { tsStart, tsEnd });
		}
		return listTimes;
	}

	/**
	 * Compares the calendar days of two dates, ignoring the time of day.
	 */
	private static int compareDays(YFCDate oDate1, YFCDate oDate2) {
		// The fixed-width "yyyyMMdd" strings sort the same way as the dates they stand for.
		return oDate1.getString("yyyyMMdd").compareTo(oDate2.getString("yyyyMMdd"));
	}
}
