package com.pelmevel.ycp.solver;

/**
 * An object of the search state that is replaced, not changed in place; replacing it is undone
 * on backtracking.
 */
public class YCPSlvAuditedConstant
{
	private final YCPSlvProblem oProblem;
	private Object oObject = null;

	public YCPSlvAuditedConstant(YCPSlvProblem oProblem)
	{
		this.oProblem = oProblem;
	}

	public Object getObject()
	{
		return oObject;
	}

	public void setObject(Object oNewObject)
	{
		// The value before this call is captured, so the undo restores exactly that value and not
		// a later one.
		final Object oOld = oObject;
		YCPSlvProblem.recordUndo(oProblem, new Runnable() {
			public void run()
			{
				oObject = oOld;
			}
		});
		oObject = oNewObject;
	}
}
