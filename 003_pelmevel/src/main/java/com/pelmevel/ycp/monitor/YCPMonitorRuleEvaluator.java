package com.pelmevel.ycp.monitor;

import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Monitor_Rule;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

/**
 * Evaluates a monitor rule for the object of a data provider, at the current time.
 * <p>
 * The rule applies while the object is alive, in the rule's status (any, when none is given),
 * its hold of the rule's hold type is in the rule's hold status, and the rule's condition
 * matches. The rule is then due MonitorHours after its date (before it, when negative): the
 * date of DateTypeId and DateSubType if given, else the hold date for a hold type rule, else
 * the status date. A rule with a milestone no longer applies once the milestone is reached. The
 * hours are measured on a business calendar, except for age type 00 (hours of the clock): the
 * calendar the user exit gives, else the calendar of the rule's calendar type.
 * <p>
 * A rule that is due raises its alert; one not yet due is next due at its time. The user exit
 * has the last word on both.
 */
public class YCPMonitorRuleEvaluator
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YCPMonitorRuleEvaluator.class);
	private static final String AGE_TYPE_ABSOLUTE = "00";

	private final YFSContext ctx;
	private final YFS_Monitor_Rule oRule;
	private final YCPMonitorDataProvider oDataProvider;
	private final YTimestamp currentTime;
	private final YCPMonitorUserExitI oUserExit;

	/**
	 * Whether the rule's time is measured on a business calendar, so calendar exceptions count.
	 */
	public boolean calendarException = false;

	private boolean bEvaluated = false;
	private YTimestamp alertTs = null;
	private YTimestamp nextAlertTs = YTimestamp.getHighTimestamp();
	private boolean bRaiseAlert = false;

	public YCPMonitorRuleEvaluator(YFSContext ctx, YFS_Monitor_Rule oRule, YCPMonitorDataProvider oDataProvider,
			YTimestamp currentTime, YCPMonitorUserExitI oUserExit)
	{
		this.ctx = ctx;
		this.oRule = oRule;
		this.oDataProvider = oDataProvider;
		this.currentTime = currentTime;
		this.oUserExit = oUserExit;
	}

	public YCPMonitorDataProvider getDataProvider()
	{
		return oDataProvider;
	}

	public YFS_Monitor_Rule getMonitorRule()
	{
		return oRule;
	}

	/**
	 * When the rule was due; null when it does not apply.
	 */
	YTimestamp getAlertTs()
	{
		evaluate();
		return alertTs;
	}

	YTimestamp getNextAlertTs()
	{
		evaluate();
		return nextAlertTs;
	}

	boolean isRaiseAlert()
	{
		evaluate();
		return bRaiseAlert;
	}

	private void evaluate()
	{
		// Evaluated once. The three getters share the results, so the data provider and user exit
		// are called once per evaluator.
		if (bEvaluated) {
			return;
		}
		bEvaluated = true;
		alertTs = computeAlertTs();
		YCPMonitorUEParams oParams = new YCPMonitorUEParams();
		// A rule due at exactly the current time counts as due.
		if (alertTs != null && !currentTime.before(alertTs)) {
			oParams.setRaiseAlert(true);
			oParams.setNextAlertTs(YTimestamp.getHighTimestamp());
		} else {
			oParams.setRaiseAlert(false);
			// A rule not yet due is next due at its time. One that does not apply gets the high
			// timestamp.
			oParams.setNextAlertTs(alertTs == null ? YTimestamp.getHighTimestamp() : alertTs);
		}
		// The user exit is not called for a rule that does not apply. A null return keeps the
		// computed parameters.
		if (alertTs != null && oUserExit != null) {
			YCPMonitorUEParams oReturned = oUserExit.invokeUserExit(ctx, this, oParams);
			if (oReturned != null) {
				oParams = oReturned;
			}
		}
		bRaiseAlert = oParams.getRaiseAlert();
		// A null next time from the user exit means never.
		nextAlertTs = oParams.getNextAlertTs() == null ? YTimestamp.getHighTimestamp() : oParams.getNextAlertTs();
		if (cat.isDebugEnabled()) {
			cat.debug("Monitor rule " + oRule.getMonitor_Rule_Key() + ": due " + alertTs + ", raise " + bRaiseAlert
					+ ", next " + nextAlertTs);
		}
	}

	private YTimestamp computeAlertTs()
	{
		if (!isApplicable()) {
			return null;
		}
		// A reached milestone ends the rule even when a base date is known.
		if (!YFCCommon.isVoid(oRule.getMilestone_Date_Type_Id())
				&& oDataProvider.getMilestone(ctx, oRule.getMilestone_Date_Type_Id()) != null) {
			return null;
		}
		YTimestamp baseTs = getBaseDate();
		if (baseTs == null) {
			return null;
		}
		double dHours = oRule.getMonitor_Hours();
		YFS_Calendar oCalendar = AGE_TYPE_ABSOLUTE.equals(oRule.getAge_Type()) ? null : getCalendar();
		// False for age type 00 or when no calendar is found.
		calendarException = oCalendar != null;
		if (oCalendar == null) {
			// Clock hours: 1.5 adds Math.round(1.5 * 3600000) = 5400000 ms. Negative hours
			// subtract.
			return YTimestamp.newTimestamp(baseTs.getTime() + Math.round(dHours * 3600000.0));
		}
		// The calendar subtracts a positive amount, hence -dHours.
		return dHours >= 0 ? oCalendar.getTSAddingBusinessHours(baseTs, dHours, false)
				: oCalendar.getTSSubtractingBusinessHours(baseTs, -dHours);
	}

	private boolean isApplicable()
	{
		if (!YFCCommon.isVoid(oRule.getStatus()) && !oDataProvider.isStatusMatched(ctx, oRule.getStatus())) {
			return false;
		}
		if (!YFCCommon.isVoid(oRule.getHold_Type_Key())
				&& !oDataProvider.isHoldTypeStatusMatched(oRule.getHold_Type_Key(), oRule.getHold_Status())) {
			return false;
		}
		if (!oDataProvider.ifMonitoringSubAlive()) {
			return false;
		}
		return YFCCommon.isVoid(oRule.getCondition_Key())
				|| oDataProvider.conditionMatch(ctx, oRule.getCondition_Key(), oRule);
	}

	private YTimestamp getBaseDate()
	{
		if (!YFCCommon.isVoid(oRule.getDate_Type_Id())) {
			return oDataProvider.getDate(ctx, oRule.getDate_Type_Id(), oRule.getDate_Sub_Type());
		}
		if (!YFCCommon.isVoid(oRule.getHold_Type_Key())) {
			return oDataProvider.getLastHoldTypeDate();
		}
		return oDataProvider.getLastStatusDate(ctx, oRule.getStatus());
	}

	private YFS_Calendar getCalendar()
	{
		String sCalendarKey = null;
		if (oUserExit != null) {
			YFCElement eCalendar = oUserExit.getMonitoringCalendar(ctx, this);
			if (eCalendar != null) {
				sCalendarKey = eCalendar.getAttribute("CalendarKey");
			}
		}
		// The rule's calendar type is used only when the user exit gives no CalendarKey.
		if (YFCCommon.isVoid(sCalendarKey) && !YFCCommon.isVoid(oRule.getCalendar_Type())) {
			sCalendarKey = oDataProvider.getCalendarKey(oRule.getCalendar_Type());
		}
		// When no key is found, hours are clock hours, as for age type 00.
		return YFCCommon.isVoid(sCalendarKey) ? null : YCPFactory.getCache(ctx).getCalendar(ctx, sCalendarKey);
	}
}
