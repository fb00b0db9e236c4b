package com.pelmevel.ycp.monitor;

import com.pelmevel.yfc.date.YTimestamp;

/**
 * What the evaluation of a rule decided, which the user exit may change: whether the alert is
 * raised now, and when the rule is next due.
 */
public class YCPMonitorUEParams
{
	/**
	 * Null until set. The evaluator reads a null next time as the high timestamp.
	 */
	private YTimestamp nextAlertTs = null;
	private boolean bRaiseAlert = false;

	public YTimestamp getNextAlertTs()
	{
		return nextAlertTs;
	}

	public void setNextAlertTs(YTimestamp nextAlertTs)
	{
		this.nextAlertTs = nextAlertTs;
	}

	public boolean getRaiseAlert()
	{
		return bRaiseAlert;
	}

	public void setRaiseAlert(boolean bRaiseAlert)
	{
		this.bRaiseAlert = bRaiseAlert;
	}
}
