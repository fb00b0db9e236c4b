package com.pelmevel.ycp.solver;

/**
 * A number of the search state. Its changes during the search are undone on backtracking.
 */
public class YCPSlvDouble
{
	private final YCPSlvProblem oProblem;
	private double value = 0;

	public YCPSlvDouble(YCPSlvProblem oProblem)
	{
		this.oProblem = oProblem;
	}

	public double getValue()
	{
		return value;
	}

	public void setValue(double newValue)
	{
		// The value before this call is captured, so undoing restores it when the trail is
		// rewound.
		final double oldValue = value;
		YCPSlvProblem.recordUndo(oProblem, new Runnable() {
			public void run()
			{
				value = oldValue;
			}
		});
		value = newValue;
	}
}
