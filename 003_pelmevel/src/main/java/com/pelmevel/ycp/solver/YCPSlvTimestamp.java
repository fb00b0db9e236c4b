package com.pelmevel.ycp.solver;

import com.pelmevel.yfc.date.YTimestamp;

/**
 * A time of the search state. Its changes during the search are undone on backtracking.
 */
public class YCPSlvTimestamp
{
	private final YCPSlvProblem oProblem;
	private YTimestamp value = null;

	public YCPSlvTimestamp(YCPSlvProblem oProblem)
	{
		this.oProblem = oProblem;
	}

	public YTimestamp getValue()
	{
		return value;
	}

	public void setValue(YTimestamp newValue)
	{
		// The old value is captured before the write, and the undo recorded before it, so
		// backtracking restores the time this call replaced.
		final YTimestamp oldValue = value;
		YCPSlvProblem.recordUndo(oProblem, new Runnable() {
			public void run()
			{
				value = oldValue;
			}
		});
		value = newValue;
	}
}
