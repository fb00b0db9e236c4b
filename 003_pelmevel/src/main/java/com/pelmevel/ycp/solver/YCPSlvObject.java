package com.pelmevel.ycp.solver;

/**
 * An object of the search state. Its changes during the search are undone on backtracking.
 */
public class YCPSlvObject
{
	private final YCPSlvProblem oProblem;
	private Object value = null;

	public YCPSlvObject(YCPSlvProblem oProblem)
	{
		this.oProblem = oProblem;
	}

	public Object getValue()
	{
		return value;
	}

	public void setValue(Object newValue)
	{
		// The old value is captured before the write, so the undo puts back what the object held
		// when this call was made.
		final Object oldValue = value;
		// The undo is recorded before the field changes. With no problem, or a problem with no
		// manager, nothing is recorded and the change stays after backtracking.
		YCPSlvProblem.recordUndo(oProblem, new Runnable() {
			public void run()
			{
				value = oldValue;
			}
		});
		value = newValue;
	}
}
