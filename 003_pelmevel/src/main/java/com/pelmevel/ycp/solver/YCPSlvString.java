package com.pelmevel.ycp.solver;

/**
 * A text of the search state. Its changes during the search are undone on backtracking.
 */
public class YCPSlvString
{
	private final YCPSlvProblem oProblem;
	private String value = null;

	public YCPSlvString(YCPSlvProblem oProblem)
	{
		this.oProblem = oProblem;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String newValue)
	{
		// The old value is captured before the write, and the undo recorded before it, so
		// backtracking restores the text this call replaced.
		final String oldValue = value;
		YCPSlvProblem.recordUndo(oProblem, new Runnable() {
			public void run()
			{
				value = oldValue;
			}
		});
		value = newValue;
	}
}
