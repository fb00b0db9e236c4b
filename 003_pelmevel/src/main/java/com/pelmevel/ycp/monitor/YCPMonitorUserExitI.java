package com.pelmevel.ycp.monitor;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * The user exits of a monitor.
 */
public interface YCPMonitorUserExitI
{
	/**
	 * Lets the user exit decide whether the alert of the evaluated rule is raised and when the
	 * rule is next due; returns the parameters, changed or not.
	 */
	public YCPMonitorUEParams invokeUserExit(YFSContext ctx, YCPMonitorRuleEvaluator oEval, YCPMonitorUEParams oUEParams);

	/**
	 * The calendar to measure the rule's time on (an element with CalendarKey, or CalendarId and
	 * OrganizationCode); null to use the calendar type of the rule.
	 */
	public YFCElement getMonitoringCalendar(YFSContext ctx, YCPMonitorRuleEvaluator oEval);
}
