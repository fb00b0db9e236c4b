package com.pelmevel.ycp.solver;

/**
 * Raised when the search reaches a state that cannot lead to a solution; the search backtracks.
 */
public class YCPSlvFailedException extends RuntimeException
{
	/**
	 * Unchecked, so it passes through constraint and variable code without being declared. The
	 * managers catch it.
	 */
	public YCPSlvFailedException()
	{
		super();
	}

	public YCPSlvFailedException(String sReason)
	{
		super(sReason);
	}
}
