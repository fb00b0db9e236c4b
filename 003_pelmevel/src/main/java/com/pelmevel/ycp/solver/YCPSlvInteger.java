package com.pelmevel.ycp.solver;

/**
 * A whole number of the search state. Its changes during the search are undone on backtracking.
 */
public class YCPSlvInteger
{
	private final YCPSlvProblem oProblem;
	private int value = 0;

	public YCPSlvInteger(YCPSlvProblem oProblem)
	{
		this.oProblem = oProblem;
	}

	public int getValue()
	{
		return value;
	}

	public void setValue(int newValue)
	{
		// The value before this call is captured, so undoing restores it when the trail is
		// rewound.
		final int oldValue = value;
		YCPSlvProblem.recordUndo(oProblem, new Runnable() {
			public void run()
			{
				value = oldValue;
			}
		});
		value = newValue;
	}
}
