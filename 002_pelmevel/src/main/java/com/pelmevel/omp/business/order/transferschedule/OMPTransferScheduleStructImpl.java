/*
 * Loads and indexes the transfer schedule from one node to another. The constructor reads schedule
 * records around the database date and groups them into periods keyed by effective from date, so
 * getPeriodForDate can find the period that starts latest on or before a ship date. It then reads
 * per-date overrides within a year either side of that date into day objects keyed by ship date,
 * where an override with zero transit takes the transit of the period covering its date. Along the
 * way it tracks a transit UOM and the longest default transit in whole days, which
 * getMaxTrialDates adds to a fixed trial limit.
 */
package com.pelmevel.omp.business.order.transferschedule;

import com.pelmevel.shared.dbclasses.YFS_Node_Transfer_ScheduleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Node_Transfer_Schedule_OverrideDBHome;
import com.pelmevel.shared.dbi.YFS_Node_Transfer_Schedule;
import com.pelmevel.shared.dbi.YFS_Node_Transfer_Schedule_Override;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCLocale;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class OMPTransferScheduleStructImpl {
	/**
	 * Base trial-date count; getMaxTrialDates adds the longest default transit in days, so 48
	 * hours gives 2 and a result of 23.
	 */
	private static final int MAX_TRIAL_DATES = 21;

	final private String sFromNode;
	final private String sToNode;

	/**
	 * Sorted by from date so floorEntry can pick the period in effect for a date.
	 */
	final private TreeMap<YDate, OMPTransferSchedulePeriod> mapEffectivePeriod;
	final private Map<YDate, OMPTransferScheduleDay> mapDateOverrides;

	/**
	 * Replaced while it is null or "DAY", so the first other unit sticks: records with DAY, HOUR,
	 * DAY leave HOUR.
	 */
	private String sMostGranularUOM = null;

	private int iMaxTransferScheduleTime = 0;

	public String getFromNode() {
		return sFromNode;
	}

	public String getToNode() {
		return sToNode;
	}

	public OMPTransferScheduleStructImpl(final YFSContext ctx, final String fromNode, final String toNode) {
		sFromNode = fromNode;
		sToNode = toNode;

		// Schedule cutoff times are converted from this from-node time zone when periods are
		// built.
		final String sFromNodeTimeZone = YFCLocale.getYFCLocale(YCPFactory.getCache(ctx).getShipNode(ctx, sFromNode)
				.getLocalecode()).getTimezone();

		mapEffectivePeriod = new TreeMap<YDate, OMPTransferSchedulePeriod>();

		for (final YFS_Node_Transfer_Schedule oTransferSchedule : getTransferScheduleList(ctx, ctx.getDBDate()
				.getYDate())) {
			// Records sharing a from date share one period; the period's to date and default
			// transit come from the first such record only.
			OMPTransferSchedulePeriod oPeriod = mapEffectivePeriod.get(null == oTransferSchedule
					.getEffective_From_Date() ? YDate.getLowDate() : oTransferSchedule.getEffective_From_Date());

			if (null == oPeriod) {
				oPeriod = new OMPTransferSchedulePeriod(ctx, oTransferSchedule, sFromNodeTimeZone);
				mapEffectivePeriod.put(oPeriod.getFromDate(), oPeriod);
			} else {
				oPeriod.appendTransferSchedule(oTransferSchedule, sFromNodeTimeZone);
			}

			if (YFCCommon.equals(sMostGranularUOM, "DAY") || null == sMostGranularUOM) {
				/** Note: keeps the first transit UOM found that is finer than DAY */
				sMostGranularUOM = oTransferSchedule.getTransit_UOM();
			}

			// Hours are divided by 24 and the cast truncates, so 60 hours gives 2.5 and then 2;
			// the running maximum never shrinks.
			iMaxTransferScheduleTime = (int) YFCDoubleUtils.max(iMaxTransferScheduleTime,
					(oTransferSchedule.getDefaultTransitTimeInHours() / 24.0));
		}

		// Overrides are read after the periods because a zero override transit is looked up
		// through getPeriodForDate.
		mapDateOverrides = new HashMap<YDate, OMPTransferScheduleDay>();

		for (final YFS_Node_Transfer_Schedule_Override oOverride : getShipDateOverrides(ctx, sFromNode, sToNode)) {

			OMPTransferScheduleDay oDay = mapDateOverrides.get(oOverride.getShipDate());

			double dOverrideTransitTime = oOverride.getTransitTimeInHours();
			// A zero transit takes the transit of the first cutoff at or after the ship date's
			// timestamp; on a non-shipping weekday that is the period's default, and with no
			// period starting by that date it stays 0.
			if (YFCDoubleUtils.equals(dOverrideTransitTime, 0)) {
				final OMPTransferSchedulePeriod oPeriod = getPeriodForDate(oOverride.getShipDate().getYTimestamp());

				if (null != oPeriod) {
					dOverrideTransitTime = oPeriod.getNextCutOff(oOverride.getShipDate().getYTimestamp(), true)
							.getTransitTimeHours();
				}
			}

			final OMPTransferScheduleCutOff oCutOff = new OMPTransferScheduleCutOff(oOverride.getCutOffTime(),
					dOverrideTransitTime);

			if (null == oDay) {
				// A date's can-ship flag comes from its first override; later overrides for that
				// date only add cutoffs.
				oDay = new OMPTransferScheduleDay(YFCCommon.equals("Y", oOverride.getCanShip()), oCutOff);
				mapDateOverrides.put(oOverride.getShipDate(), oDay);
			} else {
				/** Note: the same cutoff time with a different transit time is not supported */
				oDay.appendCutOff(oCutOff);
			}

			if (YFCCommon.equals(sMostGranularUOM, "DAY") || null == sMostGranularUOM) {
				/** Note: keeps the first transit UOM found that is finer than DAY */
				sMostGranularUOM = oOverride.getTransit_UOM();
			}
		}
	}

	private List<YFS_Node_Transfer_Schedule_Override> getShipDateOverrides(final YFSContext ctx,
			final String sFromNode, final String sToNode) {
		// Overrides are limited to 365 days either side of the database date and to 1000 rows.
		final YDate dateMin = YDate.newDate(ctx.getDBDate().getYDate(), -365);
		final YDate dateMax = YDate.newDate(ctx.getDBDate().getYDate(), 365);

		final PLTQueryBuilder qry = new PLTQueryBuilder(YFS_Node_Transfer_Schedule_OverrideDBHome.getInstance(), true);

		qry.appendString("FROM_NODE", "=", sFromNode).appendAND().appendString("TO_NODE", "=", sToNode).appendAND()
				.appendYDate("SHIP_DATE", ">=", dateMin).appendAND().appendYDate("SHIP_DATE", "<=", dateMax);

		return YFS_Node_Transfer_Schedule_OverrideDBHome.getInstance().listWithWhere(ctx, qry, 1000);
	}

	/**
	 * Rows for this node pair match if they are in effect on the date or both bounds fall within a
	 * year of it, with a void bound accepted in either test; at most 1000 rows are read.
	 */
	private List<YFS_Node_Transfer_Schedule> getTransferScheduleList(final YFSContext oEnv, final YDate date) {
		final YDate dateStart = YDate.newDate(date, -365);
		final YDate dateEnd = YDate.newDate(date, 365);

		final PLTQueryBuilder qryExact = new PLTQueryBuilder(YFS_Node_Transfer_ScheduleDBHome.getInstance(), false);
		qryExact.appendOpenParenthesis().appendOpenParenthesis().appendVoid("EFFECTIVE_FROM_DATE").appendOR()
				.appendYDate("EFFECTIVE_FROM_DATE", "<=", date).appendCloseParenthesis().appendAND()
				.appendOpenParenthesis().appendVoid("EFFECTIVE_TO_DATE").appendOR()
				.appendYDate("EFFECTIVE_TO_DATE", ">=", date).appendCloseParenthesis().appendCloseParenthesis();

		final PLTQueryBuilder qryWithinOneYear = new PLTQueryBuilder(YFS_Node_Transfer_ScheduleDBHome.getInstance(),
				false);
		qryWithinOneYear.appendOpenParenthesis().appendOpenParenthesis().appendVoid("EFFECTIVE_FROM_DATE")
				.appendOR().appendYDate("EFFECTIVE_FROM_DATE", ">=", dateStart).appendCloseParenthesis()
				.appendAND().appendOpenParenthesis().appendVoid("EFFECTIVE_TO_DATE").appendOR()
				.appendYDate("EFFECTIVE_TO_DATE", "<=", dateEnd).appendCloseParenthesis().appendCloseParenthesis();

		final PLTQueryBuilder qryWhere = new PLTQueryBuilder(YFS_Node_Transfer_ScheduleDBHome.getInstance(), true);
		qryWhere.appendString("FROM_NODE", "=", getFromNode()).appendAND().appendString("TO_NODE", "=", getToNode())
		.appendAND().appendOpenParenthesis().appendQueryBuilder(qryExact).appendOR()
		.appendQueryBuilder(qryWithinOneYear).appendCloseParenthesis();

		return YFS_Node_Transfer_ScheduleDBHome.getInstance().listWithWhere(oEnv, qryWhere, 1000);
	}

	public OMPTransferSchedulePeriod getPeriodForDate(final YTimestamp tsShipDate) {
		// The period's to date is not checked, so a date past its end still maps to it; a date
		// before every period's start gives null.
		final Map.Entry<YDate, OMPTransferSchedulePeriod> entry = mapEffectivePeriod.floorEntry(tsShipDate.getYDate());

		return null == entry ? null : entry.getValue();
	}

	/**
	 * Exact-date match only; null when the date has no override.
	 */
	public OMPTransferScheduleDay getOverride(final YTimestamp tsTrial) {
		return mapDateOverrides.get(tsTrial.getYDate());
	}

	public String getMostGranualUOM() {
		return sMostGranularUOM;
	}

	public int getMaxTrialDates() {
		return iMaxTransferScheduleTime + MAX_TRIAL_DATES;
	}
}
