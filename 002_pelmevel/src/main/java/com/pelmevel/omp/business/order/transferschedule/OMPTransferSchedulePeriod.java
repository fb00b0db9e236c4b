/*
 * Builds a weekly shipping calendar for one effective-date range of a node-to-node transfer
 * schedule. The constructor fixes the range, turning a null from or to date into the low or high
 * date, and the default transit hours, then appendTransferSchedule reads each weekday's Ship flag,
 * transit time and cutoff time and files a cutoff under that weekday's day object. More records
 * with the same from date are merged in through further appendTransferSchedule calls. Lookups pick
 * the day object by the trial timestamp's day of week and hand the cutoff search to it.
 */
package com.pelmevel.omp.business.order.transferschedule;

import com.pelmevel.shared.dbi.YFS_Node_Transfer_Schedule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCTimeZone;

import java.util.HashMap;
import java.util.Map;

public class OMPTransferSchedulePeriod {
	private YDate dateFrom = null;
	private YDate dateTo = null;

	private double dDefaultTransitHours = 0.0;

	private Map<Integer, OMPTransferScheduleDay> mapDayOfWeek = null;

	public OMPTransferSchedulePeriod(final YFSContext ctx, final YFS_Node_Transfer_Schedule oTransferSchedule, final String sFromNodeTimeZone) {
		dateFrom = null == oTransferSchedule.getEffective_From_Date() ? YDate.getLowDate() : oTransferSchedule.getEffective_From_Date();
		dateTo = null == oTransferSchedule.getEffective_To_Date() ? YDate.getHighDate() : oTransferSchedule.getEffective_To_Date();

		mapDayOfWeek = new HashMap<Integer, OMPTransferScheduleDay>(10);

		dDefaultTransitHours = oTransferSchedule.getDefaultTransitTimeInHours();

		appendTransferSchedule(oTransferSchedule, sFromNodeTimeZone);
	}

	protected void appendTransferSchedule(final YFS_Node_Transfer_Schedule oTransferSchedule, final String sFromNodeTimeZone) {

		// The loop index is also the key in mapDayOfWeek, which the lookups below query with
		// tsTrial.getDayOfWeek(); 1 is read as Sunday and 7 as Saturday.
		for (int i = 1; i <= 7; i++) {
			String sXMLPrefix = null;

			switch (i) {
			case 1:
				sXMLPrefix = "Sunday";
				break;
			case 2:
				sXMLPrefix = "Monday";
				break;
			case 3:
				sXMLPrefix = "Tuesday";
				break;
			case 4:
				sXMLPrefix = "Wednesday";
				break;
			case 5:
				sXMLPrefix = "Thursday";
				break;
			case 6:
				sXMLPrefix = "Friday";
				break;
			case 7:
				sXMLPrefix = "Saturday";
				break;
			}

			final String sCanShip = (String) oTransferSchedule.getAttrForXMLName(sXMLPrefix + "Ship");

			// A weekday whose Ship value is anything but "Y" gets no entry, so canShip is false
			// for it and getNextCutOff falls back to the default transit.
			if (YFCCommon.equals("Y", sCanShip)) {
				OMPTransferScheduleDay oDayOfWeek = mapDayOfWeek.get(i);

				// The weekday value is scaled by the record's multiplier, for example 1.5 with a
				// multiplier of 24 gives 36 hours; a zero result is replaced by the default
				// transit hours.
				double dTransitTime = (Double) oTransferSchedule.getAttrForXMLName(sXMLPrefix + "TransitTime");
				dTransitTime *= oTransferSchedule.getDaysToHoursMultiplier();

				if (YFCDoubleUtils.equals(0.0, dTransitTime)) {
					dTransitTime = oTransferSchedule.getDefaultTransitTimeInHours();
				}

				YTime oCutOffTime = (YTime) oTransferSchedule.getAttrForXMLName(sXMLPrefix + "CutOffTime");

				/** Cutoff time is specified in the locale of the from node */
				if (null != oCutOffTime) {
					// The cutoff time is joined to today's date only so the time-zone conversion
					// has a full timestamp; just the converted time of day is kept, under the same
					// weekday.
					YTimestamp tsTimeInNodeLocale = YTimestamp.newTimestamp(YDate.newDate(), oCutOffTime);

					tsTimeInNodeLocale = YFCTimeZone.getInstallTimestamp(tsTimeInNodeLocale, sFromNodeTimeZone);

					oCutOffTime = tsTimeInNodeLocale.getYTime();
				}

				final OMPTransferScheduleCutOff oCutOff = new OMPTransferScheduleCutOff(oCutOffTime, dTransitTime);

				// A later record with a cutoff at the same time but a different transit time makes
				// appendCutOff throw UnsupportedOperationException.
				if (null == oDayOfWeek) {
					oDayOfWeek = new OMPTransferScheduleDay(true, oCutOff);
				} else {
					oDayOfWeek.appendCutOff(oCutOff);
				}

				mapDayOfWeek.put(i, oDayOfWeek);
			}
		}
	}

	public YDate getFromDate() {
		return dateFrom;
	}

	public YDate getToDate() {
		return dateTo;
	}

	/**
	 * True only for weekdays that had at least one Ship value of "Y".
	 */
	public boolean canShip(final YTimestamp tsTrial) {
		return mapDayOfWeek.containsKey(tsTrial.getDayOfWeek());
	}

	public OMPTransferScheduleCutOff getNextCutOff(final YTimestamp tsTrial, final boolean bInclusive) {
		final OMPTransferScheduleDay oDayOfWeek = mapDayOfWeek.get(tsTrial.getDayOfWeek());

		// A non-shipping weekday yields a cutoff with no time and the period's default transit
		// hours, not null.
		if (null == oDayOfWeek) {
			return new OMPTransferScheduleCutOff(null, this.dDefaultTransitHours);
		} else {
			return oDayOfWeek.getNextCutOff(tsTrial.getYTime(), bInclusive);
		}
	}

	/**
	 * There is no fallback here, so callers must ensure canShip(tsTrial) is true; a weekday with
	 * no entry has no day object to delegate to.
	 */
	public OMPTransferScheduleCutOff getPreviousCutOff(final YTimestamp tsTrial, final boolean bInclusive) {
		final OMPTransferScheduleDay oDayOfWeek = mapDayOfWeek.get(tsTrial.getDayOfWeek());
		return oDayOfWeek.getPreviousCutOff(tsTrial.getYTime(), bInclusive);
	}
}
