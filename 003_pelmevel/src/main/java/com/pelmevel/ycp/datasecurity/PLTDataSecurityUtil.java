/*
 * One process-wide on/off switch for the data security hook, held by a single shared instance.
 */
package com.pelmevel.ycp.datasecurity;

/**
 * Whether the data security hook is switched on.
 */
public class PLTDataSecurityUtil
{
	private static final PLTDataSecurityUtil instance = new PLTDataSecurityUtil();

	/**
	 * Volatile, so other threads see a change at once; starts off.
	 */
	private volatile boolean bEnabled = false;

	public static PLTDataSecurityUtil getInstance()
	{
		return instance;
	}

	public void setDataSecurityExtensionEnabled(boolean bEnabled)
	{
		this.bEnabled = bEnabled;
	}

	public boolean isDataSecurityExtensionEnabled()
	{
		return bEnabled;
	}
}
