package com.pelmevel.ycp.wf.server;

/**
 * A record that carries a status of a pipeline, which status modification rules are checked
 * against. The allow value records the outcome of the last check: 01 allowed, 02 not allowed,
 * 03 allowed only through override.
 */
public interface YCPStatusBase
{
	public String getStatus();

	public String getAllowValue();

	/**
	 * Set for every record checked, including those that pass.
	 */
	public void setAllowValue(String sValue);
}
