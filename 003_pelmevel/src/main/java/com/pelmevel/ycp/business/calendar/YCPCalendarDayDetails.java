/*
 * getCalendarDayDetails finds the calendar, writes its identifiers and then steps through each day
 * in turn. For every day, addDate writes the type and shifts, using getShifts to choose which
 * shifts apply. getDayValid picks the weekday flag of a shift. The methods share no fields; each
 * call builds a fresh output document.
 */
package com.pelmevel.ycp.business.calendar;

import com.pelmevel.shared.dbclasses.YFS_CalendarDBHome;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Calendar_Shift;
import com.pelmevel.shared.dbi.YFS_Calendar_Shift_Eff_Perd;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * The days of a calendar with their shifts, from FromDate to ToDate.
 * <p>
 * Input: Calendar with CalendarKey, or CalendarId and OrganizationCode, and FromDate, ToDate.
 * Output: the Calendar with Dates/Date (Date, Type WORKING or NON_WORKING, and the
 * EarliestShiftStartTime and LatestShiftEndTime of a working day) and its Shifts/Shift
 * (ShiftName, ShiftStartTime, ShiftEndTime): the shifts of an exception day, else those of
 * the day's effective period valid for the day of the week.
 */
public class YCPCalendarDayDetails
{
	public YFCDocument getCalendarDayDetails(YFSContext oEnv, YFCDocument inDoc)
	{
		YFCElement eInput = inDoc.getDocumentElement();
		YFS_Calendar oCalendar = getCalendar(oEnv, eInput);
		// An unknown calendar raises YFS10516 with the CalendarId and OrganizationCode from the
		// input, even when the lookup was done by CalendarKey.
		if (oCalendar == null) {
			YFCException ex = new YFCException("YFS10516");
			ex.setAttribute("CalendarId", eInput.getAttribute("CalendarId"));
			ex.setAttribute("OrganizationCode", eInput.getAttribute("OrganizationCode"));
			throw ex;
		}
		YFCDocument outDoc = YFCDocument.createDocument("Calendar");
		YFCElement eCalendar = outDoc.getDocumentElement();
		eCalendar.setAttribute("CalendarKey", oCalendar.getCalendar_Key());
		eCalendar.setAttribute("CalendarId", oCalendar.getCalendar_Id());
		eCalendar.setAttribute("OrganizationCode", oCalendar.getOrganization_Code());
		YFCElement eDates = eCalendar.createChild("Dates");
		YDate oFrom = eInput.getYDateAttribute("FromDate");
		YDate oTo = eInput.getYDateAttribute("ToDate");
		// A missing FromDate or ToDate is not an error; the calendar comes back with an empty
		// Dates element.
		if (oFrom == null || oTo == null) {
			return outDoc;
		}
		// The loop stops only once the date is past ToDate, so both ends are included: day 2
		// through day 4 gives three Date elements. A FromDate later than ToDate gives none.
		for (YDate oDate = YDate.newDate(oFrom, 0); !oDate.gt(oTo, true); oDate = YDate.newDate(oDate, 1)) {
			addDate(oCalendar, eDates.createChild("Date"), oDate);
		}
		return outDoc;
	}

	private void addDate(YFS_Calendar oCalendar, YFCElement eDate, YDate oDate)
	{
		eDate.setDateAttribute("Date", oDate);
		// A non-working day gets only Date and Type and no Shifts element.
		if (!oCalendar.isDayWorking(oDate)) {
			eDate.setAttribute("Type", "NON_WORKING");
			return;
		}
		eDate.setAttribute("Type", "WORKING");
		YFCElement eShifts = eDate.createChild("Shifts");
		// These track the earliest start and the latest end over the day's shifts. Shifts of 08:00
		// to 12:00 and 13:00 to 17:00 give the day 08:00 and 17:00.
		YTime tEarliest = null;
		YTime tLatest = null;
		for (Iterator i = getShifts(oCalendar, oDate).iterator(); i.hasNext();) {
			YFCEntity oShift = (YFCEntity) i.next();
			YTime tStart = (YTime) oShift.getAttrForXMLName("ShiftStartTime");
			YTime tEnd = (YTime) oShift.getAttrForXMLName("ShiftEndTime");
			Object oName = oShift.getAttrForXMLName("ShiftName");
			YFCElement eShift = eShifts.createChild("Shift");
			// A shift with no ShiftName is labelled with its ShiftKey instead.
			eShift.setAttribute("ShiftName", String.valueOf(oName != null ? oName : oShift.getAttrForXMLName("ShiftKey")));
			if (tStart != null) {
				eShift.setAttribute("ShiftStartTime", tStart);
				// A shift without a start time is still listed but does not count toward the
				// earliest start.
				tEarliest = tEarliest == null || tStart.lt(tEarliest) ? tStart : tEarliest;
			}
			if (tEnd != null) {
				eShift.setAttribute("ShiftEndTime", tEnd);
				tLatest = tLatest == null || tEnd.gt(tLatest) ? tEnd : tLatest;
			}
		}
		// A working day with no timed shifts gets neither attribute, yet it still has its empty
		// Shifts element.
		if (tEarliest != null) {
			eDate.setAttribute("EarliestShiftStartTime", tEarliest);
		}
		if (tLatest != null) {
			eDate.setAttribute("LatestShiftEndTime", tLatest);
		}
	}

	private List getShifts(YFS_Calendar oCalendar, YDate oDate)
	{
		// An exception day uses only its exception shifts, even when that list is null or empty;
		// the effective period is then never read.
		if (oCalendar.hasCalendarDayException(oDate)) {
			List colShifts = oCalendar.getExceptionShiftsForDate(oDate);
			return colShifts == null ? new ArrayList() : colShifts;
		}
		List colShifts = new ArrayList();
		YFS_Calendar_Shift_Eff_Perd oPeriod = oCalendar.getEffectivePeriod(oDate);
		if (oPeriod != null) {
			for (YFS_Calendar_Shift oShift : oPeriod.getShiftList()) {
				// Only an exact Y selects the shift for that weekday; N, null or any other value
				// leaves it out.
				if ("Y".equals(getDayValid(oShift, oDate.getDayOfWeek()))) {
					colShifts.add(oShift);
				}
			}
		}
		return colShifts;
	}

	private static String getDayValid(YFS_Calendar_Shift oShift, int iDayOfWeek)
	{
		switch (iDayOfWeek) {
		case Calendar.MONDAY:
			return oShift.getMonday_Valid();
		case Calendar.TUESDAY:
			return oShift.getTuesday_Valid();
		case Calendar.WEDNESDAY:
			return oShift.getWednesday_Valid();
		case Calendar.THURSDAY:
			return oShift.getThursday_Valid();
		case Calendar.FRIDAY:
			return oShift.getFriday_Valid();
		case Calendar.SATURDAY:
			return oShift.getSaturday_Valid();
		// Sunday, and any value outside MONDAY to SATURDAY, read the Sunday flag.
		default:
			return oShift.getSunday_Valid();
		}
	}

	private YFS_Calendar getCalendar(YFSContext oEnv, YFCElement eInput)
	{
		// A non-blank CalendarKey is looked up through the context's cache. Otherwise one query
		// matches CalendarId AND OrganizationCode together.
		if (!YFCCommon.isVoid(eInput.getAttribute("CalendarKey"))) {
			return YCPFactory.getCache(oEnv).getCalendar(oEnv, eInput.getAttribute("CalendarKey"));
		}
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("CALENDAR_ID", "=", eInput.getAttribute("CalendarId"));
		qry.appendAND().appendString("ORGANIZATION_CODE", "=", eInput.getAttribute("OrganizationCode"));
		return YFS_CalendarDBHome.getInstance().selectWithWhere(oEnv, qry);
	}
}
