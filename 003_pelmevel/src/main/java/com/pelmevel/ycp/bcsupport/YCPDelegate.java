package com.pelmevel.ycp.bcsupport;

/**
 * Wraps an implementation written for an earlier version, which it delegates to.
 */
public interface YCPDelegate
{
	/**
	 * Receives the earlier-version implementation that calls are passed on to.
	 */
	public void setDelegate(Object delegate);
}
