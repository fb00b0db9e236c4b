package com.pelmevel.yfc.dblayer;

import com.sterlingcommerce.woodstock.util.frame.Manager;

/**
 * Whether work in custom code (user exits) may be retried after a deadlock: property
 * yfs.deadlock.retryCustomCode, off unless set.
 */
public class YFCDeadLockConfig
{
	public static boolean isRetryCustomCodeEnabled()
	{
		// Read on every call, not cached here.
		return Manager.getBooleanProperty("yfs", "yfs.deadlock.retryCustomCode", false);
	}
}
